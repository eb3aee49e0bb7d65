/*
 * Combo box of role URI strings whose one renderer holds the taxonomy set, the editor view and the
 * show-definition flag. Each setter updates the renderer and repaints. Definitions start off;
 * setEditorView and setShowDefinition both change the flag, and the later call wins.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * XLinkロール(roleURIの文字列)を選択するコンボボックスです。定義を表示する場合は
 * roleTypeの定義を表示します({@link XLinkRoleListCellRenderer})。
 * モデルは{@link DefaultComboBoxModel}です。
 */
public class XLinkRoleComboBox extends JComboBox implements EditorViewHolder {

	private XLinkRoleListCellRenderer m_renderer = new XLinkRoleListCellRenderer();

	public XLinkRoleComboBox() {
		super(new DefaultComboBoxModel());
		// The renderer shows definitions by default, so it is switched to raw URIs for the combo
		// box.
		m_renderer.setShowDefinition(false);
		setRenderer(m_renderer);
	}

	/**
	 * roleTypeの定義を探すタクソノミセットを設定します。
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		m_renderer.setTaxonomySet(taxonomySet);
		repaint();
	}

	/**
	 * エディタビューを設定します。定義を表示するかどうかは、ビューのXLinkロールの表示形式に従います。
	 * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView)
	 */
	public void setEditorView(EditorView view) {
		m_renderer.setEditorView(view);
		if (view != null) {
			// A view set to the plain role style turns definitions off, and any other style turns
			// them on. A null view leaves the flag unchanged.
			m_renderer.setShowDefinition(view.getXLinkRoleViewType() != EditorView.XLINK_ROLE_VIEW_ROLE);
		}
		repaint();
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView()
	 */
	public EditorView getEditorView() {
		return m_renderer.getEditorView();
	}

	/**
	 * roleTypeの定義を表示するかどうかを設定します。
	 */
	public void setShowDefinition(boolean showDefinition) {
		m_renderer.setShowDefinition(showDefinition);
		repaint();
	}

	public boolean isShowDefinition() {
		return m_renderer.isShowDefinition();
	}
}
