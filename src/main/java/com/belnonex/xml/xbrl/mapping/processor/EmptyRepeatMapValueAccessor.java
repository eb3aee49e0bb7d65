/*
 * Repeat accessor with no rows: hasNext is always false and next always throws
 * NoSuchElementException. One shared instance serves all callers.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import java.util.NoSuchElementException;

public class EmptyRepeatMapValueAccessor implements RepeatMapValueAccessor {
    public static final RepeatMapValueAccessor INSTANCE = new EmptyRepeatMapValueAccessor();

    public boolean hasNext() {
        return false;
    }

    public MapValueAccessor next() {
        throw new NoSuchElementException();
    }
}
