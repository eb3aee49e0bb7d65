/*
 * Reads calculation links from linkbase DOM elements for the shared TaxonomyRelationLinkProcessor
 * flow. It decides which extended links and linkbases to accept, has the taxonomy set create
 * calculation links, and adds or removes them as root links. It also looks up the arcrole types
 * declared for calculationArc. For an arc between two declarations it checks balance against
 * weight, and it requires numeric items on summation-item arcs. Unlike CalculationLinkMaker, it
 * reports through errHandler.error, attaches DOM nodes, and skips the numeric check for locators
 * found in a set supplied by the caller.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * 算式リンクベース用のプロセッサ。
 *
 */
public final
    class CalculationLinkProcessor
    extends TaxonomyRelationLinkProcessor {


    /**
     * インスタンスを生成する。
     * @param docBuilder ＤＯＭドキュメントのビルダ。
     * @param transformer トランスフォーマー。
     * @param errHandler エラーハンドラ。
     * @param entityResolver エンティティリゾルバ。
     */
    public
    CalculationLinkProcessor(
    DocumentBuilder docBuilder,
    Transformer transformer,
    final XBRLErrorHandler errHandler,
    final XBRLEntityResolver entityResolver) {

        super(docBuilder, transformer, errHandler, entityResolver);

    }

    /**
     * 拡張リンク定義が対象の拡張リンク定義かを判定する。
     * @param linkNode 拡張リンク定義のノード。
     * @return 対象の拡張リンク定義の場合は true、それ以外の場合はfalse。
     */
    protected
    boolean
    isTargetXLinkDecl(Element linkNode) {

        // Requires both the linkbase namespace and the calculationLink local name, the same pair
        // of tests that canProcess(XLinkDeclaration) applies to a declaration's node.
        return
            XBRLStringManager.isXbrlLinkbaseNsURI(linkNode.getNamespaceURI()) &&
            XBRLStringManager.isLocalNameCalculationLink(linkNode.getLocalName());

    }

    /**
     * リンクベースを処理するかを判定する。
     */
    public
    boolean
    canProcess(String rArcrole, String rRole, String role) {

        // The user-linkbase flag widens acceptance to arcroles whose link type comes back as 0.
        boolean processUserLinkbase = isProcessUserLinkbaseEnabled();

        short linkType = LinkbaseUtils.getLinkType(rArcrole);

        // Example: a null or empty rArcrole is accepted outright, and an arcrole whose link type
        // is 2 (the value getLinkType returns) is accepted. Link type 0 is accepted only while
        // user linkbases are enabled, and any other type is rejected.
        return
            rArcrole == null || rArcrole.length() == 0 ||
            linkType == 2 ||
            (processUserLinkbase && linkType == 0);

    }

    /**
     * 拡張リンク定義を解析するかどうかを判定する。
     * （対象：算式リンク）
     * @param def 拡張リンク定義。
     * @return 対象の場合は true、それ以外の場合は falseを返す。
     */
    public
    boolean
    canProcess(XLinkDeclaration def) {

        // 拡張リンク定義のノードを取得する。
        Node defNode = def.getDefinition();

        // 名前空間を取得する。
        String nsUri = defNode.getNamespaceURI();

        // ローカル名を取得する。
        String localName = defNode.getLocalName();


        // The null checks run first, so a node without a namespace URI or local name is rejected
        // before the string tests see it.
        return
            nsUri != null && localName != null &&
            XBRLStringManager.isLocalNameCalculationLink(localName) &&
            XBRLStringManager.isXbrlLinkbaseNsURI(nsUri);

    }

    /**
     * The taxonomy set builds the link; this class only chooses the calculation kind.
     */
    protected
    RelationLink
    createRelationLink(TaxonomySet taxo) { return taxo.createCalculationLink(); }

    /**
     * ルート拡張リンクを返す。
     * @param taxo タクソノミセット。
     * @return ルート拡張リンクを返す。
     */
    protected
    LinkList
    getRootRelationLinks(TaxonomySet taxo) { return taxo.getRootCalculationLinks(); }

    /**
     * ルート拡張リンクを追加する。
     * @param taxo タクソノミセット。
     * @param link 追加するルート拡張リンク。
     */
    protected
    void
    addRootRelationLink(TaxonomySet taxo, RelationLink link) {

        // The cast expects a CalculationLink; any other RelationLink throws ClassCastException.
        taxo.addRootCalculationLink(
            (CalculationLink)link);

    }

    /**
     * ルート拡張リンクを削除する。
     * @param taxo タクソノミセット。
     * @param link 削除するルート拡張リンク。
     */
    protected
    void
    removeRootRelationLink(TaxonomySet taxo, RelationLink link) {

        // Carries the same CalculationLink cast requirement as addRootRelationLink.
        taxo.removeRootCalculationLink(
            (CalculationLink)link);

    }

    protected
    ArcroleType[]
    getArcroleTypes(TaxonomySet taxo) {

        // Unlike the maker's version, this takes the TaxonomySet interface and casts it to
        // TaxonomySetImpl, so any other implementation throws ClassCastException.
        return
            ((TaxonomySetImpl)taxo).getArcroleTypeByUsedOn(
                "{http://www.xbrl.org/2003/linkbase}calculationArc");

    }

    /**
     * 拡張リーの接続されたエレメントのチェックを行う。
     * @param document  処理中の XBRL インスタンス。
     * @param fromElementDecl 接続元のターゲットエレメント。
     * @param toElementDecl 接続先のターゲットエレメント。
     * @param fromLocator 接続元のロケーター。
     * @param toLocator 接続先のロケーター。
     * @param arc アーク。
     * @param fromLocatorNode 接続元のロケーター。
     * @param toLocatorNode 接続先のロケーター。
     * @param arcNode アーク。
     * @param valicationCheckedLocators チェック済みのロケーター。
     * @exception XBRLProcessorException 重大なエラーが発生した場合。
     */
    protected
    void
    checkLinkedElements(
    final XBRLDocument document,
    final ElementDecl fromElementDecl,
    final ElementDecl toElementDecl,
    final Locator fromLocator,
    final Locator toLocator,
    final Arc arc,
    final Node fromLocatorNode,
    final Node toLocatorNode,
    final Node arcNode,
    final Set valicationCheckedLocators)
    throws XBRLProcessorException {

        // A null balance means no balance attribute, and either null skips the balance test below.
        String fromFType = fromElementDecl.getBalance();
        String toFType = toElementDecl.getBalance();

        // The arc must be a CalculationArc, or the cast throws ClassCastException.
        BigDecimal weight = ((CalculationArc)arc).getWeight();

        String arcrole = arc.getArcrole();

        // 算式リンクベースの接続元のelement及び接続先のelementのbalance属性の値が一致し、
        // weight属性の値が負の場合、バリデーションエラーとする。

        // 同様に、算式リンクベースの接続元のelement及び接続先のelementのbalance属性の値が
        // 一致しない場合、weight属性の値が正の場合、バリデーションエラーとする。

        // balance属性を持たないelementの場合、バーリエーションチェックを行わない。
        // その場合、fromFType及びtoFTypeにnullが設定されている

        if (fromFType != null && toFType != null) {

            // Balances are compared with case-sensitive String.equals.
            boolean equalBalance = fromFType.equals(toFType);

            // Example: credit to credit with weight -1 is reported, and credit to debit with
            // weight 1 is reported. Credit to debit with weight -0.5 passes, and a weight of 0
            // never triggers either branch.
            if (
                (equalBalance && weight.signum() < 0) ||
                (!equalBalance && weight.signum() > 0)) {

                // The helper receives the DOM nodes and the weight, and reads both balances again
                // from the declarations.
                reportError_ERROR_INVALID_BALANCE(
                    document,
                    fromElementDecl,
                    toElementDecl,
                    fromLocatorNode,
                    toLocatorNode,
                    arcNode,
                    weight);

            }

        }

        // A locator already in valicationCheckedLocators skips this check; this method only reads
        // the set and never adds to it.
        if (
            !valicationCheckedLocators.contains(fromLocator) &&
            !fromElementDecl.isNumericItemDecl() &&
            XBRLStringManager.isArcroleSummationItem(arcrole)) {
        
            reportError_ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK(
                document,
                fromElementDecl,
                fromLocatorNode);

        }

        // The target is tested on its own, so one summation-item arc can produce reports for both
        // ends.
        if (
            !valicationCheckedLocators.contains(toLocator) &&
            !toElementDecl.isNumericItemDecl() &&
            XBRLStringManager.isArcroleSummationItem(arcrole)) {
        
            reportError_ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK(
                document,
                toElementDecl,
                toLocatorNode);

        }

    }

    /**
     * Names the element by the target namespace of its including schema and its local name. It
     * attaches the declaration and its locator node, then passes the exception to errHandler.error
     * with line and column -1.
     */
    private
    void
    reportError_ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK(
    XBRLDocument document,
    ElementDecl elementDecl,
    Node node)
    throws XBRLProcessorException {

        // XBRLProcessorExceptionの生成する際のパラメータを生成する。

        String namespaceUri = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = elementDecl.getName();

        String documentUri = document.getSystemId();

        String[] xp = new String[] {
            namespaceUri,
            localName
        };

        Object[] nlParam = new Object[] {
            elementDecl,
            node
        };

        XBRLProcessorException ex;
        ex =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK, xp, nlParam, null, documentUri, -1, -1);

        errHandler.error(ex);

    }

    /**
     * Builds the ERROR_INVALID_BALANCE exception for the balance-versus-weight rule checked in
     * checkLinkedElements.
     */
    private
    void
    reportError_ERROR_INVALID_BALANCE(
    XBRLDocument document,
    ElementDecl fromElementDecl,
    ElementDecl toElementDecl,
    Node fromLocatorNode,
    Node toLocatorNode,
    Node arcNode,
    BigDecimal weight)
    throws XBRLProcessorException {


        // XBRLProcessorExceptionの生成する際のパラメータを生成する。

        String fFType = fromElementDecl.getBalance();
        String toFType = toElementDecl.getBalance();

        String fNamespaceUri = fromElementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String fLocalName = fromElementDecl.getName();

        String tNamespaceUri = toElementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String tLocalName = toElementDecl.getName();

        String documentUri = document.getSystemId();
        // Uses the same seven-entry order as CalculationLinkMaker: source balance, target balance,
        // weight text, then the namespace and local name of the source and then of the target.
        String[] xp = new String[] {
            fFType,
            toFType,
            Utils.toString(weight),
            fNamespaceUri,
            fLocalName,
            tNamespaceUri,
            tLocalName
        };

        // Here the extra parameters are the DOM nodes of the arc, the source locator and the
        // target locator, rather than the Arc and declarations that the maker attaches.
        Object[] nlParam = new Object[] {
            arcNode,
            fromLocatorNode, 
            toLocatorNode
        };
            
        XBRLProcessorException ex;
        ex =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_INVALID_BALANCE, xp, nlParam, null, documentUri, -1, -1);

        // Reported through errHandler.error rather than fatalError, so the remaining checks in
        // checkLinkedElements run if the handler returns.
        errHandler.error(ex);

    }

    /**
     * リンクベース名を返す。
     * @return 算式リンクベースの名前（＝calculation）。
     *
     */
    public
    String
    getName() { return "calculation"; }

    /**
     * This is the same value that canProcess compares against LinkbaseUtils.getLinkType when
     * deciding to accept an arcrole.
     */
    public
    short
    getLinkType() { return 2; }

}
