/*
 * Yields the cross product of the inherited tables t1 and t2, skipping rows that the inherited
 * predicate rejects when one is set. Each row is a DefaultCompositeObject holding t1's row under
 * t1's name, followed by t2's row under t2's name.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DirectProductSQLTable extends SQLCompositeTableBase {
	public DirectProductSQLTable(SQLTable table1,SQLTable table2) {
		super(table1,table2);
	}

	public Iterator getData(XBRLQueryContext context) {
		return new DataIterator(context);
	}
	
	private class DataIterator implements Iterator {
		Iterator it1,it2;
		List table2DataList;
		Object obj1;
		Object next;
		boolean prepared = false;
		XBRLQueryContext context;
		
		/**
		 * t2 is read fully into a list once per iterator so it can be replayed for every t1 row,
		 * while t1 is streamed.
		 */
		public DataIterator(XBRLQueryContext context) {
			this.context = context;
			it1 = t1.getData(context);
			table2DataList = new ArrayList();
			it2 = t2.getData(context);
			while (it2.hasNext()) {
				table2DataList.add(it2.next());
			}
		}
		
		public void remove() {
		}

		/**
		 * hasNext must be called before each next, because only hasNext prepares the row that next
		 * returns.
		 */
		public boolean hasNext() {
			prepareNext();
			return next != null;
		}

		public Object next() {
			prepared = false;
			return next;
		}

		/**
		 * The first call finds it2 already drained by the constructor, so it takes the else
		 * branch, loads the first t1 row and rewinds the list. Example: t1 rows a, b and t2 rows
		 * x, y give a-x, a-y, b-x, b-y, minus rejected rows. An empty t2 skips every t1 row, and
		 * an exhausted t1 sets next to null to signal the end.
		 */
		private void prepareNext() {
			if (prepared) return;
			prepared = true;
			for (;;) {
				if (it2 != null && it2.hasNext()) {
					// A t1 row that is already a DefaultCompositeObject is reused as is, so
					// products of products stay one flat chain.
					DefaultCompositeObject com1 = (DefaultCompositeObject)
					  DefaultCompositeObject.createCompositeObject(t1.getName(),obj1);
					Object obj2 = it2.next();
					next = DefaultCompositeObject.createCompositeObject(com1,t2.getName(),obj2);
					if (predicate != null && !predicate.accept(context,next)) {
						continue;
					}
					return;
				} else {
					obj1 = null;
					it2 = table2DataList.iterator();
					if (obj1 == null) {
						if (it1.hasNext()) {
							obj1 = it1.next();
						} else {
							next = null;
							return;
						}
					}
				}
			}
		}
	}
}
