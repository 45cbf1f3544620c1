/*
 * Fragment counterpart of the activity template: onCreateView inflates setViewId, then runs
 * findView with the new root, init, initEvents and loadData in order before it returns the view.
 */
package com.ixvaren.everlasting_love.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View rootView = inflater.inflate(setViewId(), container, false);
        findView(rootView);
        init(savedInstanceState);
        initEvents();
        loadData();
        return rootView;
    }

    protected abstract int setViewId();

    protected abstract void findView(View rootView);

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void loadData();
}
