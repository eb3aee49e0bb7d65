/*
 * Decides whether an element declaration holds numeric values by finding the XML Schema built-in
 * type it ends in and checking that type's local name against a fixed set of numeric type names.
 * The walk starts from the declaration's named type, or, when that cannot be resolved, from its
 * anonymous simple type or non-complex content type. It then follows base types through the owning
 * taxonomy set until a base in the XML Schema namespace is reached.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.util.HashSet;
import java.util.Set;

/**
 * Utilities for inspecting element declarations.
 */
public class OtherElementUtils {
    /**
     * Holds only local names; the XML Schema namespace is checked separately before each lookup.
     */
    private static final Set numericTypeNames;

    static {
        String[] data = new String[] {
            "float",
            "decimal",
            "double",
            "integer",
            "nonPositiveInteger",
            "negativeInteger",
            "long",
            "int",
            "short",
            "byte",
            "nonNegativeInteger",
            "unsignedLong",
            "unsignedInt",
            "unsignedShort",
            "unsignedByte",
            "positiveInteger" };
        numericTypeNames = new HashSet(data.length);
        for (int i = 0; i < data.length; i++) {
            String string = data[i];
            numericTypeNames.add(string);
        }
    }

    /**
     * Determines whether the element's content type or simple type derives from an XML Schema numeric type.
     *
     * @param elementDecl the element declaration to check
     * @return true if the element holds numeric values
     */
    public static boolean isNumericType(ElementDecl elementDecl) {
        if (elementDecl == null) {
            return false;
        }
        String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
        String typeLocalName = elementDecl.getTypeLocalName();
        // type is schema's namespace type
        if ("http://www.w3.org/2001/XMLSchema".equals(typeNamespaceURI)) {
            // A direct built-in type is decided at once, for example xs:int gives true and
            // xs:string gives false.
            return numericTypeNames.contains(typeLocalName);
        }
        DerivedType derivedType = null;
        TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

        // type is custom type.
        if (typeNamespaceURI != null && typeLocalName != null) {
            derivedType = getDerivedType(taxonomySet, typeNamespaceURI, typeLocalName);
        }

        // Also reached when the named type is not found in the taxonomy set, not only when there
        // is no type name.
        if (derivedType == null) {// not declared type
            if (elementDecl.getSimpleType() != null) {
                derivedType = elementDecl.getSimpleType();
            } else {
                ContentType contentType = elementDecl.getContentType();
                if (contentType == null) {
                    // ERROR!
                    return false;
                }
                // A complex content type cannot derive from a numeric simple type, so it counts as
                // non-numeric.
                if (contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
                    // ERROR!
                    return false;
                }
                derivedType = contentType;
            }
        }
        // walk up the base type chain
        String baseNamespaceURI;
        String baseLocalName;
        // Example: a type restricting myType, which in turn restricts xs:decimal, resolves myType,
        // then meets xs:decimal and returns true.
        for (; derivedType != null;) {
            baseNamespaceURI = derivedType.getBaseNamespaceURI();
            baseLocalName = derivedType.getBaseLocalName();
            // A type with no base cannot be traced further, so it counts as non-numeric.
            if (baseNamespaceURI == null || baseLocalName == null) {
                return false;
            }
            if ("http://www.w3.org/2001/XMLSchema".equals(baseNamespaceURI)) {
                return numericTypeNames.contains(baseLocalName);
            }
            derivedType = getDerivedType(taxonomySet, baseNamespaceURI, baseLocalName);
        }
        return false;
    }

    /**
     * Looks up the schema by namespace, then a simple type by name, then a content type by name;
     * returns null if the schema or both types are absent.
     */
    private static final DerivedType getDerivedType(TaxonomySet taxonomySet, String namespacURI, String localName) {
        XMLSchema taxonomySchema = taxonomySet.getXMLSchema(namespacURI);
        if (taxonomySchema == null) {
            return null;
        }
        DerivedType derivedType;
        derivedType = taxonomySchema.getSimpleTypeByName(localName);
        if (derivedType == null) {
            derivedType = taxonomySchema.getContentTypeByName(localName);
        }
        return derivedType;
    }
}
