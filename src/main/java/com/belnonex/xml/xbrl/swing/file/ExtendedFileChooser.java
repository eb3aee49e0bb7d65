/*
 * File chooser that, in save dialogs only, completes the chosen name with the active
 * CompletionFileFilter's suffix. When confirmOverwriting is on, it also asks before replacing an
 * existing file. setFileFilter copies the filter's selection mode only in save dialogs, so the
 * dialog type should be set before filters are chosen. approveSelection completes the name and
 * confirms before it lets the superclass close the dialog.
 */
package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * ファイルフィルタと連携して補完や上書きの確認を行うファイルチューザ
 */
public class ExtendedFileChooser extends JFileChooser{
    /** 上書きの確認を行うか */
    private boolean confirmOverwriting = false;
    /**
     * Both strings are resolved once, when the class loads.
     */
    private static final String overwriteMessage = MessageCreator.createMessage("common.confirmOverride");
    private static final String confirmTitle = MessageCreator.createMessage("common.dialogConfirm");

    /**
     * 引数無しコンストラクタ(Deleagated)
     */
    public ExtendedFileChooser() {
        super();
    }

    /**
     * カレントディレクトリを指定したコンストラクタ(Deleagated)
     * @param currentDirectoryPath カレントディレクトリのパス
     */
    public ExtendedFileChooser(String currentDirectoryPath) {
        super(currentDirectoryPath);
    }

    /**
     * カレントディレクトリを指定したコンストラクタ(Deleagated)
     * @param currentDirectory カレントディレクトリを表す File
     */
    public ExtendedFileChooser(File currentDirectory) {
        super(currentDirectory);
    }

    /**
     * FileSystemViewを指定したコンストラクタ(Deleagated)
     * @param fsv FileSystemView
     */
    public ExtendedFileChooser(FileSystemView fsv) {
        super(fsv);
    }

    /**
     * カレントディレクトリとFileSystemViewを指定したコンストラクタ(Deleagated)
     * @param currentDirectory カレントディレクトリを表す File
     * @param fsv FileSystemView
     */
    public ExtendedFileChooser(File currentDirectory, FileSystemView fsv) {
        super(currentDirectory, fsv);
    }

    /**
     * カレントディレクトリとFileSystemViewを指定したコンストラクタ(Deleagated)
     * @param currentDirectoryPath カレントディレクトリのパス
     * @param fsv FileSystemView
     */
    public ExtendedFileChooser(String currentDirectoryPath, FileSystemView fsv) {
        super(currentDirectoryPath, fsv);
    }

    /**
     * 選択中のファイルの補完の試行、確認を合わせて行う。
     * @see javax.swing.JFileChooser#approveSelection()
     */
    public void approveSelection(){
        // Open and custom dialogs approve without completion or confirmation.
        if (getDialogType() != SAVE_DIALOG){
            super.approveSelection();
            return;
        }

        FileFilter filter = this.getFileFilter();
        if (filter instanceof CompletionFileFilter){
            // Replaces the selection with the completed file, so the caller reads the name with
            // the suffix added.
            this.setSelectedFile(((CompletionFileFilter)filter).getCompletedFile(getSelectedFile()));
        }
        // A null selection approves nothing, and the dialog stays open.
        if (getSelectedFile() != null){
            if (confirmOverwriting && !getSelectedFile().isDirectory() && getSelectedFile().exists()){
                // Answering No or closing the prompt leaves the dialog open for another choice.
                if (JOptionPane.showConfirmDialog(this,
                        overwriteMessage, confirmTitle, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
                    super.approveSelection();
                }
            }else{
                super.approveSelection();
            }
        }
    }

    public void setFileFilter(FileFilter filter){
        // Other filter types and dialog types leave the selection mode as it is.
        if (getDialogType() == SAVE_DIALOG && filter instanceof CompletionFileFilter){
            setFileSelectionMode(((CompletionFileFilter)filter).getFileSelectionMode());
        }
        super.setFileFilter(filter);
    }
}
