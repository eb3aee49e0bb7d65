/*
 * Holds one period row's input as given: a context id, start and end date strings, and three
 * period-type flags, with no setters and no validation of the values.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

public class PeriodCreationInformation
{
	private String contextId;
	private String startDate;
	private String endDate;
	private boolean instantSelected;
	private boolean durationSelected;
	private boolean foreverSelected;
	
	public PeriodCreationInformation(
			String contextId, String startDate, String endDate, 
			boolean instantSelected, boolean durationSelected, boolean foreverSelected)
	{
		this.contextId = contextId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.instantSelected = instantSelected;
		this.durationSelected = durationSelected;
		this.foreverSelected = foreverSelected;
		
	}

	public String getContextId()
	{
		return contextId;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public boolean isInstantSelected()
	{
		return instantSelected;
	}

	public boolean isDurationSelected()
	{
		return durationSelected;
	}

	public boolean isForeverSelected()
	{
		return foreverSelected;
	}
	
	/**
	 * True when at least two of the three flags are set, for example instant with forever, or all
	 * three; exactly one flag or none gives false.
	 */
	public boolean isMultiplePeriodTypeSelected()
	{
		return (instantSelected && (durationSelected || foreverSelected))
			|| (durationSelected && foreverSelected);
	}
}
