/*
 * Builds a city picker that returns the chosen city's name to the caller. initView loads two
 * sources. The frequently used cities from LocationCityDao fill the grid. All cities from DBUtil
 * are turned into SortModel rows by filledData, sorted by pinyin and shown in the list, with a
 * letter side bar for jumping. Tapping the located-district text, a grid cell or a list row each
 * finishes the activity with result code 1000 and the name under the "cityname" extra.
 */
package com.sytaro.etiaoshi.activity.personcommit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.base.BaseActivity;
import com.sytaro.etiaoshi.adapter.LocationCityAdapter;
import com.sytaro.etiaoshi.beans.City;
import com.sytaro.etiaoshi.beans.LocationData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.dbhelper.LocationCityDao;
import com.sytaro.etiaoshi.utils.DBUtil;
import com.sytaro.etiaoshi.views.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sortlistview.CharacterParser;
import sortlistview.PinyinComparator;
import sortlistview.SideBar;
import sortlistview.SortAdapter;
import sortlistview.SortModel;

/**
 * 服务区域
 * 
 */
@ContentView(R.layout.activity_servicearea)
public class ServiceAreaActivity extends BaseActivity {

	@ViewInject(R.id.country_lvcountry)
	ListView mCountryLvConuntry;

	@ViewInject(R.id.sidrbar)
	SideBar mSidrbar;
	@ViewInject(R.id.dialog)
	TextView mDialog;

	@ViewInject(R.id.gv_ofencityname)
	GridViewForScrollView mGvOfenCityName;
	/**
	 * Frequently used cities read from LocationCityDao in initView; they feed only cityAdapter,
	 * which backs the grid.
	 */
	private ArrayList<LocationData> mDatas;
	private SortAdapter adapter;
	private LocationCityAdapter cityAdapter;
	private LocationCityDao loactionDao;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Replaced in initView by the converted and pinyin-sorted city list, which is then handed to
	 * SortAdapter.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@ViewInject(R.id.tv_location_cityname)
	TextView mTvLocationCityname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		// Shows the current district from Constant as a tappable choice; OnClick returns whatever
		// text this view holds, trimmed.
		mTvLocationCityname.setText(Constant.CURRENT_DISTRICT);
		initView();
	}
	
	@OnClick({R.id.tv_location_cityname})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.tv_location_cityname:
			String cityname = mTvLocationCityname.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("cityname", cityname);
			// Result code 1000 with the "cityname" extra is the contract shared by all three
			// selection paths, so a caller must read that key under that code.
			setResult(1000,intent);
			finish();
			
			break;

		default:
			break;
		}
		
	}

	private void initView() {
		loactionDao = new LocationCityDao(this);
		mDatas = loactionDao.queryAll();

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mDialog.setBackgroundColor(Color.GRAY);
		mSidrbar.setTextView(mDialog);
		// 设置右侧触摸监听
		mSidrbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							mCountryLvConuntry.setSelection(position);
						}

					}
				});

		mGvOfenCityName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes cityAdapter directly, so cell n returns the name of
				// the nth frequently used city.
				String cityname = ((LocationData) cityAdapter.getItem(position)).getCityName();
				Intent intent = new Intent();
				intent.putExtra("cityname", cityname);
				setResult(1000,intent);
				finish();
			}
		});

		mCountryLvConuntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list click position is used as the SortAdapter index, so rows map one-to-one
				// onto the sorted list.
				String cityname = ((SortModel) adapter.getItem(position)).getName();
				Intent intent = new Intent();
				intent.putExtra("cityname", cityname);
				setResult(1000,intent);
				finish();
			}
		});

		List<City> citys = DBUtil.selectAllCitys(this);
		SourceDateList = filledData(citys);

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		cityAdapter = new LocationCityAdapter(this);

		mCountryLvConuntry.setAdapter(adapter);
		mGvOfenCityName.setAdapter(cityAdapter);
		// The grid data is set after the adapter is attached, so notifyDataSetChanged is what
		// makes the grid draw the cities.
		cityAdapter.setData(mDatas);
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<City> data) {
		// Maps each City to a SortModel that carries its name, id and a sort letter. The output
		// keeps the input order and size, and an empty input gives an empty list.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(data.get(i).getCityName());
			sortModel.setCityId(data.get(i).getCityId());
			// 汉字转换成拼音
			String pinyin = characterParser
					.getSelling(data.get(i).getCityName());
			// Takes the first pinyin character in upper case; for example, pinyin starting with
			// "beijing" gives "B".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Any first character outside A to Z, such as a digit, is grouped under "#".
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
}
