package com.belnonex.xml.xbrl.util.xwand.zip.resolver;

/**
 * ZipEntityResolver が ZIP ファイルを扱う際に発生したエラー。
 */
public class ZipEntityResolverException extends Exception {
	/** 対象の ZIP ファイルまたはエントリ */
	private String systemId;

	public ZipEntityResolverException(String message, String systemId, Throwable cause) {
		super(message, cause);
		this.systemId = systemId;
	}

	/**
	 * 対象の ZIP ファイルまたはエントリを返す。
	 */
	public String getSystemId() {
		return systemId;
	}
}
