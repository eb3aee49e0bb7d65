/*
 * Represents a reportRef element that points at another Report object. Its href attribute is never
 * edited directly; it is computed from the referenced report's system id relative to this
 * component's base URI. init must run first, so that the href attribute is captured for isEditable
 * and getValue to compare against by identity.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.ReportRef;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * XBRL Versioning 1.0のreportRef型の実装クラスです。
 */
public final class ReportRefImpl extends VersioningComponentIDAttributeImpl implements ReportRef {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 5995048135726003649L;

	/** 参照先のReportコンポーネント */
	private Report m_report;

	/** hrefは参照先のreportのSystemIdから自動的に生成し、編集は許可しない。 */
	private Attribute m_hrefAttr;

	/**
	 * ReportRefImplのコンストラクタです。
	 * 
	 * @param ownerReport 所属するReportコンポーネント
	 * @param systemId 文書のSystem Id
	 * @param baseURI スキーマの基底URI
	 * @param docIndex 所属するXMLファイルの文書インデックス
	 * @param nodeInfo 入力XML内の位置情報
	 * @param option オプション情報
	 */
	public ReportRefImpl(final Report ownerReport, final String systemId, final String baseURI, final int docIndex,
			final InnerInformation nodeInfo,
			final VersioningOption option) {
		super(ownerReport, systemId, baseURI, docIndex, nodeInfo, option);
	}

	@Override
	public void init() {
		super.init();

		// hrefの値は参照先のreportから解決されるので、ここで見つからない場合はデバッグ出力のみ行う。
		m_hrefAttr = getAttribute(null, "href");
		// A missing href is only logged for debugging, and only when the component has a schema
		// node other than -1; initialization continues either way.
		if (null == m_hrefAttr && getSchemaNode() != -1) {
			VersioningUtils.debug("m_hrefAttrがnull", this);
		}

	}

	/**
	 * このコンポーネントの名前空間URIを取得します。
	 * 
	 * @return このコンポーネントの名前空間URI
	 */
	@Override
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-base";
	}

	/**
	 * このコンポーネントのローカル名を取得します。
	 * 
	 * @return このコンポーネントのローカル名
	 */
	@Override
	protected String getComponentLocalName_int() {
		return "reportRef";
	}

	@Override
	public Report getReport() {
		return m_report;
	}

	@Override
	public void setReport(final Report report) {
		m_report = report;
	}

	@Override
	public VersioningComponent cloneComponent(final Report ownerReport, final VersioningComponent parent) {
		final ReportRef clone = (ReportRef) super.cloneComponent(ownerReport, parent);
		// The clone points at the same referenced report object, not a copy.
		clone.setReport(getReport());
		return clone;
	}

	@Override
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_REPORT_REF;
	}

	@Override
	public boolean isEditable(final Attribute attr) {
		if (attr == m_hrefAttr) {
			// The href attribute captured in init is read-only; all other attributes defer to the
			// base class.
			return false;
		}
		return super.isEditable(attr);
	}

	@Override
	public String getValue(final Attribute attr, final String raw) {
		if (attr == m_hrefAttr) {
			// With no referenced report the href is null; otherwise it is rebuilt on each call
			// from the report's current system id, so it follows changes to that report.
			return m_report != null ? StringUtils.getHref(getBaseURI(), m_report.getSystemId()) : null;
		}
		return super.getValue(attr, raw);
	}

}
