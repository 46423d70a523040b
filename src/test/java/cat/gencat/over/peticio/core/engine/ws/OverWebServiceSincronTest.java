/*
 * Exercises the synchronous agent end to end against a local Axis2 service, started once for the
 * class on a free loopback port. The helper agent() sets the requester, the product and the data
 * items, then calls crearPeticio, so each test only sends the request and inspects the result.
 * Each test uses its own product code, which also forms the request id. The cases cover a signed
 * call with full validation, a call without a security header, trust failures on either side, an
 * absent service, schema errors reported through the four validation results, an incomplete
 * request, a response without a state, the SOAP version and the call timeout.
 */
package cat.gencat.over.peticio.core.engine.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cat.gencat.over.peticio.core.IOverServiceSincron;
import cat.gencat.over.peticio.core.OverServiceFactory;
import cat.gencat.over.peticio.core.beans.DadesEspecifiques;
import cat.gencat.over.peticio.core.beans.EstatSincron;
import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.beans.Requeridor;
import cat.gencat.over.peticio.core.conf.Constantes;
import cat.gencat.over.peticio.core.engine.ws.impl.axis2.Axis2WebServiceFactory;
import cat.gencat.over.peticio.core.exception.OverException;
import cat.gencat.over.peticio.core.exception.OverServiceException;
import cat.gencat.over.peticio.core.security.EncriptedProperties;
import cat.gencat.over.peticio.exemple.ExempleSincron;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.apache.axiom.soap.SOAP12Constants;
import org.apache.axis2.context.OperationContext;
import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openuri.www.ProcesaResponseDocument;

import stubs.ServeiSincron;

/**
 * Crides a través de l'agent síncron contra el servei stand-in (stubs/) en un port lliure de 127.0.0.1.
 */
class OverWebServiceSincronTest {

	/**
	 * Client configuration directory shared by every agent in the class.
	 */
	private static final File CLIENT = new File("target/client");
	/**
	 * Key of the keystore file in the signing and validation properties; tests repoint it at a
	 * keystore the other side does not trust.
	 */
	private static final String FITXER = "org.apache.ws.security.crypto.merlin.keystore.file";

	private static ServeiSincron servei;

	@BeforeAll
	static void arrenca() throws Exception {
		// Port 0 lets the system choose a free port, and false means plain http.
		servei = new ServeiSincron(0, false);
	}

	@AfterAll
	static void atura() {
		servei.atura();
	}

	/** Cada producte dona un client d'axis2 propi a la cache de Axis2WebServiceFactory */
	private static IOverServiceSincron agent(Requeridor req, ProducteModalitat prod, DadesEspecifiques... dades)
			throws Exception {
		IOverServiceSincron agent = OverServiceFactory.getOverWSSincronServiceInstance(CLIENT);
		agent.setRequeridor(req);
		agent.setProducteModalitat(prod);
		agent.setDadesEspecifiques(Arrays.asList(dades));
		// The request id is PET- followed by the product code, for example PET-SIGNAT, which the
		// signed test then finds echoed in the response.
		agent.crearPeticio("PET-" + prod.getCodProducto());
		return agent;
	}

	private static ProducteModalitat producte(String codi) throws Exception {
		// Starts from the example product, so signature checking and all schema flags are on, and
		// changes only the URL and the code.
		ProducteModalitat prod = ExempleSincron.producte(servei.getUrl());
		prod.setCodProducto(codi);
		return prod;
	}

	/**
	 * Each validation result's text is the failure message, so a failing assert shows the
	 * collected errors.
	 */
	private static void assertSenseErrors(IOverServiceSincron agent) {
		assertFalse(agent.getErrorsValidacioPeticioGenerica().hasErrorMessages(), agent.getErrorsValidacioPeticioGenerica().toString());
		assertFalse(agent.getErrorsValidacioPeticioEspecifica().hasErrorMessages(), agent.getErrorsValidacioPeticioEspecifica().toString());
		assertFalse(agent.getErrorsValidacioRespostaGenerica().hasErrorMessages(), agent.getErrorsValidacioRespostaGenerica().toString());
		assertFalse(agent.getErrorsValidacioRespostaEspecifica().hasErrorMessages(), agent.getErrorsValidacioRespostaEspecifica().toString());
	}

	@Test
	void unaCridaSignadaTornaLEstatILesDadesIValidaSenseErrors() throws Exception {
		IOverServiceSincron agent = agent(ExempleSincron.requeridor(), producte("SIGNAT"),
				ExempleSincron.dada("S1", "111"), ExempleSincron.dada("S2", "222"));
		ProcesaResponseDocument resposta = agent.ferPeticioAlServei();

		EstatSincron estat = agent.getEstatPeticio(resposta);
		// State 0003 means the service found NumElementos equal to the item count and specific
		// data in every item.
		assertEquals(ServeiSincron.ESTAT_TRAMITADA, estat.getCodiEstat());
		assertEquals("Tramitada", estat.getDescripcio());
		assertEquals("PET-SIGNAT", resposta.getProcesaResponse().getRespuesta().getAtributos().getIdPeticion());
		List dades = agent.getDadesEspecifiquesResposta(resposta);
		assertEquals(2, dades.size());
		// Returned items keep request order, so index 1 is the S2 item.
		DadesEspecifiques segona = (DadesEspecifiques) dades.get(1);
		assertEquals("S2", segona.getIdSolicitud());
		assertTrue(segona.getDadesXML().xmlText().contains("<Document>222</Document>"), segona.getDadesXML().xmlText());
		assertSenseErrors(agent);
	}

	@Test
	void unaCridaSenseCapcaleraNoNecessitaClaus() throws Exception {
		Requeridor req = new Requeridor();
		req.setUser("sense-signatura");
		// Without a SOAP header nothing is signed, and with no validation properties the response
		// signature is not checked, so no keys are needed on either side.
		req.setCrearSoapHeader(false);
		ProducteModalitat prod = producte("PLA");
		prod.setFitxerValidacio(null);
		IOverServiceSincron agent = agent(req, prod, ExempleSincron.dada("S1", "111"));
		assertEquals(ServeiSincron.ESTAT_TRAMITADA, agent.getEstatPeticio(agent.ferPeticioAlServei()).getCodiEstat());
	}

	@Test
	void unaRespostaSignadaPerUnaClauNoFiableEsRebutja() throws Exception {
		ProducteModalitat prod = producte("NO-FIABLE");
		// Validation now uses a different keystore that does not trust the service's signature, so
		// the call throws OverServiceException.
		prod.getFitxerValidacio().setProperty(FITXER, "stubs/claus/estrany.jks");
		IOverServiceSincron agent = agent(ExempleSincron.requeridor(), prod, ExempleSincron.dada("S1", "111"));
		assertThrows(OverServiceException.class, agent::ferPeticioAlServei);
	}

	@Test
	void elServeiRebutjaUnaPeticioQueNoPotVerificar() throws Exception {
		EncriptedProperties signatura = ExempleSincron.propietats("stubs/claus/signatura.properties");
		// Signs with a key from another keystore, with its alias and an encrypted alias password.
		// The service cannot verify the signature and answers with a fault whose message names
		// WSDoAllReceiver.
		signatura.setProperty(FITXER, "stubs/claus/estrany.jks");
		signatura.setProperty("org.apache.ws.security.crypto.merlin.keystore.alias", "estrany");
		signatura.setProperty("org.apache.ws.security.crypto.merlin.alias.password", signatura.encrypt("clau-estrany"));
		Requeridor req = ExempleSincron.requeridor();
		req.setFitxerSignatura(signatura);
		IOverServiceSincron agent = agent(req, producte("ESTRANY"), ExempleSincron.dada("S1", "111"));
		OverServiceException e = assertThrows(OverServiceException.class, agent::ferPeticioAlServei);
		assertTrue(e.getMessage().contains("WSDoAllReceiver"), e.getMessage());
	}

	@Test
	void senseServeiLaCridaFalla() throws Exception {
		ProducteModalitat prod = ExempleSincron.producte("http://127.0.0.1:9/axis2/services/Sincron");
		prod.setCodProducto("SENSE-SERVEI");
		IOverServiceSincron agent = agent(ExempleSincron.requeridor(), prod, ExempleSincron.dada("S1", "111"));
		// The failed connection surfaces as OverServiceException.
		assertThrows(OverServiceException.class, agent::ferPeticioAlServei);
	}

	@Test
	void lesDadesQueTrenquenElXsdDelProducteSurtenALaValidacioEspecifica() throws Exception {
		DadesEspecifiques dolenta = new DadesEspecifiques();
		dolenta.setIdSolicitud("S1");
		// A Consulta with Exercici instead of Document breaks the product schema, yet the call
		// still completes. Because the service echoes the data, the response fails the same
		// schema, while the generic request stays valid.
		dolenta.setDadesXML(XmlObject.Factory.parse("<Consulta xmlns=\"urn:over:proves:dades\"><Exercici>2020</Exercici></Consulta>"));
		IOverServiceSincron agent = agent(ExempleSincron.requeridor(), producte("ESPECIFICA"), dolenta);
		agent.ferPeticioAlServei();
		assertTrue(agent.getErrorsValidacioPeticioEspecifica().getErrors().size() > 0);
		assertTrue(agent.getErrorsValidacioRespostaEspecifica().getErrors().size() > 0);
		assertFalse(agent.getErrorsValidacioPeticioGenerica().hasErrorMessages());
	}

	@Test
	void unaSolicitudSenseIdSurtALaValidacioGenericaDeLaPeticio() throws Exception {
		IOverServiceSincron agent = agent(ExempleSincron.requeridor(), producte("GENERICA"),
				ExempleSincron.dada(null, "111"));
		agent.ferPeticioAlServei();
		assertTrue(agent.getErrorsValidacioPeticioGenerica().getErrors().toString().contains("IdSolicitud"),
				agent.getErrorsValidacioPeticioGenerica().toString());
	}

	@Test
	void unaSolicitudSenseDadesDonaLEstatDErrorINoTornaDades() throws Exception {
		DadesEspecifiques buida = new DadesEspecifiques();
		buida.setIdSolicitud("S2");
		ProducteModalitat prod = producte("INCOMPLETA");
		// With the request-side specific check off, the item without XML is sent as is. The
		// service answers state 0227 and returns data only for S1, so the response-side specific
		// check finds nothing wrong.
		prod.setValidaXsdPeticionEspecifica(false);
		IOverServiceSincron agent = agent(ExempleSincron.requeridor(), prod, ExempleSincron.dada("S1", "111"), buida);
		ProcesaResponseDocument resposta = agent.ferPeticioAlServei();
		assertEquals(ServeiSincron.ESTAT_ERRONIA, agent.getEstatPeticio(resposta).getCodiEstat());
		assertFalse(agent.getErrorsValidacioRespostaEspecifica().hasErrorMessages());
		List dades = agent.getDadesEspecifiquesResposta(resposta);
		assertEquals(1, dades.size());
		assertEquals("S1", ((DadesEspecifiques) dades.get(0)).getIdSolicitud());
	}

	@Test
	void unaRespostaSenseEstatDonaOverException() throws Exception {
		// A response with attributes but no Estado; reading its state, or reading data from an
		// empty document, throws OverException.
		ProcesaResponseDocument resposta = ProcesaResponseDocument.Factory.newInstance();
		resposta.addNewProcesaResponse().addNewRespuesta().addNewAtributos().setIdPeticion("P");
		IOverServiceSincron agent = OverServiceFactory.getOverWSSincronServiceInstance(CLIENT);
		assertThrows(OverException.class, () -> agent.getEstatPeticio(resposta));
		assertThrows(OverException.class, () -> agent.getDadesEspecifiquesResposta(ProcesaResponseDocument.Factory.newInstance()));
	}

	@Test
	void laVersioSoapValPerLaCridaSeguentIElTimeoutTallaLaCrida() throws Exception {
		Requeridor req = ExempleSincron.requeridor();
		ProducteModalitat prod = producte("SOAP12");
		IOverServiceSincron agent = agent(req, prod, ExempleSincron.dada("S1", "111"));
		// The SOAP version set after crearPeticio applies to this call. The cached client's last
		// operation context shows that the incoming envelope used the SOAP 1.2 namespace.
		agent.setSOAPVersion(new Constantes.SOAPVersion(Constantes.SOAPVersion.SOAP1_2));
		assertEquals(ServeiSincron.ESTAT_TRAMITADA, agent.getEstatPeticio(agent.ferPeticioAlServei()).getCodiEstat());
		OperationContext darrera = Axis2WebServiceFactory.getAxis2WSSincronServiceInstance(CLIENT, req, prod).getStub()
				._getServiceClient().getLastOperationContext();
		assertEquals(SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI,
				darrera.getMessageContext("In").getEnvelope().getNamespace().getNamespaceURI());

		// Un socol que accepta la connexio i no respon mai
		try (ServerSocket mut = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// Points at the socket that never answers; the 1000 ms timeout set below must end the
			// call with OverServiceException well inside the 20 second preemptive limit.
			ProducteModalitat callat = ExempleSincron.producte("http://127.0.0.1:" + mut.getLocalPort() + "/axis2/services/Sincron");
			callat.setCodProducto("MUT");
			IOverServiceSincron espera = agent(req, callat, ExempleSincron.dada("S1", "111"));
			espera.setCridaTimeout(1000);
			assertTimeoutPreemptively(Duration.ofSeconds(20),
					() -> assertThrows(OverServiceException.class, espera::ferPeticioAlServei));
		}
	}
}
