/*
 * Provides the shared base for a Swing platform that hosts several editors. It builds the static
 * File, Window and Tools menus, lists open editors in a selection menu, and keeps a history of
 * opened files that is shown both as menu items and as buttons on a startup panel. Settings live
 * in one XML config file: init() calls loadProperties(), which restores histories, per-editor
 * default layouts and options, and exit() writes them back through saveProperties(). Per-editor
 * layouts can also come from XML files in a default configuration directory, and an MD5 digest of
 * each such file is kept so that saved layouts are dropped when the file changes or disappears.
 * Closing an editor records its history and layout before removing it.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.CloseMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditorSelectMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditorSelectMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ExitMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.OpenHistoryMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.OptionMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.PlatformToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.RecentFilesMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.WindowMenuInfo;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistoryChangeListener;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistoryManager;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The constructor already calls the overridable getConfigFilename(), getHistoryMenuLayoutMode()
 * and isSelectEditorEnabled(), so subclass overrides run before the subclass's own field
 * initializers and must not rely on them.
 */
public abstract class ToolPlatformBase
  extends AbstractPlatform
{
  /**
   * Child key for the option manager's values in the config file; the same key is also read from
   * option.xml in the default directory.
   */
  private static final String KEY_OPTIONS = "options";
  /**
   * Child key for the open-file history section of the config file.
   */
  private static final String KEY_HISTORIES = "histories";
  /** デフォルト設定 */
  public static final String KEY_DEFAULT_PROPS = "defaultProperties";
  /** デフォルト設定フラグ */
  public static final String KEY_CUSTOM_DEFAULT_FLAG = "customDefaultFlag";
  /** デフォルト設定ファイルダイジェスト */
  public static final String KEY_CUSTOM_DEFAULT_FILE_DIGEST = "defaultFileDigest";

  /** [開くメニュー] (0の場合、[最近使ったファイル]配下に表示) */
  protected static final int HISTORY_UNDER_RECENT_FILES_MENU = 0;
  /** [開くメニュー] (1の場合、[ファイル]配下に表示) */
  protected static final int HISTORY_UNDER_FILE_MENU = 1;
  /**
   * Upper limit on rows in the tool and history columns of the startup panel; both grids use one
   * shared row count so that the two columns line up.
   */
  private static final int STARTUP_SCREEN_MAX_HIST_ROW = 8;
  /**
   * Visible text rows of the information area; longer text scrolls instead of growing the panel.
   */
  private static final int STARTUP_SCREEN_MAX_INFO_ROW = 5;
  /**
   * Preferred width in pixels for each history button; the height is kept from the button's own
   * preferred size.
   */
  private static final int STARTUP_SCREEN_HIST_WIDTH = 440;

  /**
   * Window submenu that holds one item per registered editor; addEditor fills it and removeEditor
   * empties it.
   */
  private EditorSelectMenuInfo selectMenuInfo;
  /**
   * Maps each registered editor to its item in selectMenuInfo; it is read forward to rename items
   * and in reverse to find the editor behind a clicked item.
   */
  private Map selectMenuMap;

  /** 各エディタのメニューより前に表示されるメニュー */
  private DefaultMenuProvider beforeMenuProvider;
  /** 各エディタのメニューより後に表示されるメニュー */
  private DefaultMenuProvider afterMenuProvider;
  /**
   * One executor is shared by every editor select item; it finds the target editor by scanning
   * selectMenuMap.
   */
  private MenuExecutor selectEditorExecutor;

  /**
   * Reads and writes the platform's own config file, which is named by getConfigFilename().
   */
  private FileXMLConfigPropertiesMarshaler configMarshaler;

  /**
   * Open-file history; it is built as a subclass instance that falls back to the plugin class
   * loader.
   */
  protected OpenHistoryManager historyManager;

  /**
   * Keeps the children of historyMenu in step with historyManager.
   */
  protected OpenHistoryMenuManager historyMenuManager;

  /** [開いたことのあるファイルを開く]メニュー */
  protected DefaultMenuInfo historyMenu;

  /**
   * Hidden while no editor is registered: addEditor shows it, and removeEditor hides it again when
   * the count reaches zero.
   */
  private CloseMenuItemInfo closeMenu;

  /**
   * Options section last loaded, either from the config file or, when reading that failed, from
   * option.xml in the default directory; it can be null.
   */
  protected ConfigProperties optionProps;

  /**
   * A single listener is attached to every editor so that its select menu caption follows display
   * name changes.
   */
  private EditorStateListener stateListener;

  /** プロパティファイルから読み込んだデフォルト値プロパティ */
  protected ConfigProperties defaultProps;

  // 連続してメニューを更新する際の制御
  private boolean initializingEditor = false;

  /** スタートアップ画面 */
  private JPanel startupScreen;

  // 日本語環境では、ファイル選択ダイアログ等の取消ボタンの文字列を設定する
  static
  {
    // Only under a Japanese default locale are the cancel captions of file choosers and option
    // panes replaced with the localized message; other locales keep the look-and-feel defaults.
    // Because this is a static block, it runs once, before any instance opens a dialog.
    if ("ja".equals(Locale.getDefault().getLanguage()))
    {
      UIDefaults defaults = UIManager.getDefaults();
      defaults.put("FileChooser.cancelButtonText", MessageCreator
          .createMessage("common.buttonCancel"));
      defaults.put("OptionPane.cancelButtonText", MessageCreator
          .createMessage("common.buttonCancel"));
    }
  }

  /**
   * Registers all static menus in afterMenuProvider, in order: a File entry that can hold the
   * history, a File entry for recent files (in the default mode), a File entry with Close and
   * Exit, then Window and Tools. These menus appear even when no editor is open.
   */
  public ToolPlatformBase()
  {
    beforeMenuProvider = new DefaultMenuProvider();
    afterMenuProvider = new DefaultMenuProvider();

    // This first File entry is always added; only in HISTORY_UNDER_FILE_MENU mode does the history
    // menu hang directly under it.
    DefaultMenuInfo fileMenu = new FileMenuInfo();
    afterMenuProvider.addMenu(fileMenu);

    // 開いた XML のセレクトメニュー
    selectMenuInfo = new EditorSelectMenuInfo();
    // One shared executor is created here and attached later by addEditor to each new select item.
    selectEditorExecutor = new SelectEditorExecutor();

    // [開いたことのあるファイル] メニュー （静的メニューとして登録。Editor の数が 0 でも表示される）
    // 下記の HISTORY_UNDER_RECENT_FILES_MENU と HISTORY_UNDER_FILE_MENU、いずれかのメニューに表示される
    switch (getHistoryMenuLayoutMode())
    {
      // [開いたことのあるファイル]メニューを[ファイル]配下に表示
      case HISTORY_UNDER_FILE_MENU:
        historyMenu = new FileMenuInfo();
        fileMenu.addChild(historyMenu);
        break;
      // [開いたことのあるファイル]メニューを[最近使ったファイル]配下に表示（標準）
      case HISTORY_UNDER_RECENT_FILES_MENU:
      // Any unknown mode value falls into this branch, so historyMenu is never left null.
      default:
        DefaultMenuInfo recentFilesParent = new FileMenuInfo();
        afterMenuProvider.addMenu(recentFilesParent);
        historyMenu = new RecentFilesMenuInfo();
        recentFilesParent.addChild(historyMenu);
        break;
    }

    // [閉じる] [終了] メニュー
    DefaultMenuInfo closeParentMenu = new FileMenuInfo();
    afterMenuProvider.addMenu(closeParentMenu);

    // Close starts hidden because no editor exists yet.
    closeMenu = new CloseMenuItemInfo();
    closeMenu.setVisible(false);
    closeParentMenu.addChild(closeMenu);

    closeMenu.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo info)
      {
        // Closing can be refused by a close listener or by isClosable(); in that case the editor
        // count stays the same and the start frame is not shown.
        closeCurrentEditor();
        if (getEditorCount() == 0)
        {
          // 全てのEditorを閉じた場合は、起動フレームを表示する
          getStartFrame().setVisible(true);
        }
      }
    });

    ExitMenuItemInfo exitMenu = new ExitMenuItemInfo();
    closeParentMenu.addChild(exitMenu);

    exitMenu.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo info)
      {
        // Ends the program only when every editor agrees to close; if one refuses, nothing is
        // closed.
        closeAllEditors();
      }
    });

    // [ウィンドウ] メニュー （静的メニューとして登録。Editor の数が 0 でも表示される）
    WindowMenuInfo windowMenu = new WindowMenuInfo();
    afterMenuProvider.addMenu(windowMenu);

    // When this is disabled, selectMenuInfo is still filled by addEditor but is never attached to
    // a visible menu.
    if (isSelectEditorEnabled())
    {
      windowMenu.addChild(selectMenuInfo);
    }

    // [ツール] メニュー （静的メニューとして登録。Editor の数が 0 でも表示される）
    ToolMenuInfo toolMenu = new ToolMenuInfo();
    afterMenuProvider.addMenu(toolMenu);

    // [ツール] - [オプション] メニュー
    OptionMenuItemInfo optionMenu = new OptionMenuItemInfo();
    toolMenu.addChild(optionMenu);

    optionMenu.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo info)
      {
        // Reads the selectedEditor field inherited from the parent at click time, not at
        // construction time.
        editOptions(selectedEditor);
      }
    });

    // The Options item is also placed in the platform's own toolbar group, which the startup panel
    // later turns into a large button.
    ToolBarGroupManager toolBarGroupManager = getToolBarGroupManager();
    DefaultToolBarGroup group
      = new PlatformToolBarGroup();
    group.addMenuItem(optionMenu);
    toolBarGroupManager.addToolBarGroup(group);

    // Must exist before any addEditor call, because both the state listener and
    // SelectEditorExecutor read it.
    selectMenuMap = new HashMap();
    // 各 Editor 状態変化時のリスナー
    stateListener = new EditorStateListener()
    {
      // 各Editorの表示名が変化した場合、[ウィンドウ]-[アクティブ化]メニューの表示名(#selectMenuInfo)
      // を再表示する。
      public void stateChanged(EditorCore editor)
      {
        // Relies on the editor still being in the map; removeEditor detaches this listener before
        // it drops the map entry.
        DefaultMenuItemInfo selectItem
          = (DefaultMenuItemInfo)selectMenuMap.get(editor);
        selectItem.setMenuString(editor.getDisplayName());
        selectItem.setDescription(editor.getDescription());
      }
    };

    // Created before historyMenuManager, which registers itself as a change listener on this
    // manager.
    historyManager = new ExtendedOpenHistoryManager();

    historyMenuManager
      = new OpenHistoryMenuManager(historyManager, historyMenu);

    // Calls the abstract getConfigFilename() during construction, before any subclass field
    // initializers have run.
    configMarshaler = new FileXMLConfigPropertiesMarshaler(getConfigFilename());
  }

  /**
   * このプラットフォーム固有のコンフィギュレーションファイルのパスを返す。
   * @return プラットフォーム固有のコンフィギュレーションファイルのパス
   */
  protected abstract String getConfigFilename();

  /**
   * デフォルトの設定ファイルが格納されているディレクトリのパスを返す。
   * @return デフォルトの設定ファイルが格納されているパス
   */
  protected String getDefaultConfigDirectoryPath()
  {
    // When the config.dir system property is set, it replaces the relative "conf" directory;
    // either way the path ends in a "default" subdirectory. For example, config.dir=/opt/app gives
    // /opt/app/default, and an unset property gives conf/default relative to the working
    // directory.
    String configDirPath
      = System.getProperty("config.dir");
    if (configDirPath != null)
    {
      return new StringBuffer()
        .append(configDirPath)
        .append(File.separator)
        .append("default")
        .toString();
    }
    return new StringBuffer("conf")
      .append(File.separator)
      .append("default")
      .toString();
  }

  protected void openHistory(OpenHistory history)
  {
    // Offers the history to factories in registration order. The first factory that reports
    // support loads it and the search stops; if no factory supports it, nothing happens.
    int count = getEditorFactoryCount();
    for (int i = 0; i < count; i++)
    {
      EditorFactory factory = getEditorFactory(i);
      if (factory.isOpenHistorySupported(history))
      {
        try
        {
          factory.loadOpenHistory(history);
        }
        catch (UnmatchedOpenHistoryException e)
        {
          // A mismatch is only printed; the method still returns, so later factories are not
          // tried.
          e.printStackTrace();
        }
        return;
      }
    }
  }

  /**
   * 指定された Editor をプラットフォームに登録します。<p>
   * <p>
   * 本メソッドはプラットフォームに登録する Editor と EditorPane、
   * および EditorLayoutManager などを関連づけます。<p>
   *
   * @param editor 登録する Editor
   */
  public void addEditor(Editor editor)
  {
    // The flag stops updateMenuBar from rebuilding the menu for each event fired during
    // super.addEditor; one explicit update runs at the end.
    initializingEditor = true;
    super.addEditor(editor);
    initializingEditor = false;

    // ウィンドウが複数ある Editor の場合、レイアウトを再構築する。
    if (editor.getPerspectiveCount() > 1)
    {
      // Only editors with more than one perspective rebuild the panes of the selected perspective.
      Perspective p = editor.getSelectedPerspective();
      if (p != null)
      {
        p.rebuildPaneComponents();
      }
    }

    // 初期レイアウトを読み込む
    ConfigProperties defaultConfigProps
    	= getCustomizedDefaultProperties(editor);
    // A layout from a default-directory file is applied first, marked as customized, and captured
    // as every perspective's default. A later reset then returns to this layout, not to the layout
    // from before the file was read.
    if (defaultConfigProps != null)
    {
      // カスタマイズ済みのプロパティであることを示すフラグを設定する。
      Iterator it = defaultConfigProps.getChildNames();
      while (it.hasNext())
      {
        // Each top-level child gets customDefaultFlag=true, so the editor can tell that these
        // values came from a default-directory file.
        defaultConfigProps.getChild((String)it.next())
          .setProperty(KEY_CUSTOM_DEFAULT_FLAG, true);
      }

      editor.loadConfigProperties(1, defaultConfigProps);

      // ロードした状態を、ここで初期状態として記憶する。
      // ファイル別デフォルトファイルをロード後にデフォルトファイルを読み
      // 込む場合、デフォルトファイルの読み込み前のレイアウトに戻すのでは
      // なく、ファイル別デフォルトファイルを読み込み後のレイアウトに戻す。
      int perspectives = editor.getPerspectiveCount();
      for (int i = 0; i < perspectives; i++)
      {
        Perspective p = editor.getPerspective(i);
        p.setCurrentLayoutAsDefault();
      }
    }
    // デフォルトプロパティ（カスタマイズ済みファイルがないときは保存されているデフォルト）プロパティを保存する
    // ファイル別デフォルトファイルを読み込んだ状態のプロパティを保存する
    editor.setProperty(
      KEY_DEFAULT_PROPS,
      editor.saveConfigProperties(1));
    // 保存されているデフォルトプロパティをロードする（ファイル別デフォルトファイルからデフォルトファイルのレイアウトに戻す。）
    if (defaultProps != null)
    {
      // A layout saved for this editor id by an earlier session then overrides the file layout,
      // and its children are marked customDefaultFlag=false. When the default file changed,
      // adjustDefaultProperties has already removed that entry at load time, so the file layout
      // stays in effect.
      ConfigProperties childProp = defaultProps.getChild(editor.getId());
      if (childProp != null)
      {
        Iterator itDefaultProps = childProp.getChildNames();
        while (itDefaultProps.hasNext())
        {
        	childProp.getChild((String)itDefaultProps.next())
            .setProperty(KEY_CUSTOM_DEFAULT_FLAG, false);
        }
        editor.loadConfigProperties(1, childProp);
      }
    }

    // Editor セレクトメニューを登録
    EditorSelectMenuItemInfo selectItem = new EditorSelectMenuItemInfo();
    // The caption and tooltip start from the editor's current name; later renames arrive through
    // stateListener.
    selectItem.setMenuString(editor.getDisplayName());
    selectItem.setDescription(editor.getDescription());
    selectItem.setMenuExecutor(selectEditorExecutor);
    selectMenuInfo.addChild(selectItem);

    // The map entry must be added so that stateListener and SelectEditorExecutor can find this
    // item.
    selectMenuMap.put(editor, selectItem);

    // At least one editor now exists, so Close is shown.
    closeMenu.setVisible(true);

    editor.addStateListener(stateListener);

    // Runs after initializingEditor was reset, giving one menu rebuild for the whole registration.
    updateMenuBar();
  }

  /**
   * メニューバーを更新します。<p>
   */
  public void updateMenuBar()
  {
    // 初期化中イベントの場合はメニューの再描画しない（大量のイベントが発生し、
    // そのたびにメニューが更新されるのを避けるため）
    if (!initializingEditor)
    {
      // Skipped while an editor is being added; addEditor calls it once when finished.
      super.updateMenuBar();
    }
  }

  public void removeEditor(Editor editor)
  {
    // The listener is detached before the map entry is dropped, so a late state change cannot look
    // up a missing item.
    editor.removeStateListener(stateListener);

    // Editor セレクトメニューから除外
    EditorSelectMenuItemInfo selectItem
      = (EditorSelectMenuItemInfo)selectMenuMap.get(editor);
    // Detaches the shared executor from the item being discarded.
    selectItem.setMenuExecutor(null);
    selectMenuMap.remove(editor);
    selectMenuInfo.removeChild(selectItem);

    // 親クラスが Editor の登録情報を除外する
    super.removeEditor(editor);

    // Only when the last editor goes is Close hidden and the startup panel rebuilt; the rebuild
    // also shows the history entry that closeEditor just recorded.
    if (getEditorCount() == 0)
    {
      // 閉じるメニューを隠す
      closeMenu.setVisible(false);
      // スタートアップ画面を更新
      updateStartupScreen();
    }

    updateMenuBar();
  }

  public void invalidateOpenHistory(OpenHistory history)
  {
    // Rebuilds the history menu children directly after removing the entry.
    historyManager.removeOpenHistory(history);
    historyMenuManager.updateHistoryMenus();
  }

  protected void closeCurrentEditor()
  {
    // Falls back to the layout manager's active editor when none is selected; if that is also
    // null, closeEditor returns false.
    Editor editor = getSelectedEditor();
    if (editor == null)
    {
      editor = editorLayoutManager.getActiveEditor();
    }

    closeEditor(editor, true);
  }

  /**
   * Returns true once the editor has been removed, and false when it is null or its close was
   * refused. Errors while saving its history or layout are printed but do not stop removal.
   */
  protected boolean closeEditor(Editor editor, boolean checkClosable)
  {
    if (editor == null)
    {
      return false;
    }
    // With checkClosable false the listeners are skipped; closeAllEditors uses this after it has
    // already asked every editor.
    if (checkClosable && !isEditorClosable(editor))
    {
      return false;
    }

    try
    {
      OpenHistory history = editor.saveOpenHistory();
      if (history != null)
      {
        // 戻り値が null の場合は開いたことのあるファイルに登録しない
        // (この Editor が、ファイルを開いた Editor ではない)
        historyManager.addOpenHistory(history);
      }
      // デフォルト保存プロパティを保存
      saveDefaultProperties(editor);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    removeEditor(editor);

    return true;
  }

  /**
   * Stores the editor's current layout under its id, so that exit() writes it out and a later
   * addEditor with the same id restores it. When nothing was loaded, an empty tree is created
   * first.
   */
  protected void saveDefaultProperties(Editor editor)
  {
    if (defaultProps == null)
    {
      defaultProps = new ConfigProperties();
    }
    ConfigProperties layoutProp
      = editor.saveConfigProperties(1);
    // A null layout leaves any earlier entry for this id untouched.
    if (layoutProp != null)
    {
      defaultProps.addChild(editor.getId(), layoutProp);
    }
  }

  protected void closeAllEditors()
  {
    // The first pass only asks; nothing is closed unless every editor agrees.
    int len = getEditorCount();

    // 全エディタの EditorCloseListener を呼び出し、閉じられないエディタがある場合は処理を中断
    for (int i = 0; i < len; i++)
    {
      // The first refusal ends the method, so neither the closes nor the exit take place.
      if (!isEditorClosable(getEditor(i)))
      {
        return;
      }
    }

    // 全エディタを（閉じてもいいチェックはせずに）閉じる
    while (getEditorCount() > 0)
    {
      // Always uses index 0 because closeEditor removes the editor, which shifts the rest down.
      closeEditor(getEditor(0), false);
    }

    // 全エディタが終了したので、ToolPlatform も終了します
    exit();
  }

  private boolean isEditorClosable(Editor editor)
  {
    // Any listener that returns false vetoes the close, and later listeners are not asked;
    // isClosable() is checked only when all listeners agree.
    EditorCloseListener[] listeners = editor.getEditorCloseListeners();
    if (listeners != null)
    {
      for (int i = 0; i < listeners.length; i++)
      {
        if (!listeners[i].editorClosing(editor))
        {
          return false;
        }
      }
    }

    // エディタの isClosable() をチェックする
    return editor.isClosable();
  }

  protected void exit()
  {
    // プロパティを保存
    saveProperties();

    // Runs after saveProperties. The process then ends with status 0 even if writing the file
    // failed, because saveProperties only prints that error.
    dispose();

    // 正常終了のリターンコードは 0 にする
    System.exit(0);
  }

  /**
   * 各エディタのメニューより後に表示されるメニューを返す。<p>
   * <p>
   * [ファイル]-[閉じる]等。<p>
   *
   * @return エディタのメニューより後に表示されるメニュー
   */
  protected MenuProvider getMenuProviderAfterEditorMenus()
  {
    return afterMenuProvider;
  }

  /**
   * 各エディタのメニューより前に表示されるメニューを返す。<p>
   *
   * @return 各エディタのメニューより前に表示されるメニュー。
   */
  protected MenuProvider getMenuProviderBeforeEditorMenus()
  {
    return beforeMenuProvider;
  }

  /**
   * このプラットフォームのプロパティを保存する。<p>
   * <p>
   * 開いたことのあるファイルの履歴 (<code>histories</code>)、
   * オプション (<code>options</code>)、および各 Editor のデフォルト
   * プロパティ (<code>defaultProperties</code>) をコンフィギュレーション
   * ファイルに保存します。<p>
   * @see #loadProperties
   */
  protected void saveProperties()
  {
    // Builds a fresh tree on every call with children histories, options and, when present,
    // defaultProperties; other content of the loaded file is not carried over.
    ConfigProperties props = new ConfigProperties();
    ConfigProperties histories = new ConfigProperties();
    props.addChild(KEY_HISTORIES, histories);
    historyManager.saveProperties(histories);

    // [ツール]-[オプション] で保存された値を保存します。
    ConfigProperties optionsProp = new ConfigProperties();
    props.addChild(KEY_OPTIONS, optionsProp);
    getOptionManager().saveProperties(optionsProp);
    // プロパティファイル読込のデフォルト値を維持する。
    if (defaultProps != null)
    {
      props.addChild(KEY_DEFAULT_PROPS, defaultProps);
    }

    try
    {
      // A marshal failure is only printed, so exit() still continues.
      configMarshaler.marshal(props);
    }
    catch (MarshalException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * このプラットフォームのプロパティを読み込み、内部に設定します。<p>
   * <p>
   * 開いたことのあるファイルの履歴 (<code>histories</code>)、
   * 各 Editor のデフォルトプロパティ (<code>defaultProperties</code>)、
   * およびオプション (<code>options</code>) をコンフィギュレーション
   * ファイルから読み込みます。<p>
   * @see #saveProperties
   */
  protected void loadProperties()
  {
    try
    {
      // プロパティファイルからのロードを行う
      ConfigProperties props = configMarshaler.unmarshal();

      // 「開いたことのあるファイル」プロパティのロードを行う
      ConfigProperties histories = props.getChild(KEY_HISTORIES);
      historyManager.loadProperties(histories);

      // 構造
      //
      // <properties key="defaultProperties">
      //   <properties key="<EditorのID>">
      //     ：各プロパティの設定
      //   </properties>
      // </properties>
      //
      //から「defaultProperties（= KEY_DEFAULT_PROPS）」を選択
      defaultProps = props.getChild(KEY_DEFAULT_PROPS);
      // Must run before any editor is added, so stale layouts are removed before addEditor reads
      // defaultProps.
      adjustDefaultProperties(defaultProps);

      // 全モジュールが持つプロパティのロードを行う
      optionProps = props.getChild(KEY_OPTIONS);
      getOptionManager().loadProperties(optionProps);
      optionChanged();
    }
    catch (MarshalException e)
    {
      // The fallback uses options from option.xml in the default directory. Histories and default
      // layouts stay unloaded, and propertyFileNotFound() runs whether or not this fallback found
      // anything.
      optionProps = getCustomizedOptionProperties();
      if (optionProps != null)
      {
        getOptionManager().loadProperties(optionProps);
        optionChanged();
      }
      // プロパティファイルが読み込めなかったことを通知する
      propertyFileNotFound();
    }
  }

  /**
   * プロパティファイルが読み込めなかった時に呼び出される。
   * <P>このクラスでは何もしないが、サブクラスで必要に応じてオーバライドしてよい。</p>
   */
  protected void propertyFileNotFound()
  {
    // サブクラスで必要に応じてオーバライド
  }

  /**
   * カスタマイズ済みのデフォルトプロパティを返す。<p>
   * <p>
   * デフォルト設定ディレクトリの xml ファイルから Editor の ID に該当する
   * デフォルトプロパティを検索し，存在すれば，そのプロパティを返す。<p>
   * @param editor Editor
   *
   * @return カスタマイズ済みのデフォルトプロパティ
   **/
  protected ConfigProperties getCustomizedDefaultProperties(Editor editor)
  {
    String defaultConfDir
      = getDefaultConfigDirectoryPath();

    if (defaultConfDir == null)
    {
      return null;
    }

    File defaultConfDirFile = new File(defaultConfDir);
    // A missing path or a path that is not a directory returns null, so addEditor skips the
    // customized layout step.
    if (!defaultConfDirFile.isDirectory())
    {
      return null;
    }

    // Only names ending in .xml in any letter case are considered, for example Layout.XML. File
    // does not define the order of listFiles, so when several files contain the same editor id,
    // the one listed first wins.
    File[] xmlFiles = defaultConfDirFile.listFiles(new FileFilter()
      {
        public boolean accept(File file)
        {
          return (file.getName().toLowerCase().endsWith(".xml"));
        }
      });

    for (int i = 0; i < xmlFiles.length; i++)
    {
      File xmlFile = xmlFiles[i];
      FileXMLConfigPropertiesMarshaler marshaler
        = new FileXMLConfigPropertiesMarshaler(xmlFile.getAbsolutePath());
      try
      {
        ConfigProperties props = marshaler.unmarshal();
        // Takes this editor's child; a file without it is skipped.
        props = props.getChild(editor.getId());
        if (props == null)
        {
          continue;
        }
        try
        {
          // ファイルデータ操作検知用に，ダイジェストをこのタイミングで
          // 保存する。
          MessageDigestAdapter mda = new MessageDigestAdapter("MD5");
          String editorId = editor.getId();
          String digest = mda.digest(new FileInputStream(xmlFile));
          String key
            = new StringBuffer(KEY_CUSTOM_DEFAULT_FILE_DIGEST)
              .append(".")
              .append(editorId)
              .toString();
          // The key is "defaultFileDigest.<editorId>"; for example, editor id "table" gives
          // "defaultFileDigest.table". It is stored only when defaultProps is still null, and then
          // defaultProps becomes a new tree that holds just this key.
          if (defaultProps == null)
          {
            defaultProps = new ConfigProperties();
            defaultProps.setProperty(key, digest);
          }
        }
        catch(NoSuchAlgorithmException e)
        {
          // ダイジェスト保存に失敗しても何もしない
        }
        catch(FileNotFoundException e1)
        {
          // ダイジェスト保存に失敗しても何もしない
        }
        catch(IOException e2)
        {
          // ダイジェスト保存に失敗しても何もしない
        }

        // Returned even when the digest could not be stored.
        return props;
      }
      catch (MarshalException e)
      {
        // 次の候補の xml をチェック
      }
    }

    return null;
  }

  /**
   * デフォルト設定ファイルのダイジェストが変わった、またはファイルが
   * なくなった Editor のデフォルトプロパティを破棄する。
   */
  private void adjustDefaultProperties(ConfigProperties defaultProperties)
  {
    // Nothing to check when no defaults were loaded.
    if (defaultProperties == null)
    {
      return;
    }
    MessageDigestAdapter mda = null;
    try
    {
      // Without MD5 support nothing is adjusted, and every saved layout is kept.
      mda = new MessageDigestAdapter("MD5");
    }
    catch(NoSuchAlgorithmException e)
    {
      return;
    }

    // Collects every saved digest key. Keys still in the set after the scan belong to editor ids
    // that no default file provides any more.
    Set digestNamesSet = new HashSet();
    Iterator propertyNames = defaultProperties.getPropertyNames();
    while (propertyNames.hasNext()) {
      String propertyName = (String)propertyNames.next();
      if (propertyName.startsWith(KEY_CUSTOM_DEFAULT_FILE_DIGEST))
      {
        digestNamesSet.add(propertyName);
      }
    }

    // デフォルトファイルのディレクトリから情報を取得
    String defaultConfDir = getDefaultConfigDirectoryPath();
    if (defaultConfDir != null)
    {
      File defaultConfDirFile = new File(defaultConfDir);
      if (defaultConfDirFile.isDirectory())
      {
        File[] xmlFiles = defaultConfDirFile.listFiles(new FileFilter()
        {
          public boolean accept(File file)
          {
            return (file.getName().toLowerCase().endsWith(".xml"));
          }
        });

        for (int i = 0; i < xmlFiles.length; i++)
        {
          File xmlFile = xmlFiles[i];
          FileXMLConfigPropertiesMarshaler marshaler
            = new FileXMLConfigPropertiesMarshaler(xmlFile.getAbsolutePath());
          try
          {
            // デフォルトファイルを読み取って子の名前を取得
            ConfigProperties prop = marshaler.unmarshal();
            // Each top-level child name in a default file is treated as an editor id.
            for (Iterator children = prop.getChildNames(); children.hasNext(); )
            {
              String childName = (String)children.next();
              // デフォルトファイルからダイジェスト値を生成
              String digest = mda.digest(new FileInputStream(xmlFile));
              String digestName
                = new StringBuffer(KEY_CUSTOM_DEFAULT_FILE_DIGEST)
                  .append(".")
                  .append(childName)
                  .toString();
              String savedDigest
                = defaultProperties.getProperty(digestName);

              // Marks this id as still provided, so it is not cleaned up in the final loop.
              digestNamesSet.remove(digestName);
              // For example, if the saved "defaultFileDigest.A" differs from the new digest, the
              // saved layout A is removed and the new digest is stored, so the next addEditor
              // keeps the file layout. With no saved digest, the saved layout is dropped in the
              // same way.
              if (savedDigest == null || !savedDigest.equals(digest))
              {
                // ダイジェストがプロパティファイルから取得できない、または異なる場合
                // はデフォルトに戻す
                defaultProperties.removeChild(childName);
                defaultProperties.setProperty(digestName, digest);
              }
            }
          }
          catch(MarshalException e)
          {
            // cannnot handle exceptions
          }
          catch(FileNotFoundException e1)
          {
            // cannnot handle exceptions
          }
          catch(IOException e2)
          {
            // cannnot handle exceptions
          }
        }
      }
    }

    // For ids whose default file is gone, the saved layout is removed and the digest property is
    // cleared.
    Iterator unParentProps = digestNamesSet.iterator();
    while (unParentProps.hasNext())
    {
      String unparentedName = (String)unParentProps.next();
      // Strips the prefix and its dot; for example, "defaultFileDigest.table" becomes "table".
      String childName = unparentedName.substring(
        KEY_CUSTOM_DEFAULT_FILE_DIGEST.length() + 1);
      defaultProperties.removeChild(childName);
      defaultProperties.setProperty(unparentedName, (String)null);
    }
  }

  /***
   * デフォルトディレクトリから、option.xmlファイルからオプション情報を取得する
   *
   * @return ConfigProperties defaultOptionまたはnull
   ***/
  protected ConfigProperties getCustomizedOptionProperties()
  {
    // The path is the default directory plus option.xml; for example, conf/default/option.xml when
    // config.dir is unset.
    String xmlFileName
      = new StringBuffer().append(getDefaultConfigDirectoryPath()).append(File.separator)
								                  .append("option.xml").toString();
    File optionConfFileName = new File(xmlFileName);
    if (optionConfFileName.exists())
    {
      FileXMLConfigPropertiesMarshaler marshaler
          = new FileXMLConfigPropertiesMarshaler(optionConfFileName.getAbsolutePath());
      try
      {
        ConfigProperties props;
        props = marshaler.unmarshal();
        // Only the options child is returned; the result is null when that child is absent or the
        // file cannot be read.
        props = props.getChild(KEY_OPTIONS);
        if (props == null)
        {
          return null;
        }
        return props;
      }
      catch (MarshalException e)
      {
        // 読み込めない場合は null を返す
      }
    }
    return null;
  }

  /**
   * 初期化済みのウィンドウやダイアログなどのアイコンを取得する。<p>
   *
   * @return アイコン
   */
  protected Image getIconImage()
  {
    // The cast requires the shared icon to be an ImageIcon.
    return ((ImageIcon)Icons.IC_16_ICON).getImage();
  }

  /**
   * ライセンス有効期限を確認します。
   * もし有効期限が既に過ぎていた場合はメッセージを表示して終了します。
   * @param checkLimit 期限日
   */
  protected void checkExpired(Calendar checkLimit)
  {
    Calendar cal = Calendar.getInstance();
    // 期限日の次の日以降に起動させる
    cal.add(Calendar.DATE, -1);
    if (cal.after(checkLimit))
    {
      MessageDialog.showMessageDialog(
        MessageCreator.createMessage("framework.errLicenseExpired"),
        0);
      // 正常終了以外のリターンコードは 1 にしておく
      System.exit(1);
    }
  }

  public void init()
  {
    // Properties are loaded after the base initialization, when historyManager and the menus
    // already exist.
    super.init();

    loadProperties();
  }

  public void showStarupScreen()
  {
    // startupScreen is created here; until then, updateStartupScreen returns without doing
    // anything.
    JFrame startFrame = getStartFrame();

    startupScreen = new JPanel(new BorderLayout());
    updateStartupScreen();

    startFrame.getContentPane().add(startupScreen);
  }

  //==========================================================================
  // スタートアップ画面
  //==========================================================================
  private void updateStartupScreen()
  {
    // Also reached from removeEditor, which can happen before the startup screen was ever shown.
    if (startupScreen == null)
    {
      return;
    }

    // Editor のツールボタン
    List toolButtons = new ArrayList();
    // Tool buttons come from each editor factory's toolbar groups in factory order, followed by
    // the platform's own groups, such as Options.
    int count = getEditorFactoryCount();
    for (int i = 0; i < count; i++)
    {
      EditorFactory factory = getEditorFactory(i);
      embedToolButtons(factory.getToolBarGroupManager(), toolButtons);
    }
    embedToolButtons(getToolBarGroupManager(), toolButtons);

    // ファイルを開く履歴ボタン
    List histButtons = new ArrayList();
    embedHistoryButtons(histButtons);

    // システムからの情報テキスト
    String info = getInformation();

    // Both columns use one row count: the larger list size, capped at 8. For example, 3 tool
    // buttons and 12 history entries give 8 rows, with 3 tool buttons and only the first 8 history
    // buttons shown.
    int maxRow = Math.max(toolButtons.size(), histButtons.size());
    maxRow = Math.min(maxRow, STARTUP_SCREEN_MAX_HIST_ROW);

    JPanel contPanel = new JPanel();
    contPanel.setBorder(BorderFactory.createEtchedBorder());

    JPanel mainPanel = new JPanel(new BorderLayout());

    // ロゴイメージ
    JPanel logoPanel = new JPanel();
    logoPanel.add(new JLabel(Icons.BIZ_LOGO_ICON));

    // ツールボタン
    JPanel toolsPanel = new JPanel(new GridLayout(maxRow, 1));
    toolsPanel.setBorder(
      BorderFactory.createTitledBorder(MessageCreator.createMessage("common.menuTool")));
    int max = Math.min(maxRow, toolButtons.size());
    for (int i = 0; i < max; i++)
    {
      toolsPanel.add((JComponent)toolButtons.get(i));
    }

    // 履歴ボタン
    JPanel histPanel = new JPanel(new GridLayout(maxRow, 1));
    histPanel.setBorder(BorderFactory.createTitledBorder(
                               MessageCreator.createMessage("framework.recentFiles")));

    max = Math.min(maxRow, histButtons.size());
    for (int i = 0; i < max; i++)
    {
      histPanel.add((JComponent)histButtons.get(i));
    }

    // インフォメーション
    JPanel infoPanel = new JPanel(new BorderLayout());
    infoPanel.setBorder(BorderFactory.createTitledBorder(
        MessageCreator.createMessage("swing.labelInformation")));
    JTextArea infoArea = new JTextArea(STARTUP_SCREEN_MAX_INFO_ROW, 40);
    infoArea.setText(info);
    // Putting the caret at 0 keeps the scrolled view at the top of the text.
    infoArea.setCaretPosition(0);
    infoArea.setEditable(false);
    infoPanel.add(new JScrollPane(infoArea), BorderLayout.CENTER);

    // コピーライト
    JPanel copyEastPanel = new JPanel(new BorderLayout());
    copyEastPanel.setBorder(BorderFactory.createEtchedBorder());
    copyEastPanel.add(new JLabel("Powered by Sample Suite"), BorderLayout.EAST);

    // Logo on top, tools on the left, history in the center and information at the bottom, with
    // the footer label right-aligned below them.
    contPanel.add(mainPanel);
    mainPanel.add(logoPanel, BorderLayout.NORTH);
    mainPanel.add(toolsPanel, BorderLayout.WEST);
    mainPanel.add(histPanel, BorderLayout.CENTER);
    mainPanel.add(infoPanel, BorderLayout.SOUTH);

    // Clears earlier content, so repeated calls replace the panels instead of stacking them.
    startupScreen.removeAll();
    startupScreen.add(contPanel, BorderLayout.CENTER);
    startupScreen.add(copyEastPanel, BorderLayout.SOUTH);
  }

  private void embedToolButtons(ToolBarGroupManager manager, List container)
  {
    int groupCount = manager.getToolBarGroupCount();
    for (int i = 0; i < groupCount; i++)
    {
      ToolBarGroup group = manager.getToolBarGroup(i); //ex. PlatformToolBarGroup
      int itemCount = group.getMenuItemCount();
      for (int j = 0; j < itemCount; j++)
      {
        final MenuItemInfo menu = group.getMenuItem(j);
        // Each menu item in each group becomes one button, in group order and then item order.
        embedButtons(menu, container);
      }
    }
  }

  private void embedHistoryButtons(List container)
  {
    // Buttons follow the history manager's index order, and only the first rows fit on screen.
    int count = historyManager.size();
    for (int i = 0; i < count; i++)
    {
      final OpenHistory history = historyManager.getOpenHistory(i);
      String title = history.getDisplayText();
      String shortDesc = history.getFullText();

      // 「開いた XML」アイコンを使う
      Icon icon = Icons.getScalableIcon(Icons.XMLS_ICON, 2.0);
      final JButton button = new JButton(title, icon);
      button.setHorizontalAlignment(SwingConstants.LEADING);
      button.setToolTipText(shortDesc);
      Dimension size = button.getPreferredSize();
      button.setPreferredSize(
        new Dimension(STARTUP_SCREEN_HIST_WIDTH, size.height));
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          // Opens through the same factory search that the history menu uses.
          openHistory(history);
        }
      });

      container.add(button);
    }
  }

  private void embedButtons(final MenuItemInfo menu, List container)
  {
    String title = menu.getMenuString(); // ex) "スキーマを開く", "新規表作成",...
    String shortDesc = menu.getDescription();

    Icon icon = getIcon(menu);
    final JButton button = new JButton(title, icon);

    button.setHorizontalAlignment(SwingConstants.LEADING);
    button.setToolTipText(shortDesc);
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // The executor is looked up at click time, so the button uses whatever executor the item
        // has then.
        menu.getMenuExecutor().execute(menu);
      }
    });
    container.add(button);
  }

  private Icon getIcon(MenuItemInfo menu)
  {
    // The large toolbar icon is tried first, then the small one scaled by two, then the generic
    // XML icon scaled by two.
    Icon icon = menu.getToolbarLargeIcon();
    if (icon == null && menu.getToolbarSmallIcon() != null)
    {
      icon = Icons.getScalableIcon(menu.getToolbarSmallIcon(), 2.0);
    }
    if (icon == null)
    {
      icon = Icons.getScalableIcon(Icons.XMLS_ICON, 2.0);
    }
    return icon;
  }

  private String getInformation()
  {
    String result = null;
    Document doc = getInformationDocument();
    if (doc != null && doc.getDocumentElement() != null)
    {
      // The root element's text is trimmed; the result is null when the file is missing, cannot be
      // parsed or has no root.
      result = XMLUtils.getString(doc.getDocumentElement());
    }
    return result != null ? result.trim() : null;
  }

  private Document getInformationDocument()
  {
    Document result = null;
    // Parse and I/O errors are swallowed, which leaves the information area empty.
    DocumentBuilder builder = XMLUtils.createDocumentBuilder();
    File f = getInformationFile();
    if (builder != null && f != null)
    {
      try
      {
        result = builder.parse(f);
      }
      catch (SAXException e)
      {
      }
      catch (IOException e)
      {
      }
    }
    return result;
  }

  private File getInformationFile()
  {
    // Tries a language-specific file first. For example, base path conf/info under language "ja"
    // tries conf/info_ja.xml, then conf/info.xml, and returns null when neither exists.
    String path = getInformationFilePath();
    String language = Locale.getDefault().getLanguage();
    File result = new File(new StringBuffer().append(path).append("_").append(language)
        .append(".xml").toString());
    if (!result.exists())
    {
      result = new File(new StringBuffer().append(path).append(".xml").toString());
    }
    return (result.exists() ? result : null);
  }

  protected String getInformationFilePath()
  {
    // info.path takes precedence over config.dir; both give a base path without the .xml suffix.
    String filePath = System.getProperty("info.path");
    if (filePath != null)
    {
      return filePath;
    }

    String configDirPath = System.getProperty("config.dir");
    if (configDirPath != null)
    {
      return new StringBuffer().append(configDirPath).append(File.separator)
                     .append("info").toString();
    }
    return new StringBuffer("conf").append(File.separator).append("info").toString();
  }

  // 以下、サブクラスでオーバライドして機能有効／無効を制御するメソッド群
  //--------------------------------------------------------------------------

  /**
   * [ウィンドウ]-[アクティブ化]メニューの有効/無効を返します。
   * @return [アクティブ化]メニューが有効な場合はtrue。
   **/
  protected boolean isSelectEditorEnabled()
  {
    return true;
  }

  /**
   * 「開いたことのあるファイルを開く」メニューの表示モードを返す。
   * <p>
   * <code>HISTORY_UNDER_RECENT_FILES_MENU</code>の場合は<code>
   * [ファイル]-[最近使ったファイル]</code>，
   * <code>HISTORY_UNDER_FILE_MENU</code>の場合は
   * <code>[ファイル]</code>の配下に表示される。
   * デフォルト値は<code>HISTORY_UNDER_RECENT_FILES_MENU</code>。
   * </p>
   * @return 「開いたことのあるファイルを開く」メニューの表示モード
   */
  protected int getHistoryMenuLayoutMode()
  {
    return HISTORY_UNDER_RECENT_FILES_MENU;
  }

  //--------------------------------------------------------------------------

  private class ExtendedOpenHistoryManager
    extends OpenHistoryManager
  {
    /**
     * History entries name classes. When the default loader cannot find one, the plugin factory
     * loader's class loader is tried, and its ClassNotFoundException propagates to the caller.
     */
    protected Class loadClass(String className)
        throws ClassNotFoundException
    {
      try
      {
        return super.loadClass(className);
      }
      catch(ClassNotFoundException e)
      {
        // プラグインのクラスローダで再検索する
      }
      return getPluginFactoryLoader().getClassLoader().loadClass(className);
    }
  }

  /**
   * Rebuilds the history menu on every history change, and is itself the executor for each history
   * item it creates.
   */
  private class OpenHistoryMenuManager
    implements OpenHistoryChangeListener, MenuExecutor
  {
    OpenHistoryManager historyManager;
    DefaultMenuInfo menu;

    public OpenHistoryMenuManager(OpenHistoryManager manager, DefaultMenuInfo menu)
    {
      this.historyManager = manager;
      // Registering in the constructor means every later change to the history triggers a rebuild.
      manager.addOpenHistoryChangeListener(this);

      this.menu = menu;
    }

    public void openHistoryChanged(OpenHistoryManager manager)
    {
      updateHistoryMenus();

      // Menu bar is refreshed after the children are replaced so that the visible menu matches.
      updateMenuBar();
    }

    private void updateHistoryMenus()
    {
      // Full rebuild: every item is removed, then one item is added per history entry in index
      // order.
      menu.removeAllChildren();

      int count = historyManager.size();

      for (int i = 0; i < count; i++)
      {
        OpenHistory history = historyManager.getOpenHistory(i);
        OpenHistoryMenuItemInfo historyItem = new OpenHistoryMenuItemInfo(history);
        historyItem.setMenuExecutor(this);

        menu.addChild(historyItem);
      }
    }

    public void execute(MenuItemInfo info)
    {
      // The cast holds because this executor is set only on items created in updateHistoryMenus.
      OpenHistoryMenuItemInfo historyItem = (OpenHistoryMenuItemInfo)info;
      OpenHistory history = historyItem.getOpenHistory();

      openHistory(history);
    }
  }

  /**
   * Finds the editor by comparing map values by identity with the clicked item; an item with no
   * match does nothing.
   */
  private class SelectEditorExecutor implements MenuExecutor
  {
    public void execute(MenuItemInfo info)
    {
      EditorSelectMenuItemInfo selectItem = (EditorSelectMenuItemInfo)info;
      Iterator it = selectMenuMap.keySet().iterator();
      while (it.hasNext())
      {
        Editor editor = (Editor)it.next();
        Object menuItem = selectMenuMap.get(editor);
        if (menuItem == selectItem)
        {
          editor.setSelected(true);
          break;
        }
      }
    }
  }

  /**
   * MD5,SHA等のダイジェスト用メッセージ生成アダプタクラス。<p>
   * <p>
   * 渡されたストリームオブジェクトまたは文字列のハッシュを生成する<p>
   *
   */
  public class MessageDigestAdapter
  {
    /**
     * One MessageDigest is reused across calls; the methods are synchronized because it keeps
     * state between update and digest.
     */
    private MessageDigest digest_;

    /**
     * コンストラクタ
     * @param algorithm アルゴリズム
     * @exception NoSuchAlgorithmException 指定されたアルゴリズムが見つからない場合
     */
    public MessageDigestAdapter(String algorithm)
      throws NoSuchAlgorithmException
    {
      digest_ = MessageDigest.getInstance(algorithm);
    }

    /**
     * 引数として渡されたストリームのハッシュを生成して返す。
     * @param is ストリーム
     * <U>入力ストリームは，本関数終了時にクローズされる。</U>
     * @return 指定されたストリームのハッシュ
     * @exception IOException ストリームの読み込みができなかった場合
     */
    public synchronized String digest(InputStream is)
      throws IOException
    {
      return toHexString(digestArray(is));
    }

    /**
     * 引数として渡された文字列のハッシュを生成して返す。
     * @param s 文字列
     * @return 指定された文字列のハッシュ
     */
    public synchronized String digest(String s)
    {
      return toHexString(digestArray(s));
    }

    /**
     * 引数として渡されたストリームのハッシュを生成して返す。
     * @param is ストリーム
     * <U>入力ストリームは，本関数終了時にクローズされる。</U>
     * @return 指定されたストリームのハッシュ
     * @exception IOException ストリームの読み込みができなかった場合
     */
    public synchronized byte[] digestArray(InputStream is)
      throws IOException
    {
      try
      {
        byte[] buffer = new byte[4096];
        int length = 0;

        // Reads 4096-byte chunks until read returns -1; the finally block closes the stream even
        // when reading fails.
        while ((length = is.read(buffer, 0, buffer.length)) >= 0)
        {
          digest_.update(buffer, 0, length);
        }
      }
      catch (IOException e)
      {
        throw e;
      }
      finally
      {
        is.close();
      }

      // The finished hash is taken only after the whole stream has been fed; reset leaves the
      // digest ready for the next call.
      byte[] result = digest_.digest();
      digest_.reset();

      return result;
    }

    /**
     * 引数として渡された文字列のハッシュを生成して返す。
     * @param s 文字列
     * @return 指定された文字列のハッシュ
     */
    public synchronized byte[] digestArray(String s)
    {
      // getBytes uses the platform default charset, so the same string can give different hashes
      // under different encodings.
      byte[] result = digest_.digest(s.getBytes());
      digest_.reset();

      return result;
    }

    private String toHexString(byte[] byteArray)
    {
      // Each byte becomes two hex digits. The & 0xff mask turns a negative byte into 0 to 255, so
      // -1 becomes "ff", and a single digit gets a leading zero, so 10 becomes "0a".
      StringBuffer resultBuffer = new StringBuffer(byteArray.length * 2);

      for (int i = 0; i < byteArray.length; i++)
      {
        String hexString =  Integer.toHexString(byteArray[i] & 0xff);
        if (hexString.length() == 1)
        {
          resultBuffer.append("0");
        }
        resultBuffer.append(hexString);
      }

      return resultBuffer.toString();
    }
  }
}
