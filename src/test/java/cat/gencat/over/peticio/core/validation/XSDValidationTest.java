/*
 * Checks XSDValidation against a small data schema. A valid document leaves no errors, and a
 * schema error is recorded without a fatal error. Malformed XML and an unreadable schema both
 * throw OverXMLValidationException. It also shows how ErrorsValidacio collects a handler's
 * messages and prints them.
 */
package cat.gencat.over.peticio.core.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cat.gencat.over.peticio.core.beans.ErrorsValidacio;
import cat.gencat.over.peticio.core.exception.OverXMLValidationException;

import org.junit.jupiter.api.Test;

class XSDValidationTest {

	private static final String CONSULTA = "<Consulta xmlns=\"urn:over:proves:dades\">";

	@Test
	void recullElsErrorsIErrorsValidacioElsAplegaIEsborra() throws Exception {
		XSDValidation xsd = new XSDValidation();
		xsd.setXsdFile("stubs/xsd/dades.xsd");
		xsd.validateXML(CONSULTA + "<Document>1</Document></Consulta>");
		assertFalse(xsd.getErrorHandler().hasErrors());

		// The same validator is reused; Exercici with the text mai breaks the schema without being
		// malformed.
		xsd.validateXML(CONSULTA + "<Exercici>mai</Exercici></Consulta>");
		XmlParserErrorHandler handler = xsd.getErrorHandler();
		assertTrue(handler.hasErrors());
		assertFalse(handler.hasFatalErrors());
		ErrorsValidacio errors = new ErrorsValidacio();
		errors.addErrorMessages(handler);
		// Adding the same handler twice doubles the list, so messages are not deduplicated.
		errors.addErrorMessages(handler);
		assertEquals(2 * handler.getErrors().size(), errors.getErrors().size());
		assertTrue(errors.hasErrorMessages());
		// Messages are listed under WARNINGS, ERRORS and FATAL ERRORS headings, each on a line
		// starting with "- " and the parser's cvc- code.
		assertTrue(errors.toString().contains("\n\nERRORS:\n- cvc-"), errors.toString());
		errors.clearErrorMessages();
		assertFalse(errors.hasErrorMessages());
		// After clearing, only the three empty headings remain.
		assertEquals("WARNINGS:\n\nERRORS:\n\nFATAL ERRORS:", errors.toString());
	}

	@Test
	void unDocumentMalFormatDonaErrorFatalIExcepcio() {
		XSDValidation xsd = new XSDValidation();
		xsd.setXsdFile("stubs/xsd/dades.xsd");
		// The unclosed element is a fatal error, both recorded in the handler and thrown.
		assertThrows(OverXMLValidationException.class, () -> xsd.validateXML(CONSULTA + "<Document>"));
		assertTrue(xsd.getErrorHandler().hasFatalErrors());
	}

	@Test
	void unEsquemaQueNoEsPotLlegirDonaExcepcio() {
		XSDValidation xsd = new XSDValidation();
		xsd.setXsdFile("stubs/xsd/no-existeix.xsd");
		assertThrows(OverXMLValidationException.class, () -> xsd.validateXML(CONSULTA + "</Consulta>"));
	}
}
