package cat.gencat.over.peticio.core.engine.ws.impl.axis2;

import cat.gencat.over.peticio.core.beans.Requeridor;
import cat.gencat.over.peticio.core.util.RequeridorWarehouse;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

/**
 * Dona a WSS4J la password de la clau del requeridor: la del {@link Requeridor} que
 * {@link RequeridorWarehouse} desa per a l'identificador (l'alies) de la crida.
 */
public class Axis2PWCallback implements CallbackHandler {

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (!(callbacks[i] instanceof WSPasswordCallback)) {
				throw new UnsupportedCallbackException(callbacks[i]);
			}
			WSPasswordCallback pc = (WSPasswordCallback) callbacks[i];
			Requeridor req = RequeridorWarehouse.getInstance().getRequeridor(pc.getIdentifier());
			if (req == null) {
				throw new UnsupportedCallbackException(callbacks[i], "No hi ha cap requeridor per a " + pc.getIdentifier());
			}
			pc.setPassword(req.getPassword());
		}
	}
}
