/*
 * Stands for a document the explorer does not recognise and keeps only its system id, which
 * getSystemId returns unchanged. Its type is built from XBRLDocumentModel's type.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;

/**
 * Unknown document model.
 */
public class UnknownDocumentModel extends XBRLDocumentModel
{
    public static final ModelType    TYPE                   = new ModelType(XBRLDocumentModel.TYPE);

    private             String        m_sysId;
    
    public UnknownDocumentModel(String systemId)
    {
        // The id is stored as given; null is not rejected.
        m_sysId = systemId;
    }

    /** {@inheritDoc} */
    public String getSystemId()
    {
        return m_sysId;
    }
    
    
    /** {@inheritDoc} */
    public boolean isModelTypeSupported(ModelType modelType)
    {
        return TYPE.isModelTypeSupported(modelType);
    }
}

// end of UnknownDocumentModel.java
