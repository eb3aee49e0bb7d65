/*
 * Replaces one link information entry with another, either on an arc pair (m_parent and m_child)
 * or on a resource link slot (m_resLink, m_anchor, m_resource); a null m_parent selects the
 * resource link path throughout. execute detaches the old entry from its slot and from its
 * XLinkDecl, calls fixId and fixLabel on the new entry, registers it, and then swaps any
 * ResourceAnchor on the parent or child that was bound to the old locators. The fields filled
 * during execute are read by undo: the next sibling, the replaced anchors and the copied namespace
 * prefixes. undo uses them to put back the old entry, its position, the anchors and the prefixes,
 * so undo must follow execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 指定された関連情報を、別の関連情報で置換するコマンドです。<br>
 */
public class LinkInfoReplaceCommand extends LinkInfoEditCommandBase {

  /**
   * Entry that followed the replaced one in its list when execute ran, or null when the old entry
   * was last or not found; undo uses it to put the old entry back at its former position.
   */
  private LinkInformation m_nextSibling;

  /**
   * Set only by the arc constructor; when non-null, every step works on the relation between this
   * arc and m_child instead of the resource link.
   */
  private RelationLink m_parent;

  private RelationLink m_child;

  /**
   * Set only by the resource constructor, together with m_anchor and m_resource, and used only
   * when m_parent is null.
   */
  private ResourceLink m_resLink;

  private Anchor m_anchor;

  private Resource m_resource;

  /**
   * The parent's original ResourceAnchor, saved only when execute replaced it; undo restores it
   * when non-null.
   */
  private ResourceAnchor m_pResAnchor;

  /**
   * The child's original ResourceAnchor, saved only when execute replaced it; undo restores it
   * when non-null.
   */
  private ResourceAnchor m_cResAnchor;

  /**
   * Namespace URI to prefix pairs that execute copied into the new entry's document; undo removes
   * exactly these URIs, so prefixes the document already had stay.
   */
  private Map m_nsURIToPrefixMap = new HashMap();

  static {
    // Runs once when the class loads and registers the editor's message bundle, so getDescription
    // can resolve its key.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * コンストラクタです。<br>
   * 
   * @param source コマンド実行の起因となったオブジェクト。
   * @param model 操作対象の関連情報モデル。
   * @param parent 関連情報の親となるアークモデル。
   * @param child 関連情報の子となるアークモデル。
   */
  public LinkInfoReplaceCommand(Object source, LinkInformationModel model,
      RelationLink parent, RelationLink child) {
    // Leaves the resource link fields null, so execute and undo take the arc branch.
    super(source, model);
    m_parent = parent;
    m_child = child;
  }

  /**
   * コンストラクタです。<br>
   * 
   * @param source コマンド実行の起因となったオブジェクト。
   * @param model 操作対象の関連情報モデル。
   * @param resLink 関連情報の親となるリソースリンクモデル。
   * @param anchor 関連情報の子となるアンカー。
   * @param resource 関連情報の子となるリソース。
   */
  public LinkInfoReplaceCommand(Object source, LinkInformationModel model,
      ResourceLink resLink, Anchor anchor, Resource resource) {
    // Leaves m_parent and m_child null, so execute and undo take the resource link branch and skip
    // both anchor swaps.
    super(source, model);
    m_resLink = resLink;
    m_anchor = anchor;
    m_resource = resource;
  }

  /**
   * コマンドの実行スレッドから呼び出されます。<br>
   * <br>
   * ・アーク上での指定された関連情報を削除します。<br>
   * ・アーク上に固有の値を持った関連情報(locatorIdなど)を修復します。<br>
   * ・ロケータ、アーク、リソース、アンカーをモデルに登録します。<br>
   * ・親のアークモデルまたはリソースリンクの内、指定された定義ロケータを親とするアンカー(pResAnchor,cResAnchor)を<br>
   * ・定義ロケータを親とせず、新しく生成したアンカーを設定します。<br>
   * 
   * @exception CommandExecutionException コマンドの実行に失敗した場合に送出します。
   */
  public void execute() throws CommandExecutionException {

    // ------------------------------
    // ・アーク上での指定された関連情報を削除します。
    // ------------------------------
    try {
      if (m_parent != null) {

        // The sibling is read before removal, while the old entry is still in the list: for [A, B,
        // C] with B replaced, index 1 is below size - 1 = 2, so C is kept; replacing C gives index
        // 2 and null.
        LinkInformationList linkInfoList = m_parent
            .getLinkInformationList(m_child);
        int index = XWandUtils.indexOf(linkInfoList, m_linkInfoOld);
        if (index >= 0 && index < linkInfoList.size() - 1) {
          m_nextSibling = linkInfoList.get(index + 1);
        }
        else {
          m_nextSibling = null;
        }
        m_parent.removeLinkInformation(m_child, m_linkInfoOld);
      }
      else {
        LinkInformationList linkInfoList = m_resLink.getLinkInformationList(
            m_anchor, m_resource);
        int index = XWandUtils.indexOf(linkInfoList, m_linkInfoOld);
        if (index >= 0 && index < linkInfoList.size() - 1) {
          m_nextSibling = linkInfoList.get(index + 1);
        }
        else {
          m_nextSibling = null;
        }
        m_resLink.removeLinkInformation(m_anchor, m_resource, m_linkInfoOld);

      }
      // Besides its arc or resource slot, the old entry is also dropped from its own XLinkDecl's
      // list, so it is fully detached before the new one is added.
      m_linkInfoOld.getArc().getOwnerXLinkDecl().removeLinkInformation(
          m_linkInfoOld);
    }
    catch (RuntimeException e) {
      // Runtime failures reach callers only as CommandExecutionException.
      throw new CommandExecutionException(this, e);
    }

    // -----------------------------------------
    // ・アークの基本的な属性項目及び関連情報に対し個別に付与する必要のある値をセット
    // ・ロケータ、アーク、リソース、アンカーをモデルに登録します。
    // -----------------------------------------
    try {
      // アークの基本的な属性項目及び関連情報に対し個別に付与する必要のある値をセット
      fixId(m_linkInfo.getSrcLocator(), null);
      // The source locator is fixed first because its id, read afterwards, is passed along when
      // fixing the destination locator.
      fixId(m_linkInfo.getDestLocator(), m_linkInfo.getSrcLocator().getId());
      fixLabel(m_linkInfo);

      // XLinkDeclと関連情報が未登録であれば、ドキュメントおよびXLinkDeclに登録する
      XLinkDecl xlinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
      XBRLDocument document = xlinkDecl.getOwnerDocument();
      // The declaration and the entry are added only when absent, so an XLinkDecl or entry that is
      // already registered is never added a second time.
      if (!document.getXLinkDecls().contains(xlinkDecl)) {
        document.addXLinkDecl(xlinkDecl);
      }
      if (!xlinkDecl.getLinkInformationList().contains(m_linkInfo)) {
        xlinkDecl.addLinkInformation(m_linkInfo);
      }

      // Attaches the new entry to the same slot the old one was removed from.
      if (m_parent != null) {
        m_parent.addLinkInformation(m_child, m_linkInfo);
      }
      else {
        m_resLink.addLinkInformation(m_anchor, m_resource, m_linkInfo);
      }
    }
    catch (RuntimeException e) {
      throw new CommandExecutionException(this, e);
    }

    // 親のアークモデルまたはリソースリンクの内、指定された定義ロケータを親とするアンカー(m_pResAnchor,m_cResAnchor)を定義ロケータを親とせず、新しく設定します。
    if (m_parent != null && m_parent.getAnchor() instanceof ResourceAnchor) {
      ResourceAnchor pResAnchor = (ResourceAnchor) m_parent.getAnchor();
      if (pResAnchor.getDefinitionLocator() == m_linkInfoOld.getSrcLocator()) {
        m_pResAnchor = pResAnchor;
        // Every namespace URI of the old document is given a prefix in the new document before the
        // new anchor is created there.
        copyNamespaceDeclarations();

        ResourceAnchor newPResAnchor = m_linkInfo.getOwnerXLinkDecl()
            .getOwnerDocument().createResourceAnchor(
                m_linkInfo.getSrcLocator());
        // The new anchor keeps the old anchor's resource but points at the new source locator; the
        // old anchor is not modified and stays in m_pResAnchor for undo.
        newPResAnchor.setResource(m_pResAnchor.getResource());
        m_parent.setAnchor(newPResAnchor);

        LinkbaseUtils.updateUserLocatorName(m_linkInfo.getSrcLocator(),
            newPResAnchor);
      }
    }
    // Same swap for the child, matched against the old destination locator; m_child is null in the
    // resource link case.
    if (m_child != null && m_child.getAnchor() instanceof ResourceAnchor) {
      ResourceAnchor cResAnchor = (ResourceAnchor) m_child.getAnchor();
      if (cResAnchor.getDefinitionLocator() == m_linkInfoOld.getDestLocator()) {
        m_cResAnchor = cResAnchor;
        copyNamespaceDeclarations();

        ResourceAnchor newCResAnchor = m_linkInfo.getOwnerXLinkDecl()
            .getOwnerDocument().createResourceAnchor(
                m_linkInfo.getDestLocator());
        newCResAnchor.setResource(m_cResAnchor.getResource());
        m_child.setAnchor(newCResAnchor);

        LinkbaseUtils.updateUserLocatorName(m_linkInfo.getDestLocator(),
            newCResAnchor);
      }
    }
  }

  /**
   * For each namespace URI of the old entry's document that has no prefix in the new entry's
   * document, copies the old prefix over and records the pair. URIs that already have a prefix are
   * left alone, so the child call records nothing the parent call already added.
   */
  private void copyNamespaceDeclarations() {
    XBRLDocument oldDoc = m_linkInfoOld.getOwnerDocument();
    XBRLDocument newDoc = m_linkInfo.getOwnerDocument();
    Enumeration e = oldDoc.getNamespaceURIs();
    while (e.hasMoreElements()) {
      String uri = (String) e.nextElement();
      if (newDoc.getNamespacePrefix(uri) == null) {
        String prefix = oldDoc.getNamespacePrefix(uri);
        newDoc.putNamespacePrefix(uri, prefix);
        m_nsURIToPrefixMap.put(uri, prefix);
      }
    }
  }

  /**
   * コマンドのアンドゥ動作を行います。<br>
   * <br>
   * ・アーク上での指定された関連情報を削除します。<br>
   * ・先に置換するときに削除した関連情報を再度登録します。<br>
   * ・アンカーを定義ロケータを親とするものに戻します。<br>
   * 
   * @exception CommandExecutionException コマンドのアンドゥに失敗した場合に送出します。
   */
  public void undo() throws CommandExecutionException {
    // Reverses execute: detach the new entry, re-register the old one and restore its position,
    // restore the anchors, then drop the copied prefixes.
    try {
      if (m_parent != null) {
        m_parent.removeLinkInformation(m_child, m_linkInfo);
      }
      else {
        m_resLink.removeLinkInformation(m_anchor, m_resource, m_linkInfo);
      }
      m_linkInfo.getArc().getOwnerXLinkDecl()
          .removeLinkInformation(m_linkInfo);
    }
    catch (RuntimeException e) {
      throw new CommandExecutionException(this, e);
    }

    // Re-adds the old entry's XLinkDecl to its document, and the entry to that XLinkDecl, only
    // where missing, as execute does for the new entry.
    try {
      XLinkDecl xlinkDecl = m_linkInfoOld.getArc().getOwnerXLinkDecl();
      XBRLDocument document = xlinkDecl.getOwnerDocument();
      if (!document.getXLinkDecls().contains(xlinkDecl)) {
        document.addXLinkDecl(xlinkDecl);
      }
      if (!xlinkDecl.getLinkInformationList().contains(m_linkInfoOld)) {
        xlinkDecl.addLinkInformation(m_linkInfoOld);
      }

      if (m_parent != null) {
        m_parent.addLinkInformation(m_child, m_linkInfoOld);
      }
      else {
        m_resLink.addLinkInformation(m_anchor, m_resource, m_linkInfoOld);

      }
      // add appends m_linkInfoOld; the entries from m_nextSibling on go behind it again.
      restoreOrder(m_parent, m_child, m_resLink, m_anchor, m_resource, m_nextSibling);
    }
    catch (RuntimeException e) {
      throw new CommandExecutionException(this, e);
    }
    // Only anchors that execute actually swapped are put back; a null field means that side was
    // not changed.
    if (m_pResAnchor != null) {
      m_parent.setAnchor(m_pResAnchor);

    }
    if (m_cResAnchor != null) {
      m_child.setAnchor(m_cResAnchor);
    }
    // 後始末
    if (m_nsURIToPrefixMap.size() > 0) {
      // Removes each recorded URI from the new entry's document, reversing what
      // copyNamespaceDeclarations added.
      XBRLDocument newDoc = m_linkInfo.getOwnerDocument();
      Iterator keys = m_nsURIToPrefixMap.keySet().iterator();
      while (keys.hasNext()) {
        String uri = (String) keys.next();
        newDoc.removeNamespacePrefix(uri);
      }
    }
  }

  public String getDescription() {
    // Display text for this command, looked up by key in the bundle registered in the static
    // block.
    return MessageCreator.createMessage("taxeditor.command.replaceLinkinfo");
  }

  /**
   * コマンドが発行する正常終了イベントを返します。<br>
   * イベントが不要な場合は null を返します。<br>
   * 
   * @return コマンドが発行するイベント。
   */
  public ModelEventType getExecuteEventType() {
    return LinkInformationModel.LINK_INFORMATION_REPLACED;
  }

  /**
   * コマンドのundo時に発行するイベントを返します。<br>
   * イベントが不要な場合は null を返します。<br>
   * 
   * @return コマンドが発行するイベント。
   */
  public ModelEventType getUndoEventType() {
    return LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO;
  }

}
