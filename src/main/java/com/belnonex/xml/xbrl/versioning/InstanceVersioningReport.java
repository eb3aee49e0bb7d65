package com.belnonex.xml.xbrl.versioning;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * The <code>InstanceVersioningReport</code> class is a holder of an
 * instance at a version of a taxonomy, which is the target of instance
 * versioning.
 */

public interface InstanceVersioningReport {

	/**
	 * Returns the TaxonomyVersioningReport of this instance report.
	 * @return TaxonomyVersioningReport
	 */
	TaxonomyVersioningReport getTaxonomyVersioningReport();

	/**
	 * Returns an Instance, which is the versioning source instance.
	 * @return Instance
	 */
	Instance getFromInstance();

	/**
	 * Returns an Instance, which is the versioning target instance.
	 * @return Instance
	 */
	Instance getToInstance();
}
