/*
 * Exposes two editable properties of a PeriodValueImpl, "dateType" and "match", as text for the
 * property editor. Registration order makes dateType index 0 and match index 1. Each nested model
 * casts the target itself, so callers check isSupportedObject first.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.PeriodValueImpl;

public class PeriodValuePropertyModel extends RenderingComponentPropertyModelBase
{
	public PeriodValuePropertyModel()
	{
		addSinglePropertyModel(new DateTypeModel());
		addSinglePropertyModel(new MatchModel());
	}

	public boolean isSupportedObject(Object obj)
	{
		return obj instanceof PeriodValueImpl;
	}
	

	private static class DateTypeModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "dateType";
		}

		public Object getValue(Object obj)
		{
			PeriodValueImpl value = (PeriodValueImpl)obj;
			// Code 0 shows as "startDate", and every other code shows as "endDate".
			return (value.getDateType() == 0) ? "startDate" : "endDate";
		}

		public void setValue(Object obj, String valueStr)
		{
			PeriodValueImpl value = (PeriodValueImpl)obj;
			// The comparison ignores case, so "STARTDATE" selects 0, and any other text, including
			// null or a typo, selects 1.
			if ("startDate".equalsIgnoreCase(valueStr))
				value.setDateType((short)0);
			else
				value.setDateType((short)1);
		}
	}
	
	private static class MatchModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "match";
		}

		public Object getValue(Object obj)
		{
			PeriodValueImpl value = (PeriodValueImpl)obj;
			String match = value.getMatch();
			// A missing match is shown as an empty string, so getValue does not return null.
			if (match == null)
				match = "";
			return match;
		}
		

		public void setValue(Object obj, String valueStr)
		{
			PeriodValueImpl value = (PeriodValueImpl)obj;
			// Blank or whitespace-only input clears the match to null, which mirrors getValue's
			// null-to-empty mapping. Other text is stored untrimmed.
			if (valueStr == null || valueStr.trim().length() == 0)
				value.setMatch(null);
			else
				value.setMatch(valueStr);
		}
	}

}
