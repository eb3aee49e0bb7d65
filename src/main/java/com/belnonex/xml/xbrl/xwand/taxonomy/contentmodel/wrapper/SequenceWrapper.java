package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * XSスキーマSequenceモデル ({@link Sequence}) をラップするクラスです.<br>
 * <br>
 * このラッパクラスは自身に対する属性設定は禁止しています.<br>
 * <br>
 *
 */
public final class SequenceWrapper 
	extends ModelGroupWrapper
	implements Sequence {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1724707914377554725L;

	/**
	 * ラッパを生成します.<br>
	 * <br>
	 * 
	 * @param schema ラップされたオブジェクトのオーナーの <code>XSスキーマ</code> オブジェクト
	 * @param conType ラップされたスキーマ型定義のオブジェクト. 無い場合は <code>null</code>
	 * @param sequence ラップされたSequenceモデルのオブジェクト
	 */
	public SequenceWrapper(XMLSchemaWrapper schema, ComplexContentWrapper conType, Sequence sequence) {
		// This class adds no state of its own. Its particle lists and its refusal of changes all
		// come from ModelGroupWrapper.
		super(schema, conType, sequence);
	}

}
