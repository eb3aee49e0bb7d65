/*
 * Schema-validates XBRL fragments and elements through an XBRLValidator and turns the first
 * reported problem into an XBRLDataException. It also reads element, attribute and constraint data
 * from a SchemaCorpus. The fragment wrappers build a context element in the fragment's owner
 * document, sometimes with xlink attributes, and pass it with the fragment to the four-argument
 * validate. validateTitle instead validates each child element alone when no context name is
 * given. Corpus lookups resolve a namespace to a handle, then a name to an element handle, with -1
 * meaning not found. The default-value helpers read fixed or default constraints for elements and
 * their attribute uses, and schema location checks only raise warnings through the error handler.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static methods; implementing the two interfaces makes their static fields usable here
 * without qualification.
 */
public abstract class ValidationUtils
    implements XBRLNamespaceURIs, XBRLWords
{

    public static final void validateSegment(XBRLDocument doc, DocumentFragment frag, XBRLValidator xv)
        throws XBRLDataException
    {
        // The context element is never appended to the document; it is passed as srcContext so the
        // fragment's nodes are validated as content of that element.
        Element elem = frag.getOwnerDocument().createElementNS("http://www.xbrl.org/2003/instance", "segment");
        validate(doc, elem, frag, xv);
    }

    public static final void validateScenario(XBRLDocument doc, DocumentFragment frag, XBRLValidator xv)
        throws XBRLDataException
    {
        Element elem = frag.getOwnerDocument().createElementNS("http://www.xbrl.org/2003/instance", "segment");
        validate(doc, elem, frag, xv);
    }

    public static final void validateLabel(XBRLDocument doc, DocumentFragment frag, XBRLValidator xv)
        throws XBRLDataException
    {
        Element elem = frag.getOwnerDocument().createElementNS("http://www.xbrl.org/2003/linkbase", "label");
        // xlink:type "resource" and a fixed xlink:label "label" give the context element the
        // attributes of an XLink resource, so the fragment is checked in that setting.
        elem.setAttributeNS("http://www.w3.org/1999/xlink", XMLUtils.createQName("xlink", "type"), "resource");
        elem.setAttributeNS("http://www.w3.org/1999/xlink", XMLUtils.createQName("xlink", "label"), "label");
        validate(doc, elem, frag, xv);
    }

    public static final void validateFootnote(XBRLDocument doc, DocumentFragment frag, XBRLValidator xv)
        throws XBRLDataException
    {
        Element elem = frag.getOwnerDocument().createElementNS("http://www.xbrl.org/2003/linkbase", "footnote");
        elem.setAttributeNS("http://www.w3.org/1999/xlink", XMLUtils.createQName("xlink", "type"), "resource");
        elem.setAttributeNS("http://www.w3.org/1999/xlink", XMLUtils.createQName("xlink", "label"), "label");
        validate(doc, elem, frag, xv);
    }

    public static final void validateTitle(XBRLDocument doc, DocumentFragment frag, XBRLValidator xv, String contextNSURI, String contextLocalName)
        throws XBRLDataException
    {
        // Both name parts are needed to build a context. If either is null, each element child of
        // the fragment is validated on its own through the three-argument validate, and text,
        // comment and other non-element nodes are skipped.
        if(contextNSURI != null && contextLocalName != null)
        {
            Element elem = frag.getOwnerDocument().createElementNS(contextNSURI, contextLocalName);
            // Here xlink:type is "title" instead of "resource", and no xlink:label is set.
            elem.setAttributeNS("http://www.w3.org/1999/xlink", XMLUtils.createQName("xlink", "type"), "title");
            validate(doc, elem, frag, xv);
        } else
        {
            NodeList childNodes = frag.getChildNodes();
            int numChildNodes = childNodes.getLength();
            for(int i = 0; i < numChildNodes; i++)
            {
                Node childNode = childNodes.item(i);
                if(childNode.getNodeType() == 1)
                    validate(doc, (Element)childNode, xv);
            }

        }
    }

    public static final void validateXSDocumentation(XBRLDocument doc, DocumentFragment frag, XBRLValidator xv)
        throws XBRLDataException
    {
        Element elem = frag.getOwnerDocument().createElementNS("http://www.w3.org/2001/XMLSchema", "documentation");
        validate(doc, elem, frag, xv);
    }

    public static final void validateAppinfo(XBRLDocument doc, DocumentFragment frag, XBRLValidator xv)
        throws XBRLDataException
    {
        Element elem = frag.getOwnerDocument().createElementNS("http://www.w3.org/2001/XMLSchema", "appinfo");
        validate(doc, elem, frag, xv);
    }

    public static final void validate(XBRLDocument doc, Element elem, XBRLValidator xv)
        throws XBRLDataException
    {
        // A non-null doc supplies its system id and namespace bindings to the validator; with a
        // null doc both are passed as null. Only the first entry of the returned list is reported,
        // and its cause is cast to SchemaValidatorException, so the validator has to put one
        // there.
        List l = xv.validate(elem, doc != null ? doc.getSystemId() : null, doc != null ? XBRLUtils.getNamespaceBindMap(doc) : null);
        if(l.size() > 0)
        {
            XSCValidationException e = (XSCValidationException)l.get(0);
            SchemaValidatorException sve = (SchemaValidatorException)e.getCause();
            Object src = e.getSource();
            // The exception's source is used to point at the failing node when it is a Node;
            // otherwise the validated element itself is reported.
            Node cause = (src instanceof Node) ? (Node)src : elem;
            String namespace = Utils.getNonNullString(cause.getNamespaceURI());
            String name = cause.getLocalName();
            // The message arguments are the namespace, the local name and the validator's message,
            // and params carries the node for callers that need the location.
            String args[] = {
                namespace, name, sve.getMessage()
            };
            Object params[] = {
                cause
            };
            throw new XBRLDataException(36864, args, params);
        } else
        {
            return;
        }
    }

    public static final void validate(XBRLDocument doc, Element srcContext, DocumentFragment frag, XBRLValidator xv)
        throws XBRLDataException
    {
        List l = xv.validate(srcContext, frag, doc != null ? doc.getSystemId() : null, doc != null ? XBRLUtils.getNamespaceBindMap(doc) : null);
        if(l.size() > 0)
        {
            XSCValidationException e = (XSCValidationException)l.get(0);
            SchemaValidatorException sve = (SchemaValidatorException)e.getCause();
            Object src = e.getSource();
            // The fallback is the fragment itself, and under DOM a DocumentFragment has a null
            // namespace and local name, so name is null in that case.
            Node cause = (src instanceof Node) ? (Node)src : frag;
            String namespace = Utils.getNonNullString(cause.getNamespaceURI());
            String name = cause.getLocalName();
            String args[] = {
                namespace, name, sve.getMessage()
            };
            Object params[] = {
                cause
            };
            throw new XBRLDataException(36864, args, params);
        } else
        {
            return;
        }
    }

    public static final void validateSchemaLocation(XBRLDocument doc, String schemaLocation, XBRLErrorHandler eh)
        throws XBRLProcessorException
    {
        // An odd token count means a namespace without a location, or the reverse. For example,
        // three tokens give 3 & 1 = 1 and one warning. The method throws only if the handler's
        // warning method throws.
        if((Utils.split(schemaLocation).length & 1) != 0)
        {
            String args[] = {
                schemaLocation
            };
            Object params[] = {
                doc
            };
            eh.warning(new XBRLProcessorException(8226, args, params, null, doc.getSystemId(), -1, -1));
        }
    }

    public static final void validateSchemaLocation(String doc, Element root, String schemaLocation, XBRLValidator xv, XBRLErrorHandler eh)
        throws XBRLProcessorException
    {
        String tokens[] = Utils.split(schemaLocation);
        if((tokens.length & 1) != 0)
            reportWarning(doc, root, schemaLocation, eh);
        // Without a validator only the odd-count check runs and no token is checked.
        if(xv != null)
            try
            {
                // Tokens are read in pairs: token 2i is checked as an xs:anyURI and token 2i+1
                // against the systemId type of the internal XBRL schema namespace. With five
                // tokens the loop runs for i = 0 and 1, so the fifth token is never checked,
                // though it has already caused a warning.
                for(int i = 0; i < tokens.length / 2; i++)
                {
                    xv.validate(tokens[i * 2], "http://www.w3.org/2001/XMLSchema", "anyURI");
                    xv.validate(tokens[i * 2 + 1], "urn:com.belnonex.xml.xsc.XBRLSchema", "systemId");
                }

            }
            catch(XBRLDataException e)
            {
                // The first bad token ends the loop and is reported with the same warning as an
                // odd count, so one schemaLocation can produce two warnings.
                reportWarning(doc, root, schemaLocation, eh);
            }
    }

    public static final boolean isSubstitutable(SchemaCorpus sc, String subsNS, String subsName, String headNS, String headName)
    {
        // If either element is unknown to the corpus, or the corpus or a name is null, the method
        // falls back to comparing both names and namespaces, so the element counts as
        // substitutable only for itself.
        int subs = getElement(sc, subsNS, subsName);
        int head = getElement(sc, headNS, headName);
        if(subs == -1 || head == -1)
            return XBRLUtils.equals(subsName, headName) && XBRLUtils.equals(subsNS, headNS);
        else
            return sc.isSubstitutableElemByAnother(subs, head);
    }

    public static final int getElement(SchemaCorpus sc, String nsuri, String name)
    {
        // The result stays -1 for a null corpus, namespace or name, and when no schema resolves
        // the namespace.
        int elem = -1;
        if(sc != null && nsuri != null && name != null)
        {
            int schema = getSchema(sc, nsuri);
            if(schema != -1)
                elem = sc.getElemOfNamespace(schema, name);
        }
        return elem;
    }

    public static final int getSchema(SchemaCorpus sc, String ttns)
    {
        // Schemas are scanned in corpus order and the scan stops at the first one that resolves
        // the namespace. The returned value is the handle from getNamespaceOfSchema, not the
        // schema index, and getElement passes it to getElemOfNamespace.
        int nns = -1;
        if(sc != null && ttns != null)
        {
            int schemas = sc.getSchemaCount();
            for(int i = 0; i < schemas; i++)
            {
                int schema = sc.getSchema(i);
                if(schema != -1)
                {
                    nns = sc.getNamespaceOfSchema(schema, ttns);
                    if(nns != -1)
                        break;
                }
            }

        }
        return nns;
    }

    public static String getDefaultElemValue(SchemaCorpus sc, Element e, int elem)
    {
        // Passing false means an element that already has a text child gets no default value.
        return getDefaultElemValue(sc, e, elem, false);
    }

    public static String getDefaultElemValue(SchemaCorpus sc, Element e, int elem, boolean allowWithText)
    {
        String defaultVal = null;
        // Any nonzero constraint counts. The lexical value is read only when isDefaultAllowed
        // agrees, and otherwise the method returns null.
        if(sc.getConstraintOfElem(elem) != 0 && isDefaultAllowed(e, allowWithText))
            defaultVal = sc.getConstraintLexicalValueOfElem(elem);
        return defaultVal;
    }

    public static Attr[] getDefaultAttrValues(SchemaCorpus sc, Element e, int elem)
    {
        return getDefaultAttrValues(sc, e, elem, false);
    }

    public static Attr[] getDefaultAttrValues(SchemaCorpus sc, Element e, int elem, boolean allowWithText)
    {
        List l = new ArrayList();
        int attrUsesOfElem = sc.getAttrUseCountOfElem(elem);
        for(int i = 0; i < attrUsesOfElem; i++)
        {
            int attrUse = sc.getAttrUseOfElem(elem, i);
            int attr = sc.getAttrOfAttrUse(attrUse);
            // When both are set, the constraint on the attribute use wins over the one on the
            // attribute declaration, as the branch below shows.
            boolean useConstrained = sc.getConstraintOfAttrUse(attrUse) != 0;
            boolean attrConstrained = sc.getConstraintOfAttr(attr) != 0;
            if(useConstrained || attrConstrained)
            {
                // createDefaultAttr returns null for an attribute e already carries, unless
                // allowWithText is set, so existing values are not replaced. The created Attr is
                // not attached to e.
                Attr a = createDefaultAttr(sc, e, attr, allowWithText);
                if(a != null)
                {
                    String defaultVal = null;
                    if(useConstrained)
                        defaultVal = sc.getConstraintLexicalValueOfAttrUse(attrUse);
                    else
                    if(attrConstrained)
                        defaultVal = sc.getConstraintLexicalValueOfAttr(attr);
                    // Attributes whose constraint has no lexical value are dropped. The returned
                    // array is empty, not null, when nothing applies.
                    if(defaultVal != null)
                    {
                        a.setNodeValue(defaultVal);
                        l.add(a);
                    }
                }
            }
        }

        Attr attrs[] = new Attr[l.size()];
        l.toArray(attrs);
        return attrs;
    }

    /**
     * The same allowWithText flag also lets createDefaultAttr build an attribute that e already
     * has.
     */
    private static boolean isDefaultAllowed(Element e, boolean allowWithText)
    {
        if(!allowWithText)
            return !hasTextChild(e);
        else
            return true;
    }

    /**
     * Only direct children are examined, and one child that XMLUtils.isTextNode accepts, in any
     * position, is enough.
     */
    private static boolean hasTextChild(Element e)
    {
        NodeList childNodes = e.getChildNodes();
        int children = childNodes.getLength();
        for(int i = 0; i < children; i++)
            if(XMLUtils.isTextNode(childNodes.item(i)))
                return true;

        return false;
    }

    private static Attr createDefaultAttr(SchemaCorpus sc, Element e, int attr, boolean allowWithText)
    {
        Document doc = e.getOwnerDocument();
        String ns = sc.getTargetNamespaceNameOfAttr(attr);
        String name = sc.getNameOfAttr(attr);
        if(ns != null)
        {
            if(allowWithText || !e.hasAttributeNS(ns, name))
            {
                // The prefix for ns is looked up relative to e. With prefix "xbrli" and name "foo"
                // the qName is "xbrli:foo"; with no prefix, or an empty one, the bare name is
                // used.
                String prefix = XMLUtils.getNamespacePrefix(e, ns);
                String qName = prefix == null || prefix.length() <= 0 ? name : (new StringBuffer()).append(prefix).append(":").append(name).toString();
                return doc.createAttributeNS(ns, qName);
            }
        } else
        if(allowWithText || !e.hasAttribute(name))
            return doc.createAttributeNS("", name);
        // Reached only when the attribute is already present on e and allowWithText is false.
        return null;
    }

    /**
     * Gives the same warning as the XBRLDocument overload, but the location is the doc string and
     * the node parameter is the root element.
     */
    private static void reportWarning(String doc, Element root, String schemaLocation, XBRLErrorHandler eh)
        throws XBRLProcessorException
    {
        String args[] = {
            schemaLocation
        };
        Object params[] = {
            root
        };
        eh.warning(new XBRLProcessorException(8226, args, params, null, doc, -1, -1));
    }
}
