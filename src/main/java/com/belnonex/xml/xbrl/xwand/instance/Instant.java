package com.belnonex.xml.xbrl.xwand.instance;

import java.util.Date;

/**
 * This interface represents an <code>xbrli:period/xbrli:instant</code> element.
 * <p>
 * 
 *
 */
public interface Instant extends Period {
  
  /**
   * This method returns an <code>xbrli:instant</code> element as a string 
   * object.
   * 
   * @return a date string
   */
  String getDate();
  
  /**
   * This method set an <code>xbrli:instant</code> element as a string 
   * object.
   * 
   * @param date a date string
   */
  void setDate(String date);
  
  /**
   * This method returns an <code>xbrli:instant</code> element as a date 
   * object.
   * 
   * @return a date object
   */
  Date getDateAsDateObject();
  
  /**
   * This method set an <code>xbrli:instant</code> element as a date 
   * object.
   * 
   * @param date a start date as a date object
   */
  void setDateAsDateObject(Date date);
  
}
