/*
 * Activity base with one lazily created progress dialog that show and hide calls reuse, an
 * abstract view lookup hook, and a password format check.
 */
package com.oblarel.NewCloudApp.jiuwei96107.base;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 界面基类：子类在 setContentView 之后自己调用 findViewById() 取控件；加载中对话框可重复显示，
 * 未显示时隐藏也无妨。
 */
public abstract class BaseFragmentActivity extends Activity {
    private ProgressDialog progressDialog;

    protected abstract void findViewById();

    public void showCustomProgrssDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // Skips show() while the activity is finishing, since its window may already be gone.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /** 6-12 位，只含数字与字母且两者都有 */
    protected boolean isPassWord(String password) {
        // e.g. "abc123" passes, and "abcdef" fails the digit lookahead.
        return password.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,12}");
    }

    public void hideCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
