/*
 * Loads XBRL instances, a formula taxonomy and an optional extra taxonomy, then evaluates the
 * formulas against each instance. performTask drives the whole run: it loads the inputs, asks the
 * user for formula parameter values in a modal dialog when the formula taxonomy declares any,
 * builds a formula processor, and for each instance either embeds the results into it or produces
 * a separate result instance. Results reported per item are gathered into resultSet by the inner
 * result handler, and formula errors are routed to the task's log handler by MyHandler. The
 * getters return what performTask stored, so they hold values only after it has run.
 */
package com.belnonex.xml.xbrl.dashboard.task;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaParameterSettingPanel;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;

/**
 * Class for loading an instance and executing formula evaluations.
 */
public class LoadFormulaMultipleInstanceTask extends AbstractLoadMultipleInstanceTask {
    
    static {
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Owner for the parameter dialog; its enclosing frame is looked up on the event dispatch
     * thread when the dialog is shown.
     */
    private Component parentComponent;
    private Source formulaSource;
    private Source extraSource;
    private boolean embedResults;
    private TaxonomySet formulaTaxonomySet;
    private TaxonomySet extraTaxonomySet;
    /**
     * Used as it is when the formula taxonomy has no parameters; otherwise replaced by the
     * dialog's list, or set to null when the dialog is cancelled.
     */
    private FormulaLinkParameterList parameterList = new FormulaLinkParameterList();
    /**
     * Recreated at the start of each performTask, so results from an earlier run are not carried
     * over.
     */
    private FormulaResultSet resultSet;
    
    /**
     * Constructs a task.<br>
     * Information of formula results and extra taxonomy is set as embedded in the input instance.
     * 
     * @param parentComponent parrent component. This value is used as the owner of the formula parameter dialog.
     * @param instanceSources the sources of the input instance.
     * @param formulaSource the source of the formula taxonomy.
     * @param extraSource the source of the extra taxonomy.
     */
    public LoadFormulaMultipleInstanceTask(Component parentComponent, Source[] instanceSources, Source formulaSource, Source extraSource) {
        // Defaults embedResults to true.
        this(parentComponent, instanceSources, formulaSource, extraSource, true);
    }
    
    /**
     * Constructs a task.
     * 
     * @param parentComponent parrent component. This value is used as the owner of the formula parameter dialog.
     * @param instanceSources the sources of the input instance.
     * @param formulaSource the source of the formula taxonomy.
     * @param extraSource the source of the extra taxonomy.
     * @param embedResults if this is true, formula results and extraTaxonomySet are embedded in the input instance.
     */
    public LoadFormulaMultipleInstanceTask(Component parentComponent, Source[] instanceSources, Source formulaSource, Source extraSource, boolean embedResults) {
        super(instanceSources);
        this.parentComponent = parentComponent;
        this.formulaSource = formulaSource;
        this.extraSource   = extraSource;
        this.embedResults  = embedResults;
    }

    /**
     * Constructs a task. 
     * 
     * @param parentComponent parrent component. This value is used as the owner of the formula parameter dialog.
     * @param instances the input instances.
     * @param formulaSource the source of the formula taxonomy.
     * @param extraSource the source of the extra taxonomy.
     */
    public LoadFormulaMultipleInstanceTask(Component parentComponent, Instance[] instances, Source formulaSource, Source extraSource) {
        // There is no explicit super call, so the base no-argument constructor runs and
        // m_instanceSources stays null; performTask then skips loading and evaluates these
        // instances directly. embedResults keeps its default of false, so each result becomes a
        // separate instance.
        this.parentComponent = parentComponent;
        this.m_instancesForMerge = instances.clone();
        // Left empty here; performTask fills each slot with the original input instance.
        this.m_instancesForIndividualView = new Instance[instances.length];
        this.formulaSource  = formulaSource;
        this.extraSource    = extraSource;
    } 

    protected void performTask() throws Exception {
        // currentFile is updated before every load so that, if a load throws, it names the file
        // being read.
        currentFile = null;
        resultSet = new FormulaResultSet();
        long loadStartTime = System.currentTimeMillis();
        // When the task was built from instances rather than sources, this block is skipped and
        // the instances passed to the constructor are used.
        if (m_instanceSources != null && m_instanceSources.length > 0) {
            m_instancesForMerge = new Instance[m_instanceSources.length];
            m_instancesForIndividualView = new Instance[m_instanceSources.length];
            int count = m_instanceSources.length;
            for (int i=0; i<count; i++) {
                currentFile = m_instanceSources[i].getSystemId();
                m_instancesForMerge[i] = m_xbrlProc.loadInstance(m_instanceSources[i]);
            }
        }
        // formulaSource is dereferenced without a check, so it must be set.
        currentFile = formulaSource.getSystemId();
        formulaTaxonomySet = m_xbrlProc.loadTaxonomySet(formulaSource);
        if (extraSource != null) {
            currentFile = extraSource.getSystemId();
            extraTaxonomySet = m_xbrlProc.loadTaxonomySet(extraSource);
            // Without embedding, the extra taxonomy set becomes the task's taxonomy set; with
            // embedding it is instead imported into each instance's own taxonomy set below.
            if (!embedResults) {
                m_taxonomySet = extraTaxonomySet;
            }
        }
        FLParameter[] params = FormulaEvalUtils.getParameters(formulaTaxonomySet, true, true);
        if (params.length > 0) {
            // Blocks until the dialog closes; a cancel aborts the task with TaskCanceledException
            // before any evaluation starts.
            showParameterDialog(params, Locale.getDefault().getLanguage());
        }
        FormulaLinkProcessorFactory formulaLinkFactory = FormulaLinkProcessorFactory.newInstance();
        // The same handler is set on the factory and on the processor, so problems while creating
        // the processor and while evaluating are both logged.
        MyHandler eh = new MyHandler();
        formulaLinkFactory.setErrorHandler(eh);
        formulaLinkFactory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load", "no");
        FormulaLinkProcessor flp = formulaLinkFactory.createFormulaLinkProcessor(formulaTaxonomySet);
        flp.setErrorHandler(eh);
        FormulaResultHandlerImpl formulaResHandler = new FormulaResultHandlerImpl();
        flp.setResultHandler(formulaResHandler);
        // Each pass reads the input instance from its slot in m_instancesForMerge and then
        // overwrites that slot with the evaluated result.
        int count = m_instancesForMerge.length;
        for (int i=0; i<count; i++) {
            Instance inst = m_instancesForMerge[i];
            if (extraTaxonomySet != null) {
                if (embedResults) {
                    // ここでinstanceに途中で作成さたTaxonomySetを"Base"として持たせる。
                    TaxonomySet ts = inst.getTaxonomySet();
                    // The first primary schema is treated as the instance's main schema, so the
                    // set must have at least one primary schema.
                    XMLSchema mainSchema = (XMLSchema)ts.getPrimarySchemas().get(0);
                    //現在
                    List primarySchemasBefore = listPrimarySchemas(ts);
                    // Importing may add schemas of the extra taxonomy as new primary schemas;
                    // comparing the lists taken before and after finds them.
                    m_xbrlProc.importTaxonomySet(inst.getTaxonomySet(), extraTaxonomySet);
                    List primarySchemasAfter = listPrimarySchemas(ts);
                    // If the import removed the main schema from the primary list, it is put back.
                    // primarySchemasAfter was taken before this re-add.
                    if (primarySchemasBefore.contains(mainSchema) && (!primarySchemasAfter.contains(mainSchema))) {
                        ts.addPrimarySchema(mainSchema);
                    }
                    int count2 = primarySchemasAfter.size();
                    // Each schema that became primary through the import is turned into a base
                    // schema of the main schema and dropped from the primary list. For example,
                    // before [A] and after [A, X] moves X under A, leaving [A] as the only primary
                    // schema.
                    for (int i2=0; i2<count2; i2++) {
                        XMLSchema schema = (XMLSchema)primarySchemasAfter.get(i2);
                        if (!primarySchemasBefore.contains(schema)) {
                            mainSchema.addBaseSchema(schema);
                            ts.removePrimarySchema(schema);
                            XWandUtils.setPrefix(mainSchema, schema);
                        }
                    }
                    // The taxonomy set is finalized again after this restructuring and before
                    // evaluation uses it.
                    m_xbrlProc.finalizeTaxonomySet(ts, false);
                    // Results are written into the instance itself, so the merge and individual
                    // views share one object.
                    m_instancesForMerge[i] = flp.evaluateAndEmbed(inst, null, parameterList);
                    m_instancesForIndividualView[i] = m_instancesForMerge[i];
                } else {
                    // The untouched input is kept for the individual view before the slot is
                    // overwritten with the separate result instance.
                    m_instancesForIndividualView[i] = m_instancesForMerge[i];
                    m_instancesForMerge[i] = flp.evaluate(inst, null, parameterList, extraTaxonomySet);
                    // The result gets a distinct system ID, for example a.xbrl becomes
                    // a.xbrl.formularesult.
                    m_instancesForMerge[i].setSystemId(inst.getSystemId() + ".formularesult");
                }
            } else {
                if (embedResults) {
                    m_instancesForMerge[i] = flp.evaluateAndEmbed(inst, null, parameterList);
                    m_instancesForIndividualView[i] = m_instancesForMerge[i];
                } else {
                    m_instancesForIndividualView[i] = m_instancesForMerge[i];
                    m_instancesForMerge[i] = flp.evaluate(inst, null, parameterList, null);
                    m_instancesForMerge[i].setSystemId(inst.getSystemId() + ".formularesult");
                }
            }
        }
        long loadEndTime = System.currentTimeMillis();
        // Elapsed time for loading and evaluation in milliseconds, logged at level 0.
        Object[] args = new Object[] { new Long(loadEndTime-loadStartTime) };
        getLogHandler().log(0, MessageCreator.createMessage("common.message.loadCompleted", args)); 
    }

    /**
     * Copies the primary schemas into a new list so that each snapshot is independent of later
     * changes to the taxonomy set's own list.
     */
    private List listPrimarySchemas(TaxonomySet ts) {
        XBRLDocumentList dl = ts.getPrimarySchemas();
        List l = new ArrayList(dl.size());
        int count = dl.size();
        for (int i=0; i<count; i++) {
            l.add(dl.get(i));
        }
        return l;
    }
    
    /**
     * Maps formula callbacks to log levels 0 for messages, 1 for warnings, 2 for errors and 3 for
     * fatal errors; each call does nothing when no log handler is set.
     */
    private class MyHandler implements FormulaLinkErrorHandler {
    
        public void error(FormulaLinkException exception) {
            // Internal errors additionally print their stack trace.
            if (exception.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR) {
                exception.printStackTrace();
            }
            // 此処で発生した結果のエラー場合に無視する
            if (exception.getCode() == FormulaLinkException.FJE_FAIL_COPY_INPUT_INSTANCE_ERROR) return;            
            if (getLogHandler() != null) {
                getLogHandler().log(2, exception.getMessage());
            }
        }
    
        public void fatalError(FormulaLinkException exception) {
            if (exception.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR) {
                exception.printStackTrace();
            }
            if (getLogHandler() != null) {
                getLogHandler().log(3, exception.getMessage());
            }
        }
    
        public void message(String message) {
            if (getLogHandler() != null) {
                getLogHandler().log(0, message);
            }
        }
    
        public void warning(FormulaLinkException exception) {
            if (getLogHandler() != null) {
                getLogHandler().log(1, exception.getMessage());
            }
        }
    }

    public TaxonomySet getFormulaTaxonomySet() {
        return formulaTaxonomySet;
    }    

    public FormulaResultSet getFormulaResultSet() {
        return resultSet;
    }

    /**
     * Runs the dialog on the event dispatch thread and waits for it to finish; parameterList is
     * assigned there and checked here after invokeAndWait returns.
     */
    private void showParameterDialog(final FLParameter[] parameters, final String curLang) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Frame parentFrame = SwingUtils.getFrameAncestor(parentComponent);
                FormulaParameterSettingPanel fpsp = new FormulaParameterSettingPanel(parameters, curLang);
                FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parentFrame,
                                                          MessageCreator.createMessage("dashboard.labelFormulaParameter"), fpsp);
                dialog.setResizable(true);
                dialog.pack();
                SwingUtils.centeringComponent(parentFrame, dialog);
                dialog.setVisible(true);
                dialog.dispose();
        
                // Accept stores the entered values; cancel stores null, which the check after
                // invokeAndWait turns into TaskCanceledException.
                if (dialog.isAccepted()) {
                    parameterList = fpsp.createParameterList();
                } else {
                    parameterList = null;
                }
            }
        });
        if (parameterList == null) {
            throw new TaskCanceledException();
        }
    }
    
    /**
     * formula result handler
     */
    private class FormulaResultHandlerImpl implements FormulaLinkResultHandler {
        
        /**
         * Assertion outcomes and final results are not recorded; only per-item formula results
         * reach resultSet.
         */
        @Override
        public void assertionFinalResult(boolean arg0) {
        }

        @Override
        public void assertionResult(boolean arg0, AssertionContext arg1) {
        }

        @Override
        public void formulaFinalResult(Instance arg0) {
        }

        @Override
        public void formulaResult(Item item, FormulaContext formulaContext) {
            // Each item produced by a formula is wrapped with its context and appended to the set
            // that getFormulaResultSet returns.
            FormulaResult fr = new FormulaResult(item, formulaContext);
            resultSet.addFormulaResult(fr);
        }
    }
    
}
