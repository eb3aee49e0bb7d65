package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

/**
 * Mapping for decimals to style.
 * 
 */
public class ExcelFormDecimalsMapping 
{
  /**
   * Default constructor.
   */
  protected ExcelFormDecimalsMapping()
  {
  }
  
  /**
   * Set decimals of data type 'monetaryItemType'.
   * @param decimals decimals.
   */
  public void setDecimalsForMonetaryType( int decimals )
  {
  }
  
  /**
   * Set decimals of data type 'sharesItemType'.
   * @param decimals decimals.
   */
  public void setDecimalsForSharesType( int decimals )
  {
  }
  
  /**
   * Set decimals of data type 'pureItemType'.
   * @param decimals decimals.
   */
  public void setDecimalsForPureType( int decimals )
  {
  }
  
  /**
   * Set decimals of custom data type.
   * @param decimals decimals.
   * @param namespace Namespace of custom data type.
   * @param localName Local name of custom data type.
   */
  public void setDecimalsForCustomDataType( int decimals, String namespace, String localName )
  {
  }
}
