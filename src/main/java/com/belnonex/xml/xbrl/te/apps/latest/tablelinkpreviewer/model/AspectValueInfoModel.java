/*
 * Wraps a single DefaultAspectValueInfo as a framework Model so it can be passed through the model
 * layer. The wrapped object is fixed at construction and returned unchanged by its getter, and
 * model-type support is answered through one class-wide type token.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Aspectにタグ貼り付け済みデータを設定するためのデータ保持クラス。 
 */
public class AspectValueInfoModel implements Model {
	/**
	 * One token shared by the class, so every instance reports the same model type.
	 */
	public static final ModelType TYPE = new ModelType();
	public static final ModelEventType ASPECT_VALUE_INFO_CHANGED = new ModelEventType();
	
	private DefaultAspectValueInfo aspectValueInfo;
	
	/**
	 * コンストラクタ
	 * @param aspectValueInfo Aspectに属するタグ貼り付け済みデータクラス。
	 */
	public AspectValueInfoModel(DefaultAspectValueInfo aspectValueInfo) {
		this.aspectValueInfo = aspectValueInfo;
	}
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.model.Model#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
	 */
	@Override
	public boolean isModelTypeSupported(ModelType modelType) {
		// Delegates the check to the shared TYPE token rather than comparing instances.
		return TYPE.isModelTypeSupported(modelType);
	}
	/**
	 * Aspectに属するタグ貼り付け済みデータを返す。
	 * @return the aspectValueInfo
	 */
	public DefaultAspectValueInfo getAspectValueInfo() {
		return aspectValueInfo;
	}

}
