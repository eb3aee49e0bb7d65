package com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.impl.FLAspectImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class represents implementation class of FLAspectConcept interface.
 */
public class FLAspectConceptImpl extends FLAspectImpl
  implements FLAspectConcept {

  // QName information
  private FLQNameInfo qNameInfo;

  /**
   * Constructor.
   */
  public FLAspectConceptImpl() {
    // Leaves qNameInfo null, so setQNameInfo must be called before setResourceElement.
    super();
  }

  /**
   * Constructor.
   *
   * @param 	element 	Element
   * @param 	instance	Generic link
   * @param 	linkbase
   * @exception 	GNLDataModelException
   */
  public FLAspectConceptImpl(Element element,
    GNLGenericLinkImpl instance,
    Linkbase linkbase)
    throws GNLDataModelException {
    super(element, instance, linkbase);
  }

  /**
   * Returns the type of aspect rule.
   *
   * @return	Type of aspect rule
   */
  public short getAspectRuleType() {
    return 0;
  }

  /**
   * Returns the QName information contained by child element
   * 'qname' or element 'qname-expression'.
   *
   * @return 	QName information
   */
  public FLQNameInfo getQNameInfo() {
    return qNameInfo;
  }

  /**
   * Returns the local name of the element that has this object as
   * a child.
   *
   * @return	Local name of the element
   */
  @Override
  public String getElementLocalName() {
    return "concept";
  }

  /**
   * Sets the QName information from the child element.
   * 
   * @param 	element 	Child element
   * @param 	instance	Generic link
   * @param 	linkbase
   * @exception 	GNLDataModelException
   */
  @Override
  protected void setLocalVariableFromChildElement(Element element,
    GNLGenericLinkImpl instance,
    Linkbase linkbase)
    throws GNLDataModelException {
    // The qNameInfo field has no initializer, so a value stored here while the superclass
    // constructor runs is not reset once that constructor returns.
    qNameInfo = FLQNameModelImpl.createQNameInfo(element, "concept",
      "http://xbrl.org/2008/formula", linkbase, instance, false);
  }

  /**
   * Sets the QName information to be contained by child element 'qname'.
   *
   * @param 	info 	QName information
   */
  public void setQNameInfo(FLQNameInfo info) {
    // Only fixed QName information is accepted here: null and FLQNameVariableType values are both
    // rejected.
    if (info == null) {
      throw new NullPointerException();
    } else if (info instanceof FLQNameVariableType) {
      throw new IllegalArgumentException();
    }
    qNameInfo = info;
  }

  /**
   * Sets information of this object as XML element to specified
   * elements, and adds XML schema definition to be required.
   *
   * @param 	linkbase
   * @param 	document
   * @param 	extensionElement
   * @param 	xpath
   */
  @Override
  public void setResourceElement(Linkbase linkbase,
    Document document,
    Element extensionElement,
    String xpath) {
    // The concept element is filled before it is attached. The superclass content goes in first,
    // then the QName child, and the element is appended to extensionElement last. qNameInfo must
    // be a non-null FLQNameInfoImpl for the cast below.
    Element conceptElement = Utility.createElementNS(
      linkbase,
      document,
      xpath,
      "concept");
    super.setResourceElement(linkbase,
      document,
      conceptElement,
      xpath);
    ((FLQNameInfoImpl) qNameInfo).setResourceElement(linkbase,
 document,
      conceptElement,
      xpath);
    extensionElement.appendChild(conceptElement);
  }

}

// End of file.
