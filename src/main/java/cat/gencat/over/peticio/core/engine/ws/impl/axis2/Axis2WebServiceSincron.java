package cat.gencat.over.peticio.core.engine.ws.impl.axis2;

import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.beans.Requeridor;
import cat.gencat.over.peticio.core.engine.ws.impl.IWebServiceSincronImpl;
import cat.gencat.over.peticio.core.exception.OverServiceException;

import java.io.File;

import net.gencat.scsp.esquemes.peticion.PeticionDocument;

import org.openuri.www.ProcesaDocument;
import org.openuri.www.ProcesaResponseDocument;

/**
 * Permet gestionar el Servei (WebService) sincron a través d'Axis2
 * 
 */
public class Axis2WebServiceSincron extends Axis2WebService implements IWebServiceSincronImpl {

	/**
	 * Constructor 
	 * @param axisClientDir Directori de configuracio d'axis2
	 * @param req Requeridor de la petició
	 * @param prodMod Producte i modalitat de la petició
	 */
	public Axis2WebServiceSincron(File axisClientDir, Requeridor req, ProducteModalitat prodMod) {
		super(axisClientDir, req, prodMod);
	}

	public ProcesaResponseDocument enviarPeticio(
			PeticionDocument.Peticion peticio) 
	throws OverServiceException {
		try {
			// A new Procesa wrapper is built around the request on each call. The stub exists only
			// after init, which the factory runs before handing out an instance. Any failure is
			// rethrown as OverServiceException.
			ProcesaDocument doc = 
				ProcesaDocument.Factory.newInstance();
			doc.addNewProcesa()
			   .setPeticion(peticio);
			return stub.procesa(doc);
		} catch (Exception e) {
			throw new OverServiceException(e);
		}
	}
}
