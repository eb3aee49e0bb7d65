/*
 * Holds a label resource whose content is a DOM fragment, delegating storage and string conversion
 * to a DocumentFragmentHolderImpl tied to the owning taxonomy set. Setting a fragment first walks
 * every node and rejects any element outside the XHTML namespace. It then runs label validation
 * before storing, but only when the taxonomy set has a validator and is unmodified. The
 * label-specific getters and setters are thin aliases for the generic element accessors, and the
 * validator and data properties are both looked up from the same taxonomy set.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolderImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * このAPIによるXBRLデータモデルのうちの<b>タクソノミーラベルリソース</b>のデータモデル実装クラスです。
 */
public final class LabelImpl extends ResourceImpl
		implements
			Label,
			DocumentFragmentHolder {

	private static final long serialVersionUID = 8985497176822332551L;

	/**
	 * Backs every DocumentFragmentHolder method of this class; it is created with the same
	 * taxonomy set and never replaced.
	 */
	private final DocumentFragmentHolder m_docFragHolder;

	private final TaxonomySetImpl m_taxonomySet;

	/**
	 * タクソノミーラベルリソースのデータモデル実装クラスのオブジェクトを構築します。
	 * @param taxonomySet この実装クラスを部品とする保持するタクソノミーセット
	 */
	public LabelImpl(TaxonomySetImpl taxonomySet) {
		super();
		m_taxonomySet = taxonomySet;
		m_docFragHolder = new DocumentFragmentHolderImpl(taxonomySet);
	}

	/**
	 * このラベルをあらわすノードを返します。
	 * @return XHTML断片が格納されたノード
	 */
	public DocumentFragment getLabelElements() {
		return getElements();
	}

	/**
	 * このラベルをあらわすノードを指定します。
	 * @param labelElements XHMTL要素のノード
	 */
	public void setLabelElements(DocumentFragment labelElements) {
		// A null fragment skips both checks and is handed to setElements as is; if either check
		// throws, setElements is not reached and the previously stored content stays.
		if (labelElements != null) {
			// The namespace walk runs before the validator, so validation only ever sees fragments
			// whose elements are all in the XHTML namespace.
			checkNamespace(labelElements);
			checkChildren(labelElements);
		}
		setElements(labelElements);
	}
	
	/**
	 * ノード以下のすべての要素がXHTML名前空間に属することを検査します。
	 */
	private void checkNamespace(Node node) {
		// Only element nodes are checked; text, comments and the fragment node itself pass, but
		// their children are still visited. An element with no namespace fails the same way as one
		// in a foreign namespace.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			final String namespaceURI = node.getNamespaceURI();
			final String localName = node.getLocalName();
			if ((namespaceURI != null)
					&& XBRLStringManager.isXhtmlNsURI(namespaceURI))
				;
			else {
				// The first two parameters name the offending element; the last two name the
				// linkbase label element that contains it.
				String[] params = new String[] {
								namespaceURI,
								localName,
								"http://www.xbrl.org/2003/linkbase",
								"label", 
								};
				Object[] related = new Object[] {node};
				throw new XBRLDataException(
									XBRLDataException.ERROR_INVALID_ELEMENT, 
									params, related);
			}
		}
		final NodeList nodeList = node.getChildNodes();
		final int length = nodeList.getLength();
		// Recurses depth first, so the first non-XHTML element in document order raises the
		// exception, and recursion depth equals the tree depth.
		for (int i = 0; i < length; ++ i) {
			final Node child = nodeList.item(i);
			checkNamespace(child);
		}
	}
		
	/**
	 *  ユーザが作成した子要素の内容の妥当性について、API利用者の要求に応じてチェックする。
	 *  タクソノミーセットのvalidatorプロパティが設定されていなかったり、
	 *  タクソノミーセットがすでに変更されていたりすれば、本メソッドはなにも
	 *  しない。
	 */
	protected void checkChildren(DocumentFragment children) {
		final XBRLValidator validator = getValidator();
		// A null taxonomy set is tolerated here, so labels built without one skip validation.
		if ((null != validator)
				&& (null != m_taxonomySet)
				&& !m_taxonomySet.isModified()) {
			ValidationUtils.validateLabel(
							null, children, validator);
		}
	}


	/**
	 * このラベルをあらわすノードを文字列表現して返します。
	 * @return XHTML断片の文字列表現
	 */
	public String getLabelElementsAsString() {
		return getElementsAsString();
	}

	/**
	 * この文書断片に登録されているラベル要素を文字列として指定します。
	 * @param labelElements XHMTL要素の文字列表現
	 */
	public void setLabelElementsAsString(String labelElements) {
		// Unlike setLabelElements, the string form goes straight to the holder with no namespace
		// or validator check.
		setElementsAsString(labelElements);
	}
	
	/**
	 * リソースの型を返します。
	 * @return <b>リソースタイプ</b>
	 */
	public short getResourceType() {
		return Resource.RESOURCE_TYPE_LABEL;
	}

	/**
	 * この文書リソースの要素で構成されるDocumentFragmentを返します。
	 *
	 * @return DocumentFragment
	 */
	@Override
	public DocumentFragment getElements() {
		return m_docFragHolder.getElements();
	}

	/**
	 * この文書リソースの要素で構成されるDocumentFragmentを指定します。
	 *
	 * @param elements DocumentFragment
	 */
	@Override
	public void setElements(DocumentFragment elements) {
		m_docFragHolder.setElements(elements);
	}

	/**
	 * この文書リソースが保持するDocumentFragmentの文字列表現を返します。
	 *
	 * @return 文字列
	 */
	@Override
	public String getElementsAsString() {
		return m_docFragHolder.getElementsAsString();
	}

	/**
	 * この文書リソースのDocumentFragmentを文字列形式で設定します。
	 *
	 * @param docFragment 文字列
	 */
	@Override
	public void setElementsAsString(String docFragment) {
		m_docFragHolder.setElementsAsString(docFragment);
	}

	/**
	 * この文書リソースがDOMツリーを保持しているかを返します。
	 * @return DOM属性を保持しているかどうかを返します。
	 */
	@Override
	public boolean hasElements() {
		return m_docFragHolder.hasElements();
	}

	/**
	 * この文書リソースの内容の文字列表現を保持しているかを返します。
	 * @return 文字列形式の内容を保持しているかどうかを返します。
	 */
	@Override
	public boolean hasString() {
		return m_docFragHolder.hasString();
	}

	/**
	 * 親となるタクソノミーセットにバリデータが設定されてるならばそれを返します。
	 * @return バリデータ
	 */
	protected XBRLValidator getValidator() {
		return XBRLUtils.getValidator(m_taxonomySet);
	}

	/**
	 * 親となるタクソノミーセットに対応するデータプロパティを返します。
	 * @return プロパティ
	 */
	protected XBRLDataProperties getDataProperties() {
		return XBRLUtils.getDataProperties(m_taxonomySet);
	}

}
