/*
 * Loads a mapping definition from a Source, checks that it maps from "sheet" to "xbrl", and wraps
 * the parsed RootMapping in a SheetMappingProcessorImpl. Parse failures become a
 * SheetMappingException whose text is the localized label followed by the parser's message, with
 * the parser exception kept as cause. A wrong from or to id also raises a SheetMappingException,
 * with the offending id appended. The factory holds no state, so one instance can build any number
 * of processors.
 */
package com.belnonex.xml.xbrl.sheetmapping;

import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.sheetmapping.impl.SheetMappingProcessorImpl;
import com.belnonex.xml.xbrl.sheetmapping.res.SheetMappingResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.xml.transform.Source;

/**
 *  シートマッピングAPIのエントリポイントとなるファクトリです。
 *  マッピングプロセッサのインスタンスを生成します。
 *  本クラスのインスタンスは、newInstanceメソッドで生成します。
 */
public class SheetMappingProcessorFactory {

	static {
		// Registers the bundle before any createMessage call in newMappingProcessor needs it.
		MessageCreator.addResourceBundle(SheetMappingResourceKeys.RESOURCE_NAME, SheetMappingProcessorFactory.class.getClassLoader());
	}

	/**
	 * Private, so instances come only from newInstance.
	 */
	private SheetMappingProcessorFactory() {
		super();
	}

	/**
	 * マッピングファクトリのインスタンスを生成します。
	 * 同じインスタンスから複数回にわたって{@link #newMappingProcessor(Source)}を
	 * 呼び出せます。
	 * @return マッピングファクトリのインスタンス
	 */
	public static SheetMappingProcessorFactory newInstance() {
		return new SheetMappingProcessorFactory();
	}

	/**
	 * マッピングプロセッサを生成します。
	 * 本メソッドで生成できるマッピングプロセッサは、シートマッピングの
	 * マッピングプロセッサ{@link SheetMappingProcessor}のみです。
	 * @param mappingDefinition マッピング定義を表すソース
	 * @return {@link SheetMappingProcessor}
	 * @throws SheetMappingException 指定されたマッピング定義が不正な場合
	 * または入出力に失敗した場合
	 * @throws NullPointerException
	 *           mappingDefinition引数が<code>null</code>の場合にthrowします。
	 */
	public SheetMappingProcessor newMappingProcessor(Source mappingDefinition) throws SheetMappingException {
		SheetMappingProcessor processor;
		if (mappingDefinition == null) {
			// Rejects null up front, so the parser is never handed a null source.
			throw new NullPointerException();
		}
		try {
			RootMapping mapping = new DefaultMappingParser().loadMappingDefinition(mappingDefinition);
			MapDataInformation from = mapping.getFromMapDataInformation();
			MapDataInformation to = mapping.getToMapDataInformation();
			// Using the literal as receiver also covers a null id: null fails the test and is
			// reported as "<label> : null".
			if (!"sheet".equals(from.getId())) {				
				throw new SheetMappingException(MessageCreator.createMessage(SheetMappingException.ERROR_FAILED_TO_LOAD_INPUT_FILE)
					+ " : " + from.getId());
			}
			// Reuses the same message key as the from-side check, so the two cases differ only in
			// the appended id.
			if (!"xbrl".equals(to.getId())) {
				throw new SheetMappingException(MessageCreator.createMessage(SheetMappingException.ERROR_FAILED_TO_LOAD_INPUT_FILE)
						+ " : " + to.getId());
			}
			processor = new SheetMappingProcessorImpl(mapping);
		} catch (MappingParseException e) {
			// These exceptions use the single-string constructor, so their code stays USER_DEFINED
			// and the text is fixed when they are built.
			throw new SheetMappingException(MessageCreator.createMessage(SheetMappingException.ERROR_FAILED_TO_LOAD_MAPPING_DEFINITION) + 
					" : " + e.getMessage(), e);
		}
		return processor;
	}
}
