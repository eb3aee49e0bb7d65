package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Content handler which parses the xpath attribute of the "selector" and
 * "field" children of an identity constraint definition, and handles their
 * child elements.
 *
 * @see XMLSchemaComponentFactory
 *
 */
public class XSCIdentityConstraintContentFactory
    extends com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl
    implements XMLSchemaComponentFactory {

    /**
     * The context of parsing during processing, this field is set during
     * <code>parseXPath(XMLSchemaParsingContext, Attributes, XMLSchemaComponent, int)</code>
     * lasts while the element follows that method call is processed.
     */
    private XMLSchemaParsingContext parsingContext;

    /**
     * The parent of the instance of this class, which is an
     * XSCIdentityConstraintDefinition instance generated in prior processing of
     * schema document. Specified as the third argument of the xpath parsing
     * method call.
     */
    private XMLSchemaComponent component;

    /**
     * The kind of the element, "selector" or "field". Used to write error messages.
     */
    private String kind;

    /**
     * Attributes of the start tag, passed to the annotation factory.
     */
    private AttributesImpl nonSchemaAttributes = null;

    /**
     * Annotation factory.
     */
    private XSCAnnotationFactory annotationFactory = null;

    /**
     * Holds the annotation.
     */
    private XSCAnnotation annotation = null;

    /**
     * A flag for the termination of processing of instance under computation.
     */
    private boolean failed = false;

    /**
     * Not supported; reports an internal error and returns null.
     */
    public final XMLSchemaComponent create(
        XMLSchemaParsingContext parsingContext,
        Attributes attributes,
        XMLSchemaComponent component)
        throws SAXException {

        // Selector and field elements are parsed through parseXPath, which needs the kind. This
        // generic entry point only reports an error and yields no component.
        parsingContext.m_parser.OnError(
            (short) 5893,
            new String[] { "" },
            parsingContext.m_locator);
        return null;
    }

    /**
     * Parses xpath.
     * @param parsingContext the parsing context.
     * @param attributes start tag attributes.
     * @param component parent identity constraint definition object.
     * @param which type of the path, 0 is selector, 1 is field.
     * @return array of simplified xpaths. the whole xpath is decomposed into
     * simple paths by union(|) operation.
     */
    final String [] parseXPath(
        XMLSchemaParsingContext parsingContext,
        Attributes attributes,
        XMLSchemaComponent component,
        int which)
        throws SAXException {

        // Kept in fields because startElement and switchToNullHandler run later, while the
        // children of this element arrive.
        this.parsingContext = parsingContext;
        this.component = component;

        // install self as a content handler
        push(parsingContext.m_reader, this);

        // Any value other than 0 is treated as a field.
        kind = (which == 0) ? "selector" : "field";

        // Attributes with a null URI and attributes in foreign namespaces are skipped.
        // Schema-namespace attributes are reported. Among unqualified attributes, only id and
        // xpath are accepted.
        int len = attributes.getLength();
        String xpath = null;
        for (int i = 0; i < len; i++) {
            String uri = attributes.getURI(i);
            if (uri == null) {
                continue;
            }
            if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
                parsingContext.m_parser.OnError(
                    (short) 5929,
                    new String[] { attributes.getQName(i), kind },
                    parsingContext.m_locator);
            } else if (uri.equals("")) {
                String lname = attributes.getLocalName(i);
                if (lname.equals("id")) {
                    parsingContext.checkIdAttribute(
                        attributes.getValue(i),
                        kind,
                        parsingContext.namespaceNameList.idTypeInstance);
                } else if (lname.equals("xpath")) {
                    xpath = attributes.getValue(i);
                } else {
                    parsingContext.m_parser.OnError(
                        (short) 5929,
                        new String[] { attributes.getQName(i), kind },
                        parsingContext.m_locator);
                }
            } else {
                continue;
            }
        }

        // A copy is kept because a SAX parser may reuse the Attributes object after the start-tag
        // callback returns. The copy holds every attribute of the tag, not only foreign ones.
        if (attributes.getLength() > 0) {
            nonSchemaAttributes = new AttributesImpl(attributes);
        }

        // This handler was pushed before any check, so it stays on the stack for the element's
        // children. Setting failed makes startElement ignore them.
        if (xpath == null) {
            parsingContext.m_parser.OnError(
                (short) 6053,
                new String[] { kind, "xpath" },
                parsingContext.m_locator);
            failed = true;
            return null;
        }
        // Only a truly empty value gets this error. A whitespace-only value passes here, is
        // rejected by tokenizeXPath (which trims), and is reported below.
        if (xpath.length() == 0) {
            parsingContext.m_parser.OnError(
                (short) 5932,
                new String[] { kind, "xpath" },
                parsingContext.m_locator);
            failed = true;
            return null;
        }

        String [] result = tokenizeXPath(
                xpath,
                which,
                parsingContext.getNamespacePrefixMap());
        if (result == null) {
            // the xpath was rejected by the tokenizer
            parsingContext.m_parser.OnError(
                (short) 5931,
                new String[] { kind, "xpath", xpath },
                parsingContext.m_locator);
            failed = true;
            return null;
        }

        return result;
    }

    /**
     * ElementHandler method. Elements outside the schema namespace
     * ("<code>http://www.w3.org/2001/XMLSchema</code>") are ignored. <br>
     * <br>
     * Only a single annotation child is accepted; any other schema element
     * is reported and skipped by switching to the null handler.
     */
    public final void startElement(
        String namespaceURI,
        String localName,
        String rawName,
        Attributes attributes)
        throws SAXException {

        // Foreign-namespace children are skipped whether or not failed is set.
        if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
            return;
        }

        if (failed) {
            return;
        }

        if (localName.equals("annotation")) {
            // Only one annotation is kept. A second one is reported, and its whole subtree goes to
            // the null handler.
            if (annotation != null) {
                parsingContext.m_parser.OnError(
                    (short) 5896,
                    new String[] { kind },
                    parsingContext.m_locator);
                switchToNullHandler();
                return;
            }
            // The annotation factory is created once and reused, with its buffers cleared between
            // annotations.
            if (annotationFactory == null) {
                annotationFactory = new XSCAnnotationFactory();
            } else {
                annotationFactory.resetBuffers();
            }

            if (nonSchemaAttributes == null) {
                annotation =
                    (XSCAnnotation) annotationFactory.parseAnnotation(
                        parsingContext,
                        attributes,
                        component,
                        null);
            } else {
                annotation =
                    (XSCAnnotation) annotationFactory.parseAnnotation(
                        parsingContext,
                        attributes,
                        component,
                        nonSchemaAttributes);
            }
            return;
        }

        // unknown
        parsingContext.m_parser.OnError(
            (short) 6120,
            new String[] { localName, kind },
            parsingContext.m_locator);
        switchToNullHandler();
    }

    /**
     * Resets the working fields before the factory is used again.
     */
    final void reset() {
        // parsingContext, component and kind are not cleared here because parseXPath overwrites
        // them on every use.
        nonSchemaAttributes = null;
        annotation = null;
        failed = false;
    }

    /**
     * Switch to the null handler.
     */
    private final void switchToNullHandler() {
        push(
            parsingContext.m_reader,
            parsingContext.m_nullContentHandler);
    }

    /**
     * Tokenize xpath for {selector} and {fields} property settings of
     * IdentiyConstraintDefinition component.
     * <br><br>
     * xpath is decomposed into simple path expressions at the union
     * operator, then each is tokenized and expressed as an one line string.
     *
     * @param xpath the string representation of the xpath to be checked.
     * @param which identifies the usage of the result, 0 is selector, 1 is field.
     * @param map namespace prefix map.
     * @return array of <code>(String)</code>. the xpath is decomposed into
     * simple xpath by union(|) operation. if the input xpath violates the rules
     * of the grammar which is rejected by this method, <code>null</code> is returned.
     */
    private final String[] tokenizeXPath(
        String xpath,
        int which,
        NamespacePrefixMap map) {

        // Each union operand becomes one string of space-separated tokens. For example, "x/y"
        // gives "x y", "./x" gives ". x", ".//x" gives ".// x", the field "@a" gives "@ a", and
        // "a|b" gives {"a", "b"}. Prefixed names are written as the two parts returned by
        // resolveQName, joined by ':'.
        java.util.Vector list = new java.util.Vector();

        if (xpath == null) {
            return null;
        }
        xpath = xpath.trim();
        if (xpath.length() == 0) {
            return null;
        }

        int begin = 0;
        int end = xpath.indexOf("|", begin);
        if (end == -1) {
            end = xpath.length();
        }

        // initial check
        if (begin == end) {
            // A leading '|' leaves an empty first operand, which is rejected here.
            return null;
        }

        // Each pass handles the operand between begin and end. After the last operand, begin
        // becomes length + 1 and the loop condition ends it. A trailing '|' gives an empty final
        // operand, which the length check below rejects.
        do {
            StringBuffer buf = new StringBuffer(64);
            String substr = xpath.substring(begin, end);
            if (substr == null) {
                return null;
            }
            substr = substr.trim();
            int substrlen = substr.length();
            if (substrlen == 0) {
                return null;
            }
            if (substr.charAt(0) == '/') {
                return null;    // absolute path is illegal
            }
            if (substr.charAt(0) == '.') {
                if (substrlen == 1) {
                    // A lone "." is accepted only as the final operand, so "a|." passes and ".|a"
                    // is rejected.
                    list.addElement(".");

                    // "." must be the last union operand
                    if (end != xpath.length()) {
                        return null;
                    }

                    begin = end + 1;
                    end = xpath.indexOf("|", begin);
                    if (end >= 0) {
                        return null;
                    }
                    end = xpath.length();
                    continue;
                }
                // After a leading '.', only '/' may follow, so ".a" and ".." are rejected.
                if (substr.charAt(1) != '/') {
                    return null;
                }
                if ((substrlen) == 2) {
                    return null;    // "./" => simple path is illegal
                }
                // skip leading whitespaces after the "." and the "/"
                int pos = skipWhitespace(substr, 2);
                // Whitespace between "./" and a second '/' is skipped, so "./ /x" is treated like
                // ".//x".
                if (substr.charAt(pos) == '/') {
                    if (substrlen <= 3 || pos + 1 >= substrlen) {
                        return null;
                    }
                    if (substrlen > 3) {
                        pos++;
                        if (substr.charAt(pos) == '/') {
                            // ".///" => always error
                            return null;
                        }
                    }
                    // descendant marker, the rest follows it
                    buf.append(".// ");
                    // Only the part after ".//" goes on, so the "//" check below does not see the
                    // prefix.
                    substr = substr.substring(pos, substrlen);
                }
            }
            // "//" => always error (an axis must be specified)
            if (substr.indexOf("//", 0) >= 0) {
                return null;
            }

            int axisCount = 0;
            // StringTokenizer drops empty tokens, and each step is trimmed, so "a / b" gives "a
            // b".
            java.util.StringTokenizer st = new java.util.StringTokenizer(substr, "/");
            axisCount = st.countTokens();
            for (int count = 0; count < axisCount; count++) {
                String stpart = st.nextToken();
                if (stpart == null) {
                    return null;
                }
                stpart = stpart.trim();

                if (stpart.length() == 0) {
                    return null;
                }
                int len = stpart.length();

                int selectorDelimiter = -1;
                boolean isWildcard = false;
                boolean isAttribute = false;

                for (int i = 0; i < len; i++) {
                    char ch = stpart.charAt(i);

                    if (ch == '\'' || ch == '"') {
                        // not allowed
                        return null;
                    }
                    if (ch == '(' || ch == ')') {
                        return null;    // function illegal
                    }

                    if (ch == '.') {
                        // '.' may not start a name, except as a whole step
                        if ((i == 0)
                            ? (len != 1)
                            : ((stpart.charAt(i - 1) == '@')
                                || (stpart.charAt(i - 1) == ':'))) {
                            return null;
                        }
                    }
                    // The ':' must not start or end the step, and only one is allowed. A space
                    // right after ':' is rejected unless a space also precedes it.
                    if (ch == ':') {    // qualified ('.' must be checked, previously)
                        if (i == 0) {
                            return null;
                        } else if ((i + 1) == len) {
                            return null;
                        } else if (
                            (stpart.charAt(i + 1) == ' ')
                                && (stpart.charAt(i - 1) != ' ')) {
                            return null;
                        }
                        // only one ':' is allowed
                        if (selectorDelimiter != -1) {
                            return null;
                        }
                        selectorDelimiter = i;
                    }
                    // Any character after '*' is rejected here, so '*' must end its step.
                    if (isWildcard == true) {
                        // '*' was specified previously
                        return null;
                    }
                    if (ch == '*') {
                        // In a longer step, '*' must follow ':' or '@', ignoring spaces. So "p:*"
                        // and "@*" pass, "a*" fails, and a lone "*" is allowed.
                        if (len >= 2) {
                            boolean hasPrefix = false;
                            for (int startSearchPos = i - 1;
                                startSearchPos >= 0;
                                startSearchPos--) {
                                char prev = stpart.charAt(startSearchPos);
                                if (prev == ' ') {
                                    continue;
                                } else if (prev == ':') {
                                    hasPrefix = true;
                                    break;
                                } else if (prev == '@') {
                                    hasPrefix = true;
                                    break;
                                } else {
                                    break;
                                }
                            }
                            if (!hasPrefix) {
                                // preceding '@' or delimeter ':' was not found
                                // like '*' refused
                                return null;
                            }
                        }
                        isWildcard = true;
                    }
                    // '@' is allowed only in fields, only as the first character of the last step,
                    // and only with a name after it. So "x/@a" passes, while "@a/x" and "@" fail.
                    if (ch == '@') {
                        // not allowed at selector
                        if (which == 0) {
                            return null;
                        }
                        // not leading character of the part
                        if (i != 0) {
                            return null;
                        }
                        // attribute alone is not allowed
                        if (len > 1) {
                            // not last expression
                            if ((count + 1) < axisCount) {
                                // means not last axis expression so error
                                return null;
                            }
                            isAttribute = true;
                        } else {
                            return null;
                        }
                    }
                }
                // '@' is removed
                if (isAttribute == true) {
                    // The marker is written back below as a separate "@ " token.
                    stpart = stpart.substring(1, stpart.length());
                }

                // check for qualified asterisk
                if ((isWildcard == true) && (selectorDelimiter != -1)) {
                    try {
                        if (isAttribute == true) {
                            // The leading '@' was stripped, so the ':' now sits one position
                            // earlier.
                            selectorDelimiter--;
                        }
                        // prefix check
                        parsingContext.validateNCNameXMLRepresentation(
                            stpart.substring(
                                0,
                                selectorDelimiter));
                    } catch (XMLSchemaException xse) {
                        return null;
                    }
                }

                // Unprefixed steps are copied as written, without name validation or resolution.
                if (selectorDelimiter == -1) {
                    if (isAttribute == true) {
                        buf.append('@');
                        buf.append(' ');
                    }
                    buf.append(stpart);
                    buf.append(' ');
                } else {
                    String rawName;
                    String[] qualifiedName;
                    try {
                        // A wildcard such as "p:*" is not a valid QName, so only non-wildcard
                        // names are validated. Both kinds still go to resolveQName.
                        if (isWildcard == false) {
                            // XML rep QName
                            rawName =
                                parsingContext.validateQNameXMLRepresentation(
                                    stpart);
                        } else {
                            rawName = stpart;
                        }
                        // resolve QName
                        qualifiedName = parsingContext.resolveQName(rawName);
                    } catch (XMLSchemaException xse) {
                        return null;
                    }
                    if (qualifiedName == null) {
                        // An unresolvable name rejects the whole xpath.
                        return null;
                    }
                    if (isAttribute == true) {
                        buf.append('@');
                        buf.append(' ');
                    }
                    buf.append(qualifiedName[0]);
                    buf.append(':');
                    buf.append(qualifiedName[1]);
                    buf.append(' ');
                }
            }
            // add buffer value to the collection
            list.addElement(buf.toString().trim());

            begin = end + 1;
            end = xpath.indexOf("|", begin);
            if (end == -1) {
                end = xpath.length();
            }
        } while (begin <= end);

        int count = list.size();
        if (count == 0) {
            return null;
        }

        String[] ret = new String[count];
        list.copyInto(ret);
        return ret;
    }

    /**
     * Skip XML space characters.
     */
    private final int skipWhitespace(String scanString, int startPos) {

        // Returns 0, not startPos, for a null or empty string. Returns the length when only
        // whitespace remains. The four characters skipped are the XML whitespace set.
        if ((scanString == null) || (scanString.length() == 0)) {
            return 0;
        }
        int len = scanString.length();
        for (int pos = startPos; pos < len; pos++) {
            switch (scanString.charAt(pos)) {
                case ' ' :
                case '\t' :
                case '\r' :
                case '\n' :
                    continue;
                default :
                    return pos;
            }
        }

        return len;
    }
}
