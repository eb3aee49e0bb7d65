package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

/**
 * This interface contains constants for use with property setting in ExcelFormGenerator.
 * 
 *
 */
public interface ExcelFormProperties 
{
  /**
   * Specifies that the set value is a language.
   */
  final static String LANGUAGE = "http://www.belnonex.com/xml/xwand/languate";
  
  /**
   * Specifies that the set value is an identifier.
   */
  final static String IDENTIFIER = "http://www.belnonex.com/xml/xwand/identifier";
  
  /**
   * Specifies that the set value is a scheme.
   */
  final static String SCHEME = "http://www.belnonex.com/xml/xwand/scheme";
  
  /**
   * Specifies that the set value is a start date.
   */
  final static String STARTDATE = "http://www.belnonex.com/xml/xwand/startdate";
  
  /**
   * Specifies that the set value is an end date.
   */
  final static String ENDDATE = "http://www.belnonex.com/xml/xwand/enddate";
  
  /**
   * Specifies that the set value is a currency.
   */
  final static String CURRENCY = "http://www.belnonex.com/xml/xwand/currency";
  
  /**
   * Specifies that the set value is an Excel output file name.
   */
  final static String EXCEL_FILENAME = "http://www.belnonex.com/xml/xwand/excel-filename";
  
  /**
   * Specifies that the set value is a file name for a skeletal instance.
   */
  final static String TEMPLATE_INSTANCE_FILENAME = "http://www.belnonex.com/xml/xwand/instance-filename";
  
  /**
   * Specifies that the set value is an output file name for the mapping information.
   */
  final static String MAPPING_FILENAME = "http://www.belnonex.com/xml/xwand/mapping-filename";
  
  /**
   * Specifies that the set value is a file name for an existing Excel file.
   */
  final static String EXIST_EXCEL_FILEPATH = "http://www.belnonex.com/xml/xwand/existing-excel-filepath";
  
  /**
   * Specifies that the set value is a flag indicating whether use an existing Excel file or not.
   */
  final static String USE_EXIST_EXCEL = "http://www.belnonex.com/xml/xwand/use-exist-excel";
  
  /**
   * Specifies that the set value is the repeat number of line and column sets.
   */
  final static String REPEAT_NUMBER = "http://www.belnonex.com/xml/xwand/repeat-number";
  
  /**
   * Specifies that the set value is 'yes' or its equivalent.
   */
  final static String YES = "http://www.belnonex.com/xml/xwand/yes";
  
  /**
   * Specifies that the set value is 'no' or its equivalent.
   */
  final static String NO = "http://www.belnonex.com/xml/xwand/no";
}
