// Stand-in written for this project for the author's net.sf.jranges library.
package net.sf.jranges.range;

/**
 * Thrown when start and stop do not make a valid range.
 */
public class RangeException extends Exception {
    private static final long serialVersionUID = 1L;

    public RangeException(String message) {
        super(message);
    }
}
