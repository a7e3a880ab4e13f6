/*
 * Walks a three-level region table in the local region.db. It lists provinces (parent "0"), then
 * the cities of the chosen province, then that city's districts, and returns all three names to
 * the caller. ids and names are parallel lists rebuilt by each showRegion call, so a tapped row's
 * position picks the id to query next. level records how many choices have been made. Back only
 * finishes, with no result set.
 */
package com.dalvofen.jianyang.address;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvofen.jianyang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择：省 → 市 → 区，选中区后返回(resultCode 200)
 */
public class RegionSelectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout	rl_back;
	private TextView		tv_name;
	private ListView		lv_region;
	private List<String>	ids		= new ArrayList<>();
	private List<String>	names	= new ArrayList<>();
	private String			province;
	private String			city;
	/**
	 * 0 = choosing province, 1 = city, 2 = district; it only increases, so there is no step back
	 * to an earlier level.
	 */
	private int				level	= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region_select);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		lv_region = (ListView) findViewById(R.id.lv_region);
		rl_back.setOnClickListener(this);
		lv_region.setOnItemClickListener(this);
		showRegion("0", "选择省份");
	}

	/**
	 * 列出parent下的地区
	 */
	private void showRegion(String parent, String title) {
		tv_name.setText(title);
		ids.clear();
		names.clear();
		// Opened read-only and closed after each query. The path is the same
		// getDatabasePath("region.db") that DBCopyUtil.copyDataBaseFromAssets writes to.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath("region.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// order by id fixes the row order, and both lists are filled from the same row, so an
		// index means the same region in ids and names.
		Cursor cursor = db.rawQuery("select id, name from region where parent = ? order by id", new String[] { parent });
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
			names.add(cursor.getString(1));
		}
		cursor.close();
		db.close();
		lv_region.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = names.get(position);
		// Example: tapping a province at level 0 stores its name, moves to level 1 and lists the
		// rows whose parent is that province's id.
		if (level == 0) {
			province = name;
			level = 1;
			showRegion(ids.get(position), province);
		} else if (level == 1) {
			city = name;
			level = 2;
			showRegion(ids.get(position), city);
		} else {
			Intent intent = new Intent();
			intent.putExtra("region_province", province);
			intent.putExtra("region_city", city);
			intent.putExtra("region_area", name);
			// Result code 200, not RESULT_OK, carries region_province, region_city and
			// region_area, so the caller must test for 200.
			setResult(200, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			default:
				break;
		}
	}
}
