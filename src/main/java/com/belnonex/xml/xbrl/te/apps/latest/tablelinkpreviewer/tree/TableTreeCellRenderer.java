/*
 * Sets the label, icon and tooltip of each tree cell from the node's table, object, axis type and
 * sub-id, using TLUtils for the text and a static map from TreeNodeType to icon. The editor view
 * used for the text is either set from outside or taken from the first TableTree root the renderer
 * paints. Cells are drawn non-opaque with a fully transparent non-selection background.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * TLPのTreeのノード(ExtendedMutableTreeNodeを再定義したノード)のレンダラ．<br>
 * 各ノードに表示内容とアイコンを設定する．<br>
 * <p>
 */
public class TableTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 7665036607621821469L;

	/**
	 * TLPのTreeのノードのTreeNodeTypeごとのアイコン．<br>
	 */
	private static final Map<TreeNodeType, Icon> typeIcons = new HashMap<TreeNodeType, Icon>();
	static {
		typeIcons.put(TreeNodeType.TOP, Icons.XBRL_ICON);
		typeIcons.put(TreeNodeType.XLINK_ROLE, Icons.TOP_ICON);
		typeIcons.put(TreeNodeType.TABLE, com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons.TABLE_ICON);
		typeIcons.put(TreeNodeType.BREAKDOWN, com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons.BREAKDOWN_ICON);
		typeIcons.put(TreeNodeType.NODE, com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons.NODE_ICON);
		typeIcons.put(TreeNodeType.ASPECTRULE, com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons.ASPECTRULE_ICON);
		typeIcons.put(TreeNodeType.ASPECTVALUE, com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons.VALUE_ICON);
		typeIcons.put(TreeNodeType.FILTER, com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons.FILTER_ICON);
		typeIcons.put(TreeNodeType.FILTERVALUE, com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons.VALUE_ICON);
		typeIcons.put(TreeNodeType.PARAMETER, com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons.PARAMETER_ICON);
	}

	/**
	 * 透明の色．<br>
	 */
	private final Color ALPHA_OF_ZERO = new Color(0, true);

	/**
	 * {@link EditorView}のインスタンス．<br>
	 * {@link EditorView}を含まない場合はnull．<br>
	 */
	private EditorView m_editorView;

	/**
	 * JTreeのすべての部品に対してのセルレンダラ．<br>
	 *
	 * @param tree ツリー
	 * @param value ノード
	 * @param isSelected 選択中ならtrue
	 * @param expanded 展開中ならtrue
	 * @param leaf 末端ノードならtrue
	 * @param row 行番号
	 * @param hasFocus フォーカスされているならtrue
	 */
	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean isSelected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		// The default renderer has just set a leaf, open or closed icon, and one component is
		// reused for every cell; clearing it here leaves the icon to the type map alone.
		setIcon(null);

		if (value instanceof ExtendedMutableTreeNode) {
			ExtendedMutableTreeNode node = (ExtendedMutableTreeNode) value;
			// EditorViewが持っていなかった場合は取得しなおし
			if (m_editorView == null && (node instanceof TableTree)) {
				m_editorView = ((TableTree) node).getEditorView();
			}

			TLTable table = node.getTable();
			Object object = node.getTableLinkObject();
			TLAxisType axisType = node.getAxisType();
			String subId = node.getTableLinkObjectSubId();

			// アイコン
			Icon icon = typeIcons.get(node.getTreeNodeType());
			if (icon != null) {
				setIcon(icon);
			}

			// テキスト
			String str = TLUtils.toString(table, object, axisType, subId, m_editorView);

			// When TLUtils yields no text, the label the default renderer set from the tree's
			// value conversion is kept.
			if (str != null) {
				setText(str);
			}

			// ツールチップ
			String toolTip = TLUtils.getToolTipText(table, object, axisType, subId, m_editorView);
			// Without a dedicated tooltip, the label text is reused as the tooltip.
			if (toolTip == null) {
				toolTip = getText();
			}

			setToolTipText(StringUtils.getNonEmptyString(toolTip));
		}

		else {
			// Nodes of other types keep the default label, without an icon, and get that label as
			// tooltip.
			setToolTipText(StringUtils.getNonEmptyString(getText()));
		}

		// Being non-opaque, together with the transparent non-selection colour, lets the tree's
		// background show through unselected cells.
		setOpaque(false);

		return this;
	}

	/**
	 * 選択されていないノードの背景色．<br>
	 *
	 * @return 色
	 */
	@Override
	public Color getBackgroundNonSelectionColor() {
		return ALPHA_OF_ZERO;
	}

	/**
	 * @param editorView セットする editorView
	 */
	public void setEditorView(final EditorView editorView) {
		m_editorView = editorView;
	}
}
