package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface represents an <code>xbrli:divide</code> or 
 * <code>xbrli:unit/xbrli:divide</code> element.
 * <p>
 * 
 *
 */
public interface Divide extends Unit {

  /**
   * This method returns a list of Measure objects which appear in 
   * the <code>xbrli:unitNumerator</code> element.
   * 
   * @return a list of measure objects
   * @see #addNumeratorMeasure
   */
  MeasureList getNumeratorMeasures();

  /**
   * This method adds the specified measure to the <code>xbrli:unitNumerator</code>
   * element as a child element.
   * 
   * @param measure a measure object
   * @see #getNumeratorMeasures
   */
  void addNumeratorMeasure(Measure measure);

  /**
   * This method inserts the specified measure to the <code>xbrli:unitNumerator</code>
   * element as a child element.
   * 
   * @param measure a measure object
   * @param position an existing measure object used as positional reference
   * @see #getNumeratorMeasures
   */
  void insertNumeratorMeasure(Measure measure, Measure position);

  /**
   * This method removes the specified measure from the <code>xbrli:unitNumerator</code>
   * element.
   * 
   * @param measure a measure object to be removed
   * @return false if the specified measure is not contained in the numerator
   */
  boolean removeNumeratorMeasure(Measure measure);
  
  /**
   * This method returns a list of Measure objects which appear in 
   * the <code>xbrli:unitDenominator</code> element.
   * 
   * @return a list of measure objects
   * @see #addDenominatorMeasure
   */
  MeasureList getDenominatorMeasures();
  
  /**
   * This method adds the specified measure to the <code>xbrli:unitDenominator</code>
   * element as a child element.
   * 
   * @param measure a measure object
   * @see #getDenominatorMeasures
   */
  void addDenominatorMeasure(Measure measure);

  /**
   * This method inserts the specified measure to the <code>xbrli:unitDenominator</code>
   * element as a child element.
   * 
   * @param measure a measure object
   * @param position an existing measure object used as positional reference
   * @see #getDenominatorMeasures
   */
  void insertDenominatorMeasure(Measure measure, Measure position);

  /**
   * This method removes the specified measure from the <code>xbrli:unitDenominator</code>
   * element.
   * 
   * @param measure a measure object to be removed
   * @return false if the specified measure is not contained in the denominator
   */
  boolean removeDenominatorMeasure(Measure measure);
  
}
