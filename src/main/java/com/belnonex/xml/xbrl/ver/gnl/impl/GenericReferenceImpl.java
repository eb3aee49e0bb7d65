/*
 * Wraps a generic-linkbase reference resource and keeps a list of part objects in step with the
 * child elements of the underlying user resource. The constructor reads the existing child
 * elements into parts through the report's factory. addPart builds a new namespaced element,
 * attaches it to the resource, validates its value, and only then records the part. removePart
 * detaches both the part object and its DOM element. getParts hands out the live list.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericPart;
import com.belnonex.xml.xbrl.ver.gnl.GenericPartList;
import com.belnonex.xml.xbrl.ver.gnl.GenericReference;
import com.belnonex.xml.xbrl.ver.gnl.GenericResource;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericPartInt;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 一般リンクベース用参照を実装するクラスです。
 */
public final class GenericReferenceImpl extends GenericResourceImpl implements
		GenericReference {

	private static final long serialVersionUID = 795130604185775053L;

	/**
	 * パートリスト
	 */
	private final GenericPartListImpl m_partList;

	/**
	 * 定義ロケータとインスタンスリソースアンカーを引数にとるコンストラクタです。
	 * 
	 * コンストラクタでは、引数で渡されたインスタンスリソースの子供のパート要素をDOMから取得し、このクラスの内部
	 * ツリーを初期化する。
	 * 
	 * @param definitionLocator
	 *            定義ロケータ
	 * @param instanceResourceAnchor
	 *            インスタンスリソースアンカー
	 */
	public GenericReferenceImpl(GenericLocator definitionLocator,
			ResourceAnchor instanceResourceAnchor) {
		super(definitionLocator, instanceResourceAnchor);
		// The list has to exist before loadParts runs, because loadParts fills it from the
		// resource's existing children.
		m_partList = new GenericPartListImpl();

		// パートの取得
		loadParts();
	}

	/**
	 * パートをロードする。
	 */
	private void loadParts() {
		// 参照オブジェクトからパート要素のノードリストを取得する。
		// 存在しない場合は終了する。
		UserResource rsrc = getUserResource();
		DocumentFragment docFrag = rsrc.getChildNodes();
		if (docFrag == null) {
			// A resource with no child fragment yields no parts, and the list stays empty.
			return;
		}

		// パートを内部ツリーに読み込む。
		final ReportInt report = (ReportInt) getOwnerLinkbase().getOwnerReport()
				.getOwnerReport();
		final NodeList elemList = docFrag.getChildNodes();
		final int length = elemList.getLength();
		for (int i = 0; i < length; i++) {
			Node n = elemList.item(i);
			// Only element nodes become parts, so text, whitespace and comments between parts are
			// skipped.
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			GenericPart p = report.createPart(this, (Element) n);
			m_partList.add(p);
		}
	}

	/**
	 * DOMツリーにパートの要素を追加するとともに、内部ツリーにもその情報を追加する。
	 */
	public GenericPart addPart(String namespace, String name, String value) {
		// namespaceまたはnameがnullの場合はエラー
		if (namespace == null || name == null) {
			// The value may be null; only the element's namespace and name are required.
			throw new NullPointerException();
		}

		// コンポーネント要素の名前が仕様上適切かどうかチェックする。
		try {
			namespace = validateValue(
					"http://www.w3.org/2001/XMLSchema",
					"anyURI", namespace);
			// The name must be an XML Schema NCName, just as the namespace above must be an
			// anyURI. Either call may return a normalized form, and that form is what the element
			// is built from.
			name = validateValue(
					"http://www.w3.org/2001/XMLSchema", "NCName", name);
		} catch (SchemaCorpusRuntimeException e) {
			throw createError_ERROR_INVALID_ELEMENT_NAME(namespace, name, e);
		} catch (SchemaValidatorException e) {
			throw createError_ERROR_INVALID_ELEMENT_NAME(namespace, name, e);
		} catch (VersioningSchemaValidatorException e) {
			throw createError_ERROR_INVALID_ELEMENT_NAME(namespace, name, e);
		}

		// パートの要素を作成し、パートを追加する。
		final GenericLinkbase linkbase = getOwnerXLinkDecl().getOwnerLinkbase();
		final ReportInt report = (ReportInt) linkbase.getOwnerReport();
		final InnerInformation inner = getInnerInformation();
		final Document doc = inner.getDocument();
		String prefix = linkbase.getNamespacePrefix(namespace);
		// A namespace the linkbase has no prefix for gets a new prefix from the report, and it is
		// registered so that later parts in the same namespace reuse it.
		if (prefix == null) {
			prefix = VersioningUtils.createPrefix(report, namespace);
			linkbase.putNamespacePrefix(namespace, prefix);
		}
		final Element partElem = doc.createElementNS(namespace, StringUtils
				.getQName(namespace, name, prefix, inner.getQNameCache()));
		final UserResource rsrc = getUserResource();
		DocumentFragment childNodes = rsrc.getChildNodes();
		if (childNodes == null) {
			// When the resource has no children yet, a new fragment from the same document holds
			// the first part.
			childNodes = doc.createDocumentFragment();
		}
		childNodes.appendChild(partElem);
		XMLUtils.setString(partElem, value);

		// 一般リンクベース参照オブジェクトに新たに子供を設定する。
		try {
			// Handing the fragment back to the resource stores the new child; a rejection at this
			// point is reported as an invalid value.
			rsrc.setChildNodes(childNodes);
		} catch (XBRLDataException e) {
			throw createError_ERROR_INVALID_ELEMENT_VALUE(value, e);
		}

		// パートの情報を内部ツリーに追加する。
		final GenericPart newPart = report.createPart(this,
				partElem);
		try {
			// setValue validates against the part's schema node. On failure the element is
			// detached again and the exception is rethrown, so a rejected part ends up in neither
			// the DOM nor the list.
			newPart.setValue(value);	// 値のチェック
		} catch (RuntimeException e) {
			rsrc.getChildNodes().removeChild(partElem);
			throw e;
		}
		m_partList.add(newPart);
		return newPart;
	}

	/**
	 * パートのリストを戻す。
	 */
	public GenericPartList getParts() {
		return m_partList;
	}

	/**
	 * パートを削除する。
	 */
	public boolean removePart(GenericPart part) {
		boolean removed = m_partList.remove(part);
		// The DOM element is detached only when the part was in the list, so an unknown part
		// changes nothing and gives false.
		if (removed) {
			// 参照実体から一般リンクベース部分を削除
			final UserResource rsrc = getUserResource();
			final DocumentFragment docFrag = rsrc.getChildNodes();
			docFrag.removeChild(((GenericPartInt) part).getElement());
		}
		return removed;
	}

	/**
	 * リソース種別を戻す。
	 */
	public short getResourceType() {
		return GenericResource.RESOURCE_TYPE_GENERIC_REFERENCE;
	}

	/**
	 * 参照型を戻す。
	 * 
	 * @return 常に参照型<code>COMPONENT_TYPE_REFERENCE</code>を戻す。
	 */
	public GenericComponent.GenericComponentType getComponentType() {
		return COMPONENT_TYPE_REFERENCE;
	}
}
