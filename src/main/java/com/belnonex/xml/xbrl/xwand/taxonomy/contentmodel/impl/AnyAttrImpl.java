/*
 * Holds the namespace and processContents settings of an anyAttribute wildcard that belongs to one
 * XMLSchema, with defaults ##any and strict. Each setter checks its input, raises the dirty flag
 * only when the new value differs from the stored one, then marks the setting as specified. The
 * owner schema supplies the validator and the data properties, so it must be an XMLSchemaInt. The
 * owner taxonomy set controls modification state: changes are ignored while the set is loading, a
 * true status is pushed up to the schema, and isModified reports false whenever the set is
 * unmodified.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents an any attribute element.
 */
public final class AnyAttrImpl implements AnyAttr, Serializable,
    ModificationStatus
{
    private static final long serialVersionUID = -1999218698323580333L;

    private String namespace;

    private boolean m_isNamespaceSpecified;

    /**
     * These values are accepted only as the whole namespace value; either one appearing as a token
     * inside a longer list is rejected.
     */
    private static final HashSet namespaceSet1 = new HashSet();

    /**
     * List tokens accepted as they are, without URI validation.
     */
    private static final HashSet namespaceSet2 = new HashSet();

    private String processContents;

    private boolean m_isProcessContentsSpecified;

    /**
     * Matching is exact, so a value that differs in case or has surrounding spaces is rejected.
     */
    private static final HashSet processContentsSet = new HashSet();
    
    static
    {
        namespaceSet1.add("##any");
        namespaceSet1.add("##other");
    }
    
    static
    {
        namespaceSet2.add("##targetNamespace");
        namespaceSet2.add("##local");
    }
    
    static
    {
        processContentsSet.add("lax");
        processContentsSet.add("skip");
        processContentsSet.add("strict");
    }
    
    private XMLSchema m_schema;

    /**
     * Only setModified changes this flag, and it does nothing while the taxonomy set is loading.
     */
    private boolean m_modified;

    /**
     * Constructs an AnyAttr object.
     * 
     * @param m_schema
     *            the XMLSchema that contains this component
     */
    public AnyAttrImpl(XMLSchema m_schema)
    {
        this.m_schema = m_schema;
        namespace = "##any";
        processContents = "strict";
        m_modified = false;
    }

    public void setNamespace(String namespace)
    {
        // Null resets the namespace to the default ##any, and the setting still counts as
        // specified afterwards.
        if (namespace == null)
        {
            namespace = "##any";
        }
        else
        {
            XBRLValidator validator = getValidator();
            XBRLDataProperties dataProperties = getDataProperties();
            
            // Checking is skipped when there is no validator, or when the whole value is ##any or
            // ##other, even with surrounding whitespace, which is then kept as given.
            if (validator != null && !namespaceSet1.contains(namespace)
                && !namespaceSet1.contains(namespace.trim()))
            {
                String[] namespaces = Utils.split(namespace);
                for (int i = 0; i < namespaces.length; i++)
                {
                    String namespaceValue = namespaces[i];
                    if (namespaceSet2.contains(namespaceValue))
                        continue;
                
                    // For example, "##any ##local" passes the whole-value check above, then
                    // reaches the token ##any here, and the full original string is reported as
                    // invalid.
                    if (namespaceSet1.contains(namespaceValue))
                    {
                        String[] args =
                        { namespace };
                        throw new XBRLDataException(
                            XBRLDataException.ERROR_INVALID_STRING,
                            args, null);
                    }
                    
                    // Every other token must be an anyURI. A non-null result replaces the token
                    // only when value normalization is enabled.
                    String value = validator.validate(namespaceValue,
                        "http://www.w3.org/2001/XMLSchema", "anyURI");
                    
                    if (value != null && dataProperties.isNormalizeValueEnabled())
                        namespaces[i] = value;
                }
                // The tokens are rejoined with single spaces only under normalization; otherwise
                // the caller's string is stored exactly as given.
                if (dataProperties.isNormalizeValueEnabled())            
                    namespace = Utils.join(namespaces, " ");
            }
        }
        
        // The comparison runs before the assignment, so setting the same value again leaves the
        // dirty flag alone.
        if (!XBRLUtils.equals(this.namespace, namespace))
            this.setModified(true);
        this.namespace = namespace;
        this.m_isNamespaceSpecified = true;
    }

    public String getNamespace()
    {
        return this.namespace;
    }

    public boolean isNamespaceSpecified()
    {
        return m_isNamespaceSpecified;
    }

    public void setNamespaceSpecified(boolean isNamespaceSpecified)
    {
        this.m_isNamespaceSpecified = isNamespaceSpecified;
    }

    public void setProcessContents(String processContents)
    {
        if (processContents == null)
        {
            processContents = "strict";
        }
        else
        {
            // Any value other than lax, skip or strict fails here, and the rejected value is the
            // only message argument.
            if (processContentsSet.contains(processContents) == false)
            {
                String[] args = new String[]
                { processContents };
                throw new XBRLIllegalArgumentException(
                    4098, args);
            }
        }
        
        if (!XBRLUtils.equals(this.processContents, processContents))
            this.setModified(true);

        this.processContents = processContents;
        this.m_isProcessContentsSpecified = true;
    }

    public String getProcessContents()
    {
        return this.processContents;
    }

    public boolean isProcessContentsSpecified()
    {
        return m_isProcessContentsSpecified;
    }

    public void setProcessContentsSpecified(boolean processContentsSpecified)
    {
        this.m_isProcessContentsSpecified = processContentsSpecified;
    }

    public XMLSchema getOwnerXMLSchema()
    {
        return m_schema;
    }

    /**
     * If the owner schema is not an XMLSchemaInt, this cast throws ClassCastException, which
     * breaks both setters.
     */
    protected final XBRLValidator getValidator()
    {
        return ((XMLSchemaInt) m_schema).getValidator();
    }

    protected final XBRLDataProperties getDataProperties()
    {
        return ((XMLSchemaInt) m_schema).getDataProperties();
    }

    public final boolean isModified()
    {
        return isModified(null);
    }

    /**
     * The owner taxonomy set is checked first with the same change set; if it reports no
     * modification, the local flag is ignored. The no-argument form passes null.
     */
    public final boolean isModified(Set changedComponents)
    {
        TaxonomySetImpl set = (TaxonomySetImpl) getOwnerXMLSchema()
            .getOwnerTaxonomySet();
        if (!set.isModified(changedComponents))
            return false;

        return m_modified;
    }

    public final void setModified(boolean status)
    {
        setModified(status, null);
    }

    public final void setModified(boolean status, Set changedComponents)
    {
        // Returning early on an unchanged status avoids propagating the same change again.
        if (status == m_modified)
            return;

        XMLSchema schema = getOwnerXMLSchema();
        // Changes made during loading are dropped, so values set while a taxonomy loads do not
        // make this object dirty.
        if (((TaxonomySetImpl) schema.getOwnerTaxonomySet()).isLoading())
            return;

        // set modification status of each object
        m_modified = status;

        // Only a true status propagates to the owner schema; clearing the flag stays local.
        if (status)
        {
            XMLSchemaUtils.setModified(schema, true, changedComponents);
        }
    }
}
