/*
 * Properties whose lookups for keys ending in ".password" pass the stored text through
 * CustomCipher decryption before returning it; other keys read as plain Properties.
 */
package cat.gencat.over.peticio.core.security;

import java.util.Properties;

public class EncriptedProperties extends Properties {

	private static final long serialVersionUID = 2932498122964994420L;
	/**
	 * Suffix that marks a key as holding encrypted text.
	 */
	private static final String ENCRYPT_PROPERTY = ".password";
	private CustomCipher cipher;

	EncriptedProperties(){}
	
	public EncriptedProperties(String key){
		initCipher(key);
	}
	
	public EncriptedProperties(String key, Properties properties){
		super(properties);
		initCipher(key);
	}
	
	private void initCipher(String key){
		cipher = new CustomCipher(key);
	}

	public String getProperty(String key){
		try {
			// Any exception thrown during the lookup is rethrown as a RuntimeException without its
			// cause.
			if (key != null && key.endsWith(ENCRYPT_PROPERTY)){
				return decrypt(super.getProperty(key));
				} else {return super.getProperty(key);}
		}catch (Exception e) {
			throw new RuntimeException("Couldn't decrypt property");
		}
	}
	
	public String encrypt(String text){
		return cipher.encrypt(text);
	}
	
	public String decrypt(String text){
		return cipher.decrypt(text);
	}
}
