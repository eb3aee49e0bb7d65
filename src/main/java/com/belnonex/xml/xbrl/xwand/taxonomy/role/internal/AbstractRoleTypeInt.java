/*
 * Declares the internal contract shared by role and arcrole type components. It covers the name,
 * id, definitions and usedOn entries, the builtin flag, the owning schema and its recorded URI, a
 * type code and a structural comparison. RoleTypeInt and ArcroleTypeInt both extend it, and their
 * wrappers implement it by forwarding to a wrapped component.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.internal;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

/**
 * ロールまたは結合型名前空間に属するコンポーネントのインタフェース。
 * 
 */
public interface AbstractRoleTypeInt{
	/**
	 * 名前（NCName）を返す。
	 * 
	 * @return 名前（NCName）
	 */
	String getName();

	String getId();
	
	/**
	 * The XBRLDataException is only declared here; the wrappers in this package override this
	 * method without it and throw UnsupportedOperationException instead.
	 */
	void setId(String id) throws XBRLDataException;

	Definition getDefinition();

	void addDefinition(String definition);

	void addUsedOn(UsedOn usedOn);

	void addUsedOn(String expandedName);

	UsedOnList getUsedOns();

	/**
	 * 使用される基準の定義があるかどうかを判定。
	 * 
	 * @param expandedName Link:usedOn要素のQName
	 * @return 使用される基準があるなら<code>true</code>、<br>
	 *         ないなら<code>false</code>
	 */
	boolean hasUsedOn(String expandedName);

	boolean isBuiltin();
	
	XMLSchema getOwnerXMLSchema();
	
	/**
	 * 内部情報。
	 * 当該コンポーネントのオーナースキーマが返す
	 * URI
	 * である。
	 */
	String getOrgOwnerXMLSchema();	
	/**
	 * In the wrappers, a value stored here replaces the wrapped component's URI in later
	 * getOrgOwnerXMLSchema calls.
	 */
	void setOrgOwnerXMLSchema(String orgXsSysId);
	
	
	short getRoleTypeType();
	
	/**
	 * 内部情報。
	 */
	boolean s_equals(Object obj);
}
