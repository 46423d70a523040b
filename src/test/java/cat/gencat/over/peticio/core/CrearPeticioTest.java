/*
 * Checks how crearPeticio turns the agent's configuration into the generic request without sending
 * anything, so the product URL is never contacted. agent() sets the requester, the product and two
 * specific data items, and each test adds a holder or an official before creating the request. The
 * assertions show one SolicitudTransmision per data item in list order, the NumElementos count,
 * how holder document codes map to types, and that the request XML validates against the generic
 * schema with or without an official.
 */
package cat.gencat.over.peticio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cat.gencat.over.peticio.core.beans.Funcionari;
import cat.gencat.over.peticio.core.beans.Titular;
import cat.gencat.over.peticio.core.exception.OverException;
import cat.gencat.over.peticio.core.validation.XSDValidation;
import cat.gencat.over.peticio.exemple.ExempleSincron;

import java.io.File;
import java.util.Arrays;

import net.gencat.scsp.esquemes.peticion.PeticionDocument;
import net.gencat.scsp.esquemes.peticion.SolicitudTransmisionDocument.SolicitudTransmision;
import net.gencat.scsp.esquemes.peticion.TipoDocumentacionDocument.TipoDocumentacion;

import org.junit.jupiter.api.Test;

class CrearPeticioTest {

	private IOverServiceSincron agent() throws Exception {
		IOverServiceSincron agent = OverServiceFactory.getOverWSSincronServiceInstance(new File("target/client"));
		agent.setRequeridor(ExempleSincron.requeridor());
		agent.setProducteModalitat(ExempleSincron.producte("http://127.0.0.1:9/"));
		agent.setDadesEspecifiques(Arrays.asList(ExempleSincron.dada("S1", "111"), ExempleSincron.dada("S2", "222")));
		return agent;
	}

	@Test
	void creaUnaSolicitudPerDadaAmbElTitular() throws Exception {
		IOverServiceSincron agent = agent();
		// Before crearPeticio, reading the request id, the request or its XML throws
		// OverException.
		assertThrows(OverException.class, agent::getIdPeticio);
		assertThrows(OverException.class, agent::getPeticio);
		assertThrows(OverException.class, agent::getPeticioXML);
		Titular tit = new Titular();
		tit.setTitularTipoDocumentacion(Integer.valueOf(2));
		tit.setTitularDocumentacion("87654321X");
		agent.setTitular(tit);
		agent.crearPeticio("ID");

		assertEquals("ID", agent.getIdPeticio());
		PeticionDocument.Peticion peticio = agent.getPeticio();
		// NumElementos counts the two data items set in agent().
		assertEquals(2, peticio.getAtributos().getNumElementos());
		assertEquals("PROVES-CERT", peticio.getAtributos().getCodigoCertificado());
		SolicitudTransmision[] sol = peticio.getSolicitudes().getSolicitudTransmisionArray();
		assertEquals(2, sol.length);
		assertEquals("S1", sol[0].getDatosGenericos().getTransmision().getIdSolicitud());
		assertEquals("S2", sol[1].getDatosGenericos().getTransmision().getIdSolicitud());
		// The transmission id comes from the requester, so every item carries the same one.
		assertEquals("TRANS-0001", sol[1].getDatosGenericos().getTransmision().getIdTransmision());
		assertTrue(sol[1].getDatosEspecificos().xmlText().contains("<Document>222</Document>"));
		assertEquals(TipoDocumentacion.NIF, sol[0].getDatosGenericos().getTitular().getTipoDocumentacion());
		assertEquals("87654321X", sol[1].getDatosGenericos().getTitular().getDocumentacion());
		assertTrue(agent.getPeticioXML().contains("IdPeticion>ID<"));
	}

	@Test
	void elsCodisDeDocument1a5DonenElTipusIElsAltresElDeixen() throws Exception {
		// Indexed by code: 0 and 6 leave the type unset, and 1 to 5 give CIF, NIF, DNI, PASAPORTE
		// and NIE in that order.
		TipoDocumentacion.Enum[] tipus = { null, TipoDocumentacion.CIF, TipoDocumentacion.NIF, TipoDocumentacion.DNI,
				TipoDocumentacion.PASAPORTE, TipoDocumentacion.NIE, null };
		for (int codi = 0; codi < tipus.length; codi++) {
			// A fresh agent on each pass, so the holder set for one code cannot carry over to the
			// next.
			IOverServiceSincron agent = agent();
			Titular tit = new Titular();
			tit.setTitularTipoDocumentacion(Integer.valueOf(codi));
			tit.setTitularDocumentacion("DOC");
			agent.setTitular(tit);
			agent.crearPeticio("ID");
			PeticionDocument.Peticion peticio = agent.getPeticio();
			assertEquals(tipus[codi], peticio.getSolicitudes().getSolicitudTransmisionArray(0).getDatosGenericos()
					.getTitular().getTipoDocumentacion(), "codi " + codi);
		}
	}

	@Test
	void elFuncionariEsOpcionalIAmbOSenseLaPeticioEsValida() throws Exception {
		XSDValidation xsd = new XSDValidation();
		xsd.setXsdFile("src/main/wsdl/peticion.xsd");
		IOverServiceSincron agent = agent();
		agent.crearPeticio("SENSE");
		// Without an official, the attributes omit Funcionario and each item's Solicitante holds
		// it as nil; with no holder set, Titular is absent.
		assertFalse(agent.getPeticio().getAtributos().isSetFuncionario());
		assertTrue(agent.getPeticio().getSolicitudes().getSolicitudTransmisionArray(0).getDatosGenericos()
				.getSolicitante().isNilFuncionario());
		assertNull(agent.getPeticio().getSolicitudes().getSolicitudTransmisionArray(0).getDatosGenericos().getTitular());
		// Validates the generated XML against the generic request schema; the error list is the
		// assertion message, so a failure shows what broke.
		xsd.validateXML(agent.getPeticioXML());
		assertEquals(0, xsd.getErrorHandler().getErrors().size(), xsd.getErrorHandler().getErrors().toString());

		Funcionari func = new Funcionari();
		func.setNombreFuncionario("Anna Puig");
		func.setNifFuncionario("12345678Z");
		agent.setFuncionari(func);
		// A second crearPeticio on the same agent rebuilds the request with the official, who is
		// copied into the attributes and into each item's Solicitante under the full-name field.
		agent.crearPeticio("AMB");
		assertEquals("12345678Z", agent.getPeticio().getAtributos().getFuncionario().getNifFuncionario());
		assertEquals("Anna Puig", agent.getPeticio().getSolicitudes().getSolicitudTransmisionArray(1).getDatosGenericos()
				.getSolicitante().getFuncionario().getNombreCompletoFuncionario());
		xsd.validateXML(agent.getPeticioXML());
		assertEquals(0, xsd.getErrorHandler().getErrors().size(), xsd.getErrorHandler().getErrors().toString());
	}
}
