/*
 * Shows one collection's items in a staggered grid. newInstance stores the item in the fragment
 * arguments under "item", and onCreateView reads it back from there. onCreateView inflates a
 * data-bound layout and attaches a GenrePresenter that starts in LOADING. When an item is present,
 * it sets the title, attaches an ItemAdapter and grid layout to the RecyclerView, and hands both
 * to the presenter. The presenter then fills the adapter at once or after a load.
 */
package com.brarario.tv.action;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.adapter.ItemAdapter;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.databinding.GenreGridBinding;
import com.brarario.tv.ui.TitleFragment;

public class GenreFragment extends TitleFragment {

  public static GenreFragment newInstance(Item library) {
    GenreFragment genreFragment = new GenreFragment();
    Bundle args = new Bundle();
    args.putParcelable("item", library);
    genreFragment.setArguments(args);
    return genreFragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    // With no parent container there is nothing to inflate into, so no view is created.
    if (container == null) return null;

    GenreGridBinding binding = DataBindingUtil
        .inflate(inflater, R.layout.genre_grid, container, false);
    GenrePresenter genre = new GenrePresenter(getResources(), GenrePresenter.LOADING);
    binding.setGenre(genre);

    Item item = getArguments().getParcelable("item");
    // Without an item the presenter stays in LOADING and the grid gets no adapter or layout
    // manager.
    if (item != null) {
      titleListener.onTitleChanged(item.getName());

      ItemAdapter adapter = new ItemAdapter(1);
      RecyclerView rv = binding.recyclerView;
      rv.setAdapter(adapter);
      // The column count comes from an integer resource, not from code.
      rv.setLayoutManager(new StaggeredGridLayoutManager(
          getResources().getInteger(R.integer.num_columns),
          StaggeredGridLayoutManager.VERTICAL));

      // bind runs last, once the adapter is attached, so items it sets right away go straight into
      // the visible grid.
      genre.bind(adapter, item, inflater.getContext());
    }

    return binding.getRoot();
  }
}
