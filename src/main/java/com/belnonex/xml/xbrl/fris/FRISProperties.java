/*
 * Names the one property FRISProcessor accepts and the two strings that switch its duplicate-item
 * check.
 */
package com.belnonex.xml.xbrl.fris;

/**
 * FRISプロセッサで使用されるプロパティを表します。
 *
 */
public interface FRISProperties {
    public static final String CHECK_DUPLICATE_ITEM_WITH_CACHE = "http://www.belnonex.com/xml/xbrl/fris/check-duplicate-item-with-cache";
    public static final String YES = "yes";
    public static final String NO = "no";
}
