package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *    A PartialMarshaler to support the persistence and instantiation of
 * MultiplySingleNumericValueConverter objects.
 */
public class MultiplySingleNumericValueConverterMarshaler implements PartialMarshaler
{
   /**
    *    @see PartialMarshaler#marshal(PartialMarshalerManager, Document,
    *                                  Object, Object)
    */
   public Element marshal(PartialMarshalerManager mgr, Document doc,
                          Object obj, Object ctx)
   {
      Element elt = (Element)doc.createElement("multiplyConverter");
      MultiplySingleNumericValueConverter msnvc = (MultiplySingleNumericValueConverter)obj;

      // The same factor is written under both names, so unmarshal gets the same value whichever
      // attribute it reads.
      elt.setAttribute("scaleFactor",
                       BigDecimalFormat.convertBigDecimalToString(msnvc.getScaleFactor()));

      // also write the older "ratio" attribute
      elt.setAttribute("ratio",
                       BigDecimalFormat.convertBigDecimalToString(msnvc.getScaleFactor()));

      return elt;
   }

   /**
    *    @see PartialMarshaler#unmarshal(PartialMarshalerManager, Element, Object)
    */
   public Object unmarshal(PartialMarshalerManager mgr, Element elt,
                           Object ctx)
   {
      // DOM getAttribute returns "" for a missing attribute, which is why the length check catches
      // absence.
      String val = elt.getAttribute("scaleFactor");

      // fall back to the older "ratio" attribute if "scaleFactor" is missing
      if ( val == null || val.length() == 0 )
         val = elt.getAttribute("ratio");

      // an unparsable value gives a scale factor of 1
      try
      {
         // If both attributes are missing, new BigDecimal("") throws NumberFormatException, so the
         // factor becomes 1.
         return new MultiplySingleNumericValueConverter(new BigDecimal(val));
      } catch (java.lang.NumberFormatException e)
      {
         return new MultiplySingleNumericValueConverter(new BigDecimal("1"));
      }
   }
   /**
    *   @see PartialMarshaler#isSupportedObject(PartialMarshalerManager, Object)
    */
   public boolean isSupportedObject(PartialMarshalerManager mgr, Object obj)
   {
      return (obj instanceof MultiplySingleNumericValueConverter);
   }

   /**
    *   @see PartialMarshaler#isSupportedElement(PartialMarshalerManager, Element)
    */
   public boolean isSupportedElement(PartialMarshalerManager mgr,
                                     Element elt)
   {
      return "multiplyConverter".equals(elt.getLocalName());
   }

}
