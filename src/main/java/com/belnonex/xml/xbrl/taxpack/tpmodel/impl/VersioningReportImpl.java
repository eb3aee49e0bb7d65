/*
 * Represents one versioningReport element, a document-reference element under a taxonomy package.
 * TaxPackImpl.createComponent builds it for the versioning report node type, and the pack lists it
 * under getVersioningReports.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;
import com.belnonex.xml.xbrl.taxpack.tpmodel.VersioningReport;

/**
 * <p>VersioningReportImplクラス</p>
 * VersioningReportImplクラス実装<br>
 */
public class VersioningReportImpl extends DocRefElemImpl
		implements VersioningReport {
	
	public VersioningReportImpl(TaxPack root, TaxPackElem parent) {
		super(root, parent);
	}
	
	public String getLocalName() {
		return "versioningReport";
	}
	
	/**
	 * Names the enclosing list element, versioningReports, which is distinct from this element's
	 * own local name.
	 */
	public String getParentLocalName() {
		return "versioningReports";
	}

    /**
     * このオブジェクトの拡張税務パック文書ノードタイプを返します。
     *
     * @return 拡張税務パック文書ノードタイプ
     */
    public TaxPackNodeType getNodeType() {
        // 「VERSIONING_REPORT」タイプを返します。
        return TaxPackNode.NODE_TYPE_VERSIONING_REPORT;
    }

}
