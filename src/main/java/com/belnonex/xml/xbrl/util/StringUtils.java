/*
 * Static string helpers for the XBRL code. Most methods forward to Utils, while message
 * truncation, literal replacement, regex and wildcard matching, edit distance, standard-role
 * lookup and null/empty conversion are done here. A fixed set of role and arcrole URIs and one
 * shared RegexpMatcher are built once in the static initializer. accept reconfigures that shared
 * matcher on every call, so it is synchronized on the class lock, which split also holds.
 */
package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtils {
  /**
   * Exact, case-sensitive URI strings compared by isXbrlStdRole; filled only in the static block
   * and never changed after.
   */
  private final static Set standardRoles = new HashSet();
  /**
   * One matcher shared by all callers; accept sets its word, case and mode before each match, so
   * those steps must stay inside the synchronized method.
   */
  private static RegexpMatcher regexpMatcher;
  /**
   * Default total limit and kept-tail length used by getPreferredMessage(String).
   */
  public static final int MAX_MES_LENGTH = 10000;
  public static final int SUFFIX_LENGTH = 1000;

  static {
    standardRoles.add("http://www.xbrl.org/2003/role/link");
    standardRoles.add("http://www.xbrl.org/2003/role/label");
    standardRoles.add("http://www.xbrl.org/2003/role/totalLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/terseLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/positiveLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/zeroLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
    standardRoles.add("http://www.xbrl.org/2003/role/documentation");
    standardRoles.add("http://www.xbrl.org/2003/role/definitionGuidance");
    standardRoles.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    standardRoles.add("http://www.xbrl.org/2003/role/presentationGuidance");
    standardRoles.add("http://www.xbrl.org/2003/role/measurementGuidance");
    standardRoles.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    standardRoles.add("http://www.xbrl.org/2003/role/exampleGuidance");
    standardRoles.add("http://www.xbrl.org/2003/role/reference");
    standardRoles.add("http://www.xbrl.org/2003/role/definitionRef");
    standardRoles.add("http://www.xbrl.org/2003/role/disclosureRef");
    standardRoles.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
    standardRoles.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
    standardRoles.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");
    standardRoles.add("http://www.xbrl.org/2003/role/presentationRef");
    standardRoles.add("http://www.xbrl.org/2003/role/measurementRef");
    standardRoles.add("http://www.xbrl.org/2003/role/commentaryRef");
    standardRoles.add("http://www.xbrl.org/2003/role/exampleRef");
    standardRoles.add("http://www.xbrl.org/2003/role/footnote");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/parent-child");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/summation-item");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/general-special");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/requires-element");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/concept-label");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/concept-reference");
    standardRoles.add("http://www.xbrl.org/2003/arcrole/fact-footnote");
    regexpMatcher = new RegexpMatcher();
  }
  //空白を正規化した文字列を取得
  public final static String normalizeSpace(String s) {
    return Utils.normalizeSpace(s);
  }
  //空白かどうかチェック
  public static boolean isWhiteSpace(char ch) {
    // The range test rejects any char above space before the equality tests run; only space, tab,
    // CR, LF and form feed pass.
    return (ch <= 0x20) && (ch == 0x20 || ch == 0x9 || ch == 0xD || ch == 0xA || ch == 0xC);
  }

  /*
    指定した区切り文字で分割して文字列の配列を取得します。
   */
  public final static synchronized String[] split(String s, String delim) {
    return Utils.split(s, delim);
  }

  /*
    指定した区切り文字で分割して文字列の配列を取得します。
    区切り文字は、スペース、タブ、改行コード、改ページが対象
   */
  public final static String[] split(String s) {
    return Utils.split(s, " \t\n\r\f");
  }

  /*
    文字列の配列（a）をセパレータ（strSep）で連結した文字列(String)に変換。
   */
  public final static String join(String[] a, String strSep) {
    return Utils.join(a, strSep);
  }

  public final static String getPreferredMessage(String msg) {
    return getPreferredMessage(msg, MAX_MES_LENGTH, SUFFIX_LENGTH);
  }

  public final static String getPreferredMessage(String msg, int maxLen, int postFixLen) {
    // maxLen must leave room for the kept tail plus the three-character ellipsis; for example,
    // maxLen 5 with postFixLen 3 throws.
    if (maxLen < 0 || postFixLen < 0 || maxLen < postFixLen + 3) {
      throw new IllegalArgumentException();
    }

    // With the defaults, a 12000-char message becomes its first 8997 chars, then "...", then its
    // last 1000 chars, exactly 10000 in total; messages at or under maxLen come back unchanged.
    if (msg.length() > maxLen) {
      return msg.substring(0, maxLen - postFixLen - 3) + "..." + msg.substring(msg.length() - postFixLen);
    }
    return msg;
  }

  public final static String formatToDateTime(Date date, boolean withTimeZone) {
    return Utils.formatToDateTime(date, withTimeZone);
  }

  public final static Date parseFromDateTime(String xsDateTime) {
    return Utils.parseFromDateTime(xsDateTime);
  }

  public final static String replace(String target, String match, String replacement) {
    // Equal match and replacement returns target at once; otherwise every literal occurrence is
    // replaced left to right.
    if (match.equals(replacement)) {
      return target;
    }
    // Starting at -1 works because indexOf treats a negative start as 0.
    int i = -1;
    int pos;
    while (i <= target.length() && (pos = target.indexOf(match, i)) >= 0) {
      // The scan resumes just after the inserted replacement, so replacement text is never
      // rescanned. With an empty match the extra 1 skips one original char: replace("ab", "", "x")
      // inserts at 0, 2 and 4, giving "xaxbx", then i=6 exceeds the length 5 and the loop ends.
      int len = pos + replacement.length() + (match.length() == 0 ? 1 : 0);
      target = target.substring(0, pos) + replacement
          + target.substring(pos + match.length(), target.length());
      i = len;
    }

    return target;
  }

  // 正規表現による文字列抽出チェック
  public static boolean matchesRegex(String source, String regex) {
    // The pattern is compiled on every call, and find() succeeds on any matching substring, so "b"
    // matches "abc"; an invalid regex throws PatternSyntaxException.
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(source);

    return matcher.find();
  }

  /*
  	指定の文字列が含まれているかチェック
   */
  public final static synchronized boolean accept(String Title, String Str, boolean isExactMatch, boolean isAnd) {
    // A null Title or Str returns false without touching the shared matcher.
    boolean isRet = false;

    if (Title != null && Str != null) {
      regexpMatcher.setWord(Str);
      // isExactMatch true turns case-insensitive matching off.
      regexpMatcher.setCaseInsensitive(!isExactMatch); //true:  大文字小文字を区別

      // isAnd selects regular-expression mode; otherwise Str is read as a wildcard pattern.
      if (isAnd) {
        regexpMatcher.setMode(RegexpMatcher.MODE_REGEXP);
      } else {
        regexpMatcher.setMode(RegexpMatcher.MODE_WILDCARD);
      }

      isRet = regexpMatcher.matches(Title);
    }

    return isRet;
  }
  //Levenshtein distance（レーベンシュタイン距離）による類似度算出
  public static int getLevenshteinDistance(String s, String t) {
    int l1 = s.length();
    int l2 = t.length();
    // An empty input short-circuits: the distance is the other string's length.
    if (l1 == 0) {
      return l2;
    }
    if (l2 == 0) {
      return l1;
    }
    int[][] a = new int[l1 + 1][l2 + 1];
    // Row and column zero: turning a prefix into the empty string costs its length.
    for (int i = 0; i <= l1; i++) {
      a[i][0] = i;
    }
    for (int j = 0; j <= l2; j++) {
      a[0][j] = j;
    }
    for (int i = 1; i <= l1; i++) {
      char c = s.charAt(i - 1);
      for (int j = 1; j <= l2; j++) {
        int cost = (c == t.charAt(j - 1)) ? 0 : 1;
        // Takes the cheapest of deleting from s, inserting from t, or substituting, which is free
        // when the chars match.
        a[i][j] = Math.min(a[i - 1][j] + 1, Math.min(a[i][j - 1] + 1, a[i - 1][j - 1] + cost));
      }
    }
    return a[l1][l2];
  }
  //XBRL 標準のロール／アークロールかチェック
  public final static boolean isXbrlStdRole(String role) {
    return role != null && standardRoles.contains(role);
  }
  //null or empty チェック
  public final static boolean isNullOrEmpty(String s) {
    return s == null || s.length() == 0;
  }
  //empty チェック
  public final static boolean isEmpty(String s) {
    // Unlike isNullOrEmpty, null yields false here.
    return s != null && s.length() == 0;
  }
  //null の場合は空文字列を返す
  public final static String getNonNullString(String s) {
    return s != null ? s : "";
  }
  //空文字列の場合は null を返す
  public final static String getNonEmptyString(String s) {
    // An empty string becomes null; null and non-empty strings pass through unchanged.
    return (s == null || s.length() > 0) ? s : null;
  }
  //BigDecimal の文字列表現を Utils より取得
  public final static String toString(BigDecimal value) {
    return Utils.toString(value);
  }
}
