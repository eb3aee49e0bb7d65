/*
 * Holds the namespace and processContents settings of an any wildcard particle, with defaults
 * ##any and strict. It applies the same rules as the attribute wildcard: ##any or ##other only as
 * the whole value, ##targetNamespace and ##local as free list tokens, and every other token
 * checked as anyURI. The validator, data properties, owner schema and m_modified flag come from
 * ParticleImpl. setModified drops changes while the owner taxonomy set is loading and otherwise
 * delegates to ParticleImpl. isModified reports false whenever the set is unmodified.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represents an any element.
 */
public final class AnyImpl extends ParticleImpl implements Any,
    ModificationStatus
{
    private static final long serialVersionUID = -2197421372951081632L;

    /**
     * ##any and ##other are valid only as the entire namespace value.
     */
    private static final HashSet namespaceSet1 = new HashSet();

    /**
     * ##targetNamespace and ##local may appear among URIs in a namespace list.
     */
    private static final HashSet namespaceSet2 = new HashSet();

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
    
    private String namespace;

    private boolean m_isNamespaceSpecified;

    private String processContents;

    private boolean m_isProcessContentsSpecified;

    /**
     * Only the two defaults are set here; the dirty flag keeps the value the ParticleImpl
     * constructor leaves.
     */
    public AnyImpl(XMLSchema m_schema)
    {
        super(m_schema);
        namespace = "##any";
        processContents = "strict";
    }

    public void setNamespace(String namespace)
    {
        // Null falls back to ##any, yet the setting is still marked as specified.
        if (namespace == null)
        {
            namespace = "##any";
        }
        else
        {
            XBRLValidator validator = getValidator();
            XBRLDataProperties dataProperties = getDataProperties();
            
            // Without a validator, any non-null string is stored unchecked. A whole value of ##any
            // or ##other, trimmed or not, also skips token checks.
            if (validator != null && !namespaceSet1.contains(namespace)
                && !namespaceSet1.contains(namespace.trim()))
            {
                String[] namespaces = Utils.split(namespace);
                for (int i = 0; i < namespaces.length; i++)
                {
                    String namespaceValue = namespaces[i];
                    if (namespaceSet2.contains(namespaceValue))
                        continue;
                
                    if (namespaceSet1.contains(namespaceValue))
                    {
                        String[] args =
                        { namespace };
                        throw new XBRLDataException(
                            XBRLDataException.ERROR_INVALID_STRING,
                            args, null);
                    }
                    
                    // A non-null validated form replaces the token only when normalization is on;
                    // otherwise the token stays as written.
                    String value = validator.validate(namespaceValue,
                        "http://www.w3.org/2001/XMLSchema", "anyURI");
                    
                    if (value != null && dataProperties.isNormalizeValueEnabled())
                        namespaces[i] = value;
                }
                // Without normalization, the caller's original string is stored, including its
                // spacing.
                if (dataProperties.isNormalizeValueEnabled())            
                    namespace = Utils.join(namespaces, " ");
            }
        }
        
        // The dirty flag is raised only for an actual change, and the comparison must come before
        // the assignment.
        if (!XBRLUtils.equals(this.namespace, namespace))
            this.setModified(true);
        this.namespace = namespace;
        m_isNamespaceSpecified = true;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public boolean isNamespaceSpecified()
    {
        return m_isNamespaceSpecified;
    }

    public void setNamespaceSpecified(boolean namespaceSpecified)
    {
        m_isNamespaceSpecified = namespaceSpecified;
    }

    public void setProcessContents(String processContents)
    {
        if (processContents == null)
        {
            processContents = "strict";
        }
        else
        {
            // Only the exact values lax, skip and strict are accepted. A value such as "Strict" or
            // " lax" throws, and the stored value stays unchanged.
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
        m_isProcessContentsSpecified = true;
    }

    public String getProcessContents()
    {
        return processContents;
    }

    public boolean isProcessContentsSpecified()
    {
        return m_isProcessContentsSpecified;
    }

    public void setProcessContentsSpecified(boolean processContentsSpecified)
    {
        m_isProcessContentsSpecified = processContentsSpecified;
    }

    public final boolean isModified()
    {
        return isModified(null);
    }

    /**
     * The taxonomy-set check comes first, so a dirty particle still reports false while the set is
     * unmodified. Otherwise the answer is left to ParticleImpl.
     */
    public final boolean isModified(Set changedComponents)
    {
        TaxonomySetImpl set = (TaxonomySetImpl) getOwnerXMLSchema()
            .getOwnerTaxonomySet();
        if (!set.isModified(changedComponents))
            return false;

        return super.isModified(changedComponents);
    }

    public final void setModified(boolean status)
    {
        setModified(status, null);
    }

    public final void setModified(boolean status, Set changedComponents)
    {
        // The inherited flag is compared first, so repeating the current status skips both the
        // loading check and the delegation.
        if (status == m_modified)
            return;

        XMLSchema schema = getOwnerXMLSchema();
        // While the owner taxonomy set is loading, status changes are ignored and ParticleImpl is
        // not called.
        if (((TaxonomySetImpl) schema.getOwnerTaxonomySet()).isLoading())
            return;

        // set modification status of each object
        super.setModified(status, changedComponents);
    }

    /**
     * This constant lets callers tell an any wildcard apart from model groups and other particles.
     */
    public short getParticleType()
    {
        return Particle.PARTICLE_TYPE_ANY;
    }
}
