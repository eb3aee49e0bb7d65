package com.belnonex.xml.xbrl.util.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockSupport {

    /** 30 seconds timeout */
    public static long TIMEOUT    = 1000 * 30;

    /** 0.1 seconds interval */
    public static long SLEEP      = 100;

    private final String   path;
    private final long     timeOut;
    private final long     sleep;

    private FileChannel    channel;
    private FileLock       lock;

    public FileLockSupport(String path) {
        this(path, TIMEOUT, SLEEP);
    }

    public FileLockSupport(String path, long timeOut, long sleep) {
        if (timeOut < 0 || sleep < 0) {
            throw new IllegalArgumentException();
        }
        // Raising sleep to at least 10 ms keeps the retry loop from spinning and from dividing by
        // zero.
        if (sleep < 10) {
            sleep = 10;
        }

        this.path = path;
        this.timeOut = timeOut;
        this.sleep = sleep;
    }

    /**
     * Lock Transaction as writing Mode.
     *
     * @return true: if success to lock
     */
    public boolean tryLock() {
        return tryLock(false);
    }

    /**
     * Lock Transaction.
     *
     * @param sharedMode - true: Share Mode
     *                   - false: Write Mode
     * @return true: if success to lock
     */
    public boolean tryLock(boolean sharedMode) {
        try {
            channel = openChannel();
            lock = getLock(channel, sharedMode);

            return ((lock != null) && lock.isValid());
        } catch (Exception e) {
            // an exception while locking is reported as failure
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }

        return false;
    }

    /**
     * Unlock Transaction and Remove Lock-file.
     */
    public void close() {
        try {
            // The lock is released before its channel is closed. The fields are reset afterwards,
            // so close can be called again.
            if (lock != null && lock.isValid()) {
                lock.release();
            }
            if (channel != null && channel.isOpen()) {
                channel.close();
            }

            File lockFile = new File(path);
            if (lockFile.exists()) {
                // When the file cannot be removed now, deletion is left until the JVM exits.
                if (!lockFile.delete()) {
                    lockFile.deleteOnExit();
                }
            }
        } catch (Exception e) {
            // non-exception (normaly no occurs.)
        }
        channel = null;
        lock = null;
    }

    /**
     * Return Path-Name of Lock File
     *
     * @return Path-Name
     */
    public String getPath() {
        return path;
    }

    /**
     * Return deffined Timeout.
     *
     * @return milliseconds
     */
    public  long getTimeOut() {
        return timeOut;
    }

    /**
     * Return deffined Sleep-time.
     *
     * @return milliseconds
     */
    public long getSleep() {
        return sleep;
    }


    private FileChannel openChannel() throws IOException {
        File lockFile = new File(path);
        if (!lockFile.exists()) {
            lockFile.createNewFile();
        }
        return new RandomAccessFile(lockFile, "rw").getChannel();
    }


    /**
     * It waits until it can lock Transaction.
     *
     * @param channel channel to lock
     * @param sharedMode true: Share Mode, false: Write Mode
     * @return the lock, or null if it could not be acquired in time
     * @throws IOException
     * @throws InterruptedException
     */
    public FileLock getLock(FileChannel channel, boolean sharedMode)
            throws IOException, InterruptedException {
        return  getLock(channel, sharedMode, timeOut, sleep);
    }


    /**
     * This static form does not clamp sleep, and zero throws ArithmeticException. A null result
     * means the lock was not obtained in time.
     */
    public final static FileLock getLock(FileChannel channel, boolean sharedMode, long timeOut, long sleep)
    		throws IOException, InterruptedException {

        // First trying
        FileLock lock = channel.tryLock(0, Long.MAX_VALUE, sharedMode);

        // Sleep and Trying
        int max = (int)(timeOut / sleep);
        // There are timeOut / sleep retries after the first try, e.g. 30000 / 100 = 300, about 30
        // s. A timeOut below sleep leaves only the first try.
        for (int i = 0; i < max && lock == null; i++) {
            Thread.sleep(sleep);
            // The region from 0 to Long.MAX_VALUE covers the whole file, whatever its size.
            lock = channel.tryLock(0, Long.MAX_VALUE, sharedMode);
        }

        return lock;
    }

}
