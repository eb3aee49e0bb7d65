/*
 * Saves an edited schema and its linkbases through a newly created XBRL processor, with errors
 * reported to this task. When a mapping schema path is given, the mapping schema's system id and
 * the schema's reference to it are both pointed at that path before saving, and the mapping schema
 * file is copied there after saving. setOutputSetting configures the processor and has to be
 * called before the task runs to affect the written files.
 */
package com.belnonex.xml.xbrl.tool.formula.task;

import com.belnonex.xml.xbrl.tool.formula.template.FormulaTemplateUtils;
import com.belnonex.xml.xbrl.tool.formula.util.MappingResourceUtils;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Task for saving a taxonomy set.
 */
public class SaveFormulaTask extends Task {

    protected final XBRLProcessor m_xbrlProc;
    protected final XBRLErrorHandler m_handler;
    private XMLSchema schema;
    private Linkbase[] m_linkbases;
    private String mappingSchemaPath;

    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    public SaveFormulaTask(XMLSchema schema, Linkbase[] linkbases, String mappingSchemaPath) {
        setName(MessageCreator.createMessage("common_xwand.msgSavingTaxonomy"));
        m_xbrlProc = XWandUtils.createXBRLProcessor();
        m_handler = new TaskXBRLErrorHandler(this);
        this.schema = schema;
        this.m_linkbases = linkbases;
        this.mappingSchemaPath = mappingSchemaPath;
    }

    protected void performTask() throws Exception {
        long start = System.currentTimeMillis();

        // The mapping schema is looked up in the owning taxonomy set by namespace; if it is not
        // found, only the schema's reference to it is adjusted.
        if (mappingSchemaPath != null) {
            XMLSchema xmlSchema = schema.getOwnerTaxonomySet().getXMLSchema("http://xml.belnonex.com/xbrl/mapping");
            if (xmlSchema != null) {
                xmlSchema.setSystemId(mappingSchemaPath);
            }
            MappingResourceUtils.adjustMappingSchemaLocation(schema, mappingSchemaPath);
        }

        m_xbrlProc.setErrorHandler(m_handler);
        if (schema != null) {
            m_xbrlProc.saveXMLSchema(schema, null);
        }

        // The array has to be non-null; it may be empty. Each linkbase is written with a null
        // second argument, the same as the schema.
        for (int i = 0; i < m_linkbases.length; i++) {
            Linkbase linkbase = m_linkbases[i];
            m_xbrlProc.saveLinkbase(linkbase, null);
        }

        if (mappingSchemaPath != null) {
            // Runs after the saves, so the copied file ends up at the location the saved schema
            // now refers to.
            FormulaTemplateUtils.copyMappingSchemaFile(mappingSchemaPath);
        }

        long end = System.currentTimeMillis();
        Long elapsed = new Long(end - start);
        Object[] args = { elapsed };
        getLogHandler().log(0,
            MessageCreator.createMessage("common.message.saveCompleted", args));
    }

    /**
     * Applies to the shared processor, so it only affects output if called before performTask.
     */
    public final void setOutputSetting(OutputSetting setting) {
        XWandUtils.setOutputSetting(m_xbrlProc, setting);
    }
}
