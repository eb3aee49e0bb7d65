/*
 * Column showing a row's preferred label, for the old or the new side. getModified_sub scans the
 * element's relation diffs and reports the first one of link type 1 whose preferred label changed
 * and whose role matches this page; otherwise the base class decides.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class PrefLabelDiffColumn extends OldNewDiffColumnBase
{

	public PrefLabelDiffColumn( boolean isOld )
	{
		super( isOld );
	}

	public String getName_sub()
	{
		return "preferredLabel";
	}
	
	public int getPreferredWidth()
	{
		// Fixed preferred width of 260 for this column.
		return 260;
	}
	
	
	// オーバライド
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		RenderingReportPage rrp = getRenderingReportPage();
		ElementDecl ed = isv.getElementDecl();
		// The page must have link type 1 and the row must have an element declaration, otherwise
		// the superclass decides.
		if ( rrp != null && rrp.getLinkType() == 1 && ed != null )
		{
			DiffInfo[] diis = getDiffInfos( ed, RelationLinkModelDiffInfo.class );
			for ( int i = 0; i < diis.length; i++ )
			{
				RelationLinkModelDiffInfo rmdi = ( RelationLinkModelDiffInfo )diis[ i ];
				ArcDiffInfo adi = null;
				if ( rmdi != null && isLinkType( rmdi, ( short )1 ) )
				{
					adi = rmdi.getArcDiffInfo();
				}
				if ( adi != null && adi.isPreferredLabelModified() && isTargetDiffInfo( rmdi ) )
				{
					return getModifiedString( adi, "PreferredLabel" );
				}
			}
		}
		
		return super.getModified_sub( mgr, isv );
	}

	// オーバライド
	protected String getStringValue_sub( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		// Read directly from the row value; no diff lookup is involved.
		return isv.getPreferredLabel();
	}

}
