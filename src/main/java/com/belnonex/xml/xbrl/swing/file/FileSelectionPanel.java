/*
 * Combines a text field and a reference button into a form component that takes a file, folder,
 * URL or system ID and validates the entry. The button runs refButtonClicked, which prepares a
 * lazily created chooser, copies in this panel's filters and writes the approved path back to the
 * field. getValidationResult escapes the field through URIUtils and returns an event whose text
 * comes from the Message set chosen by setFileSelectionType. The static initPath is shared by all
 * panels as the starting folder and follows the last approved choice.
 */
package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.swing.cutpaste.TextCutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * ファイル選択を表現するテキストフィールドとダイアログ表示ボタンの組
 */
public class FileSelectionPanel extends FormValidationPanel {

    /** ファイル種別を表すタイプ(System ID) */
    public static final int FILE_SELECTION_TYPE_SYSTEM_ID = 0;
    /** ファイル種別を表すタイプ(ファイル or URL) */
    public static final int FILE_SELECTION_TYPE_FILE_OR_URL = 1;
    /** ファイル種別を表すタイプ(ファイルのみ) */
    public static final int FILE_SELECTION_TYPE_FILE = 2;
    /** ファイル種別を表すタイプ(フォルダのみ) */
    public static final int FILE_SELECTION_TYPE_FOLDER = 3;
    /** ファイル種別を表すタイプ(URLのみ) */
    public static final int FILE_SELECTION_TYPE_URL = 4;

    /**
     * Created as a JFileField in the constructor; the hint constructor relies on that when it
     * casts.
     */
    protected JTextField fileField; // テキストフィールド
    private JButton refButton; // System IDの選択ボタン
    /**
     * True for an open dialog and false for a save dialog. It also changes validation, where open
     * mode requires the entry to exist.
     */
    private boolean openFlag;
    /**
     * Created on first need by initFileChooser; a subclass may set its own before then.
     */
    protected JFileChooser chooser;
    /**
     * Filters held by the panel and added to the chooser again on each button click; the last one
     * added becomes the selected filter.
     */
    private List fileFilters = new ArrayList(2);
    /**
     * Visibility requested through setReferenceButtonVisible; setEditable and
     * setReferenceButtonVisible combine it with editability.
     */
    private boolean refButtonVisible = true;
    private int fileSelectionType = FILE_SELECTION_TYPE_SYSTEM_ID; // ファイル種別を表すタイプ
    /**
     * Message set for the current selection type; setFileSelectionType replaces it.
     */
    private Message message = FileSelectionPanel.systemIdMessage;  // メッセージ

    /**
     * Static, so every panel shares one starting folder. It starts as the working directory and is
     * updated after each approved choice.
     */
    private static String initPath ; // 初期パス
    static{
        // The bundles are registered before the Message sets are built. Static initializers run in
        // textual order, and those sets look up their texts through MessageCreator.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME, FileSelectionPanel.class.getClassLoader());
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME, FileSelectionPanel.class.getClassLoader());
        initPath = new java.io.File(System.getProperty("user.dir")).getAbsolutePath();
    }

    /**
     * The message holder.
     */
    private final static Message
        systemIdMessage,
        fileMessage,
        fileOrUrlMessage,
        urlMessage,
        folderMessage;

    static
    {
        // Each set holds, in order, the texts for an empty entry, an invalid system ID, an invalid
        // URI, a missing folder, a missing file, and a folder given where a file is expected. Each
        // set repeats one key for the two invalid slots.
        systemIdMessage = new Message(MessageCreator.createMessage("msg.inputSysId"),
                                       MessageCreator.createMessage("msg.invalidSysId"),
                                       MessageCreator.createMessage("msg.invalidSysId"),
                                       MessageCreator.createMessage("swing.errFolderNotFound2"),
                                       MessageCreator.createMessage("swing.errFileNotFound"),
                                       MessageCreator.createMessage("swing.errFolderIsSpecified"));

        fileMessage = new Message(MessageCreator.createMessage("swing.errInputFile"),
                                   MessageCreator.createMessage("swing.errInvalidFilename"),
                                   MessageCreator.createMessage("swing.errInvalidFilename"),
                                   MessageCreator.createMessage("swing.errFolderNotFound2"),
                                   MessageCreator.createMessage("swing.errFileNotFound"),
                                   MessageCreator.createMessage("swing.errFolderIsSpecified"));

        fileOrUrlMessage = new Message(MessageCreator.createMessage("swing.errInputFileOrURL"),
                                        MessageCreator.createMessage("swing.errInvalidURL"),
                                        MessageCreator.createMessage("swing.errInvalidURL"),
                                        MessageCreator.createMessage("swing.errFolderNotFound2"),
                                        MessageCreator.createMessage("swing.errFileNotFound"),
                                        MessageCreator.createMessage("swing.errFolderIsSpecified"));

        urlMessage = new Message(MessageCreator.createMessage("swing.errInputURL"),
                                  MessageCreator.createMessage("swing.errInvalidURL"),
                                  MessageCreator.createMessage("swing.errInvalidURL"),
                                  MessageCreator.createMessage("swing.errFolderNotFound2"),
                                  MessageCreator.createMessage("swing.errFileNotFound"),
                                  MessageCreator.createMessage("swing.errFolderIsSpecified"));

        // For folder selection, the missing-file slot reuses the missing-folder text, and the last
        // slot reports a file given where a folder is expected.
        folderMessage = new Message(MessageCreator.createMessage("swing.errInputFolder"),
                                     MessageCreator.createMessage("swing.errInvalidFolder"),
                                     MessageCreator.createMessage("swing.errInvalidFolder"),
                                     MessageCreator.createMessage("swing.errFolderNotFound2"),
                                     MessageCreator.createMessage("swing.errFolderNotFound2"),
                                     MessageCreator.createMessage("swing.errFileIsSpecified"));
    }

    public FileSelectionPanel() {
        this(true);
    }

    /**
     * open chooses between the open and save dialogs and changes what validation requires.
     */
    public FileSelectionPanel(boolean open) {
        this.openFlag = open;

        this.setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        fileField = new JFileField(50);
        panel.add(fileField);

        refButton = new JButton(MessageCreator.createMessage("common.buttonRef"));
        panel.add(refButton);

        this.add(BorderLayout.CENTER, panel);

        refButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refButtonClicked();
            }
        });

        // Registers the panel as a form component and the field as an action component with
        // FormValidationPanel.
        addFormComponent(this);
        addActionComponent(fileField);

        // Attaches cut-and-paste support to the field; the instance is not kept.
        new TextCutAndPasteSupport(fileField);
    }

    /**
     * hintKey is passed to the JFileField after the base setup.
     */
    public FileSelectionPanel(boolean open, String hintKey){
        this(open);
        ((JFileField)fileField).setHint(hintKey);
    }

    /**
     * Also makes the field editable again, which shows the button if refButtonVisible allows it.
     */
    public void clear() {
        this.fileField.setText("");
        setEditable(true);
    }

    /**
     * Trimmed, so surrounding spaces never reach the chooser or validation.
     */
    public String getFileString() {
        return this.fileField.getText().trim();
    }

    public void setFileString(String fileStr) {
        this.fileField.setText(fileStr);
        this.repaint();
    }

    public void setOpenFlag(boolean open) {
        this.openFlag = open;
    }

    public boolean getOpenFlag() {
        return openFlag;
    }

    public void setReferenceButtonVisible(boolean visible){
        this.refButtonVisible = visible;
        // The button shows only if the field is also editable; setEditable applies the same rule.
        this.refButton.setVisible(visible && isEditable());
    }

    public boolean isReferenceButtonVisible(){
        return this.refButton.isVisible();
    }

    /**
     * Opens the chooser at the current entry, or at initPath when the entry gives no folder, and
     * writes the approved absolute path back to the field.
     */
    protected void refButtonClicked() {
        File initFile = new File(getFileString());
        // For an empty entry both checks fail: new File("") is not a directory and has no parent,
        // so initDir is null. For "data/a.xml", initDir is "data".
        File initDir = initFile.isDirectory() ? initFile : initFile.getParentFile();

        // create and initialize file choser
        initFileChooser();

        int fcMode;
        if (openFlag) {
            fcMode = JFileChooser.OPEN_DIALOG;
        } else {
            fcMode = JFileChooser.SAVE_DIALOG;
        }
        // Set before the filters below, so ExtendedFileChooser.setFileFilter sees the save type
        // and copies the filter's selection mode.
        chooser.setDialogType(fcMode);

        // An empty initPath falls back to ".".
        if (initDir == null) {
            if (initPath == null || initPath.length() == 0) {
                initPath = ".";
            }
            File dir = new File(initPath);
            chooser.setCurrentDirectory(dir);
        } else {
            // Setting the selected file also moves the chooser into that file's folder.
            chooser.setSelectedFile(initFile);
        }

        // 先頭のフィルタ以外を取り除き、指定されたフィルタを追加する
        FileFilter[] filters = chooser.getChoosableFileFilters();
        // Starts at index 1, so the chooser's first filter stays while filters left from an
        // earlier click are removed.
        for (int i = 1; i < filters.length; i++){
            FileFilter filter = filters[i];
            chooser.removeChoosableFileFilter(filter);
        }
        for (int i = 0; i < fileFilters.size(); i++){
            chooser.addChoosableFileFilter((FileFilter)fileFilters.get(i));
        }
        // The last added filter becomes the active one; with none added, the remaining first
        // filter stays active.
        if (fileFilters.size() > 0){
            chooser.setFileFilter((FileFilter)fileFilters.get(fileFilters.size() - 1));
        }

        // Hook for subclasses to adjust the chooser just before it is shown.
        fileChooserShowing(chooser);

        // Repeats while the hook rejects an approved file; cancel or error ends the loop without
        // changing the field.
        while (true) {
            int result = showFileChooserDialog();
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = fileSelectedByFileChooser(chooser.getSelectedFile());
                // A null from fileSelectedByFileChooser reopens the dialog.
                if (file == null){
                    continue;
                }
                setFileString(file.getAbsolutePath());
                // A folder becomes the next starting point itself, and a file gives its parent;
                // for /data/a.xml, initPath becomes /data.
                initPath = file.isDirectory() ? file.getPath(): file.getParent();
            }
            break;
        }
    }

    /**
     * Picks the save or open dialog from openFlag and returns the chooser's result code.
     */
    protected int showFileChooserDialog(){
        int result = 0;
        if (!openFlag) {
            result = chooser.showSaveDialog(this);
        }else{
            result = chooser.showOpenDialog(this);
        }
        return result;
    }

    protected void fileChooserShowing(JFileChooser chooser){
    }
    /**
     * By default keeps the chooser's file; a subclass may return another file, or null to ask
     * again.
     */
    protected File fileSelectedByFileChooser(File file){
        return file;
    }

    /**
     * Creates an ExtendedFileChooser only if none exists, so its settings persist between clicks.
     */
    protected void initFileChooser(){
        if (chooser == null) {
            chooser = new ExtendedFileChooser();
        }
    }
    /**
     * Only stored here; it reaches the chooser on the next button click.
     */
    public void addChoosableFileFilter(FileFilter filter){
        this.fileFilters.add(filter);
    }
    public void removeChoosableFileFilter(FileFilter filter){
        this.fileFilters.remove(filter);
    }

    /**
     * Also overwrites the shared initPath, which moves the starting folder for every panel.
     */
    public void setCurrentDirectory(File file){
        initFileChooser();
        chooser.setCurrentDirectory(file);
        initPath = file.getAbsolutePath();
    }

    public File getCurrentDirectory(){
        initFileChooser();
        return chooser.getCurrentDirectory();
    }

    public boolean isEditable(){
        return fileField.isEditable();
    }

    /**
     * Button visibility follows both editability and the requested flag.
     */
    public void setEditable(boolean editable){
        fileField.setEditable(editable);
        refButton.setVisible(editable && refButtonVisible);
    }

    public boolean isEnabled(){
        return fileField.isEnabled();
    }

    /**
     * Enables or disables the field and the button together.
     */
    public void setEnabled(boolean enabled){
        fileField.setEnabled(enabled);
        refButton.setEnabled(enabled);
    }

    public JTextComponent getFileField(){
        return this.fileField;
    }

    /**
     * Creates the chooser if needed, so callers can configure it before the first click.
     */
    public JFileChooser getFileChooser() {
        initFileChooser();
        return chooser;
    }

    public static String getInitPath() {
        return initPath;
    }

    public static void setInitPath(String path) {
        initPath = path;
    }

    public int getFileSelectionType() {
        return this.fileSelectionType;
    }

     /**
      * Resets an existing chooser to FILES_ONLY and makes the button visible, then applies the
      * type. FOLDER creates the chooser if needed and switches it to DIRECTORIES_ONLY, URL hides
      * the button, and each known type picks its Message set. An unknown value keeps the previous
      * Message set.
      */
     public void setFileSelectionType(int type) {
        this.fileSelectionType = type;
        this.refButton.setVisible(true);

        if (this.chooser != null) {
            this.chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
        switch(this.fileSelectionType) {
            case FILE_SELECTION_TYPE_FILE_OR_URL:
                this.message = FileSelectionPanel.fileOrUrlMessage;
                break;
            case FILE_SELECTION_TYPE_FOLDER:
                this.message = FileSelectionPanel.folderMessage;
                this.initFileChooser();
                this.chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                break;
            case FILE_SELECTION_TYPE_FILE:
                this.message = FileSelectionPanel.fileMessage;
                break;
            case FILE_SELECTION_TYPE_SYSTEM_ID:
                this.message = FileSelectionPanel.systemIdMessage;
                break;
            case FILE_SELECTION_TYPE_URL:
                this.message = FileSelectionPanel.urlMessage;
                this.refButton.setVisible(false);
        }
    }

    /**
     * Passes the event from getValidationResult to notifyValidationResult.
     */
    public void validateForms() {
        notifyValidationResult(getValidationResult());
    }

    /**
     * Returns an event with the message of the first failing check, or an event without a message
     * when the entry passes. A system ID with no colon, with a colon at index 0 or 1 (as after a
     * drive letter), or starting with "file:" is checked as a local path. Any other entry, such as
     * one whose scheme puts the colon at index 4, is checked as a URI.
     */
    public FormValidationEvent getValidationResult() {
        String fileName = getFileString().trim();

        // Escaped through URIUtils; a null or empty result counts as no input.
        String systemId = URIUtils.getEscapedSystemId(fileName);

        if (systemId == null || systemId.length() == 0) {
            return new FormValidationEvent(this,
                                           0,
                                           Message.getInputMessage(this.message),
                                           fileField);
        } else {
            // スキームなし(またはドライブレター)か file: で始まる場合はローカルファイルとして検証する
            if (systemId.indexOf(":") < 2 || (systemId.length() >= 5 && "file:".equals(systemId.substring(0, 5).toLowerCase()))) {
                // A local path is refused when only URLs are allowed.
                if (this.fileSelectionType == FILE_SELECTION_TYPE_URL) {
                    return new FormValidationEvent(this,
                                                   0,
                                                   Message.getInvalidUriMessage(this.message),
                                                   fileField);
                }
                try {
                    // Angle brackets make the entry invalid before any file access.
                    if (systemId.indexOf('<') != -1 || systemId.indexOf('>') != -1) {
                        return new FormValidationEvent(this,
                                                       0,
                                                       Message.getInvalidSysIdMessage(this.message),
                                                       fileField);
                    }

                    // The path is built from the escaped system ID, not from the raw text.
                    File inputFile = new File(systemId);

                    // A relative result is rejected as an invalid system ID if the raw text
                    // contains a colon.
                    if (!inputFile.isAbsolute() && fileName.indexOf(':') != -1) {
                        return new FormValidationEvent(this,
                                                       0,
                                                       Message.getInvalidSysIdMessage(this.message),
                                                       fileField);
                    }
                    // The canonical form resolves "." and ".." segments; if it throws, the catch
                    // below reports an invalid system ID.
                    inputFile = inputFile.getCanonicalFile();

                    String inputFileName = inputFile.getName();

                    // The last name segment may not contain ':', '"' or '|' and may not start with
                    // a dot.
                    if (inputFileName.indexOf(':') != -1
                     || inputFileName.indexOf('"') != -1
                     || inputFileName.indexOf('|') != -1
                     || inputFileName.startsWith(".")) {
                        return new FormValidationEvent(this,
                                                       0,
                                                       Message.getInvalidSysIdMessage(this.message),
                                                       fileField);
                    }

                    // Folder rules: an existing file is refused, open mode requires the folder to
                    // exist, and save mode requires its parent to exist.
                    if (this.fileSelectionType == FILE_SELECTION_TYPE_FOLDER) {
                        File parentFolder = inputFile.getParentFile();

                        if (inputFile.exists() && !inputFile.isDirectory()) {
                            return new FormValidationEvent(this,
                                                           0,
                                                           Message.getFolderSpecifiedMessage(this.message),
                                                           fileField);
                        }
                        else if (openFlag&&!inputFile.exists()) {
                            return new FormValidationEvent(this,
                                                           0,
                                                           Message.getFileNotFoundMessage(this.message),
                                                           fileField);
                        }
                        else if (!openFlag&&(parentFolder == null || !parentFolder.exists())) {
                            // The missing path follows " : "; when there is no parent, an empty
                            // string is appended.
                            String parentFolderPath = parentFolder != null ? parentFolder.getCanonicalPath(): "";
                            return new FormValidationEvent(this,
                                                           0,
                                                           Message.getFolderNotFoundMessage(this.message) + " : " + parentFolderPath,
                                                           fileField);
                        }
                    } else {
                        // For other types, the folder to check is the entry itself if it is a
                        // directory, otherwise its parent. That folder must exist before the
                        // entry's own existence is checked.
                        File folder = inputFile.isDirectory() ? inputFile : inputFile.getParentFile();

                        if (folder == null || !folder.exists()) {
                            String folderPath = folder != null ? folder.getCanonicalPath(): "";
                            return new FormValidationEvent(this,
                                                           0,
                                                           Message.getFolderNotFoundMessage(this.message) + " : " + folderPath,
                                                           fileField);
                        }
                        else if (openFlag&&!inputFile.exists()) {
                            return new FormValidationEvent(this,
                                                           0,
                                                           Message.getFileNotFoundMessage(this.message),
                                                           fileField);
                        }
                        else if (this.fileSelectionType == FILE_SELECTION_TYPE_FILE && !openFlag && inputFile.exists() && inputFile.isDirectory()) {
                            // Only the FILE type in save mode rejects an existing directory;
                            // SYSTEM_ID and FILE_OR_URL accept one.
                            return new FormValidationEvent(this,
                                                           0,
                                                           Message.getFolderSpecifiedMessage(this.message),
                                                           fileField);
                        }
                    }
                }
                catch (Exception ex) {
                    // Any exception from the file checks, such as one from getCanonicalFile,
                    // becomes an invalid system ID result.
                    return new FormValidationEvent(this,
                                                   0,
                                                   Message.getInvalidSysIdMessage(this.message),
                                                   fileField);
                }
            } else {
                // Non-local entries are allowed only for FILE_OR_URL, URL and SYSTEM_ID; FILE and
                // FOLDER report an invalid system ID.
                if (this.fileSelectionType != FILE_SELECTION_TYPE_FILE_OR_URL
                    && this.fileSelectionType != FILE_SELECTION_TYPE_URL
                    && this.fileSelectionType != FILE_SELECTION_TYPE_SYSTEM_ID) {
                    return new FormValidationEvent(this,
                                                   0,
                                                   Message.getInvalidSysIdMessage(this.message),
                                                   fileField);
                }
                else if (!URIUtils.isValidURI(systemId)) {
                    // The remaining URIs must pass URIUtils.isValidURI; no connection is attempted
                    // here.
                    return new FormValidationEvent(this,
                                                   0,
                                                   Message.getInvalidUriMessage(this.message),
                                                   fileField);
                }
            }
        }

        // An event built without a message signals that validation passed.
        return new FormValidationEvent(this);
    }

    /**
     * The message holder.
     */
    private final static class Message {

        /**
         * Set once in the constructor; the outer class reads the fields only through the static
         * getters, which take the set as an argument.
         */
        Message(String inputMessage,
                        String invalidSystemIdMessage,
                        String invalidUriMessage,
                        String folderNotFoundMessage,
                        String fileNotFoundMessage,
                        String folderSpecifiedMessage) {
            this.inputMessage = inputMessage;
            this.invalidSysIdMessage = invalidSystemIdMessage;
            this.invalidUriMessage = invalidUriMessage;
            this.folderNotFoundMessage = folderNotFoundMessage;
            this.fileNotFoundMessage = fileNotFoundMessage;
            this.folderSpecifiedMessage = folderSpecifiedMessage;
        }

        private String inputMessage;
        private String invalidSysIdMessage;
        private String invalidUriMessage;
        private String folderNotFoundMessage;
        private String fileNotFoundMessage;
        private String folderSpecifiedMessage;


        static String getInputMessage(Message message) {
            return message.inputMessage;
        }

        static String getInvalidUriMessage(Message message) {
            return message.invalidUriMessage;
        }

        static String getInvalidSysIdMessage(Message message) {
            return message.invalidSysIdMessage;
        }

        static String getFolderSpecifiedMessage(Message message) {
            return message.folderSpecifiedMessage;
        }

        static String getFileNotFoundMessage(Message message) {
            return message.fileNotFoundMessage;
        }

        static String getFolderNotFoundMessage(Message message) {
            return message.folderNotFoundMessage;
        }
    }
}
