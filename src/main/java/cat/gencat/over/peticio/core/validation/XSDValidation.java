package cat.gencat.over.peticio.core.validation;

import cat.gencat.over.peticio.core.exception.OverXMLValidationException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * This class is responsible for validating an XML document against a given XSD. 
 * It uses the {@link XmlParserErrorHandler} object for giving an 
 * understandable feedback.
 *
 */
public class XSDValidation {

	/**
	 * File system path of the XSD. It is loaded again on every validateXML call.
	 */
	private String xsdFile;	
	private XmlParserErrorHandler errorHandler;
	
	public String getXsdFile() {
		return xsdFile;
	}
	
	public void setXsdFile(String xsdFile) {
		this.xsdFile = xsdFile;
	}
	
	/**
	 * Null until validateXML runs. After that it holds only the messages from the most recent
	 * call.
	 */
	public XmlParserErrorHandler getErrorHandler() {
		return errorHandler;
	}

	/**
	 * Validate an XML document using the provided XSD. The feedback messages
	 * of the validation are available through {@link #getErrorHandler()}.
	 * 
	 * @throws OverXMLValidationException
	 * 
	 * @param xml
	 *            The XML content to be validated.
	 */
	public void validateXML(String xml) throws OverXMLValidationException {
		
		SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		// create a SchemaFactory capable of understanding WXS schemas
		errorHandler = new XmlParserErrorHandler();
		
		try {
			Schema schema = schemaFactory.newSchema(new StreamSource(new File(getXsdFile()))); // load schema
			Validator validator = schema.newValidator(); // create a Validator instance, which can be used to validate an instance document
			// keep the validated document from loading external DTDs, entities or schemas
			try {
				validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			} catch (SAXException ignored) {
				// property not supported by this validator implementation
			}
			validator.setErrorHandler(errorHandler); // collect the validation messages
			// Schema violations are handed to errorHandler instead of being thrown. A normal
			// return therefore does not mean the XML is valid: check hasErrors and hasFatalErrors.
			validator.validate(new StreamSource(new StringReader(xml)));
			return;
		} catch (SAXException e) {
			// Covers an XSD that cannot be loaded as well as input the validator cannot read.
			throw new OverXMLValidationException(e); 
		} catch (IOException e) {
			throw new OverXMLValidationException(e); 
		}
	}
}
