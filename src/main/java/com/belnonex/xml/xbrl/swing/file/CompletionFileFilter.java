/*
 * Base file filter that accepts folders and files whose extension matches getSuffix, and can add
 * that suffix to a name without an extension. ExtendedFileChooser uses both the name completion
 * and getFileSelectionMode in save dialogs.
 */
package com.belnonex.xml.xbrl.swing.file;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * ファイルフィルタの抽象クラス
 */
public abstract class CompletionFileFilter extends FileFilter{
    /**
     * このフィルタが受け入れ可能なファイルの拡張子(最後のドットより後ろの部分)を返します。
     * nullを返すと拡張子のないファイルを受け入れます
     * @return 拡張子を返します。
     */
    abstract public String getSuffix();

    /**
     * The default comparison ignores case, so "a.XML" matches the suffix "xml".
     */
    public boolean ignoreCase(){ return true; }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        String fileName = f.getName();
        // 拡張子
        int dotIndex = fileName.lastIndexOf('.');
        // A null suffix accepts names without a dot. With a null suffix, a name that has a dot
        // fails, because comparing a string with null is false.
        if (dotIndex == -1 && getSuffix() == null){
            return true;
        }
        // Takes the text after the last dot. With no dot, substring(0) yields the whole name, so a
        // file named "xml" matches the suffix "xml".
        String extention = fileName.substring(dotIndex+1);

        if (this.ignoreCase()){
            return extention.equalsIgnoreCase(getSuffix());
        }else{
            return extention.equals(getSuffix());
        }
    }

    public int getFileSelectionMode(){
        return JFileChooser.FILES_ONLY;
    }

    /**
     * 引数で渡された File の名前に拡張子がなければ、絶対パスに拡張子を補完したものを返す。
     * ただし、実装はFileFilter毎に異なる場合がある。
     * @param file  Fileオブジェクト
     * @return 補完されたFile
     * @see com.belnonex.xml.xbrl.swing.file.ExtendedFileChooser
     **/
    public File getCompletedFile(File file){
        // Only a name with no dot anywhere is completed. "report" with the suffix "xbrl" becomes
        // its absolute path plus ".xbrl", while "report.v2" is returned as is.
        if (file == null){
            return null;
        }else if (file.getName().indexOf('.') == -1 && getSuffix() != null){
            return new File(file.getAbsolutePath() + "."+ getSuffix());
        }else{
            return file;
        }
    }
}
