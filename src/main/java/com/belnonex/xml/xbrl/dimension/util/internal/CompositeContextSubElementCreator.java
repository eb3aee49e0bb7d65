/*
 * Joins two creators into a nested loop, with c1 as the outer loop and c2 as the inner one, so
 * each step pairs one value of c1 with one value of c2. The getters concatenate both sides'
 * arrays. Because it implements the same interface, composites can be nested to cover more
 * creators.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;

public class CompositeContextSubElementCreator implements
        ContextSubElementCreator
{
    private ContextSubElementCreator c1;
    private ContextSubElementCreator c2;
    private boolean c1ValidState;

    public CompositeContextSubElementCreator(ContextSubElementCreator c1,
            ContextSubElementCreator c2)
    {
        this.c1 = c1;
        this.c2 = c2;
        // This primes the outer creator, so c1 already sits on its first value when next() is
        // first called; an empty c1 makes every next() return false.
        this.c1ValidState = c1.next();
    }

    public boolean next()
    {
        // Advance c2; once it is exhausted, advance c1 and restart c2.
        if (this.c1ValidState) {
            if (c2.next()) {
                return true;
            }
            else {
                c1ValidState = c1.next();
                c2.reset();
                // The recursion restarts the inner loop on c1's new value. Example: c1 with 2
                // values and c2 with 3 values gives true six times, then false. An empty c2
                // recurses once per remaining c1 value and then returns false.
                return next();
            }
        }
        else {
            return false;
        }
    }

    public void reset()
    {
        c1.reset();
        c2.reset();
        // This repeats the constructor's priming so iteration can start over from c1's first
        // value.
        c1ValidState=c1.next();
    }

    public ContextSubElement[] getSegmentContextSubElements()
    {
        return compositeArray(c1.getSegmentContextSubElements(), c2
                .getSegmentContextSubElements());
    }

    public ContextSubElement[] getScenarioContextSubElements()
    {
        return compositeArray(c1.getScenarioContextSubElements(), c2
                .getScenarioContextSubElements());
    }

    private ContextSubElement[] compositeArray(ContextSubElement[] a1,
            ContextSubElement[] a2)
    {
        // When one side is empty, the other array is returned as is, without copying.
        if (a1.length == 0) {
            return a2;
        }
        else if (a2.length == 0) {
            return a1;
        }
        else {
            // Otherwise c1's elements come first, followed by c2's.
            ContextSubElement[] r = new ContextSubElement[a1.length + a2.length];
            System.arraycopy(a1, 0, r, 0, a1.length);
            System.arraycopy(a2, 0, r, a1.length, a2.length);
            return r;
        }
    }

}
