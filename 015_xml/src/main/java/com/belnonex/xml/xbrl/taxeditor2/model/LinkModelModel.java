/*
 * Model that wraps a lower-level link model together with a flag that marks it as a parent link.
 * Both values can be given at construction or set later; the no-argument constructor leaves the
 * link model null and the flag false.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * <p>LinkModelModelクラス</p>
 * 
 * LinkModelを管理するためのクラスです。
 */
public class LinkModelModel implements Model {

	public static final ModelType TYPE = new ModelType();
	
	/**
	 * Fully qualified because this package has its own LinkModel class with the same simple name.
	 */
	private com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel;
	/**
	 * False unless set through the two-argument constructor or setParentLink.
	 */
	private boolean parentLink;
	
	public LinkModelModel()
	{
		
	}
	
	public LinkModelModel(com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel)
	{
		this.linkModel = linkModel;
	}
	
	public LinkModelModel(com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel, boolean parentLink)
	{
		this.linkModel = linkModel;
		this.parentLink = parentLink;
	}
	
	public com.belnonex.xml.xbrl.xwand.common.LinkModel getLinkModel() {
		return linkModel;
	}
	
	public void setLinkModel(com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel)
	{
		this.linkModel = linkModel;
	}
	
	public boolean isParentLink() {
		return parentLink;
	}
	
	public void setParentLink(boolean parentLink)
	{
		this.parentLink = parentLink;
	}
	
	@Override
	public boolean isModelTypeSupported(ModelType modelType)
	{
		return TYPE.isModelTypeSupported(modelType);
	}
}
