// Stand-in written for this project for the author's net.sf.jcmdlineparser library.
package net.sf.jcmdlineparser.options;

import net.sf.jcmdlineparser.ParserException;

public class IntegerSingleOption extends Option<Integer> {

    IntegerSingleOption(OptionBuilder builder) {
        super(builder, false);
    }

    @Override
    Integer convert(String value) throws ParserException {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ParserException("--" + getLongIdentifier() + " takes an integer, not " + value);
        }
    }

    public Integer getValue() {
        return values.get(0);
    }
}
