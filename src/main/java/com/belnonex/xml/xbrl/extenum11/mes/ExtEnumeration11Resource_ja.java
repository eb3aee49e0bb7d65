/*
 * Japanese version of the base message bundle, picked by ResourceBundle lookup for a Japanese
 * locale. It carries the same five keys and the same $1 to $3 placeholders as the base bundle. A
 * key missing here would fall back to the base bundle's English text.
 */
package com.belnonex.xml.xbrl.extenum11.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * <tt>ExtEnumeration11Resource_ja</tt> provides Japanese locale resources.
 */
public final class ExtEnumeration11Resource_ja extends ListResourceBundle implements Serializable
{
	private static final long serialVersionUID = -4284047014804751990L;

	public ExtEnumeration11Resource_ja() {}

	/**
	 * Message texts, keyed by message number.
	 */
	
	static final Object[][] contents = {

	    	{"1001","要素宣言'$1'の@enum:domain属性で指定された要素'$2'がタクソノミーの中に存在しないか期待される要素ではありません。"},
	    	{"1002","要素宣言'$1'に対して必須の属性@enum:domainが指定されていません。"},
	    	{"1003","要素宣言'$1'に対して必須の属性@enum:linkroleが指定されていません。"},
	    	{"1101","項目'$1'の値'$2'は不適切な値です。$3のいずれかの値が指定可能です。"},
	    	{"1102","項目'$1'の値'$2'は不適切な値です。$3のうち複数の値が指定可能です。"},
	};
    
	public Object [][] getContents() { return contents; }
	
}
