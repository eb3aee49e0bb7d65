/*
 * Defines the base of the recorded SAX callbacks. Each subclass keeps the arguments of one
 * callback, reports its kind as a TYPE_ code through getType, and replays the callback on a
 * ContentHandler in flush. SAXEventQueue stores these events in arrival order and replays them by
 * calling flush on each in turn. Because the class is Serializable, a recorded sequence can be
 * written out only if every event's fields can be serialized.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.event;

import java.io.Serializable;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * SAXイベントを保持するためのクラス。
 */
public abstract class SAXEvent implements Serializable {

	/**
	 * This must stay fixed for serialized event sequences to remain readable by this class.
	 */
	private static final long serialVersionUID = -8502138623125012463L;

	/** setDocumentLocatorイベント */
	public static final short TYPE_SET_DOCUMENT_LOCATOR = 1;
	
	/** startDocumentイベント */
	public static final short TYPE_START_DOCUMENT = 2;
	
	/** endDocumentイベント */
	public static final short TYPE_END_DOCUMENT = 3;
	
	/** startPrefixMappingイベント */
	public static final short TYPE_START_PREFIX_MAPPING = 4;
	
	/** endPrefixMappingイベント */
	public static final short TYPE_END_PREFIX_MAPPING = 5;
	
	/** startElementイベント */
	public static final short TYPE_START_ELEMENT = 6;
	
	/** endElementイベント */
	public static final short TYPE_END_ELEMENT = 7;
	
	/** charactersイベント */
	public static final short TYPE_CHARACTERS = 8;
	
	/** ignorableWhitespaceイベント */
	public static final short TYPE_IGNORABLE_WHITESPACE = 9;
	
	/** processingInstructionイベント */
	public static final short TYPE_PROCESSING_INSTRUCTION = 10;
	
	/** skippedEntityイベント */
	public static final short TYPE_SKIPPED_ENTITY = 11;
	
	/** commentイベント */
	public static final short TYPE_COMMENT = 21;

	/**
	 * 当イベントのタイプを取得する。
	 * @return イベントのタイプ
	 */
	public abstract short getType(); 
	
	/**
	 * イベントをコンテンツハンドラにreplayする。
	 * @param ch イベントからコールバックを受けるハンドラ
	 * @throws SAXException
	 */
	public abstract void flush(ContentHandler ch) throws SAXException;

}
