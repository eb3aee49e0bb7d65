/*
 * Resolves the parameters of a concept or dimension relationship node in a table definition:
 * relationship sources, link roles, generations and formula axis. Each value comes either from a
 * literal on the node or from an XPath expression run through RNTableUtils.getXPathResult.
 * Problems are passed to TableExceptionUtils instead of being thrown, and expression-related
 * reports are skipped whenever the XPath result's isCash flag is set. Resolved sources,
 * generations and axis are also stored in fields, so the get...Value accessors return whatever the
 * last resolving call left there. reverseLayer flips layer numbers for upward axes, and
 * getElementDecl maps a source QName to its taxonomy element declaration.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLRelationshipChildListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.TLContents;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RelationshipResolvedInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipResolvedInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Subclasses supply the table, node and layout information to each helper; the only state kept
 * between calls is the three cached fields below.
 */
public abstract class DynamicRelationshipNodeCell extends AbstractDynamicDefinitionNode {

    /**
     * 内部管理用変数
     *
     */
    private RelationshipSourceList newRsList;

    /**
     * Holds the last formula axis found by getFormulaAxis. It stays null until a literal or
     * expression value is found, because the default axis returned there is never stored.
     */
    private String formulaAxisValue = null;

    /**
     * Holds the last generations count found by getGenerations. It starts at 0, which is also what
     * getGenerations returns when nothing resolves, although in that case the field keeps any
     * earlier value.
     */
    private int generationsValue = 0;

    /**
     * Only forwards to the superclass; none of the cached fields are filled until the resolving
     * methods run.
     */
    public DynamicRelationshipNodeCell(
            TLRelationshipNode definitionNode,
            AbstractDynamicDefinitionNode parentNode,
            DynamicBreakdown parentBreakdown) {

        super(definitionNode, parentNode, parentBreakdown);
    }

    /**
     * リレーションソース取得処理
     *
     */
    public RelationshipSourceList getRelationshipSources(
            TLTable table,
            TLRelationshipNode relationshipNode,
            LayoutModelTableInformation info,
            LayoutModelInformation modelInformation) {

        // Collects relationship sources in declaration order into the newRsList field, which is
        // replaced on every call and is also the returned object. Literal entries are parsed by
        // getQName, and each QName item produced by an expression entry is added. With no entries
        // at all the list holds exactly one element: the xfi root QName for a concept node, or
        // null for a dimension node, so callers must accept a null source.
        TLRelationshipSourceList rsList = null;

        // A node of neither type leaves rsList null and falls through to the single-entry default
        // branch below.
        if (relationshipNode instanceof TLConceptRelationshipNode) {
            rsList = ((TLConceptRelationshipNode)relationshipNode).getRelationshipSources();
        } else if (relationshipNode instanceof TLDimensionRelationshipNode) {
            rsList = ((TLDimensionRelationshipNode)relationshipNode).getRelationshipSources();
        }
        if (rsList != null && rsList.size() != 0) {
            // 要素が存在する場合
            if (rsList.size() > 0) {
                // 要素数が1以上の場合
                newRsList = new RelationshipSourceList();
                // Entries are walked in order, so literal sources and expression results appear in
                // the output in the order they were written.
                int size = rsList.size();
                for (int rsListCounter = 0; rsListCounter < size; rsListCounter++) {
                    String rsValue = rsList.get(rsListCounter);
                    // Entries of any type other than a literal source or a source expression are
                    // ignored.
                    if (rsList.getType(rsListCounter).equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE)) {
                        // リレーションシップソースの場合
                        QName qname = getQName(rsValue, relationshipNode);
                        // A null QName means the string was malformed or its prefix is not
                        // declared on the owning linkbase. The entry is then dropped, and an
                        // invalid-source error for the node's kind is raised instead.
                        if (qname != null) {
                            // 正しく取得できた場合
                            newRsList.add(qname);
                        } else {
                            // 正しく取得できなかった場合
                            if (relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
                                // コンセプトリレーションシップノードの場合
                                TableExceptionUtils.createXbrlteInvalidConceptRelationshipSource(table, relationshipNode, qname, modelInformation.getErrorHandler(),modelInformation.isOutputSystemIdInMessage());
                            } else {
                                // ディメンションリレーションシップノードの場合
                                TableExceptionUtils.createXbrlteInvalidDimensionRelationshipSource(table, relationshipNode, qname, modelInformation.getErrorHandler(),modelInformation.isOutputSystemIdInMessage());
                            }
                        }
                    } else if (rsList.getType(rsListCounter).equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION)) {
                        // リレーションシップソースエクスプレッションの場合
                        String xPath = rsValue;
                        // Expression entries are evaluated against the table and layout
                        // information, using the same fixed extra arguments for every expression
                        // in this class.
                        XPathResultInfo xResult =
                            RNTableUtils.getXPathResult(modelInformation, xPath, new int[0], false, table, false, false, relationshipNode, info);
                        // A null or unsuccessful result raises nothing here, and the entry simply
                        // contributes no sources.
                        if (xResult != null) {
                            // エラー発生以外の場合
                            if (xResult.isSuccess()) {
                                // XPath式の実行に成功した場合
                                ItemIterator ite = xResult.getIte();
                                // Every item is checked on its own, so one sequence can both add
                                // QNames and raise cast errors. The joined text in itemStr is used
                                // only for the multi-item report below.
                                try {
                                    Item item = null;
                                    int counter = 0;
                                    String itemStr = new String("");
                                    while ((item = ite.next()) != null) {
                                        // A separator goes before every item except the first,
                                        // giving for example "a:x, a:y" for two items.
                                        if( counter != 0){
                                            itemStr = itemStr + ", ";
                                        }
                                        counter++;
                                        // Only QName items become sources; the prefix on the value
                                        // is dropped, and only the namespace and local part are
                                        // kept.
                                        if (item instanceof AtomicQNameValue) {
                                            // アトミックQNameValue型の場合
                                            AtomicQNameValue aQNameValue = (AtomicQNameValue)item;
                                            String localName = aQNameValue.getLocalPart();
                                            String namespaceURI = aQNameValue.getNamespace();
                                            QName qname = new QName(namespaceURI, localName);
                                            newRsList.add(qname);
                                        } else {
                                            // QName以外の値の場合
                                            if(!xResult.isCash()){
                                                // A non-QName item is not added. It is reported with
                                                // its own string value and still joins itemStr for
                                                // the multi-item message.
                                                TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, xPath, item.getStringValue(),
                                                		"relationshipSourceExpression", modelInformation);
                                            }
                                        }
                                        itemStr = itemStr + item.getStringValue();
                                    }
                                    // A single source is expected. With two QName items both are
                                    // still added, but one extra cast error is raised that quotes
                                    // all values, such as "a:x, a:y".
                                    if( counter > 1){
                                        if(!xResult.isCash()){
                                            TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, xPath, itemStr,
                                            		"relationshipSourceExpression", modelInformation);
                                        }
                                    }
                                } catch (XPathException e) {
                                	// An iterator failure ends processing for this entry; QNames
                                	// added before the failure stay in the list.
                                	if ( ! xResult.isCash() ) {
	                                    // 実行でエラーが発生した場合
	                                    TableExceptionUtils.createErrorInternal(table, relationshipNode, modelInformation.getErrorHandler(), e);
                                	}
                                }
                            }
                        }
                    }
                }
                return newRsList;
            } else {
                // 要素数が0（仕様として問題）
                return getRelationshipSources(table, null, info, modelInformation);
            }
        } else {
            // 要素が存在しないの場合
            newRsList = new RelationshipSourceList();
            // This is the default when no source is declared. A dimension node gets a null entry,
            // which getElementDecl turns into the root QName and resolves to no declaration
            // without raising an error.
            QName qname = null;
            if (relationshipNode instanceof TLConceptRelationshipNode) {
                qname = new QName("http://www.xbrl.org/2008/function/instance", "root");
            }
            newRsList.add(qname);
        }

        // This point is reached only by the no-entries branch; the populated branch returns
        // earlier.
        return newRsList;
    }

    /**
     * linkroleの取得
     *
     */
    @SuppressWarnings("deprecation")
    protected TLLinkroleList getLinkrole(
            TLTable table,
            TLRelationshipNode relationshipNode,
            LayoutModelTableInformation info,
            LayoutModelInformation modelInformation) {

        // Builds a fresh list of link role strings. Literal roles are copied, and each expression
        // item that is anyURI, or can be cast to it, is added. With no roles declared, the
        // standard link role is used, and for a dimension node the taxonomy is checked for root
        // definition links in that role. Unlike the other resolvers, this one caches nothing in a
        // field.
        TLLinkroleList linkroleList = null;

        // The axis type, not the Java class, decides which getter is used here.
        if (relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
            // コンセプトリレーションシップノードの場合
            linkroleList = ((TLConceptRelationshipNode)relationshipNode).getLinkroles();
        } else {
            // コンセプトリレーションシップノード以外の場合
            linkroleList = ((TLDimensionRelationshipNode)relationshipNode).getLinkroles();
        }
        if (linkroleList != null && linkroleList.size() != 0) {
            // 要素が存在する場合
            if (linkroleList.size() > 0) {
                // 要素数が1以上の場合
                TLRelationshipChildListImpl impl = new TLRelationshipChildListImpl();
                int size = linkroleList.size();
                for (int LRListCounter = 0; LRListCounter < size; LRListCounter++) {
                    // Any entry whose type is not a literal link role is treated as an expression.
                    if (linkroleList.getType(LRListCounter).equals(TLRelationshipChildElementType.TYPE_LINKROLE)) {
                        // 値が入っている場合
                        impl.add(linkroleList.get(LRListCounter), TLRelationshipChildElementType.TYPE_LINKROLE);
                    } else {
                        // XPath式の場合
                        String xPath = linkroleList.get(LRListCounter);
                        XPathResultInfo xResult =
                            RNTableUtils.getXPathResult(modelInformation, xPath, new int[0], false, table, false, false, relationshipNode, info);
                        // A null or failed result adds no role and raises nothing here. A list
                        // made only of failing expressions therefore gives an empty role list
                        // rather than the default.
                        if (xResult != null) {
                            // エラー発生以外の場合
                            if (xResult.isSuccess()) {
                                // XPath式の実行に成功した場合
                                ItemIterator ite = xResult.getIte();
                                try {
                                    Item item = null;
                                    int counter = 0;
                                    String itemStr = new String("");
                                    // Each item is accepted or reported on its own, and several
                                    // accepted items all end up as roles.
                                    while ((item = ite.next()) != null) {
                                        if( counter != 0){
                                            itemStr = itemStr + ", ";
                                        }
                                        AtomicAnyURIValue anyURIValue = null;
                                        // Items already typed as anyURI are taken as they are,
                                        // without the URI syntax check that cast values go
                                        // through.
                                        if (item instanceof AtomicAnyURIValue) {
                                            // anyURI型の場合
                                            anyURIValue = (AtomicAnyURIValue)item;
                                        } else {
                                            // anyURI型以外の値である場合
                                            SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
                                            // The cast target type is looked up from the first
                                            // schema of the shared vanilla schema corpus.
                                            int anyURIType = corpus.getTypeOfSchema(corpus.getSchema(0), 18);
                                            // A failed cast is swallowed and leaves anyURIValue
                                            // null, so the item is reported below as not castable.
                                            try {
                                                //anyURIへのキャストを試みる
                                                anyURIValue = (AtomicAnyURIValue)((AtomicValue)item).cast(anyURIType, corpus);
                                            } catch (XPathException e) {
                                            }
                                            if (anyURIValue != null) {
                                                // キャストに成功していた場合
                                                String anyURIValueString = anyURIValue.getStringValue();
                                                itemStr = itemStr + anyURIValueString;
                                                // A cast value must also be non-empty and parse as a
                                                // java.net.URI. For example, an empty string or a
                                                // value containing a space is rejected like a failed
                                                // cast.
                                                if (anyURIValueString != null && anyURIValueString.length() != 0) {
                                                    try {
                                                        new URI(anyURIValueString);
                                                    } catch (URISyntaxException e) {
                                                        anyURIValue = null;
                                                    }
                                                } else {
                                                    anyURIValue = null;
                                                }
                                            }
                                        }
                                        // Rejected items are reported with the expression and the
                                        // item text, and are not added.
                                        if (anyURIValue == null) {
                                            // anyURIとして取得できなかった場合
                                        	if(!xResult.isCash()){
                                        		TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, xPath, item.getStringValue(),
                                        				"linkroleExpression", modelInformation);
                                        	}
                                        } else {
                                            // anyURIとして取得できた場合
                                            impl.add(anyURIValue.getStringValue(), TLRelationshipChildElementType.TYPE_LINKROLE);
                                        }
                                        // The counter is incremented after processing, so it ends
                                        // as the number of items seen, whether accepted or not.
                                        counter++;
                                    }
                                    // More than one item means the expression did not yield a
                                    // single role. Every accepted role is still kept, and one
                                    // additional error quotes the joined text.
                                    if( counter > 1){
                                        if(!xResult.isCash()){
                                            TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, xPath, itemStr,
                                                    "linkroleExpression", modelInformation);
                                        }
                                    }
                                } catch (XPathException e) {
                                	if ( ! xResult.isCash() ) {
	                                    // 実行でエラーが発生した場合
	                                    TableExceptionUtils.createErrorInternal(table, relationshipNode, modelInformation.getErrorHandler(), e);
                                	}
                                }
                            }
                        }
                    }
                }
                return impl;
            } else {
                // 要素数が0（仕様として問題）
                return getLinkrole(table, null, info, modelInformation);
            }
        } else {
            // 要素が存在しないの場合
            TLRelationshipChildListImpl impl = new TLRelationshipChildListImpl();
            // When no link role is declared, the standard XBRL link role is used.
            impl.add("http://www.xbrl.org/2003/role/link", TLRelationshipChildElementType.TYPE_LINKROLE);

            // Only the dimension-relationship axis type triggers this check. If the dimensional
            // taxonomy has no root definition links in the standard role, an error is raised, but
            // the default role is still returned.
            if (relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.DIMENSION_RELATIONSHIP)) {
                // ディメンションリレーションシップノードの場合
                TaxonomySet taxonomySet = modelInformation.getDimTax().getTaxonomySet();
                LinkList dimTaxLinkList = taxonomySet.getRootDefinitionLinks("http://www.xbrl.org/2003/role/link", null);
                if (dimTaxLinkList == null || dimTaxLinkList.size() == 0) {
                    TableExceptionUtils.createErrorNotExistDefinitionLink(table, (TLDimensionRelationshipNode)relationshipNode, "http://www.xbrl.org/2003/role/link", modelInformation);
                }
            }

            return impl;
        }
    }

    /**
     * generationsの取得
     *
     */
    @SuppressWarnings("deprecation")
    public int getGenerations(
            TLTable table,
            TLRelationshipNode relationshipNode,
            String axis,
            LayoutModelTableInformation info,
            LayoutModelInformation modelInformation) {

        // Resolves the generations count. A literal attribute wins; otherwise the generations
        // expression is evaluated and its first integer item is used. A found value is stored in
        // generationsValue and returned. When neither source gives a value, 0 is returned and the
        // field is left unchanged.
        String generations = null;

        // 仕様通りの取得
        if (relationshipNode instanceof TLConceptRelationshipNode) {
            // コンセプトリレーションシップノードの場合
            generations = ((TLConceptRelationshipNode)relationshipNode).getGenerations();
        } else {
            // コンセプトリレーションシップノード以外の場合
            generations = ((TLDimensionRelationshipNode)relationshipNode).getGenerations();
        }
        if (generations != null) {
            // 値が入っていた場合
            generationsValue = Integer.parseInt(generations);
            // A negative literal is reported but is still stored and returned; for example, "-2"
            // gives -2.
            if (generationsValue < 0) {
                // マイナスの場合
                TableExceptionUtils.createErrorGenerationsSpecifiedNegativeIntegerValue(
                        table, relationshipNode, generationsValue, modelInformation.getErrorHandler(),modelInformation);
            }
            return generationsValue;
        } else {
            // generationsが入っていなかった場合
            String generationsXPath = null;
            if (relationshipNode instanceof TLConceptRelationshipNode) {
                // コンセプトリレーションシップノードの場合
                generationsXPath = ((TLConceptRelationshipNode)relationshipNode).getGenerationsExpression();
            } else {
                // コンセプトリレーションシップノード以外の場合
                generationsXPath = ((TLDimensionRelationshipNode)relationshipNode).getGenerationsExpression();
            }
            // With neither a literal nor an expression, control falls to the final return of 0.
            if (generationsXPath != null) {
                // generationsのXPathが存在する場合
                XPathResultInfo xResult =
                    RNTableUtils.getXPathResult(modelInformation, generationsXPath, new int[0], false, table, false, false, relationshipNode, info);
                if (xResult != null) {
                    // エラー発生以外の場合
                    if (xResult.isSuccess()) {
                        // XPath式の実行に成功した場合
                        ItemIterator ite = xResult.getIte();
                        Item item = null;
                        // Integer items are gathered in order. Only the first is used; the rest
                        // only count toward the multi-value error.
                        List<Integer> generationsList = new ArrayList<Integer>();
                        int counter = 0;
                        String itemStr = new String("");
                        try {
                            while ((item = ite.next()) != null) {
                                if( counter != 0){
                                    itemStr = itemStr + ", ";
                                }
                                // Items are read through their string value, so any item whose
                                // text is a decimal integer is accepted, whatever its type.
                                String itemString = item.getStringValue();
                                int tmpGenerationsValue = 0;
                                try {
                                    tmpGenerationsValue = Integer.parseInt(itemString);
                                    itemStr = itemStr + String.valueOf(tmpGenerationsValue);
                                    // Negative values from the expression are reported but kept in
                                    // the list, so a single result of -1 is still returned.
                                    if (!xResult.isCash() && tmpGenerationsValue < 0) {
                                    	TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, generationsXPath, String.valueOf(tmpGenerationsValue),
                                    			"generationsExpression", modelInformation);
                                    }
                                    generationsList.add(tmpGenerationsValue);
                                } catch (NumberFormatException e) {
                                	// An item that does not parse is reported and skipped, yet it
                                	// still adds a separator and counts. For example, items "x"
                                	// then "3" give itemStr ", 3" and a result of 3.
                                	if (!xResult.isCash()  ) {
	                                    // 整数に変換できない値が存在していた場合
	                                    TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, generationsXPath, itemString,
	                                    		"generationsExpression", modelInformation);
                                	}
                                }
                                counter++;
                            }
                        } catch (XPathException e) {
                        	if ( ! xResult.isCash() ) {
	                            // 実行でエラーが発生した場合
	                            TableExceptionUtils.createErrorInternal(table, relationshipNode, modelInformation.getErrorHandler(), e);
                        	}
                        }
                        // For example, results 2 and 5 give the list [2, 5] and itemStr "2, 5".
                        // The error quotes that text, and 2 is returned below.
                        if( generationsList.size() > 1){
                        	if (!xResult.isCash() ) {
                                TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, generationsXPath, itemStr,
                                		"generationsExpression", modelInformation);
                        	}
                        }
                        // An empty list, whether from no items, only parse failures, or an early
                        // iterator failure, falls through to the default of 0.
                        if (generationsList.size() > 0) {
                            // generationsが取得できた場合
                            generationsValue = generationsList.get(0);
                            return generationsValue;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * formulaAxisの取得
     *
     */
    @SuppressWarnings("deprecation")
    public String getFormulaAxis(
            TLTable table,
            TLRelationshipNode relationshipNode,
            LayoutModelTableInformation info,
            LayoutModelInformation modelInformation) {

        // Resolves the formula axis the same way as generations. A literal wins; otherwise the
        // first expression item that names a valid axis for the node's kind is used. Found values
        // are stored in formulaAxisValue. When nothing is found, descendant-or-self is returned
        // without updating the field.
        String formulaValue = null;
        // 仕様通りの取得
        if (relationshipNode instanceof TLConceptRelationshipNode) {
            // コンセプトリレーションシップノードの場合
            formulaValue = ((TLConceptRelationshipNode)relationshipNode).getFormulaAxis();
        } else {
            // コンセプトリレーションシップノード以外の場合
            formulaValue = ((TLDimensionRelationshipNode)relationshipNode).getFormulaAxis();
        }
        if (formulaValue != null) {
            // 値が入っていた場合
            formulaAxisValue = formulaValue;
            return formulaAxisValue;
        } else {
            // 値が入っていなかった場合
            String formulaXPath = null;
            if (relationshipNode instanceof TLConceptRelationshipNode) {
                // コンセプトリレーションシップノードの場合
                formulaXPath = ((TLConceptRelationshipNode)relationshipNode).getFormulaAxisExpression();
            } else {
                // コンセプトリレーションシップノード以外の場合
                formulaXPath = ((TLDimensionRelationshipNode)relationshipNode).getFormulaAxisExpression();
            }
            // Without an expression, or with a null or failed result, the default axis below is
            // returned.
            if (formulaXPath != null) {
                // formulaAxisのXPathが存在する場合
                XPathResultInfo xResult =
                    RNTableUtils.getXPathResult(modelInformation, formulaXPath, new int[0], false, table, false, false, relationshipNode, info);
                if (xResult != null) {
                    // エラー発生以外の場合
                    if (xResult.isSuccess()) {
                        // XPath式の実行に成功した場合
                        ItemIterator ite = xResult.getIte();
                        List<String> formulaValueStrList = new ArrayList<String>();
                        String itemStr = new String("");
                        int counter = 0;
                        try {
                            Item item = null;
                            while ((item = ite.next()) != null) {
                                if( counter != 0){
                                    itemStr = itemStr + ", ";
                                }
                                String itemString = item.getStringValue();
                                // A null string value is left out of itemStr but is still checked
                                // against the name set below.
                                if(itemString != null){
                                    itemStr = itemStr + String.valueOf(itemString);
                                }
                                // The allowed names depend on the node's Java class: concept nodes
                                // are checked against CON_REL_AXIS_NAME_SET, and all other nodes
                                // against DIM_REL_AXIS_NAME_SET.
                                if (relationshipNode instanceof TLConceptRelationshipNode) {
                                    if (TLContents.CON_REL_AXIS_NAME_SET.contains(itemString)) {
                                        formulaValueStrList.add(itemString);
                                    } else {
                                        // コンセプトリレーションシップノードで、軸名として不正な値の場合
                                        if( !xResult.isCash()){
                                        	TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, formulaXPath, itemString,
                                        			"formulaAxisExpression", modelInformation);
                                        }
                                    }
                                } else {
                                    if (TLContents.DIM_REL_AXIS_NAME_SET.contains(itemString)) {
                                        formulaValueStrList.add(itemString);
                                    } else {
                                        // ディメンションリレーションシップノードで、軸名として不正な値の場合
                                        if( !xResult.isCash()){
                                            TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, formulaXPath, itemString,
                                            		"formulaAxisExpression", modelInformation);
                                        }
                                    }
                                }
                                counter++;
                            }
                        } catch (XPathException e) {
                        	if ( ! xResult.isCash() ) {
	                            // 実行でエラーが発生した場合
	                            TableExceptionUtils.createErrorInternal(table, relationshipNode, modelInformation.getErrorHandler(), e);
                        	}
                        }
                        // Two accepted names raise one error quoting both, joined by ", ", and the
                        // first is still used below.
                        if( formulaValueStrList.size() > 1){
                            if( !xResult.isCash()){
                                TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(table, relationshipNode, formulaXPath, itemStr,
                                        "formulaAxisExpression", modelInformation);
                            }
                        }
                        if (formulaValueStrList.size() > 0) {
                            // formulaAxisが取得できた場合
                            formulaAxisValue = formulaValueStrList.get(0);
                            return formulaAxisValue;
                        }
                    }
                }
            }
        }
        // This fallback applies when there is neither a literal nor a usable expression value.
        return "descendant-or-self";
    }

    /**
     * QName取得
     *
     */
     private QName getQName(String qNameStr, TLRelationshipNode relationshipNode) {

         // Turns a literal relationship source into a QName using the prefixes declared on the
         // owning linkbase. The exact string "xfi:root" maps to the root QName without a lookup. A
         // name with no colon gets an empty namespace. A name with more than one colon, or with an
         // undeclared prefix, returns null, which the caller reports.
         if (!qNameStr.equals("xfi:root")) {
             // NamespacePrefix:localNameの場合
             String[] qNameStrArray = qNameStr.split(":");
             if (qNameStrArray.length == 2) {
                  //QName値のNamespacePrefixに対するURIを解決
                 String namespacePerfix = qNameStrArray[0];
                 String localName = qNameStrArray[1];

                 // The lookup walks the linkbase's namespace URIs and compares each URI's prefix,
                 // so the first URI whose prefix matches wins.
                 GNLLinkbase linkbase = relationshipNode.getOwnerLinkbase();
                 @SuppressWarnings("deprecation")
                Enumeration enu = linkbase.getNamespaceURIs();
                 String namespaceURI = null;
                 while ( enu.hasMoreElements() ) {
                     String uri = (String)enu.nextElement();
                     @SuppressWarnings("deprecation")
                    String prefix = linkbase.getNamespacePrefix(uri);
                     if ( prefix.equals( namespacePerfix ) ) {
                         namespaceURI = uri;
                         break;
                     }
                 }
                 if (namespaceURI != null) {
                     return new QName(namespaceURI, localName);
                 } else {
                     // Namespace解決ができない場合
                     return null;
                 }
             } else if (qNameStrArray.length == 1) {
                 // localNameのみの場合
                 String localName = qNameStrArray[0];
                 // Unprefixed names are placed in no namespace, not in a default namespace.
                 return new QName("", localName);
             } else {
                 // "NamespacePrefix:localName"に該当しない場合
                 return null;
             }
         } else {
             // "xfi:root"の場合
             return new QName("http://www.xbrl.org/2008/function/instance", "root");
         }
     }

     /**
      * 階層を逆順にする処理
     * @param resultLayers
      */
     @SuppressWarnings("deprecation")
    protected void reverseLayer(List<RelationshipResolvedInfoList> resultLayers, String formulaAxis) {
         // For the upward axes ancestor, ancestor-or-self and parent-or-self, layer numbers in
         // each list are flipped so that the top of the resolved tree gets layer 1. Any other axis
         // leaves the lists untouched. Each list is flipped against its own maximum layer.
         if (formulaAxis.equals("ancestor") ||
                 formulaAxis.equals("ancestor-or-self") ||
                 formulaAxis.equals("parent-or-self")) {
             int counter1 = resultLayers.size();
             for (int i = 0; i < counter1; i++) {
                 // 階層で繰り返す
                 RelationshipResolvedInfoList tmpRILList = resultLayers.get(i);
                 // maxLayer is read once before any layer in this list changes, so the flip uses
                 // the original maximum throughout.
                 int maxLayer = tmpRILList.getMaxLayer();
                 int counter2 = tmpRILList.size();
                 for (int j = 0; j < counter2; j++) {
                     // 自分の階層を逆順にする
                     RelationshipResolvedInfo tmpRI = tmpRILList.get(j);
                     // With maxLayer 3, layers 1, 2 and 3 become 3, 2 and 1. The layer values are
                     // changed in place on the info objects held by the list.
                     tmpRI.setLayer(maxLayer - tmpRI.getLayer() + 1);
                 }
             }
         }
     }

    /** 階層を逆順にする処理
    * @param tmpRILList
     */
    @SuppressWarnings("deprecation")
    protected void reverseLayer(RelationshipResolvedInfoList tmpRILList, String formulaAxis) {
        // This is the same flip for a single list; maxLayer is likewise read before any layer is
        // rewritten. For example, a maximum of 4 maps layer 1 to 4 and layer 3 to 2.
        if (formulaAxis.equals("ancestor") ||
                formulaAxis.equals("ancestor-or-self") ||
                formulaAxis.equals("parent-or-self")) {
            int maxLayer = tmpRILList.getMaxLayer();
            int counter = tmpRILList.size();
            for (int i = 0; i < counter; i++) {
                // 自分の階層を逆順にする
                RelationshipResolvedInfo tmpRI = tmpRILList.get(i);
                tmpRI.setLayer(maxLayer - tmpRI.getLayer() + 1);
            }
        }
    }

     /**
      * For an additional array-type header, the label at arrayIndex is fetched and wrapped in a
      * one-element array. Otherwise all header label informations for the node type and header
      * type are returned, with null passed as the third argument.
      */
     protected TableLabelInformation[] getLabelInfo(TableOption info, NodeType type, HeaderType headerType, boolean isLabelArrayType, int arrayIndex) {

          if (isLabelArrayType) {
              TableLabelInformation tablelabel = info.getAdditionalHeaderLabelInformation(arrayIndex,headerType);
              return new TableLabelInformation[] {tablelabel};
          }else{
              return info.getHeaderLabelInformations(type,headerType, null);
          }
     }

     /**
      * 指定した QName の要素に対する要素宣言を取得します。
      *
      */
     public ElementDecl getElementDecl( QName elementName, TLTable table, TLRelationshipNode relationshipNode, LayoutModelInformation modelInformation ){

         // Looks up the element declaration for a relationship source in the dimensional taxonomy
         // set. The root QName is refused as a dimension source and reported at once with a null
         // result. Otherwise a null name is treated as root, which resolves to null without an
         // error. A lookup that throws XPathException is reported as a concept-not-found error,
         // and null is returned.
         if(( relationshipNode instanceof TLDimensionRelationshipNode ) &&
             ( elementName != null) &&
             ( elementName.toString().equals("{http://www.xbrl.org/2008/function/instance}root"))){
             TableExceptionUtils.createXbrlteInvalidDimensionRelationshipSource2(table, relationshipNode, elementName, modelInformation.getErrorHandler(), modelInformation);
             return null;
         }

         TaxonomySet taxonomySet = modelInformation.getDimTax().getTaxonomySet();
         ElementDecl result = null;
         QName qname = null;

         try {
             if (elementName != null) {
                 qname = elementName;
             } else {
                 qname = new QName("http://www.xbrl.org/2008/function/instance", "root");
             }

             // The prefix is used only to build the lexical form of the AtomicQNameValue; if the
             // linkbase has no prefix for the namespace, the bare local name is used. The
             // namespace is passed separately, so the lookup itself does not depend on the prefix.
             String qNamespace = relationshipNode.getOwnerLinkbase().getNamespacePrefix(qname.getNamespaceURI());
             String qNameString = "";
             if ((qNamespace != null) && (qNamespace.length() > 0)) {
                 qNameString = qNameString + qNamespace + ":";
             }
             qNameString = qNameString + qname.getLocalName();
             result = this.getElementDeclByRelSource(new AtomicQNameValue(qNameString, qname.getNamespaceURI()), taxonomySet);
         } catch (XPathException e) {
             // The message stays empty only if the failure happened before qname was set.
             String exMessage = "";
             if (qname != null) {
                 exMessage = qname.toString();
             }
             TableExceptionUtils.createErrorSpecifiedConceptQNameNotFound(table, relationshipNode, exMessage, modelInformation, e);
         }
         return result;
     }

     /**
      * Returns null for the root QName. Otherwise the declaration must exist in the taxonomy set,
      * where a null namespace is looked up as the empty namespace. It must be an item or tuple
      * declaration, and it must not be the element named item or tuple in the XBRL instance
      * namespace itself. Each failed rule throws the invalid-concept-QName exception, which
      * getElementDecl catches and reports.
      */
     private ElementDecl getElementDeclByRelSource(AtomicQNameValue relSource,
             TaxonomySet taxonomySet)  throws XPathException{

         if (("http://www.xbrl.org/2008/function/instance".equals(relSource.getNamespace())) &&
             ("root".equals(relSource.getLocalPart()))) {
             // root であればnullを返して戻る
             return null;
         }

         String ns = relSource.getNamespace();
         ElementDecl resultEleDecl = taxonomySet.getElementDecl(ns == null ? "" : ns, relSource.getLocalPart());

         if (resultEleDecl == null) {
             throw XBRLFunctionUtils.createInvalidConceptQNameException(relSource);
         }
         if ((!resultEleDecl.isItemDecl()) && (!resultEleDecl.isTupleDecl())) {
             throw XBRLFunctionUtils.createInvalidConceptQNameException(relSource);
         }
         if (("http://www.xbrl.org/2003/instance".equals(resultEleDecl.getNamespace())) &&
             (("item".equals(resultEleDecl.getName())) || ("tuple".equals(resultEleDecl.getName())))) {
             throw XBRLFunctionUtils.createInvalidConceptQNameException(relSource);
         }
         return resultEleDecl;
     }

     /**
      * Returns the value stored by the last getGenerations call that resolved a value, or 0 if
      * there was none.
      */
     public int getGenerationsValue() {
          return generationsValue;
     }

     /**
      * Returns null until getFormulaAxis has found a literal or expression value.
      */
     public String getFormulaAxisValue() {
          return formulaAxisValue;
     }

     /**
      * Returns null until getRelationshipSources has run. After that it is the same list object
      * that call returned, so changes made through either reference are shared.
      */
     public RelationshipSourceList getRelationshipSourceListValue() {
          return newRsList;
     }

}
