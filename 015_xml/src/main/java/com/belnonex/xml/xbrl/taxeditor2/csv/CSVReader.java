/*
 * Reads CSV records from a stream or a string, one logical record per readLine call, splitting on
 * a comma unless setDelimiter changes it. readLine joins physical lines while the quote count is
 * odd, then sets currentLine, length, position and firstToken; nextToken and findTokenEnd share
 * these fields to split the record into items, so nextToken only works after readLine has loaded a
 * line. Each item has its surrounding quotes removed, doubled quotes collapsed and backslash
 * escapes resolved through CSVLine.unwrap.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * CSV形式を読み込む<br><br>
 * 囲み文字、改行、区切り文字のみ対応。<br>
 * <pre>
 * 注：エスケープ文字として"\"使用時は"\"をデータ中にそのまま使用できない。
 * </pre>
 */
public class CSVReader {
	private BufferedReader reader;
	
	/** デリミタ */
	private char delimiter;
	
	/** 行 */
	private String currentLine; 
	/** 行長さ */
	private int length;	

	/** 行中の位置 */
	private int position;
	/** 行中で最初の項目 */
	private boolean firstToken;
	
	private Vector tokens;
	private String items[];
	
	static {
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}
	
	/** コンストラクタ */
	public CSVReader(InputStream is) {
		// InputStreamReader decodes the stream with the platform default charset.
		reader = new BufferedReader(new InputStreamReader(is));
		position = 0;
		currentLine = "";
		delimiter = ',';
	}
	
	/** コンストラクタ */
	public CSVReader(String s) {
		reader = new BufferedReader(new StringReader(s));
		position = 0;
		currentLine = "";
		delimiter = ',';
	}
	
	/** 
	 * 一行分のCSVライン
	 * @return 一行分のCSVラインを読み込み、読み込めなければnullを返す。
	 */
	public CSVLine readLine() throws IOException {
		tokens = new Vector();
		// Once flag is false the line has just been extended, so the next pass recounts quotes
		// over the joined text instead of reading a new line.
		boolean flag = true;
		int numberofQuotes;
		//読込 (囲み文字で改行されているのを判別)
		while(true){
			numberofQuotes = 0;
			if(flag) {
				currentLine = reader.readLine();
				//EOF
				if(currentLine == null) break;
			}
			//quoteの数をカウント
			for(int i = 0; i < currentLine.length(); i++)
				if(currentLine.charAt(i) == '\"') numberofQuotes++;
            //exit if readable line
            if (numberofQuotes % 2 == 0 || !reader.ready())
            	break;
            
            // An odd quote count means a quoted item continues on the next line, so that line is
            // appended after a newline; for example, a,"x followed by y",b joins into a,"x, a
            // newline and y",b, whose two quotes end the joining.
            currentLine = currentLine + "\n" + reader.readLine();
            flag = false;
		}
		
		if(currentLine != null){
			position = 0;
			length = currentLine.length();
			firstToken = true;
	
			// An empty line has length 0, so it yields a CSVLine with no items.
			while(position < length) {
				String token = nextToken();
				tokens.add(token);
			}
	
			items = (String[])tokens.toArray(new String[tokens.size()]);
		}
		//read a line
		if(currentLine != null){
			return new CSVLine(items);
		} 
		
		//EOF
		return null;
	}

	/**
	 * CSVデリミタを設定する
	 * cf.タブ区切りの場合はデリミタとして、<b>'\t'</b>を利用
	 */
	public void setDelimiter(char delim){
		this.delimiter = delim;
	}
	
	public void close() throws IOException {
		reader.close();
	}
	
	/** デリミタ位置を取得 */
	private int findTokenEnd(int start) {
	    // Scans from start to the next delimiter outside quotes, or to the end of the line; a
	    // quote preceded by a backslash does not toggle the quoted state.
	    boolean quoted = false;
	    // 行の終端かdelimiterまで
	    while(start < length) {
	    	char c = currentLine.charAt(start);
	    	
	    	//delim
	        if( (!quoted) && (c == delimiter) ) break;
        
			//quote
	        if( (c == '\"') && (((start-1) <= 0) || !(currentLine.charAt(start-1) == '\\')) )
	            quoted = ( quoted ? false : true );
	        
	        start++;
	    }
	    return start;
	}
	
	/**
	 * 次状態に遷移
	 * @return 次項目
	 */
	public String nextToken() {
		boolean quoted = false;
		
		CSVLine csvline = new CSVLine();
		
	    if (position >= length) {
	        throw new NoSuchElementException(MessageCreator.createMessage("RBKEY_MESSAGE_NO_ITEMS"));
	    }
	
	    // Every token after the first starts one past the delimiter where the previous token
	    // stopped.
	    if (!firstToken) {
	        position++;
	    }
	
	    // If the line ends with a delimiter, stepping past it reaches length and the last item is
	    // empty; for example, a, gives [a, ""].
	    int tokenStart = position;
	
	    firstToken = false;
		
	    //初期化しなくてもこの処理で対応できる
	    if(tokenStart >= length) return "";
	
	    position = findTokenEnd(position);
	
	    // 文字列構築
	    StringBuffer token = new StringBuffer(position - tokenStart);
	    //quote文字をスキップ
	    if(currentLine.charAt(tokenStart) == '\"'){ 
	        // An opening quote is skipped and marks the token as quoted, so its closing quote is
	        // trimmed below.
	        quoted = true; tokenStart++;
	    }
	    while (tokenStart < position) {
		    char ch = currentLine.charAt(tokenStart++);
			//quote "" -> "をスキップ
	        if( (ch == '\"') && (tokenStart<position) ){
	            // Doubled quotes collapse to one, so "a""b" reads as a"b.
	            if(ch == currentLine.charAt(tokenStart)) tokenStart++;
	        }
		    token.append(ch); 
	    }
	    //掃除
	    if(quoted){
	    	//quote文字をスキップ
	        if(token.charAt(token.length()-1) == '\"' && 
		    	!(token.length() > 1 && token.charAt(token.length()-2) == '\\'))
	                token.setLength(token.length()-1);
        }
	    // The result passes through unwrap, so backslash escapes in the item are converted.
	    return csvline.unwrap(token.toString());
	}
}
