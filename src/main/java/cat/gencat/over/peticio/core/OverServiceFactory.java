package cat.gencat.over.peticio.core;

import cat.gencat.over.peticio.core.engine.ws.OverWebServiceSincron;
import cat.gencat.over.peticio.core.exception.OverException;

import java.io.File;

/**
 * Factory per retornar una instncia d'un agent de peticions OVeR sobre Web Service.
 * 
 */

public class OverServiceFactory {
		
	/**
	 * Retorna un agent de peticions síncron.
	 * 
	 * @return Agent síncron.
	 */
	
	public static IOverServiceSincron getOverWSSincronServiceInstance(File clientConfDir)throws OverException{
		// Each call builds a new agent from the given configuration directory; instances are never
		// cached or shared between calls.
		return new OverWebServiceSincron(clientConfDir);
	}
	
}
