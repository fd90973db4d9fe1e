package com.brarario.tv.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarario.tv.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Collection of common Android views related utility methods.
 */
public final class ViewUtils {

    /**
     * Set background resource to a specific {@link View} from resource id.
     *
     * @param view     view of which we want to change background
     * @param bgResId background drawable resource id
     */
    public static void setBackground(View view, int bgResId) {
        view.setBackgroundResource(bgResId);
    }

    /**
     * Load an image into {@link ImageView} applying common parameters (right now:
     * placeholder image and cache strategy)
     *
     * @param view   view
     * @param url url of the image to load
     */
    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).centerCrop().placeholder(R.drawable.placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    /**
     * Show or hide view with fading animation.
     * On the first call (view has no tag yet) the visibility is set without animation.
     *
     * @param view     view to apply animation
     * @param visible sets if view will be visible after animation completion or not
     */
    public static void setVisibleAnimated(final View view, final boolean visible) {
        // The tag only marks that the first call has happened. A tag set elsewhere on this view
        // skips the instant path.
        if (view.getTag() == null) {
            view.setTag(Boolean.valueOf(true));
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            // Cancels a fade still running, so two fades never overlap on the same view.
            view.animate().cancel();
            int duration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
            if (visible) {
                // The view must be visible before the fade-in, or the alpha change cannot be seen.
                view.setVisibility(View.VISIBLE);
                view.animate()
                        .alpha(1.0f)
                        .setDuration(duration)
                        .setListener(null);
            } else {
                view.animate()
                        .alpha(0.0f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The view stays laid out until the fade-out ends and only then
                                // becomes GONE.
                                view.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    public static void setEndMargin(View view, int endMargin) {
        // Only RelativeLayout parameters are changed. Views in other layouts are left as they are.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMarginEnd(endMargin);
            // Setting the parameters again makes the view lay out again with the new margin.
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setBelow(View view, int resId) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Same rule as setEndMargin: only RelativeLayout parameters are changed, and they are
            // set again to force a new layout.
            layoutParams.addRule(RelativeLayout.BELOW, resId);
            view.setLayoutParams(layoutParams);
        }
    }
}
