/*
 * Queues, when the command is built, label edits that regenerate locator labels for every extended
 * link in the document. For each XLinkDecl it walks the link information, filters links by the
 * source locator's type, and visits the source locator and then the destination locator of each
 * link once per XLinkDecl. Each new label comes from LinkbaseUtils.createLocatorLabel, and a
 * differing one is queued as a LocatorLabelEditCommand. The label-to-locator map is shared by all
 * XLinkDecls, while the set of used labels restarts for each one.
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
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;

import java.util.HashSet;
import java.util.Set;

/**
 * ロケータラベルへの再作成を行うコマンド
 */
public class LocatorLabelRemakeCommand extends ExtendedSequenceCommand {

    static {
        // Registers the editor resource bundle so the message key passed to super can be resolved.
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
    public LocatorLabelRemakeCommand(Object owner, XBRLDocumentModel xbrlDocumentModel
        ,DefaultValueResolver resolver ) {
        this(owner, xbrlDocumentModel, resolver, LINK_TYPE_ALL);
    }

    /**
     * ロケータ・ラベル変更コマンド
     * @param owner コマンドオーナ
     * @param xbrlDocumentModel XBRLドキュメントモデルオブジェクト
     * @param resolver デフォルト値を決定するためのオブジェクト
     * @param linkType 変更を適用するXLinkタイプ
     */
    public LocatorLabelRemakeCommand(Object owner, XBRLDocumentModel xbrlDocumentModel
                                   ,DefaultValueResolver resolver, short linkType){
        this(owner,xbrlDocumentModel,resolver,linkType,true);
    }
    /**
     * ロケータ・ラベル変更コマンド
     * @param owner コマンドオーナ
     * @param xbrlDocumentModel XBRLドキュメントモデルオブジェクト
     * @param resolver デフォルト値を決定するためのオブジェクト
     * @param linkType 変更を適用するXLinkタイプ
     * @param doRole 種別0のロケータを処理の対象とするか否か
     */
    public LocatorLabelRemakeCommand(Object owner, XBRLDocumentModel xbrlDocumentModel
        ,DefaultValueResolver resolver, short linkType ,boolean doRole) {

        super(owner, MessageCreator.createMessage("taxeditor.command.remakeLocatorLabel"));

        // The model's document must implement XBRLDocumentInt or this cast throws
        // ClassCastException.
        m_xbrlDoc = (XBRLDocumentInt) xbrlDocumentModel.getDocument();

        // リンクベースコンテンツに含まれる全てのXLink拡張要素を取得
        XLinkDeclList xlinkDeclList = m_xbrlDoc.getXLinkDecls();

        // ロケータラベルからロケータを逆引きするためのマップ
        final LinkbaseUtils.LabelToLocatorSetMap labelMap = new LinkbaseUtils.LabelToLocatorSetMap();

        // labelMap is created outside this loop and spans all XLinkDecls, while usedLabelSet and
        // dealLocs are remade per XLinkDecl, so label reuse is tracked only within one extended
        // link.
        final int xlinkCount = xlinkDeclList.size();
        for (int xlinkDeclIt = 0; xlinkDeclIt < xlinkCount; ++xlinkDeclIt) {
            final XLinkDecl xlinkDecl = xlinkDeclList.get(xlinkDeclIt);

            // XLinkに含まれる全てのリンク情報を取得
            final LinkInformationList linkInfoList = xlinkDecl.getLinkInformationList();

            // 利用済みラベルを管理するセット
            Set usedLabelSet = new HashSet();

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
                if ((linkLocType==0)&& !doRole  ) {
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
                // A missing destination anchor leaves the destination to the resource-based label
                // built from the source anchor, destination resource and role.
                final Anchor destAnchor = LinkbaseUtils.getDestAnchor(linkInfo);
                final Resource destRes = LinkbaseUtils.getDestResource(linkInfo);
                // The role is used only in that resource-based fallback for the destination.
                String role = destLoc.getRole();

                final LinkModel tailLink = linkInfo.getOwnerLinkModel();

                // 始点ロケータの変更コマンド作成(ロケータが処理済みではない場合)
                if (!dealLocs.contains(srcLoc)) {
                    // 新規ラベルを作成
                    final String curLabel = srcLoc.getLabel();
                    // The source label comes from its anchor only. With no anchor, newLabel stays
                    // null and the locator keeps its label.
                    String newLabel = null;
                    if (srcAnchor != null) {
                        newLabel = LinkbaseUtils.createLocatorLabel(linkLocType, xlinkDecl,
                                srcLoc, srcAnchor, resolver, usedLabelSet , labelMap);
                    }
                    // 現在ラベルと一致する場合は変更コマンドは不要
                    if (newLabel != null && !XWandUtils.s_equals2(newLabel, curLabel)) {
                        // A command is queued only for a non-null label that differs from the
                        // current one, so a source without an anchor keeps its label.
                        this.addCommand(new LocatorLabelEditCommand(
                                    owner
                                  , new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(tailLink)
                                                     ,linkInfo,srcLoc)
                                  , newLabel
                                  ));
                        if (newLabel != null) {
                            // Recording the label in usedLabelSet makes it visible to the
                            // createLocatorLabel calls for later locators in this XLinkDecl.
                            usedLabelSet.add(newLabel);
                        }
                    }
                    // The source is marked done even when no label was queued, so a later link
                    // with this locator as its source, or as its destination, never recomputes it
                    // within this XLinkDecl.
                    dealLocs.add(srcLoc);
                }

                // 終点ロケータの変更コマンド作成(ロケータが処理済みではない場合)
                if (!dealLocs.contains(destLoc)) {
                    // 新規ラベルを作成
                    final String curLabel = destLoc.getLabel();
                    String newLabel = null;
                    // The destination label prefers the destination anchor; only without one is
                    // the source anchor plus destination resource tried; with neither, newLabel
                    // stays null.
                    if (destAnchor != null) {
                        newLabel = LinkbaseUtils.createLocatorLabel(linkLocType, xlinkDecl,
                                destLoc, destAnchor, resolver, usedLabelSet , labelMap);
                    } else if ((srcAnchor != null) && (destRes != null)) {
                        newLabel = LinkbaseUtils.createLocatorLabel(linkLocType, xlinkDecl,
                                destLoc, srcAnchor, destRes,role,
                                resolver, usedLabelSet , labelMap);
                    }
                    // 現在ラベルと一致する場合は変更コマンドは不要
                    if (!XWandUtils.s_equals2(newLabel, curLabel)) {
                        // Unlike the source branch, there is no non-null check here: the edit is
                        // queued whenever s_equals2 reports a difference.
                        this.addCommand(new LocatorLabelEditCommand(
                                    owner
                                  , new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(tailLink)
                                                     ,linkInfo,destLoc),  newLabel
                                  ));
                        // Because the source is handled before the destination in each link, a
                        // source label is recorded before the destination label is generated.
                        if (newLabel != null) {
                            usedLabelSet.add(newLabel);
                        }
                    }
                    // Marked even when unchanged, so only the first qualifying link in this
                    // XLinkDecl decides this locator's label.
                    dealLocs.add(destLoc);
                }
            }
        }
    }
}
