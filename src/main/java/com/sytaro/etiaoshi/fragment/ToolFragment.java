/*
 * Gives the fragment its whole screen: it only inflates fragment_tool and keeps no state.
 */
package com.sytaro.etiaoshi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytaro.etiaoshi.R;

/**
 *  类描述：工具fragment
 */
public class ToolFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// false leaves the attaching to the FragmentManager, which adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_tool, container, false);
		return view;
	}
}
