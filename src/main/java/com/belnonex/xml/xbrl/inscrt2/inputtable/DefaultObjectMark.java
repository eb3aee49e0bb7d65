/*
 * Holds a mark attached to one object. The message and background color are given at construction,
 * and the foreground color stays null until setForegroundColor is called. Only the protected
 * setters can change the message and color later.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import java.awt.Color;

/**
 *
 * デフォルトのObjectMark提供の実装とObjectMarkManagerを使用してObjectMarkを構成するためのクラス.
 *   
 */
public class DefaultObjectMark implements ObjectMark {
	private Object object;
	private String message;
	private Color color;
	private Color foregroundColor;

	public DefaultObjectMark(Object object, String message, Color color) {
		this.object = object;
		this.message = message;
		this.color = color;
	}
	
	/* （非 Javadoc）
	 * @see ObjectMark#getObject()
	 */
	public Object getObject() {
		return object;
	}
	
	/* （非 Javadoc）
	 * @see ObjectMark#getMessage()
	 */
	public String getMessage() {
		return message;
	}

	/* （非 Javadoc）
	 * @see ObjectMark#getColor()
	 */
	public Color getColor() {
		return color;
	}
	
	/* （非 Javadoc）
	 * @see ObjectMark#getObjectString(String)
	 */
	public String getObjectString(String objectString) {
		// Returns the given string unchanged. A subclass can override this to alter the text shown
		// for the marked object.
		return objectString;
	}
	
	protected void setMessage(String message) {
		this.message = message;
	}

	protected void setColor(Color color) {
		this.color = color;
	}
	
	/**
	 * @see ObjectMark#getForegroundColor()
	 */
	public Color getForegroundColor() {
		return foregroundColor;
	}
	
	public void setForegroundColor(Color color) {
		foregroundColor = color;
	}
}
