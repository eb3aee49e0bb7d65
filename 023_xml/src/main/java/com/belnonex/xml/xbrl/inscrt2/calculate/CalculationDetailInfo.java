/*
 * Collects, for one numeric item in one extended link role, the children that a Calculator reports
 * while it computes that item. setTargetItem installs an inner handler on the shared Calculator
 * and runs the calculation. The handler's callbacks fill the children list, skipping events for
 * other items or roles and any link model already seen. Each Child keeps the original value, the
 * weight from its calculation arc and the value multiplied by that weight. Presentation-link
 * membership is checked for the target and for each child by looking for parent-child relations in
 * a role.
 */
package com.belnonex.xml.xbrl.inscrt2.calculate;

import com.belnonex.xml.xbrl.util.xwand.CalculationHandler;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericValueImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 計算リンクにしたがって計算を行うための情報を保持するクラス */
public class CalculationDetailInfo{
	private NumericItem targetItem;
	private String xLinkRole;
	
	/**
	 * The Calculator may be shared, and setTargetItem replaces whatever handler it held with
	 * calculationHandler or with null.
	 */
	private Calculator calculator;
	/** Calculatorへ登録するCalculationHandler */
	private CalculationHandler calculationHandler;
	/**
	 * Holds Child objects added only by the handler's callbacks; started clears it at the start of
	 * each run.
	 */
	private List children;
	/** プレゼンテーションリンクにて親子関係が定義されていれば true */
	private boolean definedInPresentationLink;
	/**
	 * コンストラクタ
	 */
	public CalculationDetailInfo(final Calculator calculator){
		this.calculator=calculator;

		children=new ArrayList();
		calculationHandler=new CalculationHandlerImpl();
	}
	/** 子アイテム（情報）をクリアする */
	public void clean(){
		children.clear();
	}
	/**
	 * 引数のアイテムを対象として計算を行う
	 */
	public void setTargetItem(final NumericItem targetItem,final String xLinkRole){
		this.targetItem=targetItem;
		this.xLinkRole=xLinkRole;

		// The handler is installed before calculateByItem so that the calculation's callbacks
		// rebuild children. With a null target the handler is removed, the children are cleared
		// and the presentation flag becomes false.
		if(this.targetItem!=null){
			//設定されているCalculationHandlerを入れ替える
			calculator.setCalculationHandler(calculationHandler);
			calculator.calculateByItem(this.targetItem);
			//プレテーションリンク定義の有無
			this.definedInPresentationLink=hasPresentationRelation(this.targetItem.getElementDecl(),xLinkRole);
		}else{
			calculator.setCalculationHandler(null);
			children.clear();
			this.definedInPresentationLink=false;
		}
	}
	/**
	 * データを更新する
	 * 例)インスタンスにてターゲットとなる子アイテムの値が変更された場合
	 */
	public void update(){
		// Runs the calculation again with the same item and role so that children reflect current
		// values; it does nothing while no target is set.
		if(targetItem!=null){
			setTargetItem(targetItem,xLinkRole);
		}
	}

	/** 子アイテム（情報）の個数 */
	public int getChildCount(){
		return children.size();
	}
	/** 指定したインデックスに対応する子アイテム（情報） */
	public Child getChild(final int index){
		// The index must lie from 0 to getChildCount()-1, or the list throws
		// IndexOutOfBoundsException.
		return (Child)children.get(index);
	}

	public Calculator getCalculator(){
		return calculator;
	}
	public NumericItem getTargetItem(){
		return targetItem;
	}
	public String getXLinkRole(){
		return xLinkRole;
	}
	public boolean isDefinedInPresentationLink(){
		return definedInPresentationLink;
	}
	public String getBalance(){
		//要素定義の balance が定義されていればそれを返す
		return (targetItem!=null ? targetItem.getElementDecl().getBalance() : null);
	}
	public String getPreferredLabelForElement(final ElementDecl elementDecl){
		//プレゼンテーションリンクにおいて preferred label があれば返す
		final LinkModelList list=elementDecl.getParentRelationLinkModels((short)1,RelationLink.FILTER_RESOLVING_AND_ORDERING,xLinkRole,"http://www.xbrl.org/2003/arcrole/parent-child");
		if(list.size()>0){
			final PresentationArc arc=(PresentationArc)((RelationLinkModel)list.get(0)).getLinkInformation().getArc();
			return arc.getPreferredLabel();
		}
		return null;
	}

	/**
	 * 引数の要素がプレゼンテーションリンクに定義されているかを判定する
	 */
	private final static boolean hasPresentationRelation(final ElementDecl elementDecl,final String xLinkRole){
		// True if the element has either a parent or a child through the parent-child arcrole in
		// the given role; the role can differ from the target's own.
		final LinkModelList list=elementDecl.getParentRelationLinkModels((short)1,RelationLink.FILTER_RESOLVING,xLinkRole,"http://www.xbrl.org/2003/arcrole/parent-child");
		if(list.size()>0) return true;

		return elementDecl.getChildRelationLinkModels((short)1,RelationLink.FILTER_RESOLVING,xLinkRole,"http://www.xbrl.org/2003/arcrole/parent-child").size()>0 ? true : false;
	}

	public static final class Child{
		private RelationLinkModel linkModel;
		private NumericItem item;
		/** 加重後の値 */
		private NumericValue value;
		/** 原始値 */
		private NumericValue originalValue;
		/** 計算リンク定義上の重み（配分比） */
		private BigDecimal weight;
		/** プレゼンテーションリンクにおいて親子関係が定義されていれば true */
		private boolean definedInPresentationLink;
		/**
		 * The weight always comes from the child's calculation arc, so the link model's arc must
		 * be a CalculationArc.
		 */
		Child(final NumericItem item,final RelationLinkModel linkModel,final NumericValue value){
			this.item=item;
			this.linkModel=linkModel;

			//extractWeight
			final LinkInformation linkInfo=linkModel.getLinkInformation();
			this.weight=((CalculationArc)linkInfo.getArc()).getWeight();

			//extractValue
			if(value!=null && weight.doubleValue()!=1D){
				this.value=new NumericValueImpl();
				if(value.isInfinity()){
					if(weight.signum()>0) this.value.setInfinity(true);
					else this.value.setNegativeInfinity(true);
				}else if(value.isNegativeInfinity()){
					if(weight.signum()<0) this.value.setInfinity(true);
					else this.value.setNegativeInfinity(true);
				}else if(value.isNaN()){
					this.value.setNaN(true);
				}else if(value.getValue()!=null){
					this.value.setValue(value.getRoundedValue().multiply(weight));
				}
			}else{
				this.value=value;
			}
			this.originalValue=value;
			//プレテーションリンク定義の有無
			this.definedInPresentationLink=isInPresentationLink((ElementDecl)linkModel.getChildRelationLink().getAnchor(),linkInfo.getOwnerXLinkDecl().getRole());
		}

		public NumericItem getItem(){
			return item;
		}
		public RelationLinkModel getLinkModel(){
			return linkModel;
		}
		public NumericValue getValue(){
			return value;
		}
		public BigDecimal getWeight(){
			return weight;
		}
		public NumericValue getOriginalValue(){
			return originalValue;
		}
		public ElementDecl getElementDecl(){
			return (ElementDecl)linkModel.getChildRelationLink().getAnchor();
		}
		public boolean isDefinedInPresentationLink(){
			return definedInPresentationLink;
		}
	}

	/** 内部で利用する CalculationHandler */
	private class CalculationHandlerImpl implements CalculationHandler{
		/**
		 * Holds every link model already turned into a Child in this run, whether calculated or
		 * ignored, so each model yields at most one Child.
		 */
		private Set processedModels;
		/** 外部クラスへアクセスするためのハンドル */
		private final CalculationDetailInfo owner=CalculationDetailInfo.this;

		private CalculationHandlerImpl(){
			processedModels=new HashSet();//ignored も含む
		}

		public void calculated(final NumericItem targetItem,final String xLinkRole,final NumericItem childItem,final RelationLinkModel linkModel,final NumericValue value){
			// The event counts only when its target is the same object as the owner's current
			// target and its role is equal; a nil child item is stored as null.
			if(peekTargetItem(owner)==targetItem && xLinkRole.equals(peekXLinkRole(owner)) && !processedModels.contains(linkModel)){
				final NumericItem nItem=(childItem!=null && childItem.isNil()) ? null : childItem;
				final Child child=new Child(nItem,linkModel,value);
				peekChildren(owner).add(child);

				processedModels.add(linkModel);
			}
		}
		/**
		 * Clears the children and the seen models together so that each run starts empty.
		 */
		public void started(){
			peekChildren(owner).clear();
			processedModels.clear();
		}
		public void finished(){
		}
		/**
		 * Ignored links still produce a Child, but with a null value, so its value and
		 * originalValue are both null.
		 */
		public void ignored(final NumericItem targetItem,final String xLinkRole,final NumericItem childItem,final RelationLinkModel linkModel){
			if(peekTargetItem(owner)==targetItem && xLinkRole.equals(peekXLinkRole(owner)) && !processedModels.contains(linkModel)){
				final NumericItem nItem=(childItem!=null && childItem.isNil()) ? null : childItem;
				final Child child=new Child(nItem,linkModel,null);
				peekChildren(owner).add(child);

				processedModels.add(linkModel);
			}
		}
	}

    /*package*/static final NumericItem peekTargetItem(final CalculationDetailInfo instance){
    	return instance.targetItem;
    }
    /*package*/static final String peekXLinkRole(final CalculationDetailInfo instance){
    	return instance.xLinkRole;
    }
    /*package*/static final List peekChildren(final CalculationDetailInfo instance){
    	return instance.children;
    }
    /*package*/final static boolean isInPresentationLink(final ElementDecl decl,final String xLinkRole){
		return hasPresentationRelation(decl,xLinkRole);
    }
}
