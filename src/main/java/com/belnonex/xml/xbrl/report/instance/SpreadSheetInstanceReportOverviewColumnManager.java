/*
 * Decides which columns an XBRL instance spreadsheet report shows and turns each fact or concept
 * into one row of cell strings that lines up with those columns. init builds the default layout
 * from the taxonomy set and the instance. It fills paired included and excluded lists for the
 * overview, label, reference, dimension, calculation and dimension-detail columns, using the
 * taxonomy's languages, label roles, reference parts and segment or scenario dimensions. Every
 * header, style, type, width and content method walks a column list in the same way. Each
 * dimension column expands into one column per included dimension-detail column, so all the arrays
 * line up index for index. The root-sort methods keep a sorted list of root presentation anchors,
 * which getSortedRootNodeList later maps back to links.
 */
package com.belnonex.xml.xbrl.report.instance;

import com.belnonex.xml.xbrl.report.instance.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumn;
import com.belnonex.xml.xbrl.report.util.StringArraySort;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Every array-producing method sizes its result with getColumnSize and advances one shared
 * position counter in the same expansion order. Any new column kind must be handled identically in
 * all of them, or headers, styles, widths and row values drift out of alignment.
 */
public class SpreadSheetInstanceReportOverviewColumnManager {

	/**
	 * Type codes for concept-level columns, which describe the taxonomy declaration.
	 * createContentDataLine switches on these codes, so each value must stay unique among the
	 * codes it handles.
	 */
	public static final short CELL_TYPE_NUMBER = 0;
	public static final short CELL_TYPE_PREFIX = 1;
	public static final short CELL_TYPE_NAME = 2;
	public static final short CELL_TYPE_ID = 3;
	public static final short CELL_TYPE_TYPE = 4;
	public static final short CELL_TYPE_ENUMERATION = 5;
	public static final short CELL_TYPE_SUBGROUP = 6;
	public static final short CELL_TYPE_BALANCE = 7;
	public static final short CELL_TYPE_PERIODTYPE = 8;
	public static final short CELL_TYPE_ABSTRACT = 9;
	public static final short CELL_TYPE_NILLABLE = 10;
	public static final short CELL_TYPE_LABEL = 11;
	public static final short CELL_TYPE_REFERENCE = 12;
	/**
	 * The codes jump from 12 to 15 here; only the values matter to the switch and the position
	 * scans, not their order.
	 */
	public static final short CELL_TYPE_INDENTED_LABEL = 15;
	public static final short CELL_TYPE_USED_PRESENTATION = 16;
	public static final short CELL_TYPE_USED_DEFINITION = 17;
	public static final short CELL_TYPE_USED_CALCULATION = 18;
	public static final short CELL_TYPE_PREFERREDLABEL = 19;
	public static final short CELL_TYPE_LINKROLE = 20;
	public static final short CELL_TYPE_LINKROLE_DEF = 21;
	
	/**
	 * Type codes for fact-level columns, which read the item, its context, unit, footnotes and
	 * calculation results rather than the declaration.
	 */
	public static final short CELL_TYPE_FACT_VALUE = 100;
	public static final short CELL_TYPE_FACT_DECIMAL = 101;
	public static final short CELL_TYPE_FACT_PRECISION = 102;
	public static final short CELL_TYPE_NUMERIC_VALUE = 103;
	public static final short CELL_TYPE_CALCULATED_VALUE = 104;
	public static final short CELL_TYPE_FACT_NIL = 105;
	public static final short CELL_TYPE_FACT_LANG = 106;
	public static final short CELL_TYPE_FACT_CONTEXT_ID = 120;
	public static final short CELL_TYPE_FACT_CONTEXT_SCHEME = 121;
	public static final short CELL_TYPE_FACT_CONTEXT_IDENTIFIER = 122;
	public static final short CELL_TYPE_FACT_CONTEXT_SEGMENT = 123;
	public static final short CELL_TYPE_FACT_CONTEXT_SCENARIO = 124;
	public static final short CELL_TYPE_FACT_CONTEXT_PERIOD = 125;
	public static final short CELL_TYPE_FACT_UNIT_ID = 130;
	public static final short CELL_TYPE_FACT_UNIT_DETAIL = 131;
	public static final short CELL_TYPE_FACT_FOOTNOTE = 140;
    public static final short CELL_TYPE_LABEL_ROLES_OVERRIDE = 150;
    public static final short CELL_TYPE_MULTI_APPEAR_IN_ROLE = 151;
    public static final short CELL_TYPE_OVERRIDED_STD_LABEL = 152;
	
	/**
	 * Columns with this code must be SpreadSheetInstanceReportDetailColumn instances, because the
	 * header, sub-header and content methods cast to that class whenever they see it.
	 */
	public static final short CELL_TYPE_DIMENSION = 170;
	
	/**
	 * The merged-dimensions column puts every dimension of the context into one wrapped cell
	 * instead of one column per dimension.
	 */
	public static final short CELL_TYPE_MERGED_DIMENSIONS = 177;
	public static final short CELL_TYPE_WEIGHT = 180;
	
	/**
	 * Observations collect duplicate-fact notes and calculation-inconsistency notes into one text
	 * cell.
	 */
	public static final short CELL_TYPE_OBSERVATIONS = 200;
	public static final short CELL_TYPE_FACT_COMMENT = 230;
	public static final short CELL_TYPE_INDENTED_NAME = 231;

	/**
	 * Shared column definitions, reused across several lists. Their header style, header type,
	 * content style, content type and width are read back through the OverviewReportColumn getters
	 * when the sheet arrays are built. Because the same instance can sit in several lists at once,
	 * changing one affects every list.
	 */
	public static final OverviewReportColumn CELL_NUMBER = new OverviewReportColumn(CELL_TYPE_NUMBER, "#", Constants.STYLE_COLUMN_HEAD, "String", "#", Constants.STYLE_NOBORDER_NUM_CELL, "Number", 57.75);
	public static final OverviewReportColumn CELL_PREFIX = new OverviewReportColumn(CELL_TYPE_PREFIX, "prefix", Constants.STYLE_COLUMN_HEAD, "String", "prefix", Constants.STYLE_NOBORDER_CELL, "String", 57.75);
	public static final OverviewReportColumn CELL_NAME = new OverviewReportColumn(CELL_TYPE_NAME, "name", Constants.STYLE_COLUMN_HEAD, "String", "name", Constants.STYLE_NOBORDER_CELL, "String", 230.75);
	public static final OverviewReportColumn CELL_ID = new OverviewReportColumn(CELL_TYPE_ID, "id", Constants.STYLE_COLUMN_HEAD, "String", "id", Constants.STYLE_NOBORDER_CELL, "String", 213.5);
	public static final OverviewReportColumn CELL_TYPE = new OverviewReportColumn(CELL_TYPE_TYPE, "type", Constants.STYLE_COLUMN_HEAD, "String", "type", Constants.STYLE_NOBORDER_CELL, "String", 123.75);
	public static final OverviewReportColumn CELL_ENUMERATION = new OverviewReportColumn(CELL_TYPE_ENUMERATION, "enumerations", Constants.STYLE_COLUMN_HEAD, "String", "enumerations", Constants.STYLE_NOBORDER_CELL, "String", 129.0);
	public static final OverviewReportColumn CELL_SUBGROUP = new OverviewReportColumn(CELL_TYPE_SUBGROUP, "substitutionGroup", Constants.STYLE_COLUMN_HEAD, "String", "substitutionGroup", Constants.STYLE_NOBORDER_CELL, "String", 113.25);
	public static final OverviewReportColumn CELL_BALANCE = new OverviewReportColumn(CELL_TYPE_BALANCE, "balance", Constants.STYLE_COLUMN_HEAD, "String", "balance", Constants.STYLE_NOBORDER_CELL, "String", 66.0);
	public static final OverviewReportColumn CELL_PERIODTYPE = new OverviewReportColumn(CELL_TYPE_PERIODTYPE, "periodType", Constants.STYLE_COLUMN_HEAD, "String", "periodType", Constants.STYLE_NOBORDER_CELL, "String", 82.5);
	public static final OverviewReportColumn CELL_ABSTRACT = new OverviewReportColumn(CELL_TYPE_ABSTRACT, "abstract", Constants.STYLE_COLUMN_HEAD, "String", "abstract", Constants.STYLE_NOBORDER_CELL, "String", 67.5);
	public static final OverviewReportColumn CELL_NILLABLE = new OverviewReportColumn(CELL_TYPE_NILLABLE, "nillable", Constants.STYLE_COLUMN_HEAD, "String", "nillable", Constants.STYLE_NOBORDER_CELL, "String", 63.0);
    public static final OverviewReportColumn CELL_INDENTEDLABEL = new OverviewReportColumn(CELL_TYPE_INDENTED_LABEL, "indented label", Constants.STYLE_COLUMN_HEAD, "String", "indented label", Constants.STYLE_NOBORDER_CELL, "String", 200.0);
    public static final OverviewReportColumn CELL_USED_PRESENTATION = new OverviewReportColumn(CELL_TYPE_USED_PRESENTATION, "presentation roles in use", Constants.STYLE_COLUMN_HEAD, "String", "presentation roles in use", Constants.STYLE_NOBORDER_CELL, "String", 240.0);
    public static final OverviewReportColumn CELL_USED_DEFINITION = new OverviewReportColumn(CELL_TYPE_USED_DEFINITION, "definition roles in use", Constants.STYLE_COLUMN_HEAD, "String", "definition roles in use", Constants.STYLE_NOBORDER_CELL, "String", 240.0);
    public static final OverviewReportColumn CELL_USED_CALCULATION = new OverviewReportColumn(CELL_TYPE_USED_CALCULATION, "calculation roles in use", Constants.STYLE_COLUMN_HEAD, "String", "calculation roles in use", Constants.STYLE_NOBORDER_CELL, "String", 240.0);
    public static final OverviewReportColumn CELL_PREFERREDLABEL = new OverviewReportColumn(CELL_TYPE_PREFERREDLABEL, "preferred label", Constants.STYLE_COLUMN_HEAD, "String", "preferred label", Constants.STYLE_NOBORDER_CELL, "String", 240.0);
    public static final OverviewReportColumn CELL_LINKROLE = new OverviewReportColumn(CELL_TYPE_LINKROLE, "link role", Constants.STYLE_COLUMN_HEAD, "String", "link role", Constants.STYLE_NOBORDER_CELL, "String", 150.0);
    public static final OverviewReportColumn CELL_LINKROLE_DEF = new OverviewReportColumn(CELL_TYPE_LINKROLE_DEF, "link role definition", Constants.STYLE_COLUMN_HEAD, "String", "link role definition", Constants.STYLE_NOBORDER_CELL, "String", 150.0);


	public static final OverviewReportColumn CELL_FACT_VALUE = new OverviewReportColumn(CELL_TYPE_FACT_VALUE, "value", Constants.STYLE_COLUMN_HEAD, "String", "value", Constants.STYLE_NOBORDER_CELL, "String", 150.0);
	public static final OverviewReportColumn CELL_FACT_DECIMAL = new OverviewReportColumn(CELL_TYPE_FACT_DECIMAL, "decimals", Constants.STYLE_COLUMN_HEAD, "String", "decimals", Constants.STYLE_NOBORDER_CELL, "String", 50.0);
	public static final OverviewReportColumn CELL_FACT_PRECISION = new OverviewReportColumn(CELL_TYPE_FACT_PRECISION, "precision", Constants.STYLE_COLUMN_HEAD, "String", "precision", Constants.STYLE_NOBORDER_CELL, "String", 50.0);
    public static final OverviewReportColumn CELL_FACT_NIL = new OverviewReportColumn(CELL_TYPE_FACT_NIL, "nil", Constants.STYLE_COLUMN_HEAD, "String", "nil", Constants.STYLE_NOBORDER_CELL, "String", 50.0);
    public static final OverviewReportColumn CELL_FACT_LANG = new OverviewReportColumn(CELL_TYPE_FACT_LANG, "lang", Constants.STYLE_COLUMN_HEAD, "String", "lang", Constants.STYLE_NOBORDER_CELL, "String", 50.0);
    public static final OverviewReportColumn CELL_FACT_CONTEXT_ID = new OverviewReportColumn(CELL_TYPE_FACT_CONTEXT_ID, "context(id)", Constants.STYLE_COLUMN_HEAD, "String", "context(id)", Constants.STYLE_NOBORDER_CELL, "String", 80.0);
    public static final OverviewReportColumn CELL_FACT_CONTEXT_SCHEME = new OverviewReportColumn(CELL_TYPE_FACT_CONTEXT_SCHEME, "scheme", Constants.STYLE_COLUMN_HEAD, "String", "scheme", Constants.STYLE_NOBORDER_CELL, "String", 150.0);
    public static final OverviewReportColumn CELL_FACT_CONTEXT_IDENTIFIER = new OverviewReportColumn(CELL_TYPE_FACT_CONTEXT_IDENTIFIER, "identifier", Constants.STYLE_COLUMN_HEAD, "String", "identifier", Constants.STYLE_NOBORDER_CELL, "String", 150.0);
    public static final OverviewReportColumn CELL_FACT_CONTEXT_SEGMENT = new OverviewReportColumn(CELL_TYPE_FACT_CONTEXT_SEGMENT, "segment", Constants.STYLE_COLUMN_HEAD, "String", "segment", Constants.STYLE_NOBORDER_CELL, "String", 213.5);
    public static final OverviewReportColumn CELL_FACT_CONTEXT_SCENARIO = new OverviewReportColumn(CELL_TYPE_FACT_CONTEXT_SCENARIO, "scenario", Constants.STYLE_COLUMN_HEAD, "String", "scenario", Constants.STYLE_NOBORDER_CELL, "String", 213.5);
    public static final OverviewReportColumn CELL_FACT_CONTEXT_PERIOD = new OverviewReportColumn(CELL_TYPE_FACT_CONTEXT_PERIOD, "period", Constants.STYLE_COLUMN_HEAD, "String", "period", Constants.STYLE_NOBORDER_CELL, "String", 150.0);
    public static final OverviewReportColumn CELL_FACT_UNIT_ID = new OverviewReportColumn(CELL_TYPE_FACT_UNIT_ID, "unit(id)", Constants.STYLE_COLUMN_HEAD, "String", "unit(id)", Constants.STYLE_NOBORDER_CELL, "String", 80.0);
    public static final OverviewReportColumn CELL_FACT_UNIT_DETAIL = new OverviewReportColumn(CELL_TYPE_FACT_UNIT_DETAIL, "unit(details)", Constants.STYLE_COLUMN_HEAD, "String", "unit(details)", Constants.STYLE_NOBORDER_CELL, "String", 220.0);
    public static final OverviewReportColumn CELL_FACT_FOOTNOTE = new OverviewReportColumn(CELL_TYPE_FACT_FOOTNOTE, "footnote", Constants.STYLE_COLUMN_HEAD, "String", "footnote", Constants.STYLE_NOBORDER_CELL, "String", 213.5);
    public static final OverviewReportColumn CELL_LABEL_ROLES_OVERIDE = new OverviewReportColumn(CELL_TYPE_LABEL_ROLES_OVERRIDE, "overrided label roles", Constants.STYLE_COLUMN_HEAD, "String", "overrided label roles", Constants.STYLE_NOBORDER_CELL, "String", 250.0);
    public static final OverviewReportColumn CELL_MULTI_APPEAR_IN_ROLE = new OverviewReportColumn(CELL_TYPE_MULTI_APPEAR_IN_ROLE, "multi in a role", Constants.STYLE_COLUMN_HEAD, "String", "multi in a role", Constants.STYLE_NOBORDER_CELL, "String", 250.0);
    public static final OverviewReportColumn CELL_OVERRIDED_STD_LABEL = new OverviewReportColumn(CELL_TYPE_OVERRIDED_STD_LABEL, "overrided standard label", Constants.STYLE_COLUMN_HEAD, "String", "overrided standard label", Constants.STYLE_NOBORDER_CELL, "String", 200.0);
	public static final OverviewReportColumn CELL_OBSERVATIONS = new OverviewReportColumn(CELL_TYPE_OBSERVATIONS, "observations", Constants.STYLE_COLUMN_HEAD, "String", "observations", Constants.STYLE_NOBORDER_CELL, "String", 350.0);
	public static final OverviewReportColumn CELL_FACT_COMMENT = new OverviewReportColumn(CELL_TYPE_FACT_COMMENT, "comment", Constants.STYLE_COLUMN_HEAD, "String", "comment", Constants.STYLE_NOBORDER_WRAP_CELL, "String", 230.75);
	/**
	 * The numeric and calculated value columns use the numeric cell style and the Number content
	 * type, unlike the string-typed fact value column that shares the header text "value".
	 */
	public static final OverviewReportColumn CELL_NUMERIC_VALUE = new OverviewReportColumn(CELL_TYPE_NUMERIC_VALUE, "value", Constants.STYLE_COLUMN_HEAD, "String", "value", Constants.STYLE_NOBORDER_NUM_CELL, "Number", 150.0);
    public static final OverviewReportColumn CELL_CALCULATED_VALUE = new OverviewReportColumn(CELL_TYPE_CALCULATED_VALUE, "calc value", Constants.STYLE_COLUMN_HEAD, "String", "calc value", Constants.STYLE_NOBORDER_NUM_CELL, "Number", 150.0);
    public static final OverviewReportColumn CELL_WEIGHT = new OverviewReportColumn(CELL_TYPE_WEIGHT, "weight", Constants.STYLE_COLUMN_HEAD, "String", "weight", Constants.STYLE_NOBORDER_NUM_CELL, "String", 50.0);

    /**
     * Dimension-detail columns describe how each dimension column is rendered. The name variant
     * reuses CELL_TYPE_NAME and the two label variants reuse CELL_TYPE_LABEL, and these type codes
     * pick member names versus labels in createContentDataLine. Their header data is null because
     * getHeaderValues builds their headers from the role URI and the dimension value.
     */
    public static final OverviewReportColumn CELL_DIM_NAME = new OverviewReportColumn(CELL_TYPE_NAME, "name", Constants.STYLE_COLUMN_HEAD, "String", "name", Constants.STYLE_NOBORDER_CELL, "String", 150.0);
    public static final OverviewReportColumn CELL_DIM_LABEL = new OverviewReportColumn(CELL_TYPE_LABEL, "label", Constants.STYLE_COLUMN_HEAD, "String", null, Constants.STYLE_NOBORDER_CELL, "String", 150.0);
    public static final OverviewReportColumn CELL_DIM_DOCUMENTATION = new OverviewReportColumn(CELL_TYPE_LABEL, "documentation", Constants.STYLE_COLUMN_HEAD, "String", null, Constants.STYLE_NOBORDER_CELL, "String", 150.0);
    static {
    	// Gives the documentation column the XBRL documentation label role as its sub-data URI, so
    	// it fetches documentation labels. The label column sets no URI here.
    	CELL_DIM_DOCUMENTATION.setSubData("http://www.xbrl.org/2003/role/documentation", null, null);
    }
    /**
     * Uses a wrapping content style because the merged-dimensions text contains line breaks.
     */
    public static final OverviewReportColumn CELL_DIM_DIMENSIONS = new OverviewReportColumn(CELL_TYPE_MERGED_DIMENSIONS, "dimensions", Constants.STYLE_COLUMN_HEAD, "String", "dimensions", Constants.STYLE_NOBORDER_WRAP_CELL, "String", 213.5);

    public static final OverviewReportColumn CELL_INDENTED_NAME = new OverviewReportColumn(CELL_TYPE_INDENTED_NAME, "indented name", Constants.STYLE_COLUMN_HEAD, "String", "indented name", Constants.STYLE_NOBORDER_CELL, "String", 200.0);
	

    /**
     * Both access helpers must be non-null before init runs, since init queries them directly.
     */
    TaxonomySetAccessSupport taxonomySetSupport = null;
	InstanceAccessUtility instanceAccessUtility = null;

	/**
	 * The included lists hold columns in display order. The excluded lists hold the columns a user
	 * could add, and they are not rendered by the methods here.
	 */
	ArrayList includedOverviewCells = new ArrayList();
	ArrayList excludedOverviewCells = new ArrayList();

	/**
	 * Gets one column for every language and label role pair, whether or not that column also
	 * appears in the overview.
	 */
	ArrayList includedLabelCells = new ArrayList();
	ArrayList excludedLabelCells = new ArrayList();

	/**
	 * Gets one column for every namespace and reference part pair, built in init.
	 */
	ArrayList includedReferenceCells = new ArrayList();
	ArrayList excludedReferenceCells = new ArrayList();

	/**
	 * Holds the per-dimension columns plus the segment, scenario and merged-dimensions columns
	 * used for the context sheet headers.
	 */
	ArrayList includedDimensionCells = new ArrayList();
	ArrayList excludedDimensionCells = new ArrayList();
	/**
	 * Holds only the generated per-dimension columns. The merged-dimensions cell iterates this
	 * list, so it covers every dimension even when the user excludes some columns.
	 */
	ArrayList allDimensionCells = new ArrayList();
	
    ArrayList includedCalculationCells = new ArrayList();
    ArrayList excludedCalculationCells = new ArrayList();

    /**
     * Lists how a single dimension column is split. getColumnSize multiplies every dimension
     * column by the size of the included list, so an empty list makes dimension columns vanish
     * from all arrays.
     */
    ArrayList includedDimensionDetailCells = new ArrayList();
    ArrayList excludedDimensionDetailCells = new ArrayList();
    
    /**
     * Holds one of the strings returned by getFactOrderCandidates. init resets it to
     * presentation-link order.
     */
    String factOrder;
    String language = "en";
    /**
     * Serves as the default role for indented labels when the row has no preferred label role, and
     * is used with the language field below.
     */
    String labelRole = "http://www.xbrl.org/2003/role/label";

    /**
     * These flags are only stored and exposed here, and init does not reset them. The defaults
     * show only elements with values, use no sheet per link role, hide empty dimension columns and
     * do not output all related values.
     */
    private boolean onlyElementsWithValues = true;
    private boolean sheetsForEachXLinkRole = false;
    private boolean hideEmptyDimensionColumn = true;
    private boolean outputAllRelatedValues = false;

    private SpreadSheetInstanceReportOption reportOption;
    /**
     * Formats weights and calculated values with no grouping and only optional fraction digits. UK
     * symbols give a period as the decimal separator, so 1234.50 renders as 1234.5 and 3 as 3.
     */
    private BigDecimalFormat decimalFormat = new BigDecimalFormat(new DecimalFormat("####.#################################", new DecimalFormatSymbols(Locale.UK)));
    /**
     * Passed to TaxonomySetAccessSupport.getComment for the comment column. It stays null until
     * setCommentResolver is called.
     */
    private CommentResolveFunction commentResolver = null;

    /**
     * Passed through to the merged-dimensions lookups of dimension and member values. The shorter
     * constructor leaves it null.
     */
    private EditorView editorView = null;

    public SpreadSheetInstanceReportOverviewColumnManager(InstanceAccessUtility instanceAccessUtility, TaxonomySetAccessSupport taxonomySetSupport, String labelRole, String language, SpreadSheetInstanceReportOption reportOption) {
    	// Delegates with no editor view.
    	this(instanceAccessUtility, taxonomySetSupport, labelRole, language, reportOption, null);
	}

    public SpreadSheetInstanceReportOverviewColumnManager(InstanceAccessUtility instanceAccessUtility, TaxonomySetAccessSupport taxonomySetSupport, String labelRole, String language, SpreadSheetInstanceReportOption reportOption, EditorView editorView) {
        // All fields are assigned before init because init reads taxonomySetSupport and
        // instanceAccessUtility.
        this.reportOption = reportOption;
        this.labelRole = labelRole;
        this.language = language;
		this.instanceAccessUtility = instanceAccessUtility;
		this.taxonomySetSupport = taxonomySetSupport;
		this.editorView = editorView;

        init();
    }

	/**
	 * Rebuilds the whole default layout. Because every list is cleared first, a repeat call
	 * discards any column choices the user has made, and it also resets the fact order.
	 */
	public void init() {

        includedLabelCells.clear();
        includedReferenceCells.clear();
        excludedLabelCells.clear();
        excludedReferenceCells.clear();
        includedDimensionCells.clear();
        excludedDimensionCells.clear();
        allDimensionCells.clear();
        includedCalculationCells.clear();
        excludedCalculationCells.clear();
        includedDimensionDetailCells.clear();
        excludedDimensionDetailCells.clear();
        excludedOverviewCells.clear();
        includedOverviewCells.clear();

    	// The order of the add calls is the left-to-right column order of the overview sheet. The
    	// label, dimension and reference columns are inserted in the middle by the loops below.
    	includedOverviewCells.add(CELL_NUMBER);
    	includedOverviewCells.add(CELL_PREFIX);
        includedOverviewCells.add(CELL_INDENTEDLABEL);
        
    	includedOverviewCells.add(CELL_FACT_VALUE);
    	
    	includedOverviewCells.add(CELL_PREFERREDLABEL);
    	includedOverviewCells.add(CELL_NAME);
        includedOverviewCells.add(CELL_ABSTRACT);
    	
    	// The calculation sheet has a fixed default layout with no label-language or dimension
    	// columns.
    	includedCalculationCells.add(CELL_PREFIX);
    	includedCalculationCells.add(CELL_NAME);
    	includedCalculationCells.add(CELL_INDENTEDLABEL);
    	includedCalculationCells.add(CELL_WEIGHT);
    	includedCalculationCells.add(CELL_NUMERIC_VALUE);
    	includedCalculationCells.add(CELL_CALCULATED_VALUE);
    	includedCalculationCells.add(CELL_FACT_PRECISION);
    	includedCalculationCells.add(CELL_FACT_DECIMAL);
        includedCalculationCells.add(CELL_OBSERVATIONS);
        includedCalculationCells.add(CELL_FACT_COMMENT);
        
        // The first language's label columns get this width, and every later language's label
        // columns get 60.
        double columnWidthSize = 200;
        
        List languageList = taxonomySetSupport.getLanguageList(true);
        String preferredLanguage = null;
        // A default-locale language that the taxonomy lists becomes the starting choice.
        String loclaeLanguage = Locale.getDefault().getLanguage();
        if (languageList.contains(loclaeLanguage)) {
            preferredLanguage = loclaeLanguage;
        }
        // Keeps the current choice unless a later language string is longer. With languages en, ja
        // and en-US under a ja locale, the choice starts at ja and ends at en-US. With no locale
        // match, the first language is taken and then only replaced by longer ones.
        for (int i=0; i<languageList.size(); i++) {
            String targetLanguage = (String) languageList.get(i);
            if (preferredLanguage == null) {
                preferredLanguage = targetLanguage;
            } else {
                if (targetLanguage.length() > preferredLanguage.length()) {
                    preferredLanguage = targetLanguage;
                }
            }
        }

        // Short-hand names come back in the same order as the role list, so index j pairs a role
        // with its short name.
        List labelRoles = taxonomySetSupport.getResourceRoles((short) 4);
        List labelRolesShortNames = TaxonomySetAccessSupport.createShortHandList(labelRoles, taxonomySetSupport.getAllRolesLabelLink());
        
        // Creates one label column per language and role pair. For two languages and three roles
        // that makes six columns, all added to includedLabelCells.
        for (int i=0; i<languageList.size(); i++) {
            String lang = (String) languageList.get(i);

            if (i>0) {
                columnWidthSize = 60;
            }
            
            for (int j=0; j<labelRoles.size(); j++) {
                String role = (String) labelRoles.get(j);
                String shortRole = (String) labelRolesShortNames.get(j);
                OverviewReportColumn cell = new OverviewReportColumn(CELL_TYPE_LABEL, "label", Constants.STYLE_COLUMN_HEAD, "String", lang, Constants.STYLE_NOBORDER_CELL, "String", columnWidthSize);
                cell.setSubData(role, shortRole, lang);
                // A null role is never shown. Only roles ending in "label" or "documentation" in
                // the preferred language are shown by default. Every other column is offered as
                // excluded.
                if (role == null) {
                	excludedOverviewCells.add(cell);
                } else if (role.endsWith("label") || role.endsWith("documentation")) {
                    // A null preferred language only happens with an empty language list, in which
                    // case this loop does not run.
                    if (preferredLanguage == null || preferredLanguage.equals(lang)) {
                        includedOverviewCells.add(cell);
                    } else {
                    	excludedOverviewCells.add(cell);
                    }
                } else {
                	excludedOverviewCells.add(cell);
                }
                includedLabelCells.add(cell);
            }
        }
        includedOverviewCells.add(CELL_TYPE);
        includedOverviewCells.add(CELL_PERIODTYPE);
        includedOverviewCells.add(CELL_BALANCE);
        includedOverviewCells.add(CELL_OVERRIDED_STD_LABEL);
        includedOverviewCells.add(CELL_FACT_CONTEXT_ID);
        includedOverviewCells.add(CELL_FACT_CONTEXT_PERIOD);
        includedOverviewCells.add(CELL_FACT_CONTEXT_IDENTIFIER);
        includedOverviewCells.add(CELL_FACT_CONTEXT_SCHEME);

        // Gives each segment dimension its own column. When at least one exists, the raw segment
        // XML column moves to the excluded side, because the dimension columns already show its
        // content.
        List segmentDims = instanceAccessUtility.getSegmentDimensionElementDeclList();
        if (segmentDims.size() > 0) {
        	for (int i=0, size=segmentDims.size(); i<size; i++) {
        		ElementDecl elementDecl = (ElementDecl) segmentDims.get(i);
        		SpreadSheetInstanceReportDetailColumn cell = new SpreadSheetInstanceReportDetailColumn(CELL_TYPE_DIMENSION, "segment", Constants.STYLE_COLUMN_HEAD, "String", "segment", Constants.STYLE_NOBORDER_CELL, "String", 60);
        		cell.setDimensionalData("segment", elementDecl);
                includedOverviewCells.add(cell);
                includedDimensionCells.add(cell);
                allDimensionCells.add(cell);
        	}
            // The raw segment column is excluded from both the overview and the context sheet when
            // dimension columns replace it.
            excludedOverviewCells.add(CELL_FACT_CONTEXT_SEGMENT);
        	excludedDimensionCells.add(CELL_FACT_CONTEXT_SEGMENT);
        } else {
            includedOverviewCells.add(CELL_FACT_CONTEXT_SEGMENT);
        	includedDimensionCells.add(CELL_FACT_CONTEXT_SEGMENT);
        }

        // Scenario dimensions follow the same rule as segment dimensions.
        List scenarioDims = instanceAccessUtility.getScenarioDimensionElementDeclList();
        if (scenarioDims.size() > 0) {
        	for (int i=0, size=scenarioDims.size(); i<size; i++) {
        		ElementDecl elementDecl = (ElementDecl) scenarioDims.get(i);
        		SpreadSheetInstanceReportDetailColumn cell = new SpreadSheetInstanceReportDetailColumn(CELL_TYPE_DIMENSION, "scenario", Constants.STYLE_COLUMN_HEAD, "String", "scenario", Constants.STYLE_NOBORDER_CELL, "String", 60);
                cell.setDimensionalData("scenario", elementDecl);
                includedOverviewCells.add(cell);
                includedDimensionCells.add(cell);
                allDimensionCells.add(cell);
        	}
            excludedOverviewCells.add(CELL_FACT_CONTEXT_SCENARIO);
        	excludedDimensionCells.add(CELL_FACT_CONTEXT_SCENARIO);
        } else {
            includedOverviewCells.add(CELL_FACT_CONTEXT_SCENARIO);
        	includedDimensionCells.add(CELL_FACT_CONTEXT_SCENARIO);
        }

        // The merged-dimensions column is always included in both lists, whether or not any
        // dimensions exist.
        includedOverviewCells.add(CELL_DIM_DIMENSIONS);  
        includedDimensionCells.add(CELL_DIM_DIMENSIONS);

        includedOverviewCells.add(CELL_FACT_UNIT_ID);
        includedOverviewCells.add(CELL_FACT_UNIT_DETAIL);
        includedOverviewCells.add(CELL_FACT_DECIMAL);
        includedOverviewCells.add(CELL_FACT_PRECISION);
        includedOverviewCells.add(CELL_FACT_NIL);
        
        includedOverviewCells.add(CELL_LABEL_ROLES_OVERIDE);
        includedOverviewCells.add(CELL_MULTI_APPEAR_IN_ROLE);

        // Creates one reference column per namespace and part local name, headed by the namespace
        // prefix.
        List nsList = taxonomySetSupport.getPartNamespaces();
        for (int i=0, size=nsList.size(); i<size; i++) {
            String namespace = (String) nsList.get(i);
            String prefix = taxonomySetSupport.getPrefix(namespace);
            List localnames = taxonomySetSupport.getPartLocalName(namespace);
            for (int j=0, localnameSize=localnames.size(); j<localnameSize; j++) {
                String localname = (String) localnames.get(j);
                OverviewReportColumn cell = new OverviewReportColumn(CELL_TYPE_REFERENCE, "reference", Constants.STYLE_COLUMN_HEAD, "String", prefix, Constants.STYLE_NOBORDER_CELL, "String", 60);
                cell.setSubData(namespace, prefix, localname);
                // By default only the Publisher, Name and Number parts appear in the overview. All
                // parts stay in includedReferenceCells.
                if ("Publisher".equals(localname) || "Name".equals(localname) || "Number".equals(localname)) {
                    includedOverviewCells.add(cell);
                } else {
                	excludedOverviewCells.add(cell);
                }
                includedReferenceCells.add(cell);
            }
        }

        includedOverviewCells.add(CELL_FACT_FOOTNOTE);
        includedOverviewCells.add(CELL_OBSERVATIONS);
        
        includedOverviewCells.add(CELL_FACT_COMMENT);
        
        // These columns are available to the user but are not shown by default.
        excludedOverviewCells.add(CELL_ID);

        excludedOverviewCells.add(CELL_INDENTED_NAME);
        excludedOverviewCells.add(CELL_ENUMERATION);
        excludedOverviewCells.add(CELL_SUBGROUP);
        excludedOverviewCells.add(CELL_NILLABLE);
        excludedOverviewCells.add(CELL_FACT_LANG);
        excludedOverviewCells.add(CELL_USED_PRESENTATION);
        excludedOverviewCells.add(CELL_USED_DEFINITION);
        excludedOverviewCells.add(CELL_USED_CALCULATION);
        excludedOverviewCells.add(CELL_LINKROLE);
        excludedOverviewCells.add(CELL_LINKROLE_DEF);

        // The default is the second of the candidates returned by getFactOrderCandidates.
        setFactOrder("(Order in presentation link)");
        
        // By default each dimension column expands to a single label column. The name and
        // documentation variants are offered as excluded.
        includedDimensionDetailCells.add(CELL_DIM_LABEL);
        excludedDimensionDetailCells.add(CELL_DIM_NAME);
        excludedDimensionDetailCells.add(CELL_DIM_DOCUMENTATION);

	}

    public TaxonomySetAccessSupport getTaxonomySetAccessSupport() {
        return taxonomySetSupport;
    }

    public InstanceAccessUtility getInstanceAccessUtility() {
        return instanceAccessUtility;
    }

    public String getFactOrder() {
        return factOrder;
    }

    public void setFactOrder(String factOrder) {
        this.factOrder = factOrder;
    }

    /**
     * Returns the flag that the show-only-elements-with-values setting controls. Nothing in this
     * class reads it.
     */
    public boolean outputOnlyElementsWithValues() {
        return onlyElementsWithValues;
    }

    public void setOutputOnlyElementsWithValues(boolean flag) {
        this.onlyElementsWithValues = flag;
    }

    public boolean outputSheetsForEachXLinkRole() {
        return sheetsForEachXLinkRole;
    }

    public void setOutputSheetsForEachXLinkRole(boolean flag) {
        this.sheetsForEachXLinkRole = flag;
    }

    public boolean isHideEmptyDimensionColumn() {
        return hideEmptyDimensionColumn;
    }

    public void setHideEmptyDimensionColumn(boolean hideEmptyDimensionColumn) {
        this.hideEmptyDimensionColumn = hideEmptyDimensionColumn;
    }

    public boolean isOutputAllRelatedValues() {
        return outputAllRelatedValues;
    }

    public void setOutputAllRelatedValues(boolean outputAllRelatedValues) {
        this.outputAllRelatedValues = outputAllRelatedValues;
    }

    /**
     * These getters return the live lists rather than copies, so callers that move columns between
     * included and excluded change this manager's layout directly.
     */
    public ArrayList getIncludedOverviewCellList() {
        return includedOverviewCells;
    }

    public ArrayList getExcludedOverviewCellList() {
        return excludedOverviewCells;
    }

    public ArrayList getIncludedCalculationCellList() {
        return includedCalculationCells;
    }

    public ArrayList getExcludedCalculationCellList() {
        return excludedCalculationCells;
    }

    public List getIncludedDimensionCellList() {
        return includedDimensionCells;
    }

    public List getExcludedDimensionCellList() {
        return excludedDimensionCells;
    }

    public ArrayList getIncludedLabelCellList() {
        return includedLabelCells;
    }

    public ArrayList getExcludedLabelCellList() {
        return excludedLabelCells;
    }

    public ArrayList getIncludedReferenceCellList() {
        return includedReferenceCells;
    }

    public ArrayList getExcludedReferenceCellList() {
        return excludedReferenceCells;
    }

    public ArrayList getIncludedDimensionDetailCellList() {
        return includedDimensionDetailCells;
    }

    public ArrayList getExcludedDimensionDetailCellList() {
        return excludedDimensionDetailCells;
    }

    public ArrayList getAllDimensionCellList() {
    	return allDimensionCells;
    }
    
    public EditorView getEditorView() {
        return editorView;
    }

    /**
     * Counts the output columns for a list. Each dimension column counts as the number of included
     * dimension-detail columns, so a list of one normal column and two dimension columns with two
     * detail columns gives 1 + 2 + 2 = 5.
     */
    public int getColumnSize(List overviewCellList) {
    	int columnSize = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {

    		OverviewReportColumn cell = (OverviewReportColumn)overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_DIMENSION) {
                columnSize += includedDimensionDetailCells.size();
    		} else {
    			columnSize++;
    		}
    	}

    	return columnSize;
    }

	/**
	 * Puts the header style of each dimension-detail column in place of a dimension column, so all
	 * dimensions share the detail columns' header styles.
	 */
	public Style[] getHeaderStyles(List overviewCellList) {
		Style[] styles = new Style[getColumnSize(overviewCellList)];
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn) overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			int size = includedDimensionDetailCells.size();
    			for (int index=0; index<size; index++) {
    		    	OverviewReportColumn cell2 = (OverviewReportColumn) includedDimensionDetailCells.get(index);
    		    	styles[pos++] = cell2.getHeaderStyle();
    			}
    		} else {
    			styles[pos++] = ((OverviewReportColumn)overviewCellList.get(i)).getHeaderStyle();
    		}
    	}
		return styles;
	}

	public String[] getHeaderTypes(List overviewCellList) {
		String[] types = new String[getColumnSize(overviewCellList)];
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn) overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			int size = includedDimensionDetailCells.size();
    			for (int index=0; index<size; index++) {
    		    	OverviewReportColumn cell2 = (OverviewReportColumn) includedDimensionDetailCells.get(index);
    		    	types[pos++] = cell2.getHeaderType();
    			}
    		} else {
    			types[pos++] = ((OverviewReportColumn)overviewCellList.get(i)).getHeaderType();
    		}
    	}

		return types;
	}

	/**
	 * Normal columns use their header data. Each expanded dimension slot instead fetches the
	 * dimension's value, as a label when the detail column is label-typed, and can prefix it with
	 * the last segment of the role URI.
	 */
	public String[] getHeaderValues(List overviewCellList) {
		String[] values = new String[getColumnSize(overviewCellList)];
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn) overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			ElementDecl dimensionElementDecl = ((SpreadSheetInstanceReportDetailColumn)cell).getDimensionItem();
    			int size = includedDimensionDetailCells.size();
    			for (int index=0; index<size; index++) {
    		    	OverviewReportColumn cell2 = (OverviewReportColumn) includedDimensionDetailCells.get(index);
    		    	boolean label = false;
    		    	if (cell2.getType() == CELL_TYPE_LABEL) {
    		    		label = true;
    		    	}
    		    	String uri = cell2.getSubDataURI();
    		    	// The detail column's role URI is passed so that a documentation-typed detail
    		    	// column looks up that role.
    		    	String dimvalue = this.instanceAccessUtility.getDimensionValue(dimensionElementDecl, label, false, uri);
    		    	// With a role URI ending in /role/documentation and a value of Region, the
    		    	// header becomes "documentation : Region". An empty value leaves just
    		    	// "documentation", and a URI with no slash is used whole. Without a URI, the
    		    	// value is used as is.
    		    	if (uri != null) {
    		    		if (dimvalue != null && dimvalue.length() > 0) {
    		    			dimvalue = " : "+dimvalue;
    		    		}
    		    		int index2 = uri.lastIndexOf('/');
    		    		if (index2 != -1) {
    		    			dimvalue = uri.substring(index2+1) + dimvalue;
    		    		} else {
    		    			dimvalue = uri + dimvalue;
    		    		}
    		    	}
    		    	values[pos++] = dimvalue;
    			}
    		} else {
    			values[pos++] = cell.getHeaderData();
    		}
    	}

		return values;
	}

	/**
	 * Fills the second header row. Label columns show their language, reference columns show a
	 * short URI or prefix, and dimension columns show the context element name and the dimension
	 * value, repeated in every expanded slot. Every other column gets null.
	 */
	public String[] getSubHeaderValues(List overviewCellList) {
		String[] values = new String[getColumnSize(overviewCellList)];
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn)overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_LABEL) {
    			values[pos++] = cell.getSubDataLangOrLocal();
    		} else if (cell.getType() == CELL_TYPE_REFERENCE) {
    			values[pos++] = cell.getSubDataShortURIOrPrefix();
    		} else if (cell.getType() == CELL_TYPE_DIMENSION) {
    			ElementDecl dimensionElementDecl = ((SpreadSheetInstanceReportDetailColumn)cell).getDimensionItem();
    			String contextItemType = ((SpreadSheetInstanceReportDetailColumn)cell).getContextElement();
    			
    			// The resulting value reads like "segment " followed by the dimension value, so
    			// the sub-header tells segment and scenario dimensions apart.
    			String value = contextItemType + " " + this.instanceAccessUtility.getDimensionValue(dimensionElementDecl, false, false);
    			
    			int size = includedDimensionDetailCells.size();
    			for (int index=0; index<size; index++) {
    				values[pos++] = value;
    			}
    		} else {
    			values[pos++] = null;
    		}
    	}

		return values;
	}

	/**
	 * Expands dimension columns with the detail columns' content styles, just as getHeaderStyles
	 * does for header styles.
	 */
	public Style[] getContentStyles(List overviewCellList) {
		Style[] styles = new Style[getColumnSize(overviewCellList)];
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn)overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			int size = includedDimensionDetailCells.size();
    			for (int index=0; index<size; index++) {
    		    	OverviewReportColumn cell2 = (OverviewReportColumn) includedDimensionDetailCells.get(index);
    		    	styles[pos++] = cell2.getContentStyle();
    			}
    		} else {
    			styles[pos++] = ((OverviewReportColumn)overviewCellList.get(i)).getContentStyle();
    		}
    	}

		return styles;
	}

	/**
	 * Returns the content cell types in the same expanded order. Dimension slots take the type of
	 * their detail column.
	 */
	public String[] getContentTypes(List overviewCellList) {
		String[] types = new String[getColumnSize(overviewCellList)];
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn)overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			int size = includedDimensionDetailCells.size();
    			for (int index=0; index<size; index++) {
    		    	OverviewReportColumn cell2 = (OverviewReportColumn) includedDimensionDetailCells.get(index);
    		    	types[pos++] = cell2.getContentType();
    			}
    		} else {
    			types[pos++] = ((OverviewReportColumn)overviewCellList.get(i)).getContentType();
    		}
    	}

    	return types;
	}

	/**
	 * Returns the expanded index of the first name-typed column, or -1 when the list has none. In
	 * the list number, dimension, name with two detail columns, the name column is at index 3
	 * because the dimension column takes two slots.
	 */
	public int getElementNamePosition(List overviewCellList) {
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn)overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_NAME) {
    			return pos;
    		}

    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			pos += includedDimensionDetailCells.size();
    		} else {
    			pos++;
    		}
    	}

    	return -1;
	}

    public int getIndentedLabelPosition(List overviewCellList) {
        return getIndentedItemPosition(overviewCellList, CELL_TYPE_INDENTED_LABEL);
    }
    /**
     * Uses the same expanded-index rule as getElementNamePosition, but matches any type code that
     * is passed in.
     */
    public int getIndentedItemPosition(List overviewCellList, int type) {
        int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn)overviewCellList.get(i);
    		if (cell.getType() == type) {
    			return pos;
    		}

    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			pos += includedDimensionDetailCells.size();
    		} else {
    			pos++;
    		}
    	}

    	return -1;
    }    	

	/**
	 * Returns the expanded index of the first fact value column, or -1 when there is none. The
	 * numeric value column has a different code and is not matched.
	 */
	public int getValuePosition(List overviewCellList) {
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn)overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_FACT_VALUE) {
    			return pos;
    		}

    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			pos += includedDimensionDetailCells.size();
    		} else {
    			pos++;
    		}
    	}

    	return -1;
	}

	/**
	 * Always scans includedOverviewCells rather than a passed list, and returns the expanded index
	 * of the first label column, or -1.
	 */
	public int getLabelPosition(int type) {
    	int pos = 0;
    	for (int i=0; i<includedOverviewCells.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn)includedOverviewCells.get(i);
    		if (cell.getType() == CELL_TYPE_LABEL) {
    			return pos;
    		}

    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			pos += includedDimensionDetailCells.size();
    		} else {
    			pos++;
    		}
    	}

    	return -1;
	}

	/**
	 * Widths come back as Double.toString text, so 57.75 stays "57.75" and 200 becomes "200.0".
	 */
	public String[] getWidthArray(List overviewCellList) {
		String[] values = new String[getColumnSize(overviewCellList)];
    	int pos = 0;
    	for (int i=0; i<overviewCellList.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn)overviewCellList.get(i);
    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			int size = includedDimensionDetailCells.size();
    			for (int index=0; index<size; index++) {
    		    	OverviewReportColumn cell2 = (OverviewReportColumn) includedDimensionDetailCells.get(index);
    		    	values[pos++] = Double.toString(cell2.getColumnWidth());
    			}
    		} else {
    			values[pos++] = Double.toString(((OverviewReportColumn)overviewCellList.get(i)).getColumnWidth());
    		}
    	}

    	return values;
	}

    /**
     * Returns the number of expanded columns of the default overview sheet.
     */
    public int size() {
    	return getColumnSize(includedOverviewCells);
    }

	/**
	 * Builds the context sheet's second header row from includedDimensionCells. It tests the
	 * subclass instead of the type code, so any detail column here gets the element and value
	 * text, repeated per detail slot. The other columns get null.
	 */
	public String[] getContextSheetSubHeaders() {
		String[] subHeaders = new String[getColumnSize(includedDimensionCells)];
		int count = 0;
		for (int i = 0; i < includedDimensionCells.size(); i++) {
			OverviewReportColumn headerObj = (OverviewReportColumn) includedDimensionCells.get(i);
			if (headerObj instanceof SpreadSheetInstanceReportDetailColumn) {
				SpreadSheetInstanceReportDetailColumn detailHeader = (SpreadSheetInstanceReportDetailColumn) headerObj;
				ElementDecl dimensionElementDecl = ((SpreadSheetInstanceReportDetailColumn)headerObj).getDimensionItem();
				String contextItemType = ((SpreadSheetInstanceReportDetailColumn)headerObj).getContextElement();
				
				String value = contextItemType + " " + instanceAccessUtility.getDimensionValue(dimensionElementDecl, false, false);
				
				int size = includedDimensionDetailCells.size();
				for (int index=0; index<size; index++) {
					subHeaders[count++] = value;
				}
			} else {
				subHeaders[count++] = null;
			}
		}
		return subHeaders;
	}
    
	/**
	 * Builds the context sheet's main header row with the same role-prefixed dimension values as
	 * getHeaderValues, but over includedDimensionCells.
	 */
	public String[] getContextSheetHeaders() {
		String[] headers = new String[getColumnSize(includedDimensionCells)];
    	int pos = 0;
    	for (int i=0; i<includedDimensionCells.size(); i++) {
    		OverviewReportColumn cell = (OverviewReportColumn) includedDimensionCells.get(i);
    		if (cell.getType() == CELL_TYPE_DIMENSION) {
    			ElementDecl dimensionElementDecl = ((SpreadSheetInstanceReportDetailColumn)cell).getDimensionItem();
    			int size = includedDimensionDetailCells.size();
    			for (int index=0; index<size; index++) {
    		    	OverviewReportColumn cell2 = (OverviewReportColumn) includedDimensionDetailCells.get(index);
    		    	boolean label = false;
    		    	if (cell2.getType() == CELL_TYPE_LABEL) {
    		    		label = true;
    		    	}
    		    	String uri = cell2.getSubDataURI();
    		    	String dimvalue = this.instanceAccessUtility.getDimensionValue(dimensionElementDecl, label, false, uri);
    		    	if (uri != null) {
    		    		if (dimvalue != null && dimvalue.length() > 0) {
    		    			dimvalue = " : "+dimvalue;
    		    		}
    		    		int index2 = uri.lastIndexOf('/');
    		    		if (index2 != -1) {
    		    			dimvalue = uri.substring(index2+1) + dimvalue;
    		    		} else {
    		    			dimvalue = uri + dimvalue;
    		    		}
    		    	}
    		    	headers[pos++] = dimvalue;
    			}
    		} else {
    			headers[pos++] = cell.getHeaderData();
    		}
    	}
    	return headers;
    }

	/**
	 * Unlike the overview arrays, this has exactly one entry per label column with no dimension
	 * expansion. It gives each column's language as its sub-header.
	 */
	public String[] getExtensionSheetSubHeaderForLabel() {
    	String[] labelHeadersForSubSheet = new String[includedLabelCells.size()];
        for (int i=0; i<includedLabelCells.size(); i++) {
            OverviewReportColumn cell = (OverviewReportColumn) includedLabelCells.get(i);
            labelHeadersForSubSheet[i] = cell.getSubDataLangOrLocal();
        }
        return labelHeadersForSubSheet;
	}
	
	/**
	 * Returns one entry per reference column, giving its short URI or prefix.
	 */
	public String[] getExtensionSheetSubHeaderForReference() {
    	String[] referenceHeadersForSubSheet = new String[includedReferenceCells.size()];
        for (int i=0; i<includedReferenceCells.size(); i++) {
            OverviewReportColumn cell = (OverviewReportColumn) includedReferenceCells.get(i);
            referenceHeadersForSubSheet[i] = cell.getSubDataShortURIOrPrefix();
        }
        return referenceHeadersForSubSheet;
	}
	
	/**
	 * init sets the second entry as the default fact order.
	 */
	public String[] getFactOrderCandidates() {
		return new String[]{"(Order in instance)", "(Order in presentation link)"};
	}
	
    /**
     * Derives the item, context and unit from a fact and then delegates. Only numeric items supply
     * a unit, only items supply a context, and any other element type passes both as null.
     */
    public String[] createContentDataLine(List targetCellList, boolean completeNull, UserElement element, String preferredLabelRole, BigDecimal weight, int level, int linecount, int connectLineCount, SpreadSheetInstanceReportErrorHandler errorHandler, String linkrole, FactStyleManager factStyleManager) {
        Item item = null;
        NumericItem numericItem = null;
        Context context = null;
        Unit unit = null;
        short type = element.getElementType();
        switch (type) {
            case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                item = (Item) element;
                numericItem = (NumericItem) element;
                context = item.getContext();
                unit = numericItem.getUnit();
                break;
            case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                item = (Item) element;
                context = item.getContext();
                break;
            default:
                break;                
        }
        // Passes the element's own declaration, so every row built here describes a fact.
        return createContentDataLine(targetCellList, completeNull, element.getElementDecl(), element, context, unit, preferredLabelRole, weight, level, linecount, connectLineCount, errorHandler, linkrole, factStyleManager);
    }

    /**
     * Produces one string per expanded column of targetCellList, so the result lines up with the
     * header arrays. Concept columns read decl, and fact columns read element, context and unit,
     * any of which may be null for a row that has no fact. When completeNull is true, most concept
     * columns stay empty, while the number, fact, context and unit columns are still filled.
     */
    public String[] createContentDataLine(List targetCellList, boolean completeNull, ElementDecl decl, UserElement element, Context context, Unit unit, String preferredLabelRole, BigDecimal weight, int level, int linecount, int connectLineCount, SpreadSheetInstanceReportErrorHandler errorHandler, String linkrole, FactStyleManager factStyleManager) {
		Item item = null;
		NumericItem numericItem = null;
		// The element is re-classified here because this overload can be called directly with a
		// null element or with one that is not an item.
		if (element != null) {
			short type = element.getElementType();
			switch (type) {
				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
		            item = (Item) element;
		            numericItem = (NumericItem) element;
					break;
				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
		            item = (Item) element;
					break;
				default:
					break;				
			}
		}
		
		// Despite its name, this holds the declaration's namespace prefix, which is what the
		// prefix column shows.
		String elementName = decl.getPrefix();

        // Dimension columns write several slots and then skip the shared store at the bottom of
        // the loop, so the position counter must advance exactly as getColumnSize counted.
        String[] values = new String[getColumnSize(targetCellList)];
    	int pos = 0;
    	for (int i=0; i<targetCellList.size(); i++) {
            // Starting each cell at "" means any case that sets nothing yields an empty cell. The
            // reference case can still leave null.
            String cellValue = "";
    		OverviewReportColumn cell = (OverviewReportColumn)targetCellList.get(i);
            switch(cell.getType()) {
                case CELL_TYPE_NUMBER:
                    // The row number is written even when completeNull is true.
                    cellValue = Integer.toString(linecount);
                    break;
                    
                case CELL_TYPE_PREFIX:
                    if (!completeNull) {
                        cellValue = elementName;
                    }
                    break;

                case CELL_TYPE_NAME:
                    if (!completeNull) {
                        cellValue = decl.getName();
                    }
                    break;

                case CELL_TYPE_ID:
                    if (!completeNull) {
                        cellValue = decl.getId();
                    }
                    break;

                case CELL_TYPE_TYPE:
                    if (!completeNull) {
                        cellValue = TaxonomySetAccessSupport.createTypeString(decl);
                    }
                    break;

                case CELL_TYPE_ENUMERATION:
                    if (!completeNull) {
                        // Enumerations, balance and period type are only read for item
                        // declarations. Other declarations leave the cell empty.
                        if (decl.isItemDecl()) {
                            cellValue = TaxonomySetAccessSupport.createEnumerations(decl);
                        }
                    }
                    break;

                case CELL_TYPE_SUBGROUP:
                    if (!completeNull) {
                        cellValue = TaxonomySetAccessSupport.createSubstitutionGroup(decl);
                    }
                    break;

                case CELL_TYPE_BALANCE:
                    if (!completeNull) {
                        if (decl.isItemDecl()) {
                            cellValue = decl.getBalance();
                            if (cellValue == null) {
                                cellValue = "";
                            }
                        }
                    }
                    break;

                case CELL_TYPE_PERIODTYPE:
                    if (!completeNull) {
                        if (decl.isItemDecl()) {
                            cellValue = decl.getPeriodType();
                            if (cellValue == null) {
                                cellValue = "";
                            }
                        }
                    }
                    break;

                case CELL_TYPE_ABSTRACT:
                    if (!completeNull) {
                        cellValue = "";
                        // The cell is "true" or "false" only when the attribute is written in the
                        // schema. An unspecified attribute gives an empty cell rather than a
                        // default.
                        if (decl.isAbstractSpecified()) {
                            if (decl.isAbstract()) {
                                cellValue = "true";
                            } else {
                                cellValue = "false";
                            }
                        }
                    }
                    break;

                case CELL_TYPE_NILLABLE:
                    if (!completeNull) {
                        cellValue = "";
                        if (decl.isNillableSpecified()) {
                            if (decl.isNillable()) {
                                cellValue = "true";
                            } else {
                                cellValue = "false";
                            }
                        }
                    }
                    break;
                        
                case CELL_TYPE_LABEL:
                    if (!completeNull) {
                    	// Each label column carries its own language and role, so one declaration
                    	// fills one cell for every language and role column in the list.
                    	cellValue = TaxonomySetAccessSupport.getLabel(decl, cell.getSubDataLangOrLocal(), cell.getSubDataURI(), false);
                    }
                    break;

                case CELL_TYPE_REFERENCE:
                    if (!completeNull) {
                        String lang = cell.getSubDataLangOrLocal();
                        String role = cell.getSubDataURI();
                        // Only the first matching set of reference values is shown. With no match,
                        // the cell is null instead of "".
                        TaxonomySetAccessSupport.ReferenceValue refVal = InstanceAccessUtility.getFirstSetOfReferenceValue(decl, role, lang, null, null);
                        cellValue = null;
                        if (refVal != null) {
                            cellValue = refVal.value;
                        }
                    }
                    break;

                case CELL_TYPE_INDENTED_LABEL:
                    if (!completeNull) {
                        String lbl = labelRole;
                        // A non-empty preferred label role from the presentation arc takes
                        // priority over the manager's label role.
                        if (preferredLabelRole != null && preferredLabelRole.length() > 0) {
                        	lbl = preferredLabelRole;
                        }

                    	cellValue = TaxonomySetAccessSupport.getLabelLangageCaseInsensitiveAndStartWiths(decl, language, lbl);
                        // Falls back to the concept name so the indented column is never blank for
                        // a concept.
                        if (cellValue == null || cellValue.length() == 0) {
                        	cellValue = decl.getName();
                        }
                    }
                    break;

                case CELL_TYPE_USED_PRESENTATION:
                	if (!completeNull) {
                        // Role URIs are replaced with their role-type definitions where one
                        // exists, and the mixed list is then sorted by the displayed text. Two
                        // roles with definitions "Balance" and "Assets" therefore come out as
                        // "Assets, Balance".
                        String[] list = taxonomySetSupport.getListOfExtendedLinkRoleInUse((short) 1, decl);
                		cellValue = "";
                		for (int j=0; j<list.length; j++) {
                			String role = list[j];
                			String text = XWandUtils.getRoleTypeDefinition(decl.getOwnerXMLSchema().getOwnerTaxonomySet(), role);
                			if (text != null) {
                				list[j] = text;
                			}
                		}
                		Arrays.sort(list);
                		for (int j=0; j<list.length; j++) {
                			String role = list[j];
                			cellValue += role;
                            if (j != list.length-1) {
                            	cellValue += ", ";
                            }
                		}
                	}
                	break;

                case CELL_TYPE_USED_DEFINITION:
                    if (!completeNull) {
                        String[] list = taxonomySetSupport.getListOfExtendedLinkRoleInUse((short) 3, decl);
                		cellValue = "";
                		for (int j=0; j<list.length; j++) {
                			String role = list[j];
                			String text = XWandUtils.getRoleTypeDefinition(decl.getOwnerXMLSchema().getOwnerTaxonomySet(), role);
                			if (text != null) {
                				list[j] = text;
                			}
                		}
                		Arrays.sort(list);
                		for (int j=0; j<list.length; j++) {
                			String role = list[j];
                			cellValue += role;
                            if (j != list.length-1) {
                            	cellValue += ", ";
                            }
                		}
                    }
                    break;

                case CELL_TYPE_USED_CALCULATION:
                    if (!completeNull) {
                        String[] list = taxonomySetSupport.getListOfExtendedLinkRoleInUse((short) 2, decl);
                		cellValue = "";
                		for (int j=0; j<list.length; j++) {
                			String role = list[j];
                			String text = XWandUtils.getRoleTypeDefinition(decl.getOwnerXMLSchema().getOwnerTaxonomySet(), role);
                			if (text != null) {
                				list[j] = text;
                			}
                		}
                		Arrays.sort(list);
                		for (int j=0; j<list.length; j++) {
                			String role = list[j];
                			cellValue += role;
                            if (j != list.length-1) {
                            	cellValue += ", ";
                            }
                		}
                    }
                    break;

                case CELL_TYPE_PREFERREDLABEL:
                    if (!completeNull) {
                        // Shows the preferred label role passed in by the caller, which can be
                        // null.
                        cellValue = preferredLabelRole;
                    }
                    break;                       

                case CELL_TYPE_LINKROLE:
                    if (!completeNull) {
                    	// A null link role gives an empty cell instead of null.
                    	if (linkrole != null) {
                    		cellValue = linkrole;
                    	} else {
                    		cellValue = "";
                    	}
                    }
                    break;
                case CELL_TYPE_LINKROLE_DEF:
                    if (!completeNull) {
                    	if (linkrole != null) {
	                        // When the link role has no role-type definition, the cell stays at
	                        // its initial "".
	                        String text = XWandUtils.getRoleTypeDefinition(taxonomySetSupport.getTaxonomySet(), linkrole);
	                        if (text != null) {
	                            cellValue = text;
	                        }
                    	} else {
                    		cellValue = "";
                    	}
                    }
                    break;
                        
            	case CELL_TYPE_FACT_VALUE:
                    // Nil facts and rows without an item show an empty value.
                    if (item != null && !item.isNil()) {
                    	// A fraction shows as numerator/denominator, for example 1/3, and stays
                    	// empty when either part is missing.
                    	if (decl.isFractionItemDecl()) {
		                    if (numericItem.getNumerator() != null && numericItem.getDenominator() != null) {
		                    	String numerator = numericItem.getNumerator().toString();
		                    	String denominator = numericItem.getDenominator().toString();
		                    	
		                    	cellValue = numerator + "/" + denominator;
		                    }
                    	} else {
                    		cellValue = item.getSpecifiedValue();
                    		// For numeric items, a non-null display string from the fact style
                    		// manager replaces the raw value as written.
                    		if (factStyleManager != null && item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        	    				String factViewText = factStyleManager.getViewString(item);
        	    				if (factViewText != null) {
        	    					cellValue = factViewText;
        	    				}
        	    			}
                    	}
		            } else {
                        cellValue = "";
                    }
            		break;
                            
                case CELL_TYPE_FACT_DECIMAL:
                    // Only numeric items have decimals, and a missing attribute shows as empty.
                    if (numericItem != null) {
                        cellValue = numericItem.getDecimals();
                        if (cellValue == null) {
                            cellValue = "";
                        }
                    } else {
                        cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_PRECISION:
                    if (numericItem != null) {
                    	// Fraction items never show a precision.
                    	if (!numericItem.getElementDecl().isFractionItemDecl()) {
	                        cellValue = numericItem.getPrecision();
	                        if (cellValue == null) {
	                            cellValue = "";
	                        }
                    	} else {
	                        cellValue = "";
                    	}
                    } else {
                        cellValue = "";
                    }
                    break;

                case CELL_TYPE_NUMERIC_VALUE:
                    // Uses the same rules as the fact value column. This column differs only in
                    // its numeric style and cell type.
                    if (item != null && !item.isNil()) {
                    	if (decl.isFractionItemDecl()) {
		                    if (numericItem.getNumerator() != null && numericItem.getDenominator() != null) {
		                    	String numerator = numericItem.getNumerator().toString();
		                    	String denominator = numericItem.getDenominator().toString();
		                    	
		                    	cellValue = numerator + "/" + denominator;
		                    }
                    	} else {
                    		cellValue = item.getSpecifiedValue();
                    		if (factStyleManager != null && item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        	    				String factViewText = factStyleManager.getViewString(item);
        	    				if (factViewText != null) {
        	    					cellValue = factViewText;
        	    				}
        	    			}
                    	}
            		} else {
            			cellValue = "";
            		}
            		break;
                            
                case CELL_TYPE_CALCULATED_VALUE:
                	cellValue = "";
                    // The calculated value comes only for non-fraction numeric items, when the
                    // instance has a calculator and it returns a value for this link role.
                    // Otherwise the cell is empty.
                    if (numericItem != null && !numericItem.getElementDecl().isFractionItemDecl()) {
                        Calculator calculator = instanceAccessUtility.getCalculator();
                    	if (calculator != null) {
	                        NumericValue val = calculator.getCalculatedValue(linkrole, numericItem);
	                        if (val != null && val.getValue() != null) {
	                    		// Formatted with decimalFormat, so a sum of 100.00 shows as 100
	                    		// unless the fact style manager supplies its own text.
	                    		cellValue = decimalFormat.format(val.getValue());
	                    		if (factStyleManager != null && item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
            	    				String factViewText = factStyleManager.getViewString(item, val);
            	    				if (factViewText != null) {
            	    					cellValue = factViewText;
            	    				}
            	    			}
	                        }
                    	}
                    }
                    break;                    

                case CELL_TYPE_FACT_NIL:
                    // Shows "true" or "false" only when the nil attribute is written on the fact,
                    // and is empty otherwise.
                    if (item != null && item.isNilSpecified()) {
            			cellValue = String.valueOf(item.isNil());
            		} else {
            			cellValue = "";
            		}
            		break;
                            			
                case CELL_TYPE_FACT_LANG:
                    // Language applies only to non-numeric items. A missing language leaves the
                    // cell at "".
                    if (item != null && !decl.isNumericItemDecl()) {
                        NonNumericItem nonNumericItem = (NonNumericItem) item;
                        String lang = nonNumericItem.getLanguage();
                        if (lang != null) {
                            cellValue = lang;
                        }
                    } else {
                        cellValue = "";                                    
                    }
                    break;

                case CELL_TYPE_FACT_CONTEXT_ID:
                    if (context != null) {
                        cellValue = context.getId();
                    } else {
                        cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_CONTEXT_SCHEME:
                    // Each step of the context, entity and identifier chain is checked, so an
                    // incomplete context yields an empty cell instead of an exception.
                    if (context != null && context.getEntity() != null && context.getEntity().getIdentifier() != null) {
                        cellValue = context.getEntity().getIdentifier().getScheme();
                    } else {
                        cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_CONTEXT_IDENTIFIER:
                    if (context != null && context.getEntity() != null && context.getEntity().getIdentifier() != null) {
                        cellValue = context.getEntity().getIdentifier().getValue();
                    } else {
                		cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_CONTEXT_SEGMENT:
                    if (context != null && context.getEntity() != null) {
                        Segment segment = context.getEntity().getSegment();
                        if (segment != null) {
	                        // The segment's XML content is rendered as text by
	                        // InstanceAccessUtility.
	                        String segmentStr = InstanceAccessUtility.formatDocumentFragment(segment.getSegmentElements());
	                        cellValue = segmentStr;
                        } else {
                        	cellValue = "";
                        }
                    } else {
                        cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_CONTEXT_SCENARIO:
                    if (context != null) {
                        Scenario scenario = context.getScenario();
                        if (scenario != null) {
	                        String scenarioStr = InstanceAccessUtility.formatDocumentFragment(scenario.getScenarioElements());
	                        cellValue = scenarioStr;
                        } else {
                        	cellValue = "";
                        }
                    } else {
                    	cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_CONTEXT_PERIOD:
                    if (context != null) {
                        // The period is rendered as text by InstanceAccessUtility.formatPeriod.
                        String period = InstanceAccessUtility.formatPeriod(context.getPeriod());
                        cellValue = period;
                    } else {
                        cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_UNIT_ID:
                    if (unit != null) {
                        cellValue = unit.getId();
                    } else {
                        cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_UNIT_DETAIL:
                    if (unit != null) {
                        String unitStr = InstanceAccessUtility.formatUnit(unit);
                        cellValue = unitStr;
                    } else {
                        cellValue = "";
                    }
                    break;

                case CELL_TYPE_FACT_FOOTNOTE:
                	// Multiple footnotes are joined with a comma and two spaces, in the order the
                	// resolving and ordering filter returns them.
                	cellValue = "";

                	if (element != null) {
	                	LinkModelList models = element.getResourceLinkModels((short) 6, ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null, null, null);
	                	int size = models.size();
	                    for (int j=0; j<size; j++) {
	                    	if (j > 0) {
	                    		cellValue += ",  ";
	                    	}
	                    	ResourceLinkModel linkModel = (ResourceLinkModel) models.get(j);
	                    	Footnote footnote = (Footnote) linkModel.getResource();
	                    	cellValue += footnote.getFootnoteElementsAsString();
	                    }
                    }
                    break;

                case CELL_TYPE_LABEL_ROLES_OVERRIDE:
                    // With completeNull the cell stays empty. Otherwise the role list is joined
                    // with ", ", for example "roleA, roleB".
                    if (completeNull) {
                        break;
                    }
                    String roleList[] = instanceAccessUtility.getExtendedLabelRoles(decl);
                    int listLen = roleList.length;
                    for (int j=0;j<listLen;j++){
                        if (j>0) cellValue += ", ";
                        cellValue += roleList[j];
                    }
                    break;
                    
                case CELL_TYPE_MULTI_APPEAR_IN_ROLE:
                    if (!completeNull) {
                        // Counts the parent links in the given link role, or in all roles when the
                        // link role is null.
                        LinkModelList parentLinks = decl.getParentRelationLinkModels((short) 1, RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, null);
                        if (parentLinks.size() > 1) {
                            // With a specific link role, more than one parent in it is enough to
                            // mark the concept.
                            if (linkrole != null) {
                                cellValue = "yes";
                            } else {
                                // without a link role, the concept counts as repeated when two parents share one role
                                HashSet roles = new HashSet();
                                int size = parentLinks.size();
                                for (int j=0; j<size; j++) {
                                    String role = parentLinks.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                                    if (roles.contains(role)) {
                                        cellValue = "yes";
                                        break;
                                    }
                                    roles.add(role);
                                }
                            }
                        }
                    }
                    break;

                case CELL_TYPE_OVERRIDED_STD_LABEL:
                    if (completeNull) break;
                    // Uses the manager's language rather than a per-column language.
                    cellValue = instanceAccessUtility.getExtendedStdLabelOriginalValue(decl, language);
                    break;
                    
                case CELL_TYPE_DIMENSION:
            		// A dimension column fills one slot per detail column from the fact's context.
            		// Name-typed details get the member name, and the other details get a label
            		// for the link role and the detail's role URI. Without a context all slots are
            		// empty.
            		cellValue = "";
            		if (context != null) {
            			int size = includedDimensionDetailCells.size();
            			SpreadSheetInstanceReportDetailColumn coldiminfo = (SpreadSheetInstanceReportDetailColumn) cell;
            			for (int index=0; index<size; index++) {
            				OverviewReportColumn cell2 = (OverviewReportColumn) includedDimensionDetailCells.get(index);

            				if (cell2.getType() == CELL_TYPE_NAME) {
    	                    	values[pos++] = instanceAccessUtility.getMemberValue(context, coldiminfo.getContextElement(), coldiminfo.getDimensionItem(), false, false, null, null);
    	                    } else {
    	                    	values[pos++] = instanceAccessUtility.getMemberValue(context, coldiminfo.getContextElement(), coldiminfo.getDimensionItem(), true, false, linkrole, cell2.getSubDataURI());
    	                    }
            			}
            		} else {
            			int size = includedDimensionDetailCells.size();
            			for (int index=0; index<size; index++) {
            				values[pos++] = "";
            			}
            		}
            		// Skips the common store at the loop end, because the slots have already been
            		// written and advanced.
            		continue;
            		
                case CELL_TYPE_MERGED_DIMENSIONS:
            		cellValue = "";
            		// These message texts supply the dimension prefix and the two member prefixes.
            		// suffix picks between the default-member text and the label text for each
            		// member.
            		String qName = ResourceManager.getMsg(6041, null);
            		String labelName = ResourceManager.getMsg(6043, null);
            		String defaultName = ResourceManager.getMsg(6044, null);
                    String suffix = labelName;

            		StringBuffer buf = new StringBuffer();

                    // Walks allDimensionCells, so every dimension appears, including those whose
                    // own columns the user has excluded.
                    if (context != null) {
	            		for (int j=0; j<allDimensionCells.size(); j++) {
	            			OverviewReportColumn cell2 = (OverviewReportColumn) allDimensionCells.get(j);
	            			if (cell2.getType() == CELL_TYPE_DIMENSION) {
	            				SpreadSheetInstanceReportDetailColumn coldiminfo = (SpreadSheetInstanceReportDetailColumn) cell2;

		                    	ElementDecl dimElementDecl = coldiminfo.getDimensionItem();
		                    	String dimensionVal = "";
		                    	if (dimElementDecl != null) {
		                    		dimensionVal = InstanceAccessUtility.getValue_int(dimElementDecl, this.editorView);
		                    	}

		            			String memberVal = "";

		                    	memberVal = instanceAccessUtility.getMemberValue(context, coldiminfo.getContextElement(), coldiminfo.getDimensionItem(), false, false, null, null, editorView);

		    	            	// The member declaration decides whether the member is marked as
		    	            	// the dimension's default member or shown with the label prefix.
		    	            	ElementDecl memberElementDecl = instanceAccessUtility.getMemberElementDecl(context, coldiminfo.getContextElement(), coldiminfo.getDimensionItem());
		    	            	if (memberElementDecl != null) {
		    	            		if (instanceAccessUtility.isDefaultDomainMember(memberElementDecl)) {
		    	            			suffix = defaultName;
		    	            		} else {
		    	            			suffix = labelName;
		    	            		}
		    	            	}

		    	            	// A dimension is written only when both its value and its member
		    	            	// value are non-empty. Each written entry takes two lines: the
		    	            	// dimension line, then an indented member line, followed by a
		    	            	// newline.
		    	            	if (dimensionVal != null && dimensionVal.length() > 0 && memberVal != null && memberVal.length() > 0) {
                                	buf.append(qName + " " + dimensionVal + "\n" + "   " + suffix + " " + memberVal);
                                	buf.append("\n");
		                    	}
	            			}
	            		}
                    } else {
                    	buf.append("");
                    }
            		cellValue = buf.toString();
            		break;

            	case CELL_TYPE_WEIGHT:
            		cellValue = "";
            		// Positive weights get an explicit plus sign, so 1 shows as +1, -1 shows as
            		// -1, and 0 shows as 0.
            		if (weight != null) {
                        cellValue = decimalFormat.format(weight);
                        int pn = weight.signum();
                        if (pn > 0) {
                            cellValue = "+"+cellValue;
                        }
                    }
            		break;
            		
            	case CELL_TYPE_OBSERVATIONS:
            	  	cellValue = "";
            	   	// Lists the other facts found as duplicates of this one. Each appears as "
            	   	// (Concept:abc:Revenue, Context:c1, Unit:u1)", and the text ends with a
            	   	// period.
            	   	if (element !=null && instanceAccessUtility.isDuplicatedFact(element)) {
			            String objPrefix = "There are duplicate facts.  See also:";
			            String ObsValue = objPrefix;
			            List duplications = instanceAccessUtility.getDuplicatedFacts(element);

                        int size = duplications.size();
                        for (int j=0; j<size; j++) {
                    		UserElement uElement = (UserElement) duplications.get(j);
                    		// Compares by identity, so the current fact is left out of its own
                    		// duplicate list.
                    		if (element != uElement) {
                    		    ObsValue += " (Concept:"+prefixedName(uElement.getElementDecl());
		            			switch (uElement.getElementType()) {
		                            case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
		                                NumericItem uNumericItem = (NumericItem) uElement;
		                                ObsValue += ", Context:"+uNumericItem.getContext().getId()+", Unit:"+uNumericItem.getUnit().getId();
		                                break;

		                            case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
		                                Item uItem = (Item) uElement;
		                                ObsValue += ", Context:"+uItem.getContext().getId();
		            	      		    break;
		            			}
	                            ObsValue += ")";
	                    	}
                        }
                        cellValue = ObsValue+'.';
                   	 }
                    
                    // The calculation note is added only when the target list also shows
                    // calculated values, and it goes on a new line after any duplicate text.
                    if (targetCellList.contains(CELL_CALCULATED_VALUE)
                            && numericItem != null && instanceAccessUtility.getCalculator() != null) {
                        if (instanceAccessUtility.getCalculator().hasCalculationError(linkrole, numericItem)) {
	                        if (cellValue.length() > 0) {
	                        	cellValue += "\n";
	                        }
	                        String objPrefix = "There is a calculation inconsistency";
	                        cellValue += objPrefix;
                        }
                    }
            		break;
            		
                case CELL_TYPE_FACT_COMMENT:
                    // Delegates to TaxonomySetAccessSupport.getComment with the resolver set on
                    // this manager.
                    cellValue = commentOf(element);
                    break;

                case CELL_TYPE_INDENTED_NAME:
                    // The indented name shows the plain concept name here. Any indentation is not
                    // added by this method.
                    if (!completeNull) {
                        cellValue = decl.getName();
                    }
            		break;
            		
            	default:
            		cellValue = "";
                    break;
            }
            // Stores the value for every case except dimension columns, which continue past this
            // line.
            values[pos++] = cellValue;
    	}

        return values;
    }

    /**
     * Holds the prefixed names of root presentation anchors in sorted order. The excluded list is
     * only cleared by this class and never filled.
     */
    ArrayList incRootSortList = new ArrayList();//List of prefixAndLocalPart
    ArrayList excRootSortList = new ArrayList();//List of prefixAndLocalPart

    /**
     * Empties both root sort lists, so that getSortedRootNodeList returns an empty list until init
     * runs again.
     */
    public void clearRootNodeSortSetting() {
    	incRootSortList.clear();
    	excRootSortList.clear();
    }

    /**
     * Rebuilds the sorted root-name list for one link role. For the pseudo-role "(XML Schema
     * View)", both lists stay empty.
     */
    public void initRootNodeSortSetting(String linkrole) {
    	excRootSortList.clear();
    	incRootSortList.clear();
        if (!"(XML Schema View)".equals(linkrole)) {
        	LinkList list = taxonomySetSupport.getTaxonomySet().getRootPresentationLinks(PresentationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, "http://www.xbrl.org/2003/arcrole/parent-child");

    		// Each root link's anchor is turned into a prefixed name such as abc:Assets, and the
    		// names are then sorted with StringArraySort.
    		String[] prefixAndLocalPartAry = new String[list.size()];
            for (int m=0; m<list.size(); m++) {
				prefixAndLocalPartAry[m] = prefixedName((ElementDecl) ((PresentationLink) list.get(m)).getAnchor());
            }

            new StringArraySort().sort(prefixAndLocalPartAry);
			for (int m=0; m<prefixAndLocalPartAry.length; m++) {
				incRootSortList.add(prefixAndLocalPartAry[m]);
			}
        }
    }

    public ArrayList getIncRootSortList() {
    	return incRootSortList;
    }

    public ArrayList getExcRootSortList() {
    	return excRootSortList;
    }

    /**
     * Joins the prefix and local name with a colon, giving abc:Revenue. A null or empty prefix
     * leaves just the name, Revenue.
     */
    private String prefixedName(ElementDecl decl) {
    	String prefix = decl.getPrefix();
    	if (prefix == null || prefix.length() == 0) {
    		prefix = "";
    	} else {
    		prefix += ":";
    	}
    	return prefix + decl.getName();
    }

    /**
     * Returns the link role's root presentation links in the order of incRootSortList. It does
     * this by matching each stored name against the links' anchor names and taking the first
     * match.
     */
    public ArrayList getSortedRootNodeList(String linkrole){
        ArrayList sortedRootNodeList = new ArrayList();	//Rootノードの表示順を保持する

		LinkList list = taxonomySetSupport.getTaxonomySet().getRootPresentationLinks(PresentationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, "http://www.xbrl.org/2003/arcrole/parent-child");

        // Names with no matching root link in this link role are skipped, so the result can be
        // shorter than the stored list.
        for (int p=0; p<incRootSortList.size(); p++){
            String comparePrefixAndLocalPart = (String)incRootSortList.get(p);

            for (int n=0; n<list.size(); n++){
            	PresentationLink rool = (PresentationLink) list.get(n);
            	String prefixAndLocalPart = prefixedName((ElementDecl) rool.getAnchor());
                
                //同じなら、Rootに設定
                if (comparePrefixAndLocalPart.equals(prefixAndLocalPart)){
                    sortedRootNodeList.add(rool);
                    break;
                }
            }
        }
        return sortedRootNodeList;
    }

    /**
     * The comment column uses this resolver on the next row built. Setting null leaves comment
     * lookup to TaxonomySetAccessSupport.getComment with a null resolver.
     */
    public void setCommentResolver(CommentResolveFunction commentResolver) {
        this.commentResolver = commentResolver;
    }

    public CommentResolveFunction getCommentResolver() {
        return this.commentResolver;
    }

    /**
     * Accepts any instance object, so the comment column works for facts and for rows passed a
     * null element.
     */
    private String commentOf(Object instanceObject) {
        return TaxonomySetAccessSupport.getComment(commentResolver, instanceObject);
    }	

}
