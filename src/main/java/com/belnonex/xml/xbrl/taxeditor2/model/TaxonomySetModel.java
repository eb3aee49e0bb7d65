/*
 * Wraps a TaxonomySet and two plain flags, force-select and focus-requested, as a framework model.
 * Its setters only store values and fire none of the event types declared here. Type queries go
 * through TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class TaxonomySetModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType TAXONOMY_LOADED = new ModelEventType();
    public static final ModelEventType TAXONOMY_SAVED = new ModelEventType();
    public static final ModelEventType TAXONOMY_CHANGED = new ModelEventType();
    /**
     * These two events are built from TAXONOMY_CHANGED, while TAXONOMY_LOADED and TAXONOMY_SAVED
     * stand alone.
     */
    public static final ModelEventType TAXONOMY_IMPORTED = new ModelEventType(TaxonomySetModel.TAXONOMY_CHANGED);
    public static final ModelEventType TAXONOMY_INFORMATION_CHANGED = new ModelEventType(TaxonomySetModel.TAXONOMY_CHANGED);

    /**
     * The no-argument constructor leaves this null until setTaxonomySet is called.
     */
    private TaxonomySet taxonomySet;

    private boolean m_forceSelect = false;
    
    /**
     * Defaults to false, like m_forceSelect, and changes only through setFocusRequested.
     */
    private boolean m_focusRequested = false;

    public TaxonomySetModel() {
    }

    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    /**
     * Default: false
     */
    public boolean isForceSelectEnabled() {
        return m_forceSelect;
    }

    /**
     * @see #isForceSelectEnabled()
     */
    public void setForceSelectEnabled(boolean forceSelect) {
        this.m_forceSelect = forceSelect;
    }

    public boolean isFocusRequested() {
        return m_focusRequested;
    }
    
    /**
     * @see #isFocusRequested()
     */
    public void setFocusRequested(boolean focusRequested) {
        this.m_focusRequested = focusRequested;
    }
    
    @Override
    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

}
