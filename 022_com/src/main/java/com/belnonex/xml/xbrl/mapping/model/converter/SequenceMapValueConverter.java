/*
 * Runs a list of converters as one. Export passes the values through each converter from first to
 * last, and import passes them back from last to first, so each step reverses its export
 * counterpart in mirror order. The location and import checks succeed only if every member agrees,
 * and the label joins the member names. The add, set and remove methods change the list in place,
 * and its order is the order of export.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains converters. Each export or import step receives the previous step's output. Import
 * walks the list in reverse, from last to first.
 */
public class SequenceMapValueConverter extends AbstractMapValueConverter
{
   private List converters;

   public SequenceMapValueConverter()
   {
      this.converters = new ArrayList(2);
   }

   /**
    * Extract the human-presentable label for this MapValueConverter.
    * @return the human-presentable label for this MapValueConverter
    */
   public String getName()
   {
      StringBuffer sb = new StringBuffer();
      // Member names are joined with " -> " in export order; for example, a join on ',' followed
      // by a multiply by 2 gives Join ',' -> * 2, and an empty list yields an empty label.
      for ( int i = 0; i < this.converters.size(); i++ )
      {
         sb.append(((MapValueConverter) this.converters.get(i)).getName());
         if ( i < this.converters.size() - 1 )
            sb.append(" -> ");
      }
      return sb.toString();
   }

   /**
    * @see MapValueConverter#exportValues(SingleMapLocation, SingleMapLocation, MapValueList)
    */
   public MapValueList exportValues(SingleMapLocation srcLoc,
            SingleMapLocation targetLoc, MapValueList vals) throws MappingException
   {
      MapValueList exVals = vals;
      // Each converter receives the previous one's output, and a MappingException from any step
      // stops the chain and propagates. With no converters the input list is returned as it came
      // in.
      for ( int i = 0; i < this.converters.size(); i++ )
         exVals = ((MapValueConverter) this.converters.get(i)).
            exportValues(srcLoc, targetLoc, exVals);
      return exVals;
   }

   /**
    * @see MapValueConverter#importValues(SingleMapLocation, SingleMapLocation, MapValueList)
    */
   public MapValueList importValues(SingleMapLocation srcLoc,
            SingleMapLocation targetLoc, MapValueList vals) throws MappingException
   {
      MapValueList imVals = vals;
      // Walking backwards means that for members A then B, import runs B.importValues and then
      // A.importValues, the mirror of export.
      for ( int i = this.converters.size() - 1; i >= 0; i-- )
         imVals = ((MapValueConverter) this.converters.get(i)).
            importValues(srcLoc, targetLoc, imVals);
      return imVals;
   }

   /** Are all the underlying converters supported. */
   public boolean isAvailableLocations(SingleMapLocation srcLoc, SingleMapLocation targetLoc)
   {
      // An empty sequence accepts any pair of locations; otherwise the first member that rejects
      // them ends the check.
      for ( int i = 0; i < this.converters.size(); i++ )
         if ( !((MapValueConverter) this.converters.get(i)).
               isAvailableLocations(srcLoc, targetLoc) )
            return false;
      return true;
   }

   /** Detect underlying converters that cannot do imports. */
   public boolean isImportSupported()
   {
      for ( int i = 0; i < this.converters.size(); i++ )
         if ( !((MapValueConverter) this.converters.get(i)).
               isImportSupported() )
            return false;
      return true;
   }

   /**
    * Inserts before the element at index, shifting later converters one place toward the end of
    * the chain.
    */
   public void addConverter(int index, MapValueConverter converter)
   {
      this.converters.add(index, converter);
   }

   public void addConverter(MapValueConverter converter)
   {
      this.converters.add(converter);
   }

   public MapValueConverter getConverter(int index)
   {
      return (MapValueConverter) this.converters.get(index);
   }

   public int getConverterCount()
   {
      return this.converters.size();
   }

   public void removeConverter(int index)
   {
      getConverter(index);
      this.converters.remove(index);
   }

   public void removeConverter(MapValueConverter converter)
   {
      this.converters.remove(converter);
   }

   public void setConverter(int index, MapValueConverter converter)
   {
      this.converters.set(index, converter);
   }

   public void removeAllConverters()
   {
      this.converters.clear();
   }


}
