package com.belnonex.xml.xbrl.xwand.util;

import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/**
 * Declared abstract and holding only static members, so callers use it through the class name and
 * never create an instance.
 */
public abstract class Utils {

  /**
   * Both parse methods try the literal 'Z' pattern first, then the numeric offset pattern (Z gives
   * forms like +0900), then the zoneless one, because parsing with a ParsePosition can succeed on
   * a prefix and would silently drop the offset if the zoneless pattern ran first.
   */
  private static final String DATE_PATTERN       = "yyyy-MM-dd";
  private static final String DATE_Z_PATTERN1    = "yyyy-MM-ddZ";
  private static final String DATE_Z_PATTERN2    = "yyyy-MM-dd'Z'";
  private static final String DATE_TIME_PATTERN  = "yyyy-MM-dd'T'HH:mm:ss";
  private static final String DATE_TIME_Z_PATTERN1  = "yyyy-MM-dd'T'HH:mm:ssZ";
  private static final String DATE_TIME_Z_PATTERN2  = "yyyy-MM-dd'T'HH:mm:ss'Z'";
  /**
   * A literal 'Z' suffix is parsed with this GMT zone so it reads as UTC rather than the JVM
   * default zone.
   */
  private static final TimeZone UTC = TimeZone.getTimeZone("GMT");

  /**
   * Divisor used by getMaximumError to halve one unit of the leading digit place.
   */
  private static final BigDecimal TWO = new BigDecimal("2");

  private static final String W_EMPTY = "";

  /**
   * Caps both the number of keys in a comparison cache and the size of each result set; a negative
   * value removes the cap, and a non-integer property makes Integer.parseInt fail when the class
   * is loaded.
   */
  private static final int MAX_COMP_CACHE_SIZE =
      System.getProperty("com.belnonex.xml.xbrl.xwand.processor.maxCompCacheSize") != null ?
          Integer.parseInt(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.maxCompCacheSize")) : 10000;

  /**
   * Interning in nullify and intern2 is on only when the property equals exactly "yes"; any other
   * value or an absent property leaves strings as they are.
   */
  private static final boolean INTERNING = "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.interning"));


  /**
   * Collapses each run of whitespace to one space and drops leading and trailing whitespace,
   * returning the same instance when nothing changes; for "  a \t b " the leading spaces are
   * skipped while length is 0, the tab and second space are skipped because the char before them
   * is whitespace, and the final trailing space is removed, giving "a b".
   */
  public static final String normalizeSpace(String s) {
    if (s == null) {
      return null;
    }
    // Fast path: a string whose every char is above U+0020 is returned without the full scan.
    if (!mayContainWhiteSpace(s)) {
      return s;
    }
    // The output can never be longer than the input, so one array of the input length is enough.
    char[] ca = new char[s.length()];
    int length = 0;
    boolean hasSpace = false;
    for (int i = 0, n = s.length(); i < n; ++i) {
      char c = s.charAt(i);
      if (Character.isWhitespace(c)) {
          // Only the first whitespace char after a non-whitespace char emits a space; the check
          // reads the source string, not the output array.
          if (length != 0 && !Character.isWhitespace(s.charAt(i - 1))) {
            ca[length++] = ' ';
          }
        hasSpace = true;
      }
      else {
        ca[length++] = c;
      }
    }
    // The loop can leave at most one trailing space, emitted by the last whitespace run.
    if (length != 0 && Character.isWhitespace(ca[length - 1])) {
      --length;
      hasSpace = true;
    }
    // hasSpace stays false when the prefilter only saw non-whitespace control chars such as NUL,
    // and then the original instance is returned.
    if (hasSpace) {
      // Input made only of whitespace ends with length 0 and yields the empty string.
      s = 0 == length ? W_EMPTY : String.valueOf(ca, 0, length);
    }
    return s;
  }

  public static final String trim(String s) {
    return s != null ? s.trim() : null;
  }

  private static final boolean mayContainWhiteSpace(String s) {
    for (int i = 0, n = s.length(); i < n; ++i) {
      if (s.charAt(i) <= ' ') {
        return true;
      }
    }
    return false;
  }

  /**
   * StringTokenizer drops empty tokens, so "a//b" split on "/" gives ["a","b"]; a null source
   * gives an empty array, never null.
   */
  public static final String[] split(String srcString, String delimiters) {
    if (srcString != null) {
      List list = new ArrayList();
      for (StringTokenizer st = new StringTokenizer(srcString, delimiters); st.hasMoreTokens(); ) {
        String token = st.nextToken();
        list.add(token);
      }
      String[] result = new String[list.size()];
      list.toArray(result);
      return result;
    }
    return new String[0];
  }

  public static final String[] split(String srcString) {
    return Utils.split(srcString, " \t\n\r\f");
  }

  /**
   * A null array gives null and an empty array gives ""; the delimiter goes only between elements.
   */
  public static final String join(String[] origin, String delimiter) {
    StringBuffer buff = new StringBuffer();
    if (origin != null) {
      for (int i = 0; i < origin.length; i++) {
        if (i != 0) {
          buff.append(delimiter);
        }
        buff.append(origin[i]);
      }
      return buff.toString();
    }
    return null;
  }

  public static final String replace(String origin, String from, String to) {
    if (origin == null) {
      return null;
    }
    // Equal from and to would leave the text unchanged.
    if (from.equals(to)) {
      return origin;
    }
    if (origin.length() == 0) {
      return origin;
    }
    String result = origin;
    int startIndex = 0;
    int index;
    while (startIndex <= result.length() && (index = result.indexOf(from, startIndex)) >= 0) {
      result = new StringBuffer().append(result.substring(0, index)).append(to).append(result.substring(index + from.length(), result.length())).toString();
      // Searching resumes after the inserted text, so a match inside `to` is never replaced again;
      // with an empty `from` one extra char is skipped so the loop ends, e.g. replace("ab", "",
      // "-") gives "-a-b-".
      startIndex = index + to.length() + (from.length() == 0 ? 1 : 0);
    }
    return result;
  }

  /**
   * Resolves uriString against baseURIString and returns an absolute URL string; null uriString
   * gives null.
   */
  public static final String toAbsoluteURLString(String baseURIString, String uriString) {
    String result;
    if (uriString == null) {
      result = null;
    }
    else {
      // A missing base, or a uri whose second char is ':' (a drive path such as "C:/x.xsd"), is
      // converted on its own without the base.
      if ( (baseURIString == null) ||
           ( (uriString.length() > 1) && (uriString.charAt(1) == ':') ) ) {
        result = toAbsoluteURLString(uriString);
      }
      else {
        // toAbsoluteURL returns null when the base can't become a URL, and the URL constructor
        // then parses uriString alone; a relative uriString then throws and falls through to the
        // catch.
        URL baseURI = toAbsoluteURL(baseURIString);
        try {
          result = fixFileURL(new URL(baseURI, uriString).toString());
        }
        catch (MalformedURLException ex) {
          result = toAbsoluteURLString(uriString);
        }
      }
    }
    return result;
  }

  public static final String toAbsoluteURIString(String baseURIString, String uriString) {
    return Utils.toAbsoluteURLString(baseURIString, uriString);
  }

  /**
   * Turns a path or URL string into an absolute, normalized URL string.
   */
  public static final String toAbsoluteURLString(String uriString) {
    if (uriString == null) {
      return null;
    }
    String result = uriString;
    int index = uriString.indexOf(':');
    // No colon, or a colon at index 0 to 2 (a drive letter), means a local file path; anything
    // with a longer scheme such as "http:" is kept and only normalized.
    if (index <= 2) {
      String org = uriString;
      File f = new File(uriString);
      try {
        // File.toURL resolves against the working directory and appends '/' only for an existing
        // directory, so the trailing slash of the input is restored below; on failure result stays
        // the raw input.
        result = f.toURL().toString();
      }
      catch (MalformedURLException ex) {
      }
      if (endsWidhSlash(org) && !endsWidhSlash(result)) {
        result = new StringBuffer().append(result).append("/").toString();
      }
    }
    return Utils.normalizePath(fixFileURL(result));
  }

  public static final String toAbsoluteURIString(String uriString) {
    return Utils.toAbsoluteURLString(uriString);
  }

  /**
   * Returns null both for null input and when the converted string isn't a valid URL.
   */
  public static final URL toAbsoluteURL(String uriString) {
    try {
      return uriString != null ? new URL(Utils.toAbsoluteURLString(uriString)) : null;
    }
    catch (MalformedURLException ex) {
      return null;
    }
  }

  public static final String fixFileURL(String file) {
    if ( (file != null) && file.startsWith("file:/") ) {
      if ( (file.length() >= 8) &&
           (file.charAt(6) == '/') &&
           (file.charAt(7) == '/') ) {
        if ( (file.length() > 9) &&
             (file.indexOf(':', 9) == 9) &&
             (file.charAt(8) >= 'a') ) {
          file = new StringBuffer().append("file:///").append(file.substring(8, 9).toUpperCase()).append(file.substring(9)).toString();
        }
      }
      else {
        if ( (file.length() >= 7) &&
             (file.charAt(6) == '/') ) {
        }
        else if ( (file.length() > 7) &&
             (file.indexOf(':', 7) == 7) &&
             (file.charAt(6) >= 'a') ) {
          file = new StringBuffer().append("file:///").append(file.substring(6, 7).toUpperCase()).append(file.substring(7)).toString();
        }
        else {
          file = new StringBuffer().append("file:///").append(file.substring(6)).toString();
        }
      }
    }
    return file;
  }

  public static final String fixFileURI(String file) {
    return Utils.fixFileURL(file);
  }

  /**
   * Either separator counts; an empty string never ends with one.
   */
  private static final boolean endsWidhSlash(String s) {
    int n = s.length();
    if (n > 0) {
      char c = s.charAt(n - 1);
      return ( (c == '/') || (c == '\\') );
    }
    else {
      return false;
    }
  }

  public static final String toEscapedRelativeURLString(String baseURI, String fileURI) throws MalformedURLException, UnsupportedEncodingException {
    if ( (baseURI != null) && (fileURI != null) ) {
      try {
        baseURI = Utils.toEscapedAbsoluteURIString(baseURI);
        fileURI = Utils.toEscapedAbsoluteURIString(fileURI);
        if (!baseURI.endsWith("/")) {
          // A base that doesn't end with '/' names a file, so its last segment is dropped to get
          // its directory.
          baseURI = baseURI.substring(0, baseURI.lastIndexOf('/') + 1);
        }
        String[] baseStr = Utils.split(baseURI, "/");
        String[] fileStr = Utils.split(fileURI, "/");
        if ( (baseStr.length == 0) || (fileStr.length == 0) ) {
          throw new MalformedURLException("Scheme must be specified.");
        }
        // Different schemes can't be related, so the absolute escaped fileURI is returned.
        if (!fileStr[0].equals(baseStr[0])) {
          return fileURI;
        }
        // When the first segment after the scheme differs and is a drive letter, or the scheme
        // isn't file: (so it is a host), no relative path exists and the absolute form is
        // returned.
        if ( (baseStr.length > 1) &&
             (fileStr.length > 1) &&
             !fileStr[1].equals(baseStr[1]) &&
             ( (baseStr[1].indexOf(':') == 1) ||
               (fileStr[1].indexOf(':') == 1) || !baseStr[0].equals("file:") ) ) {
          return fileURI;
        }
        List fileList = new ArrayList();
        List result = new ArrayList();
        int child = 0;
        // Once a segment differs (child is set), that and every later base segment add "..", as do
        // base segments beyond the end of fileStr.
        for (int i = 1; i < baseStr.length; i++) {
          if ( (i < fileStr.length) && (child <= 0) ) {
            if (!fileStr[i].equals(baseStr[i])) {
              child = i;
              fileList.add("..");
            }
          }
          else {
            fileList.add("..");
          }
        }
        for (int i = child == 0 ? baseStr.length : child; i < fileStr.length; ++i) {
          result.add(fileStr[i]);
        }
        fileList.addAll(result);
        String[] resultString = new String[fileList.size()];
        fileList.toArray(resultString);
        return Utils.join(resultString, "/");
      }
      finally {
        ;
      }
    }
    return null;
  }

  public static final String toEscapedRelativeURIString(String baseURI, String fileURI) throws UnsupportedEncodingException, MalformedURLException {
    return Utils.toEscapedRelativeURLString(baseURI, fileURI);
  }

  /**
   * Converts backslashes to slashes, removes "." segments, and folds ".." segments only in strings
   * that contain "://".
   */
  private static final String normalizePath(String pathString) {
    if (pathString == null) {
      return null;
    }
    String p = pathString.replace('\\', '/');
    // Each "/./" becomes "/", e.g. "a/./b" keeps "a" and then "/b".
    for (int i = p.indexOf("/./"); i >= 0; i = p.indexOf("/./")) {
      p = new StringBuffer().append(p.substring(0, i)).append(p.substring(i + 2, p.length())).toString();
    }
    if (p.startsWith("./")) {
      p = p.substring(2, p.length());
    }
    // Paths without a scheme keep their ".." segments, since only the "://" branch resolves them.
    if (    (p.indexOf("/../") >= 0)) {
      String org = p;
      String prefix = null;
      int schemePos = p.indexOf("://");
      if (schemePos >= 0) {
        int start = schemePos + 3 < p.length() ? p.indexOf("/", schemePos + 3) : -1;
        if (p.length() > start + 1) {
          if (p.length() > start + 4 &&
              (p.charAt(start + 2) == ':')) {
            prefix = p.substring(0, start + 4);
            p = p.substring(start + 4);
          }
          else {
            prefix = p.substring(0, start + 1);
            p = p.substring(start + 1);
          }
        }
        // resolve ".." segments after the scheme part
        String[] segments = Utils.split(p, "/");
        Stack path = new Stack();
        int nBack = 0;
        for (int i = 0; i < segments.length; ++i) {
          String current = segments[i];
          if (current.equals("..")) {
            if (path.size() > 0) {
              path.pop();
            }
            else {
              ++nBack;
            }
          }
          else if (nBack >= 0) {
            path.push(current);
          }
          else {
            --nBack;
          }
        }
        for (int i = 0; i < nBack; ++i) {
          path.add(0, "..");
        }
        String[] resultString = new String[path.size()];
        path.toArray(resultString);
        p = Utils.join(resultString, "/");
      }
      if (prefix != null) {
        p = new StringBuffer().append(prefix).append(p).toString();
      }
      // split and join drop a trailing '/', so it is restored from the original.
      if (endsWidhSlash(org) && !endsWidhSlash(p)) {
        p = new StringBuffer().append(p).append("/").toString();
      }
    }
    return p;
  }

  /**
   * Returns the text after the last '/', or after the last '\\' only when there is no '/'; "dir/"
   * gives "" and a string with no separator comes back whole.
   */
  public static final String getFileName(String pathString) {
    if (pathString == null) {
      return null;
    }
    int last = pathString.length();
    int index = pathString.lastIndexOf('/');
    if (index < 0) {
      index = pathString.lastIndexOf('\\');
    }
    if (index >= 0) {
      return pathString.substring(index + 1, last);
    }
    return pathString;
  }

  /**
   * Like getFileName, but a trailing separator is skipped so the directory name is returned:
   * "a/b/" gives "b" and "b/" gives "b".
   */
  public static final String getLastPath(String pathString) {
    if (pathString == null) {
      return null;
    }
    int last = pathString.length();
    if (endsWidhSlash(pathString) && (last > 1)) {
      int index = pathString.lastIndexOf('/', last - 2);
      if (index < 0) {
        index = pathString.lastIndexOf('\\', last - 2);
      }
      return pathString.substring(index + 1, last - 1);
    }
    else {
      int index = pathString.lastIndexOf('/');
      if (index < 0) {
        index = pathString.lastIndexOf('\\');
      }
      if (index >= 0) {
        return pathString.substring(index + 1, last);
      }
      return pathString;
    }
  }

  /**
   * Normalizes and guarantees one trailing '/'.
   */
  public static final String toLongDirectory(String dirString) {
    if (dirString == null) {
      return null;
    }
    dirString = Utils.normalizePath(dirString);
    if (!dirString.endsWith("/")) {
      dirString = new StringBuffer().append(dirString).append("/").toString();
    }
    return dirString;
  }

  public static final String toShortDirectory(String dirString) {
    if (dirString == null) {
      return null;
    }
    dirString = Utils.normalizePath(dirString);
    int index = dirString.lastIndexOf('/');
    if (index >= 0) {
      dirString = dirString.substring(0, index + 1);
    }
    return dirString;
  }

  public static final String toEscapedURIString(String str) throws UnsupportedEncodingException {
    if (str == null) {
      return null;
    }
    return XMLBaseResolver.toEscapedUri(str);
  }

  public static final String toEscapedAbsoluteURIString(String uriString) throws MalformedURLException, UnsupportedEncodingException {
    if (uriString == null) {
      return null;
    }
    return Utils.toEscapedURIString(Utils.toAbsoluteURLString(uriString));
  }

  /**
   * Memoizes the escaped absolute form in the caller's map keyed by the raw string; with a null
   * map every call recomputes, and the map grows without bound.
   */
  public static final String toEscapedAbsoluteURIString(String uriString, Map cache) throws MalformedURLException, UnsupportedEncodingException {
    if (cache == null) {
      return Utils.toEscapedAbsoluteURIString(uriString);
    }
    if (uriString == null) {
      return null;
    }
    String result = (String)cache.get(uriString);
    if (result == null) {
      result = Utils.toEscapedAbsoluteURIString(uriString);
      cache.put(uriString, result);
    }
    return result;
  }

  /**
   * Decodes %XX escapes; consecutive escapes are gathered as bytes and decoded together as UTF-8,
   * so "%C3%A9" yields one char instead of two.
   */
  public static final String toUnescapedURIString(String escapedURIString) throws UnsupportedEncodingException {
    if (escapedURIString == null) {
      return null;
    }
    if (!containsEscapedString(escapedURIString)) {
      return escapedURIString;
    }
    try {
      int len = escapedURIString.length();
      StringBuffer sb = new StringBuffer(len);
      // Each input char yields at most one byte, so this buffer is larger than needed.
      byte[] bbuf = new byte[len * 3];
      int bbufIdx = 0;
      for (int i = 0; i < len; ++i) {
        char c = escapedURIString.charAt(i);
        if ('%' == c) {
          // A bad escape such as "%G1", or a '%' near the end, throws a RuntimeException, which
          // the catch turns into UnsupportedEncodingException carrying the input.
          bbuf[bbufIdx++] = (byte)Integer.parseInt(escapedURIString.substring(i + 1, i + 3), 0x10);
          i = i + 2;
        }
        else {
          if (bbufIdx > 0) {
            sb.append(new String(bbuf, 0, bbufIdx, "UTF-8"));
          }
          sb.append(c);
          // The byte run is flushed before each plain char so order is preserved.
          bbufIdx = 0;
        }
      }
      if (bbufIdx > 0) {
        sb.append(new String(bbuf, 0, bbufIdx, "UTF-8"));
      }
      return sb.toString();
    }
    catch (RuntimeException ex) {
      throw new UnsupportedEncodingException(escapedURIString);
    }
  }

  private static final boolean containsEscapedString(String str) {
    return (str.indexOf('%') != -1);
  }

  public static final boolean isSameURL(String url1, String url2) {
    return Utils.isSameURL(url1, url2, null);
  }

  /**
   * Compares two URL strings by their escaped absolute forms; any exception along the way gives
   * false.
   */
  public static final boolean isSameURL(String url1, String url2, Map uriStringCache) {
    if (url1 == url2) {
      return true;
    }
    if ( (url1 == null) || (url2 == null) ) {
      return false;
    }

    try {
      // Without a cache, a cheap case-insensitive check of the last path segments rejects most
      // different URLs before the costlier absolute conversion; with a cache this check is skipped
      // and the final comparison is case-sensitive.
      if (uriStringCache == null) {
        if (!Utils.toEscapedURIString(Utils.getLastPath(url1)).
            equalsIgnoreCase(Utils.toEscapedURIString(Utils.
                getLastPath(url2)))) {
          return false;
        }
      }
      return Utils.toEscapedAbsoluteURIString(url1, uriStringCache).equals(Utils.
          toEscapedAbsoluteURIString(url2, uriStringCache));
    }
    catch (Exception ex) {
      return false;
    }
  }

  public static final boolean isSameURI(String uri1, String uri2) {
    return Utils.isSameURL(uri1, uri2);
  }

  public static final boolean isSameURI(String uri1, String uri2, Map uriStringCache) {
    return Utils.isSameURL(uri1, uri2, uriStringCache);
  }

  /**
   * Formats in the default time zone; a local time of exactly midnight (milliseconds ignored) uses
   * the date-only pattern, otherwise date and time, and BC dates get a leading '-'.
   */
  public static final String formatToDateTime(Date calendar, boolean hasZone) {
    if (calendar == null) {
      return null;
    }
    boolean isBC = false;
    Calendar date = new GregorianCalendar();
    date.clear();
    date.setTime(calendar);
    if (date.get(Calendar.ERA) == GregorianCalendar.BC) {
      isBC = true;
    }
    SimpleDateFormat f = createSimpleDateFormat();
    String s = null;
    if (hasZone) {
      if ((date.get(Calendar.HOUR_OF_DAY) > 0) ||
          (date.get(Calendar.MINUTE) > 0) || (date.get(Calendar.SECOND) > 0)) {
        f.applyPattern(DATE_TIME_Z_PATTERN1);
        String yyyyMMDD = f.format(calendar);
        int len = yyyyMMDD.length();
        // The Z pattern writes the offset as "+0900", so a colon goes before its last two digits
        // to give "+09:00"; the same is done for the date-only form below.
        s = new StringBuffer().append(yyyyMMDD.substring(0, len - 2)).append(":").append(yyyyMMDD.substring(len - 2, len)).toString();
      }
      else {
        f.applyPattern(DATE_Z_PATTERN1);
        String yyyyMMDD = f.format(calendar);
        int len = yyyyMMDD.length();
        s = new StringBuffer().append(yyyyMMDD.substring(0, len - 2)).append(":").append(yyyyMMDD.substring(len - 2, len)).toString();
      }
    }
    else {
      if ((date.get(Calendar.HOUR_OF_DAY) > 0) || (date.get(Calendar.MINUTE) > 0) ||
          (date.get(Calendar.SECOND) > 0)) {
        f.applyPattern(DATE_TIME_PATTERN);
        s = f.format(calendar);
      }
      else {
        f.applyPattern(DATE_PATTERN);
        s = f.format(calendar);
      }
    }
    if ( (s != null) && isBC) {
      s = new StringBuffer().append("-").append(s).toString();
    }
    return s;
  }

  public static final Date parseFromDateTime(String s) {
    return Utils.parseFromDateTime(s, false);
  }

  /**
   * With endDate true, a dateTime at exactly midnight is moved back one day so it reads as the end
   * of the previous day.
   */
  public static final Date parseFromDateTime(String s, boolean endDate) {
    if (s == null) {
      return null;
    }
    // Ten characters means "yyyy-MM-dd" with no zone and no sign, handled by the fixed-position
    // parser.
    if (s.length() == 10) {
      return Utils.parseFromDate(s);
    }
    boolean isBc = false;
    if (s.startsWith("-")) {
      isBc = true;
      s = s.substring(1);
    }
    SimpleDateFormat dateFormat = Utils.createSimpleDateFormat();
    ParsePosition pos = new ParsePosition(0);
    Date date = null;
    int tPos = s.lastIndexOf('T');
    if (tPos >= 0) {
      // "yyyy-MM-ddTHH:mm:ss+09:00" is 25 chars, so the last colon belongs to the offset; shorter
      // strings keep their colons.
      if (s.length() >= 25) {
        // drop the colon of the zone offset so that the Z pattern can parse it
        int lastPos = s.lastIndexOf(':');
        if (lastPos >= 0) {
          s = new StringBuffer().append(s.substring(0, lastPos)).append(s.substring(lastPos + 1, s.length())).toString();
        }
      }
      if (date == null) {
        TimeZone bkupTz = dateFormat.getTimeZone();
        dateFormat.setTimeZone(Utils.UTC);
        dateFormat.applyPattern(DATE_TIME_Z_PATTERN2);
        // A failed parse leaves pos unchanged, so the same ParsePosition can be reused by the next
        // pattern.
        date = dateFormat.parse(s, pos);
        dateFormat.setTimeZone(bkupTz);
      }
      if (date == null) {
        dateFormat.applyPattern(DATE_TIME_Z_PATTERN1);
        date = dateFormat.parse(s, pos);
      }
      if (date == null) {
        dateFormat.applyPattern(DATE_TIME_PATTERN);
        date = dateFormat.parse(s, pos);
      }
    }
    else {
      // "yyyy-MM-dd+09:00" is 16 chars, so here too the last colon is the offset's.
      if (s.length() >= 16) {
        // drop the colon of the zone offset so that the Z pattern can parse it
        int lastPos = s.lastIndexOf(':');
        if (lastPos >= 0) {
          s = new StringBuffer().append(s.substring(0, lastPos)).append(s.substring(lastPos + 1, s.length())).toString();
        }
      }
      if (date == null) {
        TimeZone bkupTz = dateFormat.getTimeZone();
        dateFormat.setTimeZone(Utils.UTC);
        dateFormat.applyPattern(DATE_Z_PATTERN2);
        date = dateFormat.parse(s, pos);
        dateFormat.setTimeZone(bkupTz);
      }
      if (date == null) {
        dateFormat.applyPattern(DATE_Z_PATTERN1);
        date = dateFormat.parse(s, pos);
      }
      if (date == null) {
        dateFormat.applyPattern(DATE_PATTERN);
        date = dateFormat.parse(s, pos);
      }
    }
    // The leading '-' was stripped before parsing, so the era is set afterwards.
    if ( (date != null) && isBc) {
      Calendar calendar = new GregorianCalendar();
      calendar.clear();
      calendar.setTime(date);
      calendar.set(Calendar.ERA, GregorianCalendar.BC);
      date = calendar.getTime();
    }
    // Only strings with a time part are shifted, and only when the parsed local time is midnight.
    if ( (date != null) && (tPos >= 0) && endDate) {
      Calendar calendar = new GregorianCalendar();
      calendar.clear();
      calendar.setTime(date);
      if ( (calendar.get(Calendar.HOUR_OF_DAY) == 0) &&
           (calendar.get(Calendar.MINUTE) == 0) &&
           (calendar.get(Calendar.SECOND) == 0)) {
        calendar.add(Calendar.DATE, -1);
        date = calendar.getTime();
      }
    }
    return date;
  }

  /**
   * Reads year, month and day from fixed positions and returns local midnight; a lenient
   * GregorianCalendar rolls out-of-range values over (month 13 becomes January of the next year),
   * and null or short input returns null.
   */
  public static final Date parseFromDate(String s) {
    try {
      int year = Integer.parseInt(s.substring(0, 4));
      int m = Integer.parseInt(s.substring(5, 7)) - 1;
      int d = Integer.parseInt(s.substring(8, 10));
      Calendar calendar = new GregorianCalendar();
      calendar.clear();
      calendar.set(year, m, d);
      return calendar.getTime();
    }
    catch (Exception ex) {
      return null;
    }
  }

  /**
   * A new formatter per call, because SimpleDateFormat isn't thread-safe; Locale.UK fixes the
   * digits and era text whatever the default locale.
   */
  private static final SimpleDateFormat createSimpleDateFormat() {
    return new SimpleDateFormat(DATE_PATTERN, Locale.UK);
  }

  /**
   * Returns 10^(digit-1), e.g. 3 gives 100.
   */
  public static final BigInteger getMinimumPositiveInteger(int digit) {
    if (digit <= 0) {
      throw new IllegalArgumentException("Digit number must be positive integer.");
    }
    char[] chars = new char[digit];
    chars[0] = '1';
    for (int i = 1; i < digit; ++i) {
      chars[i] = '0';
    }
    return new BigInteger(new String(chars));
  }

  /**
   * Returns half a unit in the last of significantDigit significant places: for 123.45 the
   * unscaled 12345 has 5 digits, so 10000 at scale 2 is 100.00, halved to 50.000, and with 3
   * digits moved 2 places left to 0.50000.
   */
  public static final BigDecimal getMaximumError(BigDecimal decimal, int significantDigit) {
    if (significantDigit <= 0) {
      throw new IllegalArgumentException("Significant digit must be positive integer.");
    }
    int scale = decimal.scale();
    BigInteger bi = getMinimumPositiveInteger(decimal.unscaledValue().abs().
                                              toString().length());
    BigDecimal min = new BigDecimal(bi, scale);
    min = min.divide(TWO, scale + 1, BigDecimal.ROUND_HALF_UP);
    return min.movePointLeft(significantDigit - 1);
  }

  /**
   * Formats the value in plain notation, never in scientific notation.
   * @param decimal BigDecimal
   * @return String
   */
  public static final String toString(BigDecimal decimal) {
    // A negative scale goes to getValueString, which pads zeros, so 1E+3 (unscaled 1, scale -3)
    // prints "1000".
    int scale = decimal.scale();
    BigInteger unscaled = decimal.unscaledValue();
    if (scale == 0) {
      return unscaled.toString();
    }
    else {
      return getValueString(decimal.signum(),
                            unscaled.abs().toString(), scale);
    }
  }

  /**
   * Double.toString uses E notation for large and tiny values; those are expanded through the
   * exact BigDecimal and cut after the last nonzero digit within the first 17 significant digits,
   * which truncates rather than rounds.
   */
  public static final String toString(double value) {
    String stringValue = Double.toString(value);
    if (stringValue.indexOf('E') >= 0) {
      stringValue = toString(new BigDecimal(value));
      boolean ended = false;
      boolean isDecimal = false;
      int decimalPos = stringValue.length() - 1;
      int precision = 0;
      for (int i = 0, n = stringValue.length(); i < n; i++) {
        char c = stringValue.charAt(i);
        if ( (c >= '0') && (c <= '9')) {
          if (c != '0') {
            if (ended == false) {
              ended = true;
            }
            decimalPos = i;
          }
          if (ended) {
            precision++;
          }
        }
        else if (c == '.') {
          isDecimal = true;
        }
        // The count starts at the first nonzero digit and includes later zeros.
        if (precision == 17) {
          break;
        }
      }
      if (isDecimal) {
        return stringValue.substring(0, decimalPos + 1);
      }
      else {
        // it is an integral, we need to append zeros to it
        if (stringValue.length() - decimalPos - 1 > 0) {
          // For 1E23, whose exact value is 99999999999999991611392, the first 17 significant
          // digits end in '1' and the 6 digits after it become zeros, giving
          // 99999999999999991000000.
          stringValue = new StringBuffer().append(stringValue.substring(0, decimalPos + 1)).append(zeros(stringValue.length() - decimalPos - 1)).toString();
        }
      }
      return stringValue;
    }
    return stringValue;
  }

  private static String zeros(int length) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < length; i++) {
      buf.append('0');
    }
    return buf.toString();
  }

  /**
   * The decimal point goes digits-minus-scale places from the left: "12345" with scale 2 gives
   * "123.45", "5" with scale 1 gives "0.5", and "5" with scale 3 gives "0.005".
   */
  private static final String getValueString(int sign,
                                             String unscaledValue, int scale) {
    String result = null;
    int insertionPoint = unscaledValue.length() - scale;
    if (insertionPoint == 0) { // Point goes right before intVal
      result = new StringBuffer().append( (sign < 0 ? "-0." : "0.")).append(unscaledValue).toString();
    }
    else if (insertionPoint > 0) { // Point goes inside intVal
      StringBuffer buf = new StringBuffer(unscaledValue);
      if (insertionPoint < unscaledValue.length()) {
        buf.insert(insertionPoint, '.');
      }
      else {
        // A point at or past the end means a zero or negative scale, so zeros are appended instead
        // of a point.
        for (int i = unscaledValue.length(); i < insertionPoint; i++) {
          buf.append('0');
        }
      }
      if (sign < 0) {
        buf.insert(0, '-');
      }
      result = buf.toString();
    }
    else { // We must insert zeros between point and intVal
      StringBuffer buf = new StringBuffer(3 - insertionPoint +
                                          unscaledValue.length());
      buf.append( (sign < 0 ? "-0." : "0."));
      for (int i = 0; i < -insertionPoint; i++) {
        buf.append('0');
      }
      buf.append(unscaledValue);
      result = buf.toString();
    }
    return result;
  }

  /**
   * Drops trailing fractional zeros and a bare point, so "1.500" gives "1.5" and "2.000" gives
   * "2".
   */
  public static String toStringNoTrailingZero(BigDecimal decimal) {
    String result = Utils.toString(decimal);
    int index = result.indexOf('.');
    if (index >= 0) {
      int len = result.length();
      int lastIndex = -1;
      for (int i = index + 1; i < len; ++i) {
        if (result.charAt(i) != '0') {
          lastIndex = i;
        }
      }
      if (lastIndex > 0) {
        result = result.substring(0, lastIndex + 1);
      }
      else {
        result = result.substring(0, index);
      }
    }
    return result;
  }

  /**
   * Asks for gzip and wraps the stream only if the reported content encoding is exactly "gzip";
   * connections that ignore the header, such as file: URLs, report no encoding and are returned as
   * is.
   */
  public static final InputStream openStreamGZIP(URL url) throws IOException {
    try {
      URLConnection connection = url.openConnection();
      connection.addRequestProperty("Accept-Encoding", "gzip");
      connection.connect();
      InputStream result = connection.getInputStream();
      String encode = connection.getContentEncoding();
      if ( (encode != null) && encode.equals("gzip")) {
        result = new GZIPInputStream(result);
      }
      return result;
    }
    catch (RuntimeException ex) {
      // RuntimeExceptions from the connection become an IOException whose message is the URL; the
      // original exception isn't attached.
      throw new IOException(url.toString());
    }
  }

  public static final String getNonNullString(String s) {
    return s != null ? s : W_EMPTY;
  }

  /**
   * Maps null and "" to null and interns other values only when INTERNING is on.
   */
  public static final String nullify(String s) {
    if ( (s == null) || (s.length() <= 0)) {
      return null;
    }
    return INTERNING ? s.intern() : s;
  }

  /**
   * Same as nullify but keeps empty strings.
   */
  public static final String intern2(String s) {
    if (s != null) {
      return INTERNING ? s.intern() : s;
    }
    else {
      return null;
    }
  }

  public final static String nullifyWithoutIntern(String s) {
    if ( (s == null) || (s.length() <= 0)) {
      return null;
    }
    return s;
  }

  /**
   * Interns unconditionally, ignoring INTERNING.
   */
  public final static String intern(String s) {
    if (s != null) {
      return s.intern();
    }
    else {
      return null;
    }
  }

  /**
   * Caller-scoped canonicalization: the first instance seen for a value is stored and returned for
   * every later equal string.
   */
  public final static String intern_local(String s, Map cacheMap) {
    if (s != null) {
      String result = (String)cacheMap.get(s);
      if (result == null) {
        result = s;
        cacheMap.put(s, result);
      }
      return result;
    }
    else {
      return null;
    }
  }

  /**
   * Accepts "true" in any letter case or "1", with no trimming, so " true" is false.
   */
  public static final boolean toBoolean(String s) {
    return (s != null) && (s.equalsIgnoreCase("true") || s.equals("1"));
  }

  public final static boolean containsNonNullItem(Object[] objs) {
    if (objs != null) {
      for (int i = 0; i < objs.length; ++i) {
        if (objs[i] != null) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the message, ending in a newline, followed by the printStackTrace output; an empty or
   * null message gives just the trace, decoded with the platform default charset.
   */
  public final static String getMessageStackTrace(Throwable e) {
    String stackTrace = W_EMPTY;
    String result = e.getMessage();
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(baos);
      e.printStackTrace(ps);
      ps.close();
      baos.close();
      stackTrace = baos.toString();
    }catch(IOException ex) {}
    String finalResult;
    if (result != null && result.length() > 0) {
      if (result.charAt(result.length() - 1) != '\n') {
        result = new StringBuffer().append(result).append('\n').toString();
      }
      finalResult = new StringBuffer().append(result).append(stackTrace).toString();
    }
    else {
      finalResult = stackTrace;
    }
    return finalResult;
  }

  public final static boolean isNCName(String s) {
    return com.belnonex.xml.xbrl.xbase.resolver.helper.Utils.isNCName(s);
  }

  public final static boolean isHttpFile(String href) {
    return (href != null && (href.startsWith("http:") || (href.startsWith("https:"))));
  }

  /**
   * Builds the "{namespace}local" form; an empty namespace gives "{}local" and a null part gives
   * null.
   */
  public static final String getExpandedName(String namespaceUri, String localName) {
    if (namespaceUri != null && localName != null) {
      StringBuffer sb = new StringBuffer();
      sb.append('{');
      sb.append(namespaceUri);
      sb.append('}');
      sb.append(localName);
      return sb.toString();
    }
    else {
      return null;
    }
  }

  /**
   * Length and hash checks cheaply reject most unequal strings before the full comparison.
   */
  public final static boolean equals(String s1, String s2) {
    if (s1 == s2) {
      return true;
    }
    else if ( (s1 == null) || (s2 == null)) {
      return false;
    }
    else {
      if (s1.length() != s2.length()) {
        return false;
      }
      if (s1.hashCode() != s2.hashCode()) {
        return false;
      }
      return s1.equals(s2);
    }
  }

  /**
   * Returns the cached result for the pair, or null when none is recorded; looking up under the
   * lower-hash object matches how registEquals stores it.
   */
  public final static Boolean equals(Object o1, Object o2, Map compCache) {
    if (o1.hashCode() <= o2.hashCode()) {
      return equals_sub(o1, o2, compCache);
    }
    else {
      return equals_sub(o2, o1, compCache);
    }
  }

  private static Boolean equals_sub(Object o1, Object o2, Map compCache) {
    Set[] sets = getTrueFalseSets(o1, false, compCache);
    if (sets != null) {
      if (sets[0] != null && sets[0].contains(o2)) {
        return Boolean.TRUE;
      }
      else if ((sets[1] != null && sets[1].contains(o2))) {
        return Boolean.FALSE;
      }
    }
    return null;
  }

  public final static void registEquals(Object o1, Object o2, boolean result, Map compCache) {
    // Nothing is recorded once the map already holds MAX_COMP_CACHE_SIZE keys, unless the limit is
    // negative.
    if (MAX_COMP_CACHE_SIZE < 0 || compCache.size() < MAX_COMP_CACHE_SIZE) {
      int hashCode1 = o1.hashCode();
      int hashCode2 = o2.hashCode();
      // With equal hashes either object may be the lookup key, so the result is stored under both.
      if (hashCode1 == hashCode2) {
        registEquals_sub(o1, o2, result, compCache);
        registEquals_sub(o2, o1, result, compCache);
      }
      else if (hashCode1 < hashCode2) {
        registEquals_sub(o1, o2, result, compCache);
      }
      else {
        registEquals_sub(o2, o1, result, compCache);
      }
    }
  }

  private static void registEquals_sub(Object o1, Object o2, boolean result, Map compCache) {
    Set[] sets = getTrueFalseSets(o1, true, compCache);
    // Slot 0 holds objects known equal to the key and slot 1 those known unequal; a set is created
    // on first use.
    int index = result ? 0 : 1;
    if (sets[index] == null) {
      sets[index] = new HashSet();
    }
    if (MAX_COMP_CACHE_SIZE < 0 || sets[index].size() < MAX_COMP_CACHE_SIZE) {
      sets[index].add(o2);
    }
  }

  /**
   * Only the registration path creates an entry, so lookups never grow the map.
   */
  private final static Set[] getTrueFalseSets(Object o1, boolean getNewOne, Map compCache) {
    Set[] sets = (Set[]) compCache.get(o1);
    if (sets == null && getNewOne) {
      sets = new Set[2];
      compCache.put(o1, sets);
    }
    return sets;
  }

  /**
   * Joins key=value pairs with U+001F in the map's iteration order, so equal maps iterated in
   * different orders give different signatures.
   */
  public static final String getSignature(Map attrs) {
    boolean isFirst = true;
    StringBuffer sb = new StringBuffer();
    for (Iterator itr = attrs.entrySet().iterator(); itr.hasNext(); ) {
      Map.Entry entry = (Map.Entry)(itr.next());
      String key = (String)entry.getKey();
      String value = (String)entry.getValue();
      if (isFirst) {
        isFirst = false;
      }
      else {
        sb.append('\u001f');
      }
      sb.append(key);
      sb.append('=');
      sb.append(value);
    }
    return sb.toString();
  }

  /**
   * Joins the set's strings with U+001F in iteration order.
   */
  public static final String getSignature(Set set) {
    boolean isFirst = true;
    StringBuffer sb = new StringBuffer();
    for (Iterator itr = set.iterator(); itr.hasNext(); ) {
      String key = (String)(itr.next());
      if (isFirst) {
        isFirst = false;
      }
      else {
        sb.append('\u001f');
      }
      sb.append(key);
    }
    return sb.toString();
  }

  public static final String getSignature(String s1, String s2) {
    StringBuffer sb = new StringBuffer();
    sb.append(s1);
    sb.append('\u001f');
    sb.append(s2);
    return sb.toString();
  }
  
  public static final String getSignature(String s1, String s2, String s3) {
    StringBuffer sb = new StringBuffer();
    sb.append(s1);
    sb.append('\u001f');
    sb.append(s2);
    sb.append('\u001f');
    sb.append(s3);
    return sb.toString();
  }  

  /**
   * A null holder and a null signature both give "", so two such holders compare equal.
   */
  public final static String getSignature(SignatureHolder holder) {
    return holder != null ? Utils.getNonNullString(holder.getSignature()) : Utils.W_EMPTY;
  }

  public static final boolean equals(SignatureHolder obj, SignatureHolder current) {
    return Utils.equals(Utils.getSignature(obj), Utils.getSignature(current));
  }

  /**
   * Maps 0 to 1, so a code passed through here never equals the 0 that getSHashCode returns for a
   * null holder.
   */
  public final static int getNonZeroSHashCode(int hashCode) {
    return hashCode != 0 ? hashCode : 1;
  }

  public final static int getSHashCode(SHashCodeHolder holder) {
    return holder != null ? holder.getSHashCode() : 0;
  }

  /**
   * Compares only the codes, so different holders with equal codes count as equal.
   */
  public static final boolean sh_equals(SHashCodeHolder obj, SHashCodeHolder current) {
    return Utils.getSHashCode(obj) == Utils.getSHashCode(current);
  }

  /**
   * xs:booleanの値が真("true"または"1")かどうかを返す. nullは偽.
   */
  public static final boolean isTrue(String value) {
    // Surrounding whitespace is trimmed first, so " 1 " is true, but the match is case-sensitive,
    // so "TRUE" is false, unlike toBoolean.
    if (value == null)
      return false;
    value = value.trim();
    return "true".equals(value) || "1".equals(value);
  }
}
