/*
 * Decides whether two objects are equivalent by first asking an ObjectComparator taken from the
 * InnerInformation, and falls back to another DiffComparator when it gives no answer. Identical
 * references always count as equivalent. A single null makes the two differ before either
 * comparator runs.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;

/**
 * バインドされた ObjectComparator を呼び出すための DiffComparator。
 *
 */
public class BindedComparator implements DiffComparator {

    private final DiffComparator fallbackComparator;
    private final InnerInformation information;
    private final DiffOption option;
    private final ObjectComparator objectComparator;

    /**
     * 新しいオブジェクトを構築する。
     *
     */
    public BindedComparator(
        DiffComparator fallbackComparator,
        InnerInformation information, DiffOption option
    ) {
        this.fallbackComparator = fallbackComparator;
        this.information = information;
        this.option = option;
        // The object comparator is used only when both information and option are present.
        // Otherwise every comparison of two distinct non-null objects goes to the fallback.
        this.objectComparator = (information == null || option == null) ?
            null : information.getObjectComparator();
    }

    public boolean isEquivalent(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return true;
        } else if (obj1 == null || obj2 == null) {
            return false;
        } else {
            ObjectComparator objectComparator = this.objectComparator;
            if (objectComparator != null) {
                Boolean b = objectComparator.isEquivalent(obj1, obj2, information);
                // A null answer means the object comparator left the pair undecided, so the
                // fallback decides.
                if (b != null) {
                    return b.booleanValue();
                }
            }
            return fallbackComparator.isEquivalent(obj1, obj2);
        }
    }

}
