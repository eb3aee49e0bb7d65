package com.belnonex.xml.xbrl.util.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class checks matching/matched range with regular expressions.
 *
 */
public class RegexpMatcher implements StringMatcher{
    
    /** Regular expression is not used. */
    public static final int MODE_REGEXP_OFF = 0;
    
    /** Wild card mode. */
    public static final int MODE_WILDCARD = 1;
    
    /** Regular expression mode. */
    public static final int MODE_REGEXP = 2;
    
    private String word;
    
    private transient Pattern pattern;

    private boolean partialMatch = true;
    
    private boolean caseInsensitive = true;
    
    private int mode = MODE_WILDCARD;
    
    
    
    
    /**
     * Returns whether or not this matcher checks partial matching.
     * If false, this matcher looks only full matching.
     * @return whether or not this matcher checks partial matching.
     */
    public boolean isPartialMatch() {
        return partialMatch;
    }
    
    
    
    
    /**
     * Set whether or not this matcher checks partial matching.
     * If false, this matcher looks only full matching.
     * @param value whether or not this matcher checks partial matching.
     */
    public void setPartialMatch(boolean value) {
        partialMatch = value;
    }
    
    
    
    
    /**
     * Returns matching mode. It is either {@link #MODE_REGEXP_OFF},
     * {@link #MODE_WILDCARD} or {@link #MODE_REGEXP}.
     * @return matching mode. It is either {@link #MODE_REGEXP_OFF},
     * {@link #MODE_WILDCARD} or {@link #MODE_REGEXP}.
     */
    public int getMode() {
        return mode;
    }
    
    
    
    
    /**
     * Sets matching mode. It is either {@link #MODE_REGEXP_OFF},
     * {@link #MODE_WILDCARD} or {@link #MODE_REGEXP}.
     */
    public void setMode(int value) {
        if (this.mode == value) {
            return;
        }
        
        this.mode = value;
        updatePattern();
    }
    
    
    
    
    /**
     * Returns whether or not this matcher looks for
     * case-insensitive string.
     * @return whether or not this matcher looks for
     * case-insensitive string.
     */
    public boolean isCaseInsensitive() {
        return caseInsensitive;
    }
    
    
    
    
    /**
     * Sets whether or not this matcher looks for
     * case-insensitive string.
     * @param value whether or not this matcher looks for
     * case-insensitive string.
     */
    public void setCaseInsensitive(boolean value) {
        if (caseInsensitive == value) {
            return;
        }
        
        caseInsensitive = value;
        updatePattern();
    }
    
    
    
    
    /**
     * Returns the string to be searched.
     * @return the string to be searched.
     */
    public String getWord() {
        return word;
    }
    
    
    
    
    /**
     * Sets the string to be searched.
     * @param value the string to be searched.
     */
    public void setWord(String value) {
        if (word != null && word.equals(value)) {
            return;
        }
        
        if (value != null && value.length() == 0) {
            value = null;
        }
        
        word = value;
        updatePattern();
    }
    
    
    
    
    private void updatePattern() {
        if (word == null) {
            pattern = null;
            return;
        }        
                
        int flag = 0;

        if (isCaseInsensitive()) {
            flag = Pattern.CASE_INSENSITIVE;
        }
        
        try {
            switch (mode) {
            case MODE_WILDCARD:
                // Escape regex metacharacters, then turn unescaped '*' and '?' into wildcards
                // while keeping escaped "\*" and "\?" as literals.
                pattern = Pattern.compile(escape(word.replaceAll("\\\\(?![*?])", "\\\\\\\\"), "()[]{}+.^$|").replaceAll("\\\\\\*", "\u0002").replaceAll("\\\\\\?", "\u0001").replaceAll("\\*", ".*").replaceAll("\\?", ".").replaceAll("\u0002", "\\\\*").replaceAll("\u0001", "\\\\?"), flag);
                break;
                
            case MODE_REGEXP:
                pattern = Pattern.compile(word, flag);
                break;
                
            // MODE_REGEXP_OFF or unknown mode
            default:
                pattern = null;
                break;
            }
        } catch (PatternSyntaxException ex) {
            // Invalid pattern: falls back to plain string matching.
            pattern = null;
        }
    }
    
    
    
    
    private String escape(String str, String escapeChars) {
        StringBuffer buf =new StringBuffer();
        int strlen = str.length();
        
        for (int i = 0; i < strlen; i++) {
            char ch = str.charAt(i);
            
            // Escape characters.
            if (escapeChars.indexOf(ch) != -1) {
                buf.append('\\');
            }
            
            buf.append(ch);
        }
        
        return buf.toString();
    }
    
    
    
    
    /**
     * Checks whether or not the specified string matches the pattern
     * of this matcher.
     * @param str the string to be checked.
     * @return true if and only if the specified string matches the pattern
     * of this matcher.
     */
    public boolean matches(String str) {
        if (word == null) {
            return true;
        }
        
        if (str == null) {
            str = "";
        }
        
        if (pattern != null) {
            // Matching by Java regular expression.
            Matcher matcher = pattern.matcher(str);
            
            if (isPartialMatch()) {
                return matcher.find();
            } else {
                return matcher.matches();
            }
        } else if (isPartialMatch()) {
            // Matching by String.indexOf().
            return indexOf(str, word, 0) != -1;
        } else {
            return equalsWord(str);
        }
    }
    
    
    
    
    /**
     * Returns the range in the specified string where the pattern
     * of this matcher matches.
     * @param str the string on which the matcher checks matched range.
     * @return the range where the specified string is matched
     * with the pattern of this matcher.
     * In case of no matching, returns null.
     */
    public MatchedStringRange getMatchedStringRange(String str) {
        if (word == null) {
            return null;
        }
        
        if (str == null) {
            return null;
        }
        
        MatchedStringRange range = null;
        
        if (pattern != null) {
            // Matching by Java regular expression.
            Matcher matcher = pattern.matcher(str);
            
            if (isPartialMatch()) {
                int searchPos = 0;
                
                while (searchPos < str.length() && matcher.find(searchPos)) {
                    String group = matcher.group();
                    
                    // Locate the matched text in the original string.
                    int start = matcher.start();
                    
                    if (start == -1) {
                        break;
                    }
                    
                    if (range == null) {
                        range = MatchedStringRange.createMatchedStringRange(str, start, group.length());
                    } else {
                        range = MatchedStringRange.addRange(range, start, group.length());
                    }
                    
                    searchPos = (group.length() == 0) ? start + 1 : start + group.length();
                }
            } else {
                if (matcher.matches()) {
                    range = MatchedStringRange.createMatchedStringRange(str, 0, str.length());
                }
            }
        } else if (isPartialMatch()) {
            // Matching by String.indexOf().
            int searchPos = 0;
            
            while (searchPos < str.length()) {
                int start = indexOf(str, word, searchPos);
                
                if (start == -1) {
                    break;
                }
                
                if (range == null) {
                    range = MatchedStringRange.createMatchedStringRange(str, start, word.length());
                } else {
                    range = MatchedStringRange.addRange(range, start, word.length());
                }
                
                searchPos = start + word.length();
            }
        } else {
            if (equalsWord(str)) {
                range = MatchedStringRange.createMatchedStringRange(str, 0, str.length());
            }
        }
        
        return range;
    }
    
    
    
    
    public String replaceAll(String str, String replaceWord) {
        if (word == null) {
            return str;
        }
        
        if (str == null) {
            str = "";
        }
        
        switch (mode) {
        case MODE_WILDCARD:
            replaceWord = escape(replaceWord, "$\\");
            break;
        }
        
        if (pattern != null) {
            // Replacing by Java regular expression.
            Matcher matcher = pattern.matcher(str);
            String ret = str;
            
            if (isPartialMatch()) {                
                ret = matcher.replaceAll(replaceWord);
            } else {
                if (matcher.matches()) {
                    // Keep the pattern flags (e.g. case-insensitivity) for the anchored replacement.
                    ret = Pattern.compile("^" + pattern.pattern() + "$", pattern.flags()).matcher(str).replaceAll(replaceWord);
                }
            }
            
            return ret;
        } else if (isPartialMatch()) {
            // Replacing by String.indexOf().
            return replaceAll_regexp_off_partial(str, word, replaceWord);
        } else {
            return equalsWord(str) ? replaceWord : str;
        }
    }
    
    
    
    
    // String.indexOf and String.equals, ignoring case when this matcher does.
    private int indexOf(String str, String searchWord, int fromIndex) {
        return isCaseInsensitive() ? str.toLowerCase().indexOf(searchWord.toLowerCase(), fromIndex) : str.indexOf(searchWord, fromIndex);
    }
    
    private boolean equalsWord(String str) {
        return isCaseInsensitive() ? str.equalsIgnoreCase(word) : str.equals(word);
    }
    
    
    
    
    private String replaceAll_regexp_off_partial(String str, String searchWord, String replaceWord) {
        int pos = indexOf(str, searchWord, 0);
        
        while (pos >= 0) {
            str = new StringBuffer().
                    append(str.substring(0, pos)).
                    append(replaceWord).
                    append(str.substring(pos + searchWord.length(), str.length())).
                            toString();
            
            pos = indexOf(str, searchWord, pos + replaceWord.length());
        }
        
        return str;
    }
    
    
    
    
    /**
     * Returns Pattern used to search matched range.
     * @return Pattern used to search matched range.
     */
    public Pattern getPattern() {
        return pattern;
    }
}
