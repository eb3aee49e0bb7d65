/*
 * Holds the shared configuration of fact formatters (name, description, nil and empty strings) and
 * decides which facts a formatter applies to. isSupported accepts only FactInfo targets and hands
 * their element declaration to isSupportedElementDecl. That method first matches the configured
 * element QNames exactly, then the configured type QNames through matchesType. Type matching
 * checks the element's declared type, then walks its content type and base type chain through the
 * owning taxonomy set.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.DefaultAttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.io.Serializable;

/**
 *
 * フォーマッタの基底クラス.
 *
 */
public abstract class FormatterBase extends DefaultAttributesProvider implements Formatter, ElementDeclFormatter, Serializable {

	private String name;     // 名前

	private String description;     // 説明

	/**
	 * Text returned by getNilString; this class only stores it.
	 */
	private String nilString;     // nil出力時の文字列

	private String emptyString;     // 対応するファクトが存在しない場合の文字列

	/**
	 * Element names matched on both namespace URI and local name; null or empty means no
	 * element-based match.
	 */
	private QName[] elementQNames; // 名前(要素名)

	/**
	 * Type names matched by matchesType; a null namespace selects the shorthand forms handled
	 * there.
	 */
	private QName[] typeQNames;     // 名前(要素の型)

	protected FormatterBase() {
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter#getName()
	 */
	public String getName() {
		return this.name;
	}

	/**
	 *
	 * フォーマッタの名前を設定します.
	 *
	 * @param name フォーマッタの名前
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter#getDescription()
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 *
	 * フォーマッタの説明文を設定します.
	 *
	 * @param description	フォーマッタの説明文
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 *
	 * 対応する要素名のリストを取得します.
	 *
	 * @return	対応する要素名のリスト
	 */
	public QName[] getElementQNames() {
		return this.elementQNames;
	}

	/**
	 * 対応する要素名のリストを設定します.
	 *
	 * @param elementQNames	対応する要素名のリスト
	 */
	public void setElementQNames(QName[] elementQNames) {
		this.elementQNames = elementQNames;
	}

	/**
	 *
	 * 対応する要素型のリストを取得します.
	 *
	 * @return 対応する要素型のリスト
	 */
	public QName[] getTypeQNames() {
		return this.typeQNames;
	}

	/**
	 * 対応する要素型のリストを設定します.
	 *
	 * @param typeQNames	対応する要素型のリスト
	 */
	public void setTypeQNames(QName[] typeQNames) {
		this.typeQNames = typeQNames;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter#getNilString()
	 */
	public String getNilString() {
		return this.nilString;
	}

	/**
	 *
	 * nil出力時の文字列を設定します。
	 *
	 * @param nilString nil出力時の文字列
	 */
	public void setNilString(String nilString) {
		this.nilString = nilString;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter#getEmptyString()
	 */
	public String getEmptyString() {
		return this.emptyString;
	}

	/**
	 * 対応するファクトが存在しない場合の文字列を設定します。
	 *
	 * @param emptyString 対応するファクトが存在しない場合の文字列
	 */
	public void setEmptyString(String emptyString) {
		this.emptyString = emptyString;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter#isSupported(java.lang.Object)
	 */
	public boolean isSupported(Object target) {
		if (!(target instanceof FactInfo))
			return false;

		return isSupportedElementDecl(((FactInfo) target).getElementDecl());
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.ElementDeclFormatter#isSupportedElementDecl(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
	 */
	public boolean isSupportedElementDecl(ElementDecl elementDecl) {
		// With neither list configured, the formatter claims no element at all rather than every
		// element.
		if ((this.elementQNames == null || this.elementQNames.length == 0) &&
				(this.typeQNames == null || this.typeQNames.length == 0))
			return false;

		/*
		 * 要素名を順にチェック
		 */
		if (this.elementQNames != null && this.elementQNames.length > 0) {
			for (int i = 0; i < this.elementQNames.length; i++) {
				// Names are compared exactly, and a declaration is supported as soon as any listed
				// element QName matches, before any type check is tried.
				QName qName = this.elementQNames[i];
				String namespace = qName.getNamespaceURI();
				String localName = qName.getLocalName();

				// 名前空間と要素名の両方をチェック
				if (namespace.equals(elementDecl.getNamespace())
					&& localName.equals(elementDecl.getName()))
					return true;
			}
		}

		/*
		 * 要素の型を順にチェック
		 */
		if (this.typeQNames != null && this.typeQNames.length > 0) {
			for (int i = 0; i < this.typeQNames.length; i++) {
				QName qName = this.typeQNames[i];
				String namespace = qName.getNamespaceURI();
				String localName = qName.getLocalName();

				if (matchesType(elementDecl, namespace, localName)) {
					return true;
				}
			}
		}

		return false;
	}

	/*
	 * 渡された要素型に対するマッチング
	 */
	private boolean matchesType(ElementDecl elementDecl,
			String namespace,
			String localName) {
		// With no namespace, the names monetary, shares, pure and any are answered by the
		// declaration's own predicates, with any meaning every numeric item. Other names are
		// completed into the XBRL 2003 instance namespace with the ItemType suffix, so "string"
		// becomes stringItemType there while "decimalItemType" is kept as is.
		if (namespace == null) {
			if ("monetary".equals(localName)) {
				return elementDecl.isMonetaryItemDecl();
			}
			if ("shares".equals(localName)) {
				return elementDecl.isSharesItemDecl();
			}
			if ("pure".equals(localName)) {
				return elementDecl.isPureItemDecl();
			}
			if ("any".equals(localName)) {
				return elementDecl.isNumericItemDecl();
			}
			namespace = "http://www.xbrl.org/2003/instance";
			if (namespace != null && !localName.endsWith("ItemType")) {
				localName = localName + "ItemType";
			}
		}

		// 渡された要素型の情報に対して取得できる要素型名で評価
		if (localName.equals(elementDecl.getTypeLocalName()) &&
				namespace.equals(elementDecl.getTypeNamespaceURI())) {
			return true;
		}

		// 上流の complexType / simpleTypeのローカル名、名前空間をチェック
		ContentType contentType = XWandUtils.getContentType(elementDecl);
		if(contentType == null) {
			return false;
		}

		// Each step compares the type's name with the target namespace of its schema, then moves
		// to the base type looked up in the declaration's taxonomy set. The walk stops with false
		// when a type has no base name or namespace, or when the base cannot be found.
		do {
			// 型宣言
			if (localName.equals(contentType.getName()) &&
					namespace.equals(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())) {
				return true;
			}

			// 親型
			if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null)
				return false;

			contentType = XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
				contentType.getBaseNamespaceURI(),
				contentType.getBaseLocalName());
		} while (contentType != null);
		return false;
	}
}
