/*
 * Models anySimpleType, which imposes no lexical or value constraints on its text. Its base type
 * is the shared urTypeInstance. Its facet collections are newly built and empty on each call, and
 * lookups for primitive, item or member types throw XMLSchemaException. Validation turns the text
 * into an XSQName exactly as given, with no whitespace processing. evaluateString wraps the string
 * of a value's qualified name in an XSCEnumeration.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**  This class represents anySimpleType.<br>
 */
public class XSCUrTypeDefinition extends XSCAbstractSimpleTypeDefinition {
    XSCUrTypeDefinition(NamespaceNameList namespaceNameList) {
        super(namespaceNameList);
    }
    int getOrdered() {
        return 3;
    }

    boolean isBounded() {
        return false;
    }

    int getCardinality() {
        return 1;
    }

    boolean isNumeric() {
        return false;
    }

    public XSCSimpleTypeDefinition getBaseTypeDefinition() {
        // Returns the shared instance held by namespaceNameList rather than a stored parent type.
        return namespaceNameList.urTypeInstance;
    }

    public FacetCollection getFundamentalFacets() {
        // A new empty collection is built on each call.
        return new FacetCollection();
    }

    public FacetCollection getFacets() {
        return new FacetCollection();
    }

    public int getVariety() {
        return 1;
    }

    public XSCSimpleTypeDefinition getPrimitiveTypeDefinition() throws XMLSchemaException {
        // anySimpleType has no primitive type, so the lookup throws instead of returning null.
        throw new XMLSchemaException((short) 5892);
    }

    public XSCSimpleTypeDefinition getItemTypeDefinition() throws XMLSchemaException {
        throw new XMLSchemaException((short) 5890);
    }

    public XSCSimpleTypeDefinition[] getMemberTypeDefinitions() throws XMLSchemaException {
        throw new XMLSchemaException((short) 5891);
    }

    public XSCAnnotation getAnnotation() {
        return null;
    }

    public boolean isSimpleTypeDefinition() {
        return true;
    }

    public boolean isComplexTypeDefinition() {
        return false;
    }

    public boolean isBuiltIn() {
        return true;
    }

    public int getBasePrimitiveType() {
        return 21;
    }

    public int getBuiltInType() {
        if (isBuiltIn())
            return 46;
        else
            return getBaseTypeDefinition().getBuiltInType();
    }

    // Nothing to do by validateSimpleTypeXMLRepresentation. anySimpleType has no restrictions.
    public XSQName validateSimpleTypeXMLRepresentation(String arg, NamespacePrefixMap prefixMap) throws XMLSchemaException {
        // Unlike the numeric types, no whitespace collapse is applied, so surrounding spaces stay
        // in the value.
        return XSQName.valueOf(arg, prefixMap);
    }
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // Only the base type and the user-derived flag are set after clone(this); no primitive
        // type is assigned.
        XSCUrTypeDefinition derivedTypedef = new XSCUrTypeDefinition(namespaceNameList);
        derivedTypedef.clone(this);
        derivedTypedef.m_basetype = this;
        derivedTypedef.m_derivedByUser = true;
        return derivedTypedef;
    }


    BaseTypeDependValue evaluateString(XSQName qvalue) throws XMLSchemaException {
        XSCEnumeration enm = new XSCEnumeration();
        // The stored value is the string form of the qualified name, tagged with value type 1.
        enm.setValue(toString(qvalue.getQualifiedName()));
        enm.setValueType(1);
        return enm;
    }

}
