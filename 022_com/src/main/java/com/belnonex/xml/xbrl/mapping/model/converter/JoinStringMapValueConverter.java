package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.DefaultMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

import java.util.StringTokenizer;

/**
 * Joins multi-valued string lists into a single string.
 */
public class JoinStringMapValueConverter extends AbstractMapValueConverter
{

   /** the joining delimiter */
   private String delimiter = "";

   /**
    * Construct and initialize this JoinStringMapValueConverter.
    */
   public JoinStringMapValueConverter()
   {
   }

   /**
    * Construct and initialize this JoinStringMapValueConverter.
    *
    * @param delimiter the delimiter with which to join string values
    */
   public JoinStringMapValueConverter(String delimiter)
   {
      // A null delimiter is allowed. Export then joins the values with nothing between them, and
      // import returns its input unchanged.
      this.delimiter = delimiter;
   }

   /**
    * @see AbstractMapValueConverter#getName
    */
   public String getName()
   {
      return "Join '" + this.delimiter + "'";
   }

   /**
    * @return the delimiter property.
    */
   public String getDelimiter()
   {
      return delimiter;
   }

   /**
    * @param delimiter the new value for the delimiter property.
    */
   public void setDelimiter(String delimiter)
   {
      this.delimiter = delimiter;
   }

   /**
    * Converts the input values into a string that contains all values
    * separated by the delimiter.
    *
    * @param src the <code>SingleMapLocation</code> whose value is to be
    *        converted
    * @param target the <code>SingleMapLocation</code> whose value is to be
    *        produced
    * @param vals the <code>MapValueList</code> to be converted
    * @return the converted values in a <code>MapValueList</code>
    */
   public MapValueList exportValues(SingleMapLocation src,
         SingleMapLocation target, MapValueList vals)
   {
      StringBuffer sb = new StringBuffer();
      int size = vals.getValueCount();
      // An empty list gives a single empty string value.
      for ( int x = 0; x < size; x++ )
      {
         sb.append(vals.getValue(x).getString());
         // The delimiter goes only between values. For example, "a", "b", "c" joined with ", "
         // gives "a, b, c".
         if ( x < size - 1 && (this.delimiter != null))
            sb.append(delimiter);
      }
      return new StringMapValue(sb.toString());
   }


   /**
    * Converts the input values into a list of strings that have been split
    * using the delimiter property.
    *
    * @param src the <code>SingleMapLocation</code> whose value is to be
    *        converted
    * @param target the <code>SingleMapLocation</code> whose value is to be
    *        produced
    * @param vals the <code>MapValueList</code> to be converted
    * @return the converted values in a <code>MapValueList</code>
    */
   public MapValueList importValues(SingleMapLocation src,
         SingleMapLocation target, MapValueList vals)
   {
      // if we don't have a delimiter, we can't import this data
      if ( this.delimiter == null || this.delimiter.length() == 0)
         return vals;

      DefaultMapValueList list = new DefaultMapValueList();
      // StringTokenizer treats every character of the delimiter as a separator and skips empty
      // tokens. So "a,,b" split on "," gives "a" and "b", and empty joined values do not survive a
      // round trip.
      StringTokenizer tkz = new StringTokenizer(
            vals.getFirstValue().getString(), this.delimiter);
      while ( tkz.hasMoreTokens() )
      {
         String tok = tkz.nextToken();
         list.addValue(new StringMapValue(tok));
      }
      return list;
   }

   /**
    * @return true if src mapping location is an aggregate, and the target
    *         mapping location is a single location
    */
   public boolean isAvailableLocations(SingleMapLocation src,
         SingleMapLocation target)
   {
      // Joining needs an aggregate source with several values and a single target location.
      return !src.isSingleLocation() && target.isSingleLocation();
   }
}
