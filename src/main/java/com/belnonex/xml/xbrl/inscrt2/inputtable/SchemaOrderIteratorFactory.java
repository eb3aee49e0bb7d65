/*
 * Builds the row headers as one DefaultElementDeclSheetHeader per item or tuple declaration that
 * ElementDeclListCreator reports and the optional filter accepts, sorted when a comparator is set.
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

public class SchemaOrderIteratorFactory  implements  IteratorFactory{

	private ElementDeclListCreator listCreator;
	private ListCreateHandler handler;
	private List decls;
	private Filter filter;
	private Comparator sorter;

	public SchemaOrderIteratorFactory (ElementDeclListCreator listCreator) {
		this.listCreator = listCreator;
		handler = new ListCreateHandlerImpl();
		decls = new ArrayList();
		// The list is filled immediately, so a filter or sorter set later applies only after the
		// next update.
		update();
	}
	
	public void update() {
		decls.clear();
		listCreator.createList(handler);
		// Without a sorter, headers keep the order in which createList reports them.
		if(sorter != null)
			Collections.sort(decls, sorter);
	}

	public Iterator getIterator() {
		return decls.iterator();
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
	public void setSorter(Comparator sorter) {
		this.sorter = sorter;
	}

	private class ListCreateHandlerImpl implements ListCreateHandler {
		public void add(Object obj) {
			if(obj instanceof ElementDecl) {
				ElementDecl decl = (ElementDecl) obj;
				if(filter == null || filter.accept(decl)) {
					// Declarations that are neither items nor tuples are dropped.
					if(decl.isItemDecl() || decl.isTupleDecl())
						decls.add(new DefaultElementDeclSheetHeader(decl, null));
				}
			}
		}
	}
		
}
