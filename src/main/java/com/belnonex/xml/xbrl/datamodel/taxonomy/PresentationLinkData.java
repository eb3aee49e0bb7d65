/*
 * Presentation relation link that adds an ordered enumeration of its children.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

import java.util.Enumeration;

/**
 * プレゼンテーションリンクを表すインタフェースです。
 */
public interface PresentationLinkData extends RelationLinkData{
  
  public Enumeration getOrderedChildren();

}
