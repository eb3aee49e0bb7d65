/*
 * Checked exception that carries only a system ID, set in the constructor and returned by
 * getSystemId; no message or cause is set.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

public final  class  XMLDocumentNotLoadedException extends Exception {

    private static final long serialVersionUID = -4326514022152577008L;

    private String sysId = null;

    public XMLDocumentNotLoadedException(String sysId){
        this.sysId = sysId;
    }

    public String getSystemId(){
        return this.sysId;
    }

}
