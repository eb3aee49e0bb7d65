package com.belnonex.xml.xbrl.swing.layout;

import java.awt.Component;

import javax.swing.Icon;

/** 
 * フロート可能なコンポーネント。
 *
 */
public interface SingleFloatablePane {

	/**
	 * Returns the pane component
	 * @return pane component
	 */
	public Component getComponent();

	/**
	 * Returns the title
	 * @return title
	 */
	public String getTitle();

	/**
	 * Returns the description
	 */	
	public String getDescription();

	/**
	 * Returns the icon
	 * @return icon
	 */
	public Icon getIcon();

	/**
	 * Sets the title
	 * @param title new title
	 */
	public void setTitle(String title);

	/**
	 * Sets the icon
	 * @param icon new icon
	 */
	public void setIcon(Icon icon);

	/**
	 * Sets the description
	 * @param description new description
	 */
	public void setDescription(String description);
}
