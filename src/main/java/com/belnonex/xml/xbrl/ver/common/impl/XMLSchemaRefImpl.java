/*
 * Models an XBRL link:schemaRef element in a versioning report, bound to the XMLSchema it points
 * at. init runs the superclass setup and then caches the xlink:type and xlink:href attributes.
 * isEditable and getValue compare their argument by identity against those cached attributes, so
 * init must run before either is used. The href value is not stored; it is computed on each call
 * from the bound schema's system id and this component's base URI.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.XMLSchemaRef;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public final class XMLSchemaRefImpl extends XBRLDocumentRefImpl
    implements XMLSchemaRef
{
    private static final long serialVersionUID = -9087110559068814427L;

    /**
     * Bound schema shared by getXMLSchema and getXBRLDocument; while null, getValue returns null
     * for href.
     */
    private XMLSchema m_schema;
    
    private Attribute m_typeAttr;
    private Attribute m_hrefAttr;
    
    public XMLSchemaRefImpl(Report owner,
                            String namespaceURI,
                            String localName,
                            int schemaNode,
                            InnerInformation info,
                            VersioningOption vo)
    {
        super(owner, namespaceURI, localName, schemaNode, info, vo);
    }

    public void init()
    {
        super.init();
        m_typeAttr = getAttribute("http://www.w3.org/1999/xlink", "type");
        m_hrefAttr = getAttribute("http://www.w3.org/1999/xlink", "href");

        // A schema-node index of -1 suppresses these debug messages, so a missing attribute is
        // logged only for components with a SchemaCorpus node.
        if(m_typeAttr == null && getSchemaNode() != -1)
        {
            VersioningUtils.debug("m_typeAttrfがnull", this);
        }
        
        if(m_hrefAttr == null && getSchemaNode() != -1)
        {
            VersioningUtils.debug("m_hrefAttrがnull", this);
        }
    }


    /**
     * These two values fix the component's element name as schemaRef in the XBRL 2003 linkbase
     * namespace.
     */
    protected String getComponentNamespaceURI_int()
    {
        return "http://www.xbrl.org/2003/linkbase";
    }
    
    protected String getComponentLocalName_int()
    {
        return "schemaRef";
    }

    public XMLSchema getXMLSchema()
    {
        return m_schema;
    }

    public void setXMLSchema(XMLSchema schema)
    {
        m_schema = schema;
    }

    public XBRLDocument getXBRLDocument()
    {
        return getXMLSchema();
    }

    public void setXBRLDocument(XBRLDocument doc)
    {
        // document type 2 is an XML schema
        if(doc != null)
        {
            // A non-schema document throws and leaves m_schema unchanged; null skips the check and
            // clears the binding.
            if(doc.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
            {
                throw createError_ERROR_INVALID_COMPONENT(doc);
            }
        }
        setXMLSchema((XMLSchema)doc);
    }

    public VersioningComponentType getComponentType()
    {
        return COMPONENT_TYPE_XML_SCHEMA_REF;
    }
    
    /**
     * type and href are derived in getValue, so they are read-only here; every other attribute is
     * decided by the superclass.
     */
    public boolean isEditable(Attribute attr)
    {
        if(attr == m_typeAttr)
        {
            return false;
        }

        if(attr == m_hrefAttr)
        {
            return false;
        }
        
        return super.isEditable(attr);
    }

    /**
     * type is always "simple". href is built by StringUtils.getHref from getBaseURI() and the
     * schema's system id. Other attributes fall through to the superclass with localNode.
     */
    public String getValue(Attribute attr, String localNode)
    {
        if(attr == m_typeAttr)
        {
            return "simple";
        }

        if(attr == m_hrefAttr)
        {
            return m_schema != null 
                 ? StringUtils.getHref(getBaseURI(), m_schema.getSystemId()) 
                 : null;
        }
        return super.getValue(attr, localNode);
    }
}
