package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface represents an <code>xbrli:multiply</code> or 
 * <code>xbrli:unit/xbrli:multiply</code> element.
 * <p>
 * 
 *
 */
public interface Multiply extends Unit {
  
  /**
   * This method returns a list of Measure objects which appear in 
   * the <code>xbrli:unit</code> element.
   * 
   * @return a list of measure objects
   * @see #addMeasure
   * @see #removeMeasure
   */
  MeasureList getMeasures();
  
  /**
   * This method adds the specified measure to the <code>xbrli:unit</code>
   * element as a child element.
   * 
   * @param measure an measure object
   * @see #insertMeasure
   * @see #removeMeasure
   */
  void addMeasure(Measure measure);
  
  /**
   * This method inserts the specified measure to the <code>xbrli:unit</code>
   * element as a child element.
   * 
   * @param measure an measure object
   * @param position an existing measure object used as positional reference
   * @see #addMeasure
   * @see #removeMeasure
   */
  void insertMeasure(Measure measure, Measure position);
  
  /**
   * This method removes the specified measure from the <code>xbrli:unit</code>
   * element.
   * 
   * @param measure an measure object
   * @return false if the specified measure is not contained in this multiply
   * @see #insertMeasure
   * @see #removeMeasure
   */
  boolean removeMeasure(Measure measure);
  
}
