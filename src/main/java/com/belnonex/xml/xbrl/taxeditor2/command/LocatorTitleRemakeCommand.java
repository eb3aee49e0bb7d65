/*
 * Queues, when the command is built, title edits that regenerate locator titles for every extended
 * link in the document. For each XLinkDecl it walks the link information and filters links by the
 * source locator's type. It then visits the source and destination locators of each link once per
 * XLinkDecl. Titles come from the DefaultValueResolver: from an anchor when one exists, otherwise,
 * for destinations only, from the source anchor, destination resource and role. Unlike the ID and
 * label commands, no used-value set is kept, so the same title may be given to several locators.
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
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;

import java.util.HashSet;
import java.util.Set;

/**
 * ロケータ属性への再作成を行うコマンド
 */
public class LocatorTitleRemakeCommand extends ExtendedSequenceCommand {

    static {
        // Registers the editor resource bundle so the message key passed to super can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Value that turns the locator-type filter off; linkType is compared with each link's type
     * only when it differs from -1.
     */
    public static final short LINK_TYPE_ALL = (short) -1;

    /**
     * Processes links of every locator type, including type 0.
     */
    public LocatorTitleRemakeCommand(Object owner, XBRLDocumentModel xbrlDocumentModel
        , DefaultValueResolver resolver ) {
        this(owner, xbrlDocumentModel, resolver, LINK_TYPE_ALL);
    }

    /**
     * ロケータ属性変更コマンド
     * @param owner コマンドオーナ
     * @param xbrlDocumentModel XBRLドキュメントモデルオブジェクト
     * @param resolver デフォルト値を決定するためのオブジェクト
     * @param linkType 変更を適用するXLinkタイプ
     */
    public LocatorTitleRemakeCommand( Object owner, XBRLDocumentModel xbrlDocumentModel
                                     ,DefaultValueResolver resolver,short linkType
                                     ){
        this(owner,xbrlDocumentModel,resolver,linkType,true);
    }

    /**
     * ロケータ属性変更コマンド
     * @param owner コマンドオーナ
     * @param xbrlDocumentModel XBRLドキュメントモデルオブジェクト
     * @param resolver デフォルト値を決定するためのオブジェクト
     * @param linkType 変更を適用するXLinkタイプ
     * @param doRole 種別0のロケータを処理の対象とするか否か
     */
    public LocatorTitleRemakeCommand( Object owner, XBRLDocumentModel xbrlDocumentModel
                                     ,DefaultValueResolver resolver,short linkType
                                     ,boolean doRole
                                    ) {

        super( owner,MessageCreator.createMessage("taxeditor.command.remakeLocatorTitle"));

        // リンクベースコンテンツに含まれる全てのXLink拡張要素を取得
        final XLinkDeclList xlinkDeclList = xbrlDocumentModel.getDocument().getXLinkDecls();

        // dealLocs restarts for each XLinkDecl, so a locator met again under a later XLinkDecl is
        // processed again.
        final int xlinkCount = xlinkDeclList.size();
        for (int xlinkDeclIt = 0; xlinkDeclIt < xlinkCount; ++xlinkDeclIt) {
            // XLinkに含まれる全てのリンク情報を取得
            final LinkInformationList linkInfoList = xlinkDeclList.get(xlinkDeclIt).getLinkInformationList();

            // 処理済みロケータを管理するセット
            Set dealLocs = new HashSet();

            final int linkInfoCount = linkInfoList.size();
            for (int linkInfoIt = 0; linkInfoIt < linkInfoCount; ++linkInfoIt) {
                final LinkInformation linkInfo = linkInfoList.get(linkInfoIt);

                final Locator srcLoc = linkInfo.getSrcLocator();
                final Locator destLoc = linkInfo.getDestLocator();

                // The source locator's type decides the filter for both ends of the link.
                final short linkLocType = srcLoc.getLocatorType();

                // doRole指定がない場合、種別0のロケータは対象外
                if ((linkLocType==0)&& !doRole ) {
                    continue;
                }
                // 変更対象でないXLinkタイプの場合はスキップ
                if (linkType != LINK_TYPE_ALL) {
                    if (linkLocType != linkType) {
                        continue;
                    }
                }

                // 始点・終点アンカーと終点リソースを取得
                final Anchor srcAnchor = LinkbaseUtils.getSrcAnchor(linkInfo);
                final Anchor destAnchor = LinkbaseUtils.getDestAnchor(linkInfo);
                final Resource  destRes = LinkbaseUtils.getDestResource(linkInfo);
                // This is the destination locator's role, the same object as destLoc; it is used
                // only in the resource-based fallback.
                final String role = linkInfo.getDestLocator().getRole();

                final LinkModel tailLink = linkInfo.getOwnerLinkModel();

                // 始点ロケータの変更コマンド作成(ロケータが処理済みではない場合)
                if (!dealLocs.contains(srcLoc)) {
                    // 新規ロケータ属性を作成
                    final String curTitle = srcLoc.getTitle();
                    // A source without an anchor leaves newTitle null, and the comparison below
                    // then decides whether that null is queued.
                    String newTitle = null;
                    if (srcAnchor != null) {
                        newTitle = resolver.getLocTitle(linkLocType,srcAnchor);
                    }
                    // 現在属性と一致する場合は変更コマンドは不要
                    if (!XWandUtils.s_equals2(newTitle, curTitle)) {
                        // No non-null check guards this edit; it is queued whenever s_equals2
                        // reports a difference, and LocatorTitleEditCommand turns an empty title
                        // into null.
                        this.addCommand(new LocatorTitleEditCommand(
                            owner, new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(tailLink)
                                ,linkInfo,srcLoc),
                            newTitle)
                        );
                    }
                    // Marked even when unchanged, so only the first qualifying link in this
                    // XLinkDecl decides this locator's title, whether it appears as a source or as
                    // a destination.
                    dealLocs.add(srcLoc);
                }

                // 終点ロケータの変更コマンド作成(ロケータが処理済みではない場合)
                if (!dealLocs.contains(destLoc)) {
                    // 新規ロケータ属性を作成
                    final String curTitle = destLoc.getTitle();
                    String newTitle = null ;
                    // The destination title prefers the destination anchor; only without one is
                    // getLocTitleRes tried with the source anchor, destination resource and role;
                    // with neither, newTitle stays null.
                    if (destAnchor != null) {
                        newTitle = resolver.getLocTitle(linkLocType,destAnchor);
                    } else if ((srcAnchor != null) && (destRes != null)) {
                        newTitle = resolver.getLocTitleRes(linkLocType,srcAnchor, destRes,role);
                    }
                    // 現在属性と一致する場合は変更コマンドは不要
                    if (!XWandUtils.s_equals2(newTitle, curTitle)) {
                        this.addCommand(new LocatorTitleEditCommand(
                            owner , new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(tailLink)
                                ,linkInfo,destLoc),
                            newTitle)
                        );
                    }
                    // Because the source is handled first, a locator that is both source and
                    // destination within one link is titled from the source anchor.
                    dealLocs.add(destLoc);
                }
            }
        }
    }
}
