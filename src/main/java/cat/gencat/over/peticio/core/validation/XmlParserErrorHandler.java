/*
 * Collects SAX parse problems as message strings in three lists by severity; the three
 * ErrorHandler callbacks only append and never throw, so recoverable errors do not stop
 * validation, and callers inspect the lists afterwards, as XSDValidation allows through
 * getErrorHandler().
 */
package cat.gencat.over.peticio.core.validation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlParserErrorHandler implements ErrorHandler {
	
	private List warnings = new ArrayList();
	private List errors = new ArrayList();
	private List fatalErrors = new ArrayList();

	/**
	 * The live list is returned, not a copy, so callers can change it.
	 */
	public List getWarnings() {
		return warnings;
	}

	public void addWarning(String message) {
		this.warnings.add(message);
	}

	public boolean hasWarnings() {
		// True once at least one warning has been recorded; the has methods never clear their
		// lists.
		if (warnings.size() > 0) {
			return true;
		}
		return false;
	}

	public List getErrors() {
		return errors;
	}

	public void addError(String message) {
		this.errors.add(message);
	}

	public boolean hasErrors() {
		if (errors.size() > 0) {
			return true;
		}
		return false;
	}

	public List getFatalErrors() {
		return fatalErrors;
	}

	
	public void addFatalError(String message){
		this.fatalErrors.add(message);
	}
	
	public boolean hasFatalErrors() {
		if (fatalErrors.size() > 0) {
			return true;
		}
		return false;
	}
	
	public void error(SAXParseException exception) throws SAXException {
		addError(exception.getMessage());
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		addFatalError(exception.getMessage());
	}

	public void warning(SAXParseException exception) throws SAXException {
		addWarning(exception.getMessage());
	}

}
