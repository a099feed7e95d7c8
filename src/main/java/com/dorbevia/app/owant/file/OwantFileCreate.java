/*
 * Saves and loads a mind map as a zip file with two entries: a Java-serialized node tree under
 * AppConstants.content and a UTF-8 name line under AppConstants.conf. writeMindMap writes both
 * into a temp folder under the root dir, copies them into the zip, and deletes each temp file
 * after copying. readMindMap opens the zip and deserializes only the content entry. Both methods
 * depend on the same AppConstants entry names.
 */
package com.dorbevia.app.owant.file;

import com.dorbevia.app.MyApp;
import com.dorbevia.app.owant.AppConstants;
import com.dorbevia.app.owant.model.NewNodeModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 思维导图文件：.owant 为 zip，内含节点树 content 与配置 conf.txt
 */
public class OwantFileCreate {

    /**
     * 导图根目录，以 / 结尾
     */
    public static String getRootDir() {
        // AppConstants.owant_maps is appended to the absolute path with no separator added, so the
        // joined path depends on how that constant begins.
        return MyApp.context.getExternalFilesDir(null).getAbsolutePath() + AppConstants.owant_maps;
    }

    /**
     * 先在临时目录写出 content 与 conf.txt，再打包为 .owant 文件
     */
    public static synchronized void writeMindMap(NewNodeModel<String> root, String name, File owantFile)
            throws IOException {
        // Every write uses this same temp folder, which is why the method is synchronized. Two
        // saves at the same time would overwrite each other's content and conf files.
        File tempDir = new File(getRootDir() + AppConstants.temp_create_file);
        tempDir.mkdirs();
        File content = new File(tempDir, AppConstants.content);
        File conf = new File(tempDir, AppConstants.conf);
        // Serializing the root writes every object reachable from it, including each child and the
        // parent links.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(content))) {
            out.writeObject(root);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(conf), "UTF-8")) {
            out.write("name=" + name + "\n");
        }
        // The zip's own folder is created separately, because it can differ from the temp folder.
        owantFile.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(owantFile))) {
            for (File part : new File[]{content, conf}) {
                // Each entry takes the temp file's name, so the entries are named
                // AppConstants.content and AppConstants.conf, which is the name readMindMap looks
                // up.
                zip.putNextEntry(new ZipEntry(part.getName()));
                try (InputStream in = new FileInputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, len);
                    }
                }
                zip.closeEntry();
                part.delete();
            }
        }
    }

    /**
     * 读出 .owant 文件中的节点树
     */
    @SuppressWarnings("unchecked")
    public static NewNodeModel<String> readMindMap(File owantFile) throws IOException {
        try (ZipFile zip = new ZipFile(owantFile)) {
            ZipEntry entry = zip.getEntry(AppConstants.content);
            // A zip with no content entry is reported as an IOException, so callers deal with a
            // single exception type.
            if (entry == null) {
                throw new IOException("no content in " + owantFile);
            }
            try (ObjectInputStream in = new ObjectInputStream(zip.getInputStream(entry))) {
                return (NewNodeModel<String>) in.readObject();
            } catch (ClassNotFoundException e) {
                // A class that cannot be found during deserialization is also wrapped as an
                // IOException.
                throw new IOException(e);
            }
        }
    }
}
