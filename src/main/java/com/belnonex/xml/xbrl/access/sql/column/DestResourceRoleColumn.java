package com.belnonex.xml.xbrl.access.sql.column;

/**
 * 接続先リソースロールのカラム
 */
public class DestResourceRoleColumn extends DestLocatorRoleColumn {

	/** カラムの名称*/
    public static final String NAME = "DestResourceRole";


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
	 */
	public String getName() {
		// Only the name and description change. Values equal the destination locator role.
		return NAME;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getDescription()
	 */
	public String getDescription() {
		return "Destination Resource Role";
	}

}
