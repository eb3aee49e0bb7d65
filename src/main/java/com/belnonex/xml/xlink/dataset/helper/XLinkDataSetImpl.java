package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.DocumentHashtable;
import com.belnonex.xml.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xlink.dataset.XLinkDeclarationHashtable;

import org.w3c.dom.Document;

/**
 * Holds everything gathered for one hub document: the documents in scope, the starting resources
 * and the declarations found per document.
 */
public final class XLinkDataSetImpl
    implements XLinkDataSet
{
    Document                    hubDocument;
    DocumentHashtableImpl       documentsOnScope;
    LocatorHashtableImpl        startingResources;
    XLinkDeclarationHashtableImpl   xlinkDeclarations;

    private XLinkDataSetImpl()
    {
    }

    /**
     * Each data set gets its own empty tables, so nothing is shared between data sets.
     */
    XLinkDataSetImpl(Document doc)
    {
        hubDocument         = doc;
        startingResources   = new LocatorHashtableImpl();
        xlinkDeclarations   = new XLinkDeclarationHashtableImpl();
        documentsOnScope    = new DocumentHashtableImpl();
    }

    /**
     * Returns the list of the target documents.
     */
    public final DocumentHashtable getDocumentsOnScope()
    {
        // The returned objects are the fields themselves, not copies, so changes made through them
        // show up in this data set.
        return documentsOnScope;
    }

    /**
     * Returns the list of the XLink declaration agents.
     */
    public final XLinkDeclarationHashtable getXLinkDeclarations()
    {
        return xlinkDeclarations;
    }

    /**
     * Returns the list of the starting resources.
     */
    public final LocatorHashtable getResourceObjects()
    {
        return startingResources;
    }

    /**
     * Returns the hub document specified on beginning.
     */
    public final Document getHubDocument()
    {
        return hubDocument;
    }
}
