/*
 * Defines the technicalCategory element of the versioning base namespace as a category component:
 * it fixes only the element's namespace, local name and component type, and leaves construction
 * and every other behavior to CategoryImpl.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.TechnicalCategory;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;

/**
 * XBRL Versioning 1.0のtechnicalCategory型の実装クラスです。
 */
public final class TechnicalCategoryImpl extends CategoryImpl implements TechnicalCategory {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = -5445477230007802666L;

	/**
	 * TechnicalCategoryImplのコンストラクタです。
	 *
	 * @param ownerReport 所属するReportコンポーネント
	 * @param systemId 文書のSystem Id
	 * @param baseURI スキーマの基底URI
	 * @param docIndex 所属するXMLファイルの文書インデックス
	 * @param nodeInfo 入力XML内の位置情報
	 * @param opt オプション情報
	 */
	public TechnicalCategoryImpl(Report ownerReport, String systemId, String baseURI, int docIndex, InnerInformation nodeInfo,
			VersioningOption opt) {
		super(ownerReport, systemId, baseURI, docIndex, nodeInfo, opt);
	}

	@Override
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-base";
	}

	@Override
	protected String getComponentLocalName_int() {
		return "technicalCategory";
	}

	@Override
	public VersioningComponentType getComponentType() {
		// This component type is what sets technical categories apart from errata categories,
		// which share the same base class and namespace.
		return COMPONENT_TYPE_TECHNICAL_CATEGORY;
	}

}
