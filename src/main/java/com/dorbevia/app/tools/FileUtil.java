/*
 * Builds a file path inside the app's external files directory and writes UTF-8 text to it, either
 * replacing or appending.
 */
package com.dorbevia.app.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 应用私有目录下的文件读写
 */
public class FileUtil {

    public static File getFile(Context context, String dir, String fileName) {
        return new File(context.getExternalFilesDir(dir), fileName);
    }

    /**
     * 写入文本
     *
     * @param append  是否追加
     * @param newLine 是否在末尾换行
     */
    public static void writeFile(Context context, String content, String dir, String fileName,
                                 boolean append, boolean newLine) {
        File file = getFile(context, dir, fileName);
        // Creates the directory first, since FileOutputStream fails when the parent does not
        // exist.
        file.getParentFile().mkdirs();
        // try-with-resources closes and flushes the writer even when write throws; append false
        // truncates the file.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(content);
            if (newLine) {
                writer.write("\n");
            }
        } catch (IOException e) {
            // Errors are only printed, so the caller cannot tell whether the write happened.
            e.printStackTrace();
        }
    }
}
