/*
 * Tests comment documents built by two helpers: a document backed by a proxy taxonomy set that
 * answers null to every call, and comments added with the same type, status and priority. The
 * import test fills a target and a source, runs CommentProcessor with a handler that keeps the
 * ImportCommentResultInfo it is given, then checks both how the source comments were grouped and
 * how the target changed. The other tests cover id uniqueness, due dates and overdue state, and
 * the QName and ordering helpers of CommentUtils.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentResultHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentResultInfo;
import com.belnonex.xml.xbrl.util.xwand.comment.ImportCommentResultInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * The comment model and the import/merge of one comment document into another.
 */
public class CommentProcessorTest {

    private static CommentDocument newDocument() {
        // The comment taxonomy set is only consulted for item labels, which these tests do not use.
        TaxonomySet taxset = (TaxonomySet) Proxy.newProxyInstance(TaxonomySet.class.getClassLoader(),
                new Class[] { TaxonomySet.class }, (proxy, method, args) -> null);
        return new CommentDocumentImpl(taxset, new Object[0]);
    }

    /**
     * The id is set before addComment, so the document receives the comment under its final id.
     * Every comment made here starts with errata, new and P3, so two comments differ only where a
     * test changes them afterwards.
     */
    private static Comment addComment(CommentDocument doc, String id, String title) {
        Comment c = doc.createComment();
        c.setId(id);
        c.setTitle(title);
        c.setType(CommentComponent.TYPE_ERRATA);
        c.setStatus(CommentComponent.STATUS_NEW);
        c.setPriority(CommentComponent.PRIORITY_P3);
        doc.addComment(c);
        return c;
    }

    /**
     * Keeps only the last result it is passed. The cast means any result that is not an
     * ImportCommentResultInfo fails with ClassCastException instead of being silently stored.
     */
    private static class Handler implements CommentResultHandler {
        ImportCommentResultInfo info;

        public void result(CommentResultInfo info) {
            this.info = (ImportCommentResultInfo) info;
        }
    }

    @Test
    public void importSortsCommentsIntoNewSkippedMergedAndAdded() throws Exception {
        CommentDocument target = newDocument();
        addComment(target, "same", "Same");
        Comment mergeTarget = addComment(target, "merge", "Merge");
        addComment(target, "clash", "Clash");

        // The source holds four cases against the three target comments: "same" identical, "merge"
        // with a higher priority, an assignee and one additional comment, "clash" differing only
        // in subtype, and "fresh" with an id the target lacks.
        CommentDocument source = newDocument();
        addComment(source, "same", "Same");
        Comment mergeSource = addComment(source, "merge", "Merge");
        mergeSource.setPriority(CommentComponent.PRIORITY_P1);
        mergeSource.setAssignedTo("alice");
        AdditionalComment ac = source.createAddiftionalComment();
        ac.setContent("more");
        ac.setIssuer("bob");
        ac.setIssueDate("2024-01-02");
        mergeSource.addAdditionalComment(ac);
        Comment clash = addComment(source, "clash", "Clash");
        clash.setSubtype(CommentComponent.SUBTYPE_TYPO); // a different subtype is a conflict
        addComment(source, "fresh", "Fresh");

        CommentProcessor processor = new CommentProcessor();
        Handler handler = new Handler();
        processor.setResultHandler(handler);
        processor.importCommentDocument(target, source);

        // Each of the result codes 0 to 3 holds exactly one source comment. Only code 0 is pinned
        // to a particular comment ("fresh"); the other three comments fill codes 1 to 3 one each.
        assertEquals(1, handler.info.getSourceComments((short) 0).size());
        assertEquals("fresh", handler.info.getSourceComments((short) 0).get(0).getId());
        assertEquals(1, handler.info.getSourceComments((short) 1).size());
        assertEquals(1, handler.info.getSourceComments((short) 2).size());
        assertEquals(1, handler.info.getSourceComments((short) 3).size());

        // merged in place: the higher priority and the missing fields come from the source
        assertSame(CommentComponent.PRIORITY_P1, mergeTarget.getPriority());
        assertEquals("alice", mergeTarget.getAssignedTo());
        assertEquals(1, mergeTarget.getAdditionalComments().size());
        // The merged additional comment reports the target as its document, so the import attaches
        // it to the target rather than leaving it tied to the source.
        assertSame(target, mergeTarget.getAdditionalComments().get(0).getCommentDocument());

        // the conflicting comment is added under a new id, the fresh one under its own
        assertEquals(5, target.getComments().size());
        assertNotNull(target.getCommentById("fresh"));
        // "clash" is already taken in the target, so the conflicting copy gets the "_1" suffix and
        // keeps its own SUBTYPE_TYPO.
        assertNotNull(target.getCommentById("clash_1"));
        assertSame(CommentComponent.SUBTYPE_TYPO, target.getCommentById("clash_1").getSubtype());
    }

    @Test
    public void commentIdsAreUniqueWithinADocument() {
        CommentDocument doc = newDocument();
        Comment a = addComment(doc, "a", "A");
        Comment b = addComment(doc, "b", "B");
        try {
            // Renaming to an id held by another comment throws IllegalArgumentException. The
            // rename to "c" below then shows that a successful rename moves the lookup: "c" finds
            // b and "b" finds nothing.
            b.setId("a");
            fail("duplicate id accepted");
        } catch (IllegalArgumentException expected) {
        }
        b.setId("c");
        assertSame(b, doc.getCommentById("c"));
        assertTrue(doc.getCommentById("b") == null);
        assertSame(a, doc.getCommentById("a"));

        // "a2" is added so the next id check shows the suffix form: the clone still carries id
        // "a", which is taken, and changeToUniqueId turns it into "a_1", not "a2".
        Comment other = doc.createComment();
        other.setId("a2");
        other.setTitle("x");
        doc.addComment(other);
        Comment copy = (Comment) a.cloneCommentComponent(doc);
        CommentUtils.changeToUniqueId(doc, copy);
        assertEquals("a_1", copy.getId());
    }

    @Test
    public void dueDatesDecideOverdueUntilTheCommentIsFinished() {
        CommentDocument doc = newDocument();
        Comment c = addComment(doc, "a", "A");
        // With no due date, the remaining time is Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, c.getRemainingTime());
        try {
            // February 30 is refused rather than rolled over to 1 March, so the due date is parsed
            // strictly.
            c.setDueDate("2024-02-30");
            fail("invalid date accepted");
        } catch (IllegalArgumentException expected) {
        }
        c.setDueDate("2000-01-01");
        assertTrue(c.isOverdue());
        assertTrue(doc.hasOverdue());
        // due at the end of the day: today is not yet overdue
        c.setDueDate(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date()));
        assertFalse(c.isOverdue());
        // Today's date still leaves time, which is the end-of-day rule in the comment above.
        assertTrue(c.getRemainingTime() > 0);
        c.setDueDate("2000-01-01");
        // Closing the comment makes it finished. A finished comment is not overdue even with a due
        // date in 2000, while the document still reports it through hasFinished.
        c.setStatus(CommentComponent.STATUS_CLOSED);
        assertTrue(c.isFinished());
        assertFalse(c.isOverdue());
        assertTrue(doc.hasFinished());
    }

    @Test
    public void readQNamesAreTheConstantsThemselves() {
        // A QName looked up from namespace and local name is the very constant instance, so status
        // values read back can be compared by identity.
        assertSame(CommentComponent.STATUS_ASSIGNED,
                CommentUtils.getQName("http://xbrl.belnonex.com/xwand/support/comments", "assigned"));
        assertFalse(CommentUtils.isLaterStatus(CommentComponent.STATUS_NEW, CommentComponent.STATUS_RESOLVED));
        // Any severity counts as higher than null.
        assertTrue(CommentUtils.isHigherSeverity(CommentComponent.SEVERITY_BLOCKER, null));
    }
}
