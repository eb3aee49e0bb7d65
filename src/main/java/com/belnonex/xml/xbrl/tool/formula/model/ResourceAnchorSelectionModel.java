/*
 * Records a selection of ResourceAnchor objects in one array. The single-anchor methods use the
 * first slot, and getResourceAnchors and its array setter, named setResources, copy in and out. A
 * null input becomes a shared empty array.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

public class ResourceAnchorSelectionModel implements Model {
	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType RESOURCE_ANCHOR_SELECTED = new ModelEventType();

	private static final ResourceAnchor[] EMPTY = new ResourceAnchor[0];

	/** リソースアンカーの配列 */
	private ResourceAnchor[] resourceAnchors;

	/**
	 * 新しいリソースアンカー選択モデルを構築します。
	 */
	public ResourceAnchorSelectionModel() {
	}

	/**
	 * 指定したリソースアンカーから新しいリソースアンカー選択モデルを構築します。
	 *
	 * @param anchor リソースアンカー
	 */
	public ResourceAnchorSelectionModel(final ResourceAnchor anchor) {
		setResourceAnchor(anchor);
	}

	/**
	 * 選択されているリソースアンカーを取得します。
	 *
	 * @return 選択されているリソースアンカー
	 */
	public ResourceAnchor getResourceAnchor() {
		// Returns null before any setter runs or when the selection is empty. After
		// setResources({a1, a2}) it returns a1.
		if (resourceAnchors == null || resourceAnchors.length < 1) {
			return null;
		} else {
			return resourceAnchors[0];
		}
	}

	/**
	 * 選択されているリソースアンカーを設定します。
	 *
	 * @param anchor 選択されているリソースアンカー
	 */
	public void setResourceAnchor(final ResourceAnchor anchor) {
		if (anchor != null) {
			// Replaces the whole array, so an earlier multi-anchor selection is dropped.
			resourceAnchors = new ResourceAnchor[1];
			resourceAnchors[0] = anchor;
		} else {
			resourceAnchors = EMPTY;
		}
	}

	/**
	 * 選択されているリソースアンカーの配列を取得します。
	 *
	 * @return  選択されているリソースアンカーの配列
	 */
	public ResourceAnchor[] getResourceAnchors() {
		ResourceAnchor[] resources;

		try {
			// Clones even the shared empty array, so every call returns a new array.
			resources = (resourceAnchors == null ? EMPTY : resourceAnchors).clone();
		} catch (Throwable target) {
			throw sneakyThrow(target);
		}
		return resources;
	}

	/**
	 * 選択されているリソースアンカーの配列を設定します。
	 *
	 * @param routes 選択されているリソースアンカーの配列
	 */
	public void setResources(final ResourceAnchor[] routes) {
		try {
			if (routes != null) {
				// Shallow clone: later edits to the caller's array have no effect, but the anchors
				// themselves are shared.
				resourceAnchors = routes.clone();
			} else {
				resourceAnchors = EMPTY;
			}
		} catch (Throwable target) {
			throw sneakyThrow(target);
		}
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
