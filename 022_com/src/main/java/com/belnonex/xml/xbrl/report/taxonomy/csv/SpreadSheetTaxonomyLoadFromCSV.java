package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.TaxonomyReportProgressEventHandler;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMReader;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * タクソノミーを、XML Spreadsheet形式のファイルやCSVファイルから読み込むためのクラスです。
 */
public class SpreadSheetTaxonomyLoadFromCSV
{

  //////////////////////////////////////////
  //   Nested Classes
  //////////////////////////////////////////

  /**
   * 進捗を標準出力に表示する既定のイベントハンドラです。
   */
  private class DefaultProgressEventHandler implements TaxonomyReportProgressEventHandler
  {

    public void process(int progress, String message)
    {
      // Default sink until setProgressEventHandler supplies another handler.
      System.out.println("[Message] " + message
          + ",  [Progress] " + progress + "%");
    }

  }

  /**
   * すべてのエラーを無視するエラーハンドラです。
   */
  public static class SilentErrorHandler implements XBRLErrorHandler
  {

    /**
     * Every callback is empty, so nothing reported by the processor reaches the caller.
     */
    public void fatalError(XBRLProcessorException e) throws XBRLProcessorException
    {

    }

    public void error(XBRLProcessorException e) throws XBRLProcessorException
    {

    }

    public void warning(XBRLProcessorException e) throws XBRLProcessorException
    {

    }

    public void message(XBRLProcessorException e) throws XBRLProcessorException
    {

    }

  }

  //////////////////////////////////////////
  //   Instance Variables
  //////////////////////////////////////////
  /**
   * ロード時進捗イベントハンドラ
   */
  private TaxonomyReportProgressEventHandler progressHandler
      = new DefaultProgressEventHandler();

  /**
   * ロード時エラーハンドラ
   */
  private SpreadSheetTaxonomyLoadErrorHandler errorHandler
      = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

  //////////////////////////////////////////
  //   Work instance Variables
  //////////////////////////////////////////
  /**
   * Prefix → スキーマモデル Mapのキャッシュ
   */
  private Hashtable schemasByPrefix = null;

  /**
   * Definition Linkbase 用 ExtendedLinkカラム
   */
  private ArrayList headerColumns = null;

  /**
   * RoleURI → Definition Linkbaseのテーブル
   */
  private Hashtable definitionLinkbases = null;

  /**
   * RoleURI → Definition Linkのテーブル
   */
  private Hashtable definitionLinks = null;

  /**
   * 設定したラベルのキャッシュ
   */
  private Hashtable labelTable = null;

  /**
   * 要素のキャッシュ
   */
  private Hashtable elementCache = null;
  //// Work Variables for following Table and Linkbase Loaders

  /**
   * Presentation Extended Linkのキャッシュ
   */
  private Hashtable presentationLinks = null;

  /**
   * RoleURI−Locatorセットのキャッシュ
   */
  private Hashtable locatorsByRole = null;

  /**
   * RoleURI−Calculation Linkbase
   */
  private Hashtable calculationLinkbases = null;

  /**
   * Calculation Linkbase
   */
  private Hashtable baseTable = null;

  /**
   * Arcキャッシュ
   */
  private Hashtable arcCache = null;

  /**
   * Locatorキャッシュ
   */
  private Hashtable locatorsByLink = null;

  /**
   * HypercubeTableキャッシュ
   */
  private Hashtable hypercubeTable = null;

  /**
   * Hypercubeキャッシュ
   */
  private Hashtable cache = null;

  /**
   * Arcrole → ItemTypeのキャッシュ
   */
  private Hashtable itemTable = null;

  /**
   * Prefix → LC3Nameのキャッシュ
   */
  private Hashtable lc3NameMapsByPrefix = null;

  /**
   * Prefix → LC3Nameのキャッシュ
   */
  private Hashtable lc3NamesByPrefix = null;

  /**
   * Prefix → LC3Nameのキャッシュ
   */
  private Hashtable lc3NameSetsByPrefix = null;

  /**
   * Schema → ラベルモデルのキャッシュ
   */
  private Hashtable labelTablesBySchema = null;

  /**
   * LC3コンバーター
   */
  private LabelLC3Converter lc3Converter = new LabelLC3Converter();

  /**
   * ロード時オプション
   */
  SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();

  /**
   * キー言語コード
   */
  private String defaultLanguage = "en";

  DefaultValueResolver valueResolver = new DefaultValueOptionModel();

  /**
   * 静的初期化子
   */
  static
  {
    // 共通のリソースバンドルを登録しておきます。
    MessageCreator.addResourceBundle(
        SwingCommonResourceKeys.RESOURCE_NAME);
  }

  //////////////////////////////////////////
  //   Constructor
  //////////////////////////////////////////
  /**
   * 既定のコンストラクタです。
   */
  public SpreadSheetTaxonomyLoadFromCSV()
  {
    // LC3 conversion keeps connective words and is set to alphanumeric-only. The key language
    // becomes "ja" instead of the field default "en".
    lc3Converter.setLC3ConnectiveWordDrop(false);
    lc3Converter.setOnlyAlphaNumericChar(true);
    defaultLanguage = "ja";
  }

  //////////////////////////////////////////
  // Public Method
  //////////////////////////////////////////
  /**
   * 変換時のオプションを設定します。 LC3コンバーターとキー言語コードもオプションの内容で置き換えられます。
   *
   * @param option 変換時のオプション
   */
  public void setOption(SpreadSheetTaxonomyLoadOption option)
  {
    // Replaces the LC3 converter and key language set up in the constructor.
    this.loadOption = option;
    // ラベル→LC3Nameへの変換コンバータの設定
    this.lc3Converter = option.getElementNameFormat();
    this.defaultLanguage = option.getKeyLanguageCode();
  }

  /**
   * ロード時の進捗イベントハンドラを設定します。
   */
  public void setProgressEventHandler(
      TaxonomyReportProgressEventHandler progressHandler)
  {
    // Null keeps the current handler, initially the standard-output one.
    if (progressHandler != null)
    {
      this.progressHandler = progressHandler;
    }
  }

  /**
   * ロード時のエラーハンドラを設定します。
   */
  public void setErrorHandler(SpreadSheetTaxonomyLoadErrorHandler errorHandler)
  {
    if (errorHandler != null)
    {
      // The given handler is wrapped afresh, so repeated calls never stack wrappers. Null keeps
      // the current handler.
      this.errorHandler = new ErrorHandlerThrowExceptionWhenFatal(errorHandler);
    }
  }

  /**
   * XML SpreadSheetファイルを読み込みXWandTaxonomySetオブジェクトの生成を行います。 XMLファイルにDTDの記述が含まれる場合、あらかじめ外部エンティティの解決を終えた状態で
   * 呼び出すようにしてください。
   *
   * @param xmlssFilePath ロードを行う対象のXMLファイル.
   * @return XWandTaxonomySet 新規作成されたXWandTaxonomySetオブジェクト.
   */
  public TaxonomySet loadReport(String xmlssFilePath)
  {
    Workbook book = null;
    try {
      TaxonomySet reportSet = null;
      reportProgress(0, "Loading XML SS file.");

      // XWandのAPI利用のための処理を構築します。
      XBRLProcessor processor = XWandUtils.createXBRLProcessor();
      // XWand diagnostics are discarded. This loader reports its own problems through
      // errorHandler.
      processor.setErrorHandler(new SilentErrorHandler());
      reportSet = processor.newTaxonomySet(); // 後ほど、ここにスキーマ、ラベル、定義リンク等を設定していきます。
      // ロード済みのテーブルをリセットします。
      resetTables();
      // XML Spreadsheetを読み込みます。
      book = readWorkbook(new FileInputStream(xmlssFilePath));

      // readWorkbook has already reported the failure, so null is returned without a second
      // report.
      if (book == null)
      {
        // ファイルのロードに問題があります。
        return null;
      }

      // シートからTaxonomySetを構築します。
      populateSet(reportSet, book);
      return reportSet;
    } catch (FileNotFoundException e)
    {
      // ワークブックの読み取りに問題あり
      this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
          null, -1, -1, e.getMessage()));
      // Reached only when the error handler returns instead of throwing.
      return null;
    }
  }

  /**
   * フォルダに含まれたCSVファイルを読み込み XWandTaxonomySetオブジェクトの生成を行います。
   *
   * @param directoryPath ロードを行う対象のCSVファイルが格納されたフォルダ.
   * @return XWandTaxonomySet 新規作成されたXWandTaxonomySetオブジェクト.
   */
  public TaxonomySet loadReportFromCSV(String directoryPath)
  {
    try {
      Workbook book = null;
      TaxonomySet reportSet = null;
      reportProgress(0, "Loading XML SS file.");
      // XWandのAPI利用のための処理を構築します。
      XBRLProcessor processor = XWandUtils.createXBRLProcessor();
      processor.setErrorHandler(new SilentErrorHandler());
      reportSet = processor.newTaxonomySet(); // 後ほど、ここにスキーマ、ラベル、定義リンク等を設定していきます。
      // ロード済みのテーブルをリセットします。
      resetTables();
      File targetFile = new File(directoryPath);
      // The missing-folder message key resolves because the static initializer registers the
      // common resource bundle.
      if (targetFile.exists())
      {
        //CSVのフォルダを読み込みます。
        book = new XMLSpreadSheetCSVReader().read(targetFile);
      }
      else
      {
        // フォルダが見つからない場合
        this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
            null, -1, -1, MessageCreator.createMessage(
                "swing.errFolderNotFound", new String[]
                {
                directoryPath
            })));
        return null;
      }
      if (book == null)
      {
        return null;
      }

      // シートからTaxonomySetを構築します。
      populateSet(reportSet, book);
      return reportSet;
    } catch (SpreadSheetTaxonomyLoadException ex)
    {
      // Rethrown untouched, so an exception raised by the error handler is not reported a second
      // time as a fatal error by the generic branch below.
      throw ex;
    } catch (Exception ex)
    {
      // ワークブックの読み取りに問題あり
      this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
          null, -1, -1, ex.getMessage()));
      return null;
    }
  }

  /**
   * XML SpreadSheetファイルを読み込み、指定のフォルダにCSVファイルとして書き出します。
   *
   * @param outFolder CSVファイルの出力先フォルダ.
   * @param xmlssFilePath ロードを行う対象のXMLファイル.
   * @return 書き出しを行った場合はtrue.
   */
  public boolean loadReportToCSV(File outFolder, String xmlssFilePath)
  {
    try {
      Workbook book = null;
      reportProgress(0, "Loading XML SS file.");
      // XWandのAPI利用のための処理を構築します。
      XBRLProcessor processor = XWandUtils.createXBRLProcessor();
      processor.setErrorHandler(new SilentErrorHandler());
      processor.newTaxonomySet();
      // ロード済みのテーブルをリセットします。
      resetTables();
      // XMLSpreadSheet読み取りのための処理をします。
      book = this.readWorkbook(new FileInputStream(xmlssFilePath));
      if (book == null)
      {
        // readWorkbook has already reported the failure.
        return false;
      }
      //XMLSpreadSheetCSVWriter をインスタンス化
      XMLSpreadSheetCSVWriter cvsWriter = new XMLSpreadSheetCSVWriter();
      cvsWriter.createCSV(outFolder, book);

      // True only after createCSV has returned without throwing.
      return true;

    } catch (FileNotFoundException ex)
    {
      this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
          null, -1, -1, ex.getMessage()));
      return false;
    }

  }

  /**
   * ロード済みのテーブルをすべてクリアします。
   */
  private void resetTables()
  {
    // Called at the start of each load so that prefixes, labels and links from an earlier file do
    // not carry into the next one.
    schemasByPrefix = new Hashtable();
    headerColumns = new ArrayList();
    definitionLinkbases = new Hashtable();
    definitionLinks = new Hashtable();
    labelTable = new Hashtable();
    elementCache = new Hashtable();
    presentationLinks = new Hashtable();
    locatorsByRole = new Hashtable();
    calculationLinkbases = new Hashtable();
    baseTable = new Hashtable();
    arcCache = new Hashtable();
    locatorsByLink = new Hashtable();
    hypercubeTable = new Hashtable();
    cache = new Hashtable();
    itemTable = new Hashtable();
    lc3NameMapsByPrefix = new Hashtable();
    lc3NamesByPrefix = new Hashtable();
    lc3NameSetsByPrefix = new Hashtable();
    labelTablesBySchema = new Hashtable();
  }

  /**
   * 進捗を報告します。
   * @param value  進捗状況0-15
   * @param message メッセージ
   */
  private void reportProgress(int value, String message)
  {
    int maxValue = 15; // * 5-95%
    int base = 5;
    int ratio = 90;
    // Maps steps 0-15 onto 5-95%. The multiply comes before the divide so integer division loses
    // little: value 8 gives 5 + 720/15 = 53. Values above 15 are capped at 95; negative values are
    // not raised.
    int progress = base + ratio * value / maxValue;
    if (progress > 95)
    {
      progress = 95;
    }
    progressHandler.process(progress, message);
  }

  /**
   * 対象Rowの中にカラム名が含まれているかチェックします。
   *
   * @param row 対象のRowデータ.
   * @param names カラム名の配列.
   * @return カラム番号.
   */
  private int findMatchingColumn(Row row, String[] names)
  {
    int colIndex = -1; // 初期化は-1
    int col = 0; // Column番号

    for (int i = 0; i < row.size(); i++)
    {
      Cell cell = row.get(i);
      String value = cell.getValue();               // 値

      // getIndex is 1-based. A larger index means cells were skipped, so the position jumps
      // forward: "A" followed by a cell with index 4 puts the second cell at column 3. An index
      // not beyond the running position leaves it unchanged.
      int idx = cell.getIndex() - 1;
      if (idx > col)
      {
        col = idx;
      }

      // カラム名かチェックします。
      for (int j = 0; j < names.length; j++)
      {
        if (names[j].equals(value))
        {
          // カラム名一致 終了
          colIndex = col;
          return colIndex;
        }
      }

      // このセルが占めているセルを考慮
      int mergeAcross = cell.getMergeAcross();
      // A merged cell occupies extra columns. A cell at column 1 merging 2 across pushes the next
      // cell to column 4.
      if (mergeAcross > 0)
      {
        col += mergeAcross; // 占めている分
      }
      col++;
    }

    // -1 when no cell matches any name. Otherwise this is the 0-based column of the first matching
    // cell.
    return colIndex; // カラム番号を返します

  }

  /**
   * indexからcolumnのスタイルIDを検索する
   */
  private String getStyleIdAtColumn(Table table, int index)
  {
    String ret = "";

    ColumnList colList = table.getCols();
    int col = 0;
    for (int i = 0; i < colList.size(); i++)
    {
      Column c = colList.get(i);
      int idx = c.getIndex() - 1;
      if (idx > col)
      {
        col = idx;
      }
      if (col >= index)
      {
        ret = c.getStyleID();
        break;
      }
    }
    return ret;
  }

  /**
   * １行分のデータの値を返します。
   *
   * @param offset カラム位置のオフセット.
   * @param compLength カラム数.
   * @param row 対象の行データ.
   * @param table 対象のテーブル.
   * @param stylesheet スタイルテーブル.
   * @param sheetName 対象のシート名.
   * @param rowNumber 対象の行番号.
   * @return 文字列の配列. 値がすべて空の場合はnull.
   */
  private String[] readRowValues(int offset, int compLength, Row row, Table table, StyleTable stylesheet, String sheetName, int rowNumber)
  {
    String[] retArray = new String[compLength];
    // col is the output slot of the current cell. It starts at minus offset, so the first offset
    // sheet columns are read but never stored. With offset 2, the cell in sheet column 1 lands at
    // -2 and is dropped.
    int col = 0 - offset;
    boolean isEmpty = true;
    for (int i = 0; i < row.size(); i++)
    {
      Cell cell = row.get(i);
      String value = cell.getValue();               // 値

      // 数値書式の場合、日付は2008-12-31の書式にします。
      String type = cell.getType();
      if ("DateTime".equals(type))
      {
        String styleID = cell.getStyleID();
        if (styleID.length() == 0)
        {
          // A cell without its own style falls back to a column style.
          styleID = getStyleIdAtColumn(table, i);
        }
        Style style = stylesheet.getStyle(styleID);

        if (style != null && style.isNumberFormat())
        {
          String nf = style.getNumberFormatPattern();
          if (nf.equals("yyyy\\-mm\\-dd"))
          {
            // Only a DateTime whose style has the yyyy-mm-dd pattern is cut to 10 characters, e.g.
            // "2008-12-31T00:00:00.000" becomes "2008-12-31". Other DateTime values pass
            // unchanged.
            value = (value.length() <= 10 ? value : value.substring(0, 10));
          }
        }
      }

      // Cell indexes are 1-based, so idx - 1 is the slot. With offset 2 and index 5, idx is 3 and
      // the slot is 2. An idx equal to compLength still fits, as the last slot.
      int idx = cell.getIndex() - offset;
      // A cell beyond the last slot ends the row. Remaining slots become "" and any values further
      // right are ignored.
      if (idx > compLength)
      {
        if (loadOption.isOutputDetailedWarning())
        {
          this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(
              sheetName, rowNumber, -1,
              "Exceed number of columns. Expected=" + compLength
              + ", index=" + (idx + offset) + ". Ignore value. value = "
              + value));
        }
        // カラムは既定のものに補正しておきます
        for (int idx2 = (col >= 0 ? col : 0); idx2 < compLength; idx2++)
        {
          retArray[idx2] = "";
        }
        if (isEmpty)
        {
          return null;
        }
        else
        {
          return retArray;
        }
      }
      else if (idx > col)
      {
        // indexがnullのcellは各々空白の値として読取り
        for (int n = (col >= 0 ? col : 0); n < (idx - 1); n++)
        {
          retArray[n] = "";
        }
        // Jump to the explicit index. The slots it skipped were set to "" above, so no slot in the
        // middle stays null.
        col = idx - 1;
      }

      if (col >= compLength)
      {
        if (loadOption.isOutputDetailedWarning())
        {
          this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(
              sheetName, rowNumber, -1,
              "Exceed number of columns. Expected=" + compLength
              + ". Ignored following value. value = "
              + value));
        }

        if (isEmpty)
        {
          return null;
        }
        else
        {
          return retArray;
        }
      }

      if (col >= 0)
      {
        if (value != null && value.length() > 0)
        {
          // Only a non-empty value marks the row as filled. A row of empty strings or skipped
          // columns yields null.
          isEmpty = false;
        }
        retArray[col] = value;
      }
      col++;

      // このセルが占めているセルを考慮
      int mergeAcross = row.get(i).getMergeAcross();
      // A merged cell copies its value into every slot it spans, so each covered column reads the
      // same text.
      if (mergeAcross > 0)
      {
        for (int m = 0; m < mergeAcross; m++)
        {
          if (col >= compLength)
          {
            if (loadOption.isOutputDetailedWarning())
            {
              this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                  sheetName, rowNumber, -1,
                  "Exceed number of columns. Expected=" + compLength
                  + ". Ignored following value. value = "
                  + value));
            }

            if (isEmpty)
            {
              return null;
            }
            else
            {
              return retArray;
            }
          }
          if (col >= 0)
          {
            retArray[col] = value;
          }
          col++;
        }
      }
    }

    // Every exit returns null when nothing non-empty was stored. Otherwise unfilled trailing slots
    // are set to "".
    if (isEmpty)
    {
      return null;
    }
    else
    {
      for (int idx = col; idx < compLength; idx++)
      {
        retArray[idx] = "";
      }
      return retArray;
    }
  }

  /**
   * 引数で指定された文字列を解析して、その文字列がスキーマ要素のqualified nameかどうか判断します。
   * qualified nameならば、意味はさておき、一致している必要はありません。
   * スキーマ属性の意味的なチェックはここではしない
   *
   * @param qualName 文字列（qualified name形式になっているかいなかの判断）.
   * @return 名前空間とローカル名の配列. 解析できない場合はnull.
   */
  private String[] parseQName(String qualName)
  {
    String[] retArray = new String[2];
    String prefix = "";
    String localName = "";
    String namespace = "";
    // ":"を目印にqualified nameを分析します。
    int idx = qualName.indexOf(':');
    // Rejects a colon at the start or end. An empty string also fails here, since indexOf gives
    // -1, which equals length - 1.
    if (idx != 0 && idx != qualName.length() - 1)
    {
      if (idx < 0)
      {
        // prefixなし
        localName = qualName;
      }
      else
      {
        // コロンありの場合 prefix:localNameとして切り分ける。
        localName = qualName.substring(idx + 1);
        // Splits at the first colon only, so "a:b:c" gives prefix "a" and local name "b:c". No
        // colon means an empty prefix, mapped to the XML Schema namespace below.
        prefix = qualName.substring(0, idx);
      }

      // prefixから名前空間を特定します。
      if ("".equals(prefix) || "xsd".equals(prefix) || "xs".equals(prefix))
      {
        namespace = "http://www.w3.org/2001/XMLSchema";
      }
      else if ("link".equals(prefix) || "xbrll".equals(prefix))
      {
        namespace = "http://www.xbrl.org/2003/linkbase";
      }
      else if ("xbrli".equals(prefix))
      {
        namespace = "http://www.xbrl.org/2003/instance";
      }
      else if ("xbrldt".equals(prefix))
      {
        namespace = "http://xbrl.org/2005/xbrldt";
      }
      else if ("gen".equals(prefix))
      {
        namespace = "http://xbrl.org/2008/generic";
      }
      else
      {
        // Any prefix other than the fixed ones above must belong to a schema already cached under
        // that prefix. Otherwise the name cannot be resolved and null is returned.
        XMLSchema schema = (XMLSchema) this.schemasByPrefix.get(prefix);
        if (schema == null)
        {
          // prefixがスキーマと一致しなければ終了
          return null;
        }
        namespace = schema.getTargetNamespace();
      }
    }
    else
    {
      // コロンが先頭または末尾にある場合はnullを返します。
      return null;
    }

    // Element 0 is the namespace URI and element 1 the local name.
    retArray[0] = namespace;
    retArray[1] = localName;
    return retArray;
  }

  /**
   * 文字列中の小括弧を解析します。 ()の中身を配列にして返します。
   */
  private String[] parseParenthesized(String src)
  {
    if (src.length() <= 0)
    {
      return new String[0];
    }
    boolean inParenthesized = false;

    String onBuffer = "";
    ArrayList buffer = new ArrayList();

    // Only text inside parentheses is kept: "x(a)y(b)" gives {"a","b"}. A nested "(" is kept as a
    // character and the first ")" closes the group, so "(a(b)c)" gives {"a(b"}. Empty groups and
    // an unclosed trailing group are dropped.
    for (int i = 0; i < src.length(); i++)
    {
      char c = src.charAt(i);
      if (c == '(')
      {
        if (!inParenthesized)
        {
          inParenthesized = true;
        }
        else
        {
          // 囲み内でさらに(文字を発見した。
          onBuffer += c;
        }
      }
      else if (c == ')')
      {
        if (inParenthesized)
        {
          inParenthesized = false;
          if (onBuffer.length() > 0)
          {
            buffer.add(onBuffer);
          }
          onBuffer = "";
        }
      }
      else
      {
        if (inParenthesized)
        {
          // 囲み内ではただバッファリング
          onBuffer += c;
        }
      }
    }

    String ret[] = new String[buffer.size()];
    for (int i = 0; i < buffer.size(); i++)
    {
      ret[i] = (String) buffer.get(i);
    }

    return ret;
  }

  /**
   * SystemIDからスキーマオブジェクトを検索します。
   *
   * @param systemId スキーマのシステムID.
   * @return スキーマオブジェクト.
   */
  private XMLSchema findSchemaBySystemId(String systemId)
  {
    if (systemId == null)
    {
      return null;
    }
    // Linear scan of the cached schemas. If two schemas share a system ID, which one is returned
    // depends on Hashtable order.
    Enumeration it = schemasByPrefix.elements();
    while (it.hasMoreElements())
    {
      XMLSchema model = (XMLSchema) it.nextElement();
      if (systemId.equals(model.getSystemId()))
      {
        return model;
      }
    }
    return null;
  }

  /**
   * UsedOn文字列を配列に格納します。 例：ElementType:usedOn は link:definitionArc, link:presentationArcなど
   * スペースで分かれているtoken対象
   */
  private String[][] parseUsedOn(
      String str, String sheet, int row, int col)
  {
    // Tokens are split on whitespace. Unparsable names are reported and skipped, so the result
    // holds only the parsed ones.
    StringTokenizer tokens = new StringTokenizer(str);
    ArrayList buffer = new ArrayList();
    while (tokens.hasMoreTokens())
    {
      String token = tokens.nextToken();
      String[] res = parseQName(token);
      if (res == null)
      {
        this.errorHandler.error(new SpreadSheetTaxonomyLoadException(
            sheet, row, col,
            "One of the qnames could not "
            + "be parsed correctly. Skip putting QName to UsedOn. QName = " + token));
      }
      else
      {
        buffer.add(res);
      }
    }
    String ret[][] = new String[buffer.size()][2];
    for (int i = 0; i < buffer.size(); i++)
    {
      ret[i] = (String[]) buffer.get(i);
    }
    return ret;
  }

  /**
   * ワークブックが有効か判定します。常にtrueを返します。
   *
   * @param book WorkBook.
   */
  private boolean isValidWorkbook(Workbook book)
  {
    return true;
  }

  /**
   * 名前が指定のプレフィックスで始まるシートの一覧を返します。
   *
   * @param prefix プレフィックス.
   * @param book WorkBook.
   */
  private ArrayList findWorksheetsWithPrefix(String prefix, Workbook book)
  {
    ArrayList ret = new ArrayList();
    // A null book gives an empty list. Matching sheets keep their workbook order.
    if (book != null)
    {
      WorksheetList sheets = book.getWorksheets();
      for (int i = 0; i < sheets.size(); i++)
      {
        Worksheet sheet = sheets.get(i);
        if (sheet.getName().startsWith(prefix))
        {
          ret.add(sheet);
        }
      }
    }
    return ret;
  }

  /**
   * 指定の名前のシートを返します。見つからない場合はnullを返します。
   *
   * @param name シート名.
   * @param book WorkBook.
   */
  private Worksheet findWorksheetByName(String name, Workbook book)
  {
    if (book == null)
    {
      return null;
    }
    WorksheetList sheets = book.getWorksheets();
    for (int i = 0; i < sheets.size(); i++)
    {
      Worksheet sheet = sheets.get(i);
      // Exact, case-sensitive match; the first sheet with that name wins.
      if (name.equals(sheet.getName()))
      {
        return sheet;
      }
    }
    return null;
  }

  /**
   * XMLファイルからXMLSpreadsheetオブジェクトの生成を行います。
   * XMLファイルにDTDの記述が含まれる場合、あらかじめ外部エンティティの解決を終えた状態で
   * 呼び出すようにしてください。
   *
   * @param stream  ロードを行う対象のXMLファイルのストリーム.
   * @return 新規作成されたWorkbookオブジェクト.
   */
  private Workbook readWorkbook(InputStream stream)
  {
    // XMLファイルを読み込み解析します
    XMLServiceManager util = new XMLServiceManager();
    Workbook workbook = null;

    if (stream != null)
    {
      try {
        // Any parse or build failure is reported as fatal with a fixed message, and null is
        // returned if the handler does not throw. A null stream returns null with no report.
        workbook = XMLSpreadSheetDOMReader.read(util.parse(stream));
      } catch (Exception e)
      {
        // ファイルが読み込めなかった場合
        this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
            null, -1, -1, "Could not load specified XML file."));
      }
    }

    return workbook;
  }

}
