/*
 * Builds a customer-service help screen as a chat-like list of question groups plus a spring
 * floating menu of keyword tags, all filled by async server calls keyed by the enterPage extra.
 * onCreate reads enterPage before anything else. initViews then loads the top-level questions and
 * installs the click routing, and initFloatingMenu creates the add button and loads the tags that
 * complete the menu. Every response (top-level, child node or keyword) appends one QuestionItem
 * group to the shared adapter and scrolls to it, so the list grows in arrival order. Menu item
 * clicks return through onClick, which matches labels against the stored keywords.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.melnykov.fab.FloatingActionButton;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.QuestionRecyclerAdapter;
import com.calvatix.ijj.linfen_society.bean.Keyword;
import com.calvatix.ijj.linfen_society.bean.QuestionItem;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.tiancaicc.springfloatingactionmenu.MenuItemView;
import com.tiancaicc.springfloatingactionmenu.OnMenuActionListener;
import com.tiancaicc.springfloatingactionmenu.SpringFloatingActionMenu;

import java.util.ArrayList;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent with the question and tag requests and forwarded to both feedback screens. It is -1
     * when the launching Intent lacks the extra.
     */
    long enterPage;

    RecyclerView chatList;
    /**
     * Stays null until loadTags gets its response. Menu items, and with them onClick, exist only
     * after it is assigned.
     */
    ArrayList<Keyword> keywords;
    QuestionRecyclerAdapter adapter;

    private FloatingActionButton addButton;

    SpringFloatingActionMenu.Builder menuBuilder;
    /**
     * Stays null until the tag response builds the menu, which is why onBackPressed checks it for
     * null.
     */
    SpringFloatingActionMenu menu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        setTitleBar("客服与帮助", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before initViews and initFloatingMenu, because both fire requests that use it.
        enterPage = getIntent().getLongExtra("enterPage", -1);

        initViews();
        initFloatingMenu();
    }

    private void initViews() {
        chatList = (RecyclerView) findViewById(R.id.question_chat_list);
        chatList.setHasFixedSize(false);
        chatList.setItemAnimator(new DefaultItemAnimator());
        chatList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new QuestionRecyclerAdapter();
        chatList.setAdapter(adapter);
        loadQuestions();
        adapter.setClickListener(new QuestionRecyclerAdapter.OnItemClickAction() {
            @Override
            public void onItemClick(Long sourceId, String title, String type, String url) {
                // A null or empty type gets a one-button dialog instead of navigation. The
                // negative callback is empty because only one button is created.
                if (TextUtils.isEmpty(type)) {
                    AppDialog.createOneButtonDialog(CustomerServiceActivity.this, "暂无法查看", "知道了",
                            new AppDialog.ButtonActionListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {

                                }
                            }).show();
                    return;
                }

                // The type string chooses the action. "browse" and "interaction" open the web page
                // with url, enterPage and sourceId (as listId), "node" expands children inline,
                // and "others" opens the submission form. Any other non-empty type does nothing.
                switch (type) {
                    case "browse":
                    case "interaction":
                        startActivity(new Intent(CustomerServiceActivity.this, FeedbackWebActivity.class)
                                .putExtra("path", url)
                                .putExtra("enterPage", enterPage)
                                .putExtra("listId", sourceId));
                        break;
                    case "node":
                        loadChildQuestions(title, sourceId);
                        break;
                    case "others":
                        startActivity(new Intent(CustomerServiceActivity.this, FeedbackSubmitActivity.class)
                                .putExtra("sourceId", sourceId)
                                .putExtra("enterPage", enterPage));
                        break;
                }
            }
        });
    }

    /**
     * The title is final so the async callback can label the new group with the clicked entry's
     * title.
     */
    void loadChildQuestions(final String title, Long parentId) {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                        .loadChildQuestion(parentId)
                .map(new HttpResultFunc<>()),
                new HttpObserver(this, new HttpDataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        // This is a raw cast; the element type depends on what HttpResultFunc and
                        // the service return.
                        ArrayList questions = (ArrayList) o;
                        QuestionItem item = new QuestionItem();
                        item.setTitle(title);
                        item.setQuestionList(questions);
                        adapter.addItem(item);
                        // Scrolls to the last index. For example, after a third group is added the
                        // count is 3, so it scrolls to position 2.
                        chatList.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }));
    }

    private void loadQuestions() {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                        .loadQuestionsByPage(enterPage)
                .map(new HttpResultFunc<>()),
                new HttpObserver(this, new HttpDataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        ArrayList list = (ArrayList) o;
                        QuestionItem item = new QuestionItem();
                        item.setQuestionList(list);
                        adapter.addItem(item);
                        chatList.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }));
    }

    private void initFloatingMenu() {
        addButton = new FloatingActionButton(this);
        addButton.setType(0);
        addButton.setImageResource(R.drawable.ic_icon_add);
        addButton.setColorPressedResId(R.color.colorPrimary);
        addButton.setColorNormalResId(R.color.fab);
        addButton.setColorRippleResId(R.color.fab_text_color);
        addButton.setShadow(true);

        // The builder starts with the add button alone. Tag items are appended in loadTags, and
        // the menu is built only when they arrive.
        menuBuilder = new SpringFloatingActionMenu.Builder(this).fab(addButton);
        // Runs after menuBuilder exists because the tag callback appends to it.
        loadTags();
    }

    private void loadTags() {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                        .loadTagByPage(enterPage)
                .map(new HttpResultFunc<>()),
                new HttpObserver(this, new HttpDataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        keywords = (ArrayList<Keyword>) o;
                        // Colors cycle by i % 4 through danger, info, warning and primary. For
                        // example, six tags get danger, info, warning, primary, danger, info. The
                        // success default is always overwritten, since i is never negative.
                        for (int i = 0; i < keywords.size(); i++) {
                            int color = R.color.bootstrap_brand_success;
                            switch (i % 4) {
                                case 0:
                                    color = R.color.bootstrap_brand_danger;
                                    break;
                                case 1:
                                    color = R.color.bootstrap_brand_info;
                                    break;
                                case 2:
                                    color = R.color.bootstrap_brand_warning;
                                    break;
                                case 3:
                                    color = R.color.bootstrap_brand_primary;
                                    break;
                            }
                            // Each item is registered with this activity as its click listener, so
                            // item taps reach onClick.
                            menuBuilder.addMenuItem(color,
                                    R.drawable.ic_mine_questions,
                                    keywords.get(i).getKeyWordName(),
                                    R.color.fab_text_color,
                                    CustomerServiceActivity.this);
                        }

                        // Passes 1 when there are 4 to 7 tags and 0 otherwise. For example, 5 tags
                        // give 1, while 3 or 8 tags give 0.
                        if (keywords.size() >= 4 && keywords.size() <= 7) {
                            menuBuilder.animationType(1);
                        } else {
                            menuBuilder.animationType(0);
                        }

                        menu = menuBuilder.revealColor(R.color.colorPrimary)
                                .gravity(85)
                                .onMenuActionListner(new OnMenuActionListener() {
                                    @Override
                                    public void onMenuOpen() {
                                        // onMenuOpen and onMenuClose rotate the add button from 0° to -45°
                                        // and back, each over 200 ms.
                                        ObjectAnimator.ofFloat(addButton, "rotation", 0f, -45f)
                                                .setDuration(200).start();
                                    }

                                    @Override
                                    public void onMenuClose() {
                                        ObjectAnimator.ofFloat(addButton, "rotation", -45f, 0f)
                                                .setDuration(200).start();
                                    }
                                }).build();
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // When the menu exists and is open, back hides it and the press is consumed.
        // Otherwise back behaves normally, including before tags arrive.
        if (menu != null && menu.isMenuOpen()) {
            menu.hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the feedback screens opened here.
        OthersUtils.checkLoginOrPrompt(this);
    }

    /**
     * 根据关键词加载相关问题
     */
    private void loadKeywordQuestions(final Keyword keyword) {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                        .loadQuestionsByKeyword(keyword.getId())
                .map(new HttpResultFunc<>()),
                new HttpObserver(this, new HttpDataListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        ArrayList list = (ArrayList) o;
                        QuestionItem item = new QuestionItem();
                        // The group title is the keyword name followed by a fixed suffix.
                        item.setTitle(keyword.getKeyWordName() + "相关");
                        item.setQuestionList(list);
                        adapter.addItem(item);
                        chatList.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        MenuItemView itemView = (MenuItemView) v;
        // Every keyword whose name equals the tapped label triggers a load, so duplicate names
        // cause several requests and several button taps.
        for (Keyword keyword : keywords) {
            if (keyword.getKeyWordName().equals(itemView.getLabelTextView().getText())) {
                loadKeywordQuestions(keyword);
                // Simulates a tap on the add button after each matching request is started.
                addButton.performClick();
            }
        }
    }
}
