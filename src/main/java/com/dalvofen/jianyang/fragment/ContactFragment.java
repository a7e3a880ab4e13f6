package com.dalvofen.jianyang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.activity.ArganazeItemActivity;
import com.dalvofen.jianyang.adapter.ArganizeItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ContactFragment extends BaseFragment {

    private ListView arganize_listview;
    ArganizeItemAdapter adapter;
    private String schoolId;
    private String schoolName;
    private SharedPreferences settings;
    private TextView tv_name;
    private List<Map<String,String>> list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_arganize, null);
        initView(view);
        getJsonArganize();
        onClickListener();
        return view;
    }

    private void onClickListener() {

        arganize_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(),ArganazeItemActivity.class);
                String Itemname= list.get(position).get("departmentName");
                String departmentId=list.get(position).get("departmentId");
                String departmentType=list.get(position).get("departmentType");
                String departmentCode=list.get(position).get("departmentCode");
                intent.putExtra("departmentId",departmentId);
                intent.putExtra("departmentType",departmentType);
                intent.putExtra("Itemname",Itemname);
                intent.putExtra("schoolName",schoolName);
                intent.putExtra("departmentCode",departmentCode);
                intent.putExtra("schoolId",schoolId);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void lazyLoad() {

    }

    private void initView(View view) {
        settings = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        schoolId=settings.getString("schoolId","");
        schoolName=settings.getString("schoolName","");
        list=new ArrayList<>();
        tv_name = (TextView)view. findViewById(R.id.tv_name);
        arganize_listview=(ListView) view. findViewById(R.id.arganize_lv);
        tv_name.setText(schoolName);
    }

    /*
	* 获取通讯录组织架构
	* */
    private void getJsonArganize() {
        String urlString="http://www.edu-portal.example/SchoolMobileApi/api/Mail/GetDepartmentUserNumList?schoolId="+schoolId+"&departmentName=";
        Log.i("====url=",urlString);
        RequestParams params = new RequestParams(urlString);  // 获取json数据
        params.addHeader("contentType","text/html");
        x.http().get(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONArray array=null;
                try {
                    if (result.equals("")) {
                        Toast.makeText(getContext(), "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject resjson = new JSONObject(result);
                        if (resjson.getString("res_code").equals("0")) {

                            array = resjson.getJSONArray("Result");
                            for (int i = 0; i < array.length(); i++) {
                                Map<String,String> map = new HashMap<>();
                                JSONObject result_object = array.getJSONObject(i);
                                String departmentId = result_object.getString("DepartmentId");
                                String departmentName = result_object.getString("DepartmentName");
                                String departmentType = result_object.getString("DepartmentType");
                                String departmentCode= result_object.getString("DepartmentCode");
                                String userNum = result_object.getString("UserNum");
                                map.put("departmentId",departmentId);
                                map.put("departmentName",departmentName);
                                map.put("departmentType",departmentType);
                                map.put("departmentCode",departmentCode);
                                map.put("userNum",userNum);
                                list.add(map);
                            }
                            adapter= new ArganizeItemAdapter(getContext(), list);
                            arganize_listview.setAdapter(adapter);
                        } else {
                            String res_msg = resjson.getString("res_msg");
                            Toast.makeText(getContext(),res_msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
