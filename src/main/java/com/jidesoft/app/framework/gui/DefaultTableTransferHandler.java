/*
 * Adds clipboard copy and paste of table cells. On export, createTransferable reads the selected
 * block, or whole rows or columns when one selection mode is off, and builds both tab-separated
 * text and an HTML table. On import, importData splits the pasted text into lines and tabs and
 * checks that it fits the current selection. It then writes each value into the matching editable
 * selected cell and reselects the span of the cells it wrote.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.utils.BasicTransferable;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * This <code>TransferHandler</code> class enables rows and columns in a <code>JTable</code> to be
 * cut-pasted to any <code>{Text,Swing}Component</code>.
 *
 */
public class DefaultTableTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 3833745477811386680L;


    /**
     * {@inheritDoc}
     */
    protected Transferable createTransferable(javax.swing.JComponent component) {
        // Returning null for any non-table component means there is nothing to export.
        if (!(component instanceof JTable)) return null;
        JTable table = (JTable) component;
        int[] rows = null;
        int[] cols = null;

        // neither rows nor columns can be selected, so there is nothing to transfer
        if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) return null;

        // get selected rows
        if (table.getRowSelectionAllowed()) {
            rows = table.getSelectedRows();
        }
        else {
            // With row selection turned off, every row index is used, so a column-only selection
            // copies whole columns top to bottom.
            rows = new int[table.getRowCount()];
            for (int i = 0, i_sz = rows.length; i < i_sz; i++) {
                rows[i] = i;
            }
        }

        // get selected columns
        if (table.getColumnSelectionAllowed()) {
            cols = table.getSelectedColumns();
        }
        else {
            cols = new int[table.getColumnCount()];
            for (int i = 0, i_sz = cols.length; i < i_sz; i++) {
                cols[i] = i;
            }
        }

        // if nothing selected, don't return anything
        if (rows == null || cols == null) return null;
        // An empty selection in either direction produces no transferable, which also keeps the
        // later deleteCharAt calls from running on an empty buffer.
        if (rows.length == 0 || cols.length == 0) return null;

        // plain text (tab separated) and HTML representations of the selection
        StringBuffer str = new StringBuffer();
        StringBuffer html = new StringBuffer("<html>\n<body>\n<table>\n");

        // build data strings
        for (int i : rows) {
            html.append("<tr>\n");
            for (int j = 0, j_sz = cols.length; j < j_sz; j++) {
                Object obj = table.getValueAt(i, cols[j]);
                String val = (obj == null) ? "" : obj.toString();
                // Each cell adds its value plus a tab, and a null value becomes an empty string.
                // For example, the values "x" and null give "x\t\t"; the trim below then turns
                // this into "x\t\n".
                str.append(val + "\t");
                html.append("  <td>" + val + "</td>\n");
            }

            // remove tailing tab and replace with newline
            str.deleteCharAt(str.length()-1).append("\n");
            html.append("</tr>\n");
        }

        // remove tailing newline
        str.deleteCharAt(str.length()-1);
        
        html.append("</table>\n</body>\n</html>");

        // The same selection is offered as plain text and as HTML, so the target can pick either
        // representation.
        return new BasicTransferable(str.toString(), html.toString());
    }

    /**
     * {@inheritDoc}
     */
    public boolean importData(JComponent component, Transferable transferable) {
        boolean imported = false;

        if (component instanceof JTable) {
            JTable table = (JTable) component;

            try {
                // get clipboard text
                if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    throw new Exception("Cannot import clipboard");
                }
                // Only the plain string flavor is read, so HTML from the clipboard is ignored
                // here.
                String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                int[] cols = table.getSelectedColumns();
                int[] rows = table.getSelectedRows();
                if (rows.length == 0) {
                    Toolkit.getDefaultToolkit().beep();
                    return false;
                }

                // verify selected data
                String[] rows_arr = data.split("\n");
                String[][] cols_arr = new String[rows_arr.length][];
                int cols_max = 0;
                for (int i = 0; i < rows_arr.length; i++) {
                    cols_arr[i] = rows_arr[i].split("\t");
                    cols_max = Math.max(cols_max, cols_arr[i].length);
                }
                // Pasted data larger than the selection is rejected with a beep. For example,
                // three pasted lines into two selected rows fail, while fewer lines than selected
                // rows are accepted.
                if (rows.length < rows_arr.length || cols.length < cols_max) {
                    Toolkit.getDefaultToolkit().beep();
                    return false;
                }

                // import data to table
                ArrayList<Integer> importedRows = new ArrayList<Integer>();
                ArrayList<Integer> importedCols = new ArrayList<Integer>();
                ArrayList<String> importedVals = new ArrayList<String>();
                // Pasted cells map by position within the selection arrays, not by absolute index.
                // For example, with selected rows {2,5}, selected columns {1,3} and the text
                // "a\tb\nc", the cells set are a at (2,1), b at (2,3) and c at (5,1).
                for (int i = 0; i < cols_arr.length; i++) {
                    for (int j = 0; j < cols_arr[i].length; j++) {

                        String val = cols_arr[i][j];
                        int r = rows[i];
                        int c = cols[j];

                        // check if cell is editable 
                        if (table.isCellEditable(r, c)) {
                            // A cell whose setValueAt throws a RuntimeException is skipped, and
                            // the remaining cells are still attempted.
                            try {
                                importedVals.add(val);
                                table.setValueAt(val, r, c);
                                importedRows.add(r);
                                importedCols.add(c);
                            }
                            catch (RuntimeException ex) {
                                // setValueAt() most likely threw a data conversion exception here
                            }
                        }
                    }
                }

                // select successfully imported cells
                table.setRowSelectionInterval(importedRows.get(0), importedRows.get(importedRows.size()-1));
                // The new selection runs from the first to the last written row and column, so
                // cells between them that were skipped are selected too.
                table.setColumnSelectionInterval(importedCols.get(0), importedCols.get(importedCols.size()-1));

                // return true (but cells may not have imported now)
                imported = true;
            }

            // couldn't import data
            catch (Exception ex) {
                // This catch also covers the case where no cell was written: the empty index lists
                // make get(0) throw above, so the method beeps and returns false.
                Toolkit.getDefaultToolkit().beep();
            }
        }
        else {
            Toolkit.getDefaultToolkit().beep();
        }

        return imported;
    }

    /**
     * {@inheritDoc}
     */
    public int getSourceActions(javax.swing.JComponent component) {
        // Both copy and move are advertised for every component.
        return TransferHandler.COPY_OR_MOVE;
    }

}
