// Stand-in for FirebaseRemoteConfig: no server; values are the defaults set from the app's res/xml.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import config.RemoteConfigSettings;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Application app;
    private final Map<String, String> defaults = new HashMap<>();
    private RemoteConfigSettings settings;

    private FirebaseRemoteConfig(Application app) {
        this.app = app;
    }

    /** The instance of the current application. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        // Tied to the application ActivityThread reports, not Firebase's default app; a changed
        // application gets a new instance without defaults.
        Application app = currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Reads the defaults from an xml resource: defaultsMap/entry/key,value. */
    public void setDefaults(int xmlRes) {
        try (XmlResourceParser parser = app.getResources().getXml(xmlRes)) {
            String key = null;
            String value = null;
            for (int ev = parser.getEventType(); ev != XmlResourceParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlResourceParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (ev == XmlResourceParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (ev == XmlResourceParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        // Earlier defaults stay and a missing value becomes ""; Firebase replaces
                        // all defaults per call and skips such entries.
                        defaults.put(key, value == null ? "" : value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Could not read the defaults", e);
        }
    }

    /** No server sends values, so nothing new is activated (result false). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** No server; completes with nothing fetched. */
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** The default of key, "" when there is none. */
    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
