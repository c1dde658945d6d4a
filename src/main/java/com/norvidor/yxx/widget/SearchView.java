/*
 * Wraps a single-line EditText added in code as child 0. Two listeners on it forward to one
 * SearchViewListener: the editor-action listener sends the trimmed text on the keyboard's search
 * key. The text watcher reports every edit, including programmatic setText calls.
 */
package com.norvidor.yxx.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field: the keyboard's search action searches, typing reports the text, and clearing
 * it reports that it is empty.
 */
public class SearchView extends LinearLayout {

    /**
     * Callbacks a screen implements; set it with setSearchViewListener before the field can
     * receive input, since every callback is made directly.
     */
    public interface SearchViewListener {
        void onSearch(String text);

        void onTextChange(String text);

        void onTextEmpty();
    }

    private EditText etSearch;
    private SearchViewListener listener;

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        etSearch = new EditText(context);
        etSearch.setHint("搜索客户、电话或单号");
        etSearch.setSingleLine(true);
        // Single line plus IME_ACTION_SEARCH makes the keyboard show a search key, and its press
        // arrives as that action below.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(etSearch, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other actions to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listener.onSearch(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptiness is tested on the raw text, before trimming. A field holding only
                // spaces therefore calls onTextChange with an empty string rather than
                // onTextEmpty.
                if (s.length() == 0) {
                    listener.onTextEmpty();
                } else {
                    listener.onTextChange(s.toString().trim());
                }
            }
        });
    }
}
