/*
 * Column identifying the linkbase document that holds a destination resource. The string form is
 * that document's system id, and the object form is the owner document itself, both obtained from
 * LocatorColumnBase helpers.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * 接続先リソースリンクベースSystemIDのカラム
 */
public class DestResourceLinkbaseSystemIdColumn extends LocatorColumnBase {

    /** カラムの名称 */
    public static final String NAME = "DestResourceLinkbaseSystemId";


    /**
     * コンストラクタ
     */
    public DestResourceLinkbaseSystemIdColumn() {
        super( false );
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.LocatorColumnBase#convertLocatorToString(com.belnonex.xml.xbrl.access.XBRLQueryContext,
     *      com.belnonex.xml.xbrl.xwand.common.Locator)
     */
    public String convertLocatorToString( XBRLQueryContext context, Locator locator) {
        // The system id comes from the base helper, so the string form matches the document that
        // convertToObject returns for the same locator.
        return getResourceOwnerDocumentSystemId( locator );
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
        return "Destination Resource Linkbase System ID";
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject( XBRLQueryContext context, Object o ) {
        // getLocator reduces the row to a locator before the owner document is looked up.
        return getResourceOwnerDocument( getLocator( o ) );
    }

}
