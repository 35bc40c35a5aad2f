/*
 * Input screen for the Caesar cipher. The user types text, picks a key from 1 to 26 and switches
 * between enciphering and deciphering from the action bar; the next button builds a History and
 * hands it to CryptoActivity.loadResult. Views are bound in onCreateView, and listeners and the
 * cipher object are set up in onActivityCreated. init runs from onCreateOptionsMenu once the menu
 * item exists. A "history" argument restores the mode, key and text; without one, the key starts
 * at 1 in encipher mode.
 */
package com.pelreNo.cryptodroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelreNo.cryptodroid.CryptoActivity;
import com.pelreNo.cryptodroid.R;
import com.pelreNo.cryptodroid.cipher.CaesarCipher;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.Cipher;
import com.pelreNo.cryptodroid.util.Core;

public class CaesarCipherFragment extends Fragment {

    /**
     * Action-bar item whose icon shows the current mode; null until the options menu is created.
     */
    MenuItem menuCipher;
    TextView tvKey;
    EditText etText;
    ImageButton ibKey;
    ImageButton ibClear;
    ImageButton ibNext;

    CryptoActivity activity;

    /**
     * Current mode, where true means encipher. Because it starts as true, init toggles it only
     * when restoring a deciphered History.
     */
    boolean encipher = true;
    CaesarCipher caesarCipher;

    /**
     * Labels "1" to "26" for the key dialog. This stays null until init runs, and
     * onCreateOptionsMenu uses that to tell a first build from a rebuild.
     */
    String[] keys;
    /**
     * Selected shift, kept within 1..26 by the key dialog; its position in keys is key - 1.
     */
    int key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cipher, container, false);

        tvKey = v.findViewById(R.id.tvKey);
        etText = v.findViewById(R.id.etText);
        ibKey = v.findViewById(R.id.ibKey);
        ibClear = v.findViewById(R.id.ibClear);
        ibNext = v.findViewById(R.id.ibNext);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (CryptoActivity) getActivity();
        activity.setTitle(R.string.caesar_cipher);
        setHasOptionsMenu(true);

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the next button only while the field holds at least one character, so
                // empty text never reaches the cipher.
                if(CaesarCipherFragment.this.etText.getText().toString().length() > 0) {
                    CaesarCipherFragment.this.ibNext.setEnabled(true);
                } else {
                    CaesarCipherFragment.this.ibNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ibKey.setOnClickListener(selectKey());
        ibClear.setOnClickListener(clear());
        // Starts disabled because the field is empty here. When init later sets restored,
        // non-empty text, onTextChanged fires and enables the button.
        ibNext.setEnabled(false);
        ibNext.setOnClickListener(cipher());

        caesarCipher = new CaesarCipher();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_cipher, menu);
        menuCipher = menu.findItem(R.id.cipher);

        // init runs here rather than in onActivityCreated because toggleEncipher sets an icon on
        // menuCipher, which exists only after inflation. It runs once: a rebuilt menu only gets the
        // kept mode's icon, so the key, mode and text stay.
        if (keys == null) {
            init();
        } else if (!encipher) {
            menuCipher.setIcon(R.drawable.ic_action_action_lock_open);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.cipher:
                toggleEncipher();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener selectKey() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(activity)
                        .title(R.string.key)
                        .items(keys)
                        .itemsCallbackSingleChoice(key - 1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                setKey(which + 1);
                                return true;
                            }
                        })
                        .positiveText("Set")
                        .show();
            }
        };
    }

    private View.OnClickListener clear() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etText.setText("");
            }
        };
    }

    /**
     * Flips the mode and swaps the menu icon. It needs menuCipher, so it can only be called after
     * onCreateOptionsMenu has run.
     */
    private void toggleEncipher() {
        if(encipher) {
            encipher = false;
            menuCipher.setIcon(R.drawable.ic_action_action_lock_open);
            Toast.makeText(getContext(), "Decipher mode", Toast.LENGTH_SHORT).show();
        } else {
            encipher = true;
            menuCipher.setIcon(R.drawable.ic_action_action_lock_outline);
            Toast.makeText(getContext(), "Encipher mode", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        if(getArguments() != null) {
            History h = getArguments().getParcelable("history");
            if(!h.isEncipher()) {
                toggleEncipher();
            }
            // Parses the key back to an int, assuming it is numeric, as cipher() stores it through
            // String.valueOf of an int.
            setKey(Integer.parseInt(h.getKey()));
            // Restores the text that was originally typed into the field, not the computed output.
            etText.setText(h.getPlainText());
        } else {
            setKey(1);
        }

        keys = new String[26];
        for(int i = 0; i < 26; i ++) {
            keys[i] = String.valueOf(i + 1);
        }
    }

    private View.OnClickListener cipher() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                String cipherText, plainText;

                // The keyboard is closed before the text is read. The text is then passed
                // unchanged to the cipher for the current mode and key.
                Core.closeKeyboard(activity, etText);
                plainText = etText.getText().toString();

                cipherText = encipher ? caesarCipher.encipher(plainText, key) : caesarCipher.decipher(plainText, key);

                // The typed input is stored as the plain text and the computed output as the
                // cipher text, whatever the mode.
                History history = new History(plainText, cipherText, String.valueOf(key), encipher, Cipher.CAESAR_CIPHER);

                activity.loadResult(history);
            }
        };
    }

    private void setKey(int key) {
        this.key = key;
        // tvKey must already be bound. That holds because setKey is reached only from init and the
        // key dialog, both after onCreateView.
        tvKey.setText(String.format("Key: %s", key));
    }
}
