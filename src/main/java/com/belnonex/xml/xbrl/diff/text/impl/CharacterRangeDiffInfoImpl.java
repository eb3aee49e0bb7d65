package com.belnonex.xml.xbrl.diff.text.impl;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoImpl;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;

/**
 * A class which detects a difference between specified classes.
 *
 */
public final class CharacterRangeDiffInfoImpl
    extends DiffInfoImpl
    implements CharacterRangeDiffInfo {

	/**
	 * Constructor.
	 * 
	 * @param firstCharacterRange Character range of the 1st文.
	 * @param secondCharacterRange Character range of the 2nd文.
	 * @param option DiffOption.
	 */
	public CharacterRangeDiffInfoImpl(CharacterRange firstCharacterRange, CharacterRange secondCharacterRange, DiffOption option) {
        // The two ranges are held as the base class's first and second objects; no root, parent or
        // inner information is passed, so this entry stands on its own.
        super(null, null, firstCharacterRange, secondCharacterRange, null, option);
    }

	public final CharacterRange getFirstCharacterRange() {
        return (CharacterRange)getFirstObject();
    }

	public final CharacterRange getSecondCharacterRange() {
        return (CharacterRange)getSecondObject();
    }

    /**
	 * Return whether classes specified by keys in This instance have modification, 
	 * i.e. whether they hold modification themselves.
	 * 
	 * @return True in case of having modification, false otherwise
	 * @see #isDifferent()
	 */
    protected boolean isModified() {
        // Modification here depends only on the text inside the two ranges.
        return isValueModified();
    }
    
    final protected boolean isTargetClass() {
        return true;
    }

    /**
     * Returns whether the values of values of the specified 
     * character range strings within the two document item mappings 
     * have changed.
     * 
     * @return If the document data of each string within the specified character range 
     * between the two document item mappings are different, then return true
     * Otherwise or either one is null, return false.
     */
	public boolean isValueModified() {

		CharacterRange range1 = getFirstCharacterRange();
		CharacterRange range2 = getSecondCharacterRange();

		boolean ret = false;

		// If either range is null, this reports false: a range present on one side only is never a
		// value modification here.
		if (range1 != null && range2 != null) {
			// The substrings are compared, not the positions. "abc" [0,1) and "xa" [1,2) both give
			// "a", so they count as unchanged.
			ret = !DiffUtils.equals(range1.getStringInRange(), range2.getStringInRange());
        }
		
        return ret;
    }
}
