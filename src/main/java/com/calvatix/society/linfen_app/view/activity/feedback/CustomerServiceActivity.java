/*
 * Runs a question-and-answer help screen made of a chat-like list that grows by one QuestionItem
 * per server reply, plus a spring floating menu of keywords. The enterPage id from the launching
 * Intent drives three fetches (welcome questions, node questions and the keyword menu) and is
 * forwarded to every page opened from here. Tapping a question routes by its type, and tapping a
 * keyword menu item fetches that keyword's questions. Every fetch maps through ResponseMapper,
 * runs under a LoadingObserver, and on success appends an item and scrolls to it.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.melnykov.fab.FloatingActionButton;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.QuestionAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.bean.Keyword;
import com.calvatix.society.linfen_app.bean.QuestionItem;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.tiancaicc.springfloatingactionmenu.MenuItemView;
import com.tiancaicc.springfloatingactionmenu.OnMenuActionListener;
import com.tiancaicc.springfloatingactionmenu.SpringFloatingActionMenu;

import java.util.ArrayList;

@Route(path = "/app/feedback/main")
public class CustomerServiceActivity
		extends BaseActivity
		implements View.OnClickListener
{
	RecyclerView chatList;

	QuestionAdapter chatAdapter;

	private FloatingActionButton fabButton;

	/**
	 * Null until loadKeywords succeeds; onClick walks this list to match a tapped menu label.
	 */
	ArrayList<Keyword> keywords;

	SpringFloatingActionMenu.Builder menuBuilder;

	/**
	 * Assigned only inside the keyword callback, so it stays null before the keywords arrive or if
	 * that fetch fails; onBackPressed checks for this.
	 */
	SpringFloatingActionMenu floatingMenu;

	/**
	 * Defaults to -1 when the launching Intent has no enterPage extra, and the value is then sent
	 * to the server as it is.
	 */
	long enterPageId;

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);

		setActionBar("客服与帮助", true, false);
		setHomeListener(v -> finish());

        // Read before initChatList and initFloatingMenu because both start fetches that pass this
        // id.
        enterPageId = getIntent().getLongExtra("enterPage", -1L);
		initChatList();
		initFloatingMenu();
    }

	private void initChatList()
	{
		chatList = (RecyclerView) findViewById(R.id.question_chat_list);
		chatList.setHasFixedSize(false);
		chatList.setItemAnimator(new DefaultItemAnimator());
		chatList.setLayoutManager(new LinearLayoutManager(this));
		chatAdapter = new QuestionAdapter();
		chatList.setAdapter(chatAdapter);

        loadWelcomeMessage();

		// 按问题类型打开网页、加载子节点或进入提交页
		chatAdapter.setListener((listId, title, type, path) -> {
			// A question without a type cannot be opened, so only a notice dialog is shown.
			if (TextUtils.isEmpty(type))
			{
				DialogHelper.createDialog(CustomerServiceActivity.this, "暂无法查看", "知道了",
						new DialogClickListener()
						{
							@Override
							public void onPositiveClick(DialogInterface dialog, View view)
							{
								dialog.dismiss();
							}

							@Override
							public void onNegativeClick(DialogInterface dialog, View view)
							{
							}
						}).show();
			}
			else
			{
				// browse and interaction both open the web page with the question path; node
				// appends that node's questions to this list; others opens the submit page with
				// the question id as sourceId; any other type is ignored.
				switch (type)
				{
					case "browse":
					case "interaction":
						startActivity(new Intent(CustomerServiceActivity.this, FeedbackWebActivity.class)
								.putExtra("path", path)
								.putExtra("enterPage", enterPageId)
								.putExtra("listId", listId));
						break;
					case "node":
						loadNodeAnswer(title, listId);
						break;
					case "others":
						startActivity(new Intent(CustomerServiceActivity.this, FeedbackSubmitActivity.class)
								.putExtra("sourceId", listId)
								.putExtra("enterPage", enterPageId));
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 加载节点下的问题列表，并以 title 作为标题加入对话列表。
	 *
	 * @param title 标题
	 * @param listId 节点id
	 */
	final void loadNodeAnswer(String title, Long listId)
	{
		ApiClient.subscribeSafely(
				ApiClient.getInstance()
						 .getApiService()
						 .getChildQuestions(listId)
						 .map(new ResponseMapper<>()),
				new LoadingObserver<>(
						this,
						true,
						list -> {
							QuestionItem item = new QuestionItem();
							item.setTitle(title);
							item.setQuestionList(list);
							chatAdapter.addItem(item);
							// Scrolls to item count minus one, which is the item just added; for
							// example, after the welcome item and one node reply the count is 2
							// and position 1 is shown.
							chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
						}
				)
		);
	}

	private void loadWelcomeMessage()
	{
        ApiClient.subscribeSafely(
				ApiClient.getInstance()
						 .getApiService()
						 .getQuestionsByPage(enterPageId)
						 .map(new ResponseMapper<>()),
				new LoadingObserver<>(
						this,
						true,
						list -> {
							QuestionItem item = new QuestionItem();
							// The welcome item gets no title, unlike the node and keyword replies.
							item.setQuestionList(list);
							chatAdapter.addItem(item);
							chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
						}
				)
        );
	}

	private void initFloatingMenu()
	{
		fabButton = new FloatingActionButton(this);
		fabButton.setType(FloatingActionButton.TYPE_NORMAL);
        fabButton.setImageResource(R.drawable.ic_icon_add);
        fabButton.setColorPressedResId(R.color.colorPrimary);
        fabButton.setColorNormalResId(R.color.fab);
        fabButton.setColorRippleResId(R.color.fab_text_color);
        fabButton.setShadow(true);

        // The builder is kept in a field because menu items can only be added after the keywords
        // load.
        menuBuilder = new SpringFloatingActionMenu.Builder(this).fab(fabButton);

		loadKeywords();
	}

	private void loadKeywords()
	{
		ApiClient.subscribeSafely(
				ApiClient.getInstance()
						 .getApiService()
						 .getKeywords(enterPageId)
						 .map(new ResponseMapper<>()),
				new LoadingObserver<>(
						this,
						true,
						keywordList -> {
							keywords = keywordList;
							// Each keyword becomes one menu item with this activity as its click
							// listener, which is why onClick can cast its view to MenuItemView.
							for (int i = 0; i < keywordList.size(); i++)
							{
								// 菜单项颜色按四种循环
								int color = R.color.bootstrap_brand_success;
								// i % 4 is always 0 to 3 here, so the success colour set above is
								// always replaced: keywords 0 to 3 get danger, info, warning and
								// primary, and the fifth keyword (i = 4) starts again at danger.
								switch (i % 4)
								{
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
									default:
										break;
								}
								menuBuilder.addMenuItem(color, R.drawable.ic_mine_questions,
										keywordList.get(i).getKeyWordName(), R.color.fab_text_color, this);
							}
							// Animation type 1 is used for 4 to 7 keywords inclusive and type 0
							// otherwise; for example, 3 or 8 keywords give 0 and 5 keywords give
							// 1.
							if (keywordList.size() >= 4 && keywordList.size() <= 7)
								menuBuilder.animationType(1);
							else
								menuBuilder.animationType(0);
							// The menu is built once per successful fetch, after all items are
							// added; the fab rotates to -45 degrees on open and back to 0 on
							// close, each over 200 ms.
							floatingMenu = menuBuilder.revealColor(R.color.colorPrimary)
									.gravity(Gravity.BOTTOM | Gravity.RIGHT)
									.onMenuActionListner(new OnMenuActionListener()
									{
										@Override
										public void onMenuOpen()
										{
											ObjectAnimator.ofFloat(fabButton, "rotation", 0.0F, -45.0F)
														  .setDuration(200L)
														  .start();
										}

										@Override
										public void onMenuClose()
										{
											ObjectAnimator.ofFloat(fabButton, "rotation", -45.0F, 0.0F)
														  .setDuration(200L)
														  .start();
										}
									})
									.build();
						}
				)
		);
	}

	@Override
	public void onBackPressed()
	{
		// While the menu is open, Back closes it instead of leaving the screen.
		if (floatingMenu != null && floatingMenu.isMenuOpen())
			floatingMenu.hideMenu();
		else
			super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to this screen, including when coming back from the pages it opens.
		NameValidator.checkLoggedIn(this);
	}

	private void loadKeywordAnswer(Keyword keyword)
	{
		ApiClient.subscribeSafely(
				ApiClient.getInstance()
						 .getApiService()
						 .getQuestionsByKeyword(keyword.getId())
						 .map(new ResponseMapper<>()),
				new LoadingObserver<>(
						this,
						true,
						list -> {
							QuestionItem item = new QuestionItem();
							// The title is the keyword name followed by a fixed suffix.
							item.setTitle(keyword.getKeyWordName() + "相关");
							item.setQuestionList(list);
							chatAdapter.addItem(item);
							chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
						}
				)
		);
	}

	@Override
	public void onClick(View v)
	{
		MenuItemView view = (MenuItemView) v;

		// Keywords are matched by comparing each name with the tapped item's label text; every
		// match loads its questions and presses the fab the menu was built on.
		for (Keyword keyword : keywords)
		{
			if (keyword.getKeyWordName()
					   .equals(view.getLabelTextView()
								   .getText()))
			{
				loadKeywordAnswer(keyword);
				fabButton.performClick();
			}
		}
	}
}
