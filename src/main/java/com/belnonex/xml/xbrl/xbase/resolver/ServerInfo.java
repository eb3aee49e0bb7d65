package com.belnonex.xml.xbrl.xbase.resolver;

import com.belnonex.xml.xbrl.xbase.resolver.helper.URI;

/**
 * Contains information of the authority component of a uri string.
 *  
 */
class ServerInfo
{

  /**
   * No port number is specified.
   */
  private final static int PORT_NOT_SPECIFIED = -1;
  /**
   * The specified port number is illegal.
   */
  private final static int PORT_ILLEGAL = -2;

  /**
   * uri string
   */
  private String uri;
  /**
   * the start index of userinfo content
   */
  private int userinfoIndex = 0;
  /**
   * the length of userinfo content
   */
  private int userinfoLength = 0;
  /**
   * the start index of host content
   */
  private int hostIndex = 0;
  /**
   * the length of host content
   */
  private int hostLength = 0;
  /**
   * the value of port number
   */
  private int port = PORT_NOT_SPECIFIED;


  /**
   * Constructs a <code>ServerInfo</code> instance with authority infomation.
   * 
   * @param uri uri string.
   * @param userinfoIndex the start index of userinfo content.
   * @param userinfoLength the length of userinfo content.
   * @param hostIndex the start index of host content.
   * @param hostLength the length of host content
   * @param port the value of port number.
   */
  private ServerInfo(String uri, int userinfoIndex, int userinfoLength,
    int hostIndex, int hostLength, int port)
  {
    this.uri = uri;
    this.userinfoIndex = userinfoIndex;
    this.userinfoLength = userinfoLength;
    this.hostIndex = hostIndex;
    this.hostLength = hostLength;
    this.port = port;
  }

  /**
   * Gets the uri string in the instance.
   * 
   * @return The uri string in the instance.
   */
  public String getUri()
  {
    return this.uri;
  }

  /**
   * Gets the start index of userinfo content.
   * 
   * @return The start index of userinfo content. 
   */
  public int getUserinfoIndex()
  {
    return this.userinfoIndex;
  }

  /**
   * Gets the length of userinfo content.
   * 
   * @return The length of userinfo content.
   */
  public int getUserinfoLength()
  {
    return this.userinfoLength;
  }

  /**
   * Gets the start index of host content.
   * 
   * @return The start index of host content.
   */
  public int getHostIndex()
  {
    return this.hostIndex;
  }

  /**
   * Gets the length of host content.
   * 
   * @return The length of host content.
   */
  public int getHostLength()
  {
    return this.hostLength;
  }

  /**
   * Gets the value specifies by port in URI string.
   * 
   * @return The value of port number.
   */
  public int getPort()
  {
    return this.port;
  }

  /**
   * Contructs a <CODE>ServerInfo</CODE> instance, initialized to the 
   * the provide URI string.
   * 
   * @param uri A URI string.
   * @return If  the uri argument does not contain a valid net_path, <code>null</code> is returned, 
   * otherwise, a non-null object describing the split uri.
   */
  public static ServerInfo createNetPathInfo(String uri)
  {
    if (uri == null)
    {
      return null;
    }
    // Assuming initial authority component
    int index = getNextIndexOfScheme(uri);
    if (index < 0)
    {
      index = 0;
    }
    else
    {
      index++; // Skip ':'
    }

    // Check for authority component
    if (!uri.startsWith("//", index))
    {
      return null;
    }
    index += 2;

    // Ensure there is a closing '/'
    int serverAddrEnd = getAuthorityEndIndex(uri, index);
    if (serverAddrEnd < 0)
    {
      return null; //no closing '/'
    }

    // Server address part of URI
    int userinfoIndex = -1;
    int userinfoLength = 0;
    int serverBasedAuthorityIndex = index;
    // Locate user information if present
    int at = uri.lastIndexOf('@', serverAddrEnd);
    if (at >= 0)
    {
      // Distinguish userinfo from server address
      userinfoIndex = index;
      userinfoLength = at - index;
      serverBasedAuthorityIndex = at + 1;
    }

    // Obtain maximal initial prefix of hostport
    int addrLength =
      getIPv6ReferenceLength(uri, serverBasedAuthorityIndex);
    if (addrLength <= 0)
    {
      addrLength =
        getIPv4AddressLength(uri, serverBasedAuthorityIndex);
    }
    if (addrLength <= 0)
    {
      addrLength =
        getHostnameLength(uri, serverBasedAuthorityIndex);
    }
    // With no recognizable host, an instance is still returned, with host index -1 and
    // PORT_ILLEGAL instead of null. Callers tell this case apart by getHostIndex() >= 0.
    if (addrLength <= 0)
    {
      return new ServerInfo(
        uri,
        -1,
        0,
        -1,
        0,
        PORT_ILLEGAL);
    }

    // Locate where the hostport component ends 
    int port =
      getPort(
        uri,
        serverBasedAuthorityIndex + addrLength,
        new int[]{0 });
    // test port
    if (port == PORT_ILLEGAL)
    {
      return null; // Port part is specified but not valid.
    }
    return new ServerInfo(
      uri,
      userinfoIndex,
      userinfoLength,
      serverBasedAuthorityIndex,
      addrLength,
      port);
  }

  /**
   * This routine determines the next index after the set of alphabetic
   * characters a URI string has.
   * 
   * @param uri The URI string being parsed.
   * @return The index after scheme component. If no scheme component exists Or the scheme component is illegal,
   * -1 is returned.  
   */
  private final static int getNextIndexOfScheme(String uri)
  {
    int len = uri.length();
    if ((0 != len) && URI.isAlpha(uri.charAt(0)))
    {
      for (int i = 1; i < len; i++)
      {
        char c = uri.charAt(i);
        if (!(URI.isAlphaNum(c)
          || '+' == c
          || '-' == c
          || '.' == c))
        {
          // The scheme must begin with a letter and contain only letters, digits, '+', '-' and
          // '.'. For "urn:x" this returns 3; "1a:b" and the empty string give -1.
          if (c == ':')
          {
            return i;
          }
          else
          {
            break;
          }
        }
      }
    }
    // No scheme component
    return -1;
  }

  /**
   * Get the last index of authority component.
   * 
   * @param uri The URI string being parsed.
   * @param authorityBeginIndex the begin index of authority component.
   * @return the last index of authority component
   */
  private static int getAuthorityEndIndex(
    String uri,
    int authorityBeginIndex)
  {
    int len = uri.length();
    for (int i = authorityBeginIndex; i < len; i++)
    {
      char c = uri.charAt(i);
      // The authority ends at the first '/', '?' or '#', or at the string end; the result is never
      // negative.
      if (c == '/' || c == '?' || c == '#')
      {
        return i;
      }
    }
    return len;
  }

  /**
   * @param uri the string to test for a prefix of.
   * @param begin the offset in the string to start at.
   * @return the length of the maximal initial substring of the specified 
   *  range of the specified string that can be parsed as an IPv6reference.
   */
  private final static int getIPv6ReferenceLength(String uri, int begin)
  {
    if (uri.startsWith("[", begin))
    {
      int i = begin + 1;
      int addrLen = getIPv6AddressLength(uri, i);
      if (addrLen != 0)
      {
        int pos = i + addrLen;
        if (uri.startsWith("]", pos))
        {
          // The length counts both brackets. For "[::1]" at 0, addrLen is 3 ("::1"), pos is 4, and
          // 5 is returned.
          return pos + 1 - begin;
        }
      }
    }
    return 0;
  }

  /**
   * This routine returns the length of the longest
   * prefix of a substring of the given uri substring that is a legal
   * square bracket-less IPv6 address.
   * 
   * @param uri the uri to test.
   * @param begin the begin index of uri string to be tested.
   *  
   * @return the length of the initial substring of s that can be parsed 
   * as an IPv6Address. If nothing was found return 0.
   */
  private final static int getIPv6AddressLength(String uri, int begin)
  {
    int index = getNextIndexOfHexpart(uri, begin);
    if (index < 0)
    {
      return 0;
    }
    if (uri.startsWith(":", index))
    {
      int addrLength = getIPv4AddressLength(uri, index + 1);
      return (addrLength == 0) ? (index - begin) : (index + 1 + addrLength - begin);
    }
    else
    {
      return index - begin;
    }
  }

  /**
   * Get next index of hexpart component.
   * <pre>
   * hexpart = hexseq | hexseq "::" [ hexseq ] |    
   *              "::" [ hexseq ]   
   * </pre>
   * 
   * @param uri the uri to test.
   * @param begin the begin index of uri string to be tested. 
   * @return The index after the hexpart component, or -1 when no hexpart is found.
   */
  private final static int getNextIndexOfHexpart(String uri, int begin)
  {
    int index = begin;
    int hexseqIndex =
      getNextIndexOfHexseq(uri, index);
    if (hexseqIndex < 0)
    {
      if (!uri.startsWith("::", index))
      {
        return -1;
      }
      index += 2;
    }
    else
    {
      index = hexseqIndex;
      if (!uri.startsWith("::", index))
      {
        return index;
      }
      index += 2;
    }
    // The hexseq after "::" is optional; for "a::" the index just after "::" is returned.
    hexseqIndex = getNextIndexOfHexseq(uri, index);
    if (hexseqIndex < 0)
    {
      return index;
    }
    else
    {
      return hexseqIndex;
    }
  }

  /**
   * Gets a component of hex4
   * 
   * @param uri the uri to test.
   * @param begin the begin index of uri string to be tested.
   *  
   * @return The length of the hex4 component. Returns -1 when a "." is found
   * or no hex digit is found.
   */
  private final static int getHex4Length(String uri, int begin)
  {
    if (null == uri)
    {
      return -1;
    }
    int len = uri.length();
    int hex4Length = -1;
    int idx = 0;
    // At most four hex digits are read; a fifth is left unconsumed.
    while ((idx + begin < len) && (idx < 4))
    {
      char ch = uri.charAt(idx + begin);
      if (URI.isHex(ch))
      {
        hex4Length = idx + 1;
        idx++;
      }
      else if (ch == '.')
      {
        return -1;
      }
      else
      {
        break;
      }
    }
    return hex4Length;
  }

  /**
   * Returns the index after a hexseq
   * (i.e: FFAA:FE89:AB:02 or FEFE:E3) starting from begin.
   * For example, for "ABCD:1CAF::FAFE" the returned index
   * is the one after the hexseq "ABCD:1CAF".
   * 
   * @param uri the string to test for a prefix of.
   * @param begin the offset in the string to start at.
   * @return -1 if no hex4 is found at begin, otherwise the index after the hexseq.
   */
  private final static int getNextIndexOfHexseq(String uri, int begin)
  {
    int index = begin;
    int hex4Length = getHex4Length(uri, index);
    if (hex4Length < 0) // Must start with a hex4
    {
      return -1;
    }
    int len = uri.length();
    index += hex4Length;
    while (index < len && ':' == uri.charAt(index))
    {
      hex4Length =
        getHex4Length(uri, index + 1);
      // A ':' with no hex4 after it, such as the first ':' of "::", is not consumed, so
      // getNextIndexOfHexpart can still see "::".
      if (hex4Length < 0)
      {
        break;
      }
      index += 1 + hex4Length;
    }
    return index;
  }

  /**
   * Computes the length of an IPv4 address made of four decimal octets
   * separated by ".".
   * 
   * @param uri the string to test for a prefix of.
   * @param begin the offset in the string to start at.
   * @return  the length of the initial substring of s that can be parsed 
   * as an IPv4Address. if no valid IPv4Address is found, return 0.
   *
   */
  private final static int getIPv4AddressLength(String uri, int begin)
  {
    int len = uri.length();
    int octetCount = 0, idx = begin;
    int digits = 0;
    char last = '\0';
    int num = 0;

    // Exactly three octets each followed by '.' are read; a '.' needs a digit before it. A fourth
    // digit in an octet, or a value over 255, makes the result 0.
    while ((idx < len) && (octetCount < 3))
    {
      char ch = uri.charAt(idx);
      if (URI.isDigit(ch) && digits < 3)
      {
        num = num * 10 + (ch - '0');
        if (num > 255)
        {
          return 0;
        }
        last = ch;
        digits++;
        idx++;
      }
      else if ('.' == ch
        && '\0' != last
        && '.' != last)
      {
        octetCount++;
        digits = 0;
        num = 0;
        last = '.';
        idx++;
      }
      else
      {
        break;
      }
    }
    // Must end with exactly three octets.
    if (3 != octetCount)
    {
      return 0;
    }
    digits = 0;
    while ((idx < len) && (digits < 3))
    {
      char ch = uri.charAt(idx);
      if (URI.isDigit(ch))
      {
        num = (num * 10) + (ch - '0');
        if (num > 255)
        {
          return 0;
        }
        digits++;
      }
      else
      {
        break;
      }
      idx++;
    }
    if (0 == digits)
    {
      return 0;
    }
    return idx - begin;
  }

  /**
   * Return the length hostname component of a uri string.
   * <pre>
   * The URI is:
   * 		the rightmost domain label plus "."
   * 		repeated (0 or more times) domain labels each
   * 		followed by "."
   * 		the rightmost domain label
   * 		plus optional "."
   * 
   * Represented by the following rule:
   * 		hostname = *( domainlabel "." ) toplabel [ "." ]
   * </pre>
   * @param uri the string to test for a prefix of.
   * @param begin the offset in the string to start at.
   * @return The length of this hostname component.
   */
  private final static int getHostnameLength(String uri, int begin)
  {
    int len = uri.length();
    if (begin >= len)
    {
      return 0;
    }
    int index = begin;
    int domainlabelIndex =
      getNextIndexOfDomainLabel(uri, index);
    int nextDomainlabelIndex = -1;
    if (domainlabelIndex > 0)
    {
      nextDomainlabelIndex = getNextIndexOfDomainLabel(uri, domainlabelIndex);
    }
    while (nextDomainlabelIndex > 0)
    {
      index = domainlabelIndex;
      domainlabelIndex = nextDomainlabelIndex;
      nextDomainlabelIndex = getNextIndexOfDomainLabel(uri, domainlabelIndex);
    }
    if (domainlabelIndex > 0 && domainlabelIndex < len
      && URI.isAlpha(uri.charAt(domainlabelIndex)))
    {
      index = domainlabelIndex;
    }
    int toplabelIndex =
      getNextIndexOfTopLabel(uri, index);
    if (toplabelIndex > 0
      && uri.startsWith(".", toplabelIndex))
    {
      // A single trailing '.' after the top label is counted as part of the hostname.
      toplabelIndex++;
    }
    if (toplabelIndex < 0)
    {
      return 0;
    }
    else
    {
      return toplabelIndex - begin;
    }
  }

  /**
   * This routine determines the following:
   * 1. the next index to the domain label.
   * 2. if there is a domain label at all.
   * 
   * @param uri the string to test for a prefix of.
   * @param begin the offset in the string to start at.
   * @return  The index of next domain label. If there is no any domain label, return -1.
   */
  private final static int getNextIndexOfDomainLabel(String uri, int begin)
  {
    int len = uri.length();
    if (begin >= len)
    {
      return -1;
    }
    if (URI.isAlphaNum(uri.charAt(begin)))
    {
      int idx = begin + 1;
      for (idx = begin + 1; idx < len; idx++)
      {
        if (!URI.isAlphaNum(uri.charAt(idx)))
        {
          if (idx != begin && '-' == uri.charAt(idx));
          else if ('.' == uri.charAt(idx))
          {
            idx++;
            return idx;
          }
          else
          {
            break;
          }
        }
      }
    }

    return -1;
  }

  /**
   * Compute the next index of top label.
   * <pre>
   * ; rightmost domain label starting with alpha
   *  toplabel = alpha | alpha *( alphanum | "-" ) alphanum
   * </pre>
   * 
   * @param uri the string to test for a prefix of.
   * @param begin the offset in the string to start at.
   * @return  The index of next top label. If no top label is found return - 1.
   */
  private final static int getNextIndexOfTopLabel(String uri, int begin)
  {
    if (URI.isAlpha(uri.charAt(begin)))
    {
      int idx = begin + 1;
      int len = uri.length();
      while (idx < len)
      {
        char ch = uri.charAt(idx);
        if (!URI.isAlphaNum(ch))
        {
          if (idx != begin && '-' == ch);
          else
          {
            break;
          }
        }
        idx++;
      }
      return idx;
    }
    else
    {
      return -1;
    }
  }

  /**
   * Get a port value in a uri string.
   * 
   * @param uri A uri sting.
   * @param begin the start index of port to be parsed.
   * @param expression This method will returns the part of the URI string that was parsed when this method
   * is called. 
   * 
   * @return A port value. when there is parse error return <code>PORT_ILLEGAL</code> and set length to 0;
   */
  private final static int getPort(
    String uri,
    int begin,
    int[] expression)
  {
    int port = PORT_NOT_SPECIFIED;
    char ch = ' ';
    int len = uri.length();
    if (begin >= len)
    {
      expression[0] = 0;
    }
    else
    {
      ch = uri.charAt(begin);
      // Found port component, decode it
      if (ch == ':')
      {
        int p = begin + 1;
        if (p < len)
        {
          // Once a ':' has at least one char after it, digits accumulate into port until '/', '?',
          // '#' or the end.
          port = 0;
          for (; p < len; p++)
          {
            ch = uri.charAt(p);
            if (ch == '/' || ch == '?' || ch == '#')
            {
              // set end index
              expression[0] = p - begin;
              return port;
            }

            else
            {
              if (!URI.isDigit(ch))
              {
                // illegal char found
                expression[0] = 0;
                return PORT_ILLEGAL;
              }
              port = (port * 10) + (ch - '0');
            }
          }
          // set end index
          expression[0] = p - begin;
          return port;
        }
        else
        {
          // no digits after ':'
          expression[0] = 1;
        }
      }
      // Have <end> following the host fields
      else if (ch == '/' || ch == '?' || ch == '#')
      {
        expression[0] = 0;
      }
      else
      {
        // Illegal char is found
        expression[0] = 0;
        return PORT_ILLEGAL;
      }
    }
    return PORT_NOT_SPECIFIED;
  }
}
