/*
 * Builds and shows a delete-confirmation alert. Its confirm and cancel buttons share one listener,
 * which only prints the dialog and the button code to standard output.
 */
package com.oblarel.NewCloudApp.jiuwei96107.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具类
 */
public class Dialog {
    //对话框按钮点击事件
    private static DialogInterface.OnClickListener clickEvent = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            System.out.println("=============dialog:" + dialog);
            // which is DialogInterface.BUTTON_POSITIVE (-1) for 确定 and BUTTON_NEGATIVE (-2) for
            // 取消.
            System.out.println("=============which:" + which);
        }
    };
    //删除确认对话框
    public static AlertDialog.Builder confirmDeleteDialog;

    /**
     * 显示删除确认对话框
     *
     * @param context 上下文
     */
    public static void showConfirmDeleteDialog(Context context) {
        // Each call replaces the static builder, so the field only holds the most recent one. The
        // context must be able to show a window, such as an Activity.
        confirmDeleteDialog = new AlertDialog.Builder(context);
        confirmDeleteDialog.setTitle("提示");
        confirmDeleteDialog.setMessage("q确认要删除该条地址？");
        confirmDeleteDialog.setPositiveButton("确定", clickEvent);
        confirmDeleteDialog.setNegativeButton("取消", clickEvent);
        confirmDeleteDialog.show();
    }
}
