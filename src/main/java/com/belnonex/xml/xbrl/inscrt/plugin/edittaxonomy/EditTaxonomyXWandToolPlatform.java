/*
 * Builds a desktop tool platform that registers a taxonomy editor factory, an instance creator
 * factory, a plugin factory and six option providers in its constructor, keeping the look-and-feel
 * provider's model for later use. A static initializer adds a resource bundle and tries the system
 * look and feel once, when the class loads. main constructs the platform, checks expiry, calls
 * init, then sizes, centers and shows the frame returned by getComponent. loadProperties applies
 * the configured look and feel and restores the file chooser start path from defaultProps, and
 * saveProperties writes that path back before the base class saves.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.edittaxonomy;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionProvider;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * This class represents XBRL Instance Creator tool.
 *
 */
public class EditTaxonomyXWandToolPlatform extends ToolPlatformBase {
     
    /**
     * Lookandfeel option
     */
    private LookAndFeelOptionModel lookAndFeelOptionModel;
    
    /**
     * The expire date of this tool
     */
    private final static Calendar EXPIRY_DATE = new GregorianCalendar(2007, Calendar.MARCH, 30);
    
    /** 
     * This Platform ID
     */
    public static final String ID = "platform.inscrt";
    
    /**
     * Constructor
     */
    public EditTaxonomyXWandToolPlatform() {
        super();
        setDisplayName("XWBiz");
        
        // register factories
        addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());
        addPluginFactory(new EditTaxonomyPluginFactory());
        
        // register option provider.
        OptionProvider optionProvider;
        // Each provider is added to the option manager as soon as it is created, reusing one local
        // variable.
        optionProvider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(optionProvider);
        optionProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(optionProvider);
        optionProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(optionProvider);
        // Kept in its own variable so its option model can be read once every provider has been
        // registered.
        OptionProvider lookAndFeelOptionProvider = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(lookAndFeelOptionProvider);
        optionProvider = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(optionProvider);
        optionProvider = new ValidationOptionProvider();
        getOptionManager().addOptionProvider(optionProvider);
        
        // The cast requires this provider's model to be a LookAndFeelOptionModel. applyLookAndFeel
        // reads this field without a null check, so it must be set before loadProperties runs.
        lookAndFeelOptionModel = (LookAndFeelOptionModel)lookAndFeelOptionProvider.getOptionModel();
    }
    //////////////////////////////////////////////
    //
    // overwrites for EditorCore
    //
    //////////////////////////////////////////////
    /**
     * {@inheritDoc}
     * <p>Tool Platform のIDには、"platform.inscrt"を返します。</p>
     */
    public String getId() {
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    public EditorCore newInstance() {
        // Returns a freshly constructed platform, so every factory and option provider is
        // registered again for the new instance rather than shared.
        return new EditTaxonomyXWandToolPlatform();
    }
    
    /** Look And Feel */
    static {
        // set the resource bundle name
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
        // set the LookAndFeel
        try {
            // If the system look and feel cannot be set, the exception is swallowed and Swing
            // keeps its default. applyLookAndFeel later replaces this with the configured choice.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException
                | InstantiationException
                | IllegalAccessException
                | UnsupportedLookAndFeelException ex) {
        }
    }
    
    /////////////////////////////////////////////
    //
    // Configuration
    /////////////////////////////////////////////
    /**
     * Gets the configuration filename.
     * <p> <code>toolconf.xml</code> を返します。</p>
     *
     * @return "toolconf.xml".
     */
    protected String getConfigFilename() {
        return "toolconf.xml";
    }

    /**
     * The main method.
     *
     * @param args The numbers of strings are ignored.
     */
    public static void main(String[] args) throws Exception {
        // Construction alone registers every factory and option provider. Expiry is checked
        // against EXPIRY_DATE before init is called.
        EditTaxonomyXWandToolPlatform mainWindow = new EditTaxonomyXWandToolPlatform();
        // This tool is NOT available after 2007-03-30
        mainWindow.checkExpired(EXPIRY_DATE);
    
        mainWindow.init();
        // Show Window.
        JFrame frame = (JFrame) mainWindow.getComponent();
        // The cast assumes getComponent returns a JFrame once init has run. The size is set before
        // centering, so the frame is placed using its final dimensions.
        frame.setSize(900, 700);
        // Centering frame
        SwingUtils.centeringComponent(frame);
        frame.show();
    }
    
    /**
     * Loads other properties.
     */
    protected void loadProperties() {
        // The base properties load first. Only after that does the fileChooserPath lookup below
        // read defaultProps.
        super.loadProperties();
        
        applyLookAndFeel();
        
        if (defaultProps != null) {
            String fileChooserPath = defaultProps.getProperty("fileChooserPath");
            // Blank or whitespace-only values are ignored and other values are trimmed, e.g. "
            // /data " sets the start path to "/data".
            if (fileChooserPath != null && fileChooserPath.trim().length() > 0) {
                FileSelectionPanel.setInitPath(fileChooserPath.trim());
            }
        }
    }
    
    /**
     * Saves other properties
     */
    protected void saveProperties() {
        // The path is read even when defaultProps is null. It is stored before
        // super.saveProperties, so it is in defaultProps when the base save runs.
        String fileChooserPath = FileSelectionPanel.getInitPath();
        if (defaultProps != null) {
            defaultProps.setProperty("fileChooserPath", fileChooserPath);
        }
        super.saveProperties();
    }
    
    /**
     * Applies the configured look and feel to the platform, its editors and option components.
     */
    private void applyLookAndFeel() {
        // Reads the look-and-feel class name from the option model held since construction.
        String className = lookAndFeelOptionModel.getLookAndFeelClassName();
        try {
            // Any exception here, such as an unknown class name, is swallowed by the catch below,
            // and the UI refresh steps that follow are skipped.
            UIManager.setLookAndFeel(className);
            
            // The main component, each editor's owner frame and each option component are
            // refreshed so that already built widgets take the new look. Any of them that is null
            // is skipped.
            if (getComponent() != null) {
                SwingUtilities.updateComponentTreeUI(getComponent());
            }
            
            int count = getEditorCount();
            for (int i = 0; i < count; i++) {
                Component frame = getOwnerFrame(getEditor(i));
                if (frame != null) {
                    SwingUtilities.updateComponentTreeUI(frame);
                }
            }
            
            // The iterator is untyped, so each element is cast to OptionProvider.
            Iterator options = getOptionManager().getAllOptionProviders();
            while (options.hasNext()) {
                OptionProvider optionProvider = (OptionProvider) options.next();
                if (optionProvider.getComponent() != null) {
                    SwingUtilities.updateComponentTreeUI(optionProvider.getComponent());
                }
            }
        } catch (Exception ex) {
            
        }
        
        
    }
}
