// Stand-in written for this project for the author's net.sf.jcmdlineparser library.
package net.sf.jcmdlineparser.options;

import java.io.File;

public class FileSingleOption extends Option<File> {

    FileSingleOption(OptionBuilder builder) {
        super(builder, false);
    }

    @Override
    File convert(String value) {
        return new File(value);
    }

    public File getValue() {
        return values.get(0);
    }
}
