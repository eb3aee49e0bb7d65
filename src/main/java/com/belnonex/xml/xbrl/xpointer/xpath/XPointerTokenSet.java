package com.belnonex.xml.xbrl.xpointer.xpath;

import java.util.Hashtable;

/**
 * Defines the set of tokens for XPointer expressions, extending
 * the XPath token set with the XPointer node types and functions. <br>
 */
public class XPointerTokenSet extends XPathTokenSet {

    ///////////////////////////////////
    // TOKEN ID (NodeType)
    ///////////////////////////////////

    /** ID for "point" */
    public final static int TOKEN_ID_NODE_TYPE_POINT = 1029;

    /** ID for "range" */
    public final static int TOKEN_ID_NODE_TYPE_RANGE = 1234;


    ///////////////////////////////////
    // TOKEN ID (FunctionName)
    ///////////////////////////////////

    /**Function 'range-to()' (FUNCTION_RANGE_TO) */
    public final static int TOKEN_ID_FUNCTION_RANGE_TO = 4145;

    /**Function 'string-range()' (FUNCTION_STRING_RANGE) */
    public final static int TOKEN_ID_FUNCTION_STRING_RANGE = 4146;

    /**Function 'range-inside()' (FUNCTION_RANGE_INSIDE) */
    public final static int TOKEN_ID_FUNCTION_RANGE_INSIDE = 4147;

    /**Function 'start-point()' (FUNCTION_START_POINT) */
    public final static int TOKEN_ID_FUNCTION_START_POINT = 4148;

    /**Function 'end-point()' (FUNCTION_END_POINT) */
    public final static int TOKEN_ID_FUNCTION_END_POINT = 4149;

    /**Function 'here()' (FUNCTION_HERE) */
    public final static int TOKEN_ID_FUNCTION_HERE = 4150;

    /**Function 'origin()' (FUNCTION_ORIGIN) */
    public final static int TOKEN_ID_FUNCTION_ORIGIN = 4151;

    /**Function 'range()' (FUNCTION_RANGE) */
    public final static int TOKEN_ID_FUNCTION_RANGE = 4306;

    ///////////////////////////////////
    // TOKEN ID (ambiguous)
    ///////////////////////////////////

    /**"range", which may be a node type or a function name */
    public final static int TOKEN_ID_DUPLICATED_RANGE = 38098;


    ///////////////////////////////////
    // Strings for NodeTypes
    ///////////////////////////////////

    /**The candidate stirng for node type "point" */
    public final static String TOKEN_NODE_TYPE_POINT       = "point";

    /**The candidate stirng for node type "range" */
    public final static String TOKEN_DUPLICATED_RANGE     = "range";

    ///////////////////////////////////
    // Strings for FunctionNames
    ///////////////////////////////////

    /**Function 'range-to()' (FUNCTION_RANGE_TO) */
    public final static String TOKEN_FUNCTION_RANGE_TO = "range-to";

    /**Function 'string-range()' (FUNCTION_STRING_RANGE) */
    public final static String TOKEN_FUNCTION_STRING_RANGE = "string-range";

    /**Function 'range-inside()' (FUNCTION_RANGE_INSIDE) */
    public final static String TOKEN_FUNCTION_RANGE_INSIDE = "range-inside";

    /**Function 'start-point()' (FUNCTION_START_POINT) */
    public final static String TOKEN_FUNCTION_START_POINT = "start-point";

    /**Function 'end-point()' (FUNCTION_END_POINT) */
    public final static String TOKEN_FUNCTION_END_POINT = "end-point";

    /**Function 'here()' (FUNCTION_HERE) */
    public final static String TOKEN_FUNCTION_HERE = "here";

    /**Function 'origin()' (FUNCTION_ORIGIN) */
    public final static String TOKEN_FUNCTION_ORIGIN = "origin";



    /**Supported XPointer URL*/
    protected final static String SUPPORT_URL_XPOINTER = "http://www.w3.org/TR/2001/CR-xptr-20010911/";

    /////////////////////////
    //Static variables
    ////////////////////////

    /**Hashtable of token strings for XPointer pattern*/
    private static Hashtable xpointerTokenTable = null;


    ///////////////////
    // Constructors
    //////////////////

    public XPointerTokenSet() {

        // This constructor registers both the XPath tokens and the XPointer tokens.
        super();
        // The XPointer table is static, so only the first instance fills it.
        initializeTokenTable();
    }


    ///////////////////
    // Static methods
    //////////////////


    /**
     * Check if the specified URI is a valid URI for this class.<br>
     *
     * @param  URI_name A name of URI
     * @return true if the specified URI is supported, false otherwise.
     */
    public static boolean isTokenSupported(String URI_name) {

        // Exact, case-sensitive match against the two accepted URIs; a null argument throws
        // NullPointerException.
        if( (URI_name.equals("http://www.w3.org/TR/1999/REC-xpath-19991116")) ||
            (URI_name.equals(SUPPORT_URL_XPOINTER)) ) {

            return true;
        } else {

            return false;
        }
    }

    ///////////////////
    // Public Methods
    //////////////////

    /**
     * Get the ID number assigned to the token. <br>
     *
     * @param  name of the token
     * @return ID number assigned to the token. <br>
     */
    public int getTokenID(String name) {

        // A null name is reported as unknown rather than failing.
        if (null == name) {
            return XPathTokenSet.TOKEN_ID_NULL;
        }
        // The base table is searched first, so a name found there keeps its base ID and the
        // XPointer table is not consulted.
        int current_id = super.getTokenID(name);
        if (XPathTokenSet.TOKEN_ID_NULL == current_id) {
            // The table is filled in the constructor, so it is never null here.
            Integer id = (Integer)xpointerTokenTable.get(name);
            if (null != id) {
                current_id = id.intValue();
            }
        }
        return current_id;
    }

    ///////////////////
    // Protected Methods
    //////////////////

    /**
     * Initialize id table by registering token strings. <br>
     */
    protected synchronized void initializeTokenTable() {

        // The base table is initialised before the early return, so it is filled even when this
        // table already exists.
        super.initializeTokenTable();

        if (null != xpointerTokenTable) {
            return;
        }

        // Holds only the XPointer additions; XPath names stay in the base table.
        xpointerTokenTable = new Hashtable(8);

        //Tokens added by XPointer to the XPath token table
        xpointerTokenTable.put(TOKEN_NODE_TYPE_POINT, new Integer(TOKEN_ID_NODE_TYPE_POINT));
        xpointerTokenTable.put(TOKEN_FUNCTION_RANGE_TO, new Integer(TOKEN_ID_FUNCTION_RANGE_TO));
        xpointerTokenTable.put(TOKEN_FUNCTION_STRING_RANGE, new Integer(TOKEN_ID_FUNCTION_STRING_RANGE));
        xpointerTokenTable.put(TOKEN_FUNCTION_RANGE_INSIDE, new Integer(TOKEN_ID_FUNCTION_RANGE_INSIDE));
        xpointerTokenTable.put(TOKEN_FUNCTION_START_POINT, new Integer(TOKEN_ID_FUNCTION_START_POINT));
        xpointerTokenTable.put(TOKEN_FUNCTION_END_POINT, new Integer(TOKEN_ID_FUNCTION_END_POINT));
        xpointerTokenTable.put(TOKEN_FUNCTION_HERE, new Integer(TOKEN_ID_FUNCTION_HERE));
        xpointerTokenTable.put(TOKEN_FUNCTION_ORIGIN, new Integer(TOKEN_ID_FUNCTION_ORIGIN));

        // "range" gets a shared ID that the tokenizer later turns into either a node type or a
        // function name.
        xpointerTokenTable.put(TOKEN_DUPLICATED_RANGE, new Integer(TOKEN_ID_DUPLICATED_RANGE));

    }

}
