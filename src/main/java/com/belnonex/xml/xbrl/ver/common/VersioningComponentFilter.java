/*
 * Single-method test that accepts or rejects one versioning component.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * バージョニングコンポーネントを選別するフィルタです。<br/>
 */
public interface VersioningComponentFilter {

  boolean accept(VersioningComponent component);
}
