/*
 * Builds one signed synchronous request, sends it to the service URL given as the first argument,
 * and prints the result. main takes an agent from the factory and gives it a requester, a product,
 * an official, a holder and a list of specific data items. It then calls crearPeticio before
 * getPeticioXML and ferPeticioAlServei, because the request must exist before it can be shown or
 * sent. The static helpers requeridor, producte, dada and propietats are reused by the tests to
 * build the same configuration.
 */
package cat.gencat.over.peticio.exemple;

import cat.gencat.over.peticio.core.IOverServiceSincron;
import cat.gencat.over.peticio.core.OverServiceFactory;
import cat.gencat.over.peticio.core.beans.DadesEspecifiques;
import cat.gencat.over.peticio.core.beans.Funcionari;
import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.beans.Requeridor;
import cat.gencat.over.peticio.core.beans.Titular;
import cat.gencat.over.peticio.core.security.EncriptedProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.openuri.www.ProcesaResponseDocument;

/**
 * Exemple d'una petició síncrona signada contra el servei stand-in (stubs/): crea la petició,
 * l'envia i mostra l'estat, les dades específiques retornades i les validacions.
 * <p>Argument: la URL del servei (per defecte http://127.0.0.1:8090/axis2/services/Sincron).
 */
public class ExempleSincron {

	/** Clau dels valors .password dels fitxers de stubs/claus */
	public static final String CLAU = "over-proves";

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://127.0.0.1:8090/axis2/services/Sincron";
		// The factory reads its client configuration from target/client, and every setter below
		// must be called on this agent before crearPeticio.
		IOverServiceSincron agent = OverServiceFactory.getOverWSSincronServiceInstance(new File("target/client"));
		agent.setRequeridor(requeridor());
		agent.setProducteModalitat(producte(url));
		Funcionari func = new Funcionari();
		func.setNombreFuncionario("Anna Puig Soler");
		func.setNifFuncionario("12345678Z");
		func.setEmailFuncionario("anna.puig@exemple.cat");
		agent.setFuncionari(func);
		Titular tit = new Titular();
		// Document type code 2; the request tests show that codes 1 to 5 each map to a
		// documentation type, and that 2 gives NIF.
		tit.setTitularTipoDocumentacion(Integer.valueOf(2));
		tit.setTitularDocumentacion("87654321X");
		tit.setTitularNombreCompleto("Joan Vila Riera");
		agent.setTitular(tit);
		// Each element becomes one request item with its own request id, so this request carries
		// two items.
		List dades = new ArrayList();
		dades.add(dada("SOL-1", "87654321X"));
		dades.add(dada("SOL-2", "B08000000"));
		agent.setDadesEspecifiques(dades);

		agent.crearPeticio("PET-0001");
		System.out.println("Peticio " + agent.getIdPeticio() + ":\n" + agent.getPeticioXML());

		// The response is handed back to the agent to read its state and returned data, and the
		// four validation getters then report what the agent collected for this request and
		// response.
		ProcesaResponseDocument resposta = agent.ferPeticioAlServei();
		System.out.println("\nEstat: " + agent.getEstatPeticio(resposta));
		for (Iterator it = agent.getDadesEspecifiquesResposta(resposta).iterator(); it.hasNext();) {
			System.out.println(it.next());
		}
		System.out.println("\nValidacio peticio generica:\n" + agent.getErrorsValidacioPeticioGenerica());
		System.out.println("\nValidacio peticio especifica:\n" + agent.getErrorsValidacioPeticioEspecifica());
		System.out.println("\nValidacio resposta generica:\n" + agent.getErrorsValidacioRespostaGenerica());
		System.out.println("\nValidacio resposta especifica:\n" + agent.getErrorsValidacioRespostaEspecifica());
	}

	/** Requeridor que signa amb el magatzem de stubs/claus i valida els XSD genèrics */
	public static Requeridor requeridor() throws IOException {
		Requeridor req = new Requeridor();
		// The signing properties come from a file read through propietats, so values under keys
		// ending in .password are decrypted with CLAU when read.
		req.setFitxerSignatura(propietats("stubs/claus/signatura.properties"));
		req.setIdSolicitante("S0800000B");
		req.setNombreSolicitante("Ajuntament d'exemple");
		req.setIdTransmision("TRANS-0001");
		req.setXsdFilePeticionGenerica("src/main/wsdl/peticion.xsd");
		req.setXsdFileRespuestaGenerica("src/main/wsdl/respuesta.xsd");
		// With both flags on, the generic request and response are checked against these schemas,
		// and the outcome is read through the generic validation getters.
		req.setValidaXsdPeticionGenerica(true);
		req.setValidaXsdRespuestaGenerica(true);
		return req;
	}

	/** Producte del servei stand-in, amb la validació de la signatura i dels XSD específics */
	public static ProducteModalitat producte(String url) throws IOException {
		ProducteModalitat prod = new ProducteModalitat();
		prod.setUrlOver(url);
		// Call timeout in milliseconds; the timeout test overrides it per agent with
		// setCridaTimeout.
		prod.setTimeOut(30000);
		prod.setCodProducto("PROVES");
		prod.setCodCertificado("PROVES-CERT");
		prod.setFinalidad("Exemple de consulta");
		prod.setNifEmisor("Q0800000A");
		prod.setNombreEmisor("Emissor d'exemple");
		// Properties used to check the response signature; a test sets this to null, together with
		// a requester that sends no SOAP header, and still gets an answer.
		prod.setFitxerValidacio(propietats("stubs/claus/validacio.properties"));
		prod.setXsdFilePeticionEspecifica("stubs/xsd/dades.xsd");
		prod.setXsdFileRespuestaEspecifica("stubs/xsd/dades.xsd");
		prod.setValidaXsdPeticionEspecifica(true);
		prod.setValidaXsdRespuestaEspecifica(true);
		return prod;
	}

	/** Dades específiques del producte stand-in (stubs/xsd/dades.xsd) */
	public static DadesEspecifiques dada(String idSolicitud, String document) throws Exception {
		DadesEspecifiques de = new DadesEspecifiques();
		de.setIdSolicitud(idSolicitud);
		// The document value is inserted as raw text, so characters such as < or & in it would
		// change or break the parsed XML.
		de.setDadesXML(XmlObject.Factory.parse("<Consulta xmlns=\"urn:over:proves:dades\"><Document>"
				+ document + "</Document></Consulta>"));
		return de;
	}

	/**
	 * Values under keys ending in .password are decrypted with CLAU only when read through
	 * getProperty, and the stream is closed even if load fails.
	 */
	public static EncriptedProperties propietats(String fitxer) throws IOException {
		EncriptedProperties p = new EncriptedProperties(CLAU);
		InputStream in = new FileInputStream(fitxer);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}
}
