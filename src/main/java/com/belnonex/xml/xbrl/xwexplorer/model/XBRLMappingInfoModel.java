/*
 * Base for models that describe how two XBRL root objects map onto each other for comparison. The
 * namespace, system id, old namespace, old system id and role maps go to ComparisonInfo. The two
 * root objects, an element declaration comparator and a swapped flag are kept here in final
 * fields. Subclasses such as the taxonomy mapping model add typed getters over the root objects,
 * and the event constants here are the parents of their configured and not-configured events.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * XBRL Document Mapping Info Model.
 */
public abstract class XBRLMappingInfoModel extends ComparisonInfo implements Model
{
    public static final ModelType           TYPE                                = new ModelType();
    public static final ModelEventType      XBRL_MAPPING_CONFIGURED         = new ModelEventType();
    public static final ModelEventType      XBRL_MAPPING_NOT_CONFIGURED     = new ModelEventType();
    
    /**
     * Typed as Object; subclasses cast it back to their own root type when reading it.
     */
    private final Object           m_xbrlRootObj1;
    private final Object           m_xbrlRootObj2;
    private final ElementDeclComparator m_comparator;
    private final boolean               m_swapped;

    
    public XBRLMappingInfoModel(Object xbrlRootObj1,  Object xbrlRootObj2, 
                         URIMap                    namespaceMap, 
                         SystemIdMap               systemIdMap,  URIMap oldNsMap,  URIMap oldSystemIDMap,  
                         URIMap             roleMap,      ElementDeclComparator   elemDeclComparator)
    {
        // Defaults swapped to false.
        this(xbrlRootObj1, xbrlRootObj2, namespaceMap, systemIdMap, oldNsMap, oldSystemIDMap, roleMap, elemDeclComparator, false);
    }

    public XBRLMappingInfoModel(Object xbrlRootObj1,  Object xbrlRootObj2, 
                         URIMap                    namespaceMap, 
                         SystemIdMap               systemIdMap,  URIMap oldNsMap,  URIMap oldSystemIDMap,  
                         URIMap             roleMap,      ElementDeclComparator   elemDeclComparator,      boolean swapped)
    {
        // ComparisonInfo stores the five maps; only the remaining four arguments are kept in this
        // class's fields.
        super(namespaceMap, systemIdMap, oldNsMap, oldSystemIDMap, roleMap);
        m_xbrlRootObj1 = xbrlRootObj1;
        m_xbrlRootObj2 = xbrlRootObj2;
        m_comparator    = elemDeclComparator;
        m_swapped        = swapped;
    }

    
    public final Object getFirstXBRLRootObject()
    {
        return m_xbrlRootObj1;
    }
    
    public final Object getSecondXBRLRootObject()
    {
        return m_xbrlRootObj2;
    }
    
    public final ElementDeclComparator getElementDeclComparator()
    {
        return m_comparator;
    }
    
    /**
     * Reports only the flag given at construction; the stored root objects are not reordered here.
     */
    public final boolean isSwapped()
    {
        return m_swapped;
    }

    /** {@inheritDoc} */
    public boolean isModelTypeSupported(ModelType modelType)
    {
        return TYPE.isModelTypeSupported(modelType);
    }
}

// end of XBRLMappingInfoModel.java
