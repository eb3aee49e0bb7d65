/*
 * Turns an in-memory XBRL instance into a stream of SAX events. process checks the instance's
 * system ID and returns an XMLReader; that reader's parse call writes the xbrl root element and
 * its attributes, then schemaRefs, linkbaseRefs, footnote links, contexts, units and facts.
 * Footnote links are handed to two helper makers, and the overridden setters keep those makers
 * configured like this one. After the facts, parse runs the consistency, calculation and tuple
 * checks, and only then closes the root element. Every element is opened by one
 * createElementNS_SAX call and closed by a second call with the end flag set to true. The node
 * type resolver field is set only while process runs and again while parse runs.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtilsSax;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.MakerBaseSax;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Holds the options that steer the checks made during output. The setters that forward to the
 * footnote makers keep all three makers alike, so a change made here also affects footnote output.
 */
public final class InstanceMakerSax extends MakerBaseSax implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Makers for footnote links and footnote relation links.
     */
    private FootnoteLinkMakerSax flMaker;
    /**
     * The constructor builds both makers with the same document builder, transformer, error
     * handler and entity resolver that this maker receives.
     */
    private FootnoteRelationLinkMakerSax frlMaker;

    /**
     * Whether consistency of an Instance is checked.
     */
    private boolean checkConsistency;

    /**
     * Whether calculation linkbase of an Instance is checked.
     */
    private boolean checkCalculation;

    /**
     * Whether tuple children are validated.
     */
    private boolean m_validateTuple;

    /**
     * Whether sibling element duplication is checked.
     */
    private boolean m_dupCheck;

    /**
     * Calculation checking options.
     */
    private CalculationOption m_option;

    /**
     * Whether report calculation errors as warnings.
     */
    private boolean m_repCalErrorAsWarning;

    /**
     * Node type resolver.
     */
    protected XMLUtils.NodeTypeResolver m_nodeTypeResolver;

    /**
     * Creates a InstanceMaker object.
     */
    public InstanceMakerSax(DocumentBuilder docBuilder,
			Transformer transformer,
			XBRLErrorHandler errHandler,
			XBRLEntityResolver entResolver) {
		// The base maker keeps these four collaborators. The footnote makers below get the same
		// objects, so all output goes through one transformer and all errors through one handler.
		super(docBuilder, transformer, errHandler, entResolver);

		// Creates additional objects.
		this.flMaker = new FootnoteLinkMakerSax(docBuilder, transformer, errHandler, entResolver);
		this.frlMaker = new FootnoteRelationLinkMakerSax(docBuilder, transformer, errHandler, entResolver);

		// Set initial value to checkConsistency.
		this.checkConsistency = true;
		// Both checks start out on. checkCalculation only matters while checkConsistency is true,
		// because parse runs the calculation check inside the consistency block.
		this.checkCalculation = true;

		// Tuples are validated.
		this.m_validateTuple = true;

		// Duplicate sibling checking starts out off. When it is on, embedInstanceElements calls
		// checkDuplication for each element it visits, and that method reports only warnings.
		this.m_dupCheck = false;

		// Set initial value to calculation option.
		this.m_option = new CalculationOption(  );

		// set initial value to m_repCalErrorAsWarning.
		this.m_repCalErrorAsWarning = false;
    }

    /**
     * Builds a reader for the instance. Nothing is written until the caller sets a content handler
     * on the returned reader and calls parse.
     */
    public XMLReader process(Instance instance)
		throws XBRLProcessorException, IOException {

	XBRLValidator validator = XBRLUtils.getValidator(instance);

	// When no validator is found, the field keeps its previous value, which is null after any
	// earlier call to process has returned. The resolver wraps the validator and reaches
	// embedAttributes_SAX through getNodeTypeResolver when user attributes are written.
	if( validator != null )
	    m_nodeTypeResolver = new NodeTypeResolverImpl( validator );

	try {
	    return process_sub( instance );
	} finally {
	    // The field is cleared on every exit, including exceptions, so it holds a resolver only
	    // while process runs; the returned reader keeps its own copy and restores it during parse.
	    m_nodeTypeResolver = null;
	}
    }

    private XMLReader process_sub(Instance instance)
		throws XBRLProcessorException, IOException {

	// System ID must be specified.
	String sysid = instance.getSystemId();
	// An instance with a null or empty system ID is reported through fatalError. Later steps use
	// this ID as the location of every error, and as the base for relative schemaRef hrefs.
	if ((sysid == null) || (sysid.length() == 0)) {
	    String[] params = null;
	    Object[] extInfo = new Object[] { instance };
	    fatalError(
		new XBRLProcessorException(12304, params, extInfo));
	}

	// The reader is created inside the try of process, so its m_resolver initializer reads the
	// resolver set just before.
	return new SAXXMLReader( instance );
    }

    /**
     * Returns the node type resolver.
     *
     * @return the node type resolver.
     */
    protected XMLUtils.NodeTypeResolver getNodeTypeResolver( ) {
	// Returns null outside process and parse, so attributes embedded at any other time get no
	// resolver.
	return m_nodeTypeResolver;
    }

    /**
     * This setter and each one below update this maker first and then both footnote makers with
     * the same value. Any new base setting that affects output needs to be forwarded the same way,
     * or footnote links will be written differently from the rest of the document.
     */
    public void setDocumentBuilder(DocumentBuilder docBuilder) {
	super.setDocumentBuilder(docBuilder);
	flMaker.setDocumentBuilder(docBuilder);
	frlMaker.setDocumentBuilder( docBuilder );
    }

    public void setTransformer(Transformer transformer) {
	super.setTransformer(transformer);
	flMaker.setTransformer(transformer);
	frlMaker.setTransformer(transformer);
    }

    public void setErrorHandler(XBRLErrorHandler errHandler) {
	super.setErrorHandler(errHandler);
	flMaker.setErrorHandler(errHandler);
	frlMaker.setErrorHandler( errHandler);
    }

    public void setEntityResolver(XBRLEntityResolver entResolver) {
	super.setEntityResolver(entResolver);
	flMaker.setEntityResolver(entResolver);
	frlMaker.setEntityResolver( entResolver);
    }

    public void setXMLBase(boolean xmlBase) {
		super.setXMLBase(xmlBase);
		flMaker.setXMLBase(xmlBase);
		frlMaker.setXMLBase( xmlBase );
	    }

    public void setComments(List comments) {
	super.setComments(comments);
	flMaker.setComments(comments);
	frlMaker.setComments( comments );
    }

    public void setOutputRelativePath(boolean rpath) {
	super.setOutputRelativePath(rpath);
	flMaker.setOutputRelativePath(rpath);
	frlMaker.setOutputRelativePath( rpath );
    }

    public void setOutputVerboseXML(boolean verbose) {
	super.setOutputVerboseXML(verbose);
	flMaker.setOutputVerboseXML(verbose);
	frlMaker.setOutputVerboseXML( verbose );
    }

    public void setXLinkElementOrder(short order) {
	super.setXLinkElementOrder( order );
	flMaker.setXLinkElementOrder( order );
	frlMaker.setXLinkElementOrder( order );
    }

    public void setReportMessage(boolean reportMsg) {
		super.setReportMessage(reportMsg);
		flMaker.setReportMessage(reportMsg);
		frlMaker.setReportMessage(reportMsg);
    }

    public void setEmbedCopyrightEnabled(boolean embed) {
		super.setEmbedCopyrightEnabled(embed);
		flMaker.setEmbedCopyrightEnabled(embed);
		frlMaker.setEmbedCopyrightEnabled( embed);
   }

    public void setEmbedCopyrightPIEnabled(short cp) {
	super.setEmbedCopyrightPIEnabled( cp );
	flMaker.setEmbedCopyrightPIEnabled( cp );
	frlMaker.setEmbedCopyrightPIEnabled( cp );
    }

    public void setOmitDefaultAttribute(boolean omitDefAttr) {
		super.setOmitDefaultAttribute(omitDefAttr);
		flMaker.setOmitDefaultAttribute(omitDefAttr);
		frlMaker.setOmitDefaultAttribute(omitDefAttr);
    }

    /**
     * Turning this off skips the alias-item reports, the required-element reports and the
     * calculation check in parse, whatever checkCalculation is set to.
     */
    public void setCheckConsistencyEnabled(boolean checkConsistency) {
	this.checkConsistency = checkConsistency;
    }

    /**
     * Has an effect only while consistency checking is enabled, because parse tests this flag
     * inside the consistency block.
     */
    public void setCheckCalculationEnabled(boolean checkCalculation) {
	this.checkCalculation = checkCalculation;
    }

    /**
     * <p>
     * If the value of the <tt>validateTuple</tt> parameter is <tt>true</tt>,
     * every non-nil tuple must have all of its required children; otherwise
     * this document will be treated invalid.
     * </p>
     *
     * <p>
     * By default, this value is <tt>true</tt>.
     * </p>
     *
     * @param validateTuple Whether tuple validation is enabled.
     */
    public void setValidateTupleEnabled( boolean validateTuple ) {
	m_validateTuple = validateTuple;
    }

    /**
     * If <tt>true</tt>, duplicated sibling element check is enabled.
     * @param dupCheck Whether duplicate check is enabled.
     */
    public void setDuplicationCheckEnabled( boolean dupCheck ) {
	m_dupCheck = dupCheck;
    }

    /**
     * Returns calculation option.
     *
     * @return calculation option.
     */
    public CalculationOption getCalculationOption( ) {
	return m_option;
    }

    /**
     * Sets calculation option.
     *
     * @param option calculation option.
     */
    public void setCalculationOption( CalculationOption option ) {
	// A null argument is replaced by a new default option. Because of this m_option is never null,
	// and parse and checkCalLink pass it on without testing it.
	if( option == null )
	    option = new CalculationOption( );

	m_option = option;
    }

    /**
     * Set value to reportCalculationErrorAsWarning field.
     * If value is "true", report Calculation Error As Warning.
     *
     * Default value is "false";
     *
     * @param repCalErrorAsWarning set.
     */
    public void setReportCalculationErrorAsWarning( boolean repCalErrorAsWarning ) {
	// parse and the public checkCalLink both read this flag and pass it to
	// InstanceUtils.checkCalLink.
	m_repCalErrorAsWarning = repCalErrorAsWarning;
    }

    /**
     * Constructs a SAXXMLReader for scanning an XBRL instance.
     */
    private class SAXXMLReader implements XMLReader {

	/**
	 * parse sets this to null in its finally block, so the instance is only available to the first
	 * parse call on this reader.
	 */
	private Instance m_instance;
	/**
	 * While this is null, parse does nothing at all: no events are sent and no checks are run.
	 */
	private ContentHandler m_conHandler;
	/**
	 * This flag is only stored and returned by getFeature; the events that parse sends do not
	 * depend on it.
	 */
	private boolean m_ns_prefixes = false;
	/**
	 * Set only through setProperty with the standard lexical-handler property name. It may stay
	 * null; it is passed as it is to the prolog, the link makers, contexts, segments and
	 * scenarios.
	 */
	private LexicalHandler m_lexHandler;
	private XMLUtils.NodeTypeResolver m_resolver = m_nodeTypeResolver;

	public SAXXMLReader(Instance instance) {
	    m_instance = instance;
	}

	/**
	 * The input source is ignored. The events come entirely from the instance given to the
	 * constructor, and the whole document is written in this one call.
	 */
	public void parse(InputSource input)
		throws IOException, SAXException {

	    Instance instance = m_instance;

	    // startDocument is sent before the try, so it goes out even if a later step fails.
	    // endDocument is sent only when every step succeeds.
	    if( m_conHandler != null ) {
		m_conHandler.startDocument();
		try {
		    // Puts back the resolver captured when the reader was built, because process cleared
		    // the shared field when it returned. The finally block below clears it again.
		    m_nodeTypeResolver = m_resolver;
		    // Embeds prolog.
		    embedProlog_SAX(m_conHandler, m_lexHandler);

		    // The default xbrl namespace URI.
		    String xbrlNs = getXbrlInstanceNsURI();

		    // Creates attributes for root element.
		    AttributesImpl rootAtts = new AttributesImpl();

		    // Embeds namespace declarations.
		    rootAtts = embedNamespaceDeclarations_SAX( instance, rootAtts );

		    // If schemaLocation has been set, it is embeded here.
		    String schemaLocation = instance.getSchemaLocation();
		    // The schemaLocation value is validated first. It is then written on the root together
		    // with an xsi namespace declaration, using the prefix that getXmlSchemaInstancePrefix
		    // returns.
		    if( schemaLocation != null ) {

			// The schemaLocation is checked.
			ValidationUtils.validateSchemaLocation(
				instance, schemaLocation, errHandler );

			String xsiPrefix = getXmlSchemaInstancePrefix( instance );

			setAttributeNS_SAX( instance, rootAtts,
				"http://www.w3.org/2000/xmlns/", xsiPrefix,
				"http://www.w3.org/2001/XMLSchema-instance" );

			setAttributeNS_SAX( instance, rootAtts,
				"http://www.w3.org/2001/XMLSchema-instance",
				"schemaLocation",
				XMLUtils.normalizeAndEscapeSchemaLocation( schemaLocation ) );
		    }

		    // If the root element ID exists, it is embeded here.
		    if( instance.getId() != null )
			setAttributeNS_SAX( instance, rootAtts, "", "id", instance.getId() );

		    // If the default language exists, it is embeded here.
		    if( instance.getLanguage() != null )
			rootAtts.addAttribute(
				"http://www.w3.org/XML/1998/namespace",
				"lang",
				"xml:lang",
				"CDATA",
				instance.getLanguage() );

		    // xml:lang above and xml:base here are added directly with addAttribute, because the
		    // xml prefix is already bound by the XML namespaces standard and needs no declaration.
		    // The same base URI also moves the directory against which embedSchemaRef makes hrefs
		    // relative.
		    if( instance.getBaseURI() != null )
			rootAtts.addAttribute(
				"http://www.w3.org/XML/1998/namespace",
				"base",
				"xml:base",
				"CDATA",
				Utils.toEscapedURIString( instance.getBaseURI() ) );

		    // Embeds root element: "xbrl".
		    createElementNS_SAX( instance, m_conHandler, xbrlNs, "xbrl", rootAtts, false );

		    // >>>>> 1. Embeds schemaRefs

		    embedSchemaRefs( instance, m_conHandler );

		    // Sets passed to the link makers.
		    Set ml = new TreeSet(  );
		    // ml and mr are sorted sets shared with the link makers. embedLinkbaseRefs can add to
		    // ml before the test below, and the two sets decide whether the link block and the
		    // roleRef and arcroleRef elements are written.
		    Set mr = new TreeSet(  );

		    // >>>>> 2. Embeds linkbaseRefs

		    embedLinkbaseRefs( instance, m_conHandler, ml );

		    // >>>>> 3. elementFootnotes and orderedFootnotes are embeded
		    //       under a linkbase element (if necessary).
		    if( (instance.getXLinkDecls(  ).size(  ) > 0) ||
			    (instance.getReferencedRoleTypes(  ).size(  ) > 0) ||
			    (instance.getReferencedArcroleTypes(  ).size(  ) > 0) ||
			    (ml.size(  ) > 0) ||
			    (mr.size(  ) > 0) ) {
			// A new prefix set and id map are given to both link makers, so the two makers share
			// the same prefix and id state during this pass.
			HashSet nsPrefixSet = new HashSet(  );
			HashMap idMap = new HashMap(  );

			// This first pass, before the contexts, passes ml and mr. The roleRef and arcroleRef
			// elements written just after it are built from those same sets.
			flMaker.embedLinks(
				instance, m_conHandler, m_lexHandler, ml, mr, nsPrefixSet, idMap );

			frlMaker.embedLinks(
				instance, m_conHandler, m_lexHandler, ml, mr, nsPrefixSet, idMap  );

			// >>>>> Embeds roleRefs.
			embedRoleRefs_SAX( instance, m_conHandler, ml );

			// >>>>> Embeds arcroleRefs.
			embedArcroleRefs_SAX( instance, m_conHandler, mr );
		    }

		    // >>>>> 4. Contexts are embeded.
		    embedContexts( instance, m_conHandler, m_lexHandler );

		    // >>>>> 5. Units are embeded.
		    embedUnits( instance, m_conHandler );

		    // >>>>> 6. Instance elements are embeded.
		    embedInstanceElements( instance, m_conHandler );

		    // >>>>> 7. elementFootnotes and orderedFootnotes are embeded
		    //       under a linkbase element (if necessary).
		    if ((instance.getXLinkDecls(  ).size(  ) > 0) ||
			    (instance.getReferencedRoleTypes(  ).size(  ) > 0) ||
			    (instance.getReferencedArcroleTypes(  ).size(  ) > 0) ||
			    (ml.size(  ) > 0) ||
			    (mr.size(  ) > 0)) {

			// The second pass, after the facts, starts with a new prefix set and id map. It passes
			// null for both role sets, because the roleRef and arcroleRef elements were already
			// written in the first pass.
			HashSet nsPrefixSet = new HashSet(  );
			HashMap idMap = new HashMap(  );

			flMaker.embedLinks(
				instance, m_conHandler, m_lexHandler, null, null, nsPrefixSet, idMap );

			frlMaker.embedLinks(
				instance, m_conHandler, m_lexHandler, null, null, nsPrefixSet, idMap );
		    }

		    // If checkConsistency is "true", check
		    // the following three checks below.
		    if (checkConsistency) {
			/* ---> BEGIN: Consistency Check. */
			{
			    /*
			     * First, report ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM
			     * for the invalid alias items.
			     */
			    InstanceElementList invalidAliasList =
				((InstanceImpl)instance).getInvalidAliasItems();
			    // Each item on InstanceImpl's invalid-alias list is reported through
			    // errHandler.error, not fatalError.
			    for (int i = 0, n = invalidAliasList.size(  ); i < n; i++) {
				Item item = (Item)invalidAliasList.get( i );
				reportError_ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM( item );
			    }

			    /*
			     * Next, report the required elements that are not found.
			     */
			    ElementDeclList reqElemList =
				((InstanceImpl)instance).getRequiredElems();
			    // Each declaration on this list is reported through fatalError. The parameters are
			    // the including schema's target namespace and the element name; the location is
			    // the instance system ID with no line or column (-1).
			    for (int i = 0, n = reqElemList.size(  ); i < n; i++) {
				ElementDecl reqElem = (ElementDecl)reqElemList.get( i );
				XMLSchema reqSchema = reqElem.getOwnerXMLSchema(  );
				String reqNS = reqSchema.getTargetNamespaceOfIncludingSchema(  );
				String reqElName = reqElem.getName(  );

				String sysId = instance.getSystemId(  );

				String[] params = new String[] { reqNS, reqElName };
				Object[] extInfo = new Object[] { reqElem };
				
				XBRLProcessorException eProc = new XBRLProcessorException( 
					12419, params, extInfo, null, sysId, -1, -1 );
				fatalError( eProc );
			    }
			}
			/* ---> END: Consistency Check. */
                        /* ---> BEGIN: Calculation Check. */
			if( checkCalculation ) {

			    // The arguments are the same as in the public checkCalLink, so both entry points
			    // run the same calculation check with the current option and warning setting.
			    InstanceUtils.checkCalLink( instance, m_option, errHandler, m_repCalErrorAsWarning, false );
			}
			/* ---> END: Calculation Check. */
		    }

		    // Tuple completeness is checked only after every fact has been written, over the
		    // instance itself and all of its descendants.
		    if( m_validateTuple ) {

			//find all tuple children in "instance"
			InstanceElementFilter tFilter = new InstanceElementFilter(  ) {
				public boolean accept( InstanceElement element ) {
				    // embedInstanceElements casts elements of type 4 to Tuple, so this filter
				    // selects the tuples.
				    return (element.getElementType(  ) == 4);
				}
			    };
			InstanceElementList tEles =
			    instance.getDescendantsAndSelf( tFilter );

			for( int i = 0, n = tEles.size(  ); i < n; i++ ) {
			    Tuple t = (Tuple)tEles.get( i );

			    // Nil tuples are never checked. A non-nil tuple that lacks any required child is
			    // reported through fatalError, with the tuple as extra information.
			    if( (!t.isNil(  )) && (!t.hasAllRequiredChildren(  )) ) {

				ElementDecl elem = t.getElementDecl(  );
				String ns =
				    elem.getOwnerXMLSchema(  ).getTargetNamespaceOfIncludingSchema(  );
				String elName = elem.getName(  );
				String fileId = instance.getSystemId(  );

				XBRLProcessorException eProc =
				    new XBRLProcessorException(
					    12429,
					    new String[] { ns, elName },
					    new Object[] { t }, null, fileId, -1, -1 );
				fatalError( eProc );
			    }
			}
		    }

		    // The xbrl root is closed only after every check has run, so all check reports are
		    // made while the root element is still open.
		    createElementNS_SAX( instance, m_conHandler, xbrlNs, "xbrl", rootAtts, true );

		    // End of document.
		    m_conHandler.endDocument();

		} catch( XBRLProcessorException e ) {
		    // Processor failures are wrapped so they can leave through the SAX method signature;
		    // the original exception is kept as the wrapped exception.
		    throw new SAXException( e );
		    
		} finally {
		    // Runs on success and on failure alike. Afterwards the reader cannot write the
		    // instance again, and the shared resolver field does not keep its value after the
		    // parse.
		    m_instance = null;
		    m_nodeTypeResolver = null;
		}
	    }
	}

	public void parse(String systemId)
		throws IOException, SAXException {
	    // Wraps the system ID in an input source, which parse then ignores.
	    this.parse( new InputSource(systemId) );
	}

	public void setContentHandler(ContentHandler handler) {
	    m_conHandler = handler;
	}

	public ContentHandler getContentHandler() {
	    return m_conHandler;
	}

	public boolean getFeature(String name)
		throws SAXNotRecognizedException, SAXNotSupportedException {
	    // Only the namespace-prefixes feature is remembered. Every other name reads as false, and
	    // setFeature accepts any name without raising an error.
	    if( "http://xml.org/sax/features/namespace-prefixes".equals(name) )
		return m_ns_prefixes;

	    return false;
	}

	public void setFeature(String name, boolean value)
		throws SAXNotRecognizedException, SAXNotSupportedException {

	    if( "http://xml.org/sax/features/namespace-prefixes".equals(name) )
		m_ns_prefixes = value;
	}

	public Object getProperty(String name)
		throws SAXNotRecognizedException, SAXNotSupportedException {
	    // No property can be read back, not even the lexical handler stored by setProperty.
	    return null;
	}

	public void setProperty(String name, Object value)
		throws SAXNotRecognizedException, SAXNotSupportedException {

	    // Any value stored under this name is cast, so an object that is not a LexicalHandler
	    // throws ClassCastException here. Other property names are ignored.
	    if( "http://xml.org/sax/properties/lexical-handler".equals( name ) )
		m_lexHandler = (LexicalHandler)value;
	}

	/**
	 * Entity, DTD and error handlers are accepted and dropped, and the getters return null. Errors
	 * go to the maker's XBRLErrorHandler instead.
	 */
	public void setEntityResolver(EntityResolver resolver) {
	    // Dummy.
	}

	public EntityResolver getEntityResolver() {
	    return null;
	}

	public void setDTDHandler(DTDHandler handler) {
	    // Dummy.
	}

	public DTDHandler getDTDHandler() {
	    return null;
	}

	public void setErrorHandler(ErrorHandler handler) {
	    // Dummy.
	}

	public ErrorHandler getErrorHandler() {
	    return null;
	}
    }

    private void embedSchemaRefs(Instance instance, ContentHandler con)
	    throws XBRLProcessorException, IOException, SAXException {

		// One schemaRef is written for each schema, in the order of the instance's schema list.
		XBRLDocumentList refList = instance.getSchemas(  );
		int n = refList.size(  );
		for (int i = 0; i < n; i++) {
		    embedSchemaRef(instance, (XMLSchema)refList.get(i), con );
		}
    }

    /**
     * Writes one empty link:schemaRef element for the schema. The href is made relative or
     * absolute depending on m_outputRelativePath, and the other xlink attributes come from the
     * instance's stored properties for that schema.
     */
    private void embedSchemaRef(Instance instance,
	    XMLSchema schema, ContentHandler con )
		throws XBRLProcessorException, IOException, SAXException {

		// Obtains the instance document's system ID.
		String thisid =
		    Utils.toAbsoluteURLString( instance.getSystemId(  ) );

		String href = schema.getSystemId(  );

		// A schema with no system ID gives href no target, so it is reported through fatalError
		// with the schema as extra information.
		if (href == null || href.length(  ) == 0) {
		    String[] params = null;
		    Object[] extInfo = new Object[] { schema };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12305, params, extInfo);
		    fatalError(eProc);
		}

		// Obtains schemaRef's xlink:* values.
		SimpleLinkProps props = instance.getSchemaRefProps( schema );
		// When the instance returns no properties for this schema, nothing is written for it. This
		// happens after the href check, so a schema without a system ID is still reported first.
		if ( props == null ) {
		    return;
		}

		String lang = props.getLanguage(  ); //xml:lang
		String title = props.getTitle(  ); //xlink:title
		String show = props.getShow(  ); //xlink:show
		String actuate = props.getActuate(  ); //xlink:actuate
		String role = props.getRole(  ); //xlink:role
		String arcrole = props.getArcrole(  ); //xlink:arcrole
		String fragmentId = props.getFragmentIdentifier(  );
 
		// Relative URL must be considered.
		String newBaseURI;
		// The base for relative hrefs is the directory of the instance, resolved further against
		// the instance's xml:base when one is set. Without xml:base, only the instance's own
		// directory is used.
		if (instance.getBaseURI(  ) != null) {
		    newBaseURI =
			Utils.toShortDirectory(
				Utils.toAbsoluteURLString(
					Utils.toShortDirectory( thisid ),
					instance.getBaseURI(  )));
		} else {
		    newBaseURI = Utils.toShortDirectory( thisid );
		}
		// Only relative output uses newBaseURI. Absolute output escapes the schema's own system ID
		// and ignores the base.
		href = m_outputRelativePath
			? Utils.toEscapedRelativeURLString( newBaseURI, href )
			: Utils.toEscapedAbsoluteURIString( href );

		// Fragment identifier is appended if exist.
		String hrefString;
		// The fragment is escaped on its own and joined with '#', so a null or empty fragment adds
		// no trailing '#'.
		if( (fragmentId != null) && (fragmentId.length(  ) > 0) )
		    hrefString = href + '#' + Utils.toEscapedURIString( fragmentId );
		else
		    hrefString = href;

		// Create simple link attributes.
		AttributesImpl atts = new AttributesImpl();

		// type, href. namespace: "http://www.w3.org/1999/xlink"
		setAttributeNS_SAX( instance, atts, "http://www.w3.org/1999/xlink", "type", "simple" );
		// Only type and href are always written. xml:lang, title, role and arcrole are written
		// only when non-empty, while show and actuate are written whenever they are non-null, even
		// if empty.
		setAttributeNS_SAX( instance, atts, "http://www.w3.org/1999/xlink", "href", hrefString );

		// lang. namespace: "http://www.w3.org/XML/1998/namespace"
		if (lang != null && lang.length(  ) > 0) {
		    atts.addAttribute(
			    "http://www.w3.org/XML/1998/namespace",
			    "lang", "xml:lang",
			    "CDATA", lang );
		}

	// Next, title, show and actuate are output.

		// title. namespace: "http://www.w3.org/1999/xlink"
		if( title != null && title.length(  ) > 0 )
		    atts = setAttributeNS_SAX( instance, atts, "http://www.w3.org/1999/xlink", "title", title );

		// show. namespace: "http://www.w3.org/1999/xlink"
		if( show != null )
		    atts = setAttributeNS_SAX( instance, atts, "http://www.w3.org/1999/xlink", "show", show );

		// actuate. namespace: "http://www.w3.org/1999/xlink"
		if( actuate != null )
		    atts = setAttributeNS_SAX(instance, atts, "http://www.w3.org/1999/xlink", "actuate", actuate);

		// role. namespace: "http://www.w3.org/1999/xlink"
		if( role != null && role.length(  ) > 0 )
		    atts = setAttributeNS_SAX( instance, atts, "http://www.w3.org/1999/xlink", "role", role );

		// arcrole. namespace: "http://www.w3.org/1999/xlink"
		if( arcrole != null && arcrole.length(  ) > 0 )
		    atts = setAttributeNS_SAX( instance, atts, "http://www.w3.org/1999/xlink", "arcrole", arcrole );

		// Creates schemaRef element.
		createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/linkbase", "schemaRef", atts, false );
		// The start and end events are sent one after the other with nothing between them, which
		// gives an empty schemaRef element.
		createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/linkbase", "schemaRef", atts, true );
    }

    private void embedLinkbaseRefs(
		Instance instance, ContentHandler con, Set ml )
		throws XBRLProcessorException, IOException, SAXException {

		// Linkbase kinds are numbered 0 through 5 and visited in that order, so all refs of one
		// kind come before the next. The kind number i is passed along with each linkbase.
		for( short i = 0; i <= 5; i++ ) {
		    XBRLDocumentList linkList = instance.getLinkbases( i );

		    for( int j = 0, n = linkList.size(  ); j < n; j++ ) {
			embedLinkbaseRef_SAX( instance, (Linkbase)linkList.get( j ), i, con, ml );
		    }
		}
    }

    private void embedContexts( Instance instance, ContentHandler con, LexicalHandler lexHandler )
		throws XBRLProcessorException, IOException, SAXException {

		// Output context elements.
		ContextList contexts = instance.getContexts();
		// Contexts are written in the order of the instance's list, one xbrli:context each.
		for( int i = 0, n = contexts.size(  ); i < n; i++ ) {
		    embedContext( contexts.get( i ), con, lexHandler );
		}
    }

    private void embedContext( Context context, ContentHandler con, LexicalHandler lexHandler )
	    throws XBRLProcessorException, IOException, SAXException {

		Instance instance = context.getOwnerInstance(  );
		ContextEntity entity = context.getEntity(  );
		Period period = context.getPeriod(  );
		Scenario scenario = context.getScenario(  );

		// 1.1 id attribute needed: exception if missing
		String contextId = context.getId(  );
		// An empty id counts as missing, just as in embedItemAttributes, where an item's
		// contextRef needs a non-empty id to point to.
		if (contextId == null || contextId.length(  ) == 0) {
		    String sysId = instance.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { context };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12323,
				params, extInfo, null, sysId, -1, -1);
		    fatalError(eProc);
		}

	// 1.2 context-elements: exception if missing

		// context -> entity
		if (entity == null) {
		    // Entity and period are both required. A missing one is reported with the context as
		    // extra information and the instance system ID as the location.
		    String sysId = instance.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { context };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12325,
				params, extInfo, null, sysId, -1, -1);
		    fatalError(eProc);
		}

		// context -> period
		if (period == null) {
		    String sysId = instance.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { context };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12326,
				params, extInfo, null, sysId, -1, -1);
		    fatalError(eProc);
		}

	// 2. Create a element
		AttributesImpl atts = new AttributesImpl();

		// Output id attribute for xbrli:context.
		setAttributeNS_SAX( instance, atts, "", "id", contextId );

		// Create a element: context
		createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "context", atts, false );

		// Embeds xbrli:context elements.
		embedEntity( instance, entity, con, lexHandler );
		embedPeriod( instance, period, con );

		// Scenario is the only optional part of a context and is written after the period, so the
		// child order is always entity, period, scenario.
		if (scenario != null) {
		    embedScenario(instance, scenario, con, lexHandler );
		}

		// Close context element
		createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "context", atts, true );
    }


    private void embedEntity( Instance instance, ContextEntity entity,
	    ContentHandler con, LexicalHandler lexHandler )
	    throws XBRLProcessorException, IOException, SAXException {

		// Writes the entity with its identifier, whose scheme goes in an attribute and whose value
		// goes in the text, and then an optional segment.
		Identifier identifier = entity.getIdentifier(  );
		Segment segment = entity.getSegment(  );

		// entity -> identifier
		if (identifier == null) {
		    String sysId = instance.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { entity };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12327,
				params, extInfo, null, sysId, -1, -1);
		    fatalError(eProc);
		}

		// Only null values are caught by the two checks below; an empty scheme or an empty value
		// passes them and is written as it is.
		String scheme = identifier.getScheme(  );
		String value = identifier.getValue(  );

		// identifier: error if missing scheme attribute.
		if (scheme == null) {
		    String sysId = instance.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { identifier };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12328,
				params, extInfo, null, sysId, -1, -1);
		    fatalError(eProc);
		}

		// identifier: error if missing string value.
		if (value == null) {
		    String sysId = instance.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { identifier };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12329,
				params, extInfo, null, sysId, -1, -1);
		    fatalError(eProc);
		}

		// The same atts object is reused. It is still empty when the entity start tag is sent, and
		// it gains the scheme attribute only after that, in time for the identifier start tag.
		AttributesImpl atts = new AttributesImpl();

		String xbrlInstanceNsURI = getXbrlInstanceNsURI();

		// Create entity element.
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "entity", atts, false );

		// Character of identifier.
		setAttributeNS_SAX( instance, atts, "", "scheme", scheme );
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "identifier", atts, false );
		setElementCharacters( con, value );
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "identifier", null, true );

		if (segment != null) {
		    embedSegment( instance, segment, con, lexHandler);
		}

		// Close entity element.
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "entity", atts, true );
    }


    private void embedPeriod(
	    Instance instance, Period period, ContentHandler con)
		throws XBRLProcessorException, SAXException {

		String xbrlInstanceNsURI = getXbrlInstanceNsURI(  );
		AttributesImpl atts = new AttributesImpl(  );
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "period", atts, false );

		// As the casts show, type 1 is an Instant, 2 is forever and 3 is a Duration. Any other
		// type is reported as a plain error.
		short periodType = period.getPeriodType(  );
		if( periodType == 1 ) {

		    Instant instant = (Instant)period;
		    String instantDate = instant.getDate(  );

		    // The instant date is checked only for null and is written as stored; its format is
		    // not checked here.
		    if( instantDate == null ) {
			String sysId = instance.getSystemId(  );
			String[] params = new String[0];
			Object[] extInfo = new Object[] { instant };

			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12330,
				    params, extInfo, null, sysId, -1, -1);
			fatalError(eProc);
		    }

		    createElementNS_SAX( instance, con, xbrlInstanceNsURI, "instant", atts, false );
		    setElementCharacters( con, instantDate );
		    createElementNS_SAX( instance, con, xbrlInstanceNsURI, "instant", atts, true );

		} else if( periodType == 2 ) {
		    //create "forever" element.

		    createElementNS_SAX( instance, con, xbrlInstanceNsURI, "forever", atts, false );

		    createElementNS_SAX( instance, con, xbrlInstanceNsURI, "forever", atts, true );

		} else if( periodType == 3) {
		    Duration duration = (Duration)period;
		    String startDate = duration.getStartDate(  );
		    String endDate = duration.getEndDate(  );

		    // The start and end dates are checked together, and a missing one is reported with the
		    // same code used for a missing instant date.
		    if( startDate == null || endDate == null ) {
			String sysId = instance.getSystemId(  );
			String[] params = new String[0];
			Object[] extInfo = new Object[] { duration };

			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12330,
				    params, extInfo, null, sysId, -1, -1);
			fatalError(eProc);
		    }

		    createElementNS_SAX( instance, con, xbrlInstanceNsURI, "startDate", atts, false );
		    setElementCharacters( con, startDate );
		    createElementNS_SAX( instance, con, xbrlInstanceNsURI, "startDate", atts, true );

		    createElementNS_SAX( instance, con, xbrlInstanceNsURI, "endDate", atts, false );
		    setElementCharacters( con, endDate );
		    createElementNS_SAX( instance, con, xbrlInstanceNsURI, "endDate", atts, true );
		}
		else {
		    // An unknown type is reported with code 0 through errHandler.error, and the method
		    // returns before the period end tag is written.
		    String[] opts =
			new String[] { "Unknown period type: " + periodType };
		    XBRLProcessorException eProc =
			new XBRLProcessorException( 0, opts, null );
		    errHandler.error( eProc );

		    return;
		}

		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "period", atts, true );
    }

    private void embedUnits( Instance instance, ContentHandler con )
	    throws XBRLProcessorException, IOException, SAXException {
		// Output unit elements.
		UnitList units = instance.getUnits(  );
		// Units are written in the order of the instance's list, one xbrli:unit each.
		for (int i = 0, n = units.size(  ); i < n; i++) {
		    embedUnit( units.get( i ), con );
		}
    }

    private void embedUnit( Unit unit, ContentHandler con )
		throws XBRLProcessorException, IOException, SAXException {

		// Type 1 is cast to Multiply and written as a flat list of measures. Type 2 is cast to
		// Divide and written as a divide element holding numerator and denominator blocks.
		Instance instance = unit.getOwnerInstance(  );

		// id is needed: exception if missing.
		String unitId = unit.getId(  );
		// An empty id counts as missing, the same rule embedItemAttributes applies to the unit an
		// item refers to.
		if (unitId == null || unitId.length(  ) == 0) {
		    String sysId = instance.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { unit };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12336,
				params, extInfo, null, sysId, -1, -1);
		    fatalError(eProc);
		}

		String xbrlInstanceNsURI = getXbrlInstanceNsURI();

		// Create unit element
		AttributesImpl atts = new AttributesImpl();

		// id
		setAttributeNS_SAX(instance, atts, "", "id", unitId);
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "unit", atts, false);

		// Obtain unit-data. Its type is switched.
		if (unit.getUnitType() == 1) {
		    MeasureList measList = ((Multiply)unit).getMeasures( );
		    // A multiply unit needs at least one measure. An empty list is reported through
		    // fatalError, and the loop below then writes nothing.
		    if (measList.size() == 0) {
			String sysId = instance.getSystemId(  );
			String[] params = new String[0];
			Object[] extInfo = new Object[] { unit };

			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12337,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    }

		    int n = measList.size(  );
		    for (int i = 0; i < n; i++) {
			embedMeasure( instance, measList.get( i ), con );
		    }
		} else if( unit.getUnitType(  ) == 2 ) {

		    // Create unitAtts
		    AttributesImpl unitAtts = new AttributesImpl(  );

		    // unitAtts stays empty and is reused for the divide, unitNumerator and unitDenominator
		    // tags.
		    Divide uDivide = (Divide)unit;
		    MeasureList measNumeList = uDivide.getNumeratorMeasures(  );
		    MeasureList measDenoList = uDivide.getDenominatorMeasures(  );
		    // Both sides need measures. For example, one currency measure as numerator with an
		    // empty denominator list is reported with the same code as an empty multiply unit.
		    if( measNumeList.size(  ) == 0 || measDenoList.size(  ) == 0 ) {
			String sysId = instance.getSystemId(  );
			String[] params = new String[0];
			Object[] extInfo = new Object[] { unit };

			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12337,
				    params, extInfo, null, sysId, -1, -1);
			fatalError(eProc);
		    }

		    // Create divide element
		    createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "divide", unitAtts, false );

		    // Create unitNumerator element
		    createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "unitNumerator", unitAtts, false );
		    int n = measNumeList.size(  );
		    for( int i = 0; i < n; i++ ) {
			embedMeasure( instance, measNumeList.get( i ), con );
		    }
		    createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "unitNumerator", unitAtts, true );

		    // Create unitDenominator element
		    createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "unitDenominator", unitAtts, false );
		    n = measDenoList.size(  );
		    for( int i = 0; i < n; i++ ) {
			embedMeasure( instance, measDenoList.get( i ), con );
		    }
		    createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "unitDenominator", unitAtts, true );

		    // Close divide element
		    createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "divide", unitAtts, true );
		} else {
		    // An unknown unit type is reported with code 0, and the method returns before the unit
		    // end tag is written.
		    String[] opts =
			new String[] { "Unknown unit type: " + unit.getUnitType( ) };
		    XBRLProcessorException eProc =
			new XBRLProcessorException( 0, opts, null );
		    errHandler.error( eProc );
		    return;
		}

		// Close unit element
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "unit", atts, true );
    }

    private void embedSegment(
		    Instance instance, Segment segment, ContentHandler con, LexicalHandler lexHandler )
		    throws XBRLProcessorException, SAXException {

		// Obtain the segment elements and set them back to the segment.
		DocumentFragment segVal = segment.getSegmentElements(  );

		try {
		    // The fragment is stored back into the segment inside a try. Any RuntimeException
		    // raised while storing it is handed to dataModelCreationError, together with the
		    // fragment and the instance system ID.
		    segment.setSegmentElements( segVal );
		} catch (RuntimeException e) {
		    dataModelCreationError(e, segVal, instance.getSystemId());
		}

		String xbrlInstanceNsURI = getXbrlInstanceNsURI();
		AttributesImpl segAtts = new AttributesImpl( );
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "segment", segAtts, false );

		// A null fragment gives an empty segment element. A fragment with no child nodes is
		// reported through fatalError.
		if( segVal != null ) {
		    NodeList nodes = segVal.getChildNodes(  );
		    if( nodes.getLength(  ) == 0 ) {
			String sysId = instance.getSystemId(  );
			String[] params = new String[0];
			Object[] extInfo = new Object[] { segment };

			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12341,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    }

		    // Each child node is passed to processNode with both the content handler and the
		    // lexical handler, in document order.
		    for( int i = 0, n = nodes.getLength(  ); i < n; i++ ) {
			processNode( instance, nodes.item( i ), con, lexHandler);
		    }
		}

		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "segment", segAtts, true );
    }

    private void embedScenario( Instance instance,
	    Scenario scenario, ContentHandler con, LexicalHandler lexHandler)
		throws XBRLProcessorException, SAXException {

		// Obtain the scenario elements and set them back to the scenario.
		DocumentFragment scenVal = scenario.getScenarioElements(  );

		try {
		    // Same store-back step as in embedSegment: a RuntimeException goes to
		    // dataModelCreationError instead of leaving this method directly.
		    scenario.setScenarioElements( scenVal );
		} catch (RuntimeException e) {
		    dataModelCreationError(e, scenVal, instance.getSystemId());
		}

		String xbrlInstanceNsURI = getXbrlInstanceNsURI();

		AttributesImpl atts = new AttributesImpl( );
		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "scenario", atts, false );

		// As with segments, a null fragment gives an empty scenario element, and an empty fragment
		// is reported through fatalError.
		if( scenVal != null ) {
		    NodeList nodes = scenVal.getChildNodes(  );
		    if( nodes.getLength(  ) == 0 ) {
			String sysId = instance.getSystemId(  );
			String[] params = new String[0];
			Object[] extInfo = new Object[] { scenario };
	    
			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12342,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    } else {
			for( int i = 0, n = nodes.getLength(  ); i < n; i++ ) {
			    processNode( instance, nodes.item( i ), con, lexHandler );
			}
		    }
		}

		createElementNS_SAX( instance, con, xbrlInstanceNsURI, "scenario", atts, true );			
    }

    /**
     * Writes one xbrli:measure element whose text is the measure's name, prefixed when the
     * namespace has a prefix. The prefix is declared on the measure element itself.
     */
    private void embedMeasure( XBRLDocument doc,
	    Measure measure, ContentHandler con )
		throws XBRLProcessorException, SAXException {

		// Obtains the measure's namespace and local name.
		String measureNs =
		    Utils.getNonNullString( measure.getNamespaceURI(  ) );
		String measureName = measure.getLocalName(  );

		String prefix =
		    doc.getNamespacePrefix( measureNs );

		// For attributes instance
		AttributesImpl atts = new AttributesImpl(  );

		// A measure without a local name is reported through fatalError, with the document's
		// system ID as the location.
		if (measureName == null || measureName.length(  ) == 0) {
		    String sysId = doc.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { measure };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12338,
				params, extInfo, null, sysId, -1, -1 );
		    fatalError( eProc );
		}

		// When the document has no prefix for the namespace, a preferred one is looked up. If one
		// is found, it is reported in a warning and stored on the document, so later lookups for
		// this namespace in the same document find it.
		if (prefix == null) {

		    // When prefix is null, get preferred prefix for the namespace
		    // and add the prefix-namespaceUri mapping.

		    prefix =
			XBRLUtils.getPreferredPrefix( doc, measureNs );

		    if( prefix != null ) {
			XBRLUtils.
			    reportWarning_WARNING_PREFIX_ADDED(
				    doc, measureNs, prefix, errHandler);

			doc.putNamespacePrefix( measureNs, prefix );
		    }
		}

		String xbrlInstanceNsURI = getXbrlInstanceNsURI();

		// There are three cases. With no namespace, the bare local name is written. With a prefix,
		// a declaration goes on the measure and the text is prefix:name; for example, prefix
		// iso4217 and name USD give iso4217:USD. With no prefix at all, an error is reported and
		// no element is written.
		if( measureNs.length(  ) == 0 ) {

		    // Measure is no namespace

		    createElementNS_SAX( doc, con, xbrlInstanceNsURI, "measure", atts, false );
		    setElementCharacters( con, measureName );
		    createElementNS_SAX( doc, con, xbrlInstanceNsURI, "measure", atts, true );

		} else if (prefix != null) {

		    // In case prefix has been bound to measureUri.

		    setAttributeNS_SAX( doc, atts, "http://www.w3.org/2000/xmlns/", prefix, measureNs );

		    // Create measure element
		    createElementNS_SAX( doc, con, xbrlInstanceNsURI, "measure", atts, false );
		    
		    //set characters for measure element
		    if (prefix.length(  ) == 0) {
                // Default namespace: measureName value without prefix is appended.
                setElementCharacters( con, measureName );

            } else {
                // In this case, targetNs is prefix:measureName style.
                String targetNs = XMLUtils.createQName( prefix, measureName );
                setElementCharacters( con, targetNs );
            }

		    createElementNS_SAX( doc, con, xbrlInstanceNsURI, "measure", atts, true );

		} else {
		    // No prefix has been registered for Uri.
		    reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(doc, measureNs);
		}
    }

    /**
     * Check calculation link
     *
     * @param instance Instance.
     *
     * @throws XBRLProcessorException .
     */
    public void checkCalLink( Instance instance ) throws XBRLProcessorException {

	// Runs the same calculation check as parse, with the current option and warning setting, but
	// without writing anything.
	InstanceUtils.checkCalLink( instance, m_option, errHandler, m_repCalErrorAsWarning, false );

    }

    private void embedInstanceElements(
	    Instance instance, ContentHandler con )
		throws XBRLProcessorException, IOException, SAXException {
		// Embed instance elements.
		InstanceElementList rootElements = instance.getChildren(  );
		// One map is shared by the whole element tree and passed through every level of the
		// recursion to checkDuplication.
		Map map = new HashMap(  );
		for( int i = 0, n = rootElements.size(  );i < n; i++ ) {
		    embedInstanceElements
			    ((InstanceElement)rootElements.get( i ), con, map );
		}
    }

    /**
     * Writes one fact or tuple. The type-specific method sends the start tag and any text, then
     * the children are written recursively, and finally embedUserElement sends the end tag.
     */
    private void embedInstanceElements( InstanceElement element,
	    ContentHandler con, Map map )
		throws XBRLProcessorException, IOException, SAXException {

		// The duplicate check runs before the element is written and only reports a warning, so
		// the element is still written.
		if( m_dupCheck )
		    checkDuplication( element, map );

		AttributesImpl atts = new AttributesImpl( );

		if( element instanceof UserElement ) {
		    UserElement ue = (UserElement)element;
		    // User-defined attributes go into atts first, and the type-specific methods then add
		    // their own attributes to the same object.
		    if( ((UserElementImpl)ue).hasUserAttrs(  ) ) {
			atts = XBRLUtilsSax.embedAttributes_SAX(
				ue.getOwnerInstance(), ue.getUserAttrs(  ), atts, getNodeTypeResolver(), errHandler );
		    }
		}

		// As the casts show, type 3 is a non-numeric item, 2 a numeric item and 4 a tuple. Any
		// other type is reported with code 0, and the element and all of its children are skipped.
		short type = element.getElementType(  );
		if( type == 3 )
		    embedNonNumericItem( (NonNumericItem)element, con, atts );

		else if( type == 2 )
		    embedNumericItem( (NumericItem)element, con, atts );
		else if( type == 4 )
		    embedTuple( (Tuple)element, con, atts );
		else {
		    String[] opts =
			new String[] { "Unknown element type: " + type };
		    XBRLProcessorException eProc =
			new XBRLProcessorException( 0, opts, null );
		    errHandler.error( eProc );
		    return;
		}

		// Children are always fetched for elements that are not InstanceElementImpl objects, while
		// implementation objects are first asked whether they have any. Both branches close the
		// element with the same atts used for its start tag.
		if( !(element instanceof InstanceElementImpl) ||
			(((InstanceElementImpl)element).hasChildren(  )) ) {

		    InstanceElementList children = element.getChildren(  );

		    for( int i = 0, n = children.size(  ); i < n; i++ ) {
			embedInstanceElements( children.get( i ), con, map );
		    }

		    // Closes the element after its children.
		    embedUserElement(
			    (UserElement)element, con, atts, true );

		} else {
		    // Closes the element.
		    embedUserElement(
			    (UserElement)element, con, atts, true );
		}
    }

    /**
     * A tuple has no text and no item attributes, so only its start tag is written here. Its
     * children and its end tag follow in embedInstanceElements.
     */
    private void embedTuple( Tuple tuple, ContentHandler con, AttributesImpl atts)
	    throws XBRLProcessorException, IOException, SAXException {

		// Output the start tag of the tuple element
		embedUserElement( tuple, con, atts, false );
    }

    private void checkDuplication( InstanceElement element, Map map )
		    throws XBRLProcessorException {

		// Only user elements are checked. A duplicate is reported through errHandler.warning with
		// code 8225, naming the namespace and name from the element's declaration.
		if( element instanceof UserElement &&
			InstanceUtils.hasDuplicateSiblings(
				(UserElement)element, map ) ) {
		    UserElement ue = (UserElement)element;
		    String sysId = ue.getOwnerInstance().getSystemId(  );
		    ElementDecl decl = ue.getElementDecl( );
		    String ns = decl.getOwnerXMLSchema(  ).getTargetNamespaceOfIncludingSchema(  );
		    String ln = decl.getName(  );
		    Object[] extInfo = new Object[] { element };

		    String[] params = new String[] { ns, ln };

		    XBRLProcessorException w = new XBRLProcessorException(
			    8225, params, extInfo, null, sysId, -1, -1 );

		    errHandler.warning( w );
		}
    }

    private void embedNonNumericItem( NonNumericItem item,
	    ContentHandler con, AttributesImpl atts )
	    throws XBRLProcessorException, IOException, SAXException {

		Instance instance = item.getOwnerInstance(  );
		String xmlText = item.getSpecifiedValue(  );
		String lang = item.getLanguage(  );

		// A non-nil item with no specified value is reported through fatalError. A nil item may
		// have no value at all.
		if (item.isNil() == false && xmlText == null) {
		    ElementDecl elemDecl = item.getElementDecl(  );
		    XMLSchema schema = elemDecl.getOwnerXMLSchema(  );

		    String sysId = instance.getSystemId(  );
		    Object[] extInfo = new Object[] { item };
		    String ns = schema.getTargetNamespaceOfIncludingSchema(  );
		    String elName = elemDecl.getName(  );
		    String[] params = new String[] { ns, elName };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12320,
				params, extInfo, null, sysId, -1, -1 );
		    fatalError( eProc );
		}

		//embeds attribute xml:lang 

		if (lang != null && lang.length(  ) > 0) {
		    // The item's own xml:lang is added next to any user attributes already in atts, before
		    // contextRef is added.
		    atts.addAttribute(
			    "http://www.w3.org/XML/1998/namespace",
			    "lang", "xml:lang", "CDATA", lang );
		}

		//embeds item attributes contextRef, unitRef
		embedItemAttributes( item, atts );

		//embeds user element startTag
		embedUserElement( item, con, atts, false );

		// The value is written whenever one is present, even for a nil item. The end tag is sent
		// later by embedInstanceElements.
		if( xmlText != null )
		    setElementCharacters(con, xmlText);
    }

    private void embedNumericItem( NumericItem item,
	    ContentHandler con, AttributesImpl atts )
	    throws XBRLProcessorException, IOException, SAXException {

		Instance instance = item.getOwnerInstance(  );
		String precision = item.getPrecision(  );
		String decimals = item.getDecimals(  );
		String xmlText = item.getSpecifiedValue(  );

		// A non-nil item needs a value; a non-nil fraction item needs
		// both a numerator and a denominator.
		boolean fractionItem = item.getElementDecl( ).isFractionItemDecl( );
		// For non-fraction items an empty string counts as missing, unlike in embedNonNumericItem.
		// For example, a non-nil item whose value is "" is reported, and so is a non-nil fraction
		// item whose denominator is null.
		if( item.isNil(  ) == false &&
			((fractionItem == false && ((xmlText == null) || xmlText.length(  ) == 0)) ||
				(fractionItem == true && (item.getNumerator(  ) == null || item.getDenominator(  ) == null)) ) ) {

		    ElementDecl elemDecl = item.getElementDecl(  );
		    XMLSchema schema = elemDecl.getOwnerXMLSchema(  );

		    String sysId = instance.getSystemId(  );
		    Object[] extInfo = new Object[] { item };
		    String ns = schema.getTargetNamespaceOfIncludingSchema(  );
		    String elName = elemDecl.getName(  );
		    String[] params = new String[] { ns, elName };

		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12320,
				params, extInfo, null, sysId, -1, -1 );
		    fatalError( eProc );
		}

		//Fraction items need neither precision nor decimals.
		if(precision == null && decimals == null && 
				( fractionItem == false && ( !item.isNil(  ) || ( xmlText != null && xmlText.length(  ) != 0) ) ) ){
		    // Reported through errHandler.error. The test covers non-fraction items that are
		    // non-nil or carry a value, so a nil item with no value needs neither attribute; for
		    // example, isNil true and xmlText null skips the report.
		    reportError_ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED( item );
		}

		//embeds attribute precision or decimals

		if (precision != null && fractionItem == false)
		    setAttributeNS_SAX( instance, atts, "", "precision", precision);

		// If both precision and decimals are set, both are written. Fraction items never get
		// either attribute, even when they are set.
		if (decimals != null && fractionItem == false)
		    setAttributeNS_SAX( instance, atts, "", "decimals", decimals);

		//embeds item attributes contextRef, unitRef
		embedItemAttributes( item, atts );

		//embeds user element startTag
		embedUserElement( item, con, atts, false );

		// A specified value comes first. Only when there is none does a fraction item write
		// numerator and denominator child elements, each converted to text with Utils.toString.
		if( xmlText != null )
            setElementCharacters( con, xmlText );
		else if( fractionItem == true && item.getNumerator(  ) != null && item.getDenominator(  ) != null ) {
			AttributesImpl fracAtts = new AttributesImpl( );
			createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "numerator", fracAtts, false );
			setElementCharacters( con, Utils.toString( item.getNumerator(  )));
			createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "numerator", fracAtts, true );
			createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "denominator", fracAtts, false );
			setElementCharacters( con, Utils.toString( item.getDenominator(  )));
			createElementNS_SAX( instance, con, "http://www.xbrl.org/2003/instance", "denominator", fracAtts, true );
		}
    }

    /**
     * Report error when neither precision nor decimals is specified.
     * @param item Instance Element
     * @throws XBRLProcessorException when neither precision nor decimals is specified.
     */
    private void reportError_ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED(NumericItem item)
	    throws XBRLProcessorException {
		Instance instance = item.getOwnerInstance(  );
		// Forms a parameter array.
		ElementDecl decl = item.getElementDecl(  );
		XMLSchema schema = decl.getOwnerXMLSchema(  );
		String sysId =
		    instance.getSystemId(  );
		String ns = schema.getTargetNamespaceOfIncludingSchema(  );
		String elemName = decl.getName(  );
		String[] params = new String[] { ns, elemName };
		Object[] extInfo = new Object[] { item };

		// Forms an exception instance and reports it.
		XBRLProcessorException eProc =
		    new XBRLProcessorException(
			    12321,
			    params, extInfo, null, sysId, -1, -1 );

		// Reported through errHandler.error rather than fatalError, and the caller then goes on to
		// add the item's other attributes.
		errHandler.error( eProc );
    }

    /**
     * Embed user element startTag,and endTag(if specify the parameter is true)
     * @param element User Element
     * @param con ContentHandler
     * @param atts user element attributes
     * @param svEndTag if specify the parameter is true,then create a endTag.
     * @throws XBRLProcessorException when the name of the userElement is null or length sholud more than zero.
     * @throws XBRLProcessorException when the namespace of the userElement is null or length sholud more than zero.
     */
    private void embedUserElement( UserElement element, ContentHandler con, AttributesImpl atts, boolean svEndTag )
		throws XBRLProcessorException, SAXException {

		// The element's name comes from its declaration, and its URI from the target namespace of
		// the including schema. A missing name or namespace is reported with the schema's system
		// ID as the location, not the instance's.
		ElementDecl elemDecl = element.getElementDecl(  );
		XMLSchema schema = elemDecl.getOwnerXMLSchema(  );
		Instance instance = element.getOwnerInstance(  );

		String elemName = elemDecl.getName(  );
		String uri = Utils.getNonNullString( schema.getTargetNamespaceOfIncludingSchema(  ) );
		String elementId = element.getId(  );
		boolean nilFlag = element.isNil(  );

		if (elemName == null || elemName.length(  ) == 0) {
		    // Forms a parameter array.
		    String sysId =
			schema.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { elemDecl };

		    // Forms an exception instance and throws it.
		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12322,
				params, extInfo, null, sysId, -1, -1 );
		    fatalError( eProc );
		}

		if (uri == null || uri.length(  ) == 0) {
		    // Forms a parameter array.
		    String sysId =
			schema.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { schema };

		    // Forms an exception instance and throws it.
		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12307,
				params, extInfo, null, sysId, -1, -1 );
		    fatalError( eProc );
		}

		// If "id" is non-null,
		// Add an id attribute to the "element".
		if( elementId != null && elementId.length(  ) > 0 ) {
		    // An empty id is left out, not written as an empty attribute.
		    setAttributeNS_SAX( instance, atts, "", "id", elementId );
		}

		// Process xsi:nil.

		if( nilFlag  || (element.isNilSpecified(  ) && !m_omitDefAttr) ) {
		    // xsi:nil is written when the element is nil, or when nil was set explicitly and
		    // default attributes are not being omitted. For example, an explicit nil of false is
		    // written as nil="false" unless m_omitDefAttr is set.
		    String xmlSchemaIntsNsUri = "http://www.w3.org/2001/XMLSchema-instance";
		    setAttributeNS_SAX( instance, atts, xmlSchemaIntsNsUri, "nil", String.valueOf( nilFlag ) );
		}

		// Create the userElement element.
		createElementNS_SAX( instance, con, uri, elemName, atts, svEndTag );
    }

    /**
     * Embed item attributes, contextRef, unitRef.
     * @param item abstract Item
     * @param atts AttributesImpl
     * @throws XBRLProcessorException when the context is null, or the context id is null or empty.
     */
    private void embedItemAttributes( Item item, AttributesImpl atts )
		throws XBRLProcessorException {

		// Checks the item's context and, for numeric items, its unit. It then adds contextRef, and
		// for numeric items unitRef, to atts.
		Instance instance = item.getOwnerInstance(  );

		Context context = item.getContext(  );
		ElementDecl decl = item.getElementDecl(  );

		//first, the associated context of an Item is checked.

		/* Item
		* <li>for item elements of type ...\instant, context.period.period-type should be instant.
		* <li>for item elements of type ...\duration, context.period.period-type should be duration or forever.
		*/
		if (context == null) {
		    //Forms a parameters array.
		    XMLSchema schema =
			decl.getOwnerXMLSchema(  );
		    String sysId =
			instance.getSystemId(  );
		    String ns = schema.getTargetNamespaceOfIncludingSchema(  );
		    String elName = decl.getName(  );
		    String[] params = new String[] { ns, elName };
		    Object[] extInfo = new Object[] { item };

		    //Forms an exception instance and throws it.
		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12368,
				params, extInfo, null, sysId, -1, -1 );
		    fatalError( eProc );
		}

		// A declaration with an instant period type needs period type 1. A duration declaration
		// accepts types 3 or 2, which embedPeriod writes as Duration and forever. A context with
		// no period skips both checks.
		Period period = context.getPeriod(  );
		if( period != null ) {
		    if( XBRLStringManager.isPeriodInstant( decl.getPeriodType(  ) ) &&
			    period.getPeriodType(  ) != 1 ) {
			XMLSchema schema = decl.getOwnerXMLSchema(  );
			String sysId =
			    instance.getSystemId(  );
			String ns = schema.getTargetNamespaceOfIncludingSchema(  );
			String elName = decl.getName(  );
			String[] params = new String[] { ns, elName };
			Object[] extInfo = new Object[] { item };

			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12370,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    } else if( XBRLStringManager.isPeriodDulation( decl.getPeriodType(  ) ) &&
			    period.getPeriodType(  ) != 3 &&
			    period.getPeriodType(  ) != 2) {
			XMLSchema schema = decl.getOwnerXMLSchema(  );
			String sysId =
			    instance.getSystemId(  );
			String ns = schema.getTargetNamespaceOfIncludingSchema(  );
			String elName = decl.getName(  );
			String[] params = new String[] { ns, elName };
			Object[] extInfo = new Object[] { item };

			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12371,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    }
		}

		//Determine whether the context has an ID, and stores it as a local variable.
		String contextId = context.getId(  );
		// Same rule as in embedContext: an empty id counts as missing.
		if (contextId == null || contextId.length(  ) == 0) {
		    //Forms a parameters array.
		    String sysId = instance.getSystemId(  );
		    String[] params = new String[0];
		    Object[] extInfo = new Object[] { context };

		    // Forms an exception instance and throws it.
		    XBRLProcessorException eProc =
			new XBRLProcessorException(
				12323,
				params, extInfo, null, sysId, -1, -1 );
		    fatalError( eProc );
		}

		//Adds the contextRef attribute.
		setAttributeNS_SAX( instance, atts, "", "contextRef", contextId );

		// If the content of item is numeric, then,
		if (item.getElementType(  ) == 2) {

		    // Type 2 is the numeric item type used in embedInstanceElements; only numeric items
		    // get a unit and a unitRef.
		    Unit unit = ((NumericItem)item).getUnit(  );

		    // Exception throws if the associated unit does not exist.
		    if (unit == null) {
			// Forms a parameters array.
			XMLSchema schema =
			    decl.getOwnerXMLSchema(  );
			String sysId =
			    instance.getSystemId(  );
			String[] params =
			    new String[] {
				schema.getTargetNamespaceOfIncludingSchema(  ),
				    decl.getName(  ) };
			Object[] extInfo = new Object[] { item };

			// Forms an exception instance and throws it.
			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12369,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    }

		    // If the unit does not have an id, an error

		    String unitId = unit.getId(  );
		    if (unitId == null || unitId.length(  ) == 0) {
			//Forms a parameters array.
			String sysId = instance.getSystemId(  );
			String[] params = new String[0];
			Object[] extInfo = new Object[] { unit };

			// Forms an exception instance and throws it.
			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12336,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    }

		    // A monetary item needs a currency unit, a shares item a shares unit.
		    UnitImpl uImpl = (UnitImpl)unit;

		    // monetaryItem
		    if (decl.isMonetaryItemDecl(  ) == true
			    && uImpl.isCurrency(  ) == false) {
			//Forms a parameters array.
			XMLSchema schema =
			    decl.getOwnerXMLSchema(  );
			// The unit is cast to UnitImpl, whose isCurrency and isShares results drive the two
			// checks. The checks are independent, so one item can trigger both reports.
			String sysId =
			    instance.getSystemId(  );
			String[] params =
			    new String[] {
				schema.getTargetNamespaceOfIncludingSchema(  ),
				    decl.getName(  ) };
			Object[] extInfo = new Object[] { item };

			//Forms an exception instance and throws it.
			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12372,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    }

		    // sharesUnit
		    if (decl.isSharesItemDecl(  ) == true
			    && uImpl.isShares(  ) == false) {
			//Forms a parameters array.
			XMLSchema schema =
			    decl.getOwnerXMLSchema(  );
			String sysId =
			    instance.getSystemId(  );
			String[] params =
			    new String[] {
				schema.getTargetNamespaceOfIncludingSchema(  ),
				    decl.getName(  ) };
			Object[] extInfo = new Object[] { item };

			//Forms an exception instance and throws it.
			XBRLProcessorException eProc =
			    new XBRLProcessorException(
				    12373,
				    params, extInfo, null, sysId, -1, -1 );
			fatalError( eProc );
		    }

		    // unitRef is added only after the unit and type checks, so in atts it always comes
		    // after contextRef.
		    setAttributeNS_SAX( instance, atts, "", "unitRef", unitId );
		}
    }

    private void reportError_ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM( Item item )
	    throws XBRLProcessorException {

		// Reported through errHandler.error rather than fatalError, with the namespace and name
		// from the item's declaration and the instance system ID as the location.
		Instance instance = item.getOwnerInstance( );

		// Forms a parameter array.
		ElementDecl decl = item.getElementDecl( );
		XMLSchema schema = decl.getOwnerXMLSchema( );
		String ns = schema.getTargetNamespaceOfIncludingSchema( );
		String elName = decl.getName( );
		String sysId =
		    instance.getSystemId( );
		String[] params = new String[] { ns, elName };
		Object[] extInfo = new Object[] { item };

		// Forms an exception instance and reports it.
		XBRLProcessorException eProc =
		    new XBRLProcessorException(
			    12418,
			    params, extInfo, null, sysId, -1, -1 );
		// Uses the same error path as the precision and decimals report, so the consistency loop
		// in parse then goes on to the next alias item.
		errHandler.error( eProc );
    }
}
