/*
 * Offers a taxonomy set's rendering information as a query table named rendering. A taxonomy load
 * or import goes to setTaxonomySet. If no table exists yet, it creates one and registers it in the
 * editor's user table manager, but only when the rendering meta information has TOC definitions.
 * Later link, schema, XLink declaration, link information, link modification or user resource
 * events only mark the table stale. The inner wrapper builds its wrapped table again lazily, on
 * the next access to its name, columns or data, from the plugin's current taxonomy set.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.SQLTableWrapper;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.table.rendering.RenderingTableLineObject;
import com.belnonex.xml.xbrl.access.util.BeanQueryTableManager;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.query.pane.QueryTablePane;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.UserResourceModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorErrorHandler;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.rendering.processor2.RenderingLinkProcessor2;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Iterator;
import java.util.List;

public class RenderingQueryTablePlugin implements Plugin, ModelEventListener {
    private Editor editor;
    /**
     * One processor is reused for the TOC check and for every table rebuild.
     */
    private RenderingLinkProcessor2 proc2 = new RenderingLinkProcessor2();
    private TaxonomySet taxonomySet;
    private RenderingQueryTable table;
    public void initialize(EditorComponent component) {
        editor = (Editor)component;

        editor.getModelEventManager().addModelEventListener(this);
        proc2.setErrorHandler(new RenderingLinkProcessorErrorHandler(){

            public void error(RenderingLinkProcessorException exception) {
            }

            public void fatalError(RenderingLinkProcessorException exception) {
            }

            public void message(String message) {
            }

            public void warning(RenderingLinkProcessorException exception) {
            }

        });
    }

    public void dispose() {

    }

    public void eventOccurred(Object source, Model model, ModelEventType type) {

        // Taxonomy events are checked first, so they never reach the stale-marking branch. The
        // other model types are ignored until a table exists.
        if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)||
            type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            this.setTaxonomySet(((TaxonomySetModel)model).getTaxonomySet());
        } else if (table != null &&
                (model.isModelTypeSupported(LinkModel.TYPE) ||
                 model.isModelTypeSupported(XMLSchemaModel.TYPE)||
                 model.isModelTypeSupported(XLinkDeclModel.TYPE) ||
                 model.isModelTypeSupported(LinkInformationModel.TYPE) ||
                 model.isModelTypeSupported(LinkModificationModel.TYPE) ||
                 model.isModelTypeSupported(UserResourceModel.TYPE)
                 )) {
            table.setNeedToUpdate(true);
        }

    }

    /**
     * If no table exists, an exception while checking or registering leaves table null, so the
     * next taxonomy event tries again. A TOC definition count of zero, or no manager stored under
     * USER_TABLE_MANAGER_KEY, also leaves no table.
     */
    private void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
        if (this.table == null) {
            try {
                if (this.proc2.buildTaxonomyRenderingMetaInformation(this.taxonomySet,null).getTOCDefinitionCount() != 0) {
                    DefaultSQLTableManager tableManager = (DefaultSQLTableManager)editor.getProperty(QueryTablePane.USER_TABLE_MANAGER_KEY);
                    if (tableManager != null) {
                        this.table = new RenderingQueryTable(null);
                        // Calling getName here starts the first rebuild, because needToUpdate
                        // starts as true. An existing table with the same name is replaced rather
                        // than duplicated.
                        if (tableManager.getTable(this.table.getName()) != null) {
                            tableManager.removeTable(this.table.getName());
                        }
                        tableManager.addTable(this.table);
                    }
                }
            } catch (Exception ex) {
            }

        } else {
            this.table.setNeedToUpdate(true);
        }

    }

    /**
     * Wraps an SQLTable that starts as null and is replaced through setTable on each rebuild. The
     * four overridden accessors refresh it first, so callers never reach it before a build has
     * been attempted.
     */
    private class RenderingQueryTable extends SQLTableWrapper {
        private boolean needToUpdate = true;
        public  RenderingQueryTable(SQLTable table) {
            super(table);
        }

        public SQLTableColumn getColumn(String columnId) {
            updateTableIfNeeded();
            return super.getColumn(columnId);
        }

        public Iterator getColumns() {
            updateTableIfNeeded();
            return super.getColumns();
        }

        /**
         * Returns the fixed name even when the rebuild fails.
         */
        public String getName() {
            updateTableIfNeeded();
            return "rendering";
        }

        public Iterator getData(XBRLQueryContext context) {
            updateTableIfNeeded();
            return super.getData(context);
        }

        /**
         * The flag is cleared before rebuilding, so a failing rebuild is not repeated on every
         * access but only after the next setNeedToUpdate(true). The rebuild runs while the
         * wrapper's lock is held, so other callers of these synchronized methods wait for it.
         */
        synchronized private void updateTableIfNeeded() {
            if (needToUpdate) {
                needToUpdate = false;
                updateTable();
            }
        }

        synchronized public void setNeedToUpdate(boolean needToUpdate) {
            this.needToUpdate = needToUpdate;
        }

        private void updateTable() {
            // With no taxonomy set nothing is built, and since the flag is already cleared the
            // wrapper keeps its previous table.
            if (taxonomySet == null) return;
            try {
                List objs = RenderingTableLineObject.createRenderingTableLineObjects(
                    RenderingQueryTablePlugin.this.proc2.buildTaxonomyRenderingMetaInformation(
                            RenderingQueryTablePlugin.this.taxonomySet,
                            null));
                // The new table has the same name as the wrapper and uses the bean columns of
                // RenderingTableLineObject. If any step throws, the old wrapped table stays in
                // place.
                SQLTable t = BeanQueryTableManager.createTableForListObject(
                        "rendering",RenderingTableLineObject.columns,
                        objs,
                        RenderingTableLineObject.class);
                this.setTable(t);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


}
