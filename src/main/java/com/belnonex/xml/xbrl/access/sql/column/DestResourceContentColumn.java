/*
 * Column for a destination resource's content. The string form comes from the base class's
 * getResourceContent on the locator, while the object form is the locator's anchor.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * 接続先リソースコンテントのカラム
 */
public class DestResourceContentColumn extends LocatorColumnBase {

    /** カラムの名称 */
    public static final String NAME = "DestResourceContent";


    /**
     * コンストラクタ
     */
    public DestResourceContentColumn() {
        // Passes false to LocatorColumnBase, like the other Dest columns here.
        super( false );
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.LocatorColumnBase#convertLocatorToString(com.belnonex.xml.xbrl.access.XBRLQueryContext,
     *      com.belnonex.xml.xbrl.xwand.common.Locator)
     */
    public String convertLocatorToString( XBRLQueryContext context, Locator locator ) {
        return getResourceContent( locator );
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
     */
    public String getName() {
        return NAME;
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getDescription()
     */
    public String getDescription() {
        return "Destination Resource Content";
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject( XBRLQueryContext context, Object o ) {
        // The object result is the anchor rather than the content string, so the string and object
        // forms of one row differ in type.
        return getAnchor( getLocator( o ) );
    }

}
