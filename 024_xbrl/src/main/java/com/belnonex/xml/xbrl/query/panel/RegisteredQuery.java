package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 *　登録済みのＳＱＬクエリを表します。
 */
public class RegisteredQuery implements Configurable {
	/**
	 * These keys name the stored entries, so changing one leaves queries saved under the old key
	 * unread.
	 */
	static private final String PROP_DESC="desc"; //NOI18N
	static private final String PROP_STMT="statement"; //NOI18N
	
	////////////////////////////////////////////////////////////////////
	// Fields
	////////////////////////////////////////////////////////////////////
	private String description;
	private String queryStatement;
	
	////////////////////////////////////////////////////////////////////
	// Constructors
	////////////////////////////////////////////////////////////////////
	public RegisteredQuery(String name, String queryStatement) {
		// The name is kept in the description field and saved under the "desc" key.
		this.description=name;
		this.queryStatement=queryStatement;
	}

	/**
	 * Both fields are Strings, which are immutable, so changing one object's fields never changes
	 * the other object.
	 */
	public RegisteredQuery(RegisteredQuery original) {
		description=original.description;
		queryStatement=original.queryStatement;
	}

	public RegisteredQuery() {}

	////////////////////////////////////////////////////////////////////
	// Public Methods
	////////////////////////////////////////////////////////////////////
	/**
	 *　クエリの名前を取得します。
	 * @return 名前。
	 */
	public String getName() {
		return description;
	}

	/**
	 *　クエリの名前を設定します。
	 * @param description 名前。
	 */
	public void setName(String description) {
		this.description = description;
	}

	/**
	 *　クエリの文字列を取得します。
	 * @return　クエリの文字列。
	 */
	public String getQueryStatement() {
		return queryStatement;
	}

	/**
	 * クエリの文字列を設定します。
	 * @param querySearchCondition　クエリの文字列。
	 */
	public void setQueryStatement(String querySearchCondition) {
		this.queryStatement = querySearchCondition;
	}

	/**
	 * This method loads the configuration from the given properties object.
	 *
	 * @param props This contains configuration.
	 */
	public void loadProperties(ConfigProperties props) {
		// Both fields are overwritten, so no earlier value survives a load.
		description = props.getProperty(PROP_DESC);
		queryStatement = props.getProperty(PROP_STMT);
	}

	/**
	 * This method saves the configuration to the given properties object.
	 *
	 * @param props This stores configuration.
	 */
	public void saveProperties(ConfigProperties props) {
		props.setProperty(PROP_DESC,description);
		props.setProperty(PROP_STMT,queryStatement);
	}
}
