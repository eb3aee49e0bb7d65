package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility class for extensible enumerations.
 *
 */
public abstract class ExtEnumerationUtils implements ExtEnumerationConstants {

    /**
     * An empty list of element declarations.
     */
    private static final ElementDeclList
    emptyList = new ElementDeclListImpl(0);

    /**
     * Checks whether the given taxonomy set uses extensible enumerations.
     *
     * @param tset a taxonomy set object.
     *
     * @return <code>true</code> if the given taxonomy set uses extensible
     *         enumerations; <code>false</code> otherwise.
     */
    public static final boolean
    hasExtEnumeration(TaxonomySet tset) {
        // check if we have the xbrl.org/2014/extensible-enumerations namespace
        XMLSchema xschema =
            tset.getXMLSchema(XBRL_EXT_ENUM_NS_URI);
        // check if we have the xbrl.org/PR/2014-03-26/extensible-enumerations namespace
        if (xschema == null) {
            xschema =
                tset.getXMLSchema(XBRL_EXT_ENUM_NS_URI_PR);
        }
        // check if we have the old xbrl.org/2013/extensible-enumerations namespace
        if (xschema == null) {
            xschema =
                tset.getXMLSchema(XBRL_EXT_ENUM_NS_URI_2013);
        }
        // True when the set loads a schema for any of the three enum namespaces. The 2014 one is
        // tried first, then the proposed recommendation, then 2013.
        return xschema != null;
    }

    /**
     * Checks whether the given XML Schema uses extensible enumerations.
     *
     * @param xschema an XML Schema object.
     *
     * @return <code>true</code> if the given XML Schema uses extensible
     *         enumerations; <code>false</code> otherwise.
     */
    public static final boolean
    hasExtEnumeration(XMLSchema xschema) {
        // Unlike the taxonomy-set overload, this looks only at the namespace URIs the schema
        // itself reports. A schema that never refers to an enum namespace returns false even
        // inside a set that uses them.
        Enumeration eNS = xschema.getNamespaceURIs();
        while (eNS.hasMoreElements()) {
            String uri = (String)eNS.nextElement();
            if (XBRL_EXT_ENUM_NS_URI.equals(uri)
                || XBRL_EXT_ENUM_NS_URI_PR.equals(uri)
                || XBRL_EXT_ENUM_NS_URI_2013.equals(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value of the @enum:domain attribute specified for the given
     * element declaration.
     *
     * @param edecl an element declaration.
     *
     * @return the value of the @enum:domain attribute specified for the
     *         given element declaration, or <code>null</code> if the
     *         attribute is not specified.
     */
    public static final String
    getDomain(ElementDecl edecl) {
        // Lookup order is 2014, then the proposed recommendation, then 2013. The first non-null
        // value wins, so a 2014 attribute shadows an older one on the same declaration. An empty
        // string is returned as is, not treated as absent.
        String domain =
            edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_DOMAIN);
        if (domain == null) {
            domain =
                edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_PR, W_DOMAIN);
        }
        if (domain == null) {
            domain =
                edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_2013, W_DOMAIN);
        }
        return domain;
    }

    /**
     * Returns the value of the @enum:linkrole attribute specified for the given
     * element declaration.
     *
     * @param edecl an element declaration.
     *
     * @return the value of the @enum:linkrole attribute specified for the
     *         given element declaration, or <code>null</code> if the
     *         attribute is not specified.
     */
    public static final String
    getLinkrole(ElementDecl edecl) {
        // Same namespace precedence as getDomain.
        String linkrole =
            edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_LINKROLE);
        if (linkrole == null) {
            linkrole =
                edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_PR, W_LINKROLE);
        }
        if (linkrole == null) {
            linkrole =
                edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_2013, W_LINKROLE);
        }
        return linkrole;
    }

    /**
     * Checks if the value of the @enum:headUsable attribute is true for the
     * given element declaration.
     * If the @enum:headUsable attribute is not specified, it checks the value
     * of the @enum:usable attribute.
     *
     * @param edecl a concept.
     *
     * @return <code>true</code> if the value of the @enum:headUsable attribute
     *         is true for the given element declaration; <code>false</code>
     *         otherwise.
     */
    public static final boolean
    getUsable(ElementDecl edecl) {
        // headUsable is looked up in all three namespaces first. The plain usable attribute is
        // read only under the 2013 namespace, and only when no headUsable exists.
        String usable =
            edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_HEAD_USABLE);
        if (usable == null) {
            usable =
                edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_PR, W_HEAD_USABLE);
        }
        if (usable == null) {
            usable =
                edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_2013, W_HEAD_USABLE);
        }
        if (usable == null) {
            usable =
                edecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_2013, W_USABLE);
        }
        // Only the exact string "true" yields true. Absence or any other spelling gives false, so
        // by default the domain head is left out of the enumeration.
        return "true".equals(usable);
    }

    /**
     * Returns the domain element declaration of the given element declaration.
     *
     * @param edecl an element declaration.
     *
     * @return the domain element declaration of the given element declaration,
     *         or <code>null</code> if it is not found.
     */
    public static final ElementDecl
    getDomainElementDecl(ElementDecl edecl) {
        ElementDecl domainElem = null;
        String domainQName = getDomain(edecl);
        // The QName prefix is resolved against the schema that declares the concept, not against
        // the document that uses it.
        if (domainQName != null) {
            XMLSchema schema = edecl.getOwnerXMLSchema();
            domainElem = getDomainElementDecl(
                schema.getOwnerTaxonomySet(), schema, domainQName);
        }
        return domainElem;
    }

    /**
     * Returns the element declaration referenced by the given domain QName.
     *
     * @param tset a taxonomy set object.
     * @param doc the XBRL document in which the QName prefix is resolved.
     * @param domainQName the value of the @enum:domain attribute.
     *
     * @return the element declaration with the given domain QName, or
     *         <code>null</code> if it is not found.
     */
    public static final ElementDecl
    getDomainElementDecl(TaxonomySet tset, XBRLDocument doc, String domainQName) {
        if (domainQName == null) {
            return null;
        }
        // resolve domain QName
        String domainPrefix = XMLUtils.getNamespacePrefix(domainQName);
        String domainLName = XMLUtils.getLocalName(domainQName);
        // An unbound prefix yields a null URI, and the method then returns null rather than
        // throwing. Example: "ex:Colors", with ex bound in doc to some URI, looks up local name
        // Colors in that namespace.
        String domainURI = doc.getNamespaceURI(domainPrefix);
        ElementDecl domainElem = null;
        if (domainURI != null) {
            domainElem = tset.getElementDecl(domainURI, domainLName);
        }
        return domainElem;
    }

    /**
     * Checks to see if the given element declaration represents
     * enum:enumerationItemType, or is a subsititution group member for it.
     *
     * @param edecl an element declaration.
     *
     * @return <code>true</code> if the given element declaration represents
     *         enum:enumerationItemType, or is a subsititution group member
     *         for it; <code>false</code> otherwise.
     */
    public static final boolean
    isExtEnumerationItemType(ElementDecl edecl) {
        // When the owning taxonomy set loads none of the enum namespaces, no type derivation is
        // ever inspected.
        if (!hasExtEnumeration(edecl.getOwnerXMLSchema().getOwnerTaxonomySet())) {
            // fast exit
            return false;
        }
        String ns = edecl.getTypeNamespaceURI();
        String lName = edecl.getTypeLocalName();
        if (ns != null
            && (XBRLStringManager.isXbrlInsNsURI(ns)
                || XBRLStringManager.isXbrlDt2005NsURI(ns))
            ) {
            // fast exit for xbrli and xbrldt namespace
            return false;
        }
        // A direct type match in any of the three namespaces counts.
        if (Utils.equals(ns, XBRL_EXT_ENUM_NS_URI)
            && Utils.equals(lName, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        if (Utils.equals(ns, XBRL_EXT_ENUM_NS_URI_PR)
            && Utils.equals(lName, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        if (Utils.equals(ns, XBRL_EXT_ENUM_NS_URI_2013)
            && Utils.equals(lName, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        // Otherwise the type must derive from enumerationItemType. Only QName item declarations
        // qualify, and the cast requires the declaration to implement ElementDeclInt.
        return edecl.isQNameItemDecl() &&
            (
                ((ElementDeclInt)edecl).hasDescendantOrSelfTypeOf(
                    XBRL_EXT_ENUM_NS_URI, W_ENUM_ITEM_TYPE)
                || ((ElementDeclInt)edecl).hasDescendantOrSelfTypeOf(
                    XBRL_EXT_ENUM_NS_URI_PR, W_ENUM_ITEM_TYPE)
                || ((ElementDeclInt)edecl).hasDescendantOrSelfTypeOf(
                    XBRL_EXT_ENUM_NS_URI_2013, W_ENUM_ITEM_TYPE));
    }

    /**
     * Returns the list of element declarations that are part of the enumerated
     * domain for the given enumeration item declaration.
     *
     * @param edecl an element declaration.
     *
     * @return the list of element declarations that are part of the enumerated
     *         domain of the given enumeration item.
     *
     */
    public static final ElementDeclList
    getExtEnumerations(ElementDecl edecl) {
        if (!isExtEnumerationItemType(edecl)) {
            // The shared static empty list is returned, so callers must not add to it.
            return emptyList;
        }
        ElementDecl parent = getDomainElementDecl(edecl);
        String linkrole = getLinkrole(edecl);
        boolean usable = getUsable(edecl);

        // Without a resolvable domain or a linkrole there is no network to walk, so the result is
        // empty rather than null.
        if (parent == null || linkrole == null) {
            return emptyList;
        }
        ElementDeclListImpl list = new ElementDeclListImpl();
        collectDomainMembers(
            null, parent, linkrole, usable, list, new HashSet());
        return list;
    }

    /**
     * Collects the domain member elements recursively starting from the
     * given parent element.
     * If a member has a child whose targetRole != null, then the chilren
     * of this member will be traversed and the target role becomes the
     * linkrole for the children.
     *
     * @param llink the relation link of the parent, or <code>null</code>
     *        to look it up from the parent.
     * @param parent an element declaration (domain member) for collecting members.
     * @param linkrole the link role of the domain-member arc to be used for
     *        collecting members.
     * @param usable the value of the @enum:usable attribute
     * @param list the array list to which domain members are added.
     * @param visited a set having element declarations that have been visited.
     */
    private static void
    collectDomainMembers(
        RelationLink llink,
        ElementDecl parent,
        String linkrole,
        boolean usable,
        ElementDeclListImpl list,
        Set visited) {
        // Guards against cycles in the domain-member network and keeps each concept in the list at
        // most once. A concept is marked visited even when it is not usable. If another path later
        // reaches it with usable=true, it is still left out.
        if (visited.contains(parent)) {
            return;
        }
        visited.add(parent);

        // For the root this is headUsable. For every other member it is the usable attribute on
        // the arc that reached it.
        if (usable) {
            list.add(parent);
        }

        // find children
        if (llink == null) {
            llink = (RelationLink)
                parent.getLink((short) 3);
        }

        if (llink != null) {
            // Only domain-member arcs in the current linkrole are followed.
            LinkModelList childModels = llink.getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkrole, ARCROLE_DOMAIN_MEMBER);
            int sz = childModels.size();
            for (int i = 0; i < sz; i++) {
                RelationLinkModel child = (RelationLinkModel)childModels.get(i);
                RelationLink child_llink = (RelationLink)child.getChildRelationLink();
                ElementDecl child_edecl = (ElementDecl)child_llink.getAnchor();
                // continue the chain
                Arc arc = child.getLinkInformation().getArc();
                // xbrldt:usable defaults to true, and only the literal "false" excludes the
                // member. Its own children are still walked either way.
                boolean use =
                    !"false".equals(
                        arc.getUserAttrs().getValue(XBRL_DT_2005_NS_URI, W_USABLE));
                // A targetRole on the arc switches the linkrole for the child's descendants;
                // without one the current linkrole is kept. Example: head H with no headUsable,
                // arcs H to A, A to B with usable="false", and A to C give the list [A, C].
                String target_linkrole =
                    arc.getUserAttrs().getValue(XBRL_DT_2005_NS_URI, W_TARGET_ROLE);
                collectDomainMembers(
                    child_llink,
                    child_edecl,
                    target_linkrole == null ?
                        linkrole : target_linkrole,
                        use, list, visited);
            }
        }
    }

    /**
     * Returns <code>true</code> if the fact value of the given
     * NonNumericItem identifies a member of the enumerated values of
     * its concept.  <code>false</code> otherwise.
     *
     * @param item a NonNumericItem.
     *
     * @return <code>true</code> if the fact value of the given
     * NonNumericItem identifies a member of the enumerated values of
     * its concept.  <code>false</code> otherwise.
     */
    public static boolean
    isValidExtEnumerationValue(NonNumericItem item) {
        // Without a cache the allowed members are recomputed on every call.
        return isValidExtEnumerationValue(item, null);
    }

    /**
     * Returns <code>true</code> if the fact value of the given
     * NonNumericItem identifies a member of the enumerated values of
     * its concept.
     * <code>false</code> otherwise.
     *
     * @param item a NonNumericItem.
     * @param valuesMap a map object that caches allowed fact values for
     *     enumerationItemType with ElementDecl as its key.
     *     This parameter may be <code>null</code>.
     *
     * @return <code>true</code> if the fact value of the given
     * NonNumericItem identifies a member of the enumerated values of
     * its concept.  <code>false</code> otherwise.
     */
    public static boolean
    isValidExtEnumerationValue(NonNumericItem item, Map valuesMap) {
        Instance inst = item.getOwnerInstance();
        // The fact value is read as a QName, and its prefix is resolved against the instance's
        // namespace bindings.
        ElementDecl factEnum =
            getDomainElementDecl(
                inst.getTaxonomySet(), inst, item.getSpecifiedValue());

        if (factEnum != null) {
            ElementDecl edecl = item.getElementDecl();

            ElementDeclList list = null;
            if (valuesMap != null) {
                // The cache is keyed by concept, so all facts of one concept share one list.
                list = (ElementDeclList)valuesMap.get(edecl);
            }
            if (list == null) {
                list = edecl.getExtEnumerations();
                if (valuesMap != null) {
                    // An empty list is cached too, so later facts of the same concept skip the
                    // lookup.
                    valuesMap.put(edecl, list);
                }
            }

            int sz = list.size();
            for (int i = 0; i < sz; i++) {
                // Identity comparison: a match relies on the taxonomy set returning the same
                // ElementDecl object for the same concept.
                if (list.get(i) == factEnum) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the given element declaration represents an xbrldt:hypercubeItem element
     * or can be substituted for the element.
     *
     * @param edecl an element declaration.
     *
     * @return <code>true</code> if the given element declaration represents an xbrldt:hypercubeItem
     *     element or can be substituted for the element; <code>false</code> otherwise.
     */
    public static final boolean
    isHypercubeItem(ElementDecl edecl) {
        // Null yields false. Membership of the substitution group counts, not only the element
        // itself.
        return edecl != null && edecl.canSubstituteElement(
            XBRL_DT_2005_NS_URI, W_HYPERCUBE_ITEM);
    }

    /**
     * Checks if the given element declaration represents an xbrldt:dimensionItem element
     * or can be substituted for the element.
     *
     * @param edecl an element declaration.
     *
     * @return <code>true</code> if the given element declaration represents an xbrldt:dimensionItem
     *     element or can be substituted for the element; <code>false</code> otherwise.
     */
    public static final boolean
    isDimensionItem(ElementDecl edecl) {
        return edecl != null && edecl.canSubstituteElement(
            XBRL_DT_2005_NS_URI, W_DIMENSION_ITEM);
    }

}

// end of ExtEnumerationUtils.java
