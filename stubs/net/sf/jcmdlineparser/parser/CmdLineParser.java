// Stand-in written for this project for the author's net.sf.jcmdlineparser library.
package net.sf.jcmdlineparser.parser;

import net.sf.jcmdlineparser.ParserException;
import net.sf.jcmdlineparser.options.Option;

public interface CmdLineParser {

    void registerOption(Option<?> option);

    /**
     * Fills the registered options from the arguments.
     * @return the arguments that belong to no option
     */
    String[] parse(String[] args) throws ParserException;

    void printHelp(String heading);
}
