/*
 * Runs as a task that loads a manifest from a system ID, analyzes it, and keeps what the processor
 * produces so it can be queried later. performTask installs a result handler and a parse callback
 * on the given ManifestProcessor, then calls loadManifest and analyzeManifest in that order. The
 * callback appends each parsed inline XBRL document's DOMSource array to a list. getManifestInfo,
 * getDOMSources and getIXElementFactElementMap read the stored results, and the last two look them
 * up by index, so they depend on performTask having run first.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.inscrt2.plugin.manifest.res.ManifestPluginResourceKeys;
import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;
import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessHandler;
import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessor;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.OverwriteConfirmTask;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

public class AnalyzeManifestTask extends OverwriteConfirmTask {

	/** ManifestProcessor */
	private ManifestProcessor manifestProc;

	/** input system id */
	private String systemId;

	/** ManifestInfo */
	private ManifestInfo manifestInfo;

	/** MultipleInlineXBRLDocumentResultHandlerImpl */
	private MultipleInlineXBRLDocumentResultHandlerImpl handler;

	/** DOMSource[]のリスト */
	private List domSourcesList;

	static {
		// Resourceを追加する
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(ManifestPluginResourceKeys.RESOURCE_NAME, AnalyzeManifestTask.class.getClassLoader());
	};

	/**
	 * Constructor.
	 */
	public AnalyzeManifestTask(ManifestProcessor manifestProc, String systemId) {
		this.manifestProc = manifestProc;
		this.systemId = systemId;
		
		// The task name comes from the plugin bundle, which the static block registers during
		// class initialization, before any constructor runs.
		setName(MessageCreator.createMessage(ManifestPluginResourceKeys.labelOpenManifest));
	}
	
	/**
	 * マニフェストの解析処理
	 */
	protected void performTask() throws Exception {
		// とりあえず、Task中止はできないようにする
		setCancelable(false);

		// Start time for the elapsed milliseconds reported in the completion message.
		final long time = System.currentTimeMillis();
		// Progress is only touched when a status handler is attached.
		if (getStatusHandler() != null) {
			getStatusHandler().setIndeterminate(true);
		}
		// A fresh list on each run, so getDOMSources indexes count only this run's parses, in
		// callback order.
		this.domSourcesList = new ArrayList();

		// dummy Result Handler
		handler = new MultipleInlineXBRLDocumentResultHandlerImpl();
		manifestProc.setInlineXBRLDocumentResultHandler(handler);

		manifestProc.setManifestProcessHandler(new ManifestProcessHandler() {
			public void inlineXBRLParsed(InstanceFileInfo fileInfo,
					DOMSource[] domSource) {
				// One entry per callback, so with three parsed documents the arrays sit at indexes
				// 0, 1 and 2.
				domSourcesList.add(domSource);
			}
		});
		// 現在のResolverを保存する．
		XBRLEntityResolver origEntityResolver = manifestProc.getXBRLProcessor().getEntityResolver();
		// Both resolvers are saved before loading and written back in finally, so any change made
		// to the XBRL processor during loadManifest or analyzeManifest is undone even when one of
		// them throws.
		TaxonomySetResolver origTaxonomySetResolver = manifestProc.getXBRLProcessor().getTaxonomySetResolver();
		try {
			// Manifestの読み込み
			manifestInfo = manifestProc.loadManifest(new StreamSource(this.systemId));

			// Validate
			manifestProc.analyzeManifest(manifestInfo);

			// The elapsed milliseconds become the only message argument; a run of 1500 ms logs the
			// completed message with 1500.
			final long d = System.currentTimeMillis() - time;
			Object[] arguments = new Object[] { new Long(d) };
			getLogHandler().log(0,
					MessageCreator.createMessage("common.message.msgCompleted", arguments));
		} finally {
			// Resolverの復元
			manifestProc.getXBRLProcessor().setTaxonomySetResolver(origTaxonomySetResolver);
			manifestProc.getXBRLProcessor().setEntityResolver(origEntityResolver);
		}
	}

	/**
	 * ManifestInfoを取得する．
	 * @return ManifestInfo
	 */
	public ManifestInfo getManifestInfo() {
		return manifestInfo;
	}

	/**
	 * IXElementFactElementMapを取得する．
	 * @param index
	 * @return IXElementFactElementMap
	 */
	public Map getIXElementFactElementMap(int index) {
		// Delegates to the handler, which is assigned only in performTask.
		return handler.getIXElementFactElementMap(index);
	}

	/**
	 * DOMSource[]を取得する．
	 * @param index
	 * @return DOMSource[]
	 */
	public DOMSource[] getDOMSources(int index) {
		// Entries are exactly the arrays the callback added; an index past the last parse throws
		// IndexOutOfBoundsException.
		return (DOMSource[]) domSourcesList.get(index);
	}

	/*
	 * 入力がHTML系の場合は無視してnullを返し、それ以外は元のResolverに委譲するEntityResolver
	 */
	private static final class EntityResolverImpl implements XBRLEntityResolver {
		private XBRLEntityResolver resolver;

		EntityResolverImpl(XBRLEntityResolver resolver) {
			this.resolver = resolver;
		}

		public Source resolveInputEntity(String publicId ,String systemId) {
			// HTML系は無視
			if (systemId != null) {
				if (systemId.toLowerCase().matches(".*\\.(htm|html|xhtml)$")) {
					return null;
				}
			}
			if (resolver != null) {
				return resolver.resolveInputEntity(publicId, systemId);
			}
			return null;
		}

		public Result resolveOutputEntity(String publicId ,String systemId) {
			return resolver.resolveOutputEntity(publicId, systemId);
		}
	}
}
