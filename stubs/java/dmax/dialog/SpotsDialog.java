/*
 * Stand-in for SpotsDialog (dmax.dialog, 1.x Builder API), which no registry here serves in a
 * version with the Builder. Builder.build() makes a plain android.app.AlertDialog showing the
 * message.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog {

    private SpotsDialog() {
    }

    public static class Builder {

        private Context context;
        private boolean cancelable = true;
        private String message;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialog build() {
            // A plain dialog, without SpotsDialog's animated dots.
            return new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .create();
        }
    }
}
