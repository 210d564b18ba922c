package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Stand-in for the Like button library's LikeButton (not served by the registries here): a click toggles
// liked and tells the listener; the state shows as the view's selected state, with no animation.
public class LikeButton extends ImageView {

    private boolean liked;
    private OnLikeListener listener;

    /**
     * This is an ImageView here, not the library's FrameLayout, so it draws no like icon or
     * animation.
     */
    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            setLiked(!liked);
            if (listener == null) return;
            if (liked) listener.liked(this);
            else listener.unLiked(this);
        });
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        setSelected(liked);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
