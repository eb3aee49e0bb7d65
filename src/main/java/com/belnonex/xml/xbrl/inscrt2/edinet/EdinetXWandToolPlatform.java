/*
 * Sets up and launches a desktop XBRL editing tool. A static block runs once per class load: it
 * applies the language from a system property, registers a resource bundle and sets the system
 * look and feel. The constructor registers the editor factory, the option providers, a find model
 * with regular expressions off, and any plugin factories named in a file. main checks the runtime
 * version, builds the platform, calls init, creates the configuration directory and shows the
 * frame. Loading and saving properties carry the file chooser's start path between runs, and
 * loading also reapplies the look and feel.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.edinet.image.ToolIcons;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.ConsoleViewOptionProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.TDnetTaxonomyOptionProvider;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Component;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * EDINET用XBRLエディタプラットフォームのメインクラスです。
 */
public class EdinetXWandToolPlatform extends ToolPlatformBase {
    private final static Calendar expirationDate = new GregorianCalendar(2008, 5, 30);

    public final static String ID = "platform.edinet";

    static {
        // When tool.language is set, the default locale changes before the resource bundle is
        // registered. Any failure to build or set the locale is ignored, and the JVM default
        // locale stays.
        String lang = System.getProperty("tool.language");
        if(lang != null){
            try {
                Locale.setDefault(new Locale(lang));
            }
            catch (Throwable ex) {
            }
        }
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
        try {
            // A failure to set the system look and feel is ignored here. updateLookAndFeel applies
            // the same class again after the properties are loaded.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (ClassNotFoundException ex) {
        }
        catch (InstantiationException ex) {
        }
        catch (IllegalAccessException ex) {
        }
        catch (UnsupportedLookAndFeelException ex) {
        }
    }

    /**
     * EdinetXWandToolPlatform のインスタンスを生成します。
     */
    public EdinetXWandToolPlatform() {
        // Option providers are registered in this order; the find option model is replaced after
        // them.
        addEditorFactory(new EdinetInstanceCreatorFactory());
        setDisplayName("XWand Tool");

        // タクソノミーの設定
        EdinetTaxonomyOptionProvider taxonomyOptionProvider = new EdinetTaxonomyOptionProvider(getConfigDirectoryPath());
        // getConfigDirectoryPath is the override in this class, so the taxonomy provider gets the
        // directory under user.home when that property is set.
        getOptionManager().addOptionProvider(taxonomyOptionProvider);

        // TDネットタクソノミーの設定
        TDnetTaxonomyOptionProvider tdnetTaxonomyOptionProvider = new TDnetTaxonomyOptionProvider();
        getOptionManager().addOptionProvider(tdnetTaxonomyOptionProvider);

        // プロキシの設定
        ProxyOptionProvider proxyOptionProvider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(proxyOptionProvider);

        // ブラウザの設定
        BrowserOptionProvider browserOptionProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(browserOptionProvider);

        // コンソールパネルの設定
        ConsoleViewOptionProvider consoleViewOptionProvider = new ConsoleViewOptionProvider();
        getOptionManager().addOptionProvider(consoleViewOptionProvider);

        // 検索で正規表現を使用しない
        FindOptionModel model = new FindOptionModel();
        model.setUseRegexp(false);
        getOptionManager().setOptionModel(model);

        ToolbarOptionProvider toolbarOptionProvider = new ToolbarOptionProvider();
        getOptionManager().addOptionProvider(toolbarOptionProvider);

        // The file names one class per line and each line is trimmed. A class that is not a
        // PluginFactory is skipped without notice. The first failure stops reading, including a
        // blank line, for which Class.forName throws. Factories added before that stay registered.
        String pluginFactoryFile = System.getProperty("pluginfactories");
        if (pluginFactoryFile != null) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(pluginFactoryFile));
                String s;
                while ((s = reader.readLine()) != null) {
                    // cls.newInstance needs an accessible no-argument constructor. A class without
                    // one throws, and like any other failure this ends the loop.
                    Class cls = Class.forName(s.trim());
                    Object factory = cls.newInstance();
                    if (factory instanceof PluginFactory) {
                        System.err.println(((PluginFactory) factory).getName() + " loaded");
                        addPluginFactory((PluginFactory) factory);
                    }
                }
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getId() {
        return ID;
    }

    /**
     * Each call builds a new platform, which repeats the provider registration and reads the
     * plugin file again. The static block does not run again.
     */
    public EditorCore newInstance() {
        return new EdinetXWandToolPlatform();
    }

    protected boolean isSelectEditorEnabled() {
        return false;
    }

    protected String getConfigFilename() {
        // The file name toolconf.xml is joined to the directory from getConfigDirectoryPath with
        // the platform's separator, so it follows the user.home rule.
        return getConfigDirectoryPath() + File.separator + "toolconf.xml";
    }

    public String getConfigDirectoryPath() {
        // Falls back to the superclass path only when user.home is unset.
        String configDir = System.getProperty("user.home");
        if (configDir == null) {
            return super.getConfigDirectoryPath();
        }
        else {
            // The path is user.home followed by two fixed subdirectory names. main creates this
            // directory when it does not exist.
            return configDir + File.separator + "FujitsuXBRLTools" + File.separator + "EDINETTool";
        }
    }

    protected Image getIconImage() {
        // The cast assumes ToolIcons.ICON_16 is an ImageIcon. Any other Icon type raises a
        // ClassCastException here.
        return ((ImageIcon)ToolIcons.ICON_16).getImage();
    }

    public static void main(String[] args) throws Exception {
        // Runs before the platform is built, so an old runtime exits before any tool class is
        // used.
        checkJavaVersion();

        EdinetXWandToolPlatform platform = new EdinetXWandToolPlatform();
        try {
            // The processor is built only to see whether construction succeeds. The instance is
            // discarded.
            new XBRLProcessor();
        }
        catch (Throwable t) {
            // Called only when an XBRLProcessor cannot be constructed.
            platform.checkExpired(new GregorianCalendar(1970, 1, 1));
        }
        // init runs after the processor check and before getComponent, whose frame main then sizes
        // and shows.
        platform.init();

        // 設定ディレクトリがない場合作成しておく。
        String configDir = platform.getConfigDirectoryPath();
        // Created only if absent. A failure of mkdirs is ignored here.
        if (configDir != null) {
            File f = new File(configDir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        // The cast requires getComponent to return a JFrame once init has run. Any other component
        // type fails with a ClassCastException.
        JFrame frame = (JFrame) platform.getComponent();
        // The initial size is 900 by 700.
        SwingUtils.initializeWindowSize(frame, 900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
    }

    /**
     * プロパティーファイルからデータを読み取ります。
     */
    protected void loadProperties() {
        // The look and feel is refreshed after the superclass has loaded its properties.
        super.loadProperties();

        // ルック＆フィールを設定
        updateLookAndFeel();

        // This check comes after updateLookAndFeel, so the look and feel is refreshed even when
        // there are no default properties.
        if (defaultProps == null) {
            // デフォルトプロパティーがない場合はなにもしない。
            return;
        }

        // ファイル選択ダイアログの場所を設定
        String path = defaultProps.getProperty("fileChooserPath");
        // A blank or whitespace-only path leaves the chooser's start location unchanged.
        if (path != null && path.trim().length() > 0) {
            FileSelectionPanel.setInitPath(path.trim());
        }
    }

    /**
     * プロパティーをファイルに保存します。
     */
    protected void saveProperties() {
        // Stored before super.saveProperties so the current chooser location is included in what
        // it saves.
        String path = FileSelectionPanel.getInitPath();
        // When defaultProps is null the chooser path is not stored, but super.saveProperties still
        // runs.
        if (defaultProps != null) {
            defaultProps.setProperty("fileChooserPath", path);
        }
        super.saveProperties();
    }

    /**
     * 独自のログを管理するマネージャーを生成して返します。
     * @return ロガーマネージャー
     */
    protected LoggerManager createLoggerManager() {
        // Each call creates a new EachEditorLoggerManager bound to this platform.
        return new EachEditorLoggerManager(this);
    }

    /**
     * ルック＆フィールを更新します。
     */
    private void updateLookAndFeel() {
        String lookandfeel;
        // The class is always the system look and feel, the same one the static block sets. No
        // property chooses it.
        lookandfeel = UIManager.getSystemLookAndFeelClassName();
        // If any step throws, the remaining components are not updated and the exception is
        // swallowed. Components already processed keep the new look and feel.
        try {
            UIManager.setLookAndFeel(lookandfeel);
            // getComponent can be null. In that case only the editor frames and option provider
            // panels are refreshed.
            if (getComponent() != null) {
                SwingUtilities.updateComponentTreeUI(getComponent());
            }
            int size = getEditorCount();
            for (int i = 0; i < size; i++) {
                // Editors whose getOwnerFrame returns null are skipped. Each other owner frame
                // gets its whole component tree updated.
                Component owner = getOwnerFrame(getEditor(i));
                if (owner != null) {
                    SwingUtilities.updateComponentTreeUI(owner);
                }
            }
            Iterator it = getOptionManager().getAllOptionProviders();
            while (it.hasNext()) {
                OptionProvider provider = (OptionProvider) it.next();
                // Providers without a component are skipped, so only option panels that have
                // already been created are refreshed.
                if (provider.getComponent() != null) {
                    SwingUtilities.updateComponentTreeUI(provider.getComponent());
                }
            }
        }
        catch (Exception ex) {
        }
    }

    private static final void checkJavaVersion() {
        // If java.version is unset, the check is skipped and startup continues.
        String version = System.getProperty("java.version");
        // The comparison is lexicographic on the version string. "1.4.0" sorts below "1.4.1" and
        // exits with status 1, while "1.4.2" and "1.5.0" pass.
        if (version != null && version.compareTo("1.4.1") < 0) {
            // The message is built from the common.errJavaVersion key, using the found version and
            // the required minimum. It is shown as an error dialog before the process exits.
            MessageDialog.showMessageDialog(
                    MessageCreator.createMessage("common.errJavaVersion", new String[] { version, "1.4.1" }),
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
}
