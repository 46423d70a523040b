package cat.gencat.over.peticio.core;

import cat.gencat.over.peticio.core.beans.EstatSincron;
import cat.gencat.over.peticio.core.exception.OverException;
import cat.gencat.over.peticio.core.exception.OverServiceException;

import java.util.List;

import org.openuri.www.ProcesaResponseDocument;

/**
 * Interfici que representa un agent de peticions síncron.
 * 	<p>Les funcions son una especialitzaci de les d'<tt>IOverService</tt>.
 */

public interface IOverServiceSincron extends IOverService {
	
	/**
	 * Funció especfica per sincrons que fa la crida al WS i retorna la resposta.
	 */
	
	public ProcesaResponseDocument ferPeticioAlServei()throws OverServiceException;
	
	/**
	 * Funció especfica per al sncron que retorna l'estat de la petició a partir de la resposta.
	 */
	
	public EstatSincron getEstatPeticio(ProcesaResponseDocument responseSincron)throws OverException;
	
	/**
	 * Funci especfica per al sncron que retorna les dades especfiques de la petici.
	 * <p>
	 * Es retornen 0 o ms instncies de la classe {@link cat.gencat.over.peticio.core.beans.DadesEspecifiques}
	 * </p>
	 */
	
	public List getDadesEspecifiquesResposta(ProcesaResponseDocument responseSincron)throws OverException;
}
