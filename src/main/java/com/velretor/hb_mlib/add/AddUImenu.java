/*
 * Fills seven grid menus from a remote service and opens an article list when a cell is tapped.
 * initView gives each grid its own adapter and a click listener that reads from that adapter.
 * onStart then sends seven POST requests, one per grid index, and each successful response adds
 * its items to the adapter with the same index. initView must run before onStart, because the
 * response handlers write into the adapters that initView creates. Grid index 0 to 6 pairs
 * gridView01 to gridView07 with listMenuAdapter01 to listMenuAdapter07.
 */
package com.velretor.hb_mlib.add;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.velretor.hb_mlib.ArticleListacticity;
import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.adapter.SubMenuAdapter;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.bean.ListSubmenuBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.view.AllGridView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class AddUImenu implements View.OnClickListener {
    private BaseActivity baseActivity;

    private Context context;
    /**
     * The numbers in these names tie each grid to its adapter; initHttp's index picks the pair, so
     * index 0 is gridView01 with listMenuAdapter01.
     */
    private AllGridView gridView01, gridView02, gridView03, gridView04, gridView05, gridView06,
            gridView07;
    private SubMenuAdapter listMenuAdapter01, listMenuAdapter02, listMenuAdapter03, listMenuAdapter04, listMenuAdapter05, listMenuAdapter06,
            listMenuAdapter07;

    public AddUImenu(BaseActivity baseActivity) {
        this.context = baseActivity;
        this.baseActivity = baseActivity;
    }

    /**
     * Looks up the seven grids in the given view, gives each an empty adapter and sets the click
     * listeners; nothing is fetched here, so the grids stay empty until onStart's responses
     * arrive.
     */
    public void initView(View view) {
        listMenuAdapter01 = new SubMenuAdapter(context);
        listMenuAdapter02 = new SubMenuAdapter(context);
        listMenuAdapter03 = new SubMenuAdapter(context);
        listMenuAdapter04 = new SubMenuAdapter(context);
        listMenuAdapter05 = new SubMenuAdapter(context);
        listMenuAdapter06 = new SubMenuAdapter(context);
        listMenuAdapter07 = new SubMenuAdapter(context);
        gridView01 = (AllGridView) view.findViewById(R.id.recommentUI_gridview01);
        gridView02 = (AllGridView) view.findViewById(R.id.recommentUI_gridview02);
        gridView03 = (AllGridView) view.findViewById(R.id.recommentUI_gridview03);
        gridView04 = (AllGridView) view.findViewById(R.id.recommentUI_gridview04);
        gridView05 = (AllGridView) view.findViewById(R.id.recommentUI_gridview05);
        gridView06 = (AllGridView) view.findViewById(R.id.recommentUI_gridview06);
        gridView07 = (AllGridView) view.findViewById(R.id.recommentUI_gridview07);
        gridView01.setAdapter(listMenuAdapter01);
        gridView02.setAdapter(listMenuAdapter02);
        gridView03.setAdapter(listMenuAdapter03);
        gridView04.setAdapter(listMenuAdapter04);
        gridView05.setAdapter(listMenuAdapter05);
        gridView06.setAdapter(listMenuAdapter06);
        gridView07.setAdapter(listMenuAdapter07);
        // The seven listeners differ only in the adapter they read, so the extras always come from
        // the grid that was tapped.
        gridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(context,
                        ArticleListacticity.class);
                // arg2 is the tapped position, used directly as an index into this grid's adapter
                // data; the "id" and "title" extras carry the leaf id and leaf name of that item
                // to ArticleListacticity.
                intent.putExtra("id",
                        listMenuAdapter01.getData().get(arg2).getLeafId());
                intent.putExtra("title",
                        listMenuAdapter01.getData().get(arg2).getLeafName());
                context.startActivity(intent);
            }
        });
        gridView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(context,
                        ArticleListacticity.class);
                intent.putExtra("id",
                        listMenuAdapter02.getData().get(arg2).getLeafId());
                intent.putExtra("title",
                        listMenuAdapter02.getData().get(arg2).getLeafName());
                context.startActivity(intent);
            }
        });
        gridView03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(context,
                        ArticleListacticity.class);
                intent.putExtra("id",
                        listMenuAdapter03.getData().get(arg2).getLeafId());
                intent.putExtra("title",
                        listMenuAdapter03.getData().get(arg2).getLeafName());
                context.startActivity(intent);
            }
        });
        gridView04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(context,
                        ArticleListacticity.class);
                intent.putExtra("id",
                        listMenuAdapter04.getData().get(arg2).getLeafId());
                intent.putExtra("title",
                        listMenuAdapter04.getData().get(arg2).getLeafName());
                context.startActivity(intent);
            }
        });
        gridView05.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(context,
                        ArticleListacticity.class);
                intent.putExtra("id",
                        listMenuAdapter05.getData().get(arg2).getLeafId());
                intent.putExtra("title",
                        listMenuAdapter05.getData().get(arg2).getLeafName());
                context.startActivity(intent);
            }
        });
        gridView06.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(context,
                        ArticleListacticity.class);
                intent.putExtra("id",
                        listMenuAdapter06.getData().get(arg2).getLeafId());
                intent.putExtra("title",
                        listMenuAdapter06.getData().get(arg2).getLeafName());
                context.startActivity(intent);
            }
        });
        gridView07.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.setClass(context,
                        ArticleListacticity.class);
                intent.putExtra("id",
                        listMenuAdapter07.getData().get(arg2).getLeafId());
                intent.putExtra("title",
                        listMenuAdapter07.getData().get(arg2).getLeafName());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sends all seven requests at once without waiting between them, so responses can come back in
     * any order; each is routed by its own captured index. A second call fetches the lists again
     * and appends them after the items already shown, since the success handler never clears an
     * adapter.
     */
    public void onStart() {
        for (int i = 0; i < 7; i++)
            initHttp(i); //初始化数据
    }

    /**
     * id is the grid index, 0 to 6, and is final so the anonymous handler can capture it and later
     * choose the matching adapter.
     */
    private void initHttp(final int id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "interface4.LeafId");
        // Maps grid index to channel id: index 0 sends chnId 2, and indexes 1 to 6 send chnId 4 to
        // 9, e.g. index 3 sends 6. An index outside 0 to 6 sends no chnId at all.
        switch (id) {
            case 0:
                requestParams.put("chnId", 2);
                break;
            case 1:
                requestParams.put("chnId", 4);
                break;
            case 2:
                requestParams.put("chnId", 5);
                break;
            case 3:
                requestParams.put("chnId", 6);
                break;
            case 4:
                requestParams.put("chnId", 7);
                break;
            case 5:
                requestParams.put("chnId", 8);
                break;
            case 6:
                requestParams.put("chnId", 9);
                break;
        }
        // All seven requests go to the same GlobalConfig.lib_service endpoint with the same type
        // value and differ only in chnId.
        HttpHelper.post(context, GlobalConfig.lib_service, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // Only the first element of the top-level JSON array is read. An empty array, a
                // body that is not JSON, or an element without a data list leaves the matching
                // grid empty.
                ListSubmenuBean listSubmenuBean;
                try {
                    // The body is parsed as a JSON array, element 0 is taken back as text, and
                    // that text is parsed again so fastjson can bind it to ListSubmenuBean. Any
                    // RuntimeException raised along the way, such as a parse error or an
                    // out-of-range index, is caught just below, and the handler returns without
                    // touching the grid.
                    listSubmenuBean = JSON.parseObject(JSON.parseArray(responseString).getString(0), ListSubmenuBean.class);
                } catch (RuntimeException e) {
                    return;
                }
                // A null bean or a null data list would make addAll below throw, so either case
                // returns early and the grid keeps what it already had.
                if (listSubmenuBean == null || listSubmenuBean.getData() == null) {
                    return;
                }
                // Routes by the captured index and appends to the adapter's existing list rather
                // than replacing it, then notifies so the grid redraws with the new cells.
                switch (id) {
                    case 0:
                        listMenuAdapter01.getData().addAll(listSubmenuBean.getData());
                        listMenuAdapter01.notifyDataSetChanged();
                        break;
                    case 1:
                        listMenuAdapter02.getData().addAll(listSubmenuBean.getData());
                        listMenuAdapter02.notifyDataSetChanged();
                        break;
                    case 2:
                        listMenuAdapter03.getData().addAll(listSubmenuBean.getData());
                        listMenuAdapter03.notifyDataSetChanged();
                        break;
                    case 3:
                        listMenuAdapter04.getData().addAll(listSubmenuBean.getData());
                        listMenuAdapter04.notifyDataSetChanged();
                        break;
                    case 4:
                        listMenuAdapter05.getData().addAll(listSubmenuBean.getData());
                        listMenuAdapter05.notifyDataSetChanged();
                        break;
                    case 5:
                        listMenuAdapter06.getData().addAll(listSubmenuBean.getData());
                        listMenuAdapter06.notifyDataSetChanged();
                        break;
                    case 6:
                        listMenuAdapter07.getData().addAll(listSubmenuBean.getData());
                        listMenuAdapter07.notifyDataSetChanged();
                        break;
                }
            }

            // Failures are ignored: the matching grid keeps its current items, which are none on
            // the first load, and no retry is made.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
