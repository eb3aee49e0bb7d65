package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 *  represents the simple ur-type definition.
 */
public class XSCUrTypeDefinition
    extends BaseSimpleTypeDefinition {

    XSCUrTypeDefinition(NamespaceNameList nnl) {
        super(nnl);
    }

    /* XMLSchema Datatype independent operations */

    /**
     * {@inheritDoc}
     * @return the ordered code 3
     */
    int getOrdered() {
        return 3;
    }

    /**
     * {@inheritDoc}
     * @return false
     */
    boolean isBounded() {
        return false;
    }

    /**
     * {@inheritDoc}
     * @return the cardinality code 1
     */
    int getCardinality() {
        return 1;
    }

    /**
     * {@inheritDoc}
     * @return false
     */
    boolean isNumeric() {
        return false;
    }

    /**
     * {@inheritDoc}
     * @return the "&lt;ur-type&gt;" simple type definition.
     */
    public XSCSimpleTypeDefinition getBaseTypeDefinition() {
        // The base type is the name list's shared ur-type instance, never null.
        return namespaceNameList.urTypeInstance;
    }

    /**
     * {@inheritDoc}
     * @return the empty collection of facets.
     */
    public FacetCollection getFundamentalFacets() {
        // A new empty collection is returned on every call, so changes made by a caller do not
        // reach this type.
        return new FacetCollection();
    }

    /**
     * {@inheritDoc}
     * @return the empty collection of facets.
     */
    public FacetCollection getFacets() {
        return new FacetCollection();
    }

    /**
     * {@inheritDoc}
     * @return the variety code 1.
     */
    public int getVariety() {
        return 1;
    }

    /**
     * not applicable to ur-type.
     */
    public XSCSimpleTypeDefinition getPrimitiveTypeDefinition()
        throws XMLSchemaException {
        // Primitive, item and member types do not exist for ur-type. Callers must expect the
        // exception.
        throw new XMLSchemaException((short) 5892);
    }

    /**
     * not applicable to ur-type.
     */
    public XSCSimpleTypeDefinition getItemTypeDefinition()
        throws XMLSchemaException {
        throw new XMLSchemaException((short) 5890);
    }

    /**
     * not applicable to ur-type.
     */
    public XSCSimpleTypeDefinition[] getMemberTypeDefinitions()
        throws XMLSchemaException {
        throw new XMLSchemaException((short) 5891);
    }

    /**
     * {@inheritDoc}
     * @return <code>null</code>.
     */
    public XSCAnnotation getAnnotation() {
        return null;
    }

    /* Built-in Datatype specific operations */

    /**
     * {@inheritDoc}
     * @return always <code>true</code>.
     */
    public boolean isBuiltIn() {
        return true;
    }

    /**
     * {@inheritDoc}
     * @return the primitive type code 21
     */
    public int getBasePrimitiveType() {
        return 21;
    }

    /**
     * {@inheritDoc}
     *
     * @return the built-in type code 46
     */
    public int getBuiltInType() {
        // isBuiltIn returns true here, so 46 is returned unless a subclass overrides isBuiltIn.
        if (isBuiltIn()) {
            return 46;
        }
        else {
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

    /* complex simple type internal representation operations */
    /**
     * always, given string will be returned converted
     * from a string to a <code>XSQName</code>
     * @param nativeRepresentation
     * @param map
     * @throws XMLSchemaException
     * @return <code>XSQName</code>
     */
    public XSQName
        validateSimpleTypeXMLRepresentation(String nativeRepresentation,
                                            NamespacePrefixMap map)
        throws XMLSchemaException {
        // Every lexical value is read as a QName against the given prefix map. Parsing errors
        // propagate to the caller.
        return XSQName.valueOf(nativeRepresentation, map);
    }

    /* no facet */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // basetype
        XSCUrTypeDefinition childtype = new XSCUrTypeDefinition(namespaceNameList);
        // The derived type copies the name, uses this as its base and is flagged user-derived. No
        // facets are applied.
        childtype.copyName(this);
        childtype.m_basetype = this;
        childtype.m_derivedByUser = true;
        return childtype;
    }

    BaseTypeDependValue resolveDependency(XSQName value)
        throws XMLSchemaException {
        XSCEnumeration enumeration = new XSCEnumeration();
        // The enumeration stores the string form of the QName's qualified name.
        enumeration.setValue(toString(value.getQualifiedName()));
        enumeration.setValueType(1);
        return enumeration;
    }

    public boolean isSimpleTypeDefinition() {
        return true;
    }

    public boolean isComplexTypeDefinition() {
        return false;
    }


}
