/*
 * Checked exception for mapping failures that can carry supplementary objects, such as the source
 * location of a failing mapping. The array starts empty, and both constructors that take one
 * replace a null argument with an empty array. Being transient, the array is left out of
 * serialization.
 */
package com.belnonex.xml.xbrl.mapping.processor;

public class MappingException extends Exception {
    private transient Object[] supObjs = new Object[0];

    public MappingException() {
        super();
    }

    public MappingException(String message) {
        super(message);
    }

    public MappingException(Throwable e) {
        super(e);
    }

    public MappingException(String message, Throwable e) {
        super(message, e);
    }

    public MappingException(String string, Object[] objs) {
        super(string);
        this.supObjs = (objs == null)? new Object[]{} : objs;
    }

    public MappingException(String string, Throwable e, Object[] objs) {
        super(string, e);
        this.supObjs = (objs == null)? new Object[]{} : objs;
    }

    public Object[] getSupplementObjects() {
        return supObjs;
    }
}
