package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * Mapping for units to style.
 * 
 */
public class ExcelFormUnitMapping 
{
  /**
   * Default constructor.
   */
  protected ExcelFormUnitMapping()
  {
  }
  
  /**
   * Set unit of data type 'monetaryItemType'.
   * @param unit Unit.
   */
  public void setUnitForMonetaryType( Unit unit )
  {
  }
  
  /**
   * Set unit of data type 'sharesItemType'.
   * @param unit Unit.
   */
  public void setUnitForSharesType( Unit unit )
  {
  }
  
  /**
   * Set unit of data type 'pureItemType'.
   * @param unit Unit.
   */
  public void setUnitForPureType( Unit unit )
  {
  }
  
  /**
   * Set unit of custom data type.
   * @param unit Unit.
   * @param namespace Namespace of custom data type.
   * @param localName Local name of custom data type.
   */
  public void setUnitForCustomDataType( Unit unit, String namespace, String localName )
  {
  }
}
