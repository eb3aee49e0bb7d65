/*
 * Builds a desktop editor platform that hosts the taxonomy editor and the instance creator,
 * registers its option providers and the RDF report plugin factory, and starts the Swing window.
 * main checks the Java version and locale, constructs the platform, runs the expiry checks, shows
 * a splash, calls init, then sizes and shows the frame and opens a file named on the command line.
 * The look-and-feel model captured in the constructor is applied whenever properties are loaded.
 * The file chooser's start path is read from and written to defaultProps.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.rdfreport;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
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
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Component;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * このクラスは、XWand開発ツールの{@link ToolPlatformBase}実装です。
 */
public class RDFXWandToolPlatform extends ToolPlatformBase
{
    /**
     * ルック&フィールのオプションモデルです。
     */
    private LookAndFeelOptionModel lookAndFeelModel;

    /**
     * ツールの有効期限です。
     */
    private final static Calendar expiryDate = 
        new GregorianCalendar(2006, Calendar.SEPTEMBER, 30);

    /**
     * 言語切り替え(使用可能なときのみ)
     */
    static {
        // Runs once when the class loads, before main. A tool.language property replaces the
        // default locale, with failures ignored, and the system look and feel is set as a start
        // that applyLookAndFeel may later replace.
        String value = System.getProperty("tool.language");
        if (value != null) {
            try {
                Locale.setDefault(new Locale(value));
            } catch (Throwable ignored) {
            }
        }
        MessageCreator.addResourceBundle(
                "com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (UnsupportedLookAndFeelException e) {
        }
    }


    /**
     * このプラットフォームのIDです。
     */
    public static final String ID = "platform.inscrt";

    /**
     * コンストラクタです。
     */
    public RDFXWandToolPlatform(){
        addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());
      
        setDisplayName(MessageCreator.createMessage("inscrt.labelTEAndIC"));
        
        ProxyOptionProvider pop = new ProxyOptionProvider();       
        getOptionManager().addOptionProvider(pop);
     
        BrowserOptionProvider bop = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(bop);
        
        OutputOptionProvider oop = new OutputOptionProvider();
        getOptionManager().addOptionProvider(oop);
        
        OptionProvider skinPop = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(skinPop);
        
        URIMapOptionProvider uop = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(uop);
        
        FindOptionProvider fop = new FindOptionProvider();
        getOptionManager().addOptionProvider(fop);
        
        ValidationOptionProvider vop = new ValidationOptionProvider();
        getOptionManager().addOptionProvider(vop);
        
        // The toolbar options page is added only when the ENABLE_TOOLBAR property is set, to any
        // value.
        if (System.getProperty("ENABLE_TOOLBAR") != null) {
            ToolbarOptionProvider tbop = new ToolbarOptionProvider();
            getOptionManager().addOptionProvider(tbop);
        }
        
        // Taken from the provider registered above; applyLookAndFeel dereferences it, so it must
        // be set before loadProperties runs.
        lookAndFeelModel = (LookAndFeelOptionModel)skinPop.getOptionModel();

        addPluginFactory(new RDFInstanceReportExtensionPluginFactory());
    }
    /**
     * {@inheritDoc}
     */
    public String getId(){
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    public EditorCore newInstance(){
        return new RDFXWandToolPlatform();
    }

    /**
     * {@inheritDoc}
     */
    protected String getConfigFilename(){
        // The CONFIG_FILE system property overrides the configuration file name; otherwise the
        // relative name toolconf.xml is used.
        final String conffile = System.getProperty("CONFIG_FILE");
        if(conffile != null) {
            return conffile;
        }
        return "toolconf.xml";
    }

    /**
     * プログラムの開始点です。
     *
     * @param args コマンドライン引数です。
     *
     * @throws Exception 開始中に何らかの例外が発生した場合あるいは
     * プログラムの有効期限が切れている場合
     */
    public static void main(String args[]) throws Exception {
        checkJavaVersion();

        // メニュー言語指定
        String menuLanguage = System.getProperty("MENU_LANGUAGE");
        // MENU_LANGUAGE is applied after the static tool.language setting, so when both are set
        // this one wins from here on.
        if (menuLanguage != null) {
            Locale.setDefault(new Locale(menuLanguage));
        }

        RDFXWandToolPlatform platform = new RDFXWandToolPlatform();
        // checkExpired is given the fixed expiry calendar; the javadoc of main states that an
        // expired program makes startup throw.
        platform.checkExpired(expiryDate);
        // If the XBRL processor cannot be constructed, checkExpired is called again with a
        // different fixed calendar.
        try {
            new XBRLProcessor();
        } catch (Throwable e) {
            platform.checkExpired(new GregorianCalendar(1970, 1, 1));
            // 正常には動作しない
        }

        SplashWindow splash = new SplashWindow(Icons.SPLASH_ICON, 4000);
        splash.doSplash();
        
        platform.init();
        
        // The component is cast to JFrame, so init must have produced a frame; 900 by 700 is
        // passed as the initial window size.
        final JFrame frame = (JFrame)platform.getComponent();
        SwingUtils.initializeWindowSize(frame, 900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
        // Only the first argument is used. A relative path is made absolute against the working
        // directory, e.g. data/a.xsd run from /work becomes /work/data/a.xsd.
        if( args.length > 0 ){
        	String pathOfArgs0 = args[0];
            File fileOfArgs0 = new File(pathOfArgs0);
            if(!fileOfArgs0.isAbsolute()){
                pathOfArgs0 = fileOfArgs0.getAbsolutePath();
            }

            // An .xsd ending in any case opens under editor.taxeditor and anything else under
            // editor.inscrt; e.g. Sample.XSD goes to the first and report.xbrl to the second.
            if( pathOfArgs0.toLowerCase().endsWith(".xsd") ){
                platform.openHistory(new SimpleEditorOpenHistory("editor.taxeditor", "", pathOfArgs0));
            }else{
                platform.openHistory(new SimpleEditorOpenHistory("editor.inscrt", "", pathOfArgs0));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void loadProperties(){
        // The base load runs first, then the look and feel is applied and the saved chooser path
        // restored. A blank or whitespace-only path leaves the chooser unchanged.
        super.loadProperties();
        applyLookAndFeel();
        
        if(defaultProps != null) {
            String initpath = defaultProps.getProperty("fileChooserPath");
            if(initpath != null && initpath.trim().length() > 0) {
                FileSelectionPanel.setInitPath(initpath.trim());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void saveProperties(){
        // The chooser path is copied into defaultProps before super.saveProperties so the base
        // save sees it. With no defaultProps the path is dropped.
        String initpath = FileSelectionPanel.getInitPath();
        if(defaultProps != null) {
            defaultProps.setProperty("fileChooserPath", initpath);
        }
        super.saveProperties();
    }

    /**
     * Sets the look and feel named by the model, then refreshes the main component, each editor's
     * owner frame and each option provider's component so built widgets pick up the new UI. Any
     * exception, such as an unknown class name, silently stops the refresh partway.
     */
    private void applyLookAndFeel(){        
        String className = lookAndFeelModel.getLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(className);

            if (getComponent() != null) {
                SwingUtilities.updateComponentTreeUI(getComponent());
            }
            for (int i = 0, size = getEditorCount(); i < size; i++) {
                Component wnd = getOwnerFrame(getEditor(i));
                if (wnd != null) {
                    SwingUtilities.updateComponentTreeUI(wnd);
                }
            }
            for (Iterator it = getOptionManager().getAllOptionProviders();
                    it.hasNext();){
                
                OptionProvider prov = (OptionProvider)it.next();
                Component component = prov.getComponent();
                if (component != null) {
                    SwingUtilities.updateComponentTreeUI(component);
                }
            }
        } catch (Exception e){
        }
    }
    
    /**
     * Shows an error dialog and exits with status 1 when java.version sorts below 1.4.1 by plain
     * string comparison. A missing property skips the check.
     */
    private static final void checkJavaVersion(){
        String ver = System.getProperty("java.version");
        if(ver != null){
            if(ver.compareTo("1.4.1") < 0){
                MessageDialog.showMessageDialog(
                            MessageCreator.createMessage("common.errJavaVersion",
                                    new String[]{ver, "1.4.1"}),
                            JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
    }
}
