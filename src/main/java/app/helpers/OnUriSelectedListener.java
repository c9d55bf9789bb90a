/*
 * Callback contract for receiving a Uri the user has chosen.
 */
package app.helpers;

import android.net.Uri;

public interface OnUriSelectedListener {
    void onUriSelected(Uri uri);
}
