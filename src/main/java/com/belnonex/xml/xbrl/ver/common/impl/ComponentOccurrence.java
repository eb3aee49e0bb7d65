package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * コンポーネントの出現数の定義です。
 *
 */
public final class ComponentOccurrence {

    /** 種別です。 */
    private final VersioningComponent.VersioningComponentType type;

    /** サブタイプです。 */
    private final short subType;

    /** コンポーネントの最小出現数です。 */
    private final int minOccurs;

    /** コンポーネントの最大出現数です。 */
    private final int maxOccurs;

    /**
     * コンストラクタです。
     * @param type 種別
     * @param minOccurs コンポーネントの最小出現数
     * @param maxOccurs コンポーネントの最大出現数
     */
    public ComponentOccurrence(VersioningComponent.VersioningComponentType type, int minOccurs, int maxOccurs) {
        // A subtype of -1 marks "no subtype".
        this(type, (short) -1, minOccurs, maxOccurs);
    }

    /**
     * コンストラクタです。
     * @param type 種別
     * @param subType サブタイプ
     * @param minOccurs コンポーネントの最小出現数
     * @param maxOccurs コンポーネントの最大出現数
     */
    public ComponentOccurrence(VersioningComponent.VersioningComponentType type, short subType, int minOccurs, int maxOccurs) {
    	// Fields are final and stored unchecked, so each instance is immutable once built.
    	this.type = type;
        this.subType = subType;
    	this.minOccurs = minOccurs;
    	this.maxOccurs = maxOccurs;
    }

    /**
     * コンポーネントの種別を返します。
     * @return 種別
     */
    public VersioningComponent.VersioningComponentType getType() {
    	return type;
    }

    /**
     * コンポーネントのサブタイプを返します。
     * @return サブタイプ
     */
	public short getSubType() {
		return subType;
	}

    /**
     * コンポーネントの最小出現数を返します。
     * @return コンポーネントの最小出現数
     */
	public int getMinOccurs() {
		return minOccurs;
	}

    /**
     * コンポーネントの最大出現数を返します。
     * @return コンポーネントの最大出現数
     */
	public int getMaxOccurs() {
		return maxOccurs;
	}
}
