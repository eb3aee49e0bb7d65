/*
 * Base wrapper for one container element under an e-Tax XBRL element. The constructor records the
 * type constant, reads the id attribute and asks the subclass for the derived file name. It then
 * takes the first child element as the content element and fails when there is none.
 */
package com.belnonex.xml.xbrl.etax;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * e-Tax XBRL DefinitionのXBRL要素の各要素を表すクラスです。
 * 
 */
public abstract class XBRLDocumentElement {
	/** インスタンス文書を表す要素のタイプを示す定数 */
	public final static int TYPE_INSTANCE = 0;
	/** スキーマを表す要素のタイプを示す定数 */
	public final static int TYPE_SCHEMA = 1;
	/** リンクベースを表す要素のタイプを示す定数 */
	public final static int TYPE_LINKBASE = 2;
	
	private String id;
	private String filename;
	private Element containerElement;
	private Element contentElement;
	private int type;
	
	public XBRLDocumentElement(Element element, int type)
	throws ETaxParseException {
		this.containerElement = element;
		this.type = type;
		
		// Assigned before createFilename, because subclasses may build the file name from getId().
		this.id = containerElement.getAttribute("id");
		// Runs inside this constructor, before subclass fields are initialised, so implementations
		// may use only state set above.
		this.filename = createFilename();

		Node cnode = containerElement.getFirstChild(); 
		// For children [text, comment, element] the loop steps to the element; for text only it
		// throws.
		while (cnode == null || cnode.getNodeType() != Node.ELEMENT_NODE) {
			if (cnode == null || (cnode = cnode.getNextSibling()) == null) {
				throw new ETaxParseException(
						"コンテナの中に要素が存在しません : " + element.getNodeName());
			}
		}
		// Any later child elements are ignored.
		this.contentElement = (Element) cnode;
	}
	
	/**
	 * コンテナとなる要素を取得します。
	 * @return containerElement
	 */
	public Element getContanerElement() {
		return containerElement;
	}
	
	/**
	 * タクソノミそのものの要素を取得します。
	 * 
	 * @return contentElement
	 */
	public Element getContentElement() {
		return contentElement;
	}
	
	
	/**
	 * この要素の e-Tax XBRL Definitionにおけるファイル名を取得します。
	 * 
	 * @return ファイル名
	 */
	public String getFilename() {
		return filename;
	}
	
	
	/**
	 * id属性の値を取得します。
	 * 
	 * @return id属性
	 */
	public String getId() {
		return id;
	}

	
	/**
	 * 要素のタイプを取得します。
	 * 
	 * @return 要素のタイプ(TYPE_INSTANCE, TYPE_SCHEMA, TYPE_LINKBASE のいずれか)
	 */
	public int getType() {
		return type;
	}
	
	
	/**
	 * この要素の e-Tax XBRL Definitionにおけるファイル名を導出します。
	 * 
	 * @return ファイル名
	 */
	protected abstract String createFilename();
}
