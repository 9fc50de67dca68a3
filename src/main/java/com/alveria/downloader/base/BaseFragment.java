/*
 * Base fragment that inflates its layout without attaching it, binds it through createBinding and
 * fetches the vibrator service in onCreateView. It then calls init from onViewCreated, once
 * binding is ready. The UI helpers forward to the host activity, which must be a BaseActivity
 * because base() casts it. Most helpers do nothing while the fragment is detached. The input
 * dialog checks the text itself and shows the keyboard after a short delay.
 */
package com.alveria.downloader.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.databinding.LayoutInputViewBinding;
import com.alveria.downloader.listeners.InputCallback;

/**
 * 所有Fragment的基类, 通用方法交给所在的BaseActivity
 *
 * @param <T> 页面的ViewBinding
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    protected T binding;
    protected Vibrator vibrator;

    /**
     * 页面布局id
     */
    public abstract int getLayoutId();

    /**
     * 绑定页面的ViewBinding
     */
    public abstract T createBinding(View view);

    /**
     * 初始化
     */
    public abstract void init();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        binding = createBinding(view);
        vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    /**
     * 页面回到前台
     */
    public void onFragmentResume() {
    }

    private BaseActivity<?> base() {
        // requireActivity throws when the fragment is not attached, and the cast throws if the
        // host is not a BaseActivity.
        return (BaseActivity<?>) requireActivity();
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            base().showToast(msg);
        }
    }

    public void showDialog(String msg, DialogInterface.OnClickListener listener) {
        if (getActivity() != null) {
            base().showDialog(msg, listener);
        }
    }

    public void showTipDialog(String msg, DialogInterface.OnClickListener listener) {
        if (getActivity() != null) {
            base().showTipDialog(msg, listener);
        }
    }

    public void showVipDialog(String msg, DialogInterface.OnClickListener listener) {
        if (getActivity() != null) {
            base().showVipDialog(msg, listener);
        }
    }

    public void showLoading() {
        if (getActivity() != null) {
            base().showLoading();
        }
    }

    public void showLoading(String msg) {
        if (getActivity() != null) {
            base().showLoading(msg);
        }
    }

    public void dismissLoading() {
        if (getActivity() != null) {
            base().dismissLoading();
        }
    }

    public void hideSoftInput(View view) {
        if (getActivity() != null) {
            base().hideSoftInput(view);
        }
    }

    /**
     * Unlike the guarded helpers, the two startActivity overloads call base() directly, so they
     * need an attached fragment.
     */
    public void startActivity(Class<?> cls) {
        base().startActivity(cls);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        base().startActivity(cls, bundle);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        // Launched from the fragment itself, so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }

    /**
     * 输入框对话框
     *
     * @param title    标题
     * @param hint     输入提示
     * @param callback 输入内容回调
     */
    public void showInputDialog(String title, String hint, InputCallback callback) {
        LayoutInputViewBinding inputBinding = LayoutInputViewBinding.inflate(getLayoutInflater());
        inputBinding.tvTitle.setText(title);
        inputBinding.etInput.setHint(hint);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(inputBinding.getRoot()).create();
        inputBinding.tvBtn.setOnClickListener(v -> {
            String input = inputBinding.etInput.getText().toString().trim();
            // Empty or blank input shows the hint as a toast and leaves the dialog open.
            if (TextUtils.isEmpty(input)) {
                showToast(hint);
                return;
            }
            // The dialog is closed before the callback receives the trimmed text.
            dialog.dismiss();
            callback.getInput(input);
        });
        dialog.show();
        // Requested 200 ms after show, so the input field is already in the shown dialog window
        // when it takes focus.
        showInputMethod(inputBinding.etInput, true, 200);
    }

    /**
     * 弹出或收起软键盘
     *
     * @param view  输入框
     * @param show  是否弹出
     * @param delay 延迟(毫秒)
     */
    public void showInputMethod(View view, boolean show, int delay) {
        // Posted on the view, so the delayed call runs on the view's handler on the main thread.
        view.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
                // Focus is requested first because showSoftInput acts on the view that has focus.
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // Hiding uses the view's window token, so it closes the keyboard for that window.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, delay);
    }
}
