package com.belnonex.xml.xbrl.xwand.instance;

import java.util.Map;

/**
 * This interface represents an <code>xbrli:unit</code> element.
 * <p>
 * 
 *
 */
public interface Unit {
  
  /**
   * Values returned by getUnitType, named after the Multiply and Divide subinterfaces. They start
   * at 1, so 0 is neither.
   */
  short UNIT_TYPE_MULTIPLY = 1;
  short UNIT_TYPE_DIVIDE = 2;
  
  /**
   * This method returns an <code>id</code> attribute value for the <code>xbrli:unit</code>
   * element if one exists. Once an id value is set, this object can be 
   * referenced from numeric items.
   * 
   * @return an ID value
   * @see #setId
   */
  String getId();
  
  /**
   * This method sets an <code>id</code> attribute value for the <code>xbrli:unit</code>
   * element. The value must be not null and valid as an XML attribute value.
   * Once an id value is set, this object can be referenced from numeric items.
   * If the specified ID value had been already appeared in this document, 
   * an exception will be thrown.
   * 
   * @param id an ID value
   * @see #getId
   */
  void setId(String id);
  
  /**
   * This method returns the owner intance document of this unit part.
   * 
   * @return owner instance document
   */
  Instance getOwnerInstance();
  
  /**
   * This method checks the semantic equality with another unit.
   * Two units are s-equivalent if their unitType are same and the values of
   * the other elements in a unit are same, regardless of the order of their
   * appearance.
   *
   * @param unit2   the first unit 
   * @return true when two units are s-equivalent
   */
  boolean s_equals(Unit unit2);
  /**
   * Same s-equivalence test as s_equals(Unit), with a Map of corresponding elements, like the
   * corrs argument taken by Context.s_equals.
   */
  boolean s_equals(Unit unit2, Map corrs);
  
 /**
  * This method returns unit type is either multiply or divide.
  *
  * @return a unit type in short value, 
  *         one of <code>UNIT_TYPE_xxx</code>.  
  */
 public short getUnitType();
}
