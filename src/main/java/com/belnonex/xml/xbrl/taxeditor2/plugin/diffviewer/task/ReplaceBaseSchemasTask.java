/*
 * Overwrites a first taxonomy's schemas and linkbases in place with content taken from a second
 * one, driven by a TaxonomySetDiffInfo. replaceSchemas walks the first schema and the schemas
 * returned by getDescendantAndSelfSchemas twice. The first pass only records each paired
 * first/second object in the shared importer. The second pass copies schema headers, imports or
 * removes or adds each diffed declaration, and copies linkbase document properties for roles 0 to
 * 5. The importer is cleared at the start of every replaceSchemas call and all calls share it,
 * which is why that method is synchronized; performTask wraps it with logging and elapsed-time
 * reporting.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.Enumeration;

/**
 * ベーススキーマを置き換えるタスクの処理を記述します。
 * 
 */
public final class ReplaceBaseSchemasTask extends Task {

    static {
        // Runs once when the class loads so that the message keys used for the task name and the
        // log lines can be resolved through MessageCreator; the bundle is looked up with the
        // plugin class's loader.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }

    /**
     * First-side schema whose content is overwritten; performTask passes it to replaceSchemas.
     */
    private XMLSchema firstSchema;

    /**
     * Second-side schema that supplies the content copied into the first.
     */
    private XMLSchema secondSchema;

    /**
     * Diff result consulted for every schema and linkbase of the first side; each list it returns
     * is used without a null check.
     */
    private TaxonomySetDiffInfo taxonomySetDiffInfo;

    /**
     * Taxonomyインポータオブジェクトのインスタンスです。
     */
    public final TaxonomySetImporter m_importer;

    /**
     * Constructor of <code>ReplaceBaseSchemasTask</code>.
     */
    public ReplaceBaseSchemasTask(XMLSchema firstSchema, XMLSchema secondSchema, TaxonomySetDiffInfo taxonomySetDiffInfo) {
        // Only stores references; no copying or validation happens until performTask runs.
        this.firstSchema = firstSchema;
        this.secondSchema = secondSchema;
        this.taxonomySetDiffInfo = taxonomySetDiffInfo;
        String name = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.panel.repalceBaseSchemas");
        setName(name);
        // Each task owns one importer, so the mappings built by one run stay inside that task; the
        // empty error handler is installed before any import uses it.
        m_importer = new TaxonomySetImporter();
        m_importer.setErrorHandler(new EmptyErrorHandler());
    }

    /**
     * このタスクのパフォーマンスを行います。
     */
    protected void performTask() throws Exception {
        // The superclass step runs before anything in this task is logged or changed.
        super.performTask();

        // ログを出力します。
        String info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.replaceBaseSchemas");
        getLogHandler().log(0, info);

        // ステータスを更新します。
        info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.replaceBaseSchemas");
        // The same message text is sent to the log and to the status display.
        getStatusHandler().setCurrentStatus(info);

        // 処理の開始時刻を記録します。
        long start = System.currentTimeMillis();

        // ベーススキーマを置き換えます。
        try {
            // Any failure, checked or unchecked, is wrapped in a TaskException, and the completion
            // message below is then never logged.
            replaceSchemas(firstSchema, secondSchema, taxonomySetDiffInfo);
        } catch (Exception e) {
            throw new TaskException(this, e);
        }

        // 処理の終了時刻を記録します。
        long end = System.currentTimeMillis();

        // ログを出力します。
        Object[] options = new Object[1];
        // Elapsed milliseconds become the single message argument, e.g. start 1000 and end 1250
        // give 250.
        options[0] = new Long(end - start);
        info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.replaceBaseSchemasCompleted", options);
        getLogHandler().log(0, info);
    }

    /**
     * Returns the schema given to the constructor, not one passed to a later direct call of
     * replaceSchemas.
     */
    public XMLSchema getFirstXMLSchema() {
        return this.firstSchema;
    }

    public XMLSchema getSecondXMLSchema() {
        return this.secondSchema;
    }

    public TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
        return this.taxonomySetDiffInfo;
    }

    /**
     * Public and usable without performTask; the arguments given here are used instead of the
     * task's fields, but the importer instance is shared, hence the synchronization.
     */
    public synchronized void replaceSchemas(XMLSchema firstSchema, XMLSchema secondSchema, TaxonomySetDiffInfo diffInfo) throws XBRLProcessorException {

        // Clears mappings left from an earlier call so objects from a previous pair of schemas are
        // not matched again.
        m_importer.clear();

        // The same list and order are used by both passes, so every mapping exists before any
        // import in the second pass.
        XBRLDocumentList schemas = firstSchema.getDescendantAndSelfSchemas();

        // 最初のスキーマの各スキーマについて、対応する2番めのスキーマとの間の差分情報
        // が存在する場合には、2番めのスキーマからの貼り付けのマッピングを作成します。
        // 実際のコピーを行う前に、すべてのデータ型のマッピングを完成させる必要があるからです。
        int schemaCount = schemas.size();
        for (int i = 0; i < schemaCount; i++) {

            XMLSchema document = (XMLSchema) schemas.get(i);
            DiffInfoList diffInfoList = diffInfo.getDiffInfoList(document);

            int diffInfoCount = diffInfoList.size();
            for (int j = 0; j < diffInfoCount; j++) {
                Object diffObject = diffInfoList.get(j);
                // Only XMLSchemaDiffInfo entries with a second schema are mapped; other entries in
                // the list and entries without a counterpart are skipped here.
                if (diffObject instanceof XMLSchemaDiffInfo) {
                    XMLSchemaDiffInfo schemaDiffInfo = (XMLSchemaDiffInfo) diffObject;
                    XMLSchema schema2 = schemaDiffInfo.getSecondXMLSchema();
                    if (schema2 != null) {

                        mapSchemaDiffs(schemaDiffInfo);

                    }
                }
            }
        }

        // スキーマ、リンクベースの貼り付けを行います。
        schemaCount = schemas.size();
        // Second pass: for each first-side schema, its header and declarations are handled first
        // and its linkbases afterwards.
        for (int i = 0; i < schemaCount; i++) {

            XMLSchema schema1 = (XMLSchema) schemas.get(i);
            DiffInfoList diffInfoList = diffInfo.getDiffInfoList(schema1);

            int diffInfoCount = diffInfoList.size();
            for (int j = 0; j < diffInfoCount; j++) {
                Object diffObject = diffInfoList.get(j);
                if (diffObject instanceof XMLSchemaDiffInfo) {
                    XMLSchemaDiffInfo schemaDiffInfo = (XMLSchemaDiffInfo) diffObject;

                    // タクソノミで置き換えるスキーマのほうです。
                    XMLSchema schema2 = schemaDiffInfo.getSecondXMLSchema();

                    if (schema2 != null) {

                        // Logged before copySchemaHeader, because the header copy overwrites
                        // schema1's system id with schema2's and both names would then be the
                        // same.
                        logUpdating(URIUtils.getFileName(schema2.getSystemId()) + " -> " + URIUtils.getFileName(schema1.getSystemId()));

                        // The header goes first, so schema1 already has the mapped target
                        // namespace and schema2's prefixes when its declarations are imported.
                        copySchemaHeader(schema1, schema2);
                        importSchemaDiffs(schemaDiffInfo);
                    }
                }
            }

            // リンクベースの貼り付け。
            for (short role = 0; role <= 5; role++) {

                XBRLDocumentList linkbases = schema1.getLinkbases(role);

                int linkbaseCount = linkbases.size();
                for (int j = 0; j < linkbaseCount; j++) {
                    Linkbase linkbase1 = (Linkbase) linkbases.get(j);
                    DiffInfoList diffInfoListForLB = diffInfo.getDiffInfoList(linkbase1);

                    int diffInfoForLBCount = diffInfoListForLB.size();
                    for (int k = 0; k < diffInfoForLBCount; k++) {
                        Object diffObject = diffInfoListForLB.get(k);
                        if (diffObject instanceof LinkbaseDiffInfo) {
                            LinkbaseDiffInfo linkbaseDiffInfo = (LinkbaseDiffInfo) diffObject;
                            Linkbase linkbase2 = linkbaseDiffInfo.getSecondLinkbase();
                            if (linkbase2 != null) {

                                // Also logged before the copy, since copyLinkbase replaces
                                // linkbase1's system id.
                                logUpdating(URIUtils.getFileName(linkbase1.getSystemId()) + " -> " + URIUtils.getFileName(linkbase2.getSystemId()));

                                // Only document-level properties are copied here; no links or arcs
                                // of the linkbase are touched in this class.
                                copyLinkbase(linkbase1, linkbase2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * マッピングを作成します。
     */
    private void mapSchemaDiffs(XMLSchemaDiffInfo schemaDiffInfo) throws XBRLProcessorException {

        // The eight lists are walked in the same order as in importSchemaDiffs, so the same kinds
        // of objects mapped here are imported later.
        mapDiffInfoList(schemaDiffInfo.getElementDeclDiffInfoList());
        mapDiffInfoList(schemaDiffInfo.getAttrDeclDiffInfoList());
        mapDiffInfoList(schemaDiffInfo.getGroupDeclDiffInfoList());
        mapDiffInfoList(schemaDiffInfo.getAttrGroupDeclDiffInfoList());
        mapDiffInfoList(schemaDiffInfo.getSimpleTypeDiffInfoList());
        mapDiffInfoList(schemaDiffInfo.getContentTypeDiffInfoList());
        mapDiffInfoList(schemaDiffInfo.getRoleTypeDiffInfoList());
        mapDiffInfoList(schemaDiffInfo.getArcroleTypeDiffInfoList());
    }

    private void mapDiffInfoList(DiffInfoList diffInfoList) {

        int diffCount = diffInfoList.size();
        for (int i = 0; i < diffCount; i++) {
            mapDiffInfo(diffInfoList.get(i));
        }
    }

    private void mapDiffInfo(DiffInfo diffInfo) {

        Object object1 = diffInfo.getFirstObject();
        Object object2 = diffInfo.getSecondObject();

        if (object1 != null && object2 != null) {
            // The second-side object is the key and the first-side object the value; additions and
            // removals, where one side is null, get no mapping.
            m_importer.putValue(object2, object1);
        }
    }

    /**
     * ベーススキーマの貼り付けを行います。
     */
    private void importSchemaDiffs(XMLSchemaDiffInfo schemaDiffInfo) throws XBRLProcessorException {

        // Uses the schemas held by the diff info itself rather than the loop variables of
        // replaceSchemas.
        XMLSchema schema1 = schemaDiffInfo.getFirstXMLSchema();
        XMLSchema schema2 = schemaDiffInfo.getSecondXMLSchema();

        importDiffInfoList(schemaDiffInfo.getElementDeclDiffInfoList(), schema1, schema2);
        importDiffInfoList(schemaDiffInfo.getAttrDeclDiffInfoList(), schema1, schema2);
        importDiffInfoList(schemaDiffInfo.getGroupDeclDiffInfoList(), schema1, schema2);
        importDiffInfoList(schemaDiffInfo.getAttrGroupDeclDiffInfoList(), schema1, schema2);
        importDiffInfoList(schemaDiffInfo.getSimpleTypeDiffInfoList(), schema1, schema2);
        importDiffInfoList(schemaDiffInfo.getContentTypeDiffInfoList(), schema1, schema2);
        importDiffInfoList(schemaDiffInfo.getRoleTypeDiffInfoList(), schema1, schema2);
        importDiffInfoList(schemaDiffInfo.getArcroleTypeDiffInfoList(), schema1, schema2);
    }

    /**
     * スキーマヘッダーをコピーします。
     */
    private void copySchemaHeader(XMLSchema schema1, XMLSchema schema2) {

        // The target namespace is passed through the importer's getNamespaceURI before being set.
        schema1.setTargetNamespace(m_importer.getNamespaceURI(schema2.getTargetNamespace()));

        // Form defaults are copied only when schema2 states them explicitly, so an unstated value
        // leaves schema1's current setting in place.
        if (schema2.isAttributeFormDefaultSpecified()) {
            schema1.setAttributeFormDefault(schema2.getAttributeFormDefault());
        }
        if (schema2.isElementFormDefaultSpecified()) {
            schema1.setElementFormDefault(schema2.getElementFormDefault());
        }

        // Block, final and version values are copied without any such check.
        schema1.setBlockDefault(schema2.getBlockDefault());
        schema1.setFinalDefault(schema2.getFinalDefault());
        schema1.setVersion(schema2.getVersion());

        UserAttrList uattrs1 = schema1.getUserAttrs();
        UserAttrList uattrs2 = schema2.getUserAttrs();
        m_importer.importUserAttrList(uattrs1, uattrs2);

        // This also replaces schema1's system id, base URI and schema location with schema2's.
        copyDocumentProperties(schema1, schema2);

        // After the copy, the prefix schema1 now declares for its target namespace is written into
        // every schema and linkbase of its taxonomy set; nothing is propagated when the namespace
        // is null.
        if (schema1.getTargetNamespace() != null) {
            propagateNamespacePrefix(schema1.getOwnerTaxonomySet(), schema1.getTargetNamespace(), schema1.getNamespacePrefix(schema1
                    .getTargetNamespace()));
        }
    }

    /**
     * リンクベースをコピーします。
     */
    private void copyLinkbase(Linkbase linkbase1, Linkbase linkbase2) throws XBRLProcessorException {

        copyDocumentProperties(linkbase1, linkbase2);

    }

    /**
     * DocumentElementのプロパティをコピーします。
     */
    private void copyDocumentProperties(XBRLDocument document1, XBRLDocument document2) {

        // Copies identity and location properties one by one from the second document to the
        // first.
        document1.setBaseURI(document2.getBaseURI());

        document1.setId(document2.getId());
        document1.setLanguage(document2.getLanguage());
        document1.setSchemaLocation(document2.getSchemaLocation());
        document1.setSystemId(document2.getSystemId());

        // Each of document2's namespace URIs is passed through the importer before being stored
        // with document2's prefix; document1's existing declarations are not cleared first.
        Enumeration namespaceEnum = document2.getNamespaceURIs();
        while (namespaceEnum.hasMoreElements()) {
            String namespaceURI = (String) namespaceEnum.nextElement();
            String prefix = document2.getNamespacePrefix(namespaceURI);

            document1.putNamespacePrefix(m_importer.getNamespaceURI(namespaceURI), prefix);
        }
    }

    private void propagateNamespacePrefix(TaxonomySet taxonomySet, String namespaceURI, String namespacePrefix) {
        // A null namespace or prefix ends the method without changing any document.
        if (namespaceURI == null || namespacePrefix == null) {
            return;
        }

        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        int schemaCount = schemas.size();
        for (int i = 0; i < schemaCount; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            schema.putNamespacePrefix(namespaceURI, namespacePrefix);
        }

        // Linkbase roles 0 through 5 are covered here, the same range as the copy loop in
        // replaceSchemas.
        for (short role = 0; role <= 5; role++) {
            XBRLDocumentList lbs = taxonomySet.getAllLinkbases(role);
            int lbCount = lbs.size();
            for (int i = 0; i < lbCount; i++) {
                Linkbase lb = (Linkbase) lbs.get(i);
                lb.putNamespacePrefix(namespaceURI, namespacePrefix);
            }
        }
    }

    //
    // 共通.
    //

    private void importDiffInfoList(DiffInfoList diffInfoList, XMLSchema firstSchema, XMLSchema secondSchema) throws XBRLProcessorException {

        // Imports entries one at a time in list order; an exception from any entry stops the
        // remaining entries.
        int diffInfoCount = diffInfoList.size();
        for (int i = 0; i < diffInfoCount; i++) {
            DiffInfo diffInfo = diffInfoList.get(i);
            importDiffInfo(diffInfo, firstSchema, secondSchema);
        }
    }

    /**
     * Decides by which sides are present: both sides present means the first object is updated
     * from the second, first only is a removal, and second only is an addition. Removal and
     * addition are handled only for ElementDecl; other kinds with one side missing are ignored.
     */
    private void importDiffInfo(DiffInfo diffInfo, XMLSchema firstSchema, XMLSchema secondSchema) throws XBRLProcessorException {

        // スキーマの情報は、コピーオンインポート方式で、1対1の関係をそのまま保つ
        // ため、マッピングは不要です。

        Object object1 = diffInfo.getFirstObject();
        Object object2 = diffInfo.getSecondObject();

        if (object1 != null && object2 != null) {
            // These are separate if statements rather than else-if, so an object matching several
            // of the tested types is imported once for each.
            if (object1 instanceof ElementDecl && object2 instanceof ElementDecl) {

                logUpdating(object1.toString());
                m_importer.importElementDecl((ElementDecl) object1, (ElementDecl) object2);
            }
            if (object1 instanceof AttrDecl && object2 instanceof AttrDecl) {

                logUpdating(object1.toString());
                m_importer.importAttrDecl((AttrDecl) object1, (AttrDecl) object2);
            }
            // Group, attribute group, role type and arcrole type imports write no log line.
            if (object1 instanceof GroupDecl && object2 instanceof GroupDecl) {

                // TODO 何がアップデートされたかまとめてから出力します。
                m_importer.importGroupDecl((GroupDecl) object1, (GroupDecl) object2);
            }
            if (object1 instanceof AttrGroupDecl && object2 instanceof AttrGroupDecl) {

                // TODO 何がアップデートされたかまとめてから出力します。
                m_importer.importAttrGroupDecl((AttrGroupDecl) object1, (AttrGroupDecl) object2);
            }

            if (object1 instanceof SimpleType && object2 instanceof SimpleType) {

                logUpdating(object1.toString());
                m_importer.importSimpleType((SimpleType) object1, (SimpleType) object2);
            }
            if (object1 instanceof SimpleContent && object2 instanceof SimpleContent) {

                logUpdating(object1.toString());
                m_importer.importSimpleContent((SimpleContent) object1, (SimpleContent) object2);
            }
            if (object1 instanceof ComplexContent && object2 instanceof ComplexContent) {

                logUpdating(object1.toString());
                m_importer.importComplexContent((ComplexContent) object1, (ComplexContent) object2);
            }

            if (object1 instanceof RoleType && object2 instanceof RoleType) {
                m_importer.importRoleType((RoleType) object1, (RoleType) object2);
            }
            if (object1 instanceof ArcroleType && object2 instanceof ArcroleType) {
                m_importer.importArcroleType((ArcroleType) object1, (ArcroleType) object2);
            }
        } else if (object1 != null) {

            // 削除
            if (object1 instanceof ElementDecl) {
                ElementDecl elementDecl1 = (ElementDecl) object1;

                logRemoving(elementDecl1.toString());

                // The relation links and resources below are changed in the first schema's
                // taxonomy set.
                TaxonomySet taxonomySet = firstSchema.getOwnerTaxonomySet();

                // 親子関係を切り離し、孤立した子をルートとして登録します。
                for (short role = 1; role <= 3; role++) {

                    // For roles 1 to 3, every link model where this element is the child is
                    // visited.
                    LinkModelList linkModels = elementDecl1.getParentRelationLinkModels(role, null, null, null);

                    int linkModelCount = linkModels.size();
                    for (int i = 0; i < linkModelCount; i++) {
                        RelationLinkModel linkModel = (RelationLinkModel) linkModels.get(i);
                        RelationLink parent = linkModel.getParentRelationLink();
                        RelationLink child = linkModel.getChildRelationLink();

                        // The child link is detached from its parent first. Then each of its own
                        // children whose anchor XWandUtils cannot find in that role's tree of the
                        // set is added as a root link.
                        parent.removeChild(child);

                        LinkList children = child.getChildren();
                        int childCount = children.size();
                        for (int j = 0; j < childCount; j++) {
                            RelationLink grandchild = (RelationLink) children.get(j);
                            if (XWandUtils.getRelationLinkByAnchor(taxonomySet, role, grandchild.getAnchor()) == null) {
                                XWandUtils.addRootRelationLink(taxonomySet, grandchild);
                            }
                        }
                    }
                }

                // リソースを削除します。
                for (short role = 4; role <= 5; role++) {

                    LinkModelList labeledResourceLinks = elementDecl1.getResourceLinkModels(role, null, null, null);
                    int labeledResourceCount = labeledResourceLinks.size();
                    for (int i = 0; i < labeledResourceCount; i++) {
                        ResourceLinkModel labeledResourceLink = (ResourceLinkModel) labeledResourceLinks.get(i);
                        taxonomySet.getResourceLink(role).removeResource(labeledResourceLink.getAnchor(),
                                labeledResourceLink.getResource());
                    }
                }

                try {
                    // The declaration is removed only after its links and resources are gone; a
                    // failure here prints a stack trace and processing continues with the next
                    // entry.
                    firstSchema.removeElementDecl(elementDecl1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (object2 != null) {

            // 追加
            if (object2 instanceof ElementDecl) {
                ElementDecl elementDecl2 = (ElementDecl) object2;

                logAdding(elementDecl2.toString());

                // 新しいElementDeclを作成して内容をインポートし、スキーマに追加します。
                ElementDecl elementDecl1 = firstSchema.createElementDecl();
                m_importer.importElementDecl(elementDecl1, elementDecl2);
                
                try {
                    firstSchema.addElementDecl(elementDecl1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Each logging helper formats one message key with the given text as its only argument and
     * logs it at level 0.
     */
    private void logUpdating(String message) {
        String info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.updating", new Object[] {message});
        getLogHandler().log(0, info);
    }

    private void logAdding(String message) {
        String info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.adding", new Object[] {message});
        getLogHandler().log(0, info);
    }

    private void logRemoving(String message) {
        String info = MessageCreator.createMessage("com.belnonex.xml.xbrl" + ".taxeditor2.plugin.diffviewer.msg.removing", new Object[] {message});
        getLogHandler().log(0, info);
    }
}
