/*
 * Holds one CSV record as an ordered list of strings that callers address by 1-based position, and
 * writes it back out as a delimited line. Values added through addString and setString pass
 * through unwrap, which turns backslash escapes into their characters, while setItems stores the
 * given strings as they are, with null replaced by an empty string.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import java.util.Vector;

/** 1行分のCSV項目群を表す */
public class CSVLine {

	private String[] items;

	/** 項目群 */
	private Vector values = new Vector();
	
	public CSVLine(){
		
	}
	
	/** コンストラクタ */
	public CSVLine(String[] items) {
		setItems(items);
	}
	
	/** 項目数 */
	public int getCount(){
		return values.size();
	}
	
	/**
	 * Truncates from the end, or pads with empty strings, until the count equals i; for example, a
	 * two-item line [a, b] with setCount(4) becomes [a, b, "", ""].
	 */
	public void setCount(int i){
	    if(values.size() > i){
	        for(int idx = values.size() - 1; idx >= i; idx--)
	            values.remove(idx);
	    } else {
	    	for(int idx = values.size(); idx < i; idx++)
	            values.add(idx, "");
	    }
	}	

	/** 
	 * idx番目のデータを取得
	 * @param idx データの位置（1からはじまる）
	 * @return idx番目のデータ
	 */
	public String getString(int idx) {
		// Positions are 1-based, so getString(1) returns the first item.
		return (String)values.elementAt(idx-1);			
	}
	

	/** 
	 * データを追加
	 * @param s 追加するデータ
	 */
	public void addString(String s){
		values.addElement( unwrap(s) );								
	}

	/** 
	 * i番目のデータを設定する
	 * @param i データの位置（1からはじまる）
	 * @param s 設定するデータ
	 */
	public void setString(int i, String s){
	    // Replaces in place: the new value is inserted at i-1, which shifts the old value to index
	    // i, where it is then removed; positions beyond the current count are ignored.
	    if( values.size() > i - 1){
	        values.add(i-1, unwrap(s) );				
	        values.remove(i);				
	    }
	}

	/** 項目群を取得 */
	public String[] getItems() {
		return (String[])values.toArray(new String[values.size()]);
	}
	
	/** 項目群を設定 */
	public void setItems(String[] items) {			
		this.items = items;
		values.removeAllElements();
		for(int i = 0; i < items.length; i++){
			if(items[i] == null){
				values.add("");
			} else {
				values.add(items[i]);
			}
		}
	}
	
	
	/**
	 * <code>delim</code>で区切られた一行のデータを取得
	 * @param delim 区切り文字
	 * @return <code>delim</code>で区切られた一行のデータ
	 */
	public String getLine(String delim){
		StringBuffer buf = new StringBuffer();
		// Every non-empty value is quoted because force is true; for example, [a, b"c, empty] with
		// a comma delimiter yields "a","b""c", with the empty last value left bare.
		for(int i = 0;i < values.size();i++){
		    String val = values.elementAt(i).toString();
			buf.append(CSVLine.enquote(val, true, delim));
			if(values.size()-1 != i) buf.append(delim);
		}		
		return new String(buf);	
	}

	/**
	 * 文字列をquoteする
	 * @param s quoteする文字列
	 * @param force 強制的にquoteする場合にtrue
	 * @param delim 区切り文字
	 * @return quoteされた文字列
	 */
	public static String enquote(String s, boolean force, String delim)
	{
	    //initial empty
	    if(s.length() == 0) return s ;
		//normal
	    if( s.indexOf('\"') < 0 && s.indexOf(delim) < 0 && !force) {
	            return s;
	    }
	    //escape quote
	    StringBuffer sb = new StringBuffer(s.length()*2+2);
	    // Quotes inside the value are doubled, so b"c becomes "b""c".
	    sb.append('"');
	    for( int i = 0 ; i < s.length(); i++ ) {
	    	char c = s.charAt(i);
	        if ( '\"' == c  ) sb.append("\"\"") ;
	        else sb.append(c) ;
	    }
	    sb.append('"');
	    return new String(sb);
	}
	
	/** 
	 * 値に含まれる「\n」を「改行」に、「\\」を「\」に、その他の「\文字」を「文字」に変換。
	 * @param v 文字列
	 */
	public String unwrap(String v){
		// Null becomes an empty string; for example, a\nb becomes a, a newline and b, \\ becomes
		// one backslash, \x becomes x, and a trailing lone backslash is dropped.
		if(v == null) v = "";

		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < v.length(); i++){
			char c = v.charAt(i);
			
			//raw
			if(c != '\\'){
				sb.append(c);
				continue;
			}
			
			//escape '\'
			if(i + 1 >= v.length()){
				//do nothing
				continue;
			}
			
			//next row
			char n = v.charAt(i + 1);
			if(n == 'n'){
				sb.append('\n');
				i++;
				continue;
			} 

			//escaped letter
			if(n == '\\'){
				sb.append('\\');
				i++;
				continue;
			}
			sb.append(n);
			i++;
		}
		return sb.toString();
	}

	/** DEBUG用文字列を返す */
	public String getDebug() {
		return values.toString();
	}


}
