// Stand-in written for this project for the author's net.sf.jtables library.
package net.sf.jtables.table;

import java.util.List;

/**
 * Rows of cells.
 */
public class Table<T> {
    private final List<List<T>> rows;

    public Table(List<List<T>> rows) {
        this.rows = rows;
    }

    public List<List<T>> getRows() {
        return rows;
    }
}
