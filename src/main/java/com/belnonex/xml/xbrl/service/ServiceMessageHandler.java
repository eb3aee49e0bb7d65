package com.belnonex.xml.xbrl.service;

/**
 * Service が出力する messege を処理する interface
 * 用途：batch では標準出力、GUI では messege ウインドウ、など分離可能にするため。
 *
 */
public interface ServiceMessageHandler {
	/**
	 * CompositeServiceMessageHandler can combine two handlers and call each in turn.
	 */
	public void message( String msg );
	public void warning( String msg );
	public void error( String msg );
	public void fatalError( String msg );
}
