/*
 * Implements the shared part of a desktop editor platform: one main window that hosts editors,
 * editor factories and plugins, and builds a menu bar and toolbar for each editor. The constructor
 * wires the main frame, per-editor creator maps, option and logger managers and the plugin
 * manager, and picks one of three layout strategies from the FRAME_MODE system property. Adding or
 * removing an editor updates the ordered editor list first, then plugins, the layout manager and
 * the per-editor menu and toolbar creators. Editor selection flows back through a state listener
 * into editorSelected, which lets the layout manager focus the editor and rebuild menus.
 * Subclasses supply the menu providers placed around editor menus and the editor-closing logic.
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
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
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
import java.net.Authenticator;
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

/***********************************************************************
 * <CODE>Platform</CODE>の共通実装
 * @see     Editor
 * @see     EditorFactory
 * @see     Platform
 ***********************************************************************/
public abstract class AbstractPlatform extends AbstractEditorComponent implements Platform
{
    /**
     * Directory name handed to the manifest plugin loader when no other loader has been created.
     */
    private static final String PLUGIN_DIR = "plugin";

	// リソースバンドルを登録
	static
	{
		// Runs once when the class loads, so message keys such as the option dialog title resolve
		// before any platform is built.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
	}

	/**
	 * One listener instance shared by every editor, so removeEditor can detach exactly the object
	 * that addEditor attached.
	 */
	private EditorStateListener stateListener;
	
	// プラットフォームフレーム
	JFrame frame;
	
	/**
	 * Insertion order matters: getEditor(0) becomes the fallback selection after a removal, and
	 * the multi-frame layout reads the second-to-last entry to cascade a new window.
	 */
	private List editorList = new ArrayList();
	private List factoryList = new ArrayList();

	protected EditorLayoutManager editorLayoutManager;

	/**メニューバー作成クラス、(key:Editor、value:MenuBarCreator)*/
	protected Map menuBarCreatorMap;
	/**デフォルトのメニューバー作成クラス(プラットフォーム用)*/
	protected MenuBarCreator defaultMenuBarCreator;
	/**ツールバー作成クラス、(key:Editor、value:ToolBarCreator)*/
	protected Map toolBarCreatorMap;
	/**デフォルトのツールバー作成クラス(プラットフォーム用)*/
	protected ToolBarCreator defaultToolBarCreator;
	/**ツールバーグループマネージャ*/
	protected ToolBarGroupManager toolbarGroupManager;
	/**オプションマネージャ*/
	protected OptionManager optionManager;
	/**選択中のエディタ*/
	protected Editor selectedEditor;
	/**空のパネル*/
	protected JComponent emptyPane;
	/**ツールバー表示フラグ*/
	protected boolean toolBarVisible = false;
	/**プラグイン管理*/
	protected PluginManager pluginManager;
	/**LoggerManager*/
	protected LoggerManager loggerManager;
	/**プラグインローダ管理*/
	protected PluginFactoryLoader pluginFactoryLoader;

	
	/**
	 * クラスの新規インスタンスを生成
	 */
	public AbstractPlatform()
	{
		// The frame must exist before createEditorLayoutManager runs below, because the in-frame
		// layouts rebuild its content pane in their constructors.
		frame = new JFrame("Platform");
		if(getIconImage()!=null)
			frame.setIconImage(getIconImage());
		
		final AbstractPlatform p = this;
		
		// Closing the window disposes the platform, and once the window is closed every open
		// editor is closed through the subclass.
		WindowListener windowListener = new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// すべての開いているエディタを閉じる
				closeAllEditors();
			}
			
			public void windowClosing(WindowEvent e)
			{
				p.dispose();
			}
		};
		
		frame.addWindowListener(windowListener);
		// Files or URLs dropped on the platform frame go to the first editor factory that accepts
		// them; multi-frame editor windows reuse this same handler.
		frame.getRootPane().setTransferHandler(new EditorRootTransferHandler(this));
		
		stateListener = new EditorStateListenerImpl();
		
		menuBarCreatorMap = new HashMap();
		defaultMenuBarCreator = createMenuBarCreator();
		
		toolBarCreatorMap = new HashMap();
		toolbarGroupManager = new DefaultToolBarGroupManager();
		defaultToolBarCreator = createToolBarCreator();
		
		optionManager = new DefaultOptionManager();
		
		emptyPane = new JPanel();
		emptyPane.setOpaque(true);
		
		editorLayoutManager = createEditorLayoutManager();
		
		// The logger manager has to exist before the PluginManager below, whose constructor logs
		// each loaded plugin factory through getLogger.
		loggerManager = createLoggerManager();
		
		pluginManager = new PluginManager(getPluginFactoryLoader());
		
		try
		{
			// Installs a GUI prompt as the JVM-wide network authenticator; any exception, for
			// example when a security manager refuses it, is swallowed so construction still
			// completes.
			Authenticator.setDefault(new GUIAuthenticator(frame));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * エディタを追加
	 * @param  editor  エディタ
	 */
	public void addEditor(Editor editor)
	{
		// ウェイトカーソル設定
		setWaitCursor();

		// エディタ内部のデータを作成
		editorList.add(editor);
		// Parent is set and init called before anything else touches the editor, so plugins and
		// the layout manager see an initialised editor.
		editor.setParent(this);
		editor.init();
		// New editors start with the platform's current toolbar visibility so they match the
		// toolbar option already in force.
		editor.setToolBarVisible(isToolBarVisible());
		
		// プラグインを作成
		pluginManager.createPlugins(editor);
		
		// The editor is already in editorList here, which the multi-frame layout relies on: with
		// one editor it copies the platform frame's bounds, otherwise it offsets from the editor
		// at index count-2.
		editorLayoutManager.addChildEditor(editor);
		// The listener is attached before setSelected so a state change caused by the selection
		// reaches EditorStateListenerImpl and makes this editor the selected one.
		editor.addStateListener(stateListener);
		editor.setSelected(true);

		// メニューバーをエディタごとに作成
		MenuBarCreator menuCreator = createMenuBarCreator();
		menuBarCreatorMap.put(editor, menuCreator);
		
		// ツールバーをエディタごとに作成
		ToolBarCreator toolBarCreator = createToolBarCreator();
		// Copies the current large/small icon choice from the platform's default creator so the
		// new editor's toolbar matches the others.
		toolBarCreator.setUseLargeIcon(defaultToolBarCreator.isUseLargeIcon());
		
		toolBarCreatorMap.put(editor, toolBarCreator);

		setDefaultCursor();
		
		// When the logger manager supplies a logger for this editor, it is exposed to the editor
		// as a function provider and the creation is logged there as well as in the platform log.
		LoggerFunction loggerFunction = loggerManager.getLoggerFunction(editor);
		if(loggerFunction!=null)
		{
			editor.getFunctionManager().addFunctionProvider(new LoggerFunctionProvider(loggerFunction));
			loggerFunction.getLogger().info("Editor '"+editor.getDisplayName()+"' created");
		}
		Logger logger = getLogger();
		if(logger!=null)
		{
			logger.info("Editor '"+editor.getDisplayName()+"' added");
		}
		fireStateChanged();
	}
	
	/**
	 * エディタを取得
	 * @param index エディタのインデックス
	 * @return エディタ
	 */
	public Editor getEditor(int index)
	{
		return (Editor)editorList.get(index);
	}
	
	/**
	 * エディタの数を取得
	 * @return エディタの数
	 */
	public int getEditorCount()
	{
		return editorList.size();
	}
	
	/**
	 * エディタを削除
	 * @param editor エディタ
	 */
	public void removeEditor(Editor editor)
	{
		LoggerFunction loggerFunction = loggerManager.getLoggerFunction(editor);
		if(loggerFunction!=null)
		{
			loggerFunction.getLogger().info("Editor '"+editor.getDisplayName()+"' closed");
		}
		loggerManager.disposeLoggerFunction(editor);
		
		Logger logger = getLogger();
		if(logger!=null)
		{
			logger.info("Editor '"+editor.getDisplayName()+"' removed");
		}
		
		// Clearing the selection first means later menu rebuilds and the selection fallback never
		// refer to the editor being removed.
		selectedEditor = null;
		
		editorLayoutManager.selectChildEditor(null);
		
		// The editor leaves the list before removeChildEditor runs, because layouts check
		// getEditorCount(): at zero the multi-frame layout restores the platform frame, otherwise
		// getEditor(0) is selected.
		editorList.remove(editor);
		editor.removeStateListener(stateListener);

		// プラグインを破棄
		pluginManager.disposePlugins(editor);
		
		editorLayoutManager.removeChildEditor(editor);
		
		// エディタ用のメニューバー・ツールバー作成クラスを破棄
		MenuBarCreator menuBarCreator = (MenuBarCreator)menuBarCreatorMap.get(editor);
		if(menuBarCreator!=null)
		{
			menuBarCreator.dispose();
			menuBarCreatorMap.remove(editor);
		}
		ToolBarCreator toolBarCreator = (ToolBarCreator)toolBarCreatorMap.get(editor);
		if(toolBarCreator!=null)
		{
			toolBarCreator.dispose();
			toolBarCreatorMap.remove(editor);
		}
		
		editor.dispose();
		
		// The platform's default creators are replaced with fresh ones and the old default toolbar
		// is taken out of the frame, then updateMenuBar and optionChanged rebuild menus and
		// toolbars from them.
		defaultMenuBarCreator.dispose();
		defaultMenuBarCreator = createMenuBarCreator();
		frame.remove(defaultToolBarCreator.getToolBar());
		defaultToolBarCreator.dispose();
		
		defaultToolBarCreator = createToolBarCreator();
		
		// メニューバー更新
		updateMenuBar();
		// ツールバー更新
		optionChanged();
		
		System.gc();

		fireStateChanged();
	}
	
	/**
	 * 指定されたエディタが開かれているオーナーフレームを取得
	 * @param editor 取得対象であるエディタ
	 * @return オーナーフレーム、親が存在しない場合は <CODE>null</CODE>
	 */
	public Component getOwnerFrame(Editor editor)
	{
		return editorLayoutManager.getOwnerFrame(editor);
	}
	
	/**
	 * エディタに先立ってメニューを登録するときのメニュープロバイダ、<CODE>null</CODE>で登録禁止
	 * @return メニュープロバイダ
	 */
	protected abstract MenuProvider getMenuProviderBeforeEditorMenus();
	
	/**
	 * エディタの後ろにメニューを登録するときのメニュープロバイダ、<CODE>null</CODE>で登録禁止
	 * @return メニュープロバイダ
	 */
	protected abstract MenuProvider getMenuProviderAfterEditorMenus();
	
	/**
	 * コンポーネントを取得
	 * @return コンポーネント
	 */
	public Component getComponent()
	{
		return frame;
	}
	
	/**
	 * 再描画
	 */
	public void repaint()
	{
		 if(selectedEditor!=null)
			 selectedEditor.repaint();
	}
	
	/**
	 * 最初のフレームを取得
	 */
	public JFrame getStartFrame()
	{
		return frame;
	}
	
	/**
	 * アクティブエディタを設定
	 * @param editor エディタ
	 */
	protected void editorSelected(Editor editor)
	{
		// Only one editor stays selected: the previous one is deselected before the new one is
		// stored and handed to the layout manager.
		if(this.selectedEditor!=null)
			this.selectedEditor.setSelected(false);
		
		this.selectedEditor = editor;
		
		editorLayoutManager.selectChildEditor(editor);
		updateMenuBar();
	}
	
	/**
	 * エディタごとにメニューを作成するメニューバークリエータを作成
	 * @return メニューバークリエータ
	 */
	protected MenuBarCreator createMenuBarCreator()
	{
		return new DefaultMenuBarCreator();
	}
	
	/**
	 * エディタごとにツールバーを作成するツールバークリエータを作成
	 * @return ツールバークリエータ
	 */
	protected ToolBarCreator createToolBarCreator()
	{
		return new DefaultToolBarCreator();
	}
	
	/**
	 * メニューを更新
	 */
	public void updateMenuBar()
	{
		// Menu building touches Swing components, so off the event dispatch thread the rebuild is
		// queued with invokeLater and this call returns before it happens.
		if(SwingUtilities.isEventDispatchThread())
		{
			editorLayoutManager.updateMenuBar();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					editorLayoutManager.updateMenuBar();
				}
			});
		}	
	}
	
	/**
	 * メニューバーを作成
	 * @param editor エディタ、存在しない場合は <CODE>null</CODE>
	 * @return メニューバー
	 */
	protected JMenuBar createMenuBar(Editor editor)
	{
		// Falls back to the platform's default creator when editor is null or has no creator of
		// its own, as for the empty platform frame.
		MenuBarCreator menuCreator = (MenuBarCreator)menuBarCreatorMap.get(editor);
		
		if(menuCreator==null)
			menuCreator = defaultMenuBarCreator;
		
		// The creator is cleared and refilled on each call; providers go in this order: the
		// subclass's before-provider, each factory's provider, the editor's providers, then the
		// subclass's after-provider.
		menuCreator.clear();
		
		// エディタに先立って登録するメニュー
		MenuProvider prevMenuProvider = getMenuProviderBeforeEditorMenus();
		if(prevMenuProvider!=null)
			menuCreator.addMenuProvider(prevMenuProvider);
		
		for(int i = 0, count = getEditorFactoryCount(); i<count; i++)
		{
			EditorFactory factory = getEditorFactory(i);
			menuCreator.addMenuProvider(factory.getMenuProvider());
		}
		
		if(editor!=null)
		{
			MenuManager manager = editor.getMenuManager();
			// エディタの表示制御マネージャを設定
			EditorVisibilityManager visibilityManager = editor.getEditorVisibilityManager();
			// Without an editor visibility manager the creator's filter is reset to null, so a
			// filter left from an earlier build does not carry over.
			if(visibilityManager!=null)
				menuCreator.setVisibilityManager(visibilityManager.getMenuVisibilityManager());
			else
				menuCreator.setVisibilityManager(null);
			
			for(int i = 0, count = manager.getMenuProviderCount(); i<count; i++)
			{
				menuCreator.addMenuProvider(manager.getMenuProvider(i));
			}
		}
		
		// エディタの後ろに登録するメニュー
		MenuProvider postMenuProvider = getMenuProviderAfterEditorMenus();
		if(postMenuProvider!=null)
			menuCreator.addMenuProvider(postMenuProvider);
		
		try
		{
			// Any Throwable while building is printed and null is returned, and setJMenuBar then
			// gets null.
			return menuCreator.createJMenuBar();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * ツールバーを作成
	 * @param editor エディタ、存在しない場合は <CODE>null</CODE>
	 * @return ツールバー
	 */
	protected Component createToolBar(Editor editor)
	{
		// Same fallback as createMenuBar: a null or unmapped editor uses the platform's default
		// toolbar creator.
		ToolBarCreator toolBarCreator = (ToolBarCreator)toolBarCreatorMap.get(editor);
		
		if(toolBarCreator==null)
			toolBarCreator = defaultToolBarCreator;
		
		toolBarCreator.clear();
		
		if(editor!=null)
		{
			EditorVisibilityManager visibilityManager = editor.getEditorVisibilityManager();
			if(visibilityManager!=null)
				toolBarCreator.setVisibilityManager(visibilityManager.getMenuVisibilityManager());
			else
				toolBarCreator.setVisibilityManager(null);
		}
		
		// エディタ・ファクトリごとの定義
		for(int i = 0, count = getEditorFactoryCount(); i<count; i++)
		{
			EditorFactory factory = getEditorFactory(i);
			
			// ツールバーグループ登録
			if(factory.getToolBarGroupManager()!=null)
				addToolBarGroup(toolBarCreator, factory.getToolBarGroupManager());
		}
		
		// エディタによるツールバーグループ登録
		if(editor!=null && editor.getToolBarGroupManager()!=null)
			addToolBarGroup(toolBarCreator, editor.getToolBarGroupManager());
				
		// プラットフォームによるツールバーグループ登録
		addToolBarGroup(toolBarCreator, getToolBarGroupManager());
		
		try
		{
			Component toolBar = toolBarCreator.getToolBar();
			// Visibility follows the editor's flag when an editor is given and the platform's flag
			// otherwise; a failure while building returns null after printing the stack trace.
			if(editor!=null)
				toolBar.setVisible(editor.isToolBarVisible());
			else
				toolBar.setVisible(isToolBarVisible());
			
			return toolBar;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			return null;
		}
	}
	/**
	 * Copies every group of the manager into the creator in index order.
	 */
	private void addToolBarGroup(ToolBarCreator toolBarCreator, ToolBarGroupManager groupManager)
	{
		for(int n = 0, ngcount = groupManager.getToolBarGroupCount(); n<ngcount; n++)
		{
			toolBarCreator.addToolBarGroup(groupManager.getToolBarGroup(n));
		}
	}
	/**
	 * ツールバーのグループ定義を提供するマネージャを取得
	 * @return ツールバーのグループ定義マネージャ
	 */
	public ToolBarGroupManager getToolBarGroupManager()
	{
		return toolbarGroupManager;
	}
	
	/**
	 * Replaces the frame's menu bar with a freshly built one and revalidates so the new bar is
	 * laid out at once.
	 */
	protected void updateMenuBarImpl(JFrame frame, Editor editor)
	{
		frame.setJMenuBar(createMenuBar(editor));
		frame.validate();
		frame.repaint();
	}
	
	/**
	 * A null frame is ignored; this happens when the editor's component is not yet inside a frame,
	 * since updateAllToolbars passes SwingUtils.getFrameAncestor results straight in.
	 */
	protected void updateToolBarImpl(JFrame frame, Editor editor)
	{
		if(frame==null)
			return;
		
		Component toolBar = createToolBar(editor);
		// The new toolbar is put in the content pane's BorderLayout north slot, then the frame is
		// invalidated and validated so it is laid out again.
		frame.getContentPane().add("North", toolBar);
		toolBar.invalidate();
		frame.invalidate();
		frame.validate();
		frame.repaint();
	}

	/**
	 * FRAME_MODE "InnerFrame" hosts editors as internal frames in one desktop pane, "Single" shows
	 * one editor at a time in the platform frame, and any other value or none gives one top-level
	 * window per editor.
	 */
	protected EditorLayoutManager createEditorLayoutManager()
	{
		String v = System.getProperty("FRAME_MODE");
		if(v!=null)
		{
			if("InnerFrame".equals(v))
				return new DesktopPaneEditorLayoutManager();
			if("Single".equals(v))
				return new SingleEditorLayoutManager();
		}

		return new MultiFrameLayoutManager(this);
	}
	
	public Editor getSelectedEditor()
	{
		return selectedEditor;
	}

	/**
	 * Platform plugins are disposed after the superclass and the logger manager last, so plugin
	 * disposal can still log.
	 */
	public void dispose()
	{
		super.dispose();
		pluginManager.disposePlugins(this);
		loggerManager.dispose();
	}

	/**
	 * After the superclass init, plugins for the platform itself are created, the stored toolbar
	 * option is applied, and the menu bar is built.
	 */
	public void init()
	{
		super.init();
		pluginManager.createPlugins(this);
		optionChanged();
		updateMenuBar();
	}

	protected Image getIconImage()
	{
		return null;
	}
	
	protected abstract void closeAllEditors();
	protected abstract boolean closeEditor(Editor editor, boolean removeFromList);
	/**
	 * Consulted by the multi-frame layout when the last editor goes away: true lets the platform
	 * frame reappear in that editor's place.
	 */
	protected boolean isPlatformFrameEnabled()
	{
		return true;
	}

	public void setDisplayName(String name)
	{
		frame.setTitle(name);
	}
	
	/**
	 * A null editor means platform-wide options: id stays null, the platform frame owns the
	 * dialog, and accepted models are sent to every editor.
	 */
	protected void editOptions(Editor editor)
	{
		FormValidationTabPane oPaneBase = new FormValidationTabPane();

		OptionManager optionManager = getOptionManager();
		
		String id = null;
		if(editor!=null)
			id = editor.getId();
		
		for(Iterator it = optionManager.getOptionProvidersForEditor(id); it.hasNext();)
		{
			OptionProvider provider = (OptionProvider)it.next();
			
			// Providers without a component get no tab, but they are still iterated and updated
			// after OK because the second loop does not filter them.
			if(provider.getComponent()==null)
				continue;

			oPaneBase.addComponent(provider.getOptionModel().getOptionName(), provider.getComponent(), provider.getFormValidator());
			provider.updateComponent();
		}

		Frame ownerFrame = null;
		if(editor!=null)
			ownerFrame = SwingUtils.getFrameAncestor(editor.getComponent());
		else
			ownerFrame = frame;

		FormValidationOKCancelDialog oDialog  = new FormValidationOKCancelDialog(ownerFrame, MessageCreator.createMessage("common.menuOption"), oPaneBase);
		
		oDialog.setResizable(true);
		oDialog.pack();
		
		// Keeps the dialog at least 500 by 300 pixels: a packed size of 420 by 350 becomes 500 by
		// 350, and 600 by 250 becomes 600 by 300.
		if(oDialog.getWidth()<500)
			oDialog.setSize(500, oDialog.getHeight());

		if(oDialog.getHeight()<300)
			oDialog.setSize(oDialog.getWidth(), 300);
		SwingUtils.centeringComponent(oDialog);
		
		// show is modal for this dialog type, so isAccepted is read only after the user closes it.
		oDialog.show();

		if(oDialog.isAccepted())
		{
			// For each provider the edited model is stored in the option manager and dispatched as
			// a model event to each editor whose id matches, or to all editors when id is null;
			// toolbars are reapplied after each provider.
			for(Iterator it = optionManager.getOptionProvidersForEditor(id); it.hasNext();)
			{
				OptionProvider provider = (OptionProvider)it.next();
				provider.updateOptionModel();
				OptionModel oOptionModel = provider.getOptionModel();
				optionManager.setOptionModel(oOptionModel);
				
				for(int i = 0, n = this.getEditorCount(); i<n; i++)
				{
					Editor targetEditor = getEditor(i);
					if(id==null || id.equals(targetEditor.getId()))
					{
						targetEditor.getModelEventManager().dispatchModelEvent(this, oOptionModel, oOptionModel.getChangeEventType());
					}
				}
				optionChanged();
			}
		}
	}
	protected void optionChanged()
	{
		OptionManager optionManager = getOptionManager();

		// Reads the stored toolbar option by its type key; when none has been stored, toolbars are
		// left as they are.
		ToolbarOptionModel optionModel = (ToolbarOptionModel)optionManager.getOptionModel(ToolbarOptionModel.TYPE);
		if(optionModel!=null)
		{
			updateAllToolbars(optionModel.isShowToolbar(), optionModel.isUseLargeIcon());
		}
	}
	/**
	 * Each editor's creator gets the icon size and the editor gets the visibility flag before its
	 * toolbar is rebuilt in its owning frame; the platform's default creator and frame get the
	 * same values last.
	 */
	protected void updateAllToolbars(boolean showToolbar, boolean useLargeIcon)
	{
		for(int i = 0, n = getEditorCount(); i<n; i++)
		{
			Editor editor = getEditor(i);
			if(editor!=null)
			{
				ToolBarCreator toolBarCreator = (ToolBarCreator)toolBarCreatorMap.get(editor);
				
				// 大アイコン・小アイコンの表示を切り替え
				toolBarCreator.setUseLargeIcon(useLargeIcon);
				
				// ツールバーの表示を切り替え
				editor.setToolBarVisible(showToolbar);
				updateToolBarImpl((JFrame)SwingUtils.getFrameAncestor(editor.getComponent()), editor);
			}
		}
		defaultToolBarCreator.setUseLargeIcon(useLargeIcon);
		setToolBarVisible(showToolbar);
		updateToolBarImpl((JFrame)SwingUtils.getFrameAncestor(getComponent()), null);
	}

	public OptionManager getOptionManager()
	{
		return optionManager;
	}

	/**
	 * エディタファクトリを追加
	 * @param factory エディタファクトリ
	 */
	public void addEditorFactory(EditorFactory factory)
	{
		// The factory is added before init and before the menu rebuild, so createMenuBar already
		// includes its menu provider.
		factoryList.add(factory);
		factory.setParent(this);
		factory.init();
		
		updateMenuBar();
		
		Logger logger = getLogger();
		if(logger!=null)
		{
			logger.info("EditorFactory '"+factory.getClass().getName()+"' added");
		}
		fireStateChanged();
	}
	
	/**
	 * エディタファクトリを取得
	 * @param index エディタファクトリのインデックス
	 * @return エディタファクトリ
	 */
	public EditorFactory getEditorFactory(int index)
	{
		return (EditorFactory)factoryList.get(index);
	}
	
	/**
	 * エディタファクトリの数を取得
	 * @return エディタファクトリの数
	 */
	public int getEditorFactoryCount()
	{
		return factoryList.size();
	}

	/**
	 * エディタファクトリを削除
	 * @param factory エディタファクトリ
	 */
	public void removeEditorFactory(EditorFactory factory)
	{
		// Only drops the factory from the list and logs it; menus are rebuilt the next time
		// updateMenuBar runs.
		factoryList.remove(factory);
		
		Logger logger = getLogger();
		if(logger!=null)
		{
			logger.info("EditorFactory "+factory.getClass().getName()+" removed");
		}
		
		fireStateChanged();
	}
	
	/**
	 * 設定ディレクトリのパスを取得
	 * @return 設定ディレクトリのパス
	 */
	public String getConfigDirectoryPath()
	{
		// Returns the working directory with a trailing ".", for example "/work/app/." when
		// started from /work/app.
		return new File(".").getAbsolutePath();
	}
	
	/**
	 * オープン履歴が無効になった場合の処理
	 */
	public void invalidateOpenHistory(OpenHistory openHistory)
	{
	}

	/**
	 * ユーザの権限を取得
	 * @return 権限値
	 */
	public int getAuthority()
	{
		// Only the property value "superuser", compared after lower-casing so "SuperUser" also
		// matches, gives 1; a missing or any other value gives 0.
		String authorities = System.getProperty("com.belnonex.xml.xbrl.framework.common.Platform.Authority");
		if(authorities != null && authorities.toLowerCase().equals("superuser"))
			return 1;
		else
			return 0;
	}

	/** PluginFactory読み込み処理インタフェース取得処理.
	 *	@return	PluginFactory読み込み処理インタフェース.
	 */
	protected PluginFactoryLoader getPluginFactoryLoader()
	{
		// Created lazily and then reused; the constructor reaches this first when it builds the
		// PluginManager.
		if(pluginFactoryLoader==null)
			pluginFactoryLoader = new ManifestPluginFactoryLoader(getClass().getClassLoader(), PLUGIN_DIR);
		
		return pluginFactoryLoader;
	}
	
	protected void setWaitCursor()
	{
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected void setDefaultCursor()
	{
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/** プラグイン登録処理.
	 *	プラグインファクトリを登録し、プラットフォームに対してプラグインを作成する.
	 *	@param	factory	プラグインファクトリ.
	 */
	protected void addPluginFactory(PluginFactory factory)
	{
		pluginManager.addPluginFactory(factory);
		
		Logger logger = getLogger();
		if(logger!=null)
		{
			logger.info("PluginFactory '"+factory.getName()+"' added");
		}
	}

	/** ロガーマネージャ作成処理.
	 *	デフォルトではログを出力しないロガーマネージャを作成する.
	 *	@return	ロガーマネージャ.
	 */
	protected LoggerManager createLoggerManager()
	{
		// By default no logger functions exist, so getLogger returns null and each logging call in
		// this class is skipped.
		return SingleLoggerManager.createNullLoggerManager();
	}
	
	public Logger getLogger()
	{
		// Returns the logger registered for the platform itself, or null when the logger manager
		// has none for it.
		LoggerFunction loggerFunction = loggerManager.getLoggerFunction(this);
		if(loggerFunction!=null)
			return loggerFunction.getLogger();
		else
			return null;
	}
	
	public boolean isToolBarVisible()
	{
		return this.toolBarVisible;
	}

	public void setToolBarVisible(boolean visible)
	{
		this.toolBarVisible = visible;
	}
	
	/**
	 * Keeps selectedEditor in step with editor state: a newly selected editor gets its title
	 * refreshed and, if it is not already the selected one, becomes it through editorSelected.
	 */
	private class EditorStateListenerImpl implements EditorStateListener
	{
		public void stateChanged(EditorCore target)
		{
			if(target instanceof Editor)
			{
				Editor editor = (Editor)target;
				
				if(editor.isSelected())
				{
					editorLayoutManager.updateDisplayName(editor, editor.getDisplayName());
					
					// The identity check keeps a repeated notification for the already selected
					// editor from deselecting and reselecting it.
					if(selectedEditor!=editor)
					{
						editorSelected(editor);
					}
				}
				else if(!editor.isSelected() && selectedEditor==editor)
				{
					selectedEditor = null;
				}
			}
		}
	}
	
	/**
	 * Puts every editor in a JInternalFrame inside one JDesktopPane that replaces the platform
	 * frame's content, and keeps the editor-to-internal-frame map that selection and title updates
	 * use.
	 */
	private class DesktopPaneEditorLayoutManager implements EditorLayoutManager
	{
		private Map innerFrameMap;
		/**
		 * Cascade counter: it grows by one per added frame and shrinks by one when an internal
		 * frame starts closing, so the next frame's offset follows how many are open.
		 */
		private int editorCount;
		private JDesktopPane desktopPane = new JDesktopPane();
		public DesktopPaneEditorLayoutManager()
		{
			// Swaps the whole content pane for the desktop pane, then re-adds editors already in
			// editorList so switching modes keeps them visible.
			desktopPane.setSize(frame.getContentPane().getSize());
			frame.getContentPane().removeAll();
			frame.getContentPane().add(desktopPane, BorderLayout.CENTER);
			desktopPane.revalidate();
			
			frame.getContentPane().validate();
			frame.repaint();
			
			innerFrameMap = new HashMap();
			
			for(int i = 0, count = getEditorCount(); i<count; i++)
			{
				addEditor(getEditor(i));
			}
			if(getSelectedEditor()!=null)
				selectChildEditor(getSelectedEditor());
		}

		public void addChildEditor(final Editor editor)
		{
			// Internal frames are resizable, maximizable and iconifiable; setClosable on the next
			// line turns closing on as well.
			final JInternalFrame internalFrame = new JInternalFrame(editor.getDisplayName(), true, false, true, true);
			internalFrame.setClosable(true);
			internalFrame.addInternalFrameListener(new InternalFrameAdapter(){
				public void internalFrameClosing(InternalFrameEvent e)
				{
					editorCount--;
				}
			});

			internalFrame.getContentPane().add(editor.getComponent());

			Dimension size = desktopPane.getSize();
			
			// Each frame takes 80% of the desktop size and is offset 20 pixels per open frame: on
			// a 1000 by 800 desktop with two frames open the third is 800 by 640 at (40, 40).
			internalFrame.setSize((int)(size.width*0.8f), (int)(size.height*0.8f));
			internalFrame.setLocation(editorCount*20, editorCount*20);
			editorCount++;
			
			innerFrameMap.put(editor, internalFrame);
			
			desktopPane.add(internalFrame);
			
			internalFrame.setVisible(true);

			// Once an internal frame has closed, the subclass closes the editor and removes it
			// from the list.
			internalFrame.addInternalFrameListener(new InternalFrameAdapter()
			{
				public void internalFrameClosed(InternalFrameEvent e)
				{
					closeEditor(editor, true);
				}
			});
		}
		
		public Component getComponent()
		{
			return desktopPane;
		}

		public void removeChildEditor(Editor editor)
		{
			// Removes the editor's frame from the map and the desktop; if editors remain the first
			// one is selected so a frame stays active.
			JInternalFrame internalFrame = (JInternalFrame)innerFrameMap.remove(editor);
			desktopPane.remove(internalFrame);
			
			if(getEditorCount()>0)
				getEditor(0).setSelected(true);
		}

		/**
		 * A null editor is ignored here; when selection is vetoed the stack trace is printed and
		 * the titles are left as they were.
		 */
		public void selectChildEditor(Editor editor)
		{
			if(editor == null)
				return;

			JInternalFrame internalFrame = (JInternalFrame)innerFrameMap.get(editor);
			try
			{
				internalFrame.setSelected(true);
				internalFrame.setTitle(editor.getDisplayName());
				frame.setTitle(editor .getDisplayName());
			}
			catch (PropertyVetoException e)
			{
				e.printStackTrace();
			}
		}

		public void updateDisplayName(Editor editor, String newName)
		{
			JInternalFrame internalFrame = (JInternalFrame)innerFrameMap.get(editor);
			internalFrame.setTitle(editor.getDisplayName());
		}

		/**
		 * The menu is rebuilt only for the platform frame, using the selected editor's menus.
		 */
		public void updateMenuBar()
		{
			updateMenuBarImpl(frame, selectedEditor);
		}

		public Component getOwnerFrame(Editor editor)
		{
			return frame;
		}

		public Editor getActiveEditor()
		{
			return selectedEditor;
		}
	}

	/**
	 * Shows only the selected editor, in a panel that fills the platform frame; editors are not
	 * laid out until selected.
	 */
	private class SingleEditorLayoutManager implements EditorLayoutManager
	{
		JPanel  panel;
		
		SingleEditorLayoutManager()
		{
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setOpaque(true);
			frame.getContentPane().removeAll();
			frame.getContentPane().add(panel, BorderLayout.CENTER);
			if(getSelectedEditor()!=null)
				selectChildEditor(getSelectedEditor());
		}

		/**
		 * Nothing to add here: the editor's component is placed only when selectChildEditor is
		 * called for it.
		 */
		public void addChildEditor(Editor editor)
		{
		}

		public Component getComponent()
		{
			return panel;
		}

		/**
		 * After removal the first remaining editor, if any, is selected so the panel does not stay
		 * empty.
		 */
		public void removeChildEditor(Editor editor)
		{
			if(getEditorCount()>0)
				getEditor(0).setSelected(true);
		}

		/**
		 * Builds a new panel for each selection instead of reusing the old one; with a null editor
		 * the frame is left with an empty panel, which is what removeEditor produces.
		 */
		public void selectChildEditor(Editor editor)
		{
			panel.removeAll();
			frame.getContentPane().remove(panel);
			panel = null;
			panel = new JPanel(new BorderLayout());
			if(editor!=null)
			{
				panel.add(editor.getComponent(), BorderLayout.CENTER);
				editor.getComponent().validate();
				editor.getComponent().repaint();
			}
			
			frame.getContentPane().add(panel, BorderLayout.CENTER);
			panel.validate();
			panel.repaint();
			
			frame.getContentPane().validate();
			frame.repaint();
			frame.validate();
			frame.repaint();
		}

		public void updateDisplayName(Editor editor, String newName)
		{
			frame.setTitle(newName);
		}

		public void updateMenuBar()
		{
			updateMenuBarImpl(frame, selectedEditor);
		}

		public Component getOwnerFrame(Editor editor)
		{
			return frame;
		}

		public Editor getActiveEditor()
		{
			return selectedEditor;
		}
	}

	/**
	 * Gives each editor its own top-level JFrame and hides the platform frame while any editor is
	 * open; one shared WindowListenerImpl turns window activation into editor selection.
	 */
	static private class MultiFrameLayoutManager implements EditorLayoutManager
	{
		/**
		 * Set to false by frameActivated while it selects an editor, so selectChildEditor does not
		 * request focus for a window that is already being activated.
		 */
		private boolean windowListenerEnabled;
		Map frameMap;
		WindowListener windowListener = new WindowListenerImpl(this);
		final AbstractPlatform platform;
		
		public MultiFrameLayoutManager(AbstractPlatform platform)
		{
			this.platform = platform;
			
			windowListenerEnabled = true;
			frameMap = new HashMap();
		}

		public void addChildEditor(final Editor editor)
		{
			// The overridden dispose always runs on the event dispatch thread: called from another
			// thread it re-queues itself with invokeLater.
			final JFrame frame = new JFrame()
			{
				public void dispose()
				{
					if(SwingUtilities.isEventDispatchThread())
						super.dispose();
					else
					{
						SwingUtilities.invokeLater(new Runnable(){
							public void run()
							{
								dispose();
							}
						});
					}
				}
			};
			frame.setIconImage(platform.getIconImage());
			// DO_NOTHING_ON_CLOSE leaves closing to the windowClosing listener below, so the
			// editor is closed through the platform before its window goes away.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frameMap.put(editor, frame);
			
			frame.getRootPane().setTransferHandler(platform.frame.getRootPane().getTransferHandler());
			frame.getContentPane().removeAll();
			frame.getContentPane().add(editor.getComponent(), BorderLayout.CENTER);
			
			editor.getComponent().validate();
			editor.getComponent().repaint();
			
			frame.getContentPane().validate();
			frame.repaint();
			frame.validate();
			frame.repaint();
			
			// The first editor's window replaces the platform frame on screen: a maximized
			// platform frame is set to normal first so getBounds yields its normal bounds, and
			// that state is then applied to the new window.
			if(platform.getEditorCount()==1)
			{
				if(platform.frame.getExtendedState()!=JFrame.NORMAL)
				{
					int state = platform.frame.getExtendedState();
					platform.frame.setExtendedState(JFrame.NORMAL);
					frame.setBounds(platform.frame.getBounds());
					frame.setExtendedState(state);
				}
				else
					frame.setBounds(platform.frame.getBounds());
			}
			else
			{
				// Later windows cascade from the previously added editor: if its window is at
				// (100, 80), the new one goes to (120, 100) with the same size.
				Editor lasteditor = platform.getEditor(platform.getEditorCount()-2);
				JFrame lastFrame = (JFrame)frameMap.get(lasteditor);
				Rectangle lastFrameBound = lastFrame.getBounds();
				lastFrameBound.x += 20;
				lastFrameBound.y += 20;
				frame.setBounds(lastFrameBound);
			}
			
			frame.show();
			
			// プラットフォームフレームが表示されている場合は隠す
			if(platform.frame.isVisible())
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						platform.frame.setVisible(false);
					}
				});

			
			addWindowListener(frame, windowListener);
			
			final MultiFrameLayoutManager p = this;
			
			addWindowListener(frame, new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					p.frameClosed(frame);
				}
			});
		}

		/**
		 * Adds the listener only if this exact instance is not already registered, so
		 * selectChildEditor can re-add the shared listener without duplicating it.
		 */
		private void addWindowListener(JFrame frame, WindowListener listener)
		{
			WindowListener[] liss = frame.getWindowListeners();
			if(liss!=null)
			{
				for(int i = 0, count = liss.length; i<count; i++)
				{
					if(listener==liss[i])
						return;
				}
			}
			frame.addWindowListener(listener);
		}

		/**
		 * Strips all listeners, the menu bar and child components from the editor's window before
		 * disposing it; the close and removeAll steps swallow any Throwable.
		 */
		public synchronized void removeChildEditor(Editor editor)
		{
			JFrame frame = (JFrame)frameMap.get(editor);
			if(frame== null)
				return;

			WindowListener[] list = frame.getWindowListeners();
			for(int i = 0, count = list.length; i<count; i++)
				frame.removeWindowListener(list[i]);

			frame.setMenuBar(null);
			try
			{
				frame.removeAll();
			}
			catch (Throwable t)
			{
			}
			
			frameMap.remove(editor);
			
			// When the last editor goes and the platform frame is enabled, the platform frame
			// reappears with the closed window's bounds and extended state and the selection is
			// cleared.
			if(platform.getEditorCount()==0 && platform.isPlatformFrameEnabled())
			{
				if(frame.getExtendedState()!=JFrame.NORMAL)
				{
					int state = frame.getExtendedState();
					frame.setExtendedState(JFrame.NORMAL);
					platform.frame.setBounds(frame.getBounds());
					platform.frame.setExtendedState(state);
				}
				else
				{
					platform.frame.setExtendedState(JFrame.NORMAL);
					platform.frame.setBounds(frame.getBounds());
				}
				platform.frame.setVisible(true);
				platform.selectedEditor = null;
			}
			
			try
			{
				frame.dispose();
			}
			catch (Throwable t)
			{
			}
		}
		/**
		 * Closing the only remaining editor's window closes all editors through the subclass;
		 * otherwise the owning editor is selected before it is closed, so close handling acts on
		 * it.
		 */
		synchronized void frameClosed(JFrame target)
		{
			if(platform.getEditorCount()==1)
			{
				platform.closeAllEditors();
				return;
			}
			
			Iterator it = frameMap.keySet().iterator();
			while(it.hasNext())
			{
				Editor editor = (Editor)it.next();
				JFrame frame = (JFrame)frameMap.get(editor);
				if(frame==target)
				{
					if(platform.getSelectedEditor()!=editor)
					{
						platform.editorSelected(editor);
					}
					
					platform.closeEditor(editor, true);
					return;
				}
			}
		}
		
		/**
		 * Selects the editor of the activated window with windowListenerEnabled turned off, so the
		 * selection that chains back into selectChildEditor does not request focus again.
		 */
		synchronized void frameActivated(JFrame target)
		{
			Iterator it = frameMap.keySet().iterator();
			while(it.hasNext())
			{
				Editor editor = (Editor)it.next();
				JFrame frame = (JFrame)frameMap.get(editor);
				if(frame==target)
				{
					if(!editor.isSelected())
					{
						windowListenerEnabled = false;
						editor.setSelected(true);
						windowListenerEnabled = true;
					}
					return;
				}
			}
		}
		
		/**
		 * The shared listener is removed while the window is restored and focused, so the
		 * activation caused here does not start another selection; it is re-added afterwards.
		 */
		public synchronized void selectChildEditor(Editor editor)
		{
			if(editor == null)
				return;

			JFrame frame = (JFrame)frameMap.get(editor);
			// 一旦WindowListenerを無効化
			frame.removeWindowListener(windowListener);
			
			// 最小化状態のフレームをアクティベート
			if(frame.getExtendedState()==JFrame.ICONIFIED)
				frame.setExtendedState(JFrame.NORMAL);
			
			// フレームにフォーカスを設定
			if(windowListenerEnabled && !frame.hasFocus())
				frame.requestFocus();
			
			// WindowListenerを復元
			addWindowListener(frame, windowListener);
		}

		public void updateDisplayName(Editor editor, String newName)
		{
			JFrame frame = (JFrame)frameMap.get(editor);
	
			frame.setTitle(newName);
		}

		public void updateMenuBar()
		{
			// With no editors only the platform frame is rebuilt; otherwise every editor window
			// gets its own menu bar and toolbar, not just the selected one.
			if(platform.getEditorCount()==0)
			{
				platform.updateMenuBarImpl(platform.frame, null);
				platform.updateToolBarImpl(platform.frame, null);
			}
			else
			{
				Iterator it = frameMap.keySet().iterator();
				while(it.hasNext())
				{
					Editor editor = (Editor)it.next();
					JFrame frame = (JFrame)frameMap.get(editor);
		
					platform.updateMenuBarImpl(frame, editor);
					platform.updateToolBarImpl(frame, editor);
				}
			}
		}

		public Component getOwnerFrame(Editor editor)
		{
			return (Component)frameMap.get(editor);
		}

		/**
		 * Linear search by window identity; returns null for windows not in the map, such as the
		 * platform frame.
		 */
		public Editor getEditorByFrame(Component frame)
		{
			Iterator it = frameMap.keySet().iterator();
			while(it.hasNext())
			{
				Editor editor = (Editor)it.next();

				if(frame==frameMap.get(editor))
					return editor;
			}
			return null;
		}

		public Editor getActiveEditor()
		{
			// Prefers the platform's selected editor and only then looks for an editor whose
			// window is active.
			if(platform.selectedEditor!=null)
				return platform.selectedEditor;
			
			Iterator it = frameMap.keySet().iterator();
			while(it.hasNext())
			{
				Editor editor = (Editor)it.next();
				if(((JFrame)frameMap.get(editor)).isActive())
					return editor;
			}
			
			return null;
		}
		
		/**
		 * Turns window activation into editor selection and damps rapid back-and-forth activation
		 * between two windows.
		 */
		private static class WindowListenerImpl extends WindowAdapter
		{
			private final MultiFrameLayoutManager layoutManager;
			/**
			 * Milliseconds within which a return switch between the same two windows counts as a
			 * bounce.
			 */
			static final long IGNORE_TIME = 300;
			Window curActiveWindow;
			Window oppositeWindow;
			long latestActivatedTime;
			boolean ignoreActivatedEvent;
	
			private WindowListenerImpl(MultiFrameLayoutManager layoutManager)
			{
				this.layoutManager = layoutManager;
			}
	
			public void clear()
			{
				curActiveWindow = oppositeWindow = null;
				ignoreActivatedEvent = false;
				
			}
	
			public void windowActivated(WindowEvent e)
			{
				Window window = e.getWindow();
				Window opposite = e.getOppositeWindow();
				long now = System.currentTimeMillis();
	
				// 短時間で2つのウィンドウ間を行き来するアクティベートは無視する
				if(ignoreActivatedEvent
					&& curActiveWindow == opposite
					&& oppositeWindow == window
					&& now - latestActivatedTime < IGNORE_TIME)
					return;
				
				// A non-matching activation clears the flag, so only a rapid second return switch
				// is suppressed.
				ignoreActivatedEvent = false;
	
				if(curActiveWindow == opposite
						&& oppositeWindow == window
						&& now - latestActivatedTime < IGNORE_TIME)
				{
					ignoreActivatedEvent = true;
				}
				
				Editor editor = layoutManager.getEditorByFrame(e.getWindow());
				// Windows with no editor, and editors already selected, return before the recorded
				// pair and time are updated.
				if(editor==null) return;
				
				if(editor != null && !editor.isSelected())
				{
					if(layoutManager.windowListenerEnabled)
						layoutManager.frameActivated((JFrame) e.getWindow());
				}
				else
				{
					return;
				}
	
				curActiveWindow = window;
				oppositeWindow = opposite;
				latestActivatedTime = System.currentTimeMillis();
			}
			
			public void windowClosing(WindowEvent e)
			{
				super.windowClosing(e);
			}
		}
	}
	
	/**
	 * Strategy used by the platform to place, select, remove and retitle editors and to rebuild
	 * menus; the FRAME_MODE property chooses the implementation.
	 */
	public interface EditorLayoutManager
	{
		public void addChildEditor(Editor editor);
		public void removeChildEditor(Editor editor);
		public void selectChildEditor(Editor editor);
		public void updateDisplayName(Editor editor, String newName);
		public void updateMenuBar();
		public Component getOwnerFrame(Editor editor);
		public Editor getActiveEditor();
	}
	
	/**
	 * Creates and disposes plugins per editor or for the platform itself, from the list of plugin
	 * factories.
	 */
	private class PluginManager
	{
		List pluginFactoryList;
		/**
		 * Plugins per component; installedPluginMap holds the factory ids already installed for
		 * the same key, so each factory yields at most one plugin per component.
		 */
		Map pluginListMap;
		Map installedPluginMap;
		/**
		 * Ids of factories that have thrown once; they are skipped for every component afterwards.
		 */
		Set m_ngPluginSet;
		
		PluginManager(PluginFactoryLoader loader)
		{
			PluginFactory[] factorys = loader.loadPluginFactories();
			pluginFactoryList = new ArrayList();
			for(int i = 0; i<factorys.length; i++)
			{
				pluginFactoryList.add(factorys[i]);

				Logger logger = getLogger();
				if(logger!=null)
				{
					logger.info("PluginFactory "+factorys[i].getName()+" added");
				}
			}
			pluginListMap = new HashMap();
			installedPluginMap = new HashMap();

			// エラーになったFactoryのIDを保持するだけの集合
			m_ngPluginSet = new HashSet();
		}

		/**
		 * The new factory's plugin is created for the platform only, followed by a full pass for
		 * the platform; open editors do not get it here.
		 */
		void addPluginFactory(PluginFactory factory)
		{
			pluginFactoryList.add(factory);
			createPlugin(AbstractPlatform.this, factory);
			createPlugins(AbstractPlatform.this);
		}
		
		/**
		 * Repeats full passes over the factories for as long as a pass installs at least one
		 * plugin, so a factory whose isAvailable depends on another factory's plugin gets another
		 * chance; it stops because each id installs once per component.
		 */
		void createPlugins(EditorComponent e)
		{
			boolean finished;
			do
			{
				finished = false;
				int count = pluginFactoryList.size();
				for(int i = 0; i<count; i++)
				{
					PluginFactory factory = (PluginFactory)pluginFactoryList.get(i);
					finished = (finished || createPlugin(e, factory));
				}
			}while(finished);
		}

		/** プラグイン生成処理.
		 *	指定されたエディタに対するプラグインを生成させる.
		 *	@param	e	プラグイン登録対象.
		 *	@param	factory	プラグインファクトリ.
		 */
		private boolean createPlugin(EditorComponent e, PluginFactory factory)
		{
			try
			{
				// Factories that failed earlier are skipped before isAvailable is even called.
				if(m_ngPluginSet.contains(factory.getId()))
					return false;

				if(factory.isAvailable(e))
				{
					List list = (List)pluginListMap.get(e);
					Set installedIdList = (Set)installedPluginMap.get(e);
					
					// The plugin list and the installed-id set are created together on first use,
					// so a present list always has its id set.
					if(list == null)
					{
						list = new ArrayList(5);
						pluginListMap.put(e, list);
						installedIdList = new HashSet(5);
						installedPluginMap.put(e, installedIdList);
					}
					else if(installedIdList.contains(factory.getId()))
					{
						return false;
					}
					
					// Any Throwable from availability checks, creation or initialize marks the
					// factory id as failed and prints the stack trace, returning false.
					Plugin plugin = factory.createPlugin();
					plugin.initialize(e);
					list.add(plugin);
					installedIdList.add(factory.getId());
					return true;
				}
				return false;
			}
			catch(Throwable t)
			{
				m_ngPluginSet.add(factory.getId());
				t.printStackTrace();
				return false;
			}
		}
		
		/** プラグイン登録リスト取得処理.
		 *	指定されたエディタ、プラットフォームに
		 *	登録されているプラグイン群を取得する.
		 *	登録されたプラグインが存在しない場合は、
		 *	空のIteratorが取得される.
		 *	@param	container	プラグインが登録されたエディタ、またはプラットフォーム.
		 *	@return プラグインIterator.<BR>	
		 */
		Iterator getPlugins(Object container)
		{
			// Components with no plugins get an empty iterator whose remove does nothing.
			List list = (List)pluginListMap.get(container);
			if(list==null)
				return new Iterator()
				{
					public void remove()
					{
					}
					public boolean hasNext()
					{
						return false;
					}
					public Object next()
					{
						return null;
					}
				};
			else
				return list.iterator();
		}

		/** プラグイン破棄処理.
		 *	指定したエディタに対するプラグインを破棄する.
		 *	@param	key	プラグインリスト取得キー.
		 */
		void disposePlugins(Object key)
		{
			// Each plugin is disposed and removed from its list, then both maps drop the key, so a
			// later createPlugins for the same component starts fresh.
			Iterator it = getPlugins(key);
			while(it.hasNext())
			{
				((Plugin)it.next()).dispose();
				it.remove();
			}
			this.pluginListMap. remove(key);
			this.installedPluginMap.remove(key);
		}

	}
	
	
	/**
	 * Accepts drops on a root pane and passes them to editor factories.
	 */
	private static final class EditorRootTransferHandler extends TransferHandler
	{
		private Platform platform;
		
		EditorRootTransferHandler(Platform platform)
		{
			this.platform = platform;
		}
		
		/**
		 * Importable if any offered flavor is a Java file list or has java.net.URL as its
		 * representation class.
		 */
		public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
		{
			for(int i = 0; i<transferFlavors.length; i++)
			{
				DataFlavor flavor = transferFlavors[i];
					
				if(flavor.equals(DataFlavor.javaFileListFlavor))
				{
					return true;
				}
				if(urlClass == null)
				{
					urlClass = classForName("java.net.URL");
				}
				if(urlClass.equals(flavor.getRepresentationClass()))
				{
					return true;
				}
			}
			return false;
		}
	
		public boolean importData(JComponent comp, Transferable t)
		{
			// Only the first factory that supports the transferable opens it; when none does, the
			// drop is refused with false.
			for(int i = 0, count = platform.getEditorFactoryCount(); i<count; i++)
			{
				EditorFactory factory = platform.getEditorFactory(i);
				if(factory.isTransferableSupported(t))
				{
					factory.openEditorForTransferable(t);
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Cached java.net.URL class, looked up on the first canImport call that needs it.
	 */
	static Class urlClass;
	/**
	 * A missing class is reported as NoClassDefFoundError carrying the original message, so
	 * callers need no checked-exception handling.
	 */
	static Class classForName(String className)
	{
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
