/*
 * Checks that setPredefinedEntities on a DTD subset node puts the five predefined XML entities
 * first among its children, named lt, gt, amp, apos and quot in that order, ahead of a comment
 * already there.
 */
package com.belnonex.xml.parser.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FiDtdTreeSubsetTest {

    @Test
    public void predefinedEntitiesCarryTheirNames() {
        FiDtdTree tree = new FiDtdTree();
        FiDtdTreeSubset subset = tree.createTreeSubset((short) 2);
        tree.appendChildNode(subset);
        subset.appendChildNode(tree.createNodeComment("c"));

        assertTrue(subset.setPredefinedEntities());
        StringBuffer names = new StringBuffer();
        FiDtdNode n = subset.getFirstChildNode();
        for (int i = 0; i < 5; i++, n = n.getNextSiblingNode()) {
            names.append(n.getNodeName()).append(' ');
        }
        assertEquals("lt gt amp apos quot ", names.toString());
    }
}
