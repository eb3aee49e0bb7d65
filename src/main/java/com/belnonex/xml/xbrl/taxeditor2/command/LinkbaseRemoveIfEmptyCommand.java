package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

/**
 * 指定されたリンクベースモデルが空の場合に、指定されたXMLスキーマモデルから
 * 指定されたリンクベースモデルを削除するクラスです。 <br>
 */
public class LinkbaseRemoveIfEmptyCommand extends LinkbaseRemoveCommand {

  /**
   * Records whether the last execute actually removed the linkbase, so undo restores only what was
   * removed.
   */
  private boolean m_removed = false;

  /**
   * コンストラクタです。
   * 
   * @param source コマンド実行の起因となったオブジェクト。
   * @param schemaModel 削除されるリンクベースが属するXMLスキーマモデル。
   * @param linkType リンクベースが属するリンクの種別。
   * @param linkbaseModel 空の判断を行う、及び削除対象のリンクベースモデル。
   * @param editability タクソノミの編集可否の管理情報。
   */
  public LinkbaseRemoveIfEmptyCommand(Object source,
      XMLSchemaModel schemaModel, short linkType, LinkbaseModel linkbaseModel,
      TaxonomyEditability editability) {
    super(source, schemaModel, linkType, linkbaseModel, editability);
  }

  /**
   * コマンドの実行スレッドから呼び出されます。
   * <p>
   * 指定されたリンクベースが空の場合に、削除処理を行います。
   * </p>
   * 
   * @exception CommandExecutionException コマンドの実行に失敗した場合に送出します。
   */
  public void execute() throws CommandExecutionException {
    // A linkbase that still has links is left in place and nothing changes. The inherited event
    // types are still LINKBASE_REMOVED and LINKBASE_ADDED.
    if (!XWandUtils.hasLinks(m_model.getLinkbase())) {
      super.execute();
      m_removed = true;
    }
    else {
      // Reset on every execute so the flag always reflects the most recent run.
      m_removed = false;
    }
  }

  /**
   * コマンドのアンドゥ動作を行います。
   * <p>
   * 実行時に削除した場合のみ、状態を元に戻します。<br>
   * </p>
   * 
   * @exception CommandExecutionException UNDO動作に失敗した場合に送出します。
   */
  public void undo() throws CommandExecutionException {
    if (m_removed) {
      super.undo();
    }
  }

}
