/*
 * Column showing the segment of an item's context entity, for the old or the new side.
 * getModified_sub walks from the context diff of the item's context, paired with the other side's
 * context, to the entity diff and then to the segment diff. It reports a value change, or a
 * segment diff of type 1 or 2, unless the element itself was added or removed.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DOMUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class SegmentDiffColumn extends OldNewDiffColumnBase
{

	public SegmentDiffColumn( boolean isOld )
	{
		super( isOld );
	}

	public String getName_sub()
	{
		return MessageCreator.createMessage( "dimensiontool.labelSegment" );
	}
	
	
	// オーバライド
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		UserElement ue = isv.getUserElement();
		// Only items with a context can reach a segment diff; other elements fall through to the
		// superclass.
		if ( ue instanceof Item && ( ( Item )ue ).getContext() != null )
		{
			// Item に紐づく Context の DiffInfo を取得する
			ContextDiffInfo cdi
				= ( ContextDiffInfo )getFirstDiffInfo( ( ( Item )ue ).getContext(),
													   getContext( isv, !isOld() ),
													   ContextDiffInfo.class
													  );
			ContextEntityDiffInfo eldi = null;
			if ( cdi != null )
				eldi = cdi.getEntityDiffInfo();
			SegmentDiffInfo sdi = null;
			// The chain goes context diff, entity diff, segment diff; a null at any step leaves
			// sdi null and sends the row to the superclass.
			if ( eldi != null )
				sdi = eldi.getSegmentDiffInfo();
			// The added-or-removed exclusion keeps whole-element changes from being reported as
			// segment edits.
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
			// Segment comes from context, then entity, then segment; a missing link at any step
			// leaves the result null.
			ContextEntity entity = context != null ? context.getEntity() : null; 
			Segment segment = entity != null ? entity.getSegment() : null;
			if ( segment != null )
				result = DOMUtils.documentFragmentToString( segment.getSegmentElements(), true, true ); 
		}

		return result;
	}
	
}
