package com.belnonex.xml.xlink.util;

/**
 * <p>Error codes are defined here.</p>
 */
public class XLinkErrorCode {

    /**
    * <p>Unknown error code.</p>
    */
    public static final int ERR_UNKNOWN = 0x0000;


    //----------------------------
    // syntax error codes (0x1XXX)
    //----------------------------
    /**
     * <p>There is no "href" attribute specified.</p>
     */
    public static final int ERR_SYN_NO_HREF_ATTRIBUTE_FOUND = 0x1001;

    /**
     * <p>Illegal label attribute value.</p>
     */
    public static final int ERR_SYN_ILLEGAL_LABEL_ATTRIBUTE_VALUE = 0x1002;

    /**
     * <p>Illegal from attribute value.</p>
     */
    public static final int ERR_SYN_ILLEGAL_FROM_ATTRIBUTE_VALUE = 0x1003;

    /**
     * <p>Illegal to attribute value.</p>
     */
    public static final int ERR_SYN_ILLEGAL_TO_ATTRIBUTE_VALUE = 0x1004;

    /**
     * <p>There exist duplicate arc-type elements with same values of "from" and "to" attributes.</p>
     */
    public static final int ERR_SYN_DUPLICATE_ARC = 0x1005;

    /**
     * <p>There is no locator- or resource-type element whose label matches
     * the "from" attribute of an arc-type element.</p>
     */
    public static final int ERR_SYN_NO_LOCATOR_CORRESPONDING_TO_ARC_FROM = 0x1006;

    /**
     * <p>There is no locator- or resource-type element whose label matches
     * the "to" attribute of an arc-type element.</p>
     */
    public static final int ERR_SYN_NO_LOCATOR_CORRESPONDING_TO_ARC_TO = 0x1007;

    //----------------------------
    // resolution error codes (0x2XXX)
    //----------------------------
    /**
     * <p>Illegal linkbase URI.</p>
     */
    public static final int ERR_RES_ILLEGAL_LINKBASE_URI = 0x2001;

    /**
     * <p>No document specified.</p>
     */
    public static final int ERR_RES_NO_DOCUMENT_IS_SPECIFIED = 0x2002;

    /**
     * <p>No absolute URI specified.</p>
     */
    public static final int ERR_RES_NO_ABSOLUTE_URI_IS_SPECIFIED = 0x2003;

    /**
     * <p>Unresovable relative URI specified.</p>
     */
    public static final int ERR_RES_UNRESOVABLE_RELATIVE_URI_IS_SPECIFIED = 0x2004;

    //----------------------------
    // app error codes (0x3XXX)
    //----------------------------
    /**
     * <p>No message handler is specified.</p>
     */
    public static final int ERR_PRC_NO_MESSAGE_HANDLER_SPECIFIED = 0x3001;

    /**
     * <p>Failed to construct DOM builder.</p>
     */
    public static final int ERR_PRC_DOM_BUILDER_CONSTRUCTION_FAILED = 0x3002;

    /**
     * <p>No DOM builder is specified.</p>
     */
    public static final int ERR_PRC_NO_DOM_BUILDER_SPECIFIED = 0x3003;

    /**
     * <p>Failed to construct DOM.</p>
     */
    public static final int ERR_PRC_DOM_CONSTRUCTION_FAILED = 0x3004;

    /**
     * <p>No absolute URI specified.</p>
     */
    public static final int ERR_PRC_NO_ABSOLUTE_URI_IS_SPECIFIED = 0x3005;

    //----------------------------
    // syntax warning codes (0x4XXX)
    //----------------------------
    /**
     * <p>Unknown actuate attribute value.</p>
     */
    public static final int WRN_SYN_UNKNOWN_ACTUATE_ATTRIBUTE_VALUE = 0x4001;

    /**
     * <p>Unknown show attribute value.</p>
    */
    public static final int WRN_SYN_UNKNOWN_SHOW_ATTRIBUTE_VALUE = 0x4002;

    /**
     * <p>Select document element instead of specified resource.</p>
     */
    public static final int WRN_SYN_DOCUMENT_SELECTED_INSTED = 0x4003;

}
