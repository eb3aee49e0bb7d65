/*
 * Starts and configures a desktop tool that hosts a taxonomy editor and an instance creator in one
 * platform. Class loading sets the locale and the system look and feel. The constructor registers
 * editor factories, option providers and a reporter plugin. main then checks the Java version and
 * expiry, shows a splash, initializes the platform, makes sure the configuration directory exists,
 * shows the main frame and opens any file named on the command line. Loading properties reapplies
 * the chosen look and feel and restores the file chooser start folder, which saving writes back
 * under the same key.
 */
package com.belnonex.xml.xbrl.apps.taxreporter;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.debug.MemoryInfoFrame;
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
import com.belnonex.xml.xbrl.taxeditor2.plugin.reporter.TaxonomyReporterPluginFactory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.awt.Component;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * ToolPlatform of Interactive Creator
 */
public class TaxReporterXWandToolPlatform extends ToolPlatformBase 
{
    /**
     * Option model of the look-and-feel provider registered in the constructor; changeLookAndFeel
     * reads the chosen class name from it without a null check, so the constructor must set it
     * before properties are loaded.
     */
    private LookAndFeelOptionModel m_lafOptionModel;

    /**
     * Runs once when the class is initialized, before main starts, so the tool.language locale and
     * the system look and feel are in place before any window is built; main may still replace the
     * default locale with MENU_LANGUAGE afterwards.
     */
    static
    {
        String language = System.getProperty("tool.language");
        if(language != null)
        {
            // Any failure building or setting the locale is swallowed, leaving the previous
            // default locale in effect.
            try
            {
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
            }
            catch(Throwable th){}
        }
        // add resource bundle to MessageCreator.
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
    
        // set up look and feel
        try
        {
            // Each look-and-feel failure is ignored, keeping the default Swing look;
            // loadProperties later applies the user's choice on top of this one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(ClassNotFoundException e){}
        catch(InstantiationException e){}
        catch(IllegalAccessException e){}
        catch(UnsupportedLookAndFeelException e){}
    }

    /**
     * Constructor
     */
    public TaxReporterXWandToolPlatform()
    {
        super();
    
        addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());

        setDisplayName(MessageCreator.createMessage("inscrt.labelTEAndIC"));
        
        // add proxy option provider.
        ProxyOptionProvider pProvider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(pProvider);
        
        // add Browser option provider.
        BrowserOptionProvider bProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(bProvider);
        
        // add Output option provider.
        OutputOptionProvider cProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(cProvider);
        
        // add Look & Feel option provider.
        OptionProvider lafProvider = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(lafProvider);
    
        // add URI map option provider
        URIMapOptionProvider uriProvider = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(uriProvider);
        
        // add find option provider.
        FindOptionProvider fprovider = new FindOptionProvider();
        getOptionManager().addOptionProvider(fprovider);
        
        // add Validation option provider.
        ValidationOptionProvider vProvider = new ValidationOptionProvider();
        getOptionManager().addOptionProvider(vProvider);
        
        // Only the presence of ENABLE_TOOLBAR is checked, so any value, even an empty one, adds
        // the toolbar provider.
        if(System.getProperty("ENABLE_TOOLBAR")!=null){
            ToolbarOptionProvider tbProvider = new ToolbarOptionProvider();
            getOptionManager().addOptionProvider(tbProvider);
        }
        
        // The cast assumes the look-and-feel provider returns a LookAndFeelOptionModel, and
        // changeLookAndFeel relies on this field.
        m_lafOptionModel = (LookAndFeelOptionModel)lafProvider.getOptionModel();
        
        addPluginFactory(new TaxonomyReporterPluginFactory());
    }

    /**
     * returns ID of this ToolPlatform.
     * @return ID of this ToolPlatform.
     */
    public String getId(){
        return ID;
    }

    /**
     * Create and return new instance of this platform..
     * @return new instance of this platform.
     */
    public EditorCore newInstance(){
        return new TaxReporterXWandToolPlatform();
    }
    
    protected String getConfigFilename(){
        // The file sits directly inside getConfigDirectoryPath(), so it moves whenever that
        // directory changes.
        return new StringBuffer().append(getConfigDirectoryPath()).append(File.separator).append("toolconf.xml").toString();
    }

    public String getConfigDirectoryPath(){
        // When user.home is unset the superclass path is used; otherwise the result is two nested
        // folders beneath the home directory, which main creates if they are missing.
        String home = System.getProperty("user.home");
        if(home == null) return super.getConfigDirectoryPath();
        
        return new StringBuffer().append(home).append(File.separator)
                                 .append("FujitsuXBRLTools")
                                 .append(File.separator)
                                 .append("TaxonomyEditor_InstanceCreator").toString();
    }
    
    /**
     * Starts TaxReporterXWandToolPlatform.
     * @param args application parameter. valid value is the filename.
     */
    public static void main(String[] args) throws Exception
    {
        // Runs before anything else, so an old runtime exits with status 1 before the platform or
        // any window is created.
        checkJavaVersion();
        
        // set Locale
        String lang = System.getProperty("MENU_LANGUAGE");
        // MENU_LANGUAGE overrides any locale that the static block set from tool.language.
        if(lang != null) Locale.setDefault(new Locale(lang));
    
        TaxReporterXWandToolPlatform platform = new TaxReporterXWandToolPlatform();
        
        // check Expiration
        platform.checkExpired(EXPIRE_DATE);

        // Constructing an XBRLProcessor here only probes that the processor library loads; on any
        // Throwable, checkExpired is called again with a date long past.
        try{
            new XBRLProcessor();
        }catch(Throwable what){
            // processor library unusable: treat as expired
            platform.checkExpired(new GregorianCalendar(1970, 1, 1));
        }
    
        SplashWindow sw = new SplashWindow(Icons.SPLASH_ICON,4000);
        sw.doSplash();

        // init runs after the splash starts and before the frame is fetched, because getComponent
        // is cast to JFrame and sized right after.
        platform.init();

        String workDirPath = platform.getConfigDirectoryPath();
        if(workDirPath!=null){
            // create work dir.
            File workDir = new File(workDirPath);
            // mkdirs also creates any missing parent folders.
            if(!workDir.exists()) workDir.mkdirs();
        }

        JFrame frame = (JFrame)platform.getComponent();
        SwingUtils.initializeWindowSize(frame, 900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
    
        // check argument.
        if(args.length>0){
            String path = args[0];
            File file = new File(path);
            // A relative path is resolved against the current working directory, so the history
            // entry always holds an absolute path.
            if(!file.isAbsolute()) path = file.getAbsolutePath();
            
            // The extension test ignores case, so model.XSD opens in the taxonomy editor, while
            // report.xml or a name with no extension goes to the instance creator.
            if(path.toLowerCase().endsWith(".xsd")){
                platform.openHistory(new SimpleEditorOpenHistory("editor.taxeditor", "", path));
            }else{
                // file extention is not ".xsd", open it in the instance creator.
                platform.openHistory(new SimpleEditorOpenHistory("editor.inscrt", "", path));
            }
        }
    }

    protected void loadProperties(){
        super.loadProperties();
        
        // Runs only after the superclass has loaded its properties.
        changeLookAndFeel();
        
        // defaultProps may be null; a stored path is used only if it is non-blank after trimming,
        // so a value of " /data " becomes "/data".
        if(defaultProps != null){
            String path = defaultProps.getProperty(PROP_FILE_CHOOSER_PATH);
            if(path != null && path.trim().length()>0)
                FileSelectionPanel.setInitPath(path.trim());
        }
    }

    protected void saveProperties(){
        // The current chooser path is copied into defaultProps before super.saveProperties runs,
        // so it is in place when the superclass saves; nothing is stored when defaultProps is
        // null.
        String path = FileSelectionPanel.getInitPath();
        if(defaultProps != null) defaultProps.setProperty(PROP_FILE_CHOOSER_PATH, path);
        super.saveProperties();
    }
    
    /**
     * Changes Look and Feel.
     */
    private void changeLookAndFeel(){
        String laf = m_lafOptionModel.getLookAndFeelClassName();
        
        // Any exception, such as an unknown class name, silently stops the rest of the refresh;
        // components already updated keep the new look.
        try{
            UIManager.setLookAndFeel(laf);
            
            if(getComponent() != null)
                SwingUtilities.updateComponentTreeUI(getComponent());
            
            // Besides the main component, each editor's owner frame is refreshed, and so is the
            // component of every option provider that has one.
            int size = getEditorCount();
            for(int i=0; i<size; i++){
                Component frame = getOwnerFrame(getEditor(i));
                if(frame != null) SwingUtilities.updateComponentTreeUI(frame);
            }
    
            Iterator itr = getOptionManager().getAllOptionProviders();
            while(itr.hasNext()){
                OptionProvider option = (OptionProvider)itr.next();
                if(option.getComponent() == null) continue;
                
                SwingUtilities.updateComponentTreeUI(option.getComponent());
            }
        }catch(Exception ignore){
        }
    }
    
    /**
     * checks Java Version.
     */
    private static final void checkJavaVersion(){
        String version = System.getProperty("java.version");
        if(version != null){
            // Versions are compared as plain strings: 1.4.2 sorts after 1.4.1 and passes, while
            // 1.3.1 sorts before it, shows an error dialog and exits with status 1. A missing
            // java.version skips the check.
            if(version.compareTo(REQUIRED_JAVA_VERSION) < 0){
                MessageDialog.showMessageDialog(MessageCreator.createMessage("common.errJavaVersion", new String[]{version, REQUIRED_JAVA_VERSION}), 0);
                System.exit(1);
            }
        }
    }
    
    /**
     * GregorianCalendar months are zero-based, so the month argument 6 stands for the seventh
     * month; main passes this calendar to checkExpired.
     */
    private static final Calendar EXPIRE_DATE = new GregorianCalendar(2006, 6 , 31);
    
    private static final String REQUIRED_JAVA_VERSION = "1.4.1";

    /** ID of this ToolPlatform */
    public static final String ID = "platform.inscrt";
    
    /**
     * Property key shared by loadProperties and saveProperties for the file chooser start folder.
     */
    private static final String PROP_FILE_CHOOSER_PATH = "fileChooserPath";
    
    private static final void showMemoryInfoFrame(){
        MemoryInfoFrame mFrame = new MemoryInfoFrame();
        mFrame.pack();
        mFrame.show();
        mFrame.start();
    }
}
