// Stand-in written for this project for the author's net.sf.jcmdlineparser library.
package net.sf.jcmdlineparser.options;

import java.io.File;
import java.util.List;

public class FileMultiOption extends Option<File> {

    FileMultiOption(OptionBuilder builder) {
        super(builder, true);
    }

    @Override
    File convert(String value) {
        return new File(value);
    }

    public List<File> getValues() {
        return values;
    }
}
