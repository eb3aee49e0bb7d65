/*
 * Translates each value through a lookup table built from two parallel string arrays: export maps
 * in-values to out-values, and import maps back through the reversed table. setValues rebuilds
 * both maps and the display name together, so arrays, maps and name stay in step. A value with no
 * entry is passed through or blanked according to the mode. Each call returns a new list of string
 * values, one per input value, in input order.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.DefaultMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

import java.util.HashMap;
import java.util.Map;

/**
 * ValueMapValueConverter
 * 
 * 
 */
public class ValueMapValueConverter extends AbstractMapValueConverter {

  /*****************************************************************************
   * 
   * Constants
   * 
   ****************************************************************************/
  public static final String CONVERTER_MODE_AS_IS = "asis";
  /**
   * The code only tests for CONVERTER_MODE_AS_IS, so this value, null, "" and any other mode all
   * blank unmatched values.
   */
  public static final String CONVERTER_MODE_BLANK = "blank";

  /*****************************************************************************
   * 
   * Instance Valiables
   * 
   ****************************************************************************/

  private String name;

  /**
   * Forward table from in-value to out-value, used by exportValues.
   */
  private Map inValuesMap;
  /**
   * Reverse table from out-value to in-value, used by importValues; when two pairs share an
   * out-value, the later pair's in-value wins.
   */
  private Map outValuesMap;
  private String mode;

  /**
   * The arrays are kept as passed, including pairs left out of the maps, so the marshaler can
   * write every entry back.
   */
  private String[] inValues;
  private String[] outValues;

  /*****************************************************************************
   * 
   * Constructors
   * 
   ****************************************************************************/

  public ValueMapValueConverter() {
    // With no pairs, every exported or imported value becomes "" unless the mode is later set to
    // "asis".
    this(new String[0], new String[0]);
  }

  /**
   * Mode is left null here. Until setConverterMode is called, a value missing from the map is
   * turned into "", as with any mode other than "asis".
   */
  public ValueMapValueConverter(String[] inValues, String[] outValues) {
    setValues(inValues, outValues);
  }

  public ValueMapValueConverter(String[] inValues, String[] outValues,
      String mode) {
    setValues(inValues, outValues);
    setConverterMode(mode);
  }

  /****************************************************************************
   * 
   * Public Methods
   * 
   ***************************************************************************/

  /**
   * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#exportValues(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,com.belnonex.xml.xbrl.mapping.model.MapValueList)
   */
  public MapValueList exportValues(SingleMapLocation left,
      SingleMapLocation right, MapValueList leftList) throws MappingException {

    DefaultMapValueList result = new DefaultMapValueList();

    for (int i = 0, len = leftList.getValueCount(); i < len; i++) {

      MapValue value = leftList.getValue(i);
      String newValue = convertValue(value.getString(), inValuesMap);
      result.addValue(new StringMapValue(newValue));
    }

    return result;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#getName()
   */
  public String getName() {
    return name;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#importValues(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,com.belnonex.xml.xbrl.mapping.model.MapValueList)
   */
  public MapValueList importValues(SingleMapLocation left,
      SingleMapLocation right, MapValueList rightList) throws MappingException {
    DefaultMapValueList result = new DefaultMapValueList();

    for (int i = 0, len = rightList.getValueCount(); i < len; i++) {
      MapValue value = rightList.getValue(i);
      String newValue = convertValue(value.getString(), outValuesMap);
      result.addValue(new StringMapValue(newValue));
    }

    return result;
  }

  // Values missing from the map are kept in "asis" mode, otherwise blanked
  private String convertValue(String sourceValue, Map valuesMap) {
    // A null source value gives "" in every mode, before the map is consulted.
    if (sourceValue == null) {
      return "";
    }
    String newValue = (String) valuesMap.get(sourceValue);
    if (newValue == null) {
      return CONVERTER_MODE_AS_IS.equals(mode) ? sourceValue : "";
    } else {
      return newValue;
    }
  }

  /*****************************************************************************
   * 
   * Public Methods (Specific)
   * 
   ****************************************************************************/

  public String[] getInValues() {
    return inValues;
  }

  public String[] getOutValues() {
    return outValues;
  }

  /**
   * @param inList
   * @param outList
   */
  public void setValues(String[] inList, String[] outList) {
    StringBuffer valueKind = new StringBuffer("Value Map [");

    // Walks the longer array, so a surplus entry in either array pairs with null and is skipped;
    // for example in {"A","B"} with out {"1"} maps only A.
    int size = Math.max(inList.length, outList.length);

    this.inValues = inList;
    this.outValues = outList;

    inValuesMap = new HashMap(size);
    outValuesMap = new HashMap(size);

    for (int i = 0; i < size; i++) {
      String in = (i < inList.length) ? inList[i] : null;

      String out = (i < outList.length) ? outList[i] : null;

      if (in == null || out == null) {
        continue;
      }

      // A repeated in-value overwrites its earlier mapping, so the last pair for a key decides
      // export.
      inValuesMap.put(in, out);
      outValuesMap.put(out, in);

      valueKind.append(in);
      valueKind.append(" => ");
      valueKind.append(out);
      valueKind.append(", ");
    }

    valueKind.append("]");

    // Drops the separator after the last pair: in {"A","B"} with out {"1","2"} gives "Value Map [A
    // => 1, B => 2]", and no pairs gives "Value Map []".
    name = valueKind.toString().replaceAll(", ]", "]"); //$NON-NLS-1$
  }

  public void setConverterMode(String mode) {
    this.mode = mode;
  }

  public String getConverterMode() {
    return mode;
  }

}
