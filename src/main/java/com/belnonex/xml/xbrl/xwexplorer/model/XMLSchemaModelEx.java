package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XML schema model extension.
 * 
 * <p>This class further extends XMLSchemaModel by adding
 * field for a reference to XBRLDocumentNode(acting as the DomainModel).</p> 
 */
public class XMLSchemaModelEx extends XMLSchemaModel
{
    public static final ModelType           TYPE                                = new ModelType(XMLSchemaModel.TYPE);
    
    private             XBRLDocumentNode    m_node;


    public XMLSchemaModelEx()
    {
        super();
    }
    
    /**
     * The node is checked and stored through the setter, so the type check also applies at
     * construction.
     */
    public XMLSchemaModelEx(XBRLDocumentNode node)
    {
        setXMLSchemaNode(node);
    }
    
    
    public XBRLDocumentNode getXMLSchemaNode()
    {
        return m_node;
    }
    
    /**
     * A rejected node throws before any field changes, so the previous node and schema stay as
     * they were.
     */
    public void setXMLSchemaNode(XBRLDocumentNode node)
    {
        // only nodes of type 1 (schema documents) are accepted
        if (node != null && node.getType() != 1)
            throw new IllegalArgumentException();

        m_node = node;
        // A null node clears the schema as well. The cast throws ClassCastException if the node's
        // document is not an XMLSchema.
        setXMLSchema(m_node != null ? (XMLSchema)m_node.getDocument() : null);
    }


    /** {@inheritDoc} */
    public boolean isModelTypeSupported(ModelType modelType)
    {
    	return TYPE.isModelTypeSupported(modelType);
    }
}

// end of XMLSchemaModelEx.java
