/*
 * Abstract base for tasks that walk every document of a taxonomy set and pass each XLink
 * declaration to a subclass hook. performTask resets the modified flag, logs a start message, then
 * runs processDocuments, which filters documents by editability and calls processDocument for each
 * one. processDocument skips schemas in ignorable namespaces and calls processReference once per
 * declaration, checking for cancellation after each call. Subclasses use removeReference to delete
 * a single link and setModified to record changes, and callers read the result through isModified
 * after the run.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres.task;

import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.OptimizeResourcePlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.res.OptimizeResourceResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public abstract class ReferenceTaskBase extends Task {
    private TaxonomySet taxonomySet;
    private TaxonomyEditability editability;
    /**
     * Cleared at construction and at the start of every run; only subclasses change it, through
     * setModified.
     */
    private boolean modified;
    
    static {
        // register resource bundle
        MessageCreator.addResourceBundle(
                OptimizeResourceResourceKeys.RESOURCE_NAME,
                OptimizeResourcePlugin.class.getClassLoader());
    }
    
    public ReferenceTaskBase(TaxonomySet taxonomySet,
                             TaxonomyEditability editability) {
        this.taxonomySet = taxonomySet;
        this.editability = editability;
        this.modified = false;
    }

    /**
     * The parent's performTask runs first. Any Exception thrown while processing documents is
     * wrapped in a TaskException for this task, so the completion message is logged only after a
     * run with no exception.
     */
    protected final void performTask() throws Exception {
        super.performTask();
        modified = false;
        getLogHandler().log(
                0,
                MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimizing"));
        getStatusHandler().setCurrentStatus(
                MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimizing"));
        long start = System.currentTimeMillis();
        
        try {
            processDocuments(taxonomySet, editability);
        } catch (Exception e) {
            throw new TaskException(this, e);
        }
        
        long end = System.currentTimeMillis();
        // Elapsed wall-clock time in milliseconds; for example, start 1000 and end 1250 give 250,
        // passed as the only message argument.
        Long msec = new Long(end - start);
        Object[] args = { msec };
        getLogHandler().log(
                0,
                MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimizecomp",
                        args));
    }
    
    private void processDocuments(TaxonomySet taxonomySet,
                                  TaxonomyEditability editability) throws TaskException {
        XBRLDocumentList list = XWandUtils.getAllDocuments(taxonomySet);
        for (int i = 0, imax = list.size(); i < imax; i++) {
            XBRLDocument document = list.get(i);
            // A null editability means every document is processed; otherwise only documents it
            // reports as editable are processed.
            if (editability == null || editability.isEditable(document)) {
                processDocument(document);
            }
        }
    }
    
    private void processDocument(XBRLDocument document) throws TaskException {
        // Only XML schema documents are checked for an ignorable target namespace, and the cast
        // relies on this type check.
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            String tns = ((XMLSchema) document).getTargetNamespace();
            // XBRLで無視できる名前空間のスキーマは除外
            if (XBRLStringManager.isXbrlIgnorableNsURI(tns)) {
                return;
            }
        }
        
        XLinkDeclList declList = document.getXLinkDecls();
        for (int i = 0, imax = declList.size(); i < imax; i++) {
            processReference(declList.get(i));
            // Cancellation is checked between declarations, so a cancel request takes effect only
            // after the current processReference call returns.
            checkCanceled();
        }
    }
    
    /**
     * Called once for each XLink declaration of every processed document, in list order.
     */
    protected abstract void processReference(XLinkDecl decl) throws TaskException;

    protected final void removeReference(ResourceLinkModel model) {
        ResourceLink resLink = model.getResourceLink();
        Anchor anchor = model.getAnchor();
        Resource resource = model.getResource();
        LinkInformation linkInfo = model.getLinkInformation();
        // The owning declaration is read before any removal so the link can also be detached from
        // it at the end.
        XLinkDecl decl = linkInfo.getOwnerXLinkDecl();
        resLink.removeLinkInformation(anchor, resource, linkInfo);
        // The anchor–resource pair is dropped only when no link information remains. For example,
        // a pair with two entries keeps its resource after one removal and loses it when the
        // second entry is removed.
        if (resLink.getLinkInformationList(anchor, resource).size() == 0) {
            resLink.removeResource(anchor, resource);
        }
        decl.removeLinkInformation(linkInfo);
    }
    
    private void checkCanceled() {
        if (isCanceled()) {
            throw new TaskCanceledException();
        }
    }

    public final boolean isModified() {
        return modified;
    }

    protected final void setModified(boolean b) {
        this.modified = b;
    }

}
