package cat.gencat.over.peticio.core.conf;

/**
 * Constants básiques d'informació SSL.
 *
 */
public class SSLConfiguration
{

    /**
     * Constant identificativa del tipo de almacén JKS.
     */
    public static final String TIPUS_KEYSTORE_JKS = "JKS";

    /**
     * Constant identificativa del tipo de almacén PKCS12.
     */
    public static final String TIPUS_KEYSTORE_PKCS12 = "PKCS12";

    /**
     * These hold the javax.net.ssl trust store properties as they were just before initSSL
     * replaced them. A null means the property was absent, and resetSSL then removes it instead of
     * setting it.
     */
    private static String trustStoreSSLKeystoreOld;

    private static String trustStoreSSLKeystoreTypeOld;

    private static String trustStoreSSLKeystorePasswordOld;

    /**
     * These are the values to install. initSSL changes nothing until all three are non-null.
     */
    private static String trustStoreSSLKeystore;

    private static String trustStoreSSLKeystoreType;

    private static String trustStoreSSLKeystorePassword;

    /**
     * This is true from a successful initSSL until the next resetSSL. It stops a second initSSL
     * from overwriting the saved old values with this class's own ones.
     */
    private static Boolean initiated;

    static
    {
        initiated = Boolean.FALSE;
    }

    /**
     * Devuelve el trustStore SSL.
     *
     * @return java.lang.String trustStore SSL.
     */
    public static String getTrustStoreSSLKeystore()
    {
        return SSLConfiguration.trustStoreSSLKeystore;
    }

    /**
     * Establece el trustStore SSL
     *
     * @param value
     *            Valor trustStore SSL
     */
    public static void setTrustStoreSSLKeystore(String value)
    {
        // This only takes effect at the next initSSL that runs while not initiated. Changing it
        // afterwards does not touch the system properties.
        trustStoreSSLKeystore = value;
    }

    /**
     * Devuelve el trustStoreType SSL.
     *
     * @return java.lang.String trustStoreType SSL.
     */
    public static String getTrustStoreSSLKeystoreType()
    {
        return SSLConfiguration.trustStoreSSLKeystoreType;
    }

    /**
     * Establece el trustStoreType SSL
     *
     * @param value
     *            Valor trustStoreType SSL
     */
    public static void setTrustStoreSSLKeystoreType(String value)
    {
        trustStoreSSLKeystoreType = value;
    }

    /**
     * Devuelve el trustStorePassword SSL.
     *
     * @return java.lang.String trustStorePassword SSL.
     */
    public static String getTrustStoreSSLKeystorePassword()
    {
        return SSLConfiguration.trustStoreSSLKeystorePassword;
    }

    /**
     * Establece el trustStorePassword SSL
     *
     * @param value
     *            Valor trustStorePassword SSL
     */
    public static void setTrustStoreSSLKeystorePassword(String value)
    {
        trustStoreSSLKeystorePassword = value;
    }

    /**
     * Inicializa la configuración SSL con los valores establecidos por set
     * statics.
     */
    public static void initSSL()
    {
        // Seguiriedad: Inicializar solo si previamente no se ha inicializado
        // correctamente.
        synchronized (initiated)
        {

            // If any value is missing, nothing changes and initiated stays false, so a later
            // resetSSL does nothing either.
            if ((!initiated) && (getTrustStoreSSLKeystore() != null) && (getTrustStoreSSLKeystoreType() != null) && (getTrustStoreSSLKeystorePassword() != null))
            {
                // Guardar valores antiguos
                trustStoreSSLKeystoreOld = System.getProperty("javax.net.ssl.trustStore");
                trustStoreSSLKeystoreTypeOld = System.getProperty("javax.net.ssl.trustStoreType");
                trustStoreSSLKeystorePasswordOld = System.getProperty("javax.net.ssl.trustStorePassword");
                // Introducir nuevos valores
                System.setProperty("javax.net.ssl.trustStore", getTrustStoreSSLKeystore());
                System.setProperty("javax.net.ssl.trustStoreType", getTrustStoreSSLKeystoreType());
                System.setProperty("javax.net.ssl.trustStorePassword", getTrustStoreSSLKeystorePassword());
                // Hemos inicializado correctamente la configuración SSL.
                initiated = Boolean.TRUE;
            }
        }
    }

    /**
     * Resetea la configuraci√≥n SSL con los valores previos a la ejecución del
     * initSSL().
     */
    public static void resetSSL()
    {
        // Solo resetear la estructura si realmente previamente hemos
        // inicilizado SSL con valores propios.
        synchronized (initiated)
        {
            if (initiated)
            {
                // Restaurar valores antiguos

                if (trustStoreSSLKeystoreOld == null)
                {
                    // System.setProperty rejects a null value, so a property that was originally
                    // absent is restored by removing its key.
                    System.getProperties().remove("javax.net.ssl.trustStore");
                }
                else
                {
                    System.setProperty("javax.net.ssl.trustStore", trustStoreSSLKeystoreOld);
                }
                if (trustStoreSSLKeystoreTypeOld == null)
                {
                    System.getProperties().remove("javax.net.ssl.trustStoreType");
                }
                else
                {
                    System.setProperty("javax.net.ssl.trustStoreType", trustStoreSSLKeystoreTypeOld);
                }
                if (trustStoreSSLKeystorePasswordOld == null)
                {
                    System.getProperties().remove("javax.net.ssl.trustStorePassword");
                }
                else
                {
                    System.setProperty("javax.net.ssl.trustStorePassword", trustStoreSSLKeystorePasswordOld);
                }

                // Clearing this lets a later initSSL capture the current properties and set its
                // values again.
                initiated = Boolean.FALSE;
            }
        }
    }

}
