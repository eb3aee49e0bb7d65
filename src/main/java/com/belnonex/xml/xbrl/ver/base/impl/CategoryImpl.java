/*
 * Models a versioning-base category element that has no child handling of its own. It only
 * supplies the namespace, the local name "category" and the component type to the inherited
 * ID-attribute code. It is the only one of these classes not declared final. BusinessCategoryImpl
 * extends it, overriding the local name and the component type.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Category;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;

/**
 * <p>カテゴリの実装</p>
 */
public class CategoryImpl extends VersioningComponentIDAttributeImpl implements Category {
	private static final long serialVersionUID = -1057701464334798877L;

	/**
	 * 新しいオブジェクトの生成
	 *
	 * @param report ドキュメント
	 * @param nsUri 名前空間URI
	 * @param localName ローカル名
	 * @param schemaNode スキーマのノード
	 * @param information 内部情報
	 * @param option オプション
	 */
	public CategoryImpl(Report report, String nsUri, String localName, int schemaNode, InnerInformation information, VersioningOption option) {
		super(report, nsUri, localName, schemaNode, information, option);
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return 名前空間URI（http://xbrl.org/2013/versioning-base）
	 */
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-base";
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return ローカル名（category）
	 */
	protected String getComponentLocalName_int() {
		return "category";
	};

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponentType getComponentType() {
		// A subclass that does not override this reports the plain category type.
		return COMPONENT_TYPE_CATEGORY;
	}
}
