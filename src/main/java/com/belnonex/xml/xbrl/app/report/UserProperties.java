/*
 * Supplies named string values from the calling application to resolvers, handlers and providers.
 */
package com.belnonex.xml.xbrl.app.report;

/**
 * 利用者アプリケーション提供のプロパティ
 */
public interface UserProperties {

	public String getUserProperty(String name);
}
