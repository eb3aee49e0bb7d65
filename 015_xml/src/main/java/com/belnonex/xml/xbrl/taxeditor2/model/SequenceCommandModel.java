/*
 * Carries one SequenceCommand so that its start and end can be reported to listeners through
 * SEQUENCE_STARTED and SEQUENCE_ENDED. Those event types, like TYPE, are created without a parent
 * type.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * <code>SequenceCommand</code> の開始と終わりを通知するModelクラスです。
 */
public class SequenceCommandModel implements Model {

  /** モデルのタイプ */
  public static final ModelType TYPE = new ModelType();

  /** コマンド実行中を通知するイベント */
  public static final ModelEventType SEQUENCE_STARTED = new ModelEventType();

  /** コマンド実行終了を通知するイベント */
  public static final ModelEventType SEQUENCE_ENDED = new ModelEventType();

  /** <code>SequenceCommand</code> */
  private final SequenceCommand sequenceCommand;

  /**
   * コンストラクタ
   * @param sequenceCommand <code>SequenceCommand</code> 。nullでないこと。
   */
  public SequenceCommandModel(SequenceCommand sequenceCommand) {
    // Because the field is final and null is rejected here, getSequenceCommand never returns null.
    if (sequenceCommand == null)
      throw new NullPointerException();

    this.sequenceCommand = sequenceCommand;
  }

  /**
   * <code>SequenceCommand</code> を返します。
   * @return <code>SequenceCommand</code>
   */
  public SequenceCommand getSequenceCommand() {
    return sequenceCommand;
  }

  /**
   * Delegates to TYPE, which is created without a parent type.
   */
  public boolean isModelTypeSupported(ModelType type) {
    return TYPE.isModelTypeSupported(type);
  }

}
