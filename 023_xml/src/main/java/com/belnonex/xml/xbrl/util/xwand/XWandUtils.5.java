package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Node;

/**
 * Utilities for XWand.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

    private static final Hashtable cache = new Hashtable();
    private static final String[] linkTypeNames = new String[]{"user",
                                                               "presentation",
                                                               "calculation",
                                                               "definition",
                                                               "label",
                                                               "reference",
                                                               "footnote"};
    private static final Map cacheMap = new HashMap();

    /**
     * Collects the qualified names of attribute declarations from the given schema and every
     * schema returned by getDescendantAndSelfSchemas. Names come out in schema order, then in
     * declaration order within each schema. Duplicate names are kept, and no schemas give an empty
     * array.
     */
    public static final QName[] getAttrDeclsAsQName(final XMLSchema schema) {
        final ArrayList qNames = new ArrayList();
        final XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final XMLSchema s = (XMLSchema) schemas.get(i);
            final AttrDeclList attrs =
                    s.getAttrDecls();
            int l = attrs.size();
            for (int j = 0; j < l; j++) {
                final AttrDecl attr = attrs
                        .get(j);
                // The namespace is taken from getTargetNamespaceOfIncludingSchema() on the schema
                // being visited, not from the attribute itself. An attribute declared in an
                // included schema is therefore named under the namespace of the schema that
                // includes it.
                qNames.add(
                        new QName(
                                s.getTargetNamespaceOfIncludingSchema(),
                                attr.getName()));
            }
        }

        // Sized from the list so toArray fills this typed array in place. When nothing was
        // collected the result is a zero-length array, never null.
        QName[] qNameArray = new QName[qNames.size()];
        qNames.toArray(qNameArray);
        return qNameArray;
    }

    /**
     * Same walk as getAttrDeclsAsQName, but returns the declaration objects as they sit in each
     * schema's list, with duplicates kept.
     */
    public static final AttrDecl[] getAttrDecls(final XMLSchema schema) {
        final ArrayList attrDecls = new ArrayList();
        final XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final XMLSchema s = (XMLSchema) schemas.get(i);
            final AttrDeclList attrs =
                    s.getAttrDecls();
            int l = attrs.size();
            for (int j = 0; j < l; j++) {
                attrDecls.add(attrs.get(j));
            }
        }

        AttrDecl[] attrDeclArray = new AttrDecl[attrDecls.size()];
        attrDecls.toArray(attrDeclArray);
        return attrDeclArray;
    }

    /**
     * Gathers attribute group declarations across the schema and its descendants, in schema order
     * and then list order.
     */
    public static final AttrGroupDecl[] getAttrGroupDecls(final XMLSchema schema) {
        final ArrayList attrGroupDecls = new ArrayList();
        XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final XMLSchema s = (XMLSchema) schemas.get(i);
            final AttrGroupDeclList attrGroups =
                    s.getAttrGroupDecls();
            int l = attrGroups.size();
            for (int j = 0; j < l; j++) {
                attrGroupDecls.add(attrGroups.get(j));
            }
        }

        AttrGroupDecl[] attrGoupDeclArray =
                new AttrGroupDecl[attrGroupDecls.size()];
        attrGroupDecls.toArray(attrGoupDeclArray);
        return attrGoupDeclArray;
    }

    /**
     * Gathers model group declarations across the schema and its descendants, in schema order and
     * then list order.
     */
    public static final GroupDecl[] getGroupDecls(final XMLSchema schema) {
        final ArrayList groupDecls = new ArrayList();
        XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final XMLSchema s = (XMLSchema) schemas.get(i);
            final GroupDeclList groups =
                    s.getGroupDecls();
            int l = groups.size();
            for (int j = 0; j < l; j++) {
                groupDecls.add(groups.get(j));
            }
        }

        GroupDecl[] groupDeclArray = new GroupDecl[groupDecls.size()];
        groupDecls.toArray(groupDeclArray);
        return groupDeclArray;
    }

    public static final boolean x_equals(final String url, final String otherUrl) {
        return XBRLUtils.equals(url, otherUrl);
    }

    public static final boolean s_equals(final String str1, final String str2) {
        return XBRLUtils.equals(str1, str2);
    }

    /**
     * Both strings first pass through StringUtils.getNonEmptyString. Any values that method maps
     * to the same result compare equal here even when the raw strings differ.
     */
    public static final boolean s_equals2(final String str1,
                                          final String str2) {
        return s_equals(StringUtils.getNonEmptyString(str1),
                        StringUtils.getNonEmptyString(str2));
    }

    /**
     * Null-safe. Two nulls are equal, and null against a non-null value is unequal in either
     * order. For example, (null, FALSE) gives false and (TRUE, TRUE) gives true.
     */
    public static final boolean s_equals(final Boolean b1, final Boolean b2) {
        return ((b1 != null &&
                 b1.equals(b2)) || (b1 == null &&
                                    b2 == null));
    }

    public static final boolean s_equals(final Integer int1, final Integer int2) {
        return ((int1 != null &&
                 int1.equals(int2)) || (int1 == null &&
                                        int2 == null));
    }

    /**
     * Uses BigDecimal.equals, which compares scale as well as value. So 2.0 and 2.00 are unequal
     * here, while 2.0 and 2.0 are equal.
     */
    public static final boolean s_equals(final BigDecimal bd1,
                                         final BigDecimal bd2) {
        // The identity check also makes two nulls equal before the null test below is reached.
        if (bd1 == bd2) {
            return true;
        }
        if (bd1 == null || bd2 == null) {
            return false;
        }
        return bd1.equals(bd2);
    }

    public static final boolean s_equals(final Object[] objs1,
                                         final Object[] objs2) {
        return equals(objs1, objs2);
    }

    /**
     * Arrays.equals compares element by element with equals. Nested arrays inside are compared by
     * reference, not by content. Two null arrays are equal.
     */
    public static final boolean equals(final Object[] objs1,
                                       final Object[] objs2) {
        return Arrays.equals(objs1, objs2);
    }

    /**
     * Byte-for-byte comparison. Two null arrays are equal, and null against an empty array is
     * unequal.
     */
    public static final boolean equals(final byte[] bytes1, final byte[] bytes2) {
        return Arrays.equals(bytes1, bytes2);
    }

    public static final boolean equals(final Object o1, final Object o2) {
        if (o1 == o2) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    public static final boolean equals(final String str1, final String str2) {
        return XBRLUtils.equals(str1, str2);
    }

    public static final int hashCode(final Object o) {
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Gives the same result as Arrays.hashCode(byte[]), so arrays that are equal under
     * equals(byte[], byte[]) hash alike. A null array gives 0 and an empty array gives 1.
     */
    public static final int hashCode(final byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        int result = 1;
        final int size = bytes.length;
        for (int i = 0; i < size; i++) {
            // Bytes are signed and the int wraps on overflow without error. For example, {1, 2}
            // gives 31 * (31 * 1 + 1) + 2 = 994, and {-1} gives 31 - 1 = 30.
            result = 31 * result + bytes[i];
        }
        return result;
    }

    /**
     * Reads the fixed flag of a facet by its numeric facet type. Each type code must match the
     * subclass it is cast to, or the cast throws ClassCastException. Codes outside 0 to 9 return
     * null. A null facet throws NullPointerException.
     */
    public static final Boolean getFixed(final Facet facet) {
        Boolean fixed = null;

        // The case numbers and casts here must stay identical to those in setFixed. Otherwise a
        // value written through one method cannot be read back through the other.
        switch (facet.getFacetType()) {
            case 0:
                fixed = ((MinExclusive) facet).isFixed();
                break;
            case 1:
                fixed = ((MinInclusive) facet).isFixed();
                break;
            case 2:
                fixed = ((MaxExclusive) facet).isFixed();
                break;
            case 3:
                fixed = ((MaxInclusive) facet).isFixed();
                break;
            case 4:
                fixed = ((TotalDigits) facet).isFixed();
                break;
            case 5:
                fixed = ((FractionDigits) facet).isFixed();
                break;
            case 6:
                fixed = ((Length) facet).isFixed();
                break;
            case 7:
                fixed = ((MaxLength) facet).isFixed();
                break;
            case 8:
                fixed = ((MinLength) facet).isFixed();
                break;
            case 9:
                fixed = ((WhiteSpace) facet).isFixed();
                break;
            // Unknown facet types are passed over without error, so the caller gets null.
            default:
                // NOP
        }

        return fixed;
    }

    /**
     * Writes the fixed flag using the same type-code-to-subclass mapping as getFixed. Facets with
     * codes outside 0 to 9 are left unchanged without any error.
     */
    public static final void setFixed(final Facet facet, Boolean fixed) {
        // A null flag is stored as FALSE, so these facets are never handed a null.
        if (fixed == null) {
            fixed = Boolean.FALSE;
        }

        switch (facet.getFacetType()) {
            case 0:
                ((MinExclusive) facet).setFixed(fixed);
                break;
            case 1:
                ((MinInclusive) facet).setFixed(fixed);
                break;
            case 2:
                ((MaxExclusive) facet).setFixed(fixed);
                break;
            case 3:
                ((MaxInclusive) facet).setFixed(fixed);
                break;
            case 4:
                ((TotalDigits) facet).setFixed(fixed);
                break;
            case 5:
                ((FractionDigits) facet).setFixed(fixed);
                break;
            case 6:
                ((Length) facet).setFixed(fixed);
                break;
            case 7:
                ((MaxLength) facet).setFixed(fixed);
                break;
            case 8:
                ((MinLength) facet).setFixed(fixed);
                break;
            case 9:
                ((WhiteSpace) facet).setFixed(fixed);
                break;
            default:
                // NOP
        }
    }

    /**
     * Shorthand that passes null for filter, arcrole and role. How those nulls narrow the result
     * is decided by TaxonomySet.getRootRelationLinks.
     */
    public static final LinkList getRootRelationLinks(
            final TaxonomySet taxonomySet, final short linkType) {
        return getRootRelationLinks(taxonomySet, linkType, null, null);
    }

    /**
     * Passes a null filter and forwards arcrole and role unchanged.
     */
    public static final LinkList getRootRelationLinks(
            final TaxonomySet taxonomySet, final short linkType,
            final String arcrole, final String role) {
        return getRootRelationLinks(taxonomySet, linkType, null,
                                    arcrole, role);
    }

    /**
     * All getRootRelationLinks overloads end here and delegate to the taxonomy set.
     */
    public static final LinkList getRootRelationLinks(
            final TaxonomySet taxonomySet, final short linkType,
            final RelationLinkFilter filter, final String arcrole,
            final String role) {
        return taxonomySet.getRootRelationLinks(linkType, filter, arcrole, role);
    }

    public static final RelationLinkMap getRootRelationLinksMap(
            final TaxonomySet taxonomySet, final short linkType,
            final RelationLinkFilter filter, final String arcrole) {
        return taxonomySet.getRelationLinkMap(linkType, filter, arcrole);
    }

    /**
     * Copies the unfiltered root links of one type into a HashSet. Links that are equal under
     * their equals and hashCode collapse to one entry, and list order is lost. An empty list gives
     * an empty set.
     */
    public static final Set getRootRelationLinkSet(
            final TaxonomySet taxonomySet, final short linkType) {
        final Set rlSet = new HashSet();

        final LinkList rlList =
                getRootRelationLinks(taxonomySet, linkType);
        final int size = rlList.size();
        for (int i = 0; i < size; i++) {
            rlSet.add(rlList.get(i));
        }

        return rlSet;
    }

    public static final RelationLink createRelationLink(
            final TaxonomySet taxonomySet, final short linkType,
            final Anchor anchor) {
        return taxonomySet.createRelationLink(linkType, anchor);
    }

    /**
     * The link type is read from the link itself, so the link is always filed under its own type.
     */
    public static final void addRootRelationLink(
            final TaxonomySet taxonomySet, final RelationLink relationLink) {
        taxonomySet.addRootRelationLink(relationLink.getLinkType(),
                                        relationLink);
    }

    /**
     * Both the insert and the type lookup use src.getLinkType(). The type of dest is not
     * consulted.
     */
    public static final void insertRootRelationLink(
            final TaxonomySet taxonomySet, final RelationLink src,
            final RelationLink dest) {
        taxonomySet.insertRootRelationLink(src.getLinkType(), src,
                                           dest);
    }

    /**
     * Like add and insert, the list to remove from is chosen by the link's own type.
     */
    public static final boolean removeRootRelationLink(
            final TaxonomySet taxonomySet, final RelationLink relationLink) {
        return taxonomySet.removeRootRelationLink(relationLink.getLinkType(),
                                                  relationLink);
    }

    /**
     * Checks against the root links fetched with no filter, arcrole or role, so any root link of
     * the same type counts. Uses the list's contains.
     */
    public static final boolean containsRootRelationLink(
            final TaxonomySet taxonomySet, final RelationLink relationLink) {
        return getRootRelationLinks(taxonomySet,
                                    relationLink.getLinkType()).contains(relationLink);
    }

    /**
     * Resolves a DOM element declaration node to its ElementDecl. The node's schema target
     * namespace picks the schema, and the element name picks the declaration inside it.
     */
    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final Node node) {
        final String targetNamespace =
                XMLUtils.getTargetNamespaceOfXMLSchema(node);
        final String elementName =
                XMLUtils.getNameOfElementDecl(node);
        // Either value missing means the node cannot be located, so null is returned instead of
        // querying with a partial key.
        if (targetNamespace == null || elementName == null) {
            return null;
        }

        final XMLSchema s =
                taxonomySet.getXMLSchema(targetNamespace);
        // Null also when the taxonomy set holds no schema for that namespace, or that schema has
        // no declaration of that name.
        return s != null ?
               s.getElementDeclByName(elementName) :
               null;
    }

    /**
     * Every getElementDecl overload that takes a schema component works the same way. It scans all
     * schemas from getAllSchemas in order and returns the first element declaration that owns the
     * component. When none matches it returns null. The cost grows with the number of schemas
     * times the number of declarations.
     */
    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final ContentType contentType) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByContentType((XMLSchema) schemas.get(i),
                                                 contentType);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order for which elementHasContentType holds. Later
     * matches in the same schema are never seen.
     */
    private static final ElementDecl findElementDeclByContentType(
            final XMLSchema schema, final ContentType contentType) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasContentType(elementDecl, contentType)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final SimpleType simpleType) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclBySimpleType((XMLSchema) schemas.get(i), simpleType);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the simple type.
     */
    private static final ElementDecl findElementDeclBySimpleType(
            final XMLSchema schema, final SimpleType simpleType) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasSimpleType(elementDecl, simpleType)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final Facet facet) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByFacet((XMLSchema) schemas.get(i), facet);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the facet.
     */
    private static final ElementDecl findElementDeclByFacet(
            final XMLSchema schema, final Facet facet) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasFacet(elementDecl, facet)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final Particle particle) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByParticle((XMLSchema) schemas.get(i),
                                              particle);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the particle.
     */
    private static final ElementDecl findElementDeclByParticle(
            final XMLSchema schema, final Particle particle) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasParticle(elementDecl, particle)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final AttrDecl attrDecl) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByAttrDecl((XMLSchema) schemas.get(i), attrDecl);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the attribute declaration.
     */
    private static final ElementDecl findElementDeclByAttrDecl(
            final XMLSchema schema, final AttrDecl attrDecl) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasAttrDecl(elementDecl, attrDecl)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final AnyAttr anyAttr) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByAnyAttr((XMLSchema) schemas.get(i), anyAttr);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the attribute wildcard.
     */
    private static final ElementDecl findElementDeclByAnyAttr(
            final XMLSchema schema, final AnyAttr anyAttr) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasAnyAttr(elementDecl, anyAttr)) {
                return elementDecl;
            }
        }

        return null;
    }

    public static final ElementDecl getElementDecl(
            final TaxonomySet taxonomySet, final AttrGroupRef attrGroupRef) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl =
                    findElementDeclByAttrGroupRef((XMLSchema) schemas.get(i),
                                                  attrGroupRef);
            if (elementDecl != null) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the first declaration in list order that holds the attribute group reference.
     */
    private static final ElementDecl findElementDeclByAttrGroupRef(
            final XMLSchema schema, final AttrGroupRef attrGroupRef) {
        final ElementDeclList elementDecls =
                schema.getElementDecls();
        final int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            final ElementDecl elementDecl = elementDecls.
                    get(i);
            if (elementHasAttrGroupRef(elementDecl, attrGroupRef)) {
                return elementDecl;
            }
        }

        return null;
    }

    /**
     * The getContentType overloads mirror getElementDecl but scan each schema's content types. The
     * first owner found across all schemas wins, and null means no content type in any schema owns
     * the component.
     */
    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final SimpleType simpleType) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeBySimpleType((XMLSchema) schemas.get(i),
                                                simpleType);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    /**
     * Returns the first content type in list order for which contentTypeHasSimpleType holds.
     */
    private static final ContentType findContentTypeBySimpleType(
            final XMLSchema schema, final SimpleType simpleType) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasSimpleType(contentType, simpleType)) {
                return contentType;
            }
        }

        return null;
    }

    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final Facet facet) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeByFacet((XMLSchema) schemas.get(i), facet);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    private static final ContentType findContentTypeByFacet(
            final XMLSchema schema, final Facet facet) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasFacet(contentType, facet)) {
                return contentType;
            }
        }

        return null;
    }

    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final Particle particle) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeByParticle((XMLSchema) schemas.get(i),
                                              particle);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    private static final ContentType findContentTypeByParticle(
            final XMLSchema schema, final Particle particle) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasParticle(contentType, particle)) {
                return contentType;
            }
        }

        return null;
    }

    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final AttrDecl attrDecl) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeByAttrDecl((XMLSchema) schemas.get(i), attrDecl);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    private static final ContentType findContentTypeByAttrDecl(
            final XMLSchema schema, final AttrDecl attrDecl) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasAttrDecl(contentType, attrDecl)) {
                return contentType;
            }
        }

        return null;
    }

    public static final ContentType getContentType(
            final TaxonomySet taxonomySet, final AttrGroupRef attrGroupRef) {

        final XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        final int size = schemas.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    findContentTypeByAttrGroupRef((XMLSchema) schemas.get(i),
                                                  attrGroupRef);
            if (contentType != null) {
                return contentType;
            }
        }

        return null;
    }

    private static final ContentType findContentTypeByAttrGroupRef(
            final XMLSchema schema, final AttrGroupRef attrGroupRef) {
        final ContentTypeList contentTypes =
                schema.getContentTypes();
        final int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            final ContentType contentType =
                    contentTypes.get(i);
            if (contentTypeHasAttrGroupRef(contentType, attrGroupRef)) {
                return contentType;
            }
        }

        return null;
    }

}
