/*
 * Supplies a Linkify transform that turns every matched link into one fixed address.
 */
package com.mirorio.pocket;

import android.text.util.Linkify;

import java.util.regex.Matcher;

class AboutUrlTransformFilter implements Linkify.TransformFilter {
    final AboutActivity activity;

    AboutUrlTransformFilter(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String transformUrl(Matcher m, String defaultUrl) {
        // The matcher and the default URL are both ignored, so every match in the text resolves to
        // the same target.
        return "www.spotcluster.example";
    }
}
