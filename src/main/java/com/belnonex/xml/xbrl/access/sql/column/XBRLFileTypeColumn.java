/*
 * Gives a file's type string from XBRLFile.getFileType. Resolving the file, handling null and
 * using the document as object form all come from XBRLFileColumnBase.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFile;

/**
 * XBRLファイルのファイル種別を表します。
 */
public class XBRLFileTypeColumn extends XBRLFileColumnBase {
    public static final String NAME = "FileType";

	/**
	 * XBRLファイルのファイル種別を返します。
	 */
	public String convertXBRLFileToString(
	    XBRLQueryContext context, XBRLFile xbrlFile){
	    return xbrlFile.getFileType();
	}

    public String getName(){
        return NAME;
    }
    
    public String getDescription(){
        return "File Type";
    }
}
