package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.ResourceLink;

/**
 * This interface represents an <code>link:footnoteLink</code> element.
 * <p>
 * 
 *
 */
public interface FootnoteLink extends ResourceLink {
  
  /** 
   * This method adds a new footnote with a fact-footnote arc to a specified
   * defined element. The new resources are put in their given order.
   *
   * @param element a user element object
   * @param footnote a footnote link not yet inserted
   */
  void addFootnote(com.belnonex.xml.xbrl.xwand.instance.UserElement element,
                   Footnote footnote);

  /** 
   * This method returns an instance document in which this link is defined.
   * 
   * @return an instance which owns this link
   */
  Instance getOwnerInstance();
}
