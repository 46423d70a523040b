package cat.gencat.over.peticio.core.conf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SSLConfigurationTest {

	private static final String STORE = "javax.net.ssl.trustStore";
	private static final String TYPE = "javax.net.ssl.trustStoreType";
	private static final String PASSWORD = "javax.net.ssl.trustStorePassword";

	@Test
	void instalaElMagatzemIRestauraElsValorsAnteriors() {
		System.setProperty(STORE, "antic.jks");
		System.clearProperty(TYPE);
		System.clearProperty(PASSWORD);
		try {
			SSLConfiguration.setTrustStoreSSLKeystore("nou.p12");
			SSLConfiguration.setTrustStoreSSLKeystoreType(SSLConfiguration.TIPUS_KEYSTORE_PKCS12);
			SSLConfiguration.setTrustStoreSSLKeystorePassword(null);
			SSLConfiguration.initSSL();
			assertEquals("antic.jks", System.getProperty(STORE));
			assertNull(System.getProperty(TYPE));

			SSLConfiguration.setTrustStoreSSLKeystorePassword("secret");
			SSLConfiguration.initSSL();
			assertEquals("nou.p12", System.getProperty(STORE));
			assertEquals("PKCS12", System.getProperty(TYPE));
			assertEquals("secret", System.getProperty(PASSWORD));

			SSLConfiguration.setTrustStoreSSLKeystore("altre.jks");
			SSLConfiguration.initSSL();
			assertEquals("nou.p12", System.getProperty(STORE));

			SSLConfiguration.resetSSL();
			assertEquals("antic.jks", System.getProperty(STORE));
			assertNull(System.getProperty(TYPE));
			assertNull(System.getProperty(PASSWORD));
		} finally {
			SSLConfiguration.resetSSL();
			System.clearProperty(STORE);
		}
	}
}
