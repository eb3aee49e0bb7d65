package com.belnonex.xml.xbrl.xwand.common.impl;

/*
 * Holder for the signature used in formula evaluation.
 */
public interface SignatureHolderFormula {
    /**
     * Returns the holder's signature string as formula evaluation compares it.
     */
    String getSignatureFormula();
}
