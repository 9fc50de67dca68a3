/*
 * Popup with one text field that reports a search query when the keyboard's search action fires.
 * The text is trimmed first. A blank query shows a toast and is not reported; any other query goes
 * to the callback set through setInputCallback.
 */
package com.alveria.downloader.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.LayoutSearchInputWindowBinding;
import com.alveria.downloader.listeners.ResultCallback;
import com.alveria.downloader.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class SearchInputWindow extends BasePopupWindow<LayoutSearchInputWindowBinding> {

    private ResultCallback<String> inputCallback;

    public SearchInputWindow(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public LayoutSearchInputWindowBinding createBinding() {
        return LayoutSearchInputWindowBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_search_input_window;
    }

    @Override
    public void initViews() {
        binding.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled; any other action falls through to return
                // false, so its default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString().trim();
                    // Example: an input of "   " trims to an empty string, so the toast is shown
                    // and true marks the action as consumed.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast(context, "请输入搜索内容");
                        return true;
                    }
                    if (inputCallback != null) {
                        inputCallback.result(content);
                    }
                }
                // After a query is reported this still returns false, so the system's default
                // handling of the search action also runs.
                return false;
            }
        });
    }

    public void setInputCallback(ResultCallback<String> inputCallback) {
        this.inputCallback = inputCallback;
    }
}
