/*
 * Round-trips comment documents through an XBRL instance of the comment taxonomy. Before each
 * test, setUp loads the taxonomy set with a fresh error collector. roundTrip then writes the
 * document into a new instance with a CommentProcessor, saves the instance as XML text, loads it
 * again under the same system id, and reads it back into a new CommentDocumentImpl over the same
 * XBRL objects. The tests compare the result with the original, including object identity for
 * statuses, pointed-to components and comment references. One test also counts the errors
 * reported, and another turns a relationship into a pointer string and back.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.util.xwand.comment.Action;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.Attachment;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.Pointer;
import com.belnonex.xml.xbrl.util.xwand.comment.UnresolvedPointer;
import com.belnonex.xml.xbrl.util.xwand.comment.impl.files.CommentFiles;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.XBRLPointerResolver;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * A comment document is written into an XBRL instance of the shipped comment taxonomy, saved as
 * XML and read back, the taxonomy and the instance loaded and saved by XBRLProcessor behind its
 * licence check.
 */
public class CommentDocumentRoundTripTest {

    /**
     * Namespace of the comment taxonomy's elements, used to look up the title and status
     * declarations.
     */
    private static final String NS = "http://xbrl.belnonex.com/xwand/support/comments";

    /**
     * Collects errors from both the XBRL processor and the comment processor in one list.
     * Messages, and the processor's warnings, are ignored; comment warnings are recorded. A fatal
     * error is recorded and then rethrown, which stops the load or processing in progress.
     */
    private static class Errors implements XBRLErrorHandler, CommentErrorHandler {
        final List errors = new ArrayList();
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
        public void fatalError(CommentManagerException e) throws CommentManagerException { errors.add(e.getMessage()); throw e; }
        public void error(CommentManagerException e) { errors.add(e.getMessage()); }
        public void warning(CommentManagerException e) { errors.add(e.getMessage()); }
        public void message(CommentManagerException e) {}
    }

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * These fields are rebuilt by setUp before every test, so errors never carry over between
     * tests.
     */
    private Errors errors;
    private XBRLProcessor xbrlProcessor;
    private TaxonomySet set;

    @Before
    public void setUp() throws Exception {
        errors = new Errors();
        xbrlProcessor = new XBRLProcessor();
        xbrlProcessor.setErrorHandler(errors);
        // The taxonomy is loaded from a resource next to CommentFiles.
        set = xbrlProcessor.loadTaxonomySet(new StreamSource(CommentFiles.class.getResource("comment/comments.xsd").toString()));
        // The taxonomy must load cleanly, so that later error checks count only what the round
        // trip reported.
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());
    }

    /**
     * Each direction of the round trip gets a new processor. Its pointer resolver reports to the
     * same collector, so unresolved pointers appear among the test's errors.
     */
    private CommentProcessor newProcessor() {
        CommentProcessor processor = new CommentProcessor();
        XBRLPointerResolver pointerResolver = new XBRLPointerResolver();
        pointerResolver.setErrorHandler(errors);
        processor.setComponentResolver(pointerResolver);
        processor.setErrorHandler(errors);
        return processor;
    }

    /** CommentDocument to instance, saved as XML text, loaded and turned back into a CommentDocument. */
    private CommentDocument roundTrip(CommentDocument doc) throws Exception {
        // The system id set here is given again when loading below, so relative locations resolve
        // against the same base in both directions.
        Instance instance = xbrlProcessor.newInstance(set);
        instance.setSystemId("file:/tmp/comments-instance.xml");
        newProcessor().process(instance, doc);
        StringWriter out = new StringWriter();
        xbrlProcessor.saveInstance(instance, new StreamResult(out));

        Instance loaded = xbrlProcessor.loadInstance(set,
                new StreamSource(new StringReader(out.toString()), "file:/tmp/comments-instance.xml"));
        // The arguments are reversed from the write call at the start of this method: this call
        // reads the loaded instance into a new document over the same XBRL objects.
        return newProcessor().process(new CommentDocumentImpl(set, doc.getXbrlObjects()), loaded);
    }

    @Test
    public void commentDocumentIsWrittenAndReadBack() throws Exception {
        ElementDecl titleDecl = set.getElementDecl(NS, "title");
        CommentDocument doc = new CommentDocumentImpl(set, new Object[] { set });
        // Item labels and available values come from the comment taxonomy that was loaded.
        assertEquals("Title", doc.getItemLabel(CommentComponent.ITEM_TITLE));
        assertTrue(doc.isItemAvailable(CommentComponent.STATUS_NEW));

        Comment a = doc.createComment();
        a.setId("a");
        a.setTitle("Typo in label");
        a.setContent("The label of title is wrong.");
        a.setType(CommentComponent.TYPE_ERRATA);
        a.setSubtype(CommentComponent.SUBTYPE_TYPO);
        a.setPriority(CommentComponent.PRIORITY_P2);
        a.setSeverity(CommentComponent.SEVERITY_MAJOR);
        a.setStatus(CommentComponent.STATUS_ASSIGNED);
        a.setIssuer("bob");
        a.setIssueDate("2024-03-01");
        a.setAssignedTo("alice");
        a.setDueDate("2024-04-01");
        Pointer p = doc.createPointer();
        p.setComponent(titleDecl);
        a.addPointer(p);
        Action action = doc.createAction();
        action.setAction("relabel");
        a.addAction(action);
        Attachment at = doc.createAttachment();
        at.setName("note.txt");
        at.setType("text/plain");
        at.setDescription("details");
        at.setBody("see the label".getBytes());
        a.addAttachment(at);
        AdditionalComment ac = doc.createAddiftionalComment();
        ac.setContent("agreed");
        ac.setIssuer("alice");
        ac.setIssueDate("2024-03-02");
        a.addAdditionalComment(ac);
        doc.addComment(a);

        Comment b = doc.createComment();
        b.setId("b");
        b.setTitle("Follow-up");
        b.setContent("See a.");
        b.setType(CommentComponent.TYPE_ERRATA);
        b.setSubtype(CommentComponent.SUBTYPE_COMMENT);
        b.setPriority(CommentComponent.PRIORITY_P5);
        b.setSeverity(CommentComponent.SEVERITY_NORMAL);
        b.setStatus(CommentComponent.STATUS_NEW);
        b.setIssuer("bob");
        b.setIssueDate("2024-03-03");
        // b refers to a. On reading back, the reference must point to the comment read back, not
        // to the original.
        b.addCommentRef(a);
        doc.addComment(b);

        CommentDocument back = roundTrip(doc);

        assertTrue(errors.errors.toString(), errors.errors.isEmpty());
        // Compares the whole document read back with the one that was written.
        assertEquals(doc, back);
        Comment a2 = back.getCommentById("a");
        // assertSame requires that the status read back is the same shared constant object, not an
        // equal copy.
        assertSame(CommentComponent.STATUS_ASSIGNED, a2.getStatus());
        // The pointer must resolve to the very ElementDecl of the shared taxonomy set.
        assertSame(titleDecl, a2.getPointers().get(0).getComponent());
        assertEquals("see the label", new String(a2.getAttachments().get(0).getBody()));
        assertSame(a2, back.getCommentById("b").getCommentRefs().get(0));
        // Comments can be found by the component they point to, here the title declaration.
        assertEquals(1, back.getComments(titleDecl).size());
    }

    @Test
    public void unresolvedPointersAndMissingItemsAreReported() throws Exception {
        CommentDocument doc = new CommentDocumentImpl(set, new Object[] { set });
        Comment c = doc.createComment();
        c.setId("c");
        c.setTitle("No content");
        c.setType(CommentComponent.TYPE_ERRATA);
        c.setSubtype(CommentComponent.SUBTYPE_ERROR);
        c.setPriority(CommentComponent.PRIORITY_P1);
        c.setSeverity(CommentComponent.SEVERITY_BLOCKER);
        c.setStatus(CommentComponent.STATUS_NEW);
        c.setIssuer("bob");
        c.setIssueDate("2024-03-01");
        Pointer kept = doc.createPointer();
        // This pointer's text names no component in the taxonomy, so it cannot resolve. The text
        // itself must survive the round trip.
        kept.setComponent(new UnresolvedPointerImpl("element(\"xwc:nosuch\")"));
        c.addPointer(kept);
        doc.addComment(c);

        CommentDocument back = roundTrip(doc);

        // the missing content is reported when writing; the pointer text survives unresolved
        assertEquals(errors.errors.toString(), 2, errors.errors.size());
        Comment c2 = back.getCommentById("c");
        assertEquals(null, c2.getContent());
        Object component = c2.getPointers().get(0).getComponent();
        assertTrue(component instanceof UnresolvedPointer);
        assertEquals("element(\"xwc:nosuch\")", ((UnresolvedPointer) component).getValue());
        // Comments can still be looked up by the unresolved pointer object.
        assertNotNull(back.getComments(component));
    }

    @Test
    public void relationshipPointerResolvesToTheSameRelationship() throws Exception {
        CommentDocument doc = new CommentDocumentImpl(set, new Object[] { set });
        // Maps the linkbase namespace to the prefix link, which the document uses when it writes
        // pointer strings.
        doc.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
        RelationLink status = set.getRelationLinkByAnchor(Link.LINK_TYPE_PRESENTATION,
                set.getElementDecl(NS, "status"));
        // The children of the presentation relationship anchored at status, after the resolving
        // and ordering filter. Index 2 is the third child, the one whose pointer ends with order
        // 3.0.
        LinkModelList children = status.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
        RelationLinkModel assigned = (RelationLinkModel) children.get(2);

        XBRLPointerResolver pointerResolver = new XBRLPointerResolver();
        // Builds a pointer string from the source and target locations of the relationship and
        // from its order, and then resolves the string back to the model object.
        String pointer = pointerResolver.resolvePointer(doc.getXbrlObjects(), assigned, doc);
        assertTrue(pointer, pointer.startsWith("relationLink(\"comments.xsd#xwc_status\",\"comments.xsd#xwc_assigned\""));
        assertTrue(pointer, pointer.endsWith("\"order='3.0'\")"));
        // The pointer must resolve to the very same model object, not to an equal copy.
        assertSame(assigned, pointerResolver.resolveComponent(doc.getXbrlObjects(), pointer, doc));
        // another order matches no arc
        assertEquals(null, pointerResolver.resolveComponent(doc.getXbrlObjects(),
                pointer.replace("order='3.0'", "order='4.0'"), doc));
    }
}
