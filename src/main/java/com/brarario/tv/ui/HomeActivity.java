/*
 * Hosts the main screen: a toolbar, a navigation drawer and a container where each launched item's
 * fragment is stacked on the back stack. onCreate opens only the downloads screen when the
 * launching intent has no "init" item. Otherwise it builds the drawer from the init item's
 * children and opens either the home item or a requested collection. launchItem gives each back
 * stack entry, fragment tag and fragmentMenuIds key the same title, so launching the same item
 * again pops back to it by commit id. Event bus handlers are only registered between onStart and
 * onStop.
 */
package com.brarario.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.Subscription;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.Condition;
import com.brarario.tv.R;
import com.brarario.tv.action.GenreFragment;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.adapters.UserUtils;
import com.brarario.tv.analytics.HitParams;
import com.brarario.tv.analytics.ItemProgress;
import com.brarario.tv.analytics.ItemRef;
import com.brarario.tv.analytics.ItemWrapper;
import com.brarario.tv.analytics.LogoutEvent;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.detail.VideoDetailFragment;
import com.brarario.tv.download.DownloadsFragment;
import com.brarario.tv.home.HomeFragment;
import com.brarario.tv.network.ItemsCallback;
import com.brarario.tv.network.VideoRepository;
import com.brarario.tv.network.error.ApiException;
import com.brarario.tv.network.login.LoginRepository;
import com.brarario.tv.player.IrisPlayerActivity;
import com.brarario.tv.search.SearchFragment;
import com.brightcove.a.b_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends AppCompatActivity implements ItemsCallback, TitleFragment.OnChangeTitleListener {

	@Bind(R.id.toolbar)
	protected Toolbar toolbar;

	@Bind(R.id.drawer_layout)
	protected DrawerLayout drawerLayout;

	@Bind(R.id.navigation_view)
	protected RecyclerView navigationMenu;

	/**
	 * Maps each back stack title to the id returned when its transaction was committed, which
	 * popBackStack needs to return to that entry; it is saved and restored when the activity is
	 * recreated.
	 */
	private HashMap<String, Integer> fragmentMenuIds = new HashMap<>();
	private MenuItem searchMenuItem;

	private Subscription loginRequest;
	/**
	 * Set in onStop so that the user status check in onStart runs when returning to the activity,
	 * but not on the first start.
	 */
	private boolean wasStopped = false;

	/**
	 * Adapter of the navigation drawer.
	 */
	private NavDrawerAdapter navAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final boolean freshStart = savedInstanceState == null;
		setContentView(R.layout.activity_home);
		ButterKnife.bind(this);

		if (savedInstanceState != null) {
			// Restored before the menu is created, so onCreateOptionsMenu can reopen search with
			// this text.
			searchQuery = savedInstanceState.getString("search_query");
		}

		Intent launchingIntent = getIntent();

		// Without an init item, the drawer is locked closed, the toolbar is not set up and the
		// downloads screen is the only content.
		if (launchingIntent.getParcelableExtra("init") == null) {
			// Disable swipe-out
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

			// If home page didn't load, go to the only option we have: AudioRendition
			Item downloads = new Item();
			downloads.setName("Manage Audio Downloads");

			Metadata metadata = new Metadata();
			metadata.setSubtype("downloads");
			downloads.setMetadata(metadata);

			if (fragmentMenuIds == null) {
				if (savedInstanceState != null) {
					Serializable ser = savedInstanceState.getSerializable("fragmentMenuIds");
					if (ser != null && ser instanceof HashMap) {
						fragmentMenuIds = (HashMap<String, Integer>) ser;
					}
				} else {
					fragmentMenuIds = new HashMap<>(1);
				}
			}
			launchItem(downloads);
		} else {
			setupToolbar();

			// The init item's first child becomes the home item and the remaining children become
			// drawer entries, so at least one child is expected.
			Item initItem = launchingIntent.getParcelableExtra("init");

			// Prepare the fragmentMenuIds and navigation drawer
			setupNavigationDrawer(initItem.getItems().subList(1, initItem.getItems().size()));

			// Grab home item
			homeItem = initItem.getItems().get(0);
			homeItem.setName("Home");

			// An item to open takes precedence over home; when neither applies, as after
			// recreation, the back stack restored by the fragment manager is left as it is.
			if (launchingIntent.getStringExtra("open_item") != null) {
				// If there is an Item to open, open it.
				String itemId = launchingIntent.getStringExtra("open_item");
				// The result comes back through onItems, which opens the first item, or through
				// onError and onEmpty, which show a message and return to home.
				new VideoRepository(this, this).loadCollection(itemId, false);
			} else if (freshStart) {
				// We have init and we're doing a fresh launch. Time to go to Home.
				launchItem(homeItem);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Launch and logout events posted while the activity is stopped are not received here.
		EventBus.getDefault().unregister(this);
		wasStopped = true;
		if (loginRequest != null) {
			loginRequest.unsubscribe();
		}

		if (navAdapter != null) {
			// navAdapter stays null in the downloads-only mode.
			navAdapter.cancelPendingRequest();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
		if (wasStopped) {
			wasStopped = false;
			// Rechecks the stored user's status; a status of -1 shows a no-subscription dialog and
			// clears the user data.
			loginRequest = new LoginRepository(this).fetchUserStatus(UserUtils.getUserName(), new LoginRepository.UserStatusListener() {
				@Override
				public void onStatusStart() {
					b_2.b("Checking User Status");
				}

				@Override
				public void onStatusError(ApiException error) {

				}

				@Override
				public void onStatus(int status) {
					b_2.b("User Status is: " + status);

					if (status == -1) {
						new MaterialDialog.Builder(HomeActivity.this).content(R.string.login_no_valid_subscription_email).cancelable(true).show();
						UserUtils.clearUserData(HomeActivity.this);
					}
				}
			});
		}
	}

	@Override
	public void onItems(List<Item> result) {
		// Only the first loaded item is opened, so a non-empty list is expected.
		launchItem(result.get(0));
	}

	@Override
	public void onError(ApiError error) {
		onEmpty();
	}

	@Override
	public void onEmpty() {
		// After the message is shown, the home item is opened again.
		DialogUtils.showMessageWithListener(this, R.string.err_no_item, null);
		reloadHomeItem();
	}

	private Item homeItem;

	private void reloadHomeItem() {
		launchItem(homeItem);
	}

	/**
	 * Sets up toolbar and navigation drawer toggle
	 */
	private void setupToolbar() {
		setSupportActionBar(toolbar);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};

		drawerLayout.addDrawerListener(drawerToggle);

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			// The action bar title is left blank, because onTitleChanged writes titles into the
			// toolbar_logo view instead.
			actionBar.setTitle("");
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Matches the drawer indicator to the drawer's current open or closed state.
		drawerToggle.syncState();
	}

	private ActionBarDrawerToggle drawerToggle;

	public ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}

	/**
	 * Handler for items launching events on the event bus.
	 */
	@Subscribe
	public void onEvent(ItemWrapper launchItem) {
		launchItem(launchItem.getItem());
	}

	/**
	 * Handler for video launching events on the event bus.
	 */
	@Subscribe
	public void onEvent(ItemRef launchItem) {
		Intent intent = new Intent(this, IrisPlayerActivity.class);
		intent.putExtra("item", launchItem.getItem());
		startActivity(intent);
	}

	/**
	 * Clears the user data and returns to the splash screen.
	 */
	@Subscribe
	public void onEvent(LogoutEvent event) {
		Intent intent = new Intent(this, SplashActivity.class);
		UserUtils.clearUserData(this);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the drawer, then collapses search, and only then walks the back stack.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
			searchMenuItem.collapseActionView();
		} else {
			b_2.a("Back: Pressed and there are %d fragments on stack", getSupportFragmentManager().getBackStackEntryCount());
			// The last entry is never popped, so the container is not left empty: with 2 entries,
			// back pops to 1, and with 1 it finishes the activity.
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				// if there are more on the stack, pop back
				b_2.a("Back: Popping back stack");
				getSupportFragmentManager().popBackStack();
			} else {
				b_2.a("Back: Finishing activity");
				finish();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.global, menu);
		searchMenuItem = menu.findItem(R.id.search);

		MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Pop back to and including any earlier search entry
				getSupportFragmentManager().popBackStack(getString(R.string.search_title), FragmentManager.POP_BACK_STACK_INCLUSIVE);

				// Then open it up again
				final SearchFragment fragment = SearchFragment.newInstance();
				// The fragment gets the menu item, and below it also becomes the search view's
				// query text listener.
				fragment.setMenuItem(item);

				final String searchTitle = getString(R.string.search_title);

				SearchView searchView = (SearchView) item.getActionView();
				searchView.setQueryHint(getString(R.string.search_hint));
				searchView.setOnQueryTextListener(fragment);

				// Added to the back stack under the search title but with no fragment tag, which
				// is how the expand handler finds and replaces an earlier search entry.
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out, R.anim.fragment_out_reverse, R.anim.fragment_in_reverse)
						.replace(R.id.container, fragment)
						.addToBackStack(searchTitle)
						.commit();

				EventBus.getDefault().post(new HitParams(searchTitle, null));

				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Pops the top entry, normally the search fragment added on expand.
				getSupportFragmentManager().popBackStackImmediate();
				return true;
			}
		});

		if (!TextUtils.isEmpty(searchQuery)) {
			// Expanding here runs the expand listener above, so a restored query gets a new search
			// fragment before its text is put back without submitting it.
			searchMenuItem.expandActionView();
			SearchView searchView = (SearchView) searchMenuItem.getActionView();
			searchView.setQuery(searchQuery, false);
		}

		return true;
	}

	private String searchQuery;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (searchMenuItem != null) {
			SearchView searchView = (SearchView) searchMenuItem.getActionView();
			// The query is saved even when empty; onCreateOptionsMenu only reopens search for a
			// non-empty one.
			outState.putString("search_query", searchView.getQuery().toString());
		}

		if (fragmentMenuIds != null) {
			outState.putSerializable("fragmentMenuIds", fragmentMenuIds);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so the saved commit ids replace the empty map that
		// setupNavigationDrawer created.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			Serializable ser = savedInstanceState.getSerializable("fragmentMenuIds");
			if (ser != null && ser instanceof HashMap) {
				fragmentMenuIds = (HashMap<String, Integer>) ser;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button opens the drawer directly rather than going through drawerToggle.
			drawerLayout.openDrawer(GravityCompat.START);
			return true;
		case R.id.search:
			// Search is consumed here, because the action expand listener handles its expansion.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the fragment for the given item, or pops back to it if it is already on the back stack.
	 */
	private void launchItem(final Item item) {
		drawerLayout.closeDrawers();

		final FragmentManager fragmentManager = getSupportFragmentManager();
		String title = item.getName();
		b_2.a("LaunchItem: Should launch item of data type '%s', data subtype of '%s', and id '%s'", item.getMetadata().getType(), item.getMetadata().getSubtype(), title);

		// The tag it is added under below: its name, prefixed for a video's detail or a playlist.
		// Jump to it if already there.
		String subtype = item.getMetadata().getSubtype();
		// The tag matches the title each branch below uses: a collection named "Home" gives
		// "Home", an episode named "Pilot" gives "Video Detail - Pilot", and a genre named "Drama"
		// gives "Playlist - Drama".
		String tag = "collection".equals(subtype) || "downloads".equals(subtype) ? title
				: ("asset".equals(subtype) || "clip".equals(subtype) || "episode".equals(subtype) ? "Video Detail - " : "Playlist - ") + title;
		// An existing fragment with this tag is reused: popping to its commit id with flag 0
		// removes only the entries above it.
		if (fragmentManager.findFragmentByTag(tag) != null) {
			b_2.a("LaunchItem: Instead of launching fragment %s, just going to pop back to it.", tag);
			fragmentManager.popBackStack(fragmentMenuIds.get(tag), 0);

			EventBus.getDefault().post(new HitParams(tag, item));
		} else {
			TitleFragment fragment = null;

			switch (item.getMetadata().getSubtype()) {

			case "collection":
				fragment = HomeFragment.newInstance(item);
				break;

			case "asset":
			case "clip":
			case "episode":

				// Reads the top back stack entry, if any. If the fragment there is a satisfied
				// Condition, no new fragment is opened and the item is handed on through an
				// ItemProgress object.
				final int top = getSupportFragmentManager().getBackStackEntryCount() - 1;
				// top is -1 on an empty back stack, which gives no entry.
				final FragmentManager.BackStackEntry backStackEntry = top < 0 ? null : getSupportFragmentManager().getBackStackEntryAt(top);

				// This works because entries are named after their fragment's tag; the search
				// entry has no tag, so with search on top f is null and a detail fragment opens.
				Fragment f = backStackEntry == null ? null : getSupportFragmentManager().findFragmentByTag(backStackEntry.getName());

				if (f instanceof Condition && ((Condition) f).isSatisfied()) {
					EventBus.getDefault().post(new ItemProgress(item, 2));
				} else {
					fragment = VideoDetailFragment.newInstance(item);
					title = tag;
				}

				break;

			case "downloads":
				fragment = new DownloadsFragment();
				break;

			// Otherwise just go into it
			case "series":
			case "curated":
			case "genre":
			// Any unlisted subtype, including series, curated and genre, opens a GenreFragment
			// under the "Playlist - " tag.
			default:
				fragment = GenreFragment.newInstance(item);
				title = tag;
				break;
			}

			// fragment stays null only when an asset, clip or episode was handed to a satisfied
			// Condition.
			if (fragment != null) {
				FragmentTransaction trx = fragmentManager.beginTransaction();

				trx.addToBackStack(title);

				// The home item, when it is the very first fragment, appears without an enter
				// animation, while every other launch slides in.
				if (fragmentManager.getBackStackEntryCount() == 0 && item == homeItem) {
					trx.setCustomAnimations(0, R.anim.fragment_out, R.anim.fragment_out_reverse, R.anim.fragment_in_reverse);
				} else {
					trx.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out, R.anim.fragment_out_reverse, R.anim.fragment_in_reverse);
				}

				// The same title serves as back stack name, fragment tag and map key, which the
				// tag lookup above relies on.
				trx.replace(R.id.container, fragment, title);

				int menuCommitId = trx.commit();

				// Launching the same title again overwrites the stored id with the newer commit.
				fragmentMenuIds.put(title, menuCommitId);
				b_2.a("LaunchItem: Launched fragment with tag '%s' and id of '%d'", title, menuCommitId);

				EventBus.getDefault().post(new HitParams(title, item));
			}
		}
	}

	private void setupNavigationDrawer(List<Item> items) {

		drawerLayout.setScrimColor(getResources().getColor(R.color.cf_navdrawer_scrim));

		// Starts a new commit id map; after recreation, onRestoreInstanceState replaces it.
		fragmentMenuIds = new HashMap<>(items.size());

		navigationMenu.setLayoutManager(new LinearLayoutManager(this));
		navAdapter = new NavDrawerAdapter(items);
		navigationMenu.setAdapter(navAdapter);

		// Add helper items to the navigation bar: Downloads, Licenses, Log Out
		addNavigationItem(R.string.downloads, navAdapter);
		addNavigationItem(R.string.licenses, navAdapter);
		addNavigationItem(R.string.log_out, navAdapter);
	}

	private void addNavigationItem(int stringId, NavDrawerAdapter adapter) {
		Item item = new Item();
		item.setName(getString(stringId));
		// The string resource id doubles as the helper item's integer id.
		item.setIntegerId(stringId);
		adapter.add(item);
	}

	/**
	 * Tapping the drawer logo returns to the home item, popping back to it if it is already on the
	 * stack.
	 */
	public void onNavDrawerLogoClick(View v) {
		reloadHomeItem();
	}

	@Override
	public void onTitleChanged(String name) {
		// Titles are shown in the toolbar_logo view, and nothing happens if the toolbar has no
		// such view.
		TextView title = toolbar.findViewById(R.id.toolbar_logo);
		if (title != null) {
			title.setText(name);
		}
	}

}
