package cat.gencat.over.peticio.core.engine.ws.impl.axis2;

import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.beans.Requeridor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.axis2.AxisFault;

/**
 * Factoria d'instances d'un client d'axis2 
 */
public class Axis2WebServiceFactory {
	
	/** Cache d'instancies de client d'axis2 */
	private static Map sincronInstances = new HashMap();
	/**
	 * Retorna una instancia de client d'axis2
	 * @param axisClientDir El directori de configuració d'axis2
	 * @param req Reqeriodor de la petició
	 * @param prodMod Producte i modalitat de la petició 
	 * @return Una instancia del client implmentat axis2
	 * @throws AxisFault
	 */
	public static Axis2WebServiceSincron getAxis2WSSincronServiceInstance(
			File axisClientDir, 
			Requeridor req, 
			ProducteModalitat prodMod) 
	throws AxisFault {
		Axis2WebServiceSincron inst = null;
		String key = getKey(req, prodMod);
		// Lookup and creation happen under one lock, so concurrent calls with the same key build
		// and initialise only one client. If init throws, nothing is cached and the next call
		// tries again.
		synchronized (sincronInstances){
			if (sincronInstances.containsKey(key)){
				inst =(Axis2WebServiceSincron)sincronInstances.get(key);
			} else {
				inst = new Axis2WebServiceSincron(axisClientDir,req, prodMod); 
				inst.init();
				sincronInstances.put(key, inst);
			}			
		}	
		return inst;
	}

	/**
	 * The axis2 directory is not part of the key, so a cached client keeps the directory it was
	 * created with.
	 */
	private static String getKey( Requeridor req, ProducteModalitat prodMod){
		StringBuffer key = new StringBuffer(req.getUser());
		key.append(prodMod.getCodProducto());
		key.append(prodMod.getCodCertificado());
		key.append(prodMod.getPasswordType());
		key.append(prodMod.getUrlOver());
		return key.toString();
	}
}
