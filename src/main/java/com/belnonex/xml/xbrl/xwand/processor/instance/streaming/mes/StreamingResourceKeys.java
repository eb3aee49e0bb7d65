/*
 * Declares the int codes for streaming-instance errors and a MessageCreator bound to their message
 * bundles. The lowercase hexadecimal form of each code is the key of its text in StreamingResource
 * and StreamingResource_ja. A code added here therefore needs a row under the same hex key in both
 * tables. The codes run without gaps from 0x1001 to 0x1014, twenty in all, with one row per code
 * in each bundle.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * ストリーミング処理のエラー・警告メッセージリソースのキーです。
 */
public final class StreamingResourceKeys {
	
	/**
	 * The string is the fully qualified name of StreamingResource and serves as a ResourceBundle
	 * base name. Under Java's lookup rules, StreamingResource_ja is the Japanese variant, and the
	 * unsuffixed class is the fallback. Because the field is static, every user of these codes
	 * shares one creator.
	 */
	public static final MessageCreator MESSAGE_CREATOR=new MessageCreator("com.belnonex.xml.xbrl.xwand.processor.instance.streaming.mes.StreamingResource");
	/* 値の16進表記がメッセージリソースのキーとなる */
	/** ストリーミングインスタンス・ドキュメント・ヘッダが正しくない場所(インスタンスのルート要素の最初の子でない場所)に記述されている */
	public static final int ERROR_STREAMING_MISPLACED_STREAMABLE_INSTANCE_DOCUMENT_HEADER=0x1001;
	/** ストリーミングインスタンス・ドキュメント・ヘッダにversionの疑似属性が記述されていない */
	public static final int ERROR_STREAMING_MISSING_VERSION_ATTRIBUTE=0x1002;
	/** ストリーミングインスタンス・ドキュメント・ヘッダのversionの疑似属性に正しくない書式が指定されている */
	public static final int ERROR_STREAMING_INVALID_VERSION_ATTRIBUTE_FORMAT=0x1003;
	/** 参照されたコンテキストがストリーム・スコープの範囲外である */
	public static final int ERROR_STREAMING_CONTEXT_OUT_OF_SCOPE=0x1004;
	/** ストリーミングインスタンス・ドキュメント・ヘッダのcontextBufferの疑似属性に正しくない書式が指定されている */
	public static final int ERROR_STREAMING_INVALID_CONTEXT_BUFFER_VALUE=0x1005;
	/** 参照された単位がストリーム・スコープの範囲外である */
	public static final int ERROR_STREAMING_UNIT_OUT_OF_SCOPE=0x1006;
	/** ストリーミングインスタンス・ドキュメント・ヘッダのunitBufferの疑似属性に正しくない書式が指定されている */
	public static final int ERROR_STREAMING_INVALID_UNIT_BUFFER_VALUE=0x1007;
	/** ロケータがそれを参照するアークよりも後(対応がない状態)に現れている */
	public static final int ERROR_STREAMING_MISPLACED_LOCATOR=0x1008;
	/** ロケータ禁止(locatorBuffer=0)の状態でロケータが現れている */
	public static final int ERROR_STREAMING_ILLEGAL_LOCATOR=0x1009;
	/** ロケータが指定数を越えている */
	public static final int ERROR_STREAMING_TOO_MANY_LOCATORS=0x100A;
	/** ストリーミングインスタンス・ドキュメント・ヘッダのlocatorBufferの疑似属性に正しくない書式が指定されている */
	public static final int ERROR_STREAMING_INVALID_LOCATOR_BUFFER_VALUE=0x100B;
	/** フットノートリソースがそれを参照するアークよりも後(対応がない状態)に現れている */
	public static final int ERROR_STREAMING_MISPLACED_FOOTNOTE_RESOURCE=0x100C;
	/** フットノートリソース禁止(footnoteResourceBuffer=0)の状態でフットノートリソースが現れている */
	public static final int ERROR_STREAMING_ILLEGAL_FOOTNOTE_RESOURCE=0x100D;
	/** フットノートリソースの数が指定数を越えている */
	public static final int ERROR_STREAMING_TOO_MANY_FOOTNOTE_RESOURCES=0x100E;
	/** ストリーミングインスタンス・ドキュメント・ヘッダのfootnoteResourceBufferの疑似属性に正しくない書式が指定されている */
	public static final int ERROR_STREAMING_INVALID_FOOTNOTE_RESOURCE_BUFFER_VALUE=0x100F;
	/** フットノートアーク禁止(footnoteRelationshipBuffer=0)の状態でフットノートアークが現れている */
	public static final int ERROR_STREAMING_ILLEGAL_FOOTNOTE_ARC=0x1010;
	/** フットノートアークの読み込み中に入力された数が制限値を越えた */
	public static final int ERROR_STREAMING_RELATIONSHIP_BUFFER_OVERFLOW=0x1011;
	/** フットノートアークの記述が仕様外の場所に記述されていた */
	public static final int ERROR_STREAMING_UNRESOLVED_FOOTNOTE_RELATIONSHIP=0x1012;
	/** ファクトに対してリンクするリンク元としてそれを参照するリンクよりも後にファクトが位置している */
	public static final int ERROR_STREAMING_MISPLACED_FOOTNOTE_SOURCE=0x1013;
	/** ストリーミングインスタンス・ドキュメント・ヘッダのfootnoteRelationshipBufferの疑似属性に正しくない書式が指定されている */
	public static final int ERROR_STREAMING_INVALID_FOOTNOTE_RELATIONSHIP_BUFFER_VALUE=0x1014;
	
}
