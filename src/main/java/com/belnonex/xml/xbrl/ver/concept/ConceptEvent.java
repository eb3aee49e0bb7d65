/*
 * Concept event that adds a physical flag and a code for which declaration attribute changed.
 */
package com.belnonex.xml.xbrl.ver.concept;

/**
 * conceptのバージョニングを取得するためのinterface.<br>
 */
public interface ConceptEvent
    extends ConceptEventBase
{
    public boolean isPhysical();
    public void setPhysical(boolean physical);

    /**
     * 更新された属性種別を返します.
     * 
     * @return 更新された属性を識別する定数.<br>
     *         更新された属性が存在しない場合は{@link #ATTR_NONE}
     */
    public short getModifiedAttribute();
    
    /**
     * The codes run in sequence from 0 to 0x0C and are not bit flags; for example, ATTR_TYPE (3)
     * equals ATTR_NAME | ATTR_ID. A single short can therefore hold only one attribute, and
     * ATTR_NONE means no attribute was modified.
     */
    public static final short ATTR_NONE          = 0x00;
    public static final short ATTR_NAME          = 0x01;
    public static final short ATTR_ID            = 0x02;
    public static final short ATTR_TYPE          = 0x03;
    public static final short ATTR_SUB_GROUP     = 0x04;
    public static final short ATTR_DEFAULT       = 0x05;
    public static final short ATTR_NILLABLE      = 0x06;
    public static final short ATTR_ABSTRACT      = 0x07;
    public static final short ATTR_BLOCK         = 0x08;
    public static final short ATTR_FIXED         = 0x09;
    public static final short ATTR_FINAL         = 0x0A;
    public static final short ATTR_PERIOD_TYPE   = 0x0B;
    public static final short ATTR_BALANCE       = 0x0C;
}
