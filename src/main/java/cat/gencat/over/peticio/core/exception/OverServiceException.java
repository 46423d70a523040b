/*
 * Checked subclass of OverException whose four constructors forward to the matching parent ones,
 * so handlers catching OverException also receive it.
 */
package cat.gencat.over.peticio.core.exception;

public class OverServiceException extends OverException {

	private static final long serialVersionUID = -7197268164416957620L;
	
	
	public OverServiceException() {
		super();
	}

	public OverServiceException(String message) {
		super (message);
	}
	
	public OverServiceException(Throwable cause) {
		super (cause);
	}

	public OverServiceException(String message, Throwable cause) {
		super (message,cause);
	}

}
