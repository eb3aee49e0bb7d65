/*
 * Holds one mutable TaxonomyEditability value as a framework model. Model-type queries are
 * answered through TYPE, and the value is exposed through the TaxonomyEditabilityHolder interface.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;

public final class TaxonomyEditabilityModel implements Model, TaxonomyEditabilityHolder {
    public static final ModelType TYPE = new ModelType();

    /**
     * setTaxonomyEditability only stores the value and does not fire this event itself.
     */
    public static final ModelEventType TAXONOMY_EDITABILITY_CHANGED = new ModelEventType();

    private TaxonomyEditability m_editability;

    public TaxonomyEditabilityModel(TaxonomyEditability editability) {
        // Unlike SequenceCommandModel, a null value is accepted here and stored as is.
        setTaxonomyEditability(editability);
    }
    
    @Override
    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }
    
    public TaxonomyEditability getTaxonomyEditability() {
        return m_editability;
    }
    
    public void setTaxonomyEditability(TaxonomyEditability editability) {
        m_editability = editability;
    }

}
