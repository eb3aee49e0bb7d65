package com.belnonex.xml.xbrl.xwand.instance;

import org.w3c.dom.DocumentFragment;

/**
 * This interface represents an <code>xbrli:segment</code> element.
 * <p>
 * 
 *
 */
public interface Segment {
  
  /**
   * This method returns a list of segment elements appeared in the
   * <code>xbrli:segment</code> element.
   * 
   * @return a document fragment object containing segment elements
   * @see #setSegmentElements
   */
  DocumentFragment getSegmentElements();
  
  /**
   * This method sets a list of segment elements to the 
   * <code>xbrli:segment</code> element.
   * 
   * @param segmentFrag a document fragment object containing segment elements
   * @see #getSegmentElements
   */
  void setSegmentElements(DocumentFragment segmentFrag);
  
  /**
   * This method checks the semantic equality with another segment.
   * Two segments are semantically equal if they have the same number of
   * child elements, the same element names in descending order, and equivalent
   * values in corresponding elements.
   *
   * @param cntx2  the first context entity 
   * @return true when two entities are semantically equal
   */
  boolean s_equals(Segment cntx2);
}
