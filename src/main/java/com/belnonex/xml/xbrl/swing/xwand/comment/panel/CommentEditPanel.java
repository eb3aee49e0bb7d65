/*
 * Builds a Swing form for viewing and editing a single comment of a comment document. The form has
 * labelled text fields, combo boxes for type, priority, severity and status, a due-date field with
 * a calendar-picker button, a target selector and a nested list of additional comments.
 * updateCommentToUI copies a Comment into the widgets and colours the due date by how near it is.
 * updateUIToComment writes the widgets back and replaces the pointers when the chosen target is
 * not already pointed to. validateForms checks the inputs in a fixed order and reports only the
 * first problem, or a success event, through notifyValidationResult.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.panel;

import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.HintTextField;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnPriority;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnSeverity;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnStatus;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.ColumnType;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.Pointer;
import com.belnonex.xml.xbrl.util.xwand.comment.PointerList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * Comment 編集用の JPanel。
 *
 */
public class CommentEditPanel extends EditPanelBase implements EditorViewHolder {

    private static final long serialVersionUID = -1212709899988735620L;

    static{
        // Registers the resource bundle once, when the class loads, ahead of the createMessage
        // lookups that the constructor and validateForms make for hints, border titles and
        // messages.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private JLabel                 m_titleLb;
    private JLabel                 m_contentLb;
    private JLabel                 m_typeLb;
    private JLabel                 m_priorityLb;
    private JLabel                 m_severityLb;
    private JLabel                 m_statusLb;
    private JLabel                 m_issuerLb;
    private JLabel                 m_assignedLb;
    private JLabel                 m_issueDateLb;
    private JLabel                 m_dueDateLb;
    private JLabel                 m_pointerLb;

    private JTextField             m_titleTf;
    private JTextArea              m_contentTa;
    private JComboBox              m_typeCb;
    private JComboBox              m_priorityCb;
    private JComboBox              m_severityCb;
    private JComboBox              m_statusCb;
    private JTextField             m_issuerTf;
    private JTextField             m_assignedTf;
    private JTextField             m_issueDateTf;
    private HintTextField          m_dueDateTf;
    private CommentTargetSelectionPanel m_pointerPanel;
    private JScrollPane            m_contentSc;

    private JPanel                 m_adCommentPanel;
    private AdditionalCommentListPanel m_adCommentSubPanel;

    private ColumnType             m_columnType;
    private ColumnPriority         m_columnPriority;
    private ColumnSeverity         m_columnSeverity;
    private ColumnStatus           m_columnStatus;

    /**
     * Threshold in milliseconds: when a comment's remaining time is below this value and it is not
     * overdue, the due-date field is highlighted yellow by updateDueDateStyle.
     */
    private long m_remainingTime;

    public CommentEditPanel(final CommentDocument document){
        // The default threshold is 604800000 ms, which is 7 × 24 × 60 × 60 × 1000, one week.
        this(document, 604800000L);
    }

    public CommentEditPanel(final CommentDocument document, final long remainingTime){
        super(document);

        m_remainingTime = remainingTime;

        // setup ComboBoxs
        m_columnType = new ColumnType(document);
        // The four column objects are built before the combo boxes because they are handed to
        // createComboBox below. The same objects convert between comment values and displayed
        // strings in both update methods and in the status check of validateForms.
        m_columnPriority = new ColumnPriority(document);
        m_columnSeverity = new ColumnSeverity(document);
        m_columnStatus = new ColumnStatus(document);

        // setup labels
        m_titleLb = createLabel(CommentComponent.ITEM_TITLE);
        m_contentLb = createLabel(CommentComponent.ITEM_CONTENT);
        m_typeLb = createLabel(CommentComponent.ITEM_TYPE);
        m_priorityLb = createLabel(CommentComponent.ITEM_PRIORITY);
        m_severityLb = createLabel(CommentComponent.ITEM_SEVERITY);
        m_statusLb = createLabel(CommentComponent.ITEM_STATUS);
        m_issuerLb = createLabel(CommentComponent.ITEM_ISSUER);
        m_assignedLb = createLabel(CommentComponent.ITEM_ASSIGNED_TO);
        m_issueDateLb = createLabel(CommentComponent.ITEM_ISSUE_DATE);
        m_dueDateLb = createLabel(CommentComponent.ITEM_DUE_DATE);
        m_pointerLb = createLabel(CommentComponent.ITEM_POINTER);

        // setup text fields
        m_titleTf = new JTextField(40);
        m_contentTa = new JTextArea(5, 40);
        m_typeCb = createComboBox(m_columnType);
        m_priorityCb = createComboBox(m_columnPriority);
        m_severityCb = createComboBox(m_columnSeverity);
        m_statusCb = createComboBox(m_columnStatus);
        m_issuerTf = new JTextField(40);
        m_assignedTf = new JTextField(40);
        m_issueDateTf = new JTextField(20);
        m_dueDateTf = new HintTextField(20);
        // The hint key is resolved through the bundle registered in the static block.
        m_dueDateTf.setHint(MessageCreator.createMessage("hint.comment.dueDate"));
        m_pointerPanel = new CommentTargetSelectionPanel();

        m_adCommentSubPanel = new AdditionalCommentListPanel(document);

        // set calendar button
        JPanel dueDateP = null;
        // The calendar button writes the picked date into m_dueDateTf. The field sits in the
        // centre of a BorderLayout panel, so it stretches while the button keeps its preferred
        // size on the east side.
        JButton calButton = createCalendarButton(m_dueDateTf);
        dueDateP = new JPanel(new BorderLayout());
        dueDateP.add(m_dueDateTf, BorderLayout.CENTER);
        dueDateP.add(calButton, BorderLayout.EAST);

        // normalize the size of combos boxes
        resize(m_typeCb);
        resize(m_priorityCb);
        resize(m_severityCb);
        resize(m_statusCb);

        m_contentTa.setLineWrap(true);

        // Status stays read-only until a caller enables it with setStatusEditable(true). The issue
        // date is only displayed here, but its text is still copied back by updateUIToComment.
        m_statusCb.setEnabled(false);
        m_issueDateTf.setEnabled(false);

        m_contentSc = new JScrollPane(m_contentTa);

        // All row labels are passed together so their preferred sizes are arranged as one group
        // before the rows are built.
        SwingUtils.arrangePreferredSize(new JComponent[]{
            m_titleLb, m_contentLb, m_typeLb, m_priorityLb,
            m_severityLb, m_statusLb, m_issuerLb, m_assignedLb,
            m_issueDateLb, m_dueDateLb, m_pointerLb,
            });

        // place them on a panel
        Box basicInfoP = new Box(BoxLayout.Y_AXIS);
        basicInfoP.setBorder(BorderFactory.createEtchedBorder());
        basicInfoP.add(createRow(m_titleLb, m_titleTf));
        basicInfoP.add(createRow(m_contentLb, m_contentSc));
        basicInfoP.add(createRow(m_typeLb, m_typeCb, true));
        basicInfoP.add(createRow(m_priorityLb, m_priorityCb, true));
        basicInfoP.add(createRow(m_severityLb, m_severityCb, true));
        basicInfoP.add(createRow(m_statusLb, m_statusCb, true));
        basicInfoP.add(createRow(m_issuerLb, m_issuerTf));
        basicInfoP.add(createRow(m_assignedLb, m_assignedTf));
        basicInfoP.add(createRow(m_issueDateLb, m_issueDateTf, true));
        if(dueDateP != null){
            basicInfoP.add(createRow(m_dueDateLb, dueDateP, true));
        }
        else{
            basicInfoP.add(createRow(m_dueDateLb, m_dueDateTf, true));
        }
        basicInfoP.add(createRow(m_pointerLb, m_pointerPanel));

        // set the titled borders
        m_adCommentPanel = new JPanel(new BorderLayout());

        m_adCommentPanel.add(m_adCommentSubPanel, BorderLayout.CENTER);

        basicInfoP.setBorder(
                SwingUtils.createBoldTitledBorder(
                        MessageCreator.createMessage("xwand.swing.pane.basicInfo")));
        m_adCommentPanel.setBorder(
                SwingUtils.createBoldTitledBorder(
                        getItemLabel(CommentComponent.ITEM_ADDITIONAL_COMMENT)));

        setLayout(new BorderLayout());
        add(basicInfoP, BorderLayout.NORTH);
        add(m_adCommentPanel, BorderLayout.CENTER);

        addFormComponent(this);
    }

    /**
     * The fields are filled in this order, and setContent runs before setIssuer. setContent
     * decides whether content and issuer stay editable, and setIssuer only replaces the text. The
     * combo values go through the column objects as strings. The due-date colouring runs last and
     * reads the comment itself, not the field text.
     */
    public void updateCommentToUI(final Comment comment){
        setTitle(comment.getTitle());
        setContent(comment.getContent());
        setType(m_columnType.getValueAsString(comment));
        setPrioririty(m_columnPriority.getValueAsString(comment));
        setSeverity(m_columnSeverity.getValueAsString(comment));
        setStatus(m_columnStatus.getValueAsString(comment));
        setIssuer(comment.getIssuer());
        setAssinged(comment.getAssignedTo());
        setIssueDate(comment.getIssueDate());
        setDueDate(comment.getDueDate());
        setPointers(comment.getPointers());
        updateAdditionalCommentsToUI(comment);
        updateDueDateStyle(comment);
    }

    /**
     * Writes every field back and takes the combo values through the columns. Pointers are rebuilt
     * only when no existing pointer targets the selected component. For example, with pointers [A,
     * B], target B leaves both in place, while target C replaces them with a single new pointer to
     * C. A null target is handled the same way: unless some pointer already has a null component,
     * all pointers are replaced by one with a null component.
     */
    public void updateUIToComment(final Comment comment){
        comment.setTitle(getTitle());
        comment.setContent(getContent());
        m_columnType.setValue(getType(), comment);
        m_columnPriority.setValue(getPriority(), comment);
        m_columnSeverity.setValue(getSeverity(), comment);
        m_columnStatus.setValue(getStatus(), comment);
        comment.setIssuer(getIssuer());
        comment.setAssignedTo(getAssinged());
        comment.setIssueDate(getIssueDate());
        comment.setDueDate(getDueDate());

        final Object target = getTargetComponent();
        if(!hasTargetPointer(comment, target)){
            removeAllPointers(comment);
            final Pointer pointer = getCommentDocument().createPointer();
            pointer.setComponent(target);
            comment.addPointer(pointer);
        }

        updateUIToAdditionalComments(comment);
    }

    /**
     * The overdue check wins over the near-due check, so an overdue comment is always red
     * (255,128,128) and never yellow. For example, a remaining time of two days, 172800000 ms, is
     * below the default 604800000 and gives yellow (255,255,128) when the comment is not overdue.
     */
    private void updateDueDateStyle(final Comment comment){
        boolean overDue = comment.isOverdue();
        boolean notifyDue = (comment.getRemainingTime() < m_remainingTime);
        if(overDue){
            setDueDateHighlight(new Color(255,128,128), MessageCreator.createMessage("msg.comment.overdue"));
        }
        else if(notifyDue){
            setDueDateHighlight(new Color(255,255,128), MessageCreator.createMessage("msg.comment.remainingTime"));
        }
        else{
            resetDueDateHighlight();
        }
    }

    private void setDueDateHighlight(final Color color, final String tooltip){
        m_dueDateTf.setBackground(color);
        m_dueDateTf.setToolTipText(tooltip);
    }

    /**
     * The background is copied from the title field, so the due-date field goes back to the colour
     * its neighbours use. A null tooltip removes the earlier overdue or remaining-time message.
     */
    private void resetDueDateHighlight(){
        m_dueDateTf.setBackground(m_titleTf.getBackground());
        m_dueDateTf.setToolTipText(null);
    }

    /**
     * Uses identity (==), not equals. A pointer whose component is an equal but distinct object
     * counts as absent and causes the pointers to be rebuilt.
     */
    private boolean hasTargetPointer(final Comment comment, final Object target){
        final PointerList pointerList = comment.getPointers();
        final int len = pointerList.size();
        for(int i = 0; i < len; i++){
            if(pointerList.get(i).getComponent() == target)
                return true;
        }
        return false;
    }

    /**
     * The index runs from the end down to 0. If removePointer shrinks this same list, each index
     * still visited names an entry that has not yet been removed.
     */
    private void removeAllPointers(final Comment comment){
        final PointerList pointerList = comment.getPointers();
        for(int i = pointerList.size()-1; 0 <= i; i--){
            comment.removePointer(pointerList.get(i));
        }
    }

    /**
     * The button is sized to the icon plus 4 pixels in each dimension, so it stays small next to
     * the date field.
     */
    private JButton createCalendarButton(final JTextComponent component){
        final JButton button = new JButton(Icons.CALENDAR_ICON);
        button.setPreferredSize(new Dimension(
                Icons.CALENDAR_ICON.getIconWidth()+4,
                Icons.CALENDAR_ICON.getIconHeight()+4
                ));
        button.addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e) {
                // The chooser opens on the current time by default. If the field holds text that
                // StringUtils.parseFromDateTime accepts, the chooser opens on that date instead,
                // and unparseable text falls back to now.
                Calendar cal = new GregorianCalendar();
                String txt = textComponent.getText();

                if((txt != null) && (0 < txt.length())){
                    final Date d = StringUtils.parseFromDateTime(txt);
                    if(d != null){
                        cal = new GregorianCalendar();
                        cal.setTime(d);
                    }
                }

                // The dialog's parent is the frame that contains this panel, found through the
                // captured outerPanel reference.
                final DialogDateChooser dateChooser = new DialogDateChooser(
                        SwingUtils.getFrameAncestor(outerPanel), null, true, cal, true);

                // Closing the window or pressing Escape disposes the dialog. The field is only
                // changed when isOK() reports a confirmed choice after setVisible(true) returns.
                dateChooser.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dateChooser.pack();
                SwingUtils.centeringComponent(dateChooser);
                SwingUtils.setDisposeOnEscapeEnabled(dateChooser);
                dateChooser.setVisible(true);

                if(dateChooser.isOK()){
                    textComponent.setText(dateChooser.getSelectedDate());
                }
            }

            // These fields of the anonymous listener capture the enclosing panel and the target
            // text component. They are set when the listener is created, before actionPerformed
            // can run.
            private final CommentEditPanel    outerPanel    = CommentEditPanel.this;
            private final JTextComponent      textComponent = component;

        });

        return button;
    }

    public void setAdditionalCommentVisible(final boolean visible){
        m_adCommentPanel.setVisible(visible);
    }

    // getter / setter methods

    public String getTitle(){
        return StringUtils.getNonEmptyString(m_titleTf.getText());
    }
    public void setTitle(final String title){
        m_titleTf.setText(title);
    }

    /**
     * Like the other text getters, this passes the raw text through StringUtils.getNonEmptyString.
     * validateForms therefore tests the results for both null and blank.
     */
    public String getContent(){
        return StringUtils.getNonEmptyString(m_contentTa.getText());
    }

    /**
     * Moving the caret to 0 shows the start of long text. Content and issuer are editable only
     * when the new content is null or empty. Loading a comment with content "abc" locks both
     * fields, while "" or null leaves them editable.
     */
    public void setContent(final String content){
        m_contentTa.setText(content);
        m_contentTa.setCaretPosition(0);

        final boolean editable = (content == null) || (content.length()==0);
        SwingUtils.setEditable(m_contentTa, editable);
        m_issuerTf.setEnabled(editable);
    }

    /**
     * The combo items are cast to String, so the models filled by createComboBox must hold
     * Strings, or this throws ClassCastException.
     */
    public String getType(){
        return (String)m_typeCb.getSelectedItem();
    }

    public void setType(final String type){
        m_typeCb.setSelectedItem(type);
    }

    public String getPriority(){
        return (String)m_priorityCb.getSelectedItem();
    }

    public void setPrioririty(final String priority){
        m_priorityCb.setSelectedItem(priority);
    }

    public String getSeverity(){
        return (String)m_severityCb.getSelectedItem();
    }

    public void setSeverity(final String severity){
        m_severityCb.setSelectedItem(severity);
    }

    public String getStatus(){
        return (String)m_statusCb.getSelectedItem();
    }

    public void setStatus(final String status){
        m_statusCb.setSelectedItem(status);
    }

    public String getIssuer(){
        return StringUtils.getNonEmptyString(m_issuerTf.getText());
    }

    public void setIssuer(final String issuer){
        m_issuerTf.setText(issuer);
    }

    public String getAssinged(){
        return StringUtils.getNonEmptyString(m_assignedTf.getText());
    }

    public void setAssinged(final String assigned){
        m_assignedTf.setText(assigned);
    }

    public String getIssueDate(){
        return StringUtils.getNonEmptyString(m_issueDateTf.getText());
    }

    public void setIssueDate(final String issueDate){
        m_issueDateTf.setText(issueDate);
    }

    public String getDueDate(){
        return StringUtils.getNonEmptyString(m_dueDateTf.getText());
    }

    public void setDueDate(final String dueDate){
        m_dueDateTf.setText(dueDate);
    }

    public void updateAdditionalCommentsToUI(final Comment comment){
        m_adCommentSubPanel.updateAdditionalCommentsToUI(comment);
    }

    public void updateUIToAdditionalComments(final Comment comment){
        m_adCommentSubPanel.updateUIToAdditionalComments(comment);
    }

    /**
     * Only the first pointer's component is shown in the selector, and an empty list selects null.
     * The other pointers stay on the comment, because updateUIToComment keeps them when that first
     * target is still selected.
     */
    public void setPointers(final PointerList pointers){
        final int len = pointers.size();
        if(0 < len){
            setTargetComponent(pointers.get(0).getComponent());
        }
        else{
            setTargetComponent(null);
        }
    }

    public Object getTargetComponent(){
        return m_pointerPanel.getTargetComponent();
    }

    public void setTargetComponent(Object target){
        m_pointerPanel.setTargetComponent(target);
    }

    public void addTargetComponentCandidate(final Object c){
        m_pointerPanel.addTargetComponentCandidate(c);
    }

    public void clearTargetComponentCandidates(){
        m_pointerPanel.clearTargetComponentCandidates();
    }

    /**
     * Lets callers unlock the status combo, which the constructor disables.
     */
    public void setStatusEditable(final boolean editable){
        m_statusCb.setEnabled(editable);
    }

    /**
     * The editor view is not stored here. Both accessors delegate to the target selection panel.
     */
    public EditorView getEditorView() {
        return m_pointerPanel.getEditorView();
    }

    public void setEditorView(EditorView editorView) {
        m_pointerPanel.setEditorView(editorView);
    }

    /**
     * The checks run in the order title, content, due date, issuer, assigned, and each failure
     * returns after one event. Only the first problem is reported, and the success event is sent
     * only when every check passes.
     */
    public void validateForms(){
        final String title = getTitle();
        final String content = getContent();
        final String dueDate = getDueDate();
        final String issuer = getIssuer();
        final String assigned = getAssinged();

        // check mandatory fields
        if((title == null) || (title.trim().length() == 0)){
            notifyValidationResult(new FormValidationEvent(
                    this, 0,
                    MessageCreator.createMessage("xwand.swing.msg.inputTitle"),
                    m_titleTf));
            return;
        }

        // The event points at the scroll pane that wraps the content area, not at the text area
        // itself.
        if((content == null) || (content.trim().length() == 0)){
            notifyValidationResult(new FormValidationEvent(
                    this, 0,
                    MessageCreator.createMessage("xwand.swing.msg.inputContent"),
                    m_contentSc));
            return;
        }

        // check due date
        if(dueDate != null){
            // The due date is validated by applying it to a comment from createComment that is
            // never added to the edited comment. Any exception thrown by setDueDate marks the text
            // as an invalid date.
            final Comment comm = getCommentDocument().createComment();
            try{
                comm.setDueDate(dueDate);
            }
            catch(final Exception ex){
                notifyValidationResult(new FormValidationEvent(
                        this, 0,
                        MessageCreator.createMessage("xwand.swing.msg.invalidDate"),
                        m_dueDateTf));
                return;
            }
        }

        // check issuer
        if((issuer == null) || (issuer.trim().length() == 0)){
            notifyValidationResult(new FormValidationEvent(
                    this, 0,
                    MessageCreator.createMessage("xwand.swing.msg.inputIssuer"),
                    m_issuerTf));
            return;
        }

        // check assigned
        if((assigned == null) || (assigned.trim().length() == 0)){
            // An empty assignee is reported with code 2 and the noAssigned message when the status
            // is unconfirmed or new. Every other status gets code 0 with the inputAssigned
            // message. The status QName is compared by identity with the CommentComponent
            // constants.
            final QName status = m_columnStatus.getValueQName(getStatus());
            if((status == CommentComponent.STATUS_UNCONFIRMED)
                || (status == CommentComponent.STATUS_NEW)){
                notifyValidationResult(new FormValidationEvent(
                        this, 2,
                        MessageCreator.createMessage("xwand.swing.msg.noAssigned"),
                        m_assignedTf));
                return;
            }
            else{
                notifyValidationResult(new FormValidationEvent(
                        this, 0,
                        MessageCreator.createMessage("xwand.swing.msg.inputAssigned"),
                        m_assignedTf));
                return;
            }
        }

        // no error
        notifyValidationResult(new FormValidationEvent(this));
    }
}
