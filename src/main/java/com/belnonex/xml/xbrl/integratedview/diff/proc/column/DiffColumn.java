package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

/**
 * Diff結果を表示するカラムであることを表す。
 */
public interface DiffColumn {
}
