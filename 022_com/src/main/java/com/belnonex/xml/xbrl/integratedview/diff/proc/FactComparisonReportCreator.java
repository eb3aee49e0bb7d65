/*
 * Builds a spreadsheet report that compares the fact values of one instance, page by page, over
 * the pages of a RenderingReportDocument. For each page that is kept, the concept category (with
 * duplicates removed) gives the rows and the other categories give the columns. A
 * DiffDimensionListViewMergeStrategy fills a reused InstanceSheetImpl, and the result is read
 * through a DiffInstanceSheet; with diff info and exactly two value columns, that reader is
 * DiffInstanceSheetOptimizer, which pairs removed and added rows. Cells go into DefaultStyledSheet
 * objects gathered in a Book. Changed cells are recoloured through three style maps keyed by the
 * base style. The Book is then converted to a Workbook, given autofilters and tab colours, and
 * written either as XLSX through Apache POI or in the creator's own workbook format. In
 * single-page mode every page is stacked on one sheet with diff columns, and a mapping sheet can
 * follow it.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclLabelHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.table.value.DefaultValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.pane.DimensionInstanceCompareValueInstanceElementColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ContextIdDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DebugColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DecimalsDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DefinitionDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.DimensionDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemBalanceDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemLabelDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemLabelRoleDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemNameDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemPeriodTypeDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ElemTypeDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.FootnoteDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.IdentifierSchemeDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.IdentifierValueDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.LinkRoleDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.NilDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ObjectIdDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.OldNewColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.PeriodDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.PrecisionDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.PrefLabelDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.ScenarioDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.SegmentDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.UnitDiffColumn;
import com.belnonex.xml.xbrl.integratedview.diff.proc.column.UnitIdDiffColumn;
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
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValueComparator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 「インスタンス値比較」を行うクラスです。
 */
public class FactComparisonReportCreator {
    
    static {
		// Runs once when the class loads, before any instance exists, and adds the bundle named by
		// IntegratedViewDiffResourceKeys to MessageCreator, which the createMessage calls below
		// read from.
		MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * 追加された値のシートタグの色 (10) 。
     */
    public static final int TAB_COLOR_ADDED = 10;
    
    /**
     * 修正された値のシートタグの色 (13) 。
     */
    public static final int TAB_COLOR_MODIFIED = 13;
    
    /**
     * 削除された値のシートタグの色 (30) 。
     */
    public static final int TAB_COLOR_REMOVED = 30;
    
    /**
     * シート全体を1ページとして出力します。
     */
    private boolean m_isSinglePage;
    
    /**
     * Root of the style chain: only the font name is set and there is no border. It is used for
     * the link role and definition values at the top of a multi-sheet page.
     */
    private GridCellStyle noWrapStyle;
    
    /**
     * Copy of noWrapStyle with a black border of width 1. Data cells whose DiffColumnBase reports
     * isNoWrap use it, as does the base that style is copied from.
     */
    private GridCellStyle noWrapStyle2;
    
    /**
     * Bordered style with line wrap on. It is the default for label, name and text value cells,
     * and every header style is derived from it.
     */
    private GridCellStyle style;
    
    /**
     * Copy of style with horizontal alignment 4 and an integer DecimalFormat. It is used for row
     * numbers and numeric values; numbers with fraction digits get scale-specific copies made from
     * it at runtime.
     */
    private GridCellStyle rightStyle;
    
    /**
     * Column-heading style: style with a background colour and horizontal alignment 0.
     */
    private GridCellStyle headerStyle1;
    
    /**
     * Group-heading style, built from headerStyle1 with a second background colour.
     */
    private GridCellStyle headerStyle2;
    
    /**
     * headerStyle2 with a bold font. It is used for the "Link Role:" and "Definition:" captions
     * and for the titles of the mapping tables.
     */
    private GridCellStyle headerStyle3;
    
    /**
     * デバッグモードで出力するかどうかの値。
     */
    private static final boolean DEBUG = "yes".equals(System.getProperty("DEBUG"));

    /**
     * 全ての差異列。
     */
    private DiffColumnBase[] m_diffColumns = {
        new DefinitionDiffColumn(),
        new LinkRoleDiffColumn(),
        new ElemLabelDiffColumn(true),
        new ElemLabelDiffColumn(false),
        new ElemNameDiffColumn(true),
        new ElemNameDiffColumn(false),
        new ElemLabelRoleDiffColumn(true),
        new ElemLabelRoleDiffColumn(false),
        new ElemTypeDiffColumn(true),
        new ElemTypeDiffColumn(false),
        new ElemPeriodTypeDiffColumn(true),
        new ElemPeriodTypeDiffColumn(false),
        new ElemBalanceDiffColumn(true),
        new ElemBalanceDiffColumn(false),
        new ObjectIdDiffColumn(),
        new ContextIdDiffColumn(true),
        new ContextIdDiffColumn(false),
        new PeriodDiffColumn(true),
        new PeriodDiffColumn(false),
        new IdentifierSchemeDiffColumn(true),
        new IdentifierSchemeDiffColumn(false),
        new IdentifierValueDiffColumn(true),
        new IdentifierValueDiffColumn(false),
        new SegmentDiffColumn(true),
        new SegmentDiffColumn(false),
        new ScenarioDiffColumn(true),
        new ScenarioDiffColumn(false),
        new UnitIdDiffColumn(true),
        new UnitIdDiffColumn(false),
        new UnitDiffColumn(true),
        new UnitDiffColumn(false),
        new PrecisionDiffColumn(true),
        new PrecisionDiffColumn(false),
        new DecimalsDiffColumn(true),
        new DecimalsDiffColumn(false),
        new NilDiffColumn(true),
        new NilDiffColumn(false),
        new PrefLabelDiffColumn(true),
        new PrefLabelDiffColumn(false),
        new DimensionDiffColumn(true),
        new DimensionDiffColumn(false),
        new FootnoteDiffColumn(true),
        new FootnoteDiffColumn(false),
    };

    /**
     * Same as passing false, so each page gets its own sheet and no diff columns are used.
     */
    public FactComparisonReportCreator() {
        this(false);
    }
    
    /**
     * @param isSinglePage true にすると 1 枚のシートに出力します
     */
    public FactComparisonReportCreator(boolean isSinglePage) {
        // The mode is fixed for the object's lifetime and read by createDiffColumnSetting and
        // getDiffColumns as well as by the report method.
        m_isSinglePage = isSinglePage;
        
        // Each style below starts from the previous one through the GridCellStyle copy
        // constructor, so the chain adds in turn a Verdana font, a border, line wrap, and then
        // alignment with a number format.
        noWrapStyle = new GridCellStyle();
        noWrapStyle.getFont().setName("Verdana");
        noWrapStyle2 = new GridCellStyle(noWrapStyle);
        noWrapStyle2.setBorderColor(Color.BLACK);
        noWrapStyle2.setBorderStyle(1);
        noWrapStyle2.setBorderWidth(1);
        style = new GridCellStyle(noWrapStyle2);
        style.setLineWrap(true);
        rightStyle = new GridCellStyle(style);
        rightStyle.setHorizontalAlignment(4);
        // With pattern "#" and no fraction digits allowed, a value such as 12.7 is shown as "13".
        // Values whose BigDecimal scale is positive get their own format in the value loop
        // instead.
        rightStyle.setFormat(new DecimalFormat("#"));
        
        // Header styles are built from the wrapping, bordered style, so headings wrap and carry
        // borders like the data cells.
        headerStyle1 = createBackground(style, new Color(0xCC, 0xFF, 0xFF));
        headerStyle1.setHorizontalAlignment(0);
        headerStyle2 = createBackground(headerStyle1, new Color(0xFF, 0xFF, 0xCC));
        headerStyle3 = new GridCellStyle(headerStyle2);
        // The bold font is a new GridCellFont built from style's font and then set on headerStyle3
        // alone.
        GridCellFont font = new GridCellFont(style.getFont());
        font.setBold(true);
        headerStyle3.setFont(font);
    }
    
    /**
     * インスタンス値比較を行います。
     * 
     * @param instance インスタンス
     * @param page シートデータ
     * @param preferredLabel 優先ラベル
     * @param setting 比較オプション
     * @param outputPath 出力先のパス
     * @throws IOException 入出力エラーが発生した場合
     */
    public void reportInstanceCompareReport(Instance instance, RenderingReportDocument page, EditorView preferredLabel, ObjectMarkManager objectMarkManager, FactComparisonSetting setting, ElementDeclMap declMap, String outputPath) throws IOException {
        // Passes null diff info and a fresh empty exported map. With info null, the optimizer is
        // never chosen and the mapping sheet is never added.
        reportInstanceCompareReport(null, instance, page, preferredLabel, objectMarkManager, setting, declMap, new HashMap(), outputPath);
    }
    
    /**
     * インスタンス値比較を行います。
     * 
     * @param info インスタンス差異情報
     * @param instance インスタンス
     * @param page シートデータ
     * @param preferredLabel 優先ラベル
     * @param setting 比較オプション
     * @param outputPath 出力先のパス
     * @throws IOException 入出力エラーが発生した場合
     */
    public void reportInstanceCompareReport(InstanceDiffInfo info, Instance instance, RenderingReportDocument page, EditorView preferredLabel, ObjectMarkManager objectMarkManager, FactComparisonSetting setting, ElementDeclMap declMap, Map exportedMap, String outputPath) throws IOException {
        
        // ラベル表示
        EditorView preferredLabelOld = new EditorView();
        // The "old" view uses element-decl view mode 4, marked in the code as label display. It
        // copies label roles, link role and language from the caller's view so labels follow the
        // caller's preference.
        preferredLabelOld.setElementDeclView((short) 4);
        preferredLabelOld.setLabelRoleList(preferredLabel.getLabelRoleList());
        preferredLabelOld.setXLinkRole(preferredLabel.getXLinkRole());
        preferredLabelOld.setLanguage(preferredLabel.getLanguage());
        
        // 要素名表示
        EditorView preferredLabelNew = new EditorView();
        // The "new" view only sets mode 1, marked as element-name display. It feeds the name
        // columns, while preferredLabelOld feeds the label columns.
        preferredLabelNew.setElementDeclView((short) 1);
        
        // 出力用
        DefaultValueHandlerManager defaultValueHandlerManager = new DefaultValueHandlerManager();
        
        // ヘッダの変換
        PredefinedHeaderStringConverter dimensionHeaderStringConverterOld = new PredefinedHeaderStringConverter();
        // The two converters differ only in their EditorView. An explicit dimension therefore gets
        // one column through each: a label column and a name column.
        dimensionHeaderStringConverterOld.setOutputDefaultMemberName(setting.isOutputDefaultMemberInformation());
        dimensionHeaderStringConverterOld.setEditorView(preferredLabelOld);
        PredefinedHeaderStringConverter dimensionHeaderStringConverterNew = new PredefinedHeaderStringConverter();
        dimensionHeaderStringConverterNew.setOutputDefaultMemberName(setting.isOutputDefaultMemberInformation());
        dimensionHeaderStringConverterNew.setEditorView(preferredLabelNew);

        // Used only to count facts per cell through getFactCount.
        DimensionInstanceCompareValueInstanceElementColumn dimensionValueColumnWithValue = new DimensionInstanceCompareValueInstanceElementColumn();
        dimensionValueColumnWithValue.setEditorView(preferredLabel);
        // One header column is reused for both the label and the name of each row by switching its
        // editor view just before each getStringValue call.
        ElementDeclLabelHeaderColumn elementDeclLabelHeaderColumn = new ElementDeclLabelHeaderColumn();
        elementDeclLabelHeaderColumn.setEditorView(preferredLabelOld);
        
        // インスタンスシート
        InstanceSheetImpl sheet = new InstanceSheetImpl();
        // A single sheet and strategy serve all pages. The strategy is initialised again per page
        // just before updateStructure rebuilds the sheet, and empty values are not created.
        DiffDimensionListViewMergeStrategy strategy = new DiffDimensionListViewMergeStrategy();
        strategy.setCreateEmptyValue(false);
        sheet.setMergeStrategy(strategy);
        
        // Lower-cased names already given to sheets; createSheetName reads and extends this set so
        // that names in one report never repeat, ignoring case.
        Set usedSheetNames = new HashSet();

        // Book
        Book book = new Book();
        // Built once with the instance and exported map, then re-initialised for each page with
        // that page's row concepts and fixed component.
        DefaultInstanceSheetFilterProvider filterProvider = new DiffInstanceSheetFilterProvider(instance, exportedMap);

        // Both arrays are indexed by output sheet, not by page, and sized by the page count plus
        // one slot for the mapping sheet.
        int[] filterColumnCounts = new int[page.getPageCount() + 1];
        // A slot left at -1 leaves that sheet's tab colour alone in the final loop.
        // TAB_COLOR_ADDED is never replaced, TAB_COLOR_REMOVED replaces anything but ADDED, and
        // TAB_COLOR_MODIFIED is only set on a slot still at -1.
        int[] tabColors = new int[page.getPageCount() + 1];
        
        boolean isSinglePage = m_isSinglePage;
        // Each map goes from a base GridCellStyle to a copy with the added, modified or removed
        // background. A style must be registered through addColorStyleToMaps before a highlight
        // lookup can find its coloured variant.
        Map styleMapAdded = new HashMap();
        Map styleMapModified = new HashMap();
        Map styleMapRemoved = new HashMap();
        
        // Registers the three base styles that data and value cells start from, so every later
        // highlight lookup for them succeeds.
        addColorStyleToMaps(style, styleMapAdded, styleMapModified, styleMapRemoved);
        addColorStyleToMaps(rightStyle, styleMapAdded, styleMapModified, styleMapRemoved);
        addColorStyleToMaps(noWrapStyle2, styleMapAdded, styleMapModified, styleMapRemoved);
        
        // Integer scale to right-aligned style with that many fixed fraction digits. It is shared
        // across all pages of one report, so each scale is built only once.
        Map scaleStyleMap = new HashMap();
        
        // 左右の固定列数
        int nCellOff1;
        int nCellOff2;
        // nCellOff1 counts fixed columns left of the data columns and nCellOff2 the fixed columns
        // right of them, value columns included. For example, in multi-sheet mode with two
        // category columns the layout is #, label and name at 0-2, categories at 3-4, values at
        // 5-6 and remark at 7, giving 2+3+3 = 8 columns.
        if (isSinglePage) {
            // # 列
            nCellOff1 = 1;
            // 値（旧／新）、差異種別、備考
            nCellOff2 = 4;
        } else {
            // # 列、ラベル、要素名
            nCellOff1 = 3;
            // 値（旧／新）、備考
            nCellOff2 = 3;
        }
        
        // In single-page mode sheet0 holds the one shared sheet once the first page has been
        // written. startRow is the header row offset the next page's rows follow.
        DefaultStyledSheet sheet0 = null;
        int startRow = 0;

        // 列定義（差異系）
        DiffColumnBase[] diffColumns = getDiffColumns(setting);
        // In multi-sheet mode getDiffColumns returns an empty array, so this set-up only does work
        // in single-page mode.
        for (int i = 0; i < diffColumns.length; i++) {
            diffColumns[i].setObjectMarkManager(objectMarkManager);
            diffColumns[i].setElementDeclMap(declMap);
            diffColumns[i].setEditorView(preferredLabel);
        }

        // 各ページ
        int nPageCount = page.getPageCount();
        // Pages that are skipped still take a page index, but they add no sheet and no slot in the
        // colour and filter arrays.
        for (int i = 0; i < nPageCount; i++) {
            RenderingReportPage p = page.getPage(i);

            // A page with link type 1 is kept only when its show-all-members flag equals the
            // setting, so only one variant of such a page is reported.
            if ((p.getLinkType() == 1) && (setting.isShowAllDimensionMembers() != p.isShowAllDimensionMembers())) {
                continue;
            }
            // インスタンスで使われていない科目章は出力しない
            if (!p.hasValueInInstance()) {
                continue;
            }

            // 明細ページを出力しない場合
            if (setting.isSkipDimensionPages()) {
                // With isSkipDimensionPages set, pages of link type 3 are dropped.
                if (p.getLinkType() == 3) {
                    continue;
                }
            }

            // 行カテゴリ（コンセプト用）があるか確認 + 重複項目を除外
            DimensionComponentCategory[] allCategories = p.getAllCategories();
            // Takes the first category whose first descendant is a concept and rebuilds it without
            // abstract concepts or duplicates. A page with no such category is skipped, because it
            // has no rows.
            DimensionComponentCategory rowCategory = getConceptDimensionComponentCategory(allCategories, true, declMap);
            if (rowCategory == null) {
                continue;
            }

            // テーブル初期化
            DefaultInstanceElementColumnGroup columns = new DefaultInstanceElementColumnGroup();
            // The row concepts are handed to the filter provider with an empty column iterator and
            // a wrapped copy of the page's fixed component, or null when there is none.
            DimensionComponentIterator dci = rowCategory.getRootStructuredDimensionComponent().getDescendants(false, 2);
            DefaultStructuredDimensionComponent fixedComponent = null;
            if (p.getFixedDimensionComponent() != null) {
                fixedComponent = new DefaultStructuredDimensionComponent(p.getFixedDimensionComponent());
            }
            filterProvider.initialize(dci, NullDimensionComponentIterator.INSTANCE, fixedComponent);

            // 項目名＋列カテゴリ
            List categoryList0 = new ArrayList(allCategories.length);
            List filterColumn = new ArrayList(2);
            // categoryList0 gets the period and identifier categories plus every non-concept
            // category that has descendants. filterColumn gets period or identifier when the
            // setting ignores them. categoryList1 is what remains visible as columns.
            getColumnDiensionComponentCategories(allCategories, setting, categoryList0, filterColumn);
            List categoryList1 = new ArrayList(categoryList0);
            categoryList1.removeAll(filterColumn);

            DimensionComponentCategory[] categories = (DimensionComponentCategory[])categoryList0.toArray(new DimensionComponentCategory[categoryList0.size()]);
            DimensionComponentCategory[] categories1 = (DimensionComponentCategory[])filterColumn.toArray(new DimensionComponentCategory[filterColumn.size()]);
            
            // ソート
            DimensionalInstanceSheetValueComparator comparator = new DimensionalInstanceSheetValueComparator(categories);

            // 行カテゴリを構築
            Set site = new HashSet();
            for (int j = 0; j < categories.length; j++) {
                DimensionComponentCategory category = categories[j];
                DimensionComponentIterator it = category.getRootStructuredDimensionComponent().getDescendants(false, 2);
                // Only the descendants reached by getDescendants(false, 2) are registered, the
                // same call used for the row concepts and for classifying categories.
                while (it.hasNext()) {
                    StructuredDimensionComponent children = (StructuredDimensionComponent)it.next();
                    children.appendDimensionComponentToCollection(site);
                    
                    // ソート用
                    comparator.addDimensionComponent(category.getId(), children.getDimensionComponent());
                }
            }

            // 列データを構築する
            if (isSinglePage) {
                // 1シートの場合は差異列
                for (int j = 0; j < diffColumns.length; j++) {
                    // In single-page mode the category columns are not shown at all; each row
                    // carries the diff columns instead.
                    columns.add(diffColumns[j]);
                }
            } else {
                // Column order here must match the header loop further down: one label column per
                // visible category, plus a name column directly after it for an explicit XBRL
                // dimension.
                for (int j = 0; j < categories.length; j++) {
                    DimensionComponentCategory category = categories[j];
                    if (categoryList1.contains(category)) {
                        columns.add(new DimensionComponentInstanceElementColumn(category, dimensionHeaderStringConverterOld));
                        // 明示軸に対してのみ要素名の列を追加します
                        if (category instanceof XBRLDimensionsDimensionComponentCategory) {
                            DimensionItem dimensionItem = ((XBRLDimensionsDimensionComponentCategory)category).getDimensionItem();
                            if (dimensionItem.getType() == DimensionItemType.EXPLICIT) {
                                columns.add(new DimensionComponentInstanceElementColumn(category, dimensionHeaderStringConverterNew));
                            }
                        }
                    }
                }
            }

            // 変換
            strategy.initialize(info, new SingleInstanceRootInstanceElement(instance), filterProvider, categories, categories1, comparator, site, page.getDataAccessor(), true);
            
            // 構築
            sheet.updateStructure();
            
            DiffInstanceSheet diffSheet;
            // DiffInstanceSheetOptimizer throws unless the sheet has exactly two columns and info
            // is non-null, so both conditions are checked before it is built.
            if (sheet.getColumnCount() == 2 && info != null) {
                // 差異情報がある場合は短縮化を行います
                diffSheet = new DiffInstanceSheetOptimizer(sheet, info);
            } else {
                diffSheet = new DiffInstanceSheetWrapper(sheet);
            }
            
            // 列データを初期化
            for (int j = 0; j < diffColumns.length; j++) {
                // Diff columns read page-specific data, so each is pointed at the current page
                // before any row is rendered.
                diffColumns[j].setRenderingReportPage(p);
            }
            
            // In multi-sheet mode rows 0 and 1 hold the link role and definition, row 3 the group
            // headings, and, after the increment below, row 4 the column headings. In single-page
            // mode each page starts where the previous one ended.
            int sheetHeaderRow = isSinglePage ? startRow : 3;
            
            // 1シートの場合は先頭シートに出力
            int sheetCount = isSinglePage ? 0 : book.getSheetCount();
            
            // *** ヘッダ生成 ***
            DefaultStyledSheet newSheet;
            // A reused sheet grows by this page's row count. A new sheet gets rows for the data,
            // the header rows and two more; for example, 10 rows in multi-sheet mode give 10+3+2 =
            // 15 rows, with data at rows 5-14.
            if (sheet0 != null) {
                newSheet = sheet0;
                newSheet.setRowCount(newSheet.getRowCount() + diffSheet.getRowCount());
            } else {
                // 行数・列数
                newSheet = new DefaultStyledSheet(diffSheet.getRowCount() + sheetHeaderRow + 2, columns.size() + nCellOff1 + nCellOff2);
            }

            // Headers are written once per sheet, so in single-page mode only the first page that
            // is output writes them.
            if (sheet0 == null) {

                // 1ページであれば全リンクロール・全定義を出力しない
                if (!m_isSinglePage) {
                    // リンクロール
                    addLabelGridCell(newSheet, "Link Role:", 0, 0, 1, 1, headerStyle3);
                    addLabelGridCell(newSheet, p.getXLinkRole(), 0, 1, 1, 1, noWrapStyle);

                    // 定義
                    addLabelGridCell(newSheet, "Definition:", 1, 0, 1, 1, headerStyle3);
                    addLabelGridCell(newSheet, p.getTitle(), 1, 1, 1, 1, noWrapStyle);
    
                    // 行高
                    newSheet.setRowHeight(0, -1);
                    newSheet.setRowHeight(1, -1);
                    
                    newSheet.setRowHeight(sheetHeaderRow, -1);
                    newSheet.setColumnWidth(1, 250); // ラベル
                    newSheet.setColumnWidth(2, 120); // 要素名
                    
                    // 要素・値の見出し
                    addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelElement"), sheetHeaderRow, 1, 1, 2, headerStyle2);
                    addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelFact"), sheetHeaderRow, columns.size() + nCellOff1, 1, 2, headerStyle2);
                    // Moves the column headings one row below the group headings, so data in
                    // multi-sheet mode starts at row 5.
                    sheetHeaderRow++;
                }
                
                // 列数、固定列幅
                newSheet.setRowHeight(sheetHeaderRow, -1);
                newSheet.setColumnWidth(0, 50);
                
                // Column 0 holds the row number in both layouts.
                addLabelGridCell(newSheet, "#", sheetHeaderRow, 0, 1, 1, headerStyle1);
                
                if (isSinglePage) {
                    // 出力する列
                    int columnCount = columns.size();
                    // In single-page mode each diff column's heading and width come from the
                    // column itself.
                    for (int j = 0; j < columnCount; j++) {
                        InstanceElementColumn column = columns.get(j);
                        addLabelGridCell(newSheet, column.getName(), sheetHeaderRow, nCellOff1 + j, 1, 1, headerStyle1);
                        newSheet.setColumnWidth(nCellOff1  + j, column.getPreferredWidth());
                    }
                } else {
                
                    // [ラベル]
                    addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelLabel"), sheetHeaderRow, 1, 1, 1, headerStyle1);
                    // [項目名]
                    addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelName"), sheetHeaderRow, 2, 1, 1, headerStyle1);

                    // 項目・標準ラベル
                    int valuecolumn = nCellOff1;
                    int nSize0 = categoryList1.size();
                    for (int j = 0; j < nSize0; j++) {
                        DimensionComponentCategory category = (DimensionComponentCategory)categoryList1.get(j);
                        String categoryName = category.getName();

                        if (category instanceof XBRLDimensionsDimensionComponentCategory) {
                            DimensionItem dimension = ((XBRLDimensionsDimensionComponentCategory)category).getDimensionItem();
                            ElementDecl ed = dimension.getElementDecl();
                            if (dimension.getType() == DimensionItemType.EXPLICIT) {
                                // ラベル・要素名の2列
                                addLabelGridCell(newSheet, preferredLabelOld.getLabelString(ed), sheetHeaderRow - 1, valuecolumn, 1, 2, headerStyle2);
                                // [ラベル]
                                addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelLabel"), sheetHeaderRow, valuecolumn, 1, 1, headerStyle1);
                                newSheet.setColumnWidth(valuecolumn, 120);
                                valuecolumn++;

                                // [項目名]
                                addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelName"), sheetHeaderRow, valuecolumn, 1, 1, headerStyle1);
                                newSheet.setColumnWidth(valuecolumn, 120);
                                valuecolumn++;
                                continue;
                            } else {
                                addLabelGridCell(newSheet, preferredLabelOld.getLabelString(ed), sheetHeaderRow, valuecolumn, 1, 1, headerStyle1);
                                newSheet.setColumnWidth(valuecolumn, 120);
                                valuecolumn++;
                                continue;
                            }
                        }
                        
                        addLabelGridCell(newSheet, categoryName, sheetHeaderRow, valuecolumn, 1, 1, headerStyle1);
                        newSheet.setColumnWidth(valuecolumn, 120);
                        valuecolumn++;
                    }
                
                }
                
                // [値（旧）] [値（新）] [差異種別] [備考]
                int factCount = diffSheet.getColumnCount();
                for (int j = 0; j < factCount; j++) {
                    String factName;
                    if (j == 0) {
                        factName = new StringBuffer()
                            .append(MessageCreator.createMessage("integratedviewdiff.labelValue"))
                            .append(" (")
                            .append(MessageCreator.createMessage("integratedviewdiff.labelPrevious"))
                            .append(")")
                            .toString();
                    } else {
                        factName = new StringBuffer()
                            .append(MessageCreator.createMessage("integratedviewdiff.labelValue"))
                            .append(" (")
                            .append(MessageCreator.createMessage("integratedviewdiff.labelCurrent"))
                            .append(")")
                            .toString();
                    }
                    
                    addLabelGridCell(newSheet, factName, sheetHeaderRow, j + columns.size() + nCellOff1, 1, 1, headerStyle1);
                    newSheet.setColumnWidth(columns.size() + j + nCellOff1, 100);
                }

                // The diff-type and remark headings go right after two value columns: at +2 and +3
                // in single-page mode, and the remark alone at +2 otherwise. The returned cell's
                // column sets the width.
                if (isSinglePage) {
                    newSheet.setColumnWidth(addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelDiffType"), sheetHeaderRow, columns.size() + nCellOff1 + 2, 1, 1, headerStyle1).getColumn(), 100);
                    newSheet.setColumnWidth(addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelObservation"), sheetHeaderRow, columns.size() + nCellOff1 + 3, 1, 1, headerStyle1).getColumn(), 300);
                } else {
                    newSheet.setColumnWidth(addLabelGridCell(newSheet, MessageCreator.createMessage("integratedviewdiff.labelObservation"), sheetHeaderRow, columns.size() + nCellOff1 + 2, 1, 1, headerStyle1).getColumn(), 300);
                }
            }

            // Records how many columns the autofilter should cover. In single-page mode every page
            // writes slot 0 with the same value, because the columns do not change between pages.
            filterColumnCounts[sheetCount] = columns.size() + nCellOff1 + nCellOff2;
            
            // Reset for each page. In single-page mode all pages share slot 0, so the colour left
            // at the end comes only from the rows of the last page written.
            tabColors[sheetCount] = -1;

            // *** 値貼付け ***
            int nRows1 = diffSheet.getRowCount();
            // Data row j goes to sheet row sheetHeaderRow + j + 1, the same expression used for
            // every cell in the row.
            for (int j = 0; j < nRows1; j++) {
                // 行
                int rowIndex = sheetHeaderRow + j + 1;
                newSheet.setRowHeight(rowIndex, -1);
                
                InstanceSheetHeader header = diffSheet.getRowHeader(j);
                // A row without a header keeps its row height but gets no number, label or value
                // cells.
                if (header == null) {
                    continue;
                }
                
                // ラベル・要素名
                String preferredLabelOldStr = "";
                String preferredLabelNewStr = "";
                // Label and element name are filled only when the header wraps a concept
                // component; any other header leaves both columns empty.
                Object object = header.getHeaderObject();
                if (object instanceof StructuredDimensionComponent) {
                    DimensionComponent element = ((StructuredDimensionComponent)object).getDimensionComponent();
                    if (element instanceof ConceptDimensionComponent) {
                        ConceptDimensionComponent cdc = (ConceptDimensionComponent)element;
                        ElementDecl ed = cdc.getElementDecl();
                        
                        DefaultElementDeclSheetHeader edHeader = new DefaultElementDeclSheetHeader(ed);
                        // The concept's label role is applied so the label shown matches the role
                        // the page uses for that row.
                        edHeader.setPreferredLabel(cdc.getLabelRole());
                        
                        // ラベル
                        elementDeclLabelHeaderColumn.setEditorView(preferredLabelOld);
                        preferredLabelOldStr = elementDeclLabelHeaderColumn.getStringValue(edHeader);

                        // 要素名
                        elementDeclLabelHeaderColumn.setEditorView(preferredLabelNew);
                        preferredLabelNewStr = elementDeclLabelHeaderColumn.getStringValue(edHeader);
                    }
                }

                DefaultStyledSheet ns = newSheet;
                
                // Start from the registered base styles; they are replaced only for the bordered
                // last row below.
                GridCellStyle labelStyle = style;
                GridCellStyle noLabelStyle = noWrapStyle2;
                GridCellStyle nStyle = rightStyle;
                
                // 1ページの場合、最終ページ以外はボーダーを追加
                if (isSinglePage && j == nRows1 - 1 && i != nPageCount - 1) {
                    GridCellStyle newStyle = createBorderBottomStyle(labelStyle, 2);
                    labelStyle = newStyle;
                    nStyle = createBorderBottomStyle(nStyle, 2);
                    noLabelStyle = createBorderBottomStyle(noLabelStyle, 2);
                    
                    addColorStyleToMaps(labelStyle, styleMapAdded, styleMapModified, styleMapRemoved);
                    addColorStyleToMaps(noLabelStyle, styleMapAdded, styleMapModified, styleMapRemoved);
                    addColorStyleToMaps(nStyle, styleMapAdded, styleMapModified, styleMapRemoved);
                }
                
                // No.
                int number = isSinglePage ? j + sheetHeaderRow + 1 : j + 1;
                    // The cell carries the number both as text and as a BigDecimal object.
                    LabelGridCell labelGridCell = new LabelObjectGridCell(String.valueOf(number), sheetHeaderRow + j + 1, 0, 1, 1, nStyle);
                ((LabelObjectGridCell)labelGridCell).setObject(new BigDecimal(String.valueOf(number)));
                newSheet.addCell(labelGridCell);
                
                // Label and name columns exist only in the multi-sheet layout, at columns 1 and 2.
                if (!isSinglePage) {
                    addLabelGridCell(ns, preferredLabelOldStr, sheetHeaderRow + j + 1, 1, 1, 1, labelStyle);
                    addLabelGridCell(ns, preferredLabelNewStr, sheetHeaderRow + j + 1, 2, 1, 1, labelStyle);
                }
                
                // Per-row state. The fact count and user element from value column 0 are the
                // baseline that later columns are compared with. factCountCommnet becomes the
                // diff-type cell and remark the remark cell.
                int previousFactCount = 0;
                String factCountCommnet = "";
                String remark = "";
                
                // 値書き込み            
                UserElement previousUserElement = null;
                int factCount2 = diffSheet.getColumnCount();
                // Value column 0 is the previous side and later columns are the current side. Each
                // later column is compared with column 0, not with the column just before it.
                for (int cellIndex = 0; cellIndex < factCount2; cellIndex++) {
                    
                    // セル
                    InstanceSheetValue value = diffSheet.getValue(j, cellIndex);
                    
                    // When this cell holds no user element, getUserElement asks each other column
                    // in turn for a corresponding one, stopping at the first found.
                    UserElement userElement = getUserElement(diffSheet, j, cellIndex, declMap);
                    // ユーザ要素が無い場合は前の列のユーザ要素で差異情報を取得します
                    UserElement targetElement = userElement != null ? userElement : previousUserElement;
                    
                    // A context is found only for an Item and a unit only for a NumericItem;
                    // otherwise these stay null and their marks are skipped.
                    Context context = getContext(targetElement);
                    Unit unit = getUnit(targetElement);

                    // Marks are looked up for the element, its declaration, its context and its
                    // unit. Only marks that are DiffInfoObjectMark instances are used below.
                    Object o1 = targetElement != null ? DiffInfoUtils.getDiffInfoObjectMark(objectMarkManager, declMap, targetElement) : null;
                    Object o2 = targetElement != null ? DiffInfoUtils.getDiffInfoObjectMark(objectMarkManager, declMap, targetElement.getElementDecl()) : null;
                    Object o3 = context != null ? DiffInfoUtils.getDiffInfoObjectMark(objectMarkManager, declMap, context) : null;
                    Object o4 = unit != null ? DiffInfoUtils.getDiffInfoObjectMark(objectMarkManager, declMap, unit) : null;

                    // 要素定義・コンテキスト・ユニットの差異情報は1シートにまとめる場合のみ使います
                    DiffInfoObjectMark userElementDiffInfo = (o1 instanceof DiffInfoObjectMark ? (DiffInfoObjectMark)o1 : null);
                    // In multi-sheet mode only the user-element diff is kept; declaration, context
                    // and unit diffs are set to null, so their messages never reach the remark.
                    DiffInfoObjectMark elementDeclDiffInfo = (isSinglePage ? (o2 instanceof DiffInfoObjectMark ? (DiffInfoObjectMark)o2 : null) : null);
                    DiffInfoObjectMark contextDiffInfo = (isSinglePage ? (o3 instanceof DiffInfoObjectMark ? (DiffInfoObjectMark)o3 : null) : null);
                    DiffInfoObjectMark unitDiffInfo = (isSinglePage ? (o4 instanceof DiffInfoObjectMark ? (DiffInfoObjectMark)o4 : null) : null);
                    
                    
                    // 要素その他が削除・追加の場合、コンテキスト、ユニット（いずれかが）
                    // 削除・追加の場合に両方ともツールチップに表示されると数が多いので抑止します。
                    // * 修正の場合は両方ともツールチップに表示します
                    // * 要素その他が削除・追加の場合、これが一番上位にあるツールチップ
                    // * コンテキスト・ユニットが削除・追加されたことは情報として不要
                    //   ⇒ ツールチップの数が多いと見る人にとってわかりにくい
                    @SuppressWarnings("unchecked")
                    Class cls1;
                    // When the element diff has type 1 or 2, a context or unit diff of type 3 is
                    // dropped, so that the element's message is not joined by one for its context
                    // or unit.
                    if (userElementDiffInfo != null && (contextDiffInfo != null || unitDiffInfo != null)) {
                        // The class objects are loaded by name on first use and cached in static
                        // fields. loadClass turns a missing class into NoClassDefFoundError.
                        cls1 = userElementDiffInfoClass == null ? (userElementDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo")) : userElementDiffInfoClass;
                        UserElementDiffInfo uedi = (UserElementDiffInfo)userElementDiffInfo.getFirstDiffInfo(cls1);
                        if (uedi != null && (uedi.getType() == 1 || uedi.getType() == 2)) {
                            if (contextDiffInfo != null) {
                                cls1 = contextDiffInfoClass == null ? (contextDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo")) : contextDiffInfoClass;
                                ContextDiffInfo cdi = (ContextDiffInfo)contextDiffInfo.getFirstDiffInfo(cls1);
                                if (cdi != null && cdi.getType() == 3) {
                                    contextDiffInfo = null;
                                }
                            }
                            if (unitDiffInfo != null) {
                                cls1 = unitDiffInfoClass == null ? (unitDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo")) : unitDiffInfoClass;
                                UnitDiffInfo udi = (UnitDiffInfo)unitDiffInfo.getFirstDiffInfo(cls1);
                                if (udi != null && udi.getType() == 3) {
                                    unitDiffInfo = null;
                                }
                            }
                        }
                    }                    
                    
                    // Data columns are written for column 0 and again for any later cell that
                    // holds its own user element, at the same positions. When a column returns
                    // null text, addLabelGridCell keeps the cell already there, so a later pass
                    // does not blank a value written earlier.
                    if (cellIndex == 0 || value.getUserElement() != null) {
                        // データ列群の出力
                        int columnCount = columns.size();
                        for (int k = 0; k < columnCount; k++) {
                            InstanceElementColumn column = columns.get(k);
                            String str = column.getStringValue(defaultValueHandlerManager, value);
                            
                            boolean add;
                            if (column instanceof DiffColumnBase) {
                                DiffColumnBase diffColumn = (DiffColumnBase)column;
                                // Diff columns that report isNoWrap use the non-wrapping bordered
                                // style; category columns and other diff columns wrap.
                                add = diffColumn.isNoWrap();
                            } else {
                                add = false;
                            }
                            
                            GridCellStyle nand = add ? noLabelStyle : labelStyle;
                            
                            // A non-null result from getModified marks the value as changed. The
                            // cell then takes the modified-colour variant of its style and holds
                            // the text as its second string.
                            String newStr = column instanceof DiffColumnBase ? 
                                ((DiffColumnBase)column).getModified(defaultValueHandlerManager, value) :
                                null;
                            if (newStr != null) {
                                nand = (GridCellStyle)styleMapModified.get(nand);
                            }
                            LabelGridCell c = addLabelGridCell(newSheet, str, newStr, sheetHeaderRow + j + 1, k + nCellOff1, 1, 1, nand);
                        }
                    }
                        
                    // The count is the number of facts the merged cell represents. It decides
                    // which of the seven display cases below applies.
                    int cellFactCount = dimensionValueColumnWithValue.getFactCount(value);
                    // 他の列から対応するユーザ要素が得られた場合は 1 件とみなします
                    if (cellFactCount == 0 && userElement != null) {
                        cellFactCount = 1;
                    }
                    
                    // Value cells follow the fixed left columns and the data columns; for example,
                    // with 3 fixed and 2 category columns, value column 0 lands at sheet column 5
                    // and column 1 at 6.
                    int cellColumn = cellIndex + nCellOff1 + columns.size();
                    
                    LabelGridCell valueCell;
                    // An empty cell when there are no facts. One fact with a user element is shown
                    // by its kind. Any other count, or a count of one whose element came from
                    // nowhere, falls to the "(n facts)" case.
                    if (cellFactCount == 0) {
                        // １．値無し
                        valueCell = createLabelGridCell("", sheetHeaderRow + j + 1, cellColumn, 1, 1, labelStyle);
                        
                    } else if (cellFactCount == 1 && userElement != null) {
                        if (userElement.isNil()) {
                        
                            // ２．nil
                            valueCell = createLabelGridCell("(Nil)", sheetHeaderRow + j + 1, cellColumn, 1, 1, labelStyle);
                            
                        } else if (userElement.getElementType() == 2) {
                            NumericItem numericItem = (NumericItem)userElement;
                            ElementDecl elementDecl1 = numericItem.getElementDecl();
                            
                            // A fraction item is shown as numerator/denominator text, or as empty
                            // when either part is missing.
                            if (elementDecl1.isFractionItemDecl()) {
                                // ３．分数
                                String str = getFractionString(numericItem);
                                valueCell = createLabelGridCell(str, sheetHeaderRow + j + 1, cellColumn, 1, 1, nStyle);
                                
                            } else if (numericItem.getValue() != null) {
                                // ４．通常の数値 
                                BigDecimal value1 = numericItem.getValue();
                                GridCellStyle style3 = rightStyle;
                                int scale = value1.scale();
                                if (scale > 0) {
                                    Integer scaleObject = new Integer(scale);
                                    GridCellStyle style2 = (GridCellStyle)scaleStyleMap.get(scaleObject);
                                    if (style2 == null) {
                                        style2 = new GridCellStyle(rightStyle);
                                        DecimalFormat f0 = new DecimalFormat("#");
                                        f0.setMaximumFractionDigits(scale);
                                        f0.setMinimumFractionDigits(scale);
                                        style2.setFormat(f0);
                                        scaleStyleMap.put(scaleObject, style2);
                                        
                                        // A newly made scale style must be registered, or the
                                        // highlight lookups further down would find no coloured
                                        // variant for it.
                                        addColorStyleToMaps(style2, styleMapAdded, styleMapModified, styleMapRemoved);
                                    }
                                    style3 = style2;
                                }
                                
                                // 1ページの場合、最終ページ以外はボーダーを追加
                                if (isSinglePage && j == nRows1 - 1 && i != nPageCount - 1) {
                                    style3 = createBorderBottomStyle(style3, 2);
                                    addColorStyleToMaps(style3, styleMapAdded, styleMapModified, styleMapRemoved);
                                }
                                // The text shown is the value as written in the instance, while
                                // the BigDecimal is attached as the cell's object.
                                valueCell = new LabelObjectGridCell(numericItem.getSpecifiedValue(), sheetHeaderRow + j + 1, cellColumn, 1, 1, style3);
                                ((LabelObjectGridCell)valueCell).setObject(value1);

                            } else {
                                // ５．数値として取得できない場合
                                String header1 = numericItem.getSpecifiedValue();
                                if (header1 == null) {
                                    header1 = "";
                                }
                                valueCell = createLabelGridCell(header1, sheetHeaderRow + j + 1, cellColumn, 1, 1, nStyle);
                                
                            }
                        } else if (userElement.getElementType() == 3) {
                            // Element type 3 is read as a NonNumericItem. Its text goes through
                            // DiffInfoUtils.getValueForDisplay, and a missing value becomes empty.
                            String value1 = ((NonNumericItem)userElement).getSpecifiedValue();
                            String str;
                            if (value1 == null) {
                                str = "";
                            } else {
                                str = DiffInfoUtils.getValueForDisplay(value1);
                            }
                            // ６．文字列
                            valueCell = createLabelGridCell(str, sheetHeaderRow + j + 1, cellColumn, 1, 1, labelStyle);
                        } else {
                            // Element kinds other than 2 and 3 produce an empty cell.
                            valueCell = createLabelGridCell("", sheetHeaderRow + j + 1, cellColumn, 1, 1, labelStyle);
                        }
                    } else {
                        // ７．複数
                        valueCell = createLabelGridCell("(" + cellFactCount + " " + MessageCreator.createMessage("integratedviewdiff.labelFacts") + ")", sheetHeaderRow + j + 1, cellColumn, 1, 1, labelStyle);
                    }
                    
                    // セル追加
                    newSheet.addCell(valueCell);
                    
                    // 比較処理
         
                    String message1 = elementDeclDiffInfo == null ? null : elementDeclDiffInfo.getMessage();
                    // Messages are passed in the order element, context, unit, declaration. The
                    // combined result is checked for null and empty before it becomes a remark.
                    String message2 = userElementDiffInfo == null ? null : userElementDiffInfo.getMessage();
                    String message3 = contextDiffInfo == null ? null : contextDiffInfo.getMessage();
                    String message4 = unitDiffInfo == null ? null : unitDiffInfo.getMessage();
                    
                    String bindMessage = bindMessage(new String[]{message2, message3, message4, message1});
                    
                    // Column 0 only sets the baseline; the highlight branches run from the second
                    // value column on.
                    if (cellIndex == 0) {
                        previousFactCount = cellFactCount;
                        previousUserElement = userElement;
                    
                    } else if (previousFactCount != cellFactCount) {
                        // Removal needs facts on the previous side, none on the current side, and
                        // an item diff of type 2. The previous cell is recoloured and gets the
                        // comment, and the remark is the comment in multi-sheet mode or the
                        // combined message in single-page mode.
                        if (previousFactCount > 0 && cellFactCount == 0 && userElementDiffInfo != null && isValueRemoved(userElementDiffInfo)) {
                            // 削除
                            LabelGridCell c = (LabelGridCell)newSheet.getCell(sheetHeaderRow + j + 1, cellColumn - 1);
                            GridCellStyle addStyle = (GridCellStyle)styleMapRemoved.get(c.getCellStyle());
                            if (addStyle != null) {
                                c.setCellStyle(addStyle);
                            }
                            factCountCommnet = MessageCreator.createMessage("integratedviewdiff.labelFactsAppearOnlyInPrevious");
                            c.setComment(factCountCommnet);
                            
                            // 複数シートの場合は件数のコメント、1シートの場合は差異メッセージを備考にします
                            if (!isSinglePage) {
                                remark = factCountCommnet;
                            } else if (bindMessage != null && bindMessage.length() > 0) {
                                remark = bindMessage;
                            }
                            // A removal does not override an addition already recorded for this
                            // sheet.
                            if (tabColors[sheetCount] != TAB_COLOR_ADDED) {
                                tabColors[sheetCount] = TAB_COLOR_REMOVED;
                            }
                        
                        } else if (previousFactCount == 0 && cellFactCount > 0 && userElementDiffInfo != null && isValueAdded(userElementDiffInfo)) {
                            // 追加
                            LabelGridCell addCell = valueCell;
                            GridCellStyle addStyle = (GridCellStyle)styleMapAdded.get(addCell.getCellStyle());
                            if (addStyle != null) {
                                addCell.setCellStyle(addStyle);
                            }
                            factCountCommnet = MessageCreator.createMessage("integratedviewdiff.labelFactsAppearOnlyInCurrent");
                            addCell.setComment(factCountCommnet);
                            
                            // 複数シートの場合は件数のコメント、1シートの場合は差異メッセージを備考にします
                            if (!isSinglePage) {
                                remark = factCountCommnet;
                            } else if (bindMessage != null && bindMessage.length() > 0) {
                                remark = bindMessage;
                            }
                            // 追加
                            tabColors[sheetCount] = TAB_COLOR_ADDED;
                        } else if (previousFactCount > 0 && cellFactCount > 0 && previousFactCount != cellFactCount) {
                            // 値の数の違い
                            LabelGridCell c1 = (LabelGridCell)newSheet.getCell(sheetHeaderRow + j + 1, cellColumn - 1);
                            GridCellStyle addStyle1 = (GridCellStyle)styleMapModified.get(c1.getCellStyle());
                            if (addStyle1 != null) {
                                c1.setCellStyle(addStyle1);
                            }
                            LabelGridCell c2 = valueCell;
                            GridCellStyle addStyle2 = (GridCellStyle)styleMapModified.get(c2.getCellStyle());
                            if (addStyle2 != null) {
                                c2.setCellStyle(addStyle2);
                            }
                            factCountCommnet = MessageCreator.createMessage("integratedviewdiff.labelFactsCountUnmatch");
                            c1.setComment(factCountCommnet);
                            c2.setComment(factCountCommnet);
                            
                            // 複数シートの場合は件数のコメント、1シートの場合は差異メッセージを備考にします
                            if (!isSinglePage) {
                                remark = factCountCommnet;
                            } else if (bindMessage != null && bindMessage.length() > 0) {
                                remark = bindMessage;
                            }
                            
                        } else {
                            // Any count change that matches none of the branches above, such as a
                            // removal without matching diff info, only gets the generic comment.
                            // Its remark is set only in single-page mode.
                            factCountCommnet = MessageCreator.createMessage("integratedviewdiff.labelOther");
                            // 1シートにまとめる場合は差異メッセージを備考にします
                            if (isSinglePage && bindMessage != null && bindMessage.length() > 0) {
                                remark = bindMessage;
                            }
                        }
                    } else {
                        // With equal counts, only a single fact on each side with a non-empty
                        // combined message is examined. Cells are recoloured only when the item
                        // diff says the value was modified; otherwise only the comment is set.
                        if (previousFactCount == 1 && cellFactCount == 1 && bindMessage != null && bindMessage.length() > 0) {
                            if (userElementDiffInfo != null) {
                                if (isValueModified(userElementDiffInfo)) {
                                    // 修正
                                    LabelGridCell c1 = (LabelGridCell)newSheet.getCell(sheetHeaderRow + j + 1, cellColumn - 1);
                                    GridCellStyle addStyle1 = (GridCellStyle)styleMapModified.get(c1.getCellStyle());
                                    if (addStyle1 != null) {
                                        c1.setCellStyle(addStyle1);
                                    }
                                    LabelGridCell addCell = valueCell;
                                    GridCellStyle addStyle2 = (GridCellStyle)styleMapModified.get(addCell.getCellStyle());
                                    if (addStyle2 != null) {
                                        addCell.setCellStyle(addStyle2);
                                    }
                                    factCountCommnet = MessageCreator.createMessage("integratedviewdiff.labelFactModified");
                                    c1.setComment(factCountCommnet);
                                    addCell.setComment(factCountCommnet);
                                } else {
                                    factCountCommnet = MessageCreator.createMessage("integratedviewdiff.labelFactModified");
                                }
                            } else {
                                if (isSinglePage) {
                                    factCountCommnet = MessageCreator.createMessage("integratedviewdiff.labelOtherThanFactModified");
                                }
                            }
                            // 備考を設定
                            if (!isSinglePage) {
                                // In multi-sheet mode the remark becomes comment + " : " +
                                // message, or just the comment when that is empty. A row with no
                                // element diff keeps factCountCommnet at "", so its remark is "".
                                remark = factCountCommnet == null || factCountCommnet.length() <= 0 ? factCountCommnet : factCountCommnet + " : " + bindMessage;
                            } else {
                                remark = bindMessage;
                            }
                            
                            // A modification colours the tab only if nothing was recorded yet, so
                            // additions and removals take precedence.
                            if (tabColors[sheetCount] == -1) {
                                tabColors[sheetCount] = TAB_COLOR_MODIFIED;
                            }
                        }
                    }
                }
                    
                // Written after all value columns, so the comment and remark reflect the last
                // comparison that set them in this row.
                if (isSinglePage) {
                    // コメント
                    addLabelGridCell(newSheet, factCountCommnet, sheetHeaderRow + j + 1, columns.size() + nCellOff1 + 2, 1, 1, labelStyle);
                    
                    // 摘要
                    addLabelGridCell(newSheet, remark, sheetHeaderRow + j + 1, columns.size() + nCellOff1 + 3, 1, 1, labelStyle);
                } else {
                    // 摘要
                    addLabelGridCell(newSheet, remark, sheetHeaderRow + j + 1, columns.size() + nCellOff1 + 2, 1, 1, labelStyle);
                }
            }
            
            // 1シートにまとめる場合
            if (isSinglePage) {
                // In single-page mode the shared sheet is added once, named after the instance
                // file, and the next page's offset moves past this page's rows.
                if (sheet0 == null) {
                    book.addSheet(createSheetName(URIUtils.getFileName(instance.getSystemId()), usedSheetNames), newSheet);
                    sheet0 = newSheet;
                }
                // 次の行位置
                startRow = sheetHeaderRow + diffSheet.getRowCount();
            } else {
                // Each page sheet is named from the page title, made unique against earlier names.
                book.addSheet(createSheetName(p.getTitle(), usedSheetNames), newSheet);
            }

        } // 各ページを読み込みループ終わり
        
        // Every page was skipped, so there is nothing to write and the method fails before
        // touching the output path.
        if (book.getSheetCount() == 0) {
            throw new IOException(MessageCreator.createMessage("integratedviewdiff.errNoPagesToOutput"));
        }
        
        // マッピング
        if (isSinglePage && info != null) {
            String[][] nsURIInformation = getMapInfo(info.getNamespaceURIMap());
            String[][] systemIdInformation = getMapInfo(info.getSystemIdMap());
            String[][] xlinkRoleInformation = getMapInfo(info.getXLinkRoleMap());
            String[][] arcroleInformation = getMapInfo(info.getArcroleMap());
            String[][] resourceRoleInformation = getMapInfo(info.getResourceRoleMap());
            
            int nMapsCount = 0;
            
            // Each non-empty table takes its entry count plus 3 rows: caption, headings, entries
            // and one blank row. Two namespace entries use rows 0-3, and the next table starts at
            // row 5.
            int nsURIInformationCellOff = 0;
            if (nsURIInformation.length > 0) {
                nsURIInformationCellOff = nMapsCount;
                nMapsCount += nsURIInformation.length + 3;
            }
                
            int systemIdInformationCellOff = 0;
            if (systemIdInformation.length > 0) {
                systemIdInformationCellOff = nMapsCount;
                nMapsCount += systemIdInformation.length + 3;
            }
            
            int xlinkRoleInformationCellOff = 0;
            if (xlinkRoleInformation.length > 0) {
                xlinkRoleInformationCellOff = nMapsCount;
                nMapsCount += xlinkRoleInformation.length + 3;
            }
            
            int arcInformationCellOff = 0;
            if (arcroleInformation.length > 0) {
                arcInformationCellOff = nMapsCount;
                nMapsCount += arcroleInformation.length + 3;
            }
            
            // リソースロール
            int resourceRoleInformationCellOff = 0;
            if (resourceRoleInformation.length > 0) {
                resourceRoleInformationCellOff = nMapsCount;
                nMapsCount += resourceRoleInformation.length + 3;
            }
            
            // No mapping sheet is added when every map is empty.
            if (nMapsCount > 0) {
                // 表
                DefaultStyledSheet style1 = new DefaultStyledSheet(nMapsCount, 2);
                style1.setColumnWidth(0, 500);
                style1.setColumnWidth(1, 500);
                
                // embedMapTable does nothing for an empty array, so the zero offsets kept for
                // empty maps write nothing.
                embedMapTable(style1, MessageCreator.createMessage("integratedviewdiff.labelNsURIMapping"), nsURIInformation, nsURIInformationCellOff, false);
                embedMapTable(style1, MessageCreator.createMessage("integratedviewdiff.labelSysIdMapping"), systemIdInformation, systemIdInformationCellOff, true);
                embedMapTable(style1, MessageCreator.createMessage("integratedviewdiff.labelXlRoleMapping"), xlinkRoleInformation, xlinkRoleInformationCellOff, false);
                embedMapTable(style1, MessageCreator.createMessage("integratedviewdiff.labelArcroleMapping"), arcroleInformation, arcInformationCellOff, false);
                embedMapTable(style1, MessageCreator.createMessage("integratedviewdiff.labelResRoleMapping"), resourceRoleInformation, resourceRoleInformationCellOff, false);
                // The mapping sheet's slot is the book's next index. -1 means no filter range and
                // no tab colour. The arrays have room because at least one page sheet exists and
                // they hold one more than the page count.
                filterColumnCounts[book.getSheetCount()] = -1;
                tabColors[book.getSheetCount()] = -1;
                book.addSheet(MessageCreator.createMessage("integratedviewdiff.labelMappingInfo"), style1);
            }
        }
        
        // The worksheets are indexed like the book's sheets, which keeps filterColumnCounts[i] and
        // tabColors[i] aligned with the right sheet.
        XMLSSExcelCreator creator = new XMLSSExcelCreator();
        Workbook workbook = creator.createWorkbook(book);

        // フィルタを設定
        WorksheetList worksheets = workbook.getWorksheets();
        int sheetCount1 = worksheets.size();
        for (int i = 0; i < sheetCount1; i++) {
            Worksheet w = worksheets.get(i);

            w.getTable().setDefaultRowHeight(null);
            
            // An autofilter is created on every sheet, but its range is set only where a positive
            // column count was recorded. Single-page headings sit on row index 0 and multi-sheet
            // headings on row index 4, and the first arguments are 1 and 5 to match.
            AutoFilter autoFilter = w.createAutoFilter();

            if (filterColumnCounts[i] > 0) {
                if (isSinglePage) {
                    autoFilter.setWindowLocation(1, 1, 1, filterColumnCounts[i]);
                } else {
                    autoFilter.setWindowLocation(5, 5, 1, filterColumnCounts[i]);
                }
            }

            // 色を設定
            int tabColor = tabColors[i];
            // Sheets still at -1, including the mapping sheet, keep their default tab colour.
            if (tabColor != -1) {
                w.getWorksheetOptions().setTabColorIndex(tabColor);
            }
        }
        
        // 出力処理
        {
            XSSFWorkbook xssfWorkbook = null;
            // The extension check ignores case, so "Report.XLSX" is converted for POI; any other
            // path is written by the XML spreadsheet creator.
            if (outputPath.toLowerCase().endsWith(".xlsx")) {
                xssfWorkbook = new WorkbookConverter().XMLSSToXSSF(workbook);
            }
            
            FileOutputStream out = null;
            try {
                // Opening the stream creates or truncates the file. The finally block closes it
                // and swallows close errors, so an error from writing is the one that reaches the
                // caller.
                out = new FileOutputStream(new File(outputPath));
                if (xssfWorkbook != null) {
                    xssfWorkbook.write(out);
                } else {
                    creator.writeWorkbook(workbook, out);
                }

            } catch (IOException ex) {
                throw ex;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex0) {
                    }
                }
            }
        }
    }
    
    /**
     * Lists which diff column classes can be shown, for a column-visibility setting. In
     * single-page mode each OldNewColumn class appears once with its getName_sub text; otherwise
     * the setting is empty.
     */
    public DiffColumnSetting createDiffColumnSetting() {
        DiffColumnSetting result = new DiffColumnSetting();
        
        if (m_isSinglePage) {
            int nSize = m_diffColumns.length;
        
            for (int i = 0; i < nSize; i++) {
                DiffColumnBase column = m_diffColumns[i];
                Class cls = column.getClass();
        
                // デバッグモード以外は出さない
                if (column instanceof DebugColumn) {
                    if (!DEBUG) {
                        continue;
                    }
                }
        
                if (column instanceof OldNewColumn) {
                    // Old and new variants share a class, so the pair, such as the two
                    // ElemLabelDiffColumn instances, yields a single entry.
                    if (result.getColumnIndex(cls) < 0) {
                        result.addColumn(cls, ((OldNewColumn)column).getName_sub());
                    }
                }
            }
    
        }
        
        return result;
    }
    
    /**
     * Returns nothing in multi-sheet mode. In single-page mode it drops debug columns unless DEBUG
     * is set and drops any column whose class the setting explicitly marks as invisible; a null
     * visibility keeps it.
     */
    private DiffColumnBase[] getDiffColumns(FactComparisonSetting setting) {
        List diffColumnList = new ArrayList();
        if (m_isSinglePage) {
            int nSize = m_diffColumns.length;
        
            for (int i = 0; i < nSize; i++) {
                DiffColumnBase column = m_diffColumns[i];
                        
                // デバッグモード以外は出さない
                if (column instanceof DebugColumn) {
                    if (!DEBUG) {
                        continue;
                    }
                }
                        
                if (column instanceof OldNewColumn) {
                    OldNewColumn o = (OldNewColumn)column;
                    
                    DiffColumnSetting columnSetting = setting.getDiffColumnSetting();
                    if (columnSetting != null) {
                        Boolean visible = columnSetting.isColumnVisible(o.getClass());
                        if (visible != null && !visible.booleanValue()) {
                            continue;
                        }
                    }
            
                    // With only the current side requested, old columns are dropped and new ones
                    // set to show both sides. Otherwise both flags are cleared. These flags live
                    // on the shared column objects, so they carry over to later reports from this
                    // creator.
                    if (setting.isOutputOnlyCurrentColumn()) {
                        if (o.isOld()) {
                            continue;
                        } else {
                            o.setBoth(true);
                        }
                    } else {
                        o.setBoth(false);
                    }
                }
        
                diffColumnList.add(column);
            }
        }
        
        DiffColumnBase[] result = new DiffColumnBase[diffColumnList.size()];
        diffColumnList.toArray(result);
        
        return result;
    }
    
    /**
     * マッピング表をレポートに埋め込みます。
     * 
     * @param sheet 出力先レポート
     * @param label マッピングの表題
     * @param nsURIInformation データ
     * @param cellOff 行位置
     * @param systemId システムIDの場合
     */
    private void embedMapTable(DefaultStyledSheet sheet, String label, String[][] nsURIInformation, int cellOff, boolean systemId) {
        
        // Layout from cellOff: a bracketed caption spanning both columns, then previous and
        // current headings, then one row per pair starting two rows down.
        if (nsURIInformation.length > 0) {
            String caption = "[" + label + "]";
            addLabelGridCell(sheet, caption, cellOff, 0, 1, 2, headerStyle3);
        
            addLabelGridCell(sheet, MessageCreator.createMessage("integratedviewdiff.labelPrevious"), cellOff + 1, 0, 1, 1, headerStyle1);
            addLabelGridCell(sheet, MessageCreator.createMessage("integratedviewdiff.labelCurrent"), cellOff + 1, 1, 1, 1, headerStyle1);
        
            int nSize0 = nsURIInformation.length;
            for (int j = 0; j < nSize0; j++) {
                sheet.setRowHeight(cellOff + j + 2, -1);
                int nSize1 = nsURIInformation[j].length;
                for (int k = 0; k < nSize1; k++) {
                    String addStr = nsURIInformation[j][k];
                    // System IDs are shown unescaped through URIUtils; the other maps are shown as
                    // stored.
                    if (systemId) {
                        // エスケープ解除
                        addStr = URIUtils.getUnescapedSystemId(addStr);
                    }
                    addLabelGridCell(sheet, addStr, cellOff + j + 2, k, 1, 1, style);
                }
            }
        }
    }
    
    /**
     * Only an Item has a context; anything else, including null, gives null.
     */
    private Context getContext(UserElement userElement) {
        if (userElement instanceof Item) {
            return ((Item)userElement).getContext();
        }
        
        return null;
    }
    
    /**
     * Only a NumericItem has a unit; anything else, including null, gives null.
     */
    private Unit getUnit(UserElement userElement) {
        if (userElement instanceof NumericItem) {
            return ((NumericItem)userElement).getUnit();
        }
        
        return null;
    }
    
    /**
     * Returns the cell's own element if it has one. Otherwise it scans the row's other columns in
     * index order and asks DiffInfoUtils for a corresponding element. The map is passed only when
     * it is an ElementDeclMapImpl, and the flag is true when the cell being filled is column 0.
     */
    private UserElement getUserElement(DiffInstanceSheet diffSheet, int rowOffset, int columnOffset, ElementDeclMap declMap) {
        InstanceSheetValue value = diffSheet.getValue(rowOffset, columnOffset);
        UserElement userElement = value.getUserElement();
        if (userElement == null) {
            
            int nColumnCount = diffSheet.getColumnCount();
            
            for (int m = 0; m < nColumnCount && userElement == null; m++) {
                if (m != columnOffset) {
                    userElement = DiffInfoUtils.getUserElement(diffSheet.getValue(rowOffset, m), declMap instanceof ElementDeclMapImpl ? (ElementDeclMapImpl)declMap : null, columnOffset == 0);
                }
            }
        }
        return userElement;
    }

    /**
     * True only when the mark holds an ItemDiffInfo that reports a modified value; with no such
     * diff info the answer is false.
     */
    private boolean isValueModified(DiffInfoObjectMark diffInfo) {
        @SuppressWarnings("unchecked")
        Class cls = itemDiffInfoClass == null ? (itemDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo")) : itemDiffInfoClass;
        ItemDiffInfo idi = (ItemDiffInfo)diffInfo.getFirstDiffInfo(cls);
        return idi != null && idi.isValueModified();
    }
    
    /**
     * True only for an ItemDiffInfo of type 1; this is the test the addition branch uses.
     */
    private boolean isValueAdded(DiffInfoObjectMark diffInfo) {
        @SuppressWarnings("unchecked")
        Class cls = itemDiffInfoClass == null ? (itemDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo")) : itemDiffInfoClass;
        ItemDiffInfo idi = (ItemDiffInfo)diffInfo.getFirstDiffInfo(cls);
        return idi != null && idi.getType() == 1;
    }
    
    /**
     * True only for an ItemDiffInfo of type 2; this is the test the removal branch uses.
     */
    private boolean isValueRemoved(DiffInfoObjectMark diffInfo) {
        @SuppressWarnings("unchecked")
        Class cls = itemDiffInfoClass == null ? (itemDiffInfoClass = loadClass("com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo")) : itemDiffInfoClass;
        ItemDiffInfo idi = (ItemDiffInfo)diffInfo.getFirstDiffInfo(cls);
        return idi != null && idi.getType() == 2;
    }
    
    /**
     * Combines the row's diff messages through DiffInfoUtils with its flag set to true.
     */
    private String bindMessage(String[] messages) {
        return DiffInfoUtils.bindMessage(messages, true);
    }
    
    /**
     * ユーザ要素差異情報。
     */
    static Class userElementDiffInfoClass;
    
    /**
     * コンテキスト差異情報。
     */
    static Class contextDiffInfoClass;
    
    /**
     * ユニット差異情報。
     */
    static Class unitDiffInfoClass;
    
    /**
     * 項目差異情報。
     */
    static Class itemDiffInfoClass;
    
    /**
     * スタイルを登録します。
     * 
     * @param style0 スタイル（キー）
     * @param styleMapAdded 追加スタイル
     * @param styleMapModified 修正スタイル
     * @param styleMapRemoved 削除スタイル
     */
    private void addColorStyleToMaps(GridCellStyle style0, Map styleMapAdded, Map styleMapModified, Map styleMapRemoved) {
        // Three coloured copies are made per call. Registering the same key again replaces its
        // entries, which the border and scale styles rely on when they register fresh objects.
        GridCellStyle addStyle = createBackground(style0, DiffInfoObjectMark.COLOR_ADDED);
        GridCellStyle modifiedStyle = createBackground(style0, DiffInfoObjectMark.COLOR_MODIFIED);
        GridCellStyle removeStyle = createBackground(style0, DiffInfoObjectMark.COLOR_REMOVED);
        styleMapAdded.put(style0, addStyle);
        styleMapModified.put(style0, modifiedStyle);
        styleMapRemoved.put(style0, removeStyle);
    }
    
    /**
     * 背景を持つスタイルを生成します。
     * 
     * @param style 基準スタイル
     * @param color 背景色
     * @return 作成したスタイル
     */
    private GridCellStyle createBackground(GridCellStyle style, Color color) {
        // The copy constructor leaves the input style as it is, and only the returned copy gets
        // the background.
        GridCellStyle newStyle = new GridCellStyle(style);
        newStyle.setBackground(color);
        return newStyle;
    }
    
    /**
     * Returns a copy whose bottom border style is the given value; every caller passes 2.
     */
    private GridCellStyle createBorderBottomStyle(GridCellStyle style, int darkRed) {
        GridCellStyle newStyle = new GridCellStyle(style);
        newStyle.setBorderBottomStyle(darkRed);
        return newStyle;
    }
    
    /**
     * Null text becomes an empty string, so every label cell holds non-null text.
     */
    private LabelGridCell createLabelGridCell(String arg0, int arg1, int arg2, int arg3, int arg4, GridCellStyle style) {
        if (arg0 == null) {
            arg0 = "";
        }
        return new LabelGridCell(arg0, arg1, arg2, arg3, arg4, style);
    }
    
    private LabelGridCell createLabelGridCell(String arg0, String arg1, int arg2, int arg3, int arg4, int arg5, GridCellStyle style) {
        if (arg0 == null) {
            arg0 = "";
        }
        return new LabelGridCell(arg0, arg1, arg2, arg3, arg4, arg5, style);
    }
    
    private LabelGridCell addLabelGridCell(DefaultStyledSheet sheet, String arg0, int arg1, int arg2, int arg3, int arg4, GridCellStyle style) {
        return addLabelGridCell(sheet, arg0, (String)null, arg1, arg2, arg3, arg4, style);
    }

    /**
     * Keeps an existing label cell of the same span when the new text is null. Otherwise it adds a
     * new cell whose null text becomes empty.
     */
    private LabelGridCell addLabelGridCell(DefaultStyledSheet sheet, String arg0, String arg1, int arg2, int arg3, int arg4, int arg5, GridCellStyle style) {
        LabelGridCell cell = getLabelGridCell(sheet, arg2, arg3, arg4, arg5);
        if (cell != null && arg0 == null) {
            return cell;
        }
        
        cell = createLabelGridCell(arg0, arg1, arg2, arg3, arg4, arg5, style);
        sheet.addCell(cell);
        return cell;
    }
    
    private LabelGridCell getLabelGridCell(DefaultStyledSheet sheet, int row, int column, int rowSpan, int columnSpan) {
        GridCell cell = null;
        // Positions outside the sheet give null instead of calling getCell, and a cell counts as a
        // match only when it is a LabelGridCell with the same spans.
        if (row < sheet.getRowCount() && column < sheet.getColumnCount()) {
            cell = sheet.getCell(row, column);
        }
        return cell instanceof LabelGridCell && cell.getRowSpan() == rowSpan && cell.getColumnSpan() == columnSpan ? (LabelGridCell)cell : null;
    }
    
    /**
     * Builds one {first, second} pair per first URI, in the map's iteration order.
     */
    private String[][] getMapInfo(URIMap uriMap) {
        List list = new ArrayList();
        Iterator firstIt = uriMap.getFirstURIs();
        while (firstIt.hasNext()) {
            String firstURI = (String)firstIt.next();
            String secondURI = uriMap.getSecondURI(firstURI);
            list.add(new String[]{firstURI, secondURI});
        }
        
        String[][] result = new String[list.size()][];
        int nSize = list.size();
        for (int i = 0; i < nSize; i++) {
            result[i] = (String[])list.get(i);
        }
        return result;
    }
    
    /**
     * The same pairing for system IDs; embedMapTable later unescapes both entries of each pair.
     */
    private String[][] getMapInfo(SystemIdMap systemIdMap) {
        List list = new ArrayList();
        Iterator firstIt = systemIdMap.getFirstSystemIds();
        while (firstIt.hasNext()) {
            String firstURI = (String)firstIt.next();
            String secondURI = systemIdMap.getSecondSystemId(firstURI);
            list.add(new String[]{firstURI, secondURI});
        }
        
        String[][] result = new String[list.size()][];
        int nSize = list.size();
        for (int i = 0; i < nSize; i++) {
            result[i] = (String[])list.get(i);
        }
        return result;
    }
    
    /**
     * 分数文字列を取得します。
     * 
     * @param numericItem 数値項目
     * @return 分数文字列
     */
    private String getFractionString(NumericItem numericItem) {
        // For example, numerator 3 and denominator 4 give "3/4"; if either part is missing the
        // cell is empty.
        if (numericItem.getNumerator() == null || numericItem.getDenominator() == null) {
            return "";
        } else {
            String arg0 = numericItem.getNumerator().toString();
            String arg1 = numericItem.getDenominator().toString();
            return new StringBuffer()
                .append(arg0)
                .append("/")
                .append(arg1)
                .toString();
        }
    }
    
    /**
     * 重複しないシート名を作成して返します。
     * 同じシート名を無くす、引数のセットは直接書き換えられます。
     * 
     * @param title シート名（元）
     * @param usedNames 今までに使った名前（直接書き換えられます）
     * @return シート名（新）
     */
    private String createSheetName(String title, Set usedNames) {
        // 先頭の番号と区分を削除
        String baseName = title.replaceFirst("^\\d+ +- +[^-]+ +- +", "");
        
        // 使えない文字
        String replaceStr = "[\\\\/\\:\\*\\?\\[\\]\"'：￥／？＊［］”’]";
        
        // 31文字まで使える
        int limitLen = 31;
        
        // 置換
        baseName = baseName.replaceAll(replaceStr, "");
        
        // タブ・改行は半角スペースに
        baseName = baseName.replaceAll("[\t\r\n]", " ");
        
        // 長過ぎる場合は文字列を限る
        if (baseName.length() > limitLen) {
            // By this point a leading "number - section - " prefix has been removed, so "010 -
            // Statement - Balance Sheet" becomes "Balance Sheet". Characters the pattern lists as
            // not allowed are deleted and tabs and line breaks become spaces. The name is then cut
            // to 31 characters.
            baseName = baseName.substring(0, limitLen);
        }
        
        // 空の場合は Sheet
        if (baseName.length() == 0) {
            // A title that cleans down to nothing is named "Sheet"; it can still receive a numeric
            // suffix below.
            baseName = "Sheet";
        }
        
        // 既に使われている場合、重複しないように_を追加します。
        if (usedNames.contains(baseName.toLowerCase())) {
            // Names are compared in lower case. If "Summary" is taken, "Summary_2", "Summary_3"
            // and so on are tried until one is free.
            int nSize = 2;
            while (true) {
                // 例： _2
                String addStr = "_" + nSize;
                
                // これだけで壊れていた場合はデフォルトの名前を使います
                if (addStr.length() > limitLen) {
                    // Used only if the suffix alone would be longer than the limit. The name then
                    // comes from the number of names already used.
                    baseName = "Sheet__" + usedNames.size();
                    break;
                }
                
                String baseName0 = baseName;
                // これを追加するとやはり壊れていたら切り縮めます
                if (baseName0.length() + addStr.length() > limitLen) {
                    // Keeps room for the suffix: a 31-character name with "_2" becomes its first
                    // 29 characters plus "_2".
                    int len = limitLen - addStr.length();
                    baseName0 = baseName0.substring(0, len);
                }
                
                String newBaseName = baseName0 + addStr;
                
                if (usedNames.contains(newBaseName.toLowerCase())) {
                    nSize++;
                } else {
                    baseName = newBaseName;
                    break;
                }
            }
        }
    
        // The lower-cased name is recorded so later titles differing only in case are also made
        // unique.
        usedNames.add(baseName.toLowerCase());
        
        return baseName;
    }
    
    /**
     * カテゴリから列項目用のカテゴリを抽出します。
     * 
     * @param cats すべて
     * @param setting 比較オプション
     * @param cats0 列項目カテゴリ
     * @param cats1 除外する列項目カテゴリ
     */
    private void getColumnDiensionComponentCategories(DimensionComponentCategory[] cats, FactComparisonSetting setting, List cats0, List cats1) {
        // 列用のカテゴリ
        for (int i = 0; i < cats.length; i++) {
            // Period and identifier go to the column list by their category ID, and into the
            // excluded list too when the setting ignores them. Other categories are classified by
            // their first descendant.
            DimensionComponentCategory category = cats[i];
            
            if ("period".equals(category.getId())) {
                cats0.add(category);
                if (setting.isIgnorePeriod()) {
                    cats1.add(category);
                }
            } else if ("identifier".equals(category.getId())) {
                cats0.add(category);
                if (setting.isIgnoreIdentifier()) {
                    cats1.add(category);
                }
            } else {
                DimensionComponentIterator it = category.getRootStructuredDimensionComponent().getDescendants(false, 2);
                // A category with no descendants produces no column.
                if (!it.hasNext()) {
                    continue;
                }
                StructuredDimensionComponent obj = (StructuredDimensionComponent)it.next();
                DimensionComponent element = obj.getDimensionComponent();
                // Explicit, typed, currency and any other kind of first component all give a
                // column; only a concept is left out, because concepts form the rows.
                if (element instanceof ExplicitDomainMemberDimensionComponent) {
                    cats0.add(category);
                } else if (element instanceof TypedDomainMemberDimensionComponent) {
                    cats0.add(category);
                } else if (element instanceof CurrencyUnitDimensionComponent) {
                    cats0.add(category);
                } else if (element instanceof ConceptDimensionComponent) {
                    // 勘定科目は列に使わない
                } else {
                    cats0.add(category);
                }
            }
        }
    }
    
    /**
     * 勘定科目カテゴリを取得します。
     * 
     * @param cats カテゴリ
     * @param abstractExcluded 抽象を除外するか
     * @return 勘定科目カテゴリ
     */
    private DimensionComponentCategory getConceptDimensionComponentCategory(DimensionComponentCategory[] cats, boolean abstractExcluded, ElementDeclMap elementDeclMap) {

        // 行用カテゴリ
        for (int i = 0; i < cats.length; i++) {
            // Returns the first category whose first descendant is a concept, rebuilt by the
            // duplicate filter. Returns null when no category starts with a concept or every
            // category is empty.
            DimensionComponentCategory category = cats[i];
            
            DimensionComponentIterator it = category.getRootStructuredDimensionComponent().getDescendants(false, 2);
            if (!it.hasNext()) {
                continue;
            }
            
            StructuredDimensionComponent obj = (StructuredDimensionComponent)it.next();
            DimensionComponent element = obj.getDimensionComponent();
            
            // 勘定科目
            if (element instanceof ConceptDimensionComponent) {
                // 重複項目削除
                return getDuplicateRemovedDimensionComponentCategory(category, abstractExcluded, elementDeclMap);
            }
        }
        
        return null;
    }
    
    /**
     * 重複項目削除
     * 
     * @param category 勘定科目軸ノード
     * @param abstractExcluded 抽象項目を除外する場合
     * @return 重複項目を除いたカテゴリ
     */
    private DimensionComponentCategory getDuplicateRemovedDimensionComponentCategory(DimensionComponentCategory category, boolean abstractExcluded, ElementDeclMap declMap) {
        // Walks every descendant and copies the kept concept and explicit-member components
        // directly under a new root. Any hierarchy is therefore flattened, and other component
        // kinds are dropped.
        SpecialLabelRoleManager manager = SpecialLabelRoleManagerDefault.getDefault();
        
        // 期首ラベルロールとそれ以外とで別々に重複を管理します
        Set set0 = new HashSet();
        Set set1 = new HashSet();
        
        DefaultTargetItemInfo info = new DefaultTargetItemInfo();
        DefaultStructuredDimensionComponent newRootComponent = new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
        
        // Depth argument 0 here, unlike the 2 used elsewhere in this class.
        DimensionComponentIterator it = category.getRootStructuredDimensionComponent().getDescendants(false, 0);
        while (it.hasNext()) {
            StructuredDimensionComponent obj = (StructuredDimensionComponent)it.next();
            DimensionComponent element = obj.getDimensionComponent();
            
            if (element instanceof ConceptDimensionComponent) {
                ConceptDimensionComponent cElement = (ConceptDimensionComponent)element;

                // 抽象項目
                if (abstractExcluded && cElement.isAbstract()) {
                    // Abstract concepts are dropped when abstractExcluded is true, which is what
                    // the only caller passes.
                    continue;
                }
                
                // The parent is cleared first so a parent left by the previous component cannot be
                // mistaken for this one's.
                info.setParent(null);
                cElement.updateTargetItemInfo(info);
                
                // 親の要素種別が 1 の場合のみ重複を確認します
                if (info.getParent() != null && info.getParent().getElementType() == 1) {
                    
                    ElementDecl newElementDecl = cElement.getElementDecl();
                    
                    // The declaration returned for this concept is checked against the set too, so
                    // a pair related through the map appears only once.
                    ElementDecl oldElementDecl = declMap.getNewFromOld(newElementDecl);
                
                    Set set = set0;
                    
                    String labelRole = cElement.getLabelRole();
                    if (labelRole != null) {
                        if (manager != null && manager.isPeriodStart(labelRole)) {
                            set = set1;
                        }
                    }
                    
                    // 重複している - 追加しない
                    if (set.contains(newElementDecl)) {
                        continue;
                    }
                    // Skips the concept if its related declaration was already kept.
                    if (oldElementDecl != null && set.contains(oldElementDecl)) {
                        continue;
                    }
                    
                    set.add(newElementDecl);
                }
                
                // Kept concepts are added in walk order, which becomes the row order before
                // sorting.
                newRootComponent.add(new DefaultStructuredDimensionComponent(cElement));
                
            } else if (element instanceof ExplicitDomainMemberDimensionComponent) {
                // 明示軸
                
                ExplicitDomainMemberDimensionComponent cElement = (ExplicitDomainMemberDimensionComponent)element;
                // Explicit members share set0 with concepts and are deduplicated whatever their
                // parent, also through the declaration map.
                ElementDecl memberElement = cElement.getMemberElementDecl();
                
                ElementDecl oldElementDecl = declMap.getNewFromOld(memberElement);
                
                Set set = set0;
                
                if (!set.contains(memberElement) && (oldElementDecl == null || !set.contains(oldElementDecl))) {
                    newRootComponent.add(new DefaultStructuredDimensionComponent(cElement));
                    set.add(memberElement);
                }
            }
        }
        
        // The rebuilt category keeps the original ID and name, and the dimension item for an XBRL
        // dimension, so later instanceof checks and ID lookups still match.
        if (category instanceof XBRLDimensionsDimensionComponentCategory) {
            XBRLDimensionsDimensionComponentCategory c = (XBRLDimensionsDimensionComponentCategory)category;
            DimensionComponentCategory newCategory = new XBRLDimensionsDimensionComponentCategory(c.getId(), c.getName(), c.getDimensionItem(), newRootComponent);
            return newCategory;
        } else {
            DimensionComponentCategory newCategory = new DefaultDimensionComponentCategory(category.getId(), category.getName(), newRootComponent);
            return newCategory;
        }
    }
    
    /**
     * シートの値を持つインスタンスシートです。
     * 
     * @see InstanceSheetImpl
     */
    private interface DiffInstanceSheet {
        
        /**
         * Number of rows the report loop iterates.
         */
        int getRowCount();
        
        /**
         * Number of value columns; the report writes a value cell for each.
         */
        int getColumnCount();
        
        /**
         * May return null, in which case the report leaves that row empty.
         */
        InstanceSheetHeader getRowHeader(int rowIndex);
        
        /**
         * Value at a row and value column, as merged by the strategy.
         */
        InstanceSheetValue getValue(int rowIndex, int columnIndex);
        
    }
    
    /**
     * インスタンスシートの実装を保持するインスタンスシートです。
     * 
     * @see InstanceSheetImpl
     */
    private static class DiffInstanceSheetWrapper implements DiffInstanceSheet {
        
        /**
         * The sheet being read, reused and rebuilt for each page, so a wrapper is only valid for
         * the page it was made on.
         */
        private InstanceSheetImpl m_sheet;
        
        /**
         * Null is rejected at once rather than on first use.
         */
        public DiffInstanceSheetWrapper(InstanceSheetImpl sheet) {
            if (sheet == null) {
                throw new NullPointerException();
            }
            
            m_sheet = sheet;
        }
        
        public int getRowCount() {
            return m_sheet.getRowCount();
        }
        
        public int getColumnCount() {
            return m_sheet.getColumnCount();
        }
        
        public InstanceSheetHeader getRowHeader(int rowIndex) {
            return m_sheet.getRowHeader(rowIndex);
        }
        
        public InstanceSheetValue getValue(int rowIndex, int columnIndex) {
            return m_sheet.getValue(rowIndex, columnIndex);
        }
        
    }

    /**
     * 要素の削除／追加観点を短縮して表示するとわかりやすくなるインスタンス・シートです。
     * このシートは 2 列目に新しいユーザ要素を対にして値を表す行のリストです。
     */
    private static class DiffInstanceSheetOptimizer implements DiffInstanceSheet {
        
        /**
         * Used by isEquivalent to decide whether a removed and an added element correspond.
         */
        private InstanceDiffInfo m_insDiffInfo;
        
        /**
         * Header for each merged row, kept at the same index as its value pair in m_rowList.
         */
        private List m_rowHeaderList;

        /**
         * 値です。最初の引数は旧ユーザ要素、2 個目の引数は新ユーザ要素です。
         */
        private List m_rowList;

        /**
         * Both arguments are required and the sheet must have exactly two columns. Rows are
         * computed once here, so later changes to the sheet are not seen.
         */
        public DiffInstanceSheetOptimizer(InstanceSheetImpl instanceSheet, InstanceDiffInfo insDiffInfo) {
            if (instanceSheet == null || insDiffInfo == null) {
                throw new NullPointerException();
            }

            if (instanceSheet.getColumnCount() != 2) {
                throw new IllegalArgumentException();
            }
            m_insDiffInfo = insDiffInfo;

            m_rowHeaderList = new ArrayList(instanceSheet.getRowCount() * 2);
            m_rowList = new ArrayList(instanceSheet.getRowCount() * 2);
            initialize(instanceSheet);
        }
        
        /**
         * Pairs a removed row (previous side only) with the first later untreated added row
         * (current side only) whose elements are equivalent, and the reverse. The pair becomes one
         * row under the earlier row's header, and the later row is marked so it is skipped. For
         * example, rows A(x, -) and B(-, x') become one row [x, x'].
         */
        private void initialize(InstanceSheetImpl instanceSheet) {
            int rowCount = instanceSheet.getRowCount();
            
            // One flag per input row; a row that has been merged into an earlier one produces no
            // row of its own.
            boolean[] isTreated = new boolean[rowCount];
            for (int i = 0; i < rowCount; ++i) {
                if (!isTreated[i]) {
                    InstanceSheetHeader header = instanceSheet.getRowHeader(i);
                    InstanceSheetValue value1 = instanceSheet.getValue(i, 0);
                    InstanceSheetValue value2 = instanceSheet.getValue(i, 1);

                    boolean found = false;
                    if (!value1.isEmpty() && value2.isEmpty()) {
                        // value1 is removed
                        UserElement ue1 = value1.getUserElement();
                        for (int j = i + 1; j < rowCount; ++j) {
                            if (!isTreated[j]) {
                                InstanceSheetValue v1 = instanceSheet.getValue(j, 0);
                                InstanceSheetValue v2 = instanceSheet.getValue(j, 1);
                                // The candidate must be an addition only and equivalent to the
                                // removed element; the search stops at the first match.
                                if (v1.isEmpty() && !v2.isEmpty() && isEquivalent(ue1, v2.getUserElement())) {
                                    // found continuous addition
                                    InstanceSheetValue[] values = new InstanceSheetValue[] {value1, v2};
                                    m_rowHeaderList.add(header);
                                    m_rowList.add(values);
                                    found = true;
                                    isTreated[j] = true;
                                    break;
                                }
                            }
                        }

                    } else if (value1.isEmpty() && !value2.isEmpty()) {
                        // value2 is added
                        UserElement ue2 = value2.getUserElement();
                        for (int j = i + 1; j < rowCount; ++j) {
                            if (!isTreated[j]) {
                                InstanceSheetValue v1 = instanceSheet.getValue(j, 0);
                                InstanceSheetValue v2 = instanceSheet.getValue(j, 1);
                                // Mirror case: the later row must be a removal only whose element
                                // is equivalent to the added one.
                                if (!v1.isEmpty() && v2.isEmpty() && isEquivalent(v1.getUserElement(), ue2)) {
                                    // found continuous deletion
                                    InstanceSheetValue[] values = new InstanceSheetValue[] {v1, value2};
                                    m_rowHeaderList.add(header);
                                    m_rowList.add(values);
                                    found = true;
                                    isTreated[j] = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Rows with both sides, neither side, or no partner are copied through
                    // unchanged.
                    if (!found) {
                        // simple set
                        InstanceSheetValue[] values = new InstanceSheetValue[] {value1, value2};
                        m_rowHeaderList.add(header);
                        m_rowList.add(values);
                    }
                }
            }
        }
        
        /**
         * Delegates to DiffInfoUtils with the diff info given at construction.
         */
        private boolean isEquivalent(UserElement ue1, UserElement ue2) {
            return DiffInfoUtils.isEquivalent(m_insDiffInfo, ue1, ue2);
        }
        
        /**
         * Equals the input row count minus the number of pairs merged.
         */
        public int getRowCount() {
            return m_rowList.size();
        }
        
        public int getColumnCount() {
            // Fixed at two, matching the constructor's check.
            return 2;
        }
        
        public InstanceSheetHeader getRowHeader(int rowIndex) {
            return (InstanceSheetHeader)m_rowHeaderList.get(rowIndex);
        }
        
        /**
         * Returns one side of the stored pair: 0 for previous and 1 for current.
         */
        public InstanceSheetValue getValue(int rowIndex, int columnIndex) {
            return ((InstanceSheetValue[])m_rowList.get(rowIndex))[columnIndex];
        }
        
    }
    
    /**
     * Loads a class by name. A ClassNotFoundException becomes a NoClassDefFoundError that keeps it
     * as its cause, so callers need no checked-exception handling.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(ex);
            throw error;
        }
    }
    
}
