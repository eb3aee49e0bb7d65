package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * This util class is to help some operations of XWandObject
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords
{
    private static final String[] linkTypeNames = {"user","presentation","calculation","definition","label","reference","footnote"};

    /**
     * Searches the document, its included and base schemas and its linkbases for the preferred label role.
     * The stack holds the documents being visited, so that cyclic references end the search.
     */
    private static boolean hasPreferredLabelInDocument(XBRLDocument doc, String preferredLabelRole, Stack stack)
    {
        // The stack holds only the documents on the current path, not every document seen so far.
        // A cycle ends here with false. A document reached again by a different branch is searched
        // again.
        if(stack.contains(doc))
        {
            return(false);
        }
        
        stack.push(doc);
        
        try
        {
            // Only document type 2 is treated as a schema and type 3 as a linkbase. Any other type
            // skips straight to the linkbase search below.
            if(doc.getDocumentType() == 2)
            {
                XMLSchema xmlSchema = (XMLSchema)doc;
                
                XLinkDeclList xLinkDecls = xmlSchema.getXLinkDecls();
                int size = xLinkDecls.size();
                for(int i = 0; i < size; i++)
                {
                    if(hasPreferredLabel(xLinkDecls.get(i),preferredLabelRole))
                    {
                        return(true);
                    }
                }
                
                XBRLDocumentList schemas = xmlSchema.getIncludedSchemas();
                size = schemas.size();
                for(int i = 0; i < size; i++)
                {
                    if(hasPreferredLabelInDocument(schemas.get(i),preferredLabelRole,stack))
                    {
                        return(true);
                    }
                }
                
                schemas = xmlSchema.getBaseSchemas();
                size = schemas.size();
                for(int i = 0; i < size; i++)
                {
                    if(hasPreferredLabelInDocument(schemas.get(i),preferredLabelRole,stack))
                    {
                        return(true);
                    }
                }
            }
            else if(doc.getDocumentType() == 3)
            {
                Linkbase linkbase = (Linkbase)doc;
                
                XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
                int size = xLinkDecls.size();
                for(int i = 0; i < size; i++)
                {
                    if(hasPreferredLabel(xLinkDecls.get(i),preferredLabelRole))
                    {
                        return(true);
                    }
                }
            }
            
            // Both linkbase groups are searched for every document type, after the declarations
            // and schemas above. A hit in an earlier group ends the search before the later ones.
            XBRLDocumentList linkbases = doc.getLinkbases((short)1);
            int size = linkbases.size();
            for(int i = 0; i < size; i++)
            {
                if(hasPreferredLabelInDocument(linkbases.get(i),preferredLabelRole,stack))
                {
                    return(true);
                }
            }
            
            linkbases = doc.getLinkbases((short)0);
            size = linkbases.size();
            for(int i = 0; i < size; i++)
            {
                if(hasPreferredLabelInDocument(linkbases.get(i),preferredLabelRole,stack))
                {
                    return(true);
                }
            }
            
            return(false);
        }
        finally
        {
            // Popping in finally keeps the stack balanced even on an early return or an exception.
            // Without it, a document that was already left would still count as "in progress" and
            // be skipped by later branches.
            stack.pop();
        }
    }
    
    public static boolean hasPreferredLabel(XLinkDecl xlinkDecl, String preferredLabelRole)
    {
        LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
        int size = linkInformationList.size();
        for(int i = 0; i < size; i++)
        {
            Arc arc = linkInformationList.get(i).getArc();
            // Only arcs of type 1 are cast to PresentationArc and checked. All other arcs are
            // ignored.
            if(arc.getArcType() == 1)
            {
                // The role is the receiver of equals, so preferredLabelRole must not be null. An
                // arc without a preferred label simply does not match.
                if(preferredLabelRole.equals(((PresentationArc)arc).getPreferredLabel()))
                {
                    return(true);
                }
            }
        }
        
        return(false);
    }

    /**
     * Copies specified item.
     */
    public static void copyItem(Item source, Item dest)
    {
        dest.setContext(source.getContext());
        // The source's declaration decides the branch, and dest is cast to the same kind. A dest
        // of a different kind than the source throws ClassCastException.
        if(source.getElementDecl().isNumericItemDecl())
        {
            NumericItem snitem = (NumericItem)source;
            NumericItem dnitem = (NumericItem)dest;
            // Precision and decimals are cleared before the value is touched and restored only at
            // the end, after the value and unit. Keep this order when adding fields.
            dnitem.setPrecision(null);
            dnitem.setDecimals(null);
            if(source.getElementDecl().isFractionItemDecl())
            {
                // The destination is first reset to non-nil with no numerator and denominator. The
                // source's nil flag and values are then applied on that cleared state.
                dest.setNil(false);
                dnitem.setNumerator(null);
                dnitem.setDenominator(null);
                dest.setNil(source.isNil());
                dnitem.setNumerator(snitem.getNumerator());
                dnitem.setDenominator(snitem.getDenominator());
                dest.setNilSpecified(source.isNilSpecified());
            }
            else
            {
                // Same reset-then-apply order as the fraction branch, using the single specified
                // value instead.
                dest.setNil(false);
                dest.setSpecifiedValue(null);
                dest.setNil(source.isNil());
                dest.setSpecifiedValue(source.getSpecifiedValue());
                dest.setNilSpecified(source.isNilSpecified());
            }
            dnitem.setUnit(snitem.getUnit());
            dnitem.setPrecision(snitem.getPrecision());
            dnitem.setDecimals(snitem.getDecimals());
        }
        else
        {
            // In this branch nilSpecified is set before the value, unlike the numeric branches,
            // where it comes after.
            dest.setNil(false);
            dest.setSpecifiedValue(null);
            dest.setNil(source.isNil());
            dest.setNilSpecified(source.isNilSpecified());
            dest.setSpecifiedValue(source.getSpecifiedValue());
            NonNumericItem snnnitem = (NonNumericItem)source;
            NonNumericItem dnnnitem = (NonNumericItem)dest;
            dnnnitem.setLanguage(snnnitem.getLanguage());
        }
    }
    
    public static final void copyRelationLinkToContentModel(RelationLink parent, String parentRoleURI, String arcRoleURI)
    {
        Anchor anchor = parent.getAnchor();
        
        // Only anchors of type 1, cast to ElementDecl, are handled. A parent with no anchor or
        // another anchor type leaves everything unchanged.
        if(anchor == null || anchor.getAnchorType() != 1)
        {
            return;
        }
        
        ElementDecl elementDecl = (ElementDecl)anchor;
        
        // Only tuple declarations get a rebuilt content model. For other elements the method
        // returns before anything is modified.
        if(!elementDecl.isTupleDecl())
        {
            return;
        }
        
        XMLSchema xmlSchema = elementDecl.getOwnerXMLSchema();
        // The declaration's current type is dropped. It is replaced by a new complex content
        // holding an empty sequence, so any previous content model is lost even if no children are
        // added.
        elementDecl.setType(null,null);
        
        ComplexContent complexContent = xmlSchema.createComplexContent();
        elementDecl.setContentType(complexContent);
        
        Sequence sequence = xmlSchema.createSequence();
        complexContent.setModelGroup(sequence);
        
        // The sequence order follows the order of the children returned for the given parent role
        // and arc role. With no children, the tuple ends up with an empty sequence.
        LinkList group = parent.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING,parentRoleURI, arcRoleURI);
        
        int size = group.size();
        for(int i = 0; i < size; i++)
        {
            RelationLink relationLink = (RelationLink)group.get(i);
            anchor = relationLink.getAnchor();
            if(anchor != null && anchor.getAnchorType() == 1)
            {
                elementDecl = (ElementDecl)anchor;
                // A child is added as an element reference only if it is declared in this schema
                // or one of its descendant schemas. Children declared elsewhere, or with
                // non-element anchors, are silently left out.
                if(xmlSchema.getDescendantAndSelfSchemas().contains(elementDecl.getOwnerXMLSchema()))
                {
                    sequence.addParticle(xmlSchema.createElementRef(elementDecl));
                }
            }
        }
    }
    
    /**
     * Declarations from all schemas are merged into a HashSet. Duplicates collapse by equals and
     * hashCode, and the result has no defined order.
     */
    public static Set getAllElementDeclSet(TaxonomySet taxonomySet)
    {        
        Set set = new HashSet();
        
        XBRLDocumentList xmlSchemas = getAllSchemas(taxonomySet);
        
        int size = xmlSchemas.size();
        for(int i = 0; i < size; i++)
        {
            ElementDeclList elementDeclList = ((XMLSchema)xmlSchemas.get(i)).getElementDecls();
            
            int size2 = elementDeclList.size();
            for(int j = 0; j < size2; j++)
            {
                set.add(elementDeclList.get(j));
            }
        }
        
        return(set);
    
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(XBRLDocumentList list, XBRLDocument member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(ElementDeclList list, ElementDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(SimpleTypeList list, SimpleType member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(ContentTypeList list, ContentType member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(RoleTypeList list, RoleType member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(ArcroleTypeList list, ArcroleType member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(LinkInformationList list, LinkInformation member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(XLinkDeclList list, XLinkDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(ResourceList list, Resource member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(XSDocumentationList list, XSDocumentation member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(PartList list, Part member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }

    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(GroupDeclList list, GroupDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }
    
    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(AttrDeclList list, AttrDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }
    
    /**
     * Returns the index of the specified member in the list, compared by identity, or -1.
     */
    public static final int indexOf(AttrGroupDeclList list, AttrGroupDecl member)
    {
        for(int i = 0, size = list.size(); i < size; i++)
        {
            if(list.get(i) == member)
            {
                return(i);
            }
        }
        
        return(-1);
    }
    
    public static final String getLinkSuffix(short type)
    {
        // type is used directly as an index into linkTypeNames, so only 0 to 6 are valid; anything
        // else throws ArrayIndexOutOfBoundsException. For example, 1 gives "presentation" and 6
        // gives "footnote".
        return(linkTypeNames[type]);
    }
    
    public static final String getLinkFileName(String schemaHref, short type)
    {
        return(getLinkFileName(schemaHref,type,null));
    }
    
    public static final String getLinkFileName(String schemaHref, short type, String sequence)
    {
        return(getLinkFileName(schemaHref,type,sequence,null));
    }
    
    public static final String getLinkFileName(String schemaHref, short type, String sequence, String language)
    {
        // Only the last path segment of schemaHref is kept, as returned by File.getName.
        String schemaName = new File(schemaHref).getName();
        
        // Only the text after the last dot is removed. "a.b.xsd" becomes "a.b", and a name without
        // a dot is kept whole.
        int sufxBgn = schemaName.lastIndexOf('.');
        
        if(sufxBgn < 0)
        {
            sufxBgn = schemaName.length();
        }
        
        schemaName = schemaName.substring(0,sufxBgn);
        
        String linkName = getLinkSuffix(type);
        
        // The language comes before the sequence, and each is added only when non-null. For
        // example, "dir/abc.xsd" with type 2, sequence "01" and language "en" gives
        // "abc-calculation-en-01.xml". With both null it gives "abc-calculation.xml".
        return(new StringBuffer().append(schemaName).append('-').append(linkName).append((language != null) ? "-"+language : "").append((sequence != null) ? "-"+sequence : "").append(".xml").toString());
    }
    
    /**
     * Gets the relation links and resource links that refer to the specified element declaration.
     */
    public final static Link[] getReferringLinks(ElementDecl elementDecl)
    {
        TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        LinkList rootPresentationLinks = taxonomySet.getRootPresentationLinks();
        LinkList rootCalculationLinks = taxonomySet.getRootCalculationLinks();
        LinkList rootDefinitionLinks = taxonomySet.getRootDefinitionLinks();
        ResourceLink labelLink = taxonomySet.getLabelLink();
        ResourceLink referenceLink = taxonomySet.getReferenceLink();
        
        // The result lists presentation, calculation and definition links first, in that order,
        // then the label link, then the reference link.
        retval.addAll(getRelationLinksByAnchor(rootPresentationLinks, elementDecl));
        retval.addAll(getRelationLinksByAnchor(rootCalculationLinks, elementDecl));
        retval.addAll(getRelationLinksByAnchor(rootDefinitionLinks, elementDecl));
        // contains uses equals, so a label link already in the result is not added again.
        if((labelLink.getResources(elementDecl)).size() > 0 && !retval.contains(labelLink))
        {
            retval.add(labelLink);
        }
        // The reference link is added when it holds resources for the declaration. Otherwise it is
        // added when referring parts exist. At most one of these two checks adds it.
        if((referenceLink.getResources(elementDecl)).size() > 0 && !retval.contains(referenceLink))
        {
            retval.add(referenceLink);
        }
        else if(getReferringParts(elementDecl).length > 0 && !retval.contains(referenceLink))
        {
            retval.add(referenceLink);
        }
        
        Link[] links = new Link[retval.size()];
        retval.toArray(links);
        
        return links;
    }
    
    /**
     * Gets relation links whose anchors are specified elementDecl.
     */
    private final static List getRelationLinksByAnchor(LinkList linkList, ElementDecl elementDecl)
    {
        List retval = new ArrayList();
        
        for(int i=0,size =linkList.size(); i<size; i++)
        {
            // Each entry is cast to RelationLink; a non-relation link in the list throws
            // ClassCastException. Null results are skipped, and duplicates are removed within this
            // one list only.
            RelationLink link = ((RelationLink)linkList.get(i)).getRelationLinkByAnchor(elementDecl);
            if(link != null && !retval.contains(link))
            {
                retval.add(link);
            }
        }
        
        return retval;
    }
    
    /**
     * Gets references to the global element declaration.
     *
     * @return element declarations
     */
    public static final ElementDecl[] getReferringElementDecls(ElementDecl referencedElementDecl)
    {
        XMLSchema ownerSchema = referencedElementDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        // The substitution group is compared against the target namespace of the including schema,
        // not a namespace read from the declaration itself.
        String targetNamespaceOfIncludingSchema = ownerSchema.getTargetNamespaceOfIncludingSchema();
        String referencedElementDeclName = referencedElementDecl.getName();
        
        List retval = new ArrayList();
        
        // Every schema of the taxonomy set is scanned. The cost grows with the total number of
        // declarations in the set, not with the number of actual references.
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ElementDeclList elementDecls = ((XMLSchema)xmlschemas.get(i)).getElementDecls();
            for(int j = 0, jsize = elementDecls.size(); j < jsize; j++)
            {
                ElementDecl elementDecl = (ElementDecl)elementDecls.get(j);
                
                // A declaration is reported if its substitution group names the referenced
                // element, or if its content model contains it. Each match is added once, since
                // every declaration is checked once.
                if((s_equals(elementDecl.getSubstitutionGroupNamespaceURI(),targetNamespaceOfIncludingSchema) && s_equals(elementDecl.getSubstitutionGroupLocalName(),referencedElementDeclName))
                ||
                containsAsContentModel(elementDecl,referencedElementDecl))
                {
                    retval.add(elementDecl);
                }
            }
        }
        
        ElementDecl[] elementDecls = new ElementDecl[retval.size()];
        retval.toArray(elementDecls);
        
        return(elementDecls);
    }
    
    /**
     * Gets references to the global element declaration.
     *
     * @return group declarations
     */
    public static final GroupDecl[] getReferringGroupDecls(ElementDecl referencedElementDecl)
    {
        XMLSchema ownerSchema = referencedElementDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            GroupDeclList groupDecls = ((XMLSchema)xmlschemas.get(i)).getGroupDecls();
            for(int j = 0, jsize = groupDecls.size(); j < jsize; j++)
            {
                GroupDecl groupDecl = (GroupDecl)groupDecls.get(j);
                
                if(containsAsContentModel(groupDecl, referencedElementDecl))
                {
                    retval.add(groupDecl);
                }
            }
        }
        
        GroupDecl[] groupDecls = new GroupDecl[retval.size()];
        retval.toArray(groupDecls);
        
        return(groupDecls);
    }
    
    /**
     * Gets references to the global element declaration.
     *
     * @return complex content types
     */
    public static final DerivedType[] getReferringTypes(ElementDecl referencedElementDecl)
    {
        XMLSchema ownerSchema = referencedElementDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        // Same scan as above, but over content types instead of element declarations.
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ContentTypeList contentTypes = ((XMLSchema)xmlschemas.get(i)).getContentTypes();
            for(int j = 0, jsize = contentTypes.size(); j < jsize; j++)
            {
                ContentType contentType = (ContentType)contentTypes.get(j);
                
                // Only content types of kind 2 are cast to ComplexContent and checked. Others are
                // never reported.
                if(contentType.getContentType() == 2)
                {
                    if(containsAsContentModel((ComplexContent)contentType, referencedElementDecl))
                    {
                        retval.add(contentType);
                    }
                }
            }
        }
        
        // toArray into a DerivedType array throws ArrayStoreException if a collected content type
        // is not a DerivedType.
        DerivedType[] derivedTypes = new DerivedType[retval.size()];
        retval.toArray(derivedTypes);
        
        return(derivedTypes);
    }
    
    /**
     * Gets references to the global group declaration.
     *
     * @return element declarations
     */
    public static final ElementDecl[] getReferringElementDecls(GroupDecl referencedGroupDecl)
    {
        XMLSchema ownerSchema = referencedGroupDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ElementDeclList elementDecls = ((XMLSchema)xmlschemas.get(i)).getElementDecls();
            for(int j = 0, jsize = elementDecls.size(); j < jsize; j++)
            {
                ElementDecl elementDecl = (ElementDecl)elementDecls.get(j);
                
                if(containsAsContentModel(elementDecl, referencedGroupDecl))
                {
                    // The result follows schema order, then declaration order within each schema.
                    retval.add(elementDecl);
                }
            }
        }
        
        ElementDecl[] elementDecls = new ElementDecl[retval.size()];
        retval.toArray(elementDecls);
        
        return(elementDecls);
    }
    
    /**
     * Gets references to the global group declaration.
     *
     * @return group declarations
     */
    public static final GroupDecl[] getReferringGroupDecls(GroupDecl referencedGroupDecl)
    {
        XMLSchema ownerSchema = referencedGroupDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            GroupDeclList groupDecls = ((XMLSchema)xmlschemas.get(i)).getGroupDecls();
            for(int j = 0, jsize = groupDecls.size(); j < jsize; j++)
            {
                GroupDecl groupDecl = (GroupDecl)groupDecls.get(j);
                
                if(containsAsContentModel(groupDecl, referencedGroupDecl))
                {
                    retval.add(groupDecl);
                }
            }
        }
        
        GroupDecl[] groupDecls = new GroupDecl[retval.size()];
        retval.toArray(groupDecls);
        
        return(groupDecls);
    }
    
    /**
     * Gets references to the global group declaration.
     *
     * @return complex content types
     */
    public static final DerivedType[] getReferringTypes(GroupDecl referencedGroupDecl)
    {
        XMLSchema ownerSchema = referencedGroupDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ContentTypeList contentTypes = ((XMLSchema)xmlschemas.get(i)).getContentTypes();
            for(int j = 0, jsize = contentTypes.size(); j < jsize; j++)
            {
                ContentType contentType = (ContentType)contentTypes.get(j);
                
                if(contentType.getContentType() == 2)
                {
                    if(containsAsContentModel((ComplexContent)contentType, referencedGroupDecl))
                    {
                        retval.add(contentType);
                    }
                }
            }
        }
        
        DerivedType[] derivedTypes = new DerivedType[retval.size()];
        retval.toArray(derivedTypes);
        
        return(derivedTypes);
    }

    /**
     * Gets references to the attribute declaration.
     *
     * @return element declarations
     */
    public static final ElementDecl[] getReferringElementDecls(AttrDecl referencedAttrDecl)
    {
        XMLSchema ownerSchema = referencedAttrDecl.getOwnerXMLSchema();
        TaxonomySet taxonomySet = ownerSchema.getOwnerTaxonomySet();
        
        List retval = new ArrayList();
        
        XBRLDocumentList xmlschemas = XWandUtils.getAllSchemas(taxonomySet);
        
        for(int i = 0, isize = xmlschemas.size(); i < isize; i++)
        {
            ElementDeclList elementDecls = ((XMLSchema)xmlschemas.get(i)).getElementDecls();
            for(int j = 0, jsize = elementDecls.size(); j < jsize; j++)
            {
                ElementDecl elementDecl = (ElementDecl)elementDecls.get(j);
                
                // Attribute references are looked up only in element declarations here. Types and
                // groups are not scanned by this method.
                if(containsAsContentModel(elementDecl, referencedAttrDecl))
                {
                    retval.add(elementDecl);
                }
            }
        }
        
        ElementDecl[] elementDecls = new ElementDecl[retval.size()];
        retval.toArray(elementDecls);
        
        return(elementDecls);
    }
}
