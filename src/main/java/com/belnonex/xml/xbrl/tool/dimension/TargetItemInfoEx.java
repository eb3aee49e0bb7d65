/*
 * Adds a LinkModel that can be read and replaced to the TargetItemInfo contract.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;

public interface TargetItemInfoEx extends TargetItemInfo
{
	public LinkModel getLinkModel();
	public void setLinkModel(LinkModel linkModel);
}
