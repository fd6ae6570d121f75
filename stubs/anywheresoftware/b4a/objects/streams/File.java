// Stand-in for the B4A runtime (anywheresoftware.b4a), written for this project: file helpers.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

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

    /** Writes the map as UTF-8 "key=value" lines; keys and values are written as strings. */
    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        Writer writer = new OutputStreamWriter(OpenOutput(dir, fileName, false).getObject(), StandardCharsets.UTF_8);
        try {
            for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
                writer.write(escape(BA.ObjectToString(e.getKey())) + "=" + escape(BA.ObjectToString(e.getValue())) + "\n");
            }
        } finally {
            writer.close();
        }
    }

    /** Reads a file written by WriteMap. Keys and values come back as strings. */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        Map map = new Map();
        map.Initialize();
        BufferedReader reader = new BufferedReader(new InputStreamReader(openInput(dir, fileName), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0)
                    continue;
                int split = separatorIndex(line);
                if (split < 0)
                    map.Put(unescape(line), "");
                else
                    map.Put(unescape(line.substring(0, split)), unescape(line.substring(split + 1)));
            }
        } finally {
            reader.close();
        }
        return map;
    }

    private static InputStream openInput(String dir, String fileName) throws IOException {
        if (ASSETS_DIR.equals(dir))
            return BA.applicationContext.getAssets().open(fileName);
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\')
                sb.append("\\\\");
            else if (c == '=')
                sb.append("\\=");
            else if (c == '\n')
                sb.append("\\n");
            else if (c == '\r')
                sb.append("\\r");
            else
                sb.append(c);
        }
        return sb.toString();
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char next = s.charAt(++i);
                sb.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The index of the first '=' that is not escaped, or -1. */
    private static int separatorIndex(String line) {
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\')
                i++;
            else if (c == '=')
                return i;
        }
        return -1;
    }
}
