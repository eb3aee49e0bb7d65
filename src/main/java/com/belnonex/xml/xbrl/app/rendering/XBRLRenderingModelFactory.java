/*
 * Builds rendering models from taxonomies. Every public overload funnels into the three-argument
 * createDynamicRenderingModel, which gathers rendering meta information with a
 * RenderingLinkProcessor, converts each document root into dynamic elements and resolves the
 * result against the first taxonomy. Static models come from building the dynamic model from the
 * instance's own taxonomy set and system ID, then binding it to that instance. One errorHandler
 * field feeds the link-processor adapter, the document converters and the built model, so set it
 * before creating models.
 */
package com.belnonex.xml.xbrl.app.rendering;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.DefaultFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.impl.ConsoleXBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.impl.XBRLDynamicRenderingModelImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRootList;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessor;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorErrorHandler;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.RenderingDocumentConverter;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class XBRLRenderingModelFactory {
	/**
	 * Shared console handler, used until another is set and whenever null is passed to
	 * setErrorHandler.
	 */
	private static final XBRLRenderingModelErrorHandler DEFAULT_ERROR_HANDLER = new ConsoleXBRLRenderingModelErrorHandler();
	
	private XBRLRenderingModelErrorHandler errorHandler = DEFAULT_ERROR_HANDLER;

	/**
	 * 与えられたTaxnomyに基づいてレンダリングモデルを作成します。
	 * 
	 * @param tset
	 * @return
	 * @throws XBRLRenderingModelException
	 */
	public XBRLDynamicRenderingModel createDynamicRenderingModel(
			TaxonomySet tset) throws XBRLRenderingModelException {
		// Passes null for both the second taxonomy and the system ID; the null taxonomy selects
		// the single-taxonomy meta build below.
		return createDynamicRenderingModel(tset, null, null);
	}

	/**
	 * 2つのTaxnomyに基づいてレンダリングモデルを作成します。
	 * 
	 * @param dTaxnomy 第1のTaxnomy
	 * @param mTaxnomy 第2のTaxnomy
	 * @return
	 * @throws XBRLRenderingModelException
	 */
	public XBRLDynamicRenderingModel createDynamicRenderingModel(
			TaxonomySet dTaxnomy, TaxonomySet mTaxnomy)
			throws XBRLRenderingModelException {

		return createDynamicRenderingModel(dTaxnomy, mTaxnomy, null);
	}

	/**
	 * システムIDはInstance相対でURIを解決する際に利用される。 （例：画像ファイルのURL）
	 * 
	 * @param dTaxnomy
	 * @param mTaxnomy
	 * @param systemId
	 * @return
	 * @throws XBRLRenderingModelException
	 */
	protected XBRLDynamicRenderingModel createDynamicRenderingModel(
			TaxonomySet dTaxnomy, TaxonomySet mTaxnomy, String systemId)
			throws XBRLRenderingModelException {
		try {
			DefaultFormatterManager fmtmgr = new DefaultFormatterManager();
			RenderingLinkProcessor processor = new RenderingLinkProcessor();
			// A fresh adapter is made per call; it reads the factory's errorHandler field at each
			// report, so it forwards to whichever handler is current.
			processor.setErrorHandler(new MyRenderingLinkProcessorErrorHandler());

			RenderingMetaInformation meta = null;
			// A null second taxonomy selects the one-argument build; otherwise both taxonomies
			// feed the meta information.
			if (mTaxnomy == null) {
				meta = processor.buildTaxonomyRenderingMetaInformation(dTaxnomy);
			} else {
				meta = processor.buildTaxonomyRenderingMetaInformation(dTaxnomy, mTaxnomy);
			}
			DocumentRootList docroots = meta.getDocumentRoot();

			DynamicElementGroup dynroot = new DynamicElementGroup(true);
			int dnum = docroots.size();
			for (int i = 0; i < dnum; i++) {
				DocumentRoot droot = meta.getDocumentRoot().get(i);
				// Each document root gets its own converter, given the handler that is current at
				// this moment.
				RenderingDocumentConverter rdc = new RenderingDocumentConverter();
				rdc.setErrorHandler(getErrorHandler());
				dynroot.addChild(rdc.convertDocumentRoot(droot));
			}

			// 子が1つだけならそれをルートとし、それ以外はグループ全体をルートとする
			DynamicElement rootElement = null;
			// With zero document roots the empty group is the root, and with three it is the group
			// holding all three.
			if (dynroot.getChildDynamicElementCount() == 1) {
				rootElement = dynroot.getChildDynamicElement(0);
			} else {
				rootElement = dynroot;
			}

			XBRLDynamicRenderingModelImpl model = new XBRLDynamicRenderingModelImpl(
					rootElement, fmtmgr, systemId);
			model.setErrorHandler(errorHandler);
			// Resolution uses dTaxnomy only, even when mTaxnomy also shaped the meta information.
			return model.resolve(dTaxnomy);

		} catch (RenderingLinkProcessorException lpe) {
			// Only link-processor failures are wrapped here, keeping their message and the
			// original as cause; anything else thrown in the block propagates as it is.
			throw new XBRLRenderingModelException(lpe.getMessage(), lpe);
		}
	}

	/**
	 * 与えられたXBRLインスタンスを基に、静的レンダリングモデルを作成する。
	 * 
	 * @param i インスタンス
	 * @return
	 * @throws XBRLRenderingModelException
	 */
	public XBRLStaticRenderingModel createStaticRenderingModel(Instance i)
			throws XBRLRenderingModelException {
		// The instance's own system ID becomes the base for relative URIs such as image locations,
		// and no second taxonomy is used.
		return createStaticRenderingModel(i, null, i.getSystemId());
	}

	/**
	 * 与えられたXBRLインスタンスとTaxnomyを基に、静的レンダリングモデルを作成する。
	 * 
	 * @param i インスタンス
	 * @param m モデルのTaxnomy
	 * @return
	 * @throws XBRLRenderingModelException
	 */
	public XBRLStaticRenderingModel createStaticRenderingModel(Instance i,
			TaxonomySet m) throws XBRLRenderingModelException {
		return createStaticRenderingModel(i, m, i.getSystemId());
	}

	/**
	 * システムIDはInstance相対でURIを解決する際に利用される。 （例：画像ファイルのURL）
	 * 
	 * @param i
	 * @param m
	 * @param systemId
	 * @return
	 * @throws XBRLRenderingModelException
	 */
	protected XBRLStaticRenderingModel createStaticRenderingModel(Instance i,
			TaxonomySet m, String systemId) throws XBRLRenderingModelException {
		// The dynamic model is built from the instance's taxonomy set, so i must not be null; m
		// may be null, and the result is bound to the same instance.
		return createDynamicRenderingModel(i.getTaxonomySet(), m, systemId)
				.createStaticRenderingModel(i);

	}

	public XBRLRenderingModelErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setErrorHandler(XBRLRenderingModelErrorHandler eh) {
		// Null never leaves the field empty: it restores the shared console default.
		if (eh == null) {
			errorHandler = DEFAULT_ERROR_HANDLER;
		} else {
			errorHandler = eh;
		}
	}

	/**
	 * Adapts link-processor callbacks to the factory's handler at the same severity, wrapping each
	 * exception with its message and the original as cause.
	 */
	private final class MyRenderingLinkProcessorErrorHandler implements
			RenderingLinkProcessorErrorHandler {
		@Override
		public void message(String msg) {
			errorHandler.message(msg);
		}

		@Override
		public void warning(RenderingLinkProcessorException e) {
			errorHandler.warning(new XBRLRenderingModelException(e.getMessage(), e));
		}

		@Override
		public void error(RenderingLinkProcessorException e) {
			errorHandler.error(new XBRLRenderingModelException(e.getMessage(), e));
		}

		@Override
		public void fatalError(RenderingLinkProcessorException e) {
			errorHandler.fatalError(new XBRLRenderingModelException(e.getMessage(), e));
		}
	}
}
