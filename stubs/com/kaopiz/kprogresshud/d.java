// Progress HUD replacement (for com.kaopiz.kprogresshud's KProgressHUD): a dialog with the platform's
// spinner, a label and a details line, built up in a chain and then shown and dismissed.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class d {

    public enum b {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private float dimAmount = 0;
    private boolean cancellable = true;
    private String label;
    private String details;

    private d(Context context) {
        this.context = context;
    }

    public static d a(Context context) {
        return new d(context);
    }

    /**
     * The HUD's style. The spinner is the only one there is.
     */
    public d a(b style) {
        return this;
    }

    /**
     * Spin speed: the platform's spinner keeps its own.
     */
    public d a(int scale) {
        return this;
    }

    /**
     * How much the screen behind the HUD is dimmed, 0 to 1.
     */
    public d a(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public d a(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public d a(String label) {
        this.label = label;
        return this;
    }

    public d b(String details) {
        this.details = details;
        return this;
    }

    /**
     * Shows the HUD with the settings made so far, unless it is showing already.
     */
    public d a() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        addText(layout, label, 16);
        addText(layout, details, 12);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
        dialog.show();
        return this;
    }

    /**
     * Dismisses the HUD if it is showing.
     */
    public void c() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void addText(LinearLayout layout, String text, int sizeSp) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, layout.getPaddingTop() / 2, 0, 0);
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
