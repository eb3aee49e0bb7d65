/*
 * Gives the target namespace recorded for a file that is an XML schema, read through
 * getTargetNamespaceOfIncludingSchema. It resolves data on its own rather than through
 * XBRLFileColumnBase: getXMLSchema keeps the file's document only when it is an XMLSchema. Both
 * the object form, which is the schema, and the string form come from that result.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFile;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XBRLファイルのTargetNamespaceを表します。
 */
public class XBRLFileTargetNamespaceColumn extends StringColumnBase {
    public static final String NAME = "SchemaTargetNamespace";
    
    // カラムデータをXMLスキーマとして返す
	public Object convertToObject(XBRLQueryContext context, Object dataObject){
	    return getXMLSchema(dataObject);
	}

    public String convertToString(XBRLQueryContext context, Object dataObject){
        XMLSchema s = getXMLSchema(dataObject);
        if(s!=null){
            return convertXMLSchemaToString(context, s);
        }
        return null;
    }
    public String convertXMLSchemaToString(
        XBRLQueryContext context, XMLSchema xs){
        return xs.getTargetNamespaceOfIncludingSchema();
    }
    protected XMLSchema getXMLSchema(Object dataObject){
	    dataObject = getObject(dataObject);
		if(dataObject instanceof XBRLFile){
		    XBRLDocument d = ((XBRLFile)dataObject).getDocument();
			if(d instanceof XMLSchema){
    			return (XMLSchema)d;
	        }
	    }
	    return null;
	}
    
	/**
	 * Accepts every XBRLFile, though files whose document is not an XMLSchema give null from both
	 * conversions.
	 */
	public boolean isSupportedDataClass(Class c){
		return XBRLFile.class.isAssignableFrom(c);
	}

    public String getDescription(){
        return "Schema Target Namespace";
    }

    public String getName(){
        return NAME;
    }
}
