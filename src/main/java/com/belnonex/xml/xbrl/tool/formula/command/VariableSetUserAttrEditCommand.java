package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.gnl.model.GNLResource;

/**
 * Base for editing one user attribute on a variable, variable set or assertion resource. The
 * subclasses only fix the attribute name and pass a null namespace.
 */
public class VariableSetUserAttrEditCommand extends ResourceUserAttrEditCommand {

	/**
	 * 変数セットに対するユーザー属性の編集を行うコマンドクラスです。
	 * 
	 * @param owner コマンドオーナー
	 * @param resource ユーザー属性を編集する変数セットリソース
	 * @param namespace ユーザー属性の名前空間
	 * @param attribute 編集するユーザー属性の属性名
	 * @param attributeValue 属性に反映する値
	 */
	public VariableSetUserAttrEditCommand(Object owner, GNLResource resource,
										  String namespace, String attribute, String attributeValue) {
		
		super(owner, resource, namespace, attribute, attributeValue);
	}

    /* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.formula.command.ResourceUserAttrEditCommand#getResourceType()
	 */
	protected int getResourceType() {
    	// The resource type is worked out from the local name of userLocator at call time. That is
    	// why one class can serve variables, variable sets and assertions.
    	return getResourceType(userLocator.getLocalName());
    }
}
