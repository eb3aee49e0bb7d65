/*
 * Runs semicolon-separated text commands that register new tables with a shared
 * DefaultSQLTableManager, and returns one status line per command. Each command is tried against
 * four regular expressions in turn, for a CSV file, an XMLSS file, clipboard text and a directory,
 * and the first full match builds the table and adds it. A command that matches none, or an XMLSS
 * file giving no tables, or an empty clipboard, ends in a ParseException. Commands run in order
 * and stop at the first exception, leaving the tables added before it registered.
 */
package com.belnonex.xml.xbrl.query.control;

import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.impl.SheetTable;
import com.belnonex.xml.xbrl.access.sql.impl.file.LocalFileTable;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.access.util.XMLSSTableCreator;
import com.belnonex.xml.xbrl.swing.util.ClipboardUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * クエリにより、テーブル作成等の処理を行う際の制御クラスです。<br>
 */
public class QueryController
{
    private DefaultSQLTableManager tableManager;

    public QueryController(DefaultSQLTableManager tableManager)
    {
        this.tableManager = tableManager;
    }

    /**
     * コマンドを実行します。
     * @param command コマンドです。
     * @return 実行結果です。
     */
    public String executeCommand(String command)
        throws ParseException, IOException
    {
        // Each piece from StringUtils.split is handed to executeCommandSub as it stands.
        String[] commands = StringUtils.split(command, ";");

        return this.executeCommands(commands);
    }

    public String executeCommands(String[] commands)
        throws ParseException, IOException
    {
        // Results are joined with newlines: two CSV loads named a and b give "Table 'a'
        // loaded\nTable 'b' loaded".
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < commands.length; i++)
        {
            // An exception here abandons the remaining commands and the messages gathered so far.
            String nextResult = this.executeCommandSub(commands[i]);

            if (result.length() > 0)
            {
                result.append("\n");
            }
            result.append(nextResult);
        }

        return result.toString();
    }

    /**
     * コマンドを実行します。
     * @param command
     * @return 実行結果です。
     */
    private String executeCommandSub(String command)
        throws IOException, ParseException
    {
        // CSV用テーブルの作成
        Pattern pattern =
            Pattern.compile(
                "createcsvtable\\s+([A-Za-z][A-Za-z0-9]*)\\s+from\\s+(.*)$");
        // matches() requires the whole command to fit. The keyword is lower case, and the table
        // name must start with a letter and go on with letters or digits: "createcsvtable sales
        // from \"s.csv\"" gives sales and "\"s.csv\"".
        Matcher matcher = pattern.matcher(command);
        if (matcher.matches())
        {
            String tableName = matcher.group(1);
            String fileName = matcher.group(2).trim();

            // Surrounding double quotes are dropped only when both ends have one, so paths with
            // spaces can be quoted.
            if (fileName.startsWith("\"") && fileName.endsWith("\""))
            {
                fileName = fileName.substring(1, fileName.length() - 1);
            }

            // A missing file fails here with FileNotFoundException, before any parsing.
            Reader propertyFileReader = new FileReader(fileName);

            Sheet csvSheet =
                SheetParser.parseCSV(propertyFileReader);

            // Only building and registering the table are wrapped. Their failures are rethrown as
            // IOException with the original kept as the cause.
            try
            {
                // テーブルを登録
                SheetTable table = new SheetTable(tableName, csvSheet);
                this.tableManager.addTable(table);
            }
            catch (Exception ex)
            {
                IOException e = new IOException("Load failed : " + ex.getMessage());

                e.initCause(ex);
                throw e;
            }

            return "Table '" + tableName + "' loaded";
        }

        // XMLSS用テーブルの作成
        pattern =
            Pattern.compile(
                "createxmlsstable\\s+from\\s+(.*)$");
        matcher = pattern.matcher(command);
        if (matcher.matches())
        {
            String fileName = matcher.group(1).trim();

            if (fileName.startsWith("\"") && fileName.endsWith("\""))
            {
                fileName = fileName.substring(1, fileName.length() - 1);
            }

            // An IOException from reading the file is rethrown unchanged by the first catch. The
            // generic catch after it would otherwise wrap it a second time.
            try
            {
                // XMLSSファイルを読み込んでテーブルを作成
                SQLTable[] tables =
                    XMLSSTableCreator.createTableFromXMLSS(fileName);
                // A null or empty result skips the return. The command then falls through the
                // remaining patterns to the ParseException.
                if (tables != null && tables.length > 0)
                {
                    // テーブルを登録
                    StringBuffer tableNames = new StringBuffer();
    
                    for (int i = 0; i < tables.length; i++)
                    {
                        SQLTable table = tables[i];
    
                        // Tables are registered one at a time, so if one fails, the ones already
                        // added stay.
                        this.tableManager.addTable(table);
    
                        if (tableNames.length() > 0)
                        {
                            tableNames.append(", ");
                        }
                        tableNames.append("'");
                        tableNames.append(table.getName());
                        tableNames.append("'");
                    }
    
                    return "Table " + tableNames + " loaded";
                }
            }
            catch (IOException ex)
            {
                throw ex;
            }
            catch (Exception ex)
            {
                IOException e = new IOException("Load failed : " + ex.getMessage());

                e.initCause(ex);
                throw e;
            }
        }

        // クリップボードテーブルの作成
        pattern =
            Pattern.compile(
                "createclipboardtable\\s+([A-Za-z][A-Za-z0-9]*)$");
        matcher = pattern.matcher(command);
        if (matcher.matches())
        {
            String tableName = matcher.group(1);
            // Clipboard text is parsed as tab-separated values. A null reader skips this branch
            // and ends in the ParseException.
            Reader clipboardReader =
                ClipboardUtils.getReaderFromClipboard("text/plain");

            if (clipboardReader != null)
            {
                // Sheetをパース
                Sheet sheet = SheetParser.parseTSV(clipboardReader);

                try
                {
                    // テーブルを登録
                    SheetTable table = new SheetTable(tableName, sheet);
                    this.tableManager.addTable(table);
                }
                catch (Exception ex)
                {
                    IOException e = new IOException("Load failed : " + ex.getMessage());
    
                    e.initCause(ex);
                    throw e;
                }
    
                return "Table '" + tableName + "' loaded";
            }
        }

        // ファイル用テーブルの作成
        pattern =
            Pattern.compile(
                "createfiletable\\s+([A-Za-z][A-Za-z0-9]*)\\s+for\\s+(.*)$");
        matcher = pattern.matcher(command);
        if (matcher.matches())
        {
            String tableName = matcher.group(1);
            String path = matcher.group(2).trim();

            if (path.startsWith("\"") && path.endsWith("\""))
            {
                path = path.substring(1, path.length() - 1);
            }

            File directory = new File(path);
            // A path that is missing or is not a directory is rejected here, before any table is
            // built.
            if (! directory.isDirectory())
            {
                throw new IOException("Directory not found : " + path);
            }

            try
            {
                LocalFileTable table = new LocalFileTable(tableName,
                    directory,
                    new FileFilter() {
                        public boolean accept(File f)
                        {
                            // Only entries that are files pass; subdirectories are left out.
                            return f.isFile();
                        }
                    });

                this.tableManager.addTable(table);
            }
            catch (Exception ex)
            {
                IOException e = new IOException("Failed to create table : " + ex.getMessage());

                e.initCause(ex);
                throw e;
            }

            return "Table '" + tableName + "' created";
        }

        // This is reached when no pattern matched, or when the XMLSS or clipboard branch produced
        // nothing.
        throw new ParseException("Invalid command : " + command);
    }
}
