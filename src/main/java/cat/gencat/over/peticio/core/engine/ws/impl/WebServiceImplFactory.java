package cat.gencat.over.peticio.core.engine.ws.impl;

import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.beans.Requeridor;
import cat.gencat.over.peticio.core.engine.ws.impl.axis2.Axis2WebServiceFactory;
import cat.gencat.over.peticio.core.exception.OverServiceException;

import java.io.File;

import org.apache.axis2.AxisFault;

/**
 * Factoria que proporciona les diferents implementacions de servei de Web Services 
 */

public class WebServiceImplFactory {
	/**
	 * Retorna una implementació d'IWebServiceSincronImpl que permet peticions sincrones usant axis2
	 * @param axisClientConf El directori de configuració d'axis2
	 * @param req Reqeriodor de la petició
	 * @param prodMod Producte i modalitat de la petició
	 * @return Una implementació d'IWebServiceSincronImpl usant axis2
	 * @throws OverServiceException
	 */
	public static IWebServiceSincronImpl getAxis2WebServiceSincronImpl(
			File axisClientConf, 
			Requeridor req, 
			ProducteModalitat prodMod) 
	throws OverServiceException {
		//Fa us del axis2 disponible
		try {
			// Instances are cached per requester and product, so repeated calls return the same
			// client. An AxisFault from creating or initialising a new client is wrapped as
			// OverServiceException.
			return Axis2WebServiceFactory.getAxis2WSSincronServiceInstance(
							axisClientConf, 
							req,
							prodMod);
		} catch (AxisFault e) {
			throw new OverServiceException(e);
		}
	}	
}
