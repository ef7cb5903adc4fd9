// Stand-in for the SDK's ContactsDialogFragment: the contacts step, where the buyer picks whom to share with.
package com.zaltator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsDialogFragment extends BaseFragment implements ContactSelectionListener {
    private static final String IN_APP_METHOD = "Send in the app";
    private final List<ContactItem> contacts = new ArrayList<ContactItem>();
    private ContactItem chosen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setScreenName("Contacts");
        super.onCreate(savedInstanceState);
    }

    /** Lists the server's contacts, matched to the phone's, then the phone's contacts the filter selects. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            contacts.clear();
            contacts.addAll(bartersCreator.getTargetCreator().matchLocalContacts(getActivity()).getMatchedItems());
            contacts.addAll(ContactItems.queryContacts(getActivity(), bartersCreator.getContactFilter()));
            List<String> names = new ArrayList<String>();
            for (ContactItem contact : contacts) {
                names.add(contact.getDisplayName());
            }
            ListView list = new ListView(getActivity());
            list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_list, R.id.list_item_text, names));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(contacts.get(position));
                }
            });
            return list;
        } catch (Exception e) {
            onError(e);
            return null;
        }
    }

    /** A contact with one way to reach goes straight on; otherwise the buyer picks the way. */
    private void choose(ContactItem contact) {
        chosen = contact;
        List<String> methods = new ArrayList<String>();
        if (contact.getPhones() != null) {
            methods.addAll(contact.getPhones());
        }
        if (contact.getIdentifier() != null) {
            methods.add(IN_APP_METHOD);
        }
        if (methods.size() == 1) {
            onContactMethodSelected(methods.get(0));
        } else {
            ContactMethodChooseDialogFragment.show(host.getHostFragmentManager(), this, contact,
                    contact.getDisplayName(), methods.toArray(new String[methods.size()]));
        }
    }

    @Override
    public void onContactMethodSelected(String method) {
        Target target = IN_APP_METHOD.equals(method)
                ? Target.fromZaltatorContact(chosen) : Target.fromPhoneNumber(chosen, method);
        bartersCreator.getTargetCreator().setTarget(target);
        host.showBartersStep();
    }
}
