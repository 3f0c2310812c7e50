/*
 * Searches found articles by free text and lists the matching titles, and tapping one opens
 * FoundNewsActivity for that article. The keyboard's search action sends the text through a
 * BaseAsyncTask under FOUNT_SEARCH_LIST. The parsed reply arrives in onSuccess, which refills the
 * items list shown by the adapter. Empty input skips the request and only shows the no-result
 * label.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundArticleItem;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.net.BaseInteractActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewSearchActivity extends BaseInteractActivity implements View.OnClickListener,
        TextView.OnEditorActionListener,AdapterView.OnItemClickListener {
    private ImageView iv_left;
    private ImageView delete_text;
    private EditText search_news;
    private TextView search_no_result;
    private ListView listView;
    private SearchAdapter arrayAdapter;

    /**
     * Backing list given to SearchAdapter. ArrayAdapter keeps using this same list, so results are
     * changed in place here and a new list is never assigned.
     */
    private List<FoundArticleItem> items = new ArrayList<FoundArticleItem>();

    @Override
    protected void init() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        delete_text = (ImageView) findViewById(R.id.delete_text);
        delete_text.setOnClickListener(this);
        search_news = (EditText) findViewById(R.id.search_news);
        search_news.setOnEditorActionListener(this);
        search_no_result = (TextView) findViewById(R.id.search_no_result);
        listView = (ListView) findViewById(R.id.search_result_list);
        arrayAdapter = new SearchAdapter(this, R.layout.search_item, items);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_search;
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.FOUNT_SEARCH_LIST:
                // The cast matches the TypeToken built in requestSearchList, which asks for a
                // BaseModel whose object is a List of FoundArticleItem.
                List<FoundArticleItem> articleItems = (List<FoundArticleItem>) res.getObject();

                // Clearing before addAll replaces the earlier results instead of adding to them.
                items.clear();
                items.addAll(articleItems);

                // Example: a search with no matching articles leaves the list empty and shows the
                // no-result label; three articles hide the label and list three titles.
                if (items.isEmpty()) {
                    search_no_result.setVisibility(View.VISIBLE);
                } else {
                    search_no_result.setVisibility(View.GONE);
                }
                arrayAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions are ignored but are still consumed by the true return.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (TextUtils.isEmpty(v.getText())) {
                // Blank text shows the label without sending a request, and rows from an earlier
                // search stay in the list.
                search_no_result.setVisibility(View.VISIBLE);
            } else {
                requestSearchList(v.getText().toString());
            }
        }
        return true;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Needs both an InputMethodManager and a focused view, because the window token is taken
        // from the focused view.
        if (null != imm && null != getCurrentFocus()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void requestSearchList(String content) {
        // An anonymous TypeToken subclass keeps the full generic type at runtime, which Gson needs
        // to parse the nested list; a plain class literal would lose the element type.
        Type t = new TypeToken<BaseModel<List<FoundArticleItem>>>() {
        }.getType();
        BaseAsyncTask<List<FoundArticleItem>> task = new BaseAsyncTask<>(this, t, InterfaceFinals.FOUNT_SEARCH_LIST, true);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("content", content);
        // The search text is sent under the key "content", and the result comes back later through
        // onSuccess.
        task.execute(datas);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_left:
                // The keyboard is hidden first, then the activity finishes with a left-in,
                // right-out slide; overridePendingTransition has to follow finish for the
                // animation to apply to this exit.
                hideKeyboard();
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;

            case R.id.delete_text:
                // Clears only the typed text; the listed results and the no-result label stay as
                // they are.
                search_news.setText("");
                break;


            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FoundNewsActivity.class);
        // position indexes the adapter, which is backed by items, so the tapped row gives the
        // article whose tid is sent as "ArticleId".
        intent.putExtra("ArticleId", arrayAdapter.getItem(position).getTid());
        startActivity(intent);
    }

    /**
     * Shows the titles of the found articles in the result list.
     */
    class SearchAdapter extends ArrayAdapter<FoundArticleItem> {
        private int resource;

        public SearchAdapter(Context context, int resource, List<FoundArticleItem> objects) {
            super(context, resource, objects);

            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FoundArticleItem item = getItem(position);
            String title = item.getTitle();
            LinearLayout newView;

            // Each new row is a LinearLayout with the item layout inflated into it, which is why a
            // recycled convertView can be cast back to LinearLayout; that layout must contain a
            // TextView with id search_tv.
            if (convertView == null) {
                newView = new LinearLayout(getContext());
                LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                li.inflate(resource, newView, true);
            } else {
                newView = (LinearLayout) convertView;

            }
            TextView tv = (TextView) newView.findViewById(R.id.search_tv);
            tv.setText(title);
            return newView;
        }


    }
}
