/*
 * Chains several value converters into one: export passes the value list through each converter in
 * list order, feeding each result to the next, and import runs the same chain from last to first.
 * The order of the converters list is therefore the pipeline order, and the add, set and remove
 * methods change it. Location and import checks need every member to agree, and the name joins
 * member names with arrows. An empty sequence hands back the input list from export and import,
 * answers true to both checks and is named "".
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;

import java.util.ArrayList;
import java.util.List;

/**
 * SequenceMapValueConverter
 * 
 * 
 */
public class SequenceMapValueConverter extends AbstractMapValueConverter {

  /*****************************************************************************
   * 
   * Instance Valiables
   * 
   ****************************************************************************/

  private List converters = new ArrayList(2);

  /****************************************************************************
   * 
   * Public Methods
   * 
   ***************************************************************************/

  /**
   * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#getName()
   */
  public String getName() {
    StringBuffer buf = new StringBuffer();

    for (int i = 0; i < converters.size(); i++) {
      MapValueConverter mvc = (MapValueConverter) converters.get(i);

      buf.append(mvc.getName());

      // The separator goes only between members, so members named "Sum" and "Value Map [A => 1]"
      // give "Sum -> Value Map [A => 1]" with no trailing arrow.
      if (i < converters.size() - 1) {
        buf.append(" -> ");
      }
    }

    return buf.toString();
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#exportValues(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
   *      com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
   *      com.belnonex.xml.xbrl.mapping.model.MapValueList)
   */
  public MapValueList exportValues(SingleMapLocation source,
      SingleMapLocation dest, MapValueList srcList) throws MappingException {

    MapValueList destList = srcList;

    for (int i = 0; i < converters.size(); i++) {
      MapValueConverter mvc = (MapValueConverter) converters.get(i);
      // Each converter receives the previous converter's result, not the original list, and an
      // exception from any member stops the chain and propagates.
      destList = mvc.exportValues(source, dest, destList);
    }
    return destList;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#importValues(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
   *      com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
   *      com.belnonex.xml.xbrl.mapping.model.MapValueList)
   */
  public MapValueList importValues(SingleMapLocation source,
      SingleMapLocation dest, MapValueList srcList) throws MappingException {

    // Import walks the converters in reverse, from last to first, undoing export. With no
    // converters, the input list object itself is returned.
    MapValueList destList = srcList;

    for (int i = converters.size() - 1; i >= 0; i--) {
      MapValueConverter mvc = (MapValueConverter) converters.get(i);
      destList = mvc.importValues(source, dest, destList);
    }
    return destList;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#isAvailableLocations(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation,
   *      com.belnonex.xml.xbrl.mapping.model.SingleMapLocation)
   */
  public boolean isAvailableLocations(SingleMapLocation source,
      SingleMapLocation dest) {

    // Every member is checked against the outer source and dest, not against any intermediate
    // step, and the first refusal returns false.
    for (int i = 0; i < converters.size(); i++) {
      MapValueConverter mvc = (MapValueConverter) converters.get(i);

      if (!mvc.isAvailableLocations(source, dest)) {
        return false;
      }
    }

    return true;
  }

  /**
   * @see com.belnonex.xml.xbrl.mapping.model.MapValueConverter#isImportSupported()
   */
  public boolean isImportSupported() {
    // One member without import support makes the whole sequence report false, since the reverse
    // chain in importValues passes through every member.
    for (int i = 0; i < converters.size(); i++) {
      MapValueConverter mvc = (MapValueConverter) converters.get(i);

      if (!mvc.isImportSupported()) {
        return false;
      }
    }

    return true;
  }

  /*****************************************************************************
   * 
   * Public Methods (Specific)
   * 
   ****************************************************************************/

  public void addConverter(int index, MapValueConverter converter) {
    // Inserts at index and shifts later converters one place down the pipeline; an index equal to
    // the count appends.
    converters.add(index, converter);
  }

  public void addConverter(MapValueConverter converter) {
    converters.add(converter);
  }

  public MapValueConverter getConverter(int index) {
    return (MapValueConverter) converters.get(index);
  }

  public int getConverterCount() {
    return converters.size();
  }

  public void removeConverter(int index) {
    getConverter(index);
    converters.remove(index);
  }

  public void removeConverter(MapValueConverter converter) {
    // Removes only the first entry equal to the argument, so a converter added twice stays in
    // once.
    converters.remove(converter);
  }

  public void setConverter(int index, MapValueConverter converter) {
    converters.set(index, converter);
  }

  public void removeAllConverters() {
    converters.clear();
  }

}
