/*
 * Command-line entry point that refuses to run once the built-in expiry date has passed. It then
 * takes the input path and an optional output folder, which defaults to output, and hands both to
 * a single ETaxCutter run. The boolean that cut returns is not used here.
 */
package com.belnonex.xml.xbrl.etax;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * e-Taxカットプログラムを実行するためのメインクラスです。
 */
public class ETaxCutterMain{

    private static final Calendar expiryDate =
        new GregorianCalendar(2011, 1, 28);

    private static final String[] SKIP_FILES = {
        "xbrl-instance.xsd",
        "xbrl-linkbase.xsd",
        "xl.xsd",
        "xlink.xsd",
        "xml.xsd"
    };

    /**
     * e-Taxカットプログラムを実行します。
     * @param args コマンドライン引数。第一引数に入力e-Taxファイルまたはフォルダ、
     *             第二引数に出力フォルダ（省略時は"output"）を指定します。
     */
    public static void main(String[] args){
        checkLicense(expiryDate);
        if(args.length == 0){
            System.err.println("java ETaxCutterMain <e-Tax file/folder> [<output folder>]");
            return;
        }
        String inputPath = args[0];
        String outputFolder = "output";
        if(args.length > 1){
            outputFolder = args[1];
        }
        new ETaxCutter().cut(inputPath, outputFolder);
    }

    private static void checkLicense(Calendar expiryDate){
        Calendar now = Calendar.getInstance();
        // Moving the current time back one day lets the program run for one more day past the
        // expiry instant; System.exit(1) stops it before any argument is read.
        now.add(Calendar.DATE, -1);
        if(now.after(expiryDate)){
            System.err.println("Your license has expired.");
            System.exit(1);
        }
    }
}
