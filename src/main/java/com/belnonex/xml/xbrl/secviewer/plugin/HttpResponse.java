/*
 * Builds an HTTP response head and writes it to a wrapped stream. It starts as "HTTP/1.1 200 OK".
 * setStatus replaces the code and message, and each setHeader call appends a line, keeping order
 * and duplicates. The caller writes the body straight to the stream after writeHeader().
 */
package com.belnonex.xml.xbrl.secviewer.plugin;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HttpResponse
 */
public class HttpResponse {
	private OutputStream stream;
	private String code = "200";
	private String message = "OK";
	private String version = "HTTP/1.1";
	private List headers;

	/**
	 * コンストラクタ
	 * @param stream HTTPレスポンス
	 */
	public HttpResponse(OutputStream stream) {
		this.stream = stream;
		headers = new ArrayList();
	}
	
	/**
	 * レスポンスステータスを設定する。
	 * @param code ステータスコード
	 * @param message ステータスメッセージ
	 */
	public void setStatus(String code, String message) {
		this.code = code;
		this.message = message;
	}
	
	/**
	 * HTTPヘッダーをHTTPレスポンスに設定する。
	 * @param key ヘッダー名
	 * @param value ヘッダーの値
	 */
	public void setHeader(String key, String value) {
		// Headers are stored as preformatted "Key: value" lines and are never replaced.
		headers.add(key + ": " +  value);
	}

	/**
	 * レスポンス出力ストリームを返す
	 * @return レスポンスストリーム
	 */
	public OutputStream getOutputStream() {
		return this.stream;
	}
	
	/**
	 * コンテントタイプを設定する
	 * @param type コンテントタイプ
	 */
	public void setContentType(String type) {
		setHeader("Content-Type", type);
	}
	
	/**
	 * コンテントエンコードを設定する
	 * @param encoding コンテントエンコード
	 */
	public void setContentEncoding(String encoding) {
		setHeader("Content-Encoding", encoding);
	}
	
	/**
	 * コンテント長さを設定する
	 * @param length コンテントの長さ
	 */
	public void setContentLength(int length) {
		setHeader("Content-Length", String.valueOf(length));
	}
	
	/**
	 * レスポンスにHTTPヘッダーを書き込む。
	 * <br/>line.separatorを\r\nに一時的置き換えする。
	 */
	public void writeHeader() {
		// The PrintWriter is flushed but not closed, so the stream stays open for the body; it
		// encodes with the platform default charset.
		PrintWriter writer = new PrintWriter(stream);
		//まずCRLFを設定 ※一時的な変更
		String sep = System.getProperty("line.separator");
		System.setProperty("line.separator", "\r\n");
		
		// Lines end with explicit "\r\n", e.g. "HTTP/1.1 200 OK\r\nContent-Type:
		// text/xml\r\n\r\n".
		writer.print(version + " " + code + " " + message);
		writer.print("\r\n");
		
		for (Iterator i = headers.iterator(); i.hasNext(); ) {
			String s = (String)i.next();
			writer.print(s);
			writer.print("\r\n");
			if (System.getProperty("DEBUG") != null) {
				System.err.println(s);
			}
		}
		// The blank line closes the head; body bytes may follow directly.
		writer.print("\r\n");
		writer.flush();
		
		//line.separator を復帰する。
		System.setProperty("line.separator", sep);
	}
	
	/**
	 * オブジェクト文字列描写を返す
	 */
	public String toString() {
		String ret = "";
		ret += "code : " + code + "\n";
		ret += "message : " + message + "\n";
		ret += "version : " + version + "\n\n";
		for (Iterator i = headers.iterator(); i.hasNext(); ) {
			String s = (String)i.next();
			ret += s + "\n";
		}
		return ret;
	}
	
}
