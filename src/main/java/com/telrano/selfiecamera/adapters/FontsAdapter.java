/*
 * Lists font file names from the app's assets, drawing each row in its own typeface and colouring
 * the selected row with activeColor. The selection lives only in selectedPosition and starts at 0,
 * so the first font is highlighted before any tap. A tap moves the highlight and asks RecyclerView
 * to rebind only the old and new rows.
 */
package com.telrano.selfiecamera.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrano.selfiecamera.R;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ViewHolder> {
    private Context context;
    /**
     * Names are relative to the assets "fonts/" folder; the array's length is the item count.
     */
    private String[] fontList;
    /**
     * Defaults to 0, so row 0 is highlighted initially.
     */
    private int selectedPosition;

    public FontsAdapter(Context context, String[] fontList) {
        this.context = context;
        this.fontList = fontList;
    }

    @Override
    public int getItemCount() {
        return fontList.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The typeface is loaded from assets on every bind, and the file must exist under
        // assets/fonts.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontList[position]);
        holder.fontText.setTypeface(typeface);

        // Both branches set a colour because holders are reused; without the else, a recycled row
        // could keep an old highlight.
        if (position == selectedPosition) {
            holder.fontText.setTextColor(ContextCompat.getColor(context, R.color.activeColor));
        } else {
            holder.fontText.setTextColor(ContextCompat.getColor(context, R.color.textcolor));

        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the row that is already selected changes nothing.
                if (selectedPosition == position)
                    return;

                // Move the highlight from the old item to the tapped one
                int previousSelection = selectedPosition;
                selectedPosition = position;
                // Example: with row 0 selected, tapping row 3 rebinds row 0 in textcolor and row 3
                // in activeColor.
                notifyItemChanged(previousSelection);
                notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.font_adapter_view, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView fontText;
        private LinearLayout rootLayout;

        public ViewHolder(View view) {
            super(view);
            fontText = view.findViewById(R.id.txt_font_adapter);
            rootLayout = view.findViewById(R.id.root_adapter);

        }
    }
}
