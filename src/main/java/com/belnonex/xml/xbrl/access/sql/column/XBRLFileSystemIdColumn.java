/*
 * Gives a file's location as a string: the system id of the file's document after URIUtils
 * unescaping. Resolving the file, the null result for other data and the document as object form
 * all come from XBRLFileColumnBase.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFile;
import com.belnonex.xml.xbrl.util.URIUtils;

/**
 * XBRLファイルのURLを表します。
 */
public class XBRLFileSystemIdColumn extends XBRLFileColumnBase {
    public static final String NAME = "SystemId";

	/**
	 * XBRLファイルのSystemIdを返します。
	 */
	public String convertXBRLFileToString(
	    XBRLQueryContext context, XBRLFile xbrlFile){
	    return URIUtils.getUnescapedSystemId(
	        xbrlFile.getDocument().getSystemId());
	}

    public String getName(){
        return NAME;
    }
    
    public String getDescription(){
        return "System ID";
    }
}
