/*
 * Static string and URI helpers for the XBRL diff code. Many methods pass straight through to
 * Utils or XMLUtils. Others do the work here: stripping extensions, shortening long URIs for
 * display, turning file: URIs into system identifiers, checking role URIs against a fixed set, and
 * building timestamps. The URI conversion wrappers catch any exception and fall back to their
 * input, or to the base for relative URIs. getUnescapedSystemId chains toUnescapedURIString and
 * then toSystemId, which itself runs fixFileURI first.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class StringUtils {

  /**
   * Raw set of role and arcrole URI strings, filled only by the static block below and read only
   * by isXbrlStdRole. Matching is exact and case-sensitive, so a URI that differs by case or a
   * trailing slash is not standard.
   */
  private static final Set xbrlStdRoles = new HashSet();

  static {
    // The following roles are considered as "standard".
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/link");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/label");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/totalLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/terseLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/positiveLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/zeroLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/documentation");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/definitionGuidance");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/presentationGuidance");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/measurementGuidance");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/exampleGuidance");

    xbrlStdRoles.add("http://www.xbrl.org/2003/role/reference");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/definitionRef");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/disclosureRef");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/presentationRef");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/measurementRef");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/commentaryRef");
    xbrlStdRoles.add("http://www.xbrl.org/2003/role/exampleRef");

    xbrlStdRoles.add("http://www.xbrl.org/2003/role/footnote");

    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/parent-child");
    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/summation-item");
    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/general-special");
    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/essence-alias");
    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/requires-element");

    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/concept-label");
    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/concept-reference");
    xbrlStdRoles.add("http://www.xbrl.org/2003/arcrole/fact-footnote");
  }

  public static final String getFileName(String path) {
    return Utils.getFileName(path);
  }

  public static final String getLastPath(String path) {
    return Utils.getLastPath(path);
  }

  /**
   * Cuts at the last dot anywhere in the string, not only in the final segment. For example,
   * "a/b.tar.gz" becomes "a/b.tar", but "dir.v2/file" becomes "dir". A string with no dot, or
   * null, is returned unchanged.
   */
  public static final String withoutExtention(String path) {
    if (path != null) {
      int index = path.lastIndexOf('.');
      if (index >= 0) {
        path = path.substring(0, index);
      }
    }
    return path;
  }

  public static final String toAbsoluteURIString(String uriOrPath) {
    return Utils.toAbsoluteURIString(uriOrPath);
  }

  public static final String toAbsoluteURIString(String uriOrPath, String base) {
    return Utils.toAbsoluteURIString(uriOrPath, base);
  }

  /**
   * The string is returned unchanged if the conversion fails.
   */
  public static final String toEscapedAbsoluteURIString(String
      uriOrPath) {
    try {
      return Utils.toEscapedAbsoluteURIString(uriOrPath);
    } catch (Exception ex) {
      return uriOrPath;
    }
  }

  /**
   * The string is returned unchanged if the conversion fails.
   */
  public static final String toEscapedURIString(String uriOrPath) {
    try {
      return Utils.toEscapedURIString(uriOrPath);
    } catch (Exception ex) {
      return uriOrPath;
    }
  }

  /**
   * The string is returned unchanged if the conversion fails.
   */
  public static final String toUnescapedAbsoluteURIString(String uriOrPath) {
    try {
      // The URI is made absolute before it is unescaped. If either step throws, the original input
      // is returned, not the half-converted string.
      String s = Utils.toAbsoluteURIString(uriOrPath);
      return Utils.toUnescapedURIString(s);
    } catch (Exception ex) {
      return uriOrPath;
    }
  }

  /**
   * The string is returned unchanged if the conversion fails.
   */
  public static final String toUnescapedURIString(String uriOrPath) {
    try {
      return Utils.toUnescapedURIString(uriOrPath);
    } catch (Exception ex) {
      return uriOrPath;
    }
  }

  /**
   *  Returns a relative URI, or <code>baseUri</code> if the conversion fails.
   */

  public static final String toEscapedRelativeURIString(String schemaLocation, String baseUri) {
    try {
      return Utils.toEscapedRelativeURIString(schemaLocation, baseUri);
    } catch (Exception ex) {
      return baseUri;
    }
  }

  /**
   * Make a string that near sames as the given uri string and fit to display as the title.
   * @param uri The uri string.
   * @return The string that sames as the give uri partially or entirely
   * and constructed just like:
   * scheme:///first-directory-and-so/...lalst-directory-and-so/file.szx
   * So, the result string will be longer than 60 characters maybe.
   */
  public static final String getURIForDisplay(String uri) {
    // Strings shorter than 60 characters, and null, skip all shortening.
    if (uri != null && uri.length() >= 60) {
      // This is the last colon anywhere, which for a drive-letter URI is the drive's colon, so the
      // kept prefix runs through it. With no colon, idxOne + 1 is 0 and the prefix is empty.
      int idxOne = uri.lastIndexOf(':');
      int idx = uri.lastIndexOf('/');
      int idxTwo = uri.lastIndexOf('\\');
      int idxZero = Math.max(idx, idxTwo);
      if (idxZero == -1) {
        return uri;
      }
      // Whichever of '/' or '\\' comes last is used as the divider for every separator the
      // shortened form adds.
      char divider = uri.charAt(idxZero);
      String last = uri.substring(idxZero + 1);
      String prev = uri.substring(0, idxZero);
      idx = prev.lastIndexOf('/');
      idxTwo = prev.lastIndexOf('\\');
      int idxPrev = Math.max(idx, idxTwo);
      String prev2;
      int prevLen = prev.length();
      // A directory part under 50 characters is kept whole, so only an overlong file name can
      // still be cut below.
      if (prevLen < 50) {
        prev2 = "" + prev + divider;
      } else {
        // Only the last directory segment is kept, together with its own leading separator. For
        // example, a prefix "scheme:", segment "/dir" and file "name.xsd" give
        // "scheme:/.../dir/name.xsd".
        String prevPrev = prev.substring(Math.max(idxPrev, 0));
        int prevPrevLen = prevPrev.length();
        if (prevPrevLen < 30) {
          prev2 = "" + uri.substring(0, idxOne + 1) + divider + "..." +
              prevPrev + divider;
        } else {
          // A last directory segment of 30 or more characters is dropped entirely, leaving
          // "scheme:/.../" before the file name.
          prev2 = "" + uri.substring(0, idxOne + 1) + divider + "..." + divider;
        }
      }
      int lastLen = last.length();
      if (lastLen > 60) {
        last = last.substring(0, 60) + "...";
      }
      return prev2 + last;
    }
    return uri;
  }

  public static final String[] split(String normalizedSpaceSep) {
    return Utils.split(normalizedSpaceSep);
  }

  public static final String[] split(String separator, String str) {
    return Utils.split(separator, str);
  }

  public static final String join(String[] arr, String separator) {
    return Utils.join(arr, separator);
  }

  /**
   * Linear scan that compares with DiffUtils.equals. The array itself must not be null, since its
   * length is read first.
   */
  public static final boolean contains(String[] strings, String str) {
    int len = strings.length;
    for (int i = 0; i < len; i++) {
      if (DiffUtils.equals(strings[i], str)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns a normalized value part of W3C Schema xsd:any.
   */
  public static final String getNormalizedURIOfAny(String any) {
    // The string is split with the one-argument split and rejoined with single spaces, so the
    // result depends entirely on how Utils.split breaks it.
    String arr[] = split(any);
    return join(arr, " ");
  }

  public static final String getNonNullString(String value) {
    if (value != null) {
      return value;
    } else {
      return "";
    }
  }

  /**
   * The counterpart of getNonNullString: both null and "" map to null.
   */
  public static final String getNonEmptyString(String value) {
    if (value != null && value.length() > 0) {
      return value;
    } else {
      return null;
    }
  }

  /**
   * Returns a system identifier from an URI.
   * The given URI does never fail to transform to a system identifier.
   */
  public static final String getUnescapedSystemId(String uri) {
    if (uri == null) {
      return null;
    }
    // toUnescapedURIString already catches its own exceptions, so a failure here can only come
    // from toSystemId. In that case uri keeps its unescaped value.
    try {
      uri = toUnescapedURIString(uri);
      uri = toSystemId(uri);
    } catch (Exception ex) {
    }
    return uri;
  }

  /**
   * Returns a system identifier by removing the "file:" scheme from an URI.
   */
  public static final String toSystemId(String uri) {
    if (uri == null) {
      return null;
    }
    // fixFileURI runs before the prefix checks, so they see its output rather than the raw
    // argument.
    uri = fixFileURI(uri);
    String systemId;
    if (uri.startsWith("file:///")) {
      // for Windows.
      // "/C:/" to  "C:\", for example.
      systemId = uri.substring(7).replace('/', File.separatorChar);
      if (systemId.length() > 2 && systemId.charAt(2) == ':') {
        String ss = systemId.substring(1,2).toUpperCase();
        systemId = ss + systemId.substring(2);
      }
    } else if (uri.startsWith("file://")) {
      // for Unix; the leading "//" is kept.
      systemId = uri.substring(5).replace('/', File.separatorChar);
    } else {
      // Any other form, including "file:/x" with a single slash, is returned as fixFileURI left
      // it.
      systemId = uri;
    }
    return systemId;
  }

  /**
   * Fixes a given URI and returns a fixed one.
   */
  public static final String fixFileURI(String uri) {
    return Utils.fixFileURI(uri);
  }

  /**
   * Whether uriString is "standard" or not
   * for XBRL role and arcrole.
   */
  public static final boolean isXbrlStdRole(String uriString) {
    return uriString != null && xbrlStdRoles.contains(uriString);
  }

  /**
   * String date is yyyymmddhhmmss format.
   */
  public static final String getDateTimeString() {
    return getDateTimeString(null);
  }

  /**
   * @param millis String date is yyyymmddhhmmss format.
   * If <code>millis</code> is null, current time is used.
   */
  public static final String getDateTimeString(Long millis) {
    // The calendar uses the default time zone and locale, so the fields are local time. Passing
    // millis replaces the current instant.
    Calendar calendar = new GregorianCalendar();
    if (millis != null) {
      calendar.setTimeInMillis(millis.longValue());
    }
    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from zero, hence the +1.
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DATE);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int min = calendar.get(Calendar.MINUTE);
    int sec = calendar.get(Calendar.SECOND);

    StringBuffer buf = new StringBuffer();
    // Each field is zero-padded, for example month 3 becomes "03". Four-digit years therefore give
    // exactly 14 digits, and a longer year just makes the string longer.
    buf.append(formatPadded(year, 4));
    buf.append(formatPadded(month, 2));
    buf.append(formatPadded(day, 2));
    buf.append(formatPadded(hour, 2));
    buf.append(formatPadded(min, 2));
    buf.append(formatPadded(sec, 2));
    return buf.toString();
  }

  private static final String formatPadded(int value, int padLen) {
    // The pattern of padLen zeros sets the minimum digit count without capping larger values. UK
    // symbols keep the digits ASCII whatever the default locale is. A fresh DecimalFormat per call
    // means no instance, which is not thread-safe, is shared.
    DecimalFormat format = new DecimalFormat(zeros(padLen),
                                             new DecimalFormatSymbols(Locale.UK));
    return format.format(value);
  }

  /**
   * For example, zeros(2) returns "00".
   */
  private static final String zeros(int len) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < len; i++) {
      buf.append('0');
    }
    return buf.toString();
  }

  public static final String getNamespacePrefix(String qName) {
    return XMLUtils.getNamespacePrefix(qName);
  }

  public static final String getLocalName(String qName) {
    return XMLUtils.getLocalName(qName);
  }

  public static final String toString(double value) {
    return Utils.toString(value);
  }

  public static final String toString(BigDecimal value) {
    return Utils.toString(value);
  }

  public static final String[] toArray(List list) {
    // Elements must be Strings or null, otherwise toArray throws ArrayStoreException. A null list
    // throws NullPointerException.
    String[] arr = new String[list.size()];
    list.toArray(arr);
    return arr;
  }

  public static final String[] toArray(Set set) {
    // Array order follows the set's own iteration order, which for a HashSet is unspecified.
    String[] arr = new String[set.size()];
    set.toArray(arr);
    return arr;
  }

  public static final String trim(String value) {
    if (value != null) {
      value = value.trim();
    }
    return value;
  }

  public static final String normalizeSpace(String value) {
    return Utils.normalizeSpace(value);
  }

  /**
   * Only null or zero length counts. A whitespace-only string such as "  " returns false unless
   * trimmed first.
   */
  public static final boolean isNullOrEmpty(String value) {
    if (value != null && value.length() != 0) {
      return false;
    } else {
      return true;
    }
  }

}
