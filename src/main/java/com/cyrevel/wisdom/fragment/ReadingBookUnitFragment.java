/*
 * Shows a list of reading units in a ListView and reports the tapped unit to the host activity.
 * newInstance stores the list in the arguments under "unitlist", onCreate reads it back from that
 * key, and onCreateView hands it to the adapter and wires the taps. The host must implement
 * OnClickReadingBookUnitListener, which onAttach enforces.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrevel.wisdom.adapter.ReadingBookUnitListAdapter;
import com.cyrevel.wisdom.bean.ReadingUnitBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingBookUnitFragment extends Fragment {

    /**
     * Starts as an empty list, so the adapter gets a list even when no arguments were set.
     * onCreate replaces it only when the "unitlist" key is present.
     */
    private List<ReadingUnitBean> unitList = new ArrayList<>();
    private ListView unitListView;
    private LinearLayout bootView;
    private ReadingBookUnitListAdapter adapter;

    private OnClickReadingBookUnitListener onClickReadingBookUnitListener;

    public ReadingBookUnitFragment() {
    }

    public static ReadingBookUnitFragment newInstance(ArrayList<ReadingUnitBean> unitList) {
        ReadingBookUnitFragment f = new ReadingBookUnitFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("unitlist", unitList);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, at attach time, rather than
            // later on a tap. The rethrown message names the activity.
            onClickReadingBookUnitListener = (OnClickReadingBookUnitListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnClickReadingBookUnitListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("unitlist"))
            unitList = (List<ReadingUnitBean>) bundle.getSerializable("unitlist");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_book_unit_list_item, container, false);
        unitListView = (ListView) view.findViewById(R.id.listView);
        bootView = (LinearLayout) view.findViewById(R.id.bootView);
        adapter = new ReadingBookUnitListAdapter(getActivity(), unitList);
        unitListView.setAdapter(adapter);
        setListeners();
        return view;
    }

    private void setListeners() {
        unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pops this fragment off the back stack first. It then looks up the item by
                // position in unitList, the same list the adapter shows, and passes it to the
                // listener if one is set.
                getActivity().getFragmentManager().popBackStackImmediate();
                ReadingUnitBean readingUnitBean = unitList.get(position);
                if (onClickReadingBookUnitListener != null)
                    onClickReadingBookUnitListener.OnClickUnit(readingUnitBean);
            }
        });
        bootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping bootView acts as a back press on the host activity.
                getActivity().onBackPressed();
            }
        });
    }

    public interface OnClickReadingBookUnitListener {
        public void OnClickUnit(ReadingUnitBean unitbean);
    }
}
