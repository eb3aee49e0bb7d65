/*
 * Starts and configures a desktop tool that hosts a taxonomy editor and an instance creator in one
 * frame. A static block sets the default locale and the system look and feel before any instance
 * exists. The constructor registers the two editor factories, eight option providers and any
 * plugin factories named in a file. main checks the Java version, runs the processor check,
 * initializes the platform, creates the config directory and shows the frame, then opens a file
 * given as the first argument. Saved properties restore the file chooser path and reapply the look
 * and feel to every open window.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.debug.MemoryInfoFrame;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.splash.SplashWindow;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionProvider;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 *  タクソノミエディタ＋インスタンス作成 のプラットフォームです。
 */
public class XWandToolPlatform extends ToolPlatformBase {
    /**
     * Taken from the look-and-feel provider in the constructor; changeLookAndFeel reads the class
     * name from it, so it must be set before properties are loaded.
     */
    private LookAndFeelOptionModel m_lafOptionModel;

    private static final Calendar EXPIRE_DATE
        = new GregorianCalendar(2009, Calendar.MARCH, 31);

    public static final String ID = "platform.inscrt";

    static {
        // Runs once when the class loads, before main and before any window is built. A failure to
        // set the locale is swallowed, so startup goes on.
        String lang = System.getProperty("tool.language");
        if (lang != null) {
            // 言語の設定
            try {
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
            } catch (Throwable e) {
                // 設定に失敗しても起動を中止しない
            }
        }
        // Registered here so shared Swing messages resolve before the constructor asks
        // MessageCreator for the display name.
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

        // ルックアンドフィールをシステムのものに変える
        try {
            // Any failure leaves the default look and feel in place without a message; a saved
            // choice may replace it later in changeLookAndFeel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Makes text in disabled combo boxes black.
            UIManager.getDefaults().put("ComboBox.disabledForeground", Color.BLACK);
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (UnsupportedLookAndFeelException e) {
        }
    }

    /** 必要な JAVA バージョン */
    private static final String REQUIRED_JAVA_VERSION = "1.4.1";

    /**
     *   コンストラクタ
     */
    public XWandToolPlatform() {
        super();
        // The taxonomy editor factory is added before the instance creator factory.
        addEditorFactory(new com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());
        setDisplayName(MessageCreator.createMessage(
            "inscrt.labelTEAndIC"));

        // オプションプロバイダー設定
        OptionProvider providers[] = new OptionProvider[] {
            new ProxyOptionProvider(),
            new BrowserOptionProvider(),
            new OutputOptionProvider(),
            new LookAndFeelOptionProvider(),
            new URIMapOptionProvider(),
            new FindOptionProvider(),
            new ValidationOptionProvider(),
            new ToolbarOptionProvider(),
            };
        // Array order matters: index 3 must stay the LookAndFeelOptionProvider because of the cast
        // below.
        for (int i = 0; i < providers.length; ++i) {
            getOptionManager().addOptionProvider(providers[i]);
        }
        // If the array is reordered this cast fails with ClassCastException.
        m_lafOptionModel
            = (LookAndFeelOptionModel)providers[3].getOptionModel();

        // Optional path to a plain text file listing plugin factory classes; without the property
        // no plugins are loaded.
        String pluginFactoriesConf = System.getProperty("pluginfactories");
        if (pluginFactoriesConf != null) {
            // プラグインファクトリの読み込み
            try {
                BufferedReader reader = new BufferedReader(new FileReader(pluginFactoriesConf));
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Blank lines and lines starting with '#' are skipped; each other trimmed line
                    // must be a fully qualified class name.
                    if (line.length() > 0 && line.charAt(0) != '#') {
                        try {
                            // Needs a public no-argument constructor; a class that is not a
                            // PluginFactory is created but silently dropped.
                            Object factory = Class.forName(line).newInstance();
                            if (factory instanceof PluginFactory) {
                                System.err.println(((PluginFactory)factory).getName() + " loaded");
                                addPluginFactory((PluginFactory)factory);
                            }
                        } catch (ClassNotFoundException e) {
                            // 見つからなければメッセージを出して続行
                            System.err.println("Plugin factory '" + line + "' not found");
                        }
                    }
                }
            } catch (Throwable e) {
                // Any error other than a missing class, such as an unreadable file or a failing
                // constructor, ends the whole loop, so later lines are not loaded.
                e.printStackTrace();
            }
        }
    }

    public String getId() {
        // Same literal as ID.
        return "platform.inscrt";
    }

    public EditorCore newInstance() {
        // Builds a fresh platform, which runs the constructor again, including plugin loading.
        return new XWandToolPlatform();
    }

    protected String getConfigFilename() {
        // The config file sits inside the directory from getConfigDirectoryPath.
        return this.getConfigDirectoryPath() + File.separator + "toolconf.xml";
    }

    public String getConfigDirectoryPath() {
        String home = System.getProperty("user.home");
        // Only when the user.home property is missing does it fall back to the base class
        // directory.
        if (home == null) {
            return super.getConfigDirectoryPath();
        }
        return home
            + File.separator + "FujitsuXBRLTools"
            + File.separator + "TaxonomyEditor_InstanceCreator";
    }

    /*
     *   アプリケーションの基本となる main() メソッドです
     *
     *   @param args コマンドライン パラメータの引数
     */
    public static void main(String[] args) throws Exception
    {
        // Runs before anything else, so an old runtime exits before any window or processor is
        // built.
        checkJavaVersion();

        // 言語の設定
        String lang = System.getProperty("MENU_LANGUAGE");
        // Set before the constructor so the display name and option labels use this language; it
        // overrides any locale set by the static block.
        if(lang != null) Locale.setDefault(new Locale(lang));
        XWandToolPlatform tool = new XWandToolPlatform();

        try {
            // Constructing the processor is the check; whatever it throws is caught below and ends
            // the program.
            new XBRLProcessor(); //ライセンスチェック
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
                // Only read when the consortium flag is on; a null expiry date skips the check.
                Date expireDate = com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor.LicenseManager.getInstance().getExpireDate();
                //有効期限がある場合のみチェック
                if (expireDate != null) {
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(expireDate);
                    // Moving to day 1 and subtracting one day gives the last day of the month
                    // before; an expiry on the 15th of a month becomes the last day of the
                    // preceding month.
                    cal.set(Calendar.DATE, 1);
                    cal.add(Calendar.DATE, -1);

                    FrameworkUtils.checkExpired(cal, 7, null);
                }
            }
        } catch (Throwable t) {
            // Any Throwable shows its message in an error dialog and exits with status 1.
            MessageDialog.showMessageDialog(t.getMessage(), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

        // スプラッシュウィンドウの表示
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            // The splash is shown only when the consortium flag is on, and only after the check
            // has passed.
            SplashWindow splashWindow = new SplashWindow(Icons.SPLASH_ICON, 4000);
            splashWindow.doSplash();
        }

        // Builds the frame returned by getComponent below; the cast there needs init to have run.
        tool.init();

        // Creates the config directory if it is missing; a failed mkdirs is not reported.
        String confdir = tool.getConfigDirectoryPath();
        if (confdir != null) {
            File f = new File(confdir);
            if (!f.exists()) f.mkdirs();
        }


        JFrame frame = (JFrame)tool.getComponent();
        // Default size is 900 by 700 before centering.
        SwingUtils.initializeWindowSize(frame, 900,700);
        SwingUtils.centeringComponent(frame);

        frame.show();

        // Only the first argument is used; further arguments are ignored.
        if (args.length > 0) {
            String path = args[0];
            File f = new File(path);
            // Relative paths are resolved against the working directory.
            if (!f.isAbsolute()) path = f.getAbsolutePath();
            // Case-insensitive check: a .xsd file opens in the taxonomy editor; any other file
            // opens in the instance creator.
            if (path.toLowerCase().endsWith(".xsd")) {
              tool.openHistory(new SimpleEditorOpenHistory("editor.taxeditor", "", path));
            } else {
              tool.openHistory(new SimpleEditorOpenHistory("editor.inscrt", "", path));
            }
        }
    }

    protected void loadProperties() {
        super.loadProperties();
        // Runs after the base class has loaded, so the saved look and feel is applied to already
        // built windows.
        changeLookAndFeel();

        if (defaultProps != null) {
            String fileChooserPath = defaultProps.getProperty(PROP_FILE_CHOOSER_PATH);
            // A blank or whitespace-only saved path is ignored; otherwise the trimmed value
            // becomes the file chooser start directory.
            if (fileChooserPath != null && fileChooserPath.trim().length() > 0) {
                FileSelectionPanel.setInitPath(fileChooserPath.trim());
            }
        }
    }
    private static final String PROP_FILE_CHOOSER_PATH = "fileChooserPath";
    protected void saveProperties() {
        // Stored before super.saveProperties so the current chooser directory is written with the
        // rest.
        String initPath = FileSelectionPanel.getInitPath();
        if (defaultProps != null) {
            defaultProps.setProperty(PROP_FILE_CHOOSER_PATH, initPath);
        }

        super.saveProperties();
    }

    protected LoggerManager createLoggerManager() {
        return new EachEditorLoggerManager(this);
    }

    /**
     * Applies the look and feel chosen in the options and repaints the main frame, each editor's
     * owner frame and each option provider panel.
     */
    private void changeLookAndFeel() {
        String lafClassName = m_lafOptionModel.getLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(lafClassName);
            if (getComponent() != null) {
                SwingUtilities.updateComponentTreeUI(getComponent());
            }
            int editorCount = getEditorCount();
            // Editors without an owner frame are skipped.
            for (int i = 0; i < editorCount; ++i) {
                Component frame = getOwnerFrame(getEditor(i));
                if (frame != null) SwingUtilities.updateComponentTreeUI(frame);
            }
            // Provider panels are refreshed too, since they may not be on screen.
            Iterator iterator = getOptionManager().getAllOptionProviders();
            while (iterator.hasNext()) {
                OptionProvider provider = (OptionProvider)iterator.next();
                if (provider.getComponent() != null) {
                    SwingUtilities.updateComponentTreeUI(provider.getComponent());
                }
            }
        } catch (Exception e) {
            // とりあえず何も警告しない
        }
    }

    /**
     * Shows an error and exits with status 1 when the runtime version is lower than the required
     * one.
     */
    private static final void checkJavaVersion() {
        String expireDateStr = System.getProperty("java.version");

        if (expireDateStr != null) {
            // This is a plain lexicographic String comparison, character by character, not a
            // numeric version comparison; a missing property skips the check.
            if (expireDateStr.compareTo(REQUIRED_JAVA_VERSION) < 0) {
                MessageDialog.showMessageDialog(
                    MessageCreator.createMessage("common.errJavaVersion",
                        new String[] {
                        expireDateStr, REQUIRED_JAVA_VERSION
                    }),
                    JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    private static final void showMemoryInfoFrame() {
        MemoryInfoFrame memoryFrame = new MemoryInfoFrame();
        memoryFrame.pack();
        memoryFrame.show();
        memoryFrame.start();
    }
}
