/*
 * Turns a CSV settings sheet into the column list used to write output rows, and serves that list
 * from resolveColumns. loadSettings walks the sheet cell by cell. Leading bracketed cells in the
 * first column set the row type or load a group resolver. Every other cell goes through getColumn,
 * which makes a constant or a Column class found by reflection, with nested arguments built
 * recursively through getParts and getArguments. Content rows are joined by line separator
 * columns, and the result is stored in m_map under the one key getKey returns, replacing the
 * built-in five-column list.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.ins2csv.column.ColumnList;
import com.belnonex.xml.xbrl.dm.ins2csv.column.ColumnListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.CustomizableGroupListResolver;
import com.belnonex.xml.xbrl.dm.util.CSVUtils;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.Sheet;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * The customizable class to resolve columns.
 */
public final class CustomizableColumnListResolver implements ColumnListResolver{

    //static elements
    private static final ColumnListImpl DEFAULT_LIST = new ColumnListImpl();

    /**
     * The only key in use: getKey returns it for every instance, and loadSettings stores its list
     * under it.
     */
    private static final String DEFAULT_KEY = "";

    private static final String CONF_KEY_ROW_TYPE = "RowType";

    private static final String CONF_VAL_ROW_TYPE_SINGLE = "SINGLE";
    private static final String CONF_VAL_ROW_TYPE_MULTIPLE = "MULTIPLE";

    private static final String CONF_KEY_GROUP_REF = "GroupRef";

    static{
        // Used until settings are loaded; these five columns form a single output row with no line
        // separator among them.
        DEFAULT_LIST.add(new ColumnStartDateOrInstant());
        DEFAULT_LIST.add(new ColumnEndDate());
        DEFAULT_LIST.add(new ColumnMeasure());
        DEFAULT_LIST.add(new ColumnValue());
        DEFAULT_LIST.add(new ColumnLabel());
    }

    /**
     * Maps a key string to its ColumnList; init guarantees an entry for DEFAULT_KEY.
     */
    private Map m_map = new HashMap();


    public CustomizableColumnListResolver() {
        init();
    }

    /**
     * Resets to the built-in list. loadSettings calls this only after the sheet has been parsed
     * and found to have columns, so a sheet failing that check leaves the previous list in place,
     * while a failure later in parsing leaves the built-in list rather than a partial one.
     */
    public void init() {
        m_map.clear();

        m_map.put(DEFAULT_KEY, DEFAULT_LIST);
    }

    /**
     * With no base URI or entity resolver, a GroupRef value is made absolute on its own and read
     * directly as a stream.
     */
    public void loadSettings(Reader reader) throws IOException, MappingProcessorException {
        loadSettings(reader, null, null);
    }

    public void loadSettings(Reader reader, String baseUri, XBRLEntityResolver er)
                                throws IOException, MappingProcessorException {
        Sheet sheet = CSVUtils.parseCSV(reader);
        int columnCount = sheet.getColumnCount();
        // A sheet with no columns at all is rejected with code 12293, reported at row 1.
        if (columnCount == 0){
            CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(1, -1, 12293);
        }

        init();

        ColumnListImpl impl = new ColumnListImpl();
        String key = DEFAULT_KEY;
        boolean isContentExist = false;

        // Trailing rows without usable content are never visited; see getValidRowCount for the
        // rule.
        int rowCount = getValidRowCount(sheet);
        for (int i = 0; i < rowCount; i++){
            columnCount = sheet.getColumnCount();
            for (int j = 0; j < columnCount; j++){
                if (! sheet.isSpecifiedValue(i, j)){
                    continue;
                }

                String str = sheet.getValue(i, j);
                if (str != null){

                    // A cell is a setting only while no column has been added yet, it sits in the
                    // first column and it is bracketed. Once content starts, a bracketed cell goes
                    // to addColumn and is parsed as a column. An empty specified cell also reaches
                    // addColumn and becomes an empty constant column.
                    if (isContentExist || j != 0 || ! isConfig(str)){
                        addColumn(str, i, j, impl);
                        isContentExist = true; //must be set after addColumn(...)
                    }
                    else{
                        config(str, i, j, impl, baseUri, er);
                    }
                }
            }

            // Rows before the first content, such as settings-only rows, add no separator; after
            // that every visited row, blank ones included, ends with one except the last. Example:
            // rows "[RowType:MULTIPLE]", "Value,Label", "Measure" give Value, Label, separator,
            // Measure.
            if (isContentExist){
                if (i == rowCount - 1){
                    break; //the final line doesn't need the line separator
                }

                impl.add(new ColumnLineSeparator());
            }
        }

        // The key is never changed from DEFAULT_KEY, so this replaces the built-in list.
        m_map.put(key, impl);
    }

    /**
     * Also true for "[]"; getOutputSetting then finds no colon and config rejects the cell with
     * 8193.
     */
    private boolean isConfig(String str){
        str = str.trim();
        return str.startsWith("[") && str.endsWith("]");
    }

    private void config(String str, int line, int index, ColumnListImpl impl, String baseUri, XBRLEntityResolver er)
                                        throws IOException, MappingProcessorException{

        OutputSetting setting = getOutputSetting(str);
        if (setting == null){
            CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, index + 1, 8193);
        }

        String key = setting.getKey();
        String value = setting.getValue();

        // Values are compared exactly after trimming, so anything other than SINGLE or MULTIPLE
        // fails with 8195, naming the key and value.
        if (CONF_KEY_ROW_TYPE.equals(key)){
            if (CONF_VAL_ROW_TYPE_SINGLE.equals(value)){
                impl.setRowType((short) 1);
            }
            else if (CONF_VAL_ROW_TYPE_MULTIPLE.equals(value)){
                impl.setRowType((short) 2);
            }
            else{
                CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, index + 1,
                                                                8195,
                                                                new String[]{key, value});
            }
        }
        else if (CONF_KEY_GROUP_REF.equals(key)){
            // A relative value is resolved against baseUri when one is given.
            String uri = baseUri != null ? DMUtils.toEscapedAbsoluteURIString(baseUri, value)
                                                    : DMUtils.toEscapedAbsoluteURIString(value);
            // The entity resolver gets the first chance to supply the source; when there is none,
            // or it returns null, the URI is opened as a plain stream.
            Source source = er != null ? er.resolveInputEntity(null, uri) : null;
            if (source == null){
                source = new StreamSource(uri);
            }

            CustomizableGroupListResolver gr = new CustomizableGroupListResolver();
            try{
                gr.loadSettings(source);
            }
            catch (SAXException e){
                // Parse errors in the group file are wrapped without a row or column position.
                throw new MappingProcessorException(e, null, null, null, -1, -1);
            }
            impl.setGroupListResolver(gr);
        }
        else{
            // Any other key fails with 8194, naming the key.
            CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, index + 1,
                                                            8194,
                                                            new String[]{key});
        }
    }

    /**
     * Strips the brackets, then splits at the first colon and trims both sides, so the value may
     * itself contain colons: "[ GroupRef : file:g.xml ]" gives key "GroupRef" and value
     * "file:g.xml". Returns null when the text is not bracketed or has no colon.
     */
    private OutputSetting getOutputSetting(String str){
        OutputSetting setting = null;

        if (isConfig(str)){
            str = str.trim();
            str = str.substring(1, str.length() - 1);

            int index = str.indexOf(':');
            if (index >= 0){
                String key = str.substring(0, index).trim();
                String value = str.substring(index + 1, str.length()).trim();

                setting = new OutputSetting(key, value);
            }
        }

        return setting;
    }

    /**
     * Turns failures from getColumn into mapping errors at the 1-based cell position: unknown
     * class 12802, missing constructor or too few variable arguments 12803, and a class that is
     * not a Column 12804 with the cell text. A NullPointerException thrown inside a constructor
     * gives 12289. Because getColumn recurses with the same position, a failure in a nested
     * argument is reported at the outer cell.
     */
    private void addColumn(String string, int i, int j, ColumnListImpl impl)
                                    throws MappingProcessorException{
        try{
            Column column = getColumn(string, i, j);
            impl.add(column);
        }
        catch (ClassNotFoundException e){
            throw new MappingProcessorException(
                    12802, new String[]{e.getMessage()}, new Object[]{},
                    null, null, i + 1, j + 1);
        }
        catch (NoSuchMethodException e){
            throw new MappingProcessorException(
                    12803, new String[]{e.getMessage()}, new Object[]{},
                    null, null, i + 1, j + 1);
        }
        catch (ClassCastException e){
            throw new MappingProcessorException(
                    12804, new String[]{string}, new Object[]{},
                    null, null, i + 1, j + 1);
        }
        catch (InstantiationException e){
            CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(i + 1, j + 1);
        }
        catch (IllegalAccessException e){
            CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(i + 1, j + 1);
        }
        catch (InvocationTargetException e){
            Throwable t = e.getTargetException();
            if (t instanceof NullPointerException){
                CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(i + 1, j + 1, 12289);
            }
            else{
                CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(i + 1, j + 1);
            }
        }
        catch (RuntimeException e){
            // ClassCastException is caught above it, so only other runtime failures reach this
            // generic error.
            CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(i + 1, j + 1);
        }
    }

    /**
     * Returns one more than the index of the last row holding a non-empty cell or at least two
     * empty specified cells, or 0 when no row qualifies. Example: rows "A"; two empty cells; one
     * empty cell give last qualifying index 1, so 2 rows are processed.
     */
    private int getValidRowCount(Sheet sheet){

        int result = -1;
        int rowCount = sheet.getRowCount();
        for (int i = 0; i < rowCount; i++){
            boolean isContentExist = false;

            int blankCount = 0;
            int columnCount = sheet.getColumnCount();
            for (int j = 0; j < columnCount; j++){
                if (! sheet.isSpecifiedValue(i, j)){
                    continue;
                }

                String str = sheet.getValue(i, j);
                if (str != null && str.length() > 0){
                    isContentExist = true;
                    break;
                }
                else{
                    blankCount++;
                }
            }

            if (isContentExist || blankCount >= 2){
                result = i;
            }
        }

        return result + 1;
    }

    /**
     * Falls back from the instance's key to the default key, then to the static built-in list.
     */
    public ColumnList resolveColumns(Instance instance) {

        String key = getKey(instance);
        ColumnList list = (ColumnList)m_map.get(key);
        if (list == null){
            list = (ColumnList)m_map.get(DEFAULT_KEY);
        }
        if (list == null){
            list = DEFAULT_LIST;
        }

        return list;
    }

    /**
     * Ignores the instance, so every instance shares the list stored under DEFAULT_KEY.
     */
    private String getKey(Instance inst){
        return DEFAULT_KEY;
    }

    /**
     * A double-quoted name becomes a constant without its quotes, and a blank or digit-only name
     * becomes a constant of its own text. Any other name is a class: one without a dot gets the
     * "Column" prefix if missing plus this package, so "Label" and "ColumnLabel" both load
     * ColumnLabel here, while "a.b.C" is used as written. Arguments are built before the class is
     * looked up.
     */
    private Column getColumn(String str, int i, int j)
                                    throws ClassNotFoundException, NoSuchMethodException,
                                            InstantiationException, IllegalAccessException, InvocationTargetException,
                                            MappingProcessorException{
        String[] strings = getParts(str, i, j);
        str = strings[0];

        // The check applies to the part before the parenthesis, so a quoted or digit-only constant
        // given arguments is rejected with 12290.
        if (str.length() >= 2 && str.charAt(0) == '"' && str.charAt(str.length() - 1) == '"'){
            if (strings.length != 1){ //double quoted string cannot have arguments
                CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(i + 1, j + 1, 12290);
            }

            return new ColumnConst(str.substring(1, str.length() - 1));
        }
        else if (str.length() == 0 || isNumber(str)){ //the check for blank is executed after the check
                                                      //for the first or last double qoute.
            if (strings.length != 1){ //a constant cannot have arguments
                CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(i + 1, j + 1, 12290);
            }
            // The text is kept as is, so "007" stays "007".
            return new ColumnConst(str);
        }

        //a name without a package is resolved in this package
        if (str.indexOf('.') < 0){
            if (! str.startsWith("Column")){
                str = "Column" + str;
            }
            str = this.getClass().getPackage().getName() + "." + str;
        }

        Column[] columns = getArguments(strings, i, j);

        Class c = Class.forName(str);

        Column column;
        // Variable-argument classes need a public no-argument constructor and receive their
        // arguments one by one through addArgument, in cell order. Fewer than getMinSize arguments
        // raises NoSuchMethodException naming a constructor with that many Column parameters,
        // which addColumn reports as 12803.
        if (VariableArgumentList.class.isAssignableFrom(c)){
            column = ((Column)c.getConstructor().newInstance());

            VariableArgumentList va = (VariableArgumentList)column;
            if (columns.length < va.getMinSize()){
                //report the signature of the constructor that would be required
                String name = c.getName() + ".<init>(";
                for (int k = 0; k < columns.length; k++){
                    name += Column.class.getName();
                    if (k != columns.length - 1){
                        name += ", ";
                    }
                }
                name += ")";

                throw new NoSuchMethodException(name);
            }

            for (int k = 0; k < columns.length; k++){
                va.addArgument(columns[k]);
            }
        }
        else{
            // Other classes need a public constructor taking exactly one Column per argument; a
            // "null" argument is passed as null.
            Class[] classes = getParameterTypes(columns);
            column = ((Column)c.getConstructor(classes).newInstance(columns));
        }

        return column;
    }

    /**
     * Splits at the first '(' and the last ')' into the trimmed name followed by the trimmed
     * arguments, so "A(B(C))" keeps "B(C)" whole as one argument text. Text after the last ')' is
     * dropped. No parentheses gives the name alone; a lone or misordered parenthesis fails with
     * 12291.
     */
    private String[] getParts(String str, int row, int column) throws MappingProcessorException{
        int i = str.indexOf('(');
        int j = str.lastIndexOf(')');

        List list = new ArrayList();
        if (i < 0 || j < 0 || j <= i){
            if (i < 0 && j < 0){ //no parentheses: the whole string is the name
                list.add(str.trim());
            }
            else{
                CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(row + 1, column + 1, 12291);
            }
        }
        else{
            list.add(str.substring(0, i).trim());

            String inside = str.substring(i + 1, j);
            String[] ss = CSVUtils.parseCSV_row(inside, -1);
            for (int k = 0; k < ss.length; k++){
                list.add(ss[k].trim());
            }
        }

        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    private Column[] getArguments(String[] parts, int row, int column)
                                    throws MappingProcessorException, ClassNotFoundException, NoSuchMethodException,
                                                                        InstantiationException, IllegalAccessException,
                                                                        InvocationTargetException{
        // "A()" yields a name and one empty part, read as no arguments; an empty argument in any
        // other position fails with 12289.
        if (parts.length == 2 && parts[1].length() == 0){ //the case for empty parenthesis (length == 2)
            return new Column[0];
        }

        Column[] columns = new Column[parts.length - 1];

        for (int i = 0; i < parts.length - 1; i++){
            String str = parts[i + 1];

            if (str.length() == 0){//the string "null" is allowed as an argument, the blank is illegal as an argument
                CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(row + 1, column + 1, 12289);
            }

            Column column1;
            if ("null".equals(str)){
                column1 = null;
            }
            else if (str.length() >= 2 && str.charAt(0) == '"' && str.charAt(str.length() - 1) == '"'){
                column1 = new ColumnConst(str.substring(1, str.length() - 1));
            }
            else if (isNumber(str)){
                column1 = new ColumnConst(str);
            }
            else{
                column1 = getColumn(str, row, column);

                // A column reporting isLineSeparator cannot be an argument; it fails with 12290.
                if (column1 != null && column1.isLineSeparator()){
                    CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(row + 1, column + 1, 12290);
                }
            }

            columns[i] = column1;
        }

        return columns;
    }

    /**
     * Only digits count, so "-1" and "1.5" are not numbers; "1.5" contains a dot and is then
     * looked up as a class name. Character.isDigit also accepts non-ASCII digits.
     */
    private boolean isNumber(String str){

        if (str.length() > 0){
            for(int i = 0; i < str.length(); i++){
                if (! Character.isDigit(str.charAt(i))){
                    return false;
                }
            }
        }
        else{
            return false;
        }

        return true;
    }

    /**
     * One Column.class per argument, matching the fixed-arity constructor lookup.
     */
    private Class[] getParameterTypes(Column[] columns){
        Class[] result = new Class[columns.length];

        for (int i = 0; i < result.length; i++){
            result[i] = Column.class;
        }

        return result;
    }

    /**
     * Trimmed key and value of one bracketed setting cell.
     */
    private static class OutputSetting{

        private String m_key;
        private String m_value;

        public OutputSetting(String key, String value){
            m_key = key;
            m_value = value;
        }

        public String getKey(){
            return m_key;
        }

        public String getValue(){
            return m_value;
        }
    }
}
