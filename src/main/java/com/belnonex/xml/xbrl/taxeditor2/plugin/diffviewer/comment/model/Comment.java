/*
 * Holds fourteen values that the constructor sets once and the getters return unchanged; there are
 * no setters, checks or conversions, the codes stay plain ints and the dates stay plain strings.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model;

import java.io.Serializable;

/**
 * A change-request comment in the diff viewer's old comment file format (a serialized list of
 * these). CommentUpdator converts it to the current comment model.
 */
public class Comment implements Serializable {

    /**
     * Fixed at 1, so streams written with this class definition stay readable; changing it makes
     * deserializing them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default serialization stores these fields by name, so renaming or removing one changes what
     * existing comment files yield.
     */
    private final String id;
    private final String title;
    private final String content;
    private final int type;
    private final int priority;
    private final int severity;
    private final int status;
    private final String by;
    private final String issueDate;
    private final String assigned;
    private final String dueDate;
    private final String resolution;
    private final String pointer;
    private final String action;

    /**
     * Arguments are stored as given, in field order; nulls are accepted.
     */
    public Comment(String id, String title, String content, int type, int priority, int severity, int status,
                   String by, String issueDate, String assigned, String dueDate, String resolution,
                   String pointer, String action) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.type = type;
        this.priority = priority;
        this.severity = severity;
        this.status = status;
        this.by = by;
        this.issueDate = issueDate;
        this.assigned = assigned;
        this.dueDate = dueDate;
        this.resolution = resolution;
        this.pointer = pointer;
        this.action = action;
    }

    public String getID() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getType() { return type; }
    public int getPriority() { return priority; }
    public int getSeverity() { return severity; }
    public int getStatus() { return status; }
    public String getBy() { return by; }
    public String getIssueDate() { return issueDate; }
    public String getAssigned() { return assigned; }
    public String getDueDate() { return dueDate; }
    public String getResolution() { return resolution; }
    public String getPointer() { return pointer; }
    public String getAction() { return action; }
}
