package com.belnonex.xml.xbrl.xwand.common.impl;

/*
 * Holder for hash code values.
 */
public interface SHashCodeHolder {
    /**
     * Returns the holder's hash value; implementors define how it is derived.
     */
    int getSHashCode();
}
