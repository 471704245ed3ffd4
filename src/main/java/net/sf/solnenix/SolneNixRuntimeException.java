package net.sf.solnenix;

/**
 * Unchecked, so Model can throw it from the read loop when a read cannot be added to the batch
 * list, and when a file or batch calculation fails.
 */
public class SolneNixRuntimeException extends RuntimeException{
    private static final long serialVersionUID = 6270216560858692812L;

    public SolneNixRuntimeException() {
        super();
    }

    public SolneNixRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SolneNixRuntimeException(String message) {
        super(message);
    }

    public SolneNixRuntimeException(Throwable cause) {
        super(cause);
    }
    
}
