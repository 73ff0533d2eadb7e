/*
 * Linkify transform that ignores the matched text and builds each URL by appending this instance's
 * fixed suffix to the activity's buckLinkBase, so every match it handles gets the same address.
 */
package com.mirorio.pocket;

import android.text.util.Linkify;

import java.util.regex.Matcher;

class DetailsLinkTransform implements Linkify.TransformFilter {
    final DetailsActivity activity;
    final String suffix;

    DetailsLinkTransform(DetailsActivity details, String suffix) {
        this.activity = details;
        this.suffix = suffix;
    }

    @Override
    public final String transformUrl(Matcher matcher, String link) {
        return activity.buckLinkBase + suffix;
    }
}
