// Message dialog replacement (for com.afollestad.materialdialogs' MaterialDialog and its Builder):
// a dialog with an optional title and a content text, each in its own colour.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // The background is fixed white here, whereas the library's dialog takes its background
        // from the theme.
        layout.setBackgroundColor(Color.WHITE);
        if (builder.title != null) {
            TextView title = new TextView(builder.context);
            title.setText(builder.title);
            title.setTextColor(builder.titleColor);
            title.setTextSize(20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, padding / 2);
            layout.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(builder.context);
            content.setText(builder.content);
            content.setTextColor(builder.contentColor);
            content.setTextSize(16);
            layout.addView(content);
        }
        setContentView(layout);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int titleColor = Color.BLACK;
        private String content;
        private int contentColor = Color.DKGRAY;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Title text.
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Title colour.
         */
        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * Content text.
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Content colour.
         */
        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        /**
         * Whether back cancels the dialog.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether a touch outside cancels the dialog.
         */
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
