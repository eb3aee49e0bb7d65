/*
 * Reduces namespace URIs to comparison keys by removing date, version and report-type parts, so
 * different taxonomy releases compare as equal; element lookup always returns null.
 */
package com.belnonex.xml.xbrl.dashboard.support.merge;

import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class EdinetTDnetEdgarDashboardComparisonFunction implements DashboardComparisonFunction{
	static{
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
				DashboardResourceKeys.class.getClassLoader());
	}

	public String getNamespaceForComparison(String nsUri){
		if(nsUri != null && nsUri.startsWith("http://info.edinet-fsa.go.jp/")){
			return nsUri.replaceAll("\\d{4}-\\d{2}-\\d{2}|/\\d{2}/|asr|ssr|q\\dr|srs", "");
		}
		else if(nsUri != null && nsUri.startsWith("http://www.xbrl.tdnet.info/jp/br/tdnet/t")){
			return nsUri.replaceAll("\\d{4}-\\d{2}-\\d{2}", "");
		}
		else if(nsUri != null && nsUri.matches("http://www.xbrl.tdnet.info/jp/br/tdnet(/.+)?/\\d{5}/.*$")){
			return nsUri.replaceAll("(http://www.xbrl.tdnet.info/jp/br/tdnet/).+/(\\d{5})/.*$", "$1$2");
		}
		if(nsUri == null){
			return null;
		}
		return nsUri.replaceAll("/\\d{4}-\\d{2}-\\d{2}|/\\d{8}", "");
	}

	public ElementDecl getElementDecl(ElementDecl elemInInst, TaxonomySet taxSetForCompare){
		return null;
	}
}
