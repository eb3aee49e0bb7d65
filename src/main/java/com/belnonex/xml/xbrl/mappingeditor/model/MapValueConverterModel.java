/*
 * Wraps an array of MapValueConverter values as a Model so they can travel with model events. The
 * single-value accessors read and write only slot 0, and the array accessors expose the whole
 * array. TYPE identifies this model kind, and the MAPPING_* constants are the event types for
 * converter changes, with added, removed and edited each built from MAPPING_CHANGED.
 */
package com.belnonex.xml.xbrl.mappingeditor.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;

/**
 * 値変換用モデル。
 *
 */
public class MapValueConverterModel implements Model {
	/** モデル型GUID。 */
	public static final ModelType TYPE = new ModelType();

	/** マッピング変更。 */
	public static final ModelEventType MAPPING_CHANGED = new ModelEventType();
	/** マッピング追加。 */
	public static final ModelEventType MAPPING_ADDED = new ModelEventType(MAPPING_CHANGED);
	/** マッピング削除。 */
	public static final ModelEventType MAPPING_REMOVED = new ModelEventType(MAPPING_CHANGED);
	/** マッピング変更(追加、削除以外)。 */
	public static final ModelEventType MAPPING_EDITED = new ModelEventType(MAPPING_CHANGED);

	/** マッピング値変換。 */
	private MapValueConverter[] mapValueConverters;

	/**
	 * コンストラクタ。
	 */
	public MapValueConverterModel() {
	}

	/**
	 * コンストラクタ。
	 * @param converter マッピング値変換
	 */
	public MapValueConverterModel(MapValueConverter converter) {
		// The converter goes into a one-element array. A null argument still gives length 1, so
		// getMapValueConverter then returns null.
		this.mapValueConverters = new MapValueConverter[]{converter};
	}

	/**
	 * コンストラクタ。
	 * @param converters マッピング値変換
	 */
	public MapValueConverterModel(MapValueConverter[] converters) {
		// The caller's array reference is stored as is, so later changes to that array show
		// through getMapValueConverters.
		this.mapValueConverters = converters;
	}

	/** {@inheritDoc} */
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}

	/**
	 * マッピング値変換を取得する。
	 *
	 * @return マッピング値変換
	 */
	public MapValueConverter getMapValueConverter() {
		// A null or empty array gives null; otherwise only the first element is returned, e.g. {a,
		// b} yields a.
		if((mapValueConverters != null) && (mapValueConverters.length > 0))
		{
			return mapValueConverters[0];
		}else
		{
			return null;
		}

	}

	/**
	 * マッピング値変換を設定する。
	 *
	 * @param mapValueConverter マッピング値変換
	 */
	public void setMapValueConverter(MapValueConverter mapValueConverter) {
		// Replaces the whole array with a single element, so any other converters set before are
		// dropped.
		this.mapValueConverters = new MapValueConverter[]{mapValueConverter};
	}

	/**
	 * マッピング値変換を取得する。
	 *
	 * @return マッピング値変換
	 */
	public MapValueConverter[] getMapValueConverters() {
		return mapValueConverters;
	}

	/**
	 * マッピング値変換を設定する。
	 *
	 * @param mapValueConverters マッピング値変換
	 */
	public void setMapValueConverters(MapValueConverter[] mapValueConverters) {
		this.mapValueConverters = mapValueConverters;
	}
}
