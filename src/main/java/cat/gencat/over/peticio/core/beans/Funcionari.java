package cat.gencat.over.peticio.core.beans;

/**
 * Classe que conté les dades del funcionari que realitza la petició.
 * 
 * <p>Atributs:
 * <ul>
 * <li>emailFuncionario</li>
 * <li>nifFuncionario</li>
 * <li>nombreFuncionario</li>
 * <li>consentimiento</li>
 * </ul>
 * </p>
 * 	  Aquesta classe instància l'element <tt>DatosFuncionario</tt> de la petició OVeR.
 * 
 *
 */

public class Funcionari {
	/**
	 * Values are stored exactly as given, with no format check on the email or NIF; any field may
	 * stay null.
	 */
	private String emailFuncionario;

	private String nifFuncionario;

	private String nombreFuncionario;
	
	/**
	 * Kept as a String flag rather than a boolean. The setter accepts any value, so code reading
	 * it must compare against the expected "S" itself.
	 */
	private String consentimiento;

	/**
	 * Obtè l'e-mail del funcionari que realitza la petició.
	 * 
	 * @return E-mail del funcionari.
	 */
	
	public String getEmailFuncionario() {
		return emailFuncionario;
	}

	/**
	 * Assigna l'e-mail del funcionari que realitza la petició.
	 * 
	 * @param s : e-mail del funcionari que realitza la petició.
	 */
	
	public void setEmailFuncionario(String s) {
		emailFuncionario = s;
	}
	
	/**
	 * Obté el NIF del funcionari que realitza la petició.
	 * 
	 * @return NIF del funcionari.
	 */
	
	public String getNifFuncionario() {
		return nifFuncionario;
	}

	/**
	 * Assigna el NIF del funcionari que realitza la petició.
	 * 
	 * @param s : NIF del funcionari que realitza la petició.
	 */
	
	public void setNifFuncionario(String s) {
		nifFuncionario = s;
	}

	/**
	 * Obté el nom i cognoms del funcionari que realitza la petició.
	 * 
	 * @return Nom i cognoms del funcionari que realitza la petició.
	 */
	
	public String getNombreFuncionario() {
		return nombreFuncionario;
	}

	/**
	 * Assigna el nom i cognoms del funcionari.
	 * 
	 * @param nombreFuncionario : Nom i cognoms del funcionari.
	 */
	
	public void setNombreFuncionario(String nombreFuncionario) {
		this.nombreFuncionario = nombreFuncionario;
	}

	/**
	 * Obté la indicació del funcionari de tenir el consentiment del titular per la sol·licitud.
	 * 
	 * @return S si el funcionari té el consentiment del titular.
	 */
	
	public String getConsentimiento() {
		return consentimiento;
	}

	/**
	 * Assigna la indicació de si el funcionari disposa del consentiment del titular per realitzar la sol·licitud.
	 *  
	 * @param consentimiento : S si el funcionari disposa del consentiment del titular.
	 */
	
	public void setConsentimiento(String consentimiento) {
		this.consentimiento = consentimiento;
	}
	
	
}
