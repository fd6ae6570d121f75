// Stand-in for the B4A runtime (anywheresoftware.b4a), written for this project: file helpers.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The assets folder is the marker directory "AssetsDir" and is read-only. */
public class File {
    private static final String ASSETS_DIR = "AssetsDir";

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean Exists(String dir, String fileName) {
        if (ASSETS_DIR.equals(dir)) {
            try {
                BA.applicationContext.getAssets().open(fileName).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        if (ASSETS_DIR.equals(dir))
            throw new IOException("The assets folder is read-only.");
        OutputStreamWrapper out = new OutputStreamWrapper();
        out.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return out;
    }

    /** Writes the map as a UTF-8 properties text; keys and values are written as strings. */
    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        Properties properties = new Properties();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
            properties.setProperty(BA.ObjectToString(e.getKey()), BA.ObjectToString(e.getValue()));
        Writer writer = new OutputStreamWriter(OpenOutput(dir, fileName, false).getObject(), StandardCharsets.UTF_8);
        try {
            properties.store(writer, null);
        } finally {
            writer.close();
        }
    }

    /** Reads a file written by WriteMap. Keys and values come back as strings. */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        Properties properties = new Properties();
        Reader reader = new InputStreamReader(openInput(dir, fileName), StandardCharsets.UTF_8);
        try {
            properties.load(reader);
        } finally {
            reader.close();
        }
        Map map = new Map();
        map.Initialize();
        map.getObject().putAll(properties);
        return map;
    }

    private static InputStream openInput(String dir, String fileName) throws IOException {
        if (ASSETS_DIR.equals(dir))
            return BA.applicationContext.getAssets().open(fileName);
        return new FileInputStream(new java.io.File(dir, fileName));
    }
}
