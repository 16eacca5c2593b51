package stubs.shop;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the device's "uitechnoService" system binder, which only the device has: it does the
 * file and property work the shop asks of it, with the device's own folders (/data/data/theme,
 * /data/fonts, /system/...) kept under a root folder of this machine. Codes: 2 set a property,
 * 4 clear a folder, 5 unzip a theme (reply int 1 on success), 6 copy a folder's files, or a file, into a
 * folder ("true"/"false"), 7 take a font path, 8 copy a description file, 261 a theme command, 273 read a property,
 * 0x301 look up a vendor setting ("" when it has none). A run or test registers it under its name with ServiceManager.
 */
public class UitechnoService extends Binder implements IInterface {
    private final File root;
    /** Vendor settings answered by code 0x301, by "service/key". */
    public final Map<String, String> settings = new HashMap<String, String>();
    public String lastThemeCommand;
    public String fontPath;

    public UitechnoService(File root) {
        this.root = root;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return this;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    /** The file on this machine that stands for the device's path. */
    public File device(String path) {
        if (path.startsWith("/data/data/theme") || path.startsWith("/data/fonts") || path.startsWith("/system/")) {
            return new File(root, path);
        }
        if (path.startsWith("system/")) {
            return new File(root, "/" + path);
        }
        return new File(path);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 2:
                SystemProperties.set(data.readString(), data.readString());
                return true;
            case 4:
                delete(device(data.readString()), false);
                return true;
            case 5: {
                File zip = device(data.readString());
                File dir = device(data.readString());
                reply.writeInt(unzip(zip, dir) ? 1 : 0);
                return true;
            }
            case 6: {
                File src = device(data.readString());
                File dest = device(data.readString());
                boolean overwrite = Boolean.parseBoolean(data.readString());
                boolean subDirs = Boolean.parseBoolean(data.readString());
                reply.writeString(String.valueOf(src.exists() && copy(src, dest, overwrite, subDirs)));
                return true;
            }
            case 7:
                fontPath = data.readString();
                return true;
            case 8: {
                File src = device(data.readString());
                File dest = device(data.readString());
                reply.writeString(String.valueOf(src.isFile() && copyFile(src, dest)));
                return true;
            }
            case 261:
                lastThemeCommand = data.readString() + "/" + data.readString();
                return true;
            case 273:
                reply.writeString(SystemProperties.get(data.readString()));
                return true;
            case 0x301: {
                String service = data.readString();
                String value = settings.get(service + "/" + data.readString());
                reply.writeString(value == null ? "" : value);
                return true;
            }
            default:
                return false;
        }
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    private static boolean unzip(File zip, File dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            boolean any = false;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    write(in, out);
                    any = true;
                }
            }
            return any;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copy(File src, File dest, boolean overwrite, boolean subDirs) {
        dest.mkdirs();
        // a file is copied into dest as a directory's files are
        File[] children = src.isFile() ? new File[] {src} : src.listFiles();
        for (File child : children == null ? new File[0] : children) {
            File target = new File(dest, child.getName());
            if (child.isDirectory()) {
                if (subDirs && !copy(child, target, overwrite, true)) {
                    return false;
                }
            } else if ((overwrite || !target.exists()) && !copyFile(child, target)) {
                return false;
            }
        }
        return true;
    }

    private static boolean copyFile(File src, File dest) {
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src)) {
            write(in, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void write(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
