/*
 * Fills three HomeFragment fields with views found by id and clears them again on unbind.
 * ButterKnife finds this class by the $$ViewBinder name when HomeFragment calls ButterKnife.bind.
 */
package com.brarario.tv.home;

import android.view.View;

import butterknife.ButterKnife;

import com.brarario.tv.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout lacks the id, so all three
    // ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.carousel, "field 'carousel'");
    target.carousel = finder.castView(view, R.id.carousel, "field 'carousel'");
    view = finder.findRequiredView(source, R.id.carousel_indicator, "field 'carouselIndicator'");
    target.carouselIndicator = finder.castView(view, R.id.carousel_indicator, "field 'carouselIndicator'");
    view = finder.findRequiredView(source, R.id.hlv_holder, "field 'hlvHolderLayout'");
    target.hlvHolderLayout = finder.castView(view, R.id.hlv_holder, "field 'hlvHolderLayout'");
  }

  /**
   * Nulling the fields means the fragment keeps no references to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.carousel = null;
    target.carouselIndicator = null;
    target.hlvHolderLayout = null;
  }
}
