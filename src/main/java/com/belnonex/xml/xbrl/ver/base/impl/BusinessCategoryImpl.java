package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.BusinessCategory;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;

/**
 * <p>ビジネスカテゴリの実装
 */
public final class BusinessCategoryImpl extends CategoryImpl implements BusinessCategory {
	private static final long serialVersionUID = 4909713073641963650L;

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
	public BusinessCategoryImpl(Report report, String nsUri, String localName, int schemaNode, InnerInformation information, VersioningOption option) {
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
	 * @return ローカル名（businessCategory）
	 */
	protected String getComponentLocalName_int() {
		// This has the same namespace as CategoryImpl; only the local name differs,
		// businessCategory instead of category.
		return "businessCategory";
	};

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponentType getComponentType() {
		// This overrides the category type while remaining a CategoryImpl, so it can be passed
		// wherever a Category is accepted, such as AssignmentImpl.addCategory.
		return COMPONENT_TYPE_BUSINESS_CATEGORY;
	}
}
