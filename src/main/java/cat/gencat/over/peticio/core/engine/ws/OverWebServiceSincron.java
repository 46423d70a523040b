/*
 * Sends a synchronous request through an Axis2 client and turns the reply into status and
 * specific-data beans. Each call to the client goes through getSincronService, and the factory
 * returns one shared instance per requester user, product, certificate, password type and URL.
 * Timeout and SOAP settings made here therefore stay on that shared instance. ferPeticioAlServei
 * produces the ProcesaResponseDocument that getEstatPeticio and getDadesEspecifiquesResposta then
 * read.
 */
package cat.gencat.over.peticio.core.engine.ws;

import cat.gencat.over.peticio.core.IOverServiceSincron;
import cat.gencat.over.peticio.core.beans.DadesEspecifiques;
import cat.gencat.over.peticio.core.beans.EstatSincron;
import cat.gencat.over.peticio.core.conf.Constantes;
import cat.gencat.over.peticio.core.engine.ws.impl.IWebServiceSincronImpl;
import cat.gencat.over.peticio.core.engine.ws.impl.WebServiceImplFactory;
import cat.gencat.over.peticio.core.exception.OverException;
import cat.gencat.over.peticio.core.exception.OverServiceException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gencat.scsp.esquemes.respuesta.TransmisionDatosDocument;

import org.apache.xmlbeans.XmlObject;
import org.openuri.www.ProcesaDocument;
import org.openuri.www.ProcesaResponseDocument;

/**
 * Servei per a fer peticions sincrones a través de web service
 */
public class OverWebServiceSincron extends OverWebService implements IOverServiceSincron {
	/** Constructor per defecte
	 * @param clientConfDir Directori de configuració del client */
	public OverWebServiceSincron(File clientConfDir) {
		super(clientConfDir);
	}
	
	/**
	 * Changes the timeout on the cached client, so it also applies to later requests that map to
	 * the same factory key.
	 */
	public void setCridaTimeout(long timeout) throws OverServiceException { 
		getSincronService().setTimeout(timeout);
	}
	
	public void setSOAPVersion(Constantes.SOAPVersion v) throws OverServiceException {
		getSincronService().setSoapVersion(v);
	}
	
	
	/**
	 * Obte el servei <code>SincronService</code> que fa us per 
	 * realitzar la crida al servei web 
	 * @return
	 * @throws OverServiceException
	 */
	protected IWebServiceSincronImpl getSincronService() throws OverServiceException {
		// The factory builds and initialises the client only on the first call for a given key;
		// later calls return that same instance.
		return WebServiceImplFactory.getAxis2WebServiceSincronImpl(this.clientConfDir,
																   this.req,
											                       this.prodMod);
	}
	
	public ProcesaResponseDocument ferPeticioAlServei() throws OverServiceException {
		try {
			// The request is sent before validation, so a validation failure is reported after the
			// remote call has already happened.
			ProcesaResponseDocument respDoc = this.getSincronService().enviarPeticio(this.peticio);
			//Validacions
			ProcesaDocument procesa = ProcesaDocument.Factory.newInstance();
			// Rewraps the request in a ProcesaDocument so validatePetition receives it in the same
			// envelope form the client sends.
			procesa.addNewProcesa().setPeticion(this.peticio);
			validatePetition( procesa.getProcesa(), this.peticio);
			validateResponse( respDoc.getProcesaResponse(), 
							  respDoc.getProcesaResponse().getRespuesta());
			return respDoc;
		} catch (Exception e) {
			// Every failure is wrapped as OverServiceException, including a NullPointerException
			// from a response without a ProcesaResponse element.
			throw new OverServiceException(e);
		}
	}
	
	public EstatSincron getEstatPeticio(ProcesaResponseDocument respDoc) throws OverException {
		try {
			EstatSincron est = new EstatSincron();
			// A missing element anywhere along this path throws NullPointerException, and that is
			// the only exception turned into OverException here.
			est.setCodiEstat( respDoc
							.getProcesaResponse()
							  .getRespuesta()
							    .getAtributos()
							      .getEstado()
							        .getCodigoEstado());
			est.setDescripcio( respDoc
							 .getProcesaResponse()
							   .getRespuesta()
							     .getAtributos()
							       .getEstado()
							         .getLiteralError());
			return est;
		} catch (NullPointerException e) {
			throw new OverException("Error al obtenir l'estat de la peticio: no es troba " +
					"l'estat de la peticio a la resposta", e);
		}
	}
	
	public List getDadesEspecifiquesResposta(
			ProcesaResponseDocument respDoc) throws OverException {
		try {
			ArrayList llista = new ArrayList();
			// A null Transmisiones element makes this throw, and the catch reports it as missing
			// specific data.
			TransmisionDatosDocument.TransmisionDatos[] arrayTransmisions = respDoc
				.getProcesaResponse()
					.getRespuesta()
						.getTransmisiones()
							.getTransmisionDatosArray();
			if (arrayTransmisions == null){
				//No hi han dades especifiques
				return llista;
			}
			for (int i=0; i<arrayTransmisions.length; i++){
				TransmisionDatosDocument.TransmisionDatos transmisio = arrayTransmisions[i];
				DadesEspecifiques e = new DadesEspecifiques();
				// The request id is read before the check below, so a transmission without generic
				// data fails the whole call.
				e.setIdSolicitud(transmisio
						.getDatosGenericos()
							.getTransmision()
								.getIdSolicitud());
				// Transmissions without specific data are skipped: three transmissions where the
				// second lacks it give a list of two.
				if (transmisio.getDatosEspecificos() != null)	{
					e.setDadesXML( XmlObject.Factory.parse(
						transmisio
							.getDatosEspecificos()
							  .newInputStream()));
					llista.add(e);
				}
			}
			return llista; 
		} catch (Exception e) {
			throw new OverException("Error al obtenir les dades especifiques: no es troben dades especifiques a la resposta", e);
		}
	}
}
