/*
 * Extends the task list function with operations on classified errors: adding one, removing all of
 * them, or keeping only those a filter accepts. TYPE is the key by which the function is looked
 * up, and the filter's accept returning true means the error stays.
 */
package com.belnonex.xml.xbrl.inscrt2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;

/**
 * インスタンスクリエータのタスク一覧機能です。
 */
public interface InstanceCreatorTaskListFunction extends TaskListFunction {

    /** 機能の種類です。 */
    public static final FunctionType TYPE = new FunctionType();

    /**
     * タスク一覧からすべてのエラーを取り除きます。
     */
    public void clear();

    /**
     * フィルタが受け付けるエラーだけを残し、ほかを取り除きます。
     */
    public void clear(ClassifiedErrorFilter filter);

    public void addError(ClassifiedError error);

    /**
     * エラーを取り除くときに残すエラーを判定します。
     */
    public interface ClassifiedErrorFilter {
        /**
         * @return true:表示する false:表示しない
         */
        boolean accept(ClassifiedError error);
    }
}
