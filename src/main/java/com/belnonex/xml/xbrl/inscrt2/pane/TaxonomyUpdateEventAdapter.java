/*
 * Turns model change events from the taxonomy editor into TaxonomyUpdateModel notifications, and
 * replays the user's last element or derived-type selection after edits. The constructor registers
 * the adapter as a selection listener, so modelSelectionChanged keeps the current ElementDecl or
 * derived-type model. eventOccurred dispatches TAXONOMY_UPDATED through the editor's event manager
 * according to which model type changed, and for several types replays the stored selection on the
 * Swing event thread. When an element-added event carries a non-tuple declaration, the owning
 * taxonomy set is finalized with a private XBRL processor.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.io.IOException;

import javax.swing.SwingUtilities;

import org.xml.sax.SAXException;

/**
 * Adapter Class for forwarding the updated event of Taxonomy
 */
public class TaxonomyUpdateEventAdapter implements ModelEventListener,
		ModelSelectionListener {

	/**
	 * Built once per adapter; in this class it is used only to finalize taxonomy sets after
	 * element additions.
	 */
	private XBRLProcessor xbrlProc;
	
	private Editor editor;
	/**
	 * Both start null, and a recognised selection change leaves at most one of the two set,
	 * because modelSelectionChanged clears the other.
	 */
	private ElementDecl selectedElementDecl;
	private ContentModelModel selectedDerivedType;
	
	/**
	 * constructor
	 */
	public TaxonomyUpdateEventAdapter(Editor editor) {
		this.editor = editor;
		xbrlProc = XWandUtils.createXBRLProcessor();

		// the processor need error handler
		xbrlProc.setErrorHandler(new XBRLErrorHandler() {

			public void fatalError(XBRLProcessorException e)
					throws XBRLProcessorException {
			}

			public void error(XBRLProcessorException e)
					throws XBRLProcessorException {
			}

			public void warning(XBRLProcessorException e)
					throws XBRLProcessorException {
			}

			public void message(XBRLProcessorException e)
					throws XBRLProcessorException {
			}
		});
		
		// register ModelSelectionListener 
		editor.getModelSelectionManager().addModelSelectionListener(this);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {

		// create model for notification
		if(model.isModelTypeSupported(LinkModel.TYPE)) {
			LinkModel lm = (LinkModel)model;
			// The notification carries the link type of the changed link.
			TaxonomyUpdateModel tum = new TaxonomyUpdateModel(lm.getLinkType());
			
			// fire an event that the taxonomy has updated
			editor.getModelEventManager().dispatchModelEvent(
					source, tum, TaxonomyUpdateModel.TAXONOMY_UPDATED);
			
		}else if(model.isModelTypeSupported(XMLSchemaModel.TYPE)){
			// Schema changes build the notification from the boolean constructor instead of a link
			// type.
			TaxonomyUpdateModel tum = new TaxonomyUpdateModel(true);
			
			// fire an event that the taxonomy has updated 
			editor.getModelEventManager().dispatchModelEvent(
					source, tum, TaxonomyUpdateModel.TAXONOMY_UPDATED);
			
		}else if(model.isModelTypeSupported(XLinkDeclModel.TYPE)){
			// XLinkDecl changes dispatch no notification and do not replay the selection; the
			// owner document is only looked up.
			XLinkDecl decl = 
				((XLinkDeclModel)model).getXLinkDecl();

			if(decl != null){
				Linkbase lb = (Linkbase)decl.getOwnerDocument();

				if(lb != null){
				}
			}
			
		}else if(model.isModelTypeSupported(LinkInformationModel.TYPE)){
			LinkInformationModel aModel = (LinkInformationModel)model;
			// Precondition: getLinkInformation() must return non-null, or this line throws
			// NullPointerException.
			Link aLink = aModel.getLinkInformation().getOwnerLink();

			TaxonomyUpdateModel aTUModel;
			
			//only present linkType.
			if(aLink != null){
				aTUModel = new TaxonomyUpdateModel(aLink.getLinkType());
			}else{
				LinkModel linkModel = aModel.getLinkModel();
				//if NOT Child Link of LinkInformationModel, link is link itself from LinkModel.
				if(linkModel != null){
					aTUModel = new TaxonomyUpdateModel(linkModel.getLinkType());
				}else{//output no processed message. 
					int omitList[] = {0};
						aTUModel = new TaxonomyUpdateModel(false,omitList);
				}
			}
			
			// fire an event that the taxonomy has updated
			editor.getModelEventManager().dispatchModelEvent(
					source, aTUModel, TaxonomyUpdateModel.TAXONOMY_UPDATED);

			// The replay is queued with invokeLater, so it runs only after the current event has
			// been handled, following the dispatch above.
			selectElementDeclOrDerivedType();
			
		}else if(model.isModelTypeSupported(LinkModificationModel.TYPE)){
			LinkModificationModel lmm = (LinkModificationModel)model;
			TaxonomyUpdateModel tum = new 
				TaxonomyUpdateModel(lmm.getLinkbaseType());

			// fire an event that the taxonomy has updated
			editor.getModelEventManager().dispatchModelEvent(source, tum,
					TaxonomyUpdateModel.TAXONOMY_UPDATED);

			selectElementDeclOrDerivedType();

		}else if(model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)){
			selectElementDeclOrDerivedType();
		}else if(model.isModelTypeSupported(ContentModelModel.TYPE)){
			selectElementDeclOrDerivedType();
		}else if(model.isModelTypeSupported(ContentModelModificationModel.TYPE)){
			selectElementDeclOrDerivedType();
		}

		// finalize the taxonomy set when a non-tuple element declaration is added
		if(eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED)){
			ElementDeclModel elModel = (ElementDeclModel)model;
			ElementDecl elementDecl = elModel.getElementDecl();
			
			// Tuple declarations return early and skip finalization.
			if(elementDecl.isTupleDecl()){
				return;
			}
			
			try{
				// The second argument is passed as false; failures are only printed, and the
				// caller never learns that finalization failed.
				xbrlProc.finalizeTaxonomySet(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),false);
			}catch(IOException e) {
				e.printStackTrace();
			}catch(SAXException e){
				e.printStackTrace();
			}catch(XBRLProcessorException e){
				e.printStackTrace();
			}
		}
		
		return;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
	 */
	public void modelSelectionChanged(Object source, Model selectedModel) {
		
		// select ElementDecl or DerivedType
		if(selectedModel.isModelTypeSupported(ElementDeclModel.TYPE)){
			selectedElementDecl = ((ElementDeclModel)selectedModel).getElementDecl();
			selectedDerivedType = null;
		}else if(selectedModel.isModelTypeSupported(DerivedTypeModel.TYPE)){
			// The field keeps the result of cloneModel(), not the selected instance itself, and
			// that copy is what gets replayed later.
			selectedDerivedType = ((DerivedTypeModel)selectedModel).cloneModel();
			selectedElementDecl = null;
		}
		
	}
	
	/*
	 * Re-fires the last selection later on the event dispatch thread.
	 */
	private void selectElementDeclOrDerivedType() {
		
		if(selectedElementDecl != null){
			// The field is read when the task runs, not when it is queued, so a selection made in
			// between is the one that gets replayed.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					ElementDeclModel ed = new ElementDeclModel(selectedElementDecl);
					editor.getModelSelectionManager().fireModelSelectionChanged(
							TaxonomyUpdateEventAdapter.this, ed);
				}
			});
		}else if(selectedDerivedType != null){
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					// The field is checked again because a later element selection may set it to
					// null before the queued task runs.
					if(selectedDerivedType != null){
						editor.getModelSelectionManager().fireModelSelectionChanged(
								TaxonomyUpdateEventAdapter.this, selectedDerivedType);
					}
				}
			});
		};
	}
	
}
