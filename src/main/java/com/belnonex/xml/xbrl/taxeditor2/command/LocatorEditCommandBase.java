/*
 * Base for locator edit commands: holds the command source and its own LocatorModel, and by
 * default reports LOCATOR_CHANGED after both execute and undo, leaving the edit itself to
 * subclasses.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;

/**
 * ロケータ（LocatorModel）の編集を行うコマンドの基底クラスです。<br>
 */
public abstract class LocatorEditCommandBase implements Command {

  protected LocatorModel model;

  protected Object source;

  /**
   * コンストラクタです。
   * 
   * @param source
   *          コマンド実行の起因となったオブジェクト。
   * @param model
   *          操作対象のモデル。
   */
  public LocatorEditCommandBase(Object source, LocatorModel model) {
    // Copies the model into a new LocatorModel that shares its link model, link information and
    // locator; a null model leaves this field null, so getModel then returns null.
    this.model = model != null ? new LocatorModel(model.getLinkModel(), model
        .getLinkInformation(), model.getLocator()) : null;
    this.source = source;
  }

  public Model getModel() {
    return this.model;
  }

  public Object getSource() {
    return this.source;
  }

  /**
   * コマンドが発行する正常終了イベントを返します。
   * <p>
   * イベントが不要な場合はnullを返します。<br>
   * </p>
   * 
   * @return コマンドが発行するイベント。
   */
  public ModelEventType getExecuteEventType() {
    return LocatorModel.LOCATOR_CHANGED;
  }

  /**
   * UNDO時に発行するイベントを返します。
   * <p>
   * イベントが不要な場合はnullを返します。<br>
   * </p>
   * 
   * @return UNDO操作により発行するイベント。
   */
  public ModelEventType getUndoEventType() {
    return LocatorModel.LOCATOR_CHANGED;
  }

}
