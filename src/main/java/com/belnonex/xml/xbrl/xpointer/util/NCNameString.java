package com.belnonex.xml.xbrl.xpointer.util;

import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;
import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

/**
 * Test if a string is valid form of NCName
 *
 */
public final class NCNameString {
    /**
     * Public constructor for instantiation
     */
    public NCNameString() {
    }

    /**
     * If input string is valid form of NCName,
     * return trus, or return false.
     *
     * @param    aString    A String object.
     * @return   boolean
     */
    public static boolean isValidForm( String aString) {
        // The String form delegates to Utils, unlike the char[] and ranged forms, which apply the
        // rules below.
        return Utils.isNCName( aString);
    }

    /**
     * If input string is valid form of NCName,
     * return trus, or return false.
     *
     * @param    aChars    A character array.
     * @return   boolean
     */
    public static boolean isValidForm( char[] aChars) {
        try {
            // With start 0 and the full length the bounds check cannot fail. The catch only turns
            // that case into false.
            return isValidForm( aChars, 0, aChars.length);
        } catch ( IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * If input string is valid form of NCName,
     * return trus, or return false.
     *
     * @param    aString    A String object.
     * @param    start      Index to begin evaluation
     * @return   boolean
     */
    public static boolean isValidForm( String aString, int start) {
        // A negative start, or a start past the length, throws IndexOutOfBoundsException; it is
        // not caught here.
        return isValidForm( aString, start, aString.length());
    }

    /**
     * If input string is valid form of NCName,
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
     * If input string is valid form of NCName,
     * return trus, or return false.
     *
     * @param    aString    A String object.
     * @param    start      Index to begin evaluation
     * @param    end        Index to end evaluation
     * @return   boolean
     */
    public static boolean isValidForm( String aString, int start, int end) {
        int length = aString.length();
        // The range is half-open, [start, end). Bad bounds throw rather than return false, so
        // callers must pass a valid range.
        if ( start < 0 || start > end || end > length) {
            throw new IndexOutOfBoundsException();
        }
        // An empty range is never an NCName.
        if( start == end) {
            return false;
        }
        // Check fisrt character of the ncname.
        char c = aString.charAt( start);
        // The first character must be '_' or a letter; digits and other name characters are
        // allowed only after it.
        if( '_' != c && !XMLCharClass.isLetter( c)) {
            return false;
        }
        // Check the following characters of the ncname.
        for( int i=start+1; i < end; i++) {
            c = aString.charAt( i);
            if( !XMLCharClass.isNCNameChar( c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * If input string is valid form of NCName,
     * return trus, or return false.
     *
     * @param    aChars     A character array
     * @param    start      Index to begin evaluation
     * @param    end        Index to end evaluation
     * @return   boolean
     */
    public static boolean isValidForm( char[] aChars, int start, int end) {
        int length = aChars.length;
        // Same half-open range rule as the String form.
        if ( start < 0 || start > end || end > length) {
            throw new IndexOutOfBoundsException();
        }
        if( start == end) {
            return false;
        }
        // Check fisrt character of the ncname.
        char c = aChars[start];
        if( '_' != c && !XMLCharClass.isLetter( c)) {
            return false;
        }
        // Check the following characters of the ncname.
        for( int i=start+1; i < end; i++) {
            c = aChars[i];
            if( !XMLCharClass.isNCNameChar( c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get end index of a part of a string that constitute valid form of NCName.
     *
     * @param    aString    A String object
     * @return   int
     */
    public static int getEndIndex( String aString) {
        // Returns the index just past the longest NCName starting at 0, or -1 if there is none.
        // For "ab" followed by a non-name character at index 2, this gives 2.
        return getEndIndex( aString, 0);
    }

    /**
     * Get end index of a part of a character array that
     * constitute valid form of NCName.
     *
     * @param    aChars    A character array
     * @return   int
     */
    public static int getEndIndex( char[] aChars) {
        return getEndIndex( aChars, 0);
    }

    /**
     * Get end index of a part of a string that constitute valid form of NCName.
     *
     * @param    aString    A String object
     * @param    start      start position
     * @return   int        end index
     */
    public static int getEndIndex( String aString, int start) {
        int length = aString.length();
        int idx = start;
        int end;
        // Catching the exception turns a start outside the string, including start equal to the
        // length, into -1.
        try {
          // Check fisrt character of the ncname.
          char c = aString.charAt( idx);
          if( '_' != c && !XMLCharClass.isLetter( c)) {
              return -1;
          }
          idx++;
          // Check the following characters of the ncname.
          for( ; idx < length; idx++) {
              c = aString.charAt( idx);
              if( !XMLCharClass.isNCNameChar( c)) {
                  break;
              }
          }
          // The result is exclusive and never exceeds the length. It is at least start + 1 when a
          // name was found.
          end = idx;
        } catch( IndexOutOfBoundsException e) {
          return -1;
        }
        return end;
    }

    /**
     * Get end index of a part of a string that constitute valid form of NCName.
     *
     * @param    aChars    A character array
     * @param    start     start position
     * @return   int       end index
     */
    public static int getEndIndex( char[] aChars, int start) {
        int length = aChars.length;
        int idx = start;
        int end;
        // Same scan as the String form: a start outside the array gives -1.
        try {
          // Check fisrt character of the ncname.
          char c = aChars[idx];
          if( '_' != c && !XMLCharClass.isLetter( c)) {
              return -1;
          }
          idx++;
          // Check the following characters of the ncname.
          for( ; idx < length; idx++) {
              c = aChars[idx];
              if( !XMLCharClass.isNCNameChar( c)) {
                  break;
              }
          }
          end = idx;
        } catch( IndexOutOfBoundsException e) {
          return -1;
        }
        return end;
    }
}
