/*
 * Holds a marked object with a message and a display color, all set at construction. Subclasses
 * may replace the message and color through the protected setters, and the object's string form is
 * passed through unchanged.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import java.awt.Color;

public class DefaultObjectMark implements ObjectMark {
	private Object object;
	private String message;
	private Color color;

	public DefaultObjectMark(Object object, String message, Color color) {
		super();
		this.object = object;
		this.message = message;
		this.color = color;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark#getObject()
	 */
	public Object getObject() {
		return object;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark#getMessage()
	 */
	public String getMessage() {
		return this.message;
	}
	
	public Color getColor(){
	    return this.color;
	}
	
	/**
	 * この実装では引数の文字列をそのまま返します。
	 */
    public String getObjectString(String objectString) {
        // Returns the argument as given, so a null input yields null.
        return objectString;
    }
    
    protected void setMessage(String message){
        this.message=message;
    }
    protected void setColor(Color color){
        this.color=color;
    }
}
