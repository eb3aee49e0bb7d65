/*
 * Runs dimension validation on a taxonomy set as a Task, calling createDimensionalTaxonomy. The
 * constructor builds the processor and its TaskXBRLDimensionErrorHandler, which points back at
 * this task so validation problems reach this task's log and error handlers. hasError reports
 * whether any error or fatal error was raised during the run.
 */
package com.belnonex.xml.xbrl.tool.dimension.task;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * 进行针对分类学的Dimension验证任务。
 */
public class ValidateDimensionTaxonomyTask extends Task{
    /** Dimension处理模块 */
    XBRLDimensionProcessor dimensionProcessor;

    /** 错误的处理 */
    TaskXBRLDimensionErrorHandler errorHandler;

    /** 审查的分类集 */
    TaxonomySet taxonomySet;

    static {
        // Loading the class registers the plugin bundle that holds the completion message key.
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME,
                ValidateDimensionTaxonomyTask.class.getClassLoader());
    }

    /**
     * 创建 ValidateDimensionTaxonomyTask实例
     *
     * @param taxonomySet 指定要验证的分类
     */
    public ValidateDimensionTaxonomyTask(TaxonomySet taxonomySet){
        super();
        this.setName(MessageCreator.createMessage("common_xwand.msgValidatingTaxonomy"));
        
        this.taxonomySet = taxonomySet;
        
        this.dimensionProcessor = new XBRLDimensionProcessor();
        this.errorHandler = new TaskXBRLDimensionErrorHandler(this);
        // The handler must be set before performTask, or reports from the processor would not
        // reach this task.
        this.dimensionProcessor.setErrorHandler(this.errorHandler);
    }

    /**
     * 执行针对分类学Dimension验证。
     *
     * @throws Exception 验证过程中发生了异常
     */
    protected void performTask() throws Exception{
        long time = System.currentTimeMillis();
        
        // If this call throws, the exception leaves performTask before the timing is logged, so no
        // completion message is written.
        this.dimensionProcessor.createDimensionalTaxonomy(this.taxonomySet);
        
        time = System.currentTimeMillis() - time;
        this.getLogHandler().log(0,
                               MessageCreator.createMessage("xbrldimensionplugin.msgDimensionValidationCompleted",new Object[]{new Long(time)}));
    }

    /**
     * 确认验证是否产生了错误。错误及致命错误报告为true。
     *
     * @return 发生错误及当报返回true，没错误的时候返回false
     */
    public boolean hasError(){
        return this.errorHandler.hasError();
    }
}
