/*
 * Extends the task list function for the mapping editor with calls to clear the listed errors, add
 * ClassifiedError entries, test whether the list is empty, and register a DataRepairerManager.
 * TYPE identifies this function for lookup, and clear(filter) asks a ClassifiedErrorFilter about
 * each error.
 */
package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;

/**
 * マッピングエディタ用のタスク一覧機能。
 * DataRepairerと連携してタスク修復を提供。
 */
public interface MappingEditorTaskListFunction extends TaskListFunction {

	/** 機能GUID。 */
	public static final FunctionType TYPE = new FunctionType();

	public void clear();
	/**
	 * The filter's accept result decides, error by error, whether that error stays displayed.
	 */
	public void clear(ClassifiedErrorFilter filter);
	public void addError(ClassifiedError error);
	public boolean isEmpty();
	
	/**
	 * 修復プロセッサーを登録する。
	 * @param dataRepairerManager 修復処理を管理するクラスをセットする。
	 */
	public void setDataRepairerManager(DataRepairerManager dataRepairerManager);

	/**
	 * エラーのフィルタを行うインターフェース。clearを行うときに使われる。
	 */
	public interface ClassifiedErrorFilter{
		/**
		 * エラーをClearするときにエラーを表示するか判定する。
		 * @param error エラー
		 * @return true:表示する false:表示しない
		 */
		boolean accept(ClassifiedError error);
	}
}
