/*
 * Hosts editors in a Swing start frame and keeps, for each editor, a menu bar creator, a tool bar
 * creator, plugins and a logger function, all keyed by the editor object. The constructor builds
 * the frame and these helpers, and picks one of three inner layout managers from the FRAME_MODE
 * system property. addEditor and removeEditor register or tear down an editor across every helper.
 * The layout manager decides whether an editor lives in its own JFrame, in a JInternalFrame on a
 * desktop pane, or alone in the start frame. Menu and tool bars are rebuilt from scratch on each
 * update by stacking platform, factory and editor providers, and accepted option edits reach
 * editors as model events and reapply tool bar visibility and icon size.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.log.LoggerFunction;
import com.belnonex.xml.xbrl.framework.common.log.LoggerFunctionProvider;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.SingleLoggerManager;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuBarCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.MenuBarCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarCreator;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.option.DefaultOptionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionModel;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.framework.common.plugin.loader.ManifestPluginFactoryLoader;
import com.belnonex.xml.xbrl.framework.common.plugin.loader.PluginFactoryLoader;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.framework.common.visibility.EditorVisibilityManager;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationTabPane;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Abstract base class of a platform that hosts editors.
 */
public abstract class AbstractPlatform extends AbstractEditorComponent implements Platform {


    /**
     * Children Editor。
     */
    private List editors = new ArrayList();

    /**
     * One shared listener is attached to every added editor and detached again in removeEditor; it
     * keeps selectedEditor in step with each editor's selected flag.
     */
    private EditorStateListener editorStateListener;

    /**
     * Children EditorFactory。
     */
    private List editorFactories = new ArrayList();

    /**
     * StartFrame.
     */
    private JFrame frame;

    /**
     * Selected editor.
     */
    protected Editor selectedEditor;

    /**
     * Menu bar creators of the editors.
     */
    protected Map menuBarCreatorMap;
    /**
     * Tool bar creators of the editors.
     */
    protected Map toolBarCreatorMap;

    /**
     * MenuBarcreator。
     */
    protected MenuBarCreator defaultMenuBarCreator;

    /**
     * ToolBarcreator。
     */
    protected ToolBarCreator defaultToolBarCreator;

    /**
     * ToolBarGroupManager。
     */
    protected ToolBarGroupManager toolbarGroupManager;

    /**
     * OptionManager。
     */
    protected OptionManager optionManager;

    /**
     * Empty pane.
     */
    protected JComponent emptyPane;

    /**
     * Editor Manager。
     */
    protected EditorLayoutManager editorLayoutManager;

    /**
     * Plugin Manager。
     */
    protected PluginManager pluginManager;

    /**
     * Plugin Factory Loader。
     */
    protected PluginFactoryLoader pluginFactoryLoader;


    /**
     * Whether the tool bar is visible.
     */
    protected boolean toolBarVisible = false;

    /**
     * Logger Manager
     */
    protected LoggerManager loggerManager;

    static {
        // Registered in a static block, so the bundles are available to MessageCreator before any
        // platform instance is constructed.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * Constructor.
     */
    public AbstractPlatform() {
        // The start frame is created before anything else because the Single and Desktop layout
        // managers built further down replace its content pane in their constructors, through
        // getPlatformFrame.
        frame = new JFrame("Platform");

        // getIconImage returns null here, so a subclass supplies the icon by overriding it; since
        // this runs inside the base constructor, an override cannot rely on the subclass's own
        // instance fields, which are not yet initialised.
        if (this.getIconImage() != null) {
            frame.setIconImage(this.getIconImage());
        }
        WindowAdapter listener = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the start window hands over to the subclass's closeAllEditors; the frame
                // keeps JFrame's default close operation, which hides it after the listeners have
                // run.
                closeAllEditors();
            }
        };

        frame.addWindowListener(listener);

        // Files or URLs dropped on the start frame are routed to the first editor factory that
        // accepts them; MultiFrameLayoutManager copies this same handler onto each editor frame it
        // creates.
        frame.getRootPane().setTransferHandler(new EditorRootTransferHandler(AbstractPlatform.this));

        editorStateListener = new EditorStateListenerImpl();

        menuBarCreatorMap = new HashMap();
        defaultMenuBarCreator = this.createMenuBarCreator();

        toolBarCreatorMap = new HashMap();
        this.toolbarGroupManager = new DefaultToolBarGroupManager();
        // toolbarGroupManager is assigned before the default tool bar creator is made, and
        // createToolBar later appends the platform's groups from it after the factory and editor
        // groups.
        defaultToolBarCreator = this.createToolBarCreator();

        this.optionManager = new DefaultOptionManager();

        emptyPane = new JPanel();
        emptyPane.setOpaque(true);

        // The layout manager is created after the creator maps and emptyPane exist; which class is
        // used depends on createEditorLayoutManager, which subclasses may override.
        editorLayoutManager = this.createEditorLayoutManager();
        // loggerManager has to be set before PluginManager is built, because the PluginManager
        // constructor logs each loaded factory through getLogger, which reads loggerManager.
        this.loggerManager = this.createLoggerManager();
        this.pluginManager = new PluginManager(getPluginFactoryLoader());
    }

    /**
     * Adds an editor.
     *
     * @param editor Editor
     */
    public void addEditor(Editor editor) {

        // Only the start frame's cursor changes; it is set back after the tool bar creator for the
        // editor has been stored.
        this.setWaitCursor();

        // Register the editor
        editors.add(editor);

        // Order matters here: parent first, then init, then the tool bar flag, then plugins, then
        // layout and selection, so plugin factories are offered an editor that is initialised but
        // not yet placed in a frame.
        editor.setParent(this);

        // Initialize the editor
        editor.init();
        editor.setToolBarVisible(this.isToolBarVisible());

        // initPlugins keeps making passes over all plugin factories until a pass creates nothing,
        // so a factory whose isAvailable depends on plugins created earlier still gets its chance.
        pluginManager.initPlugins(editor);

        // Lay out the editor
        editorLayoutManager.addChildEditor(editor);

        // Select the editor
        editor.addStateListener(editorStateListener);
        // The state listener is attached before setSelected, so if setSelected notifies listeners,
        // EditorStateListenerImpl calls editorSelected right here, which deselects the previous
        // editor and rebuilds menus; at that moment this editor has no entry in menuBarCreatorMap
        // yet.
        editor.setSelected(true);

        // Menu bar creator for this editor
        MenuBarCreator creator = this.createMenuBarCreator();

        // Each editor gets its own creator instance, so its menu bar can be cleared and rebuilt
        // without touching another editor's bar; removeEditor disposes it and drops the entry.
        menuBarCreatorMap.put(editor, creator);

        // Tool bar creator for this editor
        ToolBarCreator toolBarCreator = this.createToolBarCreator();

        // Use the same large icon setting as the default creator
        toolBarCreator.setUseLargeIcon(defaultToolBarCreator.isUseLargeIcon());
        // The icon size copied from the default creator lets a new editor match the current option
        // until the next optionChanged sets it again through updateAllToolbars.
        toolBarCreatorMap.put(editor, toolBarCreator);

        this.setDefaultCursor();

        LoggerFunction loggerFunction = loggerManager.getLoggerFunction(editor);
        // When the logger manager has a logger function for this editor, the editor also receives
        // it as a function provider, and the same logger records the creation.
        if (loggerFunction != null) {
            editor.getFunctionManager().addFunctionProvider(new LoggerFunctionProvider(loggerFunction));
            loggerFunction.getLogger().info("Editor '" + editor.getDisplayName() + "' created");
        }
        // getLogger gives the platform's own logger, or null when the logger manager holds no
        // function for the platform itself.
        Logger logger = this.getLogger();
        if (logger != null) {
            logger.info("Editor '" + editor.getDisplayName() + "' added");
        }
        // Platform listeners are told only after the editor is fully registered, laid out and has
        // its creators.
        this.fireStateChanged();


    }

    /**
     * Returns the editor at the given index.
     *
     * @param index index
     * @return Editor。
     */
    public Editor getEditor(int index) {
        // The index runs in the order editors were added; an index outside 0 to getEditorCount()-1
        // makes the list throw IndexOutOfBoundsException.
        return (Editor) editors.get(index);
    }

    /**
     * Returns the number of editors.
     *
     * @return int Editor。
     */
    public int getEditorCount() {
        return editors.size();
    }

    /**
     * Removes an editor.
     *
     * @param editor Editor
     */
    public void removeEditor(Editor editor) {
        // Messages go out before disposeLoggerFunction, while the editor's logger function still
        // exists.
        LoggerFunction loggerFunction = loggerManager.getLoggerFunction(editor);
        if (loggerFunction != null) {
            loggerFunction.getLogger().info("Editor '" + editor.getDisplayName() + "' closed");
        }
        loggerManager.disposeLoggerFunction(editor);
        Logger logger = this.getLogger();
        if (logger != null) {
            logger.info("Editor '" + editor.getDisplayName() + "' removed");
        }

        // The selection is cleared and the layout told to select nothing before the editor leaves
        // the list, so later menu updates do not treat the closing editor as current; the Multi
        // and Desktop layouts return at once on null, while the Single layout empties its panel.
        selectedEditor = null;

        editorLayoutManager.selectChildEditor(null);

        editors.remove(editor);
        editor.removeStateListener(editorStateListener);

        // Plugins are disposed while the editor is still alive; the editor itself is disposed only
        // after its layout slot and creators are gone.
        pluginManager.disposePlugins(editor);

        // In the Single and Desktop layouts this also selects editor 0 when any remain, which can
        // come back into editorSelected through the state listener.
        editorLayoutManager.removeChildEditor(editor);

        // Dispose the editor's menu bar creator
        MenuBarCreator creator = (MenuBarCreator) menuBarCreatorMap.get(editor);
        // An editor that was never added has no creator in the map, so both lookups can yield
        // null.
        if (creator != null) {
            creator.dispose();
            menuBarCreatorMap.remove(editor);
        }

        // Dispose the editor's tool bar creator
        ToolBarCreator toolBarCreator = (ToolBarCreator) toolBarCreatorMap.get(editor);
        if (toolBarCreator != null) {
            toolBarCreator.dispose();
            toolBarCreatorMap.remove(editor);
        }

        // Dispose the editor
        editor.dispose();

        // Dispose the default menu bar creator
        this.defaultMenuBarCreator.dispose();

        // Recreate the default menu bar creator
        this.defaultMenuBarCreator = this.createMenuBarCreator();

        // Remove and dispose the default tool bar
        frame.remove(this.defaultToolBarCreator.getToolBar());
        // The default tool bar component is taken out of the start frame before its creator is
        // disposed, and a new creator is made, so the next updateToolBarImpl on the start frame
        // adds a freshly built component.
        this.defaultToolBarCreator.dispose();

        // Recreate the default tool bar creator
        this.defaultToolBarCreator = this.createToolBarCreator();

        // Menus are rebuilt for the frames that remain, then optionChanged reapplies the stored
        // tool bar option, which rebuilds every editor's tool bar and the start frame's.
        this.updateMenuBar();

        this.optionChanged();

        // Free memory
        System.gc();

        // System.gc is only a request to the JVM; platform listeners are notified last, once the
        // editor is gone from the list.
        this.fireStateChanged();
    }

    /**
     * In multi-frame mode this is the editor's own JFrame, or null for an editor without one; the
     * Single and Desktop modes always return the start frame.
     */
    public Component getOwnerFrame(Editor editor) {
        return this.editorLayoutManager.getOwnerFrame(editor);
    }

    /**
     * Returns the menu provider placed before the editor menus.
     *
     * @return menu provider, or null
     */
    protected abstract MenuProvider getMenuProviderBeforeEditorMenus();

    /**
     * Returns the menu provider placed after the editor menus.
     *
     * @return menu provider, or null
     */
    protected abstract MenuProvider getMenuProviderAfterEditorMenus();

    /**
     * Returns the start frame.
     *
     * @return start frame
     */
    public Component getComponent() {
        // updateAllToolbars resolves this component through SwingUtils.getFrameAncestor to reach
        // the start frame's tool bar.
        return this.frame;
    }

    /**
     * Repaints the selected editor.
     */
    public void repaint() {
        // With no editor selected nothing is repainted.
        if (this.selectedEditor != null)
            this.selectedEditor.repaint();
    }


    /**
     * Returns the start frame.
     *
     * @return StartFrame
     */
    public JFrame getStartFrame() {

        return this.frame;

    }

    /**
     * Called when an editor is selected.
     *
     * @param editor selected editor
     */
    protected void editorSelected(Editor editor) {

        // Deselecting the previous editor can fire its state listener while selectedEditor still
        // points to it, which sets selectedEditor to null; the assignment that follows then stores
        // the new editor.
        if (this.selectedEditor != null) {
            this.selectedEditor.setSelected(false);

        }
        this.selectedEditor = editor;
        this.editorLayoutManager.selectChildEditor(editor);
        updateMenuBar();

    }


    /**
     * MenuBarcreator。
     *
     * @return MenuBarcreator
     */
    protected MenuBarCreator createMenuBarCreator() {
        // Called in the constructor for the default creator, again for each added editor and again
        // after each removal; every instance is disposed on its own, so an override has to return
        // a new object on every call.
        return new DefaultMenuBarCreator();
    }

    /**
     * ToolBarcreator。
     *
     * @return ToolBarcreator。
     */
    protected ToolBarCreator createToolBarCreator() {
        // Same rule as createMenuBarCreator: one instance per call, each disposed independently in
        // removeEditor.
        return new DefaultToolBarCreator();
    }

    /**
     * Updates the menu bar on the event dispatch thread.
     */
    public void updateMenuBar() {

        // Swing components must be touched on the event dispatch thread, so a call from another
        // thread is queued with invokeLater and runs some time after this method returns.
        if (SwingUtilities.isEventDispatchThread()) {
            this.editorLayoutManager.updateMenuBar();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    editorLayoutManager.updateMenuBar();
                }
            });
        }

    }


    /**
     * Creates the menu bar for the given editor.
     *
     * @param editor Editor
     * @return MenuBar
     */
    protected JMenuBar createMenuBar(Editor editor) {

        // Get the editor's menu bar creator
        MenuBarCreator creator = (MenuBarCreator) menuBarCreatorMap.get(editor);
        // A null editor (the start frame with no editors, or a layout whose selectedEditor is
        // null) and an editor without a map entry both use the shared default creator.
        if (creator == null) {
            // No creator for this editor: use the default one
            creator = defaultMenuBarCreator;
        }

        // clear drops the providers from the last build, so each call starts from nothing; menus
        // are stacked in the order added: platform-before, each factory in registration order, the
        // editor's own providers, then platform-after.
        creator.clear();

        // Menus before the editor menus
        MenuProvider prov = this.getMenuProviderBeforeEditorMenus();
        if (prov != null) {
            creator.addMenuProvider(prov);
        }
        // Menus of the editor factories
        for (int i = 0, imax = this.getEditorFactoryCount(); i < imax; i++) {
            EditorFactory fact = this.getEditorFactory(i);
            creator.addMenuProvider(fact.getMenuProvider());

        }


        // With a null editor the creator's visibility manager is not touched, so it keeps whatever
        // was set during its previous use.
        if (editor != null) {

            MenuManager manager = editor.getMenuManager();
            EditorVisibilityManager visiblityManager = editor.getEditorVisibilityManager();
            if (visiblityManager != null) {
                creator.setVisibilityManager(visiblityManager.getMenuVisibilityManager());

            } else {
                creator.setVisibilityManager(null);
            }

            // Menus of the editor
            for (int i = 0, imax = manager.getMenuProviderCount(); i < imax; i++) {

                creator.addMenuProvider(manager.getMenuProvider(i));
            }
        }

        // Menus after the editor menus
        prov = this.getMenuProviderAfterEditorMenus();
        if (prov != null) {
            creator.addMenuProvider(prov);
        }

        try {

            // Any failure while building, errors included, is printed and turns into a null menu
            // bar, which updateMenuBarImpl passes straight to setJMenuBar.
            return creator.createJMenuBar();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the tool bar for the given editor.
     *
     * @param editor Editor
     * @return ToolBar
     */
    protected Component createToolBar(Editor editor) {

        // Get the editor's tool bar creator
        ToolBarCreator creator = (ToolBarCreator) toolBarCreatorMap.get(editor);
        // As with menus, a null or unregistered editor falls back to the default creator, which is
        // the one used for the start frame.
        if (creator == null) {
            // No creator for this editor: use the default one
            creator = defaultToolBarCreator;
        }

        // Groups are added after clear in this order: each factory's groups, then the editor's
        // groups, then the platform's own toolbarGroupManager.
        creator.clear();
        if (editor != null) {
            EditorVisibilityManager visiblityManager = editor.getEditorVisibilityManager();
            if (visiblityManager != null) {
                creator.setVisibilityManager(visiblityManager.getMenuVisibilityManager());

            } else {

                creator.setVisibilityManager(null);
            }
        }
        // Tool bars of the editor factories
        for (int i = 0, imax = this.getEditorFactoryCount(); i < imax; i++) {
            EditorFactory fact = this.getEditorFactory(i);
            if (fact.getToolBarGroupManager() != null) {
                this.addToolBarGroups(creator, fact.getToolBarGroupManager());
            }

        }


        // Editor ToolBar。
        if (editor != null && editor.getToolBarGroupManager() != null) {
            this.addToolBarGroups(creator, editor.getToolBarGroupManager());
        }

        // Platform ToolBar。
        this.addToolBarGroups(creator, this.getToolBarGroupManager());

        try {
            Component comp = creator.getToolBar();
            // Visibility comes from the editor's flag, which updateAllToolbars sets from the
            // ToolbarOptionModel; for the start frame the platform's own flag is used.
            if (editor != null) {

                comp.setVisible(editor.isToolBarVisible());
            } else {
                comp.setVisible(this.isToolBarVisible());

            }
            return comp;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds all tool bar groups of the manager to the creator.
     *
     * @param creator ToolBarcreator。
     * @param manager ToolBarGroupManager
     */
    private void addToolBarGroups(ToolBarCreator creator, ToolBarGroupManager manager) {

        // Copies every group of the manager by index in order; callers check the manager for null
        // before calling, except for the platform manager created in the constructor.
        for (int j = 0, jmax = manager.getToolBarGroupCount(); j < jmax; j++) {
            creator.addToolBarGroup(manager.getToolBarGroup(j));
        }


    }

    /**
     * ToolBarGroup Manager。
     *
     * @return tool bar group manager
     */
    public ToolBarGroupManager getToolBarGroupManager() {
        return this.toolbarGroupManager;
    }

    /**
     * Sets the menu bar of the frame.
     *
     * @param frame frame
     * @param editor Editor
     */
    protected void updateMenuBarImpl(JFrame frame, Editor editor) {
        // Validating after the bar is replaced makes the root pane lay out again, so the content
        // moves to fit a menu bar of a different height.
        frame.setJMenuBar(this.createMenuBar(editor));
        frame.validate();
        frame.repaint();
    }

    /**
     * Sets the tool bar of the frame.
     *
     * @param frame frame
     * @param editor Editor
     */
    protected void updateToolBarImpl(JFrame frame, Editor editor) {
        // Callers pass the result of SwingUtils.getFrameAncestor, so when no frame is found there
        // is nothing to update and the method returns.
        if (frame == null) {
            return;
        }

        Component toolBar = this.createToolBar(editor);

        // BorderLayout keeps one component per region, so adding the rebuilt bar at NORTH takes
        // that position over from any bar added before.
        frame.getContentPane().add(BorderLayout.NORTH, toolBar);
        toolBar.invalidate();

        frame.invalidate();

        frame.validate();
        frame.repaint();


    }

    /**
     * Chooses the editor layout manager from the FRAME_MODE system property.
     *
     * @return Editor Manager
     */
    protected EditorLayoutManager createEditorLayoutManager() {


        // "InnerFrame" gives a desktop pane with internal frames, "Single" shows one editor at a
        // time in the start frame, and any other value or no value gives one JFrame per editor;
        // the comparison is case-sensitive.
        String mode = System.getProperty("FRAME_MODE");
        if (mode != null) {
            if ("InnerFrame".equals(mode)) {
                return new DesktopPaneEditorLayoutManager();
            } else if ("Single".equals(mode)) {
                return new SingleEditorLayoutManager();
            }
        }
        return new MultiFrameLayoutManager();
    }


    /**
     * Returns the selected editor.
     *
     * @return selected editor
     */
    public Editor getSelectedEditor() {
        return selectedEditor;
    }

    public void dispose() {
        super.dispose();
        // Plugins created for the platform itself are disposed after the inherited dispose, and
        // the logger manager is disposed last.
        this.pluginManager.disposePlugins(this);
        this.loggerManager.dispose();
    }

    public void init() {
        super.init();

        // Platform plugins are created after the inherited init, then the stored tool bar option
        // is applied and the menus built, so the first visible bars follow the saved options.
        this.pluginManager.initPlugins(this);
        this.optionChanged();
        this.updateMenuBar();
    }

    protected Image getIconImage() {
        return null;
    }

    /**
     * Called when the start frame is closing, and in multi-frame mode when the frame of the only
     * remaining editor is closed.
     */
    protected abstract void closeAllEditors();

    /**
     * Closes the editor.
     *
     * @param editor Editor
     */
    protected abstract boolean closeEditor(Editor editor, boolean force);

    /**
     * When an override returns false, multi-frame mode leaves the start frame hidden after the
     * last editor is removed.
     */
    protected boolean isPlatformFrameEnabled() {
        return true;
    }

    public void setDisplayName(String displayName) {
        // Only the start frame's title changes here; editor frames get theirs through the layout
        // manager's updateDisplayName.
        this.frame.setTitle(displayName);

    }

    /**
     * A null editor edits the platform-wide options: the editor id passed to the option manager is
     * null, the dialog is owned by the start frame, and accepted changes are sent to every editor.
     */
    protected void editOptions(Editor editor) {

        FormValidationTabPane	formPanel = new FormValidationTabPane();

        OptionManager manager = getOptionManager();

        String editorId = (editor != null )? editor.getId() : null;

        // Add a tab for each option provider that has a component
        for (Iterator ite = manager.getOptionProvidersForEditor(editorId); ite.hasNext(); ) {
            OptionProvider provider = (OptionProvider) ite.next();

            // Providers without a component get no tab, but when the dialog is accepted they are
            // still walked in the second loop and their models stored.
            if (provider.getComponent() != null) {
                formPanel.addComponent(
                    provider.getOptionModel().getOptionName(), provider.getComponent(), provider.getFormValidator());
                provider.updateComponent();
            }

        }

        // Owner frame of the dialog
        Frame ownFrame = null;
        if (editor != null) {
            // For an editor the dialog's owner is the frame holding the editor's component, so in
            // multi-frame mode the dialog sits over that editor's window.
            ownFrame = SwingUtils.getFrameAncestor(editor.getComponent());
        } else {
            ownFrame = this.frame;
        }

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(

            ownFrame, MessageCreator.createMessage("common.menuOption"), formPanel);
        dialog.setResizable(true);
        dialog.pack();

        // pack sizes the dialog to its content, then each side is raised to at least 500 by 300: a
        // packed 420x350 becomes 500x350, and 640x250 becomes 640x300.
        if (dialog.getWidth() < 500) {
            dialog.setSize(500, dialog.getHeight());
        }
        if (dialog.getHeight() < 300) {
            dialog.setSize(dialog.getWidth(), 300);
        }


        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (dialog.isAccepted()) {

            // Apply the changes to the option models
            for (Iterator ite = manager.getOptionProvidersForEditor(editorId); ite.hasNext(); ) {
                OptionProvider provider = (OptionProvider) ite.next();
                // The provider writes its form values into its model, which is then stored back in
                // the option manager before editors are told.
                provider.updateOptionModel();
                OptionModel model = provider.getOptionModel();
                manager.setOptionModel(model);

                // Notify the matching editors
                for (int i = 0, imax = this.getEditorCount(); i < imax; i++) {
                    Editor routeEditor = this.getEditor(i);
                    // A null editor id matches every editor; otherwise only editors whose getId
                    // equals it get the event, which can be several open editors of the same kind.
                    if (editorId == null || editorId.equals(routeEditor.getId())) {
                        routeEditor.getModelEventManager().dispatchModelEvent(this, model, model.getChangeEventType());
                    }
                }

                // Runs once per provider inside the loop, so every tool bar is rebuilt after each
                // provider's model is stored.
                this.optionChanged();

            }
        }

    }

    protected void optionChanged() {
        // The model stored under ToolbarOptionModel.TYPE is cast without a type check; while no
        // model is stored there the tool bars are left as they are.
        ToolbarOptionModel model = (ToolbarOptionModel) this.getOptionManager().getOptionModel(ToolbarOptionModel.TYPE);
        if (model != null) {
            updateAllToolbars(model.isShowToolbar(), model.isUseLargeIcon());
        }
    }

    protected void updateAllToolbars(boolean isShow, boolean isLargeIcon) {
        for (int i = 0, imax = this.getEditorCount(); i < imax; i++) {
            Editor editor = this.getEditor(i);
            if (editor != null) {
                // Each editor's own creator gets the icon size and the editor's flag is set before
                // its frame's tool bar is rebuilt.
                ToolBarCreator creator = (ToolBarCreator) this.toolBarCreatorMap.get(editor);
                creator.setUseLargeIcon(isLargeIcon);
                editor.setToolBarVisible(isShow);
                this.updateToolBarImpl((JFrame) SwingUtils.getFrameAncestor(editor.getComponent()), editor);

            }
        }

        defaultToolBarCreator.setUseLargeIcon(isLargeIcon);
        this.setToolBarVisible(isShow);
        // The start frame always uses defaultToolBarCreator because a null editor has no map
        // entry; in layouts where editors share the start frame, this final rebuild leaves the
        // platform-level bar at NORTH.
        this.updateToolBarImpl((JFrame) SwingUtils.getFrameAncestor(this.getComponent()), null);


    }

    public OptionManager getOptionManager() {
        return this.optionManager;
    }

    public void addEditorFactory(EditorFactory factory) {
        this.editorFactories.add(factory);

        // The factory gets its parent before init, and menus are rebuilt afterwards so its menu
        // provider and tool bar groups show up on every frame.
        factory.setParent(this);
        factory.init();

        this.updateMenuBar();

        Logger logger = this.getLogger();
        if (logger != null) {
            logger.info("EditorFactory '" + factory.getClass().getName() + "' added");
        }
        this.fireStateChanged();
    }

    public EditorFactory getEditorFactory(int i) {
        return (EditorFactory) this.editorFactories.get(i);
    }

    public int getEditorFactoryCount() {
        return this.editorFactories.size();
    }

    /**
     * Removes an editor factory.
     *
     * @param factory EditorFactory
     */
    public void removeEditorFactory(EditorFactory factory) {
        // Unlike addEditorFactory, this neither rebuilds menus nor calls anything on the factory,
        // so its menus remain on screen until the next updateMenuBar.
        this.editorFactories.remove(factory);
        Logger logger = this.getLogger();
        if (logger != null) {
            logger.info("EditorFactory " + factory.getClass().getName() + " removed");
        }
        this.fireStateChanged();
    }

    public String getConfigDirectoryPath() {
        // Resolves against the JVM's working directory and keeps the trailing dot, so starting
        // from /home/app gives /home/app/.
        return new File(".").getAbsolutePath();
    }

    /**
     * Invalidates the open history. Does nothing here.
     *
     * @param openHistory OpenHistory
     */
    public void invalidateOpenHistory(OpenHistory openHistory) {
    }

    /**
     * Returns the authority given by a system property.
     *
     * @return 1 for a superuser, else 0
     */
    public int getAuthority() {
        String authority = System.getProperty("com.belnonex.xml.xbrl.framework.common.Platform.Authority");
        // The value is lower-cased with the default locale before comparing, so "SuperUser" or
        // "SUPERUSER" also gives 1; any other value or an unset property gives 0.
        if (authority != null && authority.toLowerCase().equals("superuser")) {
            return 1;

        }

        return 0;
    }

    /**
     * Plugin Factory Loader。
     *
     * @return Plugin Factory Loader
     */
    protected PluginFactoryLoader getPluginFactoryLoader() {
        // Created lazily on first use, which happens in the constructor; the loader uses the class
        // loader of the concrete platform class and the name "plugin", unless a subclass overrides
        // this method.
        if (this.pluginFactoryLoader == null) {
            this.pluginFactoryLoader = new ManifestPluginFactoryLoader(this.getClass().getClassLoader(),
                "plugin");

        }

        return this.pluginFactoryLoader;
    }

    protected void setWaitCursor() {
        // Only the start frame gets the wait cursor; editor frames in multi-frame mode keep their
        // own cursor.
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    protected void setDefaultCursor() {
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    protected void addPluginFactory(PluginFactory pluginFactory) {
        // The new factory is tried for the platform and then a full pass runs again for the
        // platform; editors that are already open are not offered the new factory here.
        this.pluginManager.addFactory(pluginFactory);

        Logger logger = this.getLogger();
        if (logger != null) {
            logger.info("PluginFactory '" + pluginFactory.getName() + "' added");
        }
    }

    protected LoggerManager createLoggerManager() {
        // The default comes from SingleLoggerManager.createNullLoggerManager; subclasses override
        // this to change logging, and it is called from the constructor before PluginManager is
        // built.
        return SingleLoggerManager.createNullLoggerManager();
    }

    public Logger getLogger() {
        // Looks up the function registered for the platform itself, not for any editor.
        LoggerFunction loggerFunction = this.loggerManager.getLoggerFunction(this);
        if (loggerFunction != null) {
            return loggerFunction.getLogger();
        }
        return null;
    }

    public boolean isToolBarVisible() {
        return toolBarVisible;
    }

    public void setToolBarVisible(boolean toolBarVisible) {
        // Only stores the flag; tool bars change when updateAllToolbars or createToolBar runs
        // next.
        this.toolBarVisible = toolBarVisible;
    }

    /**
     * Decides where editor components live; the platform calls addChildEditor after the editor is
     * in its list and removeChildEditor after it has been removed, so getEditorCount inside an
     * implementation already reflects the change.
     */
    public interface EditorLayoutManager {

        void addChildEditor(Editor editor);

        void removeChildEditor(Editor editor);

        void selectChildEditor(Editor editor);

        void updateDisplayName(Editor editor, java.lang.String name);

        void updateMenuBar();

        java.awt.Component getOwnerFrame(Editor editor);

        Editor getActiveEditor();

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // class: MultiFrameLayoutManager                                                                       //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class MultiFrameLayoutManager implements EditorLayoutManager {


        /**
         * Cleared while selectEditorForFrame selects an editor because its window was activated,
         * so the resulting selectChildEditor does not request focus again and the activation
         * listener does not select a second time.
         */
        private boolean updatingSelection = true;
        /**
         * Maps each editor to the JFrame built for it in addChildEditor; entries are removed in
         * removeChildEditor.
         */
        Map frames;
        /**
         * One listener instance shared by all editor frames, so addListenerOnce can find it by
         * identity when it is added again.
         */
        WindowListener focusListener;
        private final AbstractPlatform platform = AbstractPlatform.this;

        public MultiFrameLayoutManager() {

            frames = new HashMap();
            focusListener = new WindowListenerImpl();

        }

        public void addChildEditor(Editor editor) {
            JFrame frame = new JFrame() {
                public void removeWindowListener(WindowListener listener) {
                    super.removeWindowListener(listener);
                }
            };

            // Closing is handled by this manager
            frame.setIconImage(platform.getIconImage());
            // The close button alone does nothing; the windowClosing listener added below routes
            // the request to closeEditor or closeAllEditors, which decide whether the frame goes
            // away.
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

            frames.put(editor, frame);

            // Editor frames share the start frame's transfer handler, so a drop on any editor
            // window opens through the editor factories the same way.
            frame.getRootPane().setTransferHandler(
                getPlatformFrame(platform).getRootPane().getTransferHandler());
            // add Editor Component。
            frame.getContentPane().removeAll();
            frame.getContentPane().add(BorderLayout.CENTER, editor.getComponent());
            editor.getComponent().validate();
            editor.getComponent().repaint();
            frame.getContentPane().validate();
            frame.repaint();
            frame.validate();
            frame.repaint();

            // Location and size
            if (platform.getEditorCount() == 1) {
                // The first editor frame takes the start frame's place: a maximised start frame is
                // set back to NORMAL so getBounds returns its restored bounds, then the new frame
                // gets those bounds and the old state.
                if (getPlatformFrame(platform).getExtendedState() != JFrame.NORMAL) {
                    int state = getPlatformFrame(platform).getExtendedState();
                    getPlatformFrame(platform).setExtendedState(JFrame.NORMAL);
                    frame.setBounds(getPlatformFrame(platform).getBounds());
                    frame.setExtendedState(state);
                } else {
                    frame.setBounds(getPlatformFrame(platform).getBounds());
                }

            } else {
                // Later frames cascade 20 pixels right and down from the frame of the editor added
                // just before, found at count-2 because this editor is already in the list: a
                // previous frame at (100,80) puts this one at (120,100).
                Editor lastEditor = platform.getEditor(platform.getEditorCount() - 2);
                JFrame lastFrame = (JFrame) frames.get(lastEditor);
                Rectangle rect = lastFrame.getBounds();
                rect.x += 20;
                rect.y += 20;
                frame.setBounds(rect);

            }

            frame.show();

            // The start frame is hidden through invokeLater, so it is only hidden after the event
            // dispatch thread has finished the current work that shows the new editor frame.
            if (getPlatformFrame(platform).isVisible()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getPlatformFrame(platform).setVisible(false);
                    }
                });


            }

            // Track activation and closing of the frame
            addListenerOnce(frame, focusListener);

            // A new adapter is created on every call, so the identity check in addListenerOnce
            // never finds it; it is added once per frame because each call builds a new frame.
            this.addListenerOnce(frame, new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    closeEditorForFrame((JFrame) e.getWindow());
                }
            });
        }

        /**
         * The identity check makes re-adding the shared focusListener harmless; selectChildEditor
         * relies on this when it removes the listener and puts it back.
         */
        private void addListenerOnce(JFrame frame, WindowListener listener) {

            WindowListener[] listeners = frame.getWindowListeners();
            if (listeners != null) {
                for (int i = 0; i < listeners.length; i++) {
                    if (listener == listeners[i]) {
                        return;
                    }
                }
            }
            frame.addWindowListener(listener);

        }

        /**
         * Every window listener is removed first, so window events caused by the teardown and
         * dispose below do not reach the platform's handlers.
         */
        public synchronized void removeChildEditor(Editor editor) {
            JFrame frame = (JFrame) frames.get(editor);
            if (frame == null) {
                return;
            }

            // Remove all window listeners
            WindowListener[] listeners = frame.getWindowListeners();
            for (int i = 0; i < listeners.length; i++) {
                frame.removeWindowListener(listeners[i]);
            }

            frame.setMenuBar(null);
            try {
                frame.removeAll();
            } catch (Throwable ex) {
            }

            frames.remove(editor);

            // Last editor closed: show the platform frame again
            if ((platform.getEditorCount() == 0) && platform.isPlatformFrameEnabled()) {

                // The reverse of the hand-over in addChildEditor: the start frame reappears at the
                // closing frame's restored bounds and takes over its state, so a maximised last
                // editor frame leaves a maximised start frame.
                if (frame.getExtendedState() != JFrame.NORMAL) {
                    int state = frame.getExtendedState();
                    frame.setExtendedState(JFrame.NORMAL);
                    getPlatformFrame(platform).setBounds(frame.getBounds());
                    getPlatformFrame(platform).setExtendedState(state);
                } else {
                    getPlatformFrame(platform).setExtendedState(JFrame.NORMAL);
                    getPlatformFrame(platform).setBounds(frame.getBounds());
                }


                getPlatformFrame(platform).setVisible(true);
                // With the last editor gone no editor stays current, so menus built after this use
                // the default creator.
                platform.selectedEditor = null;
            }


            try {
                frame.dispose();
            } catch (Throwable ex) {
            }

        }


        /**
         * With one editor left, closing its frame closes all editors through the subclass instead
         * of closing just that editor.
         */
        synchronized void closeEditorForFrame(JFrame frame) {

            // Closing the last editor closes all editors
            if (platform.getEditorCount() == 1) {
                platform.closeAllEditors();

                return;
            }


            for (Iterator ite = frames.keySet().iterator(); ite.hasNext(); ) {
                Editor editor = (Editor) ite.next();
                JFrame f = (JFrame) frames.get(editor);
                if (f == frame) {
                    // The editor is made current before closeEditor, so selection and menus point
                    // at the closing editor while closeEditor runs; force is passed as true.
                    if (platform.getSelectedEditor() != editor) {
                        platform.editorSelected(editor);
                    }

                    platform.closeEditor(editor, true);

                    return;
                }

            }
        }


        /**
         * Searches the map for the editor whose frame matches; a frame with no editor is ignored.
         */
        synchronized void selectEditorForFrame(JFrame frame) {

            for (Iterator ite = frames.keySet().iterator(); ite.hasNext(); ) {
                Editor editor = (Editor) ite.next();
                JFrame f = (JFrame) frames.get(editor);
                if (f == frame) {
                    if (editor.isSelected() == false) {
                        updatingSelection = false;
                        editor.setSelected(true);
                        updatingSelection = true;
                    }
                    return;
                }

            }


        }

        /**
         * Null means no selection and is ignored; the focus listener is detached while the frame
         * is restored and focused, so the activation this causes does not come back into
         * selection, and is then attached again.
         */
        public synchronized void selectChildEditor(Editor editor) {

            if (editor == null) {
                return;
            }

            JFrame frame = (JFrame) frames.get(editor);

            frame.removeWindowListener(focusListener);

            // A minimised frame is restored to NORMAL first, so the focus request that follows can
            // take effect on a visible window.
            if (frame.getExtendedState() == JFrame.ICONIFIED) {
                frame.setExtendedState(JFrame.NORMAL);

            }

            if (updatingSelection && !frame.hasFocus()) {
                frame.requestFocus();
            }
            addListenerOnce(frame, focusListener);

        }

        public void updateDisplayName(Editor editor, String name) {
            JFrame frame = (JFrame) this.frames.get(editor);
            frame.setTitle(name);

        }

        /**
         * With no editors the start frame is the only window on screen, so only its bars are
         * rebuilt; otherwise each editor frame carries its own menu and tool bar and all of them
         * are rebuilt.
         */
        public void updateMenuBar() {
            // No editors: update the platform frame
            if (platform.getEditorCount() == 0) {
                platform.updateMenuBarImpl(getPlatformFrame(platform), null);
                platform.updateToolBarImpl(getPlatformFrame(platform), null);
                return;
            }

            for (Iterator ite = frames.keySet().iterator(); ite.hasNext(); ) {
                Editor editor = (Editor) ite.next();
                JFrame frame = (JFrame) frames.get(editor);
                platform.updateMenuBarImpl(frame, editor);
                platform.updateToolBarImpl(frame, editor);
            }

        }

        public Component getOwnerFrame(Editor editor) {
            return (Component) this.frames.get(editor);
        }

        /**
         * Linear search by identity; windows that are not editor frames, such as the start frame
         * or dialogs, give null.
         */
        public Editor getEditorByFrame(Component frame) {
            for (Iterator ite = frames.keySet().iterator(); ite.hasNext(); ) {
                Editor editor = (Editor) ite.next();
                if (frame == frames.get(editor)) {
                    return editor;
                }
            }
            return null;
        }


        /**
         * selectedEditor wins; only when it is null does the editor whose frame is active count.
         */
        public Editor getActiveEditor() {

            // The selected editor, if any
            if (platform.selectedEditor != null) {
                return platform.selectedEditor;
            }

            // Otherwise the editor of the active frame
            for (Iterator ite = frames.keySet().iterator(); ite.hasNext(); ) {
                Editor editor = (Editor) ite.next();
                if (((JFrame) frames.get(editor)).isActive()) {
                    return editor;
                }
            }
            return null;


        }

        /**
         * Selects the editor of an activated frame, ignoring quick back-and-forth activations.
         */
        private class WindowListenerImpl extends WindowAdapter {


            /**
             * The last handled event is stored with the window and its opposite swapped, so the
             * next check matches a switch back between the same two windows.
             */
            Window lastOppositeWindow;
            Window lastWindow;
            long lastActivatedTime;
            boolean repeatedActivation;

            public void windowActivated(WindowEvent e) {

                // Ignore a repeated activation between the same two windows within 300 ms
                Window window = e.getWindow();
                Window oppositeWindow = e.getOppositeWindow();
                long current = System.currentTimeMillis();
                // Trace: W activated with O opposite at t=0 is stored as window O and opposite W;
                // O activated with W opposite at t=100 sets repeatedActivation, and a further
                // switch back within 300 ms of the stored time is then dropped here.
                if (repeatedActivation && lastOppositeWindow == oppositeWindow && lastWindow == window
                    && current - lastActivatedTime < 300) {

                    return;
                }
                repeatedActivation = false;

                // The flag only affects the next event; a plain activation still goes on to the
                // selection below.
                if (lastOppositeWindow == oppositeWindow && lastWindow == window && current - lastActivatedTime < 300) {
                    repeatedActivation = true;
                }
                Editor editor = getEditorByFrame(e.getWindow());
                // Non-editor windows and editors that are already selected return here without
                // updating the stored window pair or time.
                if (editor == null || editor.isSelected()) {
                    return;
                }

                // While a selection that started from a window is being applied, activation is not
                // turned into another selection.
                if (updatingSelection) {
                    selectEditorForFrame((JFrame) e.getWindow());
                }

                lastOppositeWindow = window;
                lastWindow = oppositeWindow;
                lastActivatedTime = System.currentTimeMillis();
            }

            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);
            }

        }

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // class: SingleEditorLayoutManager                                                                     //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private class SingleEditorLayoutManager implements EditorLayoutManager {


        /**
         * The one panel in the start frame's CENTER slot; selectChildEditor replaces it with a new
         * panel on every selection.
         */
        JPanel panel;
        private final AbstractPlatform platform = AbstractPlatform.this;

        SingleEditorLayoutManager() {
            panel = new JPanel();
            panel.setLayout(new BorderLayout());

            panel.setOpaque(true);

            // The whole content pane of the start frame is cleared, so anything placed there
            // before, emptyPane included, is removed.
            getPlatformFrame(platform).getContentPane().removeAll();
            getPlatformFrame(platform).getContentPane().add(BorderLayout.CENTER, panel);

            // selectedEditor is still null while the platform constructor runs, so this only has
            // an effect when the manager is built later.
            if (platform.getSelectedEditor() != null) {
                this.selectChildEditor(platform.getSelectedEditor());
            }

        }

        /**
         * Nothing is laid out on add; the editor shows up once it is selected, through
         * selectChildEditor.
         */
        public void addChildEditor(Editor editor) {
        }

        public Component getComponent() {
            return this.panel;
        }

        /**
         * The first remaining editor is selected; with none left the panel was already emptied by
         * the selectChildEditor(null) call in removeEditor.
         */
        public void removeChildEditor(Editor editor) {

            if (platform.getEditorCount() > 0) {
                platform.getEditor(0).setSelected(true);
            }
        }

        /**
         * A new panel replaces the old one in CENTER on each call; with null the center is left as
         * an empty panel.
         */
        public void selectChildEditor(Editor editor) {
            panel.removeAll();
            getPlatformFrame(platform).getContentPane().remove(panel);
            panel = null;

            panel = new JPanel(new BorderLayout());
            if (editor != null) {
                panel.add(BorderLayout.CENTER, editor.getComponent());
                editor.getComponent().validate();
                editor.getComponent().repaint();
            }
            getPlatformFrame(platform).getContentPane().add(BorderLayout.CENTER, panel);

            panel.validate();
            panel.repaint();

            getPlatformFrame(platform).getContentPane().validate();
            getPlatformFrame(platform).repaint();

            getPlatformFrame(platform).validate();
            getPlatformFrame(platform).repaint();


        }

        public void updateDisplayName(Editor editor, String name) {
            getPlatformFrame(platform).setTitle(name);
        }

        public void updateMenuBar() {

            // Only the menu bar is rebuilt here, from the selected editor; tool bars in this mode
            // change through updateAllToolbars.
            platform.updateMenuBarImpl(getPlatformFrame(platform), platform.selectedEditor);
        }

        /**
         * All editors share the start frame, so it owns every dialog.
         */
        public Component getOwnerFrame(Editor editor) {
            return getPlatformFrame(platform);

        }

        public Editor getActiveEditor() {
            return platform.selectedEditor;

        }


    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // class: DesktopPaneEditorLayoutManager                                                                //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private class DesktopPaneEditorLayoutManager implements EditorLayoutManager {


        private JDesktopPane desktop;

        private Map frames;
        /**
         * Grows by one on every add and is not decreased on removal, so the fifth frame added is
         * placed at (80,80) even if earlier ones were closed.
         */
        private int cascadeOffset;
        private final AbstractPlatform platform = AbstractPlatform.this;

        public DesktopPaneEditorLayoutManager() {

            desktop = new JDesktopPane();
            desktop.setSize(
                AbstractPlatform.getPlatformFrame(platform).getContentPane().getSize());
            getPlatformFrame(platform).getContentPane().removeAll();

            getPlatformFrame(platform).getContentPane().add(BorderLayout.CENTER, desktop);
            desktop.revalidate();

            getPlatformFrame(platform).getContentPane().validate();
            getPlatformFrame(platform).repaint();

            frames = new HashMap();

            // Offers each already registered editor to addEditor again; while the platform
            // constructor is still running the list is empty and the loop does nothing.
            int count = platform.getEditorCount();
            for (int i = 0; i < count; i++) {
                platform.addEditor(platform.getEditor(i));

            }

            if (platform.getSelectedEditor() != null) {
                this.selectChildEditor(platform.getSelectedEditor());
            }


        }

        public void addChildEditor(Editor editor) {

            // Created resizable, maximizable and iconifiable; the closable argument is false, and
            // setClosable on the next step turns closing on.
            final JInternalFrame frame
                = new JInternalFrame(editor.getDisplayName(), true, false, true, true);

            frame.setClosable(true);

            frame.addInternalFrameListener(new InternalFrameAdapter() {
            });

            frame.getContentPane().add(editor.getComponent());

            // The frame takes 80% of the desktop's current size, truncated to int: a 1000x700
            // desktop gives 800x560.
            Dimension dim = desktop.getSize();
            // The internal frame takes 80% of the desktop size
            frame.setSize((int) (dim.width * .80f), (int) (dim.height * .80f));
            // Cascades by 20 pixels per editor added so far: the third editor, at offset 2, is
            // placed at (40,40).
            frame.setLocation(this.cascadeOffset * 20, this.cascadeOffset * 20);
            this.cascadeOffset++;

            frames.put(editor, frame);
            desktop.add(frame);

            frame.setVisible(true);

            frame.addInternalFrameListener(new InternalFrameAdapter() {
                public void internalFrameClosed(InternalFrameEvent e) {
                    // Delivered after the internal frame has already closed, so closeEditor is
                    // called with force set to true.
                    platform.closeEditor(editor, true);
                }

                public void internalFrameActivated(InternalFrameEvent e) {
                    getPlatformFrame(platform).setTitle(editor.getDisplayName());
                    // Activating an internal frame makes its editor current and puts its name in
                    // the start frame's title.
                    platform.editorSelected(editor);
                }


            });


        }

        public Component getComponent() {
            return desktop;
        }

        public void removeChildEditor(Editor editor) {
            // The internal frame is taken out of the map and off the desktop; the first remaining
            // editor, if any, is then selected.
            JInternalFrame inFrame = (JInternalFrame) frames.remove(editor);
            desktop.remove(inFrame);


            if (platform.getEditorCount() > 0) {
                platform.getEditor(0).setSelected(true);
            }


        }


        public void selectChildEditor(Editor editor) {
            if (editor == null) {

                return;
            }
            JInternalFrame frame = (JInternalFrame) frames.get(editor);
            try {
                // setSelected throws PropertyVetoException when a vetoable listener refuses; the
                // exception is printed and the titles stay unchanged.
                frame.setSelected(true);
                frame.setTitle(editor.getDisplayName());
                getPlatformFrame(platform).setTitle(editor.getDisplayName());
            } catch (PropertyVetoException e) {
                e.printStackTrace();
            }


        }

        public void updateDisplayName(Editor editor, String name) {
            JInternalFrame frame = (JInternalFrame) frames.get(editor);

            frame.setTitle(editor.getDisplayName());


        }

        public void updateMenuBar() {

            // Desktop mode shows a single menu bar on the start frame, built for whichever editor
            // is current.
            platform.updateMenuBarImpl(getPlatformFrame(platform), platform.selectedEditor);
        }

        public Component getOwnerFrame(Editor editor) {
            return getPlatformFrame(platform);
        }

        public Editor getActiveEditor() {
            return platform.selectedEditor;
        }

    }

    /**
     * Routes drops on a frame's root pane to the editor factories of the platform.
     */
    private static final class EditorRootTransferHandler extends TransferHandler {

        private Platform platform;

        EditorRootTransferHandler(Platform platform) {
            this.platform = platform;
        }

        /**
         * A drag is accepted when any offered flavor is a Java file list or represents URL;
         * whether a factory can open it is checked only at drop time in importData.
         */
        public boolean canImport(JComponent comp, DataFlavor[] flavors) {
            for (int i = 0; i < flavors.length; i++) {
                DataFlavor flavor = flavors[i];
                if (flavor.equals(DataFlavor.javaFileListFlavor)) {
                    return true;
                } else if (URL.class
                    .equals(flavor.getRepresentationClass())) {
                    return true;
                }
            }
            return false;
        }

        public boolean importData(JComponent comp, Transferable t) {
            // The first factory in registration order that supports the transferable opens it and
            // the rest are not asked; if none supports it the drop fails.
            for (int i = 0, imax = platform.getEditorFactoryCount(); i < imax; i++) {
                EditorFactory fact = platform.getEditorFactory(i);
                if (fact.isTransferableSupported(t)) {
                    fact.openEditorForTransferable(t);
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Accessor used by the inner layout managers to reach the start frame.
     */
    static JFrame getPlatformFrame(AbstractPlatform platform) {
        return platform.frame;
    }

    private class EditorStateListenerImpl implements EditorStateListener {


        private EditorStateListenerImpl() {
        }

        /**
         * A selected editor has its name pushed to the layout and becomes current; a current
         * editor that loses its selection clears selectedEditor, leaving none current until
         * another is chosen.
         */
        public void stateChanged(EditorCore editor) {
            if (editor instanceof Editor) {
                Editor e = (Editor) editor;
                if (e.isSelected()) {
                    editorLayoutManager.updateDisplayName(e, e.getDisplayName());
                    // Keeps editorSelected, and its menu rebuild, from running again when the
                    // already-current editor reports a state change.
                    if (selectedEditor != e) {
                        editorSelected(e);
                    }

                } else if (!e.isSelected() && selectedEditor == e) {
                    selectedEditor = null;
                }
            }
        }
    }


    private class PluginManager {

        /**
         * Factories in load order, followed by any added later through addFactory.
         */
        List factories;
        /**
         * Maps each component (the platform or an editor) to its created plugins; pluginIds holds
         * the matching factory ids so a factory makes at most one plugin per component.
         */
        Map plugins;
        Map pluginIds;
        /**
         * Ids of factories whose check, creation or initialisation threw; they are skipped for
         * every component from then on.
         */
        Set failedFactoryIds;

        PluginManager(PluginFactoryLoader pluginFactoryLoader) {
            // Loaded once; inside the platform constructor loggerManager is already set, so
            // logging each factory works.
            PluginFactory[] factoryArray = pluginFactoryLoader.loadPluginFactories();

            this.factories = new ArrayList();
            for (int i = 0; i < factoryArray.length; i++) {
                this.factories.add(factoryArray[i]);
                Logger logger = AbstractPlatform.this.getLogger();
                if (logger != null) {
                    logger.info("PluginFactory " + factoryArray[i].getName() + " added");
                }

            }


            this.plugins = new HashMap();
            this.pluginIds = new HashMap();
            this.failedFactoryIds = new HashSet();
        }

        void addFactory(PluginFactory factory) {
            this.factories.add(factory);
            this.initPlugin(AbstractPlatform.this, factory);
            this.initPlugins(AbstractPlatform.this);
        }

        void initPlugins(EditorComponent component) {

            boolean created = false;
            // With factories A, B and C all available, pass one creates A's plugin and skips B and
            // C, pass two creates B's, pass three C's, and pass four creates nothing and ends the
            // loop.
            do {

                created = false;
                for (int j = 0, jmax = this.factories.size(); j < jmax; j++) {
                    PluginFactory pf = (PluginFactory) this.factories.get(j);
                    // Once a plugin was created in this pass, the rest wait for the next pass
                    created = created == false && this.initPlugin(component, pf) == false ? false : true;
                }

            } while (created);
        }

        private boolean initPlugin(EditorComponent component, PluginFactory pf) {
            try {

                // A factory that failed once is never retried, which also keeps the loop in
                // initPlugins from repeating forever on a factory that throws.
                if (this.failedFactoryIds.contains(pf.getId())) {
                    return false;
                }

                if (!pf.isAvailable(component)) {
                    return false;
                }

                // The list and id set for a component are created together on its first plugin, so
                // both are either present or both absent.
                List pluginList = (List) this.plugins.get(component);
                Set pluginIdSet = (Set) this.pluginIds.get(component);
                if (pluginList == null) {
                    pluginList = new ArrayList(5);
                    this.plugins.put(component, pluginList);
                    pluginIdSet = new HashSet(5);
                    this.pluginIds.put(component, pluginIdSet);
                } else {
                    // A duplicate id returns false; this is what lets a pass create nothing and
                    // end the loop in initPlugins.
                    if (pluginIdSet.contains(pf.getId())) {
                        return false;
                    }
                }
                Plugin plugin = pf.createPlugin();

                plugin.initialize(component);

                pluginList.add(plugin);
                pluginIdSet.add(pf.getId());
                // true tells initPlugins that a plugin was created, which starts another pass.
                return true;
            } catch (Throwable e) {
                // Any throwable, errors included, marks the factory as failed; the plugin it may
                // have made is not kept.
                this.failedFactoryIds.add(pf.getId());
                e.printStackTrace();

            }
            return false;
        }

        /**
         * Components without plugins get an empty iterator, so disposePlugins works for keys that
         * never received one.
         */
        Iterator pluginsFor(Object key) {
            List list = (List) this.plugins.get(key);
            if (list == null) {
                return new Iterator() {

                    public boolean hasNext() {
                        return false;
                    }

                    public Object next() {
                        return null;
                    }

                    public void remove() {
                    }
                };
            }
            return list.iterator();
        }

        void disposePlugins(Object key) {
            for (Iterator ite = this.pluginsFor(key); ite.hasNext(); ) {
                ((Plugin) ite.next()).dispose();
                // Each plugin is removed from its list right after dispose, and both maps drop the
                // key afterwards, so a later initPlugins for the same component starts fresh.
                ite.remove();
            }

            plugins.remove(key);
            pluginIds.remove(key);
        }

    }

}
