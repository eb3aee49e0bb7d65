/*
 * Builds the column layouts used when an XBRL instance is written out as CSV, reading them from a
 * settings CSV and handing one back per instance. loadSettings parses the CSV into a Sheet and
 * reads it row by row. Bracketed cells at the start of column 0 become row-type or group settings.
 * Every other cell becomes a Column, built by reflection from a name with optional nested
 * arguments. The finished list goes into a map that resolveColumns reads. The map starts with a
 * fixed default list, and init restores it before each load, so a load that fails after the
 * empty-file check leaves only the defaults stored.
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
 * 出力単位を指定可能な<code>ColumnListResolver</code>
 */
public final class CustomizableColumnListResolver
  implements ColumnListResolver
{
  /**
   * Five-column layout used when nothing has been loaded; it is one shared static instance, put
   * into the map by init and returned as is by resolveColumns.
   */
  private static final ColumnListImpl DEFAULT_LIST;

  static
  {
    DEFAULT_LIST = new ColumnListImpl();

    DEFAULT_LIST.add(new ColumnStartDateOrInstant());
    DEFAULT_LIST.add(new ColumnEndDate());
    DEFAULT_LIST.add(new ColumnMeasure());
    DEFAULT_LIST.add(new ColumnValue());
    DEFAULT_LIST.add(new ColumnLabel());
  }

  /**
   * The only key ever used: loadSettings stores under it and getKey returns it, so each load
   * replaces the single stored list.
   */
  private static final String DEFAULT_KEY = "";

  /**
   * Setting names and values recognised inside bracketed cells; SINGLE sets row type 1 and
   * MULTIPLE sets row type 2.
   */
  private static final String CONF_KEY_ROW_TYPE = "RowType";
  private static final String CONF_VAL_ROW_TYPE_SINGLE = "SINGLE";
  private static final String CONF_VAL_ROW_TYPE_MULTIPLE = "MULTIPLE";

  /**
   * Setting whose value is a URI of a group definition, loaded through
   * CustomizableGroupListResolver.
   */
  private static final String CONF_KEY_GROUP_REF = "GroupRef";

  /**
   * Raw map from key to ColumnList, so values are cast on lookup.
   */
  private Map m_map;

  /**
   * コンストラクタ
   */
  public CustomizableColumnListResolver()
  {
    m_map = new HashMap();

    init();
  }

  /**
   * 出力単位を初期化する。
   */
  public void init()
  {
    m_map.clear();
    m_map.put(DEFAULT_KEY, DEFAULT_LIST);
  }

  /**
   * 出力単位を設定する。
   * @param reader 出力単位を指定したCSVファイルの内容を提供するReader
   *
   * @throws IOException I/O例外が発生した場合
   * @throws MappingProcessorException 変換処理例外が発生した場合
   */
  public void loadSettings(Reader reader)
    throws IOException, MappingProcessorException
  {
    // With no base URI and no entity resolver, a GroupRef value is made absolute by the
    // one-argument DMUtils call and opened directly as a stream source.
    loadSettings(reader, null, null);
  }

  /**
   * 出力単位を設定する。
   *
   * @param reader 出力単位を指定したCSVファイルの内容を提供するReader
   * @param baseURIString リンク型のグループを読み込む際のベースURI
   * @param resolver リンク型のグループを読み込む際に使用するEntityResolver
   *
   * @throws IOException I/O例外が発生した場合
   * @throws MappingProcessorException 変換処理例外が発生した場合
   */
  public void loadSettings(Reader reader, String baseURIString, XBRLEntityResolver resolver)
    throws IOException, MappingProcessorException
  {
    Sheet sheet = CSVUtils.parseCSV(reader);

    // Checked before init, so an empty file is rejected while the earlier settings are still
    // stored.
    if (sheet.getColumnCount() == 0)
      CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(1, -1, 12293); // 空のCSVファイルは不許可
    init();

    ColumnListImpl list = new ColumnListImpl();
    String key = CustomizableColumnListResolver.DEFAULT_KEY;

    int count = getValidRowCount(sheet);
    // Becomes true at the first column cell; after that, bracketed text in column 0 is no longer
    // read as a setting.
    boolean loaded = false;

    for (int r = 0; r < count; r++) {
      int cc = sheet.getColumnCount();

      for (int c = 0; c < cc; c++)
        if (sheet.isSpecifiedValue(r, c)) {
          String value = sheet.getValue(r, c);
          if (value != null)
            if (!loaded && c == 0 && isConfig(value))
              config(value, r, c, list, baseURIString, resolver);
            else {
              addColumn(value, r, c, list);
              loaded = true;
            }
        }
      // A separator follows each row once any column has been added, except after the last counted
      // row, so leading settings-only rows add none; three column rows give row0, sep, row1, sep,
      // row2.
      if (loaded && r != count - 1)
        list.add(new ColumnLineSeparator());
    }
    // Stored only after every row has parsed; an exception before this point leaves just the
    // default list from init in the map.
    m_map.put(key, list);
  }


  /**
   * Only the outer brackets are checked after trimming, so "[x]" matches but "[x" and "x]" do not.
   */
  private boolean isConfig(String str)
  {
    str = str.trim();
    return str.startsWith("[") && str.endsWith("]");
  }
  /**
   * Applies one bracketed setting to the list being built. An unknown key, an unknown RowType
   * value or text without a colon each raises a CSV format error at the cell's 1-based position.
   */
  private void config(String str, int line, int col, ColumnListImpl list, String baseURIString, XBRLEntityResolver resolver)
    throws IOException, MappingProcessorException
  {
    CustomizableColumnListResolver.OutputSetting setting = getOutputSetting(str);

    if (setting != null) {
      String key = setting.getKey();
      String val = setting.getValue();

      if (CustomizableColumnListResolver.CONF_KEY_ROW_TYPE.equals(key)) {
        if (CustomizableColumnListResolver.CONF_VAL_ROW_TYPE_SINGLE.equals(val))
          list.setRowType((short) 1);
        else if (CustomizableColumnListResolver.CONF_VAL_ROW_TYPE_MULTIPLE.equals(val))
          list.setRowType((short) 2);
        else
          CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 8195 , new String[] { key, val });
      }
      else if (CustomizableColumnListResolver.CONF_KEY_GROUP_REF.equals(key)) {
        // A relative GroupRef value is resolved against the base URI when one is given.
        String URIString = baseURIString != null ?
          DMUtils.toEscapedAbsoluteURIString(baseURIString, val) : DMUtils.toEscapedAbsoluteURIString(val);
        // The entity resolver gets the first chance to supply the source; a null result, or no
        // resolver at all, falls back to reading the URI directly.
        Source s = resolver != null ? resolver.resolveInputEntity(null, URIString) : null;
        if (s == null)
          s = new StreamSource(URIString);
        CustomizableGroupListResolver r = new CustomizableGroupListResolver();
        try {
          r.loadSettings(s);
        }
        catch (SAXException e) {
          // Wraps SAX parse errors so callers deal only with MappingProcessorException and
          // IOException.
          throw new MappingProcessorException(e, null, null, null, -1, -1);
        }
        list.setGroupListResolver(r);
      }
      else
        CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 8194, new String[] { key });
    }
    else
      CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 8193);
  }

  /**
   * Strips the brackets, splits at the first colon and trims both sides; "[ RowType : SINGLE ]"
   * gives key RowType and value SINGLE, and any later colons stay in the value. Returns null when
   * there is no colon.
   */
  private OutputSetting getOutputSetting(String str)
  {
    OutputSetting ret = null;

    if (isConfig(str)) {
      str = str.trim();
      str = str.substring(1, str.length() - 1);
      int i = str.indexOf(':');
      if (i >= 0) {
        String key = str.substring(0, i).trim();
        String val = str.substring(i + 1, str.length()).trim();
        ret = new OutputSetting(key, val);
      }
    }
    return ret;
  }

  /**
   * Key and value of one bracketed setting cell, both already trimmed.
   */
  private static class OutputSetting
  {
    private String m_key;
    private String m_value;

    public OutputSetting(String key, String value)
    {
      m_key = key;
      m_value = value;
    }
    public String getKey()
    {
      return m_key;
    }
    public String getValue()
    {
      return m_value;
    }
  }

  /**
   * Turns failures from getColumn into MappingProcessorException at the cell's 1-based row and
   * column. A missing class, a missing constructor and a class that is not a Column each get their
   * own code; other failures get a generic CSV format error.
   */
  private void addColumn(String str, int line, int col, ColumnListImpl list)
    throws MappingProcessorException
  {
    try {
      list.add(getColumn(str, line, col));
    }
    catch (ClassNotFoundException e) {
      throw new MappingProcessorException(12802, new String[] { e.getMessage() }, new Object[0], null,
        null, line + 1, col + 1);
    }
    catch (NoSuchMethodException e) {
      throw new MappingProcessorException(12803, new String[] { e.getMessage() }, new Object[0], null,
        null, line + 1, col + 1);
    }
    catch (ClassCastException e) {
      throw new MappingProcessorException(12804, new String[] { str }, new Object[0], null,
        null, line + 1, col + 1);
    }
    catch (InstantiationException e) {
      CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1);
    }
    catch (IllegalAccessException e) {
      CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1);
    }
    catch (InvocationTargetException e) {
      // A NullPointerException thrown inside a column constructor gets code 12289, the same code
      // getArguments uses for an empty argument.
      if (e.getTargetException() instanceof NullPointerException)
        CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 12289);
      else
        CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1);
    }
    catch (RuntimeException e) {
      CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1);
    }
  }

  /**
   * Returns one past the last row that holds a non-empty value or at least two specified blank
   * cells. If rows 0 and 2 qualify and rows 3 and 4 do not, it returns 3. With no such row it
   * returns 0, and loadSettings then reads no rows.
   */
  private int getValidRowCount(Sheet sheet)
  {
    int ret = -1;
    int rc = sheet.getRowCount();

    for (int r = 0; r < rc; r++) {
      boolean hasValue = false;
      int blank = 0;
      int cc = sheet.getColumnCount();

      for (int c = 0; c < cc; c++)
        if (sheet.isSpecifiedValue(r, c)) {
          String val = sheet.getValue(r, c);
          if (val != null && val.length() > 0) {
            hasValue = true;
            break;
          }
          else
            blank++;
        }
      if (hasValue || blank >= 2)
        ret = r;
    }
    return ret + 1;
  }

  /**
   * 出力単位を解決する。
   * @param instance 解決対象とするXBRLインスタンス
   * @return <code>ColumnList</code>
   */
  public ColumnList resolveColumns(Instance instance)
  {
    // getKey always yields DEFAULT_KEY, so this is the last loaded list or the default one; the
    // fallbacks below apply only when nothing is stored under that key.
    ColumnList list = (ColumnList)m_map.get(getKey(instance));

    if (list == null)
      list = (ColumnList)m_map.get(CustomizableColumnListResolver.DEFAULT_KEY);
    if (list == null)
      list = CustomizableColumnListResolver.DEFAULT_LIST;
    return list;
  }

  /**
   * The instance is not consulted; every instance gets the same key.
   */
  private String getKey(Instance instance)
  {
    return CustomizableColumnListResolver.DEFAULT_KEY;
  }

  /**
   * Builds a Column from one cell expression. Quoted text, a plain digit string or an empty string
   * becomes a ColumnConst and may not carry arguments. A name without a dot gets a Column prefix
   * if it lacks one and is qualified with this class's package, so Value becomes ColumnValue in
   * this package; a dotted name is used as given.
   */
  private Column getColumn(String str, int line, int col)
    throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
    IllegalAccessException, InvocationTargetException, MappingProcessorException
  {
    String[] parts = getParts(str, line, col);
    String className = parts[0];
    Class clazz;

    if (className.length() >= 2 && className.charAt(0) == '"' &&
      className.charAt(className.length() - 1) == '"') { // 定数
      if (parts.length != 1)
        CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 12290); // 要素を複数含めることは不許可
      return new ColumnConst(className.substring(1, className.length() - 1));
    }
    else if (className.length() == 0 || isNumber(className)) { // 定数
      if (parts.length != 1)
        CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 12290); // 要素を複数含めることは不許可
      return new ColumnConst(className);
    }
    if (className.indexOf('.') < 0) {
      if (!className.startsWith("Column"))
        className = "Column" + className;
      className = this.getClass().getPackage().getName() + "." + className;
    }
    // Arguments are built before the class is loaded, so an error in an argument is reported
    // before an unknown class name.
    Column[] argv = getArguments(parts, line, col);

    clazz = Class.forName(className);
    Column ret;

    // Classes implementing VariableArgumentList are created with their no-argument constructor and
    // then given every argument in order. Any other class needs a public constructor taking
    // exactly as many Column parameters as there are arguments.
    if ((variableArgumentListClass == null ?
         variableArgumentListClass = _class("com.belnonex.xml.xbrl.dm.ins2csv.column.impl.VariableArgumentList") :
         variableArgumentListClass).isAssignableFrom(clazz)) {
      ret = (Column)clazz.getConstructor().newInstance();

      VariableArgumentList vaList = (VariableArgumentList)ret;

      // Too few arguments is reported as a NoSuchMethodException shaped like a constructor
      // signature, such as Name.<init>(…Column, …Column) for two arguments, which addColumn maps
      // to its missing-constructor code.
      if (argv.length < vaList.getMinSize()) {
        String cons = clazz.getName() + ".<init>(";

        for (int i = 0; i < argv.length; i++) {
          cons += (columnClass == null ? columnClass = _class("com.belnonex.xml.xbrl.dm.ins2csv.column.Column") : columnClass).getName();
          if (i != argv.length - 1)
            cons += ", ";
        }
        cons += ")";
        throw new NoSuchMethodException(cons);
      }
      for (int i = 0; i < argv.length; i++) {
        vaList.addArgument(argv[i]);
      }
    }
    else {
      ret = (Column)clazz.getConstructor(getParameterTypes(argv)).newInstance(argv);
    }
    return ret;
  }

  /**
   * Splits Name(a, b) into the trimmed name followed by each trimmed argument. The argument text
   * runs from the first '(' to the last ')' and is split with CSVUtils.parseCSV_row, and any text
   * after that ')' is dropped. Text with no brackets gives one part; a lone bracket, or ')' before
   * '(', is a format error.
   */
  private String[] getParts(String str, int line, int col)
    throws MappingProcessorException
  {
    int ob = str.indexOf('(');
    int cb = str.lastIndexOf(')');

    List list = new ArrayList();

    if (ob >= 0 && cb >= 0 && cb > ob) {
      list.add(str.substring(0, ob).trim());

      String[] args = CSVUtils.parseCSV_row(str.substring(ob + 1, cb), -1);

      for (int i = 0; i < args.length; i++)
        list.add(args[i].trim());
    }
    else if (ob < 0 && cb < 0)
      list.add(str.trim());
    else
      CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 12291);

    String[] ret = new String[list.size()];

    list.toArray(ret);
    return ret;
  }

  /**
   * Converts the parts after the name into Column arguments: "null" stays a null argument, quoted
   * text and digit strings become constants, and anything else is built recursively through
   * getColumn. A name with no brackets, or a single empty argument, gives no arguments.
   */
  private Column[] getArguments(String[] args, int line, int col)
    throws MappingProcessorException, ClassNotFoundException, NoSuchMethodException,
    InstantiationException, IllegalAccessException, InvocationTargetException
  {
    if (args.length == 2 && args[1].length() == 0)
      return new Column[0];
    Column[] ret = new Column[args.length - 1];
    Column column;

    for (int i = 0; i < args.length - 1; i++) {
      String str = args[i + 1];

      // Any other empty argument is rejected with code 12289.
      if (str.length() == 0)
        CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 12289);
      if ("null".equals(str))
        column = null;
      else if (str.length() >= 2 && str.charAt(0) == '"' &&
        str.charAt(str.length() - 1) == '"') { // 定数
        column = new ColumnConst(str.substring(1, str.length() - 1));
      }
      else if (isNumber(str)) {
        column = new ColumnConst(str);
      }
      else {
        column = getColumn(str, line, col);
        // A line separator column may not be passed as an argument.
        if (column != null && column.isLineSeparator())
          CSVUtils.throwError_ERROR_INVALID_CSV_FORMAT(line + 1, col + 1, 12290); // 引数に改行は不許可
      }
      ret[i] = column;
    }
    return ret;
  }

  /**
   * True only for a non-empty string made entirely of characters that Character.isDigit accepts;
   * signs and decimal points fail, so -1 is handled as a class name.
   */
  private boolean isNumber(String str)
  {
    if (str.length() > 0) {

      for (int i = 0; i < str.length(); i++) {
        if (!Character.isDigit(str.charAt(i)))
          return false;
      }
      return true;
    }
    else
      return false;
  }

  /**
   * One Column.class per argument, so the constructor lookup matches on argument count alone.
   */
  private Class[] getParameterTypes(Column[] columns)
  {
    Class[] ret = new Class[columns.length];

    for (int i = 0; i < ret.length; i++)
      ret[i] = (columnClass == null ? columnClass = _class("com.belnonex.xml.xbrl.dm.ins2csv.column.Column") : columnClass);
    return ret;
  }

  // 遅延ロードされるクラス参照
  static Class variableArgumentListClass;
  /**
   * Both fields start null and are filled by _class the first time getColumn or getParameterTypes
   * needs them.
   */
  static Class columnClass;
  /**
   * Loads a class by name and rethrows a missing class as NoClassDefFoundError, an Error that the
   * RuntimeException handler in addColumn does not catch.
   */
  static Class _class(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
