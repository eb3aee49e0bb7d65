/*
 * Supplies the sheet's schema rows: update asks the creator for its element list and wraps each
 * item or tuple declaration that passes the optional filter as a row header. The result is sorted
 * when a sorter is set.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SchemaOrderIteratorFactory implements IteratorFactory {
	private ElementDeclListCreator listCreator;
	private ListCreateHandler handler;
	private List elementCache;
    private Filter filter;
    
    private Comparator sorter;

	public SchemaOrderIteratorFactory(ElementDeclListCreator creator) {
		listCreator = creator;
		handler = new ListCreateHandlerImpl();
		elementCache = new ArrayList();
        // The list is built at construction, so a filter or sorter set afterwards applies only
        // from the next update.
        update();
	}
	
	public void update() {
		elementCache.clear();
		listCreator.createList(handler);
        if (sorter != null) {
            Collections.sort(elementCache, sorter);
        }
	}
	
	/**
	 * Walks the cached list itself, and update clears and refills that same list.
	 */
	public Iterator getIterator() {
		return elementCache.iterator();
	}
	
	private class ListCreateHandlerImpl implements ListCreateHandler {
		public void add(Object obj) {
			if (obj instanceof ElementDecl) {
				ElementDecl elem = (ElementDecl) obj;
                if (filter != null && !filter.accept(elem)) {
                    return;
                }
                if (elem.isItemDecl() || elem.isTupleDecl()) {
                    elementCache.add(new DefaultElementDeclSheetHeader(elem, null));
                }
			}
		}
	}

	public String getName() {
		return "Schema";
	}

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Comparator getSorter() {
        return sorter;
    }

    public void setSorter(Comparator comparator) {
        sorter = comparator;
    }

}
