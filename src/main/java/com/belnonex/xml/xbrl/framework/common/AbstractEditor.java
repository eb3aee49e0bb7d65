/*
 * Abstract base for an editor that builds its own managers in the constructor: model events,
 * commands, functions, menus, configurable components and model selection. It wires the undo/redo,
 * config import/export, reset and customize menu items to the protected methods below. Each added
 * perspective becomes one card in a CardLayout panel and one toggle button on a vertical toolbar
 * on the west side. The shared state listener routes every perspective change to
 * perspectiveStateChanged, which keeps the toolbar, the selected card and the parent's menu bar in
 * step. Config load and save walk an optional visibility manager and then every configurable
 * component, and dispose tears down panes and then perspectives before releasing the fields.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * エディタの基底抽象クラスです。
 */
public abstract class AbstractEditor extends AbstractEditorComponent implements Editor {

	
	// ****************************  Private Member Variables *****************************
	
	/**
	 * パースペクティブリスト
	 */
	private List perspectives = new ArrayList(5);
	
	/**
	 * 親プラットフォーム
	 */
	private Platform parentPlatform;
	
	/**
	 * コマンドマネージャ
	 */
	private CommandManager commandManager;
	
	/**
	 * イベントマネージャ
	 */
	private ModelEventManager modelEventManager;
	
	/**
	 * 関数マネージャ
	 */
	private FunctionManager functionManager;
	
	/**
	 * メニューマネージャ
	 */
	private MenuManager menuManager;
	
	/**
	 * コンポーネント設定マネージャ
	 */
	private ConfigurableComponentManager configurableComponentManager;
	
	/**
	 * オプションマネージャ
	 */
	private OptionManager optionManager;
	
	/**
	 * モデルセレクションマネージャ
	 */
	private ModelSelectionManager modelSelectionManager;

	/**
	 * 表示するコンポーネント全体のパネル
	 */
	private JPanel componentPanel;
	
	/**
	 * パースペクティブを切り替えて表示するパネル
	 */
	private JPanel perspectivePanel;

	/**
	 * カードレイアウト
	 */
	private CardLayout cardLayout;

	/**
	 * パースペクティブの状態変更リスナー
	 */
	private EditorStateListener stateListener;

	/**
	 * 並行ビューリスト
	 */
	private List panes = new ArrayList();
	
	/**
	 * 元に戻すメニューアイテム
	 */
	private UndoMenuItemInfo undoMenuItem;
	
	/**
	 * 繰り返しメニューアイテム
	 */
	private RedoMenuItemInfo redoMenuItem;
	
	/**
	 * プラグイン設定メニュ
	 */
	private ConfigMenuInfo configMenu;
	/**
	 * Set by initOtherMenuProvider. The configurable-component listener in the constructor checks
	 * all three for null and does nothing until they exist.
	 */
	private ImportConfigMenuItemInfo importConfigMenuItem;
	private ExportConfigMenuItemInfo exportConfigMenuItem;
	private ExportDefaultConfigMenuItemInfo exportDefaultConfigMenuItem;
	
	/**
	 * プロパティマップ
	 */
	private Map properties;
	
	/**
	 * パースペクティブとカードIDのマップ
	 */
	private Map perspectiveIds;
	
	/**
	 * パースペクティブとメニューアイテムとのマップ
	 */
	private Map perspectiveMenuItems;

	/**
	 * パースペクティブ選択時のExecutor
	 */
	private MenuExecutor selectPerspectiveExecutor;

	/**
	 * パースペクティブ選択ツールバー
	 */
	private PerspectiveSelectionToolBar perspectiveSelectionToolBar;

	/**
	 * 選択中のパースペクティブ
	 */
	private Perspective selectedPerspective;
	
	/**
	 * エクステンションポイントマップ
	 */
	private Map extensionPoints;
	
	/**
	 * クローズリスナーリスト
	 */
	private List closeListeners;
	
	/**
	 * エクステンションポイントリスナーリスト
	 */
	private List extensionPointListeners;
	
	/**
	 * ツールバーグループマネージャ
	 */
	private ToolBarGroupManager toolBarGroupManager;
	

	/**
	 * 元に戻す機能の有効フラグ
	 */
	private boolean undoEnabled = true;
	
	/**
	 * ツールバー表示フラグ
	 */
	private boolean toolBarVisible = false;

	/**
	 * ツールバーグループ
	 */
	private DefaultToolBarGroup fileToolBarGroup;
	/**
	 * Holds only the undo and redo items. setUndoEnabled removes this group when undo is disabled
	 * and puts it back directly after the file group when undo is enabled.
	 */
	private DefaultToolBarGroup undoToolBarGroup;
	private DefaultToolBarGroup editToolBarGroup;
	private DefaultToolBarGroup viewToolBarGroup;
	
	/**
	 * カスタマイズメニュー
	 */
	private DefaultMenuItemInfo customizeMenusItem;
	/**
	 * All three customize items start hidden. updateCustomizeMenus is the only place that shows
	 * them, and only when customization is enabled and a visibility manager exists.
	 */
	private DefaultMenuItemInfo customizePanesItem;
	private DefaultMenuItemInfo customizePerspectivesItem;
	

	/**
	 * デフォルトコンストラクタ
	 */
	public AbstractEditor() {
		
	    // イベントマネージャを生成する
	    modelEventManager = new DefaultModelEventManager();
	    
	    // コマンドマネージャを生成する
	    commandManager = new DefaultCommandManager(modelEventManager);
	    
	    // 関数マネージャを生成する
	    functionManager	= new DefaultFunctionManager();
	    
	    // メニューマネージャを生成する
	    menuManager = new DefaultMenuManager();
	    
	    // コンポーネント設定マネージャを生成する
	    configurableComponentManager = new DefaultConfigurableComponentManager();

	    // 選択マネージャを生成する
	    modelSelectionManager = new DefaultModelSelectionManager();
	    
		// 全体パネル
		componentPanel = new JPanel(new BorderLayout());
		
		// カードレイアウト
		cardLayout = new CardLayout();
		// Each perspective's component is added here under the id stored in perspectiveIds, and
		// perspectiveSelected shows one card at a time by that id.
		perspectivePanel  = new JPanel(cardLayout);
		componentPanel.add(BorderLayout.CENTER, perspectivePanel);
		
		// IDマップの生成
		perspectiveIds = new HashMap();
		
		// One listener instance is registered with every perspective in addPerspective.
		// removePerspective needs this same instance to unregister it.
		stateListener = new EditorStateListenerImpl();
		
		// 各種リストの生成		
		perspectives  = new ArrayList();
		panes 		  = new ArrayList();
		
		// 元に戻す機能のメニューを作りこむ。
		DefaultMenuProvider mProvider = new DefaultMenuProvider();
		
		// The Edit menu sits in its own provider, registered before the one that
		// initOtherMenuProvider builds, so it is the first provider in the menu manager.
		EditMenuInfo editMenu = new EditMenuInfo();
		mProvider.addMenu(editMenu);

		// Undo
		undoMenuItem = new UndoMenuItemInfo();
		editMenu.addChild(undoMenuItem);

		redoMenuItem = new RedoMenuItemInfo();
		editMenu.addChild(redoMenuItem);
		
		// 元に戻すメニューの実行処理
		undoMenuItem.setMenuExecutor(
				new MenuExecutor() {
					// Undo failures are not propagated past the menu. The message for the key is
					// followed by the exception text and shown as an error dialog.
					public void execute(MenuItemInfo source) {
						try {
							undo();
						} catch (CommandExecutionException e) {
							MessageDialog.showMessageDialog(getComponent(),
									MessageCreator.createMessage("framework.errUndoFailed") + " : \n" +
									e.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}
				});				

		// Redo
		redoMenuItem.setMenuExecutor(
				new MenuExecutor() {
					// Same handling as undo, using the redo failure message key.
					public void execute(MenuItemInfo source) {
						try {
							redo();
						} catch (CommandExecutionException e) {
							MessageDialog.showMessageDialog(getComponent(),
									MessageCreator.createMessage("framework.errRedoFailed") + " : \n" +
									e.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}
				});				

		// Registered only after both items have executors, so a menu built from this provider
		// never holds an item without one.
		menuManager.addMenuProvider(mProvider);
		
		
		// その他のメニュ
		initOtherMenuProvider();

		// Sets the initial labels and enabled state from the command manager's state before any
		// command has run through executeCommand.
		updateUndoRedoMenus();

		// ツールバーグループマネージャ
		toolBarGroupManager = new DefaultToolBarGroupManager();
		
		// ツールバーグループ
		// デフォルトのツールバーグループ
		fileToolBarGroup = new FileToolBarGroup();
		editToolBarGroup = new EditToolBarGroup();
		viewToolBarGroup = new ViewToolBarGroup();
		
		// Groups are added in the order file, undo, edit, view. setUndoEnabled(true) rebuilds
		// exactly this order, with any groups added later placed after it.
		toolBarGroupManager.addToolBarGroup(fileToolBarGroup);

		undoToolBarGroup = new DefaultToolBarGroup("toolbar.undo");
		undoToolBarGroup.setName("Undo");
		undoToolBarGroup.addMenuItem(undoMenuItem);
		undoToolBarGroup.addMenuItem(redoMenuItem);
		toolBarGroupManager.addToolBarGroup(undoToolBarGroup);
		
		toolBarGroupManager.addToolBarGroup(editToolBarGroup);
		toolBarGroupManager.addToolBarGroup(viewToolBarGroup);
		
		
		
		// プロパティマップ
		properties = new HashMap();
		
		// A single executor is shared by all perspective menu items. It finds the perspective by
		// looking up which map entry holds the invoked item.
		perspectiveMenuItems = new HashMap();
		selectPerspectiveExecutor = new SelectPerspectiveExecutor();
		
		// ツールバーの作成。
		perspectiveSelectionToolBar = new PerspectiveSelectionToolBar();
		// The selection toolbar stays hidden while there is at most one perspective.
		// addPerspective shows it when the count reaches two.
		componentPanel.add(BorderLayout.WEST, perspectiveSelectionToolBar);
		perspectiveSelectionToolBar.setVisible(false);
		
		// コンポーネント設定の変更リスナを追加する。
		configurableComponentManager.addConfigurableComponentManagerListener(
				new ConfigulableComponentManagerListener() {
					// Runs on every change to the configurable component manager, so the config
					// menus follow registrations made at any time.
					public void stateChanged(
							int operationType,
							ConfigurableComponentManager manager) {						
						// If initOtherMenuProvider is overridden without creating these items, the
						// listener leaves the menus alone.
						if (configMenu == null ||
							importConfigMenuItem == null ||
							exportConfigMenuItem == null ||
							exportDefaultConfigMenuItem == null)
						return;
						
						// 汎用設定があるかどうかを判定する。
						final boolean visible = manager.getConfigImporterExporterCount() > 0;
						
						// 設定インポート／エクスポートメニュを有効・無効化する。
						configMenu.setVisible(visible);
						// The config menu and the import and export items are visible only while
						// at least one importer/exporter is registered; for example, a count of 0
						// hides all three. The default-config export item is made visible for
						// users who are not general users and is never hidden again here.
						importConfigMenuItem.setVisible(visible);
						exportConfigMenuItem.setVisible(visible);
						
						// デフォルト設定エクスポートメニュは一般ユーザカスタマイズ可能でない場合のみ表示する。
						if (getCustomizability() != VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE)
							exportDefaultConfigMenuItem.setVisible(true);
					}
				});
	}

	/**
	 * 元に戻す機能以外のメニュを作りこみます。
	 */
	protected void initOtherMenuProvider() {
		
		// Second menu provider, holding the File, View and Window menus. It runs from the
		// constructor, so an override runs before the subclass's own fields are initialized.
		DefaultMenuProvider mProvider = new DefaultMenuProvider();

		// Fileメニュー
		FileMenuInfo fileMenu = new FileMenuInfo();
		mProvider.addMenu(fileMenu);	
		
		// 設定インポート／エクスポートメニュー  
		configMenu = new ConfigMenuInfo();
		// The config menu and its items start hidden. The constructor's configurable-component
		// listener reveals them once an importer/exporter is registered.
		configMenu.setVisible(false);
		fileMenu.addChild(configMenu);

		// 設定インポート
		importConfigMenuItem = new ImportConfigMenuItemInfo();
		importConfigMenuItem.setVisible(false);
		configMenu.addChild(importConfigMenuItem);
		// Each executor delegates to a protected method, so a subclass changes the behaviour by
		// overriding importConfig, exportConfig or exportDefaultConfig.
		importConfigMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				importConfig();
			}});
		
		// 設定エクスポート
		exportConfigMenuItem = new ExportConfigMenuItemInfo();
		exportConfigMenuItem.setVisible(false);
		configMenu.addChild(exportConfigMenuItem);
		exportConfigMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				exportConfig();
			}});

		// デフォルト設定エクスポート
		exportDefaultConfigMenuItem = new ExportDefaultConfigMenuItemInfo();
		exportDefaultConfigMenuItem.setVisible(false);
		configMenu.addChild(exportDefaultConfigMenuItem);
		exportDefaultConfigMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				exportDefaultConfig();
			}});
		
		
		// Viewメニュ
		ViewMenuInfo rootViewMenu = new ViewMenuInfo();			
		mProvider.addMenu(rootViewMenu);
		
		// Windowメニュ
		WindowMenuInfo windowMenu = new WindowMenuInfo();
		mProvider.addMenu(windowMenu);

		// パースペクティブのリセットメニュ
		ResetPerspectiveMenuItemInfo resetPerspective = new ResetPerspectiveMenuItemInfo();
		windowMenu.addChild(resetPerspective);
		resetPerspective.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				resetPerspective();
			}});			
		// Visibility is read once at construction. Changing what isResetPerspectiveEnabled returns
		// later has no effect on this item.
		resetPerspective.setVisible(isResetPerspectiveEnabled());
		
		// カスタマイズメニュ
		customizePerspectivesItem = new ShowHideViewsMenuItemInfo();
		// The three customize items are always created, even when they are never attached to a
		// menu, because updateCustomizeMenus and the customize dialogs read them unconditionally.
		customizePerspectivesItem.setVisible(false);
		customizePerspectivesItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				customizePerspectives();
			}});			

		customizePanesItem = new ShowHidePanesMenuItemInfo();
		customizePanesItem.setVisible(false);
		customizePanesItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				customizePanes();
			}});			

		customizeMenusItem = new ShowHideMenusMenuItemInfo();
		customizeMenusItem.setVisible(false);
		customizeMenusItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				customizeMenus();
			}});			

		// When customization is enabled, the items go into a separate WindowMenuInfo instance
		// within the same provider, not into the reset menu's instance.
		if (isCustomizeMenuEnabled()){
			WindowMenuInfo windowMenu1 = new WindowMenuInfo();
			mProvider.addMenu(windowMenu1);					
			windowMenu1.addChild(customizePerspectivesItem);
			windowMenu1.addChild(customizePanesItem);
			windowMenu1.addChild(customizeMenusItem);			
		}
		
		// Goes through getMenuManager(), so an overriding implementation receives this provider
		// instead of the field.
		getMenuManager().addMenuProvider(mProvider);

	}
	
	/**
	 * パースペクティブを追加します。
	 */
	public void addPerspective(Perspective perspective) {
		// Order matters. The parent is set before init so init can reach this editor, and the
		// state listener is attached only after init, so changes made during init do not reach
		// perspectiveStateChanged.
		perspectives.add(perspective);
		perspective.setParent(this);
		perspective.init();
		perspective.addStateListener(stateListener);

		// The card name is the perspective's toString value, stored so perspectiveSelected can
		// show the card and removePerspective can forget it.
		final String id = perspective.toString();
		perspectiveIds.put(perspective, id);
		
		//パネルにIDを登録
		perspectivePanel.add(id, perspective.getComponent());
		
		// パースペクティブメニューアイテムを生成する。
		final PerspectiveSelectMenuItemInfo pmii = new PerspectiveSelectMenuItemInfo();
		pmii.setMenuString(perspective.getDisplayName());
		pmii.setDescription(perspective.getDescription());
		pmii.setMenuExecutor(selectPerspectiveExecutor);
		// Kept so SelectPerspectiveExecutor can map the invoked menu item back to its perspective,
		// and so removePerspective can detach the executor.
		perspectiveMenuItems.put(perspective, pmii);
		
		// パースペクティブツールバーに追加する。
		perspectiveSelectionToolBar.addPerspective(perspective);
		
		// パースペクティブが2個になった場合、
		// ツールバーを表示する。
		if (getPerspectiveCount() == 2)
			perspectiveSelectionToolBar.setVisible(true);
		
		// 状態変更イベントを発行する。
		fireStateChanged();
	}
	
	/**
	 * パースペクティブを削除します。
	 */
	public void removePerspective(Perspective perspective){
		// Reverses addPerspective. The perspective must have been added first, otherwise no menu
		// item is found and the setMenuExecutor call below fails with a NullPointerException.
		perspectiveIds.remove(perspective);
		perspectivePanel.remove(perspective.getComponent());
		perspectives.remove(perspective);
		perspective.setParent(null);
		perspective.removeStateListener(stateListener);

		PerspectiveSelectMenuItemInfo pmii = (PerspectiveSelectMenuItemInfo) perspectiveMenuItems.get(perspective);
		perspectiveMenuItems.remove(perspective);

		// パースペクティブツールバーから削除する。
		perspectiveSelectionToolBar.removePerspective(perspective);

		// パースペクティブが1個だけになった場合ツールバーを非表示にする。
		if (getPerspectiveCount() == 1)
			perspectiveSelectionToolBar.setVisible(false);
		
		// Detaches the shared executor so the removed item can no longer select anything.
		pmii.setMenuExecutor(null);
		
		// 状態変更イベントを発行する。
		fireStateChanged();
	}

	/**
	 * パースペクティブを取得します。
	 * @param index インデックス
	 * @return パースペクティブ
	 */
	public Perspective getPerspective(int index) {
		return (Perspective) perspectives.get(index);
	}
	
	/**
	 * パースペクティブの個数を取得します。
	 * @return パースペクティブの個数
	 */
	public int getPerspectiveCount() {
		return perspectives.size();
	}
	
	/**
	 * Linear scan in insertion order that returns the first perspective whose id equals the
	 * argument, or null if none does. Every perspective's getId must be non-null.
	 */
	public Perspective getSinglePerspectiveById(String id) {
		
		// 該当IDのパースペクティブを検索。
		int count = getPerspectiveCount();
		
		for (int i = 0; i < count; i++) {
			
			Perspective p = getPerspective(i);
			
			if (p.getId().equals(id))
				return p;
		}
		
		return null;
	}
	
	/**
	 * 指定のIDを持つパースペクティブをすべて取得します。
	 * @param id ID
	 * @return 該当するパースペクティブの配列
	 */
	public Perspective[] getAllPerspectiveById(String id){
		// Same scan as getSinglePerspectiveById, but it collects every match in list order and
		// returns an empty array when nothing matches.
		List list = new ArrayList();
		
		// 指定IDのパースペクティブを検索
		int count = getPerspectiveCount();

		for (int i = 0; i < count; i++) {
			Perspective p = getPerspective(i);

			if (p.getId().equals(id))
				list.add(p);
		}
		
		// Typed array conversion keeps callers free of casts, because the list is raw.
		return (Perspective[]) list.toArray(new Perspective[list.size()]);
	}
	
	/**
	 * 親プラットフォームを取得します。
	 * @return 親プラットフォーム
	 */
	public Platform getParent() {
		return parentPlatform;
	}

	/**
	 * 親プラットフォームを設定します。
	 * @param parent 親プラットフォーム
	 */
	public void setParent(Platform parent) {
		this.parentPlatform = parent;
	}
	
	/**
	 * コマンドマネージャを取得します。
	 * @return コマンドマネージャ
	 */
	public CommandManager getCommandManager() {
		// The command manager was created with this editor's model event manager, so executed
		// commands report through getModelEventManager.
		return commandManager;
	}
	
	/**
	 * 表示状態の変更に対する処理を行います。
	 * @param perspective 表示状態が変更されたパースペクティブ
	 */
	protected void perspectiveStateChanged(Perspective perspective) {
		
		// Acts only when the toolbar button disagrees with the perspective's own visibility, which
		// makes repeated events for an unchanged perspective no-ops.
		if (perspectiveSelectionToolBar.isPerspectiveVisible(perspective) != perspective.isVisible()){
			perspectiveSelectionToolBar.setPerspectiveVisible(
					perspective, perspective.isVisible());
			
			// A selected perspective that becomes hidden hands the selection to the first other
			// visible perspective in list order. For example, with A selected, B hidden and C
			// visible, hiding A selects C. If none is visible, the selection stays on A.
			if (perspective == selectedPerspective &&
				! perspective.isVisible()){
				int count = getPerspectiveCount();
				for (int i = 0; i < count; i++){
					Perspective perspect = getPerspective(i);
					if (perspective != perspect &&
						perspect.isVisible()){
						perspectiveSelected(perspect);
						break;
					}
				}
			}
			
		}
		
		// This is the path by which a perspective that reports itself selected, for example after
		// SelectPerspectiveExecutor calls setSelected(true), becomes the shown card.
		if (perspective.isSelected() && selectedPerspective != perspective)
			perspectiveSelected(perspective);
		
		// 状態変更イベントを発行する。
		fireStateChanged();
	}
	
	/**
	 * パースペクティブの選択に対する処理を行います。
	 * @param perspective 選択されたパースペクティブ
	 */
	protected void perspectiveSelected(Perspective perspective){
	
		// Reselecting the current perspective does nothing, which also stops re-entrant calls from
		// repeating the card switch.
		if (selectedPerspective == perspective)
			return;
		
		// 現在のパースペクティブの選択を解除する。
		if (selectedPerspective != null){
			// The old perspective is deselected before the field changes. Any state event this
			// raises sees isSelected false, so the check in perspectiveStateChanged does not
			// reselect it.
			selectedPerspective.setSelected(false);
			refreshMenuBar(selectedPerspective, false);
		}
		
		// Assigned before the menu refresh and the card switch, so anything called back from them
		// that asks getSelectedPerspective gets the new one.
		selectedPerspective = perspective;
		
		// 指定メニュバーを表示する。
		refreshMenuBar(selectedPerspective, true);
		
		// パースペクティブの表示を切り替える。
		String id = (String) perspectiveIds.get(perspective);
		cardLayout.show(perspectivePanel, id);
	
		// 表示イベントを通知する。
		notifyShownRecursively(perspectivePanel);
		
		
		//パースペクティブセレクタを更新する。
		perspectiveSelectionToolBar.perspectiveSelected(perspective);

		// Runs last because the enabled state of the pane customize item depends on which
		// perspective is now selected.
		updateCustomizeMenus();
		
	}
	
	/**
	 * 表示時のイベントを呼び出す。
	 * @param addedComponent
	 */
	private void notifyShownRecursively(Component addedComponent){

		// Components that are not showing, such as the hidden cards, are skipped together with
		// their whole subtree. Recursion depth equals the nesting depth of the component tree.
		if (addedComponent.isShowing()){
			ComponentEvent event = new ComponentEvent(
					addedComponent,
					ComponentEvent.COMPONENT_SHOWN);
			
			addedComponent.dispatchEvent(event);
			
			if (addedComponent instanceof Container) {
				Container container = (Container) addedComponent;
				int childCount = container.getComponentCount();
			
				for (int i = 0; i < childCount; i++) {
					notifyShownRecursively(container.getComponent(i));
				}
			}
		}
	}	
	
	/**
	 * エディタのコンポーネントを更新する。(プラグインの実装向け)
	 * @param perspective パースペクティブ
	 * @param selected 選択状態かどうかのフラグ
	 */
	private void refreshMenuBar(Perspective perspective, boolean selected) {
		
		// Both arguments are ignored, and every call refreshes the parent's whole menu bar. A
		// parent must be set, otherwise this throws a NullPointerException.
		getParent().updateMenuBar();
	}

	/**
	 * 現在選択しているパースペクティブを取得します。
	 * @return 選択しているパースペクティブ
	 */
	public Perspective getSelectedPerspective(){
		return selectedPerspective;
	}
	
	/**
	 * このコンポーネントを描画するコンポーネントを取得します。
	 * @return 描画コンポーネント
	 */
	public Component getComponent() {
		// The outer BorderLayout panel holds the card panel in the centre and the perspective
		// toolbar on the west.
		return componentPanel;
	}

	/**
	 * 描画の必要が生じた時に呼び出されます。
	 */
	public void repaint() {
		// 選択されているパースペクティブの描画メソッドを呼ぶ。
		if (selectedPerspective != null)
			selectedPerspective.repaint();
	}

	/**
	 * 並行ビューを追加します。
	 * @param pane 並行ビュー
	 */
	public void addPane(EditorPane pane) {
		// The pane is initialised with this editor as parent before it is listed, and the menu bar
		// is refreshed only once a parent platform exists.
		pane.setParent(this);
		pane.init();

		// 並行ビューリスト
		panes.add(pane);

		// メニュバーの更新
		if (parentPlatform != null)
			parentPlatform.updateMenuBar();
	}
	
	/**
	 * 並行ビューを含んでいるかどうかを判定します。
	 * @param pane 判定する並行ビュー
	 * @return 含んでいればtrue、含んでいなければfalse
	 */
	public boolean containsPane(EditorPane pane) {
		return panes.contains(pane);
	}
	
	/**
	 * 並行ビューを削除します。
	 * @param pane 並行ビュー
	 */
	public void removePane(EditorPane pane) {
		// Unlike addPane, removal does not refresh the parent's menu bar.
		panes.remove(pane);
		pane.setParent(null);
	}
	
	/**
	 * 並行ビューを取得します。
	 * @param index インデックス
	 */
	public EditorPane getPane(int index) {
		return (EditorPane) panes.get(index);
	}
	
	/**
	 * 並行ビューの個数を取得します。
	 * @return 並行ビューの個数
	 */
	public int getPaneCount() {
		return panes.size();
	}

	/**
	 * イベントマネージャを取得します。
	 * @return イベントマネージャ
	 */
	public ModelEventManager getModelEventManager() {
		return modelEventManager;
	}
	
	/**
	 * 関数マネージャを取得します。
	 * @return 関数マネージャ
	 */
	public FunctionManager getFunctionManager() {
		return functionManager;
	}

	/**
	 * メニューマネージャを取得します。
	 * @return メニューマネージャ
	 */
	public MenuManager getMenuManager(){	
		return menuManager;
	}

	/**
	 * オプションマネージャを取得します。
	 * @return オプションマネージャ
	 */
	public OptionManager getOptionManager() {
		
		// Taken lazily from the parent on the first call after a parent is set, then cached.
		// Before a parent exists this returns null and the next call tries again.
		if (optionManager == null && getParent() != null)
			optionManager = getParent().getOptionManager();
		
		return optionManager;
	}
	
	/**
	 * モデルセレクションマネージャを取得します。
	 * @return モデル選択マネージャ
	 */
	public ModelSelectionManager getModelSelectionManager() {
		return modelSelectionManager;
	}

	/**
	 * コマンドを実行させます。
	 * 
	 * @param cmd コマンド
	 * @throws CommandExecutionException 実行時エラーの場合
	 * @throws UnpermittedCommandException コマンドが拒絶された場合
	 */
	public void executeCommand(Command cmd) 
										throws CommandExecutionException,
												UnpermittedCommandException {
		// ルートウィンドウが無い場合はコマンドを実行しない。
		if ( getRootWindow() == null )
		{
			// Without a frame ancestor the command is dropped silently: it is not executed and no
			// exception is thrown.
			return;
		}
		// フォーカスを持つコンポーネントを保持する。
		final Component ownerComp =((Window)getRootWindow()).getFocusOwner(); 
		
		// The focus owner is captured first because running the command can move focus. It is
		// restored in finally on success and on failure alike.
		try {
			commandManager.execute(cmd);
		} catch(CommandExecutionException e) {
			
			// デバッグ時はエラーの内容を表示する。
			if (isDebugEnabled()) {
				e.printStackTrace();
			}
			// A CommandExecutionException is rethrown unchanged. Any other Throwable, Errors
			// included, is wrapped with the command so that callers see only the declared
			// exception types.
			throw e;
		} catch(Throwable e) {
			
			// その他のエラーはCommandExecutionExceptionに包んで送出する。
			if (isDebugEnabled()) {
				e.printStackTrace();
			}
			throw new CommandExecutionException(cmd, e);
		} finally {
			// Undo/Redoボタンの更新を行う。
			updateUndoRedoMenus();

			// フォーカスを戻す。
			if (ownerComp != null){
				// The undo/redo labels are refreshed on every outcome, because a failing command
				// may still have changed the command manager's history.
				ownerComp.requestFocusInWindow();
			}
		}
	}

	/**
	 * 元に戻すコマンド履歴をクリアします。
	 */
	public void clearCommands() {
		// The menus are refreshed right away so that Undo and Redo become disabled once the
		// history is cleared.
		getCommandManager().clear();
		updateUndoRedoMenus();
	}
	
	/**
	 * 元に戻す機能が有効かどうかを取得します。
	 * @return true 有効な場合、false 無効な場合
	 */
	protected boolean isUndoEnabled() {
		return undoEnabled;
	}

	/**
	 * 元に戻す機能の有効フラグを設定します。
	 * @param undoEnabled true 有効な場合、false 無効な場合 
	 */
	protected void setUndoEnabled(boolean undoEnabled) {
		// Disabling hides the undo and redo menu items without removing them, so re-enabling only
		// needs to make them visible again.
		this.undoEnabled = undoEnabled;
		undoMenuItem.setVisible(undoEnabled);
		redoMenuItem.setVisible(undoEnabled);
		
		// Re-enabling rebuilds the group order as file, undo, edit, view, followed by every other
		// group in its previous relative order. For example, [file, edit, view, X] becomes [file,
		// undo, edit, view, X].
		if (undoEnabled) {
			toolBarGroupManager.removeToolBarGroup(fileToolBarGroup);
			toolBarGroupManager.removeToolBarGroup(editToolBarGroup);
			toolBarGroupManager.removeToolBarGroup(viewToolBarGroup);
			toolBarGroupManager.removeToolBarGroup(undoToolBarGroup);
			
			// The array is sized after the four standard groups are taken out, so it holds exactly
			// the remaining groups. Draining index 0 each time keeps their order.
			ToolBarGroup[] otherGroups = new ToolBarGroup[toolBarGroupManager.getToolBarGroupCount()];			
			int i = 0;
			while (toolBarGroupManager.getToolBarGroupCount() > 0) {
				ToolBarGroup group = toolBarGroupManager.getToolBarGroup(0);				
				otherGroups[i++] = group;
				toolBarGroupManager.removeToolBarGroup(group);
			}

			toolBarGroupManager.addToolBarGroup(fileToolBarGroup);
			toolBarGroupManager.addToolBarGroup(undoToolBarGroup);
			toolBarGroupManager.addToolBarGroup(editToolBarGroup);
			toolBarGroupManager.addToolBarGroup(viewToolBarGroup);

			
			for (int ii = 0; ii < otherGroups.length; ii++) {
				ToolBarGroup otherGroup = otherGroups[ii];
				toolBarGroupManager.addToolBarGroup(otherGroup);
			}			
		}
		else {
			// Only the undo group is removed. The other standard groups keep their positions.
			toolBarGroupManager.removeToolBarGroup(undoToolBarGroup);
		}
		
	}
	
	/**
	 * エディタの表示状態を管理するオブジェクトを取得します。
	 * @return エディタの表示状態を管理するオブジェクト。ない場合はnull
	 */
	public EditorVisibilityManager getEditorVisibilityManager() {
		// The base editor has no visibility manager. Returning null switches off the customization
		// parts of loadConfigProperties and saveConfigProperties, the customize dialogs and
		// updateCustomizeMenus.
		return null;
	}
	
	/**
	 * メニューやペインのカスタマイズを可能とするかどうかを取得します。
	 * @return メニューやペインのカスタマイズを可能とする場合はtrue、カスタマイズを禁止する場合はfalse
	 */
	protected boolean isCustomizeMenuEnabled() {
		// Called from the constructor through initOtherMenuProvider, so an override must not
		// depend on subclass fields. It is also consulted by resetPerspective and
		// updateCustomizeMenus.
		return false;
	}

	/**
	 * コマンド拒絶人を追加します。
	 * @param permitter コマンド拒絶人
	 */
	public void addCommandPermitter(CommandPermitter permitter) {
		commandManager.addCommandPermitter(permitter);
	}
	
	/**
	 * コマンド拒絶人を除去します。
	 * @param permitter コマンド拒絶人
	 */
	public void removeCommandPermitter(CommandPermitter permitter) {
		commandManager.removeCommandPermitter(permitter);
	}
	
	
	/**
	 * コマンドを元に戻します。
	 * 
	 * @throws CommandExecutionException コマンド元に戻し中にエラーが発生した場合
	 */
	private void undo() throws CommandExecutionException {

		// フォーカスを持つコンポーネントを保持する。
		final Component ownerComp =((Window)getRootWindow()).getFocusOwner(); 

		// On failure the exception propagates before the menus are refreshed and focus is
		// restored. The menu executor in the constructor then shows the error.
		try {
			commandManager.undo();
		} catch(CommandExecutionException e) {
			
			if (isDebugEnabled()) {
				e.printStackTrace();
			}
			throw e;
		} 
		
		updateUndoRedoMenus();

		// フォーカスを戻す。
		if (ownerComp != null){
			ownerComp.requestFocusInWindow();
		}	
	}
	
	/**
	 * コマンドを繰り返します。
	 * 
	 * @throws CommandExecutionException コマンド繰り返し中にエラーが発生した場合
	 */
	private void redo() throws CommandExecutionException {
		
		// フォーカスを持つコンポーネントを保持する。
		final Component ownerComp =((Window)getRootWindow()).getFocusOwner(); 
		
		// Mirrors undo. On success the menus are refreshed and focus is returned to the component
		// that held it.
		try {
			commandManager.redo();
		} catch(CommandExecutionException e) {
			
			if (isDebugEnabled()) {
				e.printStackTrace();
			}
			throw e;
		}
		
		updateUndoRedoMenus();

		// フォーカスを戻す。
		if (ownerComp != null){
			ownerComp.requestFocusInWindow();
		}
		
	}
	 
	 
	/**
	 * Undo/Redoメニュの更新を行います。
	 *
	 */
	protected void updateUndoRedoMenus() {
		
		// 元に戻す/やり直しボタンの更新を行う。
		if (! commandManager.isUndoable()) {
			// With nothing to undo, the item shows the plain label and is disabled.
			undoMenuItem.setMenuString(MessageCreator.createMessage("framework.menuUndo"));
			undoMenuItem.setEnabled(false);
		}
		else {
			// Otherwise the label carries the description of the next undoable command. For
			// example, a label "Undo" and a description "Delete row" give "Undo - Delete row".
			undoMenuItem.setMenuString(MessageCreator.createMessage("framework.menuUndo")+" - "+commandManager.getUndoCommandDesctiption());
			undoMenuItem.setEnabled(true);
		}
		
		if (! commandManager.isRedoable()) {
			redoMenuItem.setMenuString(MessageCreator.createMessage("framework.menuRedo"));
			redoMenuItem.setEnabled(false);
		}
		else {
			redoMenuItem.setMenuString(MessageCreator.createMessage("framework.menuRedo")+" - "+commandManager.getRedoCommandDesctiption());
			redoMenuItem.setEnabled(true);
		}
	}
	
	/**
	 * 属性を取得します。
	 * @param key 属性のキー	
	 * @return 属性の値
	 */
	public Object getProperty(Object key) {
		// Backed by a HashMap, so an unknown key returns null. resetPerspective reads the
		// "defaultProperties" entry from here.
		return properties.get(key);
	}
	
	/**
	 * 属性を設定します。
	 * @param key 属性のキー	
	 * @param value 属性の値
	 */
	public void setProperty(Object key, Object value) {
		properties.put(key, value);
	}

	/**
	 * リソースを開放します。
	 */
	public void dispose() {
		// Panes and then perspectives are removed before being disposed, so each is detached and
		// the toolbar and menu items are cleaned up. A failure in one dispose is printed and the
		// loop goes on.
		super.dispose();
		
		while (getPaneCount() > 0) {
			// Always index 0, because each removal shrinks the list by one.
			EditorPane pane = getPane(0);
			removePane(pane);
			try {
				pane.dispose();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}

		while (getPerspectiveCount() > 0) {
			Perspective perspective = getPerspective(0);
			removePerspective(perspective);
			try {
				perspective.dispose();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		// After this point the managers, panels and maps are null, so any later method that uses
		// them throws a NullPointerException.
		cardLayout = null;
		perspectiveIds = null;
		configurableComponentManager = null;
		commandManager = null;
		
		// The list is already empty from the loop above. Clearing it again only precedes dropping
		// the reference.
		panes.clear();
		panes = null;
		
		functionManager = null;
		menuManager = null;
		modelEventManager = null;
		optionManager = null;
		
		componentPanel.removeAll();
		componentPanel = null;
		
		perspectivePanel.removeAll();
		perspectivePanel = null;
		
		parentPlatform = null;
		perspectives = null;
		properties = null;
		
		// Already emptied by the removePerspective calls in the loop above.
		perspectiveMenuItems.clear();		
		perspectiveMenuItems = null;
		selectPerspectiveExecutor = null;
		
		perspectiveSelectionToolBar = null;
		
		redoMenuItem = null;
		selectedPerspective = null;
		modelSelectionManager = null;
		stateListener = null;
		undoMenuItem = null;		
		extensionPoints = null;
		closeListeners = null;
	}
	
	/**
	 * コンポーネント設定マネージャを取得します。
	 * @return コンポーネント設定マネージャ
	 */
	public ConfigurableComponentManager getConfigurableComponentManager() {
		return configurableComponentManager;
	}

	/** 設定のインポートを行う。 */
	public void loadConfigProperties(int operationType, ConfigProperties properties) {

		// エディタカスタマイズ設定
		if (operationType == 1 &&
			getEditorVisibilityManager() != null){

			// The editor customization part runs only for operation type 1, which is also the
			// value resetPerspective and exportDefaultConfig pass. It reads the same
			// "editorCustomize" child that saveConfigProperties writes.
			EditorVisibilityManager visibilityManager = getEditorVisibilityManager();
			ConfigProperties prop = properties.getChild("editorCustomize");

			// Without that child, the current visibility is left as it is and only the component
			// settings below are loaded.
			if (prop != null) {
				
				// 可視性設定を行う。
				visibilityManager.loadProperties(prop);

				// メニューバーの更新を行う。
				getParent().updateMenuBar();

				// ビューの状態の設定を行う。
				applyPerspectiveVisibility(visibilityManager.getPerspectiveVisibilityManager());
				
				// Perspective visibility is applied first, then each perspective's pane
				// membership, and the customize menus are refreshed last so they see the final
				// state.
				int perspectiveCount = getPerspectiveCount();
				for (int i = 0; i < perspectiveCount; i++){
					Perspective perspective = getPerspective(i);

					// ペインの表示状態を設定する。
					applyPaneVisibility(perspective,
			    			visibilityManager.getPaneCustomizabilityManager(),
			    			visibilityManager.getPaneVisibilityManager(perspective.getId()));					
				}
				
				// 表示状態の設定 
				updateCustomizeMenus();
			}
		
		}
		
		// Each component receives the child stored under its own id. Components with no stored
		// child keep their settings, and children with no matching component are ignored.
		Iterator itr = configurableComponentManager.getConfigurableComponentIds();
		
		while (itr.hasNext()) {
			String id = (String) itr.next();
			ConfigurableComponent comp = 
					configurableComponentManager.getConfigurableComponent(id);
			ConfigProperties prop = properties.getChild(id);

			if (comp != null && prop != null)
				comp.loadProperties(operationType, prop);
		}
		
		// 選択中のパースペクティブのペインコンポーネントを再構築する。
		if (getPerspectiveCount() > 1){
			// The selected perspective's panes are rebuilt only when the editor has more than one
			// perspective.
			Perspective perspective = getSelectedPerspective();
			if (perspective != null)
				perspective.rebuildPaneComponents();
		}
	}
	
	/** 設定をエクスポートする。 */
	public ConfigProperties saveConfigProperties(int operationType) {
		
		// Mirrors loadConfigProperties: an optional "editorCustomize" child followed by one child
		// per configurable component, keyed by its id.
		ConfigProperties parentProp = new ConfigProperties();
		
		// エディタカスタマイズ
		if (operationType == 1 &&
			getEditorVisibilityManager() != null){

			// 設定の生成
			ConfigProperties prop = new ConfigProperties();

			// プロジェクト保存時にエディタカスタマイズ設定を保存する。
			EditorVisibilityManager visibilityManager = getEditorVisibilityManager();

			// ビュー・ペインの表示状態情報を更新する。
			visibilityManager.updateVisibility();

			// 可視性設定を行う。
			visibilityManager.saveProperties(prop);

			// updateVisibility runs before saving, so the stored visibility reflects the panes and
			// perspectives shown right now.
			parentProp.addChild("editorCustomize", prop);
		}

		Iterator itr = configurableComponentManager.getConfigurableComponentIds();
		
		while (itr.hasNext()) {
			String id = (String) itr.next();
			ConfigurableComponent comp = 
				configurableComponentManager.getConfigurableComponent(id);
			
			if (comp != null){
				ConfigProperties prop = new ConfigProperties();
				comp.saveProperties(operationType, prop);
				// Components that write nothing get no child, and on loading they are then left
				// unchanged.
				if (! prop.isEmpty())				
					parentProp.addChild(id, prop);
			}
		}
		
		return parentProp;
	}
	
	// 以下、protected method
	
	
	/**
	 * ペインの表示状態設定ダイアログを表示します。
	 */
	protected void paneVisibilitySettings() {
		
		// Nothing happens when no perspective is selected.
		Perspective currentPerspective = this.getSelectedPerspective();
		if (currentPerspective == null)
			return;
		
		// ダイアログの生成
		final PaneVisibilitySelectionPanel dialogPanel =
				new PaneVisibilitySelectionPanel(getSelectedPerspective());
		
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(null, "Pane Visibility", dialogPanel);

		// ダイアログの表示
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
	
		if (! dialog.isAccepted())
			return;
		
		// 可視設定の行う。
		Set visiblePanes = dialogPanel.getVisiblePaneSet();
		
		// Every pane chosen as visible is shown before any pane is hidden. The count is read again
		// for the second pass because showing panes may change it.
		int count = currentPerspective.getPaneCount();
		for (int i = 0; i < count; i++) {
			EditorPane pane = 
				currentPerspective.getPane(i);
					
			if (visiblePanes.contains(pane) && (! pane.isVisible()))
				pane.setVisible(true);
		}	
		
		count = currentPerspective.getPaneCount();
		for (int i = 0; i < count; i++) {
			EditorPane pane = 
				currentPerspective.getPane(i);
					
			if ((! visiblePanes.contains(pane)) && pane.isVisible())
				pane.setVisible(false);
		}	
		
		
	}
	
	/**
	 * パースペクティブの状態をデフォルトに戻します。
	 */
	protected void resetPerspective() {
		Perspective currentPerspective = this.getSelectedPerspective();
		if (currentPerspective != null){
			
			// 確認メッセージ
			int ans = JOptionPane.showConfirmDialog(null,
					MessageCreator.createMessage("framework.msgDefaultLayout"),
					MessageCreator.createMessage("common.dialogConfirm"),
					JOptionPane.OK_CANCEL_OPTION);
									
			// Only OK triggers a reset. Cancel and closing the dialog leave the layout as it is.
			if (ans == JOptionPane.OK_OPTION){

				// With customization enabled and default properties stored under
				// "defaultProperties", the reset reloads those settings. Otherwise the perspective
				// falls back to its own default layout.
				ConfigProperties properties = (ConfigProperties) getProperty("defaultProperties");

				// カスタマイズされた場合には、モデルの選択イベントの発火を一時的にマスクする。
				if (isCustomizeMenuEnabled() && properties != null){
					// Selection events are turned off during the load and turned back on in a
					// later event-queue task, so work the load posts to the event queue runs while
					// they are still off.
					getModelSelectionManager().setSelectionEventEnabled(false);
					loadConfigProperties(1, properties);
					SwingUtilities.invokeLater(new Runnable(){
						public void run() {
							getModelSelectionManager().setSelectionEventEnabled(true);
						}});
				}
				else {
					// デフォルトレイアウトに設定する。
					currentPerspective.resetLayoutToDefault();
				}
			}
		}
		 	
	}
	
	/**
	 * メニューの表示状態を設定します。 
	 */
	protected void customizeMenus(){

		final EditorVisibilityManager visibilityManager = getEditorVisibilityManager();
		if (visibilityManager == null)
			return;
		
		// The dialog edits a copy of the menu visibility. The real manager is overwritten only
		// when the dialog is accepted, so Cancel leaves it untouched.
		final MenuVisibilityEditTable table = new MenuVisibilityEditTable();
		final DefaultVisibilityManager visibilityTable = new DefaultVisibilityManager();
		visibilityTable.copyFrom(visibilityManager.getMenuVisibilityManager());
		table.initialize(getMenuManager(), visibilityTable, getCustomizability());
		
		// テーブルの生成
		final JScrollPane scrollPane = new JScrollPane(table);
		
		JPanel p = new JPanel(new BorderLayout());
	    p.add(scrollPane);
	    p.setBorder(BorderFactory.createTitledBorder(
	    		MessageCreator.createMessage("framework.labelMenusToBeDisplayed")));
	    
		// ダイアログの表示
	    OKCancelDialog dialog = new OKCancelDialog(
	    		SwingUtils.getFrameAncestor(getComponent()),
	    		customizeMenusItem.getMenuString(), p);
		dialog.setResizable(true);
		dialog.setSize(500, 400);
		SwingUtils.centeringComponent(getRootWindow(), dialog);
		dialog.setVisible(true);
		// The dialog is disposed before isAccepted is read. The accepted flag is still read after
		// disposal.
		dialog.dispose();

		if (! dialog.isAccepted())
			return;
		
		visibilityManager.getMenuVisibilityManager().copyFrom(visibilityTable);
		
		// メニューの更新
		getParent().updateMenuBar();
	}
	
	/**
	 * パースペクティブの表示状態を設定します。
	 */
	protected void customizePerspectives(){
		
		final EditorVisibilityManager visibilityManager = getEditorVisibilityManager();
		if (visibilityManager == null)
			return;
		
		// テーブルの生成
		final JComponent visibilityPanel;
		final Dimension size;
		
		final VisibilityManager perspectiveVisibility =
				visibilityManager.getPerspectiveVisibilityManager();
		
		final DefaultVisibilityManager visibilityTable = new DefaultVisibilityManager();
		visibilityTable.copyFrom(perspectiveVisibility);		
		
		// Super users edit a table in a 500x200 dialog, and everyone else uses the simpler panel
		// at 250x200.
		if (getCustomizability() == VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE){
			PerspectiveVisibilityEditTable table = new PerspectiveVisibilityEditTable();
			table.initialize(this, visibilityTable, getCustomizability());
			JScrollPane scrollPane = new JScrollPane(table);
			JPanel p = new JPanel(new BorderLayout());
			p.add(scrollPane);
			visibilityPanel = p;
			size = new Dimension(500, 200);
		}
		else {
			visibilityPanel = 
					new PerspectiveVisibilityEditPanel(
							this, visibilityTable, getCustomizability());
			size = new Dimension(250, 200);
		}
	    
		visibilityPanel.setBorder(BorderFactory.createTitledBorder(
	    		MessageCreator.createMessage("framework.labelViewsToBeDisplayed")));
		
		
	    // ダイアログの表示
		OKCancelDialog dialog = new OKCancelDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				customizePerspectivesItem.getMenuString(), visibilityPanel);
		dialog.setSize(size);
		SwingUtils.centeringComponent(getRootWindow(), dialog);
		dialog.setVisible(true);
		dialog.dispose();
		
		if (! dialog.isAccepted())
			return;
		
		// Accepted changes are copied into the real manager and then applied to the perspectives,
		// which can move the selection through perspectiveStateChanged.
		perspectiveVisibility.copyFrom(visibilityTable);
		
		applyPerspectiveVisibility(perspectiveVisibility);
	}
	

	/**
	 * ペインの表示状態を変更します。
	 */
	protected void customizePanes(){
		
		// Requires a selected perspective, because its id is read below. updateCustomizeMenus
		// enables this item only when the selected perspective has customizable panes.
		final EditorVisibilityManager visibilityManager = getEditorVisibilityManager();
		if (visibilityManager == null)
			return;
		
		// 今表示されているペインの情報を更新する。
		visibilityManager.updateVisibility();
		
		// テーブルの生成
		final Perspective perspective = getSelectedPerspective();
		
		final PaneVisibilityEditTable table = new PaneVisibilityEditTable();
		final DefaultVisibilityManager visibilityTable = new DefaultVisibilityManager();

		final VisibilityManager paneVisibility =
				visibilityManager.getPaneVisibilityManager(perspective.getId());
		
		visibilityTable.copyFrom(paneVisibility);
		table.initialize(this, visibilityTable, getCustomizability());
		
		final JScrollPane scrollPane = new JScrollPane(table);
		
		JPanel p = new JPanel(new BorderLayout());
	    p.add(scrollPane);
	    p.setBorder(BorderFactory.createTitledBorder(
	    		MessageCreator.createMessage("framework.labelPanesToBeDisplayed")));
	    
		// ダイアログの表示
	    OKCancelDialog dialog = new OKCancelDialog(
	    		SwingUtils.getFrameAncestor(getComponent()),	    		
	    		customizePanesItem.getMenuString(), p);
		dialog.setResizable(true);
		dialog.setSize(500, 300);
		SwingUtils.centeringComponent(getRootWindow(), dialog);
		dialog.setVisible(true);
		dialog.dispose();

		if (! dialog.isAccepted())
			return;
		
		paneVisibility.copyFrom(visibilityTable);
		
		// The copy is passed, but after copyFrom it holds the same visibility as the manager.
		applyPaneVisibility(perspective,
		    			visibilityManager.getPaneCustomizabilityManager(),
		    			visibilityTable);	
	}
	
	
	// ****************************  Private method (Final) *****************************
	
	/**
	 * ペインの表示状態を設定します。
	 * @param perspective 設定対象のパースペクティブ
	 * @param perspectiveVisibility ペインのカスタマイズ可否を判定するためのリスト
	 * @param visibilityTable ペインの表示状態を表すテーブル
	 */
	private void applyPaneVisibility(
				Perspective perspective,
				PaneCustomizabilityManager perspectiveVisibility,
				VisibilityManager visibilityTable){
		
		// Ids come from the customizability manager, so panes it does not list are never touched.
		// Ids with no matching pane in this editor are skipped.
		String[] paneIds = perspectiveVisibility.getPaneIds();
		
		for (int i = 0; i < paneIds.length; i++){
			String id = paneIds[i];
			EditorPane pane = FrameworkUtils.getEditorPaneById(this, id);
			
			if (pane == null)
				continue;
			
			// Panes are added or removed only when membership differs, so applying the same table
			// twice changes nothing.
			if (visibilityTable.isVisible(id)){
				
				if (! perspective.containsPane(pane))
					perspective.addPane(pane);
			}
			else {
				
				if (perspective.containsPane(pane))
					perspective.removePane(pane);
			}
		}				
	}
	
	
	/**
	 * パースペクティブの表示状態を設定します。
	 * @param perspectiveVisibility パースペクティブの表示状態の設定
	 */
	private void applyPerspectiveVisibility(VisibilityManager perspectiveVisibility){
		
		int count = getPerspectiveCount();
		
		for (int i = 0; i < count; i++){
			Perspective perspective = getPerspective(i);
			
			// setVisible is called only on a change. Each change may come back through the state
			// listener and move the selection.
			boolean visible = perspectiveVisibility.isVisible(perspective.getId());
			
			if (perspective.isVisible() != visible)
				perspective.setVisible(visible);
		}		
	}
	
	/**
	 * カスタマイズ可能性を取得します。
	 * 権限に応じて設定します。
	 * 
	 * @return カスタマイズ可能性
	 */
	protected VisibilityManager.Customizability getCustomizability(){
		// A parent must be set. An authority of 0 or below gives GENERAL_USER_CUSTOMIZABLE, and
		// any positive value, for example 1, gives SUPER_USER_CUSTOMIZABLE.
		int authority = getParent().getAuthority();
		
		if (authority <= 0)
			return VisibilityManager.Customizability.GENERAL_USER_CUSTOMIZABLE;
		
		return VisibilityManager.Customizability.SUPER_USER_CUSTOMIZABLE;
	}
	
	/**
	 * カスタマイズメニューの有効・無効を更新します。
	 */
	protected void updateCustomizeMenus(){
		EditorVisibilityManager visibilityManager = getEditorVisibilityManager();
		
		// Without customization enabled or a visibility manager, the items keep whatever
		// visibility they last had, which is hidden from construction.
		if (! isCustomizeMenuEnabled() ||
			visibilityManager == null)
			return;
		
		// メニューアイテムの表示・非表示判定
		customizeMenusItem.setVisible(
				visibilityManager.getMenuVisibilityManager().
				   containsCustomizableComponents(getCustomizability()));
		
		customizePerspectivesItem.setVisible(
				visibilityManager.getPerspectiveVisibilityManager().
				   containsCustomizableComponents(getCustomizability()));		
				
		// ペインカスタマイズ
		// このエディタ中にペインカスタマイズ可能なパースペクティブが存在する場合のみ有効。
		int count = getPerspectiveCount();

		// The pane item is visible when any perspective has customizable panes, but enabled only
		// when the selected one does. For example, with A customizable and B not, selecting B
		// shows the item disabled.
		boolean perspectiveCustomizable = false;
		boolean paneCustomizable = false;
		
		for (int i = 0; i < count; i++){
			Perspective perspective = getPerspective(i);
			VisibilityManager pv =
					visibilityManager.getPaneVisibilityManager(perspective.getId());
			
			// ペインカスタマイズ可能
			if (pv != null &&
				pv.containsCustomizableComponents(getCustomizability())){
				perspectiveCustomizable = true;
				
				// 選択しているパースペクティブがカスタマイズできる場合。
				if (perspective == getSelectedPerspective())
					paneCustomizable = true;
			}
		}
		
		customizePanesItem.setVisible(perspectiveCustomizable);
		customizePanesItem.setEnabled(paneCustomizable);			
	}
	
	/**
	 * 閉じることが可能かどうかを取得します。
	 * 
	 * @return 閉じることが可能な場合はtrue、そうでない場合はfalse
	 */
	public boolean isClosable() {
		return true;
	}
	
	/**
	 *ルートウィンドウを取得します。
	 * 
	 * @return ルートウィンドウ
	 */
	public Component getRootWindow() {
		// Null while the component is not inside a frame. executeCommand then does nothing.
		return SwingUtils.getFrameAncestor(getComponent());
	}

	/**
	 * コマンド実行ハンドラを追加します。
	 * 
	 * @param handler コマンド実行ハンドラ
	 */
	public void addCommandExecutionHandler(CommandExecutionHandler handler) {
		commandManager.addCommandExecutionHandler(handler);
	}

	/**
	 * コマンド実行ハンドラを除去します。
	 * 
	 * @param handler コマンド実行ハンドラ
	 */
	public void removeCommandExecutionHandler(CommandExecutionHandler handler) {
		commandManager.removeCommandExecutionHandler(handler);
	}

	/**
	 * コマンドイベントリスナーを追加します。
	 * 
	 * @param listener コマンドイベントリスナー
	 */
	public void addCommandListener(CommandListener listener) {
		commandManager.addCommandListener(listener);
	}

	/**
	 * コマンドイベントリスナーを除去します。
	 * 
	 * @param listener コマンドイベントリスナー
	 */
	public void removeCommandListener(CommandListener listener) {
		commandManager.removeCommandListener(listener);
	}

	/**
	 * デバッグのプロパティが設定されているかどうかを取得します。
	 * 
	 * @return プロパティが設定されている場合はtrue、そうでない場合はfalse
	 */
	private final static boolean isDebugEnabled() {
		// Any value for the DEBUG system property, for example -DDEBUG=1, turns on stack-trace
		// printing for command failures.
		return System.getProperty("DEBUG") != null;
	}

	/**
	 * データのクリーニングを行います。
	 * 
	 */
	public void clean() {
		
		// Only the editor-level panes are cleaned, in list order.
		int count = getPaneCount();
		for (int i = 0; i < count; i++) {
			EditorPane pane = getPane(i);
			pane.clean();
		}
	}

	/**
	 * エクステンションポイントを追加します。
	 * @param point エクステンション
	 */
	public void addExtensionPoint(EditorExtensionPoint point) {
		// The map is created on first use and keyed by id, so a later point with the same id
		// replaces the earlier one. Listeners are notified on every add.
		if (extensionPoints == null)
			extensionPoints = new HashMap(2);
		
		extensionPoints.put(point.getId(), point);	
		
		fireExtensionPointChanged();
	}
	
	/**
	 * IDに一致するエクステンションポイントを取得します。
	 * @param id ID
	 * @return エクステンションポイント
	 */
	public EditorExtensionPoint getExtensionPointById(String id) {
		
		if (extensionPoints == null)
			return null;
		
		return (EditorExtensionPoint) extensionPoints.get(id);
	}
	
	/**
	 * エクステンションポイントを除去します。
	 * @param point エクステンションポイント
	 */
	public void removeExtensionPoint(EditorExtensionPoint point) {
		// Removal goes by id, so it removes whatever point is currently stored under that id.
		// Listeners are notified even when there was nothing to remove.
		if (extensionPoints != null)
			extensionPoints.remove(point.getId());
	
		fireExtensionPointChanged();
	}
	
	/**
	 * すべてのエクステンションポイントを取得します。
	 * @return エクステンションポイント群
	 */
	public EditorExtensionPoint[] getExtensionPoints() {
		
		if (extensionPoints == null)
			return new EditorExtensionPoint[0];
		
		// The order follows the HashMap, so it is unspecified and need not match the order of
		// insertion.
		return (EditorExtensionPoint[]) extensionPoints.values().toArray(
				new EditorExtensionPoint[extensionPoints.values().size()]);
	}
	
	/**
	 * エディタクローズリスナーを追加します。
	 * @param listener エディタクローズリスナー
	 */
	public void addCloseListener(EditorCloseListener listener) {
		// The list is created lazily. Duplicates are allowed, and removal drops one occurrence per
		// call.
		if (closeListeners == null)
			closeListeners = new ArrayList(5);
		
		closeListeners.add(listener);
	}
	
	/**
	 * エディタクローズリスナーを除去します。
	 * @param listener エディタクローズリスナー
	 */
	public void removeCloseListener(EditorCloseListener listener) {
		if (closeListeners != null)
			closeListeners.remove(listener);
	}
	
	/**
	 * エディタクローズリスナー群を取得します。
	 * @return エディタクローズリスナー群
	 */
	public EditorCloseListener[] getEditorCloseListeners() {
		if (closeListeners == null)
			return new EditorCloseListener[0];
		
		// A copy of the list is returned, so callers can iterate it while listeners are added or
		// removed.
		return (EditorCloseListener[]) closeListeners.toArray(
				new EditorCloseListener[closeListeners.size()]);
	}
	
	/**
	 * エクステンションポイントリスナーを追加します。
	 * @param listener エクステンションポイントリスナー
	 */
	public void addExtensionPointListener(EditorExtensionPointListener listener) {
		// Same lazy creation and duplicate rules as the close listeners.
		if (extensionPointListeners == null)
			extensionPointListeners = new ArrayList(5);
		
		extensionPointListeners.add(listener);
	}
	
	/**
	 * エクステンションポイントリスナーを除去します。
	 * @param listener エクステンションポイントリスナー
	 */
	public void removeExtensionPointListener(EditorExtensionPointListener listener) {
		if (extensionPointListeners != null)
			extensionPointListeners.remove(listener);
	}
	
	/**
	 * エクステンションポイントリスナー群を取得します。
	 * @return エクステンションポイントリスナー群
	 */
	public EditorExtensionPointListener[] getExtensionPointListeners() {
		if (extensionPointListeners == null)
			return new EditorExtensionPointListener[0];
		
		return (EditorExtensionPointListener[]) extensionPointListeners.toArray(
				new EditorExtensionPointListener[extensionPointListeners.size()]);
	}
	
	
	// ****************************  Protected method *****************************
	
	/**
	 * エクステンションポイントの変更イベントを発行します。
	 */
	protected void fireExtensionPointChanged() {
		
		if (extensionPointListeners == null)
			return;
		
		// The size is read on every iteration, so a listener added during notification is notified
		// in the same pass.
		for (int i = 0; i < extensionPointListeners.size(); i++) {
			EditorExtensionPointListener l = 
				(EditorExtensionPointListener) extensionPointListeners.get(i);
			
			l.extensionPointChanged(this);
		}
	}
	
	/**
	 * パースペクティブリセット機能が有効かどうかを取得します。
	 * @return 有効な場合はtrue
	 */
	protected boolean isResetPerspectiveEnabled() {
		return true;
	}

	/**
	 * ツールバーグループマネージャを取得します。
	 * @return ツールバーグループマネージャ
	 */
	public ToolBarGroupManager getToolBarGroupManager() {
		return toolBarGroupManager;
	}

	/**
	 * ツールバーの表示／非表示を取得します。
	 * @return 表示の場合はtrue
	 */
	public boolean isToolBarVisible() {
		return toolBarVisible;
	}

	/**
	 * ツールバーの表示／非表示を設定します。
	 * @param visible 表示の場合はtrueを設定
	 */
	public void setToolBarVisible(boolean visible) {
		this.toolBarVisible = visible;
	}
	
	/**
	 * ロガーを取得します。
	 * @return ロガー
	 */
	public Logger getLogger() {
		// ロガー機能が存在する場合のみ、実行する。
		LoggerFunction logger = (LoggerFunction) getFunctionManager().
										findFunction(LoggerFunction.TYPE);
		// Returns null when no LoggerFunction is registered with the function manager.
		if (logger != null)
			return logger.getLogger();
		return null;
	}
	
	/**
	 * メニューからの設定インポートを行います。
	 */
	protected void importConfig() {
		
		// The importers are collected before the dialog opens, so ones registered while it is open
		// are not used.
		final ConfigImporterExporter[] impExps = getConfigImporterExporters();
		
		// インポートパネル
		FileSelectionPanel panel = new FileSelectionPanel();
		panel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);		
		panel.addChoosableFileFilter(new GeneralFileFilter("Config File (*.xml)", "xml"));
		
		// ダイアログ
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				MessageCreator.createMessage("framework.menuImportConfig"), panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		
		if (dialog.isAccepted()) {
			
			try {
				// インポートを行う。
				StringBuffer msg = new StringBuffer(
						MessageCreator.createMessage("framework.msgImportCompleted"));
				msg.append("\n");

				// Fileから設定値を読み取る。
				FileXMLConfigPropertiesMarshaler marshaler = 
					new FileXMLConfigPropertiesMarshaler(panel.getFileString());
				
				// The whole file is read first. Each importer then takes the child stored under
				// its own id, and importers with no child are skipped without error.
				ConfigProperties properties = marshaler.unmarshal();				
				
				int count = 0;
				for (int i = 0; i < impExps.length; i++) {
					ConfigImporterExporter impExp = impExps[i];
					ConfigProperties prop = properties.getChild(impExp.getId());

					if (prop != null) {
						// 設定のインポートを行う。
						impExp.importProperties(prop);
						msg.append("\n - ");
						msg.append(impExp.getName());
						count++;
					}
				}
				
				// メッセージを表示する。
				if (count == 0) {
					MessageDialog.showMessageDialog(getComponent(),
							MessageCreator.createMessage("framework.errImportDataNotFound"),
							JOptionPane.ERROR_MESSAGE);
					
					MessageDialog.showMessageDialog(getComponent(),
							MessageCreator.createMessage("framework.errImportFailed"),
							JOptionPane.ERROR_MESSAGE);
				}
				else {
					MessageDialog.showMessageDialog(getComponent(),
							msg.toString(), JOptionPane.INFORMATION_MESSAGE);
				}
			} catch(Exception e) {
				// The regex drops everything up to the colon after the last "Exception" in the
				// message. For example, "java.io.IOException: file not found" becomes " file not
				// found".
				MessageDialog.showMessageDialog(getComponent(),
						e.getMessage().replaceAll("^.*Exception[^:]*:", ""),
						JOptionPane.ERROR_MESSAGE);
				
				MessageDialog.showMessageDialog(getComponent(),
						MessageCreator.createMessage("framework.errImportFailed"),
						JOptionPane.ERROR_MESSAGE);
			}
			
		}
	
	}
	
	/**
	 * メニューからの設定エクスポートを行います。
	 */
	protected void exportConfig() {
		
		final ConfigImporterExporter[] impExps = getConfigImporterExporters();
		
		// エクスポートパネル
		ExportConfigPanel panel = new ExportConfigPanel(impExps);
		
		// ダイアログ
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				MessageCreator.createMessage("framework.menuExportConfig"), panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		
		if (dialog.isAccepted()) {
			// エクスポートを行う。
			ConfigImporterExporter[] expExps = 
					panel.getSelectedConfigImporterExporters();
			
			// Only the importers the user picked are written, each under a child keyed by its own
			// id, so importConfig can match them again.
			FileXMLConfigPropertiesMarshaler  marshaler = 
				new FileXMLConfigPropertiesMarshaler(panel.getOutputFilename());

			ConfigProperties properties = new ConfigProperties();
			for (int i = 0; i < expExps.length; i++) {
				ConfigImporterExporter expExp = expExps[i];
				// 親を作り、その下に属性値を設定する。
				ConfigProperties prop = new ConfigProperties();
				properties.addChild(expExp.getId(), prop);

				// 設定のエクスポートを行う。
				expExp.exportProperties(prop);
			}
			
			try {
				
				// Only MarshalException is caught here. Exceptions thrown by exportProperties
				// above are not handled in this method.
				marshaler.marshal(properties);
				
				MessageDialog.showMessageDialog(getComponent(),
						MessageCreator.createMessage("framework.msgExportCompleted"), 
						JOptionPane.INFORMATION_MESSAGE);
				
			} catch (MarshalException e) {
				MessageDialog.showMessageDialog(getComponent(),
						e.getMessage().replaceAll("^.*Exception[^:]*:", ""),
						JOptionPane.ERROR_MESSAGE);
				
				MessageDialog.showMessageDialog(getComponent(),
						MessageCreator.createMessage("framework.errExportFailed"), 
						JOptionPane.ERROR_MESSAGE);
			}
		}	
	}
	
	
	// ****************************  Private method *****************************	
	/**
	 * コンポーネント設定のインポートエクスポートオブジェクトを取得します。
	 * @return コンポーネント設定のインポートエクスポートオブジェクト
	 */
	private ConfigImporterExporter[] getConfigImporterExporters() {
		// The array is sized from the manager's count and filled from its iterator, so the two
		// must agree in number.
		final ConfigImporterExporter[] impExps = 
		    new ConfigImporterExporter[
			       configurableComponentManager.getConfigImporterExporterCount()];
		int j = 0;
		Iterator itr = 
			configurableComponentManager.getConfigImporterExporters();
		while (itr.hasNext()) {
			ConfigImporterExporter e = (ConfigImporterExporter) itr.next();
			impExps[j++] = e;
		}
		
		return impExps;
	}

	/**
	 * プロジェクト情報無しで設定をエクスポートするためのメニュを処理します。
	 */
	protected void exportDefaultConfig() {
		
		// ファイルを選択する。
		FileSelectionPanel panel = new FileSelectionPanel(false);
		panel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);		
		panel.addChoosableFileFilter(new GeneralFileFilter("Config File (*.xml)", "xml"));
		
		// ダイアログ
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				MessageCreator.createMessage("framework.menuExportDefaultConfig"), panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		
		// キャンセルされたら何もしない。
		if (! dialog.isAccepted()) 
			return;
		
			// エクスポートを行う。
		ConfigProperties properties = new ConfigProperties();
		
		// The full editor settings for operation type 1 are wrapped in one child named by this
		// editor's id.
		ConfigProperties prop = saveConfigProperties(1);
		properties.addChild(this.getId(), prop);

		FileXMLConfigPropertiesMarshaler marshaler  = 
			new FileXMLConfigPropertiesMarshaler(panel.getFileString());
		
		try {
			
			marshaler.marshal(properties);
			
			MessageDialog.showMessageDialog(getComponent(),
					MessageCreator.createMessage("framework.msgExportCompleted"), 
					JOptionPane.INFORMATION_MESSAGE);
			
		} catch (MarshalException e) {
			MessageDialog.showMessageDialog(getComponent(),
					e.getMessage().replaceAll("^.*Exception[^:]*:", ""),
					JOptionPane.ERROR_MESSAGE);

			MessageDialog.showMessageDialog(getComponent(),
					MessageCreator.createMessage("framework.errExportFailed"), 
					JOptionPane.ERROR_MESSAGE);
		}	
	}
	
	
	
	// ****************************  Private inner Class *****************************
	
	/**
	 * パースペクティブ選択ツールバー
	 */
	private class PerspectiveSelectionToolBar extends JToolBar {
		/**
		 * Maps each perspective to its toggle button. The ButtonGroup keeps at most one button
		 * selected.
		 */
		Map perspectiveMap;
		ButtonGroup group;
		
		public PerspectiveSelectionToolBar() {
			super(JToolBar.VERTICAL);
			perspectiveMap = new HashMap();
			group = new ButtonGroup();
		}		
		
		/**
		 * パースペクティブを追加します。
		 * @param perspective パースペクティブ
		 */
		void addPerspective(final Perspective perspective) {
			// The button shows the perspective's icon, and its tooltip shows the display name.
			final NoMarginToggleButton button = new NoMarginToggleButton(perspective.getIcon());
			button.setToolTipText(perspective.getDisplayName());
			button.addActionListener(
					new ActionListener() {
						// Acts only when the button becomes selected for a perspective that is not
						// already selected. It marks the perspective and then switches the card
						// directly.
						public void actionPerformed(ActionEvent e) {
							if (((JToggleButton) e.getSource()).isSelected() &&
								(! perspective.isSelected())){
								perspective.setSelected(true);
								AbstractEditor.this.perspectiveSelected(perspective);
							}		
						}
					});
			group.add(button);
			perspectiveMap.put(perspective, button);
			add(button);
		}
		
		/**
		 * パースペクティブが選択された時の処理を行います。
		 * @param perspective　パースペクティブ
		 */
		void perspectiveSelected(Perspective perspective) {
			((JToggleButton) perspectiveMap.get(perspective)).setSelected(true);
		}
		
		/**
		 * パースペクティブを削除します。
		 * @param perspective パースペクティブ
		 */
		void removePerspective(Perspective perspective) {
			JToggleButton button = 
					(JToggleButton) perspectiveMap.get(perspective);
			// The button is removed from the group, the map and the toolbar, so the same
			// perspective can be added again later.
			group.remove(button);
			perspectiveMap.remove(perspective);
			remove(button);
		}
		
		/**
		 * 表示状態を取得します。
		 * @param perspective パースペクティブ
		 * @return 表示状態
		 */
		boolean isPerspectiveVisible(Perspective perspective) {
			JToggleButton button = 
					(JToggleButton) perspectiveMap.get(perspective);
			
			// Returns false for a perspective that has no button.
			if (button != null)
				return button.isVisible();
			
			return false;
		}
		
		/**
		 * 表示状態を設定します。
		 * @param perspective パースペクティブ
		 * @param visible 表示状態
		 */
		void setPerspectiveVisible(Perspective perspective, boolean visible) {
			JToggleButton button = 
				(JToggleButton) perspectiveMap.get(perspective);
			
			if (button == null)
				return;
			
			button.setVisible(visible);
			
			// Counts visible buttons after the change. The toolbar shows only when two or more are
			// visible; for example, hiding two of three buttons hides the toolbar.
			int count = 0;
			for (Iterator itr = perspectiveMap.values().iterator();itr.hasNext();){
				JToggleButton b = (JToggleButton) itr.next();
				if (b.isVisible())
					count++;
			}
			
			setVisible(count > 1);
		}
	}
	
	/**
	 * パースペクティブ選択時のメニュ実行オブジェクト
	 */
	private class SelectPerspectiveExecutor implements MenuExecutor {
		
		/**
		 * パースペクティブを選択します。
		 * @param info メニューアイテム
		 */
		public void execute(MenuItemInfo info) {
			// Finds the owning perspective by identity of the menu item. Marking it selected leads
			// to the card switch through perspectiveStateChanged.
			PerspectiveSelectMenuItemInfo pmii = (PerspectiveSelectMenuItemInfo) info;
			
			for (Iterator itr = perspectiveMenuItems.keySet().iterator();itr.hasNext();){

				Perspective perspective = 
					(Perspective) itr.next();
				
				if (perspectiveMenuItems.get(perspective) == pmii){
					perspective.setSelected(true);
					break;
				}
			}
		}
	}
	
	/**
	 * EditorStateListenerの実装クラス
	 */
	private class EditorStateListenerImpl implements EditorStateListener {
		
		/** @see com.belnonex.xml.xbrl.framework.common.EditorStateListener#stateChanged(com.belnonex.xml.xbrl.framework.common.EditorCore) */
		public void stateChanged(EditorCore component) {
			
			// Only perspective changes are handled. Events from other components are ignored.
			if (component instanceof Perspective){
				Perspective perspective = (Perspective) component;
							
				perspectiveStateChanged(perspective);
			}
		}
	}
}
