/*
 * Shows the loaded DTS as a tree inside a scroll pane and keeps that tree in step with model
 * events. init() builds the tree and scroll pane, picks an EditorView and registers the pane as a
 * model listener, so it must run before getComponent() or repaint() is used. The view comes from
 * the parent's EditorViewModel property when one is set, else a fresh one is made. Afterwards
 * eventOccurred() rebuilds the tree when instances are loaded and swaps the tree's EditorView when
 * a new one is announced.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.component.DashboardXBRLTree;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;

/**
 * DTS pane
 */
public class DashboardDTSEditorPane extends AbstractEditorPane
        implements ModelEventListener {

    /**
     * Pane id.
     */
    public static final String ID = "pane.dashboarddts";

    /** A component to show DTS. */
    private DashboardXBRLTree xbrlTree;

    /** A scroll pane parent of xbrlTree. */
    private JScrollPane scrollPane;

    /** EditorView. */
    private EditorView editorView;

    /**
     * Only the editorView field is dropped; xbrlTree and scrollPane are kept.
     */
    public void clean() {
        editorView = null;
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new DashboardDTSEditorPane();
    }

    public void repaint() {
        this.xbrlTree.repaint();
    }

    /**
     * Builds the tree inside a 200 by 200 scroll pane, then chooses the EditorView and subscribes
     * to the parent's model events.
     */
    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.dtsEditorTitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.DTS"));
        this.xbrlTree = new DashboardXBRLTree();
        xbrlTree.putClientProperty("JTree.lineStyle", "Angled");
        scrollPane = new JScrollPane(xbrlTree);
        scrollPane.setPreferredSize(new Dimension(200, 200));
        scrollPane.setSize(new Dimension(200, 200));

        // initialize EditorView.
        EditorViewModel editorViewModel =
                (EditorViewModel)getParent().getProperty(EditorViewModel.TYPE);
        // DashboardEditorViewEditorCore.init() stores an EditorViewModel under
        // EditorViewModel.TYPE, so when that core is initialized first this pane shares its view;
        // otherwise the tree gets a new, separate EditorView.
        if (editorViewModel != null) {
            editorView = editorViewModel.getEditorView();
        } else {
            editorView = new EditorView();
        }
        this.xbrlTree.setEditorView(editorView);

        // add as ModelEventListener.
        this.getParent().getModelEventManager().addModelEventListener(this);

        ToolTipManager.sharedInstance().registerComponent(xbrlTree);
    }

    /**
     * Rebuilds the tree from the model's compare taxonomy set, formula taxonomy set and
     * per-instance array, clearing first so earlier documents don't remain. Each direct child of
     * the root is then passed to JTreeUtils.expandTreeNode so the first level opens.
     */
    protected void instancesChanged(RootInstanceElementModel model) {
        xbrlTree.clear();
        xbrlTree.loadXBRLDocuments(model.getTaxonomySetForCompare(),
                model.getFormulaTaxonomySet(),
                model.getInstancesForIndividualView());
        xbrlTree.repaint();

        TreeNode root = (TreeNode)xbrlTree.getModel().getRoot();
        for (int i = 0, size = root.getChildCount(); i < size; i++) {
            TreeNode child = root.getChildAt(i);
            JTreeUtils.expandTreeNode(xbrlTree, child);
        }
    }

    public java.awt.Component getComponent() {
        return scrollPane;
    }

    /**
     * EditorCore receives EditorViewModelEvent.
     *
     * @param source source
     * @param model model
     * @param type type
     *
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        // The two checks are independent, not else-if, so an event type that supports both runs
        // both branches; each cast assumes the model matches its event type.
        if (type.isEventTypeSupported(
                RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
            instancesChanged((RootInstanceElementModel)model);
        }
        // Only the tree is switched to the new view; the editorView field keeps the one chosen in
        // init().
        if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            EditorViewModel vm = (EditorViewModel)model;
            xbrlTree.setEditorView(vm.getEditorView());
        }
    }
}
