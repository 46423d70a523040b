package cat.gencat.over.peticio.core.engine.ws.impl;

import cat.gencat.over.peticio.core.conf.Constantes;
import cat.gencat.over.peticio.core.exception.OverServiceException;

/**
 * Defineix un conjunt de metodes que han de permetre
 * realitzar operacions basiques sobre un servei web.
 *    
 */
public interface IWebServiceImpl {
	/**
	 * Estableix el temps de timeout de la connexio a través del servei web.
	 * @param timeout El nombre de milisegons a establir
	 * @throws OverServiceException
	 */
	public void setTimeout(long timeout) throws OverServiceException;
	/**
	 * Estableix la versio de SOAP a utilitzar en el missatge SOAP que es 
	 * envia a traves del servei web
	 * @param v La versio de SOAP a establir
	 * @throws OverServiceException
	 */
	public void setSoapVersion(Constantes.SOAPVersion v) throws OverServiceException;
}
