/*
 * Runs the linkbase cleaner over a list of files as a task, reporting progress per file and
 * logging each removal. A single copy Transformer configured from the OutputSetting serializes
 * every file into memory. Only when the cleaner reports a change is the original copied to a
 * backup path ending in "~" and then overwritten with the new bytes. The backup paths collected
 * along the way become a FileModel that callers read after the task ends; it is null when no file
 * changed. An optional external handler, set before the run, receives every removal event
 * alongside the task's own log messages.
 */
package com.belnonex.xml.xbrl.tool.utilplugin;

import com.belnonex.xml.xbrl.tool.utilplugin.res.UtilPluginResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.OverwriteConfirmTask;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 不要なRoleTypeRefとArcroleTypeRefsを消すタスクである。<br/>
 * 入力はリンクベースファイルのリストとOutputSettingを表現する。<br/>
 * 処理されたリンクベースファイルは入力ファイルに上書きされる。<br/>
 * バックアップ(リンクベースファイル+"~"）を取る。<br/>
 *
 */
public class RemoveUnusedRoleRefTask extends OverwriteConfirmTask
{
    /**
     * Holds the input path strings; the constructor copies the caller's list, so later changes to
     * that list do not alter the task.
     */
    private List	linkbaseFiles;
    private OutputSetting m_outputSetting;
    private FileModel fileModel;
    /**
     * Optional listener to which LinkbaseCleanerHandlerImpl forwards each removal; when it is
     * null, only the task log sees the removals.
     */
    private LinkbaseCleaner.LinkbaseCleanerHandler linkbaseCreanerHandler;


    /**
     * Registers the common and plugin resource bundles once, when the class loads, so the message
     * keys used here, including the one in the constructor, can be resolved.
     */
    static
    {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(UtilPluginResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     *
     * @param linkbaseFiles リンクベースファイルのリスト
     * @param outputSetting OutputSetting
     */
    public RemoveUnusedRoleRefTask(List linkbaseFiles, OutputSetting outputSetting)
    {
        setName(MessageCreator.createMessage("utilplugin.labelRemoveUnusedRoleRefs"));
        this.linkbaseFiles = new ArrayList(linkbaseFiles);
        m_outputSetting = outputSetting;
    }
    
    protected void performTask() throws Exception
    {
        long startTime = System.currentTimeMillis();
        // One Transformer is built and configured for the whole run and is shared by every file,
        // so the output options apply the same way to each file.
        Transformer transformer = XMLUtils.createCopyTransformer();
        XWandUtils.applyTransformerOutputSetting(transformer, m_outputSetting);
        
        List backups = new ArrayList();

        int length = linkbaseFiles.size();

        for (int i = 0; i < length; i++) {

            String message = MessageCreator.createMessage("common.msgNowProcessing") +
                                "(" + (i + 1) + "/" + length + ")";
            // Percent complete after this file: with 3 files this gives 33, 66 and 100, because
            // integer division rounds down. An empty list skips the loop, so length is never a
            // zero divisor here.
            int prog = (i + 1) * 100 / length;

            if (getStatusHandler() != null) {
                getStatusHandler().setCurrentStatus(message);
                getStatusHandler().setProgressValue(prog);
            }

            String linkbaseURI = (String)linkbaseFiles.get(i);
            getLogHandler().log(0,
                MessageCreator.createMessage("utilplugin.labelProcessingFile",
                new String[] { URIUtils.getUnescapedSystemId(linkbaseURI) }));

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            StreamResult result = new StreamResult(bos);
            // The cleaned document goes to an in-memory buffer rather than to the file itself,
            // because the file is still the read source and must be backed up before it is
            // replaced. A new handler for each file forwards removals to the external handler and
            // to the log.
            boolean changed = LinkbaseCleaner.removeUnusedRoleRefs(new StreamSource(linkbaseURI),
                result, transformer, new LinkbaseCleanerHandlerImpl());

            // Order matters: the original is copied to path + "~" first and only then overwritten
            // with the buffer. Unchanged files get no backup and are never rewritten.
            if (changed) {
                // create backup file
                String backup = linkbaseURI + "~";
                backups.add(backup);
                copyTransfer(linkbaseURI, backup);
                copyTransfer(bos.toByteArray(), linkbaseURI);
            }
        }

        long endTime = System.currentTimeMillis();

        Long time = new Long(endTime - startTime);
        getLogHandler().log(0,
            MessageCreator.createMessage("common.message.msgCompleted",
            new Object[] { time }));

        // A null model tells the caller that no file changed and that no backup exists.
        if (backups.isEmpty()) {
            fileModel = null;
        } else {
            fileModel = new FileModel((String[])backups.toArray(new String[backups.size()]));
        }
        
    }

    /**
     * Sets the outputSetting.
     *
     * @param outputSetting
     *            The outputSetting to set.
     */
    public void setOutputSetting(OutputSetting outputSetting) {
        // Takes effect on the next performTask, which reads the setting when it builds the
        // Transformer.
        m_outputSetting = outputSetting;
    }
    
    public LinkbaseCleaner.LinkbaseCleanerHandler getLinkbaseCreanerHandler() {
        return linkbaseCreanerHandler;
    }

    public void setLinkbaseCreanerHandler(
                            LinkbaseCleaner.LinkbaseCleanerHandler linkbaseCreanerHandler) {
        this.linkbaseCreanerHandler = linkbaseCreanerHandler;
    }

    /**
     * Copies a whole file by channel transfer from position 0 for the source's full size;
     * FileOutputStream creates the target or truncates it.
     */
    public static void copyTransfer(String from, String target) throws IOException {
        FileInputStream fis = new FileInputStream(from);
        FileOutputStream fos = new FileOutputStream(target);
        FileChannel fci = fis.getChannel();
        FileChannel fco = fos.getChannel();

        try {
            fci.transferTo(0, fci.size(), fco);
        } finally {
            fci.close();
            fco.close();
        }
    }

    /**
     * Replaces the target's contents with the whole array, creating the file or truncating it.
     */
    public static void copyTransfer(byte[] contents, String target) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            fos.write(contents, 0, contents.length);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }
    
    public FileModel getFileModel() {
        return fileModel;
    }

    public void setFileModel(FileModel fileModel) {
        this.fileModel = fileModel;
    }
    
    /**
     * Bridges cleaner events to the task: each call first notifies the external handler, if one is
     * set, and then logs a message through the task's log handler when one is present.
     */
    private class LinkbaseCleanerHandlerImpl implements LinkbaseCleaner.LinkbaseCleanerHandler {

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.tool.utilplugin.LinkbaseCleaner.LinkbaseCleanerHandler#emptyExtendedLinkRemoved(java.lang.String, java.lang.String)
         */
        public void emptyExtendedLinkRemoved(String systemId, String role) {

            if (linkbaseCreanerHandler != null) {
                linkbaseCreanerHandler.emptyExtendedLinkRemoved(systemId, role);
            }

            if (getLogHandler() != null) {
                getLogHandler().log(
                                    0,
                                    MessageCreator.createMessage(
                                                    "utilplugin.labelArcroleRefRemoved",
                                                    new String[] { role }));
            }
        }

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.tool.utilplugin.LinkbaseCleaner.LinkbaseCleanerHandler#arcroleTypeRemoved(java.lang.String, java.lang.String)
         */
        public void arcroleTypeRemoved(String systemId, String arcroleUri) {

            if (linkbaseCreanerHandler != null) {
                linkbaseCreanerHandler.arcroleTypeRemoved(systemId, arcroleUri);
            }

            if (getLogHandler() != null) {
                getLogHandler().log(
                                0,
                                MessageCreator.createMessage(
                                                "utilplugin.labelArcroleRefRemoved",
                                                new String[] { arcroleUri }));
            }
        }

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.tool.utilplugin.LinkbaseCleaner.LinkbaseCleanerHandler#roleTypeRemoved(java.lang.String, java.lang.String)
         */
        public void roleTypeRemoved(String systemId, String roleUri) {

            if (linkbaseCreanerHandler != null) {
                linkbaseCreanerHandler.roleTypeRemoved(systemId, roleUri);
            }

            if (getLogHandler() != null) {
                getLogHandler().log(
                                0,
                                MessageCreator.createMessage(
                                                "utilplugin.labelRoleRefRemoved",
                                                new String[] { roleUri }));
            }
        }
    }

}
