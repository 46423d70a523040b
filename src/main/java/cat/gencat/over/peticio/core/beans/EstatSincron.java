package cat.gencat.over.peticio.core.beans;

/**
 * Classe que conté l'estat de la petició retornada per un sincron. 
 * 
 *  <p><ul>Atributs:
 * <li>codiEstat</li>
 * <li>descripcio</li>
 * </ul></p>
 * 
 *
 */

public class EstatSincron {
	
	/**
	 * Plain holder filled from a synchronous response; both fields start null and toString prints
	 * them as the text "null".
	 */
	private String codiEstat;
	
	private String descripcio;

	/**
	 * Obté la descripció de l'estat de la petició retornat.
	 * 
	 * @return Descripció de l'estat.
	 */
	
	public String getDescripcio() {
		return descripcio;
	}

	/**
	 * Assigna la descripció de l'estat retornat a la resposta.
	 * 
	 * @param s : Descripció de l'estat de la petició.
	 */
	
	public void setDescripcio(String s) {
		descripcio = s;
	}

	/**
	 * Obté el codi de l'estat de la petició.
	 * 
	 * @return Codi de l'estat.
	 */
	
	public String getCodiEstat() {
		return codiEstat;
	}

	/**
	 * Assigna el codi de l'estat de la petició.
	 * 
	 * @param s : Codi de l'estat de la petició.
	 */
	
	public void setCodiEstat(String s) {
		codiEstat = s;
	}

	/**
	 * Retorna al caràcter tota la informació de la classe en un String.
	 * 
	 * @return Informació de la classe.
	 */
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Codi estat: ");
		sb.append(codiEstat);
		sb.append(", descripcio: ");
		sb.append(descripcio);
		return sb.toString();
	}

}
