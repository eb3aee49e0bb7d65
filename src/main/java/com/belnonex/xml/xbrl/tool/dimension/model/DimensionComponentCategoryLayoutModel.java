/*
 * Holds which dimension component categories go on the rows, columns and pages of a table layout.
 * The three arrays are copied on construction and on every get, so changing the caller's arrays or
 * the returned ones never alters the model's arrays, though the category objects themselves stay
 * shared. There are no setters, so an instance's layout is fixed once built.
 */
package com.belnonex.xml.xbrl.tool.dimension.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

/**
 * DimensionComponentCategoryLayoutModel クラスは、コンポーネントカテゴリのレイアウトモデルを表現します。
 * 
 */
public class DimensionComponentCategoryLayoutModel implements Model {

	/** このモデルのタイプをあらわす。 */
	public static final ModelType TYPE = new ModelType();

	/** レイアウトが変更された際のイベント */
	public static final ModelEventType LAYOUT_CHANGED = new ModelEventType();

	/** Y方向に配置するカテゴリ */
	private DimensionComponentCategory[] rowCategories;

	/** X方向に配置するカテゴリ */
	private DimensionComponentCategory[] columnCategories;

	/** ページに配置するカテゴリ */
	private DimensionComponentCategory[] pageCategories;

	/**
	 * DimensionComponentCategoryLayoutModel を生成します。
	 * 
	 * @param rowCategories Y方向カテゴリ
	 * @param columnCategories X方向カテゴリ
	 * @param pageCategories ページカテゴリ
	 */
	public DimensionComponentCategoryLayoutModel(
			DimensionComponentCategory[] rowCategories,
			DimensionComponentCategory[] columnCategories,
			DimensionComponentCategory[] pageCategories) {

		// Each argument must be non-null; a null array throws NullPointerException at clone().
		this.rowCategories = rowCategories.clone();
		this.columnCategories = columnCategories.clone();
		this.pageCategories = pageCategories.clone();
	}

	public DimensionComponentCategory[] getColumnCategories() {
		return columnCategories.clone();
	}

	public DimensionComponentCategory[] getPageCategories() {
		return pageCategories.clone();
	}

	public DimensionComponentCategory[] getRowCategories() {
		return rowCategories.clone();
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		// Support is decided by the shared TYPE constant, not by this instance's categories.
		return TYPE.isModelTypeSupported(modelType);
	}

}
