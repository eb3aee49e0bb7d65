/*
 * Keeps the taxonomy package of the shown documents for the renderer to read. The field stays null
 * until setTaxPack is called, and getTaxPack returns whatever was last set.
 */
package com.belnonex.xml.xbrl.swing.xwand.dts;

import com.belnonex.xml.xbrl.swing.xwand.XBRLTreeCellRenderer;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;

/**
 * フォルダの構成で文書を表示するツリー({@link FolderTree})のセルレンダラです。
 * フォルダのノードはフォルダのアイコンとフォルダ名で、文書のノードは
 * {@link XBRLTreeCellRenderer}と同じく描画します。
 */
public class FolderTreeCellRenderer extends XBRLTreeCellRenderer {

	/** 表示している文書のタクソノミパッケージ。無い場合は<code>null</code> */
	private TaxPackInfo m_taxPack;

	/**
	 * 表示している文書のタクソノミパッケージを設定します。
	 */
	public void setTaxPack(TaxPackInfo taxPack) {
		m_taxPack = taxPack;
	}

	/**
	 * 表示している文書のタクソノミパッケージを返却します。
	 */
	public TaxPackInfo getTaxPack() {
		return m_taxPack;
	}
}
