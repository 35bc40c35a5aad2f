package com.pelreNo.cryptodroid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelreNo.cryptodroid.CryptoActivity;
import com.pelreNo.cryptodroid.R;
import com.pelreNo.cryptodroid.adapter.HistoryRvAdapter;
import com.pelreNo.cryptodroid.db.DeleteAllHistory;
import com.pelreNo.cryptodroid.db.GetHistory;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.DividerItemDecoration;
import com.pelreNo.cryptodroid.util.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * History fragment.
 */
public class HistoryFragment extends Fragment {
    /* Public field(s). */
    public List<History> alHistory;
    public HistoryRvAdapter aaHistory;
    public ViewFlipper vfContainer;

    /* Private field(s). */
    RecyclerView rvHistory;
    LinearLayoutManager llm;

    /**
     * The framework recreates fragments through this public no-argument constructor, so any state
     * must be passed as arguments, not constructor parameters.
     */
    public HistoryFragment() {
        // Required.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_history, container, false);

        vfContainer = v.findViewById(R.id.vfContainer);
        rvHistory = v.findViewById(R.id.rvHistory);

        // The click handler indexes this list with the adapter position, and load-more uses its
        // size, so it must stay in the order the adapter shows.
        alHistory = new ArrayList<>();
        aaHistory = new HistoryRvAdapter(getActivity(), alHistory);
        llm = new LinearLayoutManager(getActivity());

        rvHistory.setLayoutManager(llm);
        rvHistory.setAdapter(aaHistory);

        // Add divider item decoration.
        rvHistory.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, 10));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so rvHistory, llm and aaHistory already exist when the
        // listeners are attached below.
        super.onActivityCreated(savedInstanceState);

        // Set title.
        getActivity().setTitle(R.string.app_name);

        // Set has option menu.
        setHasOptionsMenu(true);

        // Add on scroll listener for endless scroll effect.
        rvHistory.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore() {
                // Passes the number of entries already loaded, so each further load continues
                // after them; the initial load below passes no argument.
                new GetHistory(HistoryFragment.this).execute(
                        alHistory.size());
            }
        });

        // Add a OnItemClickListener (OnItemClick).
        aaHistory.setOnItemClickListener(new HistoryRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                viewHistory(position);
            }
        });

        // Get all history.
        new GetHistory(this).execute();
    }

    /**
     * Called only because setHasOptionsMenu(true) is set in onActivityCreated; without it this
     * menu is never inflated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_history, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;

        switch (item.getItemId()) {
            case R.id.delete_all:
                consume = true; // We are consuming the event at the end of this case.

                // Nothing is deleted here; deleteAll only asks for confirmation first.
                deleteAll();
                break;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    // Update the view dynamically.
    public void updateViewFlipper() {
        // Child 0 must be the list and child 1 the empty view in fragment_history; call again
        // whenever alHistory changes size.
        if (alHistory.size() > 0) {
            vfContainer.setDisplayedChild(0); // list view
        } else {
            vfContainer.setDisplayedChild(1); // empty view
        }
    }

    /**
     * Deletion starts only from the positive button; cancelling or dismissing the dialog leaves
     * the history untouched.
     */
    private void deleteAll() {
        // Setup Material Dialog.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_all)
                .content(R.string.delete_all_msg)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Delete all data in the database.
                        new DeleteAllHistory(HistoryFragment.this).execute();
                    }
                })
                .build();

        // Show Material Dialog.
        materialDialog.show();
    }

    /**
     * position must be valid in alHistory. HOME is set to true so that ResultFragment passes it to
     * CryptoActivity.back when its back button is pressed.
     */
    private void viewHistory(int position) {
        // Create 'ResultFragment'.
        ResultFragment resultFragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResultFragment.HISTORY, alHistory.get(position));
        bundle.putBoolean(ResultFragment.HOME, true);
        resultFragment.setArguments(bundle);

        // Load it.
        ((CryptoActivity) getActivity()).loadFragment(resultFragment);
    }
}
