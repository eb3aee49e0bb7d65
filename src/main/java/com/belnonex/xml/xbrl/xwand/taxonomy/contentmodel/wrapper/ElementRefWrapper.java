/*
 * Returns the element declaration behind an element-reference particle as a wrapper owned by the
 * taxonomy set. getElementDecl tries three sources in turn: the set's anchor map, a lookup by
 * namespace and name, and finally a new ElementDeclWrapper. Any wrapper it finds or creates is
 * stored back in the anchor map, so later calls return the same object.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.ElementDeclWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * XSスキーマ要素参照モデル ({@link ElementRef}) をラップするクラスです.<br>
 * <br>
 * このラッパクラスは自身に対する属性設定は禁止しています.<br>
 * <br>
 *
 */
public final class ElementRefWrapper 
	extends ParticleWrapper
	implements ElementRef {
	/** シリアルバージョンID */
	private static final long serialVersionUID = -4258557142187620726L;
	
	/** 元となる要素参照モデルの <code>ElementRef</code> オブジェクト */
	private final ElementRef m_orgElemRef;

	/**
	 * ラッパを生成します.<br>
	 * <br>
	 * 
	 * @param schema ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param conType ラップされたスキーマ型定義のオブジェクト
	 * @param particle ラップされた要素参照モデルのオブジェクト
	 */
	public ElementRefWrapper(XMLSchemaWrapper schema, ComplexContentWrapper conType, ElementRef particle) {
		// If schema is null, the superclass takes the owner schema from conType.
		super(schema, conType, particle);
		m_orgElemRef = particle;
	}

	/**
	 * このパーティクルが参照する要素宣言のラッパを取得します.<br>
	 * <br>
	 * 
	 * @return 要素宣言(<code>ElementDecl</code>)
	 */
	public ElementDecl getElementDecl() {
		// 定義された(参照)要素宣言を取得
		ElementDecl elemDecl =  m_orgElemRef.getElementDecl();
		ElementDecl rtnElement = null;
		if (elemDecl != null) {
			// ラップされた要素宣言を取得しておく
			rtnElement = (ElementDecl)getTaxonomySet().getWrpAnchor(elemDecl);
			// The lookup by name runs only when both the namespace and the name are non-null.
			if (rtnElement == null &&
				elemDecl.getNamespace() != null &&
				elemDecl.getName() != null) {
				// タクソノミセットから, 名前で要素を取得する
				rtnElement = getTaxonomySet().getElementDecl(
										elemDecl.getNamespace(),
										elemDecl.getName());
				if (rtnElement != null) {
					// Caching the wrapper here means the next call is answered by the anchor map
					// without repeating the name lookup.
					getTaxonomySet().putWrpAnchor(elemDecl, rtnElement);
				}
			}
			if (rtnElement == null) {
				// 要素宣言がラップされていないなら内部でラッピング
				XMLSchemaWrapper wrpSchema = (XMLSchemaWrapper)getTaxonomySet().
											getWrpSchemaPutIfNeeded(elemDecl.getOwnerXMLSchema());
				if (wrpSchema != null) {
					// The wrapper is created with a null complex-content owner, because it stands
					// for the referenced declaration rather than for this particle.
					rtnElement = new ElementDeclWrapper(wrpSchema, null, elemDecl);
					getTaxonomySet().putWrpAnchor(elemDecl, rtnElement);
				}
				else {
					// ここに来てはいけない
					// オリジナルを返す
					rtnElement = elemDecl;
					// In this branch the caller gets the unwrapped original, not a wrapper.
					System.err.println("[INTERNAL ERROR] ElementRefWrapper#getElementDecl()");
				}
			}
		}
		// Null when the original reference has no element declaration.
		return rtnElement;
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param declaration 関連づける新たな要素宣言
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public void setElementDecl(ElementDecl declaration) {
		throw new UnsupportedOperationException();
	}

}
