/*
 * Loads extra schema and linkbase files into an existing taxonomy set. Each given path is first
 * offered to the task's entity resolver; if that returns nothing, the path is read as a stream.
 * Either way it is converted to a DOM source. Both arrays are set on the inherited task before
 * super.performTask is called at the end. A custom error handler turns two specific processor
 * errors into fatal ones.
 */
package com.belnonex.xml.xbrl.integratedview.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

/** <P>追加のスキーマとリンクベースを読み込むタスク。</P>
 */
public class LoadAdditionalFilesTask extends ImportTaxonomyTask
{
	private String[] schemaFiles;
	private String[] linkbaseFiles;


	public LoadAdditionalFilesTask(TaxonomySet aTaxonomySet, String[] filesToBeAdded, String[] lbsToBeAdded)
	{
		// The first primary schema is passed to the parent, so a taxonomy set with no primary
		// schemas makes get(0) throw here.
		super(aTaxonomySet, (XMLSchema)aTaxonomySet.getPrimarySchemas().get(0));
        this.schemaFiles = filesToBeAdded;
        this.linkbaseFiles = lbsToBeAdded;
		this.setName(MessageCreator.createMessage("integratedview.menuLoadAdditionalSchemaLinkbase"));
		// Installed in the constructor so errors the processor reports during this task go through
		// the handler below.
		this.getXBRLProcessor().setErrorHandler(new MyTaskXBRLErrorHandler(this));
	}

	protected void performTask() throws Exception
	{
		if (this.getStatusHandler() != null){
			this.getStatusHandler().setProgressValue(0);
		}
		try {
			int i,  size;
			Source[] sources = new Source[schemaFiles.length];
			for (i = 0, size = schemaFiles.length; i < size; i++){
				String baseUrl = schemaFiles[i];
				Source source = this.getEntityResolver().resolveInputEntity(null, baseUrl);

				if (source == null){
					//デフォルトのEntityResolverでの処理
					source = new StreamSource(baseUrl);

				}
				DOMSource domSource = XMLUtils.getDOMSource(source);
				// The given path becomes the system id, which JAXP uses as the base for resolving
				// relative references inside the document.
				domSource.setSystemId(baseUrl);

				sources[i] = domSource;
			}
			Source[] linkbases = new Source[linkbaseFiles.length];
			for (i = 0, size = linkbaseFiles.length; i < size; i++){
				String baseUrl = linkbaseFiles[i];
				Source source = this.getEntityResolver().resolveInputEntity(null, baseUrl);

				if (source == null){
					//デフォルトのEntityResolverでの処理
					source = new StreamSource(baseUrl);
				}
				DOMSource domSource = XMLUtils.getDOMSource(source);
				domSource.setSystemId(baseUrl);

				linkbases[i] = domSource;
			}
			//スキーマとリンクベースを設定する
			setSchemaSources(sources);
			setLinkbaseSources(linkbases);
		} catch(IOException ex) {
			// A missing file goes to URIUtils.fixException and is not rethrown. In that case no
			// sources are set, and super.performTask still runs.
			if (ex instanceof FileNotFoundException){
				URIUtils.fixException((FileNotFoundException)ex);
			} else {
				//他の例外はそのままスローする
				throw ex;
			}
		}

		super.performTask();
	}

	/**
	 * 特定のエラーコードを致命的エラーとして扱うエラーハンドラ
	 */
	private static class MyTaskXBRLErrorHandler extends TaskXBRLErrorHandler
	{

		public MyTaskXBRLErrorHandler(Task aTask)
		{
			super(aTask);
		}

		public void error(XBRLProcessorException ex) throws XBRLProcessorException
		{

			// Only for these two codes is the error reported as fatal and then rethrown to the
			// caller. Every other code takes the normal error path.
			if (ex.getCode() == XBRLProcessorException.ERROR_DOCUMENT_IS_NOT_LINKBASE
				|| ex.getCode() == XBRLProcessorException.ERROR_DOCUMENT_IS_NOT_XML_SCHEMA)
			{
				super.fatalError(ex);
				throw ex;
			}
			super.error(ex);
		}
	}
}
