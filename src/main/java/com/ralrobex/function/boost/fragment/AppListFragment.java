/*
 * Shared list screen for the boost fragments. onCreateView inflates the layout and wires the title
 * back and the row taps, and onViewCreated then calls the subclass's bind to fill in the title,
 * summary, rows and buttons. The apps field holds the rows in display order, so a tap's position
 * indexes straight into it. setApps replaces the list and the adapter together to keep them
 * aligned. The setters read the view field set in onCreateView, so they must run after it, as they
 * do from bind.
 */
package com.ralrobex.function.boost.fragment;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.fragment.BaseFragment;
import com.ralrobex.activity.fragment.BaseFragmentManager;
import com.ralrobex.common.ui.CommonTitle;
import com.ralrobex.model.process.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost and battery screens' fragment: a title, a summary line, a list of apps and up to two
 * buttons (details, action).
 */
public abstract class AppListFragment extends BaseFragment {

    /**
     * Starts empty, so a tap or size check before the first setApps sees no rows rather than null.
     */
    protected List<ProcessInfo> apps = new ArrayList<>();
    private View view;

    public AppListFragment(BaseFragmentManager host) {
        super(host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_list, container, false);
        CommonTitle title = (CommonTitle) view.findViewById(R.id.app_list_title);
        title.setOnBackListener(new CommonTitle.OnBackListener() {
            @Override
            public void onBackClick() {
                onTitleBack();
            }
        });
        ((ListView) view.findViewById(R.id.app_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position matches an index in apps because setApps builds the adapter rows
                // from that same list, in the same order.
                onAppClick(apps.get(position));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bind runs here rather than in onCreateView, so subclasses fill views only after the
        // layout has been created and returned.
        bind();
    }

    /**
     * Fills the views; called once they exist.
     */
    protected abstract void bind();

    protected void onTitleBack() {
        // The default back leaves the whole activity; fragments shown over another override this
        // to remove only themselves.
        getActivity().onBackPressed();
    }

    protected void onAppClick(ProcessInfo app) {
    }

    protected void setTitle(int resId) {
        ((CommonTitle) view.findViewById(R.id.app_list_title)).setTitleName(resId);
    }

    protected void setSummary(String text) {
        ((TextView) view.findViewById(R.id.app_list_summary)).setText(text);
    }

    protected void setApps(List<ProcessInfo> list) {
        // Copies the caller's list, so later changes to it cannot put the rows and click positions
        // out of step.
        apps = new ArrayList<>(list);
        List<String> rows = new ArrayList<>();
        for (ProcessInfo app : apps) {
            // A memory value of zero or less means no size is known, so only the name shows. A
            // positive size, such as 52428800 bytes, is added after two spaces in short file-size
            // form.
            rows.add(app.memory > 0 ? app.name + "  " + Formatter.formatShortFileSize(getActivity(), app.memory) : app.name);
        }
        ((ListView) view.findViewById(R.id.app_list)).setAdapter(
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    protected void setDetailsButton(int textRes, View.OnClickListener listener) {
        setButton(R.id.app_list_details, textRes, listener);
    }

    protected void setActionButton(int textRes, View.OnClickListener listener) {
        setButton(R.id.app_list_action, textRes, listener);
    }

    /**
     * The details button opens the task list.
     */
    protected void setTaskDetailsButton() {
        setDetailsButton(R.string.boost_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(BoostTaskFragment.class, null);
            }
        });
    }

    /**
     * The buttons of a result screen: details open the task list, close goes back.
     */
    protected void setResultButtons() {
        setTaskDetailsButton();
        setActionButton(R.string.boost_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBack();
            }
        });
    }

    private void setButton(int id, int textRes, View.OnClickListener listener) {
        Button button = (Button) view.findViewById(id);
        button.setText(textRes);
        button.setOnClickListener(listener);
        // Only the buttons passed through here are made visible, so each screen shows just the
        // buttons its bind sets.
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the fragment over this one, in the same container.
     */
    protected void showOver(BaseFragment fragment) {
        // add rather than replace keeps this fragment underneath, and getId() reuses its
        // container, with the class name as tag. commitAllowingStateLoss lets the commit run even
        // after state is saved, though the change is then not restored.
        getFragmentManager().beginTransaction()
                .add(getId(), fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
