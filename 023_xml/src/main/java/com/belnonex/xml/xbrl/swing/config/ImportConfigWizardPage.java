package com.belnonex.xml.xbrl.swing.config;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

/**
 * This is a ImportConfigWizardPage.
 * This wizard page can be used to import configuration files.
 *
 */
public class ImportConfigWizardPage extends AbstractWizardPage {
    private ImportConfigPanel configPanel;
    
    static {
        // Registers the bundle when the class loads, so the createMessage lookup in the
        // constructor can find its key.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Creates a new instance of <code>ImportConfigWizardPage</code>.
     *
     * @param dialog the wizard dialog.
     * @param handler the configuration file handler.
     * @param url the update file.
     */    
    public ImportConfigWizardPage(WizardDialog dialog, ConfigFileHandler handler, String url) {
        super(dialog, MessageCreator.createMessage("swing.labelConfigFileSetting"));
        configPanel = new ImportConfigPanel(handler, url);
    }

    /**
     * Always reports complete. The only gate is the import result returned from movedToNext.
     */
    public boolean isCompleted() {
        return true;
    }
    
    /**
     * The wizard can only go on past this page if the configuration file was imported.
     */
    public boolean movedToNext() {
        return configPanel.importConfigFile();
    }
    
    public Component getComponent()
    {
        return configPanel;
    }
}
