/*
 * Shows a dialog titled with a contact's name that lists the given contact-method strings and
 * reports the choice to a ContactSelectionListener. show packs the title, items and contact into
 * the fragment arguments and sets the calling fragment as target. configure builds the list and
 * Cancel button from those arguments, and onActivityCreated picks the listener, preferring the
 * target fragment and falling back to the activity.
 */
package com.zaltator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ArrayAdapter;

public class ContactMethodChooseDialogFragment extends BaseDialogFragment {

    /**
     * The fragment tag the dialog is shown under, usable to find it again through the
     * FragmentManager.
     */
    public static final String LIST_TAG = "list";
    
    private static final String TITLE_KEY = "title";
    private static final String ITEMS_KEY = "items";        
    private static final String CONTACT_KEY = "contact";
    
    /**
     * Passed with setTargetFragment, so the target fragment can tell this dialog's results apart.
     */
    private static final int REQUEST_CODE = 144;
    
    /**
     * Stays null when neither the target fragment nor the activity implements
     * ContactSelectionListener.
     */
    ContactSelectionListener listener;

    private String getContactName() {
    	ContactItem item = getArguments().getParcelable(CONTACT_KEY);
        return item.getName();
    }

    public static void show(FragmentManager manager, Fragment target, ContactItem item, String title, String[] items) {
        ContactMethodChooseDialogFragment dialog = new ContactMethodChooseDialogFragment();
        dialog.setTargetFragment(target, REQUEST_CODE);
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putStringArray(ITEMS_KEY, items);        
        args.putParcelable(CONTACT_KEY, item);
        dialog.setArguments(args);
        dialog.show(manager, LIST_TAG);
    }
    
    final String[] getItems() {
    	return getArguments().getStringArray(ITEMS_KEY);
    }    

    private ContactItem getContact() {
        return getArguments().getParcelable(CONTACT_KEY);
    }
    
    @Override
    public final Builder configure(Builder builder) {
        builder.setTitle(((ContactItem)getArguments().getParcelable(CONTACT_KEY)).getName());
        builder.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_list, R.id.list_item_text, getItems()), new ContactListClickListener (this));
        builder.setNegativeButton("Cancel", new NoClickListener (this));

        return builder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Fragment targetFragment = getTargetFragment();
		if(targetFragment!=null && targetFragment instanceof ContactSelectionListener){
			listener = (ContactSelectionListener) targetFragment;
		}
		else if(getActivity() instanceof ContactSelectionListener){
			listener = (ContactSelectionListener) getActivity();
		}
    }
}
