/*
 * Japanese versions of the extensible-enumeration messages, using the same keys and $n
 * placeholders as ExtEnumerationResource. With the standard "_ja" suffix, ResourceBundle.getBundle
 * chooses this class for Japanese locales and falls back to the base bundle for any key missing
 * here.
 */
package com.belnonex.xml.xbrl.extenum.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class ExtEnumerationResource_ja extends ListResourceBundle implements Serializable
{
	private static final long serialVersionUID = -4284047014804751990L;
	static final Object[][] contents = {
		{"1001", "要素宣言'$1'の@enum:domain属性で指定された要素'$2'がタクソノミーの中に存在しないか期待される要素ではありません。"},
		{"1002", "要素宣言'$1'に対して必須の属性@enum:domainが指定されていません。"},
		{"1003", "要素宣言'$1'に対して必須の属性@enum:linkroleが指定されていません。"},
		{"1101", "項目'$1'の値'$2'は不適切な値です。$3のいずれかの値が指定可能です。"},
		{"2001", "要素宣言'$1'の@model:domain属性で指定された要素'$2'がタクソノミーの中に存在しないか期待される要素ではありません。"}
    };
    
    public Object[][] getContents()
    {
    	return contents;
    }
}
