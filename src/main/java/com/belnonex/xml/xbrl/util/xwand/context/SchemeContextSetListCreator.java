/*
 * Groups contexts by the scheme of their entity identifier and labels each group with that scheme
 * string.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;

import java.util.Comparator;

public class SchemeContextSetListCreator 
	extends ComparatorContextSetListCreator
{
	private static final Comparator schemeComparator = new SchemeComparator();
	
	public SchemeContextSetListCreator() {
		super(schemeComparator);
	}
	
	/**
	 * The same label, no scheme, covers a missing entity, a missing identifier and a null scheme.
	 */
	protected String getLabel(Context c) {
		ContextEntity entity = c.getEntity();
        if(entity == null || entity.getIdentifier() == null) {
            return "no scheme";
        }
		String scheme = entity.getIdentifier().getScheme();
        if(scheme == null) {
            return "no scheme";
        }
        return scheme;
	}
	
    private static class SchemeComparator implements Comparator {
        /**
         * Contexts lacking an entity or identifier come first, then identifiers with a null
         * scheme, then schemes by String.compareTo, which is case-sensitive: a scheme starting
         * with B sorts before one starting with a, because uppercase letters have lower code
         * points.
         */
        public int compare(Object obj1, Object obj2) {
			Context c1 = (Context)obj1;
			Context c2 = (Context)obj2;
            if(    (c1.getEntity() == null) 
                || (c1.getEntity().getIdentifier() == null))
            {
                if(    (c2.getEntity() == null)
                    || (c2.getEntity().getIdentifier() == null)) 
                {
                    return 0;
                } else return -1;
            } else if( (c2.getEntity() == null)
                    || (c2.getEntity().getIdentifier() == null))
            {
                return 1;
            }
            String c1scheme = c1.getEntity().getIdentifier().getScheme();
            String c2scheme = c2.getEntity().getIdentifier().getScheme();
            if(c1scheme == null) {
                if(c2scheme == null) {
                    return 0;
                } else return -1;
            } else if(c2scheme == null) {
                return 1;
            }
            return c1scheme.compareTo(c2scheme);
        }
    }
}
