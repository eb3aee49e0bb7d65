package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class XWandUtils implements XBRLNamespaceURIs, XBRLWords{
    
    public static void getAllDerivedElementDecls(ElementDecl base, Collection derived) {
        TaxonomySet taxonomySet = base.getOwnerXMLSchema().getOwnerTaxonomySet();
        XBRLDocumentList allSchemaList = getAllSchemas(taxonomySet);
        int allSchemaSize = allSchemaList.size();
        for (int i = 0; i < allSchemaSize; i++) {
            XMLSchema schema = (XMLSchema)allSchemaList.get(i);
            
            ElementDeclList elementDecls = schema.getElementDecls();
            int elementDeclSize = elementDecls.size();
            for (int j = 0; j < elementDeclSize; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                
                // Only concrete item and tuple declarations are candidates; abstract declarations
                // and other element kinds are never added.
                if (!elementDecl.isAbstract() && 
                    (elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {

                    if (isDerivedElementDecl(base, elementDecl)) {
                        // Duplicates are handled by the given collection: a Set keeps one entry, a
                        // List keeps every add.
                        derived.add(elementDecl);
                    }
                }
            }
        }
        
        return;
    }
    
    /**
     * Moves the xlink declarations whose role matches the given roles to the
     * front, in the order of the given roles.
     */
    public static final void sortXLinkDecl(XBRLDocument doc, String[] roles) {
        // The list is read once and indexed afterwards. Each scan starts at newIndex, so
        // declarations already moved to the front are not matched again by a later role.
        XLinkDeclList xlinkDecls = doc.getXLinkDecls();
        int newIndex = 0;
        for (int i = 0; i < roles.length; i++) {
            String role = roles[i];
            for (int j = newIndex; j < xlinkDecls.size(); j++) {
                XLinkDecl xlinkDecl = xlinkDecls.get(j);
                if (s_equals(xlinkDecl.getRole(), role)) {
                    // Places the matched declaration at the current front position, so the first
                    // role's declarations come first, then the second role's, and so on.
                    // Declarations whose role is in none of the roles keep their relative order
                    // after them.
                    doc.insertXLinkDecl(xlinkDecl, xlinkDecls.get(newIndex));
                    newIndex++;
                }
            }
        }
    }
    
    /**
     * Returns the qname of an element.
     */
    public static String getQName(XBRLDocument doc, ElementDecl elementDecl) {

        XMLSchema schema = elementDecl.getOwnerXMLSchema();
        // The namespace is taken via the including schema, not from the element's own schema
        // declaration.
        String namespaceURI = schema.getTargetNamespaceOfIncludingSchema();
        String localName = elementDecl.getName();
        
        return getQName(doc, namespaceURI, localName);
    }
    
    /**
     * A null prefix means the namespace is not declared in the document, so Clark notation
     * "{uri}local" is returned. An empty prefix means the default namespace, and the bare local
     * name is returned.
     */
    public static String getQName(XBRLDocument doc, String namespaceURI, String localName) {

        String prefix = doc.getNamespacePrefix(namespaceURI);
        if (prefix == null) {
            return "{" + namespaceURI + "}" + localName;
        }
        else if (prefix.length() == 0) {
            return localName;
        }
        else {
            return prefix + ":" + localName;
        }
    }
    
    /**
     * Finds a roleType whose roleURI equals to the given roleURI. 
     * Searches this schema and its descendant schemas.
     *
     *@param schema the entry point of searching
     *@param roleURI the roleURI of the roleType to find
     *@return the found roleType, or null.
     */
    public static final RoleType getRoleTypeByRoleURI(
            XMLSchema schema, String roleURI) {
        // The first match wins, in the order of the descendant-and-self list. A roleURI defined in
        // several schemas yields only the first.
        XBRLDocumentList descendantSchemas = 
                getDescendantAndSelfSchemas(schema);
        int size = descendantSchemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema s = (XMLSchema)descendantSchemas.get(i);
            RoleType roleType = 
                s.getRoleTypeByRoleURI(roleURI);
            if (roleType != null) {
                return roleType;
            }
        }
        return null;
    }
    
    /**
     * Finds a roleType whose roleURI equals to the given roleURI. 
     * Searches all the roleTypes that are defined in a taxonomy set.
     *
     *@param taxonomySet the target taxonomy set
     *@param roleURI the roleURI of the roleType to find
     *@return the found roleType, or null.
     */
    public static final RoleType getRoleTypeByRoleURI(
            TaxonomySet taxonomySet, String roleURI) {
        // The first match in getAllSchemas order is returned; later definitions of the same
        // roleURI are never seen.
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema s = (XMLSchema)allSchemas.get(i);
            RoleType roleType = 
                s.getRoleTypeByRoleURI(roleURI);
            if (roleType != null) {
                return roleType;
            }
        }
        return null;
    }
    
    /**
     * Finds an arcroleType whose arcroleURI equals to the given arcroleURI. 
     * Searches this schema and its descendant schemas.
     *
     *@param schema the entry point of searching
     *@param arcroleURI the arcroleURI of the arcroleType to find
     *@return the found arcroleType, or null.
     */
    public static final ArcroleType getArcroleTypeByArcroleURI(
            XMLSchema schema, String arcroleURI) {
        // The first match wins, in the order of the descendant-and-self list.
        XBRLDocumentList descendantSchemas = 
                getDescendantAndSelfSchemas(schema);
        int size = descendantSchemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema s = (XMLSchema)descendantSchemas.get(i);
            ArcroleType arcroleType = 
                s.getArcroleTypeByArcroleURI(arcroleURI);
            if (arcroleType != null) {
                return arcroleType;
            }
        }
        return null;
    }
    
    /**
     * Finds an arcroleType whose arcroleURI equals to the given arcroleURI. 
     * Searches all the arcroleTypes that are defined in a taxonomy set.
     *
     *@param taxonomySet the target taxonomy set
     *@param arcroleURI the arcroleURI of the arcroleType to find
     *@return the found arcroleType, or null.
     */
    public static final ArcroleType getArcroleTypeByArcroleURI(
            TaxonomySet taxonomySet, String arcroleURI) {
        // The first match in getAllSchemas order is returned; later definitions of the same
        // arcroleURI are never seen.
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema s = (XMLSchema)allSchemas.get(i);
            ArcroleType arcroleType = 
                s.getArcroleTypeByArcroleURI(arcroleURI);
            if (arcroleType != null) {
                return arcroleType;
            }
        }
        return null;
    }
    
    /**
     * Indicates if a taxonomy set contains a xlink:arc that has the given 
     * preferredLabel attribute.
     * @param set The taxonomy set.
     * @param preferredLabel The preferredLabel value.
     * @return true if the taxonomy set contains a xlink:arc that has the given 
     * preferredLabel attribute. Otherwise, false.
     */
    public static boolean hasPreferredLabel(TaxonomySet set,
            String preferredLabel) {
        
        // Only the primary schemas are entry points. Everything else is reached through their
        // includes, imports and linkbases.
        XBRLDocumentList schemas = set.getPrimarySchemas();
        int schemaSize = schemas.size();
        for (int i = 0; i < schemaSize; i++) {
            XBRLDocument doc = schemas.get(i);
            if (hasPreferredLabel(doc, preferredLabel)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Indicates if a xbrl document contains a xlink:arc that has the given
     * preferredLabel attribute.
     * @param doc The document.
     * @param preferredLabel The preferredLabel value.
     * @return true if the the xbrl document contains a xlink:arc that has the
     * given preferredLabel attribute. Otherwise, false.
     */
    public static boolean hasPreferredLabel(XBRLDocument doc, 
            String preferredLabel) {
        
        // A fresh stack per top-level call, so separate searches never share visited state.
        return hasPreferredLabel(doc, preferredLabel, new Stack());
    }
    
    /**
     * Indicates if a xbrl document contains a xlink:arc that has the given
     * preferredLabel attribute.
     * @param doc The document.
     * @param preferredLabel The preferredLabel value.
     * @param visitedDocs Documents that have already been visited during the 
     * call of the method.
     * @return true if the the xbrl document contains a xlink:arc that has the
     * given preferredLabel attribute. Otherwise, false.
     */
    private static boolean hasPreferredLabel(XBRLDocument doc, 
            String preferredLabel, Stack visitedDocs) {
        
        // The stack holds only the documents on the current recursion path, since each call pops
        // its document in the finally block. A cycle of imports or linkbase references is
        // therefore cut, but a document reachable along two different paths is searched again on
        // each path.
        if (visitedDocs.contains(doc)) {
            return false;
        }
        
        visitedDocs.push(doc);
        try {
            if (doc.getDocumentType() == 2) { // is schema
                XMLSchema schema = (XMLSchema)doc;
            
                XLinkDeclList xlinkDecls = schema.getXLinkDecls();
                int xlinkDeclSize = xlinkDecls.size();
                for (int j = 0; j < xlinkDeclSize; j++) {
                    XLinkDecl xlinkDecl = xlinkDecls.get(j);
                    if (hasPreferredLabel(xlinkDecl, preferredLabel)) {
                        return true;
                    }
                }
                
                XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
                int includedSize = includedSchemas.size();
                for (int j = 0; j < includedSize; j++) {
                    XBRLDocument includedSchema = includedSchemas.get(j);
                    
                    if (hasPreferredLabel(
                        includedSchema, preferredLabel, visitedDocs)) {
                        
                        return true;
                    }
                }

                // Imported (base) schemas are searched after included ones; the first hit stops
                // the search.
                XBRLDocumentList importedSchemas = schema.getBaseSchemas();
                int importedSize = importedSchemas.size();
                for (int j = 0; j < importedSize; j++) {
                    XBRLDocument importedSchema = importedSchemas.get(j);
                    
                    if (hasPreferredLabel(
                        importedSchema, preferredLabel, visitedDocs)) {
                        
                        return true;
                    }
                }
            }
            else if (doc.getDocumentType() == 3) { // is linkbase
                Linkbase linkbase = (Linkbase)doc;
            
                XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
                int xlinkDeclSize = xlinkDecls.size();
                for (int j = 0; j < xlinkDeclSize; j++) {
                    XLinkDecl xlinkDecl = xlinkDecls.get(j);
                    if (hasPreferredLabel(xlinkDecl, preferredLabel)) {
                        return true;
                    }
                }
            }
            
            // Linkbases of both lists returned by getLinkbases are searched, for schemas and
            // linkbases alike.
            XBRLDocumentList usedLinkbases = 
                doc.getLinkbases((short) 1);
            int usedLinkbaseSize = usedLinkbases.size();
            for (int j = 0; j < usedLinkbaseSize; j++) {
                XBRLDocument linkbase = usedLinkbases.get(j);
                
                if (hasPreferredLabel(linkbase, preferredLabel, visitedDocs)) {
                    return true;
                }
            }
            
            XBRLDocumentList unusedLinkbases = 
                doc.getLinkbases((short) 0);
            int unusedLinkbaseSize = unusedLinkbases.size();
            for (int j = 0; j < unusedLinkbaseSize; j++) {
                XBRLDocument linkbase = unusedLinkbases.get(j);
                
                if (hasPreferredLabel(linkbase, preferredLabel, visitedDocs)) {
                    return true;
                }
            }
            
            return false;
        }
        finally {
            // Runs on every exit, including the early returns above, so a hit deep in the tree
            // leaves the stack as the caller passed it.
            visitedDocs.pop();
        }
    }
    
    /**
     * Indicates if a xlink declaration contains a presentation arc that has
     * the given preferredLabel attribute.
     * @param decl The xlink declaration.
     * @param preferredLabel The preferredLabel value.
     * @return true if the xlink declaration contains a presentation arc that
     * has the given preferredLabel attribute. Otherwise, false.
     */
    public static boolean hasPreferredLabel(XLinkDecl decl, 
            String preferredLabel) {
        
        LinkInformationList linkInfoList = decl.getLinkInformationList();
        int size = linkInfoList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation linkInfo = linkInfoList.get(i);
            
            Arc arc = linkInfo.getArc();
            // Arc type 1 is the presentation arc; only those arcs are cast and checked.
            if (arc.getArcType() == 1) {
                PresentationArc pArc = (PresentationArc)arc;
                // preferredLabel must not be null, because it is the receiver of equals. An arc
                // without a preferredLabel simply does not match.
                if (preferredLabel.equals(pArc.getPreferredLabel())) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public static final String getPreferredLabel(
            short linkType, ElementDecl elementDecl, String linkRole, 
            String arcRole) {

        if (elementDecl == null) return null;
        
        // Only link types 1 to 3 are supported; any other type yields null rather than an
        // exception.
        if (!(linkType >= 1 && linkType <= 3)) {
            return null;
        }
        
        String preferredLabel = null;

        LinkModelList links = elementDecl.getParentRelationLinkModels(linkType, 
            RelationLink.FILTER_RESOLVING, linkRole, arcRole);
        // For type 1 every arc is cast to PresentationArc. The first arc with a non-null
        // preferredLabel wins, in the order the link models are returned.
        if (linkType == 1) {
            // A preferredLabel on a presentation arc takes precedence over
            // the generic preferred label.
            int size = links.size();
            for (int i = 0; i < size; i++) {
                PresentationArc a = (PresentationArc) links.get(i).getLinkInformation().getArc();
                preferredLabel = a.getPreferredLabel();
                if (preferredLabel != null) {
                    break;
                }
            }
        }
        // Also reached for types 2 and 3, and for type 1 when no presentation arc carries a
        // preferredLabel. Here the first non-null generic preferred label wins.
        if (preferredLabel == null) {
            int size = links.size();
            for (int i = 0; i < size; i++) {
                Arc a = links.get(i).getLinkInformation().getArc();
                preferredLabel = a.getGenericPreferredLabel();
                if (preferredLabel != null) {
                    break;
                }
            }
        }
        
        return preferredLabel;
    }
    
    /**
     * Copies an item's information into another item, 
     * except for the @id attribute.
     * @param sourceItem the source item.
     * @param targetItem the target item.  
     */
    public static void copyItem(Item sourceItem, Item targetItem) {
        targetItem.setContext(sourceItem.getContext());
        
        // copy value information
        if (sourceItem.getElementDecl().isNumericItemDecl()) {
            NumericItem sourceNumericItem = (NumericItem)sourceItem;
            NumericItem targetNumericItem = (NumericItem)targetItem;

            // Precision and decimals are cleared before the value is touched and are copied back
            // only after it. The target never holds the old precision or decimals together with
            // the new value.
            targetNumericItem.setPrecision(null);
            targetNumericItem.setDecimals(null);

            if (sourceItem.getElementDecl().isFractionItemDecl()) {
                // The target is reset to a non-nil, empty state first, so the setters below always
                // start from the same state, whatever nil and value combination the target had
                // before.
                targetItem.setNil(false);
                targetNumericItem.setNumerator(null);
                targetNumericItem.setDenominator(null);
                
                targetItem.setNil(sourceItem.isNil());
                targetNumericItem.setNumerator(sourceNumericItem.getNumerator());
                targetNumericItem.setDenominator(sourceNumericItem.getDenominator());
                targetItem.setNilSpecified(sourceItem.isNilSpecified());

            }
            else { // not a fraction item
                targetItem.setNil(false);
                targetItem.setSpecifiedValue(null);
                
                targetItem.setNil(sourceItem.isNil());
                targetItem.setSpecifiedValue(sourceItem.getSpecifiedValue());
                targetItem.setNilSpecified(sourceItem.isNilSpecified());
            }
            // copy numeric item information
            targetNumericItem.setUnit(sourceNumericItem.getUnit());
            targetNumericItem.setPrecision(sourceNumericItem.getPrecision());
            targetNumericItem.setDecimals(sourceNumericItem.getDecimals());
        }
        else { // non-numeric item
            // copy data information
            targetItem.setNil(false);
            targetItem.setSpecifiedValue(null);
            
            targetItem.setNil(sourceItem.isNil());
            targetItem.setNilSpecified(sourceItem.isNilSpecified());
            targetItem.setSpecifiedValue(sourceItem.getSpecifiedValue());
            // non-numeric item information
            NonNumericItem sourceNonNumericItem = (NonNumericItem)sourceItem;
            NonNumericItem targetNonnumericItem = (NonNumericItem)targetItem;
            targetNonnumericItem.setLanguage(sourceNonNumericItem.getLanguage());
        }
    }
    
    /**
     * Reflects the presentation or the definition relation information of a
     * tuple to its content model.
     */
    public static final void copyRelationLinkToContentModel(RelationLink parent, 
            String role, String arcrole) {
        
        Anchor anchor = parent.getAnchor();
        if (anchor == null) return;
        // Anchor type 1 is an element declaration; any other anchor leaves the content model
        // untouched.
        if (anchor.getAnchorType() != 1) return;
        ElementDecl parentDecl = (ElementDecl)anchor;
        
        if (!parentDecl.isTupleDecl()) return;
        
        XMLSchema ownerSchema = parentDecl.getOwnerXMLSchema();
        // reset
        parentDecl.setType(null, null);
        ComplexContent complexContent = ownerSchema.createComplexContent();
        parentDecl.setContentType(complexContent);
        Sequence sequence = ownerSchema.createSequence();
        complexContent.setModelGroup(sequence);
        
        LinkList children = parent.getChildren(
                RelationLink.FILTER_RESOLVING_AND_ORDERING, role, arcrole);
        int childrenSize = children.size();
        for (int i = 0; i < childrenSize; i++) {
            // Children come in resolved and ordered form, so the sequence follows the arc order of
            // the relation link.
            RelationLink child = (RelationLink)children.get(i);

            Anchor childAnchor = child.getAnchor();
            if (childAnchor == null) continue;
            if (childAnchor.getAnchorType() != 1) continue;
            ElementDecl childDecl = (ElementDecl)childAnchor;

            // Only children declared in the owner schema or one of its descendant schemas become
            // element references. Other children, and anchors that are not element decls, are
            // skipped silently.
            if (ownerSchema.getDescendantAndSelfSchemas().contains(
                   childDecl.getOwnerXMLSchema())) {
                sequence.addParticle(ownerSchema.createElementRef(childDecl));    
            }   
        }
        
        return;
    }
    
    /**
     * Gets all the element decls defined in a taxonomy set.
     */
    public static Set getAllElementDeclSet(TaxonomySet taxonomySet) {
        return getAllElementDeclSet(taxonomySet, false);
    }
    
    /**
     * Gets all the element decls defined in a taxonomy set.
     * @param orderingFlag an indicator of the collection be order or not.
     * @return the elementDecls (Set).
     */
    public static Set getAllElementDeclSet(TaxonomySet taxonomySet, boolean orderingFlag) {
        // With orderingFlag set, iteration follows schema order and then declaration order within
        // each schema. Without it, the order is unspecified. In both cases a declaration met twice
        // is kept once.
        Set result = (orderingFlag)?
            new LinkedHashSet():
            new HashSet();
        
        XBRLDocumentList allSchemaList = getAllSchemas(taxonomySet);
        int allSchemaSize = allSchemaList.size();
        for (int i = 0; i < allSchemaSize; i++) {
            XMLSchema schema = (XMLSchema)allSchemaList.get(i);
            
            ElementDeclList elementDecls = schema.getElementDecls();
            int elementDeclSize = elementDecls.size();
            for (int j = 0; j < elementDeclSize; j++) {
                ElementDecl elementDecl = elementDecls.get(j);
                result.add(elementDecl);
            }
        }
        
        return result;
    }

    /**
     * Finds a document in a document list by identity.
     *@param documentList the documents to search
     *@param document the document
     *@return the index of the document, if found; otherwise, -1.
     */
    public static final int indexOf(XBRLDocumentList documentList, XBRLDocument document) {
        int size = documentList.size();
        for (int i = 0; i < size; i++) {
            if (documentList.get(i) == document) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Like the method above, this and the following overloads compare by reference (==), not
     * equals. An equal but distinct object is reported as -1, and the first of several identical
     * entries wins.
     */
    public static final int indexOf(ElementDeclList elementDecls, ElementDecl e) {
        int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            if (elementDecls.get(i) == e) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(SimpleTypeList list, SimpleType simpleType) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == simpleType) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(ContentTypeList list, ContentType contentType) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == contentType) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(RoleTypeList roleTypes, RoleType r) {
        int size = roleTypes.size();
        for (int i = 0; i < size; i++) {
            if (roleTypes.get(i) == r) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(ArcroleTypeList arcroleTypes, ArcroleType r) {
        int size = arcroleTypes.size();
        for (int i = 0; i < size; i++) {
            if (arcroleTypes.get(i) == r) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(LinkInformationList list, LinkInformation linkInfo) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == linkInfo) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(XLinkDeclList list, XLinkDecl xlinkDecl) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == xlinkDecl) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(ResourceList list, Resource r) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == r) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(XSDocumentationList list, XSDocumentation d) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == d) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(PartList list, Part p) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == p) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(GroupDeclList list, GroupDecl p) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == p) {
                return i;
            }
        }
        return -1;
    }
        
    public static final int indexOf(AttrDeclList list, AttrDecl p) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == p) {
                return i;
            }
        }
        return -1;
    }
    
    public static final int indexOf(AttrGroupDeclList list, AttrGroupDecl p) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == p) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Indexed directly by link type: 0 "user", 1 "presentation", 2 "calculation", 3 "definition",
     * 4 "label", 5 "reference", 6 "footnote". The order must match the link type numbers.
     */
    private static final String[] LINK_SUFFIXES = {
        "user",
        "presentation",
        "calculation",
        "definition",
        "label",
        "reference",
        "footnote",
    };
    
    public static final String getLinkSuffix(short linkType) {
        // A link type outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return LINK_SUFFIXES[linkType];
    }
    
    /**
     * Returns the link file name.
     * @param baseFile the name of base file.
     * @param linkType the link type.
     * @return the link file name, with extension "xml".
     */
    public static final String getLinkFileName(String baseFile, short linkType) {
        return getLinkFileName(baseFile, linkType, null);
    }
    
    /**
     * Returns the link file name.
     * @param baseFile the name of base file.
     * @param linkType the link type.
     * @param lang the lang.
     * @return the link file name, with extension "xml".
     */
    public static final String getLinkFileName(String baseFile, short linkType, String lang) {
        return getLinkFileName(baseFile, linkType, lang, null);
    }
    
    /**
     * Returns the link file name.
     * @param baseFile the name of base file.
     * @param linkType the link type.
     * @param lang the lang.
     * @param role the role.
     * @return the link file name, with extension "xml".
     */
    public static final String getLinkFileName(String baseFile, 
            short linkType, String lang, String role) {
        // Only the file name is kept; any directory part of baseFile is dropped.
        String baseFileName = new File(baseFile).getName();
        
        // Only the last extension is removed, so "a.b.xsd" becomes "a.b". A name without a dot is
        // used whole, and ".xsd" becomes an empty base, giving "-presentation.xml" for link type
        // 1.
        int dotPos = baseFileName.lastIndexOf('.');
        if (dotPos < 0) {
            dotPos = baseFileName.length();
        }
        String nameWithoutExt = baseFileName.substring(0, dotPos);
        
        String suffix = getLinkSuffix(linkType);
        String langInfix = (lang != null)? '-' + lang: "";
        String roleInfix = (role != null)? '-' + role: "";
        
        // The role infix comes before the language infix, although the parameters are in the
        // opposite order. For example "dir/sample.xsd", link type 1, lang "en" and role "r" give
        // "sample-presentation-r-en.xml".
        return nameWithoutExt + "-" + suffix + roleInfix + langInfix + ".xml";
    }
    
    /**
     * Gets the links in which a given element decl referenced.
     * @param elementDecl the element decl.
     * @return an array of links.
     */
    public static final Link[] getReferringLinks(ElementDecl elementDecl) {
        TaxonomySet taxonomySet = 
            elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        
        ArrayList list = new ArrayList();
        LinkList presentationLinks = taxonomySet.getRootPresentationLinks();
        LinkList calculationLinks = taxonomySet.getRootCalculationLinks();
        LinkList definitionLinks = taxonomySet.getRootDefinitionLinks();
        ResourceLink labelLink = taxonomySet.getLabelLink();
        ResourceLink referenceLink = taxonomySet.getReferenceLink();
        
        List referringPresentationLinks = 
            getReferringRelationLinks(presentationLinks, elementDecl);
        list.addAll(referringPresentationLinks);

        List referringCalculationLinks = 
            getReferringRelationLinks(calculationLinks, elementDecl);
        list.addAll(referringCalculationLinks);
        
        List referringDefinitionLinks = 
            getReferringRelationLinks(definitionLinks, elementDecl);
        list.addAll(referringDefinitionLinks);

        // The order is presentation, calculation and definition links, then the label link, then
        // the reference link. The contains checks keep each link in the array only once.
        if (labelLink.getResources(elementDecl).size() > 
            0 && !list.contains(labelLink)) {

            list.add(labelLink);
        }
    
        if (referenceLink.getResources(elementDecl).size() > 
            0 && !list.contains(referenceLink)) {

            list.add(referenceLink);
        }
        else if (getReferringParts(elementDecl).length > 0 &&
                !list.contains(referenceLink)) {

            list.add(referenceLink);
        }
        
        Link[] links = new Link[list.size()];
        list.toArray(links);
        return links;
    }
    
    private static final List getReferringRelationLinks(
            LinkList links, ElementDecl elementDecl) {

        ArrayList list = new ArrayList();
        int size = links.size();
        for (int i = 0; i < size; i++) {
            RelationLink link = (RelationLink)links.get(i);
            RelationLink referringLink = 
                link.getRelationLinkByAnchor(elementDecl);
            
            // contains compares with equals, so a link returned by several root links is listed
            // once, in first-seen order.
            if (referringLink != null && !list.contains(referringLink)) {
                list.add(referringLink);
            }
        }
        return list;
    }
	
}
