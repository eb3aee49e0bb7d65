package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionHypercubeInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionLinkroleInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTupleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLDefinitionNodeImpl;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RNDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.DimensionInformationListImpl;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers for the layout model: mapping definition nodes to layout node types, converting
 * QNames using a linkbase's prefixes, and matching a table's dimensions against an item's
 * hypercubes.
 */
public class RNTableUtils {


    /**
     * get axis type of argument TLDefinitionNode
     * @param pNode
     * @return axis types(if argument is null, then null)
     */
      public static NodeType getAxisType(TLDefinitionNode pNode) {
        // Implementation nodes carry their own node type. The type checks below only run for other
        // implementations. Null fails instanceof and reaches the null check.
        if (pNode instanceof TLDefinitionNodeImpl) {
            return ((TLDefinitionNodeImpl)pNode).getNodeType();
        } else {
          if (pNode == null) {
              return null;
          }

          if (pNode.getDefinitionNodeType().equals(
              TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
              TLOpenDefinitionNode lOpenNode = (TLOpenDefinitionNode) pNode;

              if (lOpenNode.getOpenDefinitionNodeType().equals(
                      TLOpenDefinitionNodeType.FILTER_NODE)) {
                  return NodeType.FILTER_NODE;
              }

              if (lOpenNode.getOpenDefinitionNodeType().equals(
                      TLOpenDefinitionNodeType.ASPECT_NODE)) {
                  return NodeType.ASPECT_NODE;
              }

              if (lOpenNode.getOpenDefinitionNodeType().equals(
                     TLOpenDefinitionNodeType.SELECTION_NODE)) {
                 return NodeType.SELECTION_NODE;
              }
          } else if (pNode.getDefinitionNodeType().equals(
            TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
              TLClosedDefinitionNode lClosedNode = (TLClosedDefinitionNode) pNode;

              if (lClosedNode.getClosedDefinitionNodeType().equals(
                      TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
                  return NodeType.COMPOSITION_NODE;
              }

              if (lClosedNode.getClosedDefinitionNodeType().equals(
                      TLClosedDefinitionNodeType.RULE_NODE)) {
                  // A tuple node is also a closed rule node, so this check has to come before
                  // RULE_NODE is returned.
                  if (lClosedNode instanceof TLTupleNode) {
                      return NodeType.TUPLE_NODE;
                  }

                  return NodeType.RULE_NODE;
              }

              if (lClosedNode.getClosedDefinitionNodeType().equals(
                      TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
                  TLRelationshipNode lRelationNode = (TLRelationshipNode) lClosedNode;

                  if (lRelationNode.getRelationshipAxisType().equals(
                          TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
                      return NodeType.CONCEPT_RELATIONSHIP_NODE;
                  }

                  if (lRelationNode.getRelationshipAxisType().equals(
                          TLRelationshipNodeType.DIMENSION_RELATIONSHIP)) {
                      return NodeType.DIMENSION_RELATIONSHIP_NODE;
                  }
              }
          }

          // Any combination not matched above, such as a relationship node with another axis type,
          // returns null, the same as a null argument.
          return null;
        }
    }

    /**
     * change the QNameValue format to prefix:localname format (namespace prefix get from in linkbase)
     * @param pValue
     * @param linkbase
     * @return QName value in string format
     */
    public static String getQNameString(QNameValue pValue, GNLLinkbase linkbase) {
        return getQNameString(pValue.getQName(), linkbase);
    }

    /**
     * change the QName format to prefix:localname format (namespace prefix get from in linkbase)
     * @param name
     * @param linkbase
     * @return QName value in string format
     */
    public static String getQNameString(QName name, GNLLinkbase linkbase) {
        String pURI = name.getNamespaceURI();
        String localname = name.getLocalName();
        String prefix = linkbase.getNamespacePrefix(pURI);
        String pValue = localname;
        // An empty or missing prefix leaves the bare local name. For example, prefix "ex" and
        // local name "Sales" give "ex:Sales", while an empty prefix gives "Sales".
        if (prefix != null && prefix.length() >0) {
            pValue = prefix +":"+ localname;
        }
        return pValue;
    }

    /**
     * change the pValue format to QNameValue format (namespace prefix get from in linkbase)
     * @param pValue
     * @param linkbase
     * @return QNameValue value from pValue (null if no matching namespace is found)
     */
    public static QNameValue getQNameValue(String pValue, GNLLinkbase linkbase) {
        // "ex:Sales" splits into 2 parts and "Sales" into 1. Any other count, such as "a:b:c",
        // falls through to null.
        String[] inArry = pValue.split(":");
        if( inArry.length==2 ) {
            //find namespace
            Enumeration e = linkbase.getNamespaceURIs();
            while( e.hasMoreElements() ) {
                String uri = (String)e.nextElement();
                // The first URI whose prefix matches wins. If two URIs share a prefix, enumeration
                // order decides.
                if( linkbase.getNamespacePrefix(uri).equals(inArry[0]) ) {
                    return new QNameValue(uri, inArry[1]);
                }
            }
        } else if( inArry.length==1 ) {
            //find namespace
            //デフォルト名前空間の場合、プレプラグがついていない場合、その場合はQNameValueの初期化
            Enumeration e = linkbase.getNamespaceURIs();
            while( e.hasMoreElements() ) {
                String uri = (String)e.nextElement();
                // An unprefixed name resolves only against a namespace bound to the empty prefix.
                // If there is none, the result is null.
                if( linkbase.getNamespacePrefix(uri).length()==0 ) {
                    return new QNameValue(uri, inArry[0]);
                }
            }
        }
        return null;
    }

    /**
     * テーブルの次元情報を基に、pItemDeclに合致するハイパーキューブが存在するかを判定する
     * 
     * @param pTable		次元情報を抽出するテーブル
     * @param pItemDecl		次元情報の抽出対象のelementDecl
     * @param pHideAspectList	非開示情報リスト
     * @param pCache	  	  	次元情報のキャッシュ(キーにelementDecl)
     * @param pTableInformation	データ入力機能情報
     * @return hasHypercube 
     */
    public static boolean hasHypercube(Table pTable, ElementDecl pItemDecl, AspectDetailInformationList pHideAspectList, Map<ElementDecl, DimensionInfo> pCache,  LayoutModelTableInformation pTableInformation ) {
        boolean hasHypercube = false;
        // Any non-null list, including an empty one, counts as having a hypercube.
        if (getHypercubes(pTable, pItemDecl, pHideAspectList, pCache, pTableInformation)!=null) {
            hasHypercube = true;
        }
        return hasHypercube;
    }
    /**
     * 次元情報を基に、dimensionItem、hypercube、linkroleの整合性チェックを行う
     * 
     * @param pTable		次元情報を抽出するテーブル
     * @param pItemDecl		次元情報の抽出対象のelementDecl
     * @param pHideAspectList	非開示情報リスト(フィルタ除いた軸の情報)
     * @param pCache	  	  	次元情報のキャッシュ(キーにelementDecl)
     * @param pTableInformation	データ入力機能情報
     * @return 合致するハイパーキューブのリスト(合致するものがない場合はnull)
     */
    public static List<DimensionHypercubeInfo> getHypercubes(Table pTable, ElementDecl pItemDecl, AspectDetailInformationList pHideAspectList
                                                             , Map<ElementDecl, DimensionInfo> pCache,  LayoutModelTableInformation pTableInformation ) {

    	// The return value has three outcomes. Null means no match. An empty list means the item
    	// is accepted without naming a hypercube, and hasHypercube counts this as true. A
    	// non-empty list holds the matching hypercubes.
    	List<DimensionHypercubeInfo> hypercluveList = null;

        if (pItemDecl == null) {
        	return hypercluveList;
        }

        // 情報の退避
        LayoutModelInformation lTableInfo = ((TableImpl) pTable).getInformation();
        DimensionalInstance lDimIns = lTableInfo.getDimIns();
        TaxonomySet taxonomySet = lDimIns.getInstance().getTaxonomySet();
        //1.dimensionalTaxonomyRelationshipSetにあるMap eleで構成されるacroleTypeで定義済みハイパーキューブとdimensioninfo含んでるHashMap取得
        DimensionInfo lExplicitDimension = null;
        DimensionInfo lCacheDimension = null;
        // キャッシュより、dimensionInfo = LinkRoleType + Hypercube(+Dimension,Member)のリストを取得する。
        if (pCache != null) {
        	// The cache is keyed by the item declaration. A cached null cannot be told apart from
        	// a missing entry, so it is computed again.
        	lCacheDimension = (DimensionInfo) pCache.get(pItemDecl);
        }
        if ( lCacheDimension == null ) {
        	// パターン再取得
        	// dimensionalTaxonomyのdimensionRelationshipSetにあるなかで ArcroleType+LinkRoleType+Hypercube(+Dimension,Member)を取得する。
        	lExplicitDimension = FLXWandUtils.getExplicitlyDefinedDimensionItemPatterns( lDimIns.getDimensionalTaxonomy(), pItemDecl );
        	if (pCache != null) {
        		// Whatever the lookup returns is cached as is, so later calls for the same item
        		// skip the taxonomy walk.
        		pCache.put(pItemDecl, lExplicitDimension);
        	}
        } else {
        	lExplicitDimension = lCacheDimension;
        }
        // 2. NG判定
        // pTableが持つdefinitionNodeのaspectNode/tupleNodeより次元項目abstractArrayListImplのElementDecl配列にもつdimensionItemList(elementDecl) 生成
        DimensionInformationListImpl dimensionList = RNTableUtils.createDimensionItemDecls(taxonomySet, pTable, pHideAspectList, pTableInformation);
        ElementDecl[] dimensions = dimensionList.toDimensionArray();
        DimensionLinkroleInfo[] lDimLink = lExplicitDimension.getDimensionLinkroleInfos();
        //2-1 该当する次元項目なし
        if (lDimLink.length == 0) {

            // With no linkrole patterns and no table dimensions, the item matches with an empty
            // list.
            if (dimensions.length == 0) {
                hypercluveList = new ArrayList<DimensionHypercubeInfo>();
                return hypercluveList;
            }

            // 如果当前定义的非公開属性的默认值全部为空时,则解释为 非常記以外項目
            int adSize = dimensionList.size();
            // With table dimensions but no patterns, every type 1 entry must use its dimension's
            // default member. A non-default member gives null.
            for(int i = 0;i < adSize;i++) {
                RNDimensionInfo dInfo = dimensionList.get(i);
                if(dInfo.getType() == 1 ) {
                	ElementDecl dimDecl = dInfo.getDimDecl();
                    ElementDecl memDecl = dInfo.getMemDecl();
                    ElementDecl dimDefault = lTableInfo.getDimensionDefault(dimDecl);
                    // This compares references, so the member must be the same ElementDecl
                    // instance the layout information returns as the default.
                    if(memDecl != dimDefault) {
                    	hypercluveList = null;
                        return hypercluveList;
                    }
                } else {

                	// Any entry not of type 1 ends the check here, while hypercluveList is still
                	// null, so the result is null.
                	return hypercluveList;
                }
            }

            hypercluveList = new ArrayList<DimensionHypercubeInfo>();
            return hypercluveList;
        }

        //2-2 该当する次元項目あり
        if (dimensions.length == 0 || checkAllDimensionDefault(dimensionList, lTableInfo)) {
             boolean checkflag = false;
             // 次元項目を持たない、またはデフォルトのない次元項目のみのルールセットがあるかを確認する
             for (int i = 0; i < lDimLink.length; i++) {
                   DimensionItem[] lDimItems = lDimLink[i].getDimensionItems();

                   if (lDimItems == null || lDimItems.length == 0) {
                        checkflag = true;
                        break;
                   }
                   // コードセットのメンバーのdefault値=なし、非メンバー定義=があるのかないのか
                   if (RNTableUtils.isDefaultNonMemberNoDefaultDimensionItems(lDimItems)) {
                       checkflag = true;
                          break;
                   }
              }

           if (!checkflag) {
               hypercluveList = new ArrayList<DimensionHypercubeInfo>();
               return hypercluveList;
           }
        }

        // Null is passed as the default list, so only the table's own dimensions count as
        // specified when filtering patterns.
        DimensionLinkroleInfo[] newDimensionLinkroleInfo = selectDimensionItemPatterns(lExplicitDimension, dimensions, null).toArray(
                    new DimensionLinkroleInfo[] {});
        List<DimensionHypercubeInfo> allHypercubeInfo = new ArrayList<DimensionHypercubeInfo>();
        for (int i = 0, l = newDimensionLinkroleInfo.length; i < l; i++) {
        	DimensionHypercubeInfo[] myHc = newDimensionLinkroleInfo[i].getDimensionItemInfo();
        	for (DimensionHypercubeInfo lHypercube : myHc ) {
                // check dimension(2.NG処理)
        		// 3-1 check dimension(RNDimensionInfoList与HypercubeInfo的比较)
                DimensionItem[] dimensions2 = lHypercube.getDimItems();
                //该当Hypercube定义的次元区域为空
                if (dimensions2.length == 0) {
                    //如果声明的非开示属性里面没有次元项目,则认为该次元为合致
                    if(dimensionList.size() == 0) {
                    	allHypercubeInfo.add(lHypercube);
                    } else if (!lHypercube.isClosed()) {
                        //開いたハイパーキューブは合致とする
                    	allHypercubeInfo.add(lHypercube);
                    }
                } else {
                    //如果定义的次元项目与生命的一致
                    if (RNTableUtils.checkDimensionItems(dimensionList, dimensions2, lHypercube.isClosed())) {
                    	allHypercubeInfo.add(lHypercube);
                    }
                }
            }
        }
        // If nothing matched, the result stays null, unlike the empty lists returned on the
        // shortcut paths above.
        if (allHypercubeInfo.size() > 0) {
        	hypercluveList = allHypercubeInfo;
        }

        return hypercluveList;
    }

    /**
     * select the DimensionLinkroleInfo of pDef whose closed hypercubes are
     * satisfied by the given dimensions
     *
     * @param pDef:
     *            dimension information of the item
     * @param pDef2:
     *            dimension element declarations that are specified
     * @param pDefault:
     *            dimension QNames that are specified
     * @return selected DimensionLinkroleInfo list (null if pDef is null)
     */
    public static List<DimensionLinkroleInfo> selectDimensionItemPatterns(DimensionInfo pDef, ElementDecl[] pDef2, QName[] pDefault) {
        if (pDef == null) {
            return null;
        }
        DimensionLinkroleInfo[] explicitDimension = pDef.getDimensionLinkroleInfos();
        // Dimensions from pDef2 and pDefault are merged into a set, so a dimension given in both
        // counts once.
        Set<QName> defused = new HashSet<QName>();
        if (pDef2 != null) {
            for (int i = 0; i < pDef2.length; i++) {
                QName q = new QName(pDef2[i].getNamespace(), pDef2[i].getName(),
                        false);
                defused.add(q);
            }
        }
        if (pDefault != null) {
            for (int i = 0; i < pDefault.length; i++) {
                defused.add(pDefault[i]);
            }
        }
        QName[] pDef3 = defused.toArray(new QName[defused.size()]);
        /*
         * 遍历中有值得时候，那么去掉当前值就可以了 遍历中有null值得时候，那么在自己的dimensionRelationShip和
         * domainRelationShip中寻找至少有一个explicit且default为null
         */
        List<DimensionLinkroleInfo> ruleset = new ArrayList<DimensionLinkroleInfo>();
        for (int i = 0, l = explicitDimension.length; i < l; i++) {
            DimensionLinkroleInfo x = explicitDimension[i];
            DimensionHypercubeInfo[] ii = x.getDimensionItemInfo();
            boolean isValidate = true;
            for (int k = 0, kl = ii.length; k < kl; k++) {
                // The items checked come from the linkrole, not the hypercube. The same items are
                // rechecked for each hypercube, and only the closed flag changes.
                boolean isClosed = ii[k].getHasHypercubeRelationship().isClosed();
                DimensionItem[] pDim = x.getDimensionItems();
                ElementDecl[] df = new ElementDecl[pDim.length];
                for (int j = 0, dl = pDim.length; j < dl; j++) {
                    df[j] = pDim[j].getElementDecl();
                }
                // Each specified QName crosses off at most one dimension with the same local name
                // and namespace. The non-null entries left over are the dimensions the table did
                // not specify.
                for (int j = 0, jl = pDef3.length; j < jl; j++) {
                    QName qn = pDef3[j];
                    for (int z = 0, zl = df.length; z < zl; z++) {
                        if (df[z] != null && FLXWandUtils.equals(df[z].getName(), qn.getLocalName()) && FLXWandUtils.equals(df[z].getNamespace(), qn.getNamespaceURI())) {
                            df[z] = null;
                            break;
                        }
                    }
                }
                for (int j = 0, jl = df.length; j < jl; j++) {
                    if (df[j] == null) {
                        continue;
                    }
                    // Only closed hypercubes restrict unspecified dimensions. A typed one rejects
                    // the pattern, and so does an explicit one that has domain relationships but
                    // no default. For example, a pattern has A and B and only A is specified. If B
                    // is explicit, has domain members, has no default and the hypercube is closed,
                    // the pattern is dropped.
                    if (isClosed) {
                        if (pDim[j].getType() == DimensionItemType.TYPED) {
                            isValidate = false;
                            break;
                        } else if (pDim[j].getType().equals(
                                DimensionItemType.EXPLICIT)) {
                            ExplicitDimensionItem temp = (ExplicitDimensionItem) pDim[j];
                            ElementDecl defaultValue = temp
                                    .getDefaultDomainMemberDecl();
                            DimensionDomainRelationshipList list = temp
                                    .getDimensionDomainRelationships();
                            if (defaultValue == null
                                    && list.size() != 0) {
                                isValidate = false;
                                break;
                            }
                        }
                    }
                }
                // One failing hypercube rejects the whole linkrole pattern.
                if (!isValidate) {
                    break;
                }
            }
            if (isValidate) {
                ruleset.add(explicitDimension[i]);
            }
        }
        return ruleset;
    }

    /**
     * すべての次元情報のメンバーが次元デフォルトかどうかを判定する
     *
     * @return true=すべてデフォルト
     */
    public static boolean checkAllDimensionDefault(DimensionInformationListImpl list, LayoutModelInformation lLayoutInfo) {
        int liSize = list.size();
        for (int i = 0; i < liSize; i++) {
            RNDimensionInfo dInfo = list.get(i);
            // Type 1 entries compare one member and type 3 entries compare each of several members
            // with the dimension default, by reference. Any other type returns false. A type 3
            // entry with null members passes, and an empty list returns true.
            if (dInfo.getType() == 1) {
                ElementDecl dimDecl = dInfo.getDimDecl();
                ElementDecl memDecl = dInfo.getMemDecl();
                ElementDecl dimDefault = lLayoutInfo.getDimensionDefault(dimDecl);
                if (memDecl != dimDefault) {
                    return false;
                }
            } else if (dInfo.getType() == 3) {
                ElementDecl dimDecl = dInfo.getDimDecl();
                ElementDecl[] memDecls = dInfo.getMemDecls();
                ElementDecl dimDefault = lLayoutInfo.getDimensionDefault(dimDecl);
                if (memDecls != null) {
                    for (int j = 0; j < memDecls.length; j++) {
                        if (memDecls[j] != dimDefault) {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 该规则没有任何代码集成员
     *
     * @param dimensionItems
     * @return
     */
    public static boolean isDefaultNonMemberNoDefaultDimensionItems(DimensionItem[] dimensionItems) {
        // An empty array returns true, so a pattern with no dimension items passes.
        for (int i = 0; i < dimensionItems.length; i++) {
            if (!isDefaultNonMemberNoDefaultDimensionItem(dimensionItems[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any item whose type is not EXPLICIT yields false.
     */
    private static boolean isDefaultNonMemberNoDefaultDimensionItem(DimensionItem pDimensionItem) {
        if (pDimensionItem.getType().equals(DimensionItemType.EXPLICIT)) {
            ExplicitDimensionItem expDim = (ExplicitDimensionItem) pDimensionItem;
            if (expDim.getDefaultDomainMemberDecl() == null) {
                DimensionDomainRelationshipList rels = expDim.getDimensionDomainRelationships();
                if (rels == null || rels.size() == 0) {
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 次元情報を表すRNDimensionInfoリストを生成する。
     *
     * @param pTaxonomySet
     * @param pTable
     * @param pHideAspectList
     * @param pTableInformation
     * @return
     */
    public static DimensionInformationListImpl createDimensionItemDecls(TaxonomySet pTaxonomySet, Table pTable, AspectDetailInformationList pHideAspectList, LayoutModelTableInformation pTableInformation) {
        // The table must be a TableImpl; any other Table implementation fails the cast.
        return createDimensionItemDecls(pTaxonomySet, pTable, ((TableImpl) pTable).getTLTable(), pHideAspectList, pTableInformation,
                ((TableImpl) pTable).getInformation());
    }

}
