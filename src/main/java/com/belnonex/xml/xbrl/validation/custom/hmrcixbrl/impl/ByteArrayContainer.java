/*
 * Plain holder pairing a byte array with its system ID, a source type code and a BOM flag; it does
 * no checks or copying, so callers share the array they set.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

/**
 * バイト配列とその付随情報を保持するコンテナクラスです。
 */
public class ByteArrayContainer{

    private byte[] bytes = null;
    private String sysId = null;
    /**
     * Stays -1 until setSourceType is called.
     */
    private int sourceType = -1;
    private boolean bom = false;

    public byte[] getBytes(){
        return bytes;
    }

    public void setBytes(byte[] bytes){
        this.bytes = bytes;
    }

    public String getSysId(){
        return sysId;
    }

    public void setSysId(String sysId){
        this.sysId = sysId;
    }

    public int getSourceType(){
        return sourceType;
    }

    public void setSourceType(int sourceType){
        this.sourceType = sourceType;
    }

    public boolean isBom(){
        return bom;
    }

    public void setBom(boolean bom){
        this.bom = bom;
    }

}
