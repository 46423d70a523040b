package cat.gencat.over.peticio.core.beans;

/**
 * Classe que conté les dades del titular de la petició.
 * 
 *  L'objecte de la classe instancia l'element <tt>DatosTitular</tt> de la petició.
 *  
 * <p>Atributs:
 * <ul>
 * <li>titularTipoDocumentacion : Codi del tipus de document del titular
 * <li>titularDocumentacion : NIF del titular
 * <li>titularNombreCompleto : Nom i cognoms del titular
 * </ul>
 * </p>
 * 
 *
 */

public class Titular {

	/**
	 * Integer rather than int, so the document type can stay unset as null.
	 */
	private Integer titularTipoDocumentacion;

	/**
	 * No check is made that this matches the document type, or that it has the form of a NIF.
	 */
	private String titularDocumentacion;

	private String titularNombreCompleto;
	
	/**
	 * Obté el tipus de document del titular.
	 * 
	 * @return Codi del tipus de document del titular.
	 */
	
	public Integer getTitularTipoDocumentacion() {
		return titularTipoDocumentacion;
	}
	
	/**
	 * Assigna el tipus de document del titular.
	 * 
	 * @param titularTipoDocumentacion : Codi del tipus de document del titular.
	 */
	
	public void setTitularTipoDocumentacion(Integer titularTipoDocumentacion) {
		this.titularTipoDocumentacion = titularTipoDocumentacion;
	}

	/**
	 * Obté el NIF del titular.
	 * 
	 * @return NIF del titular.
	 */
	
	public String getTitularDocumentacion() {
		return titularDocumentacion;
	}
	
	/**
	 * Assigna el NIF del titular.
	 * 
	 * @param titularDocumentacion : NIF del titular.
	 */
	
	public void setTitularDocumentacion(String titularDocumentacion) {
		this.titularDocumentacion = titularDocumentacion;
	}
	
	/**
	 * Obté el nom i cognoms del titular.
	 * 
	 * @return Nom i cognoms del titular.
	 */
	
	public String getTitularNombreCompleto() {
		return titularNombreCompleto;
	}
	
	/**
	 * Assigna el nom i cognoms del titular.
	 * 
	 * @param titularNombreCompleto : Nom i cognoms del titular.
	 */
	
	public void setTitularNombreCompleto(String titularNombreCompleto) {
		this.titularNombreCompleto = titularNombreCompleto;
	}
}
