package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.BigDecimalMapValue;
import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;

import java.math.BigDecimal;

/**
 * Abstract base class for converters that convert a single numeric value into
 * another single numeric value. Derived classes must implement
 * <code>exportValue()</code> and <code>importValue()</code> to do the actual
 * conversion.
 */
public abstract class AbstractSingleNumericValueConverter extends
      AbstractMapValueConverter
{
   /**
    * @see MapValueConverter#exportValues(SingleMapLocation, SingleMapLocation,
    *      MapValueList)
    */
   public MapValueList exportValues(SingleMapLocation srcLoc,
         SingleMapLocation targetLoc, MapValueList values)
   {
      // An empty list gives the shared empty list. Otherwise only the first value is converted and
      // any later values are dropped.
      if (values.getValueCount() == 0)
         return EmptyMapValueList.INSTANCE;
      final String string = values.getFirstValue().getString();
      // A first value with no string passes the whole input list through unchanged.
      if (string == null)
         return values;
      // The BigDecimal constructor accepts only a sign, digits, one point and an exponent, so the
      // text goes through the English-locale normalization first.
      final String normalizedString = MappingUtils
            .normalizeNumericValueByEnglishLocale(string);
      try
      {
         BigDecimal scaledDecimal = exportValue(new BigDecimal(
               normalizedString));
         return new BigDecimalMapValue(scaledDecimal);
      } catch (NumberFormatException e)
      {
         // On a parse failure, export returns the first value's text as a string value. Import, by
         // contrast, returns its input list unchanged.
         return new StringMapValue(values.getFirstValue().getString());
      }
   }

   /**
    * @see MapValueConverter#importValues(SingleMapLocation, SingleMapLocation,
    *      MapValueList)
    */
   public MapValueList importValues(SingleMapLocation srcLoc,
         SingleMapLocation targetLoc, MapValueList values)
   {
      if (values.getValueCount() == 0)
         return EmptyMapValueList.INSTANCE;
      final String string = values.getFirstValue().getString();
      if (string == null)
         return values;
      final String normalizedString = MappingUtils
            .normalizeNumericValueByEnglishLocale(string);
      try
      {
         BigDecimal scaledDecimal = importValue(new BigDecimal(
               normalizedString));
         return new BigDecimalMapValue(scaledDecimal);
      } catch (NumberFormatException e)
      {
         return values;
      }
   }

   /**
    * @param bigDecimal the value to the converted
    * @return the converted BigDecimal value
    */
   protected abstract BigDecimal importValue(BigDecimal bigDecimal);

   /**
    * @param bigDecimal the value to the converted
    * @return the converted BigDecimal value
    */
   protected abstract BigDecimal exportValue(BigDecimal bigDecimal);

   /**
    * @return true if the source and target mapping locations are both single
    *         locations
    */
   public boolean isAvailableLocations(SingleMapLocation src,
         SingleMapLocation target)
   {
      // Both ends must be single locations, because exactly one number goes in and one comes out.
      return src.isSingleLocation() && target.isSingleLocation();
   }
}
