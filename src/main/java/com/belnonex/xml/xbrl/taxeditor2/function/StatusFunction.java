package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.util.task.Task;

/**
 * 実行しているタスクを表示する。
 * 
 *
 */
public interface StatusFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   *　ステータスバーに表示するタスクを設定する。
   * @param task 表示するタスク
   */
  void setTask(Task task);

  /**
   * ステータスを初期化する。
   */
  void clean();
  
}
