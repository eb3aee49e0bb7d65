/*
 * Wraps one part element of a generic reference and reads and writes its text through the DOM
 * element it was built with. Every write passes through validateComponentValue, which may check
 * the value against the schema node for the element's namespace and local name, depending on the
 * versioning options. That schema node is looked up once and cached. The owning reference supplies
 * the linkbase, and a wrapper built around this part supplies namespace prefixes during
 * validation.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericReference;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericPartInt;
import com.belnonex.xml.xbrl.ver.util.NamespacePrefixMapWrapperForGenericComponent;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import org.w3c.dom.Element;

/**
 * 一般リンクベース用パートを実装するクラスです。
 */
public final class GenericPartImpl extends GenericComponentImpl implements GenericPartInt {

	private static final long serialVersionUID = -5406112649384764697L;

	/** 参照への参照 */
	private final GenericReference m_ref;
	/** パート */
	private final Element m_partElem;
	/** スキーマノード */
	private int m_elem;

	/**
	 * 参照とその要素を引数に取るコンストラクタです。
	 * 
	 * @param ref
	 *            参照
	 * @param partElem
	 *            パートに対応するDOM要素
	 * @exception NullPointerException
	 *                引数に<code>null</code>がある場合
	 */
	public GenericPartImpl(GenericReference ref, Element partElem) {
		super();
		// -1 marks the schema node as not yet looked up; getSchemaNode replaces it on the first
		// call.
		m_elem = -1;

		// 引数にnullが存在しないことを確認する。
		if (ref == null || partElem == null) {
			// Both the owning reference and the DOM element are required, because the accessors
			// below delegate to one of them.
			throw new NullPointerException();
		}

		m_ref = ref;
		m_partElem = partElem;
	}

	/**
	 * パートの値を戻す。子ノードがない場合は<code>null</code>を戻す。
	 */
	public String getValue() {
		String v;

		// An element with no child nodes counts as having no value, so an empty part returns null
		// rather than an empty string.
		if (m_partElem.hasChildNodes()) {
			v = XMLUtils.getString(m_partElem);
		} else {
			v = null;
		}
		return v;
	}

	/**
	 * 指定された値を設定する。
	 */
	public void setValue(String value) {
		// Validation runs before the DOM is touched, so a rejected value leaves the element
		// unchanged; the call may also swap in the normalized form.
		value = validateComponentValue(value);
		XMLUtils.setString(m_partElem, value);
	}

	/**
	 * パートに対応するDOM要素のローカル名である。
	 */
	public String getLocalName() {
		return m_partElem.getLocalName();
	}

	/**
	 * パートに対応するDOM要素の名前空間である。
	 */
	public String getNamespaceURI() {
		return m_partElem.getNamespaceURI();
	}

	/**
	 * {@inheritDoc}
	 */
	public GenericLinkbase getOwnerLinkbase() {
		return m_ref.getOwnerLinkbase();
	}

	/**
	 * {@inheritDoc}
	 */
	public String validateComponentValue(String value) {
		// パートがNILの場合はnullをリターンする。
		if (value == null) {
			// A null value passes through unvalidated and is written as is.
			return null;
		}

		// 検証しないオプションの場合はそのままの値をリターンする。
		if (!(getVersioningOption().isSchemaValidation())) {
			return value;
		}

		SchemaValidator validator = getSchemaValidator();
		int elem = getSchemaNode();
		NamespacePrefixMap namespacePrefixMap = getNamespacePrefixMap();

		try {
			// The normalized text is kept only when the normalize option is on; otherwise the
			// caller's original string is the one returned and written.
			String normalizedValue = validator.validateElementValue(value,
					elem, null, namespacePrefixMap);
			if (getVersioningOption().isNormalizeValue()) {
				value = normalizedValue;
			}
		} catch (SchemaCorpusRuntimeException e) {
			// Error code 7 is reported as a value that cannot be set; every other schema corpus
			// error is reported as an invalid value.
			if (e.getCode() == 7) {
				throw createError_ERROR_CAN_NOT_SET_ELEMENT_VALUE(value);
			} else {
				throw createError_ERROR_INVALID_ELEMENT_VALUE(value, e);
			}
		} catch (SchemaValidatorException e) {
			throw createError_ERROR_INVALID_ELEMENT_VALUE(value, e);
		} catch (VersioningSchemaValidatorException e) {
			throw createError_ERROR_INVALID_ELEMENT_VALUE(value, e);
		}

		return value;
	}

	/**
	 * パート型を戻す。
	 * 
	 * @return 常にパート型<code>COMPONENT_TYPE_PART</code>を戻す。
	 */
	public GenericComponent.GenericComponentType getComponentType() {
		return COMPONENT_TYPE_PART;
	}

	/**
	 * パートに対応するDOM要素である。
	 */
	public Element getElement() {
		return m_partElem;
	}

	/**
	 * {@inheritDoc}
	 */
	public final synchronized int getSchemaNode() {
		// The lookup runs under the instance lock and its result is cached; if the validator
		// itself returns -1, the lookup is tried again on the next call.
		if (m_elem == -1) {
			SchemaValidator validator = getSchemaValidator();
			m_elem = validator.getElementOfElement(-1, getNamespaceURI(),
					getLocalName());
		}
		return m_elem;
	}

	/**
	 * 名前空間プレフィクスマップです。
	 */
	public final NamespacePrefixMap getNamespacePrefixMap() {
		// A new wrapper is built on each call, and it resolves prefixes through this part.
		return new NamespacePrefixMapWrapperForGenericComponent(this);
	}
}
