package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.util.MappingUtils;

import java.math.BigDecimal;

/**
 * Converts a single numeric value by multiplying it with a scale factor.
 * A null scale factor leaves the value unchanged.
 */
public class MultiplySingleNumericValueConverter extends
      AbstractSingleNumericValueConverter
{
   /**
    * This is the identity factor.
    */
   private final static BigDecimal defaultScaleFactor = new BigDecimal("1");

   private BigDecimal scaleFactor = defaultScaleFactor;

   /**
    * Default constructor.
    */
   public MultiplySingleNumericValueConverter()
   {
   }

   /**
    * Construct with converter scale factor.
    *
    * @param scaleFactor the factor to scale the data by
    */
   public MultiplySingleNumericValueConverter(BigDecimal scaleFactor)
   {
      this.scaleFactor = scaleFactor;
   }

   /**
    * @return the scale factor property.
    */
   public BigDecimal getScaleFactor()
   {
      return scaleFactor;
   }

   /**
    * @param scaleFactor The scale factor to set.
    */
   public void setScaleFactor(BigDecimal scaleFactor)
   {
      this.scaleFactor = scaleFactor;
   }

   /**
    * @see AbstractSingleNumericValueConverter#exportValue(BigDecimal)
    */
   protected BigDecimal exportValue(BigDecimal val)
   {
      if ( scaleFactor == null )
         return val;
      // The BigDecimal product's scale is the sum of both scales. For example, 1.5 * 1000 gives
      // 1500.0 before the scale adjustment.
      val = val.multiply( scaleFactor );
      return MappingUtils.adjustScale( val, 15 );
   }

   /**
    * @see AbstractSingleNumericValueConverter#importValue(BigDecimal)
    */
   protected BigDecimal importValue(BigDecimal val)
   {
      if ( scaleFactor == null )
         return val;
      // Import divides by the same factor export multiplies by, using the same figure 15.
      return MappingUtils.divide( val, scaleFactor, 15 );
   }

   /**
    * Extract the human-presentable label for this MapValueConverter.
    *
    * @return the human-presentable label for this MapValueConverter
    */
   public String getName()
   {
      // A null factor is shown as "* 1" because both directions then pass the value through
      // unchanged.
      return ( ( scaleFactor != null )
            ? "* " + scaleFactor
            : "* 1" );
   }
}
