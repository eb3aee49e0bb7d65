/*
 * Carries the FLResource that a find operation concerns, with its own model type and a START_FIND
 * event. The resource is held as a plain reference and may be null, as with the no-argument
 * constructor.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * 式リンクのリソースを検索するモデルへの変更動作を提供します。
 */
public class FormulaResourceFindModel implements Model {
	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType START_FIND = new ModelEventType();

	private FLResource resource;

	/**
	 * 新しい式リンクのリソースを検索モデルを構築します。
	 */
	public FormulaResourceFindModel() {
	}

	/**
	 * 指定したリソースから式リンクのリソースを検索モデルを構築します。
	 *
	 * @param resource 式リンクのリソース
	 */
	public FormulaResourceFindModel(final FLResource resource) {
		// Routed through setResource so both ways of supplying the resource behave alike.
		setResource(resource);
	}

	public FLResource getResource() {
		return resource;
	}

	public void setResource(final FLResource resource) {
		this.resource = resource;
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}
}
