/*
 * Base for columns whose data is an XBRLFile. getXBRLFile takes the result of getObject and keeps
 * it only when it is an XBRLFile. convertToObject then returns the file's document, and
 * convertToString hands the file to the subclass's convertXBRLFileToString. Data of any other type
 * gives null from both.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFile;

/**
 * XBRLファイルカラムの基底クラス。
 */
abstract public class XBRLFileColumnBase
	extends StringColumnBase {
    
	/**
	 * カラムデータをXBRLDocumentとして返します。
	 */
	public Object convertToObject(XBRLQueryContext context, Object dataObject){
	    XBRLFile f = getXBRLFile(dataObject);
	    if(f!=null){
            return f.getDocument();
        }
		return null;
	}

	/**
	 * カラムデータを文字列として返します。
	 */
	public String convertToString(XBRLQueryContext context, Object dataObject){
	    XBRLFile f = getXBRLFile(dataObject);
	    if(f!=null){
            return convertXBRLFileToString(context, f);
        }
		return null;
	}
	
	/**
	 * convertToString calls this only with a non-null file, so implementations need no null check
	 * for that path.
	 */
	public abstract String convertXBRLFileToString(
	    XBRLQueryContext context, XBRLFile xbrlFile);
	
	protected XBRLFile getXBRLFile(Object dataObject){
	    dataObject = getObject(dataObject);
		if(dataObject instanceof XBRLFile){
			return (XBRLFile)dataObject;
		}
		return null;
	}
    
	public boolean isSupportedDataClass(Class c){
		return XBRLFile.class.isAssignableFrom(c);
	}
}
