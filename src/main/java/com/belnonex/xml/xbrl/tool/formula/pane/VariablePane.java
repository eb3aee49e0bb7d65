/*
 * Shows formula variables as a tree inside a scrolling panel and keeps it in step with the
 * editor's models. Model events reload the tree's link model, view and editability, and pass the
 * view and editability on to the drop handler. A tree selection is sent to the parent editor as a
 * FormulaResourceSelectionModel. Selections made by other panes are applied to the tree. init must
 * run after the parent editor is set, because it registers the listeners and creates the popup
 * support that later editability events use. The hasFocus flag decides whether reloading the tree
 * may send out selection events.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaObjectSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.model.RoleTypeModel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.transfer.DropTargetListenerImpl;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.tree.VariableTree;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 変数ブラウザ（変数ノードの編集・選択可能なツリー）を管理するクラスです。
 */

public class VariablePane extends AbstractEditorPane
implements ModelEventListener, ModelSelectionListener, TreeSelectionListener, FormulaResourceTreePane
{
    /**
     * Returned by getId to identify this pane to the editor.
     */
    public static final String ID = "formula.pane.variable";

    private VariableTree tree;

    private JPanel panel;

    /**
     * Only stored and read back here; the constructor sets it and init applies it again through
     * setEditable.
     */
    private boolean editable;
    private FormulaTreeNodeCreator treeNodeCreator;
    private FormulaLinkbaseEditability editability;
    private FormulaEditPopupMenuSupport popupMenuSupport;
    private FormulaDnDHandlerBase dndHandler;

    /**
     * Written only by setFocus; when false, setFormulaLinkModel detaches the selection listener
     * while it rebuilds the tree.
     */
    private boolean hasFocus;

    static
    {
        // Runs once at class load, so the label key used in init resolves against this bundle.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                VariablePane.class.getClassLoader());
    }

    public VariablePane()
    {
        // A pane built with no arguments is editable.
        this(true);
    }

    public VariablePane(boolean editable)
    {
        this.editable = editable;
        panel = new JPanel(new BorderLayout());

        treeNodeCreator = new FormulaTreeNodeCreator();
        tree = new VariableTree(treeNodeCreator);

        // The pane listens to its own tree, so every selection change reaches valueChanged and is
        // broadcast.
        tree.addTreeSelectionListener(this);

        // ツリーのどこをクリックしても選択ノード情報を更新するようにします。
        tree.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent event)
                {
                    // Clicking a node that is already selected fires no TreeSelectionEvent, so the
                    // click calls valueChanged directly; the null argument is fine because
                    // valueChanged never reads it.
                    valueChanged(null);
                }
            });
        tree.setSource(this);

        JScrollPane pane = new JScrollPane(tree);
        panel.add(pane, BorderLayout.CENTER);

        // Kept in a field so eventOccurred can hand it later view and editability changes; the new
        // DropTarget attaches itself to the tree.
        dndHandler = new VariablePaneDnDHandlerImpl(this);
        new DropTarget(tree, new DropTargetListenerImpl(dndHandler));
    }

    public void clean()
    {
        // do nothing
    }

    public Component getComponent()
    {
        return panel;
    }

    public void repaint()
    {
        panel.revalidate();
        panel.repaint();
    }

    public String getId()
    {
        return ID;
    }

    public EditorCore newInstance()
    {
        // Always builds a default, editable pane, whatever this instance's flag is.
        return new VariablePane();
    }

    public void init()
    {
        super.init();

        setDisplayName(MessageCreator.createMessage("formulaEditor.labelVariablePane"));

        // getParent must be non-null here; the listeners registered below are what feed
        // eventOccurred and modelSelectionChanged.
        Editor parent = getParent();
        parent.getModelEventManager().addModelEventListener(this);
        parent.getModelSelectionManager().addModelSelectionListener(this);
        setEditable(editable);
        // Created only here, so editability events must not arrive before init.
        popupMenuSupport = new FormulaEditPopupMenuSupport(this, tree);
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    // ModelEventListener implementation --------------------------------------

    /**
     * <p>モデルの変更イベントを管理します</p>
     */
    public void eventOccurred(Object target, Model model, ModelEventType eventType)
    {
        // The branches are checked in order: link loaded or changed, view changed, editability
        // changed, and then any RoleTypeModel event.
        if(eventType.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED) ||
                eventType.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED))
        {
            setFormulaLinkModel((FormulaLinkModel)model);
        }
        else if(eventType.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED))
        {
            FormulaEditorView formulaEditorView = ((FormulaEditorViewModel) model).getFormulaEditorView();
            tree.setFormulaEditorView(formulaEditorView);
            dndHandler.setFormulaEditorView(formulaEditorView);
            JTreeUtils.repaint(tree);
            repaint();
        }
        else if(eventType.isEventTypeSupported(
                FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED))
        {
            editability = ((FormulaLinkbaseEditabilityModel) model).getFormulaLinkbaseEditability();
            // The same editability object goes to the popup menu, the drop handler and the tree,
            // so all three allow the same edits.
            popupMenuSupport.setEditability(editability);
            dndHandler.setEditability(editability);
            tree.setFormulaLinkbaseEditability(editability);
            JTreeUtils.repaint(tree);
        }
        else if(model.isModelTypeSupported(RoleTypeModel.TYPE))
        {
            // Reloads the current link model so that the nodes are rebuilt and show role type
            // changes.
            setFormulaLinkModel(tree.getFormulaLinkModel());
        }
    }

    void setFormulaLinkModel(FormulaLinkModel formulaLinkModel)
    {
        // フォーカスがない間は、ツリー更新による選択イベントを受け取らない。
        if(hasFocus == false)
        {
            // Rebuilding the tree changes its selection; without this step an unfocused pane would
            // broadcast those changes as if the user had chosen a node.
            tree.removeTreeSelectionListener(this);
        }

        tree.setFormulaLinkModel(formulaLinkModel);
        // 一番外側のノードだけを展開しておく。
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Only the direct children of the root are visited; deeper nodes are left to
        // expandTreeNode.
        int childCount = root.getChildCount();
        for(int i = 0; i < childCount; i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            JTreeUtils.expandTreeNode(tree, node, false);
        }

        panel.revalidate();
        panel.repaint();

        // Tests the same flag as the removal above, so the listener is added back only when it was
        // removed.
        if(hasFocus == false)
        {
            // removeTreeSelectionListener に対応する。
            tree.addTreeSelectionListener(this);
        }
    }

    /**
     * <p>TreeSelectionLister の実装です。</p>
     * <p>選択ノードに紐づく FLResource（なければ null）を持つ FormulaResourceSelectionModel を生成、通知します。</p>
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        // Before the pane is attached there is no selection manager to notify.
        if(getParent() == null)
        {
            return;
        }

        if(this.panel != null)
        {
            // A visible height of zero means the panel is not on screen, so nothing is broadcast.
            if(this.panel.getVisibleRect().height == 0)
            {
                // 画面が閉じてるときは何もしない
                return;
            }
        }

        FLResource newResource = null;
        TreePath path;
        // With zero or several nodes selected, newResource stays null. For example, two selected
        // nodes send FormulaResourceSelectionModel(null), which tells listeners that no single
        // resource is selected.
        if(tree.getSelectionCount() == 1)
        {
            path = tree.getSelectionPath();

            Object lastObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            Object selectionObject = lastObject;
            if(selectionObject instanceof GNLLinkModel)
            {
                // Link nodes hold a GNLLinkModel; the object at its destination is what gets
                // tested as a resource.
                selectionObject = ((GNLLinkModel) selectionObject).getDestinationLinkObject();
            }

            if(selectionObject instanceof FLResource)
            {
                newResource = (FLResource) selectionObject;
            }
        }
        FormulaResourceSelectionModel model = new FormulaResourceSelectionModel(newResource);
        // This pane is passed as the source of the event.
        getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
    }

    /**
     * 他のモデル選択が行われたときの動作を管理します
     */
    public void modelSelectionChanged(Object target, Model model)
    {
        if(model.isModelTypeSupported(FormulaObjectSelectionModel.TYPE))
        {
            FormulaObjectSelectionModel formulaSelectionModel =
                    (FormulaObjectSelectionModel) model;

            // A null target is for all panes; otherwise the selection is applied only when this
            // pane is the target.
            if(formulaSelectionModel.getTarget() == null || formulaSelectionModel.getTarget() == this)
            {
                tree.selectNodesByObjects(
                        formulaSelectionModel.getObjects(),
                        formulaSelectionModel.isExpandTreePath());
            }
        }
    }

    public JTree getTree()
    {
        return tree;
    }

    public void nodeSelectionChanged()
    {
        // Lets other code make the pane broadcast its current selection again.
        valueChanged(null);
    }

    public FLFormulaLink getFormulaLink()
    {
        FormulaLinkModel formulaLinkModel = tree.getFormulaLinkModel();
        // Returns null until a link model has been loaded into the tree.
        return formulaLinkModel != null?
                formulaLinkModel.getFormulaLink()
                :null;
    }

    public void setFocus(boolean hasFocus)
    {
        // Only stores the flag; it takes effect at the next setFormulaLinkModel.
        this.hasFocus = hasFocus;
    }
}
