/*
 * A background task that creates contexts from a source context plus entity and scenario
 * fragments, all through a DimensionContextCreator. While it runs, a state handler feeds the
 * creator's progress into the task's status display and stops the work by throwing when the task
 * is canceled. With splitPeriod set and a duration period, it makes two batches, one with the
 * duration and one with an instant at the duration's end date. The resulting contexts are read
 * through getCreatedContexts once performTask has finished.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;

import org.w3c.dom.DocumentFragment;

public class CreateDimensionContextTask extends Task {

  private DimensionContextCreator contextCreator;
  private Context sourceContext;
  private DocumentFragment[] entityFragments;
  private DocumentFragment[] scenarioFragments;
  private Context[] createdContexts;
  private boolean splitPeriod;

  static {
    // The bundle must be registered before the constructor resolves its task name through
    // MessageCreator.
    MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
  }

  public CreateDimensionContextTask(DimensionContextCreator contextCreator,
                                    Context sourceContext,
                                    boolean splitPeriod,
                                    DocumentFragment[] entityFragments,
                                    DocumentFragment[] scenarioFragments) {
    this.contextCreator = contextCreator;
    this.sourceContext = sourceContext;
    this.entityFragments = entityFragments;
    this.scenarioFragments = scenarioFragments;
    this.splitPeriod = splitPeriod;

    setName(MessageCreator.createMessage("xbrldimension.msgCreationgContexts"));
  }

  protected void performTask() throws Exception {
    // Progress is shown as a definite 0–100 value, starting at 0.
    if (getStatusHandler() != null) {
      getStatusHandler().setIndeterminate(false);
      getStatusHandler().setProgressValue(0);
    }
    // The creator calls this handler after each context it creates.
    contextCreator.setStateHandler(new DimensionContextCreatorStateHandler() {
      public void contextCreated(int created, int total) {
        if (getStatusHandler() != null) {
          getStatusHandler().setCurrentStatus(MessageCreator.createMessage("xbrldimension.msgCreationgContexts")
                                              + "(" + created + " / " + total + ")");
          // Integer percentage; for example, 3 of 12 created gives 300 / 12 = 25.
          getStatusHandler().setProgressValue(100 * created / total);
        }
        // Throwing from inside the callback ends the creator's work in progress, so cancellation
        // takes effect between contexts.
        if (isCanceled())
          throw new TaskCanceledException();
      }
    });
    // Period type 3 is a duration: create both duration and end-instant contexts
    if (splitPeriod && sourceContext.getPeriod().getPeriodType() == 3) {
      if (splitPeriod) {
        Duration duration = (Duration)sourceContext.getPeriod();
        // Context ids for the duration batch take the source id plus "_Duration", and those for
        // the instant batch take "_Instant".
        Context[] contexts = contextCreator.createContexts(sourceContext.getId() + "_Duration",
                                                           duration,
                                                           sourceContext.getEntity(),
                                                           sourceContext.getScenario(),
                                                           entityFragments,
                                                           scenarioFragments);
        // The instant is created from the source context's own instance, at the duration's end
        // date.
        Instant instant = sourceContext.getOwnerInstance().createInstant(duration.getEndDate());
        Context[] contexts2 = contextCreator.createContexts(sourceContext.getId() + "_Instant",
                                                            instant,
                                                            sourceContext.getEntity(),
                                                            sourceContext.getScenario(),
                                                            entityFragments,
                                                            scenarioFragments);

        // Duration contexts come first, followed by the instant contexts.
        createdContexts = new Context[contexts.length + contexts2.length];

        System.arraycopy(contexts, 0, createdContexts, 0, contexts.length);
        System.arraycopy(contexts2, 0, createdContexts, contexts.length, contexts2.length);
      }
    }
    else {
      // Without a split, the creator works from the source context as a whole, keeping its period.
      createdContexts = contextCreator.createContexts(sourceContext,
          entityFragments,
          scenarioFragments);
    }
    // Detaches the handler so later uses of the creator no longer report to this task.
    contextCreator.setStateHandler(null);
  }

  /**
   * Null until performTask has run to completion.
   */
  public Context[] getCreatedContexts() {
    return createdContexts;
  }

}
