/*
 * Hosts the query editor in a Swing frame. A static block sets the default locale, message bundle
 * and look and feel, and the constructor wires window closing, option providers and any plugin
 * factories listed in an optional file. init then loads saved settings from an XML file under the
 * user's home. Per-editor settings are applied when an editor is added and collected again when it
 * is closed, and saveProperties writes the options plus those settings back to the same file. main
 * builds the frame, adds one GeneralQueryEditor and shows it alongside a memory monitor window.
 */
package com.belnonex.xml.xbrl.analyzer.gui;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EmbedFramePlatform;
import com.belnonex.xml.xbrl.framework.common.debug.MemoryInfoFrame;
import com.belnonex.xml.xbrl.framework.common.log.EachEditorLoggerManager;
import com.belnonex.xml.xbrl.framework.common.log.LoggerManager;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ExitMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class GeneralQueryPlatform extends EmbedFramePlatform {

    /**
     * Child key under which per-editor settings are stored in the config file, next to the
     * "options" child.
     */
    public static final String KEY_DEFAULT_PROPS = "defaultProperties";
    public static final String ID = "platform.query";

    /**
     * Holds per-editor settings keyed by editor id. It is null until settings are loaded or the
     * first editor is closed.
     */
    protected ConfigProperties defaultProps;
    private FileXMLConfigPropertiesMarshaler propertiesMarshaler;
    private DefaultMenuProvider menuProvider;

    static {
        // A tool.language property sets the default locale before the message bundle and look and
        // feel are set up, and any error it raises is ignored.
        String lang = System.getProperty("tool.language");
        if (lang != null) {
            try {
                Locale.setDefault(new Locale(lang));
            }
            catch (Throwable ex) { }
        }
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
        try {
            // If the system look and feel cannot be set, the ComboBox colour default is skipped as
            // well and the current look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    		// This will allow to make ComboBox text black all the time
            UIManager.getDefaults().put("ComboBox.disabledForeground", Color.BLACK);
        }
        catch (ClassNotFoundException ex) { }
        catch (InstantiationException ex) { }
        catch (IllegalAccessException ex) { }
        catch (UnsupportedLookAndFeelException ex) { }
    }

    public GeneralQueryPlatform(JFrame frame, Container cont) {
        super(frame, cont);

		frame.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent e) { }
			public void windowClosed(WindowEvent e) { }
			public void windowClosing(WindowEvent e) {
				// Relies on the platform holding an editor at index 0, as main adds one. That
				// editor's settings are saved before it is removed and the platform exits.
				closeEditor(getEditor(0), false);
				removeEditor(getEditor(0));
				exitPlatform(GeneralQueryPlatform.this);
			}
			public void windowDeactivated(WindowEvent e) { }
			public void windowDeiconified(WindowEvent e) { }
			public void windowIconified(WindowEvent e) { }
			public void windowOpened(WindowEvent e) { }
        });
        
        setDisplayName("XWand Query");
        ProxyOptionProvider provider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(provider);

        BrowserOptionProvider bProv = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(bProv);

        URIMapOptionProvider uProv = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(uProv);

        //プラグインファクトリのロード
        String pluginFactoriesFile = System.getProperty("pluginfactories");
        // The file named by the pluginfactories property lists one class name per line, and blank
        // lines or lines starting with '#' are skipped.
        if (pluginFactoriesFile != null) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(pluginFactoriesFile));
                String line;
                while ((line = br.readLine()) != null) {
                    line = line.trim();
                    //空行や#で始まる行はスキップ
                    if (line.length() > 0 && line.charAt(0) != '#') {
                        try {
                            Class<?> pluginFactoryClazz = Class.forName(line);
                            // Each class is built through its no-argument constructor, and an
                            // instance that is not a PluginFactory is dropped without a message.
                            Object instance = pluginFactoryClazz.newInstance();
                            if (instance instanceof PluginFactory) {
                                System.err.println(((PluginFactory)instance).getName() + " loaded");
                                addPluginFactory((PluginFactory)instance);
                            }
                        }
                        catch (ClassNotFoundException ex) {
                            //クラスが見つからない場合は無視します
                            System.err.println("Plugin factory '" + line +"' not found");
                        }
                    }
                }
            }
            catch (Throwable ex) {
                // Any error other than a missing class, such as an unreadable file or a failing
                // constructor, ends the loop here, so the remaining lines are not loaded.
                ex.printStackTrace();
            }
            finally {
                if (br != null) {
	                try {
	                    br.close();
	                }
	                catch (IOException ex) { }
                }
            }
        }

        // Built last and kept for both loadProperties and saveProperties, so both read and write
        // the same file.
        propertiesMarshaler = new FileXMLConfigPropertiesMarshaler(getConfigFilename());
    }

    public void init() {
        super.init();
        // Runs after super.init, so settings and options are in place before main adds the editor.
        loadProperties();
    }

    public String getId()
    {
        return ID;
    }

    public EditorCore newInstance() {
        return null;
    }

    protected void saveDefaultProperties(Editor editor) {
        if (defaultProps == null) {
            defaultProps = new ConfigProperties();
        }
        // Settings are captured with the same argument 1 that addEditor passes when loading them
        // back. A null result leaves any earlier entry for this id unchanged.
        ConfigProperties props = editor.saveConfigProperties(1);
        if (props != null) {
            defaultProps.addChild(editor.getId(), props);
        }
    }
    
    public void addEditor(Editor editor) {
    	super.addEditor(editor);
        // Settings are applied only to editors whose id has a stored entry. On a first run
        // defaultProps is null, so nothing is loaded.
        if (defaultProps != null) {
            ConfigProperties props = defaultProps.getChild(editor.getId());
            if (props != null) {
                Iterator itr = props.getChildNames();
                while (itr.hasNext()) {
                    props.getChild((String)itr.next());
                }
                editor.loadConfigProperties(1, props);
            }
        }

    }

    protected boolean closeEditor(Editor editor, boolean ask) {
        // The ask flag is ignored, and closing always succeeds once the editor's settings are
        // stored in defaultProps.
        saveDefaultProperties(editor);
        return true;
    }

    public void loadProperties() {
        try {
            // If the file cannot be read, the MarshalException is swallowed, and defaultProps and
            // the options keep their current values.
            ConfigProperties props = propertiesMarshaler.unmarshal();
            defaultProps = props.getChild(KEY_DEFAULT_PROPS);
            optionProps = props.getChild("options");
            getOptionManager().loadProperties(optionProps);
            optionChanged();
        }
        catch (MarshalException ex) {
        }
    }

    public ConfigProperties saveProperties() {
        // Builds a fresh tree with an "options" child and, when present, the per-editor child,
        // then writes it. A write failure is only printed, and the tree is still returned.
        ConfigProperties ret = new ConfigProperties();

        ConfigProperties optionProps = new ConfigProperties();
        ret.addChild("options", optionProps);
        getOptionManager().saveProperties(optionProps);

        if (defaultProps != null) {
            ret.addChild(KEY_DEFAULT_PROPS, defaultProps);
        }

        try {
            propertiesMarshaler.marshal(ret);
        }
        catch (MarshalException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    protected String getConfigFilename() {
        return getConfigDirectoryPath() + File.separator + "toolconf.xml";
    }

    public String getConfigDirectoryPath() {
        String home = System.getProperty("user.home");
        if (home == null) {
            return super.getConfigDirectoryPath();
        }
        else {
            // For example, a user.home of /home/u yields /home/u followed by two fixed folder
            // names, and getConfigFilename appends toolconf.xml to that path.
            return home + File.separator + "FujitsuXBRLTools" + File.separator + "XWandQuery";
        }
    }
    
    protected MenuProvider getMenuProviderAfterEditorMenus() {
        // Built once and cached. If the superclass offers no provider, the cached provider stays
        // empty and the File menu with Exit is never added.
        if (menuProvider==null) {
            menuProvider = new DefaultMenuProvider();
            MenuProvider mp=super.getMenuProviderAfterEditorMenus();
            if (mp!=null) {
                int count = mp.getMenuCount();
                for(int i=0;i<count;i++) {
                    menuProvider.addMenu(mp.getMenu(i));
                }
                FileMenuInfo fm = new FileMenuInfo();
                ExitMenuItemInfo ei = new ExitMenuItemInfo();
                fm.addChild(ei);
                ei.setMenuExecutor(new MenuExecutor() {
                    public void execute(MenuItemInfo info) {
                        // Exit closes every editor of this platform rather than exiting directly.
                        closeAllEditorsOf(GeneralQueryPlatform.this);
                    }
                });
                menuProvider.addMenu(fm);
            }
        }
        return menuProvider;
    }
    
    public static void main(String[] args) throws Exception {

        // Runs before any window is built, so on an old runtime the program exits with status 1
        // after the error dialog.
        checkJavaVersion();

        JFrame frame = new JFrame("XWand Query");
        // The static block has already run when main starts, so MENU_LANGUAGE overrides any
        // tool.language locale for what follows.
        String lang = System.getProperty("MENU_LANGUAGE");
        if (lang!=null) {
            Locale.setDefault(new Locale(lang));
        }
        GeneralQueryPlatform platform = new GeneralQueryPlatform(frame, frame.getContentPane());
        platform.init();

        // The configuration directory is created only after init, so the first loadProperties may
        // find no file. saveProperties later has a directory to write into.
        String path = platform.getConfigDirectoryPath();
        if (path != null) {
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
        }
        // init has already loaded defaultProps, so stored settings for this editor's id are
        // applied as it is added.
        platform.addEditor(new GeneralQueryEditor());

        //GUIコンポーネントを画面に表示
        SwingUtils.initializeWindowSize(frame, 900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
        // A separate memory monitor window is shown and started next to the main frame.
        MemoryInfoFrame mif = new MemoryInfoFrame();
        mif.pack();
        mif.setVisible(true);
        mif.start();
    }

    protected Image getIconImage() {
        return ((ImageIcon)Icons.FJ_LOGO_ICON).getImage();
    }

    protected LoggerManager createLoggerManager() {
        return new EachEditorLoggerManager(this);
    }

    private static final void checkJavaVersion() {
        String javaVersion = System.getProperty("java.version");
        if (javaVersion != null) {
            // Versions are compared as strings with compareTo, character by character. Anything
            // that orders before "1.4.1" shows a message and exits with status 1.
            if (javaVersion.compareTo("1.4.1") < 0) {
                MessageDialog.showMessageDialog(MessageCreator.createMessage("common.errJavaVersion", new String[] {javaVersion, "1.4.1"}), JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }

    /**
     * These static helpers are how the anonymous window listener and the Exit menu executor reach
     * exit and closeAllEditors on the platform.
     */
    static void exitPlatform(GeneralQueryPlatform p) {
    	p.exit();
    }
    
    static void closeAllEditorsOf(GeneralQueryPlatform p) {
    	p.closeAllEditors();
    }
}
