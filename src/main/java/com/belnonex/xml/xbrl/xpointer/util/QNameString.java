package com.belnonex.xml.xbrl.xpointer.util;

import java.util.Arrays;

/**
 * Test if a string is valid form of NCName or QName.
 *
 */
public final class QNameString {
    /**
     * Public constructor for instantiation
     */
    public QNameString() {
    }

    /**
     * If input string is valid form of QName,
     * return trus, or return false.
     *
     * @param    aString    A String object.
     * @return   boolean
     */
    public static boolean isValidForm( String aString) {
        try {
            // With start 0 and the full length the bounds are valid. The catch maps any index
            // error to false.
            return isValidForm( aString, 0, aString.length());
        } catch ( IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * If input string is valid form of QName,
     * return trus, or return false.
     *
     * @param    aString    A String object.
     * @param    start      Index to begin evaluation
     * @return   boolean
     */
    public static boolean isValidForm( String aString, int start) {
        return isValidForm( aString, start, aString.length());
    }

    /**
     * If input string is valid form of QName,
     * return trus, or return false.
     *
     * @param    aString    A String object.
     * @param    start      Index to begin evaluation
     * @param    end        Index to end evaluation
     * @return   boolean
     */
    public static boolean isValidForm( String aString, int start, int end) {
        int length = aString.length();
        // The range is half-open. Bad bounds throw, and the one- and two-argument String forms
        // differ in whether that is caught.
        if ( start < 0 || start > end || end > length) {
            throw new IndexOutOfBoundsException();
        }
        if( start == end) {
            return false;
        }
        // The prefix scan is limited to end, so a name that runs past end is cut off at end
        // before the equality tests below.
        String  s = aString.substring( 0, end);
        int  e = NCNameString.getEndIndex( s, start);
        if( e < 0) {
            return false;
        }
        // A single NCName with no colon counts as a valid QName.
        if( e == end) {
            return true;
        }
        // A colon must follow the first part and be followed by at least one character, so "a:" is
        // rejected.
        if( ':' != aString.charAt( e) || e+1 == end) {
          return false;
        }
        int e2 = NCNameString.getEndIndex( s, e+1);
        // The local part must end exactly at end, so "a:b:c" and a local part that does not start
        // with a name character are both rejected.
        if( e2 == end) {
            return true;
        }
        return false;
    }

    /**
     * If input string is valid form of QName,
     * return trus, or return false.
     *
     * @param    aChars    A character array.
     * @return   boolean
     */
    public static boolean isValidForm( char[] aChars) {
        try {
            return isValidForm( aChars, 0, aChars.length);
        } catch ( IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * If input string is valid form of QName,
     * return trus, or return false.
     *
     * @param    aChars    A character array.
     * @param    start     Index to begin evaluation
     * @return   boolean
     */
    public static boolean isValidForm( char[] aChars, int start) {
        return isValidForm( aChars, start, aChars.length);
    }

    /**
     * If input string is valid form of QName,
     * return trus, or return false.
     *
     * @param    aChars    A character array
     * @param    start     Index to begin evaluation
     * @param    end       Index to end evaluation
     * @return   boolean
     */
    public static boolean isValidForm( char[] aChars, int start, int end) {
        int length = aChars.length;
        if ( start < 0 || start > end || end > length) {
            throw new IndexOutOfBoundsException();
        }
        if( start == end) {
            return false;
        }
        // Same prefix / colon / local-part rule as the String form.
        char[]  cs = Arrays.copyOf( aChars, end);
        int  e = NCNameString.getEndIndex( cs, start);
        if( e < 0) {
            return false;
        }
        if( e == end) {
            return true;
        }
        if( ':' != aChars[e] || e+1 == end) {
          return false;
        }
        int e2 = NCNameString.getEndIndex( cs, e+1);
        if( e2 == end) {
            return true;
        }
        return false;
    }

    /**
     * Get end index of a part of a string that constitute valid form of QName.
     *
     * @param    aString    A String object
     * @return   int
     */
    public static int getEndIndex( String aString) {
        return getEndIndex( aString, 0);
    }

    /**
     * Get end index of a part of a character array that
     * constitute valid form of QName.
     *
     * @param    aChars    A character array
     * @return   int
     */
    public static int getEndIndex( char[] aChars) {
        return getEndIndex( aChars, 0);
    }

    /**
     * Get end index of a part of a string that constitute valid form of QName.
     *
     * @param    aString    A String object
     * @param    start      A start position of a string
     * @return   int        an end index of a string
     */
    public static int getEndIndex( String aString, int start) {
        // Returns the index just past the longest QName prefix starting at start, or -1 if no
        // NCName starts there. For "ab:cd" this gives 5.
        int length = aString.length();
        int idx = start;
        // Get end of the prefix or local part.
        int e = NCNameString.getEndIndex( aString, idx);
        if( e < 0) return -1;
        // A trailing colon, or a character other than a colon, ends the name before that
        // character. For "ab:" this gives 2.
        if( e == length || e+1 == length || ':' != aString.charAt( e)) {
            return e;
        }
        if( ':' == aString.charAt( e)) {
            int e2 = NCNameString.getEndIndex( aString, e+1);
            // If no NCName follows the colon, the colon is left out of the result. "ab:" followed
            // by a non-name character still gives 2.
            if( e2 >= 0) {
                return e2;
            }
        }
        return e;
    }

    /**
     * Get end index of a part of a string that constitute valid form of QName.
     *
     * @param    aChars    A character array
     * @param    start     A start position of a string
     * @return   int        end index of a string
     */
    public static int getEndIndex( char[] aChars, int start) {
        int length = aChars.length;
        int e = NCNameString.getEndIndex( aChars, start);
        if( e < 0) {
            return -1;
        }
        // Same rule as the String form: the colon is included only when a valid local part follows
        // it.
        if( e == length || e+1 == length || ':' != aChars[e]) {
            return e;
        }
        if( ':' == aChars[e]) {
            int e2 = NCNameString.getEndIndex( aChars, e+1);
            if( e2 >= 0) {
                return e2;
            }
        }
        return e;
    }
}
