/*
 * Holds the generations count for a concept-relation filter. Integer.MAX_VALUE serves as "not set"
 * and is never written out. Loading parses the element text and reports load error 4101 on bad
 * input. setValue rejects negatives with IllegalArgumentException. setResourceElement appends a
 * generations child holding the decimal count to the given element, or does nothing when the count
 * is Integer.MAX_VALUE. This includes a value of Integer.MAX_VALUE passed explicitly to setValue.
 */
package com.belnonex.xml.xbrl.filter.model.conceptRelation.impl;

import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptGenerationsInfo;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLConceptGenerationsInfoImpl extends FLNsDeclInfoImpl
  implements FLConceptGenerationsInfo
{
  /**
   * Starts at Integer.MAX_VALUE, so a parse failure during load leaves this value and
   * setResourceElement later writes nothing.
   */
  private int generations = Integer.MAX_VALUE;

  public FLConceptGenerationsInfoImpl(Element resourceElement, GNLGenericLinkImpl gnlGenericLink)
    throws GNLDataModelException
  {
    super(resourceElement);
    setLocalVariableFromTextData(resourceElement, gnlGenericLink);
  }

  public FLConceptGenerationsInfoImpl(int value) {
    setValue(value);
  }

  public int getValue()
  {
    return this.generations;
  }

  private void setLocalVariableFromTextData(Element element, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException
  {
    // Surrounding whitespace is trimmed from this text before parsing.
    String str = Utility.getElementValue(element);
    try {
      // "3" stores 3, while "2147483648" overflows and throws NumberFormatException, leaving the
      // previous value; a null text would throw NullPointerException from trim, which is caught
      // below as well.
      this.generations = Integer.parseInt(str.trim());
      // A negative result such as -1 is reported but stays stored, unlike in setValue, which
      // throws for it.
      if (this.generations < 0)
        gnlGenericLink.reportLoadError(4101, new Object[] { "generations", "http://xbrl.org/2010/filter/concept-relation", str, GNLErrorCode.DATA_TYPE_NONNEGATIVEINTEGER });
    }
    catch (Exception localException)
    {
      // Catches every parse failure, covering non-numeric text, overflow and null, with the same
      // 4101 error as a negative number.
      gnlGenericLink.reportLoadError(4101, new Object[] { "generations", "http://xbrl.org/2010/filter/concept-relation", str, GNLErrorCode.DATA_TYPE_NONNEGATIVEINTEGER });
    }
  }

  public void setValue(int value) {
    if (value < 0)
      throw new IllegalArgumentException();
    this.generations = value;
  }

  public void setResourceElement(Linkbase linkbase, Document document, Element element, String namespace)
  {
    Element localElement = Utility.createElementNS(linkbase, document, "http://xbrl.org/2010/filter/concept-relation", "generations");

    int value = getValue();
    // Integer.MAX_VALUE is the initial value; nothing is written for it
    if (Integer.MAX_VALUE == value)
      return;
    // A count of 2 becomes the text node "2".
    localElement.appendChild(Utility.createTextNode(document, Integer.toString(value)));

    element.appendChild(localElement);
  }
}
