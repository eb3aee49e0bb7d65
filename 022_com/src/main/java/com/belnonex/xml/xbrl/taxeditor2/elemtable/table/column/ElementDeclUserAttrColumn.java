/*
 * Column that shows and edits one user-defined attribute, identified by namespace URI and local
 * name, on each element declaration. getValue reads the attribute straight from the declaration's
 * user attribute list. setValue compares old and new text and requests an add, remove or
 * value-edit command instead of changing the list itself.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclUserAttrModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/** タクソノミ要素スキーマの宣言(xsd:element)のユーザー属性の情報を表す列<br>
 *
 * <br>
 */
public final class ElementDeclUserAttrColumn
	extends ElementDeclListCommandTableColumn
	implements TaxonomyEditabilityHolder
{
	/**
	 * Together with localName identifies the attribute; both may be null, which getColumnId turns
	 * into non-null strings.
	 */
	private String namespaceURI;	// 属性のネームスペース
	private String localName;		// ローカル名
	static Class columnClass;		// 値のクラス
	/** コンストラクタ<br>
	 *
	 * @param	namespaceURI	属性のネームスペースの URI<br>
	 * @param	localName		属性のローカル名<br>
	 *
	 */
	public ElementDeclUserAttrColumn(String namespaceURI, String localName) {
		this.namespaceURI = namespaceURI;
		this.localName = localName;
	}
	/** 列の名前を取得する<br>
	 *
	 * @return	列名<br>
	 *
	 */
	public String getColumnName() {
		// The header is the attribute QName as formatted by the editor view, so an editor view
		// must be available.
		return getEditorView().getQName(new QName(namespaceURI, localName));
	}
	/** IDを取得する<br>
	 *
	 * @return	ID<br>
	 */
	public final String getColumnId() {
		// Example: namespace n and local name a give the ID "Attr. (n|a)".
		String uri = StringUtils.getNonNullString(namespaceURI);
		String name = StringUtils.getNonNullString(localName);
		List desc = new ArrayList();
		desc.add(uri);
		desc.add(name);
		String[] strs = new String[desc.size()];
		desc.toArray(strs);
		return new StringBuffer()
			.append("Attr.")
			.append(" (")
			.append(StringUtils.join(strs,"|"))
			.append(')')
			.toString();
	}
	/** 属性のネームスペースの URI を取得する<br>
	 *
	 * @return	属性のネームスペースの URI<br>
	 */
	public String getNamespaceURI() {
		return namespaceURI;
	}
	/** 属性のローカル名を取得する<br>
	 *
	 * @return	属性のローカル名<br>
	 *
	 */
	public String getLocalName() {
		return localName;
	}
	/** 値のクラスを取得する<br>
	 *
	 * @return	値のクラス<br>
	 *
	 */
	public Class getColumnClass() {
		// The String class is loaded once and cached in the static field.
		return columnClass == null
			? (columnClass = loadClass("java.lang.String"))
			: columnClass
		;
	}
	/** 列の初期化の為の定数を取得する<br>
	 *
	 * @return	初期化の為の定数<br>
	 *
	 */
	public int getPreferredWidth() {
		return 128;
	}
	/** 値を取得する<br>
	 *
	 * @param elementDecl	要素宣言
	 * @return	属性値
	 */
	public Object getValue(ElementDecl elementDecl) {
		return elementDecl.getUserAttrs().getValue(namespaceURI, localName);
	}
	/** 値を設定する<br>
	 *
	 * <pre>
	 *  values:
	 *  value	設定する値
	 * </pre>
	 * @param value	設定したい値
	 * @param elementDecl	要素宣言
	 */
	public void setValue(Object value, ElementDecl elementDecl) {
		UserAttrList userAttrs = elementDecl.getUserAttrs();
		// Both values are normalized by getNonEmptyString, and the branches below treat a null
		// result as no value.
		String oldValue = StringUtils.getNonEmptyString(userAttrs.getValue(namespaceURI, localName));
		String newValue = StringUtils.getNonEmptyString(getValueAsString(value));
		// 属性が存在しない場合
		if( oldValue == null && newValue != null ) {
			// No old value but a new one: add. Example: old null and new "x" fire
			// UserAttrAddCommand carrying "x".
			fireExecutionRequested(this, new UserAttrAddCommand(this,
				new ElementDeclUserAttrModel(
					elementDecl.getOwnerXMLSchema(),
					new ElementDeclModel(elementDecl),
					userAttrs, namespaceURI, localName, newValue
				),
				null
			));
		}
		// 属性値を削除する場合
		else if( oldValue != null && newValue == null ) {
			// An old value with no new one: remove, with the model carrying the old value.
			fireExecutionRequested(this, new UserAttrRemoveCommand(this,
				new ElementDeclUserAttrModel(
					elementDecl.getOwnerXMLSchema(),
					new ElementDeclModel(elementDecl),
					userAttrs, namespaceURI, localName, oldValue
				)
			));
		}
		// 値を修正する場合
		else if( !XWandUtils.s_equals(oldValue, newValue) ) {
			// Both present and different: edit, with the old value in the model and the new value
			// passed separately; equal values fire nothing.
			fireExecutionRequested(this, new UserAttrValueEditCommand(this,
				new ElementDeclUserAttrModel(
					elementDecl.getOwnerXMLSchema(),
					new ElementDeclModel(elementDecl),
					userAttrs, namespaceURI, localName, oldValue
				),
				newValue
			));
		}
	}
	/**
	 * Same lookup as in ElementDeclPartSysIdColumn, turning a missing class into
	 * NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
