/*
 * Splits one pool of user elements into several per-filter element lists, each exposed as an
 * IteratorFactory. update() has the list creator fill the pool through an inner handler, records
 * the parent tuple or instance, and then refills every sub-factory. The factories and filterList
 * lists stay index-aligned, so add, set and remove change both together and refill only the
 * affected index. A null filter takes every element.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultipleInstanceElementIteratorFactory implements MultipleIteratorFactory {
    
    private InstanceElement parentInstanceElement;
    private InstanceElementListCreator listCreator;
    private ListCreateHandler createHandler;
    /**
     * Shared pool filled by the handler during update(); the sub-factories hold subsets of it.
     */
    private List elements;
    private List factories = new ArrayList(2);
    private NamedFilterList filterList = new NamedFilterListImpl();

    public MultipleInstanceElementIteratorFactory() {
        elements = new ArrayList(100);
        createHandler = new InstanceElementListCreateHandler();
    }

    public IteratorFactory getIteratorFactory(int index) {
        return (IteratorFactory)factories.get(index);
    }

    public int size() {
        return factories.size();
    }

    public void clear() {
        factories.clear();
        filterList.clear();
    }

    public void add(NamedFilter filter) {
        InstanceElementIteratorFactory newFactory = new InstanceElementIteratorFactory();
        factories.add(newFactory);
        filterList.add(filter);
        // The new factory is filled from the current pool right away, without asking the list
        // creator again.
        updateFactory(size() - 1);
    }

    public void set(int index, NamedFilter filter) {
        InstanceElementIteratorFactory newFactory = new InstanceElementIteratorFactory();
        factories.set(index, newFactory);
        filterList.set(index, filter);
        updateFactory(index);
    }

    /**
     * The other factories keep their contents, so no refill is needed.
     */
    public void remove(int index) {
        factories.remove(index);
        filterList.remove(index);
    }

    public void update() {
        elements.clear();
        // The pool is already emptied, but without a list creator the sub-factories are not
        // refilled and keep their previous elements.
        if (listCreator == null) {
            return;
        }
        listCreator.createList(createHandler);
        
        if (listCreator instanceof TupleInstanceElementListCreator) {
            parentInstanceElement = ((TupleInstanceElementListCreator)listCreator).getTuple();
            // A tuple creator that has no tuple falls back to the creator's instance as the
            // parent.
            if (parentInstanceElement == null) {
                parentInstanceElement = listCreator.getInstance();
            }
        }
        else {
            parentInstanceElement = listCreator.getInstance();
        }
        updateFactoryAll();
    }

    protected void updateFactoryAll() {
        updateFactory(-1);
    }
    

    protected void updateFactory(int index) {
        int min;
        int max;
        
        // -1 selects every index; with no factories, max becomes -1 and the per-element loop adds
        // nothing.
        if (index < 0) {
            min = 0;
            max = size() - 1;
        }
        else {
            min = max = index;
        }
        
        for (int i = min; i <= max; i++) {
            InstanceElementIteratorFactory factory = (InstanceElementIteratorFactory)factories.get(i);
            factory.clear();
        }
        
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            addToFactories(min, max, (UserElement)elements.get(i));
        }
    }
    

    private void addToFactories(int min, int max, UserElement element) {
        for (int i = min; i <= max; i++) {
            InstanceElementIteratorFactory factory = (InstanceElementIteratorFactory)factories.get(i);
            NamedFilter filter = filterList.get(i);
            // One element can land in several factories when several filters accept it.
            if (filter == null || filter.accept(element, null)) {
                factory.addElement(element);
            }
        }
    }

    public InstanceElementListCreator getListCreator() {
        return listCreator;
    }

    public void setListCreator(InstanceElementListCreator listCreator) {
        this.listCreator = listCreator;
        update();
    }

    public NamedFilterList getFilterList() {
        return filterList;
    }

    public void setFilterList(NamedFilterList filterList) {
        // Copies the filters from the given list into the internal one rather than keeping the
        // argument, building one factory per filter.
        clear();
        int size = filterList.size();
        for (int i = 0; i < size; i++) {
            add(filterList.get(i));
        }
    }

    private class InstanceElementListCreateHandler implements ListCreateHandler {
        public void add(Object item) {
            MultipleInstanceElementIteratorFactory.this.elements.add(item);
        }
    }

    /**
     * getIterator iterates the live list, which the outer class clears and refills on each update;
     * its own update does nothing.
     */
    private static class InstanceElementIteratorFactory implements IteratorFactory {
        List elements;
        private InstanceElementIteratorFactory() {
            elements = new ArrayList();
        }
        void addElement(UserElement element) {
            elements.add(element);
        }
        public Iterator getIterator() {
            return elements.iterator();
        }
        public void clear() {
            elements.clear();
        }
        public void update() {
        }
        public String getName() {
            return "Instance";
        }
    }

    public InstanceElement getParentInstanceElement() {
        return this.parentInstanceElement;
    }


}
