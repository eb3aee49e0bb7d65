/*
 * Column for a destination resource's XLink declaration. The string form comes from
 * getResourceXLinkDeclAsString on the locator, and the object form from getResourceXLinkDecl on
 * the locator that getLocator extracts.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * 接続先リソースのXLINK宣言のカラム
 */
public class DestResourceXLinkDeclColumn extends LocatorColumnBase {

	/** カラムの名称*/
    public static final String NAME = "DestResourceXLinkRole";


    /**
     * コンストラクタ
     */
    public DestResourceXLinkDeclColumn() {
        super( false );
    }


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.LocatorColumnBase#convertLocatorToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, com.belnonex.xml.xbrl.xwand.common.Locator)
	 */
	public String convertLocatorToString( XBRLQueryContext context, Locator locator ) {
		return getResourceXLinkDeclAsString( locator );
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
	 */
	public String getName() {
        // The column is exposed as DestResourceXLinkRole, which differs from the class name, and
        // DefaultColumnMap lookups use this name case-insensitively.
        return NAME;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getDescription()
	 */
	public String getDescription() {
		return "Destination Resource XLink Role";
	}
	
	
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject( XBRLQueryContext context, Object o ) {
        // Returns the declaration object rather than its string form, so object and string results
        // differ in type.
        return getResourceXLinkDecl( getLocator( o ) );
    }

}
