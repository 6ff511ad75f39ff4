/*
 * Single-line search field that passes typing and search submissions to one listener. The
 * constructor sets the search action and installs a text watcher and this view as its own
 * editor-action listener. onEditorAction decides whether an action counts as a search. With no
 * listener set, a search only hides the keyboard.
 */
package com.king.sysclearning.module.personal.weigets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Search box: every text change goes to the listener's afterTextChanged, and the keyboard's
 * search or enter key to onSearchClick (after hiding the keyboard).
 */
public class SearchEditText extends EditText implements TextView.OnEditorActionListener {

    /**
     * Both methods go to the same listener, so one object can handle live filtering and explicit
     * searches.
     */
    public interface OnSearchClickListener {
        void onSearchClick(View view);

        void afterTextChanged(Editable arg0);
    }

    /**
     * Null until set; both call sites check for null first.
     */
    private OnSearchClickListener listener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A single-line field turns enter into an editor action instead of a newline, which
        // onEditorAction relies on.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from code, so changing the text in
                // code also reaches the listener.
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        setOnEditorActionListener(this);
    }

    /**
     * Replaces any earlier listener; passing null stops both callbacks.
     */
    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search is either the keyboard's search action or a hardware enter press, and only the
        // enter's ACTION_DOWN counts, so the up event of the same press is not a second search;
        // for example, the search action with a null event counts.
        boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
        if (!search) {
            // Returning false leaves other actions to the default handling.
            return false;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the callback, so it is already gone when the listener runs
        // the search.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (listener != null) {
            listener.onSearchClick(this);
        }
        // true consumes the action even when no listener is set.
        return true;
    }
}
