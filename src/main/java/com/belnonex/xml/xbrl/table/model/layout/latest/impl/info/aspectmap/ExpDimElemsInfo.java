/*
 * Pairs a dimension item with a member and looks up the matching dimensional contexts from the
 * instance once, in the constructor. When the pair is a dimension default, the contexts come from
 * RNTableUtils' default lookup and a flag records this. same() and contains() then answer from
 * these stored values.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.aspectmap;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

	/**
	 * AspectMapの情報について保持するクラスです。
	 */
	public  class ExpDimElemsInfo {
		
		
		private ElementDecl expDimItem = null; //ここにセットされるのは、expDimensionItemである。
		private ElementDecl member = null;
		private boolean defaultFlg = false;
		private DimensionalContextList dimConList = null;
		//コンストラクタ
		public ExpDimElemsInfo(ElementDecl expDimItem,ElementDecl member,DimensionalInstance instance){
			this.expDimItem = expDimItem;
			this.member = member;
			if(RNTableUtils.checkDimensionDefault(instance,expDimItem,member)){ //ディメンションデフォルトの場合
				this.dimConList = RNTableUtils.getContextWithDimensionDefault(instance, expDimItem);
				defaultFlg = true;
			}else{
				this.dimConList = instance.getDimensionalContexts(expDimItem, member);
			}
		}
	
		public boolean same(ElementDecl dimItem,ElementDecl member){
			if(member==null){
				if(defaultFlg){ //ディメンションデフォルトの場合
					// With a null member, a default entry matches on the dimension alone; a
					// non-default entry falls through to the exact test below, which fails unless
					// this.member is also null.
					if(this.expDimItem == dimItem) { //ディメンションでつなげる
						return true;
					}
				}
			}
			
			if(this.expDimItem==dimItem&&this.member==member){return true;}
			else{return false;}
		}
		
		
		public boolean isDimensionDefault(){
			return defaultFlg;
		}
		
		
		public DimensionalContextList getDimensionalContextList(){
			return dimConList;
		}
		
		public boolean contains(Item item,DimensionalInstance instance){
			// The item's context is turned into its dimensional form through the given instance
			// before the lookup.
			return dimConList.contains(instance.getDimensionalContext(item.getContext()));
		}
	
}
