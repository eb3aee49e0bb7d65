package com.belnonex.xml.xbrl.filter.model.relative.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class implements the {@link com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter}.
 */
public class FLRelativeFilterImpl extends FLFilterImpl implements FLRelativeFilter {
  private QName variable;
  private boolean isVariableSpecified;
  
  /**
   * Constructs a filter tree item using an XWD link object and a generic link.
   * @param linkObj an XWD link obj.
   * @param gnl a generic link.
   * @exception com.belnonex.xml.xbrl.gnl.model.GNLDataModelException
   */
  public FLRelativeFilterImpl(XWDLinkObject linkObj, GNLGenericLinkImpl gnl) throws GNLDataModelException {
    super(linkObj, gnl);
  }
  
  /**
   * Returns the variable of this relative filter.
   * @return the variable of this relative filter.
   */
  public QName getVariable() {
    return variable;
  }
  
  /**
   * Returns the variable QName value of this relative filter.
   * @return the variable QName value of this relative filter.
   */
  public QNameValue getVariableQNameValue() {
    // A null variable is returned as null rather than wrapped, so callers must check for null
    // before using the result.
    if (variable == null) {
      return null;
    }
    // A new QNameValue is built on every call, so two calls never return the same instance.
    return new QNameValue(variable);
  }

  /**
   * Sets the variable of this relative filter.
   * @param variable the variable value to set.
   * @exception java.lang.NullPointerException if the variable is null.
   */
  public void setVariable(QNameValue variable) {
    if (variable == null) {
      throw new NullPointerException();
    }
    // Setting a variable always marks it as specified, which makes setResourceElement write the
    // attribute on the next flush.
    this.isVariableSpecified = true;
    this.variable = variable.getQName();
  }

  /**
   * Indicates if the variable is specified.
   * @return if the variable is specified, it returns <CODE>true</CODE>, else returns <CODE>false</CODE>.
   */
  public boolean isVariableSpecified() {
    return isVariableSpecified;  	
  }
  
  /**
   * Returns a default resource element representing a relative filter.
   * For example, if namesapce prefix rf represents http://xbrl.org/2008/filter/relative, 
   * the format of the element is as follows:
   * <CODE>
   *     &lt;rf:relativeFilter variable="variable"/&gt;
   * </CODE>
   * @param linkbase the linkbase of an XWD (note that the QNameValue and the QName necessary to create a default element are already defined in this linkbase).
   * @param doc the document which will have the created element.
   * @return a default element representing a relative filter.
   */
  public static Element getDefaultResourceElement(Linkbase linkbase, Document doc) {
    Element elem = Utility.createElementNS(linkbase, doc, NAMESPACE_URI, ELEMENT_LOCAL_NAME);
    
    // The default attribute value is the literal text variable, not a prefixed QName resolved
    // against the linkbase.
    StringBuilder sb = new StringBuilder();
    sb.append("variable");
    // A null namespace keeps the attribute unqualified, matching how the attribute is read back at
    // load time.
    elem.setAttributeNS(null, ATTRIBUTE_VARIABLE_LOCAL_NAME, sb.toString());

    return elem;
  }

  /**
   * Reads the variable of this relative filter from the attributes of the XWD.
   * Reports a load error if the attribute is missing or is not a valid QName.
   */
  @Override
  protected void setLocalVariableFromAttribute() throws GNLDataModelException {
    UserAttrList userAttrList = getXWandUserAttrList();
    Linkbase linkbase = getXWandLinkbase();

    // A null result means the attribute is absent from the XWD element.
    String variableString = userAttrList.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, ATTRIBUTE_VARIABLE_LOCAL_NAME);
    // Both fields are reset first so a repeated load never keeps a variable from an earlier read.
    isVariableSpecified = false;
    variable = null;
    if (variableString != null) {
      // The variable is marked as specified even when the conversion below fails, so
      // isVariableSpecified can be true while variable is null.
      isVariableSpecified = true;
      QNameConvResult conv = Utility.convertQName(variableString, linkbase, this.getNamespacePrefixMap(), false);
      variable = conv.getResultValue();
      if (variable == null) {
        // The severity depends only on whether the conversion error code is 1; every other code
        // gets the other severity.
        int severity = ((conv.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) ? 3 : 4);
        gnlGenericLink.reportLoadError(4098, severity,
            new Object[] {getElementLocalName(), getNamespaceURI(), ATTRIBUTE_VARIABLE_LOCAL_NAME,
                          NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, variableString, GNLErrorCode.DATA_TYPE_VARIABLE_QNAME});
      }
    }
    else {
      // A missing attribute is reported without a severity argument, unlike the invalid-value case
      // above.
      gnlGenericLink.reportLoadError(4097,
                                     new Object[] {getElementLocalName(), getNamespaceURI(), ATTRIBUTE_VARIABLE_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
    }
  }

  /**
   * Does nothing.
   */
  protected void setLocalVariableFromChildElement() throws GNLDataModelException {
  }  

  /**
   * Returns the filter type of this relative filter.
   * @return the filter type of a relative filter.
   */
  public short getFilterType() {
    return FLFilter.FILTER_TYPE_RELATIVE_FILTER;
  }
  
  /**
   * Returns the namespace URI of this relative filter.
   * @return the namespace URI, <CODE>http://xbrl.org/2008/filter/relative</CODE>.
   */
  public String getNamespaceURI() {
    return NAMESPACE_URI;
  }
  
  /**
   * Returns the element local name of this relative filter.
   * @return the element local name, <CODE>relativeFilter</CODE>.
   */
  public String getElementLocalName() {
    return ELEMENT_LOCAL_NAME;
  }

  /**
   * Called during a close operation. Does nothing.
   */
  public void clearAll() {
  }

  /**
   * Set the relative filter element for a flush.
   * @param linkbase the linkbase of an XWD (note that the QNameValue and the QName necessary to create a default element are already defined in this linkbase).
   */
  @Override
  public void setResourceElement(Linkbase linkbase, Document doc, Element elem) {
    // When no variable is specified, the element is left as it is and no attribute is written or
    // removed.
    if (isVariableSpecified && variable != null) {
      QName value = this.getVariable();
      // The prefix comes from the namespace bindings in the linkbase, not from how the QName was
      // written at load time.
      String qNameStr = Utility.getQNameString(linkbase, value.getNamespaceURI(), value.getLocalName());
      elem.setAttributeNS(null, ATTRIBUTE_VARIABLE_LOCAL_NAME, qNameStr);
    }
  }
}
