// Stand-in written for this project for the author's net.sf.jtables library.
package net.sf.jtables.table.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.sf.jtables.table.Table;

/**
 * Reads a table of String cells from a delimited text file, one row per non-empty line.
 */
public class TableReader {
    private final boolean columnHeaders;
    private final String delimiter;

    /**
     * @param columnHeaders whether the first line holds column headers rather than a row
     * @param delimiter the cell delimiter
     */
    public TableReader(boolean columnHeaders, String delimiter) {
        this.columnHeaders = columnHeaders;
        this.delimiter = delimiter;
    }

    public Table<String> read(File file) throws IOException {
        List<List<String>> rows = new ArrayList<List<String>>();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            boolean header = columnHeaders;
            while ((line = reader.readLine()) != null) {
                if (header) {
                    header = false;
                } else if (line.length() > 0) {
                    rows.add(Arrays.asList(line.split(Pattern.quote(delimiter), -1)));
                }
            }
        } finally {
            reader.close();
        }
        return new Table<String>(rows);
    }
}
