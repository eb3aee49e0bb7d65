package com.belnonex.xml.xbrl.diff.text.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A class which detects a difference between specified classes.
 *
 */
public final class StringDiffInfoImpl
    extends DiffInfoImpl
    implements StringDiffInfo {

    /**
     * Holder of whether the two strings of 1st and 2nd have modification.
     */
    private Boolean 		modified;

    /**
     * Difference information of the character strings for the set of strings of 1st and 2nd.
     */
	private DiffInfoList 	characterRangeDiffInfoList;

    /**
	 * Constructor
	 * 
     * @param firstString String of the 1st.
     * @param secondString String of the 2nd.
     * @param option DiffOption.
     */
    public StringDiffInfoImpl(String firstString, String secondString, DiffOption option) {
    	// The strings are held as the base class's first and second objects.
    	super(null, null, firstString, secondString, null, option);
    }

	public String getFirstString() {
        return (String)getFirstObject();
    }

	public String getSecondString() {
        return (String)getSecondObject();
    }

    /**
	 * Return whether classes specified by keys in This instance have modification, 
	 * i.e. whether they hold modification themselves.
	 * 
	 * @return True in case of having modification, false otherwise.
	 * @see #isDifferent()
	 */
    protected boolean isModified() {
        
        if (modified == null) {
            // The result is cached after the first call. Building the character diff list here
            // means that list is also computed only once.
            modified = getCharacterRangeDiffInfoList().size() > 0;
        }
        
        return modified.booleanValue();
    }

    /**
     * Returns true.
     */
    final protected boolean isTargetClass() {
        return true;
    }

    /**
	 * Return the difference information object of the character strings.
     * 
     * @return DiffInfoList.
     */
    public DiffInfoList getCharacterRangeDiffInfoList() {

    	if (characterRangeDiffInfoList == null) {

            // The empty list is stored before computing. If either string is null, that empty
            // result stays cached and is not recomputed.
            characterRangeDiffInfoList = EMPTY_DIFF_INFO_LIST;

    		String string1 = getFirstString();
    		String string2 = getSecondString();
            
            // If either string is null, no ranges are produced, so isModified is false even when
            // only one side has a string.
            if (string1 != null && string2 != null) {
            	characterRangeDiffInfoList = computeCharacterRangeDiffs(string1, string2);
            }
            
        }

        return characterRangeDiffInfoList;
    }

    /**
	 * Compute the difference of 2 strings for each character string and return the result.
	 * 
	 * @param firstString 1st string.
	 * @param secondString 2nd string.
	 * @return The difference information collection of the character strings; it is non-empty if the strings differ.
     */
    private DiffInfoList computeCharacterRangeDiffs(String firstString, String secondString) {

        if (firstString.length() == 0 && secondString.length() == 0) {
        	// 両方0文字の場合は共通文字列なしか共通文字列だけかのどちらかなのでDIFFなしにしてしまう。
        	return EMPTY_DIFF_INFO_LIST;
        }

        // (length1 + 1) * (length2 + 1) is the size of the character comparison grid, and the cast
        // makes the multiplication long. For example, two strings of 999 characters give 1,000,000
        // cells. Above the limit, the whole strings are treated as one block each.
        if ((long)(firstString.length() + 1) * (secondString.length() + 1) > DiffConstants.MAX_STR_LENGTH) {
            
            // 大きい文字列の場合は1文字ごとのDiffが大きすぎてOutOfMemoryErrorとなる可能性あり

            if (DiffUtils.equals(firstString, secondString)) {
                
            	// 同じなら何もしない
                return EMPTY_DIFF_INFO_LIST;
                
            } else {

                // 同じでないなら1文字ごとの差分検出をせずに文字列全体を差分扱いとする

            	DiffInfoListImpl compositeList = new DiffInfoListImpl();
                
                // An empty side contributes no entry, so an empty string against a long one yields
                // a single one-sided entry.
                if (firstString.length() > 0) {
                    CharacterRange characterRange = new CharacterRangeImpl(firstString, 0, firstString.length());
                    compositeList.add(new CharacterRangeDiffInfoImpl(characterRange, null, m_option));
                }

                if (secondString.length() > 0) {
                    CharacterRange characterRange = new CharacterRangeImpl(secondString, 0, secondString.length());
                    compositeList.add(new CharacterRangeDiffInfoImpl(null, characterRange, m_option));
                }

                return compositeList;
                
            }
            
        }
        
        DiffInfoListImpl list = new DiffInfoListImpl();
        
        // Each character is wrapped with its position so that aligned pairs can be mapped back to
        // indices. The comparator matches on the char value only.
        DiffList diffList = DiffUtils.getDiffList(toCharAndIndexList(firstString), toCharAndIndexList(secondString), new DiffComparator() {
            
            public boolean isEquivalent(Object obj1, Object obj2) {
                CharAndIndex char1 = (CharAndIndex)obj1;
                CharAndIndex char2 = (CharAndIndex)obj2;
                return (char1.character == char2.character);
            }
        
		}, null, m_option, true);

        CharacterRangeImpl characterRange1 = null;
        CharacterRangeImpl characterRange2 = null;
        
        int length = diffList.size();
        
        // Each aligned pair may have a null on one side where a character exists in only one
        // string. Runs of consecutive unmatched positions are merged into one range per side and
        // written out at the next match.
        for (int k = 0; k < length; k++) {

            CharAndIndex char1 = (CharAndIndex)diffList.getFirst(k);
            CharAndIndex char2 = (CharAndIndex)diffList.getSecond(k);
            
            if (isSameCharacter(char1, char2)) {
                // A matching pair closes any open ranges.
                if (characterRange1 != null || characterRange2 != null) {
                    addRangeDiffs(list, characterRange1, characterRange2);
                    characterRange1 = null;
                    characterRange2 = null;
                }
            } else {

                boolean addCharacterRange1 = false;
                boolean addCharacterRange2 = false;
                
                // An open range on this side starts at char1. It stays null while char1 is null.
                if (characterRange1 == null) {
                    characterRange1 = toCharacterRange(firstString, char1);
                } else if (char1 != null) {
                    // The range grows only when the next index is contiguous. For example, [3,4)
                    // followed by index 4 becomes [3,5); a gap closes the range instead.
                    if (characterRange1.getEndIndex() == char1.index) {
                        characterRange1.setEndIndex(characterRange1.getEndIndex() + 1);
                    } else {
                        addCharacterRange1 = true;
                    }
                }
                
                if (characterRange2 == null) {
                    characterRange2 = toCharacterRange(secondString, char2);
                } else if (char2 != null) {
                    if (characterRange2.getEndIndex() == char2.index) {
                        characterRange2.setEndIndex(characterRange2.getEndIndex() + 1);
                    } else {
                        addCharacterRange2 = true;
                    }
                }
                
                // When either side breaks contiguity, both open ranges are written together. Only
                // the side that broke restarts from the current character; the other side restarts
                // on a later unmatched pair.
                if (addCharacterRange1 || addCharacterRange2) {
                    addRangeDiffs(list, characterRange1, characterRange2);
                    characterRange1 = (addCharacterRange1 ? toCharacterRange(firstString, char1) : null);
                    characterRange2 = (addCharacterRange2 ? toCharacterRange(secondString, char2) : null);
                }

            }
            
        }
        
        // Ranges still open after the last pair are written here.
        if (characterRange1 != null || characterRange2 != null) {
            addRangeDiffs(list, characterRange1, characterRange2);
            characterRange1 = null;
            characterRange2 = null;
        }
        
        return list;
    }
    
    /**
     * Adds the diff entries for the given ranges, each range separately.
     * 
     * @param list
     * @param characterRange1
     * @param characterRange2
     */
    private void addRangeDiffs(DiffInfoListImpl list, CharacterRangeImpl characterRange1, CharacterRangeImpl characterRange2) {
        if (characterRange1 != null) {
            // Each range becomes its own one-sided entry; a first-side and second-side range are
            // never paired in one entry.
            addDiffInfo(list, characterRange1, null);
        }
        
        if (characterRange2 != null) {
            addDiffInfo(list, null, characterRange2);
        }
    }
    
    /**
     * Adds a diff entry for the given ranges if they are different.
     * 
     * @param list
     * @param characterRange1
     * @param characterRange2
     */
    private void addDiffInfo(DiffInfoListImpl list, CharacterRangeImpl characterRange1, CharacterRangeImpl characterRange2) {
        CharacterRangeDiffInfoImpl characterRangeDiffInfo = new CharacterRangeDiffInfoImpl(characterRange1, characterRange2, m_option);
        // Only entries that report a difference are kept.
        if (characterRangeDiffInfo.isDifferent()) {
            list.add(characterRangeDiffInfo);
        }
    }
    
    /**
	 * Define a class which clusters the index on the string and character as a pair.
     *
     */
    private static class CharAndIndex {

        /**
         * Character.
         */
        public char 	character;

        /**
         * Index corresponding to this.
         */
        public int 		index;

        /**
         * Constructor.
         * 
         * @param ch Character
         * @param i Index corresponding to this.
         */
        public CharAndIndex(char ch, int i) {
            character = ch;
            index = i;
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            return new StringBuffer().append(String.valueOf(character)).append(" (").append(index).append(")").toString();
        }

    }
    
    /**
     * @param str
     * @return List
     */
    private List toCharAndIndexList(String str) {
        List ret = new ArrayList(str.length());
        for (int k = 0, len = str.length(); k < len; k++) {
        	//0-originなindexとするので+1しない
            ret.add(new CharAndIndex(str.charAt(k), k));
        }
        return ret;
    }
    
    /**
     * @param str
     * @param char1
     * @return CharacterRangeImpl
     */
    private CharacterRangeImpl toCharacterRange(String str, CharAndIndex char1) {
		// A single character gives a one-character range with an exclusive end. For example, index
		// 4 gives [4,5).
		return str == null || char1 == null ? null : new CharacterRangeImpl(str, char1.index, char1.index + 1);
    }
    
    /**
     * @param char1
     * @param char2
     * @return boolean
     */
    private boolean isSameCharacter(CharAndIndex char1, CharAndIndex char2) {

		// Two nulls count as the same (identity). A pair with one null is a position present on
		// one side only, which always counts as a difference.
		if (char1 == char2) {
    		return true;
    	} else if (char1 == null || char2 == null) {
    		return false;
    	} else {
    		return char1.character == char2.character;
    	}

    }
    
}
