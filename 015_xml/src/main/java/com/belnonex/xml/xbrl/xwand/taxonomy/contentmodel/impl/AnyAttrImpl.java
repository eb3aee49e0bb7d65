/*
 * Models an XML Schema attribute wildcard that belongs to one XMLSchema. It holds the wildcard's
 * namespace constraint and processContents mode, with a flag for each telling whether it was set
 * explicitly. Both setters check new values against fixed keyword sets. The namespace setter can
 * also validate and normalize each listed URI through the owner schema's validator and data
 * properties. A changed value marks the object modified, and that mark is passed to the owner
 * schema unless the owning taxonomy set is still loading; reading the mark is gated by the
 * taxonomy set's own status.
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

public final class AnyAttrImpl implements AnyAttr, Serializable, ModificationStatus {

    private static final long serialVersionUID = -1999218698323580333L;
    /**
     * Values that must stand alone as the whole namespace attribute; the namespace setter rejects
     * either one when it appears as an item inside a list.
     */
    private static final HashSet wildcardNamespaces = new HashSet();
    /**
     * Keywords allowed inside a namespace list; they are kept as written and skip URI validation.
     */
    private static final HashSet localNamespaceKeywords = new HashSet();
    /**
     * The only accepted processContents values.
     */
    private static final HashSet processContentsValues = new HashSet();
    // Attributes
    private String namespace;
    /**
     * Becomes true whenever setNamespace runs, even when it falls back to the default, and changes
     * otherwise only through setNamespaceSpecified.
     */
    private boolean m_isNamespaceSpecified;
    private String processContents;
    private boolean m_isProcessContentsSpecified;
    // Owner XML Schema
    private XMLSchema m_schema;
    // Modification status
    private boolean m_modified;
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


    /**
     * Starts with the defaults "##any" and "strict", both unspecified and unmodified; the schema
     * must implement XMLSchemaInt because getValidator and getDataProperties cast it.
     */
    public AnyAttrImpl(XMLSchema schema) {
        m_schema = schema;

        namespace = "##any";
        processContents = "strict";
        m_modified = false;
    }

    public void setNamespace(String namespace) {
        // Null resets the value to "##any" and still counts as specified.
        if (namespace == null) {
            namespace = "##any";
        } else {
            // Validate and, if necessary, normalize
            XBRLValidator validator = getValidator();
            XBRLDataProperties props = getDataProperties();
            // Validation runs only when a validator is present and the value, raw or trimmed, is
            // not a lone wildcard; otherwise the value is stored unchanged and untrimmed.
            if ((validator != null) &&
                !wildcardNamespaces.contains(namespace) && !wildcardNamespaces.contains(namespace.trim())) {
                String[] nsList = Utils.split(namespace);
                for (int i = 0; i < nsList.length; i++) {
                    String item = nsList[i];
                    // For example "##local ##other" throws at the second item, while
                    // "##targetNamespace urn:x" keeps the keyword and validates only "urn:x" as
                    // anyURI.
                    if (!localNamespaceKeywords.contains(item)) {
                        if (wildcardNamespaces.contains(item)) {
                            String[] params = {namespace};
                            throw new XBRLDataException(
                                4134,
                                params, null);
                        } else {
                            String validatedValue =
                                validator.validate(item, "http://www.w3.org/2001/XMLSchema", "anyURI");
                            // A non-null validated value replaces the item only when normalization
                            // is enabled; a null result leaves the original item.
                            if (validatedValue != null &&
                                props.isNormalizeValueEnabled()) {
                                nsList[i] = validatedValue;
                            }
                        }
                    }
                }
                // Items are rejoined with single spaces only under normalization, so without it
                // the caller's string, including its spacing, is stored.
                if (props.isNormalizeValueEnabled()) {
                    namespace = Utils.join(nsList, " ");
                }
            }
        }
        // The comparison runs before assignment so the old value is still in the field; an equal
        // value leaves the modified flag alone.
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
        if (processContents == null) {
            processContents = "strict";
        } else {
            // Matching is exact and case-sensitive, so " lax" or "Lax" is rejected with code 4098
            // before any state changes.
            if (!processContentsValues.contains(processContents)) {
                String[] params = {processContents};
                throw new XBRLIllegalArgumentException(4098,
                    params);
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

    public XMLSchema getOwnerXMLSchema() {
        return m_schema;
    }

    /**
     *  Retrieves the <code>XBRLValidator</code> object of the owner schema
     *  of this <code>AnyAttr</code>.
     *  @return The <code>XBRLValidator</code> object of the owner schema.
     */
    protected final XBRLValidator getValidator() {
        return ((XMLSchemaInt)m_schema).getValidator();
    }

    /**
     *  Retrieves the <code>XBRLDataProperties</code> object of the owner schema
     *  of this <code>AnyAttr</code>.
     *  @return The <code>XBRLDataProperties</code> object of the owner schema.
     */
    protected final XBRLDataProperties getDataProperties() {
        return ((XMLSchemaInt)m_schema).getDataProperties();
    }

    public final boolean isModified() {
        return isModified(null);
    }

    public final boolean isModified(Set flags) {
        TaxonomySetImpl taxonomySet =
            (TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet();
        // When the taxonomy set is not modified, this object's own flag is hidden, so the flag is
        // reported only while the whole set is modified.
        if (!taxonomySet.isModified(flags)) {
            return false;
        }
        return m_modified;
    }

    public final void setModified(boolean flag) {
        setModified(flag, null);
    }

    public final void setModified(boolean flag, Set flags) {
        // Repeating the current value does nothing, so the owner schema is notified at most once
        // per change from false to true.
        if (flag == m_modified) {
            return;
        }

        XMLSchema schema = getOwnerXMLSchema();
        TaxonomySetImpl taxonomySet =
            (TaxonomySetImpl)schema.getOwnerTaxonomySet();
        // Changes made while loading are not tracked
        if (taxonomySet.isLoading()) {
            return;
        }
        m_modified = flag;
        // Only a true flag is pushed to the owner schema; clearing it here leaves the schema's
        // state untouched.
        if (m_modified) {
            XMLSchemaUtils.setModified(schema, true, flags);
        }
    }
}
