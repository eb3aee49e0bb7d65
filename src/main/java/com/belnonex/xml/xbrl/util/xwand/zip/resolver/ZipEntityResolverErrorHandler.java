package com.belnonex.xml.xbrl.util.xwand.zip.resolver;

/**
 * ZipEntityResolver のエラーを受け取るハンドラ。
 */
public interface ZipEntityResolverErrorHandler {
	void fatalError(ZipEntityResolverException ex);

	void error(ZipEntityResolverException ex);

	void warning(ZipEntityResolverException ex);

	void message(ZipEntityResolverException ex);
}
