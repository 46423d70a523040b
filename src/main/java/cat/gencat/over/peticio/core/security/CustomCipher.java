package cat.gencat.over.peticio.core.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Xifrat simètric dels valors de {@link EncriptedProperties}: AES/GCM amb una clau de 256 bits
 * derivada (SHA-256) del text de la clau. El resultat és el vector d'inicialització seguit del
 * text xifrat, en Base64.
 */
public class CustomCipher {

	private static final String ALGORISME = "AES/GCM/NoPadding";
	private static final int LONGITUD_IV = 12;
	private static final int LONGITUD_TAG = 128;

	private final String key;

	/**
	 * @param key Text de la clau de xifrat.
	 */
	public CustomCipher(String key) {
		this.key = key;
	}

	/**
	 * Xifra un text.
	 * 
	 * @param text Text en clar.
	 * @return Text xifrat, en Base64.
	 */
	public String encrypt(String text) {
		try {
			byte[] iv = new byte[LONGITUD_IV];
			new SecureRandom().nextBytes(iv);
			byte[] xifrat = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] resultat = new byte[iv.length + xifrat.length];
			System.arraycopy(iv, 0, resultat, 0, iv.length);
			System.arraycopy(xifrat, 0, resultat, iv.length, xifrat.length);
			return Base64.getEncoder().encodeToString(resultat);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("No s'ha pogut xifrar el text", e);
		}
	}

	/**
	 * Desxifra un text fet amb {@link #encrypt(String)} i la mateixa clau.
	 * 
	 * @param text Text xifrat, en Base64; null retorna null.
	 * @return Text en clar.
	 */
	public String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] dades = Base64.getDecoder().decode(text.trim());
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(dades, LONGITUD_IV));
			return new String(cipher.doFinal(dades, LONGITUD_IV, dades.length - LONGITUD_IV), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("No s'ha pogut desxifrar el text", e);
		}
	}

	private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		byte[] clau = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(ALGORISME);
		cipher.init(mode, new SecretKeySpec(clau, "AES"), new GCMParameterSpec(LONGITUD_TAG, iv));
		return cipher;
	}
}
