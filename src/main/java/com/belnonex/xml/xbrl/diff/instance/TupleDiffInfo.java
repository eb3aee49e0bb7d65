package com.belnonex.xml.xbrl.diff.instance;

/**
 * TupleDiffInfo の差分情報。
 */
public interface TupleDiffInfo extends UserElementDiffInfo {
}
