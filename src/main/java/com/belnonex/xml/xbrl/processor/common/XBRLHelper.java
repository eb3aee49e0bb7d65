package com.belnonex.xml.xbrl.processor.common;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;
import com.belnonex.xml.xbrl.processor.DOMResource;
import com.belnonex.xml.xbrl.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.Utils;
import com.belnonex.xml.xbrl.util.XBRLStringManager;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * XBRL Helper for XBRL Processor.
 */
public final class XBRLHelper
  implements XBRLNamespaceURIs {

  /** link type (invalid) */
  public static final short LINK_TYPE_INVALID = -1;

  /** link type (unknown) */
  public static final short LINK_TYPE_UNKNOWN = 0;

  /** link type (presentation) */
  public static final short LINK_TYPE_PRESENTATION = 1;

  /** link type (calculation) */
  public static final short LINK_TYPE_CALCULATION = 2;

  /** link type (definition) */
  public static final short LINK_TYPE_DEFINITION = 3;

  /** link type (label) */
  public static final short LINK_TYPE_LABEL = 4;

  /** link type (reference) */
  public static final short LINK_TYPE_REFERENCE = 5;

  /** link type (footnote) */
  public static final short LINK_TYPE_FOOTNOTE = 100;

  /** link type (counter presentation) */
  public static final short LINK_TYPE_COUNTER_PRESENTATION = 51;

  /** link type (counter calculation) */
  public static final short LINK_TYPE_COUNTER_CALCULATION = 52;

  /** link type (counter definition) */
  public static final short LINK_TYPE_COUNTER_DEFINITION = 53;

  /** link type (counter label) */
  public static final short LINK_TYPE_COUNTER_LABEL = 54;

  /** link type (counter reference) */
  public static final short LINK_TYPE_COUNTER_REFERENCE = 55;

  /** link type (counter footnote) */
  public static final short LINK_TYPE_COUNTER_FOOTNOTE = 150;

  /** error handler */
  private XBRLErrorHandler errHandler;

  /** parser */
  private DocumentBuilder parser;

  /** transformer */
  private Transformer transformer;
  
  /** counter arc role map */
  private static Hashtable counterArcRoleMap = new Hashtable();

  /** relation arc role set */
  private static Hashtable relArcroleSet;

  /** label arc role set */
  private static Hashtable labelArcroleSet;

  /** reference arc role set */
  private static Hashtable refArcroleSet;

  /** footnote arc role set */
  private static Hashtable footnoteArcroleSet;

  /** counter relation arc role set */
  private static Hashtable cRelArcroleSet;

  /** counter label arc role set */
  private static Hashtable cLabelArcroleSet;

  /** counter reference arc role set */
  private static Hashtable cRefArcroleSet;

  /** counter footnote arc role set */
  private static Hashtable cFootnoteArcroleSet;
  
  static {
    // ---- Initialize counter arc role map
    counterArcRoleMap.put("http://www.xbrl.org/linkprops/arc/parent-child",
                          "http://www.xbrl.org/linkprops/arc/child-parent");
    // Each forward arcrole maps to its reverse. A counter link type is the forward type plus 50,
    // e.g. calculation 2 gives 52 and footnote 100 gives 150.
    counterArcRoleMap.put("http://www.xbrl.org/linkprops/arc/element-dimension",
                          "http://www.xbrl.org/linkprops/arc/dimension-element");
    counterArcRoleMap.put("http://www.xbrl.org/linkprops/arc/flow-stock",
                          "http://www.xbrl.org/linkprops/arc/stock-flow");
    counterArcRoleMap.put("http://www.xbrl.org/linkprops/arc/element-label",
                          "http://www.xbrl.org/linkprops/arc/label-element");
    counterArcRoleMap.put("http://www.xbrl.org/linkprops/arc/element-reference",
                          "http://www.xbrl.org/linkprops/arc/reference-element");
    counterArcRoleMap.put("http://www.xbrl.org/linkprops/arc/element-actual",
                          "http://www.xbrl.org/linkprops/arc/actual-element");
    counterArcRoleMap.put("http://www.xbrl.org/linkprops/arc/fact-footnote",
                          "http://www.xbrl.org/linkprops/arc/footnote-fact");

    // ---- Initialize relation arc role set
    relArcroleSet = new Hashtable();
    // Keys map to themselves; these tables serve only as sets through containsKey. The counter
    // sets below hold the reverse roles named in counterArcRoleMap.
    relArcroleSet.put("http://www.xbrl.org/linkprops/arc/parent-child",
                      "http://www.xbrl.org/linkprops/arc/parent-child");
    relArcroleSet.put("http://www.xbrl.org/linkprops/arc/element-dimension",
                      "http://www.xbrl.org/linkprops/arc/element-dimension");
    relArcroleSet.put("http://www.xbrl.org/linkprops/arc/flow-stock",
                      "http://www.xbrl.org/linkprops/arc/flow-stock");

    // ---- Initialize counter relation arc role set
    cRelArcroleSet = new Hashtable();
    cRelArcroleSet.put("http://www.xbrl.org/linkprops/arc/child-parent",
                       "http://www.xbrl.org/linkprops/arc/child-parent");
    cRelArcroleSet.put("http://www.xbrl.org/linkprops/arc/dimension-element",
                       "http://www.xbrl.org/linkprops/arc/dimension-element");
    cRelArcroleSet.put("http://www.xbrl.org/linkprops/arc/stock-flow",
                       "http://www.xbrl.org/linkprops/arc/stock-flow");

    // ---- Initialize label arc role set
    labelArcroleSet = new Hashtable();
    labelArcroleSet.put("http://www.xbrl.org/linkprops/arc/element-label",
                        "http://www.xbrl.org/linkprops/arc/element-label");

    // ---- Initialize counter label arc role set
    cLabelArcroleSet = new Hashtable();
    cLabelArcroleSet.put("http://www.xbrl.org/linkprops/arc/label-element",
                         "http://www.xbrl.org/linkprops/arc/label-element");

    // ---- Initialize reference arc role set
    refArcroleSet = new Hashtable();
    refArcroleSet.put("http://www.xbrl.org/linkprops/arc/element-reference",
                      "http://www.xbrl.org/linkprops/arc/element-reference");
    refArcroleSet.put("http://www.xbrl.org/linkprops/arc/element-actual",
                      "http://www.xbrl.org/linkprops/arc/element-actual");

    // ---- Initialize counter reference arc role set
    cRefArcroleSet = new Hashtable();
    cRefArcroleSet.put("http://www.xbrl.org/linkprops/arc/reference-element",
                       "http://www.xbrl.org/linkprops/arc/reference-element");
    cRefArcroleSet.put("http://www.xbrl.org/linkprops/arc/actual-element",
                       "http://www.xbrl.org/linkprops/arc/actual-element");

    // ---- Initialize fact footnote arc role set
    footnoteArcroleSet = new Hashtable();
    footnoteArcroleSet.put("http://www.xbrl.org/linkprops/arc/fact-footnote",
                           "http://www.xbrl.org/linkprops/arc/fact-footnote");

    // ---- Initialize counter fact footnote arc role set
    cFootnoteArcroleSet = new Hashtable();
    cFootnoteArcroleSet.put("http://www.xbrl.org/linkprops/arc/footnote-fact",
                            "http://www.xbrl.org/linkprops/arc/footnote-fact");
  }

  /**
   * set error handler.
   * @param errHandler error handler
   */
  public void setErrorHandler(XBRLErrorHandler errHandler) {
    this.errHandler = errHandler;
  }

  /**
   * set parser.
   * @param parser parser
   */
  public void setParser(DocumentBuilder parser) {
    this.parser = parser;
  }

  /**
   * set transformer.
   * @param transformer transformer
   */
  public void setTransformer(Transformer transformer) {
    this.transformer = transformer;
  }
  
  /**
   * get DOM resource from Source
   * @param source Source
   * @return DOM resource
   */
  public DOMResource getDOMResource(Source source)
   throws IOException, SAXException, TransformerException, XBRLProcessorException {
    DOMResource resource = new DOMResource();
    // With no system id the resource has no absolute URI. throwFatalError always throws, so the
    // steps below never run with an empty id.
    if (source.getSystemId() == null || source.getSystemId().length() == 0) {
      throwFatalError(16452,
                      null, new Object[] { source });
    }
    String absoluteURI = Utils.toAbsoluteURLString(Utils.toURL(source.getSystemId()));
    // --- show internal message
    errHandler.message(new XBRLProcessorException(
                               XBRLProcessorException.MESSAGE_LOAD_DOCUMENT,
                               new String[] { absoluteURI }, null));
    if (source instanceof StreamSource) {
      StreamSource streamSource = (StreamSource) source;
      InputSource inputSource = new InputSource();
      inputSource.setByteStream(streamSource.getInputStream());
      // Both streams are passed on as given. SAX reads the character stream in preference to the
      // byte stream when both are set.
      inputSource.setCharacterStream(streamSource.getReader());
      inputSource.setPublicId(streamSource.getPublicId());
      // The absolute URI replaces the source's own id, so relative references in the document
      // resolve against it.
      inputSource.setSystemId(absoluteURI);
      Document document = parser.parse(inputSource);
      resource.setDocument(document);
      // A public id is only recorded for stream sources; other sources give none.
      resource.setPublicId(inputSource.getPublicId());
      resource.setSystemId(absoluteURI);
    } else {
      // Non-stream sources are copied into a fresh document by the set transformer, so setParser
      // and setTransformer must both have been called first.
      Document document = parser.newDocument();
      DOMResult result = new DOMResult(document, absoluteURI);
      transformer.transform(source, result);
      resource.setDocument(document);
      resource.setSystemId(absoluteURI);
    }
    return resource;
  }

  /**
   * get link type by xlink arc.
   * @param arc xlink arc
   * @return link type
   */
  public short getLinkType(Arc arc) {
    // Hashtable.containsKey throws on null, so a missing arcrole is looked up as an empty string.
    String arcRole = DOMUtils.normalizeSpace(arc.getArcrole());
    if (arcRole == null) {
      arcRole = "";
    }
    if (relArcroleSet.containsKey(arcRole)) {
      if (isXBRLLink(arc, "calculationArc")) {
        // ---- calculation Arc
        return LINK_TYPE_CALCULATION;
      } else if (isXBRLLink(arc, "presentationArc")) {
        // ---- presentation Arc
        return LINK_TYPE_PRESENTATION;
      } else if (isXBRLLink(arc, "definitionArc")) {
        // ---- definition Arc
        return LINK_TYPE_DEFINITION;
      }
    } else if (cRelArcroleSet.containsKey(arcRole)) {
      if (isXBRLLink(arc, "calculationArc")) {
        // ---- calculation Arc
        return LINK_TYPE_COUNTER_CALCULATION;
      } else if (isXBRLLink(arc, "presentationArc")) {
        // ---- presentation Arc
        return LINK_TYPE_COUNTER_PRESENTATION;
      } else if (isXBRLLink(arc, "definitionArc")) {
        // ---- definition Arc
        return LINK_TYPE_COUNTER_DEFINITION;
      }
    } else if (labelArcroleSet.containsKey(arcRole)) {
      if (isXBRLLink(arc, "labelArc")) {
        // ---- label Arc
        return LINK_TYPE_LABEL;
      }
    } else if (cLabelArcroleSet.containsKey(arcRole)) {
      if (isXBRLLink(arc, "labelArc")) {
        // ---- label Arc
        return LINK_TYPE_COUNTER_LABEL;
      }
    } else if (refArcroleSet.containsKey(arcRole)) {
      if (isXBRLLink(arc, "referenceArc")) {
        // ---- reference Arc
        return LINK_TYPE_REFERENCE;
      }
    } else if (cRefArcroleSet.containsKey(arcRole)) {
      if (isXBRLLink(arc, "referenceArc")) {
        // ---- reference Arc
        return LINK_TYPE_COUNTER_REFERENCE;
      }
    } else if (footnoteArcroleSet.containsKey(arcRole)) {
      if (isXBRLLink(arc, "footnoteArc")) {
        // ---- footnote Arc
        return LINK_TYPE_FOOTNOTE;
      }
    } else if (cFootnoteArcroleSet.containsKey(arcRole)) {
      if (isXBRLLink(arc, "footnoteArc")) {
        // ---- footnote Arc
        return LINK_TYPE_COUNTER_FOOTNOTE;
      }
    } 
    // An arcrole known above but used on the wrong arc element falls through to here. Such a
    // linkbase arc is reported as invalid, while arcs outside the linkbase namespace are unknown.
    if (isXBRLLink(arc, "calculationArc") ||
      isXBRLLink(arc, "presentationArc") ||
      isXBRLLink(arc, "definitionArc") ||
      isXBRLLink(arc, "labelArc") ||
      isXBRLLink(arc, "referenceArc") ||
      isXBRLLink(arc, "footnoteArc")) {
      // ---- It is bad arc
      return LINK_TYPE_INVALID;
    }
    // ---- unknown link type
    return LINK_TYPE_UNKNOWN;
  }

  /**
   * check if xlink arc is xbrl link.
   * @param arc xlink arc
   * @param linkQName link name
   * @return if arc is xbrl link
   */
  public boolean isXBRLLink(Arc arc, String linkQName) {
    Node definition = arc.getDefinition();
    // Only the namespace and local name are compared, so any prefix bound to a linkbase namespace
    // matches.
    if ((definition.getNamespaceURI() != null) &&
        (XBRLStringManager.isXbrlLinkbaseNsURI(definition.getNamespaceURI()))) {
      if ((definition.getLocalName() != null) &&
          (definition.getLocalName().equals(linkQName))) {
        return true;
      }
    }
    return false;
  }

  /**
   * throw fatal error
   * @param message error message
   * @exception XBRLProcessorException XBRL Processor Error
   */
  public void throwFatalError(String message)
    throws XBRLProcessorException {
    // The handler is told before the throw, so it sees the error even when a caller catches the
    // exception.
    XBRLProcessorException exception = new XBRLProcessorException(message);
    errHandler.fatalError(exception);
    throw exception;
  }

  /**
   * throw fatal error
   * @param errorType error type
   * @param args error arguments
   * @param elements error elements
   * @exception XBRLProcessorException XBRL Processor Error
   */
  public void throwFatalError(int errorType, String[] args, Object[] elements) 
    throws XBRLProcessorException {
    XBRLProcessorException exception = new XBRLProcessorException(errorType, args, elements);
    errHandler.fatalError(exception);
    throw exception;
  }

  /**
   * output xml by XMLReader.
   * @param reader XMLReader
   * @param result output XML target
   * @exception TransformerException parsing exception
   */
  public void outputXML(XMLReader reader, Result result) throws TransformerException {
    // The input source is left empty. The reader must produce its events without reading from it,
    // because the transform hands it to the reader's parse call.
    InputSource inputSource = new InputSource();
    Source source = new SAXSource(reader, inputSource);
    transformer.transform(source, result);
  }

  /**
   * get counter arc.
   * @param arc xlink arc
   * @return counter arc
   */
  public Arc getCounterArc(Arc arc) {
    String startLabel = arc.getFrom();
    String endLabel = arc.getTo();
    Node definition = arc.getDefinition();
    // Arcs of a link are looked up by their starting label. So this lists arcs leaving this arc's
    // end, and a counter arc is one among them that points back to its start.
    ArcList arcList = arc.getParent().getArcs().get(endLabel);
    if (arcList != null) {
      for (int i = 0; i < arcList.getLength(); i++) {
        Arc anotherArc = arcList.item(i);
        if (anotherArc.getTo().equals(startLabel)) {
          if (isCounterArcRole(arc,  anotherArc)) {
            // The counter arc must also be the same arc element, e.g. a calculationArc only pairs
            // with a calculationArc.
            if (definition.getLocalName() != null &&
                  isXBRLLink(anotherArc, definition.getLocalName())) {
              // ---- Found Counter Arc
              return anotherArc;
            }
          }
        }
      }
    }
    // Returns null when no arc starts at the end label or none matches.
    return null;
  }

  /**
   * check if arcrole is counter arcrole
   * @param arc arc
   * @param anotherArc another arc
   * @return if arcrole is counter arcrole
   */
  private boolean isCounterArcRole(Arc arc, Arc anotherArc) {
    String arcRole = DOMUtils.normalizeSpace(arc.getArcrole());
    String anotherArcRole = DOMUtils.normalizeSpace(anotherArc.getArcrole());
    // Hashtable rejects null keys, so a null arcrole must be caught here before the lookup.
    if (arcRole != null && anotherArcRole != null) {
      if (counterArcRoleMap.containsKey(arcRole)) {
        // The map holds only forward roles as keys. Called with a counter arc, such as
        // child-parent, this never matches, so the pairing works in one direction only.
        if (counterArcRoleMap.get(arcRole).equals(anotherArcRole)) {
          // ---- Found counter arc role
          return true;
        }
      }
    }
    return false;
  }

  /**
   * get starting resource target arc list.
   * @param loc locator
   * @return start arc list
   */
  public ArcList getArcsByStartingResourceLocator(Locator loc) {
    // Arcs are looked up by the locator's label as their from label, so this returns the arcs that
    // start at this locator.
    return loc.getParent().getArcs().get(loc.getLabel());
  }
  
  /**
   * create counter arc by original arc
   * @param arc xlink:arc
   * @param original original XBRLArc
   * @param locator starting resource locator
   * @return counter arc
   * @exception XBRLProcessorException XBRL Processor Error 
   */
  public XBRLArc createCounterArc(Arc arc, XBRLArc original, 
                                  XBRLLocator locator) 
    throws XBRLProcessorException {
    XBRLXLinkDecl linkGroup = original.getOwnerXLinkDecl();
    XBRLArc counterArc = null;
    // The codes given to createArc match the LINK_TYPE constants (1, 2, 3, 4, 5, 100). Only
    // forward types are accepted; a counter type such as 51 ends in fatal error 16422.
    if (original.getArcType() == LINK_TYPE_PRESENTATION) {
      // ---- Case of presentation Arc
      PresentationArc presentationArc = (PresentationArc) original;
      PresentationArc counterPresentationArc 
        = (PresentationArc) linkGroup.createArc((short) 1);
      // Presentation keeps the order and calculation keeps the weight; the other types copy only
      // priority and use below.
      counterPresentationArc.setOrder(presentationArc.getOrder());
      counterArc = counterPresentationArc;
      // The arcrole is compared exactly, without the space normalizing done in getLinkType. It
      // must already be in normalized form, or it falls to the bad-arcrole error.
      if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/parent-child")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/child-parent");
      } else if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/element-dimension")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/dimension-element");
      } else if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/flow-stock")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/stock-flow");
      } else {
        // ---- bad arcrole
        throwFatalError(16425,
                          new String[] { original.getArcRole(),
                          original.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId()
                                       },
                          new Object[] { arc.getDefinition() });
      }
      // The title names the locator passed in, e.g. locator label "Assets" gives "presentation: go
      // up to Assets".
      counterArc.setTitle("presentation: go up to " + locator.getLabel());
    } else if (original.getArcType() == LINK_TYPE_CALCULATION) {
      // ---- Case of calculation Arc
      CalculationArc calculationArc = (CalculationArc) original;
      CalculationArc counterCalculationArc 
        = (CalculationArc) linkGroup.createArc((short) 2);
      counterCalculationArc.setWeight(calculationArc.getWeight());
      counterArc = counterCalculationArc;
      if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/parent-child")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/child-parent");
      } else if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/element-dimension")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/dimension-element");
      } else if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/flow-stock")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/stock-flow");
      } else {
        // ---- bad arcrole
        throwFatalError(16425,
                          new String[] { original.getArcRole(),
                          original.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId()
                                       },
                          new Object[] { arc.getDefinition() });
      }
      counterArc.setTitle("calculation: go up to " + locator.getLabel());
    } else if (original.getArcType() == LINK_TYPE_DEFINITION) {
      // ---- Case of definition Arc
      counterArc
        = (DefinitionArc) linkGroup.createArc((short) 3);
      if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/parent-child")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/child-parent");
      } else if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/element-dimension")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/dimension-element");
      } else if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/flow-stock")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/stock-flow");
      } else {
        // ---- bad arcrole
        throwFatalError(16425,
                  new String[] { original.getArcRole(),
                  original.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId()
                               },
                  new Object[] { arc.getDefinition() });
      }
      counterArc.setTitle("definition: go up to " + locator.getLabel());
    } else if (original.getArcType() == LINK_TYPE_LABEL) {
      counterArc
        = (LabelArc) linkGroup.createArc((short) 4);
      if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/element-label")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/label-element");
      } else {
        // ---- bad arcrole
        throwFatalError(16425,
                  new String[] { original.getArcRole(),
                  original.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId()
                               },
                  new Object[] { arc.getDefinition() });
      }
      counterArc.setTitle("label: go up to " + locator.getLabel());
    } else if (original.getArcType() == LINK_TYPE_REFERENCE) {
      counterArc
        = (ReferenceArc) linkGroup.createArc((short) 5);
      if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/element-reference")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/reference-element");
      } else if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/element-actual")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/actual-element");
      } else {
        // ---- bad arcrole
        throwFatalError(16425,
                  new String[] { original.getArcRole(),
                  original.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId()
                               },
                  new Object[] { arc.getDefinition() });
      }
      counterArc.setTitle("reference: go up to " + locator.getLabel());
    } else if (original.getArcType() == LINK_TYPE_FOOTNOTE) {
      counterArc
        = (FootnoteArc) linkGroup.createArc((short) 100);
      if (original.getArcRole().equals("http://www.xbrl.org/linkprops/arc/fact-footnote")) {
        counterArc.setArcRole("http://www.xbrl.org/linkprops/arc/footnote-fact");
      } else {
        // ---- bad arcrole
        throwFatalError(16425,
                  new String[] { original.getArcRole(),
                  original.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId()
                               },
                  new Object[] { arc.getDefinition() });
      }
      counterArc.setTitle("footnote: go up to " + locator.getLabel());
    } else {
      // ---- bad arctype
      throwFatalError(16422,
                new String[] { Short.toString(original.getArcType()),
                original.getOwnerXLinkDecl().getOwnerDocumentInformation().getSystemId() 
                             },
                new Object[] { arc.getDefinition() });
    }
    // Every unmatched type or arcrole branch above ends in throwFatalError, which always throws.
    // So counterArc is never null here.
    counterArc.setPriority(original.getPriority());
    counterArc.setUse(original.getUse());
    return counterArc;
  }

  /**
   * check if root link exists.
   * @param link link information
   * @exception XBRLProcessorException fatal error
   */
  public void checkRoot(RelationLinkData link)
    throws XBRLProcessorException {
    // The first child whose source locator has the root role ends the check quietly. No children,
    // or no such locator, gives only warning 8197, not a fatal error.
    for (int i = 0; i < link.getChildCount(); i++) {
      Enumeration processorSpecificInfos = link.getLinkInformation(link.getChild(i));
      while (processorSpecificInfos.hasMoreElements()) {
        LinkInformation linkInfo 
          = (LinkInformation) processorSpecificInfos.nextElement();
        XBRLLocator srcLocator = linkInfo.getSrcLocator();
        if ((srcLocator.getRole() != null) &&
          (srcLocator.getRole().equals("http://www.xbrl.org/linkprops/locator/root"))) {
          // ---- Found root node
          return;
        }
      }
    }
    // ---- Root node was not found
    XBRLElement element = link.getElement();
    // ---- output error
    String[] errorType = new String[] { element.getName(),
                           element.getOwnerTaxonomyInformation().getSystemId() 
                                      };
    Object[] elements = new Object[] { link };
    // This is a warning only; processing goes on after it.
    errHandler.warning 
      (new XBRLProcessorException(XBRLProcessorException.WARNING_ROOT_NOT_SPECIFIED,
                                  errorType, elements));
    return;
  }

  /**
   * check if link without root exists.
   * @param link link data
   * @exception XBRLProcessorException fatal error
   */
  public void checkNotRoot(RelationLinkData link)
    throws XBRLProcessorException {
    // ---- check child links
    for (int i = 0; i < link.getChildCount(); i++) {
      // A link that should not be a root is flagged when any child link info starts from a root
      // locator. The parent loop below flags it when any parent link info points to it through a
      // root locator.
      Enumeration processorSpecificInfos = link.getLinkInformation(link.getChild(i));
      while (processorSpecificInfos.hasMoreElements()) {
        LinkInformation linkInfo 
          = (LinkInformation) processorSpecificInfos.nextElement();
        XBRLLocator srcLocator = linkInfo.getSrcLocator();
        if ((srcLocator.getRole() != null) &&
          (srcLocator.getRole().equals("http://www.xbrl.org/linkprops/locator/root"))) {
          // ---- It is not root node, though Found root node
          XBRLElement element = link.getElement();
          // ---- output error
          String[] errorType = new String[] { element.getName(),
                                 element.getOwnerTaxonomyInformation().getSystemId() 
                                            };
          Object[] elements = new Object[] { link };
          errHandler.warning 
            (new XBRLProcessorException(XBRLProcessorException.WARNING_ROOT_SPECIFIED,
                                        errorType, elements));
          // At most one 8198 warning is given per call, even when several root locators are found.
          return;
        }
      }
    }
    // ---- check parent links
    for (int i = 0; i < link.getParentCount(); i++) {
      Enumeration processorSpecificInfos 
        = link.getParent(i).getLinkInformation(link);
      while (processorSpecificInfos.hasMoreElements()) {
        LinkInformation linkInfo 
          = (LinkInformation) processorSpecificInfos.nextElement();
        XBRLLocator destLocator = linkInfo.getDestLocator();
        // On the parent side it is the destination locator that is checked, since these link infos
        // run from the parent to this link.
        if ((destLocator.getRole() != null) &&
          (destLocator.getRole().equals("http://www.xbrl.org/linkprops/locator/root"))) {
          // ---- It is not root node, though Found root node
          XBRLElement element = link.getElement();
          // ---- output error
          String[] errorType = new String[] { element.getName(),
                                 element.getOwnerTaxonomyInformation().getSystemId() 
                                            };
          Object[] elements = new Object[] { link };
          errHandler.warning 
            (new XBRLProcessorException(XBRLProcessorException.WARNING_ROOT_SPECIFIED,
                                        errorType, elements));
          return;
        }
      }
    }
    return;
  }

  /**
   * check if loop of links exists.
   * @param link link information
   * @param foundLinks found links
   * @param checkedLinks checked links list
   * @exception XBRLProcessorException  fatal error
   */
  public void checkLoopOfLinks(RelationLinkData link, Vector foundLinks, 
                               Hashtable checkedLinks)
      throws XBRLProcessorException {
    // The path holds this link already, so following children has led back to it. The element
    // array is copied before the link is re-added, so it lists each link on the cycle once, while
    // the message shows the cycle closed, e.g. A->B->C->A. throwFatalError always throws, so
    // nothing below runs.
    if (foundLinks.contains(link)) {
      // ---- Found link loop
      Object[] elements = new Object[foundLinks.size()];
      foundLinks.copyInto(elements);
      foundLinks.add(link);
      throwFatalError(16433,
                      new String[] { getLinkTree(foundLinks) }, elements);
    }
    // A link whose whole subtree was walked without a loop is not walked again. This keeps shared
    // subtrees from being rescanned through every parent.
    if (checkedLinks.containsKey(link)) {
      // ---- link already checked
      return;
    }
    // ---- push link
    foundLinks.add(link);
    // ---- check child link
    for (int i = 0; i < link.getChildCount(); i++) {
      // foundLinks is the current path from the first link passed in, and recursion depth equals
      // its length. The contains check above keeps each link on it at most once, so removing the
      // first occurrence afterwards pops exactly this link.
      checkLoopOfLinks(link.getChild(i), foundLinks, checkedLinks);
    }
    // ---- pop link
    foundLinks.remove(link);
    // ---- link already checked
    checkedLinks.put(link, link);
  }

  /**
   * get link tree.
   * @param foundLinks found link list
   * @return link tree string
   */
  private String getLinkTree(Vector foundLinks) {
    StringBuffer linkTree = new StringBuffer();
    for (int i = 0; i < foundLinks.size(); i++) {
      RelationLinkData relationData = (RelationLinkData) foundLinks.get(i);
      XBRLElement element = relationData.getElement();
      // A link with no element or element name is shown as UNKNOWN, so the message can still be
      // built.
      linkTree.append((element != null && element.getName() != null) ? element.getName() : "UNKNOWN");
      if (i < foundLinks.size() - 1) {
        linkTree.append("->");
      }
    }
    return linkTree.toString();
  }
  
}
