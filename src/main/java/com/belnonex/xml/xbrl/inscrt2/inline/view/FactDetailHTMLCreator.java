/*
 * Builds a standalone HTML document that describes one fact. createFactDetailHTML assembles the
 * html, head, style and body elements and a two-column table, then adds label/value rows in a
 * fixed order: declaration properties, value, inline XBRL attributes, context and entity, segment
 * and scenario members, parent tuple, language or numeric attributes, and footnotes. Rows go
 * through appendLine, which truncates long values, or appendLineIfNonNull, which drops empty ones.
 * Label text comes from the editor view set with setEditorView; without it the label rows are
 * omitted or left blank.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.access.table.inline.InlineFactTable;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.res.InlineXBRLResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.PeriodStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SSElementStringConverter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * インラインXBRLの事実情報をHTML形式で表現するクラス。<br>
 * 
 */
public class FactDetailHTMLCreator
{
    /** 値の最大文字数。<br>
     * 
     */
    private int maxValueLength = 200;

    /** ラベル取得に使用するエディタビュー。<br>
     * 
     */
    private EditorView editorView;

    /** ドキュメントビルダー。<br>
     * 
     */
    private DocumentBuilder documentBuilder;


    /**
     * Registers the resource bundle with this class's loader once per class load, so the title
     * message key below can be resolved.
     */
    static
    {
        MessageCreator.addResourceBundle(InlineXBRLResourceKeys.RESOURCE_NAME, FactDetailHTMLCreator.class.getClassLoader());
    }

    /**
     * コンテキスト文字列コンバータ。<br>
     *
     */
    private PeriodStringConverter periodConverter;

    /**
     * The document builder and period converter are created once per instance and reused on every
     * call.
     */
    public FactDetailHTMLCreator()
    {
        documentBuilder = XMLUtils.createDocumentBuilder();

        periodConverter = new PeriodStringConverter();
    }

    /**
     * 事実情報をHTML形式で取得。<br>
     * 
     * @param item 事実項目、存在しない場合はnull。<br>
     * 
     * @param element 事実要素、存在しない場合はnull。<br>
     * 
     * @return 事実情報のテーブルを含むHTML文書。<br>
     * 
     */
    public Document createFactDetailHTML(Item item, Element element)
    {
        // The inline-specific wrapper needs both the item and the element; if either is missing,
        // the inline attribute rows are skipped.
        InlineFactTable.InlineFact fact =
            (item == null || element == null) ? null : new InlineFactTable.InlineFact(
                    item.getOwnerInstance().getSystemId(), element, item);

        // Each call builds a fresh document whose elements are all in no namespace.
        Document doc = documentBuilder.newDocument();
        Element htmlElem = doc.createElementNS(null, "html");
        doc.appendChild(htmlElem);

        Element headelem = doc.createElementNS(null, "head");
        htmlElem.appendChild(headelem);

        String style = "\ntable { border-collapse: collapse; table-lyaout: fixed; margin-left: 5pt;}\n" +
                "td { padding: 3px; border: 1px solid black; font-family: sansserif; font-size: 9pt; word-break: break-all; }\n" +
                ".title { font-size: 11pt; font-weight: bold; margin-bottom: 5pt;}\n";

        Element styleElem = doc.createElementNS(null, "style");
        headelem.appendChild(styleElem);
        styleElem.setAttributeNS(null, "type", "text/css");
        styleElem.appendChild(doc.createTextNode(style));

        Element bodyElem = doc.createElementNS(null, "body");
        htmlElem.appendChild(bodyElem);

        Element divElem = doc.createElementNS(null, "div");
        bodyElem.appendChild(divElem);

        Element titleElem = doc.createElementNS(null, "div");
        divElem.appendChild(titleElem);

        titleElem.setAttributeNS(null, "class", "title");
        // The title text comes from the message bundle, followed by a colon.
        titleElem.appendChild(doc.createTextNode(MessageCreator.createMessage("inlinexbrl.labelTagInfo") + ":"));

        Element tableElem = doc.createElementNS(null, "table");
        divElem.appendChild(tableElem);

        // Fixes the label column at 80pt and the value column at 120pt.
        Element colgroupElem = doc.createElementNS(null, "colgroup");
        tableElem.appendChild(colgroupElem);

        Element colElem = doc.createElementNS(null, "col");
        colgroupElem.appendChild(colElem);

        colElem.setAttributeNS(null, "style", "width: 80pt");

        colElem = doc.createElementNS(null, "col");
        colgroupElem.appendChild(colElem);

        colElem.setAttributeNS(null, "style", "width: 120pt");

        // With a null item the declaration is null, so most rows below still appear but with empty
        // values.
        ElementDecl decl = (item != null) ? item.getElementDecl() : null;

        /*
         * 要素項目
         */
        String labelText = (decl == null || editorView == null) 
            ? null : editorView.getLabelString(decl);

        appendLineIfNonNull(tableElem, "Label", labelText);

        // hasLabel is checked first, so the Documentation row appears only when a
        // documentation-role label exists.
        labelText = (decl == null || editorView == null
                || (editorView.hasLabel(decl, "http://www.xbrl.org/2003/role/documentation") == false))
                ? null : editorView.getLabelString(decl, "http://www.xbrl.org/2003/role/documentation");

        appendLineIfNonNull(tableElem, "Documentation", labelText);

        // getQName renders the name with the declaring schema's prefix, e.g. "p:Sales", or falls
        // back to another form.
        String elementText = (decl == null) ? "" : getQName(decl.getOwnerXMLSchema(), decl.getNamespace(), decl.getName());

        appendLine(tableElem, "Element Name", elementText);

        appendLine(tableElem, "Element ID", (decl == null) ? "" : decl.getId());

        elementText = (decl == null) ? "" : getQName(decl.getOwnerXMLSchema(), decl.getTypeNamespaceURI(), decl.getTypeLocalName());

        appendLine(tableElem, "Type", elementText);

        elementText = (decl == null) ? "" : getQName(decl.getOwnerXMLSchema(), decl.getSubstitutionGroupNamespaceURI(), decl.getSubstitutionGroupLocalName());

        appendLine(tableElem, "Substitution Group", elementText);

        appendLine(tableElem, "Period Type", (decl == null) ? "" : decl.getPeriodType());

        appendLine(tableElem, "Balance", (decl == null) ? "" : decl.getBalance());

        // Boolean properties are shown as "true" or "false".
        appendLine(tableElem, "Abstract", (decl == null) ? "" : String.valueOf(decl.isAbstract()));

        appendLine(tableElem, "Nillable", (decl == null) ? "" : String.valueOf(decl.isNillable()));

        // Value rule: a fraction item shows numerator/denominator (e.g. 1/3), other items show
        // their specified value, and nil overrides both. Example: a 250-character value becomes
        // its first 200 characters plus "...", and appendLine's truncation then leaves that
        // 203-character text unchanged.
        String value = "";

        if (decl != null)
        {
            // If either the numerator or the denominator is null, the value stays "".
            if (decl.isFractionItemDecl())
            {
                NumericItem numeric = (NumericItem)item;
                if (numeric.getNumerator() != null && numeric.getDenominator() != null)
                {
                    String numerator = numeric.getNumerator().toString();
                    String denominator = numeric.getDenominator().toString();

                    value = numerator + "/" + denominator;

                }

            }
            else
            {
                // A non-null declaration comes from a non-null item, so item is set here.
                value = item.getSpecifiedValue();

            }

        }

        // Nil属性
        if (item != null && item.isNil())
        {
            // Nil takes precedence over any value derived above.
            value = "(Nil)";
        }

        // A null value is passed on, and appendLine then leaves the value cell empty.
        if (value != null && value.length() > maxValueLength)
        {
            value = value.substring(0, maxValueLength) + "...";
        }

        appendLine(tableElem, "Value", value);

        // インラインXBRL固有の属性
        if (fact != null)
        {
            // Each inline attribute row appears only when it has a non-empty value.
            appendLineIfNonNull(tableElem, "Format", fact.getFormat());

            appendLineIfNonNull(tableElem, "Scale", fact.getScale());

            appendLineIfNonNull(tableElem, "Sign", fact.getSign());

            appendLineIfNonNull(tableElem, "Escape", fact.getEscape());

            appendLineIfNonNull(tableElem, "TupleRef", fact.getTupleRef());

            appendLineIfNonNull(tableElem, "Order", fact.getOrder());

            appendLineIfNonNull(tableElem, "FootnoteRefs", fact.getFootnoteRefs());

        }

        appendLine(tableElem, "Fact ID", (item == null) ? "" : item.getId());

        /*
         * コンテキスト
         */
        Context context = (item == null) ? null : item.getContext();

        appendLine(tableElem, "Context ID", (context == null) ? "" : context.getId());

        // The Period row text comes from the period converter for the whole context.
        String contextText = (context == null) ? ""
                : periodConverter.convertContextToString(context);

        appendLine(tableElem, "Period", contextText);

        ContextEntity entity = (context == null) ? null : context.getEntity();

        elementText = (entity == null) ? "" : entity.getIdentifier().getValue();
        appendLine(tableElem, "Identifier", elementText);

        elementText = (entity == null) ? "" : entity.getIdentifier().getScheme();
        appendLine(tableElem, "Scheme", elementText);

        // セグメント要素
        if (entity != null && entity.getSegment() != null)
        {

            // Each segment member element gets its own row.
            addSSElements(tableElem, context, entity.getSegment().getSegmentElements());

        }

        // シナリオ要素
        if (context != null && context.getScenario() != null)
        {

            // Scenario members are rendered the same way as segment members.
            addSSElements(tableElem, context, context.getScenario().getScenarioElements());

        }

        if (item != null)
        {
            // 親複合型項目 (要素種別4: タプル)
            InstanceElement parent = item.getParent();

            // The Parent Tuple row appears only for a tuple parent. Without a declaration or an
            // editor view its cell is empty.
            if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE)
            {
                Tuple parentTuple = (Tuple)parent;

                elementText = parentTuple.getElementDecl() == null ? null
                        : (editorView == null) ? null : editorView.getLabelString(parentTuple.getElementDecl());

                appendLine(tableElem, "Parent Tuple", elementText);

            }

            // 要素種別3: 非数値項目
            if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
            {

                // A non-numeric item gets a Language row; every other item is treated as a
                // NumericItem.
                elementText = ((NonNumericItem)item).getLanguage();

                appendLine(tableElem, "Language", elementText);

            }
            else
            {

                // Precision and Decimals rows appear only when the attribute is present.
                NumericItem n_item = (NumericItem)item;

                String precision = n_item.getPrecision();
                if (precision != null)
                {
                    appendLine(tableElem, "Precision", precision);
                }

                String decimals = n_item.getDecimals();
                if (decimals != null)
                {
                    appendLine(tableElem, "Decimals", decimals);
                }

                // The unit gives two rows: its id and its string form from XWandUtils.
                Unit unit = n_item.getUnit();
                if (unit != null)
                {
                    appendLine(tableElem, "Unit ID", unit.getId());
                    appendLine(tableElem, "Unit Detail", XWandUtils.convertUnitToString(unit));
                }

            }

            // 脚注資源
            LinkModelList list = item.getResourceLinkModels(
                    (short) 6,
                    ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null);
            // Each resolved, ordered footnote linked to the item gets a row labelled with its
            // language, e.g. "Footnote (ja)".
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                ResourceLinkModel model = (ResourceLinkModel)list.get(i);
                Footnote res = (Footnote)model.getResource();

                appendLine(tableElem, "Footnote (" + res.getLanguage() + ')',
                        res.getFootnoteElementsAsString());
            }

        }

        return doc;

    }

    /**
     * SS要素をテーブルに追加。<br>
     * 
     * @param tableElem html:tableノード。<br>
     * 
     * @param context コンテキストノード。<br>
     * 
     * @param ssFrag SSの根ノード。<br>
     * 
     */
    private void addSSElements(Element tableElem, Context context,
            DocumentFragment ssFrag)
    {
        // A missing segment or scenario fragment adds no rows.
        if (ssFrag == null)
        {
            return;
        }

        NodeList ssNodes = ssFrag.getChildNodes();
        // Only element children become rows; text and comment nodes are skipped. A converter is
        // built for each element.
        for (int i = 0, size = ssNodes.getLength(); i < size; i++)
        {
            Node ssNode = ssNodes.item(i);

            if (ssNode.getNodeType() == Node.ELEMENT_NODE)
            {
                Element ssElement = (Element)ssNode;
                SSElementStringConverter converter = new SSElementStringConverter(
                        context, ssElement, editorView, true);

                // The row label is the converter's name for the member, and the value is its text
                // for the context.
                String val = converter.getName();
                String contextValue = converter.convertContextToString(context);

                appendLine(tableElem, val, contextValue);

            }

        }

    }

    /**
     * クォリファイド名文字列を取得。<br>
     * 
     * @param schema 名前空間に対応するスキーマ。<br>
     * 
     * @param namespaceURI 名前空間URI。<br>
     * 
     * @param localName ローカル名。<br>
     * 
     * @return クォリファイドネーム文字列。<br>
     * 
     */
    private String getQName(XBRLDocument schema, String namespaceURI, String localName)
    {
        // Without a namespace, the bare local name is returned.
        if (namespaceURI == null)
        {
            return localName;
        }

        // The prefix lookup uses the declaring schema. A non-empty prefix gives "p:local", an
        // empty prefix gives the bare local name, and an unknown namespace gives "{uri}local".
        String prefix = schema.getNamespacePrefix(namespaceURI);
        if (prefix != null)
        {
            if (prefix.length() == 0)
            {
                return localName;
            }

            return prefix + ":" + localName;
        }

        return "{" + namespaceURI + "}" + localName;
    }

    /**
     * 値が空でない場合のみ行を追加。<br>
     * 
     * @param tableElem html:tableノード。<br>
     * 
     * @param label ラベル。<br>
     * 
     * @param value 値。<br>
     * 
     */
    private void appendLineIfNonNull(Element tableElem, String label, String value)
    {
        // Null or empty values add no row; appendLine, by contrast, always adds one.
        if (value == null || value.length() <= 0)
        {
            return;
        }

        appendLine(tableElem, label, value);
    }

    /**
     * 行を追加。<br>
     * 
     * @param tableElem html:tableノード。<br>
     * 
     * @param label ラベル。<br>
     * 
     * @param value 値。<br>
     * 
     */
    private void appendLine(Element tableElem, String label, String value)
    {
        // Rows are appended directly to the table, with no tbody, and their cells are created in
        // the table's document.
        Document doc = tableElem.getOwnerDocument();

        Element trElem = doc.createElementNS(null, "tr");
        tableElem.appendChild(trElem);

        Element tdElem = doc.createElementNS(null, "td");
        trElem.appendChild(tdElem);

        tdElem.appendChild(doc.createTextNode(label));

        tdElem = doc.createElementNS(null, "td");
        trElem.appendChild(tdElem);

        // A null value leaves the second cell empty; values over maxValueLength characters are cut
        // to that length and "..." is appended.
        if (value != null)
        {
            if (value.length() > maxValueLength)
            {
                value = value.substring(0, maxValueLength) + "...";
            }

            tdElem.appendChild(doc.createTextNode(value));
        }

    }

    /**
     * @return editorView を戻す。
     */
    public EditorView getEditorView()
    {
        return editorView;
    }

    /**
     * @param editorView を設定。
     */
    public void setEditorView(EditorView editorView)
    {
        // Used for the Label, Documentation and Parent Tuple rows and is passed to the segment and
        // scenario converters.
        this.editorView = editorView;
    }

}
