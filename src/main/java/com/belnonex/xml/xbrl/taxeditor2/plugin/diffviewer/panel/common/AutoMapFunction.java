/*
 * Declares automatic column mapping: two id lists plus the unmapped first-column ids yield map
 * candidates, within a settable Levenshtein distance limit.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import java.util.List;
import java.util.Set;

public interface AutoMapFunction {

	public MapCandidate[] autoMap(List firstColumnIds, List secondColumnIds, Set firstUnmappedColumnIds);
	public double getMaxLevenshteinDistance();
	public void setMaxLevenshteinDistance( double dist );
}
