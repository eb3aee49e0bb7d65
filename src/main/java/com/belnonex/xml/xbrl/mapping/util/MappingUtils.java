package com.belnonex.xml.xbrl.mapping.util;

import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.MappingFilter;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * <code>Mapping</code> に関連する便利なメソッドを提供します。
 *
 */
public class MappingUtils {

	/** 小数部桁数の最大値 */
	public static final int MAX_SCALE = 15;
	
	/** ロケールから数値の桁区切り文字、小数点文字およびマイナス記号を取得するための <code>DecimalFormatSymbols</code> オブジェクト */
	private static final DecimalFormatSymbols DECIMAL_FORMAT_SYMBOLS_LOCALE = new DecimalFormatSymbols();
	
	/** 英語ロケールから数値の桁区切り文字、小数点文字およびマイナス記号を取得するための <code>DecimalFormatSymbols</code> オブジェクト */
	private static final DecimalFormatSymbols DECIMAL_FORMAT_SYMBOLS_EN = new DecimalFormatSymbols(Locale.ENGLISH);
	
	/** 空の <code>Mapping</code> 配列 */
	private static final Mapping[] EMPTY_MAPPING_ARRAY = new Mapping[0];
	
	/** マージされたセルの有無を判定するオブジェクト */
	private static MergedCellChecker mergedCellChecker;
	
	static {
		// The grid class is probed by name so this class loads without it; any Throwable,
		// including linkage errors, selects the checker that always returns false.
		boolean isClassAvailable = true;
		try {
			Class.forName("com.belnonex.xml.xbrl.swing.grid.StyledSheet");
		}
		catch (Throwable t) {
			isClassAvailable = false;
		}
		if (isClassAvailable) {
			mergedCellChecker = new StyledSheetAvailableMergedCellChecker();
		}
		else {
			mergedCellChecker = new StyledSheetUnavailableMergedCellChecker();
		}
	}
	
	/**
	 * インスタンス化は許可しません.
	 */
	private MappingUtils() {
	}
	
	/**
	 * 与えられた数字を通常の十進小数で表されるように調整します。
	 * <ul>
	 *     <li>桁区切り文字を除去</li>
	 *     <li>小数点文字を変換</li>
	 *     <li>マイナス記号を変換</li>
	 *     <li>白/黒の上向き三角をマイナス記号に変換</li>
	 *     <li>数字、マイナス記号、小数点、括弧以外の文字を除去</li>
	 *     <li>括弧で括られた数字を負の値に変換</li>
	 * </ul>
	 * 
	 * @param value 正規化する値
	 * @param symbols ロケール固有の情報が含まれた <code>DecimalFormatSymbols</code> オブジェクト
	 * @return 正規化された値
	 */
	public static String normalizeNumericValue(String value, DecimalFormatSymbols symbols) {
		// value must not be null. Grouping separators are removed before the decimal separator is
		// mapped to '.', so with grouping '.' and decimal ',' the text "1.234,5" becomes "1234.5"
		// instead of losing its point.
		if (value.indexOf(symbols.getGroupingSeparator()) != -1) {
			StringBuffer normalized = new StringBuffer();
			for (int i = 0, positionMax = value.length(); i < positionMax; ++i) {
				char c = value.charAt(i);
				if (c == symbols.getGroupingSeparator()) {
					continue;
				}
				normalized.append(c);
			}
			value = normalized.toString();
		}
		
		// 小数点文字
		value = value.replace(symbols.getDecimalSeparator(), '.');
		
		// マイナス記号
		value = value.replace(symbols.getMinusSign(), '-');
		
		// 白/黒の上向き三角
		value = value.replace('\u25B3', '-').replace('\u25B2', '-');
		
		// 数字、マイナス記号、小数点文字、括弧以外を除去
		value = value.replaceAll("[^-0-9.()]", "");
		
		// 括弧が含まれる場合は括弧を外し、先頭または末尾が括弧ならマイナスを付加
		boolean minus = false;
		// All parentheses are removed, but only a leading '(' or a trailing ')' marks the value
		// negative: in English "(1,234)" becomes "-1234".
		if (value.indexOf('(') != -1 || value.indexOf(')') != -1) {
			if (value.matches("^\\(.*$") || value.matches(".*\\)$")) {
				minus = true;
			}
			value = value.replaceAll("[()]", "");
			if (minus) {
				value = "-" + value;
			}
		}
		
		// The result is not checked as a number: text with no digits gives "", and repeated points
		// or minus signs are left in place.
		return value;
	}
	
	/**
	 * 現在のロケールに基づき、与えられた値を通常の十進小数で表されるように調整します。
	 * 
	 * @param value 正規化する値
	 * @return 正規化された値
	 * @see #normalizeNumericValue(String, DecimalFormatSymbols)
	 */
	public static String normalizeNumericValueByCurrentLocale(String value) {
		// The symbols come from the default locale as it was when this class was loaded.
		return normalizeNumericValue(value, DECIMAL_FORMAT_SYMBOLS_LOCALE);
	}
	
	/**
	 * 英語ロケールに基づき、与えられた値を通常の十進小数で表されるように調整します。
	 * 
	 * @param value 正規化する値
	 * @return 正規化された値
	 * @see #normalizeNumericValue(String, DecimalFormatSymbols)
	 */
	public static String normalizeNumericValueByEnglishLocale(String value) {
		return normalizeNumericValue(value, DECIMAL_FORMAT_SYMBOLS_EN);
	}
	
	/**
	 * 指定された <code>Mapping</code> から、 <code>SINGLE</code> タイプのみの <code>Mapping</code> 配列を作成します.
	 * <p/>
	 * 指定された <code>Mapping</code> が <code>MappingContainer</code> の場合は、子階層を再帰的に
	 * 検索して <code>SINGLE</code> タイプの <code>Mapping</code> をかき集めます。
	 * 指定された <code>Mapping</code> が <code>MappingContainer</code> でない場合は空の配列を返します。
	 * 
	 * @param mapping 検索する <code>Mapping</code>
	 * @return <code>SINGLE</code> タイプの <code>Mapping</code> 配列
	 */
	public static Mapping[] getAllSingleMappings(Mapping mapping) {
		if (mapping instanceof MappingContainer) {
			MappingContainer container = (MappingContainer) mapping;
			return container.getMappings(new MappingFilter() {
				public boolean accept(Mapping mapping) {
					// 0 は SINGLE タイプ
					return mapping.getMappingType() == Mapping.TYPE_SINGLE;
				}
			}, true);
		}
		else {
			// A shared zero-length array, so non-container input allocates nothing.
			return EMPTY_MAPPING_ARRAY;
		}
	}
	
	/**
	 * 指定された <code>Mapping</code> から、 <code>REPEAT</code> タイプのみの <code>Mapping</code> 配列を作成します。
	 * <p/>
	 * 指定された <code>Mapping</code> が <code>MappingContainer</code> の場合は、子階層を再帰的に
	 * 検索して <code>REPEAT</code> タイプの <code>Mapping</code> をかき集めます。
	 * 指定された <code>Mapping</code> が <code>MappingContainer</code> でない場合は空の配列を返します。
	 * 
	 * @param mapping 検索する <code>Mapping</code>
	 * @return <code>REPEAT</code> タイプの <code>Mapping</code> 配列
	 */
	public static Mapping[] getAllRepeatMappings(Mapping mapping) {
		if (mapping instanceof MappingContainer) {
			MappingContainer container = (MappingContainer) mapping;
			return container.getMappings(new MappingFilter() {
				public boolean accept(Mapping mapping) {
					// 2 は REPEAT タイプ
					return mapping.getMappingType() == Mapping.TYPE_REPEAT;
				}
			}, true);
		}
		else {
			return EMPTY_MAPPING_ARRAY;
		}
	}
	
	/**
	 * 指定された <code>SingleMapLocation</code> オブジェクトのセルロケーション配列を取得します。
	 * <p/>
	 * 指定された <code>SingleMapLocation</code> が <code>CompositeMapLocation</code> でない場合は、
	 * <code>{ mapLocation }</code> という <code>SingleMapLocation</code> の配列を返します。
	 * 指定された <code>SingleMapLocation</code> が <code>CompositeMapLocation</code> の場合は
	 * その子要素を順に格納した配列を返します。
	 * 
	 * @param mapLocation 検索する <code>SingleMapLocation</code>
	 * @return <code>SingleMapLocation</code> オブジェクトの配列
	 */
	public static SingleMapLocation[] getSingleMapLocations(SingleMapLocation mapLocation) {
		if (mapLocation instanceof CompositeMapLocation) {
			CompositeMapLocation compositeMapLocation = (CompositeMapLocation) mapLocation;
			// Children are copied in index order; a composite with no children gives an empty
			// array.
			SingleMapLocation[] locations = new SingleMapLocation[compositeMapLocation.getChildCount()];
			for (int counter = 0; counter < locations.length; ++counter) {
				locations[counter] = compositeMapLocation.getChild(counter);
			}
			return locations;
		}
		else {
			return new SingleMapLocation[] { mapLocation };
		}
	}
	
	/**
	 * 除算を実行し、除算による無限に続く小数部の展開に対応します。
	 * 
	 * @param dividend 被除数
	 * @param divisor 除数
	 * @param scale 求める商の小数部桁数
	 * @return 求められた商
	 * @see #adjustScale(BigDecimal)
	 * @see #adjustScale(BigDecimal, int)
	 */
	public static BigDecimal divide(BigDecimal dividend, BigDecimal divisor, int scale) {
		// Rounds half up to scale, then drops trailing zeros: 1/4 at scale 4 is 0.2500, returned
		// as 0.25; 1/3 gives 0.3333. A zero divisor throws ArithmeticException.
		return adjustScale(dividend.divide(divisor, scale, BigDecimal.ROUND_HALF_UP));
	}
	
	/**
	 * 計算に誤差を伴う BigDecimal オブジェクトのスケールを適切な値に変換します。
	 * <p/>
	 * <code>BigDecimalFormat</code> による文字列表現から小数部末尾の0を除いた桁数をスケールとします。
	 * 
	 * @param number 計算する数値
	 * @return 適切なスケールを持つ BigDecimal オブジェクト
	 * @see com.belnonex.xml.xbrl.util.BigDecimalFormat#convertBigDecimalToString(BigDecimal)
	 */
	public static BigDecimal adjustScale(BigDecimal number) {
		// Values with scale zero or below, such as 1E+3 with scale -3, are returned unchanged.
		int scale = number.scale();
		if (scale <= 0) {
			return number;
		}
		
		String sBigDecimalForm = BigDecimalFormat.convertBigDecimalToString(number);
		
		int positionPoint = sBigDecimalForm.indexOf('.');
		// Formatted text without a point is rounded to scale 0.
		if (positionPoint == -1) {
			return (number.scale() <= 0) ? number : number.setScale(0, BigDecimal.ROUND_HALF_UP);
		}
		
		// Scans back toward the point for the last nonzero digit; its distance from the point is
		// the new scale, so "12.3400" gives 2. setScale is called without a rounding mode, which
		// depends on every dropped digit being zero.
		int adjustedScale = -1;
		for (int positionBack = sBigDecimalForm.length() - 1; positionPoint < positionBack; --positionBack) {
			if (sBigDecimalForm.charAt(positionBack) != '0') {
				adjustedScale = positionBack - positionPoint;
				break;
			}
		}
		// If every fractional digit is zero, as in "5.000", the scale becomes 0.
		return (adjustedScale != -1) ? number.setScale(adjustedScale) :
				(number.scale() <= 0) ? number : number.setScale(0, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * 指定した <code>BigDecimal</code> オブジェクトのスケールを指定した値以下に変換します。
	 * 
	 * @param number 計算する数値
	 * @param maxScale 許可する小数部桁数の最大値
	 * @return 適切なスケールを持つ <code>BigDecimal</code> オブジェクト
	 * @see #adjustScale(BigDecimal)
	 */
	public static BigDecimal adjustScale(BigDecimal number, int maxScale) {
		BigDecimal adjusted = adjustScale(number);
		// Trailing zeros are trimmed first, then the value is rounded half up only if still too
		// long: 0.123456 with maxScale 3 gives 0.123.
		if (adjusted.scale() > maxScale) {
			return adjusted.setScale(maxScale, BigDecimal.ROUND_HALF_UP);
		}
		else {
			return adjusted;
		}
	}
	
	/**
	 * 指定された行と列に位置するセルがスキップ可能なセルであるかを判定します。
	 * <p/>
	 * <code>StyledSheet</code> クラスが利用可能な環境ではマージされたセルの先頭以外のセルを
	 * スキップ可能と判定し、利用できない環境では常に false を返します。
	 * 
	 * @param sourceSheet スキップ可能なセルかどうかを調べる対象のシート
	 * @param row セルの行
	 * @param column セルの列
	 * @return 指定された行と列に位置するセルがスキップ可能なセルの場合は true 、さもなくば false
	 */
	public static boolean isSkippableCell(Sheet sourceSheet, int row, int column) {
		// The checker is fixed once by the static initializer for the life of the class.
		return mergedCellChecker.isSkippableCell(sourceSheet, row, column);
	}
	
}
