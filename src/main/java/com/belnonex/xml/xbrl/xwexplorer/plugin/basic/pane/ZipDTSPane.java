/*
 * Shows the contents of a zip file selected elsewhere in the editor as three tabbed trees, for
 * taxonomies, instances and folders, and opens a chosen taxonomy or instance from that zip.
 * modelSelectionChanged decides whether the pane is visible and records the zip path, then
 * displayDTS builds a zip resolver, loads the documents into an ExplorerDataModel and hands it to
 * every panel. Tree selection listeners enable the open button and popup item through
 * hasOpenableSelection, which relies on the system-id state that displayDTS leaves behind. Opening
 * goes through loadButtonPressed, using the resolver from the last displayDTS. eventOccurred keeps
 * the editor view, URI map, taxonomy package and folders current, and reloads only when the map or
 * package actually differs from the kept snapshot.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.menu.CollapseTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExpandTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxPackOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.ZipEntityResolver;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.menu.OpenSelectedTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.model.UnknownDocumentModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerPaneBase;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerRSSPane;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerFolderPanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerInstancePanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerTaxonomyPanel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.XWEBasicPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.util.XWEBasicPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerConstants;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * A plugin pane that listens to both selection and model events from its parent editor; it stays
 * hidden until a local zip document is selected, and init must run before any event arrives
 * because the handlers use the panels it builds.
 */
public class ZipDTSPane extends XWandExplorerPaneBase 
    implements ModelEventListener, ModelSelectionListener
{
    /**
     * Holds the three tabs built in init and is what getComponent returns, so it is null until
     * init has run.
     */
    private JTabbedPane tabbedPane;
    private XWandExplorerTaxonomyPanel taxonomyPanel;
    private XWandExplorerInstancePanel instancePanel;
    private XWandExplorerFolderPanel folderPanel;
    private JButton taxonomyButton;
    private JButton instanceButton;
    private JButton folderButton;
    /**
     * Reset to null at the start of each relevant selection change and replaced by a new resolver
     * on every displayDTS; the open actions pass whatever value it holds at that moment.
     */
    private ZipEntityResolver zipResolver;
    /**
     * Escaped absolute URI string of the zip being shown, or null when the current selection is
     * not a displayable local zip; displayDTS reads it as its input.
     */
    private String zipFilePath = null;
    /**
     * Set of system ids taken from the last loaded model; isLocalExistingFile checks selections
     * against it to reject broken links.
     */
    private Set existingSystemIds;
    private EditorView editorView;
    private URIMap uriMap; 
    /**
     * Snapshot of the URI map as it was last applied, built as a new URIMap from the live one;
     * eventOccurred compares against it to skip reloads when nothing changed.
     */
    private URIMap previousUriMap; 
    private TaxPackInfo taxPackInfo;
    /**
     * Snapshot of the taxonomy package used the same way as previousUriMap for change detection.
     */
    private TaxPackInfo previousTaxPackInfo;
    /**
     * Project folders received from the last FOLDER_CHANGED event; they reach the panels only on
     * the next displayDTS, not immediately.
     */
    private String[] folders;
    /**
     * Taken from the last loaded model; when it is non-null, selections in the taxonomy panel are
     * judged and opened through their resolved local system ids rather than the node's own path.
     */
    private OtherSystemIdResolver otherSystemIdResolver;

    static {
        // Registers the resource bundles so that every message key passed to createMessage in this
        // class can be resolved; the plugin bundle is loaded through the plugin's own class
        // loader.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME, XWEBasicPlugin.class.getClassLoader());
    }

    /**
     * Creates a new <code>ZipDTSPane</code>.
     */
    public ZipDTSPane()
    {
        super();
        // The pane starts hidden; only modelSelectionChanged makes it visible, and only for a
        // local zip document.
        setVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    public void init()
    {
        // The superclass is initialised before anything else, ahead of the display name and
        // components being set up.
        super.init();

        setDisplayName(MessageCreator.createMessage("xwexplorer.plugin.basic.panel.zipContent"));
        setDescription(MessageCreator.createMessage("xwexplorer.plugin.basic.panel.zipContent"));

        // The tabbed pane must exist before setupTreeMenu is called, because the popup menu
        // creator is built on getComponent(), which returns this field.
        tabbedPane = new JTabbedPane();

        JPanel taxonomyPane = new JPanel(new BorderLayout());
        taxonomyPanel = new XWandExplorerTaxonomyPanel();
        JPanel taxonomyButtonPanel = new JPanel();
        // createOpenButton and setupTreeMenu each add their own selection listener to the same
        // tree, so the button and the popup item are updated independently on every selection
        // change.
        taxonomyButton = createOpenButton(taxonomyPanel);
        taxonomyButtonPanel.add(taxonomyButton);
        setupTreeMenu(taxonomyPanel);
        taxonomyPane.add(taxonomyPanel, BorderLayout.CENTER);
        taxonomyPane.add(taxonomyButtonPanel, BorderLayout.SOUTH);

        JPanel instancePane  = new JPanel(new BorderLayout());
        instancePanel = new XWandExplorerInstancePanel();
        JPanel instanceButtonPanel = new JPanel();
        instanceButton = createOpenButton(instancePanel);
        instanceButtonPanel.add(instanceButton);
        setupTreeMenu(instancePanel);
        instancePane.add(instancePanel, BorderLayout.CENTER);
        instancePane.add(instanceButtonPanel, BorderLayout.SOUTH);

        JPanel folderPane = new JPanel(new BorderLayout());
        folderPanel = new XWandExplorerFolderPanel();
        JPanel folderButtonPanel = new JPanel();
        folderButton = createOpenButton(folderPanel);
        folderButtonPanel.add(folderButton);
        setupTreeMenu(folderPanel);
        folderPane.add(folderPanel, BorderLayout.CENTER);
        folderPane.add(folderButtonPanel, BorderLayout.SOUTH);

        tabbedPane.addTab(MessageCreator.createMessage("xwexplorer.pane.taxonomyTitle"), taxonomyPane);
        tabbedPane.addTab(MessageCreator.createMessage("xwexplorer.pane.instanceTitle"),  instancePane);
        tabbedPane.addTab(MessageCreator.createMessage("xwexplorer.pane.folderTitle"),    folderPane);

        // Reads the view, URI map and taxonomy package from the parent and pushes them to the
        // panels, which must already exist at this point.
        Editor parent = getParent();
        this.editorView = XWandExplorerUtils.getEditorView(parent);
        this.uriMap = TEUtils.getURIMapIfEnabled(parent);
        this.taxPackInfo = TEUtils.getTaxPackIfEnabled(parent);
        editorViewChanged();
        // The snapshots start as copies of the initial settings, or null when the option is
        // disabled, so the first option event reloads only if it brings a real change.
        this.previousUriMap = (uriMap != null) ? new URIMap(uriMap) : null;
        this.previousTaxPackInfo = (taxPackInfo != null) ? new TaxPackInfo(taxPackInfo) 
                                                         : null;

        // Listeners are registered last, so no selection or model event can reach the pane before
        // its panels and buttons exist.
        parent.getModelSelectionManager().addModelSelectionListener(this);
        parent.getModelEventManager().addModelEventListener(this);
    }

    /**
     * Creates an initially disabled open button for a panel and wires it to three triggers: a
     * click on the button, tree selection changes that re-evaluate its state, and a double-click
     * in the tree.
     */
    private JButton createOpenButton(final XWandExplorerPanelBase panel)
    {
        final JButton button = new JButton(MessageCreator.createMessage("common.menuOpen"));
        button.setMargin(XWandExplorerConstants.BUTTON_MARGIN);
        button.setToolTipText(null);
        button.setIcon(ToolBarIcons.OPEN_TAXONOMY_ICON);
        button.setEnabled(false);
        button.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    loadButtonPressed(panel);
                }
            });

        JTree tree = panel.getTree();
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() 
            {
                public void valueChanged(TreeSelectionEvent e) 
                {
                    treeSelectionChanged(panel, button);
                }
            });

        tree.addMouseListener(new MouseAdapter() 
            {
                public void mouseClicked(MouseEvent e) 
                {
                    // A double-click opens the document only while the button is enabled, so it
                    // follows exactly the same openability rule as the button.
                    if (e.getClickCount()==2 && button.isEnabled()) 
                    {
                        loadButtonPressed(panel);
                    }
                }
            });

        return button;
    }

    /**
     * Builds the tree's popup menu, with an open item, a separator, then expand and collapse
     * items, and attaches mouse handling that shows it.
     */
    private void setupTreeMenu(final XWandExplorerPanelBase panel) 
    {
        // The open item starts disabled and without a description; the selection listener added
        // below turns it on for openable selections.
        final DefaultMenuItemInfo info = new OpenSelectedTaxonomyMenuItemInfo();
        info.setDescription(null);
        info.setEnabled(false);

        // Set the action to the info.
        MenuExecutor menuExecutor = new MenuExecutor()
            {
                public void execute(MenuItemInfo info) 
                {
                    loadButtonPressed(panel);
                }
            };

        info.setMenuExecutor(menuExecutor);

        JTree tree = panel.getTree();
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() 
            {
                public void valueChanged(TreeSelectionEvent e) 
                {
                    treeSelectionChanged(panel, info);
                }
            });

        // ExpandTree MenuItem
        DefaultMenuItemInfo expandInfo = new ExpandTreeMenuItemInfo();
        menuExecutor = new MenuExecutor()
            {
                public void execute(MenuItemInfo info) 
                {
                    expandSelected(panel);
                }
            };
        expandInfo.setMenuExecutor(menuExecutor);

        // CollapseTree MenuItem
        DefaultMenuItemInfo collapseInfo = new CollapseTreeMenuItemInfo();
        menuExecutor = new MenuExecutor()
            {
                public void execute(MenuItemInfo info) 
                {
                    collapseSelected(panel);
                }
            };
        collapseInfo.setMenuExecutor(menuExecutor);

        // Create popup menu.
        DefaultPopupMenuCreator popupMenuCreator = 
            new DefaultPopupMenuCreator((JComponent)getComponent());

        popupMenuCreator.addMenuItem(info);
        popupMenuCreator.addSeparator();
        popupMenuCreator.addMenuItem(expandInfo);
        popupMenuCreator.addMenuItem(collapseInfo);

        final JPopupMenu menu = popupMenuCreator.createPopupMenu();
        // The menu is built once per panel and kept by the mouse listener below; the creator's
        // item list is cleared once the menu has been built from it.
        popupMenuCreator.clear();

        tree.addMouseListener(new MouseAdapter() 
            {
                // Both press and release are handled because Swing reports the popup trigger on
                // press on some platforms and on release on others; showPopupMenu ignores events
                // that are not the trigger.
                public void mousePressed(MouseEvent e) 
                {
                    showPopupMenu(e, panel, menu);
                }
                public void mouseReleased(MouseEvent e) 
                {
                    showPopupMenu(e, panel, menu);
                }
            });
    }

    /**
     * {@inheritDoc}
     */
    public void repaint()
    {
    }

    /**
     * {@inheritDoc}
     */
    public void modelSelectionChanged(Object editorCore, Model model)
    {
        // Events sent by this pane, and models that are not XBRL document models, are ignored; for
        // every other selection the zip state is reset first, so any non-zip selection hides the
        // pane and clears the path.
        if (editorCore!=this && model.isModelTypeSupported(XBRLDocumentModel.TYPE))
        {
            boolean visible = false;
            zipResolver = null;
            zipFilePath = null;

            if (model.isModelTypeSupported(UnknownDocumentModel.TYPE))
            {
                // Selections coming from the RSS pane never make this pane visible.
                if (!(editorCore instanceof XWandExplorerRSSPane)) 
                {
                    final UnknownDocumentModel unknownModel = (UnknownDocumentModel) model;
                    String escapedSystemId 
                        = XWandExplorerUtils.toEscapedAbsoluteURIString(unknownModel.getSystemId());

                    // All three conditions must hold: the system id converts to an escaped URI, it
                    // is a local file, and isDisplayableDocument accepts it. For example, a local
                    // file ending in zip makes the pane visible and becomes zipFilePath.
                    if (escapedSystemId!=null 
                        && XWandExplorerUtils.isLocalFile(escapedSystemId)
                        && isDisplayableDocument(unknownModel))
                    {
                        visible = true;
                        zipFilePath = escapedSystemId;
                    }
                }
            }

            // The sender's selected state is read before setVisible and reapplied afterwards, so a
            // selected sending pane is still selected after this pane's visibility changes.
            boolean isSelected = (editorCore instanceof EditorPane) 
                               ? ((EditorPane)editorCore).isSelected() : false;
            setVisible(visible);
            if (isSelected)
            {
                ((EditorPane)editorCore).setSelected(true);
            }

            // The trees are reloaded only for a zip; when the pane is hidden, the panels keep
            // their previous content.
            if (zipFilePath!=null) 
            {
                displayDTS();
            }
        }
    }

    /**
     * Returns whether the given model is a zip file or not.
     * @param model A document model.
     * @return <code>true</code> if the specified model is zip file.
     */
    protected boolean isDisplayableDocument(UnknownDocumentModel model)
    {
        // Only the suffix is checked here; modelSelectionChanged checks separately that the file
        // is local.
        String escapedSystemId 
            = XWandExplorerUtils.toEscapedAbsoluteURIString(model.getSystemId());

        return (XWandExplorerUtils.hasSuffix(escapedSystemId, "zip"));
    }

    /**
     * {@inheritDoc}
     */
    public void eventOccurred(Object editorCore, Model model, ModelEventType eventType)
    {
        // The else-if chain handles at most one event type per call, and every branch skips events
        // that this pane sent itself. A folder change only stores the folders and does not reload.
        if (editorCore!=this && eventType.isEventTypeSupported(ProjectModel.FOLDER_CHANGED)) 
        {
            folders = ((ProjectModel) model).getFolders();
        }
        else if (editorCore!=this && eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) 
        {
            // A new editor view is pushed to the panels without reloading the zip contents.
            this.editorView = ((EditorViewModel) model).getEditorView();
            editorViewChanged();
        }
        else if (editorCore!=this && eventType.isEventTypeSupported(URIMapOptionModel.OPTION_URI_MAP_CHANGED)) 
        {
            this.uriMap = ((URIMapOptionModel) model).getURIMapIfEnabled();
            // The zip is reloaded only when the map differs from the snapshot; the snapshot is
            // then refreshed in either case, so repeated identical events cause no further
            // reloads.
            if (!XWandExplorerUtils.equals(uriMap, previousUriMap))
            {
                displayDTS();
            }
            this.previousUriMap = (uriMap != null) ? new URIMap(uriMap) : null;
        }
        else if (editorCore!=this && eventType.isEventTypeSupported(TaxPackOptionModel.OPTION_TAX_PACK_CHANGED)) 
        {
            // Same pattern as the URI map branch: reload only on a real difference in the taxonomy
            // package, then refresh the snapshot.
            this.taxPackInfo = ((TaxPackOptionModel) model).getTaxPackIfEnabled();
            if (!XWandExplorerUtils.equals(taxPackInfo, previousTaxPackInfo))
            {
                displayDTS();
            }
            this.previousTaxPackInfo = (taxPackInfo != null) ? new TaxPackInfo(taxPackInfo) 
                                                             : null;
        }
    }

    /**
     * Passes the current editor view, URI map and taxonomy package to all panels.
     */
    protected void editorViewChanged()
    {
        // Only updates the settings held by each panel; the tree data is rebuilt solely by
        // displayDTS.
        taxonomyPanel.setEditorView(editorView);
        instancePanel.setEditorView(editorView);
        folderPanel.setEditorView(editorView);

        taxonomyPanel.setURIMap(uriMap);
        instancePanel.setURIMap(uriMap);
        folderPanel.setURIMap(uriMap);

        taxonomyPanel.setTaxPack(taxPackInfo);
        instancePanel.setTaxPack(taxPackInfo);
        folderPanel.setTaxPack(taxPackInfo);
    }

    /**
     * Loads the selected taxonomy or instance document, when the button is pressed.
     * @param panel A <code>XWandExplorerPanelBase</code>.
     */
    protected void loadButtonPressed(XWandExplorerPanelBase panel)
    {
        // By default the document to open is the absolute system id of the selected tree node, or
        // null when no node is selected.
        XMLSchema xmlSchema = panel.getSelectedSchema();
        Instance instance = panel.getSelectedInstance();
        String selectedSysid = getSelectedDocumentPath(panel);

        // In the taxonomy panel, when a resolver is available, the node path is replaced by
        // resolveSystemId applied to the schema's local, existing system ids. This mirrors the
        // check in hasOpenableSelection.
        if (xmlSchema!=null && otherSystemIdResolver!=null && panel instanceof XWandExplorerTaxonomyPanel) 
        {
            String[] localSysids = getLocalSystemIds(xmlSchema, otherSystemIdResolver);
            selectedSysid = resolveSystemId(localSysids, null);
        }

        // A schema selection takes precedence over an instance selection, and nothing happens when
        // no system id could be determined.
        if (xmlSchema!=null && selectedSysid!=null)
        {
            loadTaxonomySet(zipResolver, selectedSysid);
        }
        else if (instance!=null && selectedSysid!=null)
        {
            loadInstanceFile(zipResolver, selectedSysid);
        }
    }

    private String getSelectedDocumentPath(XWandExplorerPanelBase panel)
    {
        return (panel.getSelectedDocumentNode()!=null) 
             ? panel.getSelectedDocumentNode().getAbsoluteSysid() : null;
    }

    /**
     * Keeps only the schema's unescaped system ids that pass isLocalExistingFile, in their
     * original order; the result is an empty array when none qualify, which hasOpenableSelection
     * treats as not openable.
     */
    private String[] getLocalSystemIds(XMLSchema xmlSchema, OtherSystemIdResolver resolver) 
    {
        ArrayList list = new ArrayList();
        String[] systemIds = getUnescapedSystemIds(xmlSchema, resolver);
        for (int i=0; i<systemIds.length; i++) {
            String systemId = systemIds[i];
            if (isLocalExistingFile(systemId)) {
                list.add(systemId);
            }
        }
        String[] localSysids = new String[list.size()];
        list.toArray(localSysids);
        return localSysids;
    }

    /**
     * Updates the state, tool tip and icon of the open button for the
     * current selection of the tree.
     *
     * @param panel a <code>XWandExplorerPanelBase</code>.
     * @param button the open button.
     */
    protected void treeSelectionChanged(XWandExplorerPanelBase panel, JButton button)
    {
        // If both a schema and an instance are selected, the instance tooltip and icon win,
        // because they are applied last.
        XMLSchema xmlSchema = panel.getSelectedSchema();
        Instance instance  = panel.getSelectedInstance();
        boolean isTaxonomySelected = (xmlSchema!=null && hasOpenableSelection(panel));
        boolean isInstanceSelected = (instance!=null && hasOpenableSelection(panel));
        boolean isEnable = (isTaxonomySelected || isInstanceSelected);

        // The tooltip and icon are reset before the checks, so nothing from an earlier selection
        // remains when the new one is not openable.
        button.setEnabled(isEnable);
        button.setToolTipText(null);
        button.setIcon(ToolBarIcons.OPEN_TAXONOMY_ICON);

        if (isTaxonomySelected)
        {
            String description = MessageCreator.createMessage("xwexplorer.panel.openTaxonomyDesc");
            button.setToolTipText(XWandExplorerUtils.getToolTipText(new String[]{description}, getComponent()));
            button.setIcon(ToolBarIcons.OPEN_TAXONOMY_ICON);
        }

        if (isInstanceSelected)
        {
            String description = MessageCreator.createMessage("xwexplorer.panel.openInstanceDesc");
            button.setToolTipText(XWandExplorerUtils.getToolTipText(new String[]{description}, getComponent()));
            button.setIcon(ToolBarIcons.OPEN_INSTANCE_ICON);
        }
    }

    /**
     * Updates the state and description of the open menu item for the
     * current selection of the tree.
     *
     * @param panel a <code>XWandExplorerPanelBase</code>.
     * @param info the open menu item.
     */
    protected void treeSelectionChanged(XWandExplorerPanelBase panel, DefaultMenuItemInfo info)
    {
        // Same decision as the button overload, applied to the popup item; when both kinds are
        // selected, the instance description is the one kept.
        XMLSchema xmlSchema = panel.getSelectedSchema();
        Instance instance  = panel.getSelectedInstance();
        boolean isTaxonomySelected = (xmlSchema!=null && hasOpenableSelection(panel));
        boolean isInstanceSelected = (instance!=null && hasOpenableSelection(panel));
        boolean isEnable = (isTaxonomySelected || isInstanceSelected);

        info.setEnabled(isEnable);
        // The description is cleared first, so a disabled item never shows text left over from an
        // earlier selection.
        info.setDescription(null);
        if (isTaxonomySelected)
        {
            String description = MessageCreator.createMessage("xwexplorer.panel.openTaxonomyDesc");
            info.setDescription(XWandExplorerUtils.getToolTipText(new String[]{description}, getComponent()));
        }

        if (isInstanceSelected)
        {
            String description = MessageCreator.createMessage("xwexplorer.panel.openInstanceDesc");
            info.setDescription(XWandExplorerUtils.getToolTipText(new String[]{description}, getComponent()));
        }
    }

    /**
     * Returns whther the current file is selected in the tree is openable.
     * @param panel A <code>XWandExplorerPanelBase</code>.
     * @return <code>true</code> if the current file in the tree is openable.
     */
    private boolean hasOpenableSelection(XWandExplorerPanelBase panel)
    {
        // If the type of panel is XWandExplorerTaxonomyPanel,
        // the open button is enable, when the selected XMLSchema has the 
        // valid local system id.
        XMLSchema selectedSchema = panel.getSelectedSchema();
        if (selectedSchema!=null && otherSystemIdResolver!=null && panel instanceof XWandExplorerTaxonomyPanel) 
        {
            return (getLocalSystemIds(selectedSchema, otherSystemIdResolver).length>0);
        }
        // For the instance and folder panels, or when no resolver exists, the selected node's own
        // path must be a local, non-broken file; the path is null when no document node is
        // selected.
        return (isLocalExistingFile(getSelectedDocumentPath(panel)));
    }

    private boolean isLocalExistingFile(String systemId)
    {
        String escapedSystemId = XWandExplorerUtils.toEscapedAbsoluteURIString(systemId);

        // The conditions short-circuit in order: convertible to an escaped URI, local, and not
        // reported as broken against the ids from the last displayDTS.
        return (escapedSystemId!=null 
                && XWandExplorerUtils.isLocalFile(escapedSystemId)
                && !XWandExplorerUtils.isBrokenLink(escapedSystemId, existingSystemIds));
    }

    protected void showPopupMenu(MouseEvent e, XWandExplorerPanelBase panel, JPopupMenu menu) 
    {
        // Only popup-trigger events open the menu, which is why the same handler can serve both
        // press and release.
        if (menu!=null && e.isPopupTrigger()) 
        {
            JTree tree = panel.getTree(); 
            TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
            // Right-clicking an unselected row selects it first, so the selection listeners update
            // the open item for that row before the menu appears; a click on an already selected
            // row keeps the current selection.
            if (selPath!=null && !tree.isPathSelected(selPath)) 
            {
                JTreeUtils.select(tree, selPath);
            }

            // The menu is shown even when the click is not over a row, in which case the existing
            // selection drives the items.
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Expands the tree at the selected node.
     * @param panel The <code>XWandExplorerPanelBase</code>.
     */
    private void expandSelected(XWandExplorerPanelBase panel)
    {
        // Delegates to the panel, which expands the tree at its current selection.
        panel.expandTreeAtSelectedNode();
    }

    /**
     * Collapses the tree at the selected node.
     * @param panel The <code>XWandExplorerPanelBase</code>.
     */
    private void collapseSelected(XWandExplorerPanelBase panel)
    {
        // Delegates to the panel, which collapses the tree at its current selection.
        panel.collapseTreeAtSelectedNode();
    }

    /**
     * Displays the DTS of the Taxonomy document.
     */
    protected void displayDTS()
    {
        // The resolver-derived state is cleared before loading, so if loading fails, the open
        // checks no longer use ids from a previously shown zip.
        ExplorerDataModel model = null;
        existingSystemIds = null;
        otherSystemIdResolver = null;

        try {
            // A new resolver is created on every call and replaces the one used by the open
            // actions; the zip is added to it using its unescaped path.
            this.zipResolver = XWEBasicPluginUtils.createZipEntityResolver();
            String unescapedZipSysid = URIUtils.getUnescapedSystemId(zipFilePath);
            zipResolver.addInputZipFile(unescapedZipSysid);
            // A zip with an unsupported encoding is not loaded, which leaves model null.
            if (!zipResolver.containsUnsupportedEncoding()) 
            {
                model = XWEBasicPluginUtils.loadXBRLDocuments(
                    getParent(), zipResolver, zipFilePath);
            }
        } 
        catch (Exception ignore) {
        }

        if (model==null) 
        {
            // The empty model lets the rest of the method run unchanged, and the trees then appear
            // empty.
            model = new ExplorerDataModel();
        }

        // These two values feed isLocalExistingFile and hasOpenableSelection until the next
        // displayDTS.
        this.existingSystemIds = model.getExistingSystemIdSet();
        this.otherSystemIdResolver = model.getOtherSystemIdResolver();

        JTree taxonomyTree = taxonomyPanel.getTree();
        JTree instanceTree = this.instancePanel.getTree();
        JTree folderTree   = folderPanel.getTree();
        // Selections are cleared before the panels receive the new model, so the first-node
        // selection below starts from an empty selection.
        taxonomyTree.clearSelection();
        instanceTree.clearSelection();
        folderTree.clearSelection();

        // Each panel receives the view, URI map, taxonomy package, model and folders; this is the
        // only place where the folders from eventOccurred are applied.
        taxonomyPanel.setEditorView(editorView);
        taxonomyPanel.setURIMap(uriMap);
        taxonomyPanel.setTaxPack(taxPackInfo);
        taxonomyPanel.setExplorerDatatModel(model);
        taxonomyPanel.setFolders(folders);

        this.instancePanel.setEditorView(editorView);
        this.instancePanel.setURIMap(uriMap);
        this.instancePanel.setTaxPack(taxPackInfo);
        this.instancePanel.setExplorerDatatModel(model);
        this.instancePanel.setFolders(folders);

        folderPanel.setEditorView(editorView);
        folderPanel.setURIMap(uriMap);
        folderPanel.setTaxPack(taxPackInfo);
        folderPanel.setExplorerDatatModel(model);
        folderPanel.setFolders(folders);

        JTreeUtils.expandAllTreeNode(taxonomyTree, 3);
        JTreeUtils.expandAllTreeNode(instanceTree, 3);
        JTreeUtils.expandAllTreeNode(folderTree, 3);
        // Selecting the first document node fires the tree selection listeners, which update the
        // open button and popup item for that node.
        XWandExplorerUtils.selectFirstDocumentNode(taxonomyTree);
        XWandExplorerUtils.selectFirstDocumentNode(instanceTree);
        XWandExplorerUtils.selectFirstDocumentNode(folderTree);
    }

    private void loadTaxonomySet(ZipEntityResolver zipResolver, String sysid)
    {
        try 
        {
            // Only an IOException is shown to the user in an error dialog; other exceptions
            // propagate to the caller.
            XWEBasicPluginUtils.loadTaxonomySet(
                getParent(), zipResolver, sysid);
        } 
        catch (IOException e) 
        {
            showErrorDialog(e.getMessage());
        }
    }

    private void loadInstanceFile(ZipEntityResolver zipResolver, String sysid)
    {
        try 
        {
            // Handles errors in the same way as loadTaxonomySet: an IOException becomes an error
            // dialog, and anything else propagates.
            XWEBasicPluginUtils.loadInstance(
                getParent(), zipResolver, sysid);
        } 
        catch (IOException e) 
        {
            showErrorDialog(e.getMessage());
        }
    }

    /**
     * Show the error dialog with the specified message.
     */
    public void showErrorDialog(String message) {
        // The dialog is parented on the parent editor's component rather than on this pane's tabs.
        MessageDialog.showMessageDialog(getParent().getComponent(), message, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * {@inheritDoc}
     */
    public Component getComponent()
    {
        return tabbedPane;
    }

    /**
     * {@inheritDoc}
     */
    public String getId()
    {
        // The fixed id this pane reports through getId.
        return "xwexplorer.plugin.basic.pane.entryPoint";
    }

    /**
     * {@inheritDoc}
     */
    public EditorCore newInstance()
    {
        // Returns a new pane that is hidden and has no components; init has to be called on it
        // before use.
        return new ZipDTSPane();
    }
}
