/*
 * Collects instance Identifier values through add and hands them back as an array from get.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

import com.belnonex.xml.xbrl.xwand.instance.Identifier;

public interface AspectNodeAspectIdentifier {

    public void add(Identifier identifier);

    public Identifier[] get();
}
