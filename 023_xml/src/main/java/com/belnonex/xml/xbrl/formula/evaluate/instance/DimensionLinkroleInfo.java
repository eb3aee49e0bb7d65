/*
 * Takes the hypercube infos of one link role and flattens their dimension items into three arrays:
 * all items, items of hypercubes whose context element is segment, and items of all other
 * hypercubes. hasDimInSegment and hasDimInScenario search the matching array with
 * FLXWandUtils.equalsElementDecl.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * LinkroleURIごとのディメンション情報格納クラス。
 * 
 *
 */
public class DimensionLinkroleInfo {

	private static final DimensionItem[] EMPTY_DIMENSION_ITEMS = new DimensionItem[0];

	private final DimensionHypercubeInfo[] dimHcInfos;
	
	private DimensionItem[] dimItems = EMPTY_DIMENSION_ITEMS;
	private DimensionItem[] dimItemsSegment = EMPTY_DIMENSION_ITEMS;
	private DimensionItem[] dimItemsScenario = EMPTY_DIMENSION_ITEMS;


	/**
	 * コンストラクタ。<br/>
	 * LinkroleURIに対するディメンション情報を格納します。
	 * 
	 * @param dimHcInfos
	 */
	public DimensionLinkroleInfo(DimensionHypercubeInfo[] dimHcInfos) {
		this.dimHcInfos = dimHcInfos;
		// With null input the three arrays stay empty, while getDimensionItemInfo returns null.
		if( dimHcInfos==null )return;

		List dimList=new ArrayList();
		List dimListSegment=new ArrayList();
		List dimListScenario=new ArrayList();
		int i, iSize, j, jSize, hcSize=dimHcInfos.length;
		HasHypercubeRelationship hhr;
		boolean bSeg;
		DimensionItem[] diArr;
		
		for( i=0; i<hcSize; ++i ){
			diArr = dimHcInfos[i].getDimItems(); 
			hhr=dimHcInfos[i].getHasHypercubeRelationship();
			// Any context element other than SEGMENT is filed under scenario.
			bSeg=ContextElementType.SEGMENT==hhr.getContextElement();
			
			for( j=0,jSize=diArr.length; j<jSize; ++j ){
				// Items are not deduplicated, so a dimension used by several hypercubes appears
				// once for each of them.
				dimList.add(diArr[j]);
				if( bSeg ) dimListSegment.add(diArr[j]);
				else dimListScenario.add(diArr[j]);
			}
		}
		this.dimItems = (DimensionItem[])dimList.toArray(new DimensionItem[0]);
		this.dimItemsSegment=(DimensionItem[])dimListSegment.toArray(new DimensionItem[0]);
		this.dimItemsScenario=(DimensionItem[])dimListScenario.toArray(new DimensionItem[0]);
	}
	
	public DimensionHypercubeInfo[] getDimensionItemInfo(){
		return this.dimHcInfos;
	}

	/**
	 * Linkrole が定義しているディメンション項目のリストを取り出します。
	 * @return ディメンション項目のリスト
	 */
	public DimensionItem[] getDimensionItems(){
		return this.dimItems;
	}
	public DimensionItem[] getDimensionItemsSegment(){
		return this.dimItemsSegment;
	}
	public DimensionItem[] getDimensionItemsScenario(){
		return this.dimItemsScenario;
	}

	/**
	 * 指定された Linkrole が、指定されたディメンション定義の名前を使用しているかどうか判定できる。<br/>
	 * segment 定義のディメンションセットです。
	 * 
	 * @param dim	ディメンション名
	 * 
	 * @return	指定したディメンション定義の名前が定義されている場合、true
	 */
	public boolean hasDimInSegment(ElementDecl dim){
		return hasDim(this.dimItemsSegment, dim);
	}

	/**
	 * 指定された Linkrole が、指定されたディメンション定義の名前を使用しているかどうか判定できる。<br/>
	 * scenario 定義のディメンションセットです。
	 * 
	 * @param dim	ディメンション名
	 * 
	 * @return	指定したディメンション定義の名前が定義されている場合、true
	 */
	public boolean hasDimInScenario(ElementDecl dim){
		return hasDim(this.dimItemsScenario, dim);
	}

	private boolean hasDim(DimensionItem[] items, ElementDecl dim){
		int i, iSize;
		DimensionItem di;
		for (i=0, iSize=items.length; i < iSize; ++i) {
			di=items[i];
			// Returns on the first match and returns false for an empty array.
			if (FLXWandUtils.equalsElementDecl(dim, di.getElementDecl() )) return true;
		}
		return false;
	}
}
