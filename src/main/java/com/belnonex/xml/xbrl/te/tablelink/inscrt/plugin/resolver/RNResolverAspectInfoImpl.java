package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.resolver;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;

/**
 * 座標軸情報の実装
 *
 */
public class RNResolverAspectInfoImpl  implements AspectInformation {

	private Object aspect = null;
	private TLDefinitionNode axis = null;
	private AspectType type = null;

	/**
	 * コンストラクタ
	 * @param aspect 本aspectTypeに対る座標軸
	 * @param axis 軸情報
	 * @param type 軸タイプ
	 */
	public RNResolverAspectInfoImpl(Object  aspect, TLDefinitionNode axis, AspectType type) {
		// Values are kept as given. DefaultAspectResolver always passes a null axis.
		this.aspect = aspect;
		this.axis = axis;
		this.type = type;
	}

	/**
	 * インスタンス文書に各軸に対応した要素を生成するために必要な情報を取得する
	 *
	 * @return インスタンス文書に各軸に対応した要素を生成するために必要な情報を
	 *         格納したオブジェクトを取得する
	 */
	public Object getAspect() {
		// The object depends on the type: Identifier, String, Duration, Instant, Date or Unit.
		return aspect;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.table.model.layout.AspectInformation#getAxis()
	 */
	public TLDefinitionNode getAxis() {
		return axis;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.table.model.layout.AspectInformation#getType()
	 */
	public AspectType getType() {
		return type;
	}
}
