/*
 * Builds the sheet's row headers from a relation-link tree. createTreeNode calls the inner
 * handler's addChild for each parent–child pair, and the handler appends one
 * ElementDeclSheetHeader to the shared headers list, in visit order, with depth, preferred label
 * or weight. update() rebuilds that same list object, and for link type 1 then rewrites parent
 * items by the chosen view type. getIterator and getHeaders expose the live list, so callers see
 * every rebuild.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 関連リンクセットに基づく縦軸イテレータファクトリを提供します。
 *
 */
public class RelationLinkOrderIteratorFactory
    implements RelationLinkIteratorFactory {

    private RelationLinkInformationTreeCreator treeCreator;

    private TreeCreateHandlerImpl treeHandler;

    /**
     * ヘッダリスト
     */
    private List headers;

    /**
     * Value 1 leaves headers untouched, while 2, 3 and 4 select a rewrite in
     * applyPresentationViewType. A new value takes effect only on the next update().
     */
    private int presentationParentViewType = 1;

    /**
     * イテレータファクトリを作成します。
     * @param creator 木作成者
     */
    public RelationLinkOrderIteratorFactory
            (RelationLinkInformationTreeCreator creator) {
        // The handler and list must exist before update(), which fills the headers during
        // construction.
        this.treeCreator = creator;
        treeHandler = new TreeCreateHandlerImpl();
        headers = new ArrayList();
        update();
    }

    /**
     * 反復子ファクトリが対応するリンクタイプを返します。
     * @return リンクタイプ
     */
    public short getLinkType() {
        return treeCreator.getLinkType();
    }

    /**
     * 反復子ファクトリが対応する、関連リンクセットの拡張リンクロールを返します。
     * nullを返した場合、全てのロールが対象になる可能性があります。
     * @return 対応するロールURL
     */
    public String getXLinkRole() {
        return treeCreator.getLinkRole();
    }

    /**
     * 反復子を更新します。
     */
    public void update() {
        headers.clear();
        // The first reset empties the node-to-header map before the tree is walked. The second one
        // frees it afterwards, since it is needed only during the walk.
        treeHandler.reset();
        treeCreator.createTreeNode(treeHandler);
        treeHandler.reset();
        // 表示タイプを適用する
        if (treeCreator.getLinkType() == 1 &&
            presentationParentViewType != 1) {
            applyPresentationViewType();
        }
    }

    /**
     * 縦軸の表示タイプに応じて、子を持つ項目のヘッダを書き換えます。
     */
    private void applyPresentationViewType() {
        // Walks adjacent header pairs. nextHeader is carried forward and always equals
        // headers.get(i) at the next step, even after case 3 removes an entry and steps i back.
        ElementDeclSheetHeader currentHeader;
        ElementDeclSheetHeader nextHeader = null;
        for (int i = 0; i < headers.size() - 1; i++) {
            if (nextHeader != null) {
                currentHeader = nextHeader;
            } else {
                currentHeader = (ElementDeclSheetHeader) headers.get(i);
            }
            nextHeader = (ElementDeclSheetHeader) headers.get(i + 1);
            ElementDecl currentDecl = currentHeader.getElmentDecl();

            // 抽象でない項目宣言のみを対象とする。
            if (!currentDecl.isItemDecl() || currentDecl.isAbstract()) {
                continue;
            }

            int currentDepth = currentHeader.getDepth();
            // The next header is not deeper, so the current item has no children here.
            if (currentHeader.getDepth() >= nextHeader.getDepth()) {
                continue;
            } else {
                // currentHeaderの子孫が続く範囲の終端を調べる
                int closedPos = headers.size();
                int maxPos = headers.size();
                for (int j = i + 2; j < maxPos; j++) {
                    ElementDeclSheetHeader j_header =
                        (ElementDeclSheetHeader) headers.get(j);
                    if (currentDepth >= j_header.getDepth()) {
                        closedPos = j;
                        break;
                    }
                }
                switch (presentationParentViewType) {
                case 2:
                    // Case 2 only changes the parent's own label type. Its position and its
                    // children stay.
                    currentHeader.setLabelType(1);
                    break;
                case 3:
                    for (int k = i + 1; k < closedPos; k++) {
                        // 子孫ヘッダの深さを直接一段浅くする。
                        ElementDeclSheetHeader h =
                            (ElementDeclSheetHeader) headers.get(k);
                        // Case 3 moves the total below its children. With a parent at 0 and
                        // descendants 1..3 (closedPos 4), the descendants shift up a level and
                        // move to 0..2 once the parent is removed, so index closedPos-1 = 3 lands
                        // just after them.
                        h.setDepth(h.getDepth() - 1);
                    }
                    // 実体のない合計ヘッダ（擬似ヘッダ）を構築し、子孫の末尾に挿入する。
                    DefaultElementDeclSheetHeader totalHeader =
                        new DefaultTotalElementDeclSheetHeader
                        (currentHeader.getElmentDecl(),
                         currentHeader.getParent(),
                         currentHeader.getXLinkRole(),
                         currentHeader.getDepth(),
                         (ElementDeclSheetHeader) headers.get(i + 1));
                    headers.remove(currentHeader);
                    headers.add(closedPos - 1, totalHeader);
                    // After the removal, index i holds the former first child, and stepping back
                    // makes the loop visit it next.
                    i--;
                    break;
                case 4:
                    // Case 4 keeps the parent as a label-only row and adds a total one level
                    // deeper, at closedPos, after its last descendant.
                    currentHeader.setValueVisible(false);
                    DefaultElementDeclSheetHeader totalHeader2 =
                        new DefaultTotalElementDeclSheetHeader
                        (currentHeader.getElmentDecl(),
                         currentHeader.getParent(),
                         currentHeader.getXLinkRole(),
                         currentDepth + 1,
                         (ElementDeclSheetHeader) headers.get(i + 1));
                    totalHeader2.setLabelType(1);
                    headers.add(closedPos, totalHeader2);
                    break;
                default:
                    break;
                }

            }
        }
    }

    /**
     * インスタンスシート上の縦軸を構成するヘッダ要素宣言（縦軸要素宣言）を順に返す反復子を返します。<br>
     * このイテレータによって返される順序は、表上でヘッダとして現れる順序と一致します。
     * @return 縦軸要素宣言順の反復子
     */
    public Iterator getIterator() {
        // An iterator over the live list. update() clears and refills that same ArrayList, so an
        // iterator taken before it may throw ConcurrentModificationException.
        return headers.iterator();
    }

    /**
     * インスタンスシート上の縦軸を構成するヘッダ要素宣言（縦軸要素宣言）を全て含むコレクションを返します。<br>
     * @return 縦軸要素宣言順のヘッダリスト
     */
    public List getHeaders() {
        // The live list is returned, not a copy, so changes made through it affect getIterator.
        return headers;
    }

    /**
     * この反復子ファクトリの表示名を返します。
     * @return 表示名
     */
    public String getName() {
        String xlinkRole = treeCreator.getLinkRole();
        if (xlinkRole == null) {
            // A null role means every role is included, and a localized label is shown instead of
            // a role name.
            return MessageCreator.createMessage("inscrt.labelAllRoles");
        }
        int i = xlinkRole.lastIndexOf('/');
        // Keeps only the text after the last '/', so a role "a/b/c" is shown as "c".
        if (i != -1) {
            xlinkRole = xlinkRole.substring(i + 1);
        }
        return xlinkRole;
    }

    /**
     * 表示タイプに対する設定を返します。
     */
    public int getPresentationParentViewType() {
        return presentationParentViewType;
    }

    /**
     * 表示タイプに対する設定を行います。
     */
    public void setPresentationParentViewType(int presentationParentViewType) {
        this.presentationParentViewType = presentationParentViewType;
    }

    /**
     * 現在、設定されているロールがpreferredLabelに対応している場合は、trueを返します。<br>
     * <br>preferredLabelに対応しているのは、presentationLinkのみです。<br>
     * @return 現在、設定されているロールがpreferredLabelに対応している場合は、true
     */
    public boolean isPreferredLabelEnabled() {
        return treeCreator.getLinkType() == 1;
    }

    /**
     * 対応するツリークリエータを返します。
     * @return ツリークリエータ
     */
    private static RelationLinkInformationTreeCreator getTreeCreator
        (RelationLinkOrderIteratorFactory target) {
        return target.treeCreator;
    }

    private static List getHeaderList(RelationLinkOrderIteratorFactory target) {
        return target.headers;
    }

    /**
     * 縦軸個別作成時のハンドラです。
     * 木において、親と子の関係を得るたびに、親要素を取り出し、子要素をヘッダとするヘッダリストを生成します。
     *
     */
    private class TreeCreateHandlerImpl implements TreeCreateHandler {

        /**
         * Maps each tree node passed to addChild to the header built for it, so its children can
         * take its depth and role.
         */
        Map nodeHeaders;
        boolean changed;

        TreeCreateHandlerImpl() {
            nodeHeaders = new HashMap();
        }

        public void reset() {
            changed = true;
            nodeHeaders.clear();
        }

        /**
         * Nodes are the link models themselves, so the same object comes back as the parent
         * argument of addChild.
         */
        public Object createNode(Object linkModel) {
            return linkModel;
        }

        public void addChild(Object parent, Object child) {
            // Children that are not LinkModel objects produce no header.
            if (child instanceof LinkModel) {
                LinkModel childLinkModel = (LinkModel) child;
                RelationLink link = (RelationLink) childLinkModel.getLink();
                DefaultElementDeclSheetHeader header;
                ElementDeclSheetHeader parentHeader =
                    (ElementDeclSheetHeader)nodeHeaders.get(parent);
                // A parent with no header is the top of the tree. The child gets the creator's
                // role and the constructor's default depth, and neither label nor weight is read.
                if (parentHeader == null) {
                    header = new DefaultElementDeclSheetHeader
                        ((ElementDecl) link.getAnchor(),
                         RelationLinkOrderIteratorFactory.
                         getTreeCreator(RelationLinkOrderIteratorFactory.
                                        this).getLinkRole());

                } else {
                    header = new DefaultElementDeclSheetHeader
                        ((ElementDecl) link.getAnchor(),
                         parentHeader,
                         parentHeader.getXLinkRole(),
                         parentHeader.getDepth() + 1);
                    // A presentation link contributes the arc's preferred label, which
                    // getPeriodType in NormalMergeStrategy reads later. A calculation link
                    // contributes the arc's weight instead.
                    if (link instanceof PresentationLink) {
                        LinkInformation info = childLinkModel.
                            getLinkInformation();
                        if (info != null) {
                            PresentationArc arc = (PresentationArc)
                                info.getArc();
                            if (arc != null) {
                                header.setPreferredLabel
                                    (arc.getPreferredLabel());
                            }
                        }
                    } else if (link instanceof CalculationLink) {
                        LinkInformation info = childLinkModel.
                            getLinkInformation();
                        if (info != null) {
                            CalculationArc arc = (CalculationArc)
                                info.getArc();
                            if (arc != null) {
                                header.setWeight
                                    (arc.getWeight());
                            }
                        }
                    }
                }
                // Appending here means the header order is exactly the order in which the tree
                // creator reports children.
                RelationLinkOrderIteratorFactory.
                    getHeaderList(RelationLinkOrderIteratorFactory.this).
                    add(header);
                nodeHeaders.put(child, header);
            }
        }

        /**
         * Reporting no node as a leaf means the tree creator is not stopped from descending
         * anywhere.
         */
        public boolean isLeaf(Object o) {
            return false;
        }
    }
}
