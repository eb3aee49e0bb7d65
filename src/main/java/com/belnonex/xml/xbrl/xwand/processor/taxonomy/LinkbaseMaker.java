/*
 * Builds a DOM linkbase document from a Linkbase model object. process sets up a node type
 * resolver when the linkbase has a validator, then creates the document, its prolog and the root
 * linkbase element with its schema location, id, xml:lang, xml:base, namespace declarations and
 * documentation. Link output is handed to six sub-makers for presentation, calculation,
 * definition, label, reference and user links. They run in a fixed order and share per-call sets
 * of used labels, embedded namespaces and embedded schemas, before role and arcrole references are
 * placed using a marker comment that sits ahead of the links. The configuration setters pass their
 * values on to the sub-makers as well, most of them to all six plus the base class.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.MakerBase;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A linkbase maker class. 
 */
public final class LinkbaseMaker
    extends MakerBase
{
    /**
     *Presentation link maker.
     */
    private PresentationLinkMaker plMaker;

    /**
     *Calculation link maker.
     */
    private CalculationLinkMaker clMaker;

    /**
     *Definition link maker.
     */
    private DefinitionLinkMaker dlMaker;

    /**
     *Label link maker.
     */
    private LabelLinkMaker llMaker;

    /**
     *Reference link maker.
     */
    private ReferenceLinkMaker rlMaker;

	/**
	 *User link maker.
	 */
	private UserRelationLinkMaker ulMaker;

    /**
     * Node type resolver, available only while a linkbase is processed.
     */

    protected XMLUtils.NodeTypeResolver m_nodeTypeResolver;

    /**
     * Constructs linkbase maker.
     * @param parser the document builder.
     * @param transformer the document transformer.
     */
    public LinkbaseMaker (DocumentBuilder parser,
                          Transformer transformer,
                          XBRLErrorHandler errHandler,
                          XBRLEntityResolver entityResolver)
    {
        super (parser, transformer, errHandler, entityResolver);
        
        // Each sub-maker gets the same parser, transformer, error handler and entity resolver as
        // this maker, so all link types start out sharing one set of collaborators.
        plMaker = new PresentationLinkMaker (parser, transformer, errHandler, entityResolver);
        clMaker = new CalculationLinkMaker (parser, transformer, errHandler, entityResolver);
        dlMaker = new DefinitionLinkMaker (parser, transformer, errHandler, entityResolver);
        llMaker = new LabelLinkMaker (parser, transformer, errHandler, entityResolver);
        rlMaker = new ReferenceLinkMaker (parser, transformer, errHandler, entityResolver);
		ulMaker = new UserRelationLinkMaker (parser, transformer, errHandler, entityResolver);
    }
    
    /**
     * Processes the linkbase.
     * @param linkbase the linkbase that is to processed.
     * @return the the root element of the generated linkbase.
     * @exception XBRLProcessorException If any error has occurred.
     * @exception java.io.IOException The parser may throws IOException when
     * it reads schema resources.
     */
    public Document process (Linkbase linkbase)
        throws XBRLProcessorException, IOException
    {
        // Creates node type resolver.  This can be done only if
        // a validator is available.
        XBRLValidator validator = XBRLUtils.getValidator (linkbase);
        // Without a validator the resolver stays null, because the finally block below clears it
        // after every call, and documentation is then embedded with a null resolver.
        if (validator != null) {
            m_nodeTypeResolver = new NodeTypeResolverImpl (validator);
        }
        try {
            // The resolver lives for one call only: the finally clears it even when processing
            // throws, so a later call for a linkbase without a validator cannot pick up a resolver
            // left over from an earlier one.
            return process_sub (linkbase);
        } finally {
            m_nodeTypeResolver = null;
        }
    }

    /**
     * prepares the target document and process the content of linkbase.
     */
    private Document process_sub (Linkbase linkbase)
        throws XBRLProcessorException, IOException
    {
        Document document;
        Element linkbaseElem;
        
        String sysId = linkbase.getSystemId();
        // A linkbase must carry a system id; a null or empty one is reported through fatalError
        // before the document is created.
        if (sysId == null || sysId.length () == 0) {
            fatalError (new XBRLProcessorException
                        (XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_LINKBASE,
                         (String []) null, new Object [] {linkbase}));
        }

        // Creates the document.
        synchronized (parser) {
            // A DocumentBuilder is not guaranteed to be thread-safe, and the same parser instance
            // is handed to every sub-maker, so document creation takes its lock.
            document = parser.newDocument ();
        }

        // Embed prolog.
        embedProlog (document, linkbase);

        // Creates linkbase element.
        linkbaseElem = createElementNS (linkbase,
                                        document,
                                        getXbrlLinkbaseNsURI (), 
                                        "linkbase");
        document.appendChild (linkbaseElem);
        
        // Embeds the schema location of the linkbase.
        String schemaLocation = linkbase.getSchemaLocation();
        // Runs only when a schema location is set. The value is validated first, then the xsi
        // prefix is bound on the element through the xmlns namespace, and xsi:schemaLocation is
        // written in normalized, escaped form.
        if (linkbase.getSchemaLocation() != null) {
            ValidationUtils.validateSchemaLocation (linkbase, schemaLocation, errHandler);
            setAttributeNS (linkbase,
                            linkbaseElem,
                            "http://www.w3.org/2000/xmlns/",
                            getXmlSchemaInstancePrefix(linkbase), 
                            "http://www.w3.org/2001/XMLSchema-instance");
            setAttributeNS (linkbase,
                            linkbaseElem, 
                            "http://www.w3.org/2001/XMLSchema-instance",
                            "schemaLocation",
                            XMLUtils.normalizeAndEscapeSchemaLocation(schemaLocation));
        }

        // An optional attribute.
        if (linkbase.getId () != null) {
            // The id goes in with an empty namespace URI and is written only when the model has
            // one.
            setAttributeNS (linkbase,
                            linkbaseElem,
                            "",
                            "id",
                            linkbase.getId ());
        }
        // Add xml:lang and xml:base attributes.
        if (linkbase.getLanguage () != null) {
            // xml:lang and xml:base are set directly on the DOM element in the XML namespace
            // rather than through the base helper; the base URI is first turned into an escaped
            // URI string.
            linkbaseElem.setAttributeNS ("http://www.w3.org/XML/1998/namespace",
                                              "xml:lang",
                                              linkbase.getLanguage ());
        }
        if (linkbase.getBaseURI () != null) {
            linkbaseElem.setAttributeNS ("http://www.w3.org/XML/1998/namespace",
                                              "xml:base",
                                              Utils.toEscapedURIString (linkbase.getBaseURI ()));
        }
        // Namespace declarations are embedded here, before documentation and links are added, and
        // once more after the links.
        embedNamespaceDeclarations (linkbase, linkbaseElem);
        XBRLUtils.embedDocumentations (linkbase,
                                       linkbase,
                                       linkbaseElem,
                                       m_nodeTypeResolver,
                                       errHandler);

        /* Embedding relation links and role and arc role type definitions. */
        embedLinks (linkbase, linkbaseElem, new TreeSet(), new TreeSet());

        // Second pass over the namespace declarations, made after all links and role and arcrole
        // references have been added to the element.
        embedNamespaceDeclarations (linkbase, linkbaseElem);
        
        return document;
    }

    /**
     * Embeds links.
     */
    private void embedLinks (Linkbase linkbase, Element linkbaseElem,
        Set embededNsSet, Set embededSchemaSet)
        throws XBRLProcessorException, IOException
    {
        // Embedding is skipped when the linkbase has no XLink declarations, no referenced role
        // types and no referenced arcrole types, and both sets are empty. From process_sub the
        // sets are always new and empty, so only the linkbase's own contents decide, and as
        // TreeSets they need mutually comparable members.
        if (linkbase.getXLinkDecls ().size () > 0 ||
            linkbase.getReferencedRoleTypes ().size () > 0 ||
            linkbase.getReferencedArcroleTypes ().size () > 0 ||
            embededNsSet.size () > 0 || embededSchemaSet.size () > 0) {
			embedLinks_sub (linkbase,
                            linkbaseElem,
                            embededNsSet,
                            embededSchemaSet);
        }
    }

	/**
	 * Runs the six sub-makers and then the role and arcrole reference steps against one linkbase
	 * element, passing the same namespace and schema sets through all of them so the later steps
	 * see whatever the earlier ones put there.
	 */
	private void embedLinks_sub (Linkbase linkbase,
        Element linkbaseElem,
        Set embededNsSet,
        Set embededSchemaSet)
        throws XBRLProcessorException, IOException
    {
		// A temporary comment is appended before any link is produced. It marks the spot after the
		// prolog content and documentation that the role and arcrole reference steps are given,
		// and it is removed again at the end.
		Comment placeholder =
            linkbaseElem.getOwnerDocument ().createComment ("remove me");
		linkbaseElem.appendChild (placeholder);
        
		if (linkbase.getXLinkDecls ().size () > 0) {
			// One used-label set is shared by all six sub-makers for this linkbase, and a new one
			// is made per call, so label usage is tracked across link types but not across
			// linkbases.
			Set usedLabelSet = new HashSet ();
			// Sub-makers run in a fixed order: presentation, calculation, definition, label,
			// reference, then user links, and this call order is the order in which each link
			// type's output is produced.
			plMaker.embedLinks (linkbase, 
                                linkbaseElem,  
                                embededNsSet, 
                                embededSchemaSet,
                                usedLabelSet);
			clMaker.embedLinks (linkbase,
                                linkbaseElem, 
                                embededNsSet, 
                                embededSchemaSet,
                                usedLabelSet);
			dlMaker.embedLinks (linkbase, 
                                linkbaseElem, 
                                embededNsSet, 
                                embededSchemaSet,
                                usedLabelSet);
			llMaker.embedLinks (linkbase,
                                linkbaseElem, 
                                embededNsSet,
                                embededSchemaSet,
                                usedLabelSet);
			rlMaker.embedLinks (linkbase,
                                linkbaseElem, 
                                embededNsSet, 
                                embededSchemaSet,
                                usedLabelSet);
			ulMaker.embedLinks (linkbase,
                                linkbaseElem, 
                                embededNsSet, 
                                embededSchemaSet,
                                usedLabelSet);
		}
        // Role references get the namespace set and arcrole references the schema set, after the
        // sub-makers have had them, or still empty when there were no XLink declarations; both
        // steps receive the placeholder as their position marker.
        embedRoleRefs (linkbase,
                       linkbaseElem, 
                       placeholder, 
                       embededNsSet);
        embedArcroleRefs (linkbase,
                          linkbaseElem, 
                          placeholder, 
                          embededSchemaSet);
		// The marker is removed only after both reference steps, since both are given it.
		linkbaseElem.removeChild (placeholder);
    }

    /**
     * Returns the per-call resolver, which is null outside process and also during a call whose
     * linkbase has no validator.
     */
    protected final XMLUtils.NodeTypeResolver getNodeTypeResolver ()
    {
        return m_nodeTypeResolver;
    }

    public void setDocumentBuilder (DocumentBuilder parser)
    {
        // This setter and the ones after it update the base class and the sub-makers together, so
        // a value changed after construction reaches every maker that builds part of the output.
        super.setDocumentBuilder (parser);
        plMaker.setDocumentBuilder (parser);
        clMaker.setDocumentBuilder (parser);
        dlMaker.setDocumentBuilder (parser);
        llMaker.setDocumentBuilder (parser);
        rlMaker.setDocumentBuilder (parser);
		ulMaker.setDocumentBuilder (parser);
    }

    public void setTransformer (Transformer transformer)
    {
        super.setTransformer (transformer);
        plMaker.setTransformer (transformer);
        clMaker.setTransformer (transformer);
        dlMaker.setTransformer (transformer);
        llMaker.setTransformer (transformer);
        rlMaker.setTransformer (transformer);
		ulMaker.setTransformer (transformer);
    }

    public void setErrorHandler (XBRLErrorHandler errHandler)
    {
        super.setErrorHandler (errHandler);
        plMaker.setErrorHandler (errHandler);
        clMaker.setErrorHandler (errHandler);
        dlMaker.setErrorHandler (errHandler);
        llMaker.setErrorHandler (errHandler);
        rlMaker.setErrorHandler (errHandler);
		ulMaker.setErrorHandler (errHandler);
    }

    public void setEntityResolver (XBRLEntityResolver entityResolver)
    {
        super.setEntityResolver (entityResolver);
        plMaker.setEntityResolver (entityResolver);
        clMaker.setEntityResolver (entityResolver);
        dlMaker.setEntityResolver (entityResolver);
        llMaker.setEntityResolver (entityResolver);
        rlMaker.setEntityResolver (entityResolver);
		ulMaker.setEntityResolver (entityResolver);
    }

    public void setXMLBase (boolean b)
    {
        super.setXMLBase (b);
        plMaker.setXMLBase (b);
        clMaker.setXMLBase (b);
        dlMaker.setXMLBase (b);
        llMaker.setXMLBase (b);
        rlMaker.setXMLBase (b);
		ulMaker.setXMLBase (b);
    }

    public void setCheckCycles (boolean b)
    {
        // Cycle checking reaches only the presentation, calculation, definition and user makers;
        // the base class and the label and reference makers are not given this flag.
        plMaker.setCheckCycles (b);
        clMaker.setCheckCycles (b);
        dlMaker.setCheckCycles (b);
		ulMaker.setCheckCycles (b);
    }

    public void setComments (List comments)
    {
        super.setComments (comments);
        plMaker.setComments (comments);
        clMaker.setComments (comments);
        dlMaker.setComments (comments);
        llMaker.setComments (comments);
        rlMaker.setComments (comments);
		ulMaker.setComments (comments);
    }

    public void setOutputRelativePath (boolean b) 
    {
        super.setOutputRelativePath (b);
        plMaker.setOutputRelativePath (b);
        clMaker.setOutputRelativePath (b);
        dlMaker.setOutputRelativePath (b);
        llMaker.setOutputRelativePath (b);
        rlMaker.setOutputRelativePath (b);
		ulMaker.setOutputRelativePath (b);
    }

    public void setOutputVerboseXML (boolean b)
    {
        super.setOutputVerboseXML (b);
        plMaker.setOutputVerboseXML (b);
        clMaker.setOutputVerboseXML (b);
        dlMaker.setOutputVerboseXML (b);
        llMaker.setOutputVerboseXML (b);
        rlMaker.setOutputVerboseXML (b);
		ulMaker.setOutputVerboseXML (b);
    }

    public void setXLinkElementOrder (short value)
    {
        super.setXLinkElementOrder (value);
        plMaker.setXLinkElementOrder (value);
        clMaker.setXLinkElementOrder (value);
        dlMaker.setXLinkElementOrder (value);
        llMaker.setXLinkElementOrder (value);
        rlMaker.setXLinkElementOrder (value);
		ulMaker.setXLinkElementOrder (value);
    }
    public void setReportMessage (boolean b)
    {
        super.setReportMessage (b);
        plMaker.setReportMessage (b);
        clMaker.setReportMessage (b);
        dlMaker.setReportMessage (b);
        llMaker.setReportMessage (b);
        rlMaker.setReportMessage (b);
		ulMaker.setReportMessage (b);
    }

    public void setEmbedCopyrightEnabled (boolean b)
    {
        super.setEmbedCopyrightEnabled (b);
        plMaker.setEmbedCopyrightEnabled (b);
        clMaker.setEmbedCopyrightEnabled (b);
        dlMaker.setEmbedCopyrightEnabled (b);
        llMaker.setEmbedCopyrightEnabled (b);
        rlMaker.setEmbedCopyrightEnabled (b);
		ulMaker.setEmbedCopyrightEnabled (b);
    }


    public void setOmitDefaultAttribute (boolean b)
    {
        super.setOmitDefaultAttribute (b);
        plMaker.setOmitDefaultAttribute (b);
        clMaker.setOmitDefaultAttribute (b);
        dlMaker.setOmitDefaultAttribute (b);
        llMaker.setOmitDefaultAttribute (b);
        rlMaker.setOmitDefaultAttribute (b);
		ulMaker.setOmitDefaultAttribute (b);
    }
}
