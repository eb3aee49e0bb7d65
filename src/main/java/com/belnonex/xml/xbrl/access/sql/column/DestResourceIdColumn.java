/*
 * Column that gives the id of the definition locator behind a locator. Both conversions go through
 * getDefinitionLocator: the string form takes its id, and the object form returns the definition
 * locator itself.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * 接続先リソースIDのカラム
 */
public class DestResourceIdColumn extends LocatorColumnBase {

    /** カラムの名称 */
    public static final String NAME = "DestResourceId";


    /**
     * コンストラクタ
     */
    public DestResourceIdColumn() {
        super( false );
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.LocatorColumnBase#convertLocatorToString(com.belnonex.xml.xbrl.access.XBRLQueryContext,
     *      com.belnonex.xml.xbrl.xwand.common.Locator)
     */
    public String convertLocatorToString( XBRLQueryContext context, Locator locator) {
        // When no definition locator is found, the result is a null id rather than an error.
        Locator definitionLocator = getDefinitionLocator(  locator );
        if ( definitionLocator == null ) {
            return null;
        }
        return definitionLocator.getId();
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
        return "Destination Resource Id";
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject( XBRLQueryContext context, Object o ) {
        // The object result is the definition locator itself, which can be null when
        // getDefinitionLocator finds none, matching the null check in the string path.
        return getDefinitionLocator( getLocator( o ) );
    }

}
