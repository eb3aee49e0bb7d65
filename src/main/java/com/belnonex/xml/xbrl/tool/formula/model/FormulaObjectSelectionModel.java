/*
 * Records a selection of arbitrary objects, plus a tree-path expansion flag and a separate target.
 * The selection is kept in one array: the single-object methods read and write its first slot, and
 * the array methods copy it in and out. A null input becomes a shared empty array, so after any
 * setter the field is never null.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * 式リンクまたは式リソースの選択動作を提供します。
 */
public class FormulaObjectSelectionModel implements Model {
	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType OBJECT_SELECTED = new ModelEventType();

	/**
	 * Shared zero-length array; it has no slots to change, so getObjects returns it without
	 * copying.
	 */
	private static final Object[] EMPTY = new Object[0];

	/** オブジェクトの配列 */
	private Object[] objects;

	/** TreePathを展開するかどうか */
	private boolean expandTreePath;

	/** 対象 */
	private Object target;

	/**
	 * 新しいオブジェクト選択モデルを構築します。
	 */
	public FormulaObjectSelectionModel() {
	}

	/**
	 * 指定したオブジェクトから新しいオブジェクト選択モデルを構築します。
	 *
	 * @param object オブジェクト
	 */
	public FormulaObjectSelectionModel(final Object object) {
		setObject(object);
	}

	/**
	 * 指定したオブジェクトから新しいオブジェクト選択モデルを構築します。
	 *
	 * @param object オブジェクト
	 * @param expandTreePath TreePathを展開するかどうか
	 */
	public FormulaObjectSelectionModel(final Object object, final boolean expandTreePath) {
		setObject(object);
		setExpandTreePath(expandTreePath);
	}

	/**
	 * 指定したオブジェクトの配列から新しいオブジェクト選択モデルを構築します。
	 *
	 * @param objects オブジェクトの配列
	 */
	public FormulaObjectSelectionModel(final Object[] objects) {
		setObjects(objects);
	}

	/**
	 * 指定したオブジェクトの配列から新しいオブジェクト選択モデルを構築します。
	 *
	 * @param objects オブジェクトの配列
	 * @param expandTreePath TreePathを展開するかどうか
	 */
	public FormulaObjectSelectionModel(final Object[] objects, final boolean expandTreePath) {
		setObjects(objects);
		setExpandTreePath(expandTreePath);
	}

	/**
	 * 選択されているオブジェクトを取得します。
	 *
	 * @return 選択されているオブジェクト
	 */
	public Object getObject() {
		// The field is null only before any setter runs (default constructor). For example,
		// setObjects({a, b}) makes this return a, and setObject(null) makes it return null.
		if (objects == null || objects.length < 1) {
			return null;
		} else {
			return objects[0];
		}
	}

	/**
	 * 選択されているオブジェクトを設定します。
	 *
	 * @param object 選択されているオブジェクト
	 */
	public void setObject(final Object object) {
		if (object != null) {
			// Replaces the whole array, so a previous multi-object selection is dropped rather
			// than having its first slot overwritten.
			objects = new Object[1];
			objects[0] = object;
		} else {
			objects = EMPTY;
		}
	}

	/**
	 * 選択されているオブジェクトの配列を取得します。
	 *
	 * @return  選択されているオブジェクトの配列
	 */
	public Object[] getObjects() {
		Object[] objects;

		try {
			// Returns a copy, so changes to the result leave the stored selection intact.
			objects = this.objects == null ? EMPTY : this.objects.clone();
		} catch (Throwable target) {
			throw sneakyThrow(target);
		}
		return objects;
	}

	/**
	 * 選択されているオブジェクトの配列を設定します。
	 *
	 * @param objects 選択されているオブジェクトの配列
	 */
	public void setObjects(final Object[] objects) {
		try {
			if (objects != null) {
				// Clones so later changes to the caller's array do not alter the selection. The
				// copy is shallow, so the objects themselves are shared.
				this.objects = objects.clone();
			} else {
				this.objects = EMPTY;
			}
		} catch (Throwable target) {
			throw sneakyThrow(target);
		}
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}

	/**
	 * TreePathを展開するかどうか判定します。
	 *
	 * @return TreePathを展開するかどうか
	 */
	public boolean isExpandTreePath() {
		return expandTreePath;
	}

	/**
	 * TreePathを展開するか否かを設定します。
	 *
	 * @param expandTreePath TreePathを展開するかどうか
	 */
	public void setExpandTreePath(final boolean expandTreePath) {
		this.expandTreePath = expandTreePath;
	}

	/**
	 * 対象を取得します。
	 *
	 * @return 対象
	 */
	public Object getTarget() {
		return target;
	}

	/**
	 * 対象を設定します。
	 *
	 * @param target 対象
	 */
	public void setTarget(final Object target) {
		this.target = target;
	}

	/** 検査例外を宣言せずにそのまま再スローします。 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// Generic T is erased, so the cast does nothing at run time and the caught throwable
		// propagates unchanged without being wrapped. The RuntimeException return type only lets
		// callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
