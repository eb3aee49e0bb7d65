/*
 * Reports versioning errors as a RuntimeException whose code is a QName in either the extension
 * error namespace or the concept-details error namespace. The constructor builds the whole message
 * at once. It first takes the description from one of three sources, depending on the code: the
 * caller's message, the wrapped cause, or a resource bundle filled with replacement strings. It
 * then puts the code's QName in front of that description when the code is a spec error. Spec
 * descriptions are built lazily on first request and cached.
 */
package com.belnonex.xml.xbrl.ver.common;

import com.belnonex.xml.xbrl.ver.res.VersioningDataResource;
import com.belnonex.xml.xbrl.ver.res.VersioningDataSpecResource;
import com.belnonex.xml.xbrl.ver.util.MessageCreator;
import com.belnonex.xml.xbrl.ver.util.SpecDescriptionImpl;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;

/**
 * バージョニングデータで発生する例外。
 * 
 * 
 */
public class VersioningDataException extends RuntimeException {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 3755940189830834982L;

	
	/** エラーコード：ユーザ定義のエラー */
	public static final VersioningDataExceptionCode USER_DEFINED = new VersioningDataExceptionCodeFJ("userDefined");

	/** エラーコード：ラップしたエラー */
	public static final VersioningDataExceptionCode WRAPPED_ERROR = new VersioningDataExceptionCodeFJ("wrappedError");


	/**
	 * This is the only code built with VersioningDataExceptionCodeCE, so its namespace is
	 * VER_CON_DET_ERR_NS_URI. All other codes here use the extension error namespace.
	 */
	public static final VersioningDataExceptionCode ERROR_CD_ILLEGAL_CUSTOM_ATTRIBUTE_EVENT = new VersioningDataExceptionCodeCE(
			"illegalCustomAttributeEvent");

	/**
	 * Codes other than USER_DEFINED and WRAPPED_ERROR take their description from
	 * resourceMessageCreator. That lookup uses the code and the repStrs passed at construction.
	 */
	public static final VersioningDataExceptionCode ERROR_INVALID_TYPE = new VersioningDataExceptionCodeFJ("invalidType");

	public static final VersioningDataExceptionCode ERROR_INVALID_COMPONENT = new VersioningDataExceptionCodeFJ(
			"invalidComponent");

	public static final VersioningDataExceptionCode ERROR_INVALID_IDENTIFIER = new VersioningDataExceptionCodeFJ(
			"invalidIdentifier");
	
	public static final VersioningDataExceptionCode ERROR_INVALID_COMPONENT_TYPE = new VersioningDataExceptionCodeFJ(
			"invalidComponentType");
	
	public static final VersioningDataExceptionCode ERROR_NOT_CONCEPT = new VersioningDataExceptionCodeFJ(
			"notConcept");
	
	public static final VersioningDataExceptionCode ERROR_NOT_ITEM = new VersioningDataExceptionCodeFJ(
			"notItem");

	public static final VersioningDataExceptionCode ERROR_OWNER_DOCUMENT_MISMATCH = new VersioningDataExceptionCodeFJ(
			"ownerDocumentMismatch");

	public static final VersioningDataExceptionCode ERROR_PARENT_COMPONENT_MISMATCH = new VersioningDataExceptionCodeFJ(
			"parentComponentMismatch");
	
	public static final VersioningDataExceptionCode ERROR_UNAVAILABLE_ATTRIBUTE = new VersioningDataExceptionCodeFJ(
			"unavailableAttribute");

	public static final VersioningDataExceptionCode ERROR_UNAVAILABLE_NAMESPACE_DECLARATION = new VersioningDataExceptionCodeFJ(
			"unavailableNamespaceDeclaration");
	
	public static final VersioningDataExceptionCode ERROR_ATTRIBUTE_NOT_ALLOWED = new VersioningDataExceptionCodeFJ(
			"attributeNotAllowed");
	
	public static final VersioningDataExceptionCode ERROR_ID_ATTRIBUTE_VALUE_ALREADY_USED = new VersioningDataExceptionCodeFJ(
			"idAttributeValueAlreadyUsed");

	public static final VersioningDataExceptionCode ERROR_LINKBASE_NOT_ADDED = new VersioningDataExceptionCodeFJ(
			"linkbaseNotAdded");
	
	public static final VersioningDataExceptionCode ERROR_XLINK_DECL_NOT_ADDED = new VersioningDataExceptionCodeFJ(
			"xlinkDeclNotAdded");

	public static final VersioningDataExceptionCode ERROR_INVALID_SYSTEM_ID = new VersioningDataExceptionCodeFJ(
			"invalidSystemId");
	
	public static final VersioningDataExceptionCode ERROR_INVALID_ELEMENT_NAME = new VersioningDataExceptionCodeFJ(
			"invalidElementName");

	public static final VersioningDataExceptionCode ERROR_INVALID_ELEMENT_VALUE = new VersioningDataExceptionCodeFJ(
			"invalidElementValue");

	public static final VersioningDataExceptionCode ERROR_CAN_NOT_SET_ELEMENT_VALUE = new VersioningDataExceptionCodeFJ(
			"canNotSetElementValue");

	public static final VersioningDataExceptionCode ERROR_INVALID_ATTRIBUTE_NAME = new VersioningDataExceptionCodeFJ(
			"invalidAttributeName");

	public static final VersioningDataExceptionCode ERROR_INVALID_ATTRIBUTE_VALUE = new VersioningDataExceptionCodeFJ(
			"invalidAttributeValue");

	public static final VersioningDataExceptionCode ERROR_INVALID_NS_DECL_NAME = new VersioningDataExceptionCodeFJ(
			"invalidNsDeclName");

	public static final VersioningDataExceptionCode ERROR_INVALID_NS_DECL_VALUE = new VersioningDataExceptionCodeFJ(
			"invalidNsDeclValue");

	public static final VersioningDataExceptionCode ERROR_INVALID_CHILD = new VersioningDataExceptionCodeFJ(
			"invalidChild");

	public static final VersioningDataExceptionCode ERROR_INVALID_FRAGMENT = new VersioningDataExceptionCodeFJ(
			"invalidFragment");

	public static final VersioningDataExceptionCode ERROR_INVALID_NAMESPACE_PREFIX = new VersioningDataExceptionCodeFJ(
			"invalidNamespacePrefix");
	
	public static final VersioningDataExceptionCode ERROR_INVALID_TAXONOMY_SET = new VersioningDataExceptionCodeFJ(
			"invalidTaxonomySet");
	
	public static final VersioningDataExceptionCode ERROR_UNSUPPORTED_OPERATION = new VersioningDataExceptionCodeFJ(
			"unsupportedOperation");

	/**
	 * createDescription compares this with USER_DEFINED and WRAPPED_ERROR using ==. A code that is
	 * equal to one of them but is a different instance therefore takes the resource-bundle path.
	 */
	private final VersioningDataExceptionCode m_code;

	/**
	 * This is never null after construction. A null argument becomes an empty array.
	 */
	private final String[] m_repStrs;

	/**
	 * The caller's array itself is stored, and getAdditionalObjects returns that same reference. A
	 * null argument becomes an empty array.
	 */
	private final Object[] m_srcObjs;

	/**
	 * This is computed once in the constructor. It overrides what Throwable would return from
	 * getMessage.
	 */
	private final String m_message;

	private final String m_description;

	/**
	 * This starts as null and is filled by the first call to getSpecDescriptions.
	 */
	private SpecDescription[] m_specDescriptions;

	/**
	 * コンストラクタ。ユーザー定義のエラーコードを持つ、例外を生成する。
	 * 
	 * @param message エラーメッセージ
	 */
	public VersioningDataException(String message) {
		// With USER_DEFINED, the description is the given message unchanged.
		this(VersioningDataException.USER_DEFINED, message, null, null, null);
	}

	/**
	 * コンストラクタ。ユーザー定義のエラーコードを持つ、例外を生成する。
	 * 
	 * @param message エラーメッセージ
	 * @param srcObjs オプションのオブジェクト配列
	 */
	public VersioningDataException(String message, Object[] srcObjs) {
		this(VersioningDataException.USER_DEFINED, message, null, null, srcObjs);
	}

	/**
	 * コンストラクタ。エラーコードを指定して、例外を生成する。
	 * 
	 * @param code エラーコード
	 * @param repStrs リソースで指定された文字列を実際の文字列と置き換えるための文字列配列
	 * @param srcObjs オプションのオブジェクト配列
	 */
	public VersioningDataException(VersioningDataExceptionCode code, String[] repStrs, Object[] srcObjs) {
		// The message is null here, so the description must come from the resource bundle for the
		// code.
		this(code, null, null, repStrs, srcObjs);
	}

	/**
	 * コンストラクタ。ラップしたエラーのエラーコードを持つ、原因例外つきの例外を生成する。
	 * 
	 * @param message エラーメッセージ
	 * @param cause 原因例外
	 * @param srcObjs オプションのオブジェクト配列
	 */
	public VersioningDataException(String message, Throwable cause, Object[] srcObjs) {
		// If the cause is an XBRLDataException, the description comes from the cause, and the
		// message given here is ignored.
		this(VersioningDataException.WRAPPED_ERROR, message, cause, null, srcObjs);
	}

	/**
	 * コンストラクタ。原因例外のメッセージ付きで、例外を生成する。
	 * 
	 * @param cause 原因例外
	 * @param srcObjs オプションのオブジェクト配列
	 */
	public VersioningDataException(Throwable cause, Object[] srcObjs) {
		// If cause is null, both the message and the cause are null. The description of this
		// WRAPPED_ERROR is then null.
		this(VersioningDataException.WRAPPED_ERROR, (cause != null) ? cause.getMessage() : null, cause, null, srcObjs);
	}

	/**
	 * コンストラクタ。各コンストラクタから呼び出される。
	 * 
	 * @param code エラーコード
	 * @param message エラーメッセージ
	 * @param cause 原因例外
	 * @param repStrs リソースで指定された文字列を実際の文字列と置き換えるための文字列配列
	 * @param srcObjs オプションのオブジェクト配列
	 */
	private VersioningDataException(VersioningDataExceptionCode code, String message, Throwable cause, String[] repStrs,
			Object[] srcObjs) {
		// This must run first so that createDescription can read the message and cause through
		// Throwable.
		super(message, cause);

		m_code = code;
		m_repStrs = (repStrs != null) ? repStrs : new String[0];
		m_srcObjs = (srcObjs != null) ? srcObjs : new Object[0];

		// コンストラクタ内でMessage作成
		m_description = createDescription();
		m_message = formatMessage();
	}

	/**
	 * エラーコードを返す。
	 * 
	 * @return エラーコード
	 */
	public VersioningDataExceptionCode getCode() {
		return m_code;
	}

	/**
	 * オプションのオブジェクト配列を返す。
	 * 
	 * @return オプションのオブジェクト配列
	 */
	public Object[] getAdditionalObjects() {
		return m_srcObjs;
	}

	/**
	 * エラーメッセージを返す。
	 * 
	 * @return エラーメッセージ
	 */
	public String getMessage() {
		return m_message;
	}

	/**
	 * エラーメッセージを構築する。
	 * 
	 * @return エラーメッセージ
	 */
	private String formatMessage() {
		final String description = getDescription();

		final VersioningDataExceptionCode code = getCode();

		// Only spec-error codes get a prefix. Codes that StringUtils.isFjVerErrNsURI accepts keep
		// their plain description.
		final String qName = code.isSpecError() ? code.getQName() : null;

		// エラーの詳細
		String errMsg = description;

		// エラーコードを付加
		if (qName != null) {
			// With qName q and description d, the result is "[q] d".
			errMsg = new StringBuffer().append("[").append(qName).append("] ").append(errMsg).toString();
		}

		return errMsg;
	}

	/**
	 * エラーの詳細を返す。
	 * 
	 * @return エラーの詳細
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * エラーの詳細を生成して返す。
	 * 
	 * @return エラーの詳細
	 */
	private String createDescription() {
		if (m_code == VersioningDataException.USER_DEFINED) {
			// This uses super.getMessage rather than getMessage, because m_message is still null
			// while the constructor runs.
			return super.getMessage();
		} else if (m_code == VersioningDataException.WRAPPED_ERROR) {
			Throwable cause = getCause();
			// For an XBRLDataException cause, the cause's getDescription is used rather than its
			// message.
			if (cause instanceof XBRLDataException) {
				return ((XBRLDataException) cause).getDescription();
			} else {
				return super.getMessage();
			}
		} else {
			// The message creator looks up the text for m_code and fills it with m_repStrs.
			return resourceMessageCreator.createMessage(m_code, m_repStrs);
		}
	}

	/**
	 * 仕様上のエラーの詳細を返す。
	 * 
	 * @return 仕様上のエラーの詳細
	 */
	public synchronized SpecDescription[] getSpecDescriptions() {
		// The synchronized method builds the descriptions once and returns the same array on every
		// later call, even when several threads call it.
		if (m_specDescriptions == null)
			m_specDescriptions = SpecDescriptionImpl.createSpecDescriptions(getCode(), specMessageCreator);

		return m_specDescriptions;
	}

	/**
	 * 文字列に変換します。
	 * 
	 * @return 文字列
	 */
	public String toString() {
		String message = getMessage();
		// getMessage can be null for a USER_DEFINED code given a null message, and then
		// Throwable's default text is used. A spec-error code always gets a non-null message,
		// because of the bracket prefix.
		return (message != null) ? message : super.toString();
	}

	/**
	 * エラーコードを表すクラス。
	 * 
	 * 
	 */
	public static class VersioningDataExceptionCode extends QName {

		/** シリアルバージョンUID */
		private static final long serialVersionUID = -4376590964822721512L;

		/**
		 * コンストラクタ。
		 * 
		 * @param nsURI 名前空間URI
		 * @param localName 名前空間のローカル名
		 * @param prefix 名前空間のプレフィックス
		 */
		public VersioningDataExceptionCode(String nsURI, String localName, String prefix) {
			super(nsURI, localName, prefix);
		}

		/**
		 * このErrorCode自体が仕様上のエラーコードかどうかを返します。
		 * 
		 * @return 仕様上のエラーコードの場合 true
		 */
		public boolean isSpecError() {
			// The result is true exactly when StringUtils.isFjVerErrNsURI rejects this code's
			// namespace.
			return !StringUtils.isFjVerErrNsURI(getNamespaceURI());
		}
	}

	/**
	 * エラーコード: concept-details
	 */
	private static final class VersioningDataExceptionCodeCE extends VersioningDataExceptionCode {

		/** シリアルバージョンUID */
		private static final long serialVersionUID = 6194243061904246541L;

		/**
		 * コンストラクタ。
		 * 
		 * @param localName 名前空間のローカル名
		 */
		public VersioningDataExceptionCodeCE(String localName) {
			// Only the local name varies. The namespace and prefix are fixed to the
			// concept-details error pair.
			super(VersioningConstants.VER_CON_DET_ERR_NS_URI, localName, VersioningConstants.VER_CON_DET_ERR_PREFIX);
		}
	}

	/**
	 * エラーコード:独自拡張
	 * 
	 */
	private static final class VersioningDataExceptionCodeFJ extends VersioningDataExceptionCode {

		/** シリアルバージョンUID */
		private static final long serialVersionUID = 2191506493327575899L;

		/**
		 * コンストラクタ。
		 * 
		 * @param localName 名前空間のローカル名
		 */
		public VersioningDataExceptionCodeFJ(String localName) {
			// Only the local name varies. The namespace and prefix are fixed to the extension
			// error pair.
			super(VersioningConstants.FJ_VER_ERR_NS_URI, localName, VersioningConstants.FJ_VER_ERR_PREFIX);
		}
	}

	/** リソースバンドルから、エラーメッセージを生成するオブジェクト */
	private static final MessageCreator resourceMessageCreator = new MessageCreator(VersioningDataResource.class.getName());

	/**
	 * The resource class names are read while the class initializes; a missing class stops
	 * initialization.
	 */
	private static final MessageCreator specMessageCreator = new MessageCreator(VersioningDataSpecResource.class.getName());

}
