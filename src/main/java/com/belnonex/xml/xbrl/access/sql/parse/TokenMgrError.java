/*
 * Extends Error rather than Exception, so catch (Exception) handlers never intercept it.
 */
package com.belnonex.xml.xbrl.access.sql.parse;

/**
 * SQL文の字句解析で、トークンにならない文字が現れたことを表すエラーです。
 */
public class TokenMgrError extends Error {

	public TokenMgrError(String message) {
		super(message);
	}
}
