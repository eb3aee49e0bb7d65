package com.belnonex.xml.xbrl.manifest.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** 
 * <p>This interface represents item information.</p>
 *
 * <p>This information can represent the start or end of a section.
 * Usually, this information is described via &lt;start-item> and &lt;end-item> in TOC Definition.</p>
 *
 **/
public interface ItemInfo {
	public ElementDecl getElementDecl();

	/**
	 * In ItemInfoImpl, two items are equal only when they hold the same ElementDecl instance.
	 */
	public boolean equals(Object obj);
}
