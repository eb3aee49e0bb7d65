/*
 * Extends IsolatedLinkInformationModel by storing a Locator next to the link information. TYPE and
 * LOCATOR_CHANGED are constructed with the parent class's constants as parents, and the id, label,
 * role and title events are constructed under LOCATOR_CHANGED. The only constructor calls the
 * one-argument super constructor, so the previous information is always null.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * <p>IsolatedLocatorModelクラス</p>
 * 
 * リンク中の個々のロケータを管理するためのクラスです。
 */
public final class IsolatedLocatorModel extends IsolatedLinkInformationModel {

	public static final ModelType TYPE = new ModelType(IsolatedLinkInformationModel.TYPE);
	public static final ModelEventType LOCATOR_CHANGED = new ModelEventType(IsolatedLinkInformationModel.ISOLATED_LINK_INFORMATION_CHANGED);
	public static final ModelEventType LOCATOR_ID_CHANGED = new ModelEventType(LOCATOR_CHANGED);
	public static final ModelEventType LOCATOR_LABEL_CHANGED = new ModelEventType(LOCATOR_CHANGED);
	public static final ModelEventType LOCATOR_ROLE_CHANGED = new ModelEventType(LOCATOR_CHANGED);
	public static final ModelEventType LOCATOR_TITLE_CHANGED = new ModelEventType(LOCATOR_CHANGED);
	
	private Locator locator;
	
	public IsolatedLocatorModel(IsolatedLinkInformation information, Locator locator)
	{
		// Leaves the previous-information slot null, and this class provides no way to set it.
		super(information);
		
		this.setLocator(locator);
	}
	
	public Locator getLocator() {
		return locator;
	}
	
	public void setLocator(Locator locator)
	{
		this.locator = locator;
	}
	
	@Override
	public boolean isModelTypeSupported(ModelType modelType)
	{
		// Checks against this subclass's TYPE in place of the parent's.
		return TYPE.isModelTypeSupported(modelType);
	}
}
