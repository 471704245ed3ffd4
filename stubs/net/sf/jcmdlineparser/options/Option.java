// Stand-in written for this project for the author's net.sf.jcmdlineparser library.
package net.sf.jcmdlineparser.options;

import java.util.ArrayList;
import java.util.List;

import net.sf.jcmdlineparser.ParserException;

/**
 * A command line option, written as "--" and its long identifier, followed by its value(s).
 */
public abstract class Option<T> {
    private final String longIdentifier;
    private final String description;
    private final boolean required;
    private final boolean multi;
    final List<T> values = new ArrayList<T>();

    Option(OptionBuilder builder, boolean multi) {
        this.longIdentifier = builder.longIdentifier;
        this.description = builder.description;
        this.required = builder.required;
        this.multi = multi;
    }

    abstract T convert(String value) throws ParserException;

    public void addValue(String value) throws ParserException {
        values.add(convert(value));
    }

    public String getLongIdentifier() {
        return longIdentifier;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRequired() {
        return required;
    }

    /** Whether the option takes all arguments up to the next option. */
    public boolean isMulti() {
        return multi;
    }

    public boolean isSet() {
        return !values.isEmpty();
    }
}
