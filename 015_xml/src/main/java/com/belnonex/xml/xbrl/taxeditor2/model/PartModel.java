package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * Part についてのデータモデルです。
 */
public final class PartModel extends ReferenceLinkModel
{
	/** Part に対するモデルタイプ */
	public static final ModelType TYPE = new ModelType(ReferenceLinkModel.TYPE);
	/** Part が変更されたときのイベント */
	public static final ModelEventType PART_CHANGED = new ModelEventType(REFERENCE_LINK_CHANGED);

	/**
	 * The Part is held here, apart from the link, anchor and resource kept by ReferenceLinkModel.
	 */
	private Part part;

	public PartModel(ReferenceLink rlink, ElementDecl ed, Reference ref, Part part, String role, String arcrole)
	{
		// Link, element, reference, role and arcrole go to the parent; only the Part is stored in
		// this class.
		super(rlink, ed, ref, role, arcrole);
		this.part = part;
	}

	/**
	 * ReferenceLink を取得します。
	 * @return ReferenceLink
	 */
	public ReferenceLink getReferenceLink()
	{
		// These getter casts assume the parent still holds a ReferenceLink, ElementDecl and
		// Reference; storing another type through the parent setters makes them throw
		// ClassCastException.
		return (ReferenceLink)getResourceLink();
	}

	/**
	 * ReferenceLink を設定します。
	 * @param rlink ReferenceLink
	 */
	public void setReferenceLink(ReferenceLink rlink)
	{
		super.setResourceLink(rlink);
	}

	/**
	 * このリンクの ElementDecl を取得します。
	 * @return ElementDecl
	 */
	public ElementDecl getElementDecl()
	{
		return (ElementDecl)getAnchor();
	}

	/**
	 * このリンクの ElementDecl を設定します。
	 * @param ed ElementDecl
	 */
	public void setElementDecl(ElementDecl ed)
	{
		super.setAnchor(ed);
	}

	/**
	 * Reference を取得します。
	 * @return Reference
	 */
	public Reference getReference()
	{
		return (Reference)getResource();
	}

	/**
	 * Reference を設定します。
	 * @param ref Reference
	 */
	public void setReference(Reference ref)
	{
		super.setResource(ref);
	}

	/**
	 * Part を取得します。
	 * @return Part
	 */
	public Part getPart()
	{
		return part;
	}

	/**
	 * Part を設定します。
	 * @param part Part
	 */
	public void setPart(Part part)
	{
		this.part = part;
	}

	/**
	 * Part のリンクタイプを返します。
	 * @return リンクタイプ
	 */
	public short getLinkType()
	{
		// Fixed value, the same 5 that ReferenceLinkModificationModel.getLinkbaseType returns.
		return 5;
	}

	/**
	 * 指定された ModelType がこのモデルでサポートされているか判定します。
	 * 
	 * @param modelType ModelType
	 * @return サポートされているか判定
	 */
	public boolean isModelTypeSupported(ModelType modelType)
	{
		// Support is judged by PartModel.TYPE, which derives from ReferenceLinkModel.TYPE.
		return TYPE.isModelTypeSupported(modelType);
	}

}
