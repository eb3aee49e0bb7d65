/*
 * Dumps a tree of StaticElement rendering-model nodes into a DOM document rooted at a "model"
 * element, one XML element per node, so the model's structure and fact metadata can be inspected
 * as XML. createXMLDocument creates the document with the shared builder, attaches the root and
 * hands off to outputElement, which picks a per-type method by instanceof. Container methods
 * (conditions, grouped fields, tables, rows, cells, lists, groups) call outputElement again for
 * each child, so the walk is a depth-first recursion. Every method creates elements through
 * createElement, copies user attributes through outputAttributes and writes text through
 * outputText. Namespace declarations for user attributes all go onto the document element, so that
 * element must be attached before any node is rendered.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.xml;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticGroupedField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticHeading;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticHyperlink;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticImage;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticList;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextPeriodField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.FactInfoImpl;
import com.belnonex.xml.xbrl.app.rendering.parser.ElementParserUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Translator that dumps a model as an XML document.
 */
public class XMLDumpTranslator {

	/**
	 * Builder from which each call to createXMLDocument gets a new empty document; one builder
	 * serves all calls on this instance.
	 */
	protected DocumentBuilder builder;

	/** Creates a <code>XMLDumpTranslator</code>. */
	public XMLDumpTranslator() {
		builder = XMLUtils.createDocumentBuilder();
	}

	/**
	 * Create a <code>Document</code>.
	 * @param root  the root element of the <code>StaticElement</code> tree.
	 * @return <code>Document</code> object.
	 */
	public Document createXMLDocument(StaticElement root) {
		Document doc = builder.newDocument();
		Element docRoot = createElement(doc, "model");
		// The root is attached to the document before rendering starts so that outputAttributes,
		// which calls getDocumentElement to place namespace declarations, finds it.
		doc.appendChild(docRoot);
		outputElement(docRoot, root);
		return doc;
	}

	/**
	 * The first matching instanceof check decides the rendering, so a node matching several of
	 * these types is rendered by the earliest one in this chain; a node matching none adds nothing
	 * to the parent.
	 */
	protected void outputElement(Element parent, StaticElement element) {
		if(element instanceof StaticConditionalElement)
			outputConditionalElement(parent, (StaticConditionalElement)element);
		else if(element instanceof StaticGroupedField)
			outputGroupedField(parent, (StaticGroupedField)element);
		else if(element instanceof FactField)
			outputFactField(parent, (FactField)element);
		else if(element instanceof ContextPeriodField)
			outputContextPeriodField(parent, (ContextPeriodField)element);
		else if(element instanceof StaticTable)
			outputTable(parent, (StaticTable)element);
		else if(element instanceof StaticList)
			outputList(parent, (StaticList)element);
		else if(element instanceof StaticElementGroup)
			outputElementGroup(parent, (StaticElementGroup)element);
		else if(element instanceof StaticField)
			outputField(parent, (StaticField)element);
		else if(element instanceof StaticHyperlink)
			outputHyperlink(parent, (StaticHyperlink)element);
		else if(element instanceof StaticInline)
			outputInline(parent, (StaticInline)element);
		else if(element instanceof StaticImage)
			outputImage(parent, (StaticImage)element);
	}

	/**
	 * Writes a condition element holding one candidate wrapper per candidate element, in candidate
	 * order; a candidate that is also among the element's current children gets selected="true".
	 * Membership is tested through a hash set built from the children, so it relies on the
	 * elements' equals and hashCode.
	 */
	protected void outputConditionalElement(Element parent, StaticConditionalElement element) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "condition");
		parent.appendChild(elem);
		outputAttributes(elem, element);

		Set<StaticElement> selectedElements = new HashSet<StaticElement>();
		int nChildren = element.getChildCount();
		for(int i=0; i<nChildren; i++)
			selectedElements.add(element.getChild(i));

		int nCandidates = element.getCandidateElementCount();
		for(int i=0; i<nCandidates; i++) {
			StaticElement candElem = element.getCandidateElement(i);
			Element candidate = createElement(doc, "candidate");
			elem.appendChild(candidate);
			if(selectedElements.contains(candElem)) {
				candidate.setAttributeNS(null, "selected", "true");
			}
			outputElement(candidate, candElem);
		}
	}

	protected void outputGroupedField(Element parent, StaticGroupedField element) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "groupedField");
		parent.appendChild(elem);
		outputAttributes(elem, element);

		// The including element is rendered inside its own wrapper, ahead of the descendant
		// fields.
		Element including = createElement(doc, "includingElement");
		elem.appendChild(including);
		outputElement(including, element.getIncludingElement());

		// Fields from getDescendantFields(false) are collected into a set; each field from
		// getDescendantFields(true) is then written in order and marked selected when it is in
		// that set.
		StaticField[] descendants1 = element.getDescendantFields(false);
		Set selectedElements = new HashSet();
		int nDescendants = descendants1.length;
		for(int i=0; i<nDescendants; i++)
			selectedElements.add(descendants1[i]);

		StaticField[] descendants2 = element.getDescendantFields(true);
		nDescendants = descendants2.length;
		for(int i=0; i<nDescendants; i++) {
			StaticField field = descendants2[i];
			Element descendant = createElement(doc, "field");
			elem.appendChild(descendant);
			if(selectedElements.contains(field)) {
				descendant.setAttributeNS(null, "selected", "true");
			}
			outputElement(descendant, field);
		}

		// The grouped field's own text comes last, after all descendant fields.
		Element text = createElement(doc, "text");
		elem.appendChild(text);
		outputText(text, element.getText());
	}

	protected void outputFactField(Element parent, FactField fieldElement) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "factField");
		outputAttributes(elem, fieldElement);
		parent.appendChild(elem);

		// Scale and maximum fraction digits are always written; the round mode is written only for
		// up, down and half-up, and any other mode leaves the roundMode attribute out.
		elem.setAttributeNS(null, "scale", String.valueOf(fieldElement.getScale()));
		elem.setAttributeNS(null, "maxFractionDigits", String.valueOf(fieldElement.getMaximumFractionDigits()));
		switch(fieldElement.getRoundMode()) {
			case BigDecimal.ROUND_UP      : elem.setAttributeNS(null, "roundMode", "up"); break;
			case BigDecimal.ROUND_DOWN    : elem.setAttributeNS(null, "roundMode", "down"); break;
			case BigDecimal.ROUND_HALF_UP : elem.setAttributeNS(null, "roundMode", "halfUp"); break;
		}

		FactInfo factInfo = fieldElement.getFactInfo();
		if(factInfo != null) {
			ElementDecl elem_decl = factInfo.getElementDecl();
			if(elem_decl != null) {
				// The concept is written as the namespace in braces, a colon and the local name,
				// e.g. namespace urn:ex and name Sales give {urn:ex}:Sales.
				StringBuffer buf = new StringBuffer();
				buf.append("{").append(elem_decl.getNamespace()).append("}:").append(elem_decl.getName());
				elem.setAttributeNS(null, "concept", buf.toString());
			}
			Context ctx = factInfo.getContext();
			if(ctx != null)
				elem.setAttributeNS(null, "context", ctx.getId());
			Unit unit = factInfo.getUnit();
			if(unit != null)
				elem.setAttributeNS(null, "unit", unit.getId());
			InstanceElement parentIE = factInfo.getParent();
			if(parentIE != null) {
				// The parent instance element is written as the pseudo-XPath string that
				// PseudoXPathUtils builds for it.
				elem.setAttributeNS(null, "parent", PseudoXPathUtils.getPXPathString(parentIE));
			}
			if(factInfo instanceof FactInfoImpl) {
				String parentPath = ((FactInfoImpl)factInfo).getParentPath();
				// A null parent path becomes an empty string, so the parentPath attribute is
				// present on the output of every FactInfoImpl.
				if(parentPath == null) parentPath = "";
				elem.setAttributeNS(null, "parentPath", parentPath);
			}
			elem.setAttributeNS(null, "empty", String.valueOf(factInfo.isEmpty()));
		}

		outputText(elem, fieldElement.getText());
	}

	protected void outputContextPeriodField(Element parent, ContextPeriodField fieldElement) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "contextPeriodField");
		outputAttributes(elem, fieldElement);
		parent.appendChild(elem);
		// date type 0 is the start date
		elem.setAttributeNS(null, "dateType", fieldElement.getDateType() == ContextPeriodField.DATE_TYPE_START ? "startDate" : "endDate");
		// Context ids are joined with single spaces and no trailing space, e.g. contexts c1 and c2
		// give "c1 c2"; an empty set gives an empty contexts attribute.
		RenderingContextSet ctxs = fieldElement.getContexts();
		StringBuffer ctxStr = new StringBuffer();
		ContextIterator iter = ctxs.getIterator();
		while(iter.hasNext()) {
			ctxStr.append(iter.next().getId());
			if(iter.hasNext())
				ctxStr.append(' ');
		}
		elem.setAttributeNS(null, "contexts", ctxStr.toString());
		outputText(elem, fieldElement.getText());
	}

	protected void outputTable(Element parent, StaticTable table) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "table");
		outputAttributes(elem, table);
		parent.appendChild(elem);
		// Rows are written in order; each row writes its cells, and each cell recurses into its
		// children through outputElement.
		int nRows = table.getRowCount();
		for(int i=0; i<nRows; i++) {
			outputTableRow(elem, table, table.getRow(i), i);
		}
	}

	protected void outputTableRow(Element parent, StaticTable table, StaticTableRow row, int index) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "row");
		parent.appendChild(elem);
		outputAttributes(elem, row);
		int cnCols = row.getCellCount();
		for(int i=0; i<cnCols; i++) {
			outputTableCell(elem, table, row.getCell(i));
		}
	}

	protected void outputTableCell(Element parent, StaticTable table, StaticTableCell cell) {
		// A null cell slot is skipped entirely, so the row element can hold fewer cell elements
		// than getCellCount reports.
		if(cell == null) {
			return;
		}
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "cell");
		outputAttributes(elem, cell);
		parent.appendChild(elem);

		int rowSpan = cell.getRowSpan();
		int colSpan = cell.getColSpan();

		// Spans of 1 or less are not written, so only a cell spanning more, e.g. 2 rows, gets an
		// attribute such as rowspan="2".
		if(rowSpan > 1) {
			elem.setAttributeNS(null, "rowspan", String.valueOf(rowSpan));
		}
		if(colSpan > 1) {
			elem.setAttributeNS(null, "colspan", String.valueOf(colSpan));
		}

		int nChildren = cell.getChildCount();
		for(int i=0; i<nChildren; i++) {
			outputElement(elem, cell.getChild(i));
		}
	}

	protected void outputList(Element parent, StaticList list) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "list");
		// A list type other than the three constants checked here leaves the type attribute unset.
		switch(list.getType()) {
			case StaticList.TYPE_ORDERED : elem.setAttribute("type", "ordered"); break;
			case StaticList.TYPE_UNORDERED : elem.setAttribute("type", "unordered"); break;
			case StaticList.TYPE_DESCRIPTION : elem.setAttribute("type", "description"); break;
		}
		int nLines = list.getLineCount();
		for(int i=0; i<nLines; i++) {
			// Each line always gets both a header and a value element, left empty when the
			// corresponding entry is null, so headers and values stay paired by position.
			Element lineElement = createElement(doc, "line");
			elem.appendChild(lineElement);
			Element headerElem = createElement(doc, "header");
			lineElement.appendChild(headerElem);
			StaticElement hElement = list.getHeader(i);
			if(hElement != null) {
				outputElement(headerElem, hElement);
			}
			StaticElement vElement = list.getValue(i);
			Element valueElem = createElement(doc, "value");
			lineElement.appendChild(valueElem);
			if(vElement != null) {
				outputElement(valueElem, vElement);
			}
		}
		// The list is attached to the parent only after its lines are built; outputAttributes
		// still works on the detached element because it reaches the document element through the
		// owner document, not through the parent chain.
		outputAttributes(elem, list);
		parent.appendChild(elem);
	}

	protected void outputElementGroup(Element parent, StaticElementGroup group) {
		Document doc = parent.getOwnerDocument();
		Element elem;
		// Headings record their level and other groups record whether they are block; a group gets
		// exactly one of these two attributes.
		if(group instanceof StaticHeading) {
			elem = createElement(doc, "heading");
			elem.setAttributeNS(null, "level", String.valueOf(((StaticHeading)group).getLevel()));
		} else {
			elem = createElement(doc, "group");
			elem.setAttributeNS(null, "block", String.valueOf(group.isBlock()));
		}
		parent.appendChild(elem);
		outputAttributes(elem, group);
		int nChildren = group.getChildCount();
		for(int i=0; i<nChildren; i++)
			outputElement(elem, group.getChild(i));
	}

	protected void outputInline(Element parent, StaticInline inlineElement) {
		String text = inlineElement.getText();
		// An inline with null or empty text produces no element at all, so its user attributes are
		// dropped as well.
		if(text == null || text.length() == 0)
			return;
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "inline");
		outputAttributes(elem, inlineElement);
		parent.appendChild(elem);
		outputText(elem, text);
	}

	protected void outputHyperlink(Element parent, StaticHyperlink hlink) {
		String text = hlink.getText();
		// A hyperlink without text is dropped even if it has an href or name; href and name become
		// attributes only when non-empty.
		if(text == null || text.length() == 0)
			return;
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "hyperlink");
		outputAttributes(elem, hlink);
		parent.appendChild(elem);
		outputText(elem, text);
		String href = hlink.getHref();
		if(href != null && href.length() > 0) {
			elem.setAttributeNS(null, "href", href);
		}
		String name = hlink.getName();
		if(name != null && name.length() > 0) {
			elem.setAttributeNS(null, "name", name);
		}
	}

	protected void outputField(Element parent, StaticField field) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "field");
		outputAttributes(elem, field);
		parent.appendChild(elem);
		String text = field.getText();
		outputText(elem, text);
	}

	protected void outputImage(Element parent, StaticImage image) {
		Document doc = parent.getOwnerDocument();
		Element elem = createElement(doc, "image");
		parent.appendChild(elem);
		outputAttributes(elem, image);
		// Each image property becomes an attribute only when non-null, so an empty string is still
		// written as an empty attribute.
		if(image.getSource() != null)
			elem.setAttributeNS(null, "src", image.getSource());
		if(image.getAlt()    != null)
			elem.setAttributeNS(null, "alt", image.getAlt());
		if(image.getWidth()  != null)
			elem.setAttributeNS(null, "width", image.getWidth());
		if(image.getHeight() != null)
			elem.setAttributeNS(null, "height", image.getHeight());
	}

	protected void outputText(Element parent, String text) {
		if(text == null)
			return;
		Document doc = parent.getOwnerDocument();
		// Delimiters are returned as tokens, so each newline becomes a newLine element and runs of
		// other characters become text nodes, e.g. "a\n\nb" gives text a, two newLine elements,
		// then text b. Null or empty text adds nothing.
		StringTokenizer strtok = new StringTokenizer(text, "\n", true);
		while(strtok.hasMoreTokens()) {
			String word = strtok.nextToken();
			if("\n".equals(word)) {
				parent.appendChild(createElement(doc, "newLine"));
			} else {
				parent.appendChild(doc.createTextNode(word));
			}
		}
	}

	/**
	 * Copies only user attributes that have a namespace URI or are named styleID; all others are
	 * skipped. Namespace declarations for the prefixes used go onto the document element rather
	 * than onto elem, so they are shared by the whole dump.
	 */
	protected void outputAttributes(Element elem, AttributesProvider styleInfo) {
		Element docElement = elem.getOwnerDocument().getDocumentElement();
		// output user-defined attributes
		UserAttrs userAttrs = styleInfo.getUserAttrs();
		if(userAttrs.getLength() > 0) {
			Set<String> nameSet = new HashSet<String>(userAttrs.getLength());
			for(int i = 0, len = userAttrs.getLength(); i < len; i++) {
				String attrPrefix = userAttrs.getPrefix(i);
				String qName = userAttrs.getQName(i);
				String ns = userAttrs.getNamespaceURI(i);
				if(nameSet.contains(qName))
					throw new IllegalStateException("duplicate attributes found : " + qName);
				if(ns != null || "styleID".equals(qName)) {
					ElementParserUtils.outputNamespaceDecl(docElement, attrPrefix, ns);
					elem.setAttributeNS(ns, qName, userAttrs.getValue(i));
				}
			}
		}
	}

	/**
	 * Null puts every element created through createElement in no namespace; a subclass can
	 * override this one method to move all dump elements into a single namespace.
	 */
	protected String getElementNamespaceURI() {
		return null;
	}

	protected Element createElement(Document doc, String name) {
		return doc.createElementNS(getElementNamespaceURI(), name);
	}
}
