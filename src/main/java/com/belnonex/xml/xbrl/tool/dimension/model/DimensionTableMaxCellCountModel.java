/*
 * Holds a single int, the maximum number of cells a dimension table may have, as a model tagged
 * with TYPE. MAX_CELL_COUNT_CHANGED is the event type declared for changes to that value.
 */
package com.belnonex.xml.xbrl.tool.dimension.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * テーブルのセル最大数モデル
 */

public class DimensionTableMaxCellCountModel implements Model
{
	/** このモデルのタイプをあらわす。 */
	public static final ModelType TYPE = new ModelType();
	
	/** テーブルのセル最大数変更のイベント */
	public static final ModelEventType MAX_CELL_COUNT_CHANGED = new ModelEventType();
	
	/**
	 * Defaults to 0 when the no-argument constructor is used. No range is checked, so negative
	 * values are stored as given.
	 */
	private int maxCellCount;

	/**
	 * DimensionTableMaxCellCountModel オブジェクトを構築します。
	 */
	public DimensionTableMaxCellCountModel()
	{
		super();
	}

	/**
	 * テーブルのセルの最大数を指定して DimensionTableMaxCellCountModel オブジェクトを構築します。
	 *
	 * @param maxCellCount セルの最大数
	 */
	public DimensionTableMaxCellCountModel(int maxCellCount)
	{
		this.maxCellCount = maxCellCount;
	}

	public int getMaxCellCount() {
		return this.maxCellCount;
	}
	
	public void setMaxCellCount(int cellCount) {
		this.maxCellCount = cellCount;
	}

	/**
	 * 指定されたモデルタイプ (この Model がサポートするか否) を調べます。
	 *
	 * @param modelType 調べるモデルタイプ
	 * @return 指定のモデルタイプであれば true、そうでなければ false
	 */
	public boolean isModelTypeSupported(ModelType modelType)
	{
		// Delegates to TYPE, so support does not depend on the stored count.
		return TYPE.isModelTypeSupported(modelType);
	}
}
