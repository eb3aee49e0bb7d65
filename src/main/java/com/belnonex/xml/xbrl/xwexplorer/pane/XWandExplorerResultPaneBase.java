package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * A base class of XWand Explorer <code>EditorPane</code>s which display XBRL taxonomy and instance documents.
 */
public abstract class XWandExplorerResultPaneBase extends XWandExplorerLeftPaneBase {

    /**
     * Returns whether the system ID of the selected node is used.
     *
     * @return returns <code>true</code>
     */
    protected boolean useSystemIdOfSelectedNode() {
        // Always true for result panes.
        return true;
    }

    /**
     * Handles the ExplorerDataModel's change event.
     *
     * @param model The new changed model.
     */
    protected void explorerDataChanged(final ExplorerDataModel model) {
        super.explorerDataChanged(model);

        // Runs after super has processed the event. The listener is detached during the rebuild so
        // restored selections do not fire back, and treeSelectionChanged(false) then runs once.
        removeTreeSelectionListener();
        updatePanel(model);
        addTreeSelectionListener();
        treeSelectionChanged(false);
    }

    /**
     * Updates the panel.
     *
     * @param model A selected model to update the panel for. So this pane will change the content of the view according to this model.
     */
    protected abstract void updatePanel(Model model);

    /**
     * Returns an array of string which means selected items of the tree as system
     * IDs.
     *
     * @return An array of string which means selected items of the tree as system
     * IDs.
     */
    protected String[] getSelectedTreeNodes() {
        // m_explorerPanel must be set before this is called.
        TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(m_explorerPanel.getTree());

        List sysIdList = new ArrayList();

        int length = selectedNodes.length;

        for (int i = 0; i < length; i++) {
            // Only document nodes contribute, so the returned array can be shorter than the tree's
            // selection.
            if (selectedNodes[i] instanceof XBRLDocumentNode) {
                XBRLDocumentNode node = (XBRLDocumentNode) selectedNodes[i];

                sysIdList.add(node.getAbsoluteSysid());
            }
        }

        String[] sysIds = new String[sysIdList.size()];

        sysIdList.toArray(sysIds);

        return sysIds;
    }

}
