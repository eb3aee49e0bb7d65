/*
 * Base for models that carry the result of comparing two XBRL root objects, together with a report
 * system id and a swapped flag, all fixed at construction in final fields. Subclasses such as the
 * taxonomy-set model pass their typed diff result here and cast it back through
 * getXBRLRootDiffInfo.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * XBRL Document Diff Info Model.
 */
public abstract class XBRLRootDiffInfoModel implements Model
{
    public static final ModelType           TYPE                                = new ModelType();
    public static final ModelEventType      XBRL_ROOT_OBJECT_COMPARED         = new ModelEventType();
    
    private final XBRLRootDiffInfo m_xbrlRootDiffInfo;
    private final String           m_repSysId;
    private final boolean           m_swapped;

    public XBRLRootDiffInfoModel(XBRLRootDiffInfo xbrlRootDiffInfo, String repSysId)
    {
        // Defaults swapped to false.
        this(xbrlRootDiffInfo, repSysId, false);
    }

    public XBRLRootDiffInfoModel(XBRLRootDiffInfo xbrlRootDiffInfo, String repSysId, boolean swapped)
    {
        m_xbrlRootDiffInfo = xbrlRootDiffInfo;
        m_repSysId         = repSysId;
        m_swapped         = swapped;
    }


    /**
     * Returns the id exactly as it was passed in, which may be null.
     */
    public final String getReportSystemId()
    {
        return m_repSysId;
    }
    
    public final XBRLRootDiffInfo getXBRLRootDiffInfo()
    {
        return m_xbrlRootDiffInfo;
    }
    
    /**
     * Reports the flag as given; nothing in this class reorders the stored diff result.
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

// end of XBRLRootDiffInfoModel.java
