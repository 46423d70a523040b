package cat.gencat.over.peticio.core.beans;

import cat.gencat.over.peticio.core.validation.XmlParserErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe que conté una llista d'errors de validació de la petició o de la resposta.
 * 
 *  <p>La classe conté tres atributs de tipus {@link java.util.List}:
 *  <ul>
 *  <li>warnings</li>
 *  <li>errors</li>
 *  <li>fatalErrors</li>
 * </p>
 *  
 *
 */

public class ErrorsValidacio {
	
	/**
	 * The three lists start empty and are never null. The getters return these same lists, so a
	 * caller's changes alter this object.
	 */
	private List warnings = new ArrayList();
	private List errors = new ArrayList();
	private List fatalErrors = new ArrayList();
		
	/**
	 * Retorna la llista de missatges de tipus 'warnings'.
	 * 
	 * @return Llista de missatges de tipus 'warnings'.
	 */
	
	public List getWarnings() {
		return warnings;
	}
	
	/**
	 * Retorna la llista de missatges de tipus 'errors'.
	 * 
	 * @return Llista de missatges de tipus 'errors'.
	 */
	
	public List getErrors() {
		return errors;
	}
	
	/**
	 * Retorna la llista de missatges de tipus 'errors fatals'.
	 * 
	 * @return Llista de missatges de tipus 'errors fatals'.
	 */
	
	public List getFatalErrors() {
		return fatalErrors;		
	}
	
	/**
	 * Emmagatzema els missatges d'errors a l'objecte de la classe.
	 * 
	 * @param h : Instància de la classe que conté els missatges XML d'error.
	 */
	
	public void addErrorMessages(XmlParserErrorHandler h) {
		// Appends rather than replaces, so messages from several validations pile up until
		// clearErrorMessages is called.
		warnings.addAll(h.getWarnings());
		errors.addAll(h.getErrors());
		fatalErrors.addAll(h.getFatalErrors());
	}
	
	/**
	 * Indica si s'han emmagatzemat errors de validació.
	 * 
	 * @return Cert si existeixen errors de validació a la classe.
	 */
	
	public boolean hasErrorMessages() {
		// Warnings alone are enough: true whenever any of the three lists is non-empty.
		if ((warnings.size() > 0) || (errors.size() > 0)
				|| (fatalErrors.size() > 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Elimina els missatges d'error.
	 */
	
	public void clearErrorMessages() {
		warnings.clear();
		errors.clear();
		fatalErrors.clear();
	}
	
	/**
	 * Retorna al caràcter un String amb la informació de tots els missatges emmagatzemats pels errors de validació.
	 * 
	 * @return Informació sobre els missatges emmagatzemats.
	 */
	
	public String toString() {
	    StringBuffer sb = new StringBuffer("WARNINGS:");
	    
	    for(Iterator iter = warnings.iterator(); iter.hasNext(); ) {//append the warnings        	
	    	sb.append("\n- ");
	    	// Each entry is cast to String, so a non-String element in any list makes toString
	    	// throw ClassCastException.
	    	sb.append((String)iter.next());
	    }        	
	    
	    sb.append("\n\nERRORS:");
	    for (Iterator iter = errors.iterator(); iter.hasNext(); ) {//append the errors            	
	    	sb.append("\n- ");
	    	sb.append((String)iter.next());            	
	    }
	    
	    sb.append("\n\nFATAL ERRORS:");        
	    for (Iterator iter = fatalErrors.iterator(); iter.hasNext();) {//the fatal errors            	
	    	sb.append("\n- ");
	    	sb.append((String)iter.next());            	
	    }
	    
		return sb.toString();	
	}
}
