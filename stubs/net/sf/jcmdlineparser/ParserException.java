// Stand-in written for this project for the author's net.sf.jcmdlineparser library.
package net.sf.jcmdlineparser;

/**
 * Thrown when the command line does not fit the registered options.
 */
public class ParserException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParserException(String message) {
        super(message);
    }
}
