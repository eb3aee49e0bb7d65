/*
 * Converts a sequence converter to and from a "converterSequence" DOM element whose child elements
 * are the member converters in pipeline order. Writing and reading each member is handed to
 * whatever marshaler the shared PartialMarshalerManager returns for that object or element, so
 * nested sequences go through the same manager. Unmarshal rebuilds the sequence by appending
 * members in document order.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SequenceMapValueConverterMarshaler
 * 
 * 
 */
public class SequenceMapValueConverterMarshaler implements PartialMarshaler {

  /*****************************************************************************
   * 
   * Constants
   * 
   ****************************************************************************/

  public static final String ELEMENT = "converterSequence";

  /*****************************************************************************
   * 
   * Public Methods
   * 
   ****************************************************************************/

  /**
   * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler#marshal(com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager,
   *      org.w3c.dom.Document, java.lang.Object, java.lang.Object)
   */
  public Element marshal(PartialMarshalerManager manager, Document document,
      Object object, Object context) {
    Element element = document.createElement(ELEMENT);

    SequenceMapValueConverter seq = (SequenceMapValueConverter) object;

    int converterCount = seq.getConverterCount();
    for (int i = 0; i < converterCount; i++) {
      MapValueConverter converter = seq.getConverter(i);

      // The marshaler is looked up for each member, so one sequence may mix converter types; the
      // context passed to it is null.
      PartialMarshaler marshaler = manager.getMarshalerForObject(converter);

      Element converterElement = marshaler.marshal(manager, document,
          converter, null);

      // Appending in index order keeps the XML child order equal to the pipeline order that
      // unmarshal restores.
      element.appendChild(converterElement);
    }

    return element;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler#unmarshal(com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager,
   *      org.w3c.dom.Element, java.lang.Object)
   */
  public Object unmarshal(PartialMarshalerManager manager, Element element,
      Object context) throws MappingParseException {
    SequenceMapValueConverter seq = new SequenceMapValueConverter();

    NodeList nodes = element.getChildNodes();

    for (int i = 0, len = nodes.getLength(); i < len; i++) {
      Node n = nodes.item(i);

      // Skips whitespace text, comments and other non-element nodes between the member elements.
      if (n.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }

      Element e = (Element) n;

      PartialMarshaler marshaler = manager.getMarshalerForElement(e);

      MapValueConverter converter = (MapValueConverter) marshaler.unmarshal(
          manager, e, null);

      // A child that unmarshals to null is dropped rather than added, so the rebuilt sequence can
      // be shorter than the number of child elements.
      if (converter != null) {
        seq.addConverter(converter);
      }
    }

    return seq;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler#isSupportedObject(com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager,
   *      java.lang.Object)
   */
  public boolean isSupportedObject(PartialMarshalerManager manager,
      Object object) {

    return object instanceof SequenceMapValueConverter;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler#isSupportedElement(com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager,
   *      org.w3c.dom.Element)
   */
  public boolean isSupportedElement(PartialMarshalerManager manager,
      Element element) {

    // Matching is by local name only, so the namespace is not checked, and a node without a local
    // name gives false because equals(null) is false.
    return ELEMENT.equals(element.getLocalName());
  }

}
