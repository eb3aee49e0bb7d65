/*
 * Defines the string keys that DiffResource maps to display text, so code looks up text through
 * these constants rather than literal strings. Each value is "KEY" followed by a three-digit group
 * and a three-digit index within that group; for example, BUTTON_GO is "KEY003006", group 003 and
 * item 006. Message keys add an M after "KEY".
 */
package com.belnonex.xml.xbrl.tool.diff.engine;

public class DiffResourceKeys {
    
    /**
     * All values in this class are distinct, which ResourceBundle needs because each key resolves
     * to exactly one string.
     */
    public static final String TOOL_NAME = "KEY000001";
    public static final String TOOL_VERSION = "KEY000002";
    public static final String TOOL_COPYRIGHT = "KEY000003";

    public static final String ABOUT_COMMENTS = "KEY001001";

    public static final String LABEL_ABOUT = "KEY002001";
    public static final String LABEL_NAMESPACE_URI = "KEY002002";
    public static final String LABEL_SEARCH = "KEY002003";
    public static final String LABEL_FILTER = "KEY002004";

    public static final String BUTTON_OK = "KEY003001";
    public static final String BUTTON_CANCEL = "KEY003002";
    public static final String BUTTON_FROM = "KEY003003";
    public static final String BUTTON_TO = "KEY003004";
    public static final String BUTTON_BOTH = "KEY003005";
    public static final String BUTTON_GO = "KEY003006";

    public static final String CHECKBOX_NAME_ATTR = "KEY004001";
    public static final String CHECKBOX_ID_ATTR = "KEY004002";
    public static final String CHECKBOX_LABEL = "KEY004003";

    public static final String MENU_FILE = "KEY005001";
    public static final String MENU_EXIT = "KEY005002";
    public static final String MENU_HELP = "KEY005003";
    public static final String MENU_ABOUT = "KEY005004";
    public static final String MENU_VIEW = "KEY005005";
    public static final String MENU_FROM_ELEMENT_VIEW = "KEY005006";
    public static final String MENU_TO_ELEMENT_VIEW = "KEY005007";
    public static final String MENU_COMPARE_TAXONOMY = "KEY005008";
    public static final String MENU_TOOL = "KEY005009";
    public static final String MENU_SEARCH_OPTION = "KEY005010";
    public static final String MENU_OUTPUT_REPORT = "KEY005011";

    public static final String DIALOG_TITLE_PROCESSING_STATUS = "KEY006001";
    
    public static final String LIST_ITEM_ALL = "KEY007001";
    public static final String LIST_ITEM_MATCH_ONLY = "KEY007002";
    public static final String LIST_ITEM_DIFFERENT_ONLY = "KEY007003";
    public static final String LIST_ITEM_CONTENT_DIFFERENCE_ONLY = "KEY007004";
    public static final String LIST_ITEM_EXIST_FROM_ONLY = "KEY007005";
    public static final String LIST_ITEM_EXIST_TO_ONLY = "KEY007006";
    public static final String LIST_ITEM_EXIST_EITHER = "KEY007007";
    
    public static final String TAB_SCHEMA = "KEY008001";
    public static final String TAB_DTS = "KEY008002";
    public static final String TAB_XBRL_DETAILS = "KEY008003";
    public static final String TAB_OTHER_ATTRIBUTES = "KEY008004";
    public static final String TAB_DOCUMENTATION = "KEY008005";
    public static final String TAB_MESSAGE = "KEY008006";
    public static final String TAB_SUMMARY = "KEY008007";
    
    /**
     * Message group: the M after "KEY" keeps these keys apart from the plain numbered groups.
     */
    public static final String MESSAGE_ERROR = "KEYM009001";
    public static final String MESSAGE_LOADING_FIRST_TAXONOMY = "KEYM009002";
    public static final String MESSAGE_LOADING_SECOND_TAXONOMY = "KEYM009003";
    public static final String MESSAGE_START_COMPARERING_TAXONOMY = "KEYM009004";
    public static final String MESSAGE_START_SCHEMA_DIFF = "KEYM009005";
    public static final String MESSAGE_END_SCHEMA_DIFF = "KEYM009006";
    public static final String MESSAGE_STOP_ERROR_FOUND = "KEYM009007";
    public static final String MESSAGE_SEARCH_END = "KEYM009008";
    public static final String MESSAGE_MESSAGE = "KEYM009009";
    /**
     * These report-prefix keys use group 000 under the M form. The M keeps them distinct from the
     * tool keys KEY000001 to KEY000003.
     */
    public static final String MESSAGE_REPORT_ERROR = "KEYM000001";
    public static final String MESSAGE_REPORT_MESSAGE = "KEYM000002";
    public static final String MESSAGE_REPORT_FATAL_ERROR = "KEYM000003";
    public static final String MESSAGE_REPORT_WARNING = "KEYM000004";
    
}
