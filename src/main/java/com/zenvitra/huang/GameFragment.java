/*
 * Builds a three-tab game browser. A ViewPager holds a latest-games list, a search page with
 * keyword search and six category filters, and a third list backed by OpenServerAdapter.
 * onCreateView gives each list a footer, a ListLoadHandler built from that list's views and
 * adapter, and its own click, scroll and refresh listeners. The start…Load methods launch worker
 * threads or a task and pass each a Handler and a load type. updateGameList applies a result
 * Message to the matching list in place. The lists are created in the constructor, and onAttach
 * must store the activity before onCreateView inflates from it.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.adapter.GoodGameAdapter;
import com.zenvitra.adapter.NewGameAdapter;
import com.zenvitra.adapter.OpenServerAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.data.CustomToast;
import com.zenvitra.huang.widget.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GameFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private RelativeLayout headerLayout;
	private LinearLayout titleBar;
	/**
	 * Tab captions, one per child of titleBar. Each caption is tagged with its index in
	 * onCreateView, and onPageSelected recolours the captions by that same index.
	 */
	private TextView[] titleTexts;
	private ImageView[] titleIcons;
	ViewPager viewPager;
	/**
	 * The three page views in ViewPager order: 0 first list, 1 search page, 2 third list.
	 * GameFragmentPagerAdapter is given this fragment, and onPageSelected's index follows this
	 * order.
	 */
	ArrayList pages;
	private View firstPage;
	private View searchPage;
	private View thirdPage;
	PullToRefreshListView firstListView;
	private NewGameAdapter firstAdapter;
	Handler firstHandler;
	View firstFooterView;
	TextView firstFooterText;
	ProgressBar firstFooterProgress;
	/**
	 * Item count reported for the first list. A first load or refresh sets it to message.what, and
	 * a load-more adds message.what to it.
	 */
	int firstTotal = 0;
	LinearLayout pageViewLayout;
	LinearLayout loadingLayout;
	private ImageView allGameIcon;
	private ImageView aeGameIcon;
	private ImageView fkGameIcon;
	private ImageView lpGameIcon;
	private ImageView quGameIcon;
	private ImageView vzGameIcon;
	private ArrayList<ImageView> categoryIcons = new ArrayList<ImageView>();
	EditText searchEditText;
	private ImageButton clearSearchButton;
	private LinearLayout searchLayout;
	Button searchButton;
	GoodGameAdapter searchAdapter;
	PullToRefreshListView searchListView;
	Handler searchHandler;
	View searchFooterView;
	TextView searchFooterText;
	ProgressBar searchFooterProgress;
	int searchTotal = 0;
	private OpenServerAdapter thirdAdapter;
	PullToRefreshListView thirdListView;
	Handler thirdHandler;
	View thirdFooterView;
	TextView thirdFooterText;
	ProgressBar thirdFooterProgress;
	int thirdTotal = 0;
	private ImageButton searchIconButton;
	private View rootView;
	DataLoader dataHelper;
	Activity activity;
	/**
	 * Backing list for firstAdapter. It is created once in the constructor, and updateGameList
	 * only clears and refills it, so the same object stays the one handed to the adapter.
	 */
	List<GameItem> firstItems;
	List searchItems;
	List thirdItems;
	ArrayList searchResults;
	Intent intent;
	/**
	 * Filter currently applied on the search page: -1 after a keyword search, 0 for all games, and
	 * 1 to 5 for the letter-range icons, matching the indices in categoryIcons.
	 */
	int selectedCategory;
	String searchKeyword;
	/**
	 * Index of the page last selected in the ViewPager, set in onPageSelected. It starts at 0,
	 * matching the pager's first page.
	 */
	int currentPage;
	private int tabIndex = 0;

	/**
	 * The lists are built here rather than in onCreateView, so loaded items outlive a rebuilt
	 * view. onCreateView and onPageSelected then skip the initial load when a list is already
	 * filled.
	 */
	public GameFragment() {
		selectedCategory = 0;
		currentPage = 0;
		firstItems = new ArrayList();
		searchItems = new ArrayList();
		thirdItems = new ArrayList();
		searchResults = new ArrayList();
	}

	/**
	 * Each list gets its own handler bound to its own list view, adapter and footer views. A
	 * result posted to firstHandler therefore updates only the first page's widgets.
	 */
	private Handler createListHandler(PullToRefreshListView listView, BaseAdapter adapter, TextView textView, ProgressBar progressBar)
	{
	  return new ListLoadHandler(this, listView, adapter, textView, progressBar);
	}

	/**
	 * Starts the keyword search as a GameFragmentLoadTask on this fragment. onClick sets
	 * searchKeyword beforehand, and startSearchLoad reads it from there.
	 */
	final void searchGames()
	{
	  new GameFragmentLoadTask(this).execute(new Void[0]);
	}

	/**
	 * Sets the pressed drawable on the icon at index and the normal drawable on every other icon.
	 * An index outside 0 to 5, such as -1, leaves all six icons in their normal state.
	 */
	private void highlightCategory(int index) {
	  for (int i = 0; i < categoryIcons.size(); i++) {
	    if (i == index) {
	      switch (i) {
	      case 0:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.allgame_press);
	        break;
	      case 1:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.abcde_press);
	        break;
	      case 2:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.fk_press);
	        break;
	      case 3:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.lp_press);
	        break;
	      case 4:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.qu_press);
	        break;
	      case 5:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.vz_press);
	        break;
	      }
	    } else {
	      switch (i) {
	      case 0:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.allgame_normal);
	        break;
	      case 1:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.abcde_normal);
	        break;
	      case 2:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.fk_normal);
	        break;
	      case 3:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.lp_normal);
	        break;
	      case 4:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.qu_normal);
	        break;
	      case 5:
	        categoryIcons.get(i).setBackgroundResource(R.drawable.vz_normal);
	        break;
	      }
	    }
	  }
	}

	/**
	 * category selects the letter range, page is the page to fetch (0 for the first), and loadType
	 * follows the 1/2/3 scheme in updateGameList.
	 */
	void startCategoryLoad(int category, int page, Handler handler, int loadType) {
	  // The loading view is shown and the list hidden before the thread starts, so stale rows are
	  // not visible while the category loads. A first load or refresh clears the list here, on the
	  // UI thread, so it stays empty when the fetch fails; a load-more (3) appends to it.
	  if (loadType != 3) {
	    searchItems.clear();
	    searchAdapter.notifyDataSetChanged();
	  }
	  loadingLayout.setVisibility(View.VISIBLE);
	  pageViewLayout.setVisibility(View.INVISIBLE);
	  new SearchLoadThread(this, loadType, page, category, handler).start();
	}

	/**
	 * Loads the unfiltered list used by the all-games icon and by the search page's first visit.
	 * Unlike startCategoryLoad, it neither clears the list nor toggles the loading views, so
	 * callers that need that do it themselves.
	 */
	final void startListLoad(int page, Handler handler, int type) {
	  new GoodGameLoadThread(this, type, page, handler).start();
	}

	// Runs the keyword search and stores the parsed games in searchResults
	static void startSearchLoad(GameFragment fragment) {
	  // Every failure in this block is logged and swallowed, including an encoding error from
	  // URLEncoder or a network error. In those cases searchResults keeps whatever it held before.
	  try {
	    if (UrlConfig.networkConnected) {
	      if (fragment.searchKeyword != null && fragment.searchKeyword.length() > 0) {
	        // The keyword is URL-encoded in GB2312 before being appended to searchUrl, followed by
	        // the fixed parameter n=0.
	        String result = Tool.streamToString(Tool.openGetStream(UrlConfig.searchUrl
	            + URLEncoder.encode(fragment.searchKeyword, "gb2312") + "&n=0"));
	        // A null response leaves searchResults unchanged. The body "0" empties the list. Any
	        // other body replaces the field with the list parsed by Tool.parseGameList.
	        if (result != null) {
	          if (!result.equals("0")) {
	            fragment.searchResults.clear();
	            fragment.searchResults = Tool.parseGameList(result, "search");
	          } else {
	            fragment.searchResults.clear();
	          }
	        }
	      }
	    } else {
	      // This runs only when UrlConfig.networkConnected is false. The keyword is not checked on
	      // this path.
	      Toast.makeText(fragment.activity, "网络似乎出问题了", Toast.LENGTH_SHORT).show();
	    }
	  } catch (Exception e) {
	    e.printStackTrace();
	    Logger.log("getGameList.....err= " + e.toString());
	  }
	}

	// arg1: 1 = first load, 2 = refresh, 3 = load more; arg2: which list; what: total count
	static void updateGameList(GameFragment fragment, Message message) {
	  // Counts items new to the list during a refresh (arg1 2). It decides which of the two toasts
	  // is shown at the end of the first-load/refresh branch.
	  int newCount = 0;
	  try {
	    switch (message.arg1) {
	    case 1:
	    case 2:
	      switch (message.arg2) {
	      // arg2 picks the target list: 1 is searchItems, 2 is firstItems and 3 is thirdItems. Any
	      // other value changes no list.
	      case 1: {
	        ArrayList loaded = (ArrayList) message.obj;
	        fragment.searchTotal = message.what;
	        // Only a refresh counts new items. With existing ids {a,b,c} and loaded ids {d,a,b},
	        // the nested scan finds d missing, so newCount is 1.
	        if (message.arg1 == 2) {
	          if (fragment.searchItems.size() > 0) {
	            newCount = 0;
	            for (Object item : loaded) {
	              GameItem game = (GameItem) item;
	              boolean found = false;
	              for (Object old : fragment.searchItems) {
	                if (game.gameId.equals(((GameItem) old).gameId)) {
	                  found = true;
	                  break;
	                }
	              }
	              if (!found) {
	                newCount++;
	              }
	            }
	          } else {
	            // With nothing to compare against, the reported total counts as new. A total of 0
	            // leads to the none toast.
	            newCount = message.what;
	          }
	        }
	        // The list is cleared and refilled in place, not reassigned, so it remains the object
	        // that was given to searchAdapter.
	        fragment.searchItems.clear();
	        fragment.searchItems.addAll(loaded);
	        break;
	      }
	      case 2: {
	        ArrayList loaded = (ArrayList) message.obj;
	        fragment.firstTotal = message.what;
	        if (message.arg1 == 2) {
	          if (fragment.firstItems.size() > 0) {
	            newCount = 0;
	            for (Object item : loaded) {
	              GameItem game = (GameItem) item;
	              boolean found = false;
	              for (Object old : fragment.firstItems) {
	                if (game.gameId.equals(((GameItem) old).gameId)) {
	                  found = true;
	                  break;
	                }
	              }
	              if (!found) {
	                newCount++;
	              }
	            }
	          } else {
	            newCount = message.what;
	          }
	        }
	        fragment.firstItems.clear();
	        fragment.firstItems.addAll(loaded);
	        break;
	      }
	      case 3: {
	        ArrayList loaded = (ArrayList) message.obj;
	        fragment.thirdTotal = message.what;
	        if (message.arg1 == 2) {
	          if (fragment.thirdItems.size() > 0) {
	            newCount = 0;
	            for (Object item : loaded) {
	              GameItem game = (GameItem) item;
	              boolean found = false;
	              for (Object old : fragment.thirdItems) {
	                if (game.gameId.equals(((GameItem) old).gameId)) {
	                  found = true;
	                  break;
	                }
	              }
	              if (!found) {
	                newCount++;
	              }
	            }
	          } else {
	            newCount = message.what;
	          }
	        }
	        fragment.thirdItems.clear();
	        fragment.thirdItems.addAll(loaded);
	        break;
	      }
	      default:
	        break;
	      }
	      // The toasts follow a refresh only. A count above 0 shows the refreshed toast, and its
	      // break skips the none toast; otherwise R.string.new_toast_none is shown.
	      if (message.arg1 == 2) {
	        if (newCount > 0) {
	          CustomToast.makeText(fragment.activity, "已刷新", true).show();
	          break;
	        }
	        CustomToast.makeText(fragment.activity,
	            fragment.getString(R.string.new_toast_none), false).show();
	      }
	      break;
	    // Load-more keeps the existing rows and appends only games whose gameId is not already in
	    // the list.
	    case 3:
	      switch (message.arg2) {
	      case 1: {
	        ArrayList loaded = (ArrayList) message.obj;
	        // The total grows by the full reported count, even when some loaded games are skipped
	        // as duplicates below.
	        fragment.searchTotal += message.what;
	        // Example: existing ids {a,b} and loaded ids {b,c} append only c, leaving {a,b,c}. An
	        // empty list takes every loaded game without checking.
	        if (fragment.searchItems.size() > 0) {
	          for (GameItem game : (ArrayList<GameItem>) loaded) {
	            boolean found = false;
	            for (Object old : fragment.searchItems) {
	              if (game.gameId.equals(((GameItem) old).gameId)) {
	                found = true;
	                break;
	              }
	            }
	            if (!found) {
	              fragment.searchItems.add(game);
	            }
	          }
	          break;
	        }
	        fragment.searchItems.addAll(loaded);
	        break;
	      }
	      case 2: {
	        ArrayList loaded = (ArrayList) message.obj;
	        fragment.firstTotal += message.what;
	        if (fragment.firstItems.size() > 0) {
	          for (GameItem game : (ArrayList<GameItem>) loaded) {
	            boolean found = false;
	            for (Object old : fragment.firstItems) {
	              if (game.gameId.equals(((GameItem) old).gameId)) {
	                found = true;
	                break;
	              }
	            }
	            if (!found) {
	              fragment.firstItems.add(game);
	            }
	          }
	          break;
	        }
	        fragment.firstItems.addAll(loaded);
	        break;
	      }
	      case 3: {
	        ArrayList loaded = (ArrayList) message.obj;
	        fragment.thirdTotal += message.what;
	        if (fragment.thirdItems.size() > 0) {
	          for (GameItem game : (ArrayList<GameItem>) loaded) {
	            boolean found = false;
	            for (Object old : fragment.thirdItems) {
	              if (game.gameId.equals(((GameItem) old).gameId)) {
	                found = true;
	                break;
	              }
	            }
	            if (!found) {
	              fragment.thirdItems.add(game);
	            }
	          }
	          break;
	        }
	        fragment.thirdItems.addAll(loaded);
	        break;
	      }
	      default:
	        break;
	      }
	      break;
	    default:
	      break;
	    }
	  } catch (Exception e) {
	    Logger.log("GameFragement.....err");
	  }
	}

	/**
	 * Feeds the first page. onCreateView calls it with type 2, and onPageSelected with type 1 when
	 * firstItems is empty.
	 */
	final void startLatestLoad(int page, Handler handler, int type) {
	  new NewGameLoadThread(this, type, page, handler).start();
	}

	/**
	 * Feeds the third page. onPageSelected calls it only while thirdItems is empty.
	 */
	final void startRecommendLoad(int page, Handler handler, int type) {
	  new OpenListLoadThread(this, type, page, handler).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
	  super.onAttach(activity);
	  // The stored activity serves as the Context for adapters, inflation and toasts. onCreateView
	  // needs it set before it runs.
	  this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	  default:
	    return;
	  // The header search icon opens SearchActivity and does not use the in-page search.
	  case R.id.search:
	    Intent intent = new Intent();
	    intent.setClass(activity, SearchActivity.class);
	    startActivity(intent);
	    return;
	  case R.id.newCancelsearch:
	    searchEditText.setText("");
	    return;
	  case R.id.newSearchButton:
	    // The trimmed text is the keyword, so input made only of spaces counts as empty.
	    String searchText = searchEditText.getText().toString().trim();
	    // An empty keyword, or the UrlConfig.networkConnected check failing, both end in the
	    // empty-keyword toast.
	    if (searchText != null && searchText.length() != 0 && UrlConfig.networkConnected) {
	      // -1 matches no category icon. The keyword search is thus marked as distinct from all
	      // the category filters.
	      selectedCategory = -1;
	      // The button is disabled before the task starts, so further taps do not launch more
	      // searches. The footer shows the loading text, and the list is emptied for the new
	      // results.
	      searchButton.setEnabled(false);
	      searchFooterText.setText("正在加载中...");
	      searchItems.clear();
	      searchAdapter.notifyDataSetChanged();
	      searchKeyword = searchText;
	      searchGames();
	      return;
	    }
	    Toast.makeText(activity, "关键字不能为空", Toast.LENGTH_SHORT).show();
	    return;
	  // The all-games filter toggles the loading views itself, because startListLoad does not. The
	  // refresh type (2) makes updateGameList replace searchItems.
	  case R.id.all_game:
	    highlightCategory(0);
	    loadingLayout.setVisibility(View.VISIBLE);
	    pageViewLayout.setVisibility(View.INVISIBLE);
	    selectedCategory = 0;
	    startListLoad(0, searchHandler, 2);
	    return;
	  // Each letter-range icon passes its own index both to highlightCategory and as the category.
	  // startCategoryLoad clears the list and shows the loading view.
	  case R.id.a_e_game:
	    highlightCategory(1);
	    selectedCategory = 1;
	    startCategoryLoad(1, 0, searchHandler, 2);
	    return;
	  case R.id.f_k_game:
	    highlightCategory(2);
	    selectedCategory = 2;
	    startCategoryLoad(2, 0, searchHandler, 2);
	    return;
	  case R.id.l_p_game:
	    highlightCategory(3);
	    selectedCategory = 3;
	    startCategoryLoad(3, 0, searchHandler, 2);
	    return;
	  case R.id.q_u_game:
	    highlightCategory(4);
	    selectedCategory = 4;
	    startCategoryLoad(4, 0, searchHandler, 2);
	    return;
	  case R.id.v_z_game:
	    highlightCategory(5);
	    selectedCategory = 5;
	    startCategoryLoad(5, 0, searchHandler, 2);
	    return;
	  }
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		dataHelper = new DataLoader();
		// The layout is inflated without a parent, so attaching it is left to the fragment
		// machinery once it is returned.
		rootView = inflater.inflate(R.layout.game, null);
		searchIconButton = (ImageButton) rootView.findViewById(R.id.search);
		searchIconButton.setOnClickListener(this);
		// First page
		firstPage = activity.getLayoutInflater().inflate(
				R.layout.game_pageitem, null);
		firstListView = (PullToRefreshListView) firstPage
				.findViewById(R.id.listview);
		firstListView.setDivider(null);
		firstAdapter = new NewGameAdapter(activity, firstItems);
		firstFooterView = activity.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		firstFooterText = (TextView) firstFooterView
				.findViewById(R.id.listview_foot_more);
		firstFooterProgress = (ProgressBar) firstFooterView
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter. On older Android versions, addFooterView has to
		// be called before the adapter is set.
		firstListView.addFooterView(firstFooterView);
		firstListView.setAdapter(firstAdapter);
		// The handler is built after the footer views are looked up, so it receives the real
		// footer text and progress views.
		firstHandler = createListHandler(firstListView, firstAdapter,
				firstFooterText, firstFooterProgress);
		firstListView.setOnItemClickListener(new GameListItemClickListener(this));
		firstListView.setOnScrollListener(new LoadMoreScrollListener(this));
		// The second argument differs for each list (1 first, 2 search, 3 third), telling the
		// three refresh registrations apart.
		firstListView.setOnRefreshListener(new PullLoadCallback(this), 1);
		// Search page
		searchPage = activity.getLayoutInflater().inflate(
				R.layout.game_pageitem_search, null);
		searchListView = (PullToRefreshListView) searchPage
				.findViewById(R.id.newlistview);
		searchListView.setDivider(null);
		searchAdapter = new GoodGameAdapter(activity, searchItems);
		searchFooterView = activity.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		searchFooterText = (TextView) searchFooterView
				.findViewById(R.id.listview_foot_more);
		searchFooterProgress = (ProgressBar) searchFooterView
				.findViewById(R.id.listview_foot_progress);
		searchListView.addFooterView(searchFooterView);
		searchListView.setAdapter(searchAdapter);
		searchHandler = createListHandler(searchListView, searchAdapter,
				searchFooterText, searchFooterProgress);
		searchListView.setOnItemClickListener(new GameFragmentItemClickListener(this));
		searchListView.setOnScrollListener(new GameFragmentScrollListener(this));
		searchListView.setOnRefreshListener(new GameFragmentLoadListener(this), 2);
		// Third page
		thirdPage = activity.getLayoutInflater().inflate(
				R.layout.game_pageitem, null);
		thirdListView = (PullToRefreshListView) thirdPage
				.findViewById(R.id.listview);
		thirdListView.setDivider(null);
		thirdAdapter = new OpenServerAdapter(activity, thirdItems);
		thirdFooterView = activity.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		thirdFooterText = (TextView) thirdFooterView
				.findViewById(R.id.listview_foot_more);
		thirdFooterProgress = (ProgressBar) thirdFooterView
				.findViewById(R.id.listview_foot_progress);
		thirdListView.addFooterView(thirdFooterView);
		thirdListView.setAdapter(thirdAdapter);
		thirdHandler = createListHandler(thirdListView, thirdAdapter,
				thirdFooterText, thirdFooterProgress);
		thirdListView
				.setOnItemClickListener(new GameFragmentSecondItemClickListener(this));
		thirdListView.setOnScrollListener(new GameFragmentSecondScrollListener(this));
		thirdListView.setOnRefreshListener(new PullRefreshCallback(this), 3);

		// The pages are added in the order first, search, third, and the ViewPager adapter is set
		// only after all three are in the list.
		pages = new ArrayList();
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.header);
		titleBar = (LinearLayout) rootView.findViewById(R.id.headLinear);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		pages.add(firstPage);
		pages.add(searchPage);
		pages.add(thirdPage);
		viewPager.setAdapter(new GameFragmentPagerAdapter(this));
		viewPager.setOnPageChangeListener(this);
		// Both arrays are sized from titleBar's child count. The three icons are then filled by
		// fixed view ids.
		titleTexts = new TextView[titleBar.getChildCount()];
		titleIcons = new ImageView[titleBar.getChildCount()];
		titleIcons[0] = ((ImageView) rootView.findViewById(R.id.title_image1));
		titleIcons[1] = ((ImageView) rootView.findViewById(R.id.title_image2));
		titleIcons[2] = ((ImageView) rootView.findViewById(R.id.title_image3));

		for (int i = 0; i < titleBar.getChildCount(); ++i) {
			RelativeLayout relativeLayout = (RelativeLayout) titleBar
					.getChildAt(i);
			titleTexts[i] = ((TextView) relativeLayout.getChildAt(0));
			// The tag holds the tab's index, and each tab gets its own FragmentTabClickListener on
			// this fragment.
			titleTexts[i].setTag(Integer.valueOf(i));
			titleTexts[i].setOnClickListener(new FragmentTabClickListener(this));
		}
		searchEditText = (EditText) searchPage.findViewById(R.id.newSearchText);
		clearSearchButton = (ImageButton) searchPage
				.findViewById(R.id.newCancelsearch);
		clearSearchButton.setOnClickListener(this);
		searchButton = (Button) searchPage.findViewById(R.id.newSearchButton);
		searchButton.setOnClickListener(this);
		allGameIcon = (ImageView) searchPage.findViewById(R.id.all_game);
		allGameIcon.setOnClickListener(this);
		aeGameIcon = (ImageView) searchPage.findViewById(R.id.a_e_game);
		aeGameIcon.setOnClickListener(this);
		fkGameIcon = (ImageView) searchPage.findViewById(R.id.f_k_game);
		fkGameIcon.setOnClickListener(this);
		lpGameIcon = (ImageView) searchPage.findViewById(R.id.l_p_game);
		lpGameIcon.setOnClickListener(this);
		quGameIcon = (ImageView) searchPage.findViewById(R.id.q_u_game);
		quGameIcon.setOnClickListener(this);
		vzGameIcon = (ImageView) searchPage.findViewById(R.id.v_z_game);
		vzGameIcon.setOnClickListener(this);
		searchLayout = (LinearLayout) searchPage.findViewById(R.id.newSearchLinearLayout);
		loadingLayout = (LinearLayout) searchPage.findViewById(R.id.getNewGameData);
		pageViewLayout = (LinearLayout) searchPage.findViewById(R.id.pageview);
		// This order gives each icon its index: 0 all, 1 to 5 the letter ranges. highlightCategory
		// and the category clicks in onClick rely on these indices. A rebuilt view drops the old
		// view's icons first.
		categoryIcons.clear();
		categoryIcons.add(allGameIcon);
		categoryIcons.add(aeGameIcon);
		categoryIcons.add(fkGameIcon);
		categoryIcons.add(lpGameIcon);
		categoryIcons.add(quGameIcon);
		categoryIcons.add(vzGameIcon);
		// The first list is loaded here only when empty. A view rebuilt after the items were
		// loaded shows the existing rows without fetching again.
		if (firstItems.isEmpty())
        startLatestLoad(0, firstHandler, 2);
        
		return rootView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// The selected tab gets the menu colour and a visible icon. Each other tab loses its
		// background, turns grey (88,88,88) and has its icon made invisible.
		currentPage = index;
		for (int i = 0; i < titleBar.getChildCount(); i++) {
			if (i == index) {
				titleTexts[i]
						.setTextColor(this.getResources().getColor(
								R.color.menu_color));
				// INVISIBLE, below, keeps the icon's
				// space, so the tab layout does not shift.
				titleIcons[i].setVisibility(View.VISIBLE);
			} else {
				titleTexts[i].setBackgroundDrawable(null);
				titleTexts[i].setTextColor(Color.rgb(88, 88, 88));
				titleIcons[i].setVisibility(View.INVISIBLE);
			}
		}
		// Each page loads lazily on its first visit, with type 1, only while its list is empty.
		// Later visits keep the rows already shown.
		switch (index) {
		case 0:
			if (firstItems.isEmpty()) {
				startLatestLoad(0, firstHandler, 1);
			}
			break;
		case 1:
			if (searchItems.isEmpty()) {
				startListLoad(0, searchHandler, 1);
			}
			break;
		case 2:
			if (thirdItems.isEmpty()) {
				startRecommendLoad(0, thirdHandler, 1);
			}
			break;
		}
	}

}
