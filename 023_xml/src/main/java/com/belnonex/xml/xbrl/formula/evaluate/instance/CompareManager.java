package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Groups the contexts of an output instance by their typed dimension values and orders the typed
 * dimension axes by how many groups each has.
 */
public class CompareManager {

	/**
	 * Set group belonged to the ElementDecl of typed dimension.
	 * @param instance 1 Instance to be output defining OutputContextGroup
	 * @param ec FormulaEvalContext
	 */
	public static void renewSameGroup(InputInstance instance, FormulaEvalContext ec){
		ContextList contexts = instance.getTargetInstance().getContexts();
		ArrayList contextInfoList = new ArrayList(contexts.size());
		for(int i = 0, j = contexts.size(); i < j; i++){
			contextInfoList.add( instance.getContextInfo(contexts.get(i)));
		}
		// Typed dimensions are only reordered here. A null or empty array leaves the axes as they
		// are.
		ElementDecl[] typedDimEds = instance.getTypedDimAxesInInstance();
		if(typedDimEds != null && typedDimEds.length > 0){
			ArrayList al = new ArrayList();
			for(int i = 0, j = typedDimEds.length; i < j; i++){
				int groupCount = renewSameGroupTypedDimension(contextInfoList, typedDimEds[i], ec);
				al.add( new TypedDimInfo(groupCount, typedDimEds[i]));
			}
			TypedDimInfo[] typedDims = (TypedDimInfo[])al.toArray(new TypedDimInfo[al.size()]);
			// Sort according to existence of the same group.
			Arrays.sort(typedDims, new TypedDimComparator());
			ElementDecl[] sortedEds = new ElementDecl[typedDims.length];
			for(int i = 0, j = typedDims.length; i < j; i++){
				sortedEds[i] = typedDims[i].getTypedDimEd(); 
			}
			instance.setTypedDimAxesInInstance(sortedEds);
		}
	}
	
	/**
	 * Set typed dimension group belonged to the same group of instance taken override inside the instance.
	 * @param contextInfoList ContextInfoList in instance
	 * @param typedDimEd target typed dimension
	 * @param ec FormulaEvalContext
	 * @return number of groups
	 */
	private static int renewSameGroupTypedDimension(ArrayList contextInfoList, ElementDecl typedDimEd, FormulaEvalContext ec){
		// Example: values A, B, A, none, none give the groups {A, A}, {B} and {none, none}, so 3.
		// Each context is compared only with the first unhandled context of its group.
		int groupCount = 0;
		HashSet handledSet = new HashSet();
		for(int i = 0, j = contextInfoList.size(); i < j; i++){
			ContextInfo ci = (ContextInfo)contextInfoList.get(i);
			if(handledSet.contains(ci)){
				continue;// Ignore because of being already processed.
			}
			Node node1 = ci.getTypeDomainValue(typedDimEd);
			ArrayList matched = new ArrayList();
			for(int k = i + 1, len = contextInfoList.size(); k < len; k++){
				ContextInfo ci2 = (ContextInfo)contextInfoList.get(k);
				if(handledSet.contains(ci2)){
					continue;// Ignore because of being already processed.
				}
				Node node2 = ci2.getTypeDomainValue(typedDimEd);
				// Two contexts without a value match each other. A missing value never matches a
				// present one.
				if(node1 == null && node2 == null){
					matched.add(ci2);
				}else if(node1 != null && node2 != null){
					if ( EVFLMatchFilter.isNodesCorrespond(node2, node1, ec) ) {
						matched.add(ci2); // This is the target of overwrite, so it also should be added.
					}
				}
			}
			handledSet.add(ci);
			groupCount++;
			if(matched.size()==0){
				ci.setDimSameGroup(typedDimEd, null);
			}else{
				// Members of a group share one set of contexts. A context that is alone in its
				// group gets null.
				HashSet hs = new HashSet();
				hs.add(ci.getContext());
				ci.setDimSameGroup(typedDimEd, hs);
				for(int k = 0, len = matched.size(); k < len; k++){
					ContextInfo ci2 = (ContextInfo)matched.get(k);
					hs.add(ci2.getContext());
					ci2.setDimSameGroup(typedDimEd, hs);
					handledSet.add(ci2);
				}
			}
		}
		return groupCount;
	}

	static class TypedDimComparator implements Comparator, Serializable{
		
		public int compare(Object a, Object b){
			TypedDimInfo tdi1 = (TypedDimInfo)a;
			TypedDimInfo tdi2 = (TypedDimInfo)b;
			
			// large group count first.
			int c1 = tdi1.getVariation();
			int c2 = tdi2.getVariation();
			if(c1 != c2){
				// Sorts descending by group count, then by string form, so equal counts sort the
				// same way each time.
				return c1 > c2 ? -1 : 1;
			}

			// then ascending by string form of the dimension.
			String str1 = tdi1.getTypedDimEd().toString();
			String str2 = tdi2.getTypedDimEd().toString(); 
			return str1.compareTo(str2);
		}
	}
	
	static class TypedDimInfo{
		private final ElementDecl typedDim;
		private final int variation;

		/** constructor */
		public TypedDimInfo( int variation, ElementDecl typedDim ){
			this.typedDim = typedDim;
			this.variation = variation;
		}
		
		/**
		 * @return typedDim
		 */
		public ElementDecl getTypedDimEd(){
			return typedDim;
		}

		/**
		 * @return number of groups of the typed dimension
		 */
		public int getVariation(){
			return variation;
		}
	}
}
