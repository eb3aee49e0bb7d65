package com.belnonex.xml.xbrl.swing.component.table;

/**
 * Interface to define common acccessor methods to
 * the different Panels that contain instance detail
 * information for one element.
 */
public interface DetailSubPanel {

	/**
	 * True when the panel has no rows to show.
	 */
	boolean isEmpty();

}
