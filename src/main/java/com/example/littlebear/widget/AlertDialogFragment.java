/*
 * A dialog fragment that shows one string resource with an OK button.
 */
package com.example.littlebear.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 提示对话框, 显示一条字符串资源
 */
public class AlertDialogFragment extends DialogFragment {

    public static AlertDialogFragment newInstance(int messageResId) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        // The resource id is kept in the arguments Bundle, so the message survives when the system
        // recreates the fragment.
        args.putInt("message", messageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the OK button means the tap only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getInt("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
