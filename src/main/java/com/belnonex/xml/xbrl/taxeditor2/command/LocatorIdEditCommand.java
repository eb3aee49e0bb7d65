package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ロケータのID属性を編集するコマンドです。<br>
 */
public class LocatorIdEditCommand extends LocatorEditCommandBase {

  // 編集前
  private String orgId;

  // 編集後
  private String newId;

  static {
    // リソースバンドルをデフォルトのバンドルリストに追加する。
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * コンストラクタです。<br>
   * 
   * @param source コマンド実行の起因となったオブジェクト。
   * @param model 操作対象のロケータモデル。
   * @param id 設定する新しいID。空文字列の場合はnullとして扱います。
   */
  public LocatorIdEditCommand(Object source, LocatorModel model, String id) {
    super(source, model);
    // An empty string is stored as null, the same as no id, and null passes through unchanged. The
    // previous id is read in execute rather than here, so undo restores the value that was current
    // when the command ran.
    this.newId = (id != null && id.length() <= 0) ? null : id;
  }

  /**
   * コマンドの実行スレッドから呼び出されます。<br>
   * 
   * @exception CommandExecutionException コマンドの実行に失敗した場合に送出します。
   */
  public void execute() throws CommandExecutionException {
    // 変更前のIDを保存
    orgId = model.getLocator().getId();
    // idを変更する
    model.getLocator().setId(newId);
  }

  /**
   * コマンドのアンドゥ動作を行います。
   * <p>
   * この中で、modelの値を使って状態を元に戻しています。<br>
   * </p>
   * 
   * @exception CommandExecutionException UNDO動作に失敗した場合に送出します。
   */
  public void undo() throws CommandExecutionException {
    // idを元に戻す
    model.getLocator().setId(orgId);
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.editLocId");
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
    // Overrides the base LOCATOR_CHANGED with a more specific event, used for both execute and
    // undo.
    return LocatorModel.LOCATOR_ID_CHANGED;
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
    return LocatorModel.LOCATOR_ID_CHANGED;
  }

}
