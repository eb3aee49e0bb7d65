/*
 * Summarizes a linkbase file in the file chooser. The file type label names which kind of extended
 * link the file holds, and the text area lists the distinct xlink:role values. setFilename resets
 * the display and parses the file with a SAX handler that tracks element depth to find the
 * children of the root element. For each child it records a label key and a role, and the
 * collected keys then become the type suffix. Keys and roles keep first-seen order without
 * duplicates.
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
 * ファイル選択ダイアログで選択したリンクベースの概要を表示するパネルです。ファイルの種別には
 * 含まれる拡張リンクの種類(表示、計算、定義、名称、参照。複数の種類なら混合、それ以外は
 * ユーザ定義)を、概要には拡張リンクのロールを表示します。
 */
public class LinkbaseSummaryPanel extends FileSummaryPanel {

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private static final String LINK_NS = "http://www.xbrl.org/2003/linkbase";
	private static final String XLINK_NS = "http://www.w3.org/1999/xlink";

	/** 拡張リンクの要素名と種類のラベルのキー */
	private static final String[][] LINK_TYPES = {
		{"presentationLink", "label.presentation"},
		{"calculationLink", "label.calculation"},
		{"definitionLink", "label.definition"},
		{"labelLink", "label.label"},
		{"referenceLink", "label.reference"},
	};

	private String filename;
	private JTextArea summaryArea = new JTextArea(10, 20);

	public LinkbaseSummaryPanel() {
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

		final List typeKeys = new ArrayList();
		final List roles = new ArrayList();
		DefaultHandler handler = new DefaultHandler() {
			private int depth = 0;

			public void startElement(String uri, String localName, String qName, Attributes attrs) {
				// The root element is depth 1, so depth 2 means a direct child of the root.
				// endElement must decrement for every start, or later siblings would be judged at
				// the wrong depth.
				depth++;
				// linkbase 要素の子が拡張リンク
				if (depth != 2 || "roleRef".equals(localName) || "arcroleRef".equals(localName)
						|| "documentation".equals(localName)) {
					return;
				}
				// A depth-2 child that is not one of the five listed names in the linkbase
				// namespace keeps the user-defined key. This includes a presentationLink declared
				// in another namespace.
				String key = "label.userLinkbase";
				if (LINK_NS.equals(uri)) {
					// The loop does not stop at a match, but the names in LINK_TYPES are distinct,
					// so at most one entry can set the key.
					for (int i = 0; i < LINK_TYPES.length; i++) {
						if (LINK_TYPES[i][0].equals(localName)) {
							key = LINK_TYPES[i][1];
						}
					}
				}
				// The contains check keeps typeKeys free of duplicates. A file with three
				// presentationLink children still yields one key, and so a single-kind label.
				if (!typeKeys.contains(key)) {
					typeKeys.add(key);
				}
				// The role is read from the same depth-2 element. roleRef, arcroleRef and
				// documentation returned earlier, so their attributes never reach this list.
				String role = attrs.getValue(XLINK_NS, "role");
				if (role != null && !roles.contains(role)) {
					roles.add(role);
				}
			}

			public void endElement(String uri, String localName, String qName) {
				depth--;
			}

			// 外部エンティティや外部DTDは読み込まない
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new File(filename), handler);
		} catch (Exception e) {
			// XMLとして読めなかったところまでを表示する
		}

		// With keys {label.calculation} the result is the linkbase label followed by the
		// calculation label in parentheses. With {label.presentation, label.definition} it shows
		// the mixed label instead. With no keys, as for an empty or unreadable file, only the bare
		// linkbase label is shown.
		String type = MessageCreator.createMessage("label.linkbase");
		if (typeKeys.size() == 1) {
			type += " (" + MessageCreator.createMessage((String) typeKeys.get(0)) + ")";
		} else if (typeKeys.size() > 1) {
			type += " (" + MessageCreator.createMessage("label.mixedLinkbase") + ")";
		}
		setFileType(type);

		StringBuffer text = new StringBuffer();
		// The role block is left out when no child carried an xlink:role.
		if (roles.size() > 0) {
			text.append(MessageCreator.createMessage("label.definedXLinkRoles")).append(" :\n");
			for (int i = 0; i < roles.size(); i++) {
				text.append("  ").append(roles.get(i)).append("\n");
			}
		}
		summaryArea.setText(text.toString());
		summaryArea.setCaretPosition(0);
	}
}
