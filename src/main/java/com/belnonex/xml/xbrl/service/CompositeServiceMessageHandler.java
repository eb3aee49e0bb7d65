/*
 * Fans every message level (message, warning, error, fatal error) out to two handlers, always
 * calling the first and then the second. Both handlers are stored as given and are never
 * null-checked here, so callers should go through the static factory: it returns the single
 * non-null handler when the other is null and wraps only when both are present.
 */
package com.belnonex.xml.xbrl.service;

public class CompositeServiceMessageHandler implements ServiceMessageHandler{
	
	private ServiceMessageHandler mh1 = null;
	private ServiceMessageHandler mh2 = null;
	
	public CompositeServiceMessageHandler( ServiceMessageHandler mh1, ServiceMessageHandler mh2) {
		this.mh1 = mh1;
		this.mh2 = mh2;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.ServiceMessageHandler#error(java.lang.String)
	 */
	public void error(String msg) {
		// The second handler is called only after the first returns; if the first throws, the
		// second never sees this message. The other three methods follow the same order.
		mh1.error( msg);
		mh2.error( msg);
		
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.ServiceMessageHandler#fatalError(java.lang.String)
	 */
	public void fatalError(String msg) {
		mh1.fatalError( msg);
		mh2.fatalError( msg);
		
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.ServiceMessageHandler#message(java.lang.String)
	 */
	public void message(String msg) {
		mh1.message( msg);
		mh2.message( msg);
		
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.service.ServiceMessageHandler#warning(java.lang.String)
	 */
	public void warning(String msg) {
		mh1.warning( msg);
		mh2.warning( msg);
		
	}
	
	
	
	
	/**
	 * Null handling example: (null, h) returns h itself, (h, null) returns h, (null, null) returns
	 * null, and only two non-null handlers produce a new composite.
	 */
	public static ServiceMessageHandler createCompositeServiceMessageHandler( ServiceMessageHandler mh1, ServiceMessageHandler mh2){
		if( mh1 == null){
			if( mh2 != null){
				return mh2;
			} else {
				return null;
			}
		} else {
			if( mh2 == null){
				return mh1;
			} else {
				return new CompositeServiceMessageHandler( mh1, mh2);
			}
		}
	}


}
