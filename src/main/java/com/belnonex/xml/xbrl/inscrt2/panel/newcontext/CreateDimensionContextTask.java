package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.tool.dimension.context.DimensionContextCreatorStateHandler;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * コンテキスト作成タスク。
 *
 */
public class CreateDimensionContextTask
    extends Task
{
    private DimensionContextCreator dimensionContextCreator;
    private PeriodCreationInformation[] periodCreationInformations;
    private String entityId;
    private String schemeId;
    private ContextSegmentScenario[] contextSegmentScenarios;
    private Context[] createdContexts;

    static {
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    /**
     * インスタンスを作成します。
     */
    public CreateDimensionContextTask(DimensionContextCreator dimensionContextCreator,
                                      PeriodCreationInformation[] periodCreationInformations,
                                      String entityId,
                                      String schemeId,
                                      ContextSegmentScenario[] contextSegmentScenarios)
    {
        this.dimensionContextCreator = dimensionContextCreator;
        this.periodCreationInformations = periodCreationInformations;
        this.entityId = entityId;
        this.schemeId = schemeId;
        this.contextSegmentScenarios = contextSegmentScenarios;

        setName(MessageCreator.createMessage("inscrt.msgCreatingContexts"));
    }

    /**
     * Progress is shown as determinate, from 0 to 100, and is updated by the handler after each
     * context.
     */
    protected void performTask()
        throws Exception
    {
        if (getStatusHandler() != null) {
            getStatusHandler().setIndeterminate(false);
            getStatusHandler().setProgressValue(0);
        }

        dimensionContextCreator.setStateHandler(new DimensionContextCreatorStateHandler() {
            // i counts from 1. With 3 of 12 done, the bar shows 100*3/12 = 25. It is never called
            // when max is 0, because then no context is processed.
            public void contextCreated(int i, int max)
            {
                if (getStatusHandler() != null) {
                    getStatusHandler().setCurrentStatus(MessageCreator.createMessage("inscrt.msgCreatingContexts") +
                                                        "(" + i + " / " + max + ")");
                    getStatusHandler().setProgressValue(100 * i / max);
                }

                // キャンセルされていたら、例外をスローする
                if (isCanceled())
                    throw new TaskCanceledException();
            }
        });

        // コンテキストを作成
        createdContexts =
            dimensionContextCreator.createContexts(
                periodCreationInformations,
                entityId,
                schemeId,
                contextSegmentScenarios);

        // Detaches this task's handler so later use of the same creator does not report to this
        // task.
        dimensionContextCreator.setStateHandler(null);
    }

    /**
     * 作成結果を返します。
     */
    public Context[] getCreatedContexts()
    {
        // Null until performTask has finished.
        return createdContexts;
    }
}
