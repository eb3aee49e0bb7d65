/*
 * Shared base for linkbase commands: keeps the command source and a model for the target linkbase.
 * By default it reports LINKBASE_CHANGED for both execute and undo, which LinkbaseAddCommand and
 * LinkbaseRemoveCommand override.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * リンクベースモデルの編集を行うコマンドの基底クラスです。<br>
 */
public abstract class LinkbaseEditCommandBase implements Command {

  protected Object m_source;

  protected LinkbaseModel m_model;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public LinkbaseEditCommandBase(Object source, LinkbaseModel model) {
    m_source = source;
    // Builds a new LinkbaseModel around the caller's linkbase instead of keeping the caller's
    // model, so model must be non-null; getModel returns this wrapper.
    m_model = new LinkbaseModel(model.getLinkbase());
  }

  public Object getSource() {
    return m_source;
  }

  /**
   * コマンドが発行する正常終了イベントを返します。<br>
   * 
   * @return コマンドが発行するイベント。
   */
  public ModelEventType getExecuteEventType() {
    return LinkbaseModel.LINKBASE_CHANGED;
  }

  /**
   * コマンドのUNDO時に発行する正常終了イベントを返します。<br>
   * 
   * @return コマンドが発行するイベント。
   */
  public ModelEventType getUndoEventType() {
    return LinkbaseModel.LINKBASE_CHANGED;
  }

  public Model getModel() {
    return m_model;
  }
}
