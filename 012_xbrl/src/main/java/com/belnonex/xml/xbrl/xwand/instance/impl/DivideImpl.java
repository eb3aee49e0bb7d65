/*
 * Models a divide unit as two ordered measure lists, a numerator and a denominator. The insert
 * methods keep any measure from appearing on both sides and place it at the end or before an
 * anchor, moving it if it is already present. Equality compares numerator with numerator and
 * denominator with denominator, and the signature and hash come from "numerator/denominator" text.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Map;

public final class DivideImpl extends UnitImpl implements Divide{

	private static final long serialVersionUID = -4603611400681167878L;

	private MeasureListImpl numMeasureList = new MeasureListImpl();
	private MeasureListImpl denMeasureList = new MeasureListImpl();

	public DivideImpl(Instance _instance){
		super(_instance);
	}

	public MeasureList getNumeratorMeasures(){
		return numMeasureList;
	}

	/**
	 * add Measure to numerator
	 *
	 * throws NullPointerException, XBRLDataException(4099, 4181)
	 */
	public void addNumeratorMeasure(Measure _umeasure){
		insertNumeratorMeasure(_umeasure,null);
	}

	/**
	 * add Measure to numerator with its position
	 *
	 * throws NullPointerException, XBRLDataException(4099, 4181)
	 */
	public void insertNumeratorMeasure(Measure _umeasure,Measure _measure2){
		if(_umeasure == null)
			throw new NullPointerException();

		// A measure that s_equals any denominator measure is rejected before the numerator is
		// touched.
		int count = denMeasureList.size();
		for(int i=0;i<count;++i){
			Measure denMeasure = denMeasureList.get(i);
			if(denMeasure.s_equals(_umeasure)){
				String[] messages = {denMeasure.getNamespaceURI(),
									 denMeasure.getLocalName(),};
				throw new XBRLDataException(4181,messages,null);
			}
		}

		if(_measure2 != null && !numMeasureList.contains(_measure2)){
			throw new XBRLDataException(4099,null,null);
		}
		// A measure that is already present is removed and then reinserted, so it is moved rather
		// than duplicated, and inserting it before itself changes nothing. The anchor's index is
		// read after the removal: with [A,B,C], inserting C before A gives [A,B] and then [C,A,B],
		// and appending A gives [B,C,A].
		if(numMeasureList.contains(_umeasure)){
			if(_umeasure == _measure2)
				return;
			numMeasureList.remove(_umeasure);
		}
		if(_measure2 == null){
			numMeasureList.add(numMeasureList.size(),_umeasure);
		}else{
			int indexOfNum2 = numMeasureList.indexOf(_measure2);
			numMeasureList.add(indexOfNum2,_umeasure);
		}
	}

	/**
	 * remove Measure from numerator
	 */
	public boolean removeNumeratorMeasure(Measure _umeasure){
		if(_umeasure == null)
			return false;

		return numMeasureList.remove(_umeasure);
	}

	public MeasureList getDenominatorMeasures(){
		return denMeasureList;
	}

	/**
	 * add Measure to denominator
	 *
	 * throws NullPointerException, XBRLDataException(4099, 4181)
	 */
	public void addDenominatorMeasure(Measure _umeasure){
		insertDenominatorMeasure(_umeasure,null);
	}

	/**
	 * add Measure to denominator with its position
	 *
	 * throws NullPointerException, XBRLDataException(4099, 4181)
	 */
	public void insertDenominatorMeasure(Measure _umeasure,Measure _measure2){
		if(_umeasure == null)
			throw new NullPointerException();

		// Applies the same rules as the numerator side, with the two lists swapped.
		int count = numMeasureList.size();
		for(int i=0;i<count;++i){
			Measure numMeasure = numMeasureList.get(i);
			if(numMeasure.s_equals(_umeasure)){
				String[] messages = {numMeasure.getNamespaceURI(),
									 numMeasure.getLocalName(),};
				throw new XBRLDataException(4181,messages,null);
			}
		}

		if(_measure2 != null && !denMeasureList.contains(_measure2)){
			throw new XBRLDataException(4099,null,null);
		}

		if(denMeasureList.contains(_umeasure)){
			if(_umeasure == _measure2)
				return;
			denMeasureList.remove(_umeasure);
		}
		if(_measure2 == null){
			denMeasureList.add(denMeasureList.size(),_umeasure);
		}else{
			int indexOfNum2 = denMeasureList.indexOf(_measure2);
			denMeasureList.add(indexOfNum2,_umeasure);
		}
	}

	/**
	 * remove Measure from denominator
	 */
	public boolean removeDenominatorMeasure(Measure _umeasure){
		if(_umeasure == null)
			return false;

		return denMeasureList.remove(_umeasure);
	}

	public boolean s_equals(Unit _unit){
		return s_equals(_unit,null);
	}

	public boolean s_equals(Unit _unit,Map _registData){
		// 2 is the value getUnitType returns in this class, and only units reporting 2 reach the
		// cast to DivideImpl below.
		if(_unit == null || _unit.getUnitType() != 2)
			return false;
		if(_unit == this)
			return true;

		DivideImpl div = (DivideImpl)_unit;

		XBRLDataProperties dataProperties = getDataProperties();
		if(dataProperties.isFastSEqualEnabled()){
			if(!(Utils.sh_equals(this,div))){
				return false;
			}
		}

		// A non-null answer from the map ends the comparison early; otherwise both lists must
		// match, and the outcome is handed to registEquals.
		Boolean equals = equals(div,_registData);
		if(equals != null)
			return equals.booleanValue();

		MeasureListImpl numList1 = (MeasureListImpl)div.getNumeratorMeasures();
		MeasureListImpl denList1 = (MeasureListImpl)div.getDenominatorMeasures();
 		boolean ret = numList1.s_equals(numMeasureList,_registData) &&
 			denList1.s_equals(denMeasureList,_registData);
 		registEquals(div,ret,_registData);
		return ret;
	}

	public String getSignature(){
		StringBuffer buf = new StringBuffer();
		buf.append(getSignature(getNumeratorMeasures()));
		buf.append("/");
		buf.append(getSignature(getDenominatorMeasures()));

		return buf.toString();
	}

	public String getSignatureFormula(){
		StringBuffer buf = new StringBuffer();
		buf.append(getSignatureFormula(getNumeratorMeasures()));
		buf.append("/");
		buf.append(getSignatureFormula(getDenominatorMeasures()));

		return buf.toString();
	}

	/**
	 * Not cached, so it is recomputed from the current signature on every call and follows measure
	 * edits. For example, a class hash of 1 and a signature hash of 5 give 31*1+5=36 before
	 * getNonZeroSHashCode.
	 */
	public final int getSHashCode(){
		return Utils.getNonZeroSHashCode(31 * ((divideClass != null)?divideClass:(divideClass = classForName("com.belnonex.xml.xbrl.xwand.instance.Divide"))).hashCode() + getSignature().hashCode());
	}

	public short getUnitType(){
		return 2;
	}

	static Class classForName(String _className){
		try{
			return Class.forName(_className);
		}catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	static Class divideClass;
}
