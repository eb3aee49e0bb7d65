package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * This interface represents an XLink relation linkbase which holds a set of
 * fact-footnote arcs.
 * <p>
 * 
 *
 */
public interface FootnoteRelationLink extends RelationLink {
  
  /**
   * This method sets the base element in which this relation link was defined.
   *
   * @param element a user element in which this arc was defined
   */
  void setUserElement(UserElement element);

  /** 
   * This method returns an instance document in which this link is defined.
   * 
   * @return an instance which owns this link
   */
  Instance getOwnerInstance();
}
