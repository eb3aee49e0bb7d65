/*
 * Fills in GFM validation options for EDINET filings. It first applies the EDINET defaults, then
 * walks the instance to find the fiscal-year start and period-end items. Once both have been seen,
 * it sets them as the reporting period. Availability is decided by the target namespaces of the
 * instance's schemas.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.function;

import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.edinet.EDINETValidationOptionSetup;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class EDINETGFMValidatorOptionFunction implements GFMValidatorOptionFunction {

	public static final String EDINET_URL_PREFIX = "http://info.edinet-p2.fsa.go.jp/taxonomy/";

	public static final String EDINET_FS_URL_PREFIX = "http://info.edinet-fsa.go.jp/";

	public static final String EDINET_FS_URL_PREFIX2 = "http://disclosure.edinet-fsa.go.jp/";

	public static final String EDINET_SCHEME = "http://disclosure.edinet-fsa.go.jp";

	public static final String IFRS_URL_PREFIX = "http://xbrl.ifrs.org/";

	public static final String IFRS_URL_PREFIX2 = "";

	public static final String ELEMENT_NAME_START_DATE = "CurrentFiscalYearStartDateDEI";

	public static final String ELEMENT_NAME_END_DATE = "CurrentPeriodEndDateDEI";

	public void setupValidationOption(Instance instance, final GFMValidationOption option) {
		// Defaults are applied first, so a reporting period found in the instance is set on top of
		// them.
		EDINETValidationOptionSetup.setupValidationOption(option);

		if (instance != null) {
			// The filter is used only to visit elements; it always returns false, so nothing is
			// collected.
			instance.getDescendantsAndSelf(new InstanceElementFilter() {

				public boolean accept(InstanceElement element){
					// 3: item element
					if (element.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
						return false;
					}
					Item item = (Item) element;
					ElementDecl decl = item.getElementDecl();
					// Either item may come first; the period is set as soon as both values are
					// non-null. If an item occurs again, the period is set again with the latest
					// pair.
					if (ELEMENT_NAME_START_DATE.equals(decl.getName())) {
						startDate = item.getSpecifiedValue();
						if (startDate != null && endDate != null) {
							option.setReportingPeriod(startDate, endDate);
						}
					} else if (ELEMENT_NAME_END_DATE.equals(decl.getName())) {
						endDate = item.getSpecifiedValue();
						if (startDate != null && endDate != null) {
							option.setReportingPeriod(startDate, endDate);
						}
					}
					return false;
				}

				// These fields live in the one filter object, so they carry values across accept
				// calls within a single walk and start as null on each setupValidationOption call.
				private String startDate;
				private String endDate;
			});
		}
		return;
	}

	public boolean isAvailable(Instance instance)
	{
		// The instance must be non-null here, unlike in setupValidationOption.
		XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		int size = schemas.size();
		for(int i=0; i<size; i++)
		{
			XMLSchema schema = (XMLSchema)schemas.get(i);
			String targetNS = schema.getTargetNamespace();
			if(targetNS == null) continue;
			// Returns true at the first schema whose target namespace starts with
			// EDINET_FS_URL_PREFIX2; schemas with no target namespace are skipped.
			if(targetNS.startsWith(EDINET_FS_URL_PREFIX2)) return true;
		}
		return false;
	}

}
