/*
 * Shows a message overlay in a container. The error layout is inflated and added on first use and
 * reused afterwards. Showing fades it in, and tapping fades it out and then hides it. The
 * container's context must be an Activity, since the work runs on its UI thread.
 */
package com.draviren.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ErrorView {

	private ViewGroup container;
	private View errorView;
	private int animDuration = 0;

	public ErrorView(ViewGroup container) {
		this.container = container;
		// Fades use the platform's short animation time.
		this.animDuration = container.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
	}
	
	public void showError(final String errorMessage) {
		((Activity) container.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (errorView == null) {
					LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					errorView = inflater.inflate(R.layout.error_layout, container, false);
					if (errorView == null) {
						return;
					}
					errorView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideErrorView();
						}
					});
					container.addView(errorView);
				}
				TextView errorText = errorView.findViewById(R.id.error_text);
				// The message is set and shown only if the layout has an error_text view.
				if (errorText != null) {
					errorText.setText(errorMessage);
					showErrorView();
				}
			}
		});
	}

	public void hideErrorView() {
		if (errorView != null) {
			this.errorView.animate().alpha(0).setDuration(animDuration).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					errorView.setVisibility(View.GONE);
				}
			});
		}
	}

	public void showErrorView() {
		if (errorView != null) {
			errorView.setAlpha(0);
			errorView.setVisibility(View.VISIBLE);
			// Clearing the listener drops the one set by hideErrorView, which would otherwise set
			// the view GONE when this fade-in ends.
			errorView.animate().alpha(1).setDuration(animDuration).setListener(null);
		}
	}
}
