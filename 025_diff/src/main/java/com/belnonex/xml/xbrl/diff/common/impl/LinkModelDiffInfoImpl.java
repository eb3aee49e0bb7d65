/*
 * Compares the LinkModel taken from each of two XBRL documents and records how they differ: the
 * document that owns each link, the link's position among its siblings, and the differences of its
 * source locator, destination locator and arc. Each result is computed on first use and cached,
 * and the constructor triggers every one of them so the results exist as soon as the object is
 * built. The update methods apply a difference to one side: a link present on only one side is
 * added or removed, and a changed owning document is handled by removing the link from one place
 * and adding it in another. Subclasses supply only getLinkType.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * <code>LinkModel</code> クラスの差分情報を保持するクラスです。
 */
public abstract class LinkModelDiffInfoImpl
	extends XBRLDiffInfoImpl implements LinkModelDiffInfo
{
	/** 差分フラグ */
	private Boolean m_modified;

	/** システム ID の差分フラグ */
	private Boolean m_sysIdModified;

	/** 位置の差分フラグ */
	private Boolean m_positionModified;

	/** リンク元リソースの差分情報 */
	private LocatorDiffInfo m_srcLocDiffInfo;

	/** リンク先リソースの差分情報 */
	private LocatorDiffInfo m_destLocDiffInfo;

	/** アークの差分情報 */
	private ArcDiffInfo m_arcDiffInfo;

	/**
	 * コンストラクタです。
	 * <p>
	 * 第 1 文書および第 2 文書から生成されたそれぞれの <code>LinkModel</code> を指定します。
	 * holdObjects に true を指定した場合、null でない <code>LinkModel</code> は
	 * <code>LinkModelHolder</code> に格納されて保持されます。
	 * </p>
	 *
	 * @param rootDiffInfo ルート情報
	 * @param parentDiffInfo 親の差分情報
	 * @param firstModel 第 1 文書から生成された元の <code>LinkModel</code>
	 * @param secondModel 第 2 文書から生成された元の <code>LinkModel</code>
	 * @param holdObjects ホルダに格納して保持する場合は true
	 * @param inInfo 組み込み処理用の情報
	 * @param option 処理オプション
	 */
	public LinkModelDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo,
		DiffInfo parentDiffInfo, LinkModel firstModel, LinkModel secondModel,
		boolean holdObjects, InnerInformation inInfo, DiffOption option)
	{
		// When holdObjects is true, each non-null model is wrapped in a LinkModelHolder by
		// createObject. isPositionModified relies on those holders: without them, position is
		// never reported as changed.
		super(rootDiffInfo, parentDiffInfo,
			createObject(firstModel, holdObjects),
			createObject(secondModel, holdObjects), inInfo, option);

		//プロパティーの差分情報を生成する
		isSystemIdModified();
		// Calls the lazy getters now so that their caches are filled at construction time.
		// isModified later combines these cached results instead of computing them afresh.
		isPositionModified();
		getSrcLocatorDiffInfo();
		getDestLocatorDiffInfo();
		getArcDiffInfo();
	} //LinkModelDiffInfoImpl()

	/**
	 * 第 1 文書の ＸＢＲＬ文書内から取得された、比較元の <code>LinkModel</code> 
	 * を返します。
	 * @return 第 1 文書の <code>LinkModel</code>
	 */
	public LinkModel getFirstLinkModel()
	{
		return (LinkModel)getFirstObject();
	} //getFirstLinkModel()

	/**
	 * 第 2 文書の ＸＢＲＬ文書内から取得された、比較元の <code>LinkModel</code> 
	 * を返します。
	 * @return 第 2 文書の <code>LinkModel</code>
	 */
	public LinkModel getSecondLinkModel()
	{
		return (LinkModel)getSecondObject();
	} //getSecondLinkModel()

	/**
	 *  差分があれば true を返します。
	 * @return 差分があれば true
	 */
	protected boolean isModified()
	{
		// The null Boolean marks "not yet computed". The three diff-info getters return null
		// unless their child reports a difference, so a non-null result from any of them counts as
		// a modification.
		if (m_modified == null)
		{
			m_modified = (isSystemIdModified() || isPositionModified() ||
				getSrcLocatorDiffInfo() != null ||
				getDestLocatorDiffInfo() != null || getArcDiffInfo() != null);
		}
		return m_modified;
	} //isModified()

	/**
	 * リンク要素の位置に違いがある場合に true を返します。
	 * @return リンク要素の位置に違いがある場合は true
	 */
	public boolean isPositionModified()
	{
		if (m_positionModified == null)
		{
			LinkModelHolder firstHolder = (LinkModelHolder)getFirstObjectHolder();
			LinkModelHolder secondHolder = (LinkModelHolder)getSecondObjectHolder();
		    // LinkModelHolder.isMoved always returns true. The sibling check therefore runs
		    // whenever at least one side was wrapped in a holder, which means holdObjects was true
		    // and that side's model was non-null.
		    if ((isTargetClass("isPositionModified")) &&
		    	((firstHolder != null && firstHolder.isMoved()) ||
		    	(secondHolder != null && secondHolder.isMoved())))
		    {
		    	// If only one model exists, hasSamePreviousSibling returns false, so a link that
		    	// was added or removed is reported as moved when it was held.
		    	m_positionModified = !hasSamePreviousSibling();
		    }
		    else
		    {
		    	m_positionModified = Boolean.FALSE;
		    }
		}
		return m_positionModified;
	} //isPositionModified()

	/**
	 * 兄弟関係が同じかを返します。
	 * @return 兄弟関係が同じ場合は true
	 */
	private boolean hasSamePreviousSibling()
	{
	    RootDiffInfo rootInfo = getRootDiffInfo();
	    LinkModel firstLink = getFirstLinkModel();
	    LinkModel secondLink = getSecondLinkModel();
	    boolean b = false;
	    // With a missing root or a missing model on either side, b stays false. The caller then
	    // treats the position as changed.
	    if ((rootInfo != null) && (firstLink != null) && (secondLink != null))
	    {
			LinkModel firstPrevLink = DiffUtils.getPreviousSibling(
				firstLink, m_option);
			LinkModel secondPrevLink = DiffUtils.getPreviousSibling(
				secondLink, m_option);

			// Siblings match when both links are first in their parent (both previous siblings are
			// null) or when the two previous siblings are equivalent. Only one of them being null
			// counts as different.
			b = ((firstPrevLink == null && secondPrevLink == null) ||
				(firstPrevLink != null && secondPrevLink != null &&
				rootInfo.isEquivalent(firstPrevLink, secondPrevLink)));
		}
		return b;
	} //hasSamePreviousSibling()

	/**
	 * リンク要素を含む文書が異なる場合に true を返します。
	 * @return リンク要素を含む文書が異なる場合 true
	 */
	public boolean isSystemIdModified()
	{
		if (m_sysIdModified == null)
		{
			LinkModel srcLink = getFirstLinkModel();
			LinkModel destLink = getSecondLinkModel();
		    // The owning-document check only runs when the option enables it and isTargetClass
		    // accepts both links. Otherwise the flag is cached as false.
		    if (m_option.isProcSystemIdOfLinkEnabled() &&
		    	isTargetClass(srcLink, destLink, "isSystemIdModified"))
		    {
				//XBRL 文書を取得する
		        XBRLDocument srcDoc = srcLink.
		        	getLinkInformation().getOwnerDocument();
		        XBRLDocument destDoc = destLink.
		        	getLinkInformation().getOwnerDocument();

				DiffInfoMap dmap = m_inInfo.getDiffInfoMap();
		        // The DiffInfoMap holds document pairs already found equivalent. A pair found
		        // there skips the full comparison by DiffUtils.isEquivalent and is reported as
		        // unchanged.
		        if (!dmap.isEquivalent(srcDoc, destDoc))
		        {
					// An equivalent pair is written back to the map only when
					// isRegistedToEquivalentMap allows it, so later links from the same two
					// documents hit the map lookup.
					m_sysIdModified = !DiffUtils.isEquivalent(srcDoc, destDoc, 
						m_inInfo, m_option);

					//同一文書であればマップに登録する
					if (!m_sysIdModified && isRegistedToEquivalentMap())
					{
						dmap.registEquivalent(srcDoc, destDoc);
					}
				}
				else
				{
					m_sysIdModified = Boolean.FALSE;
				}
			}
			else
			{
				m_sysIdModified = Boolean.FALSE;
			}
		}
		return m_sysIdModified;
	} //isSystemIdModified()

	/**
	 * 両装置の  XLink 拡張リンク要素内のリンク元リソースの差分情報を返します。
	 * リソースの差分情報ない場合は null が返されます。
	 * @return  リンク元リソースの差分情報
	 */
	public LocatorDiffInfo getSrcLocatorDiffInfo()
	{
		// The cache stays null whenever isTargetClass rejects the pair, so the check is repeated
		// on each call in that case. Once the locator diff info is created, it is kept even if it
		// finds no difference.
		if (m_srcLocDiffInfo == null)
		{
			LinkModel srcLink = getFirstLinkModel();
			LinkModel destLink = getSecondLinkModel();
		    if (isTargetClass(srcLink, destLink,
		    	"getSrcLocatorDiffInfo"))
		    {
				Locator srcLocObj = srcLink.getLinkInformation().
					getSrcLocator();
				Locator destLocObj = destLink.getLinkInformation().
					getSrcLocator();
				// The short value 1 is stored as the locator type that LocatorDiffInfoImpl reports
				// through getLocatorType; the destination locator uses 2.
				m_srcLocDiffInfo = new LocatorDiffInfoImpl(
					getXBRLRootDiffInfo(), this, srcLocObj, destLocObj,
					(short)1, m_inInfo, m_option);
			}
		}
		// The cached object is returned only when it reports a difference, so callers and
		// isModified can test the result against null.
		return (m_srcLocDiffInfo != null && m_srcLocDiffInfo.isDifferent())?
			m_srcLocDiffInfo: null;
	} //getSrcLocatorDiffInfo()

	/**
	 * 両装置の  XLink 拡張リンク要素内のリンク先リソースの差分情報を返します。
	 * リソースの差分情報ない場合は null が返されます。
	 * @return  リンク先リソースの差分情報
	 */
	public LocatorDiffInfo getDestLocatorDiffInfo()
	{
	    // Same lazy pattern as the source locator, but it reads getDestLocator from each side's
	    // link information.
	    if (m_destLocDiffInfo == null)
	    {
		    LinkModel srcLink = getFirstLinkModel();
			LinkModel destLink = getSecondLinkModel();
		    if (isTargetClass(srcLink, destLink, "getDestLocatorDiffInfo"))
		    {
				Locator srcLocObj = srcLink.getLinkInformation().
					getDestLocator();
				Locator destLocObj = destLink.getLinkInformation().
					getDestLocator();
				m_destLocDiffInfo = new LocatorDiffInfoImpl(
					getXBRLRootDiffInfo(), this, srcLocObj, destLocObj,
					(short)2, m_inInfo, m_option);
			}
		}
		return (m_destLocDiffInfo != null && m_destLocDiffInfo.isDifferent())?
			m_destLocDiffInfo: null;
	} //getDestLocatorDiffInfo()

	/**
	 * 両装置の  XLink 拡張リンク要素内のアークの差分情報を返します。
	 * アークの差分情報ない場合は null が返されます。
	 * @return  アークの差分情報
	 */
	public ArcDiffInfo getArcDiffInfo()
	{
     	// Same lazy pattern, for the arc of each link. The ArcDiffInfoImpl is cached once created,
     	// and it is returned only when it reports a difference.
     	if (m_arcDiffInfo == null)
     	{
     	    LinkModel srcLink = getFirstLinkModel();
        	LinkModel destLink = getSecondLinkModel();
		    if (isTargetClass(srcLink, destLink, "getArcDiffInfo"))
		    {
				Arc srcArcObj = srcLink.getLinkInformation().getArc();
				Arc destArcObj = destLink.getLinkInformation().getArc();
				m_arcDiffInfo = new ArcDiffInfoImpl(getXBRLRootDiffInfo(), this,
					srcArcObj, destArcObj, m_inInfo, m_option);
			}
		}
		return (m_arcDiffInfo != null && m_arcDiffInfo.isDifferent())?
			m_arcDiffInfo: null;
	} //getArcDiffInfo()

	/**
	 * このオブジェクトの親にあたる差分情報を返します。
	 * @return このオブジェクトの親にあたる差分情報
	 */
	public DiffInfo getParentDiffInfo()
	{
		// The parent is the diff info of the XLinkDecl that owns the first model's link. If that
		// is not found, the second model's declaration is tried, and the inherited parent is used
		// only when neither yields one.
		XBRLRootDiffInfo rootInfo = (XBRLRootDiffInfo)getXBRLRootDiffInfo();
		LinkModel firstLinkModl = getFirstLinkModel();
		LinkModel secondLinkModel = getSecondLinkModel();
		XLinkDecl firstDecl = (firstLinkModl != null)?
			(XLinkDecl)firstLinkModl.getLinkInformation().getOwnerXLinkDecl():
			null;
		XLinkDecl secondDecl = (secondLinkModel != null)?
			(XLinkDecl)secondLinkModel.getLinkInformation().getOwnerXLinkDecl():
			null;

		//XLinkDecl の差分情報を返す
		XLinkDeclDiffInfo xlinkInfo = (firstDecl != null)?
			DiffUtils.getXLinkDeclDiffInfo(rootInfo, firstDecl): null;
		if (xlinkInfo == null)
		{
			xlinkInfo = (secondDecl != null)?
				DiffUtils.getXLinkDeclDiffInfo(rootInfo, secondDecl): null;
		}

		return (xlinkInfo != null)? xlinkInfo: super.getParentDiffInfo();
	} //getParentDiffInfo()

	/**
	 * リンク要素が追加されたか、または削除された場合の処理が実装されて いる場合に
	 * true を返します。
	 * @return このメソッドでは常に <code>true</code> が返されます。
	 */
	protected final boolean canUpdateAddedRemoved()
	{
		return true;
	} //canUpdateAddedRemoved()

	/**
	 * 追加または削除されたリンク要素を組み込みます。
	 * @param fromFirst 第 1 文書から比較する場合は <code>true</code>
	 * @return リンク要素の追加または削除に成功した場合は <code>true</code>
	 * @throws XBRLProcessorException 処理中に例外が発生した場合
	 */
	protected final boolean updateAddedRemoved(boolean fromFirst)
		throws XBRLProcessorException
	{
        LinkModel srcLinkModel = getFirstLinkModel();
	  	LinkModel destLinkModel = getSecondLinkModel();

		Object parentObj1 = DiffUtils.getFirstXBRLObject(this);
		Object parentObj2 = DiffUtils.getSecondXBRLObject(this);

		//第 2 文書にしかいない場合
		boolean b = false;
		// Type 1 means the link exists only in the second document. Updating toward the second
		// document (fromFirst true) adds that link under the first side's parent; updating the
		// other way removes it from the second side. Each branch is skipped when its parent object
		// is null, which leaves b false.
		if (getType() == 1 && destLinkModel != null)
		{
		    if (fromFirst && parentObj1 != null)
		    {
		        b = addLink(parentObj1, parentObj2, destLinkModel, fromFirst);
		    }
		    else if (!fromFirst && parentObj2 != null)
		    {
		        b = removeLink(parentObj2, destLinkModel, fromFirst);
		    }
		}
		//第１文書にしかいない場合
		else if (getType() == 2 && srcLinkModel != null)
		{
		    // Type 2 is the mirror case, for a link only in the first document. fromFirst true
		    // removes it from the first side; fromFirst false adds it under the second side's
		    // parent.
		    if (fromFirst && parentObj1 != null)
		    {
		        b = removeLink(parentObj1, srcLinkModel, fromFirst);
		    }
		    else if (!fromFirst && parentObj2 != null)
		    {
			    b = addLink(parentObj2, parentObj1, srcLinkModel, fromFirst);
		    }
		}
		return b;
	} //updateAddedRemoved()

	/**
	 * 指定の差分情報に対する組み込み処理ができる場合に <code>true</code> を返します。
	 * @param modInfo 変更項目
	 * @return SystemId の差分に対する組み込み処理はできる
	 */
	public final boolean canUpdate(ModifiedInfo modInfo)
	{
		// A SystemId difference can always be applied, a Position difference never can, and any
		// other label is left to the superclass.
		String rawLabel = modInfo.getRawLabel();
		if ("SystemId".equals(rawLabel))
		{
			return true;
		}
		else if ("Position".equals(rawLabel))
		{
			return false;
		}
		return super.canUpdate(modInfo);
	} //canUpdate()

	/**
	 * 比較元の <code>LinkModel</code> を比較先の <code>LinkModel</code> 
	 * に変更するメソッドです。
	 * 第１文書から第２文書へ変更する場合には引数 fromFirst に true を指定してください。
	 * 逆の場合には false を指定してください。
	 * @param fromFirst 第 1 文書から比較する場合は <code>true</code>
	 * @return 実行に成功した場合 true
	 */
	protected final boolean updateModified(boolean fromFirst)
	{
	    // The helper returns -1 when it did not handle the change, which falls back to the
	    // superclass update. It returns 1 for success and 0 for failure, and these become true and
	    // false.
	    int ret = updateModifiedToAddedRemoved(fromFirst);
	    return (ret < 0)?
	    	super.updateModified(fromFirst): (ret == 1)? true: false;
	} //updateModified()

	/**
	 * 比較元の XBRL オブジェクトを比較先の XBRL オブジェクトに変更するメソッド
	 * です。
	 * @param fromFirst 第 1 文書から比較する場合は <code>true</code>
	 * @return 実行に成功した場合 true
	 */
	protected final boolean updateModifiedUBI(boolean fromFirst)
	{
	    // Same dispatch as updateModified, falling back to the superclass's updateModifiedUBI.
	    int ret = updateModifiedToAddedRemoved(fromFirst);
	    return (ret < 0)?
	    	super.updateModifiedUBI(fromFirst): (ret == 1)? true: false;
	} //updateModifiedUBI()

	/**
	 * SystemId の差分を、同等のリンク情報を持つ側のリンク要素の追加または削除として
	 * 組み込みます。
	 * @param fromFirst 第 1 文書から第２文書へ変更する場合は true
	 * @return 処理しなかった場合は -1、成功した場合は 1、失敗した場合は 0
	 */
	private int updateModifiedToAddedRemoved(boolean fromFirst)
	{
		// isSystemIdModified is only true after isTargetClass accepted both models and their link
		// information was read. The dereferences below depend on that.
		if (isSystemIdModified())
		{
			LinkModel fLinkModel = getFirstLinkModel();
			LinkModel sLinkModel = getSecondLinkModel();
			Object parentObj1 = DiffUtils.getFirstXBRLObject(this);
			Object parentObj2 = DiffUtils.getSecondXBRLObject(this);
			LinkInformation fLinkInfo = fLinkModel.getLinkInformation();
			LinkInformation sLinkInfo = sLinkModel.getLinkInformation();
			XLinkDecl fLinkDecl = fLinkInfo.getOwnerXLinkDecl();
			XLinkDecl sLinkDecl = sLinkInfo.getOwnerXLinkDecl();
			// The search for equivalent link information only happens when the first link's
			// declaration is not equivalent to the second side's parent object. Otherwise -1 lets
			// the caller fall back.
			if (!isEquivalentIMP(fLinkDecl, parentObj2))
			{
				LinkInformationList fInfoList =
					fLinkModel.getEquivalentAndSelfLinkInformationList();
				LinkInformationList sInfoList =
					sLinkModel.getEquivalentAndSelfLinkInformationList();

				//第 1 文書側で同等のリンク情報を検索する
				int size = fInfoList.size();
				// Looks for another link information, equivalent to the first link, whose owning
				// declaration matches the second link's. On the first match, that information and
				// its locators, arc and owning model are paired with the second link's through
				// putValueIMP. Then, depending on direction, the first link is removed from its
				// parent or added under the second side's parent, and the method returns at once.
				for (int i = 0; i < size; i++)
				{
					LinkInformation linkInfo = fInfoList.get(i);
					if (linkInfo != fLinkInfo)
					{
						XLinkDecl otherDecl = linkInfo.getOwnerXLinkDecl();
						if (isEquivalentIMP(otherDecl, sLinkDecl))
						{
							putValueIMP(linkInfo, sLinkInfo);
							putValueIMP(linkInfo.getSrcLocator(),
								sLinkInfo.getSrcLocator());
							putValueIMP(linkInfo.getDestLocator(),
								sLinkInfo.getDestLocator());
							putValueIMP(linkInfo.getArc(), sLinkInfo.getArc());
							putValueIMP(linkInfo.getOwnerLinkModel(),
								sLinkInfo.getOwnerLinkModel());
							if (fromFirst)
							{
								return removeLink(parentObj1, fLinkModel,
									fromFirst)? 1: 0;
							}
							try
							{
								return addLink(parentObj2, parentObj1, fLinkModel,
									fromFirst)? 1: 0;
							}
							catch (XBRLProcessorException ex)
							{
								DiffUtils.reportError(ex); //エラー報告
								return 0;
							}
						}
					}
				}

				//第 2 文書側で同等のリンク情報を検索する
				int size1 = sInfoList.size();
				// Mirror search on the second side, for an equivalent link information whose
				// declaration matches the first link's. After pairing, the second link is added on
				// the first side when fromFirst is true, or removed from the second side
				// otherwise.
				for (int i = 0; i < size1; i++)
				{
					LinkInformation linkInfo = sInfoList.get(i);
					if (linkInfo != sLinkInfo &&
						isEquivalentIMP(fLinkDecl, linkInfo.getOwnerXLinkDecl()))
					{
						putValueIMP(fLinkInfo, linkInfo);
						putValueIMP(fLinkInfo.getSrcLocator(),
							linkInfo.getSrcLocator());
						putValueIMP(fLinkInfo.getDestLocator(),
							linkInfo.getDestLocator());
						putValueIMP(fLinkInfo.getArc(), linkInfo.getArc());
						putValueIMP(fLinkInfo.getOwnerLinkModel(),
							linkInfo.getOwnerLinkModel());
						if (fromFirst)
						{
							try
							{
								return addLink(parentObj1, parentObj2, sLinkModel,
									fromFirst)? 1: 0;
							}
							catch (XBRLProcessorException ex)
							{
								DiffUtils.reportError(ex); //エラー報告
								return 0;
							}
						}
						return removeLink(parentObj2, sLinkModel, fromFirst)? 1: 0;
					}
				}
			}
		}
		// -1 is reached when the owning document is unchanged, when the declaration already
		// matches the second parent, or when neither search finds a match.
		return -1;
	} //updateModifiedToAddedRemoved()

    /**
     * 指定の差分情報に対する組み込みの初期処理を行います。
     * 両文書の <code>LinkModel</code> がある場合の SystemId の差分は常に true を返します。
     *
     * @param modInfo 変更項目
     * @param fromFirst 第 1 文書から第２文書へ変更する場合は true
     * @return 実行に成功した場合 true
	 */
	protected boolean init_sub(ModifiedInfo modInfo, boolean fromFirst)
	{
		String label = modInfo.getRawLabel();
		LinkModel fLinkModel = getFirstLinkModel();
		LinkModel sLinkModel = getSecondLinkModel();
		// A SystemId change with both models present needs no preparation here, so the superclass
		// initialisation is skipped for it.
		if ("SystemId".equals(label) && fLinkModel != null && sLinkModel != null)
		{
			return true;
		}
		return super.init_sub(modInfo, fromFirst);
	} //init_sub()

	protected boolean update_sub(ModifiedInfo modInfo, boolean fromFirst)
	{
		String label = modInfo.getRawLabel();
		LinkModel fLinkModel = getFirstLinkModel();
		LinkModel sLinkModel = getSecondLinkModel();
		if ("SystemId".equals(label) && fLinkModel != null && sLinkModel != null)
		{
	        // The equivalent-link path is tried first. Only when it returns -1 is the link moved
	        // between the owning documents directly.
	        int ret = updateModifiedToAddedRemoved(fromFirst);
	        if (ret < 0)
	        {
		        Object parentObj1 = DiffUtils.getFirstXBRLObject(this);
		        Object parentObj2 = DiffUtils.getSecondXBRLObject(this);
		        LinkInformation fLinkInfo = fLinkModel.getLinkInformation();
		        LinkInformation sLinkInfo = sLinkModel.getLinkInformation();
				XBRLDocument fOwnerDoc = (XBRLDocument)fLinkInfo.getOwnerDocument();
				XBRLDocument sOwnerDoc = (XBRLDocument)sLinkInfo.getOwnerDocument();

				// Owner documents already registered as equivalent need no change, and the method
				// falls through to return true.
				if (!m_inInfo.getDiffInfoMap().isEquivalent(fOwnerDoc, sOwnerDoc))
				{
					if (fromFirst)
					{
						// The first document must have a counterpart to the second link's owner
						// document; without one the update fails and nothing is touched. The &= on
						// the next step still calls addLink after a failed removeLink, and it
						// returns false if either call failed.
						XBRLDocument doc = (XBRLDocument)
							getEquivalentIMP(sOwnerDoc, fromFirst);
						if (doc == null)
						{
							return false; //対応する文書がないので何もせず抜ける
						}

						try
						{
							boolean flag = removeLink(parentObj1, fLinkModel,
								fromFirst);
							flag &= addLink(parentObj1, parentObj2, sLinkModel,
								fromFirst);
							return flag;
						}
						catch (XBRLProcessorException ex)
						{
     						DiffUtils.reportError(ex); //エラー報告
     						return false;
						}
					}
					else
					{
						// Mirror of the branch above for updating the second document. The first
						// link's owner document must have a counterpart, and then the second link
						// is replaced by the first.
						XBRLDocument doc = (XBRLDocument) //対応文書を検索
							getEquivalentIMP(fOwnerDoc, fromFirst);
						if (doc == null)
						{
							return false; //対応する文書がないので何もせず抜ける
						}

						try
						{
							boolean flag = removeLink(parentObj2, sLinkModel,
								fromFirst);
							flag &= addLink(parentObj2, parentObj1, fLinkModel,
								fromFirst);
							return flag;
						}
						catch (XBRLProcessorException ex)
						{
     						DiffUtils.reportError(ex); //エラー報告
     						return false;
						}
					}
				}
				return true;
			}
			else
			{
				return (ret == 1)? true: false;
			}
		}
		return super.update_sub(modInfo, fromFirst);
	} //update_sub()

	/**
	 * Simple リンクの種別を返します。
	 * @return Simple リンクの種別
	 */
	protected abstract short getLinkType();

	/**
	 * A null model, or holdObjects false, passes the model through unwrapped. Such a side has no
	 * holder, which disables the position check for it.
	 */
	private static Object createObject(LinkModel obj, boolean holdObjects)
	{
		return (obj == null || !holdObjects)? obj: new LinkModelHolder(obj);
	} //createObject();

	//LinkModel マップ処理用のホルダ
	protected static class LinkModelHolder
		extends DiffInfoImpl.ObjectHolder
	{
		public LinkModelHolder(LinkModel obj)
		{
			super(obj);
		} //LinkModelHolder()

		/**
		 * Always true, so the presence of a holder alone decides whether isPositionModified
		 * compares previous siblings.
		 */
		public final boolean isMoved()
		{
			return true;
		} //isMoved()
	} //inner class LinkModelHolder

} //class LinkModelDiffInfoImpl
