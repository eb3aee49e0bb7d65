/*
 * Column showing the scenario of an item's context, for the old or the new side. getModified_sub
 * looks up the diff for the item's context paired with the other side's context. The text is
 * serialized from the scenario elements. An item whose own element was added or removed is left to
 * the base class.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DOMUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class ScenarioDiffColumn extends OldNewDiffColumnBase
{

	public ScenarioDiffColumn( boolean isOld )
	{
		super( isOld );
	}

	public String getName_sub()
	{
		return MessageCreator.createMessage( "dimensiontool.labelScenario" );
	}

	
	// オーバライド
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		UserElement ue = isv.getUserElement();
		// Elements that are not items, or items without a context, skip the scenario check.
		if ( ue instanceof Item && ( ( Item )ue ).getContext() != null )
		{
			// Item に紐づく Context の DiffInfo を取得する
			ContextDiffInfo cdi
				= ( ContextDiffInfo )getFirstDiffInfo( ( ( Item )ue ).getContext(),
													   getContext( isv, !isOld() ),
													   ContextDiffInfo.class
													  );
			ScenarioDiffInfo sdi = null;
			// With no context diff, sdi stays null and the row falls through to the superclass.
			if ( cdi != null )
				sdi = cdi.getScenarioDiffInfo();
			// A value change, or a scenario diff of type 1 or 2, counts as modified.
			if ( sdi != null && ( sdi.isValueModified() || sdi.getType() == 1 || sdi.getType() == 2 )
					&& !isUserElementAddedOrRemoved( mgr, isv ) )
				return getModifiedString( sdi, "Value" );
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
			Scenario scenario = context != null ? context.getScenario() : null;
			// A context with no scenario leaves the result null and the cell empty.
			if ( scenario != null )
				result = DOMUtils.documentFragmentToString( scenario.getScenarioElements(), true, true ); 
		}

		return result;
	}
	
}
