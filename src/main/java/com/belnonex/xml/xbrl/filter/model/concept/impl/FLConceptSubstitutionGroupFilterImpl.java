/*
 * Models a concept substitution-group filter resource that carries one substitutionGroup QName
 * child and a required strict attribute. The parent class holds the QName models. On load,
 * setLocalVariableFromAttribute reads strict and reports a load error when it is missing or not a
 * boolean. strict and isStrictSpecified can also be set by setStrict, and setResourceElement
 * writes strict back only when both are set. getDefaultResourceElement builds a new element with a
 * default QName expression and strict="false".
 */
package com.belnonex.xml.xbrl.filter.model.concept.impl;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLConceptSubstitutionGroupFilterImpl extends FLConceptQNameModelFilterImpl
  implements FLConceptSubstitutionGroupFilter
{
  /**
   * Stays null until a load reads a valid boolean or setStrict is called; a failed conversion also
   * leaves it null.
   */
  private BooleanValue strict;

  /**
   * True once the attribute was present on load, even if its text failed to convert, or after
   * setStrict.
   */
  private boolean isStrictSpecified;

  public FLConceptSubstitutionGroupFilterImpl(
    XWDLinkObject linkObject,
    GNLGenericLinkImpl gnlGenericLink)
      throws
        GNLDataModelException
  {
    super(linkObject, gnlGenericLink);
  }

  public short getConceptFilterType()
  {
    return FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER;
  }

  public String getElementLocalName()
  {
    return "conceptSubstitutionGroup";
  }

  public String getChildElementLocalName()
  {
    return "substitutionGroup";
  }

  public BooleanValue getStrict()
  {
    return this.strict;
  }

  public boolean isStrictSpecified()
  {
    return this.isStrictSpecified;
  }

  public FLQNameModel getSubstitutionGroup()
  {
    // Returns null for both a missing list and an empty one; otherwise only the first model is
    // returned, so with two models added the second is not reachable here.
    if ((this.qnameModels == null) || (this.qnameModels.size() == 0))
      return null;
    return this.qnameModels.get(0);
  }

  protected boolean isChildElementMaxOcuursOne()
  {
    return true;
  }

  protected void setLocalVariableFromAttribute()
          throws GNLDataModelException
  {
    String str = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "strict");
    // Reset before each read, so a reload without the attribute clears the flag.
    this.isStrictSpecified = false;
    if (str != null)
    {
      this.isStrictSpecified = true;
      this.strict = Utility.convertBooleanValue(str);
      // On a failed conversion strict is null while isStrictSpecified stays true, so
      // setResourceElement writes no strict attribute.
      if (this.strict == null)
        this.gnlGenericLink.reportLoadError(4098, new Object[] { "conceptSubstitutionGroup", "http://xbrl.org/2008/filter/concept", "strict", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, str, GNLErrorCode.DATA_TYPE_BOOLEAN });
    }
    else {
      // An absent attribute is reported with code 4097 rather than given a default, and the flag
      // stays false.
      this.gnlGenericLink.reportLoadError(4097, new Object[] { "conceptSubstitutionGroup", "http://xbrl.org/2008/filter/concept", "strict", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
    }
  }

  public void setStrict(BooleanValue value)
  {
    if (value == null)
      throw new NullPointerException();
    this.isStrictSpecified = true;
    this.strict = value;
  }

  public void setSubstitutionGroup(FLQNameModel model) {
    if (model == null)
      throw new NullPointerException();
    addQNameModel(model);
  }

  public static Element getDefaultResourceElement(Linkbase linkbase, Document document)
  {
    Element localElement1 = Utility.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/concept", "conceptSubstitutionGroup");

    Element localElement2 = Utility.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/concept", "substitutionGroup");

    localElement2.appendChild(getDefaultQNameExpression(linkbase, document));

    localElement1.appendChild(localElement2);

    // The default carries strict="false" in no namespace, the same form setResourceElement writes.
    localElement1.setAttributeNS(null, "strict", "false");

    return localElement1;
  }

  public void setResourceElement(Linkbase linkbase, Document document, Element element)
  {
    super.setResourceElement(linkbase, document, element);
    // The attribute is written only after a load found a valid value or setStrict was called.
    if (this.isStrictSpecified && this.strict != null)
      element.setAttributeNS(null, "strict", this.strict.toString());
  }

  public void clearAll()
  {
    // Only parent state is cleared here; strict and isStrictSpecified keep their values.
    super.clearAll();
  }
}
