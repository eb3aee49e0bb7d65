/*
 * Checks that MergedRelationLinkOrderIteratorFactory turns the merged tree of two presentation
 * roles into ordered, nested row headers. It also checks that each header accepts only values from
 * the columns of the roles it appears in. Each roleTree emits root, role node, root relation and
 * children through a TreeCreateHandler, and CompositeTreeCreator joins two of them under
 * CompositeTreeCreatorStrategyImpl. The columns are context filters, passed to initialize together
 * with a role array in the same order, so column 0 belongs to the income role and column 1 to the
 * segments role.
 */
package com.belnonex.xml.xbrl.inscrt2.report.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.util.modelcreate.CompositeTreeCreator;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;

/**
 * A report over two presentation roles merges their trees (as ReporterMergedRelationLinkUtils joins
 * them); each row then takes the values of the columns whose role it appears in. Relations and
 * elements are stand-ins answering the few getters the tree reads.
 */
public class MergedRelationLinkOrderIteratorFactoryTest {

    /**
     * equals and hashCode go by identity, so each proxy is equal only to itself and can be used as
     * a map key. Listed getters answer their values, unlisted boolean methods answer false and
     * every other method answers null, so any other primitive getter the code reads must be
     * listed.
     */
    static Object bean(Class type, final Object[] kv) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] a) {
                if (m.getName().equals("equals")) return Boolean.valueOf(proxy == a[0]);
                if (m.getName().equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
                for (int i = 0; i < kv.length; i += 2) {
                    if (m.getName().equals(kv[i])) return kv[i + 1];
                }
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    /**
     * Elements are compared by identity, and SALES is the same object in both role trees, which is
     * what lets the merge join its two rows into one.
     */
    static final ElementDecl STATEMENT = (ElementDecl) bean(ElementDecl.class, new Object[] {"getName", "Statement"});
    static final ElementDecl SALES = (ElementDecl) bean(ElementDecl.class, new Object[] {"getName", "Sales"});
    static final ElementDecl COST = (ElementDecl) bean(ElementDecl.class, new Object[] {"getName", "Cost"});
    static final ElementDecl PROFIT = (ElementDecl) bean(ElementDecl.class, new Object[] {"getName", "Profit"});

    /** A relation to the element, read from an extended link of the role; a root relation has none. */
    static LinkModel relation(ElementDecl element, String role) {
        // A root relation has no link information at all; a child's role is reached through its
        // link information and the owning XLink declaration.
        RelationLink link = (RelationLink) bean(RelationLink.class, new Object[] {"getAnchor", element});
        LinkInformation info = role == null ? null : (LinkInformation) bean(LinkInformation.class,
                new Object[] {"getOwnerXLinkDecl", bean(XLinkDecl.class, new Object[] {"getRole", role})});
        return (LinkModel) bean(LinkModel.class, new Object[] {"getLink", link, "getLinkInformation", info});
    }

    /** The tree RelationLinkInformationTreeCreator gives for one role: root, role, root relation, children. */
    static TreeCreator roleTree(final String role, final ElementDecl[] children) {
        // The top node has a fresh Object as its payload, so the roots of the two trees are never
        // equal to each other.
        return new TreeCreator() {
            public void createTreeNode(TreeCreateHandler h) {
                Object root = h.createNode(new Object());
                Object roleNode = h.createNode(role);
                h.addChild(root, roleNode);
                // The root relation points to STATEMENT with no role, and every child hangs
                // directly under it, so all children sit one level deep.
                Object top = h.createNode(relation(STATEMENT, null));
                h.addChild(roleNode, top);
                for (int i = 0; i < children.length; i++) {
                    h.addChild(top, h.createNode(relation(children[i], role)));
                }
            }
        };
    }

    /**
     * The value answers only getContextFilter with its column; the header decides acceptance from
     * that.
     */
    static InstanceSheetValue valueIn(SingleContextFilter column) {
        return (InstanceSheetValue) bean(InstanceSheetValue.class, new Object[] {"getContextFilter", column});
    }

    @Test
    public void eachRowTakesTheValuesOfTheColumnsOfTheRolesItAppearsIn() {
        String income = "http://example.com/role/Income";
        String segments = "http://example.com/role/Segments";
        // The income tree is passed first, together with the income role, to the strategy.
        TreeCreator merged = new CompositeTreeCreator(
                roleTree(income, new ElementDecl[] {SALES, COST}),
                roleTree(segments, new ElementDecl[] {SALES, PROFIT}),
                new CompositeTreeCreatorStrategyImpl(income, segments));
        SingleContextFilter incomeColumn = new SingleContextFilter(
                (Context) bean(Context.class, new Object[] {"getId", "FY2024"}));
        SingleContextFilter segmentColumn = new SingleContextFilter(
                (Context) bean(Context.class, new Object[] {"getId", "FY2024_Europe"}));
        NamedFilterListImpl columns = new NamedFilterListImpl();
        columns.add(incomeColumn);
        columns.add(segmentColumn);

        MergedRelationLinkOrderIteratorFactory factory = new MergedRelationLinkOrderIteratorFactory();
        // The role array lists income first, the same order as the columns.
        factory.initialize(merged, columns, new String[] {income, segments});

        List headers = factory.getHeaders();
        // Four headers come out: STATEMENT, then SALES once although both roles hold it, then COST
        // from income, then PROFIT, which appears only in segments.
        assertEquals(4, headers.size());
        ElementDecl[] order = {STATEMENT, SALES, COST, PROFIT};
        // The root relation is at depth 0 and its children at depth 1; the tree root and role
        // nodes give no headers.
        int[] depths = {0, 1, 1, 1};
        for (int i = 0; i < order.length; i++) {
            MultiXLinkRoleElementDeclSheetHeader h = (MultiXLinkRoleElementDeclSheetHeader) headers.get(i);
            assertSame(order[i], h.getElmentDecl());
            assertEquals(depths[i], h.getDepth());
        }
        MultiXLinkRoleElementDeclSheetHeader sales = (MultiXLinkRoleElementDeclSheetHeader) headers.get(1);
        MultiXLinkRoleElementDeclSheetHeader cost = (MultiXLinkRoleElementDeclSheetHeader) headers.get(2);
        MultiXLinkRoleElementDeclSheetHeader profit = (MultiXLinkRoleElementDeclSheetHeader) headers.get(3);
        assertSame(headers.get(0), sales.getParent());
        // The second argument is the column index. SALES takes values from both columns, COST only
        // from the income column and PROFIT only from the segments column.
        assertTrue(sales.isAcceptedInstanceSheetValue(valueIn(incomeColumn), 0));
        assertTrue(sales.isAcceptedInstanceSheetValue(valueIn(segmentColumn), 1));
        assertTrue(cost.isAcceptedInstanceSheetValue(valueIn(incomeColumn), 0));
        assertFalse(cost.isAcceptedInstanceSheetValue(valueIn(segmentColumn), 1));
        assertFalse(profit.isAcceptedInstanceSheetValue(valueIn(incomeColumn), 0));
        assertTrue(profit.isAcceptedInstanceSheetValue(valueIn(segmentColumn), 1));
        // PROFIT carries the segments role, and SALES, which both roles hold, is expected to carry
        // income, the role listed first.
        assertEquals(segments, profit.getXLinkRole());
        assertEquals(income, sales.getXLinkRole());
    }
}
