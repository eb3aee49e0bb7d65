/*
 * Chains two PartialMarshalerManager instances so that the first one takes priority over the
 * second. Lookups ask the first manager and fall back to the second only when the first returns
 * null. The list of available marshalers puts all of the first manager's marshalers ahead of all
 * of the second's.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import org.w3c.dom.Element;

public class CompositePartialMarshalerManager implements PartialMarshalerManager {

    private PartialMarshalerManager first;
    private PartialMarshalerManager second;

    public CompositePartialMarshalerManager(PartialMarshalerManager firstManager,
                                            PartialMarshalerManager secondManager) {
        this.first = firstManager;
        this.second = secondManager;
    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager#getAvailableMarshalers()
     */
    public PartialMarshaler[] getAvailableMarshalers() {
        PartialMarshaler[] p1 = first.getAvailableMarshalers();
        PartialMarshaler[] p2 = second.getAvailableMarshalers();

        // The result holds p1 followed by p2, so its length is the sum of both; for example, 2 and
        // 3 marshalers give 5.
        PartialMarshaler[] p = new PartialMarshaler[p1.length + p2.length];

        System.arraycopy(p1, 0, p, 0, p1.length);
        System.arraycopy(p2, 0, p, p1.length, p2.length);

        return p;
    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager#getMarshalerForObject(java.lang.Object)
     */
    public PartialMarshaler getMarshalerForObject(final Object object) {
        // A null from the first manager is the only signal to try the second; a non-null result
        // hides any match the second manager has.
        PartialMarshaler p = first.getMarshalerForObject(object);
        if (p == null) {
            p = second.getMarshalerForObject(object);
        }
        return p;
    }

    /**
     * @see com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager#getMarshalerForElement(org.w3c.dom.Element)
     */
    public PartialMarshaler getMarshalerForElement(final Element element) {
        PartialMarshaler p = first.getMarshalerForElement(element);
        if (p == null) {
            p = second.getMarshalerForElement(element);
        }
        return p;
    }

}
