/*
 * Adds two assertion wizards, an each-item value check and an each-item existence check, to the
 * formula editor, reachable from the Edit menu and from the input taxonomy tree's popup menu.
 * Model events fill in the formula link model, the editability and the editor view, and each
 * wizard hands all three to its creation panel. The popup extension records the element
 * declarations selected in the tree, so a wizard started from the popup opens pre-filled with
 * them. An accepted wizard then picks a target XLink role, imports the standard schemas it needs
 * and executes the panel's command holder.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.menu.CreateAssertionMenuInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.wizard.CreateEachItemExistenceCheckMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.wizard.CreateEachItemValueCheckMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.panel.TargetXLinkRoleSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.wizard.EachItemExistenceCheckCreationPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.wizard.EachItemValueCheckCreationPanel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Editor core with no Swing component of its own; it is both a selection listener and a model
 * event listener, though only model events change its state.
 */
public class CreationWizardEditorCore extends AbstractEditorPane implements ModelSelectionListener, ModelEventListener {
    static {
        // Runs once when the class loads, so the bundle is registered before init or a wizard
        // calls createMessage.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public static final String ID = "core.formulawizard";

    @Override
    public String getId() {
        return ID;
    }

    /**
     * Set only by eventOccurred and null until a load or change event arrives; passed unchanged to
     * each wizard panel.
     */
    private FormulaLinkModel formulaLinkModel;

    /**
     * Source of the formula taxonomy set for role selection and the target of the schema imports;
     * null until an editability-changed event.
     */
    private FormulaLinkbaseEditability editability;

    /**
     * Replaced whenever a view-changed event arrives; also supplies the resource editor view to
     * the role selection panel.
     */
    private FormulaEditorView formulaEditorView;

    private DefaultMenuProvider menuProvider;

    /**
     * Edit-menu item whose menu string doubles as the wizard dialog title and the command label.
     */
    private DefaultMenuItemInfo createEachItemValueCheckMenuItem;

    private DefaultMenuItemInfo createEachItemExiCheckMenuItemInfo;

    /**
     * Holds one submenu, built separately from the Edit menu's, and is handed to the input
     * taxonomy popup through PopupMenuExtensionImpl.getMenus.
     */
    private DefaultMenuItemInfo[] popupMenuItems;

    private DefaultMenuInfo createAssertionMenuInfo;

    /**
     * Rebuilt by updateMenus with distinct, non-null declarations in tree-selection order, and
     * emptied by the Edit-menu executors; both wizards copy it to an array.
     */
    private List selectedElementDeclsInInputTaxTree = new ArrayList();

    @Override
    public EditorCore newInstance() {
        return new CreationWizardEditorCore();
    }

    @Override
    public void repaint() {

    }

    @Override
    public void init() {
        this.setDisplayName(MessageCreator.createMessage("taxeditor.panel.prefixEditorTitle"));

        Editor parent = getParent();

        // Menus, listeners and the popup extension are set up only in edit mode 0; in any other
        // mode every field stays null and neither wizard can be started.
        if (FormulaEditorUtils.getEditMode(this) == 0) {

            this.menuProvider = new DefaultMenuProvider();
            final EditMenuInfo editMenuInfo = new EditMenuInfo();
            this.menuProvider.addMenu(editMenuInfo);//menu:Edit

            this.createAssertionMenuInfo = new CreateAssertionMenuInfo();
            editMenuInfo.addChild(this.createAssertionMenuInfo);
            this.createEachItemValueCheckMenuItem = new CreateEachItemValueCheckMenuItemInfo();
            this.createAssertionMenuInfo.addChild(this.createEachItemValueCheckMenuItem);
            this.createEachItemValueCheckMenuItem.setMenuExecutor(new MenuExecutor() {
                @Override
                public void execute(MenuItemInfo menuItemInfo) {
                    // Clearing first makes the Edit-menu wizard open with no preselected elements,
                    // whatever the last popup recorded.
                    CreationWizardEditorCore.this.selectedElementDeclsInInputTaxTree.clear();
                    CreationWizardEditorCore.this.createEachItemValueCheck();
                }

            });

            this.createEachItemExiCheckMenuItemInfo = new CreateEachItemExistenceCheckMenuItemInfo();
            this.createAssertionMenuInfo.addChild(this.createEachItemExiCheckMenuItemInfo);
            this.createEachItemExiCheckMenuItemInfo.setMenuExecutor(new MenuExecutor() {
                @Override
                public void execute(MenuItemInfo menuItemInfo) {
                    CreationWizardEditorCore.this.selectedElementDeclsInInputTaxTree.clear();
                    CreationWizardEditorCore.this.createEachItemExistenceCheck();
                }

            });

            // A second, independent menu tree for the popup; its executors do not clear the list,
            // so they use the selection that updateMenus just recorded.
            DefaultMenuInfo assertionMenuInfo = new CreateAssertionMenuInfo();
            DefaultMenuItemInfo eachItemValueCheckMenuItem = new CreateEachItemValueCheckMenuItemInfo();
            assertionMenuInfo.addChild(eachItemValueCheckMenuItem);
            eachItemValueCheckMenuItem.setMenuExecutor(new MenuExecutor() {
                @Override
                public void execute(MenuItemInfo menuItemInfo) {
                    CreationWizardEditorCore.this.createEachItemValueCheck();
                }

            });

            DefaultMenuItemInfo eachItemExistenceCheckMenuItem = new CreateEachItemExistenceCheckMenuItemInfo();
            assertionMenuInfo.addChild(eachItemExistenceCheckMenuItem);
            eachItemExistenceCheckMenuItem.setMenuExecutor(new MenuExecutor() {
                @Override
                public void execute(MenuItemInfo menuItemInfo) {
                    CreationWizardEditorCore.this.createEachItemExistenceCheck();
                }

            });
            this.popupMenuItems = new DefaultMenuItemInfo[] { assertionMenuInfo };

            //menu
            parent.getMenuManager().addMenuProvider(this.menuProvider);

            //listener
            parent.getModelSelectionManager().addModelSelectionListener(this);
            // This registration is how formulaLinkModel, editability and formulaEditorView get
            // filled; without it the wizards would receive nulls.
            parent.getModelEventManager().addModelEventListener(this);

            //ExtensionPoint
            EditorExtensionPoint extensionPointById = parent.getExtensionPointById("formula.pane.inputtaxonomy.popupmenu");
            // When the input taxonomy pane offers no such extension point, only the Edit-menu
            // route exists.
            if (extensionPointById != null) {
                extensionPointById.addExtension(new PopupMenuExtensionImpl());
            }
        }
    }

    /**
     * Shows the value-check panel in a modal 500 by 500 dialog, then, only if accepted and a role
     * is chosen, imports the value assertion, concept filter and variable schemas before running
     * the panel's commands.
     */
    protected void createEachItemValueCheck() {
        EachItemValueCheckCreationPanel creationPanel = new EachItemValueCheckCreationPanel();
        creationPanel.setFormulaLinkModel(this.formulaLinkModel);
        creationPanel.setFormulaLinkbaseEditability(this.editability);
        creationPanel.setFormulaEditorView(this.formulaEditorView);
        // The sized array keeps list order; an empty list gives an empty array, meaning nothing is
        // preselected.
        creationPanel.setSelectedElementDecls(((ElementDecl[]) this.selectedElementDeclsInInputTaxTree.toArray(new ElementDecl[this.selectedElementDeclsInInputTaxTree.size()])));
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getRootWindow()), this.createEachItemValueCheckMenuItem.getMenuString(), creationPanel);
        dialog.setResizable(true);
        dialog.setSize(500, 500);
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // Cancelling leaves the linkbase untouched: no schema is imported and no command runs.
        if (!dialog.isAccepted()) {
            return;
        }
        String targetXLinkRole = selectTargetXLinkRole();
        // A null role means the user cancelled the role dialog, so the accepted wizard input is
        // dropped.
        if (targetXLinkRole == null) {
            return;
        }
        // The schema imports happen before the command executes, so the created elements can refer
        // to those namespaces.
        FormulaXMLUtils.importStandardSchemaWhenNeeded(this.editability,
                "http://xbrl.org/2008/assertion/value");
        FormulaXMLUtils.importStandardSchemaWhenNeeded(this.editability,
                "http://xbrl.org/2008/filter/concept");
        FormulaXMLUtils.importStandardSchemaWhenNeeded(this.editability,
                "http://xbrl.org/2008/variable");
        // The command is built from the panel's current input, the chosen role and the menu label,
        // then run with this core as both arguments.
        FormulaEditorUtils.executeCommandHolder(this, this,
        creationPanel.createCommandHolder(this, targetXLinkRole,
                        this.createEachItemValueCheckMenuItem.getMenuString()));
    }

    /**
     * Same flow as the value check, but with the existence assertion schema in place of the value
     * assertion schema.
     */
    protected void createEachItemExistenceCheck() {
        EachItemExistenceCheckCreationPanel creationPanel = new EachItemExistenceCheckCreationPanel();
        creationPanel.setFormulaLinkModel(this.formulaLinkModel);
        creationPanel.setFormulaLinkbaseEditability(this.editability);
        creationPanel.setFormulaEditorView(this.formulaEditorView);
        creationPanel.setSelectedElementDecls(((ElementDecl[]) this.selectedElementDeclsInInputTaxTree.toArray(new ElementDecl[this.selectedElementDeclsInInputTaxTree.size()])));
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getRootWindow()), this.createEachItemExiCheckMenuItemInfo.getMenuString(), creationPanel);
        dialog.setResizable(true);
        dialog.setSize(500, 500);
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        if (!dialog.isAccepted()) {
            return;
        }
        String targetXLinkRole = selectTargetXLinkRole();
        if (targetXLinkRole == null) {
            return;
        }
        FormulaXMLUtils.importStandardSchemaWhenNeeded(this.editability,
                "http://xbrl.org/2008/assertion/existence");
        FormulaXMLUtils.importStandardSchemaWhenNeeded(this.editability,
                "http://xbrl.org/2008/filter/concept");
        FormulaXMLUtils.importStandardSchemaWhenNeeded(this.editability,
                "http://xbrl.org/2008/variable");
        FormulaEditorUtils.executeCommandHolder(this, this,
        creationPanel.createCommandHolder(this, targetXLinkRole,
                        this.createEachItemExiCheckMenuItemInfo.getMenuString()));
    }

    /**
     * Returns the role the new assertion goes into. If the assertion pane is missing or reports no
     * roles, the default is kept; one role is used as is; with several, for example three, a
     * dialog lists them and Cancel yields null.
     */
    private String selectTargetXLinkRole() {
        String defaultXLinkRole = "http://www.xbrl.org/2008/role/link";
        FormulaAssertionPane formulaAssertionPane = (FormulaAssertionPane) FrameworkUtils.getEditorPaneById(getParent(), "formula.pane.formulaassertion");
        if (formulaAssertionPane != null) {
            String[] xLinkRole = formulaAssertionPane.getAvailableXLinkRoles();
            if (xLinkRole.length == 1) {
                defaultXLinkRole = xLinkRole[0];
            } else if (xLinkRole.length > 1) {
                TaxonomySet taxonomySet = this.editability.getFormulaTaxonomySet();
                EditorView editorView = this.formulaEditorView.getFormulaResourceEditorView();
                TargetXLinkRoleSelectionPanel selectPanel = new TargetXLinkRoleSelectionPanel(xLinkRole, taxonomySet, editorView);
                OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(getComponent()), MessageCreator.createMessage("formulaEditor.labelSelectXLinkRole"), selectPanel);
                dialog.pack();
                SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getParent().getComponent()), dialog);
                dialog.setVisible(true);
                // The chosen role is read from the panel after the dialog is disposed, and only
                // when it was accepted.
                dialog.dispose();
                if (!dialog.isAccepted()) {
                    return null;
                }
                defaultXLinkRole = selectPanel.getSelectedXLinkRole();
            }
        }
        return defaultXLinkRole;
    }

    @Override
    public void modelSelectionChanged(Object source, Model model) {

    }

    @Override
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // Only the first matching branch runs, and the model is cast to the type that matches the
        // event; every other event type leaves the fields unchanged.
        if (eventType.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_LOADED) || eventType.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED)) {
            this.formulaLinkModel = ((FormulaLinkModel) model);
        } else if (eventType.isEventTypeSupported(FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED)) {
            this.formulaEditorView = ((FormulaEditorViewModel) model).getFormulaEditorView();
        } else if (eventType.isEventTypeSupported(FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED)) {
            this.editability = ((FormulaLinkbaseEditabilityModel) model).getFormulaLinkbaseEditability();
        }
    }

    @Override
    public Component getComponent() {
        return null;
    }

    /**
     * Popup extension for the input taxonomy tree that shares the core's popup items and refreshes
     * the recorded selection each time the menus are updated.
     */
    private class PopupMenuExtensionImpl implements PopupMenuExtension {
        private PopupMenuExtensionImpl() {
        }

        @Override
        public MenuItemInfo[] getMenus() {
            return CreationWizardEditorCore.this.popupMenuItems;
        }

        @Override
        public void init(Object arg0) {
        }

        /**
         * Expects an InputTaxonomyPane and a JTree. If three nodes are selected, two mapping to
         * the same declaration and one to none, the list ends with one entry.
         */
        @Override
        public void updateMenus(Object paneObject, Object treeObject) {
            InputTaxonomyPane pane = (InputTaxonomyPane) paneObject;
            JTree tree = (JTree) treeObject;
            CreationWizardEditorCore.this.selectedElementDeclsInInputTaxTree.clear();
            TreePath[] pathes = tree.getSelectionPaths();
            // JTree returns null when nothing is selected, which leaves the list empty.
            if (pathes != null) {
                for (int i = 0; i < pathes.length; i++) {
                    // Each selected node must be a DefaultMutableTreeNode; the pane maps its user
                    // object to a declaration, or to null for nodes that are not elements.
                    ElementDecl decl = pane.getElementDecl(((DefaultMutableTreeNode) pathes[i].getLastPathComponent()).getUserObject());
                    if (decl == null) {
                        continue;
                    } else if (CreationWizardEditorCore.this.selectedElementDeclsInInputTaxTree.contains(decl)) {
                        continue;
                    } else {
                        CreationWizardEditorCore.this.selectedElementDeclsInInputTaxTree.add(decl);
                    }
                }
            }
        }
    }

}
