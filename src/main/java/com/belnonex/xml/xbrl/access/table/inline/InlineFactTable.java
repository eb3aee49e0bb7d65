/*
 * Presents the facts of Inline XBRL documents as a query table, with one row per inline element
 * that has a matching instance Item. The constructor walks every element of each source document
 * and asks an IXElementFactMap for the Item under that element's key. Each hit is wrapped in an
 * InlineFact that copies the element's ix attributes, content, preceding negative sign and hidden
 * state. The columns are a set of inline string columns plus the columns ColumnFactory supplies
 * for Item. Each inline column reads its value from the InlineFact row, and getData hands out the
 * rows built at construction.
 */
package com.belnonex.xml.xbrl.access.table.inline;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.holder.QueryXWandItemHolder;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InlineFactTable implements SQLTable
{
    public static final String NS_URI_INLINE_XBRL1_1 = "http://www.xbrl.org/2013/inlineXBRL";

    public static final String NS_URI_INLINE_XBRL = "http://www.xbrl.org/2008/inlineXBRL";

    /**
     * Returned by getName, and also the table name used to ask ColumnFactory for the extra Item
     * columns.
     */
    public static final String NAME = "inlinefact";

    private ColumnMap columnMap;

    /**
     * InlineFact rows, filled only by the constructor in source order and then in element index
     * order.
     */
    private List values = new ArrayList();

    /**
     * Builds the fact map from the creator's collected pairs, so the creator's callbacks must
     * already have run on these sources; the same sources array feeds both the map and the row
     * walk, which keeps document indexes in step.
     */
    public InlineFactTable(Instance instance, DOMSource[] sources,
            IXElementFactElementMapCreator ixElementFactElementMapCreator)
    {
        this(sources, new ElementMapFactMap(instance, sources,
                ixElementFactElementMapCreator.getIXElementFactElementMap()));
    }

    public InlineFactTable(DOMSource[] sources, IXElementFactMap ixElementFactMap)
    {
        for (int i = 0; i < sources.length; i++)
        {
            DOMSource source = sources[i];
            // The unescaped system id becomes the InlineXBRLSystemId value of every row from this
            // document.
            String systemId = URIUtils.getUnescapedSystemId(source.getSystemId());

            InlineXBRLDocumentInfo documentInfo = new InlineXBRLDocumentInfo(i,
                    (Document) source.getNode());

            int index = 0;
            int count = documentInfo.getElementCount();
            for (; index < count; index++)
            {
                Element inlineElement = documentInfo.getElement(index);
                // Elements with no Item under their key, such as plain markup or facts that found
                // no pair, produce no row.
                Item item = ixElementFactMap.getFactByElementKey(documentInfo.getElementKey(inlineElement));
                if (item != null)
                {
                    values.add(new InlineFact(systemId, inlineElement, item));
                }
            }
        }

        // The inline columns are added first, then the Item columns that ColumnFactory gives for
        // this table name.
        DefaultColumnMap defaultColumnMap = new DefaultColumnMap();
        defaultColumnMap.addColumn(new InlineSysIdColumn());
        defaultColumnMap.addColumn(new TypeColumn());
        defaultColumnMap.addColumn(new HiddenColumn());
        defaultColumnMap.addColumn(new ContentColumn());
        defaultColumnMap.addColumn(new FormatColumn());
        defaultColumnMap.addColumn(new ScaleColumn());
        defaultColumnMap.addColumn(new SignColumn());
        defaultColumnMap.addColumn(new NegativeSignColumn());
        defaultColumnMap.addColumn(new EscapeColumn());
        defaultColumnMap.addColumn(new TupleRefColumn());
        defaultColumnMap.addColumn(new OrderColumn());
        defaultColumnMap.addColumn(new FootnoteRefsColumn());

        Iterator iterator = ColumnFactory.getColumnsForDataClass(
                InlineFactTable.NAME, Item.class).getAllColumns();
        while (iterator.hasNext())
        {
            SQLTableColumn column = (SQLTableColumn) iterator.next();
            defaultColumnMap.addColumn(column);
        }

        // Removed after all additions, so a SchemaSystemId column from the factory is dropped as
        // well.
        defaultColumnMap.removeColumn("SchemaSystemId");
        columnMap = defaultColumnMap;
    }

    public SQLTableColumn getColumn(String name)
    {
        return columnMap.getColumn(name);
    }

    public Iterator getColumns()
    {
        return columnMap.getAllColumns();
    }

    /**
     * The context is not used; each call returns a new iterator over the same rows.
     */
    public Iterator getData(XBRLQueryContext context)
    {
        return values.iterator();
    }

    public String getName()
    {
        return NAME;
    }

    private static class InlineSysIdColumn extends InlineFactColumnBase
    {
        public static final String NAME = "InlineXBRLSystemId";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getSystemId();
        }
    }

    private static class TypeColumn extends InlineFactColumnBase
    {
        public static final String NAME = "Type";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getType();
        }
    }

    private static class TupleRefColumn extends InlineFactColumnBase
    {
        public static final String NAME = "TupleRef";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getTupleRef();
        }
    }

    private static class FootnoteRefsColumn extends InlineFactColumnBase
    {
        public static final String NAME = "FootnoteRefs";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getFootnoteRefs();
        }
    }

    private static class EscapeColumn extends InlineFactColumnBase
    {
        public static final String NAME = "Escape";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getEscape();
        }
    }

    /**
     * Named SignChar because it gives the character found before a numeric fact, not the sign
     * attribute that SignColumn gives.
     */
    private static class NegativeSignColumn extends InlineFactColumnBase
    {
        public static final String NAME = "SignChar";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getNegativeSign();
        }
    }

    private static class SignColumn extends InlineFactColumnBase
    {
        public static final String NAME = "Sign";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getSign();
        }
    }

    private static class FormatColumn extends InlineFactColumnBase
    {
        public static final String NAME = "Format";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getFormat();
        }
    }

    /**
     * Keeps the scale attribute as text but also gives it as a number for comparison and int use.
     */
    private static class ScaleColumn extends InlineFactColumnBase
    {
        public static final String NAME = "Scale";

        public String getName()
        {
            return NAME;
        }

        /**
         * Absent, empty or unparsable text gives null rather than an exception; "3" gives 3 and
         * "-6" gives -6.
         */
        public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object item)
        {
            InlineFact inlineFact = getInlineFact(item);

            if (inlineFact != null)
            {
                String value = convertInlineFactToString(context, inlineFact);

                if (value != null && value.length() > 0)
                {
                    try
                    {
                        return new BigDecimal(value);
                    }
                    catch (NumberFormatException e)
                    {
                        return null;
                    }
                }
            }
            return null;
        }

        /**
         * Returns the BigDecimal so that rows compare as numbers rather than as text.
         */
        public Object convertToCompareObject(XBRLQueryContext context, Object item)
        {
            return convertToBigDecimal(context, item);
        }

        /**
         * Unlike convertToBigDecimal this fails: absent, empty or non-integer text such as "1.5"
         * ends in QueryConvertException.
         */
        public int convertToInt(XBRLQueryContext context, Object item) throws QueryConvertException
        {
            InlineFact inlineFact = getInlineFact(item);
            if (inlineFact != null)
            {
                String s = convertInlineFactToString(context, inlineFact);
                if (s != null && s.length() > 0)
                {
                    try
                    {
                        return Integer.parseInt(s);
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
            }

            throw new QueryConvertException();
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getScale();
        }
    }

    /**
     * Uses the same numeric conversions as ScaleColumn, applied to the order attribute.
     */
    private static class OrderColumn extends InlineFactColumnBase
    {
        public static final String NAME = "IXOrder";

        public String getName()
        {
            return NAME;
        }

        public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object item)
        {
            InlineFact inlineFact = getInlineFact(item);

            if (inlineFact != null)
            {
                String value = convertInlineFactToString(context, inlineFact);

                if (value != null && value.length() > 0)
                {
                    try
                    {
                        return new BigDecimal(value);
                    }
                    catch (NumberFormatException e)
                    {
                        return null;
                    }
                }
            }
            return null;
        }

        public Object convertToCompareObject(XBRLQueryContext context, Object item)
        {
            return convertToBigDecimal(context, item);
        }

        public int convertToInt(XBRLQueryContext context, Object item) throws QueryConvertException
        {
            InlineFact inlineFact = getInlineFact(item);
            if (inlineFact != null)
            {
                String s = convertInlineFactToString(context, inlineFact);
                if (s != null && s.length() > 0)
                {
                    try
                    {
                        return Integer.parseInt(s);
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
            }

            throw new QueryConvertException();
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getOrder();
        }
    }

    private static class ContentColumn extends InlineFactColumnBase
    {
        public static final String NAME = "Content";

        public String getName()
        {
            return NAME;
        }

        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return fact.getContent();
        }
    }

    private static class HiddenColumn extends InlineFactColumnBase
    {
        public static final String NAME = "Hidden";

        public String getName()
        {
            return NAME;
        }

        /**
         * Gives "true" or "false", never null, because hidden is a boolean.
         */
        public String convertInlineFactToString(XBRLQueryContext context, InlineFact fact)
        {
            return String.valueOf(fact.isHidden());
        }
    }

    /**
     * Base for each inline column: it resolves the row object to an InlineFact through getObject
     * and passes it to convertInlineFactToString, and returns null for any row that is not an
     * InlineFact.
     */
    private static abstract class InlineFactColumnBase extends StringColumnBase
    {
        public Object convertToObject(XBRLQueryContext context, Object item)
        {
            InlineFact inlineFact = getInlineFact(item);
            if (inlineFact != null)
            {
                return inlineFact;
            }
            return null;
        }

        public String convertToString(XBRLQueryContext context, Object item)
        {
            InlineFact inlineFact = getInlineFact(item);
            if (inlineFact != null)
            {
                return convertInlineFactToString(context, inlineFact);
            }
            return null;
        }

        protected InlineFact getInlineFact(Object object)
        {
            Object inlineObject = getObject(object);
            if (inlineObject instanceof InlineFact)
            {
                return (InlineFact) inlineObject;
            }
            return null;
        }

        public abstract String convertInlineFactToString(XBRLQueryContext context, InlineFact inlineFact);

        /**
         * Accepts InlineFact and any subclass of it.
         */
        public boolean isSupportedDataClass(Class dataClass)
        {
            return InlineFact.class.isAssignableFrom(dataClass);
        }
    }

    /**
     * A table row: the attributes and text of one inline fact element, read once at construction,
     * together with the Item it was paired with.
     */
    public static class InlineFact implements QueryXWandItemHolder
    {
        // 数値ファクトの直前にある否定符号として扱う文字
        private static final String negativeSigns = "-(\u25b3\u25b2";

        private String systemId;
        private String type;
        private String tupleRef;
        private String footnoteRefs;
        private String escape;
        private String sign;
        private String format;
        private String content;
        private String scale;
        private String order;
        private String negativeSign;
        private boolean hidden;
        private Item item;

        public InlineFact(String systemId, Element inlineFactElement, Item item)
        {
            this.systemId = systemId;
            this.item = item;
            // The type is the element's local name without prefix, for example nonFraction or
            // nonNumeric.
            this.type = inlineFactElement.getLocalName();
            // Each attribute field is null when the attribute is absent and the empty string when
            // it is present but empty.
            this.tupleRef = getAttribute(inlineFactElement, "tupleRef");
            this.footnoteRefs = getAttribute(inlineFactElement, "footnoteRefs");
            this.escape = getAttribute(inlineFactElement, "escape");
            this.sign = getAttribute(inlineFactElement, "sign");
            this.format = getAttribute(inlineFactElement, "format");
            this.scale = getAttribute(inlineFactElement, "scale");
            this.order = getAttribute(inlineFactElement, "order");
            this.content = getContent(item, inlineFactElement);

            // A negative sign is looked for only on numeric, non-nil items; other facts keep null.
            if (item.getElementDecl().isNumericItemDecl() && !item.isNil())
            {
                negativeSign = getNegativeSignSub(inlineFactElement);
            }

            // The fact is hidden when the element itself or any element ancestor has the local
            // name hidden in the fact element's own namespace.
            this.hidden = containsAncestor(inlineFactElement.getNamespaceURI(), "hidden", inlineFactElement);
        }

        /**
         * Checks with == first so that two null namespaces count as equal; the walk stops at the
         * first parent that is not an element, such as the document node.
         */
        private boolean containsAncestor(String namespaceURI, String localName, Element element)
        {
            while (element != null)
            {
                String name = element.getNamespaceURI();
                String local = element.getLocalName();

                if (namespaceURI == name || namespaceURI != null && namespaceURI.equals(name))
                {
                    if (localName.equals(local))
                    {
                        return true;
                    }
                }

                Node parent = element.getParentNode();

                if (parent != null && parent.getNodeType() == Node.ELEMENT_NODE)
                {
                    element = (Element) parent;
                }
                else
                {
                    return false;
                }
            }
            return false;
        }

        /**
         * Numeric facts and non-numeric facts with a format attribute take the element's displayed
         * text; other non-numeric facts take the item's specified value from the instance.
         */
        private String getContent(Item item, Element inlineFactElement)
        {
            if (item.getElementDecl().isNumericItemDecl())
            {
                return XMLUtils.getElementContent(inlineFactElement);
            }
            if (inlineFactElement.getAttributeNode("format") != null)
            {
                return XMLUtils.getElementContent(inlineFactElement);
            }

            return item.getSpecifiedValue();
        }

        private String getAttribute(Element ixElement, String aname)
        {
            Attr attr = ixElement.getAttributeNode(aname);
            if (attr == null)
            {
                return null;
            }

            return attr.getNodeValue();
        }

        public String getType()
        {
            return type;
        }

        public String getTupleRef()
        {
            return tupleRef;
        }

        public String getFootnoteRefs()
        {
            return footnoteRefs;
        }

        public String getEscape()
        {
            return escape;
        }

        public String getSign()
        {
            return sign;
        }

        public String getFormat()
        {
            return format;
        }

        public String getContent()
        {
            return content;
        }

        public String getScale()
        {
            return scale;
        }

        public String getOrder()
        {
            return order;
        }

        public boolean isHidden()
        {
            return hidden;
        }

        /**
         * Searches backward in document order from element for the nearest character that is not a
         * space. It returns that character when it is in negativeSigns, and null otherwise. A
         * previous sibling element with children is entered at its last child, so a sign inside
         * markup such as a span still counts. Childless elements and other node kinds are passed
         * over.
         */
        private String getNegativeSignSub(Element element)
        {
            Node prev = element.getPreviousSibling();
            Node parent;
            if (prev != null)
            {
                do
                {
                    switch (prev.getNodeType())
                    {
                        case Node.ELEMENT_NODE:
                            Element e = (Element) prev;
                            if (e.getLastChild() != null)
                            {

                                prev = e.getLastChild();
                                continue;
                            }
                            break;
                        case Node.TEXT_NODE:
                        case Node.CDATA_SECTION_NODE:
                            String text = prev.getNodeValue();
                            for (int i = text.length() - 1; i >= 0; i--)
                            {
                                char c = text.charAt(i);
                                // Both tests are needed: isWhitespace covers tabs and line breaks,
                                // and isSpaceChar covers no-break spaces. Text made only of spaces
                                // moves the search to the next earlier node.
                                if (!Character.isWhitespace(c) && !Character.isSpaceChar(c))
                                {
                                    // Text "Total (" before the fact returns "("; text "123 "
                                    // returns null because 3 is the first non-space character met.
                                    if (negativeSigns.indexOf(c) != -1)
                                    {
                                        return String.valueOf(c);
                                    }
                                    return null;
                                }
                            }
                            break;
                    }

                    if (prev.getPreviousSibling() != null)
                    {
                        prev = prev.getPreviousSibling();
                        continue;
                    }
                    break;
                } while (true);
                // prev is now the first of its siblings, so the search moves to their parent and
                // continues before it.
                parent = prev.getParentNode();
            }
            else
            {
                parent = element.getParentNode();
            }
            // Reaching the document node ends the search with null.
            if (parent != null && parent.getNodeType() == Node.ELEMENT_NODE)
            {
                return getNegativeSignSub((Element) parent);
            }
            return null;
        }

        public String getNegativeSign()
        {
            return negativeSign;
        }

        public String getSystemId()
        {
            return systemId;
        }

        public Item getItem()
        {
            return item;
        }
    }
}
