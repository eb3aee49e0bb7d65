/*
 * Collects ElementDecl concepts through add and hands them back as an array from get.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface AspectNodeAspectConceptInformation {

    public void add(ElementDecl elementDecl);

    public ElementDecl[] get();
}
