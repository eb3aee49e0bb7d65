/*
 * Registers filter descriptions for XBRL 2.1 context selection, keyed by filter class. AND and OR
 * get their stock descriptions. Each of the six context filter classes gets a description whose
 * newFilterProcessor builds an XBRL 2.1 processor for it. All registration runs in the
 * constructor.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.filter.AndFilter;
import com.belnonex.xml.xbrl.mapping.model.filter.AndFilterDescription;
import com.belnonex.xml.xbrl.mapping.model.filter.DefaultFilterManager;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;
import com.belnonex.xml.xbrl.mapping.model.filter.OrFilter;
import com.belnonex.xml.xbrl.mapping.model.filter.OrFilterDescription;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdFilterDescription;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdentifierFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdentifierFilterDescription;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextScenarioFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextScenarioFilterDescription;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextSchemeFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextSchemeFilterDescription;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextSegmentFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextSegmentFilterDescription;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.RelativePeriodFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.RelativePeriodFilterDescription;

/**
 * XBRL 2.1 インスタンスのコンテキストを選ぶフィルタを登録したフィルタ管理クラスです。
 * AND/OR の複合フィルタと、コンテキストID、識別子、スキーム、セグメント、シナリオ、相対期間の各フィルタを扱います。
 */
public class XBRL21FilterManager extends DefaultFilterManager {

	public XBRL21FilterManager() {
		// The composite filters use their description classes unchanged, so their processor
		// creation is whatever those classes define.
		setFilterDescription(AndFilter.class, new AndFilterDescription());
		setFilterDescription(OrFilter.class, new OrFilterDescription());
		// Each context description is an anonymous subclass that overrides only
		// newFilterProcessor. The manager argument is not passed on, and the filter is cast to the
		// class it is registered under, so a filter of any other class throws ClassCastException.
		setFilterDescription(ContextIdFilter.class, new ContextIdFilterDescription() {
			public FilterProcessor newFilterProcessor(FilterManager manager, Filter f) {
				// A new processor is built on every call and holds the filter it was given.
				return new XBRL21ContextIdFilterProcessor((ContextIdFilter)f);
			}
		});
		setFilterDescription(ContextIdentifierFilter.class, new ContextIdentifierFilterDescription() {
			public FilterProcessor newFilterProcessor(FilterManager manager, Filter f) {
				return new XBRL21ContextIdentifierFilterProcessor((ContextIdentifierFilter)f);
			}
		});
		setFilterDescription(ContextSchemeFilter.class, new ContextSchemeFilterDescription() {
			public FilterProcessor newFilterProcessor(FilterManager manager, Filter f) {
				return new XBRL21ContextSchemeFilterProcessor((ContextSchemeFilter)f);
			}
		});
		// Segment and scenario are registered separately, each with its own processor class.
		setFilterDescription(ContextSegmentFilter.class, new ContextSegmentFilterDescription() {
			public FilterProcessor newFilterProcessor(FilterManager manager, Filter f) {
				return new XBRL21ContextSegmentFilterProcessor((ContextSegmentFilter)f);
			}
		});
		setFilterDescription(ContextScenarioFilter.class, new ContextScenarioFilterDescription() {
			public FilterProcessor newFilterProcessor(FilterManager manager, Filter f) {
				return new XBRL21ContextScenarioFilterProcessor((ContextScenarioFilter)f);
			}
		});
		// The period filter follows the same pattern, and only the filter reaches the processor
		// constructor.
		setFilterDescription(RelativePeriodFilter.class, new RelativePeriodFilterDescription() {
			public FilterProcessor newFilterProcessor(FilterManager manager, Filter f) {
				return new XBRL21RelativePeriodFilterProcessor((RelativePeriodFilter)f);
			}
		});
	}
}
