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
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyConstants;
import com.belnonex.xml.xbrl.report.taxonomy.util.DTSLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.report.taxonomy.util.OverviewLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import java.util.HashMap;
import java.util.HashSet;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.report.taxonomy.util.LinkRoleLoadColumnInfo;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import java.util.Stack;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;
import java.math.BigDecimal;
import com.belnonex.xml.xbrl.report.taxonomy.util.LabelLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.report.taxonomy.util.ReferenceLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * タクソノミーを、XML Spreadsheet形式のファイルやCSVファイルから読み込むためのクラスです。
 */
public class SpreadSheetTaxonomyLoadFromCSV {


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

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Internal classes
    //
    ////////////////////////////////////////////////////////////////////////////

    public static class SilentErrorHandler implements XBRLErrorHandler {
        /**
         * All four callbacks return without throwing, so processing goes on past every reported
         * problem.
         */
        public void fatalError(XBRLProcessorException exception)
            throws XBRLProcessorException {}

        public void error(XBRLProcessorException exception)
            throws XBRLProcessorException {}

        public void warning(XBRLProcessorException exception)
            throws XBRLProcessorException {}

        public void message(XBRLProcessorException exception)
            throws XBRLProcessorException {}
    }

  //////////////////////////////////////////
  //   Instance Variables
  //////////////////////////////////////////
  /**
   * ロード時進捗イベントハンドラ
   */
  private TaxonomyReportProgressEventHandler progressHandler
      = new DefaultProgressEventHandler();

	// throws on fatal errors, delegates everything else to the default handler.
	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(
	    new DefaultErrorHandler()
	);

    // Schemas by prefix.
    private Hashtable          schemasByPrefix;

  /**
   * Definition Linkbase 用 ExtendedLinkカラム
   */
  private ArrayList headerColumns = null;

    /**
     * Definition linkbases keyed by system id. A later row with the same system id replaces the
     * earlier entry.
     */
    private Hashtable          definitionLinkbases;

  /**
   * RoleURI → Definition Linkのテーブル
   */
  private Hashtable definitionLinks = null;

  /**
   * 設定したラベルのキャッシュ
   */
  private Hashtable labelTable = null;
    /**
     * Holds the presentation linkbases, keyed by system id (see the Presentation Linkbase branch).
     */
    private Hashtable          elementCache;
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
     * Calculation linkbases keyed by system id. Label and reference linkbases are not kept in any
     * map here.
     */
    private Hashtable          calculationLinkbases;

  /**
   * Calculation Linkbase
   */
  private Hashtable baseTable = null;
    private Hashtable          arcCache;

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
	
	SpreadSheetTaxonomyLoadOption loadOption =
		new SpreadSheetTaxonomyLoadOption();

  /**
   * キー言語コード
   */
  private String defaultLanguage = "en";
	
	

	 /**
	  * Supplies locator labels and the locator and arc titles.
	  */
	 private DefaultValueResolver valueResolver = new DefaultValueOptionModel();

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
      loadWorkbook(reportSet, book);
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
      loadWorkbook(reportSet, book);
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

	private Hashtable pendingLookup = null;

	private Hashtable elementLookup = null;

	private Hashtable baseLookup = null;

	private Hashtable arcLookup = null;

	private Hashtable hrefLookup = null;

	private Hashtable conceptLookup = null;

	private Hashtable definitionLookup = null;

	/**
	 * Returns false when the workbook is rejected or a required sheet is missing, and true once
	 * every step has run. Sheets are read in a fixed order: type and role definitions and concepts
	 * come before the link sheets, which may refer to them.
	 */
	private boolean loadWorkbook(TaxonomySet set, Workbook workbook) {

		// return if the workbook structure is invalid.
		if (!isValidWorkbook(workbook)) {
			return false;
		}

		StyleTable styles = workbook.getStyles();

		Worksheet s = null;
		ArrayList arr = null;

		// Each step passes the next index, so indices run from 1 (DTS) to 15 (tuple generation).
		// Inserting a step shifts every index after it.
		int reportProgressIdx = 1;

		reportProgress(reportProgressIdx++, "Processing DTS Sheet Information");
		// DTS information
		if ((s = findWorksheetByName("DTS", workbook)) != null) {
			loadWorksheet(s, set, styles);
		} else {
			errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
				"DTS", -1, -1, "This required sheet can not be  found. Stop loading."
			));
			// This return still stops the load if fatalError returns instead of throwing.
			return false;
		}

		reportProgress(reportProgressIdx++, "Processing Parts Sheet Information");
		// Parts information
		if ((s = findWorksheetByName("Parts", workbook)) != null) {
			loadPartsSheet(s, set, styles);
		} else {
			// A missing Parts sheet is reported as an error but does not stop the load.
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
				"Parts",
				-1,
				-1,
				"No sheet found. No part information created. This may cause difficulty of reference link load process."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Other Element Declaration Sheet Information");
		// Other element declaration (except item and tuple)
		if ((s = findWorksheetByName(
		    "Other Element Decls",
		    workbook
		)) != null) {
			loadOtherElementDecls(s, set, styles);
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Other Element Decls",
				-1,
				-1,
				"No sheet found. If element declarations other than item/tuple/part is required, create the sheet or define later."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Other Global Definitions Sheet Information");
		// OtherGlobalDefinitions
		if ((s = findWorksheetByName(
		    "Other Global Definitions",
		    workbook
		)) != null) {
			// An absent Other Global Definitions sheet produces no message.
			warnOtherGlobalDefinitions(s, set);
		}

		reportProgress(reportProgressIdx++, "Processing ArcroleTypes Sheet Information");
		// arcrole types
		if ((s = findWorksheetByName(
		    "ArcroleTypes",
		    workbook
		)) != null) {
			loadArcroleTypes(s, set, styles);
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"ArcroleTypes",
				-1,
				-1,
				"No sheet found. ArcroleType definition will not be created. This affects linkbase load process."
			));
		}

		reportProgress(reportProgressIdx++, "Processing RoleTypes Sheet Information");
		// role types
		if ((s = findWorksheetByName("RoleTypes", workbook)) != null) {
			loadRoleTypes(s, set, styles);
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"RoleTypes",
				-1,
				-1,
				"No sheet found. RoleType definition will not be created. This affects linkbase load process."
			));
		}

		// set when an Overview sheet has been loaded
		boolean has_concept_ids = false;

		// Overview must be read before Concepts, Label Link and Reference Link, because they
		// receive the flag set here.
		reportProgress(reportProgressIdx++, "Processing Overview Sheet Information");
		// Overview sheet
		if ((s = findWorksheetByName("Overview", workbook)) != null) {
			loadOverviewSheet(s, set, styles);
			has_concept_ids = true;
		}

		reportProgress(reportProgressIdx++, "Processing Concepts Sheet Information");
		// Concepts
		if ((s = findWorksheetByName("Concepts", workbook)) != null) {
			loadConceptSheet(s, set, styles, has_concept_ids);
		} else if (!has_concept_ids) {
			// Concepts is required only when no Overview sheet was loaded.
			errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
				"Concepts",
				-1,
				-1,
				"This required sheet can not be  found. Stop loading."
			));
			return false;
		}

		reportProgress(reportProgressIdx++, "Processing Linkbase Summary Sheet Information");
		// Linkbase Summary
		if ((s = findWorksheetByName(
		    "Linkbase Summary",
		    workbook
		)) != null) {
			skipLinkbaseSummary(s, set);
		}

		reportProgress(reportProgressIdx++, "Processing Definition Link Sheet Information");
		// definition links
		arr = findWorksheetsWithPrefix(
		    "Definition Link",
		    workbook
		);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadDefinitionLinkbase(((Worksheet) arr.get(i)), set, styles);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Definition Link",
				-1,
				-1,
				"No sheet found. No definition link information is created."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Presentation Link Sheet Information");
		// presentation links
		arr = findWorksheetsWithPrefix("Presentation Link", workbook);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadPresentationSheet(((Worksheet) arr.get(i)), set, styles);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Presentation Link",
				-1,
				-1,
				"No sheet found. No presentation link information is created."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Calculation Link Sheet Information");
		// calculation links
		arr = findWorksheetsWithPrefix("Calculation Link", workbook);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadCalculationSheet(((Worksheet) arr.get(i)), set, styles);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Calculation Link",
				-1,
				-1,
				"No sheet found. No calculation link information is created."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Label Link Sheet Information");
		// label links
		arr = findWorksheetsWithPrefix("Label Link", workbook);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadLabelLinkSheet(((Worksheet) arr.get(i)), set, styles, has_concept_ids);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Label Link",
				-1,
				-1,
				"No sheet found. No label link information is created."
			));
		}

		reportProgress(reportProgressIdx++, "Processing Reference Link Sheet Information");
		// reference links
		arr = findWorksheetsWithPrefix("Reference Link", workbook);
		if (arr.size() > 0) {
			for (int i = 0; i < arr.size(); i++) {
				loadReferenceLinks(((Worksheet) arr.get(i)), set, styles, has_concept_ids);
			}
		} else {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(
				"Reference Link",
				-1,
				-1,
				"No sheet found. No reference link information is created."
			));
		}

		// after load process
		reportProgress(reportProgressIdx++, "Generating Tuple Content Model From Presentation Link");
		if (loadOption.isCreateTupleContentFromPresentation()) {
			buildPresentationTrees(set);
		}

		return true;
	}

	// documentations[0] holds the languages, documentations[1] the values.
	private void addDocumentations(Linkbase linkbase, String[][] documentations, String roleURI,
	    int reportProgressIdx) {
		for (int i = 0, count = documentations[0].length; i < count; i++) {
			String language = documentations[0][i];
			String value = documentations[1][i];
			// Entries with a null or empty value are skipped, whatever their language.
			if (value != null && value.length() > 0) {
				Documentation documentation = linkbase.createDocumentation();
				// A null, empty or "(unspecified)" language leaves the language unset.
				if (language != null && !language.equals("(unspecified)") && language.length() != 0) {
					documentation.setLanguage(language);
				}
				documentation.setValue(value);
				linkbase.addDocumentation(documentation);
			}
		}
	}



    /**
     * Runs in four passes over the rows: find the column offset, parse a one- or two-row header,
     * read data rows, then resolve the held-back references.
     */
    private void loadWorksheet(Worksheet targetDWS,TaxonomySet tss,StyleTable st){
        Table dst=targetDWS.getTable();
        RowList rl=dst.getRows();
        int rsize=rl.size();

        ArrayList     schemaList=new ArrayList();
        ArrayList     linkbaseDefinitionList=new ArrayList();
        ArrayList     linkbasePresentationList=new ArrayList();
        ArrayList     linkbaseCalculationList=new ArrayList();
        ArrayList     linkbaseLabelList=new ArrayList();
        ArrayList     linkbaseReferenceList=new ArrayList();

        ArrayList     schemaListFromOutside=new ArrayList();

        Hashtable     schemasBySystemid=new Hashtable();

        String        sheetName="DTS";

        DTSLoadColumnInfo col=new DTSLoadColumnInfo();
        int colCount=0;         // Number of columns of line
        int lineNum=0;          // Line number of row.
        
        // Find out column offset by header keywords.
        int colpos=-1;
        // Any row holding the header keywords fixes the column offset for the whole sheet. The
        // header pass below starts again from the first row.
        for(int lp=0;lp<rsize;lp++){
            Row r=rl.get(lp);
            colpos=findMatchingColumn(r,SpreadSheetTaxonomyConstants.HEADERKEYWORDS_DTS);
            if(colpos>=0){
                break;
            }
        }
        // Only a warning, so an empty or unrelated sheet does not stop the caller.
        if(colpos<0){
            // Could not find appropriate column position. Stop processing this Sheet.
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                sheetName,-1,-1,
                "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }

        // Find out headerline and set header, then process data lines.
        Row firstHeaderRow=null;
        boolean headerMode=true;

        for(int lp=0;lp<rsize;lp++){

            Row r=rl.get(lp);
            lineNum++;

            // The row list can skip empty sheet rows, so lineNum jumps to the row's own index. For
            // example, rows with indices 1 and 5 give lineNum 1, then 5.
            if(lineNum<r.getIndex()){
                lineNum=r.getIndex();
            }
            // Rows with no cells are skipped in both header and data mode.
            if(r.size()<1){
                // There is no column existing in this row.
                continue;
            }

            // parseHeader results as used here: -2 means the header continues on the next row, -3
            // means a duplicate column, -1 means documentation without a language header
            // (reported, row still kept as first header). Any other value means this row alone is
            // a full header.
            if(headerMode){
                if(firstHeaderRow==null){
                    // First header not found
                    int hret=col.parseHeader(r,colpos,sheetName,lineNum);
                    if(hret==DTSLoadColumnInfo.PARSE_ERR_MISSING_COLUMN){
                        firstHeaderRow=r;
                        continue;
                    }else if(hret==DTSLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,
                            "Duplicate header column found. Check the sheet."));
                        // Returns after the fatal report so nothing else runs on a broken header
                        // if the handler returns.
                        return;
                    }else if(hret==DTSLoadColumnInfo.PARSE_ERR_NO_LANG_HEADER_BUT_DOCUMENTATION){
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,
                            "Header with documentation column found but NO language header. Skip this line."));
                        firstHeaderRow=r;
                        continue;
                    }else{
                        // No data is read from this row. The header row itself ends the iteration.
                        headerMode=false;
                        colCount=col.getColumnCount();
                    }
                }else{
                    // Second header line. If it does not complete the header,
                    // parse this line as a first header line.
                    int chkret=col.parseHeader(firstHeaderRow,r,colpos,sheetName,lineNum);
                    // 0 means the two rows together form the header. Otherwise the current row is
                    // parsed again as a new first header, so a stray row before the real header
                    // does not lock detection.
                    if(chkret==DTSLoadColumnInfo.PARSE_OK){
                        headerMode=false;
                        colCount=col.getColumnCount();
                        continue;
                    }else if(chkret==DTSLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,
                            "Duplicate header column found. Check the sheet."));
                        return;
                    }else{
                        int hret=col.parseHeader(r,colpos,sheetName,lineNum);
                        if(hret==DTSLoadColumnInfo.PARSE_ERR_MISSING_COLUMN){
                            firstHeaderRow=r;
                            continue;
                        }else if(hret==DTSLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER){
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,-1,
                                "Duplicate header column found. Check the sheet."));
                            return;
                        }else if(hret==DTSLoadColumnInfo.PARSE_ERR_NO_LANG_HEADER_BUT_DOCUMENTATION){
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,-1,
                                "Header with documentation column found but NO language header. Skip this line."));
                            firstHeaderRow=r;
                            continue;
                        }else{
                            headerMode=false;
                            colCount=col.getColumnCount();
                        }
                    }
                }
            }else{

                // Data line.
                String[] datalineo=readRowValues(colpos,colCount,r,dst,st,sheetName,lp);
                // A null result means readRowValues found nothing to load on this row.
                if(datalineo==null){
                    continue;
                }
                if(col.isSkipLine(datalineo)){
                    continue;
                }
                // Fields used below: 1 type, 2 namespace, 3 prefix, 4 system id, 5 referenced-from
                // list, 6 elementFormDefault, 7 attributeFormDefault.
                String dtsdefsvl[]=col.getDTSDefintion(datalineo);

                // Documentation document
                // 0. prefix of language
                // 1. documentation
                String document[][]=col.getDocumentationInformation(datalineo);

                String type=dtsdefsvl[1];
                String systemid=dtsdefsvl[4];

                String referencedFrom=dtsdefsvl[5];
                // Both comma and space split the list. For example, "a.xsd, b.xsd" gives two
                // names, and repeated separators give no empty names.
                StringTokenizer rft=new StringTokenizer(referencedFrom,", ");
                String[] referencedFroms=new String[rft.countTokens()];
                int cnt=0;
                while(rft.hasMoreTokens()){
                    referencedFroms[cnt]=rft.nextToken();
                    cnt++;
                }

                if("XML Schema".equals(type)){
                    String namespace=dtsdefsvl[2];
                    String schemaprefix=dtsdefsvl[3];
                    String eformdef=dtsdefsvl[6];
                    // The defaults apply only when the cell is absent (null). An empty string is
                    // passed through unchanged.
                    if(eformdef==null){
                        eformdef="qualified";
                    }
                    String aformdef=dtsdefsvl[7];
                    if(aformdef==null){
                        aformdef="unqualified";
                    }

                    if(systemid==null || systemid.length()==0){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,
                            colpos+col.getSystemIdColPos()+1,
                            "No systemid is set. Please specify."));
                    }
                    XMLSchema xmls=null;
                    try{
                        xmls=tss.createXMLSchema(systemid,namespace);
                        xmls.setElementFormDefault(eformdef);
                        xmls.setAttributeFormDefault(aformdef);
                    }catch(Exception e){
                        // Missed to build schema.
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,
                            -1,
                            e.getMessage()));
                    }

                    // Check framework schema. Use the provided schema for these namespaces.
                    boolean isUseLocalSchema=false;
                    XBRLProcessor dp;
                    // For these three framework namespaces the row's schema is replaced by the one
                    // the processor provides. The system id is also replaced with the fixed one,
                    // so other rows must name that fixed id in their referenced-from list to link
                    // to it.
                    if("http://www.xbrl.org/2006/ref".equals(namespace)){
                        dp=XWandUtils.createXBRLProcessor();
                        dp.setErrorHandler(new SilentErrorHandler());
                        try{
                            xmls=dp.getXBRLRef2006Schema(tss);
                            systemid="http://www.xbrl.org/2006/ref-2006-02-27.xsd";
                        }catch(Exception e){
                            // Process as locally defined schema.
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                -1,
                                "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespare = "+namespace));
                            isUseLocalSchema=true;
                        }
                    }else if("http://www.xbrl.org/2004/ref".equals(namespace)){
                        dp=XWandUtils.createXBRLProcessor();
                        dp.setErrorHandler(new SilentErrorHandler());
                        try{
                            xmls=dp.getXBRLRefSchema(tss);
                            systemid="http://www.xbrl.org/2004/ref-2004-08-10.xsd";
                        }catch(Exception e){
                            // Process as locally defined schema.
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                -1,
                                "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespare = "+namespace));
                            isUseLocalSchema=true;
                        }
                    }else if("http://xbrl.org/2005/xbrldt".equals(namespace)){
                        dp=XWandUtils.createXBRLProcessor();
                        dp.setErrorHandler(new SilentErrorHandler());
                        try{
                            xmls=dp.getXBRLDimensionT2005Schema(tss);
                            systemid="http://www.xbrl.org/2005/xbrldt-2005.xsd";
                        }catch(Exception e){
                            // Process as locally defined schema.
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                -1,
                                "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespare = "+namespace));
                            isUseLocalSchema=true;
                        }
                    }else{
                        isUseLocalSchema=true;
                    }
                    // Non-framework namespaces, and framework ones whose fetch failed, are built
                    // from the row's own system id, namespace and form defaults.
                    if(isUseLocalSchema){
                        xmls=tss.createXMLSchema(systemid,namespace);
                        xmls.setElementFormDefault(eformdef);
                        xmls.setAttributeFormDefault(aformdef);
                    }

                    // Registration is keyed by prefix, not namespace. A second row with a known
                    // prefix is reported and skipped, whatever its namespace.
                    if(schemasByPrefix.get(schemaprefix)==null){
                        try{
                            xmls.putNamespacePrefix(namespace,schemaprefix);
                        }catch(XBRLDataException xe){
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                colpos+col.getPrefixColPos()+1,
                                xe.getMessage()));
                        }

                        // First prefix occurrence. Create schemaentity and add it.
                        schemasByPrefix.put(schemaprefix,xmls);
                        // The first schema stored under a system id wins. Lookups for
                        // referenced-from names use this map, so only schemas from this sheet can
                        // be found.
                        if(schemasBySystemid.get(systemid)==null){
                            schemasBySystemid.put(systemid,xmls);
                        }
                        if(referencedFrom!=null && referencedFrom.length()>0){
                            // This schema is extension. Find base schema form
                            // referenced schema list, or add to list temporarily.
                            // After all schemas and linkbases loaded, resolve these
                            // references.
                            for(int lp3=0;lp3<referencedFroms.length;lp3++){
                                String baseSystemid=referencedFroms[lp3];
                                XMLSchema baseschema=(XMLSchema)schemasBySystemid.get(baseSystemid);
                                if(baseschema==null){
                                    // Base schema not found. Add temporarily.
                                    // After processing, this is set as primary if
                                    // it still be null
                                    schemaList.add(new Object[]{xmls,baseSystemid});
                                }else{
                                    baseschema.addBaseSchema(xmls);
                                }
                            }
                        }else{
                            // A schema with no referenced-from list becomes a primary schema of
                            // the set.
                            tss.addPrimarySchema(xmls);
                        }
                        // Process documentation information
                        for(int lp3=0,mx3=document[0].length;lp3<mx3;lp3++){
                            String docTxt=document[1][lp3];
                            if(docTxt==null || docTxt.length()<=0){
                                continue;
                            }
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName,lp+1,
                                -1,
                                "Found documentation for XML Schema file. These documentations are ignored."));
                            break;
                        }
                    }else{
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,
                            -1,
                            "Same Target namespace schema already stored. Skip. TargetNamespace = "+namespace+", Sysid = "+systemid));
                    }
                }else if("Definition Linkbase".equals(type)){
                    // Definition Linkbase
                    Linkbase lb=null;
                    try{
                        // The linkbase branches below share one pattern: create, populate, attach
                        // to each referencing schema or hold it back, else add as primary.
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        addDocumentations(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }
                    definitionLinkbases.put(systemid,lb);

                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This DefinitionLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // DefinitionLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbaseDefinitionList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // The type code passed here must match the one used for this kind
                                // in the held-back loop below (3 in both).
                                xse.addLinkbase((short)3,lb);
                            }
                        }
                    }else{
                        tss.addPrimaryLinkbase((short)3,lb);
                    }
                }else if("Presentation Linkbase".equals(type)){
                    // Presentation Linkbase
                    Linkbase lb=null;
                    try{
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        addDocumentations(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }
                    elementCache.put(systemid,lb);


                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This PresentationLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // PresentationLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbasePresentationList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // Same code as in the presentation loop below (1 in both).
                                xse.addLinkbase((short)1,lb);
                            }
                        }
                    }else{
                        tss.addPrimaryLinkbase((short)1,lb);
                    }



                }else if("Calculation Linkbase".equals(type)){
                    // Calculation Linkbase
                    Linkbase lb=null;
                    try{
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        addDocumentations(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }
                    calculationLinkbases.put(systemid,lb);

                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This CalculationLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // CalculationLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbaseCalculationList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // Same code as in the calculation loop below (2 in both).
                                xse.addLinkbase((short)2,lb);
                            }
                        }
                    }else{
                        tss.addPrimaryLinkbase((short)2,lb);
                    }



                }else if("Label Linkbase".equals(type)){
                    // Label Linkbase.
                    Linkbase lb=null;
                    try{
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        addDocumentations(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }

                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This LabelLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // LabelLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbaseLabelList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // Same code as in the label loop below (4 in both).
                                xse.addLinkbase((short)4,lb);
                            }
                        }
                    }else{
                        // A label linkbase must name its schema. If the handler returns from the
                        // fatal report, the linkbase is still added as primary.
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,"No \"referenced from\" is set. It is mandatory for Label Linkbase."));
                        tss.addPrimaryLinkbase((short)4,lb);
                    }

                }else if("Reference Linkbase".equals(type)){
                    // Reference Linkbase.
                    Linkbase lb=null;
                    try{
                        lb=tss.createLinkbase(systemid);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()+" Invalid systemid='"+systemid+"'"));
                    }
                    try{
                        addDocumentations(lb,document,sheetName,lineNum);
                    }catch(XBRLDataException xe){
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,xe.getMessage()));
                    }

                    if(referencedFrom!=null && referencedFrom.length()>0){
                        // This ReferenceLinkbase is extension. Find matched schemaentity by
                        // referecned from list.
                        // After all schemas are loaded, search what schema references this
                        // ReferenceLinkbase.
                        for(int lp3=0;lp3<referencedFroms.length;lp3++){
                            String referencedFromName=referencedFroms[lp3];
                            XMLSchema xse=(XMLSchema)schemasBySystemid.get(referencedFromName);
                            if(xse==null){
                                // Schema not found yet. Add temporarily and
                                // resolve after all lines are processed.
                                linkbaseReferenceList.add(new Object[]{lb,referencedFromName});
                            }else{
                                // Same code as in the reference loop below (5 in both).
                                xse.addLinkbase((short)5,lb);
                            }
                        }
                    }else{
                        tss.addPrimaryLinkbase((short)5,lb);
                    }
                }else{
                    // Types other than the five listed are reported and the row is skipped.
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName,lp+1,-1,
                            "Unknown/Not recommended file type found. Skip process. Specified file type="+type));
                }
            }
        }

        // headerMode still true means no header was completed. The resolution loops below then
        // find nothing held back.
        if(headerMode){
            // Header line not found.
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                sheetName,-1,-1,"Could not find header line. Check the sheet."));
        }

        // Resolve referencedFroms that were not found while processing lines.
        Object[] obj;
        Linkbase lb;
        XMLSchema se;
        String referencedfrom;

        // Runs after all rows so that forward references resolve. A name still missing means the
        // schema is not listed in this sheet. The entry is then reported and falls back to
        // primary.
        for(int lp=0;lp<schemaList.size();lp++){
            obj=(Object[])schemaList.get(lp);
            se=(XMLSchema)obj[0];
            referencedfrom=(String)obj[1];
            XMLSchema baseschema=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(baseschema==null){
                // Base schema not found. Register as primary schema.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the schema file as primary schema."+
                    " Schema sysid = "+se.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimarySchema(se);
            }else{
                baseschema.addBaseSchema(se);
            }
        }
        // The held-back linkbase loops use the same type codes as the row branches above. A name
        // still missing makes the linkbase primary.
        for(int lp=0;lp<linkbaseDefinitionList.size();lp++){
            obj=(Object[])linkbaseDefinitionList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the definition linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)3,lb);
            }else{
                se.addLinkbase((short)3,lb);
            }
        }
        for(int lp=0;lp<linkbasePresentationList.size();lp++){
            obj=(Object[])linkbasePresentationList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the presentation linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)1,lb);
            }else{
                se.addLinkbase((short)1,lb);
            }
        }
        for(int lp=0;lp<linkbaseCalculationList.size();lp++){
            obj=(Object[])linkbaseCalculationList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the calculation linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)2,lb);
            }else{
                se.addLinkbase((short)2,lb);
            }
        }
        for(int lp=0;lp<linkbaseLabelList.size();lp++){
            obj=(Object[])linkbaseLabelList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the label linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)4,lb);
            }else{
                se.addLinkbase((short)4,lb);
            }
        }
        for(int lp=0;lp<linkbaseReferenceList.size();lp++){
            obj=(Object[])linkbaseReferenceList.get(lp);
            lb=(Linkbase)obj[0];
            referencedfrom=(String)obj[1];
            se=(XMLSchema)schemasBySystemid.get(referencedfrom);
            if(se==null){
                // Schema not found. Register as primary linkbase.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    sheetName,-1,-1,
                    "Reference From must be schema file list in this application. Set the reference linkbase as primary linkbase."+
                    " linkbaseSys = "+lb.getSystemId()+", referencing sysid = "+referencedfrom));
                tss.addPrimaryLinkbase((short)5,lb);
            }else{
                se.addLinkbase((short)5,lb);
            }
        }
    }
    private LabelLocator getOrCreateLabelLocator(XLinkDecl owner,Label label,ElementDecl element) {
		// Locators are tracked per owning link, so labels need only be unique within one link;
		// cache must be assigned before this call.
		Hashtable table = (Hashtable)this.cache.get(owner);
		if (table == null) {
			table = new Hashtable();
			this.cache.put(owner, table);
		}

		String locLabel = LinkbaseUtils.createLocatorLabel((short) 4, owner, null, element, label, null, valueResolver,null);

		String targetLabel = locLabel;
		LabelLocator loc = (LabelLocator) table.get(targetLabel);
		if (loc != null) {
			// Append a numeric suffix until the label is unique within this link
			int counter = 2;
			while (loc != null) {
				StringBuffer buff = new StringBuffer(locLabel);
				// The suffix is appended to the base label each round, so collisions give "x_2",
				// then "x_3", never "x_2_3".
				buff.append('_').append(counter++);
				targetLabel = buff.toString();
				loc = (LabelLocator) table.get(targetLabel);
			}

		}
		// A new locator is always created, even when one exists for this element; the lookups
		// above only choose a label not yet used in this link.
		loc = owner.createLabelLocator();
		loc.setLabel(targetLabel);
		// Registering the label makes the next call for the same element take the next suffix.
		table.put(targetLabel, loc);
		return loc;
	}
    private ReferenceLocator getOrCreateReferenceLocator(XLinkDecl owner,Reference ref,ElementDecl element) {
		// Reference locators use itemTable, a per-link table kept apart from label locators.
		Hashtable table = (Hashtable)this.itemTable.get(owner);
		if (table == null) {
			table = new Hashtable();
			this.itemTable.put(owner, table);
		}
		String locLabel = LinkbaseUtils.createLocatorLabel((short) 5, owner, null, element, ref, null, valueResolver,null);
		String targetLabel = locLabel;
		ReferenceLocator loc = (ReferenceLocator) table.get(targetLabel);
		if (loc != null) {
			// Append a numeric suffix until the label is unique within this link
			int counter = 2;
			while (loc != null) {
				StringBuffer buff = new StringBuffer(locLabel);
				buff.append('_').append(counter++);
				targetLabel = buff.toString();
				loc = (ReferenceLocator) table.get(targetLabel);
			}

		}
		loc = owner.createReferenceLocator();
		loc.setLabel(targetLabel);
		table.put(targetLabel, loc);
		return loc;
	}
	
	


	/**
	 * Load Overview information.
	 * @param overviewSheet Overview worksheet.
	 * @param set Taxonomy Set data model.
	 * @param sst Style table used when reading cell values
	 */
	private void loadOverviewSheet(Worksheet overviewSheet, TaxonomySet set, StyleTable sst) {
		Table table = overviewSheet.getTable();
		RowList rlist =  table.getRows();

		OverviewLoadColumnInfo spreadSheetFormat = new OverviewLoadColumnInfo();
		LabelLink labLink = set.getLabelLink();
		ReferenceLink refLink = set.getReferenceLink();

		String sheetName = overviewSheet.getName();

		int rowNumOfDoc = 0;	//index newly assigned to a row if it is not registered on element ss:index
		Row nextRow = null;
		Row headerRow = null;	//first row of a header candidate

		// Number of columns the parsed header defines. Data rows are read with this width, counted
		// from startColumnIndex.
		int headerColNum = 0;
		boolean headerDone = false;

		// Column where the sheet content starts. It is found by a first pass over all rows looking
		// for a "List View" or "LinkRole" cell, and every later column position is relative to it.
		int startColumnIndex = -1;
		String[] searchHeader = { "List View", "LinkRole" };
		for (int r = 0; r < rlist.size(); r++) {
			//get list row
			Row row = rlist.get(r);
			startColumnIndex = findMatchingColumn(row, searchHeader);
			if (startColumnIndex >= 0) {
				break;
			}
		}
		// If no row holds either marker, the sheet is left alone with a warning. Nothing is
		// created for it, not even the instance schema.
		if (startColumnIndex < 0) {
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
							-1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.");
			errorHandler.warning(ex);
			return;
		}
		
		//create Instance base schema
		XMLSchema instanceSchema = set.createXMLSchema("http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd", "http://www.xbrl.org/2003/instance");
				
		HashSet schemaSet = new HashSet();
		for (int r = 0; r < rlist.size(); r++) {
			//get list row
			nextRow = rlist.get(r);
			
			//hold document row number if it is not set.
			rowNumOfDoc++;
			// Rows may carry an explicit index that jumps ahead, so the counter follows it and
			// keeps counting from there. Example: rows with indices 1, 2 and 5 give 1, 2 and 5,
			// and a next row without a larger index gets 6. rowNumOfDoc is what many messages
			// report as the row.
			if (rowNumOfDoc < nextRow.getIndex()) {
				rowNumOfDoc = nextRow.getIndex();
			}

			//the cell at the start column decides the kind of the row
			String header = getCellValue(nextRow, startColumnIndex);
			if ("List View".equals(header)) {
				//List View header
				headerRow = null;
				headerDone = false;
				
			} else if ("LinkRole".equals(header)) {
				//Link Role header
				headerRow = null;
				headerDone = false;
				
			} else if ("Arcrole".equals(header)) {
				//ARC Role header
				headerRow = null;
				headerDone = false;
				
			} else if ("Ref. Role".equals(header)) {
				//Reference Role header
				
				//get specified reference role
				if (nextRow.size() > 1) {
					String refRole = getCellValue(nextRow, startColumnIndex + 1);
					
					// This value stops the rest of the sheet, not just the section. Elements
					// loaded from earlier rows stay in the set.
					if ("(Output All References)".equals(refRole)) {
						//loading with this option is not supported
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
										rowNumOfDoc, -1, "'Ref. Role' has a value '(Output All References)'.  No support of loading with the option. Skip loading overview sheet.");
					
						errorHandler.error(ex);
						return;
					}
					// The role applies to all following rows until the next "Ref. Role" row.
					spreadSheetFormat.setReferenceRole(refRole);
				}
				headerRow = null;
				headerDone = false;

			} else if (! headerDone) {
				//header detection. a header spans two rows
				
				if (headerRow == null) {
					headerRow = nextRow;
				} else if (nextRow.size() >= (startColumnIndex + 4)) {
					// A header spans two rows, and the second needs at least startColumnIndex + 4
					// cells. If the pair does not parse, the second row becomes the first header
					// row, so the window slides one row at a time until a pair parses.
					int hResult = spreadSheetFormat.parseHeader(headerRow, nextRow, schemasByPrefix, headerColumns, startColumnIndex, sheetName, rowNumOfDoc);
					if (hResult == OverviewLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								rowNumOfDoc, -1, "Duplicate header column found. Check the sheet.");
						errorHandler.fatalError(ex);
					}
					// Only 0 counts as a parsed header. A result of -3 (duplicate column) is
					// reported as fatal, and if the handler returns, detection goes on as for any
					// other failure.
					headerDone = (hResult == OverviewLoadColumnInfo.PARSE_OK);
					if (! headerDone) {
						//if header is not found, use this row as first header row and parse next
						headerRow = nextRow;
					} else {
						//header done. update parsed header number of columns.
						headerColNum =spreadSheetFormat.getColumnCount();
					}
				} else {
					//row is too short. use it as first header row
					headerRow = nextRow;
				}
			} else {
				//load value
				//get cell value per column
				
				String[] rowArray = readRowValues(startColumnIndex, headerColNum, nextRow, table, sst, sheetName, rowNumOfDoc);
				// Rows that cannot be read, or that the header format marks as skippable, are
				// dropped without a message.
				if (rowArray == null || spreadSheetFormat.isSkipLine(rowArray)) {
					//skip it
					continue;
				}
				
				String prefix = spreadSheetFormat.getPrefix(rowArray);
				String name = spreadSheetFormat.getName(rowArray);
				String[] conceptDef = spreadSheetFormat.getConceptDefintion(rowArray);
				String[][] labelInfo = spreadSheetFormat.getLabelInformation(rowArray);
				String[][] refInfo = spreadSheetFormat.getReferenceInformation(rowArray);

				boolean name_empty = true;
				boolean conceptDef_empty =  false;
				boolean label_empty = true;
				boolean ref_empty = true;
	
				//check if its name and prefix is empty
				if (prefix != null) {
					prefix = prefix.trim();
					if (prefix.length() > 0) {
						name_empty = false;
					}
				}
				if (name != null) {
					name = name.trim();
					if (name.length() > 0) {
						name_empty = false;
					}
				}
				
				//check if Concept Definition is empty
				conceptDef_empty = isEmptyArray(conceptDef);

				//check if label is empty
				int labCount = labelInfo[0].length;
				// A label group counts as filled only when some value entry (index 2) is
				// non-empty. Language or role entries alone do not make a line loadable.
				for (int col = 0; col < labCount; col++) {
					String val = labelInfo[2][col];
					if (val != null && val.length() > 0) {
						label_empty = false;
						break;
					}
				}

				//check if reference is empty
				int refCount = refInfo[0].length;
				// Same rule as for labels: only the value entries (index 2) count.
				for (int col = 0; col < refCount; col++) {
					String val = refInfo[2][col];
					if (val != null && val.length() > 0) {
						ref_empty = false;
						break;
					}
				}
				
				// The line loads when any of name, concept definition, labels or references has
				// content. Lines with none of these are ignored without a message.
				if ((name_empty == false) || (conceptDef_empty == false) || (label_empty == false) || (ref_empty == false)) {
					//load the line
					
					//check XMLSchema
					XMLSchema schema = (XMLSchema)schemasByPrefix.get(prefix);
					if (schema == null) { 
						//stop processing the line if prefix's XMLSchema is not found
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix );
						errorHandler.error(ex);					
						continue;
					}

					//check name. apply LC3 conversion if it is specified. 
					String nameToLoad = name.trim();
					if (loadOption.isLC3NameConversion()) {
						//LC3 abbreviation naming
						
						//check if original name exists on the LC3NameMap
						HashMap lc3NameMap = (HashMap)lc3NameMapsByPrefix.get(prefix);
						if (lc3NameMap == null) {
							//create new
							lc3NameMap = new HashMap();
							lc3NameMapsByPrefix.put(prefix, lc3NameMap);
						}
						String registeredLc3Name = (String)lc3NameMap.get(nameToLoad);
						if (registeredLc3Name != null) {
							//if same original name exists, duplication error
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
									"Detected same name's elements declaration. Skip loading the line. name=" + nameToLoad);
							errorHandler.error(ex);					
							continue;

						}
						
						//check if same LC3 name exists
						HashSet lc3NameSet = (HashSet)lc3NameSetsByPrefix.get(prefix);
						if (lc3NameSet == null) {
							//create new
							lc3NameSet = new HashSet();
							lc3NameSetsByPrefix.put(prefix, lc3NameSet);
						}
						
						// The converter gets the LC3 names already issued for this prefix so it
						// can pick one not yet in the set. A null or empty result skips the line.
						String lc3Name = lc3Converter.createLC3Name(nameToLoad, lc3NameSet);
						
						if (lc3Name == null || lc3Name.length() == 0) {
							//LC3 name could not be created
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
									"Missed to create LC3 satisfied element name. Skip loading the line. name=" + nameToLoad);
							errorHandler.error(ex);					
							continue;
						}
						
						// The original name and its LC3 form are recorded before the schema-level
						// name and id checks below, so a line skipped after this point still
						// reserves both names for this prefix.
						lc3NameMap.put(nameToLoad, lc3Name);
						if (! nameToLoad.equals(lc3Name)) {
							//different name is found. give the user information
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
									"Name is edited along with LC3 naming rule. Original name = " + nameToLoad + ",  LC3 name=" + lc3Name);
							errorHandler.information(ex);
						}
						lc3NameSet.add(lc3Name);
						nameToLoad = lc3Name;
					}
					
					//check if same name element is already created
					ElementDecl existingDecl = schema.getElementDeclByName(nameToLoad);
					if (existingDecl != null) { 
						//record error and stop processing the line
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
								"XMLSchema already has same name's element declaration. Skip loading the line. name=" + nameToLoad);
						errorHandler.error(ex);					
						continue;
					}

					//process ElementDecl
					ElementDecl elementDecl = schema.createElementDecl();
					//name
					try {
						elementDecl.setName(nameToLoad);
					} catch (Exception e) {
						//record error and stop processing the line
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getNameColPos() + 1,
								e.getMessage() + "   Error in name of concept. Skip loading the line. name='" + nameToLoad + "'");
						errorHandler.error(ex);					
						continue;
					}

					//set id. give errorHandler warning and generate FRTA form ID if original ID was not set.
					String id = conceptDef[0];
					if (id == null || id.length() == 0) {
						//name of concept already checked so set ID by prefix and Name of concept
						id = new StringBuffer().append(prefix).append('_').append(nameToLoad).toString();
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, -1, "No ID is set. generate from prefix and name. id=" + id);
						errorHandler.warning(ex);
					} else if (loadOption.isFRTAIDConversion()) {
						//FRTA rule ID conversion
						String frtaId = new StringBuffer().append(prefix).append('_').append(nameToLoad).toString();
						// With FRTA conversion, every id that is not prefix_name is replaced. A
						// clash of the original id is only a warning because that id is dropped.
						// The final id is checked again below.
						if (! id.equals(frtaId)) {
							//not FRTA id

							existingDecl = schema.getElementDeclById(id);
							if (existingDecl != null) { 
								//put information on error list
								SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
										r + 1, startColumnIndex + spreadSheetFormat.getIDColPos() + 1,
										"XMLSchema already has same id's element declaration. FRTA rule applied ID will be created.");
								errorHandler.warning(ex);					
							}
							id = frtaId;
						}						
					}
					//Check ID duplication
					existingDecl = schema.getElementDeclById(id);
					if (existingDecl != null) { 
						//record error and stop processing the line
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getIDColPos() + 1,
								"XMLSchema already has same id's element declaration. Skip loading the line. name=" + nameToLoad + ", id=" + id);
						errorHandler.error(ex);					
						continue;
					}
					try {
						elementDecl.setId(id);
					} catch (Exception e) {
						//record error and stop processing the line
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getIDColPos() + 1,
								e.getMessage() + "   Error in id of concept. Skip loading the line. id='" + id + "'");
						errorHandler.error(ex);					
						continue;
					}

					//add the instance schema as base schema once per schema
					if (! schemaSet.contains(schema)) {
						//put new schema
						XBRLDocumentList dlist = schema.getBaseSchemas();
						if (dlist.size() > 0) {
							schema.insertBaseSchema(instanceSchema, (XMLSchema)dlist.get(0));
						} else {
							schema.addBaseSchema(instanceSchema);
						}
						schemaSet.add(schema);
					}

					//set SubstitutionGroup
					String substitutionGroup = conceptDef[3];
					String abstractFlagValue = conceptDef[5];
					String[] qName = parseQName(substitutionGroup);
					if (qName != null) {
						// The flag passed on is true when conceptDef[5] is non-empty, the same
						// cell that is read below as period type.
						applySubstitutionGroup(sheetName, qName[0], qName[1], elementDecl, set, (abstractFlagValue != null && abstractFlagValue.length() > 0), r + 1, spreadSheetFormat.getSubstitutionGroupColPos() + 1);
					//error if it is not able to parse correctly and it is not empty
					} else if (substitutionGroup != null && substitutionGroup.length() > 0){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getSubstitutionGroupColPos() + 1,
								"SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = " + nameToLoad + ",  QName = " + substitutionGroup);
						errorHandler.error(ex);					
					}

					//set type and add content of tuple. Also add enumeration
					String type = conceptDef[1];
					qName = parseQName(type);
					if (qName != null) {
						// 2 when the enumeration cell has content, 1 when it is empty.
						short typeFlag = 2;
						if (conceptDef[2].length() == 0) {
							//no enumeration
							typeFlag = 1;
						}
						applyElementType(sheetName, qName[0], qName[1], set, elementDecl, typeFlag, r + 1, startColumnIndex + spreadSheetFormat.getTypeColPos() + 1);
					//error if it is not able to parse correctly and it is not empty
					} else if (type != null && type.length() > 0){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
								r + 1, startColumnIndex + spreadSheetFormat.getTypeColPos() + 1,
								"Type value could not be parsed correctly. Skip putting type. Element Name = " + nameToLoad + ",  QName = " + type);
						errorHandler.error(ex);					

					}
					
					//if it is a tuple without type, add default tuple content
					if (elementDecl.isTupleDecl() && (type == null || type.length() == 0)) {
						addIdAttributeContent(elementDecl, schema);
					}

					//set enumeration value
					applyEnumeration(sheetName, r + 1, startColumnIndex + spreadSheetFormat.getEnumerationColPos() + 1, conceptDef[2], elementDecl, schema, prefix, nameToLoad);
					
					// Balance and period type are handled only for items. Other declarations skip
					// both.
					if (elementDecl.isItemDecl()) {
						//set balance
						String balance = conceptDef[4];
						if (balance != null && balance.length() > 0) {
							// Balance is kept only on monetary items. For other items, or for a
							// value the setter rejects, an error is reported and the element loads
							// without a balance.
							if (elementDecl.isMonetaryItemDecl()) {
								try {
									//may generate exception if balance is invalid
									elementDecl.setBalance(balance);
								} catch (IllegalArgumentException e) {
									SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
											r + 1, startColumnIndex + spreadSheetFormat.getBalanceColPos() + 1, e.getMessage() + "  Skip putting balance attribute. Please edit later.");
									errorHandler.error(ex);					
								}
							} else {
								SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
										r + 1, startColumnIndex + spreadSheetFormat.getBalanceColPos() + 1,
										"Balance attribute can only be set to an item which type is monetaryItemType. Skip putting balance attribute. Otherwise change type as xbrli:monetaryItemType.");
								errorHandler.error(ex);					
							}
						}
						
						//set periodType (error is also set whenever period type of an item is not set)
						String periodType = conceptDef[5];
						// Every item ends up with a period type. A missing or rejected value falls
						// back to "instant" and is reported as an error.
						if (periodType != null && periodType.length() > 0) {
							try {
								//may generate exception if period type is invalid
								elementDecl.setPeriodType(periodType);
							} catch (IllegalArgumentException e) {
								//if invalid period type. Set as instant
								SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
										r + 1, startColumnIndex + spreadSheetFormat.getPeriodTypeColPos() + 1, "Period Type is invalid even though it is item declaration. Set as instant. QName=" + prefix + (((prefix != null) && (prefix.length() != 0)) ? ":" : "") + nameToLoad + ", period type=" + periodType);
								errorHandler.error(ex);
								elementDecl.setPeriodType("instant");
							}
						} else {
							//if period type is empty. Set as instant
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									r + 1, startColumnIndex + spreadSheetFormat.getPeriodTypeColPos() + 1,
									"Period Type is not set even though it is item declaration. Set as instant. QName=" + prefix + (((prefix != null) && (prefix.length() != 0)) ? ":" : "") + nameToLoad);
							errorHandler.error(ex);
							elementDecl.setPeriodType("instant");						
						}
					}

					//set abstract
					String elemAbstract = conceptDef[6];
					if (elemAbstract != null && elemAbstract.length() > 0) {
						// "true" or "1" in any case gives true, and any other non-empty value
						// gives false. An empty cell leaves the default.
						elementDecl.setAbstract(("true".equalsIgnoreCase(elemAbstract)) || ("1".equalsIgnoreCase(elemAbstract)));
					}

					//set nillable
					String elemNillable = conceptDef[7];
					if (elemNillable != null && elemNillable.length() > 0) {
						// Same rule as abstract: "true" or "1" in any case, and an empty cell
						// leaves the default.
						elementDecl.setNillable(("true".equalsIgnoreCase(elemNillable)) || ("1".equalsIgnoreCase(elemNillable)));
					}
					
					//add ElementDecl to XMLSchema
					schema.addElementDecl(elementDecl);
					
					//Process Label
					int labelCount = labelInfo[0].length;

					Hashtable labelTableBySchema = null;
					// Label linkbases are cached per schema and language, so
					// findOrCreateLabelLinkbase runs once per pair in this call.
					labelTableBySchema = (Hashtable)labelTablesBySchema.get(schema);
					if (labelTableBySchema == null) {
						//create new
						labelTableBySchema = new Hashtable();
						labelTablesBySchema.put(schema, labelTableBySchema);
					}
					for (int j = 0; j < labelCount; j++) {
						String labelValue = labelInfo[2][j];
						if (labelValue == null || labelValue.length() == 0) {
							//if it is empty, skip processing the cell
							continue;
						}

						//find the label linkbase for the language
						Linkbase labelBase = (Linkbase)labelTableBySchema.get(labelInfo[0][j]);
						if (labelBase == null) {
							//find out linkbases on the schema and extend to select one
							labelBase = findOrCreateLabelLinkbase(labelInfo[0][j], schema, sheetName, rowNumOfDoc, labelTableBySchema);
							
							//put linkbase to table
							labelTableBySchema.put(labelInfo[0][j], labelBase);
						}

						//check if same Label is already put
						if (null != findLabelResourceModel(labLink, elementDecl, labelValue, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label", labelInfo[1][j], labelInfo[0][j], labelBase.getSystemId()) ) {
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									rowNumOfDoc, startColumnIndex + spreadSheetFormat.getLabelColumnCellPosition(j) + 5, "Same label already exists. Skip processing the cell. label: " + labelValue);
							errorHandler.error(ex);					
							continue;
						}

						
						//get Label Link on linkbaseDoc
						//create Label Link here if the link is not found
						XLinkDeclList linkDeclList = labelBase.getXLinkDecls();
						// Labels go into the link with the standard link role, which is created on
						// first use in the linkbase.
						XLinkDecl labelLinkDecl = null;
						int sz = linkDeclList.size();
						for (int ll = 0; ll < sz; ll++) {
							XLinkDecl ctrl = linkDeclList.get(ll);
							if ("http://www.xbrl.org/2003/role/link".equals(ctrl.getRole())) {
								labelLinkDecl = ctrl;
								break;
							}
						}
						if (labelLinkDecl == null) {
							labelLinkDecl = labelBase.createXLinkDecl();
							labelBase.addXLinkDecl(labelLinkDecl);
							labelLinkDecl.setRole("http://www.xbrl.org/2003/role/link");
						}
	
						//get locator label
						Hashtable localHypercubeTable = (Hashtable)hypercubeTable.get(labelLinkDecl);
						if (localHypercubeTable == null) {
							localHypercubeTable = new Hashtable();
							hypercubeTable.put(labelLinkDecl, localHypercubeTable);
						}
						LabelLocator targetLabelLocator = (LabelLocator)localHypercubeTable.get(elementDecl);
						if (targetLabelLocator == null) {
							targetLabelLocator = labelLinkDecl.createLabelLocator();
							targetLabelLocator.setLabel(LinkbaseUtils.createLocatorLabel((short) 4, labelLinkDecl, null, elementDecl, valueResolver, null));
							if (loadOption.isCreateTitleOnLocator()) {
								targetLabelLocator.setTitle(valueResolver.getLocTitle((short) 4, elementDecl));
							}
							localHypercubeTable.put(elementDecl, targetLabelLocator);
						}

						//create Label and LabelLocator
						Label label = set.createLabel();
						try {
							// A rejected language is reported as fatal. If the handler returns,
							// the label is still created.
							label.setLanguage(labelInfo[0][j]);
						} catch (XBRLDataException e) {
							int colPos = startColumnIndex + spreadSheetFormat.getLabelColumnCellPosition(j) + 1;
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName, rowNumOfDoc, colPos, e.getMessage());
							errorHandler.fatalError(ex);
						}
						label.setLabelElementsAsString(labelValue);
	
						StringBuffer labelId = new StringBuffer().append(elementDecl.getId());
						labelId.append("_lbl_").append(labelInfo[0][j]).append("_").append((labelInfo[3][j]).replace('/', '_'));

						LabelLocator labelArcTargetLocator = getOrCreateLabelLocator(labelLinkDecl, label, elementDecl);
						if (labelInfo[1][j] != null) {
							labelArcTargetLocator.setRole(labelInfo[1][j]);
						}
						if (loadOption.isCreateTitleOnLocator()) {
                            labelArcTargetLocator.setTitle(valueResolver.getLocTitleRes((short) 4, elementDecl, label));
						}
						
						// Each candidate is built from the locator label, so suffixes do not pile
						// up. Example: if "x" and "x_2" are used, the id becomes "x_3".
						if (loadOption.isCreateIDforLabelResource()) {
							//to prevent ID overlap on a linkbase, add a numbered suffix until the ID is unused
							String idKey = labelArcTargetLocator.getLabel();
							int i = 2;
							while(labelBase.isIdUsed(idKey)) {
								StringBuffer sb = new StringBuffer(labelArcTargetLocator.getLabel()).append("_").append("" + i++);
								idKey = sb.toString();
							}
							labelArcTargetLocator.setId(idKey);
						}
						
						LabelArc arc = labelLinkDecl.createLabelArc();
						arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-label");
						if (loadOption.isCreateTitleOnArc()) {
                            arc.setTitle(valueResolver.getArcTitleRes((short) 4, elementDecl, label));
						}
						// The arc runs from the concept locator to the label resource locator.
						LinkInformation linkInfo = labelLinkDecl.createLinkInformation(targetLabelLocator, labelArcTargetLocator, arc);
						labelLinkDecl.addLinkInformation(linkInfo);

						//put Label in the data-model
						labLink.addLabel(elementDecl, label);
						labLink.addLinkInformation(elementDecl, label, linkInfo);
					}
					
					
					//Process reference
					//skip if reference information is empty
					if (! ref_empty) {
						//process ref if cells are not empty
						String refRole = spreadSheetFormat.getReferenceRole();
						
						//get reference linkbase from schema
						//get first Reference base found on the schema
						XBRLDocumentList refBaseList = schema.getLinkbases((short) 5);
						// Only the first reference linkbase of the schema is used.
						Linkbase refBase = ((refBaseList.size() > 0) ? (Linkbase)refBaseList.get(0) : null);
						
						//log information if more than one reference base is found
						if (refBaseList.size() > 1) {
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									rowNumOfDoc, -1, "Multiple Linkbase files are found. Use first linkbase. Sysid =" + refBase.getSystemId());

							errorHandler.information(ex);					
						}
						
						//if reference base is not found, create new
						if (refBase == null) {
							refBase = set.createLinkbase();
							String sysid2 = schema.getSystemId();

							// The new file is named after the schema. Example: "dir/abc.xsd" gives
							// "dir/abc-reference.xml".
							int dotIndex = sysid2.lastIndexOf('.');
							String sysId2 = sysid2.substring(0, dotIndex);
							sysId2 += "-reference.xml";
							refBase.setSystemId(sysId2);
							
							//set the File as output candidate 
							schema.addLinkbase((short) 5, refBase);
							
							//log error
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									rowNumOfDoc, -1, "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =" + sysId2);

							errorHandler.error(ex);					
						}
						
						//put error and skip the line if same reference already exists
						if (null == findReferenceResourceModel(refLink, elementDecl, refInfo, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-reference", refRole, refBase.getSystemId())) {
							//get reference document from link base
							XLinkDeclList decls = refBase.getXLinkDecls();
							
							XLinkDecl refDecl = null;
							int szd = decls.size();
							for (int dd = 0; dd < szd; dd++) {
								XLinkDecl decl = decls.get(dd);
								if ("http://www.xbrl.org/2003/role/link".equals(decl.getRole())) {
									refDecl = decl;
									break;
								}
							}
							
							//create refLink
							if (refDecl == null) {
								//create if link role could not be found
								refDecl = refBase.createXLinkDecl();
								refBase.addXLinkDecl(refDecl);
								refDecl.setRole("http://www.xbrl.org/2003/role/link");
							}							
							
							//get locator label
							Hashtable localHypercubeTable = (Hashtable)locatorsByLink.get(refDecl);
							if (localHypercubeTable == null) {
								localHypercubeTable = new Hashtable();
								locatorsByLink.put(refDecl, localHypercubeTable);
							}
							ReferenceLocator refLocator = (ReferenceLocator)localHypercubeTable.get(elementDecl);
							if (refLocator == null) {
								refLocator = refDecl.createReferenceLocator();
								refLocator.setLabel(LinkbaseUtils.createLocatorLabel((short) 5, refDecl, null, elementDecl, valueResolver, null));
								if (loadOption.isCreateTitleOnLocator()) {
    								refLocator.setTitle(valueResolver.getLocTitle((short) 5, elementDecl));
								}
								localHypercubeTable.put(elementDecl, refLocator);
							}

							//set attribute				
							StringBuffer refLocatorId = new StringBuffer().append(elementDecl.getId());
							refLocatorId.append("_ref");
							
							Reference ref = set.createReference();
							
							ReferenceLocator target = getOrCreateReferenceLocator(refDecl, ref, elementDecl);
							
							//set role of locator if it has a valid value
							if (refRole != null && refRole.length() > 0){
								try {
									// A rejected role is reported as fatal, without a row or
									// column.
									target.setRole(refRole);
								} catch (IllegalArgumentException e) {
									SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
											-1, -1, "Invalid or undefined role. Ref.Role=" + refRole);
									errorHandler.fatalError(ex);					
								}
							}
							if (loadOption.isCreateTitleOnLocator()) {
                                target.setTitle(valueResolver.getLocTitleRes((short) 5, elementDecl, ref));
							}
	
							ReferenceArc arc = refDecl.createReferenceArc();
							arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-reference");
							if (loadOption.isCreateTitleOnArc()) {
                                arc.setTitle(valueResolver.getArcTitleRes((short) 5, elementDecl, ref));
							}
							
							//create link information and put it in the document
							LinkInformation linkInfo = refDecl.createLinkInformation(refLocator, target, arc);
							refDecl.addLinkInformation(linkInfo);
							
							//put ref in the data-model
							refLink.addReference(elementDecl, ref);
							refLink.addLinkInformation(elementDecl, ref, linkInfo);
							
							//add Reference part and namespace
							int partCount = refInfo[0].length;
							for (int k = 0; k < partCount; k++) {
								String value = refInfo[2][k];
								// Empty part cells are skipped. The entries at index 0 and 3 are
								// registered on the reference linkbase before the part is created.
								if (value == null || value.length() == 0) {
									continue;
								}
								//put namespace if it is used
								refBase.putNamespacePrefix(refInfo[0][k], refInfo[3][k]);
								//create part
								Part part = null;
								try {
									part = set.createPart(refInfo[0][k], refInfo[1][k], value);
								} catch (XBRLDataException e) {
									SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
											-1, -1, e.getMessage() + "  Check the part header column. prefix=" + refInfo[3][k] + ", name=" + refInfo[1][k]);
									// A part that cannot be created is reported as fatal, pointing
									// at the part header column.
									errorHandler.fatalError(ex);					
								}
	
								ref.addPart(part);
							}
						} else {
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sheetName,
									rowNumOfDoc, -1, "Same Reference already exists. Skip processing the line.");
							errorHandler.error(ex);					
						}
					}
				}						
			}
		}
	}

    ////////////////////////////////////////////////////////////////////////////
    //
    //  ResourceLinkModel
    //
    ////////////////////////////////////////////////////////////////////////////

    private ResourceLinkModel findLabelResourceModel(
        LabelLink commonLabelLink, ElementDecl elementDecl, String text,
        String fromLabel, String toLabel, String labelRole, String lang,
        String elementId) {

        LinkModelList modelList = commonLabelLink.getResourceModels(
                    elementDecl, ResourceLink.FILTER_DO_NOTHING, fromLabel, toLabel);

        for (int k = 0; k < modelList.size(); k++) {
            ResourceLinkModel resourceModel = (ResourceLinkModel)modelList.get(k);
            Label label = (Label)resourceModel.getResource();
            // Returns the first model whose text, language and destination locator role all match.
            // text, lang and labelRole must not be null.
            if (!text.equals(label.getLabelElementsAsString())) {
                // non match
                continue;
            }
            if (!lang.equals(label.getLanguage())) {
                // non match
                continue;
            }

            LinkInformation linkInfo = resourceModel.getLinkInformation();
            LabelArc arc = (LabelArc)linkInfo.getArc();
            LabelLocator locator = (LabelLocator)linkInfo.getDestLocator();

            // Prohibited arcs are skipped, so a label removed by prohibition is not reported as
            // existing and can be added again.
            if ("prohibited".equals(arc.getUse())) {
                continue;
            }

            // The role is read from the destination locator of the arc.
            if (!labelRole.equals(locator.getRole())) {
                // non match
                continue;
            }

            return resourceModel;
        }
        return null;
    }

    private ResourceLinkModel findReferenceResourceModel(
            ReferenceLink commonReferenceLink, ElementDecl elementDecl,
            String[][] referenceParts, String fromLabel, String toLabel,
            String referenceRole, String elementId) {

        LinkModelList modelList = commonReferenceLink.getResourceModels(
            elementDecl, ResourceLink.FILTER_DO_NOTHING, fromLabel, toLabel);
        for (int k = 0; k < modelList.size(); k++) {
            ResourceLinkModel resourceModel = (ResourceLinkModel) modelList.get(k);

            // Parts are compared by namespace URI, local name and value, not by position.
            if (!matchesReferenceParts((Reference) resourceModel.getResource(), referenceParts)) {
                continue;
            }

            LinkInformation linkInfo = resourceModel.getLinkInformation();
            Arc arc = linkInfo.getArc();
            // Prohibited arcs are skipped, so a reference removed by prohibition is not reported
            // as existing.
            if ("prohibited".equals(arc.getUse())) {
                continue;
            }

            Locator locator = linkInfo.getDestLocator();
            // && binds tighter than ||. So a locator with no role matches only an empty
            // referenceRole, and any other locator needs an exact role match. referenceRole must
            // not be null.
            if (locator.getRole() == null && referenceRole.length() == 0
                    || referenceRole.equals(locator.getRole())) {
                return resourceModel;
            }
        }
        return null;
    }

    private boolean matchesReferenceParts(Reference reference, String[][] referenceParts) {
        PartList partList = reference.getParts();
        // referenceParts holds three parallel rows: namespace URIs, local names and values. Row 0
        // sets the column count, so rows 1 and 2 must be at least that long. Columns with a null
        // or empty value are not part of the match.
        int maxReferenceParts = referenceParts[0].length;
        int partSize = partList.size();
        int specifiedParts = 0;

        for (int i = 0; i < maxReferenceParts; i++) {
            String value = referenceParts[2][i];

            if (value == null || value.length() == 0) {
                continue;
            }
            specifiedParts++;

            String uri = referenceParts[0][i];
            String localName = referenceParts[1][i];

            boolean partsMatching = false;

            for (int j = 0; j < partSize; j++) {
                Part part = partList.get(j);

                if (!localName.equals(part.getLocalName())) {
                    continue;
                }

                if (!uri.equals(part.getNamespaceURI())) {
                    continue;
                }

                if (!value.equals(part.getValue())) {
                    continue;
                }
                partsMatching = true;
                break;
            }

            if (!partsMatching) {
                return false;
            }
        }

        // A match needs every specified part found in the reference and the reference to hold no
        // other parts. With no values specified, only a reference with zero parts matches.
        return specifiedParts == partSize;
    }

    private void applyElementType(
            String filename,
            String typeuri,
            String typename,
            TaxonomySet taxonomySet,
            ElementDecl elementDecl,
            short periodType,
            int line,
            int column) {

        // Types in the xbrli namespace are not checked. If no schema is loaded for typeuri, no
        // placeholder type is created, and setType below may fail into the fallback.
        if (!"http://www.xbrl.org/2003/instance".equals(typeuri)) {
            // Check the existence of the type

            XMLSchema targetSchema = taxonomySet.getXMLSchema(typeuri);
            if (targetSchema != null) {
                if (targetSchema.getContentTypeByName(typename) == null) {
                    // Couldn't resolve the type.

                    ContentType ct;

                    if (elementDecl.isItemDecl()) {

                        // If the element is xbrl item element, create a
                        // SimpleContent type.

                        if (periodType == 1) {
                            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                                filename,
                                line,
                                column,
                                "Unknown ComplexType for SimpleContent is specified. Created as "
                                + "xbrli:monetaryItemType SimpleContent. Please edit later. name = " + typename));
                            ct = targetSchema.createSimpleContent();
                            ct.setBase(
                                    "http://www.xbrl.org/2003/instance",
                                    "monetaryItemType");
                        }
                        else {
                            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                                filename,
                                line,
                                column,
                                "Unknown ComplexType for SimpleContent is specified. Created as "
                                + "xbrli:stringItemType SimpleContent. Please edit later. name = " + typename));
                            ct = targetSchema.createSimpleContent();
                            ct.setBase(
                                    "http://www.xbrl.org/2003/instance",
                                    "stringItemType");
                        }
                    }
                    else {

                        // If the element is not xbrl item element, create ComplexType
                        // ComplexContent.

                        if (loadOption.isCreateTupleContentFromPresentation()) {
                            errorHandler.information(new SpreadSheetTaxonomyLoadException(
                                    filename,
                                    line,
                                    column,
                                    "Unknown ComplexType for ComplexContent is specified. Created a ComplexContent from Presentation Link. name = " + typename));
                        } else {
                            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                                filename,
                                line,
                                column,
                                "Unknown ComplexType for ComplexContent is specified. Created an empty ComplexContent. Please edit later. name = " + typename));
                        }

                        // The placeholder is added to the target schema under typename, so later
                        // lines naming the same type resolve to it and are not reported again.
                        ct = targetSchema.createComplexContent();
                    }

                    // Set the name to the new ContentType.

                    ct.setName(typename);

                    // Add to XMLSchema.

                    targetSchema.addContentType(ct);
                }
            }
        }

        try {
            elementDecl.setType(typeuri, typename);
        }
        catch (Exception ex) {
            // Report the failure as an error and fall back so that loading
            // can continue.

            if (elementDecl.isItemDecl()) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    ex.getMessage() + "  Set type as xbrli:stringItemType. Please edit later."));
                // The fallback call is outside the try, so an exception here propagates to the
                // caller.
                elementDecl.setType(
                    "http://www.xbrl.org/2003/instance",
                    "stringItemType");
            }
            else {
                // For a non-item element there is no fallback, and the element keeps whatever type
                // it had before.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    ex.getMessage() + "  This tuple type won't be specified. Please edit later."));
            }
        }
    }

    private void applySubstitutionGroup(
        String filename,
        String elemuri,
        String elemname,
        ElementDecl elementDecl,
        TaxonomySet taxonomySet,
        boolean isItem,
        int line,
        int column
        ) {
        if ("http://xbrl.org/2005/xbrldt".equals(elemuri)) {
            // Make sure the xbrldt schema is imported by the owner schema.

            XMLSchema schema = elementDecl.getOwnerXMLSchema();
            if (schema != null) {
                XBRLDocumentList baseList = schema.getBaseSchemas();
                boolean exists = false;

                for (int i = 0; i < baseList.size(); i++) {
                    XMLSchema base = (XMLSchema)baseList.get(i);
                    // Only the owner schema's direct base schemas are checked. Without this check
                    // the xbrldt schema would be added as a base once for every element that uses
                    // it.
                    if ("http://xbrl.org/2005/xbrldt".equals(base.getTargetNamespace())) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    try {
                        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                        // Processor messages are discarded. Only an exception thrown by the
                        // processor reaches the catch below and is reported.
                        processor.setErrorHandler(new SilentErrorHandler());
                        XMLSchema dtSchema = processor.getXBRLDimensionT2005Schema(taxonomySet);
                        schema.addBaseSchema(dtSchema);
                    } catch (Exception ex) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            filename,
                            line,
                            column,
                            "Missed to import xbrldt schema (dimensional schema for taxonomy).  Name = "
                            + elemname));
                    }
                }
            } else {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    "No XML Schema for Specified type. The appropriate definition must appear before the line. URI = "
                    + elemuri));
            }
        } else if (!"http://www.xbrl.org/2003/instance".equals(elemuri)) {
            // The xbrli namespace is never looked up. Any other namespace must already be loaded
            // into the taxonomy set by an earlier line.
            XMLSchema targetSchema = taxonomySet.getXMLSchema(elemuri);
            if (targetSchema == null) {

                // Couldn't resolve the schema.

                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                        filename,
                        line,
                        column,
                        "No XML Schema for Specified type. The appropriate definition must appear before the line. URI = "
                         + elemuri));
            } else {
                // Missing schemas or elements are only reported. setSubstitutionGroup below is
                // still attempted with the given values.
                if (targetSchema.getElementDeclByName(elemname) == null) {

                    // Couldn't resolve the substitution group element.

                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            filename,
                            line,
                            column,
                            "Unknown substitutionGroup is specified. The appropriate definition must appear before the line. Name = "
                            + elemname));
                }
            }
        }

        try {
            elementDecl.setSubstitutionGroup(elemuri, elemname);
        }
        catch (Exception ex) {
            // Report the failure as an error and fall back so that loading
            // can continue.

            if (isItem) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    ex.getMessage() + "  Set substitutionGroup as xbrli:item. Please edit later."));
                elementDecl.setSubstitutionGroup(
                    "http://www.xbrl.org/2003/instance",
                    "item");
            } else {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    ex.getMessage() + "  Set substitutionGroup as xbrli:tuple. Please edit later."));
                elementDecl.setSubstitutionGroup(
                    "http://www.xbrl.org/2003/instance",
                    "tuple");
            }
        }
    }

  /**
   *  Load specified sheet (in case of conept specification sheet
   *  assumes that the sheet is in FRTA format).
   *
   * @param worksheet Worksheet instance
   * @param taxonomySet TaxonomySet which will be updated
   * @param styleTable style table used to read cell values
   * @param bLoadFromOverView If true, reuse the LC3 names converted while loading the overview sheet.
   */
  private void loadConceptSheet(Worksheet worksheet, TaxonomySet taxonomySet, StyleTable styleTable, boolean bLoadFromOverView) {

    final String sheetName = worksheet.getName();

    final Table table = worksheet.getTable();
    final RowList rows = table.getRows();

    final ArrayList targetConcepts = new ArrayList();


    final SchemaLoadColumnInfo parser = new SchemaLoadColumnInfo();
    // Start column of data column. When does not be able to find appropriate offset
    // skip sheet reading
    int offset = 0;
    int headerRowNo = -1;
    for(int i = 0; i < rows.size(); i++){
      Row row = rows.get(i);
      // The first row with a match wins. The returned value is also added to the column positions
      // in every error report below, so it acts as the column origin of the data area.
      headerRowNo = findMatchingColumn(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_CONCEPTS);
      if(headerRowNo >= 0){
        break;
      }
    }
    // No keyword match means the sheet is skipped with only a warning. A matched keyword row whose
    // header never parses is reported as an error at the end.
    if(headerRowNo < 0){
      errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1,
          "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
      return;
    }


    XMLSchema baseSchema = taxonomySet.createXMLSchema("http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd", "http://www.xbrl.org/2003/instance");

    // Mainly used to add base schema
    final HashSet processedSchemas = new HashSet();

    boolean headerNotFixed = true;
    // The scan restarts at row 0. Rows are fed to parseConceptHeader until it returns 0, and only
    // later rows are read as data. A result of -3 (duplicate header column) goes to fatalError,
    // and any other result keeps looking.
    for(int rowpos = 0; rowpos < rows.size(); rowpos++){

      final Row row = rows.get(rowpos);

      if(headerNotFixed){
        // Find out header rows about column offset
        // Ignore columns before offset
        int result =  parser.parseConceptHeader(row, headerRowNo, sheetName, rowpos);
        if(result == 0){
          headerNotFixed = false;
          offset = parser.getColumnCount();
        }else if(result == -3){
          errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos + 1), -1,
              "Duplicate header column found. Check the sheet."));
        }
      }else{

        final String[] tuple = readRowValues(headerRowNo, offset, row, table, styleTable, sheetName, rowpos);

        if(tuple == null || parser.isSkipLine(tuple)){
          continue;
        }

        final String[] conceptDefinition = parser.getConceptDefintion(tuple);
        // It must be element declaration.
        // Ignore it when element declaration does not exist.
        if(isEmptyArray(conceptDefinition)){
          continue;
        }
        // Fixed slots of the concept definition: 1 prefix, 2 name, 3 id, 4 type, 5 enumeration, 6
        // substitutionGroup, 7 balance, 8 periodType, 9 abstract, 10 nillable.
        final String prefix = conceptDefinition[1];
        XMLSchema currentSchema = (XMLSchema)schemasByPrefix.get(prefix);
        if(currentSchema == null){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), -1,
              "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix="
              + prefix));
          continue;
        }
        String elemName =  conceptDefinition[2].trim();

        // LC3 name conversion
        if(loadOption.isLC3NameConversion()){
          HashMap lc3NamesByArtifact = (HashMap)lc3NamesByPrefix.get(prefix);
          if(lc3NamesByArtifact == null){
            lc3NamesByArtifact = new HashMap();
            lc3NamesByPrefix.put(prefix, lc3NamesByArtifact);
          }
          // The duplicate check uses the name as written, before LC3 conversion. The map lives in
          // a field, so a name already loaded for this prefix by an earlier sheet also counts as a
          // duplicate.
          if(lc3NamesByArtifact.get(elemName) != null){
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                "Detected same name's elements declaration. Skip loading the line. name=" + elemName));
            continue;
          }

          String convertedName = null;
          // When loading after the overview sheet, the overview sheet should contain this LC3 name.
          // Therefore, ignoring new LC3 name conversion process here.
          if(bLoadFromOverView){
              HashMap lc3NamesInOV = (HashMap)lc3NameMapsByPrefix.get(prefix);
              if(lc3NamesInOV != null){
                convertedName = (String)lc3NamesInOV.get(elemName);
              }
          }

          if(convertedName != null){
            elemName = convertedName;
          }else{
            HashSet existingLc3Set = (HashSet)lc3NameSetsByPrefix.get(prefix);
            if(existingLc3Set == null){
              existingLc3Set = new HashSet();
              lc3NameSetsByPrefix.put(prefix, existingLc3Set);
            }
            // The set of LC3 names already used for this prefix lets the converter produce a
            // distinct name. The new name is added to the set only after it has been accepted.
            convertedName = lc3Converter.createLC3Name(elemName, existingLc3Set);
            if(convertedName == null || convertedName.length() == 0){
              errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                  "Missed to create LC3 satisfied element name. Skip loading the line. name=" + elemName));
              continue;
            }
            // Keyed by the original name, so this must run before elemName is replaced below.
            lc3NamesByArtifact.put(elemName, convertedName);
            if(!elemName.equals(convertedName)){
              errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                  "Name is edited along with LC3 naming rule. Original name = " + elemName + ",  LC3 name=" + convertedName));
            }
            existingLc3Set.add(convertedName);
            elemName = convertedName;
          }
        }

        // Qualified name of the concept, used for duplicate check within this sheet
        String targetConcept = (new StringBuffer().append(prefix).append(":").append(elemName)).toString();

        // This duplicate list is local to one call, so it only catches repeats within this sheet.
        // Repeats across sheets are caught by the schema lookup that follows.
        if(targetConcepts.contains(targetConcept)){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
              "XMLSchema already has same name's element declaration. Skip loading the line. name=" + elemName));
          continue;
        }
        // When it is target type of concept, add it for following dup check
        targetConcepts.add(targetConcept);

        // After an overview sheet, an existing declaration is the expected case. It is skipped
        // silently unless detailed warnings are enabled.
        if(currentSchema.getElementDeclByName(elemName) != null){

          // When loading after the overview sheet, the declaration comes from the overview sheet.
          if(bLoadFromOverView){
            if(loadOption.isOutputDetailedWarning()){
              errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                  "XMLSchema already has same name's element declaration. The element declaration must be defined in overview sheet. Skip loading the line. name=" + elemName));
            }
          }else{
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
                "XMLSchema already has same name's element declaration. Skip loading the line. name=" + elemName));
          }
          continue;

        }
        // The declaration is only added to the schema at the very end. Every skipped line
        // therefore leaves the schema without it.
        ElementDecl targetDecl = currentSchema.createElementDecl();
        try{

          targetDecl.setName(elemName);

        }catch(Exception e){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getNameColPos() + 1),
              e.getMessage() +  "   Error in name of concept. Skip loading the line. name=\'" + elemName + '\''));
          continue;
        }

        // A missing id is built from prefix and name, e.g. prefix "abc" and name "Sales" give
        // "abc_Sales".
        String id = conceptDefinition[3];
        if(id == null || id.length() == 0){

          errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), -1,
              "No ID is set. generate from prefix and name. id=" + prefix + '_' + elemName));

          id = (new StringBuffer().append(prefix).append('_').append(elemName)).toString();

        }else if(loadOption.isFRTAIDConversion()){

          // With FRTA id conversion, any id that differs from prefix_name is replaced. A clash of
          // the supplied id only produces a warning, because the replacement id is checked next.
          String formalId = (new StringBuffer().append(prefix).append('_').append(elemName)).toString();
          if(!id.equals(formalId)){

            ElementDecl dup = currentSchema.getElementDeclById(id);

            if(dup != null){
              errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getIDColPos() + 1),
                  "XMLSchema already has same id's element declaration. FRTA rule applied ID will be created."));
            }

            id = formalId;

          }
        }
        // ID duplication check
        if(currentSchema.getElementDeclById(id) != null){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getIDColPos() + 1),
              "XMLSchema already has same id's element declaration. Skip loading the line. name=" + elemName + ", id=" + id));
          continue;
        }

        try{

          targetDecl.setId(id);

        }catch(Exception e){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getIDColPos() + 1),
              e.getMessage() +  "   Error in id of concept. Skip loading the line. id=\'" + id   + '\''));
          continue;
        }

        // Add to base schema
        if(!processedSchemas.contains(currentSchema)){
          XBRLDocumentList baseList = currentSchema.getBaseSchemas();
          if(baseList.size() > 0){
            // Insert before the first existing base schema
            XMLSchema importedSchema = (XMLSchema)baseList.get(0);
            currentSchema.insertBaseSchema(baseSchema, importedSchema);
          }else{
            currentSchema.addBaseSchema(baseSchema);
          }
          processedSchemas.add(currentSchema);
        }

        // Set substitutionGroup
        String sgroupQName = conceptDefinition[6];
        String[] sgQParts = parseQName(sgroupQName);
        if(sgQParts != null){

          applySubstitutionGroup(sheetName, sgQParts[0], sgQParts[1], targetDecl, taxonomySet,
              (conceptDefinition[8] != null && conceptDefinition[8].length() > 0), (rowpos +1), parser.getSubstitutionGroupColPos() + 1);
        }else if(sgroupQName != null && sgroupQName.length() >0){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getSubstitutionGroupColPos() + 1),
              "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = "
              + elemName + ",  QName = " + sgroupQName));
        }

        // Set type
        String typeQName = conceptDefinition[4];

        String[] typeQParts = parseQName(typeQName);
        if(typeQParts != null){

          // Mode 2 is used when an enumeration is given and mode 1 when it is not.
          int derivedMode = 2;
          if(conceptDefinition[5].length() == 0){
            // No enumeration given
            derivedMode = 1;
          }
          applyElementType(sheetName, typeQParts[0], typeQParts[1], taxonomySet, targetDecl, (short)derivedMode, (rowpos +1), (headerRowNo +parser.getTypeColPos() + 1));

        }else if(typeQName != null && typeQName.length() >0){
          errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getTypeColPos() + 1),
              "Type value could not be parsed correctly. Skip putting type. Element Name = "
              + elemName + ",  QName = " + typeQName));
        }

        // Mark it as a tuple content if the element is tuple.
        if(targetDecl.isTupleDecl()){
          if(typeQName == null || typeQName.length() == 0){
            addIdAttributeContent(targetDecl, currentSchema);
          }
        }

        // Enumeration
        applyEnumeration(sheetName, (rowpos +1), (headerRowNo +parser.getEnumerationColPos() + 1), conceptDefinition[5],
            targetDecl, currentSchema, prefix, elemName);


        // item properties
        if(targetDecl.isItemDecl()){

          String balance = conceptDefinition[7];

          if(balance != null && balance.length() > 0){

            // Balance is accepted only on monetary items. A setter rejection is reported and the
            // line is still loaded.
            if(targetDecl.isMonetaryItemDecl()){
              // when errorHandler continues to process, throws exception.
              try{
                targetDecl.setBalance(balance);
              }catch(IllegalArgumentException e){
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getBalanceColPos() + 1),
                   e.getMessage() + "  Skip putting balance attribute. Please edit later."));
              }
            }else{
              errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getBalanceColPos() + 1),
                  "Balance attribute can only be set to an item which type is monetaryItemType. Skip putting balance attribute. Otherwise change type as xbrli:monetaryItemType."));
            }
          }

          // period type

          String periodType = conceptDefinition[8];
          if(periodType != null && periodType.length() > 0){
            // when errorHandler continues to process, throws exception.
            try{
              // An invalid or missing period type on an item falls back to "instant", so the
              // declaration stays valid.
              targetDecl.setPeriodType(periodType);
            }catch(IllegalArgumentException e){
              errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getPeriodTypeColPos() + 1),
                  "Period Type is invalid even though it is item declaration. Set as instant. QName="
                  + prefix + (prefix != null && prefix.length() != 0 ? ":" : "") + elemName + ", period type=" + periodType));
              // keep validity
              targetDecl.setPeriodType("instant");
            }
          }else{
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, (rowpos +1), (headerRowNo +parser.getPeriodTypeColPos() + 1),
                "Period Type is not set even though it is item declaration. Set as instant. QName="
                + prefix + (prefix != null && prefix.length() != 0 ? ":" : "") + elemName));
            // set default as 'instant', to maintain XML validity
            targetDecl.setPeriodType("instant");
          }
        }

        // abstract
        String elemAbstract = conceptDefinition[9];

        if(elemAbstract != null && elemAbstract.length() > 0){
          // Only "true" or "1", ignoring case, give true. Any other non-empty text gives false,
          // and an empty cell leaves the attribute untouched.
          targetDecl.setAbstract(("true".equalsIgnoreCase(elemAbstract) || "1".equalsIgnoreCase(elemAbstract)) );
        }

        // Nillable
        String elemNillable = conceptDefinition[10];

        if(elemNillable != null && elemNillable.length() > 0){
          targetDecl.setNillable(("true".equalsIgnoreCase(elemNillable) || "1".equalsIgnoreCase(elemNillable)) );
        }

        // store
        currentSchema.addElementDecl(targetDecl);

      }
    }
    // Something wrong check
    if(headerNotFixed){
      errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1,
        "Could not find header line. Check the sheet."));
    }
  }

  /**
   * Common process to set element type.
   *
   * @param uri QName's URI
   * @param localName QName's localName
   * @param taxonomySet Target taxonomy set
   * @param decl ElementDecl instance to be set
   * @param row Target row info (start with 1. used to output error message.)
   */
  private void setElementType(String uri, String localName, TaxonomySet taxonomySet, ElementDecl decl, int row){

    // Types in the xbrli and xs namespaces are used directly. For any other namespace, a missing
    // simple type is created empty so the reference can still be set.
    if(!"http://www.xbrl.org/2003/instance".equals(uri)
        && !"http://www.w3.org/2001/XMLSchema".equals(uri)){
      // Types outside xbrli and xs: when missing the simple type, create it

      XMLSchema targetSchema = taxonomySet.getXMLSchema(uri);
      SimpleType type = targetSchema.getSimpleTypeByName(localName);
      if(type == null){

        // The location is reported under the fixed sheet name "Parts" with no column.
        errorHandler.warning(new SpreadSheetTaxonomyLoadException("Parts", row, -1,
            "Unknown SimpleType is specified. Created empty SimpleType. Please edit later. name = " + localName));

        type = targetSchema.createSimpleType();

        type.setName(localName);
        targetSchema.addSimpleType(type);

      }
    }
    try{
      decl.setType(uri, localName);
    }catch(Exception e){
      errorHandler.error(new SpreadSheetTaxonomyLoadException("Parts", row, -1,
          e.getMessage() +  "  Set type as xs:string. Please edit later."));
      // If the type cannot be set, it falls back to xs:string so the declaration still has a type.
      decl.setType("http://www.w3.org/2001/XMLSchema", "string");
    }
  }

	
	
	/**
	 * PartsシートのRowList を TaxonmySetへローディングする。
	 * @param sheet worksheet 対象シート
	 * @param taxonomySet TaxonomySet DTSセット
	 * @param styleTable SStyleTable  スタイルテーブル
	 */
	private void loadPartsSheet(Worksheet sheet, TaxonomySet taxonomySet, StyleTable styleTable) {
		Table table = sheet.getTable();
		RowList rowList = table.getRows();

		String spreadSheetName = "Parts";

		SchemaLoadColumnInfo cloumnInfo = new SchemaLoadColumnInfo();

		int ofsetIdx = -1;
		int clNum = 0;
		// ヘッダキーワードに一致する列位置を探す。見つからなければ ofsetIdx=-1 のまま
		for ( int j = 0; j < rowList.size(); j++ ) {
			Row r = rowList.get(j);
			ofsetIdx = findMatchingColumn(r, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_PARTS);
			if ( ofsetIdx >= 0 ) {
				break;
			}
		}
		if (ofsetIdx < 0) {
			errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                spreadSheetName, -1, -1,
                "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}

		// This linkbase schema is created once per call and then shared as a base schema by every
		// schema that receives a part.
		XMLSchema schema = taxonomySet.createXMLSchema(
			"http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd",
			"http://www.xbrl.org/2003/linkbase");

		// 変更したXMLSchemaを集めるセット
		HashSet modifiedSet = new HashSet();

		boolean findHeader = true;
		for ( int j = 0; j < rowList.size(); j++ ) {
			Row r = rowList.get(j);
			// ヘッダラインを読み込んでいなければ、ヘッダラインを探す
			if (findHeader) {
				// A result of 0 means this row is the header and -3 means a header column is
				// duplicated. Any other value keeps the search going, so rows above the header are
				// never read as data.
				int limit = cloumnInfo.parsePartHeader(r, ofsetIdx, spreadSheetName, j);
				if ( limit == 0 ) {
					// ヘッダが見つかった
					findHeader = false;
					// 列数制限を設定
					clNum = cloumnInfo.getColumnCount();
				} else 
				if ( limit == -3 ) {
					// findHeader stays true here, so if the handler returns, later rows are still
					// tested as the header.
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
	                        spreadSheetName, j + 1, -1,
	                        "Duplicate header column found. Check the sheet."));
				}
			}
			// ふつうの行解析
			else {
				String[] part = readRowValues(ofsetIdx, clNum, r, table, styleTable, spreadSheetName, j);
				// read row内の処理中にエラーが発生すると null が返る
				if (part != null) {
					// スキップラインでなければ
					if ( !cloumnInfo.isSkipLine(part) ) {
						// In the converted array, index 1 is the prefix, 2 the name, 3 the id, 4
						// the type and 5 the enumeration text.
						part = cloumnInfo.getPartDefintion( part );
						if ( !isEmptyArray(part) ) {
							String prefix = part[1];
							// schemasByPrefix must be filled before this method runs.
							XMLSchema xsdSchema = (XMLSchema) schemasByPrefix.get( prefix );
							if ( xsdSchema != null ) {
								// スキーマモジュールをチェック
								if ( ("http://www.xbrl.org/2006/ref".equals( xsdSchema.getTargetNamespace() ) ) ||
									 ("http://www.xbrl.org/2004/ref".equals( xsdSchema.getTargetNamespace() ) ) ) {
									errorHandler.error( new SpreadSheetTaxonomyLoadException(
					                        spreadSheetName, j + 1, -1,
					                        "XBRL International Reference Schmea Namespace parts can not be modified.. Skip loading the line. prefix=" + prefix ) );
									continue; //////////////////// loop 
								}
								// ＞＞＞要素宣言の生成以降の処理を行う
								ElementDecl elemDecl = null;
								String elemName = part[2];
								elemDecl = xsdSchema.getElementDeclByName(elemName);
								// An existing declaration with the same name is left unchanged,
								// and the line is dropped.
								if (elemDecl != null) {
									// スキーマ中に同名のコンポーネントがあれば
									errorHandler.error( new SpreadSheetTaxonomyLoadException(
					                        spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getNameColPos() + 1,
					                        "XMLSchema already has same name's element declaration. Skip loading the line. name=" + elemName ) );
									continue; /////////////////// loop
								} else {
									elemDecl = xsdSchema.createElementDecl();
									try {
										elemDecl.setName(elemName);
									} catch (Exception e) {
										errorHandler.error( new SpreadSheetTaxonomyLoadException(
						                        spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getNameColPos() + 1,
						                        e.getMessage() +
						                        "   Error in name of part. Skip loading the line. name='" + elemName + "'" ) );
										continue; ///////////////// loop
									}
									// ID属性を処理する -----------------------------
									// なければ、オプションにより自動設定
									String id = part[3];
									// An empty id is generated only when the option allows it, as
									// prefix, underscore and name. For example, prefix "ex" and
									// name "Foo" give "ex_Foo". Otherwise the declaration has no
									// id.
									if ( ( id == null ) || (id.length() <= 0 ) ) {
										if (loadOption.isCreateIDforPart()) {
											errorHandler.warning( new SpreadSheetTaxonomyLoadException(
							                        spreadSheetName, j + 1, -1,
							                        "No ID is set. generate from prefix and name. id=" + prefix + '_' + elemName ) );
											id = prefix + '_' + elemName;
											elemDecl.setId(id);
										}
									}
									else {
										try {
											elemDecl.setId( id );
										} catch (Exception e) {
											errorHandler.error( new SpreadSheetTaxonomyLoadException(
							                        spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getIDColPos() + 1,
							                        e.getMessage() +
							                        "   Error in id of part. Skip loading the line. id='" + id + "'" ) );
											continue; /////////////////// loop
										}
									}
									// タイプを処理する --------------------------------
									String stypeType = part[4];
									String[] rslt = parseQName( stypeType );
									if (rslt != null) {
										setElementType(rslt[0], rslt[1], taxonomySet, elemDecl, j + 1);
									} else {
										// データ型の記述が不正な場合 /////////////////////////
										// 記述がないときは、SpreadSheetTaxonomyLoadExceptionにはしない。 //////////////////
										if ( (stypeType != null) && (stypeType.length() > 0) ) {
											// エラーメッセージとして、getTypeColPos()を使う 
											errorHandler.error( new SpreadSheetTaxonomyLoadException(
					                                spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getTypeColPos() + 1,
					                                "Type value could not be parsed correctly. Skip putting type. Element Name = " + elemName + ",  QName = " + stypeType ) );
										}
									}
									// 列挙値セットを処理する --------------------------------------
									String enums = part[5];
									String[] enumSet = parseParenthesized( enums );
									if ( enumSet.length > 0 ) {
										SimpleType stype = TaxonomySetAccessSupport.getSimpleTypeOfElementDecl(elemDecl);
										// 要素宣言から単純型が得られないときは、新しく生成する /////////////////
										if (stype == null) {
											stype = xsdSchema.createSimpleType();
											String rcvrTN = elemDecl.getTypeLocalName();
											String rcvrUR = elemDecl.getTypeNamespaceURI();
											if ( ("http://www.xbrl.org/2003/instance".equals(rcvrUR)) ||
												 ("http://www.w3.org/2001/XMLSchema".equals(rcvrUR)) ) {
												stype.setBase(rcvrUR, rcvrTN);
												// 要素宣言の設定をリセットする
												elemDecl.setType(null, null);
												elemDecl.setSimpleType(stype);
											} else {
												elemDecl.setSimpleType(stype);
												// エラーを出しつつ、おわって、あとで確認させる。
												errorHandler.error( new SpreadSheetTaxonomyLoadException(
						                                spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getTypeColPos() + 1,
						                                "Enumeration with xsd:anyType is generated because type column has no value. Set correct type. (Enumeration value = " + enums + ")" ) );
											}
										}
										// 列挙値設定
										for ( int en = 0; en < enumSet.length; en++ ) {
											String enm = enumSet[en];
											// 同じ値がない場合だけ、新規設定
											boolean found = false;
											FacetList fls = stype.getFacets();
											// Values already present as facets are skipped, so
											// repeated enumeration values add only one facet.
											for ( int i = 0 ; i < fls.size() ; i++) {
												com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet f = fls.get(i);
												if ( f.getValue().equals(enm) ){
													found = true;
													break;
												}
											}
											if (!found) {
												com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enumer =
													xsdSchema.createEnumeration(enm);
												try {
													stype.addFacet(enumer);
												} catch (XBRLDataException xe) {
													errorHandler.error( new SpreadSheetTaxonomyLoadException(
							                                spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getEnumerationColPos() + 1,
							                                xe.getMessage() + "Incorrect enumeration item is set. Ignored the value. value=" + enm ) );					
													// Only this value is dropped. The remaining values
													// and the declaration are still processed.
													continue; //////// loop
												} 
											}
										}
									}
									// 出力スキーマリスト登録 ----------------------------------------------------
									if ( !modifiedSet.contains(xsdSchema) ) {
										XBRLDocumentList baseSchemas = xsdSchema.getBaseSchemas();
										if ( baseSchemas.size() > 0 ) {
											// When base schemas exist, the linkbase schema is
											// inserted relative to the first one instead of being
											// appended.
											xsdSchema.insertBaseSchema(schema, (XMLSchema) baseSchemas.get(0));
										} else {
											xsdSchema.addBaseSchema(schema);
										}
										modifiedSet.add(xsdSchema);
									}
									// 要素宣言をスキーマに登録 -----------------------------------------
									elemDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
									try {
										xsdSchema.addElementDecl(elemDecl);
									} catch (XBRLDataException e) {
										// Unlike the per-line errors above, failing to add the
										// declaration is reported as fatal.
										errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
										        spreadSheetName, j + 1, -1, e.getMessage()));
									}
								}
							} else {
								// プレフィクスが一致するスキーマが存在しない場合
								errorHandler.error( new SpreadSheetTaxonomyLoadException(
				                        spreadSheetName, j + 1, -1,
				                        "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix ) );
								continue; ////////////// loop
							}
						}
					}
				}
			}
		}
		// The header is reported as missing only after every row has been scanned.
		if (findHeader) {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
                  spreadSheetName, -1, -1,
                  "Could not find header line. Check the sheet."));
		}
		return;
	}

	/**
	 * Reads element declarations from the sheet and adds each one to the schema that its prefix
	 * selects.
	 */
	private void loadOtherElementDecls(Worksheet oedx, TaxonomySet ts, StyleTable style)
	{
		Table table = oedx.getTable();
		RowList list = table.getRows();
		
		com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo colInfo = new com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo();
		int offset = 0;
		boolean findColPos = true;
		Row hRow = null;
		Row row = null;
		String sheetName = "Other Element Decls";
		int colStart = -1;

		// The first pass finds the column where the header keywords start. The second loop then
		// starts again from row 0, so rows above the header are offered to the header parser and
		// passed over.
		for(int i = 0; i < list.size();  i++){
			row = list.get(i);
			colStart = findMatchingColumn(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_OEDECLS);
			if(colStart >= 0){
				break;
			}
		}
		if (colStart < 0) {
			//どの行にも見つからないパターンはどこかがおかしいはずなので処理しない。
			errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1 , -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}

		// Until the header parses with a result of 0, every row is treated as a header candidate
		// and never as data.
		for(int i = 0; i < list.size();  i++){
			//ヘッダ
			row = list.get(i);
			if(findColPos){ 
				//列位置の確定
				int ret = colInfo.parseOtherElementDeclHeader(row, colStart, sheetName, i);
				if(ret == 0){
					findColPos = false;
					offset = colInfo.getColumnCount();
				}else if(ret == -3){
					//同一の列ヘッダが重複している場合は致命的エラー。
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Duplicate header column found. Check the sheet."));
					// Unlike loadArcroleTypes, this keeps looking for a valid header in later
					// rows.
					continue;
				}
			}else{ //属性行
				String[] prms = null;
				prms = readRowValues(colStart, offset, row, table, style, sheetName, i);
				
				if(prms == null){
					continue;
				}

				//空白行か、スキップ行の場合はスキップする。
				if(colInfo.isSkipLine(prms)){
					continue;
				}

				//実際の定義の取得
				String[] definition = colInfo.getOtherElementDeclDefintion(prms);
				if(isEmptyArray(definition)){
					continue;
				}

				// The index positions here must match the order produced by
				// getOtherElementDeclDefintion.
				String prefix = definition[1];
				//XMLSchemaの取得
				XMLSchema xsd = (XMLSchema)schemasByPrefix.get(prefix);
				if(xsd == null){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
					continue;
				}
				//Element名の取得および重複チェック
				String name = definition[2];
				// A name already in the target schema skips the whole line instead of replacing
				// the existing declaration.
				if(xsd.getElementDeclByName(name) != null){
					// Reported positions are 1-based: row i + 1, and column colStart + position +
					// 1. For example, colStart 2 and name position 1 give column 4.
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getNameColPos() + 1, "XMLSchema already has same name's element declaration. Skip loading the line. name=" + name));
					continue;
				}
				
				//Elementの作成
				ElementDecl elem = xsd.createElementDecl();
				// A bad name or id drops the line. A bad type, substitutionGroup, block, final,
				// default or fixed value only drops that attribute.
				try{
					elem.setName(name);
				}catch(Exception e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getNameColPos() + 1, e.getMessage() + "   Error in name of part. Skip loading the line. name='" + name + "'"));
					continue;
				}
				
				//ID
				String id = definition[3];
				if(id != null && id.length() > 0){
					try{
						elem.setId(id);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getIDColPos() + 1, e.getMessage() + "   Error in id of part. Skip loading the line. id='" + id + "'"));
						continue;
					}
				}

				//Type
				String type = definition[4];
				String[] xPrms = parseQName(type);
				if(xPrms != null){
					try{
						elem.setType(xPrms[0], xPrms[1]);
					}catch(Exception ex){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getTypeColPos() + 1, ex.getMessage() + " Skip putting type. Element Name = " + name + ",  QName = " + type));
					}
				}else if(type != null && type.length() > 0){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getTypeColPos() + 1, "Type value could not be parsed correctly. Skip putting type. Element Name = " + name + ",  QName = " + type));
				}

				//Enumeration
				String enums = definition[5];
				// eVals is read without a null check, so an empty cell must yield an empty array.
				String[] eVals = parseParenthesized(enums);
				if(eVals.length > 0){
					SimpleContent sc = (SimpleContent)TaxonomySetAccessSupport.getContentTypeOfElementDecl(elem);
					SimpleType st = TaxonomySetAccessSupport.getSimpleTypeOfElementDecl(elem);
					// Facets can only be attached to a SimpleContent or SimpleType. The declared
					// type becomes the base of a new one, and the named type is cleared so that
					// the element does not carry both.
					if(sc == null && st == null){ //typeもない場合 anyTypeのenumerationを作成する
						String ltype = elem.getTypeLocalName();
						String turi = elem.getTypeNamespaceURI();
						DType dt = new DType(turi, ltype);
						if(dt.isSimpleContent()){
							sc = xsd.createSimpleContent();
							sc.setBase(turi, ltype);
							elem.setType(null, null);
							elem.setContentType(sc);
						}else if(dt.isSimpleType()){
							st = xsd.createSimpleType();
							st.setBase(turi, ltype);
							elem.setType(null, null);
							elem.setSimpleType(st);
						}else{
							sc = xsd.createSimpleContent();
							elem.setContentType(sc);
							errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1,  colStart + colInfo.getTypeColPos() + 1, "Enumeration with xsd:anyType is generated because type column has no value. Set correct type. (Enumeration value = " + enums + ")"));
						}
					}
					if(sc != null || st != null){
						for(int j = 0; j < eVals.length; j++){
							String eVal = eVals[j];
							FacetList fl = null;
							if(sc != null){
								fl = sc.getFacets();
							}else if(st != null){
								fl = st.getFacets();
							}
							//重複チェック
							boolean fdup = false;
							// Values are compared as exact strings, and duplicates are dropped
							// without a report.
							for(int k = 0; k < fl.size(); k++){
								if(fl.get(k).getValue().equals(eVal)){
									fdup = true;
									break;
								}
							}
							if(!fdup){
								com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration eum = xsd.createEnumeration(eVal);
								try{
									if(sc != null){
										sc.addFacet(eum);
									}else if(st != null){
										st.addFacet(eum);
									}
								}catch(XBRLDataException xex){
									errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1,  colStart + colInfo.getEnumerationColPos() + 1, xex.getMessage() + "Incorrect enumeration item is set. Ignored the value. value=" + eVal));
								}
							}
						}
					}
				}

				//SubstitutionGroup
				String substituteQName = definition[6];
				String[] qPrms = parseQName(substituteQName);
				if(qPrms != null){
					try{
						elem.setSubstitutionGroup(qPrms[0], qPrms[1]);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getSubstitutionGroupColPos() + 1, e.getMessage() + "  Skip putting substituionGroup. Element Name = " + name + ",  QName = " + substituteQName));
					}
				}else if(substituteQName != null && substituteQName.length() > 0){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getSubstitutionGroupColPos() + 1, "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = " + name + ",  QName = " + substituteQName));
				}
				//Abstract
				String isAbstract = definition[7];
				if(isAbstract !=null && isAbstract.length() > 0){
					// Only "true" or "1", ignoring case, give true. Any other non-empty text sets
					// false. An empty cell leaves the attribute untouched.
					elem.setAbstract("true".equalsIgnoreCase(isAbstract) || "1".equalsIgnoreCase(isAbstract));
				}
				//Nillable
				String isNillable = definition[8];
				if(isNillable !=null && isNillable.length() > 0){
					elem.setNillable("true".equalsIgnoreCase(isNillable) || "1".equalsIgnoreCase(isNillable));
				}
				//Block
				String block = definition[9];
				if(block != null && block.length() > 0){
					try{
						elem.setBlock(block);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getBlockColPos() + 1, "Could not set the value to block attribute. Check the value. Skip setting block attribute." ));
					}
				}
				//final
				String fin = definition[10];
				if(fin != null && fin.length() > 0){
					try{
						elem.setFinal(fin);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getFinalColPos() + 1, "Could not set the value to final attribute. Check the value. Skip setting final attribute." ));
					}
				}
				//default
				String def = definition[11];
				// Default is applied before fixed. When a row has both, the conflict is reported
				// on the fixed column.
				if(def != null && def.length() > 0){
					try{
						elem.setDefault(def);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getDefaultColPos() + 1, "Could not set the value to default attribute. Can not exist with fixed attribute. Skip setting default attribute." ));
					}
				}
				//fixed
				String fixed = definition[12];
				if(fixed != null && fixed.length() > 0){
					try{
						elem.setFixed(fixed);
					}catch(java.lang.IllegalStateException iex){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getFixedColPos() + 1, "Could not set the value to fixed attribute. Can not exist with default attribute. Skip setting fixed attribute." ));
					}catch(Exception ex){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getFixedColPos() + 1, ex.getMessage() + "  Skip setting fixed attribute." ));
					}
				}
				// The element is added only after every attribute is processed, so a line that is
				// skipped leaves nothing partial in the schema.
				xsd.addElementDecl(elem);
			}
		}
		if(findColPos){
			errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
		}
	}

	private void warnOtherGlobalDefinitions(Worksheet ogdx, TaxonomySet ts)
	{
		Table table = ogdx.getTable();
		RowList list = table.getRows();
		// Row 0 is taken as the header. Any further row means definitions exist, and they are only
		// reported, never loaded.
		if(list.size() > 1){ 
			//ヘッダ以降に定義が存在する
			//現状ハンドリングしない (warning出力)
			errorHandler.warning(new SpreadSheetTaxonomyLoadException("Other Global Definitions", -1, -1, "Other Global Definition is set. But the loading process won't handle. Please add these definitions manually."));
		}	
		
	}

	/**
	 * Nothing is loaded from this sheet. An information message is the only effect.
	 */
	private void skipLinkbaseSummary(Worksheet oedx, TaxonomySet ts)
	{
		//何もしない(informationの出力のみ)
		errorHandler.information(new SpreadSheetTaxonomyLoadException("Linkbase Summary", -1, -1, "Skip loading Linkbase Summary Sheet. This sheet is not used to construct taxonomy."));
	}

	private void loadArcroleTypes(Worksheet atx, TaxonomySet ts, StyleTable style)
	{
		Table table = atx.getTable();
		RowList list = table.getRows();
		Row row = null;
		Row headerRow = null;

		LinkRoleLoadColumnInfo colInfo = new LinkRoleLoadColumnInfo();
		int offset = 0;
		boolean findColPos = true;


		int colStart = -1;

		for(int i = 0; i < list.size();  i++){
			row = list.get(i);
			colStart = findMatchingColumn(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_ARCROLES);
			if(colStart >= 0){
				break;
			}
		}
		if (colStart < 0) {
			errorHandler.warning(new SpreadSheetTaxonomyLoadException("ArcroleTypes", -1 , -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}

		for(int i = 0; i < list.size();  i++){
			int ret = 0;
			row = list.get(i);
			if(findColPos){
				ret = colInfo.parseArcroleTypeHeader(row, colStart, "ArcroleTypes", i);
				
				if(ret == 0){
					findColPos = false;
					offset = colInfo.getColumnCount();
				}else if(ret == -3){
					//同一の列ヘッダが重複している場合は致命的エラー。
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, -1, "Duplicate header column found. Check the sheet."));
					// A duplicated header stops this sheet entirely.
					return;
				}
			}else{
				String[] prms = readRowValues(colStart, offset, row, table, style, "ArcroleTypes", i);

				if(prms == null){
					continue;
				}

				//空白行か、スキップ行の場合はスキップする。
				if(colInfo.isSkipLine(prms)){
					continue;
				}

				//実際の定義の取得
				String[] definition = colInfo.getArcroleTypeDefintion(prms);
				if(isEmptyArray(definition)){
					continue;				
				}
				String roleName = definition[0];
				String roleDescription = definition[1];
				String roleURI = definition[2];
				String cycles = definition[3];
				String usedOns = definition[4];
				String definedSchemas = definition[5];
				String definedSchemaSysids = definition[6];
				
				// The arcrole URI is the only column that is checked for presence before use.
				if(roleURI == null || roleURI.length() == 0){
					errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, colStart +colInfo.getArcRoleURIColPos() + 1, "Empty string is set for arcroleURI. Skip processing the line."));
					continue;
				}

				String[][] usedOnArr = parseUsedOn(usedOns, "ArcroleTypes", i, colStart + colInfo.getUsedOnColPos() + 1);

				// 'Defined Schema Systemid' holds whitespace-separated system ids. One arcroleType
				// is loaded for each id.
				StringTokenizer tk = new StringTokenizer(definedSchemaSysids);
				// When there are no tokens, the loop below does not run, so the line loads
				// nothing.
				if(!tk.hasMoreTokens()){
					errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, colStart + colInfo.getDefinedSchemaSysidColPos() + 1, "No systemid is set for 'Defined Schema Systemid'. Skip processing the line."));
				}

				while(tk.hasMoreTokens()){
					String schemaSystemid = tk.nextToken();
					XMLSchema schema = findSchemaBySystemId(schemaSystemid);
					if(schema == null){
						//仮のtargetNamespaceとprefixで一時スキーマを作成する
						String dummyTargetNamespace = "http://www.temporary.com/MISSING/" + schemaSystemid;
						String dummyPrifix = "missing_xsd_";
						int dummyIndex = 0;
						// This picks the first unused prefix. For example, with missing_xsd_0 and
						// missing_xsd_1 taken, it picks missing_xsd_2.
						XMLSchema dummySchema = (XMLSchema)schemasByPrefix.get(dummyPrifix + dummyIndex);
						while(dummySchema != null){
							dummyIndex ++;
							dummySchema = (XMLSchema)schemasByPrefix.get(dummyPrifix + dummyIndex);
						}

						errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, colStart + colInfo.getDefinedSchemaSysidColPos() + 1, "XMLSchema with specified systemid could not found in the DTS. Create Temporary XMLSchema. Please specify more details. Temporary target namespace = " + dummyTargetNamespace + ",  systemid = " + schemaSystemid));
						schema = ts.createXMLSchema();
						try {
							schema.setSystemId(schemaSystemid);
						} catch (XBRLDataException ex) {
							// error handler経由でエラーの報告
							errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, colStart + colInfo.getDefinedSchemaSysidColPos() + 1, "Invalid systemid is found. Skip putting systemid. systemid=" + schemaSystemid));
							// Only this system id is skipped. The created schema is left
							// unregistered because registration happens below.
							continue;
						}
						schema.setTargetNamespace(dummyTargetNamespace);
						schema.putNamespacePrefix(dummyTargetNamespace, dummyPrifix + dummyIndex);
						// Registering the prefix keeps the next placeholder from taking the same
						// prefix.
						schemasByPrefix.put(dummyPrifix + dummyIndex, schema);
						ts.addPrimarySchema(schema);
					}
					// The row number is passed 1-based, to match the other reports.
					loadArcroleType(roleDescription, roleURI, cycles, usedOnArr, definedSchemas, schema, i + 1);
				}

			}
		}
		if(findColPos){
			errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", -1, -1, "Could not find header line. Check the sheet."));
		}
	}

	private void loadArcroleType(String aid, String arcroleURI,
			String cyclesallowed, String[][] usedons, String roledefinition, XMLSchema schema,
			int row) {
		try {
			// A schema holds one arcroleType per arcroleURI, so a repeated URI is reported and the
			// line is skipped.
			if (schema.getArcroleTypeByArcroleURI(arcroleURI) != null) {
				errorHandler
						.error(new SpreadSheetTaxonomyLoadException(
								"ArcroleTypes",
								row,
								-1,
								"XMLSchema already defined roleType for specified arcroleURI. Skipped the line. arcroleURI = "
										+ arcroleURI + ", systemid = "
										+ schema.getSystemId()));
				return;
			}
			
				ArcroleType atp = schema.createArcroleType();
				
				String id = aid;
				// An empty id, or one already used in this schema, is replaced by the first free
				// "AT_n", with n counting from 1. For example, if AT_1 and AT_2 are taken, the id
				// becomes AT_3. A warning records both the old and the new value.
				if(aid == null || aid.length() == 0 || schema.isIdUsed(aid)){
					String aidh = "AT_";  
					int counter = 1;
					while(true){
						id = aidh + (counter++);
						if(schema.isIdUsed(id)){
							continue;
						}else{
							break;
						}
					}
					errorHandler.warning(new SpreadSheetTaxonomyLoadException(
							"ArcroleTypes",
							row,
							-1,
							"Empty ID is set for arcroleType id attribute. arcroleURI = "
									+ arcroleURI + ", New id attribute value is set as:" + id
									+ ", old id is '" + aid + "'"));
				}
				
				atp.setId(id);
				
				atp.setArcroleURI(arcroleURI);
	
				atp.setCyclesAllowed(cyclesallowed);
				
				for (int i = 0; i < usedons.length; i++) {
					UsedOn ud = schema.createUsedOn();
					ud.setValue(usedons[i][0], usedons[i][1]);
					atp.addUsedOn(ud);
				}
				//set arcroleType definition.
				if(roledefinition != null && roledefinition.length() > 0){
					Definition def = schema.createDefinition();
					def.setValue(roledefinition);
					atp.setDefinition(def);
				}

				schema.addArcroleType(atp);
		} catch (Exception e) {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
					"ArcroleTypes", row, -1, "Illegal value set. Skipped the line. arcroleURI = " + arcroleURI 
					+ ", systemid = " + schema.getSystemId() + " detail: " + e.getMessage()));
		}
	}

	private void loadRoleTypes(Worksheet sheet, TaxonomySet tax, StyleTable st) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		
		Object patt = null;
		LinkRoleLoadColumnInfo info = new LinkRoleLoadColumnInfo();
		boolean isHeaderMode = true;
		int offset = -1;
		int columnCount = 0;
		// First pass: find the column offset from the row holding a header keyword. The second
		// pass then starts again from row 0.
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			offset = findMatchingColumn(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_ROLES);
			if(offset >= 0){
				break;
			}
		}
		if(offset < 0){
			errorHandler.warning(new SpreadSheetTaxonomyLoadException("RoleTypes", -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}
		
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			if (isHeaderMode) {
					// Rows are read as header candidates until the status is 0. A status of -3
					// means a duplicate column and abandons the sheet; any other status keeps
					// looking.
					int headerStatus = info.parseRoleTypeHeader(row, offset, "RoleTypes", i);
					if(headerStatus == 0){
						isHeaderMode = false;
						columnCount = info.getColumnCount();
					}else if(headerStatus == -3){
						errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("RoleTypes", i + 1, -1, "Duplicate header column found. Check the sheet."));
						return;
					}
			}else{
				String[] values = readRowValues(offset, columnCount, row, table, st, "RoleTypes", i);
				if(values != null && ! info.isSkipLine(values)){
					String[] roleTypeDef = info.getRoleTypeDefintion(values);
					if(! isEmptyArray(roleTypeDef)){
						String roleTypeDefColumn = roleTypeDef[0];
						String roleTypeDefId = roleTypeDef[1];
						String roleTypeDefRoleURI = roleTypeDef[2];
						if(roleTypeDefRoleURI != null && roleTypeDefRoleURI.length() != 0){
							String roleTypeDefUsedOn = roleTypeDef[3];                        
							String roleTypeDefDefinition = roleTypeDef[4];            
							String roleTypeDefDefinedSchemaSysid = roleTypeDef[5];    
							String[][] usedOns = parseUsedOn(roleTypeDefUsedOn, "RoleTypes", i, offset + info.getUsedOnColPos() + 1);
							// The systemid cell may list several whitespace-separated systemids,
							// and the roleType is added to each of those schemas.
							final StringTokenizer tocken = new StringTokenizer(roleTypeDefDefinedSchemaSysid);
							if(! tocken.hasMoreTokens()){
								errorHandler.error(new SpreadSheetTaxonomyLoadException("RoleTypes", i + 1, offset + info.getDefinedSchemaSysidColPos() + 1, 
										"No systemid is set for 'Defined Schema Systemid'. Skip processing the line."));
								// This skips the whole row, not just one token.
								continue;
							}
							
							
							while(tocken.hasMoreTokens()){
								String systemid = tocken.nextToken();
								XMLSchema findSchema = findSchemaBySystemId(systemid);
								if(findSchema == null){
									// An unknown systemid gets a placeholder schema with a
									// temporary namespace. Its prefix is missing_xsd_N, with N the
									// first value from 0 not yet in schemasByPrefix. It is
									// registered by prefix and added as a primary schema.
									String tns = "http://www.temporary.com/MISSING/" + systemid;
									String prefixHeader = "missing_xsd_";
									int counter = 0;
									Object prevSchema = schemasByPrefix.get(prefixHeader + counter);
									while(prevSchema != null){
										counter++;
										prevSchema = schemasByPrefix.get(prefixHeader + counter);
									}
									errorHandler.error(
												new SpreadSheetTaxonomyLoadException(
														"RoleTypes",
														i + 1,
														offset + info.getDefinedSchemaSysidColPos() + 1,
														"XMLSchema with specified systemid could not found in the DTS. Create Temporary XMLSchema. "
														+ "Please specify more details. "
														+ "Temporary target namespace = " + tns
														+ ",  systemid = " + systemid));
									findSchema = tax.createXMLSchema();
									try {
										findSchema.setSystemId(systemid);
									} catch (XBRLDataException e) {
										errorHandler.error(
												new SpreadSheetTaxonomyLoadException(
														"RoleTypes",
														i + 1,
														offset + info.getDefinedSchemaSysidColPos() + 1,
														"Invalid systemid is found. Skip putting systemid. systemid=" + systemid));
										// This skips only this systemid; the remaining tokens of
										// the row are still processed.
										continue;
									}
									findSchema.setTargetNamespace(tns);
									findSchema.putNamespacePrefix(tns, prefixHeader + counter);
									schemasByPrefix.put(prefixHeader + counter, findSchema);
									tax.addPrimarySchema(findSchema);
								}
								addRoleType(roleTypeDefId, roleTypeDefRoleURI,
										usedOns, roleTypeDefDefinition,
										findSchema, i + 1);
							}
								
						}else{
							errorHandler.error(
									new SpreadSheetTaxonomyLoadException(
											"RoleTypes",
											i + 1,
											offset + info.getRoleURIColPos() + 1,
											"Empty string is set for roleURI. Skip processing the line."));
							
						}
					}
				}
				
			}
		}
		// Reached when no row ever completed the header.
		if(isHeaderMode){
			errorHandler.error(new SpreadSheetTaxonomyLoadException("RoleTypes", -1, -1, "Could not find header line. Check the sheet."));
			return;
		}
	}

	private void addRoleType(String roleTypeDefId, String roleTypeDefRoleURI,
			String[][] usedOns, String roleTypeDefDefinition, XMLSchema schema, int i) {
		try {
			// A schema holds one roleType per roleURI, so a repeated URI is reported and the line
			// is skipped.
			if (schema.getRoleTypeByRoleURI(roleTypeDefRoleURI) != null) {
				errorHandler
						.error(new SpreadSheetTaxonomyLoadException(
								"RoleTypes",
								i,
								-1,
								"XMLSchema already defined roleType for specified roleURI. Skipped the line. roleURI = "
										+ roleTypeDefRoleURI + ", systemid = "
										+ schema.getSystemId()));
				return;
			}
			
				RoleType rl = schema.createRoleType();
				
				String id = roleTypeDefId;
				// Same id rule as for arcroleTypes, using "RT_n" with n from 1.
				if(id == null || id.length() == 0 || schema.isIdUsed(id)){
					String tmpid = "RT_";  
					int counter = 1;
					while(true){
						id = tmpid + (counter++);
						if(schema.isIdUsed(id)){
							continue;
						}else{
							break;
						}
					}
					errorHandler.warning(new SpreadSheetTaxonomyLoadException(
							"RoleTypes",
							i,
							-1,
							"Empty ID is set for RoleType id attribute. roleURI = "
									+ roleTypeDefRoleURI + ", New id attribute value is set as:" + id
									+ ", old id is '" + roleTypeDefId + "'"));
				}
				
				rl.setId(id);
				
				rl.setRoleURI(roleTypeDefRoleURI);
				
				for (int j = 0; j < usedOns.length; j++) { 
					
					UsedOn ud = schema.createUsedOn();
					ud.setValue(usedOns[j][0], usedOns[j][1]);
					
					// remember roles that are used on label links
					if("label".equals(usedOns[j][1]) && "http://www.xbrl.org/2003/linkbase".equals(usedOns[j][0])){
						this.headerColumns.add(roleTypeDefRoleURI);
					}
					rl.addUsedOn(ud);
					
				}
				//set roleType definition.
				if(roleTypeDefDefinition != null && roleTypeDefDefinition.length() > 0){
					Definition def = schema.createDefinition();
					def.setValue(roleTypeDefDefinition);
					rl.setDefinition(def);
				}
				schema.addRoleType(rl);
		} catch (Exception e) {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
					"RoleTypes", i, -1, "Illegal value set. Skipped the line. arcroleURI = " + roleTypeDefRoleURI 
					+ ", systemid = " + schema.getSystemId() + " detail: " + e.getMessage()));
		}
	}
	
	/**
	 * Returns 0 when there is no cell, no style id or no matching style.
	 */
	private int getIndentLevel(Row row, StyleTable st, int offset){
		Cell cell = getCellAt(row, offset);
		if(cell == null){
			return 0;
		}
		String styleid = cell.getStyleID();
		if(styleid == null || styleid.length() == 0){
			return 0;
		}
		Style style = st.getStyle(styleid);
		if(style == null){
			return 0;
		}
		return style.gethIndent();
	}
	
	// Finds the cell covering the given zero-based column, honouring explicit indexes and merged cells.
	private Cell getCellAt(Row row, int index) {
		int dcount = 0;
		for (int i = 0; i < row.size(); i++) {
			Cell cell = row.get(i);
			// Explicit cell indexes are one-based, and a gap moves the running position forward.
			// For example, a first cell with index 3 sits at zero-based column 2.
			int cellIndex = cell.getIndex() - 1;
			if (cellIndex > dcount) {
				dcount = cellIndex;
			}
			if (dcount == index) {
				return cell;
			}
			dcount++;
			int mergeAcross = cell.getMergeAcross();
			// A merged cell also covers the following columns. A cell at column 1 with MergeAcross
			// 2 is returned for columns 1, 2 and 3.
			if (mergeAcross > 0) {
				for (int j = 0; j < mergeAcross; j++) {
					if (dcount++ == index) {
						return cell;
					}
				}
			}
		}
		return null;
	}

	
	private void loadDefinitionLinkbase(Worksheet sheet, TaxonomySet tax, StyleTable st) {
		
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		
		final String sheetName = sheet.getName();

		String role = "";
		ArrayList presentatinRelList = new ArrayList();
		Stack ancesters = new Stack();
		int roleIndex = 1;

		int rowNumber = 0;
		
		RelationLinkLoadColumnInfo info = new RelationLinkLoadColumnInfo();
		// Thirteen columns are read until a header gives the real count, so LinkRole rows can be
		// recognised before any header.
		int columnCount = 13;

		int offset = -1;
		String[] kws = {"LinkRole"};
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			offset = findMatchingColumn(row, kws);
			if(offset >= 0){
				break;
			}
		}
		if(offset < 0){
			errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}
		
		boolean isHeaderMode = true;
		boolean isLinkRoleMode = false;
		String[] values = null;
		
		
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			rowNumber++;
			int index = row.getIndex();
			// Stored rows can be sparse, so rowNumber follows the explicit one-based row index
			// used in messages. For example, a third stored row with index 10 is reported as row
			// 10.
			if(rowNumber < index){
				rowNumber = index;
			}
			
			values = readRowValues(offset, columnCount, row, table, st, "Definition Link", i);
			if(values == null || info.isSkipLine(values)){
				continue;
			}
			
			// A LinkRole row starts a new extended link role and resets the relation list, the
			// indent chain and the header info. If the previous LinkRole never got a header, that
			// is reported first.
			if("LinkRole".equals(values[0])){
				if(isLinkRoleMode){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, "No header found for an extended link role. Check the header line. role: " + role));
				}
				
				role = values[1];
                presentatinRelList.clear();
                ancesters.clear();
                roleIndex = 1;
                info.clear();
                isHeaderMode = true;
                isLinkRoleMode = true;
				continue;
			}
			
			if(isHeaderMode){
				
				int headerStatus = info.parseDefinitionLinkHeader(row, offset, sheetName, i);
				if(headerStatus == 0){
					isHeaderMode = false;
					isLinkRoleMode = false;
					columnCount = info.getColumnCount();
				}else if(headerStatus == -3){
					// Unlike the RoleTypes sheet, the loop does not return here.
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, "Duplicate header column found. Check the sheet."));
				}
				
			}else{
				
				String[] definitionLinkValues = info.getDefinitionLinkDefintion(values);
				
				if(isEmptyArray(definitionLinkValues)){
					continue;
				}
				
				String prefix = definitionLinkValues[0];
				String elementName = definitionLinkValues[1].trim();
				
				XMLSchema schema = findSchema(prefix, sheetName, rowNumber);
				if(schema == null){
					errorHandler
							.error(new SpreadSheetTaxonomyLoadException(
									sheetName,
									rowNumber,
									offset + info.getPrefixColPos() + 1,
									"Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = "
											+ prefix));
					continue;
				}
				
				if(loadOption.isLC3NameConversion()){
					// The schema is found with the prefix as written, and only the local name is
					// converted.
					elementName = convertLC3Name(prefix, elementName);
				}
				
				ElementDecl elem = findElementDecl(schema, elementName ,sheetName, rowNumber);

				if(elem == null){
					errorHandler
							.error(new SpreadSheetTaxonomyLoadException(
									sheetName,
									rowNumber,
									offset + info.getNameColPos() + 1,
									"Undefined local name is set. Check Concept definition. Skip processing this line. parent = "
											+ elementName));
					continue;
				}
				
				ElementDecl parent = null;
				boolean isOrderOne = true;
				
				parent = resolveQNameElementDecl(definitionLinkValues[6], sheetName, rowNumber,
						offset + info.getParentColPos() + 1);
					
					
				String orderText = definitionLinkValues[3];
				// A missing or non-numeric order stays 0 and so still counts as order one.
				int order = 0;
				try {
					order = Integer.parseInt(orderText);
				}catch (Exception e) {
					//ignore
				}
				if(order > 1){
					isOrderOne = false;
				}
				
				
				int indent = getIndentLevel(row, st, offset + info.getNameColPos());
				// ancesters holds the chain of elements by indent depth, with index 0 at depth 0.
				if(indent > 0){
					if(ancesters.size() < indent){
						// Indented deeper than the known chain with no parent column: the row is
						// reported, becomes a new root and gets no arc.
						if(parent == null){
							errorHandler.error(new SpreadSheetTaxonomyLoadException(
								sheetName,
								rowNumber,
								-1,
								"Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root."));
							ancesters.clear();
							ancesters.push(elem);
							continue;
						}else{
							ancesters.push(elem);
						}
					}else{
						// The element at depth indent-1 is the indent parent. It is used only when
						// the parent column did not resolve. The chain is then cut to indent
						// entries before this element is pushed. For example, [A,B,C] at indent 1
						// gives parent A and chain [A, elem].
						ElementDecl indentParent = (ElementDecl)ancesters.get(indent - 1);
						//if parent is specified but could not find appropriate parent, try to get parent by indent.
						if(parent == null){
							if(loadOption.isOutputDetailedWarning()){
								errorHandler.warning(new SpreadSheetTaxonomyLoadException(
										sheetName,
										rowNumber,
										-1,
										"Could not find appropriate Parent by checking parent column value. Try to create relationships by indent."));
							}
							parent = indentParent;
							isOrderOne = (indent == 1) ? true : false;
						}
						while(ancesters.size() > indent){
							ancesters.pop();
						}
						ancesters.push(elem);
					}
				}else{
					// Indent 0 makes this element the only entry in the chain. An arc is still
					// added if the parent column resolved.
					ancesters.clear();
					ancesters.push(elem);
				}
						
				
				
				if(parent != null){
					
					
					//check order attribute
					String orderStr = definitionLinkValues[4];
					// -1 together with isOrderSet false tells the callee to choose the order
					// itself.
					double dorder = -1.0;
					boolean isOrderSet = false;
					if(orderStr != null && orderStr.length() > 0){
						try{
							dorder = Double.parseDouble(orderStr);
							isOrderSet = true;
						}catch (Exception e) {
							//do nothing
						}
					}
					if(isOrderSet == false){
						if(loadOption.isOutputDetailedWarning()){
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, offset + info.getOrderColPos() + 1, "Could not get appropriate order value. Check or put the order value. Put order value automatically."));
						}
					}
					
					
					//check Priority attribute
					String toprorityStr = definitionLinkValues[5];
					// -1 together with isPrioritySet false tells the callee to choose the priority
					// itself.
					int priorityInt = -1;
					boolean isPrioritySet = false;
					if(toprorityStr != null && toprorityStr.length() > 0){
						try{
							priorityInt = Integer.parseInt(toprorityStr);
							isPrioritySet = true;
						}catch (Exception e) {
							//do nothing
						}
					}
					
					if(isPrioritySet == false){
						if(loadOption.isOutputDetailedWarning()){
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, offset + info.getPriroityColPos() + 1, "Could not get appropriate priority value. Check or put the priority value. Put priority value automatically."));
						}
					}
					
					String arcrleURI = definitionLinkValues[7];
					if(arcrleURI == null || arcrleURI.length() == 0){
						if(loadOption.isOutputDetailedWarning()){
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, offset + info.getArcroleColPos() + 1, "Empty arcorle value is specified. Check or put the appropriate value. Set the value as general-special."));
						}
						// An empty arcrole defaults to general-special.
						arcrleURI = "http://www.xbrl.org/2003/arcrole/general-special";
					}
					addDefinitionRelationship(schema, role, parent, elem,
							arcrleURI, isOrderSet, dorder,
							isPrioritySet, priorityInt,
							definitionLinkValues[8],
							definitionLinkValues[9],
							definitionLinkValues[10],
							definitionLinkValues[11],
							definitionLinkValues[12],
	                        isOrderOne, presentatinRelList, sheetName, rowNumber, info, tax, offset);
				}
			}
		}
		
		// This covers a final LinkRole, or the whole sheet, that never reached a header row.
		if(isHeaderMode){
			errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, "No header found for an extended link role. Check the header line. role: " + role));
			return;
		}
	}
	/**
	 * Adds one definition relationship from a spreadsheet row. It finds or creates the
	 * DefinitionLinks, linkbase, extended link, locators and arc, then links them. Problems in the
	 * row are reported to errorHandler with the file, row and column.
	 */
	private void addDefinitionRelationship( XMLSchema xmlSchema, String linkRole, ElementDecl parentConcept,  ElementDecl childConcept, 
			String arcrole, boolean isOrderSpecified, double order, boolean isPrioritySpecified, int priority,
			String targetRole, String usable, String closed, String Contentelment, 
			String linkbaseSystemId, boolean isRootConcept, 
			ArrayList arcRoutedLinks, 
			String fileName, int rowPos, 
			RelationLinkLoadColumnInfo columnInfo, TaxonomySet taxonomy, int baseColNum )
	{
		// This is one DefinitionLink per concept, shared across every link role and linkbase. It
		// is created on first use for both the parent and the child.
		Hashtable arcTable = definitionLinks;		
       
        DefinitionLink fromDefLink = (DefinitionLink)arcTable.get( parentConcept );
        if ( fromDefLink == null )
        {
	        fromDefLink = taxonomy.createDefinitionLink();
	        fromDefLink.setElementDecl( parentConcept );
	        arcTable.put( parentConcept, fromDefLink );
        }
        DefinitionLink toDefLink = (DefinitionLink)arcTable.get( childConcept );
        if ( toDefLink == null )
        {
        	toDefLink = taxonomy.createDefinitionLink();
        	toDefLink.setElementDecl( childConcept );
        	arcTable.put( childConcept, toDefLink );
        }
        if( isRootConcept )
        	taxonomy.addRootDefinitionLink( fromDefLink );
       	
        // A source link is listed once, however many arcs leave it.
        if( arcRoutedLinks.indexOf( fromDefLink ) < 0 )
        	arcRoutedLinks.add( fromDefLink );
                
        // Returning here is what turns a repeated row into a no-op. It happens only after both
        // DefinitionLinks exist, the root is registered and the source is added to arcRoutedLinks,
        // so a duplicate row still records those three things.
        if ( ! hasMatchingArc( fromDefLink,toDefLink, linkRole,  arcrole,  
    		isOrderSpecified,  order,  isPrioritySpecified,  priority,  
    		targetRole,  usable,  closed,  Contentelment, linkbaseSystemId )
    	    )
        {
        	// arcs that are applied to the above parameter is delivered
        	// in existing definition linkbase,
        	// the following processing is no longer necessary.
        	return;
        }
		
		// Create association between existing definition-linkbase
		// and definition-arcs
		Linkbase definitionLinkbase = null;		
		// When the system id is null or empty, the lookup is skipped and the fallback below picks
		// or creates a linkbase.
		if ( linkbaseSystemId != null && linkbaseSystemId.length() > 0  )
		{
			definitionLinkbase = (Linkbase)definitionLinkbases.get( linkbaseSystemId );
		}
		
		if( definitionLinkbase == null )
		{
			// in the first cases,
			// try to find unknown appropriate linkbase
			errorHandler.information( 
				new SpreadSheetTaxonomyLoadException( 
					fileName, rowPos, -1,
					"Unknown linkbase file sytemid is found. Try to find appropriate linkbase. "
					+ "Unknown linkbase sysid =" + linkbaseSystemId  ) );
				
			XBRLDocumentList possibleDefLinkbases = xmlSchema.getLinkbases((short)3);
			if( possibleDefLinkbases.size() > 0 )
			{
				// When several linkbases exist, the first one in the schema's list gets every arc
				// whose system id is unknown.
				definitionLinkbase = (Linkbase) possibleDefLinkbases.get( 0 );
				if( possibleDefLinkbases.size() > 1 )
					errorHandler.information( 
						new SpreadSheetTaxonomyLoadException( 
							fileName, rowPos, -1,
							"Multiple Linkbase files are found. Use first linkbase. "
							+ "Sysid =" + definitionLinkbase.getSystemId()  ) );
			}
			else
			{
				// create new definition linkbase and use a default name
				definitionLinkbase = taxonomy.createLinkbase();
				String schemaSysId = xmlSchema.getSystemId();
				// The schema system id must contain a '.', because the text after the last dot is
				// replaced. For example, "tax/abc.xsd" becomes "tax/abc-definition.xml".
				String newLinkbaseSystemId = schemaSysId.substring( 0, schemaSysId.lastIndexOf( '.' ) ) + "-definition.xml";
				definitionLinkbase.setSystemId( newLinkbaseSystemId);
				
				// The new linkbase is not added to definitionLinkbases. Later rows with the same
				// unknown id find it through getLinkbases on the schema instead, and log only the
				// information message.
				xmlSchema.addLinkbase( (short)3, definitionLinkbase );
				
				errorHandler.error( 
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, -1,
						"Missed to select appropriate Linkbase file to save the relationship. "
						+ "Created new linkbase file. "
						+ "New linkbase sysid =" + newLinkbaseSystemId ) );
			}
		}
		
		XLinkDeclList defLinkList = definitionLinkbase.getXLinkDecls();
		
		XLinkDecl xLinkDecl = null;		
		// The first extended link whose role equals linkRole is reused. linkRole must not be null.
		for ( int i=0; i< defLinkList.size(); i++ )
		{
			XLinkDecl link = defLinkList.get( i );
			if ( linkRole.equals( link.getRole() ) )
			{
				xLinkDecl = link;
				break;
			}
		}

		if ( xLinkDecl == null )
		{
			xLinkDecl = definitionLinkbase.createXLinkDecl();
			try 
			{
				xLinkDecl.setRole( linkRole );
			}
			catch ( IllegalArgumentException iae ) 
			{
				errorHandler.fatalError( 
					new SpreadSheetTaxonomyLoadException( 
						fileName, -1, -1,
    					"Invalid or undefined role. LinkRole=" + linkRole ) );
			}
			// The new extended link is added even when its role was rejected above.
			definitionLinkbase.addXLinkDecl(xLinkDecl);
		} 
		
		// create locators, reusing one locator per concept in each extended link
		
		LinkInformation linkInfo = null;
				
		// Each extended link has its own concept-to-locator table, so a concept gets one locator
		// per extended link and locators are never shared between links.
		Hashtable locTable = (Hashtable)labelTable.get( xLinkDecl );
		
				
		if ( locTable == null )
		{
			locTable = new Hashtable();
			labelTable.put( xLinkDecl, locTable );
		}
		
	    
        DefinitionLocator fromLocator = (DefinitionLocator)locTable.get( parentConcept );	    
		if ( fromLocator == null )
		{
		    fromLocator = xLinkDecl.createDefinitionLocator();
		    fromLocator.setLabel(
		        LinkbaseUtils.createLocatorLabel( (short)3, xLinkDecl, null, parentConcept,
		        valueResolver, null ) );
		    if( loadOption.isCreateTitleOnLocator() == true )
		    {
		    	fromLocator.setTitle( valueResolver.getLocTitle( (short)3, parentConcept ));
		    }
		    locTable.put( parentConcept, fromLocator  );
		}
        DefinitionLocator toLocator = (DefinitionLocator)locTable.get( childConcept );
        if ( toLocator == null )
        {
            toLocator = xLinkDecl.createDefinitionLocator();
            toLocator.setLabel(
            LinkbaseUtils.createLocatorLabel( (short)3, xLinkDecl, null, childConcept,
                valueResolver, null ) );
            if( loadOption.isCreateTitleOnLocator() == true )
	    	{
		    	toLocator.setTitle( valueResolver.getLocTitle( (short)3, childConcept ) );
	    	}
            locTable.put( childConcept, toLocator );
        }

			// create definition-arc
		DefinitionArc defArc = xLinkDecl.createDefinitionArc();

		// Priority and order are set only when given, so an unspecified priority stays at the
		// arc's default.
		if ( isPrioritySpecified )
		{
			defArc.setPriority(priority);
		}

		if ( isOrderSpecified )
		{
			defArc.setOrder( order );
		}
		else
		{
			// derive the order value from the existing relationships.
			double lastOrderValue = getNextArcOrder( fromDefLink, linkRole, arcrole ); 	
			
			if( loadOption.isOutputDetailedWarning() == true )
			{
				errorHandler.warning(
				     new SpreadSheetTaxonomyLoadException(
				         fileName, rowPos, baseColNum + columnInfo.getOrderColPos() + 1,
				         "Create order value along with current existing relationships. "
				         + "Created order: " + lastOrderValue ) );
			}
				defArc.setOrder( lastOrderValue );
		}

		
		try
		{
			// The dimensional branches below compare the arcrole string as given in the row, not
			// the fallback. A rejected arcrole therefore takes none of them, and no xbrldt
			// attributes are written.
			defArc.setArcrole( arcrole );
		}
		catch(IllegalArgumentException iae )
		{
			errorHandler.error(
				new SpreadSheetTaxonomyLoadException(
					fileName, rowPos, baseColNum + columnInfo.getArcroleColPos() + 1,
					"Illegal arcorle value is specified. Check or put the appropriate value. "
					+ "Set the value as general-special. Original: " + arcrole ) );
    		// An arcrole the arc rejects is replaced with general-special, so the arc is still
    		// created.
    		defArc.setArcrole( "http://www.xbrl.org/2003/arcrole/general-special" );
		}
		if( loadOption.isCreateTitleOnArc() == true )
		{
			defArc.setTitle( valueResolver.getArcTitle( (short)3, 
				parentConcept, childConcept ) );
		}

		UserAttrList attrs = defArc.getUserAttrs();

		// The dimensional arcroles first register the xbrldt prefix on the owning document, then
		// keep only the attributes their arcrole allows. domain-member and dimension-domain keep
		// targetRole and usable; all and notAll keep targetRole, contextElement and closed;
		// hypercube-dimension keeps targetRole; dimension-default keeps none. Every dropped value
		// is reported as an error and is not written.
		if ( "http://xbrl.org/int/dim/arcrole/domain-member".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is set for attribute 'contextElement' in 'domain-member' relationships. "
						+ "Drop the data. "
						+ "contextElement=" + Contentelment ) );
			}
			
			if ( closed != null && closed.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getClosedColPos() + 1,
						"A value is set for attribute 'closed' in 'domain-member' relationships. "
						+ "Drop the data. "
						+ "closed=" + closed ) );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "usable", usable );
			}
		}
		else if( "http://xbrl.org/int/dim/arcrole/notAll".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "contextElement", Contentelment );
			}
			else
			{
				// the attribute value is required.
				String contentElment_Segment = "segment";
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is missing for attribute 'contextElement' in 'notAll' relationships. "
						+ "Set the data as " + contentElment_Segment ) );

				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "contextElement", contentElment_Segment );
			}
			
			
			if ( closed != null && closed.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "closed", closed );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getUsableColPos() + 1,
						"A value is set for attribute 'usable' in 'notAll' relationships. "
						+ "Drop the data. "
						+ "usable=" + usable ) );
			}		
		}
				
		else if( "http://xbrl.org/int/dim/arcrole/all".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}

			if ( Contentelment != null && Contentelment.length() > 0 )
			{
			    
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "contextElement", Contentelment );
			}
			else
			{
				// the attribute value is required.
				String contentElment_Segment = "segment";
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is missing for attribute 'contextElement' in 'all' relationships. "
						+ "Set the data as " + contentElment_Segment ) );
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "contextElement", contentElment_Segment );
			}
			
			
			if ( closed != null && closed.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "closed", closed );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getUsableColPos() + 1,
						"A value is set for attribute 'usable' in 'all' relationships. "
						+ "Drop the data. "
						+ "usable=" + usable ) );
			}		
		}
		else if ( "http://xbrl.org/int/dim/arcrole/dimension-domain".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is set for attribute 'contextElement' in 'dimension-domain' relationships. "
						+ "Drop the data. "
						+ "contextElement=" + Contentelment ) );
			}
			
			if ( closed != null && closed.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getClosedColPos() + 1,
						"A value is set for attribute 'closed' in 'dimension-domain' relationships. "
						+ "Drop the data. "
						+ "closed=" + closed ) );
			}
			
			if ( usable != null && usable.length() > 0 )
			{				
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "usable", usable );
			}
		}
		else if ( "http://xbrl.org/int/dim/arcrole/hypercube-dimension".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			if ( targetRole != null && targetRole.length() > 0 )
			{
				attrs.setAttribute( "http://xbrl.org/2005/xbrldt", "targetRole", targetRole );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is set for attribute 'contextElement' in 'hypercube-dimension' relationships. "
						+ "Drop the data. "
						+ "contextElement=" + Contentelment ) );
			}
			
			if ( closed != null && closed.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getClosedColPos() + 1,
						"A value is set for attribute 'closed' in 'hypercube-dimension' relationships. "
						+ "Drop the data. "
						+ "closed=" + closed ) );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getUsableColPos() + 1,
						"A value is set for attribute 'usable' in 'hypercube-dimension' relationships. "
						+ "Drop the data. "
						+ "usable=" + usable ) );
			}
		}
		else if ( "http://xbrl.org/int/dim/arcrole/dimension-default".equals( arcrole ) )
		{
			xLinkDecl.getOwnerDocument().putNamespacePrefix( "http://xbrl.org/2005/xbrldt", "xbrldt" );

			
			if ( targetRole != null && targetRole.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getTargetRoleColPos() + 1,
						"A value is set for attribute 'targetRole' in 'dimension-default' relationships. "
						+ "Drop the data. "
						+ "targetRole=" + targetRole ) );
			}
			
			if ( Contentelment != null && Contentelment.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getContextElementColPos() + 1,
						"A value is set for attribute 'contextElement' in 'dimension-default' relationships. "
						+ "Drop the data. "
						+ "contextElement=" + Contentelment ) );
			}
			
			if ( closed != null && closed.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getClosedColPos() + 1,
						"A value is set for attribute 'closed' in 'dimension-default' relationships. "
						+ "Drop the data. "
						+ "closed=" + closed ) );
			}
			
			if ( usable != null && usable.length() > 0 )
			{
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException( 
						fileName, rowPos, baseColNum + columnInfo.getUsableColPos() + 1,
						"A value is set for attribute 'usable' in 'dimension-default' relationships. "
						+ "Drop the data. "
						+ "usable=" + usable ) );
			}
		}

		// if the destination locator's label is already used in this extended link,
		// create a new locator with a numbered label.
		 
		String label = null;
		// Locator labels already used by any arc in this extended link are collected. If the
		// child's label is among them, "_2", "_3" and so on are appended until one is free. With
		// "Assets" and "Assets_2" taken, the result is "Assets_3". The very first arc in a link
		// keeps its label unchanged.
		LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
		if ( linkInfoList.size() > 0 )
		{
			HashSet labelSet = new HashSet();
			for ( int i = 0; i< linkInfoList.size(); i++ )
			{
				LinkInformation li = linkInfoList.get( i );
				labelSet.add( li.getSrcLocator().getLabel() );
				labelSet.add( li.getDestLocator().getLabel() );
			}

			int n = 2;
			boolean needPostfix = false;
			String label_wo_post = toLocator.getLabel();
			label = toLocator.getLabel();
			
			while( labelSet.contains( label ) )
			{
				label = label_wo_post + "_" + n;
				needPostfix = true;
				n++;
			}
			
			if( needPostfix == true )
			{
				String title = toLocator.getTitle();
				// The numbered locator takes the old title and is not put into locTable. Later
				// rows still start from the original locator and are renumbered here again.
				toLocator = xLinkDecl.createDefinitionLocator();
				toLocator.setTitle( title );
				toLocator.setLabel( label );
			}
		}
			
		// The link information is built only after both locators and the arc are final, so it
		// carries any renumbered child locator.
		linkInfo = xLinkDecl.createLinkInformation( fromLocator, toLocator , defArc );
				
		xLinkDecl.addLinkInformation( linkInfo );
		// Registering the child here builds the DefinitionLink tree alongside the linkbase
		// content.
		fromDefLink.addChild( toDefLink );		
		fromDefLink.addLinkInformation( toDefLink, linkInfo );				
		
		xLinkDecl.addLinkInformation( linkInfo );
		fromDefLink.addChild( toDefLink );		
		fromDefLink.addLinkInformation( toDefLink, linkInfo );				
					
	}
		
	
	/**
	 * returns false when an arc with the same attributes already exists
	 * in the given linkbase, true otherwise.
	 */
	private boolean hasMatchingArc( DefinitionLink fromDefLink, DefinitionLink toDefLink, 
	    String linkRole, String arcrole, 
	    boolean isOrderSpecified, double order, boolean isPrioritySpecified, int priority,
	    String targetRole, String usable, String closed, String contentelment, String linkbaseSystemId )
    {
        // Only arcs already resolved between this pair with the same link role and arcrole are
        // compared, and arcs stored in another linkbase document are skipped. When
        // linkbaseSystemId is null no arc's system id equals it, so every arc is skipped and true
        // is returned.
        LinkInformationList li_list = fromDefLink.getResolvedLinkInformationList( toDefLink, linkRole, arcrole );
        for ( int j=0; j<li_list.size(); j++ )
        {
            LinkInformation li = li_list.get( j );

            DefinitionArc arc = (DefinitionArc)li.getArc();
            if( arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals( linkbaseSystemId ) == false )
            	continue;
            		
        	// matching conditions are ...
            if( ( ( isOrderSpecified == false ) && ( arc.isOrderSpecified() == false  ) )
        	    || ( isOrderSpecified == true ) && ( order == arc.getOrder() )
        	)
        	{
        	    // when order values are basically matched, and then
        	    // do other encounted arc attributes match ?
        	    if( ( ( ( isPrioritySpecified == false ) && ( arc.isPrioritySpecified() == false ) )
        	            || ( isPrioritySpecified == true ) && ( priority == arc.getPriority() ) )
            	  && matchesArcAttribute( arc, "targetRole", targetRole )
            	  && matchesArcAttribute( arc, "usable", usable )
            	  && matchesArcAttribute( arc, "closed", closed )
                  && matchesArcAttribute( arc, "contextElement", contentelment )
                )
                {
                	// duplicated arc is registred !!
                	return false;
                }
        	}
        }
        return true;    	
    }

	/**
	 * A null or empty value from the row matches only an absent attribute, and a present attribute
	 * must equal the row value exactly. For example, an arc with closed="true" does not match an
	 * empty closed cell.
	 */
	private boolean matchesArcAttribute( DefinitionArc arc, String attrName, String attrValue )
	{
		String value = arc.getUserAttrs().getValue( null, attrName );
		if( ( value == null && ( attrValue == null || attrValue.length() == 0 ) )
		     || ( value != null && value.equals( attrValue ) )
		  )
		{
			return true;
		}
		return false;
	}
	
	private void loadPresentationSheet(Worksheet sheet, TaxonomySet taxonomySet, StyleTable styles){
		Table table = sheet.getTable();
		RowList rows = table.getRows();

		String sheetName = sheet.getName();
		String currentLinkRole = "";
		ArrayList currentRoleLinks = new ArrayList();
		
		// To manage indent
		Stack linkElements = new Stack();
		
		// To manage orders.
		int currentParentOrderCount=1;

		int currentLineIndex = 0;
		RelationLinkLoadColumnInfo columnInfo = new RelationLinkLoadColumnInfo();
		int finalColumnPos = 10;
		int currentOffset = -1;
		int currentRow = 0;
		String[] offsetKeys = new String[] { "LinkRole" };

		// The first row that has a "LinkRole" cell fixes the column offset used for every row of
		// the sheet.
		for (currentRow = 0; currentRow < rows.size();
				currentRow++) {
			Row row = rows.get(currentRow);
			currentOffset = findMatchingColumn(row,offsetKeys);
			if (currentOffset >=0) break;
		}
		if (currentOffset < 0){
			errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,-1,-1,"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}
		// initialize parameters.
		boolean isHeaderRow = true;
		boolean isNextRowHeader =false;
		int targetRow = 0;
		
		for (targetRow = 0; targetRow < rows.size(); targetRow++) {
			Row row = rows.get(targetRow);

			// Check actual row number
			currentLineIndex++;
			// Row indexes can skip ahead over absent rows. The counter jumps to the row's own
			// index so messages give the sheet row rather than the list position.
			if (currentLineIndex < row.getIndex())	
				currentLineIndex = row.getIndex();

			String cells[] = readRowValues(currentOffset, finalColumnPos, row, table, styles, "Presentation Link", targetRow);
			if (cells == null)
				continue;
			
			if (columnInfo.isSkipLine(cells))
				continue;
			
			// Check LinkRole. If LinkRole appears, then reset line info.
			if ("LinkRole".equals(cells[0])){
				if (isNextRowHeader == true){
					errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,-1,"No header found for an extended link role. Check the header line. role: " + currentLinkRole));
				}
				currentLinkRole = cells[1];
				currentRoleLinks.clear();
				
				// Reset parents.
				linkElements.clear();
				currentParentOrderCount=1;
				
				// Init variables.
				columnInfo.clear();
				
				isHeaderRow = true;
				isNextRowHeader = true;
				continue;
			}
			
			// If current row is header, check header information
			if (isHeaderRow){
				// Get next column name.
				int colCheck = columnInfo.parsePresentationLinkHeader(row, currentOffset, sheetName, targetRow);
				// 0 means the header is complete and data rows follow. -3 means a duplicate
				// column. Any other result keeps reading header rows.
				if (colCheck == 0){
					isHeaderRow = false;
					isNextRowHeader = false;
					finalColumnPos = columnInfo.getColumnCount();
				} else if (colCheck == -3){
					errorHandler.fatalError( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,-1,"Duplicate header column found. Check the sheet."));
				}
				continue;
			}
			
			String[] def = columnInfo.getPresentationLinkDefintion(cells);
			if (isEmptyArray(def)) continue;

			String prefix = def[0];
			String parent = def[1].trim();
			
			// Get schema
			XMLSchema schema = findSchema(prefix, sheetName,
					currentLineIndex);
			if (schema == null) {
				errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,currentOffset + columnInfo.getPrefixColPos() + 1,"Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = " +prefix));
				continue;
			}
			
			if (loadOption.isLC3NameConversion()) {
				parent = convertLC3Name(prefix, parent);
			}
			
			// Get element from local name.
			ElementDecl child = findElementDecl(schema, parent, sheetName,currentLineIndex);
			if (child == null) {
				errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,currentOffset + columnInfo.getNameColPos() + 1,"Undefined local name is set. Check Concept definition. Skip processing this line. parent = " +parent));
				continue;
			}
			
			ElementDecl grandParent = null;
			boolean isParentLink = true;
			
			// Get parent element decl from parent.
			grandParent = resolveQNameElementDecl(def[6], sheetName, currentLineIndex,currentOffset + columnInfo.getParentColPos() + 1);
			
			// Calc ParentLink from sequence number
			String cellSequence = def[3];
			// A blank or unparseable sequence counts as 1. Only a value above 1 marks the parent
			// as not a root link.
			int sequenceNumber = 1;
			try{
				sequenceNumber = Integer.parseInt(cellSequence);
			} catch(Exception e){}
			if (sequenceNumber > 1) isParentLink = false;
			
			// The stack holds the last element seen at each indent depth, with index 0 as the
			// root. For example, A(0), B(1) gives [A,B]. C(1) then has parent A, and the stack
			// becomes [A,C].
			int indentLevel = getIndentLevel(row, styles, currentOffset + columnInfo.getNameColPos());
			
			// get parent from indent.
			if (indentLevel > 0){
				// The stack is shallower than the indent, so indent cannot give a parent. Without
				// a parent column the row becomes a new root and no arc is made.
				if (linkElements.size() < indentLevel){
					// The root element of current ROLE 
					if (grandParent == null) {
						errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root."));
						linkElements.clear();
						linkElements.push(child);
						continue;
					}
					linkElements.push(child);
				} else {
					ElementDecl startLink = (ElementDecl)linkElements.get(indentLevel -1);
					if (grandParent == null){
						// If grandParent could not be resolved by QName of parent,then grandParent is resolved by indent.
						if (loadOption.isOutputDetailedWarning())
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Could not find appropriate Parent by checking parent column value. Try to create relationships by indent."));
						grandParent = startLink;
						// A parent taken by indent is a root link only when it sits at depth 0.
						if (indentLevel == 1) isParentLink = true;
						else	isParentLink =false;
					}
					while (linkElements.size() > indentLevel ){
						linkElements.pop();
					}
					linkElements.push(child);
				}
			} else {
				// To reset linkElements by root element 
				linkElements.clear();
				linkElements.push(child);
			}
			
			if (grandParent != null) {
				
				// Get order value; if it is missing, it is set automatically later.
				
				String order = def[4];
				// The -1 values are placeholders. They are never written when the matching flag is
				// false.
				double orderValue = -1;
				boolean orderSpecified = false;
				
				if (order != null && order.length()>0) {
					try{
						orderValue = Double.parseDouble(order);
						orderSpecified = true;
					}catch(Exception e){
					}
				} 
				if (! orderSpecified){
					if (loadOption.isOutputDetailedWarning())
						errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, currentOffset +  columnInfo.getOrderColPos()+1, "Could not get appropriate order value. Check or put the order value. Put order value automatically."));
				}
				
				String priority = def[5];
				int priorityValue = -1;
				boolean prioritySpecified = false;
				if (priority != null && priority.length()>0) {
					try{
						priorityValue  = Integer.parseInt(priority);
						prioritySpecified = true;
					} catch(Exception e){
					}
				}
				if (! prioritySpecified){
					if (loadOption.isOutputDetailedWarning())
						errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,  currentOffset +  columnInfo.getPriroityColPos()+1, "Could not get appropriate priority value. Check or put the priority value. Put priority value automatically."));
				}
		
				String arcrole = def[7];
				if (arcrole ==null || arcrole.length() == 0) {
					if (loadOption.isOutputDetailedWarning())
						errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,  currentOffset + columnInfo.getArcroleColPos()+1, "Empty arcorle value is specified. Check or put the appropriate value. Set the value as parent-child."));
					// An empty arcrole defaults to parent-child.
					arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
				}
				
				addPresentationArc(schema, currentLinkRole, grandParent,
						child,
						arcrole,
						orderSpecified,
						orderValue,
						prioritySpecified,
						priorityValue,
						def[8],
						def[9],
						isParentLink,
						currentRoleLinks,
						sheetName,
						currentLineIndex,
						columnInfo,
						taxonomySet,
						currentOffset);
			}
		}
		
		if (isHeaderRow){
			errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,-1,"No header found for an extended link role. Check the header line. role: " + currentLinkRole));
		}
	}

	private void addPresentationArc(XMLSchema schema, String role,
			ElementDecl parent, ElementDecl child, String arcrole,
			boolean orderSpecified, double order,
			boolean prioritySpecified, int priority, String preferredLabel,
			String linkbaseId, boolean isParentLink,
			ArrayList currentRoleLinks, String sheetName, int currentLineIndex, RelationLinkLoadColumnInfo columnInfo,
			TaxonomySet taxonomySet, int offsetCol) {

		Hashtable presentationLinks = this.presentationLinks;

		// One PresentationLink per element is shared across all roles, keyed by ElementDecl. The
		// presentationLinks field starts null, so it must be set before any arc is added.
		PresentationLink parentLink = (PresentationLink) presentationLinks.get(parent);
		if (parentLink == null) {
			parentLink = taxonomySet.createPresentationLink();
			parentLink.setElementDecl(parent);
			presentationLinks.put(parent, parentLink);
		}

		PresentationLink childLink = (PresentationLink) presentationLinks.get(child);
		if (childLink == null) {
			childLink = taxonomySet.createPresentationLink();
			childLink.setElementDecl(child);
			presentationLinks.put(child, childLink);
		}
		
		if (isParentLink == true)
			taxonomySet.addRootPresentationLink(parentLink);
		if (currentRoleLinks.indexOf(parentLink) <0)
			currentRoleLinks.add(parentLink);
		
		// The parent is registered as a root and in currentRoleLinks before this check, so a
		// repeated row still counts toward the current role. Only the arc itself is skipped.
		if (! isDuplicatePresentationArc( parentLink, childLink, role, arcrole, orderSpecified, order, prioritySpecified, priority, preferredLabel, linkbaseId))
			return;

		Linkbase linkbase = null;
		if ((linkbaseId != null) && (linkbaseId.length() > 0)) {
			// An unknown or blank linkbaseId falls back to the schema's first type-1 linkbase. If
			// the schema has none, a new linkbase is created and attached to it.
			linkbase = (Linkbase) this.elementCache.get(linkbaseId);
		}
		
		if (linkbase == null){
			errorHandler.information( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Unknown linkbase file sytemid is found. Try to find appropriate linkbase. Unknown linkbase sysid =" + linkbaseId));
			XBRLDocumentList linkBases = schema.getLinkbases( (short)1);
			if (linkBases.size() > 0 ){
				linkbase = (Linkbase) linkBases.get(0);
				if (linkBases.size() > 1 ){
					errorHandler.information( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Multiple Linkbase files are found. Use first linkbase. Sysid =" + linkbase.getSystemId()));
				}
			} else {
				linkbase = taxonomySet.createLinkbase();
				String ownerSystemId = schema.getSystemId();
				// The new file sits next to its schema, for example "dir/abc.xsd" becomes
				// "dir/abc-presentation.xml".
				String newLinkbaseSystemId = ownerSystemId.substring(0,ownerSystemId.lastIndexOf('.')) + "-presentation.xml";
				linkbase.setSystemId(newLinkbaseSystemId);
				schema.addLinkbase( (short)1, linkbase);
				errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, -1, "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =" + newLinkbaseSystemId));
			}
		}

		// Resolve X Link Declaration
		XLinkDeclList xLinkDeclList = linkbase.getXLinkDecls();
		XLinkDecl xLinkDecl = null;
		// Each linkbase holds at most one extended link per role. It is reused here, or created
		// below if missing.
		for (int i = 0; i < xLinkDeclList.size(); i++) {
			XLinkDecl current = xLinkDeclList.get(i);
			if (role.equals(current.getRole())) {
					xLinkDecl = current;
					break;
			}
		}
		if (xLinkDecl == null) {
			xLinkDecl = linkbase.createXLinkDecl();
			try {
				xLinkDecl.setRole(role);
			}catch (IllegalArgumentException ile){
				errorHandler.fatalError( new SpreadSheetTaxonomyLoadException(sheetName,-1, -1, "Invalid or undefined role. LinkRole=" + role));
			}
			linkbase.addXLinkDecl(xLinkDecl);
		}

		// Locators are cached per extended link and then per element. Each element gets one
		// locator in each extended link, and the same locator is reused by later arcs.
		Hashtable locatorsByElementDeclHashTable = (Hashtable) locatorsByRole.get(xLinkDecl);
		if (locatorsByElementDeclHashTable == null) {
			locatorsByElementDeclHashTable = new Hashtable();
			locatorsByRole.put(xLinkDecl, locatorsByElementDeclHashTable);
		}

		PresentationLocator parentLocator = (PresentationLocator)locatorsByElementDeclHashTable.get(parent);
		if (parentLocator == null) {
			parentLocator = xLinkDecl.createPresentationLocator();
			String labelString = LinkbaseUtils.createLocatorLabel((short)1,xLinkDecl,null,parent,valueResolver, null);
			parentLocator.setLabel(labelString);
			if (loadOption.isCreateTitleOnLocator()){
				parentLocator.setTitle(valueResolver.getLocTitle( (short)1, parent));
			}
			locatorsByElementDeclHashTable.put(parent, parentLocator);
		}

		PresentationLocator childLocator = (PresentationLocator)locatorsByElementDeclHashTable.get(child);
		if (childLocator == null) {
			childLocator = xLinkDecl.createPresentationLocator();
			String labelString = LinkbaseUtils.createLocatorLabel((short)1,xLinkDecl,null,child,valueResolver, null);
			childLocator.setLabel(labelString);
			if (loadOption.isCreateTitleOnLocator()){
				childLocator.setTitle(valueResolver.getLocTitle( (short)1, child));
			}
			locatorsByElementDeclHashTable.put(child, childLocator);
		}

		PresentationArc presentationArc = xLinkDecl.createPresentationArc();
		if (prioritySpecified)
			presentationArc.setPriority(priority);

		if (orderSpecified) {
			presentationArc.setOrder(order);
		} else {
			// With no usable order in the sheet, the order follows from the parent's existing arcs
			// in this role and arcrole.
			double nextOrder = getNextArcOrder( parentLink, role, arcrole);
			if (loadOption.isOutputDetailedWarning())
				errorHandler.warning( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,  offsetCol + columnInfo.getOrderColPos()+1, "Create order value along with current existing relationships. Created order: " + nextOrder));
			presentationArc.setOrder(nextOrder);
		}

		try {
			presentationArc.setArcrole(arcrole);
		} catch (IllegalArgumentException ile) {
			errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex,  offsetCol + columnInfo.getArcroleColPos()+1, "Illegal arcorle value is specified. Check or put the appropriate value. Set the value as parent-child. Original: " + arcrole));
			// An arcrole the model rejects is replaced by parent-child, so the arc is still
			// created.
			presentationArc.setArcrole("http://www.xbrl.org/2003/arcrole/parent-child");
		}

		if ((preferredLabel != null) && ( preferredLabel.length() > 0)) {
			try{
				presentationArc.setPreferredLabel(preferredLabel);
			} catch(IllegalArgumentException iae){
				errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, offsetCol + columnInfo.getPreferredLabelColPos()+1, "Illegal arcorle value is specified for preferredLabel. Check or put the appropriate value. Skip setting preferredLabel. Original: " + preferredLabel));
			}
		}
		
		if (loadOption.isCreateTitleOnArc()){
			presentationArc.setTitle(valueResolver.getArcTitle( (short)1, parent,child));
		}

		LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();
		if (linkInformationList.size() > 0 ){
			HashSet	locListHash = new HashSet();
			for (int i=0 ;i < linkInformationList.size(); i++){
				LinkInformation link = linkInformationList.get(i);
				locListHash.add(link.getSrcLocator().getLabel());
				locListHash.add(link.getDestLocator().getLabel());
			}
			
			// Give the child locator a label not yet used in this extended link.
			int index = 2;
			boolean reCreateLocator = false;
			// Labels used at either end of any existing link are reserved. If the child's label is
			// taken, even by its own cached locator, a fresh locator gets a suffixed label. For
			// example, "x" becomes "x_2", then "x_3".
			String firstValue = childLocator.getLabel();
			String new_label = childLocator.getLabel();
			while (locListHash.contains(new_label)){
				reCreateLocator = true;
				new_label = firstValue + "_" + index++;
			}
			if (reCreateLocator == true){
				// The replacement locator keeps the title but is not put back into the locator
				// cache.
				String title = childLocator.getTitle();
				childLocator = xLinkDecl.createPresentationLocator();
				childLocator.setTitle(title);
				childLocator.setLabel(new_label);
			}
		}

		LinkInformation linkInformation = xLinkDecl.createLinkInformation(parentLocator, childLocator, presentationArc);
		xLinkDecl.addLinkInformation(linkInformation);
		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, linkInformation);
		xLinkDecl.addLinkInformation(linkInformation);
		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, linkInformation);
	
	}
	
	
	// Returns false when an equivalent arc already exists in the given linkbase.
	private boolean isDuplicatePresentationArc(PresentationLink parentLink,
			PresentationLink childLink, String role, String arcrole,
			boolean orderSpecified, double order, boolean prioritySpecified,
			int priority, String preferredLabel, String linkbaseId) {
		
		// Returns false on the first arc in the same linkbase that matches order, priority and
		// preferredLabel. A blank preferredLabel counts as absent. Arcs in other linkbases never
		// match.
		LinkInformationList linkInfo = parentLink.getResolvedLinkInformationList( childLink, role, arcrole); 
		
		for (int index=0; index < linkInfo.size(); index++){
			PresentationArc arc = (PresentationArc)linkInfo.get(index).getArc();
			if (arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals(linkbaseId)){
				// Any mismatch means this arc differs, so the search goes on. For example, a new
				// order 2.0 against an existing 1.0 continues, and two unspecified orders match.
				if (	orderSpecified == false && arc.isOrderSpecified() == true || 
						orderSpecified == true && order != arc.getOrder() ||
						prioritySpecified == false && arc.isPrioritySpecified() == true || 
						prioritySpecified == true && priority != arc.getPriority() ||
						(preferredLabel != null && preferredLabel.length() !=0) && ! preferredLabel.equals(arc.getPreferredLabel())||
						arc.getPreferredLabel() != null && ! ( preferredLabel != null && preferredLabel.length() !=0)){
							continue;
						} else 
							return false;
			}
		}
		return true;
	}


	private XMLSchema findSchema(String prefix_, String currentSheet, int currentLine) {
		XMLSchema schema = (XMLSchema)schemasByPrefix.get(prefix_);
		if (schema == null) {
			errorHandler.error( new SpreadSheetTaxonomyLoadException(currentSheet,currentLine, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix_));
			return null;
		}
		return schema;
	}

	private ElementDecl findElementDecl(XMLSchema schema, String primaryLocalName, String currentSheet, int currentLine) {
		ElementDecl decl = schema.getElementDeclByName(primaryLocalName);
		if (decl == null) {
			errorHandler.error( new SpreadSheetTaxonomyLoadException(currentSheet,currentLine, -1, "Appropriate Element Declaration is not defined in XMLSchema. Skip loading the line. name=" + primaryLocalName));
			return null;
		}
		return decl;
	}

	private ElementDecl resolveQNameElementDecl(String qName, String sheetName, int currentLineIndex, int targetColumn) {
		if ((qName == null) || (qName.length() == 0)) {
			return null;
		}
		
		String prefix = "";
		String localName = "";
		int prefixEndPos = qName.indexOf(':');
		// A colon at the first or last position, as in ":a" or "p:", is rejected before splitting.
		if ((prefixEndPos == 0) || (prefixEndPos == qName.length() - 1)) {
			errorHandler.error( new SpreadSheetTaxonomyLoadException(sheetName,currentLineIndex, targetColumn, "Illegal QName is set. value=" + qName));
			return null;
		}
		// Without a colon the whole value is taken as the prefix and the local name stays empty.
		if (prefixEndPos < 0) {
			prefix = qName;
		} else {
			prefix = qName.substring(0, prefixEndPos);
			localName = qName.substring(prefixEndPos + 1);
		}
		XMLSchema schema = findSchema(prefix, sheetName,
				currentLineIndex);
		if (schema != null) {
			if (loadOption.isLC3NameConversion()) {
				localName = convertLC3Name(prefix, localName);
			}
			return findElementDecl(schema, localName, sheetName,
					currentLineIndex);
		}
		return null;
	}
	
	/**
	 * Reads one calculation sheet. Each LinkRole line is followed by a header line and then one
	 * relationship per row. Parents come from the parent column, or from cell indentation when
	 * that column does not resolve.
	 */
	private void loadCalculationSheet(Worksheet sheet, TaxonomySet ts, StyleTable styleTable) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		String sheetName = sheet.getName();

		Row row = null;
		String role = "";
		ArrayList links = new ArrayList();
		Stack calculationChildParentsStack = new Stack();
		int idx = 0;
		int startPos = 1;
		int lineNumber = 0;
		
		RelationLinkLoadColumnInfo columnInfo = new RelationLinkLoadColumnInfo();

		// This count applies until a header is parsed and is then replaced by the header's column
		// count. definitions indexes 0 to 9 are read below.
		int columnCount = 10;
		int colPos = -1;
		String COLUMNS_EXPECT_LINK_ROLE_HEADER[] = { "LinkRole" };

		String[] values = null;
		// Check default offset. It change when the first column is not "LinkRole"
		for (idx = 0; idx < rows.size(); ++idx) {
			row = rows.get(idx);
			colPos = findMatchingColumn(row, COLUMNS_EXPECT_LINK_ROLE_HEADER);
			if (colPos >= 0) {
				// Update default offset for this Sheet. 
				break;
			}
		}
		if (colPos < 0) {
			// This Sheet does not have appropriate format. Cannot process this Sheet.
			errorHandler
					.warning(new SpreadSheetTaxonomyLoadException(
							sheetName,
							-1,
							-1,
							"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}
		// Check header line
		boolean expectHeader = true;
		boolean linkRoleLine = false;
		// Process the table
		for (idx = 0; idx < rows.size(); ++idx) {
			row = rows.get(idx);
			++lineNumber;
			// Row indexes can jump over blank rows, so lineNumber follows the sheet's own row
			// index. Error positions then match what the user sees.
			if (lineNumber < row.getIndex()) lineNumber = row.getIndex();
			values = readRowValues(colPos, columnCount, row, table, styleTable, sheetName, idx);
			if (values == null) continue;
			if (columnInfo.isSkipLine(values)) continue;
			// A LinkRole line resets all per-role state. Two LinkRole lines with no header between
			// them are reported for the earlier role.
			if ("LinkRole".equals(values[0])) {
				// Link role line
				if (linkRoleLine) {
					errorHandler
							.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber, -1, "No header found for an extended link role. Check the header line. role: "	+ role));
				}
				role = values[1];
				links.clear(); // clear all before processing an extended link
				calculationChildParentsStack.clear();
				startPos = 1;
				linkRoleLine = true;
				expectHeader = true; // Expecting header line 
				columnInfo.clear();
			} else {
				if (expectHeader) {
					// Expect header line
					// Check the line is header
					int result = columnInfo.parseCalculationLinkHeader(row, colPos, sheetName, idx);
					// Any result other than 0 or -3 leaves the row ignored while a header is still
					// expected. Data rows before a header are never read as relationships.
					if (result == 0) {
						// header line
						linkRoleLine = false;
						expectHeader = false;
						columnCount = columnInfo.getColumnCount();
					} else if (result == -3) {
						// Duplicate header column.
						errorHandler
								.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber, -1,
										"Duplicate header column found. Check the sheet."));
					}
					// Check next line
					continue;
				}
				String[] definitions = columnInfo.getCalculationLinkDefintion(values);
				if (isEmptyArray(definitions)) continue;
				
				String prefix = definitions[0];
				// Columns in messages are 1-based, hence colPos plus the column position plus 1.
				String name = definitions[1].trim();

				XMLSchema schema = findSchema(prefix, sheetName, lineNumber);
				if (schema == null) {
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,colPos + columnInfo.getPrefixColPos() +1, "Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = " + prefix));
					continue;
				}

				// Conversion runs before the lookup, so findElementDecl sees the converted name.
				if (loadOption.isLC3NameConversion()) {
					name = convertLC3Name(prefix, name);
				}

				// Check element
				ElementDecl childDecl = findElementDecl(schema, name, sheetName, lineNumber);
				if (childDecl == null) {
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,colPos + columnInfo.getNameColPos() + 1, "Undefined local name is set. Check Concept definition. Skip processing this line. name = " + name));

					continue;
				}
				if (!childDecl.isNumericItemDecl()) {
					// Element must be a numeric item. Report error. 
					errorHandler
							.error(new SpreadSheetTaxonomyLoadException(
									sheetName,
									lineNumber,
									colPos
											+ columnInfo.getNameColPos() 
											+ 1,
									"Non numeric item / tuple is used in the sheet. They must not be used. Check Concept definition. Skip processing this line. name = "
											+ name));
					continue;
				}
				// Create arc info for calculation presentation

				// Check parent
				ElementDecl parentDecl = null;
				boolean addToRoots = true;

				parentDecl = resolveQNameElementDecl(definitions[7], sheetName, lineNumber, colPos + columnInfo.getParentColPos() + 1);

				// Indent level in Spread Sheet
				String sIndentLevel = definitions[3];
				int indentLevel = 0;
				// An unreadable or empty indent value counts as 0, which keeps the row eligible as
				// a root.
				try {
					indentLevel = Integer.parseInt(sIndentLevel);
				} catch (Exception ex) {
					indentLevel = 0;
				}

				// Check indent
				if (indentLevel > 1) addToRoots = false;
				// Check the Indent info.
				int indentLen = getIndentLevel(row, styleTable, colPos + columnInfo.getNameColPos());
				if (indentLen > 0) {
					// Value is set to element name
					if (calculationChildParentsStack.size() < indentLen) {
						if (parentDecl == null) {
							errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber, -1, "Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root."));
							calculationChildParentsStack.clear();
							calculationChildParentsStack.push(childDecl);
							continue; // Omit the line
						} else {
							// Just push default
							calculationChildParentsStack.push(childDecl);
						}
					} else {
						// The stack holds one element per indent depth, so index indentLen - 1 is
						// the nearest element one level up. Example: stack [A, B] and a row at
						// indent 1 gives parent A, trims to [A], then pushes the row to give [A,
						// C].
						ElementDecl lastParent = (ElementDecl) calculationChildParentsStack.get(indentLen - 1);

						if (parentDecl == null) {
							// Use parents by indent.
							if (loadOption.isOutputDetailedWarning()) {
								errorHandler
									.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber, -1,
											"Could not find appropriate Parent by checking parent column value. Try to create relationships by indent."));
							}
							
							parentDecl = lastParent;
							// A parent taken from indentation is a root arc only at indent 1. This
							// overrides the indent column's answer.
							addToRoots = (indentLen == 1); // Root level if indent 1;
						}
						// Discard stack until parent is found.
						while (calculationChildParentsStack.size() > indentLen) calculationChildParentsStack.pop();
						calculationChildParentsStack.push(childDecl);
					}
				} else {
					// No indent check parent cell only.
					// Clear stack
					calculationChildParentsStack.clear();
					// Push sub level
					calculationChildParentsStack.push(childDecl);
				}

				// Only rows with a resolved parent make an arc. A parentless row still seeds the
				// stack for the rows below it.
				if (parentDecl == null) {
					// Cannot indent or parent.
					continue;
				}

				// Check order value
				String sOrder = definitions[4];
				// When no order parses, the -1 here is never used. The arc gets an order computed
				// from existing arcs.
				double order = -1;
				boolean useGivenOrderValue = false;
				if (sOrder != null && sOrder.length() > 0) {
					try {
						order = Double.parseDouble(sOrder);
						useGivenOrderValue = true;
					} catch (Exception ex) {
						useGivenOrderValue = false;
					}
				}
				if (!useGivenOrderValue) {
					if (loadOption.isOutputDetailedWarning()) {
						errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,colPos + columnInfo.getOrderColPos() + 1, "Could not get appropriate order value. Check or put the order value. Put order value automatically."));					
					}
				}
				// Check priority value
				String sPriority = definitions[5];
				int priority = -1;
				boolean usePriorityGiven = false;
				if (sPriority != null && sPriority.length() > 0) {
					try {
						priority = Integer.parseInt(sPriority);
						usePriorityGiven = true;
					} catch (Exception ex) {
						usePriorityGiven = false;
					}
				}
				if (!usePriorityGiven) {
					if (loadOption.isOutputDetailedWarning()) {
						errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,colPos + columnInfo.getPriroityColPos() + 1, "Could not get appropriate priority value. Check or put the priority value. Put priority value automatically."));						
					}
				}
				// Check weight value
				String sWeight = definitions[6];
				BigDecimal weight = null;
				boolean useGivenWeight = false;

				if (sWeight != null && sWeight.length() > 0) {
					try {
						// The text goes through a double first, so the BigDecimal holds that
						// double's exact binary value. "1" and "-1" come through as 1 and -1.
						weight = new BigDecimal(Double.parseDouble(sWeight));
						useGivenWeight = true;
					} catch (Exception ex) {
						// Could not get appropriate weight value
						errorHandler
								.error(new SpreadSheetTaxonomyLoadException(
										sheetName,
										lineNumber,
										colPos + columnInfo.getWeightColPos() + 1,
										"Inappropriate weight value. '" + sWeight
												+ "' is specified. Ignore the value. "));

					}
				}
				// check weight value require by balance 
				String parentBalance = parentDecl.getBalance();
				String childBalance = childDecl.getBalance();
				// Balance rules apply only when both elements declare a balance. With equal
				// balances a negative weight is negated and zero is kept. With different balances
				// a missing or zero weight becomes -1 and a positive one is negated. Example:
				// credit parent, debit child, weight 1 gives -1.
				if (parentBalance != null && childBalance != null) {
					if (childDecl.getBalance().equals(parentDecl.getBalance())) {
						// weight must be +
						if (useGivenWeight && weight.signum() < 0) {
							String oldValue = weight.toString();
							weight = weight.negate();
							errorHandler.error(new SpreadSheetTaxonomyLoadException(
													sheetName,
													lineNumber,
													colPos + columnInfo.getWeightColPos() + 1,
													"Inappropriate weight value. '"
															+ oldValue
															+ "' is specified. Weight must be positive. Set new weight = " + weight.toString()));
						}
					} else {
						// weight must be -
						if (!useGivenWeight) {
							// No weight is given
							weight = new BigDecimal(-1);
							errorHandler
									.error(new SpreadSheetTaxonomyLoadException(
											sheetName,
											lineNumber,
											colPos
													+ columnInfo.getWeightColPos()
													+ 1,
											"Inappropriate weight value. No weight is specified. Weight must be negative. Set new weight = "
													+ weight.toString()));
						} else if (weight.signum() == 0) {
							// weight is 0
							weight = new BigDecimal(-1);
							errorHandler
									.error(new SpreadSheetTaxonomyLoadException(
											sheetName,
											lineNumber,
											colPos
													+ columnInfo.getWeightColPos()
													+ 1,
											"Inappropriate weight value. '0' is specified. Weight must be negative. Set new weight = "
													+ weight.toString()));
						} else if (weight.signum() > 0) {
							// weight is +
							String oldValue = weight.toString();
							weight = weight.negate();
							errorHandler
									.error(new SpreadSheetTaxonomyLoadException(
											sheetName,
											lineNumber,
											colPos
													+ columnInfo.getWeightColPos()
													+ 1,
											"Inappropriate weight value. '"
													+ oldValue
													+ "' is specified. Weight must be negative. Set new weight = "
													+ weight.toString()));
						}
					}
				}

				// Check arcrole
				String arcrole = definitions[8];
				if (arcrole == null || arcrole.length() == 0) {
					// ignore arcrole value check. arcrole is set as
					// summation-item
					if (loadOption.isOutputDetailedWarning()) {
						errorHandler
								.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,
												colPos + columnInfo.getArcroleColPos() + 1,
												"Empty arcorle value is specified. Check or put the appropriate value. Set the value as summation-item."));						
					}

					// An empty arcrole cell falls back to summation-item.
					arcrole = "http://www.xbrl.org/2003/arcrole/summation-item";
				}
				addCalculationRelationship(
					schema, // Taxonomy schema
					role, // Extended link role
					parentDecl, // parent Element
					childDecl, // child Element
					arcrole, // arcrole
					useGivenOrderValue, // Use order value
					order, // order value
					usePriorityGiven, // Use priority value
					priority, // priority value
					useGivenWeight, // Use weight value
					weight, // weight value
					definitions[9], // linkbase file system id
					addToRoots, // Sub level or not
					links, // Temporary list
					sheetName, // sheet name
					lineNumber, // line number
					columnInfo, // target columns info.
					ts, // Target TaxonomySet
					colPos);
			}
		}
		// A role whose LinkRole line was the last thing read, with no header after it, is reported
		// here.
		if (expectHeader) {
			// No header found.
			errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,-1, "No header found for an extended link role. Check the header line. role: "	+ role));
		}
	}

	/**
	 * Add relationship between parent and child.
	 * 
	 */
	private void addCalculationRelationship(XMLSchema schema, // Taxonomy schema
			String role, // Extended link role
			ElementDecl parentDecl, // parent Element
			ElementDecl childDecl, // child Element
			String arcrole, // arcrole
			boolean useOrder, // Use order value
			double order, // order value
			boolean usePriority, // Use priority value
			int priority, // priority value
			boolean useWeight, // Use weight value
			BigDecimal weight, // weight value
			String linkbaseFile, // linkbase file system id
			boolean rootChild, // Partial tree root or not
			ArrayList links, // Temporary list
			String sheetName, // sheet name
			int lineNumber, // line number
			RelationLinkLoadColumnInfo columnInfo, // target columns info.
			TaxonomySet ts, // Target TaxonomySet
			int indexOffset) {
		// Prepare linkbase
		CalculationLink parentLink = null;
		// baseTable, calculationLinkbases and arcCache start null and must be assigned before a
		// sheet is loaded. baseTable keeps one CalculationLink per element for every row and role
		// that uses it.
		Hashtable baseList = baseTable;
		parentLink = (CalculationLink) baseList.get(parentDecl);
		if (parentLink == null) {
			// create parent link
			parentLink = ts.createCalculationLink();
			parentLink.setElementDecl(parentDecl);
			baseList.put(parentDecl, parentLink);
		}
		
		CalculationLink childLink = (CalculationLink) baseList.get(childDecl);
		if (childLink == null) {
			// create child link
			childLink = ts.createCalculationLink();
			childLink.setElementDecl(childDecl);
			baseList.put(childDecl, childLink);
		}

		if (rootChild) {
			// this arc is in root level.  Make this arc is root.
			ts.addRootCalculationLink(parentLink);
		}
		// links gathers the parent links of the current extended link role and is emptied at each
		// LinkRole line.
		if (links.indexOf(parentLink) < 0) {
			links.add(parentLink);
		}
		// This runs after the root registration and the links list update, so a repeated row still
		// marks its parent as a root.
		if (!isCalculationArcAbsent(parentLink, childLink, role, arcrole,useOrder, order, usePriority, priority, useWeight, weight, linkbaseFile)) {
			// Arc already exists. Skip this
			return;
		}
		Linkbase calculation = null;
		// An empty or unknown file id falls back to the schema's first linkbase. If there is none,
		// a new linkbase file is created.
		if (linkbaseFile != null && linkbaseFile.length() > 0) {
			calculation = (Linkbase) calculationLinkbases.get(linkbaseFile);
		}
		if (calculation == null) {
			// Unknown or no linkbase file. (Select new one if possible)
			errorHandler
					.information(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,-1,
							"Unknown linkbase file sytemid is found. Try to find appropriate linkbase. Unknown linkbase sysid ="
									+ linkbaseFile));

			// Try to find appropriate linkbase. Use first one as default if exists. 
			XBRLDocumentList list = schema.getLinkbases((short) 2);
			if (list.size() > 0) {
				calculation = (Linkbase) list.get(0);
				if (list.size() > 1) {
					// Warn. Multiple value found.
					errorHandler
							.information(new SpreadSheetTaxonomyLoadException(
									sheetName,
									lineNumber,
									-1,
									"Multiple Linkbase files are found. Use first linkbase. Sysid ="
											+ calculation.getSystemId()));

				}
			} else {
				// No linkbase exists. Create new linkbase.
				calculation = ts.createLinkbase();
				String xsdSysId = schema.getSystemId();
				// The schema system id must contain a '.', otherwise substring(0, -1) throws.
				// Example: "abc.xsd" gives "abc-calculation.xml".
				StringBuffer sb = new StringBuffer(xsdSysId.substring(0, xsdSysId.lastIndexOf('.')));
				sb.append("-calculation.xml");
				String newSysId = sb.toString();
				calculation.setSystemId(newSysId);
				schema.addLinkbase((short) 2,
						calculation);
				errorHandler
						.error(new SpreadSheetTaxonomyLoadException(
										sheetName,
										lineNumber,
										-1,
										"Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid ="
												+ newSysId));
			}
		}
		XLinkDeclList linkDeclList = calculation.getXLinkDecls();
		XLinkDecl linkRoleDecl = null;
		// One extended link per role is kept in each linkbase. An existing one is reused before a
		// new one is created.
		for (int idx = 0; idx < linkDeclList.size(); ++idx) {
			XLinkDecl linkDecl = linkDeclList.get(idx);
			if (role.equals(linkDecl.getRole())) {
				linkRoleDecl = linkDecl;
				break;
			}
		}
		if (linkRoleDecl == null) {
			// Create linkrole
			linkRoleDecl = calculation.createXLinkDecl();
			try {
				linkRoleDecl.setRole(role);
			} catch (IllegalArgumentException ex) {
				errorHandler
						.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1,
										"Invalid or undefined role. LinkRole="
												+ role));
			}
			calculation.addXLinkDecl(linkRoleDecl);
		}
		// Find source and destination elements in locators.
		Hashtable locatorCache = (Hashtable) arcCache.get(linkRoleDecl);
		if (locatorCache == null) {
			locatorCache = new Hashtable();
			arcCache.put(linkRoleDecl, locatorCache);
		}
		// source
		CalculationLocator sourceLocator = (CalculationLocator) locatorCache.get(parentDecl);
		if (sourceLocator == null) {
			sourceLocator = linkRoleDecl.createCalculationLocator();
			sourceLocator.setLabel(LinkbaseUtils.createLocatorLabel(
					(short) 2,
					linkRoleDecl,
					null,
					parentDecl,
					valueResolver,
					null));
			if (loadOption.isCreateTitleOnLocator()) {
				sourceLocator.setTitle(valueResolver.getLocTitle(
						(short) 2,
						parentDecl));
			}
			locatorCache.put(parentDecl, sourceLocator);
		}
		// destination
		CalculationLocator destLocator = (CalculationLocator) locatorCache.get(childDecl);
		if (destLocator == null) {
			destLocator = linkRoleDecl.createCalculationLocator();
			destLocator.setLabel(LinkbaseUtils.createLocatorLabel(
					(short) 2, 
					linkRoleDecl, 
					null, 
					childDecl, 
					valueResolver, 
					null)); 
			if (loadOption.isCreateTitleOnLocator()) {
				destLocator.setTitle(valueResolver.getLocTitle(
						(short) 2,
						childDecl));
			}
			locatorCache.put(childDecl, destLocator);
		}

		// create arc.
		CalculationArc arc = linkRoleDecl.createCalculationArc();
		if (usePriority) {
			arc.setPriority(priority);
		}
		if (useOrder) {
			arc.setOrder(order);
		} else {
			// Search exists arcs
			order = getNextArcOrder(parentLink, role, arcrole);
			if (loadOption.isOutputDetailedWarning()) {				
				errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, lineNumber,indexOffset + columnInfo.getOrderColPos() + 1,"Create order value along with current existing relationships. Created order: "	+ order));
			}
			arc.setOrder(order);
		}
		// The weight stays null when none was given and the balance rules supplied none. The arc
		// is then left without a weight.
		if (weight != null) {
			arc.setWeight(weight);
		}
		try {
			arc.setArcrole(arcrole);
		} catch (IllegalArgumentException ex) {
			errorHandler
					.error(new SpreadSheetTaxonomyLoadException(
							sheetName,
							lineNumber,
							indexOffset
									+ columnInfo.getArcroleColPos() + 1,
							"Illegal arcorle value is specified. Check or put the appropriate value. Set the value as summation-item. Original: "
									+ arcrole));
			// An arcrole the arc rejects is replaced by summation-item after the error.
			arc.setArcrole("http://www.xbrl.org/2003/arcrole/summation-item");
		}
		if (loadOption.isCreateTitleOnArc()) {
			arc.setTitle(valueResolver.getArcTitle((short) 2,parentDecl,childDecl));
		}
		
		String bodyStuff = null;
		
		// Check duplicate locator label
		LinkInformationList linkList = linkRoleDecl.getLinkInformationList();
		if (linkList.size() > 0) {
			HashSet labels = new HashSet();
			LinkInformation li = null;
			for (int idx = 0; idx < linkList.size(); ++idx) {
				li = linkList.get(idx);
				labels.add(li.getSrcLocator().getLabel());
				labels.add(li.getDestLocator().getLabel());
			}
			int labelNumber = 2;
			String originalLabel = destLocator.getLabel();
			String newLabel = destLocator.getLabel();
			boolean useNewLabel = false;
			// Any label already used by an arc in this extended link forces a new locator. Because
			// the cached locator for a child has its label in this set after its first arc, every
			// later arc to the same child gets a fresh locator. Example: "Sales" and "Sales_2"
			// taken gives "Sales_3". The cache keeps the first locator.
			while (labels.contains(newLabel)) {
				// Create new label
				newLabel = new StringBuffer(originalLabel).append("_").append(labelNumber++).toString();
				useNewLabel = true;
			}
			if (useNewLabel) {
				// Create new locator
				String title = destLocator.getTitle();
				destLocator = linkRoleDecl.createCalculationLocator();
				destLocator.setTitle(title);
				destLocator.setLabel(newLabel);
			}
		}
		LinkInformation linkInfo = linkRoleDecl.createLinkInformation(
												sourceLocator,
												destLocator, 
												arc); 
		linkRoleDecl.addLinkInformation(linkInfo);
		
		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, linkInfo);
		linkRoleDecl.addLinkInformation(linkInfo);

		parentLink.addChild(childLink);
		parentLink.addLinkInformation(childLink, linkInfo);

	}

  /**
   * Returns false as soon as one resolved arc from sFrom to sTo lives in the document with system
   * id sysid and agrees on order and priority (both unset, or both set to the same value).
   */
  private boolean isCalculationArcAbsent(CalculationLink link, CalculationLink child, String sFrom, String sTo, boolean isSetOrder, double order, boolean isSetPriority, int priority, boolean isSetWeight, BigDecimal weight, String sysid) {
    LinkInformationList list = link.getResolvedLinkInformationList(child, sFrom, sTo);

    for(int i = 0; i < list.size(); ++i) {
      CalculationArc arc = (CalculationArc)list.get(i).getArc();
      if (arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals(sysid) && (!isSetOrder && !arc.isOrderSpecified() || isSetOrder && order == arc.getOrder()) && (!isSetPriority && !arc.isPrioritySpecified() || isSetPriority && priority == arc.getPriority()) && (isSetWeight == arc.isWeightSpecified() || isSetWeight && weight.compareTo(arc.getWeight()) == 0)) {
        return false;
      }
    }

    return true;
  }

  /**
   * With no children the result is 1.0. Otherwise it is one more than the order of the last child
   * returned, so a last order of 3.0 gives 4.0.
   */
  private double getNextArcOrder(RelationLink list, String targetRole, String sourceQName) {
    LinkModelList children = list.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, targetRole, sourceQName);
    int size = children.size();
    if (size == 0) {
      return 1.0D;
    } else {
      LinkInformation li = children.get(size - 1).getLinkInformation();
      return li.getArc().getOrder() + 1.0D;
    }
  }

  /**
   * A sheet holds blocks: a LinkRole line, two header rows, then data rows. With noremove, labels
   * the element already had are only warned about, not reported as errors.
   */
  private void loadLabelLinkSheet(Worksheet sheet, TaxonomySet taxonomySet, StyleTable styleTable, boolean noremove) {
    Table table = sheet.getTable();
    RowList rows = table.getRows();
    String sheetName = sheet.getName();
    LabelLink labelLink = taxonomySet.getLabelLink();
    ElementDecl lastElementDecl = null;
    String roleStr = "";
    Row headerRow1 = null;
    LabelLinkLoadColumnInfo info = new LabelLinkLoadColumnInfo();
    int cellCountOnHeaderLine = 0;
    boolean expectingLabelHeader = true;
    int currentRowIndex = 0;
    int startingOffset = -1;
    String[] KEY_ROLE = new String[]{"LinkRole"};

    String[] xbrlLabel;
    Row row;
    // The column of the first "LinkRole" cell becomes the offset used for every row of the sheet.
    for(int CELL_NO_LINKROLE = 0; CELL_NO_LINKROLE < rows.size(); ++CELL_NO_LINKROLE) {
      row = rows.get(CELL_NO_LINKROLE);
      startingOffset = this.findMatchingColumn(row, KEY_ROLE);
      if (startingOffset >= 0) {
        break;
      }
    }

    if (startingOffset < 0) {
      this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
    } else {
      boolean missingRoleDefinition = false;

      for(int r = 0; r < rows.size(); ++r) {
        row = rows.get(r);
        ++currentRowIndex;
        // Rows can be sparse, so the counter jumps to the row's own index. With rows at indexes 1
        // and 5, messages report 1 and then 5.
        if (currentRowIndex < row.getIndex()) {
          currentRowIndex = row.getIndex();
        }

        if (row.size() < 1) {
          continue;
        }

        // A new LinkRole line resets the per-block state. If the previous block never got a valid
        // header, that is reported here.
        if ("LinkRole".equals(this.getCellValue(row, startingOffset))) {
          if (missingRoleDefinition) {
            this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "No header found for an extended link role. Check the header line. role: " + roleStr));
          }

          roleStr = this.getCellValue(row, startingOffset + 1);
          headerRow1 = null;
          lastElementDecl = null;
          info.clear();
          missingRoleDefinition = true;
          expectingLabelHeader = true;
        } else if (expectingLabelHeader) {
          // The header spans two rows. If parsing fails for any reason other than a duplicate
          // (-3), the current row becomes the first header row and the next row is tried with it.
          if (headerRow1 == null) {
            headerRow1 = row;
          } else {
            int result = info.parseHeader(headerRow1, row, this.headerColumns, startingOffset, sheetName, currentRowIndex);
            if (result != LabelLinkLoadColumnInfo.PARSE_OK) {
              if (result == LabelLinkLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                String msg = "Duplicate header column found. Check the sheet.";
                this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, msg));
                return;
              }

              headerRow1 = row;
            } else {
              missingRoleDefinition = false;
              expectingLabelHeader = false;
              // Data rows are read only up to the column count found in the header.
              cellCountOnHeaderLine = info.getColumnCount();
            }
          }
        } else {
          String[] value = this.readRowValues(startingOffset, cellCountOnHeaderLine, row, table, styleTable, "Label Link", r);
          if (value != null && !info.isSkipLine(value)) {
            xbrlLabel = info.getBaseLabelLinkDefintion(value);
            String sheetPrefix = xbrlLabel[0];
            String targetPrefix = xbrlLabel[1];
            String targetName = xbrlLabel[2];
            String targetNmUri = xbrlLabel[3];
            if (this.loadOption.isLC3NameConversion()) {
              targetName = this.convertLC3Name(targetPrefix, targetName);
            }

            // an empty prefix and name continues the element of the previous line
            XMLSchema targetSchema;
            if (targetPrefix.length() > 0 && targetName.length() > 0) {
              targetSchema = (XMLSchema)this.schemasByPrefix.get(targetPrefix);
              if (targetSchema == null) {
                // Clearing lastElementDecl on every rejected line stops later continuation lines
                // from attaching to an earlier element.
                lastElementDecl = null;
                this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Appropriate " + "XMLSchema" + " is not defined at DTS sheet. Skip loading the line. prefix=" + targetPrefix));
                continue;
              }
            } else if (targetPrefix.length() > 0 && targetName.length() <= 0) {
              lastElementDecl = null;
              this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Empty name is set even though there is a prefix. Skip loading the line."));
              continue;
            } else if (targetPrefix.length() <= 0 && targetName.length() > 0) {
              lastElementDecl = null;
              this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Empty prefix is set even though there is a name. Skip loading the line."));
              continue;
            } else if (lastElementDecl == null) {
              this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Empty prefix / name is set. Skip loading the line."));
              continue;
            } else {
              targetSchema = lastElementDecl.getOwnerXMLSchema();
            }

            ElementDecl elementDecl;
            if (targetName != null && targetName.length() != 0) {
              elementDecl = targetSchema.getElementDeclByName(targetName);
              // This is set even when the lookup fails, so continuation lines after an unknown
              // name are rejected too.
              lastElementDecl = elementDecl;
              if (elementDecl == null) {
                this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Appropriate item/tuple is not defined at Concepts sheet. Skip loading the line. Element Name =" + targetName));
                continue;
              }
            } else {
              elementDecl = lastElementDecl;
            }

            XMLSchema elementNameSchema = null;
            // The governing schema column is looked up as a prefix. Labels go into that schema's
            // linkbases, or into the element's own schema when the column is empty.
            if (targetNmUri != null && targetNmUri.length() > 0) {
              elementNameSchema = (XMLSchema)this.schemasByPrefix.get(targetNmUri);
              if (elementNameSchema == null) {
                this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "Appropriate governing " + "XMLSchema" + " is not defined at DTS sheet. Skip loading the line. prefix=" + targetNmUri));
                continue;
              }
            } else {
              elementNameSchema = targetSchema;
            }

            ArrayList roleElementList = new ArrayList();
            // Snapshot of the element's label resources taken before this row adds any. The
            // duplicate check below uses it to tell existing labels from repeats within the sheet.
            if (noremove) {
              LinkModelList roleModelList = labelLink.getResourceModels(elementDecl, ResourceLink.FILTER_DO_NOTHING, (String)null, (String)null);

              for(int u = 0; u < roleModelList.size(); ++u) {
                roleElementList.add((ResourceLinkModel)roleModelList.get(u));
              }
            }

            // Index 0 is the language, 1 the role, 2 the label text. Index 3 goes into the label
            // string below with its slashes replaced by underscores. Column i of each row belongs
            // to one label cell.
            String[][] labelInformation = info.getLabelInformation(value);
            int sLabel = labelInformation[0].length;
            // Each governing schema keeps one linkbase per language, keyed by language, so every
            // row of that language reuses the same file.
            Hashtable targetLabelTable = (Hashtable)this.labelTablesBySchema.get(elementNameSchema);
            if (targetLabelTable == null) {
              targetLabelTable = new Hashtable();
              this.labelTablesBySchema.put(elementNameSchema, targetLabelTable);
            }

            for(int i = 0; i < sLabel; ++i) {
              String newLabel = labelInformation[2][i];
              // An empty cell means no label for that language and role.
              if (newLabel != null && newLabel.length() != 0) {
                Linkbase linkbase = (Linkbase)targetLabelTable.get(labelInformation[0][i]);
                if (linkbase == null) {
                  linkbase = this.findOrCreateLabelLinkbase(labelInformation[0][i], elementNameSchema, sheetName, currentRowIndex, targetLabelTable);
                  targetLabelTable.put(labelInformation[0][i], linkbase);
                }

                String GenericLabelArcRole = "http://www.xbrl.org/2003/arcrole/concept-label";
                ResourceLinkModel model = this.findLabelResourceModel(labelLink, elementDecl, newLabel, roleStr, GenericLabelArcRole, labelInformation[1][i], labelInformation[0][i], linkbase.getSystemId());
                if (model == null) {
                  XLinkDecl newDecl = null;
                  XLinkDeclList list = linkbase.getXLinkDecls();

                  XLinkDecl decl;
                  // An extended link with the same role in this linkbase is reused. Only when none
                  // exists is a new one created and added.
                  for(int h = 0; h < list.size(); ++h) {
                    decl = list.get(h);
                    if (roleStr.equals(decl.getRole())) {
                      newDecl = decl;
                      break;
                    }
                  }

                  if (newDecl == null) {
                    newDecl = linkbase.createXLinkDecl();
                    linkbase.addXLinkDecl(newDecl);

                    try {
                      newDecl.setRole(roleStr);
                    } catch (IllegalArgumentException ex) {
                      // Processing continues with this link only if the handler returns.
                      this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Invalid or undefined role. LinkRole=" + roleStr));
                    }
                  }

                  // One locator per element and extended link. Further labels of the same element
                  // in the same link share it.
                  Hashtable labelElementTable = (Hashtable)this.hypercubeTable.get(newDecl);
                  if (labelElementTable == null) {
                    labelElementTable = new Hashtable();
                    this.hypercubeTable.put(newDecl, labelElementTable);
                  }

                  LabelLocator contextLabelLoc = (LabelLocator)labelElementTable.get(elementDecl);
                  if (contextLabelLoc == null) {
                    contextLabelLoc = newDecl.createLabelLocator();
                    contextLabelLoc.setLabel(LinkbaseUtils.createLocatorLabel((short)4, newDecl, (Locator)null, elementDecl, this.valueResolver, (java.util.Set)null));
                    if (this.loadOption.isCreateTitleOnLocator()) {
                      contextLabelLoc.setTitle(this.valueResolver.getLocTitle((short)4, elementDecl));
                    }

                    labelElementTable.put(elementDecl, contextLabelLoc);
                  }

                  Label newLabelNode = taxonomySet.createLabel();

                  try {
                    newLabelNode.setLanguage(labelInformation[0][i]);
                  } catch (XBRLDataException ex) {
                    // Reported column is the offset plus the cell's position plus one. For
                    // example, offset 2 and position 3 give 6.
                    int errorCellPos = startingOffset + info.getLabelColumnCellPosition(i) + 1;
                    this.errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, errorCellPos, ex.getMessage()));
                  }

                  newLabelNode.setLabelElementsAsString(newLabel);
                  String label = elementDecl.getId() + "_lbl_" + labelInformation[0][i] + "_" + labelInformation[3][i].replace('/', '_');
                  LabelLocator destLoc = this.getOrCreateLabelLocator(newDecl, newLabelNode, elementDecl);
                  if (labelInformation[1][i] != null) {
                    destLoc.setRole(labelInformation[1][i]);
                  }

                  if (this.loadOption.isCreateTitleOnLocator()) {
                    destLoc.setTitle(this.valueResolver.getLocTitleRes((short)4, elementDecl, newLabelNode));
                  }

                  if (this.loadOption.isCreateIDforLabelResource()) {
                    // append a counter until the id is unique within the linkbase
                    int counter = 2;
                    String id = destLoc.getLabel();

                    // If "abc" is taken, the candidates are "abc_2", "abc_3" and so on. Each is
                    // built from the base label, not from the previous candidate.
                    for(; linkbase.isIdUsed(id); id = destLoc.getLabel() + "_" + counter++) {
                    }

                    destLoc.setId(id);
                  }

                  LabelArc arc = newDecl.createLabelArc();
                  arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-label");
                  if (this.loadOption.isCreateTitleOnArc()) {
                    arc.setTitle(this.valueResolver.getArcTitleRes((short)4, elementDecl, newLabelNode));
                  }

                  // The arc links the element locator to the new label. It is registered on the
                  // extended link and on labelLink, so later findLabelResource calls see it.
                  LinkInformation info2 = newDecl.createLinkInformation(contextLabelLoc, destLoc, arc);
                  newDecl.addLinkInformation(info2);
                  labelLink.addLabel(elementDecl, newLabelNode);
                  labelLink.addLinkInformation(elementDecl, newLabelNode, info2);
                } else {
                  int errorCellPos = startingOffset + info.getLabelColumnCellPosition(i) + 1;
                  // A repeat of a label the element already had is only reported when detailed
                  // warnings are enabled. A repeat within the sheet is always an error.
                  if (roleElementList.contains(model)) {
                    if (this.loadOption.isOutputDetailedWarning()) {
                      this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, errorCellPos, "Same label already exists. The label must be defined in overview sheet. Skip processing the cell. label: " + newLabel));
                    }
                  } else {
                    this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, errorCellPos, "Same label already exists. Skip processing the cell. label: " + newLabel));
                  }
                }
              }
            }
          }
        }
      }

      // Catches the last block of the sheet ending before its header was complete.
      if (expectingLabelHeader) {
        this.errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, currentRowIndex, -1, "No header found for an extended link role. Check the header line. role: " + roleStr));
      }

    }
  }

  /**
   * Picks a linkbase for lang that is not already mapped to another language in labellinktables.
   * If none fits, it creates one, or reuses the first one when that option is on.
   */
  private Linkbase findOrCreateLabelLinkbase(String lang, XMLSchema schema, String labelSheetName, int labelRowIndex, Hashtable labellinktables) {
    // For lang "ja" this is "-ja". A system id containing it marks the linkbase as belonging to
    // that language.
    String langPart = new StringBuffer().append('-').append(lang).toString();
    boolean isDefaultLang = false;
    if (this.defaultLanguage.equals(lang)) {
      isDefaultLang = true;
    }

    Linkbase tmp = null;
    XBRLDocumentList list = schema.getLinkbases((short)4);
    Linkbase defaultMatch = null;
    Linkbase additionalMatch = null;

    // prefer the linkbase with the shortest system id; for the default language
    // every unassigned linkbase is a fallback candidate
    for(int i = 0; i < list.size(); ++i) {
      tmp = (Linkbase)list.get(i);
      // Linkbases already assigned to a language are skipped so each language keeps its own file.
      if (!labellinktables.containsValue(tmp)) {
        String sysId = tmp.getSystemId();
        boolean isAdditional = false;
        if (sysId.indexOf(langPart) > -1) {
          isAdditional = true;
        }

        if (isDefaultLang) {
          if (isAdditional) {
            if (defaultMatch == null) {
              defaultMatch = tmp;
            } else if (defaultMatch.getSystemId().length() > sysId.length()) {
              defaultMatch = tmp;
            }
          }

          isAdditional = true;
        }

        if (isAdditional) {
          if (additionalMatch == null) {
            additionalMatch = tmp;
          } else if (additionalMatch.getSystemId().length() > sysId.length()) {
            additionalMatch = tmp;
          }
        }
      }
    }

    tmp = additionalMatch;
    // A linkbase whose name carries the default language suffix wins over any other unassigned
    // candidate.
    if (defaultMatch != null) {
      tmp = defaultMatch;
    }

    if (tmp == null) {
      // Reuse takes the first linkbase even if another language already uses it.
      if (this.loadOption.isUseExistingLabelLinkbase() && list.size() > 0) {
        tmp = (Linkbase)list.get(0);
        this.errorHandler.information(new SpreadSheetTaxonomyLoadException("Label Link", labelRowIndex, -1, new StringBuffer().append("Missed to select appropriate Linkbase file to save the relationship. Use first linkbase. lang=").append(lang).append(", Selected existing linkbase sysid =").append(tmp.getSystemId()).toString()));
        return tmp;
      }

      String suffix = "";
      if (!this.defaultLanguage.equals(lang)) {
        suffix = new StringBuffer().append('-').append(lang).toString();
      }

      tmp = schema.getOwnerTaxonomySet().createLinkbase();
      String sysid = schema.getSystemId();
      // The schema system id needs a '.'; otherwise lastIndexOf gives -1 and substring throws.
      // "sample.xsd" becomes "sample", then "sample-label-ja.xml".
      sysid = sysid.substring(0, sysid.lastIndexOf(46));
      String newSysid = new StringBuffer().append(sysid).append("-label").append(suffix).append(".xml").toString();

      // Names are checked only against this schema's linkbases. Each retry strips the extension of
      // the last candidate, so "sample-label-ja.xml" is followed by "sample-label-ja1.xml" and
      // then "sample-label-ja12.xml".
      for(int counter = 1; containsSystemId(list, newSysid); newSysid = new StringBuffer().append(newSysid.substring(0, newSysid.lastIndexOf(46))).append(counter++).append(".xml").toString()) {
      }

      tmp.setSystemId(newSysid);
      schema.addLinkbase((short)4, tmp);
      String msg = "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. lang=" + lang + ", New linkbase sysid =" + newSysid;
      this.errorHandler.warning(new SpreadSheetTaxonomyLoadException(labelSheetName, labelRowIndex, -1, msg));
    }

    return tmp;
  }

  /**
   * Exact, case-sensitive match on the whole system id.
   */
  private boolean containsSystemId(XBRLDocumentList linkbases, String sysid) {
    for(int i = 0; i < linkbases.size(); ++i) {
      if (linkbases.get(i).getSystemId().equals(sysid)) {
        return true;
      }
    }

    return false;
  }

  private Hashtable auxiliaryTable;
 /**
   * Provide access to the string found in the cell covering the given column.
   * Merged cells are taken into account.
   * 
   * @param columnIndex
   *                the column at which to read the value sting
   * 
   * @return The string found in the cell or "" if no string was found in the
   *         cell.
   */
  private String getCellValue(Row row, int columnIndex) {
    int currentIndex = 0;
    for (int i = 0; i < row.size(); i++) {
      Cell cell = row.get(i);
      String value = cell.getValue();
      int mergeAcross = 0;
      int index = cell.getIndex();
      // Cell indexes are 1-based while columnIndex is 0-based. A cell whose start lies beyond the
      // running position jumps the position forward over the omitted cells. Example: cells at
      // index 1 and 4 put the second cell at column 3, so columns 1 and 2 read as "".
      int newCellStartIndex = index - 1;
      if (newCellStartIndex > columnIndex) {
        return "";// Empty cell
      } else if (newCellStartIndex > currentIndex) {
        currentIndex = newCellStartIndex;
      }

      if (currentIndex == columnIndex) {
        return value;
      } else {
        currentIndex++;
        mergeAcross = row.get(i).getMergeAcross();
        // A merged cell covers mergeAcross extra columns with the same value. Example: a cell at
        // column 2 with mergeAcross 2 answers for columns 2, 3 and 4.
        if (mergeAcross > 0) {// merge cell
          for (int j = 0; j < mergeAcross; j++) {
            if (currentIndex == columnIndex) {
              return value;
            } else {
              currentIndex++;
            }
          }
        }
      }
    }
    return "";// Empty cell
  }

  private void loadReferenceLinks(Worksheet referenceLinksSheet,
      TaxonomySet taxonomy, StyleTable styleTable, boolean removeOldModelFlag) {
    final String ROLE_COLUMN_TITLE = "LinkRole";

    Table table = referenceLinksSheet.getTable();
    RowList rows = table.getRows();

    String fileName = referenceLinksSheet.getName();

    ReferenceLink referenceLink = taxonomy.getReferenceLink();

    String linkRole = "";
    ReferenceLinkLoadColumnInfo columnInfo = new ReferenceLinkLoadColumnInfo();

    Row headerLocator = null;

    int nColumn = 0;

    int nRow = 0;

    ElementDecl elementDecl = null;

    final int UNKNOWM_ROLE_COLUMN_OFFSET = -1;

    int roleColumnOffset = UNKNOWM_ROLE_COLUMN_OFFSET;

    //extended link role分を読む前に、
    //LR列の列番号(roleColumnOffset)を特定する
    String[] sheetColumnTitle = { ROLE_COLUMN_TITLE };

    // The role column is located first because every later read, including header parsing and row
    // values, is offset from it. The first row holding the title wins.
    for (int i = 0; i < rows.size(); i++) {
      Row row = rows.get(i);
      roleColumnOffset = findMatchingColumn(row,sheetColumnTitle);

      if (roleColumnOffset >= 0) {
        break;
      }
    }

    if (roleColumnOffset < 0) {
      errorHandler
          .warning(new SpreadSheetTaxonomyLoadException(
              fileName, -1, -1,
            "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
      return;
    }

    boolean mayBeHeaderRow = true;
    boolean mayBeReferenceLinkRow = false;
    for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
      Row currentRow = rows.get(rowIndex);
      nRow++;
      // nRow tracks the sheet row number for messages. It jumps forward when rows carry an
      // explicit index past the running count, so omitted rows are not miscounted.
      if (nRow < currentRow.getIndex()) nRow = currentRow.getIndex();

      int nSize = currentRow.size();
      if (nSize < 1) {
        // Empty row
        continue;
      }

      // A "LinkRole" cell starts a new block: the role is read from the cell to its right, and
      // header parsing starts over for the rows that follow.
      if (ROLE_COLUMN_TITLE.equals(getCellValue(currentRow, roleColumnOffset))) {
        if (mayBeReferenceLinkRow) {
          errorHandler
              .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "No header found for an extended link role. Check the header line. role: "
                      + linkRole));
        }
        headerLocator = null;
        linkRole = getCellValue(currentRow, roleColumnOffset + 1);
        elementDecl = null;
        columnInfo.clear();
        mayBeHeaderRow = true;
        continue;
      }

      // A header is two consecutive rows, passed to parseHeader as a pair. Status 0 accepts it and
      // -3 aborts the whole sheet. Any other status slides the pair down one row, so the current
      // row becomes the first header row.
      if (mayBeHeaderRow) {

        if (headerLocator == null) {
          headerLocator = currentRow;
        } else {
          int status = columnInfo.parseHeader(headerLocator, currentRow,
              schemasByPrefix, roleColumnOffset, fileName, nRow);

          if (status == ReferenceLinkLoadColumnInfo.PARSE_OK) {
            mayBeHeaderRow = false;
            mayBeReferenceLinkRow = false;
            nColumn = columnInfo.getColumnCount();
            continue;
          } 
          if (status == ReferenceLinkLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
            // Fatal Error
            errorHandler
                .fatalError(new SpreadSheetTaxonomyLoadException(
                  "Reference Link",
                  nRow,
                  -1,
                  "Duplicate header column found. Check the sheet."));
            return;
          } 
          headerLocator = currentRow;
          continue;
        }

      } else {

        // read new row and set link information
        String[] strArray = readRowValues(roleColumnOffset, nColumn,
            currentRow, table, styleTable, "Reference Link", rowIndex);
        if (strArray == null) {
          continue;
        }

        if (columnInfo.isSkipLine(strArray)) {
          continue;// Skip the line.
        }

        String[] strBaseRefrence = columnInfo
            .getBaseReferenceLinkDefintion(strArray);
        String[][] refs = columnInfo.getReferenceInformation(strArray);

        boolean isEmptyRef = true;
        // refs is indexed by kind, then part. Row [2] holds the part values, [0] and [3] are
        // registered as a namespace/prefix pair, and [0] and [1] name the part. A row whose part
        // values are all empty adds nothing and is skipped.
        int refCount = refs[0].length; 
        for (int i = 0; i < refCount; i++) {
          if (refs[2][i] != null && refs[2][i].length() > 0) {
            isEmptyRef = false;
            break;
          }
        }
        if (isEmptyRef) {
          continue;// Skip the line.
        }

        String prefix = strBaseRefrence[1];
        String localName = strBaseRefrence[2];
        String nodeRole = strBaseRefrence[5];
        String govPrefix = strBaseRefrence[6];

        if (loadOption.isLC3NameConversion()) {
          localName = convertLC3Name(prefix, localName);
        }

        XMLSchema xmlSchema = null;
        if (prefix.length() <= 0 || localName.length() <= 0) {
          if (prefix.length() > 0 && localName.length() == 0) {
            elementDecl = null;
            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Empty name is set even though there is a prefix. Skip loading the line."));
            continue;// Skip the line.
          } else if (prefix.length() == 0 && localName.length() > 0) {
            elementDecl = null;
            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Empty prefix is set even though there is a name. Skip loading the line."));
            continue;// Skip the line.
          }
          // A row with both prefix and name empty continues the element of the previous row, so
          // several references can be listed under one concept. Any skipped row resets elementDecl
          // to null, so the continuation rows after it are rejected too.
          if(elementDecl == null) {
            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                fileName,
                nRow,
                -1,
                "Empty prefix / name is set. Skip loading the line."));
                continue;// Skip the line.
          }
          xmlSchema = elementDecl.getOwnerXMLSchema();
         
        } else {
          xmlSchema = (XMLSchema) schemasByPrefix.get(prefix);
          if (xmlSchema == null) {
            elementDecl = null;

            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Appropriate XMLSchema is not defined at DTS sheet. Skip loading the line. prefix="
                      + prefix));
            continue;// Skip the line.
          }
        }

        XMLSchema govXmlSchema = null;
        // Without a governing prefix the element's own schema governs; the reference linkbase is
        // always taken from the governing schema.
        if (govPrefix != null && govPrefix.length() > 0) {
          govXmlSchema = (XMLSchema) schemasByPrefix.get(govPrefix);
          if (govXmlSchema == null) {

            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Appropriate governing XMLSchema is not defined at DTS sheet. Skip loading the line. prefix="
                      + govPrefix));
            continue;// Skip the line.
          }
        } else {
          govXmlSchema = xmlSchema;
        }

        ElementDecl el = elementDecl;
        if (localName != null && localName.length() != 0) {

          
          el = xmlSchema.getElementDeclByName(localName);

          elementDecl = el;

          if (el == null) {

            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Appropriate item/tuple is not defined at Concepts sheet. Skip loading the line. Element Name ="
                      + localName));
            continue;// Skip the line.
          }
        }

        ArrayList refListOld = new ArrayList();

        // Collects the element's current reference models so that a duplicate found below can be
        // told apart. When the flag is false this list stays empty, so every duplicate is reported
        // as an error.
        if(removeOldModelFlag) {
          LinkModelList referenceModelList = referenceLink.getResourceModels(
              el, ResourceLink.FILTER_DO_NOTHING, null, null);
          for (int i = 0; i < referenceModelList.size(); i++) {
            refListOld.add((ResourceLinkModel) referenceModelList.get(i));
          }
        }

        Linkbase linkbase = null;

        // take out schema's linkbase list (5: reference linkbase)

        XBRLDocumentList linkbaseList = govXmlSchema
            .getLinkbases((short) 5);

        if (linkbaseList.size() > 0) {
          linkbase = (Linkbase) linkbaseList.get(0);
        }
        // Only the first reference linkbase of the governing schema receives the new
        // relationships.
        if (linkbaseList.size() > 1) {

          errorHandler
              .information(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Multiple Linkbase files are found. Use first linkbase. sysid ="
                      + linkbase.getSystemId()));

        }
        if (linkbase == null) {

          linkbase = taxonomy.createLinkbase();

          // The new linkbase is named after the governing schema with its extension replaced, e.g.
          // "a/b.xsd" becomes "a/b-reference.xml". The system id must contain a '.', otherwise
          // lastIndexOf yields -1 and substring throws.
          String xsdSysId = govXmlSchema.getSystemId();
          int index = xsdSysId.lastIndexOf('.');
          String linkbaseSysId = xsdSysId.substring(0, index);
          linkbaseSysId += "-reference.xml";
          linkbase.setSystemId(linkbaseSysId);
          govXmlSchema.addLinkbase((short) 5, linkbase);

          errorHandler
              .error(new SpreadSheetTaxonomyLoadException(
                  fileName,
                  nRow,
                  -1,
                  "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid ="
                      + linkbaseSysId));

        }

        String targetPk = linkbase.getSystemId();
        String arcRolePk = "http://www.xbrl.org/2003/arcrole/concept-reference";

        ResourceLinkModel tempModel = findReferenceResourceModel(referenceLink, el,
            refs, linkRole, arcRolePk, nodeRole, targetPk);
        if (tempModel != null) {
          if (refListOld.contains(tempModel)) {
            // Already reference exists.

            if (loadOption.isOutputDetailedWarning()) {

              errorHandler
                  .warning(new SpreadSheetTaxonomyLoadException(fileName,
                    nRow, -1,
                    "Same reference already exists. The reference must be defined in overview sheet. Skip processing the line."));
            }
            continue;
          } else {

            errorHandler
                .error(new SpreadSheetTaxonomyLoadException(fileName, nRow,
                  -1, "Same Reference already exists. Skip processing the line."));
            continue;
          }

        } 

        XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
        XLinkDecl xLinkDecl = null;
        // References sharing a link role go into one extended link, found by role in the linkbase.
        for (int i = 0; i < xlinkDeclList.size(); i++) {
          XLinkDecl temp = xlinkDeclList.get(i);
          if (linkRole.equals(temp.getRole())) {
            xLinkDecl = temp;
            break;
          }
        }

        // No extended link for this role yet: create one.
        if (xLinkDecl == null) {// There is no XLink:Decl.
          xLinkDecl = linkbase.createXLinkDecl();
          linkbase.addXLinkDecl(xLinkDecl);
          try {
            xLinkDecl.setRole(linkRole);
          } catch (IllegalArgumentException iae) {

          errorHandler
              .fatalError(new SpreadSheetTaxonomyLoadException(fileName,
                -1,
                -1,
                "Invalid or undefined role. LinkRole="
                    + linkRole));
          }
        }

        // Locators are cached per extended link and element, so every reference of one concept in
        // one link shares a single "from" locator.
        Hashtable locatorTable = (Hashtable) this.locatorsByLink.get(xLinkDecl);
        if (locatorTable == null) {
          locatorTable = new Hashtable();
          this.locatorsByLink.put(xLinkDecl, locatorTable);
        }

        ReferenceLocator locatorFrom = (ReferenceLocator) locatorTable.get(el);

        if (locatorFrom == null) {// Create Locator

          locatorFrom = xLinkDecl.createReferenceLocator();
          locatorFrom.setLabel(LinkbaseUtils.createLocatorLabel(
              (short) 5, xLinkDecl, null, el,
              valueResolver, null));
          // Set Title 
          if(loadOption.isCreateTitleOnLocator()) {
            String title = valueResolver.getLocTitle((short) 5, el);
            locatorFrom.setTitle(title);
          }

          locatorTable.put(el, locatorFrom);
        }

        ReferenceLocator locatorTo = null;

        Reference reference = taxonomy.createReference();
        locatorTo = getOrCreateReferenceLocator(xLinkDecl, reference, el);
        // An empty node role leaves the locator's role unset. An invalid role is reported and the
        // reference is still created without it.
        if (nodeRole != null && nodeRole.length() > 0) {
          try {
            locatorTo.setRole(nodeRole);
          } catch (IllegalArgumentException iae) {

          errorHandler.error(new SpreadSheetTaxonomyLoadException(fileName,nRow,
            roleColumnOffset + columnInfo.getRoleColPos() +1,
            "Invalid role is defined. Skip putting role.  role=" + nodeRole));
          }
        }
        // Set Title 
        if(loadOption.isCreateTitleOnLocator()) {
          String title = valueResolver.getLocTitleRes((short) 5, el, reference);
          locatorTo.setTitle(title);
        }


        // create Arc and set Title
        arcRolePk = "http://www.xbrl.org/2003/arcrole/concept-reference";
        ReferenceArc referenceArc = xLinkDecl.createReferenceArc();
        referenceArc.setArcrole(arcRolePk);
        // Set Title 
        if(loadOption.isCreateTitleOnArc()) {
          String title = valueResolver.getArcTitleRes((short) 5, el, reference);
          referenceArc.setTitle(title);
        }

        LinkInformation info = xLinkDecl.createLinkInformation(locatorFrom,
            locatorTo, referenceArc);
        xLinkDecl.addLinkInformation(info);
        
        //add model
        
        referenceLink.addReference(el, reference);
        referenceLink.addLinkInformation(el, reference, info);

        // Add the reference parts.

        int partCount = refs[0].length; 
        for (int i = 0; i < partCount; i++) {
          String value = refs[2][i];
          // Empty part values are left out of the reference. The namespace prefix is registered
          // before the part is created.
          if (value == null || value.length() == 0) {
            continue;
          }

          // Add Prefix
          linkbase.putNamespacePrefix(refs[0][i], refs[3][i]);

          Part part = null;
          try {
            part = taxonomy.createPart(refs[0][i], refs[1][i], value);
          } catch (XBRLDataException xe) {
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(fileName, -1, -1, xe.getMessage() + "  Check the part header column. prefix=" + refs[3][i] + ", name=" + refs[1][i]));
          }
          reference.addPart(part);
        }
      }
    } 
    // The sheet ended while a header was still expected, so the last role block had no usable
    // header.
    if (mayBeHeaderRow) {
      errorHandler.error(new SpreadSheetTaxonomyLoadException(fileName,nRow,
        -1, "No header found for an extended link role. Check the header line. role: "
            + linkRole));
    }
    
  }

  private void buildPresentationTrees(TaxonomySet taxonomy) {
    LinkList list = taxonomy.getRootPresentationLinks(
        RelationLink.FILTER_RESOLVING_AND_ORDERING,
        null, null);
    int count = list.size();
    for (int i = 0; i < count; i++) {
      RelationLink link = (RelationLink) list.get(i);
      // Each root starts with an empty visited set, so an arc shared by two roots is walked in
      // both trees.
      addPresentationChildren(link, null, new HashSet());
    }
  }

  /**
   * Copies tuple structure from a presentation tree into schema content models. A node is added as
   * an optional ElementRef to the nearest tuple ancestor passed as parent. Tuples are given max
   * occurs -1 and items 1, both with min occurs 0. Roots have no parent and get no reference.
   */
  private void addPresentationChildren(RelationLink link,
      ElementDecl parent, HashSet ldSet) {
    ElementDecl elementDecl = (ElementDecl) link.getAnchor();
    LinkModelList list = link.getChildModels(
        RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
    if (parent != null) {
      XMLSchema parentSchema = parent.getOwnerXMLSchema();
      ComplexContent complexContent = (ComplexContent) TaxonomySetAccessSupport
          .getContentTypeOfElementDecl(parent);

      // A parent without complex content or a model group gets a new complex content holding a
      // sequence before the first reference is added.
      if (complexContent == null) {
        complexContent = parentSchema.createComplexContent();
        parent.setContentType(complexContent);
      }
      ModelGroup mg = complexContent.getModelGroup();
      if (mg == null) {
        mg = parentSchema.createSequence();
        complexContent.setModelGroup(mg);
      }
      // Keeps an element from being referenced twice in the same content model when it appears
      // under several presentation paths.
      if (!containsElementDecl(mg, elementDecl)) {
        ElementRef elementRef = parentSchema.createElementRef(elementDecl);
        mg.addParticle(elementRef);
        if (elementDecl.isTupleDecl()) {
          elementRef.setMaxOccurs(-1);
          elementRef.setMinOccurs(0);
        } else {
          elementRef.setMaxOccurs(1);
          elementRef.setMinOccurs(0);
        }
      }
    }
    int count = list.size();
    for (int i = 0; i < count; i++) {
      RelationLinkModel model = (RelationLinkModel) list.get(i);
      RelationLink childLink = model.getChildRelationLink();
      LinkInformation info = model.getLinkInformation();
      // ldSet holds the arcs already followed in this root's tree. Each arc is walked once, which
      // keeps cyclic or repeated relationships from recursing forever.
      if (!ldSet.contains(info)) {
        ldSet.add(info);
        // Only a tuple becomes the parent of its children. Below an item the current parent is
        // passed on, so items nested under items still attach to the enclosing tuple.
        if (elementDecl.isTupleDecl()) {
          addPresentationChildren(childLink, elementDecl, ldSet);
        } else {
          addPresentationChildren(childLink, parent, ldSet);
        }
      }
    }
  }

  /**
   * Compares by identity, searching nested model groups recursively.
   */
  private boolean containsElementDecl(ModelGroup modelGroup,
      ElementDecl elementDecl) {
    ParticleList list = modelGroup.getParticles();
    int concatNo = list.size();
    for (int i = 0; i < concatNo; i++) {
      Particle particle = list.get(i);
      // particle types: 4 element reference, 5 element declaration, 7 group reference
      if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
        ElementRef elementRef = (ElementRef) particle;
        ElementDecl decl = elementRef.getElementDecl();
        if (decl == elementDecl) {
          return true;
        }
      } else if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
        ElementDecl decl = (ElementDecl) particle;
        if (decl == elementDecl) {
          return true;
        }
      } else if (particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
        return false;
      } else {
        ModelGroup child = (ModelGroup) particle;
        if (containsElementDecl(child, elementDecl)) {
          return true;
        }
      }
    }
    return false;
  }

	private Hashtable elementDeclTable = null;
	private Hashtable schemaTable = null;
	private Hashtable prefixTable = null;
	private Hashtable linkbaseTable = null;




    /**
	 * ID属性をItem宣言のContentに追加する
	 * @param item 設定するItem宣言
	 * @param schema 参照するスキーマ
	 */
	private void addIdAttributeContent(ElementDecl item, XMLSchema schema) {
		// This replaces any content type already set on the item.
		ComplexContent contentId = schema.createComplexContent();
		item.setContentType(contentId);
		//ID
		AttrDecl attrId = schema.createAttrDecl();
		attrId.setName("id");
		attrId.setType("http://www.w3.org/2001/XMLSchema", "ID");
		contentId.addAttrDecl(attrId);
	}



	/**
	 * Applies enumeration values to the declaration.
	 *
	 * <p>Only applicable to item declarations.</p>
	 * <p>Enumeration values parsed from the string are registered as facets
	 * of the simple content of the declaration.</p>
	 * <p>If the base is set to URI <code>http://www.xbrl.org/2003/instance</code>,
	 * the Type information is deleted and the base is used.</p>
	 * <p>If <code>http://www.xbrl.org/2003/instance</code> is not set,
	 * Warning is output and <code>xbrli:stringItemType</code> is set as the base.</p>
	 *
	 * @param taxonomySetName Name used for error output
	 * @param row Row used for error output
	 * @param col Column used for error output
	 * @param enumeration Enumeration value string to parse
	 * @param item Declaration to which the enumeration is added
	 * @param schema Reference schema
	 * @param defaultPrefix Prefix of the declaration used for error output
	 * @param elementName Element name of the declaration used for error output
	 */
	private void applyEnumeration(String taxonomySetName, int row, int col,
								  String enumeration,
								  ElementDecl item,
								  XMLSchema schema,
								  String defaultPrefix, String elementName)
	{
		if(item.isItemDecl()){

			String [] enumList = parseParenthesized(enumeration);
			// If no values were parsed, the item is left untouched.
			if(enumList.length > 0){

				//簡易型の取得
				SimpleContent scon =
				(SimpleContent)TaxonomySetAccessSupport.getContentTypeOfElementDecl(item);
				// Existing content is reused as it is, and its base is left unchanged. The cast
				// expects any existing content to be simple content.
				if(scon == null){
					//設定されていなければ作成
					scon = schema.createSimpleContent();

					//ベースが設定されていなければ StringItemに

					String type = item.getTypeLocalName();
					String namespace = item.getTypeNamespaceURI();

					// Any type outside the xbrli namespace, or no type, falls back to
					// stringItemType, and the item keeps its own type attribute. Only xbrli types
					// become the base.
					if(!"http://www.xbrl.org/2003/instance".equals(namespace) || namespace == null){

						scon.setBase("http://www.xbrl.org/2003/instance","stringItemType");

						//ベースを先に設定する
						item.setContentType(scon);

						//Warningを出す
						errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(taxonomySetName, row, col,
						"Enumeration with xbrli:stringItemType is generated because type column has no value. Set correct type. (Enumeration value = " +enumeration+")" ));

					}else{
						scon.setBase(namespace,type);

						//ベースを先に設定する
						item.setType(null,null);
						item.setContentType(scon);

					}
				}

				//列挙値をファセットに追加する
				int len = enumList.length;
				for(int i = 0 ; i < len; i++ ){
					String currentValue = enumList[i];

					//重複チェック
					int flg = 0;//未重複状態
					// Facets are read again for every value, so a value repeated within the same
					// string is also skipped. Values are compared as exact strings.
					FacetList flist = scon.getFacets();
					for(int x=0; x < flist.size(); x++ ){
						if(flist.get(x).getValue().equals(currentValue) ){
							//既に含まれている
							flg = 1;
							break;
						}
					}
					if(flg == 0){
						//設定
						com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enm = schema.createEnumeration(currentValue) ;
						// A rejected value is reported as a non-fatal error, and the remaining
						// values are still added.
						try{
							scon.addFacet(enm);
						}catch(Exception e){
							//不正な列挙値の場合!
							//無視する
							errorHandler.error(
							new SpreadSheetTaxonomyLoadException(taxonomySetName, row, col,
							"Incorrect enumeration item is set. Ignored the value. value="+currentValue));
						}
					}
				}
			}
		}else{
			// A non-item with an empty enumeration is passed over silently. The QName reads
			// "abc:X" for prefix "abc", or "X" for an empty prefix.
			if(enumeration != null && enumeration.length() > 0 ){
				errorHandler.error(
				new SpreadSheetTaxonomyLoadException(taxonomySetName, row, col,
				"Enumeration is set even though it is not item declaration. " +
				"Ignored the enumeration value. QName=" + (defaultPrefix) +
				((defaultPrefix != null && defaultPrefix.length() != 0) ? ":" : "") +
				elementName));
			}

		}

	}





	/**
	 * @param resolver The valueResolver to set.
	 */
	public void setDefaultValueResolver(DefaultValueResolver resolver) {
		// A null resolver is ignored, and the current resolver is kept.
		if(resolver != null){
			this.valueResolver = resolver;
		}
	}


	/**
	 * Converts Label compatible mode names.
	 * @param prefix Namespace prefix
	 * @param name name before conversion
	 * @return name after conversion
	 */
	private String convertLC3Name(String prefix, String name){

		// When conversion is off, the maps are never read. When it is on, both tables must have
		// been set.
		if(this.loadOption.isLC3NameConversion() == false){
			return name;
		}

		//Map of the specified prefix
		HashMap map = (HashMap) lc3NameMapsByPrefix.get(prefix);
		if(map != null){
			String rename = (String) map.get(name);
			if(rename != null){
				return rename;
			}
		}

		//Second map looked up by the same prefix
		map = (HashMap) lc3NamesByPrefix.get(prefix);
		if(map != null){
			String rename = (String) map.get(name);
			if(rename != null){
				return rename;
			}
		}

		return name;


	}

	/**
	 * Returns whether the array is null or holds only empty strings.
	 * @param array array to check
	 * @return true if no element has content
	 */
	private static boolean isEmptyArray(String[] array){
		// Null and zero-length arrays count as empty. A null element counts as content, because it
		// is not equal to "".
		if(array == null){
			return true;
		}
		for(int i=0;i < array.length; i++){
			if(!"".equals(array[i])){
				return false;
			}
		}
		return true;
	}


	/**
	 * デフォルトのエラーハンドラ実装(コンソールへ処理結果を出力する)
	 *
	 */
	private class DefaultErrorHandler implements SpreadSheetTaxonomyLoadErrorHandler{

		public void fatalError(SpreadSheetTaxonomyLoadException e){
			System.out.println("[FATAL ERROR] "+e.getMessage());

		}
		public void error(SpreadSheetTaxonomyLoadException e){
			System.out.println("[ERROR      ] "+e.getMessage());

		}
		public void warning(SpreadSheetTaxonomyLoadException e){
			System.out.println("[WARNING    ] "+e.getMessage());
		}
		public void information(SpreadSheetTaxonomyLoadException e){
			System.out.println("[INFORMATION] "+e.getMessage());

		}
	}

	/**
	 * <code>fatalError</code>が呼び出されたらExceptionをスローして終了するエラーハンドラ実装
	 * 指定したエラーハンドラにも同じエラーが委譲される
	 */
	private class ErrorHandlerThrowExceptionWhenFatal implements SpreadSheetTaxonomyLoadErrorHandler{

		SpreadSheetTaxonomyLoadErrorHandler delegate = null;
		ErrorHandlerThrowExceptionWhenFatal(SpreadSheetTaxonomyLoadErrorHandler delegate){
			this.delegate = delegate;
		}

		public void fatalError(SpreadSheetTaxonomyLoadException e){
			if(delegate != null){
				delegate.fatalError(e);
			}
			// The delegate is told first, then loading stops. This exception type must be
			// unchecked, since fatalError declares no throws clause.
			throw(e);
		}
		public void error(SpreadSheetTaxonomyLoadException e){
			if(delegate != null){
				delegate.error(e);
			}
		}
		public void warning(SpreadSheetTaxonomyLoadException e){
			if(delegate != null){
				delegate.warning(e);
			}
		}
		public void information(SpreadSheetTaxonomyLoadException e){
			if(delegate != null){
				delegate.information(e);
			}
		}
	}
}
