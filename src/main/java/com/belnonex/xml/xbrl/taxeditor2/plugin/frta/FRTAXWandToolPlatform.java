package com.belnonex.xml.xbrl.taxeditor2.plugin.frta;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.inscrt2.plugin.fris.FRISPluginFactory;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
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
 * This is the XWandTool's Tool platform class.
 */
public class FRTAXWandToolPlatform extends ToolPlatformBase {

    /** Option model for look and feel */
    private LookAndFeelOptionModel lookAndFeelOptionModel;

    /** Expiry date */
    private static final Calendar expiryDate = new GregorianCalendar(2007, 4, 31);

    static {
        // Add ResourceBundle for core module
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

        // Sets the System's LookAndFeel as initial value
        try {
            // Runs in the static initializer, so the system look and feel is set before any
            // component of this platform is constructed. Any failure leaves the default look and
            // feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException ignore) {
        } catch (InstantiationException ignore) {
        } catch (IllegalAccessException ignore) {
        } catch (UnsupportedLookAndFeelException ignore) {
        }
    }

    /**
     * Constructs the tool platform.
     */
    public FRTAXWandToolPlatform() {
        // Factories are registered before option providers. lookAndFeelOptionModel is assigned
        // only at the end, so applyLookAndFeel must not run before the constructor finishes.
        super();

        // Sets platform display name
        setDisplayName("XWBiz");

        // Add the taxonomy editor
        addEditorFactory(new TaxonomyEditorFactory());

        // Add Instance creator editor
        addEditorFactory(new InstanceCreatorFactory());

        // Add PluginFactory
        addPluginFactory(new FRTAPluginFactory());
        // FRTA and FRIS plugin factories are both registered, so either editor can receive its
        // plugin.
        addPluginFactory(new FRISPluginFactory());

        // add ProxyOptionProvider for configuration of HTTP Proxy
        ProxyOptionProvider proxyOptionProvider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(proxyOptionProvider);

        // add BrowserOptionProvider for configuration of Browser
        BrowserOptionProvider browserOptionProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(browserOptionProvider);

        // add OutputOptionProvider
        OutputOptionProvider outputOptionProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(outputOptionProvider);

        // add LookAndFeelOptionProvider
        OptionProvider optionProvider = new LookAndFeelOptionProvider();
        // Kept as OptionProvider; its model is cast to LookAndFeelOptionModel below, and a
        // different model type would throw ClassCastException.
        getOptionManager().addOptionProvider(optionProvider);

        // add URIMapOptionProvider for configuration of URI map option
        URIMapOptionProvider optionProvider2 = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(optionProvider2);

        // save options model
        this.lookAndFeelOptionModel = (LookAndFeelOptionModel) optionProvider.getOptionModel();
    }

    /**
     * Returns the identifier.
     *
     * @return the identifier.
     */
    public String getId() {
        // ID is declared further down; as a static final constant its position does not matter.
        return ID;
    }

    /**
     * Returns the new instance of ToolPlatform.
     *
     * @return the new instance.
     */
    public EditorCore newInstance() {
        // Runs the whole constructor again, so the new platform registers its own factories and
        // option providers.
        return new FRTAXWandToolPlatform();
    }

    /**
     * Returns filename of the configuration file.
     *
     * @return Filename of the configuration file.
     */
    protected String getConfigFilename() {
        return "toolconf.xml";
    }

    /** Identifier of this platform */
    public static final String ID = "platform.inscrt";

    /**
     * Main method for this tool platform
     *
     * @param args Command line arguments
     */
    public static void main(String args[]) throws Exception {
        FRTAXWandToolPlatform platform = new FRTAXWandToolPlatform();
        // The expiry check happens before init(), before the frame is built or shown.
        platform.checkExpired(expiryDate);

        platform.init();

        // The cast assumes the platform component is a JFrame once init() has run.
        JFrame frame = (JFrame) platform.getComponent();

        // Fixed initial size of 900 by 700 pixels, then centered.
        frame.setSize(900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
    }

    /**
     * {@inheritDoc}
     */
    protected void loadProperties() {
        // The superclass loads the stored properties first; the look and feel is then applied from
        // the option model.
        super.loadProperties();

        applyLookAndFeel();

        // defaultProps can be null. A blank or whitespace-only path is ignored, and others are
        // trimmed, e.g. "  /data " becomes "/data".
        if (defaultProps != null) {
            String fileChooserPath = defaultProps.getProperty("fileChooserPath");
            if (fileChooserPath != null && fileChooserPath.trim().length() > 0)
                FileSelectionPanel.setInitPath(fileChooserPath.trim());
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void saveProperties() {
        // Written before super.saveProperties so the current chooser path is in the properties
        // that get saved.
        String fileChooserPath = FileSelectionPanel.getInitPath();
        if (defaultProps != null)
            defaultProps.setProperty("fileChooserPath", fileChooserPath);

        super.saveProperties();
    }

    /**
     * Applys the LookAndFeel.
     */
    private void applyLookAndFeel() {
        // Class name of the look and feel taken from the option model.
        String laf = lookAndFeelOptionModel.getLookAndFeelClassName();

        // If any step throws, the rest is skipped silently, so later frames or option panels may
        // keep the old look and feel.
        try {
            // Sets the look and feel
            UIManager.setLookAndFeel(laf);

            // Updates ui for platform frame
            if (getComponent() != null)
                SwingUtilities.updateComponentTreeUI(getComponent());

            // Updates ui for editor frame
            int count = getEditorCount();
            // Editors without an owner frame are skipped.
            for (int i = 0; i < count; i++) {
                Component frame = getOwnerFrame(getEditor(i));

                if (frame != null)
                    SwingUtilities.updateComponentTreeUI(frame);
            }

            // Updates ui for OptionProvider
            Iterator iter = getOptionManager().getAllOptionProviders();
            // Option provider components are refreshed separately because they may not sit inside
            // the platform or editor frames.
            while (iter.hasNext()) {
                OptionProvider provider = (OptionProvider) iter.next();

                if (provider.getComponent() != null)
                    SwingUtilities.updateComponentTreeUI(provider.getComponent());
            }
        } catch (Exception ignore) {
        }
    }

}
