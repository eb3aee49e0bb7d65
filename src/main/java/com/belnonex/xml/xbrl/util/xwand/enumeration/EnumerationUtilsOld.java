/*
 * Collects enumeration members in an earlier syntax, where item-enumerations arcs from the
 * enumeration element point to one or more heads. Each head is reported as a child of the
 * element's node and is then walked depth first along domain-member arcs. The walk uses the role
 * named by the arc's enumerationTargetRole, or else the role of the extended link holding the arc.
 * As in the newer form, a TreeCreateHandler receives each reached declaration, the public method
 * flattens them into a list without duplicates, and a stack of role and declaration pairs stops
 * cycles.
 */
package com.belnonex.xml.xbrl.util.xwand.enumeration;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * フィールド定義における列挙に関するユーティリティクラス。<br>
 * ※以前の勧告案の構文に対応。<br>
 * 
 */
public class EnumerationUtilsOld {

    /**
     * 列挙セットの名前空間URI
     */
    public static final String ENUMERATION_NS_URI = "http://www.xbrl.org/2012/enumerations";

    /**
     * 列挙型の型名
     */
    public static final String ENUMERATION_TYPE_NAME = "enumerationItemType";

    /**
     * 列挙フィールドの列挙メンバを指すアークの役割
     */
    public static final String ARCROLE_ENUMERATION_ITEM = "http://www.xbrl.org/2012/item-enumerations";

    /**
     * enumerationTargetRole属性名
     */
    public static final String ATTR_ENUMERATION_TARGET_ROLE = "enumerationTargetRole";

    /**
     * domain-member関係のarcrole属性値
     */
    public static final String ARCROLE_DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";

    /**
     * xbrldt名前空間URI
     */
    public static final String XBRLDT_NS_URI = "http://xbrl.org/2005/xbrldt";

    /**
     * usable属性名
     */
    public static final String ATTR_USABLE = "usable";

    /**
     * targetRole属性名
     */
    public static final String ATTR_TARGET_ROLE = "targetRole";

    /**
     * 指定された要素定義に含まれる列挙リストを取得します。
     * (アークの経路上に同じ要素定義が出現した場合は、先に出現した要素だけを返します)
     * 
     * @param elementDecl 要素定義
     * @return 列挙リスト(取得できない場合は、長さが0の配列)
     */
    public static ElementDecl[] getEnumerationMembers(ElementDecl elementDecl) {
        // The handler collects ElementDecl children in first-visit order and drops repeats; the
        // enumeration element itself is never a child, so it is not returned, and an element with
        // no enumeration arcs gives an empty array.
        final List<ElementDecl> memberDecls = new ArrayList<ElementDecl>();
        getEnumerationMembers(elementDecl, new TreeCreateHandler() {
            public boolean isLeaf(Object object) {
                return false;
            }

            public Object createNode(Object userObject) {
                return userObject;
            }

            public void addChild(Object parentNode, Object childNode) {
                if ((childNode instanceof ElementDecl) && (!memberDecls.contains(childNode))) {
                    memberDecls.add((ElementDecl) childNode);
                }
            }
        });
        return memberDecls.toArray(new ElementDecl[memberDecls.size()]);
    }

    /**
     * 指定された要素定義に含まれる列挙リストのツリーを取得します。
     * @param elementDecl 要素定義
     * @param handler ノード生成のハンドラ
     */
    private static void getEnumerationMembers(ElementDecl elementDecl, TreeCreateHandler handler) {
        LinkModelList enumerationLinkList = elementDecl.getChildRelationLinkModels((short) 3,
                RelationLink.FILTER_RESOLVING_AND_ORDERING, null, ARCROLE_ENUMERATION_ITEM);
        Object rootTreeNode = handler.createNode(elementDecl);
        RelationLinkModel relationLinkModel;
        RelationLink childRelationLink;
        String xlinkRole;
        Stack stack = new Stack();
        int size = enumerationLinkList.size();
        for (int i = 0; i < size; i++) {
            relationLinkModel = (RelationLinkModel) enumerationLinkList.get(i);
            childRelationLink = relationLinkModel.getChildRelationLink();
            // Every head is reported without a usable check, unlike the domain-member children
            // below it.
            Object treeNode = handler.createNode(childRelationLink.getAnchor());
            handler.addChild(rootTreeNode, treeNode);
            //enumerationTargetRole属性確認(なければ、アークを含む拡張リンクのxlink:role属性値を使用)
            String targetRole = relationLinkModel.getLinkInformation().getArc().getUserAttrs()
                    .getValue(ENUMERATION_NS_URI, ATTR_ENUMERATION_TARGET_ROLE);
            // The arc's own enumerationTargetRole wins; only without it is the role of the arc's
            // enclosing extended link used for this head's walk.
            xlinkRole = (targetRole != null) ? targetRole : relationLinkModel.getLinkInformation().getOwnerXLinkDecl()
                    .getRole();
            getEnumerationMembersSub(childRelationLink, treeNode, xlinkRole, handler, stack);
            // Each head's walk starts with an empty stack, so a declaration seen under one head is
            // walked again under another, and the handler removes the repeats.
            stack.clear();
        }
    }

    /**
     * 指定された要素定義に含まれる列挙リストのツリーを取得します。
     * @param relationLink RelationLink(domain-member関係のアークの始点とする要素定義を保持するRelationLink)
     * @param rootTreeNode ツリーのルート
     * @param xlinkRole 参照するxlink:role属性値
     * @param handler ノード生成のハンドラ
     * @param stack XLinkRoleAndElementDeclを管理するスタック(再帰呼び出しの多重ループを検出するための情報)
     */
    private static void getEnumerationMembersSub(RelationLink relationLink, Object rootTreeNode, String xlinkRole,
            TreeCreateHandler handler, Stack stack) {
        // The key pairs the current role with the declaration this link points at, so the same
        // declaration under a different role is not treated as a cycle.
        ElementDecl elementDecl = (ElementDecl) relationLink.getAnchor();
        //xlinkRole、elementDeclで多重ループ検出を行う
        XLinkRoleAndElementDecl xlinkRoleAndElementDecl = new XLinkRoleAndElementDecl(xlinkRole, elementDecl);
        //多重ループの場合は終了
        if (stack.contains(xlinkRoleAndElementDecl)) {
            return;
        }
        stack.push(xlinkRoleAndElementDecl);
        LinkModelList childRelationLinkModels = relationLink.getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, ARCROLE_DOMAIN_MEMBER);
        int size = childRelationLinkModels.size();
        for (int i = 0; i < size; i++) {
            RelationLinkModel relationLinkModel = (RelationLinkModel) childRelationLinkModels.get(i);
            RelationLink childRelationLink = relationLinkModel.getChildRelationLink();
            ElementDecl anchor = (ElementDecl) childRelationLink.getAnchor();
            Object treeNode = rootTreeNode;
            //アークのusable属性(未指定時はtrueとして取り扱う)をチェックする。
            UserAttrList userAttrs = relationLinkModel.getLinkInformation().getArc().getUserAttrs();
            String usableValue = userAttrs.getValue(XBRLDT_NS_URI, ATTR_USABLE);
            // Only an explicit "false" in the xbrldt namespace keeps the target out; its children
            // are still walked and attach to the current parent.
            if (!"false".equals(usableValue)) {
                treeNode = handler.createNode(anchor);
                handler.addChild(rootTreeNode, treeNode);
            }

            boolean usable = Boolean.valueOf(usableValue).booleanValue();
            //targetRole属性があれば、このアークの連鎖先だけその値を使用
            String targetRole = userAttrs.getValue(XBRLDT_NS_URI, ATTR_TARGET_ROLE);
            // An xbrldt targetRole on an arc switches the role only for that arc's descendants,
            // while siblings keep xlinkRole; for example, with role R1 and an arc A to B carrying
            // targetRole R2, B's children are read from R2 and B's cycle key becomes (R2, B).
            String nextLinkRole = (targetRole != null) ? targetRole : xlinkRole;
            getEnumerationMembersSub(childRelationLink, treeNode, nextLinkRole, handler, stack);
        }
        // Popping on the way back limits the stack to the current path.
        stack.pop();
    }

    /**
     * XLinkで使用されるxlinkRole属性値と要素宣言の情報を保持するクラス
     *
     */
    private static class XLinkRoleAndElementDecl {

        /** xlink:role 属性値 **/
        private String xlinkRole;

        /** 要素宣言 **/
        private ElementDecl elementDecl;

        /**
         * コンストラクタ
         * @param xlinkRole xlink:role 属性値
         * @param elementDecl 要素宣言
         */
        XLinkRoleAndElementDecl(String xlinkRole, ElementDecl elementDecl) {
            this.xlinkRole = xlinkRole;
            this.elementDecl = elementDecl;
        }

        /**
         * {@inheritDoc}
         */
        public int hashCode() {
            // Same key rule as the newer class: null roles hash to 0 and equal each other, and
            // elementDecl must be non-null.
            return (xlinkRole != null ? xlinkRole.hashCode() : 0) + elementDecl.hashCode();
        }

        /**
         * {@inheritDoc}
         */
        public boolean equals(Object other) {
            if (!(other instanceof XLinkRoleAndElementDecl)) {
                return false;
            }
            XLinkRoleAndElementDecl o = (XLinkRoleAndElementDecl) other;
            return ((xlinkRole == o.xlinkRole) || (xlinkRole != null && xlinkRole.equals(o.xlinkRole)))
                    && elementDecl.equals(o.elementDecl);
        }
    }
}
