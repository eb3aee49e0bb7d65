/*
 * Receives fragmentation messages at four severities, each wrapped in a
 * TaxonomyFragmentationSupportException that is passed in, not thrown.
 */
package com.belnonex.xml.xbrl.fragmentation;

public interface TaxonomyFragmentationSupportErrorMessageEventHandler {
	public void fatalError(TaxonomyFragmentationSupportException error);
	public void error(TaxonomyFragmentationSupportException error);
	public void warning(TaxonomyFragmentationSupportException error);
	public void information(TaxonomyFragmentationSupportException error);
}
