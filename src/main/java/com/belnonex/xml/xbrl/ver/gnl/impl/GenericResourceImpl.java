/*
 * Base for generic-linkbase resources, each built on a generic locator and a resource anchor. The
 * XLink attributes label, role, title and id are read and written through the anchor's own
 * definition locator. The element name and namespace come from the anchor's user resource.
 * Ownership (the XLinkDecl and the linkbase) is resolved through the generic locator passed to the
 * constructor. Failures in the label, role and id setters are rethrown as invalid-attribute errors
 * that carry the attribute's qualified name.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericResourceInt;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * 一般リンクベース用リソースを実装する抽象クラスです。
 * 
 */
public abstract class GenericResourceImpl extends GenericComponentImpl implements
		GenericResourceInt {
	private static final long serialVersionUID = 5315910358035164312L;
	/** 一般リンクベース用ロケータ */
	private GenericLocator m_defLoc;
	/** ユーザリソースアンカー */
	private ResourceAnchor m_resAnchor;

	/**
	 * 一般リンクベース用ロケータとリソースアンカーをを引数にとるコンストラクタです。
	 * 
	 * @param definitionLocator
	 *            一般リンクベース用ロケータ
	 * @param resourceAnchor
	 *            リソースアンカー
	 */
	public GenericResourceImpl(GenericLocator definitionLocator,
			ResourceAnchor resourceAnchor) {
		super();

		// 引数にnullが存在しないことを確認し、内部プロパティを初期化する。
		if (definitionLocator == null || resourceAnchor == null) {
			// Both arguments are required, because the accessors dereference one of them.
			throw new NullPointerException();
		}

		m_defLoc = definitionLocator;
		m_resAnchor = resourceAnchor;
	}

	/**
	 * インスタンスリソースアンカーにより同期されたXLinkのラベル属性である。
	 * 
	 * @return 同期されたXLinkのラベル属性
	 */
	public String getLabel() {
		// This reads from the anchor's definition locator, not from m_defLoc.
		return m_resAnchor.getDefinitionLocator().getLabel();
	}

	/**
	 * 指定されたXLinkのラベル属性を内部XLinkに設定し、インスタンスリソースアンカーにも同期を行う。
	 */
	public void setLabel(String label) {
		try {
			m_resAnchor.getDefinitionLocator().setLabel(label);
		} catch (XBRLDataException e) {
			// The error names the attribute as label in the XLink namespace.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName(
					"http://www.w3.org/1999/xlink", "label"), label, e);
		}
	}

	/**
	 * インスタンスリソースアンカーにより同期されたXLinkのロール属性である。
	 * 
	 * @return 同期されたXLinkのロール属性
	 */
	public String getRole() {
		return m_resAnchor.getDefinitionLocator().getRole();
	}

	/**
	 * 指定されたXLinkのロール属性を内部XLinkに設定し、インスタンスリソースアンカーにも同期を行う。
	 */
	public void setRole(String role) {
		try {
			m_resAnchor.getDefinitionLocator().setRole(role);
		} catch (IllegalArgumentException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName(
					"http://www.w3.org/1999/xlink", "role"), role, e);

		}

	}

	/**
	 * インスタンスリソースアンカーにより同期されたXLinkのタイトル属性である。
	 * 
	 * @return 同期されたXLinkのタイトル属性
	 */
	public String getTitle() {
		return m_resAnchor.getDefinitionLocator().getTitle();
	}

	/**
	 * 指定されたXLinkのタイトル属性を内部XLinkに設定し、インスタンスリソースアンカーにも同期を行う。
	 */
	public void setTitle(String title) {
		// There is no try here, so whatever the locator's setter throws propagates unchanged.
		m_resAnchor.getDefinitionLocator().setTitle(title);
	}

	/**
	 * 定義ロケータを戻す。
	 * 
	 * @return 定義ロケータ
	 */
	public GenericLocator getDefinitionLocator() {
		return m_defLoc;
	}

	/**
	 * {@inheritDoc}
	 */
	public GenericXLinkDecl getOwnerXLinkDecl() {
		return getDefinitionLocator().getOwnerXLinkDecl();
	}
	
	/**
	 * インスタンスリソースアンカーにより同期されたXLinkのID属性である。
	 * 
	 * @return 同期されたXLinkのID属性
	 */
	public String getId() {
		return m_resAnchor.getDefinitionLocator().getId();
	}

	/**
	 * 指定されたXLinkのID属性を内部XLinkに設定し、インスタンスリソースアンカーにも同期を行う。
	 */
	public void setId(String id) {
		try {
			m_resAnchor.getDefinitionLocator().setId(id);
		} catch (XBRLDataException e) {
			// id is an unqualified attribute, so its qualified name has a null namespace.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(createQName(null,
					"id"), id, e);
		}
	}

	/**
	 * インスタンスリソースアンカーにより同期されたリソースの名前空間URIである。
	 * 
	 * @return 同期されたリソースの名前空間URI
	 */
	public String getNamespaceURI() {
		return getUserResource().getNamespaceURI();
	}

	/**
	 * インスタンスリソースアンカーにより同期されたリソースのローカル名である。
	 * 
	 * @return 同期されたリソースのローカル名
	 */
	public String getLocalName() {
		return getUserResource().getLocalName();
	}

	/**
	 * {@inheritDoc}
	 */
	public GenericLinkbase getOwnerLinkbase() {
		// The linkbase is reached through the generic locator: the locator, then its XLinkDecl,
		// then that declaration's linkbase.
		return getOwnerXLinkDecl().getOwnerLinkbase();
	}

	/**
	 * {@inheritDoc}
	 */
	public ResourceAnchor getResourceAnchor() {
		return m_resAnchor;
	}

	/**
	 * {@inheritDoc}
	 */
	protected UserResource getUserResource() {
		// The cast requires the anchor's resource to be a UserResource; any other type raises
		// ClassCastException.
		return (UserResource) m_resAnchor.getResource();
	}
}
