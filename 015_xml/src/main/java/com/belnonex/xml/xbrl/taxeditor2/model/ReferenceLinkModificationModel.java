package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * 文章参照リンクデータモデルに対する操作を指し示すデータモデルです。
 */
public final class ReferenceLinkModificationModel extends ResourceLinkModificationModel
{
	/** 文章参照リンク操作に対するモデルタイプ */
	public static final ModelType TYPE = new ModelType(ResourceLinkModificationModel.TYPE);
	/** 文章参照リンクが追加されたときのイベント */
	public static final ModelEventType REFERENCE_LINK_ADDED = new ModelEventType(RESOURCE_LINK_ADDED);
	/** 文章参照リンクが変更されたときのイベント */
	public static final ModelEventType REFERENCE_LINK_EDITED = new ModelEventType(RESOURCE_LINK_EDITED);
	/** 文章参照リンクが削除されたときのイベント */
	public static final ModelEventType REFERENCE_LINK_REMOVED = new ModelEventType(RESOURCE_LINK_REMOVED);
	/** Part が追加されたときのイベント(文章参照リンクの編集イベントを共用) */
	public static final ModelEventType PART_ADDED = new ModelEventType(REFERENCE_LINK_EDITED);
	/** Part が変更されたときのイベント(文章参照リンクの編集イベントを共用) */
	public static final ModelEventType PART_EDITED = new ModelEventType(REFERENCE_LINK_EDITED);
	/** Part が削除されたときのイベント(文章参照リンクの編集イベントを共用) */
	public static final ModelEventType PART_REMOVED = new ModelEventType(REFERENCE_LINK_EDITED);

	/**
	 * Null when the four-argument constructor is used. The Part events above derive from
	 * REFERENCE_LINK_EDITED, not from the resource link add or remove events.
	 */
	private Part part;

	/**
	 * コンストラクタ。
	 * @param link 新しい文章参照リンク
	 * @param role リンクロール
	 * @param ed 新しい Anchor
	 * @param ref 新しい Resource
	 */
	public ReferenceLinkModificationModel(ReferenceLink link, String role, ElementDecl ed, Reference ref)
	{
		super(link, role, ed, ref);
	}

	/**
	 * コンストラクタ。
	 * @param link 新しい文章参照リンク
	 * @param role リンクロール
	 * @param ed 新しい Anchor
	 * @param ref 新しい Resource
	 * @param part 新しい Part
	 */
	public ReferenceLinkModificationModel(ReferenceLink link, String role, ElementDecl ed, Reference ref, Part part)
	{
		// Delegates so link, role, element and reference reach the parent the same way; only the
		// Part is extra.
		this(link, role, ed, ref);
		this.part = part;
	}

	/**
	 * 新しい文章参照リンクを取得します。
	 * @return 新しい文章参照リンク
	 */
	public ReferenceLink getReferenceLink()
	{
		// These casts hold as long as the parent returns the objects passed to the constructor.
		return (ReferenceLink)getResourceLink();
	}

	/**
	 * 新しい要素宣言を取得します。
	 * @return 新しい要素宣言
	 */
	public ElementDecl getElementDecl()
	{
		return (ElementDecl)getAnchor();
	}

	/**
	 * 新しい文章参照を取得します。
	 * @return 新しい文章参照
	 */
	public Reference getReference()
	{
		return (Reference)getResource();
	}
	
	/**
	 * 新しい Part を取得します。
	 * @return 新しい Part
	 */
	public Part getPart()
	{
		return part;
	}

	/**
	 * 指定された ModelType がこのモデルでサポートされているか判定します。
	 * 
	 * @param modelType ModelType
	 * @return サポートされているか判定
	 */
	public boolean isModelTypeSupported(ModelType modelType)
	{
		return TYPE.isModelTypeSupported(modelType);
	}

	/**
	 * リンクベースタイプを返します。
	 * @return リンクベースタイプ
	 */
	public short getLinkbaseType()
	{
		// Fixed value shared with PartModel.getLinkType.
		return 5;
	}
}
