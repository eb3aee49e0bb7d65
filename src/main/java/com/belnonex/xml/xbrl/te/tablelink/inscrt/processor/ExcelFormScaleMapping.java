package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

/**
 * Mapping for scaling factor to style.
 * 
 */
public class ExcelFormScaleMapping 
{
  /**
   * Default constructor.
   */
  protected ExcelFormScaleMapping()
  {
  }
  
  /**
   * Set scaling factor of data type 'monetaryItemType'.
   * @param scale Scaling factor.
   */
  public void setScaleForMonetaryType( int scale )
  {
  }
  
  /**
   * Set scaling factor of data type 'sharesItemType'.
   * @param scale Scaling factor.
   */
  public void setScaleForSharesType( int scale )
  {
  }
  
  /**
   * Set scaling factor of data type 'pureItemType'.
   * @param scale Scaling factor.
   */
  public void setScaleForPureType( int scale )
  {
  }
  
  /**
   * Set scaling factor of custom data type.
   * @param scale Scaling factor.
   * @param namespace Namespace of custom data type.
   * @param localName Local name of custom data type.
   */
  public void setScaleForCustomDataType( int scale, String namespace, String localName )
  {
  }
}
