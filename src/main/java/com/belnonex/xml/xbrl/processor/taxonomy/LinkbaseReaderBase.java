/*
 * Writes a linkbase document as SAX events from a LinkbaseInformation model and leaves the link
 * content to subclasses. parse checks that every taxonomy and the linkbase have a system ID. It
 * then emits the document start, a linkbase root with fixed namespace declarations and a schema
 * location, the linkbase references, the subclass's outputLinks events, and the closing events.
 * outputLocator and outputArc are shared helpers that write loc and arc elements; both check the
 * model and fail with a SAXException wrapping an XBRLProcessorException. Two static tables fix
 * which arcroles are accepted for forward and for reverse arcs.
 */
package com.belnonex.xml.xbrl.processor.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.util.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

abstract class LinkbaseReaderBase extends TaxonomyReaderBase {
    /**
     * Non-null once the constructor returns; its system ID names the document in every error this
     * class raises.
     */
    protected LinkbaseInformation lbInfo;
    
    /**
     * Used only as a set: each arcrole maps to itself, and only containsKey is read. It holds the
     * arcroles allowed when outputArc is called with forward true.
     */
    private static Hashtable   arcroleSet = new Hashtable();
    /**
     * The reverse counterparts, accepted only when outputArc is called with forward false.
     */
    private static Hashtable   cArcroleSet = new Hashtable();
    
    static {
        // Six pairs are registered, each forward arcrole next to its reversed form. A new arc type
        // needs entries in both tables, or arcs in one direction will be rejected.
        arcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/parent-child",
            "http://www.xbrl.org/linkprops/arc/parent-child");
        cArcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/child-parent",
            "http://www.xbrl.org/linkprops/arc/child-parent");

        arcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/element-dimension",
            "http://www.xbrl.org/linkprops/arc/element-dimension");
        cArcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/dimension-element",
            "http://www.xbrl.org/linkprops/arc/dimension-element");

        arcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/flow-stock",
            "http://www.xbrl.org/linkprops/arc/flow-stock");
        cArcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/stock-flow",
            "http://www.xbrl.org/linkprops/arc/stock-flow");
        
        arcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/element-label",
            "http://www.xbrl.org/linkprops/arc/element-label");
        cArcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/label-element",
            "http://www.xbrl.org/linkprops/arc/label-element");
        
        arcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/element-reference",
            "http://www.xbrl.org/linkprops/arc/element-reference");
        cArcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/reference-element",
            "http://www.xbrl.org/linkprops/arc/reference-element");
        
        arcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/element-actual",
            "http://www.xbrl.org/linkprops/arc/element-actual");
        cArcroleSet.put(
            "http://www.xbrl.org/linkprops/arc/actual-element",
            "http://www.xbrl.org/linkprops/arc/actual-element");
    }    

    /**
     * A null info is rejected here, so later methods can use lbInfo without checking.
     */
    public LinkbaseReaderBase (
        XBRLDocument document, LinkbaseInformation info) {
        super (document);
        if (info == null) {
            throw new NullPointerException();
        } else {
            lbInfo = info;
        }
    }

    public LinkbaseInformation getLinkbaseInformation () {
        return lbInfo;
    }
    
    /**
     * All system IDs are checked before the first event is sent, so an invalid model produces no
     * partial output.
     */
    public void parse (InputSource source) throws IOException, SAXException {
        for (int i = 0; i < xbrlDoc.getTaxonomyInformationCount(); i++) {
            TaxonomyInformation info = xbrlDoc.getTaxonomyInformation(i);
            if (info.getSystemId() == null || 
                info.getSystemId().length() == 0) {
                Object[] details = { info };
                throw new SAXException (
                    new XBRLProcessorException (
                        XBRLProcessorException.FATAL_ERROR_NO_SYSTEM_ID_OF_TAXONOMY,
                        null,
                        details));
            }
        }
        if (lbInfo.getSystemId() == null || 
            lbInfo.getSystemId().length() == 0) {
            Object[] details = { lbInfo };
            throw new SAXException (
                new XBRLProcessorException (
                    XBRLProcessorException.FATAL_ERROR_NO_SYSTEM_ID_OF_LINKBASE,
                    null,
                    details));
        }
        // The locator carries only the linkbase's system ID, which lets downstream handlers tell
        // which document the events belong to.
        LocatorImpl  locator = new LocatorImpl ();
        locator.setSystemId(lbInfo.getSystemId());
        conHandler.setDocumentLocator(locator);
        conHandler.startDocument();
        // The lexical handler is optional; without one, the fixed leading comment is simply not
        // written.
        if (lexHandler != null) {
            char[] chars = "Generated by Sample LinkWriter B115".toCharArray();
            lexHandler.comment(chars, 0, chars.length);
        }
        // Namespace declarations are passed as attributes in the xmlns namespace. Both the default
        // namespace and the xbrll prefix are bound to the linkbase namespace.
        AttributesImpl  attributes = new AttributesImpl ();
        attributes.addAttribute (
            "http://www.w3.org/2000/xmlns/", "", "xmlns", 
            "CDATA", "http://www.xbrl.org/2001/XLink/xbrllinkbase");
        attributes.addAttribute (
            "http://www.w3.org/2000/xmlns/", "xbrll", "xmlns:xbrll",
            "CDATA", "http://www.xbrl.org/2001/XLink/xbrllinkbase");
        attributes.addAttribute (
            "http://www.w3.org/2000/xmlns/", "xlink", "xmlns:xlink",
            "CDATA", "http://www.w3.org/1999/xlink");
        attributes.addAttribute (
            "http://www.w3.org/2000/xmlns/", "xsi", "xmlns:xsi", 
            "CDATA", "http://www.w3.org/2001/XMLSchema-instance");
        // When no schema location is known, a default is used that pairs the linkbase namespace
        // with a relative schema file name. This also covers linkbases whose source had no
        // xsi:schemaLocation, since the processor stores null for them.
        if (lbInfo.getSchemaLocation () != null &&
            lbInfo.getSchemaLocation().length() > 0) {
            attributes.addAttribute (
                "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation",
                "xsi:schemaLocation", "CDATA",
                lbInfo.getSchemaLocation());
        } else {
            attributes.addAttribute (
                "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation",
                "xsi:schemaLocation", "CDATA",
                "http://www.xbrl.org/2001/XLink/xbrllinkbase xbrl-linkbase.xsd");
        }
        conHandler.startElement ("http://www.xbrl.org/2001/XLink/xbrllinkbase", "linkbase", 
            "linkbase", attributes);
        // References come before links, and both are written inside the root element.
        outputLinkbaseRefs (lbInfo);
        outputLinks ();
        conHandler.endElement ("http://www.xbrl.org/2001/XLink/xbrllinkbase", "linkbase", "linkbase");
        conHandler.endDocument ();
    }

    /**
     * Called between the root's start and end events; implementations must emit balanced element
     * events.
     */
    protected abstract void outputLinks () throws SAXException, IOException;
    
    protected void outputLocator (
        XBRLLocator locator, String href) throws SAXException, IOException {
        String  role = locator.getRole();
        String  title = locator.getTitle();
        String  label = locator.getLabel();
        
        // A label is required because arcs point at locators through their labels.
        if (label == null || label.length() == 0) {
            String[] arg = { lbInfo.getSystemId() };
            Object[] details = { locator };
            throw new SAXException (new XBRLProcessorException (
                XBRLProcessorException.FATAL_ERROR_LABEL_OF_LOCATOR_IS_NULL,
                arg,
                details));
        } else {
            AttributesImpl attributes = new AttributesImpl();
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "type", "xlink:type", "CDATA", "locator");
            // The href and role are escaped as URIs; the label and title are written as they are.
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "href", "xlink:href", "CDATA", 
                Utils.toEscapedURI (href));
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "label", "xlink:label", "CDATA", label);
            if (role != null && role.length() > 0) {
                attributes.addAttribute(
                    "http://www.w3.org/1999/xlink", "role", "xlink:role", "CDATA", 
                    Utils.toEscapedURI(role));
            }
            if (title != null && title.length() > 0) {
                attributes.addAttribute(
                    "http://www.w3.org/1999/xlink", "title", "xlink:title", "CDATA",
                    title);
            }
            // The hook runs before startElement so that subclass attributes end up on the loc
            // element.
            addLocatorAttribute (locator, attributes);
            conHandler.startElement(
                "http://www.xbrl.org/2001/XLink/xbrllinkbase", "loc", "loc", attributes);
            conHandler.endElement(
                "http://www.xbrl.org/2001/XLink/xbrllinkbase", "loc", "loc");
        }
    }

    /**
     * Does nothing by default; subclasses may add attributes to each loc.
     */
    protected void addLocatorAttribute (
        XBRLLocator locator, AttributesImpl attributes) throws 
        SAXException {
    }
    
    /**
     * forward picks which arcrole table the arc must match. elementName is the local name, in the
     * linkbase namespace, of the arc element.
     */
    protected void outputArc (
        LinkInformation information,
        XBRLArc arc, String elementName, 
        XBRLLocator fromLocator, XBRLLocator toLocator, 
        String show, boolean forward ) throws SAXException, IOException {
        // Every arc is written with actuate set to onRequest; show comes from the caller.
        String arcActuate = "onRequest";
        String arcTitle = arc.getTitle();
        String arcUse = arc.getUse();
        String arcArcrole = arc.getArcRole();
        int    arcPriority = arc.getPriority();
        String fromLabel = fromLocator.getLabel();
        String toLabel = toLocator.getLabel();
        
        if (arcArcrole == null) {
            String[] arg = { lbInfo.getSystemId() };
            Object[] details = { arc };
            throw new SAXException (new XBRLProcessorException (
                XBRLProcessorException.FATAL_ERROR_ARCROLE_OF_ARC_IS_NULL,
                arg,
                details));
        }
        // For example, child-parent with forward true is missing from arcroleSet and is rejected.
        // The same arcrole with forward false is found in cArcroleSet and passes.
        if ((forward && !arcroleSet.containsKey(arcArcrole)) ||
            (!forward && !cArcroleSet.containsKey(arcArcrole))) {
            String[] arg = { arcArcrole, lbInfo.getSystemId() };
            Object[] details = { information };
            throw new SAXException (new XBRLProcessorException (
                XBRLProcessorException.FATAL_ERROR_ARCROLE_DOES_NOT_CONFORM_TO_ARC_DIRECTION,
                arg,
                details));
        }
        // Checks run in a fixed order: missing arcrole, direction, from label, to label, then
        // matching labels. Only the first failure is raised.
        if (fromLabel == null || fromLabel.length() == 0) {
            String[] arg = { lbInfo.getSystemId() };
            Object[] details = { fromLocator };
            throw new SAXException (new XBRLProcessorException (
                XBRLProcessorException.FATAL_ERROR_LABEL_OF_LOCATOR_IS_NULL,
                arg,
                details));
        } else if (toLabel == null || toLabel.length() == 0) {
            String[] arg = { lbInfo.getSystemId() };
            Object[] details = { toLocator };
            throw new SAXException (new XBRLProcessorException (
                XBRLProcessorException.FATAL_ERROR_LABEL_OF_LOCATOR_IS_NULL,
                arg,
                details));
        } else if (fromLabel.equals(toLabel)) {
            String[] arg = { fromLabel };
            Object[] details = { information };
            throw new SAXException (new XBRLProcessorException (
                XBRLProcessorException.FATAL_ERROR_FROM_AND_TO_OF_ARC_ARE_SAME,
                arg,
                details));
        } else {
            AttributesImpl attributes = new AttributesImpl();
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "type", "xlink:type", "CDATA", "arc");
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "arcrole", "xlink:arcrole", "CDATA", 
                Utils.toEscapedURI (arcArcrole));
            if (arcTitle != null && arcTitle.length() > 0) {
                attributes.addAttribute(
                    "http://www.w3.org/1999/xlink", "title", "xlink:title", "CDATA", arcTitle);
            }
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "from", "xlink:from", "CDATA", fromLabel);
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "to", "xlink:to", "CDATA", toLabel);
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "actuate", "xlink:actuate", "CDATA", arcActuate);
            attributes.addAttribute(
                "http://www.w3.org/1999/xlink", "show", "xlink:show", "CDATA", show);
            // Priority is always written as a decimal string without a namespace; for example, 0
            // becomes "0".
            attributes.addAttribute(
                "", "priority", "priority", "CDATA", String.valueOf(arcPriority));
            // use is left out when it equals "optional". arc.getUse() must therefore not be null.
            if (!arcUse.equals("optional")) {
                attributes.addAttribute(
                    "", "use", "use", "CDATA", arcUse);
            }
            // The hook runs before startElement so that subclass attributes are included on the
            // arc.
            addArcAttribute (arc, attributes);
            conHandler.startElement("http://www.xbrl.org/2001/XLink/xbrllinkbase", elementName, 
                elementName, attributes);
            conHandler.endElement("http://www.xbrl.org/2001/XLink/xbrllinkbase", elementName, 
                elementName);
        }
    }
    
    protected void addArcAttribute (
        XBRLArc arc, AttributesImpl attributes) throws SAXException {
    }
    
    /**
     * Turns a MalformedURLException into a SAXException, so callers on the SAX output path only
     * have to handle SAXException.
     */
    protected String toRelativeURI (
        String uri, String baseUri) throws SAXException {
        try {
            return Utils.toRelativeURL(uri, baseUri);
        } catch (MalformedURLException ex) {
            throw new SAXException (ex);
        }
    }
}
