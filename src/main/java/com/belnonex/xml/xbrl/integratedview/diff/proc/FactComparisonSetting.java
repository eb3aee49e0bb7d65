/*
 * Bundles the boolean options that steer a fact comparison with an optional DiffColumnSetting
 * fixed at construction. Every flag starts false and changes only through its own setter, with no
 * checks between flags. The column setting has no setter, so the constructor chosen decides it for
 * the object's whole lifetime.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

/*
 *　ファクト比較処理用設定クラス
 */
public class FactComparisonSetting
{	
	//コンテキスト要素の期間情報を無視する場合はtrue
	private boolean ignorePeriod;
	//コンテキスト要素のエンティティー識別子を無視する場合はtrue
	private boolean ignoreIdentifier;
	//ディメンション表示ページをスキップする場合はtrue
	private boolean skipDimensionPages;
	//ディメンションのデフォルトメンバーを出力する場合はtrue
	private boolean outputDefaultMemberInformation;
	//現在バージョンの情報のみ出力する場合はtrue
	private boolean outputOnlyCurrentColumn; 
	//すべてのディメンションメンバーを出力する場合はtrue
	private boolean showAllDimensionMembers; 
	//ELRメンバーが異なるアイテム／タプルを無視する場合はtrue
	private boolean ignoreItemWithDiffELRMember;	 
	
	//DiffColumnの設定クラス
	private final DiffColumnSetting m_columnSetting;
	
	/**
	 * コンストラクタ
	 */
	public FactComparisonSetting()
	{
		// Without a column setting, getDiffColumnSetting returns null, so callers must allow for
		// that.
		this.m_columnSetting = null;
	}
	
	/*
	 * コンストラクタ
	 */
	public FactComparisonSetting(DiffColumnSetting columnSetting)
	{
		// Keeps the given reference as is, null included, so the caller and this object share the
		// same setting object.
		this.m_columnSetting = columnSetting;
	}	
	//Getter,Setter
	public boolean isIgnorePeriod()
	{
		return ignorePeriod;
	}
	public void setIgnorePeriod(boolean ignorePeriod)
	{
		this.ignorePeriod = ignorePeriod;
	}
	public boolean isIgnoreIdentifier()
	{
		return ignoreIdentifier;
	}
	public void setIgnoreIdentifier(boolean ignoreIdentifier)
	{
		this.ignoreIdentifier = ignoreIdentifier;
	}
	public boolean isSkipDimensionPages()
	{
		return skipDimensionPages;
	}
	public void setSkipDimensionPages(boolean skipDimensionPages)
	{
		this.skipDimensionPages = skipDimensionPages;
	}
	public boolean isOutputDefaultMemberInformation()
	{
		return outputDefaultMemberInformation;
	}
	public void setOutputDefaultMemberInformation(
			boolean outputDefaultMemberInformation)
	{
		this.outputDefaultMemberInformation = outputDefaultMemberInformation;
	}
	public boolean isOutputOnlyCurrentColumn()
	{
		return outputOnlyCurrentColumn;
	}
	public void setOutputOnlyCurrentColumn(boolean outputOnlyCurrentColumn)
	{
		this.outputOnlyCurrentColumn = outputOnlyCurrentColumn;
	}
	public boolean isShowAllDimensionMembers()
	{
		return showAllDimensionMembers;
	}
	/**
	 * The accessors say DifferentELRMember while the field says DiffELRMember; both read and write
	 * the same flag.
	 */
	public boolean isIgnoreItemWithDifferentELRMember()
	{
		return ignoreItemWithDiffELRMember;
	}
	public void setIgnoreItemWithDifferentELRMember(
			boolean ignoreItemWithDiffELRMember) 
	{
		this.ignoreItemWithDiffELRMember = ignoreItemWithDiffELRMember;
	}	
	public void setShowAllDimensionMembers(boolean showAllDimensionMembers)
	{
		this.showAllDimensionMembers = showAllDimensionMembers;
	}

	/*
	 * DiffColumnの設定を取得する。
	 */
	public DiffColumnSetting getDiffColumnSetting()
	{
		// Null when built with the no-argument constructor or when null was passed in.
		return m_columnSetting;
	}
}
