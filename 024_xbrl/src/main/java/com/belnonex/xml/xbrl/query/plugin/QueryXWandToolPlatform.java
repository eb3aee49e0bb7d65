/*
 * Builds and launches a Swing desktop tool on the inherited platform base. The constructor
 * registers two editor factories, six option providers and a query plugin factory, and keeps the
 * look-and-feel option model for later. main adds a resource bundle, applies the system look and
 * feel, checks expiry against a fixed date, calls init, and then sizes, centers and shows the
 * frame. When properties load, the look-and-feel class saved in the option model is applied, and
 * the main component, editor frames and option panels are redrawn.
 */
package com.belnonex.xml.xbrl.query.plugin;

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
 * This class represents a GUI tool platform.
 */
public class QueryXWandToolPlatform extends ToolPlatformBase {
    /**
     * Taken from the look-and-feel provider so that changeLookAndFeel can read the chosen class
     * name after properties load.
     */
    private LookAndFeelOptionModel m_lafOptionModel;

    /**
     * Handed to checkExpired in main before init runs.
     */
    private static final Calendar EXPIRE_DATE = new GregorianCalendar(2007, 11, 31);

    /** Plugin ID */
    public static final String ID = "platform.inscrt";

    public QueryXWandToolPlatform() {
        setDisplayName("XWBiz");
        setToolBarVisible(true);

        // Editor Factories
        addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());

        // Option Providers
        ProxyOptionProvider proxyOptionProvider = new ProxyOptionProvider();
        // Every provider goes into the inherited option manager, and changeLookAndFeel later walks
        // all of them to redraw their components.
        getOptionManager().addOptionProvider(proxyOptionProvider);
        BrowserOptionProvider browserOptionProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(browserOptionProvider);
        OutputOptionProvider outputOptionProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(outputOptionProvider);
        DisplayOptionProvider displayOptionProvider = new DisplayOptionProvider();
        getOptionManager().addOptionProvider(displayOptionProvider);
        CSVOptionProvider csvOptionProvider = new CSVOptionProvider();
        getOptionManager().addOptionProvider(csvOptionProvider);
        OptionProvider lafOptionProvider = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(lafOptionProvider);
        // The cast assumes this provider's model is a LookAndFeelOptionModel; it is captured in
        // the constructor so that loadProperties finds it set.
        m_lafOptionModel = (LookAndFeelOptionModel)lafOptionProvider.getOptionModel();

        // Add Initial Plugin Factories
        addPluginFactory(new QueryPluginFactory());
    }

    /**
     * Returns a plugin ID.
     */
    public String getId() {
        return ID;
    }

    /**
     * Create new instance of this class.
     */
    public EditorCore newInstance() {
        // Builds a fresh platform with its own factories and providers rather than copying this
        // one's state.
        return new QueryXWandToolPlatform();
    }

    /**
     * Returns default configuration file name.
     */
    protected String getConfigFilename() {
        return "toolconf.xml";
    }

    public static void main(String[] args) throws Exception {
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
        // The system look and feel is set before the frame exists; a saved choice may replace it
        // once properties load.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        QueryXWandToolPlatform platform = new QueryXWandToolPlatform();
        platform.checkExpired(EXPIRE_DATE);
        platform.init();
        // The cast assumes the component created by init is a JFrame.
        JFrame frame = ((JFrame)platform.getComponent());
        frame.setSize(900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
    }
    /**
     * The super call runs first so that the option model holds the loaded class name before it is
     * applied.
     */
    protected void loadProperties() {
        super.loadProperties();
        changeLookAndFeel();
    }

    private void changeLookAndFeel() {
        String className = m_lafOptionModel.getLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(className);
            // The null check covers properties loading before the main component exists.
            if (getComponent() != null) {
                SwingUtilities.updateComponentTreeUI(getComponent());
            }
            for (int i = 0, s = getEditorCount(); i < s; i++) {
                // Redraws each editor's owning frame, skipping editors that have none.
                Component editorComp = getOwnerFrame(getEditor(i));
                if (editorComp != null) {
                    SwingUtilities.updateComponentTreeUI(editorComp);
                }
            }
            // Providers whose option panel has not been built return null and are skipped.
            for (Iterator it = getOptionManager().getAllOptionProviders(); it.hasNext();) {
                OptionProvider optionProvider = (OptionProvider)it.next();
                if (optionProvider.getComponent() != null) {
                    SwingUtilities.updateComponentTreeUI(optionProvider.getComponent());
                }
            }
        } catch (Exception exception) {
        }
    }
}
