/*
 * Read-only view of an Arc that belongs to a LinkInformationWrapper: every getter fetches the arc
 * anew from the wrapper's original link information and delegates to it, while every attribute
 * setter and title mutator throws UnsupportedOperationException. Ownership comes from the wrapper
 * side, so getOwnerDocument, getOwnerXLinkDecl and getTaxonomySet follow the wrapping link
 * information rather than the original arc. createArcWrapper picks the concrete subclass from the
 * link type reported by that wrapper.
 */
package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.CalculationArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.DefinitionArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.LabelArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.PresentationArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.ReferenceArcWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.user.wrapper.UserArcWrapper;

import java.io.Serializable;

/**
 * Arcをラップするクラス
 */
public abstract class ArcWrapper implements ArcInt, Serializable
{
	private static final long serialVersionUID = 325614620529287414L;

	/**
	 * The only instance state; it is fixed at construction and consulted on every call, so the arc
	 * this wrapper shows is whatever the link information returns at that moment.
	 */
	private final LinkInformationWrapper m_wrpLinkInfo;

	/**
	 * ArcWrapperを生成するコンストラクタ。
	 * @param wrpLinkInfo 所属するLinkInformationWrapper
	 */
	public ArcWrapper(LinkInformationWrapper wrpLinkInfo)
	{
		// There is no null check here; a null argument fails only later, at the first getter or
		// ownership call.
		this.m_wrpLinkInfo = wrpLinkInfo;
	}

	/**
	 * オリジナルのArcを取得する。
	 * @return オリジナルのArc
	 */
	public final Arc getOrgArc()
	{
		// Not cached: each call walks from the link information to its arc, so a change in the
		// original link information shows up immediately in every getter.
		return m_wrpLinkInfo.getOrgLinkInformation().getArc();
	}

	/**
	 * このArcのarcroleに対応するアークロールタイプを取得する。<br>
	 * arcroleが指定されていない場合はnullを返す。<br>
	 */
	public final ArcroleTypeInt getArcroleType()
	{
		// The arcrole type is resolved against the wrapper's owner document, reached through the
		// owning XLink, not against the original arc's document.
		XBRLDocument ownerDocument = getOwnerDocument();
		String arcroleURI = getArcrole();
		// A null arcrole returns null without any lookup; otherwise the lookup result is cast to
		// ArcroleTypeInt.
		return arcroleURI != null ? (ArcroleTypeInt) XBRLUtils.getArcroleTypeByArcroleURI(ownerDocument, arcroleURI) : null;
	}

	/**
	 *  この Arc(arc:xlink:arcrole)のアークロールを取得する。
	 *  @return アークロール
	 */
	public final String getArcrole()
	{
		return getOrgArc().getArcrole();
	}

	/**
	 *  この Arc(arc:xlink:arcrole)のアークロールを設定する。
	 *  @param arcrole アークロール
	 */
	public final void setArcrole(String arcrole)
	{
		// This and every other attribute setter in the class throw, so the wrapper never changes
		// the original arc.
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:xlink:actuate)の作用を取得する。
	 *  @return 作用
	 */
	public final String getActuate()
	{
		return getOrgArc().getActuate();
	}

	/**
	 *  この Arc(arc:xlink:actuate)の作用を設定する。
	 *  @param actuate 作用
	 */
	public final void setActuate(String actuate)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:xlink:show)の表示方法を取得する。
	 *  @return 表示方法
	 */
	public final String getShow()
	{
		return getOrgArc().getShow();
	}

	/**
	 *  この Arc(arc:xlink:show)の表示方法を設定する。
	 *  @param show 表示方法
	 */
	public final void setShow(String show)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:xlink:title)のタイトルを取得する。
	 *  @return タイトル
	 */
	public final String getTitle()
	{
		return getOrgArc().getTitle();
	}

	/**
	 *  この Arc(arc:xlink:title)のタイトルを設定する。
	 *  @param title タイトル
	 */
	public final void setTitle(String title)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:use)の有効性を取得する。
	 *  @return 有効性
	 */
	public final String getUse()
	{
		return getOrgArc().getUse();
	}

	/**
	 *  この Arc(arc:use)の有効性を設定する。
	 *  @param use 有効性
	 */
	public final void setUse(String use)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:use)が指定されているかを有効性を取得する。
	 *  @return 有効性
	 */
	public final boolean isUseSpecified()
	{
		// The specified flags come straight from the original arc, letting callers tell an absent
		// attribute apart from the value that getUse, getPriority or getOrder returns.
		return getOrgArc().isUseSpecified();
	}

	/**
	 *  この Arc(arc:use)が指定されているかを有効性を設定する。
	 *  @param exist 有効性
	 */
	public final void setUseSpecified(boolean exist)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:priority)の優先度を取得する。
	 *  @return 優先度
	 */
	public final int getPriority()
	{
		return getOrgArc().getPriority();
	}

	/**
	 *  この Arc(arc:priority)の優先度を設定する。
	 *  @param priority 優先度
	 */
	public final void setPriority(int priority)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:priority)が指定されているかを取得する。
	 *  @return 優先度が指定されているかどうか
	 */
	public final boolean isPrioritySpecified()
	{
		return getOrgArc().isPrioritySpecified();
	}

	/**
	 *  この Arc(arc:priority)が指定されているかを設定する。
	 *  @param exist 優先度が指定されているかどうか
	 */
	public final void setPrioritySpecified(boolean exist)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:order)の順番位置を取得する。
	 *  @return 順番位置
	 */
	public final double getOrder()
	{
		return getOrgArc().getOrder();
	}

	/**
	 *  この Arc(arc:order)の順番位置を設定する。
	 *  @param order 順番位置
	 */
	public final void setOrder(double order)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *  この Arc(arc:order)が指定されているかを取得する。
	 *  @return 順番位置が指定されているかどうか
	 */
	public final boolean isOrderSpecified()
	{
		return getOrgArc().isOrderSpecified();
	}

	/**
	 *  この Arc(arc:order)が指定されているかを設定する。
	 *  @param exist 順番位置が指定されているかどうか
	 */
	public final void setOrderSpecified(boolean exist)
	{
		throw new UnsupportedOperationException();
	}

    /**
     * Unlike the other accessors, this pair is not final, so subclasses may override it; the
     * setter here still throws.
     */
    public String getGenericPreferredLabel()
    {
        return getOrgArc().getGenericPreferredLabel();
    }

    public void setGenericPreferredLabel(String genericPreferredLabel)
    {
        throw new UnsupportedOperationException();
    }

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc#getUserAttrs()
	 */
	public final UserAttrList getUserAttrs()
	{
		return getOrgArc().getUserAttrs();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.xwand.common.internal.ArcInt#hasUserAttrs()
	 */
	public final boolean hasUserAttrs()
	{
		// Requires the original arc to implement ArcInt; otherwise this cast, like the ones in
		// getNamespaceURI, getLocalName and getSignature, throws ClassCastException.
		return ((ArcInt) getOrgArc()).hasUserAttrs();
	}

	/**
	 * このインスタンスの複製を作成する。複製を作成するにあたり、親の XLink を指定する必要がある。
	 *
	 * @param definedOnXLinkDecl
	 *            親の XLink
	 * @return このインスタンスの複製
	 */
	public final Arc clone(XLinkDecl definedOnXLinkDecl)
	{
		// The copy is produced by the original arc, not by this wrapper, under the XLink passed
		// in.
		return getOrgArc().clone(definedOnXLinkDecl);
	}

	/**
	 * このArcが定義されたXLinkを含むXBRLドキュメントを取得する。
	 *
	 * @return XLinkを含むXBRLドキュメント
	 */
	public final XBRLDocument getOwnerDocument()
	{
		// Two steps, the wrapper's owner XLink and then its document; getArcroleType relies on
		// this chain to find the arcrole type.
		return getOwnerXLinkDecl().getOwnerDocument();
	}

	/**
	 * このArcが定義されたXLinkを取得する。
	 *
	 * @return XLink
	 */
	public final XLinkDecl getOwnerXLinkDecl()
	{
		return m_wrpLinkInfo.getOwnerXLinkDecl();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc#getArcType()
	 */
	public final short getArcType()
	{
		return getOrgArc().getArcType();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc#getTitles()
	 */
	public final TitleList getTitles()
	{
		return getOrgArc().getTitles();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc#addTitle(com.belnonex.xml.xbrl.xwand.common.Title)
	 */
	public final void addTitle(Title title)
	{
		// Title list changes are rejected as well, while getTitles and hasTitles still read the
		// original arc's titles.
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc#insertTitle(com.belnonex.xml.xbrl.xwand.common.Title,
	 *      com.belnonex.xml.xbrl.xwand.common.Title)
	 */
	public final void insertTitle(Title newTitle, Title referenceTitle)
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc#removeTitle(com.belnonex.xml.xbrl.xwand.common.Title)
	 */
	public final boolean removeTitle(Title title)
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.xwand.common.Arc#hasTitles()
	 */
	public final boolean hasTitles()
	{
		return getOrgArc().hasTitles();
	}

    public final String getNamespaceURI()
    {
        return ((ArcInt)getOrgArc()).getNamespaceURI();
    }

    public final String getLocalName()
    {
        return ((ArcInt)getOrgArc()).getLocalName();
    }

    public final void setName(String namespaceURI, String aLocalName)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * 所属するLinkInformationWrapperのタクソノミセットを取得する。
     *
     * @return タクソノミセット
     */
    public final TaxonomySetWrapper getTaxonomySet()
    {
    	// Taken from the wrapping link information; the original arc is not consulted.
    	return m_wrpLinkInfo.getTaxonomySet();
    }

	public final String getSignature()
	{
		return ((ArcInt)getOrgArc()).getSignature();
	}

    public final String toString()
    {
        // The text comes from the original arc, so a wrapper and its original print the same.
        return getOrgArc().toString();
    }

    /**
     * リンクの種類に応じたArcWrapperを生成する。未知の種類の場合は null を返す。
     */
    public static ArcWrapper createArcWrapper(LinkInformationWrapper linkInfoWrp)
    {
    	// Each subclass receives the same link information wrapper; any value outside 0 to 5, for
    	// example 6 or -1, falls to default and yields null, so callers have to handle a null
    	// result.
    	switch(linkInfoWrp.getLinkType())
    	{
    	case 0:
    		return new UserArcWrapper(linkInfoWrp);
    	case 1:
    		return new PresentationArcWrapper(linkInfoWrp);
    	case 2:
    		return new CalculationArcWrapper(linkInfoWrp);
    	case 3:
    		return new DefinitionArcWrapper(linkInfoWrp);
    	case 4:
    		return new LabelArcWrapper(linkInfoWrp);
    	case 5:
    		return new ReferenceArcWrapper(linkInfoWrp);
    	default:
    		return null;
    	}
    }
}
