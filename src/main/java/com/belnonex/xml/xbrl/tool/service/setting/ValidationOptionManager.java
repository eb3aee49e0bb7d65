package com.belnonex.xml.xbrl.tool.service.setting;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.util.property.MarshalException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <p>
 * {@link ValidationOption}を集めて管理するクラス。
 * </p>
 */
public class ValidationOptionManager {

    /**
     * このオブジェクトが管理し、取り扱う{@link ValidationOption}の構成ファイルを
     * 格納するフォルダ
     */
    private String rootFolder;

    /**
     * このオブジェクトが管理する{@link ValidationOption}が利用するアドオンフォルダ
     */
    private String addOnFolder;

    /**
     * このオブジェクトが管理するオプションの名称。（それぞれ、フォルダ名）
     */
    private List optionNames;

    /**
     * このオブジェクトが管理するオプション
     */
    private List options;

    /**
     * 構成ファイルを読み込めなかったオプションのフォルダ
     */
    private List unreadableFolders = new ArrayList();

    /**
     * コンストラクタ
     * @param rootFolder ルートフォルダ
     * @param addOnFolder アドオンフォルダ
     */
    public ValidationOptionManager(String rootFolder, String addOnFolder) {
        optionNames = new ArrayList();
        options = new ArrayList();
        this.rootFolder = rootFolder;
        this.addOnFolder = addOnFolder;
        loadOptions();
    }

    /**
     * オプションをロードします。
     * ・ルート直下が全てオプションのフォルダであるという前提！
     * ・ルート直下にフォルダがない場合は何もしない。
     */
    public void loadOptions() {
        // Clearing first lets this run again as a reload, which discards options that were added
        // in memory but not saved.
        optionNames.clear();
        options.clear();
        unreadableFolders.clear();

        FileFilter filter = new FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory();
            };
        };

        // listFiles returns null when the root is missing, is not a directory, or cannot be read;
        // then no options are loaded. Folder order follows the file system, so indexes are not
        // sorted by name.
        File[] folders = new File(rootFolder).listFiles(filter);
        if (folders != null) {
            for (int i = 0; i < folders.length; i++) {
                File folder = folders[i];
                ValidationOption option = new ValidationOption(folder.getAbsolutePath());
                option.setAddOnDirectory(addOnFolder);
                option.loadAddOns();  // Load AddOn libraries

                try {
                    // TODO エラーハンドリング適当。要検討。
                    option.loadProperties();  // LOAD
                } catch (MarshalException | ParserConfigurationException | SAXException | IOException e) {
                    unreadableFolders.add(folder);
                    continue;
                }

                // Names and options are always appended and removed in pairs, so index i in both
                // lists is the same option; every change must keep them in step.
                optionNames.add(folder.getName());
                options.add(option);
            }
        }
    }

    /**
     * オプションの件数を返します。
     * @return オプションの件数
     */
    public int getOptionCount() {
        return options.size();
    }

    /**
     * オプションの名称を返します。
     * @param index オプションの番号
     * @return オプションの名称
     */
    public String getOptionName(int index) {
        return (String) optionNames.get(index);
    }

    /**
     * {@link ValidationOption}を返します。
     * @param index オプションの番号
     * @return {@link ValidationOption}
     */
    public ValidationOption getOption(int index) {
        return (ValidationOption) options.get(index);
    }

    /**
     * {@link ValidationOption}を返します。
     * @param name オプションの名称
     * @return name名称に対応する{@link ValidationOption}。該当なしの場合はnull
     */
    public ValidationOption getOption(String name) {
        int index = optionNames.indexOf(name);
        if (index == -1) {
            return null;
        } else {
            return getOption(index);
        }
    }

    /**
     * 指定の名称をオプションの名称として利用可能かチェックします。
     * ・nullまたは空文字列は利用できません。
     * ・フォルダの命名規則を満たさない場合は利用できません。（本メソッドは特に詳しいチェックは行いません。）
     * @param name チェック対象の名称
     * @return 利用可能である場合、true。利用不可の場合はfalse。
     */
    public boolean isAvailableOptionName(String name) {
        if (name == null || name.trim().length() == 0) {
            return false;
        } else if (name.startsWith(".") || name.matches(".*(\\\\|/|:|\\*|\\?|\"|<|>|\\|).*")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * オプションを追加します。
     * @param name 追加するオプションの名称
     * @param option 追加する{@link ValidationOption}
     */
    public void addOption(String name, ValidationOption option) {
        option.setConfigFolder(rootFolder + File.separator + name);
        // Duplicate names are not rejected; indexOf only ever finds the first one.
        optionNames.add(name);
        options.add(option);
    }

    /**
     * オプションを（必要であれば）設定します。
     * @param name 設定するオプションの名称
     * @param option 設定する{@link ValidationOption}
     * @return 設定した場合はtrue。設定対象が見つからなかった場合はfalse。
     */
    public boolean setOption(String name, ValidationOption option) {
        int index = optionNames.indexOf(name);
        if (index == -1) {
            return false;
        } else {
            options.set(index, option);
            option.setConfigFolder(rootFolder + File.separator + name);
            return true;
        }
    }

    /**
     * オプションを削除します。
     * @param name 削除対象のオプション名称
     * @return 削除したらtrue。削除対象が該当なしの場合はfalse。
     */
    public boolean removeOption(String name) {
        int index = optionNames.indexOf(name);
        if (index == -1) {
            return false;
        } else {
            optionNames.remove(index);
            options.remove(index);
            return true;
        }
    }

    /**
     * このオブジェクトが所持する{@link ValidationOption}を元に
     * オプションの構成ファイルを更新します。<br>
     * 既に構成ファイルが存在する場合、これを置き換えます。
     */
    public void updateConfigurationFiles() {
        // Delete all existing option folders under the root folder.
        FileFilter filter = new FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory();
            };
        };
        // Every subdirectory under the root is deleted except folders whose properties could not
        // be read, so options dropped with removeOption also disappear from disk.
        File[] folders = new File(rootFolder).listFiles(filter);
        if (folders != null) {
            for (int i = 0; i < folders.length; i++) {
                if (!unreadableFolders.contains(folders[i])) {
                    deleteRecursively(folders[i]);
                }
            }
        }

        // Output current configuration
        int count = getOptionCount();
        for (int i = 0; i < count; i++) {
            ValidationOption option = getOption(i);
            String folder = option.getConfigFolder();
            if (folder != null) {
                // The folder was just deleted above, so it is recreated before the properties are
                // written into it.
                new File(folder).mkdirs();
                option.saveProperties();
            }
        }
    }

    /**
     * 指定したファイルを再帰的に削除します。
     * @param file 削除対象のファイル
     * @return 削除に成功した場合true、失敗した場合false。
     */
    private boolean deleteRecursively(File file) {
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] children = file.listFiles();
            boolean result = true;
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // &= keeps deleting the remaining children after one fails, while still
                    // reporting the failure.
                    result &= deleteRecursively(children[i]);
                }
            }
            // The directory is deleted last because File.delete fails on a non-empty directory.
            result &= file.delete();
            return result;
        } else {
            // A path that no longer exists returns false.
            return false;
        }
    }

}
