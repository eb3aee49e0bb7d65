/*
 * Builds an element node from a SAX start-element event. The constructor expands the qualified
 * name through the prefix map and keeps the locator's line and column. Each attribute other than a
 * namespace declaration becomes a nested attribute node, with its schema declaration looked up
 * only when the element has one. Lookups by name scan that array. Attribute nodes point back to
 * the element and its document root without being its children, and type their values through the
 * schema corpus's simple-type validator, else untyped.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.NamespacePrefixMapWrapper;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * An element node built from a SAX startElement, with its attribute nodes.
 */
final class SaxElement extends SaxParentNode {
    private final Name name;
    private final int schemaNode;
    private final int lineNumber;
    private final int columnNumber;
    private final SaxAttribute[] attributes;

    /**
     * The attributes take the node numbers after index, in their order in atts; namespace
     * declarations (xmlns, xmlns:*) are no attributes. typeNode is not used (the builder gives
     * -1).
     */
    SaxElement(String qName, Attributes atts, Locator locator, int index,
            SaxParentNode parent, int schemaNode, int typeNode,
            NamespacePrefixMap prefixMap) throws XPathException {
        super(index, locator.getLineNumber(), locator.getColumnNumber(), parent, prefixMap);
        this.name = prefixMap.expandElementTypeName(qName);
        this.schemaNode = schemaNode;
        this.lineNumber = locator.getLineNumber();
        this.columnNumber = locator.getColumnNumber();

        int count = 0;
        // Sized for every SAX attribute; count tracks those kept and the copy at the end trims the
        // array. Example: xmlns:p, a and b give an array of 3, count 2 and two attribute nodes.
        SaxAttribute[] attrs = new SaxAttribute[atts.getLength()];
        for (int i = 0; i < atts.getLength(); i++) {
            String attQName = atts.getQName(i);
            if (attQName.equals("xmlns") || attQName.startsWith("xmlns:")) {
                continue;
            }
            Name attName = prefixMap.expandAttributeName(attQName);
            int attSchemaNode = -1;
            // With no element declaration (-1) no lookup happens and every attribute keeps -1.
            if (schemaNode != -1) {
                SchemaCorpus corpus = getSchemaCorpus();
                attSchemaNode = corpus.getAttrUseOrAttrOfElem(
                    schemaNode, attName.getNamespace(), attName.getLocalPart());
                // A result of node type 6 is passed through getAttrOfAttrUse, and that node is
                // stored instead.
                if (attSchemaNode != -1 && corpus.getNodeType(attSchemaNode) == 6) {
                    attSchemaNode = corpus.getAttrOfAttrUse(attSchemaNode);
                }
            }
            // The number uses i, not count, so a skipped namespace declaration leaves a gap: with
            // index 10 and atts xmlns, a, attribute a gets 12.
            attrs[count++] = new SaxAttribute(index + 1 + i, this, attName,
                atts.getValue(i), attSchemaNode);
        }
        this.attributes = new SaxAttribute[count];
        System.arraycopy(attrs, 0, this.attributes, 0, count);
    }

    public byte getType() {
        return 0;   /* element */
    }

    public Name getName() {
        return name;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public int getSchemaNode() {
        return schemaNode;
    }

    public String getAttributeValue(Name name) {
        Node attr = getAttribute(name);
        return attr != null ? attr.getStringValue() : null;
    }

    public Node getAttribute(Name name) {
        // Linear scan with Name.equals; the first match wins and null means no such attribute.
        for (int i = 0; i < attributes.length; i++) {
            if (attributes[i].getName().equals(name)) {
                return attributes[i];
            }
        }
        return null;
    }

    public SafeItemIterator getAttributes() {
        // Each call gets a fresh cursor; next returns null once all attributes are read.
        return new SafeItemIterator() {
            int next = 0;
            public Item next() {
                return next < attributes.length ? attributes[next++] : null;
            }
        };
    }

    /**
     * True when the element has xsi:nil="true".
     */
    public AtomicBooleanValue isNilled() {
        // An absent attribute gives false; surrounding whitespace is trimmed, then only the exact
        // lowercase string true counts.
        String nil = getAttributeValue(getNameTable().getXsiNil());
        return AtomicBooleanValue.valueOf(nil != null && nil.trim().equals("true"));
    }

    /**
     * An attribute node; its parent is the element, but it is no child of it.
     */
    private static final class SaxAttribute extends SaxNode {
        private final Name name;
        private final String value;
        private final int schemaNode;

        SaxAttribute(int index, SaxElement owner, Name name, String value, int schemaNode) {
            // A null parent keeps the base constructor from adding this node to any child list;
            // parent and document root are then set by hand.
            super(index, null);
            this.m_parent = owner;
            this.documentRoot = owner.documentRoot;
            this.name = name;
            this.value = value;
            this.schemaNode = schemaNode;
        }

        public byte getType() {
            return 2;   /* attribute */
        }

        public Name getName() {
            return name;
        }

        public String getStringValue() {
            return value;
        }

        /**
         * Attributes report their element's line; the column stays the base class's -1.
         */
        public int getLineNumber() {
            return m_parent.getLineNumber();
        }

        public int getSchemaNode() {
            return schemaNode;
        }

        /**
         * Typed by the attribute's declaration when it has one and the value is valid; else
         * untyped.
         */
        public SafeItemIterator getTypedValue() {
            if (schemaNode != -1) {
                SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
                try {
                    // On success the validator fills info with the typed value; the element's
                    // prefix map is passed wrapped.
                    getSchemaCorpus().getSimpleTypeValidator().validateAttrValue(value,
                        schemaNode, info, new NamespacePrefixMapWrapper(getNamespacePrefixMap()));
                    SaxValueList list = new SaxValueList();
                    list.add(info.getTypedValue());
                    return list.iterator();
                } catch (SchemaValidatorException e) {
                    // an invalid value stays untyped
                }
            }
            // Reached with no declaration or after a failed validation.
            return AtomicStringValue.untypedValueOf(value).toItemIterator();
        }

        public SafeItemIterator getChildren() {
            // An iterator starting at null yields nothing.
            return new SaxChildIterator(null);
        }

        public Node getFirstChild() {
            return null;
        }
    }
}
