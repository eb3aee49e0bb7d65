/*
 * Represents a footnote link between one user element and one footnote, keeping the FootnoteLink,
 * the element and the footnote given at construction. Link information is not cached here. Each
 * request calls the FootnoteLink again with the element, the footnote and the role and arcrole
 * read through the inherited accessors.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class FootnoteLinkModel extends LinkModel
{
	/** model type */
	public static final ModelType TYPE = new ModelType(LinkModel.TYPE);
	/** Fired when FootnoteLink is changed */
	public static final ModelEventType FOOTNOTE_LINK_CHANGED = new ModelEventType(LinkModel.LINK_CHANGED);

	private FootnoteLink footnoteLink;
	private UserElement userElement;
	private Footnote footnote;

	public FootnoteLinkModel(FootnoteLink link, UserElement element, Footnote footnote)
	{
		// The same FootnoteLink is handed to the superclass and also kept in footnoteLink, which
		// the two lookup methods below call.
		super(link);
		this.footnoteLink = link;
		this.userElement = element;
		this.footnote    = footnote;
	}


	/**
	 * リンク型を返します。
	 *
	 * @return リンク型
	 */
	public short getLinkType()
	{
		return (short)6;
	}


	/**
	 * モデルタイプを比較します。
	 *
	 * @param type 比較対象
	 * @return <p>一致するかどうか</p>
	 */
	public boolean isModelTypeSupported(ModelType type)
	{
		return TYPE.isModelTypeSupported(type);
	}


	public LinkInformationList getLinkInformationList()
	{
		String xlinkRole = this.getXLinkRole();
		String orgGroupArcRole = this.getArcrole();
		// Asks the footnote link for the link information list matching this element, footnote,
		// role and arcrole; getResolvedLinkInformation passes the same four values but gets a
		// single entry.
		return footnoteLink.getLinkInformationList(this.userElement, this.footnote, xlinkRole, orgGroupArcRole);
	}


	/**
	 * get resolved link information
	 */
	public LinkInformation getResolvedLinkInformation()
	{
		String xlinkRole = this.getXLinkRole();
		String orgGroupArcRole = this.getArcrole();
		return footnoteLink.getResolvedLinkInformation(this.userElement, this.footnote, xlinkRole, orgGroupArcRole);
	}



	public Footnote getFootnote()
	{
		return this.footnote;
	}


	public FootnoteLink getFootnoteLink()
	{
		return this.footnoteLink;
	}


	public UserElement getUserElement()
	{
		return this.userElement;
	}



}
