/*
 * Declares the contract for an agent that builds and inspects a request. Setters supply the
 * requester, product modality, official, holder and specific data, and crearPeticio takes the
 * request identifier. Getters expose the identifier, the XMLBeans Peticion object and its XML
 * text. Four getters return validation results, split by request or response and by generic or
 * specific schema. The call timeout and SOAP version can also be set.
 */
package cat.gencat.over.peticio.core;

import cat.gencat.over.peticio.core.beans.ErrorsValidacio;
import cat.gencat.over.peticio.core.beans.Funcionari;
import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.beans.Requeridor;
import cat.gencat.over.peticio.core.beans.Titular;
import cat.gencat.over.peticio.core.conf.Constantes;
import cat.gencat.over.peticio.core.exception.OverException;
import cat.gencat.over.peticio.core.exception.OverServiceException;

import java.util.List;

import net.gencat.scsp.esquemes.peticion.PeticionDocument;

public interface IOverService {
	
	public void setRequeridor(Requeridor req);
	
	public void setProducteModalitat(ProducteModalitat product);
	
	public void setFuncionari(Funcionari functionari);
	
	public void setTitular(Titular titular);
	
	public void setDadesEspecifiques(List lstDadesEspecifiques);
	
	public void crearPeticio(String idPeticion) throws OverException;
	
	public String getIdPeticio()throws OverException;
	
	public PeticionDocument.Peticion getPeticio()throws OverException;
	
	public String getPeticioXML()throws OverException;
	
	/**
	 * Each result holds separate lists of warnings, errors and fatal errors, so callers can check
	 * hasErrorMessages on each one.
	 */
	public ErrorsValidacio getErrorsValidacioPeticioGenerica();
	
	public ErrorsValidacio getErrorsValidacioPeticioEspecifica();
	
	public ErrorsValidacio getErrorsValidacioRespostaGenerica();
	
	public ErrorsValidacio getErrorsValidacioRespostaEspecifica();
	
	public void setCridaTimeout(long timeout) throws OverServiceException;
	
	public void setSOAPVersion(Constantes.SOAPVersion soapver) throws OverServiceException;
}
