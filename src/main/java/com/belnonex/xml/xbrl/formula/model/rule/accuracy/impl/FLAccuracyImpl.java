package com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl;

import com.belnonex.xml.xbrl.formula.model.common.impl.FLNsDeclInfoImpl;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;

import org.w3c.dom.Element;

/**
 * This class represents implementation class of FLAccuracy interface.
 */
public abstract class FLAccuracyImpl extends FLNsDeclInfoImpl
  implements FLAccuracy {

  // value
  private String value;
  
  /**
   * Constructor.
   */
  protected FLAccuracyImpl() {
    // Leaves value null until setValue is called.
    super();
  }

  /**
   * Constructor.
   *
   * @param 	element 	'accuracy' element
   */
  protected FLAccuracyImpl(Element element) {
    super(element);
    this.value = Utility.getElementValue(element);
  }

  /**
   * Returns the local name of the element that has this object as
   * a child.
   *
   * @return	Local name of the element
   */
  public abstract String getElementLocalName();

  /**
   * Returns the value.
   * 
   * @return 	Value
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the value.
   * 
   * @param 	value 	Value
   */
  public void setValue(String value) {
    // Null is refused, so a value once set never reverts to null. The element-based constructor
    // stores whatever Utility.getElementValue returns.
    if (value == null) {
      throw new NullPointerException();
    }
    this.value = value;
  }

}

// End of file.
