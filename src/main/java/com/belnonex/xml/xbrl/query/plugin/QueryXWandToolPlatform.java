/*
 * Builds and starts a desktop tool on the platform base. The constructor registers the taxonomy
 * and instance editor factories, the option providers and the query plugin factory, and main shows
 * the resulting frame. The look-and-feel option model is kept from construction so that
 * loadProperties can apply the chosen look and feel, then refresh the main window, each editor's
 * owner frame and each option provider's component.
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

public class QueryXWandToolPlatform extends ToolPlatformBase {

    public static final String ID = "platform.inscrt";

    /**
     * Taken from the look-and-feel provider registered in the constructor; updateLookAndFeel reads
     * the chosen class name from it.
     */
    private LookAndFeelOptionModel lookAndFeelModel;

    private static final Calendar expiryDate = new GregorianCalendar(2007, GregorianCalendar.DECEMBER, 31);

    public QueryXWandToolPlatform() {
        setDisplayName ("XWBiz");
        setToolBarVisible(true);
        addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());

        ProxyOptionProvider proxyProvider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(
            proxyProvider);

        BrowserOptionProvider browserProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(
            browserProvider);

        OutputOptionProvider outputProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(
            outputProvider);

        DisplayOptionProvider displayProvider = new DisplayOptionProvider();
        getOptionManager().addOptionProvider(displayProvider);

        CSVOptionProvider csvProvider = new CSVOptionProvider();
        getOptionManager().addOptionProvider(csvProvider);

        OptionProvider lookAndFeelProvider = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(lookAndFeelProvider);
        // The cast relies on LookAndFeelOptionProvider returning a LookAndFeelOptionModel; any
        // other model type makes construction throw ClassCastException.
        lookAndFeelModel = (LookAndFeelOptionModel)lookAndFeelProvider.getOptionModel();

        addPluginFactory(new QueryPluginFactory());
    }

    public String getId() {
        return ID;
    }

    /**
     * Each new instance builds its own factories, providers and model through the constructor
     * instead of sharing this one's.
     */
    public EditorCore newInstance() {
        return new QueryXWandToolPlatform();
    }

    protected String getConfigFilename() {
        return "toolconf.xml";
    }

    public static void main(String args[]) throws Exception {
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

        // The system look and feel is installed before the platform is built, so components
        // created during construction and init use it until a configured look and feel replaces
        // it.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        QueryXWandToolPlatform platform = new QueryXWandToolPlatform();
        platform.checkExpired(expiryDate);
        platform.init();

        // The cast assumes that init leaves a JFrame as the platform's component.
        JFrame frame = (JFrame)platform.getComponent();
        frame.setSize(900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
    }

    protected void loadProperties() {
        super.loadProperties();

        // Runs after super.loadProperties, so the model is read only once the base class has
        // loaded the properties.
        updateLookAndFeel();
    }

    private void updateLookAndFeel() {
        String lookAndFeelClassName = lookAndFeelModel.getLookAndFeelClassName();
        // If setLookAndFeel throws, the catch below ends the method without refreshing any
        // component. A failure partway through the loops leaves the later components unrefreshed.
        try {
            UIManager.setLookAndFeel(lookAndFeelClassName);
            // The main component may not exist yet, so it is refreshed only when present. Owner
            // frames and provider components are null-checked in the same way.
            if (getComponent() != null)
                SwingUtilities.updateComponentTreeUI(getComponent());

            int count = getEditorCount();
            for (int i=0; i<count; i++) {
                Component comp = getOwnerFrame(getEditor(i));
                if (comp != null)
                    SwingUtilities.updateComponentTreeUI(comp);
            }

            Iterator it = getOptionManager().getAllOptionProviders();
            while (it.hasNext()) {
                OptionProvider provider = (OptionProvider)it.next();
                if (provider.getComponent() != null)
                    SwingUtilities.updateComponentTreeUI(provider.getComponent());
            }

        } catch (Exception e) {

        }
    }
}
