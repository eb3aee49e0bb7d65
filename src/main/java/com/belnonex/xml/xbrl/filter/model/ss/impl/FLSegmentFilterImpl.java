package com.belnonex.xml.xbrl.filter.model.ss.impl;

import com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class implements the {@link com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter}.
 */
public class FLSegmentFilterImpl extends FLSSFilterImpl implements FLSegmentFilter {

  /**
   * Constructs a filter tree item using an XWD link object and a generic link.
   * @param linkObj an XWD link obj.
   * @param gnl a generic link.
   * @exception com.belnonex.xml.xbrl.gnl.model.GNLDataModelException
   */
  public FLSegmentFilterImpl(XWDLinkObject linkObj, GNLGenericLinkImpl gnl)
      throws GNLDataModelException {
    super(linkObj, gnl);
  }
  
  /**
   * Returns the segment scenario filter type of this segment filter.
   * @return {@link com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter#SEGMENT_SCENARIO_FILTER_TYPE_SEGMENT_FILTER}.
   */
  public short getSegmentScenarioFilterType() {
    // This fixed value is what separates a segment filter from a scenario filter, because both
    // report the same getFilterType.
    return SEGMENT_SCENARIO_FILTER_TYPE_SEGMENT_FILTER;
  }
  
  /**
   * Returns the element local name of this segment filter.
   * @return the element local name, <CODE>segment</CODE>.
   */
  public String getElementLocalName() {
    // Together with the shared segment-scenario namespace, this local name decides which element
    // the filter is written as.
    return ELEMENT_LOCAL_NAME;
  }

  /**
   * Returns a default resource element representing a segment filter.
   * For example, if namesapce prefix sf represents http://xbrl.org/2008/filter/segment-scenario, 
   * the format of the element is as follows:
   * <CODE>
   *     &lt;sf:segment test="true()"/&gt;
   * </CODE>
   * @param linkbase the linkbase of an XWD (note that the QNameValue and the QName necessary to create a default element are already defined in this linkbase).
   * @param doc the document which will have the created element.
   * @return a default segment scenaro element representing a segment filter.
   */
  public static Element getDefaultResourceElement(Linkbase linkbase, Document doc) {
    // The prefix of the new element comes from the linkbase, so sf in the example above is only
    // one possible prefix.
    Element elem = Utility.createElementNS(linkbase, doc, NAMESPACE_URI, ELEMENT_LOCAL_NAME);
    // The shared helper adds test="true()" so the new element carries a test from the start.
    setDefaultVariableQName(elem);
    return elem;
  }
}
