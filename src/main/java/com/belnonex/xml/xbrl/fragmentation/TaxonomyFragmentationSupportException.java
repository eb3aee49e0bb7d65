/*
 * Checked exception type used to carry fragmentation message text.
 */
package com.belnonex.xml.xbrl.fragmentation;

public class TaxonomyFragmentationSupportException extends Exception {
	public TaxonomyFragmentationSupportException(String message) {
		super(message);
	}
}
