package cat.gencat.over.peticio.core.beans;

import cat.gencat.over.peticio.core.security.EncriptedProperties;

/**
 *  Classe que conté les dades de configuració de la modalitat a la qual accedeix l'agent.
 * 
 * <p><ul>Atributs:
 * <li>urlOver</li>
 * <li>timeOut</li>
 * <li>passwordType</li>
 * <li>codCertificado</li>
 * <li>codProducto</li>
 * <li>finalidad</li>
 * <li>nifEmisor</li>
 * <li>nombreEmisor</li>
 * <li>xsdFilePeticionEspecifica</li>
 * <li>xsdFileRespuestaEspecifica</li>
 * <li>fitxerValidacio</li>
 * <li>validaXsdPeticionEspecifica</li>
 * <li>validaXsdRespuestaEspecifica</li>
 * </ul></p>
 *
 */

public class ProducteModalitat {

	/**
	 * Stored as a long with no unit enforced here; it is 0 until setTimeOut is called.
	 */
	private long timeOut;
	
	/**
	 * Stored as given, with no format check.
	 */
	private String urlOver;
	
	private String passwordType;
	
	private String codCertificado;
	
	private String codProducto;
	
	private String finalidad;

	private String xsdFileRespuestaEspecifica;
	
	private String nifEmisor;
	
	private String nombreEmisor;
	
	private String xsdFilePeticionEspecifica;
	
	/**
	 * Set independently of the XSD fields; nothing here ties it to them.
	 */
	private EncriptedProperties fitxerValidacio;
	
	/**
	 * Specific request and response schema validation is off unless enabled. The XSD paths above
	 * are independent of these flags: setting a path does not turn validation on, and enabling a
	 * flag does not check that a path is set.
	 */
	private boolean validaXsdPeticionEspecifica = false;
	
	private boolean validaXsdRespuestaEspecifica = false;

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
    	this.timeOut = timeOut;
    }

	public String getUrlOver() {
		return urlOver;
	}

	public void setUrlOver(String s) {
		urlOver = s;
	}

	public String getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(String s) {
		passwordType = s;
	}

	public String getCodCertificado() {
		return codCertificado;
	}

	public void setCodCertificado(String codCertificado) {
		this.codCertificado = codCertificado;
	}

	/**
	 * Retorna el codi del producte.
	 * 
	 * @return el codi del producte.
	 */
	
	public String getCodProducto() {
		return codProducto;
	}

	/**
	 * Assigna el codi del producte.
	 * 
	 * @param s : codi del producte.
	 */
	
	public void setCodProducto(String s) {
		codProducto = s;
	}

	/**
	 * Retorna la finalitat de la petició.
	 * @return la finalitat;
	 */
	
	public String getFinalidad() {
		return finalidad;
	}

	/**
	 * Assigna la finalitat de la petició.
	 * 
	 * @param s : la finalitat.
	 */
	
	public void setFinalidad(String s) {
		finalidad = s;
	}
	
	public String getNifEmisor() {
		return nifEmisor;
	}

	public void setNifEmisor(String nifEmisor) {
		this.nifEmisor = nifEmisor;
	}

	public String getNombreEmisor() {
		return nombreEmisor;
	}

	public void setNombreEmisor(String nombreEmisor) {
		this.nombreEmisor = nombreEmisor;
	}

	public String getXsdFilePeticionEspecifica() {
		return xsdFilePeticionEspecifica;
	}

	public void setXsdFilePeticionEspecifica(String xsdFilePeticionEspecifica) {
		this.xsdFilePeticionEspecifica = xsdFilePeticionEspecifica;
	}

	public String getXsdFileRespuestaEspecifica() {
		return xsdFileRespuestaEspecifica;
	}

	public void setXsdFileRespuestaEspecifica(String xsdFileRespuestaEspecifica) {
		this.xsdFileRespuestaEspecifica = xsdFileRespuestaEspecifica;
	}

	public boolean isValidaXsdPeticionEspecifica() {
		return validaXsdPeticionEspecifica;
	}

	public void setValidaXsdPeticionEspecifica(boolean validaXsdPeticionEspecifica) {
		this.validaXsdPeticionEspecifica = validaXsdPeticionEspecifica;
	}

	public boolean isValidaXsdRespuestaEspecifica() {
		return validaXsdRespuestaEspecifica;
	}

	public void setValidaXsdRespuestaEspecifica(boolean validaXsdRespuestaEspecifica) {
		this.validaXsdRespuestaEspecifica = validaXsdRespuestaEspecifica;
	}

	public EncriptedProperties getFitxerValidacio() {
		return fitxerValidacio;
	}

	public void setFitxerValidacio(EncriptedProperties fitxerValidacio) {
		this.fitxerValidacio = fitxerValidacio;
	}	
	
}
