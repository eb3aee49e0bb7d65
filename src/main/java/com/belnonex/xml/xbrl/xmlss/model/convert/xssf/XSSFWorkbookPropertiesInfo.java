/*
 * Declares an empty class with no fields or methods.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.xssf;

public class XSSFWorkbookPropertiesInfo {

}
