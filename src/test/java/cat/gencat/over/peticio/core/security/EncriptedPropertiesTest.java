/*
 * Checks that EncriptedProperties decrypts, on getProperty, only values whose key ends in
 * .password. This holds both for values set directly and for values passed through the
 * constructor. A value that cannot be decrypted raises a RuntimeException.
 */
package cat.gencat.over.peticio.core.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class EncriptedPropertiesTest {

	@Test
	void desxifraNomesLesClausAcabadesEnPassword() {
		EncriptedProperties p = new EncriptedProperties("clau");
		// The encrypted value differs from the plain text, yet reads back as secret under the same
		// key.
		String xifrat = p.encrypt("secret");
		assertNotEquals("secret", xifrat);
		p.setProperty("magatzem.password", xifrat);
		p.setProperty("magatzem.alias", xifrat);
		assertEquals("secret", p.getProperty("magatzem.password"));
		assertEquals(xifrat, p.getProperty("magatzem.alias"));
		// A missing .password key gives null, not an exception.
		assertNull(p.getProperty("absent.password"));
		Properties fitxer = new Properties();
		fitxer.setProperty("magatzem.password", xifrat);
		assertEquals("secret", new EncriptedProperties("clau", fitxer).getProperty("magatzem.password"));
	}

	@Test
	void unValorQueNoEsPotDesxifrarDonaLExcepcio() {
		Properties p = new Properties();
		p.setProperty("magatzem.password", new EncriptedProperties("clau").encrypt("secret"));
		p.setProperty("pla.password", "secret");
		assertEquals("Couldn't decrypt property",
				assertThrows(RuntimeException.class, () -> new EncriptedProperties("una altra", p).getProperty("magatzem.password")).getMessage());
		// A plain value under a .password key also fails, because it is not valid encrypted text.
		assertThrows(RuntimeException.class, () -> new EncriptedProperties("clau", p).getProperty("pla.password"));
		// With no key at all, reading the encrypted value fails with the same message.
		EncriptedProperties senseClau = new EncriptedProperties();
		senseClau.putAll(p);
		assertEquals("Couldn't decrypt property",
				assertThrows(RuntimeException.class, () -> senseClau.getProperty("magatzem.password")).getMessage());
	}
}
