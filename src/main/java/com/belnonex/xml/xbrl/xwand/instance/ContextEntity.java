package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface represents an <code>xbrli:entity</code> element.
 * <p>
 * 
 *
 */
public interface ContextEntity {
  
  /**
   * This method returns an identifier object stored in this entity.
   * 
   * @return an identifier object
   * @see #setIdentifier
   */
  Identifier getIdentifier();

  /**
   * This method sets an identifier object.
   * 
   * @param id an identifier object
   * @see #getIdentifier
   */
  void setIdentifier(Identifier id);
  
  /**
   * This method returns a segment object if one exists.
   * 
   * @return a segment object
   * @see #setSegment
   */
  Segment getSegment();
  
  /**
   * This method sets a segment object. If <code>segment</code> argument is
   * null, the segment child will be removed.
   * 
   * @param segment a segment child object
   * @see #getSegment
   */
  void setSegment(Segment segment);
  
  /**
   * This method checks the semantic equality with another context entity.
   * Two entities are semantically equal if the identifiers in two entities
   * are also semantically equal (see <code>{@link Identifier#s_equals
   * Identifier.s_equals()}</code> for details). Also, if the segment child
   * is not empty, it will be checked semantically.
   *
   * @param entity2  the first context entity 
   * @return true when semantically equal
   */
  boolean s_equals(ContextEntity entity2);
}
