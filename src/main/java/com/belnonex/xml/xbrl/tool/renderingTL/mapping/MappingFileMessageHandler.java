/*
 * A single-method callback; each implementation decides where every progress message goes.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

/**
 * マッピングファイル作成の進み具合を受け取る。
 */
public interface MappingFileMessageHandler {

    public void message(String message);
}
