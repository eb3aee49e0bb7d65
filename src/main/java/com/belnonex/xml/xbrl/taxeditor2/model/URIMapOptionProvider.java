/*
 * Connects a URIMapOptionModel with the list panel that edits it. updateComponent copies the
 * model's entries and flags into the panel, and updateOptionModel copies the panel back into the
 * model. Each of them first clears its target, so a copy replaces the old entries rather than
 * appending to them. The constructor runs updateComponent once, so the panel starts out showing
 * the model's defaults.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.panel.URIMapListEditPanel;
import com.belnonex.xml.xbrl.util.urimap.URIMap;

import java.awt.Component;
import java.awt.Dimension;

public class URIMapOptionProvider implements OptionProvider {

    private URIMapOptionModel m_optionModel;

    private URIMapListEditPanel m_uriMapListEditPanel;

    private MyFormValidator m_validator = new MyFormValidator();

    public URIMapOptionProvider() {
        this(false);
    }

    /**
     * cacheEnabled only decides whether the panel shows its cache check box; the cache flag is
     * still copied in both directions.
     */
    public URIMapOptionProvider(boolean cacheEnabled) {
        m_optionModel = new URIMapOptionModel();
        m_uriMapListEditPanel = new URIMapListEditPanel(null);
        m_uriMapListEditPanel.setCacheCheckBoxVisible(cacheEnabled);
        m_uriMapListEditPanel.setPreferredSize(new Dimension(10, 10));
        updateComponent();
    }

    @Override
    public Component getComponent() {
        return m_uriMapListEditPanel;
    }

    @Override
    public FormValidator getFormValidator() {
        return m_validator;
    }

    @Override
    public void updateOptionModel() {
        // Clears the model's existing map in place and refills that same object, so any earlier
        // reference from getURIMap sees the new entries.
        initOptionModel();
        URIMap uriMap = m_optionModel.getURIMap();
        int count = m_uriMapListEditPanel.getURIMapCount();
        for (int i = 0; i < count; i++) {
            uriMap.addURIMap(m_uriMapListEditPanel.getNamespaceURI(i),
                             m_uriMapListEditPanel.getRemoteSystemId(i),
                             m_uriMapListEditPanel.getLocalSystemId(i));
        }
        m_optionModel.setURIMap(uriMap);
        m_optionModel.setURIMapEnabled(m_uriMapListEditPanel.isURIMapEnabled());
        m_optionModel.setCache(m_uriMapListEditPanel.isCache());
    }

    @Override
    public OptionModel getOptionModel() {
        return m_optionModel;
    }

    @Override
    public void updateComponent() {
        initComponent();
        // New-row selection is switched off while rows are added in bulk, then restored to its
        // previous setting.
        boolean nrs = m_uriMapListEditPanel.isNewRowSelectionEnabled();
        m_uriMapListEditPanel.setNewRowSelectionEnabled(false);
        URIMap uriMap = m_optionModel.getURIMap();
        int count = uriMap.getURIMapCount();
        for (int i = 0; i < count; i++) {
            String namespaceURI = uriMap.getNamespaceURI(i);
            String remoteSystemId = uriMap.getRemoteSystemId(i);
            String localSystemId = uriMap.getLocalSystemId(i);
            m_uriMapListEditPanel.addURIMap(namespaceURI, remoteSystemId, localSystemId);
        }
        m_uriMapListEditPanel.setNewRowSelectionEnabled(nrs);
        m_uriMapListEditPanel.setURIMapEnabled(m_optionModel.isURIMapEnabled());
        m_uriMapListEditPanel.setCache(m_optionModel.isCache());
    }

    private void initComponent() {
        // Rows are removed from the last index down, so the indices still to be removed stay valid
        // as rows disappear.
        for (int i = m_uriMapListEditPanel.getURIMapCount() - 1; i >= 0; i--) {
            m_uriMapListEditPanel.removeURIMap(i);
        }
    }

    private void initOptionModel() {
        m_optionModel.getURIMap().clear();
    }

    /**
     * This validator keeps no handlers and performs no checks.
     */
    private class MyFormValidator implements FormValidator {

        @Override
        public void addFormValidationHandler(FormValidationHandler handler) {
        }

        @Override
        public void removeFormValidationHandler(FormValidationHandler handler) {
        }

        @Override
        public void validateForms() {
        }

    }

}
