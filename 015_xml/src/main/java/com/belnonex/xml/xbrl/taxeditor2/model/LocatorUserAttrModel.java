/*
 * User attribute model that also records a LocatorModel; all other state is passed to
 * UserAttrModel unchanged.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * <p>LocatorUserAttrModelクラス</p>
 * 
 * ロケータにセットするユーザ属性を管理するためのクラスです。
 */
public final class LocatorUserAttrModel extends UserAttrModel
{
	public static final ModelType TYPE = new ModelType(UserAttrModel.TYPE);
	
	/**
	 * Final and set once in the constructor; cloneModel passes this same instance on, so a clone
	 * shares it rather than copying it.
	 */
	private final LocatorModel locatorModel;
	
	public LocatorUserAttrModel(XBRLDocument ownerDocument, LocatorModel locatorModel, UserAttrList parentUserAttrList, String modelNamespaceURI, String modelLocalName, String modelValue)
	{
		super(ownerDocument, parentUserAttrList, modelNamespaceURI, modelLocalName, modelValue);
		this.locatorModel = locatorModel;
	}
	
	public LocatorModel getLocatorModel()
	{
		return this.locatorModel;
	}
	
	@Override
	public boolean isModelTypeSupported(ModelType modelType)
	{
		return TYPE.isModelTypeSupported(modelType);
	}
	
	@Override
	public UserAttrModel cloneModel()
	{
		// Rebuilds the model from the current getter values, passing getUserAttrList as the parent
		// list, so the copy is still a LocatorUserAttrModel holding the same locator model.
		return new LocatorUserAttrModel(this.getOwnerDocument(), this.getLocatorModel(), this.getUserAttrList(), this.getNamespaceURI(), this.getLocalName(), this.getValue());
	}
}
