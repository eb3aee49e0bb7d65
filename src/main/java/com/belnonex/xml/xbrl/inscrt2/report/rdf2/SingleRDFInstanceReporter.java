package com.belnonex.xml.xbrl.inscrt2.report.rdf2;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.report.html.NewSingleHTMLInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * A single file report output for instance update.
 */
public class SingleRDFInstanceReporter extends NewSingleHTMLInstanceReporter {
    /** XSLT namespace. */
    public static final String XSLT_NAMESPACE_URI = "http://www.w3.org/1999/XSL/Transform";

    /** RDF namespace. */
    public static final String RDF_NAMESPACE_URI = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

    /** Dublic Core namespace. */
    public static final String DC_NAMESPACE_URI = "http://purl.org/dc/elements/1.1/";

    /** Xhtml namespace. */
    public static final String XHTML_NAMESPACE_URI = "http://www.w3.org/1999/xhtml";

    /** Embedding namespace. */
    public static final String EMBED_NAMESPACE_URI
    = "http://www.belnonex.com/xbrl/rendering/2006/embedding";

    /**
     * Outputted prefix declarations.
     * &lt;String prefix, String namespaceURI&gt;
     */
    private Map outputtedPrefixDecls = new HashMap();

    /**
     * The stylesheetFile.
     */
    private String stylesheetFile = null;

    /**
     * The instanceFile.
     */
    private String instanceFile = null;

    /**
     * The base directory.
     */
    private String baseDir = null;

    /**
     * Output footer option.
     */
    private boolean outputFooter = true;

    /**
     * Root element RDF.
     */
    private org.w3c.dom.Element rdfElement;

    /**
     * Item position manager.
     */
    private ItemPositionManager itemPositionManager;

    /**
     * Cache map.
     */
    private Map cache = new HashMap();

    /**
     * The look up table for the label linkbases.
     * &lt;Linkbase, String id&gt;
     */
    private Map linkbaseLabels = new HashMap();

    /** 
     * Initializes the HTML report.
     */
    protected void init() {
        super.init();

        // adds the stylesheet
        if (stylesheetFile != null) {
            // Inserted before the document element so the processing instruction precedes the
            // root, where XSLT-aware viewers look for it.
            final ProcessingInstruction pi = htmlDoc.createProcessingInstruction(
                    "xml-stylesheet",
                    new StringBuffer()
                    .append("href=\"")
                    .append(stylesheetFile)
                    .append("\" type=\"text/xsl\"").toString());
            htmlDoc.insertBefore(pi, htmlDoc.getDocumentElement());
        }

        // These maps are per report. They are cleared here so a reused reporter starts without
        // earlier prefixes, label ids or cached entries.
        outputtedPrefixDecls.clear();
        linkbaseLabels.clear();

        // adds our namespaces
        addPrefixDecl("", XHTML_NAMESPACE_URI);
        addPrefixDecl("dc", DC_NAMESPACE_URI);
        addPrefixDecl("rdf", RDF_NAMESPACE_URI);
        addPrefixDecl("rendering", EMBED_NAMESPACE_URI);

        cache.clear();
    }

    /**
     * Adds a namespace prefix.
     * @param prefix prefix
     * @param uri namespaceURI
     */
    protected void addPrefixDecl(String prefix, String uri) {
        // The first registration of a prefix wins; a later call with the same prefix is ignored
        // even if its URI differs.
        if (outputtedPrefixDecls.containsKey(prefix)) {
            return;
        }
        outputtedPrefixDecls.put(prefix, uri);

        final org.w3c.dom.Element html = htmlDoc.getDocumentElement();
        if (prefix.length() == 0) {
            html.setAttribute("xmlns", uri);
        } else {
            html.setAttribute(new StringBuffer().append("xmlns:").append(prefix).toString(), uri);
        }
    }

    /**
     * Outputs the header of the HTML file.
     */
    protected void outputHeader() {
        final org.w3c.dom.Element head = (org.w3c.dom.Element) htmlDoc.getElementsByTagName(
                "head"
        ).item(0);
        // Captured before any insertion, so both the meta and the instance link go in ahead of
        // whatever the head already held.
        final Node beforeElement = head.getFirstChild();

        final org.w3c.dom.Element httpContentType = htmlDoc.createElement("meta");
        if (beforeElement != null) {
            head.insertBefore(httpContentType, beforeElement);
        } else {
            head.appendChild(httpContentType);
        }
        httpContentType.setAttribute("http-equiv", "content-type");
        httpContentType.setAttribute("content", "text/html; charset=UTF-8");

        // HTML to Instance link
        if (instanceFile != null) {
            final org.w3c.dom.Element instanceLink = htmlDoc.createElement("link");
            if (beforeElement != null) {
                head.insertBefore(instanceLink, beforeElement);
            } else {
                head.appendChild(instanceLink);
            }
            head.appendChild(instanceLink);
            instanceLink.setAttribute("rel", "xbrl");
            instanceLink.setAttribute("type", "text/xml");
            instanceLink.setAttribute("href", instanceFile);
        }
    }

    /**
     * Outputs the body of the HTML file.
     */
    protected void outputBody() {
        super.outputBody();

        // RDFise the table
        rdfElement = htmlDoc.createElementNS(
                RDF_NAMESPACE_URI,
                "rdf:RDF");

        // Move everything super.outputBody() placed in the body under a single rdf:RDF element, so
        // the rendered table becomes the RDF content. Always taking the first child is needed
        // because each removal shifts the remaining children forward.
        while (bodyElement.getFirstChild() != null) {
            final Node n = bodyElement.getFirstChild();
            bodyElement.removeChild(n);
            rdfElement.appendChild(n);
        }

        bodyElement.appendChild(rdfElement);
        if (instanceFile != null) {
            // Sets xml:base on the RDF root to the instance file, so relative references inside it
            // resolve against the instance.
            rdfElement.setAttribute("xml:base", instanceFile);
        }

        // adds the links to the label linkbases
        final org.w3c.dom.Element head = (org.w3c.dom.Element) htmlDoc.getElementsByTagName(
                "head"
        ).item(0);
        // linkbaseLabels is filled only by createLabelDescription, so this must run after the
        // table is built. Only linkbases that supplied a rendered label get a link, and each
        // link's title matches the id written into rendering:linkbase.
        for (Linkbase linkbase : (Set<Linkbase>) linkbaseLabels.keySet()) {
            final String id = (String) linkbaseLabels.get(linkbase);
            final org.w3c.dom.Element labelLink = htmlDoc.createElement("link");
            head.appendChild(labelLink);
            labelLink.setAttribute("rel", "label");
            labelLink.setAttribute("type", "text/xml");
            labelLink.setAttribute("title", id);
            // this can fail with a system ID of a non standard format
            try {   
             labelLink.setAttribute("href", 
                  URIUtils.toEscapedRelativeURIString(
                      URIUtils.getUnescapedSystemId(baseDir),
                       URIUtils.getUnescapedSystemId(linkbase.getSystemId())));
            } catch (final Exception nse) {
                // ignored
            }
        }
    }

    /**
     * Outputs the item or date.
     * @param tableCell table cell element
     * @param value InstanceSheetValue
     * @param vc ValueColumn
     */
    protected void outputSheetValue(Element tableCell,
                                    InstanceSheetValue value, ValueColumn vc) {

        // No user element: the cell is the value cell's div, as createValueCellElement hands it;
        // it is styled "emptyvalue" and gets only a <br>.
        if (value.getUserElement() == null) {
            outputStyle(tableCell, "emptyvalue");

            final org.w3c.dom.Element br = htmlDoc.createElement("br");
            tableCell.appendChild(br); // just <br>
            return;
        }

        value.getElementDecl();

        // gets the value handler
        ValueHandler valueHandler
        = reportInfo.getValueHandlerManager().getValueHandler(value);

        // figures out which format to use
        boolean outputNumericFormat = false;
        // Defaults, used when the handler gives no unit or DecimalFormat; they reach the output
        // only on the generic format URN path.
        int divisor = 1;
        String format = "#,####.########";
        // Empty values and user elements that are not Items get no rdf:Description.
        if (value.isEmpty() || !(value.getUserElement() instanceof Item)) {
            // don't output an RDF entry - empty elements are separate
        } else {
            // get formatting information

            // get a description for this element
            final String role = (value.getElementDecl().isNumericItemDecl())
            ? "numeric" : "nonnumeric";

            // figures out the URN of the datatype

            String urn = null;

            if (value.getElementDecl().isNumericItemDecl()) {
                if (valueHandler instanceof FormattedNumericValueHandler) {
                    final FormattedNumericValueHandler fhandler
                    = (FormattedNumericValueHandler) valueHandler;

                    // The divisor is taken even when the handler is disabled, but it is written
                    // only when outputNumericFormat is true.
                    divisor = fhandler.getValueUnit();
                    if (fhandler.isEnabled()) {
                        if (fhandler.getDecimalFormat() != null) {
                            // unquote the percent sign
                            format = fhandler.getDecimalFormat().toPattern()
                            .replaceAll("'%'", "%");
                        }
                        urn = getFormatUrn(fhandler);
                        // No known URN fits this format, so the generic format URN is used and
                        // outputNumericFormat makes appendItemInfo also write the divisor and
                        // pattern.
                        if (urn == null) {
                            urn = "urn:xbrl_value:format";
                            outputNumericFormat = true;
                        }
                    } else {
                        urn = "urn:xbrl_value:decimal";
                    }
                } else {
                    urn = "urn:xbrl_value:decimal";
                }
            } else {
                urn = "urn:xbrl_value:string";
            }

            // now construct the RDF node

            final org.w3c.dom.Element rdfDesc = htmlDoc.createElementNS(
                    RDF_NAMESPACE_URI, "rdf:Description");
            rdfDesc.setAttributeNS(RDF_NAMESPACE_URI,
                    "rdf:about", urn
            );
            tableCell.appendChild(rdfDesc);

            appendItemInfo(rdfDesc,
                    (Item) value.getUserElement(), outputNumericFormat,
                    divisor, format);
        }

        // Footnotes are handled apart from the RDF branch, so a non-empty, non-nil value gets its
        // footnote even when no rdf:Description was written. The earlier return guarantees
        // getUserElement() is not null here.
        if (!value.isEmpty()
                && !value.getUserElement().isNil()
                && (reportInfo.getFootnoteOption().isOutputFootnote())) {
            outputFootnoteElement(tableCell, value);
        }

    }

    /**
     * Outputs the row header.
     * @param row row element
     * @param sheetHeader InstanceSheetHeader
     */
    protected void outputRowHeader(Element row, InstanceSheetHeader sheetHeader) {
        int tableHeaderDepth = sheetHeader.getDepth();

        // With indenting turned off, every row starts at depth 0, so no empty cells are added and
        // the label spans all maxDepth + 1 columns.
        if ((reportInfo.getTableSetting() != null)
                && !reportInfo.getTableSetting().isIndent()) {
            tableHeaderDepth = 0;
        }

        // creates an empty cell to be placed at the head of row.
        int emptyCount = 0;

        // calculate column span
        final int minDepth = 0;
        final int maxDepth = this.maxDepth;

        Node labelNode = null;
        if (sheetHeader instanceof ElementDeclSheetHeader) {
            final ElementDecl elementDecl 
                    = (ElementDecl) sheetHeader.getHeaderObject();
            final EditorView editorView = reportInfo.getEditorView();
            final String xLinkRole = editorView.getXLinkRole();
            // Takes the first configured label role, so the editor view's label role list must not
            // be empty.
            String labelRole = (String) editorView.getLabelRoleList().get(0);
            final String lang = editorView.getLanguage();

            final ElementDeclSheetHeader esh = (ElementDeclSheetHeader) sheetHeader;
            // Label type 1 forces the total label role, which takes precedence over a preferred
            // label.
            if (esh.getLabelType() == 1) {
                labelRole = "http://www.xbrl.org/2003/role/totalLabel";
            } else if (esh.getPreferredLabel() != null) {
                labelRole = esh.getPreferredLabel();
            }

            
            labelNode = createLabelDescription(elementDecl, xLinkRole, labelRole, lang);
            


        } else {
            labelNode = htmlDoc.createTextNode(sheetHeader.getHeaderObject().toString());
        }

        // adds empty cells
        for (int i = 0; i < tableHeaderDepth - minDepth; ++i) {
            final Element emptyHeaderElement = createCellElement();
            outputStyle(emptyHeaderElement, "emptylabel");
            row.appendChild(emptyHeaderElement);
            ++emptyCount;
        }

        // adds label/date/node
        final Element label = createCellElement();
        row.appendChild(label);
        outputStyle(label, "label");

        // Empty cells plus this span always add up to maxDepth + 1 columns. For example, maxDepth
        // 3 and depth 1 give one empty cell and a colspan of 3.
        label.setAttribute("colspan", String.valueOf(maxDepth - tableHeaderDepth + 1));

        if (labelNode != null) {
            label.appendChild(labelNode);
        }

    }


    /**
     * Creates RDF element for the given label, or a text node with the
     * element name if no matching label is found.
     * @param elementDecl ElementDecl
     * @param extendedRole Extended role
     * @param labelRole Label role
     * @param lang Language
     * @return RDFNode
     */
    private Node createLabelDescription(ElementDecl elementDecl, 
            String extendedRole, String labelRole, String lang) {
        LinkInformation linkInformation = null;

        // find label(s) for the given element and label type
        final LinkModelList list = elementDecl.getResourceLinkModels(
                (short) 4,
                ResourceLink.FILTER_RESOLVING,
                extendedRole,
                "http://www.xbrl.org/2003/arcrole/concept-label");
        // The first label whose role and language both match wins. If none matches, the plain
        // element name is rendered as text instead of an RDF description.
        for (int labelIndex = 0, size = list.size(); labelIndex < size; labelIndex++) {
                final ResourceLinkModel resourceLinkModel
                = (ResourceLinkModel) list.get(labelIndex);
                final LinkInformation li = resourceLinkModel.getLinkInformation();

                if (labelRole.equals(li.getDestLocator().getRole()) && lang.equals(
                        ((Label) resourceLinkModel.getResource()).getLanguage())) {
                    linkInformation = li;
                    break;
                }
        }
        if (linkInformation == null) {
            return htmlDoc.createTextNode(elementDecl.getName());
        }

        final org.w3c.dom.Element rdfDesc = htmlDoc.createElementNS(RDF_NAMESPACE_URI,
                "rdf:Description");
        rdfDesc.setAttributeNS(RDF_NAMESPACE_URI, "rdf:about",
                "urn:xbrl_value:label");
        
        final Linkbase linkbase = (Linkbase) linkInformation.getArc()
                                                            .getOwnerXLinkDecl()
                                                            .getOwnerDocument();
        // Ids are handed out in first-seen order within one report, e.g. label0, then label1. The
        // size is read before the put, and init clears the map, so ids stay unique per report.
        String id = (String) linkbaseLabels.get(linkbase);

        if (id == null) {
            id = new StringBuffer()
                    .append("label")
                    .append(linkbaseLabels.size())
                    .toString();
            linkbaseLabels.put(linkbase, id);
        }

        org.w3c.dom.Element elem = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, 
                "rendering:linkbase");
        elem.appendChild(htmlDoc.createTextNode(id));
        rdfDesc.appendChild(elem);

        elem = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:extendedrole");
        elem.appendChild(htmlDoc.createTextNode(extendedRole));
        rdfDesc.appendChild(elem);

        elem = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:labelrole");
        elem.appendChild(htmlDoc.createTextNode(labelRole));
        rdfDesc.appendChild(elem);

        elem = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:label");
        elem.appendChild(htmlDoc.createTextNode(linkInformation.getDestLocator().getLabel()));
        rdfDesc.appendChild(elem);

        elem = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:lang");
        elem.appendChild(htmlDoc.createTextNode(lang));
        rdfDesc.appendChild(elem);

        return rdfDesc;
    }

    /**
     * Returns the URN of the number format to use.
     * @param fhandler FormattedNumericValueHandler
     * @return The format URN, or null if the format is not understood
     */
    private String getFormatUrn(FormattedNumericValueHandler fhandler) {

        // finds the closest match of formats from a fixed list

        final DecimalFormat df = fhandler.getDecimalFormat();
        // Both checks are needed: the handler may carry a format while being disabled.
        if (df == null || !fhandler.isEnabled()) {
            return null;
        }

        // we don't understand anything but the triangle negative prefix
        if (!"\u25b3".equals(df.getNegativePrefix())) {
            return null;
        }

        // and not at all are we happy about a suffix
        final String suffix = df.getNegativeSuffix();
        // An empty or null negative suffix is accepted, and so is exactly "%"; any other suffix
        // gives no URN.
        if (suffix != null && suffix.length() > 0) {
            if (!"%".equals(suffix)) {
                return null; // anything but %
            }
        }

        final int k = fhandler.getValueUnit();
        // Percent URNs need a multiplier of 100, a value unit of 1 and a fixed number of fraction
        // digits (min == max): 1 digit gives percentage, 2 give percentageSecond. Anything else
        // falls through to null.
        final boolean percent = (df.getMultiplier() == 100);
        if (percent) {
            if (k == 1) {
                if (df.getMaximumFractionDigits()
                == df.getMinimumFractionDigits()) {
                    if (df.getMaximumFractionDigits() == 1) {
                        return "urn:xbrl_value:percentage";
                    } else if (df.getMaximumFractionDigits() == 2) {
                        return "urn:xbrl_value:percentageSecond";
                    }
                }
            }
        } else {
            // Without percent, only value units 1, 1000 and 1000000 map to a URN. For example, a
            // unit of 1000 gives decimal_thousand_unit, while 10000 gives null.
            if (k == 1) {
                return "urn:xbrl_value:decimal";
            } else if (k == 1000) {
                return "urn:xbrl_value:decimal_thousand_unit";
            } else if (k == 1000000) {
                return "urn:xbrl_value:decimal_million_unit";
            }
        }
        return null; // not understood
    }

    /**
     * Appends Item information into the html element.
     * @param elem html element
     * @param item Item
     * @param ofn if true, output numeric format.
     * @param divisor divisor
     * @param format format string
     */
    private void appendItemInfo(org.w3c.dom.Element elem,
                                Item item,
                                boolean ofn,
                                int divisor,
                                String format) {

        org.w3c.dom.Element node;
        node = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:namespaceURI");
        node.appendChild(htmlDoc.createTextNode(item.getNamespace()));
        elem.appendChild(node);
        node = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:local");
        node.appendChild(htmlDoc.createTextNode(item.getName()));
        elem.appendChild(node);

        // Built lazily from the first item's owner instance and then reused for every later item.
        // init does not reset it, so it carries over between reports unless replaced through the
        // setter.
        if (itemPositionManager == null) {
            itemPositionManager = new ItemPositionManager(item.getOwnerInstance());
        }
        node = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:position");
        node.appendChild(htmlDoc.createTextNode(
                String.valueOf(itemPositionManager.getItemPosition(item))));
        elem.appendChild(node);

        node = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:contextRef");
        node.appendChild(htmlDoc.createTextNode(item.getContext().getId()));
        elem.appendChild(node);
        
        if (item.getElementDecl().isNumericItemDecl()) {
            // The cast relies on a numeric item declaration always belonging to a NumericItem.
            final NumericItem nItem = (NumericItem) item;

            node = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:unitRef");
            node.appendChild(htmlDoc.createTextNode(nItem.getUnit().getId()));
            elem.appendChild(node);

            // Divisor and pattern are written only on the generic format URN path; a specific URN
            // already implies them.
            if (ofn) {
                node = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:divisor");
                node.appendChild(htmlDoc.createTextNode(String.valueOf(divisor)));
                elem.appendChild(node);

                node = htmlDoc.createElementNS(EMBED_NAMESPACE_URI, "rendering:format");
                node.appendChild(htmlDoc.createTextNode(format));
                elem.appendChild(node);
            }
        }
    }

    /**
     * Outputs footnote list.
     * @param contentAreaElement parent element's footnote list.
     */
    protected void outputFootnoteList(Element contentAreaElement) {
        // With no footnotes, neither the title nor the table is written.
        if (!getFootnotes().hasNext()) {
            return;
        }

        final EditorView editorView = reportInfo.getEditorView();

        final Element footnoteTitle = htmlDoc.createElement("div");
        outputStyle(footnoteTitle, "footnote_title");
        contentAreaElement.appendChild(footnoteTitle);
        footnoteTitle.appendChild(
                htmlDoc.createTextNode(
                        new StringBuffer()
                        .append(MessageCreator.createMessage("inscrt.labelFootnotes"))
                        .append(":").toString()));

        final Element footnoteTable = htmlDoc.createElement("table");
        contentAreaElement.appendChild(footnoteTable);
        outputStyle(footnoteTable, "footnote");
        for (Iterator footnoteItr = getFootnotes(); footnoteItr.hasNext(); ) {
            final Footnote footnote = (Footnote) footnoteItr.next();
            // Footnote numbers shown to the reader start at 1; index 0 is displayed as "*1".
            final int footnoteIdx = getFootnoteIndex(footnote);
            final LinkInformation linkInfo = findFootnoteLinkInformation(footnote);

            final Element footnoteTr = htmlDoc.createElement("tr");
            footnoteTable.appendChild(footnoteTr);
            final Element footnoteNoTd = htmlDoc.createElement("td");
            outputStyle(footnoteNoTd, "footnote_no");
            footnoteTr.appendChild(footnoteNoTd);
            final Element footnoteLabel = htmlDoc.createElement("a");
            footnoteNoTd.appendChild(footnoteLabel);
            // Anchor names include the document's hash code, so anchors from different report
            // documents do not collide.
            footnoteLabel.setAttribute(
                    "name",
                    new StringBuffer().append("footnote")
                    .append(htmlDoc.hashCode())
                    .append("_").append(footnoteIdx).toString());
            footnoteNoTd.appendChild(
                    htmlDoc.createTextNode(
                            new StringBuffer().append("*").append((footnoteIdx + 1)).toString()));

            final Element footnoteContentTd = htmlDoc.createElement("td");
            outputStyle(footnoteContentTd, "footnote_content");
            footnoteTr.appendChild(footnoteContentTd);
            appendFootnoteInfo(footnoteContentTd, linkInfo);
            

            final Element br2Tr = htmlDoc.createElement("tr");
            footnoteTable.appendChild(br2Tr);
            final Element br2Td = htmlDoc.createElement("td");
            br2Tr.appendChild(br2Td);
            br2Td.appendChild(htmlDoc.createElement("br"));

            final Element footnoteLinkTr = htmlDoc.createElement("td");
            outputStyle(footnoteLinkTr, "footnote_link");
            br2Tr.appendChild(footnoteLinkTr);

            footnoteLinkTr.appendChild(htmlDoc.createTextNode("(Link to: "));
            for (Iterator userElementItr = getUserElementsByFootnote(footnote);
                    userElementItr.hasNext(); ) {
                final UserElement userElement = (UserElement) userElementItr.next();
                final Element link = htmlDoc.createElement("a");
                footnoteLinkTr.appendChild(link);
                link.setAttribute(
                        "href",
                        new StringBuffer()
                        .append("#footnote").append(footnoteIdx)
                        .append("_").append(userElement.hashCode()).toString());
                link.appendChild(htmlDoc.createTextNode(
                        editorView.getLabelString(userElement.getElementDecl())));
                // The separator goes only between entries, never after the last one.
                if (userElementItr.hasNext()) {
                    footnoteLinkTr.appendChild(htmlDoc.createTextNode(", "));
                }
            }
            footnoteLinkTr.appendChild(htmlDoc.createTextNode(")"));
        }
    }

    /**
     * Finds fact-footnote LinkInformation which are targets of the given footnote
     * @param footnote footnote
     * @return LinkInformation of fact-footnote which are targets of the given footnote
     */
    private LinkInformation findFootnoteLinkInformation(Footnote footnote) {
        for (Iterator userElementItr = getUserElementsByFootnote(footnote);
                userElementItr.hasNext(); ) {
            final UserElement userElement = (UserElement) userElementItr.next();
            // Like the arcrole filter above, the short argument is passed through as given.
            final LinkModelList list = userElement.getResourceLinkModels(
                    (short) 6,
                    ResourceLink.FILTER_RESOLVING, null,
                    "http://www.xbrl.org/2003/arcrole/fact-footnote");
            for (int linkIdx = 0, size = list.size(); linkIdx < size; linkIdx++) {
                final ResourceLinkModel resourceLinkModel
                    = (ResourceLinkModel) list.get(linkIdx);
                // Matched by identity, not equality, and the first matching fact-footnote link
                // wins. The method returns null when no linked element refers to this footnote.
                if (resourceLinkModel.getResource() == footnote) {
                    return resourceLinkModel.getLinkInformation();
                }
            }
        }
        return null;
    }

    /**
     * Append footnote info into the given html element.
     * @param footnoteContentTd html element
     * @param li LinkInformation of fact-footnote which are targets of the given footnote
     */
    private void appendFootnoteInfo(Element footnoteContentTd, LinkInformation li) {
        final org.w3c.dom.Element rdfDesc = htmlDoc.createElementNS(RDF_NAMESPACE_URI,
                "rdf:Description");
        rdfDesc.setAttributeNS(RDF_NAMESPACE_URI,
                "rdf:about",
                "urn:xbrl_value:footnote");
        final org.w3c.dom.Element elem = htmlDoc.createElementNS(EMBED_NAMESPACE_URI,
                "rendering:extendedrole");
        elem.appendChild(
                htmlDoc.createTextNode(li.getArc().getOwnerXLinkDecl().getRole()));
        rdfDesc.appendChild(elem);
        final org.w3c.dom.Element elem2 = htmlDoc.createElementNS(EMBED_NAMESPACE_URI,
                "rendering:footnoterole");
        elem2.appendChild(
                htmlDoc.createTextNode(li.getDestLocator().getRole()));
        rdfDesc.appendChild(elem2);
        final org.w3c.dom.Element elem3 = htmlDoc.createElementNS(EMBED_NAMESPACE_URI,
                "rendering:label");
        elem3.appendChild(
                htmlDoc.createTextNode(li.getDestLocator().getLabel()));
        rdfDesc.appendChild(elem3);
        footnoteContentTd.appendChild(rdfDesc);

    }

    /**
     * Outputs CSS. We have to overwrite this method to better place
     * the CSS output for RDF/XSL reasons.
     * @param body The body node. The css style will be appended
     * to this body node.
     */
    protected void outputCSS(Element body) {
        final String cssString = getCSSString();
        // Null or empty CSS gives no style element at all. Otherwise the style element goes into
        // the given body element, not the head.
        if (cssString == null || cssString.length() == 0) {
            // no CSS, no style
            return;
        }

        final Element styleElement = htmlDoc.createElement("style");
        body.appendChild(styleElement);
        styleElement.setAttribute("type", "text/css");

        styleElement.appendChild(htmlDoc.createTextNode(cssString));
    }

    /**
     * Outputs the footer of the HTML file.
     */
    protected void outputFooter() {
        // Turning the footer off still writes the instance information section.
        if (outputFooter) {
            super.outputFooter();
        } else {
            super.outputInstanceInformation();
        }
    }

    /**
     * Is output footer when output to HTML file.
     * @return true if output footer
     */
    public boolean isOutputFooter() {
        return outputFooter;
    }

    /**
     * Set output footer option.
     * @param outputFooter true if output footer
     */
    public void setOutputFooter(boolean outputFooter) {
        this.outputFooter = outputFooter;
    }

    /**
     * Get the stylesheet to use.
     * @return the stylesheet
     */
    public String getStylesheetFile() {
        return stylesheetFile;
    }

    /**
     * Set the stylesheet to use
     * (outputs a stylesheet processing instruction in the RDF).
     * @param stylesheetFile the stylesheet
     */
    public void setStylesheetFile(String stylesheetFile) {
        this.stylesheetFile = stylesheetFile;
    }

    /**
     * Get the XBRL instance file to use.
     * @return the instance file
     */
    public String getInstanceFile() {
        return instanceFile;
    }

    /**
     * Set the instance file associated with this rendering.
     * Used by RDF/XSLT to locate the instance from the rendering.
     * @param instanceFile The instance file to use
     */
    public void setInstanceFile(String instanceFile) {
        this.instanceFile = instanceFile;
    }

    /**
     * Set the base directory to use.
     * @param baseDir the base directory
     */
    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * Get the base directory.
     * @return the base directory
     */
    public String getBaseDir() {
        return baseDir;
    }

    /**
     * Get the outputted prefix definitions.
     * @return outputted prefix definitions
     */
    public Map getOutputtedPrefixDecls() {
        // Returns the live map, so callers see and can change the registered prefixes.
        return outputtedPrefixDecls;
    }

    /**
     * Return the item position manager.
     * @return the item position manager
     */
    public ItemPositionManager getItemPositionManager() {
        return itemPositionManager;
    }


    /**
     * Set the item position manager.
     * @param itemPositionManager the item position manager
     */
    public void setItemPositionManager(ItemPositionManager itemPositionManager) {
        this.itemPositionManager = itemPositionManager;
    }


}
