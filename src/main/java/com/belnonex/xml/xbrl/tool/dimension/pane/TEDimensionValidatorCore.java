/*
 * Adds three dimension tools to the editor's menus: validate dimensions, view dimension tree and
 * preview dimension table. It keeps the current taxonomy set and editor view, which
 * TaxonomyModelListener writes through the static accessors below. Validation runs on a
 * ValidationThread, and the two view items build modal-style dialogs from that stored state. init
 * must run before any model event arrives, because the listener it registers calls updateMenus,
 * which uses the menu item fields init creates. All three items start disabled and are enabled
 * only while the taxonomy set contains the xbrldt schema.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.tool.dimension.dialog.ClosableDialog;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionTaxonomyTablePanel;
import com.belnonex.xml.xbrl.tool.dimension.task.TaskErrorHandlerImpl;
import com.belnonex.xml.xbrl.tool.dimension.task.ValidateDimensionTaxonomyTask;
import com.belnonex.xml.xbrl.tool.dimension.tree.DimensionComponentKind;
import com.belnonex.xml.xbrl.tool.dimension.tree.DimensionTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.dimension.tree.ExtendedDimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.tool.dimension.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This is the main code of Dimension Validation Plugin
 * 
 */
public class TEDimensionValidatorCore extends AbstractEditorPane {

    /**
     * Returned by getId and also used as the key under which the configurable component is
     * registered in init.
     */
    public static final String ID = "core.taxeditor.dimensionvalidator";

    private DefaultMenuProvider menuProvider;
    private DefaultMenuItemInfo validateMenuItem;

    /**
     * Null until the first taxonomy-loaded event; updateMenus treats null as "no dimensional
     * taxonomy" and disables every item.
     */
    private TaxonomySet taxonomySet;
    private EditorView editorView;

    /**
     * Starting sizes only: each dialog method stores the size read back after show, so the next
     * opening reuses it; they are not written by saveProperties.
     */
    private Dimension treeDialogSize = new Dimension(600, 400);
    private Dimension tableDialogSize = new Dimension(700, 500);

    static {
        // Runs once at class load, so message keys from both bundles can be resolved before init
        // builds the menu labels.
        MessageCreator.addResourceBundle(
                XBRLDimensionPluginResourceKeys.RESOURCE_NAME,
                TEDimensionValidatorCore.class.getClassLoader());
        MessageCreator.addResourceBundle(
                DimensionToolResourceKeys.RESOURCE_NAME,
                TEDimensionValidatorCore.class.getClassLoader());
    }

    /**
     * Collects errors from non-interactive runs only; prepareForTask clears it before each such
     * run and ValidationThread later replays its errors into the task list.
     */
    private TaskErrorHandlerImpl errorHandler;
    private DefaultMenuItemInfo treeMenuItem;
    private DefaultMenuItemInfo tableMenuItem;

    /**
     * A single panel shared by every table dialog; its max cell count is what
     * ConfiguableComponentImpl saves and restores.
     */
    private DimensionTaxonomyTablePanel tablePanel = new DimensionTaxonomyTablePanel();

    public TEDimensionValidatorCore() {
        errorHandler = new TaskErrorHandlerImpl();
    }

    public void clean() {
    }

    public String getId() {
        return ID;
    }

    /**
     * The new core has no menus, taxonomy or listener until its own init runs.
     */
    public EditorCore newInstance() {
        return new TEDimensionValidatorCore();
    }

    public void repaint() {
    }

    /**
     * getParent() must already return the owning editor here, since the menu, model-event and
     * configuration managers are all reached through it.
     */
    public void init() {

        // add menu provider
        menuProvider = new DefaultMenuProvider();

        ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
        menuProvider.addMenu(toolMenuInfo);

        ValidationMenuInfo validationMenuInfo = new ValidationMenuInfo();
        toolMenuInfo.addChild(validationMenuInfo);

        // Validate Dimensions menu
        validateMenuItem = new DefaultMenuItemInfo(
                "menu.taxeditor.validatedimension");
        validateMenuItem.setMenuString(MessageCreator
                .createMessage("xbrldimension.menuValidateDimension"));
        validateMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo itemInfo) {
                startValidation(true);
            }
        });
        // Stays disabled until updateMenus sees a taxonomy set with the xbrldt schema.
        validateMenuItem.setEnabled(false);
        validationMenuInfo.addChild(validateMenuItem);

        // View Dimension Tree
        treeMenuItem = new DefaultMenuItemInfo("menu.view.dimensiontree");
        treeMenuItem.setMenuString(MessageCreator
                .createMessage("xbrldimension.menuViewDimensionTree"));
        treeMenuItem.setMnemonic(KeyEvent.VK_V);
        treeMenuItem.setMenuWithDialog(true);
        treeMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo itemInfo) {
                showTreeDialog();
            }
        });
        treeMenuItem.setEnabled(false);

        // Preview Dimension Table
        tableMenuItem = new DefaultMenuItemInfo("menu.view.dimensiontable");
        tableMenuItem.setMenuString(MessageCreator
                .createMessage("xbrldimension.menuPreviewDimensionTable"));
        tableMenuItem.setMnemonic(KeyEvent.VK_P);
        tableMenuItem.setMenuWithDialog(true);
        tableMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo itemInfo) {
                showTableDialog();
            }
        });
        tableMenuItem.setEnabled(false);

        ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
        viewMenuInfo.addChild(treeMenuItem);
        viewMenuInfo.addChild(tableMenuItem);
        menuProvider.addMenu(viewMenuInfo);

        // The menu items must all exist before this point, because the listener registered next
        // may call updateMenus at once.
        getParent().getMenuManager().addMenuProvider(menuProvider);

        // add model event listener
        getParent().getModelEventManager().addModelEventListener(
                new TaxonomyModelListener(this));

        // add configurable component
        getParent().getConfigurableComponentManager()
                .addConfiguableComponent(ID, new ConfiguableComponentImpl());
    }

    protected void updateMenus() {
        boolean isDynamicExtensionTaxonomy = (taxonomySet != null && taxonomySet
                .getXMLSchema("http://xbrl.org/2005/xbrldt") != null);

        validateMenuItem.setEnabled(isDynamicExtensionTaxonomy);
        tableMenuItem.setEnabled(isDynamicExtensionTaxonomy);
        treeMenuItem.setEnabled(isDynamicExtensionTaxonomy);
    }

    /**
     * Returns at once; the task captures the taxonomy set current at this call, so a later load
     * does not change what this run validates.
     */
    private void startValidation(boolean displayErrorDialog) {
        // create a validation task
        ValidateDimensionTaxonomyTask task = new ValidateDimensionTaxonomyTask(
                taxonomySet);

        // displayErrorDialog will be true
        // - when validation was invoked from menu
        // displayErrorDialog will be false
        // - when user loading taxonomy
        // Runs the task off the event dispatch thread so the UI stays responsive; ValidationThread
        // hands results back to that thread.
        new ValidationThread(this, task, displayErrorDialog).start();
    }

    /**
     * Builds a fresh dimensional model on each call; if that fails the stack trace is printed and
     * no dialog appears. Each tab groups its items under one node per XLink role, in the order the
     * roles are first met.
     */
    private void showTreeDialog() {
        // create dimensional taxonomy model from taxonomy
        XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
        // Discards every report, so only a thrown XBRLDimensionException stops the dialog from
        // being built.
        processor.setErrorHandler(new XBRLDimensionErrorHandler() {
            public void fatalError(XBRLDimensionException exception) {
            }

            public void error(XBRLDimensionException exception) {
            }

            public void warning(XBRLDimensionException exception) {
            }

            public void message(String message) {
            }
        });

        DimensionalTaxonomy dimensionalTaxonomy = null;
        try {
            dimensionalTaxonomy = processor
                    .createDimensionalTaxonomy(taxonomySet);
        } catch (XBRLDimensionException e) {
            e.printStackTrace();
            return;
        }

        // create tree panel component
        DimensionTreeNodeCreator creator = new DimensionTreeNodeCreator();
        // Maps an XLink role to its grouping node so items with the same role share one branch; it
        // is cleared between trees so a role node from one tree is never reused in another.
        // Example: primary items with roles A, B, A give the root two children, A holding two
        // items and B holding one.
        Map linkRoleMap = new HashMap();

        // create tab component
        JTabbedPane tabbedPane = new JTabbedPane();

        // ///////////////////////
        // primary item tree
        DefaultMutableTreeNode primaryItemTreeRootNode = new DefaultMutableTreeNode(
                new DimensionComponentKind(MessageCreator
                        .createMessage("xbrldimension.labelPrimaryItem")));
        PrimaryItemList primaryItemList = dimensionalTaxonomy
                .getRootPrimaryItems();
        int count = primaryItemList.size();
        for (int i = 0; i < count; i++) {
            PrimaryItem primaryItem = primaryItemList.get(i);
            DefaultMutableTreeNode linkRoleNode = (DefaultMutableTreeNode) linkRoleMap
                    .get(primaryItem.getXLinkRole());
            if (linkRoleNode == null) {
                linkRoleNode = new DefaultMutableTreeNode(new XLinkRole(
                        primaryItem.getXLinkRole()));
                primaryItemTreeRootNode.add(linkRoleNode);
                linkRoleMap.put(primaryItem.getXLinkRole(), linkRoleNode);
            }
            linkRoleNode.add(creator.createPrimaryItemTreeNode(primaryItem));
        }
        // The primary item, hypercube and dimension tabs are added only when their root has
        // children; the domain member tab further down is added even when empty.
        if (primaryItemTreeRootNode.getChildCount() > 0) {
            TreeCollasiblePanel primaryItemTreePanel = createTreePanel(
                    MessageCreator.createMessage("xbrldimension.labelPrimaryItem"),
                    primaryItemTreeRootNode);
            tabbedPane.addTab(primaryItemTreePanel.getName(),
                    primaryItemTreePanel);
        }
        linkRoleMap.clear();

        // ///////////////////////
        // hypercube tree
        DefaultMutableTreeNode hypercubeTreeRootNode = new DefaultMutableTreeNode(
                new DimensionComponentKind(MessageCreator
                        .createMessage("xbrldimension.labelHypercube")));
        linkRoleMap.clear();
        HypercubeList hypercubeList = dimensionalTaxonomy.getHypercubeSet()
                .getHypercubes();
        count = hypercubeList.size();
        for (int i = 0; i < count; i++) {
            Hypercube hypercube = hypercubeList.get(i);
            DefaultMutableTreeNode linkRoleNode = (DefaultMutableTreeNode) linkRoleMap
                    .get(hypercube.getXLinkRole());
            if (linkRoleNode == null) {
                linkRoleNode = new DefaultMutableTreeNode(new XLinkRole(
                        hypercube.getXLinkRole()));
                hypercubeTreeRootNode.add(linkRoleNode);
                linkRoleMap.put(hypercube.getXLinkRole(), linkRoleNode);
            }
            linkRoleNode.add(creator.createHypercubeTreeNode(hypercube));
        }
        if (hypercubeTreeRootNode.getChildCount() > 0) {
            TreeCollasiblePanel hypercubeTreePanel = createTreePanel(
                    MessageCreator.createMessage("xbrldimension.labelHypercube"),
                    hypercubeTreeRootNode);
            tabbedPane.addTab(hypercubeTreePanel.getName(), hypercubeTreePanel);
        }

        // ///////////////////////
        // dimension tree
        DefaultMutableTreeNode dimensionTreeRootNode = new DefaultMutableTreeNode(
                new DimensionComponentKind(MessageCreator
                        .createMessage("xbrldimension.labelDimension")));
        // Typed dimensions are attached straight to the root, while explicit ones below are
        // grouped by role, so the dimension tab appears if either list is non-empty.
        DimensionItemSet dimensionSet = dimensionalTaxonomy
                .getDimensionItemSet();

        // typed dimension
        DimensionItemList dimensionItemList = dimensionSet
                .getTypedDimensionItems();
        count = dimensionItemList.size();
        for (int i = 0; i < count; i++) {
            dimensionTreeRootNode.add(creator
                    .createDimensionTreeNode(dimensionItemList.get(i)));
        }
        linkRoleMap.clear();

        // explicit dimension
        dimensionItemList = dimensionSet.getExplicitDimensionItems();
        count = dimensionItemList.size();
        for (int i = 0; i < count; i++) {
            // Assumes the explicit list holds only ExplicitDimensionItem objects; anything else
            // would throw ClassCastException here.
            ExplicitDimensionItem dimensionItem = (ExplicitDimensionItem) dimensionItemList
                    .get(i);
            DefaultMutableTreeNode linkRoleNode = (DefaultMutableTreeNode) linkRoleMap
                    .get(dimensionItem.getXLinkRole());
            if (linkRoleNode == null) {
                linkRoleNode = new DefaultMutableTreeNode(new XLinkRole(
                        dimensionItem.getXLinkRole()));
                dimensionTreeRootNode.add(linkRoleNode);
                linkRoleMap.put(dimensionItem.getXLinkRole(), linkRoleNode);
            }
            linkRoleNode.add(creator.createDimensionTreeNode(dimensionItem));
        }
        if (dimensionTreeRootNode.getChildCount() > 0) {
            TreeCollasiblePanel dimensionTreePanel = createTreePanel(
                    MessageCreator.createMessage("xbrldimension.labelDimension"),
                    dimensionTreeRootNode);
            tabbedPane.addTab(dimensionTreePanel.getName(), dimensionTreePanel);
        }
        linkRoleMap.clear();

        // ///////////////////////
        // domain member tree
        DefaultMutableTreeNode domainMemberTreeRootNode = new DefaultMutableTreeNode(
                new DimensionComponentKind(MessageCreator
                        .createMessage("xbrldimension.labelDomainMember")));
        DomainMemberList domainMemberList = dimensionalTaxonomy
                .getRootDomainMemberSet().getRootDomainMembers();
        count = domainMemberList.size();
        for (int i = 0; i < count; i++) {
            DomainMember domainMember = domainMemberList.get(i);
            DefaultMutableTreeNode linkRoleNode = (DefaultMutableTreeNode) linkRoleMap
                    .get(domainMember.getXLinkRole());
            if (linkRoleNode == null) {
                linkRoleNode = new DefaultMutableTreeNode(new XLinkRole(
                        domainMember.getXLinkRole()));
                domainMemberTreeRootNode.add(linkRoleNode);
                linkRoleMap.put(domainMember.getXLinkRole(), linkRoleNode);
            }
            linkRoleNode.add(creator.createDomainMemberTreeNode(domainMember));
        }
        // Added with no child check, so this tab shows even when the taxonomy has no root domain
        // members.
        TreeCollasiblePanel domainMemberTreePanel = createTreePanel(
                MessageCreator.createMessage("xbrldimension.labelDomainMember"),
                domainMemberTreeRootNode);
        tabbedPane.addTab(domainMemberTreePanel.getName(),
                domainMemberTreePanel);

        // create a dialog to show tree component
        ClosableDialog dialog = new ClosableDialog(
                (Frame) getRootWindow(),
                MessageCreator
                        .createMessage("xbrldimension.menuViewDimensionTree"),
                tabbedPane);
        dialog.setSize(treeDialogSize);
        dialog.setResizable(true);
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // The size read back after show is kept for the next opening before the dialog's resources
        // are released.
        treeDialogSize = dialog.getSize();
        dialog.dispose();
    }

    private void showTableDialog() {
        // The shared panel is given the current view and taxonomy on every call, so it always
        // shows the most recently loaded set.
        tablePanel.setEditorView(editorView);
        tablePanel.setTaxonomySet(taxonomySet);

        ClosableDialog dialog = new ClosableDialog(
                (Frame) getRootWindow(),
                MessageCreator
                        .createMessage("xbrldimension.menuPreviewDimensionTable"),
                tablePanel);
        dialog.setSize(tableDialogSize);
        dialog.setResizable(true);
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        tableDialogSize = dialog.getSize();
        dialog.dispose();
    }

    /**
     * Null because this pane contributes only menus and dialogs, not a component of its own.
     */
    public Component getComponent() {
        return null;
    }

    /**
     * Called by ValidationThread on its own thread before the task starts. Console and status
     * functions receive the task when present. An interactive run hands the task to the task list;
     * otherwise the shared errorHandler is attached so errors can be replayed after the run.
     */
    public void prepareForTask(Task task, boolean displayErrorDialog) {
        Editor editor = getParent();

        // prepare console output handler
        ConsoleTaskHandler consoleHandler = new ConsoleTaskHandler();
        // One console handler serves as both status and log handler.
        task.setStatusHandler(consoleHandler);
        task.setLogHandler(consoleHandler);
        ConsoleFunction console = (ConsoleFunction) editor.getFunctionManager()
                .findFunction(ConsoleFunction.TYPE);
        if (console != null) {
            console.setTask(task);

            // ensure console will be selected
            if (console instanceof ConsoleEditorPane) {
                ((ConsoleEditorPane) console).setSelected(true);
            }
        }

        StatusFunction status = (StatusFunction) editor.getFunctionManager()
                .findFunction(StatusFunction.TYPE);
        if (status != null) {
            status.setTask(task);
        }

        if (displayErrorDialog) {
            // prepare task list handler
            TaskListFunction taskList = (TaskListFunction) editor
                    .getFunctionManager().findFunction(TaskListFunction.TYPE);
            if (taskList != null) {
                taskList.setTask(task);
            }
        } else {
            // prepare internal task error handler
            errorHandler.clean();
            task.setErrorHandler(errorHandler);
        }
    }

    /**
     * ValidationThread calls this on the event thread once the task has finished, to reset the
     * status display.
     */
    public void cleanTask() {
        StatusFunction status = (StatusFunction) getParent()
                .getFunctionManager().findFunction(StatusFunction.TYPE);
        if (status != null) {
            status.clean();
        }
    }

    /**
     * The title becomes the panel's name and hence its tab title; the renderer takes the taxonomy
     * set and editor view current at creation time.
     */
    private TreeCollasiblePanel createTreePanel(String title,
            DefaultMutableTreeNode rootNode) {
        JTree tree = new JTree();
        TreeCollasiblePanel panel = new TreeCollasiblePanel(title, tree);
        tree.setModel(new DefaultTreeModel(rootNode));
        ExtendedDimensionTreeCellRenderer renderer = new ExtendedDimensionTreeCellRenderer();
        renderer.setTaxonomySet(taxonomySet);
        renderer.setEditorView(editorView);
        tree.setCellRenderer(renderer);
        panel.setPreferredSize(new Dimension(300, 200));
        return panel;
    }

    /**
     * These static accessors give the listener and thread in this package access to private state;
     * the setters return their argument unchanged.
     */
    static void startValidation(TEDimensionValidatorCore core,
            boolean displayErrorDialog) {
        core.startValidation(displayErrorDialog);
    }

    static TaxonomySet getTaxonomySet(TEDimensionValidatorCore core) {
        return core.taxonomySet;
    }

    static TaxonomySet setTaxonomySet(TEDimensionValidatorCore core,
            TaxonomySet taxonomySet) {
        core.taxonomySet = taxonomySet;
        return taxonomySet;
    }

    static EditorView setEditorView(TEDimensionValidatorCore core,
            EditorView editorView) {
        core.editorView = editorView;
        return editorView;
    }

    static TaskErrorHandlerImpl getErrorHandler(TEDimensionValidatorCore core) {
        return core.errorHandler;
    }

    /**
     * Places the tree in a scroll pane at BorderLayout's default centre position.
     */
    public static class TreeCollasiblePanel extends JPanel {
        private JTree tree;
        private String name;

        public TreeCollasiblePanel(String name, JTree tree) {
            this.setLayout(new BorderLayout());
            this.add(new JScrollPane(tree));
            this.tree = tree;
            this.name = name;
        }

        public JTree getTree() {
            return tree;
        }

        /**
         * Returns the name given to the constructor, not the component name, so setName does not
         * change the tab title it supplies.
         */
        public String getName() {
            return name;
        }
    }

    /**
     * Persists only the table panel's max cell count; the version argument is ignored in both
     * directions.
     */
    private class ConfiguableComponentImpl implements ConfigurableComponent {

        public void saveProperties(int version,
                ConfigProperties configProperties) {
            configProperties.setProperty("maxCellCount", tablePanel
                    .getMaxCellCount());
        }

        public void loadProperties(int version,
                ConfigProperties configProperties) {
            // A missing, non-numeric, zero or negative value leaves the panel's current count
            // unchanged. Example: "0" or "abc" is ignored, while "250" sets 250.
            String value = configProperties.getProperty("maxCellCount");
            if (value != null) {
                try {
                    int size = Integer.parseInt(value);
                    if (size > 0) {
                        tablePanel.setMaxCellCount(size);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
    }

}
