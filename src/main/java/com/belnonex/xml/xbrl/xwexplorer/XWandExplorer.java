/*
 * Editor that builds a browsable project from folders and RSS files and keeps it in step with file
 * and option changes. init creates the default processor, data model and project, the panes and
 * their layout, the menus and a shared lock on the trash folder. Every search goes through the
 * searchFiles overload chain, which ends by starting a FileSearchThread; that thread calls back
 * into setCurrentProcessor, setCurrentProject, setCurrentDataModel and registProjectCache on the
 * event thread. eventOccurred routes events from other sources into updateFiles, searchFiles or a
 * pre-task that rewrites files before the re-search. Per-project state is kept in m_curPrjData and
 * cached by name in m_projectCache; that cache and the locator reference cache are written to a
 * compressed file in the config directory under a lock file.
 */
package com.belnonex.xml.xbrl.xwexplorer;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.MultiFileEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.DirectorySelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelector;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolverImpl;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.task.SearchDTSTask;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.MinTaxonomySetResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.PaneProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.ProjectMemberProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.RSSResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.menu.RemoveBackupFolderMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.UpdateFilesMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.model.LinkbaseEditModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaEditModel;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.DropTargetPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.FileOperatePane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerDetailPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerEditorViewEditorCore;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerInstancePane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerProjectPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerReferencePane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerSearchPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerTaxonomyPane;
import com.belnonex.xml.xbrl.xwexplorer.process.XWandExplorerProcess;
import com.belnonex.xml.xbrl.xwexplorer.project.Project;
import com.belnonex.xml.xbrl.xwexplorer.project.ProjectData;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.task.ChangeDescriptionTask;
import com.belnonex.xml.xbrl.xwexplorer.task.ChangeReferenceForSystemIdTask;
import com.belnonex.xml.xbrl.xwexplorer.task.ChangeReferenceForTargetNamespaceTask;
import com.belnonex.xml.xbrl.xwexplorer.task.MoveFileAndChangeReferenceForSystemIdTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * XWandEXEのエディタクラス。
 */
public class XWandExplorer
    extends AbstractEditor
    implements ModelEventListener {

    // ID
    public static final String ID = "editor.xwexplorer";

    // 名称
    public static final String NAME;

    // 廃棄フォルダ
    public static final String TRASH_BOX_DIR = "trash_box_xwexplorer";

    // バックアップフォルダ
    public static final String BACKUP_DIR = "backup_xwexplorer";

    // プロジェクトデータファイル名
    public static final String PROJECT_DATA_FILE_NAME = "project_xwexplorer.dat";

    static {
        // リソースバンドルの設定
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        // The bundles must be registered before NAME is built below, because the title key is
        // looked up through them.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);

        // 名称
        NAME = MessageCreator.createMessage("xwexplorer.label.explorerTitle");
    }

    // スレッド数
    static int m_maxThreadCount = 1;

    static {
        // システムプロパティによるスレッド数の指定
        String count = System.getProperty("max-thread-count");
        // When the property is unparsable, an error line is printed and the count stays 1; a
        // parsed value is kept as is, and FileSearchThread uses multiple threads only when it is
        // above 1.
        if (count != null) {
            try {
                m_maxThreadCount = Integer.parseInt(count);
            } catch (Exception e) {
                System.err.println("invalid number format: " + count);
            }
        }
    }
    
    // パースペクティブ
    private XWandExplorerPerspective m_perspective;

    // エクスプローラ詳細画面
    private XWandExplorerDetailPane m_explorerDetPane;

    // ①：プロジェクトキャッシュ
    private Map m_projectCache = new HashMap();

    // ②：現在のプロジェクトの各種データ

    // プロジェクトデータ：プロジェクト＋データモデル＋プロセッサ
    private ProjectData m_curPrjData;

    // ファイル属性マップ：プロジェクトの枠を超えてキャッシュ化したいので外だし
    private Map m_fileAttrMap = new LinkedHashMap();

    // ③：スキーマ/リンクベースの編集用XBRLプロセッサ：プロジェクトとは別処理なのでプロジェクトデータに入れない
    private MinXBRLProcessor m_xbrlProc2;

    // ロケータ・リファレンス処理の有無
    private boolean m_procLocRef = false;

    // ④：ロケータ・リファレンスキャッシュ：プロジェクトの枠を超えてキャッシュ化したいので外だし
    SearchDTSTask.LocatorReferencesCache m_locRefCache = new SearchDTSTask.LocatorReferencesCache();

    // ゴミ箱ロック
    private FileLockSupport m_trashLock;

    // プロジェクト更新チェックプロセス
    private CheckUpdateProcess m_checkUpdateProcess;

    private static final int level = 1;

    /**
     * デフォルトコンストラクタ。
     */
    public XWandExplorer() {
        // All state is created later in init, not here.
        super();
    }

    /**
     * 初期化を行う。
     */
    public void init() {

        // 表示名の設定
        setDisplayName(NAME);

        // 各種ファイルデータの初期化
        initFiles();

        // オプションモデル
        ExplorerOptionModel option = (ExplorerOptionModel) getParent().getOptionManager().
                                            getOptionModel(ExplorerOptionModel.TYPE);

        // With no option model, the project keeps the "default" name set by initFiles and locator
        // reference processing stays off.
        if (option != null) {
            // プロジェクト名
            String prjName = option.getProjectName();
            // Only the name is taken from the options; the folder and RSS arrays stay null until a
            // search installs a project with real lists.
            setCurrentProject(new Project(prjName, null, null));

            // ロケータ・リファレンス処理の有無
            m_procLocRef = option.isProcessLocatorReferencesEnabled();
        }

        // XBRLテクソノミエディタペイン
        EditorViewEditorCore editor = new XWandExplorerEditorViewEditorCore();
        // The editor pane is added before its XLink role view is enabled.
        addPane(editor);
        editor.setXLinkRoleViewEnabled(true);

        // プロジェクトペイン
        XWandExplorerProjectPane prjPane = new XWandExplorerProjectPane();
        addPane(prjPane);

        // テクソノミペイン
        XWandExplorerTaxonomyPane txnmPane = new XWandExplorerTaxonomyPane();
        addPane(txnmPane);

        // インスタンスペイン
        XWandExplorerInstancePane inst = new XWandExplorerInstancePane();
        addPane(inst);

        // フォルダペイン
        XWandExplorerFolderPane fol = new XWandExplorerFolderPane();
        addPane(fol);

        // エクスプローラ詳細ペイン
        m_explorerDetPane = new XWandExplorerDetailPane();
        addPane(m_explorerDetPane);

        // リファレンスペイン
        XWandExplorerReferencePane ref = new XWandExplorerReferencePane();
        addPane(ref);

        // 検索ペイン
        XWandExplorerSearchPane search = new XWandExplorerSearchPane();
        addPane(search);

        // コンソールペイン
        ConsoleEditorPane console = new ConsoleEditorPane();
        addPane(console);

        // タスクリストペイン
        TaskListPane task = new TaskListPane();
        addPane(task);

        // ステータスバー
        addPane(new StatusEditorPane());

        // ファイルオペレーションペイン
        FileOperatePane fileOpPane = new FileOperatePane();
        addPane(fileOpPane);

        // ドロップターゲットペイン
        DropTargetPane dt = new DropTargetPane();
        addPane(dt);

        // パースペクティブの設定
        m_perspective = new XWandExplorerPerspective();
        addPerspective(m_perspective);
        // Each addPane call docks a pane relative to one already placed, so the project pane must
        // come first and the taxonomy, reference and console panes before the panes docked against
        // them.
        m_perspective.addPane(prjPane);
        m_perspective.addPane(prjPane, 3, txnmPane, 2.5f);
        m_perspective.addPane(txnmPane, 5, inst);
        m_perspective.addPane(txnmPane, 5, fol);
        m_perspective.addPane(txnmPane, 3, ref, 0.8f);
        m_perspective.addPane(ref, 5, search);
        m_perspective.addPane(ref, 5, m_explorerDetPane);
        m_perspective.addPane(txnmPane, 4, console, 0.25f);
        m_perspective.addPane(console, 5, task);
        m_perspective.setSelected(true);
        prjPane.setSelected(true);
        console.setSelected(true);
        txnmPane.setSelected(true);
        m_explorerDetPane.setSelected(true);
        // Recorded as the default layout only after all panes and selections are set;
        // addExtraPanes records it again after adding provider panes.
        m_perspective.setCurrentLayoutAsDefault();

        // メニューの設定
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        // ファイルメニュー
        DefaultMenuInfo fileMenu = new FileMenuInfo();
        menuProvider.addMenu(fileMenu);

        // The backup-removal item appears only when the enable-remove-backup-folder-menu system
        // property is exactly "yes".
        if ("yes".equals(System.getProperty("enable-remove-backup-folder-menu"))) {

            // バックアップフォルダ削除メニュー
            DefaultMenuItemInfo removeBackupFolderMenuItem = new RemoveBackupFolderMenuItemInfo();
            fileMenu.addChild(removeBackupFolderMenuItem);
            removeBackupFolderMenuItem.setMenuExecutor(
                new MenuExecutor() {

                    public void execute(MenuItemInfo item) {

                        removeBackupFolder();
                    }
                });
        }

        // ツールメニュー
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        menuProvider.addMenu(toolMenu);

        // ファイル再検索メニュー
        DefaultMenuItemInfo updateMenu = new UpdateFilesMenuItemInfo();
        // The re-search item runs updateFiles, which rebuilds the whole project from its folder
        // and RSS lists.
        toolMenu.addChild(updateMenu);
        updateMenu.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo item) {

                updateFiles();
            }
        });

        // ヘルプメニュー
        HelpMenuInfo helpMenu = new HelpMenuInfo();
        menuProvider.addMenu(helpMenu);

        // バージョン情報
        VersionInfoMenuItemInfo versionInfoMenuItem = new VersionInfoMenuItemInfo();
        helpMenu.addChild(versionInfoMenuItem);
        versionInfoMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                // The dialog is owned by the root window and centered before it is shown.
                VersionDialog versionDialog = new ToolVersionDialog((Frame)getRootWindow());
                versionDialog.pack();
                SwingUtils.centeringComponent(versionDialog);
                versionDialog.setVisible(true);
            }
        });

        // The menu provider is registered only after all menus and items have been attached.
        getMenuManager().addMenuProvider(menuProvider);

        // モデルイベントリスナの設定
        getModelEventManager().addModelEventListener(this);

        // ファンクション・プロバイダの設定
        getFunctionManager().addFunctionProvider(new MinTaxonomySetResolveFunctionImpl());

        // ゴミ箱ロックの取得：自分または他プロセス終了時に削除する
        String trashLockName = getTrashBoxLockPath();
        // The lock file sits next to the trash folder with ".lock" appended. This editor holds it
        // shared for its lifetime, which lets dispose_int tell whether any other process still
        // holds it.
        m_trashLock = new FileLockSupport(trashLockName, 0 /* ALL */, 0 /* ALL */);
        m_trashLock.tryLock(true /* shared lock */);
    }

    /**
     * オブジェクトを破棄する。
     */
    public void dispose() {

        // On the explorer platform, saving the project cache and the real disposal are deferred to
        // a post-process; on any other platform disposal happens at once and the cache is not
        // saved.
        Platform platform = getParent();
        if (platform instanceof XWandExplorerPlatform) {
            ((XWandExplorerPlatform) platform).addPostProcess(
                new XWandExplorerProcess() {

                    public String getId() {

                        return XWandExplorer.this.getClass().getName();
                    }

                    public String getDescription() {
                        return MessageCreator.createMessage("xwexplorer.msg.savingProjectData");
                    }

                    public void execute() {
                        saveProjectCache();
                    }

                    public void dispose() {

                        dispose_int();
                    }
                });
        } else {
            // 後処理を登録できない場合はすぐに破棄する
            dispose_int();
        }
    }

    /**
     * オブジェクトを破棄する。
     *  <pre>
     *      dispose()から呼び出す。
     *  </pre>
     */
    private void dispose_int() {

        // file operatorを破棄する
        FileOperateFunction ops[] = getFileOperators();
        // File operators are disposed before the trash lock is handled and the parent is disposed.
        for (int i = 0; i < ops.length; i++) {
            ops[i].dispose();
        }

        // The shared lock is released first. The exclusive tryLock then succeeds only when no
        // other process still holds its shared lock, so the trash folder is removed only by the
        // last instance to exit.
        try {
            // ゴミ箱ロックを解放する
            m_trashLock.close();

            // ゴミ箱のロックを取得したら消す：自分または他プロセス終了時
            if (m_trashLock.tryLock(false)) {
                File trash = new File(getTrashBoxPath());
                if (trash.exists()) {
                    try {
                        XWandExplorerUtils.delete(trash, true, true);
                    } catch (IOException e) {
                        MessageDialog.showMessageDialog(
                            getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } finally {
            // Closed again in finally, whether or not the exclusive lock was obtained or deletion
            // failed.
            m_trashLock.close();
        }

        // 親のdispose
        super.dispose();

        // Fields are cleared only after the parent has been disposed.
        m_projectCache = null;
        m_curPrjData = null;
        m_fileAttrMap = null;
        m_xbrlProc2 = null;
        m_locRefCache = null;
        m_trashLock = null;
    }

    /**
     * 各種ファイルデータを初期化する。
     */
    private void initFiles() {

        // プロセッサ
        MinXBRLProcessor proc = createMinXBRLProcessor();

        // データモデル
        ExplorerDataModel dataModel = createExplorerDataModel();

        // プロジェクト
        Project prj = new Project("default", null, null);

        // プロジェクトデータ
        m_curPrjData = new ProjectData(proc, dataModel, prj);

        // プロセッサ2：スキーマ/リンクベースの編集用
        m_xbrlProc2 = createMinXBRLProcessor();
    }

    /**
     * MinXBRLProcessorを作成する。
     *
     * @return MinXBRLProcessorインスタンス
     */
    private MinXBRLProcessor createMinXBRLProcessor() {

        // Processor messages, warnings and errors are all discarded by EmptyErrorHandler; the
        // entity resolver comes from a freshly built URIMapSupport.
        MinXBRLProcessor proc = new MinXBRLProcessor();

        // エラーハンドラ
        proc.setErrorHandler(new EmptyErrorHandler());

        // エンティティ・リゾルバ
        proc.setEntityResolver(createURIMapSupport().getEntityResolver());

        return proc;
    }

    /**
     * ExplorerDataModelを作成する。
     *
     * @return ExplorerDataModelインスタンス
     */
    private ExplorerDataModel createExplorerDataModel() {

        // これは2箇所から初期化されるため、同期等注意する
        Set exSysIdSet = new LinkedHashSet();
        // The existing-ID set and RSS member set are new for each model, but the file attribute
        // map is the shared m_fileAttrMap, so every model created here writes into the same map.
        Map fileAttrMap = m_fileAttrMap;
        Set rssMemSet = new LinkedHashSet();

        // ファイルセレクタ・リゾルバ
        FileSelectorResolverImpl fileSelectorRes = new FileSelectorResolverImpl();

        // データモデル
        ExplorerDataModel dataModel = new ExplorerDataModel();
        dataModel.setExistingSystemIdSet(exSysIdSet);
        dataModel.setFileAttributeMap(fileAttrMap);
        dataModel.setRSSMemberIdSet(rssMemSet);
        dataModel.setFileSelectorResolver(fileSelectorRes);

        return dataModel;
    }

    /**
     * プロジェクトの更新を行う。
     */
    public void updateFiles() {

        // Same as a re-search with no task to run before it.
        updateFiles(null /* no task */);
    }

    /**
     * プロジェクトの更新を行う。
     *
     * @param task タスク、nullは無し
     */
    public void updateFiles(Task task) {

        Project prj = getCurrentProject();
        boolean append = true;
        boolean dispAppend = false;
        // append true keeps the editor open on failure, and a new session discards the current
        // processor and model, so the project is rebuilt from scratch from its folder and RSS
        // lists.
        boolean newSession = true;

        // フォルダ：プロジェクト
        String[] dirPaths = prj.getFolders();

        // RSS：プロジェクト
        String[] rssPaths = prj.getRSSFiles();

        // Goes through the overload that fixes silent to true.
        searchFiles(dirPaths, rssPaths, append, dispAppend, newSession, task, null);
    }

    /**
     * 指定されたファイルをプロジェクトから外す。
     *
     * @param dirPaths フォルダ群
     * @param rssPaths RSS群
     */
    public void removeFromSearch(String[] dirPaths, String[] rssPaths) {

        Project prj = getCurrentProject();
        String[] oldDirs = prj.getFolders();
        String[] oldRss = prj.getRSSFiles();

        // Keeps every current path that is not in the removal lists; for example, folders [A, B]
        // with removal [B] leave [A].
        List dirPathsList = new ArrayList();
        for (int i = 0; i < oldDirs.length; i++) {
            String path = oldDirs[i];
            if (!XWandExplorerUtils.containsPath(dirPaths, path)) {
                dirPathsList.add(path);
            }
        }

        List rssPathsList = new ArrayList();
        for (int i = 0; i < oldRss.length; i++) {
            String path = oldRss[i];
            if (!XWandExplorerUtils.containsPath(rssPaths, path)) {
                rssPathsList.add(path);
            }
        }

        // A search runs only when at least one path was actually removed; it is a new session over
        // the remaining paths.
        if (dirPathsList.size() != oldDirs.length ||
            rssPathsList.size() != oldRss.length) {

            dirPaths = new String[dirPathsList.size()];
            dirPathsList.toArray(dirPaths);

            rssPaths = new String[rssPathsList.size()];
            rssPathsList.toArray(rssPaths);

            boolean append = true;
            boolean dispAppend = false;
            boolean newSession = true;

            searchFiles(dirPaths, rssPaths, append, dispAppend, newSession, null /* no task */, null);
        }
    }

    /**
     * カレントプロジェクトを開く。
     */
    public void openCurrentProject() {

        // The project to open is the one named in the options, which may differ from the project
        // currently installed.
        ExplorerOptionModel option = (ExplorerOptionModel)
            getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
        if (option != null) {
            String prjName = option.getProjectName();

            // キャッシュから取得
            ProjectData prjData = getProjectCache(prjName);
            // getProjectCache returns an entry only if it has a data model with a taxonomy set, so
            // incomplete entries fall through to a search.
            if (prjData != null) {
                restoreProject(prjData);

            } else {
                // キャッシュに無い場合は検索する
                Project prj = option.getProjectList().getProject(prjName);
                boolean openProject = true;
                // append false makes a failed search close the editor, the flag named openProject
                // is passed as dispatchAppend, and the current processor and model are reused.
                searchFiles(prj.getFolders(), prj.getRSSFiles(), false, openProject, false, null, null);
            }
        }
    }

    /**
     * ファイルを検索する。
     *
     * @param append ファイルの追加か否か
     *               <pre>
     *                  1. true→追加（現状維持）
     *                  2. false→新規（その環境は消える）
     *               </pre>
     */
    public void searchFiles(boolean append) {

        // Folder chooser; a true append adds to the current project, a false one is the first
        // search of a new editor.
        DirectorySelectionPanel dirSelPane = new DirectorySelectionPanel();

        OKCancelDialog dialog = new FormValidationOKCancelDialog(
                                        (JFrame) SwingUtilities.getRoot(getComponent()),
                                        MessageCreator.createMessage("xwexplorer.panel.chooseFolder"),
                                        dirSelPane);
        dialog.setResizable(true);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);

        // A canceled dialog leaves an existing project alone, but closes a new editor because it
        // has nothing to show.
        if (!dialog.isAccepted()) {
            // 追加の場合はそのまま
            if (!append) {
                // 新規：キャンセルした場合は閉じる
                getParent().removeEditor(this);
            }
            return;
        }

        // An empty selection is treated the same as a cancel.
        String[] dirPaths = URIUtils.getUnescapedSystemIds(dirSelPane.getDirectories());
        if (dirPaths == null || dirPaths.length == 0) {
            // 何も入力が無い場合もキャンセルなのでエディタを閉じる
            if (!append) {
                getParent().removeEditor(this);
            }
            return;
        }

        boolean dispAppend = true;
        // The four-argument overload uses silent true and newSession false.
        searchFiles(dirPaths, new String[0], append, dispAppend);
    }

    /**
     * ファイルを検索する。（RSS）
     *
     * @param append ファイルの追加か否か
     *               <pre>
     *                  1. true→追加（現状維持）
     *                  2. false→新規（その環境は消える）
     *               </pre>
     */
    public void searchFilesByRSS(boolean append) {

        FileSelectionPanel fileSelPane = new FileSelectionPanel();

        OKCancelDialog dialog = new FormValidationOKCancelDialog(
                                        (JFrame) SwingUtilities.getRoot(getComponent()),
                                        MessageCreator.createMessage("xwexplorer.panel.chooseRssFile"),
                                        fileSelPane);
        dialog.setResizable(true);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);

        if (!dialog.isAccepted()) {
            // 追加の場合はそのまま
            if (!append) {
                // 新規：キャンセルした場合は閉じる
                getParent().removeEditor(this);
            }
            return;
        }

        // A null path after unescaping is treated as a cancel.
        String path = URIUtils.getUnescapedSystemId(fileSelPane.getFileString());
        if (path == null) {
            // 何も入力が無い場合もキャンセルなのでエディタを閉じる
            if (!append) {
                getParent().removeEditor(this);
            }
            return;
        }

        // A single RSS file is searched with no folders.
        String[] rssPaths = new String[]{ path };
        boolean dispAppend = true;
        searchFiles(new String[0], rssPaths, append, dispAppend);
    }

    /**
     * ファイルを検索する。
     *
     * @param dirPaths 検索フォルダ群
     * @param rssPaths 検索RSS群
     * @param append ファイルの追加か否か
     *               <pre>
     *                  1. true→追加（現状維持）
     *                  2. false→新規（その環境は消える）
     *               </pre>
     * @param dispatchAppend 追加処理か否か：appendがtrueの場合のみ有効
     */
    public void searchFiles(String[] dirPaths, String[] rssPaths, boolean append, boolean dispatchAppend) {

        // Silent mode, and not a new session, so the current processor and model are reused.
        boolean silent = true;
        searchFiles(dirPaths, rssPaths, append, dispatchAppend, silent, false, null, null);
    }

    /**
     * ファイルを検索する。
     *
     * @param dirPaths 検索フォルダ群
     * @param rssPaths 検索RSS群
     * @param append ファイルの追加か否か
     *               <pre>
     *                  1. true→追加（現状維持）
     *                  2. false→新規（その環境は消える）
     *               </pre>
     * @param dispatchAppend 追加処理か否か：appendがtrueの場合のみ有効
     * @param silent サイレントモード
     */
    public void searchFiles(String[] dirPaths, String[] rssPaths, boolean append, boolean dispatchAppend,
                            boolean silent) {

        // A non-silent search always starts a new session.
        searchFiles(dirPaths, rssPaths, append, dispatchAppend, silent, !silent /* newSession */, null, null);
    }

    /**
     * ファイルを検索する。
     *
     * @param dirPaths 検索フォルダ群
     * @param rssPaths 検索RSS群
     * @param append ファイルの追加か否か
     *               <pre>
     *                  1. true→追加（現状維持）
     *                  2. false→新規（その環境は消える）
     *               </pre>
     * @param dispatchAppend 追加処理か否か：appendがtrueの場合のみ有効
     * @param newSession 新規セッション
     * @param task タスク、nullは無し
     * @param prjNewName 新しいプロジェクト名、nullは無し
     */
    private void searchFiles(String[] dirPaths, String[] rssPaths, boolean append, boolean dispatchAppend, 
                             boolean newSession, Task task, String prjNewName) {

        // Silent mode is fixed here for the internal callers.
        boolean silent = true;
        searchFiles(dirPaths, rssPaths, append, dispatchAppend, silent, newSession, task, prjNewName);
    }
                                                                       
    /**
     * ファイルを検索する。
     *
     * @param dirPaths 検索フォルダ群
     * @param rssPaths 検索RSS群
     * @param append ファイルの追加か否か
     *               <pre>
     *                  1. true→追加（現状維持）
     *                  2. false→新規（その環境は消える）
     *               </pre>
     * @param dispatchAppend 追加処理か否か：appendがtrueの場合のみ有効
     * @param silent サイレントモード
     * @param newSession 新規セッション
     * @param task タスク、nullは無し
     * @param prjNewName 新しいプロジェクト名、nullは無し
     */
    private void searchFiles(String[] dirPaths, String[] rssPaths, boolean append, boolean dispatchAppend,
                             boolean silent, boolean newSession, Task task, String prjNewName) {

        ////////////////////////////////////////////////
        // 各種データ

        // プロセッサ、データモデル、フォルダ群
        MinXBRLProcessor xbrlProc = null;
        String[] oldDirPaths = null;
        String[] oldRssPaths = null;
        // Starts as the requested folders and is then filtered by getAvailablePaths; rssPaths is
        // not filtered.
        String[] addedDirPaths = dirPaths;
        ExplorerDataModel dataModel = getCurrentDataModel();

        // カレントプロジェクト：オプションのプロジェクト名とは異なる場合がある
        Project curPrj = getCurrentProject();
        // The project name for the result is prjNewName when given, otherwise the current name;
        // prjNewName itself is passed on separately so that error handling knows whether a rename
        // or switch was requested.
        String prjName = prjNewName != null ? prjNewName : curPrj.getName();

        // 有効なフォルダ
        addedDirPaths = getAvailablePaths(addedDirPaths);
        
        // A new session uses a fresh processor and model with empty old lists, so the result
        // contains only the paths searched now. Otherwise the current processor is reused and the
        // old lists are kept, so the thread merges the added paths into them.
        if (newSession) {
            // 新しい環境：引数のプロジェクト名以外のデータは全く新しい
            xbrlProc = createMinXBRLProcessor();
            oldDirPaths = new String[0];
            oldRssPaths = new String[0];
            dataModel = createExplorerDataModel();  // データモデル：新しい

        } else {
            xbrlProc = getCurrentProcessor();           // プロセッサ：変更があるかもしれないので再設定必要

            // The entity resolver is rebuilt because the URI map options may have changed since
            // the processor was created.
            xbrlProc.setEntityResolver(createURIMapSupport().getEntityResolver());

            oldDirPaths = curPrj.getFolders();          // 古いフォルダ群
            oldRssPaths = curPrj.getRSSFiles();         // 古いRSS群
        }

        // These come from the model chosen above; when the session is not new they are the current
        // model's live collections, which the search thread updates in place.
        Set exSysIdSet = dataModel.getExistingSystemIdSet();        // 既存システムID集合
        Map fileAttrMap = dataModel.getFileAttributeMap();          // ファイル属性マップ
        Set rssMemSet = dataModel.getRSSMemberIdSet();              // RSSメンバ集合
        FileSelectorResolverImpl fsr = (FileSelectorResolverImpl)   // ファイルセレクタ・リゾルバ
                                            dataModel.getFileSelectorResolver();

        // スレッドの作成
        Thread fileSearchThread = new FileSearchThread(
              this, task, append, prjNewName, oldDirPaths, oldRssPaths, rssPaths, silent, xbrlProc, 
              addedDirPaths, exSysIdSet, fsr, fileAttrMap, rssMemSet, dataModel, prjName, dispatchAppend);

        // スレッドの開始
        fileSearchThread.start();
    }

    /**
     * 処理可能なフォルダを返す。
     */
    private String[] getAvailablePaths(String[] dirPaths) {

        // A path is kept unless skipping is on, the file is hidden and it has a parent; a root
        // path such as "/" is always kept.
        boolean skipHidden = isSkipHiddenEnabled();
        List availdirPathList = new ArrayList();
        for (int i = 0; i < dirPaths.length; i++) {
            File f = new File(URIUtils.getUnescapedSystemId(dirPaths[i]));
            if (!skipHidden || !f.isHidden() || f.getParent() == null) {
                availdirPathList.add(dirPaths[i]);
            }
        }
        String[] availdirPaths = new String[availdirPathList.size()];
        availdirPathList.toArray(availdirPaths);

        return availdirPaths;
    }

    /**
     * オプションに関するチェック。
     */
    final void checkOptions() {

        // 外部・木構造に関するチェック
        if (!isLoadRemoteFilesEnabled()) {
            // The prompts come in order, and the cache prompt reads the flag again, so answering
            // yes to the first one can lead straight to the second.
            if (JOptionPane.showConfirmDialog(
                getComponent(),
                MessageCreator.createMessage("xwexplorer.msg.enableLoadRemoteFiles"),
                MessageCreator.createMessage("taxeditor.panel.confirmation"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                setLoadRemoteFilesEnabled(true);
            }
        }

        // 外部・キャッシュに関するチェック
        if (isLoadRemoteFilesEnabled() && !isCacheEnabled()) {
            if (JOptionPane.showConfirmDialog(
                getComponent(),
                MessageCreator.createMessage("xwexplorer.msg.enableUriMapCache"),
                MessageCreator.createMessage("taxeditor.panel.confirmation"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                setCacheEnabled(true);
            }
        }
    }

    /**
     * URIマップ・サポートを作成する。
     *
     * @return URIマップ・サポート
     */
    private URIMapSupport createURIMapSupport() {

        // A new support object is created on every call, so each processor gets a resolver built
        // from the current options.
        return new URIMapSupport(this, "repository");
    }

    /**
     * ファイルの検索中にエラーが発生した時の後処理。
     *
     * @param append ファイルの追加か否か
     * @param prjNewName 新しいプロジェクト名、nullは無し
     * @param dirPaths フォルダ群
     * @param rssPaths RSS群
     */
    final void postProcessOfError(boolean append, String prjNewName, String[] dirPaths, String[] rssPaths) {

        // まだ何もファイルが開かれていない：新規
        if (!append) {
            // 閉じる
            getParent().removeEditor(this);
        } else {
            // プロジェクト・モデルイベントを飛ばす：プロジェクト本体の変更があるため
            if (prjNewName != null) {
                // Only for an append with a new name does this dispatch PROJECT_CHANGED. It uses
                // the still-installed project's name and the paths the thread held as old, which
                // are empty for a new-session search.
                String prjName = getCurrentProject().getName();
                getModelEventManager().dispatchModelEvent(this,
                    new ProjectModel(prjName, dirPaths, rssPaths), ProjectModel.PROJECT_CHANGED);
            }
        }
    }

    /**
     * システムID変更タスクを返す。
     *
     * @param model ファイルモデル
     * @param moveFile ファイル移動も行うかどうか
     * @param reverse 逆順か否か
     * @return タスク
     */
    private Task getChangeReferenceForSystemIdTask(FileModel model, boolean moveFile, boolean reverse) {

        // Whichever variant is chosen gets the backup path, the current processor's resolver for
        // other system IDs and the reverse flag. It is then given the locator-reference setting
        // and, when present, the output setting, and is run by updateFiles as the pre-task of a
        // re-search.
        Task task = null;
        OtherSystemIdResolver otherRes = getCurrentProcessor().getOtherSystemIdResolver();

        if (moveFile) {
            task = new MoveFileAndChangeReferenceForSystemIdTask(
                            model, getBackupPath(), otherRes, reverse);
        } else {
            task = new ChangeReferenceForSystemIdTask(
                            model, getBackupPath(), otherRes, reverse);
        }

        ((ChangeReferenceForSystemIdTask) task).setAllReferencesResolved(m_procLocRef);

        OutputSetting out = getOutputSetting();
        if (out != null) {
            ((ChangeReferenceForSystemIdTask) task).setOutputSetting(out);
        }

        return task;
    }

    /**
     * ターゲットネームスペース変更タスクを返す。
     *
     * @param model スキーマ編集モデル
     * @param reverse 逆順か否か
     * @return タスク
     */
    private Task getChangeReferenceForTargetNamespaceTask(XMLSchemaEditModel model, boolean reverse) {

        // Built from the current processor's resolver, so it works on the files of the installed
        // project; it is run as the pre-task of a re-search.
        Task task = null;
        OtherSystemIdResolver otherRes = getCurrentProcessor().getOtherSystemIdResolver();

        task = new ChangeReferenceForTargetNamespaceTask(
                        model, getBackupPath(), otherRes, reverse);

        ((ChangeReferenceForTargetNamespaceTask) task).setAllReferencesResolved(m_procLocRef);

        OutputSetting out = getOutputSetting();
        if (out != null) {
            ((ChangeReferenceForTargetNamespaceTask) task).setOutputSetting(out);
        }

        return task;
    }

    /**
     * 説明変更タスクを返す。
     *
     * @param model リンクベース編集モデル
     * @param reverse 逆順か否か
     * @return タスク
     */
    private Task getChangeDescriptionTask(LinkbaseEditModel model, boolean reverse) {

        // Needs only the model, the backup path and the reverse flag; the output setting is added
        // when one exists.
        Task task = new ChangeDescriptionTask(model, getBackupPath(), reverse);

        OutputSetting out = getOutputSetting();
        if (out != null) {
            ((ChangeDescriptionTask) task).setOutputSetting(out);
        }

        return task;
    }

    /////////////////////////////////////////////////////////
    // 各種情報

    /**
     * 現在のプロジェクトを返す。
     *
     * @return 現在のプロジェクト
     */
    private Project getCurrentProject() {

        // m_curPrjData is created in initFiles and cleared only in dispose_int, so these accessors
        // assume init has run and disposal has not.
        return m_curPrjData.getProject();
    }

    /**
     * 新しいプロジェクトを設定する。
     *
     * @param prj 新しいプロジェクト
     */
    final void setCurrentProject(Project prj) {

        // Replaces only the project inside the current project data; the processor and model are
        // left unchanged.
        m_curPrjData.setProject(prj);
    }

    /**
     * 現在のデータモデルを返す。
     *
     * @return 現在のデータモデル
     */
    private ExplorerDataModel getCurrentDataModel() {

        // Returns the installed model, which a non-new-session search updates in place.
        return m_curPrjData.getDataModel();
    }

    /**
     * 新しいデータモデルを設定する。
     *
     * @param dataModel 新しいデータモデル
     */
    final void setCurrentDataModel(ExplorerDataModel dataModel) {

        // Called on the event thread by FileSearchThread and by restoreProject.
        m_curPrjData.setDataModel(dataModel);
    }

    /**
     * 現在のプロセッサを返す。
     *
     * @return 現在のプロセッサ
     */
    private MinXBRLProcessor getCurrentProcessor() {

        // The same processor may be reused by later searches and by append.
        return m_curPrjData.getProcessor();
    }

    /**
     * 新しいプロセッサを設定する。
     *
     * @param proc 新しいプロセッサ
     */
    final void setCurrentProcessor(MinXBRLProcessor proc) {

        // Called together with the project and model setters whenever a search result or cached
        // project is installed.
        m_curPrjData.setProcessor(proc);
    }

    /////////////////////////////////////////////////////////
    // イベント処理

    /**
     * イベントが発生した時に呼び出される。
     *
     * @param source イベント発生源
     * @param model モデル
     * @param eventType イベント種類
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {

        // プロジェクト名変更
        if (source != this && eventType.isEventTypeSupported(ProjectModel.PROJECT_NAME_CHANGED)) {

            // Every branch ignores events whose source is this editor, so events it dispatches
            // itself never re-enter here; the first matching branch wins.
            projectNameChanged((ProjectModel) model);
        } else

        // プロジェクト変更
        if (source != this && eventType.isEventTypeSupported(ProjectModel.PROJECT_CHANGED)) {

            projectChanged((ProjectModel) model);
        } else

        // プロジェクト削除
        if (source != this && eventType.isEventTypeSupported(ProjectModel.PROJECT_REMOVED)) {

            projectRemoved((ProjectModel) model);
        } else

        // フォルダ追加
        if (source != this && eventType.isEventTypeSupported(ProjectModel.FOLDER_ADDED)) {

            ProjectModel prjModel = (ProjectModel) model;

            // 継続タスクか否か
            if (prjModel.isContinuous()) {
                // A plain task marked continuous is used as the pre-task, so the search tasks in
                // FileSearchThread are marked continuous too; the current processor and model are
                // kept and the folders are added to them.
                Task task = new Task();
                task.setContinuous(true);   // ダミータスク：継続タスクを利用する
                
                boolean append = true;
                boolean dispAppend = true;
                boolean newSession = false; 
                searchFiles(prjModel.getFolders(), prjModel.getRSSFiles(), append, dispAppend, newSession, task, null);

            } else {
                boolean dispAppend = true;
                // A non-continuous folder addition runs as a silent append with FOLDER_ADDED
                // dispatched.
                searchFiles(prjModel.getFolders(), prjModel.getRSSFiles(), true /* append */, dispAppend);
            }

        } else

        // フォルダ削除
        if (source != this && eventType.isEventTypeSupported(ProjectModel.FOLDER_REMOVED)) {

            ProjectModel prjModel = (ProjectModel) model;
            // Removed folders and RSS files trigger a new-session search over what remains.
            removeFromSearch(prjModel.getFolders(), prjModel.getRSSFiles());

        } else

        // ファイル追加/削除/移動/変更
        if (source != this && (eventType.isEventTypeSupported(FileModel.FILE_ADDED) ||
            eventType.isEventTypeSupported(FileModel.FILE_REMOVED) ||
            eventType.isEventTypeSupported(FileModel.FILE_MOVED) ||
            eventType.isEventTypeSupported(FileModel.FILE_CHANGED))) {

            // Any file addition, removal, move or change re-searches the whole project.
            updateFiles();
        } else

        // リファレンス修正
        if (source != this && (FileModel.isRefFixRequested(eventType) ||
            FileModel.isFileMoveAndRefFixRequested(eventType))) {

            // ファイルを移動してリファレンスを修正する
            FileModel fileModel = (FileModel) model;
            // The undo flag becomes the reverse flag of the task.
            boolean moveFile = FileModel.isFileMoveAndRefFixRequested(eventType);
            boolean undo = FileModel.isRequestedUndo(eventType);

            // With selected files the reference task runs before the re-search, otherwise only the
            // re-search runs. In both cases the follow-up event is dispatched right after the
            // thread starts, before the search has finished.
            if (fileModel.getAllFiles().length > 0) {
                // ファイルが選択されている場合
                updateFiles(getChangeReferenceForSystemIdTask(fileModel, moveFile, undo));

            } else {
                // ファイルが未選択の場合は再検索のみ
                updateFiles();
            }

            // 関連ペインを更新
            getModelEventManager().dispatchModelEvent(this, model, 
                !undo ? FileModel.FILE_MOVED_EXEC : FileModel.FILE_MOVED_UNDO);

        } else

        // ターゲットネームスペース変更
        if (source != this && XMLSchemaEditModel.isTargetNamespaceChangeRequested(eventType)) {

            // ターゲットネームスペースを変更する
            XMLSchemaEditModel schemaModel = (XMLSchemaEditModel) model;
            // The undo flag is taken from the same request check used for file models.
            boolean undo = FileModel.isRequestedUndo(eventType);

            updateFiles(getChangeReferenceForTargetNamespaceTask(schemaModel, undo));

            // モデルを変換
            XMLSchemaEditModel chgModel;
            // For undo the old and new namespaces are swapped; for example, a request from A to B
            // reports a change from B to A.
            if (!undo) {
                chgModel = new XMLSchemaEditModel(schemaModel.getFiles(),
                                    schemaModel.getTargetNamespaces(), schemaModel.getTargetNamespacesNew());
            } else {
                chgModel = new XMLSchemaEditModel(schemaModel.getFiles(),
                                    schemaModel.getTargetNamespacesNew(), schemaModel.getTargetNamespaces());
            }

            // 関連ペインを更新
            getModelEventManager().dispatchModelEvent(this, chgModel, XMLSchemaEditModel.TARGET_NAMESPACE_CHANGED);

        } else

        // 説明変更
        if (source != this && LinkbaseEditModel.isDescriptionChangeRequested(eventType)) {

            // 説明を変更する
            LinkbaseEditModel lnkModel = (LinkbaseEditModel) model;
            // The description task runs as the pre-task of a re-search.
            boolean undo = FileModel.isRequestedUndo(eventType);

            updateFiles(getChangeDescriptionTask(lnkModel, undo));

            // モデルを変換
            LinkbaseEditModel chgModel = new LinkbaseEditModel(lnkModel.getFiles()[0]);
            // The model is built from the first file only; for undo the old and new descriptions
            // are swapped before dispatch.
            if (!undo) {
                chgModel.setDescription(lnkModel.getDescription(), lnkModel.getDescriptionNew());
            } else {
                chgModel.setDescription(lnkModel.getDescriptionNew(), lnkModel.getDescription());
            }

            // 関連ペインを更新
            getModelEventManager().dispatchModelEvent(this, chgModel, LinkbaseEditModel.DESCRIPTION_CHANGED);

        } else

        // エクスプローラ専用オプション変更
        if (source != this && eventType.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED)) {

            // Only an actual change of the locator-reference flag triggers a re-search; other
            // explorer option changes are ignored here.
            boolean procLocRef = ((ExplorerOptionModel) model).isProcessLocatorReferencesEnabled();
            if (procLocRef != m_procLocRef) {
                m_procLocRef = procLocRef;
                updateFiles();  // ロケータ・リファレンス処理のオン/オフが変更された場合
            }
        }
    }

    /**
     * プロジェクト名変更時の処理。
     *  <pre>
     *      1. 現在の環境：プロジェクト名変更をする
     *      2. 環境キャッシュ：キーの変更をする
     *  </pre>
     *
     * @param prjModel プロジェクトモデル
     */
    private void projectNameChanged(ProjectModel prjModel) {

        // The rename applies both to the installed project and to the cache entry kept under the
        // old name.
        String newName = prjModel.getName();
        String oldName = prjModel.getOldName();

        // 現在のプロジェクト
        Project curPrj = getCurrentProject();
        // The installed project is renamed only if it has the old name, and the title is then
        // refreshed.
        if (oldName.equals(curPrj.getName())) {
            setCurrentProject(curPrj.clone(newName));
            updateDisplayName();
        }

        // プロジェクトキャッシュ
        ProjectData prjData = (ProjectData) m_projectCache.get(oldName);
        if (prjData != null) {
            // When the cached entry has no project, the current project is cloned under the new
            // name; the entry is then re-keyed under the new name.
            Project cachedPrj = prjData.getProject() != null ? prjData.getProject() : curPrj;
            prjData.setProject(cachedPrj.clone(newName));
            m_projectCache.remove(oldName);
            m_projectCache.put(newName, prjData);
        }
    }

    /**
     * プロジェクト変更時の処理。
     *  <pre>
     *      キャッシュにあれば復帰し、無ければ新規に検索する
     *  </pre>
     *
     * @param prjModel プロジェクトモデル
     */
    private void projectChanged(ProjectModel prjModel) {

        // プロジェクトの更新チェック・プロセスがあればまず終了させる
        if (m_checkUpdateProcess != null) {
            // A running update check is canceled so that its prompt cannot refer to the project
            // being left.
            m_checkUpdateProcess.cancel();
        }

        String prjName = prjModel.getName();
        ProjectData prjData = getProjectCache(prjName);
        // A complete cached entry is restored. Otherwise a new-session search runs under the
        // requested name, and that name is passed as prjNewName, so a failure dispatches
        // PROJECT_CHANGED.
        if (prjData != null) {                      // キャッシュ上にある場合
            restoreProject(prjData);
        } else {
            boolean append = true;
            boolean dispAppend = true;
            boolean newSession = true;
            searchFiles(prjModel.getFolders(), prjModel.getRSSFiles(), append, dispAppend, newSession, null /* no task */, prjName);
        }
    }

    /**
     * プロジェクト削除時の処理。
     *  <pre>
     *      環境キャッシュにある場合：環境キャッシュを削除する
     *  </pre>
     *
     * @param prjModel プロジェクトモデル
     */
    private void projectRemoved(ProjectModel prjModel) {

        // Only the cache entry is dropped; the installed project stays as it is.
        String prjName = prjModel.getName();
        removeProjectCache(prjName);
    }

    /////////////////////////////////////////////////////////
    // プロジェクト環境キャッシュ処理

    /**
     * プロジェクトデータをキャッシュに登録する。
     *
     * @param prjName プロジェクト名
     */
    final void registProjectCache(String prjName) {

        // The entry holds the same processor, project and model objects as the current project
        // data, not copies, so later in-place updates show up in the cache too.
        ProjectData prjData = new ProjectData();
        prjData.setProcessor(getCurrentProcessor());
        prjData.setProject(getCurrentProject());
        prjData.setDataModel(getCurrentDataModel());

        m_projectCache.put(prjName, prjData);
    }

    /**
     * プロジェクトキャッシュから取得する。
     *
     * @param prjName プロジェクト名
     * @return プロジェクトデータ
     */
    private ProjectData getProjectCache(String prjName) {

        // Entries without a model or without a taxonomy set are reported as missing but are left
        // in the map.
        ProjectData prjData = (ProjectData) m_projectCache.get(prjName);
        if (prjData != null && prjData.getDataModel() != null && prjData.getDataModel().getTaxonomySet() != null) {
            return prjData;
        }

        return null;
    }

    /**
     * プロジェクトデータを削除する。
     *
     * @param prjName プロジェクト名
     * @return プロジェクトデータ
     */
    private ProjectData removeProjectCache(String prjName) {

        // Returns the removed entry, or null when none existed.
        return (ProjectData) m_projectCache.remove(prjName);
    }

    /**
     * プロジェクトを復帰する。
     *
     * @param prjData プロジェクトデータ
     */
    private void restoreProject(ProjectData prjData) {

        // 各種情報の復旧
        setCurrentProcessor(prjData.getProcessor());
        // The processor, project and model are installed before any event is dispatched, so
        // listeners read the restored state.
        setCurrentProject(prjData.getProject());
        setCurrentDataModel(prjData.getDataModel());

        // 表示名の再設定
        updateDisplayName();

        // Unlike FileSearchThread, this always dispatches FOLDER_CHANGED, dispatches FOLDER_ADDED
        // whenever any path exists, and ends with PROJECT_LOADED.
        Project curPrj = getCurrentProject();
        String prjName = curPrj.getName();
        String[] dirPaths = curPrj.getFolders();
        String[] rssPaths = curPrj.getRSSFiles();

        // 全メンバへ各種データの変更を通知
        getModelEventManager().dispatchModelEvent(this, getCurrentDataModel(), ExplorerDataModel.EXPLORER_DATA_LOADED);

        // フォルダ設定変更
        getModelEventManager().dispatchModelEvent(this, 
            new ProjectModel(prjName, dirPaths, rssPaths), ProjectModel.FOLDER_CHANGED);

        // フォルダ追加
        if (dirPaths.length > 0 || rssPaths.length > 0) {
            getModelEventManager().dispatchModelEvent(this, 
                new ProjectModel(prjName, dirPaths, rssPaths), ProjectModel.FOLDER_ADDED);
        }

        // プロジェクト読み込み
        getModelEventManager().dispatchModelEvent(this, 
            new ProjectModel(prjName, dirPaths, rssPaths), ProjectModel.PROJECT_LOADED);

        // エクスプローラオプションモデルの更新
        updateExplorerOptionModel();

        // キャッシュ化したので、再度ファイルチェックして更新を促す
        updateFilesIfNeeded(prjData);
    }

    /**
     * ファイルの更新を促す。
     *
     * @param prjData プロジェクトデータ
     */
    private void updateFilesIfNeeded(ProjectData prjData) {

        // The ID set and the timestamp map are copied, so the background check can remove entries
        // without touching the model or the shared locator cache.
        String[] dirPaths = prjData.getProject().getFolders();
        ExplorerDataModel dataModel = getCurrentDataModel();
        Set exSysIdSet = dataModel.getExistingSystemIdSet() != null
                            ? new HashSet(dataModel.getExistingSystemIdSet()) : new HashSet();
        Map srcSysIdToTimeMap = new HashMap(m_locRefCache.m_srcSysIdToTimeMap);

        // プロジェクト更新チェック・プロセス
        boolean skipHidden = isSkipHiddenEnabled();
        // The check runs over the cached project's folders with the current hidden-file setting.
        final CheckUpdateProcess checkUpdateProcess = new CheckUpdateProcess(
            dirPaths, exSysIdSet, srcSysIdToTimeMap, skipHidden);
        XWandExplorerProcess[] process = new XWandExplorerProcess[]{ checkUpdateProcess };
        // Stored so that projectChanged can cancel it.
        m_checkUpdateProcess = checkUpdateProcess;

        // 実行：終了後に更新が必要なら確認する
        XWandExplorerUtils.process(
            process, 
            new Runnable() {
                
                // The user is asked to re-search only when the check finished uncanceled and found
                // a change.
                public void run() {
                    if (!checkUpdateProcess.isCanceled() && 
                         checkUpdateProcess.updateNeeded()) {
                        if (JOptionPane.showConfirmDialog(
                            getComponent(),
                            MessageCreator.createMessage("xwexplorer.msg.updateFiles"),
                            MessageCreator.createMessage("taxeditor.panel.confirmation"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                            updateFiles();
                        }
                    }
                }
            });
    }

    /**
     * エクスプローラオプションモデルの更新。
     */
    protected void updateExplorerOptionModel() {

        // ファイルオペレーター
        FileSelectorResolver res = getCurrentDataModel().getFileSelectorResolver();
        // When the model has no selector resolver, an empty selector list is used.
        FileSelector[] selectors = res != null ? res.getAllFileSelectors() : new FileSelector[0];
        FileOperateFunction[] fileOps = XWandExplorerUtils.getFileOperators(selectors);

        // オプションモデルに設定する
        ExplorerOptionModel opt = (ExplorerOptionModel)
            getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
        // The option model is updated, and OPTION_EXPLORER_CHANGED dispatched, only when the
        // operator list differs from the one the option currently holds; the event comes from this
        // editor, so eventOccurred ignores it.
        if (opt != null && !Arrays.equals(fileOps, opt.getFileOperators(fileOps))) {
            opt.initFileOperators(fileOps);

            // イベントを飛ばす
            getModelEventManager().dispatchModelEvent(this,
                opt, ExplorerOptionModel.OPTION_EXPLORER_CHANGED);
        }
    }

    /**
     * ペインを追加する。
     */
    protected void addExtraPanes() {

        // ペインプロバイダによるペインの追加
        FunctionType type = PaneProvideFunction.TYPE;
        // Each pane from a pane provider is added and docked against the explorer detail pane.
        Object[] obj = getFunctionManager().findFunctions(type);
        PaneProvideFunction[] funcs = new PaneProvideFunction[obj.length];
        Arrays.asList(obj).toArray(funcs);
        for (int i = 0; i < funcs.length; i++) {
            EditorPane pane = funcs[i].getPane(this);
            addPane(pane);

            // エクスプローラ詳細ペインと同じ位置に追加する
            m_perspective.addPane(m_explorerDetPane, 5, pane);
        }

        // エクスプローラ詳細ペインが選択されるようにする
        m_explorerDetPane.setSelected(true);
        // The detail pane is selected again and the default layout recorded again after the
        // provider panes are added.
        m_perspective.setCurrentLayoutAsDefault();
    }

    /**
     * 使用するファイルオペレータを返す。
     *
     * @return 使用するファイルオペレータ群
     */
    protected FileOperateFunction[] getFileOperators() {

        FunctionType type = FileOperateFunction.TYPE;
        // Looked up from the function manager on every call, so the result follows the currently
        // registered providers.
        Object[] obj = getFunctionManager().findFunctions(type);
        FileOperateFunction[] fileOps = new FileOperateFunction[obj.length];
        Arrays.asList(obj).toArray(fileOps);

        return fileOps;
    }

    /**
     * 使用するRSSリゾルバを返す。
     *
     * @return 使用するRSSリゾルバ群
     */
    protected RSSResolveFunction[] getRSSResolvers() {

        FunctionType type = RSSResolveFunction.TYPE;
        // Same lookup pattern as getFileOperators, for RSS resolvers.
        Object[] obj = getFunctionManager().findFunctions(type);
        RSSResolveFunction[] rssResolvers = new RSSResolveFunction[obj.length];
        Arrays.asList(obj).toArray(rssResolvers);

        return rssResolvers;
    }

    /**
     * 使用するプロジェクトメンバプロバイダを返す。
     *
     * @return 使用するプロジェクトメンバプロバイダ群
     */
    protected ProjectMemberProvideFunction[] getProjectMemberProviders() {

        FunctionType type = ProjectMemberProvideFunction.TYPE;
        // Same lookup pattern, for project member providers passed to ResolveRSSTask.
        Object[] obj = getFunctionManager().findFunctions(type);
        ProjectMemberProvideFunction[] providers = new ProjectMemberProvideFunction[obj.length];
        Arrays.asList(obj).toArray(providers);

        return providers;
    }

    /**
     * 表示名を更新する。
     */
    protected void updateDisplayName() {

        // For example, project "sales" gives NAME + " - sales", a null name shows "default", and
        // an empty name shows NAME alone.
        String displayName = NAME;
        String prjName = getCurrentProject().getName();
        prjName = prjName != null ? prjName : "default";
        if (prjName != null && prjName.length() > 0) {
            displayName = displayName + " - " + prjName;
        }
        setDisplayName(displayName);
    }

    /**
     * 最小限のテクソノミセットを解決する。
     *  <pre>
     *      プロパティ：
     *          http://www.belnonex.com/xml/minxwand/process-only-local-file
     *              no:ローカル/リモート
     *  </pre>
     *
     * @param context コンテクスト
     * @param namespaces ターゲット名前空間群
     * @param schemaSystemIds スキーマ・システムID群
     * @param otherSystemIds その他のシステムID群
     * @return テクソノミセット
     */
    public TaxonomySet resolve(Object context, String[] namespaces, String[] schemaSystemIds, String[] otherSystemIds) {

        // The second processor is shared by all callers, so each call holds its lock and clears it
        // first; the result then contains only what this call loads, with remote loading allowed
        // whatever the option says.
        synchronized (m_xbrlProc2) {
            // プロセッサをクリア
            m_xbrlProc2.clear();

            // URIマップ
            URIMap uriMap = TEUtils.getURIMapIfEnabled(this);

            // プロパティ
            try {
                m_xbrlProc2.setProperty("http://www.belnonex.com/xml/minxwand/process-only-local-file",
                                       "no");
            } catch (XBRLProcessorException e) {
                // 無視する
            }

            // エンティティ・リゾルバ
            m_xbrlProc2.setEntityResolver(createURIMapSupport().getEntityResolver());
            // URIマップ
            m_xbrlProc2.setURIMap(uriMap);

            return getTaxonomySet(context, m_xbrlProc2, namespaces, schemaSystemIds, otherSystemIds);
        }
    }

    /**
     * 最小限のテクソノミセットを追加する。
     *  <pre>
     *      プロパティ：
     *          1.テクソノミセットの解決
     *          http://www.belnonex.com/xml/minxwand/process-only-local-file
     *              no:ローカル/リモート
     *          2.リンクベース処理
     *          http://www.belnonex.com/xml/minxwand/skip-process-linkbase
     *              no:on
     *  </pre>
     *
     * @param context コンテクスト
     * @param namespaces ターゲット名前空間群
     * @param schemaSystemIds スキーマ・システムID群
     * @param otherSystemIds その他のシステムID群
     * @return テクソノミセット
     */
    public TaxonomySet append(Object context, String[] namespaces, String[] schemaSystemIds, String[] otherSystemIds) {

        // Loads into the current project's processor without clearing it, so the new documents
        // join the project's existing taxonomy set. The linkbase and local-only properties stay
        // set after this call, until the next search sets them again.
        MinXBRLProcessor proc = getCurrentProcessor();
        synchronized (proc) {

            // プロパティ
            try {
                proc.setProperty("http://www.belnonex.com/xml/minxwand/skip-process-linkbase",
                                       "no");
                proc.setProperty("http://www.belnonex.com/xml/minxwand/process-only-local-file",
                                       "no");
            } catch (XBRLProcessorException e) {
                // 無視する
            }

            // エンティティ・リゾルバ(外部接続対応)
            proc.setEntityResolver(createURIMapSupport().getEntityResolver());
            proc.setURIMap(TEUtils.getURIMapIfEnabled(this));

            return getTaxonomySet(context, proc, namespaces, schemaSystemIds, otherSystemIds);
        }
    }

    /**
     * テクソノミセットを取得する。
     *
     * @param context コンテクスト
     * @param proc プロセッサ
     * @param namespaces ターゲット名前空間群
     * @param schemaSystemIds スキーマ・システムID群
     * @param otherSystemIds その他のシステムID群
     * @return テクソノミセット、失敗した場合はnull
     */
    private TaxonomySet getTaxonomySet(Object context, MinXBRLProcessor proc, String[] namespaces, 
                                       String[] schemaSystemIds, String[] otherSystemIds) {

        // namespaces is indexed in parallel with schemaSystemIds and must be at least as long; the
        // existing-ID set is always the current model's, even when the processor is the second
        // one.
        OtherSystemIdResolver otherRes = proc.getOtherSystemIdResolver();
        Set exSysIdSet = getCurrentDataModel().getExistingSystemIdSet();

        try {
            for (int i = 0; i < schemaSystemIds.length; i++) {

                String xmlns = namespaces[i];
                String schemaId = schemaSystemIds[i];
                // A load counts as successful when loadTaxonomySet returns non-null.
                boolean loaded = proc.loadTaxonomySet(xmlns, new StreamSource(schemaId)) != null;
                String escaped = XWandExplorerUtils.toEscapedAbsoluteURIString(schemaId);

                // 既存システムID集合に無く、ファイルが存在する場合
                if (loaded && exSysIdSet != null && !exSysIdSet.contains(escaped) && URIUtils.existsCanonical(schemaId)) {

                    // 親階層のパスを既存システムID集合に加える
                    embedAncestorAndSelfPaths(new File(URIUtils.getUnescapedSystemId(schemaId)), false);
                }

                // XMLSchemaにターゲットネームスペースが無いことがあるのでセットする
                XMLSchema xmlSchema = otherRes.getXMLSchema(escaped);
                // The namespace is set only when the schema has none of its own and the supplied
                // one is non-empty.
                if (xmlSchema != null && 
                    xmlSchema.getTargetNamespaceOfIncludingSchema() == null && 
                    xmlns != null && xmlns.length() > 0) {

                    xmlSchema.setTargetNamespace(xmlns);
                }
            }

            for (int i = 0; i < otherSystemIds.length; i++) {

                String otherId = otherSystemIds[i];
                StreamSource otherSrc = new StreamSource(otherId);
                // Other system IDs go in through the second source array, with no schemas in the
                // first.
                boolean loaded = proc.loadTaxonomySet(new Source[0], new Source[] { otherSrc }) != null;
                String escaped = XWandExplorerUtils.toEscapedAbsoluteURIString(otherId);

                // 既存システムID集合に無く、ファイルが存在する場合
                if (loaded && exSysIdSet != null && !exSysIdSet.contains(escaped) && URIUtils.existsCanonical(otherId)) {

                    // 親階層のパスを既存システムID集合に加える
                    embedAncestorAndSelfPaths(new File(URIUtils.getUnescapedSystemId(otherId)), false);
                }
            }

            // The whole taxonomy set of the processor is returned, not only what this call loaded;
            // its primary schemas and linkbases are adjusted first.
            TaxonomySet txnmSet = proc.getTaxonomySet();

            if (txnmSet != null) {
                // プライマリのスキーマ/リンクベースを補正する
                XWandUtils.fixPrimarySchemas(txnmSet);
                XWandUtils.fixPrimaryLinkbases(txnmSet);
            }

            return txnmSet;

        } catch (Exception e) {
            // Any failure is reported through processTaskError and yields null.
            processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");

            return null;
        }
    }

    /**
     * 必要な親階層以降のパスをエンベッドする。
     *
     * @param inFile 入力ファイル
     * @param inclSelf 自分を含めるか否か
     */
    private void embedAncestorAndSelfPaths(File inFile, boolean inclSelf) {

        // Nothing is recorded when the current model has no existing-ID set; both callers pass
        // inclSelf false.
        Set exSysIdSet = getCurrentDataModel().getExistingSystemIdSet();
        if (exSysIdSet != null) {
            XWandExplorerUtils.embedAncestorAndSelfPaths(inFile, exSysIdSet, inclSelf);
        }
    }

    /**
     * バックアップフォルダを削除する。
     */
    private void removeBackupFolder() {

        String backupPath = getBackupPath();
        File backupDir = new File(backupPath);
        // A missing folder gives an information message; a false result from delete and an
        // exception each give an error dialog.
        if (backupDir.exists()) {
            if (JOptionPane.showConfirmDialog(
                getComponent(),
                MessageCreator.createMessage("xwexplorer.msg.removeBackupFolder", new Object[]{ backupPath }),
                MessageCreator.createMessage("taxeditor.panel.confirmation"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                try {
                    if (XWandExplorerUtils.delete(backupDir, true, true)) {
                        MessageDialog.showMessageDialog(getComponent(),
                            MessageCreator.createMessage("xwexplorer.msg.backupFolderRemoved"),
                            JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        MessageDialog.showMessageDialog(getComponent(),
                            MessageCreator.createMessage("xwexplorer.msg.backupFolderNotRemoved"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }
        } else {
            // バックアップフォルダが存在しない
            MessageDialog.showMessageDialog(getComponent(),
                MessageCreator.createMessage("xwexplorer.msg.backupFolderNotExist"),
                JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * ロケータ・リファレンス処理の有無を返す。
     *
     * @return ロケータ・リファレンス処理ありの場合はtrue
     */
    public boolean isProcessLocatorReferencesEnabled() {

        // With no option model, locator reference processing is reported as off.
        ExplorerOptionModel option = (ExplorerOptionModel)
            getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
        return option != null ? option.isProcessLocatorReferencesEnabled() : false;
    }

    /**
     * 外部・木構造処理の有無を返す。
     *
     * @return 外部・木構造処理ありの場合はtrue
     */
    public boolean isLoadRemoteFilesEnabled() {

        // With no option model, remote loading is reported as off.
        ExplorerOptionModel option = (ExplorerOptionModel)
            getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
        return option != null ? option.isLoadRemoteFilesEnabled() : false;
    }

    /**
     * 外部・木構造処理の有無を設定する。
     *
     * @param enabled 有りの場合はtrue
     */
    public void setLoadRemoteFilesEnabled(boolean enabled) {

        ExplorerOptionModel option = (ExplorerOptionModel)
            getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);

        if (option != null) {
            // The change is dispatched as OPTION_CHANGED with this editor as source; nothing
            // happens when there is no option model.
            option.setLoadRemoteFilesEnabled(enabled);
            getModelEventManager().dispatchModelEvent(this,
                option, ExplorerOptionModel.OPTION_CHANGED);
        }
    }

    /**
     * 隠しファイルの除外設定の有無を返す。
     *
     * @return 隠しファイルの除外設定ありの場合はtrue
     */
    public boolean isSkipHiddenEnabled() {

        ExplorerOptionModel option = (ExplorerOptionModel)
            getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
        // With no option model, hidden files are skipped by default.
        return option != null ? option.isSkipHiddenEnabled() : true;
    }

    /**
     * 外部・キャッシュ処理の有無を返す。
     *
     * @return 外部・キャッシュ処理ありの場合はtrue
     */
    public boolean isCacheEnabled() {

        URIMapOptionModel option = (URIMapOptionModel)
            getParent().getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
        // Reads the cache flag from the URI map option model, defaulting to off.
        return option != null ? option.isCache() : false;
    }

    /**
     * 外部・キャッシュ処理の有無を設定する。
     *
     * @param enabled 有りの場合はtrue
     */
    public void setCacheEnabled(boolean enabled) {

        URIMapOptionModel option = (URIMapOptionModel)
            getParent().getOptionManager().getOptionModel(URIMapOptionModel.TYPE);

        if (option != null) {
            // Dispatched as the URI map OPTION_CHANGED event with this editor as source.
            option.setCache(enabled);
            getModelEventManager().dispatchModelEvent(this,
                option, URIMapOptionModel.OPTION_CHANGED);
        }
    }

    /**
     * ゴミ箱のディレクトリパスを返す。
     *
     * @return ゴミ箱ディレクトリパス
     */
    public String getTrashBoxPath() {

        // Resolved under the platform config directory, so all instances sharing that directory
        // use the same trash folder.
        return new File(getParent().getConfigDirectoryPath(), TRASH_BOX_DIR).getAbsolutePath();
    }

    /**
     * ゴミ箱のロックファイルパスを返す。
     *
     * @return ゴミ箱のロックファイルパス
     */
    public String getTrashBoxLockPath() {

        // For example, "<config>/trash_box_xwexplorer" becomes
        // "<config>/trash_box_xwexplorer.lock"; a trailing separator is stripped first so the
        // suffix is not placed inside the folder.
        String path = getTrashBoxPath();

        // パスの末尾の/や\を取り除く
        if (path.endsWith("/") || path.endsWith("\\")) {
            path = path.substring(0, path.length() - 1);
        }

        return path + ".lock";
    }

    /**
     * バックアップのディレクトリパスを返す。
     *
     * @return バックアップディレクトリパス
     */
    public String getBackupPath() {

        // Backup folder used by the reference and description tasks and by removeBackupFolder.
        return new File(getParent().getConfigDirectoryPath(), BACKUP_DIR).getAbsolutePath();
    }

    /**
     * ハンドラを設定する。
     * <p>
     * （Task.Progress/WarningHandler/ErrorHandler）
     *
     * @param task タスク
     */
    public void setHandlers(Task task) {

        // Progress, warning and error handlers are attached through the shared utility, before
        // each task starts.
        TEUtils.setHandlers(this, task);
    }

    /**
     * 出力設定を返す。
     *
     * @return 出力設定
     */
    public OutputSetting getOutputSetting() {

        // May return null; the task builders set it only when it is non-null.
        return TEUtils.getOutputSetting(this);
    }

    /**
     * タスク例外のエラーを処理する。
     *  <pre>
     *      キャンセルの場合はメッセージ、それ以外はエラー＋メッセージのキーのエラーを表示する。
     *  </pre>
     *
     * @param e タスク例外
     * @param msgId メッセージのキー
     */
    public void processTaskError(Exception e, String msgId) {

        // Cancellation is recognised on the exception itself or on its direct cause. It gives one
        // information dialog; any other failure gives the exception message and then the localized
        // message for msgId.
        if (e instanceof TaskCanceledException ||
            e.getCause() instanceof TaskCanceledException) {

            showMessageDialog(e.getMessage());

        } else {
            showErrorDialog(e.getMessage());
            showErrorDialog(MessageCreator.createMessage(msgId));
        }
    }

    /**
     * メッセージを出力する。
     *
     * @param msg メッセージ
     */
    public void showMessageDialog(String msg) {

        // Information dialog, used for cancellation messages.
        MessageDialog.showMessageDialog(getComponent(), msg, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * エラーメッセージを出力する。
     *
     * @param msg メッセージ
     */
    public void showErrorDialog(String msg) {

        // Error dialog, also used by FileSearchThread on the event thread.
        MessageDialog.showMessageDialog(getComponent(), msg, JOptionPane.ERROR_MESSAGE);
    }

    /////////////////////////////////////////////////////////
    // EditorCore I/F

    /**
     * 開く履歴を読み込む。
     *
     * @param history 開く履歴
     * @throws UnmatchedOpenHistoryException 指定された開く履歴がこのEditorCore用の履歴ではなかった
     */
    public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {

        // 複数ファイルの開く履歴の場合はフォルダとRSSに分けて復元する
        if (history instanceof MultiFileEditorOpenHistory) {
            // The "<RSS>" marker splits the saved names; for example, ["/a", "/b", "<RSS>",
            // "/f.rss"] gives folders [/a, /b] and RSS [/f.rss]. append false means a canceled or
            // failed search closes the editor.
            MultiFileEditorOpenHistory multiHistory = (MultiFileEditorOpenHistory) history;
            String[] filenames = multiHistory.getFilenames();

            boolean append = false;
            searchFiles(getHistoryDirPaths(filenames), getHistoryRSSPaths(filenames), append, true);

        } else {
            // Any other history type is treated as a single folder path.
            String path = history.getFullText();
            boolean append = false;
            searchFiles(new String[]{path}, new String[0], append, true);
        }
    }

    /**
     * 開く履歴を保存する。
     *
     * @return 開く履歴
     */
    public OpenHistory saveOpenHistory() {

        // With no folders and no RSS files, null is returned and nothing is saved; the paths are
        // stored unescaped.
        String[] historyPaths = getHistoryPaths(getCurrentProject());
        if (historyPaths.length > 0) {
            ConfigProperties props = saveConfigProperties(0);
            return new MultiFileEditorOpenHistory(ID, NAME,
                URIUtils.getUnescapedSystemIds(historyPaths), props);

        } else {
            return null;
        }
    }

    /**
     * 履歴用のパスを返す。
     *
     * @param prj プロジェクト
     * @return 履歴用のパス
     */
    private String[] getHistoryPaths(Project prj) {

        String[] dirPaths = prj.getFolders();
        String[] rssPaths = prj.getRSSFiles();

        List pathList = new ArrayList();
        // Null and empty lists add nothing; the "<RSS>" marker is added only when RSS files exist.
        if (dirPaths != null && dirPaths.length > 0) {
            for (String path : dirPaths) {
                pathList.add(path);
            }
        }
        if (rssPaths != null && rssPaths.length > 0) {
            pathList.add("<RSS>");

            for (String path : rssPaths) {
                pathList.add(path);
            }
        }

        // 履歴用のパス群の作成
        String[] paths = new String[pathList.size()];
        pathList.toArray(paths);

        return paths;
    }

    /**
     * 履歴用のフォルダパスを返す。
     *
     * @param historyPaths 履歴用パス群
     * @return フォルダパス群
     */
    private String[] getHistoryDirPaths(String[] historyPaths) {

        List dirPathList = new ArrayList();
        // Everything before the first "<RSS>" marker is a folder; with no marker, all entries are
        // folders.
        for (int i = 0, len = historyPaths.length; i < len; i++) {
            if ("<RSS>".equals(historyPaths[i])) {
                break;
            }
            dirPathList.add(historyPaths[i]);
        }

        String[] dirPaths = new String[dirPathList.size()];
        dirPathList.toArray(dirPaths);

        return dirPaths;
    }

    /**
     * 履歴用のRSSパスを返す。
     *
     * @param historyPaths 履歴用パス群
     * @return RSSパス群
     */
    private String[] getHistoryRSSPaths(String[] historyPaths) {

        List rssPathList = new ArrayList();
        boolean startRSS = false;
        // Everything after the first marker is an RSS path; any later marker is skipped rather
        // than added.
        for (int i = 0, len = historyPaths.length; i < len; i++) {
            if ("<RSS>".equals(historyPaths[i])) {
                startRSS = true;
            } else if (startRSS) {
                rssPathList.add(historyPaths[i]);
            }
        }

        String[] rssPaths = new String[rssPathList.size()];
        rssPathList.toArray(rssPaths);

        return rssPaths;
    }

    /**
     * ID（エディタ毎に重複しない固有の文字列）を返す。
     *
     * @return ID
     */
    public String getId() {

        // Same constant used as the editor ID in saved open histories.
        return ID;
    }

    /**
     * 新しいインスタンスを返す。
     *
     * @return 新しいインスタンス
     */
    public EditorCore newInstance() {

        // A new instance is not initialised; the platform is expected to call init.
        return new XWandExplorer();
    }

    /**
     * プロジェクト環境キャッシュを読み込む。
     */
    public void loadProjectCache() {

        // The file holds the operator class-name set, the project map and the locator reference
        // cache, deflated and read in the same order saveProjectCache writes them.
        final String prjFile = getProjectDataFilename();
        final String lockFile = getProjectDataLockFilename();

        try {
            FileLockSupport lock = new FileLockSupport(lockFile);
            ObjectInputStream input = null;
            try {
                // オペレーター名群：キャッシュの有効性に使う
                final Set xmlnsSet = getOperatorNameSet();

                // If the shared lock cannot be taken, nothing is read and the current caches stay
                // as they are.
                if (lock.tryLock(true /* shared lock */)) {
                    Inflater inflater = new Inflater();
                    InflaterInputStream inflater_in = new InflaterInputStream(
                        new BufferedInputStream(new FileInputStream(prjFile)), inflater);
                    input = new ObjectInputStream(inflater_in);

                    // オペレータ名群の比較：一致する場合のみ設定する
                    Set xmlnsSetTmp = (Set) input.readObject();
                    // The cache is used only when the saved operator names exactly match the
                    // current ones; otherwise it is ignored and the current caches are kept.
                    if (xmlnsSetTmp.equals(xmlnsSet)) {
                        // プロジェクトデータマップ
                        final Map prjMap = (Map) input.readObject();
                        final SearchDTSTask.LocatorReferencesCache locRefCache = (SearchDTSTask.LocatorReferencesCache) input.readObject();

                        // 各プロジェクトデータにファイルセレクタをバインドする
                        FileOperateFunction[] ops = getFileOperators();
                        // Each cached project is bound to the current file operators, and its
                        // attribute map is merged into the shared m_fileAttrMap and replaced by
                        // it, so all models share one map again.
                        for (Iterator i = prjMap.values().iterator(); i.hasNext();) {
                            ProjectData prjData = (ProjectData) i.next();
                            prjData.bindFileSelectors(ops);

                            // ファイル属性マップは共有のものにまとめる
                            Map sharedFileAttrMap = prjData.getDataModel().getFileAttributeMap();
                            if (sharedFileAttrMap != null && sharedFileAttrMap != m_fileAttrMap) {
                                m_fileAttrMap.putAll(sharedFileAttrMap);
                            }
                            prjData.getDataModel().setFileAttributeMap(m_fileAttrMap);
                        }

                        // イベントスレッドで設定する
                        SwingUtilities.invokeLater(new Runnable() {

                            // The caches are replaced on the event thread, where the other code
                            // that reads them runs.
                            public void run() {
                                m_projectCache = prjMap;
                                m_locRefCache = locRefCache;
                            }
                        });
                    }
                }
            } finally {
                // The stream and the lock are closed whether reading succeeded or not.
                if (input != null) {
                    input.close();
                }
                lock.close();
            }

        } catch (Exception e) {
            // エラー時は空のキャッシュで初期化する
            SwingUtilities.invokeLater(new Runnable() {

                // Any failure, such as a missing file or an unreadable object, replaces both
                // caches with empty ones on the event thread.
                public void run() {
                    m_projectCache = new HashMap();
                    m_locRefCache = new SearchDTSTask.LocatorReferencesCache();
                }
            });
        }
    }

    /**
     * プロジェクト環境キャッシュを保存する。
     */
    public void saveProjectCache() {

        final String prjFile = getProjectDataFilename();
        final String lockFile = getProjectDataLockFilename();

        try {
            FileLockSupport lock = new FileLockSupport(lockFile);
            ObjectOutputStream output = null;
            try {
                // オペレータ名群の保存
                final Set xmlnsSet = getOperatorNameSet();

                // An exclusive lock is required; when another process holds the lock, nothing is
                // written.
                if (lock.tryLock(false)) {
                    // プロジェクトデータマップの保存
                    Deflater deflater = new Deflater(Deflater.BEST_SPEED);
                    DeflaterOutputStream deflater_out = new DeflaterOutputStream(
                                    new BufferedOutputStream(new FileOutputStream(prjFile)), deflater);
                    output = new ObjectOutputStream(deflater_out);
                    output.writeObject(xmlnsSet);
                    output.writeObject(m_projectCache);
                    output.writeObject(m_locRefCache);
                }

            } finally {
                if (output != null) {
                    output.close();
                }
                lock.close();
            }

        } catch (Exception e) {
            // 無視する
        }
    }

    /**
     * FileOperateFunctionの名前群を返す。
     *
     * @return FileOperateFunctionの名前群
     */
    private Set getOperatorNameSet() {

        // Class names are used, so a saved cache is rejected whenever the set of installed
        // operator classes changes.
        FileOperateFunction[] ops = getFileOperators();
        Set xmlnsSet = new HashSet();
        for (int i = 0; i < ops.length; i++) {  
            xmlnsSet.add(ops[i].getClass().getName());
        }
        return xmlnsSet;
    }

    /**
     * プロジェクトデータファイル名を返す。
     *
     * @return プロジェクトデータファイル名
     */
    private String getProjectDataFilename() {

        return new File(getParent().getConfigDirectoryPath(), PROJECT_DATA_FILE_NAME).getAbsolutePath();
    }

    /**
     * プロジェクトデータロックファイル名を返す。
     *
     * @return プロジェクトデータロックファイル名
     */
    private String getProjectDataLockFilename() {

        // The lock path is the data file path with ".lock" appended.
        return getProjectDataFilename() + ".lock";
    }

    /**
     * ツールバージョンダイアログ。
     */
    private static class ToolVersionDialog
        extends VersionDialog {

        private static final long serialVersionUID = -2558660296742916809L;

        /**
         * コンストラクタ。
         *
         * @param frame フレーム
         */
        public ToolVersionDialog(Frame frame) {
            super(frame,
                  XBRLConstants.PRODUCT_NAME +  "\n" +
                  XWandExplorer.NAME + " (" + "100" + ")" + "\n" +
                  XBRLConstants.COPYRIGHT,
                  Icons.IC_48_ICON);
        }
    }

    /**
     * 空の処理を行うエラーハンドラ。
     */
    private static class EmptyErrorHandler
        implements MinXBRLErrorHandler {

        /**
         * All three callbacks discard their input, so processors using this handler report
         * nothing.
         */
        public void message(String message) {
        }

        public void warning(Exception e) {
        }

        public void error(Exception e) {
        }
    }

    /**
     * 最小タクソノミセット解決機能の実現クラス。
     */
    private class MinTaxonomySetResolveFunctionImpl
        implements MinTaxonomySetResolveFunction, FunctionProvider {

        public TaxonomySet resolve(Object context,
                                   String[] namespaces,
                                   String[] schemaSystemIds,
                                   String[] otherSystemIds) {
            // Delegates to the editor, which uses the separate, cleared second processor.
            return XWandExplorer.this.resolve(context, namespaces, schemaSystemIds, otherSystemIds);
        }

        public TaxonomySet append(Object context,
                                   String[] namespaces,
                                   String[] schemaSystemIds,
                                   String[] otherSystemIds) {
            // Delegates to the editor, which loads into the current project's processor.
            return XWandExplorer.this.append(context, namespaces, schemaSystemIds, otherSystemIds);
        }

        public Object getFunction(FunctionType type) {
            // Only the minimal taxonomy-set function type is served, by this object itself; every
            // other type gets null.
            if (type == MinTaxonomySetResolveFunction.TYPE) {
                return this;
            }
            return null;
        }

        public boolean isFunctionTypeSupported(FunctionType type) {
            return type == MinTaxonomySetResolveFunction.TYPE;
        }
    }

    /**
     * プロジェクトのファイル群が更新されたかチェックするクラス。
     */
    private static class CheckUpdateProcess
        implements XWandExplorerProcess {

        /**
         * The existing-ID set is a copy whose entries are removed while the folders are walked, so
         * what is left afterwards are IDs that were not found on disk.
         */
        private String[] m_dirPaths;
        private Set m_exSysIdSet;
        private Map m_srcSysIdToTimeMap;
        private boolean m_update = false;

        // キャンセルしたか
        private boolean m_cancel = false;

        // 隠しファイル除外
        private boolean m_skipHidden = true;

        /**
         * コンストラクタ。
         *
         * @param dirPaths 検索フォルダ群
         * @param exSysIdSet 検索済みのシステムID群
         * @param srcSysIdToTimeMap ソースシステムID・タイムスタンプ関係
         * @param skipHidden 隠しファイルを除外するか否か
         */
        public CheckUpdateProcess(String[] dirPaths, Set exSysIdSet, Map srcSysIdToTimeMap,
                                  boolean skipHidden) {
            // The collections are stored as given; updateFilesIfNeeded passes copies.
            m_dirPaths = dirPaths;
            m_exSysIdSet = exSysIdSet;
            m_srcSysIdToTimeMap = srcSysIdToTimeMap;
            m_skipHidden = skipHidden;
        }

        /**
         * No ID or description is supplied for this process.
         */
        public String getId() {
            return null;
        }

        public String getDescription() {
            return null;
        }

        public void execute() {
            // Any exception, including the RuntimeException thrown on cancel, results in "no
            // update needed".
            try {
                m_update = updateNeeded_int();
            } catch (Exception e) {
                m_update = false;
            }
        }

        public void dispose() {
        }

        /**
         * 更新が必要か。
         *
         * @return 更新が必要な場合はtrue
         */
        public boolean updateNeeded() {

            // Meaningful only after execute has run.
            return m_update;
        }

        /**
         * 更新チェックをキャンセルする。
         */
        public void cancel() {

            // Only sets the flag; the walk stops at its next check.
            m_cancel = true;
        }

        /**
         * キャンセルしたか。
         *
         * @return キャンセルした場合はtrue
         */
        public boolean isCanceled() {

            // Checked by the completion callback so that a canceled check never prompts.
            return m_cancel;
        }

        /**
         * 更新が必要か。
         *
         * @return 更新が必要な場合はtrue
         */
        private boolean updateNeeded_int() {

            // 更新状態のチェック
            for (int i = 0; i < m_dirPaths.length; i++) {

                // 指定されたフォルダからチェック
                String dirPath = m_dirPaths[i];
                // The first pass walks each folder and stops at the first new or modified entry.
                if (updateNeeded(new File(dirPath))) {
                    return true;
                }
            }

            // 走査で見つからなかった既存システムIDのチェック：削除されたファイル
            for (Iterator i = m_exSysIdSet.iterator(); i.hasNext();) {

                // キャンセルした時は例外で中断する
                if (m_cancel) {
                    // Cancellation also interrupts the second pass by throwing.
                    throw new RuntimeException();
                }

                String ex = (String) i.next();
                // Any leftover ID that belongs to the project means a file was deleted. For
                // example, if the set held a.xsd and b.xsd and the walk found only a.xsd, b.xsd
                // remains and the result is true.
                if (XWandExplorerUtils.isProjectMember(ex, m_dirPaths)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * ファイルの更新が必要か。
         *
         * @param file ファイルまたはフォルダ
         * @return 更新が必要な場合はtrue
         */
        private boolean updateNeeded(File file) {

            // キャンセルした時は例外で中断する
            if (m_cancel) {
                // Cancellation is checked at every visited file or folder.
                throw new RuntimeException();
            }

            if (!file.exists() || (file.isHidden() && m_skipHidden)) {

                // Missing entries, and hidden ones when skipping is on, never count as changes.
                return false;
            }

            // 絶対パスに変換（相対パスの場合もあるので）
            String sysId = URIUtils.toEscapedAbsoluteURIStringNE(file.getAbsolutePath());
            // An entry whose absolute escaped ID is not in the set is new, which also applies to
            // folders.
            if (!m_exSysIdSet.contains(sysId)) {
                // 新規
                return true;

            } else if (file.isFile() && isModified(file, sysId, m_srcSysIdToTimeMap)) {
                // タイムスタンプが違う
                return true;
            }

            // 既存の場合
            m_exSysIdSet.remove(sysId);

            // A known folder is removed from the set like a file, and its children are then
            // checked recursively.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    if (updateNeeded(f)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * ファイルが更新されているか。
         *
         * @param file ファイル
         * @param sysId システムID
         * @param srcSysIdToTimeMap ソースシステムID・タイムスタンプ関係
         * @return ファイルが更新されている場合はtrue
         */
        private boolean isModified(File file, String sysId, Map srcSysIdToTimeMap) {

            // Only a file with a recorded time can count as modified; for example, a recorded 1000
            // against a lastModified of 2000 is a change, and a file with no recorded time never
            // is.
            Long time = (Long) srcSysIdToTimeMap.get(sysId);
            return time != null && file.lastModified() != time;
        }
    }
}
