/*
 * A pattern that matches processing-instruction nodes whose full Name equals the one given at
 * construction.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * A <code>Pattern</code> for the <em>processing instruction test</em>.
 */
final class ProcessingInstructionTest extends Pattern {
    private final Name name;

    ProcessingInstructionTest(Name name) {
        this.name = name;
    }

    public short getPatternType() {
        return 9;
    }

    public AtomicBooleanValue matches(Item item, ExprContext context) {
        // name.equals runs before the kind check, so the stored name must be non-null; the context
        // argument is not used.
        return AtomicBooleanValue.valueOf((item.isNode()
                                           && name.equals(((Node)item).getName())
                                           && ((Node)item).getType() == Node.PROCESSING_INSTRUCTION));
    }
}
