package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SubSheet;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * SQLTable interface for Sheet.
 *
 */
public class SheetTable implements SQLTable {

    /** Table Name */
    private String tableName;

    /** List of columns */
    private List columns;

    /** List of data */
    private List data;

    /**
     * Constructor.
     * - Use parameter <code>sheet</code> row 0 value as column name.
     * - Use parameter <code>sheet</code> row 1.. values as data.
     * @param name Table Name
     * @param sheet Use value as table to construct table qualification
     * @throws IllegalArgumentException if invalid parameter
     */
    public SheetTable(String name, Sheet sheet) throws IllegalArgumentException {
        tableName = name;

        String[] columnNames = new String[sheet.getColumnCount()];
        for (int i = 0, n = sheet.getColumnCount(); i < n; i++) {
            columnNames[i] = sheet.getValue(0, i);
        }

        // Row 0 holds the column names, so the data view starts at row 1, column 0.
        initialize(columnNames, new SubSheet(sheet, 1, 0));
    }

    /**
     * Constructor
     * @param name Table Name
     * @param columnNames Column names
     * @param sheet Use value as table to construct table qualification
     * @throws IllegalArgumentException if invalid parameter
     */
    public SheetTable(String name, String[] columnNames, Sheet sheet) throws IllegalArgumentException {
        tableName = name;

        initialize(columnNames, sheet);
    }

    /**
     * Initialize.
     * @param columnNames Column names
     * @param sheet Use value as table to construct table qualification
     * @throws IllegalArgumentException if invalid parameter
     */
    private void initialize(String[] columnNames, Sheet sheet) throws IllegalArgumentException {
        columns = new ArrayList(columnNames.length);
        data = new ArrayList(sheet.getRowCount());

        // Used column names
        Set usedNames = new HashSet();

        // Add columns
        for (int i = 0; i < columnNames.length; i++) {

            // Column name
            String ssColumnName = columnNames[i];

            // Check
            if (ssColumnName == null || ssColumnName.length() == 0) {
                // A single null or empty header rejects the whole table.
                throw new IllegalArgumentException("Empty column name found");
            }

            // Escaped column name
            String escapedColumnName = createColumnName(ssColumnName, usedNames);

            // Add
            usedNames.add(escapedColumnName);
            if (escapedColumnName.length() > 0) {
                // The lower-case form is reserved too, so a later name equal to it gets a suffix.
                // For example, "Abc" followed by "abc" gives "abc2".
                usedNames.add(escapedColumnName.toLowerCase());
                // The original index i is kept, so values come from the right sheet column even
                // after renaming.
                columns.add(new SheetColumn(escapedColumnName, i));
            }
        }

        // Create row list.
        for (int i = 0, n = sheet.getRowCount(); i < n; i++) {
            // Rows only hold the sheet and an index. Values are read from the sheet on each
            // access, not copied.
            data.add(new SheetRow(sheet, i));
        }
    }

    /**
     * Create column name
     * @param name Name
     * @param usedNames Column names which already exists
     * @return Created column name
     */
    private static String createColumnName(String name, Set usedNames) {
        // Convert to half-width character and remove unexpected character.
        StringBuffer escapedName = new StringBuffer();
        for (int i = 0, n = name.length(); i < n; i++) {
            char c = name.charAt(i);

            // Number
            if (c >= 0xFF10 && c <= 0xFF19) {
                // Full-width digits map to ASCII. For example, U+FF13 - 0xFF10 + '0' gives '3'.
                c = (char) (c - 0xFF10 + '0');
            }
            // Alphabet (Upper)
            if (c >= 0xFF21 && c <= 0xFF3A) {
                // Full-width capitals map to ASCII. For example, U+FF21 becomes 'A'.
                c = (char) (c - 0xFF21 + 'A');
            }
            // Alphabet (Lower)
            if (c >= 0xFF41 && c <= 0xFF5A) {
                c = (char) (c - 0xFF41 + 'a');
            }

            // First character
            if (escapedName.length() == 0 && XMLCharCheckUtils.isNameStartChar(c)) {
                // The first character must be a valid XML name start character, or it is dropped.
                escapedName.append(c);
            }
            // The rest characters
            else if (escapedName.length() > 0 && XMLCharCheckUtils.isNameChar(c)) {
                escapedName.append(c);
            }
            // Remainder
            else {
                // An opening bracket ends the name, so "Amount(JPY)" becomes "Amount". Other
                // invalid characters are dropped silently, so "A B" becomes "AB".
                if (c == '(' || c == '[' || c == '{') {
                    break;
                }
            }
        }

        // If there is no available character in one character
        if (escapedName.length() == 0) {
            // A name with no usable character becomes "column" and is then numbered like any
            // duplicate.
            escapedName.append("column");
        }

        // existing column name, alias
        String alias = escapedName.toString();

        // Avoid same column name
        int index = 2;
        while (usedNames.contains(alias)) {
            // The suffix goes on the base name, not the previous alias, giving "column",
            // "column2", "column3".
            alias = new StringBuffer().append(escapedName.toString()).append(index).toString();
            index++;
        }

        return alias;
    }

    /**
     * Get SQLColumn
     * @param name Column name
     * @return SQLColumn. Return <code>null</code> if not found.
     */
    public SQLTableColumn getColumn(String name) {
        // The lookup ignores case, and the first match in column order wins.
        String tname = name.toLowerCase();
        for (int i = 0, n = columns.size(); i < n; i++) {
            SQLTableColumn c = (SQLTableColumn) columns.get(i);
            if (tname.equals(c.getName().toLowerCase())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Get list of column.
     * @return List of {@link SQLTableColumn}
     */
    public Iterator getColumns() {
        return columns.iterator();
    }

    /**
     * Get list of data. It depends on context.
     * @param queryContext {@link XBRLQueryContext}
     * @return List of data.
     */
    public Iterator getData(XBRLQueryContext queryContext) {
        // The query context is not used. Every context gets the same rows.
        return data.iterator();
    }

    /**
     * Get table name
     * @return Table name
     */
    public String getName() {
        return tableName;
    }

    /**
     * {@link Sheet} wrapper
     */
    private static class SheetRow {

        /** Sheet */
        private Sheet sheet;

        /** Row */
        private int row;

        /**
         * Constructor
         * @param sheet {@link Sheet}
         * @param row Row
         */
        SheetRow(Sheet sheet, int row) {
            this.sheet = sheet;
            this.row = row;
        }

        /**
         * Get value
         * @param column Column
         * @return value
         */
        public String getValue(int column) {
            return sheet.getValue(row, column);
        }
    }

    /**
     * Column of a {@link Sheet}
     */
    private static class SheetColumn extends StringColumnBase {

        /** Column Name */
        private String name;

        /** Column */
        private int column;

        /**
         * Constructor
         * @param name Column name
         * @param column  Column number
         */
        SheetColumn(String name, int column) {
            this.name = name;
            this.column = column;
        }

        /**
         * Get value as Object. Returns the String value of this column in the row given by
         * <code>value</code>, or <code>null</code> if <code>value</code> is not a row.
         * @param queryContext {@link XBRLQueryContext}
         * @param value SQL value
         * @return value
         */
        public Object convertToObject(XBRLQueryContext queryContext, Object value) {
            return convertToString(queryContext, getObject(value));
        }

        /**
         * Get value as String. If <code>value</code> is a sheet row, return the value of this column
         * in that row, otherwise return <code>null</code>.
         * @param queryContext {@link XBRLQueryContext}
         * @param value SQL value
         * @return value
         */
        public String convertToString(XBRLQueryContext queryContext, Object value) {
            Object v = getObject(value);
            if (v == null) {
                return null;
            }

            // Sheet row
            if (v instanceof SheetRow) {
                // column is the sheet column index, not the position in the columns list.
                return ((SheetRow) v).getValue(column);
            } else {
                return null;
            }
        }

        /**
         * Check suitable or not by getting class. If suitable, return <code>true</code>.
         * @param c Check Class
         * @return If suitable, return <code>true</code>
         */
        public boolean isSupportedDataClass(Class c) {
            // Only rows built by this table are accepted as data.
            return c == SheetRow.class;
        }

        /**
         * Get column name
         * @return Column name
         */
        public String getName() {
            return name;
        }
    }
}
