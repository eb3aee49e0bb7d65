/*
 * Summarizes an XML Schema file for the file chooser: its target namespace, imported schema
 * locations, linkbaseRef hrefs, roleType roleURI values and documentation text. setFilename resets
 * the view and runs a namespace-aware SAX parse, whose anonymous handler fills local lists and a
 * one-element array. Each non-empty item is then formatted with appendItem or appendItems. The
 * inDocumentation flag links startElement, characters and endElement, so text is kept only between
 * an xs:documentation start tag and its end tag.
 */
package com.belnonex.xml.xbrl.swing.xwand.file;

import com.belnonex.xml.xbrl.swing.file.FileSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ファイル選択ダイアログで選択したXMLスキーマの概要(対象名前空間名、ベーススキーマ、
 * リンクベース参照、定義されている拡張リンクロール、説明)を表示するパネルです。
 * ファイルがXMLとして読めない場合は、読めたところまでを表示します。
 */
public class XMLSchemaSummaryPanel extends FileSummaryPanel {

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private static final String XS_NS = "http://www.w3.org/2001/XMLSchema";
	private static final String LINK_NS = "http://www.xbrl.org/2003/linkbase";
	private static final String XLINK_NS = "http://www.w3.org/1999/xlink";

	private String filename;
	private JTextArea summaryArea = new JTextArea(10, 20);

	public XMLSchemaSummaryPanel() {
		summaryArea.setEditable(false);
		JPanel panel = getPanelForAdditionalComponent();
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(summaryArea), BorderLayout.CENTER);
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * ファイルを読んで概要を表示します。<code>null</code>の場合は表示を消します。
	 */
	public void setFilename(String filename) {
		this.filename = filename;
		summaryArea.setText("");
		if (filename == null) {
			setFileType("");
			return;
		}
		setFileType(MessageCreator.createMessage("label.xmlSchema"));

		// A one-element array is used because the anonymous handler can only capture final locals,
		// yet it must assign the value. It stays null if no xs:schema element carries a
		// targetNamespace.
		final String[] targetNamespace = new String[1];
		final List baseSchemas = new ArrayList();
		final List linkbaseRefs = new ArrayList();
		final List roles = new ArrayList();
		final StringBuffer documentation = new StringBuffer();
		DefaultHandler handler = new DefaultHandler() {
			private boolean inDocumentation = false;

			public InputSource resolveEntity(String publicId, String systemId) {
				// 外部エンティティや外部DTDは読まない
				return new InputSource(new StringReader(""));
			}

			public void startElement(String uri, String localName, String qName, Attributes attrs) {
				if (XS_NS.equals(uri)) {
					if ("schema".equals(localName)) {
						targetNamespace[0] = attrs.getValue("targetNamespace");
					} else if ("import".equals(localName) && attrs.getValue("schemaLocation") != null) {
						// Only xs:import elements that have a schemaLocation are listed. An import
						// without one is ignored.
						baseSchemas.add(attrs.getValue("schemaLocation"));
					} else if ("documentation".equals(localName)) {
						inDocumentation = true;
					}
				} else if (LINK_NS.equals(uri)) {
					if ("linkbaseRef".equals(localName) && attrs.getValue(XLINK_NS, "href") != null) {
						linkbaseRefs.add(attrs.getValue(XLINK_NS, "href"));
					} else if ("roleType".equals(localName) && attrs.getValue("roleURI") != null) {
						// Every roleType with a roleURI is added, so repeated URIs are listed
						// again, unlike the de-duplicated roles in the linkbase panel.
						roles.add(attrs.getValue("roleURI"));
					}
				}
			}

			public void endElement(String uri, String localName, String qName) {
				if (XS_NS.equals(uri) && "documentation".equals(localName)) {
					inDocumentation = false;
				}
			}

			// SAX may split one text node across several calls, so the chunks are appended. Text
			// from every xs:documentation in the file is concatenated with no separator, including
			// text inside nested child elements, because their end tags do not reset the flag.
			public void characters(char[] ch, int start, int length) {
				if (inDocumentation) {
					documentation.append(ch, start, length);
				}
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new File(filename), handler);
		} catch (Exception e) {
			// XMLとして読めなかったところまでを表示する
		}

		StringBuffer text = new StringBuffer();
		appendItem(text, "label.targetNamespace", targetNamespace[0]);
		appendItems(text, "label.baseSchemas", baseSchemas);
		appendItems(text, "label.linkbaseRefs", linkbaseRefs);
		appendItems(text, "label.definedXLinkRoles", roles);
		// trim drops the surrounding whitespace, so an all-whitespace documentation becomes empty
		// and appendItem skips it.
		appendItem(text, "label.documentation", documentation.toString().trim());
		summaryArea.setText(text.toString());
		summaryArea.setCaretPosition(0);
	}

	/**
	 * Skips null or empty values, so a schema without a targetNamespace prints no namespace
	 * heading. A value is printed on one indented line under its label.
	 */
	private static void appendItem(StringBuffer text, String key, String value) {
		if (value != null && value.length() > 0) {
			text.append(MessageCreator.createMessage(key)).append(" :\n  ").append(value).append("\n");
		}
	}

	private static void appendItems(StringBuffer text, String key, List values) {
		if (values.size() > 0) {
			text.append(MessageCreator.createMessage(key)).append(" :\n");
			for (int i = 0; i < values.size(); i++) {
				text.append("  ").append(values.get(i)).append("\n");
			}
		}
	}
}
