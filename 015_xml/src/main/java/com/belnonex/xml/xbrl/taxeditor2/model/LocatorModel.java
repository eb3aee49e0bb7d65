/*
 * Extends LinkInformationModel by storing a Locator, while the owning LinkModel and the link
 * information stay in the parent. The two-argument parent constructor is used, so the previous
 * link information starts null but can still be set through the inherited setter. TYPE and
 * LOCATOR_CHANGED are constructed under the parent's constants, and the id, label, role and title
 * events under LOCATOR_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * <p>LocatorModelクラス</p>
 * 
 * リンク中の個々のロケータ、アークを管理するためのクラスです。
 */
public final class LocatorModel extends LinkInformationModel {

	public static final ModelType TYPE = new ModelType(LinkInformationModel.TYPE);
	public static final ModelEventType LOCATOR_CHANGED = new ModelEventType(LinkInformationModel.LINK_INFORMATION_CHANGED);
	public static final ModelEventType LOCATOR_ID_CHANGED = new ModelEventType(LOCATOR_CHANGED);
	public static final ModelEventType LOCATOR_LABEL_CHANGED = new ModelEventType(LOCATOR_CHANGED);
	public static final ModelEventType LOCATOR_ROLE_CHANGED = new ModelEventType(LOCATOR_CHANGED);
	public static final ModelEventType LOCATOR_TITLE_CHANGED = new ModelEventType(LOCATOR_CHANGED);
	
	private Locator locator;
	
	public LocatorModel(LinkModel linkModel, LinkInformation linkInformation, Locator locator)
	{
		super(linkModel, linkInformation);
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
		// Checks against this class's TYPE, constructed under LinkInformationModel.TYPE, in place
		// of the parent's.
		return TYPE.isModelTypeSupported(modelType);
	}
}
