/*
 * Builds a unit string from numerator and denominator lists, joining each side with "*" and
 * putting "/" between them. The string is added as a unit property each time getProperties is
 * called.
 */
package com.belnonex.xml.xbrl.oim.model.aspect;

import com.belnonex.xml.xbrl.oim.model.OIMComponentProperties;
import com.belnonex.xml.xbrl.oim.model.OIMProperty;

import java.util.ArrayList;
import java.util.List;

public class OIMUnitAspect extends OIMConceptAspect{
	
	/** 分子のリスト */
	private List<String> numerators;
	
	/** 分母のリスト */
	private List<String> denominators;
	
	/**
	 * 分子のリストを取得
	 * @return 分子のリスト
	 */
	public List<String> getNumeratorList(){
		return numerators;
	}
	
	/**
	 * 分子を追加
	 * @param numerator 分子
	 */
	public void addNumerator(String numerator){
		if(numerators==null){
			numerators = new ArrayList<String>();
		}
		numerators.add(numerator);
	}
	
	/**
	 * 分母のリストを取得
	 * @return 分母のリスト
	 */
	public List<String> getDenominatorList(){
		return denominators;
	}
	
	/**
	 * 分母を追加
	 * @param denominator 分母
	 */
	public void addDenominitor(String denominator){
		if(denominators==null){
			denominators = new ArrayList<String>();
		}
		denominators.add(denominator);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<OIMProperty> getProperties(){
		// With neither list set, the string is empty.
		StringBuffer buff = new StringBuffer();
		
		if(numerators!=null){
			// Numerators get parentheses only when there are two or more and denominators exist;
			// for example, m and s over kg gives "(m*s)/kg".
			if(numerators.size()>1 && denominators!=null){
				buff.append("(");
			}
			
			int numerator_size = numerators.size();
			for(int i=0;i<numerator_size;i++){
				buff.append(numerators.get(i));
				if(i!=numerator_size-1){
					buff.append("*");
				}
			}
			if(numerators.size()>1 && denominators!=null){
				buff.append(")");
			}
		}
		// Two or more denominators get parentheses, so JPY over m and s gives "JPY/(m*s)". A
		// single denominator with no numerators gives "/kg".
		if(denominators!=null){
			int denominator_size = denominators.size();
			for(int i=0;i<denominator_size;i++){
				if(i==0){
					buff.append("/");
				}
				if(denominator_size>1 && i==0){
					buff.append("(");
				}
				buff.append(denominators.get(i));
				if(denominator_size>1){
					if(i!=denominator_size-1){
						buff.append("*");
					}else if(i==denominator_size-1){
						buff.append(")");
					}
				}
			}
		}
		
		// Each call appends a fresh unit property built from the current lists. Earlier ones stay
		// in the list, and a lookup by name returns the first.
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_ASPECT_UNIT,buff.toString()));
		return super.getProperties();
	}
}
