package com.belnonex.xml.xbrl.analyzer.instance;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerOption;
import com.belnonex.xml.xbrl.analyzer.common.XBRLFileInfo;
import com.belnonex.xml.xbrl.analyzer.linkbase.LinkbaseAnalyzer;
import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.SchemaAnalysisLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.SchemaAnalyzer;
import com.belnonex.xml.xbrl.analyzer.util.DOMUtilities;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Uses a <a href="http://www.saxproject.org">SAX (Simple API for XML)</a> parser to navigate an XBRL instance
 * document and collect its facts, contexts and units.
 */

public class InstanceAnalyzer
{
  /** The XBRL instance namespace. */
  public static final String NS_XBRLI = "http://www.xbrl.org/2003/instance";

  /** The "xbrl" local name. */
  public static final String LOCAL_XBRL = "xbrl";

  /** The "context" local name. */
  public static final String LOCAL_CONTEXT = "context";

  /** The "entity" local name. */
  public static final String LOCAL_ENTITY = "entity";

  /** The "identifier" local name. */
  public static final String LOCAL_IDENTIFIER = "identifier";

  /** The "segment" local name. */
  public static final String LOCAL_SEGMENT = "segment";

  /** The "scenario" local name. */
  public static final String LOCAL_SCENARIO = "scenario";

  /** The "period" local name. */
  public static final String LOCAL_PERIOD = "period";

  /** The "instant" local name. */
  public static final String LOCAL_INSTANT = "instant";

  /** The "startDate" local name. */
  public static final String LOCAL_STARTDATE = "startDate";

  /** The "endDate" local name. */
  public static final String LOCAL_ENDDATE = "endDate";

  /** The "forever" local name. */
  public static final String LOCAL_FOREVER = "forever";

  /** The "unit" local name. */
  public static final String LOCAL_UNIT = "unit";

  /** The "measure" local name. */
  public static final String LOCAL_MEASURE = "measure";

  /** The "divide" local name. */
  public static final String LOCAL_DIVIDE = "divide";

  /** The "numerator" local name. */
  public static final String LOCAL_NUMERATOR = "numerator";

  /** The "denominator" local name. */
  public static final String LOCAL_DENOMINATOR = "denominator";

  /** The "unitNumerator" local name. */
  public static final String LOCAL_UNIT_NUMERATOR = "unitNumerator";

  /** The "unitDenominator" local name. */
  public static final String LOCAL_UNIT_DENOMINATOR = "unitDenominator";

  /** The "schemaRef" local name. */
  public static final String LOCAL_SCHEMA_REF = "schemaRef";

  /** The "linkbaseRef" local name. */
  public static final String LOCAL_LINKBASE_REF = "linkbaseRef";

  /** The "id" local name. */
  public static final String ATT_ID = "id";

  /** The "precision" local name. */
  public static final String ATT_PRECISION= "precision";

  /** The "decimals" local name. */
  public static final String ATT_DECIMALS = "decimals";

  /** The "contextRef" local name. */
  public static final String ATT_CONTEXTREF = "contextRef";

  /** The "scheme" local name. */
  public static final String ATT_SCHEME = "scheme";

  /** The "unitRef" local name. */
  public static final String ATT_UNITREF = "unitRef";

  /** The XBRL linkbase namespace. */
  public static final String NS_XBRLL = "http://www.xbrl.org/2003/linkbase";

  public static final String CONTEXT_PERIOD_TYPE_INSTANT = "instant";
  public static final String CONTEXT_PERIOD_TYPE_DURATION = "duration";
  public static final String CONTEXT_PERIOD_TYPE_FOREVER = "forever";

  /** The XML Schema instance namespace. */
  public static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";

  /** The "nil" local name. */
  public static final String ATT_NIL = "nil";

  /** The XLink namespace. */
  public static final String NS_XLINK = "http://www.w3.org/1999/xlink";

  /** The "href" local name. */
  public static final String LOCAL_HREF = "href";

  /** The SAXParser. Part of the internally consumed resources. */
  private SAXParser saxParser;

  /** Entity resolver consulted before the document is parsed. */
  private XBRLEntityResolver entityResolver;

  /** Transformer used to feed a document from the entity resolver to the handler. */
  private Transformer copyTransformer;

  /** The analyzer options. */
  private XBRLAnalyzerOption option;

  /** The internally used DOMUtilities instance. */
  private DOMUtilities domUtilities = new DOMUtilities();

  /** The InstanceAnalysisLineItems list. */
  private ArrayList queryTable = new ArrayList();

  /** The ContextAnalysisLineItems list. */
  private ArrayList queryTableContext = new ArrayList();

  /** The UnitAnalysisLineItems list. */
  private ArrayList queryTableUnit = new ArrayList();

  /** The instance XBRLFileInfo list. */
  private ArrayList instanceFileInfos = new ArrayList();

  /** The SchemaAnalyzer. */
  private SchemaAnalyzer schemaButler;

  /** The LinkbaseAnalyzer. */
  private LinkbaseAnalyzer linkbaseButler;

  /**
   * The InstanceAnalyzer. Constructs a default InstanceAnalyzer instance.
   * 
   * @param anOption The analyzer options.
   */
  public InstanceAnalyzer(XBRLAnalyzerOption anOption)
  {
    option = anOption;

    SAXParserFactory factory = SAXParserFactory.newInstance();

    // The handler compares namespace URIs and local names, so the parser has to report them.
    factory.setNamespaceAware(true);
    factory.setValidating(false);

    // A parser that rejects either feature keeps its default entity handling, and construction
    // carries on.
    try
    {
      // external entities are not resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException e)
    {
      // feature not supported by this parser
    }
    catch (SAXException e)
    {
      // feature not supported by this parser
    }

    try
    {
      // If this fails, saxParser and copyTransformer stay null.
      saxParser = factory.newSAXParser();
      copyTransformer = XMLUtils.createCopyTransformer();
    }
    catch (ParserConfigurationException e)
    {
      // ignored; the parser stays unset
    }
    catch (SAXException e)
    {
      // ignored; the parser stays unset
    }
  }

  /**
   * Retrieves the analyzer options.
   * 
   * @return The analyzer options
   */
  public XBRLAnalyzerOption getOption()
  {
    return option;
  }

  /**
   * Resets the option after construction of the instance analyzer.
   */
  public void setOption(XBRLAnalyzerOption anOption)
  {
    option = anOption;
  }

  /**
   * Retrieves the consumed SchemaAnalyzer.
   * 
   * @return The consumed SchemaAnalyzer
   */
  public SchemaAnalyzer getSchemaButler()
  {
    return schemaButler;
  }

  /**
   * Sets the consumed schemaAnalyzer.
   */
  public void setSchemaButler(SchemaAnalyzer aButler)
  {
    schemaButler = aButler;
  }

  /**
   * Retrieves the consumed LinkbaseAnalyzer.
   * 
   * @return The consumed LinkbaseAnalyzer
   */
  public LinkbaseAnalyzer getLinkbaseButler()
  {
    return linkbaseButler;
  }

  /**
   * Sets the consumed LinkbaseAnalyzer.
   */
  public void setLinkbaseButler(LinkbaseAnalyzer aButler)
  {
    linkbaseButler = aButler;
  }

  /**
   * Clears and reset all properties of the InstanceAnalyzer.
   */
  public void clearAll()
  {
    instanceFileInfos.clear();
    queryTable.clear();
    queryTableContext.clear();
    queryTableUnit.clear();
  }

  /**
   * Retrieves the InstanceAnalysisLineItems list.
   * 
   * @return The list of InstanceAnalysisLineItems instances
   */
  public List getQueryTable()
  {
    return queryTable;
  }

  /**
   * Retrieves the ContextAnalysisLineItems list.
   * 
   * @return The list of ContextAnalysisLineItems instances
   */
  public List getQueryTableContext()
  {
    return queryTableContext;
  }

  /**
   * Retrieves the UnitAnalysisLineItems list.
   * 
   * @return The list of UnitAnalysisLineItems instances
   */
  public List getQueryTableUnit()
  {
    return queryTableUnit;
  }

  /**
   * Retrieves the instance XBRLFileInfo list.
   * 
   * @return The list of instance XBRLFileInfo instances
   */
  public List getIntanceFileInfos()
  {
    return instanceFileInfos;
  }

  /**
   * Called before every parsing operation. This implementation does nothing.
   */
  public void clearDocumentData()
  {
    // no-op
  }

  /**
   * Retrieves the XBRLEntityResolver.
   * 
   * @return The XBRLEntityResolver
   */
  public XBRLEntityResolver getEntityResolver()
  {
    return entityResolver;
  }

  /**
   * Sets the XBRLEntityResolver.
   */
  public void setEntityResolver(XBRLEntityResolver anEntityResolver)
  {
    entityResolver = anEntityResolver;
  }

  /**
   * Analyze the XBRL instance document available by means of the systemId.
   * 
   * @param aSystemId The absolute or relative URI of the XBRL instance document
   * @return <code>true</code> for success, <code>false</code> otherwise
   */
  public boolean work(String aSystemId)
  {
    // Hook that runs before every parse. It does nothing here.
    clearDocumentData();
    // The absolute, escaped id is used for the file info, for the handler, and as the base for
    // schemaRef and linkbaseRef hrefs.
    String systemId = URIUtils.toEscapedAbsoluteURIStringNE(aSystemId);
    // The file info is recorded before parsing, so it stays in the list even when work() returns
    // false.
    instanceFileInfos.add(new XBRLFileInfo("instance", systemId));

    try
    {
      DefaultHandlerImpl handler = new DefaultHandlerImpl(systemId);

      if (entityResolver != null)
      {
        // The resolver gets the id as the caller passed it, not the escaped absolute form.
        Source source = entityResolver.resolveInputEntity(null, aSystemId);

        if (source != null)
        {
          SAXResult result = new SAXResult(handler);

          // A resolved source is copied into the handler through the transformer, and the SAX
          // parser set up in the constructor is bypassed.
          copyTransformer.transform(source, result); // **** triggers parser ****

          return true;
        }
      }

      // HTTP ids are opened as a stream through DOMUtilities. Any other id goes to the parser as a
      // system id.
      if (URIUtils.isHttpFile(systemId))
      {
        InputStream is = DOMUtilities.openStreamGZIP(new URL(systemId));
        InputSource isrc = new InputSource(is);

        saxParser.parse(isrc, handler); // **** triggers parser ****
      }
      else
      {
        saxParser.parse(systemId, handler); // **** triggers parser ****
      }
    }
    catch (SAXException e)
    {
      // Any parse failure ends in false, including the SAXException the handler throws for a
      // non-instance root.
      return false;
    }
    catch (IOException e)
    {
      return false;
    }
    catch (TransformerException e)
    {
      return false;
    }

    return true;
  }

  /**
   * Looks the concept up in the schema analyzer, or builds a bare one when concepts are not analyzed.
   */
  private ConceptAnalysisLineItems resolveConcept(String namespace, String prefix, String localName)
  {
    ConceptAnalysisLineItems concept;

    // With no schema analyzer, or with concept analysis off, each fact gets a new bare concept
    // that holds only namespace, prefix and local name.
    if (schemaButler == null || !option.getSchemaOption().isAnalyzeConcepts())
    {
      SchemaAnalysisLineItems schema = new SchemaAnalysisLineItems(null, namespace, prefix);
      concept = new ConceptAnalysisLineItems(schema, null, localName, null, null, null, null, false, true);
    }
    else
    {
      concept = schemaButler.getConcept(namespace, localName);
    }

    return concept;
  }

  /**
   * Tracks the pseudo XPath steps of nested tuple elements.
   */
  private static class TuplePathManager
  {
    /**
     * pathStack holds the QName of each open tuple. depthMaps.get(d) counts the tags seen so far
     * among siblings at depth d.
     */
    Stack pathStack;
    List depthMaps;

    public TuplePathManager()
    {
      pathStack = new Stack();
      depthMaps = new ArrayList();
    }

    /**
     * Pushes the tuple and returns its step with a 1-based index among same-named siblings. For
     * siblings a, a, b the steps are a[1], a[2], b[1].
     */
    public String createPathStep(String ns, String ln)
    {
      QName tag = new QName(ns, ln);

      int depth = pathStack.size();
      pathStack.push(tag);

      Map depthMap;

      if (depth >= depthMaps.size())
      {
        depthMap = new HashMap();
        depthMaps.add(depthMap);
      }
      else
      {
        depthMap = (Map) depthMaps.get(depth);
      }

      Integer tagCount = (Integer) depthMap.get(tag);

      if (tagCount == null)
      {
        // The map stores the index the next sibling with this tag will get, not the count seen so
        // far.
        depthMap.put(tag, new Integer(2));
        return PseudoXPathUtils.createPXPathStep(ns, ln, 1);
      }

      depthMap.put(tag, new Integer(tagCount.intValue() + 1));
      return PseudoXPathUtils.createPXPathStep(ns, ln, tagCount);
    }

    /**
     * Pops only when the end tag matches the innermost open tuple. Otherwise it leaves the stack
     * unchanged and returns false.
     */
    public boolean popIfMatches(String ns, String ln)
    {
      QName top = (QName) pathStack.peek();

      if (!top.getNamespaceURI().equals(ns) || !top.getLocalName().equals(ln))
      {
        return false;
      }

      int depth = pathStack.size();

      // Before the pop, size() is the depth of the popped tuple's children. Clearing their counts
      // restarts indexing under the next sibling.
      if (depth < depthMaps.size())
      {
        ((Map) depthMaps.get(depth)).clear();
      }

      pathStack.pop();

      return true;
    }
  }

  /**
   * SAX handler collecting the facts, contexts and units of an instance document.
   */
  private class DefaultHandlerImpl extends DefaultHandler
  {
    /** The instance systemId. */
    private String instanceSystemId;

    private Hashtable elementsByName = new Hashtable();
    private Hashtable attributesByName = new Hashtable();
    private ArrayList pendingEntries = new ArrayList();

    private Map namespacePrefixes = new HashMap();
    private Map contextsById = new HashMap();
    private Map unitsById = new HashMap();

    // Fields used for processing fact info

    /** The document state. */
    private int parseState;

    private String factNamespace;
    private String factLocalName;
    private String factPrefix;
    private String nilValue;
    private String language;
    private ContextAnalysisLineItems contextItems;
    private NumericFactAnalysisLineItemsBase numericItems;
    private StringBuffer textBuffer;
    private StringBuffer fractionBuffer;

    // Fields used for processing context info

    private String contextId;
    private String identifier;
    private String scheme;
    private String period;
    private String startDate;
    private String endDate;
    private String elementPath;

    private StringBuffer segmentBuffer;
    private StringBuffer scenarioBuffer;

    private boolean hasContent;

    // Fields used for processing unit info

    private String unitId;
    private List numerators;
    private List denominators;

    private TuplePathManager tuplePaths;

    // Fields used for processing document info

    private int maxValueLength;

    /**
     * Creates a handler for the given instance document.
     */
    public DefaultHandlerImpl(String aSystemId)
    {
      super();

      instanceSystemId = aSystemId;
      segmentBuffer = new StringBuffer();
      scenarioBuffer = new StringBuffer();
      numerators = new ArrayList();
      denominators = new ArrayList();
      textBuffer = new StringBuffer();
      fractionBuffer = new StringBuffer();
      tuplePaths = new TuplePathManager();

      maxValueLength = option.getInstanceOption().getMaxValueLength();
    }

    /**
     * Text is routed by state. Segment and scenario text is kept as markup text, fraction parts go
     * to fractionBuffer, and everything else goes to textBuffer.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
      if (parseState == 1)
      {
        segmentBuffer.append(ch, start, length);
        // Any character event, even whitespace, makes appendEndTag write a full end tag instead of
        // "/>".
        hasContent = true;
      }
      else if (parseState == 2)
      {
        scenarioBuffer.append(ch, start, length);
        hasContent = true;
      }
      else if (parseState == 5 || parseState == 6) {
        fractionBuffer.append(ch, start, length);
      }
      else
      {
        // A negative maxValueLength means no limit. With a limit of 10, a buffer of 8 and a chunk
        // of 5, only 2 chars are kept.
        if (maxValueLength >= 0)
        {
          if (textBuffer.length() >= maxValueLength)
          {
            return;
          }
          length = Math.min(length, maxValueLength - textBuffer.length());
        }
        textBuffer.append(ch, start, length);
      }
    }

    public void endDocument() throws SAXException
    {
    }

    public void endElement(String uri, String local, String raw) throws SAXException
    {
      // Elements in the xbrli namespace are handled by name before the state checks that follow.
      if (NS_XBRLL.equals(uri))
      {
        // linkbase elements are ignored here
      }
      else if (NS_XBRLI.equals(uri))
      {
        if (LOCAL_CONTEXT.equals(local))
        {
          // contextFor returns the object a fact created earlier if the fact referred to this id
          // before the context element appeared, so those facts see the values set here.
          ContextAnalysisLineItems thisContext = contextFor(contextId);

          thisContext.setIdentifier(identifier);
          thisContext.setScheme(scheme);

          // The period is derived only when no forever element set it. An instant gives "E", and a
          // duration gives "S,E" from start and end dates S and E.
          if (period == null && endDate != null)
          {
            if (startDate == null)
              period = endDate;
            else
              period = new StringBuffer().append(startDate).append(",").append(endDate).toString();
          }

          thisContext.setPeriod(period);
          thisContext.setStartDate(startDate);
          thisContext.setEndDate(endDate);
          thisContext.setSegment(segmentBuffer.toString());
          thisContext.setScenario(scenarioBuffer.toString());

          queryTableContext.add(thisContext);

          parseState = 0;
        }
        else if (LOCAL_IDENTIFIER.equals(local))
        {
          // textBuffer is cleared at every start tag, so here it holds only the identifier's own
          // text.
          identifier = textBuffer.toString();
        }
        else if (LOCAL_STARTDATE.equals(local))
        {
          startDate = textBuffer.toString();
        }
        else if (LOCAL_FOREVER.equals(local)) {
          // Setting period here makes the derivation at context end skip forever contexts.
          startDate = endDate = period = "Forever";
        }
        else if (LOCAL_INSTANT.equals(local) || LOCAL_ENDDATE.equals(local))
        {
          endDate = textBuffer.toString();
        }
        else if (LOCAL_SEGMENT.equals(local) || LOCAL_SCENARIO.equals(local))
        {
          parseState = 0;
        }
        else if (LOCAL_UNIT.equals(local))
        {
          UnitAnalysisLineItems thisUnit = unitFor(unitId);

          // For example, measures m1 and m2 as numerators and m3 as denominator give "(m1 * m2) /
          // m3", and a single measure gives just "m1".
          thisUnit.setUnitContent(unitContent());

          queryTableUnit.add(thisUnit);

          parseState = 0;
        }
        else if (LOCAL_MEASURE.equals(local))
        {
          // State 4 at a measure's end routes it to denominators, and any other state routes it to
          // numerators. Either way the state then drops to 0.
          if (parseState == 4)
          {
            denominators.add(textBuffer.toString());
          }
          else
          {
            numerators.add(textBuffer.toString());
          }
          parseState = 0;
        }
        else if (LOCAL_NUMERATOR.equals(local))
        {
          parseState = 4; /* for numerator */
        }
        else if (LOCAL_DENOMINATOR.equals(local))
        {
          parseState = 4; /* for denominator */
        }
      }

      else if (parseState == 4 && factNamespace != null && factLocalName != null)
      {
        // handle the fact

        String fact;

        ConceptAnalysisLineItems concept = resolveConcept(factNamespace, factPrefix, factLocalName);

        // A non-empty fractionBuffer means the fact had numerator and denominator children. It
        // holds "1/3" for 1 and 3 and is emptied for the next fraction.
        if (fractionBuffer.length() > 0)
        {
          fact = fractionBuffer.toString();
          fractionBuffer.delete(0, fractionBuffer.length());
        }
        else
        {
          fact = textBuffer.toString();
        }

        // Only the literal "true" marks a nil fact, and a nil fact gets a null value.
        boolean isNil = "true".equals(nilValue);

        if (isNil)
          fact = null;

        InstanceAnalysisLineItems factItem = new InstanceAnalysisLineItems(instanceSystemId, concept, fact, elementPath,
            language, isNil, contextItems, numericItems);

        // With these cleared, a later end tag in state 4 is not taken as another fact.
        factNamespace = null;
        factLocalName = null;

        queryTable.add(factItem);

        parseState = 0;
      }
      else if (parseState == 2)
      {
        appendEndTag(scenarioBuffer, uri, local, raw);
        // Once a child has closed, the enclosing element has content and needs a full end tag.
        hasContent = true;
      }
      else if (parseState == 1)
      {
        appendEndTag(segmentBuffer, uri, local, raw);
        hasContent = true;
      }
      /* Mixed content is not supported. */
      else if (elementPath != null && tuplePaths.popIfMatches(uri, local))
      {
        // Drops the innermost step. The cut keeps the ']' that closes the parent step, and a
        // position of -1 leaves no parent, so the path is cleared.
        int lastSlashPos = elementPath.lastIndexOf("]/{");

        if (lastSlashPos < 0)
        {
          elementPath = null;
        }
        else
        {
          elementPath = elementPath.substring(0, lastSlashPos + 1);
        }
      }
    }

    public void startDocument() throws SAXException
    {
      namespacePrefixes.clear();
      contextsById.clear();
      unitsById.clear();
      // States used by this handler: 10 before the root, 0 between items, 1 in segment, 2 in
      // scenario, 3 after unitNumerator starts, 4 in a fact or unitDenominator, 5 and 6 in a
      // fact's numerator and denominator.
      parseState = 10; // expecting "xbrl"
    }

    public void startElement(String uri, String local, String raw, Attributes aList) throws SAXException
    {
      // Only text after the most recent start tag is kept. End-tag handlers read it as the
      // element's value.
      textBuffer.delete(0, textBuffer.length());

      if (parseState == 10) { // expecting "xbrl"
        // The root is accepted when its local name is "xbrl" or its namespace is not xbrli. Only
        // an xbrli root with another name is rejected.
        if (LOCAL_XBRL.equals(local) || !NS_XBRLI.equals(uri))
        {
          parseState = 0;
        }
        else
        {
          throw new SAXException("This document is not an XBRL instance");
        }
      }

      else if (parseState == 1) { /* segment */
        appendStartTag(segmentBuffer, uri, local, raw, aList);
        // Reset so that an element with no text and no children is closed as "/>".
        hasContent = false;
      }
      else if (parseState == 2) {/* scenario */
        appendStartTag(scenarioBuffer, uri, local, raw, aList);
        hasContent = false;
      }
      else if (parseState == 4 && NS_XBRLI.equals(uri) && (LOCAL_NUMERATOR.equals(local) || LOCAL_DENOMINATOR.equals(local))) {
        if (LOCAL_NUMERATOR.equals(local))
        {
          parseState = 5;
        }
        else
        {
          parseState = 6;
          fractionBuffer.append('/');
        }
      }

      else if (parseState == 0) {
        // See: http://www.xbrl.org/2003/XBRL-instance-2003-12-31.xsd

        if (NS_XBRLI.equals(uri))
        {
          if (LOCAL_CONTEXT.equals(local))
          {
            contextId = aList.getValue("", ATT_ID);

            // Cleared so values from the previous context do not carry over into this one.
            identifier = null;
            scheme     = null;
            period     = null;
            startDate  = null;
            endDate    = null;

            segmentBuffer.delete(0, segmentBuffer.length());
            scenarioBuffer.delete(0, scenarioBuffer.length());
          }
          else if (LOCAL_IDENTIFIER.equals(local)) {
            scheme = aList.getValue("", ATT_SCHEME);
          }
          else if (LOCAL_UNIT.equals(local))
          {
            unitId = aList.getValue("", ATT_ID);

            // The measure lists are reused for each unit and cleared at its start.
            numerators.clear();
            denominators.clear();
          }
          else if (LOCAL_SCENARIO.equals(local)) {
            parseState = 2; // for scenario
          }
          else if (LOCAL_SEGMENT.equals(local)) {
            parseState = 1; // for segment
          }
          else if (LOCAL_UNIT_NUMERATOR.equals(local)) {
            parseState = 3; // for numerator
          }
          else if (LOCAL_UNIT_DENOMINATOR.equals(local)) {
            parseState = 4; // for denominator
          }
        }
        else if (NS_XBRLL.equals(uri))
        {
          // The schema is analyzed during the parse, so facts later in the document can be looked
          // up in the schema analyzer. An empty href is skipped.
          if (option.getSchemaOption().isAnalyzeSchema() && schemaButler != null
              && LOCAL_SCHEMA_REF.equals(local))
          {
            String sysId = aList.getValue(NS_XLINK, LOCAL_HREF);

            if (sysId.length() > 0)
            {
              // Relative hrefs resolve against the instance's absolute system id.
              sysId = URIUtils.toAbsoluteURIString(instanceSystemId, sysId);
              schemaButler.work(sysId);
            }
          }
          else if (option.getLinkbaseOption().isAnalyzeLinkbases() && linkbaseButler != null
              && LOCAL_LINKBASE_REF.equals(local))
          {
            String sysId = aList.getValue(NS_XLINK, LOCAL_HREF);

            if (sysId.length() > 0)
            {
              sysId = URIUtils.toAbsoluteURIString(instanceSystemId, sysId);
              linkbaseButler.work(sysId);
            }
          }

          parseState = 0;
        }
        else if (option.getInstanceOption().isAnalyzeAll()
            || option.getInstanceOption().isAnalyze(uri, local))
        {
          parseState = 4; // start fact

          factNamespace = uri;
          factLocalName = local;

          int colonPos = raw.indexOf(':');

          // The prefix comes from the raw qualified name and is null for an unprefixed element.
          factPrefix = (colonPos == -1) ? null : raw.substring(0, colonPos);

          String contextRef = aList.getValue("", ATT_CONTEXTREF);
          // An element without contextRef is treated as a tuple. Its step is added to elementPath,
          // and state 0 lets its children be read as facts.
          if (contextRef == null) // no context: track the tuple path
          {
            parseState = 0;
            factLocalName = null;
            factNamespace = null;

            String pathStep = tuplePaths.createPathStep(uri, local);

            if (elementPath == null)
              elementPath = new StringBuffer().append("/").append(pathStep).toString();
            else
              elementPath = new StringBuffer().append(elementPath).append("/").append(pathStep).toString();

            return;
          }

          // The context may be created here, ahead of its definition, and filled in when the
          // context element ends.
          contextItems = contextFor(contextRef);

          String unitRef = aList.getValue("", ATT_UNITREF);
          nilValue = aList.getValue(NS_XSI, ATT_NIL);
          // Looked up by qualified name, since xml:lang is not matched by namespace here.
          language = aList.getValue("xml:lang");

          // A missing or empty unitRef marks a non-numeric fact, and all such facts share one
          // singleton.
          if (unitRef == null || unitRef.length() == 0)
          {
            // Non-numeric value
            numericItems = NonNumericFactAnalysisLineItems.INSTANCE;
          }
          else
          {
            UnitAnalysisLineItems unitItems = unitFor(unitRef);
            String decimals = aList.getValue("", ATT_DECIMALS);

            // A non-empty decimals attribute wins over precision. An empty precision is stored as
            // null.
            if (decimals != null && decimals.length() > 0)
            {
              numericItems = new DecimalsNumericFactAnalysisLineItems(decimals, unitItems);
            }
            else
            {
              String precision = aList.getValue("", ATT_PRECISION);
              if (precision != null && precision.length() == 0)
                precision = null;
              numericItems = new PrecisionNumericFactAnalysisLineItems(precision, unitItems);
            }
          }
        }
      }
    }

    /**
     * Writes the start tag with its raw name and attributes. Values are escaped and wrapped in
     * double quotes.
     */
    private void appendStartTag(StringBuffer theBuffer, String uri, String local, String raw, Attributes aList)
    {
      theBuffer.append('<');
      theBuffer.append(raw);

      int attLen;

      if ((attLen = aList.getLength()) > 0)
      {
        for (int i = 0; i < attLen; i++)
        {
          theBuffer.append(' ');
          theBuffer.append(aList.getQName(i));
          theBuffer.append("=\"");
          theBuffer.append(escapeAttribute(aList.getValue(i)));
          theBuffer.append("\"");
        }
      }

      theBuffer.append('>');
    }

    /**
     * Without content, the trailing '>' of the start tag just written becomes "/>", so "<a
     * x=\"1\">" turns into "<a x=\"1\"/>".
     */
    private void appendEndTag(StringBuffer theBuffer, String uri, String local, String raw)
    {
      if (hasContent)
      {
        theBuffer.append("</");
        theBuffer.append(raw);
        theBuffer.append('>');
      }
      else
      {
        // turn the trailing '>' of the start tag into "/>"
        int bufLen = theBuffer.length();
        theBuffer.delete(bufLen - 1, bufLen);
        theBuffer.append("/>");
      }
    }

    /**
     * One object per context id per document, so facts and the context list share it.
     */
    private ContextAnalysisLineItems contextFor(String theContextId)
    {
      ContextAnalysisLineItems theContext = (ContextAnalysisLineItems) contextsById.get(theContextId);

      if (theContext != null)
        return theContext;

      theContext = new ContextAnalysisLineItems(instanceSystemId, theContextId);
      contextsById.put(theContextId, theContext);

      return theContext;
    }

    /**
     * One object per unit id per document, shared by facts and the unit list.
     */
    private UnitAnalysisLineItems unitFor(String theUnitId)
    {
      UnitAnalysisLineItems theUnit = (UnitAnalysisLineItems) unitsById.get(theUnitId);

      if (theUnit != null)
        return theUnit;

      theUnit = new UnitAnalysisLineItems(instanceSystemId, theUnitId);
      unitsById.put(theUnitId, theUnit);

      return theUnit;
    }

    public void endPrefixMapping(String prefix) throws SAXException
    {
      namespacePrefixes.remove(prefix);
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException
    {
      namespacePrefixes.put(uri, prefix);
    }

    private String unitContent()
    {
      String numerator = joinValues(numerators);
      String denominator = joinValues(denominators);

      // With no denominator the numerator alone is returned. That is null when the unit had no
      // measures.
      if (denominator == null)
        return numerator;

      if (numerators.size() > 1)
        numerator = new StringBuffer().append("(").append(numerator).append(")").toString();

      if (denominators.size() > 1)
        denominator = new StringBuffer().append("(").append(denominator).append(")").toString();

      return new StringBuffer().append(numerator).append(" / ").append(denominator).toString();
    }

    /**
     * Joins with " * ". An empty list gives null, and one item is returned as it is.
     */
    private String joinValues(List theList)
    {
      if (theList.size() == 0)
        return null;

      if (theList.size() == 1)
        return (String) theList.get(0);

      StringBuffer buffer = new StringBuffer((String) theList.get(0));

      for (int i = 1, len = theList.size(); i < len; i++)
      {
        buffer.append(" * ");
        buffer.append((String) theList.get(i));
      }

      return buffer.toString();
    }

    private String escapeAttribute(String text)
    {
      StringBuffer buffer = new StringBuffer();

      // Delimiters come back as one-char tokens. For example, a"b becomes a&quot;b. A one-char
      // token that is not a delimiter also falls through to the else branch and is copied
      // unchanged.
      StringTokenizer tok = new StringTokenizer(text, "\"'\r\n<>&", true);

      while (tok.hasMoreTokens())
      {
        String tokenValue = tok.nextToken();

        if (tokenValue.length() == 1)
        {
          char ch = tokenValue.charAt(0);

          if (ch == '"')
            buffer.append("&quot;");
          else if (ch == '\'')
            buffer.append("&apos;");
          else if (ch == '\n')
            buffer.append("&#10;");
          else if (ch == '<')
            buffer.append("&lt;");
          else if (ch == '>')
            buffer.append("&gt;");
          else if (ch == '&')
            buffer.append("&amp;");
          else
            buffer.append(ch);
        }
        else
          buffer.append(tokenValue);
      }

      return buffer.toString();
    }

  }

}

// end of file
