package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRAttributeList;
import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;

/**
 * LRRのロールタイプ(arcroleType)を表すクラス
 */
public class RegisteredArcroleImpl extends RegisteredDataImpl implements RegisteredArcrole {
    
    /**
     * cyclesAllowed属性のAny値
     */
    public static final String CYCLE_TYPE_ANY = "any";
    
    /**
     * cyclesAllowed属性のUndirected値
     */
    public static final String CYCLE_TYPE_UNDIRECTED = "undirected";
    
    /**
     * cyclesAllowed属性のNone値
     */
    public static final String CYCLE_TYPE_NONE = "none";

    /**
     * sourceAbstract/targetAbstract属性のOptional値
     */
    public static final String USE_TYPE_OPTIONAL = "optional";
    
    /**
     * sourceAbstract/targetAbstract属性のRequired値
     */
    public static final String USE_TYPE_REQUIRED = "required";
    
    /**
     * sourceAbstract/targetAbstract属性のProhibited値
     */
    public static final String USE_TYPE_PROHIBITED = "prohibited";
    
    /**
     * 属性リスト
     */
    private LRRAttributeListImpl attributeList = new LRRAttributeListImpl();
    
    /**
     * cyclesAllowed (0: any, 1: none, 2: undirected)
     */
    private short cyclesAllowed = 0;
    
    /**
     * sourceAbstract (0: optional, 1: prohibited, 2: required)
     */
    private short sourceAbstract = 0;
    
    /**
     * targetAbstract (0: optional, 1: prohibited, 2: required)
     */
    private short targetAbstract = 0;

    /**
     * コンストラクタ
     *
     */
    public RegisteredArcroleImpl() {
        // Role type 1 marks an arcrole type; RegisteredRoleImpl sets 0, so getRoleType tells the
        // two apart.
        setRoleType((short) 1);
    }
    
    /**
     * 属性を追加します。
     *
     * @param namespaceURI 名前空間URI
     * @param use use属性値
     * @param ncName NCName
     */
    public void addAttribute(String namespaceURI, String use, String ncName) {
        // Each call appends a new attribute; an attribute with the same namespace and NCName is
        // not checked for and is added again.
        LRRAttributeImpl lrrAttributeImpl = new LRRAttributeImpl();
        lrrAttributeImpl.setNamespaceURI(namespaceURI);
        lrrAttributeImpl.setNCName(ncName);
        lrrAttributeImpl.setUse(use);
        attributeList.add(lrrAttributeImpl);
    }
    
    /**
     * @return Returns the attributeList.
     */
    public LRRAttributeList getAttributes() {
        // Returns the list held by this object, not a copy.
        return attributeList;
    }
    /**
     * @param cycleType The cyclesAllowed to set.
     */
    public void setCyclesAllowed(String cycleType) {
        // Only exact "any" gives 0 and "undirected" gives 2; "none", null, other case or any
        // unknown value all give 1.
        if (CYCLE_TYPE_ANY.equals(cycleType)) {
            this.cyclesAllowed = 0;
        } else if (CYCLE_TYPE_UNDIRECTED.equals(cycleType)) {
            this.cyclesAllowed = 2;
        } else {
            this.cyclesAllowed = 1;
        }
    }
    /**
     * @return Returns the cyclesAllowed.
     */
    public short getCyclesAllowed() {
        return cyclesAllowed;
    }
    
    /**
     * use属性値をshort値に変換します。
     * @param useValue use属性値
     * @return 0: optional, 2: required, それ以外は1
     */
    private short getUseType(String useValue) {
        // Only exact "optional" gives 0 and "required" gives 2; "prohibited", null and any unknown
        // value give 1, so the codes do not follow the order of the constants.
        if (USE_TYPE_OPTIONAL.equals(useValue)) {
            return 0;
        } else if (USE_TYPE_REQUIRED.equals(useValue)) {
            return 2;
        } else {
            return 1;
        }
        
    }
    
    /**
     * @param useValue The sourceAbstract to set.
     */
    public void setSourceAbstract(String useValue) {
        this.sourceAbstract = getUseType(useValue);
    }
    /**
     * @return Returns the sourceAbstract.
     */
    public short getSourceAbstract() {
        return sourceAbstract;
    }
    /**
     * @param useValue The targetAbstract to set.
     */
    public void setTargetAbstract(String useValue) {
        this.targetAbstract = getUseType(useValue);
    }
    /**
     * @return Returns the targetAbstract.
     */
    public short getTargetAbstract() {
        return targetAbstract;
    }
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.lrr.RegisteredArcrole#getRegisterdArcroleURI()
     */
    public String getRegisterdArcroleURI() {
        // Same value as getRoleURI; RegisteredArcroleListImpl keys its lookup on it.
        return getRoleURI();
    }

}
