/*
 * Renders list items as their display labels: string items are looked up in the resource manager
 * and shown with the label it returns. Otherwise the default rendering is left as is.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.ResourceManager;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * ResourceManager の設定される DefaultListCellRenderer 
 */
public class ResourceManagerListCellRenderer extends DefaultListCellRenderer {
	private ResourceManager resourceManager;
	
	public ResourceManagerListCellRenderer() {
	}
	
	public ResourceManagerListCellRenderer( ResourceManager resourceManager ) {
		this.resourceManager = resourceManager;
	}
	
	/*
	 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent( JList l , Object item , int index , boolean isSelected , boolean hasFocus ) {
		// The superclass sets colors, border and text from toString first; this override only
		// swaps the text.
		super.getListCellRendererComponent( l, item, index, isSelected, hasFocus );
		
		// With no manager, as after the no-argument constructor, or with a non-string item or an
		// unknown key, the default text stays.
		if ( item instanceof String && resourceManager != null ) {
			String resource = resourceManager.getDisplayLabel( (String)item );
			if ( resource != null ) {
				setText( resource );
			}
		}
		return this;
	}
	
	/**
	 * @return resourceManager を戻す.
	 */
	public ResourceManager getResourceManager() {
		return resourceManager;
	}
	/**
	 * @param resourceManager resourceManager を セットする.
	 */
	public void setResourceManager( ResourceManager resourceManager ) {
		// The new manager is used from the next cell rendered; cells are not repainted here.
		this.resourceManager = resourceManager;
	}
}
