package com.belnonex.xml.xbrl.gnl.model.util;

/**
 * Immutable boolean wrapper. Equality compares only the value, and objects of any other type are
 * unequal.
 */
public class BooleanValue {
    private boolean value;

    public BooleanValue(boolean value) {
	this.value = value;
    }
    
    private BooleanValue() {}

    public boolean booleanValue() { return(value); }
    public String toString() { return (value ? "true" : "false"); }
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
