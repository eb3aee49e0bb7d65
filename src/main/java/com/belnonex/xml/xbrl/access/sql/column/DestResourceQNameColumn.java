/*
 * Column that gives a destination resource's qualified name as a string, using the base class's
 * getResourceQName on the locator.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * 接続先リソース名のカラム
 */
public class DestResourceQNameColumn extends LocatorColumnBase {

    /** カラムの名称 */
    public static final String NAME = "DestResourceName";


    /**
     * コンストラクタ
     */
    public DestResourceQNameColumn() {
        super( false );
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.LocatorColumnBase#convertLocatorToString(com.belnonex.xml.xbrl.access.XBRLQueryContext,
     *      com.belnonex.xml.xbrl.xwand.common.Locator)
     */
    public String convertLocatorToString( XBRLQueryContext context, Locator locator) {
        return getResourceQName( locator );
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
     */
    public String getName() {
        // The query name is DestResourceName rather than the class name, and a DefaultColumnMap
        // finds this column under destresourcename because it lowercases the name.
        return NAME;
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getDescription()
     */
    public String getDescription() {
        return "Destination Resource Name";
    }

}
