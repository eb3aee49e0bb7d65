/*
 * Keeps a registry of FileSelector objects, grouped by system identifier and also held in one
 * overall set. Each method that takes a system identifier first turns it into an escaped absolute
 * URI string through a URIStringCache, so identifiers that escape to the same string share one
 * list. addFileSelector fills both the per-identifier lists and the overall set, while
 * registFileSelectors feeds only the overall set. The getters copy the current contents into new
 * arrays.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.util.URIStringCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileSelectorResolverImpl implements FileSelectorResolver
{
    /**
     * Maps the escaped identifier to a List of FileSelector in insertion order; lists are created
     * only inside addFileSelector, and always with a selector added right after, so no stored list
     * is empty.
     */
    private Map selectorsBySystemId;
    /**
     * Union of the selectors passed to addFileSelector and registFileSelectors, with duplicates
     * judged by equals and hashCode.
     */
    private Set allSelectors;
    private URIStringCache uriCache;

    
    public FileSelectorResolverImpl()
    {
        // Both collections keep insertion order, so getSystemIds and getAllFileSelectors return
        // entries in the order first added.
        selectorsBySystemId = new LinkedHashMap();
        allSelectors = new LinkedHashSet();
        uriCache = new URIStringCache();
    }


    /**
     * Keys were stored in escaped form, so the returned strings can differ from those given to
     * addFileSelector.
     */
    public String[] getSystemIds()
    {
        Set sysIds = selectorsBySystemId.keySet();
        String[] ids = new String[sysIds.size()];
        sysIds.toArray(ids);
        
        return ids;
    }

    
    public FileSelector[] getFileSelectors( String systemId )
    {
        // Lookup uses the escaped absolute form of systemId, as do addFileSelector and
        // containsFileSelector.
        systemId = escapeSystemId(systemId);
        List selectors = (List)selectorsBySystemId.get(systemId);
        if( selectors != null )
        {
            FileSelector[] s = new FileSelector[selectors.size()];
            selectors.toArray(s);
            return s;
        }
        // An identifier with nothing stored gives an empty array rather than null.
        return new FileSelector[0];
    }


    public FileSelector[] getAllFileSelectors()
    {
        FileSelector[] selectors = new FileSelector[allSelectors.size()];
        allSelectors.toArray(selectors);
        return selectors;
    }

    
    public boolean containsFileSelector( String systemId, FileSelector fs )
    {
        systemId = escapeSystemId(systemId);
        List selectors = (List)selectorsBySystemId.get(systemId);
        if( selectors != null )
        {
            return selectors.contains(fs);
        }
        return false;
    }


    public void addFileSelector( String systemId, FileSelector fs )
    {
        systemId = escapeSystemId(systemId);
        List selectors = (List)selectorsBySystemId.get(systemId);
        if( selectors == null )
        {
            selectors = new ArrayList();
            selectorsBySystemId.put( systemId, selectors );
        }
        // A selector is kept once per SystemId, and once overall even when listed under several
        // SystemIds.
        if( selectors.contains(fs) == false )
        {
            selectors.add(fs);
            if( allSelectors.contains(fs) == false )
            {
                allSelectors.add(fs);
            }
        }
    }


    /**
     * A null array throws NullPointerException when its length is read.
     */
    public void registFileSelectors( FileSelector[] fileSelectors )
    {
        // These selectors go only into the overall set, not under any SystemId.
        for( int i = 0; i < fileSelectors.length; i++ )
        {
            FileSelector fs = fileSelectors[i];
            if( allSelectors.contains(fs) == false )
            {
                allSelectors.add(fs);
            }
        }
    }


    private final String escapeSystemId( String systemId )
    {
        return uriCache.toEscapedAbsoluteURIString(systemId);
    }
}
