package com.renlazo.postermaker;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host's part for saved posters, as on a device: Pictures under the external storage root,
 * FileProvider roots of this test's folders (its static cache outlives a test here), and the
 * manifest's FileProvider serving its Uris (Robolectric creates no manifest providers).
 */
final class SharedStorage {

    /** Returns the Pictures folder. */
    static File prepare() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = app.getPackageManager().resolveContentProvider(
                "com.renlazo.postermaker.fileprovider", PackageManager.GET_META_DATA);
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(info);
        return pictures;
    }
}
