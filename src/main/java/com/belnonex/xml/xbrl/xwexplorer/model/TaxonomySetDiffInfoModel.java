/*
 * Wraps a taxonomy-set diff result and a report system id for the explorer, storing both in
 * XBRLRootDiffInfoModel and casting the diff result back on read. Its type and compared event are
 * built from the base class's constants.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Taxonomy diff info model.
 */
public class TaxonomySetDiffInfoModel extends XBRLRootDiffInfoModel
{
    public static final ModelType           TYPE                         = new ModelType(XBRLRootDiffInfoModel.TYPE);
    public static final ModelEventType      TAXONOMY_COMPARED            = new ModelEventType(XBRLRootDiffInfoModel.XBRL_ROOT_OBJECT_COMPARED);
    
    public TaxonomySetDiffInfoModel(TaxonomySetDiffInfo taxoDiffInfo, String repSysId)
    {
        super(taxoDiffInfo, repSysId);
    }

    public TaxonomySetDiffInfoModel(TaxonomySetDiffInfo taxoDiffInfo, String repSysId, boolean swapped)
    {
        super(taxoDiffInfo, repSysId, swapped);
    }

    /* (non Javadoc)
     * @see com.belnonex.xml.xbrl.xwexplorer.model.XBRLRootDiffInfoModel#getXBRLRootDiffInfo()
     */
    public TaxonomySetDiffInfo getTaxonomySetDiffInfo() 
    {
        // The cast holds because both constructors accept only a TaxonomySetDiffInfo.
        return (TaxonomySetDiffInfo)getXBRLRootDiffInfo();
    }

    /** {@inheritDoc} */
    public boolean isModelTypeSupported(ModelType type)
    {
        // Checks against this class's own TYPE rather than the base TYPE.
        return TYPE.isModelTypeSupported(type);
    }
}

// end of TaxonomySetDiffInfoModel.java
