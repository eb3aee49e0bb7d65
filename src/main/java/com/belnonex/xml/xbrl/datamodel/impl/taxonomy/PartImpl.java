package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.taxonomy.Part;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;

/**
 * This class implements a part of Reference.
 *
 */
public final class PartImpl implements Part, Serializable
{
    /* Namespace URI of this Part */
    private String namespaceURI = null;
    /* Local name of this Part */
    private String localName = null;
    /* Value of this Part */
    private String value = null;

    /**
     * Constructs an PartImpl object.
     */
    public PartImpl() {}

    /**
     * {@inheritDoc}
     */
    public String getNamespaceURI()
    {
        return namespaceURI;
    }

    /**
     * {@inheritDoc}
     */
    public void setNamespaceURI(String namespaceURI)
    {
        // Validate as a URI type
        XMLSchemaValidator.validateTypeDefinition(
            29, namespaceURI, false);
        // Assigned only after the validator returns, so a value it rejects by throwing is never
        // stored.
        this.namespaceURI = namespaceURI;
    }

    /**
     * {@inheritDoc}
     */
    public String getLocalName()
    {
        return localName;
    }

    /**
     * {@inheritDoc}
     */
    public void setLocalName(String localName)
    {
        // Validate as a name type
        XMLSchemaValidator.validateTypeDefinition(
            23, localName, false);
        // Same rule as the namespace: stored only once validation returns.
        this.localName = localName;
    }

    /**
     * {@inheritDoc}
     */
    public String getValue()
    {
        return value;
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(String value)
    {
        // The value is stored without validation, unlike the namespace and local name.
        this.value = value;
    }
}
