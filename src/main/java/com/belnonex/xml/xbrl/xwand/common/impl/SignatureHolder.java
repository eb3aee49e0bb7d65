package com.belnonex.xml.xbrl.xwand.common.impl;

/*
 * Holder for a signature.
 */
public interface SignatureHolder {
    /**
     * Returns the holder's signature string; implementors define its form.
     */
    String getSignature();
}
