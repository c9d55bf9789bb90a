// Stand-in for App Invites' AppInviteInvitation: the invitation becomes a plain text share.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    private AppInviteInvitation() {
    }

    public static class IntentBuilder {
        private final CharSequence title;
        private CharSequence message;
        private Uri deepLink;
        private Uri image;
        private CharSequence callToAction;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        /**
         * Any length is kept; App Invites' builder rejects overlong messages.
         */
        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public IntentBuilder setCustomImage(Uri image) {
            this.image = image;
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        /** ACTION_SEND text/plain: title as subject; message, then "cta: link" as text; image as stream. */
        public Intent build() {
            StringBuilder text = new StringBuilder();
            if (message != null) {
                text.append(message);
            }
            if (deepLink != null) {
                text.append('\n');
                if (callToAction != null) {
                    text.append(callToAction).append(": ");
                }
                text.append(deepLink);
            }
            // The result is a plain share here; App Invites' builder makes an intent for its own
            // invitation screen.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
            }
            return intent;
        }
    }
}
