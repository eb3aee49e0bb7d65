/*
 * Shared base for the pointer writers. It holds the error handler between initialize and dispose
 * and supplies helpers that each subclass's getPointer combines into a function-call string.
 * getQName and getDocumentName produce names, getAnchorRef builds a "file#ID" reference,
 * escapeValue escapes values, and getArguments wraps the finished values in double quotes. A
 * helper that returns null signals that no pointer can be made, and subclasses pass that on as a
 * null pointer.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.XBRLPointerUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPWriter;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * XPWriter オブジェクトの抽象基本クラスです。
 * <p>
 * 関数の引数はそれぞれ二重引用符で囲んで書き出します (XBRLPointerResolver は引用符で囲まれた
 * 引数を文字列定数として読みます)。区切り文字を含み得る値は escapeValue でエスケープしてから
 * 渡してください。
 * </p>
 */
public abstract class AbstractXPWriter implements XPWriter {

	/**
	 * initialize で設定され、dispose で null に戻ります。
	 */
	protected CommentErrorHandler m_errHandler;

	public void initialize(CommentErrorHandler errHandler) throws CommentManagerException {
		m_errHandler = errHandler;
	}

	public void dispose() {
		m_errHandler = null;
	}

	/**
	 * 名前空間URI とローカル名から「接頭辞:ローカル名」の文字列を作ります。接頭辞は名前空間
	 * 接頭辞テーブルから、なければドキュメントの名前空間宣言から取ります。
	 * @param doc 名前の属するドキュメント (null 可)
	 * @param ns 名前空間URI
	 * @param lname ローカル名
	 * @param nsTable 名前空間接頭辞テーブル
	 * @return 修飾名。ローカル名がない場合、または接頭辞が見つからない場合は null。
	 *         名前空間URI がない場合はローカル名。
	 */
	protected final String getQName(XBRLDocument doc, String ns, String lname,
		NamespaceTable nsTable) {
		if (lname == null) {
			return null;
		}
		if (ns == null || ns.length() == 0) {
			return lname;
		}
		// The namespace table takes priority over the document's own declarations. For example,
		// with no table entry and a document prefix "p", a namespace plus the local name "Sales"
		// gives "p:Sales".
		String prefix = nsTable.getNamespacePrefix(ns);
		if (prefix == null && doc != null) {
			prefix = doc.getNamespacePrefix(ns);
		}
		if (prefix == null) {
			return null;
		}
		// An empty prefix means the namespace is the default one, so the bare local name is
		// returned.
		return (prefix.length() == 0) ? lname : prefix + ":" + lname;
	}

	/**
	 * 関数の引数の並びを作ります。各引数を二重引用符で囲み、カンマで区切ります。null の引数は
	 * 空文字列として書き出します。
	 * @param args 引数
	 * @return 引数の並び。例えば {"a", null} は "\"a\",\"\""
	 */
	protected final String getArguments(String[] args) {
		StringBuffer buffer = new StringBuffer();
		// An empty array gives an empty string, which produces calls such as "f()". Values are
		// appended exactly as given, with no escaping here.
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				buffer.append(',');
			}
			buffer.append('"');
			if (args[i] != null) {
				buffer.append(args[i]);
			}
			buffer.append('"');
		}
		return buffer.toString();
	}

	/**
	 * 区切り文字をエスケープします。
	 */
	protected final String escapeValue(String value) {
		return XBRLPointerUtils.escapeValue(value);
	}

	/**
	 * ドキュメントのファイル名 (関数がドキュメントを探すときに照合する名前) を返します。
	 */
	protected final String getDocumentName(XBRLDocument doc) {
		return (doc != null) ? URIUtils.getFileName(doc.getSystemId()) : null;
	}

	/**
	 * アンカーを「ファイル名#ID」の形で返します (エスケープ済み)。要素宣言とインスタンスの
	 * ユーザー要素だけを扱います。
	 * @return 参照文字列。ID がない場合やその他のアンカーでは null
	 */
	protected final String getAnchorRef(Anchor anchor) {
		XBRLDocument doc = null;
		String id = null;
		// An element declaration takes its document from its owning schema, and a user element
		// takes it from its owning instance. For any other anchor both doc and id stay null, so
		// the method returns null.
		if (anchor instanceof ElementDecl) {
			doc = ((ElementDecl)anchor).getOwnerXMLSchema();
			id = ((ElementDecl)anchor).getId();
		} else if (anchor instanceof UserElement) {
			doc = ((UserElement)anchor).getOwnerInstance();
			id = ((UserElement)anchor).getId();
		}
		String docName = getDocumentName(doc);
		if (docName == null || id == null) {
			return null;
		}
		// The whole "file#ID" string is escaped once. For example, "a.xsd" and "id1" give the
		// escaped form of "a.xsd#id1".
		return escapeValue(docName + "#" + id);
	}
}
