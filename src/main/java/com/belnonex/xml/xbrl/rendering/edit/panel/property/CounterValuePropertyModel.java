/*
 * Exposes a counter value's level, initial count and counter strings as editable properties,
 * registered in that order. Level and initial count are shown as decimal text, and on write they
 * accept only positive integers. Counter strings are trimmed, and blank input clears them to null.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.CounterValueImpl;

public class CounterValuePropertyModel extends RenderingComponentPropertyModelBase {

    public CounterValuePropertyModel() {
        addSinglePropertyModel(new LevelModel());
        addSinglePropertyModel(new InitialCountModel());
        addSinglePropertyModel(new CounterStringsModel());
    }

    @Override
    public boolean isSupportedObject(Object obj){
        return obj instanceof CounterValueImpl;
    }
    
    private static class CounterStringsModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "counterStrings";
        }

        @Override
        public Object getValue(Object obj) {
            // Returned as stored, so null shows when no counter strings are set.
            CounterValueImpl value = (CounterValueImpl) obj;
            return value.getCounterStrings();
        }

        @Override
        public void setValue(Object obj, String property) {
            CounterValueImpl value = (CounterValueImpl) obj;
            // Surrounding whitespace is removed before storing, so " x " becomes "x"; null or
            // whitespace-only input sets null.
            if (property != null && property.trim().length() > 0) {
                value.setCounterStrings(property.trim());
            }
            else {
                value.setCounterStrings(null);
            }
        }

    }
    private static class InitialCountModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "initialCount";
        }

        @Override
        public Object getValue(Object obj) {
            CounterValueImpl value = (CounterValueImpl) obj;
            return String.valueOf(value.getInitialCount());
        }

        @Override
        public void setValue(Object obj, String property) {
            CounterValueImpl value = (CounterValueImpl) obj;
            // The parameter is already a String, so this test is false only for null, which leaves
            // the count unchanged.
            if (property instanceof String) {
                try {
                    int v = Integer.parseInt(property.toString());
                    // Zero and negative numbers are dropped silently: "5" sets 5, while "0" or
                    // "-3" keep the current count.
                    if (v > 0)
                        value.setInitialCount(v);
                }
                catch (NumberFormatException ex) {
                    // Unparseable text such as "" or "2.5" returns without changing the count.
                    return;
                }
            }
        }

    }

    private static class LevelModel extends SinglePropertyModelBase {

        @Override
        public String getName() {
            return "level";
        }

        @Override
        public Object getValue(Object obj) {
            CounterValueImpl value = (CounterValueImpl) obj;
            return String.valueOf(value.getLevel());
        }

        @Override
        public void setValue(Object obj, String property) {
            CounterValueImpl value = (CounterValueImpl) obj;
            // A null value fails this test and leaves the level unchanged.
            if (property instanceof String) {
                try {
                    int v = Integer.parseInt(property.toString());
                    // Same positive-only rule as initialCount, so "0" keeps the current level.
                    if (v > 0)
                        value.setLevel(v);
                }
                catch (NumberFormatException ex) {
                    return;
                }   
            }
        }

    }
    
}
