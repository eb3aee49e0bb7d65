package com.belnonex.xml.xpointer.xpath;

import java.util.Hashtable;

/**
 * This class provides XPath tokens,
 * which are shared by XPath tokenizer instances.
 */
public class XPointerTokenSet extends XPathTokenSet {

  //Support URL of XPointer.
  protected static final String SUPPORT_URL_XPOINTER = "http://www.w3.org/TR/2001/CR-xptr-20010911/";

  // XPointer Token
  public final static int TOKEN_ID_NODE_TYPE_POINT       = 1029;
  public final static int TOKEN_ID_NODE_TYPE_RANGE       = 1234;

  public final static int TOKEN_ID_FUNCTION_RANGE_TO     = 4145;
  public final static int TOKEN_ID_FUNCTION_STRING_RANGE = 4146;
  public final static int TOKEN_ID_FUNCTION_RANGE_INSIDE = 4147;
  public final static int TOKEN_ID_FUNCTION_START_POINT  = 4148;
  public final static int TOKEN_ID_FUNCTION_END_POINT    = 4149;
  public final static int TOKEN_ID_FUNCTION_HERE         = 4150;
  public final static int TOKEN_ID_FUNCTION_ORIGIN       = 4151;

  public final static int TOKEN_ID_FUNCTION_RANGE        = 4306;
  public final static int TOKEN_ID_DUPLICATED_RANGE      = 38098;

  //Token names.
  public static final String TOKEN_NODE_TYPE_POINT       = "point";

  public static final String TOKEN_FUNCTION_RANGE_TO     = "range-to";
  public static final String TOKEN_FUNCTION_STRING_RANGE = "string-range";
  public static final String TOKEN_FUNCTION_RANGE_INSIDE = "range-inside";
  public static final String TOKEN_FUNCTION_START_POINT  = "start-point";
  public static final String TOKEN_FUNCTION_END_POINT    = "end-point";
  public static final String TOKEN_FUNCTION_HERE         = "here";
  public static final String TOKEN_FUNCTION_ORIGIN       = "origin";

  public static final String TOKEN_DUPLICATED_RANGE      = "range";

  //Size of XPath hash tables.
  private static final int TOKEN_TABLE_XPOINTER_INIT_SIZE = 8;

  //Hashtables to hold XPath tokens.
  private static Hashtable tokenTableXPointer = null;


  /**
   * Constructor.
   */
  public XPointerTokenSet() {
    initializeTokenTable();
  }

  /**
   * Check whether the tokenSet supports the specification.
   * @param url the version of the specification.
   * @return true if the tokenSet supports the specification.
   */
  public static boolean isTokenSupported(String url) {
    // url must not be null, since equals is called on it.
    if (url.equals("http://www.w3.org/TR/1999/REC-xpath-19991116")
        || url.equals(SUPPORT_URL_XPOINTER)) {
      return true;
    }
    return false;
  }

  /**
   * Return the ID of the processed token.
   * @param token a string which might be a token.
   * @return ID of the processed token.
   */
  public int getTokenID(String token) {
    // A null token gives 0, the same as an unknown one.
    if (null == token) {
      return XPathTokenSet.TOKEN_ID_NULL;
    }

    // The base table is consulted first, so a name present in both keeps its XPath ID.
    int result = super.getTokenID(token);
    if (XPathTokenSet.TOKEN_ID_NULL == result) {
      Integer value = (Integer)tokenTableXPointer.get(token);
      if (null != value) {
        result = value.intValue();
      }
    }

    return result;
  }

  /**
   * Initialize static work area or something to be shared between instances.
   */
  protected synchronized void initializeTokenTable() {
    // Base tables are set up before the early return, so every constructor call still reaches
    // them.
    super.initializeTokenTable();

    // The XPointer table is built once and shared by all instances.
    if (null != tokenTableXPointer) {
      return;
    }

    //Additional XPointer wording tokens.
    tokenTableXPointer = new Hashtable(TOKEN_TABLE_XPOINTER_INIT_SIZE);
    tokenTableXPointer.put(TOKEN_NODE_TYPE_POINT,
                           new Integer(TOKEN_ID_NODE_TYPE_POINT));
    tokenTableXPointer.put(TOKEN_FUNCTION_RANGE_TO,
                           new Integer(TOKEN_ID_FUNCTION_RANGE_TO));
    tokenTableXPointer.put(TOKEN_FUNCTION_STRING_RANGE,
                           new Integer(TOKEN_ID_FUNCTION_STRING_RANGE));
    tokenTableXPointer.put(TOKEN_FUNCTION_RANGE_INSIDE,
                           new Integer(TOKEN_ID_FUNCTION_RANGE_INSIDE));
    tokenTableXPointer.put(TOKEN_FUNCTION_START_POINT,
                           new Integer(TOKEN_ID_FUNCTION_START_POINT));
    tokenTableXPointer.put(TOKEN_FUNCTION_END_POINT,
                           new Integer(TOKEN_ID_FUNCTION_END_POINT));
    tokenTableXPointer.put(TOKEN_FUNCTION_HERE,
                           new Integer(TOKEN_ID_FUNCTION_HERE));
    tokenTableXPointer.put(TOKEN_FUNCTION_ORIGIN,
                           new Integer(TOKEN_ID_FUNCTION_ORIGIN));

    // "range" gets a shared ID that the tokenizer turns into a node type or function ID, depending
    // on what follows '('.
    tokenTableXPointer.put(TOKEN_DUPLICATED_RANGE,
                           new Integer(TOKEN_ID_DUPLICATED_RANGE));
  }

}
