package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

/**
 * デバッグ用のカラムを示すマーカーインターフェースです。
 */
public interface DebugColumn {
}
