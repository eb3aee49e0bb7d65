/*
 * Represents the version element of a taxonomy package as a simple content element. TaxPackImpl
 * creates it in setVersion and finds it again by this exact class.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * <p>VersionImplクラス</p>
 * VersionImplクラス実装<br>
 */
public class VersionImpl extends SimConElemImpl {
	
	public VersionImpl(TaxPack root, TaxPackElem parent) {
		super(root, parent);
	}

	public String getLocalName() {
		return "version";
	}
	
	/**
	 * このオブジェクトの拡張税務パック文書ノードタイプを返します。
	 * 
	 * @return 拡張税務パック文書ノードタイプ
	 */
	public TaxPackNodeType getNodeType() {
		// Uses the generic element type rather than a dedicated version type.
		return TaxPackNode.NODE_TYPE_ELEM;
	}
	
}
