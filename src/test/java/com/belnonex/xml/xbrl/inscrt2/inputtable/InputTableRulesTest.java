/*
 * Exercises the input table rules against interface objects made with java.lang.reflect.Proxy,
 * which answer each call from a map of method names to values. bean makes these objects, props
 * builds the maps, instance wires a live ContextList, item factories and a getOwnerInstance that
 * returns itself, and unitProvider fixes the unit that a DefaultInstanceItemCreator uses. The
 * tests cover why the creator refuses an empty cell, which context, unit and decimals a new item
 * gets, and that NonNumericValueHandler gives no command when no context fits. They also cover the
 * context and unit filters, InstanceSheetImpl's row filter and hidden empty columns, and
 * NilColumn's text.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.NilColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.ContextAndUnitFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.FilterConstants;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.NonNumericValueHandler;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The input table decides which contexts and units a fact typed into an empty cell gets, and
 * which rows its filters keep. The instance objects are small stand-ins that keep what is set.
 */
public class InputTableRulesTest {

    /** An object of the interface answering getX/isX from its properties and storing setX. */
    static Object bean(Class type, final Map props) {
        // The proxy implements only the given interface, and each call on it goes to invoke, which
        // tries in turn identity equals and hashCode, a stored entry, a one-argument setter, and
        // finally a default.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        String n = m.getName();
                        // equals and hashCode use identity, so a proxy equals only itself and
                        // behaves consistently as a key in hashed collections.
                        if (n.equals("equals")) return Boolean.valueOf(proxy == args[0]);
                        if (n.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
                        // An entry under the method's exact name wins; an Answer is called with
                        // the call's arguments, which are null for a method with no parameters, so
                        // its result can depend on them or on state that changes later.
                        if (props.containsKey(n)) {
                            Object v = props.get(n);
                            return (v instanceof Answer) ? ((Answer) v).answer(args) : v;
                        }
                        // A one-argument setter stores its value under both the get and the is
                        // name in the same props map, so after setDecimals("2") the call
                        // getDecimals() returns "2"; the map is changed in place and is shared
                        // with whoever built it.
                        if (n.startsWith("set") && args != null && args.length == 1) {
                            String p = n.substring(3);
                            props.put("get" + p, args[0]);
                            props.put("is" + p, args[0]);
                            return null;
                        }
                        // Any other method gives false when it returns boolean and null otherwise,
                        // so a method returning another primitive such as int needs an entry,
                        // because a null cannot be unboxed.
                        if (m.getReturnType() == boolean.class) return Boolean.FALSE;
                        return null;
                    }
                });
    }

    /**
     * Lets a props value compute its result from the call's arguments instead of being returned as
     * it stands.
     */
    interface Answer {
        Object answer(Object[] args);
    }

    /**
     * Builds a mutable HashMap from alternating key and value entries; an array of odd length
     * throws ArrayIndexOutOfBoundsException.
     */
    static Map props(Object[] kv) {
        Map m = new HashMap();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * The period type is boxed as a Short so that the proxy can return it from a method declared
     * to return short.
     */
    static Context context(String id, short periodType) {
        Period period = (Period) bean(Period.class, props(new Object[] {"getPeriodType", Short.valueOf(periodType)}));
        return (Context) bean(Context.class, props(new Object[] {"getId", id, "getPeriod", period}));
    }

    /**
     * Every decl is an item named Sales whatever the arguments, so two decls with the same
     * arguments can be told apart only by identity.
     */
    static ElementDecl decl(String periodType, boolean numeric) {
        return (ElementDecl) bean(ElementDecl.class, props(new Object[] {
            "getPeriodType", periodType, "isNumericItemDecl", Boolean.valueOf(numeric),
            "isItemDecl", Boolean.TRUE, "getName", "Sales"}));
    }

    /** An instance holding the given contexts that creates unattached items. */
    static Instance instance(final List contexts) {
        // The map is filled before the Instance proxy exists, and getOwnerInstance reads self[0]
        // through an Answer, so it returns the instance once self[0] is set below.
        final Map p = new HashMap();
        final Instance[] self = new Instance[1];
        // size and get read the live list on each call, so contexts added after the instance is
        // made are seen; the first test relies on this to change the outcome step by step.
        p.put("getContexts", bean(ContextList.class, props(new Object[] {
            "size", new Answer() { public Object answer(Object[] a) { return Integer.valueOf(contexts.size()); } },
            "get", new Answer() { public Object answer(Object[] a) { return contexts.get(((Integer) a[0]).intValue()); } }})));
        p.put("getOwnerInstance", new Answer() { public Object answer(Object[] a) { return self[0]; } });
        // createNumericItem(decl, context, unit) returns an item that reports those three
        // arguments and is not added to any list, while setters on it, such as setDecimals, are
        // kept by bean.
        p.put("createNumericItem", new Answer() {
            public Object answer(Object[] a) {
                return bean(NumericItem.class, props(new Object[] {"getElementDecl", a[0], "getContext", a[1], "getUnit", a[2]}));
            }
        });
        p.put("createNonNumericItem", new Answer() {
            public Object answer(Object[] a) {
                return bean(NonNumericItem.class, props(new Object[] {"getElementDecl", a[0], "getContext", a[1]}));
            }
        });
        self[0] = (Instance) bean(Instance.class, p);
        return self[0];
    }

    /** A provider that takes the given unit for numeric items and the standard contexts and decimals. */
    static ItemAttributeProvider unitProvider(final Unit unit) {
        // Only getUnit is overridden, so contexts and decimals come from
        // DefaultItemAttributeProvider, and a null unit means numeric items get no unit.
        return new DefaultItemAttributeProvider() {
            public Unit getUnit(Instance instance, ElementDecl decl) {
                return unit;
            }
        };
    }

    @Test
    public void itemCreatorTellsWhyAnEmptyCellCannotTakeAValue() {
        ElementDecl sales = decl("duration", true);
        List contexts = new ArrayList();
        Instance instance = instance(contexts);
        DefaultInstanceItemCreator creator = new DefaultInstanceItemCreator();
        Unit yen = (Unit) bean(Unit.class, props(new Object[] {"getId", "JPY"}));
        creator.addItemAttributeProvider(unitProvider(yen));

        // With an empty context list the answer is NO_CONTEXTS.
        assertEquals(DefaultInstanceItemCreator.NO_CONTEXTS, creator.getItemCreatable(instance, sales, null, null));
        // The only context is an instant one, while Sales is a duration concept, so the reason
        // becomes UNMATCHED_PERIOD_TYPE.
        contexts.add(context("Prior", Period.PERIOD_TYPE_INSTANT));
        assertEquals(DefaultInstanceItemCreator.UNMATCHED_PERIOD_TYPE, creator.getItemCreatable(instance, sales, null, null));
        // A duration context now exists and the provider gives JPY, so the cell is CREATABLE.
        contexts.add(context("Current", Period.PERIOD_TYPE_DURATION));
        assertEquals(DefaultInstanceItemCreator.CREATABLE, creator.getItemCreatable(instance, sales, null, null));

        // Adding a provider that gives no unit turns the answer into NO_UNITS, although the yen
        // provider is still registered.
        creator.addItemAttributeProvider(unitProvider(null));
        assertEquals(DefaultInstanceItemCreator.NO_UNITS, creator.getItemCreatable(instance, sales, null, null));
        // A string item needs no unit.
        assertEquals(DefaultInstanceItemCreator.CREATABLE,
                creator.getItemCreatable(instance, decl("duration", false), null, null));
    }

    @Test
    public void valueTypedInAColumnLandsInThatColumnsContextWithTheUnitAndDecimals() {
        Context c1 = context("Prior", Period.PERIOD_TYPE_DURATION);
        Context c2 = context("Current", Period.PERIOD_TYPE_DURATION);
        List contexts = new ArrayList();
        contexts.add(c1);
        contexts.add(c2);
        Instance instance = instance(contexts);
        Unit yen = (Unit) bean(Unit.class, props(new Object[] {"getId", "JPY"}));
        DefaultInstanceItemCreator creator = new DefaultInstanceItemCreator();
        creator.addItemAttributeProvider(unitProvider(yen));

        // The filter names column c2, so the item goes into c2 even though c1 also fits a duration
        // concept; the value 1200.50 has two fraction digits and the item gets decimals 2, read
        // back through the setter bean stores.
        NumericItem item = (NumericItem) creator.createDefaultItem(
                instance, decl("duration", true), new SingleContextFilter(c2), null, "1200.50");
        assertSame(c2, item.getContext());
        assertSame(yen, item.getUnit());
        assertEquals("2", item.getDecimals());

        // No context of the column fits an instant concept: nothing is created.
        assertNull(creator.createDefaultItem(instance, decl("instant", true), new SingleContextFilter(c2), null, "1"));
    }

    @Test
    public void nilOrValueInACellWhereNoContextFitsMakesNoCommand() {
        Context c2 = context("Current", Period.PERIOD_TYPE_DURATION);
        List contexts = new ArrayList();
        contexts.add(c2);
        Instance instance = instance(contexts);
        DefaultInstanceItemCreator creator = new DefaultInstanceItemCreator();
        NonNumericValueHandler handler = new NonNumericValueHandler();
        // An instant concept in a duration column: the creator makes no item.
        Object[] cell = {"getParent", instance, "getElementDecl", decl("instant", false),
            "getContextFilter", new SingleContextFilter(c2)};
        // Each call to props makes a fresh map from the same pairs, so the entries added to one
        // cell do not reach the other.
        Map emptyCell = props(cell);
        emptyCell.put("isEmpty", Boolean.TRUE);
        // A null from setValueToNil means no command is made for the empty cell.
        assertNull(handler.setValueToNil(creator, (InstanceSheetValue) bean(InstanceSheetValue.class, emptyCell)));

        Map nilCell = props(cell);
        // This cell already holds a nil fact, and typing text into it still yields null because no
        // context of the column fits.
        nilCell.put("getUserElement", bean(NonNumericItem.class, props(new Object[] {"isNil", Boolean.TRUE})));
        assertNull(handler.setValue(creator, (InstanceSheetValue) bean(InstanceSheetValue.class, nilCell), "text"));
    }

    @Test
    public void columnFiltersKeepOnlyTheirContextAndUnit() {
        Context c1 = context("Prior", Period.PERIOD_TYPE_DURATION);
        Context c2 = context("Current", Period.PERIOD_TYPE_DURATION);
        Unit yen = (Unit) bean(Unit.class, props(new Object[] {"getId", "JPY"}));
        Unit usd = (Unit) bean(Unit.class, props(new Object[] {"getId", "USD"}));
        Item inC1 = (Item) bean(NumericItem.class, props(new Object[] {"getContext", c1, "getUnit", yen}));
        Item inC2Usd = (Item) bean(NumericItem.class, props(new Object[] {"getContext", c2, "getUnit", usd}));

        SingleContextFilter single = new SingleContextFilter(c1);
        // A single-context filter is named after its context's id.
        assertEquals("Prior", single.getName());
        assertTrue(single.accept(inC1, null));
        assertFalse(single.accept(inC2Usd, null));

        // Both the context and the unit must match: inC1 fails on its context and inC2Usd fails on
        // its unit until setUnit switches the filter to USD.
        ContextAndUnitFilter both = new ContextAndUnitFilter(c2, yen);
        assertFalse(both.accept(inC1, null));
        assertFalse(both.accept(inC2Usd, null));
        both.setUnit(usd);
        assertTrue(both.accept(inC2Usd, null));
        // An unset unit is not checked.
        assertTrue(new ContextAndUnitFilter(c1, null).accept(inC1, null));
    }

    @Test
    public void rowFilterHidesRowsWithoutInputtedValues() {
        // One fact is shared by every filled cell, and its empty map makes its getters return null
        // or false.
        final UserElement fact = (UserElement) bean(NumericItem.class, props(new Object[] {}));
        // Three rows of two cells; only the second row holds a value.
        final boolean[][] filled = {{false, false}, {false, true}, {false, false}};
        InstanceSheetImpl sheet = new InstanceSheetImpl();
        sheet.setMergeStrategy(new MergeStrategy() {
            int row = -1;
            int col;
            public void addUserElement(UserElement e) { }
            public void changeUserElement(UserElement e) { }
            public void removeUserElement(InstanceElement p, UserElement e) { }
            public int getColumnCount() { return 2; }
            public InstanceSheetHeader getColumnHeader(int c) { return null; }
            public InstanceSheetHeader getRowHeader() { return null; }
            // The column is reset and the row advanced; row starts at -1 so the first call moves
            // to row 0, and the call returns false after the last row.
            public boolean nextRow() { col = 0; return ++row < filled.length; }
            public boolean hasNextValue() { return col < 2; }
            // Each call takes the next cell of the current row; a filled cell reports isEmpty
            // false and returns the shared fact.
            public InstanceSheetValue getNextValue() {
                final boolean value = filled[row][col++];
                return (InstanceSheetValue) bean(InstanceSheetValue.class, props(new Object[] {
                    "isEmpty", Boolean.valueOf(!value), "getUserElement", value ? fact : null}));
            }
            // reset and update both rewind to before the first row, so a later pass over the rows
            // starts again from row 0.
            public void reset() { row = -1; }
            public void update() { row = -1; }
            public void setEditorView(EditorView v) { }
            public EditorView getEditorView() { return null; }
        });
        // With no filter set, all three rows are kept.
        sheet.updateData();
        assertEquals(3, sheet.getRowCount());

        // The inputted-values filter keeps only rows that have a non-empty cell, here the second
        // row, which becomes row 0.
        sheet.setFilter(FilterConstants.ROW_FILTER_INPUTTED_VALUES);
        sheet.updateData();
        assertEquals(1, sheet.getRowCount());
        // Column 1 of the kept row holds the fact, as filled[1][1] says.
        assertSame(fact, sheet.getValue(0, 1).getUserElement());
    }

    @Test
    public void newFieldKeepsEachCellInItsColumnWhileEmptyColumnsAreHidden() {
        // cost and sales give the same answers, including the name Sales, and are told apart only
        // by identity through assertSame.
        final ElementDecl cost = decl("duration", true);
        final ElementDecl sales = decl("duration", true);
        // One row of two cells; only the second column (Sales) holds a value, so the first is hidden.
        InstanceSheetImpl sheet = new InstanceSheetImpl();
        sheet.setMergeStrategy(new MergeStrategy() {
            int row = -1;
            int col;
            public void addUserElement(UserElement e) { }
            public void changeUserElement(UserElement e) { }
            public void removeUserElement(InstanceElement p, UserElement e) { }
            public int getColumnCount() { return 2; }
            public InstanceSheetHeader getColumnHeader(int c) { return null; }
            public InstanceSheetHeader getRowHeader() { return null; }
            public boolean nextRow() { col = 0; return ++row < 1; }
            public boolean hasNextValue() { return col < 2; }
            public InstanceSheetValue getNextValue() {
                // Column 0 is an empty cost cell and column 1 a filled sales cell.
                boolean value = col++ == 1;
                return (InstanceSheetValue) bean(InstanceSheetValue.class, props(new Object[] {
                    "isEmpty", Boolean.valueOf(!value), "getElementDecl", value ? sales : cost}));
            }
            public void reset() { row = -1; }
            public void update() { row = -1; }
            public void setEditorView(EditorView v) { }
            public EditorView getEditorView() { return null; }
        });
        sheet.updateData();
        // Hiding empty columns leaves only the sales column, so visible column 0 is data column 1.
        sheet.setEmptyColumnHidden(true);
        assertEquals(1, sheet.getColumnCount());

        // A new field is added at visible row 0, column 0, giving a second row.
        sheet.addNewField(0, 0);
        assertEquals(2, sheet.getRowCount());
        // getValue counts visible columns, so column 0 of the new row is Sales, while getValueImpl
        // counts all columns, where column 0 is Cost; the new row's cells thus keep their own
        // columns.
        assertSame(sales, sheet.getValue(1, 0).getElementDecl());
        assertSame(cost, sheet.getValueImpl(1, 0).getElementDecl());
    }

    @Test
    public void nilFactIsWrittenAsNil() {
        NilColumn column = new NilColumn();
        InstanceSheetValue nil = (InstanceSheetValue) bean(InstanceSheetValue.class, props(new Object[] {
            "getUserElement", bean(NumericItem.class, props(new Object[] {"isNil", Boolean.TRUE}))}));
        InstanceSheetValue value = (InstanceSheetValue) bean(InstanceSheetValue.class, props(new Object[] {
            "getUserElement", bean(NumericItem.class, props(new Object[] {"isNil", Boolean.FALSE}))}));
        InstanceSheetValue empty = (InstanceSheetValue) bean(InstanceSheetValue.class, props(new Object[] {}));
        // A nil fact reads as true and a fact that is not nil reads as false.
        assertEquals("true", column.getStringValue(null, nil));
        assertEquals("false", column.getStringValue(null, value));
        // A cell with no fact has a null getUserElement, and the column then writes an empty
        // string.
        assertEquals("", column.getStringValue(null, empty));
    }
}
