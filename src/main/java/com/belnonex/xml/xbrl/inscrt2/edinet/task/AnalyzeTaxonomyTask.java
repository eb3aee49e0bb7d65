/*
 * Background task that obtains an EdinetTaxonomy from an EdinetTaxonomyCache built on the given
 * cache directory and option model. The mode and the forceReload flag are passed to the cache
 * unchanged. Callers read the result through getEdinetTaxonomy after the task has run; until then
 * it is null.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.task;

import com.belnonex.xml.xbrl.inscrt2.edinet.EdinetTaxonomyCache;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;

public class AnalyzeTaxonomyTask extends Task
{	private String cacheDirectory;
	private boolean forceReload;
	private int analyzeMode;
	private EdinetTaxonomyOptionModel optionModel;

	public AnalyzeTaxonomyTask(String cacheDirectory, EdinetTaxonomyOptionModel optionModel, int mode, boolean forceReload)
	{	super();
		this.cacheDirectory = cacheDirectory;
		this.optionModel = optionModel;
		this.analyzeMode = mode;
		this.forceReload = forceReload;
		this.setName("EDINETタクソノミの登録");
	}

	/**
	 * Package-private; it is set only by performTask.
	 */
	EdinetTaxonomy edinetTaxonomy;

	protected void performTask() throws TaskCanceledException, Exception
	{	if (null != this.getStatusHandler())
		{	this.getStatusHandler().setIndeterminate(true);
			this.getStatusHandler().setCurrentStatus(MessageCreator.createMessage("common.msgNowProcessing"));
		}

		EdinetTaxonomyCache edinetTaxonomyCache = new EdinetTaxonomyCache(cacheDirectory);
		edinetTaxonomyCache.setModel(optionModel);
		edinetTaxonomy = edinetTaxonomyCache.getEdinetTaxonomy(analyzeMode,	forceReload);
	}

	public EdinetTaxonomy getEdinetTaxonomy()
	{	return edinetTaxonomy;
	}
}
