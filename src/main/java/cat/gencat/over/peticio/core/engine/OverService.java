/*
 * Builds an SCSP request (Peticion) as an XMLBeans object from beans supplied beforehand, and
 * validates request and response XML against XSD schemas. Callers pass in a Requeridor, a
 * ProducteModalitat and a DadesEspecifiques list through the setters, optionally add a Funcionari
 * and a Titular, and then call crearPeticio. crearPeticio assembles Atributos plus one
 * SolicitudTransmision per data item and stores the result in the peticio field. getPeticio,
 * getIdPeticio and getPeticioXML read that field and throw OverException when no request has been
 * built yet. validatePetition and validateResponse are available to subclasses; they reset and
 * refill four ErrorsValidacio holders, each check switched on by flags of the Requeridor or the
 * ProducteModalitat, and the getters return those holders.
 */
package cat.gencat.over.peticio.core.engine;

import cat.gencat.over.peticio.core.IOverService;
import cat.gencat.over.peticio.core.beans.DadesEspecifiques;
import cat.gencat.over.peticio.core.beans.ErrorsValidacio;
import cat.gencat.over.peticio.core.beans.Funcionari;
import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.beans.Requeridor;
import cat.gencat.over.peticio.core.beans.Titular;
import cat.gencat.over.peticio.core.exception.OverException;
import cat.gencat.over.peticio.core.exception.OverXMLValidationException;
import cat.gencat.over.peticio.core.validation.XSDValidation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import net.gencat.scsp.esquemes.peticion.AtributosDocument;
import net.gencat.scsp.esquemes.peticion.ConsentimientoDocument;
import net.gencat.scsp.esquemes.peticion.DatosAutorizacionDocument;
import net.gencat.scsp.esquemes.peticion.DatosGenericosDocument;
import net.gencat.scsp.esquemes.peticion.EmisorDocument;
import net.gencat.scsp.esquemes.peticion.FuncionarioDocument;
import net.gencat.scsp.esquemes.peticion.PeticionDocument;
import net.gencat.scsp.esquemes.peticion.SolicitanteDocument;
import net.gencat.scsp.esquemes.peticion.SolicitudTransmisionDocument;
import net.gencat.scsp.esquemes.peticion.SolicitudesDocument;
import net.gencat.scsp.esquemes.peticion.TipoDocumentacionDocument;
import net.gencat.scsp.esquemes.peticion.TitularDocument;
import net.gencat.scsp.esquemes.peticion.TransmisionDocument;
import net.gencat.scsp.esquemes.respuesta.RespuestaDocument;
import net.gencat.scsp.esquemes.respuesta.TransmisionDatosDocument;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Classe base que implementa l'interficie un client SCSP.
 * 
 * 
 */
public abstract class OverService implements IOverService {

	
	/**
	 * Objecte Requeridor
	 */
	protected Requeridor req;

	/**
	 * Objecte ProducteModalitat
	 */
	protected ProducteModalitat prodMod;

	/**
	 * List d'objectes DadesEspecifiques
	 */
	protected List dades;
	
	/**
	 * Objecte Funcionari
	 */
	protected Funcionari func;

	/**
	 * Objecte Titular
	 */
	protected Titular tit;
	
	/**
	 * Objecte PeticioDocument.Peticio
	 */
	protected PeticionDocument.Peticion peticio;
	
	/**
	 * Errors de la darrera validacio executada a una petici&oacute; gen&egrave;rica SCSP.
	 */
	protected ErrorsValidacio errorsValidacioPeticioGenerica = new ErrorsValidacio();
	
	/**
	 * Errors de la darrera validacio executada a una resposta gen&egrave;rica SCSP.
	 */
	protected ErrorsValidacio errorsValidacioRespostaGenerica = new ErrorsValidacio();

	/**
	 * Errors de la darrera validacio executada a una petici&oacute; espec&iacute;fica SCSP.
	 */
	protected ErrorsValidacio errorsValidacioPeticioEspecifica = new ErrorsValidacio();

	/**
	 * Errors de la darrera validacio executada a una resposta espec&iacute;fica SCSP.
	 */
	protected ErrorsValidacio errorsValidacioRespostaEspecifica = new ErrorsValidacio();
	
	/**
	 * Date format timestamp
	 */
	private DateFormat dateFormatTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	/**
	 * Date format fecha generacion
	 */
	private DateFormat dateFormatFechaGeneracion = new SimpleDateFormat("yyyy-MM-dd");

	
	/**
	 *@see cat.gencat.over.peticio.core.IOverService#crearPeticio(java.lang.String)
	 */
	public void crearPeticio(String idPeticion) throws OverException {
		
		// A single instant feeds both the millisecond TimeStamp in Atributos and the day-only
		// FechaGeneracion of every Transmision, so all parts of one request carry the same moment.
		Date now = new Date();
		// The request is built in a local variable and stored in the field only at the end, so an
		// exception thrown midway (for example from a null req, prodMod or dades) leaves any
		// previously created request in place.
		PeticionDocument.Peticion peticio = PeticionDocument.Peticion.Factory.newInstance();
		AtributosDocument.Atributos xAtributos = AtributosDocument.Atributos.Factory.newInstance();
		xAtributos.setIdPeticion(idPeticion);
		// NumElementos equals the size of the DadesEspecifiques list, matching the one
		// SolicitudTransmision added per item below; with an empty list it is 0 and Solicitudes
		// gets an empty array.
		xAtributos.setNumElementos(dades.size());
		xAtributos.setTimeStamp(dateFormatTimestamp.format(now));
		xAtributos.setCodigoCertificado(prodMod.getCodCertificado());
		xAtributos.setCodigoProducto(prodMod.getCodProducto());
		DatosAutorizacionDocument.DatosAutorizacion xDatosAutorizacion = DatosAutorizacionDocument.DatosAutorizacion.Factory.newInstance();
		// Requester identity and purpose appear twice, here in DatosAutorizacion and again in
		// Solicitante below, both taken from the same Requeridor and ProducteModalitat.
		xDatosAutorizacion.setIdentificadorSolicitante(req.getIdSolicitante());
		xDatosAutorizacion.setNombreSolicitante(req.getNombreSolicitante());
		xDatosAutorizacion.setFinalidad(prodMod.getFinalidad());
		xAtributos.setDatosAutorizacion(xDatosAutorizacion);
		EmisorDocument.Emisor xEmisor = EmisorDocument.Emisor.Factory.newInstance();
		xEmisor.setNifEmisor(prodMod.getNifEmisor());
		xEmisor.setNombreEmisor(prodMod.getNombreEmisor());
		xAtributos.setEmisor(xEmisor);
		SolicitanteDocument.Solicitante xSolicitante = SolicitanteDocument.Solicitante.Factory.newInstance();
		xSolicitante.setIdentificadorSolicitante(req.getIdSolicitante());
		xSolicitante.setNombreSolicitante(req.getNombreSolicitante());
		xSolicitante.setFinalidad(prodMod.getFinalidad());
		// Consent is always declared as SI; no bean field controls it.
		xSolicitante.setConsentimiento(ConsentimientoDocument.Consentimiento.SI);
		// The official is optional: without a Funcionari, Atributos gets no Funcionario and the
		// Solicitante is given null.
		FuncionarioDocument.Funcionario xFuncionario = null;
		if(func!=null){
			xFuncionario = FuncionarioDocument.Funcionario.Factory.newInstance();
			xFuncionario.setNombreCompletoFuncionario(func.getNombreFuncionario());
			xFuncionario.setNifFuncionario(func.getNifFuncionario());
			xFuncionario.setEMailFuncionario(func.getEmailFuncionario());
			xAtributos.setFuncionario(xFuncionario);
		} 
		xSolicitante.setFuncionario(xFuncionario);
		// The holder is optional as well; when it is null, each DatosGenericos below is left
		// without a Titular.
		TitularDocument.Titular xTitular = null;
		if(tit!=null){
			xTitular = TitularDocument.Titular.Factory.newInstance();
			// Maps the holder's numeric document type as 1 CIF, 2 NIF, 3 DNI, 4 PASAPORTE, 5 NIE;
			// any other value leaves TipoDocumentacion unset, while the document number and full
			// name are still filled in.
			switch (tit.getTitularTipoDocumentacion()) {
			case 1:
				xTitular.setTipoDocumentacion(TipoDocumentacionDocument.TipoDocumentacion.CIF);
				break;
			case 2:
				xTitular.setTipoDocumentacion(TipoDocumentacionDocument.TipoDocumentacion.NIF);
				break;
			case 3:
				xTitular.setTipoDocumentacion(TipoDocumentacionDocument.TipoDocumentacion.DNI);
				break;
			case 4:
				xTitular.setTipoDocumentacion(TipoDocumentacionDocument.TipoDocumentacion.PASAPORTE);
				break;
			case 5:
				xTitular.setTipoDocumentacion(TipoDocumentacionDocument.TipoDocumentacion.NIE);
				break;

			default:
				break;
			}
			xTitular.setDocumentacion(tit.getTitularDocumentacion());
			xTitular.setNombreCompleto(tit.getTitularNombreCompleto());
		}
		SolicitudesDocument.Solicitudes xSolicitudes = SolicitudesDocument.Solicitudes.Factory.newInstance();
		List listSolicitudTransmision = new ArrayList();
		// Adds one SolicitudTransmision per list item, in list order; every item must be a
		// DadesEspecifiques or the cast fails. All of them share the same Emisor, Solicitante and
		// Titular objects and differ only in IdSolicitud and the specific XML.
		Iterator it = dades.iterator();
		while(it.hasNext()){
			DadesEspecifiques de = (DadesEspecifiques) it.next();
			SolicitudTransmisionDocument.SolicitudTransmision xSolicitudTransmision = SolicitudTransmisionDocument.SolicitudTransmision.Factory.newInstance();
			XmlObject dadesEspecifiques = de.getDadesXML();
			DatosGenericosDocument.DatosGenericos xDatosGenericos = DatosGenericosDocument.DatosGenericos.Factory.newInstance();
			xDatosGenericos.setEmisor(xEmisor);
			xDatosGenericos.setSolicitante(xSolicitante);
			if(xTitular!=null)xDatosGenericos.setTitular(xTitular);
			TransmisionDocument.Transmision xTransmision = TransmisionDocument.Transmision.Factory.newInstance();
			xTransmision.setCodigoCertificado(prodMod.getCodCertificado());
			xTransmision.setIdSolicitud(de.getIdSolicitud());
			// IdTransmision comes from the Requeridor, so every transmission in the request
			// carries the same value, while IdSolicitud differs per item.
			xTransmision.setIdTransmision(req.getIdTransmision());
			xTransmision.setFechaGeneracion(dateFormatFechaGeneracion.format(now));
			xDatosGenericos.setTransmision(xTransmision);
			xSolicitudTransmision.setDatosGenericos(xDatosGenericos);
			xSolicitudTransmision.setDatosEspecificos(dadesEspecifiques);
			listSolicitudTransmision.add(xSolicitudTransmision);
		}
		// The raw list is turned into a typed array because the XMLBeans setter takes an array.
		SolicitudTransmisionDocument.SolicitudTransmision[] xSolicitudTransmisionArray = new SolicitudTransmisionDocument.SolicitudTransmision[listSolicitudTransmision.size()];
		listSolicitudTransmision.toArray(xSolicitudTransmisionArray);
		xSolicitudes.setSolicitudTransmisionArray(xSolicitudTransmisionArray);
		
		peticio.setAtributos(xAtributos);
		peticio.setSolicitudes(xSolicitudes);

		this.peticio = peticio;
	}

	/**
	 *@see cat.gencat.over.peticio.core.IOverService#getIdPeticio()
	 */
	public String getIdPeticio() throws OverException{
		// A NullPointerException caused by a missing request or missing Atributos is turned into
		// an OverException that tells the caller to run crearPeticio first.
		try{
			return peticio.getAtributos().getIdPeticion();
		} catch (NullPointerException e) {
			throw new OverException("No hi ha cap peticio creada. Es necessari cridar abans al metode crearPeticio(java.lang.String).");
		}
	}
	
	/**
	 *@see cat.gencat.over.peticio.core.IOverService#getPeticio()
	 */
	public PeticionDocument.Peticion getPeticio() throws OverException {
		if(peticio == null){
			throw new OverException("No hi ha cap peticio creada. Es necessari cridar abans al metode crearPeticio(java.lang.String).");
		} else {
			return peticio;
		}
	}

	/**
	 *@see cat.gencat.over.peticio.core.IOverService#getPeticioXML()
	 */
	public String getPeticioXML() throws OverException {
		// Serializes with four-space indentation and aggressive namespace handling. Peticion is an
		// element type rather than a document, so the synthetic document element wraps its content
		// in a Peticion element of the peticion namespace. getPeticio throws OverException when
		// nothing has been created.
		XmlOptions opts = new XmlOptions();
		opts.setSavePrettyPrint();
		opts.setSavePrettyPrintIndent(4);
		opts.setSaveAggressiveNamespaces();
		opts.setSaveSyntheticDocumentElement(new QName("http://gencat.net/scsp/esquemes/peticion", "Peticion"));

		return getPeticio().xmlText(opts);
	}

	/**
	 *@see cat.gencat.over.peticio.core.IOverService#setRequeridor(cat.gencat.over.peticio.core.beans.Requeridor)
	 */
	public void setRequeridor(Requeridor req){
		// The setters only keep references and nothing is checked here, so the Requeridor,
		// ProducteModalitat and data list must all be set before crearPeticio or the validation
		// methods read them.
		this.req = req;
	}
	
	/**
	 *@see cat.gencat.over.peticio.core.IOverService#setProducteModalitat(cat.gencat.over.peticio.core.beans.ProducteModalitat)
	 */
	public void setProducteModalitat(ProducteModalitat prodMod){
		this.prodMod = prodMod;
	}

	/**
	 *@see cat.gencat.over.peticio.core.IOverService#setDadesEspecifiques(java.util.List)
	 */
	public void setDadesEspecifiques(List dades){
		this.dades = dades;
	}
	
	/**
	 *@see cat.gencat.over.peticio.core.IOverService#setFuncionari(cat.gencat.over.peticio.core.beans.Funcionari)
	 */
	public void setFuncionari(Funcionari func){
		this.func = func;
	}
	
	/**
	 *@see cat.gencat.over.peticio.core.IOverService#setTitular(cat.gencat.over.peticio.core.beans.Titular)
	 */
	public void setTitular(Titular tit){
		this.tit = tit;
	}
	
	/**
	 *@see cat.gencat.over.peticio.core.IOverService#getErrorsValidacioPeticioEspecifica()
	 */
	public ErrorsValidacio getErrorsValidacioPeticioEspecifica(){
		return errorsValidacioPeticioEspecifica;
	}
	
	/**
	 *@see cat.gencat.over.peticio.core.IOverService#getErrorsValidacioPeticioGenerica()
	 */
	public ErrorsValidacio getErrorsValidacioPeticioGenerica(){
		return errorsValidacioPeticioGenerica;
	}
	
	/**
	 *@see cat.gencat.over.peticio.core.IOverService#getErrorsValidacioRespostaEspecifica()
	 */
	public ErrorsValidacio getErrorsValidacioRespostaEspecifica(){
		return errorsValidacioRespostaEspecifica;
	}

	/**
	 *@see cat.gencat.over.peticio.core.IOverService#getErrorsValidacioRespostaGenerica()
	 */
	public ErrorsValidacio getErrorsValidacioRespostaGenerica(){
		return errorsValidacioRespostaGenerica;
	}

	/**
	 * Valida l'esquema de la petici&oacute;
	 * 
	 * @throws OverXMLValidationException
	 *             Si l'esquema no es correcte
	 */
	protected void validatePetition(XmlObject xmlPeticion, PeticionDocument.Peticion peticion) throws OverXMLValidationException{
		// One validator is reused for both schemas by switching its XSD file before each run.
		XSDValidation xsdVal = new XSDValidation();
		
		// Both holders are cleared first so they report only this run; a disabled check leaves its
		// holder empty rather than keeping older errors.
		errorsValidacioPeticioGenerica.clearErrorMessages();
		errorsValidacioPeticioEspecifica.clearErrorMessages();
		
		if(req.isValidaXsdPeticionGenerica()){
			xsdVal.setXsdFile(req.getXsdFilePeticionGenerica());
			// The cursor moves to the first child of the passed object, and that element's text is
			// what gets validated; the cursor is disposed once the text has been taken.
			XmlCursor xmlCursor = xmlPeticion.newCursor();
			xmlCursor.toFirstChild();
			xsdVal.validateXML(xmlCursor.xmlText());
			xmlCursor.dispose();
			// Errors are copied after the generic run, before the validator is pointed at the
			// specific schema.
			errorsValidacioPeticioGenerica.addErrorMessages(xsdVal.getErrorHandler());
		}
		// The DatosEspecificos of each SolicitudTransmision is validated on its own against the
		// product schema and its errors are appended, so two items yield two batches in the same
		// holder.
		if(prodMod.isValidaXsdPeticionEspecifica() && peticion!=null && peticion.getSolicitudes()!=null){
			xsdVal.setXsdFile(prodMod.getXsdFilePeticionEspecifica());
			SolicitudTransmisionDocument.SolicitudTransmision[] sol = peticion.getSolicitudes().getSolicitudTransmisionArray();
			SolicitudTransmisionDocument.SolicitudTransmision st;
			if(sol!=null){
				for(int i=0;i<sol.length;i++){
					st = sol[i];
					xsdVal.validateXML(st.getDatosEspecificos().xmlText());
					errorsValidacioPeticioEspecifica.addErrorMessages(xsdVal.getErrorHandler());
				}
			}
		}
	}

	/**
	 * Valida l'esquema de la resposta
	 */
	protected void validateResponse(XmlObject xmlResposta, RespuestaDocument.Respuesta respuesta) throws OverXMLValidationException{
		// Mirrors validatePetition for the response: the Requeridor flags govern the generic
		// schema and the ProducteModalitat flags govern the specific one.
		XSDValidation xsdVal = new XSDValidation();
		
		// Both holders are cleared up front so each response validation reports only its own
		// findings.
		errorsValidacioRespostaGenerica.clearErrorMessages();
		errorsValidacioRespostaEspecifica.clearErrorMessages();

		if(req.isValidaXsdRespuestaGenerica()){
			xsdVal.setXsdFile(req.getXsdFileRespuestaGenerica());
			// Validates the first child of xmlResposta and then releases the cursor, the same way
			// as the request path.
			XmlCursor xmlCursor = xmlResposta.newCursor();
			xmlCursor.toFirstChild();
			xsdVal.validateXML(xmlCursor.xmlText());
			xmlCursor.dispose();
			errorsValidacioRespostaGenerica.addErrorMessages(xsdVal.getErrorHandler());
		}
		// Each TransmisionDatos that carries specific data is validated separately against the
		// product's response XSD. The step is skipped when it is disabled or when there is no
		// response or Transmisiones.
		if(prodMod.isValidaXsdRespuestaEspecifica() && respuesta!=null && respuesta.getTransmisiones()!=null){
			xsdVal.setXsdFile(prodMod.getXsdFileRespuestaEspecifica());
			TransmisionDatosDocument.TransmisionDatos[] trans = respuesta.getTransmisiones().getTransmisionDatosArray();
			TransmisionDatosDocument.TransmisionDatos td;
			if(trans!=null){
				for(int i=0;i<trans.length;i++){
					td = trans[i];
					if(td.getDatosEspecificos()==null) continue;
					xsdVal.validateXML(td.getDatosEspecificos().xmlText());
					// Errors from each transmission are appended to the same holder, so it gathers
					// the results for all transmissions of the response.
					errorsValidacioRespostaEspecifica.addErrorMessages(xsdVal.getErrorHandler());
				}
			}
		}
	}

}
