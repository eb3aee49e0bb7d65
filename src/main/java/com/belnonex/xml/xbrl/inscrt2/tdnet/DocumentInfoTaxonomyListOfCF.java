/*
 * Holds fixed key lists for the consolidated and the nonconsolidated quarterly cash-flow
 * statement, each paired with a title string. Either list can be turned into a map whose keys all
 * start out mapped to an empty string, ready for callers to fill in.
 */
package com.belnonex.xml.xbrl.inscrt2.tdnet;

import java.util.HashMap;

/**
 * キャッシュ・フロー計算書用リスト
 */
public class DocumentInfoTaxonomyListOfCF {

	//連結
	public static String ConsCFTitle = "ConsolidatedQuarterlyCFConsolidatedQuarterlyFinancialStatements";

	/**
	 * Thirteen keys in a fixed order: one label role key, then a first-column (FC) group and a
	 * second-column (SC) group. Each group has a column key, a presentation and a calculation role
	 * key, and context IDs for the beginning of period, the period and the end of period (1 + 6 +
	 * 6 = 13).
	 */
	public static String[] ConsCFList = {
			"ExtendedLinkRoleLabelConsolidatedQuarterlyCF",
			"FirstColumnConsolidatedQuarterlyCF",
			"ExtendedLinkRolePresentationFCConsolidatedQuarterlyCF",
			"ExtendedLinkRoleCalculationFCConsolidatedQuarterlyCF",
			"ContextIDBeginningOfPeriodFCConsolidatedQuarterlyCF",
			"ContextIDPeriodFCConsolidatedQuarterlyCF",
			"ContextIDEndOfPeriodFCConsolidatedQuarterlyCF",
			"SecondColumnConsolidatedQuarterlyCF",
			"ExtendedLinkRolePresentationSCConsolidatedQuarterlyCF",
			"ExtendedLinkRoleCalculationSCConsolidatedQuarterlyCF",
			"ContextIDBeginningOfPeriodSCConsolidatedQuarterlyCF",
			"ContextIDPeriodSCConsolidatedQuarterlyCF",
			"ContextIDEndOfPeriodSCConsolidatedQuarterlyCF",
	};

	/**
	 * Builds a fresh raw HashMap on every call, so a caller filling in values never changes a map
	 * that another caller holds.
	 */
	public static HashMap getConsCFMap(){
		HashMap map = new HashMap();
		// The map reads the array as it stands at call time, because the field is public and not
		// final; every key here is distinct, so the map has 13 entries.
		for(int i=0; i< ConsCFList.length; i++){
			map.put(ConsCFList[i],"");
		}
		return map;
	}

	//非連結
	public static String NonConsCFtitle = "NonconsolidatedQuarterlyCFNonconsolidatedQuarterlyFinancialStatements";

	/**
	 * Same layout and order as ConsCFList, with Nonconsolidated in place of Consolidated in every
	 * key.
	 */
	public static String[] NonConsCFList = {
			"ExtendedLinkRoleLabelNonconsolidatedQuarterlyCF",
			"FirstColumnNonconsolidatedQuarterlyCF",
			"ExtendedLinkRolePresentationFCNonconsolidatedQuarterlyCF",
			"ExtendedLinkRoleCalculationFCNonconsolidatedQuarterlyCF",
			"ContextIDBeginningOfPeriodFCNonconsolidatedQuarterlyCF",
			"ContextIDPeriodFCNonconsolidatedQuarterlyCF",
			"ContextIDEndOfPeriodFCNonconsolidatedQuarterlyCF",
			"SecondColumnNonconsolidatedQuarterlyCF",
			"ExtendedLinkRolePresentationSCNonconsolidatedQuarterlyCF",
			"ExtendedLinkRoleCalculationSCNonconsolidatedQuarterlyCF",
			"ContextIDBeginningOfPeriodSCNonconsolidatedQuarterlyCF",
			"ContextIDPeriodSCNonconsolidatedQuarterlyCF",
			"ContextIDEndOfPeriodSCNonconsolidatedQuarterlyCF",
	};

	/**
	 * Same steps as getConsCFMap, but over NonConsCFList.
	 */
	public static HashMap getNonConsCFMap(){
		HashMap map = new HashMap();
		for(int i=0; i< NonConsCFList.length; i++){
			map.put(NonConsCFList[i],"");
		}
		return map;
	}
}
