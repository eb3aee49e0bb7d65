/*
 * Runs each search on its own thread, which walks the target's objects and passes those the filter
 * accepts to the result callbacks. Every search is known by the Handle that search() returns. That
 * Handle keys the map of live threads until the thread removes its own entry on finishing or on
 * cancel. All callbacks run on the search thread, never on the caller's.
 */
package com.belnonex.xml.xbrl.util.search.async;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AsyncSearcher {
    /**
     * The private constructor means only this class makes handles; each one is a fresh identity
     * key for the map.
     */
    public static class Handle {
        private Handle() {
        }
    }

    private Map threads; // Handle=>SearchThread

    private SearchTarget target;

    public AsyncSearcher(SearchTarget target) {
        this.target = target;
        threads = new HashMap();
    }

    public synchronized Handle search(SearchFilter filter, AsyncSearchResult result) {
        Handle handle = new Handle();
        SearchThread thread = new SearchThread(handle, target, filter, result);
        // The thread is registered before start(), so a thread that finishes at once cannot remove
        // its entry before it is added and leave a stale entry behind.
        putThread(handle, thread);
        thread.start();
        return handle;
    }

    public synchronized void cancel(Handle handle) {
        SearchThread thred = getThread(handle);
        if (thred != null && thred.isAlive()) {
            thred.cancel2();
            try {
                // Waiting here means that when cancel returns, the thread has ended and has called
                // canceled(), or finished() if it was past its last object, unless the wait is
                // interrupted.
                thred.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void putThread(Handle handle, SearchThread thread) {
        synchronized (threads) {
            threads.put(handle, thread);
        }
    }

    private void removeThread(Handle handle) {
        synchronized (threads) {
            threads.remove(handle);
        }
    }

    private synchronized SearchThread getThread(Handle handle) {
        return (SearchThread) threads.get(handle);
    }

    private class SearchThread extends Thread {

        private boolean canceled = false;
        private Handle handle;
        private SearchTarget target;
        private SearchFilter filter;
        private AsyncSearchResult result;

        SearchThread(Handle handle, SearchTarget target,
                     SearchFilter filter, AsyncSearchResult result) {
            super();
            this.handle = handle;
            this.target = target;
            this.filter = filter;
            this.result = result;
        }


        public void run() {
            result.started();
            for (Iterator i = target.getTargetObjects(); i.hasNext(); ) {
                // The flag is checked before each next(), so a search stops within one element of
                // being cancelled; a search cancelled after its last element still ends with
                // finished().
                if (this.isCanceled()) {
                    removeThread(handle);
                    result.canceled();
                    return;
                }
                Object candidate = i.next();
                if (filter.accept(candidate)) {
                    result.found(candidate);
                }
            }
            removeThread(handle);
            result.finished();
        }

        public synchronized boolean isCanceled() {
            return canceled;
        }

        public synchronized void cancel2() {
            canceled = true;
        }
    }
}
