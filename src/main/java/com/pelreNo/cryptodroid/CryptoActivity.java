package com.pelreNo.cryptodroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pelreNo.cryptodroid.db.AddHistory;
import com.pelreNo.cryptodroid.fragment.AboutFragment;
import com.pelreNo.cryptodroid.fragment.CaesarCipherFragment;
import com.pelreNo.cryptodroid.fragment.ColumnarTranspositionFragment;
import com.pelreNo.cryptodroid.fragment.HistoryFragment;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.Core;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * Hosts every screen in flContainer. The drawer and back() swap fragments, and loadResult() saves
 * entries.
 */
public class CryptoActivity extends AppCompatActivity {
    Drawer drawer;
    Toolbar toolbar;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crypto);

        // get all related resources id
        toolbar = findViewById(R.id.my_awesome_toolbar);
        mAdView = findViewById(R.id.adView);

        // config toolbar
        setSupportActionBar(toolbar);

        // init ads, request and load it
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // check that the layout has the fragment container
        if (findViewById(R.id.flContainer) != null) {

            // only add the first fragment when it is the first time on screen
            if (savedInstanceState == null) {
                // construct fragment with its argument bundle, add fragment into the view container and commit transaction
                HistoryFragment historyFragment = new HistoryFragment();
                // The launch intent's extras become the first screen's arguments. On recreation
                // the fragment manager restores the existing fragment, so adding it again would
                // stack a second copy.
                historyFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.flContainer, historyFragment).commit();
            }
        }

        // build and config drawer
        loadDrawer();
    }

    private void loadDrawer() {
        // create main menu navigation
        final PrimaryDrawerItem history = new PrimaryDrawerItem().withName("History");
        final PrimaryDrawerItem caesarCipher = new PrimaryDrawerItem().withName("Caesar cipher");
        final PrimaryDrawerItem columnarTransposition = new PrimaryDrawerItem().withName("Columnar transposition");
        final PrimaryDrawerItem about = new PrimaryDrawerItem().withName("About");

        // build drawer with the items above and its onclick listener
        this.drawer = new DrawerBuilder().withActivity(this)
                .withToolbar(this.toolbar)
                .addDrawerItems(history, caesarCipher, columnarTransposition, about)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Items are matched against the instances created above, and position is
                        // ignored. Each click builds a fresh fragment, so picking the current item
                        // recreates that screen.
                        if (drawerItem.equals(history)) {
                            loadFragment(new HistoryFragment());
                        } else if (drawerItem.equals(caesarCipher)) {
                            loadFragment(new CaesarCipherFragment());
                        } else if (drawerItem.equals(columnarTransposition)) {
                            loadFragment(new ColumnarTranspositionFragment());
                        } else if (drawerItem.equals(about)) {
                            loadFragment(new AboutFragment());
                        }

                        // return false means the drawer should be close right after user clicked it
                        return false;
                    }
                })
                .build();

        // set drawer listener for hiding keyboard while the drawer slides
        this.drawer.getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // onDrawerSlide fires repeatedly while the drawer moves, so this can run many
                // times per slide. Only a focused EditText is handled.
                View view = getCurrentFocus();
                if (view instanceof EditText) {
                    Core.closeKeyboard(CryptoActivity.this, (EditText) view);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Saving is handed to the AddHistory task with this activity as its context, so the caller
     * does not wait for the insert.
     */
    public void loadResult(History h) {
        // new AsyncTask to add result data to database
        new AddHistory(this).execute(h);
    }

    /**
     * No back-stack entry is added. The system back button therefore leaves the activity instead
     * of returning to the previous fragment.
     */
    public void loadFragment(Fragment fragment) {
        // replace the fragment in the container and commit transaction
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContainer, fragment);
        ft.commit();
    }

    public void loadFragment(Fragment fragment, History h) {
        // construct fragment with its argument bundle and be ready to load
        Bundle args = new Bundle();
        // History must be Parcelable. Target fragments read it back under the key "history".
        args.putParcelable("history", h);
        fragment.setArguments(args);
        loadFragment(fragment);
    }

    /**
     * When pressedHome is true, the history list always opens and history is ignored. Otherwise
     * history must be non-null; its cipher picks the screen to reopen with it, and other cipher
     * values do nothing.
     */
    public void back(History history, boolean pressedHome) {
        // go back, home or specific cipher screen
        if (!pressedHome) {

            switch (history.getCipher()) {
                case CAESAR_CIPHER:
                    loadFragment(new CaesarCipherFragment(), history);
                    break;
                case COLUMNAR_TRANSPOSITION:
                    loadFragment(new ColumnarTranspositionFragment(), history);
                    break;
                default:
                    break;
            }
        } else {
            loadFragment(new HistoryFragment());
        }
    }
}
