package cat.gencat.over.peticio.core.conf;

import java.io.File;

/**
 * Classe de constants de cofiguraci√≥.
 * 
 */
public final class Constantes {

	/**
	 * PATH dels ficheros de configuracio axis2.xml
	 */
	public static final String AXIS2_CONF = new StringBuffer("conf").append(File.separator).append("client.axis2.xml").toString();
	
	/**
	 * Identificador de la configuracio per a signar el SOAP (paràmetres per
	 * WS-Security) del framework Apache WSS4J.
	 */
	public static final String SIGNATURE_PROPERTIES = "cryptoOutProperties";

	/**
	 * Identificador de la configuracio per a validar el SOAP (paràmetres per
	 * WS-Security) del framework Apache WSS4J.
	 */
	public static final String VALIDATION_PROPERTIES = "cryptoInProperties";

	/**
	 * Constant de identificaci&oacute; de l'array de missatges d'avis
	 * de la validaci&oacute;
	 */
	public static final String VALIDATION_WARNINGS = "VALIDATION_WARNINGS";

	/**
	 * Constant de identificaci&oacute; de l'array de missatges d'error
	 * de la validaci&oacute;
	 */
	public static final String VALIDATION_ERRORS = "VALIDATION_ERRORS";

	/**
	 * Constant de identificaci&oacute; de l'array de missatges d'error fatal
	 * de la validaci&oacute;
	 */
	public static final String VALIDATION_FATALERRORS = "VALIDATION_FATALERRORS";

	/**
	 * Constant de l'estat de la petici&oacute;: En proc&eacute;s.
	 */
	public static final String ESTADO_PETICION_EN_PROCESO = "PeticioEnProces";

	/**
	 * Constant de l'estat de la petici&oacute;: Finalitzada.
	 */
	public static final String ESTADO_PETICION_FINALIZADA = "PeticioFinalitzada";

	/**
	 * Constant de l'estat de la petici&oacute;: Errònia.
	 */
	public static final String ESTADO_PETICION_ERRONEA = "PeticioErronia";

	/**
	 * Constant per espais en blanc.
	 */
	public static final String SPACE = " ";

	/**
	 * Clase amb constants per identificar les versions del protocol de
	 * comunicació SOAP.
	 */
	public static class SOAPVersion {
		/**
		 * Valor per la versió 1.1
		 */
		public static final int SOAP1_1 = 0;
		/**
		 * Valor per la versió 1.2
		 */
		public static final int SOAP1_2 = 1;
		
		/**
		 * The only constructor always overwrites this default, so a SOAPVersion holds whatever
		 * value it was built with.
		 */
		private int value = SOAP1_1;
		
		/**
		 * Defineix la versió del protocol SOAP: {@link SOAPVersion#SOAP1_1}
		 * (defecte) o {@link SOAPVersion#SOAP1_2}
		 * 
		 * El compatibilitat de les versions 1.1 i 1.2 no esta garantida.
		 * 
		 * @param vers
		 *            Valor a actualitzar: {@link SOAPVersion#SOAP1_1} or
		 *            {@link SOAPVersion#SOAP1_2}
		 */
		public SOAPVersion(int vers) {
			// The value is stored as given. Only SOAP1_1 (0) and SOAP1_2 (1) are named, and
			// nothing here limits the value to them.
			this.value=vers;
		}

		/**
		 * This takes an int, so it overloads Object.equals rather than overriding it. new
		 * SOAPVersion(SOAP1_2).equals(SOAP1_2) is true, but comparing two SOAPVersion objects
		 * falls back to identity.
		 */
		public boolean equals(int vers) {
			if (this.value==vers) return true;
			else return false;
		}
	}

}
