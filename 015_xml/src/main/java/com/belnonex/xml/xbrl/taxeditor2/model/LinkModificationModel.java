/*
 * Abstract model recording an edit to a link. It holds the xlink role after the edit and,
 * optionally, the role before it. Subclasses report the linkbase type. The add, edit, remove and
 * move event types declared here are constructed with no parent event.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * <p>LinkModificationModelクラス</p>
 * 
 * リンクを編集したことを管理するためのクラスです。
 */
public abstract class LinkModificationModel implements Model
{
	public static final ModelType TYPE = new ModelType();
	public static final ModelEventType LINK_ADDED = new ModelEventType();
	public static final ModelEventType LINK_EDITED = new ModelEventType();
	public static final ModelEventType LINK_REMOVED = new ModelEventType();
	public static final ModelEventType LINK_MOVED = new ModelEventType();
	
	private String xLinkRole;
	private String oldXLinkRole;
	
	/**
	 * Passes null as the old role.
	 */
	public LinkModificationModel(String xLinkRole)
	{
		this(null, xLinkRole);		
	}
	
	/**
	 * The old role comes first and the new role second, the reverse of the order in which the
	 * fields are declared.
	 */
	public LinkModificationModel(String oldXLinkRole, String xLinkRole)
	{
		this.oldXLinkRole = oldXLinkRole;
		this.xLinkRole = xLinkRole;		
	}
	
	public String getXLinkRole() {
		return xLinkRole;
	}
	
	public void setXLinkRole(String xLinkRole)
	{
		this.xLinkRole = xLinkRole;
	}
	
	public String getOldXLinkRole() {
		return oldXLinkRole;
	}
	
	public void setOldXLinkRole(String oldXLinkRole)
	{
		this.oldXLinkRole = oldXLinkRole;
	}
	
	public abstract short getLinkbaseType();
	
	@Override
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}
