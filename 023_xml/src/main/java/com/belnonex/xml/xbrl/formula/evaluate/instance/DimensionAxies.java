/*
 * Scans the segment and scenario children of every dimensional context and builds one
 * DimensionInfo per dimension, holding whether it is explicit and the distinct members seen for
 * it. Dimensions that have defaults go into a separate map, and their entries have no member set.
 * The sort methods turn these entries into dimension declarations ordered by member count. The
 * multi variant also includes the default entries.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/**
 * データインスタンスを走査して抽出された軸情報を閉じ込めるクラス。
 * 直接参照用の Filter 式をつくるのに使用します。
 *  
 *
 */
class DimensionAxies {
	/** 暗黙的フィルターをかける用の軸情報を保持します。 */
	private HashMap dimInfoMap=new HashMap();
	/** デフォルトのディメンションを扱うためのHashMap */
	private HashMap dimInfoMapDefault=new HashMap();
	
	public DimensionAxies(DimensionalInstance di, ElementDecl[] dimWithDefaults){
		DimensionalContextList dimCtxList;
		DimensionalContext ctx;
		ContextSubElementList segList, senList;
		ContextSubElementList[] tmpList;
		ContextSubElement cse;
		int iSize, jSize, kSize, i, j, k;
		
		dimCtxList = di.getDimensionalContexts();
		iSize = dimCtxList.size();
		for( i=0; i<iSize; ++i ){
			ctx = dimCtxList.get(i);
			segList = ctx.getSegmentElements();
			senList = ctx.getScenarioElements();
			tmpList = new ContextSubElementList[]{segList, senList};
			for( k=0,kSize=tmpList.length; k<kSize; ++k ){
				jSize = tmpList[k].size();
				for( j=0; j<jSize; ++j ){
					cse = tmpList[k].get(j);
					// Children of type OTHER are skipped, and every other child is treated as a
					// domain member element.
					if( cse.getType()==ContextSubElementType.OTHER ) continue;
					this.addDimensionInfo((DomainMemberElement)cse);
				}
			}
		}
		if( dimWithDefaults != null ){
			for( i=0,iSize=dimWithDefaults.length; i<iSize; ++i ){
				this.addDimensionDefaultInfo(dimWithDefaults[i]);
			}
		}
	}

	private void addDimensionInfo(DomainMemberElement dimElm){
		ElementDecl dim = dimElm.getDimensionItemDecl();
		DimensionInfo dimInfo = (DimensionInfo)this.dimInfoMap.get(dim);
		boolean bExplicit = dimElm.getType()==ContextSubElementType.EXPLICIT_MEMBER;
		// The first element seen for a dimension decides whether its entry is explicit, and later
		// elements only add members.
		if( dimInfo==null ){
			dimInfo = new DimensionInfo(dim, bExplicit);
			this.dimInfoMap.put(dim, dimInfo);
		}
		if( bExplicit ){
			// The HashSet ignores duplicate members, so the count is of distinct members across
			// all contexts.
			dimInfo.addMember(((ExplicitMemberElement)dimElm).getDomainMemberDecl());
		}
	}
	
	private void addDimensionDefaultInfo(ElementDecl dim) {
		// Kept apart from dimInfoMap, so a dimension can have an entry in both maps.
		DimensionInfo dimInfo = (DimensionInfo)this.dimInfoMapDefault.get(dim);
		if( dimInfo==null ){
			dimInfo = new DimensionInfo(dim, true, true);
			this.dimInfoMapDefault.put(dim, dimInfo);
		}
	}

	/**
	 * ディメンション軸をメンバーの構成度順にソートして取り出します。
	 */
	public ElementDecl[] sortedAxiesForImplicitFiltering(){
		return this.sortedAxiesForImplicitFiltering((DimensionAxies.DimensionInfo[])this.dimInfoMap.values().toArray(new DimensionInfo[0]));
	}
	
	public ElementDecl[] sortedAxiesForImplicitFilteringMulti(){
		ArrayList tmp=new ArrayList();
		tmp.addAll(this.dimInfoMap.values());
		tmp.addAll(this.dimInfoMapDefault.values());
		return this.sortedAxiesForImplicitFiltering((DimensionAxies.DimensionInfo[])tmp.toArray(new DimensionInfo[0]));
	}
	private ElementDecl[] sortedAxiesForImplicitFiltering(DimensionAxies.DimensionInfo[] dims) {
		// Example: explicit A with 3 members, explicit B with 1, a default D (size 0) and a typed
		// T (size -1) sort as A, B, D, T. Equal sizes are ordered by the declarations' toString
		// text.
		Arrays.sort(dims, new DimComplexComparator());
		ElementDecl[] sorted = new ElementDecl[dims.length];
		
		for( int i=0,iSize=dims.length; i<iSize; ++i) 
			sorted[i] = dims[i].getDimEd();
		
		return sorted;
	}

	static class DimensionInfo {
		private final ElementDecl dimEd;
		private final boolean explicit;
		private HashSet memberSet=null;
		
		protected DimensionInfo(ElementDecl dim, boolean explicit){
			this(dim, explicit, false);
		}
		protected DimensionInfo(ElementDecl dim, boolean explicit, boolean isDefault){
			this.dimEd = dim;
			this.explicit = explicit;
			// Only explicit dimensions that are not defaults get a member set, and addMember
			// ignores the rest.
			if( this.explicit && isDefault==false ) this.memberSet = new HashSet();
		}
		
		public int getMemberSetSize(){
			// -1 marks a typed dimension and 0 a default or an explicit dimension with no members,
			// which places typed axes after all explicit ones when sorting in descending order.
			if( this.explicit==false ) return -1;
			if( this.memberSet==null ) return 0;
			return this.memberSet.size();
		}
		public void addMember(ElementDecl member){
			if( this.memberSet == null ) return;
			this.memberSet.add(member);
		}

		public ElementDecl getDimEd(){
			return this.dimEd;
		}
		public boolean isExplicit(){
			return this.explicit;
		}
		public boolean isDefault(){
            if( this.explicit==false ) return false;
            // An explicit entry is a default exactly when it was built without a member set.
            return (this.memberSet==null);
        }
	}
	private static class DimComplexComparator implements Comparator, Serializable {
		public int compare(Object arg0, Object arg1) {
			DimensionInfo di0 = (DimensionInfo)arg0;
			DimensionInfo di1 = (DimensionInfo)arg1;
			if( di1.getMemberSetSize() != di0.getMemberSetSize() )
				return di1.getMemberSetSize()-di0.getMemberSetSize();
			return di0.getDimEd().toString().compareTo(di1.getDimEd().toString());
		}
	}
}
