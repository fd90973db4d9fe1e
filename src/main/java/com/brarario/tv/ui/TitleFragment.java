/*
 * Base fragment that requires its host to implement OnChangeTitleListener, kept in titleListener
 * for subclasses to report titles. On destroy it hands itself to the application's LeakCanary
 * RefWatcher when one is available.
 */
package com.brarario.tv.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.brarario.tv.RapidVxApplication;

public abstract class TitleFragment extends Fragment {
    protected OnChangeTitleListener titleListener;

    public interface OnChangeTitleListener {
        void onTitleChanged(String title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.squareup.leakcanary.RefWatcher refWatcher = RapidVxApplication.getComponents(getActivity()).getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            titleListener = (OnChangeTitleListener) context;
        } catch (ClassCastException e) {
            // A host that does not implement the interface fails at attach time, with a message
            // naming that host.
            throw new ClassCastException(context.toString() + " must implement OnChangeTitleListener");
        }
    }
 }
