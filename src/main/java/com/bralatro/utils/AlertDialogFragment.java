/*
 * Shows an alert dialog with a title and a message. Its texts are stored in the fragment's
 * argument Bundle, so the framework can rebuild it through the public no-argument constructor.
 * newInstance packs the texts and a button count of 2, and hands the listener to the private
 * constructor. onCreateDialog later reads the Bundle back, fills in defaults and connects the
 * buttons to the listener. After a rebuild the listener field is null, so pressing a button then
 * only closes the dialog.
 */
package com.bralatro.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bralatro.R;

/**
 * This fragment is built through newInstance, which sets its texts as fragment arguments so that
 * the framework can restore it; the listener is held in a field and is not restored.
 */
@SuppressLint("ValidFragment")
public class AlertDialogFragment extends DialogFragment {
    
    /**
     * newInstance writes the texts under these keys and onCreateDialog reads them back, so both
     * sides must use the same key for each value.
     */
    private static final String MESSAGE_KEY = "message";
    private static final String CANCEL_KEY = "cancel";
    private static final String VALID_KEY = "ok";
    private static final String TITLE_KEY = "title";
    private static final String NB_BUTTON_KEY = "nbButton";
    /**
     * Declared as the one-click type so that both button layouts can call onPositiveButton; the
     * two-button case casts it back to reach onNegativeButton.
     */
    private AlertDialogFragmentOneClickListener listener = null;

    public AlertDialogFragment() {
    }

    private AlertDialogFragment(Bundle args, AlertDialogFragmentOneClickListener listener) {
        setArguments(args);
        this.listener = listener;
    }

    public static AlertDialogFragment newInstance(String title, String message, String cancel, 
                                                  String valid, AlertDialogFragmentTwoClickListener listener) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(CANCEL_KEY, cancel);
        args.putString(VALID_KEY, valid);
        // Fixing the count at two means the negative button is always added, and the listener
        // taken here already has the type its handler casts to.
        args.putInt(NB_BUTTON_KEY, 2);
        return new AlertDialogFragment(args, listener);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle args = getArguments();
        String title = args.getString(TITLE_KEY);
        String message = args.getString(MESSAGE_KEY);
        String cancel = args.getString(CANCEL_KEY);
        // A missing label falls back to the app's own strings, for example a null cancel label
        // shows R.string.global_no.
        if(cancel == null) {
        	cancel = getString(R.string.global_no);
        }
        String valid = args.getString(VALID_KEY);
        if(valid == null) {
        	valid = getString(R.string.global_yes);
        }
        // getInt returns 0 when the key is absent, and any count other than 1 or 2 matches no
        // case, so the dialog then has no buttons.
        int nbButton = args.getInt(NB_BUTTON_KEY);
        
        if(title == null) {
        	title = "";
        }
        builder.setTitle(title);
        if(message == null) {
        	message = "";
        }
        builder.setMessage(message);
        
        switch(nbButton) {
            case 2:
                builder.setPositiveButton(valid, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener != null) {
                            listener.onPositiveButton();
                        }
                    }
                });
                
                builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener != null) {
                            ((AlertDialogFragmentTwoClickListener)listener).onNegativeButton();
                        }
                    }
                });
                break;
            case 1:
                builder.setPositiveButton(valid, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener != null) {
                            listener.onPositiveButton();
                        }
                    }
                });
                break;
        }

        return builder.create();
    }
    
    public interface AlertDialogFragmentOneClickListener {
        public void onPositiveButton();
    }

    public interface AlertDialogFragmentTwoClickListener extends AlertDialogFragmentOneClickListener {

        public void onNegativeButton();
    }
    
}
