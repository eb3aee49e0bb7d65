package com.belnonex.xml.xbrl.framework.common;

/**
 * プラグインの対象となるエディタの構成要素(エディタ、プラットフォーム、ペイン)です。
 */
public interface EditorComponent extends EditorCore {
}
