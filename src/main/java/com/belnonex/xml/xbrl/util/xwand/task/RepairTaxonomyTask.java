/*
 * Loads a serialized taxonomy set from a file and keeps it for `getTaxonomySet`. The constructor
 * builds a dedicated processor whose errors go to a handler bound to this task.
 * `setEntityResolver` forwards to that processor, so it must be called before `performTask` to
 * take part in deserialization. `performTask` takes a shared lock on the file, deserializes the
 * set, releases the lock and logs the elapsed time.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.channels.FileLock;

/**
 *	Task for Taxonomy Repair
 */
public class RepairTaxonomyTask extends Task {
	/**
	 * Created once per task and configured by the constructor and `setEntityResolver`.
	 */
	XBRLProcessor processor;
	/**
	 * Stays null until `performTask` has deserialized successfully.
	 */
	TaxonomySet taxonomySet;
	File file;
	XBRLEntityResolver entityResolver;

	static {
		// Registers the resource bundles at class load, so the message keys used here resolve
		// before any instance exists.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Constructor.
	 * 
	 * @param file
	 *            the serialized taxonomy set file.
	 */
	public RepairTaxonomyTask(File file) {
		setName(MessageCreator.createMessage("common_xwand.msgRepairTaxonomy"));
		this.file = file;
		this.processor = XWandUtils.createXBRLProcessor();
		TaskXBRLErrorHandler handler = new TaskXBRLErrorHandler(this);
		processor.setErrorHandler(handler);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void performTask() throws Exception {
		if (getStatusHandler() != null) {
			// The duration of deserialization is unknown, so progress is shown as indeterminate.
			getStatusHandler().setIndeterminate(true);
		}
		long start = System.currentTimeMillis();
		FileInputStream fis = new FileInputStream(this.file);
		// Requests a shared (read) lock over the whole file; `tryLock` returns null instead of
		// waiting when another program holds an overlapping lock.
		FileLock fl = fis.getChannel().tryLock(0, Long.MAX_VALUE, true);
		if (fl == null) {
			fis.close();
			// Fails the task instead of reading a file another program holds locked.
			throw new SecurityException("The file '" + this.file + "' is locked.");
		}
		InputStream is = new BufferedInputStream(fis);
		try {
			this.taxonomySet = processor.deserializeTaxonomySet(is);
		} finally {
			// Releases the lock before closing, and only while it is still valid.
			if (fl.isValid()) {
				fl.release();
			}
			is.close();
		}
		long end = System.currentTimeMillis();

		// Elapsed time covers locking and deserialization; it is the single argument of the
		// completion message.
		Long numberOfMillsec = new Long(end - start);
		Object[] args = { numberOfMillsec };
		getLogHandler().log(0, MessageCreator.createMessage("common.message.repairTaxonomyCompleted", args));
	}

	public TaxonomySet getTaxonomySet() {
		return this.taxonomySet;
	}

	/**
	 * Returns only what was set through `setEntityResolver`, otherwise null.
	 */
	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}

	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
		// Keeps the processor in step with the stored value so deserialization uses this resolver.
		processor.setEntityResolver(entityResolver);
	}
}
