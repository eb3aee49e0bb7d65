package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.util.task.Task;

/**
 * ダイアログで実行しているタスクを表示する。
 *
 *
 */
public interface TaskListFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * 表示するタスクを設定する。
   * @param task 表示するタスク
   */
  void setTask(Task task);

}
