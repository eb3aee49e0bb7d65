/*
 * Loads a small taxonomy and instance from the test resources and exercises taxonomy editing on
 * them. editPeriodType wraps an ElementPeriodTypeEditCommand in an EditElementDeclCommand and
 * executes it, with an optional DefaultItemAttributeProvider that chooses contexts for facts whose
 * period type changes. items lists the specified values of the instance's items in child order, so
 * a test can see which facts remain and where. The other tests check that presentation edits
 * matching no arc give null, and that delegate events reach a listener once each and stop after
 * dispose. load must run before editPeriodType because it sets the loader that editPeriodType
 * reads.
 */
package com.belnonex.xml.xbrl.edittaxonomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnonex.xml.xbrl.edittaxonomy.command.EditElementDeclCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultItemAttributeProvider;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementPeriodTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The edit-taxonomy feature of the instance and mapping editors, behind the licence check, on an
 * instance whose facts are A(FY1) a1, B b, A(FY2) a2, C c and N n (N has no period type): an
 * element's period type edited through EditElementDeclCommand, a presentation move, and model
 * events through the feature's SwitchableEditorDelegate.
 */
public class TaxonomyEditJobsTest {

    /**
     * The path is relative to the working folder, so the tests expect to run from the project
     * root.
     */
    private static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/edittaxonomy/";
    /**
     * Namespace of the test taxonomy's elements, used to look up declarations and facts by local
     * name.
     */
    private static final String NS = "http://example.com/edit";
    /**
     * Link role of the presentation links that the move test targets.
     */
    private static final String ROLE = "http://www.xbrl.org/2003/role/link";

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Set by load and read by editPeriodType for its processor, so load must be called first.
     */
    private XBRLTestLoader loader;

    private Instance load() throws Exception {
        loader = new XBRLTestLoader();
        return loader.loadInstance(loader.loadTaxonomy(new File(DIR + "edit.xsd").toURI().toString()),
                new File(DIR + "edit.xbrl").toURI().toString());
    }

    private void editPeriodType(Instance instance, String name, String periodType, DefaultItemAttributeProvider provider)
            throws Exception {
        ElementDecl decl = instance.getTaxonomySet().getElementDecl(NS, name);
        // The test object is passed as the source of the inner period type command.
        new EditElementDeclCommand(loader.processor, provider,
                new ElementPeriodTypeEditCommand(this, new ElementDeclModel(decl), periodType),
                decl, instance, false, null).execute();
    }

    /**
     * Only Item children count, and other children are skipped; the result is the list's toString,
     * for example [b, a2, c, n].
     */
    private static String items(Instance instance) {
        List names = new ArrayList();
        InstanceElementList children = instance.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof Item) {
                names.add(((Item) children.get(i)).getSpecifiedValue());
            }
        }
        return names.toString();
    }

    @Test
    public void periodTypeEditsPutTheFactsBackInTheirPlaces() throws Exception {
        Instance instance = load();
        // N had no period type: its fact comes back once one is given
        editPeriodType(instance, "N", "duration", null);
        // After the edit, exactly one fact of N is found again.
        assertEquals(1, instance.getUserElementsByElementDecl(NS, "N").size());

        // A becomes instant: no instant context is picked for a1, a2 gets END and keeps its place
        final Context end = instance.getContextById("END");
        // The provider answers the first context request with null and every later request with
        // END, so the first A fact gets no context and the second gets END.
        editPeriodType(instance, "A", "instant", new DefaultItemAttributeProvider() {
            private boolean first = true;
            public Context getContext(ElementDecl decl, List contexts) {
                // The choice depends only on call order, never on decl or the candidate contexts.
                Context context = first ? null : end;
                first = false;
                return context;
            }
        });
        // The child order was [a1, b, a2, c, n]; a1 is gone and a2 still sits between b and c.
        assertEquals("[b, a2, c, n]", items(instance));
        // The only A fact left is a2, now in the END context.
        assertEquals("END", ((Item) instance.getUserElementsByElementDecl(NS, "A").get(0)).getContext().getId());
    }

    @Test
    public void movingAnElementThatNoArcMatchesMakesNoCommand() throws Exception {
        Instance instance = load();
        TaxonomyManipulator manipulator = new TaxonomyManipulator();
        manipulator.setTaxonomySet(instance.getTaxonomySet(), new TaxonomyEditability());
        // The path runs from R down to A; with the terse label role, no presentation arc matches
        // it.
        ElementDecl[] path = {instance.getTaxonomySet().getElementDecl(NS, "R"), instance.getTaxonomySet().getElementDecl(NS, "A")};
        String terse = "http://www.xbrl.org/2003/role/terseLabel";
        // Both calls return null instead of a command when no arc matches.
        assertNull(manipulator.movePresentationLink(path, ROLE, terse, true));
        assertNull(manipulator.addPresentationLinkAsSibling(path, path[1], ROLE, terse));
    }

    @Test
    public void delegateEventsReachEachListenerOnce() {
        InstanceCreator editor = new InstanceCreator();
        // local listens on the delegate's event manager, not on the editor's own manager.
        SwitchableEditorDelegate delegate = new TaxonomyEditFeature(editor).getEditorDelegate();
        final List local = new ArrayList();
        delegate.getModelEventManager().addModelEventListener(new ModelEventListener() {
            public void eventOccurred(Object source, Model model, ModelEventType type) {
                local.add(type);
            }
        });
        // The listeners compare event types by identity, so only these two instances match.
        final ModelEventType edited = new ModelEventType();
        final ModelEventType updated = new ModelEventType();
        final ModelEventManager wrapped = editor.getModelEventManager();
        // a listener of the wrapped editor answers each edit with an update of its own
        wrapped.addModelEventListener(new ModelEventListener() {
            public void eventOccurred(Object source, Model model, ModelEventType type) {
                if (type == edited) {
                    // This dispatch happens inside another dispatch, and the delegate must still
                    // pass it on; it gives local its second entry.
                    wrapped.dispatchModelEvent(source, model, updated);
                }
            }
        });
        // A model that supports no type, because the listeners ignore the model.
        Model model = new Model() {
            public boolean isModelTypeSupported(ModelType type) { return false; }
        };

        // One dispatch on the delegate yields edited and then the nested updated, each once, so
        // local holds two entries in that order.
        delegate.getModelEventManager().dispatchModelEvent(this, model, edited);
        assertEquals(2, local.size());
        assertEquals(edited, local.get(0));
        assertEquals(updated, local.get(1));

        // After dispose, events on the wrapped manager no longer reach local, so the count stays
        // at 2.
        delegate.dispose();
        wrapped.dispatchModelEvent(this, model, updated);
        assertEquals(2, local.size());
    }
}
