package com.belnonex.xml.xbrl.xwand.instance;

import java.util.Date;

/**
 * This interface represents an <code>xbrli:period/xbrli:startDate</code> and 
 * an <code>xbrli:period/xbrli:endDate</code> element.
 * <p>
 * 
 *
 */
public interface Duration extends Period {
  
  /**
   * This method returns an <code>xbrli:startDate</code> element as a string 
   * object.
   * 
   * @return as string format
   */
  String getStartDate();
  
  /**
   * This method set an <code>xbrli:startDate</code> element as a string 
   * object.
   * 
   * @param startDate a start date as a string format
   */
  void setStartDate(String startDate);
  
  /**
   * This method returns an <code>xbrli:startDate</code> element as a date 
   * object.
   * 
   * @return a start date as a date object
   */
  Date getStartDateAsDateObject();
  
  /**
   * This method set an <code>xbrli:startDate</code> element as a date 
   * object.
   * 
   * @param startDate a start date as a date object
   */
  void setStartDateAsDateObject(Date startDate);
  
  /**
   * This method returns an <code>xbrli:endDate</code> element as a string 
   * object.
   * 
   * @return a end date as a string format
   */
  String getEndDate();
  
  /**
   * This method set an <code>xbrli:endDate</code> element as a string 
   * object.
   * 
   * @param endDate an end date as a string format
   */
  void setEndDate(String endDate);
  
  /**
   * This method returns an <code>xbrli:endDate</code> element as a date 
   * object.
   * 
   * @return an end date as a date object
   */
  Date getEndDateAsDateObject();
  
  /**
   * This method set an <code>xbrli:endDate</code> element as a date 
   * object.
   * 
   * @param endDate an end date as a date object
   */
  void setEndDateAsDateObject(Date endDate);
}
