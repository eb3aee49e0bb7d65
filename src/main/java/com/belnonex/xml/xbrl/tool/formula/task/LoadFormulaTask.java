/*
 * Loads the taxonomy sets that a formula editing session needs, as described by a
 * FormulaOpenHistory. performTask loads the input set first and then derives the formula target
 * set and the output set from the history's formula type and output taxonomy type, so the input
 * set has to exist before the other two are chosen. A single XBRLProcessor is shared by every
 * load, and its entity resolver is switched for each load between the formula and taxonomy
 * resolvers supplied through the setters. When the primary schema has no formula or mapping
 * linkbase, template linkbases are appended and the schemas they reference are read in. Callers
 * read the results through the getters once the task has run.
 */
package com.belnonex.xml.xbrl.tool.formula.task;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.tool.dimension.task.TaskXBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.tool.formula.template.FormulaTemplateEntityResolver;
import com.belnonex.xml.xbrl.tool.formula.template.FormulaTemplateUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaOpenHistory;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Task for opening a set of file.
 */
public class LoadFormulaTask extends Task {

    /**
     * Shared by every load in this task, with errors reported to the task; loadTaxonomySet and
     * appendMissingLinkbases change its entity resolver between calls.
     */
    private XBRLProcessor m_xbrlProc;

    /**
     * Turns each loaded TaxonomySet into a DimensionalTaxonomy, and reports its errors to this
     * task as well.
     */
    private XBRLDimensionProcessor m_dimProc;

    /** Open history */
    private FormulaOpenHistory openHistory;

    /** Target taxonomy set */
    private TaxonomySet formulaTaxonomySet;

    /** Input taxonomy set */
    private DimensionalTaxonomy inputTaxonomySet;

    /** Output taxonomy set */
    private DimensionalTaxonomy outputTaxonomySet;

    /**
     * Passed on to appendFormulaTemplate; the value 1 also makes appendMissingLinkbases add a
     * mapping linkbase when the primary schema has none.
     */
    private int editMode;

    /* 元財務諸表リゾルバ */
    private XBRLEntityResolver formulaEntityResolver;
    /* タクソノミ実体リゾルバ */
    private XBRLEntityResolver taxonomyEntityResolver;

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * Both processors report errors through this task. No entity resolver is set here, because
     * loadTaxonomySet picks one for each load.
     */
    public LoadFormulaTask(FormulaOpenHistory openHistory, int editMode) {
        this.openHistory = openHistory;
        setName(MessageCreator.createMessage("common_xwand.msgLoadingTaxonomy"));
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        m_dimProc = new XBRLDimensionProcessor();
        TaskXBRLErrorHandler handler = new TaskXBRLErrorHandler(this);
        m_xbrlProc.setErrorHandler(handler);
        TaskXBRLDimensionErrorHandler dimHandler = new TaskXBRLDimensionErrorHandler(this);
        m_dimProc.setErrorHandler(dimHandler);
        this.editMode = editMode;
    }

    protected void performTask() throws Exception {
        long start = System.currentTimeMillis();
        // 入力タクソノミセットの読込
        inputTaxonomySet = loadDimensionalTaxonomy(openHistory.getInputTaxonomyFiles());
        // With formula type 1, the else branch below makes the input set the formula target, so
        // any missing template linkbases are appended to the input set itself.
        if (openHistory.getFormulaType() == 1) {
            appendMissingLinkbases(inputTaxonomySet.getTaxonomySet());
        }
        // 対象タクソノミセットの読込
        if (openHistory.getFormulaType() == 2) {
            if (openHistory.getFormulaFile() != null) {
                // Passing true selects formulaEntityResolver for this load instead of
                // taxonomyEntityResolver.
                formulaTaxonomySet = loadTaxonomySet(openHistory.getFormulaFile(), true);
                appendMissingLinkbases(formulaTaxonomySet);
            } else {
                // With type 2 and no formula file, the target stays null, and
                // getFormulaTaxonomySet returns null.
                formulaTaxonomySet = null;
            }
        } else {
            // Any type other than 2 shares the input set's TaxonomySet object, so a change made
            // through one is visible through the other.
            formulaTaxonomySet = inputTaxonomySet.getTaxonomySet();
        }
        // 出力タクソノミセットの読込
        if (openHistory.getOutputTaxonomyType() == 2) {
            // Type 2 loads a separate set, type 1 shares the input object, and type 3 clears the
            // set. Any other value leaves outputTaxonomySet unchanged, which is null on a first
            // run.
            outputTaxonomySet = loadDimensionalTaxonomy(openHistory.getOutputTaxonomyFiles());
        } else if (openHistory.getOutputTaxonomyType() == 1) {
            outputTaxonomySet = inputTaxonomySet;
        } else if (openHistory.getOutputTaxonomyType() == 3) {
            outputTaxonomySet = null;
        }

        long end = System.currentTimeMillis();
        // Elapsed time in milliseconds, used as the message argument: a start of 1000 and an end
        // of 1350 logs 350.
        Long elapsed = new Long(end - start);
        Object[] args = { elapsed };
        getLogHandler().log(0,
            MessageCreator.createMessage("common.message.loadCompleted", args));
    }

    /**
     * Only the first primary schema is inspected, so the set needs at least one. A formula
     * template is added only when neither that schema nor the primary linkbases has a formula
     * linkbase, and a mapping template is added only in edit mode 1.
     */
    private void appendMissingLinkbases(TaxonomySet set)
        throws IOException, SAXException, XBRLProcessorException, TransformerException {
        XMLSchema schema = (XMLSchema) set.getPrimarySchemas().get(0);
        boolean appended = false;

        // 完全一致する算式リンクベースがないなら追加
        if ((FormulaTemplateUtils.getFormulaLinkbase(schema) == null)
            && (FormulaTemplateUtils.getFormulaLinkbaseInPrimaryLinkbases(set) == null)) {

            // 算式リンクベースの追加
            FormulaTemplateUtils.appendFormulaTemplate(set, editMode);
            appended = true;
        }

        if ((editMode == 1)
            && (FormulaTemplateUtils.getMappingLinkbase(schema) == null)) {

            // 対応付リンクベースの追加
            FormulaTemplateUtils.appendMappingTemplate(set);
            appended = true;
        }

        if (appended) {
            // 追加されたリンクベースのスキーマファイルを読み込む
            XBRLEntityResolver entityResolver = m_xbrlProc.getEntityResolver();
            // Wraps the current resolver around the primary schema's system id, with mapping
            // schema resolution turned on, so that schemas referenced by the appended templates
            // can be resolved. The original resolver is put back afterwards; if
            // addSchemasInSchemaLocations throws, the wrapper stays installed.
            FormulaTemplateEntityResolver resolver =
                new FormulaTemplateEntityResolver(entityResolver, schema.getSystemId(), null, null);
            resolver.setResolveMappingSchemaFile(true);
            m_xbrlProc.setEntityResolver(resolver);

            XWandUtils.addSchemasInSchemaLocations(m_xbrlProc, set);
            m_xbrlProc.setEntityResolver(entityResolver);
        }
    }

    /**
     * Always goes through taxonomyEntityResolver, and then builds the dimensional view over the
     * loaded set.
     */
    private DimensionalTaxonomy loadDimensionalTaxonomy(String[] taxonomyFiles) throws Exception {
        TaxonomySet set = loadTaxonomySet(taxonomyFiles, false);
        return m_dimProc.createDimensionalTaxonomy(set);
    }

    private TaxonomySet loadTaxonomySet(String file, boolean isFormula) throws Exception {
        return loadTaxonomySet(new String[] { file }, isFormula);
    }

    /**
     * Each path is escaped and offered to the current resolver. If there is no resolver, or the
     * resolver returns null, a plain StreamSource on the escaped path is used instead.
     */
    private TaxonomySet loadTaxonomySet(String[] taxonomyFiles, boolean isFormula) throws Exception {
        TaxonomySet set = null;

        // 諸表リゾルバを設定して読み込む
        if (isFormula) {
            // Setting the resolver here, before the sources are built, means that a resolver left
            // null makes every source a plain stream.
            m_xbrlProc.setEntityResolver(formulaEntityResolver);
        } else {
            m_xbrlProc.setEntityResolver(taxonomyEntityResolver);
        }

        try {
            Source[] sources = new Source[taxonomyFiles.length];
            for (int i = 0, length = taxonomyFiles.length; i < length; i++) {
                if (m_xbrlProc.getEntityResolver() == null) {
                    sources[i] = new StreamSource(URIUtils.getEscapedSystemId(taxonomyFiles[i]));
                } else {
                    sources[i] =
                        m_xbrlProc.getEntityResolver().resolveInputEntity(
                            null,
                            URIUtils.getEscapedSystemId(taxonomyFiles[i]));
                    if (sources[i] == null) {
                        sources[i] = new StreamSource(URIUtils.getEscapedSystemId(taxonomyFiles[i]));
                    }
                }
            }
            // When the FORMULA_EDITOR_ENABLE_LOAD_INSTANCE property is "true" and the first system
            // id ends in .xml or .xbrl, in any letter case (for example "Report.XBRL"), only the
            // first file is loaded as an instance and its taxonomy set is used. Any remaining
            // sources are ignored.
            if ("true".equals(System.getProperty("FORMULA_EDITOR_ENABLE_LOAD_INSTANCE"))
                && sources[0].getSystemId()
                    .toLowerCase()
                    .matches(".*\\.(xml|xbrl)$")) {
                set = m_xbrlProc.loadInstance(sources[0]).getTaxonomySet();
            } else {
                set = m_xbrlProc.loadTaxonomySet(sources);
            }
        } catch (FileNotFoundException e) {
            // If fixException returns normally, set stays null and is still handed to
            // addSchemasInSchemaLocations below.
            URIUtils.fixException(e);
        }

        // スキーマの読み込み
        try {
            // Failures while reading the schemas named in schemaLocation are sent to the error
            // handler rather than thrown, so a partly loaded set is still returned. An
            // XBRLProcessorException thrown here is discarded without being reported.
            XWandUtils.addSchemasInSchemaLocations(m_xbrlProc, set);
        } catch (FileNotFoundException e) {
            FileNotFoundException fixedException = URIUtils.getFixedException(e);
            m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(fixedException.getMessage()));
        } catch (IOException e) {
            m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(e.getMessage()));
        } catch (SAXException e) {
            m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(e.getMessage()));
        } catch (TransformerException e) {
            m_xbrlProc.getErrorHandler().error(new XBRLProcessorException(e.getMessage()));
        } catch (XBRLProcessorException e) {
        }
        return set;
    }

    public TaxonomySet getFormulaTaxonomySet() {
        return formulaTaxonomySet;
    }

    /**
     * Returns the inputTaxonomySet.
     * @return DimensionalTaxonomy
     */
    public DimensionalTaxonomy getInputTaxonomySet() {
        return inputTaxonomySet;
    }

    /**
     * Returns the openHistory.
     * @return FormulaOpenHistory
     */
    public FormulaOpenHistory getOpenHistory() {
        return openHistory;
    }

    /**
     * Returns the outputTaxonomySet.
     * @return DimensionalTaxonomy
     */
    public DimensionalTaxonomy getOutputTaxonomySet() {
        return outputTaxonomySet;
    }

    public void setValidating(boolean validating) {
        // The processor property takes "yes" or "no"; a failure to set it is only printed, and the
        // previous setting stays in effect.
        String value = validating ? "yes" : "no";
        try {
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/validating", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isValidating() {
        boolean result = false;
        try {
            // Returns false both when the property is not "yes" and when reading it fails.
            result = "yes".equals(m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/validating"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isXMLSchemaValidationEnabled() {
        try {
            // Returns false when the property cannot be read, as well as when it is not "yes".
            return ("yes".equals(m_xbrlProc.getProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation")));
        } catch (XBRLProcessorException e) {
            return false;
        }
    }

    public void setXMLSchemaValidationEnabled(boolean enabled) {
        String value = enabled ? "yes" : "no";
        try {
            // A failure to set the property is ignored, so the previous setting stays in effect.
            m_xbrlProc.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", value);
        } catch (XBRLProcessorException e) {
        }
    }

    /**
     * @return Returns the formulaEntityResolver.
     */
    public XBRLEntityResolver getFormulaEntityResolver() {
        return formulaEntityResolver;
    }

    /**
     * @param formulaEntityResolver The formulaEntityResolver to set.
     */
    public void setFormulaEntityResolver(XBRLEntityResolver formulaEntityResolver) {
        this.formulaEntityResolver = formulaEntityResolver;
    }

    /**
     * @return Returns the taxonomyEntityResolver.
     */
    public XBRLEntityResolver getTaxonomyEntityResolver() {
        return taxonomyEntityResolver;
    }

    /**
     * @param taxonomyEntityResolver The taxonomyEntityResolver to set.
     */
    public void setTaxonomyEntityResolver(XBRLEntityResolver taxonomyEntityResolver) {
        this.taxonomyEntityResolver = taxonomyEntityResolver;
    }
}
