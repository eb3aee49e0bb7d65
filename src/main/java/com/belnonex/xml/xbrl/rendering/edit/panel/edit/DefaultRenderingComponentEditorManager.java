/*
 * Maps each rendering model type, plus the two names "Rules" and "Filters", to one editor that
 * supplies the menus and actions for tree nodes of that kind. The constructor builds every editor
 * up front and passes itself in, so editors can reach the tree, its model, the tree state manager
 * and each other's editors through it. Lookups go through getEditor, which unwraps tree delegates,
 * matches strings by name and other objects by class, and falls back to a registered supertype.
 * The dimensional instance and editor view are shared context set from outside after construction,
 * and they stay null until their setters run.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingComponentDelegate;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTree;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeStateManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.rendering.model.Title;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalSingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextGroupingRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DateTimeFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionLabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DocumentRootImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableCellImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableRowImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FormatTitleValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ImageValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.IsolatedConceptAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelSelectionRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.NumberFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ParagraphImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.PeriodValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipExistenceConditionImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SequenceImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StaticValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StringFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table1DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TupleAxisImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultRenderingComponentEditorManager implements RenderingComponentEditorManager{

    private RenderingLinkTree tree;
    private RenderingLinkTreeModel model;
    /**
     * Keys are either Class objects or the String names "Rules" and "Filters", and values are
     * RenderingComponentEditor instances. There is one editor per key, and the same instance is
     * returned for every node of that kind.
     */
    private Map objEditorMap = new HashMap();
    /**
     * Null until setDimensionalInstance is called, so editors reading it through
     * getDimensionalInstance must allow for that.
     */
    private DimensionalInstance dimensionalInstance;
    /**
     * Likewise null until setEditorView is called.
     */
    private EditorView editorView;
    private RenderingLinkTreeStateManager treeStateManager;

    public DefaultRenderingComponentEditorManager(
        RenderingLinkTree tree,
        RenderingLinkTreeModel model) {
        this.tree = tree;
        this.model = model;

        // Editors are registered by exact implementation class, and getEditorByClass checks these
        // keys first, so an exact entry always wins over a supertype match.
        objEditorMap.put(DocumentRootImpl.class, new DocumentRootEditor(this));
        objEditorMap.put(ContainerImpl.class, new ContainerEditor(this));
        objEditorMap.put(ParagraphImpl.class, new ParagraphEditor(this));
        // Keyed by Title rather than an Impl class, so an object whose class is not exactly Title
        // reaches this editor only through the supertype fallback in getEditorByClass.
        objEditorMap.put(Title.class, new TitleEditor(this));
        objEditorMap.put(Table1DImpl.class, new Table1DEditor(this));
        objEditorMap.put(Table2DImpl.class, new Table2DEditor(this));
        objEditorMap.put(ListImpl.class, new ListEditor(this));
        objEditorMap.put(FixedTableImpl.class, new FixedTableEditor(this));
        objEditorMap.put(ComponentTableImpl.class, new ComponentTableEditor(this));
        objEditorMap.put(FixedTableRowImpl.class, new FixedTableRowEditor(this));
        objEditorMap.put(FixedTableCellImpl.class, new FixedTableCellEditor(this));
        objEditorMap.put(StaticValueImpl.class, new StaticValueEditor(this));
        objEditorMap.put(FactValueImpl.class, new FactValueEditor(this));
        objEditorMap.put(LabelValueImpl.class, new LabelValueEditor(this));
        objEditorMap.put(ContextValueImpl.class, new ContextValueEditor(this));
        objEditorMap.put(PeriodValueImpl.class, new PeriodValueEditor(this));
        objEditorMap.put(FormatTitleValueImpl.class, new FormatTitleValueEditor(this));
        objEditorMap.put(ImageValueImpl.class, new ImageValueEditor(this));
        objEditorMap.put(AxisValueImpl.class, new AxisValueEditor(this));
        objEditorMap.put(ConditionalValueImpl.class, new ConditionalValueEditor(this));
        objEditorMap.put(DimensionLabelValueImpl.class, new DimensionLabelValueEditor(this));
        objEditorMap.put(SequenceImpl.class, new SequenceEditor(this));
        objEditorMap.put(ConditionalSingletonImpl.class, new ConditionalSingletonEditor(this));
        objEditorMap.put(SingletonImpl.class, new SingletonEditor(this));
        objEditorMap.put(FactConditionImpl.class,new FactConditionEditor(this));
        objEditorMap.put(RelationshipExistenceConditionImpl.class,new RelationLinkConditionEditor(this));
        objEditorMap.put(AxisListImpl.class, new AxisListEditor(this));
        objEditorMap.put(RelationshipAxisImpl.class, new RelationLinkAxisEditor(this));
        objEditorMap.put(DimensionAxisImpl.class, new DimensionAxisEditor(this));
        objEditorMap.put(ContextAxisImpl.class, new ContextAxisEditor(this));
        objEditorMap.put(TupleAxisImpl.class, new TupleAxisEditor(this));
        objEditorMap.put(IsolatedConceptAxisImpl.class, new IsolatedConceptAxisEditor(this));
        objEditorMap.put(NumberFormatRuleImpl.class, new NumberFormatRuleEditor(this));
        objEditorMap.put(StringFormatRuleImpl.class, new StringFormatRuleEditor(this));
        objEditorMap.put(DateTimeFormatRuleImpl.class, new DateTimeFormatRuleEditor(this));
        objEditorMap.put(ContextFormatRuleImpl.class, new ContextFormatRuleEditor(this));
        objEditorMap.put(ContextGroupingRuleImpl.class, new ContextGroupingRuleEditor(this));
        objEditorMap.put(LabelSelectionRuleImpl.class, new LabelSelectionRuleEditor(this));
        // Taxonomy element declarations and lists of them also get editors, so those nodes have
        // menus too.
        objEditorMap.put(ElementDeclList.class, new ElementDeclListEditor(this));
        objEditorMap.put(ElementDecl.class, new ElementDeclEditor(this));

        // String keys are reachable only through getEditor when the node object is that exact
        // String; getEditorByClass skips them.
        objEditorMap.put(
            "Rules",
            new RulesEditor(this));

        objEditorMap.put(
            "Filters",
            new FiltersEditor(this));

        // Created last and once per manager, so getTreeStateManager always returns this same
        // instance.
        treeStateManager = new RenderingLinkTreeStateManager();
    }

    /**
     * Tries an exact class lookup first, then scans for any registered Class key that is a
     * supertype or interface of c, and returns null if neither finds one.
     */
    public RenderingComponentEditor getEditorByClass(Class c) {

        RenderingComponentEditor editor =
            (RenderingComponentEditor) objEditorMap.get(c);

        // このクラスのエディタが見つからない場合、
        // 親クラスを使う。
        if (editor == null) {
            // HashMap iteration order is unspecified, so if c has several registered supertypes,
            // which editor comes back is not fixed. Register a new subclass under its own key to
            // avoid that. For example, a subclass of ContainerImpl with no entry of its own gets
            // ContainerEditor here, unless another registered key is also its supertype.
            for (Iterator i = objEditorMap.keySet().iterator(); i.hasNext();) {
                Object key = i.next();
                // The instanceof test skips the String keys, which would otherwise throw
                // ClassCastException on the cast.
                if (key instanceof Class && ((Class) key).isAssignableFrom(c)) {
                    return
                        (RenderingComponentEditor) objEditorMap.get(key);
                }
            }
        }

        // Reached with an editor after an exact hit, or with null when the scan found nothing.
        // Nothing is cached, so each miss repeats the scan.
        return editor;
    }

    public RenderingComponentEditor getEditor(Object object) {

        // A tree node may carry a RenderingComponentDelegate, and its wrapped object decides which
        // editor is used.
        if (object instanceof RenderingComponentDelegate) {
            object = ((RenderingComponentDelegate) object).getDelegate();
        }

        // A String goes only to the exact name lookup, so any string other than "Rules" or
        // "Filters" gives null. Any other object is resolved by its runtime class, and a null
        // object throws NullPointerException at getClass.
        if (object instanceof String) {
            return (RenderingComponentEditor) objEditorMap.get(object);
        } else {
            return getEditorByClass(object.getClass());
        }
    }

    public RenderingLinkTree getRenderingLinkTree() {
        return tree;
    }

    public RenderingLinkTreeModel getTreeModel() {
        return model;
    }

    public DimensionalInstance getDimensionalInstance() {
        return dimensionalInstance;
    }

    public void setDimensionalInstance(DimensionalInstance dimensionalInstance) {
        this.dimensionalInstance = dimensionalInstance;
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

    public RenderingLinkTreeStateManager getTreeStateManager() {
        return treeStateManager;
    }

}
