/*
 * Queues, when the command is built, edits that give destination locators regenerated IDs across
 * every extended link in the document. For each XLinkDecl it walks the link information and
 * filters links by the source locator's type. For each destination locator not yet seen in that
 * XLinkDecl, it asks LinkbaseUtils.createLocatorId for a new ID. A differing ID on a resource link
 * is queued as a LocatorIdEditCommand. The used-ID set and ID map are shared by all XLinkDecls, so
 * IDs chosen for earlier links are visible when later ones are generated.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;

import java.util.HashSet;
import java.util.Set;

/**
 * ロケータIDへの再作成を行うコマンド
 */
public class LocatorIdRemakeCommand extends ExtendedSequenceCommand {

    static {
        // Registers the editor resource bundle once per class load, so the message key passed to
        // super in the constructor can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Value that turns the locator-type filter off; linkType is compared with each link's type
     * only when it differs from -1.
     */
    public static final short LINK_TYPE_ALL = (short) -1;

    /** XBRlDOCUMENTモデルオブジェクト */
    private XBRLDocumentInt m_xbrlDoc;

    /**
     * Processes links of every locator type, including type 0.
     */
    public LocatorIdRemakeCommand(Object owner, XBRLDocumentModel xbrlDocumentModel
                                   ,DefaultValueResolver resolver ) {
        this(owner, xbrlDocumentModel, resolver, LINK_TYPE_ALL);
    }

    /**
     * ロケータID変更コマンド
     * @param owner コマンドオーナ
     * @param xbrlDocumentModel XBRLドキュメントモデルオブジェクト
     * @param resolver デフォルト値を決定するためのオブジェクト
     * @param linkType 変更を適用するXLinkタイプ
     */
    public LocatorIdRemakeCommand(Object owner, XBRLDocumentModel xbrlDocumentModel
                                   ,DefaultValueResolver resolver, short linkType) {
        this(owner,xbrlDocumentModel,resolver,linkType,true);
    }
    /**
     * ロケータID変更コマンド
     * @param owner コマンドオーナ
     * @param xbrlDocumentModel XBRLドキュメントモデルオブジェクト
     * @param resolver デフォルト値を決定するためのオブジェクト
     * @param linkType 変更を適用するXLinkタイプ
     * @param doRole 種別0のロケータを処理対象として含めるか否か
     */
    public LocatorIdRemakeCommand(Object owner, XBRLDocumentModel xbrlDocumentModel
        ,DefaultValueResolver resolver, short linkType ,boolean doRole) {

        super(owner, MessageCreator.createMessage("taxeditor.command.remakeLocatorId"));

        // getXLinkDecls is read through the internal document type, so the model's document must
        // implement XBRLDocumentInt or this cast throws ClassCastException.
        m_xbrlDoc = (XBRLDocumentInt) xbrlDocumentModel.getDocument();

        // リンクベースコンテンツに含まれる全てのXLink拡張要素を取得
        XLinkDeclList xlinkDeclList = m_xbrlDoc.getXLinkDecls();


        // 利用済みIDを管理するセット
        final Set existIds = new HashSet();

        // IDからオブジェクトを引くためのマップ
        final LinkbaseUtils.IdToObjectMap idMap = new LinkbaseUtils.IdToObjectMap();

        // existIds and idMap are created outside this loop, so they carry IDs across all
        // XLinkDecls, while dealLocs below restarts for each one.
        final int xlinkCount = xlinkDeclList.size();
        for (int xlinkDeclIt = 0; xlinkDeclIt < xlinkCount; ++xlinkDeclIt) {
            final XLinkDecl xlinkDecl = xlinkDeclList.get(xlinkDeclIt);

            final LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();

            // 処理済みロケータを管理するセット
            Set dealLocs = new HashSet();

            // dealLocs is local to one XLinkDecl, so a locator object met again under a later
            // XLinkDecl is processed again.
            final int linkInfoCount =linkInfoList.size();
            for (int linkInfoIt = 0; linkInfoIt < linkInfoCount; ++linkInfoIt) {
                final LinkInformation linkInfo = linkInfoList.get(linkInfoIt);

                final Locator srcLoc = linkInfo.getSrcLocator();
                final Locator destLoc = linkInfo.getDestLocator();

                // The source locator's type decides the filter for the whole link, destination
                // included; with linkType 2, a link whose source type is 1 is skipped entirely.
                final short linkLocType = srcLoc.getLocatorType();

                // doRole指定がない場合、種別0のロケータは対象外
                if (linkLocType == 0 && !doRole ) {
                    continue;
                }
                if (linkType != LINK_TYPE_ALL) {
                    if (linkLocType != linkType) {
                        continue;
                    }
                }
                final Anchor srcAnchor = LinkbaseUtils.getSrcAnchor(linkInfo);
                final Resource destRes = LinkbaseUtils.getDestResource(linkInfo);
                String role = destLoc.getRole();

                final LinkModel tailLink = linkInfo.getOwnerLinkModel();

                // A destination is handled only at its first qualifying link in this XLinkDecl,
                // and it is marked done even when no ID could be made, so a later link that has
                // the anchors does not retry it.
                if (dealLocs.contains(destLoc)) {
                    continue;
                }
                String curId = destLoc.getId();
                String newId = null;

                // Without both a source anchor and a destination resource, newId stays null.
                if ((srcAnchor != null) && (destRes != null)) {
                    newId = LinkbaseUtils.createLocatorId(linkLocType,
                            xlinkDecl, destLoc, srcAnchor, destRes,role, resolver , existIds , idMap);
                }
                // 現在IDと一致する場合、またはリソースリンクでない場合は変更コマンドは不要
                if (!XWandUtils.s_equals2(newId, curId) && isResource(linkInfo)) {
                    // 変更コマンドを追加
                    this.addCommand(new LocatorIdEditCommand(
                          owner
                        , new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(tailLink)
                            ,linkInfo,destLoc),  newId
                        ));

                    // Only IDs that a queued command will assign are added to existIds; unchanged
                    // IDs are not recorded here.
                    if (newId != null) {
                        existIds.add(newId); /* used for uniqueness */
                    }
                }

                dealLocs.add(destLoc);
            }
        }
    }



    /**
     * True only when the owning link model is a ResourceLinkModel and LinkbaseUtils.isResource
     * accepts it; any other link model gives false, so no ID edit is queued for it.
     */
    private boolean isResource(LinkInformation info ){
        LinkModel  model =info.getOwnerLinkModel();
        if( model instanceof ResourceLinkModel ){
            return LinkbaseUtils.isResource((ResourceLinkModel)model);
        }
        return false;
    }
}
