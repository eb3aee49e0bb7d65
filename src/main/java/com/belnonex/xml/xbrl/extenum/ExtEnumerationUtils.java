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
 * This class manages utilities for Extensible Enumerations Specification.
 * <p><em>(implementation)</em></p>
 */
public abstract class ExtEnumerationUtils
        implements ExtEnumerationConstants {

    /** This fields stores an empty set of element declarations. */
    private static final ElementDeclList EMPTY_ELEM_DECL_LIST = new ElementDeclListImpl(0);
    
    
    /**
     * Returns true if the specified taxonomy set has an extensible
     * enumeration specification. 
     * @param tset a taxonomy set
     * @return true if the specified taxonomy set has an extensible
     *         enumeration specification
     */
    public static final boolean hasExtEnumeration(TaxonomySet tset) {
        // True when any of the final, PR or 2013 schemas, or the EBA schema, is loaded in the set.
        return hasExtEnumeration_XII(tset) || hasExtEnumeration_EBA(tset);
    }
    
    /**
     * Returns true if the specified taxonomy set has an extensible
     * enumeration specification. 
     * @param tset a taxonomy set
     * @return true if the specified taxonomy set has an extensible
     *         enumeration specification
     */
    public static final boolean hasExtEnumeration_XII(TaxonomySet tset) {
        return tset.getXMLSchema(XBRL_EXT_ENUM_NS_URI)    != null
            || tset.getXMLSchema(XBRL_EXT_ENUM_NS_URI_PR) != null
            || tset.getXMLSchema(XBRL_EXT_ENUM_NS_URI_2013) != null;
    }
    
    /**
     * Returns true if the specified taxonomy set has an extensible
     * enumeration specification. 
     * @param tset a taxonomy set
     * @return true if the specified taxonomy set has an extensible
     *         enumeration specification
     */
    public static final boolean hasExtEnumeration_EBA(TaxonomySet tset) {
        return tset.getXMLSchema(XBRL_EXT_ENUM_NS_URI_EBA) != null;
    }
    
    /**
     * Returns true if the specified schema uses an extensible
     * enumeration specification. 
     * @param schema an xml schema
     * @return true if the specified schema uses an extensible
     *         enumeration specification
     */
    public static final boolean hasExtEnumeration(XMLSchema schema) {
        // This scans the namespaces declared by this schema, not the whole taxonomy set. It
        // returns on the first match and returns false when no namespace is declared.
        Enumeration e = schema.getNamespaceURIs();
        while (e.hasMoreElements()) {
            String uri = (String) e.nextElement();
            if (XBRL_EXT_ENUM_NS_URI.equals(uri)
                    || XBRL_EXT_ENUM_NS_URI_PR.equals(uri)
                    || XBRL_EXT_ENUM_NS_URI_2013.equals(uri)
                    || XBRL_EXT_ENUM_NS_URI_EBA.equals(uri)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns a value of xenum:domain attribute.
     * @return a value of the xenum:domain attribute
     */
    public static final String getDomain(ElementDecl item) {
        // XII attributes take precedence, and the EBA attribute is read only when none of the
        // three XII namespaces gives a value.
        String value = getDomain_XII(item);
        
        if (value == null) {
            value = getDomain_EBA(item);
        }
        
        return value;
    }
    
    /**
     * Returns a value of xenum:domain attribute in prefixed form.
     * @return a value of the xenum:domain attribute
     */
    public static final String getDomain_XII(ElementDecl item) {
        // The precedence is final, then PR, then 2013. The first value found wins even if a later
        // namespace also carries the attribute.
        String value = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_DOMAIN);
        if (value == null) {
            value = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_PR, W_DOMAIN);
        }
        if (value == null) {
            value = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_2013, W_DOMAIN);
        }
        
        return value;
    }
    
    /**
     * Returns a value of the EBA domain attribute in prefixed form.
     * @return a value of the EBA domain attribute
     */
    public static final String getDomain_EBA(ElementDecl item) {
        return item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_EBA, W_DOMAIN);   
    }
    
    /**
     * Returns a value of xenum:linkrole attribute
     * @return a value of the xenum:linkrole attribute
     */
    public static final String getLinkrole(ElementDecl item) {
        String value = getLinkrole_XII(item);
        
        if (value == null) {
            value = getLinkrole_EBA(item);
        }
        
        return value;
    }
    
    /**
     * Returns a value of xenum:linkrole attribute
     * @return a value of the xenum:linkrole attribute
     */
    public static final String getLinkrole_XII(ElementDecl item) {
        String value = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_LINKROLE);
        if (value == null) {
            value = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_PR, W_LINKROLE);
        }
        if (value == null) {
            value = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_2013, W_LINKROLE);
        }
        
        return value;
    }
    
    /**
     * Returns a value of the EBA hierarchy attribute
     * @return a value of the EBA hierarchy attribute
     */
    public static final String getLinkrole_EBA(ElementDecl item) {
        // EBA names this attribute "hierarchy", but it plays the role of the XII linkrole.
        return item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_EBA, W_HIERARCHY);
    }
    
    /**
     * Returns a value of xenum:usable/headUsable attribute.
     * @return a value of the xenum:usable/headUsable attribute
     */
    public static final boolean getUsable(ElementDecl item) {
        // headUsable is checked under final, then PR, then 2013. The 2013 "usable" attribute is
        // used only when no headUsable is found. The result decides whether the domain head itself
        // enters the enumeration.
        String qname = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_HEAD_USABLE);
        if (qname == null) {
            qname = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_PR, W_HEAD_USABLE);
        }
        if (qname == null) {
            qname = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_2013, W_HEAD_USABLE);
        }
        if (qname == null) {
            qname = item.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI_2013, W_USABLE);
        }
   
        return Utils.isTrue(qname);
    }

    
    /**
     * Returns a ElementDecl for a domain, determined by xenum:domain attribute.
     * @return a ElementDecl for a domain, determined by xenum:domain attribute
     *         Return <code>null</code> if there is no xenum:domain attribute,
     *         or specified domain cannot be found.
     */
    public static final ElementDecl getDomainElementDecl(ElementDecl elemDecl) {
        ElementDecl domain = null;
        String qname = getDomain(elemDecl);
        if (qname != null) {
            // The prefix is resolved against the schema that declares the item, not against any
            // instance.
            XMLSchema schema = elemDecl.getOwnerXMLSchema();
            domain = getDomainElementDecl(schema.getOwnerTaxonomySet(), schema, qname);
        }
        
        return domain;
    }
    
    
    /**
     * Returns a domain element declaration specified by the domain string.
     * @param tset     a taxonomy set
     * @param document a XBRL document that might contain knowledge about
     *                 the prefix partition for the domain
     * @param qname    a domain string that contains a qualified name
     * @return a domain element declaration specified by the domain string
     */
    public static final ElementDecl getDomainElementDecl(TaxonomySet tset,
            XBRLDocument document, String qname) 
    {
        // A null value yields null. Trimming lets " eg:Dom " split into prefix "eg" and local name
        // "Dom".
        if (qname == null) { return null; }
        qname = qname.trim();
        
        String prefix = XMLUtils.getNamespacePrefix(qname);
        String localPart = XMLUtils.getLocalName(qname);
        
        String namespaceURI = document.getNamespaceURI(prefix);
        
        // If the prefix is not bound in the document, the result is null and the taxonomy set is
        // not searched.
        return (namespaceURI != null) ? tset.getElementDecl(namespaceURI, localPart) : null;
    }
    
    
    /**
     * Returns true if the specified element is QNameItemType that can be constrained with
     * the extensible enumeration specfication.
     * @param elemDecl a element declaration to check
     * @return true if the specified element is QNameItemType that can be constrained with
     *         the extensible enumeration specfication
     */
    public static final boolean isExtEnumerationItemType(ElementDecl elemDecl) {
        // Without any extensible enumeration schema in the set, no element qualifies, whatever its
        // type.
        TaxonomySet tset = elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        
        /*
         * If a target taxonomy set has any namespace of the ext. enum. spec.,
         * do continue to check ext. enum.
         */
        if (!hasExtEnumeration(tset)) {
            return false;
        }

        String typeNS = elemDecl.getTypeNamespaceURI();
        String typeLN = elemDecl.getTypeLocalName();
        
        // XMLSchema
        final boolean hasEbaDomain = hasExtEnumeration_EBA(tset) && getDomain_EBA(elemDecl) != null;
        boolean isNonItemDomainEba = hasEbaDomain ? hasNonItemDomain_EBA(elemDecl) : false;
        // Types declared directly in the XBRL instance namespace are rejected, except
        // QNameItemType when an EBA domain is present. These rejections must run before the
        // positive checks below.
        if (XBRLStringManager.isXbrlInsNsURI(typeNS)
                && !(hasEbaDomain && Utils.equals(typeLN, "QNameItemType"))) {
            return false;
        }
        if (XBRLStringManager.isXbrlDt2005NsURI(typeNS)) {
            return false;
        }
        // An EBA domain that resolves to a non-item declaration disqualifies the element.
        if (isNonItemDomainEba) {
            return false;
        }


        // Extensible Enumerations
        if (Utils.equals(typeNS, XBRL_EXT_ENUM_NS_URI)
                && Utils.equals(typeLN, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        if (Utils.equals(typeNS, XBRL_EXT_ENUM_NS_URI_PR)
                && Utils.equals(typeLN, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        if (Utils.equals(typeNS, XBRL_EXT_ENUM_NS_URI_2013)
                && Utils.equals(typeLN, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        // This literal is the XBRL 2003 instance namespace, so it is the direct EBA case: a plain
        // QNameItemType carrying an EBA domain.
        if (hasEbaDomain
                && Utils.equals(typeNS, "http://www.xbrl.org/2003/instance")
                && Utils.equals(typeLN, "QNameItemType")) {
            return true;
        }
        
        // Return false if the element declaration is not the QName type.        
        if (!elemDecl.isQNameItemDecl()) {
            return false;
        }

        // QNameItemType
        if (isEnumItemType_XII(elemDecl)) {
            return true;
        }
        
        if (hasEbaDomain && isEnumItemType_EBA(elemDecl)) {
            return true;
        }
        
        return false;
    }
    

    private static final boolean isEnumItemType_XII(ElementDecl elemDecl) {
        // The cast requires the ElementDeclInt implementation; any other ElementDecl throws
        // ClassCastException. The same three namespaces are checked as in the direct comparisons.
        if (((ElementDeclInt) elemDecl).hasDescendantOrSelfTypeOf(
                        XBRL_EXT_ENUM_NS_URI, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        if (((ElementDeclInt) elemDecl).hasDescendantOrSelfTypeOf(
                        XBRL_EXT_ENUM_NS_URI_PR, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        if (((ElementDeclInt) elemDecl).hasDescendantOrSelfTypeOf(
                XBRL_EXT_ENUM_NS_URI_2013, W_ENUM_ITEM_TYPE)) {
            return true;
        }
        
        return false;
    }
    
    private static final boolean isEnumItemType_EBA(ElementDecl elemDecl) {
        return ((ElementDeclInt) elemDecl).hasDescendantOrSelfTypeOf(
                "http://www.xbrl.org/2003/instance", "QNameItemType");
    }
    
    /**
     * Returns true if the specified qname item declaration has the domain that
     * is not item declaration.
     * Only used for EBA Extensible Enumerations Specification.
     * @param decl a element declaration to check
     * @return true if the specified qname item declaration has the domain that
     *         is not item declaration
     */
    private static final boolean hasNonItemDomain_EBA(ElementDecl decl) {
        ElementDecl domain = getDomainElementDecl(decl);
        return domain != null && !domain.isItemDecl();
    }
    
    
    /**
     * Returns extensible enumerations members controlled by the specified
     * element declaration.
     * @param elemDecl a element declaration whose enumerations are resolved
     * @return extensible enumerations members controlled by the specified
     *         element declaration
     */
    public static final ElementDeclList getExtEnumerations(ElementDecl elemDecl) {
        if (!isExtEnumerationItemType(elemDecl)) {
            return EMPTY_ELEM_DECL_LIST;
        }
        
        ElementDecl domain  = getDomainElementDecl(elemDecl);
        String linkrole = getLinkrole(elemDecl);
        boolean headUsable = getUsable(elemDecl);
        
        // A domain that cannot be resolved gives an empty result. A linkrole is required only when
        // there is no EBA domain attribute, so EBA traversal may start with a null role.
        if (domain == null || (linkrole == null && getDomain_EBA(elemDecl) == null)) { return EMPTY_ELEM_DECL_LIST; }
        
        // A new list is built on each call. EMPTY_ELEM_DECL_LIST is shared by all callers and must
        // not be modified.
        ElementDeclListImpl result = new ElementDeclListImpl();
        
        // The walk starts at the domain head with no relation link yet; headUsable decides whether
        // the head itself is added.
        embedExtEnumerations(null, domain, linkrole, headUsable, result, new HashSet());
        
        return result;
    }
    
    
    public static void embedExtEnumerations(
            RelationLink relationLink,
            ElementDecl parent,
            String assignedRole,
            boolean alreadyReachedCurrentElement,
            ElementDeclListImpl result,
            Set visitedElemDecl) 
    {
        // The visited set stops cycles and repeated expansion. A member reachable by two arcs is
        // handled only once, on the first path that reaches it, and that path's usable flag alone
        // decides whether it is included.
        if (visitedElemDecl.contains(parent)) { return; }
        visitedElemDecl.add(parent);
                
        if (alreadyReachedCurrentElement) {
            result.add(parent);
        }
        
        if (relationLink == null) {
            // Only at the head, where no link is passed in, is the link taken from the element
            // itself.
            relationLink = (RelationLink) parent.getLink((short) 3);
        }
        // An element without such a link ends this branch, after it may already have been added to
        // the result.
        if (relationLink == null) { return; }

        // データモデル定義
        //     親要素 = Arc.getSource(), 子要素 = Arc.getDestination()
        // 本仕様では source/destination を表すが、これらの要素は
        //     親子関係ではないことからもわかるように、親子を表すものではない。
        LinkModelList lmlist = relationLink.getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING, 
                assignedRole, 
                ARCROLE_DOMAIN_MEMBER);

        // Children come from resolved, ordered domain-member arcs in the current role, so the
        // result follows arc order.
        int numOfChildren = lmlist.size();

        for (int i=0; i < numOfChildren; i++) {
            RelationLinkModel lm = (RelationLinkModel) lmlist.get(i);
            RelationLink childRelationLink = lm.getChildRelationLink();
            
            ElementDecl dest = (ElementDecl) childRelationLink.getAnchor();
            
            Arc arc = lm.getLinkInformation().getArc();
            
            // A member is excluded only when the attribute is exactly "false". An absent attribute
            // or any other value keeps it.
            boolean usable = !"false".equals(arc.getUserAttrs().getValue(
                                        XBRL_DT_2005_NS_URI, W_USABLE));
            
            // xbrldt:targetRole switches the role used for arcs beneath this member; without it,
            // the current role is inherited.
            String nextAssignedRole = arc.getUserAttrs().getValue(XBRL_DT_2005_NS_URI, W_TARGET_ROLE);
            if (nextAssignedRole == null) {
                nextAssignedRole = assignedRole;
            }
            
            // An unusable member is left out of the result, but its own members are still visited
            // and may be included.
            embedExtEnumerations(
                    childRelationLink,
                    dest,
                    nextAssignedRole,
                    usable,
                    result,
                    visitedElemDecl);
            
        }
    }

    
    /**
     * Returns true if the specified item has one of valid extensible enumeration
     * values.
     * @param item an item to be checked
     * @return the result of validation
     */
    public static boolean isValidExtEnumerationValue(NonNumericItem item) {
        // No cache is passed, so the valid values are resolved again on every call.
        return isValidExtEnumerationValue(item, null);
    }
    
    /**
     * Returns true if the specified item has one of valid extensible enumeration
     * values.
     * @param item          an item to be checked
     * @param elemDeclCache a cache container for element declarations. This container
     *                      is implemented as Map that maps ElementDecl to ElementDeclList,
     *                      and can be null.
     * @return the result of validation
     */
    public static boolean isValidExtEnumerationValue(NonNumericItem item, Map elemDeclCache) {
        Instance owner = item.getOwnerInstance();
        // The item's value is a QName whose prefix is resolved using the instance's namespace
        // bindings.
        ElementDecl domainElemDecl = getDomainElementDecl(
                owner.getTaxonomySet(), owner, item.getSpecifiedValue());
        
        return isValidExtEnumerationValue(item, domainElemDecl, elemDeclCache);
    }
    
    
    /**
     * Returns true if the specified item has one of valid extensible enumeration
     * values.
     * @param item          an item to be checked
     * @param domainElemDecl the element declaration referred to by the item's value
     * @param elemDeclCache a cache container for element declarations. This container
     *                      is implemented as Map that maps ElementDecl to ElementDeclList,
     *                      and can be null.
     * @return the result of validation
     */
    public static boolean isValidExtEnumerationValue(NonNumericItem item,
                                                     ElementDecl domainElemDecl,
                                                     Map elemDeclCache) 
    {
        // A value that resolves to no declaration is always invalid.
        if (domainElemDecl != null) {
            ElementDecl elemDecl = item.getElementDecl();
            // The cache maps the item's concept declaration to its list, so items of the same
            // concept share one lookup.
            ElementDeclList validValues = elemDeclCache != null
                ? (ElementDeclList) elemDeclCache.get(elemDecl)
                : null;
            if (validValues == null) {
                validValues = getExtEnumerations(elemDecl);
                if (elemDeclCache != null) {
                    elemDeclCache.put(elemDecl, validValues);
                }
            }
            
            
            int len = validValues.size();
            for (int i=0; i < len; i++) {
                ElementDecl enumItem = validValues.get(i);
                // Matching is by object identity, so both declarations must come from the same
                // taxonomy set's objects.
                if (enumItem == domainElemDecl) {
                    return true;
                }
            }
        }
        
        return false;
    }

    
    /**
     * Returns true if the specified item declaration is a subtitute for hypercube item.
     * @param decl an item declaration to be evaluated
     * @return true if the specified item declaration is a subtitute for hypercube item
     */
    public static final boolean isHypercubeItem(ElementDecl decl) {
        // A null declaration gives false rather than an exception.
        return decl != null && decl.canSubstituteElement(XBRL_DT_2005_NS_URI, W_HYPERCUBE_ITEM);
    }

    
    /**
     * Returns true if the specified item declaration is a subtitute for dimension item.
     * @param decl an item declaration to be evaluated
     * @return true if the specified item declaration is a subtitute for dimension item
     */
    public static final boolean isDimensionItem(ElementDecl decl) {
        return decl != null && decl.canSubstituteElement(XBRL_DT_2005_NS_URI, W_DIMENSION_ITEM);
    }
    
}
