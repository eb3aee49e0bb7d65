/*
 * Holds one axis token checked against the eleven permitted literals. A DOM element built from a
 * load takes the trimmed element text. An unknown token is then reported as load error 4101 and
 * value is left null, so getValue returns null. The String constructor goes through setValue,
 * which throws for null or an unknown token, so an instance built that way always holds a valid
 * token. Matching is exact and case-sensitive, so "Child" or "child " is rejected.
 */
package com.belnonex.xml.xbrl.filter.model.conceptRelation.impl;

import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptAxisInfo;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;

import org.w3c.dom.Element;

public class FLConceptAxisInfoImpl extends FLNsDeclInfoImpl
  implements FLConceptAxisInfo
{
  private String value = null;

  public FLConceptAxisInfoImpl(Element resourceElement, GNLGenericLinkImpl gnlGenericLink)
    throws GNLDataModelException
  {
    super(resourceElement);
    setLocalVariableFromTextData(resourceElement, gnlGenericLink);
  }

  public FLConceptAxisInfoImpl(String value) {
    setValue(value);
  }

  public String getValue()
  {
    return this.value;
  }

  private void setLocalVariableFromTextData(Element element, GNLGenericLinkImpl genericLinkImpl) throws GNLDataModelException
  {
    // Trimming lets " descendant " load as "descendant".
    String str = Utility.getElementValueTrim(element);
    this.value = str;
    if (!(isAxisValue(this.value)))
    {
      // The invalid token is dropped, but the error message still quotes the trimmed text that was
      // read.
      this.value = null;
      genericLinkImpl.reportLoadError(4101, new Object[] { "axis", "http://xbrl.org/2010/filter/concept-relation", str, GNLErrorCode.DATA_TYPE_TOKEN });
    }
  }

  public void setValue(String value) {
    if (value == null)
      throw new NullPointerException();
    if (!(isAxisValue(value)))
      throw new IllegalArgumentException();
    this.value = value;
  }

  private static boolean isAxisValue(String value)
  {
    // A null argument fails every equals call and yields false.
    return (("child".equals(value)) || ("child-or-self".equals(value)) || ("descendant".equals(value)) || ("descendant-or-self".equals(value)) || ("parent".equals(value)) || ("parent-or-self".equals(value)) || ("ancestor".equals(value)) || ("ancestor-or-self".equals(value)) || ("sibling".equals(value)) || ("sibling-or-self".equals(value)) || ("sibling-or-descendant".equals(value)));
  }
}
