package com.belnonex.xml.xbrl.taxeditor2.task;

import com.belnonex.xml.xbrl.taxeditor2.csv.CSVTool;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * CSV import task class. 
 */
public class ImportCSVTask extends CSVTaskBase {
  
  /** Import label link (Divide label link by language)? */
  private boolean m_divLbByLang;

  /** Apply 'default' language to the element declarations which have no 'lang'? */
  private boolean m_defLangToDefLb;

  /** Reuse arcs in labelLink and referenceLink? */
  private boolean m_reuseArc;

  /** Default value resolver. */
  private DefaultValueResolver m_dvr;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }
  
  /**
   * Constructor.
   */
  public ImportCSVTask(XMLSchema schema, CSVTool csvTool) {
    super(schema, csvTool);
    setName(MessageCreator.createMessage("taxeditor.msg.importingCSV"));
  }

  /**
   * The elapsed time covers option setup, the import and the naming of unnamed element
   * declarations.
   */
  protected void performTask() throws Exception {
    long startTime = System.currentTimeMillis();
    // Setup CSV importer
    m_csvTool.setDivLbByLang(m_divLbByLang);
    // Options are pushed to the shared CSV tool on every run, replacing whatever it held. m_dvr is
    // passed even if never set.
    m_csvTool.setDefLangToDefLb(m_defLangToDefLb);
    m_csvTool.setReuseArc(m_reuseArc);
    m_csvTool.setDefaultValueResolver(m_dvr);
    // Perform task
    m_csvTool.importCSV(this);
    
    // Setup element names.
    setName(m_schema);

    long endTime = System.currentTimeMillis();
    Long executeTime = new Long(endTime-startTime);
    
    Object[] args = new Object[]{executeTime};
    TaskLogHandler handler = getLogHandler();
    handler.log(0,
        MessageCreator.createMessage("common.message.importCompleted",args));
  }

  /**
   * Getter of m_divLbByLang.
   */
  public boolean isDivLbByLang() {
    return m_divLbByLang;
  }

  /**
   * Setter of m_divLbByLang.
   */
  public void setDivLbByLang(boolean divLabelLinkByLang) {
    m_divLbByLang = divLabelLinkByLang;
  }

  /**
   * Getter of m_defLangToDefLb.
   */
  public boolean isDefLangToDefLb() {
    return m_defLangToDefLb;
  }

  /**
   * Setter of m_defLangToDefLb.
   */
  public void setDefLangToDefLb(boolean defLangToDefLb) {
    m_defLangToDefLb = defLangToDefLb;
  }

  /**
   * Getter of m_reuseArc.
   */
  public boolean isReuseArc() {
    return m_reuseArc;
  }

  /**
   * Setter of m_reuseArc.
   */
  public void setReuseArc(boolean reuseArc) {
    m_reuseArc = reuseArc;
  }

  /**
   * Getter of m_dvr.
   */
  public DefaultValueResolver getDefaultValueResolver() {
    return m_dvr;
  }

  /**
   * Setter of m_dvr.
   */
  public void setDefaultValueResolver(DefaultValueResolver dvr) {
    m_dvr = dvr;
  }

  /**
   * Set element names.
   * <p>The names of the element declarations which have no names
   * should be set to the default name.
   */
  private void setName(XMLSchema schema) {
    ElementDeclList decls = schema.getElementDecls();
    int size = decls.size();
    for (int i = 0; i < size; i++) {
      ElementDecl decl = decls.get(i);
      // Only a null name is replaced. An empty name is left as it is.
      if (decl.getName() == null) {
        setName(decl);
      }
    }
  }

  private void setName(ElementDecl decl) {
    // Every unnamed declaration is based on "newElem" and receives the first free name at the time
    // of the call.
    String name = getDefaultName("newElem");
    decl.setName(name);
  }

  private String getDefaultName(String baseName) {
    String defName = baseName;

    // Numbering starts at 2. For example, with newElem and newElem2 taken, the loop tries newElem,
    // then newElem2, then returns newElem3.
    int i = 2;

    // The lookup uses m_schema, which in performTask is the same schema whose declarations are
    // being named.
    while (m_schema.getElementDeclByName(defName) != null) {
      StringBuffer sb = new StringBuffer();
      sb.append(baseName).append(i);
      i++;
      defName = sb.toString();
    }
    return defName;
  }
}
