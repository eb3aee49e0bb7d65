/*
 * Starts and configures a Swing desktop tool that runs in one of two edit modes, chosen by a
 * system property: a formula editor (mode 0) or a data mapping tool (mode 1). Loading the class
 * sets the locale, registers the message bundles and sets the look and feel. The constructor then
 * registers the editor factory, the option providers and the plugin factories, including any
 * listed in a user-supplied file. main checks the Java version, builds the platform, calls init,
 * makes sure the config directory exists and shows the frame. The mode also picks the config file
 * name, and the menu bar gets a Help menu at the end with a version dialog.
 */
package com.belnonex.xml.xbrl.tool.formula;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.tool.formula.evaluate.FormulaEvaluatePluginFactory;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * DF表計算エディタのプラットホームクラスです。
 */
public class FormulaEditorPlatform extends ToolPlatformBase {
    /** 表計算エディタの有効期限です。 */
    private static final Calendar EXPIRE_DATE = new GregorianCalendar(2009, 6, 31);
    /** 実行が必要なjavaのバージョン */
    private static final String REQUIRED_JAVA_VERSION = "1.4.1";
    /** DF表計算エディタの識別IDです。 */
    public static final String ID = "platform.formula";

    /** ファイルチューザーのパスを示すプロパティキーです。 */
    private static final String PROP_FILE_CHOOSER_PATH = "fileChooserPath";

    /** ツール名 */
    private String toolName;
    
    /**
     * クラスのロード時に、リソースバンドルを登録し、
     * ルックアンドフィールを設定します。これによって
     * リソースバンドルを利用する他クラスでMessageCreatorを呼び出す
     * 前に、DF表計算エディタ用リソースバンドルが登録されます。
     */
    static {
        // tool.language holds a language code; when the property is unset, the JVM's default
        // locale stays as it is.
        String language = System.getProperty("tool.language");
        // ロケールが設定されていれば、それを使う。
        if (language != null) {
            try {
                // Any failure while building or setting the locale is swallowed, and the previous
                // default stays in effect.
                Locale.setDefault(new Locale(language));
            } catch (Throwable t) {
                ;
            }
        }
        // リソースバンドルを追加
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME);
        // All four checked failures of setLookAndFeel are ignored, so the tool keeps whatever look
        // and feel Swing was already using.
        try {
            // ルックアンドフィールの設定
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
            // 無視する
        } catch (InstantiationException e) {
            // 無視する
        } catch (IllegalAccessException e) {
            // 無視する
        } catch (UnsupportedLookAndFeelException e) {
            // 無視する
        }
    }

    /**
     * DF表計算エディタプラットホームを構築します。
     */
    public FormulaEditorPlatform() {
        // The mode is read once here and used for both the factory and the display name, so the
        // two agree for this instance; mode 0 picks the formula editor label and any other value
        // picks the mapping tool label.
        int editMode = getEditMode();
        // エディタファクトリーを登録
        addEditorFactory(new FormulaEditorFactory(editMode));

        if (editMode == 0) {
            this.toolName = MessageCreator.createMessage("formulaEditor.labelFormulaEditor");
            setDisplayName(this.toolName);
        } else {
            this.toolName = MessageCreator.createMessage("formulaEditor.labelDataMappingTool");
            setDisplayName(this.toolName);
        }

        // プロキシ設定のオプションプロバイダを作成して登録する
        ProxyOptionProvider proxyOpProvider = new ProxyOptionProvider();
        // Each option provider is a new instance for this platform and is registered in turn on
        // the shared option manager.
        getOptionManager().addOptionProvider(proxyOpProvider);
        // 出力設定のオプションプロバイダを作成して登録する
        OutputOptionProvider outputProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(outputProvider);
        // マップ設定のオプションプロバイダを作成して登録する
        URIMapOptionProvider uriMapOpProvider = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(uriMapOpProvider);
        // 検索設定のオプションプロバイダを作成して登録する
        FindOptionProvider findOptionProvider = new FindOptionProvider();
        getOptionManager().addOptionProvider(findOptionProvider);
        // ツールバー設定のオプションプロバイダを作成して登録する
        ToolbarOptionProvider tbOptionProvider = new ToolbarOptionProvider();
        getOptionManager().addOptionProvider(tbOptionProvider);
        // 評価用のプラグインファクトリーを登録する
        addPluginFactory(new FormulaEvaluatePluginFactory());

        // プロパティで指定されたファイルに列挙されたユーザーのプラグインを読み込ませる
        String formulaPluginFactoriesListFn = System.getProperty("pluginfactories");

        // When the pluginfactories property names a file, it is read line by line: each line is
        // trimmed, blank lines and lines starting with # are skipped, and every other line is
        // taken as a fully qualified class name, so a class name with surrounding spaces still
        // loads.
        if (formulaPluginFactoriesListFn != null) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(formulaPluginFactoriesListFn));

                String s;

                while (null != (s = reader.readLine())) {
                    s = s.trim();

                    if (s.length() > 0) {
                        char c = s.charAt(0);

                        if (c != '#') { // コメントは無視
                                                  // クラスが存在すれば読み込む
                            try {
                                // The class needs an accessible no-argument constructor; an
                                // instance that is not a PluginFactory is created and then dropped
                                // without any message.
                                Object instance = Class.forName(s).newInstance();

                                if (instance instanceof PluginFactory) {
                                    System.err.println(((PluginFactory) instance).getName() + " loaded");
                                    addPluginFactory((PluginFactory) instance);
                                }
                            } catch (ClassNotFoundException e4) {
                                // A missing class only skips that line; any other failure, such as
                                // a constructor exception or an unreadable file, falls to the
                                // outer catch and stops the reading of the remaining lines.
                                System.err.println("Plugin factory '" + s + "' not found");
                            }
                        }
                    }
                }
            } catch (Throwable t) {

                // エラーが発生しても, とにかくここでは無視
                // （次回以降も起動時に毎回通るところなので
                // ここでエラーダイアログを出すとうざい）

                t.printStackTrace();
            }
        }
    }
    
    public String getId() {
        return ID;
    }
    
    /**
     * Each call builds a fresh platform, which runs the whole constructor again, including the
     * reading of the plugin list file.
     */
    public EditorCore newInstance() {
        return new FormulaEditorPlatform();
    }

    /**
     * 設定ファイル名を返します。
     * 
     * @return 設定ファイル名
     */
    protected String getConfigFilename() {
        // The mode is read again from the system property on each call, not taken from the
        // constructor; mode 1 gives mappingconf.xml and otherwise formulaconf.xml, both inside
        // getConfigDirectoryPath().
        if (getEditMode() == 1) {
            //タクソノミ作成・マッピングツールの場合
            return this.getConfigDirectoryPath() + File.separator + "mappingconf.xml";   
        } else {
            //表計算エディタの場合
            return this.getConfigDirectoryPath() + File.separator + "formulaconf.xml";
        }
    }

    /**
     * 設定ファイルのディレクトリ名を返します。
     * <p>ユーザーのホームディレクトリ配下の FujitsuXBRLTools\FormulaEditor を返します。
     * ホームディレクトリが取得できない場合はスーパークラスの値を返します。</p>
     *
     * @return 設定ファイルのディレクトリ名
     */
    public String getConfigDirectoryPath() {
        String home = System.getProperty("user.home");
        // Without user.home the superclass path is used; otherwise the home directory is joined
        // with two fixed subdirectory names using the platform separator.
        if (home == null) {
            return super.getConfigDirectoryPath();
        } else {
            return home + File.separator + "FujitsuXBRLTools" + File.separator + "FormulaEditor";
        }
        
    }    
    
    /**
     * 履歴メニューの配置位置の種類を返します。  表計算エディタでは履歴メニューは先頭に配置されます。
     */
    protected int getHistoryMenuLayoutMode() {
        return 1;
    }
    
    /**
     * 現在のエディタの編集モードを取得します。
     *
     * @return 現在のエディタの編集モード（0：表計算、1：マッピング）
     */
    public static int getEditMode() {
        // Only an exact, case-sensitive "mapping" in the system property named after
        // FormulaEditor's fully qualified class name gives 1; an unset property, "Mapping" or any
        // other value gives 0.
        if (FormulaEditorPlatform.EDIT_MODE_MAPPING.equals(System.getProperty(FormulaEditor.class.getName()))) {
            return 1;
        } else {
            return 0;
        }
    }
    
    /** 編集モード：マッピング */
    private static final String EDIT_MODE_MAPPING = "mapping";

    /**
     * メインメソッドです。
     *
     * @param args コマンドライン引数の配列
     * @exception Exception 処理に失敗した場合
     */
    public static void main(String[] args) throws Exception {
        // Javaのバージョンチェック
        checkJavaVersion();

        // ロケール設定
        String menuLang = System.getProperty("MENU_LANGUAGE");
        // The static block has already run by this point, so this replaces any locale taken from
        // tool.language; MENU_LANGUAGE wins when both properties are set.
        if (menuLang != null) {
            Locale.setDefault(new Locale(menuLang));
        }

        // The constructor runs before the XBRLProcessor probe and before init, so plugins and
        // option providers are already registered when initialization starts.
        FormulaEditorPlatform platform = new FormulaEditorPlatform();

        try {
            // The processor instance only serves as a probe and is thrown away; any Throwable from
            // it, errors included, leads to checkExpired with a fixed early calendar.
            new XBRLProcessor();
        } catch (Throwable t) {
            // 生成可能な場合は以下の処理は何もしない.
            // XBRLProcessorが生成できない場合は無条件で有効期限切れにする.
            platform.checkExpired(new GregorianCalendar(1970, 1, 1));
        }        

        // プラットホームの初期化
        platform.init();
     
        //設定ファイルのディレクトリを準備する。
        String path = platform.getConfigDirectoryPath();
        // The directory is created after init; mkdirs also creates missing parent directories, and
        // its result is not checked.
        if (path != null) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }        
        }
        
        // 初期サイズを設定し、センタリングした後に表示する。
        JFrame frame = (JFrame) platform.getComponent();
        // getComponent() must return a JFrame, or the cast above throws ClassCastException; the
        // window is sized to 900 by 700 before centering so that centering works on that size.
        SwingUtils.initializeWindowSize(frame, 900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
    }

    /**
     * 設定ファイルを読み込みます。
     */
    protected void loadProperties() {
        // The superclass load runs first, then the saved file chooser path is applied; a missing,
        // empty or whitespace-only value leaves FileSelectionPanel's initial path as it is, and a
        // value such as "  /data  " is passed on trimmed as "/data".
        super.loadProperties();

        // ファイル選択ダイアログのパスを復元する
        if (defaultProps != null) {
            String path = defaultProps.getProperty(PROP_FILE_CHOOSER_PATH);

            if (path != null && path.trim().length() > 0) {
                FileSelectionPanel.setInitPath(path.trim());
            }
        }

    }

    /**
     * 設定ファイルに現在の設定を保存します。
     */
    protected void saveProperties() {
        // ファイル選択ダイアログのパスを保存
        String path = FileSelectionPanel.getInitPath();
        // The path is put into defaultProps before super.saveProperties() runs, so it is already
        // there when the superclass saves; when defaultProps is null, the path is not kept.
        if (defaultProps != null) {
            defaultProps.setProperty(PROP_FILE_CHOOSER_PATH, path);
        }

        super.saveProperties();
    }
	
	/**
	* ツールのバージョン情報を表示します。
	*/
	private class ToolVersionDialog extends VersionDialog {
	/**
	 * 指定された親ウィンドウを持ち、ツールのバージョン情報を表示するダイアログを構築します。
	 *
	 * @param owner オーナーウィンドウ
	 */
	public ToolVersionDialog(Frame owner) {
	              super(owner, FormulaEditorConstants.PRODUCT_NAME +"\n"+ toolName + "("+"a24"+")"+ "\n"+ FormulaEditorConstants.COPYRIGHT, Icons.TE_48_ICON);
	     }
	}    

    /**
     * {@inheritDoc}
     */
    protected LoggerManager createLoggerManager() {
        // 各エディタ毎にログ用のウィンドウを生成するログマネージャーを返す
        return new EachEditorLoggerManager(this);
    }

    /**
     * DF版のメニューにヘルプ＞バージョン情報を追加します。
     */
    protected MenuProvider getMenuProviderAfterEditorMenus() {
        // A new provider is built on each call: the superclass menus are copied in first, in their
        // order, and the Help menu is added after them, so it comes last.
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        // editorCommandProvider
        MenuProvider provider = super.getMenuProviderAfterEditorMenus();

        for (int i = 0, size = provider.getMenuCount(); i < size; ++i) {
            menuProvider.addMenu(provider.getMenu(i));
        }

        HelpMenuInfo menu1 = new HelpMenuInfo();
        menuProvider.addMenu(menu1);

        VersionInfoMenuItemInfo menuItem = new VersionInfoMenuItemInfo();
        menu1.addChild(menuItem);

        // 実行時の挙動をセットします
        menuItem.setMenuExecutor(new MenuExecutor() {
            // The owner frame is looked up from the selected editor's component, or from the
            // platform's own component when no editor is selected.
            public void execute(MenuItemInfo itemInfo) {
                Frame frame=null;
                if(getSelectedEditor() != null){
                    frame = SwingUtils.getFrameAncestor(getSelectedEditor().getComponent());
                }else{
                    frame = SwingUtils.getFrameAncestor(getComponent());
                }
                VersionDialog dialog = new ToolVersionDialog(frame);
                // pack() runs before centering so the dialog already has its preferred size when
                // its position is worked out.
                dialog.pack();
                SwingUtils.centeringComponent(dialog);
                dialog.show();
            }
        });

        return menuProvider;
    }
    
    
    /**
     * Javaのバージョンチェックを行う。
     */
    private static final void checkJavaVersion() {
        String javaVersion=System.getProperty("java.version");
        // The check uses plain string ordering, so "1.3.1" sorts below "1.4.1" and fails while
        // "1.4.2" passes; when java.version is unset, no check is made.
        if(javaVersion != null && javaVersion.compareTo(REQUIRED_JAVA_VERSION) < 0){
            MessageDialog.showMessageDialog(MessageCreator.createMessage("common.errJavaVersion",new String[]{javaVersion,REQUIRED_JAVA_VERSION}),JOptionPane.ERROR_MESSAGE);
            // The process exits with status 1 only after the dialog call has returned.
            System.exit(1);
        }
    }
    
	/**
	 * ツールのアイコン画像（16*16イメージ）を返します。
	 * 
	 * @return アイコン画像
	 */
	protected Image getIconImage() {
	    // DF版で使用するアイコン16*16画像を返す
        return ((ImageIcon) Icons.TE_16_ICON).getImage();
	}
}
