/*
 * Marks an object that can supply an Item through one getter.
 */
package com.belnonex.xml.xbrl.access.holder;

import com.belnonex.xml.xbrl.xwand.instance.Item;

public interface QueryXWandItemHolder {
 public Item getItem();
}
