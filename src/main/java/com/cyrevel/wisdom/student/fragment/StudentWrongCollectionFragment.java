/*
 * Hosts the wrong-answer catalog list for one subject and lets the student switch subjects.
 * onCreateView binds the header views, attaches the catalog list as a child fragment (or picks up
 * the existing one), and builds a bottom popup from the subject names. Choosing a popup item
 * updates the header text and passes the matching subject code to the catalog list. The back arrow
 * closes the host activity.
 */
package com.cyrevel.wisdom.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.mine.WrongCollectionAllCatalogListFragment;

import java.util.ArrayList;

/**
 * The student's wrong-answer collection: the mistake books of one subject with their catalogs,
 * shown by the shared catalog list. A catalog opens its questions, and a change there reloads the
 * list when it comes back.
 */
public class StudentWrongCollectionFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.select_discipline)
    TextView selectDiscipline;

    /**
     * Subject names and their codes, at the same positions.
     */
    private static final String[] DisciplineNames = {"英语", "语文", "数学"};
    /**
     * Must keep the same length and order as DisciplineNames; a popup position indexes both
     * arrays.
     */
    private static final String[] DisciplineCodes = {"English", "Chinese", "Math"};

    private WrongCollectionAllCatalogListFragment catalogListFragment;
    private ScreenBottomStandardPopuWindow popuWindow;
    /**
     * Index of the chosen subject in both arrays; starts at the first subject.
     */
    private int disciplinePosition = 0;

    public static StudentWrongCollectionFragment newInstance() {
        StudentWrongCollectionFragment f = new StudentWrongCollectionFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_wrong_collection_layout, null, false);
        ButterKnife.bind(this, view);
        // The header text comes from disciplinePosition, so a recreated view shows the subject
        // last chosen.
        selectDiscipline.setText(DisciplineNames[disciplinePosition]);
        // The child is kept by the child fragment manager when the view is recreated.
        catalogListFragment = (WrongCollectionAllCatalogListFragment) getChildFragmentManager().findFragmentById(R.id.wrong_collection_container);
        // Null only when no child exists in the container yet; a child restored by the manager is
        // reused with the subject it already has.
        if (catalogListFragment == null) {
            // A new list always starts at the first subject code.
            catalogListFragment = WrongCollectionAllCatalogListFragment.newInstance(DisciplineCodes[0]);
            // Allowing state loss keeps the commit from throwing if it runs after the state has
            // been saved.
            getChildFragmentManager().beginTransaction().add(R.id.wrong_collection_container, catalogListFragment).commitAllowingStateLoss();
        }
        // The popup list is filled in the order of DisciplineNames, so the position it reports is
        // an index into both arrays.
        ArrayList<String> dataList = new ArrayList<>();
        for (String name : DisciplineNames) {
            dataList.add(name);
        }
        popuWindow = new ScreenBottomStandardPopuWindow(getActivity(), new ScreenBottomStandardPopuWindow.OnScreenBottomListener() {
            @Override
            public void onItemClick(int position) {
                // Example: position 2 selects the third name for the header and the code "Math"
                // for the catalog list.
                disciplinePosition = position;
                selectDiscipline.setText(DisciplineNames[position]);
                catalogListFragment.setDisciplineCode(DisciplineCodes[position]);
            }
        });
        popuWindow.setTitle("选择学科");
        popuWindow.setDataList(dataList);
        backArrow.setOnClickListener(this);
        selectDiscipline.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    /**
     * Only the two views given this listener in onCreateView are handled; any other id does
     * nothing.
     */
    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                // Closes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.select_discipline:
                popuWindow.show(view);
                break;
        }
    }
}
