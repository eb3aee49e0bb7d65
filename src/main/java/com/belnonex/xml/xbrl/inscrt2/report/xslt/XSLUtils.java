/*
 * Turns parts of an XBRL instance into XPath location strings and appends XML fragments parsed
 * from text to DOM elements. getXPathString builds the path recursively up to the root, which
 * yields "/xbrli:xbrl", and adds one step per level. A tuple step carries its 1-based position
 * among siblings with the same declaration; an item step carries contextRef plus unitRef or
 * xml:lang. An empty sheet value takes its last step from the first context its filter accepts.
 * Element names are prefixed from the instance or the taxonomy schemas, and
 * PrefixUnregisteredException reports a namespace with no prefix.
 */
package com.belnonex.xml.xbrl.inscrt2.report.xslt;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XSLUtils
{
    private XSLUtils(){}

    /**
     * 当UserElementに対する、XPathのフルステップを文字列化する
     **/
    public static String getXPathString(InstanceSheetValue val) throws PrefixUnregisteredException {
        // An empty value has no UserElement, so the path is the parent's path plus a step whose
        // contextRef comes from the value's filter and condition.
        if (val.isEmpty()) {
            String parentPath = getXPathString(val.getParent());
            String step = getContextStep(val.getInstance(),val.getElementDecl(),val.getContextFilter(),val.getContextCondition());
            return parentPath + "/" + step;
        } else {
            return getXPathString(val.getUserElement());
        }
    }

    private static String getContextStep(Instance i, ElementDecl decl, NamedFilter f, Object cond) throws PrefixUnregisteredException {
        String prefixedName = getPrefixedName(decl, i);

        ContextList cl = i.getContexts();
        int sz = cl.size();
        Context acc = null;
        // Takes the first accepted context in list order whose period matches the declaration:
        // instant for "instant", any non-instant period for "duration"; contexts without a period
        // are skipped. E.g. with c1 instant and c2 duration both accepted and a duration
        // declaration, c2 wins.
        for (int j = 0; j < sz; j++) {
            Context c = cl.get(j);
            if (f.accept(c,cond)) {
                Period p = c.getPeriod();
                if (p != null) {
                    String perType = decl.getPeriodType();
                    // 1 は instant 期間
                    if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                        if ("instant".equals(perType)) {
                                acc = c;
                                break;
                        }
                    }
                    else if ("duration".equals(perType)) {
                        acc = c;
                        break;
                    }
                }
            }
        }

        // With no match the step is still produced, as name[@contextRef = ''].
        String contextId = (acc != null) ? acc.getId() : "";
        return prefixedName + "[@contextRef = '" + contextId + "']";
    }

    /**
     * 当UserElementに対する、XPathのフルステップを文字列化する
     **/
    public static String getXPathString(InstanceElement elem) throws PrefixUnregisteredException
    {
        // 1 はルート要素
        if (elem.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT)
        {
            return "/xbrli:xbrl";
        }
        else
        {
            // A non-root element that is neither Tuple nor Item raises RuntimeException below.
            UserElement uelem = (UserElement) elem;
            String label = getElementStep(uelem);
            if (uelem instanceof Tuple)
            {
                int index = getTupleIndex(uelem);
                label += "[" + index + "]";
            }
            else
            if (uelem instanceof Item)
            {
                Item item = (Item) uelem;
                StringBuffer attrConds = new StringBuffer();
                Context context = item.getContext();
                // E.g. a numeric item gives p:A[(@contextRef = 'c1') and (@unitRef = 'u1')]; a
                // non-numeric item adds xml:lang only when a language is set.
                attrConds.append("(@contextRef = '" + context.getId() + "')");
                if (item.getElementDecl().isNumericItemDecl())
                {
                    Unit unit = ((NumericItem) item).getUnit();
                    attrConds.append(" and (@unitRef = '" + unit.getId() + "')");
                }
                else
                {
                    NonNumericItem nitem = (NonNumericItem) item;
                    if (nitem.getLanguage() != null)
                        attrConds.append(" and (@xml:lang = '" + nitem.getLanguage() + "')");
                }
                label += "[" + attrConds + "]";
            }
            else
                throw new RuntimeException("Illegal InstanceElement : " + elem);

            String label1 = getXPathString(elem.getParent());
            return label1 + "/" + label;
        }
    }


    private static String getElementStep(UserElement elem) throws PrefixUnregisteredException {
        return getPrefixedName(elem.getElementDecl(), elem.getOwnerInstance());
    }

    private static String getPrefixedName(ElementDecl decl, Instance instance) throws PrefixUnregisteredException {
        String elementName = decl.getName();
        XMLSchema schema = decl.getOwnerXMLSchema();
        String tns = schema.getTargetNamespaceOfIncludingSchema();
        // Instance declarations are tried first; only then are taxonomy schemas searched in list
        // order, and the first prefix found wins.
        String prefix = instance.getNamespacePrefix(tns);
        if (prefix == null) {
            XBRLDocumentList schemas = XWandUtils.getAllSchemas(instance.getTaxonomySet());
            int len = schemas.size();
            for (int i = 0; i < len; i++) {
                prefix = ((XMLSchema)schemas.get(i)).getNamespacePrefix(tns);
                if (prefix != null) {
                    break;
                }
            }
            if (prefix == null) {
                throw new PrefixUnregisteredException(tns);
            }
        }
        // An empty prefix means a default-namespace mapping, so the name stays unqualified.
        if (prefix.length() == 0) {
            return elementName;
        }
        else {
            return prefix + ":" + elementName;
        }
    }

    // ElementDecl に対する tuple index を取得する。
    private static int getTupleIndex(UserElement elem)
    {
        // Counts, by identity, earlier siblings sharing elem's declaration; e.g. children [A, B,
        // A] give 2 for the last A. Not finding elem raises Internal Error.
        InstanceElementList siblings = elem.getParent().getChildren();
        int index = 1;
        int len = siblings.size();
        for (int i = 0; i < len; i++)
        {
            UserElement sibling = (UserElement) siblings.get(i);
            if (sibling == elem)
                return index;
            if (sibling.getElementDecl() == elem.getElementDecl())
                index++;
        }
        throw new RuntimeException("Internal Error");
    }

    public static final class PrefixUnregisteredException extends Exception
    {
        private String uri;


        public PrefixUnregisteredException(String uri)
        {
            // No message goes to the superclass; getMessage builds one from the stored URI.
            super();
            this.uri = uri;
        }

        public String getNamespaceURI()
        {
            return uri;
        }

        public String getMessage()
        {
            return "Prefix not found : " + uri;
        }
    }

    /**
     * Prefix map for the XSLT and schema-instance namespaces, passed to the parser with every
     * fragment and filled once at class initialization.
     */
    private static Map namespacePrefixes;
    static {
        namespacePrefixes = new HashMap();
        namespacePrefixes.put("http://www.w3.org/1999/XSL/Transform", "xsl");
        namespacePrefixes.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
    }

    public static void appendXSLFragments(Element elem, String fragment) throws SAXException {
        try {
            // The parsed fragment is deep-imported into elem's document because DOM rejects nodes
            // owned by another document; appending the fragment moves its children under elem.
            DocumentFragment docFragment =
                XMLUtils.stringToDocumentFragment(
                    fragment,namespacePrefixes);
            DocumentFragment imported =
                (DocumentFragment) elem.getOwnerDocument().importNode(docFragment, true);
            elem.appendChild(imported);
        }
        catch (SAXException ex) {
            throw ex;
        }
    }

}
