package com.belnonex.xml.xbrl.mappingeditor.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

/**
 * MapLocation用モデル。
 */
public class MapLocationModel implements Model {
	/** モデル型GUID。 */
	public static final ModelType TYPE = new ModelType();

	/** fromLocationかどうか。 */
	private boolean fromLocation;
	/** MapLocation。 */
	private SingleMapLocation mapLocation;

	/**
	 * コンストラクタ。
	 */
	public MapLocationModel() {
	}

	/**
	 * コンストラクタ。
	 *
	 * @param mapLocation MapLocation
	 * @param fromLocation fromLocation
	 */
	public MapLocationModel(SingleMapLocation mapLocation, boolean fromLocation) {
		// The location is stored as given; null is not rejected, and getMapLocation then returns
		// null.
		this.fromLocation = fromLocation;
		this.mapLocation = mapLocation;
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean isModelTypeSupported(ModelType modelType) {
		// Support depends on TYPE alone, so every instance gives the same answer whatever location
		// it holds.
		return TYPE.isModelTypeSupported(modelType);
	}

	/**
	 * from/toのいずれかを返す。
	 *
	 * @return true / false
	 */
	public boolean isFromLocation() {
		// true marks the from side of a mapping, false the to side.
		return fromLocation;
	}

	/**
	 * from/toのいずれかを設定する。
	 *
	 * @param fromLocation true / false
	 */
	public void setFromLocation(boolean fromLocation) {
		this.fromLocation = fromLocation;
	}

	/**
	 * MapLocationを取得する。
	 *
	 * @return MapLocation
	 */
	public SingleMapLocation getMapLocation() {
		return mapLocation;
	}

	/**
	 * MapLocationを設定する。
	 *
	 * @param mapLocation MapLocation
	 */
	public void setMapLocation(SingleMapLocation mapLocation) {
		this.mapLocation = mapLocation;
	}
}
