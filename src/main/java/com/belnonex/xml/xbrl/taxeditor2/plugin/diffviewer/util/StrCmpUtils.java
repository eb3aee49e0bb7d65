package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util;

import com.belnonex.xml.xbrl.diff.util.DiffUtils;

/**
 * Holds only static methods that pass their arguments unchanged to DiffUtils. Results and
 * threshold handling are exactly those of DiffUtils.
 */
public abstract class StrCmpUtils
{

	/**
	 * @param str1
	 * @param str2
	 * @param thresholdRate
	 * @return see DiffUtils
	 */
	public static double getLevenshteinDistanceRate(String str1, String str2, double thresholdRate)
	{
		return DiffUtils.getLevenshteinDistanceRate(str1, str2, thresholdRate);
	}

	/**
	 * @param s
	 * @param t
	 * @param threshold
	 * @return see DiffUtils
	 */
	public static int getLevenshteinDistance(String s, String t, int threshold)
	{
		return DiffUtils.getLevenshteinDistance(s, t, threshold);
	}
}
