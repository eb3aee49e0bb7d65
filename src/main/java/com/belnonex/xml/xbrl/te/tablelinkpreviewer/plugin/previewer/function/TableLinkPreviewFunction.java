package com.belnonex.xml.xbrl.te.tablelinkpreviewer.plugin.previewer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * This interface is used to represent a previewing table function.
 */
public interface TableLinkPreviewFunction {

	/**
	 * The function type for this function.
	 */
	public static final FunctionType TYPE = new FunctionType();
	
	/**
	 * Shows a preview view.
	 * @param setting preview setting
	 */
	public void showPreview(TableLinkPreviewSetting setting);
	
	/**
	 * Disposes a preview view.
	 */
	public void disposePreview();
	
}
