/*
 * Shows the custom functions of a formula link in a tree and lets the user add, edit and delete
 * them through a popup menu and a row of buttons that share the same menu item infos. Model events
 * from the parent editor push the link model, the editor view and the linkbase editability into
 * the pane and its tree. Tree selections are forwarded to the editor's selection manager as a
 * resource selection, and selections made elsewhere are mirrored back into the tree. Every change
 * is built as a command and run against the parent editor. The pane must be initialised by init,
 * which registers it with the editor, before selections are forwarded.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaArcRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaObjectSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.model.RoleTypeModel;
import com.belnonex.xml.xbrl.tool.formula.panel.CustomFunctionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.CustomFunctionTree;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLFunction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CustomFunctionPane
        extends AbstractEditorPane
        implements ModelEventListener, ModelSelectionListener, TreeSelectionListener, FormulaResourceTreePane {

    /**
     * Identifier handed back by getId and used by newInstance's callers to tell this pane apart.
     */
    public static final String ID = "formula.pane.filter";

    private CustomFunctionTree tree;

    private JPanel panel;

    /**
     * Read only by the popup support: when false the context menu is not shown. The buttons and
     * the enabled state of the menu items do not consult it.
     */
    private boolean editable;

    /**
     * Set through setFocus. While false, setFormulaLinkModel detaches this pane as a tree
     * selection listener during a rebuild, so rebuilding the tree does not publish selections to
     * the editor.
     */
    private boolean hasFocus;

    private FormulaTreeNodeCreator treeNodeCreator;

    /**
     * Assigned only when an editability-changed event arrives, so it stays null until then;
     * addFunction checks for null, the other actions read it directly.
     */
    private FormulaLinkbaseEditability editability;

    private JButton addButton;

    private JButton editButton;

    private JButton delButton;

    /**
     * Each of the three infos backs both a popup item and a button, so enabling or disabling an
     * info here is the single switch for both controls.
     */
    private DefaultMenuItemInfo addMenu;

    private DefaultMenuItemInfo editMenu;

    private DefaultMenuItemInfo deleteMenu;

    static {
        // The formula resource bundle is registered with this class's loader, so it is found on
        // the same classpath as the pane.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                CustomFunctionPane.class
                        .getClassLoader());
        // Registered without a class loader, unlike the formula bundle above.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    public CustomFunctionPane() {
        this(true);
    }

    /**
     * Builds the tree inside a scroll pane, the three actions, their popup and buttons, and the
     * selection hooks; the flag only decides whether the popup is offered.
     */
    public CustomFunctionPane(boolean isEditable) {
        editable = isEditable;

        panel = new JPanel(new BorderLayout());

        treeNodeCreator = new FormulaTreeNodeCreator();

        tree = new CustomFunctionTree(treeNodeCreator);

        tree.setSource(this);

        JScrollPane scrollPane = new JScrollPane(tree);

        panel.add(scrollPane, BorderLayout.CENTER);

        addMenu = new DefaultMenuItemInfo("customFunction.add");
        addMenu.setMenuString(MessageCreator.createMessage("button.add"));
        addMenu.setMenuExecutor(new MenuExecutor() {
            @Override
            public void execute(MenuItemInfo menuItem) {
                // Buttons and menus are refreshed after every action because the selection or the
                // model may have changed.
                addFunction();
                updateButtonsAndMenus();
            }
        });
        editMenu = new DefaultMenuItemInfo("customFunction.edit");
        editMenu.setMenuString(MessageCreator.createMessage("button.edit"));
        editMenu.setMenuExecutor(new MenuExecutor() {
            @Override
            public void execute(MenuItemInfo menuItem) {
                editFunction();
                updateButtonsAndMenus();
            }
        });
        deleteMenu = new DefaultMenuItemInfo("customFunction.remove");
        deleteMenu.setMenuString(MessageCreator.createMessage("button.delete"));
        deleteMenu.setMenuExecutor(new MenuExecutor() {
            @Override
            public void execute(MenuItemInfo menuItem) {
                deleteFunction();
                updateButtonsAndMenus();
            }
        });

        DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
        popupMenuCreator.addMenuItem(addMenu);
        popupMenuCreator.addMenuItem(editMenu);
        popupMenuCreator.addMenuItem(deleteMenu);

        JPopupMenu popupMenu = popupMenuCreator.createPopupMenu();
        new MyPopupMenuSupport(tree, popupMenu);

        addButton = new MenuItemButton(addMenu);
        editButton = new MenuItemButton(editMenu);
        delButton = new MenuItemButton(deleteMenu);

        JPanel jp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jp.add(addButton);
        jp.add(editButton);
        jp.add(delButton);

        panel.add(jp, BorderLayout.SOUTH);

        tree.addTreeSelectionListener(this);

        // A click re-publishes the selection even when it did not change, which the tree selection
        // listener alone would not do, so clicking an already selected node still updates the
        // other panes.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                valueChanged(null);
            }

        });

        // With nothing selected yet, edit and delete start disabled; add is never disabled by that
        // method.
        updateButtonsAndMenus();
    }

    /**
     * CustomFunctionリソースを表すノードを追加します。
     */
    protected void addFunction() {
        // Does nothing when no editability is known yet or no linkbase is writable, so the dialog
        // is never opened with nowhere to store the new function.
        if (editability == null || editability.getFirstEditableFormulaLinkbase() == null) {
            return;
        }
        CustomFunctionEditPanel editPanel = new CustomFunctionEditPanel();
        editPanel.setFormulaLink(editability.getFormulaLink());
        editPanel.setLinkbase(editability.getFirstEditableFormulaLinkbase());

        FormValidationOKCancelDialog dialog =
                new FormValidationOKCancelDialog(
                        SwingUtils.getFrameAncestor(getComponent()),
                        MessageCreator.createMessage("formulaEditor.comAddCustomFunction"),
                        editPanel
                );

        dialog.setResizable(true);
        dialog.pack();
        SwingUtils.centeringComponent(
                SwingUtils.getFrameAncestor(getComponent()), dialog);
        dialog.setVisible(true);
        dialog.dispose();
        // The accepted flag is read after the dialog is shown and disposed; when it was not
        // accepted, nothing is executed and the model is untouched.
        if (!dialog.isAccepted()) {
            return;
        }

        // The panel turns its form into a command aimed at the first editable linkbase, using the
        // editability's document builder to create the new nodes.
        executeCommand(editPanel.createCommand(editability.getFirstEditableFormulaLinkbase(), editability.getDocumentBuilder()));
    }

    /**
     * CustomFunctionリソースを表すノードを編集します。
     */
    protected void editFunction() {
        TreePath[] treePaths = tree.getSelectionPaths();
        // Editing needs exactly one selected node; none or several return silently, matching the
        // rule that enables the edit menu.
        if (treePaths == null || treePaths.length != 1) {
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) (treePaths[0].getLastPathComponent());
        // The node's user object is cast to FLFunction without a check.
        FLFunction func = (FLFunction) node.getUserObject();

        CustomFunctionEditPanel editPanel = new CustomFunctionEditPanel();
        editPanel.setFormulaLink(editability.getFormulaLink());
        editPanel.setLinkbase(editability.getFirstEditableFormulaLinkbase());
        // Preloading the existing function is the only difference from addFunction; the same
        // createCommand call then produces the change.
        editPanel.setCustomFunction(func);

        FormValidationOKCancelDialog dialog =
                new FormValidationOKCancelDialog(
                        SwingUtils.getFrameAncestor(getComponent()),
                        MessageCreator.createMessage("formulaEditor.comEditCustomFunction"),
                        editPanel
                );

        dialog.setResizable(true);
        dialog.pack();
        SwingUtils.centeringComponent(
                SwingUtils.getFrameAncestor(getComponent()), dialog);
        dialog.setVisible(true);
        dialog.dispose();
        if (!dialog.isAccepted()) {
            return;
        }

        executeCommand(editPanel.createCommand(editability.getFirstEditableFormulaLinkbase(), editability.getDocumentBuilder()));
    }

    /**
     * CustomFunctionリソースを表すノードを削除します。
     */
    protected void deleteFunction() {
        TreePath[] treePaths = tree.getSelectionPaths();
        if (treePaths == null || treePaths.length == 0) {
            return;
        }

        // All removals are collected into one sequence so the whole deletion runs as a single
        // command under one description.
        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this,
                MessageCreator.createMessage("formulaEditor.comRemoveCustomFunction"));

        for (TreePath treePath : treePaths) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) (treePath.getLastPathComponent());
            FLFunction func = (FLFunction) node.getUserObject();

            // A function that cannot be edited is skipped silently while the other selected
            // functions are still removed.
            if (!editability.isEditable(func)) {
                continue;
            }

            GNLLinkModelList linkModels =
                    func.getCustomFunctionImplementationLinkModels(GNLLinkObject.FILTER_DO_NOTHING);

            // Each implementation link is removed only when both the arc and its destination
            // resource are editable; otherwise that pair is left in place.
            for (int i = 0, size = linkModels.size(); i < size; i++) {
                GNLLinkModel linkModel = linkModels.get(i);
                if (!editability.isEditable(linkModel)
                        || !editability.isEditable((GNLResource) linkModel.getDestinationLinkObject())) {
                    continue;
                }

                FormulaArcRemoveCommand command =
                        new FormulaArcRemoveCommand(this, linkModel);
                sequenceCommand.addCommand(command);

                // The destination resource is removed right after its arc, reusing the sequence's
                // description.
                sequenceCommand.addCommand(new FormulaResourceRemoveCommand(this,
                        FormulaResourceUtils.getAnchor((GNLResource) linkModel.getDestinationLinkObject()),
                        sequenceCommand.getDescription()));

            }

            // The function resource itself is removed after its implementations. Example: a
            // function with two editable implementation links yields five commands: arc, resource,
            // arc, resource, function.
            sequenceCommand.addCommand(new FormulaResourceRemoveCommand(this,
                    FormulaResourceUtils.getAnchor(func), sequenceCommand.getDescription()));
        }

        // The sequence is executed even if every selected item was skipped.
        executeCommand(sequenceCommand);
    }

    protected void updateButtonsAndMenus() {
        TreePath[] treePaths = tree.getSelectionPaths();

        // No selection disables edit and delete; add is left as it is.
        if (treePaths == null || treePaths.length == 0) {
            editMenu.setEnabled(false);
            deleteMenu.setEnabled(false);
            return;
        }

        // Starts as true and turns false when any selected function, or any arc or destination it
        // would remove, is not editable; the inner break only ends the inner loop, but the flag
        // stays false.
        boolean isEditable = true;

        for (TreePath treePath : treePaths) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) (treePath.getLastPathComponent());
            FLFunction func = (FLFunction) node.getUserObject();

            if (!editability.isEditable(func)) {
                //deleteButtonは、1つでもeditableじゃないものがあると無効化
                isEditable = false;
                break;
            } else {
                GNLLinkModelList linkModels =
                        func.getCustomFunctionImplementationLinkModels(GNLLinkObject.FILTER_DO_NOTHING);
                for (int i = 0, size = linkModels.size(); i < size; i++) {
                    GNLLinkModel linkModel = linkModels.get(i);
                    if (!editability.isEditable(linkModel)
                            || !editability.isEditable((GNLResource) linkModel.getDestinationLinkObject())) {
                        //deleteButtonは、削除対象リソース・アークの一つでもeditableじゃなければ無効化
                        isEditable = false;
                        break;
                    }
                }
            }
        }

        // Edit additionally needs exactly one node. Example: two fully editable functions selected
        // enable delete but disable edit.
        editMenu.setEnabled(isEditable && treePaths.length == 1);
        deleteMenu.setEnabled(isEditable);
    }

    @Override
    public void clean() {
        // 今のところ無し
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public void repaint() {
        panel.revalidate();
        panel.repaint();
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public EditorCore newInstance() {
        // Returns a new pane with the default editable flag rather than copying this pane's flag.
        return new CustomFunctionPane();
    }

    @Override
    public void init() {
        super.init();

        setDisplayName(MessageCreator.createMessage("formulaEditor.labelCustomFunction"));

        Editor editor = getParent();

        // Registering with both managers is what makes the pane receive link, view and editability
        // events and selections from other panes.
        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);

        // Re-applies the flag given to the constructor.
        setEditable(editable);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean newEditable) {
        editable = newEditable;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // Event types are tested in order and only the first match is handled; a loaded or changed
        // link both rebuild the tree.
        if (eventType.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED)) {
            FormulaLinkModel linkModel = (FormulaLinkModel) model;
            setFormulaLinkModel(linkModel);
        } else if (eventType.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED)) {
            FormulaLinkModel linkModel = (FormulaLinkModel) model;
            setFormulaLinkModel(linkModel);
        } else if (eventType.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED)) {
            FormulaEditorViewModel viewModel = (FormulaEditorViewModel) model;
            FormulaEditorView view = viewModel.getFormulaEditorView();
            // The view is handed to the tree, and both the tree and the panel are repainted so the
            // new view shows at once.
            tree.setFormulaEditorView(view);
            JTreeUtils.repaint(tree);
            repaint();
        } else if (eventType.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED)) {
            FormulaLinkbaseEditabilityModel editableModel = (FormulaLinkbaseEditabilityModel) model;
            // Kept here for the action and menu checks and also passed to the tree, which uses it
            // when drawing.
            editability = editableModel.getFormulaLinkbaseEditability();
            tree.setFormulaLinkbaseEditability(editability);
            JTreeUtils.repaint(tree);
        } else if (model.isModelTypeSupported(RoleTypeModel.TYPE)) {
            // A role type change rebuilds the tree from the link model it already holds.
            setFormulaLinkModel(tree.getFormulaLinkModel());
        }
    }

    void setFormulaLinkModel(FormulaLinkModel linkModel) {
        // Without focus the listener is detached so that resetting the tree's model does not
        // publish a selection change; with focus the listener stays attached.
        if (!hasFocus) {
            tree.removeTreeSelectionListener(this);
        }
        tree.setFormulaLinkModel(linkModel);
        DefaultMutableTreeNode rootNode =
                (DefaultMutableTreeNode) (tree.getModel().getRoot());
        int childCount = rootNode.getChildCount();
        // Expands each direct child of the root after the rebuild.
        for (int index = 0; index < childCount; index++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode.getChildAt(index);
            JTreeUtils.expandTreeNode(tree, node, false);
        }
        panel.revalidate();
        panel.repaint();
        if (!hasFocus) {
            // Re-attached only in the same case it was detached, so the listener is never
            // registered twice.
            tree.addTreeSelectionListener(this);

        }
    }

    /* (非 Javadoc)
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // Before init there is no parent editor to notify, so the selection is ignored.
        if (getParent() == null) {
            return;
        }
        // A pane that is not visible on screen does not publish its selection.
        if (panel != null && panel.getVisibleRect().height == 0) {
            return;
        }

        FLResource resource = null;

        // Only a single selection yields a resource; no selection or several publish a null
        // resource, which clears the selection for listeners.
        if (tree.getSelectionCount() == 1) {
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
            Object object = node.getUserObject();
            if (object instanceof GNLLinkModel) {
                GNLLinkModel linkModel = (GNLLinkModel) object;
                // A link node is resolved to the resource at the arc's end, so selecting an arc
                // selects its destination.
                object = linkModel.getDestinationLinkObject();
            }
            if (object instanceof FLResource) {
                resource = (FLResource) object;
            }
        }
        FormulaResourceSelectionModel selectionModel = new FormulaResourceSelectionModel(resource);
        // This pane is passed as the source so listeners can tell where the selection came from.
        getParent().getModelSelectionManager().fireModelSelectionChanged(this, selectionModel);

        updateButtonsAndMenus();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object source, Model model) {
        if (model.isModelTypeSupported(FormulaObjectSelectionModel.TYPE)) {
            FormulaObjectSelectionModel selectionModel =
                    (FormulaObjectSelectionModel) model;

            // Requests without a target, or aimed at this pane, select the matching nodes; those
            // aimed at another pane are ignored.
            if (selectionModel.getTarget() == null
                    || selectionModel.getTarget() == this) {
                tree.selectNodesByObjects(
                        selectionModel.getObjects(),
                        selectionModel.isExpandTreePath());
            }
        }
    }

    @Override
    public JTree getTree() {
        return tree;
    }

    @Override
    public void nodeSelectionChanged() {
        // Republishes the current tree selection as if it had just changed.
        valueChanged(null);
    }

    public FLFormulaLink getFormulaLink() {
        FormulaLinkModel linkModel =
                tree.getFormulaLinkModel();
        // Null when no link model has been loaded into the tree yet.
        return linkModel != null ? linkModel.getFormulaLink() : null;
    }

    @Override
    public void setFocus(boolean focus) {
        hasFocus = focus;
    }

    private class MyPopupMenuSupport extends PopupMenuSupport {

        public MyPopupMenuSupport(Component comp, JPopupMenu popup) {
            super(comp, popup);
        }

        @Override
        protected boolean popupMenuShowing(MouseEvent evt) {
            Component comp = getComponent();
            if (comp instanceof JTable) {
                JTable table = (JTable) comp;
                int index = table.rowAtPoint(evt.getPoint());
                int[] selectedRows = table.getSelectedRows();
                boolean inSelection = selectedRows == null ? false : true;

                if (selectedRows != null) {
                    for (int selectedRow : selectedRows) {
                        if (selectedRow == index) {
                            inSelection = false;
                            break;
                        }
                    }
                } else {
                    inSelection = true;
                }

                if (inSelection) {
                    table.setRowSelectionInterval(index, index);
                }
            }

            // With an uneditable pane the popup is suppressed by returning false.
            if (!editable) {
                return false;
            }

            // Menu states are refreshed against the current selection right before the popup
            // appears.
            updateButtonsAndMenus();
            return true;
        }

    }

    protected boolean executeCommand(Command command) {
        try {
            // Returns what the command utility reports; any exception is shown as an error dialog
            // over the parent editor and false is returned.
            return CommandUtils.executeCommand(getParent(), command);
        } catch (Exception e1) {
            MessageDialog.showMessageDialog(getParent().getComponent(), e1.getMessage(), JOptionPane.ERROR_MESSAGE);// NO I18N
        }
        return false;
    }
}
