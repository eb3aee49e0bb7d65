/*
 * Collects the members of an extensible-enumeration item declaration. The domain and linkrole
 * attributes on the declaration, read under the 2014 namespace or either older one, give a start
 * element and an extended-link role. Domain-member arcs in that role are then walked depth first
 * from the start element. The walk reports each reached declaration to a TreeCreateHandler, and
 * the public getEnumerationMembers supplies a handler that flattens those reports into a list
 * without duplicates. A stack of role and declaration pairs on the current path stops cycles, and
 * helpers turn enumeration QNames into declarations through an instance's prefixes and back.
 */
package com.belnonex.xml.xbrl.util.xwand.enumeration;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * フィールドの列挙型定義に関するユーティリティクラス。<br>
 * 
 */
public class EnumerationUtils {

    /**
     * 列挙型の名前空間URI
     */
    public static final String ENUMERATION_NS_URI = "http://xbrl.org/2014/extensible-enumerations";

    /**
     * 列挙型の旧名前空間URI(後方互換用)
     */
    public static final String ENUMERATION_NS_URI_PR = "http://xbrl.org/PR/2014-03-26/extensible-enumerations";

    /**
     * 列挙型の旧名前空間URI(後方互換用)
     */
    public static final String ENUMERATION_NS_URI_2013 = "http://xbrl.org/2013/extensible-enumerations";

    /**
     * 定義フェーズエラーの名前空間URI
     */
    public static final String ENUMERATION_TE_NS_URI = "http://xbrl.org/2014/extensible-enumerations/taxonomy-errors";

    /**
     * インスタンスフェーズエラーの名前空間URI
     */
    public static final String ENUMERATION_IE_NS_URI = "http://xbrl.org/2014/extensible-enumerations/instance-errors";

    /**
     * 列挙型の型名
     */
    public static final String ENUMERATION_TYPE_NAME = "enumerationItemType";

    /**
     * domain属性名
     */
    public static final String ATTR_DOMAIN = "domain";

    /**
     * linkrole属性名
     */
    public static final String ATTR_LINKROLE = "linkrole";

    /**
     * usable属性名
     */
    public static final String ATTR_USABLE = "usable";

    /**
     * headUsable属性名
     */
    public static final String ATTR_HEAD_USABLE = "headUsable";

    /**
     * targetRole属性名
     */
    public static final String ATTR_TARGET_ROLE = "targetRole";

    /**
     * domain-member関係のarcrole属性値
     */
    public static final String ARCROLE_DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";

    /**
     * xbrldt名前空間URI
     */
    public static final String XBRLDT_NS_URI = "http://xbrl.org/2005/xbrldt";

    /**
     * 置換グループ"dimensionItem"
     */
    public static final String DIMENSION_ITEM = "dimensionItem";

    /**
     * 置換グループ"hypercubeItem"
     */
    public static final String HYPERCUBE_ITEM = "hypercubeItem";

    /** targetRole属性が有効の場合はtrue **/
    private static final boolean targetRoleEnabled = false;

    /**
     * 列挙値の QName ("接頭辞:ローカル名") を、インスタンスの名前空間宣言で解決して要素定義を返します。
     * 解決できない場合は null を返します。
     */
    public static ElementDecl getElementDecl(Instance instance, String qname) {
        // A value without a colon gives an index of -1, so the prefix is empty and substring(colon
        // + 1) is the whole string; for example "ex:Red" looks up local name "Red" under whatever
        // URI the instance binds to "ex", while "Red" looks up "Red" under the empty prefix.
        int colon = qname.indexOf(':');
        String prefix = colon < 0 ? "" : qname.substring(0, colon);
        String namespaceURI = instance.getNamespaceURI(prefix);
        // An unbound prefix yields null instead of a lookup in some other namespace.
        if (namespaceURI == null) {
            return null;
        }
        return XWandUtils.getElementDecl(instance.getTaxonomySet(), namespaceURI, qname.substring(colon + 1));
    }

    /**
     * 要素定義の QName をインスタンスの接頭辞で返します。declarePrefix が true で、名前空間に接頭辞が
     * 宣言されていない場合は、使われていない接頭辞 (ns1, ns2, ...) をインスタンスに宣言してから返します。
     */
    public static String getQName(Instance instance, ElementDecl decl, boolean declarePrefix) {
        String namespaceURI = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        if (declarePrefix && instance.getNamespacePrefix(namespaceURI) == null) {
            // Picks the lowest unused nsN prefix: if ns1 and ns2 are already bound, n stops at 3
            // and ns3 is declared, so the instance is changed as a side effect of asking for a
            // QName.
            int n = 1;
            while (instance.getNamespaceURI("ns" + n) != null) {
                n++;
            }
            instance.putNamespacePrefix("ns" + n, namespaceURI);
        }
        return XWandUtils.getQName(instance, decl);
    }

    /**
     * 指定された要素定義に含まれる列挙リストを取得します。
     * (アークの経路上に同じ要素定義が出現した場合は、先に出現した要素だけを返します)
     * 
     * @param elementDecl 要素定義
     * @return 列挙リスト(取得できない場合は、長さが0の配列)
     */
    public static ElementDecl[] getEnumerationMembers(ElementDecl elementDecl) {
        // Nodes are the declarations themselves because createNode returns its argument, and only
        // addChild records anything; the root node made for elementDecl is never passed as a
        // child, so the enumeration element itself is not in the result.
        final List<ElementDecl> memberDecls = new ArrayList<ElementDecl>();
        getEnumerationMembers(elementDecl, new TreeCreateHandler() {
            public boolean isLeaf(Object object) {
                return false;
            }

            public Object createNode(Object userObject) {
                return userObject;
            }

            public void addChild(Object parentNode, Object childNode) {
                // The contains check keeps only the first report of a declaration, so the array
                // follows first-visit order of the depth-first walk and a member reached again
                // through another branch is dropped.
                if ((childNode instanceof ElementDecl) && (!memberDecls.contains(childNode))) {
                    memberDecls.add((ElementDecl) childNode);
                }
            }
        });
        // When the attributes are missing or do not resolve, the walk reports nothing and this is
        // an empty array, not null.
        return memberDecls.toArray(new ElementDecl[memberDecls.size()]);
    }

    /**
     * 指定された要素定義に含まれる列挙リストのツリーを取得します。
     * @param elementDecl 要素定義
     * @param handler ノード生成のハンドラ
     */
    private static void getEnumerationMembers(ElementDecl elementDecl, TreeCreateHandler handler) {
        //タグの属性を取得
        UserAttrList userAttrs = elementDecl.getUserAttrs();

        //domain属性を取得
        String domainName = userAttrs.getValue(ENUMERATION_NS_URI, ATTR_DOMAIN);
        // Namespaces are tried newest first, 2014, then the PR draft, then 2013, so a declaration
        // carrying several keeps the 2014 value.
        if (domainName == null) {
            domainName = userAttrs.getValue(ENUMERATION_NS_URI_PR, ATTR_DOMAIN);
        }
        if (domainName == null) {
            domainName = userAttrs.getValue(ENUMERATION_NS_URI_2013, ATTR_DOMAIN);
        }
        // Without a domain there is no start element, so nothing is reported.
        if (domainName == null) {
            return;
        }

        //linkrole属性を取得
        String linkrole = userAttrs.getValue(ENUMERATION_NS_URI, ATTR_LINKROLE);
        if (linkrole == null) {
            linkrole = userAttrs.getValue(ENUMERATION_NS_URI_PR, ATTR_LINKROLE);
        }
        if (linkrole == null) {
            linkrole = userAttrs.getValue(ENUMERATION_NS_URI_2013, ATTR_LINKROLE);
        }
        // The linkrole is required too; it selects the extended-link role that every domain-member
        // arc of the walk is read from.
        if (linkrole == null) {
            return;
        }

        //domain属性値からメンバの要素定義の開始点を特定
        ElementDecl domainElementDecl = getElementDeclByQName(elementDecl.getOwnerXMLSchema(), domainName);
        if (domainElementDecl == null) {
            return;
        }

        //dimensionItem、hypercubeItemは対象外
        if (isDimensionItemOrHypercubeItem(domainElementDecl)) {
            return;
        }

        //メンバ要素定義が列挙リストに含まれるかを示すフラグ
        String headUsableFlag = userAttrs.getValue(ENUMERATION_NS_URI, ATTR_HEAD_USABLE);
        if (headUsableFlag == null) {
            headUsableFlag = userAttrs.getValue(ENUMERATION_NS_URI_PR, ATTR_HEAD_USABLE);
        }
        if (headUsableFlag == null) {
            headUsableFlag = userAttrs.getValue(ENUMERATION_NS_URI_2013, ATTR_HEAD_USABLE);
        }
        // As a last fallback the 2013 namespace's usable attribute stands in for headUsable; if
        // all four are absent the flag stays null and the domain head is left out.
        if (headUsableFlag == null) {
            headUsableFlag = userAttrs.getValue(ENUMERATION_NS_URI_2013, ATTR_USABLE);
        }

        //ツリーを作成
        Object rootTreeNode = handler.createNode(elementDecl);
        Stack<XLinkRoleAndElementDecl> decls = null;

        // root要素宣言が有効の場合
        if ("true".equals(headUsableFlag)) {
            Object childTreeNode = handler.createNode(domainElementDecl);
            handler.addChild(rootTreeNode, childTreeNode);
            rootTreeNode = childTreeNode;
            decls = new Stack<XLinkRoleAndElementDecl>();
        } else {
            decls = new Stack<XLinkRoleAndElementDecl>();

        }
        // The stack starts empty, so the first key pushed is the linkrole paired with the domain
        // element.
        getEnumerationMembersSub(domainElementDecl, rootTreeNode, linkrole, handler, decls);
    }

    /**
     * 指定された要素定義に含まれる列挙リストのツリーを取得します。
     * @param elementDecl 要素定義(domain-member関係のアークの始点とする要素定義)
     * @param rootTreeNode ツリーのルート
     * @param xlinkRole 参照するxlink:role属性値
     * @param handler ノード生成のハンドラ
     * @param stack XLinkRoleAndElementDeclを管理するスタック(再帰呼び出しの多重ループを検出するための情報)
     */
    private static void getEnumerationMembersSub(ElementDecl elementDecl, Object rootTreeNode, String xlinkRole,
            TreeCreateHandler handler, Stack stack) {

        //xlinkRole、elementDeclで多重ループ検出を行う
        XLinkRoleAndElementDecl xlinkRoleAndElementDecl = new XLinkRoleAndElementDecl(xlinkRole, elementDecl);

        //多重ループの場合は終了
        if (stack.contains(xlinkRoleAndElementDecl)) {
            return;
        }

        //スタックにプッシュ
        stack.push(xlinkRoleAndElementDecl);

        // Children always come from domain-member arcs in the same role; this walk never switches
        // roles.
        LinkModelList mandatoryModels = elementDecl.getChildRelationLinkModels((short) 3,
                RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, ARCROLE_DOMAIN_MEMBER);
        int mandatoryModelSize = mandatoryModels.size();
        RelationLinkModel mandatoryModel = null;
        ElementDecl mandatoryElementDecl = null;
        Object mandatoryNewRootTreeNode = null;
        for (int mandatoryRelationLinkModelIdx = 0; mandatoryRelationLinkModelIdx < mandatoryModelSize; mandatoryRelationLinkModelIdx++) {
            mandatoryModel = (RelationLinkModel) mandatoryModels.get(mandatoryRelationLinkModelIdx);
            mandatoryElementDecl = (ElementDecl) mandatoryModel.getChildRelationLink().getAnchor();
            // By default a child's own members attach to the current parent, and they keep that
            // parent when the arc is not usable.
            mandatoryNewRootTreeNode = rootTreeNode;

            //アークのusable属性(未指定時はtrueとして取り扱う)をチェックする。
            String usableValue = mandatoryModel.getLinkInformation().getArc().getUserAttrs()
                    .getValue(XBRLDT_NS_URI, ATTR_USABLE);

            // Only an explicit "false" in the xbrldt namespace drops the target; an absent or any
            // other value keeps it. For example, with domain D, arc D to A marked usable="false"
            // and arc A to B, A is not reported and B is added under D's node.
            if (!"false".equals(usableValue)) {
                //アークのローケータをツリーに追加
                Object childTreeNode = handler.createNode(mandatoryElementDecl);
                handler.addChild(rootTreeNode, childTreeNode);
                mandatoryNewRootTreeNode = childTreeNode;
            }
            //アークのローケータが有効・無効に関わらず関係を穿り出す
            getEnumerationMembersSub(mandatoryElementDecl, mandatoryNewRootTreeNode, xlinkRole, handler, stack);
        }

        //スタックをポップ
        stack.pop();
    }

    /**
     * 要素定義をQName指定して取得します。
     * 
     * @param xmlSchema QNameの解決に使う名前空間のスコープ
     * @param qName QName
     * @return 要素定義
     */
    private static ElementDecl getElementDeclByQName(XMLSchema xmlSchema, String qName) {
        //空白を除去
        if (qName != null) {
            // Surrounding whitespace is trimmed before the syntax check, so " ex:Red " is accepted
            // as "ex:Red".
            qName = qName.trim();
        }
        String localName;
        //QNameとして正しい形式であるかを判定
        if (!XMLStringCheckUtils.isQName(qName)) {
            // A value that fails the QName syntax check resolves to nothing.
            return null;
        }

        //コロンの位置を取得
        int colonIndex = qName.indexOf(':');

        //名前空間接頭辞
        String nsPrefix;

        //コロンがない場合、接頭辞が欠落しているパターンを示す
        if (colonIndex == -1) {
            // An unprefixed name is looked up under the empty prefix of the schema.
            nsPrefix = "";
            localName = qName;
        } else {
            nsPrefix = qName.substring(0, colonIndex);
            localName = qName.substring(colonIndex + 1);
        }

        //接頭辞をもとに名前空間URIを探す
        String namespaceName = xmlSchema.getNamespaceURI(nsPrefix);
        // A prefix the schema does not declare gives null, which the caller treats as a missing
        // domain.
        if (null == namespaceName) {
            return null;
        }
        return XWandUtils.getElementDecl(xmlSchema.getOwnerTaxonomySet(), namespaceName, localName);
    }

    /**
     * dimensionItemまたはhypercubeItemの定義であるかを判定します。
     * 
     * @param element 要素定義
     * @return dimensionItemまたはhypercubeItemの定義であるか否か
     */
    public static boolean isDimensionItemOrHypercubeItem(ElementDecl element) {

        String substitutionGroupNamespaceURI = element.getSubstitutionGroupNamespaceURI();
        String substitutionGroupLocalName = element.getSubstitutionGroupLocalName();
        // A declaration without a substitution group cannot be either item kind.
        if ((null == substitutionGroupNamespaceURI) || (null == substitutionGroupLocalName)) {
            return false;
        }
        // Direct membership of xbrldt:dimensionItem or xbrldt:hypercubeItem is decided without any
        // taxonomy lookup.
        if (XBRLDT_NS_URI.equals(substitutionGroupNamespaceURI)
                && (DIMENSION_ITEM.equals(substitutionGroupLocalName) || HYPERCUBE_ITEM
                        .equals(substitutionGroupLocalName))) {
            return true;
        }
        // A group in the XBRL 2003 instance namespace, such as item, ends the check as false
        // without searching the taxonomy.
        if ("http://www.xbrl.org/2003/instance".equals(substitutionGroupNamespaceURI)) {
            return false;
        }
        // Other groups are tested through isDerivedElementDecl against the dimensionItem and
        // hypercubeItem declarations found in the element's taxonomy set; a set lacking either
        // declaration skips that test.
        ElementDecl dimensionItem = XWandUtils.getElementDecl(element.getOwnerXMLSchema().getOwnerTaxonomySet(),
                XBRLDT_NS_URI, DIMENSION_ITEM);
        if ((null != dimensionItem) && XWandUtils.isDerivedElementDecl(dimensionItem, element)) {
            return true;
        }
        ElementDecl hypercubeItem = XWandUtils.getElementDecl(element.getOwnerXMLSchema().getOwnerTaxonomySet(),
                XBRLDT_NS_URI, HYPERCUBE_ITEM);
        if ((null != hypercubeItem) && XWandUtils.isDerivedElementDecl(hypercubeItem, element)) {
            return true;
        }
        return false;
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
            // A null role hashes to 0 so hashCode agrees with equals, which treats two null roles
            // as equal; elementDecl must not be null, since both methods call it.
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
            // Two keys match when their roles are equal or both null and their declarations are
            // equal; Stack.contains relies on this to spot a cycle.
            return ((xlinkRole == o.xlinkRole) || (xlinkRole != null && xlinkRole.equals(o.xlinkRole)))
                    && elementDecl.equals(o.elementDecl);
        }
    }
}
