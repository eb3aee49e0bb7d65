/*
 * Column showing the period of an item's context, for the old or the new side. getModified_sub
 * finds the context diff for the item's context and its counterpart on the other side. When the
 * period diff has type 3 and the element itself was neither added nor removed, it reports the
 * date, start date, end date and period type changes as one message.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class PeriodDiffColumn extends OldNewDiffColumnBase
{

	public PeriodDiffColumn( boolean isOld )
	{
		super( isOld );
	}

	public String getName_sub()
	{
		return MessageCreator.createMessage( "dimensiontool.labelPeriod" );
	}

	
	// オーバライド
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		UserElement ue = isv.getUserElement();
		// Only items with a context can have a period diff; other elements fall through to the
		// superclass.
		if ( ue instanceof Item && ( ( Item )ue ).getContext() != null )
		{
			// Item に紐づく Context の DiffInfo を取得する
			ContextDiffInfo cdi
				= ( ContextDiffInfo )getFirstDiffInfo( ( ( Item )ue ).getContext(),
													   getContext( isv, !isOld() ),
													   ContextDiffInfo.class
													  );
			PeriodDiffInfo pdi =  null;
			// A missing context diff leaves pdi null, so the check below fails and the superclass
			// handles the row.
			if ( cdi != null )
				pdi = cdi.getPeriodDiffInfo();
			
			// The added-or-removed exclusion leaves whole-element additions and removals to the
			// superclass rather than reporting them as period edits.
			if ( pdi != null && pdi.getType() == 3
					&& !isUserElementAddedOrRemoved( mgr, isv ) )
			{
				// Date、StartDate、EndDate、PeriodType の変更内容を表示
				String date = getModifiedString( pdi, "Date" );
				String startDate = getModifiedString( pdi, "StartDate" );
				String endDate = getModifiedString( pdi, "EndDate" );
				String periodType = getModifiedString( pdi, "PeriodType" );
				// All four field texts are passed in a fixed order: date, start date, end date,
				// period type.
				return bindMessage( new String[] { date, startDate, endDate, periodType } );
			}
		}
		
		return super.getModified_sub( mgr, isv );
	}

	// オーバライド
	protected String getStringValue_sub( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		String result = null;
		UserElement ue = isv.getUserElement();
		if ( ue instanceof Item )
		{
			Context context = ( ( Item )ue ).getContext();
			// A missing context or period leaves the cell value null.
			Period period = context != null ? context.getPeriod() : null;
			if ( period != null )
				result = DiffReporterUtils.getPeriodString( period );
		}

		return result;
	}
	
}
