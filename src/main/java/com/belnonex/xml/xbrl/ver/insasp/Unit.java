package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;

/**
 * Unit aspect, holding measures, multiplyBys and divideBys
 */
public interface Unit extends Aspect {

	/**
	 * Acquire measures
	 * 
	 * @return measures list
	 */
	public VersioningComponentList<Measure> getMeasures();

	/**
	 * add measure
	 * 
	 * @param measure measure
	 */
	public void addMeasure(Measure measure);

	/**
	 * insert measure
	 * 
	 * @param fixedMeasure measure which is an insertion position standard
	 * @param destination insert destination measure
	 */
	public void insertMeasure(Measure fixedMeasure, Measure destination);

	/**
	 * delete measure
	 * 
	 * @param measure measure
	 */
	public boolean removeMeasure(Measure measure);

	/**
	 * Acquire multiplyBys list
	 * 
	 * @return multiplyBys
	 */
	public VersioningComponentList<Measure> getMultiplyBys();

	/**
	 * add multiplyBy
	 * 
	 * @param operandMeasure measure
	 */
	public void addMultiplyBy(Measure operandMeasure);

	/**
	 * insert multiplyBy
	 * 
	 * @param fixedMultiplyBy multiplyBy which is an insertion position standard
	 * @param destination insert destination measure
	 */
	public void insertMultiplyBy(Measure fixedMultiplyBy, Measure destination);

	/**
	 * delete multiplyBy
	 * 
	 * @param operandMeasure multiplyBy
	 */
	public boolean removeMultiplyBy(Measure operandMeasure);

	/**
	 * 
	 * Acquire divideBy List
	 * @return divideBys
	 */
	public VersioningComponentList<Measure> getDivideBys();

	/**
	 * add divideBy
	 * 
	 * @param operandMeasure measure
	 */
	public void addDivideBy(Measure operandMeasure);

	/**
	 * insert divideBy
	 * 
	 * @param fixedDivideBy divideBy which is an insertion position standard
	 * @param destination insert destination measure
	 */
	public void insertDivideBy(Measure fixedDivideBy, Measure destination);

	/**
	 * delete divideBy
	 * 
	 * @param operandMeasure divideBy
	 */
	public boolean removeDivideBy(Measure operandMeasure);
}
