package com.belnonex.xml.xbrl.xbase.resolver;

import com.belnonex.xml.xbrl.xbase.resolver.helper.URI;

/*
 * A class to parse the authority (user info, host and
 * port) component of an URI/IRI. This is used for escaping/encoding
 * non-US-ASCII characters into valid URI/IRI.
 */
class Authority {
    
    //
    // Variables
    // 
    
    /** Authority source. */
    private String source;
    
    /** Start of user info. */
    private int userInfoStart;
    
    /** Length of user info. */
    private int userInfoLength;
    
    /** Start of host. */
    private int hostStart;
    
    /** Length of host. */
    private int hostLength;
    
    /** Port number. */
    private int port;
    
	//
    // Constructors
    // 
    
    /**
     * Private constructor.
     * 
     * @param source The original source string.
     * @param userInfoStart The start of user info.
     * @param userInfoLength The length of user info, or <code>0</code> if none.
     * @param hostStart The start of host.
     * @param hostLength The length of host.
     * @param port The port number, <code>-1</code> when not specified,
     *             or <code>-2</code> on error.
     */
    private Authority(final String source,
            final int userInfoStart, final int userInfoLength,
            final int hostStart, final int hostLength,
            final int port) {
        this.source = source;
        this.userInfoStart = userInfoStart;
        this.userInfoLength = userInfoLength;
        this.hostStart = hostStart;
        this.hostLength = hostLength;
        this.port = port;
    }
    
    //
    // Public methods
    // 
    
    /**
     * Returns the start of user info.
     */
    public int getUserInfoStart() {
        return userInfoStart;
    }
    
    /**
     * Returns the length of user info.
     */
    public int getUserInfoLength() {
        return userInfoLength;
    }
    
    /**
     * Returns the start of host (could be a domain name or IP address).
     */
    public int getHostStart() {
        return hostStart;
    }
    
    /**
     * Returns the length of host.
     */
    public int getHostLength() {
        return hostLength;
    }
    
    /**
     * Parses the given URI and returns the authoriy component, if 
     * one exists.
     *
     * @param uri URI to be parsed.
     * @return The start and length of the components,
     *         or <code>null</code> there is no authority component.
     */
    public static Authority parse(final String uri) {
        
        // Sanity check
        if (uri == null) {
            return null;
        }
        
        // Find the scheme
        final int schemeEnd = findSchemeEnd(uri);
        // Without a scheme, "//" must appear at the very start, as in a network-path reference.
        int pos = 0;
        if (schemeEnd >= 0) {
            pos = schemeEnd + 1;
        }
        
        // Starts with authority "//"
        if (!uri.startsWith("//", pos)) {
            return null;
        }
        pos += 2;
        
        // Find the end of the authority
        final int endAuthority = findAuthorityEnd(uri, pos);
        if (endAuthority < 0) {
            return null;
        }
        
        // Find the user info component
        int userInfoStart = -1;
        int userInfoLength = 0;
        final int atIndex = uri.lastIndexOf('@', endAuthority);
        if (atIndex >= 0) {
            userInfoStart = pos;
            userInfoLength = atIndex - pos;
            pos = atIndex + 1;
        }
        
        // Parse the host of IP literal
        int hostLength = parseIpLiteral(uri, pos);
        
        // Parse the host of IPv4 address
        if (hostLength <= 0) {
            hostLength = parseIpv4Address(uri, pos);
        }
        
        // Parse the host of reg name
        if (hostLength <= 0) {
            hostLength = parseRegName(uri, pos);
        }
        
        // Return when host is not specified
        if (hostLength <= 0) {
            // A hostStart of -1 makes toEscapedUri treat the whole string as having no authority.
            return new Authority(uri, -1, 0, -1, 0, -2);
        }
        
        // Parse the port number
        final int[] result = new int[1];
        final int port = parsePort(uri, pos + hostLength, result);
        if (port == -2) {
            // A character directly after the host that is neither ':' nor a delimiter makes the
            // URI count as having no authority.
            return null;
        }
        
        // Return the authority component data
        return new Authority(uri,
                userInfoStart, userInfoLength,
                pos, hostLength,
                port);
        
    }
    
    //
    // Private scanner methods
    // 
    
    /**
     * RFC 3986 - Appendix A
     * scheme  = ALPHA *( ALPHA / DIGIT / "+" / "-" / "." )
     *
     * @param source URI to read.
     * @return The index of scheme end, or <code>-1</code> if
     *         no scheme is available.
     */
    private final static int findSchemeEnd(final String source) {
        int pos = 0;
        final int len = source.length();
        // A scheme must start with a letter. An empty string therefore has no scheme.
        if (0 == len || !URI.isAlpha(source.charAt(pos))) {
            return -1;
        }
        for (pos = 1; pos < len; pos++) {
            final char c = source.charAt(pos);
            if (!URI.isAlphaNum(c) && '+' != c && '-' != c && '.' != c) {
                if (c == ':') {
                    return pos;
                }
                return -1;
            }
        }
        return -1;
    }
    
    /**
     * Finds the end of authority component.
     */
    private final static int findAuthorityEnd(final String source, int pos) {
        final int len = source.length();
        for (; pos < len; pos++) {
            final char c = source.charAt(pos);
            // RFC 3986 - Section 3.2: authority is terminated by
            // the next slash ("/"), question mark ("?"), or number
            // sign ("#") character, or by the end of the URI.
            if (c == '/' || c == '?' || c == '#') {
                return pos;
            }
        }
        // If there is no delimiter, the authority runs to the end of the string.
        return len;
    }
    
    /**
     * RFC 3986 - Appendix A
     * IP-literal = "[" ( IPv6address / IPvFuture  ) "]"
     *
     * @return The length of the matched IP literal including the brackets,
     *         or <code>0</code>.
     */
    private final static int parseIpLiteral(final String source, final int start) {
        if (source.startsWith("[", start)) {
            int pos = start + 1;
            final int endIpLiteral = parseIpv6Body(source, pos);
            if (endIpLiteral != 0) {
                pos += endIpLiteral;
                if (source.startsWith("]", pos)) {
                    // The length includes both brackets. "[::1]" gives 5.
                    return pos + 1 - start;
                }
            }
        }
        return 0;
    }
    
    /**
     * RFC 3986 - Appendix A
     * IPv6address =                            6( h16 ":" ) ls32
     *             /                       "::" 5( h16 ":" ) ls32
     *             / [               h16 ] "::" 4( h16 ":" ) ls32
     *             / [ *1( h16 ":" ) h16 ] "::" 3( h16 ":" ) ls32
     *             / [ *2( h16 ":" ) h16 ] "::" 2( h16 ":" ) ls32
     *             / [ *3( h16 ":" ) h16 ] "::"    h16 ":"   ls32
     *             / [ *4( h16 ":" ) h16 ] "::"              ls32
     *             / [ *5( h16 ":" ) h16 ] "::"              h16
     *             / [ *6( h16 ":" ) h16 ] "::"
     * 
     * @return The length of the matched IPv6 body, or <code>0</code>.
     */
    private final static int parseIpv6Body(final String source, final int start) {
        int pos = start;
        final int endIpv6 = parseIpv6Address(source, pos);
        if (endIpv6 < 0) {
            return 0;
        }
        pos = endIpv6;
        if (source.startsWith(":", pos)) {
            final int ipv4Len = parseIpv4Address(source, pos + 1);
            if (ipv4Len != 0) {
                pos += 1 + ipv4Len;
                return pos - start;
            }
        }
        return pos - start;
    }
    
    /**
     * RFC 3986 - Appendix A
     * IPv6address =                            6( h16 ":" ) ls32
     *             /                       "::" 5( h16 ":" ) ls32
     *             / [               h16 ] "::" 4( h16 ":" ) ls32
     *             / [ *1( h16 ":" ) h16 ] "::" 3( h16 ":" ) ls32
     *             / [ *2( h16 ":" ) h16 ] "::" 2( h16 ":" ) ls32
     *             / [ *3( h16 ":" ) h16 ] "::"    h16 ":"   ls32
     *             / [ *4( h16 ":" ) h16 ] "::"              ls32
     *             / [ *5( h16 ":" ) h16 ] "::"              h16
     *             / [ *6( h16 ":" ) h16 ] "::"
     * 
     * @return The match end, or <code>-1</code>.
     */
    private final static int parseIpv6Address(final String source,
            final int start) {
        int pos = start;
        final int endSeq = parseHexSequence(source, pos);
        if (endSeq < 0) {
            // No leading hex sequence, must start with "::"
            if (!source.startsWith("::", pos)) {
                // Without a leading hex group, the address must begin with "::".
                return -1;
            }
            pos += 2;
        } else {
            // Leading hex sequence, optionally followed by "::"
            pos = endSeq;
            if (!source.startsWith("::", pos)) {
                return pos;
            }
            pos += 2;
        }
        // Only one "::" is accepted. The number of groups is not counted.
        final int endSeq2 = parseHexSequence(source, pos);
        if (endSeq2 < 0) {
            return pos;
        }
        return endSeq2;
    }
    
    /**
     * RFC 3986 - Appendix A
     * h16 = 1*4HEXDIG
     */
    private final static int parseHexGroup(final String source, final int start) {
        if (null == source) {
            return -1;
        }
        final int len = source.length();
        // The return value is the group length (1 to 4), not an absolute index.
        int pos = 0;
        int result = -1;
        while (pos + start < len && pos < 4) {
            final char c = source.charAt(pos + start);
            if (URI.isHex(c)) {
                result = (++pos);
            } else if (c == '.') {
                // Digits followed by '.' are rejected so they can be read as an IPv4 address.
                return -1;
            } else {
                break;
            }
        }
        return result;
    }
    
    /**
     * RFC 3986 - Appendix A
     * h16 *( ":" h16 )
     * 
     * @param source URI to read.
     * @param start  The start position.
     * @return The match end, or <code>-1</code>.
     */
    private final static int parseHexSequence(final String source,
            final int start) {
        int pos = start;
        final int endH16 = parseHexGroup(source, pos);
        if (endH16 < 0) {
            return -1;
        }
        
        // endH16 is a length, so it is added to the position. parseHexSequence itself returns an
        // absolute index.
        pos += endH16;
        final int len = source.length();
        while (pos < len && ':' == source.charAt(pos)) {
            final int nextH16 =
                    parseHexGroup(source, pos + 1);
            if (nextH16 < 0) {
                // A ':' that is not followed by a hex group is left unconsumed for the caller, for
                // example in "::".
                break;
            }
            pos += 1 + nextH16;
        }
        
        return pos;
    }

    /**
     * RFC 3986 - Appendix A
     * IPv4 address = 1*3DIGIT "." 1*3DIGIT "." 1*3DIGIT "." 1*3DIGIT
     *
     * Each octet value must be within range of 0-255.
     * 
     * @param source URI to read.
     * @param start  The start position.
     * @return The length of the matched address, or <code>0</code>.
     */
    private final static int parseIpv4Address(final String source,
            final int start) {
        final int len = source.length();
        int pos = start;
        int dots = 0;
        int digits = 0;
        char lastChar = 0;
        int val = 0;
        // Reads the first three octets, each ended by a dot. Empty octets and a leading dot are
        // rejected.
        while (pos < len && dots < 3) {
            final char c = source.charAt(pos);
            // Octet digit
            if (URI.isDigit(c) && digits < 3) {
                val = c - '0' + val * 10;
                // Values above 255 are rejected, for example "256". Leading zeros such as "010"
                // are accepted.
                if (val > 255) {
                    return 0;
                }
                lastChar = c;
                digits++;
                pos++;
            // Octet delimiter
            } else if ('.' == c
            // No leading delimiter
                    && 0 != lastChar
            // No empty octet
                    && '.' != lastChar) {
                dots++;
                // Reset variables for next octet
                lastChar = '.';
                digits = 0;
                val = 0;
                pos++;
            } else {
                break;
            }
        }
        if (3 != dots) {
            return 0;
        }
        // Validate trailing octet
        digits = 0;
        while (pos < len) {
            final char c = source.charAt(pos);
            if (URI.isDigit(c) && digits < 3) {
                // Octet digit
                val = c - '0' + val * 10;
            // Exit
            } else {
                break;
            }
            if (val > 255) {
                return 0;
            }
            digits++;
            pos++;
        }
        if (0 == digits) {
            return 0;
        }
        return pos - start;
    }
    
    /**
     * RFC 3986 - Appendix A
     * reg-name = *( unreserved / pct-encoded / sub-delims )
     * 
     * <p><b>Current implementation</b>:</p>
     * <ol>
     *   <li>reg-name = domain
     *     <ol>
     *       <li>domain = domain-label *( "." domain-label ) top-label</li>
     *       <li>domain-label = ALPHA [ *( ALPHA / DIGIT / "-" ) ALPHA / DIGIT ]</li>
     *       <li>top-label  = ALPHA [ *( ALPHA / DIGIT / "-" ) ALPHA / DIGIT ]</li>
     *     </ol>
     *   </li>
     * </ol>
     * 
     * @param source URI to read.
     * @param start  The start position.
     * @return The length of the match, or <code>0</code>.
     */
    private final static int parseRegName(final String source,
            final int start) {
        // This guard keeps parseTopLabel from reading past the end of the string.
        if (start >= source.length()) {
            return 0;
        }
        int pos = start;
        // Scan the domain labels
        int labelEnd = parseDomainLabel(source, pos);
        int nextLabelEnd = -1;
        // A host with no dot, such as "localhost:8080", gives -1 here. The top label is then read
        // from start and stops at ':', giving a length of 9.
        if (labelEnd > 0) {
            nextLabelEnd = parseDomainLabel(source, labelEnd);
        }
        while (nextLabelEnd > 0) {
            pos = labelEnd;
            labelEnd = nextLabelEnd;
            nextLabelEnd = parseDomainLabel(source, labelEnd);
        }
        // Scan the top label, which follows the last dot-terminated label
        int endTopLabel = -1;
        if (labelEnd > 0 && labelEnd < source.length()) {
            endTopLabel = parseTopLabel(source, labelEnd);
        }
        if (endTopLabel < 0) {
            endTopLabel = parseTopLabel(source, pos);
        }
        // Include the trailing dot
        if (endTopLabel > 0 && source.startsWith(".", endTopLabel)) {
            // A trailing dot after the top label is counted as part of the host.
            endTopLabel++;
        }
        if (endTopLabel < 0) {
            return 0;
        }
        return endTopLabel - start;
    }
    
    /**
     * RFC 3986 - Appendix A
     * domain-label = ALPHA [ *( ALPHA / DIGIT / "-" ) ALPHA / DIGIT ]
     * 
     * @param source URI to read.
     * @param start  The start position.
     * @return The index after the dot ending the label, or <code>-1</code>.
     */
    private final static int parseDomainLabel(final String source,
            final int start) {
        if (start >= source.length()) {
            return -1;
        }
        // A label must start with a letter or digit.
        if (!URI.isAlphaNum(source.charAt(start))) {
            return -1;
        }
        int pos = start + 1;
        final int len = source.length();
        for (; pos < len; pos++) {
            final char c = source.charAt(pos);
            // ALPHA / DIGIT
            if (URI.isAlphaNum(c)) {
            // "-" must be flanked between
            } else if (pos == start || c != '-') {
                // Match the dot
                if (c == '.') {
                    // This returns the index just after the dot. Any other character that is not
                    // a letter, digit or '-' ends the scan.
                    return pos + 1;
                }
                return -1;
            }
        }
        // If no dot follows, the text is not a dot-terminated label.
        return -1;
    }
    
    /**
     * RFC 3986 - Appendix A
     * top-label  = ALPHA [ *( ALPHA / DIGIT / "-" ) ALPHA / DIGIT ]
     * 
     * @param source URI to read.
     * @param start  The start position.
     * @return The match end, or <code>-1</code>.
     */
    private final static int parseTopLabel(final String source,
            final int start) {
        // A top label must start with a letter, so a name made only of digits does not match.
        if (!URI.isAlpha(source.charAt(start))) {
            return -1;
        }
        int pos = start + 1;
        final int len = source.length();
        for (; pos < len; pos++) {
            final char c = source.charAt(pos);
            // ALPHA / DIGIT
            if (URI.isAlphaNum(c)) {
            // "-" must be flanked between
            } else if (pos == start || c != '-') {
                // The label ends at the first character that is not a letter, digit or '-'.
                break;
            }
        }
        return pos;
    }
    
    /**
     * RFC 3986 - Appendix A
     * port = *DIGIT
     * 
     * @param source URI to read.
     * @param start  The start position.
     * @param result Receives the length of the port component.
     * @return The port number, <code>-1</code> when not specified,
     *         or <code>-2</code> on invalid character.
     */
    private final static int parsePort(final String source,
            final int start, final int[] result) {
        int pos = start;
        final int len = source.length();
        if (pos >= len) {
            result[0] = 0;
            // If the host runs to the end of the string, no port was given.
            return -1;
        }
        final char c = source.charAt(pos);
        // Port is specified
        if (c == ':') {
            pos++;
            if (pos < len) {
                int port = 0;
                for (; pos < len; pos++) {
                    final char c2 = source.charAt(pos);
                    // Path terminated
                    if (c2 == '/') {
                        break;
                    // Query terminated
                    } else if (c2 == '?') {
                        break;
                    // Hash terminated
                    } else if (c2 == '#') {
                        break;
                    // Invalid character
                    } else if (!URI.isDigit(c2)) {
                        result[0] = 0;
                        return -2;
                    }
                    port = c2 - '0' + port * 10;
                }
                result[0] = pos - start;
                return port;
            } else {
                result[0] = 1;
                // A ':' at the very end of the string counts as no port, with a port length of 1.
                return -1;
            }
        // Port not specified
        } else {
            result[0] = 0;
            // Check for delimiter afterward
            if (c == '/' || c == '?' || c == '#') {
                return -1;
            } else {
                // Any other character right after the host gives -2, and parse then returns null.
                return -2;
            }
        }
    }
    
}
