/*
 * Builds an alert dialog that holds a spinner of causes. When the user presses the confirm button,
 * the text of the selected item goes to a listener; the cancel button only closes the dialog. The
 * listener must be set before the user confirms, since the positive button calls it directly.
 */
package com.calrenor.readingroom.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.calrenor.readingroom.R;

public class SpinnerDialogFragment extends DialogFragment {
    private EditText mCode;
    private Button mButtonCommit;
    private OnButtonClickListener mButtonClickListener;
    private Spinner causeSp;
    private View view;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with no parent because the AlertDialog supplies the container through setView.
		view = inflater.inflate(R.layout.fragment_spinner, null);
		causeSp = (Spinner) view.findViewById(R.id.spn_cause);
		
		
		
        builder.setView(view)
                // Add action buttons
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	// This needs the spinner to hold at least one entry; with an empty or
                    	// missing adapter there is no selected item to turn into text.
                    	String text = causeSp.getSelectedItem().toString();
                        mButtonClickListener.onCommit(text);
                    	}
                })
                .setNegativeButton("取消", null);
        return builder.create();
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        mButtonClickListener = l;
    }

    /**
     * causeSp exists only after onCreateDialog has run, so this must be called after the dialog is
     * created.
     */
    public void setAdapter(SpinnerAdapter adapter) {
		causeSp.setAdapter(adapter);
	}



    // 定义一个接口来获取按键
    public interface OnButtonClickListener {
        void onCommit(String text);

    }


}
