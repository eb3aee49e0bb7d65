/*
 * Wraps a boolean in an object with shared TRUE and FALSE instances from valueOf, while the public
 * constructor can still create separate instances.
 */
package com.belnonex.xml.xbrl.gnl.model.util;

public class BooleanValue {
    public static final BooleanValue TRUE = new BooleanValue(true);
    public static final BooleanValue FALSE = new BooleanValue(false);

    private boolean value;

    /**
     * Returns the shared TRUE or FALSE instance.
     */
    public static BooleanValue valueOf(boolean value) {
	return (value ? TRUE : FALSE);
    }

    /**
     * Creates a new instance rather than a shared one, so compare values with equals, not ==.
     */
    public BooleanValue(boolean value) {
	this.value = value;
    }
    
    private BooleanValue() {}

    public boolean booleanValue() { return(value); }
    public String toString() { return (value ? "true" : "false"); }
    /**
     * Matches on the wrapped boolean alone, so new BooleanValue(true) equals TRUE; null fails the
     * instanceof check and gives false.
     */
    public boolean equals(Object obj) {
	boolean ret;
	if(obj instanceof BooleanValue) {
	    ret =  (value == ((BooleanValue)obj).booleanValue());
	} else {
	    ret = false;
	}
	return(ret);
    }
}
