/*
 * Checked subclass of OverException with the same four forwarding constructors;
 * XSDValidation.validateXML wraps SAX and I/O exceptions in it as the cause.
 */
package cat.gencat.over.peticio.core.exception;

public class OverXMLValidationException extends OverException {

	private static final long serialVersionUID = -2380367358988946538L;

	public OverXMLValidationException() {
		super();
	}
	
	public OverXMLValidationException(String message) {
		super(message);
	}
	
	public OverXMLValidationException(Throwable cause) {
		super(cause);
	}
	
	public OverXMLValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
