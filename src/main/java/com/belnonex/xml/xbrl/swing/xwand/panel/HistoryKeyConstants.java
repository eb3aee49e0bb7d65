/*
 * Gathers the string keys for history entries in one place, grouped by kind: find word, label
 * language, and user-defined attributes, elements, XLink declarations, resources and arcs.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

/**
 * 履歴で使用するキーの定数。
 */
public final class HistoryKeyConstants
{
  /**
   * The private constructor prevents instances; only the static constants are meant to be used.
   */
  private HistoryKeyConstants()
  {
  }

  public static final String HISTORY_FIND_WORD = "find.word";

  public static final String HISTORY_LABEL_LANG = "label.lang";

  /**
   * Each user-defined group pairs a namespace URI key with a local-name key; only the attribute
   * group adds a third key for the value.
   */
  public static final String HISTORY_USER_ATTR_NAMESPACE_URI = "userAttr.namespaceURI";
  public static final String HISTORY_USER_ATTR_LOCAL_NAME    = "userAttr.localName";
  public static final String HISTORY_USER_ATTR_VALUE         = "userAttr.value";

  public static final String HISTORY_USER_ELEM_NAMESPACE_URI = "userElem.namespaceURI";
  public static final String HISTORY_USER_ELEM_LOCAL_NAME    = "userElem.localName";

  public static final String HISTORY_USER_XLINK_DECL_NAMESPACE_URI  = "userXLinkDecl.namespaceURI";
  public static final String HISTORY_USER_XLINK_DECL_LOCAL_NAME     = "userXLinkDecl.localName";

  public static final String HISTORY_USER_RESOURCE_NAMESPACE_URI = "userResource.namespaceURI";
  public static final String HISTORY_USER_RESOURCE_LOCAL_NAME    = "userResource.localName";

  public static final String HISTORY_USER_ARC_NAMESPACE_URI = "userArc.namespaceURI";
  public static final String HISTORY_USER_ARC_LOCAL_NAME    = "userArc.localName";
}
