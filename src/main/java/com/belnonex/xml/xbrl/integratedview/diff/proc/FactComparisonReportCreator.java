/*
 * Builds a spreadsheet that compares the facts of two XBRL instances and saves it as XLSX through
 * POI or as XML Spreadsheet. For each rendered page the main method picks the concept category,
 * drives one shared InstanceSheetImpl through a merge strategy, wraps it so lone previous and
 * current rows can be paired, and writes a DefaultStyledSheet whose styles are recoloured from
 * diff marks in the ObjectMarkManager, recomparing contexts and units first. Styles made in the
 * constructor and the column objects in m_diffColumns persist between calls. Single-page mode
 * appends all pages to one sheet and can add option and mapping sheets.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.UserOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.impl.ContextDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.impl.UnitDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.MapInfo;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.MapInfoHolder;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.OtherOptionInfo;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.OtherOptionInfoHolder;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclLabelHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.DefaultValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.pane.DimensionInstanceCompareValueInstanceElementColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ContextIdDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DebugColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DecimalsDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DefinitionDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffObservDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffTypeDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DimensionDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemBalanceDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemDocLabelDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemLabelDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemLabelRoleDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemNameDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemPeriodTypeDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemTypeDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.FootnoteDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.IdentifierSchemeDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.IdentifierValueDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.LinkRoleDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ModificationInfo;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.NilDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ObjectIdDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.OldNewDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.OrderDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.PeriodDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.PrecisionDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.PrefLabelDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ScenarioDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.SegmentDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.UnitDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.UnitIdDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ValueDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.report.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.LabelObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.XMLSSExcelCreator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.NullDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.CurrencyUnitDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.table.DefaultInstanceSheetFilterProvider;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentInstanceElementColumn;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValue;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValueComparator;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValueEx;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 *  ファクト差分比較レポート作成クラス。
 */
public class FactComparisonReportCreator
{
  /**
   * The three diff-type codes choose the added, removed or modified variant in
   * getColorStyleFromMaps and are also passed as a short to DiffInfoUtils.getDiffComment. A row
   * type of 0 matches none of them, so getColorStyleFromMaps hands the given style back unchanged.
   */
  private static final int DIFF_TYPE_Addition = 1;
  private static final int DIFF_TYPE_Deletion = 2;
  private static final int DIFF_TYPE_Modification = 3;
  
  /**
   * Zero-based row of the column-header line in single-page mode. Multi-page mode starts at
   * m_headerRow + 1 and then moves down one more row, so its column headers sit on row 4 and its
   * data starts on row 5.
   */
  private static final int m_headerRow = 2;
  
  /**
   * Tab colour indices passed to the worksheet options. Within one sheet an added row always sets
   * TAB_COLOR_ADDED, a removed row sets TAB_COLOR_REMOVED unless the tab is already ADDED, and a
   * modified row only fills a tab that has no colour yet, so added wins over removed, which wins
   * over modified.
   */
  public static final int TAB_COLOR_ADDED = 10;
  public static final int TAB_COLOR_MODIFIED = 13;
  public static final int TAB_COLOR_REMOVED = 30;
  
  /**
   * getWhiteSpaces repeats this once per indent level of an option item, so an indent of 3 puts
   * six spaces in front of the item text.
   */
  private static final String INDENT_STR = "  ";
  
  /**
   * Only when the system property DEBUG is exactly "yes" are DebugColumn instances kept by
   * createDiffColumnSetting and getDiffColumns; any other value or no property drops them.
   */
  private static final boolean DEBUG = "yes".equals( System.getProperty( "DEBUG" ) );
  
  static
  {
    // Registers the resource bundle once per class load, so every MessageCreator.createMessage
    // call with an integratedviewdiff key in this class can find its text.
    MessageCreator.addResourceBundle( IntegratedViewDiffResourceKeys.RESOURCE_NAME );
  }
  
  /**
   * Fixed at construction. It switches the column set, the header layout, the row numbering, the
   * extra option and mapping sheets and the auto-filter position.
   */
  private boolean m_isSinglePage;
  /**
   * These styles are built once in the constructor, each copied from an earlier one. The report
   * method registers style, rightStyle and noWrapStyle2 in its colour maps so that diff
   * highlighting can find coloured variants of them.
   */
  private GridCellStyle noWrapStyle;
  private GridCellStyle noWrapStyle2;
  private GridCellStyle style;
  private GridCellStyle rightStyle;
  private GridCellStyle headerStyle1;
  private GridCellStyle headerStyle2;
  private GridCellStyle headerStyle3;
  
  /**
   * Full catalogue of single-page columns in their default order. Entries built with a boolean
   * come in pairs, and getDiffColumns can drop the one whose isOld() is true. The same instances
   * are reused by every report: highlight, both-mode, mark manager, map, view and page set during
   * one call stay on the objects for the next.
   */
  private DiffColumnBase[] m_diffColumns =
  {
    new DefinitionDiffColumn(),
    new LinkRoleDiffColumn(),
    new ElemLabelDiffColumn( true ),
    new ElemLabelDiffColumn( false ),
    new ElemDocLabelDiffColumn( true ),
    new ElemDocLabelDiffColumn( false ),
    new ElemNameDiffColumn( true ),
    new ElemNameDiffColumn( false ),
    new ElemLabelRoleDiffColumn( true ),
    new ElemLabelRoleDiffColumn( false ),
    new ElemTypeDiffColumn( true ),
    new ElemTypeDiffColumn( false ),
    new ElemPeriodTypeDiffColumn( true ),
    new ElemPeriodTypeDiffColumn( false ),
    new ElemBalanceDiffColumn( true ),
    new ElemBalanceDiffColumn( false ),
    new ObjectIdDiffColumn(),
    new ContextIdDiffColumn( true ),
    new ContextIdDiffColumn( false ),
    new PeriodDiffColumn( true ),
    new PeriodDiffColumn( false ),
    new IdentifierSchemeDiffColumn( true ),
    new IdentifierSchemeDiffColumn( false ),
    new IdentifierValueDiffColumn( true ),
    new IdentifierValueDiffColumn( false ),
    new SegmentDiffColumn( true ),
    new SegmentDiffColumn( false ),
    new ScenarioDiffColumn( true ),
    new ScenarioDiffColumn( false ),
    new UnitIdDiffColumn( true ),
    new UnitIdDiffColumn( false ),
    new UnitDiffColumn( true ),
    new UnitDiffColumn( false ),
    new PrecisionDiffColumn( true ),
    new PrecisionDiffColumn( false ),
    new DecimalsDiffColumn( true ),
    new DecimalsDiffColumn( false ),
    new NilDiffColumn( true ),
    new NilDiffColumn( false ),
    new PrefLabelDiffColumn( true ),
    new PrefLabelDiffColumn( false ),
    new OrderDiffColumn( true ),
    new OrderDiffColumn( false ),
    new DimensionDiffColumn( true ),
    new DimensionDiffColumn( false ),
    new FootnoteDiffColumn( true ),
    new FootnoteDiffColumn( false ),
    new ValueDiffColumn( true ),
    new ValueDiffColumn( false ),
    new DiffTypeDiffColumn(),
    new DiffObservDiffColumn(),
  };
  
  /**
   *  コンストラクタ。
   */
  public FactComparisonReportCreator()
  {
    // Defaults to multi-page mode, one worksheet per rendered page.
    this( false );
  }
  
  /**
   *  コンストラクタ。
   *  @param isSinglePage 1シートに出力する場合はtrue、それ以外はfalse。
   */
  public FactComparisonReportCreator( boolean isSinglePage )
  {
    m_isSinglePage = isSinglePage;
    
    // Each style copies the one before it, so later styles inherit the Verdana font, then the
    // black single border, then line wrapping.
    noWrapStyle = new GridCellStyle();
    noWrapStyle.getFont().setName( "Verdana" );
    noWrapStyle2 = new GridCellStyle( noWrapStyle );
    noWrapStyle2.setBorderColor( Color.BLACK );
    noWrapStyle2.setBorderStyle( 1 );
    noWrapStyle2.setBorderWidth( 1 );
    
    style = new GridCellStyle( noWrapStyle2 );
    style.setLineWrap( true );
    
    rightStyle = new GridCellStyle( style );
    rightStyle.setHorizontalAlignment( GridCellStyle.RIGHT );
    // The "#" pattern prints whole numbers with no fraction digits; the report swaps in a
    // scale-based format for numbers that have fraction digits, and a handler's format in
    // single-page mode.
    rightStyle.setFormat( new DecimalFormat( "#" ) );
    
    // A null style map is passed, so intern returns the new style unchanged and the header styles
    // are not shared with the per-report interning map.
    headerStyle1 = createBackgroundStyle( style, new Color( 204, 255, 255 ), null );
    headerStyle1.setHorizontalAlignment( GridCellStyle.CENTER );
    
    headerStyle2 = createBackgroundStyle( headerStyle1, new Color( 255, 255, 204 ), null );
    
    // The bold font is set on a copy of the font, so style and the styles copied from it keep a
    // non-bold font.
    headerStyle3 = new GridCellStyle( headerStyle2 );
    GridCellFont font = new GridCellFont( style.getFont() );
    font.setBold( true );
    headerStyle3.setFont( font );
  }

  /**
   *  インスタンスからレポートを作成する。
   *  @param ins インスタンス。
   *  @param pages レポートページ群。
   *  @param editorView EditorView。
   *  @param mgr オブジェクトマークマネージャ。
   *  @param setting ユーザ設定オプション。
   *  @param map ElementDeclMap。
   *  @param outputFile 出力ファイル名。
   *  @exception java.io.IOException I/Oエラーが発生した場合にスローされる。
   */
  public void reportInstanceCompareReport( Instance ins,
      RenderingReportDocument pages, EditorView editorView, ObjectMarkManager mgr,
      FactComparisonSetting setting, ElementDeclMap map, String outputFile )
    throws IOException
  {
    // With null diff info no context or unit is recompared, no optimizer pairs rows and no option
    // or mapping sheet is made; the null value handler manager is replaced by a default one in the
    // full method.
    reportInstanceCompareReport( null, ins, pages, editorView, null,
        mgr, setting, map, new HashMap(), outputFile );
  }
  
  /**
   *  差分情報からレポートを作成する。
   *  @param diffInfo 差分情報。
   *  @param ins インスタンス。
   *  @param pages レポートページ群。
   *  @param editorView EditorView。
   *  @param vhm 値ハンドラマネージャ。
   *  @param mgr オブジェクトマークマネージャ。
   *  @param setting ユーザ設定オプション。
   *  @param map ElementDeclMap。
   *  @param namespaceAbbrevMap フィルタプロバイダに渡すマップ。
   *  @param outputFile 出力ファイル名。
   *  @exception java.io.IOException I/Oエラーが発生した場合にスローされる。
   */
  public void reportInstanceCompareReport( InstanceDiffInfo diffInfo,
      Instance ins, RenderingReportDocument pages, EditorView editorView,
      ValueHandlerManager vhm, ObjectMarkManager mgr, FactComparisonSetting setting,
      ElementDeclMap map, Map namespaceAbbrevMap, String outputFile )
    throws IOException
  {
    // editorView_sub copies the label role list, link role and language from the caller's view but
    // uses another element-declaration view setting. It renders concept and dimension header text
    // under the labelLabel heading.
    EditorView editorView_sub = new EditorView();
    editorView_sub.setElementDeclView( ( short )4 );
    editorView_sub.setLabelRoleList( editorView.getLabelRoleList() );
    editorView_sub.setXLinkRole( editorView.getXLinkRole() );
    editorView_sub.setLanguage( editorView.getLanguage() );
    
    // editorView_sub2 has only its view setting changed. It yields the second concept string,
    // written under the labelName heading, and the second column of each explicit dimension.
    EditorView editorView_sub2 = new EditorView();
    editorView_sub2.setElementDeclView( ( short )1 );
    
    if ( vhm == null )
    {
      vhm = new DefaultValueHandlerManager();
    }
    
    // Two converters mirror the two views; an explicit dimension gets one column for each
    // converter, matching the two headers written for it further down.
    PredefinedHeaderStringConverter dimensionComponentStringConverter =
      new PredefinedHeaderStringConverter();
    dimensionComponentStringConverter.setOutputDefaultMemberName( setting.isOutputDefaultMemberInformation() );
    dimensionComponentStringConverter.setEditorView( editorView_sub );
    
    PredefinedHeaderStringConverter dimensionComponentStringConverter2 =
      new PredefinedHeaderStringConverter();
    dimensionComponentStringConverter2.setOutputDefaultMemberName( setting.isOutputDefaultMemberInformation() );
    dimensionComponentStringConverter2.setEditorView( editorView_sub2 );
    
    // Used only to count how many facts a sheet cell holds, which drives the empty, single-value
    // and "(n facts)" cell forms.
    DimensionInstanceCompareValueInstanceElementColumn factColumn =
      new DimensionInstanceCompareValueInstanceElementColumn();
    factColumn.setEditorView( editorView );
    
    // Switched between the two views for every concept row, so its view must be reset before each
    // use.
    ElementDeclLabelHeaderColumn headerColumn = new ElementDeclLabelHeaderColumn();
    headerColumn.setEditorView( editorView_sub );
    
    InstanceSheetImpl sheet = new InstanceSheetImpl();
    // One sheet and one merge strategy serve every page; each page calls initialize on the
    // strategy and then updateStructure on the sheet, so the rows always belong to the page being
    // written.
    DiffDimensionListViewMergeStrategy sheetMergeStrategy = new DiffDimensionListViewMergeStrategy();
    sheetMergeStrategy.setCreateEmptyValue( false );
    sheet.setMergeStrategy( sheetMergeStrategy );
    
    boolean isSinglePage = m_isSinglePage;
    // Holds every sheet name already used, lower-cased, so createSheetName can make names unique
    // without regard to case.
    Set nameSet = new HashSet();
    Book book = new Book();
    
    // Reinitialised for each page with that page's concept rows and fixed component, and passed on
    // to the merge strategy.
    DefaultInstanceSheetFilterProvider filterProvider = new DiffInstanceSheetFilterProvider( diffInfo, ins, namespaceAbbrevMap );
    
    // Each entry of filterLengths and tabColors belongs to one worksheet of the book, in sheet
    // order, and the final loop reads them for every worksheet. Multi-page mode makes at most one
    // sheet per page plus the option and mapping sheets, hence 2 more. Single-page mode makes the
    // shared data sheet plus at most the option and mapping sheets, hence 3. An entry left at 0
    // gets no auto filter and one left at -1 gets no tab color.
    int pageCount = isSinglePage ? 3 : pages.getPageCount() + 2;
    int[] filterLengths = new int[ pageCount ];
    int[] tabColors = new int[ pageCount ];
    for ( int i = 0; i < tabColors.length; i++ )
    {
      tabColors[ i ] = -1;
    }
    
    // Per report, ColorStyleMaps maps each base style to its three background variants.
    // Registering the three basic cell styles first lets plain cells be recoloured later; styles
    // derived during the loop are registered when they are made.
    ColorStyleMaps maps = new ColorStyleMaps();
    
    // Interning map: intern returns the first stored style equal to a new one, so repeatedly
    // deriving the same border, scale or colour variant reuses one object.
    HashMap mapStyle = new HashMap();
    addColorStyleToMaps( style, maps, mapStyle );
    addColorStyleToMaps( rightStyle, maps, mapStyle );
    addColorStyleToMaps( noWrapStyle2, maps, mapStyle );
    
    // Column 0 always holds the row number. Multi-page sheets keep columns 1 and 2 for the concept
    // strings, so dimension columns start at 3, and add 3 columns after them for the previous
    // value, the current value and the observation. Single-page sheets take all of these from the
    // column group.
    int startColumn = isSinglePage ? 1 : 3;
    int blankColumnCount = isSinglePage ? 0 : 3;
    // outputSheet stays null in multi-page mode. In single-page mode it holds the one shared sheet
    // after the first written page, and addingStartTableRow moves down by each page's row count so
    // the next page continues below.
    DefaultStyledSheet outputSheet = null;
    int addingStartTableRow = m_headerRow;
    
    // In multi-page mode this list is empty, so the loop configures nothing and no diff column
    // reaches a sheet.
    DiffColumnBase[] diffColumns = getDiffColumns( setting );
    for ( int i = 0; i < diffColumns.length; i++ )
    {
      diffColumns[ i ].setObjectMarkManager( mgr );
      diffColumns[ i ].setElementDeclMap( map );
      diffColumns[ i ].setEditorView( editorView );
      diffColumns[ i ].setOutputDefaultMember( setting.isOutputDefaultMemberInformation() );
    }
    
    // Set while writing the single-page headers. A value of -1 means that column is hidden, and
    // the cells meant for it are then not added at all.
    int oldValueColumn = -1;
    int newValueColumn = -1;
    int diffTypeColumn = -1;
    int diffObservColumn = -1;
    // When no ElementDeclMapImpl is found, no counterpart page is looked up and a page is skipped
    // only on its own values.
    ElementDeclMapImpl mapImpl = DiffInfoUtils.getElementDeclMapImpl( map );
    // Cache from dimension item to link role, shared by every optimizer in this report, so a role
    // found on one page is reused on later pages.
    HashMap insSheetOptimizerBaseMap = new HashMap();
    
    int pageCount2 = pages.getPageCount();
    for ( int i = 0; i < pageCount2; i++ )
    {
      RenderingReportPage page = pages.getPage( i );
      
      // A page is written when either its own instance or the counterpart page has values, so
      // pages whose facts were all removed still appear.
      RenderingReportPage counterPage = mapImpl != null ? mapImpl.getOldFromNew( page ) : null;
      if ( !hasValueInInstance( page, counterPage ) ) continue;
      
      // Pages of link type 1 are kept only when their show-all-dimension-members flag equals the
      // setting.
      if ( page.getLinkType() == 1
          && setting.isShowAllDimensionMembers() != page.isShowAllDimensionMembers() )
      {
        continue;
      }
      
      // With the skip-dimension-pages setting, pages of link type 3 are left out.
      if ( setting.isSkipDimensionPages() && page.getLinkType() == 3 )
      {
        continue;
      }
      
      DimensionComponentCategory[] categories = page.getAllCategories();
      // The concept category is rebuilt without abstract concepts and without repeated concepts or
      // members; a page with no concept category is skipped.
      DimensionComponentCategory category = getConceptDimensionComponentCategory( categories, true, map );
      
      if ( category == null ) continue;
      
      DefaultInstanceElementColumnGroup group = new DefaultInstanceElementColumnGroup();
      // Concept components two levels down become the row source for the filter provider; the
      // fixed dimension component, when present, is wrapped so it is kept as a fixed condition.
      DimensionComponentIterator iter = category.getRootStructuredDimensionComponent().getDescendants( false, 2 );
      
      DefaultStructuredDimensionComponent preservedComponent = null;
      if ( page.getFixedDimensionComponent() != null )
      {
        preservedComponent = new DefaultStructuredDimensionComponent( page.getFixedDimensionComponent() );
      }
      filterProvider.initialize( iter, NullDimensionComponentIterator.INSTANCE, preservedComponent );
      
      List columnCategoryList = new ArrayList( categories.length );
      List removeList = new ArrayList( 2 );
      // Period and identifier categories always reach the column list and also reach removeList
      // when ignored. Ignored ones stay in the comparator and the merge strategy but get no
      // column. Concept categories are never listed.
      getColumnDiensionComponentCategories( categories, setting, columnCategoryList, removeList );
      
      List keepList = new ArrayList( columnCategoryList );
      keepList.removeAll( removeList );
      
      categories = ( DimensionComponentCategory[] )columnCategoryList.toArray( new DimensionComponentCategory[ columnCategoryList.size() ] );
      DimensionComponentCategory[] removeCategories = ( DimensionComponentCategory[] )removeList.toArray( new DimensionComponentCategory[ removeList.size() ] );
      
      // Rows are ordered by the dimension components of the listed categories, in category order.
      DimensionalInstanceSheetValueComparator comparator = new DimensionalInstanceSheetValueComparator( categories );
      
      // modelSet gathers every dimension component of the listed categories, and the comparator
      // learns each component under its category id; both go to the merge strategy.
      HashSet modelSet = new HashSet();
      for ( int j = 0; j < categories.length; j++ )
      {
        iter = categories[ j ].getRootStructuredDimensionComponent().getDescendants( false, 2 );
        
        while ( iter.hasNext() )
        {
          StructuredDimensionComponent component = ( StructuredDimensionComponent )iter.next();
          component.appendDimensionComponentToCollection( modelSet );
          comparator.addDimensionComponent( categories[ j ].getId(), component.getDimensionComponent() );
        }
      }
      
      // Single-page rows use the configured diff columns. Multi-page rows get one column per kept
      // category, or two for an explicit XBRL dimension, one per converter.
      if ( isSinglePage )
      {
        for ( int j = 0; j < diffColumns.length; j++ )
        {
          group.add( diffColumns[ j ] );
        }
      }
      else
      {
        for ( int j = 0; j < categories.length; j++ )
        {
          if ( keepList.contains( categories[ j ] ) )
          {
            group.add( new DimensionComponentInstanceElementColumn( categories[ j ],
                dimensionComponentStringConverter ) );
            if ( categories[ j ] instanceof XBRLDimensionsDimensionComponentCategory
                && ( ( XBRLDimensionsDimensionComponentCategory )categories[ j ] ).getDimensionItem().getType() ==
                  DimensionItemType.EXPLICIT )
            {
              group.add( new DimensionComponentInstanceElementColumn( categories[ j ],
                  dimensionComponentStringConverter2 ) );
            }
          }
        }
      }
      
      // Loads the merge strategy with this page's filters, categories, comparator and components
      // against the current instance, then rebuilds the sheet structure from it.
      sheetMergeStrategy.initialize( diffInfo, new SingleInstanceRootInstanceElement( ins ),
          filterProvider, categories, removeCategories, comparator, modelSet,
          pages.getDataAccessor(), true );
      sheet.updateStructure();
      
      DiffInstanceSheet wrapperSheet;
      // A two-column sheet with diff info gets the optimizer, which folds a previous-only row and
      // a current-only row for equivalent facts into one row; every other case reads the sheet as
      // it is.
      if ( sheet.getColumnCount() == 2 && diffInfo != null )
      {
        wrapperSheet = new DiffInstanceSheetOptimizer( sheet, diffInfo, page, setting, insSheetOptimizerBaseMap );
      }
      else
      {
        wrapperSheet = new DiffInstanceSheetWrapper( sheet );
      }
      
      // Columns read the page for page-dependent output, so each must point at the page now being
      // written.
      for ( int j = 0; j < diffColumns.length; j++ )
      {
        diffColumns[ j ].setRenderingReportPage( page );
      }
      
      // Multi-page sheets are new and take index book.getSheetCount(), the position the sheet will
      // get when added. Single-page rows continue from the previous page, and all of them share
      // filter and tab index 0.
      int startTableRow = isSinglePage ? addingStartTableRow : m_headerRow + 1;
      int index = isSinglePage ? 0 : book.getSheetCount();
      
      DefaultStyledSheet newSheet;
      // A reused sheet grows by this page's rows. A new one holds the table plus header region
      // plus 2: with 10 rows and a group of 3 in multi-page mode it is 15 rows by 3 + 3 + 3 = 9
      // columns, the last data row being 4 + 9 + 1 = 14.
      if ( outputSheet != null )
      {
        newSheet = outputSheet;
        newSheet.setRowCount( newSheet.getRowCount() + wrapperSheet.getRowCount() );
      }
      else
      {
        newSheet = new DefaultStyledSheet( wrapperSheet.getRowCount() + startTableRow + 2,
            group.size() + startColumn + blankColumnCount );
      }
      
      // Header cells are written only when the sheet is new, so a single-page sheet gets them
      // once, from the first page written.
      if ( outputSheet == null )
      {
        if ( !isSinglePage )
        {
          // Rows 0 and 1 show the page's link role and title. Row 3 holds a two-column element
          // heading and a fact heading over the value columns; the increment below pushes the
          // column headers down to row 4.
          addLabelGridCell( newSheet, "Link Role:", 0, 0, 1, 1, headerStyle3 );
          addLabelGridCell( newSheet, page.getXLinkRole(), 0, 1, 1, 1, noWrapStyle );
          addLabelGridCell( newSheet, "Definition:", 1, 0, 1, 1, headerStyle3 );
          addLabelGridCell( newSheet, page.getTitle(), 1, 1, 1, 1, noWrapStyle );
          newSheet.setRowHeight( 0, -1 );
          newSheet.setRowHeight( 1, -1 );
          
          newSheet.setRowHeight( startTableRow, -1 );
          newSheet.setColumnWidth( 1, 250 );
          newSheet.setColumnWidth( 2, 120 );
          
          addLabelGridCell( newSheet, MessageCreator.createMessage( "integratedviewdiff.labelElement" ), startTableRow, 1, 1, 2, headerStyle2 );
          addLabelGridCell( newSheet, MessageCreator.createMessage( "integratedviewdiff.labelFact" ), startTableRow, group.size() + startColumn, 1, 2, headerStyle2 );
          
          startTableRow += 1;
        }
        else
        {
          // 比較元・先情報の出力
          Instance ins1 = diffInfo != null ? diffInfo.getFirstInstance() : null;
          Instance ins2 = diffInfo != null ? diffInfo.getSecondInstance() : null;
          
          // System IDs are unescaped for display; with no diff info both lines show empty text
          // after their captions.
          String src = ins1 != null ? URIUtils.getUnescapedSystemId( ins1.getSystemId() ) : null;
          String dst = ins2 != null ? URIUtils.getUnescapedSystemId( ins2.getSystemId() ) : null;
          
          String ins1str = src != null ? src : "";
          String ins2str = dst != null ? dst : "";
          String captionStr1 = new StringBuffer().append(
              MessageCreator.createMessage( "integratedviewdiff.labelPrevious" ) ).append( ":" ).toString();
          String captionStr2 = new StringBuffer().append(
              MessageCreator.createMessage( "integratedviewdiff.labelCurrent" ) ).append( ":" ).toString();
          
          addLabelGridCell( newSheet, captionStr1, 0, 0, 1, 1, noWrapStyle );
          addLabelGridCell( newSheet, ins1str, 0, 1, 1, 1, noWrapStyle );
          addLabelGridCell( newSheet, captionStr2, 1, 0, 1, 1, noWrapStyle );
          addLabelGridCell( newSheet, ins2str, 1, 1, 1, 1, noWrapStyle );
        }
        
        // Column 0 carries "#" over the row numbers in both modes.
        newSheet.setRowHeight( startTableRow, -1 );
        newSheet.setColumnWidth( 0, 50 );
        addLabelGridCell( newSheet, "#", startTableRow, 0, 1, 1, headerStyle1 );
        
        // In single-page mode each column's header and width come from the column itself. The
        // positions of the value, type and observation columns are noted so the per-row cells can
        // be placed there.
        if ( isSinglePage )
        {
          int colCount = group.size();
          for ( int k = 0; k < colCount; k++ )
          {
            InstanceElementColumn column = group.get( k );
            int curColumn = startColumn + k;
            
            addLabelGridCell( newSheet, column.getName(), startTableRow, curColumn, 1, 1, headerStyle1 );
            newSheet.setColumnWidth( curColumn, column.getPreferredWidth() );
            
            if ( column instanceof ValueDiffColumn )
            {
              if ( ( ( ValueDiffColumn )column ).isOld() )
              {
                oldValueColumn = curColumn;
              }
              else
              {
                newValueColumn = curColumn;
              }
            }
            else if ( column instanceof DiffTypeDiffColumn )
            {
              diffTypeColumn = curColumn;
            }
            else if ( column instanceof DiffObservDiffColumn )
            {
              diffObservColumn = curColumn;
            }
          }
        }
        else
        {
          // Columns 1 and 2 are headed as label and name, matching the two concept strings each
          // row writes there.
          addLabelGridCell( newSheet, MessageCreator.createMessage( "integratedviewdiff.labelLabel" ), startTableRow, 1, 1, 1, headerStyle1 );
          addLabelGridCell( newSheet, MessageCreator.createMessage( "integratedviewdiff.labelName" ), startTableRow, 2, 1, 1, headerStyle1 );
          
          int colCount = keepList.size();
          int counter = startColumn;
          for ( int k = 0; k < colCount; k++ )
          {
            DimensionComponentCategory column = ( DimensionComponentCategory )keepList.get( k );
            String str = column.getName();
            
            if ( column instanceof XBRLDimensionsDimensionComponentCategory )
            {
              DimensionItem item = ( ( XBRLDimensionsDimensionComponentCategory )column ).getDimensionItem();
              ElementDecl decl = item.getElementDecl();
              
              // An explicit dimension spans two columns: its label goes on the row above as a
              // two-column heading, with label and name subheadings below, so counter moves by 2
              // in step with the two group columns.
              if ( item.getType() == DimensionItemType.EXPLICIT )
              {
                addLabelGridCell( newSheet, editorView_sub.getLabelString( decl ), startTableRow - 1, counter, 1, 2, headerStyle2 );
                
                addLabelGridCell( newSheet,
                    MessageCreator.createMessage( "integratedviewdiff.labelLabel" ), startTableRow, counter, 1, 1, headerStyle1 );
                newSheet.setColumnWidth( counter, 120 );
                counter++;
                addLabelGridCell( newSheet,
                    MessageCreator.createMessage( "integratedviewdiff.labelName" ), startTableRow, counter, 1, 1, headerStyle1 );
                newSheet.setColumnWidth( counter, 120 );
                counter++;
              }
              else
              {
                addLabelGridCell( newSheet, editorView_sub.getLabelString( decl ), startTableRow, counter, 1, 1, headerStyle1 );
                newSheet.setColumnWidth( counter, 120 );
                counter++;
              }
            }
            else
            {
              addLabelGridCell( newSheet, str, startTableRow, counter, 1, 1, headerStyle1 );
              newSheet.setColumnWidth( counter, 120 );
              counter++;
            }
          }
          
          // The first value column is headed as previous and any further one as current; a
          // two-column sheet gives exactly one of each.
          int max = wrapperSheet.getColumnCount();
          String str;
          for ( int k = 0; k < max; k++ )
          {
            if ( k == 0 )
            {
              str = new StringBuffer().append( MessageCreator.createMessage( "integratedviewdiff.labelValue" ) ).
                append( " (" ).append( MessageCreator.createMessage(
                    "integratedviewdiff.labelPrevious" ) ).append( ')' ).toString();
            }
            else
            {
              str = new StringBuffer().append( MessageCreator.createMessage( "integratedviewdiff.labelValue" ) ).
                append( " (" ).append( MessageCreator.createMessage(
                    "integratedviewdiff.labelCurrent" ) ).append( ')' ).toString();
            }
            addLabelGridCell( newSheet, str, startTableRow, k + group.size() + startColumn, 1, 1, headerStyle1 );
            newSheet.setColumnWidth( k + group.size() + startColumn, 100 );
          }
          
          // The observation header goes two columns past the first value column, where each row
          // later writes its observation text.
          str = MessageCreator.createMessage( "integratedviewdiff.labelObservation" );
          LabelGridCell cell = addLabelGridCell( newSheet, str, startTableRow, group.size() + startColumn + 2, 1, 1, headerStyle1 );
          newSheet.setColumnWidth( cell.getColumn(), 300 );
          
        }
      }
      
      // The auto filter covers all table columns. In single-page mode every page writes the same
      // width into entry 0.
      filterLengths[ index ] = group.size() + startColumn + blankColumnCount;
      
      // Copies of the diff option and inner information are made once per page and handed to every
      // context and unit recomparison on it.
      DiffOption diffOption = diffInfo != null ? new DiffOption( diffInfo.getDiffOption() ) : null;
      InnerInformation innerInfo =
        diffInfo instanceof XBRLRootDiffInfoImpl ? new InnerInformation( ( ( XBRLRootDiffInfoImpl )diffInfo ).getInnerInformation() ) : null;
      
      int max = wrapperSheet.getRowCount();
      for ( int j = 0; j < max; j++ )
      {
        // Data rows start one row below the column-header row.
        int curRow = startTableRow + j + 1;
        newSheet.setRowHeight( curRow, -1 );
        
        InstanceSheetHeader header = wrapperSheet.getRowHeader( j );
        // A row with no header keeps only its height; it gets no number and no cells.
        if ( header == null ) continue;
        
        // Recomparing the contexts and units of the row's two elements must come before the marks
        // are read below, because it can add sub-diffs to those marks or create them.
        if ( wrapperSheet.getColumnCount() > 1 )
        {
          UserElement one = getUserElement( wrapperSheet, j, 0, map );
          UserElement two = getUserElement( wrapperSheet, j, 1, map );
          recompareConUni( diffInfo, mgr, one, two, innerInfo, diffOption );
        }
        
        String str;
        String str2;
        str = str2 = "";
        
        // Only concept rows get the two concept strings; other rows leave both empty. The column
        // ends on editorView_sub2, so it is set back to editorView_sub before each use.
        Object headerObject = header.getHeaderObject();
        if ( headerObject instanceof StructuredDimensionComponent )
        {
          StructuredDimensionComponent component = ( ( StructuredDimensionComponent )headerObject );
          DimensionComponent model = component.getDimensionComponent();
          
          if ( model instanceof ConceptDimensionComponent )
          {
            ConceptDimensionComponent component2 = ( ConceptDimensionComponent )model;
            ElementDecl decl = component2.getElementDecl();
            DefaultElementDeclSheetHeader headerEx = new DefaultElementDeclSheetHeader( decl );
            headerEx.setPreferredLabel( component2.getLabelRole() );
            
            headerColumn.setEditorView( editorView_sub );
            str = headerColumn.getStringValue( headerEx );
            headerColumn.setEditorView( editorView_sub2 );
            str2 = headerColumn.getStringValue( headerEx );
          }
        }
        
        // In single-page mode the last row of every page except the last gets bottom-border
        // variants, registered for colouring so highlighted cells keep the page separator.
        GridCellStyle wrapStyle = style;
        GridCellStyle nowrapStyle = noWrapStyle2;
        GridCellStyle rightAlignStyle = rightStyle;
        
        if ( isSinglePage && j == max - 1 && i != pageCount2 - 1 )
        {
          wrapStyle = createBorderBottomStyle( wrapStyle, 2, mapStyle );
          nowrapStyle = createBorderBottomStyle( nowrapStyle, 2, mapStyle );
          rightAlignStyle = createBorderBottomStyle( rightAlignStyle, 2, mapStyle );
          addColorStyleToMaps( wrapStyle, maps, mapStyle );
          addColorStyleToMaps( nowrapStyle, maps, mapStyle );
          addColorStyleToMaps( rightAlignStyle, maps, mapStyle );
        }
        
        // Single-page numbering continues across pages: with 5 rows on the first page, the first
        // row of the second page starts at table row 7 and gets j + 7 - 1 = 6.
        int id = isSinglePage ? j + startTableRow - 1 : j + 1;
        LabelObjectGridCell rightCell =
          createLabelObjectGridCell( String.valueOf( id ),
              new BigDecimal( String.valueOf( id ) ), curRow, 0, 1, 1,
              rightAlignStyle );
        newSheet.addCell( rightCell );
        
        // Multi-page sheets write the concept label and name for every row, whether or not it has
        // values.
        if ( !isSinglePage )
        {
          addLabelGridCell( newSheet, str, curRow, 1, 1, 1, wrapStyle );
          addLabelGridCell( newSheet, str2, curRow, 2, 1, 1, wrapStyle );
        }
        
        // Column 0 records its fact count, element and value cell; every later column is compared
        // against them, and type keeps the last classification made for the row.
        int firstCount = 0;
        String str3 = "";
        String str4 = "";
        LabelGridCell lastCell = null;
        UserElement formerElement = null;
        
        int type = 0;
        int count = wrapperSheet.getColumnCount();
        for ( int k = 0; k < count; k++ )
        {
          InstanceSheetValue sheetValue = wrapperSheet.getValue( j, k );
          boolean isParentChild = false;
          // When the cell has no element, getUserElement can return the counterpart of another
          // column's element. getSheetValue then builds a value for it, and such a substituted
          // cell is drawn in the blue bold font.
          UserElement userElement = getUserElement( wrapperSheet, j, k, map );
          
          if ( sheetValue.getUserElement() == null && userElement != null )
          {
            sheetValue = getSheetValue( wrapperSheet, j, k, userElement, diffInfo );
            if ( sheetValue.getUserElement() != null )
            {
              isParentChild = true;
            }
          }
            
          // Any value holding an element can have its link model and preferred label re-resolved
          // before the columns read it.
          if ( sheetValue.getUserElement() != null )
          {
            sheetValue = fixSheetValue( page, sheetValue, diffInfo );
          }
          
          // A later column with no element falls back to column 0's element, so its marks and
          // messages come from the previous side.
          UserElement target = userElement != null ? userElement : formerElement;
          Context con = getContext( target );
          Unit uni = getUnit( target );
          
          // Element-declaration, context and unit marks are looked up in both modes but used only
          // in single-page mode; multi-page rows report element marks alone.
          Object elemMarkObj = target != null ? DiffInfoUtils.getDiffInfoObjectMark( mgr, map, target ) : null;
          Object elemDeclMarkObj = target != null ? DiffInfoUtils.getDiffInfoObjectMark( mgr, map, target.getElementDecl() ) : null;
          Object conMarkObj = con != null ? DiffInfoUtils.getDiffInfoObjectMark( mgr, map, con ) : null;
          Object uniMarkObj = uni != null ? DiffInfoUtils.getDiffInfoObjectMark( mgr, map, uni ) : null;
          
          DiffInfoObjectMark conMark = null;
          DiffInfoObjectMark uniMark = null;
          DiffInfoObjectMark elemMark = elemMarkObj instanceof DiffInfoObjectMark ? ( DiffInfoObjectMark )elemMarkObj : null;
          DiffInfoObjectMark elemDeclMark = null;
          
          if ( isSinglePage )
          {
            elemDeclMark = elemDeclMarkObj instanceof DiffInfoObjectMark ? ( DiffInfoObjectMark )elemDeclMarkObj : null;
            conMark = conMarkObj instanceof DiffInfoObjectMark ? ( DiffInfoObjectMark )conMarkObj : null;
            uniMark = uniMarkObj instanceof DiffInfoObjectMark ? ( DiffInfoObjectMark )uniMarkObj : null;
          }
          
          if ( elemMark != null && ( conMark != null || uniMark != null ) )
          {
            UserElementDiffInfo elemDiffInfo = ( UserElementDiffInfo )elemMark.getFirstDiffInfo( UserElementDiffInfo.class );
            if ( elemDiffInfo != null )
            {
              if ( elemDiffInfo.getType() == 1 ||
                elemDiffInfo.getType() == 2 )
              {
                // 要素が追加でも削除でも、context, unitの差分はすでに出力されている。
                // ( Addition: k=1, Deletion: k=0 で出力 )
                // 同じ差分は2つ目以降表示しない。
                conMark = null;
                uniMark = null;
              }
            }
          }
          
          // Column 0 always writes the group's cells; later columns write them again at the same
          // positions only when they hold an element, so a current-side element gets the last
          // write.
          if ( k == 0 || sheetValue.getUserElement() != null ) 
          {
            int dimCount = group.size();
            for ( int g = 0; g < dimCount; g++ )
            {
              InstanceElementColumn column = group.get( g );
              String columnStr = column.getStringValue( vhm, sheetValue );
              
              // Diff columns flagged as no-wrap keep the non-wrapping style, and all other columns
              // wrap.
              GridCellStyle gridCellStyle = nowrapStyle;
              if ( column instanceof DiffColumnBase )
              {
                DiffColumnBase diffColumn = ( DiffColumnBase )column;
                if ( !diffColumn.isNoWrap() ) gridCellStyle = wrapStyle;
              }
              else
              {
                gridCellStyle = wrapStyle;
              }
              
              // A modification turns into a coloured style when the column highlights differences,
              // and its text becomes the cell comment.
              ModificationInfo modInfo = column instanceof DiffColumnBase ? ( ( DiffColumnBase )column ).getModified( vhm, sheetValue ) : null;
              String modStr = null; 
              if ( modInfo != null )
              {
                if ( ( ( DiffColumnBase )column ).isHighlightDifference() )
                {
                  gridCellStyle = getColorStyleFromMaps( gridCellStyle, modInfo.getDiffType(), maps );
                }
                modStr = modInfo.getText();
              }
            
              addLabelGridCell( newSheet, columnStr, modStr, curRow, g + startColumn, 1, 1, gridCellStyle );
            }
          }
                    
          // The handler is only used for its number format, in single-page mode.
          ValueHandler handler = vhm.getValueHandler( sheetValue );
          
          int count2 = factColumn.getFactCount( sheetValue );
          
          // An element whose fact count is 0 is still shown as one fact.
          if ( count2 == 0 && userElement != null )
          {
            count2 = 1;
          }
          
          int columnPos = k + group.size() + startColumn;
          LabelGridCell curCell;
          boolean underlined = isParentChild;
          
          // No facts give an empty cell, one element gives its value, and several facts give a "(n
          // facts)" text built from the count.
          if ( count2 == 0 )
          {
            curCell = createLabelGridCell( "", curRow, columnPos, 1, 1, wrapStyle );
          }
          else if ( count2 == 1 && userElement != null )
          {
            if ( userElement.isNil() )
            {
              curCell = createLabelGridCell( "(Nil)", underlined, curRow, columnPos, 1, 1, wrapStyle, maps, mapStyle );
            }
            else
            {
              if ( userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM )
              {
                NumericItem numItem = ( NumericItem )userElement;
                // A fraction item shows as numerator/denominator, or empty when either part is
                // missing.
                if ( numItem.getElementDecl().isFractionItemDecl() )
                {
                  curCell = createLabelGridCell( getFractionString( numItem ), underlined, curRow, columnPos, 1, 1, rightAlignStyle, maps, mapStyle );
                }
                else
                {
                  // The specified value is the fallback shown only when the parsed value is null.
                  String str5 = numItem.getSpecifiedValue();
                  if ( numItem.getValue() != null )
                  {
                    BigDecimal decimal = numItem.getValue();
                    GridCellStyle rightStyle2 = rightStyle;
                    
                    // A value with fraction digits keeps them on display: 12.50 has scale 2, so
                    // the format prints exactly two fraction digits instead of the whole-number
                    // "#".
                    int scale = decimal.scale();
                    if ( scale > 0 )
                    {
                      GridCellStyle scaleStyle = createScaleStyle( rightStyle2, scale, mapStyle );
                      addColorStyleToMaps( scaleStyle, maps, mapStyle );
                      rightStyle2 = scaleStyle;
                    }
                    
                    // Only single-page mode applies the handler's format, and only when that
                    // handler is an enabled formatted numeric one.
                    if ( isSinglePage )
                    {
                      GridCellStyle formatStyle = createFormatStyle( rightStyle2, handler, mapStyle );
                      addColorStyleToMaps( formatStyle, maps, mapStyle );
                      rightStyle2 = formatStyle;
                    }
                    
                    GridCellStyle rightStyle3 = rightStyle2;
                    // Starting from rightStyle drops the bottom border of rightAlignStyle, so the
                    // separator is added here again for the last row of a page.
                    if ( isSinglePage && j == max - 1 && i != pageCount2 - 1 )
                    {
                      rightStyle3 = createBorderBottomStyle( rightStyle3, 2, mapStyle );
                      addColorStyleToMaps( rightStyle3, maps, mapStyle );
                    }
                    // The cell keeps the specified text and carries the BigDecimal as its object.
                    curCell = createLabelObjectGridCell( ( ( NumericItem )userElement ).getSpecifiedValue(), decimal,
                        underlined, curRow, columnPos, 1, 1, rightStyle3, maps, mapStyle );
                  }
                  else
                  {
                    // A numeric item without a parsed value shows its specified text, or an empty
                    // string.
                    if ( str5 == null ) str5 = "";
                    curCell = createLabelGridCell( str5, underlined, curRow, columnPos, 1, 1, rightAlignStyle, maps, mapStyle );
                  }
                }
              }
              else if ( userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM )
              {
                // Non-numeric values pass through DiffInfoUtils.getValueForDisplay before being
                // shown; null shows as empty.
                String str5 = ( ( NonNumericItem )userElement ).getSpecifiedValue();
                if ( str5 == null ) str5 = "";
                else str5 = DiffInfoUtils.getValueForDisplay( str5 );
                curCell = createLabelGridCell( str5, underlined, curRow, columnPos, 1, 1, wrapStyle, maps, mapStyle );
              }
              else
              {
                curCell = createLabelGridCell( "", curRow, columnPos, 1, 1, wrapStyle );
              }
            }
          }
          else
          {
            curCell = createLabelGridCell( new StringBuffer().append( '(' ).append( count2 ).
              append( ' ' ).append( MessageCreator.createMessage( "integratedviewdiff.labelFacts" ) ).append( ')' ).toString(), underlined, curRow, columnPos, 1, 1, wrapStyle, maps, mapStyle );
          }
          
          // In single-page mode column 0's value goes to the previous-value column and any later
          // value to the current-value column; if that column is hidden the cell is dropped.
          // Multi-page cells go to their own column.
          if ( isSinglePage )
          {
            if ( k == 0 && oldValueColumn >= 0 )
            {
              curCell.setColumn( oldValueColumn );
              newSheet.addCell( curCell );
            }
            else if ( k != 0 && newValueColumn >= 0 )
            {
              curCell.setColumn( newValueColumn );
              newSheet.addCell( curCell );
            }
          }
          else
          {
            newSheet.addCell( curCell );
          }
          
          // The counterpart's context and unit are passed with this side's ones so context and
          // unit messages can describe both.
          UserElement targetOpposite =
            target != null ? ( UserElement )DiffInfoUtils.getCounterObject( map, target ) : null;
          Context conOpposite = getContext( targetOpposite );
          Unit uniOpposite = getUnit( targetOpposite );
          String xLinkRole = page.getXLinkRole();
          // Messages are filtered by link role. The generic link role, the page's role and its
          // first-instance counterpart are all accepted; with no diff info the last two are the
          // same.
          String xLinkRole_sub = diffInfo == null ? xLinkRole : diffInfo.getXLinkRoleMap().getFirstURI( xLinkRole );
          
          HashSet xLinkRoleSet = new HashSet();
          xLinkRoleSet.add( "http://www.xbrl.org/2003/role/link" );
          xLinkRoleSet.add( xLinkRole );
          xLinkRoleSet.add( xLinkRole_sub );
          
          String diffMessage_element =
            elemMark != null ? elemMark.getMessage( xLinkRoleSet ) : null;
          String diffMessage_component =
            elemDeclMark != null ? elemDeclMark.getMessage( xLinkRoleSet ) : null;
          String diffMessage_con =
            conMark != null ? conMark.getMessage( xLinkRoleSet, con, conOpposite ) : null;
          String diffMessage_uni =
            uniMark != null ? uniMark.getMessage( xLinkRoleSet, uni, uniOpposite ) : null;
          
          // Missing marks leave nulls in the array, which bindMessage joins with the other
          // messages into one line.
          String[] messageArray = new String[] { diffMessage_element,
              diffMessage_con, diffMessage_uni, diffMessage_component };
          String line = bindMessage( messageArray );
          // Column 0 stores the reference values; no classification happens for it.
          if ( k == 0 )
          {
            firstCount = count2;
            formerElement = userElement;
            lastCell = curCell;
          }
          else if ( firstCount != count2 )
          {
            // Facts exist only on the previous side and the value mark says removed: the previous
            // cell gets the removed colour and a comment, and the observation takes the message or
            // the joined line.
            if ( firstCount > 0 && count2 == 0 && elemMark != null && isValueRemoved( elemMark ) )
            {
              GridCellStyle diffStyle = lastCell.getCellStyle();
              boolean highlightDiff = isValueColumnHighlightDifference( group, true );
              if ( highlightDiff )
              {
                diffStyle = getColorStyleFromMaps( diffStyle, ( short )DIFF_TYPE_Deletion, maps );
              }
              if ( diffStyle != null ) lastCell.setCellStyle( diffStyle );
              
              str3 = MessageCreator.createMessage( "integratedviewdiff.labelFactsAppearOnlyInPrevious" );
              lastCell.setComment( str3 );
              
              if ( !isSinglePage )
              {
                str4 = str3;
              }
              else
              {
                if ( line != null && line.length() > 0 ) str4 = line;
              }
                
              // A removed row does not overwrite an added tab colour, but it does overwrite
              // modified.
              if ( tabColors[ index ] != TAB_COLOR_ADDED )
              {
                tabColors[ index ] = TAB_COLOR_REMOVED;
              }
              type = DIFF_TYPE_Deletion;
            }
            else if ( firstCount == 0 && count2 > 0 && elemMark != null && isValueAdded( elemMark ) )
            {
              // Facts exist only on the current side and the value mark says added: the current
              // cell gets the added colour and a comment, and the tab is marked added whatever it
              // was before.
              GridCellStyle diffStyle = curCell.getCellStyle();
              boolean highlightDiff = isValueColumnHighlightDifference( group, false );
              if ( highlightDiff )
              {
                diffStyle = getColorStyleFromMaps( diffStyle, ( short )DIFF_TYPE_Addition, maps );
              }
              if ( diffStyle != null ) curCell.setCellStyle( diffStyle );
              
              str3 = MessageCreator.createMessage( "integratedviewdiff.labelFactsAppearOnlyInCurrent" );
              curCell.setComment( str3 );
              
              if ( !isSinglePage )
              {
                str4 = str3;
              }
              else
              {
                if ( line != null && line.length() > 0 ) str4 = line;
              }
              tabColors[ index ] = TAB_COLOR_ADDED;
              type = DIFF_TYPE_Addition;
            }
            else if ( firstCount > 0 && count2 > 0 && firstCount != count2 )
            {
              // Both sides have facts but different counts, for example 1 against 3: both cells
              // get the modified colour and the same count-mismatch comment.
              GridCellStyle diffStyle = lastCell.getCellStyle();
              boolean highlightDiff = isValueColumnHighlightDifference( group, true );
              if ( highlightDiff )
              {
                diffStyle = getColorStyleFromMaps( diffStyle, ( short )DIFF_TYPE_Modification, maps );
              }
              if ( diffStyle != null ) lastCell.setCellStyle( diffStyle );
              
              GridCellStyle diffStyle2 = curCell.getCellStyle();
              boolean highlightDiff2 = isValueColumnHighlightDifference( group, false );
              if ( highlightDiff2 )
              {
                diffStyle2 = getColorStyleFromMaps( diffStyle2, ( short )DIFF_TYPE_Modification, maps );
              }
              if ( diffStyle2 != null ) curCell.setCellStyle( diffStyle2 );

              str3 = MessageCreator.createMessage( "integratedviewdiff.labelFactsCountUnmatch" );
              lastCell.setComment( str3 );
              curCell.setComment( str3 );

              if ( !isSinglePage )
              {
                str4 = str3;
              }
              else
              {
                if ( line != null && line.length() > 0 ) str4 = line;
              }

              type = DIFF_TYPE_Modification;
            }
            else
            {
              // Any other count mismatch only sets the type text; the cells keep their colours and
              // the row type stays as it was.
              str3 = MessageCreator.createMessage( "integratedviewdiff.labelOther" );
              if ( isSinglePage && ( line != null && line.length() > 0 ) )
              {
                str4 = line;
              }
            }
          }
          else if ( firstCount == 1 && count2 == 1 &&
              line != null && line.length() > 0 )
          {
            // Same single-fact count with some message: a changed value colours and comments both
            // cells, while other changes only label the row as a modified fact. Without an element
            // mark only single-page rows get a type text, and type stays unchanged.
            if ( elemMark != null )
            {
              if ( isValueModified( elemMark ) )
              {
                GridCellStyle diffStyle = lastCell.getCellStyle();
                boolean highlightDiff = isValueColumnHighlightDifference( group, true );
                if ( highlightDiff )
                {
                  diffStyle = getColorStyleFromMaps( diffStyle, ( short )DIFF_TYPE_Modification, maps );
                }
                if ( diffStyle != null ) lastCell.setCellStyle( diffStyle );
                
                GridCellStyle diffStyle2 = curCell.getCellStyle();
                boolean highlightDiff2 = isValueColumnHighlightDifference( group, false );
                if ( highlightDiff2 )
                {
                  diffStyle2 = getColorStyleFromMaps( diffStyle2, ( short )DIFF_TYPE_Modification, maps );
                }
                if ( diffStyle2 != null ) curCell.setCellStyle( diffStyle2 );

                String diffMessage_local = MessageCreator.createMessage( "integratedviewdiff.labelFactModified" );
                lastCell.setComment( diffMessage_local );
                curCell.setComment( diffMessage_local );
                
                str3 = diffMessage_local;
                type = DIFF_TYPE_Modification;
              }
              else
              {
                String diffMessage_local = MessageCreator.createMessage( "integratedviewdiff.labelFactModified" );
                str3 = diffMessage_local;
                type = DIFF_TYPE_Modification;
              }
            }
            else if ( isSinglePage )
            {
              String diffMessage_local = MessageCreator.createMessage( "integratedviewdiff.labelOtherThanFactModified" );
              str3 = diffMessage_local;
            }
            
            // Multi-page observations join the type text and the message line with " : ";
            // single-page rows keep the line alone, since the type has its own column.
            if ( !isSinglePage )
            {
              str4 = 
                ( str3 != null && str3.length() > 0 ) ? 
                  new StringBuffer().append( str3 ).append( " : " ).append(
                      line ).toString () : str3;
            }
            else
            {
              str4 = line;
            }
            
            // Modification
            if ( tabColors[ index ] == -1 )
            {
              tabColors[ index ] = TAB_COLOR_MODIFIED;
            }
          }
        }

        // A single-page row ends with its type and observation cells, and the row-number cell is
        // coloured by the row's type and given its comment; type 0 leaves the colour unchanged.
        if ( isSinglePage )
        {
          if ( diffTypeColumn >= 0 )
          {
            boolean highlightDiff = isTypeColumnHighlightDifference( group );
            GridCellStyle style2 = wrapStyle;
            if ( highlightDiff )
            {
              style2 = getColorStyleFromMaps( style2, ( short )type, maps );
            }
            addLabelGridCell( newSheet, str3, curRow, diffTypeColumn, 1, 1, style2 );
          }
          if ( diffObservColumn >= 0 )
          {
            addLabelGridCell( newSheet, str4, curRow, diffObservColumn, 1, 1, wrapStyle );
          }
          
          GridCellStyle style3 = getColorStyleFromMaps( rightAlignStyle, ( short )type, maps );
          String tip = DiffInfoUtils.getDiffComment( ( short )type );
          rightCell.setCellStyle( style3 );
          rightCell.setComment( tip );
        }
        else
        {
          // Multi-page observations go to the column two past the first value column, the one
          // headed as observation.
          addLabelGridCell( newSheet, str4, curRow, group.size() + startColumn + 2, 1, 1, wrapStyle );
        }
      }

      // The single sheet is named after the current instance's file name and added once; later
      // pages write into it through outputSheet.
      if ( isSinglePage )
      {
        if ( outputSheet == null )
        {
          book.addSheet( createSheetName( URIUtils.getFileName( ins.getSystemId() ), nameSet ), newSheet );
          outputSheet = newSheet;
        }
        
        addingStartTableRow = startTableRow + wrapperSheet.getRowCount();
      }
      else
      {
        // Each page's sheet is named after the page title, made unique by createSheetName.
        book.addSheet( createSheetName( page.getTitle(), nameSet ), newSheet );
      }
    }
    
    // If every page was skipped, nothing is written and the call fails with a message.
    if ( book.getSheetCount() == 0 )
    {
      throw new IOException( MessageCreator.createMessage( "integratedviewdiff.errNoPagesToOutput" ) );
    }
    
    // create difference info sheets
    if ( isSinglePage && diffInfo != null )
    {
      // The option sheet is sized first: each block needs a title row, a header row and a blank
      // row besides its entries, so 4 public options and 2 user options need 9 rows, and the sheet
      // gets 2 spare rows.
      DiffOption diffOption = diffInfo.getDiffOption();
      UserOption userOption = diffOption.getUserOption();
      String[] publicOptions = DiffReporterUtils.getPublicOptions( true );
      
      OtherOptionInfo[] otherOptions = getOtherOptionInfos( diffInfo );
      
      int row = publicOptions.length > 0 || userOption.size() > 0 ?
          publicOptions.length + userOption.size() + 3 : 0;
      
      for ( int i = 0; i < otherOptions.length; i++ )
      {
        OtherOptionInfo optionInfo = otherOptions[ i ];
        row += optionInfo.getItems().length > 0 ? optionInfo.getItems().length + 3 : 0;
      }
      
      if ( row > 0 )
      {
        DefaultStyledSheet optionSheet = new DefaultStyledSheet( row + 2, 2 );
        optionSheet.setColumnWidth( 0, 500 );
        optionSheet.setColumnWidth( 1, 500 );
        
        row = 0;
        
        // The public option block is written only when there are public or user options, the same
        // condition used for sizing.
        if ( publicOptions.length > 0 || userOption.size() > 0 )
        {
          addLabelGridCell( optionSheet, new StringBuffer().append( '[' ).append(
              MessageCreator.createMessage( "integratedviewdiff.labelOptionSettng" ) ).append( ']' ).toString(),
              row, 0, 1, 2, headerStyle3 );
          addLabelGridCell( optionSheet, MessageCreator.createMessage( "integratedviewdiff.labelName" ),
              row + 1, 0, 1, 1, headerStyle1 );
          addLabelGridCell( optionSheet, MessageCreator.createMessage( "integratedviewdiff.labelValue" ),
              row + 1, 1, 1, 1, headerStyle1 );
          row += 2;
          
          // User options not marked as after come first, then the public diff options, then the
          // user options marked as after. A reflection failure is printed and the block continues
          // from the row reached by the last completed call.
          try
          {
            row = settingInfo_option_sub( optionSheet, userOption, false, row );
            row = settingInfo_option_sub( optionSheet, diffOption, row );
            row = settingInfo_option_sub( optionSheet, userOption, true, row );
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          row++;
        }
        
        for ( int i = 0; i < otherOptions.length; i++ )
        {
          OtherOptionInfo optionInfo = otherOptions[ i ];
          // Empty option groups are skipped here, as they were when sizing.
          if ( optionInfo.getItems().length <= 0 ) continue;
          
          String optionName = optionInfo.getName();
          String titleName = optionInfo.getItemTitle();
          String valueName = optionInfo.getValueTitle();
          String[] items = optionInfo.getItems();
          String[] values = optionInfo.getValues();
          int[] indents = optionInfo.getIndents();
          
          addLabelGridCell( optionSheet, new StringBuffer().append( '[' ).append(
              optionName ).append( ']' ).toString(), row, 0, 1, 2, headerStyle3 );

          addLabelGridCell( optionSheet,titleName, row + 1, 0, 1, 1, headerStyle1 );
          addLabelGridCell( optionSheet, valueName, row + 1, 1, 1, 1, headerStyle1 );
          
          row += 2;
          for ( int j = 0; j < items.length; j++ )
          {
            String item = items[ j ];
            String value = values[ j ];
            int indent = indents[ j ];
            
            // Indented items are prefixed with two spaces per indent level.
            if ( indent > 0 )
            {
              item = new StringBuffer().append( getWhiteSpaces( indent ) ).
                append( item ).toString();
            }
            
            addLabelGridCell( optionSheet, item, row, 0, 1, 1, style );
            addLabelGridCell( optionSheet, value, row, 1, 1, 1, style );
            row++;
          }
          
          row++;
        }
        
        // Single-page mode can add this sheet after the data sheet, which keeps the third filter
        // and tab entry for the mapping sheet.
        book.addSheet( MessageCreator.createMessage( "integratedviewdiff.labelOptionSettng" ), optionSheet );
      }
    }
    
    if ( isSinglePage && diffInfo != null )
    {
      // Each URI or system ID map becomes pairs of first and second values for the mapping sheet.
      String[][] nsMapInfo = getMapInfo( diffInfo.getNamespaceURIMap() );
      String[][] sysMapInfo = getMapInfo( diffInfo.getSystemIdMap() );
      String[][] xlinkMapInfo = getMapInfo( diffInfo.getXLinkRoleMap() );
      String[][] arcroleMapInfo = getMapInfo( diffInfo.getArcroleMap() );
      String[][] roleMapInfo = getMapInfo( diffInfo.getResourceRoleMap() );
      
      // Titles and tables are read by the same index, one title for each object map table.
      String[] titleInfo_obj = getTitleInfo_obj( diffInfo );
      String[][][] infos_obj = getMapInfo_obj( diffInfo );
      
      // Same sizing rule as the option sheet: an empty table takes no rows and a non-empty one
      // takes its entries plus 3.
      int row = nsMapInfo.length > 0 ? nsMapInfo.length + 3 : 0;
      row += sysMapInfo.length > 0 ? sysMapInfo.length + 3 : 0;
      row += xlinkMapInfo.length > 0 ? xlinkMapInfo.length + 3 : 0;
      row += arcroleMapInfo.length > 0 ? arcroleMapInfo.length + 3 : 0;
      row += roleMapInfo.length > 0 ? roleMapInfo.length + 3 : 0;
      
      for ( int i = 0; i < titleInfo_obj.length; i++ )
      {
        String[][] objectMapInfo = infos_obj[ i ];
        row += objectMapInfo.length > 0 ? objectMapInfo.length + 3 : 0;
      }
      
      if ( row > 0 )
      {
        DefaultStyledSheet mappingSheet = new DefaultStyledSheet( row, 2 );
        mappingSheet.setColumnWidth( 0, 500 );
        mappingSheet.setColumnWidth( 1, 500 );
        
        row = 0;
        // embedMapTable writes nothing for an empty table, and the row counter then also stays
        // put, so no gaps appear.
        embedMapTable( mappingSheet,
            MessageCreator.createMessage( "integratedviewdiff.labelNsURIMapping" ),
            nsMapInfo, row, false );
        row += nsMapInfo.length > 0 ? nsMapInfo.length + 3 : 0;
        
        // Only system IDs are unescaped for display in the mapping sheet.
        embedMapTable( mappingSheet,
            MessageCreator.createMessage( "integratedviewdiff.labelSysIdMapping" ),
            sysMapInfo, row, true );
        row += sysMapInfo.length > 0 ? sysMapInfo.length + 3 : 0;
        
        embedMapTable( mappingSheet,
            MessageCreator.createMessage( "integratedviewdiff.labelXlRoleMapping" ),
            xlinkMapInfo, row, false );
        row += xlinkMapInfo.length > 0 ? xlinkMapInfo.length + 3 : 0;
        
        embedMapTable( mappingSheet,
            MessageCreator.createMessage( "integratedviewdiff.labelArcroleMapping" ),
            arcroleMapInfo, row, false );
        row += arcroleMapInfo.length > 0 ? arcroleMapInfo.length + 3 : 0;
        
        embedMapTable( mappingSheet,
            MessageCreator.createMessage( "integratedviewdiff.labelResRoleMapping" ),
            roleMapInfo, row, false );
        row += roleMapInfo.length > 0 ? roleMapInfo.length + 3 : 0;
        
        for ( int i = 0; i < titleInfo_obj.length; i++ )
        {
          String[][] objectMapInfo = infos_obj[ i ];
          int delta = objectMapInfo.length > 0 ? objectMapInfo.length + 3 : 0;
          
          embedMapTable( mappingSheet,
              titleInfo_obj[ i ], objectMapInfo, row, false );
          
          row += delta;
        }
        
        book.addSheet( MessageCreator.createMessage( "integratedviewdiff.labelMappingInfo" ), mappingSheet );
      }
    }
    
    // create Excel Workbook
    XMLSSExcelCreator creator = new XMLSSExcelCreator();
    // The book is turned into an XML Spreadsheet model so auto filters, tab colours and row
    // heights can be set per worksheet; worksheet i lines up with filterLengths[i] and
    // tabColors[i].
    Workbook xmlssWorkbook = creator.createWorkbook( book );
    
    WorksheetList worksheetList = xmlssWorkbook.getWorksheets();
    int max = worksheetList.size();
    for ( int i = 0; i < max; i++ )
    {
      Worksheet worksheet = worksheetList.get( i );
      worksheet.getTable().setDefaultRowHeight( null );
      
      AutoFilter autoFilter = worksheet.createAutoFilter();
      if ( filterLengths[ i ] > 0 )
      {
        if ( m_isSinglePage )
        {
          // The filter row is the zero-based column-header row plus one: row 2 in single-page mode
          // and row 4 in multi-page mode, across columns 1 to the table width.
          autoFilter.setWindowLocation( m_headerRow + 1, m_headerRow + 1, 1, filterLengths[ i ] );
        }
        else
        {
          autoFilter.setWindowLocation( m_headerRow + 3, m_headerRow + 3, 1, filterLengths[ i ] );
        }
      }
      
      int tabColor = tabColors[ i ];
      if ( tabColor != -1 )
      {
        worksheet.getWorksheetOptions().setTabColorIndex( tabColor );
      }
    }
    
    XSSFWorkbook xssfWorkbook = null;
    // A file name ending in ".xlsx", in any letter case, gets an XSSF workbook converted from the
    // XML Spreadsheet model; any other name gets the XML Spreadsheet form.
    if ( outputFile.toLowerCase().endsWith( ".xlsx" ) )
    {
      WorkbookConverter converter = new WorkbookConverter();
      xssfWorkbook = converter.XMLSSToXSSF( xmlssWorkbook );
    }
    
    FileOutputStream out = null;
    try
    {
      out = new FileOutputStream( new File( outputFile ) );
      if ( xssfWorkbook != null )
      {
        xssfWorkbook.write( out );
      }
      else
      {
        creator.writeWorkbook( xmlssWorkbook, out );
      }
    }
    catch ( IOException e )
    {
      throw e;
    }
    finally
    {
      // The stream is closed even when writing fails; an error on close is ignored so the write
      // error is the one thrown.
      if ( out != null ) try {out.close();} catch ( IOException e ){}
    }
  }
  
  /**
   * Rechecks the context, and for two numeric items the unit, of the two elements in one row.
   * Nothing happens without diff info, when either element is missing, or when either is not an
   * Item.
   */
  private void recompareConUni( final InstanceDiffInfo diffInfo,
      final ObjectMarkManager mgr, final UserElement element1, final UserElement element2,
      final InnerInformation inner, final DiffOption option )
  {
    if ( diffInfo == null || element1 == null || element2 == null )
    {
      return;
    }
    
    Context con1 = null;
    Context con2 = null;
    Unit uni1 = null;
    Unit uni2 = null;
    
    if ( element1 instanceof Item && element2 instanceof Item )
    {
      con1 = ( ( Item )element1 ).getContext();
      con2 = ( ( Item )element2 ).getContext();
      recompareCon( diffInfo, mgr, con1, con2, inner, option );
      
      if ( element1 instanceof NumericItem && element2 instanceof NumericItem )
      {
        uni1 = ( ( NumericItem )element1 ).getUnit();
        uni2 = ( ( NumericItem )element2 ).getUnit();
        recompareUni( diffInfo, mgr, uni1, uni2, inner, option );
      }
    }
  }
  
  /**
   * A context pair that is not equivalent and not yet recorded on the first context's mark is
   * compared with ContextDiffInfoImpl; a real difference is then registered on both contexts.
   */
  private void recompareCon(
      final InstanceDiffInfo diffInfo, final ObjectMarkManager mgr, final Context con1,
      final Context con2, final InnerInformation inner, final DiffOption option )
  {
    if ( diffInfo == null || con1 == null || con2 == null )
    {
      return;
    }
    
    if ( !diffInfo.isEquivalent( con1, con2 ) )
    {
      // Skipping a recorded pair keeps the same sub-diff from being added again when many rows
      // share the two contexts.
      if ( contains( mgr, con1, con2 ) )
      {
        return;
      }
      
      DiffInfo info = new ContextDiffInfoImpl( diffInfo, diffInfo, con1, con2, inner, option );
      if ( info.isDifferent() )
      {
        registDiff( mgr, info, con1 );
        registDiff( mgr, info, con2 );
      }
    }
  }
  
  /**
   * Same steps as recompareCon, for a pair of units compared with UnitDiffInfoImpl.
   */
  private void recompareUni(
      final InstanceDiffInfo diffInfo, final ObjectMarkManager mgr, final Unit uni1,
      final Unit uni2, final InnerInformation inner, final DiffOption option )
  {
    if ( diffInfo == null || uni1 == null || uni2 == null )
    {
      return;
    }
    
    if ( !diffInfo.isEquivalent( uni1, uni2 ) )
    {
      if ( contains( mgr, uni1, uni2 ) )
      {
        return;
      }
      
      DiffInfo info = new UnitDiffInfoImpl( diffInfo, diffInfo, uni1, uni2, inner, option );
      if ( info.isDifferent() )
      {
        registDiff( mgr, info, uni1 );
        registDiff( mgr, info, uni2 );
      }
    }
  }
  
  /**
   * True only when obj1's mark already has a sub-diff whose first and second objects are obj1 and
   * obj2 by identity; the reverse order does not count.
   */
  private boolean contains( final ObjectMarkManager mgr, final Object obj1, final Object obj2 )
  {
    Object objectMark = mgr.getObjectMark( obj1 );
    DiffInfoObjectMark mark = objectMark instanceof DiffInfoObjectMark ? ( DiffInfoObjectMark )objectMark : null;
    
    if ( mark != null )
    {
      int count = mark.getSubDiffInfoCount();
      for ( int i = 0; i < count; i++ )
      {
        DiffInfo diffInfo = mark.getSubDiffInfo( i ).getDiffInfo();
        if ( diffInfo != null &&
            diffInfo.getFirstObject() == obj1 &&
            diffInfo.getSecondObject() == obj2 )
        {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * A mark is created only when the object has none and the manager is a DefaultObjectMarkManager.
   * If a mark of another kind exists, or the manager is of another kind, nothing is recorded.
   */
  private void registDiff( final ObjectMarkManager mgr, final DiffInfo diffInfo, final Object object )
  {
    Object objMark = mgr.getObjectMark( object );
    DiffInfoObjectMark mark = objMark instanceof DiffInfoObjectMark ? ( DiffInfoObjectMark )objMark : null;
    
    if ( objMark == null && mgr instanceof DefaultObjectMarkManager )
    {
      mark = new DiffInfoObjectMark( object );
      ( ( DefaultObjectMarkManager )mgr ).addObjectMark( mark );
    }
    
    if ( mark != null )
    {
      mark.addSubDiffInfo(
        mark.createSubDiffInfo( diffInfo, diffInfo.getLabel(), diffInfo.getType() ) );
    }
  }
  
  /**
   *  カラム設定オブジェクトを作る。
   *  @return カラム設定。
   */
  public DiffColumnSetting createDiffColumnSetting()
  {
    // Multi-page creators return an empty setting, since they use no diff columns.
    DiffColumnSetting setting = new DiffColumnSetting();
    if ( m_isSinglePage )
    {
      for ( int i = 0; i < m_diffColumns.length; i++ )
      {
        DiffColumnBase column = m_diffColumns[ i ];
        Class clazz = column.getClass();
        
        if ( column instanceof DebugColumn && !DEBUG )
        {
          continue;
        }
        // One entry per column class, so for paired columns the first of the pair supplies the
        // name and the highlight flag.
        if ( setting.containsColumn( clazz ) == false )
        {
          setting.addColumn( clazz, column.getName_sub(), column.isHighlightDifference() );
        }
      }
    }
    return setting;
  }
  
  /**
   * Chooses the single-page columns from the catalogue: debug columns need DEBUG, hidden columns
   * are dropped, and the rest get their highlight and both-mode flags. Multi-page creators get an
   * empty array.
   */
  private DiffColumnBase[] getDiffColumns( FactComparisonSetting setting )
  {
    List list = new ArrayList();
    if ( m_isSinglePage )
    {
      DiffColumnSetting diffColumnSetting = setting.getDiffColumnSetting(); 
      
      for ( int i = 0; i < m_diffColumns.length; i++ )
      {
        DiffColumnBase column = m_diffColumns[ i ];
        
        if ( column instanceof DebugColumn && !DEBUG )
        {
          continue;
        }
        
        if ( diffColumnSetting != null )
        {
          Class clazz = column.getClass();
          // A class with no highlight entry is highlighted by default.
          Boolean isHighlightDifference = diffColumnSetting.isColumnHighlightDifference( clazz );
          column.setHighlightDifference( isHighlightDifference == null || isHighlightDifference.booleanValue() );
          
          Boolean isVisible = diffColumnSetting.isColumnVisible( clazz );
          if ( isVisible != null && isVisible.booleanValue() == false )
          {
            continue;
          }
        }
        
        // In current-only mode the old half of each paired column is dropped, except for values,
        // and the kept half is told to show both sides; otherwise each half shows one side.
        if ( column instanceof OldNewDiffColumn )
        {
          OldNewDiffColumn diffColumn = ( OldNewDiffColumn )column;
          if ( setting.isOutputOnlyCurrentColumn() && !( column instanceof ValueDiffColumn ) )
          {
            if ( diffColumn.isOld() ) continue;
            diffColumn.setBoth( true );
          }
          else
          {
            diffColumn.setBoth( false );
          }
        }
        list.add( column );
      }
      
      if ( diffColumnSetting != null )
      {
        final List values = diffColumnSetting.getSelectedValues();
        // Columns follow the order of the selected values. A pair where either column is not
        // selected compares as 0, and Collections.sort is stable, so such pairs keep their
        // catalogue order.
        Collections.sort( list, new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            DiffColumnBase column1 = ( DiffColumnBase )o1;
            DiffColumnBase column2 = ( DiffColumnBase )o2;
            
            int index1 = getIndex( values, column1 );
            int index2 = getIndex( values, column2 );
            
            if ( index1 >= 0 && index2 >= 0 )
            {
              return index1 - index2;
            }
            return 0;
          }
          
          private int getIndex( List list2, DiffColumnBase column )
          {
            int max = list2.size();
            for ( int i = 0; i < max; i++ )
            {
              Object obj = list2.get( i );
              DiffColumnSetting.ColumnInfo info = ( DiffColumnSetting.ColumnInfo )obj;
              
              if ( info.getColumnClass() == column.getClass() )
              {
                return i;
              }
            }
            return -1;
          }
        });
      }
    }
    
    DiffColumnBase[] columns = new DiffColumnBase[ list.size() ];
    list.toArray( columns );
    return columns;
  }
  
  /**
   * Writes a bracketed title row, a previous/current header row and then one row per pair; the
   * caller leaves the third extra row blank.
   */
  private void embedMapTable( DefaultStyledSheet sheet, String title,
      String[][] values, int row, boolean needURIDecode )
  {
    if ( values.length <= 0 ) return;
    
    addLabelGridCell( sheet, new StringBuffer().append( '[' ).append(
        title ).append( ']' ).toString(), row, 0, 1, 2, headerStyle3 );
    addLabelGridCell( sheet,
        MessageCreator.createMessage( "integratedviewdiff.labelPrevious" ),
        row + 1, 0, 1, 1, headerStyle1 );
    addLabelGridCell( sheet,
        MessageCreator.createMessage( "integratedviewdiff.labelCurrent" ),
        row + 1, 1, 1, 1, headerStyle1 );
    
    int rowCount = values.length;
    for ( int i = 0; i < rowCount; i++ )
    {
      int curRow = row + i + 2;
      sheet.setRowHeight( curRow, -1 );
      int columnCount = values[ i ].length;
      for ( int j = 0; j < columnCount; j++ )
      {
        String value = values[ i ][ j ];
        if ( needURIDecode ) value = URIUtils.getUnescapedSystemId( value );
        addLabelGridCell( sheet, value, curRow, j, 1, 1, style );
      }
    }
  }
  
  /**
   * Each public option name X is read through its isXEnabled method, one row per option, so "Foo"
   * calls isFooEnabled. A missing method throws and stops the rest of the block.
   */
  private int settingInfo_option_sub( DefaultStyledSheet sheet, DiffOption info, int row )
  throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    Class clazz = info.getClass();
    String[] publicOptions = DiffReporterUtils.getPublicOptions( true );
    for ( int i = 0; i < publicOptions.length; i++ )
    {
      String methodName = publicOptions[ i ];
      Method method =
        clazz.getMethod( new StringBuffer().append( "is" ).append( methodName ).
            append( "Enabled" ).toString() );
      settingInfo_option_sub( sheet, info, method, row++ );
    }
    return row;
  }
  
  private void settingInfo_option_sub( DefaultStyledSheet sheet, DiffOption info,
      Method method, int row )
  throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
  {
    String methodName = method.getName();
    
    Boolean result = ( Boolean )method.invoke( info, new Object[0] );
    // Cuts "is" and "Enabled" back off the method name to build the option's resource key, for
    // example "com.belnonex.xml.xbrl.diff.option.Foo".
    String str2 = methodName.substring( 2, methodName.length() - "Enabled".length() );
    String key = new StringBuffer().append( "com.belnonex.xml.xbrl.diff.option." ).
      append( str2 ).toString();
    
    // The shown mark is yes only when the identifier info's value is "true"; a null info, a null
    // value or any other text shows no.
    IdentifierInfo idinfo = DiffReporterUtils.getIdentifierInfo( result, null, null, info, true );
    String str3 = idinfo != null ? idinfo.getValue() : null;
    
    String str4 = 
      "true".equals( str3 ) ?
          MessageCreator.createMessage( "com.belnonex.xml.xbrl.diff.word.yesMark" ) :
          MessageCreator.createMessage( "com.belnonex.xml.xbrl.diff.word.noMark" );
    String optionName = MessageCreator.createMessage( key );
    
    addLabelGridCell( sheet, optionName, row, 0, 1, 1, style );
    addLabelGridCell( sheet, str4, row, 1, 1, 1, style );
  }
  
  /**
   * Writes the user options whose after flag equals userOnly, one row each; raw values "true" and
   * "false" are shown as the yes and no marks and anything else as the entry's display value.
   */
  private int settingInfo_option_sub( DefaultStyledSheet sheet, UserOption info,
      boolean userOnly, int row )
  {
    int max = info.size();
    for ( int i = 0; i < max; i++ )
    {
      UserOption.Entry entry = info.get( i );
      if ( entry.isAfter() != userOnly ) continue;
      
      String oldValue = entry.getRawName();
      String newValue = entry.getName();
      
      String str;
      String str2 = entry.getRawValue();
      
      if ( "true".equals( str2 ) )
      {
        str = MessageCreator.createMessage( "com.belnonex.xml.xbrl.diff.word.yesMark" );
      }
      else if ( "false".equals( str2 ) )
      {
        str = MessageCreator.createMessage( "com.belnonex.xml.xbrl.diff.word.noMark" );
      }
      else
      {
        str = entry.getValue();
      }
      
      addLabelGridCell( sheet, newValue, row, 0, 1, 1, style );
      addLabelGridCell( sheet, str, row, 1, 1, 1, style );
      row++;
    }
    
    return row;
  }
  
  /**
   * Builds count copies of INDENT_STR; 0 or less gives an empty string.
   */
  private String getWhiteSpaces( int count )
  {
    StringBuffer buffer = new StringBuffer();
    for ( int i = 0; i < count; i++ )
    {
      buffer.append( INDENT_STR );
    }
    return buffer.toString();
  }
  
  /**
   * Null for anything that is not an Item, including null.
   */
  private Context getContext( UserElement element )
  {
    Context context = null;
    if ( element instanceof Item )
    {
      context = ( ( Item )element ).getContext();
    }
    return context;
  }
  
  /**
   * Null for anything that is not a NumericItem, including null.
   */
  private Unit getUnit( UserElement element )
  {
    Unit unit = null;
    if ( element instanceof NumericItem )
    {
      unit = ( ( NumericItem )element ).getUnit();
    }
    return unit;
  }
  
  /**
   * Returns the cell's own element, or else the first element DiffInfoUtils derives from another
   * column of the row; the flag passed tells whether the wanted cell is column 0.
   */
  private UserElement getUserElement(DiffInstanceSheet sheet, int row, int column, ElementDeclMap map )
  {
    UserElement userElement = sheet.getValue( row, column ).getUserElement();
    
    if ( userElement == null )
    {
      int count = sheet.getColumnCount();
      for ( int i = 0; i < count; i++ )
      {
        if ( i == column ) continue;
        userElement = DiffInfoUtils.getUserElement(
            sheet.getValue( row, i ), DiffInfoUtils.getElementDeclMapImpl( map ),
            column == 0 );
        if ( userElement != null )
        {
          return userElement;
        }
      }
    }
    return userElement;
  }
  
  /**
   * Builds a value for a counterpart element in an empty cell, keeping the cell's filter,
   * condition and component map. Cells of other value types are returned unchanged, so the caller
   * sees no element and does not mark them.
   */
  private InstanceSheetValue getSheetValue(DiffInstanceSheet sheet, int row, int column,
      UserElement userElement, InstanceDiffInfo diffInfo )
  {
    InstanceSheetValue sheetValue = sheet.getValue( row, column );
    if ( sheetValue.getUserElement() == null && userElement != null )
    {
      if ( sheetValue instanceof DimensionalInstanceSheetValueEx )
      {
        DimensionalInstanceSheetValueEx sheetValue2 = ( DimensionalInstanceSheetValueEx )sheetValue;
        
        NamedFilter contextFilter = sheetValue2.getContextFilter();
        Object adaptiveCondition = sheetValue2.getContextCondition();
        
        String value = sheetValue2.getPreferredLabel();
        LinkModel model = sheetValue2.getLinkModel();
        Map componentMap = sheetValue2.getDimensionComponentMap();
        
        // A link model missing here is borrowed from another column and mapped to its equivalent
        // on this element's side; diffInfo must be an XBRLRootDiffInfoImpl, because it is cast.
        if ( model == null && diffInfo != null )
        {
          LinkModel model2 = getCounterLinkModel( sheet, row, column );
          if ( model2 != null )
          {
            boolean first = isOld( diffInfo, userElement );
            XBRLRootDiffInfoImpl diffInfo2 = ( XBRLRootDiffInfoImpl )diffInfo;
            model = ( LinkModel )DiffInfoUtils.getEquivalent( diffInfo2,
                model2, first );
          }
        }
        
        // The preferred label falls back to the one on the model's arc, and only when that arc is
        // a presentation arc.
        if ( value == null && model != null )
        {
          Arc arc = model.getLinkInformation().getArc();
          if ( arc instanceof PresentationArc )
          {
            value = ( ( PresentationArc )arc ).getPreferredLabel();
          }
        }
        
        sheetValue = new DimensionalUserElementInstanceSheetValue( userElement, contextFilter,
            adaptiveCondition, value, model, componentMap );
      }
    }
    return sheetValue;
  }
  
  /**
   * Returns the first non-null link model among the row's other dimensional values, or null.
   */
  private LinkModel getCounterLinkModel( DiffInstanceSheet sheet, int row, int column )
  {
    LinkModel linkModel = null;
    int count = sheet.getColumnCount();
    for ( int i = 0; i < count && linkModel == null; i++ )
    {
      if ( i == column ) continue;
      
      InstanceSheetValue sheetValue2 = sheet.getValue( row, i );
      if ( sheetValue2 instanceof DimensionalInstanceSheetValueEx )
      {
        linkModel = ( ( DimensionalInstanceSheetValueEx )sheetValue2 ).getLinkModel();
        if ( linkModel != null )
        {
          break;
        }
      }
    }
    return linkModel;
  }
  
  /**
   * True when the element belongs to the first instance, compared by identity.
   */
  private boolean isOld( InstanceDiffInfo diffInfo, UserElement userElement )
  {
    return userElement.getOwnerInstance() == diffInfo.getFirstInstance();
  }
  
  /**
   * On link type 1 pages, a dimensional value whose link model is missing or comes from another
   * taxonomy set gets a parent-child presentation model found from the element's declaration. This
   * needs diff info, and the value keeps its element, filter, condition and component map.
   */
  private InstanceSheetValue fixSheetValue( RenderingReportPage page,
      InstanceSheetValue sheetValue, InstanceDiffInfo diffInfo )
  {
    if ( page.getLinkType() == 1 )
    {
      if ( sheetValue instanceof DimensionalInstanceSheetValueEx )
      {
        DimensionalInstanceSheetValueEx sheetValue2 = ( DimensionalInstanceSheetValueEx )sheetValue;
        
        UserElement userElement = sheetValue2.getUserElement();
        NamedFilter contextFilter = sheetValue2.getContextFilter();
        Object adaptiveCondition = sheetValue2.getContextCondition();
        
        String value = sheetValue2.getPreferredLabel();
        LinkModel model = sheetValue2.getLinkModel();
        Map componentMap = sheetValue2.getDimensionComponentMap();
        
        if ( model == null || !isSameOwner( userElement, model ) )
        {
          if ( diffInfo != null )
          {
            ElementDecl decl = userElement.getElementDecl();
            
            // For a first-instance element the page's role is mapped to its first-instance URI, so
            // the search runs in that instance's links.
            boolean first = isOld( diffInfo, userElement );
            String xLinkRole = page.getXLinkRole();
            if ( first )
            {
              xLinkRole = diffInfo.getXLinkRoleMap().getFirstURI( xLinkRole );
            }
            
            // One parent model in the role is taken as it is; several are narrowed by preferred
            // label; when the role gives none, the search repeats over all roles.
            LinkModelList parentModels =
              decl.getParentRelationLinkModels( ( short )1, RelationLink.FILTER_RESOLVING_AND_ORDERING, xLinkRole,
                  "http://www.xbrl.org/2003/arcrole/parent-child" );
            
            LinkModel model2 = null;
            if ( parentModels.size() == 1 )
            {
              model2 = parentModels.get( 0 );
            }
            else if ( parentModels.size() > 0 )
            {
              model2 = getLinkModel( parentModels, value, first, diffInfo );
            }
            
            if ( model2 == null )
            {
              parentModels =
                decl.getParentRelationLinkModels( ( short )1, RelationLink.FILTER_RESOLVING_AND_ORDERING, null,
                    "http://www.xbrl.org/2003/arcrole/parent-child" );
              
              if ( parentModels.size() == 1 )
              {
                model2 = parentModels.get( 0 );
              }
              else if ( parentModels.size() > 0 )
              {
                model2 = getLinkModel( parentModels, value, first, diffInfo );
              }
            }
            
            // With no model found, the new value carries a null model and a null preferred label.
            String value2 = null;
            if ( model2 != null )
            {
              PresentationArc arc2 = ( PresentationArc )model2.getLinkInformation().getArc();
              value2 = arc2.getPreferredLabel();
            }
            sheetValue = new DimensionalUserElementInstanceSheetValue( userElement, contextFilter,
                adaptiveCondition, value2, model2, componentMap );
          }
        }
      }
    }
    return sheetValue;
  }
  
  /**
   * True when the link's taxonomy set is the same object as the one owning the element's schema.
   */
  private boolean isSameOwner( UserElement userElement, LinkModel linkModel )
  {
    return XWandUtils.getTaxonomySet( linkModel.getLink() )
        == userElement.getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet();
  }
  
  /**
   * Maps the preferred label role to this side through the resource role map (first or second URI)
   * and returns the first model whose arc has an equal preferred label, or null.
   */
  private LinkModel getLinkModel( LinkModelList list, String preferredLabel, boolean first,
      InstanceDiffInfo diffInfo )
  {
    String newValue = first ? diffInfo.getResourceRoleMap().getFirstURI( preferredLabel ) :
      diffInfo.getResourceRoleMap().getSecondURI( preferredLabel );
    
    int max = list.size();
    for ( int i = 0; i < max; i++ )
    {
      LinkModel linkModel = list.get( i );
      PresentationArc arc = ( PresentationArc )linkModel.getLinkInformation().getArc();
      String oldValue = arc.getPreferredLabel();
      
      if ( DiffInfoUtils.equals( newValue, oldValue ) )
      {
        return linkModel;
      }
    }
    
    return null;
  }
  
  /**
   * Reads the first ItemDiffInfo on the mark; false when there is none.
   */
  private boolean isValueModified( DiffInfoObjectMark mark )
  {
    ItemDiffInfo diffInfo = ( ItemDiffInfo )mark.getFirstDiffInfo( ItemDiffInfo.class );
    
    return diffInfo != null && diffInfo.isValueModified();
  }
  
  /**
   * True when the mark's first ItemDiffInfo has type 1.
   */
  private boolean isValueAdded( DiffInfoObjectMark mark )
  {
    ItemDiffInfo diffInfo = ( ItemDiffInfo )mark.getFirstDiffInfo( ItemDiffInfo.class );
    
    return diffInfo != null && diffInfo.getType() == 1;
  }
  
  /**
   * True when the mark's first ItemDiffInfo has type 2.
   */
  private boolean isValueRemoved( DiffInfoObjectMark mark )
  {
    ItemDiffInfo diffInfo = ( ItemDiffInfo )mark.getFirstDiffInfo( ItemDiffInfo.class );
    
    return diffInfo != null && diffInfo.getType() == 2;
  }
  
  /**
   * Joins the non-null messages through DiffInfoUtils, always with the true flag.
   */
  private String bindMessage( String[] messages )
  {
    return DiffInfoUtils.bindMessage( messages, true );
  }
  
  /**
   * Registers the three background variants of a base style, interned through mapStyle, under that
   * base style as key.
   */
  private void addColorStyleToMaps( GridCellStyle style, ColorStyleMaps maps, Map mapStyle )
  {
    GridCellStyle style1 = createBackgroundStyle( style, DiffInfoObjectMark.COLOR_ADDED, mapStyle );
    GridCellStyle style2 = createBackgroundStyle( style, DiffInfoObjectMark.COLOR_MODIFIED, mapStyle );
    GridCellStyle style3 = createBackgroundStyle( style, DiffInfoObjectMark.COLOR_REMOVED, mapStyle );
    
    maps.styleRedStyleMap.put( style, style1 );
    maps.styleYellowStyleMap.put( style, style2 );
    maps.styleBlueStyleMap.put( style, style3 );
  }
  
  /**
   *  差分色取得。
   */
  private GridCellStyle getColorStyleFromMaps( GridCellStyle style, short type, ColorStyleMaps maps )
  {
    // Falls back to the given style when the type matches no code or the style has no registered
    // variant, so such cells keep their colour.
    GridCellStyle style2 = null;
    if ( type == DIFF_TYPE_Addition )
    {
      style2 = ( GridCellStyle )maps.styleRedStyleMap.get( style );
    }
    else if ( type == DIFF_TYPE_Deletion )
    {
      style2 = ( GridCellStyle )maps.styleBlueStyleMap.get( style );
    }
    else if ( type == DIFF_TYPE_Modification )
    {
      style2 = ( GridCellStyle )maps.styleYellowStyleMap.get( style );
    }
    return style2 != null ? style2 : style;
  }
  
  /**
   *  背景色を設定したスタイルを作成する。
   */
  private GridCellStyle createBackgroundStyle( GridCellStyle style, Color color, Map mapStyle )
  {
    // Changes only the background on a copy, interned so identical variants share one object.
    GridCellStyle style2 = new GridCellStyle( style );
    style2.setBackground( color );
    return intern( style2, mapStyle );
  }
  
  /**
   *  文字色を設定したスタイルを作成する。
   */
  private GridCellStyle createForegroundStyle( GridCellStyle style, Color color,
      boolean blod, Map mapStyle )
  {
    // Copies the font before changing colour and weight, so the source style's font is untouched.
    GridCellStyle style2 = new GridCellStyle( style );
    GridCellFont font = new GridCellFont( style.getFont() );
    font.setColor( color );
    font.setBold( blod );
    style2.setFont( font );
    return intern( style2, mapStyle );
  }
  
  /**
   *  下枠線のスタイルを設定したスタイルを作成する。
   */
  private GridCellStyle createBorderBottomStyle( GridCellStyle style, int bottomStyle, Map mapStyle )
  {
    // Changes only the bottom border style on a copy.
    GridCellStyle style2 = new GridCellStyle( style );
    style2.setBorderBottomStyle( bottomStyle );
    return intern( style2, mapStyle );
  }
  
  private GridCellStyle createScaleStyle( GridCellStyle style, int scale, Map mapStyle )
  {
    GridCellStyle style2 = new GridCellStyle( style );
    
    // Minimum and maximum fraction digits both equal the scale: a scale of 3 shows 1.5 as 1.500.
    DecimalFormat format = new DecimalFormat( "#" );
    format.setMaximumFractionDigits( scale );
    format.setMinimumFractionDigits( scale );
    style2.setFormat( format );
    
    return intern( style2, mapStyle );
  }
  
  /**
   * Only an enabled FormattedNumericValueHandler changes the format; any other handler, or null,
   * leaves the style as passed.
   */
  private GridCellStyle createFormatStyle( GridCellStyle style,
      ValueHandler handler, Map mapStyle )
  {
    if ( handler instanceof FormattedNumericValueHandler )
    {
      FormattedNumericValueHandler handler2 = ( FormattedNumericValueHandler )handler;
      if ( handler2.isEnabled() )
      {
        style = new GridCellStyle( style );
        style.setFormat( handler2.getDecimalFormat() );
        return intern( style, mapStyle );
      }
    }
    return style;
  }
  
  private GridCellStyle intern( GridCellStyle style, Map mapStyle )
  {
    // With no style or no map the style is returned as is, which is how the constructor's styles
    // stay outside the map.
    if ( style == null || mapStyle == null ) return style;
    
    GridCellStyle newStyle = ( GridCellStyle )mapStyle.get( style );
    
    if ( newStyle == null )
    {
      newStyle = style;
      mapStyle.put( newStyle, newStyle );
    }
    return newStyle;
  }
  
  /**
   * Plain cell without the blue bold font or colour registration.
   */
  private LabelGridCell createLabelGridCell( String value, int row, int column,
      int rowspan, int colspan, GridCellStyle style )
  {
    return createLabelGridCell( value, false, row, column, rowspan, colspan, style, null, null );
  }
  
  private LabelGridCell createLabelGridCell( String value, boolean underLine,
      int row, int column, int rowspan, int colspan, GridCellStyle style,
      ColorStyleMaps maps, Map mapStyle )
  {
    if ( value == null ) value = "";
    // Cells built for a substituted counterpart value get a blue bold font, and the new style's
    // colour variants are registered so later highlighting still finds them; maps must then be
    // non-null.
    if ( underLine )
    {
      style = createForegroundStyle( style, Color.blue, true, mapStyle );
      addColorStyleToMaps( style, maps, mapStyle );
    }
    return new LabelGridCell( value, row, column, rowspan, colspan, style );
  }
  
  /**
   * A null value becomes an empty string; the comment is passed through as given.
   */
  private LabelGridCell createLabelGridCell( String value, String comment,
      int row, int column, int rowspan, int colspan, GridCellStyle style )
  {
    if ( value == null ) value = "";
    return new LabelGridCell( value, comment, row, column, rowspan, colspan, style );
  }
  
  /**
   * Plain object cell without the blue bold font.
   */
  private LabelObjectGridCell createLabelObjectGridCell( String value,
      Object object, int row, int column, int rowspan, int colspan,
      GridCellStyle style )
  {
    return createLabelObjectGridCell( value, object, false, row, column, rowspan, colspan, style, null, null );
  }
  
  /**
   * Same steps as the matching label overload, and the object is attached to the cell.
   */
  private LabelObjectGridCell createLabelObjectGridCell( String value,
      Object object, boolean underLine, int row, int column, int rowspan, int colspan,
      GridCellStyle style, ColorStyleMaps maps, Map mapStyle )
  {
    if ( value == null ) value = "";
    if ( underLine )
    {
      style = createForegroundStyle( style, Color.blue, true, mapStyle );
      addColorStyleToMaps( style, maps, mapStyle );
    }
    LabelObjectGridCell cell = new LabelObjectGridCell( value, row, column, rowspan, colspan, style );
    cell.setObject( object );
    return cell;
  }
  
  /**
   * No comment is attached.
   */
  private LabelGridCell addLabelGridCell( DefaultStyledSheet sheet, String value,
      int row, int column, int rowspan, int colspan, GridCellStyle style )
  {
    return addLabelGridCell( sheet, value, null, row, column, rowspan, colspan, style );
  }
  
  private LabelGridCell addLabelGridCell( DefaultStyledSheet sheet, String value, String comment,
      int row, int column, int rowspan, int colspan, GridCellStyle style )
  {
    LabelGridCell cell = getLabelGridCell( sheet, row, column, rowspan, colspan );
    
    // A null value keeps an existing label cell with the same spans at that spot; otherwise a new
    // cell is built, with null shown as empty, and added.
    if ( cell != null && value == null )
    {
      return cell;
    }
    
    cell = createLabelGridCell( value, comment, row, column, rowspan, colspan, style );
    sheet.addCell( cell );
    return cell;
  }
  
  /**
   * Returns the label cell at the position only when it is inside the sheet and has the same row
   * and column spans; otherwise null.
   */
  private LabelGridCell getLabelGridCell( DefaultStyledSheet sheet,
      int row, int column, int rowspan, int colspan )
  {
    GridCell cell = null;
    if ( row < sheet.getRowCount() && column < sheet.getColumnCount() )
    {
      cell = sheet.getCell( row, column );
    }
    if ( cell instanceof LabelGridCell && cell.getRowSpan() == rowspan &&
        cell.getColumnSpan() == colspan )
    {
      return ( LabelGridCell )cell;
    }
    return null;
  }
  
  /**
   * Option groups come from the target class resolver only when it offers them; otherwise the
   * array is empty. diffInfo must be an XBRLRootDiffInfoImpl.
   */
  private OtherOptionInfo[] getOtherOptionInfos( InstanceDiffInfo diffInfo )
  {
    InnerInformation innerInfo =
      ( ( XBRLRootDiffInfoImpl )diffInfo ).getInnerInformation();
    DiffOption diffOption = diffInfo.getDiffOption();
    TargetClassResolver resolver = innerInfo.getTargetClassResolver();
    
    if ( resolver instanceof OtherOptionInfoHolder )
    {
      return ( ( OtherOptionInfoHolder )resolver ).getOtherOptionInfos(
          innerInfo, diffOption );
    }
    
    return new OtherOptionInfo[0];
  }
  
  /**
   * One first/second pair for each first URI, in the iterator's order.
   */
  private String[][] getMapInfo( URIMap map )
  {
    List list = new ArrayList();
    
    Iterator iter = map.getFirstURIs();
    while ( iter.hasNext() )
    {
      Object obj = iter.next();
      String str1 = ( String )obj;
      String str2 = map.getSecondURI( str1 );
      list.add( new String[] { str1, str2 } );
    }
    
    String[][] array = new String[ list.size() ][];
    for ( int i = 0, max = list.size(); i < max; i++ )
    {
      array[ i ] = ( String[] )list.get( i );
    }
    
    return array;
  }

  /**
   * One first/second pair for each first system ID, in the iterator's order.
   */
  private String[][] getMapInfo( SystemIdMap map )
  {
    List list = new ArrayList();
    
    Iterator iter = map.getFirstSystemIds();
    while ( iter.hasNext() )
    {
      Object obj = iter.next();
      String str1 = ( String )obj;
      String str2 = map.getSecondSystemId( str1 );
      list.add( new String[] { str1, str2 } );
    }
    
    String[][] array = new String[ list.size() ][];
    for ( int i = 0, max = list.size(); i < max; i++ )
    {
      array[ i ] = ( String[] )list.get( i );
    }
    
    return array;
  }
  
  /**
   * Titles of the object map tables, in the order getMapInfos returns them; empty when the
   * comparator offers none.
   */
  private String[] getTitleInfo_obj( InstanceDiffInfo diffInfo )
  {
    List list = new ArrayList();
    
    InnerInformation innerInfo =
      ( ( XBRLRootDiffInfoImpl )diffInfo ).getInnerInformation();
    DiffOption diffOption = diffInfo.getDiffOption();
    ObjectComparator objProc = innerInfo.getObjectComparator();
    
    if ( objProc instanceof MapInfoHolder )
    {
      MapInfo[] infos = ( ( MapInfoHolder )objProc ).getMapInfos(
          innerInfo, diffOption );
      for ( int i = 0; i < infos.length; i++ )
      {
        list.add( infos[ i ].getName() );
      }
    }
    
    String[] array = new String[ list.size() ];
    for ( int i = 0, max = list.size(); i < max; i++ )
    {
      array[ i ] = ( String )list.get( i );
    }
    return array;
  }
  
  /**
   * Tables for the same map infos as getTitleInfo_obj, so index i of both arrays describes one
   * table.
   */
  private String[][][] getMapInfo_obj( InstanceDiffInfo diffInfo )
  {
    List list = new ArrayList();
    
    InnerInformation innerInfo =
      ( ( XBRLRootDiffInfoImpl )diffInfo ).getInnerInformation();
    DiffOption diffOption = diffInfo.getDiffOption();
    ObjectComparator objProc = innerInfo.getObjectComparator();
    
    if ( objProc instanceof MapInfoHolder )
    {
      MapInfo[] mapInfos = ( ( MapInfoHolder )objProc ).getMapInfos(
          innerInfo, diffOption );
      for ( int i = 0; i < mapInfos.length; i++ )
      {
        list.add( getMapInfo_obj( mapInfos[ i ] ) );
      }
    }
    
    String[][][] array = new String[ list.size() ][][];
    for ( int i = 0, max = list.size(); i < max; i++ )
    {
      array[ i ] = ( String[][] )list.get( i );
    }
    
    return array;
  }
  
  /**
   * Pairs firsts[i] with seconds[i]; seconds must be at least as long as firsts.
   */
  private String[][] getMapInfo_obj( MapInfo info )
  {
    List list = new ArrayList();
    
    String[] firsts = info.getFirsts();
    String[] seconds = info.getSeconds();
    for ( int i = 0; i < firsts.length; i++ )
    {
      String str1 = firsts[ i ];
      String str2 = seconds[ i ];
      list.add( new String[] { str1, str2 } );
    }
    
    String[][] array = new String[ list.size() ][];
    for ( int i = 0, max = list.size(); i < max; i++ )
    {
      array[ i ] = ( String[] )list.get( i );
    }
    
    return array;
  }
  
  /**
   * Both parts are printed with toString, so numerator 3 and denominator 4 give "3/4".
   */
  private String getFractionString( NumericItem item )
  {
    if ( item.getNumerator() == null || item.getDenominator() == null )
    {
      return "";
    }
    else
    {
      String str1 = item.getNumerator().toString();
      String str2 = item.getDenominator().toString();
      return new StringBuffer().append( str1 ).append( '/' ).append( str2 ).toString();
    }
  }

  /**
   * Makes a unique sheet name from a title and records it in nameSet in lower case.
   */
  private String createSheetName( String name, Set nameSet )
  {
    String value;
    
    // Names are cut to at most 31 characters, the sheet-name length limit of Excel.
    int MAX_LENGTH = 31;
    String UNDER_LINE_STRING = ":\\/?*[]\"'：￥／？＊［］”’";
    
    // A leading "number - text - " prefix is removed, so "110 - Statement - Balance sheet" becomes
    // "Balance sheet".
    value = name.replaceFirst( "^\\d+ +- +[^-]+ +- +", "" );
    
    StringBuffer buffer = new StringBuffer();
    char ch;
    for ( int i = 0, max = value.length(); i < max; i++ )
    {
      ch = value.charAt( i );
      // Tabs and line breaks become spaces, and each character found in UNDER_LINE_STRING is
      // dropped.
      if ( ch == '\t' || ch == '\r' || ch == '\n' )
      {
        buffer.append( ' ' );
      }
      else if ( UNDER_LINE_STRING.indexOf( ch ) != -1 ) 
      {
        continue;
      }
      else
      {
        buffer.append( ch );
      }
    }
    value = buffer.toString();
    
    if ( value.length() > MAX_LENGTH )
    {
      value = value.substring( 0, MAX_LENGTH );
    }
    // A name left empty becomes "Sheet".
    if ( value.length() == 0 )
    {
      value = "Sheet";
    }
    
    int num = 2;
    boolean over = false;
    
    // A taken name gets "_2", "_3" and so on, with the base cut so the result fits: a taken
    // 31-character name becomes its first 29 characters plus "_2".
    if ( nameSet.contains( value.toLowerCase() ) )
    {
      while( true )
      {
        String suffix = new StringBuffer().append( '_' ).append( num ).toString();
        if ( suffix.length() > MAX_LENGTH )
        {
          over = true;
          break;
        }
        
        String str = value;
        if ( str.length() + suffix.length() > MAX_LENGTH )
        {
          str = str.substring( 0, MAX_LENGTH - suffix.length() );
        }
        String str2 = new StringBuffer().append( str ).append( suffix ).toString();
        if ( nameSet.contains( str2.toLowerCase() ) )
        {
          num++;
          continue;
        }
        value = str2;
        break;
      }
    }
    
    // If even the suffix alone would pass the limit, the name becomes "Sheet__" followed by the
    // number of names used so far.
    if ( over )
    {
      value = new StringBuffer().append( "Sheet__" ).append( nameSet.size() ).toString();
    }
    
    nameSet.add( value.toLowerCase() );
    return value;
  }
  
  /**
   * Sorts categories into the column list: period and identifier by id, every other category by
   * the type of its first component two levels down. Concept categories and categories with no
   * such component are left out.
   */
  private void getColumnDiensionComponentCategories( DimensionComponentCategory[] categories,
      FactComparisonSetting setting, List list, List removeList )
  {
    int max = categories.length;
    for ( int i = 0; i < max; i++ )
    {
      DimensionComponentCategory category = categories[ i ];
      
      // Ignored period and identifier categories still go into the list, and removeList marks them
      // to get no column.
      if ( "period".equals( category.getId() ) )
      {
        list.add( category );
        if ( setting.isIgnorePeriod() )
        {
          removeList.add( category );
        }
      }
      else if ( "identifier".equals( category.getId() ) )
      {
        list.add( category );
        if ( setting.isIgnoreIdentifier() )
        {
          removeList.add( category );
        }
      }
      else
      {
        DimensionComponentIterator iter = category.getRootStructuredDimensionComponent().
          getDescendants( false, 2 );
        if ( iter.hasNext() )
        {
          StructuredDimensionComponent component = ( StructuredDimensionComponent )iter.next();
          DimensionComponent component2 = component.getDimensionComponent();
          
          if ( component2 instanceof ExplicitDomainMemberDimensionComponent )
          {
            list.add( category );
          }
          else if ( component2 instanceof TypedDomainMemberDimensionComponent )
          {
            list.add( category );
          }
          else if ( component2 instanceof CurrencyUnitDimensionComponent )
          {
            list.add( category );
          }
          else if ( component2 instanceof ConceptDimensionComponent )
          {
            // do nothing
          }
          else
          {
            list.add( category );
          }
        }
      }
    }
  }
  
  /**
   * Returns the first category whose first component two levels down is a concept, rebuilt by
   * getDuplicateRemovedDimensionComponentCategory, or null.
   */
  private DimensionComponentCategory getConceptDimensionComponentCategory(
      DimensionComponentCategory[] categories, boolean ignoreAbstract, ElementDeclMap map )
  {
    for ( int i = 0; i < categories.length; i++ )
    {
      DimensionComponentCategory category = categories[ i ];
      DimensionComponentIterator iter = category.getRootStructuredDimensionComponent().
        getDescendants( false, 2 );
      
      if ( iter.hasNext() )
      {
        StructuredDimensionComponent component = ( StructuredDimensionComponent )iter.next();
        DimensionComponent component2 = component.getDimensionComponent();
        
        if ( component2 instanceof ConceptDimensionComponent )
        {
          return getDuplicateRemovedDimensionComponentCategory( category, ignoreAbstract, map );
        }
      }
    }
    return null;
  }
  
  /**
   * Flattens the category's concepts and explicit members into one new root, skipping repeats, and
   * keeps the category's id, name and, for XBRL dimension categories, the dimension item.
   */
  private DimensionComponentCategory getDuplicateRemovedDimensionComponentCategory(
      DimensionComponentCategory category, boolean ignoreAbstract, ElementDeclMap map )
  {
    SpecialLabelRoleManager roleManager = SpecialLabelRoleManagerDefault.getDefault();
    
    Set set = new HashSet();
    Set periodStart = new HashSet();
    DefaultTargetItemInfo info = new DefaultTargetItemInfo();
    
    DefaultStructuredDimensionComponent newComponent =
      new DefaultStructuredDimensionComponent( new DefaultDimensionComponent() );
    DimensionComponentIterator iter = category.getRootStructuredDimensionComponent().
      getDescendants( false, 0 );

    while ( iter.hasNext() )
    {
      StructuredDimensionComponent component = ( StructuredDimensionComponent )iter.next();
      DimensionComponent component2 = component.getDimensionComponent();
      
      if ( component2 instanceof ConceptDimensionComponent )
      {
        ConceptDimensionComponent conComponent = ( ConceptDimensionComponent )component2;
        // Abstract concepts are dropped when ignoreAbstract is set.
        if ( ignoreAbstract && conComponent.isAbstract() )
        {
          continue;
        }
        
        // The parent is reset first so a parent left over from the previous component is never
        // read.
        info.setParent( null );
        conComponent.updateTargetItemInfo( info );
        
        if ( info.getParent() == null || info.getParent().getElementType() != InstanceElement.ELEMENT_TYPE_ROOT )
        {
          // 親が null もしくは概念以外の場合は重複チェックせずに追加する。(純粋Tuple)
          newComponent.add( new DefaultStructuredDimensionComponent( conComponent ) );
          continue;
        }
        
        // A concept counts as repeated when it, or its mapped counterpart from the other side, was
        // already added.
        ElementDecl decl = conComponent.getElementDecl();
        ElementDecl counterDecl = map.getNewFromOld( decl );
        
        Set set2 = set;
        // Period-start labels use their own set, so a concept can appear once as an ordinary row
        // and once as a period-start row.
        String labelRole = conComponent.getLabelRole(); 
        if ( labelRole != null && roleManager != null && roleManager.isPeriodStart( labelRole ) )
        {
          set2 = periodStart;
        }
        
        if ( set2.contains( decl ) ||
            ( counterDecl != null && set2.contains( counterDecl ) ) )
        {
          continue;
        }
        
        newComponent.add( new DefaultStructuredDimensionComponent( conComponent ) );
        
        set2.add( decl );
      }
      else if ( component2 instanceof ExplicitDomainMemberDimensionComponent )
      {
        // Explicit members share the concept set and use the same repeat rule; other component
        // types are left out.
        ExplicitDomainMemberDimensionComponent exComponent =
          ( ExplicitDomainMemberDimensionComponent )component2;
        
        ElementDecl decl = exComponent.getMemberElementDecl();
        ElementDecl counterDecl = map.getNewFromOld( decl );
        
        Set set2 = set;
        if ( !set2.contains( decl ) &&
            ( counterDecl == null || !set2.contains( counterDecl ) ) )
        {
          newComponent.add( new DefaultStructuredDimensionComponent( exComponent ) );
          set2.add( decl );
        }
      }
    }
    
    if ( category instanceof XBRLDimensionsDimensionComponentCategory )
    {
      XBRLDimensionsDimensionComponentCategory category2 =
          ( XBRLDimensionsDimensionComponentCategory )category;
      
      return new XBRLDimensionsDimensionComponentCategory( category2.getId(),
            category2.getName(), category2.getDimensionItem(), newComponent );
    }
    else
    {
      return new DefaultDimensionComponentCategory( category.getId(),
            category.getName(), newComponent );
    }
  }
  
  /**
   * For the previous side the first value column decides, and for the current side the second.
   * Without such a column highlighting stays on, which is always the case in multi-page mode.
   */
  private boolean isValueColumnHighlightDifference(
      DefaultInstanceElementColumnGroup group, boolean old )
  {
    int j = 0;
    int size = group.size();
    for ( int i = 0; i < size; i++ )
    {
      Object column = group.get( i );
      if ( column instanceof ValueDiffColumn )
      {
        if ( old )
        {
          return ( ( ValueDiffColumn )column ).isHighlightDifference();
        }
        
        if ( j++ > 0 )
        {
          return ( ( ValueDiffColumn )column ).isHighlightDifference();
        }
      }
    }
    
    return true;
  }
  
  /**
   * The first type column decides; with none, highlighting stays on.
   */
  private boolean isTypeColumnHighlightDifference(
      DefaultInstanceElementColumnGroup group )
  {
    int size = group.size();
    for ( int i = 0; i < size; i++ )
    {
      Object column = group.get( i );
      if ( column instanceof DiffTypeDiffColumn )
      {
        return ( ( DiffTypeDiffColumn )column ).isHighlightDifference();
      }
    }
    return true;
  }
  
  /**
   * True when the page or its counterpart page has a value in its instance.
   */
  private boolean hasValueInInstance( RenderingReportPage page, RenderingReportPage oldPage )
  {
    return page.hasValueInInstance() || (
        oldPage != null && oldPage.hasValueInInstance() );
  }
  
  /**
   * Finds the first category with the given id by a linear search; a null id gives null.
   */
  private DimensionComponentCategory getCategoryById( List categoryList, String categoryId )
  {
    if ( categoryId == null ) return null;
    
    int max = categoryList.size();
    for ( int j = 0; j < max; j++ )
    {
      Object category = categoryList.get( j );
      DimensionComponentCategory category2 = ( DimensionComponentCategory )category;
      if ( categoryId.equals( category2.getId() ) )
      {
        return category2;
      }
    }
    return null;
  }
  
  /**
   * Maps from base style to its background variant for added, modified and removed cells, filled
   * by addColorStyleToMaps and read by getColorStyleFromMaps.
   */
  private static class ColorStyleMaps
  {
    private Map styleRedStyleMap = new HashMap();
    private Map styleYellowStyleMap = new HashMap();
    private Map styleBlueStyleMap = new HashMap();
  }
  
  /**
   * Read-only view the report loop writes from, so plain and paired sheets are handled alike.
   */
  private static interface DiffInstanceSheet
  {
    int getRowCount();
    int getColumnCount();
    InstanceSheetHeader getRowHeader( int row );
    InstanceSheetValue getValue( int row, int column );
  }
  
  /**
   * Passes every call to the underlying sheet; a null sheet is rejected at once.
   */
  private static class DiffInstanceSheetWrapper implements DiffInstanceSheet
  {
    private InstanceSheetImpl m_sheet;
    public DiffInstanceSheetWrapper( InstanceSheetImpl sheet )
    {
      if ( sheet == null ) throw new NullPointerException();
      m_sheet = sheet;
    }
    public int getRowCount()
    {
      return m_sheet.getRowCount();
    }
    public int getColumnCount()
    {
      return m_sheet.getColumnCount();
    }
    public InstanceSheetHeader getRowHeader( int row )
    {
      return m_sheet.getRowHeader( row );
    }
    public InstanceSheetValue getValue( int row, int column )
    {
      return m_sheet.getValue( row, column );
    }
  }
  
  /**
   * A two-column sheet rebuilt so a previous-only fact and a later current-only equivalent fact
   * share one row. With rows A (previous only), B (both) and C (current only, equivalent to A), it
   * holds A+C and B under the headers of A and B.
   */
  private static class DiffInstanceSheetOptimizer implements DiffInstanceSheet
  {
    private InstanceDiffInfo m_insDiffInfo;
    private List m_rowHeaderList;
    private List m_rowList;
    private RenderingReportPage m_page;
    private FactComparisonSetting m_setting;
    private Map m_dimItemToXLRoleMap;
    
    public DiffInstanceSheetOptimizer( InstanceSheetImpl sheet, InstanceDiffInfo diffInfo,
        RenderingReportPage page, FactComparisonSetting setting, Map dimItemToXLRoleMap )
    {
      if ( sheet == null || diffInfo == null )
      {
        throw new NullPointerException();
      }
      // Exactly two columns are required, since rows are stored as previous/current pairs.
      if ( sheet.getColumnCount() != 2 )
      {
        throw new IllegalArgumentException();
      }
      
      m_insDiffInfo = diffInfo;
      m_rowHeaderList = new ArrayList( sheet.getRowCount() * 2 );
      m_rowList = new ArrayList( sheet.getRowCount() * 2 );
      
      m_page = page;
      m_setting = setting;
      m_dimItemToXLRoleMap = dimItemToXLRoleMap;
      
      initialize( sheet );
    }
    
    private void initialize( InstanceSheetImpl sheet )
    {
      int rowCount = sheet.getRowCount();
      // skipMap marks later rows already folded into an earlier one, so each source row is used
      // once.
      boolean[] skipMap = new boolean[ rowCount ];
      
      for ( int i = 0; i < rowCount; i++ )
      {
        if ( skipMap[ i ] ) continue;
        
        InstanceSheetHeader header = sheet.getRowHeader( i );
        InstanceSheetValue value1 = sheet.getValue( i, 0 );
        InstanceSheetValue value2 = sheet.getValue( i, 1 );
        
        boolean combined = false;
        
        // Only the first later row of the opposite shape with an equivalent element is taken, and
        // the combined row keeps the earlier row's header.
        if ( !value1.isEmpty() && value2.isEmpty() )
        {
          UserElement element1 = value1.getUserElement();
          
          for ( int j = i + 1; j < rowCount; j++ )
          {
            if ( skipMap[ j ] ) continue;
            
            InstanceSheetValue value3 = sheet.getValue( j, 0 );
            InstanceSheetValue value4 = sheet.getValue( j, 1 );
            
            if ( value3.isEmpty() && !value4.isEmpty() &&
                isEquivalent( element1, value4.getUserElement() ) )
            {
              InstanceSheetValue[] values = new InstanceSheetValue[] { value1, value4 };
              addRow( header, values );
              skipMap[ j ] = true;
              combined = true;
              break;
            }
          }
        }
        else if ( value1.isEmpty() && !value2.isEmpty() )
        {
          // The mirror case: a current-only row takes the first later previous-only row with an
          // equivalent element, and the previous value goes first.
          UserElement element2 = value2.getUserElement();
          
          for ( int j = i + 1; j < rowCount; j++ )
          {
            if ( skipMap[ j ] ) continue;
            
            InstanceSheetValue value3 = sheet.getValue( j, 0 );
            InstanceSheetValue value4 = sheet.getValue( j, 1 );
            
            if ( !value3.isEmpty() && value4.isEmpty() &&
                isEquivalent( value3.getUserElement(), element2 ) )
            {
              InstanceSheetValue[] values = new InstanceSheetValue[] { value3, value2 };
              addRow( header, values );
              skipMap[ j ] = true;
              combined = true;
              break;
            }
          }
        }
        
        // Rows that are not folded, including rows with values on both sides or neither, are kept
        // as they are.
        if ( !combined )
        {
          InstanceSheetValue[] values = new InstanceSheetValue[] { value1, value2 };
          addRow( header, values );
        }
      }
    }
    
    private void addRow( InstanceSheetHeader header, InstanceSheetValue[] values )
    {
      boolean add = true;
      
      // With the ignore-different-ELR-member setting, a row is dropped unless both values pass
      // memberMatch.
      if ( m_setting.isIgnoreItemWithDifferentELRMember() )
      {
        if ( values.length == 2 )
        {
          if ( !memberMatch( values[ 0 ] ) || !memberMatch( values[ 1 ] ) )
          {
            add = false;
          }
        }
      }
      
      if ( add )
      {
        m_rowHeaderList.add( header );
        m_rowList.add( values );
      }
    }
    
    /**
     * Non-dimensional values always match. For a dimensional value, each explicit or typed
     * member's dimension must resolve to the page's link role or its first-instance counterpart; a
     * dimension with no resolvable role fails, unless either page role is null.
     */
    private boolean memberMatch( InstanceSheetValue value )
    {
      if ( value instanceof DimensionalInstanceSheetValue )
      {
        String xLinkRole = m_page.getXLinkRole();
        String firstXLinkRole = m_insDiffInfo.getXLinkRoleMap().getFirstURI( xLinkRole );
        
        DimensionalInstanceSheetValue dimValue = ( DimensionalInstanceSheetValue )value;
        // the dimensional taxonomy of the value's own instance
        DimensionalTaxonomyDiffInfo dimDiffInfo = m_insDiffInfo.getDimensionalTaxonomyDiffInfo();
        // A value without an element uses the first taxonomy, and with no dimensional diff info
        // the taxonomy is null.
        DimensionalTaxonomy dimTaxonomy = dimDiffInfo == null ? null : dimValue.getUserElement() != null && dimValue.getUserElement().getOwnerInstance() == m_insDiffInfo.getSecondInstance() ? dimDiffInfo.getSecondDimensionalTaxonomy() : dimDiffInfo.getFirstDimensionalTaxonomy();
        
        Iterator iter = dimValue.getDimensionComponentCategoryIds();
        while ( iter.hasNext() )
        {
          Object obj = iter.next();
          DimensionComponent component = dimValue.getDimensionComponent( ( String )obj );
          
          if ( component instanceof ExplicitDomainMemberDimensionComponent )
          {
            String firstXLinkRole2 =
                getXLinkRole( dimTaxonomy,
                ( ( ExplicitDomainMemberDimensionComponent )component ).getDimensionItem() );
            
            if ( firstXLinkRole != null && xLinkRole != null )
            {
              if ( !firstXLinkRole.equals( firstXLinkRole2 ) &&
                  !xLinkRole.equals( firstXLinkRole2 ) )
              {
                return false;
              }
            }
          }
          else if ( component instanceof TypedDomainMemberDimensionComponent )
          {
            String firstXLinkRole2 =
                getXLinkRole( dimTaxonomy,
                ( ( TypedDomainMemberDimensionComponent )component ).getDimensionItem() );
            
            if ( firstXLinkRole != null && xLinkRole != null )
            {
              if ( !firstXLinkRole.equals( firstXLinkRole2 ) &&
                  !xLinkRole.equals( firstXLinkRole2 ) )
              {
                return false;
              }
            }
          }
        }
      }
      return true;
    }
    
    /**
     * Finds the link role of the primary item whose hypercube holds the dimension, checking root
     * primaries directly first and then their descendants, and falls back to an explicit
     * dimension's own role. Found roles are cached; a null result is not cached, so the search
     * runs again.
     */
    private String getXLinkRole( DimensionalTaxonomy taxonomy, DimensionItem dimItem )
    {
      String xLinkRole = ( String )m_dimItemToXLRoleMap.get( dimItem );
      
      if ( xLinkRole == null && taxonomy != null )
      {
        PrimaryItemList primaries = taxonomy.getRootPrimaryItems();
        
        int max = primaries.size();
        for ( int i = 0; i < max; i++ )
        {
          PrimaryItem primary = primaries.get( i );
          if ( contains( primary, dimItem, null ) )
          {
            xLinkRole = primary.getXLinkRole();
            m_dimItemToXLRoleMap.put( dimItem, xLinkRole );
            break;
          }
        }
        
        if ( xLinkRole == null )
        {
          HashSet set = new HashSet();
          max = primaries.size();
          for ( int i = 0; i < max; i++ )
          {
            PrimaryItem primary = primaries.get( i );
            if ( contains( primary, dimItem, set ) )
            {
              xLinkRole = primary.getXLinkRole();
              m_dimItemToXLRoleMap.put( dimItem, xLinkRole );
              break;
            }
          }
        }
      }
      
      if ( xLinkRole == null )
      {
        if ( dimItem instanceof ExplicitDimensionItem )
        {
          xLinkRole = ( ( ExplicitDimensionItem )dimItem ).getXLinkRole();
          m_dimItemToXLRoleMap.put( dimItem, xLinkRole );
        }
      }
      
      return xLinkRole;
    }
    
    /**
     * Without a set only the primary's own hypercubes are checked. With a set, child primaries are
     * searched too, and a primary already visited returns false, so cycles end.
     */
    private boolean contains( PrimaryItem primary, DimensionItem dimItem, Set set )
    {
      if ( set != null )
      {
        if ( set.contains( primary ) ) return false;
        set.add( primary );
      }
      
      HasHypercubeRelationshipList relationships = primary.getHasHypercubeRelationships();
      
      int max = relationships.size();
      for ( int i = 0; i < max; i++ )
      {
        HypercubeDimensionRelationshipList relationships2 =
          relationships.get( i ).getHypercube().getHypercubeDimensionRelationships();
        
        int max2 = relationships2.size();
        for ( int j = 0; j < max2; j++ )
        {
          if ( relationships2.get( j ).getDimensionItem() == dimItem )
          {
            return true;
          }
        }
      }
      
      if ( set != null )
      {
        PrimaryItemList primaries = primary.getChildPrimaryItems();
        
        max = primaries.size();
        for ( int j = 0; j < max; j++ )
        {
          if ( contains( primaries.get( j ), dimItem, set ) )
          {
            return true;
          }
        }
      }
      
      return false;
    }
    
    /**
     * Uses DiffInfoUtils with this sheet's diff info.
     */
    private boolean isEquivalent( UserElement userElement1, UserElement userElement2 )
    {
      return DiffInfoUtils.isEquivalent( m_insDiffInfo, userElement1, userElement2 );
    }
    
    public int getRowCount()
    {
      return m_rowList.size();
    }
    public int getColumnCount()
    {
      // Always 2, matching the check in the constructor.
      return 2;
    }
    public InstanceSheetHeader getRowHeader( int row )
    {
      return ( InstanceSheetHeader )m_rowHeaderList.get( row );
    }
    public InstanceSheetValue getValue( int row, int column )
    {
      return ( ( InstanceSheetValue[] )m_rowList.get( row ) )[ column ];
    }
  }
  
  /**
   * Sheet value for a given element that carries an explicit link model and dimension component
   * map.
   */
  private static final class DimensionalUserElementInstanceSheetValue extends
      UserElementInstanceSheetValue implements DimensionalInstanceSheetValueEx
  {
    private LinkModel m_model;
    private Map m_map;
    
    public DimensionalUserElementInstanceSheetValue( UserElement elem,
        NamedFilter nf, Object context, String preferredLabel, LinkModel model, Map map )
    {
      super( elem, nf, context, preferredLabel );
      m_model = model;
      // Keeps the given map itself, not a copy, so setDimensionComponent changes that same map
      // object.
      m_map = map;
    }
    public DimensionComponent getDimensionComponent( String categoryId )
    {
      return ( DimensionComponent )m_map.get( categoryId );
    }
    public Iterator getDimensionComponentCategoryIds()
    {
      return m_map.keySet().iterator();
    }
    public void setDimensionComponent( String categoryId, DimensionComponent component )
    {
      m_map.put( categoryId, component );
    }
    /**
     * Equal when both component maps are equal by Map.equals.
     */
    public boolean hasSameDimensionComponents( DimensionalInstanceSheetValue value )
    {
      return m_map.equals( value.getDimensionComponentMap() );
    }
    public Map getDimensionComponentMap()
    {
      return m_map;
    }
    public LinkModel getLinkModel()
    {
      return m_model;
    }
  }
}
