package com.belnonex.xml.xbrl.validation.gfm;

import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;

/**
 * Pluggable check set through GFMValidationOption. A failing text block is reported by throwing,
 * not by a return value.
 */
public interface TextBlockValidator {

    /**
     * Checks the content of a text block item.
     *
     * @param item non-numeric item that is text block item
     * @exception TextBlockValidationException test results are errors
     */
    void validateTextBlockContent(NonNumericItem item)
        throws TextBlockValidationException;
}
