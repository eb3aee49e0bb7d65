package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * NonNumericContext 文脈要素が数値以外の場合の文脈要素を表すインターフェースです。
 * <p>
 * NonNumericContextは、Contextを拡張し、数値以外の場合の文脈要素を表します。
 */
public interface NonNumericContext extends Context {

}
