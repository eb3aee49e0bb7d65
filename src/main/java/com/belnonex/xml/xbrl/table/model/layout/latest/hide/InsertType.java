/*
 * Chooses whether an insertion is placed as the preceding or the following sibling.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

public enum InsertType {
    /**
     * 前節点
     */
    PRECEDING_SIBLING,
    /**
     * 後継節点
     */
    FOLLOWING_SIBLING

}
