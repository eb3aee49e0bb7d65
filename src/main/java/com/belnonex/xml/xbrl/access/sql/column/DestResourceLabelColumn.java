package com.belnonex.xml.xbrl.access.sql.column;

/**
 * 接続先リソースラベルのカラム
 */
public class DestResourceLabelColumn extends DestLocatorLabelColumn {

	/** カラムの名称*/
    public static final String NAME = "DestResourceLabel";

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
	 */
	public String getName() {
		// Only the name and description change. Values are inherited, so they equal the
		// destination locator label.
		return NAME;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getDescription()
	 */
	public String getDescription() {
		return "Destination Resource Label";
	}

}
