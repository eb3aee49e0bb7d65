/*
 * Renders attribute-name combo box entries with the text logic inherited from
 * ElementDeclComboBoxRenderer, overriding none of it, and adds a setter that stores a taxonomy
 * set.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * 属性名({@link com.belnonex.xml.xbrl.util.xwand.common.QName})を
 * {@link com.belnonex.xml.xbrl.swing.xwand.EditorView}の接頭辞で表示するコンボボックスの
 * レンダラです。
 */
public class AttrNameComboBoxRenderer extends ElementDeclComboBoxRenderer {

	private TaxonomySet m_taxonomySet;

	/**
	 * 属性を定義するタクソノミセットを設定します。
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		m_taxonomySet = taxonomySet;
	}
}
