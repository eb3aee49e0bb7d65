/*
 * Column showing the order value of the arc behind a row, for the old or the new side.
 * getModified_sub flags a row when one of its element's relation diffs on this page's role has a
 * changed arc order; otherwise the base class decides.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValueEx;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class OrderDiffColumn extends OldNewDiffColumnBase
{

	public OrderDiffColumn( boolean isOld )
	{
		super( isOld );
	}

	public String getName_sub()
	{
		return "order";
	}

	
	// オーバライド
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		RenderingReportPage rrp = getRenderingReportPage();
		ElementDecl ed = isv.getElementDecl();
		// Order changes are looked for only when the page's link type is 1 and the row has an
		// element declaration.
		if ( rrp != null && rrp.getLinkType() == 1 && ed != null )
		{
			DiffInfo[] diis = getDiffInfos( ed, RelationLinkModelDiffInfo.class );
			// The first qualifying diff wins: its link type must be 1, its arc order must have
			// changed, and its link role must match this page on this column's side.
			for ( int i = 0; i < diis.length; i++ )
			{
				RelationLinkModelDiffInfo rmdi = ( RelationLinkModelDiffInfo )diis[ i ];
				ArcDiffInfo adi = null;
				if ( rmdi != null && isLinkType( rmdi, ( short )1 ) )
				{
					adi = rmdi.getArcDiffInfo();
				}
				if ( adi != null && adi.isOrderModified() && isTargetDiffInfo( rmdi ) )
				{
					return getModifiedString( adi, "Order" );
				}
			}
		}
		
		// No qualifying order change, so the generic modification handling of the superclass
		// applies.
		return super.getModified_sub( mgr, isv );
	}

	// オーバライド
	protected String getStringValue_sub( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		String result = null;
		// Only this value type carries a link model; any other row, or one without a link model,
		// shows null.
		if ( isv instanceof DimensionalInstanceSheetValueEx )
		{
			LinkModel lm = ( ( DimensionalInstanceSheetValueEx )isv ).getLinkModel();
			if ( lm != null )
			{
				//Order のみ表示
				result = String.valueOf( lm.getLinkInformation().getArc().getOrder() );
			}
		}

		return result;
	}
	
}
