package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

import java.util.List;

/**
 * A class that stores information on the differences between two attribute
 * declaration nodes.
 */
public final class AttrDeclDiffInfoImpl extends XBRLDiffInfoImpl
implements AttrDeclDiffInfo
{
    private Boolean m_isDefaultModified;
    private Boolean m_isFixedModified;
    private Boolean m_isFormModified;
    private Boolean m_isNameModified;
    private Boolean m_isIDModified;
    private Boolean m_isRefModified;
    private Boolean m_isTypeModified;
    private Boolean m_isUseModified;
    private SimpleTypeDiffInfo m_simpleTypeDiffInfo;

    // cached data
    private Boolean m_isModified;

    /**
     * Constructs an AttrDeclDiffInfoImpl object.
     *
     * @param setDiffInfo object of <code>TaxonomySetDiffInfo</code>
     * @param parentDiffInfo object of <code>DiffInfo</code>
     * @param firstDecl an object of <code>AttrDecl</code>
     * @param secondDecl an object of <code>AttrDecl</code>
     * @param inInfo an object of <code>InnerInformation</code>
     * @param option an object of <code>DiffOption</code>
     */
    public AttrDeclDiffInfoImpl(TaxonomySetDiffInfo setDiffInfo,
                                DiffInfo parentDiffInfo,
                                AttrDecl firstDecl, AttrDecl secondDecl,
                                InnerInformation inInfo, DiffOption option) {

        super(setDiffInfo, parentDiffInfo, firstDecl, secondDecl, inInfo,
              option);

        // Each call stores its result in a cache field that is only written while still null, so
        // these flags describe the two declarations as they were when this object was built; later
        // renames or type updates do not change them. The fields read here (m_inInfo, m_option)
        // must already be set by the superclass constructor.
        isDefaultModified();
        isFixedModified();
        isFormModified();
        isNameModified();
        isIdModified();
        isRefModified();
        isTypeModified();
        isUseModified();
        getSimpleTypeDiffInfo();
    }

    /**
     * Returns the node of the first XBRL document.
     *
     * @return an object of <code>AttrDecl</code>
     */
    public AttrDecl getFirstAttrDecl() {
        return (AttrDecl)getFirstObject();
    }

    /**
     * Returns the node of the second XBRL document.
     *
     * @return an object of <code>AttrDecl</code>
     */
    public AttrDecl getSecondAttrDecl() {
        return (AttrDecl)getSecondObject();
    }

    /**
     * Returns true if the attribute declaration is modified.
     *
     * @return true if the attribute declaration is modified.
     */
    protected boolean isModified() {
        // The combined flag is cached on first use. The checks stop at the first true result, so
        // later flags may stay uncomputed here; the constructor fills them anyway.
        if( m_isModified == null ) {
            m_isModified = Boolean.valueOf(isDefaultModified()
                                           || isFixedModified()
                                           || isFormModified()
                                           || isNameModified()
                                           || isIdModified()
                                           || isRefModified()
                                           || isTypeModified()
                                           || isUseModified()
                                           || (getSimpleTypeDiffInfo() != null));
        }
        return m_isModified.booleanValue();
    }

    /**
     * Returns true if it is judged that the following attribute declaration
     * was modified in the attribute declaration node:<ul>
     * <l>id attribute of the attribute declaration value</l>
     * </ul>
     *
     * @return true if it is judged that the following attribute declaration
     *         was modified in the attribute declaration node.
     */
    public boolean isIdModified() {
        if( m_isIDModified == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            // When isTargetClass rejects the pair, the attribute counts as not modified.
            if( isTargetClass(firstDecl, secondDecl) ) {
                String firstID = firstDecl.getId();
                String secondID = secondDecl.getId();
                m_isIDModified = Boolean.valueOf(!DiffUtils.equals(firstID, secondID));
            }
            else {
                m_isIDModified = Boolean.FALSE;
            }
        }
        return m_isIDModified.booleanValue();
    }

    /**
     * Returns true if it is judged that the name attribute of the attribute
     * declaration value was modified in the attribute declaration node.
     *
     * @return true if it is judged that the name attribute of the
     *         attribute declaration value was modified in
     *         the attribute declaration node.
     */
    public boolean isNameModified() {
        if( m_isNameModified == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            if( isTargetClass(firstDecl, secondDecl) ) {
                String firstFormat = firstDecl.getName();
                String secondFormat = secondDecl.getName();
                m_isNameModified =
                    Boolean.valueOf(!DiffUtils.equals(firstFormat, secondFormat));
            }
            else {
                m_isNameModified = Boolean.FALSE;
            }
        }
        return m_isNameModified.booleanValue();
    }

    /**
     * Returns true if it is judged that the default attribute of the
     * attribute declaration value was modified in the attribute
     * declaration node.
     *
     * @return true if it is judged that the default attribute value was
     *         modified in the attribute declaration.
     */
    public boolean isDefaultModified() {
        if( m_isDefaultModified == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            if( isTargetClass(firstDecl, secondDecl) ) {
                // this method may be called before isTypeModified is called.
                // so, data types are obtained specially.
                String firstValue = firstDecl.getDefault();
                String secondValue = secondDecl.getDefault();
                short firstType = XWandUtils.getPrimitiveType(firstDecl);
                short secondType = XWandUtils.getPrimitiveType(secondDecl);
                // Values are compared by type only when getPrimitiveType gives the same result for
                // both declarations and that result is not -1. In every other case the raw strings
                // are compared. For example, "1.0" and "1" differ as strings but may be equal
                // under a shared numeric type.
                if( (firstType == -1)
                    || (firstType != secondType) ) {
                    // plain string comparison because there is a possibility
                    // that the type is modified.
                    m_isDefaultModified =
                        Boolean.valueOf(!DiffUtils.equals(firstValue, secondValue));
                }
                // equivalent comparison
                else {
                    // Both types are equal here, so passing only firstType is enough. The
                    // namespace map lets x_equals compare values that involve namespaces across
                    // the two documents.
                    m_isDefaultModified = Boolean.valueOf
                        (!DiffUtils.x_equals(firstDecl.getOwnerXMLSchema(),
                                   secondDecl.getOwnerXMLSchema(),
                                   firstValue, secondValue,
                                   firstType, m_inInfo.getNamespaceURIMap()));
                }
            }
            else {
                m_isDefaultModified = Boolean.FALSE;
            }
        }
        return m_isDefaultModified.booleanValue();
    }

    /**
     * Returns true if the value of the fixed attribute was modified in
     * the attribute declaration node.
     *
     * @return true if the value of the fixed attribute was modified in
     *         the attribute declaration node.
     */
    public boolean isFixedModified() {
        if( m_isFixedModified == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            if( isTargetClass(firstDecl, secondDecl) ) {
                // this method may be called before isTypeModified is called.
                // so, data types are obtained specially.
                String firstValue = firstDecl.getFixed();
                String secondValue = secondDecl.getFixed();
                short firstType = XWandUtils.getPrimitiveType(firstDecl);
                short secondType = XWandUtils.getPrimitiveType(secondDecl);
                // Same rule as in isDefaultModified(): typed comparison only for a shared type
                // other than -1, otherwise raw strings.
                if( (firstType == -1)
                    || (firstType != secondType) ) {
                    // plain string comparison because there is a possibility
                    // that the type is modified.
                    m_isFixedModified =
                        Boolean.valueOf(!DiffUtils.equals(firstValue,
                                                          secondValue));
                }
                // equivalent comparison
                else {
                    m_isFixedModified = Boolean.valueOf
                        (!DiffUtils.x_equals(firstDecl.getOwnerXMLSchema(),
                                   secondDecl.getOwnerXMLSchema(),
                                   firstValue, secondValue,
                                   firstType, m_inInfo.getNamespaceURIMap()));
                }
            }
            else {
                m_isFixedModified = Boolean.FALSE;
            }
        }
        return m_isFixedModified.booleanValue();
    }

    /**
     * Returns true if the value of the form attribute was modified in
     * the attribute declaration node.
     *
     * @return true if the form attribute was modified in the attribute
     *         declaration node.
     */
    public boolean isFormModified() {
        if( m_isFormModified == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            if( isTargetClass(firstDecl, secondDecl) ) {
                m_isFormModified = Boolean.valueOf
                    (!DiffUtils.equals(firstDecl.getForm(), secondDecl.getForm()));
            }
            else {
                m_isFormModified = Boolean.FALSE;
            }
        }
        return m_isFormModified.booleanValue();
    }

    /**
     * Returns true if the value of the ref attribute was modified in
     * the attribute declaration node.
     *
     * @return true if the ref attribute was modified in the attribute
     *         declaration node.
     */
    public boolean isRefModified() {
        if( m_isRefModified == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            if( isTargetClass(firstDecl, secondDecl) ) {
                String firstNS = firstDecl.getRefNamespaceURI();
                String firstName = firstDecl.getRefLocalName();
                String secondNS = secondDecl.getRefNamespaceURI();
                String secondName = secondDecl.getRefLocalName();
                // The first namespace is translated into the second document's URIs before
                // comparing, so a namespace that differs only by the mapping does not count as a
                // change. Local names are compared directly.
                m_isRefModified = Boolean.valueOf
                    (!DiffUtils.equals(m_inInfo.getNamespaceURIMap()
                                    .getSecondURI(firstNS), secondNS)
                     || !DiffUtils.equals(firstName, secondName));
            }
            else {
                m_isRefModified = Boolean.FALSE;
            }
        }
        return m_isRefModified.booleanValue();
    }

    /**
     * Returns true if the value of the type attribute was modified in
     * the attribute declaration node.
     *
     * @return true if the type attribute was modified in
     *         the attribute declaration node.
     */
    public boolean isTypeModified() {
        if( m_isTypeModified == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            if( isTargetClass(firstDecl, secondDecl) ) {
                String firstNS = firstDecl.getTypeNamespaceURI();
                String firstName = firstDecl.getTypeLocalName();
                String secondNS = secondDecl.getTypeNamespaceURI();
                String secondName = secondDecl.getTypeLocalName();
                // Same mapping rule as for ref. For example, if the map sends first URI A to B and
                // the second type also uses B, only the local names decide.
                m_isTypeModified = Boolean.valueOf
                    (!DiffUtils.equals(m_inInfo.getNamespaceURIMap()
                                    .getSecondURI(firstNS), secondNS)
                     || !DiffUtils.equals(firstName, secondName));
            }
            else {
                m_isTypeModified = Boolean.FALSE;
            }
        }
        return m_isTypeModified.booleanValue();
    }

    /**
     * Returns true if the value of the use attribute was modified
     * in the attribute declaration node.
     *
     * @return true if the use attribute was modified in
     *         the attribute declaration node.
     */
    public boolean isUseModified() {
        if( m_isUseModified == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            if( isTargetClass(firstDecl, secondDecl) ) {
                String firstUse = firstDecl.getUse();
                String secondUse = secondDecl.getUse();
                m_isUseModified =
                    Boolean.valueOf(!DiffUtils.equals(firstUse, secondUse));
            }
            else {
                m_isUseModified = Boolean.FALSE;
            }
        }
        return m_isUseModified.booleanValue();
    }

    /**
     * Returns an object which stores difference information of
     * the simple type.
     *
     * @return an object of <code>SimpleTypeDiffInfo</code> if
     *         the simple types differ, otherwise null.
     */
    public SimpleTypeDiffInfo getSimpleTypeDiffInfo() {
        // If isTargetClass rejects the pair, the field stays null and the check is repeated on
        // every call. It still returns null.
        if( m_simpleTypeDiffInfo == null ) {
            AttrDecl firstDecl = getFirstAttrDecl();
            AttrDecl secondDecl = getSecondAttrDecl();
            if( isTargetClass(firstDecl, secondDecl) ) {
                SimpleType firstType = firstDecl.getSimpleType();
                SimpleType secondType = secondDecl.getSimpleType();
                m_simpleTypeDiffInfo = new SimpleTypeDiffInfoImpl
                    (getTaxonomySetDiffInfo(), this, firstType, secondType,
                     m_inInfo, m_option);
            }
        }

        // The child diff object is kept even when it finds no difference, but it is returned only
        // when isDifferent() is true. Callers such as isModified() treat null as "simple types
        // equal".
        return (m_simpleTypeDiffInfo != null)
               && m_simpleTypeDiffInfo.isDifferent() ?
               m_simpleTypeDiffInfo : null;
    }

    /**
     * Indicates whether this object can update added/removed nodes.
     *
     * @return true if this object can update added/removed nodes
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    /**
     * Updates the added or removed node.
     *
     * @param isFirst  true if the first object is updated
     * @return true if successful, otherwise false
     */
    protected boolean updateAddedRemoved(boolean isFirst)
            throws XBRLProcessorException {

        AttrDecl firstDecl = getFirstAttrDecl();
        AttrDecl secondDecl = getSecondAttrDecl();

        // The search starts at the parent diff info and covers it and its descendants. When none
        // is found, both schemas stay null and no update is made.
        XMLSchemaDiffInfo schemaDiffInfo =
            (XMLSchemaDiffInfo)DiffUtils
                .getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(),
                    XMLSchemaDiffInfo.class);

        XMLSchema firstSchema = (schemaDiffInfo != null) ?
            schemaDiffInfo.getFirstXMLSchema() : null;
        XMLSchema secondSchema = (schemaDiffInfo != null) ?
            schemaDiffInfo.getSecondXMLSchema() : null;

        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent = (parentDiffInfo != null)
                             ? parentDiffInfo.getFirstObject() : null;
        Object secondParent = (parentDiffInfo != null)
                              ? parentDiffInfo.getSecondObject() : null;

        // 1: added, 2: removed
        if (getType() == 1 && (secondDecl != null))
        {
            // An added declaration exists only in the second document. Updating the first side
            // imports it, placing it next to its position under secondParent. Updating the second
            // side removes it instead.
            if (isFirst && firstSchema != null && firstParent != null)
            {
                return importAttrDeclToSchema(firstSchema, firstParent,
                                              secondParent, secondDecl,
                                              isFirst);
            }
            else if (!isFirst && secondSchema != null && secondParent != null)
            {
                return removeAttrDecl2(secondParent, secondDecl);
            }
        }
        else if (getType() == 2 && (firstDecl != null))
        {
            // A removed declaration is the mirror case. Updating the first side removes it, and
            // updating the second side imports it from the first document.
            if (isFirst && firstSchema != null && firstParent != null)
            {
                return removeAttrDecl2(firstParent, firstDecl);
            }
            else if (!isFirst && secondSchema != null && secondParent != null)
            {
                return importAttrDeclToSchema(secondSchema, secondParent,
                                              firstParent, firstDecl,
                                              isFirst);
            }
        }

        // Reached when the type is neither 1 nor 2, the needed declaration is null, or no schema
        // or parent was found on the side being updated.
        return false;
    }

    private boolean importAttrDeclToSchema(XMLSchema schema, Object parent,
                                           Object refParent, AttrDecl attrDecl,
                                           boolean isFirst)
            throws XBRLProcessorException
    {
        String namespaceURI;
        String localName;

        // check if the type referenced in the attribute declaration exists
        namespaceURI = isFirst ?
            m_inInfo.getNamespaceURIMap().getFirstURI(
                attrDecl.getTypeNamespaceURI()) :
            m_inInfo.getNamespaceURIMap().getSecondURI(
                attrDecl.getTypeNamespaceURI());
        localName = attrDecl.getTypeLocalName();
        // The type and the ref target must already exist in the target taxonomy set under the
        // mapped namespace. Otherwise the method returns false before anything is created.
        if (!XWandUtils.existsDerivedType(
                schema.getOwnerTaxonomySet(), namespaceURI, localName))
        {
            return false;
        }

        // check if the attribute declaration referenced in the attribute
        // declaration exists
        namespaceURI = isFirst ?
            m_inInfo.getNamespaceURIMap().getFirstURI(
                attrDecl.getRefNamespaceURI()) :
            m_inInfo.getNamespaceURIMap().getSecondURI(
                attrDecl.getRefNamespaceURI());
        localName = attrDecl.getRefLocalName();
        if( !XWandUtils.existsAttrDecl(schema.getOwnerTaxonomySet(),
                                       namespaceURI, localName) ) {
            return false;
        }

        AttrDecl newAttrDecl = schema.createAttrDecl();

        // Insert the new attribute declaration before the node that
        // corresponds to the next sibling of the specified declaration.
        insertAttrDeclBefore(parent, newAttrDecl,
                             (AttrDecl)getNextSibling(refParent, attrDecl,
                                                      isFirst));

        TaxonomySetImporter imp = getTaxonomySetImporter(isFirst);

        // Associate the source declaration with the new node.
        putValueIMP(attrDecl, newAttrDecl, isFirst);

        try {
            imp.importAttrDecl(newAttrDecl, attrDecl);
            return true;
        } catch (XBRLDataException e) {
            // On a data error, the new node is taken out again only when the option allows it.
            // Otherwise the partly imported node stays in the schema, yet false is still returned.
            if( m_option.isRemoveErrorComponentEnabled() ) {
                removeAttrDecl2(parent, newAttrDecl);
            }
            return false;
        }
    }

    /**
     * Returns a list of direct child nodes.
     *
     * @param selfNode a schema element, complex type or attribute group node.
     * @return List object that has the child nodes, or null if selfNode
     *         is not one of these node types.
     */
    protected final List getChildren(Object selfNode) {
        // Returns null for any node that is not a schema, attribute group or content type.
        List children = null;
        if( selfNode instanceof XMLSchema ) {
            // obtain attribute declarations included in the schema element.
            XMLSchema schema = (XMLSchema)selfNode;
            children = DiffUtils.asList(schema.getAttrDecls());
        }
        else if( selfNode instanceof AttrGroupDecl ) {
            // obtain attribute declarations included in the attribute group
            // declaration.
            AttrGroupDecl attrgroup = (AttrGroupDecl)selfNode;
            children = DiffUtils.asList(attrgroup.getAttrDecls());
        }
        else if (selfNode instanceof ContentType) {
            // obtain attribute declarations included in the complex type.
            ContentType type = (ContentType)selfNode;
            children = DiffUtils.asList(type.getAttrDecls());
        }
        return children;
    }

    /**
     * Indicates whether the specified object of <code>ModifiedInfo</code>
     * can be updated by this object.
     *
     * @return true if the object can be updated
     */
    public boolean canUpdate(ModifiedInfo info) {
        // Type, Ref and Name are handled in this class. Every other label is left to the
        // superclass.
        String label = info.getRawLabel();
        if (   "Type".equals(label)
            || "Ref".equals(label)
            || "Name".equals(label) )
        {
            return true;
        }
        return super.canUpdate(info);
    }

    /**
     * Initializes the specified object of <code>ModifiedInfo</code>.
     *
     * @param info  a <code>ModifiedInfo</code> to be initialized
     * @param isFirst  true if the first object is initialized
     * @return true if successful, otherwise false
     */
    protected boolean init_sub(ModifiedInfo info, boolean isFirst) {
        String label = info.getRawLabel();
        AttrDecl firstDecl = getFirstAttrDecl();
        AttrDecl secondDecl = getSecondAttrDecl();

        // Type and Ref follow a two-step protocol. init_sub clears the old value (initContent
        // true), and update_sub later writes the new one (initContent false). Both steps first
        // check that the target exists, and both leave the declaration untouched when the mapped
        // values already match.
        if ("Type".equals(label) && firstDecl != null && secondDecl != null) {
            String firstNS = firstDecl.getTypeNamespaceURI();
            String firstLocalName = firstDecl.getTypeLocalName();
            String secondNS = secondDecl.getTypeNamespaceURI();
            String secondLocalName = secondDecl.getTypeLocalName();

            if (   equals(firstLocalName, secondLocalName)
                && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
                          secondNS) )
            {
                // no difference: initialized
                return true;
            }

            // The target name is expressed in the namespaces of the side being changed. When
            // updating the first side, the second URI is mapped with getFirstURI, and the reverse
            // when updating the second side.
            return isFirst ?
                updateType(firstDecl,
                           m_inInfo.getNamespaceURIMap().getFirstURI(secondNS),
                           secondLocalName, true) :
                updateType(secondDecl,
                           m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
                           firstLocalName, true);
        }
        else if ("Ref".equals(label) && firstDecl != null
                && secondDecl != null) {
            String firstNS = firstDecl.getRefNamespaceURI();
            String firstLocalName = firstDecl.getRefLocalName();
            String secondNS = secondDecl.getRefNamespaceURI();
            String secondLocalName = secondDecl.getRefLocalName();

            if (   equals(firstLocalName, secondLocalName)
                && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
                          secondNS) )
            {
                // no difference: initialized
                return true;
            }

            return isFirst ?
                updateRef(firstDecl,
                          m_inInfo.getNamespaceURIMap().getFirstURI(secondNS),
                          secondLocalName, true) :
                updateRef(secondDecl,
                          m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
                          firstLocalName, true);
        } else if ("Name".equals(label) && firstDecl != null
                && secondDecl != null) {
            // Name needs no initialization. The rename and the taxonomy-wide name update happen
            // only in update_sub.
            return true;
        }

        return super.init_sub(info, isFirst);
    }

    /**
     * Updates the specified object of <code>ModifiedInfo</code>.
     *
     * @param info  a <code>ModifiedInfo</code> to be updated
     * @param isFirst  true if the first object is updated
     * @return true if successful, otherwise false
     */
    protected boolean update_sub(ModifiedInfo info, boolean isFirst) {
        String label = info.getRawLabel();
        AttrDecl firstDecl = getFirstAttrDecl();
        AttrDecl secondDecl = getSecondAttrDecl();

        if ("Type".equals(label) && firstDecl != null && secondDecl != null) {
            String firstNS = firstDecl.getTypeNamespaceURI();
            String firstLocalName = firstDecl.getTypeLocalName();
            String secondNS = secondDecl.getTypeNamespaceURI();
            String secondLocalName = secondDecl.getTypeLocalName();

            if (   equals(firstLocalName, secondLocalName)
                && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
                          secondNS) )
            {
                // no difference: updated
                return true;
            }

            return isFirst ?
                updateType(firstDecl,
                           m_inInfo.getNamespaceURIMap().getFirstURI(secondNS),
                           secondLocalName, false) :
                updateType(secondDecl,
                           m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
                           firstLocalName, false);
        }
        else if ("Ref".equals(label) && firstDecl != null
                && secondDecl != null) {
            String firstNS = firstDecl.getRefNamespaceURI();
            String firstLocalName = firstDecl.getRefLocalName();
            String secondNS = secondDecl.getRefNamespaceURI();
            String secondLocalName = secondDecl.getRefLocalName();

            if (   equals(firstLocalName, secondLocalName)
                && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
                          secondNS) )
            {
                // no difference: updated
                return true;
            }

            return isFirst ?
                updateRef(firstDecl,
                          m_inInfo.getNamespaceURIMap().getFirstURI(secondNS),
                          secondLocalName, false) :
                updateRef(secondDecl,
                          m_inInfo.getNamespaceURIMap().getSecondURI(firstNS),
                          firstLocalName, false);
        }
            else if ("Name".equals(label) && firstDecl != null
                        && secondDecl != null) {
                    String firstLocalName = firstDecl.getName();
                    String secondLocalName = secondDecl.getName();

                    // setName must come before updateAttrNameInTaxonomy, because that method reads
                    // the new name from the declaration and takes the old name as its argument.
                    if (!equals(firstLocalName, secondLocalName)) {
                        if( isFirst ) {
                            firstDecl.setName(secondLocalName);
                            updateAttrNameInTaxonomy(firstDecl, firstLocalName);
                        }
                        else {
                            secondDecl.setName(firstLocalName);
                            updateAttrNameInTaxonomy(secondDecl, secondLocalName);
                        }
                    }
                    return true;
        }
        return super.update_sub(info, isFirst);
    }

    private void updateAttrNameInTaxonomy(AttrDecl attrDecl,
                                          String firstLocalName) {
        XMLSchema schema = attrDecl.getOwnerXMLSchema();

        // References in the taxonomy set are renamed here only when automatic namespace correction
        // is off. The cast assumes the schema is an XMLSchemaInt and throws ClassCastException
        // otherwise. The parameter holds the old name on either side.
        if (!((XMLSchemaInt)schema).getDataProperties().isAutoNSCorrectionEnabled()) {

            NSChanger.changeAttributeNamesOfTaxonomySet(schema
                    .getOwnerTaxonomySet(), attrDecl.getNamespace(),
                    firstLocalName, attrDecl.getName());
        }
    }

    /**
     * Inserts an attribute declaration to a complex type, attribute group
     * declaration or schema element before the specified node.
     *
     * @param parent     a parent node: XMLSchema, ContentType, or AttrGroupDecl
     * @param newDecl     a new attribute declaration to insert
     * @param refAttr    a node before which the attribute declaration is added.
     *                   If it is null or not a child of the parent, null is
     *                   passed on as the insertion point.
     */
    private void insertAttrDeclBefore(Object parent, AttrDecl newDecl,
                                      AttrDecl refAttr)
    {
        // Parents of any other type are ignored silently and nothing is inserted.
        if (parent instanceof XMLSchema)
        {
            // A reference node that is not a child of this parent is dropped, so a sibling found
            // under another parent is never used as the insertion point.
            if (refAttr != null && !((XMLSchema)parent).getAttrDecls().contains(refAttr)) {
                refAttr = null;
            }

            ((XMLSchema)parent).insertAttrDecl(newDecl, refAttr);
        }
        else if (parent instanceof AttrGroupDecl)
        {
            if (refAttr != null && !((AttrGroupDecl)parent).getAttrDecls().contains(refAttr)) {
                refAttr = null;
            }

            ((AttrGroupDecl)parent).insertAttrDecl(newDecl, refAttr);
        }
        else if (parent instanceof ContentType)
        {
            if (refAttr != null && !((ContentType)parent).getAttrDecls().contains(refAttr)) {
                refAttr = null;
            }

            ((ContentType)parent).insertAttrDecl(newDecl, refAttr);
        }
    }
    
    /**
     * Returns false only for an unsupported parent type. It does not check whether the declaration
     * was actually a child of that parent.
     */
    private boolean removeAttrDecl2(Object parent, AttrDecl attrDecl) {
        if (parent instanceof XMLSchema)
        {
            ((XMLSchema)parent).removeAttrDecl(attrDecl);
        }
        else if (parent instanceof AttrGroupDecl)
        {
            ((AttrGroupDecl)parent).removeAttrDecl(attrDecl);
        }
        else if (parent instanceof ContentType)
        {
            ((ContentType)parent).removeAttrDecl(attrDecl);
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Returns false and changes nothing when the type cannot be found in the declaration's
     * taxonomy set. With initContent the type is cleared; otherwise it is set to the given name.
     */
    private boolean updateType(AttrDecl attrDecl, String namespaceURI,
                               String localName, boolean initContent) {
        if (XWandUtils.existsDerivedType(attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                namespaceURI, localName)) {
            if (initContent) {
                attrDecl.setType(null, null);
            }
            else {
                attrDecl.setType(namespaceURI, localName);
            }
            return true;
        }
        return false;
    }

    private boolean updateRef(AttrDecl attrDecl, String namespaceURI,
            String localName, boolean initContent) {
        // Same contract as updateType, except that the target must be a global attribute
        // declaration.
        if (XWandUtils.existsAttrDecl(attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), namespaceURI, localName)) {
            if (initContent) {
                // remove a reference to an old global attribute declaration.
                attrDecl.setRef(null, null);
            }
            else {
                // add a reference to a new global attribute declaration.
                attrDecl.setRef(namespaceURI, localName);
            }
            return true;
        }

        return false;
    }
}
