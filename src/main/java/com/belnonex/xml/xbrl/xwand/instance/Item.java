package com.belnonex.xml.xbrl.xwand.instance;

import java.util.Map;

/**
 * This interface represents an <code>xbrli:item</code> element, which provides access to 
 * various components of an item declared in a taxonomy schema file.
 * <p>
 * 
 *
 */
public interface Item extends UserElement {
  
  /**
   * This method returns a context object if one exists.
   * 
   * @return a context object
   * @see #setContext
   */
  Context getContext();
  
  /**
   * This method sets a context object.
   * 
   * @param cntx a context object
   * @see #getContext
   */
  void setContext(Context cntx);
  
  /**
   * This method returns a specified string value, which is the text string
   * between the start-tag and end-tag of an <code>xbrli:item</code> element.
   * If any XML tag appeared, it is represented as an escaped XML.
   * 
   * @return a specified string value
   * @see #setSpecifiedValue
   */
  String getSpecifiedValue();
  
  /** 
   * This method sets a specified string value, which works as text
   * value after parsing the input string as XML. If any XML tag appeared
   * in <code>value</code> argument, it will be parsed and set as a sub tree.
   * If unparsed values are required, use DOM interface to put them to an
   * item object.
   * 
   * @param value a specified value as a string
   * @see #getSpecifiedValue
   */
  void setSpecifiedValue(String value);
  
  /**
   * This method checks the semantic equality with another item (c-equivalent).
   * Two items are c-equivalent if they have  
   * (1) same element names <code>namespace</code> and <code>localname</code>, and
   * (2) equivalent values in <code>xbrli:context</code> element.
   *
   * @param item2  the first item 
   * @return true when two item are c-equivalent
   */
  boolean c_equals(Item item2);
  /**
   * Same c-equivalence test as c_equals(Item), with a Map of elements paired as corresponding. It
   * matches the corrs argument of Context.s_equals(Context, Map).
   */
  boolean c_equals(Item item2, Map corrs);
  
  /**
   * This method checks the value equality with another item (v-equivalent).
   * 
   * @param item2  the first item 
   * @return true when two item are v-equivalent
   */
  boolean v_equals(Item item2);
  /**
   * Value-equality counterpart of the Map overload above. It takes the same corrs map of
   * corresponding elements.
   */
  boolean v_equals(Item item2, Map corrs);

}
