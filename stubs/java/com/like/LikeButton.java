package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Stand-in for the Like button library's LikeButton (not served by the registries here): a click toggles
// liked and tells the listener; the state shows as the view's selected state, with no animation.
public class LikeButton extends ImageView {

    private boolean liked;
    private d_2 listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            setLiked(!liked);
            if (listener == null) return;
            if (liked) listener.a(this);
            else listener.b(this);
        });
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        setSelected(liked);
    }

    public void setOnLikeListener(d_2 listener) {
        this.listener = listener;
    }
}
