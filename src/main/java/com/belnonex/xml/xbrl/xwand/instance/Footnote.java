package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.Resource;

import org.w3c.dom.DocumentFragment;

/**
 * This interface represents an <code>link:footnote</code> element.
 * <p>
 * 
 *
 */
public interface Footnote extends Resource {

  /**
   * This method returns the footnote elements which are used as the content
   * of this <code>link:footnote</code> element.
   *
   * @return a document fragment object
   * @see #setFootnoteElements
   */
  DocumentFragment getFootnoteElements();

  /**
   * This method sets the footnote elements which will be used as the content
   * of this <code>link:footnote</code> element.
   *
   * @param frag a document fragment object
   * @see #getFootnoteElements
   */
  void setFootnoteElements(DocumentFragment frag);
  
  /**
   * This method returns the footnote elements which are used as the content
   * of this <code>link:footnote</code> element.
   *
   * @return an XML string
   * @see #setFootnoteElementsAsString
   */
  String getFootnoteElementsAsString();
  
  /**
   * This method sets the footnote elements which will be used as the content
   * of this <code>link:footnote</code> element.
   *
   * @param xml an XML string
   * @see #getFootnoteElementsAsString
   */
  void setFootnoteElementsAsString(String xml);
  
}
