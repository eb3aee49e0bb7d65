/*
 * Built-in normalizedString type: a string restriction whose whitespace rule starts at replace and
 * can only be tightened. The whiteSpace keyword is parsed into the 2/3/4 codes used by
 * applyWhiteSpaceFacet. A value that loosens the rule or changes a fixed one is rejected before
 * any state is recorded. Restriction copies the facets into a fresh instance based on this type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class NormalizedStringTypeDefinition extends RestrictedStringType {
    NormalizedStringTypeDefinition(NamespaceNameList allNSNs){
        this(null, allNSNs);
    }

    public NormalizedStringTypeDefinition(XSCSchema root, NamespaceNameList allNSNs){
        super(allNSNs);
        setName("normalizedString");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = namespaceNameList.stringTypeInstance;
        m_whiteSpace = 3;
        m_root = root;
    }

    public int getBuiltInType(){
        // Built-in instances give 21; a user-derived one asks its base, so a chain of restrictions
        // ends at a built-in ancestor.
        if(isBuiltIn()) return 21;             // normalizedString
        return getBaseTypeDefinition().getBuiltInType();
    }

    void applyWhiteSpaceFacet(String wSpace, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException{
        setWhiteSpaceFacet(wSpace, fixed);
        m_whiteSpaceAnnotation = annotation;
    }
    void setWhiteSpaceFacet(String wspace, boolean fixed) throws XMLSchemaException{
        final String str = wspace.trim();

        // preserve is 2
        // replace is 3
        // collapse is 4
        int nowws = 0;
        if(str.equals("preserve"))
            nowws = 2;
        else if(str.equals("replace"))
            nowws = 3;
        else if(str.equals("collapse"))
            nowws = 4;
        else
            throw new XMLSchemaException((short)6178);

        // Whitespace may only get stricter: collapse (4) refuses preserve and replace, and replace
        // (3) refuses preserve.
        if(m_whiteSpace == 4 &&                       // collapse
           (nowws == 2 || nowws == 3))            // (preserve or replace)
            throw new XMLSchemaException((short)6176);
        if(m_whiteSpace == 3 &&                       // replace
           nowws == 2)                              // preserve
            throw new XMLSchemaException((short)6177);
        // A fixed facet blocks any different value, even a stricter one.
        if(m_whiteSpaceFixed && (nowws != m_whiteSpace)){
            String[] argument = {"whiteSpace"};
            throw new XMLSchemaException((short)6034, argument);
        }
        if(m_whiteSpaceInfo &&
           m_whiteSpace == 4 && // collapse
           nowws == 3)          // replace
            throw new XMLSchemaException((short)6176);

        // Fields change only after every check passes, so a rejected facet leaves the type as it
        // was.
        m_whiteSpace = nowws;
        m_whiteSpaceFixed = fixed;
        m_facetset = true;
        m_whiteSpaceInfo = true;
    }

    public XSQName validateSimpleTypeXMLRepresentation(String literal, NamespacePrefixMap prefixmapping) throws XMLSchemaException{
        // Without a pattern the normalized literal goes straight to canonical conversion; with
        // one, toString checks the raw literal first.
        if(m_pattern == null)
            return toCanonicalRepresentation(applyWhiteSpaceFacet(literal, m_whiteSpace), prefixmapping);
        else{
            toString(literal);
            return XSQName.valueOf(applyWhiteSpaceFacet(literal, m_whiteSpace), prefixmapping);
        }
    }

    /**
     * [derivation method]
     */
    protected XSCSimpleTypeDefinition deriveByRestriction(){
        NormalizedStringTypeDefinition newComp = new NormalizedStringTypeDefinition(namespaceNameList);
        newComp.copyRestrictedFacets(this);
        newComp.m_basetype = this;
        newComp.m_primitiveTypeDefinition = namespaceNameList.normalizedStringTypeInstance;
        newComp.m_derivedByUser = true;
        return newComp;
    }

}
