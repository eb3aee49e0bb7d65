/*
 * Shows a summary of an XBRL instance file in the file chooser's extra panel area. setFilename
 * clears the text area and sets the file type label. It then streams the file through a
 * namespace-aware SAX handler that collects the xlink:href of every link:schemaRef and
 * link:linkbaseRef in document order. appendItems then writes one block for each non-empty list.
 * The handler fills local lists captured by the anonymous class, so each call starts fresh, and a
 * parse failure keeps whatever was collected before the error.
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
 * ファイル選択ダイアログで選択したインスタンス文書の概要(スキーマ参照、リンクベース参照)を
 * 表示するパネルです。
 */
public class InstanceSummaryPanel extends FileSummaryPanel {

	static {
		// Registers the resource bundle when the class loads, before the constructor or
		// setFilename asks for any label key.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private static final String LINK_NS = "http://www.xbrl.org/2003/linkbase";
	private static final String XLINK_NS = "http://www.w3.org/1999/xlink";

	private String filename;
	private JTextArea summaryArea = new JTextArea(10, 20);

	public InstanceSummaryPanel() {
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
		// Clearing first means a null name or an unreadable file never leaves the previous file's
		// summary on screen.
		summaryArea.setText("");
		if (filename == null) {
			setFileType("");
			return;
		}
		setFileType(MessageCreator.createMessage("label.instanceDocument"));

		final List schemaRefs = new ArrayList();
		final List linkbaseRefs = new ArrayList();
		DefaultHandler handler = new DefaultHandler() {
			public void startElement(String uri, String localName, String qName, Attributes attrs) {
				// An element without an xlink:href is skipped entirely. For example, a
				// link:schemaRef that carries only xlink:type adds nothing to either list.
				if (LINK_NS.equals(uri) && attrs.getValue(XLINK_NS, "href") != null) {
					if ("schemaRef".equals(localName)) {
						schemaRefs.add(attrs.getValue(XLINK_NS, "href"));
					} else if ("linkbaseRef".equals(localName)) {
						linkbaseRefs.add(attrs.getValue(XLINK_NS, "href"));
					}
				}
			}

			// 外部エンティティや外部DTDは読み込まない
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Without namespace awareness the handler would get empty uri and localName values and
			// match no element.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new File(filename), handler);
		} catch (Exception e) {
			// XMLとして読めなかったところまでを表示する
		}

		StringBuffer text = new StringBuffer();
		appendItems(text, "label.schemaRefs", schemaRefs);
		appendItems(text, "label.linkbaseRefs", linkbaseRefs);
		summaryArea.setText(text.toString());
		// Moves the caret to the start so the view opens at the first heading.
		summaryArea.setCaretPosition(0);
	}

	/**
	 * Writes nothing for an empty list, so a file with no linkbaseRef produces only the schema
	 * block. With two refs the block is the label and " :", followed by two lines, each indented
	 * by two spaces.
	 */
	private static void appendItems(StringBuffer text, String key, List values) {
		if (values.size() > 0) {
			text.append(MessageCreator.createMessage(key)).append(" :\n");
			for (int i = 0; i < values.size(); i++) {
				text.append("  ").append(values.get(i)).append("\n");
			}
		}
	}
}
