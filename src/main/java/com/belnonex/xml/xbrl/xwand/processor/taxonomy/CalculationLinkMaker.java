/*
 * Supplies the calculation-specific parts that TaxonomyRelationLinkMaker needs to write
 * calculation links: fixed element names for locators, arcs and links, the link type value 2, the
 * taxonomy's root calculation links and the arcrole types declared for calculationArc. It also
 * validates the two endpoint declarations of an arc. The balance of each endpoint must agree with
 * the sign of the arc's weight, and both ends of a summation-item arc must be numeric items. Every
 * violation is built into an XBRLProcessorException and handed to the inherited fatalError.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 *
 * バリデーション結果から計算リンクベースを生成する。
 *
 */
public final
    class CalculationLinkMaker
    extends TaxonomyRelationLinkMaker
    implements XBRLNamespaceURIs, XBRLWords {

    /**
     * インスタンスを生成する。
     * @param docBuilder ＤＯＭドキュメントのビルダ。
     * @param transformer トランスフォーマー。
     * @param errHandler エラーハンドラ。
     * @param entityResolver エンティティリゾルバ。
     */
    public
    CalculationLinkMaker(
    final DocumentBuilder docBuilder,
    final Transformer transformer,
    final XBRLErrorHandler errHandler,
    final XBRLEntityResolver entityResolver) {

        super(docBuilder, transformer, errHandler, entityResolver);

    }

    /**
     * ロケーターの名前を返す。
     * @param locator ロケーター。
     * @return ロケーターの名前。
     */
    protected
    String
    getLocatorName(Locator locator) { return "loc"; }

    /**
     * アークの名前を返す。
     * @param arc アーク。
     * @return アークの名前。
     */
    protected
    String
    getArcName(Arc arc) { return "calculationArc"; }

    /**
     * 拡張リンクの定義の名前を返す。
     * @param xlinkDecl 拡張リンクの定義。
     * @return 拡張リンクの定義の名前。
     */
    protected
    String
    getXLinkDeclName(XLinkDecl xlinkDecl) { return "calculationLink"; }

    /**
     * 定義するリンクベースのリンクタイプを返す。
     * @return 定義するリンクベースのリンクタイプ。
     */
    protected
    short
    getLinkType() { return 2; }

    /**
     * Hands back only the taxonomy set's root calculation links, not links of any other relation
     * type.
     */
    protected
    LinkList
    getRootRelationLinks(TaxonomySet taxo) { return taxo.getRootCalculationLinks(); }

    protected
    ArcroleType[]
    getArcroleTypes(TaxonomySetImpl taxo) {

        // The key is calculationArc's qualified name in {namespace}localName form, so only arcrole
        // types declared as usable on calculationArc are returned.
        return
            taxo.getArcroleTypeByUsedOn(
                "{http://www.xbrl.org/2003/linkbase}calculationArc");

    }


    /**
     * 拡張リーの接続されたエレメントのチェックを行う。
     * @param document  処理中の XBRL インスタンス。
     * @param fromElement 接続元のターゲットエレメント。
     * @param toElement 接続先のターゲットエレメント。
     * @param fromLocator 接続元のロケーター。
     * @param toLocator 接続先のロケーター。
     * @param arc アーク。
     * @exception XBRLProcessorException 重大なエラーが発生した場合。
     */
    protected
    void
    checkLinkedElements(
    final XBRLDocument document,
    final ElementDecl fromElement,
    final ElementDecl toElement,
    final Locator fromLocator,
    final Locator toLocator,
    final Arc arc)
    throws XBRLProcessorException {

        // A null balance means the declaration has no balance attribute, and either null skips the
        // balance-versus-weight test below.
        String fromFType = fromElement.getBalance();
        String toFType = toElement.getBalance();

        // The cast expects every arc given to this method to be a CalculationArc; any other Arc
        // throws ClassCastException.
        BigDecimal weight = ((CalculationArc)arc).getWeight();

        String arcrole = arc.getArcrole();

        // 算式リンクベースの接続元のelement及び接続先のelementのbalance属性の値が一致し、
        // weight属性の値が負の場合、バリデーションエラーとする。

        // 同様に、算式リンクベースの接続元のelement及び接続先のelementのbalance属性の値が
        // 一致しない場合、weight属性の値が正の場合、バリデーションエラーとする。

        // balance属性を持たないelementの場合、バーリエーションチェックを行わない。
        // その場合、fromFType及びtoFTypeにnullが設定されている

        if (fromFType != null && toFType != null) {

            // String.equals is case-sensitive, so the two balance values must match exactly to
            // count as equal.
            boolean equalBalance = fromFType.equals(toFType);

            // Example: debit to debit with weight -1 is reported, and debit to credit with weight
            // 1 is reported. Debit to credit with weight -1 passes, and a weight of 0 has signum
            // 0, so it never triggers either branch.
            if (
                (equalBalance && weight.signum() < 0) ||
                (!equalBalance && weight.signum() > 0)) {

                // XBRLProcessorExceptionの生成する際のパラメータを生成する。

                String fNamespaceUri = fromElement.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                String fLocalName = fromElement.getName();

                String tNamespaceUri = toElement.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                String tLocalName = toElement.getName();

                String documentUri = document.getSystemId();

                // The seven text parameters are the source balance, the target balance, the weight
                // as text, then the namespace and local name of the source and then of the target.
                String[] xp = new String[] {
                    fromFType,
                    toFType,
                    Utils.toString(weight),
                    fNamespaceUri,
                    fLocalName,
                    tNamespaceUri,
                    tLocalName
                };

                // The Arc and both element declarations travel with the exception alongside the
                // text parameters.
                Object[] nlParam = new Object[] {
                    arc,
                    fromElement, 
                    toElement
                };
            
                XBRLProcessorException ex;
                ex =
                    new XBRLProcessorException(
                        XBRLProcessorException.ERROR_INVALID_BALANCE, xp, nlParam, null, documentUri, -1, -1);

                // The summation-item checks below run only if fatalError returns normally.
                fatalError(ex);
        
            }

        }

        // summation-item のアークが数値アイテムでないエレメントを指している場合、
        // バリデーションエラーとする

        if (!fromElement.isNumericItemDecl() && XBRLStringManager.isArcroleSummationItem(arcrole)) {
        
            // A summation-item arc must point at numeric item declarations at both ends; the
            // source is tested first.
            reportError_ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK(document, fromElement);

        }

        // The target is tested separately from the source, so if fatalError returns, an arc
        // joining two non-numeric elements is reported twice.
        if (!toElement.isNumericItemDecl() && XBRLStringManager.isArcroleSummationItem(arcrole)) {
        
            reportError_ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK(document, toElement);

        }

    }

    /**
     * Names the offending element by the target namespace of its including schema and its local
     * name, and attaches the declaration itself. It passes the exception to fatalError with line
     * and column set to -1.
     */
    private
    void
    reportError_ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK(
    XBRLDocument document,
    ElementDecl toGelement)
    throws XBRLProcessorException {

        // XBRLProcessorExceptionの生成する際のパラメータを生成する。

        String namespaceUri = toGelement.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = toGelement.getName();

        // The system id of the document being processed becomes the exception's document URI.
        String documentUri = document.getSystemId();

        String[] xp = new String[] {
            namespaceUri,
            localName
        };

        Object[] nlParam = new Object[] {
            toGelement
        };

        XBRLProcessorException ex;
        ex =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK, xp, nlParam, null, documentUri, -1, -1);

        fatalError(ex);

    }

}
