/*
 * Answers membership questions for a fixed set of namespace URIs belonging to base schemas that
 * the merge must not change, such as the XML Schema, XBRL instance, linkbase and XLink namespaces.
 * The set is static and filled once when the class is initialized, so every instance shares it,
 * and this class offers no way to change it.
 */
package com.belnonex.xml.xbrl.merge.common;

import java.util.HashSet;

/*****************************************************************************************
 * 変更できないタクソノミのURIを保持する.
 * このクラスがデフォルトで保持する URIは下記のものである。<br>
 * <ul>
 * <li>http://www.w3.org/2001/XMLSchema
 * <li>http://www.xbrl.org/2003/instance
 * <li>http://www.xbrl.org/2003/linkbase
 * <li>http://www.xbrl.org/2003/XLink
 * <li>http://www.w3.org/1999/xlink
 * <li>http://xbrl.org/2006/xbrldi
 * <li>http://xbrl.org/2005/xbrldt
 * <li>http://www.xbrl.org/2004/ref
 * <li>http://www.xbrl.org/2006/ref
 * <li>http://www.xbrl.org/parts/2007/development/status
 * <li>http://www.xbrl.org/roles/2007/development
 * <li>http://www.xbrl.org/parts/2007/development/merge
 * <li>http://www.xbrl.org/control/2007/development/taxonomy
 ******************************************************************************************/
public class MergeCommonTaxonomyURISet {
	/**
	 * 変更できないtaxonomyリスト
	 */
	private static final	HashSet taxonomyUris	= new HashSet();
	
	//class initialization
    static {
    	// Each add runs once at class load; adding a URI that is already present would leave the
    	// HashSet unchanged.
    	taxonomyUris.add("http://www.w3.org/2001/XMLSchema");
    	taxonomyUris.add("http://www.xbrl.org/2003/instance");
    	taxonomyUris.add("http://www.xbrl.org/2003/linkbase");
    	taxonomyUris.add("http://www.xbrl.org/2003/XLink");
    	taxonomyUris.add("http://www.w3.org/1999/xlink");
    	taxonomyUris.add("http://xbrl.org/2006/xbrldi");
    	taxonomyUris.add("http://xbrl.org/2005/xbrldt");
    	taxonomyUris.add("http://www.xbrl.org/2004/ref");
    	taxonomyUris.add("http://www.xbrl.org/2006/ref");
    	taxonomyUris.add("http://www.xbrl.org/parts/2007/development/status");
    	taxonomyUris.add("http://www.xbrl.org/roles/2007/development");
    	taxonomyUris.add("http://www.xbrl.org/parts/2007/development/merge");
    	taxonomyUris.add("http://www.xbrl.org/control/2007/development/taxonomy");
    }

    /**
     * Uses an exact, case-sensitive string match. A null uri returns false, because the set never
     * receives null.
     */
    public boolean contains(String uri) {
    	return taxonomyUris.contains(uri);
    }
}
