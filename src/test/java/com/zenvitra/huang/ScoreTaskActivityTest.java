/*
 * Tests the diamond task list, its help page and the score help screen, each activity built
 * directly by Robolectric rather than reached from the main screen. A stub server is started
 * before each test and stopped after it. The helpers read a TextView's text and the drawable
 * resource behind a subtask's status icon.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Diamond tasks, their help page and the score help screen, each from its own start. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTaskActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int status(ViewGroup subtasks, int i) {
		// Robolectric records which resource a drawable was created from, so the icon can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) subtasks.getChildAt(i).findViewById(R.id.taskstatus)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void taskListExpandsToSubtasksAndTheirStates() throws Exception {
		// visible() attaches the window so the list lays out rows that getChildAt can return.
		ScoreTaskActivity tasks = Robolectric.buildActivity(ScoreTaskActivity.class).setup().visible().get();
		ServerTestSupport.settle(10);
		assertEquals("完成游戏任务即可获得钻石，钻石可在积分商城兑换礼品。", text(tasks.getWindow().getDecorView(), R.id.earnintro));
		ListView list = (ListView) tasks.findViewById(R.id.listview);
		// After the pull-to-refresh header.
		View first = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("三国名将", text(first, R.id.gamename));
		assertEquals("150", text(first, R.id.alldiamond));
		assertEquals("下载三国名将并完成任务", text(first, R.id.taskintro));
		assertEquals(tasks.getString(R.string.load_full), tasks.footerMoreText.getText().toString());

		// Tapping scoreLayout toggles the subtask panel: the first tap shows it, and the later tap
		// on the same row hides it again.
		first.findViewById(R.id.scoreLayout).performClick();
		ViewGroup subtasks = (ViewGroup) first.findViewById(R.id.content);
		assertEquals(View.VISIBLE, subtasks.getVisibility());
		assertEquals(2, subtasks.getChildCount());
		assertEquals("下载并安装", text(subtasks.getChildAt(0), R.id.taskname));
		assertEquals("50", text(subtasks.getChildAt(0), R.id.adddiamond));
		// Within one task the subtasks show different states: the first is finished and the second
		// is underway.
		assertEquals(R.drawable.finished, status(subtasks, 0));
		assertEquals(R.drawable.underway, status(subtasks, 1));
		View second = list.getChildAt(list.getHeaderViewsCount() + 1);
		second.findViewById(R.id.scoreLayout).performClick();
		assertEquals(R.drawable.unfinished, status((ViewGroup) second.findViewById(R.id.content), 0));
		first.findViewById(R.id.scoreLayout).performClick();
		assertEquals(View.GONE, subtasks.getVisibility());
		// The task list request carries the device id as its mac parameter.
		assertTrue(server.requests().contains("GET /api/diamond/tasks?mac=" + UrlConfig.deviceId));

		tasks.findViewById(R.id.help).performClick();
		Intent help = shadowOf(tasks).getNextStartedActivity();
		assertEquals(QuestionHelpActivity.class.getName(), help.getComponent().getClassName());
	}

	@Test
	public void helpPageShowsHelpUrl() throws Exception {
		// No settle here: the help button works before the task list has loaded.
		ScoreTaskActivity tasks = Robolectric.buildActivity(ScoreTaskActivity.class).setup().get();
		tasks.findViewById(R.id.help).performClick();
		QuestionHelpActivity help = Robolectric.buildActivity(QuestionHelpActivity.class,
				shadowOf(tasks).getNextStartedActivity()).setup().get();
		WebView page = (WebView) help.findViewById(R.id.webview);
		assertEquals("帮助", text(help.getWindow().getDecorView(), R.id.head_title));
		assertEquals(UrlConfig.helpUrl, shadowOf(page).getLastLoadedUrl());
		// The progress bar stays visible until the WebViewClient reports the page finished.
		// Robolectric loads no real page, so the test calls onPageFinished itself.
		assertEquals(View.VISIBLE, help.findViewById(R.id.progressBar1).getVisibility());
		shadowOf(page).getWebViewClient().onPageFinished(page, UrlConfig.helpUrl);
		assertEquals(View.GONE, help.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void scoreHelpScreenGoesBackAndSearches() throws Exception {
		ScoreHelpActivity help = Robolectric.buildActivity(ScoreHelpActivity.class).setup().get();
		assertEquals("帮助", text(help.getWindow().getDecorView(), R.id.title));
		help.findViewById(R.id.search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		help.findViewById(R.id.back).performClick();
		// The back button finishes the screen.
		assertTrue(help.isFinishing());
	}
}
