/*
 * Records selected formula link resources in one array, plus a separate formula or assertion
 * resource and a flag for selecting related elements. The single-resource methods use the array's
 * first slot, the array methods copy it in and out, and a null input becomes a shared empty array.
 * The extra resource and the flag are set independently and are not touched by the selection
 * setters.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * 式リンクのリソースの選択動作を提供します。
 */
public class FormulaResourceSelectionModel implements Model {
	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType RESOURCE_SELECTED = new ModelEventType();

	private static final FLResource[] EMPTY = new FLResource[0];

	/** リソースの配列 */
	private FLResource[] resources;

	private FLResource formulaAssertionResource;

	private boolean selectRelatedElements;

	/**
	 * 新しい式リソース選択モデルを構築します。
	 */
	public FormulaResourceSelectionModel() {
	}

	/**
	 * 指定したリソースから新しい式リソース選択モデルを構築します。
	 *
	 * @param resource 式リンクのリソース
	 */
	public FormulaResourceSelectionModel(final FLResource resource) {
		setResource(resource);
	}

	/**
	 * Sets the flag by direct assignment while the two resources go through their setters. A null
	 * resource leaves the selection empty.
	 */
	public FormulaResourceSelectionModel(final FLResource resource, final FLResource formulaAssertionResource, final boolean selectRelatedElements) {
		setResource(resource);
		setFormulaAssertionResource(formulaAssertionResource);
		this.selectRelatedElements = selectRelatedElements;
	}

	/**
	 * 選択されているリソースを取得します。
	 *
	 * @return 選択されているリソース
	 */
	public FLResource getResource() {
		// Null only before any setter runs. An empty selection also returns null, and after
		// setResources({r1, r2}) this returns r1.
		if (resources == null || resources.length < 1) {
			return null;
		} else {
			return resources[0];
		}
	}

	/**
	 * 選択されているリソースを設定します。
	 *
	 * @param route 選択されているリソース
	 */
	public void setResource(final FLResource route) {
		if (route != null) {
			// Replaces the whole array, dropping any earlier multi-resource selection.
			resources = new FLResource[1];
			resources[0] = route;
		} else {
			resources = EMPTY;
		}
	}

	/**
	 * 選択されているリソースの配列を取得します。
	 *
	 * @return  選択されているリソースの配列
	 */
	public FLResource[] getResources() {
		FLResource[] resources;

		try {
			// Hands out a copy, or the shared empty array when nothing was ever set, so callers
			// cannot change the stored selection through the result.
			resources = this.resources == null ? EMPTY : this.resources.clone();
		} catch (Throwable target) {
			throw sneakyThrow(target);
		}
		return resources;
	}

	/**
	 * 選択されているリソースの配列を設定します。
	 *
	 * @param routes 選択されているリソースの配列
	 */
	public void setResources(final FLResource[] routes) {
		try {
			if (routes != null) {
				// Shallow clone: later edits to the caller's array have no effect here, but the
				// FLResource objects are shared.
				resources = routes.clone();
			} else {
				resources = EMPTY;
			}
		} catch (Throwable target) {
			throw sneakyThrow(target);
		}
	}

	/**
	 * @return formulaAssertionResource
	 */
	public FLResource getFormulaAssertionResource() {
		return formulaAssertionResource;
	}

	/**
	 * @param formulaAssertionResource セットする formulaAssertionResource
	 */
	public void setFormulaAssertionResource(final FLResource formulaAssertionResource) {
		this.formulaAssertionResource = formulaAssertionResource;
	}

	/**
	 * @return selectRelatedElements
	 */
	public boolean isSelectRelatedElements() {
		return selectRelatedElements;
	}

	/**
	 * @param selectRelatedElements セットする selectRelatedElements
	 */
	public void setSelectRelatedElements(final boolean selectRelatedElements) {
		this.selectRelatedElements = selectRelatedElements;
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}

	/** 検査例外を宣言せずにそのまま再スローします。 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
