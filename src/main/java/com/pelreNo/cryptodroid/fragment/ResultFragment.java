/*
 * Shows one saved History record and offers actions on it. The caller passes the record as a
 * Parcelable under HISTORY and a flag under HOME in the arguments bundle. onCreateView only binds
 * the views, and onActivityCreated then reads the record, sets the title and attaches listeners
 * built by the five factory methods. Those listeners act on the shared history field or on the
 * text shown in tvText: go back, delete after confirmation, run the inverse cipher, copy, or
 * share.
 */
package com.pelreNo.cryptodroid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelreNo.cryptodroid.CryptoActivity;
import com.pelreNo.cryptodroid.R;
import com.pelreNo.cryptodroid.cipher.CaesarCipher;
import com.pelreNo.cryptodroid.cipher.ColumnarTransposition;
import com.pelreNo.cryptodroid.db.DeleteHistory;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.Core;

/**
 * Result fragment.
 */
public class ResultFragment extends Fragment {
    /* Public field(s) */
    public static final String HOME = "home";
    /**
     * Argument key for the Parcelable History record; HistoryFragment.viewHistory stores the
     * tapped list item here and sets HOME to true.
     */
    public static final String HISTORY = "history";

    /* Private field(s). */
    History history;

    /* Graphical user interface (GUI). */
    TextView tvText;
    ImageButton ibBack;
    ImageButton ibRemove;
    ImageButton ibReverseCipher;
    ImageButton ibCopy;
    ImageButton ibShare;

    public ResultFragment() {
        // Required.
    }

    /**
     * Only finds the views here; listeners are attached in onActivityCreated, after history has
     * been read from the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_result, container, false);

        tvText = v.findViewById(R.id.tvText);
        ibBack = v.findViewById(R.id.ibBack);
        ibRemove = v.findViewById(R.id.ibRemove);
        ibReverseCipher = v.findViewById(R.id.ibReverseCipher);
        ibCopy = v.findViewById(R.id.ibCopy);
        ibShare = v.findViewById(R.id.ibShare);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Precondition: arguments must be set and hold a History under HISTORY, because the lines
        // below dereference history without checking it.
        history = getArguments().getParcelable(HISTORY);

        Log.d(getActivity().getPackageName(), history.toString());

        // Set title.
        getActivity().setTitle(history.isEncipher() ? R.string.encipher : R.string.decipher);

        // Get result from cipher text.
        String result = history.getCipherText();
        // A null cipher text leaves tvText with whatever the layout supplies.
        if (result != null) {
            tvText.setText(result);
        }

        // Setup back button.
        ibBack.setOnClickListener(back());
        // Setup remove button.
        ibRemove.setOnClickListener(remove());
        // Setup reverse cipher button.
        ibReverseCipher.setOnClickListener(reverseCipher());
        // Setup copy button.
        ibCopy.setOnClickListener(copy());
        // Setup share button.
        ibShare.setOnClickListener(share());
    }

    /**
     * The HOME flag is forwarded to the activity together with the record; Bundle.getBoolean gives
     * false when the key was never put.
     */
    private View.OnClickListener back() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CryptoActivity) getActivity()).back(history, getArguments().getBoolean(HOME));
            }
        };
    }

    /**
     * Deletion happens only on the dialog's positive button, where DeleteHistory is given this
     * fragment and the record; cancelling changes nothing.
     */
    private View.OnClickListener remove() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setup Material Dialog.
                MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.delete)
                        .content(R.string.delete_msg)
                        .positiveText(R.string.delete)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                // Delete data in the database.
                                new DeleteHistory(ResultFragment.this).execute(history);
                            }
                        })
                        .build();

                // Show Material Dialog.
                materialDialog.show();
            }
        };
    }

    /**
     * Runs the opposite operation on the stored cipher text with the stored key and shows it in a
     * Snackbar instead of replacing tvText. For example, a Caesar record enciphered with key "3"
     * is passed to decipher(text, 3), and the Snackbar reads "Decipher:" followed by the result.
     */
    private View.OnClickListener reverseCipher() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays as the message when the record's cipher matches neither case below.
                String result = "Unable to get reverse cipher";
                switch (history.getCipher()) {
                    case CAESAR_CIPHER:
                        CaesarCipher caesarCipher = new CaesarCipher();

                        if (history.isEncipher()) { // Encipher.
                            // The Caesar key is stored as a string and must be a decimal integer,
                            // since Integer.parseInt throws NumberFormatException otherwise.
                            result = String.format("Decipher:\n%s", caesarCipher.decipher(
                                    history.getCipherText(),
                                    Integer.parseInt(history.getKey()))); // Cipher to plain.
                        } else { // Decipher.
                            result = String.format("Encipher:\n%s", caesarCipher.encipher(
                                    history.getCipherText(),
                                    Integer.parseInt(history.getKey()))); // Encipher.
                        }
                        break;
                    case COLUMNAR_TRANSPOSITION:
                        ColumnarTransposition columnarTransposition = new ColumnarTransposition();

                        if (history.isEncipher()) { // Encipher.
                            // Columnar transposition takes the key as a string, so no parsing is
                            // needed.
                            result = String.format("Decipher:\n%s", columnarTransposition.decipher(
                                    history.getCipherText(), history.getKey())); // Cipher to plain.
                        } else { // Decipher.
                            result = String.format("Encipher:\n%s", columnarTransposition.encipher(
                                    history.getCipherText(), history.getKey())); // Encipher.
                        }
                        break;
                }

                Snackbar.make(getView(), result, Snackbar.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Copies the text currently displayed, labelled "Result", rather than reading the record
     * again.
     */
    private View.OnClickListener copy() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Core.copy(getActivity(), "Result", tvText.getText().toString());
                Snackbar.make(getView(), "Cipher text copied to clipboard",
                        Snackbar.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Shares the displayed text through Core.share, using the same source as copy.
     */
    private View.OnClickListener share() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Core.share(getActivity(), tvText.getText().toString());
            }
        };
    }
}
