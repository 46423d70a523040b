/*
 * Checked base exception for this package; its four constructors pass message and cause straight
 * to Exception and add no state.
 */
package cat.gencat.over.peticio.core.exception;

public class OverException extends Exception {
	
	private static final long serialVersionUID = 4392361799256606739L;

	public OverException() {
		super();
	}

	public OverException(String message) {
		super(message);
	}

	public OverException(Throwable cause) {
		super(cause);
	}
	
	public OverException(String message, Throwable cause) {
		super (message,cause);
	}
}
