/*
 * Builds, when constructed, the child commands that move one link information (source locator,
 * destination locator and arc) into a target linkbase document. One constructor handles relation
 * links; the other handles a resource link with its anchor and resource. Each constructor first
 * resolves an XLinkDecl with the same role in the target, then resolves or creates the two
 * locators and the arc under it, builds the new LinkInformation, and appends a
 * LinkInfoReplaceCommand. The subCommandTable is shared state, keyed first by the target document
 * or the target XLinkDecl, and its inner maps record objects already created. Several commands
 * given the same map therefore reuse one XLinkDecl, locator or arc instead of creating duplicates.
 * Child commands are queued in the order they are resolved, so any XLinkDeclAddCommand precedes
 * the replace command.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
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
 * <p><code>LinkInformation</code>の所有Linkbaseを変更する際に、必要な子コマンドを
 * 一括して発行するコマンドです。</p>
 *
 * <ul>
 *   <li>変更先の<code>XBRLDocument</code>に同じroleを持つ<code>XLinkDecl</code>が存在しない場合、
 *   <code>XLinkDeclAddCommand</code>を作成します。</li>
 *   <li>変更先の<code>XLinkDecl</code>配下にLocatorおよびArcを用意し、
 *   <code>LinkInfoReplaceCommand</code>を作成します。</li>
 * </ul>
 *
 * <p>引数のMapには作成済の<code>XLinkDecl</code>、<code>Locator</code>、<code>Arc</code>が保持され、
 * 同じMapを与えた複数のコマンドの間で再利用されます。</p>
 */
public class OwnerLinkbaseChangeCommand extends DefaultSequenceCommand {

    static {
        // Runs when the class is initialised, before any constructor, so the message key passed to
        // super can be resolved from the tax editor bundle.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public OwnerLinkbaseChangeCommand(Object src,
            LinkInformationModel linkInfoModel,
            RelationLink oldSrcLink,
            RelationLink oldDestLink,
            XBRLDocument dstDocument) {
        // Passes a fresh map, so nothing created here is shared with other commands; to share
        // created objects across a batch of moves, use the six-argument form with one common map.
        this(src, linkInfoModel, oldSrcLink, oldDestLink, dstDocument, new HashMap());
    }

    /**
     * 所有リンクベースが変更されたリンクインフォメーション変更コマンドを生成します。
     * 引数のリンクインフォメーションモデル中のリンク情報の所有者と、オブジェクトの所有者が異なる場合に呼び出します。
     * もし、所有Linkbase変更先Linkbaseにリンク情報等のオブジェクトが存在している場合には、
     * そのオブジェクトと同じ物を参照させるように他の子コマンドを生成します。
     *
     * @param src
     * このコマンドを呼び出したオブジェクト
     * @param linkInfoModel
     * 所有Linkbase変更対象のリンク情報が含まれるリンクインフォメーションモデル
     * @param oldSrcLink
     * 変更前の始点リレーションリンク
     * @param oldDestLink
     * 変更前の終点リレーションリンク
     * @param dstDocument
     * 変更先のリンクベース
     * @param subCommandTable
     * 作成済オブジェクトを再利用するためのマップ
     */
    public OwnerLinkbaseChangeCommand(Object src,
            LinkInformationModel linkInfoModel,
            RelationLink oldSrcLink,
            RelationLink oldDestLink,
            XBRLDocument dstDocument,
            Map subCommandTable) {
        super(src, MessageCreator.createMessage("taxeditor.command.changeOwnerLinkbase"));
        setAbortWhenErrorOccurred(true);

        // 変更前のリンク情報の取得
        LinkInformation oldLinkInfo = linkInfoModel.getLinkInformation();
        // The old locators and arc are the sources copied into new objects whenever the target has
        // no counterpart for them.
        Locator oldSrcLocator = oldLinkInfo.getSrcLocator();
        Locator oldDestLocator = oldLinkInfo.getDestLocator();
        Arc oldArc = oldLinkInfo.getArc();
        // The old arc's type decides which kind of XLinkDecl, locator and arc is created in the
        // target, and its owner's role is the key used to find the target XLinkDecl.
        short arcType = oldArc.getArcType();
        XLinkDecl oldArcXLinkDecl = oldArc.getOwnerXLinkDecl();

        XLinkDecl newArcXLinkDecl;
        Locator newSrcLocator;
        Locator newDestLocator;
        Arc newArc;

        // 変更後Linkbase配下のXLinkDeclを変更する必要がないか調べる
        newArcXLinkDecl =
                getOrCreateXLinkDecl(dstDocument, oldArcXLinkDecl, arcType, subCommandTable);

        // 変更後のLocator,Arcの調査
        newSrcLocator = findRelationLocator(oldSrcLink, newArcXLinkDecl, subCommandTable);
        // Both lookups search the target XLinkDecl first, then fall back to the map entry keyed by
        // the old relation link, which getOrCreateRelationLocator records when it creates a
        // locator; null means neither source has one.
        newDestLocator = findRelationLocator(oldDestLink, newArcXLinkDecl, subCommandTable);
        newArc = null;
        if (newSrcLocator != null && newDestLocator != null
                && findRelationArc(oldSrcLink, oldDestLink, newArcXLinkDecl, newSrcLocator.getLabel(), newDestLocator.getLabel(), subCommandTable) != null) {
            newDestLocator = null;
        }

        ////////////////////////////////////////////////////////////////
        // リンク情報の変更
        ////////////////////////////////////////////////////////////////
        if (newSrcLocator == null) {
            // The lookup inside is keyed by the old Locator rather than by the link, so two links
            // sharing one old locator end up sharing one new locator.
            newSrcLocator = getOrCreateRelationLocator(oldSrcLink, newArcXLinkDecl, oldSrcLocator, arcType, subCommandTable);
        }
        if (newDestLocator == null) {
            newDestLocator = getOrCreateRelationLocator(oldDestLink, newArcXLinkDecl, oldDestLocator, arcType, subCommandTable);
        }
        if (newArc == null) {
            // Reuses an arc already copied from this same old arc under the target XLinkDecl, and
            // creates and copies one otherwise.
            newArc = getOrCreateArc(newArcXLinkDecl, oldArc, arcType, subCommandTable);
        }

        // Built from the target XLinkDecl, so the new link information belongs to the target
        // linkbase rather than to the old owner.
        LinkInformation newLinkInfo =
                newArcXLinkDecl.createLinkInformation(
                newSrcLocator, newDestLocator, newArc);

        // Recording the arc under its label key lets a later command that shares the map find it
        // through findRelationArc.
        registerArcLabels(newArcXLinkDecl, newSrcLocator, newDestLocator, newArc, subCommandTable);

        // LinkInfoReplaceCommndの追加
        LinkInformationModel newLinkInfoModel =
                new LinkInformationModel(
                linkInfoModel.getLinkModel(),
                newLinkInfo,
                oldLinkInfo);

        // The new model pairs the new link information with the old one under the same link model,
        // and the replace command also receives the old source and destination links.
        Command linkInfoRepCommand =
                new LinkInfoReplaceCommand(
                this,
                newLinkInfoModel,
                oldSrcLink,
                oldDestLink);

        // Added last, after any XLinkDeclAddCommand queued by getOrCreateXLinkDecl, so the target
        // declaration is queued ahead of the replace.
        addCommand(linkInfoRepCommand);

    }

    public OwnerLinkbaseChangeCommand(Object src,
            LinkInformationModel linkInfoModel,
            ResourceLink oldSrcLink,
            Anchor oldSrcLinkAnchor,
            Resource oldDestLinkResource,
            XBRLDocument dstDocument) {
        // Same as the relation form: a fresh map means no objects are shared with other commands.
        this(src, linkInfoModel, oldSrcLink, oldSrcLinkAnchor, oldDestLinkResource, dstDocument, new HashMap());
    }

    /**
     * 所有Linkbaseが変更されたリンクインフォメーション変更コマンドを生成します。
     * 引数のリンクインフォメーションモデル中のリンク情報の所有者と、オブジェクトの所有者が異なる場合に呼び出します。
     * もし、所有Linkbase変更先Linkbaseにリンク情報等のオブジェクトが存在している場合には、
     * そのオブジェクトと同じ物を参照させるように他の子コマンドを生成します。
     *
     * @param src
     * このコマンドを呼び出したオブジェクト
     * @param linkInfoModel
     * 所有Linkbase変更対象のリンク情報が含まれるリンクインフォメーションモデル
     * @param oldSrcLink
     * 変更前の始点リソースリンク
     * @param oldSrcLinkAnchor
     * 変更前の始点アンカー
     * @param oldDestLinkResource
     * 変更前の終点リソース
     * @param dstDocument
     * 変更先のリンクベース
     * @param subCommandTable
     * 作成済オブジェクトを再利用するためのマップ
     */
    public OwnerLinkbaseChangeCommand(Object src,
            LinkInformationModel linkInfoModel,
            ResourceLink oldSrcLink,
            Anchor oldSrcLinkAnchor,
            Resource oldDestLinkResource,
            XBRLDocument dstDocument,
            Map subCommandTable) {
        super(src, MessageCreator.createMessage("taxeditor.command.changeOwnerLinkbase"));
        setAbortWhenErrorOccurred(true);

        // 変更前のリンク情報の取得
        LinkInformation oldLinkInfo = linkInfoModel.getLinkInformation();
        Locator oldSrcLocator = oldLinkInfo.getSrcLocator();
        Locator oldDestLocator = oldLinkInfo.getDestLocator();
        Arc oldArc = oldLinkInfo.getArc();
        short arcType = oldArc.getArcType();
        XLinkDecl oldArcXLinkDecl = oldArc.getOwnerXLinkDecl();

        XLinkDecl newArcXLinkDecl;
        Locator newSrcLocator;
        Locator newDestLocator;
        Arc newArc;

        // 変更後Linkbase配下のXLinkDeclを変更する必要がないか調べる
        newArcXLinkDecl =
                getOrCreateXLinkDecl(dstDocument, oldArcXLinkDecl, arcType, subCommandTable);

        // 変更後のLocator,Arcの調査
        newSrcLocator =
                findAnchorLocator(oldSrcLink, oldSrcLinkAnchor, newArcXLinkDecl, subCommandTable);
        // The destination is looked up through a nested map keyed first by the old resource and
        // then by the old anchor, which is the layout getOrCreateResourceLocator writes.
        newDestLocator = findResourceLocator(
                oldSrcLink, oldSrcLinkAnchor,
                oldDestLinkResource, newArcXLinkDecl, subCommandTable);
        newArc = null;
        if (newSrcLocator != null && newDestLocator != null
                && findResourceArc(
                    oldSrcLink, oldSrcLinkAnchor,
                    oldDestLinkResource, newArcXLinkDecl,
                    newSrcLocator.getLabel(), newDestLocator.getLabel(),
                    subCommandTable) != null) {
            newDestLocator = null;
        }

        ////////////////////////////////////////////////////////////////
        // リンク情報の変更
        ////////////////////////////////////////////////////////////////
        if (newSrcLocator == null) {
            // The lookup inside is keyed by the old locator; a created locator is also stored
            // under the anchor, where findAnchorLocator reads it in later commands.
            newSrcLocator = getOrCreateAnchorLocator(oldSrcLinkAnchor, newArcXLinkDecl, oldSrcLocator, arcType, subCommandTable);
        }
        if (newDestLocator == null) {
            // A created locator is stored under the old locator and, in the per-resource submap,
            // under the anchor.
            newDestLocator = getOrCreateResourceLocator(oldSrcLinkAnchor, oldDestLinkResource, oldDestLocator, newArcXLinkDecl, arcType, subCommandTable);
        }
        if (newArc == null) {
            newArc = getOrCreateArc(newArcXLinkDecl, oldArc, arcType, subCommandTable);
        }

        LinkInformation newLinkInfo =
                newArcXLinkDecl.createLinkInformation(
                newSrcLocator, newDestLocator, newArc);

        // This is the same label-keyed registration as in the relation form, and findResourceArc
        // reads it back.
        registerArcLabels(newArcXLinkDecl, newSrcLocator, newDestLocator, newArc, subCommandTable);

        // LinkInfoReplaceCommndの追加

        LinkInformationModel newLinkInfoModel =
                new LinkInformationModel(
                linkInfoModel.getLinkModel(),
                newLinkInfo,
                oldLinkInfo);

        Command linkInfoRepCommand =
                new LinkInfoReplaceCommand(
                this,
                newLinkInfoModel,
                oldSrcLink,
                oldSrcLinkAnchor,
                oldDestLinkResource);

        // Unlike the relation form, the replace receives the old resource link, anchor and
        // resource instead of two relation links.
        addCommand(linkInfoRepCommand);

    }

    ////////////////////////////////////////////////////////////////////////////////
    // privateメソッド
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * 変更先リンクベースに同じRoleを所有するXLinkDeclが存在する場合は、それを返却します。
     * 存在しない場合はマップに登録済のものを返却し、それも無ければ新規にXLinkDeclを作成して
     * XLinkDeclAddCommandを追加します。
     *
     * @param dstDocument 対象リンクベース
     * @param oldArcXLinkDecl 移動元のロケータと機能線が所属するXLinkDecl
     * @param arcType 機能線のアークタイプ
     * @param subCommandTable 再利用のためのマップ
     * 
     * @return 変更先リンクベース配下のXLinkDecl
     */
    private XLinkDecl getOrCreateXLinkDecl(
            XBRLDocument dstDocument,
            XLinkDecl oldArcXLinkDecl,
            short arcType,
            Map subCommandTable) {
        // Matching is by role and arc type in the target document, so a declaration already there
        // takes precedence over anything recorded in the map.
        XLinkDecl newArcXLinkDecl =
                XWandUtils.getXLinkDeclByRole(
                dstDocument,
                oldArcXLinkDecl.getRole(),
                arcType);

        if (newArcXLinkDecl == null) {
            // The inner map keyed by the target document maps roles to XLinkDecls created by
            // earlier commands that share this map; it is consulted only when the document lookup
            // fails.
            Map oldToNewXLinkDeclMap = getOrCreateSubMap(subCommandTable, dstDocument);
            newArcXLinkDecl = (XLinkDecl) oldToNewXLinkDeclMap.get(oldArcXLinkDecl.getRole());
            if (newArcXLinkDecl == null) {
                // 変更先リンクベース配下のXLinkDeclへのコピー(なければ新規作成)
                if (arcType != 0) {
                    // A non-zero arc type gets a standard XLinkDecl and zero gets a user
                    // XLinkDecl.
                    newArcXLinkDecl = dstDocument.createXLinkDecl();
                } else {
                    newArcXLinkDecl = dstDocument.createUserXLinkDecl();
                }


                // XLinkDeclAddCommandの追加
                LinkbaseUtils.copyXLinkDecl(oldArcXLinkDecl, newArcXLinkDecl);
                // Registered under the old role, so every later command with the same map and
                // target document reuses this declaration rather than queueing a second add.
                oldToNewXLinkDeclMap.put(oldArcXLinkDecl.getRole(), newArcXLinkDecl);
                addCommand(
                        new XLinkDeclAddCommand(
                        this,
                        new XBRLDocumentModel(dstDocument),
                        new XLinkDeclModel(null, null, newArcXLinkDecl),
                        new XLinkDeclModel(null, null, null)));
            }
        }
        return newArcXLinkDecl;
    }

    /**
     * 変更先XLinkDecl配下から、リレーションリンクに対応するロケータを検索します。
     * 見つからない場合はマップに登録済のものを返却します。
     *
     * @param oldLink 変更前のリレーションリンク
     * @param newArcXLinkDecl 変更先XLinkDecl
     * @param subCommandTable 再利用のためのマップ
     *
     * @return 変更先リンクベース配下のロケータ(無い場合null)
     */
    private Locator findRelationLocator(
            RelationLink oldLink,
            XLinkDecl newArcXLinkDecl,
            Map subCommandTable) {
        // getRelationLocator searches the target XLinkDecl for a locator that corresponds to the
        // old link.
        Locator newLocator = LinkbaseUtils.getRelationLocator(oldLink, newArcXLinkDecl);

        if (newLocator == null) {
            // getOrCreateSubMap stores an empty inner map when none exists, so even a failed
            // lookup leaves an entry for this XLinkDecl in the table.
            newLocator = (Locator) getOrCreateSubMap(subCommandTable, newArcXLinkDecl).get(oldLink);
        }

        return newLocator;
    }

    /**
     * 変更先XLinkDecl配下から、アンカーに対応するロケータを検索します。
     * 見つからない場合はマップに登録済のものを返却します。
     *
     * @param oldSrcLink 変更前の始点リソースリンク
     * @param oldSrcLinkAnchor 変更前の始点アンカー
     * @param newArcXLinkDecl 変更先XLinkDecl
     * @param subCommandTable 再利用のためのマップ
     *
     * @return 変更先リンクベース配下のロケータ(無い場合null)
     */
    private Locator findAnchorLocator(
            ResourceLink oldSrcLink,
            Anchor oldSrcLinkAnchor,
            XLinkDecl newArcXLinkDecl,
            Map subCommandTable) {
        Locator newLocator = LinkbaseUtils.getResourceLocator(oldSrcLink, oldSrcLinkAnchor, newArcXLinkDecl);

        if (newLocator == null) {
            // Keyed by the anchor object, which is the key getOrCreateAnchorLocator adds.
            newLocator = (Locator) getOrCreateSubMap(subCommandTable, newArcXLinkDecl).get(oldSrcLinkAnchor);
        }
        return newLocator;
    }

    /**
     * 変更先XLinkDecl配下から、リソースに対応するロケータを検索します。
     * 見つからない場合はマップ(リソース、アンカーの順にキーとする)に登録済のものを返却します。
     *
     * @param oldSrcLink 変更前の始点リソースリンク
     * @param oldSrcLinkAnchor 変更前の始点アンカー
     * @param oldDestLinkResource 変更前の終点リソース
     * @param newArcXLinkDecl 変更先XLinkDecl
     * @param subCommandTable 再利用のためのマップ
     *
     * @return 変更先リンクベース配下のロケータ(無い場合null)
     */
    private Locator findResourceLocator(
            ResourceLink oldSrcLink,
            Anchor oldSrcLinkAnchor,
            Resource oldDestLinkResource,
            XLinkDecl newArcXLinkDecl,
            Map subCommandTable) {
        Locator newLocator = LinkbaseUtils.getResourceLocator(
                oldSrcLink, oldSrcLinkAnchor, oldDestLinkResource, newArcXLinkDecl);

        if (newLocator == null) {
            // Two levels: the XLinkDecl's map holds a submap per old resource, and that submap
            // maps each anchor to its locator, so one resource reached from different anchors
            // keeps a locator per anchor.
            newLocator = (Locator) getOrCreateSubMap(getOrCreateSubMap(subCommandTable, newArcXLinkDecl), oldDestLinkResource).get(oldSrcLinkAnchor);
        }
        return newLocator;
    }

    /**
     * 変更先XLinkDecl配下から、指定のラベルのロケータ間を結ぶ機能線を検索します。
     * 見つからない場合はマップに登録済のものを返却します。
     *
     * @param oldSrcLink
     * リレーションのソース参照元リンク
     * @param oldDestLink
     * リレーションの終点参照元リンク
     * @param newArcXLinkDecl
     * 変更先XLinkDecl
     * @param newSrcLocatorLabel
     * 始点ロケータのラベル
     * @param newDestLocatorLabel
     * 終点ロケータのラベル
     * @param subCommandTable
     * 再利用のためのマップ
     *
     * @return 一致する機能線(ラベルがnullの場合や一致しない場合はnullを返却)
     */
    private Arc findRelationArc(
            RelationLink oldSrcLink,
            RelationLink oldDestLink,
            XLinkDecl newArcXLinkDecl,
            String newSrcLocatorLabel,
            String newDestLocatorLabel,
            Map subCommandTable) {
        // Without both labels no "source:destination" key can be formed, and registerArcLabels
        // never stores one in that case either.
        if (newSrcLocatorLabel == null || newDestLocatorLabel == null) {
            return null;
        }

        Arc newArc = LinkbaseUtils.getArc(oldSrcLink, oldDestLink, newArcXLinkDecl, newSrcLocatorLabel, newDestLocatorLabel);
        if (newArc == null) {
            // Falls back to the label key written by registerArcLabels; for source label "x" and
            // destination label "y" the key is "x:y".
            newArc = (Arc) getOrCreateSubMap(subCommandTable, newArcXLinkDecl).get(newSrcLocatorLabel + ":" + newDestLocatorLabel);
        }
        return newArc;
    }

    /**
     * 変更先XLinkDecl配下から、指定のラベルのロケータ間を結ぶ機能線を検索します。
     * 見つからない場合はマップに登録済のものを返却します。
     *
     * @param oldSrcLink
     * 変更前の始点リソースリンク
     * @param oldSrcLinkAnchor
     * 変更前の始点アンカー
     * @param oldDestLinkResource
     * 変更前の終点リソース
     * @param newArcXLinkDecl
     * 移動先XLinkDecl
     * @param newSrcLocatorLabel
     * 始点ロケータのラベル
     * @param newDestLocatorLabel
     * 終点ロケータのラベル
     * @param subCommandTable
     * 再利用のためのマップ
     * 
     * @return 一致する機能線(ラベルがnullの場合や一致しない場合はnullを返却)
     */
    private Arc findResourceArc(
            ResourceLink oldSrcLink,
            Anchor oldSrcLinkAnchor,
            Resource oldDestLinkResource,
            XLinkDecl newArcXLinkDecl,
            String newSrcLocatorLabel,
            String newDestLocatorLabel,
            Map subCommandTable) {
        // Follows the same null-label rule as findRelationArc.
        if (newSrcLocatorLabel == null || newDestLocatorLabel == null) {
            return null;
        }

        Arc newArc = LinkbaseUtils.getArc(
                oldSrcLink, oldSrcLinkAnchor, oldDestLinkResource,
                newArcXLinkDecl, newSrcLocatorLabel, newDestLocatorLabel);
        if (newArc == null) {
            newArc = (Arc) getOrCreateSubMap(subCommandTable, newArcXLinkDecl).get(newSrcLocatorLabel + ":" + newDestLocatorLabel);
        }
        return newArc;
    }

    /**
     * 元ロケータに対応するロケータをマップから取得し、無ければ変更先XLinkDecl配下に新規作成します。
     * 新規作成したロケータは元ロケータとリレーションリンクをキーとしてマップに登録します。
     *
     * @param oldSrcLink 変更前のリレーションリンク、Mapのキーとして使用します
     * @param newArcXLinkDecl 変更先XLinkDecl
     * @param oldLocator 元ロケータ
     * @param arcType 機能線のアークタイプ
     * @param subCommandTable 再利用のためのマップ
     *
     * @return 変更先リンクベース配下のロケータ
     */
    private Locator getOrCreateRelationLocator(
            RelationLink oldSrcLink,
            XLinkDecl newArcXLinkDecl,
            Locator oldLocator,
            short arcType,
            Map subCommandTable) {
        Map oldLocatorToNewLocatorMap = getOrCreateSubMap(subCommandTable, newArcXLinkDecl);
        // Keyed by the old Locator first, so an old locator shared by several moved links is
        // copied only once per target XLinkDecl.
        Locator newLocator = (Locator) oldLocatorToNewLocatorMap.get(oldLocator);
        if (newLocator == null) {
            // The new locator is created with the old arc's type and then takes its content from
            // the old locator through copyLocator.
            newLocator = LinkbaseUtils.createLocator(newArcXLinkDecl, arcType);
            LinkbaseUtils.copyLocator(oldLocator, newLocator);
            oldLocatorToNewLocatorMap.put(oldLocator, newLocator);
            // findRelationLocator reads this second key when its search of the target XLinkDecl
            // finds nothing.
            oldLocatorToNewLocatorMap.put(oldSrcLink, newLocator);
        }
        return newLocator;
    }

    /**
     * 元ロケータに対応するロケータをマップから取得し、無ければ変更先XLinkDecl配下に新規作成します。
     * 新規作成したロケータは元ロケータとアンカーをキーとしてマップに登録します。
     *
     * @param oldSrcLinkAnchor 変更前の始点アンカー、Mapのキーとして使用します
     * @param newArcXLinkDecl 変更先XLinkDecl
     * @param oldLocator 元ロケータ
     * @param arcType 機能線のアークタイプ
     * @param subCommandTable 再利用のためのマップ
     *
     * @return 変更先リンクベース配下のロケータ
     */
    private Locator getOrCreateAnchorLocator(
            Anchor oldSrcLinkAnchor,
            XLinkDecl newArcXLinkDecl,
            Locator oldLocator,
            short arcType,
            Map subCommandTable) {
        Map oldLocatorToNewLocatorMap = getOrCreateSubMap(subCommandTable, newArcXLinkDecl);
        Locator newLocator = (Locator) oldLocatorToNewLocatorMap.get(oldLocator);
        if (newLocator == null) {
            newLocator = LinkbaseUtils.createLocator(newArcXLinkDecl, arcType);
            LinkbaseUtils.copyLocator(oldLocator, newLocator);
            oldLocatorToNewLocatorMap.put(oldLocator, newLocator);
            // findAnchorLocator reads this anchor key when its search of the target XLinkDecl
            // finds nothing.
            oldLocatorToNewLocatorMap.put(oldSrcLinkAnchor, newLocator);
        }
        return newLocator;
    }

    /**
     * 元ロケータに対応するロケータをマップから取得し、無ければ変更先XLinkDecl配下に新規作成します。
     * 新規作成したロケータは元ロケータをキーとして、またリソースごとのマップにアンカーをキーとして登録します。
     *
     * @param oldSrcLinkAnchor 変更前の始点アンカー
     * @param oldDestLinkResource 変更前終点リソース
     * @param oldLocator 元ロケータ
     * @param newArcXLinkDecl 変更先XLinkDecl
     * @param arcType 機能線のアークタイプ
     * @param subCommandTable 再利用のためのマップ
     *
     * @return 変更先リンクベース配下のロケータ
     */
    private Locator getOrCreateResourceLocator(
            Anchor oldSrcLinkAnchor,
            Resource oldDestLinkResource,
            Locator oldLocator,
            XLinkDecl newArcXLinkDecl,
            short arcType,
            Map subCommandTable) {
        Map oldLocatorToNewLocatorMap = getOrCreateSubMap(subCommandTable, newArcXLinkDecl);
        Locator newLocator = (Locator) oldLocatorToNewLocatorMap.get(oldLocator);
        if (newLocator == null) {
            newLocator = LinkbaseUtils.createLocator(newArcXLinkDecl, arcType);
            LinkbaseUtils.copyLocator(oldLocator, newLocator);
            oldLocatorToNewLocatorMap.put(oldLocator, newLocator);
            // The resource submap sits inside the XLinkDecl's map next to the locator entries, and
            // it maps the anchor to the locator, which is the layout findResourceLocator reads.
            getOrCreateSubMap(oldLocatorToNewLocatorMap, oldDestLinkResource).put(oldSrcLinkAnchor, newLocator);
        }
        return newLocator;
    }

    /**
     * 元の機能線に対応する機能線をマップから取得し、無ければ変更先XLinkDecl配下に
     * 新規作成してマップに登録します。
     *
     * @param newArcXLinkDecl 変更先XLinkDecl
     * @param oldArc 現在の機能線
     * @param arcType 機能線を新設するときのアークタイプ
     * @param subCommandTable 再利用のためのマップ
     *
     * @return 変更先リンクベース配下の機能線
     */
    private Arc getOrCreateArc(
            XLinkDecl newArcXLinkDecl,
            Arc oldArc,
            short arcType,
            Map subCommandTable) {

        Map oldArcToNewArcMap = getOrCreateSubMap(subCommandTable, newArcXLinkDecl);
        // Keyed by the old arc, so several links moved with the same map and old arc share one new
        // arc.
        Arc newArc = (Arc) oldArcToNewArcMap.get(oldArc);
        if (newArc == null) {
            // Created with the old arc's type and then filled from the old arc by copyArc.
            newArc = LinkbaseUtils.createArc(newArcXLinkDecl, arcType, null);
            LinkbaseUtils.copyArc(oldArc, newArc);
            oldArcToNewArcMap.put(oldArc, newArc);
        }
        return newArc;
    }

    /**
     * 始点と終点のロケータのラベルを「始点:終点」の形でキーとし、機能線をマップに登録します。
     * どちらかのラベルがnullの場合は登録しません。
     *
     * @param newArcXLinkDecl 機能線を所有するXLinkDecl
     * @param sLocator ソースLocator
     * @param dLocator 終点Locator
     * @param arc 登録する機能線
     * @param subCommandTable 再利用のためのマップ
     */
    private void registerArcLabels(
            XLinkDecl newArcXLinkDecl,
            Locator sLocator,
            Locator dLocator,
            Arc arc,
            Map subCommandTable) {
        // The key needs both labels; when either is missing, the arc is reachable only through its
        // old-arc key.
        if (sLocator.getLabel() != null && dLocator.getLabel() != null) {
            getOrCreateSubMap(subCommandTable, newArcXLinkDecl).put(sLocator.getLabel() + ":" + dLocator.getLabel(), arc);
        }
    }

    private Map getOrCreateSubMap(Map parentMap, Object key) {
        // Parent maps mix value kinds: documents, XLinkDecls and resources map to inner maps,
        // while roles, locators, links, anchors, arcs and label keys map to model objects. The
        // cast assumes this key has only ever been used for an inner map.
        Map subMap = (Map) parentMap.get(key);
        if (subMap == null) {
            subMap = new HashMap();
            parentMap.put(key, subMap);
        }
        return subMap;
    }
}
