/*
 * Null-safe string equality: two nulls are equal, and the length and hash code are compared before
 * the full character check.
 */
package com.belnonex.xml.xbrl.dimension.util;

public class Utils{

	public static final boolean equals( String x , String y ){
		if( x==y ){
			return true;
		}
		else if( x==null || y==null ){
			return false;
		}

		//最初に文字数でエラーチェック
		if( x.length()!=y.length() ){
			return false;
		}

		//次にハッシュコードでチェック
		if( x.hashCode() != y.hashCode() ){
			return false;
		}
		return x.equals(y);
	}

}
