/*
 * Copies the id and Unit out of a VUnit into a streaming unit component. It answers shape
 * questions from the Unit's type code, and casts to Multiply or Divide to reach the measure lists.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming.impl;

import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.impl.MeasureListImpl;
import com.belnonex.xml.xbrl.xwand.instance.streaming.STUnit;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnit;

public class STUnitImpl implements STUnit
{
	private String       m_id;
	private Unit         m_unit;
	private static final MeasureList EMPTY_MEASURE_LIST = new MeasureListImpl();
	
	public STUnitImpl(VUnit srcVUnit)
	{
		if (srcVUnit == null)
			throw new NullPointerException();
		m_id = srcVUnit.getId();
		// The unit may be null; each getter below tests it before casting to Multiply or Divide.
		m_unit = srcVUnit.getUnit();
	}

	@Override
	public short getComponentType()
	{
		// component type code of a unit
		return 3;
	}

	@Override
	public String getId()
	{
		return m_id;
	}

	@Override
	public boolean isDivide()
	{
		if (m_unit == null)
			return false;
		// unit type 2 is a divide
		return m_unit.getUnitType() == 2;
	}

	@Override
	public boolean isMultiply()
	{
		// With no unit the object reports a multiply, and getMeasures returns the shared empty
		// list, so callers see an empty product rather than null.
		if (m_unit == null)
			return true;
		// unit type 1 is a multiply
		return m_unit.getUnitType() == 1;
	}

	@Override
	public MeasureList getMeasures()
	{
		if (m_unit == null)
			return EMPTY_MEASURE_LIST;
		// For a divide this returns null; that unit's measures come from the numerator and
		// denominator getters instead.
		return isMultiply() ? ((Multiply)m_unit).getMeasures() : null;
	}

	@Override
	public MeasureList getDenominatorMeasures()
	{
		if (m_unit == null)
			return null;
		return isDivide() ? ((Divide)m_unit).getDenominatorMeasures() : null;
	}

	@Override
	public MeasureList getNumeratorMeasures()
	{
		if (m_unit == null)
			return null;
		return isDivide() ? ((Divide)m_unit).getNumeratorMeasures() : null;
	}

	@Override
	public boolean equalTo(Unit unit)
	{
		if (m_unit == null)
			return false;
		// This compares identity only, and a null unit never matches, even when the argument is
		// also null.
		return m_unit == unit;
	}

	@Override
	public Unit getSrcUnit()
	{
		return m_unit;
	}

}
