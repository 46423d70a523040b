package cat.gencat.over.peticio.core.beans;

import org.apache.xmlbeans.XmlObject;

/**
 * Classe que conté les dades específiques d'una petició OVeR.
 * 
 * <p>Atributs:
 * <ul>
 * <li> idSolicitud : String
 * <li> dadesXML : XmlObject
 * </ul>
 * </p>
 * <p>Aquesta classe s'instància per retornar les dades específiques al recuperar una resposta d'un agent de peticions OVeR.</p>
 * <p>L'atribut <tt>idSolicitud</tt> es l'identificador únic de la petició que l'ha generada.
 * <p>L'atribut <tt>dadesXML</tt> conté les dades XML retornades per a aquesta petició. Aquestes dades s'hauran d'obtenir amb els mètodes adients d'un objecte del tipus 'XSDBean' generat amb XMLBeans. 
 */

public class DadesEspecifiques {

	/**
	 * Plain holder with no checks, so either field may be null until its setter is called.
	 */
	private String idSolicitud;	
	private XmlObject dadesXML;

	/**
	 * Obté l'identificador únic de la petició generada per aquesta resposta.
	 * 
	 * @return Identificador únic de la petició que ha obtingut aquesta resposta.
	 */
	
	public String getIdSolicitud() {
		return idSolicitud;
	}

	/**
	 * Assigna l'identificador únic d'una petició a la resposta.
	 * 
	 * @param s : Identificador únic de la petició que va obtenir aquesta resposta.
	 */	
	
	public void setIdSolicitud(String s) {
		idSolicitud = s;
	}

	/**
	 * Obté les dades específiques retornades per la corresponent petició d'un agent de peticions OVeR.
	 * 
	 * @return Dades específiques retornades per a aquesta petició.
	 */

	public XmlObject getDadesXML() {
		return dadesXML;
	}

	/**
	 * Assigna les dades específiques a la resposta d'una petició.
	 * 
	 * @param o : XMLBean de dades específiques.
	 */
	
	public void setDadesXML(XmlObject o) {
		dadesXML = o;
	}

	/**
	 * Volca en un String informatiu el contingut de l'objecte.
	 * 
	 * @return Informaci sobre les dades específiques de la resposta.
	 */
	
	public String toString() {
		// Output is for diagnostics only: two labelled sections separated by newlines.
		StringBuffer sb = new StringBuffer();
		sb.append("IdSolicitud: ");
		sb.append(idSolicitud);
		sb.append("\nDadesEspecifiques: \n");
		// Appends the XmlObject's own text form, or the text "null" when no data was set.
		sb.append(dadesXML);
		return sb.toString();
	}
}
