package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * <code>Locator</code> クラスの差分情報を保持するクラスです。
 */
public final class LocatorDiffInfoImpl
	extends XBRLDiffInfoImpl implements LocatorDiffInfo
{
	/** ロケータの種別 */
	private short m_locType;

	/** 差分フラグ */
	private Boolean m_modified;

	/** 属性 id の差分フラグ */
	private Boolean m_idModified;

	/** 属性 title の差分フラグ */
	private Boolean m_titleModified;

	/** 属性 role の差分フラグ */
	private Boolean m_roleModified;

	/** 属性 label の差分フラグ */
	private Boolean m_labelModified;

	/** タイトルの差分情報のリスト */
	private DiffInfoList m_titleDiffInfoList;

	/**
	 * コンストラクタです。
	 * <p>
	 * 第 1 文書および第 2 文書から生成されたそれぞれの <code>Locator</code> を指定します。
	 * </p>
	 *
	 * @param rootDiffInfo ルート情報
	 * @param parentDiffInfo 親の差分情報
	 * @param obj1 第 1 文書から生成された元の <code>Locator</code>
	 * @param obj2 第 2 文書から生成された元の <code>Locator</code>
	 * @param locType ロケータの種別
	 * @param inInfo 組み込み処理用の情報
	 * @param option 処理オプション
	 */
	public LocatorDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo,
		DiffInfo parentDiffInfo, Locator obj1, Locator obj2,
		short locType, InnerInformation inInfo, DiffOption option)
	{
		super(rootDiffInfo, parentDiffInfo, obj1, obj2, inInfo, option);
		// The type is stored before the eager property calls below, which may read it.
		m_locType = locType;

		//プロパティーの差分情報を生成する
		isIdModified();
		isTitleModified();
		isRoleModified();
		isLabelModified();
		getTitleDiffInfoList();
	} //LocatorDiffInfoImpl()

	/**
	 * 第 1 文書の ＸＢＲＬ文書内から取得された、比較元の <code>Locator</code>を返します。
	 * @return 第 1 文書の <code>Locator</code>
	 */
	public Locator getFirstLocator()
	{
		return (Locator)getFirstObject();
	} //getFirstLocator()

	/**
	 * 第 2 文書の ＸＢＲＬ文書内から取得された、比較元の <code>Locator</code>を返します。
	 * @return 第 2 文書の <code>Locator</code>
	 */
	public Locator getSecondLocator()
	{
		return (Locator)getSecondObject();
	} //getSecondLocator()

	/**
	 * <code>Locator</code> が  XLink 拡張リンク要素のリンク元、 またはリンク先
	 * かを返します。
	 * @return リンク元またはリンク先の <code>Locator</code>
	 */
	public short getLocatorType()
	{
		return m_locType;
	} //getLocatorType()

	/**
	 * このクラスのインスタンスは等価マップに登録しないため false を返します。
	 * @return false
	 */
	protected boolean isRegistedToEquivalentMap()
	{
		return false;
	} //isRegistedToEquivalentMap()

	/**
	 * 差分があれば true を返します。
	 * @return 差分があれば true
	 */
	protected boolean isModified()
	{
		if (m_modified == null)
		{
			// getTitleDiffInfoList is assigned a list before anything else, so size() is called on
			// an object rather than on a null cached field.
			m_modified = (isIdModified() || isTitleModified() ||
				isRoleModified() || isLabelModified() ||
				getTitleDiffInfoList().size() > 0);
		}
		return m_modified;
	} //isModified()

	/**
	 * ロケータの id 属性に違いがある場合に true を返します。
	 * @return id 属性に違いがある場合は true
	 */
	public boolean isIdModified()
	{
		if (m_idModified == null)
		{
			Locator srcLoc = getFirstLocator();
			Locator destLoc = getSecondLocator();
			if (m_option.isProcIdAttrsOfLinkEnabled() &&
				isTargetClass(srcLoc, destLoc, "isIdModified"))
			{
				// The id comparison runs only when the id-attribute option is enabled. Otherwise
				// the flag is cached as false.
				m_idModified = !DiffUtils.equals(srcLoc.getId(), destLoc.getId());
			}
			else
			{
				m_idModified = Boolean.FALSE;
			}
		}
		return m_idModified;
	} //isIdModified()

	/**
	 * ロケータの title 属性に違いがある場合に true を返します。
	 * @return title 属性に違いがある場合は true
	 */
	public boolean isTitleModified()
	{
		if (m_titleModified == null)
		{
			Locator srcLoc = getFirstLocator();
			Locator destLoc = getSecondLocator();
			if (m_option.isProcTitleAttrsOfLinkEnabled() &&
				isTargetClass(srcLoc, destLoc, "isTitleModified"))
			{
				m_titleModified = !DiffUtils.equals(srcLoc.getTitle(), 
					destLoc.getTitle());
			}
			else
			{
				m_titleModified = Boolean.FALSE;
			}
		}
		return m_titleModified;
	} //isTitleModified()

	/**
	 * ロケータの role 属性に違いがある場合に true を返します。
	 * @return role 属性に違いがある場合は true
	 */
	public boolean isRoleModified()
	{
		if (m_roleModified == null)
		{
			Locator srcLoc = getFirstLocator();
			Locator destLoc = getSecondLocator();
			// Unlike id, title and label, the role comparison is not switched off by an option.
			if (isTargetClass(srcLoc, destLoc, "isRoleModified"))
			{
				String role1 = srcLoc.getRole();
				String role2 = destLoc.getRole();
				// The first role is translated into the second document's URI space through the
				// resource role map. A role renamed only through that map therefore does not count
				// as a change.
				m_roleModified = !DiffUtils.equals(
					m_inInfo.getResourceRoleMap().getSecondURI(role1), role2);
			}
			else
			{
				m_roleModified = Boolean.FALSE;
			}
		}
		return m_roleModified;
	} //isRoleModified()

	/**
	 * ロケータの label 属性に違いがある場合に true を返します。
	 * @return label 属性に違いがある場合は true
	 */
	public boolean isLabelModified()
	{
		if (m_labelModified == null)
		{
			Locator srcLoc = getFirstLocator();
			Locator destLoc = getSecondLocator();
			if (m_option.isProcLabelAttrsOfLinkEnabled() &&
				isTargetClass(srcLoc, destLoc, "isLabelModified"))
			{
				m_labelModified = !DiffUtils.equals(srcLoc.getLabel(), 
					destLoc.getLabel());
			}
			else
			{
				m_labelModified = Boolean.FALSE;
			}
		}
		return m_labelModified;
	} //isLabelModified()

	/**
	 * 両装置におけるロケータのタイトルの差分情報を返します。
	 * 差分情報が無い場合は空のリストが返されます。
	 * @return ロケータのタイトルの差分情報
	 */
	public DiffInfoList getTitleDiffInfoList()
	{
		if (m_titleDiffInfoList == null)
		{
			// The empty list is cached before the class check. When the locators are not compared,
			// later calls return this empty list without rechecking.
			m_titleDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Locator srcLoc = getFirstLocator();
			Locator destLoc = getSecondLocator();
			if (isTargetClass(srcLoc, destLoc, "getTitleDiffInfoList"))
			{
				TitleList srcTtlList = srcLoc.getTitles();
				TitleList destTtlList = destLoc.getTitles();
				XBRLDocument srcDoc = (XBRLDocument)srcLoc.getOwnerDocument();
				XBRLDocument destDoc = (XBRLDocument)destLoc.getOwnerDocument();
				m_titleDiffInfoList = DiffUtils.getTitleDiffInfoList(
					getXBRLRootDiffInfo(), this, srcTtlList, destTtlList, 
					srcDoc, destDoc, m_inInfo, m_option);
			}
		}
		return m_titleDiffInfoList;
	} //getTitleDiffInfoList()
	
	/**
	 * リンク要素が追加されたか、または削除された場合の処理が実装されて いる場合に
	 * <code>true</code> を返します。
	 * @return <code>false</code>
	 */
	protected boolean canUpdateAddedRemoved()
	{
		return false;
	} //canUpdateAddedRemoved()

	/**
	 * 指定の差分情報に対する組み込み処理ができる場合に <code>true</code> を返します。
	 * <p>
	 * このクラスではロケータの role 属性の差分に対する組み込み処理ができます。
	 * </p>
	 * @param modInfo 変更項目
	 * @return 可能な場合は true
	 */
	public boolean canUpdate(ModifiedInfo modInfo)
	{
		// Only the Role label is handled here; every other label goes to the base class.
		if ("Role".equals(modInfo.getRawLabel()))
		{
			return true;
		}
		return super.canUpdate(modInfo);
	} //canUpdate()

	/**
	 * このクラスではロケータの role 属性の差分に対する単位組込処理を行います。
	 * @param modInfo 変更項目
	 * @param fromFirst 第 1 文書から第２文書へ変更する場合は true
	 * @return 実行に成功した場合 true
	 */
	protected boolean update_sub(ModifiedInfo modInfo, boolean fromFirst)
	{
	    String label = modInfo.getRawLabel();
		Locator srcLoc = getFirstLocator();
		Locator destLoc = getSecondLocator();
		if ("Role".equals(label) && srcLoc != null && destLoc != null)
		{
		    String role1 = srcLoc.getRole();
		    String role2 = destLoc.getRole();
			// The role is written only when the mapped roles differ. Applying to the first
			// document stores the first-document URI that corresponds to the second role, and the
			// other direction does the reverse.
			if (!equals(m_inInfo.getResourceRoleMap().getSecondURI(role1),
				role2))
			{
				if (fromFirst)
				{
					srcLoc.setRole(m_inInfo.getResourceRoleMap().
						getFirstURI(role2));
				}
				else
				{
					destLoc.setRole(m_inInfo.getResourceRoleMap().
						getSecondURI(role1));
				}
			}
			// This returns true even when the roles already matched and nothing was written.
			return true;
		}
		return super.update_sub(modInfo, fromFirst);
	} //update_sub()

} //class LocatorDiffInfoImpl
