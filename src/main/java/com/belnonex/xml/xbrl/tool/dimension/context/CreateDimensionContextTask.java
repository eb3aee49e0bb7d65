/*
 * Runs a DimensionContextCreator as a cancellable task that reports progress and keeps the
 * resulting contexts for getCreatedContexts. performTask first installs a state handler that
 * updates the status and stops the work on cancellation. It then either creates contexts for both
 * a duration and an instant period, or passes the base context straight to the creator, and
 * finally removes the handler.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import org.w3c.dom.DocumentFragment;

/**
 * Context作成用のタスクです。
 */
public class CreateDimensionContextTask extends Task {

	static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	private DimensionContextCreator creator;
	private Context baseContext;
	private DocumentFragment[] segFrags;
	private DocumentFragment[] scFrags;
	private Context[] createdContexts;
	/**
	 * When this is true and the base period is a duration, contexts are made for both the duration
	 * and an instant at its end date.
	 */
	private boolean createInstantAndDuration;

	/**
	 * コンストラクタです。
	 * @param creator DimensionContextCreator
	 * @param baseContext 基準Context
	 * @param createInstantAndDuration Instant、Durationの両方のパターンでContextを作成するかどうか
	 * @param segFrags セグメント用Elementを参照するDocumentFragmentの配列
	 * @param scFrags シナリオ用Elementを参照するDocumentFragmentの配列
	 */
	public CreateDimensionContextTask(DimensionContextCreator creator,
									  Context baseContext, boolean createInstantAndDuration,
									  DocumentFragment[] segFrags, DocumentFragment[] scFrags) {
		this.creator = creator;
		this.baseContext = baseContext;
		this.segFrags = segFrags;
		this.scFrags = scFrags;
		this.createInstantAndDuration = createInstantAndDuration;
		setName(MessageCreator.createMessage("xbrldimension.msgCreationgContexts"));
	}

	protected void performTask() throws Exception {
		if (getStatusHandler() != null) {
			getStatusHandler().setIndeterminate(false);
			getStatusHandler().setProgressValue(0);
		}

		// The creator calls this once per combination, so throwing TaskCanceledException here
		// stops context creation partway through.
		creator.setStateHandler(new DimensionContextCreatorStateHandler() {
			public void contextCreated(int count, int maxCount) {
				if (getStatusHandler() != null) {
					getStatusHandler().setCurrentStatus(
						MessageCreator.createMessage("xbrldimension.msgCreationgContexts") +
						"(" + count + " / " + maxCount + ")");
					// Progress is a percentage computed with integer arithmetic; for example, 3 of
					// 12 gives 25.
					getStatusHandler().setProgressValue(100 * count / maxCount);
				}
				if (isCanceled()) {
					throw new TaskCanceledException();
				}
			}
		});
		// period type 3: duration
		if (createInstantAndDuration && baseContext.getPeriod().getPeriodType() == Period.PERIOD_TYPE_DURATION) {
			if (createInstantAndDuration) {
				Duration period = (Duration)baseContext.getPeriod();
				Context[] cc1 = creator.createContexts(
					baseContext.getId() + "_Duration",
					period, baseContext.getEntity(), baseContext.getScenario(), segFrags, scFrags);
				// The instant uses the duration's end date and the same entity and scenario, with
				// "_Instant" added to the id base instead of "_Duration".
				Instant instant = baseContext.getOwnerInstance().createInstant(period.getEndDate());
				Context[] cc2 = creator.createContexts(
					baseContext.getId() + "_Instant",
					instant, baseContext.getEntity(), baseContext.getScenario(), segFrags, scFrags);
				// Duration results come first, followed by instant results.
				createdContexts = new Context[cc1.length + cc2.length];
				System.arraycopy(cc1, 0, createdContexts, 0, cc1.length);
				System.arraycopy(cc2, 0, createdContexts, cc1.length, cc2.length);
			}
		} else {
			// An instant or forever base, or a false flag, keeps the base context's own period.
			createdContexts = creator.createContexts(baseContext, segFrags, scFrags);
		}
		creator.setStateHandler(null);
	}

	/**
	 * 作成したContextの取得です。
	 * @return 作成したContext
	 */
	public Context[] getCreatedContexts() {
		return createdContexts;
	}

}
