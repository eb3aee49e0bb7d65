/*
 * Starts and runs a Swing desktop tool that hosts three editor factories, registers the option
 * panels, and manages a local cache of fetched files. main checks the Java version and the
 * licence, builds the platform, calls init, shows the main frame and may open one file named on
 * the command line. Post-processes queued through addPostProcess run once, and are then cleared,
 * when a single editor closes or when the program exits. init takes a lock file beside the cache
 * folder. dispose releases that lock and, if it can be reacquired, deletes cache files that no URI
 * map entry uses.
 */
package com.belnonex.xml.xbrl.xwexplorer;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.splash.SplashWindow;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionProvider;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwexplorer.process.XWandExplorerProcess;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class XWandExplorerPlatform extends ToolPlatformBase {

    /**
     * Minimum accepted value of the java.version property in checkJavaVersion, where the two are
     * compared with String.compareTo.
     */
    private static final String REQUIRED_JAVA_VERSION = "1.4.1";

    /**
     * Passed to FrameworkUtils.checkExpired in main together with the adjusted licence expiry.
     */
    private static final String DOWNLOAD_URL = "http://www.vendor.example/xbrltools/download.html";

    /** プラットフォームのID */
    public static final String ID = "platform.xwexplorer";

    // プロパティキー
    /** 初期フォルダ */
    private static final String PROP_FILE_CHOOSER_PATH = "fileChooserPath";

    /** ルックアンドフィールオプションモデル */
    private LookAndFeelOptionModel m_lafOptionModel;

    /** 後処理マップ */
    private Map m_idToPPMap = new HashMap();

    /** エディタをすべて閉じる処理中ならtrue */
    private boolean m_closeAllEditor = false;

    /** キャッシュフォルダのロック */
    private FileLockSupport m_cacheFolderLock;

    /*
     * システムプロパティtool.languageで指定したロケールを設定し、 MessageCreatorにリソースを追加
     */
    static {
        // Runs once when the class loads, before main. If building the locale fails, the JVM
        // default locale stays in effect.
        String lang = System.getProperty("tool.language");
        if (lang != null) {
            try {
                Locale.setDefault(new Locale(lang));
            } catch (Throwable t) {
            }
        }

        // リソースの追加
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);

        try {
            // Starts from the system look and feel. Any of the four failures leaves Swing's
            // default in place. The user's chosen look and feel is applied later by
            // changeLookAndFeel, which loadProperties calls.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // 無効時のコンボボックスの文字色を黒に設定
            UIManager.getDefaults().put("ComboBox.disabledForeground", Color.BLACK);

        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (UnsupportedLookAndFeelException e) {
        }
    }

    /**
     * 
     * コンストラクタ
     * 
     */
    public XWandExplorerPlatform() {
        // エディタファクトリの追加
        addEditorFactory(new XWandExplorerFactory());
        addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());

        // コンソーシアム機能が有効な場合
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            // Only the CONSORTIUM_FUNCTION_ENABLED flag decides the title. Otherwise the title
            // comes from a resource bundle added in the static block, so it follows the default
            // locale at construction time.
            setDisplayName("XWand Biz");
        }

        // 「タクソノミエディタ＆インスタンス作成ツール」の場合
        else {
            setDisplayName(MessageCreator.createMessage("inscrt.labelTEAndIC"));
        }

        // ///////////////////////////////////
        // オプションパネルの追加
        // ///////////////////////////////////

        // プロキシ
        ProxyOptionProvider prxOptProvider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(prxOptProvider);

        // ブラウザ
        BrowserOptionProvider brsOptProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(brsOptProvider);

        // 出力
        OutputOptionProvider outOptProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(outOptProvider);

        // ルックアンドフィール
        OptionProvider lafOptProvider = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(lafOptProvider);

        // URIマップ
        URIMapOptionProvider mapOptProvider = new URIMapOptionProvider(true);
        getOptionManager().addOptionProvider(mapOptProvider);

        // 検索
        FindOptionProvider findOptProvider = new FindOptionProvider();
        getOptionManager().addOptionProvider(findOptProvider);

        // 検証
        ValidationOptionProvider validationOptProvider = new ValidationOptionProvider();
        getOptionManager().addOptionProvider(validationOptProvider);

        // ツールバー
        ToolbarOptionProvider toolbarOptProvider = new ToolbarOptionProvider();
        getOptionManager().addOptionProvider(toolbarOptProvider);

        // Kept so that changeLookAndFeel can read the selected class name. The cast relies on this
        // provider's model being a LookAndFeelOptionModel.
        m_lafOptionModel = (LookAndFeelOptionModel) lafOptProvider.getOptionModel();

        // The pluginfactories property names a text file with one class name per line. Blank lines
        // and lines starting with # are skipped. Classes that are not a PluginFactory are silently
        // ignored. A missing class is reported and reading goes on, but any other error stops
        // reading the rest of the file.
        String factoryList = System.getProperty("pluginfactories");
        if (factoryList != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(factoryList));
                String s;
                while ((s = reader.readLine()) != null) {
                    s = s.trim();
                    if (s.length() > 0 && s.charAt(0) != '#') {
                        try {
                            // newInstance needs a public no-argument constructor. Its other
                            // failures are caught only by the outer catch.
                            Object instance = Class.forName(s).newInstance();
                            if (instance instanceof PluginFactory) {
                                System.err.println(((PluginFactory) instance).getName() + " loaded");
                                addPluginFactory((PluginFactory) instance);
                            }
                        } catch (ClassNotFoundException e) {
                            System.err.println("Plugin factory '" + s + "' not found");
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * このプラットフォームのIDを返します。
     * 
     * @return プラットフォームのID
     * 
     */
    public String getId() {
        return ID;
    }

    /**
     * このプラットフォームの新しいインスタンスを生成して返します。
     * 
     * @return XWandExplorerPlatformインスタンス
     * 
     */
    public EditorCore newInstance() {
        // Runs the whole constructor again, including reading the plugin factory file.
        return new XWandExplorerPlatform();
    }

    /**
     * 設定情報を保存するファイルのパスを返します。
     * 
     * @return 設定情報を保存するファイルのパス
     * 
     */
    protected String getConfigFilename() {
        // TOOLCONF_FILENAME replaces only the file name, while the folder still comes from
        // getConfigDirectoryPath. For example, a.xml gives <config dir>/a.xml.
        String xConfigFileName = System.getProperty("TOOLCONF_FILENAME");
        if (xConfigFileName == null) {
            xConfigFileName = "toolconf.xml";
        }
        return getConfigDirectoryPath() + File.separator + xConfigFileName;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public String getConfigDirectoryPath() {
        // Uses the base class folder only when user.home is unset. Otherwise it returns a fixed
        // two-level folder under the home directory, which main creates if missing and which also
        // holds the repository cache.
        String homeDir = System.getProperty("user.home");
        if (homeDir == null) {
            return super.getConfigDirectoryPath();
        }
        return homeDir + File.separator + "FujitsuXBRLTools" + File.separator + "TaxonomyEditor_InstanceCreator";
    }

    /**
     * エントリポイント
     * 
     * @param args
     *        コマンドライン引数
     * @throws Exception
     * 
     */
    public static void main(String[] args) throws Exception {
        // JavaのVMバージョンチェック
        checkJavaVersion();

        // Set after the static block, so MENU_LANGUAGE wins over tool.language. It is also set
        // before the platform is built, so the display name uses this locale.
        String menuLang = System.getProperty("MENU_LANGUAGE");
        if (menuLang != null) {
            Locale.setDefault(new Locale(menuLang));
        }

        // Built before the licence check, so the option providers and plugin factories already
        // exist if the check then exits.
        final XWandExplorerPlatform platform = new XWandExplorerPlatform();

        // Licenseチェック
        try {
            // Creating an XBRLProcessor serves as the licence check. Any Throwable from it or from
            // the expiry check shows a message and ends the JVM with status 1.
            new XBRLProcessor();

            // コンソーシアム機能が有効な場合
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                // ライセンスの失効期限
                Date dt = XBRLProcessor.LicenseManager.getInstance().getExpireDate();
                if (dt != null) {
                    // Moves the expiry to the last day of the previous month: day 15 of a month
                    // becomes day 1, then one day earlier is the final day of the month before.
                    // checkExpired receives that date along with 7.
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(dt);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.add(Calendar.DAY_OF_MONTH, -1);

                    // ライセンスの期限をチェック
                    FrameworkUtils.checkExpired(cal, 7, DOWNLOAD_URL);
                }
            }
        } catch (Throwable t) {
            // Falls back to the cause's message, which may still be null.
            String errorMsg = t.getMessage();
            if (errorMsg == null && t.getCause() != null) {
                errorMsg = t.getCause().getMessage();
            }

            // The value 0 equals JOptionPane.ERROR_MESSAGE, the same type that checkJavaVersion
            // passes.
            MessageDialog.showMessageDialog(errorMsg, 0);
            System.exit(1);
        }

        // コンソーシアム機能が有効な場合
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            // SplashWindowの開始
            SplashWindow sw = new SplashWindow(Icons.SPLASH_ICON, 4000);
            sw.doSplash();
        }

        // Must run before getComponent is used below. It also takes the cache folder lock.
        platform.init();

        // コンソーシアム機能が有効な場合
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            platform.showStarupScreen();
        }

        // Creates the configuration folder on first run, ignoring the result of mkdirs.
        String path = platform.getConfigDirectoryPath();
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        JFrame frame = (JFrame) platform.getComponent();
        // The initial size is 900 by 700, and the frame is then centred before it is shown.
        SwingUtils.initializeWindowSize(frame, 900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();

        // Only the first argument is used, and any further arguments are ignored.
        if (0 < args.length) {
            String fname;

            if (!args[0].matches("https?://.*")) {
                File file = new File(args[0]);
                if (!file.isAbsolute()) {
                    fname = file.getAbsolutePath();
                } else {
                    fname = args[0];
                }
            } else {
                fname = args[0];
            }

            final String file = fname;

            // Deferred to the event thread so that the file opens after the frame is shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The check ignores case, so a.XSD also opens with editor.taxeditor. Every
                    // other name, URLs included, goes to editor.inscrt.
                    if (file.toLowerCase().endsWith(".xsd")) {
                        SimpleEditorOpenHistory history = new SimpleEditorOpenHistory(
                                "editor.taxeditor", "", file);
                        platform.openHistory(history);
                    } else {
                        SimpleEditorOpenHistory history = new SimpleEditorOpenHistory(
                                "editor.inscrt", "", file);
                        platform.openHistory(history);
                    }
                }
            });
        }
    }

    /**
     * 設定情報をファイルから読み込みます。
     * 
     */
    protected void loadProperties() {
        // The look and feel is applied right after the base settings are read.
        super.loadProperties();
        changeLookAndFeel();

        if (defaultProps != null) {
            // The stored folder is restored only when it is non-blank and still exists on disk.
            String initPath = defaultProps.getProperty(PROP_FILE_CHOOSER_PATH);
            initPath = (initPath == null) ? null : initPath.trim();
            if (initPath != null && initPath.length() > 0 && new File(initPath).exists()) {
                FileSelectionPanel.setInitPath(initPath);
            }
        }
    }

    /**
     * 設定情報をファイルに保存します。
     * 
     */
    protected void saveProperties() {
        // Written before super.saveProperties so that it is saved with the other settings. When
        // the current folder is blank or gone, the previously stored value is kept.
        if (defaultProps != null) {
            String initPath = FileSelectionPanel.getInitPath();
            initPath = (initPath == null) ? null : initPath.trim();
            if (initPath != null && initPath.length() > 0 && new File(initPath).exists()) {
                defaultProps.setProperty(PROP_FILE_CHOOSER_PATH, initPath);
            }
        }

        super.saveProperties();
    }

    /**
     * ロガーマネージャを生成して返します。
     * 
     * @return ロガーマネージャ
     * 
     */
    protected LoggerManager createLoggerManager() {
        // Supplies an EachEditorLoggerManager bound to this platform.
        return new EachEditorLoggerManager(this);
    }

    /**
     * ルックアンドフィールの変更
     * 
     */
    private void changeLookAndFeel() {
        // Any Exception, such as an unknown class name or a FONT_SCALE that is not a number,
        // silently skips the remaining steps.
        String className = m_lafOptionModel.getLookAndFeelClassName();

        try {
            UIManager.setLookAndFeel(className);

            // フォントの倍率指定
            String scale = System.getProperty("FONT_SCALE");
            if (scale != null) {
                // FONT_SCALE is a percentage: 150 gives 1.5, and 100 gives 1 and leaves fonts
                // unchanged.
                float s = Float.parseFloat(scale) / 100;
                if (s != 1f) {
                    SwingUtils.changeFontSizes(s);
                }
            }

            // ルートコンポーネントの UI を更新
            if (getComponent() != null) {
                // Components that already exist keep their old UI until refreshed. So the root,
                // each editor's owner frame and each built option panel are updated in turn.
                SwingUtilities.updateComponentTreeUI(getComponent());
            }

            // すべてのエディタのコンポーネント UI を更新
            int cnt = getEditorCount();
            for (int i = 0; i < cnt; i++) {
                Component comp = getOwnerFrame(getEditor(i));
                if (comp != null) {
                    SwingUtilities.updateComponentTreeUI(comp);
                }
            }

            // すべてのオプションパネルのコンポーネント UI を更新
            for (Iterator itr = getOptionManager().getAllOptionProviders(); itr.hasNext();) {
                OptionProvider provider = (OptionProvider) itr.next();
                if (provider.getComponent() != null) {
                    SwingUtilities.updateComponentTreeUI(provider.getComponent());
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 指定のVMバージョンが本ツールの動作可能バージョン未満の場合はエラー メッセージを表示し、終了します。
     * 
     */
    private static final void checkJavaVersion() {
        // When java.version is missing the check passes. Otherwise a lower version shows an error
        // dialog and exits with status 1.
        String version = System.getProperty("java.version");
        if (version != null && version.compareTo(REQUIRED_JAVA_VERSION) < 0) {
            MessageDialog.showMessageDialog(
                    MessageCreator.createMessage("common.errJavaVersion", new String[] { version,
                            REQUIRED_JAVA_VERSION }), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * 初期化を行います。
     * 
     */
    public void init() {
        super.init();

        // The lock file sits beside the cache folder, as derived in getCacheFolderLockPath.
        String lockPath = getCacheFolderLockPath();
        m_cacheFolderLock = new FileLockSupport(lockPath, 0L, 0L);
        m_cacheFolderLock.tryLock(true);

    }

    /**
     * 破棄を行います。
     * 
     */
    public void dispose() {

        try {
            // Releases the lock, then calls tryLock(false), and prunes the cache only if that
            // returns true. The finally block releases the lock again, whether or not pruning
            // threw.
            m_cacheFolderLock.close();

            if (m_cacheFolderLock.tryLock(false)) {
                clearFileCache();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            m_cacheFolderLock.close();
        }

        super.dispose();

        // These fields are cleared only after super.dispose returns.
        m_lafOptionModel = null;
        m_idToPPMap = null;
        m_cacheFolderLock = null;
    }

    /**
     * 後処理機能の配列を取得します。
     * 
     * @return 後処理機能の配列
     * 
     */
    private XWandExplorerProcess[] getPostProcesses() {
        // The order follows the HashMap, not the order in which processes were added.
        Collection values = m_idToPPMap.values();
        XWandExplorerProcess[] procs = new XWandExplorerProcess[values.size()];
        values.toArray(procs);
        return procs;
    }

    /**
     * 後処理機能を追加します。
     * 
     * @param postProcess
     *        後処理機能クラスインスタンス
     * 
     */
    public void addPostProcess(XWandExplorerProcess postProcess) {
        // Keeps at most one process per id. Adding a process with an existing id calls dispose on
        // the previous one before replacing it.
        String procId = postProcess.getId();
        XWandExplorerProcess oldPostProcess = (XWandExplorerProcess) m_idToPPMap.get(procId);
        if (oldPostProcess != null) {
            oldPostProcess.dispose();
        }

        m_idToPPMap.put(procId, postProcess);
    }

    /**
     * 後処理機能をクリアします。
     * 
     */
    private void clearPostProcesses() {
        // Removes the entries without calling dispose on them.
        m_idToPPMap.clear();
    }

    /**
     * すべてのエディタを閉じます。
     * 
     */
    protected void closeAllEditors() {
        // The flag stops closeEditor from running post-processes for each editor while the base
        // class closes them all. It is reset afterwards.
        m_closeAllEditor = true;
        super.closeAllEditors();
        m_closeAllEditor = false;
    }

    /**
     * エディタを閉じるメソッドのオーバーライド
     * 
     * @param editor
     *        エディタ
     * @param confirm
     *        親クラスに渡すフラグ
     * @return 親クラスのcloseEditorの戻り値
     */
    protected boolean closeEditor(Editor editor, boolean confirm) {
        // After each single close, any queued post-processes run and are cleared. This happens
        // whatever result the base close returned.
        boolean result = super.closeEditor(editor, confirm);

        // すべてのエディタを閉じる処理中以外の場合
        if (!m_closeAllEditor) {
            postProcessAndContinue();
        }

        return result;
    }

    /**
     * プログラム終了処理。
     * 
     */
    protected void exit() {
        // When processes are queued, the base exit is deferred into the follow-up that runs after
        // them. Otherwise the base exit runs at once.
        XWandExplorerProcess[] ppArray = getPostProcesses();

        // 後処理配列がある場合
        if (ppArray.length > 0) {
            // 後処理後プログラム終了
            postProcessAndExit();
        }

        // 後処理配列がない場合
        else {
            super.exit();
        }
    }

    /**
     * 後処理後に処理を継続
     * 
     */
    private void postProcessAndContinue() {
        // An empty follow-up, because nothing needs to happen after the processes finish.
        postProcessAndProcess(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * 後処理後プログラム終了
     * 
     */
    private void postProcessAndExit() {
        postProcessAndProcess(new Runnable() {
            public void run() {
                // Calls ToolPlatformBase.exit directly, skipping this class's exit override so the
                // post-process check does not run again.
                XWandExplorerPlatform.super.exit();
            }
        });
    }

    /**
     * 後処理後に処理
     * 
     * @param proc
     *        後処理後の処理
     */
    private void postProcessAndProcess(Runnable proc) {
        Component parent = getComponent();
        String label = MessageCreator.createMessage("xwexplorer.label.postProcessing");
        boolean useWaitIcon = true;
        // The snapshot is taken before clearing. A second call then finds nothing, and any process
        // added while these run waits for the next round.
        XWandExplorerProcess[] ppArray = getPostProcesses();

        // 後処理配列をクリア
        clearPostProcesses();

        // Passes the snapshot, the label and the follow-up to XWandExplorerUtils.process, with the
        // main frame as parent.
        XWandExplorerUtils.process(parent, label, useWaitIcon, ppArray, proc);
    }

    /**
     * 外部ファイルのローカルファイルキャッシュをクリアします。
     * 
     * @throws MalformedURLException
     */
    private void clearFileCache() throws MalformedURLException {
        // Without a URI map nothing is deleted. Otherwise each local system id, converted to an
        // absolute URI, marks a path to keep.
        URIMap map = getURIMap();
        if (map == null) {
            return;
        }

        Set usingFileUris = new LinkedHashSet();
        for (int i = 0, cnt = map.getURIMapCount(); i < cnt; i++) {
            String fileUri = URIUtils.toAbsoluteURIString(map.getLocalSystemId(i));
            if (fileUri != null) {
                usingFileUris.add(fileUri);
            }
        }

        File cacheDir = new File(getCacheDirPath());
        // Only the entries directly inside the repository folder are passed on. The overload below
        // recurses from there.
        if (cacheDir.isDirectory()) {
            File[] children = cacheDir.listFiles();
            // null チェック
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    clearFileCache(children[i], usingFileUris);
                }
            }
        }
    }

    /**
     * 外部ファイルのローカルファイルキャッシュをクリアします。
     * 
     * @param file
     *        対象ファイル
     * @param usingFileUris
     *        使用されているファイルURIのセット
     * @throws MalformedURLException
     */
    private void clearFileCache(File file, Set usingFileUris) throws MalformedURLException {
        // A file that is not in use is deleted. If deletion fails, it is scheduled with
        // deleteOnExit instead.
        if (file.isFile()) {
            // 使用されていない場合
            if (!exists(file, usingFileUris)) {
                // 削除できなかった場合
                if (!file.delete()) {
                    file.deleteOnExit();
                }
            }
        }

        else if (file.isDirectory()) {
            // Children are handled first, and the folder is listed again afterwards. A folder
            // emptied by this pass is therefore removed too, while a folder that still holds kept
            // files stays.
            File[] children = file.listFiles();
            // null チェック
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    clearFileCache(children[i], usingFileUris);
                }
            }

            // 子がなくなった場合
            if ((children = file.listFiles()) != null && children.length == 0) {
                // 削除できなかった場合
                if (!file.delete()) {
                    file.deleteOnExit();
                }
            }
        }
    }

    /**
     * 指定されたファイルが使用されているかを調べます。
     * 
     * @param file
     *        対象ファイル
     * @param usingFileUris
     *        使用されているファイルURIのセット
     * @return 指定されたファイルが使用されていればtrue
     * @throws MalformedURLException
     */
    private boolean exists(File file, Set usingFileUris) throws MalformedURLException {
        // A file counts as in use if its URI is in the set, or if URIUtils.startsWith reports that
        // it starts with one of the set's URIs. So everything under a mapped folder is kept.
        String fileUri = URIUtils.toAbsoluteURIString(file.getAbsolutePath());
        // 指定されたファイルが使用されている場合
        if (usingFileUris.contains(fileUri)) {
            return true;
        }

        // 使用されているURIの配下にある場合
        for (Iterator itr = usingFileUris.iterator(); itr.hasNext();) {
            if (URIUtils.startsWith(fileUri, (String) itr.next())) {
                return true;
            }
        }

        return false;
    }

    /**
     * キャッシュのディレクトリのパスを取得します。
     * 
     * @return キャッシュのディレクトリのパス
     * 
     */
    public String getCacheDirPath() {
        // The cache is the repository folder inside the configuration folder.
        return new File(getConfigDirectoryPath(), "repository").getAbsolutePath();
    }

    /**
     * キャッシュフォルダのロックを取得するためのファイルのパスを取得します。
     * 
     * @return キャッシュフォルダのロックを取得するためのファイルのパス
     * 
     */
    public String getCacheFolderLockPath() {
        String cachePath = getCacheDirPath();
        // Drops one trailing separator before appending .lock, so the lock is a sibling file such
        // as repository.lock rather than a file inside the folder.
        if (cachePath.endsWith("/") || cachePath.endsWith("\\")) {
            cachePath = cachePath.substring(0, cachePath.length() - 1);
        }

        return cachePath + ".lock";
    }

    public URIMap getURIMap() {
        // Returns null when no URI map option model is registered. The constructor registers one
        // through URIMapOptionProvider.
        Object model = getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
        return (model != null) ? ((URIMapOptionModel) model).getURIMap() : null;
    }

}
