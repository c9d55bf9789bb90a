// Stand-in for FirebaseRemoteConfig: no server; values are the defaults set from the app's res/xml.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import config.RemoteConfigSettings;
import q4.j_2;

public class a_2 {

    private static a_2 instance;

    private final Application app;
    private final Map<String, String> defaults = new HashMap<>();
    private RemoteConfigSettings settings;

    private a_2(Application app) {
        this.app = app;
    }

    /** The instance of the current application. */
    public static synchronized a_2 j() {
        Application app = currentApplication();
        if (instance == null || instance.app != app) {
            instance = new a_2(app);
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

    /** setConfigSettings. */
    public void t(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** setDefaults from an xml resource: defaultsMap/entry/key,value. */
    public void v(int xmlRes) {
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

    /** fetchAndActivate: no server sends values, so nothing new is activated (result false). */
    public j_2<Boolean> g() {
        return new j_2<>(false, null);
    }

    /** fetch: no server; completes with nothing fetched. */
    public j_2<Void> i() {
        return new j_2<>(null, null);
    }

    /** getString: the default of key, "" when there is none. */
    public String l(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
