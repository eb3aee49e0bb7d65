/*
 * Base for diff columns that come in an old and a new variant. The flag fixed at construction
 * selects which side's rows, link roles and resource roles a column uses, while the settable both
 * flag drops the name suffix and the side filter. getStringValue and getModified hand off to the
 * superclass only for rows on this column's side. isTargetDiffInfo matches a diff entry to the
 * current page by comparing role strings taken from the same side.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffInfoUtils;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMapImpl;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

public abstract class OldNewDiffColumnBase extends DiffColumnBase
	implements OldNewDiffColumn
{

	private final boolean m_isOld;
	
	/**
	 * Not final and false until setBoth is called; once true, getName returns the bare subclass
	 * name and every row passes the side check in getStringValue and getModified.
	 */
	private boolean m_isBoth;

	public OldNewDiffColumnBase( boolean isOld )
	{
		m_isOld = isOld;
	}

	public final String getName()
	{
		String name = getName_sub();

		if ( isBoth() )
			return name;

		return getSuffixedName( name, isOld() );
	}
	
	public final boolean isOld()
	{
		return m_isOld;
	}
	
	public final boolean isBoth()
	{
		return m_isBoth;
	}
	
	public final void setBoth ( boolean isBoth )
	{
		this.m_isBoth = isBoth;
	}
	
	
	// オーバライド
	public String getStringValue( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		// セルへ出力する値を決定する
		// ※「新規」または「削除」は、引数に与えられた InstanceSheetValue が新規か削除かどうかで判定する
		//   「変更」およびその他は、引数に与えられた ElementDecl が Old にも New にも存在していれば「変更」
		//    とみなすこととする
		if ( isOld() && isOld( mgr, isv ) || !isOld() && isNew( mgr, isv ) || isBoth() )
			return super.getStringValue( mgr, isv );
		
		// Reached when the side check fails, for example an old column on a row that only passes
		// isNew, so the cell gets no value.
		return null;
	}
	
	// オーバライド
	public ModificationInfo getModified( ValueHandlerManager mgr, InstanceSheetValue isv )
	{
		// セルの背景色を決定する
		// ※「新規」または「削除」は、引数に与えられた InstanceSheetValue が新規か削除かどうかで判定する
		//   「変更」およびその他は、引数に与えられた ElementDecl が Old にも New にも存在していれば「変更」
		//    とみなすこととする
		if ( isOld() && isOld( mgr, isv ) || !isOld() && isNew( mgr, isv ) || isBoth() )
			return super.getModified( mgr, isv );
		
		// The same side check as in getStringValue, so a row outside this column's side gets no
		// modification info either.
		return null;
	}

	// Old / New に対応するリソースロールを取得
	protected final String getCorrectResourceRole( String xLinkRole )
	{
		// 名前空間付きロールの取得
		String correctRole = null;
		ElementDeclMapImpl eldm = getElementDeclMapImpl();
		// Without a role or a map no conversion is tried, and the input role is returned
		// unchanged.
		if ( xLinkRole != null && eldm != null )
		{
			if ( isOld() )
				correctRole = eldm.getOldFromNew_resRole( xLinkRole );  // Oldのロール は Newのロールによる逆変換で取得
			else
				correctRole = eldm.getNewFromOld_resRole( xLinkRole );  // Newのロール は Oldのロールによる変換で取得
		}

		// A role with no mapped counterpart is kept as given rather than becoming null.
		return correctRole != null ? correctRole : xLinkRole;
	}

	
	// Old / New に対応する名前を返す
	protected final String getSuffixedName( String name, boolean isOld )
	{
		return isOld ? getPrevious( name ) : getCurrent( name );
	}

	// old
	private String getPrevious( String name )
	{
		return new StringBuffer()
					.append( name )
					.append( " (" )
					.append( MessageCreator.createMessage( "integratedviewdiff.labelPrevious" ) )
					.append( ")" )
					.toString();
	}

	// new
	private String getCurrent( String name )
	{
		return new StringBuffer()
					.append( name )
					.append( " (" )
					.append( MessageCreator.createMessage( "integratedviewdiff.labelCurrent" ) )
					.append( ")" )
					.toString();
	}

	// 当該レポートページのリンクロールを取得
	protected String getXLinkRole()
	{
		// 名前空間付きロールの取得
		String targetXLinkRole = null;
		RenderingReportPage rrp = getRenderingReportPage();
		ElementDeclMapImpl eldm = getElementDeclMapImpl();
		if ( rrp != null && eldm != null )
		{
			// Old の場合、NewのリンクロールをOldのリンクロールに変換する
			targetXLinkRole = rrp.getXLinkRole();
			// The page exposes the new side's role, so only an old column needs the reverse
			// mapping.
			if ( isOld() )
				targetXLinkRole = eldm.getOldFromNew_xlinkRole( targetXLinkRole );
			// If the mapping has no old counterpart, the page's own role is used instead of null.
			if ( targetXLinkRole == null )
				targetXLinkRole = rrp.getXLinkRole();
		}
		
		// Null only when the page or the map is missing.
		return targetXLinkRole;
	}

	protected String getXLinkRole( LinkModelDiffInfo diffInfo )
	{
		LinkModel oldLE = diffInfo.getFirstLinkModel();
		LinkModel newLE = diffInfo.getSecondLinkModel();

		// A side with no link model yields null, as happens for a relation that exists on only one
		// side.
		if ( isOld() )
			return oldLE != null ? oldLE.getLinkInformation().getOwnerXLinkDecl().getRole() : null;
		else
			return newLE != null ? newLE.getLinkInformation().getOwnerXLinkDecl().getRole() : null;
	}
	
	protected boolean isTargetDiffInfo( LinkModelDiffInfo diffInfo )
	{
		// Both roles come from the same side, so a diff entry counts for this column only when its
		// link lies in this page's role.
		return DiffInfoUtils.equals( getXLinkRole(), getXLinkRole( diffInfo ) );
	}

}
