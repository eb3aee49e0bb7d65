/*
 * Base editor that owns the command (undo/redo), model-event, function, menu, configuration and
 * selection managers, and builds a Swing panel that shows one perspective at a time through a
 * CardLayout, with a vertical perspective toolbar on its west side. Perspectives added through
 * addPerspective each get a card, a selection menu item and a toggle button. Their state changes
 * come back through one shared listener into perspectiveStateChanged, which decides which card is
 * shown. Commands run through executeCommand, undo and redo, and each of these refreshes the
 * undo/redo menu labels. Configuration is loaded and saved as a ConfigProperties tree with one
 * child per component id, and can be imported from or exported to XML files through dialogs.
 * dispose removes panes and then perspectives and nulls most fields, so the instance cannot be
 * used afterwards.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionHandler;
import com.belnonex.xml.xbrl.framework.common.command.CommandListener;
import com.belnonex.xml.xbrl.framework.common.command.CommandManager;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.command.DefaultCommandManager;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigulableComponentManagerListener;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponentManager;
import com.belnonex.xml.xbrl.framework.common.conf.DefaultConfigurableComponentManager;
import com.belnonex.xml.xbrl.framework.common.conf.panel.ExportConfigPanel;
import com.belnonex.xml.xbrl.framework.common.function.DefaultFunctionManager;
import com.belnonex.xml.xbrl.framework.common.function.FunctionManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerFunction;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ConfigMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ExportConfigMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ExportDefaultConfigMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ImportConfigMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.PerspectiveSelectMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.RedoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ResetPerspectiveMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ShowHideMenusMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ShowHidePanesMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ShowHideViewsMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.UndoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.WindowMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.DefaultModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.DefaultModelSelectionManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.perspective.PaneVisibilitySelectionPanel;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPointListener;
import com.belnonex.xml.xbrl.framework.common.visibility.DefaultVisibilityManager;
import com.belnonex.xml.xbrl.framework.common.visibility.EditorVisibilityManager;
import com.belnonex.xml.xbrl.framework.common.visibility.MenuVisibilityEditTable;
import com.belnonex.xml.xbrl.framework.common.visibility.PaneCustomizabilityManager;
import com.belnonex.xml.xbrl.framework.common.visibility.PaneVisibilityEditTable;
import com.belnonex.xml.xbrl.framework.common.visibility.PerspectiveVisibilityEditPanel;
import com.belnonex.xml.xbrl.framework.common.visibility.PerspectiveVisibilityEditTable;
import com.belnonex.xml.xbrl.framework.common.visibility.VisibilityManager;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.general.NoMarginToggleButton;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * エディタの基本的な機能を実装した抽象クラスです。
 *
 */
public abstract class AbstractEditor extends AbstractEditorComponent implements Editor {
    /**
     * 設定情報保存時に使用するエディタのカスタマイズ情報定数
     */
    private static final String PROP_CUSTOMIZE = "editorCustomize";

    /**
     * Ordered perspective list. Its index order drives getPerspective and the fallback choice in
     * perspectiveStateChanged. The constructor replaces this initial list with a new one.
     */
    private List perspectiveList = new ArrayList(5);

    // 複数ディスプレイ用のレイアウトマネージャ
    private CardLayout cardLayout;
    /**
     * Maps each perspective to its card name, which is its toString(). perspectiveSelected passes
     * that name to cardLayout.show.
     */
    private Map layoutNameMap;

    /**
     * Stays null until setParent is called. changePerspectiveChildMenuVisibility,
     * getCustomizability and loadConfigProperties dereference it, so a parent must be set before
     * perspectives are selected or customizability is asked for.
     */
    private Platform parent;
    /**
     * Built over modelManager, so the model event manager has to exist first.
     */
    private CommandManager commandManager;

    private ModelEventManager modelManager;
    private FunctionManager funcManager;
    private MenuManager menuManager;
    private ConfigurableComponentManager configCompManager;
    /**
     * Filled lazily from the parent on the first getOptionManager call that finds a parent.
     */
    private OptionManager optionManager;
    private ModelSelectionManager selectionManager;

    private JPanel panel;
    private JPanel cardPanel;
    /**
     * One listener instance is registered with every added perspective and removed again in
     * removePerspective.
     */
    private EditorStateListener stateListener;
    /**
     * The perspective whose card is currently shown. It is null until the first selection and is
     * changed only in perspectiveSelected.
     */
    private Perspective selectedPerspective;
    private List editorPaneList = new ArrayList();

    private UndoMenuItemInfo undoMenuInfo;
    private RedoMenuItemInfo redoMenuInfo;

    private ConfigMenuInfo m_confMenu;
    private ImportConfigMenuItemInfo importConfigMenuInfo;
    private ExportConfigMenuItemInfo exportConfigMenuInfo;
    private ExportDefaultConfigMenuItemInfo exportDefaultConfigMenuInfo;

    /**
     * Free-form key/value store. resetPerspective reads the "defaultProperties" entry from it.
     */
    private Map propertyMap;
    /**
     * Maps each perspective to its PerspectiveSelectMenuItemInfo. SelectPerspectiveExecutor
     * searches it backwards, from item to perspective.
     */
    private Map perspectiveMenuMap;
    private MenuExecutor selectPerspectiveExecutor;
    private PerspectiveSelectionToolBar persToolBar;

    /**
     * Keyed by extension point id and created on the first addExtensionPoint. It and the two lists
     * below stay null until first use, and every reader checks for that.
     */
    private Map extensionPointMap;
    private List closeListenerList;
    private List extensionListenerList;
    private ToolBarGroupManager toolBarGroupManager;

    /**
     * Mirrors the last setUndoEnabled value. It starts as true, although the constructor does not
     * call setUndoEnabled.
     */
    private boolean undoEnabled = true;

    /**
     * Only stored and returned here. It has no effect on persToolBar.
     */
    private boolean toolBarVisible = false;

    /**
     * The four standard toolbar groups. setUndoEnabled(true) moves them back to the front in the
     * order file, undo, edit, view.
     */
    private DefaultToolBarGroup fileToolBarGroup;
    private DefaultToolBarGroup undoToolBarGroup;
    private DefaultToolBarGroup editToolBarGroup;
    private DefaultToolBarGroup viewToolBarGroup;

    /**
     * Customization items that start hidden. updateCustomizeMenus shows or enables them, and
     * initOtherMenuProvider attaches them only when isCustomizeMenuEnabled is true.
     */
    private DefaultMenuItemInfo showHideMenusMenu;
    private DefaultMenuItemInfo showHidePanesMenu;
    private DefaultMenuItemInfo showHideViewMenu;

    /**
     * エディタが管理する各種マネージャを生成し、
     * エディタの持つGUIコンポーネントの実装をおこないます。
     */
    public AbstractEditor() {

        // The model event manager is created first because the command manager is built on top of
        // it.
        modelManager = new DefaultModelEventManager();
        commandManager = new DefaultCommandManager(modelManager);
        funcManager = new DefaultFunctionManager();
        menuManager = new DefaultMenuManager();
        configCompManager = new DefaultConfigurableComponentManager();
        selectionManager = new DefaultModelSelectionManager();

        // The outer panel holds the card panel in its centre and, further down, the perspective
        // toolbar on its west side.
        panel = new JPanel(new BorderLayout());
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        panel.add(BorderLayout.CENTER, cardPanel);
        layoutNameMap = new HashMap();
        stateListener = new EditorStateListenerImpl();
        // These fields are reassigned even though their declarations already created lists. The
        // constructor's lists are the ones used from here on.
        perspectiveList = new ArrayList();
        editorPaneList = new ArrayList();

        //EDITメニュー
        DefaultMenuProvider provider = new DefaultMenuProvider();
        EditMenuInfo editMenu = new EditMenuInfo();
        provider.addMenu(editMenu);

        // The undo and redo items are kept in fields so updateUndoRedoMenus and setUndoEnabled can
        // relabel, enable or hide them later.
        undoMenuInfo = new UndoMenuItemInfo();
        editMenu.addChild(undoMenuInfo);
        redoMenuInfo = new RedoMenuItemInfo();
        editMenu.addChild(redoMenuInfo);

        //アンドゥ
        undoMenuInfo.setMenuExecutor(new MenuExecutor() {

            // Runs performUndo. A CommandExecutionException is shown to the user as an error
            // dialog and is not rethrown.
            public void execute(MenuItemInfo info) {
                try{
                    performUndo();
                }
                catch(CommandExecutionException e){
                    // The dialog text is the localized failure message, then " : ", a line break
                    // and the exception's message.
                    MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("framework.errUndoFailed") + " : \n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        //リドゥ
        redoMenuInfo.setMenuExecutor(new MenuExecutor() {
            // Same pattern as undo, using performRedo and the redo failure message.
            public void execute(MenuItemInfo info) {
                try {
                    performRedo();
                }
                catch(CommandExecutionException cmen){
                    MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("framework.errRedoFailed") + " : \n" + cmen.getMessage(), JOptionPane.ERROR_MESSAGE);
                }

            }
        });

        // The Edit provider is registered before initOtherMenuProvider adds File, View and Window.
        // Both providers go to the same menu manager.
        menuManager.addMenuProvider(provider);
        //メニューの内容を追加する。
        initOtherMenuProvider();
        // The command manager is empty at this point, so both items get their plain labels and are
        // disabled.
        updateUndoRedoMenus();

        toolBarGroupManager = new DefaultToolBarGroupManager();

        fileToolBarGroup = new FileToolBarGroup();
        editToolBarGroup = new EditToolBarGroup();
        viewToolBarGroup = new ViewToolBarGroup();

        // The groups are added in the order file, undo, edit, view. setUndoEnabled(true) restores
        // this order later.
        toolBarGroupManager.addToolBarGroup(fileToolBarGroup);

        undoToolBarGroup = new DefaultToolBarGroup("toolbar.undo");
        undoToolBarGroup.setName("Undo");
        undoToolBarGroup.addMenuItem(undoMenuInfo);
        undoToolBarGroup.addMenuItem(redoMenuInfo);

        toolBarGroupManager.addToolBarGroup(undoToolBarGroup);
        toolBarGroupManager.addToolBarGroup(editToolBarGroup);
        toolBarGroupManager.addToolBarGroup(viewToolBarGroup);

        propertyMap = new HashMap();
        perspectiveMenuMap = new HashMap();
        selectPerspectiveExecutor = new SelectPerspectiveExecutor();

        // The toolbar stays hidden until a second perspective is added.
        persToolBar = new PerspectiveSelectionToolBar(this);
        panel.add(BorderLayout.WEST, persToolBar);
        persToolBar.setVisible(false);

        // Each time the set of configurable components changes, the config menu follows it.
        configCompManager.addConfigurableComponentManagerListener(new ConfigulableComponentManagerListener() {

            public void stateChanged(int eventType, ConfigurableComponentManager manager) {
                // The guard skips the update while any of the four items is missing, for example
                // before initOtherMenuProvider has created them.
                if(m_confMenu!=null && importConfigMenuInfo!=null && exportConfigMenuInfo!=null && exportDefaultConfigMenuInfo!=null){
                    // The config menu and its import and export items are visible only while at
                    // least one importer/exporter is registered.
                    boolean bExist = manager.getConfigImporterExporterCount() > 0;
                    m_confMenu.setVisible(bExist);
                    importConfigMenuInfo.setVisible(bExist);
                    exportConfigMenuInfo.setVisible(bExist);
                    // For users who are not general users, the default-export item is made
                    // visible. For general users its visibility is left as it was. This calls
                    // getCustomizability, which needs a parent.
                    if(getCustomizability()!=VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE)
                        exportDefaultConfigMenuInfo.setVisible(true);
                }
            }
        });
    }

    /**
     * Builds the File (config submenu), View and Window menus in a second provider, wires each
     * item to its action method, and registers the provider with the menu manager.
     */
    protected void initOtherMenuProvider(){
        DefaultMenuProvider provider=new DefaultMenuProvider();
        //FILEメニューを作成する。
        FileMenuInfo fileMenu=new FileMenuInfo();
        provider.addMenu(fileMenu);

        //設定保存・読み込みメニューを追加する。
        m_confMenu=new ConfigMenuInfo();
        // Hidden until the configurable component listener finds an importer/exporter.
        m_confMenu.setVisible(false);
        fileMenu.addChild(m_confMenu);

        importConfigMenuInfo=new ImportConfigMenuItemInfo();
        importConfigMenuInfo.setVisible(false);
        m_confMenu.addChild(importConfigMenuInfo);
        importConfigMenuInfo.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info) {
                importConfig();
            }
        });

        exportConfigMenuInfo=new ExportConfigMenuItemInfo();
        exportConfigMenuInfo.setVisible(false);
        m_confMenu.addChild(exportConfigMenuInfo);
        exportConfigMenuInfo.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info) {
                exportConfig();
            }
        });

        exportDefaultConfigMenuInfo=new ExportDefaultConfigMenuItemInfo();
        exportDefaultConfigMenuInfo.setVisible(false);
        m_confMenu.addChild(exportDefaultConfigMenuInfo);
        exportDefaultConfigMenuInfo.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info) {
                exportDefaultConfig();
            }
        });

        //VIEWメニューを作成する。
        ViewMenuInfo viewMenu=new ViewMenuInfo();
        provider.addMenu(viewMenu);

        //WINDOWメニューを作成する。
        WindowMenuInfo windowMenu=new WindowMenuInfo();
        provider.addMenu(windowMenu);

        //Reset Perspective
        ResetPerspectiveMenuItemInfo resetInfo=new ResetPerspectiveMenuItemInfo();
        windowMenu.addChild(resetInfo);
        resetInfo.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info) {
                resetPerspective();
            }
        });
        // The reset item's visibility is fixed once, at construction, from
        // isResetPerspectiveEnabled.
        resetInfo.setVisible(isResetPerspectiveEnabled());

        //Show/Hide Views
        showHideViewMenu=new ShowHideViewsMenuItemInfo();
        showHideViewMenu.setVisible(false);
        showHideViewMenu.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info) {
                customizePerspectives();
            }
        });

        //Show/Hide Panes
        showHidePanesMenu=new ShowHidePanesMenuItemInfo();
        showHidePanesMenu.setVisible(false);
        showHidePanesMenu.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info) {
                customizePanes();
            }
        });

        // Show/Hide Menus
        showHideMenusMenu=new ShowHideMenusMenuItemInfo();
        showHideMenusMenu.setVisible(false);
        showHideMenusMenu.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo info) {
                customizeMenus();
            }
        });

        // The customization items are attached to a second Window menu entry only when the
        // subclass enables customization. Otherwise they belong to no menu.
        if(isCustomizeMenuEnabled()){
            WindowMenuInfo windowMenu2=new WindowMenuInfo();
            provider.addMenu(windowMenu2);
            windowMenu2.addChild(showHideViewMenu);
            windowMenu2.addChild(showHidePanesMenu);
            windowMenu2.addChild(showHideMenusMenu);
        }

        getMenuManager().addMenuProvider(provider);
    }


    /**
     * 各種パースペクティブを追加します。<br>
     * 実際にはこのメソッドで初期化などの処理をおこないます。
     *
     * @param perspective
     */
    public void addPerspective(Perspective perspective) {
        // Setup order: the perspective is listed, given this editor as parent, initialised, and
        // only then given the state listener, so state changes during init() do not reach this
        // editor.
        perspectiveList.add(perspective);
        perspective.setParent(this);
        perspective.init();
        perspective.addStateListener(stateListener);

        // Map<Perspective, layoutName> , and cardpanel to coveres multiple display of views.
        layoutNameMap.put(perspective, perspective.toString());
        cardPanel.add(perspective.toString(), perspective.getComponent());

        // Each perspective gets its own selection menu item. All of these items share one
        // executor, which finds the perspective by item identity.
        PerspectiveSelectMenuItemInfo itemInfo = new PerspectiveSelectMenuItemInfo();
        itemInfo.setMenuString(perspective.getDisplayName());
        itemInfo.setDescription(perspective.getDescription());
        itemInfo.setMenuExecutor(selectPerspectiveExecutor);

        perspectiveMenuMap.put(perspective, itemInfo);

        persToolBar.addPerspective(perspective);
        // The toolbar is shown when the count reaches two. Further additions leave it as it is.
        if(getPerspectiveCount()==2){
            persToolBar.setVisible(true);
        }

        // Notifies this editor's own state listeners, inherited from the base component, that the
        // perspective set has changed.
        fireStateChanged();
    }

    /**
     * 各種パースペクティブを削除します。
     *
     * @param perspective
     */
    public void removePerspective(Perspective perspective) {
        // cardPanel
        layoutNameMap.remove(perspective);
        // The perspective's component is removed from the card panel by reference.
        // selectedPerspective is not changed here, even when it is the perspective being removed.
        cardPanel.remove(perspective.getComponent());
        perspectiveList.remove(perspective);
        perspective.setParent(null);
        perspective.removeStateListener(stateListener);

        // The menu item is read before its map entry is removed, so its executor can be cleared
        // below.
        PerspectiveSelectMenuItemInfo itemInfo = (PerspectiveSelectMenuItemInfo)perspectiveMenuMap.get(perspective);
        perspectiveMenuMap.remove(perspective);

        persToolBar.removePerspective(perspective);
        // The toolbar is hidden when exactly one perspective is left.
        if(getPerspectiveCount()==1){
            persToolBar.setVisible(false);
        }

        // Clearing the executor stops the stale menu item from trying to select a perspective that
        // has been removed.
        itemInfo.setMenuExecutor(null);

        fireStateChanged();
    }

    /**
     * 指定した位置のパースペクティブを取得します。<br>
     * 幾つかのパースペクティブがある場合に使用します。
     *
     * @param index パースペクティブの位置
     * @return
     */
    public Perspective getPerspective(int index) {
        // An index outside 0 to getPerspectiveCount()-1 throws IndexOutOfBoundsException from the
        // list.
        return(Perspective) perspectiveList.get(index);
    }

    /**
     * パースペクティブの数を返します。
     *
     * @return
     */
    public int getPerspectiveCount() {
        return perspectiveList.size();
    }

    /**
     * 特定のパースペクティブを返します。
     *
     * @return 特定のパースペクティブ
     */
    public Perspective getSinglePerspectiveById(String id){
        // Linear scan in list order. It returns the first perspective whose id equals the
        // argument, or null if none matches.
        int count = getPerspectiveCount();
        for(int i=0;i<count;i++){
            Perspective p = getPerspective(i);
            if(p.getId().equals(id)) return p;
        }

        return null;
    }

    /**
     * 特定のパースペクティブを配列で返します。
     *
     * @return 特定のパースペクティブの配列
     */
    public Perspective[] getAllPerspectiveById(String id){
        // Collects every perspective whose id matches, in list order. The result is an empty array
        // when there is no match.
        List list = new ArrayList();

        int count = getPerspectiveCount();
        for(int i=0;i<count;i++){
            Perspective p = getPerspective(i);
            if(p.getId().equals(id)) list.add(p);
        }

        return (Perspective[])list.toArray(new Perspective[list.size()]);
    }

    /**
     * 自分自身のプラットホームを返します。<br>
     *
     * @return このEditorの親プラットホーム
     */
    public Platform getParent() {
        return parent;
    }

    /**
     * 自分自身の親となるプラットホームを設定します。
     *
     * @param platform EditorがActiveなときの親プラットホームオブジェクト
     */
    public void setParent(Platform platform) {
        parent = platform;
    }

    /**
     * コマンド実行に関する各種機能を提供するコマンドマネージャを返します。
     *
     * @return
     */
    public CommandManager getCommandManager() {
        return commandManager;
    }


    /**
     * Entered from the shared state listener. It first keeps the toolbar button's visibility and
     * the selection in step with the perspective's visibility, then follows the perspective's own
     * selected flag.
     */
    protected void perspectiveStateChanged(Perspective perspective) {
        // The toolbar update happens only when the button's visibility differs from the
        // perspective's, so repeated events with no visibility change do nothing here.
        if(persToolBar.isPerspectiveVisible(perspective)!=perspective.isVisible()){
            persToolBar.setPerspectiveVisible(perspective,perspective.isVisible());
            // If the shown perspective has just been hidden, the first other visible perspective
            // in list order takes over. Example: A (selected), B (hidden), C (visible); hiding A
            // selects C. If no other perspective is visible, A stays selected.
            if(perspective==selectedPerspective && perspective.isVisible()==false){
                int count = getPerspectiveCount();
                for(int i=0;i<count;i++){
                    Perspective p = getPerspective(i);
                    if(perspective!=p && p.isVisible()){
                        perspectiveSelected(p);
                        break;
                    }
                }
            }
        }
        // Selection requests from the toolbar buttons and the menu call
        // perspective.setSelected(true). They arrive here and are turned into an actual card
        // switch.
        if(perspective.isSelected() && selectedPerspective!=perspective){
            perspectiveSelected(perspective);
        }
        fireStateChanged();
    }

    /* show selected perspective. */
    protected void perspectiveSelected(Perspective perspective) {
        // Returns early when the perspective is already shown, so repeated events do not redo the
        // switch.
        if(selectedPerspective==perspective){
            return;
        }
        if(selectedPerspective!=null){
            // The previous perspective is deselected before the field changes, so at most one
            // perspective keeps its selected flag set through this path.
            selectedPerspective.setSelected(false);
            changePerspectiveChildMenuVisibility(selectedPerspective,false);
        }
        selectedPerspective=perspective;
        changePerspectiveChildMenuVisibility(selectedPerspective,true);
        //replace panel
        // Map<Perpspectve,layoutName>, and idplay next value.
        String layoutName = (String)layoutNameMap.get(perspective);
        cardLayout.show(cardPanel, layoutName);

        //add processing for disposing/repainting components which got hidden.
        fireComponentShownEvent(cardPanel);

        // The toggle button of the new perspective is selected too, and the ButtonGroup deselects
        // the others.
        persToolBar.perspectiveSelected(perspective);
        updateCustomizeMenus();
    }

    /**
     * Recursive, depth-first. A component that is not showing gets no event, and neither do its
     * children.
     */
    private void fireComponentShownEvent(Component component){
        if(component.isShowing()){
            component.dispatchEvent(new ComponentEvent(component,ComponentEvent.COMPONENT_SHOWN));

            if(component instanceof Container){
                Container container=(Container)component;
                int count=container.getComponentCount();
                for(int i=0;i<count;i++){
                    fireComponentShownEvent(container.getComponent(i));
                }
            }
        }
    }

    /**
     * Both arguments are ignored. The whole menu bar is rebuilt through the parent platform, which
     * must not be null.
     */
    private void changePerspectiveChildMenuVisibility(Perspective perspective,boolean selected){
        getParent().updateMenuBar();
    }

    /**
     * 選択されたパースペクティブを返します。
     *
     * @return 選択されたパースペクティブ
     */
    public Perspective getSelectedPerspective() {
        return selectedPerspective;
    }


    /**
     * On top of the inherited selection, installs a process-wide default java.net.Authenticator
     * that uses this editor's root window as its owner.
     */
    public void setSelected(boolean b) {
        super.setSelected(b);

        try{
            // The root component is cast to JFrame. Any exception, such as a root that is not a
            // JFrame, is swallowed, and the previous default Authenticator stays in place.
            Authenticator.setDefault( new GUIAuthenticator((JFrame)SwingUtilities.getRoot(this.getComponent())) );
        }catch(Exception e){
            //SwingとServletは分離して考えているので、GUIの入ったAuthenticatorを入れない。
        }
    }

    /**
     * AWT上のコンポーネントを返します。
     *
     * @return
     */
    public Component getComponent() {
        // Returns the outer BorderLayout panel that holds the card panel and the perspective
        // toolbar, not a perspective's component.
        return panel;
    }

    /**
     * このEditorの再描画を行います。
     */
    public void repaint() {
        // Repaint is passed on only to the selected perspective. It does nothing before the first
        // selection.
        if(selectedPerspective==null){
            return;
        }
        selectedPerspective.repaint();
    }


    /**
     * エディタの各種ペインを追加します。<br>
     * このメソッドではペインの初期化などの処理をおこないます。
     *
     * @param pane
     */
    public void addPane(EditorPane pane) {
        // The pane is initialised before it is listed. It is added to the editor only, not to any
        // perspective. The menu bar is rebuilt only when a parent is set.
        pane.setParent(this);
        pane.init();
        editorPaneList.add(pane);
        if(parent!=null){
            parent.updateMenuBar();
        }
    }

    /**
     * 指定されたペインをこのエディタが持っているかを判別します
     * @param pane
     * @return　このエディタが指定されたペインを持っていれば true  持ってなければ false
     */
    public boolean containsPane(EditorPane pane) {
        return editorPaneList.contains(pane);
    }

    /**
     * ペインを削除します。
     * @param pane
     */
    public void removePane(EditorPane pane) {
        // Only removes the pane from the list and clears its parent. The pane is not disposed
        // here.
        editorPaneList.remove(pane);
        pane.setParent(null);
    }

    /**
     * 指定した位置のペインを返します。<br>
     *
     * @param index ペインの位置
     * @return
     */
    public EditorPane getPane(int index) {
        return(EditorPane) editorPaneList.get(index);
    }

    /**
     * ペインの数を返します。
     *
     * @return
     */
    public int getPaneCount() {
        return editorPaneList.size();
    }

    /**
     * モデルのイベント管理に関するクラスを返します。
     *
     * @return 独自定義のモデルイベントマネージャ
     */
    public ModelEventManager getModelEventManager() {
        return modelManager;
    }

    /**
     * エディタの機能に関するインターフェースである機能マネージャを返します。
     *
     * @return 独自定義の機能マネージャ
     */
    public FunctionManager getFunctionManager() {
        return funcManager;
    }

    /**
     * メニューマネージャを返します。
     *
     * @return 独自定義のメニューマネージャ
     */
    public MenuManager getMenuManager() {
        return menuManager;
    }

    /**
     * オプションマネージャを返します。<br>
     * オプションマネージャの詳細については{@link com.belnonex.xml.xbrl.framework.common.option.OptionManager オプションマネージャ}
     * を参照してください。
     *
     * @return 独自定義のオプションマネージャ
     */
    public OptionManager getOptionManager() {
        // Taken from the parent on first use and cached from then on. It stays null while there is
        // no parent, and later parent changes do not replace a cached value.
        if(optionManager==null && getParent()!=null){
            optionManager=getParent().getOptionManager();
        }
        return optionManager;
    }

    /**
     * モデル選択に関する各種機能を提供するモデル選択マネージャを返します。<br>
     * このマネージャを利用するパースペクティブ内のオブジェクトは、モデル上の選択イベントが発生するので、
     * 自分自身の状態をモデルの情報に合わせるようにします。<br>
     * 選択された情報を保存しておきたい場合には、それぞれのオブジェクトに選択情報を適切に保存すること。
     *
     * @return モデル選択マネージャ
     */
    public ModelSelectionManager getModelSelectionManager() {
        return selectionManager;
    }

    /**
     * コマンドを実行します。
     * コマンドを実行した時点で、実行リストに追加され、UNDO(REDO)リストに追加されます。<br>
     * <br>
     *
     * @param command 実行するコマンド
     * @throws CommandExecutionException
     */
    public void executeCommand(Command command) throws CommandExecutionException, UnpermittedCommandException {

        // With no frame ancestor the command is silently not executed, and nothing is added to the
        // undo history.
        if (this.getRootWindow() == null)
        	return;

        // The focus owner is captured before execution so focus can be given back afterwards.
        // Window.getFocusOwner returns null when the window is not focused.
        Component comp=((Window)this.getRootWindow()).getFocusOwner();

        try{
            commandManager.execute(command);
        }
        catch(CommandExecutionException cmen){
            //デバッグモード用
            if(isDebugMode()){
                cmen.printStackTrace();
            }
            // A CommandExecutionException is rethrown unchanged after optional stack trace
            // printing.
            throw cmen;
        }
        catch(Throwable e){
            if(isDebugMode()){
                e.printStackTrace();
            }
            // Any other Throwable, Errors included, is wrapped in a CommandExecutionException that
            // carries the failing command.
            throw new CommandExecutionException(command,e);
        }
        finally{

            // Runs whether execution succeeded or failed, so the undo/redo labels always reflect
            // the command manager's state afterwards.
            updateUndoRedoMenus();
            if(comp!=null){
                comp.requestFocusInWindow();
            }
        }
    }

    /**
     *  実行したコマンドをすべて削除します。
     *  実行後に編集ペインを初期化したい場合は、{@link #clean() clean()}メソッドを使用してください。
     */
    public void clearCommands(){
        // Drops both histories in the command manager, then disables and relabels the undo and
        // redo items. Pane contents are not touched.
        getCommandManager().clear();
        updateUndoRedoMenus();
    }

    /**
     * UNDOが現在可能か調べます。
     *
     * @return UNDO可能であればtrue
     */
    protected boolean isUndoEnabled(){
        return undoEnabled;
    }

    /**
     * UNDO可能の状態を設定します。
     *
     * @param undoEnabled UNDO可能であれば、true
     */
    protected void setUndoEnabled(boolean undoEnabled){
        // Shows or hides the undo and redo items and keeps the toolbar groups in step with that
        // choice.
        this.undoEnabled = undoEnabled;
        undoMenuInfo.setVisible(undoEnabled);
        redoMenuInfo.setVisible(undoEnabled);

        if(this.undoEnabled){
            // When enabling, the four standard groups are taken out, then every remaining group is
            // pulled off in order and added back after the four standard ones. Example: [file,
            // undo, edit, view, X, Y] leaves [X, Y] in the array and ends as [file, undo, edit,
            // view, X, Y].
            toolBarGroupManager.removeToolBarGroup(fileToolBarGroup);
            toolBarGroupManager.removeToolBarGroup(editToolBarGroup);
            toolBarGroupManager.removeToolBarGroup(viewToolBarGroup);
            toolBarGroupManager.removeToolBarGroup(undoToolBarGroup);

            // The array is sized after the four standard groups are removed, so it holds exactly
            // the other groups.
            ToolBarGroup[] groups = new ToolBarGroup[toolBarGroupManager.getToolBarGroupCount()];
            int count=0,i=0;
            while(toolBarGroupManager.getToolBarGroupCount()>0){
                ToolBarGroup group = toolBarGroupManager.getToolBarGroup(0);
                groups[i++]=group;
                toolBarGroupManager.removeToolBarGroup(group);
            }

            toolBarGroupManager.addToolBarGroup(fileToolBarGroup);
            toolBarGroupManager.addToolBarGroup(undoToolBarGroup);
            toolBarGroupManager.addToolBarGroup(editToolBarGroup);
            toolBarGroupManager.addToolBarGroup(viewToolBarGroup);

            for(i=0;i<groups.length;i++){
                ToolBarGroup group = groups[i];
                toolBarGroupManager.addToolBarGroup(group);
            }
        }
        else{
            // When disabling, only the undo group is removed. The other groups keep their
            // positions.
            toolBarGroupManager.removeToolBarGroup(undoToolBarGroup);
        }
    }

    /**
     * エディターの可視性を管理するマネージャを返します。
     */
    public EditorVisibilityManager getEditorVisibilityManager(){
        // Returns null in this class. While it does, the mode-1 customization handling in load and
        // save, the customize dialogs and updateCustomizeMenus all return early or skip that part.
        return null;
    }


    /**
     * メニューのカスタマイズの使用が有効かどうかを返します。
     *
     * メニューのカスタマイズが有効の場合は、ウィンドウメニューにビュー、ペイン、メニューの
     * 表示設定メニューが追加されます。<br>
     * <br>
     * このメソッドは、デフォルトではfalseを返します。
     *
     * @return メニューのカスタマイズを使用する場合はtrue
     */
    protected boolean isCustomizeMenuEnabled(){
        // Read from the constructor, through initOtherMenuProvider, and from resetPerspective and
        // updateCustomizeMenus.
        return false;
    }

    /**
     * Delegates to the command manager, which consults its permitters when commands are executed.
     */
    public void addCommandPermitter(CommandPermitter permitter){
        commandManager.addCommandPermitter(permitter);
    }

    public void removeCommandPermitter(CommandPermitter permitter){
        commandManager.removeCommandPermitter(permitter);
    }

    /**
     * Unlike executeCommand, this path does not check for a missing root window before casting. On
     * failure it rethrows before the menus are refreshed.
     */
    private void performUndo() throws CommandExecutionException{
        Component comp=((Window)this.getRootWindow()).getFocusOwner();

        try{
            commandManager.undo();
        }
        catch(CommandExecutionException cmen){
            if(isDebugMode()){
                cmen.printStackTrace();
            }
            throw cmen;
        }

        this.updateUndoRedoMenus();
        if(comp!=null){
            comp.requestFocusInWindow();
        }
    }

    /**
     * Mirror of performUndo using redo. Menus are relabelled and focus is restored only after a
     * successful redo.
     */
    private void performRedo() throws CommandExecutionException{
        Component comp=((Window)this.getRootWindow()).getFocusOwner();

        try{
            commandManager.redo();
        }
        catch(CommandExecutionException cmen){
            if(isDebugMode()){
                cmen.printStackTrace();
            }
            throw cmen;
        }

        this.updateUndoRedoMenus();
        if(comp!=null){
            comp.requestFocusInWindow();
        }
    }

    /**
     * Each item is disabled with its plain label when its action is unavailable. Otherwise the
     * command description is appended: a base label plus " - " plus the description, for example
     * "… - Add element".
     */
    protected void updateUndoRedoMenus(){
        if(!commandManager.isUndoable()){
            undoMenuInfo.setMenuString(MessageCreator.createMessage("framework.menuUndo"));
            undoMenuInfo.setEnabled(false);
        }
        else{
            undoMenuInfo.setMenuString(MessageCreator.createMessage("framework.menuUndo")+" - "+commandManager.getUndoCommandDesctiption());
            undoMenuInfo.setEnabled(true);
        }
        if(!commandManager.isRedoable()){
            redoMenuInfo.setMenuString(MessageCreator.createMessage("framework.menuRedo"));
            redoMenuInfo.setEnabled(false);
        }
        else{
            redoMenuInfo.setMenuString(MessageCreator.createMessage("framework.menuRedo")+" - "+commandManager.getRedoCommandDesctiption());
            redoMenuInfo.setEnabled(true);
        }
    }

    /**
     * プロパティを取得します。
     */
    public Object getProperty(Object key){
        // A plain HashMap lookup. A missing key returns null.
        return propertyMap.get(key);
    }

    /**
     * プロパティをセットします。
     */
    public void setProperty(Object key,Object obj){
        propertyMap.put(key, obj);
    }


    /**
     * このEditorをdisposeします。<br>
     * UNDO,REDO及び各種マネージャをクリアし、Editorそのものにもnullを代入するようにします。
     * このEditorをこれ以上使用しない場合に呼び出すようにしてください。
     */
    public void dispose(){
        // Panes are removed first and then disposed. Perspectives follow. Because each one is
        // removed before its dispose call, the loops always make progress, and a dispose that
        // throws is printed and skipped.
        super.dispose();

        while(getPaneCount()>0){
            EditorPane pane = getPane(0);
            this.removePane(pane);
            try{
                pane.dispose();
            }
            catch(Throwable e){
                e.printStackTrace();
            }
        }

        while(getPerspectiveCount()>0){
            Perspective persp = getPerspective(0);
            // removePerspective still fires state changes during teardown, so listeners can see
            // perspectives disappear one by one.
            this.removePerspective(persp);
            try{
                persp.dispose();
            }
            catch(Throwable e){
                e.printStackTrace();
            }
        }
        // After this point most fields are null. Almost any further call on this editor will throw
        // a NullPointerException, so it must not be used again.
        layoutNameMap=null;
        cardLayout=null;
        configCompManager=null;

        commandManager=null;

        editorPaneList.clear();
        editorPaneList=null;

        funcManager=null;
        menuManager=null;
        modelManager=null;

        optionManager=null;

        panel.removeAll();
        panel=null;
        cardPanel.removeAll();
        cardPanel=null;

        parent=null;

        perspectiveList=null;

        propertyMap = null;

        perspectiveMenuMap.clear();
        perspectiveMenuMap=null;

        selectPerspectiveExecutor=null;

        persToolBar=null;

        redoMenuInfo=null;
        selectedPerspective=null;
        selectionManager=null;

        stateListener=null;

        undoMenuInfo=null;

        extensionPointMap = null;
        closeListenerList = null;
    }

    /**
     * このエディタの設定を管理するマネージャを返します。
     */
    public ConfigurableComponentManager getConfigurableComponentManager(){
        return configCompManager;
    }

    /**
     * 設定情報を読み込みをおこないます。<br>
     * エディタのカスタマイズ情報を最初に読み込み、その後エディタに登録されているすべての設定型コンポーネントについて
     * 設定情報の読み込みを行います。
     *
     * @param mode デフォルト、最小、ユーザなどといった設定種別。
     *             デフォルト、最小初期化では可視性回りは操作されない。
     * @param cfgProperties 設定された(または保存された)各種情報を含むプロパティマップ
     */
    public void loadConfigProperties(int mode,ConfigProperties cfgProperties){
        // Customization data is applied only for mode 1, only when a visibility manager exists,
        // and only when the "editorCustomize" child is present.
        if(mode==1&&this.getEditorVisibilityManager()!=null){
            EditorVisibilityManager edtVM=this.getEditorVisibilityManager();
            ConfigProperties cfgPropMap=cfgProperties.getChild(PROP_CUSTOMIZE);
            if(cfgPropMap!=null){
                // Order matters: the visibility data is loaded first, then the menu bar,
                // perspective visibility and the panes of each perspective are rebuilt from it,
                // and finally the customize menus are refreshed.
                edtVM.loadProperties(cfgPropMap);
                getParent().updateMenuBar();
                updatePerspectiveVisibility(edtVM.getPerspectiveVisibilityManager());

                int size = this.getPerspectiveCount();
                for(int i=0;i<size;i++){
                    Perspective pspv = getPerspective(i);
                    updatePanesInPerspective(pspv,edtVM.getPaneCustomizabilityManager(),edtVM.getPaneVisibilityManager(pspv.getId()));
                }
                updateCustomizeMenus();
            }
        }

        // Each registered component receives only the child stored under its own id. A component
        // with no such child, or an id that resolves to null, is skipped.
        Iterator it = configCompManager.getConfigurableComponentIds();
        while(it.hasNext()){
            String cpnId=(String)it.next();
            ConfigurableComponent cpn=(ConfigurableComponent)configCompManager.getConfigurableComponent(cpnId);
            ConfigProperties cprP=cfgProperties.getChild(cpnId);
            if(cpn!=null&&cprP!=null){
                cpn.loadProperties(mode,cprP);
            }
        }

        // After loading, only the selected perspective rebuilds its pane components, and only when
        // there is more than one perspective.
        if(this.getPerspectiveCount()>1){
            Perspective persp=this.getSelectedPerspective();
            if(persp!=null){
                persp.rebuildPaneComponents();
            }
        }
    }

    /**
     * 設定情報の保存をおこないます。<br>
     * エディタのカスタマイズ情報を最初に保存し、その後エディタに登録されているすべての設定型コンポーネントについて
     * 設定情報の保存を行います。<br>
     *
     * @param mode デフォルト、最小、ユーザなどといった設定種別
     * @return 設定された(または保存された)各種情報を含むプロパティマップ
     */
    public ConfigProperties saveConfigProperties(int mode){
        // Builds a fresh tree each time. Nothing is cached between calls.
        ConfigProperties cfgProperties = new ConfigProperties();

        if(mode==1&&this.getEditorVisibilityManager()!=null){

            ConfigProperties cfgPropMap = new ConfigProperties();
            EditorVisibilityManager visibilityMgr = getEditorVisibilityManager();
            // The visibility manager is refreshed from the live UI before it is saved, so the
            // saved customization reflects the current state.
            visibilityMgr.updateVisibility();
            visibilityMgr.saveProperties(cfgPropMap);
            cfgProperties.addChild(PROP_CUSTOMIZE, cfgPropMap);
        }

        Iterator it = configCompManager.getConfigurableComponentIds();
        while(it.hasNext()){
            String cpnId = (String)it.next();
            ConfigurableComponent cpn = configCompManager.getConfigurableComponent(cpnId);
            if(cpn!=null){
                ConfigProperties innerCfgProperties=new ConfigProperties();
                cpn.saveProperties(mode, innerCfgProperties);
                // Components that write nothing are left out of the tree. Example: if "a" saves
                // nothing and "b" saves one key, only a "b" child is added.
                if(!innerCfgProperties.isEmpty()){
                    cfgProperties.addChild(cpnId, innerCfgProperties);
                }
            }
        }
        return cfgProperties;
    }

    /**
     * Shows a pane checklist for the selected perspective and applies the result. It does nothing
     * when no perspective is selected or the dialog is cancelled.
     */
    protected void paneVisibilitySettings(){
        Perspective persp=this.getSelectedPerspective();
        if(persp==null){
            return;
        }

        PaneVisibilitySelectionPanel pvsp=new PaneVisibilitySelectionPanel(this.getSelectedPerspective());
        FormValidationOKCancelDialog dialog=new FormValidationOKCancelDialog(null,"Pane Visibility",pvsp);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if(!dialog.isAccepted()){
            return;
        }

        Set visibleSet=pvsp.getVisiblePaneSet();
        int count=persp.getPaneCount();
        // Two passes over the panes: first every chosen pane that is hidden is shown, then every
        // unchosen pane that is visible is hidden.
        for(int i=0;i<count;i++){
            EditorPane pane=persp.getPane(i);
            if(visibleSet.contains(pane) && !pane.isVisible()){
                pane.setVisible(true);
            }
        }
        count=persp.getPaneCount();
        for(int i=0;i<count;i++){
            EditorPane pane=persp.getPane(i);
            if(!visibleSet.contains(pane) && pane.isVisible()){
                pane.setVisible(false);
            }
        }
    }

    /**
     * Asks for confirmation first. A cancel, or no selected perspective, leaves everything as it
     * is.
     */
    protected void resetPerspective(){
        Perspective persp=this.getSelectedPerspective();
        if(persp==null){
            return;
        }
        int result=JOptionPane.showConfirmDialog(null,MessageCreator.createMessage("framework.msgDefaultLayout"),MessageCreator.createMessage("common.dialogConfirm"),JOptionPane.OK_CANCEL_OPTION);
        if(result==JOptionPane.OK_OPTION){
            ConfigProperties defProps = (ConfigProperties)getProperty("defaultProperties");
            // With customization enabled and stored defaults available, the defaults are reloaded
            // as mode 1. Otherwise only the selected perspective resets its own layout.
            if(this.isCustomizeMenuEnabled() && defProps!=null){
                // Selection events are switched off during the reload and switched back on through
                // invokeLater, so the re-enable runs after events already queued on the event
                // thread.
                getModelSelectionManager().setSelectionEventEnabled(false);
                loadConfigProperties(1, defProps);
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        getModelSelectionManager().setSelectionEventEnabled(true);
                    }
                });
            }
            else{
                persp.resetLayoutToDefault();
            }
        }
    }

    protected void customizeMenus(){
        EditorVisibilityManager eVM = getEditorVisibilityManager();
        if(eVM==null){
            return;
        }
        // The dialog edits a copy of the menu visibility manager. The live manager is overwritten
        // only when the dialog is accepted.
        MenuVisibilityEditTable table=new MenuVisibilityEditTable();
        DefaultVisibilityManager clone = new DefaultVisibilityManager();
        clone.copyFrom(eVM.getMenuVisibilityManager());
        table.initialize(this.getMenuManager(),clone,this.getCustomizability());

        JScrollPane scroller = new JScrollPane(table);
        JPanel panel = new JPanel(new BorderLayout());

        panel.add(scroller);
        panel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("framework.labelMenusToBeDisplayed")));

        OKCancelDialog dialog=new OKCancelDialog(SwingUtils.getFrameAncestor(this.getComponent()),showHideMenusMenu.getMenuString(),panel);
        dialog.setResizable(true);
        dialog.setSize(500,400);
        SwingUtils.centeringComponent(this.getRootWindow(),dialog);
        dialog.setVisible(true);
        dialog.dispose();

        if(dialog.isAccepted()){
            // After the copy is committed, the menu bar is rebuilt through the parent so the menu
            // visibility changes take effect.
            eVM.getMenuVisibilityManager().copyFrom(clone);
            getParent().updateMenuBar();
        }
    }

    protected void customizePerspectives(){
        EditorVisibilityManager eVM = getEditorVisibilityManager();
        if(eVM==null){
            return;
        }

        // Same copy-and-commit pattern as customizeMenus, applied to perspective visibility.
        VisibilityManager manager = eVM.getPerspectiveVisibilityManager();
        DefaultVisibilityManager clone = new DefaultVisibilityManager();
        clone.copyFrom(manager);

        JComponent editPanel = null;

        Dimension newSize= new Dimension(500,200);

        // Super users get an editable table in a 500x200 dialog. Every other level gets the
        // simpler panel in a 250x200 dialog.
        if(this.getCustomizability()==VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE){
            PerspectiveVisibilityEditTable table = new PerspectiveVisibilityEditTable();
            table.initialize(this,clone,this.getCustomizability());

            JScrollPane scroller = new JScrollPane(table);
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(scroller);

            editPanel = panel;
        }
        else{

            editPanel = new PerspectiveVisibilityEditPanel(this,clone,this.getCustomizability());
            newSize= new Dimension(250,200);
        }

        editPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("framework.labelViewsToBeDisplayed")));

        OKCancelDialog dialog=new OKCancelDialog(SwingUtils.getFrameAncestor(this.getComponent()),this.showHideViewMenu.getMenuString(),editPanel);
        dialog.setSize(newSize);
        SwingUtils.centeringComponent(this.getRootWindow(),dialog);
        dialog.setVisible(true);
        dialog.dispose();

        if(!dialog.isAccepted()){
            return;
        }

        manager.copyFrom(clone);
        // The committed visibility is pushed to the perspectives, which may hide the selected one
        // and so trigger the fallback selection in perspectiveStateChanged.
        updatePerspectiveVisibility(manager);
    }

    protected void customizePanes(){
        EditorVisibilityManager eVM = getEditorVisibilityManager();
        if(eVM==null){
            return;
        }
        // The live pane state is synced into the manager before it is copied, so the dialog starts
        // from what is actually on screen.
        eVM.updateVisibility();

        // Uses the selected perspective's id, so a perspective must be selected before this runs.
        Perspective perspective = this.getSelectedPerspective();
        PaneVisibilityEditTable table = new PaneVisibilityEditTable();

        DefaultVisibilityManager clone = new DefaultVisibilityManager();

        VisibilityManager manager = eVM.getPaneVisibilityManager(perspective.getId());
        clone.copyFrom(manager);

        table.initialize(this,clone,this.getCustomizability());

        JScrollPane scroller = new JScrollPane(table);
        JPanel panel = new JPanel(new BorderLayout());

        panel.add(scroller);
        panel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("framework.labelPanesToBeDisplayed")));

        OKCancelDialog dialog=new OKCancelDialog(SwingUtils.getFrameAncestor(this.getComponent()),this.showHidePanesMenu.getMenuString(),panel);
        dialog.setResizable(true);
        dialog.setSize(500,300);
        SwingUtils.centeringComponent(this.getRootWindow(),dialog);
        dialog.setVisible(true);
        dialog.dispose();

        if(!dialog.isAccepted()){
            return;
        }

        manager.copyFrom(clone);
        // After commit, panes are added to or removed from the selected perspective to match the
        // edited copy.
        updatePanesInPerspective(perspective,eVM.getPaneCustomizabilityManager(),clone);
    }

    /**
     * Sets each perspective's visibility from the manager by id. Only perspectives whose current
     * state differs are touched.
     */
    private void updatePerspectiveVisibility(VisibilityManager visibilityManager){
        int size = this.getPerspectiveCount();
        for(int i=0;i<size;i++){
            Perspective perspective = getPerspective(i);
            boolean visible = visibilityManager.isVisible(perspective.getId());
            if(perspective.isVisible()!=visible){
                perspective.setVisible(visible);
            }
        }
    }

    /**
     * Walks every pane id known to the customizability manager and resolves it to a pane of this
     * editor. Ids with no pane are skipped. A visible id adds the pane if it is missing, and a
     * hidden id removes it if it is present.
     */
    private void updatePanesInPerspective(Perspective perspective,PaneCustomizabilityManager pcm,VisibilityManager paneVM){
        String[] paneIds = pcm.getPaneIds();
        for(int i=0;i<paneIds.length;i++){
            String paneId = paneIds[i];
            EditorPane pane = FrameworkUtils.getEditorPaneById(this,paneId);
            if(pane==null){
                continue;
            }

            if(paneVM.isVisible(paneId)){
                if(perspective.containsPane(pane)==false){
                    perspective.addPane(pane);
                }
            }
            else if(perspective.containsPane(pane)){
                perspective.removePane(pane);
            }
        }
    }


    /**
     * Any parent authority above zero means super user. Zero or a negative value means general
     * user. A parent must be set.
     */
    protected VisibilityManager.Customizability getCustomizability(){
        if(this.getParent().getAuthority()>0){
            return VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE;
        }
        else{
            return VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE;
        }
    }

    /**
     * Recomputes which customize items are visible for the current customizability level. It does
     * nothing when customization is off or there is no visibility manager.
     */
    protected void updateCustomizeMenus(){
        EditorVisibilityManager eVM = getEditorVisibilityManager();

        if(this.isCustomizeMenuEnabled()==false || eVM==null){
            return;
        }

        boolean visible = false;

        visible = eVM.getMenuVisibilityManager().containsCustomizableComponents(this.getCustomizability());
        this.showHideMenusMenu.setVisible(visible);

        visible = eVM.getPerspectiveVisibilityManager().containsCustomizableComponents(this.getCustomizability());
        this.showHideViewMenu.setVisible(visible);

        boolean containCustomizable = false;
        boolean selectedPaneContainCustomizable = false;

        // The panes item is visible if any perspective has customizable panes, but enabled only if
        // the selected one does. Example: A is selected and only B is customizable, so the item is
        // visible but disabled.
        int size = this.getPerspectiveCount();
        for(int i=0;i<size;i++){
            Perspective perspective = this.getPerspective(i);

            VisibilityManager visibilityManager = eVM.getPaneVisibilityManager(perspective.getId());
            if(visibilityManager!=null && visibilityManager.containsCustomizableComponents(this.getCustomizability())){
                containCustomizable = true;

                if(perspective==this.getSelectedPerspective()){
                    selectedPaneContainCustomizable = true;
                }
            }
        }
        this.showHidePanesMenu.setVisible(containCustomizable);
        this.showHidePanesMenu.setEnabled(selectedPaneContainCustomizable);
    }



    //エディタ内のすべてのEditorCoreオブジェクトが閉じられる場合はtrueを。
    //そうでなければfalseを返すようにする。

    public boolean isClosable(){
        // Always returns true in this class.
        boolean closable = true;

        return closable;
    }

    /*
     * 注意：このAbstractEditorクラスのgetComponentメソッドは、Panelを返すので
     * Editorのrootwindowは当インスタンスが所有しているfameを探すようなプロセスを踏む。
     * また、当Editorの利用でGUI要素を使用しない場合もあるだろうからここに記述するのはあまり好ましく無いかもしれない。
     * さらに、getComponentメソッドが万が一nullのときにNPEの危険がある。
     */
    public Component getRootWindow(){
        // The frame ancestor of the outer panel. It is null while the panel is not inside a frame,
        // and in that case executeCommand does nothing.
        return SwingUtils.getFrameAncestor(this.getComponent());
    }

    /**
     * These four methods pass handlers and listeners straight to the command manager. They throw a
     * NullPointerException after dispose, because the manager reference is then null.
     */
    public void addCommandExecutionHandler(CommandExecutionHandler handler){
        commandManager.addCommandExecutionHandler(handler);
    }

    public void removeCommandExecutionHandler(CommandExecutionHandler handler){
        commandManager.removeCommandExecutionHandler(handler);
    }

    public void addCommandListener(CommandListener l){
        commandManager.addCommandListener(l);
    }

    public void removeCommandListener(CommandListener l){
        commandManager.removeCommandListener(l);
    }

    /**
     * システムプロパティDEBUGが設定されていればデバッグモードとみなします。
     */
    private final static boolean isDebugMode(){
        // Only the presence of the DEBUG system property is checked. Its value is ignored, so
        // -DDEBUG=false still turns debug mode on.
        return System.getProperty("DEBUG")!=null;
    }

    public void clean(){
        // Calls clean on every pane in the editor's list. The command history is not cleared;
        // clearCommands does that.
        int size=this.getPaneCount();
        for(int i=0;i<size;i++){
            EditorPane pane=this.getPane(i);
            pane.clean();
        }
    }

    /*
     * Extension point
     */

    public void addExtensionPoint(EditorExtensionPoint epoint){
        // The map is created on first use. Points are keyed by id, so adding a second point with
        // the same id replaces the first. Listeners are notified after every add.
        if(extensionPointMap==null){
            extensionPointMap=new HashMap(2);
        }

        extensionPointMap.put(epoint.getId(),epoint);
        fireExtensionPointChanged();
    }

    public EditorExtensionPoint getExtensionPointById(String id){
        if(extensionPointMap==null){
            return null;
        }

        return(EditorExtensionPoint)extensionPointMap.get(id);
    }

    /**
     * Listeners are notified even when there is no map or the id was not present.
     */
    public void removeExtensionPoint(EditorExtensionPoint epoint){
        if(extensionPointMap!=null){
            extensionPointMap.remove(epoint.getId());
        }
        fireExtensionPointChanged();
    }

    /**
     * Returns a new array each time, in HashMap iteration order, which is not the order of
     * insertion.
     */
    public EditorExtensionPoint[] getExtensionPoints(){
        if(extensionPointMap==null){
            return new EditorExtensionPoint[0];
        }

        return(EditorExtensionPoint[])extensionPointMap.values().toArray(new EditorExtensionPoint[extensionPointMap.values().size()]);
    }

    /**
     * The list is created on first add. Duplicates are kept, and this class only stores the
     * listeners.
     */
    public void addCloseListener(EditorCloseListener el){
        if(closeListenerList==null){
            closeListenerList=new ArrayList(5);
        }

        closeListenerList.add(el);
    }

    public void removeCloseListener(EditorCloseListener el){
        if(closeListenerList!=null){
            closeListenerList.remove(el);
        }
    }

    /**
     * Returns a snapshot array, so callers can iterate it while listeners are added or removed.
     */
    public EditorCloseListener[] getEditorCloseListeners(){
        if(closeListenerList==null){
            return new EditorCloseListener[0];
        }

        return(EditorCloseListener[])closeListenerList.toArray(new EditorCloseListener[closeListenerList.size()]);
    }

    /**
     * Created on first add. Each registered listener is called by fireExtensionPointChanged.
     */
    public void addExtensionPointListener(EditorExtensionPointListener l){
        if(extensionListenerList==null){
            extensionListenerList=new ArrayList(5);
        }

        extensionListenerList.add(l);
    }

    public void removeExtensionPointListener(EditorExtensionPointListener l){
        if(extensionListenerList!=null){
            extensionListenerList.remove(l);
        }
    }

    public EditorExtensionPointListener[] getExtensionPointListeners(){
        if(extensionListenerList==null){
            return new EditorExtensionPointListener[0];
        }

        return(EditorExtensionPointListener[])extensionListenerList.toArray(new EditorExtensionPointListener[extensionListenerList.size()]);
    }

    protected void fireExtensionPointChanged(){
        if(extensionListenerList==null){
            return;
        }

        // Listeners are called in registration order. The loop reads the size on every pass, so a
        // listener added during notification is also called.
        for(int i=0;i<extensionListenerList.size();i++){
            EditorExtensionPointListener l=(EditorExtensionPointListener)extensionListenerList.get(i);
            l.extensionPointChanged(this);
        }
    }

    /**
     * Called once from the constructor to set the Reset Perspective item's visibility. Later
     * changes to what it returns have no effect.
     */
    protected boolean isResetPerspectiveEnabled(){
        return true;
    }



    /**
     * The single listener shared by all perspectives. It routes their state changes into
     * perspectiveStateChanged.
     */
    private class EditorStateListenerImpl implements EditorStateListener {

        public void stateChanged(EditorCore editorCore) {
            // State changes from editor cores that are not perspectives are ignored.
            if(editorCore instanceof Perspective){
                Perspective update = (Perspective) editorCore;
                perspectiveStateChanged(update);
            }
        }
    }

    private class SelectPerspectiveExecutor implements MenuExecutor{

        /**
         * Finds the perspective whose menu item is this exact object, compared by identity, and
         * marks it selected. That change comes back through the state listener, which switches the
         * card.
         */
        public void execute(MenuItemInfo info) {
            PerspectiveSelectMenuItemInfo psmInfo = (PerspectiveSelectMenuItemInfo)info;
            Set entrySet = perspectiveMenuMap.keySet();
            for(Iterator it = entrySet.iterator();it.hasNext();){
                Perspective perspective = (Perspective)it.next();
                Object object = perspectiveMenuMap.get(perspective);
                if(object==psmInfo){
                    perspective.setSelected(true);
                    break;
                }
            }
        }

    }

    /**
     * 該当エディタにセットや選択にかかわらず、toolbarを使用するときにはこのメソッドがtrueで返すべき。
     * @return toolbarを使用してもいい場合はtrue
     */
    public boolean isToolBarVisible() {
        return toolBarVisible;
    }

    /**
     * toolbarを使用してもいい場合のみtrueをセットすべき。
     */
    public void setToolBarVisible(boolean toolBarVisible) {
        this.toolBarVisible = toolBarVisible;
    }

    /**
     * ツールバーマネージャを返します。
     * ToolBarManagerクラスに関しての詳細は{@link com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager ToolBarGroupManager}
     * を参照してください。
     */
    public ToolBarGroupManager getToolBarGroupManager(){
        return toolBarGroupManager;
    }



    /**
     * 独自で定義したロガー機能からロガーを返します
     *
     * @return ロガー。ロガー機能が無い場合はnull
     */
    public Logger getLogger(){
        LoggerFunction nLogger = (LoggerFunction)
        getFunctionManager().findFunction(LoggerFunction.TYPE);
        if(nLogger!=null){
            return nLogger.getLogger();
        } else {
            return null;
        }
    }


    /**
     * Vertical toolbar with one toggle button per perspective. The ButtonGroup keeps at most one
     * button pressed at a time.
     */
    static class PerspectiveSelectionToolBar extends JToolBar {

        final AbstractEditor editor;
        /**
         * Maps each perspective to its button. Every method here looks the button up through this
         * map.
         */
        Map perspectiveMap;
        ButtonGroup group;

        public PerspectiveSelectionToolBar(AbstractEditor editor){
            super(JToolBar.VERTICAL);

            this.editor = editor;

            perspectiveMap = new HashMap();
            group = new ButtonGroup();
        }

        void addPerspective(final Perspective perspective){
            JToggleButton button = new NoMarginToggleButton(perspective.getIcon());
            button.setToolTipText(perspective.getDisplayName());
            // ボタン押下で対応するパースペクティブを選択する
            button.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Pressing a button only sets the perspective's selected flag. The card switch
                    // happens when that state change reaches the editor.
                    perspective.setSelected(true);
                }
            });
            group.add(button);
            perspectiveMap.put(perspective, button);
            add(button);
        }

        /**
         * The perspective must have been added first. Otherwise the lookup yields null and the
         * call throws a NullPointerException.
         */
        void perspectiveSelected(Perspective perspective){
            ((JToggleButton)perspectiveMap.get(perspective)).setSelected(true);
        }

        void removePerspective(Perspective perspective){
            JToggleButton button = (JToggleButton)perspectiveMap.get(perspective);
            group.remove(button);
            perspectiveMap.remove(perspective);
            remove(button);
        }

        /**
         * A perspective without a button reports false.
         */
        boolean isPerspectiveVisible(Perspective perspective){
            JToggleButton button = (JToggleButton)perspectiveMap.get(perspective);
            if(button!=null){
                return button.isVisible();
            }
            return false;
        }

        void setPerspectiveVisible(Perspective perspective,boolean visible){
            JToggleButton button = (JToggleButton)perspectiveMap.get(perspective);
            if(button==null){
                return;
            }

            // After changing one button, the toolbar's own visibility is recomputed from all
            // buttons. This replaces the count rule used by add and remove.
            button.setVisible(visible);

            Collection buttons = perspectiveMap.values();
            int visiblePerspectiveCount = 0;
            for(Iterator it = buttons.iterator();it.hasNext();){
                JToggleButton otherButton = (JToggleButton)it.next();
                if(otherButton.isVisible()){
                    visiblePerspectiveCount++;
                }
            }

            // Example: three buttons and one is hidden, so two are visible and the toolbar stays
            // shown. Hiding another leaves one visible, and the toolbar hides.
            this.setVisible(visiblePerspectiveCount>1);
        }
    }


    //インポート、エクスポート型の設定クラスだけをとりだすことができます。
    private ConfigImporterExporter[] getConfigImporterExporters(){
        // The array is sized from the manager's count, so its iterator must yield exactly that
        // many importer/exporters.
        ConfigImporterExporter[] importerExporters=new ConfigImporterExporter[configCompManager.getConfigImporterExporterCount()];
        int importerCount=0;
        Iterator it=configCompManager.getConfigImporterExporters();
        while(it.hasNext()){
            importerExporters[importerCount++]=(ConfigImporterExporter)it.next();
        }
        return importerExporters;
    }


    //指定ファイルからの設定読み込み
    protected void importConfig(){
        // Lets the user pick an XML file, reads it, and passes each importer/exporter the child
        // stored under its id.
        ConfigImporterExporter[] importerExporters=this.getConfigImporterExporters();
        FileSelectionPanel fSelePanel=new FileSelectionPanel();
        fSelePanel.setFileSelectionType(2);
        fSelePanel.addChoosableFileFilter(new GeneralFileFilter("Config File (*.xml)","xml"));
        FormValidationOKCancelDialog fvODialog=new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()),MessageCreator.createMessage("framework.menuImportConfig"),fSelePanel);
        fvODialog.pack();
        SwingUtils.centeringComponent(fvODialog);
        fvODialog.show();
        fvODialog.dispose();
        if(!fvODialog.isAccepted()){
            return;
        }

        try{
            StringBuffer buf=new StringBuffer(MessageCreator.createMessage("framework.msgImportCompleted"));
            buf.append("\n");

            // The file name comes from the panel, and the marshaler reads the whole file into one
            // ConfigProperties tree.
            FileXMLConfigPropertiesMarshaler marshaler=new FileXMLConfigPropertiesMarshaler(fSelePanel.getFileString());
            ConfigProperties importProp=marshaler.unmarshal();
            int innerCount=0;
            for(int i=0;i<importerExporters.length;i++){
                ConfigImporterExporter tmpImporterExp=importerExporters[i];
                ConfigProperties propContainer=importProp.getChild(tmpImporterExp.getId());
                // Importers whose id has no child in the file are skipped. Those that import are
                // listed by name in the completion message.
                if(propContainer!=null){

                    tmpImporterExp.importProperties(propContainer);
                    buf.append("\n - ");
                    buf.append(tmpImporterExp.getName());
                    innerCount++;
                }
            }
            // When the file held data for no registered importer, two error dialogs are shown and
            // nothing is imported.
            if(innerCount==0){
                MessageDialog.showMessageDialog(getComponent(),MessageCreator.createMessage("framework.errImportDataNotFound"),JOptionPane.ERROR_MESSAGE);
                MessageDialog.showMessageDialog(getComponent(),MessageCreator.createMessage("framework.errImportFailed"),JOptionPane.ERROR_MESSAGE);
            }
            else{
                MessageDialog.showMessageDialog(getComponent(),buf.toString(),JOptionPane.INFORMATION_MESSAGE);
            }
        }catch(Exception mEx){
            // The regex strips the exception-class prefix, up to the last "…Exception…:" in the
            // message. Example: "a.MarshalException: java.io.FileNotFoundException: x.xml" becomes
            // " x.xml". Imports that ran before the failure stay applied.
            MessageDialog.showMessageDialog(getComponent(),mEx.getMessage().replaceAll("^.*Exception[^:]*:",""),JOptionPane.ERROR_MESSAGE);
            MessageDialog.showMessageDialog(getComponent(),MessageCreator.createMessage("framework.errImportFailed"),JOptionPane.ERROR_MESSAGE);
        }
    }

    //指定ファイルへの設定書き出し
    protected void exportConfig(){
        // The user picks which importer/exporters to write and an output file. Each selected one
        // fills a child stored under its own id.
        ConfigImporterExporter[] importerExporters=this.getConfigImporterExporters();
        ExportConfigPanel expCfgPanel=new ExportConfigPanel(importerExporters);
        FormValidationOKCancelDialog fvODialog=new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()),MessageCreator.createMessage("framework.menuExportConfig"),expCfgPanel);
        fvODialog.pack();
        SwingUtils.centeringComponent(fvODialog);
        fvODialog.show();
        fvODialog.dispose();
        if(!fvODialog.isAccepted()){
            return;
        }
        ConfigImporterExporter[] selectedConfigImpExp=expCfgPanel.getSelectedConfigImporterExporters();
        FileXMLConfigPropertiesMarshaler marshaler=new FileXMLConfigPropertiesMarshaler(expCfgPanel.getOutputFilename());
        ConfigProperties exportProp=new ConfigProperties();
        for(int i=0;i<selectedConfigImpExp.length;i++){
            ConfigImporterExporter configImpExp=selectedConfigImpExp[i];
            ConfigProperties childProp=new ConfigProperties();
            exportProp.addChild(configImpExp.getId(),childProp);
            // The child is added to the tree before it is filled. Only MarshalException from
            // writing the file is caught; exceptions thrown while exporting propagate.
            configImpExp.exportProperties(childProp);
        }
        try{
            marshaler.marshal(exportProp);
            MessageDialog.showMessageDialog(getComponent(),MessageCreator.createMessage("framework.msgExportCompleted"),JOptionPane.INFORMATION_MESSAGE);
        }
        catch(MarshalException mEx){
            MessageDialog.showMessageDialog(getComponent(),mEx.getMessage().replaceAll("^.*Exception[^:]*:",""),JOptionPane.ERROR_MESSAGE);
            MessageDialog.showMessageDialog(getComponent(),MessageCreator.createMessage("framework.errExportFailed"),JOptionPane.ERROR_MESSAGE);
        }
    }

    //デフォルト設定をファイルに保存する
    protected void exportDefaultConfig(){
        // Writes the current mode-1 configuration, customization included, to a chosen XML file.
        FileSelectionPanel fSelePanel=new FileSelectionPanel(false);
        fSelePanel.setFileSelectionType(2);
        fSelePanel.addChoosableFileFilter(new GeneralFileFilter("Config File (*.xml)","xml"));
        FormValidationOKCancelDialog fvODialog=new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()),MessageCreator.createMessage("framework.menuExportDefaultConfig"),fSelePanel);
        fvODialog.pack();
        SwingUtils.centeringComponent(fvODialog);
        fvODialog.show();
        fvODialog.dispose();
        if(!fvODialog.isAccepted()){
            return;
        }

        ConfigProperties exportProps=new ConfigProperties();
        ConfigProperties tmpProps=saveConfigProperties(1);
        // The saved tree is nested under this editor's id, so the file's root has one child:
        // editor id, then customization and component children.
        exportProps.addChild(getId(),tmpProps);

        FileXMLConfigPropertiesMarshaler marshaler=new FileXMLConfigPropertiesMarshaler(fSelePanel.getFileString());
        try{
            marshaler.marshal(exportProps);
            MessageDialog.showMessageDialog(getComponent(),MessageCreator.createMessage("framework.msgExportCompleted"),JOptionPane.INFORMATION_MESSAGE);
        }
        catch(MarshalException mEx){
            // Error reporting matches exportConfig: the stripped exception message, then a generic
            // export-failed dialog.
            MessageDialog.showMessageDialog(getComponent(),mEx.getMessage().replaceAll("^.*Exception[^:]*:",""),JOptionPane.ERROR_MESSAGE);
            MessageDialog.showMessageDialog(getComponent(),MessageCreator.createMessage("framework.errExportFailed"),JOptionPane.ERROR_MESSAGE);
        }
    }


}
