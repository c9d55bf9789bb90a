package com.renlazo.postermaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Lifecycling;
import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import app.helpers.PreferenceStore;
import compat.throwable.SuppressionCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * App-level parts: the app-open ad asked for when the process comes to the foreground, the
 * messaging service, and SuppressionCompat.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLevelTest {

    private MyApplication app;

    /**
     * Starts ProcessLifecycleOwner as the manifest's InitializationProvider does on a device. It is
     * static here, so the applications of earlier tests still observe it: a device has only one.
     */
    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        if (!AppInitializer.getInstance(app).isEagerlyInitialized(ProcessLifecycleInitializer.class)) {
            Robolectric.setupContentProvider(InitializationProvider.class,
                    "com.renlazo.postermaker.androidx-startup");
        } else {
            new ProcessLifecycleInitializer().create(app);
        }
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Field observers = LifecycleRegistry.class.getDeclaredField("observerMap");
        observers.setAccessible(true);
        List<LifecycleObserver> earlier = new ArrayList<>();
        for (Map.Entry<?, ?> entry : (Iterable<Map.Entry<?, ?>>) observers.get(registry)) {
            if (entry.getKey() != app) {
                earlier.add((LifecycleObserver) entry.getKey());
            }
        }
        earlier.forEach(registry::removeObserver);
    }

    private static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg)
                .filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Starts an activity (process to foreground) and runs the 100 ms timer; then asks for the ad
     * directly, whose listener must be called at once as no ad is loaded; the activity carries on.
     */
    private void foreground() {
        ActivityController<HelpActivity> c = Robolectric.buildActivity(HelpActivity.class).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        boolean[] listened = {false};
        app.showAdIfAvailable(c.get(), () -> listened[0] = true);
        assertTrue(listened[0]);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(c.get().isFinishing());
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("onMoveToForeground"), logs("onMOveToForeground", ""));
    }

    @Test
    public void foregroundAsksForAppOpenAdThroughAdapterAndCarriesOnAfterNoFill() {
        // Lifecycle dispatches to MyApplication through its generated adapter, not by reflection.
        assertEquals("SingleGeneratedAdapterObserver",
                Lifecycling.lifecycleEventObserver(app).getClass().getSimpleName());
        foreground();
        // The timer's show started a load answered with no fill; the failure cleared the loading
        // flag, so the direct show started a second load.
        assertEquals(List.of("onAdFailedToLoad: No fill.", "onAdFailedToLoad: No fill."),
                logs("AppOpenAdManager", "onAdFailedToLoad"));
    }

    @Test
    public void adFreeUserStartsNoLoad() {
        PreferenceStore.setValue(app, "remove_ad_coffee", true);
        foreground();
        assertTrue(logs("AppOpenAdManager", "onAdFailedToLoad").isEmpty());
    }

    @Test
    public void deliveredMessageIsLogged() {
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, services.size());
        assertEquals(MyMessagingService.class.getName(), services.get(0).serviceInfo.name);

        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("key", "value");
        Robolectric.buildService(MyMessagingService.class, message).create().startCommand(0, 1);
        assertEquals(List.of("onMessageReceived: {key=value}"), logs("POSTER_MAKER", ""));
    }

    @Test
    public void suppressionCompatAttachesToCause() {
        SuppressionCompat compat = new SuppressionCompat();
        Exception cause = new Exception("cause");
        Exception suppressed = new IllegalStateException("later");
        compat.addSuppressed(cause, suppressed);
        assertArrayEquals(new Throwable[] {suppressed}, cause.getSuppressed());
        assertThrows(NullPointerException.class, () -> compat.addSuppressed(cause, null));
        assertThrows(NullPointerException.class, () -> compat.addSuppressed(null, suppressed));
    }
}
