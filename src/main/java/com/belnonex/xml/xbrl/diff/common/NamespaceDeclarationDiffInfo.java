package com.belnonex.xml.xbrl.diff.common;

/**
 * NamespaceDeclarationDiffInfo の差分情報。
 */
public interface NamespaceDeclarationDiffInfo extends XBRLDiffInfo {
}
