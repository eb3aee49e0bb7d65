package com.belnonex.xml.xbrl.filter.model.ss.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class implements the {@link com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter}.
 */
public abstract class FLSSFilterImpl extends FLFilterImpl implements FLSSFilter {

  private String test;
  private boolean isTestSpecified;
  
  /**
   * Constructs a filter tree item using an XWD link object and a generic link.
   * @param linkObj an XWD link obj.
   * @param gnl a generic link.
   * @exception com.belnonex.xml.xbrl.gnl.model.GNLDataModelException
   */
  protected FLSSFilterImpl(XWDLinkObject linkObj, GNLGenericLinkImpl gnl)
      throws GNLDataModelException {
    super(linkObj, gnl);
  }
  
  /**
   * Returns a filter type of a segment scenario filter.
   * @return the filter type of a segment scenario filter.
   */
  public short getFilterType() {
    // Segment and scenario filters share this filter type; getSegmentScenarioFilterType tells them
    // apart.
    return FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER;
  }
  
  /**
   * Returns the test of this segment scenario filter.
   * @return the test of this segment scenario filter.
   */
  public String getTest() {
    return test;
  }

  /**
   * Indicates if the test is specified.
   * @return if the test is specified, it returns <CODE>true</CODE>, else returns <CODE>false</CODE>.
   */
  public boolean isTestSpecified() {
    return isTestSpecified;
  }

  /**
   * Does nothing.
   */
  @Override
  protected void setLocalVariableFromChildElement() throws GNLDataModelException {
  }  
  
  /**
   * Reads the test of this segment scenario filter from the attributes of the XWD.
   */
  @Override
  protected void setLocalVariableFromAttribute() throws GNLDataModelException {
    UserAttrList userAttrList = getXWandUserAttrList();
    // The value is kept as read, with no XPath check; null means the attribute is absent.
    test = userAttrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, ATTRIBUTE_TEST_LOCAL_NAME);
    isTestSpecified = false;
    // An empty string still counts as a specified test; only a missing attribute leaves the flag
    // false.
    if (test != null) {
      isTestSpecified = true;
    }
  }
  
  /**
   * Returns a namespace URI of the segment scenario filter.
   * @return the namespace URI, <CODE>http://xbrl.org/2008/filter/segment-scenario</CODE>.
   */
  public String getNamespaceURI() {
    return NAMESPACE_URI;
  }

  /**
   * Sets the test of this segment scenario filter.
   * @param test the test to set.
   * @exception java.lang.NullPointerException if the variable is null.
   */
  public void setTest(String test) {
    if (test == null) {
      throw new NullPointerException();
    }
    // Setting a test always marks it as specified, so the next flush writes it.
    this.isTestSpecified = true;
    this.test = test;
  }

  /**
   * Sets the test of a segment scenario filter to its default value.
   * @param elem the resource element of which the test is to set.
   */
  protected static void setDefaultVariableQName(Element elem) {
    // The default test is the XPath expression true(), written as an unqualified attribute.
    elem.setAttributeNS(null, ATTRIBUTE_TEST_LOCAL_NAME, "true()");
  }
  
  /**
   * Does nothing.
   */
  public void clearAll() {
  }  
  
  /**
   * Set the segment scenario filter element for a flush.
   * @param linkbase the linkbase of an XWD (note that the QNameValue and the QName necessary to create a default element are already defined in this linkbase).
   */
  @Override
  public void setResourceElement(Linkbase linkbase, Document doc, Element elem) {
    // An unspecified test leaves the element untouched, so no test attribute is added on flush.
    if (isTestSpecified) {
      elem.setAttributeNS(null, ATTRIBUTE_TEST_LOCAL_NAME, this.getTest());
    }
  }
}
