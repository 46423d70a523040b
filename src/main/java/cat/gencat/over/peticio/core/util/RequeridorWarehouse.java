/*
 * Lazily created single shared store of Requeridor objects keyed by their getUser() value; storing
 * another with the same user replaces the earlier one.
 */
package cat.gencat.over.peticio.core.util;

import cat.gencat.over.peticio.core.beans.Requeridor;

import java.util.HashMap;
import java.util.Map;

public class RequeridorWarehouse {

	private static RequeridorWarehouse requeridorWarehouse = null;
	private Map mapRequeridor = new HashMap();

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static RequeridorWarehouse getInstance(){
		if (requeridorWarehouse == null){
			requeridorWarehouse = new RequeridorWarehouse();
		}
		return requeridorWarehouse;
	}


	public void putRequeridor(Requeridor requeridor){
		mapRequeridor.put(requeridor.getUser(),requeridor);
	}

	public Requeridor getRequeridor(String user){
		// Returns null when no Requeridor is stored for the user.
		return (Requeridor) mapRequeridor.get(user);
	}

	public void removeRequeridor(String user){
		mapRequeridor.remove(user);
	}

	public void clear() {
		mapRequeridor.clear();
	}
}
