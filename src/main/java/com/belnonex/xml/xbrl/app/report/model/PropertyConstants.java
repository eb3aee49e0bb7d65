/*
 * String keys and values for named table properties. NAME_ constants and the three border
 * constants are camelCase keys. VALUE_ constants are values, and the VALUE_DEFAULT_ ones give
 * default sizes.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class PropertyConstants {

    public static final String NAME_ROOT_ELEMENT_VISIBLE = "rootElementVisible";

    public static final String NAME_FOOTNOTE_VIEW_TYPE = "footnoteViewType";

    /**
     * VALUE_SEPARATE and VALUE_EMBED are placed with NAME_FOOTNOTE_VIEW_TYPE as its two choices.
     */
    public static final String VALUE_SEPARATE = "separate";

    public static final String VALUE_EMBED = "embed";

    public static final String NAME_AUTO_HIDE_COLUMN = "autoHideColumn";

    public static final String NAME_FOOTNOTE_XLINK_ROLE_VIEW_TYPE = "footnoteXLinkRoleViewType";

    /**
     * VALUE_NORMAL and VALUE_PRESENTATION sit with NAME_FOOTNOTE_XLINK_ROLE_VIEW_TYPE as its
     * choices.
     */
    public static final String VALUE_NORMAL = "normal";

    public static final String VALUE_PRESENTATION = "presentation";

    public static final String NAME_FOOTNOTE_PERIOD_START_ROLE_PATTERN = "footnotePeriodStartRolePattern";

    public static final String NAME_FOOTNOTE_PERIOD_END_ROLE_PATTERN = "footnotePeriodEndRolePattern";

    public static final String NAME_FOOTNOTE_ROLE_PATTERN = "footnoteRolePattern";

    public static final String NAME_CSS_FILE = "cssFile";

    public static final String NAME_CSS = "css";

    public static final String NAME_NIL_STRING = "nilString";

    public static final String NAME_NEGATIVE_LABEL_ENABLED = "negativeLabelEnabled";

    /**
     * These three keys lack the NAME_ prefix but are written in the same camelCase style as the
     * other keys.
     */
    public static final String DRAW_LABEL_BORDER = "drawLabelBorder";

    public static final String TOP_BORDER_ELEMENT = "topBorderElement";

    public static final String BOTTOM_BORDER_ELEMENT = "bottomBorderElement";

    public static final String NAME_ENCODING = "encoding";

    public static final String NAME_OUTPUT_TYPE = "outputType";

    /**
     * VALUE_HTML and VALUE_XHTML follow NAME_OUTPUT_TYPE as its two choices.
     */
    public static final String VALUE_HTML = "html";

    public static final String VALUE_XHTML = "xhtml";

    public static final String NAME_INDENT_WIDTH = "indentWidth";

    /**
     * Default widths are CSS length strings in pixels, such as "20px"; VALUE_DEFAULT_SPACE_WIDTH
     * below is the bare string "0", with no unit.
     */
    public static final String VALUE_DEFAULT_INDENT_WIDTH = "20px";

    public static final String NAME_LABEL_WIDTH = "labelWidth";

    public static final String VALUE_DEFAULT_LABEL_WIDTH = "300px";

    public static final String NAME_VALUE_WIDTH = "valueWidth";

    public static final String VALUE_DEFAULT_VALUE_WIDTH = "150px";

    public static final String NAME_SPACE_WIDTH = "spaceWidth";

    public static final String VALUE_DEFAULT_SPACE_WIDTH = "0";

    public static final String NAME_SPLIT_MAX_SIZE = "splitMaxSize";

    public static final String NAME_SPLIT_MIN_SIZE = "splitMinSize";

    public static final String NAME_SPLIT_DEPTH = "splitDepth";

    public static final String NAME_SS_DATE_FORMAT = "ssDateFormat";
}
