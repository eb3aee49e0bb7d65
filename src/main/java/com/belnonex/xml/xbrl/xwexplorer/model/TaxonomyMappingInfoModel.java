/*
 * Narrows the generic mapping model to a pair of taxonomy sets. The constructors pass every
 * argument unchanged to XBRLMappingInfoModel, which stores the two sets as its first and second
 * root objects, and the getters cast them back. The type and event constants are built from the
 * base class's counterparts, so they sit under the generic mapping type and its configured and
 * not-configured events.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Taxonomy mapping info model.
 */
public class TaxonomyMappingInfoModel extends XBRLMappingInfoModel
{
    public static final ModelType           TYPE                                = new ModelType(XBRLMappingInfoModel.TYPE);
    public static final ModelEventType      TAXONOMY_MAPPING_CONFIGURED         = new ModelEventType(XBRLMappingInfoModel.XBRL_MAPPING_CONFIGURED);
    public static final ModelEventType      TAXONOMY_MAPPING_NOT_CONFIGURED     = new ModelEventType(XBRLMappingInfoModel.XBRL_MAPPING_NOT_CONFIGURED);
    
    /**
     * Leaves the swapped flag to the base class, which sets it to false.
     */
    public TaxonomyMappingInfoModel(TaxonomySet taxonomySet1,  TaxonomySet taxonomySet2,
                         URIMap                    namespaceMap, 
                         SystemIdMap               systemIdMap,  URIMap oldNsMap,  URIMap oldSystemIDMap,  
                         URIMap             roleMap,      ElementDeclComparator   elemDeclComparator)
    {
        super(taxonomySet1, taxonomySet2, namespaceMap, systemIdMap, oldNsMap, oldSystemIDMap, roleMap, elemDeclComparator);
    }

    public TaxonomyMappingInfoModel(TaxonomySet taxonomySet1,  TaxonomySet taxonomySet2,
                         URIMap                    namespaceMap, 
                         SystemIdMap               systemIdMap,  URIMap oldNsMap,  URIMap oldSystemIDMap,  
                         URIMap             roleMap,      ElementDeclComparator   elemDeclComparator,      boolean swapped)
    {
        super(taxonomySet1, taxonomySet2, namespaceMap, systemIdMap, oldNsMap, oldSystemIDMap, roleMap, elemDeclComparator, swapped);
    }

    /**
     * The cast holds for objects built through this class, because both constructors accept only a
     * TaxonomySet for this argument.
     */
    public final TaxonomySet getFirstTaxonomySet()
    {
        return (TaxonomySet)getFirstXBRLRootObject();
    }
    
    public final TaxonomySet getSecondTaxonomySet()
    {
        return (TaxonomySet)getSecondXBRLRootObject();
    }
}

// end of TaxonomyMappingInfoModel.java
