package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * LinkInformation を追加する Add コマンドクラスです。<P>
 * 
 * LinkInformation を RelationLink または ResourceLink に追加し、
 * モデルイベントを送出します。<P>
 *
 * 追加する前に、LinkInformation の Locator の ID と label 属性を調整します。
 *
 */
public class LinkInfoAddCommand extends LinkInfoEditCommandBase {

    /**
     * The relation constructors set fromRelationLink and toRelationLink; the resource constructors
     * set resourceLink, anchor and resource. The other group stays null, and execute and undo
     * branch on which one is set.
     */
    private RelationLink fromRelationLink;
    private RelationLink toRelationLink;
    private ResourceLink resourceLink;
    private Anchor anchor;
    private Resource resource;
    private LinkInformation linkInformation;
    /**
     * Cleared after the first execute, so a later execute does not change the LinkInformation a
     * second time.
     */
    private boolean needsAnchorUpdate;

    /**
     * メッセージリソースを登録します。
     */
    static {

        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * LinkInfoAddCommand オブジェクトを生成します。<P>
     * 
     * 
     * @param source			ソースオブジェクト
     * @param model				コマンドの対象となる LinkInformation のモデルオブジェクト
     * @param link				追加される LinkInformation のモデルオブジェクト
     * @param from				追加元の RelationLink
     * @param to				追加先の RelationLink
     */
    public LinkInfoAddCommand(Object source, LinkInformationModel model, LinkInformationModel link, RelationLink from,
            RelationLink to) {

        // By default the LinkInformation is added as given, without fitting it to the anchor.
        this(source, model, link, from, to, false);
    }

    /**
     * LinkInfoAddCommand オブジェクトを生成します。<P>
     * 
     * 
     * @param source			ソースオブジェクト
     * @param model				コマンドの対象となる LinkInformation のモデルオブジェクト
     * @param link				追加される LinkInformation のモデルオブジェクト
     * @param from				追加元の RelationLink
     * @param to				追加先の RelationLink
     * @param updateAnchor 実行時に LinkInformation を追加元のアンカーに合わせて変更するとき true
     */
    public LinkInfoAddCommand(Object source, LinkInformationModel model, LinkInformationModel link, RelationLink from, RelationLink to,
            boolean updateAnchor) {

        super(source, model);

        this.linkInformation = link.getLinkInformation();
        this.fromRelationLink = from;
        this.toRelationLink = to;
        needsAnchorUpdate = updateAnchor;
    }

    /**
     * LinkInfoAddCommand オブジェクトを生成します。<P>
     * 
     * @param source			ソースオブジェクト
     * @param model				コマンドの対象となる LinkInformation のモデルオブジェクト
     * @param link				追加される LinkInformation のモデルオブジェクト
     * @param resLink 			追加先の ResourceLink
     * @param anchor			リソースが付与される Anchor
     * @param resource 			付与されるリソース
     */
    public LinkInfoAddCommand(Object source, LinkInformationModel model, LinkInformationModel link, ResourceLink resLink, Anchor anchor,
            Resource resource) {

        this(source, model, link, resLink, anchor, resource, false);
    }

    /**
     * LinkInfoAddCommand オブジェクトを生成します。<P>
     * 
     * @param source			ソースオブジェクト
     * @param model				コマンドの対象となる LinkInformation のモデルオブジェクト
     * @param link				追加される LinkInformation のモデルオブジェクト
     * @param resLink 			追加先の ResourceLink
     * @param anchor			リソースが付与される Anchor
     * @param resource 			付与されるリソース
     * @param updateAnchor 実行時に LinkInformation を anchor に合わせて変更するとき true
     */
    public LinkInfoAddCommand(Object source, LinkInformationModel model, LinkInformationModel link, ResourceLink resLink, Anchor anchor,
            Resource resource, boolean updateAnchor) {

        super(source, model);

        this.linkInformation = link.getLinkInformation();
        this.resourceLink = resLink;
        this.anchor = anchor;
        this.resource = resource;
        needsAnchorUpdate = updateAnchor;
    }

    /**
     * このコマンドを実行します。<P>
     *
     * @throws CommandExecutionException		コマンドの実行に失敗したとき
     */
    public void execute() throws CommandExecutionException {

        try {

            if (needsAnchorUpdate) {

                Anchor updateTargetAnchor = null;
                // For a relation link the target is the anchor of the from link; for a resource
                // link it is the anchor given to the constructor.
                if (fromRelationLink != null) {

                    updateTargetAnchor = fromRelationLink.getAnchor();
                } else if (resourceLink != null) {

                    updateTargetAnchor = anchor;
                }

                if (updateTargetAnchor != null) {

                    // changeLinkInformation may return a different object, and that object is what
                    // gets added below.
                    m_linkInfo = LinkbaseUtils.changeLinkInformation(m_linkInfo, updateTargetAnchor);
                    if (model.getLinkInformation() != m_linkInfo) {

                        // Rebuilds the model around the replacement, keeping m_linkInfoOld, so the
                        // model refers to the LinkInformation actually added.
                        model = (model != null) ? new LinkInformationModel(model.getLinkModel(), m_linkInfo, m_linkInfoOld) : null;
                    }
                }

                // The replacement is already stored in m_linkInfo, so another run must not redo
                // the change.
                needsAnchorUpdate = false;
            }

            // Locator の ID と label を調整します。
            fixId(m_linkInfo.getSrcLocator(), null);
            // The source locator is fixed first, and its resulting id is passed when fixing the
            // destination locator. Swapping these two calls would pass the source's old id.
            fixId(m_linkInfo.getDestLocator(), m_linkInfo.getSrcLocator().getId());
            // Labels are adjusted after both ids are final.
            fixLabel(m_linkInfo);

            // Document および XLinkDecl が LinkInformation を保持していなければ追加します。
            XLinkDecl xlDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            // The XLinkDecl is re-added only when missing. Undo leaves it in the document, so
            // running execute again does not add it twice.
            XBRLDocument xbDoc = xlDecl.getOwnerDocument();
            if (!xbDoc.getXLinkDecls().contains(xlDecl)) {

                xbDoc.addXLinkDecl(xlDecl);
            }
            // The contains check stops the LinkInformation from being listed twice when execute
            // runs again.
            if (!xlDecl.getLinkInformationList().contains(m_linkInfo)) {

                xlDecl.addLinkInformation(m_linkInfo);
            }

            // If neither link is set, the LinkInformation is added only to the XLinkDecl and not
            // to any context.
            if (fromRelationLink != null) {

                // LinkInformation を関係コンテキストに追加します。
                fromRelationLink.addLinkInformation(toRelationLink, m_linkInfo);
            } else if (resourceLink != null) {

                // LinkInformation を関係コンテキストに追加します。
                resourceLink.addLinkInformation(anchor, resource, m_linkInfo);
            }

            // 各要素に関して Locator の定義位置を更新します。
            updateDefinitionLocator(fromRelationLink, m_linkInfo.getSrcLocator());
            // Called in both cases; in the resource case both relation links are null.
            updateDefinitionLocator(toRelationLink, m_linkInfo.getDestLocator());
        } catch (RuntimeException ex) {

            // Runtime failures reach callers as CommandExecutionException. Steps already done in
            // this execute are not rolled back.
            throw new CommandExecutionException(this, ex);
        }
    }

    /**
     * このコマンドのコマンド実行前の状態に戻します。<P>
     * 
     * @throws CommandExecutionException		コマンドの復帰に失敗したとき
     */
    public void undo() throws CommandExecutionException {

        try {

            // 関係コンテキストに追加されている LinkInformation を削除します。
            if (fromRelationLink != null) {

                // The context entry is removed before the XLinkDecl entry, the reverse of the
                // order in execute.
                fromRelationLink.removeLinkInformation(toRelationLink, m_linkInfo);
            } else if (resourceLink != null) {

                resourceLink.removeLinkInformation(anchor, resource, m_linkInfo);
            }

            // XLinkDecl から LinkInformation を削除します。XLinkDecl は Document から削除しません。
            m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
        } catch (RuntimeException ex) {

            // Wrapped the same way as in execute; a failure after the first removal leaves that
            // removal in place.
            throw new CommandExecutionException(this, ex);
        }
    }

    /**
     * このコマンドの説明を返します。<P>
     *
     * @return このコマンドの説明
     */
    public String getDescription() {

        return MessageCreator.createMessage("taxeditor.command.addLinkinfo");
    }

    /**
     * 実行時に送出するモデルイベントタイプを返します。<P>
     *
     * @return	実行時に送出するモデルイベントタイプ
     */
    public ModelEventType getExecuteEventType() {

        return LinkInformationModel.LINK_INFORMATION_ADDED;
    }

    /**
     * 復帰時に送出するモデルイベントタイプを返します。<P>
     *
     * @return	復帰時に送出するモデルイベントタイプ
     */
    public ModelEventType getUndoEventType() {

        return LinkInformationModel.LINK_INFORMATION_REMOVED;
    }

}
