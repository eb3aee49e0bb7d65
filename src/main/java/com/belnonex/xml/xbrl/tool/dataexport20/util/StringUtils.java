package com.belnonex.xml.xbrl.tool.dataexport20.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Pattern;

public abstract class StringUtils {
	/**
	 * グローバル定数 - 日付形式のみ用書式。
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	
	/**
	 * グローバル定数 - 日付時刻形式のみ用書式。
	 */
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
	
	/**
	 * グローバル定数 - 日付時刻Zタイムゾーン付き形式用1 (ZZZZ付き) 書式。
	 */
	private static final String DATE_TIME_Z_PATTERN1 = "yyyy-MM-dd'T'HH:mm:ssZ";
	
	/**
	 * グローバル定数 - 日付時刻Zタイムゾーン付き形式用2 (Z付き) 書式。
	 */
	private static final String DATE_TIME_Z_PATTERN2 = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	
	/**
	 * グローバル定数 - UTCタイムゾーン。
	 */
	private static final SimpleTimeZone UTC = new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC");

	/**
	 * 文字列分割結果を格納するリストです。
	 */
	private static final ArrayList m_v = new ArrayList();

	/**
	 * 余分な空白文字を削除します. 
	 * 文字列を引数に受け取り、「改行」「水平タブ」「復帰」「改ページ」といった
	 * 空白文字を半角空白文字に置き換えて、更に連続した半角空白文字を1つにまとめます。
	 * 先頭の空白文字は削除され、末尾に半角空白文字が残る場合はその文字も削除されます。<br>
	 * <b>注意が必要です。</b><br>
	 * 対象の文字列がnullの場合は戻り値もnullとなります。<br>
	 * 空白文字のみの文字列の場合は空文字列を返します。
	 * @param str String 文字列を受け取ります。
	 */
	public static final String normalizeSpace(String str) {
		if (null==str)
			return null;
		// 原文の文字列を文字の配列として得る。
		char[] a = str.toCharArray();
		// 文字列再成形を施す位置を表すインデックス変数の定義。再成形処理の中で必要に応じて歩進される。
		int index=0;
		// Compaction happens in place. index never passes the read position, so writes never
		// overwrite characters still to be read. For example, "  a \t b " becomes "a b".
		for (char c : a) {
			if (isWhiteSpace(c)) {
				if (0==index || ' '==a[index-1])
					continue;
				// 直前が空白でない空白文字は半角空白文字1つに置き換える。
				a[index++] = ' ';
			} else {
				a[index++] = c;
			}
		}
		if (0!=index && ' '==a[index-1])
			--index;
		return (0==index)?"":String.valueOf(a, 0, index);
	}

	/**
	 * 空白文字か否か。
	 * @param ch char 比較対象の文字を受け取ります。
	 * @return boolean
	 */
	private static boolean isWhiteSpace(char ch) {
		return ' '==ch || '\t'==ch || '\n'==ch || '\f'==ch || '\r'==ch;
	}

	/**
	 * 文字列分解です。
	 * @param str　分解対象の文字列を受け取ります。
	 * @param delims 分解時に削除する文字を受け取ります。
	 * @return String[] 分解結果の文字列配列を返します。対象の文字列がnullの場合は
	 * 長さが{@code 0}である文字列配列を返します。
	 * 尚、各要素の前後の空白文字は除去されません。
	 */
	public static final synchronized String[] split(String str,  String delims) {
		// The shared list m_v is why this method is synchronized. The finally block empties it on
		// every path, including exceptions.
		try {
			if (null!=str) {
				StringTokenizer st = new StringTokenizer(str, delims);
				while(st.hasMoreTokens()) {
					m_v.add(st.nextToken());
				}
				String[] array = new String[m_v.size()];
				m_v.toArray(array);
				return array;
			} else {
				return new String[0];
			}
		} finally {
			// 参照している内部リストは使い終わらせる。排他制御必須。
			m_v.clear();
		}
	}

	/**
	 * 文字列分解です。
	 * 空白文字が連続した場合、それを一つのデリミタ文字として取り扱います。
	 * @param str 分解対象の文字列を受け取ります。
	 * @return String[] 分解結果の文字列配列を返します。
	 */
	public static final String[] split(String str) {
		return split(str, " \t\n\r\f");
	}

	/**
	 * 文字列結合です
	 * @param array String[] 結合する文字列の配列
	 * @param sep String 文字列間に挟む文字列
	 * @return String 結合された文字列を返します。
	 * 引数に受け取った文字列の配列が{@code null}だった場合は{@code null}を返します。
	 */
	public static final String join(String[] array, String sep) {
		StringBuffer buf = new StringBuffer();
		if (null != array) {
			for (int i=0; i<array.length; i++) {
				if (i != 0) {
					buf.append(sep);
				}
				buf.append(array[i]);
			}
			return buf.toString();
		}
		return null;
	}
	
	/**
	 * 日付時刻形式文字列化です。<br />
	 * <br />
	 * Date オブジェクトを日付時刻形式表現文字列にして返します。<br />
	 * 引数がnullの場合はnullを返します。<br />
	 * <br />
	 * 引数がミリ秒等を保持する場合、返される文字列にはミリ秒等の値は含まれません。
	 * @param d 表現に変換する Date オブジェクトを受け取ります。
	 * @param isAlwaysTime 日付時刻のフォーマットを時刻まで出力するかどうかの設定
	 * <br />日付のみの形式は、falseが指定され、タイムゾーンが現在のものと一致し、時刻が0時0分0秒の場合に生成されます。
	 * @return String 日付時刻形式文字列が返されます。
	 */
	public static final String formatToDateTime(Date d, boolean isAlwaysTime) {
		if (null==d) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat();
		Date current = new Date();
		String result = null;
		
		// A zero offset means the default time zone is at UTC for that instant. This case is
		// checked first, so it always gets the 'Z' form whatever isAlwaysTime says.
		if (0 == d.getTimezoneOffset()) {
			// UTCタイムスタンプの場合
			sdf.setTimeZone(UTC);
			sdf.applyPattern(DATE_TIME_Z_PATTERN2);
			result = sdf.format(d);
		}
		else {
			// 現在のタイムゾーンのものである場合
			if (!isAlwaysTime && d.getTimezoneOffset() == current.getTimezoneOffset()) {
				// 時刻が0時0分0秒の場合は日付部分のみを出力する。
				if (0 >= d.getHours() && 0 >= d.getMinutes() && 0 >= d.getSeconds()) {
					sdf.applyPattern(DATE_PATTERN);
					result = sdf.format(d);
				} 
				else {
					sdf.applyPattern(DATE_TIME_PATTERN);
					result = sdf.format(d);
				}
			} 
			else {
				sdf.applyPattern(DATE_TIME_Z_PATTERN1);
				String src = sdf.format(d);
				int l = src.length();
				// Inserts a colon before the last two offset digits, so "+0900" becomes "+09:00".
				result = new StringBuffer().append(src.substring(0, l-2)).append(":").append(src.substring(l-2, l)).toString();
			}
		}
		return result;
	}
	
	/**
	 * Date型(日付時刻形式対応)文字列のパースです。
	 * @param dt 表現形式Date文字列を受け取ります。
	 * @return Date 変換された Date オブジェクトを返します。変換に失敗した場合は
	 * {@code null} が返されます。
	 */
	public static final Date parseFromDateTime(String dt) {
		// 引数がNullの場合はnullを返す。
		if (null==dt) {
			return null;
		}
		// SimpleDateFormatの作成とParsePositionの作成。
		SimpleDateFormat sdf = new SimpleDateFormat();
		ParsePosition pos = new ParsePosition(0);
		Date result = null;
		// タイムゾーン部分のコロンを除去する。
		if (20 < dt.length()) {
			int pos2 = dt.lastIndexOf(':');
			dt = new StringBuffer().append(dt.substring(0, pos2)).append(dt.substring(pos2+1, dt.length())).toString();
		}
		// yyyy-MM-dd'T'HH:mm:ss'Z'形式の検査。UTCとして解析する。
		if (null==result) {
			TimeZone tz = sdf.getTimeZone();
			sdf.setTimeZone(UTC);
			sdf.applyPattern(DATE_TIME_Z_PATTERN2);
			// A failed parse leaves pos at 0, so one ParsePosition serves every attempt. Patterns
			// run from most to least specific, and text after a match is ignored.
			result = sdf.parse(dt, pos);
			sdf.setTimeZone(tz);
		}
		// yyyy-MM-dd'T'HH:mm:ssZ形式の検査。ZZZZ付き。
		if (null==result) {
			sdf.applyPattern(DATE_TIME_Z_PATTERN1);
			result = sdf.parse(dt, pos);
		}
		// yyyy-MM-dd'T'HH:mm:ss形式の検査。
		if (null==result) {
			sdf.applyPattern(DATE_TIME_PATTERN);
			result = sdf.parse(dt, pos);
		}
		// yyyy-MM-dd形式の検査。
		if (null==result) {
			sdf.applyPattern(DATE_PATTERN);
			result = sdf.parse(dt, pos);
		}
		return result;
	}
	
	/**
	 * 文字列置換です。
	 * @param source String 置換対象の文字列を受け取ります。
	 * @param pettern String 置換パターン文字列を受け取ります。
	 * @param replace String 置換後文字列を受け取ります。
	 * @return String 置換後の文字列を返します。
	 */
	public static final String replace(String source, String pettern, String replace) {
	    // Equal pattern and replacement return source untouched, which also covers both being
	    // empty.
	    if (pettern.equals(replace)) {
	        return source;
	    }
	    int last = -1;
	    int index = source.indexOf(pettern, last);
	    while(index >= 0) {
	        source = new StringBuffer().append(source.substring(0, index)).append(replace).append(source.substring(index+pettern.length(), source.length())).toString();
	        // Searching resumes after the inserted text, so a replacement containing the pattern
	        // is not replaced again. Replacing "a" with "aa" in "aa" gives "aaaa".
	        last = index + replace.length() + (pettern.length() == 0 ? 1 : 0);
	        index = last > source.length() ? -1 : source.indexOf(pettern, last);
	    }
	    return source;
	}
	
	/**
	 * regex (正規表現)による検索を行います。
	 * @param targetStr 検索対象文字列
	 * @param regexStr 正規表現文字列
	 * @return マッチを返します。<br>
	 * trueが返される場合は、マッチングが行われてました。<br>
	 * falseが返される場合は、一致しない事を意味します。
	 */
	public static boolean matchesRegex(String targetStr, String regexStr) {
		Pattern pt = Pattern.compile(regexStr);
		// find() accepts a match anywhere in the text. The pattern is compiled on every call.
		return pt.matcher(targetStr).find();

	}

	/**
	 * Levenshtein distanceのアルゴリズムから、2つの文字列間のスコアを求めます。
	 * 
	 * @param lhs 比較する文字列
	 * @param rhs 比較する文字列
	 * @return 2つの文字列間の編集距離
	 */
	public static int getLevenshteinDistance(String lhs, String rhs) {
		int len0 = lhs.length();
		int len1 = rhs.length();

		if (len0 == 0) {
			return len1;
		}
		if (len1 == 0) {
			return len0;
		}

		// cost[i][j] is the distance between the first i chars of lhs and the first j of rhs. For
		// example, "kitten" and "sitting" give 3.
		int[][] cost = new int[len0 + 1][len1 + 1];

		for (int i = 0; i <= len0; i++) {
			cost[i][0] = i;
		}
		for (int j = 0; j <= len1; j++) {
			cost[0][j] = j;
		}

		for (int i = 1; i <= len0; i++) {
			char lc = lhs.charAt(i - 1);

			for (int j = 1; j <= len1; j++) {
				int match = (lc == rhs.charAt(j - 1)) ? 0 : 1;

				cost[i][j] = Math.min(cost[i - 1][j] + 1,
						Math.min(cost[i][j - 1] + 1, cost[i - 1][j - 1] + match));
			}
		}

		return cost[len0][len1];
	}
}
