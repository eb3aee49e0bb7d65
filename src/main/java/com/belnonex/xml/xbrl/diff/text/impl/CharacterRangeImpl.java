package com.belnonex.xml.xbrl.diff.text.impl;

import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;

/**
 * A simple implementation class of CharacterRange interface.
 */
public class CharacterRangeImpl implements CharacterRange {

    /**
     * A text.
     */
	private final String 	text;

	/**
	 * A start index of the range.
	 */
	private int 			startIndex;
	
	/**
	 * A end index of the range.
	 */
	private int 			endIndex;

	/**
	 * A constructor.
	 * 
	 * @param text A text.
	 * @param startIndex A start index of the range.
	 * @param endIndex A end index of the range.
	 */
	public CharacterRangeImpl(String text, int startIndex, int endIndex) {
    	
    	// Neither the text nor the indices are checked here. A null text or out-of-order indices
    	// only fail later, in getStringInRange.
    	this.text = text;
    	this.startIndex = startIndex;
    	this.endIndex = endIndex;
    }
    
	/**
	 * Return the start index of the character range.
	 * 
	 * @return The index of starting character.
	 */
    public int getStartIndex() {
		return startIndex;
	}
    
    /**
	 * Set the start index of the character range.
     * 
     * @param startIndex The index of starting character.
     */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * Return the end index of the character range.
	 * 
	 * @return The end index.
	 */
    public int getEndIndex() {
        return endIndex;
    }
    
    /**
     * Set the end index of the character range.
     * 
     *  @param endIndex The end index.
     */
    public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

    /**
	 * Return the length of the character range.
	 * 
     * @return Length of the character range. (=endIndex - startIndex)
     */
    public int getLength() {
        // The end index is exclusive. For example, start 2 and end 5 give a length of 3.
        return getEndIndex() - getStartIndex();
    }

    /**
	 * Return &quot;the document data&quot;, i.e. the original whole string.
	 * 
	 * @return Whole string.
	 * @see #getStringInRange()
     */
    public String getString() {
    	return text;
    }
    
    /**
	 * Return the string specified by the possessed character range. 
	 * Note that this method does not return the original whole string. 
     * Its return means that substring(getStartIndex(), getEndIndex()) of 'the original string'.
     * 
	 * @return String specified by the character range.
     * @see #getString()
     */
    public String getStringInRange() {
    	// This throws StringIndexOutOfBoundsException unless 0 <= start <= end <= text length. For
    	// example, "abcdef" with [2,5) gives "cde".
    	return text.substring(getStartIndex(), getEndIndex());
    }

    /**
	 * Return whether specified object is the same class with CharacterRange and have the value equivalent to begin and end index information hold by the objects.
	 * 
	 * @param obj An object to compare with.
	 * @return True if the specified object is the same class with CharacterRange 
	 * and have the value equivalent to begin and end index information hold by the objects.
	 */
    public boolean equals(Object obj) {

        // Any CharacterRange implementation can compare equal, not only this class. Both indices
        // and the whole text must match; the same content at other positions is not equal.
        if (obj instanceof CharacterRange) {
            CharacterRange range = (CharacterRange) obj;
            return range.getStartIndex() == getStartIndex() && range.getEndIndex() == getEndIndex()
                && DiffUtils.equals(range.getString(), getString());
        } else {
            // An object that is not a range falls back to Object.equals, which is identity.
            return super.equals(obj);
        }
        
    }
    
    /**
     * Support HashMap, HashTable.
     */
    public int hashCode() {
    	
    	final int PRIME = 31;
    	
    	// The seed is the hash of the CharacterRange Class object, so every instance shares one
    	// seed.
    	int result = CharacterRange.class.hashCode();

    	// Start and end get the same multiplier, so different ranges may share a hash. This stays
    	// consistent with equals, because equal ranges always have equal indices and text.
    	result += PRIME * this.getStartIndex();
    	result += PRIME * this.getEndIndex();
    	
        // A null text adds nothing to the hash.
        if (getString() != null) {
        	result += PRIME * this.getString().hashCode();
        }
        
        return result;
    }
    
}
