/*
 * Shows the community screen: two community tabs whose posts fill a list inside a pull-to-refresh
 * scroll view, six brand image tiles, and a search box. onCreateView registers a broadcast
 * receiver, sets up views and listeners, then sends two POST requests: one fetches the communities
 * and, on success, puts the first one's id into commid and loads its posts; the other fetches the
 * brands for the tiles. Tab changes, pulls, broadcasts and searches all put their results into the
 * shared messageList that backs CommunityAdapter. page holds the next page to request when pulling
 * up and goes back to 1 after each fresh load.
 */
package com.sytaro.etiaoshi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytaro.etiaoshi.R;
import com.sytaro.etiaoshi.activity.commiunty.NoteDetailActivity;
import com.sytaro.etiaoshi.activity.commiunty.NoteListActivity;
import com.sytaro.etiaoshi.adapter.CommunityAdapter;
import com.sytaro.etiaoshi.beans.Brand;
import com.sytaro.etiaoshi.beans.CommunityBannerData;
import com.sytaro.etiaoshi.beans.CommunityMessageData;
import com.sytaro.etiaoshi.common.Constant;
import com.sytaro.etiaoshi.common.webhelper.GetPostUtil;
import com.sytaro.etiaoshi.utils.ADIWebUtils;
import com.sytaro.etiaoshi.utils.JsonUtils;
import com.sytaro.etiaoshi.utils.LogUtils;
import com.sytaro.etiaoshi.utils.TempUtils;
import com.sytaro.etiaoshi.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 *  类描述：社区fragment
 */
public class CommunityFragment extends Fragment {

    /**
     * These views are bound by ViewUtils.inject in onCreateView and are null before that call.
     */
    @ViewInject(R.id.et_search_txt)
    EditText mEtSearchTxt;
    @ViewInject(R.id.tv_etsearch_label)
    TextView mTvSearchLabel;
    @ViewInject(R.id.layout_one)
    ImageView mLayoutOne;
    @ViewInject(R.id.layout_two)
    ImageView mLayoutTwo;
    @ViewInject(R.id.layout_three)
    ImageView mLayoutThree;
    @ViewInject(R.id.layout_four)
    ImageView mLayoutFour;
    @ViewInject(R.id.layout_five)
    ImageView mLayoutFive;
    @ViewInject(R.id.layout_sex)
    ImageView mLayoutSex;
    @ViewInject(R.id.pullscrollview)
    PullToRefreshScrollView mPullScorllView;
    @ViewInject(R.id.rb_study_community)
    RadioButton mRbStudyCommunity;
    @ViewInject(R.id.rb_ts_community)
    RadioButton mRbTsCommunity;
    @ViewInject(R.id.rg_radiobutton_collect)
    RadioGroup mRgRadiobuttonCollect;
    @ViewInject(R.id.lv_community)
    ListViewForScrollView mLvCommunity;
    @ViewInject(R.id.indicate)
    View mInDicate;
    /**
     * Layout params of the tab indicator, kept so changeIndicate can shift its left margin.
     */
    private LinearLayout.LayoutParams params;
    private CommunityAdapter communityAdapter;
    //底部导航数据
    private List<CommunityBannerData> data;
    /**
     * Backing list handed to the adapter; a fresh load or a search replaces its contents, a
     * pull-up appends to it, and list positions index straight into it.
     */
    private List<CommunityMessageData> messageList = new ArrayList<>();
    /**
     * A fresh load requests page 0 and then sets this to 1, so the first pull-up asks for page 1,
     * the next for page 2, and so on.
     */
    private int page = 1;
    /**
     * Id of the selected community, sent as msg_commid with every post list request; 0 until the
     * community list arrives.
     */
    int commid;
    /**
     * Created empty in initView and filled by loadSmallComData; the tiles read their ids from it.
     */
    List<Brand> brands;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // Must run before initView and setListener, which both use the injected views.
        ViewUtils.inject(this,view);
        //注册页面刷新广播
        getActivity().registerReceiver(receiver,new IntentFilter(Constant.UPDATE_MESSAGELIST));
        initView();
        setListener();
        // Both requests are asynchronous; the post list is requested only once the community list
        // has come back.
        getBannerFontList();
        loadSmallComData();
        return view;
    }

    private void setListener() {
        mRgRadiobuttonCollect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab changes are ignored until the community list has loaded, because the ids
                // come from it.
                if (data == null){
                    return;
                }
                // The first tab maps to data entry 0 and the "[技术]" head, the second to entry 1
                // and "[调试]".
                switch (checkedId){
                    case R.id.rb_study_community:
                        changeIndicate(0);
                        commid = data.get(0).getId();
                        getMessageList(false);
                        communityAdapter.setHead("[技术]");
                        break;
                    case R.id.rb_ts_community:
                        changeIndicate(1);
                        commid = data.get(1).getId();
                        getMessageList(false);
                        communityAdapter.setHead("[调试]");
                        break;
                }
            }
        });
        mPullScorllView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull down reloads from the start; pull up appends the next page.
                getMessageList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMessageList(true);
            }
        });
        mLvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
                // position indexes messageList directly because the adapter was given that same
                // list.
                intent.putExtra("mesgid",messageList.get(position).getId());
                intent.putExtra("mess_engid",messageList.get(position).getMsg_engid());
                startActivity(intent);
            }
        });
        mEtSearchTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter; returning false lets the key event continue
                // on to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String data = mEtSearchTxt.getText().toString().trim();
                    // Empty or blank input shows a toast instead of sending a search.
                    if (ADIWebUtils.isNvl(data)){
                        ADIWebUtils.showToast(getActivity(),"请输入搜索内容");
                    }else {
                        loadSearchData(data);
                    }
                }
                return false;
            }
        });
    }
    /**获取底部导航*/
    private void getBannerFontList(){
        String url = "https://203.0.113.1:8080/yitiaoshi/comm_getCommListByFront.do";

        String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN ;

        // The loading dialog is closed in both the success and the error callback.
        ADIWebUtils.showDialog(getActivity(),"正在加载中...");
        LogUtils.e("社区列表",url);
        GetPostUtil.sendPost(getActivity(), url, params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String json) {
                ADIWebUtils.closeDialog();
                LogUtils.e("社区列表返回",json);
                data = JsonUtils.getDetailArray(getActivity(), json, CommunityBannerData.class);
                if (data != null){
                    // Entries 0 and 1 label the two tabs, and entry 0's id becomes the default
                    // commid whose first page is loaded.
                    mRbStudyCommunity.setText(data.get(0).getComm_name());
                    mRbTsCommunity.setText(data.get(1).getComm_name());
                    commid = data.get(0).getId();
                    getMessageList(false);
                }

            }

            @Override
            public void responseError(String result) {
                ADIWebUtils.closeDialog();
            }
        });
    }
    private void getMessageList(final boolean isAdd){
        String url = "https://203.0.113.1:8080/yitiaoshi/message_getMsgListByFront.do";

        String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN+"&msg_commid="+commid;
        // For example, after a fresh load page is 1, so a pull-up sends page=1 and its success
        // moves page to 2.
        if (!isAdd){
            params = params+"&page=0";
        }else{
            params = params+"&page="+page;
        }

        LogUtils.e("帖子列表",url);
        GetPostUtil.sendPost(getActivity(), url, params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String json) {
                LogUtils.e("帖子列表返回",json);
                // The pull indicator is stopped on both success and error so it does not keep
                // spinning.
                mPullScorllView.onRefreshComplete();
                // page changes only on success, so a failed pull-up asks for the same page again
                // next time.
                if (!isAdd){
                    page = 1;
                }else {
                    page++ ;
                }
                parseJson(json,isAdd);
            }

            @Override
            public void responseError(String result) {
                mPullScorllView.onRefreshComplete();
            }
        });
    }

    /**
     * A null parse result leaves the list and adapter untouched; otherwise a fresh load clears the
     * list first and an append adds the new posts at the end.
     */
    private void parseJson(String json,boolean isAdd) {
        List<CommunityMessageData> messageData = JsonUtils.getDetailArray(getActivity(), json, CommunityMessageData.class);
        if (messageData != null){
            if (!isAdd){
                messageList.clear();
            }
            messageList.addAll(messageData);
            communityAdapter.setData(messageList);
            communityAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_etsearch_label,R.id.layout_one,R.id.layout_two,R.id.layout_three,R.id.layout_four,R.id.layout_five,R.id.layout_sex})
    public void OnClick(View v){
         // The search label click is always handled, while brand tiles respond only once at least
         // 8 brands have loaded, since the tiles read indices up to 7.
         if (v.getId() == R.id.tv_etsearch_label || brands.size() >= 8){
             switch (v.getId()){
                 case R.id.tv_etsearch_label:
                     mTvSearchLabel.setVisibility(View.GONE);
                     mEtSearchTxt.setVisibility(View.VISIBLE);
                     break;
                 // Tiles map to brand indices 0, 1, 2, 4, 5 and 7, the same indices whose images
                 // loadSmallComData puts on them, so each tile opens the brand it shows.
                 case R.id.layout_one:
                     Intent intent = new Intent(getActivity(), NoteListActivity.class);
                     intent.putExtra("commname","品牌");
                     intent.putExtra("commid", brands.get(0).getId());
                     startActivity(intent);
                     break;
                 case R.id.layout_two:
                     Intent intent1 = new Intent(getActivity(), NoteListActivity.class);
                     intent1.putExtra("commname","品牌");
                     intent1.putExtra("commid",brands.get(1).getId());
                     startActivity(intent1);
                     break;
                 case R.id.layout_three:
                     Intent intent2= new Intent(getActivity(), NoteListActivity.class);
                     intent2.putExtra("commname","品牌");
                     intent2.putExtra("commid",brands.get(2).getId());
                     startActivity(intent2);
                     break;
                 case R.id.layout_four:
                     Intent intent3 = new Intent(getActivity(), NoteListActivity.class);
                     intent3.putExtra("commname","品牌");
                     intent3.putExtra("commid",brands.get(4).getId());
                     startActivity(intent3);
                     break;
                 case R.id.layout_five:
                     Intent intent4 = new Intent(getActivity(), NoteListActivity.class);
                     intent4.putExtra("commname","品牌");
                     intent4.putExtra("commid",brands.get(5).getId());
                     startActivity(intent4);
                     break;
                 case R.id.layout_sex:
                     Intent intent5 = new Intent(getActivity(), NoteListActivity.class);
                     intent5.putExtra("commname","品牌");
                     intent5.putExtra("commid",brands.get(7).getId());
                     startActivity(intent5);
                     break;
             }
         }
    }

    /**
     * Reloads from the first page of whichever community commid currently holds.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMessageList(false);
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    private void initView() {
        brands = new ArrayList<>();
        // Mode BOTH turns on both pull-down and pull-up.
        mPullScorllView.setMode(PullToRefreshBase.Mode.BOTH);
       params = (LinearLayout.LayoutParams) mInDicate.getLayoutParams();
        // The indicator is half the screen wide, one half per tab.
        params.width = Constant.SCREEN_WIDTH/2;
        mInDicate.setLayoutParams(params);
        communityAdapter = new CommunityAdapter(getActivity());
        communityAdapter.setHead("[技术]");
        mLvCommunity.setAdapter(communityAdapter);
    }
    private void changeIndicate(int position){
        // The left margin is half the screen width times the tab index; with a width of 1080, tab
        // 1 gets a margin of 540 and tab 0 gets 0.
        params.setMargins(Constant.SCREEN_WIDTH/2*position,0,0,0);
        mInDicate.setLayoutParams(params);

    }
    /**获取小社区数据*/
    private void loadSmallComData(){
        String url = "https://203.0.113.1:8080/yitiaoshi/ad_getEngineerAdImages.do";

        String params="user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN+"&pageid=63";

        LogUtils.e("热门品牌", url);
        GetPostUtil.sendPost(getActivity(), url, params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String json) {
                LogUtils.e("热门品牌返回", json);
                List<Brand> data = JsonUtils.getDetailArray(getActivity(), json, Brand.class);
                if (data != null) {
                   // Appends instead of replacing, so each successful response adds to the
                   // existing brands.
                   brands.addAll(data);
                    // The images are set only when there are 8 or more brands; each tile uses the
                    // path of its brand's first affix, added to the server base path.
                    if (brands.size() >= 8 ){
                        ImageLoader.getInstance().displayImage("https://203.0.113.1:8080/yitiaoshi/" + brands.get(0).getAffixList().get(0).getPath(),mLayoutOne);
                        ImageLoader.getInstance().displayImage("https://203.0.113.1:8080/yitiaoshi/" + brands.get(1).getAffixList().get(0).getPath(),mLayoutTwo);
                        ImageLoader.getInstance().displayImage("https://203.0.113.1:8080/yitiaoshi/" + brands.get(2).getAffixList().get(0).getPath(),mLayoutThree);
                        ImageLoader.getInstance().displayImage("https://203.0.113.1:8080/yitiaoshi/" + brands.get(4).getAffixList().get(0).getPath(),mLayoutFour);
                        ImageLoader.getInstance().displayImage("https://203.0.113.1:8080/yitiaoshi/" + brands.get(5).getAffixList().get(0).getPath(),mLayoutFive);
                        ImageLoader.getInstance().displayImage("https://203.0.113.1:8080/yitiaoshi/" + brands.get(7).getAffixList().get(0).getPath(),mLayoutSex);
                    }
                }
            }

            @Override
            public void responseError(String result) {
            }
        });

    }
    private void loadSearchData(String data){
        String url = "https://203.0.113.1:8080/yitiaoshi/message_queryMsg.do";

        // The search text is passed through TempUtils.encodeParam before it goes into the theme
        // parameter.
        String params = "user_id=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN +"&theme="+TempUtils.encodeParam(data);
        LogUtils.e("搜索帖子", url);
        GetPostUtil.sendPost(getActivity(), url, params, new GetPostUtil.MyHttpResponse() {
            @Override
            public void responseOk(String json) {
                LogUtils.e("搜索帖子返回",json);
                List<CommunityMessageData> messageData = JsonUtils.getDetailArray(getActivity(), json, CommunityMessageData.class);
                if (messageData != null){
                    // Search results replace the whole list, the same way a fresh load does.
                    messageList.clear();
                    messageList.addAll(messageData);
                    communityAdapter.setData(messageList);
                    communityAdapter.notifyDataSetChanged();
                }
                // Runs after every successful response, even one that gives no results: the search
                // box is cleared and hidden and the label is shown again, which undoes the switch
                // made in OnClick.
                mTvSearchLabel.setVisibility(View.VISIBLE);
                mEtSearchTxt.setText("");
                mEtSearchTxt.setVisibility(View.GONE);

            }

            @Override
            public void responseError(String result) {
            }
        });
    }
}
