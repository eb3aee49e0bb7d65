package com.belnonex.xml.xbrl.xwand.instance;

import java.util.Map;

/**
 * This interface represents an <code>xbrli:context</code> element.
 * <p>
 * 
 *
 */
public interface Context {
  
  /**
   * This method returns an id value.
   * 
   * @return an id value in string format
   */
  String getId();
  
  /**
   * This method sets an id value.
   * 
   * @param id an id value in string format
   */
  void setId(String id);
  
  /**
   * This method returns a context entity object if one exists.
   * 
   * @return a context entity object
   * @see #setEntity
   */
  ContextEntity getEntity();
  
  /**
   * This method sets a context entity object. If <code>entity</code> argument
   * is null, the context entity child will be removed.
   * 
   * @param entity a context entity object
   * @see #getEntity
   */
  void setEntity(ContextEntity entity);
  
  /**
   * This method returns a period object if one exists.
   * 
   * @return a period object
   * @see #setPeriod
   */
  Period getPeriod();
  
  /**
   * This method sets a period object. If <code>period</code> argument is
   * null, the period child will be removed.
   * 
   * @param period a period object added to this context.
   * @see #getPeriod
   */
  void setPeriod(Period period);
  
  /**
   * This method returns a scenario object if one exists.
   * 
   * @return a scenario object
   * @see #setScenario
   */
  Scenario getScenario();
  
  /**
   * This method sets a scenario object. If <code>scenario</code> argument is 
   * null, the scenario child will be removed.
   * 
   * @param scenario a scenario object
   * @see #getScenario
   */
  void setScenario(Scenario scenario);
  
  /** 
   * This method returns an instance document in which this context is defined.
   * 
   * @return an instance which owns this context
   */
  Instance getOwnerInstance();
  
  /** 
   * This method performs the semantic equality test with another context.
   * Two contexts are semantically equal if following three descendants are 
   * semantically equal (see <code>s_equals()</code> methods in each descendant
   * for details). A <code>Map</code> object which has pairs of elements
   * "corresponding" to each other could be specified as the second argument.
   * <p>
   * 1. <code>xbrli:entity</code><br>
   * 2. <code>xbrli:period</code><br>
   * 3. <code>xbrli:scenario</code><br>
   *
   * @param cntx2  the first context
   * @param corrs  a map having corresponding elements
   * @return true when semantically equal
   */
  boolean s_equals(Context cntx2, Map corrs);

  /**
   * This method performs the semantic equality test with another context.
   * Two contexts are semantically equal if following three descendants are
   * semantically equal (see <code>s_equals()</code> methods in each descendant
   * for details).
   * <p>
   * 1. <code>xbrli:entity</code><br>
   * 2. <code>xbrli:period</code><br>
   * 3. <code>xbrli:scenario</code><br>
   *
   * @param cntx2  the first context
   * @return true when semantically equal
   */
  boolean s_equals(Context cntx2);
}
