/*
 * Connects a URIMapOptionModel to a URIMapListEditPanel so that URI map rows and the enabled and
 * cache flags can be edited as an option. updateComponent copies the model into the panel, and
 * updateOptionModel copies the panel back into the model. The model and the panel are created in
 * the constructor, held for the provider's whole life, and the panel is filled from the model
 * before the constructor returns.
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

/**
 * An {@link OptionProvider OptionProvider} for {@link URIMap URIMap}.
 * @see URIMapListEditPanel
 * @see URIMapOptionModel
 */
public class URIMapOptionProvider implements OptionProvider {
    
    private URIMapOptionModel optionModel;
    private URIMapListEditPanel listEditPanel;
    private MyFormValidator formValidator = new MyFormValidator();
    
    /**
     * Form validator handed out by getFormValidator; its three methods have empty bodies, so
     * calling them has no effect.
     */
    private class MyFormValidator implements FormValidator {
        public void validateForms() {
        }
        public void addFormValidationHandler(FormValidationHandler formValidationHandler) {
        }
        public void removeFormValidationHandler(FormValidationHandler formValidationHandler) {
        }
    }
    

    /**
     * Constructs a default instance<br>
     * Equivalent to <code> this.URIMapOptionProvider(false) </code>
     */
    public URIMapOptionProvider() {
        // The cache check box is hidden unless the other constructor is given true.
        this(false);        
    }
    
    /**
     * Constructs the specified instance
     * @param showCacheCheckBox whether the check box of cache is shown
     */
    public URIMapOptionProvider(boolean showCacheCheckBox) {
        optionModel = new URIMapOptionModel();
        listEditPanel = new URIMapListEditPanel(null);
        listEditPanel.setCacheCheckBoxVisible(showCacheCheckBox);
        listEditPanel.setPreferredSize(new Dimension(10,10)); // Make the panel's size small
        // Fills the freshly built panel from the new model, so the component shows the model's
        // starting rows and flags from the start.
        updateComponent();
    }
    
    public Component getComponent() {
        return listEditPanel;
    }

    public FormValidator getFormValidator() {
        return formValidator;
    }

    public void updateOptionModel() {
        // The model's map is emptied before the panel rows are appended to the map fetched on the
        // next line; when getURIMap hands back that same object, the map ends up holding exactly
        // the panel's rows in panel order.
        clearURIMap();
        URIMap uriMap = optionModel.getURIMap();
        int uriMapCount = listEditPanel.getURIMapCount();
        for (int i = 0; i < uriMapCount; i++) {
            uriMap.addURIMap(listEditPanel.getNamespaceURI(i),
                             listEditPanel.getRemoteSystemId(i),
                             listEditPanel.getLocalSystemId(i));
        }
        optionModel.setURIMap(uriMap);
        // The two flags are copied after the rows; they do not depend on the row count, so an
        // empty panel still updates them.
        optionModel.setURIMapEnabled(listEditPanel.isURIMapEnabled());
        optionModel.setCache(listEditPanel.isCache());
    }

    public OptionModel getOptionModel() {
        return optionModel;
    }

    public void updateComponent() {
        // Clears the panel first so rows are replaced rather than appended to what an earlier call
        // added.
        removeAllURIMaps();
        boolean newRowSelectionEnabled = listEditPanel.isNewRowSelectionEnabled();
        listEditPanel.setNewRowSelectionEnabled(false);
        URIMap uriMap = optionModel.getURIMap();
        int uriMapCount = uriMap.getURIMapCount();
        for (int i = 0; i < uriMapCount; i++) {
            String namespaceURI = uriMap.getNamespaceURI(i);
            String remoteSystemId = uriMap.getRemoteSystemId(i);
            String localSystemId = uriMap.getLocalSystemId(i);
            listEditPanel.addURIMap(namespaceURI, remoteSystemId, localSystemId);
        }
        listEditPanel.setNewRowSelectionEnabled(newRowSelectionEnabled);
        listEditPanel.setURIMapEnabled(optionModel.isURIMapEnabled());
        listEditPanel.setCache(optionModel.isCache());
    }

    private void removeAllURIMaps() {
        // Removes from the last index down so the lower indices stay valid as rows go; with 3 rows
        // it removes 2, then 1, then 0. A loop counting upward would skip rows as later rows shift
        // down.
        for (int i = listEditPanel.getURIMapCount() - 1; i >= 0; i--) {
            listEditPanel.removeURIMap(i);
        }
    }

    private void clearURIMap() {
        URIMap uriMap = optionModel.getURIMap();
        uriMap.clear();      
    }
}
