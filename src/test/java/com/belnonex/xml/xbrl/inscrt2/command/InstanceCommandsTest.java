/*
 * Checks that each command the input table uses, when undone, puts back exactly what it changed,
 * and for contexts that running it again gives the same result. element() builds instance objects
 * as java.lang.reflect.Proxy objects. Their child, context and unit changes go into ArrayLists the
 * test keeps, and other getters and setters go to a flat name/value array. The tests assert on
 * those lists and on the getters directly, so the order of elements is part of what is checked.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The input table changes the instance only through these commands, and undo and redo replay
 * them; each must leave the instance exactly as it found it. The instance objects are stand-ins
 * that keep their children, contexts and units in lists.
 */
public class InstanceCommandsTest {

    /** An instance element keeping its children, contexts and units in lists. */
    static Object element(Class type, final List children, final List contexts, final List units,
            final Object[] fields) {
        final Object[] self = new Object[1];
        // Each proxy implements only the one interface given, loaded through that interface's
        // class loader.
        self[0] = Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) {
                        String n = m.getName();
                        // Identity equals and hashCode let the list methods remove, indexOf and
                        // contains find the very proxy passed in. Left to the last branch, equals
                        // would always answer false, and hashCode would answer null, which cannot
                        // be unboxed to an int.
                        if (n.equals("equals")) return Boolean.valueOf(proxy == a[0]);
                        if (n.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
                        // A fresh view over the live list on each call, so later adds and removes
                        // show through.
                        if (n.equals("getChildren")) return list(children);
                        if (n.equals("addChild")) { children.add(a[0]); return null; }
                        // Inserts the first argument just before the second. For [a, b],
                        // insertChild(x, b) gives [a, x, b]; if the second argument is absent,
                        // indexOf gives -1 and the add throws IndexOutOfBoundsException.
                        if (n.equals("insertChild")) { children.add(children.indexOf(a[1]), a[0]); return null; }
                        if (n.equals("removeChild")) return Boolean.valueOf(children.remove(a[0]));
                        if (n.equals("addContext")) { contexts.add(a[0]); return null; }
                        if (n.equals("removeContext")) return Boolean.valueOf(contexts.remove(a[0]));
                        if (n.equals("addUnit")) { units.add(a[0]); return null; }
                        if (n.equals("removeUnit")) return Boolean.valueOf(units.remove(a[0]));
                        // fields alternates names and values: even slots hold getter names and odd
                        // slots their values, checked before any setter handling.
                        for (int i = 0; i < fields.length; i += 2) {
                            if (n.equals(fields[i])) return fields[i + 1];
                        }
                        // A one-argument setX writes into the slot of getX. For {"getUnit", yen},
                        // setUnit(usd) sets slot 1 to usd, so getUnit then answers usd. If getX is
                        // not listed, fieldIndex throws.
                        if (n.startsWith("set") && a != null && a.length == 1) {
                            fields[fieldIndex(fields, "get" + n.substring(3)) + 1] = a[0];
                            return null;
                        }
                        // Everything else does nothing; boolean methods get FALSE, because a
                        // primitive return cannot be null.
                        return (m.getReturnType() == boolean.class) ? Boolean.FALSE : null;
                    }
                });
        return self[0];
    }

    /**
     * Scans only the name slots and throws IllegalArgumentException carrying the unknown name.
     */
    static int fieldIndex(Object[] fields, String name) {
        for (int i = 0; i < fields.length; i += 2) {
            if (name.equals(fields[i])) return i;
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * A read-only view with size and get by index. Any other call is answered as contains of its
     * first argument.
     */
    static InstanceElementList list(final List children) {
        return (InstanceElementList) Proxy.newProxyInstance(InstanceElementList.class.getClassLoader(),
                new Class[] {InstanceElementList.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) {
                        if (m.getName().equals("size")) return Integer.valueOf(children.size());
                        if (m.getName().equals("get")) return children.get(((Integer) a[0]).intValue());
                        return Boolean.valueOf(children.contains(a[0]));
                    }
                });
    }

    @Test
    public void addedContextIsInTheInstanceUntilUndoneAndBackOnRedo() throws Exception {
        List contexts = new ArrayList();
        Instance instance = (Instance) element(Instance.class, new ArrayList(), contexts, new ArrayList(), new Object[0]);
        // Contexts need only getId; their null lists are never reached, because no child, context
        // or unit call is made on them.
        Context current = (Context) element(Context.class, null, null, null, new Object[] {"getId", "Current"});
        Context prior = (Context) element(Context.class, null, null, null, new Object[] {"getId", "Prior"});

        // The array constructor adds both contexts in order, and executing again after undo
        // restores the same order, current then prior.
        NewContextCommand command = new NewContextCommand(this, instance, new Context[] {current, prior});
        command.execute();
        assertEquals(2, contexts.size());
        command.undo();
        assertEquals(0, contexts.size());
        command.execute();
        assertSame(current, contexts.get(0));
        assertSame(prior, contexts.get(1));
    }

    @Test
    public void removedFactAndTupleComeBackInTheirPlaceOnUndo() throws Exception {
        List children = new ArrayList();
        Instance instance = (Instance) element(Instance.class, children, new ArrayList(), new ArrayList(), new Object[0]);
        Item first = (Item) element(Item.class, null, null, null, new Object[] {"getParent", instance});
        Item middle = (Item) element(Item.class, null, null, null, new Object[] {"getParent", instance});
        Tuple last = (Tuple) element(Tuple.class, new ArrayList(), null, null, new Object[] {"getParent", instance});
        children.add(first);
        children.add(middle);
        children.add(last);

        // The middle of three is removed; undo must put it back at index 1, not append it, so the
        // command has to keep its position.
        RemoveValueCommand removeValue = new RemoveValueCommand(this, middle);
        removeValue.execute();
        assertEquals(2, children.size());
        removeValue.undo();
        assertSame(middle, children.get(1));

        // The last element is removed; undo must restore it at index 2, the end of the list.
        RemoveTupleCommand removeTuple = new RemoveTupleCommand(this, last);
        removeTuple.execute();
        assertEquals(2, children.size());
        removeTuple.undo();
        assertSame(last, children.get(2));
    }

    @Test
    public void tuplesMovedToTheFrontGoBackToTheirPlacesOnUndo() throws Exception {
        List children = new ArrayList();
        Instance instance = (Instance) element(Instance.class, children, null, null,
                new Object[] {"getElementType", Short.valueOf((short) 1)});
        Object[] parent = new Object[] {"getParent", instance};
        Item a = (Item) element(Item.class, null, null, null, parent);
        Tuple t1 = (Tuple) element(Tuple.class, new ArrayList(), null, null, parent);
        Item b = (Item) element(Item.class, null, null, null, parent);
        Tuple t2 = (Tuple) element(Tuple.class, new ArrayList(), null, null, parent);
        children.add(a);
        children.add(t1);
        children.add(b);
        children.add(t2);

        // Moves t1 and t2 to the front of a with the flag true: [a, t1, b, t2] becomes [t1, t2, a,
        // b]. Undo must return each tuple to its own former index, not only to the block's.
        TupleMoveCommand command = new TupleMoveCommand(this, instance, a, new Tuple[] {t1, t2}, true);
        command.execute();
        assertEquals(java.util.Arrays.asList(new Object[] {t1, t2, a, b}), children);
        command.undo();
        assertEquals(java.util.Arrays.asList(new Object[] {a, t1, b, t2}), children);
    }

    @Test
    public void unitChangeOfAFactIsUndone() throws Exception {
        Unit yen = (Unit) element(Unit.class, null, null, null, new Object[] {"getId", "JPY"});
        Unit usd = (Unit) element(Unit.class, null, null, null, new Object[] {"getId", "USD"});
        NumericItem sales = (NumericItem) element(NumericItem.class, null, null, null, new Object[] {"getUnit", yen});

        // The proxy can answer usd only after setUnit(usd), so the asserts show that execute calls
        // that setter and undo calls it again with yen.
        EditValueUnitCommand command = new EditValueUnitCommand(this, sales, usd);
        command.execute();
        assertSame(usd, sales.getUnit());
        command.undo();
        assertSame(yen, sales.getUnit());
    }

    @Test
    public void newStartDateOfContextsKeepsTheirEndDateAndUndoRestoresBoth() throws Exception {
        Duration period = (Duration) element(Duration.class, null, null, null, new Object[] {
                "getPeriodType", Short.valueOf((short) 3), "getStartDate", "2024-01-01", "getEndDate", "2024-12-31"});
        Context context = (Context) element(Context.class, null, null, null, new Object[] {"getPeriod", period});

        // Only the start date is given, as the fourth argument; the end date stays 2024-12-31, and
        // undo puts the old start date, 2024-01-01, back.
        EditMultipleContextCommand command = new EditMultipleContextCommand(this, new Context[] {context},
                null, null, "2024-04-01", null);
        command.execute();
        assertEquals("2024-04-01", period.getStartDate());
        assertEquals("2024-12-31", period.getEndDate());
        command.undo();
        assertEquals("2024-01-01", period.getStartDate());
        assertEquals("2024-12-31", period.getEndDate());
    }
}
