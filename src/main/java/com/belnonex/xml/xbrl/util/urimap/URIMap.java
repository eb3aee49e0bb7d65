package com.belnonex.xml.xbrl.util.urimap;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *   URIMap is a class to have "remote system ID URI -&gt; local system ID URI"
 * mapping information.
 * Their mapping orders are kept.
 *
 */
public final class URIMap implements Serializable {

	private static final long serialVersionUID = 9060139245783626838L;

	/**
     *   Array of registered namespace URI.
     * The index of namespace URI is used at getRemoteSystemId / getLocalSystemId.
     */
	private ArrayList m_nsURIList                = new ArrayList();

	/**
     *   Array of registered remote system ID URI.
     * The index of remote system ID URI is used at getNamespaceURI / getLocalSystemId.
     */
    private ArrayList m_remSysIdList               = new ArrayList();

	/**
     *   Array of registered local system ID URI.
     * The index of local system ID URI is used at getNamespaceURI / getRemoteSystemId.
     */
    private ArrayList m_locSysIdList               = new ArrayList();

	/**
     *   Map of the number of accepted URIs as value going with namespace URIs from which the m_nsURIList is made.
     * The key is namespace URI, value is a Integer object or null.
     */
	private Map m_nsURIToCountMap = new HashMap();

	/**
     *   Map of the number of accepted URIs as value going with remote system ID URIs from which the m_remSysIdList is made.
     * The key is remote system ID URI, value is a Integer object or null.
     * Not only "xxxxxx/yyyyyy" type of URI but also "xxxxxx/yyyyyy/" type of URI are registered as key of this "m_remSysIdToCountMap" map.
     */
    private Map m_remSysIdToCountMap = new HashMap();

	/**
     *   The length of the shortest remote system ID is hold to accelerate the check loop at isMapped method.
     * The value is the number of character belonging to the remote system ID or negative value which means indistinctness.
     * <p>
     *   e.g. While the m_remSysIdList list has HTTP links as follows,
     * <pre>
     *   http://www.bbb.ccc.ddd/eee/fff/ggg/hhh
     *   http://www.aaa.bbb.ccc/ddd
     *   http://www.aaa.bbb.ccc/ddd/eee
     *   http://www.aaaa.bbb.ccc/ddd/eee/fff
     * </pre>
     * the m_minRemSysIdLength should be 21 (length of "http://www.aaa.bbb.ccc/").
     * Then, when an URL "http://www.aaa.bbb.ccc/ddd/xxx" want to be checked, only part dive for removing an ending
     * tokenized string by a slash can only 1 time.
     * Here, there only to be tried to dive 1 time (if there is any match from the first), so if this m_minRemSysIdLength
     * is updated when any remote system ID added, it helps to make check faster.
     *
     */
    private int m_minRemSysIdLength     = -1;

	/**
     *   Constructor of the URIMap class.
     */
	public URIMap() {
	}

	/**
     *   Copy constructor of the URIMap class.
     */
	public URIMap( URIMap src ) {
		// Entries are copied in source order through addURIMap, so this object builds its own
		// count maps and shortest-length value rather than sharing the source's.
		addAll(src);
	}

    /**
     *   Gets the number of URI maps have registered on this catalog.
     */
    public synchronized int getURIMapCount() {
        return m_nsURIList.size();
    }


	/**
	 *   Returns namespace URI for the specified entry number.
	 *
	 *   @param index Index of the array in order of time the entry added.
	 *   @return              The number'th namespace URI in the list.
	 */
	public synchronized String getNamespaceURI( int index ) {
		return (String)m_nsURIList.get(index);
	}

    /**
     *   Returns remote system ID URI for the specified entry number.
     *
     *   @param index Index of the array in order of time the entry added.
     */
    public synchronized String getRemoteSystemId( int index ) {
        return (String)m_remSysIdList.get(index);
    }

    /**
     *   Returns local system ID URI for the specified entry number.
     *
     *   @param index Index of the array in order of time the entry added.
     */
    public synchronized String getLocalSystemId( int index ) {
        return (String)m_locSysIdList.get(index);
    }

	/**
	 *   Adds one mapping information.
	 *
	 *   @param namespaceURI This argument can be null.
	 */
	public synchronized void addURIMap( String namespaceURI, String remoteSystemId, String localSystemId ) {
		// Appends at the end. An entry whose remote ID equals its local ID is dropped without
		// error, so the count can stay unchanged.
		addURIMap( getURIMapCount(), namespaceURI, remoteSystemId, localSystemId );
	}


	/**
	 *   Inserts one mapping information.
	 *
	 *   @param index The index what entry position will be the added.
	 *   @param namespaceURI This argument can be null.
	 */
	public synchronized void addURIMap( int index, String namespaceURI, String remoteSystemId, String localSystemId ) {

		// Denies a loop mapping that maps a remote system ID directly to itself
		if( remoteSystemId != null && remoteSystemId.equals(localSystemId) ) {
			return;
		}

		// The three lists are parallel: position i in each belongs to one mapping. index must be
		// 0..size; an out-of-range index throws from this first add, before any list or count
		// changes.
		m_nsURIList     .add(index, namespaceURI   );
        m_remSysIdList    .add(index, remoteSystemId  );
        m_locSysIdList    .add(index, localSystemId   );
        registerMapping(namespaceURI, remoteSystemId, localSystemId);
	}

    /**
     *   Judge the pair of namespace URI, remote system ID URI and local system ID URI mapping, and update m_nsURIToCountMap, m_remSysIdToCountMap and/or m_minRemSysIdLength.
     */
    private void registerMapping( String namespaceURI, String remoteSystemId, String localSystemId ) {
        // A null namespace is stored in the list but never counted, so it can never make isMapped
        // true.
        if( namespaceURI != null ) {
            incrementCount(namespaceURI, m_nsURIToCountMap);

        }
        // Keys use the unescaped form, so isMapped matches escaped and unescaped spellings of the
        // same ID. An ID that fails to convert is keyed as given.
        String remoteSystemIdURIString = toUnescapedUri(remoteSystemId);
        if (remoteSystemIdURIString != null) {
            // This value is only ever lowered; removals leave it as is, so it is a lower bound on
            // the live lengths. A bound that is too small keeps isMapped correct but makes it try
            // more parent paths.
            if (m_minRemSysIdLength < 0
                    || m_minRemSysIdLength > remoteSystemIdURIString.length())
                m_minRemSysIdLength = remoteSystemIdURIString.length();

            incrementCount(remoteSystemIdURIString, m_remSysIdToCountMap);
            if (!URIUtils.endsWith(remoteSystemIdURIString, '/'))
                incrementCount(remoteSystemIdURIString + "/", m_remSysIdToCountMap);
        }
    }

    private void incrementCount(String key, Map countMap) {
        Integer count = (Integer)countMap.get(key);
        if(count == null) {
            count = new Integer(1);
        } else {
            int cnt = count.intValue();
            count = new Integer(cnt + 1);
        }
        countMap.put(key, count);
    }

	public synchronized void addAll( URIMap src ) {
        int nNum = src.getURIMapCount();
        for (int index = 0; index < nNum; index++)
            addURIMap(src.getNamespaceURI(index), src.getRemoteSystemId(index), src.getLocalSystemId(index));
	}

	/**
	 *   Removes one mapping information.
	 */
	public synchronized void removeURIMap(int index) {
		// Arguments are evaluated left to right, so a bad index throws from the first remove and
		// the three lists stay aligned.
		unregisterMapping((String)m_nsURIList.remove(index), (String)m_remSysIdList.remove(index), (String)m_locSysIdList.remove(index));
	}

    /**
     *   Modifies m_nsURIToCountMap and m_remSysIdToCountMap. m_minRemSysIdLength is not modified.
     */
    private void unregisterMapping( String namespaceURI, String remoteSystemId, String localSystemId ) {
        if( namespaceURI != null ) {
        	decrementCount(namespaceURI, m_nsURIToCountMap);
        }
        String remoteSystemIdURIString = toUnescapedUri(remoteSystemId);
        if (remoteSystemIdURIString != null) {
            decrementCount(remoteSystemIdURIString, m_remSysIdToCountMap);
            if (!URIUtils.endsWith(remoteSystemIdURIString, '/'))
                decrementCount(remoteSystemIdURIString + "/", m_remSysIdToCountMap);
        }
    }

    private void decrementCount(String key, Map countMap) {
        Integer count = (Integer)countMap.get(key);
        // An absent key is ignored. A key whose count would reach zero is removed, so containsKey
        // reflects only live mappings.
        if (count != null) {
            if (count.intValue() == 1) {
                countMap.remove(key);
            } else {
                int cnt = count.intValue();
                countMap.put(key, new Integer(cnt - 1));
            }
        }
    }

	public synchronized void clear() {
		m_nsURIList                 .clear();
        m_remSysIdList                .clear();
        m_locSysIdList                .clear();
        m_nsURIToCountMap   .clear();
        m_remSysIdToCountMap  .clear();
        // Negative means no length is known; isMapped then tries every parent path.
        m_minRemSysIdLength     = -1;
	}

    /**
     *   Judges whether the specified namespace URI or remote system ID URI is mapped on this URIMap object
     * or not. Not only "xxxx/yyyy" type of URI but also "xxxx/yyyy/" type of URI behave as same as there
     * is same mapping in this URIMap.
     *
     * @param namespaceURI    This parameter can be null.
     */
    public synchronized boolean isMapped( String namespaceURI, String remoteSystemId ) {
        // A namespace match alone is enough; the remote ID is not looked at then.
        if( namespaceURI != null && !m_nsURIToCountMap.isEmpty()){
            if( m_nsURIToCountMap.containsKey(namespaceURI)) {
                return true;
            }
        }
        String remoteSystemIdURIString = toUnescapedUri(remoteSystemId);
        if( remoteSystemIdURIString != null && !m_remSysIdToCountMap.isEmpty() ) {
            if( m_remSysIdToCountMap.containsKey(remoteSystemIdURIString)) {
                return true;
            }

            // Checks each parent path ending with '/'; keys with a trailing slash
            // are registered when a mapping is added.
            int nLastIdx = remoteSystemIdURIString.lastIndexOf('/');
            while( nLastIdx > 0
			       && ( m_minRemSysIdLength < 0 || m_minRemSysIdLength <= nLastIdx + 1) ) {
            	String key = remoteSystemIdURIString.substring(0, nLastIdx + 1);
            	if( m_remSysIdToCountMap.containsKey(key) ) {
            		return true;
            	}
            	// A '/' at index 0, or none left (-1), ends the loop through the nLastIdx > 0
            	// test.
            	nLastIdx = remoteSystemIdURIString.lastIndexOf('/', nLastIdx - 1);
            }
        }
        return false;
    }

    /**
     *   Makes a URL string unescapted from the specified URL string.
     * The specified string is returned as it is when it cannot be converted.
     */
    private String toUnescapedUri (String uri) {
        String retString = uri;
        // Any exception from the conversion is swallowed and the input is returned unchanged.
        try {
            retString = URIUtils.toUnescapedAbsoluteURIString(retString); // unescape
        } catch (Exception e) {}

        return retString;
    }


}
