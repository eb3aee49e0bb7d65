/*
 * Model holding one LinkInformation of a link, together with the LinkModel it belongs to and an
 * optional previous LinkInformation. All three values have public setters, so any of them may be
 * replaced after construction. Change, add, remove and replace event types are declared here.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

/**
 * <p>LinkInformationModelクラス</p>
 * 
 * リンク中の個々の要素情報を管理するためのクラスです。
 */
public class LinkInformationModel implements Model {

	public static final ModelType TYPE = new ModelType();
	public static final ModelEventType LINK_INFORMATION_CHANGED = new ModelEventType();
	public static final ModelEventType LINK_INFORMATION_ADDED = new ModelEventType();
	public static final ModelEventType LINK_INFORMATION_REMOVED = new ModelEventType();
	/**
	 * Both replace events are constructed under LINK_INFORMATION_CHANGED, while the added and
	 * removed events have no parent.
	 */
	public static final ModelEventType LINK_INFORMATION_REPLACED = new ModelEventType(LINK_INFORMATION_CHANGED);
	public static final ModelEventType LINK_INFORMATION_REPLACED_UNDO = new ModelEventType(LINK_INFORMATION_CHANGED);
	
	private LinkModel linkModel;
	private LinkInformation linkInformation;
	/**
	 * Null unless the three-argument constructor or setLinkInformationOld supplies a value.
	 */
	private LinkInformation linkInformationOld;
	
	public LinkInformationModel(LinkModel linkModel, LinkInformation linkInformation)
	{
		// Delegates with null as the previous information.
		this(linkModel, linkInformation, null);
	}
	
	public LinkInformationModel(LinkModel linkModel, LinkInformation linkInformation, LinkInformation linkInformationOld)
	{
		this.setLinkModel(linkModel);
		this.setLinkInformation(linkInformation);
		this.setLinkInformationOld(linkInformationOld);
	}
	
	public LinkModel getLinkModel() {
		return linkModel;
	}

	public void setLinkModel(LinkModel linkModel) {
		this.linkModel = linkModel;
	}
	
	public LinkInformation getLinkInformation() {
		return linkInformation;
	}
	
	public void setLinkInformation(LinkInformation linkInformation)
	{
		this.linkInformation = linkInformation;
	}
	
	public LinkInformation getLinkInformationOld() {
		return linkInformationOld;
	}
	
	public void setLinkInformationOld(LinkInformation linkInformationOld)
	{
		this.linkInformationOld = linkInformationOld;
	}
	
	@Override
	public boolean isModelTypeSupported(ModelType modelType)
	{
		return TYPE.isModelTypeSupported(modelType);
	}
}
