/*
 * Shows a list of DataCat entries in a RecyclerView, one item_cat card each. It loads the category
 * image from its URL with Glide and passes card taps to a listener. The list is held by reference,
 * not copied. Changes to it need the usual notify calls before the view shows them.
 */
package com.lannevia.mojjoapp.shortvideosapp.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.DataCat;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    Context context;
    List<DataCat> categories;
    public CategoryAdapter(Context context, List<DataCat> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Must be set through setOnCategoryClickListener before any card is tapped; a tap with no
     * listener throws NullPointerException in onClick.
     */
    public OnCategoryClickListener clickListener;

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cat, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final DataCat category = categories.get(position);

        Glide.with(context).load(category.getCatUrl()).into(holder.image);
        holder.image.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.LIGHTEN);
        // Concatenating with "" makes a null name show as the text "null" instead of failing.
        holder.title.setText("" + category.getCatName());

        // A new listener is attached on every bind, replacing the one from the view's previous
        // item.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position and category are the values from bind time, so they can go stale if the
                // list changes without a rebind.
                clickListener.onCategoryClick(position, category, view);
            }
        });
    }


    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        clickListener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, DataCat category, View sharedView);
    }

    /**
     * Looks up the card's child views once, so binding does not call findViewById again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CardView card;
        TextView title;
        RelativeLayout layout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            card = itemView.findViewById(R.id.cardView);
            title = itemView.findViewById(R.id.textView);
            layout = itemView.findViewById(R.id.linear_layout);
        }
    }
}
