/*
 * Abstract base for the read-only columns of the diff table. The base getStringValue and
 * getModified call the subclass hooks getStringValue_sub and getModified_sub. The four setters
 * inject the mark manager, element-declaration map, editor view and report page that the helpers
 * read. Every DiffInfo lookup passes the mark manager and map to DiffInfoUtils, so these must be
 * set before cells are queried. Editing, rendering and transfer hooks are final no-ops, which
 * keeps every subclass non-editable.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclLabelHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffInfoObjectMark;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffInfoUtils;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMap;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMapImpl;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class DiffColumnBase
        implements InstanceElementColumn {

    static {
        // Registers both resource bundles once, when the class is initialised. This happens before
        // any subclass runs code, so MessageCreator lookups in subclasses such as
        // ContextIdDiffColumn can use them.
        MessageCreator.addResourceBundle(
                IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
        MessageCreator.addResourceBundle(
                DimensionToolResourceKeys.RESOURCE_NAME,
                DimensionToolResourceKeys.class.getClassLoader());
    }

    private ObjectMarkManager m_markManager;
    private ElementDeclMap    m_elemDeclMap;
    private EditorView        m_editorView;
    private RenderingReportPage m_page;

    /**
     * Delegate column reused by getElementLabel and getElementQName to format a header. It is
     * created once per column, and its editor view is reassigned on each call.
     */
    private ElementDeclLabelHeaderColumn m_conceptColumn;

    public DiffColumnBase() {

        m_conceptColumn = new ElementDeclLabelHeaderColumn();
    }

    /**
     * Null renderer and editor, a null Command from setValue and removeValue, false from
     * isAcceptableValue and isCellEditable: the column is display-only. These methods are final,
     * so subclasses cannot turn editing back on.
     */
    public final TableCellRenderer getRenderer() {

    	return null;
    }

    public int getPreferredWidth() {

        return 100;
    }

    public boolean isFixedWidth() {

        return false;
    }

    public boolean isNoWrap() {
        return false;
    }

    public final TableCellEditor getEditor() {

    	return null;
    }

    public final Command setValue(InstanceTableModel table_
                            , InstanceSheetValue sheet
                            , Object              obj) {

    	return null;
    }

    public final Command removeValue(InstanceTableModel table_
                               , InstanceSheetValue sheet) {

        return null;
    }

    public final Object getTransferValue(InstanceSheetValue sheet) {

    	return null;
    }

    public final boolean isAcceptableValue(Object obj) {

    	return false;
    }

    public final boolean isCellEditable(InstanceTableModel table_
                                  , InstanceSheetValue sheet) {

    	return false;
    }

    /**
     * Replaces a null result from the hook with "", so callers never see null cell text.
     */
    public String getStringValue(ValueHandlerManager val_
                               , InstanceSheetValue sheet) {

        String ret = getStringValue_sub(val_, sheet);

        return ((ret != null) ? ret : "");
    }

    protected abstract String getStringValue_sub(ValueHandlerManager val_
                                               , InstanceSheetValue sheet);

    /**
     * Default getModified_sub returns null, meaning no modification text; subclasses override it
     * and fall back to this.
     */
    public String getModified(ValueHandlerManager val_
                            , InstanceSheetValue sheet) {

        return getModified_sub(val_, sheet);
    }

    protected String getModified_sub(ValueHandlerManager val_
                                   , InstanceSheetValue sheet) {

        return null;
    }

    public void setObjectMarkManager(ObjectMarkManager markMgr) {

        m_markManager = markMgr;
    }

    public void setElementDeclMap(ElementDeclMap elemMap) {

        m_elemDeclMap = elemMap;
    }

    public void setEditorView(EditorView editorView) {

        m_editorView = editorView;
    }

    public void setRenderingReportPage(RenderingReportPage page) {

        m_page = page;
    }

    protected final ObjectMarkManager getObjectMarkManager() {

        return m_markManager;
    }

    protected final ElementDeclMap getElementDeclMap() {

        return m_elemDeclMap;
    }

    /**
     * Returns null when the injected map is some other ElementDeclMap implementation. isOld, isNew
     * and hasSameAspect then take their no-map branch.
     */
    protected final ElementDeclMapImpl getElementDeclMapImpl() {

        return (m_elemDeclMap instanceof ElementDeclMapImpl) ? (ElementDeclMapImpl) m_elemDeclMap : null;
    }

    protected final EditorView getEditorView() {

        return m_editorView;
    }

    protected final RenderingReportPage getRenderingReportPage() {

        return m_page;
    }

    /**
     * Two sheet rows share an aspect when their context condition, context filter and preferred
     * label all match. The same instance short-circuits to true.
     */
    private boolean hasSameAspect(InstanceSheetValue sheet1
                                , InstanceSheetValue sheet2) {

        if (sheet1 == sheet2) {

            return true;
        }

        if (! equals(sheet1.getContextCondition(), sheet2.getContextCondition())) {

            return false;
        }

        if (! equals(sheet1.getContextFilter(), sheet2.getContextFilter())) {

            return false;
        }

        // The preferred-label comparison depends on the resource role map. When the map has at
        // least one first URI, labels from the side not marked new are translated with
        // getSecondURI before comparing.
        ElementDeclMapImpl elemMap = getElementDeclMapImpl();
        URIMap uriMap = (elemMap != null) ? elemMap.getResourceRoleMap() : null;

        if (elemMap != null && uriMap != null && uriMap.getFirstURIs().hasNext()) {

            UserElement elem1 = sheet1.getUserElement();
            UserElement elem2 = sheet2.getUserElement();
            boolean isNew1 = elemMap.isNew(elem1);
            boolean isNew2 = elemMap.isNew(elem2);

            // Both new or both not new: labels are compared directly. Example: sheet1 is new and
            // sheet2 is not, so sheet1's label is compared with uriMap.getSecondURI(sheet2's
            // label).
            if (isNew1 == isNew2) {

                if (! equals(sheet1.getPreferredLabel(), sheet2.getPreferredLabel())) {

                    return false;
                }
            } else if (isNew1) {

                if (! equals(sheet1.getPreferredLabel(), uriMap.getSecondURI(sheet2.getPreferredLabel()))) {

                    return false;
                }
            } else {

                if (! equals(uriMap.getSecondURI(sheet1.getPreferredLabel()), sheet2.getPreferredLabel())) {

                    return false;
                }
            }
        } else if (! equals(sheet1.getPreferredLabel(), sheet2.getPreferredLabel())) {

            return false;
        }

        return true;
    }

    /**
     * Equality is delegated to DiffInfoUtils.equals so that every comparison in hasSameAspect uses
     * the same rule.
     */
    private boolean equals(Object val1, Object val2) {

        return DiffInfoUtils.equals(val1, val2);
    }

    /**
     * Requires a non-null editor view, because its display modes are read before the try block.
     * The view's element-declaration and QName modes are changed only for the duration of the
     * delegate call.
     */
    protected final String getElementLabel(InstanceSheetHeader resAspect) {

        EditorView eview = getEditorView();
        m_conceptColumn.setEditorView(eview);

        short elemLabel = eview.getElementDeclView();
        short prefix    = eview.getQNameView();

        // The finally block restores the caller's view modes even if formatting throws. Without
        // it, the shared editor view would keep the temporary modes.
        try {

            eview.setElementDeclView((short) 4);
            eview.setQNameView((short) 2);

            return m_conceptColumn.getStringValue(resAspect);
        } finally {

            eview.setElementDeclView(elemLabel);
            eview.setQNameView(prefix);
        }
    }

    /**
     * Same save, switch and restore sequence as getElementLabel, but with declaration mode 1
     * instead of 4.
     */
    protected final String getElementQName(InstanceSheetHeader resAspect) {

        EditorView eview = getEditorView();
        m_conceptColumn.setEditorView(eview);

        short elemLabel = eview.getElementDeclView();
        short prefix    = eview.getQNameView();

        try {

            eview.setElementDeclView((short) 1);
            eview.setQNameView((short) 2);

            return m_conceptColumn.getStringValue(resAspect);
        } finally {

            eview.setElementDeclView(elemLabel);
            eview.setQNameView(prefix);
        }
    }

    protected final String getQName(String ns_, String local) {

        return getEditorView().getQName(ns_, local);
    }

    /**
     * The four DiffInfo lookups pass this column's mark manager and element-declaration map, so
     * they depend on both setters having been called. clazz selects which kind of diff info to
     * return.
     */
    protected final DiffInfo getFirstDiffInfo(Object      elem
                                            , Class       clazz) {

        return DiffInfoUtils.getFirstDiffInfo(getObjectMarkManager(), getElementDeclMap(), elem, clazz);
    }

    protected final DiffInfo[] getDiffInfos(Object      elem
                                          , Class       clazz) {

        return DiffInfoUtils.getDiffInfos(getObjectMarkManager(), getElementDeclMap(), elem, clazz);
    }

    protected final DiffInfoObjectMark.SubDiffInfo getFirstSubDiffInfo(Object elem
                                                  , Class  clazz) {

        return DiffInfoUtils.getFirstSubDiffInfo(getObjectMarkManager(), getElementDeclMap(), elem, clazz);
    }

    protected final DiffInfoObjectMark.SubDiffInfo[] getSubDiffInfos(Object elem
                                                , Class  clazz) {

        return DiffInfoUtils.getSubDiffInfos(getObjectMarkManager(), getElementDeclMap(), elem, clazz);
    }

    protected final String getModifiedString(DiffInfo info, String name) {

        return DiffInfoUtils.getModifiedString(info, name);
    }

    protected ElementDecl getElementDecl(InstanceSheetValue sheet, boolean isEnableSub) {

        return DiffInfoUtils.getElementDecl(sheet, getElementDeclMapImpl(), isEnableSub);
    }

    protected UserElement getUserElement(InstanceSheetValue sheet, boolean isEnableSub) {

        return DiffInfoUtils.getUserElement(sheet, getElementDeclMapImpl(), isEnableSub);
    }

    /**
     * Returns true when the declaration's own ElementDeclDiffInfo, or the XMLSchemaDiffInfo of its
     * owning schema, has type 1 or 2. A row without an element declaration yields false. val_ is
     * not used.
     */
    protected boolean isElementDeclAddedOrRemoved(ValueHandlerManager val_, InstanceSheetValue sheet) {

        ElementDecl elem = sheet.getElementDecl();

        if (elem != null) {
            ElementDeclDiffInfo info = (ElementDeclDiffInfo) getFirstDiffInfo(elem, ElementDeclDiffInfo.class);

            if (info != null && (info.getType() == 1 || info.getType() == 2)) {

                return true;
            }

            // The owning schema is checked only after the declaration's own info has not matched.
            // A declaration whose diff info is absent, or of another type, can therefore still
            // match through its schema.
            XMLSchemaDiffInfo schemaInfo = (XMLSchemaDiffInfo) getFirstDiffInfo(elem.getOwnerXMLSchema(), XMLSchemaDiffInfo.class);

            if (schemaInfo != null && (schemaInfo.getType() == 1 || schemaInfo.getType() == 2)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same type-1-or-2 test as isElementDeclAddedOrRemoved, applied to the row's user element's
     * UserElementDiffInfo, with no schema fallback.
     */
    protected boolean isUserElementAddedOrRemoved(ValueHandlerManager val_, InstanceSheetValue sheet) {

        UserElement elem = sheet.getUserElement();

        if (elem == null) {

            return false;
        }

        UserElementDiffInfo info = (UserElementDiffInfo) getFirstDiffInfo(elem, UserElementDiffInfo.class);

        return info != null && (info.getType() == 1 || info.getType() == 2);
    }

    /**
     * isOld and isNew return false whenever the row has no element declaration or the map is not
     * an ElementDeclMapImpl. In those cases a row can be neither old nor new.
     */
    protected boolean isOld(ValueHandlerManager val_, InstanceSheetValue sheet) {

        ElementDecl elem = sheet.getElementDecl();
        ElementDeclMapImpl elemMap = getElementDeclMapImpl();

        return (elem != null && elemMap != null) ? elemMap.isOld(elem) : false;
    }

    protected boolean isNew(ValueHandlerManager val_, InstanceSheetValue sheet) {

        ElementDecl elem = sheet.getElementDecl();
        ElementDeclMapImpl elemMap = getElementDeclMapImpl();

        return (elem != null && elemMap != null) ? elemMap.isNew(elem) : false;
    }

    /**
     * Compares the link type that DiffInfoUtils derives from the diff info with the requested
     * code.
     */
    protected boolean isLinkType(LinkModelDiffInfo info, short type) {

        return DiffInfoUtils.getLinkType(info) == type;
    }

    /**
     * Both bindMessage overloads pass false as the final flag to DiffInfoUtils.bindMessage.
     */
    protected final String bindMessage(String  key_
                                     , String  val) {

        return DiffInfoUtils.bindMessage(key_, val, false);
    }

    protected final String bindMessage(String[] vals) {

        return DiffInfoUtils.bindMessage(vals, false);
    }
}
