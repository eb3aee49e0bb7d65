/*
 * Wraps a current IsolatedLinkInformation and an optional previous one in a Model, so the pair can
 * be passed as one object. The one-argument constructor leaves the previous value null.
 * getLinkType reads the type from the current information and falls back to 0 when there is none.
 * Type support is checked against this class's own TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;

/**
 * <p>IsolatedLinkInformationModelクラス</p>
 * 
 * リンク中の個々のロケータ、アークを管理するためのクラスです。
 */
public class IsolatedLinkInformationModel implements Model {

	public static final ModelType TYPE = new ModelType();
	public static final ModelEventType ISOLATED_LINK_INFORMATION_CHANGED = new ModelEventType();
	
	private IsolatedLinkInformation information;
	/**
	 * Null when built with the one-argument constructor; there is no setter, so it keeps its
	 * constructor value.
	 */
	private IsolatedLinkInformation informationOld;
	
	public IsolatedLinkInformationModel(IsolatedLinkInformation information)
	{
		this(information, null);
	}
	
	public IsolatedLinkInformationModel(IsolatedLinkInformation information, IsolatedLinkInformation informationOld)
	{
		this.information = information;
		this.informationOld = informationOld;
	}
	
	public IsolatedLinkInformation getIsolatedLinkInformation() {
		return information;
	}
	
	public IsolatedLinkInformation getIsolatedLinkInformationOld() {
		return informationOld;
	}
	
	public short getLinkType()
	{
		// With no current information this returns 0 instead of throwing a NullPointerException.
		return this.information != null ? this.information.getLinkType() : (short) 0; 
	}
	
	@Override
	public boolean isModelTypeSupported(ModelType modelType)
	{
		return TYPE.isModelTypeSupported(modelType);
	}
}
