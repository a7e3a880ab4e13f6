package com.dalvofen.jianyang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvofen.jianyang.MainActivity;
import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.activity.XingePutmsgDetailActivity;
import com.dalvofen.jianyang.adapter.PersonAdapter;
import com.umeng.analytics.MobclickAgent;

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

public class MessageFragment extends BaseFragment {
    private String displayName;
    private String userId;
    private ListView lv_listView;
    private SharedPreferences settings;
    private PersonAdapter adapter;
    private List<Map<String, String>> list,listNum;
    int allMsgNum ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, null);
        //选择模式
        MobclickAgent.setScenarioType(getContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        initView(view);
        MobclickAgent.onProfileSignIn(userId);
         return view;
    }

    private void initView(View view) {
        settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        displayName = settings.getString("displayName", "");
        userId = settings.getString("userId", "");
        list = new ArrayList<>();
        listNum = new ArrayList<>();
        lv_listView = (ListView) view.findViewById(R.id.lv_list);
        registerForContextMenu(lv_listView);
        lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String urlStr="http://www.edu-portal.example/SchoolMobile/MessageCenter.html";
                startActivity(new Intent(getActivity().getApplication(), XingePutmsgDetailActivity.class)
                        .putExtra("app_id", list.get(position).get("id"))
                        .putExtra("app_name", list.get(position).get("name")).putExtra("urlStr", urlStr));
            }
        });
        getJsonPutMsgNum();

    }
    @Override
    protected void lazyLoad() {

        getJsonPutMsgNum();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        if (item.getItemId() == R.id.delete_conversation) {
            list.remove(position);
        } else if (item.getItemId() == R.id.paixu_conversation) {
            list.add(0, list.remove(position));
        }
        handler.sendEmptyMessage(0);
        return super.onContextItemSelected(item);
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        if(userId!=null) {
            getJsonPutMsgNum();
        }
    }

    /**
     *   友盟统计
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MobclickAgent.onProfileSignOff();

    }

    /**
     *个人待办消息
     */
    private void getJsonPutMsg() {
        String urlString = "http://www.edu-portal.example/MessageCenter.WebApiService/api/user/"+userId+"/Messages/LatestTopOne/GroupByApp";
        Log.i("====url=",urlString);
        RequestParams params = new RequestParams(urlString);  // 获取json数据
        params.addHeader("contentType","text/html");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONArray array = null;
                try {
                    if (result.equals("")) {
                        Toast.makeText(getActivity(), "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("==content=========",result);
                        array = new JSONArray(result);
                        if(list!=null){
                            list.clear();
                            allMsgNum=0;
                        }
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject result_object = array.getJSONObject(i);
                            JSONObject result_app = result_object.getJSONObject("Application");
                            String title= result_object.getString("Title");
                            String aId= result_app.getString("Id");
                            String name_app= result_app.getString("Name");
                            map.put("id",aId);
                            map.put("title",title);
                            map.put("name",name_app);
                            for (int j = 0; j < listNum.size(); j++) {
                                if(listNum.get(j).get("applicationId").equals(aId)){
                                    try {
                                        map.put("unReadCount",listNum.get(j).get("unReadCount"));
                                        allMsgNum=allMsgNum+Integer.parseInt(listNum.get(j).get("unReadCount"));
                                    }catch (Exception e){

                                    }
                            }
                            }
                            if(!name_app.equals(""))
                            {
                                list.add(map);
                            }
                        }
                        Log.i("==list=========",list.toString()+"=="+allMsgNum);
                        if(allMsgNum>0){
                            MainActivity.unreadLabel.setText(""+allMsgNum);
                            MainActivity.unreadLabel.setVisibility(View.VISIBLE);
                        }else{
                            MainActivity.unreadLabel.setVisibility(View.INVISIBLE);
                        }
                        adapter = new PersonAdapter(getActivity(), list);
                        lv_listView.setAdapter(adapter);

                    }
                }catch (JSONException e) {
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
    /**
     *个人待办消息个数
     */
    private void getJsonPutMsgNum() {
        String urlString = "http://www.edu-portal.example/MessageCenter.WebApiService/api/user/"+userId+"/Messages/UnRead/Count/GroupByApp";
        Log.i("====url=",urlString);
        RequestParams params = new RequestParams(urlString);  // 获取json数据
        params.addHeader("contentType","text/html");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONArray array = null;
                try {
                    if (result.equals("")) {
                        Toast.makeText(getActivity(), "网络连接有故障，请检查", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("==content=========",result);
                        array = new JSONArray(result);
                        if(list!=null){
                            listNum.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject result_object = array.getJSONObject(i);
                            String aId= result_object.getString("ApplicationId");
                            String unReadCount= result_object.getString("UnReadCount");
                            map.put("applicationId",aId);
                            map.put("unReadCount",unReadCount);
                            listNum.add(map);
                        }
                        getJsonPutMsg();
                    }
                }catch (JSONException e) {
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
