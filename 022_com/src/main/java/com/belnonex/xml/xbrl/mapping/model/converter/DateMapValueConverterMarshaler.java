/*
 * Writes a DateMapValueConverter to a dateConverter element and rebuilds one from it, storing the
 * delimiter in the delimitor attribute, the year offset and the format type by name. The two
 * parallel arrays below translate between the converter's integer format codes and the names
 * written to XML, so marshal and unmarshal depend on both arrays keeping the same order.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A PartialMarshaler to support the persistence and instantiation of
 * DateMapValueConverter objects.
 *
 */
public class DateMapValueConverterMarshaler implements PartialMarshaler
{
   /**
    * Entry i of this array and entry i of formatTypeNames describe the same format; for example,
    * index 4 pairs DATE_FORMAT_MONTH_DAY with monthDay, so a new format must be added to both
    * arrays at the same index.
    */
   private final static int[] formatTypeCodes = {
                     DateMapValueConverter.DATE_FORMAT_YEAR_MONTH_DAY,
                     DateMapValueConverter.DATE_FORMAT_MONTH_DAY_YEAR,
                     DateMapValueConverter.DATE_FORMAT_DAY_MONTH_YEAR,
                     DateMapValueConverter.DATE_FORMAT_YEAR_MONTH,
                     DateMapValueConverter.DATE_FORMAT_MONTH_DAY,
                     DateMapValueConverter.DATE_FORMAT_YEAR,
                     DateMapValueConverter.DATE_FORMAT_MONTH,
                     DateMapValueConverter.DATE_FORMAT_DAY };

   private final static String[] formatTypeNames = { "yearMonthDay",
                     "monthDayYear", "dayMonthYear", "yearMonth", "monthDay",
                     "year", "month", "day" };

   /**
    * @see PartialMarshaler#marshal(PartialMarshalerManager, Document, Object,
    *      Object)
    */
   public Element marshal(PartialMarshalerManager mgr, Document doc,
         Object obj, Object ctx)
   {
      Element elt = doc.createElement("dateConverter");
      DateMapValueConverter dmvc = (DateMapValueConverter)obj;
      DateMapValueConverter hackCvtr =
            ((DateMapValueConverter)dmvc);
      // A null delimiter writes no attribute. On reading, the missing attribute comes back from
      // DOM as an empty string, which the converter's import and label code treat the same as
      // null.
      if ( hackCvtr.getDelimiter() != null )
         elt.setAttribute("delimitor", hackCvtr.getDelimiter().toString());

      // only write the year offset if we need it
      if ( hackCvtr.getYearOffset() != 0 )
         elt.setAttribute("yearOffset",
                          String.valueOf(hackCvtr.getYearOffset()));

      // A format code with no entry in formatTypeCodes writes no formatType attribute, so reading
      // that element back yields YEAR_MONTH_DAY.
      for ( int i = 0 ; i < formatTypeCodes.length ; i++ )
         if ( dmvc.getDateFormatType() == formatTypeCodes[i] )
         {
            elt.setAttribute("formatType", formatTypeNames[i] );
            break;
         }
      return elt;
   }

   /**
    * @see PartialMarshaler#unmarshal(PartialMarshalerManager, Element,
    *      Object)
    */
   public Object unmarshal(PartialMarshalerManager mgr, Element elt,
         Object ctx)
   {
      String deli = elt.getAttribute("delimitor");

      // YEAR_MONTH_DAY is the fallback for a missing or unrecognised formatType name.
      int formatType = DateMapValueConverter.DATE_FORMAT_YEAR_MONTH_DAY;
      String formatName = elt.getAttribute("formatType");
      for ( int i = 0 ; i < formatTypeNames.length ; i++ )
         if ( formatTypeNames[i].equals(formatName) )
         {
            formatType = formatTypeCodes[i];
            break;
         }

      DateMapValueConverter obj =
            new DateMapValueConverter(formatType, deli);

      // Set yearOffset if set in attribute - 0 by default
      String yearOffsetStr = elt.getAttribute("yearOffset");
      // Only a non-empty attribute is parsed, so an absent attribute and a non-numeric one both
      // leave the offset at the 0 the constructor set. A stored value such as -1 becomes an offset
      // of -1.
      if ( yearOffsetStr != null && (yearOffsetStr.length() > 0) )
      {
         try
         {
            obj.setYearOffset(Integer.parseInt(yearOffsetStr));
         } catch (NumberFormatException e)
         {
         }
      }
      return obj;
   }
   /**
    *   @see PartialMarshaler#isSupportedObject(PartialMarshalerManager,
    *                                           Object)
    */
   public boolean isSupportedObject(PartialMarshalerManager mgr,
         Object obj)
   {
      return (obj instanceof DateMapValueConverter);
   }

   /**
    * @see PartialMarshaler#isSupportedElement(PartialMarshalerManager,
    *      Element)
    */
   public boolean isSupportedElement(PartialMarshalerManager mgr,
         Element elt)
   {
      return "dateConverter".equals(elt.getLocalName());
   }
}
