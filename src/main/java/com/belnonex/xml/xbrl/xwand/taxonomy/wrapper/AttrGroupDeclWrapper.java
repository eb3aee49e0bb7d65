package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.AttrGroupRefListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.AttrDeclWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper.AttrGroupRefWrapper;

import java.io.Serializable;

/**
 * Read-only view over an original attribute group: reads delegate to the original, while every
 * setter, add, insert and remove throws UnsupportedOperationException.
 */
public final class AttrGroupDeclWrapper implements AttrGroupDecl, Serializable {

    private static final long serialVersionUID = -9133598041656338954L;

    private final XMLSchemaWrapper m_wrpSchema;

    private final AttrGroupDecl m_orgAttrGroup;

    /**
     * Both lists stay null until their getter first runs, then are built once and reused, so later
     * changes to the original are not reflected.
     */
    private AttrDeclListImpl m_wrpAttrDeclList = null;
    private AttrGroupRefListImpl m_wrpAttrGroupRefList = null;

    public AttrGroupDeclWrapper(
            XMLSchemaWrapper wrpSchema,
            AttrGroupDecl orgAttrGroup) {
        m_wrpSchema = wrpSchema;
        m_orgAttrGroup = orgAttrGroup;
    }

    // documentation annotation
    public AnnotationList getAnnotations() {
        // Annotations and the wildcard are returned from the original without wrapping.
        return m_orgAttrGroup.getAnnotations();
    }

    public void addAnnotation(Annotation arg0) {
        throw new UnsupportedOperationException();
    }

    public void insertAnnotation(Annotation arg0, Annotation arg1) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAnnotation(Annotation arg0) {
        throw new UnsupportedOperationException();
    }

    // the namespace of schema
    public String getNamespace() { return m_orgAttrGroup.getNamespace(); }

    /**
     * namespace prefix, ex. xml, xs, etc.
     * this maybe "", if prefix is not defined.
     */
    public String getPrefix() { return m_orgAttrGroup.getPrefix(); }

    // the name of attribute group
    public String getName() { return m_orgAttrGroup.getName(); }

    /**
     * Attention !!
     * the change of this property is restricted
     */
    public void setName(String arg0) { throw new UnsupportedOperationException(); }

    /**
     * the elements of xsd:attribute
     */
    public synchronized AttrDeclList getAttrDecls() {

        // Synchronized, so concurrent first calls cannot build two lists.
        if (m_wrpAttrDeclList == null) {

            m_wrpAttrDeclList = new AttrDeclListImpl();
            AttrDeclList orgAttributes = m_orgAttrGroup.getAttrDecls();
            for (int index = 0, size = orgAttributes.size(); index < size; index++) {
                // wrapping the data
                AttrDecl tmp = orgAttributes.get(index);
                // Wrappers are shared through the taxonomy set, so the same original declaration
                // yields the same wrapper object across groups.
                AttrDecl wrpAttrDecl = (AttrDecl) getTaxonomySet().getWrpObj(tmp);
                if (wrpAttrDecl == null) {
                    wrpAttrDecl = new AttrDeclWrapper(m_wrpSchema, tmp);
                    getTaxonomySet().putWrpObj(tmp, wrpAttrDecl);
                }
                m_wrpAttrDeclList.add(wrpAttrDecl);
            }
        }

        return m_wrpAttrDeclList;

    }

    /**
     * Attention !!
     * the change of this property is restricted
     */
    public void addAttrDecl(AttrDecl arg0) { throw new UnsupportedOperationException(); }

    /**
     * Attention !!
     * the change of this property is restricted
     */
    public void insertAttrDecl(AttrDecl arg0, AttrDecl arg1) {
        throw new UnsupportedOperationException();
    }

    /**
     * Attention !!
     * the change of this property is restricted
     */
    public boolean removeAttrDecl(AttrDecl arg0) {
        throw new UnsupportedOperationException();
    }

    /**
     * the sub defined AttrGroup that belongs to this AttributeDecl
     */
    public synchronized AttrGroupRefList getAttrGroupRefs() {

        if (m_wrpAttrGroupRefList == null) {

            // This holds the original, unwrapped list; its size presizes the wrapped list.
            AttrGroupRefList wrpAttrGroupRefList =
                m_orgAttrGroup.getAttrGroupRefs();

            m_wrpAttrGroupRefList =
                new AttrGroupRefListImpl(wrpAttrGroupRefList.size());

            for (int index = 0, size = wrpAttrGroupRefList.size();
                    index < size;
                    index++) {

                // wrapping the data
                AttrGroupRef tmp = wrpAttrGroupRefList.get(index);
                // Unlike attribute declarations, a fresh wrapper is made per entry and not
                // registered with the taxonomy set.
                AttrGroupRefWrapper wrpAttrGroupRef
                = new AttrGroupRefWrapper(m_wrpSchema, tmp);

                m_wrpAttrGroupRefList.add(wrpAttrGroupRef);

            }

        }

        return m_wrpAttrGroupRefList;

    }

    /**
     * Attention !!
     * the change of this property is restricted
     */
    public void addAttrGroupRef(AttrGroupRef arg0) { throw new UnsupportedOperationException(); }

    /**
     * Attention !!
     * the change of this property is restricted
     */
    public void insertAttrGroupRef(AttrGroupRef arg0, AttrGroupRef arg1) {
        throw new UnsupportedOperationException();
    }

    /**
     * Attention !!
     * the change of this property is restricted
     */
    public boolean removeAttrGroupRef(AttrGroupRef arg0) {
        throw new UnsupportedOperationException();
    }

    // an attribute wildcard
    public AnyAttr getAnyAttr() { return m_orgAttrGroup.getAnyAttr(); }

    /**
     * Attention !!
     * the change of this property is restricted
     */
    public void setAnyAttr(AnyAttr arg0) { throw new UnsupportedOperationException(); }

    /**
     * Returns the wrapping schema, not the original's owner, so callers stay within wrapped
     * objects.
     */
    public XMLSchema getOwnerXMLSchema() { return m_wrpSchema; }

    public TaxonomySetWrapper getTaxonomySet()
    {
        return  m_wrpSchema.getTaxonomySet();
    }
}
