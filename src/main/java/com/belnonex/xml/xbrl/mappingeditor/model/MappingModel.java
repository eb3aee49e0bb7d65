/*
 * Carries an array of Mapping values as a Model for model events. The single-value accessors work
 * on the first slot and the array accessors on the whole array. ROOT_MAPPING_CHANGED is a separate
 * event type, while added, removed and moved are each built from MAPPING_CHANGED.
 * ConverterListPane reads getMapping on a ROOT_MAPPING_CHANGED event and casts the result to
 * RootMapping.
 */
package com.belnonex.xml.xbrl.mappingeditor.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.mapping.model.Mapping;

/**
 * マッピング用モデル。
 *
 */
public class MappingModel implements Model {
	/** モデル型GUID。 */
	public static final ModelType TYPE = new ModelType();

	/** RootMapping変更。 */
	public static final ModelEventType ROOT_MAPPING_CHANGED = new ModelEventType();

	/** マッピング変更。 */
	public static final ModelEventType MAPPING_CHANGED = new ModelEventType();
	/** マッピング追加。 */
	public static final ModelEventType MAPPING_ADDED = new ModelEventType(MAPPING_CHANGED);
	/** マッピング削除。 */
	public static final ModelEventType MAPPING_REMOVED = new ModelEventType(MAPPING_CHANGED);
	/** マッピング移動。 */
	public static final ModelEventType MAPPING_MOVED = new ModelEventType(MAPPING_CHANGED);

	/** マッピング。 */
	private Mapping[] mappings;

	/**
	 * コンストラクタ。
	 */
	public MappingModel() {
	}

	/**
	 * コンストラクタ。
	 * @param mapping マッピング
	 */
	public MappingModel(Mapping mapping) {
		this.mappings = new Mapping[]{mapping};
	}

	/**
	 * コンストラクタ。
	 * @param mappings マッピング
	 */
	public MappingModel(Mapping[] mappings) {
		this.mappings = mappings;
	}

	/** {@inheritDoc} */
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}

	/**
	 * マッピングを取得する。
	 *
	 * @return マッピング
	 */
	public Mapping getMapping() {
		// Returns null when no array is set or it is empty, and element 0 otherwise; e.g. {root,
		// child} yields root.
		if((this.mappings != null) && (this.mappings.length > 0))
		{
			return this.mappings[0];
		}else
		{
			return null;
		}
	}

	/**
	 * マッピングを設定する。
	 *
	 * @param mapping マッピング
	 */
	public void setMapping(Mapping mapping) {
		// Overwrites any multi-element array with a one-element one.
		this.mappings =  new Mapping[]{mapping};
	}

	/**
	 * マッピングを取得する。
	 *
	 * @return マッピング
	 */
	public Mapping[] getMappings() {
		return this.mappings;
	}

	/**
	 * マッピングを設定する。
	 *
	 * @param mappings マッピング
	 */
	public void setMappings(Mapping[] mappings) {
		this.mappings =  mappings;
	}
}
