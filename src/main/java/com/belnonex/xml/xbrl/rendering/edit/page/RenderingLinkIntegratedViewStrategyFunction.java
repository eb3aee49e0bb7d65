/*
 * Builds the report document creator for the integrated view. It prefers one driven by
 * rendering-link meta-information and falls back to the general creator if building that one
 * throws. When the console pane exists, processor diagnostics go to it at severity 0 to 3.
 * isAvailable accepts an instance only when its taxonomy set has at least one resolving
 * identifier-component relation link.
 */
package com.belnonex.xml.xbrl.rendering.edit.page;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorErrorHandler;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.rendering.processor2.RenderingLinkProcessor2;

public class RenderingLinkIntegratedViewStrategyFunction implements IntegratedViewStrategyFunction {
	
	private Editor editor;
	
	//*************************************************************************
	// Constructor
	//*************************************************************************
	
	public RenderingLinkIntegratedViewStrategyFunction(Editor editor) {
		this.editor = editor;
	}
	
	//*************************************************************************
	// <<implements>> IntegratedViewStrategyFunction
	//*************************************************************************
	
	public RenderingReportDocumentCreator createRenderingReportDocumentCreator(
			DimensionalInstance instance, int strategy) throws Exception {
		// A new processor is made on each call, so error handlers are never shared between calls.
		RenderingLinkProcessor2 linkProcessor = new RenderingLinkProcessor2();
		
		// The console pane is looked up by id and may be null; in that case this code logs no
		// processor diagnostics.
		final ConsoleEditorPane consolePane = (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(editor, "pane.console");
		if (consolePane != null) {
			// Severity mapping: message 0, warning 1, error 2, fatal error 3.
			linkProcessor.setErrorHandler(new RenderingLinkProcessorErrorHandler() {
				
				public void error(RenderingLinkProcessorException e) {
					consolePane.log(2, e.getMessage());
				}
				
				public void fatalError(RenderingLinkProcessorException e) {
					consolePane.log(3, e.getMessage());
				}
				
				public void message(String message) {
					consolePane.log(0, message);
				}
				
				public void warning(RenderingLinkProcessorException e) {
					consolePane.log(1, e.getMessage());
				}
			});
		}
		
		try {
			// Meta-information is built from the whole taxonomy set behind the instance's
			// dimensional taxonomy.
			RenderingMetaInformation rmi = linkProcessor.buildTaxonomyRenderingMetaInformation(instance.getDimensionalTaxonomy().getTaxonomySet(), null);
			
			// The rendering-link creator gets 0 rather than the strategy argument; only the
			// fallback creator uses strategy.
			RenderingLinkRenderingReportDocumentCreator creator = new RenderingLinkRenderingReportDocumentCreator(instance, rmi, 0);
			creator.setCreateShowAllDimensionMembersPage(true);
			
			if (consolePane != null) {
				creator.setLogHandler(consolePane);
			}
			return creator;
		} catch (Exception e) {
			// Any exception while building meta-information or the rendering-link creator leads
			// here. The exception is not logged, and the general creator is built with the
			// caller's strategy.
			GeneralRenderingReportDocumentCreator creator = new GeneralRenderingReportDocumentCreator(instance, strategy);
			creator.setCreateShowAllDimensionMembersPage(true);
			return creator;
		}
	}
	
	public boolean isAvailable(DimensionalInstance instance) {
		// Counts root user relation links filtered as resolving, with the identifier-component
		// arcrole.
		int resolvingIdentifierArcs = instance.getDimensionalTaxonomy().getTaxonomySet().getRootUserRelationLinks(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2008/rendering/arc/identifier-component").size();
		
		// Zero such links means the taxonomy has no identifier structure to render with this
		// strategy.
		if (resolvingIdentifierArcs == 0) {
			return false;
		} else {
			return true;
		}
	}
}
