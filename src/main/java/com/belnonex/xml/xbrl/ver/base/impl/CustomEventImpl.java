/*
 * Models a custom versioning-base event whose body is a DOM fragment. setContents and
 * setComponentContents run validateComponentContents first and store its result. Outside loading,
 * they then declare namespaces for the fragment. Because the fragment is held in a transient
 * field, writeObject converts it to bytes in m_buf, and readObject rebuilds it into the inner
 * information's document. The fragment getter, the fragment setter and writeObject are
 * synchronized on the instance.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.CustomEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.w3c.dom.DocumentFragment;

/**
 * <p>カスタムイベントの実装クラス</p>
 */
public final class CustomEventImpl extends EventImpl implements CustomEvent {
	private static final long serialVersionUID = 6180828246233721826L;

	/** コンテンツ */
	private transient DocumentFragment contents;

	/** コンテンツのバイト列表現 */
	private byte[] m_buf;

	/**
	 * 新しいオブジェクトの生成
	 *
	 * @param report ドキュメント
	 * @param nsUri 名前空間URI
	 * @param localName ローカル名
	 * @param schemaNode スキーマのノード
	 * @param eventType イベント種別
	 * @param information 内部情報
	 * @param option オプション
	 */
	public CustomEventImpl(Report report, String nsUri, String localName, int schemaNode, short eventType, InnerInformation information, VersioningOption option) {
		super(report, nsUri, localName, schemaNode, eventType, information, option);
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return 名前空間URI（http://xbrl.org/2013/versioning-base）
	 */
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-base";
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return ローカル名（event）
	 */
	protected String getComponentLocalName_int() {
		return "event";
	};

	/**
	 * コンテンツを取得
	 *
	 * @return コンテンツ
	 */
	public final DocumentFragment getContents() {
		return getComponentContents();
	}

	/**
	 * コンテンツを設定
	 *
	 * @param contents コンテンツ
	 */
	public final void setContents(DocumentFragment contents) {
		setComponentContents(contents);
	}

	/**
	 * イベント名称を取得する。
	 *
	 *
	 * @return イベント名称
	 */
	public String getEventName() {
		return ComponentNameUtils.getName(this);
	}

	/**
	 * イベント名称の生の値を取得する。
	 *
	 * @return イベント名称の生の値
	 */
	public String getRawEventName() {
		return ComponentNameUtils.getRawName(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public final synchronized DocumentFragment getComponentContents() {
		return contents;
	}

	/**
	 * {@inheritDoc}
	 */
	public final synchronized void setComponentContents(DocumentFragment contents) {
		// The stored fragment is the one that validation returns, which can differ from the
		// argument when normalization is on.
		this.contents = validateComponentContents(contents);
		// 文書に属している場合、名前空間を自動宣言する。
		if (!isLoading() && isAccessibleFromReport()) {
			addNamespaceDeclaration(contents);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final DocumentFragment validateComponentContents(DocumentFragment contents) {
		if (contents == null) {
			return null;
		}
		VersioningOption option = getVersioningOption();
		// With schema validation off, the fragment is stored unchanged.
		if (!option.isSchemaValidation()) {
			return contents;
		} else {
			SchemaValidator validator = getSchemaValidator();
			String[] nsDecls = getNamespaceBindings();
			try {
				final SchemaValidator.ValidationResult result = new SchemaValidator.ValidationResult();
				final DocumentFragment frag = validator.validateElementContents(this, contents, nsDecls, result);
				// Only the first reported error goes into the thrown error.
				if (result.getErrors().size() > 0) {
					throw createError_ERROR_INVALID_FRAGMENT(contents, result.getErrors().get(0));
				}
				// For example, with normalization on, the validator's fragment is kept. With it
				// off, the caller's own fragment is kept, even though it has passed validation.
				return option.isNormalizeValue() ? frag : contents;
			} catch (SchemaCorpusRuntimeException e) {

				// Both validator exception types become the same invalid-fragment error.
				throw createError_ERROR_INVALID_FRAGMENT(contents, e);
			} catch(SchemaValidatorException e) {
				throw createError_ERROR_INVALID_FRAGMENT(contents, e);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final short getContentType() {
		return 2;
	}

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_CUSTOM_EVENT;
	}

	/**
	 * コンテンツをバイト列に変換して直列化する。
	 */
	private synchronized void writeObject(ObjectOutputStream s) throws IOException {
		// With null contents, m_buf stays null, so readObject leaves contents null.
		if (contents != null) {
			NodeTypeResolverImpl resolver = new NodeTypeResolverImpl(getSchemaValidator());
			m_buf = XMLUtils.convertDocumentFragmentToByteArray(contents, resolver);
		}
		// m_buf is not transient, so this call writes the byte form together with the other
		// fields.
		s.defaultWriteObject();
		// Cleared so that the bytes are not held after serialization ends.
		m_buf = null;
	}

	/**
	 * 直列化されたバイト列からコンテンツを復元する。
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		if (m_buf != null) {
			// The bytes are parsed into a fragment owned by the inner information's document.
			contents = XMLUtils.convertByteArrayToDocumentFragment(getInnerInformation().getDocument(), m_buf);
		}
		m_buf = null;
	}
}
