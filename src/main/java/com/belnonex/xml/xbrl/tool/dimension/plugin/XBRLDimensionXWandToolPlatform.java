/*
 * Sets up a desktop tool that hosts a taxonomy editor and an instance creator. The constructor
 * registers both editor factories, eight option providers and both dimension plugin factories, and
 * keeps the look-and-feel option model. After the base class loads saved properties, the look and
 * feel named in that model is applied to the main window, to every editor's owner frame and to
 * each option provider's component. Configuration lives in a folder under the user's home
 * directory. main sets the system look and feel, checks expiry, initializes the tool and shows its
 * frame.
 */
package com.belnonex.xml.xbrl.tool.dimension.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.option.standard.ToolbarOptionProvider;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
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

import java.awt.Component;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class XBRLDimensionXWandToolPlatform extends ToolPlatformBase {
    public static final String ID = "platform.inscrt";

    public XBRLDimensionXWandToolPlatform() {
        setDisplayName("XWBiz");

        addEditorFactory(new TaxonomyEditorFactory());
        addEditorFactory(new InstanceCreatorFactory());

        ProxyOptionProvider proxyProvider = new ProxyOptionProvider();
        getOptionManager().addOptionProvider(proxyProvider);

        BrowserOptionProvider browserProvider = new BrowserOptionProvider();
        getOptionManager().addOptionProvider(browserProvider);

        OutputOptionProvider outputProvider = new OutputOptionProvider();
        getOptionManager().addOptionProvider(outputProvider);

        OptionProvider lafProvider = new LookAndFeelOptionProvider();
        getOptionManager().addOptionProvider(lafProvider);

        URIMapOptionProvider uriMapProvider = new URIMapOptionProvider();
        getOptionManager().addOptionProvider(uriMapProvider);
        
        FindOptionProvider findProvider = new FindOptionProvider();
        getOptionManager().addOptionProvider(findProvider);
        
        ValidationOptionProvider validationProvider = new ValidationOptionProvider();
        getOptionManager().addOptionProvider(validationProvider);

        ToolbarOptionProvider toolbarProvider = new ToolbarOptionProvider();
        getOptionManager().addOptionProvider(toolbarProvider);
        
        // This must run in the constructor because changeLookAndFeel reads the model without a
        // null check.
        m_lafOptionModel = (LookAndFeelOptionModel) lafProvider.getOptionModel();

        addPluginFactory(new XBRLDimensionPluginFactory());
        addPluginFactory(new XBRLDimensionTablePluginFactory());
    }

    public String getId() {
        return ID;
    }

    /**
     * Each call builds a fresh platform with its own factories and option providers.
     */
    public EditorCore newInstance() {
        return new XBRLDimensionXWandToolPlatform();
    }

    protected String getConfigFilename() {
        return getConfigDirectoryPath() + File.separator + "toolconf.xml";
    }

    /**
     * Falls back to the base class path only when user.home is unset. Otherwise it returns two
     * nested folders under the home directory, and getConfigFilename appends toolconf.xml to that
     * path.
     */
    public String getConfigDirectoryPath() {
        String userHome = System.getProperty("user.home");
        if (userHome == null) {
            return super.getConfigDirectoryPath();
        }
        return userHome + File.separator + "FujitsuXBRLTools" + File.separator + "TaxonomyEditor_InstanceCreator"
                ;
    }

    /**
     * A fixed date that main passes to checkExpired before the tool is initialized.
     */
    private static final Calendar EXPIRE_DATE = new GregorianCalendar(2008, Calendar.MARCH, 31);

    static public void main(String[] args) throws Exception {
        MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");
        // This is set before any component is built, so the new frame starts with the system look
        // and feel; changeLookAndFeel may switch it later.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        XBRLDimensionXWandToolPlatform tool = new XBRLDimensionXWandToolPlatform();
        tool.checkExpired(EXPIRE_DATE);
        tool.init();

        // The tool's component is assumed to be a JFrame. It is sized before centering so that
        // centering uses the final 900 by 700 size.
        JFrame frame = (JFrame) tool.getComponent();
        frame.setSize(900, 700);
        SwingUtils.centeringComponent(frame);
        frame.show();
    }

    protected void loadProperties() {
        // The base class loads the saved options first, so the model holds the stored class name
        // before it is applied.
        super.loadProperties();
        changeLookAndFeel();
    }

    private LookAndFeelOptionModel m_lafOptionModel;

    private void changeLookAndFeel() {
        String laf = m_lafOptionModel.getLookAndFeelClassName();
        try {
            // Components that already exist keep their old UI delegates until
            // updateComponentTreeUI is called on them, hence the refreshes below. If this call
            // throws, for example for an unknown class name, the catch skips every refresh and the
            // previous look and feel stays.
            UIManager.setLookAndFeel(laf);
            if (getComponent() != null) {
                SwingUtilities.updateComponentTreeUI(getComponent());
            }
            // Refresh the owner frame of every open editor
            for (int i = 0, cnt = getEditorCount(); i < cnt; i++) {
                // Editors without an owner frame are skipped.
                Component frame = getOwnerFrame(getEditor(i));
                if (frame != null)
                    SwingUtilities.updateComponentTreeUI(frame);
            }

            // Refresh the components of all option providers
            for (Iterator iter = getOptionManager().getAllOptionProviders(); iter.hasNext();) {
                OptionProvider optionProvider = (OptionProvider) iter.next();
                // Providers that have no component yet are skipped.
                if (optionProvider.getComponent() != null)
                    SwingUtilities.updateComponentTreeUI(optionProvider.getComponent());
            }
        } catch (Exception e) {
        }
    }

}
