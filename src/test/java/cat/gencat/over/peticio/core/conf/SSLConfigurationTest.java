/*
 * Checks SSLConfiguration, which installs a trust store through the javax.net.ssl system
 * properties, and resetSSL, which restores the values that were there before. One test makes an
 * https call to a local TLS service, using the keystore from the signing properties as the trust
 * store. The other traces which values initSSL installs, when it leaves them alone, and what
 * resetSSL puts back.
 */
package cat.gencat.over.peticio.core.conf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cat.gencat.over.peticio.core.IOverServiceSincron;
import cat.gencat.over.peticio.core.OverServiceFactory;
import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.security.EncriptedProperties;
import cat.gencat.over.peticio.exemple.ExempleSincron;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import stubs.ServeiSincron;

class SSLConfigurationTest {

	private static final String STORE = "javax.net.ssl.trustStore";
	private static final String TYPE = "javax.net.ssl.trustStoreType";
	private static final String PASSWORD = "javax.net.ssl.trustStorePassword";

	/** Ha de ser el primer us de TLS de la JVM: el JDK llegeix les propietats trustStore un sol cop */
	@Test
	void unaCridaHttpsConfiaEnElCertificatDelServei() throws Exception {
		// The keystore named in the signing properties becomes the trust store, so the call
		// succeeds only if that keystore holds a certificate the service's TLS key chains to.
		EncriptedProperties signatura = ExempleSincron.propietats("stubs/claus/signatura.properties");
		// Port 0 lets the system choose a free port, and true starts the service with TLS.
		ServeiSincron servei = new ServeiSincron(0, true);
		try {
			SSLConfiguration.setTrustStoreSSLKeystore(signatura.getProperty("org.apache.ws.security.crypto.merlin.keystore.file"));
			SSLConfiguration.setTrustStoreSSLKeystoreType(SSLConfiguration.TIPUS_KEYSTORE_JKS);
			SSLConfiguration.setTrustStoreSSLKeystorePassword(signatura.getProperty("org.apache.ws.security.crypto.merlin.keystore.password"));
			SSLConfiguration.initSSL();
			ProducteModalitat prod = ExempleSincron.producte(servei.getUrl());
			prod.setCodProducto("HTTPS");
			IOverServiceSincron agent = OverServiceFactory.getOverWSSincronServiceInstance(new File("target/client"));
			agent.setRequeridor(ExempleSincron.requeridor());
			agent.setProducteModalitat(prod);
			agent.setDadesEspecifiques(Arrays.asList(ExempleSincron.dada("S1", "111")));
			agent.crearPeticio("PET-HTTPS");
			assertEquals(ServeiSincron.ESTAT_TRAMITADA, agent.getEstatPeticio(agent.ferPeticioAlServei()).getCodiEstat());
		} finally {
			// resetSSL runs even when the call fails, so other tests see the previous properties,
			// and the service is stopped afterwards.
			SSLConfiguration.resetSSL();
			servei.atura();
		}
	}

	@Test
	void instalaElMagatzemIRestauraElsValorsAnteriors() {
		System.setProperty(STORE, "antic.jks");
		System.clearProperty(TYPE);
		System.clearProperty(PASSWORD);
		try {
			SSLConfiguration.setTrustStoreSSLKeystore("nou.p12");
			SSLConfiguration.setTrustStoreSSLKeystoreType(SSLConfiguration.TIPUS_KEYSTORE_PKCS12);
			// With a null password, initSSL leaves the existing properties untouched, as the next
			// two asserts show.
			SSLConfiguration.setTrustStoreSSLKeystorePassword(null);
			SSLConfiguration.initSSL();
			assertEquals("antic.jks", System.getProperty(STORE));
			assertNull(System.getProperty(TYPE));

			SSLConfiguration.setTrustStoreSSLKeystorePassword("secret");
			SSLConfiguration.initSSL();
			assertEquals("nou.p12", System.getProperty(STORE));
			assertEquals("PKCS12", System.getProperty(TYPE));
			assertEquals("secret", System.getProperty(PASSWORD));

			// Once a store is installed, a later initSSL with a new path does not replace it.
			SSLConfiguration.setTrustStoreSSLKeystore("altre.jks");
			SSLConfiguration.initSSL();
			assertEquals("nou.p12", System.getProperty(STORE));

			// resetSSL brings back the store path that was set before the first install and clears
			// the two properties that were unset.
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
