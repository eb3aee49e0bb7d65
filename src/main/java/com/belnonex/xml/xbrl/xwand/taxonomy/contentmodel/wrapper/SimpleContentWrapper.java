package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * XSスキーマ単純コンテンツ型モデル ({@link SimpleContent}) をラップするクラスです.<br>
 * <br>
 * 属性の設定操作はサポートされません.<br>
 * <br>
 *
 */
public final class SimpleContentWrapper 
	extends ContentTypeWrapper
	implements SimpleContent {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 3897120451207309051L;
	
	/** 元となる単純コンテンツ型モデルの <code>SimpleContent</code> オブジェクト */
	private final SimpleContent m_orgConType;
	/** ラップされた単純型のオブジェクト(最初のコール時に生成) */
	private SimpleType m_wrpSimpleType;

	/**
	 * ラッパを生成します.<br>
	 * <br>
	 * 
	 * @param schema ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param conType ラップされた単純コンテンツ型モデルのオブジェクト
	 */
	public SimpleContentWrapper(XMLSchemaWrapper schema, SimpleContent conType) {
		super(schema, conType);
		m_orgConType = conType;
	}

	/**
	 * 元の型のファセットリストを取得します.<br>
	 * <br>
	 * 
	 * @return ファセットリスト(<code>FacetList</code>)
	 */
	public FacetList getFacets() {
		// Returns the original's facet list unwrapped. The facet mutators below throw.
		return m_orgConType.getFacets();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param facet 追加する新しいファセット
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public void addFacet(Facet facet) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param facet 挿入する新しいファセット
	 * @param before このファセットの前に挿入します.
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public void insertFacet(Facet facet, Facet before) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param facet 削除するファセット
	 * @return 返されることはありません
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public boolean removeFacet(Facet facet) {
		throw new UnsupportedOperationException();
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param newEnum 列挙を表す新しい <code>String</code> 表現配列
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public void setEnumerations(String[] newEnum) {
		throw new UnsupportedOperationException();
	}

	/**
	 * この単純コンテンツがもつ単純型のラッパを取得します.<br>
	 * <br>
	 * 
	 * @return 単純型、無ければ<code>null</code>
	 */
	public synchronized SimpleType getChildSimpleType() {
		// まだラップしておらず, 元の単純型がある場合
		if (m_wrpSimpleType == null &&
			m_orgConType.getChildSimpleType() != null) {
			// ラップされていない単純型を取得
			SimpleType simpleType = m_orgConType.getChildSimpleType();
			// ラッパを作成
			m_wrpSimpleType = new SimpleTypeWrapper(m_wrpSchema, simpleType);
		}
		// The child type is wrapped once and reused, so later changes to the original's child type
		// are not reflected. While the original has no child, null is returned and the check
		// repeats on the next call. synchronized keeps two threads from creating two wrappers.
		return m_wrpSimpleType;
	}

	/**
	 * このメソッドはサポートされません.<br>
	 * <br>
	 * 
	 * @param simpleType 新しい単純型
	 * @throws UnsupportedOperationException 常にスローされます.
	 */
	public void setChildSimpleType(SimpleType simpleType) {
		throw new UnsupportedOperationException();
	}

}
