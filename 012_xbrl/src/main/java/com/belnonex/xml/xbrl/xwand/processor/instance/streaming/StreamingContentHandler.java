package com.belnonex.xml.xbrl.xwand.processor.instance.streaming;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STComponent;
import com.belnonex.xml.xbrl.xwand.processor.ComponentHandler;
import com.belnonex.xml.xbrl.xwand.processor.STComponentHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl.STContextImpl;
import com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl.STFootnoteLinkImpl;
import com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl.STFootnoteLinkListImpl;
import com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl.STUnitImpl;
import com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl.STUserElementImpl;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.SPUserElem;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocFragHolder;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/***
 * The wrapper content handler class to implement Instance streaming architecture.
 */
public class StreamingContentHandler 
					extends DefaultHandler implements ComponentHandler {

    /**
     * Procecss information to be managed.
     */
    private ProcessInformationSax m_procInfo;

    /**
     * a boolean to judge if starting to process root element {@code xbrl}
     */
    private boolean m_root = true;

    /**
     * a boolean to judge if a first child appears in target document  
     */
    private boolean m_fChild = true;

    /**
     * contexts which are on the streaming caches.
     */
    private Queue<STContextImpl> m_conList = new LinkedList<STContextImpl>();

    /**
     * units which are on the streaming caches.
     */
    private Queue<STUnitImpl> m_uniList = new LinkedList<STUnitImpl>();
    
    /**
     * user's footnote relationships which are on the streaming caches.
     */
    private Queue<STFootnoteLinkImpl> m_relationshipList = new LinkedList<STFootnoteLinkImpl>();
    
    /**
     * map from original context to the corresponding streaming context
     */
    private Map<Context, STContextImpl> m_conMap
    				= new HashMap<Context, STContextImpl>();

    /**
     * map from original unit to the corresponding streaming unit
     */
    private Map<Unit, STUnitImpl> m_uniMap
    				= new HashMap<Unit, STUnitImpl>();

    /**
     {@code Locator}s which are on the streaming caches. 
     */
    private Queue<Locator> m_locList = new LinkedList<Locator>();

    /**
     {@code Resources}s which are on the streaming caches. 
     */
    private Queue<Resource> m_resList = new LinkedList<Resource>();

    /**
     {@code Arc}s which are on the streaming caches. 
     */
    private Queue<Arc> m_arcList = new LinkedList<Arc>();

    /**
     * Map for footnote ({@code Item} or {@code Tuple}) 
     * id(xml:id) to the corresponding set of target ids.
     * <pre>
     * new LinkedHashMap&lt;String, Set&lt;String&gt;&gt;();
     * </pre>
     */
    private Map<String, Set<String>> m_srcIdToTgtIdMap 
				= new LinkedHashMap<String, Set<String>>();

    /**
     * Set for footnote target ids.
     * <pre>
     * new LinkedHashSet&lt;String&gt;();
     * </pre>
     */
    private Set<String> m_tgtIdSet = new LinkedHashSet<String>();

    /**
     * Map for footnote ({@code Item} or {@code Tuple}) 
     * id(xml:id) to the corresponding set ({@code List} type) 
     * of {@code STFootnoteLink}.
     * @see STFootnoteLinkListImpl
     * <pre>
     * new LinkedHashMap&lt;String, STFootnoteLinkListImpl&gt;();
     * </pre>
     */
    private Map<String, STFootnoteLinkListImpl> m_srcIdToRelMap 
				= new LinkedHashMap<String, STFootnoteLinkListImpl>();

    /**
     * Set for {@code SPUserElem}s whose maps are cleared on tear down.
     * 
     * <pre>
     * new HashSet&lt;SPUserElem&gt;();
     * </pre>
     */
    private Set<SPUserElem> m_spUserElemSet = new HashSet<SPUserElem>();

    /**
     * Stack storing tuple paths.
     * <pre>
     * new Stack&lt;String&gt;();
     * </pre>
     */
    private Stack<String> m_tuplePathStack = new Stack<String>();

    /**
     * Map for keeping occurence number of tuples.
     * @see #pushTuplePath(String, Integer)
     * <pre>
     * new HashMap&lt;Integer, Map&lt;String, Integer&gt;&gt;();
     * </pre>
     */
    private Map<Integer, Map<String, Integer>> m_tupleQNameToOccurrenceWithHierarchy
		= new HashMap<Integer, Map<String, Integer>>();


    /**
     * Shared empty results; the code here only iterates them.
     */
    private static final List<Locator> EMPTY_LOCATOR_LIST
				= new ArrayList<Locator>(0);

    private static final STFootnoteLinkListImpl EMPTY_STRELATIONSHIP_LIST =
                        new STFootnoteLinkListImpl(0);


    /**
     * Constructs an instance with given process information.
     *
     * @param procInfo process information to be managed
     */
    public StreamingContentHandler(final ProcessInformationSax procInfo) {
        m_procInfo = procInfo;
    }


    /**
     * Receives notification of the beginning of an element.
     *
     * @param      uri the namespace Uri of element.
     * @param      localName   the local name of element.
     * @param      qName   the qualified name of element.
     * @param      atts    the attributes of element.
     * @exception  SAXException throws it if any exception occurs.
     */
    @Override
    public void startElement(final String uri, 
				final String localName, 
				final String qName, 
				final Attributes atts) throws SAXException {

	// The first element is the root xbrl element and the second is its first child. The
	// streamable-instance header must come before that first child. If no header was accepted by
	// then but a component handler is registered, a StreamingInfo with every buffer at -1 is
	// installed, so components are still streamed with no buffer limit.
	if (m_root) {
	    m_root = false;
	} else if (m_fChild) {
	    m_fChild = false;

	    StreamingInfo stInfo = m_procInfo.getStreamingInfo();
	    STComponentHandler handler = m_procInfo.getComponentHandler();

	    if (stInfo == null && 
		handler != null) {

		// -1 means unlimited, because every limit test in componentAdded requires the buffer to be
		// zero or more.
		stInfo = new StreamingInfo(null, -1, -1, -1, -1, -1);
		m_procInfo.setStreamingInfo(stInfo);
	    }
	}

	// Each footnoteLink starts a new extended link, so link information in the process information
	// and the locator, resource and arc queues are cleared; otherwise labels from an earlier link
	// would be matched against the new one. Context, unit and relationship buffers are kept across
	// links.
	if (m_procInfo.getStreamingInfo() != null &&  
		XBRLStringManager.isXbrlLinkbaseNsURI(uri) && 
		"footnoteLink".equals(localName)) {

	    // clear space if streaming validation is specified.
	    clearProcInfo();

	    // re-initialize counters
	    resetCounter();
	}

    }


    /**
     * Receives notification of a processing instruction.
     *
     * @param      target  the processing instruction target.
     * @param      data    the processing instruction data, 
     *                     or null if none was supplied.
     * @exception  SAXException throws it if any exception occurs.
     */
    @Override
    public void processingInstruction(final String target, 
				final String data) throws SAXException {

	// Without a component handler the header is not interpreted at all.
	if (m_procInfo.getComponentHandler() == null) {
	    return;
	}

	if ("xbrl-streamable-instance".equals(target)) {

	    try {

		// The header is accepted only after the root element has started, before its first child,
		// and only once; otherwise it is reported as misplaced and ignored. A header after the
		// first child also fails the getStreamingInfo test, since startElement has installed the
		// default by then.
		if (m_root || m_fChild == false || 
		    m_procInfo.getStreamingInfo() != null) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_MISPLACED_STREAMABLE_INSTANCE_DOCUMENT_HEADER(
			    target, 
			    data, 
			    m_procInfo.getInstanceSystemId(), 
			    m_procInfo.getDocumentLocator(), 
			    m_procInfo.getErrorHandler());

		    return;
		}

		PseudoAttributes pseAtts = new PseudoAttributes(data, 
						m_procInfo.getParser());

		String strVersion = pseAtts.getValue("version");
		String strContextBuffer = pseAtts.getValue("contextBuffer");
		String strUnitBuffer = pseAtts.getValue("unitBuffer");
		String strLocatorBuffer = pseAtts.getValue("locatorBuffer");
		String strResourceBuffer 
			= pseAtts.getValue("footnoteResourceBuffer");
		String strArcBuffer 
			= pseAtts.getValue("footnoteRelationshipBuffer");

		if (strVersion == null) {
		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_MISSING_VERSION_ATTRIBUTE(
			    target, 
			    data, 
			    m_procInfo.getInstanceSystemId(), 
			    m_procInfo.getDocumentLocator(), 
			    m_procInfo.getErrorHandler());
		}

		// A value that fails to parse stays -1 after its error is reported. Parsing goes on, so
		// every bad attribute is reported in one pass.
		int version = -1;
		int contextBuffer = -1;
		int unitBuffer = -1;
		int locatorBuffer = -1;
		int resourceBuffer = -1;
		int arcBuffer = -1;


		try {

		    version = StreamingInfo.getVersionInt(strVersion);

		} catch (Exception e) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_INVALID_VERSION_ATTRIBUTE_FORMAT(
			    strVersion, 
			    m_procInfo.getInstanceSystemId(), 
			    m_procInfo.getDocumentLocator(), 
			    m_procInfo.getErrorHandler());
		}
		
		try {

		    contextBuffer = StreamingInfo.getBuffer(strContextBuffer);

		} catch (Exception e) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_INVALID_CONTEXT_BUFFER_VALUE(
			    strContextBuffer, 
			    m_procInfo.getInstanceSystemId(), 
			    m_procInfo.getDocumentLocator(), 
			    m_procInfo.getErrorHandler());
		}

		try {

		    unitBuffer = StreamingInfo.getBuffer(strUnitBuffer);

		} catch (Exception e) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_INVALID_UNIT_BUFFER_VALUE(
			    strUnitBuffer, 
			    m_procInfo.getInstanceSystemId(), 
			    m_procInfo.getDocumentLocator(), 
			    m_procInfo.getErrorHandler());
		}

		try {

		    locatorBuffer = StreamingInfo.getBuffer(strLocatorBuffer, 
									true);

		} catch (Exception e) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_INVALID_LOCATOR_BUFFER_VALUE(
			    strLocatorBuffer, 
			    m_procInfo.getInstanceSystemId(), 
			    m_procInfo.getDocumentLocator(), 
			    m_procInfo.getErrorHandler());
		}

		try {

		    resourceBuffer = StreamingInfo.getBuffer(strResourceBuffer, 
									true);

		} catch (Exception e) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_INVALID_FOOTNOTE_RESOURCE_BUFFER_VALUE(
			    strResourceBuffer, 
			    m_procInfo.getInstanceSystemId(), 
			    m_procInfo.getDocumentLocator(), 
			    m_procInfo.getErrorHandler());
		}

		try {

		    arcBuffer = StreamingInfo.getBuffer(strArcBuffer, true);

		} catch (Exception e) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_INVALID_FOOTNOTE_RELATIONSHIP_BUFFER_VALUE(
			    strArcBuffer, 
			    m_procInfo.getInstanceSystemId(), 
			    m_procInfo.getDocumentLocator(), 
			    m_procInfo.getErrorHandler());
		}

		// Only version 1 is stored. For any other version, or when isValid fails, no streaming
		// info is set here, and the unlimited default from startElement applies at the first
		// child.
		if (version == 1) {

		    StreamingInfo stInfo = new StreamingInfo(
				strVersion, 
				contextBuffer, 
				unitBuffer, 
				locatorBuffer, 
				resourceBuffer, 
				arcBuffer);

		    // key information must be valid...

		    if (stInfo.isValid()) {
			m_procInfo.setStreamingInfo(stInfo);
		    }

		}

	    } catch(XBRLProcessorException ex) {
	    	// Processor exceptions are rethrown as SAXException so parsing stops.
	    	throw new SAXException(ex);
	    } catch(Exception ex) {}
	}

    }


    /**
     * Called when a component is added.
     *
     * @param obj the component
     */
    private void componentAdded(final Object obj) 
			throws XBRLProcessorException {

	// Nothing is buffered or streamed until streaming info exists. Contexts and units go into FIFO
	// buffers. Footnote locators, resources and arcs only fill the link queues used for placement
	// checks and relationship building.
	StreamingInfo stInfo = m_procInfo.getStreamingInfo();

	if (stInfo != null) {

	    int contextBuffer = stInfo.getContextBuffer();
	    int unitBuffer = stInfo.getUnitBuffer();
	    int locatorBuffer = stInfo.getLocatorBuffer();
	    int resourceBuffer = stInfo.getResourceBuffer();
	    int arcBuffer = stInfo.getArcBuffer();

	    STComponent stComponent = null;

	    if (obj instanceof Context) {

		Context con = (Context)obj;

		STContextImpl stCon = new STContextImpl(con);
		stComponent = stCon;

		m_conList.add(stCon);
		m_conMap.put(con, stCon);

		// Example with contextBuffer 2: the third context pushes the queue to 3, so the first is
		// polled, dropped from m_conMap and removed from the instance. A later item that uses it
		// then gets CONTEXT_OUT_OF_SCOPE.
		if (contextBuffer >= 0 && 
		    m_conList.size() > contextBuffer) {

		    STContextImpl polledStCon = m_conList.poll();
		    Context polledCon = polledStCon.getSrcContext();

		    m_conMap.remove(polledCon);

		    // remove context...

		    m_procInfo.getInstance().removeContext(polledCon);
		}

	    } else if (obj instanceof VUnit) {

	    	VUnit vuni = (VUnit)obj;
		STUnitImpl stUni = new STUnitImpl(vuni);
		stComponent = stUni;


		m_uniList.add(stUni);

		Unit uni = vuni.getUnit();

		// getUnit may return null. Such a unit still takes a slot in the buffer but has no map
		// entry, so it can never be found for an item.
		if (uni != null) {
		    m_uniMap.put(uni, stUni);
		}

		if (unitBuffer >= 0 && 
		    m_uniList.size() > unitBuffer) {

		    STUnitImpl polledStUni = m_uniList.poll();
		    Unit polledUni = polledStUni.getSrcUnit();

		    if (polledUni != null) {
		    	m_uniMap.remove(polledUni);
		    }

		    // remove unit...

		    m_procInfo.getInstance().removeUnit(polledUni);
		}

	    } else if (obj instanceof UserElement) {

	    	UserElement ue = (UserElement)obj;

	    	STContextImpl stCon = null;
	    	STUnitImpl stUni = null;
	    	// Elements with no pending relationships share one empty list.
	    	STFootnoteLinkListImpl strelations = EMPTY_STRELATIONSHIP_LIST;

	    	// For an item or tuple with an id, all pending relationships whose source is this id
	    	// are attached to it. They are also taken off the relationship queue, so they no
	    	// longer count against the footnote relationship buffer.
	    	String id = ue.getId();

	    	if (id != null) {

		    Set<String> tgtIdSet = m_srcIdToTgtIdMap.remove(id);
		    // This id is removed from the pending target set before the check below. A
		    // relationship from this element to itself therefore never reports a misplaced
		    // footnote source.
		    m_tgtIdSet.remove(id);

		    if (tgtIdSet != null) {

			Iterator<String> ite = tgtIdSet.iterator();

			while (ite.hasNext()) {

			    String tgtId = ite.next();

			    // A target id still pending means that target's element has not arrived yet, and
			    // this source is reported as misplaced.
			    if (m_tgtIdSet.contains(tgtId)) {

				StreamingValidationUtils
					.reportError_ERROR_STREAMING_MISPLACED_FOOTNOTE_SOURCE(
						    id, 
						    tgtId, 
						    m_procInfo
							.getInstanceSystemId(), 
						    m_procInfo
							.getDocumentLocator(), 
						    m_procInfo
							.getErrorHandler());
			    }
			}

		    }

		    STFootnoteLinkListImpl strels 
					= m_srcIdToRelMap.remove(id);

		    if (strels != null) {

			strelations = strels;

			int k = 0;
			int szl = strels.size();

			while (k < szl) {

			    STFootnoteLinkImpl strel 
					= (STFootnoteLinkImpl)strels.get(k);

			    m_relationshipList.remove(strel);

			    k++;
			}

		    }

		}

		if (obj instanceof Item) {

		    Item item = (Item)ue;

		    Context con = item.getContext();
		    stCon = getSTContextFromBuffer(con);

		    // Null when the context was never buffered or has already been evicted. The error is
		    // reported, but the element is still streamed with a null streaming context; the same
		    // holds for units below.
		    if (stCon == null) {
			// con is out of scope...

			StreamingValidationUtils
				    .reportError_ERROR_STREAMING_CONTEXT_OUT_OF_SCOPE(
					    con, 
					    m_procInfo.getInstanceSystemId(), 
					    m_procInfo.getDocumentLocator(), 
					    m_procInfo.getErrorHandler());
		    }

		    if (item instanceof NumericItem) {

			Unit uni = ((NumericItem)item).getUnit();
			stUni = getSTUnitFromBuffer(uni);

			if (stUni == null) {
			    // uni is out of scope...

			    StreamingValidationUtils
					.reportError_ERROR_STREAMING_UNIT_OUT_OF_SCOPE(
						uni, 
						m_procInfo.getInstanceSystemId(), 
						m_procInfo.getDocumentLocator(), 
						m_procInfo.getErrorHandler());
			}

		    }

		}

		// add tuple path info here

		String tuplePath = null;

		// The top of the stack is the path of the innermost open tuple; top-level elements get a
		// null path.
		if (m_tuplePathStack.empty() == false) {
		    tuplePath = m_tuplePathStack.peek();
		}

		stComponent = new STUserElementImpl(ue, stCon, 
			stUni, strelations, tuplePath);

		// detach the element from the instance (to release memory)
		m_procInfo.getInstance().removeChild(ue);

	    } else if (obj instanceof Locator) {

		Locator loc = (Locator)obj;
		m_locList.add(loc);

		// When the locator buffer is exceeded, the oldest locator is dropped. A buffer of 0 means
		// no locators are allowed, so the first one reports ILLEGAL_LOCATOR. Any other limit
		// reports TOO_MANY_LOCATORS.
		if (locatorBuffer >= 0 && m_locList.size() > locatorBuffer) {

		    m_locList.poll();

		    if (locatorBuffer == 0) {

			StreamingValidationUtils
				    .reportError_ERROR_STREAMING_ILLEGAL_LOCATOR(
						m_procInfo.getInstanceSystemId(),
						m_procInfo.getDocumentLocator(),
						m_procInfo.getErrorHandler());

		    } else {

			StreamingValidationUtils
				    .reportError_ERROR_STREAMING_TOO_MANY_LOCATORS(
						String.valueOf(locatorBuffer), 
						m_procInfo.getInstanceSystemId(), 
						m_procInfo.getDocumentLocator(), 
						m_procInfo.getErrorHandler());
		    }

		}

		// A locator whose label is already named by a queued arc's from or to arrived after that
		// arc, and is reported as misplaced.
		if (isReffered(loc)) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_MISPLACED_LOCATOR(
				    loc, 
				    m_procInfo.getInstanceSystemId(), 
				    m_procInfo.getDocumentLocator(), 
				    m_procInfo.getErrorHandler());
		}

	    } else if (obj instanceof VDocFragHolder) {

		VDocFragHolder holder = (VDocFragHolder)obj;
		
		// Only fragment holders owned by a Footnote count as footnote resources.
		if (holder.getOwner() instanceof Footnote) {

		    Footnote fn = (Footnote)holder.getOwner();

		    m_resList.add(fn);

		    if (resourceBuffer >= 0 && 
			m_resList.size() > resourceBuffer) {

			m_resList.poll();

			if (resourceBuffer == 0) {

			    StreamingValidationUtils
				    .reportError_ERROR_STREAMING_ILLEGAL_FOOTNOTE_RESOURCE(
						m_procInfo.getInstanceSystemId(),
						m_procInfo.getDocumentLocator(),
						m_procInfo.getErrorHandler());

			} else {

			    StreamingValidationUtils
				    .reportError_ERROR_STREAMING_TOO_MANY_FOOTNOTE_RESOURCES(
						String.valueOf(resourceBuffer), 
						m_procInfo.getInstanceSystemId(), 
						m_procInfo.getDocumentLocator(), 
						m_procInfo.getErrorHandler());
			}

		    }

		    Iterator<Arc> ite = m_arcList.iterator();

		    // Only the first queued arc is used to find the locator of the new resource.
		    if (ite.hasNext()) {

			Arc arc = ite.next();

			Locator anchor = getLocatorOfResource(arc, fn);

			if (anchor != null) {

			    if (isReffered(anchor)) {

				StreamingValidationUtils
					.reportError_ERROR_STREAMING_MISPLACED_FOOTNOTE_RESOURCE(
					anchor, 
					m_procInfo.getInstanceSystemId(), 
					m_procInfo.getDocumentLocator(), 
					m_procInfo.getErrorHandler());
			    }
			}

		    }

		}

	    } else if (obj instanceof Arc) {

		Arc arc = (Arc)obj;

		m_arcList.add(arc);

		// With a footnote relationship buffer of 0, the arc is still queued, but no relationships
		// are built and nothing is passed to the handler.
		if (arcBuffer == 0) {

		    StreamingValidationUtils
			    .reportError_ERROR_STREAMING_ILLEGAL_FOOTNOTE_ARC(
					m_procInfo.getInstanceSystemId(),
					m_procInfo.getDocumentLocator(),
					m_procInfo.getErrorHandler());

		    return;
		}

		// One relationship is built for each from-locator and to-locator pair whose source anchor
		// has an id. For example, 2 from-locators and 3 to-locators give 6 queue entries.
		constructRelationships(arc);

		if (arcBuffer >= 0 && 
		    m_relationshipList.size() > arcBuffer) {

		    // The overflow is reported once per arc. The oldest relationships are then evicted
		    // until the queue is back within the limit, and each evicted one clears its pending
		    // source and target ids.
		    StreamingValidationUtils
				.reportError_ERROR_STREAMING_RELATIONSHIP_BUFFER_OVERFLOW(
					String.valueOf(arcBuffer), 
					m_procInfo.getInstanceSystemId(), 
					m_procInfo.getDocumentLocator(), 
					m_procInfo.getErrorHandler());
		}

		while (arcBuffer >= 0 && 
		    m_relationshipList.size() > arcBuffer) {

		    STFootnoteLinkImpl strel = m_relationshipList.poll();

		    poll(strel);
		}

	    }

	    // Only contexts, units and user elements produce a streaming component for the handler.
	    if (stComponent != null) {

		STComponentHandler handler = m_procInfo.getComponentHandler();

		if (handler != null) {
		    handler.componentAdded(stComponent);
		}

	    }

	}

    }


    /**
     * Be called prior to each sub-components (eg {@code Item}) 
     * process of {@code Tuple}.
     *
     * @param obj a {@code Tuple} component which will be processed in nested.
     * @param currentInfo to process the element.
     * @exception XBRLProcessorException If any fatal
     *            error occurs.
     */
    public void startProcessComponent(final Object obj, 
		final ProcessInformationSax.CurrentInfo currentInfo)  throws XBRLProcessorException {

	// A tuple is streamed here, when it starts, so the handler sees it before its children. All
	// other components are streamed in endProcessComponent.
	if (m_procInfo.getStreamingInfo() != null && obj instanceof Tuple) {

	    componentAdded(obj);

	    String clarkQName = getQNameAsClarkNotation((Tuple)obj);

	    // Occurrence counts are kept per nesting depth, where depth is the number of open tuples.
	    // For example, two sibling {ns}a tuples at top level get counts 1 and 2, giving paths
	    // "/{ns}a[1]/" and "/{ns}a[2]/".
	    Integer level = m_tuplePathStack.size();

	    Map<String, Integer> occurrMap 
			= m_tupleQNameToOccurrenceWithHierarchy.get(level);

	    if (occurrMap == null) {
		occurrMap = new HashMap<String, Integer>();
		m_tupleQNameToOccurrenceWithHierarchy.put(level, occurrMap);
	    }

	    Integer count = occurrMap.get(clarkQName);

	    if (count == null) {
		count = 1;
		occurrMap.put(clarkQName, count);
	    } else {
		count += 1;
		occurrMap.put(clarkQName, count);
	    }

	    pushTuplePath(clarkQName, count);
	}

    }


    /**
     * Be called posterior to each sub-components (eg {@code Item}) 
     * process of {@code Tuple}.
     *
     * @param obj a {@code Tuple} component which has been processed.
     * @param currentInfo to process the element.
     * @exception XBRLProcessorException If any fatal
     *            error occurs.
     */
    public void endProcessComponent(final Object obj, 
		final ProcessInformationSax.CurrentInfo currentInfo) throws XBRLProcessorException {

	if (m_procInfo.getStreamingInfo() != null) {

	    // SPUserElem sub-processors seen while streaming are collected so tearDown can clear their
	    // maps.
	    if (currentInfo.m_curSubProc instanceof SPUserElem) {

		SPUserElem spUser 
			= (SPUserElem)currentInfo.m_curSubProc;

		m_spUserElemSet.add(spUser);
	    }

	    if (obj instanceof Tuple) {

		// The pop comes first, so level is the depth of the finished tuple. Its children's
		// counters at level+1 are cleared, so the next tuple's children start again at 1. The
		// counter at level is kept, so a later same-named sibling gets the next number.
		m_tuplePathStack.pop();

		Integer level = m_tuplePathStack.size();

		// occurrences of the children of the finished tuple
		Map<String, Integer> occurrMap 
			= m_tupleQNameToOccurrenceWithHierarchy
						.get(level+1);

		if(occurrMap != null) {
		    occurrMap.clear();
		}

	    } else if (obj instanceof Instance) {
		// The end of the instance triggers tearDown in place of streaming a component.
		tearDown();
	    } else {
		// context etc
		componentAdded(obj);
	    }

	}
    }


    /**
     * <p>Returns QName which is specified by Clark's Notation.
     * It is assumed that this method gets called from
     * {@code startProcessComponent}
     * so that Tuple component has a valid QName.</p>
     * 
     * @param tuple a {@code Tuple}
     * @return QName by Clark's Notation.
     */
    private String getQNameAsClarkNotation(Tuple tuple) {
	String tLocalName = tuple.getName();
	String tNsURI = tuple.getNamespace();
	String qName = "{" + tNsURI + "}" + tLocalName;
	return qName;
    }

    /**
     * <p>Push a Tuple path for later access. 
     * A tuple path is the path of the enclosing tuple (or {@code "/"}
     * at the top level) followed by the Clark's Notation of the tuple,
     * its occurrence number among same-named siblings in brackets
     * and {@code "/"}, e.g.
     * {@code "/{ns}aTuple[2]/{ns}aTuple[1]/"}.</p>
     * 
     * @param qName the Clark's notation of a {@code Tuple}
     * @param occurrence occurrence number of the {@code Tuple}
     */
    private void pushTuplePath(String qName, Integer occurrence) {

	String curTuplePath = null;

	if (m_tuplePathStack.empty()) {
	    curTuplePath = "/" + qName + "[" + occurrence + "]/";
	} else {
	    String prevTuplePath = m_tuplePathStack.peek();
	    curTuplePath = prevTuplePath + qName + "[" + occurrence + "]/";
	}

	m_tuplePathStack.push(curTuplePath);
    }
    
    /**
     * Returns the corresponding streaming context to given original context.
     * <p>If the original context doesn't exist on the streaming context 
     * buffer, return null.
     * </p>
     *
     * @param con original context.
     * @return corresponding streaming context
     */
    private STContextImpl getSTContextFromBuffer(final Context con) {

	if (con == null) {
	    return null;
	}

	return m_conMap.get(con);
    }


    /**
     * Returns the corresponding streaming unit to given original unit.
     * <p>If the original unit doesn't exist on the streaming unit
     * buffer, return null.
     * </p>
     *
     * @param uni original unit.
     * @return corresponding streaming unit
     */
    private STUnitImpl getSTUnitFromBuffer(final Unit uni) {

	if (uni == null) {
	    return null;
	}

	return m_uniMap.get(uni);
    }


    /**
     * Construct user's footnote relationships from {@code Arc}.
     *
     * @param arc an {@code Arc}.
     */
    private void constructRelationships(final Arc arc) {

    	List<Locator> fromLocatorList = getFromLocators(arc);
    	List<Locator> toLocatorList = getToLocators(arc);

    	Iterator<Locator> iteFromLoc = fromLocatorList.iterator();

    	while (iteFromLoc.hasNext()) {

	    Locator fromLoc = iteFromLoc.next();

	    // getAnchorOfLocator must return non-null for every from-locator, because getId is called
	    // on it without a check. The to-side result below may be null.
	    SubProcessorBaseSax.XBRLDocumentAndFid anchorInfo = getAnchorOfLocator(arc, fromLoc);
	    String srcId = anchorInfo.getId();

	    if (srcId != null) {

	    	STFootnoteLinkListImpl strelations
				= m_srcIdToRelMap.get(srcId);

	    	Set<String> tgtIdSet 
				= m_srcIdToTgtIdMap.get(srcId);

		if (strelations == null) {
		    strelations = new STFootnoteLinkListImpl();
		    m_srcIdToRelMap.put(srcId, strelations);
		}

		if (tgtIdSet == null) {
		    tgtIdSet = new LinkedHashSet<String>();
		    m_srcIdToTgtIdMap.put(srcId, tgtIdSet);
		}

		Iterator<Locator> iteToLoc = toLocatorList.iterator();

    	    	while (iteToLoc.hasNext()) {

		    Locator toLoc = iteToLoc.next();
		    Resource resource = null;

		    SubProcessorBaseSax.XBRLDocumentAndFid anchorOfResourceInfo 
				= getAnchorOfLocator(arc, toLoc);

		    // The resource is looked up through the arc's owning link declaration, so it belongs
		    // to the same extended link as the to-locator.
		    resource = m_procInfo.getResource(
				arc.getOwnerXLinkDecl(), toLoc);

		    STFootnoteLinkImpl strel 
			    = new STFootnoteLinkImpl(fromLoc, toLoc, arc, 
				    resource, anchorInfo, anchorOfResourceInfo);

		    // Each relationship is held both in the FIFO queue used for the buffer limit and in
		    // the per-source list attached when the source element arrives.
		    m_relationshipList.add(strel);

		    strelations.add(strel);

		    String tgtId = null;

		    if (anchorOfResourceInfo != null) {
		    	tgtId = anchorOfResourceInfo.getId();
		    }

		    if (tgtId != null) {
			tgtIdSet.add(tgtId);
			m_tgtIdSet.add(tgtId);
		    }
		}

    	    }
    	}
    	}


    /**
     * Reset arc, locator and resource queue.
     *
     */
    private void resetCounter() {
        // Only the per-link queues are cleared here; contexts, units and relationships are kept.
        m_arcList.clear();
        m_locList.clear();
        m_resList.clear();
    }


    /**
     * Clear all management objects.
     *
     */
    private void clearAll() {

    	resetCounter();

    	m_conList.clear();
    	m_uniList.clear();
    	m_conMap.clear();
    	m_uniMap.clear();
    	m_relationshipList.clear();
    	m_srcIdToRelMap.clear();
    	m_srcIdToTgtIdMap.clear();
    	m_tgtIdSet.clear();
    	m_tuplePathStack.clear();
    	m_tupleQNameToOccurrenceWithHierarchy.clear();
        m_spUserElemSet.clear();
    }


    /**
     * Clear all process information.
     *
     */
    private void clearProcInfo() {
        m_procInfo.removeAllLinkInfo();
    }


    /**
     * Tear down specific process.
     *
     * @exception XBRLProcessorException raised if it fails.
     */
    private void tearDown() throws XBRLProcessorException {

        // Relationships still queued at the end never met their source element.
        if (m_relationshipList.size() > 0) {

            StreamingValidationUtils
                    .reportError_ERROR_STREAMING_UNRESOLVED_FOOTNOTE_RELATIONSHIP(
                            m_procInfo.getInstanceSystemId(),
                            m_procInfo.getDocumentLocator(),
                            m_procInfo.getErrorHandler());

        }

        Instance ins = m_procInfo.getInstance();

        // Contexts and units still buffered at the end are removed from the instance as well.
        Iterator<STContextImpl> iteContext = m_conList.iterator();

        while (iteContext.hasNext()) {

            STContextImpl stContext = iteContext.next();
            ins.removeContext(stContext.getSrcContext());
        }

        Iterator<STUnitImpl> iteUnit = m_uniList.iterator();

        while (iteUnit.hasNext()) {

            STUnitImpl stUnit = iteUnit.next();
            ins.removeUnit(stUnit.getSrcUnit());
        }

        // clear footnote-source map for user definition
        Iterator<SPUserElem> iteSpUserSet = m_spUserElemSet.iterator();

        while (iteSpUserSet.hasNext()) {

            SPUserElem spUser 
                = iteSpUserSet.next();

            // Each collected SPUserElem clears its maps before the process information and all
            // buffers are cleared.
            spUser.clearMaps(m_procInfo);
        }

        // clear all mappings from procInfo
        clearProcInfo();

        // clear all management objects
        clearAll();
    }


    /**
     * Polls user's relationship from queue which is 
     * on the streaming caches.
     *
     * @param strel a polled {@code STFootnoteLink}.
     */
    private void poll(final STFootnoteLinkImpl strel) {
    	Arc arc = strel.getArc();

    	List<Locator> fromLocatorList = getFromLocators(arc);
    	List<Locator> toLocatorList = getToLocators(arc);

    	Iterator<Locator> iteFromLoc = fromLocatorList.iterator();

    	while (iteFromLoc.hasNext()) {

	    Locator fromLoc = iteFromLoc.next();

	    SubProcessorBaseSax.XBRLDocumentAndFid anchorInfo = getAnchorOfLocator(arc, fromLoc);
	    String srcId = anchorInfo.getId();

	    if (srcId != null) {

		// Evicting one relationship removes the whole target set for its source id, not only this
		// relationship's targets.
		m_srcIdToTgtIdMap.remove(srcId);

		Iterator<Locator> iteToLoc = toLocatorList.iterator();

    	    	while (iteToLoc.hasNext()) {

		    Locator toLoc = iteToLoc.next();
		    SubProcessorBaseSax.XBRLDocumentAndFid anchorOfResourceInfo 
				= getAnchorOfLocator(arc, toLoc);

		    if (anchorOfResourceInfo != null) {

			String tgtId = anchorOfResourceInfo.getId();

			if (tgtId != null) {
			    m_tgtIdSet.remove(tgtId);
			}
		    }
		}
	    }
	}

    }


    /**
     * Returns anchor (e.g {@code Item}) information of given {@code Locator}.
     *
     * @param arc an {@code Arc}
     * @param locator a {@code Locator}
     * @return anchor information
     */
    private SubProcessorBaseSax.XBRLDocumentAndFid getAnchorOfLocator(
				final Arc arc, final Locator locator) {
	
	XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();
	return m_procInfo.getAnchorInfo(xlinkDecl, locator);
    }


    /**
     * Returns the {@code List} of {@code Locator}s specified by 
     * {@code from} (xlink:from)attribute value of given {@code Arc}.
     *
     * @param arc an {@code Arc}
     * @return {@code List} of {@code Locator}.
     */
    private List<Locator> getFromLocators(final Arc arc) {

	String fromLabel = getFrom(arc);

	return (fromLabel != null) 
		? getLocators(arc, fromLabel) : EMPTY_LOCATOR_LIST;
    }


    /**
     * Returns the {@code from} (xlink:from) attribute value 
     * of given {@code Arc}.
     *
     * @param arc an {@code Arc}
     * @return {@code from} (xlink:from) attribute value.
     */
    private String getFrom(final Arc arc) {
	ProcessInformationSax.ArcInfo arcInfo = getArcInfo(arc);
	return (arcInfo != null) ? arcInfo.m_from : null;
    }


    /**
     * Returns the {@code List} of {@code Locator}s specified by 
     * {@code to} (xlink:to) attribute value of given {@code Arc}.
     *
     * @param arc an {@code Arc}
     * @return {@code List} of {@code Locator}.
     */
    private List<Locator> getToLocators(final Arc arc) {

	String toLabel = getTo(arc);

	return (toLabel != null) 
		? getLocators(arc, toLabel) : EMPTY_LOCATOR_LIST;
    }


    /**
     * Returns the {@code to} (xlink:to) attribute value 
     * of given {@code Arc}.
     *
     * @param arc an {@code Arc}
     * @return {@code to} (xlink:to) attribute value.
     */
    private String getTo(final Arc arc) {
	ProcessInformationSax.ArcInfo arcInfo = getArcInfo(arc);
	return (arcInfo != null) ? arcInfo.m_to : null;
    }


    /**
     * Returns the {@code List} of {@code Locator}s.
     *
     * @param arc an {@code Arc}
     * @param label label of {@code Locator}.
     * (whose xlink:label attribute value)
     * @return {@code List} of {@code Locator}s.
     */
    private List<Locator> getLocators(final Arc arc, String label) {

	XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();

	List<Locator> list = m_procInfo.getLocators(xlinkDecl, label);

	if (list == null) {
	    return EMPTY_LOCATOR_LIST;
	}

	// consider resources!
	Set<Locator> set = new HashSet<Locator>();
	Iterator<Resource> ite = m_resList.iterator();

	while (ite.hasNext()) {

	    Resource resource = ite.next();
	    set.add(getLocatorOfResource(arc, resource));
	}

	set.addAll(m_locList);
		
	list.retainAll(set);

	return list;
    }


    /**
     * Returns corresponding {@code ArcInfo} of given {@code Arc}.
     * 
     * @param arc an {@code Arc}
     * @return corresponding {@code ArcInfo}, or null if not found.
     */
    private ProcessInformationSax.ArcInfo getArcInfo(Arc arc) {

	XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();

	List<ProcessInformationSax.ArcInfo> arcList = m_procInfo.getArcs(xlinkDecl);

	if (arcList == null) {
	    return null;
	}

	Iterator<ProcessInformationSax.ArcInfo> ite = arcList.iterator();

	while (ite.hasNext()) {

	    ProcessInformationSax.ArcInfo arcInfo = ite.next();

	    // Arcs are matched by identity, not equality.
	    if (arcInfo.m_arc == arc) {
		// found the corresponding arcInfo
		return arcInfo;
	    }
	}

	return null;
    }


    /**
     * (Refer to {@code m_arcList}). 
     * Returns whether given {@code Locator} is refered or not.
     * 
     * @param locator a {@code Locator}
     * @return true if given {@code Locator} is refered. otherwise false.
     */
    private boolean isReffered(Locator locator) {

	String lbl = locator.getLabel();
	Iterator<Arc> ite = m_arcList.iterator();

	while (ite.hasNext()) {

	    Arc arc = ite.next();
	    String from = getFrom(arc);
	    String to = getTo(arc);

	    // An arc matches only when both its from and to labels are known.
	    if (from != null && 
		to != null && (from.equals(lbl) || to.equals(lbl))) {

		return true;
	    }
	}

	return false;
    }


    /**
     * Returns corresponding {@code Locator} of given {@code Resource}. 
     * 
     * @param arc an {@code Arc}
     * @param resource a {@code Resource}
     * @return corresponding {@code Locator}.
     */
    private Locator getLocatorOfResource(Arc arc, Resource resource) {

	if (arc == null) {
	    return null;
	}

	XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();

	return m_procInfo.getLocatorOfResource(xlinkDecl, resource);
    }
}
