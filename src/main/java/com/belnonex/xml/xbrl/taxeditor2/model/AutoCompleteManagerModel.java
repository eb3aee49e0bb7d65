/*
 * Model that holds one auto-complete manager so it can be handed around as a Model. Its TYPE and
 * change event are created without a parent, unlike the schema and document models in this
 * package. The held manager can be swapped through the setter.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;

public final class AutoCompleteManagerModel implements Model {

    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType AUTO_COMPLETE_MANAGER_CHANGED = new ModelEventType();

    private AutoCompleteManager m_compManager;

    public AutoCompleteManagerModel(AutoCompleteManager compManager) {
        setAutoCompleteManager(compManager);
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.model.Model#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public AutoCompleteManager getAutoCompleteManager() {
        return m_compManager;
    }

    /**
     * Replacing the manager does not itself raise AUTO_COMPLETE_MANAGER_CHANGED, and a null
     * argument is simply stored.
     */
    public void setAutoCompleteManager(AutoCompleteManager compManager) {
        m_compManager = compManager;
    }

}
