package com.belnonex.xml.xbase.resolver.helper;

import java.io.File;

/**
 * Utility class to work with URIs.
 **/
public class URI {

  /** Type field for FILE URI. */
  public static final String SCHEME_FILE      = "file";

  /** Type field for FTP URI. */
  public static final String SCHEME_FTP       = "ftp";

  /** Type field for TELNET URI. */
  public static final String SCHEME_TELNET    = "telnet";

  /** Type field for GOPHER URI. */
  public static final String SCHEME_GOPHER    = "gopher";

  /** Type field for HTTP URI. */
  public static final String SCHEME_HTTP      = "http";

  /** Type field for NNTP URI. */
  public static final String SCHEME_NNTP      = "nntp";

  /** Type field for WAIS URI. */
  public static final String SCHEME_WAIS      = "wais";

  /** Type field for Prospero URI. */
  public static final String SCHEME_PROSPERO  = "prospero";


  /** Default port for FTP URI. */
  public static final int SCHEME_DEFAULT_PORT_FTP      =  21;

  /** Default port for TELNET URI. */
  public static final int SCHEME_DEFAULT_PORT_TELNET   =  23;

  /** Default port for GOPHER URI. */
  public static final int SCHEME_DEFAULT_PORT_GOPHER   =  70;

  /** Default port for HTTP URI. */
  public static final int SCHEME_DEFAULT_PORT_HTTP     =  80;

  /** Default port for NNTP URI. */
  public static final int SCHEME_DEFAULT_PORT_NNTP     = 119;

  /** Default port for WAIS URI. */
  public static final int SCHEME_DEFAULT_PORT_WAIS     = 210;

  /** Default port for Prospero URI. */
  public static final int SCHEME_DEFAULT_PORT_PROSPERO = 1525;


  /** Constant strings. */
  private static final String STR_SLASH = "/";

  /** Constant strings. */
  private static final String STR_EMPTY = "";

  /** Portkey "not specified". */
  private static final int PORT_NOT_SPECIFIED = -1;

  /** Portkey "illegal format". */
  private static final int PORT_ILLEGAL = -2;


  /** Instance filed: the scheme of this URI. */
  private String scheme;

  /** Instance filed: the authority of this scheme. */
  private String authority;

  /** Instance filed: the userinfo of this scheme. */
  private String userinfo;

  /** Instance filed: the host of this scheme. */
  private String host;

  /** Instance filed: the port of this scheme. */
  private int port = PORT_ILLEGAL;

  /** Instance filed: the path of this scheme. */
  private String path;

  /** Instance filed: the opaque part of this scheme. */
  private String opaquePart;

  /** Instance filed: the query string of this scheme. */
  private String query;

  /** Instance filed: the fragment ID of this scheme. */
  private String fragment;

  /** Instance filed: TRUE if this URI is valid. */
  private boolean valid = false;

  /** Instance filed: TRUE if this URI is netpath. */
  private boolean netpath = false;

  /** Instance filed: TRUE if this URI is server-based. */
  private boolean serverbase = false;


  /**
   *<br>
   * @param uriString URI string
   *<br>
   **/
  public URI(String uriString) {
    // Any parse failure leaves valid false, and fields set before the failure keep their values; a
    // null string gives an invalid URI.
    parse(uriString);
  }

  /**
   *<br>
   * @param baseUri base URI
   * @param relativeString URI string resolved against the base
   *<br>
   **/
  public URI(URI baseUri, String relativeString) {
    // If either input is invalid the new URI stays invalid, and toString returns an empty string.
    if (!baseUri.isValid()) {
      return ;
    }
    URI relativeUri = new URI(relativeString);
    if (!relativeUri.isValid()) {
      return;
    }

    valid = true;

    // An opaque base has no path to merge against, and an opaque relative reference always carries
    // its own scheme. In both cases the relative URI is copied as is. For example, base "mailto:a"
    // with relative "b" gives "b".
    if (baseUri.isOpaque() || relativeUri.isOpaque()) {
      this.netpath          = relativeUri.netpath;
      this.serverbase       = relativeUri.serverbase;
      this.scheme           = relativeUri.scheme;
      this.opaquePart       = relativeUri.opaquePart;
      this.authority        = relativeUri.authority;
      this.userinfo         = relativeUri.userinfo;
      this.host             = relativeUri.host;
      this.port             = relativeUri.port;
      this.path             = relativeUri.path;
      this.query            = relativeUri.query;
      this.fragment         = relativeUri.fragment;
    }
    else if (null == relativeUri.scheme) {
      this.scheme           = baseUri.scheme;
      if ((null== relativeUri.path || 0 == relativeUri.path.length())
          && null== relativeUri.authority && null== relativeUri.query) {
        this.netpath        = baseUri.netpath;
        this.serverbase     = baseUri.serverbase;
        this.authority      = baseUri.authority;
        this.userinfo       = baseUri.userinfo;
        this.host           = baseUri.host;
        this.port           = baseUri.port;
        this.path           = baseUri.path;
        this.query          = baseUri.query;
        this.fragment       = relativeUri.fragment;
      }
      else if (relativeUri.netpath) {
        this.netpath        = true;
        this.serverbase     = relativeUri.serverbase;
        this.authority      = relativeUri.authority;
        this.userinfo       = relativeUri.userinfo;
        this.host           = relativeUri.host;
        this.port           = relativeUri.port;
        this.path           = relativeUri.path;
        this.query          = relativeUri.query;
        this.fragment       = relativeUri.fragment;
      }
      else {
        this.authority      = baseUri.authority;
        this.netpath        = baseUri.netpath;
        this.serverbase     = baseUri.serverbase;
        this.userinfo       = baseUri.userinfo;
        this.host           = baseUri.host;
        this.port           = baseUri.port;

        if (null != relativeUri.path && relativeUri.path.startsWith(STR_SLASH)) {
          this.path         = relativeUri.path;
          this.query        = relativeUri.query;
          this.fragment     = relativeUri.fragment;
        }
        else {
          // A relative path is appended to the base path up to and including its last slash, then
          // normalized. For example, base "/a/b/c" with relative "../d" gives "/a/b/../d", which
          // becomes "/a/d".
          String relpath    = (null == relativeUri.path ? STR_EMPTY : relativeUri.path);
          int lastslash     = baseUri.path.lastIndexOf('/');
          // If the base path has no slash, there is no directory to keep, so the relative path
          // replaces it.
          if (lastslash < 0) {
            this.path       = relativeUri.path;
          }
          else {
            this.path       = baseUri.path.substring(0, lastslash + 1) + relpath;
          }
          this.path         = normalize(this.path);
          this.query        = relativeUri.query;
          this.fragment     = relativeUri.fragment;
        }
      }
    }
    else {
      // A relative reference with its own scheme is already absolute, so nothing is taken from the
      // base.
      this.netpath          = relativeUri.netpath;
      this.serverbase       = relativeUri.serverbase;
      this.scheme           = relativeUri.scheme;
      this.opaquePart       = relativeUri.opaquePart;
      this.authority        = relativeUri.authority;
      this.userinfo         = relativeUri.userinfo;
      this.host             = relativeUri.host;
      this.port             = relativeUri.port;
      this.path             = relativeUri.path;
      this.query            = relativeUri.query;
      this.fragment         = relativeUri.fragment;
    }
  }


  /**
   * @return TRUE if valid
   */
  public boolean isValid() {
    return this.valid;
  }

  /**
   * @return TRUE if absolute
   */
  public boolean isAbsolute() {
    return this.scheme != null;
  }

  /**
   * @return TRUE if opaque URI
   */
  public boolean isOpaque() {
    return this.opaquePart != null;
  }

  /**
   *<br>
   * @param target <code>Object</code> object to compare.
   * @return TRUE if equals
   */
  public boolean equals(Object target) {
    // An invalid URI equals nothing, not even itself.
    if (!this.valid) {
      return false;
    }
    if (null != target && target instanceof URI) {
      URI tComp = (URI)target;
      if (!tComp.isValid()) {
        return false;
      }
      if (isOpaque() != tComp.isOpaque()) {
        return false;
      }

      /* scheme */
      if (null == tComp.scheme && null == this.scheme) {
        // passed
      }
      else if (null != tComp.scheme && null != this.scheme && equalsSchemePort(tComp)) {
        // passed
      }
      else {
        return false;
      }

      /* userinfo */
      if (null == tComp.userinfo && null == this.userinfo) {
        //passed
      }
      else if (null != tComp.userinfo && null != this.userinfo && tComp.userinfo.equals(this.userinfo)) {
        // passed
      }
      else {
        return false;
      }

      /* host */
      if (null == tComp.host && null == this.host) {
        //passed
      }
      else if (null != tComp.host && null != this.host && tComp.host.equals(this.host)) {
        // passed
      }
      else {
        return false;
      }

      /* path */
      if (null == tComp.path && null == this.path) {
        //passed
      }
      else if (null != tComp.path && null != this.path && tComp.path.equals(this.path)) {
        // passed
      }
      else {
        return false;
      }

      /* query */
      if (null == tComp.query && null == this.query) {
        //passed
      }
      else if (null != tComp.query && null != this.query && tComp.query.equals(this.query)) {
        // passed
      }
      else {
        return false;
      }

      /* fragment */
      if (null == tComp.fragment && null == this.fragment) {
        //passed
      }
      else if (null != tComp.fragment && null != this.fragment && tComp.fragment.equals(this.fragment)) {
        // passed
      }
      else {
        return false;
      }

      return true;
    }
    return false;
  }

  /**
   *<br>
   * @return URI string
   */
  public String toString() {
    String result = STR_EMPTY;
    if (this.valid) {
      if (this.scheme != null) {
        result += this.scheme + ":";
      }
      if (this.opaquePart != null) {
        result += this.opaquePart;
      }
      else {
        if (this.netpath) {
          result += "//" + this.authority;
        }
        if (this.path != null) {
          result += this.path;
        }
        if (this.query != null) {
          result += "?" + this.query;
        }
      }
      if (this.fragment != null) {
        result += "#" + this.fragment;
      }
    }
    return result;
  }


  /**
   *<br>
   * @return Scheme
   */
  public String getScheme() {
    return this.scheme;
  }

  /**
   *<br>
   * @return Authority
   */
  public String getAuthority() {
    return this.authority;
  }

  /**
   *<br>
   * @return Userinfo
   */
  public String getUserinfo() {
    return this.userinfo;
  }

  /**
   *<br>
   * @return <code>HOST</code>
   */
  public String getHost() {
    return this.host;
  }

  /**
   *<br>
   * @return <code>Port</code>
   */
  public int getPort() {
    return this.port;
  }

  /**
   *<br>
   * @return <code>Path</code>
   */
  public String getPath() {
    return this.path;
  }

  /**
   *<br>
   * @return <code>Query</code>
   */
  public String getQuery() {
    return this.query;
  }

  /**
   *<br>
   * @return <code>Fragment</code>
   */
  public String getFragment() {
    return this.fragment;
  }


  /**
   *<br>
   * @param uriString URI string
   */
  private void parse(String uriString) {
    if(null == uriString) {
      return;
    }
    uriString.length();

    int pos = 0;

    this.scheme = getScheme(uriString);
    pos = (null == this.scheme ? 0 : this.scheme.length());
    if (pos != 0) {
      pos += 1;
    }

    if (uriString.startsWith("//", pos)) {
      this.netpath = true;
      pos += 2;
      // The authority runs up to the first '/', '?' or '#', or to the end.
      this.authority = getComponent(uriString, pos, "/?#", STR_EMPTY);
      int len = this.authority.length();

      if (this.authority.length() > 0 && !getAuthority(this.authority)) {
        return;
      }
      else if (len != this.authority.length()) {
        return;
      }
      pos += this.authority.length();
    }

    // This component, up to '?' or '#', is either a path or an opaque part, depending on its first
    // character and on whether a scheme was found.
    String opaque = getComponent(uriString, pos, "?#", STR_EMPTY);

    if (opaque.startsWith(STR_SLASH)) {
      this.opaquePart = null;
      this.path = getAbsPath(opaque, 0, (null != this.authority));
      if (this.path == null) {
        return;
      }
      // pos advances by the raw component length, because the stored path may be shorter after
      // slashes are collapsed.
      pos += opaque.length();
      if (uriString.startsWith("?", pos)) {
        pos += 1;
        this.query = getQuery(uriString, pos);
        if (this.query != null) {
          pos += this.query.length();
        }
      }
    }
    else if (isAbsolute()) {
      // An absolute URI whose remainder does not start with '/', such as "mailto:a@b", is opaque.
      // The whole component must be consumed, or the URI is invalid.
      this.opaquePart = getOpaquePart(opaque, 0);
      if (this.opaquePart == null || this.opaquePart.length() != opaque.length()) {
        return;
      }
      pos += opaque.length();
    }
    else if (opaque.length() != 0) {
      this.opaquePart = null;
      this.path = getRelPath(opaque);
      if (this.path == null) {
        return;
      }
      pos += opaque.length();
      if (uriString.startsWith("?", pos)) {
        pos++;
        this.query = getQuery(uriString, pos);
        if (this.query != null) {
          pos += this.query.length();
        }
      }
    }
    else {
      // With no path, only a query can follow, as in "?q".
      if (uriString.startsWith("?", pos)) {
        pos++;
        this.query = getQuery(uriString, pos);
        if (this.query != null) {
          pos += this.query.length();
        }
      }
    }

    if (uriString.startsWith("#", pos)) {
      pos++;
      this.fragment = getFragment(uriString, pos);
      if (this.fragment != null) {
        pos += this.fragment.length();
      }
    }

    // Any character not consumed by a component, such as a space, makes the URI invalid.
    if (pos != uriString.length()) {
      return;
    }

    // Windows drive letter in a file URI: upper-case the drive and mark as netpath
    if ('\\' == File.separatorChar
        && uriString.startsWith("file:/")
        && this.path.length() > 3
        && this.path.charAt(0) == '/'
        && this.path.charAt(2) == ':')
    {
      char drive = this.path.charAt(1);
      if (isAlpha(drive)) {
        this.netpath = true;
        this.authority = STR_EMPTY;
        this.path = '/' + "" + Character.toUpperCase(drive) + this.path.substring(2);
      }
    }

    this.valid = true;

    return;
  }

  /**
   *<br>
   * @param string String
   * @param pos <code>Position</code> to start
   * @param terminator String Terminators
   * @param trimchars String TRIM characters
   * @return Component substring up to the first terminator or trim character
   */
  private String getComponent(String string, int pos, String terminator, String trimchars) {

    for (int i = pos; i < string.length(); i++) {
      char ch = string.charAt(i);
      if (terminator.indexOf(ch) >= 0) {
        return string.substring(pos, i);
      }
      if (trimchars.indexOf(ch) >= 0) {
        return string.substring(pos, i);
      }
    }

    return string.substring(pos);
  }

  /**
   *<br>
   * @param path String URI path
   * @return normalized path
   */
  private String normalize(String path)
  {
    // In-place compaction: result never passes current, so writing segments[result] never
    // overwrites unread input.
    int slashCount = 0;
    int length = path.length();

    for (int i = 0; i < length; i++)
    {
      if (path.charAt(i) == '/')
      {
        slashCount++;
      }
    }

    if (!path.endsWith(STR_SLASH))
    {
      slashCount++;
    }

    char[] segments = path.toCharArray();
    int current = 0;
    int result = 0;

    while (current < length)
    {
      if (segments[current] == '.'
          && (current == 0 || segments[current - 1] == '/'))
      {
        // path segment == "."
        if (current + 1 >= length)
        {
          current++;
          continue;
        }
        else if (segments[current + 1] == '/')
        {
          current += 2;
          continue;
        }
        else if (segments[current + 1] == '.')
        {
          // path segment == ".."
          if (current + 2 >= length)
          {
            // A trailing ".." removes the previous segment. For example, "/a/b/.." becomes "/a/".
            // If there is nothing to remove, the ".." is kept.
            int prev = getPrevSegment(segments, result);
            if (prev >= 0)
            {
              result = prev;
              current += 2;
            }
            else
            {

              segments[result++] = segments[current++];
              segments[result++] = segments[current++];
            }
            continue;
          }
          else if (segments[current + 2] == '/')
          {
            // For example, "/a/b/../c" becomes "/a/c". A ".." with nothing before it to remove, as
            // in "../x", is copied through unchanged.
            int prev = getPrevSegment(segments, result);
            if (prev >= 0)
            {
              result = prev;
              current += 3;
              continue;
            }
            else
            {
              segments[result++] = segments[current++];
              segments[result++] = segments[current++];
              segments[result++] = segments[current++];
              continue;
            }
          }
        }
      }

      segments[result++] = segments[current];
      current++;
    }

    return String.valueOf(segments, 0, result);
  }

  /**
   *<br>
   * @param segments Character array
   * @param end Endpoint
   * @return start index of the previous segment, or -1
   */
  private int getPrevSegment(char[] segments, int end)
  {
    // Returns the start of the last segment in segments[0, end), ignoring one trailing slash. For
    // example, with "/a/b/" and end 5, it returns 3.
    if (end == 0)
    {
      return -1;
    }
    int current = end - 1;
    if (segments[current] == '/')
    {
      current--;
    }
    for (; current >= 0; current--)
    {
      if (segments[current] == '/')
      {
        current++;
        break;
      }
    }

    // No slash before the segment means there is no removable segment, so a leading segment such
    // as "a" in "a/../b" is kept.
    if (current < 0)
    {
      return -1;
    }
    if (current <= end - 2)
    {
      // A previous ".." is never removed, so consecutive ".." segments accumulate, as in
      // "../../x".
      if (segments[current] == '.' && segments[current + 1] == '.')
      {
        return -1;
      }

    }
    return current;
  }

  /**
   *<br>
   * 
   * @param str String
   * @return scheme
   */
  private String getScheme(String str) {
    // A scheme starts with a letter, followed by letters, digits, '+', '-' or '.', and ends at
    // ':'. It is lower-cased. If any other character comes first, there is no scheme, so "a/b:c"
    // is relative. A drive path such as "c:/x" yields scheme "c".
    if (null != str) {
      int len = str.length();
      if (0 != len && isAlpha(str.charAt(0))) {
        for (int i = 1; i < len; i++) {
          char ch = str.charAt(i);
          if (isAlphaNum(ch)) {
            // passed
          }
          else if ('+' == ch) {
          }
          else if ('-' == ch) {
          }
          else if ('.' == ch) {
          }
          else if (ch == ':') {
            return str.substring(0, i).toLowerCase();
          }
          else {
            return null;
          }
        }
      }
    }
    return null;
  }

  /**
   *<br>
   * @param str Character string
   * @return TRUE if successful
   */
  private boolean getAuthority(String str) {
    int pos = 0;
    // First tries server-based form, userinfo@host:port, consuming the whole string. If that
    // fails, the string is accepted only as a registry name, and host is cleared.
    this.userinfo = getUserinfo(str, 0);

    if (this.userinfo != null && str.startsWith("@", this.userinfo.length())) {
      pos += this.userinfo.length() + 1;
    }

    this.host = getHost(str, pos);
    if (this.host != null) {
      pos += this.host.length();
      int[] consumed = new int[1];
      this.port = getPort(str, pos, consumed);
      if (this.port != PORT_ILLEGAL) {
        pos += consumed[0];
        if (pos == str.length()) {
          this.authority = str;
          // serverbase is set only when userinfo, host and port account for every character.
          this.serverbase = true;
          return true;
        }
      }
    }

    this.host = null;
    this.authority = (getRegName(str) ? str : null);
    return (this.authority != null);
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return <code>User Information</code>
   */
  private String getUserinfo(String str, int pos) {
    // Without any '@' there is no userinfo, which avoids scanning a plain host.
    if (0 > str.indexOf("@", pos)) {
      return null;
    }

    int i = pos;
    int mark = str.length();

    while (i < mark) {
      char ch = str.charAt(i);
      if ('%' == ch) {
        if (isStartsWithEscaped(str, i)) {
          i += 3;
        }
        else {
          break;
        }
      }
      else if (isUnReserved(ch) || ';' == ch || ':' == ch || '&' == ch
          || '=' == ch || '+' == ch || '$' == ch || ',' == ch) {
        i++;
      }
      else if ('@' == ch) {
        return str.substring(pos, i);
      }
      else {
        break;
      }
    }
    return null;
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return HOST string
   */
  private final String getHost(String str, int pos) {
    String host = getIPv6Reference(str, pos);
    if (null == host) {
      host = getIPv4Address(str, pos);
    }
    if (null == host) {
      host = getHostname(str, pos);
    }
    if (host == null) {
      return null;
    }
    // Host names are lower-cased here, which lets equals compare them exactly.
    return host.toLowerCase();
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return Host name
   */
  private String getHostname(String str, int pos) {
    if (pos >= str.length()) {
      return null;
    }

    int first = pos;
    int before = first;
    int after = getNextIndexOfDomainLabel(str, before);
    int next = -1;

    if (after > 0) {
      next = getNextIndexOfDomainLabel(str, after);
    }

    while (next > 0) {
      before = after;
      after = next;
      next = getNextIndexOfDomainLabel(str, after);
    }
    if (after > 0 && after < str.length() && isAlpha(str.charAt(after))) {
      before = after;
    }

    int extra = getNextIndexOfTopLabel(str, before);
    if (extra > 0) {
      if (str.startsWith(".", extra)) {
        extra++;
      }
    }
    if (extra < 0) {
      return null;
    }
    return str.substring(first, extra);
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return Index after the next '.', or -1
   */
  private int getNextIndexOfDomainLabel(String str, int pos) {
    if (pos >= str.length()) {
      return -1;
    }
    if (!isAlphaNum(str.charAt(pos))) {
      return -1;
    }

    for (int i = pos + 1; i < str.length(); i++) {
      char ch = str.charAt(i);
      if (!isAlphaNum(ch) && (i == pos || ch != '-') && ch == '.') {
        return i + 1;
      }
    }
    return -1;
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return Top label
   */
  private int getNextIndexOfTopLabel(String str, int pos) {
    if (isAlpha(str.charAt(pos))) {
      int i;
      for (i = pos + 1; i < str.length(); i++) {
        char ch = str.charAt(i);
        if (isAlphaNum(ch)) {
          continue;
        }
        if (i != pos && ch == '-') {
          continue;
        }
        break;
      }
      return i;
    }

    return -1;
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return Address
   */
  private final String getIPv4Address(String str, int pos) {
    int len = str.length();
    int i = pos;
    int j = 0;
    char cp = 0;
    int count = 0;
    int frag = 0;
    // Reads the first three dot-separated groups. Each group has one to three digits with a value
    // up to 255. An empty group, as in "1..2.3", stops the scan.
    while (i < len && count < 3) {
      char ch = str.charAt(i);
      if (isDigit(ch) && j < 3) {
        frag = frag * 10 + (ch - '0');
        if (frag > 255) {
          return null;
        }
        cp = ch;
        j++;
        i++;
      }
      else if ('.' != ch) {
        break;
      }
      else if ('\0' != cp && '.' != cp) {
        count++;
        j = 0;
        frag = 0;
        cp = '.';
        i++;
      }
      else {
        break;
      }
    }
    if (3 == count) {
      j = 0;
      while (i < len) {
        char ch = str.charAt(i);
        if (isDigit(ch) && j < 3) {
          frag = frag * 10 + (ch - '0');
          if (frag > 255) {
            return null;
          }
          j++;
        }
        else {
          break;
        }
        i++;
      }
      if (0 == j) {
        return null;
      }
      return str.substring(pos, i);
    }
    return null;
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return IPv6 address
   */
  private final String getIPv6Reference(String str, int pos) {
    if (str.startsWith("[", pos)) {
      int i = pos + 1;
      String address = getIPv6Address(str, i);

      if (address != null) {
        i += address.length();
        if (str.startsWith("]", i)) {
          // The returned host includes the square brackets.
          return str.substring(pos, i + 1);
        }
      }
    }
    return null;
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return IPv6 address
   */
  private final String getIPv6Address(String str, int pos) {
    int i = getNextIndexOfHexpart(str, pos);

    if (i < 0) {
      return null;
    }
    if (str.startsWith(":", i)) {
      String s = getIPv4Address(str, i + 1);
      if (s != null) {
        i += 1 + s.length();
      }
    }
    return str.substring(pos, i);
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return Parts index
   */
  private final int getNextIndexOfHexpart(String str, int pos) {
    int index = pos;
    int offset = getNextIndexOfHexseq(str, index);
    String colons = "::";

    if (offset < 0) {
      if (str.startsWith(colons, index)) {
        index += colons.length();
      }
      else {
        return -1;
      }
    }
    else {
      index = offset;
      if (str.startsWith(colons, index)) {
        index += colons.length();
      }
      else {
        return index;
      }
    }

    offset = getNextIndexOfHexseq(str, index);
    if (offset < 0) {
      return index;
    }
    return offset;
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return Sequence index
   */
  private final int getNextIndexOfHexseq(String str, int pos) {
    int index = pos;
    if (startsWithHex4(str, index)) {
      return -1;
    }
    int len = str.length();
    index += 4;
    while (index < len) {
      if (':' == str.charAt(index) && !startsWithHex4(str, index + 1)) {
        index += 5;
        continue;
      }
      break;
    }
    return index;
  }

  /**
   *<br>
   * @param str String
   * @param pos Starting position
   * @return TRUE if successful
   */
  private final boolean startsWithHex4(String str, int pos) {
    if (null == str) {
      return false;
    }

    boolean has = false;
    int last = str.length();

    int i = 0;
    while (i + pos < last) {
      if (i == 4) {
        has = true;
        break;
      }
      if (!isHex(str.charAt(i))) {
        break;
      }
      i++;
    }
    return has;
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @param consumed Consumed size
   * @return <code>Port</code>
   */
  private final int getPort(String str, int pos, int[] consumed) {
    int len = str.length();
    // The result is -1 when no ':' follows the host, and -2 when ':' has no digits after it or is
    // followed by a non-digit. consumed counts the colon too, so ":8080" consumes 5.
    if (pos < len && str.charAt(pos) == ':') {
      int i = pos + 1;
      if (i < len) {
        int result = 0;
        char ch;
        while (i < len) {
          ch = str.charAt(i);
          if (isDigit(ch)) {
            result = result * 10 + (ch - '0');
          }
          else {
            consumed[0] = 0;
            return PORT_ILLEGAL;
          }
          i++;
        }

        consumed[0] = i - pos;
        return result;
      }
      else {
        consumed[0] = 0;
        return PORT_ILLEGAL;
      }
    }
    else {
      consumed[0] = 0;
      return PORT_NOT_SPECIFIED;
    }
  }

  /**
   *<br>
   * @param str String
   * @return TRUE if the whole string is a reg_name
   */
  private final boolean getRegName(String str) {
    int i = 0;
    int len = str.length();
    while (i < len) {
      char ch = str.charAt(i);

      if (isStartsWithEscaped(str, i)) {
        i += 3;
      }
      else if (isUnReserved(ch) || '$' == ch || ',' == ch || ';' == ch
          || ':' == ch || '@' == ch || '&' == ch || '=' == ch || '+' == ch) {
        i++;
      }
      else {
        break;
      }
    }

    // A registry name must be non-empty, and every character must be allowed or part of a %XX
    // escape.
    if (i == 0 || i != len) {
      return false;
    }

    return true;
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @param serverbased TRUE if server-based
   * @return AbsPath string
   */
  private String getAbsPath(String str, int pos, boolean serverbased) {
    if (null == str) {
      return null;
    }

    int len = str.length();
    if (pos >= len) {
      return null;
    }

    if (str.charAt(pos) != '/') {
      return null;
    }

    char[] out = str.toCharArray();
    int i = pos + 1;
    int j = 1;

    while (i < len) {

      char ch = out[i];

      if (ch == '/') {
        // Only for server-based paths is a slash dropped when the previous character is also a
        // slash.
        if (serverbased) {
          if (out[i - 1] != '/') {
            out[j++] = out[i];
          }
        }
        else {
          out[j++] = out[i];
        }
      }
      else if (isStartsWithEscaped(str, i) || isUnReserved(ch) || ':' == ch
          || '@' == ch || '&' == ch || '=' == ch || '+' == ch || '$' == ch
          || ',' == ch) {
        out[j++] = out[i];
      }
      else if (ch == ';') {
        // A ';' must be followed by a character other than '/'. So "/a;/b" and a trailing ';' make
        // the path invalid.
        if (i + 1 < len && out[i + 1] != '/') {
          out[j++] = out[i];
        }
        else {
          return null;
        }
      }
      else {
        return null;
      }
      i++;
    }
    return String.valueOf(out, 0, j);
  }

  /**
   *<br>
   * @param str String
   * @return Relative path
   */
  private final String getRelPath(String str) {
    int i;
    String abspath;
    int len = str.length();
    // The first segment stops at ':' or '/'. Anything after it must form an absolute path, so
    // "1a:b" is rejected, while "a/b" gives segment "a" and path "/b".
    for (i = 0; i < len;) {
      char ch = str.charAt(i);
      if (isUnReserved(ch) || '$' == ch || '&' == ch || '+' == ch
          || ',' == ch || ';' == ch || '=' == ch || '@' == ch) {
        i++;
      }
      else if (isStartsWithEscaped(str, i)) {
        i += 3;
      }
      else {
        break;
      }
    }

    abspath = (i < len ? getAbsPath(str, i, false) : STR_EMPTY);
    if (abspath == null) {
      return null;
    }
    return str.substring(0, i + abspath.length());
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return Query
   */
  private final String getQuery(String str, int pos) {
    if (null == str) {
      return null;
    }

    int i = pos;
    int len = str.length();
    while (i < len) {
      char ch = str.charAt(i);
      // Query and fragment may contain any reserved character except '#', such as '/', '?' and
      // '['; any other character ends the component.
      if (isReserved(ch) || isUnReserved(ch)) {
        i++;
      }
      else if (isStartsWithEscaped(str, i)) {
        i += 3;
      }
      else {
        break;
      }
    }

    // An empty query is returned as "", not null, so "x?" keeps its '?' in toString.
    if (i == pos) {
      return STR_EMPTY;
    }
    return str.substring(pos, i);
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return String opaque part
   */
  private final String getOpaquePart(String str, int pos) {
    if (null == str) {
      return null;
    }

    int i;
    int len = str.length();

    if (len < pos + 1) {
      return null;
    }

    char ch = str.charAt(i = pos);
    // The first character of an opaque part cannot be '/', because that case is parsed as a path.
    if (isUnReserved(ch) || ';' == ch || '?' == ch || ':' == ch || '@' == ch
        || '&' == ch || '=' == ch || '+' == ch || '$' == ch || ',' == ch) {
      i++;
    }

    else if (isStartsWithEscaped(str, i)) {
      i += 3;
    }

    else {
      return null;
    }

    while (i < len) {
      ch = str.charAt(i);
      if (isReserved(ch) || isUnReserved(ch)) {
        i++;
      }
      else if (isStartsWithEscaped(str, i)) {
        i += 3;
      }
      else {
        break;
      }
    }

    if (i == pos) {
      return null;
    }
    return str.substring(pos, i);
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return Fragment
   */
  private final String getFragment(String str, int pos) {
    // A fragment follows the same character rules as a query.
    return getQuery(str, pos);
  }

  /**
   *<br>
   * @param str String
   * @param pos <code>Position</code> to start
   * @return TRUE if string starts with escape sequence
   */
  private final boolean isStartsWithEscaped(String str, int pos) {
    int len = str.length();
    int i = pos;

    while (i < len) {
      // This is true only when '%' is followed by two hex digits inside the string, so "%4" at the
      // end gives false.
      switch (i - pos) {
        case 0:
          if ('%' != str.charAt(i)) {
            return false;
          }
          break;
        case 1:
          if (!isHex(str.charAt(i))) {
            return false;
          }
          break;
        case 2:
          if (isHex(str.charAt(i))) {
            return true;
          }
          return false;
        default:
          return false;
      }
      i++;
    }
    return false;
  }

  // utilities :

  /**
   *<br>
   * @param ch a Character.
   * @return TRUE if reserved
   */
  public static final boolean isReserved(char ch) {
    if (';' == ch) {
      // pass
    }
    else if ('/' == ch) {
      // pass
    }
    else if ('?' == ch) {
      // pass
    }
    else if (':' == ch) {
      // pass
    }
    else if ('@' == ch) {
      // pass
    }
    else if ('&' == ch) {
      // pass
    }
    else if ('=' == ch) {
      // pass
    }
    else if ('+' == ch) {
      // pass
    }
    else if ('$' == ch) {
      // pass
    }
    else if (',' == ch) {
      // pass
    }
    else if ('[' == ch) {
      // pass
    }
    else if (']' == ch) {
      // pass
    }
    else {
      return false;
    }
    return true;
  }

  /**
   *<br>
   * @param ch a Character.
   * @return TRUE if hex
   */
  public static final boolean isHex(char ch) {
    return ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f'));
  }


  /**
   *<br>
   * @param target a Character.
   * @return TRUE if unreserved
   */
  public static final boolean isUnReserved(char target) {
    return (isAlphaNum(target) || isMark(target));
  }

  /**
   *<br>
   * @param ch a Character.
   * @return TRUE if mark
   */
  public static final boolean isMark(char ch) {
    if ('-' == ch) {
      // pass
    }
    else if ('_' == ch) {
      // pass
    }
    else if ('.' == ch) {
      // pass
    }
    else if ('!' == ch) {
      // pass
    }
    else if ('~' == ch) {
      // pass
    }
    else if ('*' == ch) {
      // pass
    }
    else if ('\'' == ch) {
      // pass
    }
    else if ('(' == ch) {
      // pass
    }
    else if (')' == ch) {
      // pass
    }
    else {
      return false;
    }
    return true;
  }

  /**
   *<br>
   * @param ch a Character.
   * @return TRUE if alphanum
   */
  public static final boolean isAlphaNum(char ch) {
    if (ch >= 'a' && ch <= 'z') {
      // pass
    }
    else if (ch >= 'A' && ch <= 'Z') {
      // pass
    }
    else if (ch >= '0' && ch <= '9') {
      // pass
    }
    else {
      return false;
    }
    return true;
  }

  /**
   *<br>
   * @param ch a Character.
   * @return TRUE if alpha
   */
  public static final boolean isAlpha(char ch) {
    if (ch >= 'a' && ch <= 'z') {
      // pass
    }
    else if (ch >= 'A' && ch <= 'Z') {
      // pass
    }
    else {
      return false;
    }
    return true;
  }

  /**
   *<br>
   * @param ch a Character.
   * @return TRUE if digit
   */
  public static final boolean isDigit(char ch) {
    if (ch >= '0' && ch <= '9'){
      // pass
    }
    else {
      return false;
    }
    return true;
  }


  /**
   *<br>
   * @param target target URI
   * @return TRUE if port Equal.
   */
  private final boolean equalsSchemePort(URI target) {
    if (null == this.scheme) {
      if (null == target.scheme && this.port == target.port) {
        return true;
      }
    }
    else if (null != target.scheme && this.scheme.equals(target.scheme)) {
      // A port of -1 means none was given and is replaced by the scheme default. The scheme is
      // already lower case, so "HTTP:" matches SCHEME_HTTP. Unknown schemes default to -1.
      int myp = (PORT_NOT_SPECIFIED == this.port) ? getDefaultPort(this.scheme) : this.port;
      int tgp = (PORT_NOT_SPECIFIED == target.getPort()) ? getDefaultPort(target.getScheme()) : target.getPort();
      if (myp == tgp) {
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   *<br>
   * @param scheme Scheme
   * @return <code>Default Port</code>
   */
  private final static int getDefaultPort(String scheme) {
    if (scheme.equals(SCHEME_HTTP)) {
      return SCHEME_DEFAULT_PORT_HTTP;
    }
    else if (scheme.equals(SCHEME_FTP)) {
      return SCHEME_DEFAULT_PORT_FTP;
    }
    else if (scheme.equals(SCHEME_TELNET)) {
      return SCHEME_DEFAULT_PORT_TELNET;
    }
    else if (scheme.equals(SCHEME_GOPHER)) {
      return SCHEME_DEFAULT_PORT_GOPHER;
    }
    else if (scheme.equals(SCHEME_NNTP)) {
      return SCHEME_DEFAULT_PORT_NNTP;
    }
    else if (scheme.equals(SCHEME_WAIS)) {
      return SCHEME_DEFAULT_PORT_WAIS;
    }
    else if (scheme.equals(SCHEME_PROSPERO)) {
      return SCHEME_DEFAULT_PORT_PROSPERO;
    }
    else {
      // Schemes without a known default port return -1, the same value used for an unspecified
      // port.
      return -1;
    }
  }

}  // end of class
