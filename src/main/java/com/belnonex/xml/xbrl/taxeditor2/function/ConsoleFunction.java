package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.util.task.Task;

/**
 * コンソールへの出力を行う。
 * 
 *
 */
public interface ConsoleFunction {

  /** この<code>Function</code>を表す<code>FunctionType</code>インスタンス。 */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * コンソールに表示するタスクを設定する。
   * @param task 表示するタスク
   */
  void setTask(Task task);

}
