/*
 * Represents a linkbase document in a taxonomy set, holding a documentation list, a list of parent
 * schemas, and a DOM that keeps only the prolog and a childless root. Documentation calls pass
 * straight to a DocumentationHolderImpl, while parent schemas are added and removed under this
 * object's lock. Passing true to the constructor registers four standard namespace prefixes before
 * any content is set. isLoading reads the owning set's loading flag and requires that set to be a
 * TaxonomySetImpl.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentationHolderImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>リンクベース</b>のデータモデル実装クラス。
 */
public final class LinkbaseImpl extends XBRLDocumentImpl
		implements LinkbaseInt, XBRLNamespaceURIs, XBRLWords {

	private static final long serialVersionUID = -2570029854989230417L;

	/** リンクベースのdocumentationのための実装クラスです。 */
	private DocumentationHolderImpl docHolder
				= new DocumentationHolderImpl();

	/** このリンクベースの直上親であるDTSを構成する拡張スキーマのリストです。 */
	private XBRLDocumentListImpl m_parentSchemaList
				= new XBRLDocumentListImpl(2);

	/**
	 * このリンクベースのデータモデルオブジェクトを構築します。
	 * @param taxonomySet このリンクベースの親である文書集合
	 * @param addDefaultPrefixes 既定の名前空間接頭辞を登録するかどうか
	 */
	public LinkbaseImpl(TaxonomySet taxonomySet,
						boolean addDefaultPrefixes) {
		super(taxonomySet);
		if (addDefaultPrefixes) {
			// The empty prefix maps the linkbase namespace as the default namespace, while the
			// instance, schema-instance and XLink namespaces get xbrli, xsi and xlink.
			putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "");
			putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
			putNamespacePrefix("http://www.w3.org/2001/XMLSchema-instance", "xsi");
			putNamespacePrefix("http://www.w3.org/1999/xlink", "xlink");
		}
	}

	/**
	 * このリンクベースのdocumentationをdocumentationリストとして返します。
	 * @return documentationリスト
	 */
	public DocumentationList getDocumentations() {
		return docHolder.getDocumentations();
	}

	/**
	 * このリンクベースのdocumentationリストにnodeを追加します。
	 * @param node 追加するdocumentationノード
	 */
	public void addDocumentation(Documentation node) {
		docHolder.addDocumentation(node);
	}
	
	/**
	 * このリンクベースのdocumentationリストにnewNodeを挿入します。
	 * @param newNode 追加するdocumentationノード
	 * @param refNode 挿入位置の基準となるdocumentationノード
	 */
	public void insertDocumentation(Documentation newNode, Documentation refNode) {
		docHolder.insertDocumentation(newNode, refNode);
	}
	
	/**
	 * このリンクベースのdocumentationリストからnodeを削除します。
	 * @param node 削除するdocumentationノード
	 * @return 指定されたnodeが削除された場合にtrue
	 */
	public boolean removeDocumentation(Documentation node) {
		return docHolder.removeDocumentation(node);
	}
	
	/**
	 * このリンクベースの文書タイプを返します。
	 * @return <b>リンクベースドキュメントタイプ</b>
	 */
	@Override
	public short getDocumentType() {
		return XBRLDocument.DOCUMENT_TYPE_LINKBASE;
	}



	/**
	 * ルート要素より前にあるインポート可能なノードと、子を含まないルート要素を
	 * 新しい文書に複製してセットします。
	 * @param document 元となるDocument
	 */
	public void setDocument(Document document) {
		// Stays null when the input is null or contains no element and no importable node; null is
		// then what the superclass receives.
		Document newDoc = null;
		if (document != null) {
			NodeList childNodes
					= document.getChildNodes();
			for (int i = 0, length = childNodes.getLength(); i < length; ++ i) {
				Node child = childNodes.item(i);
				// Example: for prolog nodes A and B that isImportableNode accepts, followed by the
				// root, the copy holds A, B and then the root, in that order.
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					// The new document is created here if no importable node came before the root.
					if (newDoc == null) {
						newDoc = XMLUtils.newDocument();
					}
					// Shallow import: under DOM importNode with deep set to false, the root's
					// attributes are copied but none of its children.
					newDoc.appendChild(newDoc.importNode(child, false));
					// Stopping at the root means any nodes after it are dropped.
					break;
				}
				else if (XMLUtils.isImportableNode(child)) {
					if (newDoc == null) {
						newDoc = XMLUtils.newDocument();
					}
					// Prolog nodes are imported deeply so their full content is kept; nodes that
					// isImportableNode rejects are skipped.
					newDoc.appendChild(newDoc.importNode(child, true));
				}
			}
		}
		super.setDocument(newDoc);
	}

	/**
	 * このリンクベースの直上親となるDTSを構成する拡張スキーマのリストを返します。
	 *    
	 * @return 直上親であるDTSを構成する拡張スキーマのリスト
	 */
	public XBRLDocumentList getParentSchemas() {
		return m_parentSchemaList;
	}

	/**
	 *  このリンクベースの直上親となるDTSを構成する拡張スキーマを追加します。
	 * @param xsd 追加する拡張スキーマ
	 */
	public synchronized void addParentSchema(XMLSchema xsd) {
		// Shares this object's monitor with removeParentSchema.
		m_parentSchemaList.add(xsd);
	}
	
	/**
	 *  このリンクベースの直上親となるDTSを構成する拡張スキーマを削除します。
	 * @param xsd 削除する拡張スキーマ
	 */
	public synchronized void removeParentSchema(XMLSchema xsd) {
		m_parentSchemaList.remove(xsd);
	}


	/**
	 * 親となるタクソノミーセットがロード中であればtrueを返す。
	 * @return ロード中かどうか
	 */
	protected final boolean isLoading() {
		// Throws ClassCastException if the owning set is some other TaxonomySet implementation.
		final TaxonomySetImpl taxonomySet
				= (TaxonomySetImpl) getTaxonomySet();
		return taxonomySet.isLoading();
	}

}
