/*
 * Small static file helpers. write overwrites a file with a string's bytes. backupAndWrite first
 * copies any existing file to a timestamp-suffixed sibling and then overwrites the original. Both
 * read methods open a stream, from the file system or the classpath, and pass it to one shared
 * reader that joins the lines into a single string.
 */
package sdk.code.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.util.FileCopyUtils;

public class FileUtils {
    public static boolean mkdirs(String pathname) {
        return new File(pathname).mkdirs();
    }

    /**
     * The backup must run before write, because write truncates the file; if the backup copy
     * throws, write is never reached and the original stays intact.
     */
    public static void backupAndWrite(String path, String data) throws IOException {
        backupFile(path);
        write(path, data);
    }

    public static void write(String path, String data) throws IOException {
        File file = new File(path);
        // Passing false opens the stream in truncate mode, so no old content survives past the end
        // of the new data.
        FileOutputStream fileOutputStream = new FileOutputStream(file, false);
        try {
            fileOutputStream.write(data.getBytes());
        } finally {
            fileOutputStream.close();
        }
    }

    private static void backupFile(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // The stamp has one-second resolution, so two backups of the same path within one second
        // get the same name: the path, a dot and the 14-digit stamp.
        String backUpTimeExt = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String backupFilePath = String.format("%s.%s", filePath, backUpTimeExt);
        File copyTo = new File(backupFilePath);
        FileCopyUtils.copy(file, copyTo);
    }

    public static String readFileFromFileSystem(String filePath) throws IOException {
        return readFile(new FileInputStream(filePath));
    }

    public static String readFileFromResources(String filePath) throws IOException {
        InputStream resourceAsStream = FileUtils.class.getClassLoader().getResourceAsStream(filePath);
        return readFile(resourceAsStream);
    }

    private static String readFile(InputStream fileStream) throws IOException {
        InputStreamReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new InputStreamReader(fileStream);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            String s;
            // readLine strips line terminators and they are not added back, so a two-line file
            // "a\nb" comes back as "ab".
            while ((s = bufferedReader.readLine()) != null) {
                sb.append(s);
            }
            return sb.toString();
        } finally {
            if(fileReader != null) {
                fileReader.close();
            }
            if(bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }
}
