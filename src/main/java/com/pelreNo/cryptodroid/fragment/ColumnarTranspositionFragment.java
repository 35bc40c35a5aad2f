/*
 * Input screen for the columnar transposition cipher. The user types text, enters a free-text key
 * through a dialog and switches between enciphering and deciphering from the action bar; the next
 * button ciphers the text and passes a History to CryptoActivity.loadResult. Views are bound in
 * onCreateView, and listeners and the cipher object are set up in onActivityCreated. init runs
 * from onCreateOptionsMenu after menuCipher exists. A "history" argument restores the mode, key
 * and text; without one, the key starts as "crypto" in encipher mode.
 */
package com.pelreNo.cryptodroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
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
import com.pelreNo.cryptodroid.cipher.ColumnarTransposition;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.Cipher;
import com.pelreNo.cryptodroid.util.Core;

public class ColumnarTranspositionFragment extends Fragment {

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
     * Current mode, where true means encipher. Because it starts as true, init toggles it only for
     * a deciphered History.
     */
    boolean encipher = true;
    ColumnarTransposition columnarTransposition;

    /**
     * Current key. It is null until init runs, and onCreateOptionsMenu uses that to tell the first
     * menu build from a rebuild. The dialog ignores empty input, so the key never becomes empty
     * there.
     */
    String key;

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
        activity.setTitle(R.string.columnar_transposition);
        setHasOptionsMenu(true);

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only while the field has text, so cipher never runs on an empty
                // string.
                if(ColumnarTranspositionFragment.this.etText.getText().toString().length() > 0) {
                    ColumnarTranspositionFragment.this.ibNext.setEnabled(true);
                } else {
                    ColumnarTranspositionFragment.this.ibNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ibKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKey();
            }
        });
        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        // Starts disabled because the field is empty. When init sets restored, non-empty text,
        // onTextChanged fires and enables the button.
        ibNext.setEnabled(false);
        ibNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cipher();
            }
        });

        columnarTransposition = new ColumnarTransposition();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_cipher, menu);
        menuCipher = menu.findItem(R.id.cipher);

        // init runs after inflation because toggleEncipher needs menuCipher to set its icon. It runs
        // once: a rebuilt menu only gets the kept mode's icon, so the key, mode and text stay.
        if (key == null) {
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

    private void selectKey() {
        // The dialog is prefilled with the current key and accepts any text.
        new MaterialDialog.Builder(activity)
                .title(R.string.key)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Enter key", key, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Empty input keeps the previous key.
                        if (input.length() > 0) {
                            setKey(input.toString());
                        }
                    }
                })
                .positiveText("Set")
                .show();
    }

    private void clear() {
        etText.setText("");
    }

    /**
     * Flips the mode and swaps the menu icon. It needs menuCipher, so it works only once the
     * options menu has been created.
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
            // Restores the key exactly as the string that cipher() stored.
            setKey(h.getKey());
            etText.setText(h.getPlainText());
        } else {
            setKey("crypto");
        }
    }

    private void cipher() {
        String cipherText, plainText;

        // The keyboard is closed before the text is read, and the cipher then runs on the UI
        // thread with the current mode and key.
        Core.closeKeyboard(activity, etText);
        plainText = etText.getText().toString();

        cipherText = encipher ? columnarTransposition.encipher(plainText, key) : columnarTransposition.decipher(plainText, key);

        // String.valueOf leaves a non-null key unchanged. The typed text is stored as the plain
        // text and the result as the cipher text, whatever the mode.
        History history = new History(plainText, cipherText, String.valueOf(key), encipher, Cipher.COLUMNAR_TRANSPOSITION);

        activity.loadResult(history);
    }

    private void setKey(String key) {
        this.key = key;
        // Keeps the label in step with the key. It is called only from init and the dialog, after
        // onCreateView has bound tvKey.
        tvKey.setText(String.format("Key: %s", key));
    }
}
