package com.like;

// Stand-in for the Like button library's OnLikeListener (not served by the registries here).
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
