package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * スキーマ削除を行う。
 * 
 * 
 */
public interface RemoveSchemaFunction {

	/** このFunctionを扱うFunctionType。 */
	public static final FunctionType TYPE = new FunctionType();

	/**
	 * スキーマ削除を行う。
	 * 
	 * @param parentSchema
	 *            親とする ＸMLSchema。
	 * @param schemas
	 *            削除するXMLSchema。
	 */
	void removeSchemas(XMLSchema parentSchema, XMLSchema[] schemas);

}
