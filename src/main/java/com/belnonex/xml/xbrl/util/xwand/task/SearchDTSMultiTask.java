/*
 * Runs the superclass's locator-reference processing for three URI groups (types 2, 3 and 1, in
 * that order) on several threads, giving each thread a contiguous slice of every group plus its
 * own SAX parser, URI string cache and, when a shared cache is set, its own locator-references
 * cache. Each per-thread reference cache is seeded from the shared cache before the threads start
 * and merged back after they all join and no error was found. The overridden hooks find the
 * calling thread's resources through maps keyed by the thread object, and reference registration
 * is synchronized. With one thread, everything runs on the caller through the superclass.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.URIStringCache;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/** 複数のスレッドを用いて、XML Schema/Linkbaseのロケーター参照処理を
 *  並列に行うタスクです。
 *  各スレッドはそれぞれ専用のパーサおよびキャッシュを使用します。
 */
public class SearchDTSMultiTask extends SearchDTSTask {

    /** デフォルトのスレッド数 */
    public static final int MAX_THREAD_COUNT = 4;

    /** 同時に処理するスレッド数 */
    private int threadCount;

    /**
     * True when exactly one thread was requested; each overridden hook then defers to the
     * superclass, and processing stays on the calling thread.
     */
    private boolean singleThreaded;

    /** スレッドの数だけのパーサを保持する */
    private SAXParser[] parsers;
    /** スレッドの数だけのURI文字列キャッシュを保持する */
    private URIStringCache[] uriStrCaches;
    /** スレッドの数だけの参照関係キャッシュを保持する */
    private LocatorReferencesCache[] locRefCaches;

    /**
     * Maps each running worker thread to its locator-references cache, so hooks called from run()
     * can find it through Thread.currentThread().
     */
    private Map threadLocRefCaches = new HashMap();
    /**
     * Maps each worker thread to its URI string cache; it is filled alongside the reference-cache
     * map.
     */
    private Map threadUriCaches    = new HashMap();

    static {
        // Registers the common message resource bundles with MessageCreator once, when the class
        // is loaded.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /** SearchDTSMultiTaskを生成します。
     *  スレッド数は MAX_THREAD_COUNT（デフォルトでは4）とします。
     *  @param minXBRLProcessor プロセッサ
     *  @param uris 絶対URI
     */
    public SearchDTSMultiTask(MinXBRLProcessor minXBRLProcessor, String[] uris) {
        this(minXBRLProcessor, uris, MAX_THREAD_COUNT);
    }
    
    /**
     * Passes an empty exclusion list, so no URI is kept out of processing.
     */
    public SearchDTSMultiTask(MinXBRLProcessor minXBRLProcessor, String[] uris, int threadCount) {
        this(minXBRLProcessor, uris, new String[0], threadCount);
    }
    
    /** SearchDTSMultiTaskを生成します。
     *  @param minXBRLProcessor プロセッサ
     *  @param uris 絶対URI
     *  @param unprocessedURIs を処理対象に加えない絶対URI
     *  @param threadCount スレッド数
     */
    public SearchDTSMultiTask(MinXBRLProcessor minXBRLProcessor, String[] uris, String[] unprocessedURIs, int threadCount) {
        super(minXBRLProcessor, uris, unprocessedURIs);
        // スレッド数
        if (threadCount < 1) 
        	throw new IllegalArgumentException("MAX_THREAD_COUNT");
        this.threadCount = threadCount;
        this.singleThreaded = threadCount == 1;

        // Parsers and reference caches start empty and are created later by
        // setProcessLocatorReferencesEnabled and setLocatorReferencesCache; the URI caches are
        // made now, one per thread.
        parsers = null;
        locRefCaches = null;
        uriStrCaches = new URIStringCache[threadCount];
        for (int i = 0; i < threadCount; i++) {
        	uriStrCaches[i] = new URIStringCache();         	
        }
    }
    

    /** 参照関係キャッシュを設定します。
     */
    public void setLocatorReferencesCache(LocatorReferencesCache locRefCache) {
        super.setLocatorReferencesCache(locRefCache);
        // A non-null cache replaces any earlier per-thread caches with fresh empty ones; they get
        // the shared entries only when processing starts.
        if (locRefCache != null) {
            locRefCaches = new LocatorReferencesCache[this.threadCount];
            for (int i = 0; i < threadCount; i++) {
                locRefCaches[i] = new LocatorReferencesCache();         	
            }
        }
        else {
            locRefCaches = null;
        }
    }

    /** XML Schema/Linkbaseのロケーター参照処理を行うかどうかを設定します。
     */
    public void setProcessLocatorReferencesEnabled(boolean enabled) {
        super.setProcessLocatorReferencesEnabled(enabled);

        if (enabled) {
        	// Parsers are built once and kept through later calls with true, while a call with
        	// false discards them so the next true builds a new set.
        	if (parsers == null) {
        		SAXParserFactory factory = SAXParserFactory.newInstance();
        		factory.setNamespaceAware(true);
        		try {
        			// One parser per thread, because a SAXParser instance is not meant to be used
        			// by several threads at once.
        			parsers = new SAXParser[threadCount];
        			for (int i = 0; i < threadCount; i++) {
        				parsers[i] = factory.newSAXParser();
        			}
        		}
        		catch (ParserConfigurationException e) {        			
        		}
        		// 何もしない
        		catch (SAXException e) {
        		}
        	}
        }
        else {
        	parsers = null;
        }
    }


    /** 他の汎用規則等のドキュメントと参照関係を新規に登録します。
     */
    protected synchronized void addReference_int(String tgtNamespaceURI, String tgtUri, String srcUri) {
    	// Synchronized on the task so that workers reporting references at the same time register
    	// them one at a time.
    	super.addReference_int(tgtNamespaceURI, tgtUri, srcUri);
    }
    

    /** XML Schema/Linkbaseのロケーター参照処理を行います。
     */
    protected void processLocatorReferences(String[] type2UriArray, String[] type3UriArray, String[] type1UriArray) throws SAXException,IOException {
        // 1スレッドの場合はスレッドを起こさずにそのまま処理する
    	if (singleThreaded) {
    		// The single thread uses the first parser, which exists only after
    		// setProcessLocatorReferencesEnabled(true).
    		processLocatorReferences((short) 2, type2UriArray, parsers[0]);
    		processLocatorReferences((short) 3, type3UriArray, parsers[0]);
    		processLocatorReferences((short) 1, type1UriArray, parsers[0]); 
    	}
    	else {
    	
    		// Each per-thread cache receives the shared cache's entries, so every worker can reuse
    		// results cached before this run.
    		if (locRefCaches != null) {
    			for (int i = 0; i < threadCount; i++) {
    				locRefCaches[i].addAll(m_locRefCache);
    			}
    		}
    		// 各スレッドで実施する
    		MyThread[] threads = new MyThread[threadCount];

    		// Both maps are cleared and refilled before each thread starts, so a worker always
    		// finds its own entry and threads from earlier runs are dropped.
    		threadLocRefCaches.clear();
    		threadUriCaches.clear();

    		for (int i = 0; i < threadCount; i++) {
    			// Each thread gets its slice of all three groups; splitForThread gives any
    			// remainder to the last thread.
    			String[] ids2 = splitForThread(type2UriArray, i);
    			String[] ids3 = splitForThread(type3UriArray, i);
    			String[] ids1 = splitForThread(type1UriArray, i);
    			threads[i] = new MyThread(ids2, ids3, ids1, i);
    			if (locRefCaches != null) {
    				threadLocRefCaches.put(threads[i], locRefCaches[i]);
    			}
    			threadUriCaches.put(threads[i], uriStrCaches[i]);
    			threads[i].start();        	
    		}
    		// Waits for every thread before checking for errors; an exception from join is only
    		// printed, and the loop moves on to the next thread.
    		for (int i = 0; i < threadCount; i++) {
    			try {
    				threads[i].join();        		
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    		// Threads are checked in index order, and the first error found is rethrown, so errors
    		// from later threads are not reported. A thread holds at most one error, because run()
    		// stops at its first exception.
    		for (int i = 0; i < threadCount; i++) {
    			if (threads[i].getIoError() != null) {
    				throw threads[i].getIoError();
    			}
    			else if (threads[i].getSaxError() != null) {
    				throw threads[i].getSaxError();
    			}
    			else if (threads[i].getRuntimeError() != null) {
    				throw threads[i].getRuntimeError();
    			}
    		}
    		// Reached only when no thread reported an error; each thread's entries are added back
    		// to the shared cache in index order.
    		if (locRefCaches != null) {
    			for (int i = 0; i < threadCount; i++) {
    				m_locRefCache.addAll(locRefCaches[i]);
    			}
    		}
    	}
    }

    /**
     * Falls back to the shared cache when the caller is not a registered worker, such as the
     * thread that launched the run.
     */
    private LocatorReferencesCache currentLocRefCache() {
        LocatorReferencesCache refCache = (LocatorReferencesCache)threadLocRefCaches.get(Thread.currentThread());
        return (refCache != null ? refCache : m_locRefCache);
    }

    /**
     * Same lookup as currentLocRefCache, but for URI string caches, falling back to the shared
     * one.
     */
    private URIStringCache currentUriCache() {
        URIStringCache uriCache = (URIStringCache)threadUriCaches.get(Thread.currentThread());
        return (uriCache != null ? uriCache : m_uriStrCache);
    }

    /** キャッシュの状態をチェックし、キャッシュが有効な場合、キャッシュ情報
     *   に従って参照関係を構築します。
     *  キャッシュが無効な場合は何も処理しません。
     *  @param srcUri 絶対URI
     *  @param timeStamp srcUriが示すファイルのタイムスタンプ
     *  @return キャッシュが有効であれば true
     */
    protected boolean checkAndProcessCache(String srcUri, long timeStamp) {
        if (singleThreaded) {
            return super.checkAndProcessCache(srcUri, timeStamp);
        }

        // 本スレッドでのキャッシュをまず調べる
        if (locRefCaches != null) {
            LocatorReferencesCache locRefCache = currentLocRefCache();

            // A null set means no valid entry for this URI and timestamp, so false is returned and
            // the file must be parsed; otherwise each cached target is registered as referenced
            // from srcUri.
            Set tgtSysIds = locRefCache.getTgtSystemIds(srcUri, timeStamp);
            if (tgtSysIds != null) {
                Iterator iter = tgtSysIds.iterator();
                while (iter.hasNext()) {
                    String tgtSysId = (String)iter.next();
                    addReference_int(locRefCache.getTgtNamespaceURI(tgtSysId), tgtSysId, srcUri);
                }
                return true;
            }
        }
        return false;
    }

    /** 指定されたURIを始点とする参照ネットワークを破棄します。
     *  @param srcUri 絶対URI
     *  @return srcUriから参照され、さらにそれ以外から参照されていない（孤児）
     *          ノードのリスト
     */
    protected Set removeCache(String srcUri) {
        if (singleThreaded) {
            return super.removeCache(srcUri);
        }

        // 本スレッドでのキャッシュをまず調べる
        if (locRefCaches != null) {
            // Removal touches only the calling thread's cache; null is returned when no reference
            // cache is configured.
            return currentLocRefCache().removeTgtSystemIds(srcUri);
        }
        return null;
    }

    /** 参照関係キャッシュに登録します。
     */
    protected void addCache(String srcSystemId, long timeStamp, String tgtNamespaceURI, String tgtSystemId) {
        if (singleThreaded) {
            super.addCache(srcSystemId, timeStamp, tgtNamespaceURI, tgtSystemId);
            return;
        }

        if (locRefCaches != null) {
            // New entries go into the calling worker's cache and reach the shared cache only
            // through the merge after all threads join.
            currentLocRefCache().addTgtSystemId(srcSystemId, timeStamp, tgtNamespaceURI, tgtSystemId);
        }
    }


    /**
     * Threads before the last get quotient = length / threadCount items and the last takes the
     * rest. Example: with 10 ids on 4 threads, quotient is 2, so threads 0 to 2 get indexes 0-1,
     * 2-3 and 4-5, and thread 3 gets 6-9. With fewer ids than threads, quotient is 0 and the last
     * thread gets them all; an empty array gives every thread an empty slice.
     */
    private String[] splitForThread(String[] ids, int threadIndex) {
        int quotient  = ids.length / threadCount;
        int idxStart, idxEnd;
        int count;
        String[] result;
//      剰余を考慮し、あまりの部分は最後の配列に加える
        if (threadIndex < threadCount - 1) {
            idxStart = quotient * threadIndex;
            idxEnd   = quotient * (threadIndex + 1);
            result = new String[idxEnd - idxStart];
            for (int i = idxStart; i < idxEnd; i++) {
                result[i - idxStart] = ids[i];
            }
        }
        else {
            idxStart = quotient * (threadCount - 1);
            count = ids.length;
            result = new String[count - idxStart];
            for (int i = idxStart; i < count; i++) {
                result[i - idxStart] = ids[i];
            }
        }
        return result;
    }

    /**
     * uriの処理を行います。
     */
    protected String toEscapedAbsoluteURIString(String uri) {
        // On worker threads, each lookup and insert goes to that thread's own URIStringCache
        // rather than a shared one.
        if (singleThreaded) 
            return super.toEscapedAbsoluteURIString(uri);
        else
            return currentUriCache().toEscapedAbsoluteURIString(uri);
    }

    /**
     * uriの処理を行います。
     */
    protected String toEscapedAbsoluteURIString(String uri, String baseUri) {
        if (singleThreaded) 
           return super.toEscapedAbsoluteURIString(uri, baseUri);
        else
           return currentUriCache().toEscapedAbsoluteURIString(uri, baseUri);
    }

    /**
     * システムidを取得します。
     */
    protected String getUnescapedSystemId(String uri) {
        // Resolves through the same per-thread URI cache as the escaping methods.
        if (singleThreaded)
            return super.getUnescapedSystemId(uri);
        else
            return currentUriCache().getUnescapedSystemId(uri);
        }
    
    /**
     * スレッド毎に実行する内部クラス
     *
     */
    private class MyThread extends Thread {
        
        /**
         * This thread's slices of the three URI groups, as cut by splitForThread.
         */
        private String[] type2Ids;
        private String[] type3Ids;
        private String[] type1Ids;
        /**
         * Selects this thread's parser in parsers.
         */
        private int threadIndex;

        /**
         * Holds the exception that ended run(), so the launching thread can rethrow it after join.
         */
        private IOException ioError;
        private SAXException saxError;
        private RuntimeException runtimeError;
        
        public MyThread(String[] type2Ids, String[] type3Ids, String[] type1Ids, int threadIndex) {
            super();
            this.type2Ids = type2Ids;
            this.type3Ids = type3Ids;
            this.type1Ids = type1Ids;
            this.threadIndex = threadIndex;
        }
        
        /**
         * Processes groups 2, 3 and 1 in the same order as the single-threaded path; the first
         * exception skips this thread's remaining groups.
         */
        public void run() {
            try {
                // Called on the outer task, so the overridden hooks it triggers resolve their
                // caches by this thread.
                SearchDTSMultiTask.this.processLocatorReferences((short) 2, type2Ids, parsers[threadIndex]);
                SearchDTSMultiTask.this.processLocatorReferences((short) 3, type3Ids, parsers[threadIndex]);
                SearchDTSMultiTask.this.processLocatorReferences((short) 1, type1Ids, parsers[threadIndex]);            
            }
            catch (IOException ioe) {
                ioError = ioe;
            }
            catch (SAXException se) {
                saxError = se;
            }
            catch (RuntimeException e) {
                runtimeError = e;
            }
        }

        public IOException getIoError() {
            return ioError;
        }

        public SAXException getSaxError() {
            return saxError;
        }

        public RuntimeException getRuntimeError() {
            return runtimeError;
        }

    }
    
}
