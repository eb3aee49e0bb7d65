/*
 * Structure panel whose tree is rooted at a global-parameter node built from the current table and
 * table link, rather than the parent's table root.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.ExtendedMutableTreeNode;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.FLGlobalParameterTreeNode;

public class TableDataModelStructurePanelForGP extends TableDataModelStructurePanel{

	private static final long serialVersionUID = 3638162646199039456L;

	public TableDataModelStructurePanelForGP(EditorView view, TLTable table) {
		super(view, table);
	}

	@Override
	protected ExtendedMutableTreeNode createRootTreeNode() {
		// During construction the parent constructor builds the root before any update call, so
		// m_tableLink is still null here then; it is set only by update(view, table, tableLink).
		return  new FLGlobalParameterTreeNode(m_table, m_tableLink);
	}

}
