package com.belnonex.xml.xbrl.report.xmlss.model.util;

/**
 * 定数類
 */
public class Keywords {

    /** プロパティ値（author） */
    public static final String PROP_AUTHOR = "Example Reporting Module Powered by SampleEngine.";
    /** プロパティ値（created） */
    public static final String PROP_CREATED = "";
    /** プロパティ値（company） */
    public static final String PROP_COMPANY = "Example Corp.";
    /** プロパティ値（version） */
    public static final String PROP_VERSION = "1.0";

    // 拡張名前空間URI
    /** XMLSS名前空間URI */
    public static final String NSURI_XMLSS = "urn:schemas-microsoft-com:office:spreadsheet";
    /** Office名前空間URI */
    public static final String NSURI_OFFICE = "urn:schemas-microsoft-com:office:office";
    /** Excel名前空間URI */
    public static final String NSURI_EXCEL = "urn:schemas-microsoft-com:office:excel";
    /** HTML40名前空間URI */
    public static final String NSURI_HTML40 = "http://www.w3.org/TR/REC-html40";
    // 拡張名前空間プレフィックス
    /** XMLSS名前空間プレフィックス */
    public static final String PREFIX_XMLSS = "ss";
    /** Office名前空間プレフィックス */
    public static final String PREFIX_OFFICE = "o";
    /** Excel名前空間プレフィックス */
    public static final String PREFIX_EXCEL = "x";
    /** HTML40名前空間プレフィックス */
    public static final String PREFIX_HTML40 = "html";
    // コロンを含む拡張名前空間プレフィックス
    /** XMLSS名前空間プレフィックス（コロンを含む） */
    public static final String PREFIXC_XMLSS = PREFIX_XMLSS + ":";
    /** Office名前空間プレフィックス（コロンを含む） */
    public static final String PREFIXC_OFFICE = PREFIX_OFFICE + ":";
    /** Excel名前空間プレフィックス（コロンを含む） */
    public static final String PREFIXC_EXCEL = PREFIX_EXCEL + ":";
    /** HTML40名前空間プレフィックス（コロンを含む） */
    public static final String PREFIXC_HTML40 = PREFIX_HTML40 + ":";

    // 名前空間宣言に用いるQName
    /** 名前空間宣言（デフォルト）に用いるQName */
    public static final String NSDECL = "xmlns";
    /** XMLSS名前空間宣言に用いるQName */
    public static final String NSDECL_XMLSS = NSDECL + ":" + PREFIX_XMLSS;
    /** Office名前空間宣言に用いるQName */
    public static final String NSDECL_OFFICE = NSDECL + ":" + PREFIX_OFFICE;
    /** Excel名前空間宣言に用いるQName */
    public static final String NSDECL_EXCEL = NSDECL + ":" + PREFIX_EXCEL;
    /** HTML40名前空間宣言に用いるQName */
    public static final String NSDECL_HTML40 = NSDECL + ":" + PREFIX_HTML40;

    // 要素タイプ
    /** Workbook要素 */
    public static final String ELEM_WORKBOOK = "Workbook";
    // PI
    /** PI target */
    public static final String PI_TARGET = "mso-application";
    /** PI data */
    public static final String PI_DATA = "progid=\"Excel.Sheet\"";
    /** DocumentProperties要素 */
    public static final String ELEM_DOCUMENTPROPERTIES = "DocumentProperties";
    /** Author要素 */
    public static final String ELEM_AUTHOR = "Author";
    /** Created要素 */
    public static final String ELEM_CREATED = "Created";
    /** Company要素 */
    public static final String ELEM_COMPANY = "Company";
    /** Version要素 */
    public static final String ELEM_VERSION = "Version";
    /** ExcelWorkbook要素 */
    public static final String ELEM_EXCELWORKBOOK = "ExcelWorkbook";
    /** WindowHeight要素 */
    public static final String ELEM_WINDOWHEIGHT = "WindowHeight";
    /** WindowWidth要素 */
    public static final String ELEM_WINDOWWIDTH = "WindowWidth";
    /** WindowTopX要素 */
    public static final String ELEM_WINDOWTOPX = "WindowTopX";
    /** WindowTopY要素 */
    public static final String ELEM_WINDOWTOPY = "WindowTopY";
    /** ActiveSheet要素 */
    public static final String ELEM_ACTIVESHEET = "ActiveSheet";
    /** ProtectStructure要素 */
    public static final String ELEM_PROTECTSTRUCTURE = "ProtectStructure";
    /** ProtectWindows要素 */
    public static final String ELEM_PROTECTWINDOWS = "ProtectWindows";
    /** Selected要素 */
    public static final String ELEM_SELECTED = "Selected";

    // 属性値
    /** true値 */
    public static final String VALUE_TRUE = "True";
    /** false値 */
    public static final String VALUE_FALSE = "False";

    /** Styles要素 */
    public static final String ELEM_STYLES = "Styles";
    /** Style要素 */
    public static final String ELEM_STYLE = "Style";
    /** Alignment要素 */
    public static final String ELEM_ALIGNMENT = "Alignment";
    /** Borders要素 */
    public static final String ELEM_BORDERS = "Borders";
    /** Border要素 */
    public static final String ELEM_BORDER = "Border";
    /** Font要素 */
    public static final String ELEM_FONT = "Font";
    /** Interior要素 */
    public static final String ELEM_INTERIOR = "Interior";
    /** NumberFormat要素 */
    public static final String ELEM_NUMBERFORMAT = "NumberFormat";

    /** Protection要素 */
    public static final String ELEM_PROTECTION = "Protection";

    /** ID属性 */
    public static final String ATTR_ID = "ID";
    /** Name属性 */
    public static final String ATTR_NAME = "Name";
    /** Horizontal属性 */
    public static final String ATTR_HORIZONTAL = "Horizontal";
    /** Vertical属性 */
    public static final String ATTR_VERTICAL = "Vertical";
    /** WrapText属性 */
    public static final String ATTR_WRAPTEXT = "WrapText";
    /** Indent属性 */
    public static final String ATTR_INDENT = "Indent";
    /** Position属性 */
    public static final String ATTR_POSITION = "Position";
    /** LineStyle属性 */
    public static final String ATTR_LINESTYLE = "LineStyle";
    /** Weight属性 */
    public static final String ATTR_WEIGHT = "Weight";
    /** FontName属性 */
    public static final String ATTR_FONTNAME = "FontName";
    /** CharSet属性 */
    public static final String ATTR_CHARSET = "CharSet";
    /** Family属性 */
    public static final String ATTR_FAMILY = "Family";
    /** Size属性 */
    public static final String ATTR_SIZE = "Size";
    /** Color属性 */
    public static final String ATTR_COLOR = "Color";
    /** Bold属性 */
    public static final String ATTR_BOLD = "Bold";
    /** Italic属性 */
    public static final String ATTR_ITALIC = "Italic";
    /** Pattern属性 */
    public static final String ATTR_PATTERN = "Pattern";
    /** Format属性 */
    public static final String ATTR_FORMAT = "Format";

    // 属性名（プレフィックス付き）
    /** ID属性（プレフィックス付き） */
    public static final String ATTR_QN_ID = PREFIXC_XMLSS + ATTR_ID;
    /** Name属性（プレフィックス付き） */
    public static final String ATTR_QN_NAME = PREFIXC_XMLSS + ATTR_NAME;
    /** Horizontal属性（プレフィックス付き） */
    public static final String ATTR_QN_HORIZONTAL = PREFIXC_XMLSS + ATTR_HORIZONTAL;
    /** Vertical属性（プレフィックス付き） */
    public static final String ATTR_QN_VERTICAL = PREFIXC_XMLSS + ATTR_VERTICAL;
    /** WrapText属性（プレフィックス付き） */
    public static final String ATTR_QN_WRAPTEXT = PREFIXC_XMLSS + ATTR_WRAPTEXT;
    /** Indent属性（プレフィックス付き） */
    public static final String ATTR_QN_INDENT = PREFIXC_XMLSS + ATTR_INDENT;
    /** Position属性（プレフィックス付き） */
    public static final String ATTR_QN_POSITION = PREFIXC_XMLSS + ATTR_POSITION;
    /** LineStyle属性（プレフィックス付き） */
    public static final String ATTR_QN_LINESTYLE = PREFIXC_XMLSS + ATTR_LINESTYLE;
    /** Weight属性（プレフィックス付き） */
    public static final String ATTR_QN_WEIGHT = PREFIXC_XMLSS + ATTR_WEIGHT;
    /** FontName属性（プレフィックス付き） */
    public static final String ATTR_QN_FONTNAME = PREFIXC_XMLSS + ATTR_FONTNAME;
    /** CharSet属性（プレフィックス付き） */
    public static final String ATTR_QN_CHARSET = PREFIXC_EXCEL + ATTR_CHARSET;
    /** Family属性（プレフィックス付き） */
    public static final String ATTR_QN_FAMILY = PREFIXC_EXCEL + ATTR_FAMILY;
    /** Size属性（プレフィックス付き） */
    public static final String ATTR_QN_SIZE = PREFIXC_XMLSS + ATTR_SIZE;
    /** Color属性（プレフィックス付き） */
    public static final String ATTR_QN_COLOR = PREFIXC_XMLSS + ATTR_COLOR;
    /** Bold属性（プレフィックス付き） */
    public static final String ATTR_QN_BOLD = PREFIXC_XMLSS + ATTR_BOLD;
    /** Italic属性（プレフィックス付き） */
    public static final String ATTR_QN_ITALIC = PREFIXC_XMLSS + ATTR_ITALIC;
    /** Pattern属性（プレフィックス付き） */
    public static final String ATTR_QN_PATTERN = PREFIXC_XMLSS + ATTR_PATTERN;
    /** Format属性（プレフィックス付き） */
    public static final String ATTR_QN_FORMAT = PREFIXC_XMLSS + ATTR_FORMAT;
    // 属性値
    /** Top属性値 */
    public static final String VALUE_POSITION_TOP = "Top";
    /** Bottom属性値 */
    public static final String VALUE_POSITION_BOTTOM = "Bottom";
    /** Right属性値 */
    public static final String VALUE_POSITION_RIGHT = "Right";
    /** Left属性値 */
    public static final String VALUE_POSITION_LEFT = "Left";

    /** Worksheet要素 */
    public static final String ElEM_WORKSHEET = "Worksheet";
    /** Table要素 */
    public static final String ELEM_TABLE = "Table";
    /** Column要素 */
    public static final String ELEM_COLUMN = "Column";
    /** Row要素 */
    public static final String ElEM_ROW = "Row";
    /** Cell要素 */
    public static final String ELEM_CELL = "Cell";
    /** Data要素 */
    public static final String ELEM_DATA = "Data";
    /** Comment要素 */
    public static final String ELEM_COMMENT = "Comment";

    // 属性名（プレフィックスなし）
    /** ExpandedColumnCount属性 */
    public static final String ATTR_EXPANDEDCOLUMNCOUNT = "ExpandedColumnCount";
    /** ExpandedRowCount属性 */
    public static final String ATTR_EXPANDEDROWCOUNT = "ExpandedRowCount";
    /** FullColumns属性 */
    public static final String ATTR_FULLCOLUMNS = "FullColumns";
    /** FullRows属性 */
    public static final String ATTR_FULLROWS = "FullRows";
    /** DefaultColumnWidth属性 */
    public static final String ATTR_DEFAULTCOLUMNWIDTH = "DefaultColumnWidth";
    /** DefaultRowHeight属性 */
    public static final String ATTR_DEFAULTROWHEIGHT = "DefaultRowHeight";
    /** StyleID属性 */
    public static final String ATTR_STYLEID = "StyleID";
    /** AutoFitWidth属性 */
    public static final String ATTR_AUTOFITWIDTH = "AutoFitWidth";
    /** Width属性 */
    public static final String ATTR_WIDTH = "Width";
    /** AutoFitHeight属性 */
    public static final String ATTR_AUTOFITHEIGHT = "AutoFitHeight";
    /** Height属性 */
    public static final String ATTR_HEIGHT = "Height";
    /** Index属性 */
    public static final String ATTR_INDEX = "Index";
    /** MergeAcross属性 */
    public static final String ATTR_MERGEACROSS = "MergeAcross";
    /** MergeDown属性 */
    public static final String ATTR_MERGEDOWN = "MergeDown";
    /** Formula属性 */
    public static final String ATTR_FORMULA = "Formula";
    /** Type属性 */
    public static final String ATTR_TYPE = "Type";

    // 属性名（プレフィックス付き）
    /** ExpandedColumnCount属性（プレフィックス付き） */
    public static final String ATTR_QN_EXPANDEDCOLUMNCOUNT = PREFIXC_XMLSS + ATTR_EXPANDEDCOLUMNCOUNT;
    /** ExpandedRowCount属性（プレフィックス付き） */
    public static final String ATTR_QN_EXPANDEDROWCOUNT = PREFIXC_XMLSS + ATTR_EXPANDEDROWCOUNT;
    /** FullColumns属性（プレフィックス付き） */
    public static final String ATTR_QN_FULLCOLUMNS = PREFIXC_EXCEL + ATTR_FULLCOLUMNS;
    /** FullRows属性（プレフィックス付き） */
    public static final String ATTR_QN_FULLROWS = PREFIXC_EXCEL + ATTR_FULLROWS;
    /** DefaultColumnWidth属性（プレフィックス付き） */
    public static final String ATTR_QN_DEFAULTCOLUMNWIDTH = PREFIXC_XMLSS + ATTR_DEFAULTCOLUMNWIDTH;
    /** DefaultRowHeight属性（プレフィックス付き） */
    public static final String ATTR_QN_DEFAULTROWHEIGHT = PREFIXC_XMLSS + ATTR_DEFAULTROWHEIGHT;
    /** StyleID属性（プレフィックス付き） */
    public static final String ATTR_QN_STYLEID = PREFIXC_XMLSS + ATTR_STYLEID;
    /** AutoFitWidth属性（プレフィックス付き） */
    public static final String ATTR_QN_AUTOFITWIDTH = PREFIXC_XMLSS + ATTR_AUTOFITWIDTH;
    /** Width属性（プレフィックス付き） */
    public static final String ATTR_QN_WIDTH = PREFIXC_XMLSS + ATTR_WIDTH;
    /** AutoFitHeight属性（プレフィックス付き） */
    public static final String ATTR_QN_AUTOFITHEIGHT = PREFIXC_XMLSS + ATTR_AUTOFITHEIGHT;
    /** Height属性（プレフィックス付き） */
    public static final String ATTR_QN_HEIGHT = PREFIXC_XMLSS + ATTR_HEIGHT;
    /** Index属性（プレフィックス付き） */
    public static final String ATTR_QN_INDEX = PREFIXC_XMLSS + ATTR_INDEX;
    /** MergeAcross属性（プレフィックス付き） */
    public static final String ATTR_QN_MERGEACROSS = PREFIXC_XMLSS + ATTR_MERGEACROSS;
    /** MergeDown属性（プレフィックス付き） */
    public static final String ATTR_QN_MERGEDOWN = PREFIXC_XMLSS + ATTR_MERGEDOWN;
    /** Formula属性（プレフィックス付き） */
    public static final String ATTR_QN_FORMULA = PREFIXC_XMLSS + ATTR_FORMULA;
    /** Type属性（プレフィックス付き） */
    public static final String ATTR_QN_TYPE = PREFIXC_XMLSS + ATTR_TYPE;

    /** WorksheetOptions要素 */
    public static final String ELEM_WORKSHEETOPTIONS = "WorksheetOptions";
    /** DoNotDisplayGridlines要素 */
    public static final String ELEM_DONOTDISPLAYGRIDLINES = "DoNotDisplayGridlines";
    /** ActiveCol要素 */
    public static final String ELEM_ACTIVECOL = "ActiveCol";
    /** ActiveRow要素 */
    public static final String ELEM_ACTIVEROW = "ActiveRow";
    /** FreezePanes要素 */
    public static final String ELEM_FREEZEPANES = "FreezePanes";
    /** FrozenNoSplit要素 */
    public static final String ELEM_FROZENNOSPLIT = "FrozenNoSplit";
    /** SplitHorizontal要素 */
    public static final String ELEM_SPLITHORIZONTAL = "SplitHorizontal";
    /** TopRowBottomPane要素 */
    public static final String ELEM_TOPROWBOTTOMPANE = "TopRowBottomPane";
    /** SplitVertical要素 */
    public static final String ELEM_SPLITVERTICAL = "SplitVertical";
    /** LeftColumnRightPane要素 */
    public static final String ELEM_LEFTCOLUMNRIGHTPANE = "LeftColumnRightPane";
    /** ActivePane要素 */
    public static final String ELEM_ACTIVEPANE = "ActivePane";
    /** Panes要素 */
    public static final String ELEM_PANES = "Panes";
    /** Pane要素 */
    public static final String ELEM_PANE = "Pane";
    /** Number要素 */
    public static final String ELEM_NUMBER = "Number";
    /** AutoFilter要素 */
    public static final String ELEM_AUTOFILTER = "AutoFilter";
    /** Range属性 */
    public static final String ATTR_RANGE = "Range";
    /** Range属性（プレフィックス付き） */
    public static final String ATTR_QN_RANGE = PREFIXC_EXCEL + ATTR_RANGE;

    /** OfficeDocumentSettings要素 */
    public static final String ELEM_OFFICE_DOCUMENT_SETTINGS = "OfficeDocumentSettings";
    /** Colors要素 */
    public static final String ELEM_COLORS = "Colors";
    /** Color要素 */
    public static final String ELEM_COLOR = "Color";
    /** Index要素 */
    public static final String ELEM_INDEX = "Index";
    /** RGB要素 */
    public static final String ELEM_RGB = "RGB";

    // 制限に関する定数
    /** セルの最大長 */
    public static final int MAX_CELL_LENGTH = 32767;
    /** 最大行数 */
    public static final int MAX_ROW_COUNT = 65536;
    /** 最大列数 */
    public static final int MAX_COLUMN_COUNT = 256;

}
