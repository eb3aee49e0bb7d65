/*
 * Runs as a cancellable Task over every schema of a TaxonomySet. For each non-abstract element
 * declaration in an editable schema, it sets the abstract-specified flag to the value the subclass
 * returns from isSpecified. performTask resets the progress bar, logs and shows a processing
 * message, calls applyToSchemas, then logs the elapsed milliseconds. applyToSchemas first counts
 * the editable schemas so it can report a percentage after each one, and it checks for
 * cancellation between schemas.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public abstract class AbstractTaskBase extends Task{
	/**
	 * Set once in the constructor and read only by performTask. The schemas to process come from
	 * its getAllSchemas list.
	 */
	private TaxonomySet taxonomySet;
	/**
	 * Filter that decides which schemas are changed. A null value lets every schema through.
	 */
	private TaxonomyEditability editability;


	public AbstractTaskBase(TaxonomySet taxonomySet, TaxonomyEditability editability){
		this.taxonomySet = taxonomySet;
		this.editability = editability;
	}

	/**
	 * 処理を行います。 [説明]
	 * TaxonomySet内のElementDeclのabstractにISSPECIFIEDの値(true or false)を設定します。
	 */
    @Override
	protected final void performTask() throws Exception{
		// Lets the base Task do its own start-up before the status handler is reset.
		super.performTask();

		getStatusHandler().setProgressValue(0);
		getStatusHandler().setIndeterminate(false);
		getLogHandler().log(0, MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.processing"));
		getStatusHandler().setCurrentStatus(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.processing"));
		
		long startTime = System.currentTimeMillis();

		// Every exception from applyToSchemas is wrapped in a TaskException for this task. This
		// includes the unchecked TaskCanceledException from checkCanceled, because it is caught as
		// Exception here.
		try{
			applyToSchemas(taxonomySet, editability);
		}catch(Exception ex){
			throw new TaskException(this, ex);
		}
		long endTime = System.currentTimeMillis();
		// Elapsed wall-clock milliseconds, boxed so it can be passed as the message argument. A
		// failed run never reaches this log.
		Long time = new Long(endTime - startTime);
		getLogHandler().log(0, MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.processComp",new Object[]{time}));
	}

	/**
	 * 対象のスキーマにあるelementDeclにabstractのspecifiedを設定します。<br>
	 * ただし、Abstractがタグ内にない場合のみ属性の値を設定します。
	 *
	 * @param taxonomySet
	 *            [I] TaxonomySetオブジェクト<br>
	 * @param editability
	 *            [I]TaxonomyEditabilityオブジェクト<br>
	 */
	private void applyToSchemas(TaxonomySet taxonomySet, TaxonomyEditability editability)
			throws Exception{
		// total counts only schemas that pass the editability filter. The second pass applies the
		// same filter, so done ends equal to total.
		int done = 0;
		int total = 0;

		XBRLDocumentList innerSchemas = taxonomySet.getAllSchemas();
		int size = innerSchemas.size();
		for (int i=0; i<size; i++){
			XMLSchema xmlSchema = (XMLSchema) innerSchemas.get(i);
			if (editability!=null && !editability.isEditable(xmlSchema))
				continue;
			total++;
		}

		size = innerSchemas.size();
		for (int i=0; i<size; i++) {
			XMLSchema xmlSchema = (XMLSchema) innerSchemas.get(i);
			if (editability!=null && !editability.isEditable(xmlSchema))
				continue;

			ElementDeclList elements = xmlSchema.getElementDecls();
			ElementDecl elementDecl = null;
			int size2 = elements.size();
			//スキーマ下のエレメントを設定
			for(int j=0;j<size2;j++){
				elementDecl = elements.get(j);
				//そのエレメントがAbstract以外の時だけ、abstractのspecifiedを設定
				if (!elementDecl.isAbstract())
					elementDecl.setAbstractSpecified(isSpecified());
			}

			done++;

			// Integer percentage. With 3 editable schemas it reports 33, 66 and then 100. total is
			// at least 1 here, because this line runs only for schemas the first pass counted.
			int progress = done * 100 / total;
			getStatusHandler().setProgressValue(progress);

			// Cancellation is checked only between schemas, so the current schema is always
			// finished first. Schemas already processed keep their changes.
			checkCanceled();
		}

		// Reported even when no schema was editable and the loop changed nothing.
		getStatusHandler().setProgressValue(100);
	}

	/**
	 * 設定値のときtrueを返します。<br>
	 *
	 * @return このTaskの属性の設定値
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
