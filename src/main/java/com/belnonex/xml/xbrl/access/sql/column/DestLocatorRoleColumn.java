/*
 * Column that gives the role of a locator as a string, with LocatorColumnBase reducing each input
 * to the Locator handed to convertLocatorToString.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * 接続先XLinkロケーターロールのカラム
 */
public class DestLocatorRoleColumn extends LocatorColumnBase {

	/** カラムの名称*/
    public static final String NAME = "DestLocatorRole";
    
    /**
     * コンストラクタ
     */
    public DestLocatorRoleColumn() {
        super( false );
    }



	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.LocatorColumnBase#convertLocatorToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, com.belnonex.xml.xbrl.xwand.common.Locator)
	 */
	public String convertLocatorToString( XBRLQueryContext context, Locator locator) {
        // DestResourceRoleColumn inherits this conversion and overrides only its name and
        // description, so both columns report the same role.
        return locator.getRole();
	}


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
	 */
	public String getName() {
		return NAME;
	}



	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getDescription()
	 */
	public String getDescription() {
		return "Destination Locator Role";
	}

}
