/*
 * Rewrites names across an in-memory XBRL taxonomy set and the DOM fragments it holds: namespace
 * URIs, element names, attribute names, type names, roles and arcroles. Each public taxonomy-set
 * entry point checks its arguments, locks the set, and flags it as changing for the whole walk. It
 * then visits every schema and, for all but type renaming, every linkbase of the type codes 0
 * through 5. The walk descends through declarations, content types, xlink declarations, locators,
 * arcs, anchors, resources, titles and annotations, and ends in DOM rewrites. There, an element or
 * attribute whose name changes is replaced by a new node that keeps the old prefix and takes over
 * its content. The per-node entry points can also be called directly on a single DOM node, and
 * they apply the same argument checks.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LabelImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserArcImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserLocatorImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserXLinkDeclImpl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserLocatorInt;
import com.belnonex.xml.xbrl.xwand.user.internal.UserXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract holder of static methods only; it declares no fields, so each call works only on the
 * objects passed in and keeps no state between calls.
 */
public abstract class NSChanger {

	/**
	 * Treats null and the empty string alike; the public entry points use it to reject unusable
	 * names and URIs before any work starts.
	 */
	private static final boolean isBlank(String str){
		return (str==null || str.length()==0)? true:false;
	}

    /**
     * Replaces oldNamespaceURI by newNamespaceURI wherever the walk reaches: prefix bindings,
     * namespace halves of schemaLocation, qualified references in declarations, wildcard namespace
     * lists, user attributes, user-defined link names and prefix maps, and the DOM content of
     * labels, titles, annotations and user resources. Returns without doing anything when the set
     * is null, either URI is null or empty, or both URIs are equal.
     */
    public static final void changeNamespaceURIsOfTaxonomySet(
        TaxonomySet taxonomySet, String oldNamespaceURI, String newNamespaceURI)
    {
        if ((taxonomySet == null) ||
            (isBlank(oldNamespaceURI)) ||
            (isBlank(newNamespaceURI)) ||
            (oldNamespaceURI.equals(newNamespaceURI)))
        {
            return;
        }

        // Holding the set's monitor while it is flagged as changing keeps out other code that
        // synchronizes on the same set; the finally block clears the flag even when a rewrite
        // throws part-way.
        synchronized (taxonomySet) {
            ((TaxonomySetImpl) taxonomySet).setChanging(true);
            try {
                {
                    // Schemas are handled before linkbases; each schema can still be skipped by
                    // the target-namespace check in renameNamespaceInSchema.
                    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
                    int n = schemas.size();
                    for (int i = 0; i < n; i++) {
                        // Every entry returned by getAllSchemas is cast to XMLSchema, so the list
                        // must hold only schemas or a ClassCastException ends the walk (the flag
                        // is still cleared).
                        renameNamespaceInSchema((XMLSchema) schemas.get(i),
                            oldNamespaceURI, newNamespaceURI);
                    }
                }
                // Linkbases are fetched once per type code, 0 through 5 inclusive, and each list
                // is walked in its own pass.
                for (short type = 0; type <= 5; type++) {
                    XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(type);
                    int n = linkbases.size();
                    for (int i = 0; i < n; i++) {
                        renameNamespaceInLinkbase((Linkbase) linkbases.get(i),
                            oldNamespaceURI, newNamespaceURI);
                    }
                }
            } finally {
                ((TaxonomySetImpl) taxonomySet).setChanging(false);
            }
        }
    }

    /**
     * Applies the namespace rewrite to one schema: the document-level parts first, then each list
     * of top-level components, and last the schema element's own user attributes. Each block
     * visits a separate component list, so one block's changes do not feed into another's
     * comparisons.
     */
    private static final void renameNamespaceInSchema(
        XMLSchema schema, String oldNamespaceURI, String newNamespaceURI)
    {
        // A schema whose target namespace XBRLStringManager classes as ignorable is left alone,
        // unless the URI being renamed is itself ignorable; renaming an ordinary namespace
        // therefore never touches those schemas.
        if ((!XBRLStringManager.isXbrlIgnorableNsURI(oldNamespaceURI)) &&
            (XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())))
        {
            return;
        }
        renameNamespaceInDocument(schema, oldNamespaceURI, newNamespaceURI);

        {
            ElementDeclList elementDecls = schema.getElementDecls();
            int n = elementDecls.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInElementDecl(elementDecls.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            GroupDeclList groupDecls = schema.getGroupDecls();
            int n = groupDecls.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInGroupDecl(groupDecls.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            AttrDeclList attrDecls = schema.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInAttrDecl(attrDecls.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            AttrGroupDeclList attrGroupDecls = schema.getAttrGroupDecls();
            int n = attrGroupDecls.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInAttrGroupDecl(attrGroupDecls.get(i),
                    oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            SimpleTypeList simpleTypes = schema.getSimpleTypes();
            int n = simpleTypes.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInSimpleType(simpleTypes.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            // Top-level content types are dispatched on their code; any content type whose code is
            // not 2 is cast to SimpleContent.
            ContentTypeList contentTypes = schema.getContentTypes();
            int n = contentTypes.size();
            for (int i = 0; i < n; i++) {
                ContentType contenttype = contentTypes.get(i);
                // 2: complex content
                if (contenttype.getContentType() == 2) {
                    renameNamespaceInComplexContent((ComplexContent) contenttype,
                        oldNamespaceURI, newNamespaceURI);
                } else {
                    renameNamespaceInSimpleContent((SimpleContent) contenttype,
                        oldNamespaceURI, newNamespaceURI);
                }
            }
        }
        {
            RoleTypeList roleTypes = schema.getRoleTypes();
            int n = roleTypes.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInRoleType(roleTypes.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
            int n = arcroleTypes.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInArcroleType(arcroleTypes.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
        // The schema's user attributes are walked without a hasUserAttrs check, unlike element
        // declarations and arcs.
        renameNamespaceInUserAttrs(schema.getUserAttrs(), oldNamespaceURI, newNamespaceURI);
    }

    /**
     * Rewrites the parts that schemas and linkbases share: the prefix bound to the old URI, the
     * namespace tokens of schemaLocation, and every xlink declaration in the document.
     */
    private static final void renameNamespaceInDocument(
        XBRLDocument doc, String oldNamespaceURI, String newNamespaceURI)
    {
        {
            // The prefix keeps its name and is rebound to the new URI, so qualified names using it
            // still resolve; the new binding is stored only if removing the old one reported
            // success.
            String prefix = doc.getNamespacePrefix(oldNamespaceURI);
            if (prefix != null) {
                prefix = doc.getNamespacePrefix(oldNamespaceURI);
                if (doc.removeNamespacePrefix(oldNamespaceURI)) {
                    doc.putNamespacePrefix(newNamespaceURI, prefix);
                }
            }
        }
        {
            // schemaLocation is read as namespace/location pairs, so only even-indexed tokens are
            // compared; for "old a.xsd other b.xsd", n is 2 and tokens 0 and 2 are checked, giving
            // "new a.xsd other b.xsd". A location token equal to the old URI is not changed.
            String schemaLocation = doc.getSchemaLocation();
            if (schemaLocation != null) {
                String[] locUris = Utils.split(schemaLocation);
                // Integer division drops an odd trailing token from the comparison, but that token
                // is still kept when the list is rejoined.
                int n = locUris.length / 2;
                for (int i = 0; i < n; i++) {
                    if (XBRLUtils.equals(locUris[i * 2], oldNamespaceURI)) {
                        locUris[i * 2] = newNamespaceURI;
                    }
                }
                // The list is rejoined with single spaces whenever it has at least one token, even
                // if nothing matched; with no tokens the attribute is not written back.
                if (locUris.length > 0) {
                    doc.setSchemaLocation(Utils.join(locUris, " "));
                }
            }
        }
        {
            XLinkDeclList xlinkDecls = doc.getXLinkDecls();
            int n = xlinkDecls.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInXLinkDecl(xlinkDecls.get(i),
                    oldNamespaceURI, newNamespaceURI);
            }
        }
    }

    /**
     * Linkbases get the shared document rewrite plus the user attributes of their documentation
     * entries; unlike schemas they pass no ignorable-namespace check.
     */
    private static final void renameNamespaceInLinkbase(
        Linkbase linkbase, String oldNamespaceURI, String newNamespaceURI)
    {
        renameNamespaceInDocument(linkbase, oldNamespaceURI, newNamespaceURI);
        renameNamespaceInDocumentations(linkbase, oldNamespaceURI, newNamespaceURI);
    }


    /**
     * Rewrites one xlink declaration: its titles and documentation, its own name, attributes and
     * prefix map when it is user-defined, and then everything reachable from its link information
     * and isolated link information.
     */
    private static final void renameNamespaceInXLinkDecl(
        XLinkDecl xlinkDecl, String oldNamespaceURI, String newNamespaceURI)
    {
        renameNamespaceInTitles(xlinkDecl, oldNamespaceURI, newNamespaceURI);
        renameNamespaceInDocumentations(xlinkDecl, oldNamespaceURI, newNamespaceURI);

        // Computed once; it decides below whether locators and arcs also get the user-defined
        // rewrites of their names, attributes and prefix maps.
        boolean isUserXLink = xlinkDecl instanceof UserXLinkDecl;
        if (isUserXLink) {
            renameNamespaceInUserXLinkDecl((UserXLinkDecl) xlinkDecl,
                oldNamespaceURI, newNamespaceURI);
        }

        // Three separate sets, because a locator marked done for its titles must still get its
        // user-locator pass, and anchors and resources are tracked apart from locators. Together
        // they make each shared object processed once per xlink declaration even when several arcs
        // point at it.
        Set doneTitleHolders = new HashSet();
        Set doneUserNodes = new HashSet();
        Set doneTargets = new HashSet();

        {
            LinkInformationList linkinfList = xlinkDecl.getLinkInformationList();
            int n = linkinfList.size();
            for (int i = 0; i < n; i++) {
                LinkInformation linkinf = linkinfList.get(i);
                Locator locatorFrom = linkinf.getSrcLocator();
                Locator locatorTo = linkinf.getDestLocator();
                Arc arc = linkinf.getArc();
                if (!doneTitleHolders.contains(locatorFrom)) {
                    renameNamespaceInTitles(locatorFrom, oldNamespaceURI, newNamespaceURI);
                    doneTitleHolders.add(locatorFrom);
                }
                if (!doneTitleHolders.contains(locatorTo)) {
                    renameNamespaceInTitles(locatorTo, oldNamespaceURI, newNamespaceURI);
                    doneTitleHolders.add(locatorTo);
                }
                // Arcs are not tracked in a set; each link information's arc gets its titles and,
                // when present, its user attributes rewritten.
                renameNamespaceInTitles(arc, oldNamespaceURI, newNamespaceURI);
                // The internal interface's hasUserAttrs is consulted first, so arcs without user
                // attributes skip the rewrite; every arc reached here is cast to ArcInt.
                if (((ArcInt) arc).hasUserAttrs()) {
                    renameNamespaceInUserAttrs(arc.getUserAttrs(), oldNamespaceURI, newNamespaceURI);
                }
                if (isUserXLink) {
                    if ((!doneUserNodes.contains(locatorFrom)) &&
                        (locatorFrom instanceof UserLocator))
                    {
                        renameNamespaceInUserLocator((UserLocator) locatorFrom,
                            oldNamespaceURI, newNamespaceURI);
                        doneUserNodes.add(locatorFrom);
                    }
                    if ((!doneUserNodes.contains(locatorTo)) &&
                        (locatorTo instanceof UserLocator))
                    {
                        renameNamespaceInUserLocator((UserLocator) locatorTo,
                            oldNamespaceURI, newNamespaceURI);
                        doneUserNodes.add(locatorTo);
                    }
                    if (arc instanceof UserArc) {
                        renameNamespaceInUserArc((UserArc) arc,
                            oldNamespaceURI, newNamespaceURI);
                    }
                }
                // The targets depend on the owning link model: a relation model contributes the
                // anchors of its parent and child links, a resource model its anchor and its
                // resource; any other model contributes nothing.
                LinkModel linkModel = linkinf.getOwnerLinkModel();
                if (linkModel instanceof RelationLinkModel) {
                    RelationLinkModel rel = (RelationLinkModel) linkModel;
                    Anchor fromAnchor = rel.getParentRelationLink().getAnchor();
                    Anchor toAnchor = rel.getChildRelationLink().getAnchor();
                    if (!doneTargets.contains(fromAnchor)) {
                        renameNamespaceInAnchor(fromAnchor, oldNamespaceURI, newNamespaceURI);
                        doneTargets.add(fromAnchor);
                    }
                    if (!doneTargets.contains(toAnchor)) {
                        renameNamespaceInAnchor(toAnchor, oldNamespaceURI, newNamespaceURI);
                        doneTargets.add(toAnchor);
                    }
                } else if (linkModel instanceof ResourceLinkModel) {
                    ResourceLinkModel res = (ResourceLinkModel) linkModel;
                    Anchor anchor = res.getAnchor();
                    Resource resource = res.getResource();
                    if (!doneTargets.contains(anchor)) {
                        renameNamespaceInAnchor(anchor, oldNamespaceURI, newNamespaceURI);
                        doneTargets.add(anchor);
                    }
                    if (!doneTargets.contains(resource)) {
                        renameNamespaceInResource(resource, oldNamespaceURI, newNamespaceURI);
                        doneTargets.add(resource);
                    }
                }
            }
        }
        {
            // Isolated entries carry one locator and one anchor each and are not deduplicated; a
            // locator listed twice is walked twice, and the second pass finds the new URI, which
            // no longer equals the old one, so it changes nothing.
            IsolatedLinkInformationList linkinfList = xlinkDecl.getIsolatedLinkInformationList();
            int n = linkinfList.size();
            for (int i = 0; i < n; i++) {
                IsolatedLinkInformation linkinf = linkinfList.get(i);
                Locator locator = linkinf.getLocator();
                renameNamespaceInTitles(locator, oldNamespaceURI, newNamespaceURI);
                if (isUserXLink && (locator instanceof UserLocator)) {
                    renameNamespaceInUserLocator((UserLocator) locator,
                        oldNamespaceURI, newNamespaceURI);
                }
                renameNamespaceInAnchor(linkinf.getAnchor(), oldNamespaceURI, newNamespaceURI);
            }
        }
    }

    /**
     * Rewrites the qualified references of one element declaration, keeping local names: a type
     * {old}monetaryItemType becomes {new}monetaryItemType, and likewise for the substitution
     * group. Then its anonymous content or simple type, its annotations and, if present, its user
     * attributes are rewritten.
     */
    private static final void renameNamespaceInElementDecl(
        ElementDecl elementDecl, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(elementDecl.getTypeNamespaceURI(), oldNamespaceURI)) {
            elementDecl.setType(newNamespaceURI, elementDecl.getTypeLocalName());
        }
        if (XBRLUtils.equals(elementDecl.getSubstitutionGroupNamespaceURI(), oldNamespaceURI)) {
            elementDecl.setSubstitutionGroup(
                newNamespaceURI, elementDecl.getSubstitutionGroupLocalName());
        }
        {
            ContentType contenttype = elementDecl.getContentType();
            // A declaration may have no anonymous content type; null is skipped, and any code
            // other than 2 is handled as simple content.
            if (contenttype != null) {
                // 2: complex content
                if (contenttype.getContentType() == 2) {
                    renameNamespaceInComplexContent((ComplexContent) contenttype,
                        oldNamespaceURI, newNamespaceURI);
                } else {
                    renameNamespaceInSimpleContent((SimpleContent) contenttype,
                        oldNamespaceURI, newNamespaceURI);
                }
            }
        }
        {
            SimpleType simpleType = elementDecl.getSimpleType();
            if (simpleType != null) {
                renameNamespaceInSimpleType(simpleType, oldNamespaceURI, newNamespaceURI);
            }
        }
        renameNamespaceInAnnotations(elementDecl, oldNamespaceURI, newNamespaceURI);
        // User attributes are reached only when the internal interface reports some; every element
        // declaration is cast to ElementDeclInt for that check.
        if (((ElementDeclInt) elementDecl).hasUserAttrs()) {
            renameNamespaceInUserAttrs(elementDecl.getUserAttrs(), oldNamespaceURI, newNamespaceURI);
        }
    }

    /**
     * Each annotation's DOM elements go through changeNamespaceURIsOfNode, which repeats the
     * argument checks already passed at the top.
     */
    private static void renameNamespaceInAnnotations(
        AnnotationHolder annotationHolder, String oldNamespaceURI, String newNamespaceURI)
    {
        AnnotationList annots = annotationHolder.getAnnotations();
        int n = annots.size();
        for (int i = 0; i < n; i++) {
            renameNamespaceInAnnotation(annots.get(i), oldNamespaceURI, newNamespaceURI);
        }
    }

    /**
     * Shared by both content kinds: the derived-type base and annotations, the inline simple type
     * of simple content (code 1), the attribute wildcard, and each local attribute declaration.
     * Every content type passed here must also be a DerivedType, or the first cast throws.
     */
    private static final void renameNamespaceInContentType(
        ContentType contenttype, String oldNamespaceURI, String newNamespaceURI)
    {
        renameNamespaceInDerivedType((DerivedType) contenttype, oldNamespaceURI, newNamespaceURI);
        // 1: simple content
        if (contenttype.getContentType() == 1) {
            SimpleContent simpleContent = (SimpleContent) contenttype;
            SimpleType simpleType = simpleContent.getChildSimpleType();
            if (simpleType != null) {
                renameNamespaceInSimpleType(simpleType, oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            AnyAttr anyAttr = contenttype.getAnyAttr();
            if (anyAttr != null) {
                renameNamespaceInAnyAttr(anyAttr, oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            AttrDeclList attrDecls = contenttype.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInAttrDecl(attrDecls.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
    }

    /**
     * Complex content adds its model group, walked after the attributes handled in
     * renameNamespaceInContentType; a content type without a model group stops there.
     */
    private static final void renameNamespaceInComplexContent(
        ComplexContent contenttype, String oldNamespaceURI, String newNamespaceURI)
    {
        renameNamespaceInContentType((ContentType) contenttype, oldNamespaceURI, newNamespaceURI);
        {
            ModelGroup modelGroup = contenttype.getModelGroup();
            if (modelGroup != null) {
                renameNamespaceInModelGroup(modelGroup, oldNamespaceURI, newNamespaceURI);
            }
        }
    }

    private static final void renameNamespaceInSimpleContent(
        SimpleContent contenttype, String oldNamespaceURI, String newNamespaceURI)
    {
        renameNamespaceInContentType((ContentType) contenttype, oldNamespaceURI, newNamespaceURI);
    }

    /**
     * Recurses through the chain of child simple types until one has none, rewriting each base
     * reference and the annotations and user attributes on the way.
     */
    private static final void renameNamespaceInSimpleType(
        SimpleType simpleType, String oldNamespaceURI, String newNamespaceURI)
    {
        renameNamespaceInDerivedType((DerivedType) simpleType, oldNamespaceURI, newNamespaceURI);
        {
            SimpleType childSimpleType = simpleType.getChildSimpleType();
            if (childSimpleType != null) {
                renameNamespaceInSimpleType(childSimpleType, oldNamespaceURI, newNamespaceURI);
            }
        }
    }

    /**
     * Walks particles depth-first, recursing into nested groups; particles of any other code are
     * left as they are.
     */
    private static final void renameNamespaceInModelGroup(
        ModelGroup modelGroup, String oldNamespaceURI, String newNamespaceURI)
    {
        ParticleList particles = modelGroup.getParticlesEx();
        int n = particles.size();
        for (int i = 0; i < n; i++) {
            Particle particle = particles.get(i);
            int type = particle.getParticleType();
            // 1, 2, 3: nested model groups; 6: any
            if ((type == 1) ||
                (type == 2) ||
                (type == 3))
            {
                renameNamespaceInModelGroup((ModelGroup) particle,
                    oldNamespaceURI, newNamespaceURI);
            } else if (type == 6) {
                renameNamespaceInAny((Any) particle,
                    oldNamespaceURI, newNamespaceURI);
            }
        }
    }

    /**
     * The wildcard's namespace list is split into tokens, every token equal to the old URI
     * replaced, and the list rejoined with single spaces; for "##local old" the result is "##local
     * new". A null list, or one that splits into no tokens, is not written back.
     */
    private static final void renameNamespaceInAny(
        Any any, String oldNamespaceURI, String newNamespaceURI)
    {
        String prop = any.getNamespace();
        if (prop != null) {
            String[] names = Utils.split(prop);
            int n = names.length;
            for (int i = 0; i < n; i++) {
                if (XBRLUtils.equals(names[i], oldNamespaceURI)) {
                    names[i] = newNamespaceURI;
                }
            }
            if (names.length > 0) {
                any.setNamespace(Utils.join(names, " "));
            }
        }
    }

    /**
     * Same token rewrite as for element wildcards, applied to the attribute wildcard's namespace
     * list.
     */
    private static final void renameNamespaceInAnyAttr(
        AnyAttr anyAttr, String oldNamespaceURI, String newNamespaceURI)
    {
        String prop = anyAttr.getNamespace();
        if (prop != null) {
            String[] names = Utils.split(prop);
            int n = names.length;
            for (int i = 0; i < n; i++) {
                if (XBRLUtils.equals(names[i], oldNamespaceURI)) {
                    names[i] = newNamespaceURI;
                }
            }
            if (names.length > 0) {
                anyAttr.setNamespace(Utils.join(names, " "));
            }
        }
    }

    /**
     * A group declaration contributes its model group, when it has one, and its annotations.
     */
    private static final void renameNamespaceInGroupDecl(
        GroupDecl groupDecl, String oldNamespaceURI, String newNamespaceURI)
    {
        {
            ModelGroup modelGroup = groupDecl.getModelGroup();
            if (modelGroup != null) {
                renameNamespaceInModelGroup(modelGroup, oldNamespaceURI, newNamespaceURI);
            }
        }
        renameNamespaceInAnnotations(groupDecl, oldNamespaceURI, newNamespaceURI);
    }

    /**
     * Rewrites the base reference when its namespace matches, keeping the local name, then
     * annotations and user attributes; user attributes here are walked without a hasUserAttrs
     * check.
     */
    private static final void renameNamespaceInDerivedType(
        DerivedType derivedType, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(derivedType.getBaseNamespaceURI(), oldNamespaceURI)) {
            derivedType.setBase(newNamespaceURI, derivedType.getBaseLocalName());
        }
        renameNamespaceInAnnotations(derivedType, oldNamespaceURI, newNamespaceURI);
        renameNamespaceInUserAttrs(derivedType.getUserAttrs(), oldNamespaceURI, newNamespaceURI);
    }

    /**
     * The ref and the type are rewritten independently, so a declaration that refers to a global
     * attribute and one that names a type are both covered, followed by any anonymous simple type
     * and annotations.
     */
    private static final void renameNamespaceInAttrDecl(
        AttrDecl attrDecl, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(attrDecl.getRefNamespaceURI(), oldNamespaceURI)) {
            attrDecl.setRef(newNamespaceURI, attrDecl.getRefLocalName());
        }
        if (XBRLUtils.equals(attrDecl.getTypeNamespaceURI(), oldNamespaceURI)) {
            attrDecl.setType(newNamespaceURI, attrDecl.getTypeLocalName());
        }
        {
            SimpleType simpleType = attrDecl.getSimpleType();
            if (simpleType != null) {
                renameNamespaceInSimpleType(simpleType, oldNamespaceURI, newNamespaceURI);
            }
        }
        renameNamespaceInAnnotations(attrDecl, oldNamespaceURI, newNamespaceURI);
    }

    /**
     * An attribute group contributes its wildcard, each attribute declaration and its annotations.
     */
    private static final void renameNamespaceInAttrGroupDecl(
        AttrGroupDecl attrGroupDecl, String oldNamespaceURI, String newNamespaceURI)
    {
        {
            AnyAttr anyAttr = attrGroupDecl.getAnyAttr();
            if (anyAttr != null) {
                renameNamespaceInAnyAttr(anyAttr, oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInAttrDecl(attrDecls.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
        renameNamespaceInAnnotations(attrGroupDecl, oldNamespaceURI, newNamespaceURI);
    }

    /**
     * Only labels built by LabelImpl that report DOM elements are rewritten; any other Label
     * passes through unchanged.
     */
    private static final void renameNamespaceInLabel(
        Label label, String oldNamespaceURI, String newNamespaceURI)
    {
        if ((label instanceof LabelImpl) && (((LabelImpl) label).hasElements())) {
            changeNamespaceURIsOfNode(label.getLabelElements(), oldNamespaceURI, newNamespaceURI);
        }
    }

    /**
     * Each part of a reference is checked on its own; parts in other namespaces keep their names.
     */
    private static final void renameNamespaceInReference(
        Reference reference, String oldNamespaceURI, String newNamespaceURI)
    {
        PartList partList = reference.getParts();
        int n = partList.size();
        for (int i = 0; i < n; i++) {
            renameNamespaceInPart(partList.get(i), oldNamespaceURI, newNamespaceURI);
        }
    }

    /**
     * A part {old}Name becomes {new}Name; only the namespace of the part's qualified name changes.
     */
    private static final void renameNamespaceInPart(
        Part part, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(part.getNamespaceURI(), oldNamespaceURI)) {
            part.setName(newNamespaceURI, part.getLocalName());
        }
    }

    /**
     * hasTitles is checked first, so a holder without titles never has its title list requested.
     */
    private static final void renameNamespaceInTitles(
        TitleHolder titleHolder, String oldNamespaceURI, String newNamespaceURI)
    {
        if (titleHolder.hasTitles()) {
            TitleList titles = titleHolder.getTitles();
            int n = titles.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInTitle(titles.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
    }

    /**
     * The title's own qualified name is rewritten first, then its DOM content; the DOM call
     * returns at once if the title has no elements.
     */
    private static final void renameNamespaceInTitle(
        Title title, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(title.getNamespaceURI(), oldNamespaceURI)) {
            title.setName(newNamespaceURI, title.getLocalName());
        }
        changeNamespaceURIsOfNode(title.getTitleElements(), oldNamespaceURI, newNamespaceURI);
    }

    /**
     * Only each documentation entry's user attributes are rewritten; the documentation text is not
     * touched.
     */
    private static final void renameNamespaceInDocumentations(
        DocumentationHolder docHolder, String oldNamespaceURI, String newNamespaceURI)
    {
        DocumentationList docs = docHolder.getDocumentations();
        int n = docs.size();
        for (int i = 0; i < n; i++) {
            renameNamespaceInUserAttrs(docs.get(i).getUserAttrs(), oldNamespaceURI, newNamespaceURI);
        }
    }

    /**
     * Role and arcrole types differ only in their source; both rewrite each usedOn qualified name
     * through renameNamespaceInUsedOn.
     */
    private static final void renameNamespaceInRoleType(
        RoleType roleType, String oldNamespaceURI, String newNamespaceURI)
    {
        UsedOnList usedOnList = roleType.getUsedOns();
        int n = usedOnList.size();
        for (int i = 0; i < n; i++) {
            renameNamespaceInUsedOn(usedOnList.get(i), oldNamespaceURI, newNamespaceURI);
        }
    }

    private static final void renameNamespaceInArcroleType(
        ArcroleType arcroleType, String oldNamespaceURI, String newNamespaceURI)
    {
        UsedOnList usedOnList = arcroleType.getUsedOns();
        int n = usedOnList.size();
        for (int i = 0; i < n; i++) {
            renameNamespaceInUsedOn(usedOnList.get(i), oldNamespaceURI, newNamespaceURI);
        }
    }

    /**
     * A usedOn value {old}calculationLink becomes {new}calculationLink; values in other namespaces
     * are left alone.
     */
    private static final void renameNamespaceInUsedOn(
        UsedOn usedOn, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(usedOn.getNamespaceURI(), oldNamespaceURI)) {
            usedOn.setValue(newNamespaceURI, usedOn.getLocalName());
        }
    }

    /**
     * Matching attributes are removed and added again under the new namespace with the same local
     * name and value. The loop runs from the last index down, so removing entry i shifts only
     * entries already visited: with three attributes and a match at index 1, indices 2 and 1 are
     * done before 0, which keeps its place.
     */
    private static final void renameNamespaceInUserAttrs(
        UserAttrList userAttrList, String oldNamespaceURI, String newNamespaceURI)
    {
        for (int i = userAttrList.getLength() - 1; i >= 0; i--) {
            if (XBRLUtils.equals(userAttrList.getNamespaceURI(i), oldNamespaceURI)) {
                String localName = userAttrList.getLocalName(i);
                String nodeValue = userAttrList.getValue(i);
                userAttrList.removeAttribute(i);
                userAttrList.setAttribute(newNamespaceURI, localName, nodeValue);
            }
        }
    }

    private static final void renameNamespaceInAnnotation(
        Annotation annotation, String oldNamespaceURI, String newNamespaceURI)
    {
        changeNamespaceURIsOfNode(annotation.getAnnotationElements(), oldNamespaceURI, newNamespaceURI);
    }

    /**
     * A user-defined xlink declaration gets its own qualified name, its user attributes when
     * present, and its prefix map rewritten.
     */
    private static final void renameNamespaceInUserXLinkDecl(
        UserXLinkDecl xlinkDecl, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(xlinkDecl.getNamespaceURI(), oldNamespaceURI)) {
            xlinkDecl.setName(newNamespaceURI, xlinkDecl.getLocalName());
        }
        if (((UserXLinkDeclInt) xlinkDecl).hasUserAttrs()) {
            renameNamespaceInUserAttrs(xlinkDecl.getUserAttrs(),
                oldNamespaceURI, newNamespaceURI);
        }
        // Only UserXLinkDeclImpl offers setNamespacePrefixMap, so prefix maps on other
        // implementations are left as they are; a null result from renameNamespaceInPrefixMap
        // means no binding changed and the old map stays.
        if (xlinkDecl instanceof UserXLinkDeclImpl) {
            NamespacePrefixMap prefixMap = xlinkDecl.getNamespacePrefixMap();
            if (prefixMap != null) {
                prefixMap = renameNamespaceInPrefixMap(prefixMap,
                    oldNamespaceURI, newNamespaceURI);
                if (prefixMap != null) {
                    ((UserXLinkDeclImpl) xlinkDecl).setNamespacePrefixMap(prefixMap);
                }
            }
        }
    }

    /**
     * A user arc gets its name and prefix map rewritten; its user attributes are handled by the
     * caller through ArcInt.
     */
    private static final void renameNamespaceInUserArc(
        UserArc userArc, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(userArc.getNamespaceURI(), oldNamespaceURI)) {
            userArc.setName(newNamespaceURI, userArc.getLocalName());
        }
        if (userArc instanceof UserArcImpl) {
            NamespacePrefixMap prefixMap = userArc.getNamespacePrefixMap();
            if (prefixMap != null) {
                prefixMap = renameNamespaceInPrefixMap(prefixMap,
                    oldNamespaceURI, newNamespaceURI);
                if (prefixMap != null) {
                    ((UserArcImpl) userArc).setNamespacePrefixMap(prefixMap);
                }
            }
        }
    }

    /**
     * A user locator gets its name, its user attributes when present, and, for UserLocatorImpl
     * only, its prefix map rewritten.
     */
    private static final void renameNamespaceInUserLocator(
        UserLocator userLocator, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(userLocator.getNamespaceURI(), oldNamespaceURI)) {
            userLocator.setName(newNamespaceURI, userLocator.getLocalName());
        }
        if (((UserLocatorInt) userLocator).hasUserAttrs()) {
            renameNamespaceInUserAttrs(userLocator.getUserAttrs(),
                oldNamespaceURI, newNamespaceURI);
        }
        if (userLocator instanceof UserLocatorImpl) {
            NamespacePrefixMap prefixMap = userLocator.getNamespacePrefixMap();
            if (prefixMap != null) {
                prefixMap = renameNamespaceInPrefixMap(prefixMap,
                    oldNamespaceURI, newNamespaceURI);
                if (prefixMap != null) {
                    ((UserLocatorImpl) userLocator).setNamespacePrefixMap(prefixMap);
                }
            }
        }
    }

    /**
     * Builds a copy with every prefix kept and each prefix bound to the old URI rebound to the new
     * one. The copy is returned only if at least one binding changed, otherwise null: for {a: old,
     * b: x} the result is {a: new, b: x}; for {b: x} it is null, so callers keep their existing
     * map.
     */
    private static final NamespacePrefixMap renameNamespaceInPrefixMap(
        NamespacePrefixMap prefixMap, String oldNamespaceURI, String newNamespaceURI)
    {
        boolean renamed = false;
        NamespacePrefixMapImpl newPrefixMap = new NamespacePrefixMapImpl();
        for (Enumeration e = prefixMap.getPrefixes(); e.hasMoreElements(); ) {
            String prefix = (String) e.nextElement();
            String namespaceURI = prefixMap.getNamespace(prefix);
            if (XBRLUtils.equals(namespaceURI, oldNamespaceURI)) {
                namespaceURI = newNamespaceURI;
                renamed = true;
            }
            newPrefixMap.putNamespace(prefix, namespaceURI);
        }
        return renamed ? newPrefixMap : null;
    }

    /**
     * Only anchors of type code 0 are descended into; a resource anchor is rewritten through its
     * resource and a user node through its DOM node, and any other anchor of that code is left
     * alone.
     */
    private static final void renameNamespaceInAnchor(
        Anchor anchor, String oldNamespaceURI, String newNamespaceURI)
    {
        if (anchor.getAnchorType() != 0) {
            return;
        }

        if (anchor instanceof ResourceAnchor) {
            Resource resource = ((ResourceAnchor) anchor).getResource();
            renameNamespaceInResource(resource, oldNamespaceURI, newNamespaceURI);
        } else if (anchor instanceof UserNode) {
            renameNamespaceInUserNode((UserNode) anchor, oldNamespaceURI, newNamespaceURI);
        }
    }

    /**
     * Delegates to the DOM rewrite, which does nothing when the node is null. An attached element
     * that the rewrite replaces by a new one at the same place is followed by the user node.
     */
    private static final void renameNamespaceInUserNode(
        UserNode userNode, String oldNamespaceURI, String newNamespaceURI)
    {
        Node node = userNode.getNode();
        // Parent and next sibling are captured before the rewrite, because replacing the element
        // detaches it and inserts the new one just before that sibling; both stay null for a
        // non-element node or an element without a parent, and then the reference is never
        // changed.
        Node parent = ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) ? node.getParentNode() : null;
        Node next = (parent != null) ? node.getNextSibling() : null;
        changeNamespaceURIsOfNode(node, oldNamespaceURI, newNamespaceURI);
        // A null parent afterwards shows the element was replaced; the replacement sits just
        // before the saved sibling, or last under the parent when the element had no next sibling.
        if ((parent != null) && (node.getParentNode() == null)) {
            userNode.setNode((next != null) ? next.getPreviousSibling() : parent.getLastChild());
        }
    }

    /**
     * Resource types other than 4, 5 and 0 have no branch and are left as they are.
     */
    private static final void renameNamespaceInResource(
        Resource resource, String oldNamespaceURI, String newNamespaceURI)
    {
        // 4: label, 5: reference, 0: user resource
        if (resource.getResourceType() == 4) {
            renameNamespaceInLabel((Label) resource, oldNamespaceURI, newNamespaceURI);
        } else if (resource.getResourceType() == 5) {
            renameNamespaceInReference((Reference) resource, oldNamespaceURI, newNamespaceURI);
        } else if (resource.getResourceType() == 0) {
            renameNamespaceInUserResource((UserResource) resource, oldNamespaceURI, newNamespaceURI);
        }
    }

    /**
     * A user resource gets its own qualified name rewritten, then every element among its child
     * nodes.
     */
    private static final void renameNamespaceInUserResource(
        UserResource userResource, String oldNamespaceURI, String newNamespaceURI)
    {
        if (XBRLUtils.equals(userResource.getNamespaceURI(), oldNamespaceURI)) {
            userResource.setName(newNamespaceURI, userResource.getLocalName());
        }
        changeNamespaceURIsOfNode(userResource.getChildNodes(), oldNamespaceURI, newNamespaceURI);
    }

    /**
     * Attributes go first, so an xmlns declaration binding the old URI is rewritten before the
     * element itself; then the children; then the element. Children must come before the element,
     * because replaceElementName moves them into a new element and leaves this one detached and
     * empty, so walking them afterwards would find nothing.
     */
    private static final void renameNamespaceInElementTree(
        Element element, String oldNamespaceURI, String newNamespaceURI)
    {
        {
            // The attributes are copied to a list first, since replaceAttrName removes one
            // attribute and adds another, which would shift positions in the live NamedNodeMap.
            List attrs = listAttributes(element.getAttributes());
            int n = attrs.size();
            for (int i = 0; i < n; i++) {
                renameNamespaceInAttrTree((Attr) attrs.get(i), oldNamespaceURI, newNamespaceURI);
            }
        }
        {
            // The live child list is indexed directly: a replaced child is inserted where the old
            // one was, so the length and the index of later children stay the same.
            NodeList childNodes = element.getChildNodes();
            int n = childNodes.getLength();
            for (int i = 0; i < n; i++) {
                Node node = childNodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    renameNamespaceInElementTree((Element) node, oldNamespaceURI, newNamespaceURI);
                }
            }
        }
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();
        // An element without a parent, such as the root of a detached fragment, is not replaced
        // because replaceElementName returns early; only its attributes and descendants change.
        if (XBRLUtils.equals(namespaceURI, oldNamespaceURI)) {
            replaceElementName(element, newNamespaceURI, localName);
        }
    }

    /**
     * For a namespace declaration the value is compared with plain equals and rewritten in place,
     * so xmlns:p="old" becomes xmlns:p="new" and the prefix keeps resolving. Any other attribute
     * in the old namespace is replaced by one in the new namespace with the same prefix, local
     * name and value.
     */
    private static final void renameNamespaceInAttrTree(
        Attr attr, String oldNamespaceURI, String newNamespaceURI)
    {
        String namespaceURI = attr.getNamespaceURI();
        String localName = attr.getLocalName();
        String nodeValue = attr.getNodeValue();
        if (XBRLStringManager.isXmlnsNsURI(namespaceURI)) {
            if (oldNamespaceURI.equals(nodeValue)) {
                attr.setNodeValue(newNamespaceURI);
            }
        } else if (XBRLUtils.equals(namespaceURI, oldNamespaceURI)) {
            replaceAttrName(attr, newNamespaceURI, localName);
        }
    }

    /**
     * Entry point for a single DOM node: an element is rewritten with its whole subtree, an
     * attribute on its own, and any other node, such as a document or fragment, through its
     * element children only. It returns at once on a null node, a null or empty URI, or equal
     * URIs; the taxonomy walk reaches every DOM rewrite through here.
     */
    public static final void changeNamespaceURIsOfNode(
        Node node, String oldNamespaceURI, String newNamespaceURI)
    {
        if ((node == null) ||
            (isBlank(oldNamespaceURI)) ||
            (isBlank(newNamespaceURI)) ||
            oldNamespaceURI.equals(newNamespaceURI))
        {
            return;
        }

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            renameNamespaceInElementTree((Element) node, oldNamespaceURI, newNamespaceURI);
        } else if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
            renameNamespaceInAttrTree((Attr) node, oldNamespaceURI, newNamespaceURI);
        } else {
            // Text and other non-element children are skipped; the live list stays usable because
            // replaced elements keep their positions.
            NodeList childNodes = node.getChildNodes();
            int n = childNodes.getLength();
            for (int i = 0; i < n; i++) {
                Node childNode = childNodes.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    renameNamespaceInElementTree((Element) childNode,
                        oldNamespaceURI, newNamespaceURI);
                }
            }
        }
    }

    /**
     * Renames {elementNamespaceURI}oldElementName to newElementName in the same namespace:
     * substitution groups, reference parts, titles, usedOn values, user-defined links, arcs,
     * locators and resources, and DOM elements in labels, titles, annotations and user nodes. Only
     * the two names are checked for blank or equal; the namespace is passed on as given, and the
     * set is locked and flagged as in the namespace walk.
     */
    public static final void changeElementNamesOfTaxonomySet(
        TaxonomySet taxonomySet,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if ((taxonomySet == null) ||
            (isBlank(oldElementName)) ||
            (isBlank(newElementName)) ||
            (oldElementName.equals(newElementName)))
        {
            return;
        }

        synchronized (taxonomySet) {
            ((TaxonomySetImpl) taxonomySet).setChanging(true);
            try {
                {
                    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
                    int n = schemas.size();
                    for (int i = 0; i < n; i++) {
                        renameElementNamesInSchema((XMLSchema) schemas.get(i),
                            elementNamespaceURI, oldElementName, newElementName);
                    }
                }
                // As in the namespace walk, linkbases of the type codes 0 through 5 are walked
                // after all schemas.
                for (short type = 0; type <= 5; type++) {
                    XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(type);
                    int n = linkbases.size();
                    for (int i = 0; i < n; i++) {
                        renameElementsInLinkbase((Linkbase) linkbases.get(i),
                            elementNamespaceURI, oldElementName, newElementName);
                    }
                }
            } finally {
                ((TaxonomySetImpl) taxonomySet).setChanging(false);
            }
        }
    }

    /**
     * Uses the same ignorable-target-namespace check as the namespace walk, with the element's
     * namespace as the deciding URI. No prefix bindings, schemaLocation values or schema user
     * attributes are touched.
     */
    private static final void renameElementNamesInSchema(
        XMLSchema schema,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if ((!XBRLStringManager.isXbrlIgnorableNsURI(elementNamespaceURI)) &&
            (XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())))
        {
            return;
        }
        renameElementsInDocument(schema, elementNamespaceURI, oldElementName, newElementName);

        {
            ElementDeclList elementDecls = schema.getElementDecls();
            int n = elementDecls.size();
            for (int i = 0; i < n; i++) {
                renameElementsInElementDecl(elementDecls.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            GroupDeclList groupDecls = schema.getGroupDecls();
            int n = groupDecls.size();
            for (int i = 0; i < n; i++) {
                renameElementsInGroupDecl(groupDecls.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            ContentTypeList contentTypes = schema.getContentTypes();
            int n = contentTypes.size();
            for (int i = 0; i < n; i++) {
                renameElementsInContentType(contentTypes.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            SimpleTypeList simpleTypes = schema.getSimpleTypes();
            int n = simpleTypes.size();
            for (int i = 0; i < n; i++) {
                renameElementsInSimpleType(simpleTypes.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            AttrDeclList attrDecls = schema.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameElementsInAttrDecl(attrDecls.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            AttrGroupDeclList attrGroupDecls = schema.getAttrGroupDecls();
            int n = attrGroupDecls.size();
            for (int i = 0; i < n; i++) {
                renameElementsInAttrGroupDecl(attrGroupDecls.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            RoleTypeList roleTypes = schema.getRoleTypes();
            int n = roleTypes.size();
            for (int i = 0; i < n; i++) {
                renameElementsInRoleType(roleTypes.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            ArcroleTypeList arcroleTypes = schema.getArcroleTypes();
            int n = arcroleTypes.size();
            for (int i = 0; i < n; i++) {
                renameElementsInArcroleType(arcroleTypes.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
    }

    /**
     * Only the document's xlink declarations carry element names here, so each is passed to
     * renameElementsInXLinkDecl.
     */
    private static final void renameElementsInDocument(
        XBRLDocument doc, String elementNamespaceURI, String oldElementName, String newElementName)
    {
        {
            XLinkDeclList xlinkDecl = doc.getXLinkDecls();
            int n = xlinkDecl.size();
            for (int i = 0; i < n; i++) {
                renameElementsInXLinkDecl(xlinkDecl.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
    }

    /**
     * Linkbases get only the shared document walk; documentation entries are not visited when
     * renaming elements.
     */
    private static final void renameElementsInLinkbase(
        Linkbase linkbase, String elementNamespaceURI, String oldElementName, String newElementName)
    {
        renameElementsInDocument(linkbase, elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * Same traversal and deduplication sets as renameNamespaceInXLinkDecl, but documentation
     * entries and user attributes are not visited, and anchors and resources are reached through
     * the element-renaming methods.
     */
    private static final void renameElementsInXLinkDecl(
        XLinkDecl xlinkDecl, String elementNamespaceURI, String oldElementName, String newElementName)
    {
        renameElementsInTitles(xlinkDecl, elementNamespaceURI, oldElementName, newElementName);

        boolean isUserXLink = xlinkDecl instanceof UserXLinkDecl;
        if (isUserXLink) {
            renameElementsInUserXLinkDecl((UserXLinkDecl) xlinkDecl,
                elementNamespaceURI, oldElementName, newElementName);
        }

        Set doneTitleHolders = new HashSet();
        Set doneUserNodes = new HashSet();
        Set doneTargets = new HashSet();

        {
            LinkInformationList linkinfList = xlinkDecl.getLinkInformationList();
            int n = linkinfList.size();
            for (int i = 0; i < n; i++) {
                LinkInformation linkinf = linkinfList.get(i);
                Locator locatorFrom = linkinf.getSrcLocator();
                Locator locatorTo = linkinf.getDestLocator();
                Arc arc = linkinf.getArc();
                if (!doneTitleHolders.contains(locatorFrom)) {
                    renameElementsInTitles(locatorFrom,
                        elementNamespaceURI, oldElementName, newElementName);
                    doneTitleHolders.add(locatorFrom);
                }
                if (!doneTitleHolders.contains(locatorTo)) {
                    renameElementsInTitles(locatorTo,
                        elementNamespaceURI, oldElementName, newElementName);
                    doneTitleHolders.add(locatorTo);
                }
                renameElementsInTitles(arc, elementNamespaceURI, oldElementName, newElementName);
                if (isUserXLink) {
                    if ((!doneUserNodes.contains(locatorFrom)) &&
                        (locatorFrom instanceof UserLocator))
                    {
                        renameElementsInUserLocator((UserLocator) locatorFrom,
                            elementNamespaceURI, oldElementName, newElementName);
                        doneUserNodes.add(locatorFrom);
                    }
                    if ((!doneUserNodes.contains(locatorTo)) &&
                        (locatorTo instanceof UserLocator))
                    {
                        renameElementsInUserLocator((UserLocator) locatorTo,
                            elementNamespaceURI, oldElementName, newElementName);
                        doneUserNodes.add(locatorTo);
                    }
                    if (arc instanceof UserArc) {
                        renameElementsInUserArc((UserArc) arc,
                            elementNamespaceURI, oldElementName, newElementName);
                    }
                }
                LinkModel linkModel = linkinf.getOwnerLinkModel();
                if (linkModel instanceof RelationLinkModel) {
                    RelationLinkModel rel = (RelationLinkModel) linkModel;
                    Anchor fromAnchor = rel.getParentRelationLink().getAnchor();
                    Anchor toAnchor = rel.getChildRelationLink().getAnchor();
                    if (!doneTargets.contains(fromAnchor)) {
                        renameElementsInAnchor(fromAnchor,
                            elementNamespaceURI, oldElementName, newElementName);
                        doneTargets.add(fromAnchor);
                    }
                    if (!doneTargets.contains(toAnchor)) {
                        renameElementsInAnchor(toAnchor,
                            elementNamespaceURI, oldElementName, newElementName);
                        doneTargets.add(toAnchor);
                    }
                } else if (linkModel instanceof ResourceLinkModel) {
                    ResourceLinkModel res = (ResourceLinkModel) linkModel;
                    Anchor anchor = res.getAnchor();
                    Resource resource = res.getResource();
                    if (!doneTargets.contains(anchor)) {
                        renameElementsInAnchor(anchor,
                            elementNamespaceURI, oldElementName, newElementName);
                        doneTargets.add(anchor);
                    }
                    if (!doneTargets.contains(resource)) {
                        renameElementsInResource(resource,
                            elementNamespaceURI, oldElementName, newElementName);
                        doneTargets.add(resource);
                    }
                }
            }
        }
        {
            IsolatedLinkInformationList linkinfList = xlinkDecl.getIsolatedLinkInformationList();
            int n = linkinfList.size();
            for (int i = 0; i < n; i++) {
                IsolatedLinkInformation linkinf = linkinfList.get(i);
                Locator locator = linkinf.getLocator();
                renameElementsInTitles(locator,
                    elementNamespaceURI, oldElementName, newElementName);
                if (isUserXLink && (locator instanceof UserLocator)) {
                    renameElementsInUserLocator((UserLocator) locator,
                        elementNamespaceURI, oldElementName, newElementName);
                }
                renameElementsInAnchor(linkinf.getAnchor(),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
    }

    /**
     * Only the substitution group reference is renamed, and both local name and namespace must
     * match: {ns}old becomes {ns}new when ns equals elementNamespaceURI, while old in another
     * namespace stays. Then the anonymous types and annotations are walked.
     */
    private static final void renameElementsInElementDecl(
        ElementDecl elementDecl,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (XBRLUtils.equals(elementDecl.getSubstitutionGroupLocalName(), oldElementName) &&
            XBRLUtils.equals(elementDecl.getSubstitutionGroupNamespaceURI(), elementNamespaceURI))
        {
            elementDecl.setSubstitutionGroup(elementNamespaceURI, newElementName);
        }
        {
            SimpleType simpleType = elementDecl.getSimpleType();
            if (simpleType != null) {
                renameElementsInSimpleType(simpleType,
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            ContentType contenttype = elementDecl.getContentType();
            if (contenttype != null) {
                renameElementsInContentType(contenttype,
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        renameElementsInAnnotations(elementDecl, elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * A group declaration contributes only its annotations; its model group is not walked here.
     */
    private static final void renameElementsInGroupDecl(
        GroupDecl groupDecl,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        renameElementsInAnnotations(groupDecl, elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * Each annotation's DOM elements go through changeElementNamesOfNode.
     */
    private static void renameElementsInAnnotations(
        AnnotationHolder annotatedSchemaComponent,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        AnnotationList annots = annotatedSchemaComponent.getAnnotations();
        int n = annots.size();
        for (int i = 0; i < n; i++) {
            renameElementsInAnnotation(annots.get(i),
                elementNamespaceURI, oldElementName, newElementName);
        }
    }

    /**
     * Follows the chain of child simple types, renaming elements in each one's annotations.
     */
    private static final void renameElementsInSimpleType(
        SimpleType simpleType,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        renameElementsInDerivedType((DerivedType) simpleType,
            elementNamespaceURI, oldElementName, newElementName);
        {
            SimpleType childSimpleType = simpleType.getChildSimpleType();
            if (childSimpleType != null) {
                renameElementsInSimpleType(childSimpleType,
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
    }

    /**
     * Walks the inline simple type of simple content (code 1) and the local attribute
     * declarations, then the derived-type annotations last; the attribute wildcard and the model
     * group are not visited.
     */
    private static final void renameElementsInContentType(
        ContentType contenttype,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        // 1: simple content
        if (contenttype.getContentType() == 1) {
            SimpleContent simpleContent = (SimpleContent) contenttype;
            SimpleType simpleType = simpleContent.getChildSimpleType();
            if (simpleType != null) {
                renameElementsInSimpleType(simpleType,
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        {
            AttrDeclList attrDecls = contenttype.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameElementsInAttrDecl(attrDecls.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        renameElementsInDerivedType((DerivedType) contenttype,
            elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * Element renaming in a derived type reaches only its annotations; the base reference names a
     * type and is handled by changeTypeNamesOfTaxonomySet.
     */
    private static final void renameElementsInDerivedType(
        DerivedType derivedType,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        renameElementsInAnnotations(derivedType, elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * An attribute declaration holds elements only in its anonymous simple type's annotations and
     * its own annotations.
     */
    private static final void renameElementsInAttrDecl(
        AttrDecl attrDecl,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        {
            SimpleType simpleType = attrDecl.getSimpleType();
            if (simpleType != null) {
                renameElementsInSimpleType(simpleType,
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        renameElementsInAnnotations(attrDecl, elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * Used by the attribute walk: each declaration's ref and annotations, then the group's own
     * annotations; the wildcard carries no attribute names and is skipped.
     */
    private static final void renameAttributesInAttrGroupDecl(
        AttrGroupDecl attrGroupDecl,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        {
            AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInAttrDecl(attrDecls.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        renameAttributesInAnnotations(attrGroupDecl, attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * Same shape as the attribute-walk version, renaming elements in the declarations' and group's
     * annotations.
     */
    private static final void renameElementsInAttrGroupDecl(
        AttrGroupDecl attrGroupDecl,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        {
            AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameElementsInAttrDecl(attrDecls.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
        renameElementsInAnnotations(attrGroupDecl, elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * As in the namespace walk, only LabelImpl labels that report DOM elements are rewritten.
     */
    private static final void renameElementsInLabel(
        Label label,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if ((label instanceof LabelImpl) &&
            (((LabelImpl) label).hasElements())) {
            changeElementNamesOfNode(label.getLabelElements(),
                elementNamespaceURI, oldElementName, newElementName);
        }
    }

    private static void renameElementsInReference(
        Reference reference,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        PartList partList = reference.getParts();
        int n = partList.size();
        for (int i = 0; i < n; i++) {
            renameElementsInPart(partList.get(i),
                elementNamespaceURI, oldElementName, newElementName);
        }
    }

    /**
     * A part {ns}old becomes {ns}new when ns equals elementNamespaceURI; a part named old in
     * another namespace stays.
     */
    private static final void renameElementsInPart(
        Part part,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (XBRLUtils.equals(part.getLocalName(), oldElementName) &&
            XBRLUtils.equals(part.getNamespaceURI(), elementNamespaceURI))
        {
            part.setName(elementNamespaceURI, newElementName);
        }
    }

    /**
     * hasTitles is checked before the list is requested, as in the namespace walk.
     */
    private static final void renameElementsInTitles(
        TitleHolder titleHolder,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (titleHolder.hasTitles()) {
            TitleList titles = titleHolder.getTitles();
            int n = titles.size();
            for (int i = 0; i < n; i++) {
                renameElementsInTitle(titles.get(i),
                    elementNamespaceURI, oldElementName, newElementName);
            }
        }
    }

    /**
     * The title's own qualified name is compared like any other element name, then the elements
     * inside the title are walked.
     */
    private static final void renameElementsInTitle(
        Title title,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (XBRLUtils.equals(title.getLocalName(), oldElementName) &&
            XBRLUtils.equals(title.getNamespaceURI(), elementNamespaceURI))
        {
            title.setName(elementNamespaceURI, newElementName);
        }
        changeElementNamesOfNode(title.getTitleElements(),
            elementNamespaceURI, oldElementName, newElementName);
    }

    private static final void renameElementsInRoleType(
        RoleType roleType,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        UsedOnList usedOnList = roleType.getUsedOns();
        int n = usedOnList.size();
        for (int i = 0; i < n; i++) {
            renameElementsInUsedOn(usedOnList.get(i),
                elementNamespaceURI, oldElementName, newElementName);
        }
    }

    private static final void renameElementsInArcroleType(
        ArcroleType arcroleType,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        UsedOnList usedOnList = arcroleType.getUsedOns();
        int n = usedOnList.size();
        for (int i = 0; i < n; i++) {
            renameElementsInUsedOn(usedOnList.get(i),
                elementNamespaceURI, oldElementName, newElementName);
        }
    }

    /**
     * A usedOn value naming {ns}old becomes {ns}new when ns equals elementNamespaceURI; usedOn
     * values name link or arc elements, so they are renamed with them.
     */
    private static final void renameElementsInUsedOn(
        UsedOn usedOn,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (XBRLUtils.equals(usedOn.getLocalName(), oldElementName) &&
            XBRLUtils.equals(usedOn.getNamespaceURI(), elementNamespaceURI))
        {
            usedOn.setValue(elementNamespaceURI, newElementName);
        }
    }

    private static final void renameElementsInAnnotation(
        Annotation annot,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        changeElementNamesOfNode(annot.getAnnotationElements(),
            elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * A user-defined xlink declaration is itself an element and is renamed when both its local
     * name and namespace match.
     */
    private static final void renameElementsInUserXLinkDecl(
        UserXLinkDecl xlinkDecl,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (XBRLUtils.equals(xlinkDecl.getLocalName(), oldElementName) &&
            XBRLUtils.equals(xlinkDecl.getNamespaceURI(), elementNamespaceURI))
        {
            xlinkDecl.setName(elementNamespaceURI, newElementName);
        }
    }

    private static final void renameElementsInUserArc(
        UserArc userArc,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (XBRLUtils.equals(userArc.getLocalName(), oldElementName) &&
            XBRLUtils.equals(userArc.getNamespaceURI(), elementNamespaceURI))
        {
            userArc.setName(elementNamespaceURI, newElementName);
        }
    }

    private static final void renameElementsInUserLocator(
        UserLocator userLocator,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (XBRLUtils.equals(userLocator.getLocalName(), oldElementName) &&
            XBRLUtils.equals(userLocator.getNamespaceURI(), elementNamespaceURI))
        {
            userLocator.setName(elementNamespaceURI, newElementName);
        }
    }

    /**
     * Same anchor dispatch as the namespace walk: only type code 0 anchors are descended into.
     */
    private static final void renameElementsInAnchor(
        Anchor anchor,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (anchor.getAnchorType() != 0) {
            return;
        }

        if (anchor instanceof ResourceAnchor) {
            Resource resource = ((ResourceAnchor) anchor).getResource();
            renameElementsInResource(resource,
                elementNamespaceURI, oldElementName, newElementName);
        } else if (anchor instanceof UserNode) {
            renameElementsInUserNode((UserNode) anchor,
                elementNamespaceURI, oldElementName, newElementName);
        }
    }

    /**
     * Passes the DOM node the user node holds to changeElementNamesOfNode, which returns at once
     * when that node is null.
     */
    private static final void renameElementsInUserNode(
        UserNode userNode,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        Node node = userNode.getNode();
        changeElementNamesOfNode(node,
            elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * Type 4 and 5 resources and user resources (0) are walked; other resource types are left
     * alone.
     */
    private static final void renameElementsInResource(
        Resource resource,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        // 4: label, 5: reference, 0: user resource
        if (resource.getResourceType() == 4) {
            renameElementsInLabel((Label) resource,
                elementNamespaceURI, oldElementName, newElementName);
        } else if (resource.getResourceType() == 5) {
            renameElementsInReference((Reference) resource,
                elementNamespaceURI, oldElementName, newElementName);
        } else if (resource.getResourceType() == 0) {
            renameElementsInUserResource((UserResource) resource,
                elementNamespaceURI, oldElementName, newElementName);
        }
    }

    /**
     * The resource's own qualified name is compared first, then every element among its child
     * nodes.
     */
    private static final void renameElementsInUserResource(
        UserResource userResource,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if (XBRLUtils.equals(userResource.getLocalName(), oldElementName) &&
            XBRLUtils.equals(userResource.getNamespaceURI(), elementNamespaceURI))
        {
            userResource.setName(elementNamespaceURI, newElementName);
        }
        changeElementNamesOfNode(userResource.getChildNodes(),
            elementNamespaceURI, oldElementName, newElementName);
    }

    /**
     * Children are renamed before the element, as in the namespace walk, because
     * replaceElementName moves them into a new element; attributes are not visited. A match needs
     * both local name and namespace, and the replacement keeps its prefix and takes
     * elementNamespaceURI.
     */
    private static final void renameElementsInElementTree(
        Element element,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        {
            NodeList childNodes = element.getChildNodes();
            int n = childNodes.getLength();
            // The live list can be indexed directly since a replaced child is reinserted at the
            // same position.
            for (int i = 0; i < n; i++) {
                Node node = childNodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    renameElementsInElementTree((Element) node,
                        elementNamespaceURI, oldElementName, newElementName);
                }
            }
        }
        String localName = element.getLocalName();
        String namespaceURI = element.getNamespaceURI();
        if (XBRLUtils.equals(localName, oldElementName) &&
            XBRLUtils.equals(namespaceURI, elementNamespaceURI))
        {
            replaceElementName(element, elementNamespaceURI, newElementName);
        }
    }

    /**
     * Entry point for a single DOM node: an element is walked with its subtree, and any other node
     * through its element children. It returns at once on a null node, blank names or equal names;
     * an attribute node has no branch of its own here.
     */
    public static final void changeElementNamesOfNode(
        Node node,
        String elementNamespaceURI, String oldElementName, String newElementName)
    {
        if ((node == null) ||
            (isBlank(oldElementName)) ||
            (isBlank(newElementName)) ||
            oldElementName.equals(newElementName))
        {
            return;
        }

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            renameElementsInElementTree((Element) node,
                elementNamespaceURI, oldElementName, newElementName);
        } else {
            NodeList childNodes = node.getChildNodes();
            int n = childNodes.getLength();
            for (int i = 0; i < n; i++) {
                Node childNode = childNodes.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    renameElementsInElementTree((Element) childNode,
                        elementNamespaceURI, oldElementName, newElementName);
                }
            }
        }
    }

    /**
     * Renames {attrNamespaceURI}oldAttrName to newAttrName: ref values in attribute declarations,
     * user attributes on schemas, declarations, arcs, links, locators and documentation, title
     * names, and DOM attributes in labels, titles, annotations and user nodes. Only the names are
     * checked for blank or equal; the namespace is passed on as given.
     */
    public static final void changeAttributeNamesOfTaxonomySet(
        TaxonomySet taxonomySet,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if ((taxonomySet == null) ||
            (isBlank(oldAttrName)) ||
            (isBlank(newAttrName)) ||
            (oldAttrName.equals(newAttrName)))
        {
            return;
        }

        synchronized (taxonomySet) {
            ((TaxonomySetImpl) taxonomySet).setChanging(true);
            try {
                {
                    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
                    int n = schemas.size();
                    for (int i = 0; i < n; i++) {
                        renameAttributesInSchema((XMLSchema) schemas.get(i),
                            attrNamespaceURI, oldAttrName, newAttrName);
                    }
                }
                for (short type = 0; type <= 5; type++) {
                    XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(type);
                    int n = linkbases.size();
                    for (int i = 0; i < n; i++) {
                        renameAttributesInLinkbase((Linkbase) linkbases.get(i),
                            attrNamespaceURI, oldAttrName, newAttrName);
                    }
                }
            } finally {
                ((TaxonomySetImpl) taxonomySet).setChanging(false);
            }
        }
    }

    /**
     * Same ignorable-target-namespace check as the other schema walks. The schema's own user
     * attributes are renamed right after the document walk, before its components.
     */
    private static final void renameAttributesInSchema(
        XMLSchema schema,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if ((!XBRLStringManager.isXbrlIgnorableNsURI(attrNamespaceURI)) &&
            (XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())))
        {
            return;
        }
        renameAttributesInDocument(schema, attrNamespaceURI, oldAttrName, newAttrName);

        renameAttributesInUserAttrs(schema.getUserAttrs(),
            attrNamespaceURI, oldAttrName, newAttrName);

        {
            AttrDeclList attrDecls = schema.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInAttrDecl(attrDecls.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        {
            AttrGroupDeclList attrGroupDecls = schema.getAttrGroupDecls();
            int n = attrGroupDecls.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInAttrGroupDecl(attrGroupDecls.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        {
            ElementDeclList elementDecls = schema.getElementDecls();
            int n = elementDecls.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInElementDecl(elementDecls.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        {
            GroupDeclList groupDecls = schema.getGroupDecls();
            int n = groupDecls.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInGroupDecl(groupDecls.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        {
            ContentTypeList contentTypes = schema.getContentTypes();
            int n = contentTypes.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInContentType(contentTypes.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        {
            SimpleTypeList simpleTypes = schema.getSimpleTypes();
            int n = simpleTypes.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInSimpleType(simpleTypes.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
    }

    /**
     * Only the xlink declarations of the document are walked; prefix bindings and schemaLocation
     * hold no attribute names.
     */
    private static final void renameAttributesInDocument(
        XBRLDocument doc,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        {
            XLinkDeclList xlinkDecl = doc.getXLinkDecls();
            int n = xlinkDecl.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInXLinkDecl(xlinkDecl.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
    }

    /**
     * Linkbases add the user attributes of their documentation entries, as in the namespace walk.
     */
    private static final void renameAttributesInLinkbase(
        Linkbase linkbase,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        renameAttributesInDocument(linkbase,
            attrNamespaceURI, oldAttrName, newAttrName);
        renameAttributesInDocumentations(linkbase,
            attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * Same traversal and deduplication as the other xlink walks; user arcs have no branch of their
     * own, since their attributes are reached through ArcInt, and link and locator user attributes
     * are reached only when present.
     */
    private static final void renameAttributesInXLinkDecl(
        XLinkDecl xlinkDecl,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        renameAttributesInTitles(xlinkDecl,
            attrNamespaceURI, oldAttrName, newAttrName);
        renameAttributesInDocumentations(xlinkDecl,
            attrNamespaceURI, oldAttrName, newAttrName);

        boolean isUserXLink = xlinkDecl instanceof UserXLinkDecl;
        if (isUserXLink) {
            renameAttributesInUserXLinkDecl((UserXLinkDecl) xlinkDecl,
                attrNamespaceURI, oldAttrName, newAttrName);
        }

        Set doneTitleHolders = new HashSet();
        Set doneUserNodes = new HashSet();
        Set doneTargets = new HashSet();
        {
            LinkInformationList linkinfList = xlinkDecl.getLinkInformationList();
            int n = linkinfList.size();
            for (int i = 0; i < n; i++) {
                LinkInformation linkinf = linkinfList.get(i);
                Locator locatorFrom = linkinf.getSrcLocator();
                Locator locatorTo = linkinf.getDestLocator();
                Arc arc = linkinf.getArc();
                if (!doneTitleHolders.contains(locatorFrom)) {
                    renameAttributesInTitles(locatorFrom,
                        attrNamespaceURI, oldAttrName, newAttrName);
                    doneTitleHolders.add(locatorFrom);
                }
                if (!doneTitleHolders.contains(locatorTo)) {
                    renameAttributesInTitles(locatorTo,
                        attrNamespaceURI, oldAttrName, newAttrName);
                    doneTitleHolders.add(locatorTo);
                }
                renameAttributesInTitles(arc, attrNamespaceURI, oldAttrName, newAttrName);
                // Every arc is cast to ArcInt for this check, as in the namespace walk.
                if (((ArcInt) arc).hasUserAttrs()) {
                    renameAttributesInUserAttrs(arc.getUserAttrs(),
                        attrNamespaceURI, oldAttrName, newAttrName);
                }
                if (isUserXLink) {
                    if ((!doneUserNodes.contains(locatorFrom)) &&
                        (locatorFrom instanceof UserLocator))
                    {
                        renameAttributesInUserLocator((UserLocator) locatorFrom,
                            attrNamespaceURI, oldAttrName, newAttrName);
                        doneUserNodes.add(locatorFrom);
                    }
                    if ((!doneUserNodes.contains(locatorTo)) &&
                        (locatorTo instanceof UserLocator))
                    {
                        renameAttributesInUserLocator((UserLocator) locatorTo,
                            attrNamespaceURI, oldAttrName, newAttrName);
                        doneUserNodes.add(locatorTo);
                    }
                }
                LinkModel linkModel = linkinf.getOwnerLinkModel();
                if (linkModel instanceof RelationLinkModel) {
                    RelationLinkModel rel = (RelationLinkModel) linkModel;
                    Anchor fromAnchor = rel.getParentRelationLink().getAnchor();
                    Anchor toAnchor = rel.getChildRelationLink().getAnchor();
                    if (!doneTargets.contains(fromAnchor)) {
                        renameAttributesInAnchor(fromAnchor,
                            attrNamespaceURI, oldAttrName, newAttrName);
                        doneTargets.add(fromAnchor);
                    }
                    if (!doneTargets.contains(toAnchor)) {
                        renameAttributesInAnchor(toAnchor,
                            attrNamespaceURI, oldAttrName, newAttrName);
                        doneTargets.add(toAnchor);
                    }
                } else if (linkModel instanceof ResourceLinkModel) {
                    ResourceLinkModel res = (ResourceLinkModel) linkModel;
                    Anchor anchor = res.getAnchor();
                    Resource resource = res.getResource();
                    if (!doneTargets.contains(anchor)) {
                        renameAttributesInAnchor(anchor,
                            attrNamespaceURI, oldAttrName, newAttrName);
                        doneTargets.add(anchor);
                    }
                    if (!doneTargets.contains(resource)) {
                        renameAttributesInResource(resource,
                            attrNamespaceURI, oldAttrName, newAttrName);
                        doneTargets.add(resource);
                    }
                }
            }
        }
        {
            IsolatedLinkInformationList linkinfList = xlinkDecl.getIsolatedLinkInformationList();
            int n = linkinfList.size();
            for (int i = 0; i < n; i++) {
                IsolatedLinkInformation linkinf = linkinfList.get(i);
                Locator locator = linkinf.getLocator();
                renameAttributesInTitles(locator,
                    attrNamespaceURI, oldAttrName, newAttrName);
                if (isUserXLink && (locator instanceof UserLocator)) {
                    renameAttributesInUserLocator((UserLocator) locator,
                        attrNamespaceURI, oldAttrName, newAttrName);
                }
                renameAttributesInAnchor(linkinf.getAnchor(),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
    }

    /**
     * ref is matched on local name and namespace: ref {ns}old becomes {ns}new when ns equals
     * attrNamespaceURI. The declaration's type reference is not touched here.
     */
    private static final void renameAttributesInAttrDecl(
        AttrDecl attrDecl,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if (XBRLUtils.equals(attrDecl.getRefLocalName(), oldAttrName) &&
            XBRLUtils.equals(attrDecl.getRefNamespaceURI(), attrNamespaceURI))
        {
            attrDecl.setRef(attrNamespaceURI, newAttrName);
        }
        {
            SimpleType simpleType = attrDecl.getSimpleType();
            if (simpleType != null) {
                renameAttributesInSimpleType(simpleType,
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        renameAttributesInAnnotations(attrDecl, attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * Content type, anonymous simple type, annotations and, when present, user attributes are each
     * walked for attribute names.
     */
    private static final void renameAttributesInElementDecl(
        ElementDecl elementDecl,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        {
            ContentType contenttype = elementDecl.getContentType();
            if (contenttype != null) {
                renameAttributesInContentType(contenttype,
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        {
            SimpleType simpleType = elementDecl.getSimpleType();
            if (simpleType != null) {
                renameAttributesInSimpleType(simpleType,
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        renameAttributesInAnnotations(elementDecl, attrNamespaceURI, oldAttrName, newAttrName);
        if (((ElementDeclInt) elementDecl).hasUserAttrs()) {
            renameAttributesInUserAttrs(elementDecl.getUserAttrs(),
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    /**
     * A group declaration contributes only its annotations.
     */
    private static final void renameAttributesInGroupDecl(
        GroupDecl groupDecl,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        renameAttributesInAnnotations(groupDecl, attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * Each annotation's DOM elements go through changeAttributeNamesOfNode.
     */
    private static void renameAttributesInAnnotations(
        AnnotationHolder annotatedSchemaComponent,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        AnnotationList annots = annotatedSchemaComponent.getAnnotations();
        int n = annots.size();
        for (int i = 0; i < n; i++) {
            renameAttributesInAnnotation(annots.get(i),
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    /**
     * Walks the derived-type parts first, then the inline simple type of simple content (code 1),
     * then each local attribute declaration; the attribute wildcard is not visited.
     */
    private static final void renameAttributesInContentType(
        ContentType contenttype,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        renameAttributesInDerivedType((DerivedType) contenttype,
            attrNamespaceURI, oldAttrName, newAttrName);
        // 1: simple content
        if (contenttype.getContentType() == 1) {
            SimpleContent simpleContent = (SimpleContent) contenttype;
            SimpleType simpleType = simpleContent.getChildSimpleType();
            if (simpleType != null) {
                renameAttributesInSimpleType(simpleType,
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        AttrDeclList attrDecls = contenttype.getAttrDecls();
        int n = attrDecls.size();
        for (int i = 0; i < n; i++) {
            renameAttributesInAttrDecl(attrDecls.get(i),
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    /**
     * Follows the chain of child simple types, renaming attributes in each one's annotations and
     * user attributes.
     */
    private static final void renameAttributesInSimpleType(
        SimpleType simpleType,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        renameAttributesInDerivedType((DerivedType) simpleType,
            attrNamespaceURI, oldAttrName, newAttrName);
        {
            SimpleType childSimpleType = simpleType.getChildSimpleType();
            if (childSimpleType != null) {
                renameAttributesInSimpleType(childSimpleType,
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
    }

    /**
     * Annotations and the type's user attributes are both walked, the latter without a
     * hasUserAttrs check.
     */
    private static final void renameAttributesInDerivedType(
        DerivedType derivedType,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        renameAttributesInAnnotations(derivedType, attrNamespaceURI, oldAttrName, newAttrName);
        renameAttributesInUserAttrs(derivedType.getUserAttrs(),
            attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * Only LabelImpl labels that report DOM elements have their attributes walked.
     */
    private static final void renameAttributesInLabel(
        Label label,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if ((label instanceof LabelImpl) &&
            (((LabelImpl) label).hasElements()))
        {
            changeAttributeNamesOfNode(label.getLabelElements(),
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    private static final void renameAttributesInTitles(
        TitleHolder titleHolder,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if (titleHolder.hasTitles()) {
            TitleList titles = titleHolder.getTitles();
            int n = titles.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInTitle(titles.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
    }

    /**
     * The title's own qualified name is compared with the attribute name pair as well, then the
     * attributes inside the title's DOM are walked.
     */
    private static final void renameAttributesInTitle(
        Title title,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if (XBRLUtils.equals(title.getLocalName(), oldAttrName) &&
            XBRLUtils.equals(title.getNamespaceURI(), attrNamespaceURI))
        {
            title.setName(attrNamespaceURI, newAttrName);
        }
        changeAttributeNamesOfNode(title.getTitleElements(),
            attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * Only each documentation entry's user attributes are rewritten.
     */
    private static final void renameAttributesInDocumentations(
        DocumentationHolder DocumentationHolder,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        DocumentationList docs = DocumentationHolder.getDocumentations();
        int n = docs.size();
        for (int i = 0; i < n; i++) {
            renameAttributesInUserAttrs(docs.get(i).getUserAttrs(),
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    /**
     * Backward loop as in renameNamespaceInUserAttrs; the match needs both local name and
     * namespace, and the value is re-added under attrNamespaceURI with the new local name.
     */
    private static final void renameAttributesInUserAttrs(
        UserAttrList userAttrList,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        for (int i = userAttrList.getLength() - 1; i >= 0; i--) {
            if (XBRLUtils.equals(userAttrList.getLocalName(i), oldAttrName) &&
                XBRLUtils.equals(userAttrList.getNamespaceURI(i), attrNamespaceURI))
            {
                String nodeValue = userAttrList.getValue(i);
                userAttrList.removeAttribute(i);
                userAttrList.setAttribute(attrNamespaceURI, newAttrName, nodeValue);
            }
        }
    }

    private static final void renameAttributesInAnnotation(
        Annotation annot,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        changeAttributeNamesOfNode(annot.getAnnotationElements(),
            attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * A user-defined xlink declaration contributes only its user attributes, and only when the
     * internal interface reports some.
     */
    private static final void renameAttributesInUserXLinkDecl(
        UserXLinkDecl xlinkDecl,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if (((UserXLinkDeclInt) xlinkDecl).hasUserAttrs()) {
            renameAttributesInUserAttrs(xlinkDecl.getUserAttrs(),
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    /**
     * Same hasUserAttrs check for user locators; their names are not compared here.
     */
    private static final void renameAttributesInUserLocator(
        UserLocator userLocator,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if (((UserLocatorInt) userLocator).hasUserAttrs()) {
            renameAttributesInUserAttrs(userLocator.getUserAttrs(),
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    /**
     * Same anchor dispatch as the other walks: only type code 0 anchors are descended into.
     */
    private static final void renameAttributesInAnchor(
        Anchor anchor,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if (anchor.getAnchorType() != 0) {
            return;
        }

        if (anchor instanceof ResourceAnchor) {
            Resource resource = ((ResourceAnchor) anchor).getResource();
            renameAttributesInResource(resource,
                attrNamespaceURI, oldAttrName, newAttrName);
        } else if (anchor instanceof UserNode) {
            renameAttributesInUserNode((UserNode) anchor,
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    /**
     * Passes the held DOM node to changeAttributeNamesOfNode, which returns at once when it is
     * null.
     */
    private static final void renameAttributesInUserNode(
        UserNode userNode,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        Node node = userNode.getNode();
        changeAttributeNamesOfNode(node,
            attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * Only type codes 4 and 0 have a branch; resources of any other type, including 5, are left as
     * they are.
     */
    private static final void renameAttributesInResource(
        Resource resource,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        // 4: label, 0: user resource
        if (resource.getResourceType() == 4) {
            renameAttributesInLabel((Label) resource,
                attrNamespaceURI, oldAttrName, newAttrName);
        } else if (resource.getResourceType() == 0) {
            renameAttributesInUserResource((UserResource) resource,
                attrNamespaceURI, oldAttrName, newAttrName);
        }
    }

    /**
     * Only the DOM children are walked; the resource's own name is not compared with the attribute
     * name.
     */
    private static final void renameAttributesInUserResource(
        UserResource userResource,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        changeAttributeNamesOfNode(userResource.getChildNodes(),
            attrNamespaceURI, oldAttrName, newAttrName);
    }

    /**
     * Elements are never replaced here, only attributes, so the live child list can be indexed
     * directly; attributes are copied to a list first because each replacement removes one
     * attribute and adds another.
     */
    private static final void renameAttributesInElementTree(
        Element element,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        {
            List attrs = listAttributes(element.getAttributes());
            int n = attrs.size();
            for (int i = 0; i < n; i++) {
                renameAttributesInAttr((Attr) attrs.get(i),
                    attrNamespaceURI, oldAttrName, newAttrName);
            }
        }
        {
            NodeList childNodes = element.getChildNodes();
            int n = childNodes.getLength();
            for (int i = 0; i < n; i++) {
                Node node = childNodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    renameAttributesInElementTree((Element) node,
                        attrNamespaceURI, oldAttrName, newAttrName);
                }
            }
        }
    }

    /**
     * A match needs both local name and namespace; the replacement keeps the prefix and value, and
     * an attribute without an owner element is left unchanged by replaceAttrName.
     */
    private static void renameAttributesInAttr(
        Attr attribute,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        String namespaceURI = attribute.getNamespaceURI();
        if (XBRLUtils.equals(attribute.getLocalName(), oldAttrName) &&
            XBRLUtils.equals(namespaceURI, attrNamespaceURI))
        {
            replaceAttrName(attribute, attrNamespaceURI, newAttrName);
        }
    }

    /**
     * Entry point for a single DOM node: an element is walked with its subtree, an attribute is
     * renamed on its own, and other nodes through their element children. It returns at once on a
     * null node, blank names or equal names.
     */
    public static final void changeAttributeNamesOfNode(
        Node node,
        String attrNamespaceURI, String oldAttrName, String newAttrName)
    {
        if ((node == null) ||
            (isBlank(oldAttrName)) ||
            (isBlank(newAttrName)) ||
            oldAttrName.equals(newAttrName))
        {
            return;
        }

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            renameAttributesInElementTree((Element) node,
                attrNamespaceURI, oldAttrName, newAttrName);
        } else if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
            renameAttributesInAttr((Attr) node,
                attrNamespaceURI, oldAttrName, newAttrName);
        } else {
            NodeList childNodes = node.getChildNodes();
            int n = childNodes.getLength();
            for (int i = 0; i < n; i++) {
                Node childNode = childNodes.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    renameAttributesInElementTree((Element) childNode,
                        attrNamespaceURI, oldAttrName, newAttrName);
                }
            }
        }
    }

    /**
     * Renames type references {typeNamespaceURI}oldTypeName to newTypeName in schemas only:
     * element and attribute declaration types and derived-type bases, through top-level and
     * anonymous components. Linkbases are not visited; the argument checks, lock and changing flag
     * work as in the other entry points.
     */
    public static final void changeTypeNamesOfTaxonomySet(
        TaxonomySet taxonomySet,
        String typeNamespaceURI, String oldTypeName, String newTypeName)
    {
        if ((taxonomySet == null) ||
            (isBlank(oldTypeName)) ||
            (isBlank(newTypeName)) ||
            oldTypeName.equals(newTypeName))
        {
            return;
        }

        synchronized (taxonomySet) {
            ((TaxonomySetImpl) taxonomySet).setChanging(true);
            try {
                {
                    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
                    int n = schemas.size();
                    for (int i = 0; i < n; i++) {
                        renameElementsInSchema((XMLSchema) schemas.get(i),
                            typeNamespaceURI, oldTypeName, newTypeName);
                    }
                }
            } finally {
                ((TaxonomySetImpl) taxonomySet).setChanging(false);
            }
        }
    }

    /**
     * Guarded like the other schema walks, then visits element declarations, attribute
     * declarations, content types and simple types for type references; no xlink content is
     * touched.
     */
    private static final void renameElementsInSchema(
        XMLSchema schema,
        String typeNamespaceURI, String oldTypeName, String newTypeName)
    {
        if ((!XBRLStringManager.isXbrlIgnorableNsURI(typeNamespaceURI)) &&
            (XBRLStringManager.isXbrlIgnorableNsURI(schema.getTargetNamespace())))
        {
            return;
        }
        {
            ElementDeclList elementDecls = schema.getElementDecls();
            int n = elementDecls.size();
            for (int i = 0; i < n; i++) {
                renameTypesInElementDecl(elementDecls.get(i),
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
        {
            AttrDeclList attrDecls = schema.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameTypesInAttrDecl(attrDecls.get(i),
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
        {
            ContentTypeList contentTypes = schema.getContentTypes();
            int n = contentTypes.size();
            for (int i = 0; i < n; i++) {
                renameTypesInContentType(contentTypes.get(i),
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
        {
            SimpleTypeList simpleTypes = schema.getSimpleTypes();
            int n = simpleTypes.size();
            for (int i = 0; i < n; i++) {
                renameTypesInSimpleType(simpleTypes.get(i),
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
    }

    /**
     * An element typed {ns}oldType becomes {ns}newType when ns equals typeNamespaceURI; then its
     * anonymous content and simple types are walked for base references.
     */
    private static final void renameTypesInElementDecl(
        ElementDecl elementDecl,
        String typeNamespaceURI, String oldTypeName, String newTypeName)
    {
        if (XBRLUtils.equals(elementDecl.getTypeLocalName(), oldTypeName) &&
            XBRLUtils.equals(elementDecl.getTypeNamespaceURI(), typeNamespaceURI))
        {
            elementDecl.setType(typeNamespaceURI, newTypeName);
        }
        {
            ContentType contenttype = elementDecl.getContentType();
            if (contenttype != null) {
                renameTypesInContentType(contenttype,
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
        {
            SimpleType simpleType = elementDecl.getSimpleType();
            if (simpleType != null) {
                renameTypesInSimpleType(simpleType,
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
    }

    /**
     * Same type check as for element declarations, then the anonymous simple type's base chain.
     */
    private static final void renameTypesInAttrDecl(
        AttrDecl attrDecl,
        String typeNamespaceURI, String oldTypeName, String newTypeName)
    {
        if (XBRLUtils.equals(attrDecl.getTypeLocalName(), oldTypeName) &&
            XBRLUtils.equals(attrDecl.getTypeNamespaceURI(), typeNamespaceURI))
        {
            attrDecl.setType(typeNamespaceURI, newTypeName);
        }
        {
            SimpleType simpleType = attrDecl.getSimpleType();
            if (simpleType != null) {
                renameTypesInSimpleType(simpleType,
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
    }

    /**
     * Walks the base, the inline simple type of simple content (code 1) and the types of local
     * attribute declarations.
     */
    private static final void renameTypesInContentType(
        ContentType contenttype,
        String typeNamespaceURI, String oldTypeName, String newTypeName)
    {
        renameTypesInDerivedType((DerivedType) contenttype,
            typeNamespaceURI, oldTypeName, newTypeName);
        // 1: simple content
        if (contenttype.getContentType() == 1) {
            SimpleContent simpleContent = (SimpleContent) contenttype;
            SimpleType simpleType = simpleContent.getChildSimpleType();
            if (simpleType != null) {
                renameTypesInSimpleType(simpleType,
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
        {
            AttrDeclList attrDecls = contenttype.getAttrDecls();
            int n = attrDecls.size();
            for (int i = 0; i < n; i++) {
                renameTypesInAttrDecl(attrDecls.get(i),
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
    }

    /**
     * Follows the chain of child simple types, renaming each base reference that matches.
     */
    private static final void renameTypesInSimpleType(
        SimpleType simpleType,
        String typeNamespaceURI, String oldTypeName, String newTypeName)
    {
        renameTypesInDerivedType((DerivedType) simpleType,
            typeNamespaceURI, oldTypeName, newTypeName);
        {
            SimpleType childSimpleType = simpleType.getChildSimpleType();
            if (childSimpleType != null) {
                renameTypesInSimpleType(childSimpleType,
                    typeNamespaceURI, oldTypeName, newTypeName);
            }
        }
    }

    /**
     * The base keeps typeNamespaceURI and takes the new local name; a base in another namespace is
     * left alone.
     */
    private static final void renameTypesInDerivedType(
        DerivedType derivedType,
        String typeNamespaceURI, String oldTypeName, String newTypeName)
    {
        if (XBRLUtils.equals(derivedType.getBaseLocalName(), oldTypeName) &&
            XBRLUtils.equals(derivedType.getBaseNamespaceURI(), typeNamespaceURI))
        {
            derivedType.setBase(typeNamespaceURI, newTypeName);
        }
    }

    /**
     * Replaces the role string oldRole with newRole on every xlink declaration and on every
     * locator reached through link information, in schemas and linkbases alike. Roles are compared
     * as whole strings; arcs and resources are not visited.
     */
    public static final void changeRolesOfTaxonomySet(TaxonomySet taxonomySet,
        String oldRole, String newRole)
    {
        if ((taxonomySet == null) ||
            (isBlank(oldRole)) ||
            (isBlank(newRole)) ||
            (oldRole.equals(newRole)))
        {
            return;
        }

        synchronized (taxonomySet) {
            ((TaxonomySetImpl) taxonomySet).setChanging(true);
            try {
                {
                    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
                    int n = schemas.size();
                    for (int i = 0; i < n; i++) {
                        renameRolesInDocument((XMLSchema) schemas.get(i), oldRole, newRole);
                    }
                }
                for (short type = 0; type <= 5; type++) {
                    XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(type);
                    int n = linkbases.size();
                    for (int i = 0; i < n; i++) {
                        renameRolesInDocument((Linkbase) linkbases.get(i), oldRole, newRole);
                    }
                }
            } finally {
                ((TaxonomySetImpl) taxonomySet).setChanging(false);
            }
        }
    }

    private static final void renameRolesInDocument(
        XBRLDocument doc, String oldRole, String newRole)
    {
        {
            XLinkDeclList xlinkDecl = doc.getXLinkDecls();
            int n = xlinkDecl.size();
            for (int i = 0; i < n; i++) {
                renameRolesInXLinkDecl(xlinkDecl.get(i), oldRole, newRole);
            }
        }
    }

    /**
     * Locators shared between arcs are handled once through doneLocators; isolated locators skip
     * that check, and a second pass over one finds newRole, which differs from oldRole, so it
     * changes nothing.
     */
    private static final void renameRolesInXLinkDecl(
        XLinkDecl xlinkDecl, String oldRole, String newRole)
    {
        if (XBRLUtils.equals(xlinkDecl.getRole(), oldRole)) {
            xlinkDecl.setRole(newRole);
        }
        Set doneLocators = new HashSet();
        {
            LinkInformationList linkinfList = xlinkDecl.getLinkInformationList();
            int n = linkinfList.size();
            for (int i = 0; i < n; i++) {
                LinkInformation linkinf = linkinfList.get(i);
                Locator locatorFrom = linkinf.getSrcLocator();
                Locator locatorTo = linkinf.getDestLocator();
                if (!doneLocators.contains(locatorFrom)) {
                    renameRoleOfLocator(locatorFrom, oldRole, newRole);
                    doneLocators.add(locatorFrom);
                }
                if (!doneLocators.contains(locatorTo)) {
                    renameRoleOfLocator(locatorTo, oldRole, newRole);
                    doneLocators.add(locatorTo);
                }
            }
        }
        {
            IsolatedLinkInformationList linkinfList = xlinkDecl.getIsolatedLinkInformationList();
            int n = linkinfList.size();
            for (int i = 0; i < n; i++) {
                Locator locator = linkinfList.get(i).getLocator();
                renameRoleOfLocator(locator, oldRole, newRole);
            }
        }
    }

    private static final void renameRoleOfLocator(
        Locator locator, String oldRole, String newRole)
    {
        if (XBRLUtils.equals(locator.getRole(), oldRole)) {
            locator.setRole(newRole);
        }
    }

    /**
     * Replaces the arcrole string oldArcrole with newArcrole on arcs reached through link
     * information, in schemas and linkbases; only arcs are visited.
     */
    public static final void changeArcrolesOfTaxonomySet(TaxonomySet taxonomySet,
        String oldArcrole, String newArcrole)
    {
        if ((taxonomySet == null) ||
            (isBlank(oldArcrole)) ||
            (isBlank(newArcrole)) ||
            (oldArcrole.equals(newArcrole)))
        {
            return;
        }

        synchronized (taxonomySet) {
            ((TaxonomySetImpl) taxonomySet).setChanging(true);
            try {
                {
                    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
                    int n = schemas.size();
                    for (int i = 0; i < n; i++) {
                        renameArcrolesInDocument((XMLSchema) schemas.get(i), oldArcrole, newArcrole);
                    }
                }
                for (short type = 0; type <= 5; type++) {
                    XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(type);
                    int n = linkbases.size();
                    for (int i = 0; i < n; i++) {
                        renameArcrolesInDocument((Linkbase) linkbases.get(i), oldArcrole, newArcrole);
                    }
                }
            } finally {
                ((TaxonomySetImpl) taxonomySet).setChanging(false);
            }
        }
    }

    private static final void renameArcrolesInDocument(
        XBRLDocument doc, String oldArcrole, String newArcrole)
    {
        {
            XLinkDeclList xlinkDecl = doc.getXLinkDecls();
            int n = xlinkDecl.size();
            for (int i = 0; i < n; i++) {
                renameArcrolesInXLinkDecl(xlinkDecl.get(i), oldArcrole, newArcrole);
            }
        }
    }

    /**
     * No set is kept; an arc seen twice is compared again and, once rewritten, no longer matches.
     */
    private static final void renameArcrolesInXLinkDecl(
        XLinkDecl xlinkDecl, String oldArcrole, String newArcrole)
    {
        LinkInformationList linkinfList = xlinkDecl.getLinkInformationList();
        int n = linkinfList.size();
        for (int i = 0; i < n; i++) {
            LinkInformation linkinf = linkinfList.get(i);
            Arc arc = linkinf.getArc();
            renameArcroleOfArc(arc, oldArcrole, newArcrole);
        }
    }

    private static final void renameArcroleOfArc(
        Arc arc, String oldArcrole, String newArcrole)
    {
        if (XBRLUtils.equals(arc.getArcrole(), oldArcrole)) {
            arc.setArcrole(newArcrole);
        }
    }

    /**
     * Copies a live NamedNodeMap into a list so callers can remove or replace attributes while
     * iterating without positions shifting under them.
     */
    private static final List listAttributes(NamedNodeMap nodeMap) {
        int n = nodeMap.getLength();
        List res = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            res.add(nodeMap.item(i));
        }
        return res;
    }

    /**
     * Copies a live NodeList so callers can move nodes out of the parent without the list
     * shrinking while they iterate.
     */
    private static final List listNodes(NodeList nodeList) {
        int n = nodeList.getLength();
        List res = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            res.add(nodeList.item(i));
        }
        return res;
    }

    /**
     * Removes the attribute and sets a new one on the same element with the given namespace, the
     * new local name, the old prefix and the old value: p:old="1" becomes p:new="1" in
     * attrNamespaceURI. An attribute with no owner element is left unchanged.
     */
    private static final void replaceAttrName(Attr attribute, String attrNamespaceURI, String newAttrName)
    {
        Element ownerElement = attribute.getOwnerElement();
        if (ownerElement == null) {
            return;
        }
        String nodeValue = attribute.getNodeValue();
        String nodeName = attribute.getNodeName();
        // The prefix comes from the old qualified name; with no prefix the new attribute is set
        // under the bare local name.
        String prefix = nodeName != null ? XMLUtils.getNamespacePrefix(nodeName) : null;
        ownerElement.removeAttributeNode(attribute);
        if (isBlank(prefix)) {
            ownerElement.setAttributeNS(attrNamespaceURI, newAttrName, nodeValue);
        } else {
            ownerElement.setAttributeNS(attrNamespaceURI, XMLUtils.createQName(prefix, newAttrName), nodeValue);
        }
    }

    /**
     * Replaces an element by a new one with the given namespace and local name, keeping the old
     * prefix, moving over its attributes and children and inserting it where the old one was. An
     * element without a parent is left as it is; otherwise the original ends up detached and
     * empty, so anything holding it must look up the replacement.
     */
    private static final void replaceElementName(Element element,
                                                 String newElementNamespaceURI,
                                                 String newElementName)
    {
      	Node parent = element.getParentNode();

        if (parent == null) {
            return;
        }
        String nodeName = element.getNodeName();
        String prefix = (nodeName != null) ? XMLUtils.getNamespacePrefix(nodeName) : null;
        // The next sibling is taken before removal; insertBefore with a null reference appends, so
        // an element that was last stays last.
        Node refChild = element.getNextSibling();
        parent.removeChild(element);
        // The new element is created by the original's owner document, so it belongs to the same
        // tree and can be inserted there.
        Document document = element.getOwnerDocument();
        Element newElement;
        if (isBlank(prefix)) {
            newElement = document.createElementNS(newElementNamespaceURI, newElementName);
        } else {
            newElement = document.createElementNS(newElementNamespaceURI,
                XMLUtils.createQName(prefix, newElementName));
        }

        // Content is moved before insertion; xmlns attributes travel with the others, so the kept
        // prefix still has its declaration on the new element.
        moveContent(element, newElement);
        parent.insertBefore(newElement, refChild);
    }

    /**
     * Hands every attribute and child of element over to newElement, leaving element empty. Each
     * attribute is removed first because DOM refuses to set an Attr that another element still
     * owns.
     */
    private static final void moveContent(Element element, Element newElement)
    {
        {
            List attrs = listAttributes(element.getAttributes());
            int n = attrs.size();
            for (int i = 0; i < n; i++) {
                Attr attribute = (Attr) attrs.get(i);
                element.removeAttributeNode(attribute);
                newElement.setAttributeNodeNS(attribute);
            }
        }
        {
            // Children are copied to a list since removing them from the live child list would
            // shift the indices; appending them in sequence keeps their order.
            List childNodes = listNodes(element.getChildNodes());
            int n = childNodes.size();
            for (int i = 0; i < n; i++) {
                Node child = (Node) childNodes.get(i);
                element.removeChild(child);
                newElement.appendChild(child);
            }
        }
    }

}
