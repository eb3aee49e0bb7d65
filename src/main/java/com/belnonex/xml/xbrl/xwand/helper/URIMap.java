package com.belnonex.xml.xbrl.xwand.helper;

import java.util.Iterator;

/**
 * This interface is used to hold a map made of two URIs in pair
 */
public interface URIMap{



  /**
   * Gets <CODE>Iterator</CODE> holding first URIs
   * <P>[Return] <CODE>Iterator</CODE>
   */
  public Iterator getFirstURIs();


  /**
   * Checks if the map contains the designated first URI
   * <P>[Return] the boolean value
   */
  public boolean containsFirstURI(String firstURI);


  /**
   * Gets the second URI paired with the designated first URI
   * <P>[Return] <CODE>String</CODE>
   */
  public String getSecondURI(String fromURI);





}
