/*
 * Home screen with a carousel pager and circle indicator above rows of titled horizontal lists.
 * onCreateView binds the views, sets the toolbar title and hands the carousel adapter and home
 * item to HomeRowBuilder. The builder fills the carousel from the first child and the rows from
 * the rest. onResume starts an auto-scroll that moves one page every 4000 ms and wraps to the
 * first page. Touches pause it on move and reschedule it on lift, onPause removes the pending
 * scroll, and onDestroyView cancels the builder's carousel request.
 */
package com.brarario.tv.home;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brarario.tv.R;
import com.brarario.tv.adapter.CarouselAdapter;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.ui.TitleFragment;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Presents home content as a carousel above rows of horizontal lists
 */
public class HomeFragment extends TitleFragment {

  /**
   * These fields are written directly by the view binder during ButterKnife.bind, so they cannot
   * be private.
   */
  @Bind(R.id.carousel) protected ViewPager carousel;
  @Bind(R.id.carousel_indicator) protected CirclePageIndicator carouselIndicator;
  @Bind(R.id.hlv_holder) protected LinearLayout hlvHolderLayout;
  private Handler handler;
  private Runnable autoScrollTask;

  private HomeRowBuilder rowBuilder;

  public static HomeFragment newInstance(Item home) {
    HomeFragment fragment = new HomeFragment();
    Bundle args = new Bundle();
    args.putParcelable("item", home);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    // With no container no view is made, and onResume then finds getView null and skips
    // auto-scroll.
    if(container == null) return null;

    View v = inflater.inflate(R.layout.fragment_home_carousel, container, false);
    ButterKnife.bind(this, v);

    Item item = getArguments().getParcelable("item");
    // A missing item also returns no view, even after the views were bound.
    if (item == null) return null;
    else titleListener.onTitleChanged(getString(R.string.toolbar_logo_title));

    CarouselAdapter adapter = new CarouselAdapter(getContext());
    carousel.setAdapter(adapter);
    carouselIndicator.setViewPager(carousel);
    carouselIndicator.setSnap(true);

    // Pause auto-scroll then restart it after a user lifts their finger
    carousel.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_MOVE: {
            if (handler != null) {
              // Each move drops the pending scroll, so the page does not jump while the user is
              // dragging.
              handler.removeCallbacks(autoScrollTask);
            }
            break;
          }
          case MotionEvent.ACTION_UP: {
            // After the finger lifts, scrolling resumes with the same 4000 ms delay as the
            // auto-scroll loop.
            handler.postDelayed(autoScrollTask, 4000);
            break;
          }
        }
        // Returning false leaves the event to the ViewPager, so swiping still works.
        return false;
      }
    });

    rowBuilder = new HomeRowBuilder(hlvHolderLayout);
    rowBuilder.bindCarousel(adapter, item, getActivity());
    rowBuilder.addRows(item, getActivity());

    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);
    int width = point.x;
    // Multiplying before dividing avoids integer 6/16 becoming 0. For example, a 1080 px wide
    // display gives 1080*6/16 = 405 px.
    int height = width * 6 / 16;

    // The carousel height is 6/16 of the display width
    carousel.getLayoutParams().height = height;

    return v;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Lets the row builder drop its carousel request when the view goes away. It is null when
    // onCreateView returned early.
    if (rowBuilder != null) rowBuilder.cancel();
  }

  @Override public void onResume() {
    super.onResume();
    // Without a view there is no carousel to turn.
    if (getView() == null) return;
    // A new handler and task are made on every resume, and onPause removes the current task from
    // that handler.
    handler = new Handler();
    autoScrollTask = new Runnable() {
      @Override public void run() {
        // The page wraps to the start when it would pass the last one; with 5 pages, page 4 gives
        // 5, which equals the count, so it becomes 0.
        int newPosition = carousel.getCurrentItem() + 1;
        if (carousel.getAdapter() != null &&
            newPosition == carousel.getAdapter().getCount()) newPosition = 0;
        carousel.setCurrentItem(newPosition, true);
        // The task schedules itself again, so scrolling continues until onPause removes it.
        handler.postDelayed(autoScrollTask, 4000);
      }
    };
    handler.postDelayed(autoScrollTask, 4000);
  }

  @Override public void onPause() {
    super.onPause();
    // The handler is still null if the fragment paused without a resume that created it.
    if (handler != null) {
      handler.removeCallbacks(autoScrollTask);
    }
  }
}
