package cat.gencat.over.peticio.core.engine.ws.impl;

import cat.gencat.over.peticio.core.exception.OverServiceException;

import net.gencat.scsp.esquemes.peticion.PeticionDocument;

import org.openuri.www.ProcesaResponseDocument;

/**
 * Defineix un conjunt de metodes que han de permetre
 * realitzar peticions sincrones a traves d'un servei web usant
 * una solució en concret (per exemple axis2, axis1,...)
 * <p>
 * Aquesta interficie estableix una serie de metodes
 * que permeten fer peticions sincrones indiferentment a la implentació
 * de client subjacent per poder realitzar les crides al Web Service 
 *    
 */
public interface IWebServiceSincronImpl extends IWebServiceImpl {
	/**
	 * Envia una petició XML Valida al servei que correspongui.
	 * El mètode retorna un XML indicant el resultat de la petició.  
	 * @param peticio Objecte amb l'XML 
	 * de la peticio a enviar
	 * @return Objecte amb l'XML  
	 * de la resposta
	 * @throws OverServiceException
	 */
	public ProcesaResponseDocument enviarPeticio(
			PeticionDocument.Peticion peticio) 
	throws OverServiceException;
}
