/*
 * Wraps a network stream so every byte read is also written to a side file, and once the whole
 * stream has been read, closing it schedules follow-up processing of that file on the shared pool.
 */
package app.game2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Copies everything read from the wrapped stream into a ".temp" file next to the given path.
public final class DownloadInputStream extends InputStream {
    public String filePath;
    public FileOutputStream fileStream;
    public final InputStream innerStream;
    /**
     * Set by any read that returns -1; stays false if the reader stops early.
     */
    public boolean finished;

    public DownloadInputStream(InputStream innerStream, String path) {
        this.innerStream = innerStream;
        // For path "/data/g/box.zip" the copy goes to "/data/g/box.zip.temp".
        File file = new File(path + ".temp");
        //如果指定文件的目录不存在,则创建之.
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            //创建文件
            this.filePath = file.getPath();
            fileStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() throws IOException {
        com.blankj.utilcode.util.LogUtils.d(new StringBuilder("httpDownLoad：").append(filePath).toString());
        // Both streams are closed before the pool task is queued, so all copied bytes are written
        // out before that task runs.
        fileStream.close();
        innerStream.close();
        if (finished) {
            // Only a stream read to its end triggers the task; a partial read leaves the temp file
            // without follow-up.
            ExecutorHolder.POOL.execute(new MultiTaskRunnable(filePath, 0));
        }
        super.close();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int read = innerStream.read(buffer);
        if (read != -1) {
            fileStream.write(buffer, 0, read);
        } else {
            finished = true;
        }
        com.blankj.utilcode.util.LogUtils.d("daiLi", "-数量:" + read);
        return read;
    }

    @Override
    public int read() throws IOException {
        com.blankj.utilcode.util.LogUtils.d("daiLi0-数量:0");
        int read = innerStream.read();
        if (read != -1) {
            fileStream.write(read);
        } else {
            finished = true;
        }
        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = innerStream.read(buffer, offset, length);
        if (read != -1) {
            // Only the bytes actually read are copied, taken from the same offset in the buffer.
            fileStream.write(buffer, offset, read);
        } else {
            finished = true;
        }
        return read;
    }
}
