/*
 * Shows the detail screen for one Item, passed in through the fragment arguments under the key
 * "item". onCreateView binds a new AudioTrackViewModel and routes the share button to it.
 * onViewCreated swaps the drawer icon for an up arrow that triggers back navigation, and onDetach
 * restores the drawer icon. onResume reloads the view model's progress, and onDestroyView cancels
 * it so the view model leaves the EventBus.
 */
package com.brarario.tv.detail;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.databinding.VideoDetailBinding;
import com.brarario.tv.ui.HomeActivity;
import com.brarario.tv.ui.TitleFragment;

public class VideoDetailFragment extends TitleFragment {
    private HomeActivity homeActivity;
    private ActionBar actionBar;
    private VideoDetailBinding binding;

    public static VideoDetailFragment newInstance(Item item) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no binding or view model is created.
        if(container == null) {
            return null;
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.video_detail, container, false);
        Item item = getArguments().getParcelable("item");
        // Without an item the binding gets no view model, and the title is cleared only when an
        // item exists.
        if (item != null) {
            titleListener.onTitleChanged("");
            final AudioTrackViewModel viewModel = new AudioTrackViewModel(getContext(), item);
            binding.setViewModel(viewModel);
            binding.buttons.findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.onShareClick(v);
                }
            });
        }

        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
        actionBar = homeActivity.getSupportActionBar();
        if (actionBar != null) {
            // The drawer indicator is turned off between the two action-bar calls, so the toolbar
            // ends up showing the up arrow instead of the drawer icon.
            actionBar.setDisplayHomeAsUpEnabled(false);
            homeActivity.getDrawerToggle().setDrawerIndicatorEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // This check is separate from the action-bar check, so the back listener is attached
        // whenever a drawer toggle exists.
        if (homeActivity.getDrawerToggle() != null)
            homeActivity.getDrawerToggle().setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
    }

    @Override
    public void onResume(){
        super.onResume();
        binding.getViewModel().loadVideoProgress();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.search).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        // Undoes onViewCreated by removing the back listener and bringing back the drawer
        // indicator for the next screen.
        if (homeActivity.getDrawerToggle() != null) {
            homeActivity.getDrawerToggle().setToolbarNavigationClickListener(null);
            homeActivity.getDrawerToggle().setDrawerIndicatorEnabled(true);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Runs before the view is torn down so the view model stops receiving bus events for a
        // screen that is gone.
        binding.getViewModel().cancelProgressRequest();
        super.onDestroyView();
    }
}
