package com.belnonex.xml.xbrl.util.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;

/**
 * タスクが出すエラーを受け取ります。
 */
public interface TaskErrorHandler {

	/**
	 * エラーを受け取ります。
	 * @param error 分類されたエラー
	 */
	void error(ClassifiedError error);
}
