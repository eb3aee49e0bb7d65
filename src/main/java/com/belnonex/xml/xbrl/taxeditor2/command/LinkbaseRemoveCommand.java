/*
 * Removes a linkbase from an XML schema's list for one link type and, on undo, reinserts it in
 * front of the entry that followed it. execute records that following linkbase before removing,
 * and takes the linkbase out of the editability record when one was given. undo reverses both, so
 * it depends on execute having filled m_nextSibling.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 指定されたXMLスキーマモデルから指定されたリンクベースモデルを削除するクラスです。<br>
 */
public class LinkbaseRemoveCommand extends LinkbaseEditCommandBase {

  protected XMLSchemaModel m_schemaModel;

  /**
   * Linkbase that followed the removed one, or null when it was last or not found; set by execute.
   */
  protected Linkbase m_nextSibling;

  protected short m_linkType;

  private TaxonomyEditability m_editability;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * コンストラクタです。<br>
   * 
   * @param source コマンド実行の起因となったオブジェクト。
   * @param schemaModel 指定されたリンクベースが削除されるXMLスキーマモデル。
   * @param linkType リンクベースが属するリンクの種別。
   * @param linkbaseModel 削除されるリンクベースモデル。
   * @param editability タクソノミの編集可否の管理情報。
   */
  public LinkbaseRemoveCommand(Object source, XMLSchemaModel schemaModel,
      short linkType, LinkbaseModel linkbaseModel,
      TaxonomyEditability editability) {
    super(source, linkbaseModel);
    m_schemaModel = new XMLSchemaModel(schemaModel.getXMLSchema());
    m_linkType = linkType;
    m_editability = editability;
  }

  /**
   * コマンドの実行スレッドから呼び出されます。<br>
   * XMLスキーマモデルから、指定されたリンクベースモデルを削除します。<br>
   * 
   * @exception CommandExecutionException コマンドの実行に失敗した場合に送出します。
   */
  public void execute() throws CommandExecutionException {
    XMLSchema schema = m_schemaModel.getXMLSchema();
    Linkbase linkbase = m_model.getLinkbase();
    // UNDO時に元の位置へ戻すため一つ後ろの要素を取得しておく
    XBRLDocumentList linkbases = schema.getLinkbases(m_linkType);
    // For [L1, L2, L3], removing L2 gives index 1, below size - 1 = 2, so L3 is kept; removing L3
    // gives index 2 and null, as does an index of -1.
    int index = XWandUtils.indexOf(linkbases, linkbase);
    if (index >= 0 && index < linkbases.size() - 1) {
      m_nextSibling = (Linkbase) linkbases.get(index + 1);
    }
    else {
      m_nextSibling = null;
    }
    // Removal comes after the sibling lookup, since the index must be taken from the list before
    // it changes.
    schema.removeLinkbase(m_linkType, linkbase);
    if (m_editability != null) {
      // タクソノミの編集可否の管理情報からリンクベースを取り除く。
      m_editability.removeEditableLinkbase(linkbase);
    }
  }

  /**
   * コマンドのアンドゥ動作を行います。<br>
   * XMLスキーマモデルに指定されたリンクベースモデルを復帰させます。<br>
   * リンクベースは元の位置に復帰させるものとする
   * 
   * @exception CommandExecutionException UNDO動作に失敗した場合に送出します。
   */
  public void undo() throws CommandExecutionException {
    XMLSchema schema = m_schemaModel.getXMLSchema();
    Linkbase linkbase = m_model.getLinkbase();
    // Passes the recorded sibling, null included, straight to insertLinkbase.
    schema.insertLinkbase(m_linkType, linkbase, m_nextSibling);
    if (m_editability != null) {
      // タクソノミの編集可否の管理情報にリンクベースを登録する。
      m_editability.addEditableLinkbase(linkbase);
    }
  }

  /**
   * Events mirror LinkbaseAddCommand: removal on execute, addition on undo.
   */
  public ModelEventType getExecuteEventType() {
    return LinkbaseModel.LINKBASE_REMOVED;
  }

  public ModelEventType getUndoEventType() {
    return LinkbaseModel.LINKBASE_ADDED;
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.removeLinkbase");
  }

}
