/*
 * Shows the about layout as a fragment and, once its host activity exists, sets that activity's
 * title to the about string.
 */
package com.pelreNo.cryptodroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelreNo.cryptodroid.R;

/**
 * About fragment: the app's name and what it does.
 */
public class AboutFragment extends Fragment {

    /**
     * The fragment manager recreates fragments through a public no-argument constructor, so this
     * one has to stay.
     */
    public AboutFragment() {
        // Required.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set title.
        getActivity().setTitle(R.string.about);
    }
}
