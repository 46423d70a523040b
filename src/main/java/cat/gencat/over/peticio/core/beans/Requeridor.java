package cat.gencat.over.peticio.core.beans;

import cat.gencat.over.peticio.core.security.EncriptedProperties;
import cat.gencat.over.peticio.core.util.RequeridorWarehouse;

/**
 * Classe que conté les dades de configuració per al requeridor de peticions.
 * 
 * <ul>Atributs:
 * <li>user</li>
 * <li>password</li>
 * <li>fitxerSignatura</li>
 * <li>idSolicitante</li>
 * <li>nombreSolicitante</li>
 * <li>idTransmision</li>
 * <li>xsdFilePeticionGenerica</li>
 * <li>xsdFileRespuestaGenerica</li>
 * <li>validaXsdPeticionGenerica</li>
 * <li>validaXsdRespuestaGenerica</li>
 * <li>crearSoapHeader</li>
 * </ul>
 * 
 *
 */

public class Requeridor {

	/**
	 * Whenever user changes, this object is re-registered in RequeridorWarehouse. Change it only
	 * through setUser so that the registry stays in step with the field.
	 */
	private String user;
	
	private String password;
	
	private EncriptedProperties fitxerSignatura;
	
	private String idSolicitante;
	
	private String nombreSolicitante;
	
	private String idTransmision;
	
	private String xsdFilePeticionGenerica;
	
	private String xsdFileRespuestaGenerica;
	
	private boolean validaXsdPeticionGenerica = false;
	
	private boolean validaXsdRespuestaGenerica = false;
	
	/**
	 * Unlike the two generic validations, which are off by default, SOAP header creation is on
	 * unless disabled.
	 */
	private boolean crearSoapHeader = true;

	/**
	 * Obtè identificador del requeridor al sistema OVeR.
	 * 
	 * @return Dada identificació de l'usuari.
	 */
	
	public String getUser() {
		return user;
	}

	/**
	 * Assigna la dada identificadora de l'usuari en el sistema OVeR.
	 * 
	 * @param user : Dada identificadora de l'usuari.
	 */
	
	public void setUser(String user) {
		// Removal is done by the old user value, so it must run before the field is overwritten.
		// On the first call there is no old value and nothing is removed.
		if(this.user != null)
			RequeridorWarehouse.getInstance().removeRequeridor(this.user);
		this.user = user;
		// Registration happens on every call, including with a null or unchanged user.
		RequeridorWarehouse.getInstance().putRequeridor(this);
	}

	/**
	 * Retorna la password de l'usuari.
	 * 
	 * @return Password de l'usuari.
	 */
	
	public String getPassword() {
		return password;
	}

	/**
	 * Assigna la password de l'usuari.
	 * 
	 * @param password : Password de l'usuari.
	 */
	
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Obté el fitxer que conté la informació de signatura del requeridor.
	 * 
	 * La classe requerida pel fitxer ha de ser {@link cat.gencat.over.peticio.core.security.EncriptedProperties}.
	 * 
	 * @return Classe que conté la signatura.
	 */
	
	public EncriptedProperties getFitxerSignatura() {
		return fitxerSignatura;
	}

	/**
	 * Assigna el fitxer que conté la informació de signatura del requeridor.
	 * 
	 * La classe requerida pel fitxer ha de ser {@link cat.gencat.over.peticio.core.security.EncriptedProperties}.
	 * <p> Extrau l'alies i la password de l'usuari d'aquest fitxer.
	 * 
	 * @param fitxerSignatura : Fitxer amb la informació de signatura.
	 */
	
	public void setFitxerSignatura(EncriptedProperties fitxerSignatura) {
		this.fitxerSignatura = fitxerSignatura;
		// A null file is stored without touching user or password, which keep their earlier
		// values.
		if(this.fitxerSignatura != null)
		{
			// The keystore alias becomes the user, which re-registers this object in the
			// warehouse. The alias password replaces any password set earlier. A later direct call
			// to setUser or setPassword overrides either value.
			this.setUser(fitxerSignatura.getProperty("org.apache.ws.security.crypto.merlin.keystore.alias"));
			this.setPassword(fitxerSignatura.getProperty("org.apache.ws.security.crypto.merlin.alias.password"));
		}
	}
	
	/**
	 * Retorna L'identificador del solicitant.
	 * 
	 * @return L'identificador del solicitant.
	 */
	
	public String getIdSolicitante() {
		return idSolicitante;
	}

	/**
	 * Assigna l'identificador del solicitant.
	 * 
	 * @param idSolicitante : L'identificador del solicitant.
	 */
	
	public void setIdSolicitante(String idSolicitante) {
		this.idSolicitante = idSolicitante;
	}

	/**
	 * Retorna el nom del solicitant.
	 * 
	 * @return Nom del solicitant.
	 */
	
	public String getNombreSolicitante() {
		return nombreSolicitante;
	}

	/**
	 * Assigna el nom del solicitant.
	 * 
	 * @param nombreSolicitante : El nom del solicitant.
	 */
	
	public void setNombreSolicitante(String nombreSolicitante) {
		this.nombreSolicitante = nombreSolicitante;
	}

	/**
	 * Retorna l'atribut 'idTransmision' del requeridor.
	 * 
	 * @return 'idTransmision' del requeridor.
	 */
	
	public String getIdTransmision() {
		return idTransmision;
	}

	/**
	 * Assigna el valor de l'atribut 'idTransmision'.
	 * 
	 * @param idTransmision : 'idTransmision' del requeridor.
	 */
	
	public void setIdTransmision(String idTransmision) {
		this.idTransmision = idTransmision;
	}

	/**
	 * Retorna el XSD de la petició genèrica.
	 * 
	 * @return XSD de la petició genèrica.
	 */
	
	public String getXsdFilePeticionGenerica() {
		return xsdFilePeticionGenerica;
	}
	/**
	 * Assigna el XSD de la petici général.
	 * @param xsdFilePeticionGenerica XSD de la petici.
	 */
	
	public void setXsdFilePeticionGenerica(String xsdFilePeticionGenerica) {
		this.xsdFilePeticionGenerica = xsdFilePeticionGenerica;
	}

	public String getXsdFileRespuestaGenerica() {
		return xsdFileRespuestaGenerica;
	}

	public void setXsdFileRespuestaGenerica(String xsdFileRespuestaGenerica) {
		this.xsdFileRespuestaGenerica = xsdFileRespuestaGenerica;
	}

	public boolean isValidaXsdPeticionGenerica() {
		return validaXsdPeticionGenerica;
	}

	public void setValidaXsdPeticionGenerica(boolean validaXsdPeticionGenerica) {
		this.validaXsdPeticionGenerica = validaXsdPeticionGenerica;
	}

	public boolean isValidaXsdRespuestaGenerica() {
		return validaXsdRespuestaGenerica;
	}

	public void setValidaXsdRespuestaGenerica(boolean validaXsdRespuestaGenerica) {
		this.validaXsdRespuestaGenerica = validaXsdRespuestaGenerica;
	}

	public boolean isCrearSoapHeader() {
		return crearSoapHeader;
	}

	public void setCrearSoapHeader(boolean crearSoapHeader) {
		this.crearSoapHeader = crearSoapHeader;
	}
	

}
