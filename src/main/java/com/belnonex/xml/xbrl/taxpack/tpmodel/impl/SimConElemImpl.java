package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.SimConElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;

/**
 * This class is used to represent a simple content element in a taxonomy package.
 */
public abstract class SimConElemImpl extends TaxPackElemImpl implements SimConElem {

  /** The element value. */
  private String m_value;

  /**
   * Creates an empty element.
   *
   * @param root Root taxonomy package.
   * @param parent Parent element or <code>null</code> if a root element.
   */
  public SimConElemImpl(TaxPack root, TaxPackElem parent) {
    super(root, parent);
  }
  
  /**
   * Returns the element value.
   *
   * @return A string value.
   */
  public final String getValue() {
    return m_value;
  }
  
  /**
   * Sets the element value.
   *
   * @param value A string value.
   */
  public final void setValue(String value) {
    // No check is made, so null is stored and then returned by getValue; the text lives in this
    // field, never as an attribute.
    m_value = value;
  }
  
  /**
   * The content accessors delegate to the final getValue and setValue, so subclasses cannot change
   * where the text is kept.
   */
  public String getContentValue() {
    return getValue();
  }
  
  public void setContentValue(String value) {
    setValue(value);
  }
  
  /**
   * Checks whether or not the specified element is a valid child element
   * of this element. This method ignores the supplied element and therefore
   * simple content elements can not have child elements.
   * <p>The implementation of this method ignores the supplied element
   * and always returns <code>false</code>.</p>
   *
   * @param elem Element to check.
   * @return <code>true</code> if the specified element is a valid child,
   *         or <code>false</code> if the element is not a valid child.
   */
  protected final boolean isValidChild(TaxPackElem elem) {
    return false;
  }
  
  /**
   * Returns a textual description of this object.
   *
   * @return String representation of this object.
   */
  public final String toString() {
    String value = getValue();
    if (getAttributes().size() > 0) {
      String atts = getAttributes().toString();
      return super.toString() + " : " + value + " (" + atts + ")";
    } else {
      return super.toString() + " : " + value;
    }
  }
  
}

// end of file
