/*
 * Writes a ValueMapValueConverter as a valueMapConverter element with one valueMap child per
 * mapping position, each carrying in and out attributes, and rebuilds the converter from those
 * children. The in and out arrays are stored by position, so the i-th child pairs inValues[i] with
 * outValues[i].
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *    A PartialMarshaler to support the persistence and instantiation of
 * ValueMapValueConverter objects.
 */
public class ValueMapValueConverterMarshaler implements PartialMarshaler
{
   /**
    *    @see PartialMarshaler#marshal(PartialMarshalerManager, Document,
    *                                  Object, Object)
    */
   public Element marshal(PartialMarshalerManager mgr, Document doc,
                          Object obj, Object ctx)
   {
      Element elt = doc.createElement("valueMapConverter");
      ValueMapValueConverter vmvc =
            (ValueMapValueConverter)obj;
      String [] in = vmvc.getInValues();
      String [] out = vmvc.getOutValues();
      // When the arrays differ in length, the shorter side is padded with empty strings; for
      // example, three in values and two out values give a third item whose out is the empty
      // string.
      int size = Math.max(in.length, out.length);
      for (int i = 0; i < size; ++i)
      {
         String inVal = i < in.length ? in[i] : "";
         String outVal = i < out.length ? out[i] : "";
         Element item = doc.createElement("valueMap");
         elt.appendChild(item);
         item.setAttribute("in", inVal);
         item.setAttribute("out", outVal);
      }
      return elt;
   }

   /**
    *    @see PartialMarshaler#unmarshal(PartialMarshalerManager, Element, Object)
    */
   public Object unmarshal(PartialMarshalerManager mgr, Element elt,
                           Object ctx)
   {
      // Both arrays are sized from the child count, so they always have equal length and every
      // item becomes a pair passed to setValues.
      NodeList itemList = XMLUtils.getChildElementsByTagNameNS(elt, null, "valueMap");
      String [] in = new String[itemList.getLength()];
      String [] out = new String[itemList.getLength()];

      for (int i = 0, size = itemList.getLength(); i < size; ++i)
      {
         Element item = (Element)itemList.item(i);
         // A missing in or out attribute reads as an empty string from DOM, so padded positions
         // written by marshal come back as real pairs instead of being skipped the way null
         // entries are.
         in[i] = item.getAttribute("in");
         out[i] = item.getAttribute("out");
      }
      ValueMapValueConverter mapValueConverter = new ValueMapValueConverter(in, out);
      return mapValueConverter;
   }
   /**
    *   @see PartialMarshaler#isSupportedObject(PartialMarshalerManager,
    *                                           Object)
    */
   public boolean isSupportedObject(PartialMarshalerManager mgr,
                                    Object obj)
   {
      return (obj instanceof ValueMapValueConverter);
   }

   /**
    *   @see PartialMarshaler#isSupportedElement(PartialMarshalerManager,
    *                                            Element)
    */
   public boolean isSupportedElement(PartialMarshalerManager mgr,
                                     Element elt)
   {
      return "valueMapConverter".equals(elt.getLocalName());
   }
}
