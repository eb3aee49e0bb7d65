/*
 * Supplies the definition-link specifics to TaxonomyRelationLinkMaker: the fixed names loc,
 * definitionArc and definitionLink, the link type value 3, the taxonomy's root definition links
 * and the arcrole types declared for definitionArc. It validates the two endpoints of an arc
 * according to the arc's arcrole. General-special and essence-alias arcs must join items, and
 * similar-tuples arcs must join tuples. Essence-alias arcs must also agree in item type, in period
 * type and, where both ends set one, in balance. Each violation becomes an XBRLProcessorException
 * naming one element, passed to the inherited fatalError.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 * バリデーション結果から定義リンクベースを生成する。
 */
public final
    class DefinitionLinkMaker
    extends TaxonomyRelationLinkMaker {

    /**
     * インスタンスを生成する。
     * @param docBuilder ＤＯＭドキュメントのビルダ。
     * @param transformer トランスフォーマー。
     * @param errHandler エラーハンドラ。
     * @param entityResolver エンティティリゾルバ。
     */
    public
    DefinitionLinkMaker(
    DocumentBuilder docBuilder,
    Transformer transformer,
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
    getArcName(Arc arc) { return "definitionArc"; }

    /**
     * 拡張リンクの定義の名前を返す。
     * @param xlinkDecl 拡張リンクの定義。
     * @return 拡張リンクの定義の名前。
     */
    protected
    String
    getXLinkDeclName(XLinkDecl xlinkDecl) { return "definitionLink"; }

    /**
     * 定義するリンクベースのリンクタイプを返す。
     * @return 定義するリンクベースのリンクタイプ。
     */
    protected
    short
    getLinkType() { return 3; }

    /**
     * Hands back only the taxonomy set's root definition links.
     */
    protected
    LinkList
    getRootRelationLinks(TaxonomySet taxo) { return taxo.getRootDefinitionLinks(); }

    protected
    ArcroleType[]
    getArcroleTypes(TaxonomySetImpl taxo) {

        // The key is definitionArc's {namespace}localName, so only arcrole types declared as
        // usable on definitionArc are returned.
        return
            taxo.getArcroleTypeByUsedOn(
                "{http://www.xbrl.org/2003/linkbase}definitionArc");

    }

    /**
     * 各ロールに対するエレメントが定義リンクベースとして正しいかをチェックする。
     * 
     * 
     * 定義リンクのチェックの内容
     * 
     * general-special, essence-alias を示す場合、リソースはアイテムを指していなければならない。
     * 
     * Validation Error とする。
     * 
     * similar-tuple を示す場合、リソースはタプルを指していなければならない。
     *
     * Validation Error とする。
     * 
     * essence-alias を示す場合、リソース元のエレメントとターゲットのエレメントのデータ型が一致しなければならない。
     * 
     * 一致しなければValidation Error とする。
     * 
     * essence-alias を示す場合、リソース元のエレメントとターゲットのエレメントの期間型が
     * 一致しなければならない。
     * 
     * 一致しなければValidation Error とする。
     * 
     * essence-alias を示す場合、リソース元のエレメントとターゲットのエレメントの貸借属性が
     * 共に指定されていれば一致しなければならない。一致しない場合、Validation Error とする。
     *
     * @param document XBRLインスタンスのDOMドキュメント。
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

        // The arcrole decides which of the three independent blocks below apply; an essence-alias
        // arc goes through both the item check and the essence-alias comparisons.
        String arcrole = arc.getArcrole();

        // 定義リンクベースでアイテムまたはタプルとしてないエレメントを接続する場合、
        // Validation Error とする。

        if (
            XBRLStringManager.isArcroleGeneralSpecial(arcrole) ||
            XBRLStringManager.isArcroleEssenceAlias(arcrole)
            ) {
            
            // 接続元、又は接続先がアイテムでないデータ要素である場合。
            if (!fromElement.isItemDecl()) {

                // Because of the else-if, at most one end is reported here. Example: a
                // general-special arc from a tuple to a tuple yields one report, naming only the
                // source.
                reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(document, fromElement);

            } else if (!toElement.isItemDecl()) {
            
                // The target is examined only when the source is already an item.
                reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(document, toElement);

            }

        }

        // Only similar-tuples arcs are checked for tuple endpoints.
        if (XBRLStringManager.isArcroleSimilarTuples(arcrole)) {
            
            // 接続元、又は接続先がタプルでないデータ要素である場合。
            if (!fromElement.isTupleDecl()) {

                // This follows the same one-report rule: the target is examined only when the
                // source is a tuple.
                reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(document, fromElement);

            } else if (!toElement.isTupleDecl()) {
            
                reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(document, toElement);
                
            }

        }

        // The three comparisons below run independently, so one essence-alias arc can produce up
        // to three reports, each naming the target (alias) element.
        if (XBRLStringManager.isArcroleEssenceAlias(arcrole)) {
            
            // The item types are compared by XMLSchemaUtils.isItemTypeSame; a mismatch is reported
            // against the target.
            if (!XMLSchemaUtils.isItemTypeSame(fromElement, toElement)) {
            
                reportError_ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(document, toElement);
                
            }

            // The period types of the two declarations are compared with XBRLUtils.equals.
            if (!XBRLUtils.equals(fromElement.getPeriodType(), toElement.getPeriodType())) {

                reportError_ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT(document, toElement);

            }

            // Balance is compared only when both declare one. Example: debit against no balance
            // passes, while debit against credit is reported.
            if (fromElement.getBalance() != null && toElement.getBalance() != null) {

                if (!XBRLUtils.equals(
                    fromElement.getBalance(), toElement.getBalance())) {

                    // As with the other essence-alias checks, the report names the target element.
                    reportError_ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT(document, toElement);

                }

            }

        }

    }

    /**
     * Names the element by the target namespace of its including schema and its local name, and
     * attaches the declaration. It passes the exception to fatalError with line and column -1.
     */
    private
    void
    reportError_ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK(
    XBRLDocument document,
    ElementDecl gElement)
    throws XBRLProcessorException {

        // XBRLProcessorExceptionの生成する際のパラメータを生成する。

        String namespaceUri = gElement.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = gElement.getName();

        // The system id of the document being processed becomes the exception's document URI.
        String documentUri = document.getSystemId();

        String[] xp = new String[] {
            namespaceUri,
            localName
        };

        Object[] nlParam = new Object[] {
            gElement
        };

        XBRLProcessorException ex;
        ex =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK, xp, nlParam, null, documentUri, -1, -1);

        fatalError(ex);

    }

    /**
     * Follows the same pattern as the non-item report, but uses the
     * ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK code.
     */
    private
    void
    reportError_ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK(
    XBRLDocument document,
    ElementDecl gElement)
    throws XBRLProcessorException {

        // XBRLProcessorExceptionの生成する際のパラメータを生成する。

        String namespaceUri = gElement.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = gElement.getName();

        String documentUri = document.getSystemId();

        String[] xp = new String[] {
            namespaceUri,
            localName
        };

        Object[] nlParam = new Object[] {
            gElement
        };

        XBRLProcessorException ex;
        ex =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK, xp, nlParam, null, documentUri, -1, -1);

        fatalError(ex);

    }

    /**
     * Follows the same pattern, with the code for an essence and alias whose item types differ;
     * callers pass the alias (target) declaration.
     */
    private
    void
    reportError_ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT(
    XBRLDocument document,
    ElementDecl gElement)
    throws XBRLProcessorException {

        // XBRLProcessorExceptionの生成する際のパラメータを生成する。

        String namespaceUri = gElement.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = gElement.getName();

        String documentUri = document.getSystemId();

        String[] xp = new String[] {
            namespaceUri,
            localName
        };

        Object[] nlParam = new Object[] {
            gElement
        };

        XBRLProcessorException ex;
        ex =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT, xp, nlParam, null, documentUri, -1, -1);

        fatalError(ex);

    }

    /**
     * Follows the same pattern, with the code for differing period types; callers pass the alias
     * declaration.
     */
    private
    void
    reportError_ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT(
    XBRLDocument document,
    ElementDecl gElement)
    throws XBRLProcessorException {

        // XBRLProcessorExceptionの生成する際のパラメータを生成する。

        String namespaceUri = gElement.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = gElement.getName();

        String documentUri = document.getSystemId();

        String[] xp = new String[] {
            namespaceUri,
            localName
        };

        Object[] nlParam = new Object[] {
            gElement
        };

        XBRLProcessorException ex;
        ex =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT, xp, nlParam, null, documentUri, -1, -1);

        fatalError(ex);

    }

    /**
     * Follows the same pattern, with the code for differing balances; it is reached only when both
     * ends declare a balance.
     */
    private
    void
    reportError_ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT(
    XBRLDocument document,
    ElementDecl gElement)
    throws XBRLProcessorException {

        // XBRLProcessorExceptionの生成する際のパラメータを生成する。

        String namespaceUri = gElement.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = gElement.getName();

        String documentUri = document.getSystemId();

        String[] xp = new String[] {
            namespaceUri,
            localName
        };

        Object[] nlParam = new Object[] {
            gElement
        };

        XBRLProcessorException ex;
        ex =
            new XBRLProcessorException(
                XBRLProcessorException.ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT, xp, nlParam, null, documentUri, -1, -1);

        // As in each helper here, fatalError receives the exception, and checkLinkedElements goes
        // on only if that call returns.
        fatalError(ex);

    }

}
