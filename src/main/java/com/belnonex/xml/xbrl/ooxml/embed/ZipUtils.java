/*
 * Writes ZIP or JAR archives from files and directory trees, and extracts ZIP archives into the
 * current directory. deflate computes a base directory from each source's canonical parent, and
 * compressPath recurses through directories, naming each entry by its path relative to that base
 * through relativePath and writing it through entry. inflate creates each entry's target through
 * extractTarget, which rejects paths outside the current directory, and inflateFile copies the
 * data while counting bytes and CRC32. The static verbose flag, set only by main, gates all output
 * from logEntry.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * ZIPアーカイブの読み込みと保存を受け持つユーティリティクラスです。<br>
 */
public class ZipUtils {

    /**
     * Shared by all calls; stays false unless main runs.
     */
    private static boolean verbose = false;

    /**
     * コマンドラインのサンプル
     * @param args コマンドライン引数
     */
    public static void main( String[] args ) {
        // Turns on logEntry output for the rest of the process.
        verbose = true;
        try {
            // "-c out.zip src..." creates an archive from args[2] onward; if args is empty, the
            // array exception is caught below, and the usage line is still printed.
            if( "-c".equals( args[0] ) ) {
                String[] src = new String[args.length - 2];
                System.arraycopy( args, 2, src, 0, src.length );
                // The FileOutputStream is closed when deflate closes its ZipOutputStream.
                deflate( new FileOutputStream( args[1] ),
                    src, new ConsoleLogHandler() );
                return;
            } else if( "-x".equals( args[0] ) ) {
                inflate( new FileInputStream( args[1] ),
                    new ConsoleLogHandler() );
                return;
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        // Reached for an unknown option, a missing argument or a caught exception, but not after a
        // successful run.
        System.out.println( "[Usage] java com.snail.zip.ZipUtil -[cx] [zip file] [source files]" );
    }

    /**
     * 特定の出力ストリームにZIP圧縮して保存します。
     * 圧縮レベルは既定値を使用します。
     * また、空のディレクトリの保存時にエントリ名にスラッシュを追加します。
     * @param out 出力先
     * @param fileNames 圧縮対象のファイル名群
     * @param handler ログ出力処理系
     * @throws IOException I/Oエラー
     */
    public static void deflate( OutputStream out, String[] fileNames, LogHandler handler ) throws IOException {
        // -1 is Deflater.DEFAULT_COMPRESSION.
        deflate( out, fileNames, -1, handler );
    }

    /**
     * 特定の出力ストリームにZIP圧縮して保存します。<br>
     * また、空のディレクトリの保存時にエントリ名にスラッシュを追加します。
     * @param out 出力先
     * @param fileNames 圧縮対象のファイル名群
     * @param level 圧縮レベル
     * @param handler ログ出力処理系
     * @throws IOException I/Oエラー
     */
    public static void deflate( OutputStream out, String[] fileNames, int level, LogHandler handler ) throws IOException {
        // Buffered for writing; closing zipOut at the end also closes out.
        ZipOutputStream zipOut = new ZipOutputStream( new BufferedOutputStream( out ) );
        zipOut.setLevel( level );
        for( int i = 0; i < fileNames.length; i++ ) {
            File file = new File( fileNames[i] );
            // The base is the canonical parent with forward slashes and a trailing slash; for
            // source "/data/docs", it is "/data/", so entries start with "docs/".
            compressPath( zipOut, file.getAbsoluteFile().getCanonicalFile().getParent().replace( '\\', '/' ) + "/", file, 0, handler );
        }
        zipOut.close();
    }

    /**
     * 特定の出力ストリームにJARファイルとして保存します。<br>
     * また、空のディレクトリの保存時にエントリ名にスラッシュを追加します。
     * @param out 出力先
     * @param fileNames 圧縮対象のファイル名群
     * @param level 圧縮レベル
     * @param manifest Jarに埋め込むマニフェスト
     * @param handler ログ出力処理系
     * @throws IOException I/Oエラー
     */
    public static void deflate( OutputStream out, String[] fileNames, int level, Manifest manifest, LogHandler handler ) throws IOException {
        // JarOutputStream writes the given manifest as the first entry when it is constructed.
        JarOutputStream jarOut = new JarOutputStream( new BufferedOutputStream( out ), manifest );
        jarOut.setLevel( level );
        for( int i = 0; i < fileNames.length; i++ ) {
            File file = new File( fileNames[i] );
            compressPath( jarOut, file.getAbsoluteFile().getCanonicalFile().getParent().replace( '\\', '/' ) + "/", file, 0, handler );
        }
        jarOut.close();
    }

    /**
     * 特定の入力ストリームからZIPアーカイブを読み込みます。
     * @param in 入力ストリーム
     * @param handler ログ出力処理系
     * @throws IOException I/Oエラー
     */
    public static void inflate( InputStream in, LogHandler handler ) throws IOException {
        // Reads entries in stream order until getNextEntry returns null, then closes in.
        ZipInputStream zipIn = new ZipInputStream( new BufferedInputStream( in ) );
        ZipEntry entry = null;
        while( ( entry = zipIn.getNextEntry() ) != null ) {
            if( entry.isDirectory() ) {
                // Directory entries only create directories, after passing the same containment
                // check as files.
                extractTarget( entry.getName() ).mkdirs();
            } else {
                File target = extractTarget( entry.getName() );
                File parent = target.getParentFile();
                // The parent is created first, so a file entry works even without a preceding
                // directory entry.
                if( parent != null ) {
                    parent.mkdirs();
                }
                String filename = entry.getName();
                if( handler != null ) {
                    handler.log( "Extracting " + filename + "..." );
                }
                OutputStream out = new FileOutputStream( target );
                // inflateFile closes the FileOutputStream when it finishes.
                inflateFile( zipIn, entry, out );
            }
            // Moves the stream past any unread data of this entry before the next one is read.
            zipIn.closeEntry();
        }
        zipIn.close();
    }

    /**
     * エントリ名から展開先のファイルを求めます。展開先はカレントディレクトリ配下に限られます。
     * @param entryName エントリ名
     * @return 展開先のファイル
     * @throws IOException 展開先がカレントディレクトリの外を指す場合
     */
    private static File extractTarget( String entryName ) throws IOException {
        // Canonical forms resolve "..", "." and relative names against the working directory, so
        // "a/../../x" is compared by where it really lands.
        File base = new File( "." ).getCanonicalFile();
        File target = new File( entryName ).getCanonicalFile();
        String prefix = base.getPath();
        // A trailing separator is needed so that a base of "/work" does not accept "/workshop/x".
        if( !prefix.endsWith( File.separator ) ) {
            prefix = prefix + File.separator;
        }
        // Only the base itself or paths beneath it pass; "../x" and an absolute "/etc/x" both
        // throw.
        if( !target.equals( base ) && !target.getPath().startsWith( prefix ) ) {
            throw new IOException( "Invalid entry name: " + entryName );
        }
        return target;
    }

    /**
     * 圧縮済みストリームから指定の出力ストリームにデータを展開して格納します。
     * @param zipInputStream 圧縮済みストリーム
     * @param entry エントリ
     * @param out 展開後のデータストリーム
     * @throws IOException I/Oエラー
     */
    public static void inflateFile( ZipInputStream zipInputStream, ZipEntry entry, OutputStream out ) throws IOException {
        // The CRC32 is updated with each byte written; closing checkedOut also closes out.
        CheckedOutputStream checkedOut = new CheckedOutputStream( new BufferedOutputStream( out ), new CRC32() );
        byte[] buf = new byte[1024];
        int size = 0, count = 0;
        while( ( size = zipInputStream.read( buf ) ) != -1 ) {
            count += size;
            checkedOut.write( buf, 0, size );
        }
        // Closing first flushes the buffer, so the counted bytes have all been written before the
        // checks.
        checkedOut.close();
        logEntry( entry );
        // Size and CRC mismatches are only logged, and they appear only when verbose is on.
        if( entry.getSize() != count ) {
            logEntry( "格納サイズが違います" );
        }
        if( entry.getCrc() != checkedOut.getChecksum().getValue() ) {
            logEntry( "チェックサムが違います" );
        }
    }

    /**
     * ファイルやフォルダをZIP圧縮する。
     * フォルダの場合、再帰的にZIP圧縮する。
     * @param out Zip圧縮先のストリーム
     * @param baseDir 圧縮対象ファイルのエントリを生成するときのベースとなるフォルダ。これを取り払って相対パスを生成する。
     * @param srcFile Zip圧縮するファイル
     * @param handler Zip圧縮中のログ出力処理系
     * @param nest この圧縮メソッドの呼び出し深さ
     * @throws IOException 入出力エラー
     */
    private static void compressPath( ZipOutputStream out, String baseDir, File srcFile, int nest, LogHandler handler ) throws IOException {
        // The depth is counted per directory level, so a tree deeper than 255 levels throws even
        // without a link cycle.
        if( nest > 255 ) {
            throw new IOException( "格納しようとしているディレクトリの構造が深すぎます。シンボリックリンクによる循環参照が起きているのかもしれません。" );
        }
        if( srcFile.isDirectory() ) { // フォルダの場合は再帰的に圧縮
            File[] children = srcFile.listFiles();
            // Only an empty directory gets its own entry, named with a trailing slash and carrying
            // no data; a non-empty directory is stored only through its children.
            if( children.length == 0 ) {
                entry( out, relativePath( baseDir, srcFile ) + "/", null );
            } else {
                for( int i = 0; i < children.length; i++ ) {
                    // The base directory stays the same at every depth, so entry names keep the
                    // full path below it.
                    compressPath( out, baseDir, children[i], nest + 1, handler );
                }
            }
        } else { // ファイルの場合はZIPファイルに追加
            String relativePath = relativePath( baseDir, srcFile );
            if( handler != null ) {
                handler.log( "Compressing " + relativePath + "..." );
            }
            // entry closes this stream through its CheckedInputStream as well.
            InputStream in = new FileInputStream( srcFile );
            entry( out, relativePath, in );
            in.close();
        }
    }

    /**
     * ZIPファイルの個別ファイルを処理する。
     * @param out ZIPファイルのストリーム
     * @param entryName エントリ要素の名前
     * @param in 圧縮対象ファイルのストリーム
     * @throws IOException 入出力エラー
     */
    public static void entry( ZipOutputStream out, String entryName, InputStream in ) throws IOException {
        ZipEntry entry = new ZipEntry( entryName );
        // The entry is opened before any data is written; when in is null, it is closed with size
        // 0.
        out.putNextEntry( entry );
        int length = 0, size = 0;
        if( in != null ) {
            byte[] buf = new byte[1024];
            // The CRC is computed over the same bytes that are written to the archive.
            CheckedInputStream checkedIn = new CheckedInputStream( new BufferedInputStream( in ), new CRC32() );
            while( ( length = checkedIn.read( buf, 0, buf.length ) ) != -1 ) {
                size += length;
                out.write( buf, 0, length );
            }
            checkedIn.close();
            // The CRC is taken after the whole input has been read.
            entry.setCrc( checkedIn.getChecksum().getValue() );
        }
        // The size and CRC set here are what logEntry prints for the entry.
        entry.setSize( size );
        entry.setCompressedSize( size );
        logEntry( entry );
        out.closeEntry();
    }

    /**
     * 抽象ファイルが属するツリーのルートディレクトリ(baseDir)からの相対パスを算出する。
     * セパレータ記号はスラッシュに揃えられる。
     * @param baseDir 起点となるディレクトリのパス
     * @param srcFile 抽象ファイル
     * @return 起点となるディレクトリからの相対パス名
     * @throws IOException 入出力エラー
     */
    private static String relativePath( String baseDir, File srcFile ) throws IOException {
        // replaceAll takes a regex, so "\\\\" matches one backslash; with base "/data/",
        // "/data/docs/a.txt" becomes "docs/a.txt".
        String path = srcFile.getAbsoluteFile().getCanonicalPath().replaceAll( "\\\\", "/" );
        if( path.startsWith( baseDir ) ) {
            return path.substring( baseDir.length() );
        }
        // A path outside the base falls back to the file's own path as given, with slashes
        // normalized.
        return srcFile.getPath().replaceAll( "\\\\", "/" );
    }

    /**
     * Zip圧縮処理系の状態ログを出力する
     * @param message 出力するメッセージ
     */
    private static void logEntry( Object message ) {
        if( verbose ) {
            // A ZipEntry first gets a tab-separated line with its name, size and CRC.
            if( message instanceof ZipEntry ) {
                ZipEntry entry = (ZipEntry)message;
                System.out.println(
                    entry.getName() +
                    "\tSize:" + entry.getSize() +
                    "\tCRC32:" + entry.getCrc() );
            }
            // Then every message is printed through toString, which for a ZipEntry is its name.
            System.out.println( message );
        }
    }
}
