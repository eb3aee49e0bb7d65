/*
 * Emits presentationLink elements with loc locators and presentationArc arcs for the generic
 * taxonomy relation link maker, reporting link type 1, the taxonomy set's root presentation links
 * and the arcrole types usable on presentationArc. While embedLinks runs, each linked pair of
 * element declarations is checked. On a parent-child arc, an end that is neither an item nor a
 * tuple raises a fatal error. An abstract non-item declaration draws a warning, and later warnings
 * for it are suppressed through a set that lives only for that call.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;

/**
 * A presentation link maker processes XLink:s and generates 
 * the presentation relation link definitions parsed from 
 * the linkbase document and appends it to the target document.
 *
 * @see  LinkbaseMaker
 */
public final class PresentationLinkMaker extends TaxonomyRelationLinkMaker
{
    /**
     * Element declarations already warned about as abstract non-items during the current
     * embedLinks call; it is null outside a call.
     */
    private Set m_errElemSet;
    
    /**
     * Constructs a presentation link maker.
     * @param parser the DOM parser
     * @param transformer the DOM transformer
     * @param errHandler the error handler for user defined behaviours
     * @param entityResolver the entity resolver
     */
    public PresentationLinkMaker (DocumentBuilder parser,
                              Transformer transformer,
                              XBRLErrorHandler errHandler,
                              XBRLEntityResolver entityResolver)
    {
        super (parser, transformer, errHandler, entityResolver);
    }

    // This method should be synchronized.
    public synchronized void embedLinks (XBRLDocument doc,
                            Element linkbaseElem,
                            Set embdNsSet, 
                            Set embdSchemaSet,
                            Set usedLabelSet)
        throws XBRLProcessorException, IOException
    {
        // A new set per call resets the warning suppression, and the synchronized method keeps
        // concurrent calls on this shared maker from replacing each other's set.
        m_errElemSet = new HashSet ();

        super.embedLinks (doc, linkbaseElem, embdNsSet, embdSchemaSet, usedLabelSet);
        
        m_errElemSet = null;
    }
    
    protected String getLocatorName (Locator locator)
    {
        return "loc";
    }
    
    protected String getArcName (Arc arc)
    {
        return "presentationArc";
    }

    protected String getXLinkDeclName (XLinkDecl xLinkDecl)
    {
        return "presentationLink";
    }
    
    /**
     * Same value 1 that PresentationLinkProcessor treats as the presentation link type.
     */
    protected short getLinkType ()
    {
        return 1;
    }
    
    protected LinkList getRootRelationLinks (TaxonomySet taxoSet)
    {
        return taxoSet.getRootPresentationLinks ();
	}
    
    protected ArcroleType [] getArcroleTypes (TaxonomySetImpl taxoSetImpl)
    {
        // Arcrole types are looked up by their usedOn value written in {namespace}localName form.
        return taxoSetImpl.getArcroleTypeByUsedOn
            ("{http://www.xbrl.org/2003/linkbase}presentationArc");
    }

    protected void checkLinkedElements (XBRLDocument doc,
                                        ElementDecl fromElemDecl,
                                        ElementDecl toElemDecl,
                                        Locator fromLocator,
                                        Locator toLocator,
                                        Arc arc)
        throws XBRLProcessorException
    {
        // On parent-child arcs both ends must be items or tuples. The from side is checked first,
        // and since the branches are else-if, at most one error is reported per arc.
        if (XBRLStringManager.isArcroleParentChild (arc.getArcrole ())) {
            if (!fromElemDecl.isItemDecl () && !fromElemDecl.isTupleDecl ()) {
                reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK
                    (doc, fromElemDecl);
            } else if (!toElemDecl.isItemDecl () && !toElemDecl.isTupleDecl ()) {
                reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK
                    (doc, toElemDecl);
            }
        }
        
        // Both warning checks run before either declaration is recorded, then both are recorded.
        // For example, an abstract tuple declaration on three arcs is warned about on the first
        // arc only.
        boolean warnNotifiedFrom = false;
        boolean warnNotifiedTo = false;
        if (!m_errElemSet.contains (fromElemDecl)
            && fromElemDecl.isAbstract ()
            && !fromElemDecl.isItemDecl ()) {
            reportWarning_WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM
                (doc, fromElemDecl);
            warnNotifiedFrom = true;
        }
        if (!m_errElemSet.contains (toElemDecl)
            && toElemDecl.isAbstract ()
            && !toElemDecl.isItemDecl ()) {
            reportWarning_WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM
                (doc, toElemDecl);
            warnNotifiedTo = true;
        }
        if (warnNotifiedFrom) {
            m_errElemSet.add (fromElemDecl);
        }
        if (warnNotifiedTo) {
            m_errElemSet.add (toElemDecl);
        }
    }
    
    private void reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK
        (XBRLDocument doc, ElementDecl elemDecl)
        throws XBRLProcessorException
    {
        // Uses fatalError, unlike the processor's version, which reports through errHandler.error.
        // Line and column are passed as -1, and only the document's system id locates the problem.
        fatalError
            (new XBRLProcessorException
             (XBRLProcessorException.ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK,
              new String [] {
                  elemDecl.getOwnerXMLSchema ().getTargetNamespaceOfIncludingSchema (),
                  elemDecl.getName ()},
              new Object [] {elemDecl},
              null,
              doc.getSystemId (), -1, -1));
    }

    private void reportWarning_WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM
        (XBRLDocument doc, ElementDecl elemDecl)
        throws XBRLProcessorException
    {
        errHandler.warning
            (new XBRLProcessorException
             (XBRLProcessorException.WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM,
              new String [] {
                  elemDecl.getOwnerXMLSchema ().getTargetNamespaceOfIncludingSchema (),
                  elemDecl.getName ()},
              new Object [] {elemDecl},
              null,
              doc.getSystemId (), -1, -1));
    }
}
