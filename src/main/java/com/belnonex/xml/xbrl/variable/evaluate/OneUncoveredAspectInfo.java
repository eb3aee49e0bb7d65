/*
 * Aspect information for a variable where every aspect is covered except a single one, given by
 * its ID and, for aspect 8, optionally narrowed to one dimension name. The constructor marks all
 * aspects covered and then applies setCoveredDimension.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * <h3>uncoveredなアスペクトが一つの場合に使用するAspectInfo</h3>
 *
 */
public class OneUncoveredAspectInfo extends AspectInfo{
	private final int uncoveredAspectID;
	private final QName uncoveredAspectObject;
	
	public OneUncoveredAspectInfo(String variableName,int uncoverdAspectID,QName aspectObject,FormulaEvalContext feContext){
		super(variableName);
		this.uncoveredAspectID = uncoverdAspectID;
		this.uncoveredAspectObject = aspectObject;
		for(int i = 0, len = coveredAspects.length ; i < len ; i ++){
			coveredAspects[i] = true;
		}
		this.setCoveredDimension(feContext);
	}
	
	@Override
	public boolean isCovered(int aspectID,Object aspectValue){
		// IDs outside 0 to 9 are reported as not covered.
		if(aspectID < 0 || 9 < aspectID)return false;
		// For aspect 8 only the named dimension is uncovered: an ElementDecl matches on local name
		// and namespace, and any other value must equal the QName. Any other dimension counts as
		// covered.
		if(aspectID == 8 && this.uncoveredAspectID == 8){
			if(uncoveredAspectObject == null){
				//ディメンション名が指定されていなければ、dimensionはすべてcoveredとする
				return true;
			}
			if( aspectValue instanceof ElementDecl){
				ElementDecl dimElementDecl = (ElementDecl)aspectValue;
				if( FLXWandUtils.equals(dimElementDecl.getName(),uncoveredAspectObject.getLocalName()) &&
						FLXWandUtils.equals(dimElementDecl.getNamespace(),uncoveredAspectObject.getNamespaceURI())
				){
					return false;
				}
			}else if(uncoveredAspectObject.equals(aspectValue)){
				return false;
			}
			return true;
		}
		if( aspectID == uncoveredAspectID){
			return false;			
		}
		return true;
	}


	
}
