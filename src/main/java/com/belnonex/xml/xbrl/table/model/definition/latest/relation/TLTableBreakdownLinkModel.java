/*
 * Models the tableBreakdownArc, whose axis attribute is held as a TLAxisType. Both the element and
 * that attribute are named differently in the 2012 spec: there the arc is tableAxisArc with an
 * axisDisposition attribute and the table-axis arcrole, while the later drafts and the final
 * ARCROLE use tableBreakdownArc with an axis attribute, so the attribute name to read follows from
 * which element form is present.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;

/**
 * Extends TLRelationshipAttrs, so it carries the class attribute alongside the axis setter and
 * getter.
 */
public interface TLTableBreakdownLinkModel extends TLRelationshipAttrs {

	/** 要素ローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "tableBreakdownArc";

	/** 要素ローカル名 2012仕様 */
	public static final String ELEMENT_LOCAL_NAME_PWD_2012 = "tableAxisArc";
	
	/** Arcroleの固有値宣言 2012仕様 */
	public static final String ARCROLE_PWD_2012 = "http://xbrl.org/arcrole/2011/table-axis";

	/** Arcroleの固有値宣言 PWD 2013-01-16*/
	public static final String ARCROLE_PWD_2013_01_16 = "http://xbrl.org/arcrole/PWD/2013-01-16/table-breakdown";
	
	/** Arcroleの固有値宣言 PWD 2013-05-17*/
	public static final String ARCROLE_PWD_2013_05_17 = "http://xbrl.org/arcrole/PWD/2013-05-17/table-breakdown";

	/** Arcroleの固有値宣言 PWD 2013-08-28 */
	public static final String ARCROLE_PWD_2013_08_28 = "http://xbrl.org/arcrole/PWD/2013-08-28/table-breakdown";
	
	/** Arcroleの固有値宣言 CR 2013-11-13 */
	public static final String ARCROLE_CR_2013_11_13 = "http://xbrl.org/arcrole/CR/2013-11-13/table-breakdown";
	
	/** Arcroleの固有値宣言 PR 2013-12-18*/
	public static final String ARCROLE_PR_2013_12_18 = "http://xbrl.org/arcrole/PR/2013-12-18/table-breakdown";
	
	/** Arcroleの固有値宣言 */
	public static final String ARCROLE = "http://xbrl.org/arcrole/2014/table-breakdown";

	/** axis属性ローカル名 */
	public static final String ATTRIBUTE_AXIS_DISPOSITION_LOCAL_NAME = "axis";

	/** axis属性ローカル名 2012仕様 */
	public static final String ATTRIBUTE_AXIS_DISPOSITION_LOCAL_NAME_PWD_2012 = "axisDisposition";
	
	/**
	 * AxisDispositionをセットする
	 * 
	 * @param axisDisposition
	 *            Axis Disposition
	 */
	public void setAxis(TLAxisType axisDisposition);

	/**
	 * AxisDispositionを取得する。
	 * 
	 * @return Axis Disposition
	 */
	public TLAxisType getAxis();

}
