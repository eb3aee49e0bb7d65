/*
 * Inserts a linkbase into an XML schema's list for one link type, in front of a given sibling, and
 * undoes that by removing it again. execute refuses the insert when the schema already holds a
 * linkbase with the same system id for that link type. Otherwise it also registers the linkbase as
 * editable when an editability record was given, and undo drops it from both. The schema and
 * sibling are held through model objects that the constructor builds around the caller's schema
 * and linkbase.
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
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XMLスキーマモデルに指定されたリンクベースモデルを追加するコマンドです。<br>
 */
public class LinkbaseAddCommand extends LinkbaseEditCommandBase {

  protected XMLSchemaModel m_schemaModel;

  /**
   * Model wrapping the linkbase that the new one is inserted in front of.
   */
  protected LinkbaseModel m_nextSibling;

  /**
   * Selects which of the schema's linkbase lists is edited, in both execute and undo.
   */
  protected short m_linkType;

  /**
   * Optional; when null, the editability steps in execute and undo are skipped.
   */
  private TaxonomyEditability m_editability;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * コンストラクタです。<br>
   * 
   * @param source コマンド実行の起因となったオブジェクト。
   * @param schemaModel リンクベースが追加されるXMLスキーマモデル。
   * @param linkType リンクベースが属するリンクの種別。
   * @param linkbaseModel 追加されるリンクベースモデル。
   * @param nextSiblingModel 追加されるリンクベースモデルの次の位置にあることになるリンクベースモデル。
   * @param editability タクソノミの編集可否の管理情報。
   */
  public LinkbaseAddCommand(Object source, XMLSchemaModel schemaModel,
      short linkType, LinkbaseModel linkbaseModel,
      LinkbaseModel nextSiblingModel, TaxonomyEditability editability) {
    super(source, linkbaseModel);
    m_schemaModel = new XMLSchemaModel(schemaModel.getXMLSchema());
    m_linkType = linkType;
    // getLinkbase is called on nextSiblingModel here, so it must not be null.
    m_nextSibling = new LinkbaseModel(nextSiblingModel.getLinkbase());
    m_editability = editability;
  }

  /**
   * コマンドの実行スレッドから呼び出されます。<br>
   * XMLスキーマモデルの、m_linkTypeで指定されたリンクベース群の中で、
   * 次の位置のリンクベースの前に、指定されたリンクベースモデルを挿入します。<br>
   * 既に同じ名前のリンクベースがある場合は、エラーとなります。<br>
   * 
   * @exception CommandExecutionException コマンドの実行に失敗した場合に送出します。
   */
  public void execute() throws CommandExecutionException {
    XMLSchema schema = m_schemaModel.getXMLSchema();
    Linkbase linkbase = m_model.getLinkbase();
    Linkbase nextSibling = m_nextSibling.getLinkbase();
    // The duplicate check runs before any change, so a refused add leaves the schema and the
    // editability record untouched; the message names the clashing system id.
    if (XWandUtils.hasSameLinkbase(schema, m_linkType, linkbase.getSystemId())) {
      throw new CommandExecutionException(this, MessageCreator.createMessage(
          "taxeditor.msg.linkbaseAlreadyExists",
          new Object[] {linkbase.getSystemId()}));
    }
    schema.insertLinkbase(m_linkType, linkbase, nextSibling);
    if (m_editability != null) {
      // タクソノミの編集可否の管理情報に新規リンクベースを登録する。
      m_editability.addEditableLinkbase(linkbase);
    }
  }

  /**
   * コマンドのアンドゥ動作を行います。<br>
   * XMLスキーマモデルから指定されたリンクベースモデルを除去します。<br>
   * 
   * @exception CommandExecutionException UNDO動作に失敗した場合に送出します。
   */
  public void undo() throws CommandExecutionException {
    XMLSchema schema = m_schemaModel.getXMLSchema();
    Linkbase linkbase = m_model.getLinkbase();
    // Removal needs only the link type and the linkbase, not the sibling.
    schema.removeLinkbase(m_linkType, linkbase);
    if (m_editability != null) {
      // タクソノミの編集可否の管理情報から新規リンクベースを取り除く。
      m_editability.removeEditableLinkbase(linkbase);
    }
  }

  /**
   * Events mirror LinkbaseRemoveCommand: addition on execute, removal on undo.
   */
  public ModelEventType getExecuteEventType() {
    return LinkbaseModel.LINKBASE_ADDED;
  }

  public ModelEventType getUndoEventType() {
    return LinkbaseModel.LINKBASE_REMOVED;
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.addLinkbase");
  }

}
