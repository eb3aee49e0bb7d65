/*
 * Renders element-name QNames in a combo box. When a taxonomy set is given and holds a declaration
 * for the name's namespace and local name, that declaration is rendered through the parent's
 * ElementDecl branch, giving the view label or the declaration name. Otherwise the parent's QName
 * text is used.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * 要素名({@link QName})を表示するコンボボックスのレンダラです。タクソノミセットに要素宣言が
 * あれば、その要素宣言を{@link com.belnonex.xml.xbrl.swing.xwand.EditorView}の表示形式で表示し、
 * 無ければQNameを表示します。
 */
public class ElemNameComboBoxRenderer extends ElementDeclComboBoxRenderer {

	private TaxonomySet m_taxonomySet;

	protected String getString(Object value) {
		if (value instanceof QName && m_taxonomySet != null) {
			QName qname = (QName) value;
			// A QName with a null local name is not looked up. The parent then shows it blank if
			// its namespace is null too, or as the view's or toString's QName text otherwise.
			if (qname.getLocalName() != null) {
				ElementDecl decl = m_taxonomySet.getElementDecl(qname.getNamespaceURI(), qname.getLocalName());
				if (decl != null) {
					return super.getString(decl);
				}
			}
		}
		return super.getString(value);
	}

	/**
	 * 要素宣言を探すタクソノミセットを設定します。
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		m_taxonomySet = taxonomySet;
	}
}
