// Stand-in written for this project for the author's net.sf.jcmdlineparser library.
package net.sf.jcmdlineparser.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jcmdlineparser.ParserException;
import net.sf.jcmdlineparser.options.Option;

public class CmdLineParserImpl implements CmdLineParser {
    private final Map<String, Option<?>> options = new LinkedHashMap<String, Option<?>>();

    @Override
    public void registerOption(Option<?> option) {
        options.put("--" + option.getLongIdentifier(), option);
    }

    @Override
    public String[] parse(String[] args) throws ParserException {
        List<String> unknown = new ArrayList<String>();
        Option<?> current = null;
        for (String arg : args) {
            if (arg.startsWith("--")) {
                checkValue(current);
                current = options.get(arg);
                if (current == null)
                    unknown.add(arg);
            } else if (current != null) {
                current.addValue(arg);
                if (!current.isMulti())
                    current = null;
            } else {
                unknown.add(arg);
            }
        }
        checkValue(current);
        for (Option<?> o : options.values()) {
            if (o.isRequired() && !o.isSet())
                throw new ParserException("missing required option --" + o.getLongIdentifier());
        }
        return unknown.toArray(new String[unknown.size()]);
    }

    /** Throws if the option still waiting for a value got none. */
    private static void checkValue(Option<?> option) throws ParserException {
        if (option != null && !option.isSet())
            throw new ParserException("no value for option --" + option.getLongIdentifier());
    }

    @Override
    public void printHelp(String heading) {
        System.out.println(heading);
        for (Option<?> o : options.values()) {
            System.out.println("  --" + o.getLongIdentifier() + "\t" + o.getDescription()
                    + (o.isRequired() ? " (required)" : " (optional)"));
        }
    }
}
