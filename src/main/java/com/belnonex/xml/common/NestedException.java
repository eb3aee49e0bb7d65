package com.belnonex.xml.common;

/**
 * An exception or error that carries the exception which caused it.
 */
public interface NestedException {

	/**
	 * Gets the nested exception, or null when there is none.
	 */
	Exception getException();
}
