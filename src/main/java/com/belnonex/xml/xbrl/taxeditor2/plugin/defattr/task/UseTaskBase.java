/*
 * Runs as a cancellable Task over every editable document that XWandUtils.getAllDocuments returns
 * for a TaxonomySet. It walks every arc of every XLink declaration and sets the use-specified flag
 * to the subclass's isSpecified value wherever the arc's use is optional. performTask resets
 * progress, logs the processing message, calls applyToUseArcs and logs the elapsed milliseconds.
 * applyToUseArcs counts editable documents first, then reports a percentage and checks for
 * cancellation after each one.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public abstract class UseTaskBase extends Task{
	/**
	 * Set once in the constructor and read only through performTask.
	 */
	private TaxonomySet taxonomySet;
	/**
	 * A null value lets every document be processed.
	 */
	private TaxonomyEditability editability;


	public UseTaskBase(TaxonomySet taxonomySet, TaxonomyEditability editability){
		this.taxonomySet = taxonomySet;
		this.editability = editability;
	}

	/**
	 * 処理を行います。 [説明]
	 * TaxonomySet内のuseがoptionalのアークのuseのspecifiedにisSpecifiedの値(true or false)を設定します。
	 */
    @Override
	protected final void performTask() throws Exception{
		super.performTask();

		getStatusHandler().setProgressValue(0);
		getStatusHandler().setIndeterminate(false);
		getLogHandler().log(0, MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.processing"));
		getStatusHandler().setCurrentStatus(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.processing"));
		
		long startTime = System.currentTimeMillis();

		// Any exception, cancellation included, is wrapped in a TaskException for this task.
		try{
			applyToUseArcs(taxonomySet, editability);
		}catch(Exception ex){
			throw new TaskException(this, ex);
		}
		long endTime = System.currentTimeMillis();
		Long time = new Long(endTime - startTime);
		getLogHandler().log(0, MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.processComp",new Object[]{time}));
	}

	/**
	 * 編集可能な文書にあるアークのうち、useがoptionalのものに<br>
	 * useのspecifiedを設定します。
	 *
	 * @param taxonomySet
	 *            [I] TaxonomySetオブジェクト<br>
	 * @param editability
	 *            [I]TaxonomyEditabilityオブジェクト<br>
	 */
	private void applyToUseArcs(TaxonomySet taxonomySet, TaxonomyEditability editability)
			throws Exception{
		// The first pass counts the editable documents. The second pass uses the same filter, so
		// done reaches total exactly.
		int done = 0;
		int total = 0;

		XBRLDocumentList docs = XWandUtils.getAllDocuments(taxonomySet);

		int size1 = docs.size();

		for (int i = 0; i < size1; i++) {
			XBRLDocument xbrlDocument = docs.get(i);
			if (editability != null && !editability.isEditable(xbrlDocument))
				continue;
			total++;
		}

		int size = docs.size();

		for (int i = 0; i < size; i++) {
			XBRLDocument xbrlDocument = docs.get(i);
			if (editability != null && !editability.isEditable(xbrlDocument))
				continue;

			XLinkDeclList xlinkDeclList = xbrlDocument.getXLinkDecls();
			int size2 = xlinkDeclList.size();
			for (int j = 0; j < size2; j++) {
				LinkInformationList linkInfoList = xlinkDeclList.get(j)
						.getLinkInformationList();

				// Unlike the order task, every link is scanned whatever its link type, and an
				// empty list simply skips the inner loop.
				int size3 = linkInfoList.size();
				for (int k = 0; k < size3; k++) {
					Arc arc = linkInfoList.get(k).getArc();
					
					String use = arc.getUse();
					
					// Only the exact string optional matches, and putting the constant first means
					// a null use does not throw. Arcs with a null use or with use prohibited keep
					// their flag.
					if ("optional".equals(use)) {
						arc.setUseSpecified(isSpecified());
					}
				}
			}

			done++;

			// total is at least 1 here. With 2 editable documents the progress goes 50 and then
			// 100.
			int progress = done * 100 / total;
			getStatusHandler().setProgressValue(progress);

			// Checked only between documents, so a document in progress is always finished.
			checkCanceled();
		}

		// Reported even when there were no editable documents.
		getStatusHandler().setProgressValue(100);
	}

	/**
	 * 設定値のときtrueを返します。<br>
	 *
	 * @return 項目の設定値
	 */
	protected abstract boolean isSpecified();

	/**
	 * キャンセルされた場合、TaskCanceledException例外を投げます。<br>
	 */
	private void checkCanceled(){
		if (isCanceled()) {
			throw new TaskCanceledException();
		}
	}
}
