/*
 * Assembles and launches a desktop tool platform that offers the taxonomy editor and the instance
 * creator. It registers a fixed set of option providers with the shared option manager and adds
 * the Excel mapping plugin factory. main sets the system look and feel, runs the expiry check
 * against a built-in calendar, initialises the platform and shows its frame. When properties load,
 * the look and feel named in the option model replaces the system one, and the main component,
 * editor frames and option panels are redrawn with it.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.CSVOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * ExcelMappingXWandToolPlatform
 *
 */
public class ExcelMappingXWandToolPlatform extends ToolPlatformBase {

    private LookAndFeelOptionModel lookAndFeelModel;

    /**
     * Fixed calendar that main hands to checkExpired before the platform is initialised.
     */
    private static final Calendar expiryDate;
    
    static {
        expiryDate = new GregorianCalendar(2006, 11, 31);
    }

    /**
     * XBRL Instance Creator Tool Platform ID
     */
    public static final String ID = "platform.inscrt";

    /**
     * Creates a new instance of <code>ExcelMappingXWandToolPlatform</code>.
     */
    public ExcelMappingXWandToolPlatform() {
        super();

        // set display name
        setDisplayName("XWBiz"); 

        // set factories
        addEditorFactory(new TaxonomyEditorFactory());
        // Each platform instance registers both editor factories itself, so a platform made by
        // newInstance gets them too.
        addEditorFactory(new InstanceCreatorFactory());

        // add options
        ProxyOptionProvider proxyOptionProvider = new ProxyOptionProvider();
        // Each provider goes to the shared option manager; applyLookAndFeel later walks all of
        // them to redraw their panels.
        getOptionManager().addOptionProvider(proxyOptionProvider);
        
        BrowserOptionProvider browserOptionProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(browserOptionProvider);
        
        OutputOptionProvider outputOptionProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(outputOptionProvider);
        
        DisplayOptionProvider displayOptionProvider = new DisplayOptionProvider();
        getOptionManager().addOptionProvider(displayOptionProvider);
        
        CSVOptionProvider csvOptionProvider = new CSVOptionProvider();
        getOptionManager().addOptionProvider(csvOptionProvider);
        
        LookAndFeelOptionProvider lookAndFeelOptionProvider = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(lookAndFeelOptionProvider);
        // Kept for applyLookAndFeel; the cast relies on this provider's model being a
        // LookAndFeelOptionModel.
        lookAndFeelModel = (LookAndFeelOptionModel)lookAndFeelOptionProvider.getOptionModel();

        // register plugin
        addPluginFactory(new ExcelMappingPluginFactory());
    }

    /**
     * Get the platform id.
     * @return the tool platform id.
     */
    public String getId() {
        return ID;
    }

    /**
     * Get a new instance.
     * @return a <code>EditorCore</code>.
     */
    public EditorCore newInstance() {
        // Returns a new platform, which repeats every constructor registration and shares no
        // editors or options with this one.
        return new ExcelMappingXWandToolPlatform();
    }

    /**
     * Get the configuration file name.
     * @return the configuration file name.
     */
    protected String getConfigFilename() {
        return "toolconf.xml";
    }

    /**
     * Run the tool platform.
     * @param args     arguments.
     * @exception Exception e.
     */
    public static void main ( String args[] ) throws Exception {
        // Registered before the platform is built so shared Swing messages resolve during
        // construction and init.
        MessageCreator.addResourceBundle(
        "com.belnonex.xml.xbrl.swing.res.SwingCommonResource" );
        // use the system look and feel
        UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
        ExcelMappingXWandToolPlatform excelMappingXWandToolPlatform = new ExcelMappingXWandToolPlatform();
        // init and showing the frame follow only if checkExpired returns normally.
        excelMappingXWandToolPlatform.checkExpired(expiryDate);
        excelMappingXWandToolPlatform.init();
        // The cast assumes the component is a JFrame once init has run.
        JFrame mainframe = (JFrame)excelMappingXWandToolPlatform.getComponent();
        mainframe.setSize(900, 700);
        SwingUtils.centeringComponent(mainframe);
        mainframe.show();
    }

    /**
     * load properties.
     */
    protected void loadProperties() {
        // Runs the base loading first, then applies the look and feel from the option model, which
        // replaces the system look set in main.
        super.loadProperties();
        // set look and feel
        applyLookAndFeel();
    }

    /**
     * apply look and feel.
     */
    private void applyLookAndFeel() {
        String className = lookAndFeelModel.getLookAndFeelClassName();
        try {
            // If this throws, the refresh steps below are skipped and the exception is swallowed,
            // so a class name that cannot be loaded leaves the earlier look and feel in place.
            UIManager.setLookAndFeel(className);
            // The main component and each editor's owner frame may be null, and a null one is
            // skipped.
            if (getComponent() != null) {
                SwingUtilities.updateComponentTreeUI(getComponent());
            }
            int count = getEditorCount();
            for (int i = 0; i < count; i++) {
                Component ownerFrame = getOwnerFrame(getEditor(i));
                if (ownerFrame != null) {
                    SwingUtilities.updateComponentTreeUI(ownerFrame);
                }
            }
            // Option provider panels are redrawn as well, but only those that have a component.
            Iterator ite = getOptionManager().getAllOptionProviders();
            while (ite.hasNext()) {
                OptionProvider provider = (OptionProvider)ite.next();
                if (provider.getComponent() != null) {
                    SwingUtilities.updateComponentTreeUI(provider.getComponent());
                }
            }
        } catch (Exception e) {}
    }
}
