/*
 * Tests SystemUtil.Init against a temporary folder and checks its effects through log messages and
 * files. ShadowSystemUtil replaces the native Init, so the native step only logs the app id,
 * package name, OS name and write folder it receives. One test also checks that DeletLibrarys
 * empties the app's private libs directory. Before each test, the static dynamicload_success flag
 * is set back to false, whatever an earlier test left there.
 */
package com.norsaro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.norsaro.shadows.ShadowSystemUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        SystemUtil.dynamicload_success = false;
    }

    @Test
    public void loadsFromAGivenFolderThroughCopiesThatDeletLibrarysRemoves() throws Exception {
        // Real shared libraries of the machine stand in under the engine's file names.
        File given = folder.newFolder("engine");
        // Each name in librarys_key gets a byte copy of one real library from the running JDK, so
        // System.load can succeed on it.
        File real = new File(System.getProperty("java.home"), "lib/libsyslookup.so");
        for (String lib : SystemUtil.librarys_key) {
            Files.copy(real.toPath(), new File(given, lib).toPath());
        }
        // getDir makes the directory if needed; Init is expected to copy every library into it.
        File libs = context.getDir("libs", Context.MODE_PRIVATE);

        // The app id 100002 is handed on to the native Init, and the last two path arguments both
        // point at the temporary root.
        SystemUtil.Init(context, given.getPath(), 100002, folder.getRoot().getPath(), folder.getRoot().getPath());

        for (String lib : SystemUtil.librarys_key) {
            // A byte-for-byte comparison for each name shows that the whole file reached the libs
            // directory.
            assertArrayEquals(lib, Files.readAllBytes(real.toPath()), Files.readAllBytes(new File(libs, lib).toPath()));
        }
        assertEquals(3, ShadowLog.getLogsForTag(SystemUtil.TAG).stream()
                .filter(log -> log.msg.equals("System.load End")).count());

        // A leftover file carrying temp_suffix checks that DeletLibrarys removes it along with the
        // copied libraries.
        File temp = new File(libs, "libNorsaroRoom.so" + SystemUtil.temp_suffix);
        assertTrue(temp.createNewFile());
        SystemUtil.DeletLibrarys(context);
        assertEquals(0, libs.list().length);
    }

    @Test
    public void aLibraryThatCannotBeCopiedIsLoadedFromTheApp() throws Exception {
        File given = folder.newFolder("engine");
        // A directory under the library's file name cannot be copied as a file, which drives Init
        // to log the default load from the app instead.
        assertTrue(new File(given, "libNorsaroRoom.so").mkdir());

        SystemUtil.Init(context, given.getPath(), 100002, folder.getRoot().getPath(), folder.getRoot().getPath());

        assertTrue(ShadowLog.getLogsForTag(SystemUtil.TAG).stream()
                .anyMatch(log -> log.msg.equals("Load default library: libNorsaroRoom.so  load successed.")));
        assertEquals(1, ShadowLog.getLogsForTag(ShadowSystemUtil.TAG).size());
    }

    @Test
    public void aMissingAssetIsLoggedAndInitGoesOn() {
        // The wrapper's Resources sit on a new AssetManager, so package.txt is not found among the
        // assets.
        Context noAssets = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return new Resources(new AssetManager(), null, null);
            }
        };

        // Even with an empty library path and no asset, Init logs the missing asset, writes no
        // package.txt, and still reaches the native Init with app id 100002.
        SystemUtil.Init(noAssets, "", 100002, folder.getRoot().getPath(), folder.getRoot().getPath());

        assertFalse(new File(folder.getRoot(), "package.txt").exists());
        assertTrue(ShadowLog.getLogsForTag(SystemUtil.TAG).stream()
                .anyMatch(log -> log.msg.equals("The asset:package.txt not exists")));
        assertTrue(ShadowLog.getLogsForTag(ShadowSystemUtil.TAG).get(0).msg.startsWith("Init app_id:100002"));
    }
}
