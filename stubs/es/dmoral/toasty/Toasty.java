/*
 * Replacement for the Toasty library (not served by Maven Central): a plain toast whose text
 * uses the configured size.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static int textSize = 16;

    public static Toast normal(Context context, CharSequence message, int duration) {
        // Unlike Toasty, which inflates its own tinted layout, this stub shows the message in a
        // bare TextView.
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextSize(textSize);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public static class Config {

        private int textSize = Toasty.textSize;

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public void apply() {
            Toasty.textSize = textSize;
        }
    }
}
