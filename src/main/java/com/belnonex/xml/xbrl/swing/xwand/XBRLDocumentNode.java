/*
 * Wraps an XBRL document or a folder as a tree node that holds a numeric kind, a system ID and a
 * display name, and maps kinds to icons and to link kinds. The three constructors chain, so the
 * shorter forms take the system ID from the document and the display name from the last path
 * segment of that ID. Folder nodes (kind 9) may have no document, so getDocument can return null.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * XBRL文書(スキーマ、リンクベース、インスタンス)またはフォルダを表すツリーノードです。
 * ユーザオブジェクトとして{@link XBRLDocument}を持ちます。ノードの種別は次のとおりです。
 * <ul>
 * <li>0: 不明</li>
 * <li>1: XMLスキーマ</li>
 * <li>2: 定義リンク</li>
 * <li>3: 表示リンク</li>
 * <li>4: 計算リンク</li>
 * <li>5: 名称リンク</li>
 * <li>6: 参照リンク</li>
 * <li>7: インスタンス</li>
 * <li>8: ユーザリンクベース(その他、または種別の混在したリンクベース)</li>
 * <li>9: フォルダ</li>
 * </ul>
 */
public class XBRLDocumentNode extends DefaultMutableTreeNode {

	/** ノードの種別 */
	private short type;

	/** 絶対システムID。フォルダの場合はフォルダのURI */
	private String absoluteSysid;

	/** 表示するファイル名。フォルダの場合はフォルダ名 */
	private String filename;

	/**
	 * 文書のシステムIDを持つノードを作成します。
	 * @param document 文書
	 * @param type ノードの種別
	 */
	public XBRLDocumentNode(XBRLDocument document, short type) {
		// A null document gives a null system ID and then a null display name. In that case
		// toString yields the text "null".
		this(document, type, (document != null) ? document.getSystemId() : null);
	}

	/**
	 * ファイル名をシステムIDの最後のパスとするノードを作成します。
	 * @param document 文書。無い場合は<code>null</code>
	 * @param type ノードの種別
	 * @param absoluteSysid 絶対システムID
	 */
	public XBRLDocumentNode(XBRLDocument document, short type, String absoluteSysid) {
		this(document, type, absoluteSysid, toFilename(absoluteSysid));
	}

	/**
	 * @param document 文書。無い場合は<code>null</code>
	 * @param type ノードの種別
	 * @param absoluteSysid 絶対システムID
	 * @param filename 表示するファイル名
	 */
	public XBRLDocumentNode(XBRLDocument document, short type, String absoluteSysid,
			String filename) {
		super(document);
		this.type = type;
		this.absoluteSysid = absoluteSysid;
		this.filename = filename;
	}

	/**
	 * このノードの文書を返却します。無い場合(フォルダなど)は<code>null</code>です。
	 */
	public XBRLDocument getDocument() {
		Object userObject = getUserObject();
		return (userObject instanceof XBRLDocument) ? (XBRLDocument) userObject : null;
	}

	public short getType() {
		return type;
	}

	/**
	 * 絶対システムIDを返却します。作成時に指定が無い場合は文書のシステムIDです。
	 */
	public String getAbsoluteSysid() {
		// An ID given at construction wins. The document's own ID is used only when none was
		// given.
		if (absoluteSysid == null && getDocument() != null) {
			return getDocument().getSystemId();
		}
		return absoluteSysid;
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * 種別に応じたこのノードのアイコンを返却します。
	 */
	public Icon getIcon() {
		switch (type) {
		case 1:
			return Icons.SCHEMA_ICON;
		case 2:
			return Icons.DEFINITION_LINK_ICON;
		case 3:
			return Icons.PRESENTATION_LINK_ICON;
		case 4:
			return Icons.CALCULATION_LINK_ICON;
		case 5:
			return Icons.LABEL_LINK_ICON;
		case 6:
			return Icons.REFERENCE_LINK_ICON;
		case 7:
			return Icons.INSTANCE_ICON;
		case 8:
			return Icons.USER_LINKBASE_ICON;
		case 9:
			// Folders pick the remote or local folder icon by looking at the stored ID.
			return URIUtils.isHttpFile(absoluteSysid) ? Icons.FOLDER_HTTP_ICON : Icons.FOLDER_ICON;
		default:
			return Icons.XBRL_ICON;
		}
	}

	public String toString() {
		// The tree's default rendering uses this text, so the display name falls back to the full
		// ID.
		return (filename != null) ? filename : String.valueOf(getAbsoluteSysid());
	}

	/**
	 * 指定したオブジェクトがフォルダのノードかどうかを返却します。
	 */
	public static boolean isDirectory(Object node) {
		// Only kind 9 counts, so a node of any other class or kind is not a folder.
		return (node instanceof XBRLDocumentNode) && ((XBRLDocumentNode) node).getType() == 9;
	}

	/**
	 * リンクの種別(1:表示、2:計算、3:定義、4:名称、5:参照)からノードの種別を返却します。
	 * それ以外のリンクの種別は0を返却します。
	 */
	public static short getXBRLDocumentNodeType(short linkType) {
		// Link kind 1 (presentation) becomes node kind 3, and link kind 3 (definition) becomes
		// node kind 2. For each link kind from 1 to 5, getLinkType(getXBRLDocumentNodeType(k))
		// gives k back; for example, 2 maps to 4 and back to 2.
		switch (linkType) {
		case 1:
			return 3;
		case 2:
			return 4;
		case 3:
			return 2;
		case 4:
			return 5;
		case 5:
			return 6;
		default:
			return 0;
		}
	}

	/**
	 * ノードの種別からリンクの種別(1:表示、2:計算、3:定義、4:名称、5:参照)を返却します。
	 * リンクベース以外とユーザリンクベースの種別は0を返却します。
	 */
	public static short getLinkType(short nodeType) {
		// Node kinds 0, 1, 7, 8 and 9 all give 0, so the result cannot tell a user linkbase from a
		// document that is not a linkbase.
		switch (nodeType) {
		case 2:
			return 3;
		case 3:
			return 1;
		case 4:
			return 2;
		case 5:
			return 4;
		case 6:
			return 5;
		default:
			return 0;
		}
	}

	/**
	 * Takes the last path segment of the ID and unescapes it with the URI helper. A null segment
	 * gives null, and if unescaping throws, the raw segment is kept.
	 */
	private static String toFilename(String sysid) {
		String name = URIUtils.getLastPath(sysid);
		if (name == null) {
			return null;
		}
		try {
			return URIUtils.toUnescapedURIString(name);
		} catch (Exception e) {
			return name;
		}
	}
}
