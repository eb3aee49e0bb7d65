/*
 * Marker interface that adds no members to DiffColumn.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

public interface DummyDiffColumn extends DiffColumn {
}
