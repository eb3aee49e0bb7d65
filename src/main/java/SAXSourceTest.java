/*
 * Prints, for each element declaration in an XBRL taxonomy set, the references attached to it,
 * rendered through an XSLT stylesheet. A custom XMLReader turns the current declaration's
 * reference links into SAX events. A Transformer consumes those events through a SAXSource, so no
 * XML text is ever parsed. The main loop points the single reader at each declaration in turn and
 * prints only non-blank results, then reports the mean time per printed declaration.
 */
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class SAXSourceTest {

    /**
     * The taxonomy entry point comes from args[0] and the stylesheet from args[1]; both must be
     * present or indexing throws before any work starts.
     */
    public static void main(String[] args) throws Exception {
        XBRLProcessor processor = new XBRLProcessor();
        System.err.println("\n****** Load *******\n");
        TaxonomySet taxonomySet = processor.loadTaxonomySet(new StreamSource(args[0]));
        TransformerFactory tf = TransformerFactory.newInstance();
        // One compiled Transformer is reused for every declaration, so the stylesheet is loaded
        // only once.
        Transformer transformer = tf.newTransformer(new StreamSource(args[1]));
        // A single reader instance is shared across iterations; setElementDecl must run before
        // each transform because parse reads whatever declaration was set last.
        ReferenceXMLReader xmlReader = new ReferenceXMLReader();
        int count = 0;
        // The timer covers every declaration, including those that produce no output.
        long time = System.currentTimeMillis();
        Set elementDeclSet = XWandUtils.getAllElementDeclSet(taxonomySet);
        for (Iterator i = elementDeclSet.iterator(); i.hasNext(); ) {
            ElementDecl elementDecl = (ElementDecl) i.next();
            xmlReader.setElementDecl(elementDecl);
            SAXSource src = new SAXSource();
            src.setXMLReader(xmlReader);
            // The reader ignores both the system ID and the input source, so this name only labels
            // the source.
            src.setSystemId("dummy.xml");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            transformer.transform(src, new StreamResult(bos));
            // Trimming drops whitespace-only results, so a declaration whose stylesheet output is
            // blank is neither printed nor counted.
            String s = new String(bos.toByteArray(), "utf-8").trim();
            if (s.length() > 0) {
                // The heading uses the declaration's standard label for the "ja" language.
                System.err.println("******* " + elementDecl.getStandardLabel("ja").getLabelElementsAsString() + " *******");
                count++;
                System.err.println(s);
                System.err.println();
            }
        }
        long dt = System.currentTimeMillis() - time;
        // Total time is divided only by the printed declarations, e.g. 500 ms over 10 declarations
        // with 4 printed gives 125.0; with none printed the double division yields Infinity or NaN
        // rather than an exception.
        System.err.println("time ave. = " + ((double) dt / count));
    }

    /**
     * Produces SAX events from the current ElementDecl instead of parsing a document; only the
     * content handler is kept, and all other handlers, features and properties are accepted and
     * discarded or reported as null/false.
     */
    private static class ReferenceXMLReader implements XMLReader {

        private static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";
        private static final String XBRL_LINK_URI = "http://www.xbrl.org/2003/linkbase";
        private static final String XLINK_URI = "http://www.w3.org/1999/xlink";
        /**
         * Shared empty attribute list for elements that carry no attributes; it is never modified.
         */
        private static final Attributes attributes = new AttributesImpl();

        private ElementDecl elementDecl;
        private ContentHandler contentHandler;

        public ElementDecl getElementDecl() {
            return elementDecl;
        }

        public void setElementDecl(ElementDecl ec) {
            this.elementDecl = ec;
        }

        public ContentHandler getContentHandler() {
            return contentHandler;
        }

        public DTDHandler getDTDHandler() {
            return null;
        }

        public EntityResolver getEntityResolver() {
            return null;
        }

        public ErrorHandler getErrorHandler() {
            return null;
        }

        public boolean getFeature(String name)
                throws SAXNotRecognizedException, SAXNotSupportedException {
            return false;
        }

        public Object getProperty(String name)
                throws SAXNotRecognizedException, SAXNotSupportedException {
            return null;
        }

        public void setContentHandler(ContentHandler contentHandler) {
            this.contentHandler = contentHandler;
        }

        public void setDTDHandler(DTDHandler dtdHandler) {
        }

        public void setEntityResolver(EntityResolver resolver) {
        }

        public void setErrorHandler(ErrorHandler errorHandler) {
        }

        public void setFeature(String name, boolean value)
                throws SAXNotRecognizedException, SAXNotSupportedException {
        }

        public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
        }

        /**
         * Both parse overloads ignore their argument and emit the same events.
         */
        public void parse(InputSource input) throws IOException, SAXException {
            parseImpl();
        }

        public void parse(String systemId) throws IOException, SAXException {
            parseImpl();
        }

        /**
         * Requires a content handler and an element declaration to be set. Emits a document whose
         * single "root" element wraps one reference element per resource link that has parts, so
         * an empty link list still yields a well-formed empty root.
         */
        private void parseImpl() throws SAXException {
            contentHandler.startDocument();
            contentHandler.startElement("", "root", "root", attributes);
            LinkModelList resourceLinkModels = elementDecl.getResourceLinkModels((short) 0x5, ResourceLink.FILTER_RESOLVING, null, null);
            for (int i = 0, size = resourceLinkModels.size(); i < size; i++) {
                outputResourceLinkModel((ResourceLinkModel) resourceLinkModels.get(i));
            }
            contentHandler.endElement("", "root", "root");
            contentHandler.endDocument();
        }

        /**
         * The resource is cast to Reference, so any other resource type here throws
         * ClassCastException. A reference with no parts is skipped entirely, avoiding an empty
         * reference element.
         */
        private void outputResourceLinkModel(ResourceLinkModel model) throws SAXException {
            LinkInformation linkInformation = model.getLinkInformation();
            Reference reference = (Reference) model.getResource();
            PartList parts = reference.getParts();
            if (parts.size() == 0) {
                return;
            }
            AttributesImpl attrs = new AttributesImpl();
            // The xlink:role attribute is taken from the link's destination locator.
            attrs.addAttribute(XLINK_URI, "role", "xlink:role", "CDATA", linkInformation.getDestLocator().getRole());
            contentHandler.startElement(XBRL_LINK_URI, "reference", "xbrll:reference", attrs);
            for (int i = 0, size = parts.size(); i < size; i++) {
                outputPart(parts.get(i));
            }
            contentHandler.endElement(XBRL_LINK_URI, "reference", "xbrll:reference");
        }

        /**
         * Parts with a null value produce no element; an empty string still yields an empty
         * element.
         */
        private void outputPart(Part part) throws SAXException {
            String value = part.getValue();
            if (value == null) {
                return;
            }
            // Despite its name, qName holds the part's namespace URI and is passed as the
            // namespace argument, while the local name doubles as the qualified name with no
            // prefix.
            String qName = part.getNamespaceURI();
            String localName = part.getLocalName();
            contentHandler.startElement(qName, localName, localName, attributes);
            contentHandler.characters(value.toCharArray(), 0, value.length());
            contentHandler.endElement(qName, localName, localName);
        }
    }
}
