/*
 * Moves one link (two locators joined by an arc) from its current owning XLinkDecl into the owner
 * with the same role in a target document. Each constructor builds the target-side parts and then
 * queues a LinkInfoReplaceCommand that swaps the old link information for the new. It resolves the
 * target owner first, then the source and destination locators, then the arc. Each part is looked
 * up in the target, then in linkInfoMap, and is created only when neither has it. linkInfoMap is
 * the shared state: one nested map per document (role to owner) and one per owner (tasks, anchors,
 * old locators, old arcs and "label:label" keys mapped to new parts), so commands built with the
 * same map reuse what earlier ones created. An XLinkDeclAddCommand for a new owner is queued
 * before the replace command.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有者リンクベースを変更するためのコマンドクラスです。<br>
 *
 */
public class OwnerLinkbaseChangeCommand extends DefaultSequenceCommand
{
  /**
   * Registers the tax-editor message bundle when the class loads, so the createMessage calls in
   * the constructors can resolve their command-name keys.
   */
  static
  {
    MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
  }

  /**
   * コンストラクタ。
   *
   * @param obj コマンド生成元
   * @param model LinkInfoのModel（変更前）
   * @param srcTask 変更する始点
   * @param destTask 変更する終点
   * @param doc 変更先文書
   */
  public OwnerLinkbaseChangeCommand( Object    obj,
                                     LinkInformationModel model,
                                     RelationLink srcTask,
                                     RelationLink destTask,
                                     XBRLDocument doc )
  {
    // A fresh map shares nothing with other commands; pass one common map to the six-argument form
    // when moving several links, so their target owners, locators and arcs are reused.
    this( obj, model, srcTask, destTask, doc, new HashMap() );
  }

  /**
   * コンストラクタ。
   *
   * @param obj コマンド生成元
   * @param model LinkInfoのModel（変更前）
   * @param srcTask 変更する始点
   * @param destTask 変更する終点
   * @param doc 変更先文書
   * @param linkInfoMap 移動時に情報をマッピングするための<code>Map</code>
   */
  public OwnerLinkbaseChangeCommand( Object           obj,
                                     LinkInformationModel model,
                                     RelationLink        srcTask,
                                     RelationLink        destTask,
                                     XBRLDocument        doc,
                                     Map                 linkInfoMap )
  {
    super( obj, MessageCreator.createMessage( "taxeditor.command.changeOwnerLinkbase" ) );
    setAbortWhenErrorOccurred( true );

    // モデルリンク情報を取得
    LinkInformation linkInfo = model.getLinkInformation();

    Locator srcLoc = linkInfo.getSrcLocator();
    Locator destLoc = linkInfo.getDestLocator();
    Arc arc = linkInfo.getArc();
    // arcType decides which kind of owner, locator and arc is built in the target; in
    // getXLinkDeclByRole, 0 selects a user-defined link.
    short arcType = arc.getArcType();
    XLinkDecl oldOwner = arc.getOwnerXLinkDecl();

    // 変更後所有者リンクを取得（なければ作成）
    XLinkDecl newOwner = getXLinkDeclByRole( doc, oldOwner, arcType, linkInfoMap );

    // 変更前後でLinkbase種別に応じて、変更後Locator、変更後Arcを取得
    // 必要であれば新規作成／登録済み
    Locator srcTaskTmpLoc = getRelationLocator( srcTask, newOwner, linkInfoMap );
    Locator destTaskTmpLoc = getRelationLocator( destTask, newOwner, linkInfoMap );
    Arc newArc = null;
    // An arc between the two locators can only be matched when both already exist, since the
    // lookup needs both of their labels.
    if ( srcTaskTmpLoc != null && destTaskTmpLoc != null )
    {
      Arc tmpArc = getArc( srcTask, destTask, newOwner, srcTaskTmpLoc.getLabel(),
                           destTaskTmpLoc.getLabel(), linkInfoMap );
      if ( tmpArc != null )
      {
        // When an arc already joins the found locators, the found destination is dropped, so the
        // step below takes the locator mapped from the old destination locator or creates a new
        // one from it.
        destTaskTmpLoc = null;
      }
    }

    // まだ存在しないLocatorは新規追加
    if ( srcTaskTmpLoc == null )
    {
      // Reuses the locator already mapped from srcLoc in this owner, or creates one copied from
      // srcLoc and files it under both srcLoc and srcTask.
      srcTaskTmpLoc = getRelationLocator( srcTask, newOwner,
                                          srcLoc, arcType, linkInfoMap );
    }

    if ( destTaskTmpLoc == null )
    {
      destTaskTmpLoc = getRelationLocator( destTask, newOwner,
                                           destLoc, arcType, linkInfoMap );
    }

    // arcに対応付け済みのArcがなければ新規作成
    if ( newArc == null )
    {
      // newArc is still null at this point, so the arc is always the one mapped from the old arc
      // in this owner, created and copied on first use.
      newArc = getArc( newOwner, arc, arcType, linkInfoMap );
    }

    // 新たなLinkInformationを分解パーツから生成
    LinkInformation newInfo = newOwner.createLinkInformation( srcTaskTmpLoc,
        destTaskTmpLoc, newArc );
    // Filing the arc under "srcLabel:destLabel" lets a later command sharing linkInfoMap find it
    // through getArc; for example, labels "loc_1" and "loc_2" give the key "loc_1:loc_2".
    registArc( newOwner, srcTaskTmpLoc, destTaskTmpLoc, newArc, linkInfoMap );

    // 新LinkInformationと旧LinkInformationからModelを生成
    LinkInformationModel newModel = new LinkInformationModel( model.getLinkModel(), newInfo, linkInfo );

    // コマンド生成・登録
    // Replace後のModelは新生されているため、これを添付
    addCommand( new LinkInfoReplaceCommand( this, newModel, srcTask, destTask ) );
  }

  /**
   * コンストラクタ。
   *
   * @param obj コマンド生成元
   * @param model LinkInfoのModel（変更前）
   * @param labelData 変更するLinkbase
   * @param fromData 変更する始点
   * @param toData 変更する終点
   * @param doc 変更先文書
   */
  public OwnerLinkbaseChangeCommand( Object    obj,
                                     LinkInformationModel model,
                                     ResourceLink labelData,
                                     Anchor       fromData,
                                     Resource     toData,
                                     XBRLDocument doc )
  {
    // As in the relation case, a fresh map means no parts are shared with other commands.
    this( obj, model, labelData, fromData, toData, doc, new HashMap() );
  }

  /**
   * コンストラクタ
   *
   * @param obj コマンド生成元
   * @param model LinkInfoのModel（変更前）
   * @param labelData 変更するLinkbase
   * @param fromData 変更する始点
   * @param toData 変更する終点
   * @param doc 変更先文書
   * @param linkInfoMap 移動時に情報をマッピングするための<code>Map</code>
   */
  public OwnerLinkbaseChangeCommand( Object           obj,
                                     LinkInformationModel model,
                                     ResourceLink       labelData,
                                     Anchor             fromData,
                                     Resource           toData,
                                     XBRLDocument       doc,
                                     Map                linkInfoMap )
  {
    super( obj, MessageCreator.createMessage( "taxeditor.command.changeOwnerLinkbase" ) );
    setAbortWhenErrorOccurred( true );

    // モデルリンク情報を取得
    LinkInformation linkInfo = model.getLinkInformation();

    Locator srcLoc = linkInfo.getSrcLocator();
    Locator destLoc = linkInfo.getDestLocator();
    Arc arc = linkInfo.getArc();
    short arcType = arc.getArcType();
    XLinkDecl oldOwner = arc.getOwnerXLinkDecl();

    // 変更後所有者リンクを取得（なければ作成）
    XLinkDecl newOwner = getXLinkDeclByRole( doc, oldOwner, arcType, linkInfoMap );

    // 変更前後でLinkbase種別に応じて、変更後Locator、変更後Arcを取得
    // 必要であれば新規作成／登録済み
    Locator fromLoc = getResourceLocator( labelData, fromData, newOwner,
                                          linkInfoMap );
    // The destination locator is looked up by label link, anchor and resource; the fallback reads
    // a sub-map chosen by toData and then keyed by fromData.
    Locator toLoc = getResourceLocator( labelData, fromData, toData, newOwner,
                                        linkInfoMap );
    Arc newArc = null;
    if ( fromLoc != null && toLoc != null )
    {
      Arc tmpArc = getArc( labelData, fromData, toData, newOwner,
                           fromLoc.getLabel(), toLoc.getLabel(), linkInfoMap );

      if ( tmpArc != null )
      {
        // As in the relation case, an existing arc between the found locators makes the
        // destination come from the old destination locator instead.
        toLoc = null;
      }
    }

    // まだ存在しないLocatorは新規追加
    if ( fromLoc == null )
    {
      fromLoc = getResourceLocator( fromData, newOwner, srcLoc, arcType, linkInfoMap );
    }

    if ( toLoc == null )
    {
      // Reuses or creates the copy of destLoc and files it under the toData sub-map, keyed by
      // fromData, which is the key the four-part lookup reads.
      toLoc = getResourceLocator( fromData, toData, destLoc, newOwner, arcType, linkInfoMap );
    }

    // arcに対応付け済みのArcがなければ新規作成
    if ( newArc == null )
    {
      newArc = getArc( newOwner, arc, arcType, linkInfoMap );
    }

    // 新たなLinkInformationを分解パーツから生成
    LinkInformation newInfo = newOwner.createLinkInformation( fromLoc,
        toLoc, newArc );
    registArc( newOwner, fromLoc, toLoc, newArc, linkInfoMap );

    // 新LinkInformationと旧LinkInformationからModelを生成
    LinkInformationModel newModel = new LinkInformationModel( model.getLinkModel(), newInfo, linkInfo );

    // Unlike the relation case, the replace command gets the label link, anchor and resource
    // rather than two tasks.
    addCommand( new LinkInfoReplaceCommand( this, newModel, labelData, fromData, toData ) );
  }

  /**
   * 指定ロールのXLinkDeclを返します。<br>
   *
   * @param doc 基となる文書
   * @param oldOwner ロールが対応するXLinkDecl
   * @param arcType XLinkDeclのタイプ
   * @param linkInfoMap Atom・Linkの対応情報を保持するための<code>Map</code>
   * @return oldOwnerのロールに対応するXLinkDecl。文書に存在しなければ新規作成したもの
   */
  private XLinkDecl getXLinkDeclByRole( XBRLDocument doc, XLinkDecl oldOwner,
                                        short arcType, Map linkInfoMap )
  {
    // First choice is an owner already in the document with the same role and arc type.
    XLinkDecl newOwnerXLinkDecl = XWandUtils.getXLinkDeclByRole( doc, oldOwner.getRole(), arcType );

    if ( newOwnerXLinkDecl == null )
    {
      // 文書ごとに作成済みのXLinkDeclを参照
      Map llm2 = getLinkInfoMap2( linkInfoMap, doc );
      // Next choice is an owner created for this role by an earlier command using the same map;
      // this sub-map is keyed by document, so through the map each target document gets at most
      // one new owner per role.
      newOwnerXLinkDecl = ( XLinkDecl )llm2.get( oldOwner.getRole() );

      if ( newOwnerXLinkDecl == null )
      {
        // リンクが存在しない場合は新規作成（arcTypeが0ならユーザ定義）
        newOwnerXLinkDecl =
          arcType != 0 ? doc.createXLinkDecl() : doc.createUserXLinkDecl() ;
        LinkbaseUtils.copyXLinkDecl( oldOwner, newOwnerXLinkDecl );


        // マッピング
        llm2.put( oldOwner.getRole(), newOwnerXLinkDecl );

        addCommand( new XLinkDeclAddCommand( this, new XBRLDocumentModel( doc ),
                                             new XLinkDeclModel( null, null, newOwnerXLinkDecl ),
                                             new XLinkDeclModel( null, null, null ) ) );
      }
    }

    return newOwnerXLinkDecl;
  }

  /**
   * 指定XLinkDeclが持つLocator群から、末尾RelationLinkと等しいconnectedPairを持つ
   * Locatorを取得します。<br>
   *
   * @param task LocatorのconnectedPairと比較する末尾RelationLink
   * @param owner 該当のLocatorを取得するXLinkDecl
   * @param linkInfoMap 内部で利用するMap
   * @return ownerの持つLinkのうち末尾Linkのconnectedpairと等しいLocator。なければnull
   */
  private Locator getRelationLocator( RelationLink task,
                                      XLinkDecl owner, Map linkInfoMap )
  {
    // Looks for a locator in owner already connected to task, then for one a previous command
    // filed under task in the owner's map; returns null when neither exists.
    Locator loc = LinkbaseUtils.getRelationLocator( task, owner );

    if ( loc == null )
    {
      Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
      loc = ( Locator )llm3.get( task );
    }

    return loc;
  }

  /**
   * ownerの持つLocator群から、末尾ResourceLinkと等しいconnectedPairを持つ
   * Locatorを取得します。<br>
   *
   * @param labelData 対象のResourceLink
   * @param fromData Locatorのconnect先であるAnchor
   * @param owner 該当のLocatorを取得するXLinkDecl
   * @param linkInfoMap 内部で利用するMap
   * @return ownerの持つLinkのうち末尾Linkのconnectedpairと等しいLocator。なければnull
   */
  private Locator getResourceLocator( ResourceLink labelData,
                                      Anchor       fromData,
                                      XLinkDecl    owner,
                                      Map          linkInfoMap )
  {
    Locator loc = LinkbaseUtils.getResourceLocator( labelData, fromData, owner );

    if ( loc == null )
    {
      Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
      // The fallback key is the anchor alone, as filed by the anchor-keyed locator creator.
      loc = ( Locator )llm3.get( fromData );
    }

    return loc;
  }

  /**
   * ownerの持つLocator群から、末尾ResourceLinkと等しいconnectedPairを持つ
   * Locatorを取得します。<br>
   *
   * @param labelData 対象のResourceLink
   * @param fromData Locatorのconnect先であるAnchor
   * @param toData 対象のResource
   * @param owner 該当のLocatorを取得するXLinkDecl
   * @param linkInfoMap 内部で利用するMap
   * @return ownerの持つLinkのうち末尾Linkのconnectedpairと等しいLocator。なければnull
   */
  private Locator getResourceLocator( ResourceLink labelData,
                                      Anchor       fromData,
                                      Resource     toData,
                                      XLinkDecl    owner,
                                      Map          linkInfoMap )
  {
    Locator loc = LinkbaseUtils.getResourceLocator( labelData, fromData,
                                          toData, owner );

    if ( loc == null )
    {
      Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
      // A second level keyed by toData lets the same anchor map to different destination locators
      // for different resources.
      Map llm4 = getLinkInfoMap2( llm3, toData );
      loc = ( Locator )llm4.get( fromData );
    }

    return loc;
  }

  /**
   * 指定XLinkDeclが持つArc群から、srcTaskとdestTaskのconnectedPairを持つArcを取得します。<br>
   *
   * @param srcTask 開始RelationLink(Arcとの比較対象)
   * @param destTask 末尾RelationLink(Arcとの比較対象)
   * @param owner 該当するArcを保持するXLinkDecl
   * @param srcId srcTaskに対応する開始Locatorのラベル
   * @param destId destTaskに対応する終端Locatorのラベル
   * @param linkInfoMap 内部で利用するMap
   * @return ownerが持つArc群のうちLocatorのconnectedpairと等しいArc。なければnull
   */
  private Arc getArc( RelationLink srcTask, RelationLink destTask,
                      XLinkDecl owner, String srcId, String destId,
                      Map linkInfoMap )
  {
    Arc arc = null;

    // Without both labels no arc can be matched, so null is returned and the caller keeps both
    // locators.
    if ( srcId != null && destId != null )
    {
      arc = LinkbaseUtils.getArc( srcTask, destTask, owner, srcId, destId );

      if ( arc == null )
      {
        Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
        // The key format matches registArc: the two labels joined by a colon.
        arc = ( Arc )llm3.get( srcId + ":" + destId );
      }
    }

    return arc;
  }

  /**
   * ownerが持つArc群から、fromDataとtoDataのconnectedpairを持つArcを取得します。<br>
   *
   * @param labelData 対象のResourceLink
   * @param fromData 始点となるAnchor
   * @param toData 終点となるResource
   * @param owner 該当のArcを保持するXLinkDecl
   * @param fromId fromDataに対応するLocatorのラベル
   * @param destId toDataに対応するLocatorのラベル
   * @param linkInfoMap 内部で利用するMap
   * @return ownerが持つArc群のうちLocatorのconnectedpairと等しいArc。なければnull
   */
  private Arc getArc( ResourceLink labelData, Anchor fromData, Resource toData,
                      XLinkDecl owner, String fromId, String destId,
                      Map linkInfoMap )
  {
    Arc arc = null;

    if ( fromId != null && destId != null )
    {
      arc = LinkbaseUtils.getArc( labelData, fromData, toData, owner, fromId, destId );

      if ( arc == null )
      {
        Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
        arc = ( Arc )llm3.get( fromId + ":" + destId );
      }
    }

    return arc;
  }

  /**
   * 指定Locatorに対応付けられたLocatorをMapから取得します。<br>
   * なければ新規作成してdataとtaskをキーに登録し、それを返します。<br>
   *
   * @param task 新規作成したLocatorを登録するキーとなるRelationLink
   * @param owner 該当Locatorを利用するXLinkDecl
   * @param data 対応するLocator
   * @param arcType arcType
   * @param linkInfoMap 一時的な対応Mapを格納する<code>Map</code>
   * @return 対応付けられたLocator。なければ新規作成して対応付けたもの
   */
  private Locator getRelationLocator( RelationLink task, XLinkDecl owner,
                                      Locator data, short arcType, Map linkInfoMap )
  {
    Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
    // The old locator is the first key, so every link moved into the same owner from the same old
    // locator shares one new locator.
    Locator loc = ( Locator )llm3.get( data );

    if ( loc == null )
    {
      loc = LinkbaseUtils.createLocator( owner, arcType );
      LinkbaseUtils.copyLocator( data, loc );
      llm3.put( data, loc );
      // Also filed under task, so the three-argument getRelationLocator finds it for the next
      // command sharing the map.
      llm3.put( task, loc );
    }

    return loc;
  }

  /**
   * 指定Locatorに対応付けられたLocatorをMapから取得します。<br>
   * なければ新規作成してdataとfromDataをキーに登録し、それを返します。<br>
   *
   * @param fromData 新規作成したLocatorを登録するキーとなるAnchor
   * @param owner 該当Locatorを利用するXLinkDecl
   * @param data 対応するLocator
   * @param arcType Arcタイプ
   * @param linkInfoMap 一時的な対応Mapを格納する<code>Map</code>
   * @return 対応付けられたLocator。なければ新規作成して対応付けたもの
   */
  private Locator getResourceLocator( Anchor fromData, XLinkDecl owner, Locator data,
                                      short arcType, Map linkInfoMap )
  {
    Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
    Locator loc = ( Locator )llm3.get( data );

    if ( loc == null )
    {
      loc = LinkbaseUtils.createLocator( owner, arcType );
      LinkbaseUtils.copyLocator( data, loc );
      llm3.put( data, loc );
      // Also filed under the anchor, matching the fallback in the three-argument
      // getResourceLocator.
      llm3.put( fromData, loc );
    }

    return loc;
  }

  /**
   * 指定Locatorに対応付けられたLocatorをMapから取得します。<br>
   * なければ新規作成してdataをキーに、またtoDataごとのMapにfromDataをキーに登録し、
   * それを返します。<br>
   *
   * @param fromData 新規作成したLocatorを登録するキーとなるAnchor
   * @param toData 登録先Mapを選ぶResource
   * @param data 対応するLocator
   * @param owner 該当Locatorを利用するXLinkDecl
   * @param arcType Arcタイプ
   * @param linkInfoMap 一時的な対応Mapを格納する<code>Map</code>
   * @return 対応付けられたLocator。なければ新規作成して対応付けたもの
   */
  private Locator getResourceLocator( Anchor fromData, Resource toData, Locator data, XLinkDecl owner,
                                      short arcType, Map linkInfoMap )
  {
    Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
    Locator loc = ( Locator )llm3.get( data );

    if ( loc == null )
    {
      loc = LinkbaseUtils.createLocator( owner, arcType );
      LinkbaseUtils.copyLocator( data, loc );
      llm3.put( data, loc );
      // The destination copy is filed in a per-resource sub-map, matching the two-level fallback
      // in the four-part getResourceLocator.
      Map m = getLinkInfoMap2( llm3, toData );
      m.put( fromData, loc );
    }

    return loc;
  }

  /**
   * 指定Arcに対応付けられたArcを取得します。存在しなければ生成、登録する。<br>
   *
   * @param owner 該当Arcを含むXLinkDecl
   * @param arc 対応元のArc
   * @param arcType Arcタイプ
   * @param linkInfoMap 一時的な対応Mapを格納する<code>Map</code>
   * @return 対応付けられたArc。なければ新規作成して対応付けたもの
   */
  private Arc getArc( XLinkDecl owner, Arc arc, short arcType, Map linkInfoMap )
  {
    Map llm3 = getLinkInfoMap2( linkInfoMap, owner );
    Arc newArc = ( Arc )llm3.get( arc );

    if ( newArc == null )
    {
      // Created with a null third argument and then given the old arc's attributes by copyArc;
      // keying by the old arc means one old arc yields one new arc per owner.
      newArc = LinkbaseUtils.createArc( owner, arcType, null );
      LinkbaseUtils.copyArc( arc, newArc );
      llm3.put( arc, newArc );
    }

    return newArc;
  }

  /**
   * 指定XLinkDecl内のArcに対し、src,destから生成したキーでArcを登録する。<br>
   *
   * @param owner 対象XLinkDecl
   * @param src srcLocator
   * @param dest destLocator
   * @param arc 登録するArc
   * @param linkInfoMap Arcを登録する<code>Map</code>
   */
  private void registArc( XLinkDecl owner, Locator src, Locator dest, Arc arc, Map linkInfoMap )
  {
    // Arcs whose locators lack a label are not registered, since the label-based getArc only looks
    // up when both labels are non-null.
    if ( src.getLabel() != null && dest.getLabel() != null )
    {
      Map m = getLinkInfoMap2( linkInfoMap, owner );
      m.put( src.getLabel() + ":" + dest.getLabel(), arc );
    }
  }

  /**
   * 該当オブジェクトに対応するLinkInfoマップを返す。存在しない場合は新規作成して登録する。<br>
   *
   * @param map 親のMap
   * @param key 子Mapに対応するオブジェクト
   * @return keyに対応する<code>Map</code>
   */
  private Map getLinkInfoMap2( Map map, Object key )
  {
    // Get-or-create: a missing child map is created and stored, so anything put into the result
    // stays reachable from the parent; for example, an empty parent and key owner yield a new
    // empty map now held under owner.
    Map llm2 = ( Map )map.get( key );

    if ( llm2 == null )
    {
      llm2 = new HashMap();
      map.put( key, llm2 );
    }

    return llm2;
  }
}
