package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.DefaultMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps individual data values into new values. Only direct mappings are
 * supported.
 */
public class ValueMapValueConverter extends AbstractMapValueConverter
{
   /**
    * The arrays are kept exactly as given so the marshaler can write them back. The two maps are
    * derived from them in setValues.
    */
   private String[] inValues;
   private String[] outValues;
   private Map inToOutMap;
   private Map outToInMap;
   /** The name of this converter. */
   private String description;

   /**
    * Construct a ValueMapValueConverter with no mappings.
    */
   public ValueMapValueConverter()
   {
      this(new String[0], new String[0]);
   }

   /**
    * Construct and initialize this ValueMapValueConverter.
    * 
    * @param inValues the incoming values to map from
    * @param outValues the outgoing values to map to
    */
   public ValueMapValueConverter(String[] inValues, String[] outValues)
   {
      setValues(inValues, outValues);
   }

   /**
    * Exports values using the in-to-out mapping.
    * 
    * @param srcLoc the source <code>MapLocation</code> whose value is to be
    *           converted
    * @param targetLoc the target <code>MapLocation</code> whose value is to
    *           be produced
    * @param vals the <code>MapValueList</code> to be converted
    * @return the <code>MapValueList</code> representing the converted values
    */
   public MapValueList exportValues(SingleMapLocation srcLoc,
         SingleMapLocation targetLoc, MapValueList vals) throws MappingException
   {
      DefaultMapValueList list = new DefaultMapValueList();
      for (int i = 0, size = vals.getValueCount(); i < size; ++i)
      {
         // A null or unmapped value becomes "" rather than passing through, so the output list
         // always has the input's length.
         String value = lookupValue(vals.getValue(i).getString(),
               inToOutMap);
         list.addValue(new StringMapValue(value));
      }
      return list;
   }

   /**
    * Extract the human-presentable label for this MapValueConverter.
    * 
    * @return the human-presentable label for this MapValueConverter
    */
   public String getName()
   {
      return description;
   }

   /**
    * Imports values using the out-to-in mapping.
    * 
    * @param srcLoc the source <code>MapLocation</code> whose value is to be
    *           converted
    * @param targetLoc the target <code>MapLocation</code> whose value is to
    *           be produced
    * @param vals the <code>MapValueList</code> to be converted
    * @return the <code>MapValueList</code> representing the converted values
    */
   public MapValueList importValues(SingleMapLocation srcLoc,
         SingleMapLocation targetLoc, MapValueList vals) throws MappingException
   {
      DefaultMapValueList list = new DefaultMapValueList();
      for (int i = 0, size = vals.getValueCount(); i < size; ++i)
      {
         String value = lookupValue(vals.getValue(i).getString(),
               outToInMap);
         list.addValue(new StringMapValue(value));
      }
      return list;
   }

   // Returns the mapped value, or "" for a null or unmapped value
   private String lookupValue(String value, Map map)
   {
      if (value == null)
         return "";
      // Lookup is by exact string match.
      String lookupValue = (String)map.get(value);
      if (lookupValue == null)
         return "";
      return lookupValue;
   }

   public String[] getInValues()
   {
      return inValues;
   }

   public String[] getOutValues()
   {
      return outValues;
   }

   /**
    * Both arrays must be non-null. Pairs are matched by index. Entries of the longer array without
    * a partner, and pairs with a null side, are kept in the arrays but left out of the maps.
    */
   public void setValues(String[] inValues, String[] outValues)
   {
      int size = Math.max(inValues.length, outValues.length);
      StringBuffer buffer = new StringBuffer("Value Map [");
      this.inValues = inValues;
      this.outValues = outValues;
      inToOutMap = new HashMap(size);
      outToInMap = new HashMap(size);
      for (int i = 0; i < size; ++i)
      {
         String lhs = i < inValues.length ? inValues[i] : null;
         String rhs = i < outValues.length ? outValues[i]
               : null;
         if (lhs != null && rhs != null)
         {
            // A repeated key keeps its last pair. For example, in {"A", "B"} and out {"X", "X"}
            // make import of "X" give "B".
            inToOutMap.put(lhs, rhs);
            outToInMap.put(rhs, lhs);
            buffer.append(lhs);
            buffer.append(" => ");
            buffer.append(rhs);
            buffer.append(", ");
         }
      }
      buffer.append("]");
      // This drops the trailing ", " after the last pair. With no pairs the name is "Value Map
      // []".
      description = buffer.toString().replaceAll(", ]", "]");
   }
}
