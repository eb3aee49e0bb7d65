/*
 * Writes an XBRL instance as CSV text. convert resolves a column list from the instance and
 * chooses either one row for the whole instance or one row per user element. It then initialises
 * every column, writes each row's cells with commas between them and the configured line separator
 * after each line, and disposes the columns at the end, also after a failure in writing. Column
 * and group settings are loaded beforehand into the customizable resolvers. Loading and resolution
 * errors go to the error handler's fatalError before being rethrown. Every setter replaces null
 * with a default, so none of the collaborator fields is ever null.
 */
package com.belnonex.xml.xbrl.dm.ins2csv;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.ins2csv.column.ColumnList;
import com.belnonex.xml.xbrl.dm.ins2csv.column.ColumnListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.column.impl.ColumnListImpl;
import com.belnonex.xml.xbrl.dm.ins2csv.column.impl.CustomizableColumnListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.column.impl.ProcessInformation;
import com.belnonex.xml.xbrl.dm.ins2csv.column.impl.WildCardColumn;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.CustomizableGroupListResolver;
import com.belnonex.xml.xbrl.dm.ins2csv.row.RowFilter;
import com.belnonex.xml.xbrl.dm.ins2csv.row.impl.DefaultRowFilter;
import com.belnonex.xml.xbrl.dm.util.CSVUtils;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.DefaultEntityResolver;
import com.belnonex.xml.xbrl.dm.util.DefaultErrorHandler;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;

import org.xml.sax.SAXException;

/**
 * XBRLインスタンスをCSVに変換するクラスです。
 * <p>
 * 列とフィルタの設定は{@link #loadColumnListSettings loadColumnListSettings}メソッドで、
 * コンテキストグループとユニットグループの設定は{@link #loadGroupListSettings loadGroupListSettings}メソッドでそれぞれ
 * 事前に読み込んでおきます。
 * </p>
 */
public class Instance2CSVConverter {

  /**
   * インスタンス全体を1行に出力するという種類の行を表す定数です。
   */
  public static final short ROW_TYPE_SINGLE = 1;

  /**
   * ユーザ定義要素ごとに1行を出力するという種類の行を表す定数です。
   */
  public static final short ROW_TYPE_MULTIPLE = 2;
    
  /**
   * Platform line separator; it is both the default and the fallback for a null line separator.
   */
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    
  private MappingErrorHandler m_errHandler;
  private XBRLEntityResolver m_entResolver ;
  private RowFilter m_rowFilter;
  private ColumnListResolver m_clResolver;
  private GroupListResolver m_glResolver;
  private String m_lineSeparator;
  /**
   * Holds ROW_TYPE_SINGLE or ROW_TYPE_MULTIPLE. It is consulted only when the resolved column list
   * reports ROW_TYPE_UNKNOWN.
   */
  private short m_rowType;
    
  /**
   * コンストラクタです。
   */
  public Instance2CSVConverter() {
    // Each collaborator starts with a default instance, so convert can run without any setter
    // call.
    m_errHandler = new DefaultErrorHandler();
    m_entResolver = new DefaultEntityResolver();
    m_rowFilter = new DefaultRowFilter();
    m_clResolver = new CustomizableColumnListResolver();
    m_glResolver = new CustomizableGroupListResolver();
    m_lineSeparator = LINE_SEPARATOR;
    m_rowType = ROW_TYPE_MULTIPLE;
  }
    
  /**
   * インスタンスをCSVに変換します。
   * @param instance インスタンス
   * @param writer 出力先
   * @exception IOException 出力エラーが発生した場合
   * @exception MappingProcessorException マッピング処理に失敗した場合
   * @exception SAXException インスタンスが不正である場合
   */
  public void convert(Instance instance, Writer writer) throws IOException, MappingProcessorException, SAXException {     
    // Both arguments are required; when either is null, nothing is reported or written.
    if (instance == null || writer == null) {
      throw new NullPointerException();
    }
        
    // Sends a message through the error handler before any column is resolved.
    m_errHandler.message(new MappingProcessorException(4099, new String[0], new Object[] {}, null, null, -1, -1));
        
    convert_sub(instance, writer);
  }
    
  /**
   * エラーハンドラを取得します。
   * @return エラーハンドラ
   */
  public MappingErrorHandler getErrorHandler() {
    return m_errHandler;
  }
    
  /**
   * エラーハンドラを設定します。
   * @param errHandler エラーハンドラ
   */
  public void setErrorHandler(MappingErrorHandler errHandler) {               
    if (errHandler == null) {
      errHandler = new DefaultErrorHandler();
    }
        
    m_errHandler = errHandler;
  }
    
  /**
   * エンティティリゾルバを取得します。
   * @return エンティティリゾルバ
   */
  public XBRLEntityResolver getEntityResolver() {
    return m_entResolver;
  }
    
  /**
   * エンティティリゾルバを設定します。
   * @param entResolver エンティティリゾルバ
   */
  public void setEntityResolver(XBRLEntityResolver entResolver) {
        
    if (entResolver == null) {
      entResolver = new DefaultEntityResolver();
    }
        
    m_entResolver = entResolver;
  }
    
  /**
   * 行フィルタを取得します。
   * @return 行フィルタ
   */
  public RowFilter getRowFilter() {
    return m_rowFilter;
  }
    
  /**
   * 行フィルタを設定します。
   * @param rowFilter 行フィルタ
   */
  public void setRowFilter(RowFilter rowFilter) {
        
    if (rowFilter == null) {
      rowFilter = new DefaultRowFilter();
    }
        
    m_rowFilter = rowFilter;
  }
    
  /**
   * 列リゾルバを取得します。
   * @return 列リゾルバ
   */
  public ColumnListResolver getColumnListResolver() {
    return m_clResolver;
  }
    
  /**
   * 列リゾルバを設定します。
   * @param clResolver 列リゾルバ
   */
  public void setColumnListResolver(ColumnListResolver clResolver) {
        
    if (clResolver == null) {
      clResolver = new CustomizableColumnListResolver();
    }
        
    m_clResolver = clResolver;
  }
    
  /**
   * グループ列リゾルバを取得します。
   * @return グループ列リゾルバ
   */
  public GroupListResolver getGroupListResolver() {
    return m_glResolver;
  }
    
  /**
   * グループ列リゾルバを設定します。
   * @param glResolver グループ列リゾルバ
   */
  public void setGroupListResolver(GroupListResolver glResolver) {
        
    if (glResolver == null) {
      glResolver = new CustomizableGroupListResolver();
    }
        
    m_glResolver = glResolver;
  }
    
  /**
   * 列設定ファイルを読み込みます。
   * @param xml 列設定
   * @exception IOException 読み込みエラーが発生した場合
   * @exception MappingProcessorException 無効な列設定である場合
   */
  public void loadColumnListSettings(Reader xml) throws IOException, MappingProcessorException {
    loadColumnListSettings(xml, null);
  }
    
  /**
   * 列設定ファイルを読み込みます。
   * @param xml 列設定
   * @param base 列のネームスペースURIが相対URI参照である場合は、それを絶対URIに変換するための基準URI
   * @exception IOException 読み込みエラーが発生した場合
   * @exception MappingProcessorException 無効な列設定である場合
   */
  public void loadColumnListSettings(Reader xml, String base) throws IOException, MappingProcessorException {
        
    // A resolver set through setColumnListResolver that is not customizable is discarded here and
    // replaced by a fresh one, since only CustomizableColumnListResolver can load settings.
    if (!(m_clResolver instanceof CustomizableColumnListResolver)) {
      m_clResolver = new CustomizableColumnListResolver();
    }
        
    try {
      ((CustomizableColumnListResolver)m_clResolver).loadSettings(xml, base, m_entResolver);
    } catch (MappingProcessorException e) {
      // The failure is reported as fatal first, then rethrown to the caller.
      m_errHandler.fatalError(e);
      throw e;
    }
  }
    
  /**
   * グループ列設定ファイルを読み込みます。
   * @param xml グループ列設定
   * @exception IOException 読み込みエラーが発生した場合
   * @exception SAXException 構文解析エラーが発生した場合
   * @exception MappingProcessorException 無効な列設定である場合
   */
  public void loadGroupListSettings(Source xml) throws IOException, SAXException, MappingProcessorException {
        
    // Same rule as for column settings: a group resolver that is not customizable is discarded and
    // replaced by a new CustomizableGroupListResolver.
    if (!(m_glResolver instanceof CustomizableGroupListResolver)) {
      m_glResolver = new CustomizableGroupListResolver();
    }
        
    try {
      ((CustomizableGroupListResolver)m_glResolver).loadSettings(xml);
    } catch (MappingProcessorException e) {
      m_errHandler.fatalError(e);
      throw e;
    }
  }
    
  /**
   * 行区切り文字列を取得します。
   * <p>初期値は{@code System.getProperty("line.separator")}です。
   * </p>
   * @return 行区切り文字列
   */
  public String getLineSeparator() {
    return m_lineSeparator;
  }

  /**
   * 行区切り文字列を設定します。
   * <p>{@code null}を指定すると{@code System.getProperty("line.separator")}が使用されます。
   * </p>
   * @param lineSep 行区切り文字列
   */
  public void setLineSeparator(String lineSep) {
    if (lineSep == null) {
      lineSep = LINE_SEPARATOR;
    }
    m_lineSeparator = lineSep;
  }

  /**
   * 行の形式を取得します。
   * <p>初期値は{@link #ROW_TYPE_MULTIPLE ROW_TYPE_MULTIPLE}です。
   * </p>
   * @return 行の形式
   */
  public short getRowType() {
    return m_rowType;
  }
    
  /**
   * 行の形式を設定します。
   * <p>列リストに行の形式が指定されている場合は、変換時にそちらが優先されます。
   * </p>
   * @param rowType {@link #ROW_TYPE_SINGLE ROW_TYPE_SINGLE}、 {@link #ROW_TYPE_MULTIPLE ROW_TYPE_MULTIPLE}のいずれか
   * @exception IllegalArgumentException 無効な引数を指定した場合
   */
  public void setRowType(short rowType) {
        
    // Only 1 and 2 are accepted; any other value leaves the current row type unchanged.
    if (rowType < ROW_TYPE_SINGLE || rowType > ROW_TYPE_MULTIPLE){
      throw new IllegalArgumentException();
    }
        
    m_rowType = rowType;
  }
    
  private void convert_sub(Instance instance, Writer writer) throws IOException, MappingProcessorException, SAXException {
    // 出力をバッファリングする
    BufferedWriter output = new BufferedWriter(writer);
        
    ColumnList columnList = null;
    try {
      // At this point nothing has been written yet, so a resolution failure leaves the output
      // empty.
      columnList = m_clResolver.resolveColumns(instance);
    } catch (MappingProcessorException e){
      m_errHandler.fatalError(e);
      throw e;
    }
        
    // A row type declared by the column list wins over setRowType. For example, a list declaring
    // ROW_TYPE_SINGLE gives one row even after setRowType(ROW_TYPE_MULTIPLE). Any value other than
    // ROW_TYPE_SINGLE takes the per-element path below.
    short rowType = columnList.getRowType() != ColumnList.ROW_TYPE_UNKNOWN ? columnList.getRowType() : m_rowType;
        
    UserElement[] uels = null;
        
    // The single-row case uses an array holding one null element, so the row loop runs once and
    // every column receives null as its element.
    if (rowType == ROW_TYPE_SINGLE) {
      // インスタンス全体を1行に出力する場合
      uels = new UserElement[] { null };
    } else {
      // ユーザ定義要素ごとに1行を出力する場合
      uels = DMUtils.toUserElements(instance.getDescendantsAndSelf(
                                                                   new InstanceElementFilter() {
                                                                     // Keeps only the UserElement nodes among the
                                                                     // instance and its descendants.
                                                                     public boolean accept(InstanceElement ie) {
                                                                       return (ie instanceof UserElement);
                                                                     }
                                                                   }));
      // Only the per-element path goes through the row filter; the single row is never filtered.
      uels = m_rowFilter.filter(uels);
    }
        
    ColumnList flatColumnList = columnList;
    // A group resolver named by the column list takes precedence over the converter's own.
    GroupListResolver glResolver = columnList.getGroupListResolver() != null ? columnList.getGroupListResolver() : m_glResolver;
        
    // Initialisation runs before the try block, so the dispose call in the finally clause runs
    // only after initialisation has finished.
    initialize(flatColumnList, instance, glResolver);
        
    try{
      // Line-separator columns cut the list into segments. Each segment writes its own line or
      // lines for every element.
      ColumnList[] columnLists = split(flatColumnList);
            
      int rowIdx = 0;
            
      for (int i = 0, len = uels.length; i < len; i++){
        UserElement ue = uels[i];
                
        for (int j = 0; j < columnLists.length; j++){
          ColumnList list = columnLists[j];
                    
          int colIdx = 0;
          // wildRow starts at 1 and grows as wildcard columns report their row count during the
          // first pass. The y loop rereads it on each pass, so a segment writes as many lines as
          // its tallest wildcard table.
          int wildRow = 1;
                    
          // Caches the string table of each wildcard column, so getStrings runs once per element
          // and segment, not once per line.
          String[][][] wildStr = new String[list.size()][][];
                    
          for (int y = 0; y < wildRow; y++){
                        
            String[][] tmp = null;
                        
            for (int x = 0, size = list.size(); x < size; x++){
              Column column = list.get(x);
                            
              // Locators are 1-based. The row counts every line written so far, across elements
              // and segments, and the column counts cells, including each cell a wildcard expands
              // into.
              column.setLocator(rowIdx + 1, colIdx + 1);
                            
              if (column instanceof WildCardColumn){
                                
                tmp = wildStr[x];
                                
                //配列が設定されていない場合
                if (tmp == null){
                  tmp = ((WildCardColumn)column).getStrings(ue);
                  wildStr[x] = tmp;
                  wildRow = Math.max(wildRow, tmp.length);
                }
                                

                // Shorter tables repeat cyclically: a table of 2 rows in a 3-line segment supplies
                // its rows 0, 1 and then 0 again.
                int wy = y % tmp.length;

                boolean nextCol = x == (size-1);
                int wcCol = tmp[wy].length;
               
                for (int wx = 0; wx < wcCol; wx++){
                  // Only the final cell of the segment's last column omits the comma. A last
                  // wildcard column with cells a, b and c writes a comma after a and after b only.
                  boolean lastCol = nextCol && (wx == wcCol-1);
                  write(output, tmp[wy][wx], lastCol);
                }
                // colIdx advances by the number of cells actually written, so the locators of
                // later columns take the expansion into account.
                colIdx += tmp[wy].length;
              }else{
                boolean lastCol = x == (size-1);
                write(output, column.getString(ue), lastCol);
                colIdx++;
              }
            }
            // Each pass of y ends one line, even for an empty segment. For example, two adjacent
            // separator columns produce a blank line.
            output.write(m_lineSeparator);
            rowIdx++;
          }
        }
      }
      // Closing the BufferedWriter flushes the buffered text and also closes the caller's writer.
      output.close();
    }finally{
      // Disposes the flat list, so each column is disposed once however many segments it was split
      // into.
      dispose(flatColumnList);
    }
  }
    
  /**
   * The first segment always exists, even when the list starts with a separator. Each separator
   * column starts a new segment and is not kept itself, so N separators give N+1 segments. Every
   * segment copies the source's row type and group resolver.
   */
  private ColumnList[] split(ColumnList columnList){
    List list = new ArrayList();
    ColumnListImpl newCList = new ColumnListImpl();
    newCList.setRowType(columnList.getRowType());
    newCList.setGroupListResolver(columnList.getGroupListResolver());
    list.add(newCList);
    for (int x = 0, size = columnList.size(); x < size; x++){
      Column column = columnList.get(x);
      if (column.isLineSeparator()){
        newCList = new ColumnListImpl();
        newCList.setRowType(columnList.getRowType());
        newCList.setGroupListResolver(columnList.getGroupListResolver());
        list.add(newCList);
      }else{
        newCList.add(column);
      }
    }
    ColumnList[] arr = new ColumnList[list.size()];
    list.toArray(arr);
    return arr;
  }
    
  private void write(Writer out, String data, boolean end) throws IOException {
    String value;

    // A null cell is written as an empty field. Any other value has its line separators removed,
    // so one record stays on one line, and is then passed through CSVUtils.wrap with a comma as
    // the delimiter.
    if (data == null) {
      value = "";
    } else {
      value = CSVUtils.wrap(DMUtils.removeLineSeparator(data), ',');
    }

    out.write(value);
    
    if (!end) {
      out.write(',');
    }
  }
    
  /**
   * Wildcard columns receive a ProcessInformation built from the context and unit groups; the
   * other columns get only the instance and the error handler.
   */
  private void initialize(ColumnList columnList, Instance instance, GroupListResolver glResolver) throws MappingProcessorException {
    ProcessInformation info = null;

    for (int i = 0, len = columnList.size(); i < len; i++) {
      Column column = columnList.get(i);

      if (column instanceof WildCardColumn){
        // The groups are resolved only at the first wildcard column, and every later wildcard
        // column reuses the same info. A list with no wildcard column never resolves groups.
        if (info == null && instance != null && glResolver != null) {
          try{
            ContextGroupList cgl = glResolver.resolveContextGroups(instance);
            UnitGroupList ugl = glResolver.resolveUnitGroups(instance);
            info = new ProcessInformation(cgl, ugl);

            // カスタムグループが定義されている場合は、
            // グループの内容を通知します。
            if (GDUtils.isCustomGroupList(glResolver, instance)) {
              GDUtils.reportContextGroups(cgl, m_errHandler);
              GDUtils.reportUnitGroups(ugl, m_errHandler);
            }
          }catch (MappingProcessorException e){
            // The failure is reported as fatal and rethrown. Because this runs before the try in
            // convert_sub, nothing is written and no column is disposed.
            m_errHandler.fatalError(e);
            throw e;
          }
        }

        ((WildCardColumn)column).initialize(instance, info, m_errHandler);
      } else {
        column.initialize(instance, m_errHandler);
      }
    }
  }
    
  private void dispose(ColumnList columnList) {
    // Columns are disposed in list order. Through the finally clause in convert_sub this also runs
    // after a write failure.
    for (int i = 0, len = columnList.size(); i < len; i++) {
      Column column = columnList.get(i);
      column.dispose();
    }
  }
}
