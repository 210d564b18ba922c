package com.like;

// Stand-in for the Like button library's OnLikeListener (not served by the registries here).
public interface d_2 {
    // liked
    void a(LikeButton likeButton);

    // unLiked
    void b(LikeButton likeButton);
}
