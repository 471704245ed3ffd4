// Stand-in written for this project for the author's net.sf.jcmdlineparser library.
package net.sf.jcmdlineparser.options;

public class OptionBuilder {
    String description = "";
    boolean required;
    String longIdentifier;

    public OptionBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public OptionBuilder setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public OptionBuilder setLongIdentifier(String longIdentifier) {
        this.longIdentifier = longIdentifier;
        return this;
    }

    public FileMultiOption newFileMultiOption() {
        return new FileMultiOption(this);
    }

    public FileSingleOption newFileSingleOption() {
        return new FileSingleOption(this);
    }

    public IntegerSingleOption newIntegerSingleOption() {
        return new IntegerSingleOption(this);
    }
}
