/*
 * Builds an HTML DOM document from a tree of static rendering elements. createHTMLDocument creates
 * the html, head and body skeleton and fills the head from the optional CSS file, title and inline
 * CSS settings. It then sends each top-level element through outputElement, which dispatches on
 * the element's type and recurses into tables, lists, groups and cells. Text is written either as
 * plain text with line breaks or, for text blocks, as parsed XHTML imported into the output. Every
 * element is created through createElement, so a subclass can put the whole output in a namespace
 * by overriding getElementNamespaceURI.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.html;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticHeading;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticHyperlink;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticImage;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticList;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;
import com.belnonex.xml.xbrl.app.rendering.util.StaticGridTable;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * HTMLトランスレータ
 * 
 */
public class HTMLTranslator {

	/** XML DOM Document builder */
	protected DocumentBuilder builder;

	/** TextBlock用のXML DOM Document builder */
	protected DocumentBuilder documentBuilderForTextBlock;

	/** スタイルシートファイルのURI */
	protected String cssFile;

	/** スタイルシートサンプル */
	protected String cssContent;

	/** HTMLページタイトル */
	protected String title;

	/**
	 * HTMLトランスレータを構築します。
	 * 
	 */
	public HTMLTranslator() {
		// The main builder only creates empty output documents. A separate validating,
		// namespace-aware builder parses text-block fragments.
		this.builder = XMLUtils.createDocumentBuilder();

		DocumentBuilderFactory documentBuilderFactory =
			DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);
		documentBuilderFactory.setValidating(true);
		try {
			documentBuilderForTextBlock = documentBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// XXX: ignore
		}
		// The parser asks this resolver for DTDs named in text-block doctypes. It strips the
		// system id to its file name and loads it from the dtd/ resources next to
		// XBRLHTMLTranslator. Returning null lets the parser fall back to its default resolution.
		documentBuilderForTextBlock.setEntityResolver(new EntityResolver(){

			/* (非 Javadoc)
			 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
			 */
			public InputSource resolveEntity(String publicId, String systemId)
					throws SAXException, IOException {
				if (systemId != null) {
					InputStream in = XBRLHTMLTranslator.class.getResourceAsStream(
						"dtd/" + URIUtils.getFileName(systemId));
					if (in != null) {
						return new InputSource(in);
					}
				}
				return null;
			}

		});
	}

	/**
	 * Create HTML Document
	 * 
	 * @param element StaticElement
	 * @return
	 */
	public Document createHTMLDocument(StaticElement element) {
		return createHTMLDocument(new StaticElement[]{ element });
	}

	/**
	 * Create HTML Document
	 * 
	 * @param elements StaticElement array
	 * @return
	 */
	public Document createHTMLDocument(StaticElement[] elements) {
		// Each call creates a fresh document. All elements are rendered in order into a single
		// shared body.
		Document document = builder.newDocument();

		Element html = createElement(document, "html");
		document.appendChild(html);

		Element head = createElement(document, "head");
		html.appendChild(head);

		outputHead(head);

		Element body = createElement(document, "body");
		html.appendChild(body);

		for (int i = 0; i < elements.length; i++) {
			outputBody(body, elements[i]);
		}

		return document;
	}

	protected void outputHead(Element head) {
		Document document = head.getOwnerDocument();

		// external CSS
		if (this.cssFile != null) {
			// A stylesheet link is emitted only when a CSS file URI has been set.
			Element cssLink = createElement(document, "link");
			head.appendChild(cssLink);
			cssLink.setAttributeNS(null, "rel", "stylesheet");
			cssLink.setAttributeNS(null, "type", "text/css");
			cssLink.setAttributeNS(null, "href", this.cssFile);
		}

		// Page Title
		Element headChild = createElement(document, "title");
		head.appendChild(headChild);
		// The title element is always written, with a single space when no title is set.
		if (this.title == null) {
			headChild.appendChild(head.getOwnerDocument().createTextNode(" "));
		} else {
			headChild.appendChild(head.getOwnerDocument().createTextNode(title));
		}

		// CSS Sample
		if (this.cssContent != null) {
			Element style = createElement(document, "style");
			head.appendChild(style);
			style.setAttributeNS(null, "type", "text/css");
			// The leading newline starts the CSS text on its own line inside the style element.
			style.appendChild(document.createTextNode("\n" + this.cssContent));
		}
	}

	protected void outputBody(Element body, StaticElement element) {
		outputElement(body, element);
	}

	/**
	 * The order of tests matters. A StaticField can be passed as a StaticInline, so it must be
	 * tested first to reach outputField. Elements of any type not listed produce no output.
	 */
	protected void outputElement(Element body, StaticElement element) {
		if (element instanceof StaticTable) {
			outputTable(body, (StaticTable)element);
		} else if (element instanceof StaticList) {
			outputList(body, (StaticList)element);
		} else if (element instanceof StaticElementGroup) {
			outputElementGroup(body, (StaticElementGroup)element);
		} else if (element instanceof StaticHyperlink) {
			outputHyperlink(body, (StaticHyperlink)element);
		} else if (element instanceof StaticField) {
			outputField(body, (StaticField)element);
		} else if (element instanceof StaticInline) {
			outputInline(body, (StaticInline)element);
		} else if (element instanceof StaticImage) {
			outputImage(body, (StaticImage)element);
		}
	}

	protected void outputTable(Element body, StaticTable table) {
		Document document = body.getOwnerDocument();

		Element tableHTML = createElement(document, "table");

		// The caption is appended before any rows, so it is the table's first child.
		// outputTableColumnDefinitions later puts the colgroup in front of it.
		outputStyle(tableHTML, table);

		StaticElement caption = table.getCaption();
		if (caption != null) {
			Element captionHTML = createElement(document, "caption");
			tableHTML.appendChild(captionHTML);
			outputStyle(captionHTML, caption);
			outputElement(captionHTML, caption);
		}

		body.appendChild(tableHTML);

		// Rows are rendered from the table's own row list. Column widths are resolved afterwards
		// from a grid view of the same table.
		int rowCount = table.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			outputTableRow(tableHTML, table, table.getRow(i), i);
		}

		outputTableColumnDefinitions(tableHTML, table);
	}

	/**
	 * Scans grid rows top to bottom to fill one width per column from each cell's columnWidth user
	 * attribute. A column is filled from the first row that has a non-spanning cell carrying a
	 * width for it, and later rows leave it alone. Scanning stops after a row in which every
	 * still-unset, non-spanning cell had a width.
	 */
	protected void outputTableColumnDefinitions(Element tableHTML, StaticTable table) {
		Document ownerDocument = tableHTML.getOwnerDocument();

		StaticGridTable gridTable = new StaticGridTable(table);
		String[] widths = new String[gridTable.getColumnCount()];
		int matched = 0;
		boolean valueFound = false;
		String previousValue = null;

		for (int rowIndex = 0, rowCount = gridTable.getRowCount();
				rowIndex < rowCount; rowIndex++) {
			// set default value
			boolean completed = true;
			previousValue = null;
			matched = 0;

			for (int columnIndex = 0, columnCount = gridTable.getColumnCount();
					columnIndex < columnCount; columnIndex++) {
				// Columns already resolved in an earlier row are skipped without resetting
				// previousValue.
				if (widths[columnIndex] != null) continue;

				StaticTableCell cell
				= gridTable.getCell(rowIndex, columnIndex);
				// Spanning cells and empty grid positions neither supply a width nor mark the row
				// incomplete.
				if (cell != null && cell.getColSpan() <= 1) {
					String width =
						cell.getUserAttrs().getValue(null, "columnWidth");
					if (width != null) {
						widths[columnIndex] = width;
						// A value holding several space-separated widths is split, and one entry
						// is taken per column. Example: three adjacent cells each with "10% 20%
						// 70%" give the first column "10%" with matched 1, the second entries[1]
						// "20%", and the third entries[2] "70%". The modulo wraps past the end of
						// the list.
						if (width.trim().indexOf(' ') != -1) {
							String[] columnWidths = StringUtils.split(width.trim());

							// consecutive cells sharing the same list take its entries in turn
							if (previousValue != null
									&& previousValue.equals(width)) {
								widths[columnIndex] = columnWidths[matched % columnWidths.length];
								matched++;
							} else {
								widths[columnIndex] = columnWidths[0];
								matched = 1;
							}
						}
						valueFound = true;
						previousValue = width;

					} else {
						// A cell without a width means later rows must still be scanned for the
						// missing columns.
						completed = false;
					}
				}
			}
			if (completed) break;
		}

		// No colgroup is added unless some width was found. When one is added, it gets a col for
		// every grid column, and columns without a width get no style.
		if (valueFound) {
			// columns
			Element colgroup = createElement(ownerDocument, "colgroup");
			if (tableHTML.getFirstChild() != null) {
				tableHTML.insertBefore(colgroup, tableHTML.getFirstChild());
			} else {
				tableHTML.appendChild(colgroup);
			}
			for (int i = 0; i < widths.length; i++) {
				Element col = createElement(ownerDocument, "col");
				colgroup.appendChild(col);
				String width = widths[i];
				if (width != null) {
					col.setAttributeNS(null,"style", "width: " + width);
				}
			}
		}
	}

	protected void outputTableRow(Element tableHTML, StaticTable table,
			StaticTableRow row, int rowNum) {
		Element tr = createElement(tableHTML.getOwnerDocument(), "tr");
		tableHTML.appendChild(tr);

		outputStyle(tr, row);

		for (int i = 0, length = row.getCellCount(); i < length; i++) {
			StaticTableCell cell = row.getCell(i);

			outputTableCell(tr, table, cell);
		}
	}

	protected void outputTableCell(Element tr, StaticTable table,
			StaticTableCell cell) {
		// Null cells are skipped without writing a td.
		if (cell == null) return;

		Element td = createElement(tr.getOwnerDocument(), "td");

		outputStyle(td, cell);

		tr.appendChild(td);

		int rowSpan = cell.getRowSpan();
		int colSpan = cell.getColSpan();
		// rowspan and colspan are written only when greater than one, so the HTML default of one
		// is left implicit.
		if (rowSpan > 1) {
			td.setAttributeNS(null, "rowspan", String.valueOf(rowSpan));
		}
		if (colSpan > 1) {
			td.setAttributeNS(null, "colspan", String.valueOf(colSpan));
		}
		for (int i = 0, l = cell.getChildCount(); i < l; i++) {
			outputElement(td, cell.getChild(i));
		}
	}

	protected void outputList(Element body, StaticList list) {
		Document document = body.getOwnerDocument();

		// The list element stays null until a known type is matched.
		Element listHTML = null;

		int type = list.getType();

		switch (type) {
		case StaticList.TYPE_ORDERED:
		case StaticList.TYPE_UNORDERED:
			// <ol> or <ul> <li></li> </ol>
			if (type == StaticList.TYPE_ORDERED) {
				listHTML = createElement(document, "ol");
			} else {
				listHTML = createElement(document, "ul");
			}

			for (int i = 0, length = list.getLineCount(); i < length; i++) {
				Element li = createElement(document, "li");
				listHTML.appendChild(li);

				// For ordered and unordered lists, the header and value of a line are both
				// rendered into the same li, header first.
				StaticElement label = list.getHeader(i);
				if (label != null) {
					outputElement(li, label);
				}
				StaticElement e = list.getValue(i);
				if (e != null) {
					outputElement(li, e);
				}
			}
			break;

		case StaticList.TYPE_DESCRIPTION:
			//<dl> <dt>xxx</dt> <dd>XXX</dd> </dl>
			listHTML = createElement(document, "dl");

			// Each line always yields a dt and a dd pair, even when its header or value is null,
			// so the two stay paired.
			for (int i = 0, length = list.getLineCount(); i < length; i++) {
				Element dt = createElement(document, "dt");
				listHTML.appendChild(dt);
				StaticElement header = list.getHeader(i);
				if (header != null) {
					outputElement(dt, header);
				}

				Element dd = createElement(document, "dd");
				listHTML.appendChild(dd);
				StaticElement value = list.getValue(i);
				if (value != null) {
					outputElement(dd, value);
				}
			}
			break;

		default:
			// An unknown list type returns here, so nothing is appended to the parent.
			return;
		}

		// Style is applied and the list is attached only after all lines are built.
		outputStyle(listHTML, list);
		body.appendChild(listHTML);
	}

	protected void outputElementGroup(Element body, StaticElementGroup group) {
		Document document = body.getOwnerDocument();

		Element groupHTML = null;

		// A heading takes precedence over the block flag. Other groups become a div when block and
		// a span otherwise.
		if (group instanceof StaticHeading) {
			groupHTML = createHeadingElement(document, (StaticHeading)group);
		} else if (group.isBlock()) {
			groupHTML = createElement(document, "div");
		} else {
			groupHTML = createElement(document, "span");
		}
		body.appendChild(groupHTML);

		outputStyle(groupHTML, group);

		for (int i = 0, l = group.getChildCount(); i < l; i++) {
			outputElement(groupHTML, group.getChild(i));
		}
	}

	protected Element createHeadingElement(Document document, StaticHeading heading) {
		int level = heading.getLevel();
		// Levels outside 1 to 6 become h6, so 0 or 9 both give h6.
		if (level < 1 || level > 6) {
			level = 6;
		}
		return createElement(document, new StringBuffer().append("h").append(level).toString());
	}

	protected void outputInline(Element body, StaticInline inline) {
		Document document = body.getOwnerDocument();

		String text = inline.getText();
		// Null or empty text produces no output, not even an empty span.
		if (text == null || text.length() == 0) return;

		// Each indent level prepends two non-breaking spaces, so indent 3 adds six before the
		// text.
		if (inline.getIndent() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0, len = inline.getIndent(); i < len; i++) {
				sb.append("\u00a0\u00a0");
			}
			sb.append(text);
			text = sb.toString();
		}

		// A span is created only when there is a non-blank style id. Otherwise the text goes
		// straight into the parent, and any user style attribute is not written.
		if (inline.getStyleId() != null && inline.getStyleId().trim().length() != 0) {
			Element span = createElement(document, "span");
			outputStyle(span, inline);
			body.appendChild(span);
			outputText(span, text, inline.isTextBlock());
		} else {
			outputText(body, text, inline.isTextBlock());
		}
	}

	protected void outputHyperlink(Element body, StaticHyperlink hyperlink) {
		Element a = createElement(body.getOwnerDocument(), "a");

		outputStyle(a, hyperlink);

		body.appendChild(a);

		// Link text is always written as plain text. href and name are set only when non-empty.
		outputText(a, hyperlink.getText(), false);

		String href = hyperlink.getHref();
		if (href != null && href.length() > 0) {
			a.setAttributeNS(null, "href", href);
		}

		String name = hyperlink.getName();
		if (name != null && name.length() > 0) {
			a.setAttributeNS(null, "name", name);
		}
	}

	protected void outputField(Element body, StaticField field) {
		outputInline(body, field);
	}

	protected void outputImage(Element body, StaticImage image) {
		Element img = createElement(body.getOwnerDocument(), "img");
		body.appendChild(img);

		outputStyle(img, image);

		// Each img attribute is written only when its value is non-null.
		if (image.getSource() != null) {
			img.setAttributeNS(null, "src", image.getSource());
		}
		if (image.getAlt() != null) {
			img.setAttributeNS(null, "alt", image.getAlt());
		}
		if (image.getWidth() != null) {
			img.setAttributeNS(null, "width", image.getWidth());
		}
		if (image.getHeight() != null) {
			img.setAttributeNS(null, "height", image.getHeight());
		}
	}

	protected void outputText(Element body, String text, boolean isTextBlock) {
		if (text == null) return;

		Document document = body.getOwnerDocument();

		if (!isTextBlock) {
			// With delimiters returned as tokens, every newline becomes a br and the text between
			// newlines becomes a text node, so "a\n\nb" gives text "a", br, br, text "b".
			StringTokenizer stringTokenizer = new StringTokenizer(text, "\n", true);
			while (stringTokenizer.hasMoreTokens()) {
				String token = stringTokenizer.nextToken();
				if ("\n".equals(token)) {
					Element br = createElement(document, "br");
					body.appendChild(br);
				} else {
					body.appendChild(document.createTextNode(token));
				}
			}
		} else {
			// support XBRL Text Block
			try {
				// Parsed nodes belong to another document, so they are deep-imported before
				// appending.
				NodeList nodeList = parseTextBlock(text);
				for (int i = 0, len = nodeList.getLength(); i < len; i++) {
					body.appendChild(document.importNode(nodeList.item(i), true));
				}
			} catch (Exception ex) {
				// Any parse or I/O failure is shown as text in the output and is not thrown to the
				// caller.
				body.appendChild(document.createTextNode("Text Block Parse Error : " + ex.getMessage()));
			}
		}
	}

	protected void outputStyle(Element elem, AttributesProvider provider) {
		// Style id
		String styleId = provider.getStyleId();
		// The style id becomes the HTML class. A blank id or a blank user style attribute is not
		// written.
		if (styleId != null && styleId.trim().length() > 0) {
			elem.setAttributeNS(null, "class", styleId);
		}

		String style = provider.getUserAttrs().getValue(null, "style");
		if (style != null && style.trim().length() > 0) {
			elem.setAttributeNS(null, "style", style);
		}
	}

	public String getCSSFile() {
		return cssFile;
	}

	public void setCSSFile(String cssFile) {
		this.cssFile = cssFile;
	}

	public String getCSSContent() {
		return this.cssContent;
	}

	public void setCSSContent(String cssContent) {
		this.cssContent = cssContent;
	}

	/**
	 * <p>HTMLページのタイトルを取得します。
	 * <p>
	 * デフォルト値はnull（空白のタイトルを出力する）となります。
	 * 
	 * @return HTMLページのタイトル
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * <p>HTMLページのタイトルを設定します。
	 * <p>
	 * デフォルト値はnull（空白のタイトルを出力する）となります。
	 * 
	 * @param title HTMLページのタイトル
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * HTMLエレメント名前空間URIを取得します。
	 * <p>
	 * このクラスでは、常にnullを返します。
	 * 名前空間付きのHTMLを生成する場合は、このメソッドをオーバーライドして
	 * 適切な名前空間を返すようにしてください。
	 * 
	 * @return 名前空間URI
	 */
	protected String getElementNamespaceURI() {
		return null;
	}
	
	/**
	 * HTMLエレメントを名前空間付きで生成します。
	 * 名前空間URIは {@link #getElementNamespaceURI()} によって 取得されます。
	 * 
	 * @param doc ドキュメント
	 * @param elementName エレメント名
	 * @return エレメント
	 */
	protected Element createElement(Document doc, String elementName) {
		return doc.createElementNS(getElementNamespaceURI(), elementName);
	}

	/**
	 * TextBlock用のDOMを生成します。
	 * 
	 * @param textBlockContent
	 * @return DOM
	 * @throws SAXException
	 * @throws IOException
	 */
	private NodeList parseTextBlock(String textBlockContent) throws SAXException, IOException {
		// The fragment is wrapped in a body element with a doctype naming the entity DTD. That
		// lets entity references inside the text block resolve through the constructor's resolver.
		// The method returns the wrapper's children, including the whitespace text node that
		// follows the opening tag.
		StringBuffer content = new StringBuffer();
		content.append("<!DOCTYPE body SYSTEM \"edxhtml_entity.dtd\">\n");
		content.append("<body>\n");
		content.append(textBlockContent);
		content.append("</body>");

		NodeList list
		= documentBuilderForTextBlock.parse(
			new InputSource(new StringReader(content.toString()))).
			getDocumentElement().getChildNodes();

		return list;
	}
}
