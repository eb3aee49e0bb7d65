/*
 * Groups contexts by entity identifier value and labels each group with that value, or "no
 * identifier" when the entity, the identifier or the value is missing.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;

import java.util.Comparator;

public class IdentifierContextSetListCreator extends
		ComparatorContextSetListCreator {

	private static final Comparator IDENTIFIER_COMPARATOR = new IdentifierComparator();
	
	public IdentifierContextSetListCreator(){
		super(IDENTIFIER_COMPARATOR);
	}

	protected String getLabel(Context context) {
		ContextEntity ce = context.getEntity();
		if (ce == null || ce.getIdentifier() == null){
			return "no identifier";
		}
		String identifier = ce.getIdentifier().getValue();
		if (identifier == null){
			identifier = "no identifier";
		}
		return identifier;
	}

	
	private static class IdentifierComparator implements Comparator {
		
		private IdentifierComparator(){
			
		}
		
		/**
		 * Contexts without an entity or identifier sort before those with one. Among the rest, a
		 * null value sorts before a non-null one, and two values compare with String.compareTo, so
		 * "A" against "B" is negative.
		 */
		public int compare(Object arg0, Object arg1) {
			Context c1 = (Context)arg0;
			Context c2 = (Context)arg1;
			if ( c1.getEntity() != null &&  c1.getEntity().getIdentifier() != null){
				if (c2.getEntity() != null &&  c2.getEntity().getIdentifier() != null){	
				String id1 = c1.getEntity().getIdentifier().getValue();
				String id2 = c2.getEntity().getIdentifier().getValue();
				if (id1 == null){
					if (id2 == null){
						return 0;
					} else {
						return -1;
					}
				} else if (id2 == null) {
					return 1;
				} else {
					return id1.compareTo(id2);
				}
				} else {
					return 1;
				}
			} else if (c2.getEntity() != null &&  c2.getEntity().getIdentifier() != null){
				return -1;
			} else {
				return 0;
			}
		}
		
	}
	
}
