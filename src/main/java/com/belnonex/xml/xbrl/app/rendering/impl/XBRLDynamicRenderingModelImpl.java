/*
 * Wraps a tree of dynamic rendering elements and resolves it against XBRL data, either a taxonomy
 * set or an instance, to produce a new dynamic model or a static model. Each path builds a fresh
 * document context and tries to lift the input to its dimensional form, falling back to the plain
 * input when the dimension processor throws. It then calls resolve on the root with the filter
 * from createCategorizedFilter and the shared formatter manager. The static path also converts the
 * result, numbers every field and enables data-update notifications before wrapping it.
 */
package com.belnonex.xml.xbrl.app.rendering.impl;

import com.belnonex.xml.xbrl.app.rendering.XBRLDynamicRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;
import com.belnonex.xml.xbrl.app.rendering.XBRLStaticRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementUtils;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.MutableAttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.XPathExprException;

import java.util.List;
import java.util.Locale;

public class XBRLDynamicRenderingModelImpl
	implements XBRLDynamicRenderingModel {
	
	public static final String MODEL_NSURI = 
		"http://xbrl.belnonex.com/2007/rendering/model";
	
	private DynamicElement element;
	private FormatterManager formatterManager;
	/**
	 * Defaults to printing on standard error. The XPath bridge reads this field only when an error
	 * occurs, so replacing it later also redirects errors from contexts already created, and
	 * setting null silences them.
	 */
	private XBRLRenderingModelErrorHandler errorHandler =
		new ConsoleXBRLRenderingModelErrorHandler();
	
	private XBRLDimensionProcessor dimProc;
	private String baseSystemId;
	
	public XBRLDynamicRenderingModelImpl(
		DynamicElement element,
		FormatterManager formatterManager,
		String baseSystemId
	) {
		this.element = element;
		this.formatterManager = formatterManager;
		this.baseSystemId = baseSystemId;
		
		// Its error handler discards every callback, so dimensional failures reach this class only
		// as a thrown XBRLDimensionException, which the resolve and static-model methods catch in
		// order to fall back to the non-dimensional input.
		this.dimProc = new XBRLDimensionProcessor();
		this.dimProc.setErrorHandler(
			new XBRLDimensionErrorHandler() {
				
				public void message(String message) {}
				public void warning(XBRLDimensionException e) {}
				public void error(XBRLDimensionException e) {}
				public void fatalError(XBRLDimensionException e) {}
				
			}
		);
	}
	
	
	
	public XBRLDynamicRenderingModel resolve(
		TaxonomySet taxonomySet
	) {
		XBRLDocumentContext xbrlDc = createXBRLDocumentContext();
		
		try {
			xbrlDc.setDimensionalTaxonomy(
				dimProc.createDimensionalTaxonomy(taxonomySet));
		}
		catch (XBRLDimensionException e) {
			xbrlDc.setTaxonomySet(taxonomySet);
		}
		
		// The taxonomy path resolves at level 1, while both instance paths use 15.
		xbrlDc.setResolveLevel(1);

		CategorizedFilter
			tmpFilter = createCategorizedFilter();

		DynamicElement newRoot =
			element.resolve(
				xbrlDc, tmpFilter, formatterManager);
		
		// The result is a separate model around the resolved root that keeps this model's
		// formatter manager, base system id and error handler.
		XBRLDynamicRenderingModelImpl newModel =
			new XBRLDynamicRenderingModelImpl(
				newRoot, formatterManager, baseSystemId);
		newModel.setErrorHandler(errorHandler);
		
		return newModel;
	}
	
	
	
	public XBRLDynamicRenderingModel resolve(
		Instance instance
	) {
		
		XBRLDocumentContext xbrlDc = createXBRLDocumentContext();
		
		try {
			xbrlDc.setDimensionalInstance(
				dimProc.createDimensionalInstance(instance));
		}
		catch (XBRLDimensionException e) {
			xbrlDc.setInstance(instance);
		}
		
		xbrlDc.setResolveLevel(15);

		CategorizedFilter
			tmpFilter = createCategorizedFilter();
		
		DynamicElement newRoot =
			element.resolve(xbrlDc, tmpFilter, formatterManager);
		
		XBRLDynamicRenderingModelImpl newModel = 
			new XBRLDynamicRenderingModelImpl(
				newRoot, 
				formatterManager,
				baseSystemId);
		newModel.setErrorHandler(errorHandler);
		
		return newModel;
	}
	
	
	
	/**
	 * Any Throwable, including Errors such as NoClassDefFoundError, is wrapped in
	 * XBRLRenderingModelException with the cause kept.
	 */
	public XBRLStaticRenderingModel createStaticRenderingModel(Instance instance)
		throws XBRLRenderingModelException {
		try {
			XBRLDocumentContext xbrlDc = createXBRLDocumentContext();
			xbrlDc.setResolveLevel(15);
			
			// Same fallback as resolve(Instance): if the instance cannot be made dimensional, the
			// plain instance is set instead and resolution continues.
			try {
				xbrlDc.setDimensionalInstance(
					dimProc.createDimensionalInstance(instance));
			} catch (XBRLDimensionException e) {
				xbrlDc.setInstance(instance);
			}
			
			return createStaticRenderingModel(xbrlDc);
		} catch (Throwable t) {
			throw new XBRLRenderingModelException(
				"Failed to create static rendering model : " + t.getMessage(),
				t);
		}
	}
	
	

	public XBRLStaticRenderingModel createStaticRenderingModel(
		DimensionalInstance instance
	)
		throws XBRLRenderingModelException {
		try {
			XBRLDocumentContext xbrlDc = createXBRLDocumentContext();
			xbrlDc.setResolveLevel(15);
			
			// Here the caller supplies the dimensional instance, so no conversion or fallback is
			// attempted.
			xbrlDc.setDimensionalInstance(instance);
			
			return createStaticRenderingModel(xbrlDc);
		} catch (Throwable t) {
			throw new XBRLRenderingModelException(
				"Failed to create static rendering model : " + t.getMessage(),
				t);
		}
	}

	
	
	/**
	 * Resolves the root against the given context and converts it to a static tree. It returns a
	 * static model holding that context, the tree and the context's instance, and wraps any
	 * failure with its cause kept.
	 */
	public XBRLStaticRenderingModel createStaticRenderingModel(
		XBRLDocumentContext xbrlDc
	)
		throws XBRLRenderingModelException {
		try {
			CategorizedFilter
				tmpFilter = createCategorizedFilter();
			
			DynamicElement dynamicElement =
				element.resolve(
					xbrlDc, tmpFilter, formatterManager);

			StaticElement root = dynamicElement.convertToStaticElement();

			//すべてのフィールドにrnd-model:fieldIndex属性を付加
			List allFields =
				DynamicElementUtils.getAllDescendantElements(
					root, 
					StaticField.class,
					true, false
				);
			// The index is the field's position among all static fields found, counted from 0, and
			// it is added only to fields that accept user attributes; fields that don't still use
			// up a number. With fields A (mutable), B (not) and C (mutable), A gets "0" and C gets
			// "2".
			int len = allFields.size();
			for (int i=0; i<len; i++) {
				StaticField field = (StaticField)allFields.get(i);
				if (field instanceof MutableAttributesProvider) {
					MutableAttributesProvider map =
						(MutableAttributesProvider)field;
					UserAttrs userAttrs = map.getUserAttrs();
					// The field receives a new attributes object built from its existing ones plus
					// the namespace, qualified name and index value.
					map.setUserAttrs(
						new UserAttrsImpl(
							userAttrs, 
							MODEL_NSURI,
							"rnd-model:fieldIndex",
							String.valueOf(i)
						)
					);
				}
			}
			
			
			// The context was created with update notifications ignorable, so the resolution above
			// does not trigger them. Turning that off here, after the tree is built and indexed,
			// lets later updates made through the static model be notified.
			xbrlDc.setIgnorableNotifyDataUpdated(false);
			
			XBRLStaticRenderingModelImpl model =
				new XBRLStaticRenderingModelImpl(
					xbrlDc, root, xbrlDc.getInstance());
			
			return model;
			
		} catch (Throwable t) {
			throw new XBRLRenderingModelException(
				"Failed to create static rendering model : " + t.getMessage(),
				t);
		}
	}
	
	
	
	
	protected XBRLDocumentContext createXBRLDocumentContext() {
		XBRLDocumentContext ctx = new XBRLDocumentContext();

		// Labels are looked up in the standard XBRL link and label roles, in the language of the
		// JVM's default locale.
		ctx.setLabelXLinkRole(
			"http://www.xbrl.org/2003/role/link"			);
		ctx.setLabelRole(
			"http://www.xbrl.org/2003/role/label"			);
		ctx.setLabelLanguage(
			Locale.getDefault().getLanguage()				);
		
		/**
		 * XPathのエラーをerrorHandlerへ通知する
		 */
		ctx.getXPath2Evaluator().setErrorHandler(
			new ExprErrorHandlerImpl()						);
		ctx.setBaseSystemId(baseSystemId);

		/* notifyUpdatedDataは、rootElement.update()メソッドを
		 * 明示的に呼出すときのみ処理してください。
		 */
		ctx.setIgnorableNotifyDataUpdated(true);

		return ctx;
	}
	
	/**
	 * Every resolve path takes its filter from here. The default is the shared empty filter, and
	 * subclasses can override this method to supply another.
	 */
	protected CategorizedFilter createCategorizedFilter() {
		return EmptyCategorizedFilter.INSTANCE;
	}
	
	
	
	public DynamicElement getDynamicElement() {
		return element;
	}
	
	public XBRLRenderingModelErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setErrorHandler(XBRLRenderingModelErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
	
	
	
	/**
	 * Bridges XPath evaluator errors into the rendering error handler by wrapping each
	 * XPathExprException, with its message and cause, as an XBRLRenderingModelException reported
	 * through error().
	 */
	private class ExprErrorHandlerImpl
		implements ExprErrorHandler {

		public void error(XPathExprException e) {
			if (errorHandler != null) {
				errorHandler.error(
					new XBRLRenderingModelException(e.getMessage(), e));
			}
		}
	}
	
}
