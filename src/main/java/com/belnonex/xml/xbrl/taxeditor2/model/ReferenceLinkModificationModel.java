/*
 * Records one change to a reference link: adding, editing or removing the link, or adding, editing
 * or removing a single part inside it. The link, role, element declaration and reference are
 * handed to ResourceLinkModificationModel, and the typed getters cast them back. The optional part
 * is held here and set only by the five-argument constructor. The three part event types are
 * created from REFERENCE_LINK_EDITED, which places part-level changes under link edits in the
 * event-type hierarchy.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * 
 * 
 *  参照リンクに対する更新を表すモデルです.<br>
 * 
 * 
 * 
 */
public final class ReferenceLinkModificationModel extends
		ResourceLinkModificationModel {
	
	    /** このモデルの型を表す型オブジェクトです. */
		public static final ModelType TYPE = new ModelType(ResourceLinkModificationModel.TYPE);
	
	    /** 参照リンクを追加する変更を表す型オブジェクトです. */
		public static final ModelEventType REFERENCE_LINK_ADDED = new ModelEventType(ResourceLinkModificationModel.RESOURCE_LINK_ADDED);
	
	    /** 参照リンクの中身を編集する変更を表す型オブジェクトです. */
		public static final ModelEventType REFERENCE_LINK_EDITED = new ModelEventType(ResourceLinkModificationModel.RESOURCE_LINK_EDITED);

	    /** 参照リンクを削除する変更を表す型オブジェクトです. */
		public static final ModelEventType REFERENCE_LINK_REMOVED = new ModelEventType(ResourceLinkModificationModel.RESOURCE_LINK_REMOVED);

	    /** パートを追加する変更を表す型オブジェクトです. */
		public static final ModelEventType PART_ADDED = new ModelEventType(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED);

	    /** パートを更新する変更を表す型オブジェクトです. */
		public static final ModelEventType PART_EDITED = new ModelEventType(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED);

	    /** パートを削除する変更を表す型オブジェクトです. */
		public static final ModelEventType PART_REMOVED = new ModelEventType(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED);
		
		/** 更新されたパートです. */
		private Part m_part;
		
	    /**
	     *  参照リンクに対する更新を表す新たな {@code ReferenceLinkModificationModel} のインスタンスを生成します.<br>
	     * 
	     * @param referenceLink 拡張リンク
	     * @param xLinkRole 拡張リンクロール
	     * @param elementDecl 要素
	     * @param reference 参照
	     */
		public ReferenceLinkModificationModel(ReferenceLink referenceLink, String xLinkRole, ElementDecl elementDecl, Reference reference){
			// The element declaration goes up as the anchor and the reference as the resource.
			// m_part stays null, which is how getPart marks a change at the link level.
			super(referenceLink, xLinkRole, elementDecl, reference);
		}
		
	    /**
	     * この {@code ReferenceLinkModificationModel} のインスタンスが参照リンクに対するパート レベルでの更新を表す場合に利用されるコンストラクタです.<br>
	     * 
	     * @param referenceLink 拡張リンク
	     * @param xLinkRole 拡張リンクロール
	     * @param elementDecl 要素
	     * @param reference 参照
	     * @param part パート
	     */
		public ReferenceLinkModificationModel(ReferenceLink referenceLink, String xLinkRole, ElementDecl elementDecl, Reference reference, Part part){
			// Delegates the shared fields first, then records the part. A null part here looks the
			// same as a link-level change.
			this(referenceLink, xLinkRole, elementDecl, reference);
			m_part = part;
		}
		
	    /**
	     * 参照リンクを返します.<br>
	     * 
	     * @return 参照リンク
	     */
		public ReferenceLink getReferenceLink() { return (ReferenceLink) super.getResourceLink(); }
		
	    /**
	     * 参照リンクに関する要素宣言を返します.<br>
	     * 
	     * @return 要素宣言
	     */
		public ElementDecl getElementDecl() { return (ElementDecl) super.getAnchor(); }
		
	    /**
	     * 参照リンクに関する参照を返します.<br>
	     * 
	     * @return 参照
	     */
		public Reference getReference() { return (Reference) super.getResource(); }
		
	    /**
	     * 参照リンクに関するパートのレベルでの更新を表すものである場合は、更新されたパートを返します.<br>
	     * それ以外の場合は {@code null} を返します.<br>
	     * 
	     * @return 更新されたパート、更新されたがパートのレベルでない場合は {@code null} 
	     */
		public Part getPart() {
			// Returns null for instances built with the four-argument constructor.
			return m_part;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isModelTypeSupported(ModelType type) {
			// Matches against this class's TYPE, whose parent is
			// ResourceLinkModificationModel.TYPE.
			return TYPE.isModelTypeSupported(type);
		}
		
	    /**
	     * {@inheritDoc}
	     */
	    public short getLinkbaseType(){
			// Constant 5, the same value that ReferenceLinkModel.getLinkType returns.
			return 5;
		}
}
