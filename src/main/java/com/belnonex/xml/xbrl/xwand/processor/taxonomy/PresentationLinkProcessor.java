/*
 * Reads presentationLink extended links into presentation link objects for the generic taxonomy
 * relation link processor. It recognizes presentationLink elements in the XBRL linkbase namespace,
 * creates, registers and removes root links through the taxonomy set's presentation-specific
 * methods, and looks up arcrole types usable on presentationArc. canProcess by namespace accepts a
 * link type from its namespace alone. checkLinkedElements validates each arc's two ends. It
 * reports non-item, non-tuple declarations on parent-child arcs as errors and abstract non-item
 * declarations as warnings, each with the locator node attached.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The presentation link processor processes XLink:s and generates presentation
 * link objects contained in the XBRLTaxonomyDocument object.
 *
 * @see LinkbaseProcessor
 * @see PresentationLinkMaker
 */
public final class PresentationLinkProcessor extends TaxonomyRelationLinkProcessor
{
	/**
     * Constructs a presentation link processor.
     * @param parser the DOM parser.
     * @see PresentationLinkMaker
	 */
	public PresentationLinkProcessor (
        DocumentBuilder parser, 
        Transformer transformer, 
        XBRLErrorHandler errHandler,
        XBRLEntityResolver entityResolver)
	{
        super (parser, transformer, errHandler, entityResolver);
    }

    protected boolean isTargetXLinkDecl (Element elem)
    {
        return (XBRLStringManager.isXbrlLinkbaseNsURI (elem.getNamespaceURI ())
                && XBRLStringManager.isLocalNamePresentationLink
                (elem.getLocalName ()));
    }

    /**
     * Tests if the type of XLink can be processed by this processor
     * that is created by the factory.
     * @param nsUri the namespace URI of the target link.
     * @param elementName 
     *      local name of the XLink extended link element or null
     *      when the expected link type is "locatorset".
     * @param localName the local name of the target link.
     */
    public boolean canProcess (String nsUri, String elementName, String localName)
    {
        boolean processUserLinkbase = isProcessUserLinkbaseEnabled ();
        // 1 is the presentation link type, 0 the user defined link type.
        short ltypeByExpandedName = LinkbaseUtils.getLinkType (nsUri);
        // Only nsUri matters here; elementName and localName are not used. A null or empty
        // namespace is accepted, a namespace of type 1 is accepted, and type 0 only when user
        // linkbase processing is enabled; for example, a namespace mapping to 0 is rejected while
        // that option is off.
        return ((nsUri == null || nsUri.length () == 0)
                    || ltypeByExpandedName == 1
                    || (processUserLinkbase
                        && (ltypeByExpandedName == 0))
                );
    }

    public boolean canProcess (XLinkDeclaration elem)
    {
        Node definition = elem.getDefinition ();
        String ns = definition.getNamespaceURI ();
        String localName = definition.getLocalName ();

        // Both the namespace and the local name must be present before the string checks, so a
        // definition element without a namespace is never taken by this processor.
        return
            ns != null && localName != null
            && XBRLStringManager.isLocalNamePresentationLink (localName)
            && XBRLStringManager.isXbrlLinkbaseNsURI (ns);
    }
    
    protected RelationLink createRelationLink (TaxonomySet taxoSet)
    {
        return taxoSet.createPresentationLink ();
    }
    
    protected LinkList getRootRelationLinks (TaxonomySet taxoSet)
    {
        return taxoSet.getRootPresentationLinks ();
	}
    
    protected void addRootRelationLink (TaxonomySet taxoSet, RelationLink link)
    {
        // The cast needs a PresentationLink, such as one made by createPresentationLink; any other
        // RelationLink fails with ClassCastException.
        taxoSet.addRootPresentationLink ((PresentationLink) link);
    }
    
    protected void removeRootRelationLink (TaxonomySet taxoSet, RelationLink link)
    {
        taxoSet.removeRootPresentationLink ((PresentationLink) link);
    }

    protected ArcroleType [] getArcroleTypes (TaxonomySet taxoSet)
    {
        // The cast needs a TaxonomySetImpl; any other TaxonomySet implementation fails with
        // ClassCastException.
        return ((TaxonomySetImpl) taxoSet).getArcroleTypeByUsedOn
            ("{http://www.xbrl.org/2003/linkbase}presentationArc");
    }

    protected void checkLinkedElements (XBRLDocument doc,
                                        ElementDecl fromElemDecl,
                                        ElementDecl toElemDecl,
                                        Locator fromLocator,
                                        Locator toLocator,
                                        Arc arc,
                                        Node fromLocatorNode,
                                        Node toLocatorNode,
                                        Node linkNode,
                                        Set reportedElementsMap)
        throws XBRLProcessorException
    {
        // Unlike the maker, both ends are checked on their own, so one arc can produce two errors.
        // Ends whose locator is already in reportedElementsMap are skipped. The set is keyed by
        // locator rather than by declaration and is only read here, so the caller decides what
        // counts as already reported.
        if (XBRLStringManager.isArcroleParentChild (arc.getArcrole ())) {
            if (!reportedElementsMap.contains (fromLocator)
                && !fromElemDecl.isItemDecl ()   
                && !fromElemDecl.isTupleDecl ()) {
                reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK
                    (doc, fromElemDecl, fromLocatorNode);
            }
            if (!reportedElementsMap.contains (toLocator)
                && !toElemDecl.isItemDecl ()   
                && !toElemDecl.isTupleDecl ()) {
                reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK
                    (doc, toElemDecl, toLocatorNode);
            }
        }
        // The abstract-element warnings apply to every arcrole, not just parent-child, and they
        // use the same locator-based skip as the errors above.
        if (!reportedElementsMap.contains (fromLocator)
            && fromElemDecl.isAbstract ()
            && !fromElemDecl.isItemDecl ()) {
            reportWarning_WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM
                (doc, fromElemDecl, fromLocatorNode);
        }
        if (!reportedElementsMap.contains (toLocator)
            && toElemDecl.isAbstract ()
            && !toElemDecl.isItemDecl ()) {
            reportWarning_WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM
                (doc, toElemDecl, toLocatorNode);
        }
    }
    
    private void reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK
        (XBRLDocument doc, ElementDecl elemDecl, Node locatorNode)
        throws XBRLProcessorException
    {
        // Reported through errHandler.error rather than fatalError. The locator node goes into the
        // exception's object arguments next to the declaration, while line and column stay -1.
        errHandler.error
            (new XBRLProcessorException
             (XBRLProcessorException.ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK,
              new String [] {
                  elemDecl.getOwnerXMLSchema ().getTargetNamespaceOfIncludingSchema (),
                  elemDecl.getName ()},
              new Object [] {elemDecl, locatorNode},
              null,
              doc.getSystemId (), -1, -1));
    }

    private void reportWarning_WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM
        (XBRLDocument doc, ElementDecl elemDecl, Node locatorNode)
        throws XBRLProcessorException
    {
        errHandler.warning
            (new XBRLProcessorException
             (XBRLProcessorException.WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM,
              new String [] {
                  elemDecl.getOwnerXMLSchema ().getTargetNamespaceOfIncludingSchema (),
                  elemDecl.getName ()},
              new Object [] {elemDecl, locatorNode},
              null,
              doc.getSystemId (), -1, -1));
    }

    public String getName ()
    {
        return "presentation";
    }

    /**
     * Same value 1 that canProcess accepts by namespace.
     */
    public short getLinkType ()
    {
        return 1;
    }
    
}
