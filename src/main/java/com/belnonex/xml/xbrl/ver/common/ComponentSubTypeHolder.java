/*
 * Exposes a component's subtype as a short code through one accessor.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * コンポーネントのサブタイプ（from/toなど）を持つコンポーネントです。<br/>
 */
public interface ComponentSubTypeHolder {

  short getComponentSubType();
}
