/*
 * Wraps one XBRL processor in a task that adds taxonomy and linkbase sources to a taxonomy set and
 * keeps the result. Callers set the sources, entity resolver, validation flags and clone flag
 * before the task runs. performTask then escapes each source's system ID and appends the sources
 * to the held set. It adds schemas found through schema locations, applies three follow-up
 * adjustments from XWandUtils to the held set, and logs the elapsed time. The processor reports to
 * an error handler bound to this task, and getTaxonomySet returns the set that performTask stored.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * TaxonomySetをロードするタスクです。
 */
public class AppendTaxonomyTask extends Task{
	/**
	 * XBRLProcessor
	 */
	private XBRLProcessor processor;

	/**
	 * Taxonomy documents to append: one source after the constructor through setSource, or the
	 * array given to setSources; performTask skips escaping when it is null.
	 */
	private Source[] taxonomySources;
	private Source[] linkbaseSources;
	/**
	 * Starts as the set handed to the constructor and is replaced by what appendTaxonomySet
	 * returns; if that call throws FileNotFoundException, the assignment does not happen and the
	 * earlier set stays.
	 */
	private TaxonomySet taxonomySet;
	/**
	 * Passed as the last argument of appendTaxonomySet; false unless setCloneBaseEnabled is
	 * called.
	 */
	private boolean  cloneBaseEnabled = false;
	
	// リソースファイル登録
	static {
		// Registered once when the class loads, so the message keys used in the constructor and in
		// performTask can be looked up.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	public AppendTaxonomyTask(TaxonomySet taxonomySet) {
		// With a null source, setSource stores a one-element array holding null; setSources can
		// replace it before the task runs.
		this(taxonomySet, null);
	}

	/**
	 * コンストラクタ
	 */
	public AppendTaxonomyTask(TaxonomySet taxonomySet, Source source) {
		this.taxonomySet = taxonomySet;
		setName(MessageCreator.createMessage("common_xwand.msgLoadingTaxonomy"));
		// Runs before the processor is created, which is fine because setSource only touches the
		// two source fields.
		setSource(source);

		// XBRLProcessorの取得
		processor = XWandUtils.createXBRLProcessor();
		// エラーハンドラをセット
		TaskXBRLErrorHandler handler = new TaskXBRLErrorHandler(this);
		// Processor errors during this task go to a handler tied to this task.
		processor.setErrorHandler(handler);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	protected void performTask() throws Exception {
		// 実行開始時間の取得
		long startTime = System.currentTimeMillis();
		FileNotFoundException fe = null;

		// System IDs are rewritten in place with URIUtils.getEscapedSystemId, so the caller's
		// Source objects change too.
		if (taxonomySources !=null) {
			for (int i=0; i< taxonomySources.length; i++) {
				Source s = taxonomySources[i];
				s.setSystemId(URIUtils.getEscapedSystemId(s.getSystemId()));
			}
		}
		if (linkbaseSources !=null) {
			for (int i=0; i< linkbaseSources.length; i++) {
				Source s = linkbaseSources[i];
				s.setSystemId(URIUtils.getEscapedSystemId(s.getSystemId()));
			}
		}
		// A FileNotFoundException is handed to URIUtils.fixException; unless that call throws, the
		// steps below run on the set held before this call.
		try {
			// タクソノミをロードする
			taxonomySet = processor.appendTaxonomySet(taxonomySet,
							taxonomySources, linkbaseSources, 
							cloneBaseEnabled);
		} catch (FileNotFoundException e) {
			URIUtils.fixException(e);
		}
		try {
			// Failures while adding schemas from schema locations become XBRLProcessorException
			// reports to the error handler instead of ending the task. A FileNotFoundException
			// first goes through URIUtils.getFixedException so the adjusted message is reported,
			// and an XBRLProcessorException is dropped.
			XWandUtils.addSchemasInSchemaLocations(processor, this.taxonomySet);
		} catch (FileNotFoundException e) {
			fe = URIUtils.getFixedException(e);
			processor.getErrorHandler().error( new XBRLProcessorException(fe.getMessage()));

		} catch (IOException e) {
			processor.getErrorHandler().error( new XBRLProcessorException(e.getMessage()));
		} catch (SAXException e) {
			processor.getErrorHandler().error( new XBRLProcessorException(e.getMessage()));
		} catch (TransformerException e) {
			processor.getErrorHandler().error( new XBRLProcessorException(e.getMessage()));
		} catch (XBRLProcessorException e) {
			// しらないふり
		}

		// 参照リンクベースの対応
		XWandUtils.fixReferenceLinkbases( this.taxonomySet , processor.getErrorHandler());

		// デフォルトの名前空間の対応
		XWandUtils.fixDefaultPrefix( this.taxonomySet , processor.getErrorHandler());
		// elementFormDefault対応
		XWandUtils.fixElementFormDefault( this.taxonomySet , processor.getErrorHandler());

		// 読込完了時間の取得
		long endTime = System.currentTimeMillis();
		// 実行時間を算出
		Long executeTime = new Long(endTime - startTime);
		// ログ出力
		Object[] args = {executeTime};
		// The elapsed milliseconds are the single argument of the completion message.
		getLogHandler().log(0, 
				MessageCreator.createMessage("common.message.loadCompleted", args));
	}

	/**
	 * Replaces both arrays: exactly one taxonomy source and an empty linkbase array.
	 */
	public void setSource(Source source) {
		this.taxonomySources = new Source[]{source};
		this.linkbaseSources = new Source[0];
	}


	/**
	 * Keeps the given arrays as they are, so performTask rewrites the system IDs in the caller's
	 * sources.
	 */
	public void setSources(Source[] taxonomySources, Source[] linkbaseSources) {
		this.taxonomySources = taxonomySources;
		this.linkbaseSources = linkbaseSources;
	}

	/**
	 * TaxonomySetを取得する。
	 * 
	 * @return TaxonomySet TaxonomySet
	 */
	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}

	/**
	 * XBRLEntityResolverを設定する。
	 * 
	 * @param entityResolver XBRLEntityResolver
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		processor.setEntityResolver(entityResolver);
	}

	/**
	 * XBRLEntityResolverを返す。
	 * 
	 * @return XBRLEntityResolver XBRLEntityResolver
	 */
	public XBRLEntityResolver getEntityResolver() {
		return processor.getEntityResolver();
	}

	/**
	 * 
	 * @param validating boolean
	 */
	public void setValidating(boolean validating) {

		// The processor property takes the strings yes and no; any failure is printed and not
		// rethrown.
		String validatingString = (validating) ? "yes" : "no";
		try {
			processor.setProperty(
					"http://www.belnonex.com/xml/xwand/validating",
					validatingString
					);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean isValidating() {
		boolean result = false;
		try {
			Object s = processor.getProperty("http://www.belnonex.com/xml/xwand/validating");
			// Only the exact string yes reads as true; null or any other value gives false.
			result = ("yes".equals(s));
		}catch(Exception e) {
			// propertyが取得できない場合はresult=falseで返す。
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the same yes/no convention for the schema validation property; a failed lookup returns
	 * false.
	 */
	public boolean isXMLSchemaValidationEnabled() {
		try {
			Object result = processor.getProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation");
			return ("yes".equals(result));
		} catch (XBRLProcessorException e) {
			return false;
		}
	}

	/**
	 * A failed set is ignored without any report.
	 */
	public void setXMLSchemaValidationEnabled(boolean enabled) {
		String value = ( (enabled) ? "yes" : "no" );
		try {
			processor.setProperty(
			"http://www.belnonex.com/xml/xwand/perform-schema-validation" , value );
		} catch (XBRLProcessorException e) {
			// thru
		}
	}

	/**
	 * Takes effect on the next performTask.
	 */
	public void setCloneBaseEnabled(boolean enabled) {
		cloneBaseEnabled = enabled ;
	}
}
