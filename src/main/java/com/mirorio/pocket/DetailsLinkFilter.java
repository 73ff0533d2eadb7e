/*
 * Linkify match filter that accepts every candidate match, so each span the pattern finds in the
 * details text becomes a link.
 */
package com.mirorio.pocket;

import android.text.util.Linkify;

class DetailsLinkFilter implements Linkify.MatchFilter {
    final DetailsActivity activity;

    DetailsLinkFilter(DetailsActivity details) {
        this.activity = details;
    }

    @Override
    public final boolean acceptMatch(CharSequence charSequence, int start, int end) {
        return true;
    }
}
