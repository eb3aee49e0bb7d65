/*
 * Wizard page that lets the user edit update settings and HTTP proxy settings together. Each time
 * the page is activated, both panels are filled from a fresh UpdateSetting for the given URL and
 * from the current proxy setting. When the user moves on, the edited values are stored as dialog
 * properties for later steps.
 */
package com.belnonex.xml.xbrl.swing.config;

import com.belnonex.xml.xbrl.swing.option.HTTPProxyPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.update.UpdateSettingPanel;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.update.UpdateSetting;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This is a UpdateSettingWizardPage.
 * This wizard page can be used to check or update a configuration file.
 *
 */
public class UpdateSettingWizardPage extends AbstractWizardPage
{
    private UpdateSettingPanel updatePanel;
    private HTTPProxyPanel proxyPanel;
    private String updateInfoURL;
    /**
     * Holds the update panel above the proxy panel; this container is what the wizard displays.
     */
    private JPanel panel = new JPanel(new BorderLayout());
    
    static {
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Creates a new instance of <code>UpdateSettingWizardPage</code>.
     *
     * @param dialog the wizard dialog.
     * @param url the update file.
     */    
    public UpdateSettingWizardPage(WizardDialog dialog, String url)
    {
        super(dialog, MessageCreator.createMessage("swing.labelUpdateSetting"));
        updatePanel = new UpdateSettingPanel();
        updateInfoURL = url;
        proxyPanel = new HTTPProxyPanel();
        proxyPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("swing.labelProxy")));

        panel.add(updatePanel, BorderLayout.NORTH);
        panel.add(proxyPanel, BorderLayout.CENTER);
    }
    
    /**
     * Nothing on this page is required, so the user may always proceed.
     */
    public boolean isCompleted()
    {
        return true;
    }

    /**
     * Runs on each activation, so the panels are reloaded from a new UpdateSetting and the current
     * proxy setting every time the page is shown.
     */
    public void activated()
    {
        UpdateSetting set = new UpdateSetting(updateInfoURL);
        updatePanel.setUpdateSetting(set);

        HTTPProxySetting pxset = HTTPProxySetting.getCurrentSetting();
        proxyPanel.setHTTPProxySetting(pxset);
    }

    public boolean movedToNext()
    {        
        UpdateSetting set = updatePanel.getUpdateSetting();
        HTTPProxySetting pxset = proxyPanel.getHTTPProxySetting();

        // Later wizard steps read these values back by the keys "updateSetting" and
        // "proxySetting".
        getWizardDialog().setProperty("updateSetting", set);
        getWizardDialog().setProperty("proxySetting", pxset);
        // Always returns true, so leaving this page is never blocked.
        return true;
    }
    
    public Component getComponent()
    {
        return panel;
    }
}
