package com.belnonex.xml.xbrl.tool.dimension.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * This model holds no state. It only carries TYPE and the RENDERING_TABLE_CHANGED event type.
 */
public class RenderingReportTableModel implements Model
{
	/** このモデルのタイプを表します。 */
	public static final ModelType TYPE = new ModelType();
	
	/** レンダリングテーブルが変更された場合 */
	public static final ModelEventType RENDERING_TABLE_CHANGED = new ModelEventType();

	/**
	 * 指定されたモデルタイプ (この Model がサポートするか否) を調べます。
	 * 
	 * @param modelType 調べるモデルタイプ
	 * @return 指定のモデルタイプであれば true、そうでなければ false
	 */
	public boolean isModelTypeSupported(ModelType modelType)
	{
		return TYPE.isModelTypeSupported(modelType);
	}
}
