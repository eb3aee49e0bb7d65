/*
 * Turns a label into an element name following the LC3 rule. createLC3Name runs the steps in a
 * fixed order: optional abbreviation of the whole label, splitting into words by the character
 * rule, dropping connective words and capitalizing each word, then cleaning the first character,
 * limiting the length and finally avoiding names already taken. All switches, the connective word
 * set and the abbreviation list are instance state shared by the steps; initialize puts them back
 * to defaults. With the defaults, "Cash and cash equivalents" becomes "CashAndCashEquivalents".
 */
package com.belnonex.xml.xbrl.util.xwand.frta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * ラベルから FRTA の LC3 規則 (Label CamelCase Concatenation) に沿った要素名を作る。
 * <ol>
 * <li>略語を使う場合、ラベルの単語を略語に置き換える。</li>
 * <li>英数字以外 (英数字のみとしない場合は XML 名に使えない文字) で単語に区切る。</li>
 * <li>接続詞を除く場合、接続詞の単語を除く。</li>
 * <li>各単語の先頭を大文字にして連結し、名前の先頭を大文字にする。</li>
 * <li>先頭の下線を除き、数字で始まる名前には下線を付ける。256 文字以内に切り詰める。</li>
 * <li>既存の名前と重なる場合、規則 (0: 番号、1: 接尾辞、2: 接頭辞) に従って変える。</li>
 * </ol>
 */
public class LabelLC3Converter {
	/** 既定の接続詞 */
	private static final String[] DEFAULT_CONNECTIVE_WORDS = {
		"a", "an", "and", "at", "by", "for", "from", "in", "of", "on", "or", "the", "to", "with"
	};

	/**
	 * When on, a name not starting with a letter or underscore gets a leading underscore, and with
	 * onlyAlphaNumericChar off it limits word characters to letters, digits, "_", "-" and ".".
	 */
	private boolean lc3CheckIllegalChar;
	/**
	 * When on, only ASCII letters and digits make up words; it takes precedence over
	 * lc3CheckIllegalChar in isWordChar.
	 */
	private boolean onlyAlphaNumericChar;
	private boolean lc3FirstCharCapitalized;
	private boolean wordFirstCharCapitalized;
	private boolean lc3DeleteFirstCharUnderscore;
	private boolean lc3ConnectiveWordDrop;
	private boolean lc3Limited256;
	private boolean lc3UseAbbreviation;
	/**
	 * 0 numbers a clashing name, 1 appends conflictSuffix and 2 prepends conflictPrefix before
	 * numbering; any other value acts as 0.
	 */
	private short lc3ConflictHandleRule;
	private String conflictPrefix;
	private String conflictSuffix;
	/**
	 * Kept in insertion order; matching against it ignores case.
	 */
	private Set<String> connectiveWords = new LinkedHashSet<String>();
	/** 元の単語と略語の組 (String[2]) のリスト */
	private ArrayList abbreviations = new ArrayList();

	public LabelLC3Converter() {
		// Sets every field to its default, so a new converter and one after initialize behave the
		// same.
		initialize();
	}

	/**
	 * すべての設定を既定値に戻す。
	 */
	public void initialize() {
		lc3CheckIllegalChar = true;
		onlyAlphaNumericChar = true;
		lc3FirstCharCapitalized = true;
		wordFirstCharCapitalized = true;
		lc3DeleteFirstCharUnderscore = true;
		lc3ConnectiveWordDrop = false;
		lc3Limited256 = true;
		lc3UseAbbreviation = false;
		lc3ConflictHandleRule = 0;
		conflictPrefix = "";
		conflictSuffix = "";
		// Cleared and refilled, so words added earlier are lost.
		connectiveWords.clear();
		for (int i = 0; i < DEFAULT_CONNECTIVE_WORDS.length; i++) {
			connectiveWords.add(DEFAULT_CONNECTIVE_WORDS[i]);
		}
		abbreviations.clear();
	}

	/**
	 * ラベルから LC3 の要素名を作る。existingNames に含まれる名前とは重ならない名前を返す
	 * (existingNames には加えない)。名前を作れない場合は null を返す。
	 */
	public String createLC3Name(String label, Set existingNames) {
		// A null label gives null; an empty label also gives null later, because no word is
		// produced.
		if (label == null) {
			return null;
		}
		// Abbreviation runs on the raw label before splitting, so an abbreviation's own characters
		// are then split by the word rule.
		String text = lc3UseAbbreviation ? abbreviate(label) : label;

		StringBuffer name = new StringBuffer();
		StringBuffer word = new StringBuffer();
		for (int i = 0, len = text.length(); i <= len; i++) {
			// The extra pass with a space flushes the last word; a space is never a word character
			// in any mode, so the flush always happens.
			char c = (i < len) ? text.charAt(i) : ' ';
			if (isWordChar(c)) {
				word.append(c);
			} else if (word.length() > 0) {
				appendWord(name, word.toString());
				word.setLength(0);
			}
		}

		// Only matters when underscores can be word characters, which happens only with
		// onlyAlphaNumericChar off.
		if (lc3DeleteFirstCharUnderscore) {
			while (name.length() > 0 && name.charAt(0) == '_') {
				name.deleteCharAt(0);
			}
		}
		// Checked after underscore removal, so a label made only of underscores gives null.
		if (name.length() == 0) {
			return null;
		}
		if (lc3FirstCharCapitalized) {
			name.setCharAt(0, Character.toUpperCase(name.charAt(0)));
		}
		// Runs after underscore removal, so the added underscore stays: "1st quarter" gives
		// "1stQuarter" and then "_1stQuarter".
		if (lc3CheckIllegalChar && !Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') {
			name.insert(0, '_');
		}
		// The 256 limit is applied after the underscore is added, so the underscore counts toward
		// it.
		String result = limit(name.toString());
		return resolveConflict(result, existingNames);
	}

	private boolean isWordChar(char c) {
		if (onlyAlphaNumericChar) {
			return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9');
		}
		if (lc3CheckIllegalChar) {
			return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.';
		}
		// With both checks off, every non-whitespace character, including punctuation, is part of
		// a word.
		return !Character.isWhitespace(c);
	}

	private void appendWord(StringBuffer name, String word) {
		// Dropped words are compared ignoring case, so "And" and "AND" are both dropped when
		// dropping is on; by default it is off.
		if (lc3ConnectiveWordDrop && isConnectiveWord(word)) {
			return;
		}
		if (wordFirstCharCapitalized) {
			// The caller only passes non-empty words, so charAt(0) is safe; the rest of the word
			// keeps its case.
			name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		} else {
			name.append(word);
		}
	}

	private boolean isConnectiveWord(String word) {
		for (Iterator it = connectiveWords.iterator(); it.hasNext();) {
			if (word.equalsIgnoreCase((String)it.next())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ラベル中の単語 (英数字の並び) のうち、登録された元の単語と一致するものを略語に置き換える。
	 */
	private String abbreviate(String label) {
		StringBuffer result = new StringBuffer();
		StringBuffer word = new StringBuffer();
		for (int i = 0, len = label.length(); i <= len; i++) {
			// The end sentinel is never appended, since both uses below check i < len.
			char c = (i < len) ? label.charAt(i) : 0;
			if (i < len && Character.isLetterOrDigit(c)) {
				word.append(c);
				continue;
			}
			if (word.length() > 0) {
				result.append(getAbbreviation(word.toString()));
				word.setLength(0);
			}
			if (i < len) {
				result.append(c);
			}
		}
		return result.toString();
	}

	private String getAbbreviation(String word) {
		for (int i = 0, size = abbreviations.size(); i < size; i++) {
			String[] pair = (String[])abbreviations.get(i);
			// Lookup ignores case and the first match wins, so of entries that differ only by case
			// the earliest added is used; a null abbreviation leaves the word as it is.
			if (pair[0] != null && pair[0].equalsIgnoreCase(word)) {
				return (pair[1] != null) ? pair[1] : word;
			}
		}
		return word;
	}

	private String limit(String name) {
		// Applies only when the limit is on; a 300 character name keeps its first 256 characters.
		return (lc3Limited256 && name.length() > 256) ? name.substring(0, 256) : name;
	}

	private String resolveConflict(String name, Set existingNames) {
		// A null set means no conflicts, and the set is only read, never changed.
		if (existingNames == null || !existingNames.contains(name)) {
			return name;
		}
		String base = name;
		// An empty or null affix falls back to plain numbering. With rule 1 and suffix "Ext", a
		// taken "Cash" first tries "CashExt".
		if (lc3ConflictHandleRule == 1 && conflictSuffix != null && conflictSuffix.length() > 0) {
			base = limit(name + conflictSuffix);
		} else if (lc3ConflictHandleRule == 2 && conflictPrefix != null && conflictPrefix.length() > 0) {
			base = limit(conflictPrefix + name);
		}
		if (!existingNames.contains(base)) {
			return base;
		}
		// 重ならなくなるまで番号を付ける
		for (int n = 2; ; n++) {
			String number = String.valueOf(n);
			// Numbers start at 2 ("Cash2", "Cash3", and so on). When the limit is on and a 256
			// character base gets "2", the base is cut to 255 characters so the result stays at
			// 256.
			String candidate = (lc3Limited256 && base.length() + number.length() > 256)
				? base.substring(0, 256 - number.length()) + number : base + number;
			if (!existingNames.contains(candidate)) {
				return candidate;
			}
		}
	}

	public boolean isLC3CheckIllegalChar() {
		return lc3CheckIllegalChar;
	}

	public void setLC3CheckIllegalChar(boolean value) {
		lc3CheckIllegalChar = value;
	}

	public boolean isOnlyAlphaNumericCha() {
		return onlyAlphaNumericChar;
	}

	public void setOnlyAlphaNumericChar(boolean value) {
		onlyAlphaNumericChar = value;
	}

	public boolean isLC3FirstCharCapitalized() {
		return lc3FirstCharCapitalized;
	}

	public void setLC3FirstCharCapitalized(boolean value) {
		lc3FirstCharCapitalized = value;
	}

	public boolean isWordFirstCharCapitalized() {
		return wordFirstCharCapitalized;
	}

	public void setWordFirstCharCapitalized(boolean value) {
		wordFirstCharCapitalized = value;
	}

	public boolean isLC3DeleteFirstCharUndersocre() {
		return lc3DeleteFirstCharUnderscore;
	}

	public void setLC3DeleteFirstCharUndersocre(boolean value) {
		lc3DeleteFirstCharUnderscore = value;
	}

	public boolean isLC3ConnectiveWOrdDrop() {
		return lc3ConnectiveWordDrop;
	}

	public void setLC3ConnectiveWordDrop(boolean value) {
		lc3ConnectiveWordDrop = value;
	}

	public boolean isLC3Limited256() {
		return lc3Limited256;
	}

	public void setLC3Limited256(boolean value) {
		lc3Limited256 = value;
	}

	public boolean isLC3UseAbbreviation() {
		return lc3UseAbbreviation;
	}

	public void setLC3UseAbbreviation(boolean value) {
		lc3UseAbbreviation = value;
	}

	/**
	 * 名前が重なった場合の規則 (0: 番号、1: 接尾辞、2: 接頭辞) を返す。
	 */
	public short getLC3ConflictHandleRule() {
		return lc3ConflictHandleRule;
	}

	public void setLC3ConflictHandleRule(short rule) {
		lc3ConflictHandleRule = rule;
	}

	public String getConflictPrefix() {
		return conflictPrefix;
	}

	public void setConflictPrefix(String prefix) {
		conflictPrefix = prefix;
	}

	public String getConflictSuffix() {
		return conflictSuffix;
	}

	public void setConflictSuffix(String suffix) {
		conflictSuffix = suffix;
	}

	/**
	 * Returns the live set, so changes through it affect later conversions.
	 */
	public Set<String> getConnectiveWords() {
		return connectiveWords;
	}

	public void addConnectiveWord(String word) {
		connectiveWords.add(word);
	}

	public void clearConnectiveWord() {
		connectiveWords.clear();
	}

	/**
	 * 元の単語と略語の組 (String[2]) のリストを返す。
	 */
	public ArrayList getAbbreviation() {
		// Returns the live list of String[2] pairs used by abbreviation.
		return abbreviations;
	}

	/**
	 * 略語を登録する。同じ元の単語が登録されていれば略語を置き換える。
	 */
	public void addAbbreviation(String original, String abbreviation) {
		for (int i = 0, size = abbreviations.size(); i < size; i++) {
			String[] pair = (String[])abbreviations.get(i);
			// Replacement here compares case-sensitively, unlike the case-insensitive lookup, so
			// "Amount" and "amount" become two entries.
			if (pair[0] != null && pair[0].equals(original)) {
				pair[1] = abbreviation;
				return;
			}
		}
		abbreviations.add(new String[] {original, abbreviation});
	}
}
