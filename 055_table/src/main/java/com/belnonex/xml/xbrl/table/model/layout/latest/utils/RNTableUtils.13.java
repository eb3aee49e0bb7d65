package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RNDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.DimensionInformationListImpl;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Item;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Static helpers that turn axis aspect details into dimension entries and check those entries
 * against the dimension items in use. Declarations are compared by identity throughout.
 */
public class RNTableUtils {

    /**
     * Dimension用のDimensionItemDeclのリストを作成します。
     * 
     * @param axis
     *            軸
     * @return Dimension用のDimensionItemDeclのリスト
     */
    public static DimensionInformationListImpl createDimensionItemDecls(
            TaxonomySet taxonomySet, Table table, TLTable tlTable,
            AspectDetailInformationList axis,
            LayoutModelTableInformation layoutModelTableInformation,
            LayoutModelInformation layoutModelInformation) {

        // Builds one dimension entry for each axis detail that carries a dimension; concept and
        // other details add nothing, and details resolved to null are skipped. Unresolved details
        // from aspect nodes and domain members also store their resolved aspect on the detail, so
        // a later call takes the resolved branch for them.
        DimensionInformationListImpl list = new DimensionInformationListImpl();
        int size = axis.size();
        for (int i = 0; i < size; i++) {
            AspectDetailInformation detail = axis.get(i);
            // 中立指定
            if (detail.isResolved()) {
                AspectInformation information = detail.getResolvedAspect();

                if (information == null) {
                    continue;
                }

                if (AspectType.EXPLICIT_DIMENSION.equals(information.getType())) {
                    AspectExplicitDimension explicitDiminfo = (AspectExplicitDimension) information;
                    ElementDecl item = explicitDiminfo.getExplicitDimensionItemDecl();
                    ElementDecl decl = explicitDiminfo.getMemberDecl();
                    
                    // The header cell is cast to HeaderCellImpl, so this path requires that
                    // implementation.
                    HeaderCell headercell = detail.getHeaderCell();
                    //デフォルトの場合
		            if (decl == null && ((HeaderCellImpl)headercell).isEmptyCell()) {
		                // エッジノードをテンプレートセルから取得
		
		                AspectInformationList aspect = headercell
		                        .getAspectInformations();
		
		                // The template cell's explicit aspect is picked by identity of its
		                // dimension declaration. The table header then supplies every member of
		                // that dimension, so the entry holds a member array instead of a single
		                // member.
		                AspectExplicitDimension aspectExplicitDimension = null;
		                int info_size = aspect.size();
		                for (int j = 0; j < info_size; j++) {
		                    AspectInformation aspectInformation = aspect.get(j);
		                    if (aspectInformation.getType().equals(
		                            AspectType.EXPLICIT_DIMENSION)) {
		                        AspectExplicitDimension aspectExpDimension = (AspectExplicitDimension) aspectInformation;
		                        if (aspectExpDimension.getExplicitDimensionItemDecl() == item) {
		                            aspectExplicitDimension = aspectExpDimension;	
		                            break;
		                        }
		                    }
		                }
		
		                EditableTableHeader editableHeader = (EditableTableHeader) table
		                        .getTableHeader(aspectExplicitDimension);
		
		                ElementDecl[] declSet = editableHeader.
		                		getElementDeclsForExplicitDimension((AspectExplicitDimension) aspectExplicitDimension);
		                RNDimensionInfo dimInfo = new RNDimensionInfo(item, declSet, detail);
		                list.add(dimInfo);
		            } else {
		            	RNDimensionInfo dimInfo = new RNDimensionInfo(item, decl, detail);
		                list.add(dimInfo);
		            }
                    
                    
                } else if (AspectType.TYPED_DIMENSION.equals(information
                        .getType())) {
                    AspectTypedDimension typedDimInfo = (AspectTypedDimension) information;
                    ElementDecl decl = typedDimInfo.getTypedDimensionItemDecl();
                    Element ele = typedDimInfo.getElement();
                    Document document = null;
                    org.w3c.dom.Node importNode = null;
                    DocumentFragment documentFramment = null;
                    // The member element is deep-copied into a new document from the layout
                    // model's builder and kept in a fragment, so the entry shares no nodes with
                    // the aspect's element. With no element, the entry gets a null fragment.
                    if (ele != null) {
                        document = layoutModelInformation.getDocumentBuilder().
                        		newDocument();
                        importNode = document.importNode(ele, true);
                        documentFramment = document.createDocumentFragment();
                        documentFramment.appendChild(importNode);
                    }
                    RNDimensionInfo dimInfo = new RNDimensionInfo(decl,
                            documentFramment, detail);
                    list.add(dimInfo);
                }
            } else {
                if (detail.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
					FLAspectExplicitDimension fLAspectExplicitDimension = (FLAspectExplicitDimension) detail
							.getAspectSource();
					RNDimensionInfo expDim = RNEditableTableUtils
							.createExpDim(fLAspectExplicitDimension, detail,
									tlTable, layoutModelTableInformation,
									layoutModelInformation);
					// The create helpers may return null, and such a detail then contributes no
					// entry.
					if (expDim != null) {
						list.add(expDim);
					}
                    
                } else if (detail.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_TYPED_DIMENSION)) {

                    RNDimensionInfo typedDim = RNEditableTableUtils.createTypedDim(tlTable,
                            (FLAspectTypedDimension) detail.getAspectSource(),
                            detail, layoutModelTableInformation, layoutModelInformation);
                    if (typedDim != null) {
                        list.add(typedDim);
                    }
                }
                else if (detail.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION))
                {
                    ElementDecl decl =  (ElementDecl)detail.getAspectSource();
                    ElementDecl dimensionDecl = (ElementDecl) detail
                    .getAspectNodeDimensionItem().getElementDecl();
                    HeaderCell headercell = detail.getHeaderCell();
                    
                    if (decl == null && ((HeaderCellImpl)headercell).isEmptyCell()) {
                        // エッジノードをテンプレートセルから取得

                        AspectInformationList aspect = headercell
                                .getAspectInformations();

                        AspectExplicitDimension aspectExplicitDimension = null;
                        int info_size = aspect.size();
                        for (int j = 0; j < info_size; j++) {
                            AspectInformation aspectInformation = aspect.get(j);
                            if (aspectInformation.getType().equals(
                                    AspectType.EXPLICIT_DIMENSION)) {
                                AspectExplicitDimension aspectExpDimension = (AspectExplicitDimension) aspectInformation;
                                if (aspectExpDimension.getExplicitDimensionItemDecl() == dimensionDecl) {
                                    aspectExplicitDimension = aspectExpDimension;	
                                    break;
                                }
                            }
                        }

                        EditableTableHeader editableHeader = (EditableTableHeader) table
                                .getTableHeader(aspectExplicitDimension);
                        ElementDecl[] declSet = 
                        	editableHeader.getElementDeclsForExplicitDimension(aspectExplicitDimension);
                        RNDimensionInfo dimInfo = new RNDimensionInfo(dimensionDecl, declSet, detail);
                        list.add(dimInfo);
                    } else {
                    	// Only the single-member case caches its resolved aspect on the detail.
                    	// The empty-cell default case is rebuilt on every call.
                    	RNDimensionInfo dimInfo = new RNDimensionInfo(dimensionDecl, decl, detail);
                        list.add(dimInfo);
                        AspectExplicitDimension aspectExplicitDimension = 
                        	new AspectExplicitDimensionImpl(decl,dimensionDecl,null,null);
                        detail.setResolvedAspect(aspectExplicitDimension);
                    }
                }
                else if (detail.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_TYPED_DIMENSION))
                {
                    Element ele = (Element) detail.getAspectSource();
                    
                    Document document = null;
                    org.w3c.dom.Node importNode = null;
                    DocumentFragment documentFramment = null;
                    // 次元メンバ
                    DocumentBuilder dbBuilder = XMLUtils
                            .createDocumentBuilder();
                    document = dbBuilder.newDocument();
                    if (ele != null) {
                        documentFramment = document.createDocumentFragment();
                        importNode = document.importNode(ele, true);
                        documentFramment.appendChild(importNode);
                    }
                    ElementDecl dimensionDecl = (ElementDecl) detail
                            .getAspectNodeDimensionItem().getElementDecl();
                    RNDimensionInfo dimInfo = new RNDimensionInfo(dimensionDecl, documentFramment, detail);
                    list.add(dimInfo);
                    AspectTypedDimension typedDimension = 
                    	createTypedDimensionInfo(dimensionDecl, documentFramment, layoutModelInformation);
                    // The resolved aspect is stored only when the taxonomy knows this declaration
                    // as a typed dimension.
                    if (typedDimension != null) {
                    	detail.setResolvedAspect(typedDimension);
                    }
                }
                else if (detail.getAspectSourceType().equals(
                        AspectSourceType.MEMBER))
                {
                	// The member's dimension comes from the layout model lookup. Both the entry
                	// and the cached aspect pair the member declaration with that dimension
                	// declaration.
                	DomainMember member = (DomainMember) detail.getAspectSource();
                	ExplicitDimensionItem item = 
                		layoutModelInformation.getExpDimItem(member);
                	RNDimensionInfo dimInfo = new RNDimensionInfo(item.getElementDecl(), member.getElementDecl(), detail);
                    list.add(dimInfo);
                    AspectExplicitDimension typedDimension = 
                        new AspectExplicitDimensionImpl(member.getElementDecl(),item.getElementDecl(),null,null);
                    detail.setResolvedAspect(typedDimension);
                }
            }

        }

        return list;
    }
    
    
    
    // 型付き次元の次元メンバ要素(最後の要素ノード)からアスペクト情報を作成する
    public static AspectTypedDimension createTypedDimensionInfo(
            ElementDecl decl, DocumentFragment node, LayoutModelInformation layoutModelInformation)
    {
        // Returns null when the declaration is not a typed dimension in the dimensional taxonomy.
        // The last element child of the fragment becomes the member, and text and other
        // non-element children are skipped. A null or element-free fragment gives an aspect with a
        // null member element.
        TypedDimensionItem typedDim = layoutModelInformation.getDimTax()
                .getDimensionItemSet().getTypedDimensionItem(decl);
        if (typedDim != null) {
            ElementDecl memberDecl = typedDim.getDomainElementDecl();
            Element memberEle = null;
            if (node != null) {
                NodeList nodeList = node.getChildNodes();
                int length = nodeList.getLength();
                for (int i = 0; i < length; i++) {
                    org.w3c.dom.Node item = nodeList.item(i);
                    if (item.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                        memberEle = (Element) item;
                    }
                }
            }
            AspectTypedDimension typedDimension = 
    	    	new AspectTypedDimensionImpl(memberEle,decl, memberDecl,null, null);
            return typedDimension;
        } else {
            return null;
        }
    }

    /**
     * Works like createTypedDimensionInfo but over a list of nodes. The last element node in the
     * list wins.
     */
    public static AspectTypedDimension createTypedDimensionInfo2(
            ElementDecl decl, List<org.w3c.dom.Node> node, LayoutModelInformation layoutModelInformation)
    {
        TypedDimensionItem typedDim = layoutModelInformation.getDimTax()
                .getDimensionItemSet().getTypedDimensionItem(decl);
        if (typedDim != null) {
            ElementDecl memberDecl = typedDim.getDomainElementDecl();
            Element memberEle = null;
            if (node != null) {
                int length = node.size();
                for (int i = 0; i < length; i++) {
                    org.w3c.dom.Node item = node.get(i);
                    if (item.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                        memberEle = (Element) item;
                    }
                }
            }
            AspectTypedDimension typedDimension = 
    	    	new AspectTypedDimensionImpl(memberEle,decl, memberDecl,null, null);
            return typedDimension;
        } else {
            return null;
        }
    }
    

    /**
     * 軸に指定されたコンセプトの要素宣言を取得します。
     * 
     * @param table
     *            テーブル
     * @param axis
     *            軸
     * @param layoutModelTableInformation
     *            テーブル情報
     * @return コンセプトの要素宣言、見つからない場合は null
     */
    public static ElementDecl getElementDecl(Table table,
            AspectDetailInformationList axis,
            LayoutModelTableInformation layoutModelTableInformation) {
        // Takes the first detail on the axis that names a concept, whether by formula aspect,
        // direct declaration or aspect node, and ignores later details. The table must be a
        // TableImpl.
        TLTable tlTable = ((TableImpl)table).getTLTable();
        LayoutModelInformation layoutModelInformation = ((TableImpl) table).getInformation();
        DimensionalInstance dimIns = layoutModelInformation.getDimIns();

        ElementDecl retElementDecl = null;

        int size = axis.size();
        for (int i = 0; i < size; i++) {
            AspectDetailInformation detail = axis.get(i);
            if (detail.getAspectSourceType().equals(
                    AspectSourceType.FLASPECT_CONCEPT)) {

                FLQNameInfo fLQNameInfo = 
                	((FLAspectConcept) detail.getAspectSource()).getQNameInfo();
                // A formula concept aspect is resolved against the taxonomy set of the dimensional
                // instance, not against a set passed in.
                retElementDecl = resolvedQNameInfo(dimIns.getInstance().getTaxonomySet(),
                        fLQNameInfo, detail.getAxis(), tlTable,
                        layoutModelTableInformation, layoutModelInformation);
                break;

            }
            // 要素が直接指定されている場合
            else if (detail.getAspectSourceType().equals(
                    AspectSourceType.CONCEPT)) {

                retElementDecl = (ElementDecl) detail.getAspectSource();
                break;
            }
            // 中立指定
            else if (detail.getAspectSourceType().equals(
                    AspectSourceType.ASPECT_NODE_CONCEPT)) 
            {
                retElementDecl = (ElementDecl) detail.getAspectSource();
                break;
            }
        }
        return retElementDecl;
    }

    /**
     * アスペクト情報のリストからコンセプトの要素宣言を取得します。
     * 
     * @param axis
     *            アスペクト情報のリスト
     * @return コンセプトの要素宣言、見つからない場合は null
     */
    public static ElementDecl getElementDecl(
            AspectInformationList axis) {


        int size = axis.size();
        for (int i = 0; i < size; i++) {
            AspectInformation detail = axis.get(i);
            AspectType aspectType = detail.getType();
            // 要素が直接指定されている場合
            
            if (aspectType.equals(
                    AspectType.CONCEPT)) 
            {
                return ((AspectConcept)detail).getElementDecl();
            }
        }
        return null;
    }

    /**
     * Dimensionのチェックを行います。
     * 
     * @param info
     *            次元情報のリスト
     * @param reqDimensionItem
     *            使用されているDimensionItem情報
     * @param exact
     *            厳密にチェックする場合は true
     * @return 一致する場合は true、一致しない場合は false
     */
    public static boolean checkDimensionItems(
            DimensionInformationListImpl info,
            DimensionItem[] reqDimensionItem, boolean exact) {
        int length = reqDimensionItem.length;
        // flags[j] becomes true once some dimension entry has used reqDimensionItem[j].
        boolean[] flags = new boolean[reqDimensionItem.length];
        boolean ret = checkDimensionItems(info, reqDimensionItem, exact, flags);
        if (ret == false) {
            return false;
        }
        // Each required item left unmatched must hold without an entry. An explicit item passes if
        // its default member is usable in its domain, or if it has no domain relationships at all.
        // An unmatched typed item fails. Null required items are ignored.
        for (int j = 0; j < length; j++) {
            if (flags[j] == false) {
                DimensionItem item = reqDimensionItem[j];
                if (item != null) {
                    if (item.getType().equals(DimensionItemType.EXPLICIT)) {
                        ExplicitDimensionItem expItem = (ExplicitDimensionItem)item;
                        ElementDecl def_decl = expItem.getDefaultDomainMemberDecl();
                        DimensionDomainRelationshipList list = expItem.getDimensionDomainRelationships();
                        if ((def_decl != null && containsExpDimMemDecls(list, def_decl)) 
                        		|| (list.size() == 0)) {
                            continue;
                        }
                    }
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Matches by identity of the declaration. Every entry must be non-null, because each one is
     * dereferenced.
     */
    private static boolean contains(DimensionItem[] items,
    		ElementDecl decl) {
    	int length = items.length;
    	for (int i = 0; i < length; i++) {
    		if (items[i].getElementDecl() == decl) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Checks every dimension entry against the required items and records in flags which of them
     * were used. It stops at the first entry that fails, and an empty entry list passes. flags may
     * be null, and then nothing is recorded; otherwise it must be as long as reqDimensionItem.
     */
    public static boolean checkDimensionItems(
            DimensionInformationListImpl info,
            DimensionItem[] reqDimensionItem, boolean exact, boolean[] flags) {

        int size = info.size();
        // size : 指定されているDimensionInfoの数
        main : for (int i = 0; i < size; i++) {
            RNDimensionInfo rndimInfo = info.get(i);
            int type = rndimInfo.getType();
            // 1: 単一メンバの明示次元
            if (type == 1) {
                ElementDecl diminfo = rndimInfo.getDimDecl();
                ElementDecl meminfo = rndimInfo.getMemDecl();

                if (!check(rndimInfo, reqDimensionItem, exact, flags, diminfo, meminfo)) {
                    return false;
                }

            } else {
            	// 3: 複数メンバの明示次元
            	if (type == 3) {
            	// 財務諸表
					ElementDecl diminfo = rndimInfo.getDimDecl();
					ElementDecl[] meminfo = rndimInfo.getMemDecls();
					if (meminfo == null) {
						// 問題 必ずないといけないルールとする
						for (DimensionItem reqItem : reqDimensionItem) {
							// A multi-member entry without a member list passes only when some
							// required item for the same dimension has at least one domain
							// relationship. This path leaves flags unset, so that required item is
							// judged again by the default-member rule in the three-argument
							// overload. The cast requires a required item with this dimension
							// declaration to be explicit.
							if (reqItem.getElementDecl() == diminfo) {
								if (((ExplicitDimensionItem)reqItem).
										getDimensionDomainRelationships().size() > 0) {
									continue main;
								}
							}
						}
						return false;
					} else {
						// Any one member passing is enough. Flags may already have been set by
						// members that failed, because checkDimItems marks the item before its
						// domain check.
						for (ElementDecl decl : meminfo) {
							if (check(rndimInfo, reqDimensionItem, exact, flags,
									diminfo, decl)) {
								continue main;
							}
						}
						return false;
					}
					
				}
                // Only types other than 1 and 3 reach this line, because the type 3 branch always
                // continues or returns. These entries are checked by dimension alone, with no
                // member.
                if (!check(rndimInfo, reqDimensionItem, exact, flags,
                        rndimInfo.getDimDecl(), null)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean check(RNDimensionInfo rndimInfo,
    		DimensionItem[] reqDimensionItem, 
    		boolean exact, 
    		boolean[] flags, 
    		ElementDecl diminfo,
    		ElementDecl meminfo) {
    	
    	// In exact mode every dimension entry must match a required item.
    	if (exact) {
            if (!checkDimItems(rndimInfo, reqDimensionItem, flags, diminfo,
                    meminfo)) {
                return false;
            }
        } else {
        	
        	// 指定された次元が、マッピングされた次元の中に含まれているかをチェックする。
        	// 含まれていない場合は、いずれのチェックを行わない。
        	if (contains(reqDimensionItem, diminfo)) {
        		if (!checkDimItems(rndimInfo, reqDimensionItem, flags, diminfo,
            		meminfo)) {
        		return false; }}
        }
    	return true;
    }
    
    
    /**
     * 次元項目・メンバのチェックを行います。
     * 
     * @param dimInfo
     *            次元情報
     * @param reqDimensionItem
     *            使用されているDimensionItem情報
     * @param flags
     *            使用された次元項目のフラグ
     * @param diminfo
     *            次元
     * @param meminfo
     *            次元メンバ
     * @return 一致する場合は true、一致しない場合は false
     */
    public static boolean checkDimItems(RNDimensionInfo dimInfo,
            DimensionItem[] reqDimensionItem, boolean[] flags,
            ElementDecl diminfo, ElementDecl meminfo) {
        // An explicit entry whose member is the dimension default passes when no required item
        // names that dimension. A null member and a null default also compare equal here.
        if ((dimInfo.getType() == 1
        		|| dimInfo.getType() == 3) && 
				(dimInfo.getInfo().getInformation().getDimensionDefault(diminfo) == meminfo)) 
        		{
        	boolean isFind = false;
        	for (DimensionItem checkItem : reqDimensionItem) {
        		if (checkItem.getElementDecl() == diminfo) {
        			isFind = true;
        			break;
        		}
        	}
        	if (isFind == false) {
        		return true;
        	}
        }
        // The first required item naming the same dimension decides the result, and later items
        // are never examined. Its flag is set before the domain check, so it counts as used even
        // when the member is rejected.
        for (int j = 0, k = reqDimensionItem.length; j < k; j++) {
            DimensionItem item = reqDimensionItem[j];

            if (item != null) {

                // With a member, only an explicit required item can match. A typed required item
                // for the same dimension is passed over, and the call ends in false.
                if (meminfo != null) {
                    if (item.getType().equals(DimensionItemType.EXPLICIT)) {

                        if (item.getElementDecl() == diminfo) {
                            
                            if (flags != null) {
                                flags[j] = true;
                            }

                            DimensionDomainRelationshipList list = ((ExplicitDimensionItem) item)
                                    .getDimensionDomainRelationships();
                            return containsExpDimMemDecls(list, meminfo);
                        }
                    }

                } 
                else 
                {
                    // Without a member, an explicit dimension is satisfied when its default member
                    // is usable in the domain, and a typed dimension is satisfied just by being
                    // required.
                    if (item.getType().equals(DimensionItemType.EXPLICIT)) 
                    {
                    	if (item.getElementDecl() == diminfo)
                    	{
	                        ExplicitDimensionItem expItem = (ExplicitDimensionItem) item;

	                        ElementDecl def_decl = expItem
	                                .getDefaultDomainMemberDecl();

	                        if (flags != null) {
	                            flags[j] = true;
	                        }

	                        DimensionDomainRelationshipList list = 
	                        	((ExplicitDimensionItem) item).getDimensionDomainRelationships();
	                        return containsExpDimMemDecls(list, def_decl);
                    	}
                    } 
                    else if (item.getType().equals(DimensionItemType.TYPED)) 
                    {
                    	if (item.getElementDecl() == diminfo) 
                    	{
	                        if (flags != null) {
	                            flags[j] = true;
	                        }
	
	                        return true;
                    	}
                    }
                }
            }
        }

        // No required item names this dimension.
        return false;
    }

    private static boolean containsExpDimMemDecls(
            DimensionDomainRelationshipList list, ElementDecl decl) {
        // An unusable relationship whose domain member is the declaration rejects it at once. A
        // usable occurrence under a later relationship is then never reached.
        int size = list.size();
        DomainMember domainMember;
        for (int i = 0; i < size; i++) {
            DimensionDomainRelationship relationship = list.get(i);
            domainMember = relationship.getDomainMember();
            if (domainMember.getElementDecl() == decl) {
                if (relationship.isUsable() == false) {
                    return false;
                }
            }
            if (containsExpDimMemDecls(domainMember, decl)) {
                return true;
            }

        }
        return false;
    }

    private static boolean containsExpDimMemDecls(DomainMember domainMember,
            ElementDecl decl) {
        // A match counts only when the member itself is usable. An unusable match does not stop
        // the search of its children.
        if (domainMember.getElementDecl() == decl
                && domainMember.isUsable() == true) {
            return true;
        } else {
            DomainMemberList list = domainMember.getChildren();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DomainMember member = list.get(i);
                if (containsExpDimMemDecls(member, decl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 式を用いたテーブルパラメータの使用を切替可能か確認し、トラバッサルを開始します。
     * 
     * @param parameterInfo
     *            指定するパラメータの結果
     * @param index
     *            開始インデックス
     * @return 可能な場合は true、不可能な場合は false
     */
    public static boolean setNextUsedTableParameters(
            List<XPathParameterInfo> parameterInfo, int index) {
        // Advances the parameter combination like an odometer: the last parameter moves first, and
        // an earlier one moves only when every later one is exhausted. For example, three
        // parameters with two results each at indexes (0,1,1): indexes 2 and 1 cannot advance, so
        // index 0 becomes 1 and the later ones reset, giving (1,0,0). Returns false once every
        // parameter from index on sits on its last result, or when index is at or past the list
        // size. Recursion depth equals the number of parameters after index.
        if (index < parameterInfo.size()) {
            if (!setNextUsedTableParameters(parameterInfo, index + 1)) {
                return setNextUsedTableParameter(parameterInfo.get(index),
                        parameterInfo, index);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 指定した式を用いたテーブルパラメータの使用を、その前にあるテーブルパラメータに切替可能か確認し、トラバッサルを開始します。
     * 
     * @param elementInfo
     *            指定する要素
     * @param parameterInfo
     *            指定するパラメータの結果
     * @param index
     *            開始インデックス
     * @return 可能な場合は true、不可能な場合は false
     */
    private static boolean setNextUsedTableParameter(
            XPathParameterInfo elementInfo,
            List<XPathParameterInfo> parameterInfo, int index) {
        XPathResultInfo result = elementInfo.getResult();
        if (result == null || result.isSuccess() == false) {
            return false;
        }
        Item[] itemArray = result.getItemArray();
        int usedParameterResultIndex = elementInfo
                .getUsedParameterResultIndex();
        // A parameter can advance only while its used index is below the last item. An empty item
        // array never advances, because every index is at least length minus one, which is -1.
        if (itemArray == null || usedParameterResultIndex >= itemArray.length - 1) {
            return false;
        } else {
            elementInfo.setUsedParameterResultIndex(usedParameterResultIndex + 1);

            int size = parameterInfo.size();
            // Every parameter after this one restarts at its first result, so the next combination
            // is enumerated from the beginning.
            for (int i = index + 1; i < size; i++) {
                elementInfo = parameterInfo.get(i);
                elementInfo.setUsedParameterResultIndex(0);
            }
            return true;
        }
    }

    /**
     * 指定された要素宣言が集約先(親を持たない要素)であるかを判定します。
     * 
     * @param elementDecl
     *            要素宣言
     * @param type
     *            要素宣言定義リンクモデルのタイプ
     * @param linkRole
     *            要素宣言定義リンクモデルのロールのURI
     * @param arcRole
     *            要素宣言定義リンクモデルのアークロールのURI
     * @return 指定された要素宣言が集約先の場合は true、それ以外の場合は false
     */
    public static boolean isRootConcept(ElementDecl elementDecl, short type,
            String linkRole, String arcRole) {
        // A null declaration counts as a root, and so does one with a null or empty parent link
        // list.
        if (elementDecl == null) {
            return true;
        }
        LinkModelList list = elementDecl.getParentRelationLinkModels(type,
                RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * 指定された要素宣言の集約先を取得します。
     * 
     * @param elementDecl
     *            要素宣言
     * @param linkRole
     *            要素宣言定義リンクモデルのロールのURI
     * @param arcRole
     *            要素宣言定義リンクモデルのアークロールのURI
     * @param set
     *            組み込みタクソノミーセット
     * @return 指定された要素宣言の集約先、集約先が無い場合は null
     */
    public static LinkList getRootConcept(ElementDecl elementDecl,
            String linkRole, String arcRole, TaxonomySet set) {
        if (elementDecl == null) {
            return null;
        }
        // Link model types are tried in the order 1, 3, 2, and the first non-empty result is
        // returned. When all three are empty, the result is null.
        LinkList returnList = getRootConcept(elementDecl, (short) 1,
                linkRole, arcRole, set);
        if (returnList != null && returnList.size() > 0) {
            return returnList;
        }
        returnList = getRootConcept(elementDecl, (short) 3,
                linkRole, arcRole, set);
        if (returnList != null && returnList.size() > 0) {
            return returnList;
        }
        returnList = getRootConcept(elementDecl, (short) 2,
                linkRole, arcRole, set);
        if (returnList != null && returnList.size() > 0) {
            return returnList;
        }
        
        return null;
    }    
}
