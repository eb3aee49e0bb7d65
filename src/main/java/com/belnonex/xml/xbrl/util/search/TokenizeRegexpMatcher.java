package com.belnonex.xml.xbrl.util.search;

import java.util.ArrayList;
import java.util.List;

/**
 * This class checks matching/matched range with regular expressions.
 *
 */
public class TokenizeRegexpMatcher implements StringMatcher {

    /** Regular expression mode. */
    public static final int MODE_REGEXP = 2;
    
 
    private boolean partialMatch = true;
    
    private boolean caseInsensitive = true;
    
    private int mode = RegexpMatcher.MODE_WILDCARD;


    private String word;

    private StringMatcher matcher;


    
    public TokenizeRegexpMatcher() {
    }
    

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
        // Like the other setters, this rebuilds the token matchers with the new value.
        if (partialMatch == value) {
            return;
        }
        
        partialMatch = value;
        updatePattern();
    }
    
    
    
    
    /**
     * Returns matching mode. It is either {@link RegexpMatcher#MODE_REGEXP_OFF},
     * {@link RegexpMatcher#MODE_WILDCARD} or {@link #MODE_REGEXP}.
     * @return matching mode. It is either {@link RegexpMatcher#MODE_REGEXP_OFF},
     * {@link RegexpMatcher#MODE_WILDCARD} or {@link #MODE_REGEXP}.
     */
    public int getMode() {
        return mode;
    }
    
    
    
    
    /**
     * Sets matching mode. It is either {@link RegexpMatcher#MODE_REGEXP_OFF},
     * {@link RegexpMatcher#MODE_WILDCARD} or {@link #MODE_REGEXP}.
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
        // Setting the same word again keeps the existing matcher. An empty string is stored as
        // null.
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
            matcher = null;
            return;
        }
        
        // The search string is split into tokens. A leading '-' negates a token, and double quotes
        // keep whitespace inside one token.
        SearchToken[] tokens = parseSearchString(word);
        
        // A word made only of empty tokens leaves no matcher, and matches() then accepts every
        // string.
        if( tokens.length == 0 ){
        	matcher = null;
        	return;
        }
        
        matcher = null;
        
        // Each token gets its own RegexpMatcher built with the current settings, and the tokens
        // are chained left to right with AND. For example, foo -"bar baz" becomes And(foo, Not(bar
        // baz)).
        for (int i = 0; i < tokens.length; i++) {
        	SearchToken token = tokens[i];
        	StringMatcher tokenMatcher;
        	
        	RegexpMatcher regexMatcher = new RegexpMatcher();
        	regexMatcher.setWord(token.token);
            regexMatcher.setCaseInsensitive(caseInsensitive);
            // Each setter rebuilds the token's pattern, so the final pattern reflects all four
            // settings.
            regexMatcher.setMode(mode);
            regexMatcher.setPartialMatch(partialMatch);
            tokenMatcher = regexMatcher;

            
            if (token.not) {
                tokenMatcher = new NotStringMatcher(tokenMatcher);
            }
            
            if (matcher == null) {
            	matcher = tokenMatcher;
            }else{
            	matcher = new AndStringMatcher(matcher, tokenMatcher);
            }
        }
    }
    
    
    
    
    /**
     * Checks whether or not the specified string matches the pattern
     * of this matcher.
     * @param str the string to be checked.
     * @return true if and only if the specified string matches the pattern
     * of this matcher.
     */
    public boolean matches(String str) {
        // With no word or no tokens, every string matches, including null.
        if (word == null || matcher == null) {
            return true;
        }
        
        return matcher.matches(str);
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
        // Returns null when there is nothing to search for.
        if (matcher == null) {
            return null;
        }
        
        return matcher.getMatchedStringRange(str);
    }
    
    
    public StringMatcher getStringMatcher() {
    	return matcher;
    }

    
    private SearchToken[] parseSearchString(String searchString) {
    	List<SearchToken> tokenList = new ArrayList<SearchToken>(5);
    	
    	// Trim
    	searchString = searchString.trim();
    	
    	int index = 0;
		for (; index < searchString.length();) {
			
			char ch = searchString.charAt(index);
			
			// Reads until word starts.
			while (Character.isWhitespace(ch)) {
				
				index++;
				
				if (index == searchString.length()) {
					break;
				}
				
				ch = searchString.charAt(index);
			}
			
			if (index == searchString.length()) {
				break;
			}
			
			boolean not = false;
			boolean quoted = false;
			
			// A '-' negates only when a character follows it, so a lone trailing "-" is kept as a
			// literal token.
			if (ch == '-' && index < searchString.length() - 1) {
				not = true;
				ch = searchString.charAt(++index);
			}
			
			if (ch == '\"') {
				// This token is surrounded with quotes.
				// So whitespace is not used as delimiter.
				quoted = true;
				index++;
			}
			
			StringBuffer buf = new StringBuffer();
			
			// Reads token.
			for (; index < searchString.length(); index++) {
				ch = searchString.charAt(index);
				if ( quoted ){
					// Check quoted token
					if (ch == '\\') {
						index++;

						if (index == searchString.length()) {
							break;
						}

						// If it is double quote, plain quote is appended.
						// In other case, escaped character is appended.
						if (searchString.charAt(index) != '\"') {
							buf.append(ch);
						}

						buf.append(searchString.charAt(index));
						
					} else if (ch == '\"') {
						// The closing quote ends the token even when no whitespace follows it. For
						// example, "a b"c gives the tokens "a b" and "c".
						quoted = false;
						index++;
						break;
					} else {
						buf.append(ch);
					}
				}else{
					if (Character.isWhitespace(ch)) {
						break;
					}
					buf.append(ch);
				}
			}
			
			// Empty tokens such as "" are dropped, so -"" adds no condition.
			if (buf.length() > 0) {
				tokenList.add(new SearchToken(buf.toString(), not));
			}
		}
		
		return tokenList.toArray(new SearchToken[tokenList.size()]);
	}
   	
   	/**
   	 * One parsed token and whether it is negated.
   	 */
   	private static class SearchToken {
    	String token;
    	boolean not;

		SearchToken(String token, boolean not) {
			this.token = token;
			this.not = not;
		}
		
		public String toString() {
			if (not) {
				return "not(" + token + ")";
			} else {
				return token;
			}
		}
    }
}
