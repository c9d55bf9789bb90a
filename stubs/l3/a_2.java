// Stand-in for App Invites' AppInviteInvitation: the invitation becomes a plain text share.
package l3;

import android.content.Intent;
import android.net.Uri;

public final class a_2 {

    private a_2() {
    }

    /** IntentBuilder. */
    public static class a_3 {
        private final CharSequence title;
        private CharSequence message;
        private Uri deepLink;
        private Uri image;
        private CharSequence callToAction;

        public a_3(CharSequence title) {
            this.title = title;
        }

        /** setMessage. */
        public a_3 e(CharSequence message) {
            this.message = message;
            return this;
        }

        /** setDeepLink. */
        public a_3 d(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        /** setCustomImage. */
        public a_3 c(Uri image) {
            this.image = image;
            return this;
        }

        /** setCallToActionText. */
        public a_3 b(CharSequence callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        /** ACTION_SEND text/plain: title as subject; message, then "cta: link" as text; image as stream. */
        public Intent a() {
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
