/*
 * Loads the SDK's three native libraries and then hands startup to native code. Init loads each
 * name in librarys_key in order, preferring a copy from a caller-given directory that is staged
 * into the app's private "libs" directory through a temp file and a rename, and otherwise falling
 * back to System.loadLibrary with the mapped short name. A static flag skips loading on later
 * calls. Init then copies the package.txt asset into write_dir and calls the native Init overload,
 * while DeletLibrarys removes the staged copies and their temp files.
 */
package com.norsaro.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class SystemUtil {
    final static String TAG = "NorsaroSDK";
    final static String temp_suffix=".temp";
    /**
     * Writes the asset into dir under the same name; returns false if the asset is missing or any
     * read or write fails.
     */
    private static boolean CopyAsset(Context context, String asset, String dir) {
        boolean bRet = true;
        try (InputStream istream = context.getResources().getAssets().open(asset);
             OutputStream ostream = new FileOutputStream(dir + "/" + asset)) {
            CopyStream(istream, ostream);
        }catch (FileNotFoundException e) {
            Log.i(TAG, "The asset:"+asset+" not exists");
            bRet = false;
        }catch (IOException e){
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Returns true without copying whenever dst already exists, so a changed src is not picked up
     * until DeletLibrarys removes the old copy; returns false on a null argument, a copy error or
     * a failed rename.
     */
    private static boolean CopyFile(File src, File dst, File temp){
        if (src == null || dst==null || temp==null)
            return false;

        if( dst.exists()){
            Log.i(TAG, "library :"+dst.getAbsolutePath() + " exist");
            return true;
        }else {
            //delete temp file if it exists, and then recreate it.
            if(temp.exists() && temp.isFile()) {
                // A leftover temp file from an interrupted copy is removed before the copy starts
                // again.
                temp.delete();
            }
        }
        long timestart = System.currentTimeMillis();
        try (FileChannel in = new FileInputStream(src).getChannel();
             FileChannel out = new FileOutputStream(temp).getChannel()) {
            in.transferTo(0, in.size(), out);
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
            return false;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Copying into temp and renaming means dst only appears after the whole copy has finished.
        if (!temp.renameTo(dst)) {
            return false;
        }
        long timeend = System.currentTimeMillis();
        Log.v(TAG, "copy library file:"+src.getAbsolutePath()+"to "+dst.getAbsolutePath()+" spend time: "+(timeend-timestart));
        return true;
    }

    /**
     * Copies in 8 KB chunks until read returns -1; neither stream is closed here, because the
     * caller's try-with-resources owns them.
     */
    private static void CopyStream(InputStream istream, OutputStream ostream) throws IOException {
        byte[] buffer = new byte[8192];
        int length = 0;
        while ((length = istream.read(buffer)) != -1) {
            ostream.write(buffer, 0, length);
        }
    }

    private static void DeletLibrary(Context context, String library){
        File dir = context.getDir("libs", Context.MODE_PRIVATE);
        File dstFile = new File(dir, library);
        File tempFile = new File(dir, library+temp_suffix);
        if( dstFile.exists() && dstFile.isFile()) {
            dstFile.delete();
            Log.i(TAG, "del library :" + library + " success");
        }else {
            Log.i(TAG, "library :" + library + " no exist");
        }
        if (tempFile.exists() && tempFile.isFile()){
            tempFile.delete();
        }
    }

    /**
     * Does not reset dynamicload_success, so a later Init in the same process still skips loading.
     */
    public static void DeletLibrarys(Context context){
        for(String lib : librarys_key) {
            DeletLibrary(context, lib);
        }
    }

    /**
     * Gives the short name System.loadLibrary expects for each file name, e.g. "libNorsaroRoom.so"
     * becomes "NorsaroRoom"; a file name missing here would pass null to loadLibrary.
     */
    static Map<String, String> librarysMapNames = new HashMap<String, String>();
    static {
        librarysMapNames.put("libc++_shared.so","c++_shared");
        librarysMapNames.put("libNorsaroRoom.so","NorsaroRoom");
        librarysMapNames.put("libNorsaroPlayer.so", "NorsaroPlayer");
    }

    static boolean dynamicload_success = false;
    public static void Init(final Context context, final String libraryPath, int app_id, String os_name, String write_dir) {
        Log.i(TAG, "Java SystemUtil.Init been called with app_id:"+app_id+" libraryPath:"+libraryPath);
        // The flag is set after the loop even if some loads failed, because LoadLibrary only logs
        // its failures.
        if (dynamicload_success == false) {
            // Array order is load order, so libc++_shared.so is loaded before the two libraries
            // after it.
            for(String lib : librarys_key) {
                LoadLibrary(context, libraryPath, lib);
            }
            dynamicload_success = true;
        }else {
            Log.v(TAG,"Library has been loaded before, so not need to load them.");
        }
        String package_name = context.getPackageName();
        // The result is ignored; a missing asset is only logged.
        CopyAsset(context,"package.txt", write_dir);
        // Resolves to the native five-argument overload declared below.
        Init(context, app_id, package_name, os_name, write_dir);
    }

    private static void LoadLibrary(final Context context, final String libraryPath, final String library_name)
    {
        // A null or empty path, a missing directory or file, or a failed copy all lead to the
        // bundled-library fallback at the end.
        if(libraryPath != null && !libraryPath.isEmpty()) {
            Log.i(TAG, "Dynamic load library from:"+libraryPath+ "/" + library_name);
            final File dir = new File(libraryPath);
            final File src = new File(dir, library_name);

            if(dir.exists() && src.exists()) {
                File dst = context.getDir("libs", Context.MODE_PRIVATE);
                File ldst = new File(dst, library_name);
                final File ldstTemp = new File(dst, library_name + temp_suffix);
                boolean isCopyFile = CopyFile(src, ldst, ldstTemp);

                if(!isCopyFile) {
                    // Fall back to the bundled library below rather than load a file that isn't there.
                    Log.v(TAG, "Copy library file failed");
                } else {
                    Log.v(TAG, "System.load start" + ldst.getAbsolutePath());
                    // The staged copy is loaded by absolute path, not the file in libraryPath
                    // itself.
                    System.load(ldst.getAbsolutePath());
                    Log.v(TAG, "System.load End");
                    return;
                }
            } else {
                Log.i(TAG, dir.getAbsolutePath()+" is not found!");
            }
        }
        // Fall back to the library bundled with the app
        Log.i(TAG, "Load default library ");
        try {
            Log.i(TAG, "Start load default library:"+library_name);
            System.loadLibrary(librarysMapNames.get(library_name));
            Log.i(TAG, "Load default library: "+library_name+"  load successed.");
        }
        catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "Load default library: "+library_name+"  load failed");
        }
        catch(UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.e(TAG, "Load default library: "+library_name+"  load failed");
        }
    }

    static String[] librarys_key = new String[]{"libc++_shared.so", "libNorsaroRoom.so", "libNorsaroPlayer.so"};
    public native static void UnInit();
    public native static void setWhiteboardPixelWidth(int width,int hight);
    public native static void Init(Context context,int app_id, String package_name, String os_name, String write_dir);
}
