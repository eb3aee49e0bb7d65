/*
 * Models one reference link between an element declaration and a reference resource, built on
 * ResourceLinkModel. Each typed getter and setter casts or passes through to the generic link,
 * anchor and resource slots, so the element declaration is stored as the anchor and the reference
 * as the resource. TYPE and REFERENCE_LINK_CHANGED are created with the resource-link types as
 * parents.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * 
 *  参照リンクを表すモデルです.<br>
 * 
 * 
 * 
 */
public class ReferenceLinkModel extends ResourceLinkModel {

	/** このモデルの型を表す型オブジェクトです. */
    public static final ModelType TYPE = new ModelType(ResourceLinkModel.TYPE);
    /** このモデルが投げるイベントの型を表す型オブジェクトです. */
    public static final ModelEventType REFERENCE_LINK_CHANGED = new ModelEventType(ResourceLinkModel.RESOURCE_LINK_CHANGED);

    /**
     * 
     * 参照リンクを表すモデルを生成します.<br>
     * @param referenceLink 参照リンク
     * @param elementDecl 要素宣言
     * @param reference 参照
     * @param xLinkRole 拡張リンクのロール
     * @param arcrole アークロール
     */
	public ReferenceLinkModel(ReferenceLink referenceLink,
			ElementDecl elementDecl, Reference reference, String xLinkRole,
			String arcrole) {
		// In the superclass the element declaration becomes the anchor and the reference becomes
		// the resource.
		super(referenceLink, elementDecl, reference, xLinkRole, arcrole);
	}

    /**
     * 参照リンクを返します.<br>
     * 
     * @return 参照リンク
     */
	public ReferenceLink getReferenceLink() {
		// The cast relies on the stored link being a ReferenceLink, which is the only type the
		// constructor and setReferenceLink accept.
		return (ReferenceLink) super.getResourceLink();
	}
	
    /**
     * 参照リンクを設定します.<br>
     * 
     * @param referenceLink 参照リンク
     */
	public void setReferenceLink(ReferenceLink referenceLink) {
		super.setResourceLink(referenceLink);
	}
	
    /**
     * 要素宣言を返します.<br>
     * 
     * @return 要素宣言
     */
	public ElementDecl getElementDecl() {
		// The anchor slot holds the element declaration, so this cast matches what the constructor
		// and setElementDecl store.
		return (ElementDecl) super.getAnchor();
	}
	
    /**
     * 要素宣言を設定します.<br>
     * 
     * @param elementDecl 要素宣言
     */
	public void setElementDecl(ElementDecl elementDecl) {
		super.setAnchor(elementDecl);
	}
	
    /**
     * 参照を返します.<br>
     * 
     * @return 参照
     */
	public Reference getReference() {
		// The resource slot holds the reference, stored by the constructor or setReference.
		return (Reference) super.getResource();
	}
	
    /**
     * 参照を設定します.<br>
     * 
     * @param reference 参照
     */
	public void setReference(Reference reference) {
		super.setResource(reference);
	}
	
    /**
     * {@inheritDoc}
     */
    public short getLinkType() {
        // Fixed link-type constant 5, the same value that ReferenceLinkModificationModel returns
        // from getLinkbaseType.
        return 5;
    }
    
	/**
	 * {@inheritDoc}
	 */
	public boolean isModelTypeSupported(ModelType type) {
		// Matches against this class's TYPE, whose parent is ResourceLinkModel.TYPE.
		return TYPE.isModelTypeSupported(type);
    }
}
