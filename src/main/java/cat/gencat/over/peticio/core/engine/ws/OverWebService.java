package cat.gencat.over.peticio.core.engine.ws;

import cat.gencat.over.peticio.core.IOverService;
import cat.gencat.over.peticio.core.engine.OverService;

import java.io.File;

/**
 * Serveis per a es peticions que es fan via web service
 */
public abstract class OverWebService extends OverService implements IOverService {

	/** Directori de configuració del client */
	protected File clientConfDir;
	/**
	 * Constructor per defecte
	 * @param clientConfDir Directori de configuració del client
	 */
	public OverWebService(File clientConfDir){
		// The directory is handed to the web service factory on every call, but it is only used
		// when a new client has to be built.
		this.clientConfDir=clientConfDir;
	}
}
