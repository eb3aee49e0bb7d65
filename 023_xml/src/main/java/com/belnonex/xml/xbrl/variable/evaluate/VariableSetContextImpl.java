/*
 * Variable-set context that is itself the variable map of bound values and also answers
 * implicit-filter questions. snapAspectInfo stores an AspectInfoSnap for each fact variable; the
 * uncovered-aspect methods consult those snaps and return nothing until it has run.
 * getUncoveredAspectValues builds implicit-filter aspect values, each from the first fact of the
 * first fact variable that leaves that aspect uncovered. Dimension lists are cached: the uncovered
 * list until the next snapAspectInfo, the full list for this object's life.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class VariableSetContextImpl
	extends VariableMapImpl
	implements VariableSetContext
{
	//////////////////////////////////////////////////////////////
	// 変数定義
	// 
	private final VariableSetResourceInformation resInfo;
	/**
	 * Keyed by the EVVariableResource instance; null until snapAspectInfo runs.
	 */
	HashMap aspectInfoMap = null;
	// getUncoveredDimNames で求めた値．
	// snapAspectInfo で破棄する．
	ElementDecl[] uncoveredDimensions = null;
	ElementDecl[] dimensions = null;

	/** VariableSetContext を作る
	 * @param resInfo
	 */
	public VariableSetContextImpl(VariableMapImpl vmap, VariableSetResourceInformation resInfo) {
		super(vmap, false );
		this.resInfo = resInfo;
	}

	/**
	 * fact variable のアスペクト情報を保存する．
	 */
	public void snapAspectInfo(FormulaEvalContext context) {
		// Cleared because the uncovered dimensions are derived from the snaps being replaced.
		uncoveredDimensions = null;
		aspectInfoMap = new HashMap();
		for (int i=0,max=getVariableLength(); i<max; i++) {
			EVVariableResource evr = getVariable(i);
			if (evr.getVariableType()==EVVariableResource.VARIABLE_TYPE_FACT) {
				// Only fact variables get a snap, so lookups for general variables and parameters
				// return null.
				aspectInfoMap.put(evr, new AspectInfoSnap(evr.getAspectInfo(), this, context ));
			}
		}
	}

	/////////////////////////////////////////////////////////////
	/** @return 変数セットのアスペクトモデル
     */
	public int	getAspectModelType()	{
		return resInfo.getAspectModelType();
	}
	public boolean isImplicitFiltering()	{
		return resInfo.isImplicitFiltering();
	}
	//////////////////////////////////////////////////////////////
	// 変数マップの操作
	public VariableMap getVariableMap() {
		return (VariableMap)this;
	}
	public AspectInfoSnap getAspectInfoSnap( EVVariableResource varRes ) {
		if (aspectInfoMap==null) return null;
		return (AspectInfoSnap)aspectInfoMap.get(varRes);
	}
	/** いずれかの fact variable でカバーされていない次元を求める．<br>
	 * 結果は保持する．
	 */
	public ElementDecl[] getUncoveredDimNames(FormulaEvalContext context) {
		// An empty array is cached as well, so a set with no dimensions is also computed only
		// once.
		if (uncoveredDimensions!=null) return uncoveredDimensions;
		ElementDecl[] dimNames = getDimNames(context);
		if (dimNames.length==0)
			uncoveredDimensions = new ElementDecl[0];
		else {
			// 各変数でカバーされていない次元を集める．
			HashSet	dims = new HashSet();
			EVVariableResource[] vsrs = getVariables();
			for (int j=0; j<vsrs.length; j++) {
				if (vsrs[j].getVariableType()==EVVariableResource.VARIABLE_TYPE_FACT) {
					AspectInfoSnap asi = getAspectInfoSnap(vsrs[j]);
					// Variables without a snap are skipped rather than counted as uncovering
					// anything.
					if (asi==null) continue;
					for (int i=0,len=dimNames.length; i<len; i++) {
						if (!asi.isCovered(8, dimNames[i]))
							dims.add(dimNames[i]);
					}
				}
			}
			// The union over all variables; a dimension left uncovered by two variables appears
			// once.
			uncoveredDimensions = (ElementDecl[])dims.toArray(new ElementDecl[0]);
		}
		return uncoveredDimensions;
	}
    /**
     * 暗黙フィルタ値のアスペクト値を生成する．
     */
	public AspectValue[] getUncoveredAspectValues(FormulaEvalContext context) {
		// Without implicit filtering there are no implicit values, so an empty array is returned.
		if (!isImplicitFiltering()) return new AspectValue[0];
		ArrayList avs = new ArrayList();
		AspectValue av;
		UserElement ue;
		// Each aspect ID is paired with its factory call; false marks the value as an implicit
		// filter value.
		if ((ue = getUncoveredReferenceFact(0,null))!=null) {
			av = AspectValueImpl.createLocationAspectValue(false, ue);	//暗黙フィルタ値なので，フラグ[false]
			avs.add(av);
		}
		if ((ue = getUncoveredReferenceFact(1,null))!=null) {
			av=AspectValueImpl.createConceptAspectValue(false, ue);
			avs.add(av);
		}
		if ((ue = getUncoveredReferenceFact(2,null))!=null) {
			av=AspectValueImpl.createEntityAspectValue(false, ue);
			avs.add(av);
		}
		if ((ue = getUncoveredReferenceFact(3,null))!=null) {
			av=AspectValueImpl.createPeriodAspectValue(false, ue);
			avs.add(av);
		}
		if ((ue = getUncoveredReferenceFact(9,null))!=null) {
			av=AspectValueImpl.createUnitAspectValue(false, ue);
			avs.add(av);
		}
		// Model type 0 adds per-dimension values plus IDs 7 and 5; any other model uses IDs 6 and
		// 4 instead.
		if (getAspectModelType()==0) {
			// 次元
			ElementDecl[] dis = getUncoveredDimNames(context);
			for (int i=0,len2=dis.length;i<len2;i++) {
				if ((ue = getUncoveredReferenceFact(8, dis[i]))!=null) {
					av = AspectValueImpl.createDimensionAspectValue(dis[i], false, ue, context);
					avs.add(av);
				}
			}
			// scenario
			if ((ue = getUncoveredReferenceFact(7,null))!=null) {
				av=AspectValueImpl.createNonXDTScenarioAspectValue(false, ue);
				avs.add(av);
			}
			// segment
			if ((ue = getUncoveredReferenceFact(5,null))!=null) {
				av = AspectValueImpl.createNonXDTSegmentAspectValue(false,ue);
				avs.add(av);
			}
		} else {
			// scenario
			if ((ue = getUncoveredReferenceFact(6,null))!=null) {
				av=AspectValueImpl.createCompleteScenarioAspectValue(false, ue);
				avs.add(av);
			}
			// segment
			if ((ue = getUncoveredReferenceFact(4,null))!=null) {
				av=AspectValueImpl.createCompleteSegmentAspectValue(false, ue);
				avs.add(av);
			}
		}
		return (AspectValue[])avs.toArray(new AspectValue[0]);
	}

	/**
	 * 指定したアスペクトがカバーされていない変数の値のうち，先頭の事実を取得する．
	 */
	public UserElement	getUncoveredReferenceFact( int id, ElementDecl dim ) {
		VariableMap vmap = getVariableMap();
		EVVariableResource[] vsrs = getVariables();
		for (int j=0; j<vsrs.length; j++) {
			if (hasUncoveredAspect(vsrs[j], id, dim)) {
				Variant v = vmap.getValue(vsrs[j].getName());
				UserElement[] ues = null;
				try {
					// A failed conversion leaves ues null, so that variable is skipped and the
					// search moves on.
					ues = XPath2Utils.variant2facts(v);
				} catch (XPathException e) { }
				UserElement ue = null;
				if (ues!=null && ues.length>0) ue = ues[0];
				if (ue!=null) return ue;
			}
		}
		return null;
	}
	private boolean	hasUncoveredAspect( EVVariableResource vsr, int id, ElementDecl dim ) {
		if (vsr.getVariableType()!=EVVariableResource.VARIABLE_TYPE_FACT) return false;
		// Fact variables whose match filter for this aspect was delegated to implicit filtering
		// are excluded by identity comparison.
		FLFactVariable[] ms = resInfo.getDelegateMatchFilterToImplicitFilterVarSet( id, null );
		if (ms!=null) {
			// 暗黙フィルタに委譲された fact variable は除く
			FLResource ov = vsr.getIncludedVariable();
			for (int i=0,l=ms.length;i<l;i++) {
				if ( ov == ms[i] ) return false;
			}
		}
		AspectInfoSnap asi = getAspectInfoSnap(vsr);
		if (asi==null) return false;
		if (!asi.isAvailableUncoverAspect(id, dim)) return false;
		return true;
	}
    /** fact variable が参照する入力インスタンスを求める．
     * instances が null の変数は標準入力インスタンスを参照する．
     */
    private InputInstance[] getRelatedInputInstances(FormulaEvalContext context) {
		HashSet v = new HashSet();
		for (int i=0,mlen=getVariableLength(); i<mlen; i++) {
			EVVariableResource evr = getVariable(i);
			if (evr.getVariableType()!=EVVariableResource.VARIABLE_TYPE_FACT) continue;
			FLInstance[] instances = evr.getInstances();
			// A fact variable with no instances array reads the standard input instance.
			if (instances==null) {
				v.add( context.getStdInputInstance() );
			} else {
				for (int s=0,len2=instances.length;s<len2;s++) {
					try {
						InputInstance[] ieis = context.getInputInstances(instances[s]);
						for (int t=0, tlen=ieis.length;t<tlen;t++) v.add(ieis[t]);
					} catch (FormulaLinkEvaluateException e) {
						// 無視する
					}
				}
			}
		}
		return (InputInstance[])v.toArray(new InputInstance[0]);
    }
    public	ElementDecl[] getDimNames(FormulaEvalContext context) {
    	if (dimensions!=null) return dimensions;
    	HeadDimMapper hdm = context.getHeadDimMapper();
    	// Without a head dimension mapper only the standard input instance's dimensions are used,
    	// with null replaced by an empty array.
    	if (hdm==null) {
        	dimensions = context.getStdInputInstance().getDimAxesInDTS();
        	if (dimensions==null) dimensions = new ElementDecl[0];
    	} else {
        	InputInstance[] iis = getRelatedInputInstances(context);
        	HashSet v = new HashSet();
        	for (int i=0, len=iis.length;i<len;i++) {
        		ElementDecl[] hda = iis[i].getDimAxesInDTS();
        		if (hda!=null) {
        			// head dimension に変換する
            		ElementDecl[] dim = hdm.getHeadDimAxis(hda);
        			for (int j=0;j<dim.length;j++) { v.add(dim[j]); }
        		}
        	}
        	dimensions = (ElementDecl[])v.toArray(new ElementDecl[0]);
    	}
    	return dimensions;
    }

    /** 次元以外の指定したアスペクトがいずれかの変数でカバーされていなければ true を返す．
     * @param concept
     * @return
     */
    public boolean isUncoveredAspectExceptDimension( int concept ) {
    	switch(concept) {
    	// Dimension ID 8 is excluded and goes straight to the default false.
    	case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 9:
    		EVVariableResource[] vsrs = getVariables();
    		for (int i=0, len=vsrs.length; i<len; i++) {
    			if (hasUncoveredAspect(vsrs[i], concept, null)) return true;
    		}
    	// When no variable leaves the aspect uncovered, the loop falls through to this default and
    	// returns false.
    	default: return false;
    	}
    }

}
