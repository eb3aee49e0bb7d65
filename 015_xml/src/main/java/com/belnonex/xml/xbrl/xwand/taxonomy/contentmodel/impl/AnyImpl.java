/*
 * Models an XML Schema element wildcard as a particle that belongs to one XMLSchema. It handles
 * namespace and processContents the same way as the attribute wildcard class: keyword checks,
 * optional anyURI validation and normalization of each item, and a flag per attribute for explicit
 * setting. Modification tracking builds on ParticleImpl. This class adds two things to it: reads
 * are gated on the taxonomy set's status, and changes are ignored while the set is loading.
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
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * An XML Schema &lt;xsd:any> element
 */
public final class AnyImpl
    extends ParticleImpl
    implements Any, ModificationStatus {

    private static final long serialVersionUID = -2197421372951081632L;
    private static final HashSet wildcardNamespaces = new HashSet();
    private static final HashSet localNamespaceKeywords = new HashSet();
    private static final HashSet processContentsValues = new HashSet();

    /**
     * Defaults are assigned at field initialization because the constructor only passes the schema
     * to ParticleImpl; both attributes start unspecified.
     */
    private String namespace = "##any";
    private boolean m_isNamespaceSpecified;

    private String processContents = "strict";
    private boolean m_isProcessContentsSpecified;

    // static initializers
    static {
        wildcardNamespaces.add("##any");
        wildcardNamespaces.add("##other");
        localNamespaceKeywords.add("##targetNamespace");
        localNamespaceKeywords.add("##local");
        processContentsValues.add("lax");
        processContentsValues.add("skip");
        processContentsValues.add("strict");
    }

    public AnyImpl(XMLSchema schema) {
        super(schema);
    }
    
    public void setNamespace(String namespace) {
        // A null namespace falls back to "##any" but still marks the attribute as specified.
        if (namespace == null) {
            namespace = "##any";
        } else {
            // Validate and, if necessary, normalize
            XBRLValidator validator = getValidator();
            XBRLDataProperties props = getDataProperties();
            // A value that is a lone wildcard, raw or trimmed, skips validation and is stored as
            // passed, untrimmed.
            if ((validator != null) &&
                !wildcardNamespaces.contains(namespace) &&
                !wildcardNamespaces.contains(namespace.trim())) {
                String[] nsList = Utils.split(namespace);
                for (int i = 0; i < nsList.length; i++) { 
                    String item = nsList[i];
                    // Each item is either a local keyword kept as is, a wildcard that makes the
                    // whole value fail with code 4134, or a URI checked as anyURI; for example
                    // "##any urn:x" fails on its first item.
                    if (!localNamespaceKeywords.contains(item)){
                        if (wildcardNamespaces.contains(item)) {
                            String[] params = { namespace };
                            throw new XBRLDataException(4134, params, null);
                        } else {
                            String validatedValue = validator.validate(item, "http://www.w3.org/2001/XMLSchema", "anyURI");
                            // Validated items replace the originals only under normalization, and
                            // are then rejoined with single spaces below.
                            if (validatedValue != null && props.isNormalizeValueEnabled()) {
                                nsList[i] = validatedValue;
                            }
                        } 
                    }
                }
                if (props.isNormalizeValueEnabled()) {
                    namespace = Utils.join(nsList, " ");
                }
            }
        }
        // The comparison uses the previous value, so assigning an equal string does not touch
        // modification state.
        if (!XBRLUtils.equals(this.namespace, namespace)) {
            setModified(true);
        }
        this.namespace = namespace;
        m_isNamespaceSpecified = true;        
    }

    public String getNamespace() {
        return namespace;
    }

    public boolean isNamespaceSpecified() {
        return m_isNamespaceSpecified;
    }

    public void setNamespaceSpecified(boolean flag) {
        m_isNamespaceSpecified = flag;
    }    

    public void setProcessContents(String processContents) {
        // Null falls back to "strict"; any other string must match "lax", "skip" or "strict"
        // exactly, or the call fails with code 4098 and nothing changes.
        if (processContents == null) {
            processContents = "strict";
        } else {
            if (!processContentsValues.contains(processContents)) {
                String[] params = { processContents };
                throw new XBRLIllegalArgumentException(4098, params);
            }
        }
        if (!XBRLUtils.equals(this.processContents, processContents)) {
            setModified(true);
        }
        this.processContents = processContents;
        m_isProcessContentsSpecified = true;        
    }    

    public String getProcessContents() {
        return processContents;
    }

    public boolean isProcessContentsSpecified() {
        return m_isProcessContentsSpecified;
    }

    public void setProcessContentsSpecified(boolean flag) {
        m_isProcessContentsSpecified = flag;
    }    

    public final boolean isModified() {
        return isModified(null);
    }
    
    public final boolean isModified(Set flags) {
        TaxonomySetImpl taxonomySet = (TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet();
        // Returns false whenever the owning taxonomy set is not modified, whatever this particle's
        // own state is.
        if (!taxonomySet.isModified(flags)) {
            return false;
        }
        return super.isModified(flags);
    }

    public final void setModified(boolean flag) {
        setModified(flag, null);
    }
    
    public final void setModified(boolean flag, Set flags) {
        // m_modified comes from ParticleImpl; returning early on an unchanged value skips the call
        // into the superclass.
        if (flag == m_modified) {
            return;
        }
        TaxonomySetImpl taxonomySet = (TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet();
        // Changes made while loading are not tracked
        if (taxonomySet.isLoading()) {
            return;
        }
        super.setModified(flag, flags);
    }
    
    /**
     * @return the particle type code of an any particle
     */
    public short getParticleType() {
        return 6;
    }
}
