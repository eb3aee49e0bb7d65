/*
 * Converts a value-map converter to and from a "valueMapConverter" element that holds one
 * "valueMap" child per pair, with "in" and "out" attributes, plus an optional "mode" attribute.
 * Marshal writes the stored arrays as they are. Unmarshal reads the pairs back in document order
 * into two arrays of equal length and builds a new converter from them.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ValueMapValueConverterMarshaler
 * 
 * 
 */
public class ValueMapValueConverterMarshaler implements PartialMarshaler {

  /*****************************************************************************
   * 
   * Constants
   * 
   ****************************************************************************/

  private static final String ELEMENT = "valueMapConverter";

  private static final String ELEMENT_VALUE_MAP = "valueMap"; //$NON-NLS-1$
  private static final String ATTR_IN = "in"; //$NON-NLS-1$
  private static final String ATTR_OUT = "out"; //$NON-NLS-1$
  private static final String ATTR_MODE = "mode";

  /*****************************************************************************
   * 
   * Public Methods
   * 
   ****************************************************************************/

  /**
   * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler#marshal(com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager, org.w3c.dom.Document, java.lang.Object,
   *      java.lang.Object)
   */
  public Element marshal(PartialMarshalerManager manager, Document document,
      Object object, Object context) {
    Element targetElement = document.createElement(ELEMENT);

    ValueMapValueConverter converter = (ValueMapValueConverter) object;

    // The mode attribute is left off only when mode is null; an empty-string mode is still
    // written.
    if (converter.getConverterMode() != null) {
      targetElement.setAttribute(ATTR_MODE, converter.getConverterMode());
    }

    String[] inList = converter.getInValues();
    String[] outList = converter.getOutValues();

    // Uses the longer array's length and writes "" for a missing partner, so every entry of both
    // arrays is saved.
    int size = Math.max(inList.length, outList.length);

    for (int i = 0; i < size; i++) {

      String inValue = (i < inList.length) ? inList[i] : "";

      String outValue = (i < outList.length) ? outList[i] : "";

      Element e = document.createElement(ELEMENT_VALUE_MAP);

      targetElement.appendChild(e);

      e.setAttribute(ATTR_IN, inValue); //$NON-NLS-1$ //$NON-NLS-2$
      e.setAttribute(ATTR_OUT, outValue); //$NON-NLS-1$ //$NON-NLS-2$
    }

    return targetElement;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler#unmarshal(com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager, org.w3c.dom.Element, java.lang.Object)
   */
  public Object unmarshal(PartialMarshalerManager manager, Element element,
      Object context) {
    NodeList mapList = XMLUtils.getChildElementsByTagNameNS(element, null,
        ELEMENT_VALUE_MAP); //$NON-NLS-1$

    // DOM getAttribute returns "" for an absent attribute, so a missing mode reaches the converter
    // as "" rather than null, and like a null mode it blanks unmatched values.
    String mode = element.getAttribute(ATTR_MODE);

    // Both arrays have the same length, so every pair reaches the converter's maps; a pair padded
    // with "" by marshal comes back as a real mapping to or from "".
    String[] inList = new String[mapList.getLength()];
    String[] outList = new String[mapList.getLength()];

    for (int i = 0, len = mapList.getLength(); i < len; i++) {
      Element mapElement = (Element) mapList.item(i);
      String inValue = mapElement.getAttribute(ATTR_IN); //$NON-NLS-1$
      String outValue = mapElement.getAttribute(ATTR_OUT); //$NON-NLS-1$

      inList[i] = inValue;
      outList[i] = outValue;
    }

    return new ValueMapValueConverter(inList, outList, mode);
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler#isSupportedObject(com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager, java.lang.Object)
   */
  public boolean isSupportedObject(PartialMarshalerManager manager,
      Object object) {
    return (object instanceof ValueMapValueConverter);
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler#isSupportedElement(com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager, org.w3c.dom.Element)
   */
  public boolean isSupportedElement(PartialMarshalerManager manager,
      Element element) {
    // Matches on local name alone, so the namespace is not checked, and a node without a local
    // name gives false.
    return ELEMENT.equals(element.getLocalName());
  }

}
