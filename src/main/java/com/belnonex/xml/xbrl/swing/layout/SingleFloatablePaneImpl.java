package com.belnonex.xml.xbrl.swing.layout;

import java.awt.Component;

import javax.swing.Icon;

/** 
 * Default implementation of SingleFloatablePane
 *
 */
public class SingleFloatablePaneImpl implements SingleFloatablePane{
	/**
	 * A plain holder; setters fire no events, so displays already showing old values are not
	 * updated.
	 */
	private Component component;// a pane component
	private String title;
	private String description;
	private Icon icon;

	/**
	 * No null checks; every argument is stored as given and may be null.
	 */
	public SingleFloatablePaneImpl(Component c, String title,String description,Icon icon){
		this.title = title;
		this.description = description;
		this.component = c;
		this.icon = icon;
	}
	
	public Component getComponent() {
		return component;
	}

	/**
	 * Returns the title
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the description
	 */	
	public String getDescription(){
		return description;
	}

	/**
	 * Returns the icon
	 * @return icon
	 */
	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * Sets the title
	 * @param title new title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets the description
	 * @param description new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
