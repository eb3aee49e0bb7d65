/*
 * Answers structural questions about a loaded XBRL taxonomy and its instances through static
 * helpers that walk the X-Wand object model. One group collects the extended-link declarations
 * whose locators or arcs use a given role or arcrole URI; it scans each schema of the taxonomy set
 * and that schema's linkbases, and everything goes into one shared list that also drops
 * duplicates. A second group of overloads decides, by object identity or by referenced name,
 * whether an element, group or attribute declaration appears in a content model, recursing through
 * nested model groups. The rest look up locators by label, trace relation links through their
 * parents, match period types, find user attributes and resolve types that an element or attribute
 * only names.
 */
package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility library for X-Wand
 * 
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Appends to embedList each XLinkDecl of xbrlDocument that uses roleType's URI, either as its
     * own role or as the role of an arc locator or isolated locator. The scan runs only if the
     * document references roleType, or if no schema in the parent schema's descendant-and-self
     * list declares a different RoleType object with the same URI. Example: a document that does
     * not reference roleType, where a descendant schema declares another RoleType with that URI,
     * leaves b1 and b2 false and adds nothing.
     */
    private static final void embedReferringXLinkDecls(RoleType roleType, XBRLDocument xbrlDocument, List embedList) {

        // A role type without a URI can match no declaration, so nothing is added.
        if (roleType.getRoleURI() == null)
            return;

        // b1 is set by a direct reference from the document. b2 stays true unless a competing
        // declaration of the same URI is found below.
        boolean b1 = xbrlDocument.getReferencedRoleTypes().contains(roleType);
        boolean b2 = true;

        // document type 2 is a schema
        XMLSchema parentSchema =
            (xbrlDocument.getDocumentType() == 2) ? (XMLSchema) xbrlDocument
                : getParentSchema(xbrlDocument);

        // When no parent schema is found, b2 stays true and the URI counts as unambiguous.
        if (parentSchema != null) {

            XBRLDocumentList schemaList = parentSchema.getDescendantAndSelfSchemas();

            int s2 = schemaList.size();

            for (int i2 = 0; i2 < s2; i2++) {

                XMLSchema tempSchema2 = (XMLSchema) schemaList.get(i2);

                RoleType roleType2 =
                    tempSchema2.getRoleTypeByRoleURI(roleType.getRoleURI());

                if (roleType2 != null) {
                    // This comparison is by identity. Finding roleType itself leaves b2 unchanged,
                    // and any other RoleType object declaring the same URI makes it false.
                    if (roleType2 != roleType)
                        b2 = false;
                }
            }
        }

        // The scan continues when the document references roleType or no conflicting declaration
        // was seen.
        if (!(b1 || b2))
            return;

        // The set holds a single URI, so membership amounts to string equality with that URI.
        Set roleSet = new HashSet();

        roleSet.add(roleType.getRoleURI());

        XLinkDeclList xLinkDeclList = xbrlDocument.getXLinkDecls();

        int s3 = xLinkDeclList.size();

        outer:
        for (int i3 = 0; i3 < s3; i3++) {

            XLinkDecl xLinkDecl = xLinkDeclList.get(i3);

            // Skipping declarations already collected, including ones added while scanning earlier
            // documents with the same list, keeps embedList free of duplicates.
            if (embedList.contains(xLinkDecl))
                continue;

            // A declaration whose own role matches is added without examining its locators.
            if (roleSet.contains(xLinkDecl.getRole())) {

                embedList.add(xLinkDecl);
                continue;
            }

            LinkInformationList linkInfoList =
                xLinkDecl.getLinkInformationList();

            int s4 = linkInfoList.size();

            for (int i4 = 0; i4 < s4; i4++) {

                LinkInformation linkInfo =
                    (LinkInformation) linkInfoList.get(i4);

                // Either end of an arc counts as a match. After the first hit, continue outer
                // moves to the next declaration, so each declaration is added at most once.
                if (roleSet.contains(linkInfo.getSrcLocator().getRole())
                    || roleSet.contains(linkInfo.getDestLocator().getRole())) {

                    embedList.add(xLinkDecl);
                    continue outer;
                }
            }

            // Isolated locators are checked only when no arc locator matched. The break stops
            // after the first match for the same reason.
            IsolatedLinkInformationList isolatedLinkInfoList =
                xLinkDecl.getIsolatedLinkInformationList();

            int s5 = isolatedLinkInfoList.size();

            for (int i4 = 0; i4 < s5; i4++) {

                if (roleSet.contains(isolatedLinkInfoList.get(i4).getLocator().getRole())) {

                    embedList.add(xLinkDecl);
                    break;
                }
            }
        }
    }

    /**
     * Collects the XLinkDecls with an arc using arcroleType's URI from each schema returned by
     * getAllSchemas for the taxonomy set that owns arcroleType's schema. For each schema, the
     * schema document is scanned first and then its linkbases of each kind from 0 to 5. Results
     * appear in that order, each declaration once. An arcrole type without a URI, or one with no
     * matches, yields an empty array.
     */
    public static final XLinkDecl[] getReferringXLinkDecls(ArcroleType arcroleType) {

        TaxonomySet taxonomySet =
            arcroleType.getOwnerXMLSchema().getOwnerTaxonomySet();

        // A single accumulator is shared by every call. The helper's contains check means a
        // linkbase reached through several schemas contributes its declarations only once.
        List embedList = new ArrayList();

        XBRLDocumentList schemaList = getAllSchemas(taxonomySet);

        int s2 = schemaList.size();

        for (int i2 = 0; i2 < s2; i2++) {

            XMLSchema schema2 = (XMLSchema) schemaList.get(i2);

            embedReferringXLinkDecls(arcroleType, schema2, embedList);

            // linkbase kinds 0 to 5
            for (short i3 = 0; i3 <= 5; i3++) {

                // A linkbase listed under more than one schema is scanned each time, but the
                // shared list prevents repeated entries.
                XBRLDocumentList linkbaseList = schema2.getLinkbases(i3);

                int s4 = linkbaseList.size();

                for (int i4 = 0; i4 < s4; i4++) {

                    XBRLDocument tempLinkbase =
                        (XBRLDocument) linkbaseList.get(i4);

                    embedReferringXLinkDecls(arcroleType, tempLinkbase, embedList);

                }
            }
        }

        // toArray into an array presized to embedList.size() fills it exactly and returns the same
        // typed array.
        XLinkDecl[] ret = new XLinkDecl[embedList.size()];

        embedList.toArray(ret);

        return ret;
    }

    /**
     * The arcrole counterpart of the RoleType scan uses the same gate, based on
     * getReferencedArcroleTypes and competing ArcroleType declarations in the parent schema's
     * descendants. It matches only the arcrole of each arc, though: declaration roles, locator
     * roles and isolated locators are not examined.
     */
    private static final void embedReferringXLinkDecls(ArcroleType arcroleType, XBRLDocument xbrlDocument, List embedList) {

        if (arcroleType.getArcroleURI() == null)
            return;

        boolean b1 = xbrlDocument.getReferencedArcroleTypes().contains(arcroleType);
        boolean b2 = true;

        // document type 2 is a schema
        XMLSchema parentSchema =
            (xbrlDocument.getDocumentType() == 2) ? (XMLSchema) xbrlDocument
                : getParentSchema(xbrlDocument);

        if (parentSchema != null) {

            XBRLDocumentList schemaList = parentSchema.getDescendantAndSelfSchemas();

            int s2 = schemaList.size();

            for (int i2 = 0; i2 < s2; i2++) {

                XMLSchema tempSchema2 = (XMLSchema) schemaList.get(i2);

                ArcroleType tempArcroleType2 =
                    tempSchema2.getArcroleTypeByArcroleURI(arcroleType.getArcroleURI());

                if (tempArcroleType2 != null) {
                    if (tempArcroleType2 != arcroleType)
                        b2 = false;
                }
            }
        }

        if (!(b1 || b2))
            return;

        // Despite its name, this set holds the arcrole URI.
        Set roleSet = new HashSet();

        roleSet.add(arcroleType.getArcroleURI());

        XLinkDeclList xLinkDeclList = xbrlDocument.getXLinkDecls();

        int s3 = xLinkDeclList.size();

        for (int i3 = 0; i3 < s3; i3++) {

            XLinkDecl xLinkDecl = xLinkDeclList.get(i3);

            if (embedList.contains(xLinkDecl))
                continue;

            LinkInformationList linkInfoList =
                xLinkDecl.getLinkInformationList();

            int s4 = linkInfoList.size();

            for (int i4 = 0; i4 < s4; i4++) {

                LinkInformation linkInfo =
                    (LinkInformation) linkInfoList.get(i4);

                // The break after the first matching arc adds each declaration at most once.
                if (roleSet.contains(linkInfo.getArc().getArcrole())) {

                    embedList.add(xLinkDecl);
                    break;
                }
            }
        }
    }

    /**
     * Returns true when child is referenced by an ElementRef anywhere in parent's complex content
     * model. A missing or non-complex content type gives false.
     */
    public static final boolean containsAsContentModel(ElementDecl parent, ElementDecl child) {

        ContentType contentType = parent.getContentType();

        // content type 2 is complex content
        if (contentType != null
            && contentType.getContentType() == 2)
            return containsAsContentModel((ComplexContent) contentType, child);
        else
            return false;
    }

    /**
     * Only the root model group is searched. The complex content's own group reference is not
     * checked in this element overload, unlike the GroupDecl overload.
     */
    public static final boolean containsAsContentModel(ComplexContent complexContent, ElementDecl child) {

        ModelGroup rootModelGroup = complexContent.getModelGroup();

        if (rootModelGroup != null) {
            return containsAsContentModel(rootModelGroup, child);
        }

        return false;
    }

    public static final boolean containsAsContentModel(GroupDecl parent, ElementDecl child) {

        ModelGroup rootModelGroup = parent.getModelGroup();

        if (rootModelGroup != null) {
            return containsAsContentModel(rootModelGroup, child);
        }

        return false;
    }

    /**
     * Performs a depth-first search over getParticlesEx, comparing element references to child by
     * identity and recursing into nested ModelGroup particles; other particles are ignored. It
     * returns at the first match. Example: for sequence(a, choice(b, c)) with child c, a fails,
     * the choice is searched recursively, and c returns true.
     */
    public static final boolean containsAsContentModel(ModelGroup parent, ElementDecl child) {

        ParticleList particleList = parent.getParticlesEx();

        int s = particleList.size();

        for (int i = 0; i < s; i++) {

            Particle particle = particleList.get(i);

            // particle type 4 is an element reference
            if (particle.getParticleType() == 4) {

                // Identity comparison means a separate ElementDecl with the same name does not
                // count.
                if (((ElementRef) particle).getElementDecl() == child)
                    return true;
            } else if (particle instanceof ModelGroup) {

                if (containsAsContentModel((ModelGroup) particle, child))
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns true when child is reachable through a group reference in parent's complex content.
     * A missing or non-complex content type gives false.
     */
    public static final boolean containsAsContentModel(ElementDecl parent, GroupDecl child) {

        ContentType contentType = parent.getContentType();

        if (contentType != null
            && contentType.getContentType() == 2)
            return containsAsContentModel((ComplexContent) contentType, child);
        else
            return false;
    }

    /**
     * The direct group reference of the complex content is checked before its model group is
     * searched.
     */
    public static final boolean containsAsContentModel(ComplexContent complexContent, GroupDecl child) {

        GroupRef groupRef = complexContent.getGroupRef();

        if (groupRef != null) {
            if (groupRef.getGroupDecl() == child)
                return true;
        }

        ModelGroup rootModelGroup = complexContent.getModelGroup();

        if (rootModelGroup != null) {
            return containsAsContentModel(rootModelGroup, child);
        }

        return false;
    }

    public static final boolean containsAsContentModel(GroupDecl parent, GroupDecl child) {

        ModelGroup rootModelGroup = parent.getModelGroup();

        if (rootModelGroup != null) {
            return containsAsContentModel(rootModelGroup, child);
        }

        return false;
    }

    /**
     * Follows the same depth-first walk as the ElementDecl search, but matches GroupRef particles
     * whose declaration is child by identity.
     */
    public static final boolean containsAsContentModel(ModelGroup parent, GroupDecl child) {

        ParticleList particleList = parent.getParticlesEx();

        int s = particleList.size();

        for (int i = 0; i < s; i++) {

            Particle particle = particleList.get(i);

            // particle type 7 is a group reference
            if (particle.getParticleType() == 7) {

                if (((GroupRef) particle).getGroupDecl() == child)
                    return true;
            } else if (particle instanceof ModelGroup) {

                if (containsAsContentModel((ModelGroup) particle, child))
                    return true;
            }
        }

        return false;
    }

    /**
     * Unlike the element and group checks, this works for any content type, simple or complex.
     */
    public static final boolean containsAsContentModel(ElementDecl parent, AttrDecl attrDecl) {

        ContentType contentType = parent.getContentType();

        if (contentType != null)
            return containsAsContentModel(contentType, attrDecl);
        else
            return false;
    }

    /**
     * Matches by name rather than identity: returns true when an attribute declaration on the
     * content type refers to attrDecl's local name and namespace. The local name is compared
     * first. Only declarations listed directly on the content type are searched; attribute group
     * references are not expanded.
     */
    public static final boolean containsAsContentModel(ContentType contentType, AttrDecl attrDecl) {

        String namespaceURI2 = attrDecl.getNamespace();

        String localName2 = attrDecl.getName();

        AttrDeclList attrDeclList = contentType.getAttrDecls();

        int s4 = attrDeclList.size();

        for (int i5 = 0; i5 < s4; i5++) {

            AttrDecl attrDecl2 = attrDeclList.get(i5);

            if (s_equals(attrDecl2.getRefLocalName(), localName2)) {

                if (s_equals(attrDecl2.getRefNamespaceURI(), namespaceURI2))
                    return true;
            }
        }

        return false;
    }

    /**
     * Applies the same by-name matching to the attribute group's own declarations. Nested
     * attribute group references are not expanded.
     */
    public static final boolean containsAsContentModel(AttrGroupDecl parent, AttrDecl child) {

        String namespaceURI2 = child.getNamespace();

        String localName2 = child.getName();

        AttrDeclList attrDeclList = parent.getAttrDecls();

        int s4 = attrDeclList.size();

        for (int i5 = 0; i5 < s4; i5++) {

            AttrDecl attrDecl2 = attrDeclList.get(i5);

            if (s_equals(attrDecl2.getRefLocalName(), localName2)) {

                if (s_equals(attrDecl2.getRefNamespaceURI(), namespaceURI2))
                    return true;
            }
        }

        return false;
    }

    public static final boolean containsAsContentModel(ElementDecl parent, AttrGroupDecl child) {

        ContentType contentType = parent.getContentType();

        if (contentType != null)
            return containsAsContentModel(contentType, child);
        else
            return false;
    }

    /**
     * Compares each referenced attribute group declaration with attrGroupDecl by identity,
     * skipping null entries in the list.
     */
    public static final boolean containsAsContentModel(ContentType contentType, AttrGroupDecl attrGroupDecl) {

        AttrGroupRefList attrGroupRefList = contentType.getAttrGroupRefs();

        int s4 = attrGroupRefList.size();

        for (int i5 = 0; i5 < s4; i5++) {

            AttrGroupRef attrGroupRef2 = attrGroupRefList.get(i5);

            if (attrGroupRef2 == null)
                continue;

            if (attrGroupRef2.getAttrGroupDecl() == attrGroupDecl)
                return true;
        }

        return false;
    }

    /**
     * Only parent's direct references are checked. A group reached through a nested attribute
     * group does not count.
     */
    public static final boolean containsAsContentModel(AttrGroupDecl parent, AttrGroupDecl child) {

        AttrGroupRefList attrGroupRefList = parent.getAttrGroupRefs();

        int s4 = attrGroupRefList.size();

        for (int i5 = 0; i5 < s4; i5++) {

            AttrGroupRef attrGroupRef2 = attrGroupRefList.get(i5);

            if (attrGroupRef2 == null)
                continue;

            if (attrGroupRef2.getAttrGroupDecl() == child)
                return true;
        }

        return false;
    }

    /**
     * Returns true only when the element's periodType string and the context's period kind agree.
     * A context without a period gives false. Any element period type other than "instant" or
     * "duration", including null, also gives false, since equals is called on the literal.
     */
    public static final boolean isPeriodTypeMatched(ElementDecl elementDecl, Context context) {

        Period period = context.getPeriod();

        if (period == null)
            return false;

        // period type 1 is an instant, 2 and 3 are durations
        if ("instant".equals(elementDecl.getPeriodType())
            && (period.getPeriodType() == 1))
            return true;

        if ("duration".equals(elementDecl.getPeriodType())
            && ((period.getPeriodType() == 3) || (period.getPeriodType() == 2)))
            return true;

        return false;
    }

    /**
     * Passing a null role accepts a locator with any role.
     */
    public static Locator getLocatorByLabel(XLinkDecl xLinkDecl, String label) {

        return getLocatorByLabelAndRole(xLinkDecl, label, null);
    }

    /**
     * Returns the first locator whose label equals label and, when role is non-null, whose role
     * also equals role. Arc ends are searched before isolated locators, and within each arc the
     * destination is checked before the source. label must be non-null because label.equals is
     * called on it. Returns null when no locator qualifies.
     */
    public static Locator getLocatorByLabelAndRole(XLinkDecl xLinkDecl, String label, String role) {

        LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();

        int s = linkInfoList.size();

        for (int i = 0; i < s; i++) {

            LinkInformation linkInfo = (LinkInformation) linkInfoList.get(i);

            Locator destLocator = linkInfo.getDestLocator();

            if (label.equals(destLocator.getLabel())) {

                // A label match with the wrong role does not end the search, so a later locator
                // with the same label and the right role can still be returned.
                if ((role == null) || (role.equals(destLocator.getRole())))
                    return destLocator;
            }

            Locator srcLocator = linkInfo.getSrcLocator();

            if (label.equals(srcLocator.getLabel())) {

                if ((role == null) || (role.equals(srcLocator.getRole())))
                    return srcLocator;
            }
        }

        IsolatedLinkInformationList isolatedLinkInfoList = xLinkDecl.getIsolatedLinkInformationList();

        int s2 = isolatedLinkInfoList.size();

        for (int i = 0; i < s2; i++) {
            Locator locator =
                isolatedLinkInfoList.get(i).getLocator();

            if (label.equals(locator.getLabel())) {

                if (role == null)
                    return locator;
                else if (role.equals(locator.getRole()))
                    return locator;
            }
        }

        return null;
    }

    /**
     * Returns true when target, or any ancestor reached through getParents, is among the root
     * relation links that getRootRelationLinks returns for its link type. The matches are
     * collected into a list, but only whether the list is empty matters here.
     */
    public static final boolean containsRelationLink(TaxonomySet taxonomySet, RelationLink target) {

        List result = new ArrayList();

        // A fresh visited set for each call makes the walk terminate even when parent chains form
        // a cycle.
        embedRootRelationLinks(taxonomySet, target, result, new HashSet());

        return (result.size() > 0);
    }

    /**
     * Walks the same parent chain, but checks membership in the caller's relationLinkSet and stops
     * at the first hit.
     */
    public static final boolean containsRelationLink(TaxonomySet taxonomySet, Set relationLinkSet, RelationLink target) {

        return containsRootRelationLink(taxonomySet, relationLinkSet, target, new HashSet());
    }

    /**
     * Adds relationLink to result when it is a root of its own link type, then recurses into each
     * parent. duplicateSet marks links already visited, so each link is processed once even with
     * shared ancestors or cycles.
     */
    private static final void embedRootRelationLinks(TaxonomySet taxonomySet, RelationLink relationLink, List result, Set duplicateSet) {

        if (duplicateSet.contains(relationLink))
            return;

        duplicateSet.add(relationLink);

        // The root list is requested again for every visited link. The contains check on result
        // keeps each root in the list once.
        if (getRootRelationLinks(taxonomySet, relationLink.getLinkType()).contains(relationLink)) {

            if (!result.contains(relationLink)) {
                result.add(relationLink);
            }
        }

        LinkList parents = relationLink.getParents();

        int s = parents.size();

        for (int i = 0; i < s; i++) {
            embedRootRelationLinks(taxonomySet, (RelationLink) parents.get(i), result, duplicateSet);
        }
    }

    /**
     * A revisit returns false, which lets the caller go on to the remaining parents instead of
     * ending the search.
     */
    private static final boolean containsRootRelationLink(TaxonomySet taxonomySet, Set relationLinkSet, RelationLink target, Set duplicateSet) {

        if (duplicateSet.contains(target))
            return false;

        duplicateSet.add(target);

        if (relationLinkSet.contains(target))
            return true;

        LinkList parents = target.getParents();

        int s = parents.size();

        for (int i = 0; i < s; i++) {

            RelationLink parent = (RelationLink) parents.get(i);

            if (containsRootRelationLink(taxonomySet, relationLinkSet, parent, duplicateSet))
                return true;
        }

        return false;
    }

    /**
     * Compares resourceLink by identity with the taxonomy set's label link and reference link. Any
     * other resource link gives false.
     */
    public static final boolean containsResourceLink(TaxonomySet taxonomySet, ResourceLink resourceLink) {

        if (taxonomySet.getLabelLink() == resourceLink)
            return true;
        else if (taxonomySet.getReferenceLink() == resourceLink)
            return true;
        else
            return false;
    }

    /**
     * Only direct children are examined, not deeper descendants. Among them only Item instances
     * count, and their declaration is compared to elementDecl by identity.
     */
    public static final boolean containsItemInChildren(InstanceElement instanceElement, ElementDecl elementDecl) {

        InstanceElementList instanceElementList = instanceElement.getChildren();

        int s = instanceElementList.size();

        for (int i = 0; i < s; i++) {

            InstanceElement tempInstanceElement =
                (InstanceElement) instanceElementList.get(i);

            if (tempInstanceElement instanceof Item) {

                if (((Item) tempInstanceElement).getElementDecl() == elementDecl)
                    return true;
            }
        }

        return false;
    }

    /**
     * When part belongs to reference and a schema in the taxonomy set is found for the part's
     * namespace, this copies that schema's prefix for the namespace into each document that owns
     * an arc linking elementDecl to reference in the reference link. It returns the documents it
     * changed. An empty list results when part is not in the reference, no schema is found, or the
     * schema has no prefix.
     */
    public static final XBRLDocumentList registPrefixToPartRefDocument(TaxonomySet taxonomySet, ElementDecl elementDecl, Reference reference, Part part) {

        XBRLDocumentListImpl result = new XBRLDocumentListImpl();

        String targetNamespaceURI =
            StringUtils.getNonNullString(part.getNamespaceURI());

        if (reference.getParts().contains(part) && (targetNamespaceURI != null)) {

            XMLSchema schema =
                taxonomySet.getXMLSchema(targetNamespaceURI);

            if (schema != null) {

                String prefix =
                    schema.getNamespacePrefix(targetNamespaceURI);

                if (prefix != null) {

                    LinkInformationList linkInfoList =
                        taxonomySet.getReferenceLink().getLinkInformationList(elementDecl, reference);

                    int s = linkInfoList.size();

                    for (int i = 0; i < s; i++) {

                        LinkInformation linkInfo =
                            (LinkInformation) linkInfoList.get(i);

                        XBRLDocument xbrlDocument =
                            linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument();

                        // A document that already binds the namespace, even to another prefix, is
                        // left alone. A document reached through several arcs is changed and
                        // listed only once, because after the first put its prefix is no longer
                        // null.
                        if (xbrlDocument.getNamespacePrefix(targetNamespaceURI) == null) {

                            xbrlDocument.putNamespacePrefix(targetNamespaceURI, prefix);

                            result.add(xbrlDocument);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Treats a null namespace on either side as empty, so null and "" match each other. Returns
     * the first index where both namespace and local name match, or -1. localName must be non-null
     * because equals is called on it.
     */
    public static int getIndexOfUserAttr(UserAttrList userAttrList, String namespaceURI, String localName) {

        if (namespaceURI == null)
            namespaceURI = "";

        int length = userAttrList.getLength();

        for (int i = 0; i < length; i++) {

            String tempNamespaceURI =
                userAttrList.getNamespaceURI(i);

            if (tempNamespaceURI == null)
                tempNamespaceURI = "";

            if (namespaceURI.equals(tempNamespaceURI)) {

                if (localName.equals(userAttrList.getLocalName(i)))
                    return i;
            }
        }

        return -1;
    }

    /**
     * Returns null when no attribute with that namespace and local name exists.
     */
    public static String getUserAttrValue(UserAttrList userAttrList, String namespaceURI, String localName) {

        int index = getIndexOfUserAttr(userAttrList, namespaceURI, localName);

        if (index != -1)
            return userAttrList.getValue(index);
        else
            return null;
    }

    /**
     * Returns true only when the resolved content type is not complex, has at least one facet, and
     * every facet is an enumeration. Example: facets [enumeration, enumeration] give true;
     * [enumeration, maxLength] return false at the second facet; no facets gives false.
     */
    public static boolean isEnumerationType(ElementDecl elementDecl) {

        ContentType contentType = getContentType(elementDecl);

        if ((contentType != null) && (contentType.getContentType() != 2)) {

            FacetList facetList = ((SimpleContent) contentType).getFacets();

            // b stays false when there are no facets, so an empty facet list does not count as an
            // enumeration.
            boolean b = false;

            int s = facetList.size();

            for (int i = 0; i < s; i++) {

                // facet type 11 is an enumeration
                if (facetList.get(i).getFacetType() != 11)
                    return false;

                b = true;
            }

            return b;
        }

        return false;
    }

    /**
     * Prefers the element's own content type. Otherwise, when both parts of the type name are
     * present, it resolves the type through the owning taxonomy set. Returns null when neither
     * source yields one.
     */
    public static ContentType getContentType(ElementDecl elementDecl) {

        ContentType contentType = elementDecl.getContentType();

        if (contentType == null) {

            if (elementDecl.getTypeNamespaceURI() != null && elementDecl.getTypeLocalName() != null) {

                contentType =
                    getContentType(
                        elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                        elementDecl.getTypeNamespaceURI(),
                        elementDecl.getTypeLocalName());
            }
        }

        return contentType;
    }

    /**
     * Falls back to looking up the schema for the type's namespace in the owning taxonomy set and
     * then the simple type by its local name. Returns null when the schema or the type is not
     * found.
     */
    public static SimpleType getSimpleType(ElementDecl elementDecl) {

        SimpleType simpleType = elementDecl.getSimpleType();

        if (simpleType == null) {

            if (elementDecl.getTypeNamespaceURI() != null && elementDecl.getTypeLocalName() != null) {

                XMLSchema tempSchema = getXMLSchemaByTargetNamespace(
                    elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                    elementDecl.getTypeNamespaceURI());

                if (tempSchema != null)
                    simpleType =
                        tempSchema.getSimpleTypeByName(elementDecl.getTypeLocalName());
            }
        }

        return simpleType;
    }

    /**
     * Resolves an attribute's simple type the same way as the ElementDecl overload, returning null
     * when the type cannot be resolved.
     */
    public static SimpleType getSimpleType(AttrDecl attrDecl) {

        SimpleType simpleType = attrDecl.getSimpleType();

        if (simpleType == null) {

            if (attrDecl.getTypeNamespaceURI() != null && attrDecl.getTypeLocalName() != null) {

                XMLSchema tempSchema = getXMLSchemaByTargetNamespace(
                    attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                    attrDecl.getTypeNamespaceURI());

                if (tempSchema != null)
                    simpleType =
                        tempSchema.getSimpleTypeByName(attrDecl.getTypeLocalName());
            }
        }

        return simpleType;
    }
}
