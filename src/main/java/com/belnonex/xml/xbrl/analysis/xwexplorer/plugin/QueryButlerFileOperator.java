/*
 * Adds a menu function that opens a query editor over a folder of instance documents, offered only
 * for sources of type 9. operate creates one instance, one schema and one linkbase analysis butler
 * and registers their query tables in a BeanQueryTableManager. It gives that manager and the three
 * butlers to a new GeneralQueryEditor and then opens the editor's repository dialog on the folder.
 * The static block registers the message bundles when the class loads, before any localized name
 * is looked up. operate returns true once the dialog call completes and false if any step inside
 * its try throws.
 */
package com.belnonex.xml.xbrl.analysis.xwexplorer.plugin;

import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.util.BeanQueryTableManager;
import com.belnonex.xml.xbrl.analysis.gui.GeneralQueryEditor;
import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisButler;
import com.belnonex.xml.xbrl.analysis.instance.InstanceAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.CalculationLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.DefinitionLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.LabelLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.LinkbaseAnalysisButler;
import com.belnonex.xml.xbrl.analysis.linkbase.PresentationLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.linkbase.ReferenceLinkAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.schema.ArcroleTypeAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.schema.RoleTypeAnalysisLineItems;
import com.belnonex.xml.xbrl.analysis.schema.SchemaAnalysisButler;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.beans.IntrospectionException;

public class QueryButlerFileOperator extends FileOperatorBase{
    /**
     * Constant returned by getId to identify this menu function.
     */
    private final static String ID = "xwexplorer.plugin.menu.querybutler";

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Passes the editor to FileOperatorBase; operate later reaches the parent of m_editor to add
     * each new query editor.
     */
    public QueryButlerFileOperator(Editor editor){
        super(editor);
    }
    
    /**
     * Only the short name is localized through the registered bundles; the full name, description
     * and target name below are fixed English strings.
     */
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuOpen");
    }

    public String getFunctionName() {
        return "Open Query Butler";
    }
    
    public String getFunctionDescription() {
        return "Open Query Butler";
    }
    
    public String getTargetName() {
        return "Folder containing instance documents";
    }

    /**
     * Only sourceType 9 is accepted; sourceSubType and sourceName are ignored.
     */
    public boolean accept(short sourceType,
                          String sourceSubType,
                          String sourceName){
        return sourceType==9;
    }
    

    /**
     * Only parentNames[0] is used, as the folder passed to the repository dialog. An empty array
     * throws here, outside the try, so it is not turned into false.
     */
    public boolean operate(EditorComponent owner,
                           short[] parentTypes,
                           String[] parentSubTypes,
                           String[] parentNames){
        // The first parent name is unescaped before use, because openRepositoryDialog receives it
        // as a folder path rather than in its escaped system-id form.
        String targetFolder = URIUtils.getUnescapedSystemId(parentNames[0]);
        // Created outside the try, so an exception from this constructor or from addEditor
        // propagates to the caller instead of becoming false.
        GeneralQueryEditor newEditor = new GeneralQueryEditor();
        // The new editor is added to the parent before setup, so it stays added even if a later
        // step fails and false is returned.
        m_editor.getParent().addEditor(newEditor);
        try{
            InstanceAnalysisButler instanceAnalysisButler;
            SchemaAnalysisButler schemaAnalysisButler;
            LinkbaseAnalysisButler linkbaseAnalysisButler;

            // Fresh butlers are built on every call, so no two query editors share analysis state.
            instanceAnalysisButler = new InstanceAnalysisButler();
            schemaAnalysisButler = new SchemaAnalysisButler();
            linkbaseAnalysisButler = new LinkbaseAnalysisButler();
            
            // The same three butler instances feed the table manager and are then handed to the
            // editor, so each query table belongs to a butler the editor holds.
            newEditor.setSQLTableManager
                (createTableManager(instanceAnalysisButler,
                                    schemaAnalysisButler,
                                    linkbaseAnalysisButler));
            newEditor.addInstanceReportAnalysisButler(instanceAnalysisButler);
            newEditor.addSchemaReportAnalysisButler(schemaAnalysisButler);
            newEditor.addLinkbaseReportAnalysisButler(linkbaseAnalysisButler);
            
            // The dialog is opened last, after the table manager and all three butlers are set, so
            // the editor already holds every table when the dialog runs.
            newEditor.openRepositoryDialog(targetFolder);
            return true;
        }catch(Exception ex){
            return false;
        }
    }


    /**
     * Registers nine named tables, each pairing a column list, a butler's query table and the line
     * item class.
     */
    private SQLTableManager createTableManager(InstanceAnalysisButler instanceAnalysisButler,
                                               SchemaAnalysisButler schemaAnalysisButler,
                                               LinkbaseAnalysisButler linkbaseAnalysisButler) throws IntrospectionException,
                                                                                                     NoSuchMethodException{
        // Returned through the SQLTableManager return type, which is the form setSQLTableManager
        // takes.
        BeanQueryTableManager bqtm = new BeanQueryTableManager();
        
        // The first argument is the table name; the instance butler supplies one table, the schema
        // butler three (concept, roleType, arcroleType) and the linkbase butler five (definition,
        // presentation, calculation, label, reference).
        bqtm.addTableForListObject
            ("instance",
             InstanceAnalysisLineItems.columns,
             instanceAnalysisButler.getQueryTable(),
             InstanceAnalysisLineItems.class);
        bqtm.addTableForListObject
            ("concept",
             ConceptAnalysisLineItems.columns,
             schemaAnalysisButler.getQueryTableForConcept(),
             ConceptAnalysisLineItems.class);
        bqtm.addTableForListObject
            ("roleType",
             RoleTypeAnalysisLineItems.columns,
             schemaAnalysisButler.getQueryTableForRoleType(),
             RoleTypeAnalysisLineItems.class);
        bqtm.addTableForListObject
            ("arcroleType",
             ArcroleTypeAnalysisLineItems.columns,
             schemaAnalysisButler.getQueryTableForArcroleType(),
             ArcroleTypeAnalysisLineItems.class);
        bqtm.addTableForListObject
            ("definition",
             DefinitionLinkAnalysisLineItems.columns,
             linkbaseAnalysisButler.getQueryTableForDefinitionLink(),
             DefinitionLinkAnalysisLineItems.class);
        bqtm.addTableForListObject
            ("presentation",
             PresentationLinkAnalysisLineItems.columns,
             linkbaseAnalysisButler.getQueryTableForPresentationLink(),
             PresentationLinkAnalysisLineItems.class);
        bqtm.addTableForListObject
            ("calculation",
             CalculationLinkAnalysisLineItems.columns,
             linkbaseAnalysisButler.getQueryTableForCalculationLink(),
             CalculationLinkAnalysisLineItems.class);
        bqtm.addTableForListObject
            ("label",
             LabelLinkAnalysisLineItems.columns,
             linkbaseAnalysisButler.getQueryTableForLabelLink(),
             LabelLinkAnalysisLineItems.class);
        bqtm.addTableForListObject
            ("reference",
             ReferenceLinkAnalysisLineItems.columns,
             linkbaseAnalysisButler.getQueryTableForReferenceLink(),
             ReferenceLinkAnalysisLineItems.class);
        
        // Any IntrospectionException or NoSuchMethodException from the calls above leaves this
        // method before the return, and operate turns it into false.
        return bqtm;
    }

    /**
     * Returns the same constant for every instance.
     */
    public String getId() {
        return ID;
    }
    
}
